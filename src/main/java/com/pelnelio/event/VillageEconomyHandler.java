package com.pelnelio.event;

import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.villager.CustomerBehavior;
import com.pelnelio.villager.ModVillagers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Handles the villager conversion event.
 *
 * Player right-clicks a villager with a Pelnelio product. The villager takes one sample
 * (one item removed from the player's hand) and, 2 seconds later, converts to an Addict
 * that specializes in the sampled product's category.
 */
public final class VillageEconomyHandler {

    /**
     * Maps villager UUID to the game time when its conversion finishes. It lives only in memory,
     * so pending conversions are lost on restart.
     */
    private static final Map<UUID, Long> CONVERSION_TIMERS = new HashMap<>();

    /** Cache the category of the sampled item so we don't have to re-parse the ID on tick. */
    public static final Map<UUID, String> CATEGORY_CACHE = new HashMap<>();

    private VillageEconomyHandler() {}

    public static void register() {
        NeoForge.EVENT_BUS.register(VillageEconomyHandler.class);
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Conversions only run on server levels.
        if (event.getLevel().isClientSide() || !(event.getLevel() instanceof ServerLevel serverLevel)) return;

        // Loop over a copy because entries are removed inside the loop. Removing from the live key
        // set would throw ConcurrentModificationException.
        for (UUID uuid : new HashSet<>(CONVERSION_TIMERS.keySet())) {
            // Every level checks every timer against its own game time, since the map is shared
            // across levels.
            if (serverLevel.getGameTime() < CONVERSION_TIMERS.get(uuid)) continue;
            Entity entity = serverLevel.getEntity(uuid);
            // If the entity isn't in this level, the timer is kept so another level or a later
            // tick can find it. If the entity never turns up, the entry stays forever.
            if (entity == null) continue;
            if (entity instanceof Villager) {
                completeConversion((Villager) entity, serverLevel);
            }
            // The timer is dropped even when the UUID belongs to something other than a villager.
            CONVERSION_TIMERS.remove(uuid);
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        // Main hand only, so one click can't take a second sample through the off hand.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getTarget() instanceof Villager villager)) return;

        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().toLowerCase();
        String ns   = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
        // The path is lowercased before matching. Only items in the "pelnelio" namespace count.
        if (!ns.equals("pelnelio") || !isPelnelioProduct(path)) return;
        if (villager.getVillagerData().getProfession() == ModVillagers.ADDICT) return;
        // While a conversion is pending, more clicks take nothing.
        if (CONVERSION_TIMERS.containsKey(villager.getUUID())) return;

        // Record premium variant if the sample came from a graded item.
        KushVariant variant = KushVariants.of(stack);
        if (variant != null) {
            villager.getPersistentData().putString("PelnelioPremium", variant.id);
        } else {
            villager.getPersistentData().remove("PelnelioPremium");
        }
        villager.getPersistentData().putString("PelnelioSampleCategory", getCategoryFromItem(path));

        // Take one sample from the player.
        stack.shrink(1);
        // completeConversion reads the category only from this cache. The persistent-data copy
        // above is a separate record.
        CATEGORY_CACHE.put(villager.getUUID(), getCategoryFromItem(path));

        // Finishes on the first level tick at or after this time; 40 ticks is 2 seconds at 20
        // ticks per second.
        CONVERSION_TIMERS.put(villager.getUUID(), event.getLevel().getGameTime() + 40L); // 2 seconds
        player.displayClientMessage(Component.literal("They're taking the sample..."), true);
        // Cancelling stops the normal villager interaction from also running.
        event.setCanceled(true);
    }

    private static void completeConversion(Villager villager, ServerLevel level) {
        // Falls back to "NONE" if the cache has no entry. Entries are never removed here.
        String category = CATEGORY_CACHE.getOrDefault(villager.getUUID(), "NONE");
        // Saves the villager, adds AddictCategory and reloads it, so the category goes through the
        // entity's own load path.
        CompoundTag nbt = villager.saveWithoutId(new CompoundTag());
        nbt.getCompound("NeoForgeData").putString("AddictCategory", category);
        villager.load(nbt);

        VillagerData newData = villager.getVillagerData()
                .setProfession(ModVillagers.ADDICT)
                .setLevel(1);
        villager.setVillagerData(newData);

        villager.getBrain().removeAllBehaviors();
        // Clears the old offers so ensureAddictHasOffer builds them from the new profession.
        villager.setOffers(null);
        ModVillagers.ensureAddictHasOffer(villager);

        CustomerBehavior.sampled(villager);

        level.broadcastEntityEvent(villager, (byte) 14); // particle burst
    }

    /**
     * Order matters. "meth_glass_pipe" must be checked before the general "pipe" test, or it would
     * count as COCAINE. Kush, other joints, brownie, hash and vape all fall through to CANNABIS.
     */
    private static String getCategoryFromItem(String path) {
        if (path.equals("crystal_meth") || path.equals("meth_glass_pipe")) return "METH";
        if (path.contains("cocaine") || path.contains("pipe")) return "COCAINE";
        if (path.contains("mushrooms")) return "PSYCH";
        if (path.contains("cigar") || path.contains("cigarette")) return "TOBACCO";
        if (path.equals("salvia") || path.equals("salvia_joint")) return "SALVIA";
        if (path.equals("ozempic")) return "OZEMPIC";
        return "CANNABIS";
    }

    /**
     * These are substring tests, so any pelnelio item path containing one of these words counts as
     * a product.
     */
    private static boolean isPelnelioProduct(String path) {
        return path.equals("crystal_meth")
                || path.contains("cocaine") || path.contains("kush") || path.contains("joint")
                || path.contains("brownie") || path.contains("hash")  || path.contains("mushrooms")
                || path.contains("vape")    || path.contains("pipe")  || path.contains("cigar")
                || path.contains("cigarette") || path.equals("salvia") || path.equals("ozempic");
    }
}
