// Part of the host stand-in: a plain replacement of JEI's IDrawable, with only the members the mod calls.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
