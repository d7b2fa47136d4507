/*
 * Runs a delayed, server-side half-circle cleave for Excalibur. tryUse queues a pending sweep
 * keyed by player UUID and starts the item cooldown. On each post-tick, playerTick turns a due
 * pending sweep into an active one, freezing the facing direction at that moment, and then runs
 * one sector per game tick until all seven sectors are done. Both maps are shared static state,
 * touched only from tryUse and playerTick. A sweep is dropped if the player dies or the recorded
 * hand stops holding Excalibur, and each target is hit at most once per sweep.
 */
package com.velvator.relicsofthefallen.content.item;

import com.velvator.relicsofthefallen.registry.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server-authoritative Excalibur cleave.
 *
 * <p>After a short delay, sweeps a half circle in front of the player, one sector per tick.</p>
 */
@EventBusSubscriber(modid = "relicsofthefallen")
public final class ExcaliburAbility {
    /** Delay between activation and the first sweep segment. */
    public static final int HIT_DELAY_TICKS = 5;
    /** 8 seconds. */
    public static final int COOLDOWN_TICKS = 160;

    /**
     * The 180-degree arc is split into this many equal sectors of about 25.7 degrees each, so a
     * sweep lasts this many ticks.
     */
    public static final int SWEEP_SEGMENTS = 7;

    private static final double RANGE = 5.0;
    private static final double KNOCKBACK = 0.85;

    /**
     * One entry per player UUID, and a new put replaces any earlier entry for the same player.
     */
    private static final Map<UUID, PendingSweep> PENDING_SWEEPS = new HashMap<>();
    private static final Map<UUID, ActiveSweep> ACTIVE_SWEEPS = new HashMap<>();

    private ExcaliburAbility() {
    }

    /** Starts the delayed sweep if Excalibur is not already cooling down. */
    public static void tryUse(ServerPlayer player) {
        InteractionHand hand = findExcaliburHand(player);
        if (hand == null || player.isSpectator()) {
            return;
        }
        ItemStack sword = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(sword)) {
            return;
        }

        // Stores an absolute game time: an activation at time 1000 is queued to fire at 1005.
        PENDING_SWEEPS.put(player.getUUID(), new PendingSweep(hand, player.level().getGameTime() + HIT_DELAY_TICKS));
        player.getCooldowns().addCooldown(sword, COOLDOWN_TICKS);
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        PendingSweep pending = PENDING_SWEEPS.get(player.getUUID());
        // Uses >= rather than ==, so a pending sweep still fires if its exact tick was passed.
        if (pending != null && player.level().getGameTime() >= pending.executeAtGameTime()) {
            // The entry is removed before the hand check, so swapping away from the sword cancels
            // the sweep for good while the cooldown remains.
            PENDING_SWEEPS.remove(player.getUUID());
            ItemStack sword = player.getItemInHand(pending.hand());
            if (player.isAlive() && sword.is(ModItems.EXCALIBUR.get())) {
                // The first segment time is set to the current time, so segment 0 runs in this
                // same tick in the block below. The facing is captured once, so turning during the
                // sweep does not bend the arc.
                ACTIVE_SWEEPS.put(player.getUUID(), new ActiveSweep(
                        pending.hand(),
                        horizontalFacing(player),
                        player.level().getGameTime()
                ));
            }
        }

        ActiveSweep active = ACTIVE_SWEEPS.get(player.getUUID());
        if (active != null && player.level().getGameTime() >= active.nextSegmentGameTime) {
            ItemStack sword = player.getItemInHand(active.hand);
            if (player.isAlive() && sword.is(ModItems.EXCALIBUR.get())) {
                performSweepSegment(player, active);
                // The segment index and its time both advance by one. With activation at 1000,
                // segments 0 to 6 run at 1005 through 1011, and the entry is removed after segment
                // 6.
                active.segment++;
                active.nextSegmentGameTime++;
                if (active.segment >= SWEEP_SEGMENTS) {
                    ACTIVE_SWEEPS.remove(player.getUUID());
                }
            } else {
                // Dying or switching items mid-sweep abandons the remaining sectors.
                ACTIVE_SWEEPS.remove(player.getUUID());
            }
        }
    }

    private static void performSweepSegment(ServerPlayer player, ActiveSweep active) {
        ServerLevel level = player.level();
        Vec3 forward = active.forward;
        // Rotates forward by 90 degrees in the horizontal plane, for example forward (0,0,1) gives
        // (-1,0,0).
        Vec3 right = new Vec3(-forward.z, 0.0, forward.x);
        double rangeSqr = RANGE * RANGE;
        // Damage has a floor of 9, and an attack damage of 10 gives 11.
        float damage = (float) Math.max(9.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.1);

        // Angles run from -π/2 to π/2 around forward, and negative angles lie on the -right side.
        // Segment 0 covers -π/2 to -π/2+π/7, so the sweep starts at the -right edge and ends at
        // the +right edge.
        double sectorStart = -Math.PI / 2.0 + Math.PI * active.segment / SWEEP_SEGMENTS;
        double sectorEnd = -Math.PI / 2.0 + Math.PI * (active.segment + 1) / SWEEP_SEGMENTS;

        // The box is square and only 2.25 blocks taller on each side, so horizontal distance is
        // checked again below to make the reach circular.
        List<LivingEntity> targets = level.getEntitiesOfClass(
                LivingEntity.class,
                player.getBoundingBox().inflate(RANGE, 2.25, RANGE),
                candidate -> candidate != player
                        && candidate.isAlive()
                        && candidate.isAttackable()
                        && !player.isAlliedTo(candidate)
                        && player.canAttack(candidate)
                        && player.hasLineOfSight(candidate)
        );
        for (LivingEntity target : targets) {
            Vec3 offset = target.position().subtract(player.position()).multiply(1.0, 0.0, 1.0);
            // A target with zero horizontal offset is skipped because its direction cannot be
            // normalized.
            if (offset.lengthSqr() <= 1.0e-6 || offset.lengthSqr() > rangeSqr) {
                continue;
            }
            Vec3 direction = offset.normalize();
            double forwardAmount = direction.dot(forward);
            double sideAmount = direction.dot(right);
            double angle = Math.atan2(sideAmount, forwardAmount);
            boolean insideSector = angle >= sectorStart
                    && (active.segment == SWEEP_SEGMENTS - 1 ? angle <= sectorEnd : angle < sectorEnd);
            // The hit-set add comes last, so only targets actually struck are recorded, and a
            // target that moves into a later sector after being hit is skipped.
            if (forwardAmount < 0.0 || !insideSector || !active.hitTargets.add(target.getUUID())) {
                continue;
            }
            // Knockback is applied only when the damage was accepted, and it is given the offset
            // from the target toward the player so the target is pushed away.
            if (target.hurtServer(level, level.damageSources().playerAttack(player), damage)) {
                target.knockback(KNOCKBACK, player.getX() - target.getX(), player.getZ() - target.getZ());
            }
        }

        spawnSweepSegment(level, player, forward, sectorStart, sectorEnd);
        // The sound, arm swing and attack-strength reset happen once per sweep, on the first
        // segment.
        if (active.segment == 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.25F, 0.72F);
            player.swing(active.hand);
            player.resetAttackStrengthTicker();
        }
    }

    private static InteractionHand findExcaliburHand(ServerPlayer player) {
        // The main hand is checked first, so it wins when both hands hold Excalibur.
        if (player.getMainHandItem().is(ModItems.EXCALIBUR.get())) return InteractionHand.MAIN_HAND;
        if (player.getOffhandItem().is(ModItems.EXCALIBUR.get())) return InteractionHand.OFF_HAND;
        return null;
    }

    private static Vec3 horizontalFacing(ServerPlayer player) {
        // Flatten the look vector; fall back to +Z when looking straight up or down.
        Vec3 facing = player.getLookAngle().multiply(1.0, 0.0, 1.0);
        return facing.lengthSqr() < 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : facing.normalize();
    }

    private static void spawnSweepSegment(ServerLevel level, ServerPlayer player, Vec3 forward, double sectorStart, double sectorEnd) {
        Vec3 right = new Vec3(-forward.z, 0.0, forward.x);
        // Places particles at three radii and four evenly spaced angles that include both sector
        // edges, giving 12 particles per segment. Neighbouring sectors share their edge particles.
        for (double radius : new double[] { 1.65, 2.75, 3.85 }) {
            for (int point = 0; point <= 3; point++) {
                double angle = sectorStart + (sectorEnd - sectorStart) * point / 3.0;
                Vec3 direction = forward.scale(Math.cos(angle)).add(right.scale(Math.sin(angle)));
                level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                        player.getX() + direction.x * radius,
                        player.getY() + 1.0,
                        player.getZ() + direction.z * radius,
                        1, 0.0, 0.025, 0.0, 0.0);
            }
        }
    }

    private record PendingSweep(InteractionHand hand, long executeAtGameTime) {
    }

    /**
     * Mutable per-sweep state that lives across ticks, and hitTargets spans every segment of one
     * sweep.
     */
    private static final class ActiveSweep {
        private final InteractionHand hand;
        private final Vec3 forward;
        private final Set<UUID> hitTargets = new HashSet<>();
        private long nextSegmentGameTime;
        private int segment;

        private ActiveSweep(InteractionHand hand, Vec3 forward, long nextSegmentGameTime) {
            this.hand = hand;
            this.forward = forward;
            this.nextSegmentGameTime = nextSegmentGameTime;
        }
    }
}
