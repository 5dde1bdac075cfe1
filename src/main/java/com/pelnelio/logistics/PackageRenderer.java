/*
 * Client-side drawing for the box entity. It is registered on the mod bus together with two extra
 * flap models. Each frame blends the ticked animation value and swings four flaps around the top
 * rim, outer ones before inner ones. Once the box is open past a threshold, it draws up to 32 item
 * models sampled from the slots and scattered over a 3x3 grid in stacked layers.
 */
package com.pelnelio.logistics;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PackageRenderer implements BlockEntityRenderer<PackageEntity> {
    public PackageRenderer(BlockEntityRendererProvider.Context context) {}

    @SubscribeEvent public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Logistics.BOX_ENTITY, PackageRenderer::new);
    }

    @SubscribeEvent public static void model(ModelEvent.RegisterAdditional event) {
        // The flap models belong to no block state, so they are registered here so they get baked
        // and can be fetched by getModel in render.
        event.register(ModelResourceLocation.standalone(Mixing.id("block/package_flap")));
        event.register(ModelResourceLocation.standalone(Mixing.id("block/package_flap_inner")));
    }

    @Override public void render(
            PackageEntity box, float partialTick, PoseStack pose,
            MultiBufferSource buffers,
            int light, int overlay) {
        Minecraft mc = Minecraft.getInstance();
        // Blends last tick and this tick by partialTick, so motion stays smooth between ticks.
        float open = Mth.lerp(partialTick, box.previous, box.animation);

        BakedModel outerFlap = mc.getModelManager().getModel(ModelResourceLocation.standalone(Mixing.id("block/package_flap")));
        for (int side = 0; side < 4; side++) {
            // Sides 0 and 2 use outer flaps and sides 1 and 3 use inner ones. At open 0.7, outer
            // phase clamps to 1 and inner phase is 0.15/0.45, about 0.33.
            boolean outer = side % 2 == 0;
            // Outer flaps open first; inner flaps follow once the outer ones are out of the way.
            float phase = Mth.clamp(outer ? open / 0.55F : (open - 0.55F) / 0.45F, 0F, 1F);
            // Smoothstep easing: a phase of 0.25 becomes 0.15625, while 0.5 stays at 0.5.
            phase = phase * phase * (3F - 2F * phase);
            BakedModel model = outer ? outerFlap : mc.getModelManager().getModel(ModelResourceLocation.standalone(Mixing.id("block/package_flap_inner")));
            pose.pushPose();
            // Outer and inner flaps hinge at slightly different heights just under the top face.
            pose.translate(0.5, (outer ? 15.85D : 15.65D) / 16D, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(90 * side));
            // After turning to the side, this moves 0.375 from the centre, which is 6 pixels and
            // matches the shape's edge at 14.
            pose.translate(0, 0, -0.375);
            // Flaps swing up to 145 degrees for outer flaps and 125 for inner ones, scaled by
            // phase.
            pose.mulPose(Axis.XP.rotationDegrees(-(outer ? 145 : 125) * phase));
            mc.getBlockRenderer().getModelRenderer().renderModel(pose.last(), buffers.getBuffer(RenderType.cutout()),
                    null, model, 1, 1, 1, light, overlay);
            pose.popPose();
        }

        // Items stay hidden until the box is more than 0.15 open.
        if (open <= 0.15) return;
        int total = box.items.stream().mapToInt(ItemStack::getCount).sum();
        // A total of 0 gives 0 samples, so the loop never divides by zero.
        int visible = Math.min(32, total);
        int shown = 0;
        for (int i = 0; i < visible; i++) {
            // Spreads samples evenly over all items. With 64 stored, the targets are 0, 2, 4 and
            // so on. Each target picks the slot whose running count first exceeds it, so slots
            // appear in proportion to their counts.
            int target = i * total / visible;
            ItemStack stack = ItemStack.EMPTY;
            shown = 0;
            for (ItemStack item : box.items) {
                shown += item.getCount();
                if (target < shown) { stack = item; break; }
            }
            if (stack.isEmpty()) continue;
            // Multiplying by 5 mod 9 scatters consecutive samples over the 3x3 grid, with i=1
            // going to cell 5 and i=2 to cell 1. A new layer starts every nine samples, so 32
            // samples use layers 0 to 3.
            int column = i * 5 % 9, layer = i / 9;
            pose.pushPose();
            pose.translate(0.26 + column % 3 * 0.24, 0.23 + layer * 0.19, 0.26 + column / 3 * 0.24);
            // Yaw and tilt come from the index, so each item keeps the same pose every frame. i is
            // also passed as the render seed.
            pose.mulPose(Axis.YP.rotationDegrees(i * 137 % 360));
            pose.mulPose(Axis.XP.rotationDegrees(72 + i % 3 * 7));
            pose.scale(0.24F, 0.24F, 0.24F);
            mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, light, overlay,
                    pose, buffers, box.getLevel(), i);
            pose.popPose();
        }
    }

    /**
     * Boxes are drawn from up to 32 blocks away.
     */
    @Override public int getViewDistance() { return 32; }

    /**
     * Uses the entity's enlarged bounds so open flaps are not culled.
     */
    @Override public AABB getRenderBoundingBox(PackageEntity box) { return box.getRenderBoundingBox(); }
}
