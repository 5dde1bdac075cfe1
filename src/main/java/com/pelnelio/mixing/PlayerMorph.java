package com.pelnelio.mixing;

import net.minecraft.world.phys.Vec3;

/** Tracks the smoothed head, stretch, flip and mutation scales of a player. */
public final class PlayerMorph {
    private final HeadGrowth head = new HeadGrowth();
    private final HeadGrowth stretch = new HeadGrowth();
    private final HeadGrowth flip = new HeadGrowth();
    private final HeadGrowth mutation = new HeadGrowth();

    /** Ticks without mutation. */
    public void tick(boolean bloated, boolean elongated, boolean inverted) {
        tick(bloated, elongated, inverted, false);
    }

    public void tick(boolean bloated, boolean elongated, boolean inverted, boolean mutated) {
        head.tick(bloated);
        stretch.tick(elongated);
        flip.tick(inverted);
        mutation.tick(mutated);
    }

    /** Mutation growth above the normal scale of one. */
    public float mutation(float partial) { return mutation.scale(partial) - 1f; }
    /**
     * Mutation adds to each dimension; e.g. stretch scale 2 without mutation gives height 1.75 and
     * width 0.65.
     */
    public float head(float partial) { return head.scale(partial) + .7f * mutation(partial); }
    public float height(float partial) { return 1f + .35f * mutation(partial) + .75f * (stretch.scale(partial) - 1f); }
    public float width(float partial) { return 1f + .5f * mutation(partial) - .35f * (stretch.scale(partial) - 1f); }
    /**
     * Flip scale 1 is upright and 2 is 180 degrees.
     */
    public float angle(float partial) { return 180f * (flip.scale(partial) - 1f); }

    /** Moves the eye around a pivot at half the morphed body height. */
    public Vec3 eyeOffset(double eyeHeight, float bodyHeight, float partial) {
        double scale = height(partial);
        // E.g. body 1.8 and eye 1.62 at scale 1: pivot 0.95, distance 0.67, so at 180 degrees the
        // eye sits at 0.28.
        double pivot = (bodyHeight + .1f) * scale / 2;
        double distance = eyeHeight * scale - pivot;
        double radians = Math.toRadians(angle(partial));
        return new Vec3(-Math.sin(radians) * distance, pivot + Math.cos(radians) * distance, 0);
    }
}
