package com.pelnelio.smoke;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the mod's smoke particle type via {@link RegisterEvent}.
 */
public final class Smoke {

    /**
     * The class only holds static registration state and is never instantiated.
     */
    private Smoke() {
    }

    public static final SimpleParticleType PARTICLE =
            new SimpleParticleType(false);

    /**
     * Must be called with the mod event bus before PARTICLE is used.
     */
    public static void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> event.register(Registries.PARTICLE_TYPE,
                helper -> helper.register(ResourceLocation.fromNamespaceAndPath("pelnelio", "smoke"), PARTICLE)));
    }
}
