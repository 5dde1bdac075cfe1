// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityType: a kind of entity with its size and factory.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Holds an entity kind's factory, category and fixed width and height, and registers eight vanilla
 * kinds by name. Unlike Minecraft's class, it keeps no eye height, tracking range or other builder
 * settings.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player", Builder.<net.minecraft.world.entity.player.Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item", Builder.<net.minecraft.world.entity.item.ItemEntity>createNothing(MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<net.minecraft.world.entity.npc.Villager> VILLAGER = register("villager", Builder.<net.minecraft.world.entity.npc.Villager>of(net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC).sized(0.6F, 1.95F));
    public static final EntityType<net.minecraft.world.entity.animal.Pig> PIG = register("pig", Builder.<net.minecraft.world.entity.animal.Pig>of(net.minecraft.world.entity.animal.Pig::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<net.minecraft.world.entity.animal.Chicken> CHICKEN = register("chicken", Builder.<net.minecraft.world.entity.animal.Chicken>of(net.minecraft.world.entity.animal.Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F));
    public static final EntityType<net.minecraft.world.entity.animal.Sheep> SHEEP = register("sheep", Builder.<net.minecraft.world.entity.animal.Sheep>of(net.minecraft.world.entity.animal.Sheep::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
    public static final EntityType<net.minecraft.world.entity.animal.Cow> COW = register("cow", Builder.<net.minecraft.world.entity.animal.Cow>of(net.minecraft.world.entity.animal.Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<net.minecraft.world.entity.npc.WanderingTrader> WANDERING_TRADER = register("wandering_trader", Builder.<net.minecraft.world.entity.npc.WanderingTrader>of(net.minecraft.world.entity.npc.WanderingTrader::new, MobCategory.CREATURE).sized(0.6F, 1.95F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public MobCategory getCategory() { return category; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public String toShortString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity" : id.getPath();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>(null, category); }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The range is ignored here, where Minecraft stores it to decide how far away clients
         * track the entity.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }

        /**
         * Ignored here, so the eye height stays 0.85 of the height, where Minecraft uses this
         * value as the entity's eye height.
         */
        public Builder<T> eyeHeight(float eyeHeight) { return this; }

        public EntityType<T> build(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
