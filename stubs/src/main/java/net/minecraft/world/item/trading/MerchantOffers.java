// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MerchantOffers, with only the members the mod calls.
package net.minecraft.world.item.trading;

public class MerchantOffers extends java.util.ArrayList<net.minecraft.world.item.trading.MerchantOffer> {
}
