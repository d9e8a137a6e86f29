package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.arena.CritterSpawner;
import com.prirevik.titanempires.game.entity.ArmyUnit;

/**
 * Spawns a handful of leaves at a point of a spawner building's ring (the angle in degrees, the
 * radius in cells), then finishes.
 */
public class SpawnAction extends EntityBehavior<ArmyUnit> {

    private int angle;
    private float radius;

    public SpawnAction() {
        super(null);
    }

    public void init(ArmyUnit spawner, int angle, float radius) {
        this.entity = spawner;
        this.angle = angle;
        this.radius = radius;
    }

    @Override
    public void update(long msElapsed) {
        Vector3 center = entity.getPosition();
        float distance = radius * entity.getBattleState().getGame().getCellSize();
        new CritterSpawner(entity.getOwner()).spawnLeaves(center.x + distance * MathUtils.cosDeg(angle),
                center.y + distance * MathUtils.sinDeg(angle));
        finish(msElapsed);
    }

    @Override
    protected void onReset() {
        angle = 0;
        radius = 0;
    }
}
