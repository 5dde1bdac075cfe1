// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderCall, with only the members the mod calls.
package com.mojang.blaze3d.pipeline;

public interface RenderCall {
    void execute();
}
