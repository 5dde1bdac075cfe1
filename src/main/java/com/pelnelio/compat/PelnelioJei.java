/*
 * Registers two JEI recipe categories, one for the mixing table and one for the chemical station,
 * and links each to its station item as catalyst. The mixing category is filled from the
 * MixerRecipe enum, and the chemical category gets one fixed three-input recipe. Every recipe is
 * flattened into the StationRecipe record. The nested Category lays that record out as input
 * slots, an output slot and, when flagged, a returned glass bottle. The JEI runtime handed over at
 * startup is kept in a static field for other client code and cleared when JEI withdraws it.
 */
package com.pelnelio.compat;

import com.pelnelio.chemical.ChemicalStationEntity;
import com.pelnelio.mixing.MixerRecipe;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.mixing.MixingTableEntity;

import java.util.Arrays;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class PelnelioJei implements IModPlugin {
    /**
     * Common shape for both stations: id also becomes the JEI registry name, ticks is shown as
     * seconds, and bottle adds a glass-bottle output.
     */
    public record StationRecipe(String id, List<ItemStack> inputs, ItemStack output, int ticks, boolean bottle) {}

    public static final RecipeType<StationRecipe> MIXER =
            new RecipeType<>(Mixing.id("mixing"), StationRecipe.class);
    public static final RecipeType<StationRecipe> CHEMICAL =
            new RecipeType<>(Mixing.id("chemical"), StationRecipe.class);
    /**
     * Null until JEI calls onRuntimeAvailable and null again after onRuntimeUnavailable, so
     * readers must check it before use.
     */
    public static IJeiRuntime runtime;

    @Override public ResourceLocation getPluginUid() { return Mixing.id("jei"); }

    @Override public void registerCategories(IRecipeCategoryRegistration r) {
        r.addRecipeCategories(
                new Category(r.getJeiHelpers().getGuiHelper(), MIXER, Mixing.TABLE_ITEM, "Mixing Table"),
                new Category(r.getJeiHelpers().getGuiHelper(), CHEMICAL, Mixing.CHEMICAL_ITEM, "Chemical Station"));
    }
    @Override public void registerRecipes(IRecipeRegistration r) {
        // One entry per MixerRecipe value with its two ingredients in order; only the PSEUDO
        // recipe is flagged as returning a bottle.
        r.addRecipes(MIXER, Arrays.stream(MixerRecipe.values())
                .map(recipe -> new StationRecipe(recipe.id, List.of(recipe.first(), recipe.second()), recipe.result(), MixingTableEntity.DURATION, recipe == MixerRecipe.PSEUDO)).toList());
        // The chemical station has a single hard-coded recipe, so its layout is three input slots
        // wide instead of two.
        r.addRecipes(CHEMICAL, List.of(new StationRecipe("liquid_meth_base",
                List.of(new ItemStack(Mixing.PSEUDO), new ItemStack(Mixing.ACID), new ItemStack(Mixing.PHOSPHORUS)),
                new ItemStack(Mixing.LIQUID_METH_BASE), ChemicalStationEntity.DURATION, false)));
    }
    /**
     * Catalysts make each station item show its category when looked up in JEI.
     */
    @Override public void registerRecipeCatalysts(IRecipeCatalystRegistration r) {
        r.addRecipeCatalyst(new ItemStack(Mixing.TABLE_ITEM), MIXER);
        r.addRecipeCatalyst(new ItemStack(Mixing.CHEMICAL_ITEM), CHEMICAL);
    }
    @Override public void onRuntimeAvailable(IJeiRuntime value) { runtime = value; }
    @Override public void onRuntimeUnavailable() { runtime = null; }

    /**
     * One instance per station, sharing the layout; the blank 166x76 background means all visuals
     * come from slot drawables and the text drawn in draw.
     */
    private static final class Category implements IRecipeCategory<StationRecipe> {
        private final RecipeType<StationRecipe> type;
        private final String title;
        private final IDrawable background, icon, slot;

        Category(IGuiHelper gui, RecipeType<StationRecipe> type, net.minecraft.world.item.Item item, String title) {
            this.type = type; this.title = title;
            background = gui.createBlankDrawable(166, 76);
            icon = gui.createDrawableItemStack(new ItemStack(item));
            slot = gui.getSlotDrawable();
        }
        @Override public RecipeType<StationRecipe> getRecipeType() { return type; }
        @Override public net.minecraft.network.chat.Component getTitle() { return net.minecraft.network.chat.Component.literal(title); }
        @Override public IDrawable getBackground() { return background; }
        @Override public IDrawable getIcon() { return icon; }

        @Override public void setRecipe(IRecipeLayoutBuilder b, StationRecipe r, IFocusGroup focus) {
            for (int i = 0; i < r.inputs.size(); i++)
                b.addSlot(RecipeIngredientRole.INPUT, 8 + i * 28, 15).setBackground(slot, -1, -1).addItemStack(r.inputs.get(i));
            b.addSlot(RecipeIngredientRole.OUTPUT, 140, 15).setBackground(slot, -1, -1).addItemStack(r.output);
            // The bottle output sits below the main output at y 48, on the same row as the "Bottle
            // returned" text.
            if (r.bottle)
                b.addSlot(RecipeIngredientRole.OUTPUT, 140, 48).setBackground(slot, -1, -1)
                        .addItemStack(new ItemStack(net.minecraft.world.item.Items.GLASS_BOTTLE));
        }
        @Override public void draw(StationRecipe r, IRecipeSlotsView view, GuiGraphics g, double x, double y) {
            net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
            g.drawString(font, "->", 108, 19, 0xFF404040, false);
            // Ticks are divided by 20 per second in floating point, so 100 ticks prints "5.0
            // seconds" and 50 ticks "2.5 seconds".
            g.drawString(font, (r.ticks / 20.0) + " seconds", 8, 43, 0xFF404040, false);
            if (r.bottle) g.drawString(font, "Bottle returned", 8, 58, 0xFF505050, false);
        }
        /**
         * Built from the record id, so two recipes with the same id would get the same registry
         * name.
         */
        @Override public ResourceLocation getRegistryName(StationRecipe r) { return Mixing.id(r.id); }
    }
}
