// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerDataHolder, with only the members the mod calls.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
    VillagerData getVillagerData();

    void setVillagerData(VillagerData data);
}
