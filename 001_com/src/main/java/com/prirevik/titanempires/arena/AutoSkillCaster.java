package com.prirevik.titanempires.arena;

import java.util.ArrayList;
import com.prirevik.common.random.WeightedRandom;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Attack screen that replays deploy actions and can automatically cast hero skills. */
public class AutoSkillCaster extends SinglePlayerAttackScreen {
	private int maxTurn;

	private boolean autoCast;

	private Map<Integer, Integer> castCounts = new HashMap<Integer, Integer>();

	/**
	 * Returns a per-key sequence number starting at 0: the first call for a key yields 0, the
	 * second 1, and so on. Keys are levels or ticks passed in by the callers.
	 */
	private int nextSequence(int level) {
		Integer cur = castCounts.get(level);
		if (cur == null) {
			cur = Integer.valueOf(-1);
		}
		// Starting from -1 makes the first increment produce 0.
		cur++;
		castCounts.put(level, cur);
		return cur;
	}

	// Pools for new arrays and stuff so we don't make a ton of garbage
	private ArrayList<HeroUnit> units = new ArrayList<HeroUnit>(16);
	private ArrayList<CombatSkill> skills = new ArrayList<CombatSkill>(16);

	private WeightedRandom targeter;
	public AutoSkillCaster(String fileName, boolean autoCast, WeightedRandom targeter) {
		super(false, false, fileName);
		this.autoCast = autoCast;
		this.targeter = targeter;
	}

	/** Creates the deploy action for the entry; actions on tick 0 are applied right away */
	public void applyHeroAction(RewardEntry re) {
		// The sequence number is taken before maxTurn is updated, so entries sharing a level get
		// distinct indices 0, 1, 2...
		DeployAction action = renderer.addMoveWithIds(re.detail, re.count, 1,
		        re.item.x.floatValue(), re.item.y.floatValue(),
		        re.level, nextSequence(re.level));
		// Only tick-0 actions are added and sent here; actions for other ticks are created but not
		// added or sent by this method.
		if (action.tick == 0) {
			replayPlayer.addPending(action);
			replayPlayer.dispatch(action);
		}
		// maxTurn tracks the highest level seen, and onUnitRemoved will not end the battle before
		// the simulation reaches that tick.
		maxTurn = Math.max(maxTurn, re.level);
	}

	public void applyBuildingAction(RewardEntry re) {
		DeployHeroAction action = renderer.addAttackWithIds(re.unit, 1,
		        re.item.x.floatValue(), re.item.y.floatValue(),
		        re.level, nextSequence(re.level));
		if (action.tick == 0) {
			replayPlayer.addPending(action);
			replayPlayer.dispatch(action);
		}
		maxTurn = Math.max(maxTurn, re.level);
	}

	@Override
	protected void onUnitRemoved(UnitImpl killer) {
		super.onUnitRemoved(killer);
		boolean endBattle = false;
		// Before maxTurn, scheduled deploys may still add attackers, so an empty or healer-only
		// army does not end the battle yet.
		if (replayPlayer.getTurn() >= maxTurn) {
			if (battle.getUnitArray().size == 0) {
				endBattle = true;
			} else {
				// Check to make sure there are still non-healing units that are alive
				boolean hasLivingAttackers = false;
				Iterator<UnitImpl> iterator = battle.getUnitArray().iterator();
				try {
					while (iterator.hasNext()) {
						UnitImpl u = iterator.next();
						// Healers alone cannot win, so only living non-healer units keep the
						// battle going.
						if (u.getUnitType() == UnitKind.HEALER) continue;
						if (!(u.getHealthValue() > 0)) continue;

						hasLivingAttackers = true;
						break;
					}
				} finally {
					// The iterator is released in finally so it is returned even if a unit getter
					// throws.
					IteratorHelper.markFinished(iterator);
				}

				if (!hasLivingAttackers) endBattle = true;
			}
		}
		if (endBattle) {
			renderer.initCount();
		}
	}

	@Override
	protected boolean isQuickDeployAllowed() {
		return false;
	}

	@Override
	public void advanceTime(long deltaTimeMillis) {
		super.advanceTime(deltaTimeMillis);

		if (autoCast) {
			// Get a list of all heroes in the army
			units.clear();
			Iterator<UnitImpl> iterator = battle.getUnitArray().iterator();
			try {
				while (iterator.hasNext()) {
					UnitImpl u = iterator.next();
					if (u instanceof HeroUnit) {
						units.add((HeroUnit)u);
					}
				}
			} finally {
				IteratorHelper.markFinished(iterator);
			}

			// Choose a hero to cast a skill
			if (units.size() > 0) {
				// A hero is picked even when it has no auto-castable skill; in that case nothing
				// is cast this frame.
				HeroUnit hero = targeter.pick(units);

				// Build a list of skills we have
				skills.clear();
				for (SkillType ability : SkillType.getValues()) {
					CombatSkill buff = hero.findBuff(ability);
					if (buff != null && SkillStats.isActive(ability)) {
						skills.add(buff);
					}
				}

				// Choose a random skill to cast
				if (skills.size() > 0) {
					CombatSkill buff = targeter.pick(skills);

					// Cast the skill
					float x = 0;
					float y = 0;
					// Skills that need no target position are sent with (0, 0).
					if (SkillStats.requiresLocation(buff.getFinishTick().type)) {
						// Positional skills aim at the town center; a battle without one would
						// throw here.
						ArmyUnit focused = findTownCenter();
						x = focused.getPosition().x;
						y = focused.getPosition().y;
					}
					buff.setTargetLocation(x, y);

					// Only add and send the spell if it can actually finish (i.e., we have enough energy)
					if (buff.start()) {
						final int cost = buff.getCurrentValue();
						final int energy = manaBar.getMana();

						if (energy >= cost) {
								// The action is scheduled for the next tick, and its sequence
								// number shares the key space with the deploy levels in
								// castCounts.
								renderer.addSpecialWithIds(buff.getFinishTick().type, 1, x, y, replayPlayer.getTurn() + 1,
									nextSequence(replayPlayer.getTurn() + 1));
								// Energy is lowered locally by the skill cost, e.g. 20 energy
								// minus a cost of 6 leaves 14.
								manaBar.setMana(energy - cost, false);
						}
					}
				}
			}
		}
	}

	@Override
	protected void clearSelection() {
		// Starting energy
		manaBar.setMana(20, true);
		super.clearSelection();
	}
}
