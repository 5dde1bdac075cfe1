/*
 * Lets a held cigar be lit and worn on the head, where it gives buffs. A right-click on the server
 * moves any helmet into the inventory. It then copies the held stack to the head, tags it "active"
 * with the equip tick, and empties the hand. On each inventory tick, the code checks that this
 * exact stack is the one worn. An empty-handed punch takes it off. Every 55 game ticks it puffs
 * smoke, refreshes buffs scaled by quality tier and loses durability.
 */
package com.pelnelio.item;

import com.pelnelio.port.StackData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class CigarItem extends Item {

    /**
     * Set per item when constructed. Values 0 to 3 name a grade in the tooltip, and the value also
     * sets buff length and strength.
     */
    private final int qualityTier;

    public CigarItem(Properties properties, int qualityTier) {
        super(properties);
        this.qualityTier = qualityTier;
    }
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // Any tier outside 0 to 3 falls through to the generic label.
        String q = switch(qualityTier) {
            case 0 -> "Rough";
            case 1 -> "Standard";
            case 2 -> "Fine";
            case 3 -> "Premium";
            default -> "Tobacco";
        };
        // The cigarette item uses this class but shows a fixed label instead of a grade.
        if (stack.is(ModItems.CIGARETTE)) {
            tooltip.add(Component.literal("Commercial Tobacco").withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.literal(q + " Tobacco").withStyle(ChatFormatting.GOLD));
        }
        tooltip.add(Component.literal("Right-click to light and place in mouth").withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.ITALIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack    = user.getItemInHand(hand);
        ItemStack currHead = user.getItemBySlot(EquipmentSlot.HEAD);

        // Runs only on the server, and only when the head slot does not already hold this item;
        // otherwise the use passes.
        if (!world.isClientSide() && !currHead.is(this)) {
            if (!currHead.isEmpty()) {
                // The helmet goes into the inventory if it fits; if not, placeItemBackInInventory
                // takes it. The head slot is cleared only after that.
                if (!user.getInventory().add(currHead.copy())) {
                    user.getInventory().placeItemBackInInventory(currHead.copy());
                }
                user.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            }

            world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.FLINTANDSTEEL_USE, SoundSource.PLAYERS, 1.0f, 0.8f);

            // The whole held stack, count included, is copied to the head and the hand stack is
            // set to zero, so equipping uses up everything held.
            ItemStack headStack = stack.copy();
            CompoundTag tag = StackData.tag(headStack);
            tag.putBoolean("active", true);
            // inventoryTick reads this back to ignore swings during the first 10 ticks after
            // equipping.
            tag.putLong("equip_time", world.getGameTime());

            user.setItemSlot(EquipmentSlot.HEAD, headStack);
            stack.setCount(0);
            return InteractionResultHolder.success(ItemStack.EMPTY);
        }

        return InteractionResultHolder.pass(stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
        if (entity instanceof ServerPlayer player) {
            CompoundTag tag = StackData.tag(stack);
            if (tag == null) return;

            // The identity test limits the effects to the stack actually worn; tagged copies in
            // other slots do nothing.
            if (tag.getBoolean("active") && player.getItemBySlot(EquipmentSlot.HEAD) == stack) {

                // Punching with an empty main hand un-equips it back into the inventory.
                long equipTime = tag.getLong("equip_time");
                // Needs more than 10 ticks since equipping, an empty main hand and a main-arm
                // swing. If the inventory is full, add fails and the cigar stays worn.
                if (world.getGameTime() > equipTime + 10 && player.getMainHandItem().isEmpty() && player.swinging && player.swingingArm == InteractionHand.MAIN_HAND) {
                    if (player.getInventory().add(stack.copy())) {
                        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                        world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 1.0f, 1.2f);
                        return;
                    }
                }

                // Worked example: tier 0 gives 400 ticks and tier 3 gives 1600. Both are longer
                // than the 55-tick period, so the effects are refreshed before they run out while
                // the cigar is worn.
                if (world.getGameTime() % 55 == 0) {
                    ServerLevel sl = (ServerLevel) world;
                    Vec3 look = player.getLookAngle();
                    
                    // Dense complex cigar smoke particles
                    sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, 
                            player.getX() + look.x * 0.75, player.getEyeY() - 0.2 + look.y * 0.3, player.getZ() + look.z * 0.75,
                            5, 0.05, 0.1, 0.05, 0.03);

                    // Buffs correlate directly with leaf quality tiers
                    int duration = 400 + (qualityTier * 400); // Up to 80 seconds
                    int amplifier = qualityTier >= 2 ? 1 : 0; // Speed II for Fine / Premium
                    
                    // The trailing flags make the effect non-ambient, with hidden particles but a
                    // visible icon.
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, duration, amplifier, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, duration, 0, false, false, true));

                    // Regeneration lasts 100 ticks, longer than the 55-tick refresh, so at tier 3
                    // it runs without gaps.
                    if (qualityTier == 3) {
                        // Reward premium leaves with subtle increased regeneration over time
                        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, false, false, true));
                    }

                    // Stacks without durability are never used up here. When the last point goes,
                    // the stack empties and the head slot is cleared with an extinguish sound.
                    if (stack.isDamageableItem()) {
                        stack.hurtAndBreak(1, player, EquipmentSlot.HEAD);
                        if (stack.isEmpty()) {
                            player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                            world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CANDLE_EXTINGUISH, SoundSource.PLAYERS, 1.0f, 1.0f);
                        }
                    }
                }
            }
        }
    }
}
