package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;

/**
 * No-op defaults so that subclasses override only the events they need.
 */
public abstract class AbstractEventListener implements TowerListener
{
	@Override
	public void onPairEvent(ArmyUnit self, ArmyUnit paired)
	{}
	
	@Override
	public void onTargetEvent(ArmyUnit self, GameEntity target)
	{}
	
	@Override
	public void onAttackEvent(ArmyUnit self, GameEntity attackTarget, DamageFlags flags, float damage)
	{}
	
	@Override
	public void onTargetRemoved(ArmyUnit self, GameEntity target)
	{}
}
