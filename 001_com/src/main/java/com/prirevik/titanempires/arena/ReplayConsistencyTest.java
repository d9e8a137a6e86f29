/*
 * Replays stored battles and checks that each re-simulation matches the recorded outcome and that
 * repeated simulations agree with each other. Every screen instance shares one list of replay
 * records. When a replay finishes, updateCamera stores its result on the current record, and
 * queueUnverifiedReplay opens a fresh screen for the next record with no simulations yet. Once
 * none remain, logResults tallies pass and consistency rates and feeds each record to ReplayStats
 * for per-type failure rates.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.DebugLog;
import com.prirevik.titanempires.messages.CombatResults;

import java.util.List;

/** Re-runs old battles to see if the results are still consistent.
 */
public class ReplayConsistencyTest extends ReplayScreen {
	static final String TAG = ReplayConsistencyTest.class.toString();
	private boolean checked;
	private List<ReplayRecord> replays;
	private ReplayRecord currentReplay;

	public ReplayConsistencyTest(List<ReplayRecord> previousBattles, ReplayRecord currentReplay) {
		super(currentReplay.timestamp);
		this.replays = previousBattles;
		this.currentReplay = currentReplay;
		logEnabled = true;
		sendResult = false;
	}

	@Override
	public void show() {
		super.show();
		loadBuildingSounds();
	}

	@Override
	public void render(float delta) {
		// libGDX passes delta in seconds, so scaling by 1000 hands the superclass milliseconds.
		super.render(delta * 1000f);
	}

	@Override
	protected void updateCamera() {
		super.updateCamera();
		// The battle's own combat results become recordedResult, and outcome is appended to the
		// simulated list, raising simulationCount by one.
		currentReplay.addSimulation(replayMessage.extraInfo.combatResults, outcome, replayMessage);
		if(currentReplay.simulationCount < 1){
			Gdx.app.postRunnable(new ReplayRerunTask(this));
		}else if(!queueUnverifiedReplay()){
			logResults();
			checked = true;
		}
	}

	/** Logs in the previous replay simulations using {@link DebugLog} */
	private void logResults(){
		ReplayStats debugStats = new ReplayStats();
		int passedCount = 0;
		int consistencyRateCount = 0;
		for(ReplayRecord replay : replays) {
			// Each record needs at least one simulated result here, because the first one is the
			// baseline that every other simulation is compared against.
			CombatResults firstResult = replay.simulatedResults.get(0);
			DebugLog.log(TAG, replay.recordedResult.toString());
			boolean passed = true;
			boolean replayConsitent = true;
			for(CombatResults simResult : replay.simulatedResults) {
				DebugLog.log(TAG, simResult.toString());
				if(!compareOutcomes(replay.recordedResult, simResult)) {
					DebugLog.log(TAG, replay.timestamp + ": recorded: " + replay.toString() + " simulated: " + simResult.toString());
					passed = false;
				}
				if(!compareOutcomes(firstResult, simResult)){
					DebugLog.log(TAG, replay.timestamp + ": firstSimulated: " + replay.toString() + " otherSimulated: " + simResult.toString());
					replayConsitent = false;
				}
			}
			// Called for every replay so the ReplayStats totals include failures; recordFailed
			// adds only to the separate failure counters used as numerators.
			debugStats.recordPassed(replay);

			if(replayConsitent)
				++consistencyRateCount;
			if(passed) {
				++passedCount;
				++replay.passCount;
			} else
				debugStats.recordFailed(replay);
		}
		DebugLog.log(TAG, "Passed: " + passedCount + " / " + replays.size() + " = " + (float)passedCount / (float)replays.size());
		DebugLog.log(TAG, "Replay Consistency: " + consistencyRateCount + " / " + replays.size() + " = " + (float)consistencyRateCount / (float)replays.size());
		debugStats.logReport();
	}

	/** Re-runs an old replay simulation, so we can compare consistency between results */
	private boolean queueUnverifiedReplay(){
		boolean queued = false;
		for(int i = 0; i < replays.size(); i++) {
			ReplayRecord replay = replays.get(i);
			if(replay.simulationCount < 1) {
				// The new screen gets the same list, so simulation counts and pass counts
				// accumulate across screens.
				ReplayConsistencyTest replayTest = new ReplayConsistencyTest(replays, replay);
				app.getScreenManager().showScreen(replayTest);
				queued = true;
				break;
			}
		}
		return queued;
	}
}
