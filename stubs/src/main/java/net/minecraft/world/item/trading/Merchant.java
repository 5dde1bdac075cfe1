// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Merchant, with only the members the mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public interface Merchant {
    void setTradingPlayer(Player player);

    Player getTradingPlayer();

    MerchantOffers getOffers();

    void notifyTrade(MerchantOffer offer);

    int getVillagerXp();

    boolean isClientSide();

    default void openTradingScreen(Player player, Component displayName, int level) {
        player.openMenu(new net.minecraft.world.SimpleMenuProvider(
            (containerId, inventory, p) -> new net.minecraft.world.inventory.MerchantMenu(containerId, inventory, this), displayName));
    }
}
