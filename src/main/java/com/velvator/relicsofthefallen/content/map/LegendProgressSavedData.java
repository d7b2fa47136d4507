/*
 * Server-wide record of which legends each player has discovered, saved through the server's data
 * storage. Keys are UUID strings and values are lists of legend ids. markDiscovered adds an id
 * only once and marks the data dirty, and discoveredBy hands out a copy as a set.
 */
package com.velvator.relicsofthefallen.content.map;

import com.mojang.serialization.Codec;
import com.velvator.relicsofthefallen.RelicsOfTheFallen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class LegendProgressSavedData extends SavedData {
    private static final Codec<Map<String, List<Identifier>>> DISCOVERED_CODEC =
            Codec.unboundedMap(Codec.STRING, Identifier.CODEC.listOf());

    public static final Codec<LegendProgressSavedData> CODEC = DISCOVERED_CODEC.xmap(
            LegendProgressSavedData::new,
            savedData -> savedData.discoveredByPlayer
    );

    public static final SavedDataType<LegendProgressSavedData> TYPE = new SavedDataType<>(
            RelicsOfTheFallen.id("legend_progress"),
            LegendProgressSavedData::new,
            CODEC
    );

    private final Map<String, List<Identifier>> discoveredByPlayer = new HashMap<>();

    public LegendProgressSavedData() {
    }

    /**
     * Copies each decoded list into an ArrayList so that markDiscovered can append to it later.
     */
    private LegendProgressSavedData(Map<String, List<Identifier>> discoveredByPlayer) {
        discoveredByPlayer.forEach((playerId, legends) -> this.discoveredByPlayer.put(playerId, new ArrayList<>(legends)));
    }

    public static LegendProgressSavedData get(ServerLevel level) {
        // Uses the server's storage rather than the level's, so every level passed in shares one
        // instance.
        return level.getServer().getDataStorage().computeIfAbsent(TYPE);
    }

    public Set<Identifier> discoveredBy(UUID playerId) {
        // Returns a copy, so changing the set leaves stored progress untouched. An unknown player
        // gets an empty set.
        return new HashSet<>(discoveredByPlayer.getOrDefault(playerId.toString(), List.of()));
    }

    public void markDiscovered(UUID playerId, Legend legend) {
        List<Identifier> discovered = discoveredByPlayer.computeIfAbsent(playerId.toString(), ignored -> new ArrayList<>());
        // setDirty is called only when a new id was added, so repeat reveals do not trigger a
        // save.
        if (!discovered.contains(legend.id())) {
            discovered.add(legend.id());
            setDirty();
        }
    }
}
