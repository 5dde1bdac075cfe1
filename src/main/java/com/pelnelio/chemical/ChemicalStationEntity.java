package com.pelnelio.chemical;

import com.pelnelio.mixing.Mixing;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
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
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private int progress;
    private boolean running;
    private ChemicalRecipe recipe = ChemicalRecipe.METH;

    public ChemicalRecipe recipe() { return this.recipe; }

    public Item ingredientFor(int slot) { return this.recipe.ingredient(slot); }
    /**
     * The same recipe always succeeds. Switching is refused while any slot holds an item or a run
     * is active, so the loaded inputs always belong to the selected recipe.
     */
    public boolean selectRecipe(ChemicalRecipe selected) {
        if (this.recipe == selected) return true;
        if (!m_7983_() || this.running) return false;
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

    public boolean start() {
        // A run needs an empty output slot 3 and the exact current-recipe ingredient in each of
        // slots 0 to 2.
        if (this.running || !this.items.get(3).m_41619_()) return false;
        for (int i = 0; i < 3; i++) {
            if (!this.items.get(i).m_150930_(ingredientFor(i))) return false;
        }
        this.running = true;
        this.progress = 0;
        changed();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_5594_(null, this.f_58858_, SoundEvents.f_11774_, SoundSource.BLOCKS, 0.6F, 0.65F);
        }
        return true;
    }

    public void interact(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // A finished product is handed out first, one item per click. If the inventory does not
        // take it, it is dropped for the player instead.
        if (!this.items.get(3).m_41619_()) {
            ItemStack result = m_7407_(3, 1);
            if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
            return;
        }
        if (this.running) {
            // Rounds the remaining seconds up. At progress 590, 10 ticks remain, and (10 + 19) /
            // 20 gives 1s. At progress 0 it shows 30s.
            player.m_5661_(Component.m_237113_("Processing: " + ((DURATION - this.progress + 19) / 20) + "s"), true);
            return;
        }
        // Only an empty station takes its recipe from the held item. Otherwise the current recipe
        // stays and non-matching items are not inserted.
        if (m_7983_()) {
            ChemicalRecipe selected = ChemicalRecipe.forItem(held);
            if (selected != null) selectRecipe(selected);
        }
        for (int i = 0; i < 3; i++) {
            if (held.m_150930_(ingredientFor(i)) && this.items.get(i).m_41619_()) {
                // Inserts a single copy per click. The held stack shrinks only when m_7500_ is
                // false.
                m_6836_(i, held.m_255036_(1));
                if (!player.m_7500_()) held.m_41774_(1);
                return;
            }
        }
        // Reached when nothing was inserted, so a click with a non-ingredient tries to start.
        if (!start()) {
            player.m_5661_(Component.m_237113_("Add all three ingredients from one Chemical Station recipe, then start."), true);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ChemicalStationEntity entity) {
        if (!entity.running) return;
        // The client only spawns particles. Progress and completion happen only on the server.
        if (level.f_46443_) {
            if (level.m_46467_() % 4L == 0L) level.m_7106_(ParticleTypes.f_123744_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.1875, pos.m_123343_() + 0.5,
                    0.0, 0.001, 0.0);
            if (level.m_46467_() % 3L == 0L) {
                for (int i = 0; i < 2; i++) level.m_7106_(ParticleTypes.f_123777_,
                        pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.07, pos.m_123342_() + 1.9375,
                        pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.07,
                        0.0, 0.04, 0.0);
            }
            return;
        }
        entity.progress++;
        if (entity.progress >= DURATION) {
            // Completion clears all three inputs and puts exactly one output in slot 3.
            for (int i = 0; i < 3; i++) entity.items.set(i, ItemStack.f_41583_);
            entity.items.set(3, new ItemStack(entity.recipe.output()));
            if (entity.recipe == ChemicalRecipe.SEMAGLUTIDE) {
                // SEMAGLUTIDE also drops an extra item at the station's position.
                Block.m_49840_(level, pos, new ItemStack(Items.f_42590_));
            }
            entity.running = false;
            entity.progress = 0;
            entity.changed();
        } else if (entity.progress % 20 == 0) {
            entity.m_6596_();
        }
    }

    private void changed() {
        m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, this.items);
        tag.m_128359_("Recipe", this.recipe.name());
        tag.m_128379_("Running", this.running);
        tag.m_128405_("Progress", this.progress);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing or unrecognised recipe name loads as METH.
        this.recipe = "SEMAGLUTIDE".equals(tag.m_128461_("Recipe")) ? ChemicalRecipe.SEMAGLUTIDE : ChemicalRecipe.METH;
        // Clearing first keeps slots absent from the tag empty instead of holding stale stacks.
        this.items.clear();
        ContainerHelper.m_18980_(tag, this.items);
        // Clamps progress to 0..599, so a loaded run needs at least one more tick to finish.
        this.progress = Math.max(0, Math.min(DURATION - 1, tag.m_128451_("Progress")));
        // A run is restored only if it could have been started: output empty and every input
        // matching the recipe.
        this.running = tag.m_128471_("Running") && this.items.get(3).m_41619_();
        for (int i = 0; i < 3; i++) this.running &= this.items.get(i).m_150930_(ingredientFor(i));
    }

    @Override public CompoundTag m_5995_() { return m_187482_(); }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override public int m_6643_() { return 4; }
    @Override public boolean m_7983_() {
        return this.items.stream().allMatch(ItemStack::m_41619_);
    }
    @Override public int m_6893_() { return 1; }
    @Override public ItemStack m_8020_(int slot) { return this.items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int count) {
        // Nothing can be taken out mid-run, so inputs stay in place until completion.
        if (this.running) return ItemStack.f_41583_;
        ItemStack item = ContainerHelper.m_18969_(this.items, slot, count);
        if (!item.m_41619_()) changed();
        return item;
    }
    @Override public ItemStack m_8016_(int slot) { return m_7407_(slot, 64); }
    @Override public void m_6836_(int slot, ItemStack stack) {
        // The recipe switch happens before the acceptance check below. An empty station adopts the
        // stack's recipe first.
        if (m_7983_() && !stack.m_41619_()) {
            ChemicalRecipe selected = ChemicalRecipe.forItem(stack);
            if (selected != null) this.recipe = selected;
        }
        if ((!stack.m_41619_() && !this.m_7013_(slot, stack)) || this.running) return;
        // Stores one item, in line with the stack limit of 1.
        this.items.set(slot, stack.m_41619_() ? ItemStack.f_41583_ : stack.m_255036_(1));
        changed();
    }
    @Override public void m_6211_() {
        this.items.clear();
        this.running = false;
        this.progress = 0;
        changed();
    }
    @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
    @Override public boolean m_7013_(int slot, ItemStack stack) {
        if (this.running || !this.items.get(3).m_41619_()
                || slot < 0 || slot >= 3 || !this.items.get(slot).m_41619_()) return false;
        // An empty station accepts any recipe's ingredient, but only in that ingredient's own
        // slot. Once loaded, only the current recipe's ingredient fits.
        return m_7983_()
                ? ChemicalRecipe.forItem(stack) != null && stack.m_150930_(
                        ChemicalRecipe.forItem(stack).ingredient(slot))
                : stack.m_150930_(ingredientFor(slot));
    }
    @Override public int[] m_7071_(Direction side) {
        // The bottom exposes only the output slot. Every other side exposes only the input slots.
        return side == Direction.DOWN ? new int[] {3} : new int[] {0, 1, 2};
    }
    @Override public boolean m_7155_(int slot, ItemStack stack, Direction side) { return m_7013_(slot, stack); }
    /**
     * Only the output slot can be extracted, and only when no run is active.
     */
    @Override public boolean m_7157_(int slot, ItemStack stack, Direction side) { return !this.running && slot == 3; }
    @Override public AABB getRenderBoundingBox() {
        // Extended one block up so the vessel tower, reaching 31.5 px, is still rendered.
        return new AABB(this.f_58858_).m_82363_(0.0, 1.0, 0.0);
    }
    @Override public Packet m_58483_() { return getUpdatePacket(); }
}
