/*
 * Swaps the game's music for the hall track while the player stands inside a hall laid out around
 * a nearby arena controller block. A counter advances each client tick, and every tenth tick a
 * scan of loaded chunks around the player sets the desired state. Each tick then fades the music
 * volume out, flips the selected track once the volume reaches zero, and fades back in. The
 * music-selection handler reads the selected flag to keep the hall track chosen. All static state
 * is reset when the level or player is gone, or on logout.
 */
package com.velvator.relicsofthefallen.client;

import com.velvator.relicsofthefallen.content.arena.ArenaControllerBlock;
import com.velvator.relicsofthefallen.content.arena.ArenaControllerBlockEntity;
import com.velvator.relicsofthefallen.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;

@EventBusSubscriber(modid = "relicsofthefallen", value = Dist.CLIENT)
public final class HallMusicController {
    private static final int SCAN_INTERVAL = 10;
    /**
     * The scan covers an 11 by 11 square of chunks around the player's chunk, 121 in all, and
     * skips any chunk that is not loaded.
     */
    private static final int CONTROLLER_CHUNK_RADIUS = 5;
    /**
     * The gain drops by 1/40 = 0.025 per tick, so a full fade out takes 40 ticks. A fade in rises
     * by 0.02 per tick over 50 ticks.
     */
    private static final int FADE_OUT_TICKS = 40;
    private static final int FADE_IN_TICKS = 50;

    /**
     * Zero minimum and maximum delay, with the replace-current-music flag set.
     */
    private static final Music HALL_MUSIC = new Music(ModSounds.FALLEN_KING_HALL_MUSIC, 0, 0, true);

    private static int scanTicker;
    /**
     * The last scan result. It differs from hallMusicSelected only while a fade out is in
     * progress.
     */
    private static boolean targetInsideHall;
    private static boolean hallMusicSelected;
    /**
     * Linear gain from 0 to 1, where 1 means the user's full music volume.
     */
    private static float transitionGain = 1.0F;

    private HallMusicController() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            resetTransition(minecraft);
            return;
        }

        // Because of the pre-increment, the first scan after a reset happens on the tenth tick.
        if (++scanTicker >= SCAN_INTERVAL) {
            scanTicker = 0;
            targetInsideHall = findNearbyHall(minecraft);
        }
        tickTransition(minecraft);
    }

    /**
     * At the lowest priority this handler runs after the others, so its override is the one that
     * stands.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void selectHallMusic(SelectMusicEvent event) {
        if (hallMusicSelected) event.overrideMusic(HALL_MUSIC);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        hardReset(Minecraft.getInstance());
    }

    // Fades the current track out, swaps the selection at silence, then fades back in.
    private static void tickTransition(Minecraft minecraft) {
        // If the scan flips back before the volume reaches silence, this branch stops running and
        // the else branch fades in from the current gain.
        if (targetInsideHall != hallMusicSelected) {
            transitionGain = Math.max(0.0F, transitionGain - 1.0F / FADE_OUT_TICKS);
            applyMusicGain(minecraft);
            if (transitionGain <= 0.0F) {
                minecraft.getMusicManager().stopPlaying();
                hallMusicSelected = targetInsideHall;
                // On leaving the hall, nothing is started here, and selectHallMusic stops
                // overriding.
                if (hallMusicSelected) minecraft.getMusicManager().startPlaying(HALL_MUSIC);
            }
        } else if (transitionGain < 1.0F) {
            transitionGain = Math.min(1.0F, transitionGain + 1.0F / FADE_IN_TICKS);
            applyMusicGain(minecraft);
        }
    }

    private static void applyMusicGain(Minecraft minecraft) {
        // Smoothstep easing of the linear gain.
        float smoothGain = transitionGain * transitionGain * (3.0F - 2.0F * transitionGain);
        // For example, a gain of 0.25 gives 0.0625 * 2.5 = 0.156 of the user's music volume, and a
        // gain of 0.5 gives exactly half.
        minecraft.getSoundManager().updateCategoryVolume(SoundSource.MUSIC, minecraft.getMusicVolume() * smoothGain);
    }

    private static void resetTransition(Minecraft minecraft) {
        // When nothing hall-related is active, the cheap path only makes sure the hall track is
        // stopped and leaves the category volume untouched.
        if (hallMusicSelected || targetInsideHall || transitionGain < 1.0F) hardReset(minecraft);
        else minecraft.getMusicManager().stopPlaying(HALL_MUSIC);
    }

    private static void hardReset(Minecraft minecraft) {
        minecraft.getMusicManager().stopPlaying(HALL_MUSIC);
        hallMusicSelected = targetInsideHall = false;
        transitionGain = 1.0F;
        scanTicker = 0;
        // Restores the category to the user's own music volume, which undoes any partial fade.
        minecraft.getSoundManager().updateCategoryVolume(SoundSource.MUSIC, minecraft.getMusicVolume());
    }

    private static boolean findNearbyHall(Minecraft minecraft) {
        if (minecraft.level == null || minecraft.player == null) return false;
        ChunkPos playerChunk = minecraft.player.chunkPosition();
        for (int chunkX = playerChunk.x() - CONTROLLER_CHUNK_RADIUS; chunkX <= playerChunk.x() + CONTROLLER_CHUNK_RADIUS; chunkX++) {
            for (int chunkZ = playerChunk.z() - CONTROLLER_CHUNK_RADIUS; chunkZ <= playerChunk.z() + CONTROLLER_CHUNK_RADIUS; chunkZ++) {
                if (!minecraft.level.hasChunk(chunkX, chunkZ)) continue;
                for (BlockEntity blockEntity : minecraft.level.getChunk(chunkX, chunkZ).getBlockEntities().values()) {
                    // Returns on the first controller whose hall contains the player.
                    if (blockEntity instanceof ArenaControllerBlockEntity controller && isInsideHall(minecraft.player, controller.getBlockPos(), controller.getBlockState())) return true;
                }
            }
        }
        return false;
    }

    // The hall is three stacked rectangles measured in the controller's facing frame.
    private static boolean isInsideHall(Player player, BlockPos controllerPos, BlockState controllerState) {
        double relativeY = player.getY() - controllerPos.getY();
        // The vertical band runs from 3 below to 15 above the controller's Y, whatever the facing.
        if (relativeY < -3.0 || relativeY > 15.0 || !controllerState.hasProperty(ArenaControllerBlock.FACING)) return false;

        Direction facing = controllerState.getValue(ArenaControllerBlock.FACING);
        Direction right = facing.getClockWise();
        double relativeX = player.getX() - (controllerPos.getX() + 0.5);
        double relativeZ = player.getZ() - (controllerPos.getZ() + 0.5);
        // Projects the offset from the block centre onto the facing axis and its clockwise side.
        // For example, facing north, a player 10 blocks south gets a forward of -10 and a lateral
        // equal to their eastward offset.
        double forward = relativeX * facing.getStepX() + relativeZ * facing.getStepZ();
        double lateral = relativeX * right.getStepX() + relativeZ * right.getStepZ();
        // The three boxes extend toward negative forward, away from the facing direction. Their
        // half-widths narrow from 11.5 to 8.5 to 7.5, and neighbouring boxes overlap by half a
        // block at each seam.
        return inRegion(lateral, forward, 11.5, -22.5, 8.5)
                || inRegion(lateral, forward, 8.5, -39.5, -22.0)
                || inRegion(lateral, forward, 7.5, -55.0, -39.0);
    }

    private static boolean inRegion(double lateral, double forward, double halfWidth, double minimumForward, double maximumForward) {
        // The bounds are inclusive on every side.
        return Math.abs(lateral) <= halfWidth && forward >= minimumForward && forward <= maximumForward;
    }
}
