// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerTrades, with only the members the mod calls.
package net.minecraft.world.entity.npc;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * The trade tables by profession and level (vanilla holds none in the stand-in; NeoForge's
 * VillagerTradingManager fills them from the trade events). The level maps are fastutil's
 * Int2ObjectMap in the real game.
 */
public class VillagerTrades {
    public static final Map<VillagerProfession, Map<Integer, ItemListing[]>> TRADES = new HashMap<>();
    public static final Map<Integer, ItemListing[]> WANDERING_TRADER_TRADES = new HashMap<>();

    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }
}
