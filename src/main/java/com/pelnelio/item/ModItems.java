/*
 * Registers the mod's creative tab and its items as static fields, so loading this class, which
 * register() forces, adds them to the registries in declaration order through ModRegistrar.add.
 * Most entries are plain materials, block items or foods whose eating effects are fixed in their
 * properties. The vape pen, joint and bong carry their own use logic in anonymous subclasses. The
 * joint and bong keep per-stack state in the custom data component, "active" and "equip_time" for
 * the joint and "filled" and "fuel_type" for the bong, which their tick and release methods read
 * back later. onBuildCreativeTabContents fills the tab when the game asks for its contents.
 */
package com.pelnelio.item;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.effect.ModEffects;
import com.pelnelio.registry.ModRegistrar;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Holds only static members, and each field initializer runs once, in source order, when the class
 * is first initialized. A later initializer may read an earlier field, but an earlier one can
 * reach a later field only through a constant or a deferred lambda.
 */
public class ModItems {
    /**
     * MODID is a constant String set from a literal, so this forward use already reads "pelnelio"
     * even though the field is declared further down.
     */
    public static final ResourceKey<CreativeModeTab> PELNELIO_TAB_KEY = ResourceKey.create(
        Registries.CREATIVE_MODE_TAB,
        ResourceLocation.fromNamespaceAndPath(ModItems.MODID, "item_group")
    );

    /**
     * Registered before any item, under the same location as PELNELIO_TAB_KEY. The icon is a
     * supplier because OG_KUSH_JOINT is still null while this line runs; it is read only when the
     * lambda is called, after initialization has finished.
     */
    public static final CreativeModeTab PELNELIO_TAB = ModRegistrar.add(
        Registries.CREATIVE_MODE_TAB,
        PELNELIO_TAB_KEY.location(),
        CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModItems.OG_KUSH_JOINT))
            .title(Component.translatable("itemGroup.pelnelio.item_group"))
            .build()
    );

    /**
     * Namespace shared by the keys built in this class.
     */
    public static final String MODID = "pelnelio";

    /**
     * These only name a configured feature and a placed feature under the mod namespace; nothing
     * in this class registers or reads them.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> COCA_PATCH_KEY = ResourceKey.create(
        Registries.CONFIGURED_FEATURE,
        ResourceLocation.fromNamespaceAndPath(MODID, "coca_patch")
    );

    public static final ResourceKey<PlacedFeature> COCA_PLACED_KEY = ResourceKey.create(
        Registries.PLACED_FEATURE,
        ResourceLocation.fromNamespaceAndPath(MODID, "coca_placed")
    );

    /**
     * Reads ModEffects.HIGH_HOLDER on every call. The food items below call it while their
     * properties are built, so their holder is captured during this class's initialization and
     * must already be set by then.
     */
    private static Holder<MobEffect> getHigh() {
        return ModEffects.HIGH_HOLDER;
    }

    /**
     * The empty override adds no tooltip lines; several plain materials below repeat the same
     * pattern.
     */
    public static final Item CASH = register("cash", new Item(new Item.Properties().stacksTo(64)) {
            @Override
            public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {}
    });

    // Blocks/utilities registry
    public static final Item HASH_PRESS = register("hash_press", new BlockItem(ModBlocks.HASH_PRESS, new Item.Properties()));
    /**
     * Each block item refers to a ModBlocks field, so those blocks must already be built when this
     * class initializes. Reading them triggers ModBlocks' own initialization if it has not run
     * yet.
     */
    public static final Item GROW_LAMP = register("grow_lamp", new BlockItem(ModBlocks.GROW_LAMP, new Item.Properties()));
    public static final Item COOKING_VAT = register("cooking_vat", new BlockItem(ModBlocks.COOKING_VAT, new Item.Properties()));
    
    public static final Item GROWING_BED = register("growing_bed", new BlockItem(ModBlocks.GROWING_BED, new Item.Properties()));

    public static final Item DRYING_RACK = register("drying_rack", new BlockItem(ModBlocks.DRYING_RACK, new Item.Properties()));

    public static final Item HUMIDOR = register("humidor", new BlockItem(ModBlocks.HUMIDOR, new Item.Properties()));
    public static final Item LAUNDERING_STATION = register("laundering_station", new BlockItem(ModBlocks.LAUNDERING_STATION, new Item.Properties()));
    
    /**
     * ItemNameBlockItem places the crop block but keeps the item's own name, so the seed is not
     * labeled with the crop block's name.
     */
    public static final Item TOBACCO_SEEDS = register("tobacco_seeds", new ItemNameBlockItem(ModBlocks.TOBACCO_CROP, new Item.Properties()));

    public static final Item TOBACCO_LEAF = register("tobacco_leaf", new Item(new Item.Properties().stacksTo(64)) {
        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        }
    });

    public static final Item CURED_TOBACCO_LEAF = register("cured_tobacco_leaf", new Item(new Item.Properties().stacksTo(64)) {
        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        }
    });

    // Last argument is the cigar quality tier
    public static final Item CIGARETTE = register("cigarette", new CigarItem(new Item.Properties().stacksTo(16).durability(60), 0));
    /**
     * Durability grows with the tier, from 100 at tier 0 to 300 at tier 3; the cigarette shares
     * tier 0 but has 60 durability.
     */
    public static final Item ROUGH_CIGAR = register("rough_cigar", new CigarItem(new Item.Properties().stacksTo(1).durability(100), 0));
    public static final Item STANDARD_CIGAR = register("standard_cigar", new CigarItem(new Item.Properties().stacksTo(1).durability(150), 1));
    public static final Item FINE_CIGAR = register("fine_cigar", new CigarItem(new Item.Properties().stacksTo(1).durability(200), 2));
    public static final Item PREMIUM_CIGAR = register("premium_cigar", new CigarItem(new Item.Properties().stacksTo(1).durability(300), 3));

    // --- CRIME EMPIRE MATERIALS ---
    public static final Item COCA_SEEDS = register("coca_seeds", new CocaSeedItem(ModBlocks.COCA_PLANT, new Item.Properties()));
    public static final Item COCA_LEAF = register("coca_leaf", new Item(new Item.Properties().stacksTo(64)) {
            @Override
            public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {}
    });
    /**
     * craftRemainder leaves a glass bottle in the crafting grid for each gasoline a recipe
     * consumes.
     */
    public static final Item GASOLINE = register("gasoline", new Item(new Item.Properties().stacksTo(16).craftRemainder(Items.GLASS_BOTTLE)) {
            @Override
            public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {}
    });
    public static final Item RAW_COCAINE = register("raw_cocaine", new Item(new Item.Properties().stacksTo(64)) {
        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, net.minecraft.world.item.TooltipFlag type) {
            tooltip.add(Component.literal("Unrefined paste").withStyle(ChatFormatting.WHITE));
        }
    });

    /**
     * alwaysEdible lets it be consumed at full hunger, and with zero nutrition and saturation it
     * only delivers effects. Each effect has chance 1.0, so all four always apply. Durations are
     * in ticks at 20 per second: 1500 is 75 seconds of high and 600 is 30 seconds, and amplifier 1
     * gives level II speed and strength. The flags false, false, true mean not ambient, no
     * particles and icon shown, the pattern every effect in this class uses.
     */
    public static final Item COCAINE = register("cocaine", new CocaineItem(
        new Item.Properties()
            .stacksTo(64)
            .food(new FoodProperties.Builder()
                .alwaysEdible()
                .nutrition(0)
                .saturationModifier(0.0f)
                .effect(new MobEffectInstance(getHigh(), 1500, 0, false, false, true), 1.0f)
                .effect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 1, false, false, true), 1.0f)
                .effect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, 1, false, false, true), 1.0f)
                .effect(new MobEffectInstance(MobEffects.CONFUSION, 400, 0, false, false, true), 1.0f)
                .build()
            )
    ));

    public static final Item EMPTY_GLASS_PIPE = register("empty_glass_pipe", new Item(new Item.Properties().stacksTo(16)));

    /**
     * Durability 50 gives each pipe 50 points of wear, and because it does not stack, that wear is
     * tracked per pipe.
     */
    public static final Item GLASS_PIPE = register("glass_pipe", new GlassPipeItem(
        new Item.Properties()
            .durability(50)
            .stacksTo(1)
    ));

    // --- FUNGAL EXPANSION ---
    
    public static final Item SUBSTRATE = register("substrate", new Item(new Item.Properties().stacksTo(1).durability(16)));
    
    /**
     * Substrate and syringe are plain items with durability 16 and 8; nothing in this class
     * damages them.
     */
    public static final Item SPORE_SYRINGE = register("spore_syringe", new Item(new Item.Properties().stacksTo(1).durability(8)));
    
    // The hallucinogenic harvest
    public static final Item MAGIC_MUSHROOMS = register("magic_mushrooms", new Item(
        new Item.Properties()
            .stacksTo(64)
            .food(new FoodProperties.Builder()
                .alwaysEdible()
                .nutrition(2)
                .saturationModifier(0.2f)
                .effect(new MobEffectInstance(getHigh(), 2400, 1, false, false, true), 1.0f) // 2 mins of visuals
                .effect(new MobEffectInstance(MobEffects.CONFUSION, 600, 0, false, false, true), 1.0f) // 30 secs of nausea
                .build()
            )
    ));

    // THE HASH
    public static final Item HASH = register("hash", new Item(
        new Item.Properties()
            .stacksTo(64)
            .food(new FoodProperties.Builder()
                .nutrition(2)
                .saturationModifier(0.1f)
                .alwaysEdible()
                .effect(new MobEffectInstance(getHigh(), 600, 0, false, false, true), 1.0f)      // 30 seconds High
                .effect(new MobEffectInstance(MobEffects.CONFUSION, 140, 0, false, false, true), 1.0f) // 7 seconds Nausea
                .effect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, 2, false, false, true), 1.0f) // 20 seconds Slow
                .effect(new MobEffectInstance(MobEffects.LEVITATION, 60, 0, false, false, true), 1.0f) // 3 seconds Float
                .effect(new MobEffectInstance(MobEffects.DARKNESS, 200, 0, false, false, true), 1.0f) // 10 seconds Darkness
                .build()
            )
    ) {
        // Adds a fixed tooltip line. Among its food effects, amplifier 2 on slowness means level
        // III, and the 60-tick levitation lifts the eater for 3 seconds.
        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
            tooltip.add(Component.literal("Extremely potent").withStyle(ChatFormatting.RED).withStyle(ChatFormatting.ITALIC));
        }
    });

    /**
     * Same seed pattern as tobacco, placing ModBlocks.OG_KUSH_CROP while keeping the item's own
     * name.
     */
    public static final Item OG_KUSH_SEEDS = register("og_kush_seeds", new ItemNameBlockItem(ModBlocks.OG_KUSH_CROP, new Item.Properties()));

    public static final Item OG_KUSH_FLOWER = register("og_kush_flower", new Item(new Item.Properties().stacksTo(64)) {
            @Override
            public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {}
    });

    public static final Item THC_EXTRACT = register("thc_extract", new Item(new Item.Properties().stacksTo(64)));

    public static final Item THC_BROWNIE_MIX = register("thc_brownie_mix", new Item(new Item.Properties().stacksTo(64)));

    /**
     * Without alwaysEdible the brownie can be eaten only while the player is hungry, unlike the
     * other foods here. Its 6 nutrition and 0.5 saturation make it real food on top of the
     * 1200-tick, 60-second high.
     */
    public static final Item WEED_BROWNIE = register("weed_brownie", new Item(new Item.Properties()
            .food(new FoodProperties.Builder()
                .nutrition(6)
                .saturationModifier(0.5f)
                .effect(new MobEffectInstance(getHigh(), 1200, 0, false, false, true), 1.0f)
                .effect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0, false, false, true), 1.0f)
                .effect(new MobEffectInstance(MobEffects.HUNGER, 600, 0, false, false, true), 1.0f)
                .effect(new MobEffectInstance(MobEffects.LEVITATION, 40, 0, false, false, true), 1.0f)
                .build()
            )
    ));

    /**
     * The item a spent THC_VAPE_PEN turns into.
     */
    public static final Item EMPTY_VAPE_PEN = register("empty_vape_pen", new Item(new Item.Properties().stacksTo(16)));

    /**
     * use plays a sound and starts the use, the game then counts down getUseDuration ticks, and
     * finishUsingItem applies the effects and the wear. A stack size of 1 keeps the damage
     * separate for each pen.
     */
    public static final Item THC_VAPE_PEN = register("thc_vape_pen", new Item(new Item.Properties().stacksTo(1).durability(50)) {
        @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.TOOT_HORN; }
        // 32 ticks, so a puff takes 1.6 seconds of holding before finishUsingItem runs.
        @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return 32; }

        @Override
        public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
            // A null player means no listener is skipped, so the user hears the sound as well.
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.CONDUIT_AMBIENT_SHORT, SoundSource.PLAYERS, 1.0f, 1.2f);
            user.startUsingItem(hand);
            // consume marks the interaction as handled without swinging the arm, and the same
            // stack stays in hand while the use runs.
            return InteractionResultHolder.consume(user.getItemInHand(hand));
        }

        @Override
        public ItemStack finishUsingItem(ItemStack stack, Level world, LivingEntity user) {
            // Users that are not players get nothing, and the stack comes back unchanged.
            if (user instanceof Player player) {
                player.addEffect(new MobEffectInstance(getHigh(), 800, 0, false, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0, false, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 1, false, false, true));

                // Server-side particle puff with random spread
                if (!world.isClientSide) {
                    ServerLevel serverLevel = (ServerLevel) world;
                    // With a count of 1, sendParticles treats the three offsets as a random spread
                    // around the eye position. Drawing them anew on each pass, in -0.2..0.2
                    // horizontally and -0.1..0.1 vertically, gives every one of the 25 particles a
                    // different spread.
                    for (int i = 0; i < 25; i++) {
                        serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, 
                            player.getX(), 
                            player.getEyeY(), 
                            player.getZ(), 
                            1, 
                            (world.random.nextDouble() - 0.5D) * 0.4D, // Random X spread
                            (world.random.nextDouble() - 0.5D) * 0.2D, // Random Y spread
                            (world.random.nextDouble() - 0.5D) * 0.4D, // Random Z spread
                            0.05D // Particle speed
                        );
                    }
                }

                // Creative-mode players skip the wear. Otherwise each finished puff adds one
                // damage; with a maximum of 50, damage reaches 50 on the 50th puff, and that puff
                // returns a fresh EMPTY_VAPE_PEN in place of the worn stack.
                if (!player.getAbilities().instabuild) {
                    stack.setDamageValue(stack.getDamageValue() + 1);
                    if (stack.getDamageValue() >= stack.getMaxDamage()) return new ItemStack(EMPTY_VAPE_PEN);
                }
            }
            return stack;
        }
    });

    /**
     * Worn in the head slot rather than used in hand: use moves it there, inventoryTick burns it
     * down while it stays worn, and a left click with an empty main hand takes it off.
     */
    public static final Item OG_KUSH_JOINT = register("og_kush_joint", new Item(new Item.Properties().durability(200).stacksTo(1)) {
        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
            tooltip.add(Component.literal("Right-click to place in mouth").withStyle(ChatFormatting.WHITE));
            tooltip.add(Component.literal("Left-click in empty hand to remove").withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.ITALIC));
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
            ItemStack itemInHand = user.getItemInHand(hand);
            // The guard below needs the server side, a held joint and no joint already worn; in
            // every other case use passes.
            ItemStack headSlot = user.getItemBySlot(EquipmentSlot.HEAD);

            // Move any existing headgear to inventory/ground
            if (!world.isClientSide && itemInHand.is(this) && !headSlot.is(this)) {
                // If the player already has something on their head, move it to their inventory
                if (!headSlot.isEmpty()) {
                    // Copies are handed over so the head stack stays intact until the slot is
                    // cleared below. When add reports failure, placeItemBackInInventory is tried
                    // instead.
                    if (!user.getInventory().add(headSlot.copy())) {
                        user.getInventory().placeItemBackInInventory(headSlot.copy());
                    }
                    user.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                }

                world.playSound(null, user.getX(), user.getY(), user.getZ(), 
                    SoundEvents.FLINTANDSTEEL_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
                
                // Put the Joint in the Head Slot
                ItemStack jointToEquip = itemInHand.copy();
                // Starts from the held stack's existing custom data, or an empty tag, so other
                // keys survive. copyTag returns a copy, which is why the edited tag must be
                // written back with set.
                CompoundTag nbt = jointToEquip.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                nbt.putBoolean("active", true);
                // equip_time records the game tick of equipping. A main-hand success swings the
                // arm and leaves the main hand empty, which is exactly the removal condition in
                // inventoryTick. The 10-tick grace measured from this value keeps the equip from
                // undoing itself.
                nbt.putLong("equip_time", world.getGameTime());
                jointToEquip.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));

                user.setItemSlot(EquipmentSlot.HEAD, jointToEquip);

                // Clear the hand
                itemInHand.setCount(0); 
                // Setting the count to 0 empties the held stack in place, and the empty result
                // keeps the hand empty.
                return InteractionResultHolder.success(ItemStack.EMPTY);
            }
            // On the client, or when a joint is already worn, the hand is left as it is.
            return InteractionResultHolder.pass(itemInHand);
        }

        @Override
        public void inventoryTick(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
            // Runs on the server only, since only the server has a ServerPlayer.
            if (entity instanceof ServerPlayer player) {
                CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
                
                // A joint that was never equipped through use has no custom data and does nothing
                // here.
                if (customData == null) return; 

                CompoundTag nbt = customData.copyTag();
                // This compares identity, not equality. Copies put back in the inventory still
                // carry active=true, and only the exact stack in the head slot may smoke and wear.
                if (!nbt.getBoolean("active") || player.getItemBySlot(EquipmentSlot.HEAD) != stack) return;

                // Removal (Grace period + Left Click)
                long lastEquipTime = nbt.getLong("equip_time");
                // More than 10 ticks after equip_time, a main-hand swing with an empty main hand
                // takes the joint off. If the inventory cannot take it, the joint stays worn and
                // keeps burning.
                if (world.getGameTime() > lastEquipTime + 10 && player.getMainHandItem().isEmpty() && 
                    player.swinging && player.swingingArm == InteractionHand.MAIN_HAND) {
                    
                    if (player.getInventory().add(stack.copy())) {
                        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                        world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARMOR_EQUIP_LEATHER, SoundSource.PLAYERS, 1.0f, 1.0f);
                        // Returning here skips the smoke and the wear for the stack that was just
                        // removed.
                        return;
                    }
                }

                // Game time is shared by the whole level, so this fires once every 40 ticks (2
                // seconds), on the same tick for every wearer.
                if (world.getGameTime() % 40 == 0) {
                    ServerLevel serverLevel = (ServerLevel) world;
                    
                    // Use Look Angle to push smoke away from player's face
                    Vec3 look = player.getLookAngle();
                    double smokeDist = 0.75D; // Distance in front of the player
                    
                    // Only the horizontal look components are used, so looking up or down does not
                    // move the puff; a count of 2 with a spread of 0.02 keeps it tight.
                    serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, 
                        player.getX() + (look.x * smokeDist), 
                        player.getEyeY() - 0.1D, 
                        player.getZ() + (look.z * smokeDist), 
                        2, 0.02D, 0.02D, 0.02D, 0.01D);

                    // A 400-tick high renewed every 40 ticks stays on while the joint is worn. It
                    // runs out roughly 18 to 20 seconds after removal, depending on when it was
                    // last refreshed.
                    player.addEffect(new MobEffectInstance(getHigh(), 400, 0, false, false, true));
                    
                    // One durability per 40 ticks, so 200 durability lasts 200 × 40 = 8000 ticks,
                    // about 6.7 minutes of wear. When it breaks, hurtAndBreak uses up the stack,
                    // and the callback clears the head slot and adds 3 seconds of levitation.
                    stack.hurtAndBreak(1, serverLevel, player, item -> {
                        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                        player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 60, 0, false, false, true));
                    });
                }
            }
        }
    });

    // --- THE BONG ---
    public static final Item BONG = register("bong", new Item(new Item.Properties().stacksTo(1).durability(10)) {
        // Missing custom data counts as empty. Any fuel_type other than "hash", ignoring case, is
        // labeled OG Kush, including an empty one.
        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            boolean isFilled = customData != null && customData.copyTag().getBoolean("filled");
            String fuelType = customData != null ? customData.copyTag().getString("fuel_type") : "";

            if (isFilled) {
                String label = fuelType.equalsIgnoreCase("hash") ? "Hash" : "OG Kush";
                tooltip.add(Component.literal("Filled with " + label).withStyle(ChatFormatting.WHITE));
            } else {
                tooltip.add(Component.literal("Empty - Needs OG Kush or Hash").withStyle(ChatFormatting.GRAY));
            }
        }

        @Override
        public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BOW; }

        // 72000 ticks is an hour, so in practice the use lasts until the player lets go and
        // releaseUsing runs, as with a bow.
        @Override
        public int getUseDuration(ItemStack stack, LivingEntity user) { return 72000; }

        @Override
        public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
            ItemStack stack = user.getItemInHand(hand);
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            // Only a filled bong can be drawn from; an empty one fails and starts no use.
            if (customData != null && customData.copyTag().getBoolean("filled")) {
                user.startUsingItem(hand);
                return InteractionResultHolder.consume(stack);
            }
            return InteractionResultHolder.fail(stack);
        }

        @Override
        public void onUseTick(Level world, LivingEntity user, ItemStack stack, int remainingUseDuration) {
            // remainingUseDuration counts down from 72000, which divides by 4, so the bubble sound
            // plays every 4 ticks, five times a second, while drawing.
            if (remainingUseDuration % 4 == 0) {
                world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.BUBBLE_COLUMN_WHIRLPOOL_AMBIENT, SoundSource.PLAYERS, 1.0f, 1.5f);
            }
        }

        @Override
        public void releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingUseDuration) {
            // Acts only on the server and only for players. The time held is not used, so even a
            // brief draw applies the full effect.
            if (!world.isClientSide && user instanceof ServerPlayer player) {
                ServerLevel serverLevel = (ServerLevel) world;
                CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
                // Missing custom data gives an empty tag. Its fuel_type then reads as "", which
                // fails the exact, case-sensitive "hash" match and takes the OG Kush branch.
                CompoundTag nbt = customData != null ? customData.copyTag() : new CompoundTag();
                String fuelType = nbt.getString("fuel_type");

                // Common High
                player.addEffect(new MobEffectInstance(getHigh(), 800, 0, false, false, true));

                if (fuelType.equals("hash")) {
                    // HASH EFFECTS: stronger confusion, darkness and levitation
                    player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 1, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 400, 0, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 80, 0, false, false, true));
                } else {
                    // OG KUSH EFFECTS: mild confusion and regeneration
                    player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 0, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, false, true));
                }

                // SMOKE EFFECT
                Vec3 look = player.getLookAngle();
                // With a count of 0, sendParticles emits one particle and uses the three offsets
                // as its direction of motion, scaled by the last argument. Each of the 15
                // particles starts half a block ahead of the face and drifts forward along the
                // horizontal look and slightly upward.
                for (int i = 0; i < 15; i++) {
                    serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, 
                        player.getX() + (look.x * 0.5D), 
                        player.getEyeY() - 0.1D, 
                        player.getZ() + (look.z * 0.5D), 
                        0, 
                        look.x * 0.4D, 
                        0.1D, 
                        look.z * 0.4D, 
                        0.1D);
                }

                // Each release costs one durability and leaves "filled" set. The callback only
                // runs when the bong wears out after 10 releases; hurtAndBreak has used the stack
                // up by then, so it is given back, emptied, named a plain bong again and mended.
                stack.hurtAndBreak(1, serverLevel, player, item -> {
                    stack.grow(1);
                    CompoundTag resetNbt = new CompoundTag();
                    resetNbt.putBoolean("filled", false);
                    stack.set(DataComponents.CUSTOM_DATA, CustomData.of(resetNbt));
                    stack.remove(DataComponents.ITEM_NAME);
                    stack.setDamageValue(0);
                });
            }
        }
    });

    /**
     * Every item field passes through here into the item registry under the given path; the field
     * keeps whatever ModRegistrar.add returns.
     */
    private static Item register(String name, Item item) {
        return ModRegistrar.add(Registries.ITEM, name, item);
    }

    /**
     * The tab field comes first, so the tab is registered ahead of every item.
     */
    public static void register() {
        // Calling this triggers class initialization, which registers all items
    }

    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // ResourceKey.create interns keys, so the event's key for this tab is the same instance
        // and != works as an equality test. For any other tab the method returns without adding
        // anything.
        if (event.getTabKey() != PELNELIO_TAB_KEY) {
            return;
        }

        // The order here is the order shown in the tab, and it differs from declaration order.
        // Every item field in the class is listed, so a new item appears in the tab only once it
        // is added here too.
        addAll(
            event,
            CASH,
            COCA_SEEDS, COCA_LEAF, GASOLINE, RAW_COCAINE, COCAINE,
            OG_KUSH_SEEDS, OG_KUSH_FLOWER, OG_KUSH_JOINT, THC_EXTRACT,
            THC_BROWNIE_MIX, WEED_BROWNIE, BONG, HASH_PRESS, COOKING_VAT,
            HASH, GROW_LAMP, LAUNDERING_STATION, EMPTY_VAPE_PEN,
            THC_VAPE_PEN, EMPTY_GLASS_PIPE, GLASS_PIPE, GROWING_BED,
            SUBSTRATE, SPORE_SYRINGE, MAGIC_MUSHROOMS,
            TOBACCO_SEEDS, TOBACCO_LEAF, DRYING_RACK, CURED_TOBACCO_LEAF,
            CIGARETTE, ROUGH_CIGAR, HUMIDOR, 
            STANDARD_CIGAR, FINE_CIGAR, PREMIUM_CIGAR
        );
    }

    private static void addAll(BuildCreativeModeTabContentsEvent event, Item... items) {
        for (Item item : items) {
            // Each entry is a fresh single-item stack with no custom data, so the bong shows as
            // empty and the joint as inactive.
            event.accept(new ItemStack(item));
        }
    }
}
