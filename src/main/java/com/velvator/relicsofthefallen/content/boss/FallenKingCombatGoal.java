/*
 * Runs the Fallen King's combat on every server tick while its target is a living player who is
 * neither in creative nor in spectator mode. Each tick counts down five attack cooldowns and turns
 * the boss to look at the target. It then either advances the running action or, when idle, starts
 * the first ready attack whose distance, ground and line-of-sight checks pass, in the order ground
 * stab, crescent slash, slash, dash, leap. If none is ready it re-paths toward the target. An
 * action is the `action` value plus `actionTick`, mirrored onto the boss by begin, advanceAction
 * and finishAction; windups chain into follow-ups (dash windup to dash, leap windup to leap to
 * slam) by calling begin again.
 */
package com.velvator.relicsofthefallen.content.boss;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class FallenKingCombatGoal extends Goal {
    /**
     * A squared distance, compared directly against distanceToSqr; it is about 3.32 blocks.
     */
    private static final double MELEE_RANGE_SQR = 11.0D;
    /**
     * In blocks, squared where it is used, so the crescent check in tick compares against 25.
     */
    private static final double CRESCENT_RANGE = 5.0D;
    private static final double GROUND_STAB_RANGE = 5.5D;
    /**
     * Tick offsets inside a ground stab: the hop at 12, the impact at 23, the dust effects at 33.
     */
    private static final int GROUND_STAB_IMPACT_TICK = 23;
    private static final int GROUND_STAB_PULL_TICK = 33;
    private static final int GROUND_STAB_HOP_TICK = 12;
    private final FallenKingBoss boss;
    /**
     * UUIDs of players already hit by the current dash, so each player takes dash damage at most
     * once per dash; cleared when a dash starts.
     */
    private final Set<UUID> dashVictims = new HashSet<>();
    /**
     * NONE means idle and lets tick choose a new attack; any other value makes tick hand over to
     * tickAction.
     */
    private FallenKingAnimation action = FallenKingAnimation.NONE;
    /**
     * Horizontal unit vector fixed on the last windup tick and reused on every dash tick, so the
     * dash does not steer after launch.
     */
    private Vec3 dashDirection = Vec3.ZERO;
    private int actionTick;
    private int slashCooldown;
    /**
     * Nonzero starting cooldowns hold back the heavier attacks for the first ticks after the goal
     * is built. These fields are never reset in stop, so cooldowns carry over between engagements.
     */
    private int crescentCooldown = 50;
    private int groundStabCooldown = 145;
    private int dashCooldown = 75;
    private int leapCooldown = 125;
    /**
     * Starts at 0, so the first idle tick pre-decrements it to -1 and paths at once.
     */
    private int pathRecalculation;

    public FallenKingCombatGoal(FallenKingBoss boss) {
        this.boss = boss;
        // Claims the move, look and jump controls, so the goal selector will not run other goals
        // using those flags at the same time.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = boss.getTarget();
        // Any target that is not a player, such as a mob, makes the goal inapplicable.
        return target instanceof Player player && player.isAlive() && !player.isCreative() && !player.isSpectator();
    }

    @Override
    public boolean canContinueToUse() {
        // The same test ends the goal once the target dies, leaves or changes to creative or
        // spectator; stop then clears any running action.
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Makes the selector call tick on every game tick, so cooldowns and actionTick count real
        // ticks.
        return true;
    }

    @Override
    public void start() {
        boss.setAggressive(true);
    }

    @Override
    public void stop() {
        boss.setAggressive(false);
        boss.getNavigation().stop();
        // Drops any half-finished action and syncs NONE to the boss, so a fresh start never
        // resumes mid-animation.
        action = FallenKingAnimation.NONE;
        actionTick = 0;
        boss.setCombatAnimation(FallenKingAnimation.NONE, 0);
    }

    @Override
    public void tick() {
        LivingEntity target = boss.getTarget();
        // Returns before the cooldowns count down, so they pause while the target is not a living
        // player.
        if (!(target instanceof Player) || !target.isAlive()) {
            return;
        }

        // Cooldowns also count down while an action runs, so each new cooldown includes the
        // duration of the action that set it.
        slashCooldown = Math.max(0, slashCooldown - 1);
        crescentCooldown = Math.max(0, crescentCooldown - 1);
        groundStabCooldown = Math.max(0, groundStabCooldown - 1);
        dashCooldown = Math.max(0, dashCooldown - 1);
        leapCooldown = Math.max(0, leapCooldown - 1);
        boss.getLookControl().setLookAt(target, 35.0F, 35.0F);

        if (action != FallenKingAnimation.NONE) {
            tickAction((ServerLevel) boss.level(), target);
            return;
        }

        // Squared thresholds below: ground stab up to 30 (about 5.48 blocks), crescent up to 25,
        // slash up to 11, dash 32 to 156 (about 5.66 to 12.49), leap 14 to 72 (about 3.74 to
        // 8.49). The first passing check wins. At distanceSqr 20 with everything ready, ground
        // stab starts; with it cooling, crescent starts. In the 32 to 72 band, dash is tried
        // before leap.
        double distanceSqr = boss.distanceToSqr(target);
        boolean seesTarget = boss.getSensing().hasLineOfSight(target);
        if (groundStabCooldown == 0 && boss.onGround() && distanceSqr <= 30.0D && seesTarget) {
            begin(FallenKingAnimation.GROUND_STAB);
            groundStabCooldown = 190;
            return;
        }

        if (crescentCooldown == 0 && distanceSqr <= CRESCENT_RANGE * CRESCENT_RANGE && seesTarget) {
            begin(FallenKingAnimation.CRESCENT_SLASH);
            crescentCooldown = 110;
            return;
        }

        if (slashCooldown == 0 && distanceSqr <= MELEE_RANGE_SQR && seesTarget) {
            begin(FallenKingAnimation.SLASH);
            slashCooldown = 24;
            return;
        }

        if (dashCooldown == 0 && boss.onGround() && distanceSqr >= 32.0D && distanceSqr <= 156.0D && seesTarget) {
            begin(FallenKingAnimation.DASH_WINDUP);
            dashCooldown = 105;
            return;
        }

        if (leapCooldown == 0 && boss.onGround() && distanceSqr >= 14.0D && distanceSqr <= 72.0D && seesTarget) {
            begin(FallenKingAnimation.LEAP_WINDUP);
            leapCooldown = 145;
            return;
        }

        // Re-paths every 5 to 9 idle ticks, since nextInt(5) gives 0 to 4, rather than every tick.
        if (--pathRecalculation <= 0) {
            pathRecalculation = 5 + boss.getRandom().nextInt(5);
            boss.getNavigation().moveTo(target, 1.12D);
        }
    }

    /**
     * NONE or any value without a case ends the action.
     */
    private void tickAction(ServerLevel level, LivingEntity target) {
        switch (action) {
            case SLASH -> tickSlash(level, target);
            case CRESCENT_SLASH -> tickCrescentSlash(level);
            case GROUND_STAB -> tickGroundStab(level);
            case DASH_WINDUP -> tickDashWindup(level, target);
            case DASH -> tickDash(level);
            case LEAP_WINDUP -> tickLeapWindup(level, target);
            case LEAP -> tickLeap(level);
            case SLAM -> tickSlam();
            default -> finishAction();
        }
    }

    /**
     * Standing still, the slash lands on tick 6. Range and sight are checked again at that moment,
     * so a target that stepped back or broke sight takes no hit. The action spans ticks 0 to
     * duration-1; the last tick finishes instead of advancing.
     */
    private void tickSlash(ServerLevel level, LivingEntity target) {
        boss.getNavigation().stop();
        if (actionTick == 6) {
            boss.swing(InteractionHand.MAIN_HAND);
            level.playSound(null, boss.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0F, 0.72F);
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, boss.getX(), boss.getY() + 1.25D, boss.getZ(), 1, 0.35D, 0.2D, 0.35D, 0.0D);
            if (boss.distanceToSqr(target) <= MELEE_RANGE_SQR && boss.getSensing().hasLineOfSight(target)) {
                boss.doHurtTarget(level, target);
            }
        }

        if (actionTick >= FallenKingAnimation.SLASH.duration() - 1) {
            finishAction();
        } else {
            advanceAction();
        }
    }

    /**
     * Sound on tick 0 as a tell, then on tick 12 the arc and 8 damage to players in the front
     * half-circle within 5 blocks.
     */
    private void tickCrescentSlash(ServerLevel level) {
        boss.getNavigation().stop();
        if (actionTick == 0) {
            level.playSound(null, boss.blockPosition(), SoundEvents.BREEZE_WHIRL, SoundSource.HOSTILE, 0.75F, 0.48F);
        }
        if (actionTick == 12) {
            boss.swing(InteractionHand.MAIN_HAND);
            level.playSound(null, boss.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.35F, 0.55F);
            spawnCrescentArc(level);
            hurtPlayersInFront(level, CRESCENT_RANGE, 8.0F, 1.0D);
        }
        if (actionTick >= FallenKingAnimation.CRESCENT_SLASH.duration() - 1) {
            finishAction();
        } else {
            advanceAction();
        }
    }

    private void tickGroundStab(ServerLevel level) {
        boss.getNavigation().stop();
        if (actionTick == 0) {
            level.playSound(null, boss.blockPosition(), SoundEvents.BREEZE_WHIRL, SoundSource.HOSTILE, 0.9F, 0.42F);
        }
        // The hop only fires if the boss is still grounded on tick 12. Setting hurtMarked makes
        // the server send the new velocity to clients, which is why it follows every velocity
        // change in this class.
        if (actionTick == GROUND_STAB_HOP_TICK && boss.onGround()) {
            boss.setDeltaMovement(0.0D, 0.42D, 0.0D);
            boss.hurtMarked = true;
        }
        if (actionTick == GROUND_STAB_IMPACT_TICK) {
            boss.swing(InteractionHand.MAIN_HAND);
            performGroundStab(level);
        }
        if (actionTick == GROUND_STAB_PULL_TICK) {
            level.playSound(null, boss.blockPosition(), SoundEvents.BREEZE_WHIRL, SoundSource.HOSTILE, 0.55F, 0.72F);
            level.sendParticles(ParticleTypes.DUST_PLUME, boss.getX(), boss.getY() + 0.15D, boss.getZ(), 8, 0.24D, 0.05D, 0.24D, 0.018D);
        }
        if (actionTick >= FallenKingAnimation.GROUND_STAB.duration() - 1) {
            finishAction();
        } else {
            advanceAction();
        }
    }

    /**
     * Places 13 sweep particles at radius 2.65, stepping 15 degrees from -90 to +90 around the
     * facing. Point 0 lies along -right, point 6 along forward and point 12 along right. `right`
     * is forward turned 90 degrees in the horizontal plane.
     */
    private void spawnCrescentArc(ServerLevel level) {
        Vec3 forward = horizontalFacing();
        Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
        for (int point = 0; point <= 12; point++) {
            double angle = -Math.PI / 2.0D + Math.PI * point / 12.0D;
            Vec3 direction = forward.scale(Math.cos(angle)).add(right.scale(Math.sin(angle)));
            double radius = 2.65D;
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, boss.getX() + direction.x * radius, boss.getY() + 1.05D,
                    boss.getZ() + direction.z * radius, 1, 0.0D, 0.04D, 0.0D, 0.0D);
        }
    }

    /**
     * The box is only a coarse query: range sideways, 2 blocks up and down. Each candidate must
     * then be within range on the flattened horizontal offset and have a positive distance, since
     * a zero offset cannot be normalized. Its direction must have a non-negative dot product with
     * the facing (within 90 degrees either side) and be in sight. Knockback applies only when
     * hurtServer reports the damage was taken.
     */
    private void hurtPlayersInFront(ServerLevel level, double range, float damage, double knockback) {
        Vec3 forward = horizontalFacing();
        double rangeSqr = range * range;
        for (Player player : level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(range, 2.0D, range),
                candidate -> candidate.isAlive() && !candidate.isCreative() && !candidate.isSpectator())) {
            Vec3 offset = player.position().subtract(boss.position()).multiply(1.0D, 0.0D, 1.0D);
            if (offset.lengthSqr() <= rangeSqr && offset.lengthSqr() > 0.000001D && offset.normalize().dot(forward) >= 0.0D
                    && boss.getSensing().hasLineOfSight(player) && player.hurtServer(level, level.damageSources().mobAttack(boss), damage)) {
                // Passing boss minus player pushes the player away from the boss.
                player.knockback(knockback, boss.getX() - player.getX(), boss.getZ() - player.getZ());
            }
        }
    }

    /**
     * Zeroing velocity ends the hop at impact. Damage is 11 with knockback 1.35 to players within
     * 5.5 blocks by full 3D distance, so height counts. Unlike the crescent, there is no facing or
     * line-of-sight check.
     */
    private void performGroundStab(ServerLevel level) {
        boss.setDeltaMovement(Vec3.ZERO);
        boss.hurtMarked = true;
        level.playSound(null, boss.blockPosition(), SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.HOSTILE, 1.35F, 0.48F);
        level.sendParticles(ParticleTypes.EXPLOSION, boss.getX(), boss.getY() + 0.12D, boss.getZ(), 2, 0.45D, 0.08D, 0.45D, 0.0D);
        for (int point = 0; point < 20; point++) {
            double angle = Math.PI * 2.0D * point / 20.0D;
            double radius = 3.15D;
            level.sendParticles(ParticleTypes.DUST_PLUME, boss.getX() + Math.cos(angle) * radius, boss.getY() + 0.12D,
                    boss.getZ() + Math.sin(angle) * radius, 2, 0.16D, 0.04D, 0.16D, 0.025D);
        }
        for (Player player : level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(GROUND_STAB_RANGE, 2.0D, GROUND_STAB_RANGE),
                candidate -> candidate.isAlive() && !candidate.isCreative() && !candidate.isSpectator())) {
            if (boss.distanceToSqr(player) <= GROUND_STAB_RANGE * GROUND_STAB_RANGE
                    && player.hurtServer(level, level.damageSources().mobAttack(boss), 11.0F)) {
                player.knockback(1.35D, boss.getX() - player.getX(), boss.getZ() - player.getZ());
            }
        }
    }

    /**
     * Falls back to +Z when the boss looks straight up or down, because the flattened vector is
     * then near zero.
     */
    private Vec3 horizontalFacing() {
        Vec3 direction = boss.getLookAngle().multiply(1.0D, 0.0D, 1.0D);
        if (direction.lengthSqr() < 0.000001D) {
            return new Vec3(0.0D, 0.0D, 1.0D);
        }
        return direction.normalize();
    }

    /**
     * Cloud particles go out on even ticks. On the last windup tick the direction is fixed toward
     * the target's flattened position, or the flattened look if the target is directly above or
     * below. begin(DASH) resets actionTick to 0 before launch at 1.28 horizontal speed with a
     * slight 0.08 lift.
     */
    private void tickDashWindup(ServerLevel level, LivingEntity target) {
        boss.getNavigation().stop();
        if (actionTick == 0) {
            level.playSound(null, boss.blockPosition(), SoundEvents.BREEZE_CHARGE, SoundSource.HOSTILE, 0.8F, 0.62F);
        }
        if ((actionTick & 1) == 0) {
            level.sendParticles(ParticleTypes.CLOUD, boss.getX(), boss.getY() + 0.2D, boss.getZ(), 7, 0.35D, 0.08D, 0.35D, 0.01D);
        }

        if (actionTick >= FallenKingAnimation.DASH_WINDUP.duration() - 1) {
            Vec3 direction = target.position().subtract(boss.position()).multiply(1.0D, 0.0D, 1.0D);
            dashDirection = direction.lengthSqr() < 0.000001D
                    ? boss.getLookAngle().multiply(1.0D, 0.0D, 1.0D).normalize()
                    : direction.normalize();
            dashVictims.clear();
            begin(FallenKingAnimation.DASH);
            level.playSound(null, boss.blockPosition(), SoundEvents.BREEZE_JUMP, SoundSource.HOSTILE, 1.05F, 0.55F);
            boss.setDeltaMovement(dashDirection.x * 1.28D, 0.08D, dashDirection.z * 1.28D);
            faceDirection(dashDirection);
            boss.hurtMarked = true;
        } else {
            advanceAction();
        }
    }

    private void tickDash(ServerLevel level) {
        faceDirection(dashDirection);
        // Horizontal speed is reapplied each tick against friction; vertical speed is kept so
        // gravity still acts.
        boss.setDeltaMovement(dashDirection.x * 1.28D, boss.getDeltaMovement().y, dashDirection.z * 1.28D);
        boss.hurtMarked = true;
        level.sendParticles(ParticleTypes.CLOUD, boss.getX() - dashDirection.x, boss.getY() + 0.3D, boss.getZ() - dashDirection.z,
                5, 0.25D, 0.15D, 0.25D, 0.02D);

        // Contact hits use the boss box grown by 0.65 blocks, and the boss's own melee damage via
        // doHurtTarget.
        for (Player player : level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(0.65D),
                candidate -> candidate.isAlive() && !candidate.isCreative() && !candidate.isSpectator())) {
            if (dashVictims.add(player.getUUID())) {
                boss.doHurtTarget(level, player);
                player.knockback(1.05D, boss.getX() - player.getX(), boss.getZ() - player.getZ());
            }
        }

        // Hitting a wall ends the dash early. Either way horizontal speed drops to 22 percent, so
        // 1.28 falls to about 0.28 and the boss does not skid on.
        if (boss.horizontalCollision || actionTick >= FallenKingAnimation.DASH.duration() - 1) {
            boss.setDeltaMovement(boss.getDeltaMovement().multiply(0.22D, 1.0D, 0.22D));
            finishAction();
        } else {
            advanceAction();
        }
    }

    /**
     * The launch is 0.58 horizontal toward the target plus 0.76 upward. A target straight above or
     * below gives a vertical leap.
     */
    private void tickLeapWindup(ServerLevel level, LivingEntity target) {
        boss.getNavigation().stop();
        if (actionTick == 0) {
            level.playSound(null, boss.blockPosition(), SoundEvents.BREEZE_WHIRL, SoundSource.HOSTILE, 0.9F, 0.52F);
        }
        if ((actionTick & 1) == 0) {
            level.sendParticles(ParticleTypes.DUST_PLUME, boss.getX(), boss.getY() + 0.1D, boss.getZ(), 5, 0.4D, 0.05D, 0.4D, 0.01D);
        }

        if (actionTick >= FallenKingAnimation.LEAP_WINDUP.duration() - 1) {
            Vec3 direction = target.position().subtract(boss.position()).multiply(1.0D, 0.0D, 1.0D);
            direction = direction.lengthSqr() < 0.000001D ? Vec3.ZERO : direction.normalize().scale(0.58D);
            begin(FallenKingAnimation.LEAP);
            boss.setOnGround(false);
            boss.setDeltaMovement(direction.x, 0.76D, direction.z);
            boss.hurtMarked = true;
            level.playSound(null, boss.blockPosition(), SoundEvents.BREEZE_JUMP, SoundSource.HOSTILE, 1.0F, 0.68F);
        } else {
            advanceAction();
        }
    }

    private void tickLeap(ServerLevel level) {
        if ((actionTick & 1) == 0) {
            level.sendParticles(ParticleTypes.CRIT, boss.getX(), boss.getY() + 1.0D, boss.getZ(), 2, 0.25D, 0.35D, 0.25D, 0.01D);
        }

        // Landing counts only after tick 4, so the boss is not read as grounded during takeoff.
        // Otherwise the leap times out and slams wherever the boss is.
        if ((actionTick > 4 && boss.onGround()) || actionTick >= FallenKingAnimation.LEAP.duration() - 1) {
            performSlam(level);
            begin(FallenKingAnimation.SLAM);
        } else {
            advanceAction();
        }
    }

    /**
     * Keeps 12 percent of horizontal speed and zeroes vertical. It hits every eligible player in
     * the box (3.5 sideways, 1.5 up and down) for 9 damage with knockback 1.2. There is no
     * distance or sight test, so the box corners reach farther than its sides.
     */
    private void performSlam(ServerLevel level) {
        boss.setDeltaMovement(boss.getDeltaMovement().multiply(0.12D, 0.0D, 0.12D));
        level.playSound(null, boss.blockPosition(), SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.HOSTILE, 1.15F, 0.62F);
        level.sendParticles(ParticleTypes.EXPLOSION, boss.getX(), boss.getY() + 0.15D, boss.getZ(), 2, 0.5D, 0.1D, 0.5D, 0.0D);
        level.sendParticles(ParticleTypes.DUST_PLUME, boss.getX(), boss.getY() + 0.1D, boss.getZ(), 28, 1.2D, 0.15D, 1.2D, 0.08D);

        for (Player player : level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(3.5D, 1.5D, 3.5D),
                candidate -> candidate.isAlive() && !candidate.isCreative() && !candidate.isSpectator())) {
            if (player.hurtServer(level, level.damageSources().mobAttack(boss), 9.0F)) {
                player.knockback(1.2D, boss.getX() - player.getX(), boss.getZ() - player.getZ());
            }
        }
    }

    /**
     * Recovery after the slam: the boss stands still with no effects until the duration runs out.
     */
    private void tickSlam() {
        boss.getNavigation().stop();
        if (actionTick >= FallenKingAnimation.SLAM.duration() - 1) {
            finishAction();
        } else {
            advanceAction();
        }
    }

    /**
     * Also used to chain actions mid-tick; it resets actionTick so the next stage counts from 0.
     */
    private void begin(FallenKingAnimation animation) {
        action = animation;
        actionTick = 0;
        boss.setCombatAnimation(animation, 0);
    }

    private void advanceAction() {
        actionTick++;
        boss.setCombatAnimation(action, actionTick);
    }

    private void finishAction() {
        action = FallenKingAnimation.NONE;
        actionTick = 0;
        boss.setCombatAnimation(FallenKingAnimation.NONE, 0);
    }

    private void faceDirection(Vec3 direction) {
        if (direction.lengthSqr() < 0.000001D) {
            return;
        }

        // atan2 gives the angle from +X in degrees, and subtracting 90 converts it to a yaw where
        // 0 faces +Z. For example (0,0,1) gives 90-90=0 and (1,0,0) gives -90. Body and head are
        // set together so the boss turns at once.
        float yaw = (float) (Mth.atan2(direction.z, direction.x) * 180.0D / Math.PI) - 90.0F;
        boss.setYRot(yaw);
        boss.setYHeadRot(yaw);
        boss.setYBodyRot(yaw);
    }
}
