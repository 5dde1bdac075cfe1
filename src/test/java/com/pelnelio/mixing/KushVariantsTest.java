/*
 * Checks that the banana kush variant carries through each product step: a crafted joint, a filled
 * bong, smelted extract, mixed and baked brownies and a vape pen. Each step must also show the
 * variant's name and tooltip. The second test covers the effect of a worn joint and how stacks
 * flagged gasolized in older item data are converted while they sit in an inventory. Furnaces and
 * players use separate x positions in the mixing region.
 */
package com.pelnelio.mixing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.pelnelio.item.BongItem;
import com.pelnelio.item.ModItems;
import com.pelnelio.port.StackData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import org.junit.jupiter.api.Test;

/** Kush variants carried through the product recipes, shown, and given on use and by the worn joint. */
class KushVariantsTest {
    private static ItemStack craft(ItemStack... grid) {
        // The grid is one row as wide as the number of stacks given, and EMPTY comes back when no
        // crafting recipe matches.
        CraftingInput input = CraftingInput.of(grid.length, 1, List.of(grid));
        return Bench.level().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, Bench.level())
            .map(recipe -> recipe.value().assemble(input, Bench.level().registryAccess())).orElse(ItemStack.EMPTY);
    }

    /** What a coal-fired furnace at x makes of the stack in 200 ticks. */
    private static ItemStack smelt(int x, ItemStack input) {
        // The furnace is set at (x, 64, 10) with coal in fuel slot 1, and the output is read from
        // slot 2 after 200 ticks.
        Bench.level().setBlock(new BlockPos(x, 64, 10), Blocks.FURNACE.defaultBlockState(), 3);
        FurnaceBlockEntity furnace = (FurnaceBlockEntity) Bench.level().getBlockEntity(new BlockPos(x, 64, 10));
        furnace.setItem(0, input);
        furnace.setItem(1, new ItemStack(Items.COAL));
        Bench.tick(200);
        return furnace.getItem(2);
    }

    /**
     * Asserts the item and its variant, and that the name is the key formed from banana_ and the
     * item's registry path. It returns the stack so that calls can nest.
     */
    private static ItemStack banana(Item item, ItemStack stack) {
        assertTrue(stack.is(item) && KushVariants.of(stack) == KushVariant.BANANA, stack.toString());
        assertEquals("item.pelnelio.banana_" + BuiltInRegistries.ITEM.getKey(item).getPath(), stack.getHoverName().getString());
        return stack;
    }

    @Test
    void productsKeepTheVariantShowItAndGiveItsEffectFor800Ticks() {
        Bench.level(); // the game starts before the mod's fields are read
        banana(ModItems.OG_KUSH_JOINT, craft(new ItemStack(Mixing.BANANA_KUSH), new ItemStack(Items.PAPER)));
        assertTrue(BongItem.filled(banana(ModItems.BONG, craft(new ItemStack(ModItems.BONG), new ItemStack(Mixing.BANANA_KUSH)))));
        // The extract and later the brownie come from furnaces two blocks apart.
        ItemStack extract = banana(ModItems.THC_EXTRACT, smelt(5200, new ItemStack(Mixing.BANANA_KUSH)));
        // The mix is crafted from a copy, because the extract itself goes into the vape pen below.
        ItemStack mix = banana(ModItems.THC_BROWNIE_MIX, craft(extract.copy(), new ItemStack(Items.SUGAR), new ItemStack(Items.COCOA_BEANS)));
        banana(ModItems.WEED_BROWNIE, smelt(5202, mix));
        ItemStack pen = banana(ModItems.THC_VAPE_PEN, craft(new ItemStack(ModItems.EMPTY_VAPE_PEN), extract));
        ServerPlayer player = Bench.player("kush_pen", 5210, 0);
        assertTrue(pen.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream().map(Component::getString).toList()
            .contains(KushVariant.BANANA.tooltip));
        // A plain flower makes a plain joint.
        ItemStack plain = craft(new ItemStack(ModItems.OG_KUSH_FLOWER), new ItemStack(Items.PAPER));
        // A plain joint has no variant and no custom item name.
        assertTrue(plain.is(ModItems.OG_KUSH_JOINT) && KushVariants.of(plain) == null && !plain.has(DataComponents.ITEM_NAME));
        player.setItemInHand(InteractionHand.MAIN_HAND, pen);
        pen.use(Bench.level(), player, InteractionHand.MAIN_HAND);
        // The effect is still absent 31 ticks after use and is present one tick later with its
        // full 800 ticks.
        Bench.tick(31);
        assertFalse(player.hasEffect(Mixing.ELONGATION));
        Bench.tick(1);
        assertEquals(800, player.getEffect(Mixing.ELONGATION).getDuration());
    }

    @Test
    void theWornJointGivesItsVariantAndOldGasolizedStacksAreMarked() {
        ServerPlayer player = Bench.player("kush_worn", 5220, 0);
        // An inverted kush joint, once used, ends up worn on the head.
        ItemStack joint = craft(new ItemStack(Mixing.INVERTED_KUSH), new ItemStack(Items.PAPER));
        player.setItemInHand(InteractionHand.MAIN_HAND, joint);
        joint.use(Bench.level(), player, InteractionHand.MAIN_HAND);
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.OG_KUSH_JOINT));
        // Flagged gasolized by old data: a flower and a hash; and a hash marked as now, which needs nothing.
        ItemStack flower = new ItemStack(ModItems.OG_KUSH_FLOWER, 3);
        StackData.tag(flower).putBoolean("pelnelio:gasolized", true);
        ItemStack hash = new ItemStack(ModItems.HASH);
        StackData.tag(hash).putBoolean("pelnelio:gasolized", true);
        ItemStack marked = KushVariants.mark(new ItemStack(ModItems.HASH), KushVariant.GASOLIZED);
        // A copy of the already marked hash, to compare it with after the ticks.
        ItemStack before = marked.copy();
        player.getInventory().setItem(1, flower);
        player.getInventory().setItem(2, hash);
        player.getInventory().setItem(3, marked);
        // Within 40 ticks the worn joint has given inversion and the flagged stacks have been
        // converted.
        Bench.tick(40);
        assertTrue(player.getEffect(Mixing.INVERSION).getDuration() > 760);
        ItemStack remarked = player.getInventory().getItem(1);
        // The flagged flower becomes gasolized kush, keeps its count of 3 and loses the old custom
        // data.
        assertTrue(remarked.is(Mixing.GASOLIZED_KUSH) && remarked.getCount() == 3 && !StackData.has(remarked));
        // The flagged hash stays a hash but takes the gasolized name.
        assertEquals("item.pelnelio.gasolized_hash", player.getInventory().getItem(2).getHoverName().getString());
        // The hash marked the current way comes through with its components unchanged.
        assertTrue(ItemStack.isSameItemSameComponents(before, player.getInventory().getItem(3)));
    }
}
