/*
 * Registers the same hall structure data provider for both server and client data gathering, so
 * either run writes its output into the generator's pack output.
 */
package com.velvator.relicsofthefallen.data;

import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class ModDataGenerators {
	private ModDataGenerators() {
	}

	public static void gatherServerData(GatherDataEvent.Server event) {
		event.addProvider(new FallenKingHallStructureProvider(event.getGenerator().getPackOutput()));
	}

	public static void gatherClientData(GatherDataEvent.Client event) {
		event.addProvider(new FallenKingHallStructureProvider(event.getGenerator().getPackOutput()));
	}
}
