package com.pelnelio.mixin;

import net.minecraft.world.entity.npc.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Casting any Villager to this interface reaches its updateTrades method.
 */
@Mixin(Villager.class)
public interface VillagerEntityAccessor {
    // Exposes Villager#updateTrades so the trade list can be regenerated on demand
    @Invoker("updateTrades")
    void invokeUpdateTrades();
}
