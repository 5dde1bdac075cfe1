/*
 * Lets code that works with a plain CompoundTag edit an item stack's CUSTOM_DATA component. tag
 * returns a View that starts as a copy of the component's tag and writes itself back through set
 * after each put or remove. set deletes the component whenever the tag is null or empty rather
 * than storing an empty one.
 */
package com.pelnelio.port;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class StackData {
    public static boolean has(ItemStack stack) {
        return stack.has(DataComponents.CUSTOM_DATA);
    }

    public static void set(ItemStack stack, CompoundTag tag) {
        if (tag == null || tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    public static CompoundTag tag(ItemStack stack) {
        return new View(stack);
    }

    // Copy of the stack's custom data that writes every change back to the stack.
    private static final class View extends CompoundTag {
        private final ItemStack stack;
        /**
         * False while the constructor merges the stored data, so any puts made by that merge do
         * not write back to the stack before the copy is complete.
         */
        private boolean ready;

        View(ItemStack stack) {
            this.stack = stack;
            merge(stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag());
            this.ready = true;
        }

        @Override
        public Tag put(String key, Tag value) {
            Tag result = super.put(key, value);
            if (this.ready) {
                StackData.set(this.stack, this);
            }

            return result;
        }

        @Override
        public void putString(String key, String value) {
            // The typed setters route through put so that each one triggers the write-back.
            this.put(key, StringTag.valueOf(value));
        }

        @Override
        public void putInt(String key, int value) {
            this.put(key, IntTag.valueOf(value));
        }

        @Override
        public void putLong(String key, long value) {
            this.put(key, LongTag.valueOf(value));
        }

        @Override
        public void putBoolean(String key, boolean value) {
            this.put(key, ByteTag.valueOf(value));
        }

        @Override
        public void putDouble(String key, double value) {
            this.put(key, DoubleTag.valueOf(value));
        }

        @Override
        public void remove(String key) {
            super.remove(key);
            if (this.ready) {
                // The whole view is written back, so removing the last key makes set delete the
                // component from the stack.
                StackData.set(this.stack, this);
            }
        }
    }
}
