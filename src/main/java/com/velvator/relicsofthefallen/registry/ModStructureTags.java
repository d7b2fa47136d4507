/*
 * Declares tag keys for three structure groups in the mod namespace; a key only names a tag, and
 * which structures belong to each one comes from data.
 */
package com.velvator.relicsofthefallen.registry;

import com.velvator.relicsofthefallen.RelicsOfTheFallen;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class ModStructureTags {
	public static final TagKey<Structure> FALLEN_KING_HALLS = create("fallen_king_halls");
	public static final TagKey<Structure> STORMBOUND_SANCTUMS = create("stormbound_sanctums");
	public static final TagKey<Structure> DROWNED_PALACES = create("drowned_palaces");

	private ModStructureTags() {
	}

	/**
	 * Every key is built through this helper, so all of them refer to the structure registry.
	 */
	private static TagKey<Structure> create(String path) {
		return TagKey.create(Registries.STRUCTURE, RelicsOfTheFallen.id(path));
	}
}
