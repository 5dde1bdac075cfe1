/*
 * Draws employee entities with the vanilla villager model, the base villager texture and a 0.5
 * shadow radius, with a profession overlay layer on top.
 */
package com.pelnelio.render;

import com.pelnelio.employment.EmployeeEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.resources.ResourceLocation;

public final class EmployeeRenderer extends MobRenderer<EmployeeEntity,VillagerModel<EmployeeEntity>>{
    public EmployeeRenderer(EntityRendererProvider.Context context){
        super(context,new VillagerModel<>(context.bakeLayer(ModelLayers.VILLAGER)),0.5f);
        // The layer reads its textures from the "villager" folder, so employees take the vanilla
        // profession overlays.
        this.addLayer(new VillagerProfessionLayer<>(this,context.getResourceManager(),"villager"));
    }

    @Override
    public ResourceLocation getTextureLocation(EmployeeEntity employee){
        // Every employee gets this same base skin.
        return ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");
    }
}
