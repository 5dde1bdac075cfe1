// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LogUtils, with only the members the mod calls.
package com.mojang.logging;

public class LogUtils {
}
