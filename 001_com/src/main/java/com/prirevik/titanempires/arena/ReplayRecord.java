/*
 * Holds one stored battle with its recorded result, the results of each re-simulation, and the
 * battle record used for statistics.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BattleInfoResponse;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.CombatResults;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReplayRecord {
	public long timestamp;
	public int simulationCount;
	/** How many times did the recorded result match the simulation? */
	public int passCount;
	public CombatResults recordedResult;
	public List<CombatResults> simulatedResults;
	public BattleInfoResponse battleRecord;

	/**
	 * The first argument becomes recordedResult and the second is appended; simulatedResults must
	 * already exist, since nothing in this class creates it.
	 */
	public void addSimulation(CombatResults result, CombatResults recordedResult, BattleInfoResponse battleRecord) {
		this.battleRecord = battleRecord;
		this.recordedResult = result;
		simulatedResults.add(recordedResult);
		++simulationCount;
	}

	/**
	 * Returns the distinct building types in the initial city, so several buildings of one type
	 * count once.
	 */
	public Set<BuildingType> getUnitTypes() {
		Set<BuildingType> units = new HashSet<BuildingType>();

		for(AddedBuilding building : this.battleRecord.extraInfo.replay.initCity.buildings) {
			units.add(building.buildingType);
		}

		return units;
	}
}
