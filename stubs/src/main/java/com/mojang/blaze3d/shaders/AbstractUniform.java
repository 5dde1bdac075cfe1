// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AbstractUniform: a shader uniform that keeps the last value set.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    private float[] values = new float[0];

    public void set(float x) { values = new float[]{x}; }

    public void set(float x, float y) { values = new float[]{x, y}; }

    public void set(float x, float y, float z) { values = new float[]{x, y, z}; }

    public void set(float x, float y, float z, float w) { values = new float[]{x, y, z, w}; }

    /** The stand-in's record of what was set (the host uploads it to GL instead). */
    public float[] values() { return values; }
}
