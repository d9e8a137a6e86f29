/*
 * Holds one static libGDX Pool per scratch type, so game code can borrow and return instances
 * instead of allocating new ones. An obtain call hands out a free pooled instance, or a new one
 * from that pool's factory, and the matching free call puts it back. Free methods reset objects to
 * zero or empty, so a later obtain sees a blank instance. Callers must stop using an object once
 * they have freed it, because the next obtain may hand the same object to someone else.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.effects.Bounds;
import com.prirevik.titanempires.game.entity.GameEntity;

public class ScratchPools {

    /**
     * These pools are shared by every caller and created once, when the class loads.
     */
    private static Pool<BoundingBox> boundingBoxPool = new BoundingBoxPool();
    private static Pool<Vector2> vector2Pool = new Vector2Pool();
    private static Pool<Vector3> vector3Pool = new Vector3Pool();
    private static Pool<Bounds> point3Pool = new Point3Pool();
    private static Pool<Rectangle> rectanglePool = new RectanglePool();
    private static Pool<Matrix4> matrix4Pool = new Matrix4Pool();
    private static Pool<Array<GameEntity>> entityArrayPool = new EntityArrayPool();
    private static Pool<FloatArray> floatArrayPool = new FloatArrayPool();

    public static Vector2 obtainVector2() {
        return vector2Pool.obtain();
    }

    public static Vector3 obtainVector3() {
        return vector3Pool.obtain();
    }

    public static Bounds obtainPoint3() {
        return point3Pool.obtain();
    }

    public static Rectangle obtainRectangle() {
        return rectanglePool.obtain();
    }

    public static Array<GameEntity> obtainEntityArray() {
        return entityArrayPool.obtain();
    }

    public static FloatArray obtainFloatArray() {
        return floatArrayPool.obtain();
    }

    /**
     * The vector is zeroed after being put back, so it reaches the next obtain as (0, 0); the
     * other point and rectangle free methods reset the same way.
     */
    public static void freeVector2(Vector2 vec) {
        vector2Pool.free(vec);
        vec.set(0f, 0f);
    }

    public static void freeVector3(Vector3 vec) {
        vector3Pool.free(vec);
        vec.set(0f, 0f, 0f);
    }

    public static void freePoint3(Bounds pt) {
        point3Pool.free(pt);
        pt.set(0f, 0f, 0f);
    }

    public static void freeRectangle(Rectangle rect) {
        rectanglePool.free(rect);
        rect.set(0f, 0f, 0f, 0f);
    }

    public static void freeEntityArray(Array<GameEntity> arr) {
        // Clearing before free drops the array's entity references, so a pooled array does not
        // keep entities reachable and starts empty on reuse.
        arr.clear();
        entityArrayPool.free(arr);
    }

    public static void freeFloatArray(FloatArray arr) {
        arr.clear();
        floatArrayPool.free(arr);
    }
}
