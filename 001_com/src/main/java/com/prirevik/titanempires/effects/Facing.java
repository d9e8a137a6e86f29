package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * The directions sprites are drawn in. Angles are in degrees, counter-clockwise from east; the
 * facings of the left half are drawn by mirroring those of the right half. The A* facings are the
 * fixed turret angles of the towers.
 */
public enum Facing {
    E(0), NE(45), N(90), SE(315), S(270),
    A15(15), A35(35), A55(55), A75(75), A95(95), A115(115), A135(135), A155(155), A175(175);

    public final float angle;
    public final float dx;
    public final float dy;

    Facing(float angle) {
        this.angle = angle;
        this.dx = MathUtils.cosDeg(angle);
        this.dy = MathUtils.sinDeg(angle);
    }

    /** The angle in [0, 360). */
    public static float normalizeAngle(float angle) {
        angle %= 360f;
        return angle < 0f ? angle + 360f : angle;
    }

    public static float fromAngle(float angle) {
        return normalizeAngle(angle);
    }

    /** True for facings to the left, which are drawn as mirrored right facings. */
    public static boolean isMirrored(float angle) {
        float a = normalizeAngle(angle);
        return a > 90f && a < 270f;
    }

    public static boolean isFlipped(float angle) {
        return isMirrored(angle);
    }

    /** The Z rotation of a decal that turns with its entity. */
    public static float toRotation(float angle) {
        return normalizeAngle(angle);
    }

    public static float getRotation(float angle) {
        return toRotation(angle);
    }

    public static float toDegrees(float angle) {
        return toRotation(angle);
    }

    /** The facing of the list nearest the angle, after mirroring; SE when the list is empty. */
    public static Facing pick(Array<Facing> facings, float angle) {
        float a = normalizeAngle(angle);
        if (isMirrored(a)) {
            a = normalizeAngle(180f - a);
        }
        Facing best = SE;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < facings.size; i++) {
            Facing facing = facings.get(i);
            float distance = Math.abs(normalizeAngle(facing.angle - a + 180f) - 180f);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = facing;
            }
        }
        return best;
    }
}
