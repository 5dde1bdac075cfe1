/*
 * Lets a loaded glass pipe be worn in the mouth. A right-click on the server moves any helmet into
 * the inventory, puts a tagged copy of the held stack on the head and empties the hand. While that
 * exact stack is worn, an empty-handed punch after 10 ticks takes it off. Every 60 game ticks it
 * puffs smoke, applies stimulant effects and loses one durability. Once used up it becomes an
 * empty glass pipe. The meth pipe differs from the cocaine pipe only in its tooltip and one
 * effect.
 */
package com.pelnelio.item;

import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.Mixing;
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

public class GlassPipeItem extends Item {

    public GlassPipeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // Any stack of this class that is not the meth pipe is labelled as cocaine.
        tooltip.add(Component.literal(stack.is(Mixing.METH_GLASS_PIPE) ? "Loaded with Crystal Meth" : "Loaded with Cocaine")
                .withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.literal("Right-click to place in mouth").withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.ITALIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack    = user.getItemInHand(hand);
        ItemStack currHead = user.getItemBySlot(EquipmentSlot.HEAD);

        // Skipped on the client, and also when the head already holds this item, in which case the
        // use passes.
        if (!world.isClientSide() && !currHead.is(this)) {
            if (!currHead.isEmpty()) {
                // If the helmet does not fit, placeItemBackInInventory takes it before the head
                // slot is cleared.
                if (!user.getInventory().add(currHead.copy())) {
                    user.getInventory().placeItemBackInInventory(currHead.copy());
                }
                user.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            }

            world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.FLINTANDSTEEL_USE, SoundSource.PLAYERS, 1.0f, 1.4f);

            // The full held count moves to the head and the hand stack is set to zero.
            ItemStack headStack = stack.copy();
            CompoundTag tag = StackData.tag(headStack);
            tag.putBoolean("active", true);
            // inventoryTick reads this back to ignore swings during the first 10 ticks.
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

            // The identity test restricts effects to the worn stack, not tagged copies in other
            // slots.
            if (tag.getBoolean("active") && player.getItemBySlot(EquipmentSlot.HEAD) == stack) {

                // Punching with an empty main hand un-equips it back into the inventory.
                long equipTime = tag.getLong("equip_time");
                // If the inventory is full, add fails and the pipe stays worn.
                if (world.getGameTime() > equipTime + 10 && player.getMainHandItem().isEmpty() && player.swinging && player.swingingArm == InteractionHand.MAIN_HAND) {
                    if (player.getInventory().add(stack.copy())) {
                        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                        world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 1.0f, 1.2f);
                        return;
                    }
                }

                // Effects last 300 or 600 ticks, longer than the 60-tick period, so they stay
                // active without gaps while the pipe is worn.
                if (world.getGameTime() % 60 == 0) {
                    ServerLevel sl = (ServerLevel) world;
                    Vec3 look = player.getLookAngle();
                    sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, 
                            player.getX() + look.x * 0.7, player.getEyeY() - 0.1, player.getZ() + look.z * 0.7,
                            3, 0.05, 0.05, 0.05, 0.02);

                    player.addEffect(new MobEffectInstance(ModEffects.HIGH_HOLDER, 600, 0, false, false, true));
                    // The meth pipe gives crystal focus; every other stack of this class gives
                    // stimulant.
                    player.addEffect(new MobEffectInstance(stack.is(Mixing.METH_GLASS_PIPE) ? Mixing.CRYSTAL_FOCUS : Mixing.STIMULANT, 600, 0, false, false, true));

                    // Amplifier 2 gives Speed III and amplifier 1 gives Strength II, each for 300
                    // ticks (15 seconds).
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300, 2, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 300, 1, false, false, true));

                    // Each puff costs one point of durability.
                    stack.hurtAndBreak(1, player, EquipmentSlot.HEAD);

                    // Revert back to empty glass pipe
                    if (stack.isEmpty()) {
                        // When the stack breaks, the head slot gets a new empty glass pipe instead
                        // of being cleared.
                        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.EMPTY_GLASS_PIPE));
                        world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.0f, 1.0f);
                    }
                }
            }
        }
    }
}
