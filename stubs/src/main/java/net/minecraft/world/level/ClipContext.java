// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClipContext, with only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Every mode but COLLIDER gives the outline shape here. The game gives VISUAL and
        // FALLDAMAGE_RESETTING their own shapes.
        return block == Block.COLLIDER ? state.getCollisionShape(level, pos) : state.getShape(level, pos);
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
