/*
 * A syringe that is held in use for 40 ticks. When use finishes on the server, it grants a minute
 * of weight loss. For anyone but a creative player, it also uses up one syringe and gives back an
 * empty one. The nested Client class registers the item's client extension on the mod bus, and
 * only on the client side.
 */
package com.pelnelio.item;

import com.pelnelio.client.OzempicClient;
import com.pelnelio.mixing.Mixing;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/** Ozempic: used over 2s, then leaves an empty syringe. */
public final class OzempicItem extends Item {
    public OzempicItem(Item.Properties props) { super(props); }

    // NeoForge 21.1 takes client item extensions through RegisterClientExtensionsEvent.
    @EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Client {
        @SubscribeEvent
        public static void initializeClient(RegisterClientExtensionsEvent event) {
            event.registerItem(new OzempicClient(), Mixing.OZEMPIC);
        }
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return 40; }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BLOCK; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Use always starts. The consume result marks the interaction as handled and keeps the
        // held stack.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    public static void apply(LivingEntity entity) {
        // 20 * 60 = 1200 ticks, which is one minute. The flags make the effect non-ambient, hide
        // its particles and show its icon.
        if (!entity.level().isClientSide)
            entity.addEffect(new MobEffectInstance(
                Mixing.WEIGHT_LOSS, 20 * 60, 0, false, false, true));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide) {
            apply(entity);
            if (!(entity instanceof Player player) || !player.isCreative()) {
                // Creative players skip this block, so they keep the syringe and get no empty one.
                stack.shrink(1);
                ItemStack emptySyringe = new ItemStack(Mixing.EMPTY_SYRINGE);
                // When the last syringe is used, the empty one takes the place of the held stack
                // directly.
                if (stack.isEmpty()) return emptySyringe;
                // Otherwise the empty syringe goes into the player's inventory, or is dropped if
                // it does not fit. A user that is not a player gets nothing back.
                if (entity instanceof Player p && !p.getInventory().add(emptySyringe)) p.drop(emptySyringe, false);
            }
        }
        return stack;
    }
}
