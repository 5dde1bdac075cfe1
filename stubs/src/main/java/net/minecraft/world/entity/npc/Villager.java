// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Villager, with only the members the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);

    @Override
    public VillagerData getVillagerData() { return villagerData; }

    @Override
    public void setVillagerData(VillagerData data) { this.villagerData = data; }
}
