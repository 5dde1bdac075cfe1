// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Window: its size and GUI scale.
package com.mojang.blaze3d.platform;

public final class Window implements AutoCloseable {
    private int width = 854;
    private int height = 480;
    private double guiScale = 2.0;

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public double getGuiScale() { return guiScale; }

    public void setGuiScale(double scale) { this.guiScale = scale; }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }

    @Override
    public void close() {}
}
