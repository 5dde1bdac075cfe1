/*
 * A bong that works only once its bowl is packed, tracked by a boolean "filled" flag and a fuel
 * type in the stack's custom data. Each hit applies High plus either a hash set or a kush set of
 * effects, and adds one point of item damage as a spent charge. When damage reaches the maximum,
 * damage resets to 0 and the flag, fuel type, variant marks and custom name are cleared, which
 * empties the bowl. The tooltip and buff text read the same flag, and the remaining hits come from
 * the damage value.
 */
package com.pelnelio.item;

import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.Gasolized;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.port.StackData;
import com.pelnelio.smoke.SmokeItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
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
     * Returns false when the stack has no custom data, so a bong with no data counts as empty.
     */
    public static boolean filled(ItemStack s) { return StackData.has(s) && StackData.tag(s).getBoolean("filled"); }
    private static boolean hash(ItemStack s) {
        // The fuel type is compared without regard to case, and any other value or no value at all
        // falls to the OG Kush branch in puffBuff and the tooltip.
        return StackData.has(s) && "hash".equalsIgnoreCase(StackData.tag(s).getString("fuel_type"));
    }

    @Override public int burnTicks() { return 1; }
    @Override public boolean burns() { return false; }
    @Override public boolean mouthable() { return false; }
    @Override protected double tipStart() { return 4.5; }
    /**
     * A step of 0 means the tip value stays at tipStart however the base item scales it by step.
     */
    @Override protected double tipStep() { return 0; }
    @Override protected double tipHeight() { return -6.0; }

    @Override
    protected boolean ready(ItemStack s, @Nullable Player p) {
        // A filled bowl is always ready. Otherwise the message is sent only on the server, and the
        // true flag puts it above the hotbar instead of in chat.
        if (filled(s)) return true;
        if (p != null && !p.level().isClientSide)
            p.displayClientMessage(Component.literal("Pack the bowl first: craft the bong with OG Kush or Hash"), true);
        return false;
    }

    // Plays a sound every fourth tick while in use
    @Override
    public void onUseTick(Level l, LivingEntity u, ItemStack s, int remaining) {
        // Passing null as the excluded player means the user hears the bubble sound too, at volume
        // 0.6 and pitch 1.5.
        if (remaining % 4 == 0)
            l.playSound(null, u.getX(), u.getY(), u.getZ(), SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT,
                SoundSource.PLAYERS, 0.6F, 1.5F);
    }

    @Override
    protected void puffBuff(LivingEntity p, ItemStack s) {
        buff(p, ModEffects.high(), 800, 0); // 0:40 per hit
        // Hash adds 10 s of Nausea at amplifier 1, 20 s of Darkness and 4 s of Levitation. Kush
        // adds 6 s of Nausea and 10 s of Regeneration.
        if (hash(s)) {
            buff(p, MobEffects.CONFUSION, 200, 1);
            buff(p, MobEffects.DARKNESS, 400, 0);
            buff(p, MobEffects.LEVITATION, 80, 0);
        } else {
            buff(p, MobEffects.CONFUSION, 120, 0);
            buff(p, MobEffects.REGENERATION, 200, 0);
        }
        // The gasolized bonus applies only to stacks that carry a kush variant mark.
        if (KushVariants.of(s) != null) Gasolized.apply(p, s);
    }

    // Each hit uses one charge; once all are used the bowl is emptied
    @Override
    protected void spendCharge(ItemStack s, Level l, LivingEntity p) {
        // Creative players never spend charges, so their bowl never empties.
        if (p instanceof Player player && player.getAbilities().instabuild) return;
        s.setDamageValue(s.getDamageValue() + 1);
        // Example: with a max damage of 3, hits raise damage to 1 and 2 and return early, and the
        // third hit reaches 3 and empties the bowl.
        if (s.getDamageValue() < s.getMaxDamage()) return;
        // Resetting damage first means a refilled bowl starts again with its full number of hits.
        s.setDamageValue(0);
        CompoundTag tag = StackData.tag(s);
        tag.putBoolean("filled", false);
        tag.remove("fuel_type");
        tag.remove("pelnelio:kush_variant");
        tag.remove("pelnelio:gasolized");
        s.remove(DataComponents.CUSTOM_NAME);
    }

    @Override
    protected String buffText(ItemStack s) {
        // Hits left is max damage minus current damage, so 5 - 2 = 3 hits left. An empty bowl
        // shows no count.
        return filled(s)
            ? "Each hit: High (0:40) · " + (s.getMaxDamage() - s.getDamageValue()) + " hits left"
            : "Each hit: High (0:40)";
    }

    @Override
    public void appendHoverText(ItemStack s, TooltipContext context, List<Component> tip, TooltipFlag flag) {
        if (filled(s))
            tip.add(Component.literal("Filled with " + (hash(s) ? "Hash" : "OG Kush"))
                .withStyle(ChatFormatting.WHITE));
        else
            tip.add(Component.literal("Empty - Needs OG Kush or Hash").withStyle(ChatFormatting.GRAY));
        // The base item's tooltip lines come after the fill line.
        super.appendHoverText(s, context, tip, flag);
    }
}
