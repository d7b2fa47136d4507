/*
 * Generates three structure templates (entrance, antechamber and boss room) and writes each as a
 * compressed NBT file into the data pack's structure folder. Each template method fills a
 * TemplateBuilder, a sparse map from position to block state plus optional block-entity data,
 * where a later write to a position replaces the earlier one. Because of that, every template runs
 * its steps in the same order: carve air, build the shell, decorate, then weather. The weathering
 * passes pick variants from coordinates and a per-template salt, so repeated runs produce the same
 * templates. TemplateBuilder.toTag turns the map into the size, palette, blocks and entities
 * layout, and jigsaw blocks chain the entrance to the antechamber and the antechamber to the boss
 * room through matching connector names and pools.
 */
package com.velvator.relicsofthefallen.data;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.velvator.relicsofthefallen.RelicsOfTheFallen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;

/**
 * The BlockSpec constants are shared by all three templates. BlockSpec is a record, so a state
 * rebuilt later with the same name and properties (for example another stair(...) call) is equal
 * to an earlier one and shares its palette entry.
 */
public final class FallenKingHallStructureProvider implements DataProvider {
    /**
     * Written into carved interiors as explicit air entries. A position that is never set is
     * simply absent from the template's block list.
     */
    private static final BlockSpec AIR = BlockSpec.of("minecraft:air");
    private static final BlockSpec STONE_BRICKS = BlockSpec.of("minecraft:stone_bricks");
    private static final BlockSpec CRACKED_STONE_BRICKS = BlockSpec.of("minecraft:cracked_stone_bricks");
    private static final BlockSpec MOSSY_STONE_BRICKS = BlockSpec.of("minecraft:mossy_stone_bricks");
    private static final BlockSpec CHISELED_STONE_BRICKS = BlockSpec.of("minecraft:chiseled_stone_bricks");
    private static final BlockSpec STONE_BRICK_SLAB = slab("minecraft:stone_brick_slab", "bottom");
    private static final BlockSpec MOSSY_STONE_BRICK_SLAB =
            slab("minecraft:mossy_stone_brick_slab", "bottom");
    private static final BlockSpec STONE_BRICK_STAIRS_SOUTH =
            stair("minecraft:stone_brick_stairs", "south", "bottom");
    private static final BlockSpec STONE_BRICK_WALL = BlockSpec.of("minecraft:stone_brick_wall");
    private static final BlockSpec DEEPSLATE_BRICKS = BlockSpec.of("minecraft:deepslate_bricks");
    private static final BlockSpec CRACKED_DEEPSLATE_BRICKS =
            BlockSpec.of("minecraft:cracked_deepslate_bricks");
    private static final BlockSpec POLISHED_DEEPSLATE =
            BlockSpec.of("minecraft:polished_deepslate");
    private static final BlockSpec DEEPSLATE_TILES = BlockSpec.of("minecraft:deepslate_tiles");
    private static final BlockSpec CRACKED_DEEPSLATE_TILES =
            BlockSpec.of("minecraft:cracked_deepslate_tiles");
    private static final BlockSpec TUFF_BRICKS = BlockSpec.of("minecraft:tuff_bricks");
    private static final BlockSpec POLISHED_TUFF = BlockSpec.of("minecraft:polished_tuff");
    private static final BlockSpec TUFF_WALL = BlockSpec.of("minecraft:tuff_wall");
    private static final BlockSpec CHISELED_TUFF_BRICKS =
            BlockSpec.of("minecraft:chiseled_tuff_bricks");
    private static final BlockSpec TUFF_BRICK_SLAB = slab("minecraft:tuff_brick_slab", "bottom");
    private static final BlockSpec TUFF_BRICK_SLAB_TOP = slab("minecraft:tuff_brick_slab", "top");
    private static final BlockSpec POLISHED_BLACKSTONE_BRICKS =
            BlockSpec.of("minecraft:polished_blackstone_bricks");
    private static final BlockSpec CRACKED_POLISHED_BLACKSTONE_BRICKS =
            BlockSpec.of("minecraft:cracked_polished_blackstone_bricks");
    private static final BlockSpec BLACKSTONE_STAIRS_SOUTH =
            stair("minecraft:polished_blackstone_brick_stairs", "south", "bottom");
    private static final BlockSpec BLACKSTONE_SLAB =
            slab("minecraft:polished_blackstone_brick_slab", "bottom");
    private static final BlockSpec GILDED_BLACKSTONE = BlockSpec.of("minecraft:gilded_blackstone");
    private static final BlockSpec GOLD_BLOCK = BlockSpec.of("minecraft:gold_block");
    private static final BlockSpec YELLOW_WOOL = BlockSpec.of("minecraft:yellow_wool");
    /**
     * Hung either under an iron chain or under the fence post at the end of a lantern bracket.
     */
    private static final BlockSpec HANGING_SOUL_LANTERN =
            new BlockSpec("minecraft:soul_lantern", Map.of("hanging", "true"));
    private static final BlockSpec IRON_CHAIN = BlockSpec.of("minecraft:iron_chain");
    /**
     * Connects only north and south, matching the rows of bars that run along z in the boss room's
     * clerestory windows.
     */
    private static final BlockSpec IRON_BARS_NS =
            ironBars(true, false, true, false);
    /**
     * Fence connections are fixed here because the template stores states exactly as given.
     * fenceLanternBracket picks the east-west, east-only or west-only piece by the bracket's
     * direction.
     */
    private static final BlockSpec SPRUCE_FENCE_EAST_WEST =
            spruceFence(false, true, false, true);
    private static final BlockSpec SPRUCE_FENCE_EAST =
            spruceFence(false, true, false, false);
    private static final BlockSpec SPRUCE_FENCE_WEST =
            spruceFence(false, false, false, true);
    private static final BlockSpec SPRUCE_FENCE_POST =
            spruceFence(false, false, false, false);
    /**
     * Open trapdoors placed against the sides of the soul-soil block under each soul fire brazier.
     */
    private static final BlockSpec SPRUCE_TRAPDOOR_NORTH = openTrapdoor("north");
    private static final BlockSpec SPRUCE_TRAPDOOR_EAST = openTrapdoor("east");
    private static final BlockSpec SPRUCE_TRAPDOOR_SOUTH = openTrapdoor("south");
    private static final BlockSpec SPRUCE_TRAPDOOR_WEST = openTrapdoor("west");
    private static final BlockSpec SOUL_SOIL = BlockSpec.of("minecraft:soul_soil");
    private static final BlockSpec SOUL_FIRE = BlockSpec.of("minecraft:soul_fire");
    private static final BlockSpec COBWEB = BlockSpec.of("minecraft:cobweb");
    private static final BlockSpec REDSTONE_WIRE = BlockSpec.of("minecraft:redstone_wire");
    private static final BlockSpec RUINED_BANNER_NORTH =
            new BlockSpec("relicsofthefallen:fallen_king_banner_ruined",
                    Map.of("facing", "north"));
    private static final BlockSpec RUINED_BANNER_EAST =
            new BlockSpec("relicsofthefallen:fallen_king_banner_ruined",
                    Map.of("facing", "east"));
    private static final BlockSpec RUINED_BANNER_WEST =
            new BlockSpec("relicsofthefallen:fallen_king_banner_ruined",
                    Map.of("facing", "west"));
    /**
     * Starts inactive and facing south. The boss room sets it into the aisle floor.
     */
    private static final BlockSpec CONTROLLER =
            new BlockSpec("relicsofthefallen:arena_controller",
                    Map.of(
                            "active", "false",
                            "facing", "south"));

    /**
     * Index of the floor layer. Layers 0 to FLOOR_Y-1 form the foundation, and interiors begin at
     * FLOOR_Y + 1.
     */
    private static final int FLOOR_Y = 3;

    /**
     * Maps a resource id to a file under the data pack's structure directory.
     */
    private final PackOutput.PathProvider structures;

    public FallenKingHallStructureProvider(PackOutput output) {
        this.structures = output.createPathProvider(PackOutput.Target.DATA_PACK, "structure");
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        try {
            write(output, "fallen_king_hall/entrance", entrance().toTag());
            write(output, "fallen_king_hall/antechamber", antechamber().toTag());
            write(output, "fallen_king_hall/boss_room", bossRoom().toTag());
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    @Override
    public String getName() {
        return "Fallen King Hall structure templates";
    }

    /**
     * Compresses the tag into memory first so the SHA-1 of the exact bytes can be passed to
     * writeIfNeeded, which lets the output cache skip files whose hash has not changed.
     */
    private void write(CachedOutput output, String name, CompoundTag tag) throws IOException {
        byte[] data;
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            NbtIo.writeCompressed(tag, bytes);
            data = bytes.toByteArray();
        }
        // For example, "fallen_king_hall/entrance" becomes a .nbt file under the structure folder,
        // in the namespace that RelicsOfTheFallen.id supplies.
        Path path = structures.file(RelicsOfTheFallen.id(name), "nbt");
        HashCode sha1 = Hashing.sha1().hashBytes(data);
        output.writeIfNeeded(path, data, sha1);
    }

    private static TemplateBuilder entrance() {
        // Size 15x14x17, so valid indices are x 0-14, y 0-13 and z 0-16. The hall occupies x 1-13
        // and z 3-16, and z 0-2 holds the approach in front of it.
        TemplateBuilder builder = new TemplateBuilder(15, 14, 17);
        // Solid foundation up to the floor layer. hallShell then replaces the top layer with
        // deepslate tiles.
        builder.fill(1, 0, 3, 13, FLOOR_Y, 16, DEEPSLATE_BRICKS);
        // Traced: interior air is x 2-12, y 4-10, z 4-15. The floor is at y 3, the roof at y 11,
        // the side walls at x 1 and 13, and the end walls at z 3 and 16.
        builder.hallShell(1, 13, 3, 16, FLOOR_Y, 11, STONE_BRICKS, DEEPSLATE_TILES);
        // archway(7, 3, 3) opens x 6-8, y 4-7 in the front wall, with chiseled tuff jambs at x 5
        // and 9, tuff at their tops (y 7) and a chiseled lintel at y 8.
        builder.archway(7, 3, FLOOR_Y);
        builder.archway(7, 16, FLOOR_Y);

        // Approach steps leading up to the entrance archway.
        builder.fill(4, 0, 0, 10, 0, 2, STONE_BRICKS);
        builder.fill(4, 1, 1, 10, 1, 2, STONE_BRICKS);
        builder.fill(4, 2, 2, 10, 2, 2, STONE_BRICKS);
        // Each step row gets a stair one block above its brick fill, so rows z = 0, 1, 2 top out
        // at y = 1, 2, 3, meeting the floor layer at the archway.
        builder.fill(4, 1, 0, 10, 1, 0, STONE_BRICK_STAIRS_SOUTH);
        builder.fill(4, 2, 1, 10, 2, 1, STONE_BRICK_STAIRS_SOUTH);
        builder.fill(4, 3, 2, 10, 3, 2, STONE_BRICK_STAIRS_SOUTH);
        builder.fill(5, 3, 3, 9, 3, 3, POLISHED_DEEPSLATE);

        // A few mossy stairs mixed into the approach.
        builder.set(4, 1, 0, stair("minecraft:mossy_stone_brick_stairs", "south", "bottom"));
        builder.set(9, 1, 0, stair("minecraft:mossy_stone_brick_stairs", "south", "bottom"));
        builder.set(7, 2, 1, stair("minecraft:mossy_stone_brick_stairs", "south", "bottom"));
        builder.set(5, 3, 2, stair("minecraft:mossy_stone_brick_stairs", "south", "bottom"));
        builder.set(10, 3, 2, stair("minecraft:mossy_stone_brick_stairs", "south", "bottom"));

        // Side wings and lintel around the entrance arch.
        builder.fill(1, 4, 2, 3, 10, 4, STONE_BRICKS);
        builder.fill(11, 4, 2, 13, 10, 4, STONE_BRICKS);
        builder.fill(4, 10, 3, 10, 11, 3, TUFF_BRICKS);
        builder.fill(5, 12, 3, 9, 12, 3, STONE_BRICKS);
        builder.set(7, 11, 2, CHISELED_TUFF_BRICKS);

        // Soul fire braziers on damaged pedestals either side of the approach.
        for (int x : new int[] { 2, 12 }) {
            builder.fill(x - 1, 0, 1, x + 1, 2, 1, STONE_BRICKS);
            builder.fill(x - 1, 0, 2, x + 1, 3, 2, STONE_BRICKS);
            builder.set(x - 1, 0, 2, CRACKED_STONE_BRICKS);
            builder.set(x + 1, 1, 2, MOSSY_STONE_BRICKS);
            builder.set(x, 2, 2, CRACKED_STONE_BRICKS);
            builder.set(x - 1, 3, 2, MOSSY_STONE_BRICKS);
            builder.fill(x - 1, 3, 1, x + 1, 3, 1, STONE_BRICKS);
            builder.set(x, 4, 1, CHISELED_TUFF_BRICKS);
            builder.set(x, 5, 1, SOUL_SOIL);
            builder.set(x, 6, 1, SOUL_FIRE);
            builder.set(x, 5, 0, SPRUCE_TRAPDOOR_NORTH);
            builder.set(x + 1, 5, 1, SPRUCE_TRAPDOOR_EAST);
            builder.set(x - 1, 5, 1, SPRUCE_TRAPDOOR_WEST);
        }

        // Tuff buttresses along the outer side walls.
        for (int z : new int[] { 5, 9, 13, 16 }) {
            // Math.min(1, 16 - z) makes each buttress two blocks deep but only one at z = 16, the
            // last valid index for depth 17. The fill also replaces the shell's side wall at x 1
            // with tuff.
            builder.fill(0, FLOOR_Y, z, 1, FLOOR_Y + 5, z + Math.min(1, 16 - z), TUFF_BRICKS);
            builder.fill(13, FLOOR_Y, z, 14, FLOOR_Y + 5, z + Math.min(1, 16 - z), TUFF_BRICKS);
            // Cap slab at FLOOR_Y + 6 = 9, directly above the buttress top at y 8.
            builder.set(0, FLOOR_Y + 6, z, STONE_BRICK_SLAB);
            builder.set(14, FLOOR_Y + 6, z, STONE_BRICK_SLAB);
        }

        // Raised roof over the nave, with a broken corner.
        builder.fill(4, 12, 4, 10, 12, 15, TUFF_BRICKS);
        builder.fill(5, 13, 5, 9, 13, 14, STONE_BRICK_SLAB);
        for (int z = 4; z <= 16; z += 2) {
            builder.set(1, 12, z, STONE_BRICK_WALL);
            builder.set(13, 12, z, STONE_BRICK_WALL);
        }
        // Air set after the roof fills removes three blocks at one corner.
        builder.set(4, 12, 14, AIR);
        builder.set(5, 12, 14, AIR);
        builder.set(4, 13, 14, AIR);

        // Tuff columns along the side walls, joined by beams overhead.
        for (int z : new int[] { 6, 10, 14 }) {
            // For example, decoratedColumn(2, 6, 4, 10) places capitals at y 4 and 10, a shaft at
            // y 5-9 and a tuff wall at y 6. Because 6 ≥ 6 and floorMod(2+6, 3) = 2, it adds a
            // second wall at y 8. At z = 10, floorMod(12, 3) = 0, so that column has none.
            builder.decoratedColumn(2, z, FLOOR_Y + 1, FLOOR_Y + 7, POLISHED_TUFF, CHISELED_TUFF_BRICKS);
            builder.decoratedColumn(12, z, FLOOR_Y + 1, FLOOR_Y + 7, POLISHED_TUFF, CHISELED_TUFF_BRICKS);
            // Beam at y 10 between the columns, with top-half slabs under it at y 9, one block
            // shorter on each side.
            builder.fill(3, FLOOR_Y + 7, z, 11, FLOOR_Y + 7, z, TUFF_BRICKS);
            builder.fill(4, FLOOR_Y + 6, z, 10, FLOOR_Y + 6, z, TUFF_BRICK_SLAB_TOP);
        }

        // Blackstone runner down the middle, gilded every fourth block.
        for (int z = FLOOR_Y + 1; z <= 15; z++) {
            BlockSpec floor = z % 4 == 0 ? GILDED_BLACKSTONE : POLISHED_BLACKSTONE_BRICKS;
            builder.set(7, FLOOR_Y, z, floor);
        }

        // Hanging soul lanterns over the runner.
        for (int z : new int[] { 7, 12 }) {
            // The chain at y 10 sits just below the shell roof at y 11, and the lantern hangs
            // beneath it at y 9.
            builder.set(7, FLOOR_Y + 7, z, IRON_CHAIN);
            builder.set(7, FLOOR_Y + 6, z, HANGING_SOUL_LANTERN);
        }
        for (int[] point : new int[][] { { 2, 4 }, { 12, 4 }, { 2, 15 }, { 12, 15 } }) {
            builder.set(point[0], FLOOR_Y + 7, point[1], COBWEB);
        }
        for (int[] point : new int[][] { { 3, 6 }, { 11, 10 }, { 3, 14 } }) {
            builder.set(point[0], FLOOR_Y + 6, point[1], COBWEB);
        }

        // The weathering passes run after all decoration because replaceIf only swaps blocks that
        // still match the expected state; run earlier, later fills would overwrite them. The
        // veneer instead sets every perimeter block from y 0 to FLOOR_Y, whatever it held.
        builder.stoneBrickFoundationVeneer(1, 13, 3, 16, FLOOR_Y - 3, FLOOR_Y, 41);
        builder.weatherShell(1, 13, 3, 16, FLOOR_Y, 11, 2);
        builder.weatherStoneBricks(1, 13, 4, 12, 2, 16, 17, 4);
        // Connector on the back archway, facing south. It asks the antechamber pool for a piece
        // whose connector is named "relicsofthefallen:antechamber".
        builder.jigsaw(7, 4, 16, "south_up", "relicsofthefallen:entrance_exit",
                "relicsofthefallen:antechamber", "relicsofthefallen:fallen_king_hall/antechamber");
        return builder;
    }

    private static TemplateBuilder antechamber() {
        // Size 17x14x17. The hall fills the whole footprint, x and z 0-16.
        TemplateBuilder builder = new TemplateBuilder(17, 14, 17);
        builder.fill(0, 0, 0, 16, FLOOR_Y, 16, DEEPSLATE_BRICKS);
        // Traced: interior air is x 1-15, y 4-11, z 1-15, with the roof at y 12 and walls on every
        // edge.
        builder.hallShell(0, 16, 0, 16, FLOOR_Y, 12, STONE_BRICKS, DEEPSLATE_TILES);
        builder.archway(8, 0, FLOOR_Y);
        builder.archway(8, 16, FLOOR_Y);

        // Inlaid floor pattern of blackstone, deepslate and chiseled tuff.
        builder.fill(3, FLOOR_Y, 3, 13, FLOOR_Y, 13, POLISHED_BLACKSTONE_BRICKS);
        builder.fill(5, FLOOR_Y, 5, 11, FLOOR_Y, 11, DEEPSLATE_TILES);
        builder.fill(7, FLOOR_Y, 4, 9, FLOOR_Y, 12, POLISHED_BLACKSTONE_BRICKS);
        builder.fill(4, FLOOR_Y, 7, 12, FLOOR_Y, 9, POLISHED_BLACKSTONE_BRICKS);
        builder.set(8, FLOOR_Y, 8, GILDED_BLACKSTONE);
        builder.set(8, FLOOR_Y, 5, CHISELED_TUFF_BRICKS);
        builder.set(8, FLOOR_Y, 11, CHISELED_TUFF_BRICKS);
        builder.set(5, FLOOR_Y, 8, CHISELED_TUFF_BRICKS);
        builder.set(11, FLOOR_Y, 8, CHISELED_TUFF_BRICKS);

        // Side columns, deepslate wall panels and lantern brackets.
        for (int z : new int[] { 3, 8, 13 }) {
            // The second tuff wall appears where floorMod(x+z, 3) != 0. (2,3) gives 5 → 2, so it
            // has one, while (2,13) gives 15 → 0 and (14,13) gives 27 → 0, so those have none.
            builder.decoratedColumn(2, z, FLOOR_Y + 1, FLOOR_Y + 7, POLISHED_TUFF, CHISELED_TUFF_BRICKS);
            builder.decoratedColumn(14, z, FLOOR_Y + 1, FLOOR_Y + 7, POLISHED_TUFF, CHISELED_TUFF_BRICKS);
        }
        for (int z : new int[] { 5, 11 }) {
            // Polished deepslate panels set into the side walls, at y 5-8 and z 4-6 and 10-12.
            builder.fill(0, FLOOR_Y + 2, z - 1, 0, FLOOR_Y + 5, z + 1, POLISHED_DEEPSLATE);
            builder.fill(16, FLOOR_Y + 2, z - 1, 16, FLOOR_Y + 5, z + 1, POLISHED_DEEPSLATE);
        }
        for (int z : new int[] { 3, 13 }) {
            // fenceLanternBracket(2, 3, 9, 1) places an arm at x 3 and the end piece at x 4, then
            // a post at y 8 and a lantern at y 7. From x 14 with -1 the bracket reaches x 13 and
            // 12.
            builder.fenceLanternBracket(2, z, FLOOR_Y + 6, 1);
            builder.fenceLanternBracket(14, z, FLOOR_Y + 6, -1);
        }

        // Tuff ring beam below the ceiling.
        builder.fill(3, FLOOR_Y + 8, 3, 13, FLOOR_Y + 8, 3, TUFF_BRICKS);
        builder.fill(3, FLOOR_Y + 8, 13, 13, FLOOR_Y + 8, 13, TUFF_BRICKS);
        builder.fill(3, FLOOR_Y + 8, 4, 3, FLOOR_Y + 8, 12, TUFF_BRICKS);
        builder.fill(13, FLOOR_Y + 8, 4, 13, FLOOR_Y + 8, 12, TUFF_BRICKS);
        for (int[] point : new int[][] { { 3, 5 }, { 13, 5 }, { 3, 11 }, { 13, 11 } }) {
            builder.set(point[0], FLOOR_Y + 1, point[1], CHISELED_STONE_BRICKS);
            builder.set(point[0], FLOOR_Y + 2, point[1], BLACKSTONE_SLAB);
        }
        // Slab panel at y 13, the top layer, above the shell roof at y 12.
        builder.fill(5, FLOOR_Y + 10, 5, 11, FLOOR_Y + 10, 11, STONE_BRICK_SLAB);
        for (int[] point : new int[][] { { 1, 1 }, { 15, 1 }, { 1, 15 }, { 15, 15 } }) {
            builder.set(point[0], FLOOR_Y + 8, point[1], COBWEB);
        }
        for (int[] point : new int[][] { { 3, 8 }, { 13, 8 }, { 3, 13 } }) {
            builder.set(point[0], FLOOR_Y + 7, point[1], COBWEB);
        }

        // Each template uses its own salts, so the same weathering code gives each room a
        // different pattern.
        builder.stoneBrickFoundationVeneer(0, 16, 0, 16, FLOOR_Y - 3, FLOOR_Y, 53);
        builder.weatherShell(0, 16, 0, 16, FLOOR_Y, 12, 5);
        builder.weatherStoneBricks(0, 16, 4, 12, 0, 16, 31, 4);
        // Entry connector. Its name matches the entrance's target, and minecraft:empty means it
        // spawns no further piece.
        builder.jigsaw(8, 4, 0, "north_up", "relicsofthefallen:antechamber",
                "minecraft:empty", "minecraft:empty");
        // Exit connector leading on to the boss room pool.
        builder.jigsaw(8, 4, 16, "south_up", "relicsofthefallen:antechamber_exit",
                "relicsofthefallen:boss_room", "relicsofthefallen:fallen_king_hall/boss_room");
        return builder;
    }

    private static TemplateBuilder bossRoom() {
        // Size 25x17x31, so valid indices are x 0-24, y 0-16 and z 0-30. Unlike the other two, the
        // shell is built by hand to allow a taller nave.
        TemplateBuilder builder = new TemplateBuilder(25, 17, 31);
        // Air is carved first so the walls, roof and every later fill replace it where they
        // overlap.
        builder.fill(2, FLOOR_Y + 1, 1, 22, 14, 29, AIR);
        builder.fill(1, 0, 0, 23, FLOOR_Y, 30, DEEPSLATE_BRICKS);
        builder.fill(1, FLOOR_Y, 0, 23, FLOOR_Y, 30, DEEPSLATE_TILES);
        // The end walls at z 0 and 30 rise to y 14, while the side walls at x 1 and 23 stop at y
        // 12. The ledges at y 13 cover x 1-6 and 18-23.
        builder.fill(1, FLOOR_Y + 1, 0, 23, 14, 0, STONE_BRICKS);
        builder.fill(1, FLOOR_Y + 1, 30, 23, 14, 30, STONE_BRICKS);
        builder.fill(1, FLOOR_Y + 1, 1, 1, 12, 29, STONE_BRICKS);
        builder.fill(23, FLOOR_Y + 1, 1, 23, 12, 29, STONE_BRICKS);
        builder.fill(1, 13, 0, 6, 13, 30, STONE_BRICKS);
        builder.fill(18, 13, 0, 23, 13, 30, STONE_BRICKS);
        // Raised central roof with barred windows along both sides.
        builder.fill(7, 15, 0, 17, 15, 30, TUFF_BRICKS);
        builder.fill(7, 13, 0, 7, 14, 30, TUFF_BRICKS);
        builder.fill(17, 13, 0, 17, 14, 30, TUFF_BRICKS);
        for (int z : new int[] { 6, 15, 24 }) {
            builder.fill(7, 13, z - 1, 7, 14, z + 1, IRON_BARS_NS);
            builder.fill(17, 13, z - 1, 17, 14, z + 1, IRON_BARS_NS);
        }
        builder.fill(8, 16, 1, 16, 16, 29, STONE_BRICK_SLAB);
        // Only the front wall gets an opening, x 11-13 and y 4-7. The back wall carries the throne
        // backdrop.
        builder.archway(12, 0, FLOOR_Y);

        // Buttresses along the outer side walls.
        for (int z : new int[] { 2, 7, 12, 17, 22, 27, 29 }) {
            // The buttresses cover x 0-2 and 22-24, y 3-9, two blocks deep. Math.min(z + 1, 30)
            // keeps the far end within the last valid z index. With these values the largest end
            // is 29 + 1 = 30, so it never clamps.
            builder.fill(0, FLOOR_Y, z, 2, FLOOR_Y + 6, Math.min(z + 1, 30), TUFF_BRICKS);
            builder.fill(22, FLOOR_Y, z, 24, FLOOR_Y + 6, Math.min(z + 1, 30), TUFF_BRICKS);
            builder.set(0, FLOOR_Y + 7, z, STONE_BRICK_SLAB);
            builder.set(24, FLOOR_Y + 7, z, STONE_BRICK_SLAB);
        }

        // Central aisle towards the dais, with the arena controller set into the floor.
        builder.fill(9, FLOOR_Y, 2, 15, FLOOR_Y, 25, POLISHED_BLACKSTONE_BRICKS);
        builder.fill(11, FLOOR_Y, 2, 13, FLOOR_Y, 25, DEEPSLATE_TILES);
        for (int z = 4; z <= 24; z += 4) {
            builder.set(12, FLOOR_Y, z, GILDED_BLACKSTONE);
            builder.set(10, FLOOR_Y, z, CHISELED_TUFF_BRICKS);
            builder.set(14, FLOOR_Y, z, CHISELED_TUFF_BRICKS);
        }
        // Set after the markers so it replaces the deepslate tile at z 22, which is not a multiple
        // of four and so holds no marker.
        builder.set(12, FLOOR_Y, 22, CONTROLLER);
        for (int z : new int[] { 4, 9, 14, 19, 24, 28 }) {
            // Columns at y 4-11, each joined at y 11 by a beam that runs inward to the raised
            // roof's wall line (x 5-8 and 16-19).
            builder.decoratedColumn(4, z, 4, 11, POLISHED_TUFF, CHISELED_TUFF_BRICKS);
            builder.decoratedColumn(20, z, 4, 11, POLISHED_TUFF, CHISELED_TUFF_BRICKS);
            builder.fill(5, 11, z, 8, 11, z, TUFF_BRICKS);
            builder.fill(16, 11, z, 19, 11, z, TUFF_BRICKS);
        }
        for (int z : new int[] { 4, 14, 24 }) {
            builder.fenceLanternBracket(4, z, 10, 1);
            builder.fenceLanternBracket(20, z, 10, -1);
        }
        for (int z : new int[] { 6, 11, 16, 21 }) {
            // Cross beam at y 12 under the raised roof, with slabs under it at y 11. The chain
            // fills y 13-14 up to the roof at y 15, and the lantern then replaces the beam's
            // middle block at x 12.
            builder.fill(7, 12, z, 17, 12, z, TUFF_BRICKS);
            builder.fill(8, 11, z, 16, 11, z, TUFF_BRICK_SLAB_TOP);
            builder.fill(12, 13, z, 12, 14, z, IRON_CHAIN);
            builder.set(12, 12, z, HANGING_SOUL_LANTERN);
        }

        // Throne dais at the far end of the hall.
        builder.fill(7, FLOOR_Y, 25, 17, FLOOR_Y, 29, POLISHED_BLACKSTONE_BRICKS);
        builder.fill(7, FLOOR_Y, 25, 17, FLOOR_Y, 25, BLACKSTONE_STAIRS_SOUTH);
        builder.fill(7, FLOOR_Y + 1, 26, 17, FLOOR_Y + 1, 29, POLISHED_BLACKSTONE_BRICKS);
        builder.fill(9, FLOOR_Y + 1, 26, 15, FLOOR_Y + 1, 26, YELLOW_WOOL);
        builder.fill(9, FLOOR_Y + 1, 27, 15, FLOOR_Y + 1, 27, BLACKSTONE_STAIRS_SOUTH);
        builder.fill(9, FLOOR_Y + 2, 28, 15, FLOOR_Y + 2, 29, POLISHED_BLACKSTONE_BRICKS);
        // The seat is a south-facing stair at (12, 6, 28) between gilded arm blocks with slabs on
        // top.
        builder.set(12, FLOOR_Y + 3, 28, BLACKSTONE_STAIRS_SOUTH);
        builder.set(11, FLOOR_Y + 3, 28, GILDED_BLACKSTONE);
        builder.set(13, FLOOR_Y + 3, 28, GILDED_BLACKSTONE);
        builder.set(11, FLOOR_Y + 4, 28, BLACKSTONE_SLAB);
        builder.set(13, FLOOR_Y + 4, 28, BLACKSTONE_SLAB);
        // The throne back at z 29 is filled first, and the gilded sides, wool, gold and crown sets
        // then overwrite parts of it. The tuff pillars at x 8-9 and 15-16 with a beam at y 12
        // frame it.
        builder.fill(11, FLOOR_Y + 3, 29, 13, FLOOR_Y + 7, 29, POLISHED_BLACKSTONE_BRICKS);
        builder.fill(11, FLOOR_Y + 4, 29, 11, FLOOR_Y + 7, 29, GILDED_BLACKSTONE);
        builder.fill(13, FLOOR_Y + 4, 29, 13, FLOOR_Y + 7, 29, GILDED_BLACKSTONE);
        builder.set(12, FLOOR_Y + 4, 29, YELLOW_WOOL);
        builder.set(12, FLOOR_Y + 5, 29, YELLOW_WOOL);
        builder.set(12, FLOOR_Y + 6, 29, GOLD_BLOCK);
        builder.set(10, FLOOR_Y + 7, 29, GILDED_BLACKSTONE);
        builder.set(14, FLOOR_Y + 7, 29, GILDED_BLACKSTONE);
        builder.fill(11, FLOOR_Y + 8, 29, 13, FLOOR_Y + 8, 29, GILDED_BLACKSTONE);
        builder.fill(8, FLOOR_Y + 2, 29, 9, FLOOR_Y + 9, 29, POLISHED_TUFF);
        builder.fill(15, FLOOR_Y + 2, 29, 16, FLOOR_Y + 9, 29, POLISHED_TUFF);
        builder.fill(8, FLOOR_Y + 9, 29, 16, FLOOR_Y + 9, 29, TUFF_BRICKS);
        // Gilded backdrop behind the throne.
        builder.fill(9, FLOOR_Y + 3, 30, 15, FLOOR_Y + 9, 30, POLISHED_BLACKSTONE_BRICKS);
        builder.set(12, FLOOR_Y + 9, 30, GOLD_BLOCK);
        builder.set(11, FLOOR_Y + 8, 30, GOLD_BLOCK);
        builder.set(13, FLOOR_Y + 8, 30, GOLD_BLOCK);
        builder.set(10, FLOOR_Y + 7, 30, GOLD_BLOCK);
        builder.set(14, FLOOR_Y + 7, 30, GOLD_BLOCK);
        builder.set(9, FLOOR_Y + 6, 28, RUINED_BANNER_NORTH);
        builder.set(15, FLOOR_Y + 6, 28, RUINED_BANNER_NORTH);
        for (int z : new int[] { 9, 19 }) {
            builder.set(5, FLOOR_Y + 6, z, RUINED_BANNER_EAST);
            builder.set(19, FLOOR_Y + 6, z, RUINED_BANNER_WEST);
        }
        for (int x : new int[] { 7, 17 }) {
            // For x = 7 and 17 the brazier sits at z 27 beside the dais, with open trapdoors on
            // all four sides of its soul soil at y 6.
            builder.set(x, FLOOR_Y + 2, 27, CHISELED_TUFF_BRICKS);
            builder.set(x, FLOOR_Y + 3, 27, SOUL_SOIL);
            builder.set(x, FLOOR_Y + 4, 27, SOUL_FIRE);
            builder.set(x, FLOOR_Y + 3, 26, SPRUCE_TRAPDOOR_NORTH);
            builder.set(x + 1, FLOOR_Y + 3, 27, SPRUCE_TRAPDOOR_EAST);
            builder.set(x, FLOOR_Y + 3, 28, SPRUCE_TRAPDOOR_SOUTH);
            builder.set(x - 1, FLOOR_Y + 3, 27, SPRUCE_TRAPDOOR_WEST);
        }
        builder.set(2, FLOOR_Y + 9, 1, COBWEB);
        builder.set(22, FLOOR_Y + 9, 29, COBWEB);
        builder.set(8, 14, 29, COBWEB);
        builder.set(16, 14, 1, COBWEB);
        builder.set(2, FLOOR_Y + 9, 8, COBWEB);
        builder.set(22, FLOOR_Y + 9, 21, COBWEB);
        builder.set(8, 14, 10, COBWEB);
        builder.set(16, 14, 20, COBWEB);
        builder.set(3, FLOOR_Y + 8, 9, COBWEB);
        builder.set(21, FLOOR_Y + 8, 19, COBWEB);
        builder.set(8, 14, 5, COBWEB);
        builder.set(16, 14, 25, COBWEB);
        // Scattered redstone wire on the floor.
        for (int[] point : new int[][] {
                { 5, 6 }, { 19, 7 }, { 16, 10 }, { 6, 12 }, { 18, 16 },
                { 5, 22 }, { 19, 24 }, { 6, 26 }, { 18, 26 }, { 6, 29 }, { 18, 29 }
        }) {
            // Wire lies one above the floor (y 4) at fixed spots. Because set overwrites, it
            // replaces whatever was placed there before.
            builder.set(point[0], FLOOR_Y + 1, point[1], REDSTONE_WIRE);
        }

        // Fixed weathered blocks.
        builder.set(5, FLOOR_Y, 12, CRACKED_DEEPSLATE_TILES);
        builder.set(19, FLOOR_Y, 18, CRACKED_DEEPSLATE_TILES);
        builder.set(1, FLOOR_Y + 2, 20, MOSSY_STONE_BRICKS);
        builder.set(23, FLOOR_Y + 3, 7, MOSSY_STONE_BRICKS);
        builder.set(8, FLOOR_Y + 1, 26, CRACKED_POLISHED_BLACKSTONE_BRICKS);

        builder.stoneBrickFoundationVeneer(1, 23, 0, 30, FLOOR_Y - 3, FLOOR_Y, 67);
        // Here wallHeight is 15 - 3 - 1 = 11, so wall scars can land anywhere from y 4 to 14.
        builder.weatherShell(1, 23, 0, 30, FLOOR_Y, 15, 11);
        builder.weatherStoneBricks(0, 24, 4, 15, 0, 30, 47, 5);
        // The slab pass covers the whole template volume. Only stone brick slabs match, which
        // means the raised roof cap at y 16 and the buttress caps at y 10.
        builder.weatherStoneBrickSlabs(0, 24, 0, 16, 0, 30, 79);
        builder.jigsaw(12, 4, 0, "north_up", "relicsofthefallen:boss_room",
                "minecraft:empty", "minecraft:empty");
        return builder;
    }

    /**
     * Helper for a stair with the given facing and half.
     */
    private static BlockSpec stair(String name, String facing, String half) {
        return new BlockSpec(name, Map.of("facing", facing, "half", half));
    }

    /**
     * Helper for a slab whose type property is bottom or top.
     */
    private static BlockSpec slab(String name, String type) {
        return new BlockSpec(name, Map.of("type", type));
    }

    /**
     * Block state properties are strings, so booleans are written as "true"/"false".
     */
    private static BlockSpec ironBars(boolean north, boolean east, boolean south, boolean west) {
        return new BlockSpec("minecraft:iron_bars", Map.of(
                "north", Boolean.toString(north),
                "east", Boolean.toString(east),
                "south", Boolean.toString(south),
                "west", Boolean.toString(west),
                "waterlogged", "false"
        ));
    }

    private static BlockSpec spruceFence(boolean north, boolean east, boolean south, boolean west) {
        return new BlockSpec("minecraft:spruce_fence", Map.of(
                "north", Boolean.toString(north),
                "east", Boolean.toString(east),
                "south", Boolean.toString(south),
                "west", Boolean.toString(west),
                "waterlogged", "false"
        ));
    }

    private static BlockSpec openTrapdoor(String facing) {
        return new BlockSpec("minecraft:spruce_trapdoor", Map.of(
                "facing", facing,
                "half", "bottom",
                "open", "true",
                "powered", "false",
                "waterlogged", "false"
        ));
    }

    /**
     * The block id plus its property map. Record equality compares both, which is how the palette
     * dedupes states.
     */
    private record BlockSpec(String name, Map<String, String> properties) {
        private static BlockSpec of(String name) {
            return new BlockSpec(name, Map.of());
        }

        private CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putString("Name", name);
            // A state without properties omits the Properties tag entirely instead of writing an
            // empty one.
            if (!properties.isEmpty()) {
                CompoundTag props = new CompoundTag();
                properties.forEach(props::putString);
                tag.put("Properties", props);
            }
            return tag;
        }
    }

    /**
     * Key of the blocks map, equal by value. toTag gives the three-integer list used for both
     * block positions and the template size.
     */
    private record Pos(int x, int y, int z) {
        private ListTag toTag() {
            ListTag list = new ListTag();
            list.add(IntTag.valueOf(x));
            list.add(IntTag.valueOf(y));
            list.add(IntTag.valueOf(z));
            return list;
        }
    }

    /**
     * nbt is null for plain blocks and holds the block-entity data for jigsaw blocks.
     */
    private record BlockInfo(BlockSpec state, CompoundTag nbt) {
    }

    /**
     * Collects blocks sparsely and only turns them into a template tag in toTag. Writes are
     * last-one-wins, and any coordinate outside the declared size is rejected.
     */
    private static final class TemplateBuilder {
        private final int sizeX;
        private final int sizeY;
        private final int sizeZ;
        /**
         * Iteration follows the first insertion of each position. Overwriting a position keeps its
         * original slot and changes only the stored value.
         */
        private final LinkedHashMap<Pos, BlockInfo> blocks = new LinkedHashMap<>();

        private TemplateBuilder(int sizeX, int sizeY, int sizeZ) {
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
        }

        private void hallShell(
                int minX,
                int maxX,
                int minZ,
                int maxZ,
                int floorY,
                int roofY,
                BlockSpec walls,
                BlockSpec floor) {
            // The interior is carved first, so the floor, roof and walls then replace any air on
            // the boundary. The x-side walls span the full z range, while the z-side walls skip
            // the corners.
            fill(minX + 1, floorY + 1, minZ + 1, maxX - 1, roofY - 1, maxZ - 1, AIR);
            fill(minX, floorY, minZ, maxX, floorY, maxZ, floor);
            fill(minX, roofY, minZ, maxX, roofY, maxZ, walls);
            fill(minX, floorY + 1, minZ, minX, roofY - 1, maxZ, walls);
            fill(maxX, floorY + 1, minZ, maxX, roofY - 1, maxZ, walls);
            fill(minX + 1, floorY + 1, minZ, maxX - 1, roofY - 1, minZ, walls);
            fill(minX + 1, floorY + 1, maxZ, maxX - 1, roofY - 1, maxZ, walls);
        }

        private void archway(int centerX, int z, int floorY) {
            // Opening three blocks wide and four tall, framed by jambs two blocks from the centre
            // and a lintel one block above the opening.
            fill(centerX - 1, floorY + 1, z, centerX + 1, floorY + 4, z, AIR);
            fill(centerX - 2, floorY + 1, z, centerX - 2, floorY + 3, z, CHISELED_TUFF_BRICKS);
            fill(centerX + 2, floorY + 1, z, centerX + 2, floorY + 3, z, CHISELED_TUFF_BRICKS);
            set(centerX - 2, floorY + 4, z, TUFF_BRICKS);
            set(centerX + 2, floorY + 4, z, TUFF_BRICKS);
            fill(centerX - 1, floorY + 5, z, centerX + 1, floorY + 5, z, CHISELED_TUFF_BRICKS);
        }

        private void decoratedColumn(int x, int z, int minY, int maxY, BlockSpec shaft, BlockSpec capital) {
            set(x, minY, z, capital);
            // When the column is two blocks or shorter only the capitals are placed. With minY 4
            // and maxY 5, for example, they occupy both ends.
            if (maxY - minY > 1) {
                fill(x, minY + 1, z, x, maxY - 1, z, shaft);
                set(x, minY + 2, z, TUFF_WALL);
                // A column spanning at least six blocks gets a second tuff wall two above the
                // first, skipped wherever x + z is a multiple of three, so alternate columns
                // differ.
                if (maxY - minY >= 6 && Math.floorMod(x + z, 3) != 0) {
                    set(x, minY + 4, z, TUFF_WALL);
                }
            }
            set(x, maxY, z, capital);
        }

        private void fenceLanternBracket(int x, int z, int y, int wallDirection) {
            // wallDirection is the step away from the column: +1 goes east and -1 goes west. Only
            // its sign picks which single-connection fence ends the arm, so it connects back
            // toward the arm.
            int firstArmX = x + wallDirection;
            int hangingX = x + wallDirection * 2;
            set(firstArmX, y, z, SPRUCE_FENCE_EAST_WEST);
            set(hangingX, y, z, wallDirection > 0 ? SPRUCE_FENCE_WEST : SPRUCE_FENCE_EAST);
            set(hangingX, y - 1, z, SPRUCE_FENCE_POST);
            set(hangingX, y - 2, z, HANGING_SOUL_LANTERN);
        }

        private void weatherShell(int minX, int maxX, int minZ, int maxZ, int floorY, int roofY, int salt) {
            // The number of wall rows between floor and roof, at least 2. For the entrance, 11 - 3
            // - 1 = 7.
            int wallHeight = Math.max(2, roofY - floorY - 1);
            // Entrance trace (salt 2). At z = 4, (4+2) % 3 == 0 gives leftY = 4 + floorMod(6, 7) =
            // 10, and stone brick at (1,10,4) turns mossy. At z = 6, rightY = 4 + floorMod(14, 7)
            // = 4, but (13,4,6) is tuff from a buttress, so nothing changes.
            for (int z = minZ + 1; z < maxZ; z++) {
                int leftY = floorY + 1 + Math.floorMod(z + salt, wallHeight);
                int rightY = floorY + 1 + Math.floorMod((z * 2) + salt, wallHeight);
                if ((z + salt) % 3 == 0) {
                    replaceIf(minX, leftY, z, STONE_BRICKS, MOSSY_STONE_BRICKS);
                }
                if ((z + salt) % 4 == 0) {
                    replaceIf(maxX, rightY, z, STONE_BRICKS, CRACKED_STONE_BRICKS);
                }
                if ((z + salt) % 5 == 0) {
                    // Picks a roof column strictly inside the walls. Entrance at z = 8: x = 2 +
                    // floorMod(26, 11) = 6, and (6,11,8) becomes cracked.
                    int x = minX + 1 + Math.floorMod((z * 3) + salt, Math.max(1, maxX - minX - 1));
                    replaceIf(x, roofY, z, STONE_BRICKS, CRACKED_STONE_BRICKS);
                    replaceIf(x, roofY, z, TUFF_BRICKS, CRACKED_STONE_BRICKS);
                }
            }

            for (int x = minX + 1; x < maxX; x++) {
                if ((x + salt) % 4 == 0) {
                    // Entrance at x = 2: (2+2) % 4 == 0, so scarZ = 4 + floorMod(6, 12) = 10 and
                    // the tile at (2,3,10) cracks. The second replaceIf covers floors made of
                    // deepslate bricks.
                    int scarZ = minZ + 1 + Math.floorMod((x * 2) + salt, Math.max(1, maxZ - minZ - 1));
                    replaceIf(x, floorY, scarZ, DEEPSLATE_TILES, CRACKED_DEEPSLATE_TILES);
                    replaceIf(x, floorY, scarZ, DEEPSLATE_BRICKS, CRACKED_DEEPSLATE_BRICKS);
                }
            }
        }

        private void weatherStoneBricks(
                int minX,
                int maxX,
                int minY,
                int maxY,
                int minZ,
                int maxZ,
                int salt,
                int weatheredTenths) {
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        // Halving the coordinates makes every 2x2x2 cell share one roll, so
                        // weathering appears in patches. Entrance (1,6,2) with salt 17: 0 + 3*17 +
                        // 1*13 + 17 = 81, giving 1, which is below 4 and odd, so it becomes
                        // cracked.
                        int roll = Math.floorMod((x / 2) * 31 + (y / 2) * 17 + (z / 2) * 13 + salt, 10);
                        if (roll < weatheredTenths) {
                            // Even rolls give mossy and odd rolls give cracked, so about
                            // weatheredTenths in ten cells change.
                            replaceIf(x, y, z, STONE_BRICKS, roll % 2 == 0 ? MOSSY_STONE_BRICKS : CRACKED_STONE_BRICKS);
                        }
                    }
                }
            }
        }

        private void stoneBrickFoundationVeneer(
                int minX,
                int maxX,
                int minZ,
                int maxZ,
                int minY,
                int maxY,
                int salt) {
            // Rewrites only the perimeter ring at each height, including the floor layer at maxY.
            // Interior foundation blocks keep their fill.
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    set(minX, y, z, foundationBrick(minX, y, z, salt));
                    set(maxX, y, z, foundationBrick(maxX, y, z, salt));
                }
                // x stops short of the corners, which the z loop already wrote.
                for (int x = minX + 1; x < maxX; x++) {
                    set(x, y, minZ, foundationBrick(x, y, minZ, salt));
                    set(x, y, maxZ, foundationBrick(x, y, maxZ, salt));
                }
            }
        }

        private BlockSpec foundationBrick(int x, int y, int z, int salt) {
            // Rolls per block, without halving: 0-1 gives mossy, 2-3 cracked and 4-9 plain.
            // Entrance (1,0,3) with salt 41: 31 + 0 + 39 + 41 = 111, giving 1, so mossy.
            int roll = Math.floorMod((x * 31) + (y * 17) + (z * 13) + salt, 10);
            if (roll < 2) {
                return MOSSY_STONE_BRICKS;
            }
            if (roll < 4) {
                return CRACKED_STONE_BRICKS;
            }
            return STONE_BRICKS;
        }

        private void weatherStoneBrickSlabs(
                int minX,
                int maxX,
                int minY,
                int maxY,
                int minZ,
                int maxZ,
                int salt) {
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        // Rolls per 2x2x2 cell and changes about four cells in ten. Boss room
                        // (8,16,12) with salt 79: 76 + 184 + 174 + 79 = 513, giving 3, so that
                        // slab becomes mossy.
                        int roll = Math.floorMod((x / 2) * 19 + (y / 2) * 23 + (z / 2) * 29 + salt, 10);
                        if (roll < 4) {
                            replaceIf(x, y, z, STONE_BRICK_SLAB, MOSSY_STONE_BRICK_SLAB);
                        }
                    }
                }
            }
        }

        private void replaceIf(int x, int y, int z, BlockSpec expected, BlockSpec replacement) {
            BlockInfo current = blocks.get(new Pos(x, y, z));
            // A position that was never set, or holds a different state, is left untouched, so
            // weathering never adds blocks.
            if (current != null && current.state.equals(expected)) {
                set(x, y, z, replacement);
            }
        }

        /**
         * Both bounds are inclusive. If a min exceeds its max, nothing is written.
         */
        private void fill(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, BlockSpec state) {
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        set(x, y, z, state);
                    }
                }
            }
        }

        private void set(int x, int y, int z, BlockSpec state) {
            // Bounds are half-open against the template size. A 15-wide template accepts x 0-14.
            if (x < 0 || x >= sizeX || y < 0 || y >= sizeY || z < 0 || z >= sizeZ) {
                throw new IllegalArgumentException("Block outside template bounds: " + x + "," + y + "," + z
                        + " for " + sizeX + "x" + sizeY + "x" + sizeZ);
            }
            blocks.put(new Pos(x, y, z), new BlockInfo(state, null));
        }

        private void jigsaw(
                int x,
                int y,
                int z,
                String orientation,
                String name,
                String target,
                String pool) {
            // Block-entity data for the connector: name is what other connectors target, target
            // and pool choose the next piece, and final_state makes the block turn into air once
            // it is placed.
            CompoundTag nbt = new CompoundTag();
            nbt.putString("name", name);
            nbt.putString("target", target);
            nbt.putString("pool", pool);
            nbt.putString("final_state", "minecraft:air");
            nbt.putString("joint", "aligned");
            nbt.putInt("placement_priority", 0);
            nbt.putInt("selection_priority", 0);
            // Only the two orientations these templates use are mapped. Any other value throws.
            BlockSpec state = switch (orientation) {
                case "north_up" -> JIGSAW_NORTH;
                case "south_up" -> JIGSAW_SOUTH;
                default -> throw new IllegalArgumentException("Unsupported jigsaw orientation: " + orientation);
            };
            // Written straight into the map, replacing any block already at the position, with the
            // jigsaw data stored alongside it.
            blocks.put(new Pos(x, y, z), new BlockInfo(state, nbt));
        }

        private CompoundTag toTag() {
            LinkedHashMap<BlockSpec, Integer> palette = new LinkedHashMap<>();
            // Each distinct state gets the number of states seen before it as its index, so
            // indices follow first appearance in block order.
            blocks.values().forEach(info -> palette.computeIfAbsent(info.state, ignored -> palette.size()));

            ListTag paletteTag = new ListTag();
            palette.keySet().forEach(state -> paletteTag.add(state.toTag()));

            ListTag blockTags = new ListTag();
            blocks.forEach((pos, info) -> {
                CompoundTag block = new CompoundTag();
                block.put("pos", pos.toTag());
                // palette.get always finds the state, because the palette was built from these
                // same values.
                block.putInt("state", palette.get(info.state));
                if (info.nbt != null) {
                    block.put("nbt", info.nbt);
                }
                blockTags.add(block);
            });

            CompoundTag root = new CompoundTag();
            root.put("size", new Pos(sizeX, sizeY, sizeZ).toTag());
            root.put("palette", paletteTag);
            root.put("blocks", blockTags);
            // The templates carry no entities, but the list is still written.
            root.put("entities", new ListTag());
            // Stamps the current data version so the game can upgrade the template if the format
            // changes.
            return NbtUtils.addCurrentDataVersion(root);
        }
    }

    /**
     * Static fields initialise in source order, but these are only read inside jigsaw() at run
     * time, after class initialisation has finished.
     */
    private static final BlockSpec JIGSAW_NORTH =
            new BlockSpec("minecraft:jigsaw", Map.of("orientation", "north_up"));
    private static final BlockSpec JIGSAW_SOUTH =
            new BlockSpec("minecraft:jigsaw", Map.of("orientation", "south_up"));
}
