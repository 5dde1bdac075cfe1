/*
 * Client setup and per-entity morph rendering for the mixing content. The outer class, on the mod
 * bus, registers block entity renderers, cutout layers and extra standalone models. The nested
 * Heads class, on the game bus, keeps a PlayerMorph per player and villager and ticks it from four
 * effects each unpaused client tick. Around each render it pushes a pose, applies transform and
 * scales model parts, then pops the pose and resets the parts afterwards.
 */
package com.pelnelio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.mixing.PlayerMorph;
import com.pelnelio.render.ChemicalStationRenderer;
import com.pelnelio.render.MixingTableRenderer;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MixingClient {
    /**
     * Rotates about the Z axis around a pivot at half the scaled height (plus 0.1), then scales,
     * with width used on X and Z. PoseStack applies later steps to vertices first, so the model is
     * scaled before it is rotated; bodyHeight 1.8 and height 2 give a pivot of 1.9.
     */
    public static void transform(PoseStack pose, PlayerMorph morph, float partialTick, float bodyHeight) {
        float height = morph.height(partialTick);
        float width = morph.width(partialTick);
        float pivot = (bodyHeight + 0.1f) * height / 2f;
        pose.translate(0f, pivot, 0f);
        pose.mulPose(Axis.ZP.rotationDegrees(morph.angle(partialTick)));
        pose.translate(0f, -pivot, 0f);
        pose.scale(width, height, width);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Mixing.TABLE_ENTITY, MixingTableRenderer::new);
        event.registerBlockEntityRenderer(Mixing.CHEMICAL_ENTITY, ChemicalStationRenderer::new);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Render layers are set inside enqueueWork so they run on the main thread, not the
        // parallel setup thread.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(Mixing.CHEMICAL_STATION, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(Mixing.TABLE, RenderType.cutout());
        });
    }

    @SubscribeEvent
    public static void models(ModelEvent.RegisterAdditional event) {
        // Registered as standalone models so they are baked and loadable by id: three chemical
        // station parts and five mixing table parts.
        event.register(ModelResourceLocation.standalone(Mixing.id("block/chemical_liquid")));
        event.register(ModelResourceLocation.standalone(Mixing.id("block/chemical_glass")));
        event.register(ModelResourceLocation.standalone(Mixing.id("block/chemical_acid")));
        for (String part : new String[]{"blades", "shaft", "liquid", "liquid_banana", "liquid_inverted"}) {
            event.register(ModelResourceLocation.standalone(Mixing.id("block/mixing_table_" + part)));
        }
    }

    @EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
    public static final class Heads {
        /**
         * Weak keys let unloaded entities drop out once nothing else references them; tick also
         * prunes them explicitly.
         */
        private static final Map<LivingEntity, PlayerMorph> MORPHS = new WeakHashMap<>();

        /**
         * Creates a new morph on first use, so callers always get one, even for entities tick has
         * not yet seen.
         */
        public static PlayerMorph morph(LivingEntity entity) {
            return MORPHS.computeIfAbsent(entity, ignored -> new PlayerMorph());
        }

        @SubscribeEvent
        public static void tick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            // With no level, every morph is dropped so a new world starts empty.
            if (minecraft.level == null) {
                MORPHS.clear();
            } else if (!minecraft.isPaused()) {
                // Entries from another level or already removed are pruned before ticking, so they
                // stop being updated.
                MORPHS.keySet().removeIf(entity -> entity.level() != minecraft.level || entity.isRemoved());
                for (var player : minecraft.level.players()) {
                    MORPHS.computeIfAbsent(player, ignored -> new PlayerMorph()).tick(player.hasEffect(Mixing.BLOATING),
                            player.hasEffect(Mixing.ELONGATION), player.hasEffect(Mixing.INVERSION),
                            player.hasEffect(Mixing.MUTATION));
                }
                // Villagers are ticked only while in the rendered entity list; every player in the
                // level is ticked.
                for (var entity : minecraft.level.entitiesForRendering()) {
                    if (entity instanceof Villager villager) {
                        morph(villager).tick(villager.hasEffect(Mixing.BLOATING), villager.hasEffect(Mixing.ELONGATION),
                                villager.hasEffect(Mixing.INVERSION), villager.hasEffect(Mixing.MUTATION));
                    }
                }
            }
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void villagerBefore(RenderLivingEvent.Pre<?, ?> event) {
            if (!(event.getEntity() instanceof Villager)) {
                return;
            }
            PlayerMorph morph = morph(event.getEntity());
            // Pushed here and popped in villagerAfter. Every Pre must be matched by its Post or
            // the pose stack stays unbalanced, so LOWEST priority lets other listeners cancel first.
            event.getPoseStack().pushPose();
            transform(event.getPoseStack(), morph, event.getPartialTick(), event.getEntity().getBbHeight());
            if (event.getRenderer().getModel() instanceof HeadedModel model) {
                // Scales the head of any HeadedModel by the morph's head factor; villagerAfter
                // resets it.
                scale(model.getHead(), morph.head(event.getPartialTick()));
            }
        }

        @SubscribeEvent
        public static void villagerAfter(RenderLivingEvent.Post<?, ?> event) {
            if (!(event.getEntity() instanceof Villager)) {
                return;
            }
            // The model belongs to the renderer and is reused for the next villager, so the head
            // scale goes back to 1 after the pose is popped.
            event.getPoseStack().popPose();
            if (event.getRenderer().getModel() instanceof HeadedModel model) {
                scale(model.getHead(), 1f);
            }
        }

        private static void scale(ModelPart part, float scale) {
            part.xScale = scale;
            part.yScale = scale;
            part.zScale = scale;
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void before(RenderPlayerEvent.Pre event) {
            // Uses the same map as Heads.tick, so a player rendered before its first tick gets a
            // fresh morph.
            PlayerMorph morph = MORPHS.computeIfAbsent(event.getEntity(), ignored -> new PlayerMorph());
            float partial = event.getPartialTick();
            float headScale = morph.head(partial);
            PoseStack pose = event.getPoseStack();
            pose.pushPose();
            transform(pose, morph, partial, event.getEntity().getBbHeight());
            float mutation = morph.mutation(partial);
            // Mutation enlarges the left arm more than the right: at mutation 0.5 the left arm and
            // sleeve scale by 1.4 and the right by 1.1.
            scale(event.getRenderer().getModel().leftArm, 1f + 0.8f * mutation);
            scale(event.getRenderer().getModel().leftSleeve, 1f + 0.8f * mutation);
            scale(event.getRenderer().getModel().rightArm, 1f + 0.2f * mutation);
            scale(event.getRenderer().getModel().rightSleeve, 1f + 0.2f * mutation);
            // Head and hat share one factor so the hat layer stays on the head.
            scale(event.getRenderer().getModel().head, headScale);
            scale(event.getRenderer().getModel().hat, headScale);
        }

        @SubscribeEvent
        public static void after(RenderPlayerEvent.Post event) {
            // Pops the pose pushed in before and puts every scaled part back to 1, since the
            // renderer's model is reused for other players.
            event.getPoseStack().popPose();
            scale(event.getRenderer().getModel().leftArm, 1f);
            scale(event.getRenderer().getModel().leftSleeve, 1f);
            scale(event.getRenderer().getModel().rightArm, 1f);
            scale(event.getRenderer().getModel().rightSleeve, 1f);
            scale(event.getRenderer().getModel().head, 1f);
            scale(event.getRenderer().getModel().hat, 1f);
        }
    }
}
