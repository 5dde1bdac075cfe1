package com.pelnelio.logistics;

import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.salvia.Salvia;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Prices {

    /** Human label for an item, with extra detail for the custom glass pipes. */
    public static String label(ItemStack stack) {
        // Both pipe checks run before the generic name so the cocaine and meth pipes get distinct
        // labels.
        if (stack.is(ModItems.GLASS_PIPE)) return "Glass Pipe (Cocaine)";
        if (stack.is(Mixing.METH_GLASS_PIPE)) return "Glass Pipe (Crystal Meth)";
        return stack.getHoverName().getString();
    }

    // =====================================================================
    // Supplier
    // =====================================================================

    /** One item a supplier sells and its price. */
    public record Supply(Item item, int price) {}

    /** The raw-material shop. */
    public static List<Supply> supplies() {
        // Returns an unmodifiable list built fresh on each call, so callers cannot add or remove
        // entries.
        return List.of(
                // Meth lab reagents.
                new Supply(Mixing.ACID,        4),
                new Supply(Mixing.PHOSPHORUS,  4),
                new Supply(Mixing.PSEUDO,      4),
                // Mushroom grow rig.
                new Supply(ModItems.SUBSTRATE,      40),
                new Supply(ModItems.SPORE_SYRINGE,  24),
                // Growing ops.
                new Supply(ModItems.OG_KUSH_SEEDS,  12),
                new Supply(ModItems.TOBACCO_SEEDS,  16),
                new Supply(ModItems.COCA_SEEDS,     24),
                // Bulk supplies.
                new Supply(ModItems.GASOLINE,        1),
                new Supply(ModItems.EMPTY_VAPE_PEN, 12),
                new Supply(ModItems.EMPTY_GLASS_PIPE, 8),
                new Supply(Logistics.BOX_ITEM,             2),
                // Salvia.
                new Supply(Salvia.SEEDS, 16));
    }

    // =====================================================================
    // Fence
    // =====================================================================

    /** What a product sells for: its category, price in cents and the
     *  variant id it belongs to ("" when it has none). */
    public record Product(String category, int cents, String premium) {
        /** Category and variant joined as "category:premium". */
        public String key() { return category + ":" + premium; }
    }

    /** The product behind a stack, or null if it isn't bought (empty,
     *  damaged or not a known product). */
    public static Product product(ItemStack s) {
        if (s.isEmpty() || s.isDamaged()) return null;
        // The variant is read before the category chain, so a non-null variant raises the price
        // and sets premium for whichever product matched, not only cannabis.
        KushVariant kv = KushVariants.of(s);
        // CANNABIS is the default; the first four branches keep it and only set a price.
        String cat = "CANNABIS";
        int price = 0;
        if (KushVariants.isFlower(s) || s.is(ModItems.OG_KUSH_JOINT)) price = 500;
        else if (s.is(ModItems.HASH))            price = 3000;
        else if (s.is(ModItems.THC_VAPE_PEN))    price = 4000;
        else if (s.is(ModItems.WEED_BROWNIE))    price = 1500;

        else if (s.is(ModItems.COCAINE))         { cat = "COCAINE"; price = 1500; }
        else if (s.is(ModItems.GLASS_PIPE))      { cat = "COCAINE"; price = 3500; }

        else if (s.is(Mixing.CRYSTAL_METH))                  { cat = "METH"; price = 2100; }

        else if (s.is(Mixing.METH_GLASS_PIPE)) { cat = "METH"; price = 4000; }

        else if (s.is(ModItems.CIGARETTE))       { cat = "TOBACCO"; price = 1300; }
        else if (s.is(ModItems.STANDARD_CIGAR))  { cat = "TOBACCO"; price = 2000; }
        else if (s.is(ModItems.FINE_CIGAR))      { cat = "TOBACCO"; price = 2500; }
        else if (s.is(ModItems.PREMIUM_CIGAR))   { cat = "TOBACCO"; price = 6400; }

        else if (s.is(ModItems.MAGIC_MUSHROOMS)) { cat = "PSYCH"; price = 200; }

        else if (s.is(Mixing.OZEMPIC))                 { cat = "OZEMPIC"; price = 2500; }


        // This starts a new if rather than continuing the chain, and it only assigns when a Salvia
        // item matches.
        if (s.is(Salvia.LEAVES))       { cat = "SALVIA"; price = 600; }
        else if (s.is(Salvia.JOINT))   { cat = "SALVIA"; price = 700; }

        // A price of 0 means no branch matched. Integer division truncates at each step: 1500
        // becomes 1200 cents, or 1800 with a variant.
        if (price == 0) return null;
        // 80% of the base price, raised by half for stacks with a variant
        int cents = price * 4 / 5 * (kv == null ? 2 : 3) / 2;
        // Without a variant premium is "", so key() ends in a bare colon, e.g. "COCAINE:".
        return new Product(cat, cents, kv == null ? "" : kv.id);
    }
}
