// Part of the host stand-in: a plain replacement of JEI's IRecipeLayoutBuilder, with only the members the mod calls.
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
}
