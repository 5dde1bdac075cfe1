/*
 * Keeps each owner's open orders drawn from their linked customers and checks whether a set of
 * stacks fills orders exactly. refresh first drops orders whose customer is gone or now belongs to
 * someone else, runs the one-time CommerceCatalog.adapt, then, once nextOrderAt has passed, gives
 * each customer without an order a new one, up to four. match tries order subsets in bitmask order
 * and returns the first one that uses every item exactly.
 */
package com.pelnelio.logistics;

import com.pelnelio.mixing.KushVariants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CommerceOrders {
    /**
     * Added to now after order generation, so new orders are offered at most once per 6000 ticks.
     */
    public static final int REFRESH_TICKS = 6000;

    public record Order(String id, UUID customer, ItemStack item, int count) {
        public CompoundTag save(HolderLookup.Provider registries) {
            CompoundTag t = new CompoundTag();
            t.putString("Id", id);
            t.putUUID("Customer", customer);
            t.put("Item", item.saveOptional(registries));
            t.putInt("Count", count);
            return t;
        }

        /**
         * Expects a "Customer" UUID; Account.load checks hasUUID before calling this.
         */
        public static Order load(CompoundTag t, HolderLookup.Provider registries) {
            return new Order(t.getString("Id"), t.getUUID("Customer"), ItemStack.parseOptional(registries, t.getCompound("Item")), t.getInt("Count"));
        }

        public boolean matches(ItemStack s) {
            // Requires the same item and KushVariants. Empty stacks, and stacks where isDamaged is
            // true, never match.
            return !s.isEmpty() && !s.isDamaged() && s.is(item.getItem()) && KushVariants.of(s) == KushVariants.of(item);
        }

        /**
         * The long cast applies before multiplying, so cents times count cannot overflow int;
         * example 150 cents × 3 = 450, / 100 = 4, with the remainder dropped.
         */
        public long payout() {
            Prices.Product p = Prices.product(item);
            return p == null ? 0L : (long) p.cents() * count / 100L;
        }
    }

    public static void refresh(CommerceData d, UUID owner, CommerceData.Account a, long now) {
        // Removes orders whose customer is unlinked or reassigned to another owner.
        if (a.orders.removeIf(o -> {
            CommerceData.Customer c = d.customers.get(o.customer);
            return c == null || !c.owner().equals(owner);
        })) {
            d.setDirty();
        }
        if (!a.productsInitialized) {
            CommerceCatalog.adapt(d, owner, a);
            a.productsInitialized = true;
            d.setDirty();
        }
        // nextOrderAt starts at 0, so a new account generates orders on its first refresh.
        if (now < a.nextOrderAt) {
            return;
        }
        // Sorting by villager UUID makes the order in which customers get orders deterministic.
        List<Map.Entry<UUID, CommerceData.Customer>> buyers = d.customers.entrySet().stream()
                .filter(e -> e.getValue().owner().equals(owner))
                .sorted(Map.Entry.comparingByKey())
                .toList();
        // With two customers, at most two orders exist; returning here leaves nextOrderAt
        // unchanged.
        int limit = Math.min(4, buyers.size());
        if (a.orders.size() >= limit) {
            return;
        }
        for (var entry : buyers) {
            if (a.orders.size() >= limit) {
                break;
            }
            // One open order per customer.
            if (a.orders.stream().anyMatch(o -> o.customer.equals(entry.getKey()))) {
                continue;
            }
            var c = entry.getValue();
            List<ItemStack> choices = CommerceCatalog.choices(a, c.category(), c.premium());
            if (choices.isEmpty()) {
                continue;
            }
            // orderSerial is post-incremented, so repeated orders for the same owner and customer
            // get different seeds; customers skipped for having no choices do not advance it.
            Random random = new Random(owner.getLeastSignificantBits() ^ entry.getKey().getMostSignificantBits() ^ a.orderSerial++);
            ItemStack item = choices.get(random.nextInt(choices.size())).copy();
            // Count ranges: 2..6 when item.getMaxStackSize() is 1, 32/48/64 for PSYCH, and 8/16/24/32
            // otherwise.
            int count = item.getMaxStackSize() == 1 ? 2 + random.nextInt(5) : c.category().equals("PSYCH") ? 32 + 16 * random.nextInt(3) : 8 + 8 * random.nextInt(4);
            a.orders.add(new Order(UUID.randomUUID().toString(), entry.getKey(), item, count));
        }
        // Reached even when no customer received an order, so the timer still restarts.
        a.nextOrderAt = now + REFRESH_TICKS;
        d.setDirty();
    }

    // Finds the first subset of orders that the contents fill exactly, with nothing left over
    public static List<Order> match(List<Order> orders, List<ItemStack> contents) {
        // Each set bit picks an order; n orders give 2^n − 1 masks, tried from mask 1 upward.
        for (int mask = 1; mask < (1 << orders.size()); mask++) {
            // Reset for every mask so each subset is tested against the full contents.
            int[] remaining = contents.stream().mapToInt(ItemStack::getCount).toArray();
            ArrayList<Order> matched = new ArrayList<>();
            boolean fits = true;
            for (int i = 0; i < orders.size(); i++) {
                if ((mask & (1 << i)) == 0) {
                    continue;
                }
                Order o = orders.get(i);
                int need = o.count;
                // Each order draws from matching stacks greedily in contents order.
                for (int j = 0; j < contents.size() && need > 0; j++) {
                    if (o.matches(contents.get(j))) {
                        int n = Math.min(need, remaining[j]);
                        remaining[j] -= n;
                        need -= n;
                    }
                }
                if (need > 0) {
                    fits = false;
                    break;
                }
                matched.add(o);
            }
            // Leftover items reject the subset; orders A(16) and B(8) with exactly 16 matching A
            // items return [A] at mask 1.
            if (fits && Arrays.stream(remaining).sum() == 0) {
                return matched;
            }
        }
        // Empty when no subset fills exactly, including when orders is empty.
        return List.of();
    }
}
