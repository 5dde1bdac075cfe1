// Part of the host stand-in: the launcher's part for JEI (another mod, not served): it finds the
// @JeiPlugin classes among the mod's classes, runs their registration with plain recording
// registrations, and hands them a runtime. Nothing is shown; what was registered is kept.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public final class JeiHost {
    private JeiHost() {}

    /** What the plugins registered: categories in order, recipes and catalysts by recipe type. */
    public record Loaded(List<IModPlugin> plugins, List<IRecipeCategory<?>> categories, Map<RecipeType<?>, List<Object>> recipes,
            Map<RecipeType<?>, List<ItemStack>> catalysts, IJeiRuntime runtime) {}

    /** One slot a category laid out: its role, place, background and ingredients. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<IDrawable> background, List<ItemStack> stacks) {}

    /** A drawable of the given size; drawing records the kind on the GuiGraphics. */
    private record Drawable(String kind, int getWidth, int getHeight, ItemStack stack) implements IDrawable {
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            // Only item drawables render an item. Every other kind adds a text line to the
            // GuiGraphics drawn list instead of drawing a JEI texture.
            if (stack != null) guiGraphics.renderItem(stack, xOffset, yOffset);
            else guiGraphics.drawn.add("blit jei:" + kind + " " + xOffset + "," + yOffset + " 0,0 " + getWidth + "x" + getHeight);
        }
    }

    private static final IGuiHelper GUI = new IGuiHelper() {
        @Override
        public IDrawable createBlankDrawable(int width, int height) { return new Drawable("blank", width, height, null); }

        @Override
        public IDrawable createDrawableItemStack(ItemStack ingredient) { return new Drawable("item", 16, 16, ingredient); }

        @Override
        public IDrawable getSlotDrawable() { return new Drawable("slot", 18, 18, null); }
    };

    public static Loaded run(List<Class<?>> modClasses) {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : modClasses) {
            if (c.getAnnotation(JeiPlugin.class) == null || !IModPlugin.class.isAssignableFrom(c)) continue;
            try {
                plugins.add((IModPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plugin " + c.getName() + " failed to load", e);
            }
        }
        List<IRecipeCategory<?>> categories = new ArrayList<>();
        Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
        IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) { categories.addAll(Arrays.asList(recipeCategories)); }

            @Override
            public mezz.jei.api.helpers.IJeiHelpers getJeiHelpers() { return () -> GUI; }
        };
        IRecipeRegistration recipeRegistration = new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                if (categories.stream().noneMatch(category -> category.getRecipeType().equals(recipeType))) {
                    throw new IllegalArgumentException("No recipe category for " + recipeType);
                }
                recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
            }
        };
        IRecipeCatalystRegistration catalystRegistration = (ingredient, recipeTypes) -> {
            for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
        };
        IJeiRuntime runtime = new IJeiRuntime() {};
        for (IModPlugin plugin : plugins) plugin.registerCategories(categoryRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipeRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipeCatalysts(catalystRegistration);
        for (IModPlugin plugin : plugins) plugin.onRuntimeAvailable(runtime);
        loaded = new Loaded(plugins, categories, recipes, catalysts, runtime);
        return loaded;
    }

    private static Loaded loaded;

    /** What the launcher's start registered with JEI (null before it, and on a dedicated server). */
    public static Loaded loaded() { return loaded; }

    /** The slots a category lays out for one recipe (as JEI's recipe layout would hold them). */
    public static <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>(), new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
                    slot.stacks().add(itemStack);
                    return this;
                }

                @Override
                public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
                    slot.background().add(background);
                    return this;
                }
            };
        };
        category.setRecipe(builder, recipe, () -> true);
        return slots;
    }
}
