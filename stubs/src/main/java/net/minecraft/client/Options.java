// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Options, with only the members the mod calls.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>("options.screenEffectScale", 1.0);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    public boolean hideGui;

    public OptionInstance<Double> screenEffectScale() { return screenEffectScale; }

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
