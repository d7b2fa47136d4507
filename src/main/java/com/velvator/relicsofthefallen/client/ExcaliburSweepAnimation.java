package com.velvator.relicsofthefallen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * Client-side 14-tick timer for the Excalibur sweep, held in one static counter shared by the tick
 * handler, the key handler and the hand transform. start resets the counter, tick counts it down
 * to zero, and apply turns the elapsed fraction into an offset and rotations mirrored for the left
 * arm.
 */
public final class ExcaliburSweepAnimation {
	private static final int DURATION_TICKS = 14;

	private static int ticksRemaining;

	private ExcaliburSweepAnimation() {
	}

	public static boolean isPlaying() {
		return ticksRemaining > 0;
	}

	public static void start() {
		ticksRemaining = DURATION_TICKS;
	}

	public static void tick() {
		if (ticksRemaining > 0) {
			ticksRemaining--;
		}
	}

	public static void apply(
			final PoseStack poseStack,
			final HumanoidArm arm,
			final float partialTick) {
		if (!isPlaying()) {
			return;
		}

		// Adding partialTick smooths frames between ticks: with 7 ticks left and partialTick 0.5,
		// progress is (14 - 7 + 0.5) / 14 ≈ 0.54.
		var progress = Mth.clamp((DURATION_TICKS - ticksRemaining + partialTick) / DURATION_TICKS, 0.0F, 1.0F);
		// The +0.1 shift makes windup about 0.43 already at progress 0 and complete by 0.12; cut
		// runs over 0.14–0.62 and recover over 0.72–1.
		var windup = smooth((progress + 0.1F) / 0.22F);
		var cut = smooth((progress - 0.14F) / 0.48F);
		var recover = smooth((progress - 0.72F) / 0.28F);
		var sign = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;

		// Chaining three lerps lets each phase start from wherever the previous phase left the
		// value, so the cut pose holds between 0.62 and 0.72.
		var swing = Mth.lerp(windup, 0.0F, -0.82F);
		swing = Mth.lerp(cut, swing, 0.62F);
		swing = Mth.lerp(recover, swing, 0.0F);

		var lift = Mth.lerp(windup, 0.0F, 0.10F);
		lift = Mth.lerp(cut, lift, -0.04F);
		lift = Mth.lerp(recover, lift, 0.0F);

		var thrust = Mth.lerp(windup, 0.0F, 0.12F);
		thrust = Mth.lerp(cut, thrust, -0.78F);
		thrust = Mth.lerp(recover, thrust, 0.0F);

		poseStack.translate(swing * sign, lift, thrust);

		var yaw = Mth.lerp(windup, 0.0F, -42.0F);
		yaw = Mth.lerp(cut, yaw, 46.0F);
		yaw = Mth.lerp(recover, yaw, 0.0F);

		var roll = Mth.lerp(windup, 0.0F, 66.0F);
		roll = Mth.lerp(cut, roll, 78.0F);
		roll = Mth.lerp(recover, roll, 0.0F);

		var pitch = Mth.lerp(windup, 0.0F, -8.0F);
		pitch = Mth.lerp(cut, pitch, 4.0F);
		pitch = Mth.lerp(recover, pitch, 0.0F);

		poseStack.mulPose(Axis.YP.rotationDegrees(yaw * sign));
		poseStack.mulPose(Axis.ZP.rotationDegrees(roll * sign));
		poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
	}

	private static float smooth(final float value) {
		var clamped = Mth.clamp(value, 0.0F, 1.0F);
		return clamped * clamped * (3.0F - 2.0F * clamped);
	}
}
