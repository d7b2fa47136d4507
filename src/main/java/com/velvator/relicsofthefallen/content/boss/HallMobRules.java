/*
 * Keeps hostile mobs from spawning inside Fallen King hall structures and stops any living entity
 * from switching its target to the Fallen King or a Fallen Subject. Both spawn hooks reject
 * monsters whose position lies inside a piece of a structure tagged as a Fallen King hall, and
 * both exempt the king and subject. They share one structure lookup. The targeting hook applies
 * everywhere, not only inside halls.
 */
package com.velvator.relicsofthefallen.content.boss;

import com.velvator.relicsofthefallen.registry.ModEntities;
import com.velvator.relicsofthefallen.registry.ModStructureTags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

@EventBusSubscriber(modid = "relicsofthefallen")
public final class HallMobRules {
    private HallMobRules() {
    }

    /**
     * The placement check runs before a mob instance exists, so it filters on the entity type's
     * category and identity rather than on the instance's class.
     */
    @SubscribeEvent
    public static void blockHostilePlacement(MobSpawnEvent.SpawnPlacementCheck event) {
        if (event.getEntityType().getCategory() == MobCategory.MONSTER
                && event.getEntityType() != ModEntities.FALLEN_KING.get()
                && event.getEntityType() != ModEntities.FALLEN_SUBJECT.get()
                && isInsideFallenKingHall(event.getLevel(), event.getPos())) {
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
        }
    }

    /**
     * The position check sees the constructed entity, so it tests the entity's class and uses the
     * entity's own block position.
     */
    @SubscribeEvent
    public static void blockHostilePosition(MobSpawnEvent.PositionCheck event) {
        if (event.getEntity() instanceof Monster
                && !(event.getEntity() instanceof FallenKingBoss)
                && !(event.getEntity() instanceof FallenSubject)
                && isInsideFallenKingHall(event.getLevel(), event.getEntity().blockPosition())) {
            event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
        }
    }

    @SubscribeEvent
    public static void protectBossFromTargeting(LivingChangeTargetEvent event) {
        // Setting the incoming target to null cancels any retarget onto either type, in any
        // location.
        if (event.getNewAboutToBeSetTarget() instanceof FallenKingBoss
                || event.getNewAboutToBeSetTarget() instanceof FallenSubject) {
            event.setNewAboutToBeSetTarget(null);
        }
    }

    /**
     * The lookup tests the structure's individual pieces, so a position in a gap between pieces
     * does not count as inside a hall.
     */
    private static boolean isInsideFallenKingHall(ServerLevelAccessor level, BlockPos pos) {
        return level.getLevel().structureManager()
                .getStructureWithPieceAt(pos, ModStructureTags.FALLEN_KING_HALLS)
                .isValid();
    }
}
