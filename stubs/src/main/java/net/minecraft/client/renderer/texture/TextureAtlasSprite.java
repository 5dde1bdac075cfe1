// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's TextureAtlasSprite, with only the members the mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** The stand-in's sprite: the atlas it sits on and the texture it was stitched from (it holds no pixels). */
public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    public ResourceLocation atlasLocation() { return atlasLocation; }

    @Override
    public String toString() { return "TextureAtlasSprite{name='" + name + "'}"; }
}
