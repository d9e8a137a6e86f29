/*
 * Supplies do-nothing bodies for four callbacks (unit removal, enemy tick, damage and attack), so
 * a subclass overrides only the ones it reacts to.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;

public abstract class AbstractEventListener implements TowerListener
{
	@Override
	public void onUnitRemoved(ArmyUnit self, ArmyUnit paired)
	{}
	
	@Override
	public void onEnemyTick(ArmyUnit self, GameEntity target)
	{}
	
	@Override
	public void onDamage(ArmyUnit self, GameEntity attackTarget, DamageFlags flags, float damage)
	{}
	
	@Override
	public void attack(ArmyUnit self, GameEntity target)
	{}
}
