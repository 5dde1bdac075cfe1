// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemUtils, with only the members the mod calls.
package net.minecraft.world.item;

public class ItemUtils {
    public static net.minecraft.world.InteractionResultHolder<ItemStack> startUsingInstantly(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        player.startUsingItem(hand);
        return net.minecraft.world.InteractionResultHolder.consume(player.getItemInHand(hand));
    }
}
