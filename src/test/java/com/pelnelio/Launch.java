package com.pelnelio;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.HostLauncher;

/**
 * The one start every test shares: the host launcher loads the mod once per test run, on the
 * client side (which runs the common code as well), and opens a level with its player.
 */
public final class Launch {
    private Launch() {}

    public static HostLauncher.Started game() {
        return HostLauncher.start(Dist.CLIENT);
    }
}
