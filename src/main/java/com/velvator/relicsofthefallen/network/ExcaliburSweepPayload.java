/*
 * Defines a network payload with no fields that asks the server to run the Excalibur ability for
 * the sending player; TYPE names the payload and STREAM_CODEC carries it over the wire.
 */
package com.velvator.relicsofthefallen.network;

import com.velvator.relicsofthefallen.RelicsOfTheFallen;
import com.velvator.relicsofthefallen.content.item.ExcaliburAbility;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ExcaliburSweepPayload() implements CustomPacketPayload {
	public static final ExcaliburSweepPayload INSTANCE = new ExcaliburSweepPayload();
	public static final CustomPacketPayload.Type<ExcaliburSweepPayload> TYPE =
			new CustomPacketPayload.Type<>(RelicsOfTheFallen.id("excalibur_sweep"));
	/**
	 * A unit codec writes zero bytes and always decodes to INSTANCE, since the payload carries no
	 * data.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ExcaliburSweepPayload> STREAM_CODEC =
			StreamCodec.unit(INSTANCE);

	/**
	 * Only a ServerPlayer context runs the ability, so receiving this payload on a client does
	 * nothing.
	 */
	public static void handle(ExcaliburSweepPayload payload, IPayloadContext context) {
		if (context.player() instanceof ServerPlayer player) {
			ExcaliburAbility.tryUse(player);
		}
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
