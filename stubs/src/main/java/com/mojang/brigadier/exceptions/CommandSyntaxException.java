// Part of the host stand-in: a plain replacement of Brigadier's CommandSyntaxException (as Minecraft 1.21.1 uses it), with only the members the mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /** The stand-in's form: the real one takes an exception type and a message object. */
    public CommandSyntaxException(String message) { super(message); }
}
