// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's HeadedModel, with only the members the mod calls.
package net.minecraft.client.model;

public interface HeadedModel {
    net.minecraft.client.model.geom.ModelPart getHead();
}
