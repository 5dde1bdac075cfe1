// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LookControl, with only the members the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob's head toward a wanted point, a little each tick. */
public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 lookVector) { setLookAt(lookVector.x, lookVector.y, lookVector.z); }

    public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }

    public void setLookAt(Entity entity, float deltaYaw, float deltaPitch) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), deltaYaw, deltaPitch);
    }

    /**
     * Minecraft reads these limits from the mob; this stub fixes them at 10 and 40.
     */
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10.0F, 40.0F); }

    public void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = deltaYaw;
        this.xMaxRotAngle = deltaPitch;
        this.lookAtCooldown = 2;
    }

    public boolean isLookingAtTarget() { return lookAtCooldown > 0; }

    public double getWantedX() { return wantedX; }

    public double getWantedY() { return wantedY; }

    public double getWantedZ() { return wantedZ; }

    /**
     * Only yaw turns here; Minecraft also turns pitch and, after the cooldown, turns the head back
     * toward the body.
     */
    public void tick() {
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        if (dx * dx + dz * dz < 1.0E-7) return;
        float wanted = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float delta = ((wanted - mob.yHeadRot) % 360.0F + 540.0F) % 360.0F - 180.0F;
        mob.setYHeadRot(mob.yHeadRot + Math.max(-yMaxRotSpeed, Math.min(yMaxRotSpeed, delta)));
    }
}
