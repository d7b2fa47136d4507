/*
 * Client-only handlers, found through the event bus subscriber annotation, that register renderers
 * for three mod entities, the sweep key mapping with its category, and the Excalibur item's
 * hand-transform extension. On every client tick they advance the sweep animation and turn presses
 * of the sweep key into a sweep. A sweep starts the local animation and sends a payload to the
 * server in the same tick.
 */
package com.velvator.relicsofthefallen.client;

import com.velvator.relicsofthefallen.RelicsOfTheFallen;
import com.velvator.relicsofthefallen.network.ExcaliburSweepPayload;
import com.velvator.relicsofthefallen.registry.ModEntities;
import com.velvator.relicsofthefallen.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@EventBusSubscriber(modid = RelicsOfTheFallen.MOD_ID, value = Dist.CLIENT)
public final class ClientModEvents {
	private ClientModEvents() {
	}

	@SubscribeEvent
	public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(ModEntities.FALLEN_KING.get(), FallenKingBossRenderer::new);
		event.registerEntityRenderer(ModEntities.FALLEN_SUBJECT.get(), FallenSubjectRenderer::new);
		event.registerEntityRenderer(ModEntities.EMBEDDED_EXCALIBUR.get(), EmbeddedExcaliburRenderer::new);
	}

	@SubscribeEvent
	public static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
		event.registerCategory(ModKeyMappings.CATEGORY);
		event.register(ModKeyMappings.EXCALIBUR_SWEEP);
	}

	@SubscribeEvent
	public static void registerClientExtensions(final RegisterClientExtensionsEvent event) {
		event.registerItem(new ExcaliburClientExtensions(), ModItems.EXCALIBUR.get());
	}

	@SubscribeEvent
	public static void clientTick(final ClientTickEvent.Post event) {
		// This runs before the early return, so the animation keeps counting down even with a
		// screen open or no player.
		ExcaliburSweepAnimation.tick();

		var mc = Minecraft.getInstance();
		if (mc.player == null || mc.getConnection() == null || mc.screen != null) {
			return;
		}

		// The loop drains every queued click, but start() makes isPlaying true, so at most one
		// sweep starts per tick and any extra clicks are dropped.
		while (ModKeyMappings.EXCALIBUR_SWEEP.consumeClick()) {
			var mainHand = mc.player.getMainHandItem();
			var offHand = mc.player.getOffhandItem();
			// The main hand is checked first, so it wins when both hands hold Excalibur.
			var weapon = mainHand.is(ModItems.EXCALIBUR.get()) ? mainHand : offHand.is(ModItems.EXCALIBUR.get()) ? offHand : null;
			if (weapon != null && !mc.player.getCooldowns().isOnCooldown(weapon) && !ExcaliburSweepAnimation.isPlaying()) {
				ExcaliburSweepAnimation.start();
				ClientPacketDistributor.sendToServer(ExcaliburSweepPayload.INSTANCE);
			}
		}
	}
}
