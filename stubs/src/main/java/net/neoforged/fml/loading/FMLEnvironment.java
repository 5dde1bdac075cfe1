// Part of the host stand-in: a plain replacement of NeoForge 21.1's FMLEnvironment (the side the game runs on).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist dist = Dist.CLIENT;
}
