/*
 * Runs once the server has started, but only on a game-test server, and checks that the three
 * Fallen King Hall templates, the boss and guard entities, and the hall's worldgen registry
 * entries match fixed expectations. It throws IllegalStateException at the first mismatch and logs
 * a summary only when every check passes. The validate method loads the templates, runs the entity
 * checks, then compares block counts, block states and exact positions inside each template, and
 * finally looks up the structure, structure set and template pools in the server registries. The
 * private helpers each scan one template by block type and test positions or brick ratios. No
 * state is kept between calls; the only shared values are the constant keys and the floor height.
 */
package com.velvator.relicsofthefallen.gametest;

import com.velvator.relicsofthefallen.RelicsOfTheFallen;
import com.velvator.relicsofthefallen.content.arena.ArenaControllerBlock;
import com.velvator.relicsofthefallen.content.boss.FallenKingAnimation;
import com.velvator.relicsofthefallen.content.boss.HallMobRules;
import com.velvator.relicsofthefallen.content.decor.RoyalWallBannerBlock;
import com.velvator.relicsofthefallen.registry.ModBlocks;
import com.velvator.relicsofthefallen.registry.ModEntities;
import com.velvator.relicsofthefallen.registry.ModItems;
import com.velvator.relicsofthefallen.worldgen.DryLandJigsawStructure;
import com.velvator.relicsofthefallen.worldgen.MultiExclusionRandomSpreadStructurePlacement;

import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.item.equipment.trim.TrimPatterns;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Holds static checks only; the private constructor below keeps it from being instantiated.
 */
public final class StructureGameTestValidator {
    /**
     * Registry keys resolved in validate against the running server's registries, so the values
     * checked are the ones actually loaded.
     */
    private static final ResourceKey<Structure> FALLEN_KING_HALL = ResourceKey.create(Registries.STRUCTURE, RelicsOfTheFallen.id("fallen_king_hall"));
    private static final ResourceKey<StructureSet> FALLEN_KING_HALLS = ResourceKey.create(Registries.STRUCTURE_SET, RelicsOfTheFallen.id("fallen_king_halls"));
    /**
     * The vanilla village set, used to find the one exclusion zone that must keep halls ten chunks
     * from villages.
     */
    private static final ResourceKey<StructureSet> VILLAGES = ResourceKey.create(Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("minecraft", "villages"));
    /**
     * Template-local y of the boss-room floor decorations; the yellow wool strip and every
     * redstone trace must sit on this layer.
     */
    private static final int FLOOR_DECORATION_Y = 4;

    private StructureGameTestValidator() {
    }

    /**
     * Each failed rule throws, so the first broken expectation ends validation with a message
     * naming that rule, and later checks never run.
     */
    public static void validate(ServerStartedEvent event) {
        // Validation only runs on the game-test server.
        if (!(event.getServer() instanceof GameTestServer)) {
            // On an ordinary server nothing is loaded or checked.
            return;
        }
        // All three templates load before the entity checks, so a missing template is reported
        // before any boss rule.
        var entrance = loadTemplate(event, "entrance");
        var antechamber = loadTemplate(event, "antechamber");
        var bossRoom = loadTemplate(event, "boss_room");
        validateBossFoundation(event);
        // Sizes are x, y, z in blocks. The hard-coded positions below depend on them; for example,
        // the boss room is 25 wide (x 0 to 24), which puts its side walls at x = 1 and x = 23.
        requireSize(entrance, "entrance", 15, 14, 17);
        requireSize(antechamber, "antechamber", 17, 14, 17);
        requireSize(bossRoom, "boss_room", 25, 17, 31);
        // These four calls form the connector chain. The entrance's entrance_exit jigsaw targets
        // the antechamber's jigsaw named antechamber, the antechamber_exit jigsaw targets the boss
        // room's jigsaw named boss_room, and the receiving jigsaws target minecraft:empty. Both
        // the name and the target must match on the same block.
        requireConnector(entrance, "relicsofthefallen:entrance_exit", "relicsofthefallen:antechamber");
        requireConnector(antechamber, "relicsofthefallen:antechamber", "minecraft:empty");
        requireConnector(antechamber, "relicsofthefallen:antechamber_exit", "relicsofthefallen:boss_room");
        requireConnector(bossRoom, "relicsofthefallen:boss_room", "minecraft:empty");
        // Every filterBlocks call here uses BlockPos.ZERO and default, unrotated settings, so all
        // positions compared in this method are template-local coordinates.
        if (!entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.IRON_BARS, false).isEmpty()) {
            throw new IllegalStateException("Fallen King Hall entrance facade must not contain iron bars");
        }
        var entranceStoneStairs = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.STONE_BRICK_STAIRS, false);
        var entranceMossyStairs = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.MOSSY_STONE_BRICK_STAIRS, false);
        // Three rows of seven stairs, clean or mossy, all facing south.
        int entranceStairs = entranceStoneStairs.size() + entranceMossyStairs.size();
        // 21 is three rows of seven. Clean and mossy stairs are counted together, so swapping a
        // stair for its mossy variant keeps the count valid.
        if (entranceStairs != 21) {
            throw new IllegalStateException("Fallen King Hall entrance must contain three complete seven-block stair rows");
        }
        if (Stream.concat(entranceStoneStairs.stream(), entranceMossyStairs.stream())
                .anyMatch(info -> info.state().getValue(BlockStateProperties.HORIZONTAL_FACING) != Direction.SOUTH)) {
            throw new IllegalStateException("Fallen King Hall entrance stairs must rise south toward the doorway");
        }
        // Four spruce-fence brackets carry exactly four hanging soul lanterns, without chains.
        if (antechamber.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.SPRUCE_FENCE,
                false).size() != 12) {
            throw new IllegalStateException("Fallen King Hall antechamber must contain four complete spruce-fence lantern brackets");
        }
        var antechamberLanterns = antechamber.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.SOUL_LANTERN, false);
        // Fails if there are not exactly four soul lanterns, if any of them is standing rather
        // than hanging, or if any iron chain exists anywhere in the antechamber.
        if (antechamberLanterns.size() != 4
                || antechamberLanterns.stream().anyMatch(info -> !info.state().getValue(LanternBlock.HANGING))
                || !antechamber.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.IRON_CHAIN,
                false).isEmpty()) {
            throw new IllegalStateException("Fallen King Hall antechamber must use only its four pillar-mounted hanging lanterns");
        }
        // The roof cap must have slabs at both checked corner positions.
        var antechamberRoofSlabs = antechamber.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.STONE_BRICK_SLAB, false);
        // The two corners are (5, 13, 5) and (11, 13, 11); only clean stone-brick slabs count
        // here.
        if (antechamberRoofSlabs.stream().noneMatch(info -> info.pos().equals(new BlockPos(5, 13, 5)))
                || antechamberRoofSlabs.stream().noneMatch(info -> info.pos().equals(new BlockPos(11, 13, 11)))) {
            throw new IllegalStateException("Fallen King Hall antechamber roof cap must be completely sealed");
        }
        // Two entrance braziers: six open spruce trapdoors around two soul fires.
        var entranceBrazierTrapdoors = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.SPRUCE_TRAPDOOR, false);
        // Fails unless there are exactly six spruce trapdoors, all open, together with exactly two
        // soul fires.
        if (entranceBrazierTrapdoors.size() != 6
                || entranceBrazierTrapdoors.stream().anyMatch(info -> !info.state().getValue(TrapDoorBlock.OPEN))
                || entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.SOUL_FIRE,
                false).size() != 2) {
            throw new IllegalStateException("Fallen King Hall entrance must contain two symmetric three-sided soul braziers");
        }
        // These two helpers check exact positions around the same two entrance braziers, centred
        // at x = 2 and x = 12.
        requireSolidEntranceBrazierBacks(entrance);
        requireStoneBrickEntranceBrazierCaps(entrance);
        // Each call needs chiseled tuff bricks at x = centerX - 2 and centerX + 2 for y 4 to 6 at
        // depth z. For the entrance front (center 7, z 3) that means x 5 and 9 at z 3, six
        // positions in all.
        requireChiseledArchSides(entrance, "entrance front", 7, 3);
        requireChiseledArchSides(entrance, "entrance rear", 7, 16);
        requireChiseledArchSides(antechamber, "antechamber front", 8, 0);
        requireChiseledArchSides(antechamber, "antechamber rear", 8, 16);
        requireChiseledArchSides(bossRoom, "boss-room entrance", 12, 0);
        // The foundation veneer is the outer ring of each template's lowest four layers.
        requireWeatheredFoundationVeneer(entrance, "entrance", 1, 13, 3, 16);
        requireWeatheredFoundationVeneer(antechamber, "antechamber", 0, 16, 0, 16);
        requireWeatheredFoundationVeneer(bossRoom, "boss room", 1, 23, 0, 30);
        // These ratios count bricks across each whole template, with no position filter.
        requireWeatheringRatio(entrance, "entrance");
        requireWeatheringRatio(antechamber, "antechamber");
        requireWeatheringRatio(bossRoom, "boss_room");
        // Side walls are the columns at x = 1 and x = 23, from y 4 to 12 along z 1 to 29. Each
        // region must contain both mossy and cracked bricks.
        requireWeatheredRegion(bossRoom, "boss-room side walls",
                pos -> (pos.getX() == 1 || pos.getX() == 23)
                        && pos.getY() >= 4 && pos.getY() <= 12 && pos.getZ() >= 1 && pos.getZ() <= 29);
        requireWeatheredRegion(bossRoom, "boss-room end walls",
                pos -> (pos.getZ() == 0 || pos.getZ() == 30)
                        && pos.getY() >= 4 && pos.getY() <= 14 && pos.getX() >= 1 && pos.getX() <= 23);
        // Aisle roofs are the y = 13 layer over x 1 to 6 and x 18 to 23, at any z.
        requireWeatheredRegion(bossRoom, "boss-room aisle roofs",
                pos -> pos.getY() == 13 && ((pos.getX() >= 1 && pos.getX() <= 6) || (pos.getX() >= 18 && pos.getX() <= 23)));
        // The slab ratio counts every slab in the boss room, not only those on the roof.
        requireMossySlabRatio(bossRoom, "boss-room upper roof");
        // Exactly one arena controller, whose facing must follow jigsaw rotation.
        if (bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                ModBlocks.ARENA_CONTROLLER.get(), false).size() != 1) {
            throw new IllegalStateException("Fallen King Hall boss room must contain exactly one arena controller");
        }
        // This checks the block's own rotate handling, not the template. The south-facing default
        // turned clockwise by 90 degrees must come out facing west.
        if (ModBlocks.ARENA_CONTROLLER.get().defaultBlockState()
                .rotate(Rotation.CLOCKWISE_90).getValue(ArenaControllerBlock.FACING) != Direction.WEST) {
            throw new IllegalStateException("Fallen King Hall arena controller facing must rotate with jigsaw placement");
        }
        // Six horizontally facing ruined banners and no pristine ones.
        var ruinedBanners = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                ModBlocks.FALLEN_KING_BANNER_RUINED.get(), false);
        // Fails unless there are exactly six ruined banners, no pristine banner, and no ruined
        // banner whose facing lies on the vertical axis.
        if (ruinedBanners.size() != 6
                || !bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                ModBlocks.FALLEN_KING_BANNER_PRISTINE.get(), false).isEmpty()
                || ruinedBanners.stream().anyMatch(info -> info.state()
                .getValue(RoyalWallBannerBlock.FACING).getAxis().isVertical())) {
            throw new IllegalStateException("Fallen King Hall must begin with six horizontally mounted ruined royal banners");
        }
        var brazierTrapdoors = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.SPRUCE_TRAPDOOR, false);
        // All eight boss-room spruce trapdoors must be open.
        if (brazierTrapdoors.size() != 8
                || brazierTrapdoors.stream().anyMatch(info -> !info.state().getValue(TrapDoorBlock.OPEN))) {
            throw new IllegalStateException("Fallen King Hall braziers must contain eight open spruce trapdoors");
        }
        // Exactly two soul fires, each with its own soul-soil base.
        if (bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.SOUL_SOIL,
                false).size() != 2 || bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.SOUL_FIRE, false).size() != 2) {
            throw new IllegalStateException("Fallen King Hall throne braziers must start with two supported soul flames");
        }
        // Every iron bar connects north and south only, never east or west.
        var clerestoryBars = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.IRON_BARS, false);
        // The count must be 36, and each bar must connect north and south and neither east nor
        // west.
        if (clerestoryBars.size() != 36
                || clerestoryBars.stream().anyMatch(info -> !info.state().getValue(CrossCollisionBlock.NORTH)
                || !info.state().getValue(CrossCollisionBlock.SOUTH)
                || info.state().getValue(CrossCollisionBlock.EAST)
                || info.state().getValue(CrossCollisionBlock.WEST))) {
            throw new IllegalStateException("Fallen King Hall clerestory must contain three connected iron-bar windows per side");
        }
        // Any stone-brick stair in the boss room fails the check.
        if (!bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.STONE_BRICK_STAIRS, false).isEmpty()) {
            throw new IllegalStateException("Fallen King Hall boss room must not contain stray stone-brick stairs");
        }
        // Seven of the nine yellow wool blocks form the floor strip at z = 26 before the throne.
        var yellowWool = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.YELLOW_WOOL, false);
        // The strip covers x 9 to 15 at y = 4 and z = 26, which is seven positions. With nine
        // yellow wool blocks in total, exactly two lie outside the strip.
        long throneStrip = yellowWool.stream()
                .filter(info -> info.pos().getY() == FLOOR_DECORATION_Y && info.pos().getZ() == 26
                        && info.pos().getX() >= 9 && info.pos().getX() <= 15)
                .count();
        if (yellowWool.size() != 9 || throneStrip != 7) {
            throw new IllegalStateException("Fallen King Hall must keep exactly seven yellow wool blocks in one strip before the throne");
        }
        // 18 fences means six brackets of three fences each.
        if (bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.SPRUCE_FENCE,
                false).size() != 18) {
            throw new IllegalStateException("Fallen King Hall boss room must contain six complete spruce-fence lantern brackets");
        }
        if (bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.TUFF_WALL,
                false).size() != 20) {
            throw new IllegalStateException("Fallen King Hall boss room columns are missing their varied tuff-wall shaft details");
        }
        // Redstone dust lies only on the floor level, with at least four at the throne end.
        var ritualDust = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.REDSTONE_WIRE, false);
        // Counts traces at z 26 or beyond, at any y. The y rule below then forces them onto the
        // floor layer.
        long throneDust = ritualDust.stream().filter(info -> info.pos().getZ() >= 26).count();
        // Fails unless there are exactly 11 traces, at least four of them at z 26 or beyond, and
        // every one at y = 4.
        if (ritualDust.size() != 11 || throneDust < 4
                || ritualDust.stream().anyMatch(info -> info.pos().getY() != FLOOR_DECORATION_Y)) {
            throw new IllegalStateException("Fallen King Hall boss room must contain eleven floor-level ritual dust traces, including four around the throne");
        }
        // Each room has a bounded number of cobwebs, all placed high up.
        var entranceCobwebs = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.COBWEB, false);
        var antechamberCobwebs = antechamber.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.COBWEB, false);
        var cobwebs = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.COBWEB, false);
        // Entrance: 6 to 8 webs, all at y 9 or higher. Antechamber: 6 to 8 webs at y 10 or higher.
        // Boss room: 10 to 12 webs at y 11 or higher, with at least two at y = 11 and at least two
        // at y = 14.
        if (entranceCobwebs.size() < 6 || entranceCobwebs.size() > 8
                || entranceCobwebs.stream().anyMatch(info -> info.pos().getY() < 9)
                || antechamberCobwebs.size() < 6 || antechamberCobwebs.size() > 8
                || antechamberCobwebs.stream().anyMatch(info -> info.pos().getY() < 10)
                || cobwebs.size() < 10 || cobwebs.size() > 12
                || cobwebs.stream().anyMatch(info -> info.pos().getY() < 11)
                || cobwebs.stream().filter(info -> info.pos().getY() == 11).count() < 2
                || cobwebs.stream().filter(info -> info.pos().getY() == 14).count() < 2) {
            throw new IllegalStateException("Fallen King Hall cobwebs must be scattered across ceilings and upper column edges");
        }
        // The roof above the central nave needs tuff bricks and a slab at the checked positions.
        var roofBricks = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.TUFF_BRICKS, false);
        var roofSlabs = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.STONE_BRICK_SLAB, false);
        var mossyRoofSlabs = bossRoom.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.MOSSY_STONE_BRICK_SLAB, false);
        // Tuff bricks must occupy (8, 15, 18) and (9, 15, 18), and either a clean or a mossy slab
        // must sit at (8, 16, 18).
        if (roofBricks.stream().noneMatch(info -> info.pos().equals(new BlockPos(8, 15, 18)))
                || roofBricks.stream().noneMatch(info -> info.pos().equals(new BlockPos(9, 15, 18)))
                || Stream.concat(roofSlabs.stream(), mossyRoofSlabs.stream())
                .noneMatch(info -> info.pos().equals(new BlockPos(8, 16, 18)))) {
            throw new IllegalStateException("Fallen King Hall boss-room roof must be sealed above the central nave");
        }
        var registries = event.getServer().registryAccess();
        // getValueOrThrow throws if the key has no entry, so a missing structure fails here
        // instead of at the type check.
        var hall = registries.lookupOrThrow(Registries.STRUCTURE).getValueOrThrow(FALLEN_KING_HALL);
        if (!(hall instanceof DryLandJigsawStructure)) {
            throw new IllegalStateException("Fallen King Hall must use the dry-land jigsaw structure type");
        }
        var hallSet = registries.lookupOrThrow(Registries.STRUCTURE_SET).getValueOrThrow(FALLEN_KING_HALLS);
        // The pattern variable is bound only when the instanceof test succeeds, and the
        // short-circuit || keeps the later calls from running otherwise. Spacing 24 and separation
        // 8 are in chunks. Of the five exclusion zones, at least one must be a 10-chunk zone
        // against the vanilla villages set.
        if (!(hallSet.placement() instanceof MultiExclusionRandomSpreadStructurePlacement placement)
                || placement.spacing() != 24 || placement.separation() != 8
                || placement.exclusionZones().size() != 5
                || placement.exclusionZones().stream().noneMatch(zone ->
                zone.chunkCount() == 10 && zone.otherSet().is(VILLAGES))) {
            throw new IllegalStateException("Fallen King Hall must use 24/8 multi-exclusion placement with a ten-chunk village buffer");
        }
        var pools = registries.lookupOrThrow(Registries.TEMPLATE_POOL);
        // Each of the three hall pools must resolve and report a size of exactly 1.
        for (String poolName : new String[]{"entrance", "antechamber", "boss_room"}) {
            var key = ResourceKey.create(Registries.TEMPLATE_POOL, RelicsOfTheFallen.id("fallen_king_hall/" + poolName));
            var pool = pools.getValueOrThrow(key);
            if (pool.size() != 1) {
                throw new IllegalStateException("Fallen King Hall pool must contain exactly one greybox element: " + poolName);
            }
        }
        // Reached only after every earlier check has passed.
        RelicsOfTheFallen.LOGGER.info(
                "Validated Fallen King Hall: boss Monster foundation and golem immunity, multi-structure exclusion, 30%+ weathering, cinematic ritual traces, ceiling webs in all rooms, seven-block throne strip, 3 templates, and the complete connector chain");
    }

    /**
     * Builds a boss, a guard and an iron golem against the overworld and tests their category,
     * stats, equipment, animation sync, and their targeting and damage rules against the golem.
     */
    private static void validateBossFoundation(ServerStartedEvent event) {
        if (ModEntities.FALLEN_KING.get().getCategory() != MobCategory.MONSTER) {
            throw new IllegalStateException("The Fallen King must be registered in the hostile mob category");
        }
        var level = event.getServer().overworld();
        // EntityType.create constructs the entity without adding it to the level. It may return
        // null, which the check below covers.
        var boss = ModEntities.FALLEN_KING.get().create(level, EntitySpawnReason.EVENT);
        var subject = ModEntities.FALLEN_SUBJECT.get().create(level, EntitySpawnReason.EVENT);
        var golem = EntityType.IRON_GOLEM.create(level, EntitySpawnReason.EVENT);
        if (boss == null || subject == null || golem == null || !(boss instanceof Monster)) {
            throw new IllegalStateException("The Fallen King, subjects, and iron-golem combat test entities must be constructible");
        }
        // Health is compared exactly with 200.0F. canAttack must refuse the golem as a target.
        if (boss.getMaxHealth() != 200.0F || boss.canAttack(golem)) {
            throw new IllegalStateException("The Fallen King must have boss health and may only target players");
        }
        // The main hand must hold Excalibur with a max durability of at least 2000, and the main
        // arm must be the right one.
        if (!boss.getMainHandItem().is(ModItems.EXCALIBUR.get()) || boss.getMainHandItem().getMaxDamage() < 2000
                || boss.getMainArm() != HumanoidArm.RIGHT) {
            throw new IllegalStateException("The Fallen King must wield the durable Excalibur item in his right hand");
        }
        var sync = FallenKingAnimation.DASH_WINDUP;
        // The state is set to DASH_WINDUP at tick 4 and read back. At partial tick 0.0 the tick
        // must come back as exactly 4.0. The byId lookups must return the same constant for each
        // id.
        boss.setCombatAnimation(sync, 4);
        if (boss.getCombatAnimation() != sync || boss.getCombatAnimationTick(0.0F) != 4.0F
                || FallenKingAnimation.byId(FallenKingAnimation.SLAM.id()) != FallenKingAnimation.SLAM
                || FallenKingAnimation.byId(FallenKingAnimation.CRESCENT_SLASH.id()) != FallenKingAnimation.CRESCENT_SLASH
                || FallenKingAnimation.byId(FallenKingAnimation.GROUND_STAB.id()) != FallenKingAnimation.GROUND_STAB) {
            throw new IllegalStateException("Fallen King combat animation state must synchronize by stable IDs");
        }
        // The animation is reset to NONE at tick 0 so the later damage tests start from an idle
        // boss.
        boss.setCombatAnimation(FallenKingAnimation.NONE, 0);
        // The guard loadout is equipped before the health, armor and trim checks, which depend on
        // it.
        subject.equipGuardLoadout(level, TrimPatterns.SENTRY);
        // The guard needs 30 max health and an armor attribute of exactly 18.0, and canAttack must
        // refuse the golem.
        if (ModEntities.FALLEN_SUBJECT.get().getCategory() != MobCategory.MONSTER
                || subject.getMaxHealth() != 30.0F
                || subject.getAttributeValue(Attributes.ARMOR) != 18.0
                || subject.canAttack(golem)) {
            throw new IllegalStateException("Fallen Subjects must be balanced persistent player-only guards");
        }
        for (var slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            var trim = subject.getItemBySlot(slot).get(DataComponents.TRIM);
            // Defaulting to EMPTY means a piece with no modifier component counts as having no
            // modifiers.
            var modifiers = subject.getItemBySlot(slot).getOrDefault(
                    DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
            // Every armor piece must carry a gold trim material and an empty modifier list.
            if (trim == null || !trim.material().is(TrimMaterials.GOLD) || !modifiers.modifiers().isEmpty()) {
                throw new IllegalStateException("Fallen Subject armor must look gold-trimmed without netherite combat stats");
            }
        }
        // Simulates the golem picking the boss as its new mob target. protectBossFromTargeting
        // must clear that pending target to null.
        var ironBossTarget = new LivingChangeTargetEvent(golem, boss,
                LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        HallMobRules.protectBossFromTargeting(ironBossTarget);
        if (ironBossTarget.getNewAboutToBeSetTarget() != null) {
            throw new IllegalStateException("Iron golems and ordinary mobs must not retain the Fallen King as a target");
        }
        // hurtServer reports whether damage was applied, so 15 points of golem melee damage must
        // be refused.
        if (boss.hurtServer(level, level.damageSources().mobAttack(golem), 15.0F)) {
            throw new IllegalStateException("Iron golems must not be able to damage the Fallen King");
        }
        // Repeats the target and damage checks with the guard as the golem's target.
        var ironSubjectTarget = new LivingChangeTargetEvent(golem, subject,
                LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        HallMobRules.protectBossFromTargeting(ironSubjectTarget);
        if (ironSubjectTarget.getNewAboutToBeSetTarget() != null
                || subject.hurtServer(level, level.damageSources().mobAttack(golem), 15.0F)) {
            throw new IllegalStateException("Iron golems must neither target nor damage Fallen Subjects");
        }
    }

    /**
     * Looks up fallen_king_hall/<name> in the structure manager and throws with the template name
     * if it is absent.
     */
    private static StructureTemplate loadTemplate(ServerStartedEvent event, String name) {
        return event.getServer().getStructureManager()
                .get(RelicsOfTheFallen.id("fallen_king_hall/" + name))
                .orElseThrow(() -> new IllegalStateException("Missing Fallen King Hall template: " + name));
    }

    /**
     * For brazier centres x = 2 and x = 12, checks x from center - 1 to center + 1, y 0 to 3, at z
     * = 2. That is 24 positions, and each may hold clean, mossy or cracked stone bricks.
     */
    private static void requireSolidEntranceBrazierBacks(StructureTemplate entrance) {
        var stoneBricks = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.STONE_BRICKS, false);
        var mossyStoneBricks = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.MOSSY_STONE_BRICKS, false);
        var crackedStoneBricks = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.CRACKED_STONE_BRICKS, false);
        for (int centerX : new int[]{2, 12}) {
            for (int x = centerX - 1; x <= centerX + 1; x++) {
                for (int y = 0; y <= 3; y++) {
                    var expected = new BlockPos(x, y, 2);
                    if (stoneBricks.stream().noneMatch(info -> info.pos().equals(expected))
                            && mossyStoneBricks.stream().noneMatch(info -> info.pos().equals(expected))
                            && crackedStoneBricks.stream().noneMatch(info -> info.pos().equals(expected))) {
                        throw new IllegalStateException("Fallen King Hall entrance brazier backs must be solid at " + expected);
                    }
                }
            }
        }
    }

    /**
     * Requires chiseled tuff bricks on both sides of an arch at the given centre x and depth z,
     * for y 4 to 6.
     */
    private static void requireChiseledArchSides(
            StructureTemplate template, String name, int centerX, int z
    ) {
        var chiseledTuff = template.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.CHISELED_TUFF_BRICKS, false);
        for (int x : new int[]{centerX - 2, centerX + 2}) {
            for (int y = 4; y <= 6; y++) {
                var expected = new BlockPos(x, y, z);
                if (chiseledTuff.stream().noneMatch(info -> info.pos().equals(expected))) {
                    throw new IllegalStateException("Fallen King Hall " + name
                            + " arch must reach the floor at " + expected);
                }
            }
        }
    }

    /**
     * Requires clean stone bricks only, at y = 3 and z = 1, over x 1 to 3 and x 11 to 13. Mossy or
     * cracked bricks here fail.
     */
    private static void requireStoneBrickEntranceBrazierCaps(StructureTemplate entrance) {
        var stoneBricks = entrance.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(),
                Blocks.STONE_BRICKS, false);
        for (int centerX : new int[]{2, 12}) {
            for (int x = centerX - 1; x <= centerX + 1; x++) {
                var expected = new BlockPos(x, 3, 1);
                if (stoneBricks.stream().noneMatch(info -> info.pos().equals(expected))) {
                    throw new IllegalStateException("Fallen King Hall entrance braziers must use clean stone-brick caps at " + expected);
                }
            }
        }
    }

    /**
     * Checks that the outer one-block ring of layers y 0 to 3, inside the given x and z bounds, is
     * made entirely of stone-brick variants, with at least 30% mossy or cracked.
     */
    private static void requireWeatheredFoundationVeneer(
            StructureTemplate template, String name, int minX, int maxX, int minZ, int maxZ
    ) {
        // A position is in the veneer when it lies inside the box and on at least one of its four
        // edges, so interior positions are excluded.
        Predicate<BlockPos> veneer = pos -> pos.getY() >= 0 && pos.getY() <= 3
                && pos.getX() >= minX && pos.getX() <= maxX && pos.getZ() >= minZ
                && pos.getZ() <= maxZ && (pos.getX() == minX || pos.getX() == maxX
                || pos.getZ() == minZ || pos.getZ() == maxZ);
        var settings = new StructurePlaceSettings();
        long clean = template.filterBlocks(BlockPos.ZERO, settings, Blocks.STONE_BRICKS, false).stream()
                .filter(info -> veneer.test(info.pos())).count();
        long mossy = template.filterBlocks(BlockPos.ZERO, settings, Blocks.MOSSY_STONE_BRICKS, false).stream()
                .filter(info -> veneer.test(info.pos())).count();
        long cracked = template.filterBlocks(BlockPos.ZERO, settings, Blocks.CRACKED_STONE_BRICKS, false).stream()
                .filter(info -> veneer.test(info.pos())).count();
        // Two full x-rows plus two z-sides without their corners. For the entrance (x 1 to 13, z 3
        // to 16) that is 13 * 2 + 12 * 2 = 50 per layer, so 200 blocks. The antechamber gives 64
        // per layer (256 blocks) and the boss room 104 per layer (416 blocks).
        int perimeter = ((maxX - minX + 1) * 2) + ((maxZ - minZ - 1) * 2);
        int expectedBlocks = perimeter * 4;
        double weatheredRatio = (mossy + cracked) / (double) expectedBlocks;
        // The sum must equal the full ring, so every veneer position must hold one of the three
        // brick types. Both mossy and cracked must appear, and for the entrance at least 60 of the
        // 200 blocks must be weathered.
        if (clean + mossy + cracked != expectedBlocks || mossy == 0L || cracked == 0L || weatheredRatio < 0.30D) {
            throw new IllegalStateException("Fallen King Hall " + name
                    + " foundation must have a complete one-block stone-brick veneer with mossy and cracked wear");
        }
    }

    /**
     * Compares mossy plus cracked full bricks against all three brick types across the whole
     * template.
     */
    private static void requireWeatheringRatio(StructureTemplate template, String name) {
        var settings = new StructurePlaceSettings();
        int weathered = template.filterBlocks(BlockPos.ZERO, settings, Blocks.MOSSY_STONE_BRICKS, false).size()
                + template.filterBlocks(BlockPos.ZERO, settings, Blocks.CRACKED_STONE_BRICKS, false).size();
        int clean = template.filterBlocks(BlockPos.ZERO, settings, Blocks.STONE_BRICKS, false).size();
        double ratio = weathered / (double) (weathered + clean);
        if (ratio < 0.30D) {
            throw new IllegalStateException("Fallen King Hall " + name
                    + " weathered brick ratio must be at least 30%, got " + Math.round(ratio * 1000D) / 10D + "%");
        }
    }

    /**
     * Same ratio as requireWeatheringRatio, limited to positions that pass the region predicate,
     * and it also requires at least one mossy and one cracked brick.
     */
    private static void requireWeatheredRegion(StructureTemplate template, String name, Predicate<BlockPos> region) {
        var settings = new StructurePlaceSettings();
        long mossy = template.filterBlocks(BlockPos.ZERO, settings, Blocks.MOSSY_STONE_BRICKS, false).stream()
                .filter(info -> region.test(info.pos())).count();
        long cracked = template.filterBlocks(BlockPos.ZERO, settings, Blocks.CRACKED_STONE_BRICKS, false).stream()
                .filter(info -> region.test(info.pos())).count();
        long clean = template.filterBlocks(BlockPos.ZERO, settings, Blocks.STONE_BRICKS, false).stream()
                .filter(info -> region.test(info.pos())).count();
        double ratio = (mossy + cracked) / (double) (mossy + cracked + clean);
        if (mossy == 0L || cracked == 0L || ratio < 0.30D) {
            throw new IllegalStateException("Fallen King Hall " + name
                    + " must visibly mix at least 30% mossy/cracked bricks, got " + Math.round(ratio * 1000D) / 10D
                    + "% (mossy=" + mossy + ", cracked=" + cracked + ")");
        }
    }

    /**
     * The share of mossy slabs among all clean and mossy stone-brick slabs in the template must be
     * at least 30%.
     */
    private static void requireMossySlabRatio(StructureTemplate template, String name) {
        var settings = new StructurePlaceSettings();
        int mossy = template.filterBlocks(BlockPos.ZERO, settings, Blocks.MOSSY_STONE_BRICK_SLAB, false).size();
        int clean = template.filterBlocks(BlockPos.ZERO, settings, Blocks.STONE_BRICK_SLAB, false).size();
        double ratio = mossy / (double) (mossy + clean);
        if (ratio < 0.30D) {
            throw new IllegalStateException("Fallen King Hall " + name
                    + " must contain at least 30% mossy stone-brick slabs, got " + Math.round(ratio * 1000D) / 10D + "%");
        }
    }

    /**
     * Compares the template's stored size with the expected x, y and z and reports both sizes on a
     * mismatch.
     */
    private static void requireSize(StructureTemplate template, String name, int x, int y, int z) {
        var actual = template.getSize();
        if (actual.getX() != x || actual.getY() != y || actual.getZ() != z) {
            throw new IllegalStateException("Unexpected Fallen King Hall template size for " + name + ": " + actual
                    + ", expected " + x + "x" + y + "x" + z);
        }
    }

    /**
     * Searches the jigsaw blocks for one whose stored data has both the given name and target.
     * Blocks without data are skipped, and a missing key reads as "" and so never matches.
     */
    private static void requireConnector(StructureTemplate template, String name, String target) {
        boolean found = template.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.JIGSAW, false).stream()
                .anyMatch(info -> info.nbt() != null && name.equals(info.nbt().getStringOr("name", ""))
                        && target.equals(info.nbt().getStringOr("target", "")));
        if (!found) {
            throw new IllegalStateException("Missing jigsaw connector " + name + " -> " + target);
        }
    }
}
