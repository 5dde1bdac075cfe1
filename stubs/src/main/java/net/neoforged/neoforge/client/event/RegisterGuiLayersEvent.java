// Part of the host stand-in: a plain replacement of NeoForge 21.1's RegisterGuiLayersEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final List<GuiLayerManager.NamedLayer> layers;

    public RegisterGuiLayersEvent(List<GuiLayerManager.NamedLayer> layers) { this.layers = layers; }

    private void register(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        for (GuiLayerManager.NamedLayer named : layers) {
            if (named.name().equals(id)) throw new IllegalArgumentException("Layer already registered: " + id);
        }
        layers.add(index, new GuiLayerManager.NamedLayer(id, layer));
    }

    private int indexOf(ResourceLocation other) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).name().equals(other)) return i;
        throw new IllegalArgumentException("No layer named " + other);
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) { register(0, id, layer); }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) { register(indexOf(other), id, layer); }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) { register(indexOf(other) + 1, id, layer); }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { register(layers.size(), id, layer); }
}
