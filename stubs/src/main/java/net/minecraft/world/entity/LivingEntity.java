// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LivingEntity: health, equipment, effects and item use.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Adds health, equipment slots, an insertion-ordered map of active effects, item use, arm swing,
 * sleeping and attributes to Entity. Each tick handles effects, then item use, then the AI. Unlike
 * Minecraft's class, damage skips armor, resistance and invulnerable ticks, and movement is only a
 * vertical drop with drag.
 */
public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health = 20.0F;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public boolean swinging;
    public InteractionHand swingingArm;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    protected boolean dead;
    private BlockPos sleepingPos;
    private final Map<Holder<net.minecraft.world.entity.ai.attributes.Attribute>, net.minecraft.world.entity.ai.attributes.AttributeInstance> attributes = new java.util.HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    /**
     * Fixed at 20 here, where Minecraft reads the max-health attribute, so changing that attribute
     * does not move this cap.
     */
    public float getMaxHealth() { return 20.0F; }

    /**
     * No LivingHealEvent is posted here, which NeoForge fires so that listeners can change or
     * cancel the healing.
     */
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying()) return false;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Marks the entity dead once; the stand-in drops no loot. */
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
    }

    @Override
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    // --- attributes ---

    public net.minecraft.world.entity.ai.attributes.AttributeInstance getAttribute(Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            net.minecraft.world.entity.ai.attributes.AttributeSupplier supplier =
                    net.minecraft.world.entity.ai.attributes.DefaultAttributes.getSupplier(livingType());
            return supplier == null ? null : supplier.createInstance(a);
        });
    }

    @SuppressWarnings("unchecked")
    private EntityType<? extends LivingEntity> livingType() { return (EntityType<? extends LivingEntity>) getType(); }

    public double getAttributeValue(Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        net.minecraft.world.entity.ai.attributes.AttributeInstance instance = getAttribute(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    /**
     * Only sets health to 0, without calling die, where Minecraft deals killing damage so that
     * death runs its usual course.
     */
    public void kill() { setHealth(0); }

    protected net.minecraft.world.entity.ai.Brain<?> brain = new net.minecraft.world.entity.ai.Brain<>();

    public net.minecraft.world.entity.ai.Brain<?> getBrain() { return brain; }

    public boolean isBaby() { return false; }

    /** Same level, within 128 blocks, and no block with a collision shape between the two eyes. */
    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level() || distanceToSqr(entity) > 128.0 * 128.0) return false;
        net.minecraft.world.phys.Vec3 from = getEyePosition(), to = entity.getEyePosition();
        // The line is sampled at quarter-block steps, where Minecraft traces every block it
        // crosses, so a block clipped only at a corner can be missed. For example, eyes 10 blocks
        // apart give 40 steps and 39 checked points.
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(from.lerp(to, (double) i / steps));
            if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) return false;
        }
        return true;
    }

    // --- effects ---

    public boolean canBeAffected(MobEffectInstance instance) {
        return net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
            new net.neoforged.neoforge.event.entity.living.MobEffectEvent.Applicable(this, instance)).getApplicationResult();
    }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!canBeAffected(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old == null) {
            activeEffects.put(instance.getEffect(), new MobEffectInstance(instance));
            onEffectAdded(instance, source);
            return true;
        }
        if (!old.update(instance)) return false;
        onEffectUpdated(old);
        return true;
    }

    /**
     * Replaces any running instance with no canBeAffected check and no added or updated callback,
     * both of which Minecraft's forceAddEffect runs.
     */
    public void forceAddEffect(MobEffectInstance instance, Entity source) {
        activeEffects.put(instance.getEffect(), new MobEffectInstance(instance));
    }

    /** The server tells the entity's clients (ServerPlayer: its own client) of each added, changed or removed effect. */
    protected void onEffectAdded(MobEffectInstance instance, Entity source) {}

    protected void onEffectUpdated(MobEffectInstance instance) {}

    protected void onEffectRemoved(MobEffectInstance instance) {}

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) onEffectRemoved(removed);
        return removed != null;
    }

    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return activeEffects.remove(effect); }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    /**
     * Clears the map without calling onEffectRemoved, where Minecraft runs it for each removed
     * effect.
     */
    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    /** Counts every effect down by one tick and drops the ones that ran out. */
    protected void tickEffects() {
        for (MobEffectInstance e : java.util.List.copyOf(activeEffects.values())) {
            if (!e.tick(this) && activeEffects.remove(e.getEffect(), e)) onEffectRemoved(e);
        }
    }

    // --- item use ---

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        int duration = stack.getUseDuration(this);
        net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.Start start = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
            new net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.Start(this, stack, duration));
        if (start.isCanceled() || start.getDuration() < 0) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = start.getDuration();
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public InteractionHand getUsedItemHand() { return usedHand; }

    /** The arm that holds the main hand: the right one in the stand-in, which has no left-handed option. */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    public int getUseItemRemainingTicks() { return isUsingItem() ? useItemRemaining : 0; }

    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public void releaseUsingItem() {
        // A cancelled Stop event keeps the item from being released.
        if (!useItem.isEmpty() && !net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living
                .LivingEntityUseItemEvent.Stop(this, useItem, getUseItemRemainingTicks())).isCanceled()) {
            useItem.releaseUsing(level(), this, getUseItemRemainingTicks());
        }
        stopUsingItem();
    }

    /** One tick of item use: the use tick, then the finish when the duration runs out. */
    protected void updateUsingItem() {
        if (useItem.isEmpty()) return;
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0) {
            // Finish listeners see a copy of the stack as it was before the use finished.
            ItemStack copy = useItem.copy();
            ItemStack result = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living
                .LivingEntityUseItemEvent.Finish(this, copy, 0, useItem.finishUsingItem(level(), this))).getResultStack();
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        for (FoodProperties.PossibleEffect effect : food.effects()) {
            if (level.getRandom().nextFloat() < effect.probability()) addEffect(effect.effect());
        }
        stack.consume(1, this);
        return stack;
    }

    public ItemStack eat(Level level, ItemStack stack) {
        FoodProperties food = stack.get(net.minecraft.core.component.DataComponents.FOOD);
        return food == null ? stack : eat(level, stack, food);
    }

    public void swing(InteractionHand hand) { swing(hand, false); }

    /**
     * The broadcast flag is ignored and no packet is sent, where Minecraft sends the swing to
     * clients on the server side.
     */
    public void swing(InteractionHand hand, boolean broadcast) {
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    public int swingTime;

    /** How many ticks an arm swing lasts (no haste or mining fatigue in the stand-in). */
    private int getCurrentSwingDuration() { return 6; }

    /** Counts the running swing on; it ends after getCurrentSwingDuration ticks. */
    protected void updateSwingTime() {
        if (swinging && ++swingTime >= getCurrentSwingDuration()) {
            swingTime = 0;
            swinging = false;
        } else if (!swinging) {
            swingTime = 0;
        }
    }

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }

    public void setSleepingPos(BlockPos pos) { this.sleepingPos = pos; }

    public void clearSleepingPos() { this.sleepingPos = null; }

    public boolean isSleeping() { return sleepingPos != null; }

    /** Lies down on the bed at pos: marks the bed occupied and moves onto it. */
    public void startSleeping(BlockPos pos) {
        if (isPassenger()) return;
        BlockState state = level().getBlockState(pos);
        if (state.getBlock() instanceof net.minecraft.world.level.block.BedBlock) {
            level().setBlock(pos, state.setValue(net.minecraft.world.level.block.BedBlock.OCCUPIED, true), 3);
        }
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setSleepingPos(pos);
        setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
    }

    /** Gets up: frees the bed and stands beside it. */
    public void stopSleeping() {
        getSleepingPos().filter(level()::hasChunkAt).ifPresent(pos -> {
            BlockState state = level().getBlockState(pos);
            if (state.getBlock() instanceof net.minecraft.world.level.block.BedBlock) {
                level().setBlock(pos, state.setValue(net.minecraft.world.level.block.BedBlock.OCCUPIED, false), 3);
            }
            // Stays over the bed block itself, where Minecraft searches for a free spot next to
            // the bed.
            setPos(pos.getX() + 0.5, pos.getY() + 0.5625, pos.getZ() + 0.5);
        });
        clearSleepingPos();
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createLivingAttributes() {
        return net.minecraft.world.entity.ai.attributes.AttributeSupplier.builder()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED);
    }

    /** One tick of living: the server side runs the AI, then moves the entity (its clients are told where it is). */
    public void aiStep() {
        if (!level().isClientSide()) serverAiStep();
        if (!level().isClientSide() && !isSleeping()) travel(net.minecraft.world.phys.Vec3.ZERO);
    }

    /** The stand-in's travel: moves by the delta movement, then gravity (0.08) and drag (0.98; sideways 0.91, on the ground 0.546). */
    public void travel(net.minecraft.world.phys.Vec3 travelVector) {
        // The travelVector is ignored here, so no walking input ever moves the entity.
        move(MoverType.SELF, getDeltaMovement());
        net.minecraft.world.phys.Vec3 motion = getDeltaMovement();
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(motion.x * friction, (motion.y - 0.08) * 0.98, motion.z * friction);
    }

    /** NeoForge's LivingFallEvent first (cancelled: no damage), then the fall beyond 3 blocks times the multiplier, rounded up. */
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
        net.neoforged.neoforge.event.entity.living.LivingFallEvent event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
            new net.neoforged.neoforge.event.entity.living.LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    protected void serverAiStep() {}

    @Override
    public void tick() {
        super.tick();
        tickEffects();
        updateUsingItem();
        if (!isRemoved()) aiStep();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }
}
