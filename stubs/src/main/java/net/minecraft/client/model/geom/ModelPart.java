// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ModelPart, with only the members the mod calls.
package net.minecraft.client.model.geom;

public class ModelPart {
}
