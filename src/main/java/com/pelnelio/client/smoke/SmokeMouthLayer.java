package com.pelnelio.client.smoke;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.smoke.SmokeItem;
import com.pelnelio.smoke.SmokeNetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only layer that draws the smoke each player holds in the mouth, as last received through
 * SmokeNetwork.Mouth.
 */
@Mod.EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public class SmokeMouthLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Keyed by entity id. An empty stack is never stored; an empty update removes the entry
     * instead.
     */
    private static final Map<Integer, ItemStack> MOUTH = new ConcurrentHashMap<>();

    public SmokeMouthLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    public static void receive(SmokeNetwork.Mouth state) {
        if (state.smoke().m_41619_()) MOUTH.remove(state.entityId());
        else MOUTH.put(state.entityId(), state.smoke());
    }

    public static ItemStack mouth(int entityId) {
        // Unknown ids give the empty stack and never null, so callers only test for emptiness.
        return MOUTH.getOrDefault(entityId, ItemStack.f_41583_);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Cleared on logout so ids from one session cannot match entities in the next.
        MOUTH.clear();
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                       AbstractClientPlayer player, float limbSwing, float limbAmount, float partial, float age,
                       float yaw, float pitch) {
        var smoke = mouth(player.m_19879_());
        if (smoke.m_41619_() || player.m_20145_()) return;
        // While puffing, the smoke is drawn by the hand layer instead
        if (player.m_6117_() && player.m_21211_().m_41720_() instanceof SmokeItem) {
            return;
        }
        pose.m_85836_();
        m_117386_().f_102808_.m_104299_(pose);
        // Same offset as the mouth transform in SmokeAnimation.renderHand, so a smoke moving
        // between hand and mouth lines up.
        pose.m_85837_(0.055, -0.125, -0.469375);
        SmokeAnimation.upright(pose);
        SmokeEffects.captureRenderedTip(player, smoke, pose, true);
        Minecraft.m_91087_().m_91291_().m_269128_(smoke, ItemDisplayContext.NONE, light,
            OverlayTexture.f_118083_, pose, buffers, player.m_9236_(), 0);
        pose.m_85849_();
    }
}
