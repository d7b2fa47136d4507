/*
 * A zombie-based guard that never despawns, ignores sunlight, attacks only players and takes no
 * damage from iron golems, the Fallen King or other FallenSubject entities. equipGuardLoadout
 * dresses it in gold-trimmed netherite armor of a given trim pattern and an iron sword, none of
 * which can drop.
 */
package com.velvator.relicsofthefallen.content.boss;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.Level;

public final class FallenSubject extends Zombie {
    public FallenSubject(EntityType<? extends FallenSubject> entityType, Level level) {
        super(entityType, level);
        xpReward = 8;
        setPersistenceRequired();
        // Without loot pickup, the equipped loadout cannot be swapped for items lying nearby.
        setCanPickUpLoot(false);
    }

    /**
     * Starts from the zombie defaults and overrides them. A reinforcement chance of 0 means
     * hitting it never calls in extra zombies.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.ARMOR, 18.0D)
                .add(Attributes.SPAWN_REINFORCEMENTS_CHANCE, 0.0D);
    }

    public void equipGuardLoadout(ServerLevel level, ResourceKey<TrimPattern> patternKey) {
        // Both lookups throw if the gold material or the given pattern is not in the registry. One
        // ArmorTrim is then shared by all four pieces.
        Holder.Reference<TrimMaterial> trimMaterial = level.registryAccess()
                .lookupOrThrow(Registries.TRIM_MATERIAL)
                .get(TrimMaterials.GOLD)
                .orElseThrow();
        Holder.Reference<TrimPattern> trimPattern = level.registryAccess()
                .lookupOrThrow(Registries.TRIM_PATTERN)
                .get(patternKey)
                .orElseThrow();
        ArmorTrim goldTrim = new ArmorTrim(trimMaterial, trimPattern);

        equipTrimmed(EquipmentSlot.HEAD, new ItemStack(Items.NETHERITE_HELMET), goldTrim);
        equipTrimmed(EquipmentSlot.CHEST, new ItemStack(Items.NETHERITE_CHESTPLATE), goldTrim);
        equipTrimmed(EquipmentSlot.LEGS, new ItemStack(Items.NETHERITE_LEGGINGS), goldTrim);
        equipTrimmed(EquipmentSlot.FEET, new ItemStack(Items.NETHERITE_BOOTS), goldTrim);
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    private void equipTrimmed(EquipmentSlot slot, ItemStack armor, ArmorTrim trim) {
        armor.set(DataComponents.TRIM, trim);
        // An empty modifier list removes the netherite pieces' own armor bonuses, so protection
        // comes from the ARMOR attribute of 18 rather than the gear.
        armor.set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        setItemSlot(slot, armor);
        setDropChance(slot, 0.0F);
    }

    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return target instanceof Player && super.canAttack(target);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        Entity attacker = source.getEntity();
        // Damage whose source entity is one of these allies is refused by returning false. Damage
        // with no entity, such as falls, still goes through.
        if (attacker instanceof IronGolem || attacker instanceof FallenKingBoss || attacker instanceof FallenSubject) {
            return false;
        }
        return super.hurtServer(level, source, amount);
    }
}
