package com.pelnelio.smoke;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mod's smoke particle type via {@link DeferredRegister}.
 */
public final class Smoke {

    /**
     * The class only holds static registration state and is never instantiated.
     */
    private Smoke() {
    }

    private static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "pelnelio");

    public static final RegistryObject<SimpleParticleType> PARTICLE =
            PARTICLES.register("smoke", () -> new SimpleParticleType(false));

    /**
     * Must be called with the mod event bus before PARTICLE.get() is used.
     */
    public static void register(IEventBus bus) {
        PARTICLES.register(bus);
    }
}
