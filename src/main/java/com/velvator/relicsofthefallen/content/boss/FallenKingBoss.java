/*
 * A humanoid boss mob that fights only players and, on its first lethal hit, plays a scripted
 * finale instead of dying: it leaps to a stone in its arena, stabs the ground, leaves an embedded
 * sword entity there and only then dies for real. die intercepts the first death and calls
 * beginFinale, which locates the arena controller and the stone. Each later server tick runs
 * tickFinale until it calls finishFinale, and that method runs the base death. Two synced data
 * values share the combat animation with clients, and a boss bar follows health and the players
 * tracking the entity. Arena and finale progress are saved and restored, so a finale that is cut
 * off by unloading carries on after reload.
 */
package com.velvator.relicsofthefallen.content.boss;

import com.velvator.relicsofthefallen.content.arena.ArenaControllerBlock;
import com.velvator.relicsofthefallen.registry.ModBlocks;
import com.velvator.relicsofthefallen.registry.ModEntities;
import com.velvator.relicsofthefallen.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class FallenKingBoss extends Monster {
    /**
     * Finale timing in ticks. The leap takes finale ticks 0 to 15, then a stab counter starts at
     * 0. The hop runs from stab tick 4 to the impact at stab tick 23, and the pose is held 60 more
     * ticks, so the finale finishes on stab tick 83.
     */
    private static final int FINALE_LEAP_TICKS = 16;
    private static final int FINALE_STAB_HOP_START_TICK = 4;
    private static final int FINALE_STAB_IMPACT_TICK = 23;
    private static final int FINALE_HOLD_TICKS = 60;
    /**
     * Id of the current FallenKingAnimation, synced so clients can pose the model; NONE means no
     * combat animation.
     */
    private static final EntityDataAccessor<Integer> COMBAT_ANIMATION = SynchedEntityData.defineId(
            FallenKingBoss.class,
            EntityDataSerializers.INT
    );
    /**
     * Frame index within that animation. setCombatAnimation keeps it at zero or above.
     */
    private static final EntityDataAccessor<Integer> COMBAT_ANIMATION_TICK = SynchedEntityData.defineId(
            FallenKingBoss.class,
            EntityDataSerializers.INT
    );
    /**
     * Boss bar that takes its title from the display name at construction. setCustomName refreshes
     * it, and its player list follows entity tracking.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            UUID.randomUUID(),
            getDisplayName(),
            BossEvent.BossBarColor.YELLOW,
            BossEvent.BossBarOverlay.PROGRESS
    ).setDarkenScreen(true);
    /**
     * True from beginFinale until finishFinale. While it is set, damage is refused, tick drives
     * tickFinale and the bar shows zero.
     */
    private boolean finaleActive;
    /**
     * Set just before the real death so the die override passes the call through instead of
     * starting another finale.
     */
    private boolean completingFinale;
    private int finaleTicks;
    private @Nullable BlockPos arenaOrigin;
    private @Nullable Direction arenaFacing;
    private @Nullable BlockPos finaleStonePos;
    /**
     * Position when the finale began, used as the start of the leap interpolation.
     */
    private @Nullable Vec3 finaleStart;
    /**
     * Source of the lethal hit, credited when the boss really dies. It is not saved, so after a
     * reload the death falls back to generic damage.
     */
    private @Nullable DamageSource finaleDamageSource;

    /**
     * Holds the sword with a zero drop chance. The sword leaves the boss only as the embedded
     * entity placed by finishFinale.
     */
    public FallenKingBoss(EntityType<? extends FallenKingBoss> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 250;
        this.setPersistenceRequired();
        this.setLeftHanded(false);
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.EXCALIBUR.get()));
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.ATTACK_DAMAGE, 5.5)
                .add(Attributes.ATTACK_KNOCKBACK, 1.1)
                .add(Attributes.ARMOR, 14.0)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(COMBAT_ANIMATION, FallenKingAnimation.NONE.id());
        builder.define(COMBAT_ANIMATION_TICK, 0);
    }

    /**
     * The combat goal at priority 1 outranks wandering and looking around. Targeting prefers
     * whoever hurt the boss, then the nearest player.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new FallenKingCombatGoal(this));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Only players are valid targets, even when another mob hurts the boss.
        return target instanceof Player && super.canAttack(target);
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    /**
     * Negative frame indices are clamped to zero before syncing.
     */
    public void setCombatAnimation(FallenKingAnimation animation, int animationTick) {
        this.entityData.set(COMBAT_ANIMATION, animation.id());
        this.entityData.set(COMBAT_ANIMATION_TICK, Math.max(0, animationTick));
    }

    public FallenKingAnimation getCombatAnimation() {
        return FallenKingAnimation.byId(this.entityData.get(COMBAT_ANIMATION));
    }

    /**
     * Adds partialTick only while an animation plays, so rendering interpolates between frames: a
     * stored frame 5 at partialTick 0.5 yields 5.5, while NONE returns just the stored value.
     */
    public float getCombatAnimationTick(float partialTick) {
        return this.entityData.get(COMBAT_ANIMATION_TICK)
                + (this.getCombatAnimation() == FallenKingAnimation.NONE ? 0.0F : partialTick);
    }

    /**
     * An anchor set here makes resolveArenaAnchor skip its block scan when the finale begins.
     */
    public void setArenaAnchor(BlockPos origin, Direction facing) {
        this.arenaOrigin = origin.immutable();
        this.arenaFacing = facing;
    }

    public boolean isFinaleActive() {
        return this.finaleActive;
    }

    @Override
    public void die(DamageSource damageSource) {
        // The first lethal hit on the server keeps the boss at 1 health and starts the finale. The
        // later call from finishFinale, with completingFinale set, falls through to the real
        // death.
        if (!this.completingFinale && !this.finaleActive && this.level() instanceof ServerLevel level) {
            this.setHealth(1.0F);
            this.beginFinale(level, damageSource);
            return;
        }

        super.die(damageSource);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // All damage is refused while the finale plays, so nothing can cut the sequence short.
        if (this.finaleActive) {
            return false;
        }

        Entity attacker = damageSource.getEntity();
        // Hits credited to iron golems or other monsters are ignored, so only other sources such
        // as players wear the boss down.
        if (attacker instanceof IronGolem || attacker instanceof Monster) {
            return false;
        }

        return super.hurtServer(level, damageSource, amount);
    }

    @Override
    public void tick() {
        super.tick();
        // Finale motion is driven only on the server, after the normal entity tick.
        if (!this.finaleActive || !(this.level() instanceof ServerLevel level)) {
            return;
        }

        this.tickFinale(level);
    }

    private void beginFinale(ServerLevel level, DamageSource damageSource) {
        // The anchor must be resolved first, because findFinaleStone needs both origin and facing.
        // The entity is then frozen and made non-colliding so the scripted setPos path is not
        // disturbed by AI, gravity or blocks.
        this.resolveArenaAnchor(level);
        this.finaleStonePos = this.findFinaleStone(level);
        this.finaleStart = this.position();
        this.finaleDamageSource = damageSource;
        this.finaleTicks = 0;
        this.finaleActive = true;
        this.setInvulnerable(true);
        this.setNoAi(true);
        this.setNoGravity(true);
        this.noPhysics = true;
        this.setTarget(null);
        this.getNavigation().stop();
        this.setDeltaMovement(Vec3.ZERO);
        this.bossEvent.setProgress(0.0F);
    }

    private void tickFinale(ServerLevel level) {
        // With no stone or facing, meaning no arena controller was found, the boss skips the show
        // and dies at once.
        if (this.finaleStonePos == null || this.arenaFacing == null) {
            this.finishFinale(level);
            return;
        }

        this.faceFinaleDirection(this.arenaFacing.getOpposite().toYRot());
        this.setDeltaMovement(Vec3.ZERO);

        // The boss lands on top of the block one step past the stone along the arena facing, while
        // it faces back toward the stone.
        BlockPos landingBlock = this.finaleStonePos.relative(this.arenaFacing).above();
        Vec3 landing = Vec3.atBottomCenterOf(landingBlock);
        // After a reload without a saved start, the current position stands in as the start of the
        // leap.
        Vec3 start = this.finaleStart == null ? this.position() : this.finaleStart;

        if (this.finaleTicks < FINALE_LEAP_TICKS) {
            // Uses (ticks + 1) / 16 so the last leap tick reaches exactly 1.0 on the landing spot.
            // At tick 7 progress is 0.5, and the sine arc puts the boss its full 2.1 blocks above
            // the straight line.
            float progress = (this.finaleTicks + 1.0F) / FINALE_LEAP_TICKS;
            double x = start.x + (landing.x - start.x) * progress;
            double z = start.z + (landing.z - start.z) * progress;
            double baseY = start.y + (landing.y - start.y) * progress;
            double y = baseY + Math.sin(progress * Math.PI) * 2.1;
            this.setPos(x, y, z);
            // Maps leap progress onto the LEAP animation's frame range, clamped to its last frame.
            int leapAnimationTick = Math.min(
                    FallenKingAnimation.LEAP.duration() - 1,
                    Math.round(progress * (FallenKingAnimation.LEAP.duration() - 1))
            );
            this.setCombatAnimation(FallenKingAnimation.LEAP, leapAnimationTick);
            // Crit particles are sent only on even ticks, so the trail is half as dense.
            if ((this.finaleTicks & 1) == 0) {
                level.sendParticles(ParticleTypes.CRIT, x, y + 0.8, z, 3, 0.18, 0.25, 0.18, 0.015);
            }

            this.finaleTicks++;
            return;
        }

        int stabTick = this.finaleTicks - FINALE_LEAP_TICKS;
        double hopY = landing.y;
        if (stabTick >= FINALE_STAB_HOP_START_TICK && stabTick <= FINALE_STAB_IMPACT_TICK) {
            // Hop progress runs from 0 at stab tick 4 to 1 at the impact over 19 ticks. At stab
            // tick 13 it is 9/19, roughly 0.47, which gives nearly the full 1.1 block rise.
            float hopProgress = (stabTick - FINALE_STAB_HOP_START_TICK)
                    / (float) (FINALE_STAB_IMPACT_TICK - FINALE_STAB_HOP_START_TICK);
            hopY += Math.sin(hopProgress * Math.PI) * 1.1;
        }
        this.setPos(landing.x, hopY, landing.z);
        // After the impact the animation is pinned at frame 28 for the hold.
        if (stabTick <= FINALE_STAB_IMPACT_TICK) {
            this.setCombatAnimation(FallenKingAnimation.GROUND_STAB, stabTick);
        } else {
            this.setCombatAnimation(FallenKingAnimation.GROUND_STAB, 28);
        }

        // Whirl sound as the stab phase begins.
        if (stabTick == 0) {
            level.playSound(null, this.blockPosition(), SoundEvents.BREEZE_WHIRL, SoundSource.HOSTILE, 0.9F, 0.4F);
        }

        // Impact sound and dust plume centred on top of the stone, timed with the landing of the
        // hop.
        if (stabTick == FINALE_STAB_IMPACT_TICK) {
            level.playSound(
                    null,
                    this.finaleStonePos,
                    SoundEvents.MACE_SMASH_GROUND_HEAVY,
                    SoundSource.HOSTILE,
                    1.35F,
                    0.48F
            );
            level.sendParticles(
                    ParticleTypes.DUST_PLUME,
                    this.finaleStonePos.getX() + 0.5,
                    this.finaleStonePos.getY() + 1.05,
                    this.finaleStonePos.getZ() + 0.5,
                    24,
                    0.55,
                    0.12,
                    0.55,
                    0.055
            );
        }

        // Ends after the 60-tick hold; the return keeps finaleTicks from advancing past the end.
        if (stabTick >= FINALE_STAB_IMPACT_TICK + FINALE_HOLD_TICKS) {
            this.finishFinale(level);
            return;
        }

        this.finaleTicks++;
    }

    private void finishFinale(ServerLevel level) {
        // Empties the boss's hand before the embedded sword appears, so only one sword is visible.
        this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        if (this.finaleStonePos != null && this.arenaFacing != null) {
            this.spawnEmbeddedExcalibur(level, this.finaleStonePos, this.arenaFacing.getOpposite());
        }

        // Restores physics and sets completingFinale before the death call so the die override
        // lets it through.
        this.setInvulnerable(false);
        this.setNoGravity(false);
        this.noPhysics = false;
        this.finaleActive = false;
        this.completingFinale = true;
        this.setHealth(0.0F);

        // Credits the original lethal source when it is known.
        DamageSource source = this.finaleDamageSource == null
                ? level.damageSources().generic()
                : this.finaleDamageSource;
        super.die(source);
    }

    private void spawnEmbeddedExcalibur(ServerLevel level, BlockPos stonePos, Direction facing) {
        // Skips spawning when a sword entity is already near the stone, so a repeated finish does
        // not duplicate it. The search box reaches 1.5 blocks sideways and 2 blocks vertically
        // around the stone.
        AABB search = new AABB(stonePos).inflate(1.5, 2.0, 1.5);
        if (!level.getEntitiesOfClass(EmbeddedExcaliburEntity.class, search).isEmpty()) {
            return;
        }

        EmbeddedExcaliburEntity sword = ModEntities.EMBEDDED_EXCALIBUR.get().create(level, EntitySpawnReason.EVENT);
        if (sword == null) {
            return;
        }

        // Centres the sword on the stone, 0.65 blocks above its base, turned to the given facing.
        sword.snapTo(
                stonePos.getX() + 0.5,
                stonePos.getY() + 0.65,
                stonePos.getZ() + 0.5,
                facing.toYRot(),
                0.0F
        );
        level.addFreshEntity(sword);
    }

    private void resolveArenaAnchor(ServerLevel level) {
        // An anchor already set by setArenaAnchor or restored from save is kept.
        if (this.arenaOrigin != null && this.arenaFacing != null) {
            return;
        }

        BlockPos center = this.blockPosition();
        BlockPos nearestController = null;
        double nearestDistance = Double.MAX_VALUE;
        // Scans 11 layers by 73 by 73 columns around the boss, 58,619 blocks, keeping the
        // controller with the smallest squared distance. On a tie the first one found wins because
        // the comparison is strict. If none is found the anchor stays null.
        for (int dy = -6; dy <= 4; dy++) {
            for (int dx = -36; dx <= 36; dx++) {
                for (int dz = -36; dz <= 36; dz++) {
                    BlockPos candidate = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(candidate);
                    if (!state.is(ModBlocks.ARENA_CONTROLLER.get())) {
                        continue;
                    }

                    double distance = candidate.distSqr(center);
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearestController = candidate.immutable();
                    }
                }
            }
        }

        if (nearestController != null) {
            this.arenaOrigin = nearestController;
            this.arenaFacing = detectArenaFacing(level, nearestController, level.getBlockState(nearestController));
        }
    }

    private static Direction detectArenaFacing(ServerLevel level, BlockPos origin, BlockState controllerState) {
        // The arena facing is the horizontal direction with a gold block 7 blocks out and 6 up
        // from the controller; the first match in iteration order is used.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(origin.relative(direction, 7).above(6))
                    .is(Blocks.GOLD_BLOCK)) {
                return direction;
            }
        }

        // Without such a marker the controller block's own FACING property decides.
        return controllerState.getValue(ArenaControllerBlock.FACING);
    }

    private @Nullable BlockPos findFinaleStone(ServerLevel level) {
        if (this.arenaOrigin == null || this.arenaFacing == null) {
            return null;
        }

        // Gilded blackstone two blocks behind the controller is preferred when present.
        BlockPos structuralMiddle = this.arenaOrigin.relative(this.arenaFacing, -2);
        if (level.getBlockState(structuralMiddle).is(Blocks.GILDED_BLACKSTONE)) {
            return structuralMiddle;
        }

        List<BlockPos> centerlineStones = new ArrayList<>();
        // Otherwise the centerline from 20 blocks behind to 5 ahead is collected in order. With at
        // least three stones the second-to-last wins: stones at offsets -12, -8 and 3 give -8.
        for (int offset = -20; offset <= 5; offset++) {
            BlockPos candidate = this.arenaOrigin.relative(this.arenaFacing, offset);
            if (level.getBlockState(candidate).is(Blocks.GILDED_BLACKSTONE)) {
                centerlineStones.add(candidate.immutable());
            }
        }

        if (centerlineStones.size() >= 3) {
            return centerlineStones.get(centerlineStones.size() - 2);
        }

        // Fallback: the centerline block two steps behind the controller.
        return this.arenaOrigin.relative(this.arenaFacing, -2);
    }

    private void faceFinaleDirection(float yaw) {
        // Body, head and yaw are all set so the pose does not drift toward a stale look direction.
        this.setYRot(yaw);
        this.setYHeadRot(yaw);
        this.setYBodyRot(yaw);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Health fraction for the bar, so 50 of 200 shows 0.25. It reads zero while the finale
        // plays, because the boss sits at 1 health then.
        this.bossEvent.setProgress(this.finaleActive ? 0.0F : this.getHealth() / this.getMaxHealth());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Optional positions are guarded by has_ flags, so absent values are never read back as
        // the origin.
        if (this.arenaOrigin != null) {
            output.putBoolean("has_arena_origin", true);
            output.putInt("arena_x", this.arenaOrigin.getX());
            output.putInt("arena_y", this.arenaOrigin.getY());
            output.putInt("arena_z", this.arenaOrigin.getZ());
        }
        if (this.arenaFacing != null) {
            output.putString("arena_facing", this.arenaFacing.getName());
        }
        output.putBoolean("finale_active", this.finaleActive);
        output.putInt("finale_ticks", this.finaleTicks);
        if (this.finaleStonePos != null) {
            output.putBoolean("has_finale_stone", true);
            output.putInt("finale_stone_x", this.finaleStonePos.getX());
            output.putInt("finale_stone_y", this.finaleStonePos.getY());
            output.putInt("finale_stone_z", this.finaleStonePos.getZ());
        }
        if (this.finaleStart != null) {
            output.putBoolean("has_finale_start", true);
            output.putDouble("finale_start_x", this.finaleStart.x);
            output.putDouble("finale_start_y", this.finaleStart.y);
            output.putDouble("finale_start_z", this.finaleStart.z);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        if (input.getBooleanOr("has_arena_origin", false)) {
            this.arenaOrigin = new BlockPos(
                    input.getIntOr("arena_x", 0),
                    input.getIntOr("arena_y", 0),
                    input.getIntOr("arena_z", 0)
            );
        }
        // A missing facing name leaves arenaFacing null, which makes a resumed finale end at once.
        this.arenaFacing = Direction.byName(input.getStringOr("arena_facing", ""));
        this.finaleActive = input.getBooleanOr("finale_active", false);
        this.finaleTicks = input.getIntOr("finale_ticks", 0);
        if (input.getBooleanOr("has_finale_stone", false)) {
            this.finaleStonePos = new BlockPos(
                    input.getIntOr("finale_stone_x", 0),
                    input.getIntOr("finale_stone_y", 0),
                    input.getIntOr("finale_stone_z", 0)
            );
        }
        // Falls back to the current coordinates for any missing component of the start position.
        if (input.getBooleanOr("has_finale_start", false)) {
            this.finaleStart = new Vec3(
                    input.getDoubleOr("finale_start_x", this.getX()),
                    input.getDoubleOr("finale_start_y", this.getY()),
                    input.getDoubleOr("finale_start_z", this.getZ())
            );
        }
        // Reapplies the frozen, invulnerable state of a finale in progress. Health is kept at
        // least 1 so the boss does not count as dead before finishFinale runs.
        if (this.finaleActive) {
            this.setHealth(Math.max(1.0F, this.getHealth()));
            this.setInvulnerable(true);
            this.setNoAi(true);
            this.setNoGravity(true);
            this.noPhysics = true;
            this.bossEvent.setProgress(0.0F);
        }
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        this.bossEvent.setName(this.getDisplayName());
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.VINDICATOR_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.VINDICATOR_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.VINDICATOR_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState blockState) {
        this.playSound(SoundEvents.NETHERITE_BLOCK_STEP, 0.25F, 0.72F);
    }
}
