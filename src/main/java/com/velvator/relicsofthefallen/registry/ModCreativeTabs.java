/*
 * Registers one creative tab that lists the ancient map and Excalibur and uses the map as its
 * icon; items are looked up lazily, so the tab is only built after item registration.
 */
package com.velvator.relicsofthefallen.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
	private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "relicsofthefallen");

	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_TABS.register(
			"main",
			() -> CreativeModeTab.builder()
					.title(Component.translatable("itemGroup.relicsofthefallen.main"))
					.withTabsBefore(CreativeModeTabs.COMBAT)
					.icon(() -> ModItems.ANCIENT_MAP.get().getDefaultInstance())
					.displayItems((parameters, output) -> {
						// Items appear in the tab in the order they are accepted here.
						output.accept(ModItems.ANCIENT_MAP.get());
						output.accept(ModItems.EXCALIBUR.get());
					})
					.build()
	);

	private ModCreativeTabs() {
	}

	public static void register(IEventBus modEventBus) {
		CREATIVE_TABS.register(modEventBus);
	}
}
