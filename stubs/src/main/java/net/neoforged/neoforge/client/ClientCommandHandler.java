// Part of the host stand-in: a plain replacement of NeoForge 21.1's ClientCommandHandler: the client's own commands.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> commands;

    private ClientCommandHandler() {}

    /** When the client joins a server, the mods register their client commands on a fresh dispatcher. */
    public static void init() {
        commands = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    public static CommandDispatcher<CommandSourceStack> getDispatcher() { return commands; }

    /** Runs a command typed in chat (without its slash) if it is a client command; false if it is not one. */
    public static boolean runCommand(String command) {
        if (commands == null || commands.getRoot().getChild(command.trim().split(" +")[0]) == null) return false;
        try {
            commands.execute(command, new CommandSourceStack());
        } catch (CommandSyntaxException e) {
            return false;
        }
        return true;
    }
}
