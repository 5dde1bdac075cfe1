// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's CustomData, with only the members the mod calls.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }

    public boolean isEmpty() { return tag.isEmpty(); }

    public boolean contains(String key) { return tag.contains(key); }

    @Override
    public boolean equals(Object o) { return o instanceof CustomData c && c.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }

    @Override
    public String toString() { return tag.toString(); }

    /** Applies the updater to a copy of the stack's data and stores the result (an empty result removes it). */
    public static void update(net.minecraft.core.component.DataComponentType<CustomData> type, net.minecraft.world.item.ItemStack stack, java.util.function.Consumer<CompoundTag> updater) {
        CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(tag);
        if (tag.isEmpty()) stack.remove(type);
        else stack.set(type, new CustomData(tag));
    }

    /** Merges this data into the block entity's saved data and loads the result; true when something changed. */
    public boolean loadInto(net.minecraft.world.level.block.entity.BlockEntity blockEntity, net.minecraft.core.HolderLookup.Provider registries) {
        CompoundTag current = blockEntity.saveCustomOnly(registries);
        CompoundTag before = current.copy();
        current.merge(tag);
        if (current.equals(before)) return false;
        blockEntity.loadCustomOnly(current, registries);
        blockEntity.setChanged();
        return true;
    }
}
