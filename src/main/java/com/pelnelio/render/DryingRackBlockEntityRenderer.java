package com.pelnelio.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelnelio.block.ModBlocks;
import com.pelnelio.block.entity.DryingRackBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the drying rack inventory as items hanging along the rack.
 *
 * <p>The poses are computed in the rack's local frame and rotated onto the block by its facing. Each
 * stack gets a small, seeded random offset, tilt, yaw and scale so the leaves don't look identical.
 */
public class DryingRackBlockEntityRenderer implements BlockEntityRenderer<DryingRackBlockEntity> {

    private final ItemRenderer itemRenderer;

    public DryingRackBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(DryingRackBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        NonNullList<ItemStack> inventory = blockEntity.getItems();
        BlockState state = blockEntity.getBlockState();
        // Return before pushing a pose, so the stack stays balanced and the facing property is
        // only read from a drying rack state.
        if (!(state.getBlock() instanceof ModBlocks.DryingRackBlock)) {
            return;
        }
        Direction facing = state.getValue(ModBlocks.DryingRackBlock.FACING);

        float rotationAngle = facing.toYRot();

        // This outer push is matched by the final pop after the loop. Every slot's pose is built
        // on top of it.
        poseStack.pushPose();
        // Move to the block centre first, so the facing rotation turns the rack about its middle
        // instead of a corner.
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(-rotationAngle));

        // One source per frame, reseeded for each slot, so a leaf gets the same pose every frame
        // and does not flicker.
        RandomSource random = RandomSource.create();

        // Always reads nine slots, so the inventory must hold at least nine entries or get throws.
        for (int i = 0; i < 9; ++i) {
            ItemStack stack = inventory.get(i);
            if (stack.isEmpty()) {
                continue;
            }

            poseStack.pushPose();

            // Adding the index keeps equal leaf seeds in different slots from getting identical
            // poses. The draws below must stay in this order, or every existing leaf changes its
            // pose.
            random.setSeed(blockEntity.getLeafSeed(i) + i);

            // Each slot sits at its own position along the rack, with a little random jitter.
            double offsetZ = -0.40D + (i * 0.10D);
            // Slot 0 sits at z = -0.40 and slot 8 at 0.40. Sideways jitter stays within ±0.02 and
            // height within -0.35 to -0.30.
            double offsetX = (random.nextFloat() - 0.5F) * 0.04D;
            double offsetY = -0.35D + (random.nextFloat() * 0.05D);
            poseStack.translate(offsetX, offsetY, offsetZ);

            poseStack.mulPose(Axis.ZP.rotationDegrees(-45.0F));
            poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));

            // Random tilt and yaw per leaf.
            float randomTilt = 5.0F + (random.nextFloat() * 10.0F);
            // The tilt is between 5 and 15 degrees.
            poseStack.mulPose(Axis.XP.rotationDegrees(randomTilt));

            float randomYaw = (random.nextFloat() - 0.5F) * 12.0F;
            // The yaw is between -6 and +6 degrees.
            poseStack.mulPose(Axis.YP.rotationDegrees(randomYaw));

            // Random scale per leaf.
            float scale = 0.45F + (random.nextFloat() * 0.35F);
            // The scale is between 0.45 and 0.80 of the fixed item size.
            poseStack.scale(scale, scale, scale);

            itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, buffer, blockEntity.getLevel(), 0);

            // Undo this slot's transforms before the next slot, which starts again from the rack
            // frame.
            poseStack.popPose();
        }

        poseStack.popPose();
    }
}
