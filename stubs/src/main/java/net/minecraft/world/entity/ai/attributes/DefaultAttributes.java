// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DefaultAttributes, with only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    /** The suppliers mods add through EntityAttributeCreationEvent (the launcher posts the event with this map). */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // The game's own: the villagers'.
        SUPPLIERS.put(EntityType.VILLAGER, net.minecraft.world.entity.npc.Villager.createAttributes().build());
        SUPPLIERS.put(EntityType.WANDERING_TRADER, net.minecraft.world.entity.Mob.createMobAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
