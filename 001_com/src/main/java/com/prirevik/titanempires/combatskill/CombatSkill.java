package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.titanempires.behavior.HealerAttackBehavior;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.AcolyteStacks;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.ItemType;

import java.util.Random;

import org.apache.commons.logging.Log;

/** Abstract skill that handles core mechanics of your heroes' abilities */
public abstract class CombatSkill {
	
	// Statics
	public final static Log log = LogProvider.getCallerLog();

	// Owner vars
	protected Building owner;
	protected Skill skillDef;
	protected SkillType skillType;
	protected City battle;
	protected Random random;

	// Skill targeting vars
	protected GameEntity target;
	protected Vector3 targetLocation = new Vector3();
	protected boolean locationUnset = true;
	protected float scale;

	// Player skills
	protected int castCount = 0;
	private boolean active;
	
	/** Whether the skill is currently active */
	protected boolean isFinished() {
		// Returns true while the skill is running, despite the name.
		return active;
	}

	protected void setSkillType(SkillType type) {
		skillType = type;
	}

	protected void init(Building owner, Skill data) {
		this.owner = owner;
		skillDef = data;
		battle = owner.getCombatCity();
		random = battle.getRandom();
		getTarget();
	}

	/** Returns the building we're currently attached to */
	public Building isStarted() { return owner; }

	/** Returns the ability definition we are using */
	public Skill getFinishTick() { return skillDef; }

	/** Returns the type of this ability */
	public SkillType retain() {
		// Falls back to the type set at creation when no definition has been given yet.
		return skillDef != null ? skillDef.type : skillType;
	}

	public void setTarget(GameEntity target) {
		this.target = target;
	}

	/** Sets the currently used location for this skill to the given x, y coordinates */
	public void setTargetLocation(float x, float y) {
		targetLocation.x = x;
		targetLocation.y = y;
		targetLocation.z = 0;
		locationUnset = false;
	}

	/** Sets the location for this skill to the given vector */
	public void setTargetLocation(Vector3 loc) {
		targetLocation.set(loc);
		locationUnset = false;
	}

	/** Sets the power level at which this skill is being cast */
	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Executes the skill without the casting item effects */
	public boolean release() {
		return cast(false);
	}

	/** Gets the power multiplier for executing the skill against the given target */
	public float getMultiplierFor(GameEntity target) {
		return 0;
	}

	/** Checks whether the skill can be executed right now */
	public boolean start() {
		return true;
	}

	/** The call for executing abilities, firing off the initial effect, and handling use events. */
	public boolean cast(boolean isForPractice) {
		// Dead owners never cast, and start acts as a precondition that can veto the cast.
		if (owner.getHealthValue() <= 0 || !start()) {
			return false;
		}
		
		// Events, cast count and item effects happen only when onReset reports the cast went off.
		if (onReset()) {
			EventBus.post(EventFactory.createResource(owner, skillDef));
			++castCount;
			
			if (isForPractice) {
				Garrison casting = CombatItems.getItem(owner, ItemType.CASTING_HEALS);
				if (casting != null) {
					float hp = ItemStats.getItemValue(casting);
					Array<GameEntity> units = TargetFinder.collectTargetsFor(owner, CombatItems.STRONG_FILTER);
					for (GameEntity unit : units) {
						HealerAttackBehavior.applyDamage(owner, unit, hp);
					}
					TargetFinder.releaseTargets(units);
				}
				
				if (CombatItems.getItem(owner, ItemType.CASTING_DAMAGE) != null)
					BuffHelper.applyBuff(owner, owner, BuffType.CASTING_DAMAGE, 0, 0, -1);
				
				AcolyteStacks.applyAcolyteStack(owner, skillDef);
			}
			
			return true;
		} else
			return false;
	}
	
	
	
	/** Returns a time in milliseconds for the given buff, 0 by default */
	public long getCooldown(Buff buff) {
		return 0;
	}

	/** Call to update the timers */
	public void finish(long deltaMs) {
		if (active) {
			// Once update returns false the skill stays inactive until startSkill is called again.
			active = update(deltaMs);
		}
	}

	/** Marks the skill as active */
	public void startSkill() {
		active = true;
	}
	
	/** Returns the current value of the skill based on cast count */
	public int getCurrentValue() {
		return valueAt(castCount);
	}
	
	/** Returns the next level's value for the skill */
	public int getNextValue() {
		return valueAt(castCount + 1);
	}
	
	private int valueAt(int tick) {
		// Throws if skillDef was never set through init.
		return SkillStats.getManaCost(owner, skillDef.type, tick);
	}
	
	// Implementation
	
	/** The actual tick update skills need to stay alive */
	protected abstract boolean update(long deltaMs);

	/** Starts the skill. Returns whether or not the skill fired up and was able to be cast */
	protected abstract boolean onReset();
	
	/** Radius associated with this skill */
	public abstract float canBeInterrupted();
	
	/** Called on init so the skill can pick up its target */
	protected abstract void getTarget();
}
