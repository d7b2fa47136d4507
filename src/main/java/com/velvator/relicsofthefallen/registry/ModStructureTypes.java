/*
 * Registers the dry land jigsaw structure type so structure data can name it and be decoded with
 * its codec; register must be called with the mod event bus.
 */
package com.velvator.relicsofthefallen.registry;

import com.velvator.relicsofthefallen.worldgen.DryLandJigsawStructure;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModStructureTypes {
	private static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
			DeferredRegister.create(BuiltInRegistries.STRUCTURE_TYPE, "relicsofthefallen");

	public static final DeferredHolder<StructureType<?>, StructureType<DryLandJigsawStructure>> DRY_LAND_JIGSAW =
			STRUCTURE_TYPES.register(
					"dry_land_jigsaw",
					() -> () -> DryLandJigsawStructure.CODEC
			);

	private ModStructureTypes() {
	}

	public static void register(IEventBus modEventBus) {
		STRUCTURE_TYPES.register(modEventBus);
	}
}
