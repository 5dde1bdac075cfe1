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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Client-side per-entity smoke state: lift animation, exhale timer and ember throttling, plus the
 * world matrices used to place embers.
 */
@Mod.EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class SmokeEffects {
    /**
     * old and lift are the previous and current tick values, both in [0,1]. exhale counts ticks
     * down, and arm is the side that last puffed.
     */
    private static class Motion {
        float old;
        float lift;
        int exhale;
        HumanoidArm arm = HumanoidArm.RIGHT;
    }

    /**
     * Keyed by entity id. Ids no longer in the level are evicted each tick, and all entries are
     * cleared on logout.
     */
    private static final Map<Integer, Motion> MOTION = new HashMap<>();
    private static final Map<Integer, Long> LAST_EMBER = new HashMap<>();
    private static final Matrix4f VIEW_TO_WORLD = new Matrix4f();
    private static final Matrix4f CLIP_TO_WORLD = new Matrix4f();

    private SmokeEffects() {}

    @SubscribeEvent
    public static void worldView(RenderLevelStageEvent event) {
        // Captured once per frame at AFTER_SKY, so the inverses hold the world view even while
        // hands are rendered later with another projection.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        VIEW_TO_WORLD.set(event.getPoseStack().m_85850_().m_252922_()).invert();
        CLIP_TO_WORLD.set(event.getProjectionMatrix()).mul(event.getPoseStack().m_85850_().m_252922_()).invert();
    }

    private static boolean puffing(LivingEntity entity) {
        return entity.m_6117_() && entity.m_21211_().m_41720_() instanceof SmokeItem;
    }

    // Throttles ember particles per entity: faster while puffing, slower when just held
    private static boolean emitNow(LivingEntity entity, boolean puff, boolean inMouth) {
        long tick = Minecraft.m_91087_().f_91073_.m_46467_();
        int period = puff ? 2 : inMouth ? 5 : 10;
        var last = LAST_EMBER.get(entity.m_19879_());
        // The tick >= last test means a level time that goes backward emits at once instead of
        // blocking. With period 5 and last 100, ticks 101 to 104 are skipped and tick 105 emits.
        if (last != null && tick >= last && tick - last < period) return false;
        LAST_EMBER.put(entity.m_19879_(), tick);
        return true;
    }

    // Interpolated lift, eased with smoothstep
    public static float lift(int id, float partial) {
        var m = MOTION.get(id);
        if (m == null) return 0.0F;
        float v = m.old + (m.lift - m.old) * partial;
        // Smoothstep: v=0.25 gives 0.15625, v=0.5 gives 0.5, and the ends stay at 0 and 1.
        return v * v * (3.0F - 2.0F * v);
    }

    public static float lift(int id, HumanoidArm arm, float partial) {
        var m = MOTION.get(id);
        // Returns zero for the other arm, so only the arm that last puffed rises.
        return m == null || m.arm != arm ? 0.0F : lift(id, partial);
    }

    public static void exhale(int id) {
        // With 24 ticks, the first 4 emit nothing, then smoke leaves the lips for 20 ticks.
        MOTION.computeIfAbsent(id, k -> new Motion()).exhale = 24;
    }

    public static void captureRenderedTip(LivingEntity entity, ItemStack smoke, PoseStack pose, boolean inMouth) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !SmokeItem.smouldering(smoke) ||
            entity == mc.f_91074_ && mc.m_91288_() == entity && mc.f_91066_.m_92176_().m_90612_()) return;
        boolean puff = puffing(entity);
        if (!emitNow(entity, puff, inMouth)) return;
        var local = pose.m_85850_().m_252922_().transformPosition(
            new Vector3f(0.0F, (float) SmokeItem.tipY(smoke), (float) SmokeItem.tipZ(smoke)), new Vector3f());
        // The pose is camera-relative. The inverse view turns it into an offset that is then added
        // to the camera position.
        VIEW_TO_WORLD.transformPosition(local);
        var tip = mc.f_91063_.m_109153_().m_90583_().m_82520_(local.x(), local.y(), local.z());
        spawnEmber(tip, puff ? 2 : 1);
    }

    public static void captureFirstPersonTip(LivingEntity entity, ItemStack smoke, PoseStack pose, boolean inMouth) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !SmokeItem.smouldering(smoke)) return;
        boolean puff = puffing(entity);
        if (!emitNow(entity, puff, inMouth)) return;
        // Hand rendering uses its own projection; unproject through the world view to get a world position
        var point = new Vector4f(0.0F, (float) SmokeItem.tipY(smoke), (float) SmokeItem.tipZ(smoke), 1.0F);
        pose.m_85850_().m_252922_().transform(point);
        // Applies the current hand projection, then CLIP_TO_WORLD undoes the world projection and
        // view. The divide by w finishes the unprojection.
        RenderSystem.getProjectionMatrix().transform(point);
        CLIP_TO_WORLD.transform(point);
        point.div(point.w());
        var tip = mc.f_91063_.m_109153_().m_90583_().m_82520_(point.x(), point.y(), point.z());
        spawnEmber(tip, puff ? 2 : 1);
    }

    private static void spawnEmber(Vec3 tip, int count) {
        var level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        for (int i = 0; i < count; i++) {
            // Particles spread around the tip. With count 2, the x offsets are -0.0025 and
            // +0.0025, and the second particle starts 0.004 higher and rises faster.
            level.m_7106_(Smoke.PARTICLE.get(), tip.f_82479_ + (i - (count - 1) * 0.5) * 0.005,
                tip.f_82480_ + i * 0.004, tip.f_82481_, 0.0, 0.009 + i * 0.002, 0.0);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        MOTION.clear();
        LAST_EMBER.clear();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.m_91104_()) return;
        // Evicts state for entities that left the level, so stale ids do not pile up.
        MOTION.keySet().removeIf(id -> mc.f_91073_.m_6815_(id) == null);
        LAST_EMBER.keySet().removeIf(id -> mc.f_91073_.m_6815_(id) == null);
        for (var player : mc.f_91073_.m_6907_()) {
            var m = MOTION.computeIfAbsent(player.m_19879_(), k -> new Motion());
            m.old = m.lift;
            boolean using = puffing(player);
            if (using) {
                m.arm = player.m_7655_() == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
            }
            // The arm rises only while m_21252_() is below 32. After that it lowers even if the
            // player is still puffing.
            boolean up = using && player.m_21252_() < 32;
            // Lift moves 0.125 per tick and is clamped to [0,1], so a full rise or fall takes 8
            // ticks.
            m.lift = Math.max(0.0F, Math.min(1.0F, m.lift + (up ? 0.125F : -0.125F)));

            var forward = player.m_20154_();
            // The lips point is 0.18 below m_146892_() and 0.26 along forward.
            var lips = player.m_146892_().m_82520_(0.0, -0.18, 0.0)
                .m_82549_(forward.m_82490_(0.26));
            if (m.exhale > 0) {
                m.exhale--;
                if (m.exhale < 20) {
                    // Three particles start at x offsets -0.018, 0 and +0.018. They drift 0.038
                    // along forward plus 15% of the player's motion.
                    var v = forward.m_82490_(0.038).m_82549_(player.m_20184_().m_82490_(0.15));
                    for (int i = 0; i < 3; i++) {
                        mc.f_91073_.m_7106_(Smoke.PARTICLE.get(), lips.f_82479_ + (i - 1) * 0.018,
                            lips.f_82480_ + (i % 2) * 0.012, lips.f_82481_, v.f_82479_ + (i - 1) * 0.003,
                            v.f_82480_ + 0.003 + i * 0.001, v.f_82481_);
                    }
                }
            }
        }
    }
}
