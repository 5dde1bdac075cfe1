// Part of the host stand-in: a plain replacement of Brigadier's RootCommandNode (as Minecraft 1.21.1 uses it), with only the members the mod calls.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null); }

    @Override
    public String getName() { return ""; }
}
