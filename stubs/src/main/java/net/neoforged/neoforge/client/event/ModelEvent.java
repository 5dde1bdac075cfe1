// Part of the host stand-in: a plain replacement of NeoForge 21.1's ModelEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class ModelEvent extends net.neoforged.bus.api.Event {
    public static class RegisterAdditional extends ModelEvent implements net.neoforged.fml.event.IModBusEvent {
        private final java.util.Set<net.minecraft.client.resources.model.ModelResourceLocation> models;

        public RegisterAdditional(java.util.Set<net.minecraft.client.resources.model.ModelResourceLocation> models) { this.models = models; }

        public void register(net.minecraft.client.resources.model.ModelResourceLocation model) { models.add(model); }
    }

    /** Fired after the models are baked; mods may read and replace them. */
    public static class ModifyBakingResult extends ModelEvent implements net.neoforged.fml.event.IModBusEvent {
        private final java.util.Map<net.minecraft.client.resources.model.ModelResourceLocation, net.minecraft.client.resources.model.BakedModel> models;

        public ModifyBakingResult(java.util.Map<net.minecraft.client.resources.model.ModelResourceLocation, net.minecraft.client.resources.model.BakedModel> models) {
            this.models = models;
        }

        public java.util.Map<net.minecraft.client.resources.model.ModelResourceLocation, net.minecraft.client.resources.model.BakedModel> getModels() { return models; }
    }
}
