// Part of the host stand-in: a plain replacement of JEI's RecipeIngredientRole, with only the members the mod calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
