package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.messages.UnitType2;

/**
 * Relies entirely on the UnitCombatAI behavior for its faction.
 */
public class IceDragonAbility extends UnitCombatAI implements CombatListener
{
	public IceDragonAbility()
	{
		super(UnitType2.ICE_DRAGON);
	}
}
