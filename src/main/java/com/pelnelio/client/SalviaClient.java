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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Salvia client effects: entities under the dream effect are drawn as a block or a mob chosen by the
 * effect's amplifier, first-person hands are hidden, and the visions effect tints the screen edges.
 */
@Mod.EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class SalviaClient {
    private record Disguise(int form, Entity entity) {
    }

    /**
     * Weak keys mean a cached disguise never keeps its source entity alive. tick also prunes
     * entries explicitly.
     */
    private static final Map<LivingEntity, Disguise> MODELS = new WeakHashMap<>();

    /** Set while a disguise is drawn, so its own render events are not disguised again. */
    private static boolean rendering;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Prunes once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no level loaded, every cached disguise belongs to a level that is gone.
        if (mc.f_91073_ == null) {
            MODELS.clear();
            return;
        }
        // Drop entries for entities that left the level, lost the dream effect or were removed.
        MODELS.keySet().removeIf(e -> e.m_9236_() != mc.f_91073_
                || !e.m_21023_(Salvia.DREAM) || e.m_213877_());
    }

    /** Cancels the dreaming entity's normal render and draws its disguise instead. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void player(RenderPlayerEvent.Pre event) {
        // HIGHEST priority so the render is cancelled before lower-priority listeners act on it.
        // The rendering flag stops a disguise's own render from being replaced.
        if (event.getEntity().m_21023_(Salvia.DREAM) && !rendering && !event.getEntity().m_20145_()) {
            draw(event.getEntity(), event.getPoseStack(), event.getMultiBufferSource(),
                    event.getPackedLight(), event.getPartialTick());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mob(RenderLivingEvent.Pre<?, ?> event) {
        if (event.getEntity().m_21023_(Salvia.DREAM) && !rendering && !event.getEntity().m_20145_()) {
            draw(event.getEntity(), event.getPoseStack(), event.getMultiBufferSource(),
                    event.getPackedLight(), event.getPartialTick());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void hands(RenderHandEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // A dreaming local player sees no first-person hands.
        if (player != null && player.m_21023_(Salvia.DREAM)) {
            event.setCanceled(true);
        }
    }

    private static void draw(LivingEntity source, PoseStack pose, MultiBufferSource buffers,
                             int light, float partialTick) {
        // floorMod keeps the form in 0..7 even for large or negative amplifiers. For example, 9
        // gives 1 and -1 gives 7. Forms 0 to 3 are blocks, 4 to 7 are mobs.
        int form = Math.floorMod(source.m_21124_(Salvia.DREAM).m_19564_(), 8);
        Minecraft mc = Minecraft.m_91087_();
        // The push is popped in finally, and rendering is reset there too, so an exception cannot
        // leave the pose stack unbalanced or the flag stuck on.
        pose.m_85836_();
        rendering = true;
        try {
            if (form < 4) {
                Block block = switch (form) {
                    case 0 -> Blocks.f_50618_;
                    case 1 -> Blocks.f_50335_;
                    case 2 -> Blocks.f_50143_;
                    default -> Blocks.f_50091_;
                };
                // Turn with the body and centre the block on the entity.
                pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - source.f_20883_));
                // Block models span 0 to 1, so shifting by -0.5 on x and z centres the block on
                // the entity.
                pose.m_85837_(-0.5, 0.0, -0.5);
                mc.m_91289_().m_110912_(block.m_49966_(), pose, buffers, light, OverlayTexture.f_118083_);
            } else {
                // One cached disguise entity per source, recreated when the form changes.
                Disguise cached = MODELS.get(source);
                // A changed amplifier replaces the cached entity rather than reusing the old type.
                if (cached == null || cached.form != form) {
                    EntityType<?> type = switch (form) {
                        case 4 -> EntityType.f_20510_;
                        case 5 -> EntityType.f_20555_;
                        case 6 -> EntityType.f_20520_;
                        default -> EntityType.f_20557_;
                    };
                    // If this does not yield a LivingEntity, the instanceof check below draws
                    // nothing for this form.
                    cached = new Disguise(form, type.m_20615_(mc.f_91073_));
                    MODELS.put(source, cached);
                }
                // Copy the source's age, position and rotations onto the disguise before rendering it.
                if (cached.entity instanceof LivingEntity model) {
                    // These values are copied every frame, because the cached disguise is never
                    // ticked itself.
                    model.f_19797_ = source.f_19797_;
                    model.m_146884_(source.m_20182_());
                    model.f_20883_ = source.f_20883_;
                    model.f_20884_ = source.f_20884_;
                    model.f_20885_ = source.f_20885_;
                    model.f_20886_ = source.f_20886_;
                    model.m_146922_(source.m_146908_());
                    model.f_19859_ = source.f_19859_;
                    model.m_146926_(source.m_146909_());
                    model.f_19860_ = source.f_19860_;
                    mc.m_91290_().m_114382_(model).m_7392_(
                            model, model.m_146908_(), partialTick, pose, buffers, light);
                }
            }
        } finally {
            rendering = false;
            pose.m_85849_();
        }
    }

    /** Draws translucent gradients fading in from the top and bottom screen edges while the visions effect is active. */
    @SubscribeEvent
    public static void overlay(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame, right after the hotbar overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !mc.f_91074_.m_21023_(Salvia.VISIONS)) {
            return;
        }
        // The effect alone is not enough; a zero or negative strength draws nothing.
        float amount = TripVisuals.salvia(event.getPartialTick());
        if (amount <= 0.0F) {
            return;
        }
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        // Alpha scales up to 32 out of 255 at full strength. For example, amount 0.5 gives 16.
        int alpha = (int) (32.0F * amount);
        // The tint's alpha byte is zero, so each band fades to transparent toward the middle. For
        // example, h 480 gives bands 0 to 120 and 360 to 480.
        event.getGuiGraphics().m_280024_(0, 0, w, h / 4, (alpha << 24) | 0x976CDC, 0x976CDC);
        event.getGuiGraphics().m_280024_(0, h * 3 / 4, w, h, 0x72CCBA, (alpha << 24) | 0x72CCBA);
    }

    @Mod.EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // Cutout for the salvia crop, on the main thread like the other render layers.
            event.enqueueWork(() ->
                    ItemBlockRenderTypes.setRenderLayer(Salvia.CROP, RenderType.m_110463_()));
        }
    }
}
