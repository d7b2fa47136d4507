package com.velvator.relicsofthefallen.client;

import com.velvator.relicsofthefallen.RelicsOfTheFallen;
import com.velvator.relicsofthefallen.content.boss.FallenKingBoss;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Draws the fallen king boss with the humanoid renderer, a model built from the vanilla player
 * layer, a fixed texture and a 0.62 shadow radius. On each frame, extractRenderState copies the
 * entity's current combat animation into the custom state, along with its animation tick at the
 * given partial tick. The model reads that state when posing limbs and the held item.
 */
public final class FallenKingBossRenderer extends HumanoidMobRenderer<FallenKingBoss, FallenKingRenderState, FallenKingModel> {
	private static final Identifier TEXTURE = RelicsOfTheFallen.id("textures/entity/fallen_king.png");

	public FallenKingBossRenderer(final EntityRendererProvider.Context context) {
		super(context, new FallenKingModel(context.bakeLayer(ModelLayers.PLAYER)), 0.62F);
	}

	@Override
	public FallenKingRenderState createRenderState() {
		return new FallenKingRenderState();
	}

	@Override
	public void extractRenderState(final FallenKingBoss entity, final FallenKingRenderState state, final float partialTicks) {
		super.extractRenderState(entity, state, partialTicks);
		state.combatAnimation = entity.getCombatAnimation();
		state.combatAnimationTick = entity.getCombatAnimationTick(partialTicks);
	}

	@Override
	public Identifier getTextureLocation(final FallenKingRenderState state) {
		return TEXTURE;
	}
}
