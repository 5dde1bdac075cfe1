/*
 * Persists per-player commerce accounts and villager-to-owner customer links as saved data in the
 * overworld's data storage, so every dimension sees one shared instance. account() creates an
 * account on first use and clears its daily "used" map whenever the game day changes. capacity()
 * totals unit allowances over an owner's customers, and link() builds a customer from the owner
 * UUID and category found on a villager. The Events subscriber removes customers when villagers
 * die and claims unowned ADDICT villagers for the first player who interacts with them before
 * linking them. Changes made here call setDirty so the next world save writes them.
 */
package com.pelnelio.logistics;

import com.pelnelio.event.VillageEconomyHandler;
import com.pelnelio.villager.ModVillagers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Saved state shared by the server under the name "pelnelio_commerce": one Account per owning
 * player and one Customer per linked villager UUID.
 */
public final class CommerceData extends SavedData {
    /**
     * Link from one villager to its owning player; category "PSYCH" earns 32 units in capacity,
     * others UNITS_PER_CUSTOMER, and record equality lets link detect an unchanged re-link.
     */
    public record Customer(UUID owner, String category, String premium) {
    }

    /**
     * Mutable per-owner ledger; its state round-trips through save and load, apart from
     * lastAction.
     */
    public static final class Account {
        /**
         * Default product value; load falls back to the same CommerceCatalog.DEFAULT when
         * "Products" is absent.
         */
        public int products = CommerceCatalog.DEFAULT;
        /**
         * Set by CommerceOrders.refresh once CommerceCatalog.adapt has run for this account, so
         * the adapt happens one time per account.
         */
        public boolean productsInitialized;
        /**
         * Stays null unless the loaded tag holds a "SelectedProducts" list.
         */
        public Set<String> selectedProducts;
        /**
         * load clamps this into 0..LIMIT.
         */
        public long balance;
        public long deposited;
        public long withdrawn;
        public long spent;
        public long earned;
        public long fees;
        public long deliveries;
        /**
         * Starts at -1 so the first account() call with a non-negative time sees a new day and
         * clears used.
         */
        public long day = -1;
        /**
         * save never writes this field, so it returns to -100 after a reload.
         */
        public long lastAction = -100;
        /**
         * -1 marks no shipment; load also falls back to -1 when "Start" is absent.
         */
        public long shipmentStart = -1L;
        public long shipmentPay;
        public long shipmentFee;
        public int shipmentUnits;
        /**
         * load raises any stored value below DELIVERY_TICKS, including a missing 0, to 1200.
         */
        public int shipmentDuration = DELIVERY_TICKS;
        public String shipmentSummary = "";
        /**
         * Cleared by account() whenever the game day changes.
         */
        public final Map<String, Integer> used = new HashMap<>();
        /**
         * load keeps at most four of these, and refresh caps open orders at four.
         */
        public final List<CommerceOrders.Order> orders = new ArrayList<>();
        public long nextOrderAt;
        /**
         * Post-incremented by refresh for each generated order and mixed into its random seed.
         */
        public long orderSerial;
        public long traded;
        public long shippedItems;

        /**
         * Selections are sorted before writing so the saved list order is stable between saves.
         */
        public CompoundTag save(HolderLookup.Provider registries) {
            CompoundTag t = new CompoundTag();
            ListTag selections = new ListTag();
            CommerceCatalog.selection(this).stream().sorted().forEach(key -> selections.add(StringTag.valueOf(key)));
            t.put("SelectedProducts", selections);
            t.putInt("Products", products);
            t.putBoolean("ProductsInitialized", productsInitialized);
            t.putLong("Balance", balance);
            t.putLong("Deposited", deposited);
            t.putLong("Withdrawn", withdrawn);
            t.putLong("Spent", spent);
            t.putLong("Earned", earned);
            t.putLong("Fees", fees);
            t.putLong("Deliveries", deliveries);
            t.putLong("Day", day);
            t.putLong("Start", shipmentStart);
            t.putLong("Pay", shipmentPay);
            t.putLong("Fee", shipmentFee);
            t.putInt("Units", shipmentUnits);
            t.putInt("Duration", shipmentDuration);
            t.putString("Summary", shipmentSummary);
            CompoundTag u = new CompoundTag();
            used.forEach(u::putInt);
            t.put("Used", u);
            ListTag ordersTag = new ListTag();
            orders.forEach(order -> ordersTag.add(order.save(registries)));
            t.put("Orders", ordersTag);
            t.putLong("NextOrderAt", nextOrderAt);
            t.putLong("OrderSerial", orderSerial);
            t.putLong("Traded", traded);
            t.putLong("ShippedItems", shippedItems);
            return t;
        }

        /**
         * Missing keys fall back to NBT zero or empty values, except "Products", "Start" and
         * "Duration", which have explicit defaults.
         */
        public static Account load(CompoundTag t, HolderLookup.Provider registries) {
            Account a = new Account();
            a.products = t.contains("Products") ? t.getInt("Products") : CommerceCatalog.DEFAULT;
            a.productsInitialized = t.getBoolean("ProductsInitialized");
            if (t.contains("SelectedProducts", Tag.TAG_LIST)) {
                a.selectedProducts = new HashSet<>();
                ListTag selectionList = t.getList("SelectedProducts", Tag.TAG_STRING);
                for (int i = 0; i < selectionList.size(); i++) {
                    a.selectedProducts.add(selectionList.getString(i));
                }
            }
            // A saved -5 loads as 0 and 2_000_000_000 loads as 1_000_000_000.
            a.balance = Math.max(0, Math.min(LIMIT, t.getLong("Balance")));
            a.deposited = t.getLong("Deposited");
            a.withdrawn = t.getLong("Withdrawn");
            a.spent = t.getLong("Spent");
            a.earned = t.getLong("Earned");
            a.fees = t.getLong("Fees");
            a.deliveries = t.getLong("Deliveries");
            a.day = t.getLong("Day");
            a.shipmentStart = t.contains("Start") ? t.getLong("Start") : -1L;
            a.shipmentPay = t.getLong("Pay");
            a.shipmentFee = t.getLong("Fee");
            a.shipmentUnits = t.getInt("Units");
            a.shipmentDuration = Math.max(DELIVERY_TICKS, t.getInt("Duration"));
            a.shipmentSummary = t.getString("Summary");
            CompoundTag u = t.getCompound("Used");
            for (String k : u.getAllKeys()) {
                a.used.put(k, u.getInt(k));
            }
            ListTag orderList = t.getList("Orders", Tag.TAG_COMPOUND);
            // Only the first four list entries are read, and an entry without a "Customer" UUID
            // still uses one of those four slots; with entries [bad, ok, ok, ok, ok] three orders
            // load.
            for (int i = 0; i < Math.min(4, orderList.size()); i++) {
                CompoundTag o = orderList.getCompound(i);
                if (o.hasUUID("Customer")) {
                    a.orders.add(CommerceOrders.Order.load(o, registries));
                }
            }
            a.nextOrderAt = t.getLong("NextOrderAt");
            a.orderSerial = t.getLong("OrderSerial");
            a.traded = t.getLong("Traded");
            a.shippedItems = t.getLong("ShippedItems");
            return a;
        }
    }

    public static final long LIMIT = 1_000_000_000L;
    /**
     * Default and minimum shipment duration in ticks.
     */
    public static final int DELIVERY_TICKS = 1200;
    public static final int UNITS_PER_CUSTOMER = 8;
    /**
     * Persistent-data key on a villager holding its owner's UUID.
     */
    public static final String OWNER = "PelnelioCustomerOwner";
    /**
     * Keyed by the owning player's UUID.
     */
    public final Map<UUID, Account> accounts = new HashMap<>();

    /**
     * Keyed by the villager's UUID.
     */
    public final Map<UUID, Customer> customers = new HashMap<>();

    /**
     * Always resolves through the overworld, so calls from any dimension get the same instance;
     * the factory's null argument passes no data fixer type.
     */
    public static CommerceData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(CommerceData::new, CommerceData::load, null), "pelnelio_commerce");
    }

    /**
     * Example: now = 50_000 gives day 2; if the stored day was 1, used is cleared and the account
     * is marked dirty.
     */
    public Account account(UUID owner, long now) {
        Account a = accounts.computeIfAbsent(owner, id -> {
            setDirty();
            return new Account();
        });
        long day = now / 24000L;
        if (a.day != day) {
            a.day = day;
            a.used.clear();
            setDirty();
        }
        return a;
    }

    /**
     * Keys are "category:premium" in sorted order; two "FOOD"/"gold" customers and one "PSYCH"
     * customer with empty premium give {"FOOD:gold"=16, "PSYCH:"=32}.
     */
    public Map<String, Integer> capacity(UUID owner) {
        TreeMap<String, Integer> out = new TreeMap<>();
        customers.values().stream().filter(c -> c.owner.equals(owner)).forEach(c -> out.merge(c.category + ":" + c.premium, c.category.equals("PSYCH") ? 32 : UNITS_PER_CUSTOMER, Integer::sum));
        return out;
    }

    /**
     * A villager whose category resolves to empty or "NONE" returns early and leaves any existing
     * entry for it in customers untouched.
     */
    public void link(Villager v) {
        var tag = v.getPersistentData();
        if (!tag.hasUUID(OWNER)) {
            return;
        }
        // Category sources are tried in order: the villager's own tag, the economy handler's
        // cache, then the entity's NeoForge data.
        String category = tag.getString("PelnelioSampleCategory");
        if (category.isEmpty()) {
            category = VillageEconomyHandler.CATEGORY_CACHE.getOrDefault(v.getUUID(), "");
        }
        if (category.isEmpty()) {
            // Reads "AddictCategory" by serializing the whole villager, so this fallback costs a
            // full entity save.
            category = v.saveWithoutId(new CompoundTag()).getCompound("NeoForgeData").getString("AddictCategory");
        }
        if (category.isEmpty() || category.equals("NONE")) {
            return;
        }
        Customer value = new Customer(tag.getUUID(OWNER), category, tag.getString("PelnelioPremium"));
        // put returns the previous customer; record equality means re-linking an unchanged
        // villager skips setDirty.
        if (!value.equals(customers.put(v.getUUID(), value))) {
            setDirty();
        }
    }

    public static CommerceData load(CompoundTag tag, HolderLookup.Provider registries) {
        CommerceData d = new CommerceData();
        // Accounts without "Owner" and customers missing "Id" or "Owner"
        // are skipped.
        ListTag accountList = tag.getList("Accounts", Tag.TAG_COMPOUND);
        for (int i = 0; i < accountList.size(); i++) {
            CompoundTag t = accountList.getCompound(i);
            if (t.hasUUID("Owner")) {
                d.accounts.put(t.getUUID("Owner"), Account.load(t, registries));
            }
        }
        ListTag customerList = tag.getList("Customers", Tag.TAG_COMPOUND);
        for (int i = 0; i < customerList.size(); i++) {
            CompoundTag t = customerList.getCompound(i);
            if (t.hasUUID("Id") && t.hasUUID("Owner")) {
                d.customers.put(t.getUUID("Id"), new Customer(t.getUUID("Owner"), t.getString("Category"), t.getString("Premium")));
            }
        }
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag accountList = new ListTag();
        accounts.forEach((id, value) -> {
            CompoundTag t = value.save(registries);
            t.putUUID("Owner", id);
            accountList.add(t);
        });
        tag.put("Accounts", accountList);
        ListTag customerList = new ListTag();
        customers.forEach((id, value) -> {
            CompoundTag t = new CompoundTag();
            t.putUUID("Id", id);
            t.putUUID("Owner", value.owner());
            t.putString("Category", value.category());
            t.putString("Premium", value.premium());
            customerList.add(t);
        });
        tag.put("Customers", customerList);
        return tag;
    }

    /**
     * Registered on the game event bus through the annotation, so these handlers need no manual
     * registration.
     */
    @EventBusSubscriber(modid = "pelnelio")
    public static class Events {
        @SubscribeEvent
        public static void death(LivingDeathEvent e) {
            // Runs for every server-side villager death and marks the data dirty only when a
            // linked customer was removed.
            if (e.getEntity().level() instanceof ServerLevel l && e.getEntity() instanceof Villager) {
                CommerceData d = CommerceData.get(l);
                if (d.customers.remove(e.getEntity().getUUID()) != null) {
                    d.setDirty();
                }
            }
        }

        // Addicts without an owner are claimed by the first player who interacts with them
        @SubscribeEvent
        public static void legacy(PlayerInteractEvent.EntityInteract e) {
            // Only living ADDICT-profession villagers are handled; OWNER is written before link so
            // link finds an owner and proceeds.
            if (e.getLevel() instanceof ServerLevel l && e.getTarget() instanceof Villager v
                    && v.isAlive() && v.getVillagerData().getProfession() == ModVillagers.ADDICT) {
                if (!v.getPersistentData().hasUUID(OWNER)) {
                    v.getPersistentData().putUUID(OWNER, e.getEntity().getUUID());
                }
                CommerceData.get(l).link(v);
            }
        }
    }
}
