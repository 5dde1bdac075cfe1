// Part of the host stand-in: a plain replacement of NeoForge 21.1's IClientItemExtensions, with only the members the mod calls.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientItemExtensions {
    /** The arm pose while the item is held; null keeps the vanilla one. */
    default net.minecraft.client.model.HumanoidModel.ArmPose getArmPose(net.minecraft.world.entity.LivingEntity entityLiving,
            net.minecraft.world.InteractionHand hand, net.minecraft.world.item.ItemStack itemStack) {
        return null;
    }
}
