/*
 * Checks the client visuals of the mod's effects by driving the host's client by hand: effects are
 * put on the server's player, whose updates reach the client's player, or on a villager that
 * exists only on the client; the client is ticked so fades advance; then the HUD, the level frame,
 * entity renderers, the camera and block models are drawn and inspected. HUD checks read a
 * GuiGraphics's recorded calls, frame checks read which post passes drew into which render target
 * and their uniforms, and entity checks use a recording buffer source. Every test removes its
 * effects in a finally block and ticks at least 80 times, so fades are back at zero for the next
 * test.
 */
package com.pelnelio.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelnelio.Launch;
import com.pelnelio.block.ModBlocks;
import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.HostLauncher;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** The client visuals, each drawn through the host's own frame, HUD and renderers. */
class VisualsTest {
    /** The launcher's start connects the client: its level and local player. */
    private static final HostLauncher.Started GAME = Launch.game();
    /**
     * The client singleton whose options, renderers and local player every test works on.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /** Client ticks; 80 take every fade from one end to the other. */
    private static void ticks(int n) { for (int i = 0; i < n; i++) MC.tick(); }

    /** The effect on the server's player, whose packets give it to the client's player (or on a client-only entity). */
    private static void give(LivingEntity entity, MobEffectInstance effect) { (entity == MC.player ? GAME.player() : entity).addEffect(effect); }

    /**
     * Removes through the same route give uses, so the client player's effect is cleared from the
     * server side.
     */
    private static void take(LivingEntity entity, Holder<MobEffect> effect) { (entity == MC.player ? GAME.player() : entity).removeEffect(effect); }

    /**
     * Renders the whole HUD once at a full partial tick; the returned graphics holds the recorded
     * calls.
     */
    private static GuiGraphics hud() {
        GuiGraphics graphics = new GuiGraphics(MC, MC.renderBuffers().bufferSource());
        MC.gui.render(graphics, DeltaTracker.ONE);
        return graphics;
    }

    /** The alpha of the first recorded gradient whose start colour ends in rgb, or -1. */
    private static int alpha(GuiGraphics graphics, String rgb) {
        for (String entry : graphics.drawn) {
            String[] part = entry.split(" ");
            if (part[0].equals("gradient") && part[2].endsWith(rgb)) return (int) (Long.parseLong(part[2], 16) >>> 24);
        }
        return -1;
    }

    /**
     * The first float of the named uniform in the pass's shader.
     */
    private static float uniform(PostPass pass, String name) { return pass.getEffect().safeGetUniform(name).values()[0]; }

    @Test
    void tripOverlayFovAndBreathingShaderFollowTheHigh() {
        LocalPlayer local = MC.player;
        RenderTarget main = MC.getMainRenderTarget();
        try {
            // A plain high widens the view and drives the shader's vivid fade, but draws no trip overlay.
            give(local, new MobEffectInstance(ModEffects.HIGH_HOLDER, 2000, 0));
            // Forty ticks is half of the 80-tick fade, which is why Vivid reads 0.5 below.
            ticks(40);
            // No gradient: the trip overlay is not drawn at amplifier 0.
            assertEquals(0, hud().count("gradient"));
            assertEquals(1.0125F, local.getFieldOfViewModifier(), 1e-4F);
            // Emptied so only passes from this one frame are recorded.
            main.drawnBy.clear();
            MC.gameRenderer.renderLevel(DeltaTracker.ONE);
            // The opaque copy is the first pass drawn into the main target; the breathing pass is
            // the last one drawn into the copy's input target.
            PostPass copy = main.drawnBy.get(0);
            PostPass breath = copy.inTarget.drawnBy.get(copy.inTarget.drawnBy.size() - 1);
            assertEquals("pelnelio:opaque_copy", copy.getName());
            assertEquals("pelnelio:breathing", breath.getName());
            assertEquals(0.5F, uniform(breath, "Vivid"), 1e-4F);
            // Strength stays at zero at amplifier 0.
            assertEquals(0.0F, uniform(breath, "Strength"), 1e-4F);

            // Amplifier 1 trips: the overlay's alpha and the breathing strength follow the fade.
            give(local, new MobEffectInstance(ModEffects.HIGH_HOLDER, 2000, 1));
            ticks(20);
            // After 20 ticks the overlay is faint; after 20 more its alpha has grown and two
            // gradients are drawn.
            int weak = alpha(hud(), "");
            ticks(20);
            GuiGraphics strong = hud();
            assertEquals(2, strong.count("gradient"));
            assertTrue(weak > 0 && alpha(strong, "") > weak, weak + " then " + alpha(strong, ""));
            MC.gameRenderer.renderLevel(DeltaTracker.ONE);
            // At amplifier 1 the breathing strength reaches 0.5 and the vivid fade is full at 1.
            assertEquals(0.5F, uniform(breath, "Strength"), 1e-4F);
            assertEquals(1.0F, uniform(breath, "Vivid"), 1e-4F);

            // Worn off: nothing drawn, no pass run, the view back to normal.
            take(local, ModEffects.HIGH_HOLDER);
            // Ninety ticks, more than the 80-tick fade, so every fade has reached zero.
            ticks(90);
            assertEquals(0, hud().count("gradient"));
            main.drawnBy.clear();
            MC.gameRenderer.renderLevel(DeltaTracker.ONE);
            // No post pass drew into the main target at all once the high is gone.
            assertTrue(main.drawnBy.isEmpty());
            assertEquals(1.0F, local.getFieldOfViewModifier(), 1e-6F);
        } finally {
            take(local, ModEffects.HIGH_HOLDER);
            // Eighty client ticks bring every fade back to zero for the next test.
            ticks(80);
        }
    }

    @Test
    void crystalAndStimulantHalosFollowTheirEffects() {
        LocalPlayer local = MC.player;
        try {
            give(local, new MobEffectInstance(Mixing.CRYSTAL_FOCUS, 2000, 0));
            ticks(40);
            GuiGraphics crystal = hud();
            // After 40 ticks the crystal halo's alpha is 29, allowing one off for rounding, drawn
            // with 32 fill calls; no stimulant halo yet.
            assertEquals(29, alpha(crystal, "c3e9ff"), 1);
            assertEquals(32, crystal.count("fill"));
            assertEquals(-1, alpha(crystal, "b6e6ff"));
            give(local, new MobEffectInstance(Mixing.STIMULANT, 2000, 0));
            ticks(20);
            GuiGraphics both = hud();
            // Twenty ticks later the crystal halo has kept rising to 43 and the stimulant halo, 20
            // ticks in, shows at 13.
            assertEquals(43, alpha(both, "c3e9ff"), 1);
            assertEquals(13, alpha(both, "b6e6ff"), 1);
            // Hidden HUD: no halo.
            MC.options.hideGui = true;
            // With the HUD hidden no fill is recorded at all.
            assertEquals(0, hud().count("fill"));
        } finally {
            MC.options.hideGui = false;
            take(local, Mixing.CRYSTAL_FOCUS);
            take(local, Mixing.STIMULANT);
            ticks(80);
        }
        // After the finally block's removal and 80 ticks, the crystal halo is gone.
        assertEquals(-1, alpha(hud(), "c3e9ff"));
    }

    @Test
    void highEyesLayerDrawsOnEverySkinOnlyWithHigh() {
        LocalPlayer local = MC.player;
        // The eyes render type built from the overlay texture; the check is whether a renderer
        // asks for it.
        RenderType eyes = RenderType.eyes(ResourceLocation.fromNamespaceAndPath("pelnelio", "textures/entity/high_eyes_overlay.png"));
        try {
            for (boolean high : new boolean[]{false, true}) {
                if (high) give(local, new MobEffectInstance(ModEffects.HIGH_HOLDER, 200, 0));
                // Every player-skin renderer the dispatcher holds draws the local player, so the
                // layer must be present on each of them.
                for (EntityRenderer<?> renderer : MC.getEntityRenderDispatcher().getSkinMap().values()) {
                    MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
                    ((PlayerRenderer) renderer).render(local, 0.0F, 1.0F, new PoseStack(), buffers, 0xF000F0);
                    // The eyes type is requested only when the player has the high effect.
                    assertEquals(high, buffers.requested.contains(eyes));
                }
            }
        } finally {
            take(local, ModEffects.HIGH_HOLDER);
        }
    }

    /** Records the render types asked for and the highest vertex drawn with each. */
    private static final class Drawn implements MultiBufferSource {
        final List<RenderType> types = new ArrayList<>();
        final Map<RenderType, Float> top = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            types.add(type);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    // Keeps, per render type, the largest y of any vertex drawn with it, so the
                    // body's height can be compared.
                    top.merge(type, y, Math::max);
                    return this;
                }
            };
        }

        /**
         * The first render type asked for is taken as the body's, and its highest vertex as its
         * height.
         */
        float body() { return top.get(types.get(0)); }

        /**
         * Detected by the render type's name, since the shell is drawn with a translucent emissive
         * type.
         */
        boolean glows() { return types.stream().anyMatch(t -> t.toString().startsWith("entity_translucent_emissive")); }
    }

    private static Drawn draw(LivingEntity entity) {
        Drawn drawn = new Drawn();
        PoseStack pose = new PoseStack();
        // The entity is drawn at the origin with no rotation at a full partial tick.
        MC.getEntityRenderDispatcher().render(entity, 0, 0, 0, 0.0F, 1.0F, pose, drawn, 0xF000F0);
        // clear reports whether only the base entry remains, meaning every push during the drawing
        // was popped.
        assertTrue(pose.clear(), "pose stack balanced");
        return drawn;
    }

    @Test
    void bodyMorphAndMutationGlowFollowTheEffectsOnPlayersAndVillagers() {
        LocalPlayer local = MC.player;
        // Made on the client's level and added there only, so the renderer can draw it but the
        // server never sees it.
        Villager villager = EntityType.VILLAGER.create(MC.level);
        villager.moveTo(9005.5, 64, 0.5, 0.0F, 0.0F);
        MC.level.addFreshEntity(villager);
        try {
            for (LivingEntity entity : List.of(local, villager)) {
                Drawn plain = draw(entity);
                assertFalse(plain.glows());
                give(entity, new MobEffectInstance(Mixing.ELONGATION, 2000, 0));
                give(entity, new MobEffectInstance(Mixing.MUTATION, 2000, 0));
                // Eighty ticks bring the stretch and mutation fades to full.
                ticks(80);
                // Full stretch and mutation: 1 + 0.75 + 0.35 times as tall, with the glowing shell.
                Drawn morphed = draw(entity);
                assertEquals(2.1F * plain.body(), morphed.body(), 1e-3F);
                assertTrue(morphed.glows());
                take(entity, Mixing.ELONGATION);
                take(entity, Mixing.MUTATION);
            }
            // Another listener that cancels the villager's render leaves the pose stack balanced.
            Consumer<RenderLivingEvent.Pre> hide = event -> event.setCanceled(event.getEntity() == villager);
            NeoForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RenderLivingEvent.Pre.class, hide);
            try {
                draw(villager);
            } finally {
                // Unregistered in finally, so later renders in the game are not cancelled.
                NeoForge.EVENT_BUS.unregister(hide);
            }
            // The shared model parts are back to size after each drawing.
            PlayerRenderer renderer = (PlayerRenderer) MC.getEntityRenderDispatcher().getRenderer(local);
            // The renderer's model parts are shared by every player it draws, so a scale left on
            // them would distort later drawings.
            assertEquals(1.0F, renderer.getModel().leftArm.xScale);
            assertEquals(1.0F, renderer.getModel().head.yScale);
        } finally {
            take(local, Mixing.ELONGATION);
            take(local, Mixing.MUTATION);
            villager.discard();
            ticks(80);
        }
    }

    @Test
    void morphedEyeSurvivesCameraSetup() {
        LocalPlayer local = MC.player;
        Camera camera = MC.gameRenderer.getMainCamera();
        try {
            give(local, new MobEffectInstance(Mixing.ELONGATION, 2000, 0));
            ticks(80);
            MC.gameRenderer.renderLevel(DeltaTracker.ONE);
            // At full stretch the first-person eye sits at 1.75 times the normal eye height above
            // the feet.
            assertEquals(local.getY() + 1.75 * local.getEyeHeight(), camera.getPosition().y, 1e-3);
            // Halfway inverted: the view rolls a quarter turn.
            give(local, new MobEffectInstance(Mixing.INVERSION, 2000, 0));
            // Forty ticks is half of the 80-tick inversion fade, a roll of 90 degrees.
            ticks(40);
            MC.gameRenderer.renderLevel(DeltaTracker.ONE);
            assertEquals(90.0F, camera.getRoll(), 1e-3F);
            // Third person keeps the normal camera.
            MC.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            MC.gameRenderer.renderLevel(DeltaTracker.ONE);
            // In third person the eye is at its normal height and there is no roll, though both
            // effects are still on.
            assertEquals(local.getY() + local.getEyeHeight(), camera.getPosition().y, 1e-6);
            assertEquals(0.0F, camera.getRoll());
        } finally {
            // The camera mode is restored first so later tests render in first person.
            MC.options.setCameraType(CameraType.FIRST_PERSON);
            take(local, Mixing.ELONGATION);
            take(local, Mixing.INVERSION);
            ticks(80);
        }
    }

    /** As the chunk compiler draws a block: the model, its data at the position, then its quads. */
    private static List<BakedQuad> quads(BlockPos pos) {
        BlockState state = MC.level.getBlockState(pos);
        BakedModel model = MC.getBlockRenderer().getBlockModel(state);
        ModelData data = model.getModelData(MC.level, pos, state, ModelData.EMPTY);
        // Quads for no particular side, with the chunk render type the block would be compiled in.
        return model.getQuads(state, null, RandomSource.create(), data, ItemBlockRenderTypes.getChunkRenderType(state));
    }

    /** A block set on the server, near its player, whose client the block update then reaches. */
    private static void place(BlockPos pos, BlockState state) { GAME.level().setBlock(pos, state, 3); }

    @Test
    void coveredKushCropDrawsItsShortModel() {
        BlockPos pos = new BlockPos(40, 64, 0);
        CropBlock crop = (CropBlock) ModBlocks.OG_KUSH_CROP;
        // The short stage-3 model's quad list; the checks compare list identity, so a match means
        // the crop's model handed back exactly these quads.
        List<BakedQuad> stage3 = MC.getModelManager().getModel(ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath("pelnelio", "block/og_kush_stage3_short"))).getQuads(null, null, null);
        try {
            place(pos.below(), Blocks.FARMLAND.defaultBlockState());
            place(pos, crop.getStateForAge(3));
            // The crop is compiled in the cutout layer.
            assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(MC.level.getBlockState(pos)));
            // Uncovered, the stage-3 crop draws its normal tall model.
            assertNotSame(stage3, quads(pos));
            // A grow lamp above covers it (in the dark, a stone there would uproot it).
            place(pos.above(), ModBlocks.GROW_LAMP.defaultBlockState());
            assertSame(stage3, quads(pos));
            // A seedling has no short model: it stays tall even when covered.
            place(pos, crop.getStateForAge(0));
            assertNotSame(stage3, quads(pos));
        } finally {
            // Clears the lamp above, the crop and the farmland below, from top to bottom.
            for (int dy = 1; dy >= -1; dy--) place(pos.above(dy), Blocks.AIR.defaultBlockState());
        }
    }
}
