// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderType, with only the members the mod calls.
package net.minecraft.client.renderer;

/**
 * A render type in this stub is only a name; the host's also holds its vertex format, shader and
 * draw states.
 */
public class RenderType {
    private static final java.util.Map<String, RenderType> TYPES = new java.util.HashMap<>();
    private static final RenderType CUTOUT = named("cutout");
    private final String name;

    private RenderType(String name) { this.name = name; }

    /** One instance per name, as the host's cached render types. */
    private static RenderType named(String name) { return TYPES.computeIfAbsent(name, RenderType::new); }

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType solid() { return named("solid"); }

    public static RenderType cutoutMipped() { return named("cutout_mipped"); }

    public static RenderType translucent() { return named("translucent"); }

    public static RenderType entityTranslucentEmissive(net.minecraft.resources.ResourceLocation location) { return named("entity_translucent_emissive " + location); }

    public static RenderType entityCutoutNoCull(net.minecraft.resources.ResourceLocation location) { return named("entity_cutout_no_cull " + location); }

    public static RenderType entityCutout(net.minecraft.resources.ResourceLocation location) { return named("entity_cutout " + location); }

    public static RenderType entityTranslucent(net.minecraft.resources.ResourceLocation location) { return named("entity_translucent " + location); }

    public static RenderType eyes(net.minecraft.resources.ResourceLocation location) { return named("eyes " + location); }

    @Override
    public String toString() { return name; }
}
