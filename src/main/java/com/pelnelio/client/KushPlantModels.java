package com.pelnelio.client;

import com.pelnelio.block.ModBlocks;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Wraps the OG Kush crop's baked stage models so that a plant with a non-air block directly above it
 * renders the matching *_short model instead of the tall one.
 */
@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class KushPlantModels {
    /** Whether a plant sits below something that's not air — the short model is rendered instead. */
    private static final ModelProperty<Boolean> COVERED = new ModelProperty<>();

    private KushPlantModels() {
    }

    /** The model stage for a given AGE; ages 5 and up share stage 5's model. */
    private static int stage(int age) {
        // Ages above 5 reuse stage 5's model, e.g. age 7 gives stage 5. Age 0 gives stage 0, which
        // has no short model and is skipped in wrap.
        return Math.min(5, age);
    }

    /**
     * For example, stage 3 gives the standalone model pelnelio:block/og_kush_stage3_short.
     */
    private static ModelResourceLocation shortModel(int stage) {
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("pelnelio", "block/og_kush_stage" + stage + "_short"));
    }

    @SubscribeEvent
    public static void additional(ModelEvent.RegisterAdditional event) {
        // Only stages 1 to 5 have short models. A model that is not registered here is not baked,
        // so its lookup in wrap returns null and that state stays unwrapped.
        for (int stage = 1; stage <= 5; stage++) {
            event.register(shortModel(stage));
        }
    }

    @SubscribeEvent
    public static void wrap(ModelEvent.ModifyBakingResult event) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        CropBlock block = ModBlocks.OG_KUSH_CROP;
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            int stage = stage(state.getValue(CropBlock.AGE));
            if (stage == 0) {
                continue;
            }
            ModelResourceLocation key = BlockModelShaper.stateToModelLocation(state);
            BakedModel tall = models.get(key);
            BakedModel compact = models.get(shortModel(stage));
            // Leave the state alone if either model is missing, and never wrap a Covered again,
            // which would nest wrappers.
            if (tall != null && compact != null && !(tall instanceof Covered)) {
                models.put(key, new Covered(tall, compact));
            }
        }
    }

    /** Renders the compact model when a plant sits below something that's not air; else the tall one. */
    private static final class Covered extends BakedModelWrapper<BakedModel> {
        private final BakedModel compact;

        Covered(BakedModel tall, BakedModel compact) {
            super(tall);
            this.compact = compact;
        }

        @Override
        public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
            // Checked against the block directly above pos. Any non-air block, including another
            // plant, counts as covered.
            return data.derive()
                    .with(COVERED, !level.getBlockState(pos.above()).isAir())
                    .build();
        }

        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
            // An absent property gives null, which falls through to the tall model.
            return Boolean.TRUE.equals(data.get(COVERED))
                    ? compact.getQuads(state, side, rand, data, renderType)
                    : originalModel.getQuads(state, side, rand, data, renderType);
        }
    }
}
