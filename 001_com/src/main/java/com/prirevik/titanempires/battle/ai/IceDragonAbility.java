/*
 * Binds UnitCombatAI to the ice dragon kind, adding only the CombatListener marker.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.messages.UnitKind;

public class IceDragonAbility extends UnitCombatAI implements CombatListener
{
	public IceDragonAbility()
	{
		super(UnitKind.ICE_DRAGON);
	}
}
