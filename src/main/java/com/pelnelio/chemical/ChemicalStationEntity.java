/*
 * Holds the station's four single-item slots (three ingredients and one output) and runs a timed
 * conversion from the ingredients to the recipe output. Player clicks go through interact, which
 * collects output, reports the time left, picks a recipe from the first ingredient, inserts one
 * item per click and finally calls start; tick then advances progress on the server and swaps the
 * ingredients for the output after DURATION ticks. The recipe can only change while every slot is
 * empty, and slots are locked for both insertion and removal while running. State changes that the
 * client must see go through changed, which saves and sends a block update, and save and load use
 * the same keys.
 */
package com.pelnelio.chemical;

import com.pelnelio.mixing.Mixing;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class ChemicalStationEntity extends BlockEntity implements WorldlyContainer {
    public static final int DURATION = 600; // 30 seconds at 20 TPS.
    /**
     * Slots 0 to 2 hold the current recipe's ingredients in order; slot 3 holds the finished
     * output.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);
    private int progress;
    private boolean running;
    private ChemicalRecipe recipe = ChemicalRecipe.METH;

    public ChemicalRecipe recipe() { return this.recipe; }

    public Item ingredientFor(int slot) { return this.recipe.ingredient(slot); }
    /**
     * Returns false without changing anything while any slot holds an item or a run is active, so
     * a recipe cannot switch under already inserted ingredients.
     */
    public boolean selectRecipe(ChemicalRecipe selected) {
        if (this.recipe == selected) return true;
        if (!isEmpty() || this.running) return false;
        this.recipe = selected;
        changed();
        return true;
    }

    public ChemicalStationEntity(BlockPos pos, BlockState state) {
        super(Mixing.CHEMICAL_ENTITY, pos, state);
    }

    public boolean running() {
        return this.running;
    }

    public int progress() {
        return this.progress;
    }

    public static Item ingredient(int slot) {
        return slot == 0 ? Mixing.PSEUDO : slot == 1 ? Mixing.ACID : Mixing.PHOSPHORUS;
    }

    /**
     * Starts only when the output slot is clear and every ingredient slot holds exactly the item
     * the current recipe expects for that slot.
     */
    public boolean start() {
        if (this.running || !this.items.get(3).isEmpty()) return false;
        for (int i = 0; i < 3; i++) {
            if (!this.items.get(i).is(ingredientFor(i))) return false;
        }
        this.running = true;
        this.progress = 0;
        changed();
        if (this.level != null && !this.level.isClientSide) {
            this.level.playSound(null, this.worldPosition, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 0.6F, 0.65F);
        }
        return true;
    }

    public void interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Output collection takes priority: a click with a finished product waiting only hands it
        // over, falling back to dropping it when the inventory is full.
        if (!this.items.get(3).isEmpty()) {
            ItemStack result = removeItem(3, 1);
            if (!player.getInventory().add(result)) player.drop(result, false);
            return;
        }
        if (this.running) {
            // Rounds the remaining ticks up to whole seconds: at progress 0 it shows (600 + 19) /
            // 20 = 30s, and at progress 599 it shows (1 + 19) / 20 = 1s.
            player.displayClientMessage(Component.literal("Processing: " + ((DURATION - this.progress + 19) / 20) + "s"), true);
            return;
        }
        // The first item put into an empty station decides the recipe, so holding honey in an
        // empty METH station switches it to SEMAGLUTIDE.
        if (isEmpty()) {
            ChemicalRecipe selected = ChemicalRecipe.forItem(held);
            if (selected != null) selectRecipe(selected);
        }
        for (int i = 0; i < 3; i++) {
            if (held.is(ingredientFor(i)) && this.items.get(i).isEmpty()) {
                // Inserts a single copy per click. The held stack shrinks only when isCreative is
                // false.
                setItem(i, held.copyWithCount(1));
                if (!player.isCreative()) held.shrink(1);
                return;
            }
        }
        // A click with nothing insertable attempts the start, and only a failed start shows the
        // hint.
        if (!start()) {
            player.displayClientMessage(Component.literal("Add all three ingredients from one Chemical Station recipe, then start."), true);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ChemicalStationEntity entity) {
        if (!entity.running) return;
        // The client only draws particles at the flame and the vessel top and returns before
        // touching progress, which is counted on the server alone.
        if (level.isClientSide) {
            if (level.getGameTime() % 4L == 0L) level.addParticle(ParticleTypes.FLAME,
                    pos.getX() + 0.5, pos.getY() + 1.1875, pos.getZ() + 0.5,
                    0.0, 0.001, 0.0);
            if (level.getGameTime() % 3L == 0L) {
                for (int i = 0; i < 2; i++) level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * 0.07, pos.getY() + 1.9375,
                        pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * 0.07,
                        0.0, 0.04, 0.0);
            }
            return;
        }
        entity.progress++;
        // On completion all three ingredients are consumed at once and one output item is placed
        // in slot 3; SEMAGLUTIDE also ejects a glass bottle into the world.
        if (entity.progress >= DURATION) {
            for (int i = 0; i < 3; i++) entity.items.set(i, ItemStack.EMPTY);
            entity.items.set(3, new ItemStack(entity.recipe.output()));
            if (entity.recipe == ChemicalRecipe.SEMAGLUTIDE) {
                Block.popResource(level, pos, new ItemStack(Items.GLASS_BOTTLE));
            }
            entity.running = false;
            entity.progress = 0;
            entity.changed();
        } else if (entity.progress % 20 == 0) {
            // Marks the chunk dirty once per second to save progress without sending a block
            // update each tick.
            entity.setChanged();
        }
    }

    /**
     * Pairs setChanged with a full block update on the server so clients receive the new state
     * through getUpdateTag.
     */
    private void changed() {
        setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, this.items, registries);
        tag.putString("Recipe", this.recipe.name());
        tag.putBoolean("Running", this.running);
        tag.putInt("Progress", this.progress);
    }

    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Any stored name other than SEMAGLUTIDE, including a missing key, loads as METH.
        this.recipe = "SEMAGLUTIDE".equals(tag.getString("Recipe")) ? ChemicalRecipe.SEMAGLUTIDE : ChemicalRecipe.METH;
        this.items.clear();
        ContainerHelper.loadAllItems(tag, this.items, registries);
        // Clamped to 0 to DURATION - 1, so a stored 900 loads as 599 and a running station
        // finishes on its next server tick.
        this.progress = Math.max(0, Math.min(DURATION - 1, tag.getInt("Progress")));
        // A saved run resumes only if the output slot is still empty and every ingredient slot
        // still matches the recipe; otherwise it loads as stopped.
        this.running = tag.getBoolean("Running") && this.items.get(3).isEmpty();
        for (int i = 0; i < 3; i++) this.running &= this.items.get(i).is(ingredientFor(i));
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override public int getContainerSize() { return 4; }
    @Override public boolean isEmpty() {
        return this.items.stream().allMatch(ItemStack::isEmpty);
    }
    @Override public int getMaxStackSize() { return 1; }
    @Override public ItemStack getItem(int slot) { return this.items.get(slot); }
    /**
     * Removal through any path is blocked while running, which keeps ingredients in place until
     * tick consumes them.
     */
    @Override public ItemStack removeItem(int slot, int count) {
        if (this.running) return ItemStack.EMPTY;
        ItemStack item = ContainerHelper.removeItem(this.items, slot, count);
        if (!item.isEmpty()) changed();
        return item;
    }
    /**
     * Asks for 64 so the whole stack is taken; slots never hold more than one item.
     */
    @Override public ItemStack removeItemNoUpdate(int slot) { return removeItem(slot, 64); }
    @Override public void setItem(int slot, ItemStack stack) {
        // The recipe is chosen from the incoming item before validation, so canPlaceItem below
        // checks the slot against that recipe.
        if (isEmpty() && !stack.isEmpty()) {
            ChemicalRecipe selected = ChemicalRecipe.forItem(stack);
            if (selected != null) this.recipe = selected;
        }
        if ((!stack.isEmpty() && !this.canPlaceItem(slot, stack)) || this.running) return;
        // Stores a one-item copy, so a larger stack passed in still fills the slot with a single
        // item.
        this.items.set(slot, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        changed();
    }
    @Override public void clearContent() {
        this.items.clear();
        this.running = false;
        this.progress = 0;
        changed();
    }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    /**
     * Only empty ingredient slots accept items, and never while running or while output waits. In
     * an empty station the item must sit in its own recipe's slot: honey is accepted in slot 1,
     * since SEMAGLUTIDE's slot 1 is HONEY_BOTTLE, but refused in slot 0.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        if (this.running || !this.items.get(3).isEmpty()
                || slot < 0 || slot >= 3 || !this.items.get(slot).isEmpty()) return false;
        return isEmpty()
                ? ChemicalRecipe.forItem(stack) != null && stack.is(
                        ChemicalRecipe.forItem(stack).ingredient(slot))
                : stack.is(ingredientFor(slot));
    }
    /**
     * The bottom face exposes only the output slot; every other face exposes only the three
     * ingredient slots.
     */
    @Override public int[] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? new int[] {3} : new int[] {0, 1, 2};
    }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return canPlaceItem(slot, stack); }
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return !this.running && slot == 3; }
    /**
     * Extends one block upward so the tower, which reaches 31.5 pixels, is still rendered when the
     * block's own space is off screen.
     */
    public AABB getRenderBoundingBox() {
        return new AABB(this.worldPosition).expandTowards(0.0, 1.0, 0.0);
    }
}
