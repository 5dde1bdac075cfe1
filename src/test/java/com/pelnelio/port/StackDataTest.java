/*
 * Shows that StackData.tag gives a live view of the stack's custom data. Writes appear on the
 * stack, and removing the last key removes the component.
 */
package com.pelnelio.port;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The item data rule the bong, joints and kush variants rest on: the tag view writes through. */
class StackDataTest {
    @Test
    void liveViewWritesBackAndRemovingTheLastKeyDropsTheComponent() {
        ItemStack stack = new ItemStack(Items.STONE);
        CompoundTag view = StackData.tag(stack);
        view.putBoolean("filled", true);
        view.putString("fuel_type", "hash");
        assertTrue(StackData.has(stack));
        assertEquals("hash", StackData.tag(stack).getString("fuel_type"));

        // With one key still left, the component stays.
        view.remove("filled");
        assertTrue(stack.has(DataComponents.CUSTOM_DATA));
        view.remove("fuel_type");
        assertFalse(StackData.has(stack), "an emptied view removes custom data");
    }
}
