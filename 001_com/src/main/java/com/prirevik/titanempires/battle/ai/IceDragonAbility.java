package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.network.messages.Faction;

/**
 * Relies entirely on the UnitCombatAI behavior for its faction.
 */
public class IceDragonAbility extends UnitCombatAI implements CombatListener
{
	public IceDragonAbility()
	{
		super(Faction.ICE_DRAGON);
	}
}
