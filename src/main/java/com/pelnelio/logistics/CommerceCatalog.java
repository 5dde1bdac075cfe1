/*
 * Defines the ordered list of sellable products and expands it into catalog entries, including
 * kush-variant copies of the first five items. Each account's selection is a set of keys built
 * from the registry id plus the variant id. That set is built once from the account's integer
 * bitmask. toggle flips one entry and keeps the mask in step for base items. It then calls adapt,
 * which rewrites or drops pending orders that no longer match a selected product for the
 * customer's category and premium tier.
 */
package com.pelnelio.logistics;

import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.salvia.Salvia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CommerceCatalog {
    public static final int DEFAULT = 0x22A1;

    /**
     * Order matters: each position is a bit index in the products mask and an index in entries(),
     * and the first five items are the ones that get variant copies.
     */
    public static List<Item> items() {
        return List.of(ModItems.OG_KUSH_FLOWER, ModItems.OG_KUSH_JOINT, ModItems.HASH,
            ModItems.WEED_BROWNIE, ModItems.THC_VAPE_PEN, ModItems.COCAINE,
            ModItems.GLASS_PIPE, Mixing.CRYSTAL_METH, Mixing.METH_GLASS_PIPE, ModItems.CIGARETTE,
            ModItems.STANDARD_CIGAR, ModItems.FINE_CIGAR, ModItems.PREMIUM_CIGAR,
            ModItems.MAGIC_MUSHROOMS, Mixing.OZEMPIC, Salvia.LEAVES, Salvia.JOINT);
    }

    public static List<ItemStack> entries() {
        List<ItemStack> result = new ArrayList<>();
        // Base items come first, then five stacks for each variant. With these 17 items, the first
        // variant's copies sit at indices 17 to 21.
        for (Item item : items()) result.add(new ItemStack(item));
        for (KushVariant variant : KushVariant.values())
            for (int index = 0; index < 5; index++) result.add(variant(items().get(index), variant.id));
        return result;
    }

    public static String key(ItemStack stack) {
        KushVariant variant = KushVariants.of(stack);
        // A stack with no variant mark ends with a bare separator, so a base item and its variants
        // always get different keys.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + "|" + (variant == null ? "" : variant.id);
    }

    /** Builds the per-product selection from the integer mask when it has not been set yet. */
    public static Set<String> selection(CommerceData.Account account) {
        // The set is cached on the account and is not rebuilt when the mask changes later, so
        // toggle updates both.
        if (account.selectedProducts == null) {
            account.selectedProducts = new HashSet<>();
            List<Item> base = items();
            // Example: a mask with bits 0 and 5 set selects the flower and every flower variant,
            // plus cocaine, which sits past index 4 and so gets no variants.
            for (int index = 0; index < base.size(); index++) if ((account.products & (1 << index)) != 0) {
                account.selectedProducts.add(key(new ItemStack(base.get(index))));
                if (index < 5) for (KushVariant variant : KushVariant.values())
                    account.selectedProducts.add(key(variant(base.get(index), variant.id)));
            }
        }
        return account.selectedProducts;
    }

    public static List<ItemStack> choices(CommerceData.Account account, String category, String premium) {
        Set<String> selected = selection(account);
        return entries().stream().filter(stack -> {
            Prices.Product product = Prices.product(stack);
            // Keeps only entries that are selected and whose price data matches the requested
            // category and premium tier exactly.
            return selected.contains(key(stack)) && product.category().equals(category)
                && product.premium().equals(premium);
        }).toList();
    }

    public static ItemStack variant(Item item, String id) {
        ItemStack stack = new ItemStack(item);
        // An id that matches no variant leaves the plain, unmarked stack.
        for (KushVariant variant : KushVariant.values()) if (variant.id.equals(id)) stack = KushVariants.mark(stack, variant);
        return stack;
    }

    public static boolean adapt(CommerceData data, UUID owner, CommerceData.Account account) {
        boolean changed = false;
        // The loop runs backwards so that removing an order does not shift indices that are still
        // to be visited.
        for (int index = account.orders.size() - 1; index >= 0; index--) {
            CommerceOrders.Order order = account.orders.get(index);
            CommerceData.Customer customer = data.customers.get(order.customer());
            // Orders whose customer is unknown or belongs to another owner stay untouched.
            if (customer == null || !customer.owner().equals(owner)) continue;
            List<ItemStack> choices = choices(account, customer.category(), customer.premium());
            // If none of the selected products fit this customer, the order is dropped.
            if (choices.isEmpty()) {
                account.orders.remove(index);
                changed = true;
                continue;
            }
            if (choices.stream().anyMatch(order::matches)) continue;
            // floorMod keeps the index non-negative when the hash is negative. For example, a hash
            // of -7 with 3 choices gives index 2.
            ItemStack selected = choices.get(Math.floorMod(order.id().hashCode(), choices.size())).copy();
            // An unstackable replacement caps the count at 6. A stackable one raises it to at
            // least 8, so a count of 3 becomes 8 and 20 stays 20.
            int count = selected.getMaxStackSize() == 1 ? Math.min(6, order.count()) : Math.max(8, order.count());
            account.orders.set(index, new CommerceOrders.Order(order.id(), order.customer(), selected, count));
            changed = true;
        }
        return changed;
    }

    public static String toggle(CommerceData data, UUID owner, CommerceData.Account account, int index, long now) {
        if (index < 0 || index >= entries().size()) return "Unknown product.";
        Set<String> selected = selection(account);
        String itemKey = key(entries().get(index));
        // remove returns false when the key was absent, and then the key is added, so this flips
        // membership.
        if (!selected.remove(itemKey)) selected.add(itemKey);
        // Variant entries sit past the base items and have no mask bit, so only toggling a base
        // item flips a bit.
        if (index < items().size()) account.products ^= 1 << index;
        int before = account.orders.size();
        adapt(data, owner, account);
        // If adapting dropped any orders, the next order is delayed to at least now plus the
        // refresh interval.
        if (account.orders.size() < before) account.nextOrderAt = Math.max(account.nextOrderAt, now + CommerceOrders.REFRESH_TICKS);
        account.productsInitialized = true;
        data.setDirty();
        return "Updated products. Requests follow your selection; no extra orders granted.";
    }
}
