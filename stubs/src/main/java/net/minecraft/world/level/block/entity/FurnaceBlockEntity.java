// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.FURNACE, pos, state, net.minecraft.world.item.crafting.RecipeType.SMELTING); }

    public FurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override
    protected Component getDefaultName() { return Component.translatable("container.furnace"); }

    /**
     * Opens no screen: this stub returns null, where Minecraft's furnace returns a FurnaceMenu
     * bound to this furnace.
     */
    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return null; }
}
