/*
 * Registers three blocks: an arena controller that cannot be mined or blown up, and two royal wall
 * banner variants that differ only in map color and strength; register attaches them to the mod
 * event bus.
 */
package com.velvator.relicsofthefallen.registry;

import com.velvator.relicsofthefallen.content.arena.ArenaControllerBlock;
import com.velvator.relicsofthefallen.content.decor.RoyalWallBannerBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
	private static final DeferredRegister.Blocks BLOCKS =
			DeferredRegister.createBlocks("relicsofthefallen");

	public static final DeferredBlock<ArenaControllerBlock> ARENA_CONTROLLER = BLOCKS.registerBlock(
			"arena_controller",
			ArenaControllerBlock::new,
			properties -> properties
					.mapColor(MapColor.COLOR_BLACK)
					.strength(-1.0F, 3_600_000.0F)
					.sound(SoundType.DEEPSLATE)
					.noLootTable()
	);
	public static final DeferredBlock<RoyalWallBannerBlock> FALLEN_KING_BANNER_PRISTINE = BLOCKS.registerBlock(
			"fallen_king_banner_pristine",
			RoyalWallBannerBlock::new,
			properties -> properties
					.mapColor(MapColor.GOLD)
					.strength(0.4F)
					.sound(SoundType.WOOL)
					.noCollision()
					.noOcclusion()
					.noLootTable()
	);
	public static final DeferredBlock<RoyalWallBannerBlock> FALLEN_KING_BANNER_RUINED = BLOCKS.registerBlock(
			"fallen_king_banner_ruined",
			RoyalWallBannerBlock::new,
			properties -> properties
					.mapColor(MapColor.COLOR_BROWN)
					.strength(0.25F)
					.sound(SoundType.WOOL)
					.noCollision()
					.noOcclusion()
					.noLootTable()
	);

	private ModBlocks() {
	}

	public static void register(IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
	}
}
