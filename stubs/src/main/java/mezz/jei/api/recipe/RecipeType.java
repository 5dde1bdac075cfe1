// Part of the host stand-in: a plain replacement of JEI's RecipeType, with only the members the mod calls.
package mezz.jei.api.recipe;

public class RecipeType<T> {
}
