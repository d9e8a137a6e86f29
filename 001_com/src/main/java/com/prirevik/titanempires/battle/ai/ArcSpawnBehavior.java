package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.effects.TerrainStyles;
import com.prirevik.titanempires.game.data.env.EnvEntityStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.CritterType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Random;

/** Behavior that makes critters spawn on separate arcs that go to a random edge. */
public class ArcSpawnBehavior implements EffectHandler {
    
    /**
     * Shared and unseeded across all instances and static helpers, so spawn positions are not
     * reproducible from the battle's own random.
     */
    protected static Random random = new Random();
    /**
     * These spread fields are not read by any of the methods shown.
     */
    private float spreadX = 15;
    private float spreadY = 15;

    @Override
    public void onApply(CritterEntity critter) {
        spawnArc(critter);
    }

    /**
     * Uniform height in [minHeight, maxHeight). For example, min 2 and max 6 gives 2 + 4 * r.
     */
    private static float randomSpawnDistance(CritterType critterType) {
        return EnvEntityStats.getMinHeight(critterType)
                + (EnvEntityStats.getMaxHeight(critterType) - EnvEntityStats.getMinHeight(critterType)) * random.nextFloat();
    }
    
    /** Helper to set a passed vector to a random position on the side of the map, chosen from the cardinal directions. */
    public static void randomEdgePosition(ZoneType terrainType, Vector3 v, CritterType critterType) {
        final float mapEdgeX = TerrainStyles.getWidth(terrainType);
        final float mapEdgeY = TerrainStyles.getHeight(terrainType);
        // Along an edge the free coordinate spans [-edge/2, edge/2). For example, edge 20 gives
        // -10 + 20 * r.
        switch (ArcSpawnBehavior.random.nextInt(4)) {
            case 0: // Top
                v.set(-mapEdgeX / 2.0f + mapEdgeX * ArcSpawnBehavior.random.nextFloat(),
                        mapEdgeY,
                        randomSpawnDistance(critterType));
                break;
            case 1: // Right
                v.set(mapEdgeX,
                        -mapEdgeY / 2.0f + mapEdgeY * ArcSpawnBehavior.random.nextFloat(),
                        randomSpawnDistance(critterType));
                break;
            case 2: // Bottom
                v.set(-mapEdgeX / 2.0f + mapEdgeX * ArcSpawnBehavior.random.nextFloat(),
                        -mapEdgeY,
                        randomSpawnDistance(critterType));
                break;
            case 3: // Left
                v.set(-mapEdgeX,
                        -mapEdgeY / 2.0f + mapEdgeY * ArcSpawnBehavior.random.nextFloat(),
                        randomSpawnDistance(critterType));
                break;

        }
    }
    
    /**
     * Produces pointCount + 3 points. The duplicated ends act as control points, so the path
     * starts and ends exactly on first and last. pointCount must be at least 2, otherwise the
     * spacing divides by zero or goes negative.
     */
    private static Vector3[] buildArc(Vector3 first, Vector3 last, int pointCount, float maxFlatSpread, CritterType critterType, boolean forceRandomDirection) {
        // The end points are duplicated at each end of the path
        Vector3[] result = new Vector3[pointCount + 3];
        result[0] = ScratchPools.obtainVector3().set(first);
        result[1] = ScratchPools.obtainVector3().set(first);
        result[result.length - 1] = ScratchPools.obtainVector3().set(last);
        result[result.length - 2] = ScratchPools.obtainVector3().set(last);
        
        // Step between the start and end point, ignoring height
        Vector2 spacing = ScratchPools.obtainVector2().set(last.x, last.y).sub(first.x, first.y);
        // For example, pointCount 10 gives steps of one ninth of the distance; interior index i
        // sits at (i - 1) steps from first.
        spacing.scl(1.0f / (pointCount - 1));
        
        // Make a vector to calculate the transverse, which is just the perpendicular direction of the path ignoring height
        Vector2 transverse = ScratchPools.obtainVector2().set(last.x, last.y).sub(first.x, first.y);
        // With first and last at the same x and y, this vector is zero and nor() leaves it zero,
        // so no sideways offset is applied.
        transverse.rotate(90.0f);
        transverse.nor();
        
        for (int i = 2; i < result.length - 2; ++i) {
            // Get the base point for this bit of the arc
            result[i] = ScratchPools.obtainVector3().set(first);
            result[i].add(spacing.x * (i - 1), spacing.y * (i - 1), 0);

            // Random height
            result[i].z = randomSpawnDistance(critterType);

            // Add random variance between -maxFlatSpread / 2 and maxFlatSpread / 2
            float spacingAdjust = -maxFlatSpread / 2.0f + maxFlatSpread * ArcSpawnBehavior.random.nextFloat();

            // Now direct it in a random transverse direction if we asked for it
            if (forceRandomDirection) {
                // When random direction is forced, each point gets an independent direction,
                // replacing the shared perpendicular.
                transverse.set(ArcSpawnBehavior.random.nextFloat() - 0.5f, ArcSpawnBehavior.random.nextFloat() - 0.5f);
                transverse.nor();
            }
            
            // Use the direction vector and adjustment scalar to make this path point
            result[i].add(transverse.x * spacingAdjust, transverse.y * spacingAdjust, 0);
        }
        
        // Return the temporary vectors to the pool
        ScratchPools.freeVector2(spacing);
        ScratchPools.freeVector2(transverse);
        return result;
    }
    
    private static Vector3[] buildDefaultArc(Vector3 first, Vector3 last, int pointCount, float maxFlatSpread, CritterType critterType) {
        return buildArc(first, last, pointCount, maxFlatSpread, critterType, false);
    }

    /** Places the critter on a random map edge and sends it along an arc towards the opposite edge. */
    protected void spawnArc(CritterEntity critter) {
        final BattleState state = critter.getBattleState();

        // Random target offset within the middle half of the map
        final float mapEdgeX = TerrainStyles.getWidth(state.getRules());
        final float mapEdgeY = TerrainStyles.getHeight(state.getRules());
        // Gives an offset in [-edge/4, edge/4). For example, edge 40 gives -10 + 20 * r.
        final float targetOffsetX = -mapEdgeX / 4.0f + mapEdgeX * ArcSpawnBehavior.random.nextFloat() / 2.0f;
        final float targetOffsetY = -mapEdgeY / 4.0f + mapEdgeY * ArcSpawnBehavior.random.nextFloat() / 2.0f;

        Vector3 targetLocation = ScratchPools.obtainVector3();
        switch (ArcSpawnBehavior.random.nextInt(4)) {
            // Spawn on a random edge and target the opposite edge
            case 0: // Top
                critter.setPositionXYZ(-mapEdgeX / 2.0f + mapEdgeX * ArcSpawnBehavior.random.nextFloat(),
                        mapEdgeY,
                        randomSpawnDistance(critter.getKind()));
                // The target keeps the spawn height, so the arc endpoints sit at equal z.
                targetLocation.set(critter.getPosition().x + targetOffsetX,
                        -mapEdgeY,
                        critter.getPosition().z);
                break;
            case 1: // Right
                critter.setPositionXYZ(mapEdgeX,
                        -mapEdgeY / 2.0f + mapEdgeY * ArcSpawnBehavior.random.nextFloat(),
                        randomSpawnDistance(critter.getKind()));
                targetLocation.set(-mapEdgeX,
                        critter.getPosition().y + targetOffsetY,
                        critter.getPosition().z);
                break;
            case 2: // Bottom
                critter.setPositionXYZ(-mapEdgeX / 2.0f + mapEdgeX * ArcSpawnBehavior.random.nextFloat(),
                        -mapEdgeY,
                        randomSpawnDistance(critter.getKind()));
                targetLocation.set(critter.getPosition().x + targetOffsetX,
                        mapEdgeY,
                        critter.getPosition().z);
                break;
            case 3: // Left
                critter.setPositionXYZ(-mapEdgeX,
                        -mapEdgeY / 2.0f + mapEdgeY * ArcSpawnBehavior.random.nextFloat(),
                        randomSpawnDistance(critter.getKind()));
                targetLocation.set(mapEdgeX,
                        critter.getPosition().y + targetOffsetY,
                        critter.getPosition().z);
                break;
        }
        
        // Ten points and a sideways spread of 5, meaning each interior point shifts up to 2.5
        // either way.
        Vector3[] arcPositions = buildDefaultArc(critter.getPosition(), targetLocation, 10, 5.0f, critter.getKind());

        // Duration from the arc's length and the critter's speed
        Vector3 spawnDist = ScratchPools.obtainVector3().set(arcPositions[arcPositions.length - 1]).sub(arcPositions[0]);

        critter.addAction(EffectFactory.createPathEffect(critter, arcPositions,
                (long) (spawnDist.len() / EnvEntityStats.getMoveSpeed(critter.getKind()) * 1000)));
        critter.addAction(EffectFactory.createFinishEffect(critter));

        // Only spawnDist goes back to the pool here; targetLocation and the arc vectors stay out
        // of it.
        ScratchPools.freeVector3(spawnDist);
    }

    @Override
    public void onRemove(CritterEntity critter) {
        // Default does nothing after removal
    }
}
