/*
 * A plain block whose use hands the player and the desk's position to StaffingMenu.openDesk, which
 * opens the staffing menu on the server.
 */
package com.pelnelio.employment;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The staffing desk: using it opens the staffing menu for the employees hired at this desk. */
public class StaffingDeskBlock extends Block {

    public StaffingDeskBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // Only the server side has a ServerPlayer, so the menu is opened once, on the server.
        if (player instanceof ServerPlayer serverPlayer) {
            StaffingMenu.openDesk(serverPlayer, pos);
        }
        // Success on both sides, so the client swings the arm while the server opens the menu.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
