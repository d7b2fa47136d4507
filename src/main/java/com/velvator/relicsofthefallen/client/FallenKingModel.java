package com.velvator.relicsofthefallen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velvator.relicsofthefallen.content.boss.FallenKingAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * Poses the boss's humanoid parts each frame from the combat animation in the render state.
 * setupAnim lets the base humanoid pose compute first, then turns the animation tick into 0–1
 * progress and overlays one pose method per animation. Most pose methods blend from the base pose
 * toward target angles in overlapping smoothstep phases; dash and leap set fixed angles, and slam
 * eases from a fixed impact pose. translateToHand adds extra rotation to the right-hand item
 * during dash and ground stab.
 */
public final class FallenKingModel extends HumanoidModel<FallenKingRenderState> {
    /**
     * Y and Z of the held item's offset from the hand pivot, fed through the ground-stab pitch and
     * tilt to find the compensating translation.
     */
    private static final float EXCALIBUR_THIRD_PERSON_Y = 0.25F;
    private static final float EXCALIBUR_THIRD_PERSON_Z = 0.03125F;
    private static final float GROUND_STAB_GRIP_FORWARD = 0.5625F;
    /**
     * Degrees of X pitch and Z tilt given to the held blade at full ground-stab amount.
     */
    private static final float GROUND_STAB_BLADE_PITCH = 165F;
    private static final float GROUND_STAB_OUTWARD_TILT = -10F;

    public FallenKingModel(final ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(final FallenKingRenderState state) {
        // This is called first so the walking and looking pose is in place, since the blends below
        // start from those angles.
        super.setupAnim(state);

        var animation = state.combatAnimation;
        // Duration is floored at 1 so a zero-length animation cannot divide by zero; tick 10 of a
        // 20-tick animation gives progress 0.5.
        var duration = Math.max(1.0F, animation.duration());
        var progress = Mth.clamp(state.combatAnimationTick / duration, 0.0F, 1.0F);

        switch (animation) {
            case SLASH -> poseSlash(progress);
            case CRESCENT_SLASH -> poseCrescentSlash(progress);
            case GROUND_STAB -> poseGroundStab(progress);
            case DASH_WINDUP -> poseDashWindup(progress);
            case DASH -> poseDash(progress);
            case LEAP_WINDUP -> poseLeapWindup(progress);
            case LEAP -> poseLeap(progress);
            case SLAM -> poseSlam(progress);
            // Animations without a case keep the base pose.
            default -> {
            }
        }
    }

    /**
     * Windup covers 0–0.36, strike 0.36–0.64 and recover 0.68–1, with each blend starting from the
     * last. At progress 0.5, windup is 1 and strike is 0.5, so body.yRot sits halfway from -0.48
     * to 0.58, which is 0.05.
     */
    private void poseSlash(final float progress) {
        var windup = smooth(progress / 0.36F);
        var strike = smooth((progress - 0.36F) / 0.28F);
        var recover = smooth((progress - 0.68F) / 0.32F);

        body.yRot = blend(body.yRot, -0.48F, windup);
        body.yRot = blend(body.yRot, 0.58F, strike);
        body.yRot = blend(body.yRot, 0.0F, recover);
        body.xRot = blend(body.xRot, 0.16F, windup);

        rightArm.xRot = blend(rightArm.xRot, -2.35F, windup);
        rightArm.yRot = blend(rightArm.yRot, -0.82F, windup);
        rightArm.zRot = blend(rightArm.zRot, 0.34F, windup);
        rightArm.xRot = blend(rightArm.xRot, -0.28F, strike);
        rightArm.yRot = blend(rightArm.yRot, 0.82F, strike);
        rightArm.zRot = blend(rightArm.zRot, -0.26F, strike);
        rightArm.xRot = blend(rightArm.xRot, 0.0F, recover);
        rightArm.yRot = blend(rightArm.yRot, 0.0F, recover);
        rightArm.zRot = blend(rightArm.zRot, 0.0F, recover);

        // The left arm has no strike step, so it keeps its windup angles until recover.
        leftArm.xRot = blend(leftArm.xRot, -0.72F, windup);
        leftArm.yRot = blend(leftArm.yRot, 0.34F, windup);
        leftArm.xRot = blend(leftArm.xRot, 0.0F, recover);
        leftArm.yRot = blend(leftArm.yRot, 0.0F, recover);
    }

    /**
     * This uses the same three-phase chain as the slash, with a shorter, later strike (0.34–0.56)
     * and a wider swing; the legs move only during strike.
     */
    private void poseCrescentSlash(final float progress) {
        var windup = smooth(progress / 0.34F);
        var strike = smooth((progress - 0.34F) / 0.22F);
        var recover = smooth((progress - 0.64F) / 0.36F);

        body.yRot = blend(body.yRot, -0.72F, windup);
        body.yRot = blend(body.yRot, 0.82F, strike);
        body.yRot = blend(body.yRot, 0.0F, recover);
        body.xRot = blend(body.xRot, 0.14F, windup);
        body.xRot = blend(body.xRot, 0.34F, strike);
        body.xRot = blend(body.xRot, 0.0F, recover);

        rightArm.xRot = blend(rightArm.xRot, -1.48F, windup);
        rightArm.yRot = blend(rightArm.yRot, -1.18F, windup);
        rightArm.zRot = blend(rightArm.zRot, 0.52F, windup);
        rightArm.xRot = blend(rightArm.xRot, 0.28F, strike);
        rightArm.yRot = blend(rightArm.yRot, 1.28F, strike);
        rightArm.zRot = blend(rightArm.zRot, -0.64F, strike);
        rightArm.xRot = blend(rightArm.xRot, 0.0F, recover);
        rightArm.yRot = blend(rightArm.yRot, 0.0F, recover);
        rightArm.zRot = blend(rightArm.zRot, 0.0F, recover);

        leftArm.xRot = blend(leftArm.xRot, -0.78F, windup);
        leftArm.yRot = blend(leftArm.yRot, 0.32F, windup);
        leftArm.xRot = blend(leftArm.xRot, -0.18F, strike);
        leftArm.yRot = blend(leftArm.yRot, -0.48F, strike);
        leftArm.xRot = blend(leftArm.xRot, 0.0F, recover);
        leftArm.yRot = blend(leftArm.yRot, 0.0F, recover);

        rightLeg.xRot = blend(rightLeg.xRot, 0.34F, strike);
        leftLeg.xRot = blend(leftLeg.xRot, -0.28F, strike);
        rightLeg.xRot = blend(rightLeg.xRot, 0.0F, recover);
        leftLeg.xRot = blend(leftLeg.xRot, 0.0F, recover);
    }

    /**
     * pose is one arm weight that rises over the first 16% and falls over the last 20%. crouch
     * rises over 0.46–0.54 and falls over 0.70–0.86. At progress 0.5, pose is 1 and crouch is 0.5.
     */
    private void poseGroundStab(final float progress) {
        var extend = smooth(progress / 0.16F);
        var recover = smooth((progress - 0.80F) / 0.20F);
        var pose = extend * (1.0F - recover);
        var crouch = smooth((progress - 0.46F) / 0.08F) * (1.0F - smooth((progress - 0.70F) / 0.16F));

        rightArm.x = blend(rightArm.x, -1.8F, pose);
        leftArm.x = blend(leftArm.x, 1.8F, pose);
        rightArm.xRot = blend(rightArm.xRot, -Mth.HALF_PI, pose);
        rightArm.yRot = blend(rightArm.yRot, -0.1F, pose);
        rightArm.zRot = blend(rightArm.zRot, 0.0F, pose);
        leftArm.xRot = blend(leftArm.xRot, -Mth.HALF_PI, pose);
        leftArm.yRot = blend(leftArm.yRot, 0.1F, pose);
        leftArm.zRot = blend(leftArm.zRot, 0.0F, pose);

        body.xRot = blend(body.xRot, 0.22F, crouch);
        head.xRot = blend(head.xRot, -0.12F, crouch);
        // Model Y points down, so these lower the torso by 1 and the arms by 3 units.
        body.y = blend(body.y, 1.0F, crouch);
        rightArm.y = blend(rightArm.y, 3.0F, crouch);
        leftArm.y = blend(leftArm.y, 3.0F, crouch);

        // The legs are first straightened against the walk swing, then bent by the crouch.
        rightLeg.xRot = blend(rightLeg.xRot, 0.0F, pose);
        leftLeg.xRot = blend(leftLeg.xRot, 0.0F, pose);
        rightLeg.xRot = blend(rightLeg.xRot, -0.24F, crouch);
        leftLeg.xRot = blend(leftLeg.xRot, -0.24F, crouch);
    }

    /**
     * One smoothstep over the whole windup carries the base pose into a forward lean.
     */
    private void poseDashWindup(final float progress) {
        var p = smooth(progress);
        body.xRot = blend(body.xRot, 0.52F, p);
        head.xRot = blend(head.xRot, -0.22F, p);
        rightArm.xRot = blend(rightArm.xRot, -1.28F, p);
        rightArm.yRot = blend(rightArm.yRot, -0.38F, p);
        leftArm.xRot = blend(leftArm.xRot, 0.64F, p);
        rightLeg.xRot = blend(rightLeg.xRot, 0.74F, p);
        leftLeg.xRot = blend(leftLeg.xRot, -0.88F, p);
    }

    /**
     * This sets absolute angles and ignores the base pose. pulse rises from 0 to 1 at mid-dash and
     * back, nudging the right arm by up to 0.04 radians.
     */
    private void poseDash(final float progress) {
        var pulse = Mth.sin(progress * Mth.PI);
        body.xRot = 0.68F;
        head.xRot = -0.32F;
        rightArm.xRot = -1.56F + pulse * 0.04F;
        rightArm.yRot = -0.08F;
        rightArm.zRot = 0.02F;
        leftArm.xRot = 0.52F;
        leftArm.yRot = 0.20F;
        leftLeg.xRot = -0.54F;
        leftLeg.yRot = -0.14F;
        rightLeg.xRot = 0.40F;
        rightLeg.yRot = 0.12F;
    }

    private void poseLeapWindup(final float progress) {
        var p = smooth(progress);
        body.xRot = blend(body.xRot, 0.36F, p);
        head.xRot = blend(head.xRot, -0.30F, p);
        rightArm.xRot = blend(rightArm.xRot, -2.55F, p);
        rightArm.yRot = blend(rightArm.yRot, -0.24F, p);
        leftArm.xRot = blend(leftArm.xRot, -1.65F, p);
        leftArm.yRot = blend(leftArm.yRot, 0.34F, p);
        rightLeg.xRot = blend(rightLeg.xRot, 0.92F, p);
        leftLeg.xRot = blend(leftLeg.xRot, 0.92F, p);
    }

    /**
     * These are absolute angles; arc peaks at mid-leap, so body.xRot goes from -0.18 at the ends
     * to 0.04 at the middle.
     */
    private void poseLeap(final float progress) {
        var arc = Mth.sin(progress * Mth.PI);
        body.xRot = -0.18F + arc * 0.22F;
        head.xRot = 0.18F;
        rightArm.xRot = -2.86F;
        rightArm.yRot = -0.18F;
        leftArm.xRot = -2.14F;
        leftArm.yRot = 0.28F;
        rightLeg.xRot = -0.78F + arc * 0.12F;
        leftLeg.xRot = -0.74F + arc * 0.10F;
        rightLeg.yRot = 0.24F;
        leftLeg.yRot = -0.24F;
    }

    /**
     * The pose starts from fixed impact angles and holds them for the first 28%, then eases back
     * to zero by the end. At progress 0.64, recovery is 0.5, so body.xRot is 0.36.
     */
    private void poseSlam(final float progress) {
        var recovery = smooth((progress - 0.28F) / 0.72F);
        body.xRot = blend(0.72F, 0.0F, recovery);
        // Only the head eases back to its base angle instead of to zero.
        head.xRot = blend(-0.46F, head.xRot, recovery);
        rightArm.xRot = blend(-0.12F, 0.0F, recovery);
        rightArm.yRot = blend(0.34F, 0.0F, recovery);
        leftArm.xRot = blend(-0.82F, 0.0F, recovery);
        leftArm.yRot = blend(-0.24F, 0.0F, recovery);
        rightLeg.xRot = blend(0.58F, 0.0F, recovery);
        leftLeg.xRot = blend(0.58F, 0.0F, recovery);
    }

    @Override
    public void translateToHand(
            final FallenKingRenderState state,
            final HumanoidArm arm,
            final PoseStack poseStack) {
        super.translateToHand(state, arm, poseStack);

        // During the dash, the right-hand item is pitched 55 degrees about X.
        if (state.combatAnimation == FallenKingAnimation.DASH && arm == HumanoidArm.RIGHT) {
            poseStack.mulPose(Axis.XP.rotationDegrees(55.0F));
        }

        if (state.combatAnimation == FallenKingAnimation.GROUND_STAB && arm == HumanoidArm.RIGHT) {
            // This works on raw ticks, not progress: raise grows over ticks 2–7, plant grows over
            // ticks 38–47, and amount fades from raise to 0 as plant grows. At tick 40, plant ≈
            // 0.13, so amount ≈ 0.87 and pitch ≈ 144 degrees.
            var raise = smooth((state.combatAnimationTick - 2.0F) / 5.0F);
            var plant = smooth((state.combatAnimationTick - 38.0F) / 9.0F);
            var amount = Mth.lerp(plant, raise, 0.0F);
            var pitch = GROUND_STAB_BLADE_PITCH * amount;
            var outwardTilt = GROUND_STAB_OUTWARD_TILT * amount;
            var pitchRadians = pitch * Mth.DEG_TO_RAD;
            var outwardTiltRadians = outwardTilt * Mth.DEG_TO_RAD;
            var pitchSin = Mth.sin(pitchRadians);
            var pitchCos = Mth.cos(pitchRadians);
            var outwardTiltSin = Mth.sin(outwardTiltRadians);
            var outwardTiltCos = Mth.cos(outwardTiltRadians);
            // Offset so the blade rotates around the held item's position rather than the hand pivot.
            var rotatedX = -EXCALIBUR_THIRD_PERSON_Y * outwardTiltSin;
            var intermediateY = EXCALIBUR_THIRD_PERSON_Y * outwardTiltCos;
            // The offset (0, Y, Z) is turned about Z by the tilt, then about X by the pitch; at
            // amount 0 the rotated offset equals the original and the translation is zero.
            var rotatedY = intermediateY * pitchCos - EXCALIBUR_THIRD_PERSON_Z * pitchSin;
            var rotatedZ = intermediateY * pitchSin + EXCALIBUR_THIRD_PERSON_Z * pitchCos;
            // Shifting by the original minus the rotated offset cancels the move the rotations
            // below would give the item's position.
            poseStack.translate(
                    -rotatedX,
                    EXCALIBUR_THIRD_PERSON_Y - rotatedY + GROUND_STAB_GRIP_FORWARD * amount,
                    EXCALIBUR_THIRD_PERSON_Z - rotatedZ);
            // PoseStack applies these to vertices in reverse order, so the Z tilt acts first and
            // then the X pitch, matching the offset math above.
            poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
            poseStack.mulPose(Axis.ZP.rotationDegrees(outwardTilt));
        }
    }

    /**
     * Smoothstep 3x² − 2x³ on the clamped input: 0 → 0, 0.5 → 0.5 and 1 → 1, with zero slope at
     * both ends.
     */
    private static float smooth(final float value) {
        var clamped = Mth.clamp(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    /**
     * Clamping amount stops phase weights outside 0–1 from overshooting; Mth.lerp takes the weight
     * as its first argument.
     */
    private static float blend(final float from, final float to, final float amount) {
        return Mth.lerp(Mth.clamp(amount, 0.0F, 1.0F), from, to);
    }
}
