/*
 * Drives the salvia joint through a launched game: lighting it by use, puffing by holding and
 * releasing, sneak-use to move it into and out of the mouth, and burning it down on the server's
 * game clock. The tests check the Puff and Mouth payloads the server sends by marking the size of
 * NetworkRegistry.sentToClients() before acting and reading only the entries after that mark. Each
 * test stands its players on its own stone block far along x. The client test works through the
 * single Minecraft instance that belongs to the launcher's player, and puts that player's hand,
 * position, effects and data back in a finally block. The last test reads the lit, burn and filled
 * model properties the client registers for the joint.
 */
package com.pelnelio.smoke;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.Launch;
import com.pelnelio.client.smoke.SmokeAnimation;
import com.pelnelio.client.smoke.SmokeMouthLayer;
import com.pelnelio.client.smoke.SmokeParticle;
import com.pelnelio.port.StackData;
import com.pelnelio.salvia.Salvia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.HostLauncher;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** Smoking the salvia joint (light, puff, mouth, burn-out), its packets, and what the client shows. */
class SmokingTest {
    /**
     * Every test shares this one started game and level, so changes made by one test stay in the
     * world for the next.
     */
    private static final HostLauncher.Started GAME = Launch.game();
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** A stone to stand on at (x, 63, 0), so that no one falls. */
    private static BlockPos floor(int x) {
        GAME.level().setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        // The block above the stone is returned, and callers use it as the spawn position.
        return new BlockPos(x, 64, 0);
    }

    private static InteractionResult use(ServerPlayer p) {
        // The stack that use hands back is dropped and only the result kind is kept, so tests read
        // the hand again to see what changed.
        return p.getMainHandItem().use(p.level(), p, MAIN).getResult();
    }

    /** The payloads sent to p's client since the mark. */
    private static List<CustomPacketPayload> sentTo(ServerPlayer p, int mark) {
        List<Map.Entry<ServerPlayer, CustomPacketPayload>> all = NetworkRegistry.sentToClients();
        // The log keeps growing, so subList from the mark holds only what was sent since; the
        // player is matched with ==, by identity.
        return all.subList(mark, all.size()).stream().filter(e -> e.getKey() == p).map(Map.Entry::getValue).toList();
    }

    private static SmokeNetwork.Mouth lastMouth(ServerPlayer to, int mark, ServerPlayer of) {
        // Keeps the latest Mouth about the entity "of" that was sent to "to", through reduce((a,
        // b) -> b); orElseThrow fails the test when there was none.
        return sentTo(to, mark).stream().filter(m -> m instanceof SmokeNetwork.Mouth s && s.entityId() == of.getId())
            .map(SmokeNetwork.Mouth.class::cast).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void theSalviaJointLightsPuffsGoesToTheMouthAndBurnsOut() {
        ServerPlayer p = Launch.player("smoke_joint", floor(8000));
        // Three blocks away, the watcher must still receive the smoker's Puff.
        ServerPlayer watcher = Launch.player("smoke_watch", floor(8003));
        // Two joints in one stack: lighting splits one off, leaving one lit joint in the hand and
        // one unlit joint in slot 1.
        p.setItemInHand(MAIN, new ItemStack(Salvia.JOINT, 2));
        int mark = NetworkRegistry.sentToClients().size();
        // The time is read before use, so BurnAt must equal the tick on which the joint was lit.
        long now = GAME.level().getGameTime();
        assertEquals(InteractionResult.CONSUME, use(p));
        ItemStack joint = p.getMainHandItem();
        ItemStack spare = p.getInventory().items.get(1);
        assertTrue(joint.getCount() == 1 && spare.is(Salvia.JOINT) && spare.getCount() == 1);
        assertEquals(4800, StackData.tag(joint).getInt("BurnLeft"));
        assertEquals(now, StackData.tag(joint).getLong("BurnAt"));
        // Twelve ticks of holding count as a full puff, which gives the effect; the five ticks in
        // the next test do not.
        GAME.tick(12);
        p.releaseUsingItem();
        assertTrue(p.hasEffect(Salvia.DREAM));
        // contains compares with equals, so a new Puff carrying the same entity id matches the one
        // that was sent.
        assertTrue(sentTo(p, mark).contains(new SmokeNetwork.Puff(p.getId())));
        assertTrue(sentTo(watcher, mark).contains(new SmokeNetwork.Puff(p.getId())));

        // Sneak-use: into the mouth, told to the smoker and the watcher; the spare then takes its place.
        p.setShiftKeyDown(true);
        use(p);
        // assertSame: the mouth holds the very stack object that was in the hand.
        assertSame(joint, SmokeMouth.mouthSmoke(p));
        assertTrue(lastMouth(watcher, mark, p).smoke().is(Salvia.JOINT));
        // Selecting slot 1 makes the spare the main-hand item, so the next sneak-use puts it in
        // the mouth in place of the first joint.
        p.getInventory().selected = 1;
        use(p);
        assertTrue(SmokeItem.inMouth(spare) && !SmokeItem.inMouth(joint));
        use(p);
        assertTrue(SmokeMouth.mouthSmoke(p).isEmpty());
        // The smoker's own client also receives the Mouth payloads, and the last of them is empty.
        assertTrue(lastMouth(p, mark, p).smoke().isEmpty());
        p.setShiftKeyDown(false);

        // It burns on the server clock, in the inventory, and burns out to nothing.
        GAME.tick(2400);
        // 2400 ticks is half of the 4800 BurnLeft set at lighting, and the delta of 20 leaves room
        // for the once-a-second catch-up.
        assertEquals(2400, SmokeItem.remaining(joint), 20);
        // The burn is caught up once a second, so the last second may pass before it burns out.
        GAME.tick(2420);
        // The burned-out joint is emptied in place: the same object reads empty, and slot 0 is
        // empty too.
        assertTrue(joint.isEmpty() && p.getInventory().items.get(0).isEmpty());
        assertTrue(spare.is(Salvia.JOINT) && !SmokeItem.lit(spare));
    }

    @Test
    void aShortPuffGivesNothingAndAWornSmokeMovesToTheMouthForNewcomersToSee() {
        ServerPlayer p = Launch.player("smoke_short", floor(8020));
        p.setItemInHand(MAIN, new ItemStack(Salvia.JOINT));
        int mark = NetworkRegistry.sentToClients().size();
        // Only five ticks of use: the joint stays lit, but there is no DREAM effect and no Puff is
        // sent.
        use(p);
        GAME.tick(5);
        p.releaseUsingItem();
        assertTrue(SmokeItem.lit(p.getMainHandItem()));
        assertFalse(p.hasEffect(Salvia.DREAM));
        assertTrue(sentTo(p, mark).stream().noneMatch(SmokeNetwork.Puff.class::isInstance));

        // As an old save loads it: a salvia joint worn, active, in the helmet slot.
        p.setItemInHand(MAIN, ItemStack.EMPTY);
        ItemStack worn = new ItemStack(Salvia.JOINT);
        StackData.tag(worn).putBoolean("active", true);
        p.setItemSlot(EquipmentSlot.HEAD, worn);
        // Within five ticks the server takes the worn joint out of the head slot, puts it in the
        // mouth lit, and drops the "active" key.
        GAME.tick(5);
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        ItemStack mouth = SmokeMouth.mouthSmoke(p);
        assertTrue(mouth.is(Salvia.JOINT) && SmokeItem.lit(mouth) && !StackData.tag(mouth).contains("active"));

        // A player who comes into view is told what is in the smoker's mouth.
        mark = NetworkRegistry.sentToClients().size();
        ServerPlayer newcomer = Launch.player("smoke_newcomer", floor(8024));
        assertTrue(lastMouth(newcomer, mark, p).smoke().is(Salvia.JOINT));
    }

    @Test
    void theClientShowsTheExhaleTheMouthAndTheHeldSmoke() {
        Minecraft mc = Minecraft.getInstance();
        // dev is the launcher's own player; mc.player is its client-side copy, whose id the mouth
        // layer is keyed by.
        ServerPlayer dev = GAME.player();
        LocalPlayer local = mc.player;
        Vec3 home = dev.position();
        // The home position and the held stack are saved so the finally block can restore them.
        ItemStack held = dev.getMainHandItem();
        floor(8200);
        dev.moveTo(8200.5, 64, 0.5);
        try {
            dev.setItemInHand(MAIN, new ItemStack(Salvia.JOINT));
            use(dev);
            GAME.tick(10);
            // Ten ticks of use, then release, make a full puff.
            dev.releaseUsingItem();
            // The puff reaches the client: after a short breath, smoke wisps leave the lips.
            for (int i = 0; i < 6; i++) mc.tick();
            // The exhaled wisp is the fastest smoke particle (a lit tip's embers rise slowly).
            java.util.Map<Particle, Vec3> start = new java.util.HashMap<>();
            // Records the centre of each smoke particle, ticks the client once, and takes the one
            // that moved furthest as the exhaled wisp.
            mc.particleEngine.particles().stream().filter(SmokeParticle.class::isInstance).forEach(q -> start.put(q, q.getBoundingBox().getCenter()));
            mc.tick();
            Particle wisp = start.keySet().stream().max(java.util.Comparator.comparingDouble(
                q -> q.getBoundingBox().getCenter().distanceTo(start.get(q)))).orElseThrow();
            Vec3 a = start.get(wisp);
            Vec3 b = wisp.getBoundingBox().getCenter();
            mc.tick();
            Vec3 step = b.subtract(a);
            assertTrue(step.length() > 0.01);
            // The next tick must move the wisp by the same vector within 1e-9, so it drifts at a
            // steady velocity of more than 0.01 per tick.
            assertEquals(0.0, wisp.getBoundingBox().getCenter().subtract(b).subtract(step).length(), 1.0E-9);
            for (int i = 0; i < 60; i++) mc.tick();
            // Within the 62 client ticks since it was sampled, the wisp has been removed from the
            // engine.
            assertFalse(mc.particleEngine.particles().contains(wisp));

            // Into the mouth: the client's mouth layer draws it (on its own model, the dream over), and in first person it glows.
            dev.removeEffect(Salvia.DREAM);
            dev.setShiftKeyDown(true);
            use(dev);
            // One server tick lets the Mouth payload reach the client layer.
            GAME.tick(1);
            assertTrue(SmokeMouthLayer.mouth(local.getId()).is(Salvia.JOINT));
            // The log is cleared, so index 0 is the first item drawn by the next render.
            mc.getItemRenderer().rendered.clear();
            PlayerRenderer renderer = (PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(local);
            mc.getEntityRenderDispatcher().render(local, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
            assertTrue(mc.getItemRenderer().rendered.get(0).is(Salvia.JOINT));
            NeoForge.EVENT_BUS.post(new RenderHandEvent(MAIN, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0,
                1.0F, 0.0F, 0.0F, 0.0F, ItemStack.EMPTY));
            mc.tick();
            // Two items in all: the joint drawn on the model, and one drawn while handling the
            // hand event.
            assertEquals(2, mc.getItemRenderer().rendered.size());
            assertTrue(mc.particleEngine.particles().stream().anyMatch(SmokeParticle.class::isInstance));

            // Out of the mouth and in the hand, as the inventory sync gives it to the client's player.
            use(dev);
            dev.setShiftKeyDown(false);
            GAME.tick(1);
            assertTrue(SmokeMouthLayer.mouth(local.getId()).isEmpty());
            ItemStack inHand = local.getMainHandItem();
            // The client holds its own stack from the inventory sync, not the server's object.
            assertTrue(inHand.is(Salvia.JOINT) && inHand != dev.getMainHandItem());
            mc.getItemRenderer().rendered.clear();
            mc.getEntityRenderDispatcher().render(local, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
            assertSame(inHand, mc.getItemRenderer().rendered.get(0));
            // Rendering also sets the right arm to the HOLD pose the mod registers.
            assertSame(SmokeAnimation.HOLD.getValue(), renderer.getModel().rightArmPose);
            RenderHandEvent hand = NeoForge.EVENT_BUS.post(new RenderHandEvent(MAIN, new PoseStack(), new MultiBufferSource.BufferSource(),
                0xF000F0, 1.0F, 0.0F, 0.0F, 0.0F, inHand));
            // post returns the event; it is cancelled, so the normal first-person hand is not
            // drawn, and the joint is drawn as item 1.
            assertTrue(hand.isCanceled());
            assertSame(inHand, mc.getItemRenderer().rendered.get(1));
        } finally {
            mc.getItemRenderer().rendered.clear();
            dev.setShiftKeyDown(false);
            dev.setItemInHand(MAIN, held);
            dev.removeEffect(Salvia.DREAM);
            dev.removeEffect(Salvia.VISIONS);
            // Clears the salvia key on the player's persistent data, so later tests start without
            // it.
            dev.getPersistentData().remove("PelnelioNextSalviaDream");
            dev.moveTo(home.x, home.y, home.z);
            // One tick lets the restored state take effect before the next test.
            GAME.tick(1);
        }
    }

    @Test
    void theModelPropertiesReadLitBurnStageAndFilled() {
        ItemStack joint = new ItemStack(Salvia.JOINT);
        assertEquals(0.0F, property(joint, "lit"));
        long now = GAME.level().getGameTime();
        SmokeItem.ignite(joint, now - 2000);
        // Lit with BurnAt 2000 ticks before now, then advanced to now: 2000 ticks burned reads as
        // burn 0.5.
        SmokeItem.advance(joint, now);
        assertEquals(1.0F, property(joint, "lit"));
        assertEquals(0.5F, property(joint, "burn"));
        // Advanced 1500 more, to 3500 ticks burned, burn reads 1.0.
        SmokeItem.advance(joint, now + 1500);
        // The third stage still reads apart from the second.
        assertEquals(1.0F, property(joint, "burn"));
        assertEquals(0.0F, property(joint, "filled"));
    }

    private static float property(ItemStack stack, String name) {
        Minecraft mc = Minecraft.getInstance();
        // Finds the property the client registered under Salvia.id(name) and calls it with the
        // client level and player and a seed of 0.
        return ItemProperties.getProperty(stack, Salvia.id(name)).call(stack, mc.level, mc.player, 0);
    }
}
