/*
 * A map that starts blank and, when used or first held in a hand in the Overworld, finds the
 * nearest Fallen King hall and becomes a locked map centred on it. Both use and inventoryTick go
 * through revealNearest, which searches for the structure and then has reveal write the map data,
 * the target component, the decoration and the player's legend progress. Once a map id is on the
 * stack, both entry points step aside. The automatic attempt sets a flag before searching, so it
 * runs at most once per stack.
 */
package com.velvator.relicsofthefallen.content.map;

import com.velvator.relicsofthefallen.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jspecify.annotations.Nullable;

public final class AncientMapItem extends MapItem {
    /**
     * Passed as the structure search radius in chunks.
     */
    private static final int SEARCH_RADIUS_IN_CHUNKS = 96;
    /**
     * Zoom 2 means each map pixel covers 4 blocks, so the 128-pixel map spans 512 blocks.
     */
    private static final byte MAP_ZOOM = 2;

    public AncientMapItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A map that is already revealed passes, leaving the normal item handling to proceed.
        if (stack.has(DataComponents.MAP_ID)) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            if (!serverLevel.dimension().equals(Level.OVERWORLD)) {
                player.sendSystemMessage(Component.translatable("message.relicsofthefallen.ancient_map.overworld_only"));
                return InteractionResult.FAIL;
            }
            return revealNearest(serverLevel, player, stack, true)
                    ? InteractionResult.SUCCESS_SERVER
                    : InteractionResult.FAIL;
        }
        // On the client the call returns success without doing any work, and the reveal happens on
        // the server.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, @Nullable EquipmentSlot slot) {
        super.inventoryTick(stack, level, owner, slot);
        // Skips if the map is already revealed, was already tried, has no server player holding
        // it, is outside a hand slot, or is outside the Overworld.
        if (stack.has(DataComponents.MAP_ID)
                || stack.getOrDefault(ModDataComponents.ANCIENT_MAP_AUTO_REVEAL_ATTEMPTED.get(), false)
                || !(owner instanceof ServerPlayer player)
                || slot == null
                || slot.getType() != EquipmentSlot.Type.HAND
                || !level.dimension().equals(Level.OVERWORLD)) {
            return;
        }
        // The flag is set before searching, so a failed search is not retried on later ticks.
        stack.set(ModDataComponents.ANCIENT_MAP_AUTO_REVEAL_ATTEMPTED.get(), true);
        // Automatic attempts fail silently, while a manual use reports the failure.
        revealNearest(level, player, stack, false);
    }

    private boolean revealNearest(ServerLevel level, Player player, ItemStack stack, boolean notifyFailure) {
        // The Fallen King is always chosen here.
        Legend legend = Legend.FALLEN_KING;
        // The final false lets already-explored structures be returned.
        BlockPos target = level.findNearestMapStructure(legend.destination(), player.blockPosition(), SEARCH_RADIUS_IN_CHUNKS, false);
        if (target == null) {
            if (notifyFailure) {
                player.sendSystemMessage(Component.translatable("message.relicsofthefallen.ancient_map.no_destination"));
            }
            return false;
        }

        reveal(level, player, stack, target, legend, LegendProgressSavedData.get(level));
        return true;
    }

    private void reveal(ServerLevel level, Player player, ItemStack stack, BlockPos target,
                        Legend legend, LegendProgressSavedData progress) {
        // The map is centred on the target, with position tracking and unlimited tracking turned
        // on.
        MapItemSavedData mapData = MapItemSavedData.createFresh(
                target.getX(), target.getZ(), MAP_ZOOM,
                true, true, level.dimension());
        MapId mapId = level.getFreeMapId();
        level.setMapData(mapId, mapData);
        stack.set(DataComponents.MAP_ID, mapId);
        // The id must be on the stack before this call, because the biome preview is drawn into
        // the stack's map data.
        MapItem.renderBiomePreviewMap(level, stack);

        // Re-reads the rendered data and stores a locked copy under the same id, so the previewed
        // colours are frozen. setDirty makes sure the copy is saved.
        MapItemSavedData lockedMapData = MapItem.getSavedData(mapId, level).locked();
        lockedMapData.setDirty();
        level.setMapData(mapId, lockedMapData);

        stack.set(ModDataComponents.ANCIENT_MAP_TARGET.get(), new AncientMapTarget(
                legend.id(), level.dimension().identifier(), target));
        // The legend id path serves as the decoration key on the stack.
        MapItemSavedData.addTargetDecoration(stack, target, legend.id().getPath(), legend.decoration());
        // Called on every reveal, and markDiscovered ignores a legend the player already has.
        progress.markDiscovered(player.getUUID(), legend);
        player.awardStat(Stats.ITEM_USED.get(this));
        level.playSound(null, player, SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, player.getSoundSource(), 1.0F, 0.85F);
        Component revealed = Component.translatable("message.relicsofthefallen.ancient_map.revealed", Component.translatable(legend.translationKey()));
        // Server players see the message on the action bar as an overlay, while other players get
        // a chat message.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(revealed, true);
        } else {
            player.sendSystemMessage(revealed);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        AncientMapTarget target = stack.get(ModDataComponents.ANCIENT_MAP_TARGET.get());
        if (target == null) {
            tooltip.accept(Component.translatable("tooltip.relicsofthefallen.ancient_map.dormant")
                    .withStyle(ChatFormatting.GRAY));
            tooltip.accept(Component.translatable("tooltip.relicsofthefallen.ancient_map.use")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        // A stored id that matches no Legend constant shows the generic unknown line.
        Legend.byId(target.legend()).ifPresentOrElse(legend -> tooltip.accept(
                        Component.translatable("tooltip.relicsofthefallen.ancient_map.destination",
                                        Component.translatable(legend.translationKey()).withStyle(ChatFormatting.GOLD))
                                .withStyle(ChatFormatting.GRAY)),
                () -> tooltip.accept(Component.translatable("tooltip.relicsofthefallen.ancient_map.unknown")
                        .withStyle(ChatFormatting.GRAY)));
        // Raw coordinates appear only in advanced tooltips.
        if (flag.isAdvanced()) {
            tooltip.accept(Component.literal(target.position().getX() + ", "
                            + target.position().getY() + ", "
                            + target.position().getZ())
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The map glints whenever a target is set.
        return stack.has(ModDataComponents.ANCIENT_MAP_TARGET.get()) || super.isFoil(stack);
    }
}
