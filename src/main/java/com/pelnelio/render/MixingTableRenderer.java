/*
 * Draws a mixing table's contents and its grinder each frame, rotated to the block's facing. Slot
 * 1 appears as a liquid model when the selected variant is GASOLIZED, and as a small item
 * otherwise. The flower comes from slot 2, falling back to slot 0, and is hidden while the liquid
 * shows. The blades and shaft spin, lower and stretch while processing, timed by
 * MixingAudio.elapsed.
 */
package com.pelnelio.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelnelio.client.MixingAudio;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.mixing.MixingTableEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.AABB;

public final class MixingTableRenderer implements BlockEntityRenderer<MixingTableEntity>{
    @Override
    public AABB getRenderBoundingBox(MixingTableEntity table){return table.getRenderBoundingBox();}
    public MixingTableRenderer(BlockEntityRendererProvider.Context context){}

    private static void model(String part,PoseStack pose,MultiBufferSource sources,int light,int overlay){
        Minecraft minecraft=Minecraft.getInstance();
        minecraft.getBlockRenderer().getModelRenderer().renderModel(pose.last(),sources.getBuffer(RenderType.cutout()),null,minecraft.getModelManager().getModel(ModelResourceLocation.standalone(Mixing.id("block/mixing_table_"+part))),1f,1f,1f,light,overlay);
    }

    @Override
    public void render(MixingTableEntity table,float partialTick,PoseStack pose,MultiBufferSource sources,int light,int overlay){
        pose.pushPose();
        pose.translate(0.5,0.0,0.5);
        pose.mulPose(Axis.YP.rotationDegrees(180f-table.getBlockState().getValue(HorizontalDirectionalBlock.FACING).toYRot()));
        pose.translate(-0.5,0.0,-0.5);
        // In liquid mode the slot 1 item and the flower are both skipped.
        boolean liquid=!table.getItem(1).isEmpty()&&table.selectedVariant()==KushVariant.GASOLIZED;
        if(liquid)model("liquid",pose,sources,light,overlay);
        if(!liquid&&!table.getItem(1).isEmpty()){
            pose.pushPose();
            pose.translate(0.57,1.06,0.375);
            pose.scale(0.25f,0.25f,0.25f);
            Minecraft.getInstance().getItemRenderer().renderStatic(table.getItem(1),ItemDisplayContext.FIXED,light,overlay,pose,sources,table.getLevel(),1);
            pose.popPose();
        }
        // Slot 2 takes priority over slot 0.
        ItemStack flower=table.getItem(2).isEmpty()?table.getItem(0):table.getItem(2);
        if(!flower.isEmpty()&&!liquid){
            pose.pushPose();
            // The flower sits at x 0.5 when alone and moves to 0.43 when slot 1 is filled. It uses
            // y 1.025 only when both slots 1 and 2 are empty, and 1.085 otherwise.
            pose.translate(table.getItem(1).isEmpty()?0.5:0.43,table.getItem(1).isEmpty()&&table.getItem(2).isEmpty()?1.025:1.085,0.375);
            // Lays the item flat.
            pose.mulPose(Axis.XP.rotationDegrees(90f));
            pose.scale(0.32f,0.32f,0.32f);
            Minecraft.getInstance().getItemRenderer().renderStatic(flower,ItemDisplayContext.FIXED,light,overlay,pose,sources,table.getLevel(),0);
            pose.popPose();
        }
        float elapsed=MixingAudio.elapsed(table,partialTick);
        // Grinding animates only before elapsed reaches DURATION.
        boolean grinding=table.isProcessing()&&elapsed<MixingTableEntity.DURATION;
        // Raise ramps up over the first 10 elapsed units to 3.5 pixels. For example, elapsed 4
        // gives 0.4×3.5=1.4 pixels, and from elapsed 10 on it stays at 3.5.
        float raise=grinding?Math.min(1f,elapsed/10f)*3.5f:0f;
        pose.pushPose();
        pose.translate(0.5,0.0,0.375);
        // Spins 24 degrees per elapsed unit about the vertical axis at (0.5, 0.375), and only
        // while grinding.
        if(grinding)pose.mulPose(Axis.YP.rotationDegrees(elapsed*24f));
        pose.translate(-0.5,0.0,-0.375);
        pose.pushPose();
        // The blades get their own push, so lowering them by raise pixels does not carry over to
        // the shaft.
        pose.translate(0f,-raise/16f,0f);
        model("blades",pose,sources,light,overlay);
        pose.popPose();
        // Scales Y about y=1.5, so that height stays fixed while the shaft stretches by
        // (3+raise)/3. For example, at raise 3.5 the factor is 6.5/3≈2.17.
        pose.translate(0.0,1.5,0.0);
        pose.scale(1f,(3f+raise)/3f,1f);
        pose.translate(0.0,-1.5,0.0);
        model("shaft",pose,sources,light,overlay);
        pose.popPose();
        // Pops the facing rotation pushed at the start.
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(MixingTableEntity table){return true;}
}
