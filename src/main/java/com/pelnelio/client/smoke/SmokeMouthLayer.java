/*
 * Keeps a client-side map from entity id to the smoke item in that entity's mouth. The map is
 * filled from SmokeNetwork.Mouth messages and cleared on logout. As a render layer, it draws that
 * item at each player's head. FirstPersonSmoke reads the same map through mouth to draw the local
 * player's own mouth item.
 */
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public class SmokeMouthLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Empty stacks are never stored; an absent key means nothing is in that entity's mouth.
     */
    private static final Map<Integer, ItemStack> MOUTH = new ConcurrentHashMap<>();

    public SmokeMouthLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    public static void receive(SmokeNetwork.Mouth state) {
        // An empty stack in the message acts as a removal of the entry.
        if (state.smoke().isEmpty()) MOUTH.remove(state.entityId());
        else MOUTH.put(state.entityId(), state.smoke());
    }

    public static ItemStack mouth(int entityId) {
        // Returns ItemStack.EMPTY rather than null, so callers test isEmpty.
        return MOUTH.getOrDefault(entityId, ItemStack.EMPTY);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        MOUTH.clear();
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light,
                       AbstractClientPlayer player, float limbSwing, float limbAmount, float partial, float age,
                       float yaw, float pitch) {
        var smoke = mouth(player.getId());
        // Invisible players show no mouth smoke.
        if (smoke.isEmpty() || player.isInvisible()) return;
        // While puffing, the smoke is drawn by the hand layer instead
        if (player.isUsingItem() && player.getUseItem().getItem() instanceof SmokeItem) {
            return;
        }
        pose.pushPose();
        getParentModel().head.translateAndRotate(pose);
        // The same head-space offset that SmokeAnimation.renderHand blends toward for the right
        // arm, so the item does not jump when puffing starts or stops on that side.
        pose.translate(0.055, -0.125, -0.469375);
        SmokeAnimation.upright(pose);
        // True selects the MOUTH_SMOKE_INTERVAL ember period.
        SmokeEffects.captureRenderedTip(player, smoke, pose, true);
        Minecraft.getInstance().getItemRenderer().renderStatic(smoke, ItemDisplayContext.NONE, light,
            OverlayTexture.NO_OVERLAY, pose, buffers, player.level(), 0);
        pose.popPose();
    }
}
