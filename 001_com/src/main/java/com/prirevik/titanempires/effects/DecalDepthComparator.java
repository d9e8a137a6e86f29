/*
 * Supplies DecalBatch's draw order when sorting is on, comparing every key through
 * DecalBatch.compareFloats so NaN coordinates still order consistently; both arguments must be
 * PooledDecals or the casts throw.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g3d.decals.Decal;

import java.util.Comparator;

/**
 * Orders decals by descending y, then descending x, then ascending z order and value.
 */
class DecalDepthComparator implements Comparator {
    
    final DecalBatch batch;
    
    DecalDepthComparator(DecalBatch batch) {
        this.batch = batch;
    }
    
    @Override
    public int compare(Object t, Object other) {
        return compareDecals((Decal)t, (Decal)other);
    }

    public int compareDecals(Decal decal, Decal otherDecal) {
        PooledDecal t = (PooledDecal) decal;
        PooledDecal other = (PooledDecal) otherDecal;
        // Flipping the sign gives descending order, e.g. y 5 against y 2 yields -1, so the higher
        // decal comes first.
        float res = DecalBatch.compareFloats(t.getPosition().y, other.getPosition().y);
        if (res < 0) {
            return 1;
        }
        if (res > 0) {
            return -1;
        }
        res = DecalBatch.compareFloats(t.getPosition().x, other.getPosition().x);
        if (res < 0) {
            return 1;
        }
        if (res > 0) {
            return -1;
        }
        int res2 = DecalBatch.compareFloats(t.zOrder, other.zOrder);
        if (res2 < 0) {
            return -1;
        } else if (res2 > 0) {
            return 1;
        } else {        
            
            // Equal position and zOrder fall back to value, and 0 is returned only when all four
            // keys tie.
            res2 = DecalBatch.compareFloats(t.value, other.value);
            if (res2 > 0) {
                return 1;
            }
            if (res2 < 0) {
                return -1;
            }
            
            return 0;
        }
    }
}
