// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FastColor, with only the members the mod calls.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int alpha(int packedColor) { return packedColor >>> 24; }

        public static int red(int packedColor) { return packedColor >> 16 & 0xFF; }

        public static int green(int packedColor) { return packedColor >> 8 & 0xFF; }

        public static int blue(int packedColor) { return packedColor & 0xFF; }

        public static int color(int alpha, int red, int green, int blue) { return alpha << 24 | red << 16 | green << 8 | blue; }
    }
}
