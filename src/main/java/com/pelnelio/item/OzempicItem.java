package com.pelnelio.item;

import com.pelnelio.client.OzempicClient;
import com.pelnelio.mixing.Mixing;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Ozempic: used over 2s, then leaves an empty syringe. */
public final class OzempicItem extends Item {
    public OzempicItem(Item.Properties props) { super(props); }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new OzempicClient());
    }

    /**
     * 40 ticks is the two seconds of use.
     */
    @Override public int m_8105_(ItemStack stack) { return 40; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BLOCK; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Nothing is applied here; the effect and syringe come when use finishes.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    public static void apply(LivingEntity entity) {
        // Only added on the server; 20 * 60 ticks is one minute.
        if (!entity.m_9236_().f_46443_)
            entity.m_7292_(new MobEffectInstance(
                Mixing.WEIGHT_LOSS, 20 * 60, 0, false, false, true));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            apply(entity);
            // Non-player users and players outside creative use up the dose.
            if (!(entity instanceof Player player) || !player.m_7500_()) {
                stack.m_41774_(1);
                ItemStack vial = new ItemStack(Mixing.EMPTY_SYRINGE);
                // When the last dose is gone, the empty syringe takes its place in the hand.
                if (stack.m_41619_()) return vial;
                // Otherwise the syringe goes into the inventory, or is dropped if the inventory is
                // full.
                if (entity instanceof Player p && !p.m_150109_().m_36054_(vial)) p.m_36176_(vial, false);
            }
        }
        return stack;
    }
}
