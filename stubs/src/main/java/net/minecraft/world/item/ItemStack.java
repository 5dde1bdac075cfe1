// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemStack: an item, a count and its components.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Components the stand-in's wire carries by reference (they are immutable values without stand-in codecs). */
    private static final Map<Integer, Map<DataComponentType<?>, Object>> IN_FLIGHT = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger TICKETS = new java.util.concurrent.atomic.AtomicInteger();

    /** Count, item id and components; an empty stack is a count of 0. */
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
        net.minecraft.network.codec.StreamCodec.of((buf, stack) -> {
            buf.writeVarInt(stack.getCount());
            if (stack.isEmpty()) return;
            buf.writeResourceLocation(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()));
            // Unlike the game, which writes the components into the buffer as a patch, this stub
            // writes only a ticket number and keeps a copy of the components in a static map. The
            // buffer can therefore be read back only in the same process, and each ticket only
            // once, because reading removes it.
            int ticket = TICKETS.incrementAndGet();
            IN_FLIGHT.put(ticket, new IdentityHashMap<>(stack.components));
            buf.writeVarInt(ticket);
        }, buf -> {
            int count = buf.readVarInt();
            if (count <= 0) return EMPTY;
            ItemStack stack = new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
            stack.components.clear();
            stack.components.putAll(IN_FLIGHT.remove(buf.readVarInt()));
            return stack;
        });

    private final Item item;
    private int count;
    /** A HashMap, so that two stacks' components compare by their values' equals, as in the host. */
    private final Map<DataComponentType<?>, Object> components = new java.util.HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) components.putAll(this.item.components());
    }

    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ItemStack(Holder<Item> item, int count, net.minecraft.core.component.DataComponentPatch patch) {
        this(item.value(), count);
        patch.entrySet().forEach(e -> { if (e.getValue().isPresent()) components.put(e.getKey(), e.getValue().get()); else components.remove(e.getKey()); });
    }

    /** A live view of the stack's components. */
    public net.minecraft.core.component.DataComponentMap getComponents() {
        return new net.minecraft.core.component.DataComponentMap() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

            @Override
            public java.util.Set<DataComponentType<?>> keySet() { return components.keySet(); }
        };
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(Holder<Item> other) { return getItem() == other.value(); }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    public void consume(int n, LivingEntity entity) {
        if (!(entity instanceof Player p && p.getAbilities().instabuild)) shrink(n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public int getMaxStackSize() { return getItem().getMaxStackSize(this); }

    /**
     * The game also stacks a damageable item while it is undamaged; here any damageable item is
     * unstackable.
     */
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    /**
     * The game also requires a damage component; this stub counts any stack with a maximum damage
     * and no unbreakable component.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE); }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Wears the stack; at its maximum damage it breaks (one item is used up and the damage reset). */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // The slot is ignored and no enchantment changes the amount; the game also reports the
        // broken item for that slot, which this stub does not.
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.getAbilities().instabuild) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            set(DataComponents.DAMAGE, 0);
        } else {
            set(DataComponents.DAMAGE, damage);
        }
    }

    /** Wears the stack; at its maximum damage one item is used up and onBreak gets the item. */
    public void hurtAndBreak(int amount, net.minecraft.server.level.ServerLevel level, LivingEntity entity, java.util.function.Consumer<Item> onBreak) {
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.getAbilities().instabuild) return;
        // The level is not used, so unlike the game no enchantment lowers the amount and each
        // point counts in full.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item item = getItem();
            shrink(1);
            onBreak.accept(item);
        }
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        if (custom != null) return custom;
        Component named = get(DataComponents.ITEM_NAME);
        return named != null ? named : getItem().getName(this);
    }

    /** The name, the item's own lines, then whatever ItemTooltipEvent listeners add. */
    public java.util.List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Only the name, the item's own text and the event's lines appear; the game also adds
        // lines such as enchantments, attribute modifiers and, under an advanced flag, the item
        // id.
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public void onUseTick(net.minecraft.world.level.Level level, LivingEntity entity, int remaining) {
        getItem().onUseTick(level, entity, this, remaining);
    }

    public ItemStack finishUsingItem(net.minecraft.world.level.Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public void releaseUsing(net.minecraft.world.level.Level level, LivingEntity entity, int timeLeft) {
        getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level, Player player,
            net.minecraft.world.InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public net.minecraft.world.item.UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }

    public void inventoryTick(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public String getDescriptionId() { return getItem().getDescriptionId(); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** Writes id, count and the saved components (custom data, damage, names) into the tag. */
    public net.minecraft.nbt.Tag save(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.CompoundTag tag) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        tag.putString("id", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        // Only custom data, damage and the two names are saved, unlike the game, which writes
        // every component that differs from the item's defaults.
        net.minecraft.nbt.CompoundTag saved = new net.minecraft.nbt.CompoundTag();
        net.minecraft.world.item.component.CustomData custom = get(DataComponents.CUSTOM_DATA);
        if (custom != null) saved.put("minecraft:custom_data", custom.copyTag());
        if (has(DataComponents.DAMAGE) && getDamageValue() > 0) saved.putInt("minecraft:damage", getDamageValue());
        if (has(DataComponents.CUSTOM_NAME)) saved.put("minecraft:custom_name", nameTag(get(DataComponents.CUSTOM_NAME)));
        if (has(DataComponents.ITEM_NAME)) saved.put("minecraft:item_name", nameTag(get(DataComponents.ITEM_NAME)));
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    /** A name is saved as its translation key, or else as its text, so that it loads back equal. */
    private static net.minecraft.nbt.CompoundTag nameTag(Component name) {
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        // Only a translation key or plain text survives, so a name's style and translation
        // arguments are lost, which the game keeps.
        if (name instanceof net.minecraft.network.chat.MutableComponent m && m.getKey() != null) tag.putString("translate", m.getKey());
        else tag.putString("text", name.getString());
        return tag;
    }

    private static Component name(net.minecraft.nbt.CompoundTag tag) {
        return tag.contains("translate") ? Component.translatable(tag.getString("translate")) : Component.literal(tag.getString("text"));
    }

    public net.minecraft.nbt.Tag save(net.minecraft.core.HolderLookup.Provider registries) {
        return save(registries, new net.minecraft.nbt.CompoundTag());
    }

    public net.minecraft.nbt.Tag saveOptional(net.minecraft.core.HolderLookup.Provider registries) {
        return isEmpty() ? new net.minecraft.nbt.CompoundTag() : save(registries);
    }

    public static java.util.Optional<ItemStack> parse(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.Tag tag) {
        ItemStack stack = parseOptional(registries, tag instanceof net.minecraft.nbt.CompoundTag c ? c : new net.minecraft.nbt.CompoundTag());
        return stack.isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(stack);
    }

    public static ItemStack parseOptional(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.CompoundTag tag) {
        if (!tag.contains("id")) return EMPTY;
        Item item = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(tag.getString("id")));
        if (item == null || item == Items.AIR) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        net.minecraft.nbt.CompoundTag saved = tag.getCompound("components");
        if (saved.contains("minecraft:custom_data")) {
            stack.set(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.of(saved.getCompound("minecraft:custom_data")));
        }
        if (saved.contains("minecraft:damage")) stack.set(DataComponents.DAMAGE, saved.getInt("minecraft:damage"));
        if (saved.contains("minecraft:custom_name")) stack.set(DataComponents.CUSTOM_NAME, name(saved.getCompound("minecraft:custom_name")));
        if (saved.contains("minecraft:item_name")) stack.set(DataComponents.ITEM_NAME, name(saved.getCompound("minecraft:item_name")));
        return stack;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }

    /**
     * In the game this codec refuses empty stacks; here it is the optional codec, so an empty
     * stack passes as a count of 0.
     */
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    /** A stack in data files: {"id": ..., "count": ...}. */
    public static final com.mojang.serialization.Codec<ItemStack> CODEC = com.mojang.serialization.Codec.plain(json -> {
        com.google.gson.JsonObject object = json.getAsJsonObject();
        Item item = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(object.get("id").getAsString()));
        if (item == null) throw new IllegalArgumentException("Unknown item " + object.get("id"));
        ItemStack stack = new ItemStack(item, object.has("count") ? object.get("count").getAsInt() : 1);
        com.google.gson.JsonObject components = object.has("components") ? object.getAsJsonObject("components") : new com.google.gson.JsonObject();
        if (components.has("minecraft:custom_data")) {
            stack.set(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.of(tagOf(components.getAsJsonObject("minecraft:custom_data"))));
        }
        return stack;
    }, stack -> {
        // Encoding writes only id and count, so components are lost, and decoding reads only
        // custom data, unlike the game's codec, which handles all components.
        com.google.gson.JsonObject object = new com.google.gson.JsonObject();
        object.addProperty("id", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        object.addProperty("count", stack.getCount());
        return object;
    });

    /** JSON data as NBT (the game converts through NbtOps): booleans become bytes, whole numbers ints. */
    private static net.minecraft.nbt.CompoundTag tagOf(com.google.gson.JsonObject json) {
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.entrySet()) {
            com.google.gson.JsonElement v = e.getValue();
            if (v.isJsonObject()) tag.put(e.getKey(), tagOf(v.getAsJsonObject()));
            else if (v.getAsJsonPrimitive().isBoolean()) tag.putBoolean(e.getKey(), v.getAsBoolean());
            else if (v.getAsJsonPrimitive().isNumber()) tag.putInt(e.getKey(), v.getAsInt());
            else tag.putString(e.getKey(), v.getAsString());
        }
        return tag;
    }
}
