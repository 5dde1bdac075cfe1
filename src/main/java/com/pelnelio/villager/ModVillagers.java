/*
 * Registers the addict villager profession and supplies its trades, filtering them for each trader
 * by a category string. That string is resolved from persistent data, a shared UUID cache or the
 * entity's saved NeoForge data. Trade factories are added when VillagerTradesEvent fires, but they
 * run later for each villager and return null when the category does not match, so that villager
 * gets no offer from them. ensureAddictHasOffer fills in offers for an existing villager, and
 * RestockHandler periodically resets uses for every addict in all levels. registerRestockEvent
 * must be called for the static handlers to receive game-bus events.
 */
package com.pelnelio.villager;

import com.google.common.collect.ImmutableSet;
import com.pelnelio.event.VillageEconomyHandler;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.mixing.PremiumPricing;
import com.pelnelio.registry.ModRegistrar;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

public final class ModVillagers {

    /**
     * Both job-site predicates always return false, so no block counts as this profession's
     * workstation, and the item and block sets are empty.
     */
    public static final VillagerProfession ADDICT =
            ModRegistrar.add(Registries.VILLAGER_PROFESSION, "addict", new VillagerProfession(
                    "addict", holder -> false, holder -> false,
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.VILLAGER_WORK_FARMER));

    private ModVillagers() {}

    /**
     * The body is empty, but calling it loads the class, and that runs the static initializer that
     * registers ADDICT.
     */
    public static void register(IEventBus modBus) {}

    public static void registerRestockEvent() {
        // Registering a class subscribes its static handlers, so addTrades needs this class and
        // onServerTick needs the nested one.
        NeoForge.EVENT_BUS.register(ModVillagers.class);
        NeoForge.EVENT_BUS.register(RestockHandler.class);
    }

    // Addict trades. Category trades only apply to traders of that category;
    // trades with a null category apply to every addict.
    @SubscribeEvent
    public static void addTrades(final VillagerTradesEvent event) {
        // The event fires once for each profession, so trades are added only to the addict lists.
        if (event.getType() != ADDICT) return;

        // Arguments are level, category, input item, input count, cash count, max uses and xp. For
        // example, a level-1 METH trader gets a crystal meth offer for 2 items with a cash count
        // of 50, usable 16 times for 2 xp.
        addCategoryTrade(event, 1, "METH", Mixing.CRYSTAL_METH, 2, 50, 16, 2);
        addCategoryTrade(event, 1, "METH", Mixing.METH_GLASS_PIPE, 1, 40, 16, 2);
        addCategoryTrade(event, 2, "METH", Mixing.CRYSTAL_METH, 3, 64, 12, 10);
        addCategoryTrade(event, 1, "CANNABIS", ModItems.OG_KUSH_FLOWER, 4, 20, 16, 2);
        addCategoryTrade(event, 1, "CANNABIS", ModItems.OG_KUSH_JOINT, 1, 5, 16, 2);
        addCategoryTrade(event, 1, "CANNABIS", ModItems.HASH, 1, 30, 16, 2);
        addCategoryTrade(event, 1, "COCAINE", ModItems.COCAINE, 2, 45, 16, 2);
        addCategoryTrade(event, 1, "COCAINE", ModItems.GLASS_PIPE, 1, 35, 16, 2);
        addCategoryTrade(event, 1, "COCAINE", ModItems.COCAINE, 4, 60, 16, 2);
        addCategoryTrade(event, 1, "TOBACCO", ModItems.CIGARETTE, 1, 13, 16, 2);
        addCategoryTrade(event, 1, "TOBACCO", ModItems.STANDARD_CIGAR, 1, 20, 16, 2);
        addCategoryTrade(event, 1, "PSYCH", ModItems.MAGIC_MUSHROOMS, 20, 50, 16, 2);
        addCategoryTrade(event, 1, "PSYCH", ModItems.MAGIC_MUSHROOMS, 25, 64, 16, 2);

        addCategoryTrade(event, 2, "COCAINE", ModItems.GLASS_PIPE, 1, 40, 12, 10);
        addCategoryTrade(event, 2, "COCAINE", ModItems.COCAINE, 3, 64, 12, 10);
        addCategoryTrade(event, 2, "CANNABIS", ModItems.THC_VAPE_PEN, 1, 40, 12, 10);
        addCategoryTrade(event, 2, "CANNABIS", ModItems.HASH, 2, 60, 12, 10);
        addCategoryTrade(event, 2, "TOBACCO", ModItems.FINE_CIGAR, 1, 25, 12, 10);
        addCategoryTrade(event, 2, "PSYCH", ModItems.MAGIC_MUSHROOMS, 3, 45, 12, 10);

        // A null category skips the filter in addTrade, so every addict can receive this offer
        // whatever its category.
        addTrade(event, 3, null, ModItems.CIGARETTE, 1, 15, 12, 20);
        addCategoryTrade(event, 3, "COCAINE", ModItems.COCAINE, 2, 64, 8, 20);
        addCategoryTrade(event, 3, "CANNABIS", ModItems.OG_KUSH_FLOWER, 15, 64, 16, 20);
        addTrade(event, 4, null, ModItems.MAGIC_MUSHROOMS, 25, 35, 8, 30);
        addTrade(event, 4, null, ModItems.WEED_BROWNIE, 3, 45, 8, 30);
        addTrade(event, 5, null, ModItems.COCAINE, 3, 64, 3, 50);
        addTrade(event, 5, null, ModItems.PREMIUM_CIGAR, 1, 64, 3, 50);
    }

    private static void addCategoryTrade(VillagerTradesEvent event,
            int level, String category, Item input, int inputCount,
            int cashCount, int maxUses, int xp) {
        addTrade(event, level, category, input, inputCount, cashCount, maxUses, xp);
    }

    private static void addTrade(VillagerTradesEvent event,
            int level, String category, Item input, int inputCount,
            int cashCount, int maxUses, int xp) {
        // The listing is evaluated when the game generates offers for a villager at this level, so
        // the category reflects that trader's data at that moment; returning null yields no offer.
        event.getTrades().get(level).add((trader, rng) -> {
            if (category != null && !category.equals(getCategory(trader))) return null;
            return PremiumPricing.offer(
                    trader, input, inputCount, cashCount, maxUses, xp);
        });
    }

    private static String getCategory(Entity entity) {
        // Precedence runs from the premium marker, which always wins as CANNABIS, to the saved
        // sample category, the cache and finally a full save. A villager with both a premium
        // marker and a sample category of METH is therefore treated as CANNABIS.
        if (!entity.getPersistentData().getString("PelnelioPremium").isEmpty()) return "CANNABIS";
        String saved = entity.getPersistentData().getString("PelnelioSampleCategory");
        if (!saved.isEmpty()) return saved;
        String cached = VillageEconomyHandler.CATEGORY_CACHE.get(entity.getUUID());
        if (cached != null) return cached;
        // saveWithoutId serializes the whole entity. Caching the result by UUID, including NONE,
        // means each villager is serialized at most once until the cache entry is removed.
        var tag = entity.saveWithoutId(new CompoundTag()).getCompound("NeoForgeData");
        // NONE matches no category string, so such a trader gets only the trades with a null
        // category.
        String category = tag.contains("AddictCategory") ? tag.getString("AddictCategory") : "NONE";
        VillageEconomyHandler.CATEGORY_CACHE.put(entity.getUUID(), category);
        return category;
    }

    /**
     * Makes sure an addict has at least one valid offer. Existing offers are kept; added ones are
     * priced through {@link PremiumPricing}.
     */
    public static void ensureAddictHasOffer(Villager villager) {
        // A METH addict gets each of its two base offers only when no existing offer already uses
        // that item as base cost A.
        if ("METH".equals(getCategory(villager))) {
            if (villager.getOffers().stream().noneMatch(o -> o.getBaseCostA().is(Mixing.CRYSTAL_METH)))
                villager.getOffers().add(PremiumPricing.offer(
                        villager, Mixing.CRYSTAL_METH, 2, 50, 16, 2));
            if (villager.getOffers().stream().noneMatch(o -> o.getBaseCostA().is(Mixing.METH_GLASS_PIPE)))
                villager.getOffers().add(PremiumPricing.offer(
                        villager, Mixing.METH_GLASS_PIPE, 1, 40, 16, 2));
        }

        String premium = villager.getPersistentData().getString("PelnelioPremium");
        if (!premium.isEmpty()) {
            Item flower = KushVariant.byId(premium).flower();
            if (villager.getOffers().stream().noneMatch(o -> o.getBaseCostA().is(flower)))
                villager.getOffers().add(PremiumPricing.offer(
                        villager, ModItems.OG_KUSH_FLOWER, 4, 20, 16, 2));
        }
        // The fallback below runs only if the villager still has no offers after the additions
        // above.
        if (!villager.getOffers().isEmpty()) return;

        String category = getCategory(villager);
        // NONE, CANNABIS and any unrecognized category fall through to the flower.
        Item input = switch (category) {
            case "COCAINE" -> ModItems.COCAINE;
            case "TOBACCO" -> ModItems.CIGARETTE;
            case "PSYCH" -> ModItems.MAGIC_MUSHROOMS;
            default -> ModItems.OG_KUSH_FLOWER;
        };
        villager.getOffers().add(PremiumPricing.offer(
                villager, input, 1, 10, 16, 2));
    }

    public static final class RestockHandler {
        private RestockHandler() {}
        @SubscribeEvent
        public static void onServerTick(ServerTickEvent.Post event) {
            // Runs every 15,000 ticks (750 seconds)
            if (event.getServer().getTickCount() % 15000 != 0) return;

            event.getServer().getAllLevels().forEach(level -> {
                // Each restock scans every loaded entity in every level, not just villagers.
                level.getAllEntities().forEach(entity -> {
                    if (entity instanceof Villager villager) {
                        if (villager.getVillagerData().getProfession() == ADDICT) {
                            MerchantOffers offers = villager.getOffers();
                            // Each offer's use count is reset so it can be traded again, and no
                            // offer is added or repriced here.
                            offers.forEach(offer -> offer.resetUses());
                            // Entity event 14: happy-villager particles
                            level.broadcastEntityEvent(villager, (byte) 14);
                        }
                    }
                });
            });
        }
    }
}
