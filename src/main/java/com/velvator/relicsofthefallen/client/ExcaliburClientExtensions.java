package com.velvator.relicsofthefallen.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Replaces the first-person hand transform for Excalibur only while the sweep animation plays;
 * otherwise it returns false so the default transform applies. While playing, it places the item
 * at a fixed offset mirrored for the left arm and lowered by equip progress, then adds the sweep
 * pose.
 */
public final class ExcaliburClientExtensions implements IClientItemExtensions {
	@Override
	public boolean applyForgeHandTransform(
			final PoseStack poseStack,
			final LocalPlayer player,
			final HumanoidArm arm,
			final ItemStack itemInHand,
			final float partialTick,
			final float equipProcess,
			final float swingProcess) {
		if (!ExcaliburSweepAnimation.isPlaying()) {
			return false;
		}

		final var sign = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
		poseStack.translate(0.56F * sign, -0.52F + equipProcess * -0.60F, -0.72F);
		ExcaliburSweepAnimation.apply(poseStack, arm, partialTick);
		return true;
	}
}
