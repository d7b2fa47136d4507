/*
 * A stationary entity that cannot be destroyed, shows an Excalibur item stack, and hands a fresh
 * Excalibur to a player who interacts with it on the server before removing itself. It keeps no
 * synced or saved fields, ignores pistons, and can be targeted but not damaged.
 */
package com.velvator.relicsofthefallen.content.boss;

import com.velvator.relicsofthefallen.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class EmbeddedExcaliburEntity extends Entity implements ItemSupplier {
    /**
     * Used only as the displayed stack. The reward in interact is a separate new stack, so this
     * one never leaves the entity.
     */
    private final ItemStack renderedSword = new ItemStack(ModItems.EXCALIBUR.get());

    public EmbeddedExcaliburEntity(EntityType<? extends EmbeddedExcaliburEntity> type, Level level) {
        super(type, level);
        // Turns off block collision for this entity.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    public ItemStack getItem() {
        return renderedSword;
    }

    @Override
    public boolean isPickable() {
        // Lets the crosshair target the entity so interact can be reached. Because isAttackable is
        // false and hurtServer returns false, it cannot be harmed.
        return true;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public PushReaction getPistonPushReaction() {
        return PushReaction.IGNORE;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // The client answers SUCCESS at once, and the reward and removal happen only on the
        // server.
        if (level().isClientSide()) return InteractionResult.SUCCESS;

        // The isRemoved check stops a repeat interaction after discard from granting another
        // sword.
        if (!(level() instanceof ServerLevel level) || isRemoved()) return InteractionResult.CONSUME;

        ItemStack reward = new ItemStack(ModItems.EXCALIBUR.get());
        // If the inventory cannot take the sword, it is dropped at the player instead.
        if (!player.addItem(reward)) player.drop(reward, false);
        player.swing(hand, true);
        player.sendOverlayMessage(Component.translatable("message.relicsofthefallen.excalibur.drawn"));
        level.playSound(null, blockPosition(), SoundEvents.TRIDENT_RETURN, SoundSource.PLAYERS, 1.0F, 0.72F);
        level.playSound(null, blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.8F, 0.92F);
        level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.65, getZ(), 28, 0.28, 0.6, 0.28, 0.035);
        discard();
        return InteractionResult.SUCCESS;
    }
}
