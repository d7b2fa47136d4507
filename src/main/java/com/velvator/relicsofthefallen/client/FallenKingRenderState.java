/*
 * Carries the boss's current combat animation and its tick count alongside the standard humanoid
 * render data, starting as no animation.
 */
package com.velvator.relicsofthefallen.client;

import com.velvator.relicsofthefallen.content.boss.FallenKingAnimation;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public final class FallenKingRenderState extends HumanoidRenderState {
    public FallenKingAnimation combatAnimation = FallenKingAnimation.NONE;
    public float combatAnimationTick;
}
