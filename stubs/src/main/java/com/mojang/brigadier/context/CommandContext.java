// Part of the host stand-in: a plain replacement of Brigadier's CommandContext (as Minecraft 1.21.1 uses it), with only the members the mod calls.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() { return source; }

    public String getInput() { return input; }
}
