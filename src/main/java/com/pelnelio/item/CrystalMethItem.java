/*
 * Makes crystal meth an always-edible food with zero nutrition and saturation. Eating it through
 * the base item applies four effects, each with chance 1.0. The overrides set a horn-style
 * animation, a 32-tick use and sniffing sounds.
 */
package com.pelnelio.item;

import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.Mixing;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class CrystalMethItem extends Item {

    public CrystalMethItem(Properties properties) {
        // Same layout as the cocaine item except that the second custom effect is crystal focus.
        // The two custom effects last 1500 ticks (75 seconds); speed and strength last 600 ticks
        // at amplifier 1 (level II).
        super(properties.food(new FoodProperties.Builder()
                .alwaysEdible()
                .nutrition(0)
                .saturationModifier(0.0f)
                .effect(() -> new MobEffectInstance(ModEffects.HIGH_HOLDER, 1500, 0, false, false, true), 1.0f)
                .effect(() -> new MobEffectInstance(Mixing.CRYSTAL_FOCUS, 1500, 0, false, false, true), 1.0f)
                .effect(() -> new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 1, false, false, true), 1.0f)
                .effect(() -> new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, 1, false, false, true), 1.0f)
                .build()));
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.TOOT_HORN;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 32;
    }

    @Override
    public void onUseTick(Level world, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        // Over a 32-tick use this fires at remaining counts 30, 24, 18, 12 and 6.
        if (remainingUseDuration % 6 == 0) {
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SNIFFER_SNIFFING, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level world, LivingEntity user) {
        // The lower-pitched sniff marks completion and is played only on the server, before the
        // base call consumes the item and applies the effects.
        if (!world.isClientSide()) {
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SNIFFER_SNIFFING, SoundSource.PLAYERS, 1.0f, 0.8f);
        }
        return super.finishUsingItem(stack, world, user);
    }
}
