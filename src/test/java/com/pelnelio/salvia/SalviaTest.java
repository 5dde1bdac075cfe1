package com.pelnelio.salvia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.HostLauncher;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** The salvia dream (forms and visions, drawn on the client), its cooldown, the legacy cleanup and the old pipe id. */
class SalviaTest {
    private static final HostLauncher.Started GAME = Launch.game();
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** A stone to stand on at (x, 63, 0), so that no one falls. */
    private static BlockPos floor(int x) {
        GAME.level().setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        return new BlockPos(x, 64, 0);
    }

    /** A full puff of a salvia joint in the main hand. */
    private static void puff(ServerPlayer p) {
        p.getMainHandItem().use(p.level(), p, MAIN);
        GAME.tick(10);
        p.releaseUsingItem();
    }

    @Test
    void aPuffStartsADreamThatTheClientDrawsAsItsFormWithTintedEdges() {
        assertSame(ModItems.EMPTY_GLASS_PIPE, BuiltInRegistries.ITEM.get(Salvia.id("salvia_glass_pipe")));
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer dev = GAME.player();
        LocalPlayer local = mc.player;
        Vec3 home = dev.position();
        ItemStack held = dev.getMainHandItem();
        floor(8300);
        dev.moveTo(8300.5, 64, 0.5);
        try {
            dev.setItemInHand(MAIN, new ItemStack(Salvia.JOINT));
            puff(dev);
            MobEffectInstance dream = dev.getEffect(Salvia.DREAM);
            int form = dream.getAmplifier();
            assertTrue(form >= 0 && form < 8);
            assertEquals(200, dream.getDuration());
            assertEquals(1200, dev.getEffect(Salvia.VISIONS).getDuration());

            // The server's effect packets gave both to the client's player.
            assertEquals(form, local.getEffect(Salvia.DREAM).getAmplifier());
            PlayerRenderer renderer = (PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(local);
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            mc.getBlockRenderer().rendered.clear();
            mc.getEntityRenderDispatcher().render(local, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), buffers, 0xF000F0);
            // The player's own model is not drawn; a block form is drawn in its place.
            assertFalse(buffers.requested.contains(renderer.getModel().renderType(renderer.getTextureLocation(local))));
            if (form < 4) {
                assertEquals(List.of(List.of(Blocks.BARREL, Blocks.HAY_BLOCK, Blocks.CARVED_PUMPKIN, Blocks.CRAFTING_TABLE).get(form)),
                    mc.getBlockRenderer().rendered.stream().map(s -> s.getBlock()).toList());
            }
            assertTrue(NeoForge.EVENT_BUS.post(new RenderHandEvent(MAIN, new PoseStack(), buffers, 0xF000F0,
                1.0F, 0.0F, 0.0F, 0.0F, ItemStack.EMPTY)).isCanceled());

            // The visions fade in and tint the top and bottom of the screen.
            for (int i = 0; i < 20; i++) mc.tick();
            GuiGraphics graphics = new GuiGraphics(mc, buffers);
            mc.gui.render(graphics, DeltaTracker.ONE);
            assertTrue(graphics.drawn.stream().anyMatch(d -> d.startsWith("gradient ") && d.endsWith(" 976cdc")));
            assertTrue(graphics.drawn.stream().anyMatch(d -> d.startsWith("gradient ") && d.contains(" 72ccba ")));
        } finally {
            mc.getBlockRenderer().rendered.clear();
            dev.removeEffect(Salvia.DREAM);
            dev.removeEffect(Salvia.VISIONS);
            dev.getPersistentData().remove("PelnelioNextSalviaDream");
            dev.setItemInHand(MAIN, held);
            dev.moveTo(home.x, home.y, home.z);
        }
    }

    @Test
    void theNextDreamWaitsSixHundredTicksAndOldAnchorsAreCleared() {
        ServerPlayer p = Launch.player("salvia_cooldown", floor(8320));
        p.setItemInHand(MAIN, new ItemStack(Salvia.JOINT));
        puff(p);
        assertTrue(p.hasEffect(Salvia.DREAM));
        GAME.tick(300);
        assertFalse(p.hasEffect(Salvia.DREAM));
        // The dream is over, but a puff within the cooldown starts none.
        puff(p);
        assertFalse(p.hasEffect(Salvia.DREAM));
        GAME.tick(290);
        puff(p);
        assertTrue(p.hasEffect(Salvia.DREAM));

        // As an old save loads it: a villager still carrying the anchor of the older dream.
        Villager v = EntityType.VILLAGER.create(GAME.level());
        floor(8330);
        v.moveTo(8330.5, 64, 0.5, 0.0F, 0.0F);
        v.getPersistentData().putBoolean(SalviaDream.KEY, true);
        GAME.level().addFreshEntity(v);
        GAME.tick(1);
        assertFalse(v.getPersistentData().contains(SalviaDream.KEY));
        v.discard();
    }
}
