// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ResourceProvider, with only the members the mod calls.
package net.minecraft.server.packs.resources;

public interface ResourceProvider {
    /** The stand-in's resource packs are the class path: the resource is its assets/namespace/path file. */
    default java.io.InputStream open(net.minecraft.resources.ResourceLocation location) throws java.io.IOException {
        java.io.InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath());
        if (in == null) throw new java.io.FileNotFoundException(location.toString());
        return in;
    }
}
