/*
 * Adds item-driven rules to unit combat AI for units that are Buildings. Initialization sets up
 * skills before the base setup, and canTarget rolls a crit against the crit item's percent. A
 * spell hit can put an untargetable buff and its cooldown on the target, both driven by the phase
 * item. Subclasses reuse the initialization and the phase handling while replacing or extending
 * the crit roll.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.combatskill.SkillRegistry;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ItemType;

/**
 * Base ability for units with combat skills: the crit chance comes from the crit item,
 * and spell hits can trigger the phase item.
 */
public class CritPhaseAbility extends UnitCombatAI
{
	public CritPhaseAbility(UnitKind f)
	{
		super(f);
	}
	
	@Override
	public void initialize(Unit attacker)
	{
		// The attacker is cast to Building, so this AI works only for units that are Buildings;
		// skills are set up before super.initialize runs.
		SkillRegistry.initSkills((Building)attacker);
		super.initialize(attacker); 
	}
	
	@Override
	public boolean canTarget(Unit attacker, GameEntity defender)
    {
		Building building = (Building)attacker;
		float critChance = 0.0f;
		Garrison garrison = CombatItems.getItem(building, ItemType.CRIT_CHANCE);
		if (garrison != null)
		{
			// The item value is a percent: a value of 25 adds 0.25.
			critChance += ItemStats.getItemValue(garrison) / 100f;
		}
		
		// nextFloat is in [0,1), so a chance of 0 never succeeds and 1 or more always does; with
		// no crit item the result is always false.
		return building.getCombatCity().getRandom().nextFloat() < critChance;
    }
	
	@Override
    public void onDamageDealt(Unit self, GameEntity target, DamageFlags flags, float inputDamage)
	{
		// if we release a spell, does the phase item let us avoid damage?
        if (flags.getSpell())
        {
            Building b = (Building)self;
            Garrison garrison = CombatItems.getItem(b, ItemType.PHASE);
            // The cooldown buff blocks re-application until it is gone, so one phase per cooldown
            // window.
            if (garrison != null && b.getEffect(BuffType.UNTARGETABLE_COOLDOWN) == null)
            {
                // Item value times 1000, truncated to int before widening: a value of 1.5 gives
                // 1500.
                long duration = (int)(ItemStats.getItemValue(garrison) * 1000);
                BuffHelper.applyBuff(target, b, BuffType.UNTARGETABLE, garrison.getLevel(), 0, duration);
                // The cooldown lasts CombatItems.LONG_DELAY_MS regardless of the item value; both
                // buffs carry the item's level.
                BuffHelper.applyBuff(target, b, BuffType.UNTARGETABLE_COOLDOWN, garrison.getLevel(), 0, CombatItems.LONG_DELAY_MS);
            }
        }
	}
}
