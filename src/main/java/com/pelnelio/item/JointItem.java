/*
 * Smoke item whose puffs apply High, plus the gasolized bonus for stacks that carry a kush variant
 * mark. When the smoke is finished, it applies a short levitation.
 */
package com.pelnelio.item;

import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.Gasolized;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.smoke.SmokeItem;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class JointItem extends SmokeItem {
    public JointItem(Item.Properties p) { super(p); }

    @Override public int burnTicks() { return 4800; } // ~4 minutes lit
    @Override protected double tipStart() { return 4.5; }
    @Override protected double tipStep() { return 1.8; }

    @Override
    protected void puffBuff(LivingEntity p, ItemStack s) {
        buff(p, ModEffects.high(), 600, 0); // High 0:30
        // Joints without a mark give only the High effect.
        if (KushVariants.of(s) != null) Gasolized.apply(p, s);
    }

    @Override
    protected void finished(LivingEntity p) {
        // 60 ticks is 3 seconds of Levitation at amplifier 0.
        buff(p, MobEffects.LEVITATION, 60, 0);
    }

    @Override protected String buffText(ItemStack s) { return "Each puff: High (0:30)"; }
}
