// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AbstractFurnaceBlockEntity: input, fuel and result slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_RESULT = 2;
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);

    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this(type, pos, state, RecipeType.SMELTING); }

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    /** The stand-in's fuel table: coal and charcoal burn 1600 ticks. */
    private static int burnTime(ItemStack stack) { return stack.is(Items.COAL) || stack.is(Items.CHARCOAL) ? 1600 : 0; }

    protected int getBurnDuration(ItemStack fuel) { return fuel.isEmpty() ? 0 : burnTime(fuel); }

    public static boolean isFuel(ItemStack stack) { return burnTime(stack) > 0; }

    private boolean isLit() { return litTime > 0; }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_RESULT) return false;
        // Vanilla also accepts an empty bucket in the fuel slot when that slot does not already
        // hold one; this stub accepts only coal or charcoal.
        return slot != SLOT_FUEL || isFuel(stack);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        ItemStack old = items.get(slot);
        boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(old, stack);
        // Vanilla also clips the stored stack to the slot's maximum stack size here; this stub
        // stores it as given.
        items.set(slot, stack);
        if (slot == SLOT_INPUT && !same) {
            cookingTotalTime = totalCookTime(level, this);
            cookingProgress = 0;
            setChanged();
        }
    }

    private static int totalCookTime(Level level, AbstractFurnaceBlockEntity furnace) {
        if (level == null) return 200;
        return level.getRecipeManager().getRecipeFor(furnace.recipeType, new SingleRecipeInput(furnace.getItem(SLOT_INPUT)), level)
                .map(recipe -> recipe.value().getCookingTime()).orElse(200);
    }

    /** Burns fuel while there is something to smelt and moves finished results to the result slot. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (furnace.isLit()) furnace.litTime--;
        ItemStack fuel = furnace.items.get(SLOT_FUEL);
        ItemStack input = furnace.items.get(SLOT_INPUT);
        if (furnace.isLit() || !fuel.isEmpty() && !input.isEmpty()) {
            RecipeHolder<? extends AbstractCookingRecipe> recipe = input.isEmpty() ? null
                    : level.getRecipeManager().getRecipeFor(furnace.recipeType, new SingleRecipeInput(input), level).orElse(null);
            int max = furnace.getMaxStackSize();
            if (!furnace.isLit() && furnace.canBurn(level, recipe, max)) {
                furnace.litTime = furnace.getBurnDuration(fuel);
                furnace.litDuration = furnace.litTime;
                if (furnace.isLit()) {
                    changed = true;
                    fuel.shrink(1);
                }
            }
            if (furnace.isLit() && furnace.canBurn(level, recipe, max)) {
                if (++furnace.cookingProgress == furnace.cookingTotalTime) {
                    furnace.cookingProgress = 0;
                    furnace.cookingTotalTime = totalCookTime(level, furnace);
                    // Vanilla also records the recipe as used after smelting, which later grants
                    // experience; this stub does not.
                    furnace.burn(level, recipe);
                    changed = true;
                }
            } else {
                furnace.cookingProgress = 0;
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, Math.min(furnace.cookingProgress - 2, furnace.cookingTotalTime));
        }
        if (wasLit != furnace.isLit()) {
            changed = true;
            if (state.hasProperty(AbstractFurnaceBlock.LIT)) {
                state = state.setValue(AbstractFurnaceBlock.LIT, furnace.isLit());
                level.setBlock(pos, state, 3);
            }
        }
        if (changed) furnace.setChanged();
    }

    private boolean canBurn(Level level, RecipeHolder<? extends AbstractCookingRecipe> recipe, int max) {
        if (items.get(SLOT_INPUT).isEmpty() || recipe == null) return false;
        ItemStack result = recipe.value().assemble(new SingleRecipeInput(items.get(SLOT_INPUT)), level.registryAccess());
        if (result.isEmpty()) return false;
        ItemStack output = items.get(SLOT_RESULT);
        if (output.isEmpty()) return true;
        if (!ItemStack.isSameItemSameComponents(output, result)) return false;
        return output.getCount() + result.getCount() <= Math.min(max, output.getMaxStackSize());
    }

    private void burn(Level level, RecipeHolder<? extends AbstractCookingRecipe> recipe) {
        ItemStack input = items.get(SLOT_INPUT);
        ItemStack result = recipe.value().assemble(new SingleRecipeInput(input), level.registryAccess());
        ItemStack output = items.get(SLOT_RESULT);
        if (output.isEmpty()) items.set(SLOT_RESULT, result.copy());
        else output.grow(result.getCount());
        input.shrink(1);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        litTime = tag.getInt("BurnTime");
        cookingProgress = tag.getInt("CookTime");
        cookingTotalTime = tag.getInt("CookTimeTotal");
        litDuration = getBurnDuration(items.get(SLOT_FUEL));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // No RecipesUsed entry is written, unlike vanilla, so no smelting experience is kept
        // across saves.
        tag.putInt("BurnTime", litTime);
        tag.putInt("CookTime", cookingProgress);
        tag.putInt("CookTimeTotal", cookingTotalTime);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    protected NonNullList<ItemStack> getItems() { return items; }

    @Override
    protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? new int[] {SLOT_RESULT, SLOT_FUEL} : side == Direction.UP ? new int[] {SLOT_INPUT} : new int[] {SLOT_FUEL};
    }

    /**
     * Vanilla defers to canPlaceItem, so only fuel enters the fuel slot through a face; here any
     * item may.
     */
    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return slot != SLOT_RESULT; }

    /**
     * Vanilla lets items leave every exposed slot and limits only the fuel slot from below to
     * buckets; here the fuel slot can be emptied only from below, and with no item check.
     */
    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == SLOT_RESULT || side == Direction.DOWN; }
}
