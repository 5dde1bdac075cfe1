// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerType, with only the members the mod calls.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType JUNGLE = new VillagerType("jungle");
    public static final VillagerType PLAINS = new VillagerType("plains");
    public static final VillagerType TAIGA = new VillagerType("taiga");

    private final String name;

    public VillagerType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
