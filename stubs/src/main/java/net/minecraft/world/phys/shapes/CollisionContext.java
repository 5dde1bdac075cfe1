// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's CollisionContext.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }

    static CollisionContext of(net.minecraft.world.entity.Entity entity) { return EMPTY; }
}
