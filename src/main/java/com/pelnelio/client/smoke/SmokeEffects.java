/*
 * Holds the client-side motion and particle state for smoking. Each client tick advances a lift
 * value between 0 and 1 for every player. Renderers read it, interpolated and eased, to move the
 * arm and item toward the mouth. Each tick also counts down exhale puffs emitted at the lips.
 * Renderers call the capture methods with their current pose; these map the item tip into world
 * space using matrices saved at AFTER_SKY and spawn throttled ember particles there. State is
 * keyed by entity id, pruned each tick for entities that have left the level, and cleared on
 * logout.
 */
package com.pelnelio.client.smoke;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.smoke.Smoke;
import com.pelnelio.smoke.SmokeItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class SmokeEffects {
    /**
     * Per-entity state: lift for the previous and current tick, the exhale countdown, and the arm
     * that was last used to puff.
     */
    private static class Motion {
        float old;
        float lift;
        int exhale;
        HumanoidArm arm = HumanoidArm.RIGHT;
    }

    private static final Map<Integer, Motion> MOTION = new HashMap<>();
    /**
     * Game tick of each entity's last ember, read by emitNow for throttling.
     */
    private static final Map<Integer, Long> LAST_EMBER = new HashMap<>();
    private static final Matrix4f VIEW_TO_WORLD = new Matrix4f();
    private static final Matrix4f CLIP_TO_WORLD = new Matrix4f();

    private SmokeEffects() {}

    @SubscribeEvent
    public static void worldView(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        // Inverts the level pose so that a view-space point becomes a world offset relative to the
        // camera.
        VIEW_TO_WORLD.set(event.getPoseStack().last().pose()).invert();
        // Inverse of projection times model-view, used to unproject clip-space points that come
        // from the hand renderer.
        CLIP_TO_WORLD.set(event.getProjectionMatrix()).mul(event.getModelViewMatrix()).invert();
    }

    private static boolean puffing(LivingEntity entity) {
        return entity.isUsingItem() && entity.getUseItem().getItem() instanceof SmokeItem;
    }

    // Throttles ember particles per entity: faster while puffing, slower when just held
    private static boolean emitNow(LivingEntity entity, boolean puff, boolean inMouth) {
        long tick = Minecraft.getInstance().level.getGameTime();
        // The period is 2 ticks while puffing, MOUTH_SMOKE_INTERVAL while in the mouth, and 10
        // otherwise. For example, with period 10 and the last ember at tick 100, ticks 101–109 are
        // refused and tick 110 emits.
        int period = puff ? 2 : inMouth ? SmokeItem.MOUTH_SMOKE_INTERVAL : 10;
        var last = LAST_EMBER.get(entity.getId());
        // If game time is below the stored tick, as after a time jump backwards, the check fails,
        // so an ember emits at once and the stored tick is reset.
        if (last != null && tick >= last && tick - last < period) return false;
        LAST_EMBER.put(entity.getId(), tick);
        return true;
    }

    // Interpolated lift, eased with smoothstep
    public static float lift(int id, float partial) {
        var m = MOTION.get(id);
        if (m == null) return 0.0F;
        float v = m.old + (m.lift - m.old) * partial;
        // Example: old 0.25, lift 0.375 and partial 0.5 give v = 0.3125, and smoothstep eases that
        // to about 0.232.
        return v * v * (3.0F - 2.0F * v);
    }

    public static float lift(int id, HumanoidArm arm, float partial) {
        var m = MOTION.get(id);
        // Returns 0 for any arm other than the last puffing arm, so only that arm rises.
        return m == null || m.arm != arm ? 0.0F : lift(id, partial);
    }

    public static void exhale(int id) {
        // The countdown starts at 24; the tick loop emits puffs only once it drops below 20. That
        // gives a 4-tick pause followed by 20 ticks of exhaled smoke.
        MOTION.computeIfAbsent(id, k -> new Motion()).exhale = 24;
    }

    public static void captureRenderedTip(LivingEntity entity, ItemStack smoke, PoseStack pose, boolean inMouth) {
        var mc = Minecraft.getInstance();
        // Skips the local player in first person, since FirstPersonSmoke reports that tip through
        // captureFirstPersonTip.
        if (mc.level == null || !SmokeItem.smouldering(smoke) ||
            entity == mc.player && mc.getCameraEntity() == entity && mc.options.getCameraType().isFirstPerson()) return;
        boolean puff = puffing(entity);
        if (!emitNow(entity, puff, inMouth)) return;
        // The tip point (0, tipY, tipZ) in item space is carried through the render pose into view
        // space.
        var local = pose.last().pose().transformPosition(
            new Vector3f(0.0F, (float) SmokeItem.tipY(smoke), (float) SmokeItem.tipZ(smoke)), new Vector3f());
        VIEW_TO_WORLD.transformPosition(local);
        // The camera position is added because the inverted view matrix yields offsets relative to
        // the camera.
        var tip = mc.gameRenderer.getMainCamera().getPosition().add(local.x(), local.y(), local.z());
        spawnEmber(tip, puff ? 2 : 1);
    }

    public static void captureFirstPersonTip(LivingEntity entity, ItemStack smoke, PoseStack pose, boolean inMouth) {
        var mc = Minecraft.getInstance();
        if (mc.level == null || !SmokeItem.smouldering(smoke)) return;
        boolean puff = puffing(entity);
        if (!emitNow(entity, puff, inMouth)) return;
        // Hand rendering uses its own projection; unproject through the world view to get a world position
        var point = new Vector4f(0.0F, (float) SmokeItem.tipY(smoke), (float) SmokeItem.tipZ(smoke), 1.0F);
        pose.last().pose().transform(point);
        // The hand's own projection, current at render time, takes the point to clip space before
        // it is unprojected with the world matrices.
        RenderSystem.getProjectionMatrix().transform(point);
        CLIP_TO_WORLD.transform(point);
        // The perspective divide recovers a camera-relative world position.
        point.div(point.w());
        var tip = mc.gameRenderer.getMainCamera().getPosition().add(point.x(), point.y(), point.z());
        spawnEmber(tip, puff ? 2 : 1);
    }

    private static void spawnEmber(Vec3 tip, int count) {
        var level = Minecraft.getInstance().level;
        if (level == null) return;
        for (int i = 0; i < count; i++) {
            // With count 2, the embers sit at x offsets of -0.0025 and +0.0025; the second is
            // 0.004 higher and rises at 0.011 instead of 0.009.
            level.addParticle(Smoke.PARTICLE, tip.x + (i - (count - 1) * 0.5) * 0.005,
                tip.y + i * 0.004, tip.z, 0.0, 0.009 + i * 0.002, 0.0);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        MOTION.clear();
        LAST_EMBER.clear();
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        // While paused nothing advances, so lift and exhale freeze.
        if (mc.level == null || mc.isPaused()) return;
        // Entries for entities no longer in the level are dropped, which keeps both maps bounded.
        MOTION.keySet().removeIf(id -> mc.level.getEntity(id) == null);
        LAST_EMBER.keySet().removeIf(id -> mc.level.getEntity(id) == null);
        for (var player : mc.level.players()) {
            var m = MOTION.computeIfAbsent(player.getId(), k -> new Motion());
            // The previous lift is saved before the update so that lift(id, partial) can
            // interpolate between ticks.
            m.old = m.lift;
            boolean using = puffing(player);
            if (using) {
                // The arm is updated only while puffing, so the lowering motion continues on the
                // same arm.
                m.arm = player.getUsedItemHand() == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
            }
            // The arm rises only while getTicksUsingItem() is below 32. After that it lowers even if the
            // player is still puffing.
            boolean up = using && player.getTicksUsingItem() < 32;
            // Steps of 0.125 take 8 ticks to go from 0 to 1, and the result is clamped to that
            // range.
            m.lift = Math.max(0.0F, Math.min(1.0F, m.lift + (up ? 0.125F : -0.125F)));

            var forward = player.getLookAngle();
            // The lips point is 0.18 below getEyePosition() and 0.26 along forward.
            var lips = player.getEyePosition().add(0.0, -0.18, 0.0)
                .add(forward.scale(0.26));
            if (m.exhale > 0) {
                m.exhale--;
                if (m.exhale < 20) {
                    // Puffs drift forward at 0.038 per tick plus 15% of the player's own movement.
                    var v = forward.scale(0.038).add(player.getDeltaMovement().scale(0.15));
                    for (int i = 0; i < 3; i++) {
                        // Three particles are spread at x offsets of -0.018, 0 and +0.018, with
                        // the middle one raised by 0.012.
                        mc.level.addParticle(Smoke.PARTICLE, lips.x + (i - 1) * 0.018,
                            lips.y + (i % 2) * 0.012, lips.z, v.x + (i - 1) * 0.003,
                            v.y + 0.003 + i * 0.001, v.z);
                    }
                }
            }
        }
    }
}
