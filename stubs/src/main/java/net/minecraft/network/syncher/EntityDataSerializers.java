// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityDataSerializers, with only the members the mod calls.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.npc.VillagerData;

public class EntityDataSerializers {
    public static final EntityDataSerializer<VillagerData> VILLAGER_DATA = new EntityDataSerializer<>() {};
}
