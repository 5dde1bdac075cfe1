/*
 * Draws a chemical station block entity each frame, turned to match the block's horizontal facing.
 * When slot 3 holds anything, only a tinted liquid model is drawn for the contents. Otherwise slot
 * 1 adds a translucent acid layer, and slots 0 and 2 each scatter small spinning copies of their
 * item in a ring. The glass model is always drawn last, and the light value comes from the block
 * above when a level is present.
 */
package com.pelnelio.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelnelio.chemical.ChemicalStationEntity;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.AABB;

public final class ChemicalStationRenderer implements BlockEntityRenderer<ChemicalStationEntity>{
    @Override
    public AABB getRenderBoundingBox(ChemicalStationEntity station){return station.getRenderBoundingBox();}
    /**
     * A fixed seed keeps the quads chosen for the acid model the same on every frame.
     */
    private final RandomSource random=RandomSource.create(0L);
    public ChemicalStationRenderer(BlockEntityRendererProvider.Context context){}

    private void acid(PoseStack pose,MultiBufferSource sources,int light,int overlay){
        BakedModel acid=Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(Mixing.id("block/chemical_acid")));
        VertexConsumer buffer=sources.getBuffer(RenderType.translucent());
        // Passing null for state and side asks the model for its face-independent quads. They are
        // tinted plain white with alpha 0.68 on the translucent layer, so the acid stays
        // see-through.
        for(BakedQuad quad:acid.getQuads(null,null,random))buffer.putBulkData(pose.last(),quad,1f,1f,1f,0.68f,light,overlay,false);
    }

    private void model(String name,PoseStack pose,MultiBufferSource sources,int light,int overlay){
        Minecraft minecraft=Minecraft.getInstance();
        // Only the "chemical_liquid" model gets a colour tint (0.94, 0.72, 0.46). Every other name
        // is drawn untinted on the cutout layer.
        minecraft.getBlockRenderer().getModelRenderer().renderModel(pose.last(),sources.getBuffer(RenderType.cutout()),null,minecraft.getModelManager().getModel(ModelResourceLocation.standalone(Mixing.id("block/"+name))),name.equals("chemical_liquid")?0.94f:1f,name.equals("chemical_liquid")?0.72f:1f,name.equals("chemical_liquid")?0.46f:1f,light,overlay);
    }

    @Override
    public void render(ChemicalStationEntity station,float partialTick,PoseStack pose,MultiBufferSource sources,int light,int overlay){
        Minecraft minecraft=Minecraft.getInstance();
        pose.pushPose();
        pose.translate(0.5,0.0,0.5);
        // Rotates about the block centre by 180 minus the facing's Y rotation. For example, a
        // facing with yRot 180 gives 0 degrees, and yRot 0 gives 180.
        pose.mulPose(Axis.YP.rotationDegrees(180f-station.getBlockState().getValue(HorizontalDirectionalBlock.FACING).toYRot()));
        pose.translate(-0.5,0.0,-0.5);
        // Replaces the passed-in light only when the level is non-null.
        if(station.getLevel()!=null)light=LevelRenderer.getLightColor(station.getLevel(),station.getBlockPos().above());
        // A filled slot 3 takes the place of the acid and the scattered items.
        if(!station.getItem(3).isEmpty())model("chemical_liquid",pose,sources,light,overlay);
        else{
            if(!station.getItem(1).isEmpty())acid(pose,sources,light,overlay);
            for(int slot:new int[]{0,2})if(!station.getItem(slot).isEmpty()){
                // Slot 0 draws 5 copies and slot 2 draws 7.
                for(int i=0;i<(slot==0?5:7);i++){
                    // The angle is in radians, and adding the slot number offsets the two rings.
                    // The radius alternates between 1.75 and 1 pixel.
                    double angle=i*2.4+slot;
                    double radius=(i%2==0?1.75:1.0)/16.0;
                    // Each copy bobs by at most 0.006 blocks while the station runs, with its
                    // phase shifted by its index.
                    double bob=station.running()?Math.sin((station.getLevel().getGameTime()+partialTick)*0.08+i)*0.006:0.0;
                    pose.pushPose();
                    // The height cycles through 23.4, 24.1 and 25.1 pixels by i%3. For example,
                    // i=4 gives an angle of 9.6 rad, a radius of about 0.109 and y=24.1/16≈1.506.
                    pose.translate(0.5+Math.cos(angle)*radius,(23.4+i%3*0.7)/16.0+bob,0.5+Math.sin(angle)*radius);
                    pose.mulPose(Axis.YP.rotationDegrees(i*51));
                    pose.mulPose(Axis.ZP.rotationDegrees(i*29));
                    float size=slot==0?0.085f:0.055f;
                    pose.scale(size,size,size);
                    // The copy index is passed as the seed, so each copy is drawn with its own
                    // seed.
                    minecraft.getItemRenderer().renderStatic(station.getItem(slot),ItemDisplayContext.FIXED,light,overlay,pose,sources,station.getLevel(),i);
                    pose.popPose();
                }
            }
        }
        // The glass is drawn after the contents, so it sits over them in every case.
        model("chemical_glass",pose,sources,light,overlay);
        pose.popPose();
    }
}
