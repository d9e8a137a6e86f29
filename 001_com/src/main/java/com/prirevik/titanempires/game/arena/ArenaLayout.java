package com.prirevik.titanempires.game.arena;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.messages.ArenaMode;

/**
 * This class centralizes the placement of units in the arena.
 */
public class ArenaLayout {

    public static void placeInArena(Vector3 point, ArenaMode mode, int playerPos, int teamPos, int levelRank) {
        switch (mode) {
            case ARENA:
                // Clamp the rank to 1..3 and make it zero based
                int midRank = Math.max(1, Math.min(levelRank, 3)) - 1;
                // Units on the crossed player/team pairing get x and y swapped; rank 1..3 moves
                // them from 5 to 7 on one axis and 11.5 to 9.5 on the other.
                point.x = (playerPos == 2 && teamPos == 1) || (playerPos == 1 && teamPos == 2) ? midRank + 5f : 11.5f - midRank;
                point.y = (playerPos == 2 && teamPos == 1) || (playerPos == 1 && teamPos == 2) ? 11.5f - midRank : midRank + 5f;
                // Player 1 is mirrored to the opposite side
                if (playerPos == 1) {
                    point.x = -point.x;
                    point.y = -point.y;
                }
                break;
            // Modes other than ARENA leave the point unchanged.
            default:
                break;
        }
    }

    public static void placeInArena(Vector3 point, ArenaMode mode, int playerPos, int teamPos) {
        switch (mode) {
            case ARENA:
                // Corner position depending on team
                point.x = (playerPos == 2 && teamPos == 1) || (playerPos == 1 && teamPos == 2) ? 1.5f : 10.5f;
                point.y = (playerPos == 2 && teamPos == 1) || (playerPos == 1 && teamPos == 2) ? 10.5f : 1.5f;
                if (playerPos == 1) {
                    point.x = -point.x;
                    point.y = -point.y;
                }
                break;
            default:
                break;
        }
    }
}
