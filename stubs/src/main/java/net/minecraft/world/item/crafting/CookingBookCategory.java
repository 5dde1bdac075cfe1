// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's CookingBookCategory, with only the members the mod calls.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD, BLOCKS, MISC;

    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

    /** The category a recipe's "category" field names (misc when absent). */
    static CookingBookCategory byName(String name) { return name == null ? MISC : valueOf(name.toUpperCase(java.util.Locale.ROOT)); }
}
