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

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Saved state shared by the server under the name "pelnelio_commerce": one Account per owning
 * player and one Customer per linked villager UUID.
 */
public final class CommerceData extends SavedData {
    public record Customer(UUID owner, String category, String premium) {
    }

    public static final class Account {
        /**
         * Default product value; load falls back to the same 8865 when "Products" is absent, so
         * the two must stay equal.
         */
        public int products = 8865;
        public boolean productsInitialized;
        /**
         * Stays null unless load finds a "SelectedProducts" list; save writes
         * CommerceCatalog.selection(this), not this field directly.
         */
        public Set<String> selectedProducts;
        public long balance;
        public long deposited;
        public long withdrawn;
        public long spent;
        public long earned;
        public long fees;
        public long deliveries;
        /**
         * -1 never equals a day computed from a non-negative tick, so the first account() call
         * sets the day and clears used.
         */
        public long day = -1;
        public long lastAction = -100;
        public long shipmentStart = -1L;
        public long shipmentPay;
        public long shipmentFee;
        public int shipmentUnits;
        /**
         * Matches DELIVERY_TICKS, the floor load applies to stored durations.
         */
        public int shipmentDuration = 1200;
        public String shipmentSummary = "";
        /**
         * Per-day counters; account() clears them whenever the day changes.
         */
        public final Map<String, Integer> used = new HashMap<>();
        public final List<CommerceOrders.Order> orders = new ArrayList<>();
        public long nextOrderAt;
        public long orderSerial;
        public long traded;
        public long shippedItems;

        public CompoundTag save() {
            CompoundTag t = new CompoundTag();
            ListTag selections = new ListTag();
            // Sorted so the saved list has the same order on every save, whatever the set's
            // iteration order.
            CommerceCatalog.selection(this).stream().sorted().forEach(key -> selections.add(StringTag.m_129297_(key)));
            t.m_128365_("SelectedProducts", selections);
            t.m_128405_("Products", products);
            t.m_128379_("ProductsInitialized", productsInitialized);
            t.m_128356_("Balance", balance);
            t.m_128356_("Deposited", deposited);
            t.m_128356_("Withdrawn", withdrawn);
            t.m_128356_("Spent", spent);
            t.m_128356_("Earned", earned);
            t.m_128356_("Fees", fees);
            t.m_128356_("Deliveries", deliveries);
            t.m_128356_("Day", day);
            t.m_128356_("Start", shipmentStart);
            t.m_128356_("Pay", shipmentPay);
            t.m_128356_("Fee", shipmentFee);
            t.m_128405_("Units", shipmentUnits);
            t.m_128405_("Duration", shipmentDuration);
            t.m_128359_("Summary", shipmentSummary);
            CompoundTag u = new CompoundTag();
            used.forEach(u::m_128405_);
            t.m_128365_("Used", u);
            ListTag ordersTag = new ListTag();
            orders.forEach(order -> ordersTag.add(order.save()));
            t.m_128365_("Orders", ordersTag);
            t.m_128356_("NextOrderAt", nextOrderAt);
            t.m_128356_("OrderSerial", orderSerial);
            t.m_128356_("Traded", traded);
            t.m_128356_("ShippedItems", shippedItems);
            return t;
        }

        public static Account load(CompoundTag t) {
            Account a = new Account();
            a.products = t.m_128441_("Products") ? t.m_128451_("Products") : 8865;
            a.productsInitialized = t.m_128471_("ProductsInitialized");
            // NBT tag id 9 is a list; its entries are read as string tags (id 8).
            if (t.m_128425_("SelectedProducts", 9)) {
                a.selectedProducts = new HashSet<>();
                ListTag t1 = t.m_128437_("SelectedProducts", 8);
                for (int i = 0; i < t1.size(); i++) {
                    a.selectedProducts.add(t1.m_128778_(i));
                }
            }
            // Only the balance is clamped on load, to 0..LIMIT: a stored -5 becomes 0 and
            // 2_000_000_000 becomes 1_000_000_000.
            a.balance = Math.max(0, Math.min(LIMIT, t.m_128454_("Balance")));
            a.deposited = t.m_128454_("Deposited");
            a.withdrawn = t.m_128454_("Withdrawn");
            a.spent = t.m_128454_("Spent");
            a.earned = t.m_128454_("Earned");
            a.fees = t.m_128454_("Fees");
            a.deliveries = t.m_128454_("Deliveries");
            a.day = t.m_128454_("Day");
            a.shipmentStart = t.m_128441_("Start") ? t.m_128454_("Start") : -1L;
            a.shipmentPay = t.m_128454_("Pay");
            a.shipmentFee = t.m_128454_("Fee");
            a.shipmentUnits = t.m_128451_("Units");
            // An absent or too-small duration is raised to DELIVERY_TICKS, so a missing key gives
            // 1200.
            a.shipmentDuration = Math.max(DELIVERY_TICKS, t.m_128451_("Duration"));
            a.shipmentSummary = t.m_128461_("Summary");
            CompoundTag u = t.m_128469_("Used");
            for (String k : u.m_128431_()) {
                a.used.put(k, u.m_128451_(k));
            }
            ListTag t2 = t.m_128437_("Orders", 10);
            // At most the first four orders are restored, the same cap CommerceOrders.refresh
            // uses; entries without a "Customer" UUID are dropped.
            for (int i = 0; i < Math.min(4, t2.size()); i++) {
                CompoundTag o = t2.m_128728_(i);
                if (o.m_128403_("Customer")) {
                    a.orders.add(CommerceOrders.Order.load(o));
                }
            }
            a.nextOrderAt = t.m_128454_("NextOrderAt");
            a.orderSerial = t.m_128454_("OrderSerial");
            a.traded = t.m_128454_("Traded");
            a.shippedItems = t.m_128454_("ShippedItems");
            return a;
        }
    }

    /**
     * Upper bound for an account balance, applied when loading.
     */
    public static final long LIMIT = 1_000_000_000L;
    public static final int DELIVERY_TICKS = 1200;
    public static final int UNITS_PER_CUSTOMER = 8;
    public static final String OWNER = "PelnelioCustomerOwner";
    public final Map<UUID, Account> accounts = new HashMap<>();

    public final Map<UUID, Customer> customers = new HashMap<>();

    public static CommerceData get(ServerLevel level) {
        // Load builds the data from the saved tag; the constructor supplies an empty instance when
        // nothing is stored yet.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(CommerceData::load, CommerceData::new, "pelnelio_commerce");
    }

    /**
     * Returns the owner's account, creating it on first use and starting a new day when the tick
     * crosses a day boundary.
     */
    public Account account(UUID owner, long now) {
        Account a = accounts.computeIfAbsent(owner, id -> {
            m_77762_();
            return new Account();
        });
        // 24000 ticks per day: tick 50_000 is day 2.
        long day = now / 24000L;
        if (a.day != day) {
            a.day = day;
            a.used.clear();
            m_77762_();
        }
        return a;
    }

    public Map<String, Integer> capacity(UUID owner) {
        TreeMap<String, Integer> out = new TreeMap<>();
        // Units are summed per "category:premium" key: each PSYCH customer adds 32, any other adds
        // 8. Two PSYCH customers with the same premium give 64. TreeMap keeps the keys sorted.
        customers.values().stream().filter(c -> c.owner.equals(owner)).forEach(c -> out.merge(c.category + ":" + c.premium, c.category.equals("PSYCH") ? 32 : UNITS_PER_CUSTOMER, Integer::sum));
        return out;
    }

    /**
     * Villagers without an OWNER UUID, or whose category resolves to empty or "NONE", are not
     * recorded.
     */
    public void link(Villager v) {
        var tag = v.getPersistentData();
        if (!tag.m_128403_(OWNER)) {
            return;
        }
        // Category lookup order: persistent tag, then VillageEconomyHandler.CATEGORY_CACHE, then
        // "AddictCategory" from the villager's full data.
        String category = tag.m_128461_("PelnelioSampleCategory");
        if (category.isEmpty()) {
            category = VillageEconomyHandler.CATEGORY_CACHE.getOrDefault(v.m_20148_(), "");
        }
        if (category.isEmpty()) {
            category = v.m_20240_(new CompoundTag()).m_128461_("AddictCategory");
        }
        if (category.isEmpty() || category.equals("NONE")) {
            return;
        }
        Customer value = new Customer(tag.m_128342_(OWNER), category, tag.m_128461_("PelnelioPremium"));
        // put returns the previous customer; record equality means re-linking an unchanged
        // villager skips m_77762_.
        if (!value.equals(customers.put(v.m_20148_(), value))) {
            m_77762_();
        }
    }

    public static CommerceData load(CompoundTag tag) {
        CommerceData d = new CommerceData();
        // Tag id 10 is a compound. Accounts without "Owner" and customers missing "Id" or "Owner"
        // are skipped.
        ListTag accountList = tag.m_128437_("Accounts", 10);
        for (int i = 0; i < accountList.size(); i++) {
            CompoundTag t = accountList.m_128728_(i);
            if (t.m_128403_("Owner")) {
                d.accounts.put(t.m_128342_("Owner"), Account.load(t));
            }
        }
        ListTag customerList = tag.m_128437_("Customers", 10);
        for (int i = 0; i < customerList.size(); i++) {
            CompoundTag t = customerList.m_128728_(i);
            if (t.m_128403_("Id") && t.m_128403_("Owner")) {
                d.customers.put(t.m_128342_("Id"), new Customer(t.m_128342_("Owner"), t.m_128461_("Category"), t.m_128461_("Premium")));
            }
        }
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag accountList = new ListTag();
        accounts.forEach((id, value) -> {
            CompoundTag t = value.save();
            t.m_128362_("Owner", id);
            accountList.add(t);
        });
        tag.m_128365_("Accounts", accountList);
        ListTag customerList = new ListTag();
        customers.forEach((id, value) -> {
            CompoundTag t = new CompoundTag();
            t.m_128362_("Id", id);
            t.m_128362_("Owner", value.owner());
            t.m_128359_("Category", value.category());
            t.m_128359_("Premium", value.premium());
            customerList.add(t);
        });
        tag.m_128365_("Customers", customerList);
        return tag;
    }

    @Mod.EventBusSubscriber(modid = "pelnelio")
    public static class Events {
        @SubscribeEvent
        public static void death(LivingDeathEvent e) {
            if (e.getEntity().m_9236_() instanceof ServerLevel l && e.getEntity() instanceof Villager) {
                CommerceData d = CommerceData.get(l);
                // Removing a villager that was never a customer returns null and changes nothing.
                if (d.customers.remove(e.getEntity().m_20148_()) != null) {
                    d.m_77762_();
                }
            }
        }

        // Addicts without an owner are claimed by the first player who interacts with them
        @SubscribeEvent
        public static void legacy(PlayerInteractEvent.EntityInteract e) {
            if (e.getLevel() instanceof ServerLevel l && e.getTarget() instanceof Villager v
                    && v.m_6084_() && v.m_7141_().m_35571_() == ModVillagers.ADDICT.get()) {
                // An existing owner is never replaced; link still runs on every interaction so a
                // changed category is picked up.
                if (!v.getPersistentData().m_128403_(OWNER)) {
                    v.getPersistentData().m_128362_(OWNER, e.getEntity().m_20148_());
                }
                CommerceData.get(l).link(v);
            }
        }
    }
}
