// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Camera: the view entity, position and rotation.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean detached;
    private float roll;

    /**
     * Places the camera at the entity's interpolated eye, as the host does each frame. NeoForge 21.1
     * posts ViewportEvent.ComputeCameraAngles here, before the rotation and the position are set.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.level = level;
        this.entity = entity;
        this.detached = detached;
        var angles = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles(
                Minecraft.getInstance().gameRenderer, this, partialTick, entity.getYRot(), entity.getXRot(), 0.0F));
        setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        setPosition(Mth.lerp(partialTick, entity.xo, entity.getX()),
                Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(),
                Mth.lerp(partialTick, entity.zo, entity.getZ()));
    }

    protected void setRotation(float yRot, float xRot) { setRotation(yRot, xRot, 0.0F); }

    protected void setRotation(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
    }

    public float getRoll() { return roll; }

    protected void setPosition(double x, double y, double z) { setPosition(new Vec3(x, y, z)); }

    protected void setPosition(Vec3 pos) { this.position = pos; }

    public Vec3 getPosition() { return position; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public Entity getEntity() { return entity; }

    public boolean isDetached() { return detached; }
}
