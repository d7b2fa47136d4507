/*
 * Mod entry point that NeoForge constructs with the mod's event bus. The constructor puts the
 * game-test structure validator on the global game bus and the data generation and network
 * registration listeners on the mod bus. It then passes the mod bus to each registry class so that
 * class's entries register. The static id helper builds identifiers in this mod's namespace for
 * other classes.
 */
package com.velvator.relicsofthefallen;

import com.mojang.logging.LogUtils;
import com.velvator.relicsofthefallen.data.ModDataGenerators;
import com.velvator.relicsofthefallen.gametest.StructureGameTestValidator;
import com.velvator.relicsofthefallen.network.ModNetworking;
import com.velvator.relicsofthefallen.registry.ModBlockEntities;
import com.velvator.relicsofthefallen.registry.ModBlocks;
import com.velvator.relicsofthefallen.registry.ModCreativeTabs;
import com.velvator.relicsofthefallen.registry.ModDataComponents;
import com.velvator.relicsofthefallen.registry.ModEntities;
import com.velvator.relicsofthefallen.registry.ModItems;
import com.velvator.relicsofthefallen.registry.ModSounds;
import com.velvator.relicsofthefallen.registry.ModStructurePlacementTypes;
import com.velvator.relicsofthefallen.registry.ModStructureTypes;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(RelicsOfTheFallen.MOD_ID)
public final class RelicsOfTheFallen {
	public static final String MOD_ID = "relicsofthefallen";
	public static final Logger LOGGER = LogUtils.getLogger();

	public RelicsOfTheFallen(final IEventBus modEventBus) {
		// Unlike the three listeners below, this one goes on NeoForge's game event bus rather than
		// the mod bus.
		NeoForge.EVENT_BUS.addListener(StructureGameTestValidator::validate);
		modEventBus.addListener(ModDataGenerators::gatherClientData);
		modEventBus.addListener(ModDataGenerators::gatherServerData);
		modEventBus.addListener(ModNetworking::register);

		ModDataComponents.register(modEventBus);
		ModEntities.register(modEventBus);
		ModSounds.register(modEventBus);
		ModStructurePlacementTypes.register(modEventBus);
		ModStructureTypes.register(modEventBus);
		ModBlocks.register(modEventBus);
		ModBlockEntities.register(modEventBus);
		ModItems.register(modEventBus);
		ModCreativeTabs.register(modEventBus);
	}

	/**
	 * For example, id("textures/entity/fallen_king.png") yields
	 * relicsofthefallen:textures/entity/fallen_king.png.
	 */
	public static Identifier id(final String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
