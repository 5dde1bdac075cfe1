/*
 * Runs a four-slot mixing table. Slots 0 and 1 take a MixerRecipe's first and second ingredient,
 * and slots 2 and 3 hold the result and, for one recipe, a glass bottle. A right-click through
 * interact collects outputs, adds an input or starts a run. tick then counts progress up to
 * DURATION on the server, sprays particles of the inputs and finally swaps the inputs for the
 * outputs. Inputs are frozen while mixing, and both outputs must be empty before inputs can be
 * placed or a run can start. State changes go through changed, which marks the entity dirty and
 * pushes its saved tag to clients.
 */
package com.pelnelio.mixing;

import com.pelnelio.client.MixingAudio;
import com.pelnelio.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class MixingTableEntity extends BlockEntity implements WorldlyContainer {
    /**
     * A run lasts this many ticks; at 20 ticks a second that is 10.65 seconds.
     */
    public static final int DURATION = 213;

    /**
     * Slots 0 and 1 hold the ingredients, slot 2 the result and slot 3 the bottle left by PSEUDO.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);
    private int progress;
    private boolean mixing;
    /**
     * Game time when the run began. tick counts progress itself rather than reading this value.
     */
    private long startedAt;
    /**
     * Recipe for the next run. It starts as GASOLIZED, and setItem also switches it when an input
     * does not fit it.
     */
    private MixerRecipe recipe = MixerRecipe.GASOLIZED;

    public KushVariant selectedVariant() { return recipe.variant; }
    public MixerRecipe selectedRecipe() { return recipe; }

    public boolean selectRecipe(KushVariant variant) {
        return selectRecipe(MixerRecipe.byId(variant.id));
    }

    public boolean selectRecipe(MixerRecipe selected) {
        // A recipe can be chosen only while idle, with the second input and both outputs empty. A
        // first input already present must belong to the new recipe, or the choice is refused.
        if (mixing || !items.get(1).isEmpty() || !items.get(2).isEmpty()
                || !items.get(3).isEmpty()
                || (!items.get(0).isEmpty() && !selected.matchesFirst(items.get(0)))) {
            return false;
        }
        recipe = selected;
        changed();
        return true;
    }

    public MixingTableEntity(BlockPos pos, BlockState state) {
        super(Mixing.TABLE_ENTITY, pos, state);
    }

    public boolean isProcessing() { return mixing; }
    public int progress() { return progress; }
    public long startedAt() { return startedAt; }

    /** Starts mixing when the inputs form a recipe and both output slots are free. */
    public boolean start() {
        // The inputs are matched with MixerRecipe.find rather than the selected recipe, so any
        // valid pair starts a run.
        if (mixing || !items.get(2).isEmpty() || !items.get(3).isEmpty()
                || MixerRecipe.find(items.get(0), items.get(1)) == null) return false;
        mixing = true;
        progress = 0;
        // progress is the run's clock; startedAt only records when the run began.
        startedAt = level == null ? 0 : level.getGameTime();
        changed();
        return true;
    }

    /** Accepts only OG Kush flowers that carry no variant. */
    public static boolean validFlower(ItemStack stack) {
        return stack.is(ModItems.OG_KUSH_FLOWER) && KushVariants.of(stack) == null;
    }

    /**
     * Each call does exactly one thing, in priority order: collect outputs, report the time left
     * while mixing, take back an input on sneak with an empty hand, add a first or second input
     * from the held stack, or try to start. If none of these applies, it tells the player what is
     * missing.
     */
    public void interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // With a result ready, the result and the bottle slot are handed over in the same click.
        if (!items.get(2).isEmpty()) {
            give(player, removeItem(2, 1));
            give(player, removeItem(3, 1));
            return;
        }
        // A bottle left alone in slot 3 is collected by itself.
        if (!items.get(3).isEmpty()) {
            give(player, removeItem(3, 1));
            return;
        }
        if (mixing) {
            // The seconds left are rounded up: at progress 0 this gives (213 + 19) / 20 = 11, and
            // at 200 it gives (13 + 19) / 20 = 1.
            player.displayClientMessage(Component.literal("Mixing... "
                    + ((DURATION - progress + 19) / 20) + "s"), true);
            return;
        }
        if (player.isShiftKeyDown() && held.isEmpty()) {
            // The second input comes out first and then the first, so slot 0 is never emptied
            // while slot 1 is still filled.
            int slot = items.get(1).isEmpty() ? 0 : 1;
            give(player, removeItem(slot, 1));
            return;
        }
        // A first input goes in only when slot 0 is empty and the held item starts some recipe.
        if (items.get(0).isEmpty() && MixerRecipe.isFirst(held)) {
            setItem(0, held.copyWithCount(1));
            // Creative players keep their stack; others lose the one item that was copied in.
            if (!player.isCreative()) held.shrink(1);
            return;
        }
        // The second input must complete a recipe together with the item already in slot 0.
        if (!items.get(0).isEmpty() && items.get(1).isEmpty()
                && MixerRecipe.find(items.get(0), held) != null) {
            setItem(1, held.copyWithCount(1));
            if (!player.isCreative()) held.shrink(1);
            return;
        }
        // Otherwise the click tries to start with the current inputs, and the hint appears only
        // when that fails.
        if (start()) return;
        player.displayClientMessage(Component.literal(items.get(0).isEmpty()
                ? "Add OG Kush Flower, gunpowder or sweet berries."
                : "Add the matching second ingredient, then right-click to start."), true);
    }

    /**
     * Items that don't fit in the inventory are dropped at the player.
     */
    private static void give(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MixingTableEntity table) {
        // On the client a tick only updates the mixing audio. Progress is counted on the server
        // and reaches the client through block updates.
        if (level.isClientSide) {
            MixingAudio.elapsed(table, 0f);
            return;
        }
        if (!table.mixing) return;
        table.progress++;
        // Every fourth tick, each input slot sends three item particles just above the tabletop,
        // shifted an eighth of a block toward the facing side. For a table facing east this gives
        // x = pos.x + 0.625.
        if (table.progress % 4 == 0 && level instanceof ServerLevel server) {
            Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
            double x = pos.getX() + .5 + facing.getStepX() * .125;
            double z = pos.getZ() + .5 + facing.getStepZ() * .125;
            for (int slot = 0; slot < 2; slot++) {
                server.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, table.items.get(slot)),
                        x, pos.getY() + 1.08, z, 3, .11, .04, .11, .025);
            }
        }
        // At DURATION the inputs become the outputs. find is run again on the inputs, which stay
        // fixed during a run because removeItem and setItem refuse slots 0 and 1 while mixing.
        if (table.progress >= DURATION) {
            MixerRecipe completed = MixerRecipe.find(table.items.get(0), table.items.get(1));
            table.items.set(2, completed.result());
            // Only PSEUDO also leaves a glass bottle in slot 3.
            if (completed == MixerRecipe.PSEUDO) table.items.set(3, new ItemStack(Items.GLASS_BOTTLE));
            table.items.set(0, ItemStack.EMPTY);
            table.items.set(1, ItemStack.EMPTY);
            table.mixing = false;
            table.progress = 0;
            table.changed();
        } else {
            // Between steps the entity is marked dirty every tick, but sent to clients only every
            // 20 ticks, once a second.
            table.setChanged();
            if (table.progress % 20 == 0) table.changed();
        }
    }

    private void changed() {
        setChanged();
        // Only the server sends updates; on the client, or before a level is set, the entity is
        // only marked dirty.
        if (level != null && !level.isClientSide) {
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Progress", progress);
        tag.putBoolean("Mixing", mixing);
        tag.putLong("StartedAt", startedAt);
        // The recipe is stored by id and restored on load with MixerRecipe.byId.
        tag.putString("Recipe", recipe.id);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first makes slots that are absent from the tag load as empty instead of keeping
        // their old items.
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
        items.set(2, KushVariants.mark(items.get(2), KushVariants.of(items.get(2))));
        recipe = MixerRecipe.byId(tag.getString("Recipe"));
        // Progress is clamped to 0..212, so a loaded run always has at least one tick left; a
        // saved 500 becomes 212.
        progress = Math.max(0, Math.min(DURATION - 1, tag.getInt("Progress")));
        startedAt = tag.getLong("StartedAt");
        // A run resumes only if the inputs still form a recipe and both outputs are empty, the
        // same conditions start checks.
        mixing = tag.getBoolean("Mixing")
                && MixerRecipe.find(items.get(0), items.get(1)) != null
                && items.get(2).isEmpty() && items.get(3).isEmpty();
    }

    /**
     * Clients receive the full saved tag, items and progress included, both on chunk load and in
     * the update packet built from it.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
    @Override public int getContainerSize() { return 4; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public int getMaxStackSize() { return 1; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override
    public ItemStack removeItem(int slot, int count) {
        // Inputs are locked during a run; outputs can still be removed.
        if (mixing && slot < 2) return ItemStack.EMPTY;
        ItemStack result = ContainerHelper.removeItem(items, slot, count);
        // Only a removal that returned something triggers an update.
        if (!result.isEmpty()) changed();
        return result;
    }
    public ItemStack removeItemNoUpdate(int slot) {
        if (mixing && slot < 2) return ItemStack.EMPTY;
        ItemStack result = ContainerHelper.takeItem(items, slot);
        // Unlike removeItem, this updates even when the slot was already empty.
        changed();
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Only input slots can be set, and only while idle with a stack that fits; any other call
        // is ignored. A placed stack is cut to one item.
        if (mixing || slot >= 2 || (!stack.isEmpty() && !canPlaceItem(slot, stack))) return;
        items.set(slot, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        // A first input that doesn't belong to the selected recipe switches the selection to the
        // first recipe, in declaration order, whose first ingredient it matches.
        if (slot == 0 && !stack.isEmpty() && !recipe.matchesFirst(stack)) {
            for (MixerRecipe candidate : MixerRecipe.values()) {
                if (candidate.matchesFirst(stack)) {
                    recipe = candidate;
                    break;
                }
            }
        }
        // A second input selects the recipe the pair forms, so the selection agrees with any
        // completed pair.
        if (slot == 1 && !stack.isEmpty()) {
            MixerRecipe matched = MixerRecipe.find(items.get(0), stack);
            if (matched != null) recipe = matched;
        }
        changed();
        if (level != null && !level.isClientSide && !stack.isEmpty()) {
            // A second input for GASOLIZED plays the bucket-empty sound and every other placement
            // plays the pickup sound; clearing a slot is silent.
            level.playSound(null, worldPosition,
                    slot == 1 && recipe == MixerRecipe.GASOLIZED
                            ? SoundEvents.BUCKET_EMPTY : SoundEvents.ITEM_PICKUP,
                    SoundSource.BLOCKS, 0.45f, 1.1f);
        }
    }

    /**
     * Clearing also ends a run in progress, so empty inputs are not processed.
     */
    @Override public void clearContent() { items.clear(); mixing = false; progress = 0; changed(); }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Nothing is accepted while mixing or while an output waits. Slot 0 needs a first
        // ingredient of any recipe, and slot 1 needs one that completes a recipe with slot 0.
        // Slots 2 and 3 accept nothing.
        return !mixing && items.get(2).isEmpty() && items.get(3).isEmpty()
                && (slot == 0 ? MixerRecipe.isFirst(stack)
                : slot == 1 && MixerRecipe.find(items.get(0), stack) != null);
    }
    /**
     * Automation sees the outputs from below and the two inputs from every other side.
     */
    @Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? new int[] { 2, 3 } : new int[] { 0, 1 }; }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return canPlaceItem(slot, stack); }
    /**
     * Outputs can be pulled only when no run is in progress; inputs cannot be pulled through any
     * face.
     */
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return (slot == 2 || slot == 3) && !mixing; }
    /**
     * The render box covers this block and the one above it, where the raised part of the outline
     * sits.
     */
    public AABB getRenderBoundingBox() { return new AABB(worldPosition).expandTowards(0, 1, 0); }
}
