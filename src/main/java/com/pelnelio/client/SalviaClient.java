/*
 * Replaces how entities under the dream effect are drawn: their normal render is cancelled at
 * highest priority and one of eight forms is drawn in its place, picked by the effect amplifier
 * modulo 8. Forms 0 to 3 are a single block, and forms 4 to 7 are a cached vanilla mob given the
 * entity's pose. The rendering flag stops the disguise's own render events from being taken over
 * again, and a per-tick pass prunes the cache. The local player's hands are hidden under dream,
 * the visions effect draws tinted edge bands after the hotbar, and a nested mod-bus class sets the
 * crop's render layer.
 */
package com.pelnelio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelnelio.salvia.Salvia;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Salvia client effects: entities under the dream effect are drawn as a block or a mob chosen by the
 * effect's amplifier, first-person hands are hidden, and the visions effect tints the screen edges.
 */
@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class SalviaClient {
    /**
     * form holds the value the entity was built for, so draw can tell when a cached mob no longer
     * matches.
     */
    private record Disguise(int form, Entity entity) {
    }

    /**
     * Weak keys let an entry go once nothing else holds the source entity; the tick pass below
     * also removes entries directly.
     */
    private static final Map<LivingEntity, Disguise> DISGUISES = new WeakHashMap<>();

    /** Set while a disguise is drawn, so its own render events are not disguised again. */
    private static boolean rendering;

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, as after leaving a world, every cached disguise is dropped.
        if (mc.level == null) {
            DISGUISES.clear();
            return;
        }
        // Drop entries for entities that left the level, lost the dream effect or were removed.
        DISGUISES.keySet().removeIf(e -> e.level() != mc.level
                || !e.hasEffect(Salvia.DREAM) || e.isRemoved());
    }

    /** Cancels the dreaming entity's normal render and draws its disguise instead. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void player(RenderPlayerEvent.Pre event) {
        // Invisible entities are left to the normal renderer; cancelling after drawing stops the
        // regular player model from also being drawn.
        if (event.getEntity().hasEffect(Salvia.DREAM) && !rendering && !event.getEntity().isInvisible()) {
            draw(event.getEntity(), event.getPoseStack(), event.getMultiBufferSource(),
                    event.getPackedLight(), event.getPartialTick());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mob(RenderLivingEvent.Pre<?, ?> event) {
        // The same replacement for every other living entity; the rendering flag keeps the
        // disguise mob's own render pass from reaching draw.
        if (event.getEntity().hasEffect(Salvia.DREAM) && !rendering && !event.getEntity().isInvisible()) {
            draw(event.getEntity(), event.getPoseStack(), event.getMultiBufferSource(),
                    event.getPackedLight(), event.getPartialTick());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void hands(RenderHandEvent event) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Cancelled for each hand, so neither first-person hand is drawn while dreaming.
        if (player != null && player.hasEffect(Salvia.DREAM)) {
            event.setCanceled(true);
        }
    }

    private static void draw(LivingEntity source, PoseStack pose, MultiBufferSource buffers,
                             int light, float partialTick) {
        // getEffect is non-null here because both callers check hasEffect first. floorMod keeps
        // form in 0 to 7 even for a negative amplifier: amplifier 9 gives 1 (hay block), and -1
        // gives 7 (cow).
        int form = Math.floorMod(source.getEffect(Salvia.DREAM).getAmplifier(), 8);
        Minecraft mc = Minecraft.getInstance();
        // The pose is popped and the flag cleared in finally, so neither a transform nor the flag
        // outlives this call if rendering throws.
        pose.pushPose();
        rendering = true;
        try {
            if (form < 4) {
                Block block = switch (form) {
                    case 0 -> Blocks.BARREL;
                    case 1 -> Blocks.HAY_BLOCK;
                    case 2 -> Blocks.CARVED_PUMPKIN;
                    default -> Blocks.CRAFTING_TABLE;
                };
                // Turn with the body and centre the block on the entity.
                pose.mulPose(Axis.YP.rotationDegrees(180.0F - source.yBodyRot));
                // Rotation comes before the translation, so the block turns about the entity's
                // centre. For example, a body yaw of 90 turns it by 90 degrees, then the
                // half-block shift on x and z centres the unit cube over the feet.
                pose.translate(-0.5, 0.0, -0.5);
                mc.getBlockRenderer().renderSingleBlock(block.defaultBlockState(), pose, buffers, light, OverlayTexture.NO_OVERLAY);
            } else {
                // One cached disguise entity per source, recreated when the form changes.
                Disguise cached = DISGUISES.get(source);
                // Changing the amplifier, say from form 4 to 5, replaces the cached pig with a new
                // chicken.
                if (cached == null || cached.form != form) {
                    EntityType<?> type = switch (form) {
                        case 4 -> EntityType.PIG;
                        case 5 -> EntityType.CHICKEN;
                        case 6 -> EntityType.SHEEP;
                        default -> EntityType.COW;
                    };
                    // If create returns null, the instanceof test below fails and nothing is drawn
                    // that frame.
                    cached = new Disguise(form, type.create(mc.level));
                    DISGUISES.put(source, cached);
                }
                // Copy the source's age, position and rotations onto the disguise before rendering it.
                if (cached.entity instanceof LivingEntity model) {
                    // Both current and previous-tick rotations are copied because the renderer
                    // interpolates between them with partialTick; tickCount keeps age-driven
                    // animation in step.
                    model.tickCount = source.tickCount;
                    model.setPos(source.position());
                    model.yBodyRot = source.yBodyRot;
                    model.yBodyRotO = source.yBodyRotO;
                    model.yHeadRot = source.yHeadRot;
                    model.yHeadRotO = source.yHeadRotO;
                    model.setYRot(source.getYRot());
                    model.yRotO = source.yRotO;
                    model.setXRot(source.getXRot());
                    model.xRotO = source.xRotO;
                    // The pose stack is already placed at the source entity, and the mob's own yaw
                    // is passed as the render yaw.
                    mc.getEntityRenderDispatcher().getRenderer(model).render(
                            model, model.getYRot(), partialTick, pose, buffers, light);
                }
            }
        } finally {
            rendering = false;
            pose.popPose();
        }
    }

    /** Draws translucent gradients fading in from the top and bottom screen edges while the visions effect is active. */
    @SubscribeEvent
    public static void overlay(RenderGuiLayerEvent.Post event) {
        // Only after the hotbar layer, so the bands are drawn once per frame.
        if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !mc.player.hasEffect(Salvia.VISIONS)) {
            return;
        }
        float amount = TripVisuals.salvia(event.getPartialTick().getGameTimeDeltaPartialTick(false));
        // A non-positive amount from TripVisuals.salvia means no bands are drawn.
        if (amount <= 0.0F) {
            return;
        }
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        // For example, amount 0.5 gives alpha 16, so the top edge colour becomes 0x10976CDC. The
        // other end has alpha 0 and is fully transparent, so each band fades out toward the
        // middle.
        int alpha = (int) (32.0F * amount);
        event.getGuiGraphics().fillGradient(0, 0, w, h / 4, (alpha << 24) | 0x976CDC, 0x976CDC);
        // With a height of 240, the top band covers rows 0 to 60 and this bottom band rows 180 to
        // 240, opaque at the bottom edge.
        event.getGuiGraphics().fillGradient(0, h * 3 / 4, w, h, 0x72CCBA, (alpha << 24) | 0x72CCBA);
    }

    /**
     * FMLClientSetupEvent is posted on the mod bus, while the outer class listens on the default
     * game bus, so this nested subscriber handles it.
     */
    @EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // Queued to the main thread for the same reason as the other setup handler, since
            // setup may run on worker threads.
            event.enqueueWork(() ->
                    ItemBlockRenderTypes.setRenderLayer(Salvia.CROP, RenderType.cutout()));
        }
    }
}
