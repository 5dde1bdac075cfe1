package com.pelnelio.item;

import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.Gasolized;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.smoke.SmokeItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class BongItem extends SmokeItem {
    public BongItem(Item.Properties p) { super(p); }

    /**
     * The tag check comes first because an untagged stack has no tag to read, and such a stack
     * counts as empty.
     */
    public static boolean filled(ItemStack s) { return s.m_41782_() && s.m_41783_().m_128471_("filled"); }
    /**
     * Only a fuel type of "hash" in any letter case counts as hash; a missing or other value is
     * treated as OG Kush by the buffs and the tooltip.
     */
    private static boolean hash(ItemStack s) {
        return s.m_41782_() && "hash".equalsIgnoreCase(s.m_41783_().m_128461_("fuel_type"));
    }

    @Override public int burnTicks() { return 1; }
    /**
     * The bong never burns down; the number of hits is limited by the damage-based charges in
     * spendCharge instead.
     */
    @Override public boolean burns() { return false; }
    @Override public boolean mouthable() { return false; }
    @Override protected double tipStart() { return 4.5; }
    @Override protected double tipStep() { return 0; }
    @Override protected double tipHeight() { return -6.0; }

    @Override
    protected boolean ready(ItemStack s, @Nullable Player p) {
        if (filled(s)) return true;
        // The message is only sent on the server side, so the player sees it once rather than
        // twice.
        if (p != null && !p.m_9236_().f_46443_)
            p.m_5661_(Component.m_237113_("Pack the bowl first: craft the bong with OG Kush or Hash"), true);
        return false;
    }

    // Plays a sound every fourth tick while in use
    @Override
    public void m_5929_(Level l, LivingEntity u, ItemStack s, int remaining) {
        if (remaining % 4 == 0)
            l.m_6263_(null, u.m_20185_(), u.m_20186_(), u.m_20189_(), SoundEvents.f_11774_,
                SoundSource.PLAYERS, 0.6F, 1.5F);
    }

    @Override
    protected void puffBuff(LivingEntity p, ItemStack s) {
        // Keep this duration in step with the "0:40" shown by buffText.
        buff(p, ModEffects.high(), 800, 0); // 0:40 per hit
        if (hash(s)) {
            buff(p, MobEffects.f_19604_, 200, 1);
            buff(p, MobEffects.f_216964_, 400, 0);
            buff(p, MobEffects.f_19620_, 80, 0);
        } else {
            buff(p, MobEffects.f_19604_, 120, 0);
            buff(p, MobEffects.f_19605_, 200, 0);
        }
        // Variant effects are added on top of the base buffs only when the stack carries a kush
        // variant mark.
        if (KushVariants.of(s) != null) Gasolized.apply(p, s);
    }

    // Each hit uses one charge; once all are used the bowl is emptied
    @Override
    protected void spendCharge(ItemStack s, Level l, LivingEntity p) {
        // Players with instant-build abilities never use up charges.
        if (p instanceof Player player && player.m_150110_().f_35937_) return;
        s.m_41721_(s.m_41773_() + 1);
        // Damage counts the hits used. With a maximum of 5, the fifth hit reaches 5 and empties
        // the bowl.
        if (s.m_41773_() < s.m_41776_()) return;
        s.m_41721_(0);
        // Every fill-related key is cleared along with the damage reset, so the next fill does not
        // inherit the old fuel or variant.
        CompoundTag tag = s.m_41784_();
        tag.m_128379_("filled", false);
        tag.m_128473_("fuel_type");
        tag.m_128473_("pelnelio:kush_variant");
        tag.m_128473_("pelnelio:gasolized");
        s.m_41787_();
    }

    @Override
    protected String buffText(ItemStack s) {
        // Hits left is maximum damage minus damage used: a maximum of 5 with 2 used shows 3.
        return filled(s)
            ? "Each hit: High (0:40) · " + (s.m_41776_() - s.m_41773_()) + " hits left"
            : "Each hit: High (0:40)";
    }

    @Override
    public void m_7373_(ItemStack s, @Nullable Level l, List<Component> tip, TooltipFlag flag) {
        if (filled(s))
            tip.add(Component.m_237113_("Filled with " + (hash(s) ? "Hash" : "OG Kush"))
                .m_130940_(ChatFormatting.WHITE));
        else
            tip.add(Component.m_237113_("Empty - Needs OG Kush or Hash").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(s, l, tip, flag);
    }
}
