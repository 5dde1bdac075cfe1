package com.pelnelio.smoke;

import com.pelnelio.port.StackData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Finds the smoke a player holds in the mouth and keeps clients informed of it.
 */
@EventBusSubscriber(modid = "pelnelio")
public final class SmokeMouth {

    /**
     * Key in the player's persistent data holding the visibility last sent. While it is absent,
     * the next check always sends.
     */
    private static final String SYNCED = "PelnelioSmokeMouthSynced";

    private SmokeMouth() {
    }

    /**
     * The smoke in the player's mouth, or empty. Searches the main inventory, then the offhand.
     */
    public static ItemStack mouthSmoke(Player player) {
        // The first match wins, so if several stacks are marked as in the mouth, the order of
        // these two loops decides which one is reported.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() instanceof SmokeItem && SmokeItem.inMouth(stack)) {
                return stack;
            }
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (stack.getItem() instanceof SmokeItem && SmokeItem.inMouth(stack)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Every five ticks on the server: moves smokes out of the head slot and sends the mouth state
     * when it changed, and once a second while a smoke is visible.
     */
    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Runs on one tick in five. Because 20 is a multiple of 5, the once-a-second refresh below
        // still fires, for example on ticks 0, 20 and 40.
        if (event.getEntity() instanceof ServerPlayer player
                && player.tickCount % 5 == 0) {
            // Migration runs first so that a smoke just moved into the mouth counts in this same
            // check.
            migrateHeadSlot(player);
            boolean visible = !mouthSmoke(player).isEmpty();
            CompoundTag data = player.getPersistentData();
            // Sends when nothing is stored yet or visibility changed, and every 20th tick while
            // visible. A hidden state is sent once and not repeated.
            if (!data.contains(SYNCED) || data.getBoolean(SYNCED) != visible
                    || visible && player.tickCount % 20 == 0) {
                data.putBoolean(SYNCED, visible);
                SmokeNetwork.mouth(player);
            }
        }
    }

    /**
     * Moves a smoke out of the helmet slot into the inventory, dropping it if there is no room.
     * A smoke that was active there goes into the mouth instead, lit if it burns.
     */
    private static void migrateHeadSlot(ServerPlayer player) {
        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        if (head.getItem() instanceof SmokeItem smoke) {
            // The slot is emptied before the copy is modified or placed, so the smoke never exists
            // in two places.
            ItemStack keep = head.copy();
            player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            CompoundTag tag = StackData.tag(keep);
            boolean wasActive = tag.getBoolean("active");
            // These keys only describe the worn state and are cleared so the moved stack carries
            // none of it.
            for (String key : new String[]{"active", "equip_time", "next_puff"}) {
                tag.remove(key);
            }
            if (!keep.isDamageableItem()) {
                tag.remove("Damage");
            }
            // Only when the mouth is still free.
            if (wasActive && smoke.mouthable() && mouthSmoke(player).isEmpty()) {
                tag.putBoolean("InMouth", true);
                if (smoke.burns()) {
                    SmokeItem.ignite(keep, player.level().getGameTime());
                }
            }
            // An emptied tag is removed so the stack matches one that never had a tag.
            if (tag.isEmpty()) {
                StackData.set(keep, null);
            }
            if (!player.getInventory().add(keep)) {
                player.drop(keep, false);
            }
        }
    }

    /** Sends the player's own mouth state on login. */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SmokeNetwork.mouth(player);
        }
    }

    /** Sends a player's mouth state to an observer who starts tracking them. */
    @SubscribeEvent
    public static void track(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer observer
                && event.getTarget() instanceof ServerPlayer target) {
            SmokeNetwork.mouthTo(observer, target);
        }
    }

}
