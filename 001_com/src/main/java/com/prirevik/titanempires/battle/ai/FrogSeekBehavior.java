/*
 * The building's startTimeA holds the timing. onInit sets it to a random point, and each heartbeat
 * compares it with the wall clock and scans for a frog target once it is stale. Both hooks skip
 * buildings that are not CityBuilding.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.CritterType;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Makes buildings periodically fire a projectile at a frog within their range.
 */
public class FrogSeekBehavior extends AbstractEventListener {
    /**
     * Sixty seconds in milliseconds. It serves as both the scan interval and the width of the
     * initial random offset.
     */
    private static final long DISENGAGE_MS = TimeUnit.SECONDS.toMillis(60);

    @Override
    public void onInit(ArmyUnit unit) {
        // The start time is set to now plus a random 0 to 60 s, so the first scan comes 60 to 120
        // s after init. For example, an offset of 15 s gives a first scan at 75 s.
        if (unit instanceof CityBuilding) {
            ((CityBuilding) unit).setStartTimeA(System.currentTimeMillis() +
                    (long) (unit.getBattleState().getRandom().nextFloat() * DISENGAGE_MS));
        }
    }

    @Override
    public void onHeartbeat(ArmyUnit building) {
        if (building instanceof CityBuilding) {
            seekFrog((CityBuilding) building);
        }
    }

    private void seekFrog(CityBuilding building) {
        CritterEntity closest = null;

        // Once more than 60 s have passed, the timer resets to now whether or not a frog turns up,
        // so a miss waits a full interval.
        if (System.currentTimeMillis() > building.getStartTimeA() + DISENGAGE_MS) {
            // Restart timer
            building.setStartTimeA(System.currentTimeMillis());

            if (building.getOwner() instanceof CityWorld) {
                CityWorld owner = building.getOwner();
                Iterator<CritterEntity> iterator = owner.getEnvEntities().iterator();
                try {
                    while (iterator.hasNext()) {
                        CritterEntity env = iterator.next();
                        // Only frogs with an end time of 0 or less count. Distance is measured in
                        // 3D and must be strictly below the range for the building's type.
                        if (env.getKind() == CritterType.FROG && env.getEndTime() <= 0) {
                            if (env.getPosition().dst(building.getPosition().x, building.getPosition().y, building.getPosition().z) < BuildingStats.getRange(building.getBuildingType())) {
                                // Each match overwrites the previous one, so the last qualifying
                                // frog in iteration order is targeted, not the nearest one.
                                closest = env;
                            }
                        }
                    }
                } finally {
                    IteratorHelper.markFinished(iterator);
                }
            }
        }

        if (closest != null) {
            building.addAction(EffectFactory.createBuildingProjectileEffect(building, closest, closest.getPosition(), 1));
        }
    }


}
