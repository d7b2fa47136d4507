package com.velvator.relicsofthefallen.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

/**
 * Render state that adds an item render state and a yaw angle to the base entity render fields.
 */
public final class EmbeddedExcaliburRenderState extends EntityRenderState {
	public final ItemStackRenderState item = new ItemStackRenderState();
	public float yRot;
}
