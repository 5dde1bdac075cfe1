// Part of the host stand-in: a plain replacement of NeoForge 21.1's ModelEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class ModelEvent extends net.neoforged.bus.api.Event {
    public static class RegisterAdditional extends ModelEvent implements net.neoforged.fml.event.IModBusEvent {
        private final java.util.Set<net.minecraft.client.resources.model.ModelResourceLocation> models;

        public RegisterAdditional(java.util.Set<net.minecraft.client.resources.model.ModelResourceLocation> models) { this.models = models; }

        public void register(net.minecraft.client.resources.model.ModelResourceLocation model) { models.add(model); }
    }
}
