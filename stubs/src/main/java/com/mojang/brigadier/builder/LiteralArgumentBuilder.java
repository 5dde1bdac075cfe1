// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LiteralArgumentBuilder, with only the members the mod calls.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> {
}
