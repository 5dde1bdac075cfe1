package com.pelnelio.block;

import com.pelnelio.item.ModItems;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** The OG kush crop: a plain crop planted from og_kush_seeds; a grow lamp above speeds it up. */
public class OGKushCropBlock extends CropBlock {

    public OGKushCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModItems.OG_KUSH_SEEDS;
    }

    // Public, so the grow lamp can read and raise the age.
    @Override
    public IntegerProperty getAgeProperty() {
        return AGE;
    }
}
