/*
 * Holds the state of one building, either in a city or in a battle: level, type, slot, timers, a
 * unit list for barracks, fortification and an assigned HeroUnit. Some setters post a
 * BuildingEvent or a hero-change event on EventBus, but only while notifyEnabled is set. These are
 * the setters for level, upgrade time, build end time, timer total time, fortification request,
 * boost end time and hero. Most combat figures are read from BuildingStats by type and level,
 * together with the result of isFortified. For a CombatCity owner, isFortified is the in-battle
 * flag. For any other owner, it compares server time with fortifiedUntil. setFortifiedUntil also
 * adds FORTIFIED and FORTIFIED_FLASHING buffs, built from the time left until the fortification
 * ends.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.game.logic.HeroBonusMath;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;
import java.util.List;

/**
 * Acts as an ArmyUnit so combat code can treat a building like a unit; getHero returns the same
 * object as getTile.
 */
public class CityBuilding extends AbstractEntity implements ArmyUnit {
	/**
	 * Starts at 1; setLevel may also refresh the owning city's stock.
	 */
	private int level = 1;
	private BuildingType type = BuildingType.DEFAULT;
	private int slot = 0;
	/**
	 * Backs getCollectTime and setCollectTime.
	 */
	private long timer;
	private long upgradeTime;
	private long buildEndTime;
	/**
	 * Stays null until setBuildingType(BARRACKS) runs. setStat merges counts by unit kind, while
	 * addResources appends entries as given.
	 */
	private Array<UnitSummary> resources;
	/**
	 * Raw stored end time; getFortifiedUntil reports Long.MAX_VALUE instead when a combat-owned
	 * building is locked in battle.
	 */
	private long fortifiedUntil;
	private long fortificationRequested;
	private long boostEndTime;
	/**
	 * In-battle fortification flag, read by isFortifiedInBattle and isFortified.
	 */
	private boolean active4;
	/**
	 * Backs getUncollectedOffset and setUncollectedOffset; nothing else in this class reads it.
	 */
	private int maxWorkers;
	private long buildTime;
	private long timerTotalTime;
	private float range;
	/**
	 * Assigned hero. It scales getMaxHealth, and getHeroId returns its id, or 0 when there is
	 * none.
	 */
	private HeroUnit tile;
	private long startTimeA;
	private long startTimeB;
	private boolean flagged;
	private int plunderedAmount;
	private boolean destroyed;

	public CityBuilding(CityWorld city) {
		super(city);
	}

	@Override
	public String toString() {
		// Produces text such as BARRACKS[ID:7, Lvl:3, HP:450], with health rounded to no decimals
		// by %.0f.
		return String.format("%s[ID:%d, Lvl:%d, HP:%.0f]", new Object[] { type, id, level, getHealthValue() });
	}

	@Override
	public Building getHero() {
		return getTile();
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
		// A level change alters a storage building's capacity, so the owning CityWorld refreshes the
		// stock of the matching resource; TOWN_CENTER maps to TITANITE, and other types refresh
		// nothing.
		if (notifyEnabled) {
			EventBus.post(EventFactory.createDualEntity(this, BuildingEvent.LEVEL));
			if ((owner != null) && ((owner instanceof CityWorld))) {
				CityWorld cityRef = owner;
				switch (getBuildingType()) {
					case GOLD_STORAGE: {
						cityRef.updateStock(ResourceType.GOLD);
						break;
					}
					case STONE_STORAGE: {
						cityRef.updateStock(ResourceType.STONE);
						break;
					}
					case ESSENCE_STORAGE: {
						cityRef.updateStock(ResourceType.ESSENCE);
						break;
					}
					case TOWN_CENTER: {
						cityRef.updateStock(ResourceType.TITANITE);
						break;
					}
				}
			}
		}
	}

	@Override
	public BuildingType getBuildingType() {
		return type;
	}

	@Override
	public void setBuildingType(BuildingType type) {
		if (type == BuildingType.BARRACKS) {
			// Only barracks get a unit list, sized to the trainable unit count and kept ordered.
			// For other types resources stays null, so setStat, getStatBonus and addResources need
			// setBuildingType(BARRACKS) to have run first.
			resources = new Array(true, UnitTraining.trainableUnits.size);
		}
		// Switching away from BARRACKS leaves any existing unit array in place, because only the
		// BARRACKS case touches resources.
		this.type = type;
	}

	@Override
	public long getCollectTime() {
		return timer;
	}

	@Override
	public void setCollectTime(long t) {
		timer = t;
	}

	@Override
	public int getMaxLevel() {
		// Returns the number of levels BuildingStats defines for the current type.
		return BuildingStats.getLevelCount(type);
	}

	/** The CAPACITY column of the building data at the building's level (-1 for a type without one). */
	@Override
	public int getCapacity() {
		return BuildingStats.getProductionRate(type, level);
	}

	@Override
	public long getUpgradeTime() {
		return upgradeTime;
	}

	@Override
	public void setUpgradeTime(long t) {
		upgradeTime = t;
		// Only a positive time posts UPGRADE_STARTED. Setting 0 clears the time silently, and
		// setting the same positive value again posts again.
		if ((notifyEnabled) && (t > 0L)) {
			EventBus.post(EventFactory.createDualEntity(this, BuildingEvent.UPGRADE_STARTED));
		}
	}

	@Override
	public long getBuildEndTime() {
		return buildEndTime;
	}

	@Override
	public void setBuildEndTime(long t) {
		// Keeps the old value so an unchanged time posts no BUILD_END_TIME event.
		long oldT = buildEndTime;
		buildEndTime = t;
		if ((notifyEnabled) && (t != oldT)) {
			EventBus.post(EventFactory.createDualEntity(this, BuildingEvent.BUILD_END_TIME));
		}
	}

	@Override
	public void setTimerTotalTime(long t) {
		long oldT = timerTotalTime;
		timerTotalTime = t;
		// Same rule as setBuildEndTime: no event when the total time is unchanged.
		if ((notifyEnabled) && (oldT != t)) {
			EventBus.post(EventFactory.createDualEntity(this, BuildingEvent.TIMER_TOTAL_TIME));
		}
	}

	@Override
	public long getTimerTotalTime() {
		return timerTotalTime;
	}

	@Override
	public int getSize() {
		// Takes the first component of the size that BuildingStats holds for the type.
		return BuildingStats.getSize(type).getFirst();
	}

	@Override
	public int getMaxHealth() {
		// Reads the base value by type, level and fortified state. With a hero, it is multiplied
		// by the HeroBonusMath factor and truncated: 1000 × 1.15 gives 1150, and 999 × 1.1 gives
		// 1098.
		int baseHP = BuildingStats.getDamage(type, level, isFortified());
		if (tile != null) {
			float modifier = HeroBonusMath.getHeroBonus(tile);
			return (int) (baseHP * modifier);
		}
		return baseHP;
	}

	@Override
	public long getTimestamp() {
		// Recomputed on each call from the current fortified state; no stored field is involved.
		return BuildingStats.getBuildTime(type, isFortified());
	}

	@Override
	public long getDuration() {
		// An archer tower takes the ARCHER unit's attack delay, not a building one.
		return getBuildingType() == BuildingType.ARCHER_TOWER ? UnitStats.getWalkAnimSpeed(UnitKind.ARCHER)
				: BuildingStats.getBuildCost(type, isFortified());
	}

	@Override
	public float getMaxRange() {
		// Depends on level and fortification, unlike getSpeedMultiplier, which reads by type
		// alone.
		return BuildingStats.getSpeedBonus(type, level, isFortified());
	}

	@Override
	public float getMinRange() {
		return 0.0F;
	}

	@Override
	public float getSpeed() {
		return BuildingStats.getHealth(type, isFortified());
	}

	@Override
	public TargetZone getTargetZone() {
		return BuildingStats.getDefaultTargetType(type);
	}

	@Override
	public float getSpeedMultiplier() {
		return BuildingStats.getRange(type);
	}

	@Override
	public long getAnimationLength(AnimationState state) {
		// Archer towers take the ARCHER unit's value for the given state; other types read
		// BuildingStats by type and state.
		return getBuildingType() == BuildingType.ARCHER_TOWER ? UnitStats.getStatFor(UnitKind.ARCHER, state)
				: BuildingStats.getAttackDelay(type, state);
	}

	/**
	 * Stored separately from getMaxRange and getSpeedMultiplier, which both come from
	 * BuildingStats.
	 */
	public void setRange(float n) {
		range = n;
	}

	public float getRange() {
		return range;
	}

	@Override
	public void onDeath() {
		// A destroyed wall is dropped from the owner's unit collection; other types stay
		// registered.
		if (type == BuildingType.WALL) {
			getOwner().removeUnit(this);
		}
		if ((getOwner() instanceof CombatCity)) {
			CombatCity city = (CombatCity) getOwner();

			// Each collection is walked from its end, so if the callback removes the current
			// entry, the next one is not skipped.
			for (int i = city.getUnitArray().size - 1; i >= 0; i--) {
				CombatUtil.onEngagedBuilding((GameEntity) city.getUnitArray().get(i), this);
			}

			for (int i = city.getUnitList().size - 1; i >= 0; i--) {
				CombatUtil.onEngagedBuilding((GameEntity) city.getUnitList().get(i), this);
			}

			for (int i = city.getBuildingList().size - 1; i >= 0; i--) {
				CombatUtil.onEngagedBuilding((GameEntity) city.getBuildingList().get(i), this);
			}
		}
	}

	@Override
	public int getSlot() {
		return slot;
	}

	@Override
	public void setSlot(int slot) {
		this.slot = slot;
	}

	@Override
	public long getBuildTime() {
		return buildTime;
	}

	@Override
	public void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}

	@Override
	public void setStat(UnitKind unit, int amount) {
		// Adds amount to the matching kind's count or appends a new entry. For example, [ARCHER 5]
		// plus (ARCHER, 3) gives [ARCHER 8], while a kind not yet present is appended with count
		// 3.
		boolean found = false;
		Iterator<UnitSummary> unitSummaryItr = resources.iterator();
		try {
			while(unitSummaryItr.hasNext()) {
				UnitSummary summary = unitSummaryItr.next();
				if (summary.type == unit) {
					summary.count = Integer.valueOf(summary.count.intValue() + amount);
					found = true;
					break;
				}
			}
		} finally {
			// Called in finally, so it runs whether the loop breaks early or throws.
			IteratorHelper.markFinished(unitSummaryItr);
		}
		if (!found) {
			UnitSummary summary = new UnitSummary();
			summary.type = unit;
			summary.count = amount;
			resources.add(summary);
		}
	}

	/**
	 * Takes amount units of the given type. Returns the index of the removed entry,
	 * -1 if the entry was only reduced, or the number of entries if none matched.
	 */
	@Override
	public int getStatBonus(UnitKind unit, int amount) {
		// Counts the non-matching entries before a match. With [X 5, ARCHER 4], taking 4 ARCHER
		// removes index 1 and returns 1. Taking 2 leaves ARCHER 2 and returns -1. An absent kind
		// returns 2.
		int i = 0;
		Iterator<UnitSummary> unitSummaryItr = resources.iterator();
		try {
			while(unitSummaryItr.hasNext()) {
				UnitSummary summary = unitSummaryItr.next();
				if (summary.type == unit) {
					if (summary.count.intValue() <= amount) {
						// Taking at least the stored count removes the entry by identity, so a
						// count never drops below zero. The break right after stops the iterator
						// from advancing over the changed array.
						resources.removeValue(summary, true);
					} else {
						summary.count = summary.count.intValue() - amount;
						i = -1;
					}
					break;
				} else {
					i++;
				}
			}
		} finally {
			IteratorHelper.markFinished(unitSummaryItr);
		}
		return i;
	}

	@Override
	public Array<UnitSummary> getStats() {
		return resources;
	}

	/**
	 * Entries are appended without merging, so a kind already present can appear twice. resources
	 * must already exist.
	 */
	public void addResources(List<UnitSummary> res) {
		Iterator<UnitSummary> unitSummaryItr = res.iterator();
		while(unitSummaryItr.hasNext()) {
			UnitSummary unit = unitSummaryItr.next();
			resources.add(unit);
		}
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public int getUncollectedOffset() {
		return maxWorkers;
	}

	@Override
	public void setUncollectedOffset(int offset) {
		maxWorkers = offset;
	}

	@Override
	public void setFortifiedUntil(long fortifyTime) {
		long travelTime;
		Buff buff;
		// A combat-owned building locked in battle is fortified indefinitely, whatever end time is
		// passed in.
		boolean fortressOwned = (getOwner() instanceof CombatCity);
		boolean fortressLocked = fortressOwned ? isFortifiedInBattle() : false;
		if ((fortressOwned) && (fortressLocked)) {
			fortifyTime = Long.MAX_VALUE;
		}
		fortifiedUntil = fortifyTime;
		// Time left in server time: an end 600000 ahead of the current server time gives
		// travelTime 600000.
		travelTime = fortifyTime - ServerTime.toServerTime(System.currentTimeMillis());
		if (travelTime > 0L) {
			// The flashing phase is used only for a listening CityWorld owner; any other owner gets a
			// plain FORTIFIED buff.
			boolean enemyCity = ((getOwner() == null) || (!(getOwner() instanceof CityWorld))) ? false
					: getOwner().isListening();
			if (enemyCity) {
				// the fortification flashes during its last FORTIFY_WARNING_TIME
				if (travelTime > FortifyLogic.FORTIFY_WARNING_TIME) {
					buff = new Buff(this, this, BuffType.FORTIFIED, 1, 1, 0L, travelTime - FortifyLogic.FORTIFY_WARNING_TIME);
					addEffect(buff);
					buff = new Buff(this, this, BuffType.FORTIFIED_FLASHING, 1, 1, 0L, 0L);
					addEffect(buff);
				} else {
					buff = new Buff(this, this, BuffType.FORTIFIED, 1, 1, 0L, 0L);
					addEffect(buff);
					buff = new Buff(this, this, BuffType.FORTIFIED_FLASHING, 1, 1, 0L, travelTime);
					addEffect(buff);
				}
			} else {
				buff = new Buff(this, this, BuffType.FORTIFIED, 1, 1, 0L, travelTime);
				addEffect(buff);
			}
		} else {
			// An end time now or already past adds both buffs with 0 as the last argument.
			buff = new Buff(this, this, BuffType.FORTIFIED, 1, 1, 0L, 0L);
			addEffect(buff);
			buff = new Buff(this, this, BuffType.FORTIFIED_FLASHING, 1, 1, 0L, 0L);
			addEffect(buff);
		}
	}

	@Override
	public long getFortifiedUntil() {
		// Mirrors setFortifiedUntil: a locked combat-owned building reports Long.MAX_VALUE.
		return (getOwner() instanceof CombatCity) ? ((!isFortifiedInBattle()) ? fortifiedUntil : Long.MAX_VALUE) : fortifiedUntil;
	}

	@Override
	public boolean isFortified() {
		// Combat-owned buildings ignore the stored timestamp and use only the in-battle flag.
		if ((getOwner() instanceof CombatCity)) {
			return isFortifiedInBattle();
		}
		// Goes through getFortifiedUntil; for owners that are not combat cities it returns the
		// stored field unchanged.
		return ServerTime.toServerTime(System.currentTimeMillis()) < getFortifiedUntil();
	}

	@Override
	public long getFortificationRequested() {
		return fortificationRequested;
	}

	@Override
	public void setFortificationRequested(long requested) {
		this.fortificationRequested = requested;
		// Posts on every call while notifyEnabled is set, even if the value did not change, unlike
		// setBuildEndTime.
		if (notifyEnabled) {
			EventBus.post(EventFactory.createDualEntity(this, BuildingEvent.FORTIFICATION_REQUESTED));
		}
	}

	@Override
	public float getMoveSpeed() {
		return BuildingStats.getAttackBonus(type);
	}

	@Override
	public boolean isFortifiedInBattle() {
		return active4;
	}

	public void setFortifiedInBattle(boolean active) {
		active4 = active;
	}

	@Override
	public long getBoostEndTime() {
		return boostEndTime;
	}

	@Override
	public void setBoostEndTime(long boostEndTime) {
		this.boostEndTime = boostEndTime;
		// Like setFortificationRequested, this posts without comparing the old and new values.
		if (notifyEnabled) {
			EventBus.post(EventFactory.createDualEntity(this, BuildingEvent.BOOST_END_TIME));
		}
	}

	public long getStartTimeA() {
		return startTimeA;
	}

	public void setStartTimeA(long startTimeA) {
		this.startTimeA = startTimeA;
	}

	public long getStartTimeB() {
		return startTimeB;
	}

	public void setStartTimeB(long startTimeB) {
		this.startTimeB = startTimeB;
	}

	@Override
	public int getPlunderedAmount() {
		return plunderedAmount;
	}

	@Override
	public void setPlunderedAmount(int amount) {
		plunderedAmount = amount;
	}

	public HeroUnit getTile() {
		return tile;
	}

	@Override
	public long getHeroId() {
		// 0 stands for no assigned hero.
		return tile == null ? 0L : tile.id;
	}

	public void setTile(HeroUnit tile) {
		// Both unit kinds are read before the swap, so the event carries the new and the old kind;
		// either may be null.
		UnitKind newUnit = tile == null ? null : tile.getUnitType();
		UnitKind oldUnit = this.tile == null ? null : this.tile.getUnitType();
		// A hero moved off this building gets its last attack time reset to 0, and the incoming
		// hero gets the current tick. Re-assigning the same hero only refreshes its tick.
		if ((tile != this.tile) && (this.tile != null)) {
			this.tile.setLastAttackTime(0L);
		}
		if (tile != null) {
			tile.setLastAttackTime(getCurrentTick());
		}
		this.tile = tile;
		if (notifyEnabled) {
			EventBus.post(EventFactory.createTwoItem(this, newUnit, oldUnit));
		}
	}

	@Override
	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	/** The pending building of the owner's city, the one being placed, follows the finger. */
	public boolean isDragging() {
		return getOwner() != null && getOwner().getSelectedBuilding() == this;
	}

	/** Under construction while the build end time lies ahead (BuildingProduction reads it the same way). */
	public boolean isUnderConstruction() {
		// A buildEndTime of 0 means no construction was scheduled.
		return buildEndTime != 0 && ServerTime.toServerTime(System.currentTimeMillis()) < buildEndTime;
	}

	/** How full this storage is: the share of the player's stock it holds over its own capacity. */
	public float getFillPercent() {
		// The player comes from the running libGDX application listener, which must be a
		// GameApplication.
		Player player = ((GameApplication) Gdx.app.getApplicationListener()).getPlayer();
		int capacity = BuildingStats.getProductionRate(type, level);
		// A storage figure of 2500 over a capacity of 5000 gives 0.5. A capacity of 0 or -1
		// returns 0 instead of dividing.
		return capacity > 0 ? (float) BuildingProduction.getStorageCapacity(this, player) / capacity : 0.0f;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean f) {
		flagged = f;
	}
}
