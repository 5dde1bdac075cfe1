// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Blocks: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().noCollission().replaceable()));
    public static final Block CAVE_AIR = register("cave_air", new AirBlock(BlockBehaviour.Properties.of().noCollission().replaceable()));
    public static final Block VOID_AIR = register("void_air", new AirBlock(BlockBehaviour.Properties.of().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    /**
     * Farmland is a plain Block here, without vanilla FarmBlock's moisture or trampling.
     */
    public static final Block FARMLAND = register("farmland", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    public static final Block WHEAT = register("wheat", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks().instabreak()));
    /**
     * Carrots and potatoes use the generic CropBlock, whose seed item is wheat seeds, rather than
     * vanilla's own carrot and potato classes.
     */
    public static final Block CARROTS = register("carrots", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks().instabreak()));
    public static final Block POTATOES = register("potatoes", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks().instabreak()));
    public static final Block RED_BED = register("red_bed", new BedBlock(BlockBehaviour.Properties.of().strength(0.2F).noOcclusion()));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F).noOcclusion()));
    public static final Block BARREL = register("barrel", new BarrelBlock(BlockBehaviour.Properties.of().strength(2.5F)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    /**
     * Beetroots get the seven-stage CropBlock here; vanilla's BeetrootBlock ages only 0 to 3.
     */
    public static final Block BEETROOTS = register("beetroots", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks().instabreak()));
    /**
     * These plants are plain Blocks here, with none of vanilla's survival rules.
     */
    public static final Block SHORT_GRASS = register("short_grass", new Block(BlockBehaviour.Properties.of().noCollission().replaceable().instabreak()));
    public static final Block FERN = register("fern", new Block(BlockBehaviour.Properties.of().noCollission().replaceable().instabreak()));
    public static final Block TALL_GRASS = register("tall_grass", new Block(BlockBehaviour.Properties.of().noCollission().replaceable().instabreak()));
    public static final Block LARGE_FERN = register("large_fern", new Block(BlockBehaviour.Properties.of().noCollission().replaceable().instabreak()));
    /**
     * The crafting table, carved pumpkin and hay block are plain Blocks here, so there is no
     * crafting menu, facing or rotated axis.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(BlockBehaviour.Properties.of().strength(2.5F)));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new Block(BlockBehaviour.Properties.of().strength(1.0F)));
    public static final Block HAY_BLOCK = register("hay_block", new Block(BlockBehaviour.Properties.of().strength(0.5F)));

    public static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
