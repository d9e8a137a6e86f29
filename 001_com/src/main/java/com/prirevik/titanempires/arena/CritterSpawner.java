/*
 * Populates a CityWorld with ambient critters as time passes. update adds each delta to a running
 * clock and fires three independently re-rolled timers for fish, cardinals and crows, then scans
 * the world's environment entities to top up frogs and butterflies. Every spawn path creates a
 * CritterEntity on the world, sets its kind, position and full health, enables notifications,
 * passes it to CombatUtil.onAdded and then adds it to the world. spawnLeaves and spawnFish are
 * public, so other code can also trigger a leaf burst at a point or a fish roll directly.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.scene.EnvironmentLoader;
import com.prirevik.titanempires.game.data.env.EnvEntityStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.CritterType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.BuildingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CritterSpawner {
    /**
     * Pool of the five leaf kinds; spawnLeaves picks each leaf's kind uniformly from it.
     */
    private static final List<CritterType> LEAF_TYPES = new ArrayList<CritterType>();
    static {
        LEAF_TYPES.add(CritterType.LEAF_A);
        LEAF_TYPES.add(CritterType.LEAF_B);
        LEAF_TYPES.add(CritterType.LEAF_C);
        LEAF_TYPES.add(CritterType.LEAF_D);
        LEAF_TYPES.add(CritterType.LEAF_E);
    }

    /**
     * Running total of every delta passed to update; all three timers below are absolute times on
     * this clock.
     */
    private float elapsed;

    private float nextButterflyTime;
    private float nextCardinalTime;
    private float nextCrowTime;

    private Random random = new Random();

    private CityWorld world;

    public CritterSpawner(CityWorld world) {
        this.world = world;
        // The first fish roll lands 3 to 6 time units after start, while cardinal and crow first
        // appear at exactly 10 and are randomized only after that.
        nextButterflyTime = elapsed + 3.0f + random.nextFloat() * 3.0f;
        nextCardinalTime = elapsed + 10.0f;
        nextCrowTime = elapsed + 10.0f;
    }

    public void update(float delta) {
        elapsed += delta;

        if (elapsed >= nextButterflyTime) {
            spawnFish();
            // The next time is measured from the current elapsed, not from the missed deadline, so
            // one long delta gives a single spawn with no catch-up burst.
            nextButterflyTime = elapsed + 3.0f + random.nextFloat() * 3.0f;
        }

        if (elapsed >= nextCardinalTime) {
            spawnCardinal();
            nextCardinalTime = elapsed + 10.0f + random.nextFloat() * 10.0f;
        }

        if (elapsed >= nextCrowTime) {
            spawnCrow();
            nextCrowTime = elapsed + 10.0f + random.nextFloat() * 10.0f;
        }

        // Scan the critters.
        int butterflyCount = 0;
        int frogCount = 0;
        Iterator<CritterEntity> critters = world.getEnvEntities().iterator();
        try {
            while (critters.hasNext()) {
                CritterEntity critter = critters.next();
                switch (critter.getKind()) {
                    case BUTTERFLY_A:
                    case BUTTERFLY_B:
                    case BUTTERFLY_C:
                        ++butterflyCount;
                        break;

                    case FROG:
                        ++frogCount;
                        break;
                    default:
                        break;
                }
            }
        } finally {
            // Runs even if the scan throws, so markFinished is paired with the iterator obtained
            // above on every exit path.
            IteratorHelper.markFinished(critters);
        }

        // Spawn frogs.
        if (frogCount < 2) {
            spawnFrog();
        }

        // Spawn butterflies?
        if (butterflyCount == 0) {
            spawnEntity(CritterType.BUTTERFLY_A);
            spawnEntity(CritterType.BUTTERFLY_B);
            spawnEntity(CritterType.BUTTERFLY_A);
        } else if (butterflyCount < 3) {
            // nextInt(2) yields 0 or 1, choosing kind A or B with equal odds.
            switch(random.nextInt(2)) {
                case 0:
                    spawnEntity(CritterType.BUTTERFLY_A);
                    break;
                case 1:
                    spawnEntity(CritterType.BUTTERFLY_B);
                    break;
                case 2:
                    spawnEntity(CritterType.BUTTERFLY_C);
                    break;
            }
        }
    }

    private void spawnEntity(CritterType type) {
        CritterEntity entity = new CritterEntity(world);
        entity.setKind(type);

        float w = EnvironmentLoader.getHalfWidth(entity.getOwner().getRules()),
              h = EnvironmentLoader.getHalfHeight(entity.getOwner().getRules());

        // x is w times a value in [0,1) shifted by w/2, so with a half-width of 10 it spans -5 up
        // to 5; z starts at the kind's bob amplitude.
        entity.setPositionXYZ(w * random.nextFloat() - (w / 2.0f),
                              h * random.nextFloat() - (h / 2.0f),
                              EnvEntityStats.getBobAmplitude(type));

        entity.setHealth(entity.getMaxHealth());

        entity.setNotifyEnabled(true);

        // Registered with CombatUtil before being added to the world, the same order every spawn
        // method here follows.
        CombatUtil.onAdded((GameEntity) entity);

        world.addEnvEntity(entity);
    }

    private void spawnCardinal() {
        CritterEntity entity = new CritterEntity(world);
        entity.setKind(CritterType.CARDINAL);
        // Cardinals and crows start at the world origin at height 0.
        entity.setPositionXYZ(0.0f, 0.0f, 0.0f);
        entity.setHealth(entity.getMaxHealth());
        entity.setNotifyEnabled(true);

        CombatUtil.onAdded((GameEntity) entity);

        world.addEnvEntity(entity);
    }

    private void spawnCrow() {
        CritterEntity entity = new CritterEntity(world);
        entity.setKind(CritterType.CROW);
        entity.setPositionXYZ(0.0f, 0.0f, 0.0f);
        entity.setHealth(entity.getMaxHealth());
        entity.setNotifyEnabled(true);

        CombatUtil.onAdded((GameEntity) entity);

        world.addEnvEntity(entity);
    }

    private void spawnFrog() {
        // Place the frog at a random spot in the world.
        CritterEntity entity = new CritterEntity(world);
        entity.setKind(CritterType.FROG);

        float w = EnvironmentLoader.getHalfWidth(entity.getOwner().getRules()),
              h = EnvironmentLoader.getHalfHeight(entity.getOwner().getRules());

        // Frogs use the same random x and y spread as spawnEntity but sit at height 0.
        entity.setPositionXYZ(w * random.nextFloat() - (w / 2.0f), h * random.nextFloat() - (h / 2.0f), 0.0f);
        entity.setHealth(entity.getMaxHealth());
        entity.setNotifyEnabled(true);

        CombatUtil.onAdded((GameEntity) entity);

        world.addEnvEntity(entity);
    }

    @SuppressWarnings("boxing")
    public void spawnLeaves(float x, float y) {
        // Between 3 and 9 leaves per call, since nextInt(7) returns 0 through 6.
        int numLeaves = 3 + random.nextInt(7);
        for (int i = 0; i < numLeaves; i++) {
            CritterEntity entity = new CritterEntity(world);
            entity.setKind(LEAF_TYPES.get(random.nextInt(LEAF_TYPES.size())));

            // Each leaf lands within half a unit of (x, y) on both axes and starts at a height
            // from 2 up to 3.
            entity.setPositionXYZ(x + random.nextFloat() - 0.5f, y + random.nextFloat() - 0.5f, 2.0f + random.nextFloat());

            entity.setHealth(entity.getMaxHealth());

            entity.setNotifyEnabled(true);

            CombatUtil.onAdded((GameEntity) entity);

            world.addEnvEntity(entity);
        }
    }

    @SuppressWarnings("boxing")
    public void spawnFish() {
        // Figure out how much water there is.
        int waterTiles = 0;
        Iterator<ArmyUnit> units = world.getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                if (unit.getBuildingType() == BuildingType.WATER || unit.getBuildingType() == BuildingType.WATER2) {
                    ++waterTiles;
                }
            }
        } finally {
            IteratorHelper.markFinished(units);
        }

        // Scale our roll by the amount of water we found.
        if (waterTiles == 0 || random.nextFloat() > (0.05f * waterTiles))
            return;

        // Now pick a random water tile to spawn a fish at.
        int chosenWater = random.nextInt(waterTiles);
        int waterIndex = 0;

        Iterator<ArmyUnit> waterUnits = world.getUnits().iterator();
        try {
            while (waterUnits.hasNext()) {
                ArmyUnit unit = waterUnits.next();
                // Non-water units are skipped without advancing waterIndex, so it counts water
                // tiles only; if this pass sees fewer water tiles than the first, the loop ends
                // without spawning.
                if (unit.getBuildingType() != BuildingType.WATER && unit.getBuildingType() != BuildingType.WATER2)
                    continue;

                // Count terrains.
                if (waterIndex != chosenWater) {
                    ++waterIndex;
                    continue;
                }

                // Tile found!
                CritterEntity entity = new CritterEntity(world);
                entity.setKind(CritterType.FISH);

                entity.setPosition(unit.getPosition());
                entity.setHealth(entity.getMaxHealth());

                // A coin flip gives the fish a time scale of either 180 or 0.
                entity.setTimeScale(random.nextBoolean() ? 180.0f : 0.0f);

                entity.setNotifyEnabled(true);

                CombatUtil.onAdded((GameEntity) entity);

                world.addEnvEntity(entity);
                // Returning inside try still runs the finally, so the iterator is marked finished
                // after the single fish is placed.
                return;
            }
        } finally {
            IteratorHelper.markFinished(waterUnits);
        }
    }
}
