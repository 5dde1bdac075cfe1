// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's WanderingTrader, with only the members the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }
}
