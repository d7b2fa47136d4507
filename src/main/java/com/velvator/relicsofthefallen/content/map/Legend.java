/*
 * Fixed set of legends, each pairing an id, a translation key, a structure tag to search for and a
 * map decoration. byId resolves stored ids back to constants. shuffledCandidates orders legends so
 * that undiscovered ones come first.
 */
package com.velvator.relicsofthefallen.content.map;

import com.velvator.relicsofthefallen.RelicsOfTheFallen;
import com.velvator.relicsofthefallen.registry.ModStructureTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;

public enum Legend {
    /**
     * Each id is built from the path and matched against stored map targets and saved progress.
     * Changing a path makes existing data resolve to no legend.
     */
    FALLEN_KING("fallen_king", "legend.relicsofthefallen.fallen_king", ModStructureTags.FALLEN_KING_HALLS, MapDecorationTypes.WOODLAND_MANSION),
    STORMBOUND_TITAN("stormbound_titan", "legend.relicsofthefallen.stormbound_titan", ModStructureTags.STORMBOUND_SANCTUMS, MapDecorationTypes.TRIAL_CHAMBERS),
    DROWNED_HERALD("drowned_herald", "legend.relicsofthefallen.drowned_herald", ModStructureTags.DROWNED_PALACES, MapDecorationTypes.OCEAN_MONUMENT);

    private final Identifier id;
    private final String translationKey;
    private final TagKey<Structure> destination;
    private final Holder<MapDecorationType> decoration;

    Legend(String path, String translationKey, TagKey<Structure> destination, Holder<MapDecorationType> decoration) {
        this.id = RelicsOfTheFallen.id(path);
        this.translationKey = translationKey;
        this.destination = destination;
        this.decoration = decoration;
    }

    public Identifier id() {
        return id;
    }

    public String translationKey() {
        return translationKey;
    }

    public TagKey<Structure> destination() {
        return destination;
    }

    public Holder<MapDecorationType> decoration() {
        return decoration;
    }

    public static Optional<Legend> byId(Identifier id) {
        // A linear scan over all constants that returns an empty Optional when none matches.
        return Arrays.stream(values()).filter(value -> value.id.equals(id)).findFirst();
    }

    /**
     * Returns every constant exactly once. Undiscovered legends come first and discovered ones
     * after, each group shuffled. For example, with FALLEN_KING discovered, the result is the
     * other two in random order followed by FALLEN_KING.
     */
    public static List<Legend> shuffledCandidates(Set<Identifier> discovered, RandomSource random) {
        List<Legend> candidates = Arrays.stream(values())
                .filter(value -> !discovered.contains(value.id))
                .collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
        shuffle(candidates, random);

        List<Legend> repeats = Arrays.stream(values())
                .filter(value -> discovered.contains(value.id))
                .collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
        shuffle(repeats, random);
        candidates.addAll(repeats);
        return candidates;
    }

    /**
     * An in-place Fisher–Yates shuffle that walks from the last index down to 1 and swaps with a
     * random index from 0 to the current index, so a seeded source gives a repeatable order.
     */
    private static void shuffle(List<Legend> candidates, RandomSource random) {
        for (int index = candidates.size() - 1; index > 0; index--) {
            int swapWith = random.nextInt(index + 1);
            Legend previous = candidates.set(index, candidates.get(swapWith));
            candidates.set(swapWith, previous);
        }
    }
}
