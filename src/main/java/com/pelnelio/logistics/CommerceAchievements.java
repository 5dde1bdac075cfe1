/*
 * Awards commerce advancements from a player's account in the world's commerce data. The tiers
 * cover balance, volume, delivery counts and shipped items. check runs when a player logs in and
 * after a qualifying villager trade. That trade first adds its cash result to the traded total and
 * marks the data dirty. award looks up each advancement by id under the commerce path and grants
 * its "earned" criterion.
 */
package com.pelnelio.logistics;

import com.pelnelio.item.ModItems;
import com.pelnelio.villager.ModVillagers;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "pelnelio")
public final class CommerceAchievements {
    public static void check(ServerPlayer player) {
        CommerceData data = CommerceData.get(player.serverLevel());
        CommerceData.Account account = data.account(player.getUUID(), CommerceService.now(player));
        long volume = account.traded + account.earned;
        // A tier needs both the balance and the traded-plus-earned volume at its threshold. For
        // example, a balance of 5,000 with a volume of 12,000 earns only first_thousand, because
        // the balance is below 10,000.
        long[] volumes = {1_000, 10_000, 100_000, 1_000_000};
        String[] ids = {"first_thousand", "ten_thousandaire", "hundred_thousandaire", "millionaire"};
        for (int i = 0; i < ids.length; i++)
            if (account.balance >= volumes[i] && volume >= volumes[i]) award(player, ids[i]);
        if (account.deliveries >= 1) award(player, "first_delivery");
        if (account.deliveries >= 10) award(player, "regular_route");
        if (account.deliveries >= 100) award(player, "mail_order_empire");
        if (account.shippedItems >= 1_000) award(player, "thousand_items");
    }

    private static void award(ServerPlayer player, String id) {
        AdvancementHolder advancement = player.server.getAdvancements().get(
            ResourceLocation.fromNamespaceAndPath("pelnelio", "commerce/" + id));
        // An id with no loaded advancement is skipped without error.
        if (advancement != null) player.getAdvancements().award(advancement, "earned");
    }

    /** Cash trades with addict villagers for catalog products count toward traded volume. */
    @SubscribeEvent
    public static void trade(TradeWithVillagerEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Trades by creative and spectator players never count.
        if (player.isCreative() || player.isSpectator()) return;
        if (!(event.getAbstractVillager() instanceof Villager villager)
            || villager.getVillagerData().getProfession() != ModVillagers.ADDICT) return;
        MerchantOffer offer = event.getMerchantOffer();
        // The trade must pay out cash, and at least one of its two cost slots must hold an item
        // that has product prices.
        if (!offer.getResult().is(ModItems.CASH)
            || Prices.product(offer.getCostA()) == null && Prices.product(offer.getCostB()) == null) return;
        CommerceData data = CommerceData.get(player.serverLevel());
        CommerceData.Account account = data.account(player.getUUID(), CommerceService.now(player));
        // Traded volume grows by the number of cash items received.
        account.traded += offer.getResult().getCount();
        data.setDirty();
        check(player);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) check(player);
    }
}
