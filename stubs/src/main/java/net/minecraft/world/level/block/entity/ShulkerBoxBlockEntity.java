// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ShulkerBoxBlockEntity: a plain 27-slot container block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends RandomizableContainerBlockEntity implements net.minecraft.world.WorldlyContainer {
    public ShulkerBoxBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override
    protected Component getDefaultName() { return Component.translatable("container.shulkerbox"); }

    @Override
    public int[] getSlotsForFace(net.minecraft.core.Direction side) {
        int[] slots = new int[27];
        for (int i = 0; i < slots.length; i++) slots[i] = i;
        return slots;
    }

    /**
     * Accepts any stack through any face in this stub, where Minecraft refuses to insert a shulker
     * box item into a shulker box.
     */
    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, net.minecraft.core.Direction side) { return true; }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, net.minecraft.core.Direction side) { return true; }
}
