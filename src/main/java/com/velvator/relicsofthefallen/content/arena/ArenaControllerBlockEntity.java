/*
 * Runs a boss arena from its controller block. Every tenth game tick it does upkeep in the hall:
 * one-time clearing of natural growth, roster and banner migrations, guard spawning, removal of
 * other monsters, and upkeep of the braziers and dust. While DORMANT it waits for a living
 * non-spectator player inside a detection box, then plays a 265-tick intro that swaps worn blocks
 * to intact ones, reverts them and spawns the boss. Every position is an offset from the
 * controller, measured forward along arenaFacing and laterally along its clockwise side. The
 * phase, one-shot flags and restorationSnapshot are saved and reloaded, so an intro cut off by
 * unloading resumes from its saved tick count.
 */
package com.velvator.relicsofthefallen.content.arena;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvator.relicsofthefallen.RelicsOfTheFallen;
import com.velvator.relicsofthefallen.content.boss.FallenKingBoss;
import com.velvator.relicsofthefallen.content.boss.FallenSubject;
import com.velvator.relicsofthefallen.content.decor.RoyalWallBannerBlock;
import com.velvator.relicsofthefallen.registry.ModBlockEntities;
import com.velvator.relicsofthefallen.registry.ModBlocks;
import com.velvator.relicsofthefallen.registry.ModEntities;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.trim.TrimPatterns;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public final class ArenaControllerBlockEntity extends BlockEntity {
    /**
     * Total intro length in ticks. The last scheduled step in runIntroStep fires at 250, and
     * reaching 265 makes serverTick leave RESTORING.
     */
    private static final int INTRO_LENGTH = 265;
    /**
     * Upkeep and the player check run when the game time is divisible by this value, so their
     * timing follows world time, not the moment the block was placed.
     */
    private static final int PLAYER_CHECK_INTERVAL = 10;
    /**
     * A stored roster version below this value makes migrateFallenSubjectRoster run one pass and
     * then store this value. Saves without the key load as 0 and so migrate once.
     */
    private static final int CURRENT_FALLEN_SUBJECT_ROSTER_VERSION = 2;
    /**
     * Same scheme as the roster version: a stored value below 1 triggers one migrateRoyalBanners
     * pass.
     */
    private static final int CURRENT_ROYAL_BANNER_VERSION = 1;
    /**
     * Pairs of {lateral, forward} offsets. Redstone wire is placed one block above controller
     * level at each pair, and only on air. restoredState turns redstone wire into air, so the dust
     * disappears during the intro and is put back afterwards.
     */
    private static final int[][] RITUAL_DUST = {
            {7, -16}, {-7, -15}, {-4, -12}, {6, -10}, {-6, -6}, {7, 0}, {-7, 2},
            {6, 4}, {-6, 4}, {6, 7}, {-6, 7}
    };
    /**
     * Each row is {minLateral, maxLateral, minForward, maxForward, minDy, maxDy}, all inclusive
     * and relative to the controller. sanitizeNaturalGrowth walks these blocks and
     * purgeOtherHostiles turns each row into a box.
     */
    private static final int[][] HALL_INTERIOR_REGIONS = {{-10, 10, -21, 7, 1, 13}, {-7, 7, -38, -24, 1, 10}, {-6, 6, -52, -41, 1, 10}};
    /**
     * Each row is {lateral, forward, trim index}, with the spawn one block above controller level.
     * Index 0 to 3 picks a trim pattern. There are five rows, so only bits 0 to 4 of
     * filledFallenSubjectPosts are used.
     */
    private static final int[][] FALLEN_SUBJECT_SPAWNS = {{-3, -48, 0}, {3, -48, 1}, {-4, -34, 2}, {4, -34, 3}, {-4, -28, 0}};
    /**
     * Each row is {lateral, forward, height}. Rows with forward 6 face against the arena facing.
     * The others face inward by the sign of their lateral offset, as worked out in
     * migrateRoyalBanners.
     */
    private static final int[][] ROYAL_BANNER_POSITIONS = {{3, 6, 6}, {-3, 6, 6}, {7, -13, 6}, {-7, -13, 6}, {7, -3, 6}, {-7, -3, 6}};

    /**
     * Saved by its serialized name. An unreadable name loads as DORMANT.
     */
    private Phase phase = Phase.DORMANT;
    /**
     * Counts ticks since the intro began. It is incremented before runIntroStep, so the first step
     * sees 1.
     */
    private int introTicks;
    /**
     * Set once the hall interior has been scanned, whether or not anything was removed.
     */
    private boolean naturalGrowthSanitized;
    /**
     * Set only after a boss is really in the world, either newly added or an existing living one
     * adopted near the throne.
     */
    private boolean bossSpawned;
    /**
     * Set whenever a boss is spawned or adopted. correctLegacyBossSpawnHeight acts only while
     * bossSpawned is true and this is false, which covers saves from before this key existed,
     * since it loads as false.
     */
    private boolean bossSpawnHeightCorrected;
    /**
     * Set only after one pass of spawnFallenSubjectsIfNeeded in which no unfilled post failed.
     */
    private boolean fallenSubjectsSpawned;
    // One bit per guard post whose subject has been spawned or found there, so a post is filled once.
    private int filledFallenSubjectPosts;
    /**
     * Compared against CURRENT_FALLEN_SUBJECT_ROSTER_VERSION.
     */
    private int fallenSubjectRosterVersion;
    /**
     * Compared against CURRENT_ROYAL_BANNER_VERSION.
     */
    private int royalBannerVersion;
    // Original states of blocks swapped during the intro, keyed by offset from the controller.
    private final Map<BlockPos, BlockState> restorationSnapshot = new LinkedHashMap<>();

    public ArenaControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARENA_CONTROLLER.get(), pos, state);
    }

    /**
     * Upkeep runs before phase handling and in every phase, so guards, dust and the monster purge
     * keep working even after the boss is active.
     */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, ArenaControllerBlockEntity controller) {
        if (level.getGameTime() % PLAYER_CHECK_INTERVAL == 0L) {
            controller.sanitizeNaturalGrowth(level, pos, state);
            controller.maintainRitualDetails(level, pos, state);
            controller.migrateFallenSubjectRoster(level, pos, state);
            controller.migrateRoyalBanners(level, pos, state);
            controller.spawnFallenSubjectsIfNeeded(level, pos, state);
            controller.purgeOtherHostiles(level, pos, state);
            controller.correctLegacyBossSpawnHeight(level, pos, state);
        }

        // The game-time test is repeated here because DORMANT returns early on every other tick.
        if (controller.phase == Phase.DORMANT) {
            if (level.getGameTime() % PLAYER_CHECK_INTERVAL == 0L) {
                controller.tryStartIntro(level, pos, state);
            }
            return;
        }

        // Retries every 20 ticks when the intro ended without a boss, for example on peaceful
        // difficulty or after a failed add, and moves to BOSS_ACTIVE once one exists.
        if (controller.phase == Phase.AWAITING_BOSS) {
            if (!controller.bossSpawned && level.getGameTime() % 20L == 0L) {
                controller.spawnBossIfNeeded(level, pos, state);
                if (controller.bossSpawned) {
                    controller.phase = Phase.BOSS_ACTIVE;
                    controller.setChanged();
                }
            }
            return;
        }

        // BOSS_ACTIVE also ends here, since only RESTORING goes on to advance the intro.
        if (controller.phase != Phase.RESTORING) {
            return;
        }

        controller.introTicks++;
        controller.runIntroStep(level, pos, state);

        // By now step 230 has usually emptied the snapshot, so this call returns at once. The next
        // phase depends on whether step 250 managed to spawn the boss.
        if (controller.introTicks >= INTRO_LENGTH) {
            controller.returnToRuins(level, pos);
            controller.phase = controller.bossSpawned ? Phase.BOSS_ACTIVE : Phase.AWAITING_BOSS;
            controller.setChanged();
        } else if (controller.introTicks % 20 == 0) {
            controller.setChanged();
        }
    }

    /**
     * Does nothing until at least one player is inside playersInArena's box. Clearing the snapshot
     * means a new intro never reverts blocks recorded by an earlier run.
     */
    private void tryStartIntro(ServerLevel level, BlockPos pos, BlockState state) {
        List<ServerPlayer> players = playersInArena(level, pos, state);
        if (players.isEmpty()) {
            return;
        }

        this.phase = Phase.RESTORING;
        this.introTicks = 0;
        this.restorationSnapshot.clear();
        // Sets the controller block's ACTIVE property, taking the other properties from the state
        // passed into the tick.
        level.setBlock(pos, state.setValue(ArenaControllerBlock.ACTIVE, true), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.BREEZE_INHALE, SoundSource.AMBIENT, 1.0F, 0.72F);
        level.playSound(null, pos, SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.AMBIENT, 0.72F, 0.88F);
        showMessage(players, "message.relicsofthefallen.arena.echo_stirs", true);
        setChanged();
    }

    /**
     * At 25, 60, 95 and 130 the forward limit grows through -14, -8, -2 and 8, so the restoration
     * sweeps from the far end at forward -24 toward the throne. Each call rescans everything up to
     * the new limit, and blocks already restored are skipped because restoredState leaves intact
     * blocks unchanged. At 230 the blocks revert, 238 and 246 play heartbeats, and 250 spawns the
     * boss.
     */
    private void runIntroStep(ServerLevel level, BlockPos pos, BlockState state) {
        if (introTicks == 25) {
            restoreThrough(level, pos, state, -14);
            announceRestoration(level, pos, state, -14, 0.78F);
        } else if (introTicks == 60) {
            restoreThrough(level, pos, state, -8);
            announceRestoration(level, pos, state, -8, 0.90F);
        } else if (introTicks == 95) {
            restoreThrough(level, pos, state, -2);
            announceRestoration(level, pos, state, -2, 1.02F);
        } else if (introTicks == 130) {
            restoreThrough(level, pos, state, 8);
            announceRestoration(level, pos, state, 8, 1.16F);
            celebrateRestoredGlory(level, pos, state);
            showMessage(playersInArena(level, pos, state), "message.relicsofthefallen.arena.glory_restored", true);
        } else if (introTicks == 230) {
            returnToRuins(level, pos);
        } else if (introTicks == 238) {
            playDreadPulse(level, pos, 0.68F, 1.15F);
        } else if (introTicks == 246) {
            playDreadPulse(level, pos, 0.56F, 1.35F);
        } else if (introTicks == 250) {
            focusThrone(level, pos, state);
            spawnBossIfNeeded(level, pos, state);
            showMessage(playersInArena(level, pos, state), "message.relicsofthefallen.arena.focus_throne", true);
        }
    }

    /**
     * Plays two sounds on the line waveForward blocks out along the facing, and sends particle
     * columns every 2 blocks from lateral -10 to 10, which is 11 columns. The second sound's pitch
     * rises with the wave: for pitch 1.16 it is 0.82 + 0.38 × 0.35 ≈ 0.953.
     */
    private static void announceRestoration(ServerLevel level, BlockPos pos, BlockState controllerState, int waveForward, float pitch) {
        Direction facing = arenaFacing(level, pos, controllerState);
        Direction right = facing.getClockWise();
        double waveX = pos.getX() + 0.5D + waveForward * facing.getStepX();
        double waveZ = pos.getZ() + 0.5D + waveForward * facing.getStepZ();
        level.playSound(null, waveX, pos.getY() + 4.0D, waveZ, SoundEvents.BREEZE_WHIRL, SoundSource.AMBIENT, 0.78F, pitch);
        level.playSound(null, waveX, pos.getY() + 3.0D, waveZ, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.AMBIENT,
                0.42F, 0.82F + (pitch - 0.78F) * 0.35F);

        for (int lateral = -10; lateral <= 10; lateral += 2) {
            double x = pos.getX() + 0.5D + waveForward * facing.getStepX() + lateral * right.getStepX();
            double z = pos.getZ() + 0.5D + waveForward * facing.getStepZ() + lateral * right.getStepZ();
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, pos.getY() + 1.1D, z, 8, 0.35D, 1.8D, 0.35D, 0.015D);
            level.sendParticles(ParticleTypes.END_ROD, x, pos.getY() + 2.4D, z, 3, 0.25D, 1.1D, 0.25D, 0.010D);
        }
    }

    /**
     * The sounds are placed 4 blocks forward, the same column where the boss spawns.
     */
    private static void celebrateRestoredGlory(ServerLevel level, BlockPos pos, BlockState controllerState) {
        Direction facing = arenaFacing(level, pos, controllerState);
        double x = pos.getX() + 0.5D + 4 * facing.getStepX();
        double z = pos.getZ() + 0.5D + 4 * facing.getStepZ();
        level.playSound(null, x, pos.getY() + 5.0D, z, SoundEvents.TOTEM_USE, SoundSource.AMBIENT, 0.82F, 1.12F);
        level.playSound(null, x, pos.getY() + 5.0D, z, SoundEvents.ALLAY_ITEM_GIVEN, SoundSource.AMBIENT, 0.95F, 0.92F);
    }

    /**
     * Takes pitch before volume and hands them to playSound in its volume, pitch order. So (0.68F,
     * 1.15F) plays at pitch 0.68 and volume 1.15.
     */
    private static void playDreadPulse(ServerLevel level, BlockPos pos, float pitch, float volume) {
        level.playSound(null, pos, SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * Targets the boss spawn column, 4 blocks forward, with sound and particles raised 2 blocks
     * up.
     */
    private static void focusThrone(ServerLevel level, BlockPos pos, BlockState controllerState) {
        Direction facing = arenaFacing(level, pos, controllerState);
        double x = pos.getX() + 0.5D + 4 * facing.getStepX();
        double z = pos.getZ() + 0.5D + 4 * facing.getStepZ();
        level.playSound(null, x, pos.getY() + 2.0D, z, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 0.55F, 0.55F);
        level.sendParticles(ParticleTypes.SOUL, x, pos.getY() + 2.2D, z, 70, 1.2D, 2.2D, 1.2D, 0.015D);
        level.sendParticles(ParticleTypes.END_ROD, x, pos.getY() + 2.8D, z, 32, 0.8D, 1.7D, 0.8D, 0.010D);
    }

    /**
     * Does nothing on peaceful difficulty and leaves bossSpawned false, so the AWAITING_BOSS retry
     * spawns the boss later. If a living boss is already within 10/6/10 blocks of the throne spot
     * it is re-anchored and moved there instead of adding a second. A null create or a refused add
     * also leaves the flag false for a later retry.
     */
    private void spawnBossIfNeeded(ServerLevel level, BlockPos origin, BlockState controllerState) {
        if (bossSpawned || level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }

        Direction facing = arenaFacing(level, origin, controllerState);
        BlockPos spawnPos = origin.relative(facing, 4).above(2);
        AABB nearbyThrone = new AABB(spawnPos).inflate(10.0D, 6.0D, 10.0D);
        List<FallenKingBoss> existingBosses = level.getEntitiesOfClass(FallenKingBoss.class, nearbyThrone, LivingEntity::isAlive);
        if (!existingBosses.isEmpty()) {
            // If several bosses are found, only the first in the returned list is adopted.
            FallenKingBoss existingBoss = existingBosses.get(0);
            existingBoss.setArenaAnchor(origin, facing);
            // The yaw is that of the opposite of the arena facing, so the boss looks back along
            // the forward axis, toward negative forward offsets.
            existingBoss.snapTo(spawnPos, facing.getOpposite().toYRot(), 0.0F);
            bossSpawned = true;
            // Marking the height as corrected keeps correctLegacyBossSpawnHeight from moving this
            // boss again.
            bossSpawnHeightCorrected = true;
            setChanged();
            return;
        }

        FallenKingBoss boss = ModEntities.FALLEN_KING.get().create(level, EntitySpawnReason.EVENT);
        if (boss == null) {
            return;
        }
        boss.setArenaAnchor(origin, facing);
        boss.snapTo(spawnPos, facing.getOpposite().toYRot(), 0.0F);
        boss.setHealth(boss.getMaxHealth());
        if (level.addFreshEntity(boss)) {
            bossSpawned = true;
            bossSpawnHeightCorrected = true;
            setChanged();
        }
    }

    /**
     * All posts must succeed in one pass before the flag is set. Posts in unloaded chunks, blocked
     * spots or failed adds are retried every PLAYER_CHECK_INTERVAL ticks. Posts already filled in
     * an earlier pass, or that have a living subject within 1.5/1/1.5 blocks, are skipped, so a
     * retry never doubles one up, even when a subject has left its post.
     */
    private void spawnFallenSubjectsIfNeeded(ServerLevel level, BlockPos origin, BlockState controllerState) {
        // On peaceful difficulty the flag stays false, so spawning picks up again once the
        // difficulty changes.
        if (fallenSubjectsSpawned || level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }

        Direction facing = arenaFacing(level, origin, controllerState);
        Direction right = facing.getClockWise();
        boolean allReady = true;

        for (int post = 0; post < FALLEN_SUBJECT_SPAWNS.length; post++) {
            int[] spawn = FALLEN_SUBJECT_SPAWNS[post];
            // Tests this post's bit in the mask. For post 3 that is 1 << 3 = 8.
            if ((filledFallenSubjectPosts & 1 << post) != 0) {
                continue;
            }
            // For post 0, {-3, -48}, this is 3 blocks counter-clockwise of the controller, 48
            // blocks behind it and one block up.
            BlockPos spawnPos = origin.relative(right, spawn[0]).relative(facing, spawn[1]).above();
            if (!level.hasChunkAt(spawnPos)) {
                allReady = false;
                continue;
            }

            AABB guardPost = new AABB(spawnPos).inflate(1.5D, 1.0D, 1.5D);
            // A living subject already near the post counts as filling it, and its bit is set so
            // later passes skip the post.
            boolean alreadyPresent = !level.getEntitiesOfClass(FallenSubject.class, guardPost, LivingEntity::isAlive).isEmpty();
            if (alreadyPresent) {
                filledFallenSubjectPosts |= 1 << post;
                setChanged();
                continue;
            }

            FallenSubject subject = ModEntities.FALLEN_SUBJECT.get().create(level, EntitySpawnReason.EVENT);
            if (subject == null) {
                allReady = false;
                continue;
            }

            subject.snapTo(spawnPos, facing.toYRot(), 0.0F);
            // A subject that would collide here is discarded before ever being added, and the post
            // is retried on a later check.
            if (!level.noCollision(subject)) {
                subject.discard();
                allReady = false;
                continue;
            }

            // Indexes 1, 2 and 3 map to their own patterns. Index 0 and any other value use
            // SENTRY.
            subject.equipGuardLoadout(level, switch (spawn[2]) {
                case 1 -> TrimPatterns.RIB;
                case 2 -> TrimPatterns.WARD;
                case 3 -> TrimPatterns.SILENCE;
                default -> TrimPatterns.SENTRY;
            });
            subject.setHealth(subject.getMaxHealth());
            if (!level.addFreshEntity(subject)) {
                allReady = false;
            } else {
                filledFallenSubjectPosts |= 1 << post;
                setChanged();
            }
        }

        // Posts skipped because their bit was already set leave allReady true. Only a failure in
        // this pass holds the flag back.
        if (allReady) {
            fallenSubjectsSpawned = true;
            setChanged();
        }
    }

    /**
     * The box covers lateral -7 to 7, forward -52 to -24 and heights 1 to 10, which spans the
     * footprints of the second and third interior regions. If any chunk under it is unloaded the
     * method returns without updating the version, so it runs again on a later check.
     */
    private void migrateFallenSubjectRoster(ServerLevel level, BlockPos origin, BlockState controllerState) {
        if (fallenSubjectRosterVersion >= CURRENT_FALLEN_SUBJECT_ROSTER_VERSION) {
            return;
        }

        Direction facing = arenaFacing(level, origin, controllerState);
        Direction right = facing.getClockWise();
        BlockPos cornerA = origin.relative(right, -7).relative(facing, -52).above();
        BlockPos cornerB = origin.relative(right, 7).relative(facing, -24).above(10);
        // Taking min and max makes the box independent of facing, and the +1 on the maxima takes
        // in the far block row.
        AABB firstTwoRooms = new AABB(
                Math.min(cornerA.getX(), cornerB.getX()),
                Math.min(cornerA.getY(), cornerB.getY()),
                Math.min(cornerA.getZ(), cornerB.getZ()),
                Math.max(cornerA.getX(), cornerB.getX()) + 1.0D,
                Math.max(cornerA.getY(), cornerB.getY()) + 1.0D,
                Math.max(cornerA.getZ(), cornerB.getZ()) + 1.0D);

        int minChunkX = SectionPos.blockToSectionCoord((int) Math.floor(firstTwoRooms.minX));
        int maxChunkX = SectionPos.blockToSectionCoord((int) Math.floor(firstTwoRooms.maxX));
        int minChunkZ = SectionPos.blockToSectionCoord((int) Math.floor(firstTwoRooms.minZ));
        int maxChunkZ = SectionPos.blockToSectionCoord((int) Math.floor(firstTwoRooms.maxZ));
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                if (!level.hasChunkAt(new BlockPos(chunkX << 4, origin.getY(), chunkZ << 4))) {
                    return;
                }
            }
        }

        // Keep only the subjects closest to the guard posts and strip their armor modifiers.
        List<FallenSubject> subjects = level.getEntitiesOfClass(FallenSubject.class, firstTwoRooms, LivingEntity::isAlive);
        // Orders subjects by squared distance to their nearest post. With seven subjects, the two
        // farthest from every post are discarded and the nearest five are kept.
        subjects.sort(Comparator.comparingDouble(subject -> nearestGuardPostDistanceSqr(subject, origin, facing, right)));
        if (subjects.size() > FALLEN_SUBJECT_SPAWNS.length) {
            subjects.subList(FALLEN_SUBJECT_SPAWNS.length, subjects.size()).forEach(Entity::discard);
            // A subList view, used only for the loop below.
            subjects = subjects.subList(0, FALLEN_SUBJECT_SPAWNS.length);
        }

        for (FallenSubject subject : subjects) {
            AttributeInstance armor = subject.getAttribute(Attributes.ARMOR);
            if (armor != null) {
                // Each kept subject gets an armor base of 18, and every worn armor piece has its
                // attribute modifier component replaced with the empty one.
                armor.setBaseValue(18.0D);
            }
            for (EquipmentSlot slot : new EquipmentSlot[]{
                    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                ItemStack armorStack = subject.getItemBySlot(slot);
                if (!armorStack.isEmpty()) {
                    armorStack.set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
                }
            }
        }

        // The version is stored even when no subjects were found, so the migration never repeats.
        fallenSubjectRosterVersion = CURRENT_FALLEN_SUBJECT_ROSTER_VERSION;
        setChanged();
    }

    /**
     * Squared distance from the subject to the horizontal center of each post block, at the post's
     * floor height. The smallest value is returned, and Double.MAX_VALUE is only a starting point
     * since the post list is never empty.
     */
    private static double nearestGuardPostDistanceSqr(FallenSubject subject, BlockPos origin,
                                                      Direction facing, Direction right) {
        double nearest = Double.MAX_VALUE;
        for (int[] spawn : FALLEN_SUBJECT_SPAWNS) {
            BlockPos post = origin.relative(right, spawn[0]).relative(facing, spawn[1]).above();
            nearest = Math.min(nearest, subject.distanceToSqr(
                    post.getX() + 0.5D, post.getY(), post.getZ() + 0.5D));
        }
        return nearest;
    }

    /**
     * Runs only for a boss that counts as spawned but has never been placed by the current spawn
     * code. If no living boss is near the throne it returns and tries again at the next check.
     */
    private void correctLegacyBossSpawnHeight(ServerLevel level, BlockPos origin, BlockState controllerState) {
        if (!bossSpawned || bossSpawnHeightCorrected) {
            return;
        }

        Direction facing = arenaFacing(level, origin, controllerState);
        BlockPos spawnPos = origin.relative(facing, 4).above(2);
        List<FallenKingBoss> bosses = level.getEntitiesOfClass(
                FallenKingBoss.class,
                new AABB(spawnPos).inflate(10.0D, 6.0D, 10.0D),
                LivingEntity::isAlive);
        if (bosses.isEmpty()) {
            return;
        }

        FallenKingBoss boss = bosses.get(0);
        boss.setArenaAnchor(origin, facing);
        boss.snapTo(spawnPos, facing.getOpposite().toYRot(), 0.0F);
        bossSpawnHeightCorrected = true;
        setChanged();
    }

    /**
     * Checks each interior region every 10 ticks in every phase. Monsters other than the boss and
     * the subjects are removed with discard, which does not kill them.
     */
    private void purgeOtherHostiles(ServerLevel level, BlockPos origin, BlockState controllerState) {
        Direction facing = arenaFacing(level, origin, controllerState);
        Direction right = facing.getClockWise();
        for (int[] region : HALL_INTERIOR_REGIONS) {
            BlockPos cornerA = origin.relative(right, region[0]).relative(facing, region[2]).above(region[4]);
            BlockPos cornerB = origin.relative(right, region[1]).relative(facing, region[3]).above(region[5]);
            AABB room = new AABB(
                    Math.min(cornerA.getX(), cornerB.getX()),
                    Math.min(cornerA.getY(), cornerB.getY()),
                    Math.min(cornerA.getZ(), cornerB.getZ()),
                    Math.max(cornerA.getX(), cornerB.getX()) + 1.0D,
                    Math.max(cornerA.getY(), cornerB.getY()) + 1.0D,
                    Math.max(cornerA.getZ(), cornerB.getZ()) + 1.0D);
            level.getEntitiesOfClass(Monster.class, room,
                            monster -> !(monster instanceof FallenKingBoss) && !(monster instanceof FallenSubject))
                    .forEach(Entity::discard);
        }
    }

    /**
     * Scans lateral -12 to 12, forward -24 to maxForward and heights -3 to 13. With maxForward 8
     * that is 25 × 33 × 17 = 14,025 positions. Only blocks that restoredState changes are written,
     * and each original is recorded first under its offset from the controller.
     */
    private void restoreThrough(ServerLevel level, BlockPos origin, BlockState controllerState, int maxForward) {
        Direction facing = arenaFacing(level, origin, controllerState);
        Direction right = facing.getClockWise();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int lateral = -12; lateral <= 12; lateral++) {
            for (int forward = -24; forward <= 8; forward++) {
                if (forward > maxForward) {
                    continue;
                }
                int dx = lateral * right.getStepX() + forward * facing.getStepX();
                int dz = lateral * right.getStepZ() + forward * facing.getStepZ();
                for (int dy = -3; dy <= 13; dy++) {
                    cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockState current = level.getBlockState(cursor);
                    BlockState restored = restoredState(current);
                    if (!restored.equals(current)) {
                        // subtract returns a fresh relative position, so the mutable cursor is
                        // never stored as a key.
                        restorationSnapshot.putIfAbsent(cursor.subtract(origin), current);
                        level.setBlock(cursor, restored, Block.UPDATE_ALL);
                    }
                }
            }
        }
        setChanged();
    }

    /**
     * Returns before any effects when the snapshot is empty, so the second call at tick 265 after
     * the revert at 230 is silent.
     */
    private void returnToRuins(ServerLevel level, BlockPos origin) {
        if (restorationSnapshot.isEmpty()) {
            return;
        }

        int returnedBlocks = 0;
        for (Map.Entry<BlockPos, BlockState> entry : restorationSnapshot.entrySet()) {
            BlockPos target = origin.offset(entry.getKey());
            BlockState original = entry.getValue();
            BlockState current = level.getBlockState(target);
            // Only revert blocks that still hold the restored state.
            if (current.equals(restoredState(original))) {
                level.setBlock(target, original, Block.UPDATE_ALL);
                returnedBlocks++;
            }
        }
        restorationSnapshot.clear();
        setChanged();

        level.playSound(null, origin, SoundEvents.END_PORTAL_SPAWN, SoundSource.HOSTILE, 1.05F, 0.52F);
        playDreadPulse(level, origin, 0.78F, 1.0F);
        // The particle count is returnedBlocks / 5 clamped to 40–180. For example, 600 blocks
        // gives 120, 100 blocks gives 40, and 1,000 blocks gives 180.
        level.sendParticles(ParticleTypes.LARGE_SMOKE, origin.getX() + 0.5D, origin.getY() + 5.0D,
                origin.getZ() + 0.5D, Math.min(180, Math.max(40, returnedBlocks / 5)), 9.0D, 4.0D, 12.0D, 0.015D);
    }

    /**
     * One-shot. It first needs every chunk under the hall's footprint to be loaded (forward -52 to
     * 7, lateral -10 to 10) and otherwise returns to retry on a later check. It then turns
     * matching blocks in the interior regions into air.
     */
    private void sanitizeNaturalGrowth(ServerLevel level, BlockPos origin, BlockState controllerState) {
        if (naturalGrowthSanitized) {
            return;
        }

        Direction facing = arenaFacing(level, origin, controllerState);
        Direction right = facing.getClockWise();
        BlockPos cornerA = origin.relative(facing, -52).relative(right, -10).above();
        BlockPos cornerB = origin.relative(facing, 7).relative(right, 10).above(13);
        int minX = Math.min(cornerA.getX(), cornerB.getX());
        int maxX = Math.max(cornerA.getX(), cornerB.getX());
        int minZ = Math.min(cornerA.getZ(), cornerB.getZ());
        int maxZ = Math.max(cornerA.getZ(), cornerB.getZ());
        // floorDiv keeps chunk numbers right for negative coordinates. x = -1 gives chunk -1,
        // whereas plain division would give 0.
        for (int chunkX = Math.floorDiv(minX, 16); chunkX <= Math.floorDiv(maxX, 16); chunkX++) {
            for (int chunkZ = Math.floorDiv(minZ, 16); chunkZ <= Math.floorDiv(maxZ, 16); chunkZ++) {
                if (!level.hasChunk(chunkX, chunkZ)) {
                    return;
                }
            }
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int removed = 0;
        for (int[] region : HALL_INTERIOR_REGIONS) {
            for (int lateral = region[0]; lateral <= region[1]; lateral++) {
                for (int forward = region[2]; forward <= region[3]; forward++) {
                    int dx = lateral * right.getStepX() + forward * facing.getStepX();
                    int dz = lateral * right.getStepZ() + forward * facing.getStepZ();
                    for (int dy = region[4]; dy <= region[5]; dy++) {
                        cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                        BlockState state = level.getBlockState(cursor);
                        if (isUnwantedNaturalGrowth(state)) {
                            level.setBlock(cursor, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                            removed++;
                        }
                    }
                }
            }
        }

        // Set even when nothing matched, so the scan happens at most once.
        naturalGrowthSanitized = true;
        setChanged();
        if (removed > 0) {
            RelicsOfTheFallen.LOGGER.debug("Removed {} biome-decoration blocks from a Fallen King Hall at {}", removed, origin);
        }
    }

    /**
     * Matches ground cover such as dirt, grass blocks and moss, small plants, and every block in
     * the flower, sapling, log and leaf tags.
     */
    private static boolean isUnwantedNaturalGrowth(BlockState state) {
        return state.is(Blocks.BROWN_MUSHROOM)
                || state.is(Blocks.RED_MUSHROOM)
                || state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.DIRT)
                || state.is(Blocks.COARSE_DIRT)
                || state.is(Blocks.ROOTED_DIRT)
                || state.is(Blocks.PODZOL)
                || state.is(Blocks.MYCELIUM)
                || state.is(Blocks.MOSS_BLOCK)
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN)
                || state.is(Blocks.DEAD_BUSH)
                || state.is(Blocks.SNOW)
                || state.is(Blocks.MOSS_CARPET)
                || state.is(Blocks.AZALEA)
                || state.is(Blocks.FLOWERING_AZALEA)
                || state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.LOGS)
                || state.is(BlockTags.LEAVES);
    }

    /**
     * Needs every banner position to be loaded first and otherwise returns without updating the
     * version. Only air or orange banners are replaced by the ruined royal banner. Any other block
     * at a banner position is left in place, and the version is still marked done.
     */
    private void migrateRoyalBanners(ServerLevel level, BlockPos origin, BlockState controllerState) {
        if (royalBannerVersion >= CURRENT_ROYAL_BANNER_VERSION) {
            return;
        }

        Direction facing = arenaFacing(level, origin, controllerState);
        Direction right = facing.getClockWise();
        for (int[] banner : ROYAL_BANNER_POSITIONS) {
            BlockPos bannerPos = origin.relative(right, banner[0]).relative(facing, banner[1]).above(banner[2]);
            if (!level.hasChunkAt(bannerPos)) {
                return;
            }
        }

        for (int[] banner : ROYAL_BANNER_POSITIONS) {
            BlockPos bannerPos = origin.relative(right, banner[0]).relative(facing, banner[1]).above(banner[2]);
            BlockState current = level.getBlockState(bannerPos);
            if (!(current.isAir()
                    || current.is(Blocks.ORANGE_WALL_BANNER)
                    || current.is(Blocks.ORANGE_BANNER))) {
                continue;
            }

            // For {7, -13, 6} the lateral offset is positive, so the banner faces
            // counter-clockwise of the arena facing. For {-7, -13, 6} it faces clockwise. For {3,
            // 6, 6} it faces against the arena facing.
            Direction bannerFacing = banner[1] == 6
                    ? facing.getOpposite()
                    : banner[0] > 0 ? right.getOpposite() : right;
            level.setBlock(bannerPos, ModBlocks.FALLEN_KING_BANNER_RUINED.get().defaultBlockState()
                    .setValue(RoyalWallBannerBlock.FACING, bannerFacing), Block.UPDATE_ALL);
        }

        royalBannerVersion = CURRENT_ROYAL_BANNER_VERSION;
        setChanged();
    }

    /**
     * Keeps two braziers at forward 5, lateral ±5 and 4 blocks up, with the base block just below.
     * From intro tick 130 to 229 they hold netherrack and normal fire; at all other times soul
     * soil and soul fire. Only air or the other variant is replaced, so any other block found
     * there stays.
     */
    private void maintainRitualDetails(ServerLevel level, BlockPos origin, BlockState controllerState) {
        Direction facing = arenaFacing(level, origin, controllerState);
        Direction right = facing.getClockWise();

        boolean pristineFlames = phase == Phase.RESTORING && introTicks >= 130 && introTicks < 230;
        BlockState wantedBase = pristineFlames ? Blocks.NETHERRACK.defaultBlockState() : Blocks.SOUL_SOIL.defaultBlockState();
        BlockState wantedFlame = pristineFlames ? Blocks.FIRE.defaultBlockState() : Blocks.SOUL_FIRE.defaultBlockState();

        for (int lateral : new int[]{-5, 5}) {
            BlockPos flamePos = origin.relative(facing, 5).relative(right, lateral).above(4);
            BlockPos basePos = flamePos.below();
            if (!level.hasChunkAt(flamePos)) {
                continue;
            }

            BlockState base = level.getBlockState(basePos);
            if (!base.is(wantedBase.getBlock()) && (base.isAir()
                    || base.is(Blocks.SOUL_SOIL) || base.is(Blocks.NETHERRACK))) {
                level.setBlock(basePos, wantedBase, Block.UPDATE_ALL);
            }
            BlockState flame = level.getBlockState(flamePos);
            if (!flame.is(wantedFlame.getBlock()) && (flame.isAir()
                    || flame.is(Blocks.SOUL_FIRE) || flame.is(Blocks.FIRE))) {
                level.setBlock(flamePos, wantedFlame, Block.UPDATE_ALL);
            }
        }

        // Dust is not refilled during the intro, because restoreThrough turns redstone wire into
        // air and refilling would put it back.
        if (phase == Phase.RESTORING) {
            return;
        }

        for (int[] dust : RITUAL_DUST) {
            BlockPos dustPos = origin.relative(right, dust[0]).relative(facing, dust[1]).above();
            if (level.hasChunkAt(dustPos)) {
                BlockState current = level.getBlockState(dustPos);
                if (current.isAir()) {
                    level.setBlock(dustPos, Blocks.REDSTONE_WIRE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Maps worn, mossy and soul variants to intact or normal ones and clears clutter to air. Any
     * other state comes back unchanged, which restoreThrough relies on to skip a block. Stairs,
     * slabs, walls, lanterns and the banner keep the properties they share with the target, while
     * full blocks take the target's default state.
     */
    private static BlockState restoredState(BlockState state) {
        if (state.is(ModBlocks.FALLEN_KING_BANNER_RUINED.get())) {
            return copySharedProperties(state, ModBlocks.FALLEN_KING_BANNER_PRISTINE.get().defaultBlockState());
        }
        if (state.is(Blocks.CRACKED_STONE_BRICKS) || state.is(Blocks.MOSSY_STONE_BRICKS)) {
            return Blocks.STONE_BRICKS.defaultBlockState();
        }
        if (state.is(Blocks.CRACKED_DEEPSLATE_BRICKS)) {
            return Blocks.DEEPSLATE_BRICKS.defaultBlockState();
        }
        if (state.is(Blocks.CRACKED_DEEPSLATE_TILES)) {
            return Blocks.DEEPSLATE_TILES.defaultBlockState();
        }
        if (state.is(Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS)) {
            return Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
        }
        if (state.is(Blocks.MOSSY_STONE_BRICK_STAIRS)) {
            return copySharedProperties(state, Blocks.STONE_BRICK_STAIRS.defaultBlockState());
        }
        if (state.is(Blocks.MOSSY_STONE_BRICK_SLAB)) {
            return copySharedProperties(state, Blocks.STONE_BRICK_SLAB.defaultBlockState());
        }
        if (state.is(Blocks.MOSSY_STONE_BRICK_WALL)) {
            return copySharedProperties(state, Blocks.STONE_BRICK_WALL.defaultBlockState());
        }
        if (state.is(Blocks.MOSSY_COBBLESTONE)) {
            return Blocks.COBBLESTONE.defaultBlockState();
        }
        // A tuff wall becomes a full polished tuff block in its default state, without copying
        // properties.
        if (state.is(Blocks.TUFF_WALL)) {
            return Blocks.POLISHED_TUFF.defaultBlockState();
        }
        if (state.is(Blocks.SOUL_LANTERN)) {
            return copySharedProperties(state, Blocks.LANTERN.defaultBlockState());
        }
        if (state.is(Blocks.SOUL_SOIL)) {
            return Blocks.NETHERRACK.defaultBlockState();
        }
        if (state.is(Blocks.SOUL_FIRE)) {
            return Blocks.FIRE.defaultBlockState();
        }
        if (state.is(Blocks.COBWEB) || state.is(Blocks.VINE) || state.is(Blocks.REDSTONE_WIRE)
                || state.is(Blocks.SHORT_GRASS) || state.is(Blocks.FERN) || state.is(Blocks.LARGE_FERN)) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    /**
     * Copies the value of each source property that the target block also declares, such as stair
     * facing and half or the lantern's hanging state. Properties the target lacks are ignored.
     */
    private static BlockState copySharedProperties(BlockState source, BlockState target) {
        for (Property<?> property : source.getProperties()) {
            if (target.hasProperty(property)) {
                target = copyProperty(source, target, property);
            }
        }
        return target;
    }

    /**
     * Binding T lets getValue and setValue agree on the value type of a wildcard Property.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState source, BlockState target, Property<T> property) {
        return target.setValue(property, source.getValue(property));
    }

    /**
     * The box spans forward -24 to 9, lateral -13 to 13 and heights -3 to 14 around the
     * controller. Facing north with east as the right side, it covers relative x -13 to 14 and z
     * -9 to 25. Dead players and spectators are not counted.
     */
    private static List<ServerPlayer> playersInArena(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = arenaFacing(level, pos, state);
        Direction right = facing.getClockWise();
        int minX = Math.min(-24 * facing.getStepX() - 13 * right.getStepX(), 9 * facing.getStepX() + 13 * right.getStepX());
        int maxX = Math.max(-24 * facing.getStepX() - 13 * right.getStepX(), 9 * facing.getStepX() + 13 * right.getStepX());
        int minZ = Math.min(-24 * facing.getStepZ() - 13 * right.getStepZ(), 9 * facing.getStepZ() + 13 * right.getStepZ());
        int maxZ = Math.max(-24 * facing.getStepZ() - 13 * right.getStepZ(), 9 * facing.getStepZ() + 13 * right.getStepZ());
        AABB detectionBox = new AABB(minX, -3.0D, minZ, maxX + 1.0D, 14.0D, maxZ + 1.0D).move(pos);
        return level.getEntitiesOfClass(ServerPlayer.class, detectionBox, player -> player.isAlive() && !player.isSpectator());
    }

    // A gold block above the throne marks the arena direction; otherwise the controller's facing is used.
    private static Direction arenaFacing(ServerLevel level, BlockPos origin, BlockState controllerState) {
        // Checks 7 blocks out and 6 up in the order north, east, south, west, and the first gold
        // block found wins.
        for (Direction direction : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            BlockPos throneMarker = origin.relative(direction, 7).above(6);
            if (level.getBlockState(throneMarker).is(Blocks.GOLD_BLOCK)) {
                return direction;
            }
        }
        return controllerState.getValue(ArenaControllerBlock.FACING);
    }

    /**
     * The actionBar flag is passed as the overlay argument, so true shows the text above the
     * hotbar instead of in chat.
     */
    private static void showMessage(List<ServerPlayer> players, String translationKey, boolean actionBar) {
        Component message = Component.translatable(translationKey);
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message, actionBar);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("phase", phase.getSerializedName());
        output.putInt("intro_ticks", introTicks);
        output.putBoolean("natural_growth_sanitized", naturalGrowthSanitized);
        output.putBoolean("boss_spawned", bossSpawned);
        output.putBoolean("boss_spawn_height_corrected", bossSpawnHeightCorrected);
        output.putBoolean("fallen_subjects_spawned", fallenSubjectsSpawned);
        output.putInt("filled_fallen_subject_posts", filledFallenSubjectPosts);
        output.putInt("fallen_subject_roster_version", fallenSubjectRosterVersion);
        output.putInt("royal_banner_version", royalBannerVersion);
        if (!restorationSnapshot.isEmpty()) {
            output.store("restoration_snapshot", TemporarilyRestoredBlock.CODEC.listOf(),
                    restorationSnapshot.entrySet().stream()
                            .map(entry -> new TemporarilyRestoredBlock(entry.getKey(), entry.getValue()))
                            .toList());
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        phase = Phase.CODEC.byName(input.getStringOr("phase", Phase.DORMANT.getSerializedName()), Phase.DORMANT);
        introTicks = input.getIntOr("intro_ticks", 0);
        naturalGrowthSanitized = input.getBooleanOr("natural_growth_sanitized", false);
        bossSpawned = input.getBooleanOr("boss_spawned", false);
        bossSpawnHeightCorrected = input.getBooleanOr("boss_spawn_height_corrected", false);
        fallenSubjectsSpawned = input.getBooleanOr("fallen_subjects_spawned", false);
        filledFallenSubjectPosts = input.getIntOr("filled_fallen_subject_posts", 0);
        fallenSubjectRosterVersion = input.getIntOr("fallen_subject_roster_version", 0);
        royalBannerVersion = input.getIntOr("royal_banner_version", 0);
        restorationSnapshot.clear();
        input.read("restoration_snapshot", TemporarilyRestoredBlock.CODEC.listOf()).orElse(List.of())
                .forEach(entry -> restorationSnapshot.put(entry.offset(), entry.originalState()));
    }

    /**
     * Pairs a block's offset from the controller with its state from before the intro.
     */
    private record TemporarilyRestoredBlock(BlockPos offset, BlockState originalState) {
        private static final Codec<TemporarilyRestoredBlock> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPos.CODEC.fieldOf("offset").forGetter(TemporarilyRestoredBlock::offset),
                BlockState.CODEC.fieldOf("state").forGetter(TemporarilyRestoredBlock::originalState)
        ).apply(instance, TemporarilyRestoredBlock::new));
    }

    /**
     * The serialized names are the stored phase values. A name that can't be matched loads as
     * DORMANT.
     */
    private enum Phase implements StringRepresentable {
        DORMANT("dormant"),
        RESTORING("restoring"),
        AWAITING_BOSS("awaiting_boss"),
        BOSS_ACTIVE("boss_active");

        /**
         * Used only to look up a phase from its saved name.
         */
        private static final EnumCodec<Phase> CODEC = StringRepresentable.fromEnum(Phase::values);

        private final String name;

        Phase(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
