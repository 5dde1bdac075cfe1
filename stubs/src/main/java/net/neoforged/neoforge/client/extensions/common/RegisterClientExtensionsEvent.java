// Part of the host stand-in: a plain replacement of NeoForge 21.1's RegisterClientExtensionsEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.extensions.common;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /** The item extensions registered so far (NeoForge keeps them in its ClientExtensionsManager). */
    public static final java.util.Map<net.minecraft.world.item.Item, IClientItemExtensions> ITEMS = new java.util.HashMap<>();

    public void registerItem(IClientItemExtensions extensions, net.minecraft.world.item.Item... items) {
        for (net.minecraft.world.item.Item item : items) ITEMS.put(item, extensions);
    }
}
