package com.pelnelio.smoke;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Finds the smoke a player holds in the mouth and keeps clients informed of it.
 */
@Mod.EventBusSubscriber(modid = "pelnelio")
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
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof SmokeItem && SmokeItem.inMouth(stack)) {
                return stack;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() instanceof SmokeItem && SmokeItem.inMouth(stack)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Every five ticks on the server: moves smokes out of the head slot and sends the mouth state
     * when it changed, and once a second while a smoke is visible.
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs on one tick in five. Because 20 is a multiple of 5, the once-a-second refresh below
        // still fires, for example on ticks 0, 20 and 40.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player
                && player.f_19797_ % 5 == 0) {
            // Migration runs first so that a smoke just moved into the mouth counts in this same
            // check.
            migrateHeadSlot(player);
            boolean visible = !mouthSmoke(player).m_41619_();
            CompoundTag data = player.getPersistentData();
            // Sends when nothing is stored yet or visibility changed, and every 20th tick while
            // visible. A hidden state is sent once and not repeated.
            if (!data.m_128441_(SYNCED) || data.m_128471_(SYNCED) != visible
                    || visible && player.f_19797_ % 20 == 0) {
                data.m_128379_(SYNCED, visible);
                SmokeNetwork.mouth(player);
            }
        }
    }

    /**
     * Moves a smoke out of the helmet slot into the inventory, dropping it if there is no room.
     * A smoke that was active there goes into the mouth instead, lit if it burns.
     */
    private static void migrateHeadSlot(ServerPlayer player) {
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        if (head.m_41720_() instanceof SmokeItem smoke) {
            // The slot is emptied before the copy is modified or placed, so the smoke never exists
            // in two places.
            ItemStack keep = head.m_41777_();
            player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            CompoundTag tag = keep.m_41784_();
            boolean wasActive = tag.m_128471_("active");
            // These keys only describe the worn state and are cleared so the moved stack carries
            // none of it.
            for (String key : new String[]{"active", "equip_time", "next_puff"}) {
                tag.m_128473_(key);
            }
            if (!keep.m_41763_()) {
                tag.m_128473_("Damage");
            }
            // Only when the mouth is still free.
            if (wasActive && smoke.mouthable() && mouthSmoke(player).m_41619_()) {
                tag.m_128379_("InMouth", true);
                if (smoke.burns()) {
                    SmokeItem.ignite(keep, player.m_9236_().m_46467_());
                }
            }
            // An emptied tag is removed so the stack matches one that never had a tag.
            if (tag.m_128456_()) {
                keep.m_41751_(null);
            }
            if (!player.m_150109_().m_36054_(keep)) {
                player.m_36176_(keep, false);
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
