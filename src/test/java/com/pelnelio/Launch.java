package com.pelnelio;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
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

    /** A further player of a test's own, standing at pos in the launcher's level. */
    public static ServerPlayer player(String name, BlockPos pos) {
        HostLauncher.Started game = game();
        ServerPlayer player = new ServerPlayer(game.server(), game.level(),
            new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        new net.minecraft.server.network.ServerGamePacketListenerImpl(game.server(), player);
        game.level().addFreshEntity(player);
        game.server().getPlayers().add(player);
        return player;
    }
}
