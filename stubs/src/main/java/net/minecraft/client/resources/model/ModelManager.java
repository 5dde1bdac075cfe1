// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ModelManager, with only the members the mod calls.
package net.minecraft.client.resources.model;

public class ModelManager {
    /** The stand-in's models are blank (no quads); an unknown id gives the missing model, as the host does. */
    private static final BakedModel BLANK = (state, side, rand) -> java.util.List.of();
    private java.util.Map<ModelResourceLocation, BakedModel> bakedRegistry = new java.util.HashMap<>();

    public BakedModel getModel(ModelResourceLocation id) { return bakedRegistry.getOrDefault(id, BLANK); }

    public BakedModel getMissingModel() { return BLANK; }

    /**
     * The stand-in's bake: a blank model for every block state of the registered blocks and for each
     * additional (standalone) model whose JSON (assets/NAMESPACE/models/PATH.json) is on the class
     * path; one without its JSON is the missing model, as the host bakes it. Each blank model hands out
     * its own (empty) quad list. The returned map is the live registry, so changes made by
     * ModelEvent.ModifyBakingResult take effect.
     */
    public java.util.Map<ModelResourceLocation, BakedModel> bake(java.util.Set<ModelResourceLocation> additional) {
        java.util.Map<ModelResourceLocation, BakedModel> models = new java.util.HashMap<>();
        for (net.minecraft.world.level.block.Block block : net.minecraft.core.registries.BuiltInRegistries.BLOCK) {
            for (net.minecraft.world.level.block.state.BlockState state : block.getStateDefinition().getPossibleStates()) {
                models.put(net.minecraft.client.renderer.block.BlockModelShaper.stateToModelLocation(state), (s, side, rand) -> java.util.List.of());
            }
        }
        for (ModelResourceLocation id : additional) {
            boolean found = ModelManager.class.getClassLoader().getResource("assets/" + id.id().getNamespace() + "/models/" + id.id().getPath() + ".json") != null;
            java.util.List<net.minecraft.client.renderer.block.model.BakedQuad> quads = java.util.Collections.unmodifiableList(new java.util.ArrayList<>());
            models.put(id, found ? (s, side, rand) -> quads : BLANK);
        }
        bakedRegistry = models;
        return models;
    }
}
