// Part of the host stand-in: a plain replacement of JEI's RecipeType, with only the members the mod calls.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public ResourceLocation getUid() { return uid; }

    public Class<? extends T> getRecipeClass() { return recipeClass; }

    @Override
    public boolean equals(Object other) { return other instanceof RecipeType<?> type && uid.equals(type.uid) && recipeClass == type.recipeClass; }

    @Override
    public int hashCode() { return 31 * uid.hashCode() + recipeClass.hashCode(); }

    @Override
    public String toString() { return "RecipeType[uid=" + uid + ", recipeClass=" + recipeClass + "]"; }
}
