// Part of the host stand-in: a plain replacement of JEI's IRecipeCategory, with only the members the mod calls.
package mezz.jei.api.recipe.category;

public interface IRecipeCategory<T> {
}
