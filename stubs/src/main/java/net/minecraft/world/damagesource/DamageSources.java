// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DamageSources, with only the members the mod calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    /** The stand-in keeps no damage type data: the fall source carries its own type. */
    private final DamageSource fall = new DamageSource(net.minecraft.core.Holder.direct(new DamageType("fall", 0.0F)));

    public DamageSource fall() { return fall; }
}
