// Part of the host stand-in: a plain replacement of JEI's IFocusGroup, with only the members the mod calls.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
