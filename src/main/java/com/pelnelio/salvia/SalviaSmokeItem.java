/*
 * A smoke item that supplies its burn length and tip values to SmokeItem and, on each puff, may
 * start a salvia dream. A game-time timestamp in the smoker's persistent data spaces dreams at
 * least 600 ticks apart.
 */
package com.pelnelio.salvia;

import com.pelnelio.smoke.SmokeItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Salvia joint; a puff starts a dream, with a cooldown between dreams. */
public final class SalviaSmokeItem extends SmokeItem {

    private static final String NEXT_DREAM = "PelnelioNextSalviaDream";

    public SalviaSmokeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int burnTicks() {
        // 240 × 20 = 4800 ticks.
        return 240 * 20; // four minutes per joint
    }

    @Override
    protected double tipStart() {
        return 4.5D;
    }

    @Override
    protected double tipStep() {
        return 1.8D;
    }

    @Override
    protected void puffBuff(LivingEntity smoker, ItemStack stack) {
        long now = smoker.level().getGameTime();
        CompoundTag data = smoker.getPersistentData();
        // A missing tag reads as 0, so the first puff always passes. For example, a dream at time
        // 1000 sets the next allowed time to 1600, and puffs before then do nothing.
        if (!smoker.hasEffect(Salvia.DREAM) && now >= data.getLong(NEXT_DREAM)) {
            SalviaDream.start(smoker);
            data.putLong(NEXT_DREAM, now + 600L); // 30-second cooldown
        }
    }

    @Override
    protected String buffText(ItemStack stack) {
        return "A puff starts a Salvia dream";
    }
}
