// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Entity: a thing in a level with a position, motion and saved data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an entity's position, motion, rotations, id, UUID and NeoForge persistent data in plain
 * fields. Unlike Minecraft's class it has no passengers, fire or fluid state, and its move
 * collides only vertically, in one column.
 */
public abstract class Entity implements net.minecraft.network.syncher.SyncedDataHolder {
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public float fallDistance;
    /** Set when the motion changed on the server so that clients take the new velocity. */
    public boolean hurtMarked;
    public boolean verticalCollision;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();
    protected final RandomSource random = RandomSource.create();
    protected final net.minecraft.network.syncher.SynchedEntityData entityData;
    private Component customName;
    private boolean customNameVisible;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        net.minecraft.network.syncher.SynchedEntityData.Builder builder = new net.minecraft.network.syncher.SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {}

    public net.minecraft.network.syncher.SynchedEntityData getEntityData() { return entityData; }

    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public Component getCustomName() { return customName; }

    public boolean hasCustomName() { return customName != null; }

    public void setCustomName(Component name) { this.customName = name; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public boolean canUsePortal(boolean allowPassengers) { return true; }

    public void setYHeadRot(float yHeadRot) {}

    public void setYBodyRot(float yBodyRot) {}

    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(net.minecraft.world.item.ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(net.minecraft.world.item.ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, x, y + yOffset, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public BlockPos getOnPos() { return BlockPos.containing(x, y - 0.2, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    /**
     * Only sets the position, where Minecraft's moveTo(Vec3) goes through the full moveTo and so
     * also resets the old position and rotation.
     */
    public void moveTo(Vec3 pos) { setPos(pos); }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void addDeltaMovement(Vec3 add) { setDeltaMovement(deltaMovement.add(add)); }

    public boolean onGround() { return onGround; }

    public net.minecraft.world.damagesource.DamageSources damageSources() { return level.damageSources(); }

    /**
     * The stand-in's plain motion: moves by the given amount, colliding only with blocks that have a
     * collision shape in the entity's centre column: falling stops on a block's top (on the ground),
     * rising stops under a block's bottom. A vertical collision stops the vertical motion.
     */
    public void move(MoverType type, Vec3 movement) {
        double oldY = y, ny = y + movement.y, height = getBbHeight();
        boolean ground = false, hit = false;
        for (int by = (int) Math.floor(y); movement.y <= 0.0 && !ground && by >= (int) Math.floor(ny) - 1; by--) {
            BlockPos pos = BlockPos.containing(x, by, z);
            net.minecraft.world.phys.shapes.VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            double top = shape.isEmpty() ? Double.NaN : by + shape.max(net.minecraft.core.Direction.Axis.Y);
            if (top >= ny && top <= y + 1.0E-7) { ny = top; ground = true; }
        }
        for (int by = (int) Math.floor(y + height); movement.y > 0.0 && !hit && by <= (int) Math.floor(ny + height); by++) {
            BlockPos pos = BlockPos.containing(x, by, z);
            net.minecraft.world.phys.shapes.VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            double bottom = shape.isEmpty() ? Double.NaN : by + shape.min(net.minecraft.core.Direction.Axis.Y);
            if (bottom >= y + height - 1.0E-7 && bottom < ny + height) { ny = bottom - height; hit = true; }
        }
        // Horizontal motion is applied with no collision at all, where Minecraft collides the
        // whole box on every axis.
        setPos(x + movement.x, ny, z + movement.z);
        verticalCollision = ground || hit;
        setOnGround(ground);
        if (verticalCollision) setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
        checkFallDamage(ny - oldY, ground, level.getBlockState(getOnPos()), getOnPos());
    }

    /** Falling adds to fallDistance; on the ground it is handed to causeFallDamage (the block's fallOn) and reset. */
    protected void checkFallDamage(double y, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
        if (onGround) {
            // The block state and pos go unused here: the fall goes straight to causeFallDamage,
            // where Minecraft hands it to the block's fallOn.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0.0) {
            fallDistance -= (float) y;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) { return false; }

    public void resetFallDistance() { fallDistance = 0.0F; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /**
     * Uses the shift flag, where Minecraft checks for the crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown; }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    /**
     * Always 0.85 of the height, where Minecraft takes the type's eye height, which only defaults
     * to that share.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85F; }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public RandomSource getRandom() { return random; }

    public CompoundTag getPersistentData() { return persistentData; }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void remove(RemovalReason reason) { removed = true; }

    public boolean isSpectator() { return false; }

    public boolean isInWater() { return false; }

    public boolean isInLava() { return false; }

    public boolean isPassenger() { return false; }

    /** The stand-in has no vehicles, so there is nothing to leave. */
    public void stopRiding() {}

    /**
     * Ignores any custom name and gives the type path as literal text, where Minecraft returns the
     * custom name if set, else the translated type name.
     */
    public Component getName() { return Component.literal(type.toShortString()); }

    public Component getDisplayName() { return getName(); }

    /**
     * Sets the old position and counts tickCount itself, which Minecraft's level does before
     * calling tick.
     */
    public void tick() {
        setOldPosAndRot();
        tickCount++;
    }

    public double xo;
    public double yo;
    public double zo;
    private boolean invisible;

    /** Where the entity was at the start of this tick, for interpolating between ticks. */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }

    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {}

    public void sendSystemMessage(Component message) {}

    /**
     * Writes no position, motion or rotation, all of which Minecraft saves too.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        persistentData.merge(tag.getCompound("NeoForgeData"));
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

}
