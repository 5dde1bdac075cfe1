// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemParticleOption, with only the members the mod calls.
package net.minecraft.core.particles;

public class ItemParticleOption implements net.minecraft.core.particles.ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final net.minecraft.world.item.ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, net.minecraft.world.item.ItemStack itemStack) {
        this.type = type;
        this.itemStack = itemStack.copy();
    }

    public net.minecraft.world.item.ItemStack getItem() { return itemStack; }

    @Override
    public ParticleType<ItemParticleOption> getType() { return type; }
}
