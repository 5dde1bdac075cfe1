// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LootContextParams: the keys a loot context carries.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParams {
    private LootContextParams() {}

    public static final LootContextParam<net.minecraft.world.entity.Entity> THIS_ENTITY = new LootContextParam<>("this_entity");
    public static final LootContextParam<net.minecraft.world.phys.Vec3> ORIGIN = new LootContextParam<>("origin");
    public static final LootContextParam<net.minecraft.world.level.block.state.BlockState> BLOCK_STATE = new LootContextParam<>("block_state");
    public static final LootContextParam<net.minecraft.world.level.block.entity.BlockEntity> BLOCK_ENTITY = new LootContextParam<>("block_entity");
    public static final LootContextParam<net.minecraft.world.item.ItemStack> TOOL = new LootContextParam<>("tool");
}
