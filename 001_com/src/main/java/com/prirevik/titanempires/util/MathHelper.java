package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class MathHelper {
    
    /**
     * Returns null when no items are given. A null item is replaced by the next item, and a null
     * after that throws from compareTo.
     */
    public static <T extends Comparable<T>> T max(T ... items) {
        @SuppressWarnings("unchecked")
        T res = null;
        for (T item : items) {
            if (res == null || res.compareTo(item) < 0) {
                res = item;
            }
        }
        return res;
    }
    
    /**
     * The smallest of the items, by the same rules as max.
     */
    public static <T extends Comparable<T>> T min(T ... items) {
        T res = null;
        for (T item : items) {
            if (res == null || res.compareTo(item) > 0) {
                res = item;
            }
        }
        return res;
    }

    public static void setRandomOffset(Random r, Vector2 vec, float maxRadius) {
        float angle = r.nextFloat()*2*MathUtils.PI;
        // The sum of two uniform floats in [0,1), folded back above 1, has a density rising
        // linearly with length, so offsets spread evenly over the disc.
        float lengthPercent = r.nextFloat()+r.nextFloat();
        if (lengthPercent > 1.0f) {
            lengthPercent = 2.0f - lengthPercent;
        }
        vec.x = maxRadius*lengthPercent * MathUtils.cos(angle);
        vec.y = maxRadius*lengthPercent * MathUtils.sin(angle);
    }
}
