// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BakedQuad, with only the members the mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] vertices;
    protected final int tintIndex;
    protected final Direction direction;
    protected final boolean shade;

    /** The host's quads also hold their atlas sprite; the stand-in has no textures. */
    public BakedQuad(int[] vertices, int tintIndex, Direction direction, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.shade = shade;
    }

    public int[] getVertices() { return vertices; }

    public int getTintIndex() { return tintIndex; }

    public Direction getDirection() { return direction; }

    public boolean isShade() { return shade; }
}
