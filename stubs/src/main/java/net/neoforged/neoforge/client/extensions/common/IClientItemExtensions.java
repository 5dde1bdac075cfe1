// Part of the host stand-in: a plain replacement of NeoForge 21.1's IClientItemExtensions, with only the members the mod calls.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    static IClientItemExtensions of(net.minecraft.world.item.ItemStack stack) { return of(stack.getItem()); }

    static IClientItemExtensions of(net.minecraft.world.item.Item item) { return RegisterClientExtensionsEvent.ITEMS.getOrDefault(item, DEFAULT); }

    /** Moves the first-person hand holding the item; true when it did, so the vanilla transform is skipped. */
    default boolean applyForgeHandTransform(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.player.LocalPlayer player,
            net.minecraft.world.entity.HumanoidArm arm, net.minecraft.world.item.ItemStack itemInHand, float partialTick, float equipProcess,
            float swingProcess) {
        return false;
    }

    /** The arm pose while the item is held; null keeps the vanilla one. */
    default net.minecraft.client.model.HumanoidModel.ArmPose getArmPose(net.minecraft.world.entity.LivingEntity entityLiving,
            net.minecraft.world.InteractionHand hand, net.minecraft.world.item.ItemStack itemStack) {
        return null;
    }
}
