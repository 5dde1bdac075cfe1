// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PlayerSkin, with only the members the mod calls.
package net.minecraft.client.resources;

public record PlayerSkin(net.minecraft.resources.ResourceLocation texture, String textureUrl, net.minecraft.resources.ResourceLocation capeTexture,
        net.minecraft.resources.ResourceLocation elytraTexture, PlayerSkin.Model model, boolean secure) {
    public enum Model {
        SLIM("slim"),
        WIDE("default");

        private final String id;

        Model(String id) { this.id = id; }

        public String id() { return id; }

        public static Model byName(String name) { return "slim".equals(name) ? SLIM : WIDE; }
    }
}
