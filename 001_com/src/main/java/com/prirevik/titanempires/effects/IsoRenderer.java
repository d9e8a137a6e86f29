/*
 * Converts between flat grid coordinates and isometric coordinates using the tile width and
 * height, and places pooled decals into one HCDecalBatch for drawing. The group strategy passed to
 * setGroupStrategy is kept here and also handed to the batch, so flush can switch sorting on that
 * strategy before the batch draws. setGroupStrategy therefore has to be called before flush.
 * addDecal runs positionDecal and then queues the decal. Shaders are looked up through the
 * provider.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.assets.ShaderProvider;

/**
 * Helper for converting between flat coordinates, isometric
 * coordinates, DecalBatch data, etc.
 */
public class IsoRenderer {
    /**
     * Tile scale factors; the halves are precomputed because every toIsoCoords variant uses them.
     */
    public final float width;
    public final float height;
    public final float halfWidth;
    public final float halfHeight;

    private ShaderProgram shader;
    private ShaderProvider provider;
    private DecalBatch groupStrategy;
    private Camera layer;

    private HCDecalBatch decalBatch = new HCDecalBatch();

    public IsoRenderer(float width, float height, ShaderProgram defaultShader, ShaderProvider provider) {
        this.width = width;
        this.height = height;
        this.halfWidth = width / 2.0f;
        this.halfHeight = height / 2.0f;
        this.shader = defaultShader;
        this.provider = provider;
    }

    public void setLayer(Camera layer) {
        this.layer = layer;
    }

    public void setGroupStrategy(DecalBatch groupStrategy) {
        this.groupStrategy = groupStrategy;

        decalBatch.setGroupStrategy(groupStrategy);
    }

    public HCDecalBatch getDecalBatch() {
        return decalBatch;
    }

    public Camera getLayer() {
        return layer;
    }

    /**
     * Sorting is set on the shared group strategy before flushing, so it applies to the decals
     * queued since the last flush.
     */
    public void flush(boolean z) {
        groupStrategy.setSortEnabled(z);
        decalBatch.flush();
    }
    
    public void addDecal(PooledDecal decal, Bounds bounds) {
        positionDecal(decal, bounds);
        decalBatch.add(decal);
    }

    /**
     * Both bounds offsets are applied before the position is worked out. Atlas regions are then
     * corrected for packer trimming and their "reg" point. Plain regions sit at the bounds corner.
     */
    public void positionDecal(PooledDecal decal, Bounds bounds) {
        decal.addExtraOffset(bounds);
        decal.addOffset(bounds);

        float x;
        float y;
        if (decal.getTextureRegion() instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion textureRegion = (TextureAtlas.AtlasRegion) decal.getTextureRegion();
            // The registration point comes from the region's "reg" value in the atlas, 0 when absent.
            int[] reg = textureRegion.findValue("reg");

            // compensate for whitespace stripped by the packer and shift by the registration point
            float xDiff = textureRegion.offsetX + textureRegion.packedWidth / 2.0f - textureRegion.originalWidth / 2.0f;
            float yDiff = textureRegion.offsetY + textureRegion.packedHeight / 2.0f - textureRegion.originalHeight / 2.0f;

            // Example: original 100x80, packed 60x40, offset (10, 5), no reg. xDiff goes from -10
            // to 40, and yDiff from -15 to 55. At scale 1 with bounds corner (200, 300), the decal
            // lands at (240, 245).
            xDiff = xDiff + (textureRegion.originalWidth / 2.0f - (reg != null ? reg[0] : 0));
            yDiff = textureRegion.originalHeight / 2.0f - (reg != null ? reg[1] : 0) - yDiff;

            // Scale is applied after the pixel offsets, so at scale 2 the decal sits twice as far
            // from its corner.
            x = xDiff * decal.getScaleX();
            y = yDiff * decal.getScaleY();

            x += bounds.x1;
            y = bounds.y1 - y;

            decal.setPosition(x, y, decal.getZ());
        }
        else {
            x = bounds.getX1();
            y = bounds.getY1();
            decal.setPosition(x, y, decal.getZ());
        }
    }

    /**
     * Worked example with halfWidth 32 and halfHeight 16: flat (1, 2, 0) becomes (96, 16), and
     * each unit of z raises the result by 16.
     */
    public void toIsoCoords(Vector3 flatCoords, Vector2 isoCoords) {
        float xdiff = flatCoords.y - flatCoords.x;
        isoCoords.set((flatCoords.x + flatCoords.y) * halfWidth, halfHeight * flatCoords.z + xdiff * halfHeight);
    }

    public void toIsoCoords(Vector3 flatCoords, Vector3 isoCoords) {
        float xdiff = flatCoords.y - flatCoords.x;
        // Keeps the z already held in isoCoords instead of overwriting it.
        isoCoords.set((flatCoords.x + flatCoords.y) * halfWidth, halfHeight * flatCoords.z + xdiff * halfHeight, isoCoords.z);
    }

    public void toIsoCoords(float x, float y, float z, Vector3 isoCoords) {
        float xdiff = y - x;
        isoCoords.set((x + y) * halfWidth, halfHeight * z + xdiff * halfHeight, isoCoords.z);
    }

    /**
     * Ground-level variant with no height term.
     */
    public void toIsoCoords(float x, float y, Vector2 isoCoords) {
        isoCoords.set((x + y) * halfWidth, (y - x) * halfHeight);
    }

    public void toIsoCoords(Vector3 flatCoords, Bounds isoNest) {
        toIsoCoords(flatCoords.x, flatCoords.y, flatCoords.z, isoNest);
    }

    /**
     * The third value is the ground-level iso y, without height. With the halves above, (1, 2, 1)
     * sets (96, 32, 16).
     */
    public void toIsoCoords(float x, float y, float z, Bounds isoNest) {
        float ydiff = (y - x) * halfHeight;
        isoNest.set((x + y) * halfWidth, halfHeight * z + ydiff, ydiff);
    }

    public void toFlatCoords(Vector3 isoCoords, Bounds flatNest) {
        toFlatCoords(isoCoords.x, isoCoords.y, isoCoords.z, flatNest);
    }

    /**
     * Each axis is scaled by the full tile size, and y is raised by halfHeight times isoZ. Depth
     * keeps the unraised y. With width 64 and height 32, (2, 1, 1) gives (128, 48, 32).
     */
    public void toFlatCoords(float isoX, float isoY, float isoZ, Bounds flatNest) {
        float depth = height * isoY;
        flatNest.set(width * isoX, depth + halfHeight * isoZ, depth);
    }

    public void toFlatCoords(float isoX, float isoY, float isoZ, Vector3 flatCoords) {
        float depth = height * isoY;
        // Here z is always written as 0 rather than the depth.
        flatCoords.set(width * isoX, depth + halfHeight * isoZ, 0.0f);
    }

    public ShaderProgram getShader() {
        return provider.getShader();
    }

    public ShaderProgram getShaderFor(ShaderKey key) {
        return provider.getShaderFor(key);
    }

    public DecalBatch getGroupStrategy() {
        return groupStrategy;
    }

}
