/*
 * Wraps a jigsaw structure so that it spawns only over dry, fairly flat land. The codec reads the
 * usual jigsaw settings and keeps them as a delegate. findGenerationPoint lets the delegate lay
 * out its pieces, then samples terrain across their bounding box. It drops the start if any
 * sampled column is topped by air, fluid or ice, or if floor heights spread more than the relief
 * limit. Starts that pass are rebuilt from the pieces already built.
 */
package com.velvator.relicsofthefallen.worldgen;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;
import com.velvator.relicsofthefallen.registry.ModStructureTypes;

import java.util.Optional;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

public final class DryLandJigsawStructure extends Structure {
    /**
     * Serializes exactly like a jigsaw structure by mapping to and from the wrapped delegate, so
     * data files need no extra fields.
     */
    public static final MapCodec<DryLandJigsawStructure> CODEC = JigsawStructure.CODEC
            .xmap(DryLandJigsawStructure::new, structure -> structure.delegate);

    /**
     * Horizontal distance between sampled columns, in blocks.
     */
    private static final int SAMPLE_STEP = 4;
    /**
     * Largest allowed gap between the highest and lowest sampled floor heights; floors at 64 and
     * 75 differ by 11, so that site is rejected.
     */
    private static final int MAX_TERRAIN_RELIEF = 10;

    private final JigsawStructure delegate;

    private DryLandJigsawStructure(JigsawStructure settings) {
        // Reuses the delegate's structure settings, so biomes, step and terrain adaptation match
        // the wrapped jigsaw.
        super(settings.getModifiedStructureSettings());
        this.delegate = settings;
    }

    @Override
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        Optional<Structure.GenerationStub> generationStub = this.delegate.findGenerationPoint(context);
        if (generationStub.isEmpty()) {
            return Optional.empty();
        }

        Structure.GenerationStub stub = generationStub.get();
        StructurePiecesBuilder pieces = stub.getPiecesBuilder();
        // An empty layout or unsuitable ground means no structure at this start.
        if (pieces.isEmpty() || !hasSuitableDryGround(context, pieces.getBoundingBox())) {
            return Optional.empty();
        }

        // Either.right passes on the pieces already generated, so the layout that was checked is
        // the one that gets placed.
        return Optional.of(new Structure.GenerationStub(stub.position(), Either.right(pieces)));
    }

    private static boolean hasSuitableDryGround(Structure.GenerationContext context, BoundingBox boundingBox) {
        int lowestGround = Integer.MAX_VALUE;
        int highestGround = Integer.MIN_VALUE;

        // Samples every SAMPLE_STEP blocks, clamped so the far edges are always included.
        int x = boundingBox.minX();
        while (true) {
            int z = boundingBox.minZ();
            while (true) {
                // Subtracting one turns the heightmap's first free Y into the Y of the topmost
                // surface block.
                int baseY = context.chunkGenerator().getBaseHeight(
                        x,
                        z,
                        Heightmap.Types.WORLD_SURFACE_WG,
                        context.heightAccessor(),
                        context.randomState()
                ) - 1;
                NoiseColumn column = context.chunkGenerator().getBaseColumn(
                        x,
                        z,
                        context.heightAccessor(),
                        context.randomState()
                );
                BlockState topState = column.getBlock(baseY);
                // Rejects as soon as one column fails; fluids and ice count as not dry.
                if (topState.isAir() || !topState.getFluidState().isEmpty() || topState.is(BlockTags.ICE)) {
                    return false;
                }

                int oceanFloorY = context.chunkGenerator().getBaseHeight(
                        x,
                        z,
                        Heightmap.Types.OCEAN_FLOOR_WG,
                        context.heightAccessor(),
                        context.randomState()
                ) - 1;
                lowestGround = Math.min(lowestGround, oceanFloorY);
                highestGround = Math.max(highestGround, oceanFloorY);

                // Checked after every sample, so the scan stops early once the spread exceeds the
                // limit.
                if (highestGround - lowestGround > MAX_TERRAIN_RELIEF) {
                    return false;
                }

                if (z == boundingBox.maxZ()) {
                    break;
                }
                // Clamping adds the far edge; with minZ 0 and maxZ 9, samples fall at 0, 4, 8 and
                // 9.
                z = Math.min(z + SAMPLE_STEP, boundingBox.maxZ());
            }

            if (x == boundingBox.maxX()) {
                // Reached only after the maxX column passes, so every sampled point has been
                // checked.
                return true;
            }
            x = Math.min(x + SAMPLE_STEP, boundingBox.maxX());
        }
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.DRY_LAND_JIGSAW.get();
    }
}
