/*
 * Builds and registers two block entity types, drying rack and humidor, under the "pelnelio"
 * namespace, each paired with its constructor and its ModBlocks block. Both run as static
 * initializers, so they register once, when the class first loads.
 */
package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {

    /**
     * ModBlocks.DRYING_RACK is read while this field initializes, so ModBlocks must already hold
     * its block.
     */
    public static final class_2591<DryingRackBlockEntity> DRYING_RACK =
            class_2378.method_10230(
                    class_7923.field_41181,
                    class_2960.method_60655("pelnelio", "drying_rack"),
                    class_2591.class_2592.method_20528(DryingRackBlockEntity::new, ModBlocks.DRYING_RACK).method_11034(null)
            );

    /**
     * Same pattern as above, keyed by "humidor".
     */
    public static final class_2591<HumidorBlockEntity> HUMIDOR =
            class_2378.method_10230(
                    class_7923.field_41181,
                    class_2960.method_60655("pelnelio", "humidor"),
                    class_2591.class_2592.method_20528(HumidorBlockEntity::new, ModBlocks.HUMIDOR).method_11034(null)
            );

    public static void register() {
        // This method forces the class to load, which runs the static registration above
    }
}
