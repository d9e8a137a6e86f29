/*
 * Speed and damage math for combat, run on one shared instance. attackSpeedMultiplier folds speed
 * buffs, hero power and own and allied speed items into one factor that attackCooldown and
 * attackIntervalMs divide an entity's timing by. calculateDamage builds a multiplicative factor
 * from matchups and attacker and target buffs, adds flat damage, removes the one-shot attacker
 * buffs it used and may apply applyCritDamage; its scratch EnumSet is shared, so calls must not
 * overlap.
 */
package com.prirevik.titanempires.game.targeting;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.buff.CombatSkillBuff;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.HeroBonusMath;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.EnumSet;
import java.util.Iterator;

public class DamageCalculator
{
    /**
     * Created once at class load; getInstance always hands back this object.
     */
    private static DamageCalculator  instance = new DamageCalculator();
    
    // Collection constantly filled and emptied with active damage effects
    private EnumSet<BuffType>        activeEffectTypes = EnumSet.noneOf(BuffType.class);

    public static DamageCalculator getInstance()
    {
        return instance;
    }

    /**
     * Starts at 1.0 and multiplies in each factor: frenzy with stat 10 and 3 stacks gives 1.3,
     * then pacifism with stat 20 makes it 1.3 × 0.8 = 1.04.
     */
    public float attackSpeedMultiplier(GameEntity attacker)
    {
        float attackSpeedFactor = 1.0f;

        Iterator<Buff> buffIterator = attacker.getEffects().iterator();
        try
        {
            while (buffIterator.hasNext())
            {
                Buff buff = buffIterator.next();
                switch (buff.getType())
                {
                    case ORC_FRENZY:
                        // The cast requires these buff types to be CombatSkillBuff instances;
                        // stats come from SkillStats keyed by the skill's getFinishTick() value.
                        attackSpeedFactor *= 1.0f + SkillStats.getStatY(((CombatSkillBuff) buff).getSkill().getFinishTick()) * (float) buff.getStacks() / 100.0f;
                        break;

                    case DRUID_PACIFISM:
                        attackSpeedFactor *= 1.0f - SkillStats.getStatX(((CombatSkillBuff) buff).getSkill().getFinishTick()) / 100.0f;
                        break;

                    case CAPTAIN_HEROIC_CHARGE:
                        attackSpeedFactor *= 1.0f + SkillStats.getStatY(((CombatSkillBuff) buff).getSkill().getFinishTick()) / 100.0f;
                        break;
                }
            }
        }
        finally
        {
            IteratorHelper.markFinished(buffIterator);
        }

        // Only buildings get hero power and item bonuses; any other attacker keeps the buff-only
        // factor.
        if (attacker instanceof Building)
        {
            UnitKind unitType = ((Building) attacker).getUnitType();

            // Multiply captain and stitches by hero bonus
            if (unitType == UnitKind.CAPTAIN
                    || unitType == UnitKind.STITCHES)
            {
                attackSpeedFactor *= HeroPowerCalculator.heroMultiplier((Building) attacker);
            }

            // Own attack speed item
            Garrison crystalline = CombatItems.getItem((Building) attacker, ItemType.ATTACK_SPEED);
            if (crystalline != null)
            {
                // Item value is a percentage: 25 multiplies the factor by 1.25.
                attackSpeedFactor *= 1.0f + ItemStats.getItemValue(crystalline) / 100.0f;
            }

            // Allied attack speed items nearby
            Array<GameEntity> sjTargets = TargetFinder.collectTargetsFor((Building) attacker, CombatItems.ALLIED_ATTACK_SPEED_FILTER);

            // Each collected building multiplies in its own item, so two allies with value 10 give
            // 1.1 × 1.1 = 1.21; the filter already required getItem to be non-null.
            Iterator<GameEntity> sourceIterator = sjTargets.iterator();
            try
            {
                while (sourceIterator.hasNext())
                {
                    GameEntity source = sourceIterator.next();
                    crystalline = CombatItems.getItem((Building) source, ItemType.ALLIED_ATTACK_SPEED);
                    attackSpeedFactor *= 1.0f + ItemStats.getItemValue(crystalline) / 100.0f;
                }
            }
            finally
            {
                IteratorHelper.markFinished(sourceIterator);
            }

            // Hands the array back to TargetFinder only after its iterator is finished.
            TargetFinder.releaseTargets(sjTargets);

        }
        return attackSpeedFactor;
    }

    /**
     * The divisor is clamped to at least 1, so slowdowns never lengthen the cooldown: timestamp
     * 2000 with factor 1.25 gives 1600, with factor 0.8 it stays 2000; the cast truncates.
     */
    public long attackCooldown(GameEntity entity)
    {
        float attackSpeedFactor = attackSpeedMultiplier(entity);

        long cooldown = (long) (entity.getTimestamp() / Math.max(1.0f, attackSpeedFactor));

        return cooldown;
    }

    public long attackIntervalMs(GameEntity entity)
    {
        // Equivalent to duration divided by the factor, with no clamp: duration 1000 with factor 2
        // gives 500 ms, with factor 0.5 gives 2000 ms.
        return (long) (1000.0f / ((1000.0f / entity.getDuration()) * attackSpeedMultiplier(entity)));
    }

    /**
     * Damage is base × factor + added, optionally crit-scaled, then floored at zero; the early
     * returns below come before any attacker buff is consumed.
     */
    public float calculateDamage(GameEntity attacker, GameEntity target, DamageFlags flags, float base, boolean doCrit)
    {
        // If the target is invulnerable, then nothing scales or affects damage
        if (target.getEffect(BuffType.INVULNERABLE) != null)
        {
            // Checked first, so even FLAT damage does nothing to an invulnerable target.
            return 0.0f;
        }

        // Such damage skips all modifiers
        if (flags.getIgnoresShield())
        {
            // Returned before crits and buff consumption, so such hits never crit and never use up
            // attacker buffs.
            return base;
        }

        float damageFactor = 1.0f;

        // Hero bonus
        if (attacker instanceof ArmyUnit)
        {
            damageFactor *= HeroBonusMath.getHeroBonus(((ArmyUnit) attacker).getHero());
        }

        // Hero-to-hero
        if (attacker instanceof Unit && target instanceof Unit)
        {
            damageFactor *= GameConstants.getFloatValue(GameConstant.HERO_TO_HERO_DAMAGE_MULT);
        }

        // Matchups
        if (attacker instanceof Unit && target instanceof ArmyUnit)
        {
            // Raiders against walls use a fixed constant in place of the UnitStats matchup table.
            if (((Unit) attacker).getUnitType() == UnitKind.RAIDER && ((ArmyUnit) target).getBuildingType() == BuildingType.WALL)
            {
                damageFactor *= GameConstants.getFloatValue(GameConstant.RAIDER_WALL_MULT);
            }
            else
            {
                damageFactor *= UnitStats.getMultiplier((Unit) attacker, (ArmyUnit) target);
            }
        }

        // Halved against some building types
        if (target instanceof ArmyUnit && flags.getCrits() && BuildingStats.hasDamageReduction(((ArmyUnit) target).getBuildingType()))
        {
            // Only with the crits flag, which among the presets only CRITICAL sets.
            damageFactor *= 0.5f;
        }

        // Emptied so entries from an earlier call cannot remove this attacker's buffs.
        activeEffectTypes.clear();

        // Effects on the attacker
        float addedDamage = 0.0f;
        Iterator<Buff> attackerIterator = attacker.getEffects().iterator();
        try
        {
            while (attackerIterator.hasNext())
            {
                Buff buff = attackerIterator.next();
                switch (buff.getType())
                {
                    case CASTING_DAMAGE:
                        if (!flags.getForcesBuff())
                        {
                            // forcesBuff, set by AREA, leaves this buff unused and unremoved; the
                            // cast assumes a CASTING_DAMAGE buff only sits on a Building.
                            Garrison currentItem = CombatItems.getItem((Building) attacker, ItemType.CASTING_DAMAGE);
                            if (currentItem != null)
                            {
                                damageFactor *= 1.0f + ItemStats.getItemValue(currentItem) / 100.0f;
                                // Removal waits until the iterator is finished, in the loop below.
                                activeEffectTypes.add(BuffType.CASTING_DAMAGE);
                            }
                        }
                        break;
                    case ORC_BLOODRAGE:
                        damageFactor *= 1.0f + SkillStats.getStatX(((CombatSkillBuff) buff).getSkill().getFinishTick()) / 100.0f;
                        break;
                    case DRUID_KARMA:
                        // Added after the multiplication, so a karma stat of 30 adds exactly 30
                        // whatever the factor.
                        addedDamage += SkillStats.getStatY(((CombatSkillBuff) buff).getSkill().getFinishTick());
                        activeEffectTypes.add(BuffType.DRUID_KARMA);
                        break;
                    case ORC_FURY_SLASH:
                        damageFactor *= 1.0f + SkillStats.getStatY(((CombatSkillBuff) buff).getSkill().getFinishTick()) / 100.0f;
                        activeEffectTypes.add(BuffType.ORC_FURY_SLASH);
                        // Posts a slash visual on the target each time this buff boosts a hit,
                        // just before the buff is removed.
                        EventBus.post(EventFactory.createTimedItem(target, EffectType.Orc_Slash, true));
                        break;
                    case ORC_BERZERKING:
                        // Grows with stacks: stat 5 with 4 stacks gives 1.2.
                        damageFactor *= 1.0f + (SkillStats.getStatX(((CombatSkillBuff) buff).getSkill().getFinishTick()) * (float) buff.getStacks()) / 100.0f;
                        break;
                    case MARKSMAN_FORTIFIED:
                        damageFactor *= 2.0f;
                        activeEffectTypes.add(BuffType.MARKSMAN_FORTIFIED);
                        break;
                    case ACOLYTE_STACK:
                        // Three stacks give 1.2 + 1 = 2.2.
                        damageFactor *= AcolyteStacks.acolyteBonus(attacker, buff) + 1.0f;
                        break;
                    case STACKING_DAMAGE:
                        if (flags.getSpell())
                        {
                            // Spells only; the buff's magnitude selects the per-stack item stat,
                            // so 4 stacks at 0.05 give 1.2.
                            damageFactor *= (1.0f + buff.getStacks() * ItemStats.getItemStat(ItemType.STACKING_DAMAGE, buff.getMagnitude()));
                        }
                        break;
                }
            }
        }
        finally
        {
            IteratorHelper.markFinished(attackerIterator);
        }

        // Used effects are removed from the attacker
        for (BuffType strenCD : activeEffectTypes)
        {
            attacker.removeEffect(strenCD);
        }
        activeEffectTypes.clear();

        // Effects on target
        Iterator<Buff> targetIterator = target.getEffects().iterator();
        try
        {
            while (targetIterator.hasNext())
            {
                Buff buff = targetIterator.next();
                switch (buff.getType())
                {
                    case ROOK_CASTLE:
                        // A stat of 40 gives 0.6; a stat above 100 turns the factor negative,
                        // leaving the final clamp to zero to stop negative damage.
                        damageFactor *= (1.0f - SkillStats.getStatY(((CombatSkillBuff) buff).getSkill().getFinishTick()) / 100.0f);
                        break;
                    case OGRE_SQUABBLE:
                        damageFactor *= 1.0f - (SkillStats.getStatY(((CombatSkillBuff) buff).getSkill().getFinishTick()) * (float) buff.getStacks()) / 100.0f;
                        break;
                    case CAPTAIN_MARK:
                        damageFactor *= 1.0f + SkillStats.getStatX(((CombatSkillBuff) buff).getSkill().getFinishTick()) / 100.0f;
                        break;
                    case DWARVEN_DEFENSIVE_DOOM:
                        // Raises damage by 25 percent plus 5 per magnitude: magnitude 2 gives
                        // 1.35.
                        damageFactor *= 1.25f + (buff.getMagnitude() * 0.05f);
                        break;
                }
            }
        }
        finally
        {
            IteratorHelper.markFinished(targetIterator);
        }

        for (BuffType strenCD : activeEffectTypes)
        {
            target.removeEffect(strenCD);
        }

        // Hero bonuses of the attacker
        if (attacker instanceof Building)
        {
            // Holds the attacker's own unit type.
            UnitKind targetType = ((Building) attacker).getUnitType();

            // Multiply orc by hero bonus
            if (targetType == UnitKind.ORC )
            {
                damageFactor *= HeroPowerCalculator.heroMultiplier((Building) attacker);
            }

            // Allied damage items only boost spells, as flat damage: two allies with value 15 add
            // 30 after the multiplication.
            if (flags.getSpell())
            {
                // Allied damage items nearby
                Array<GameEntity> sjTargets = TargetFinder.collectTargetsFor((Building) attacker, CombatItems.ALLIED_DAMAGE_FILTER);
                Iterator<GameEntity> sourceIterator = sjTargets.iterator();
                try
                {
                    while (sourceIterator.hasNext())
                    {
                        GameEntity source = sourceIterator.next();
                        Garrison crystalline = CombatItems.getItem((Building) source, ItemType.ALLIED_DAMAGE);
                        addedDamage += ItemStats.getItemValue(crystalline);
                    }
                }
                finally
                {
                    IteratorHelper.markFinished(sourceIterator);
                }

                TargetFinder.releaseTargets(sjTargets);
            }

        }

        // Base 100, factor 1.5 and 20 added damage give 170.
        float damage = base * damageFactor + addedDamage;
        // Critting depends only on doCrit; the canCrit flag is not consulted here.
        float totalDamage = doCrit ? applyCritDamage(attacker, target, damage) : damage;
        // At this point, no more damage calculations can occur
        return Math.max(0.0f, totalDamage);
    }

    /**
     * The crit multiplier constant is raised by razor's edge stat / 100, then scaled by hero power
     * for goblin buildings: constant 1.5 with stat 50 gives 2.0, turning base 100 into 200.
     */
    public float applyCritDamage(GameEntity attacker, GameEntity target, float base)
    {
        float critMult = GameConstants.getFloatValue(GameConstant.CRIT_DAMAGE_MULT);
        // Goblin razor's edge raises the crit multiplier
        CombatSkillBuff razorsBuff = attacker.getTypedEffect(BuffType.GOBLIN_RAZORS_EDGE);
        // instanceof is false for null, so it also covers a missing buff.
        if (razorsBuff instanceof CombatSkillBuff)
        {
            critMult += SkillStats.getStatY(razorsBuff.getSkill().getFinishTick()) / 100.0f;
        }

        return base * (attacker instanceof Building && ((Building) attacker).getUnitType() == UnitKind.GOBLIN ? critMult * HeroPowerCalculator.heroMultiplier((Building) attacker) : critMult);
    }
}
