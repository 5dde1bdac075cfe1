// Part of the host stand-in: a plain replacement of JEI's IRecipeSlotsView, with only the members the mod calls.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
