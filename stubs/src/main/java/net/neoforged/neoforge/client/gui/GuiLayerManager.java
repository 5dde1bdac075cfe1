// Part of the host stand-in: a plain replacement of NeoForge 21.1's GuiLayerManager: named GUI layers, each drawn between its Pre and Post events.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GuiLayerManager {
    private final List<NamedLayer> layers = new ArrayList<>();

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {}

    public GuiLayerManager add(ResourceLocation name, LayeredDraw.Layer layer) {
        layers.add(new NamedLayer(name, layer));
        return this;
    }

    /**
     * Layers are drawn back to back with no depth step between them, unlike vanilla LayeredDraw,
     * which shifts each later layer forward.
     */
    public void render(GuiGraphics guiGraphics, DeltaTracker partialTick) {
        for (NamedLayer layer : layers) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(guiGraphics, partialTick, layer.name(), layer.layer())).isCanceled()) continue;
            layer.layer().render(guiGraphics, partialTick);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(guiGraphics, partialTick, layer.name(), layer.layer()));
        }
    }
}
