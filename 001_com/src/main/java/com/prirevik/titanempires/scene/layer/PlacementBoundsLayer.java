/*
 * Draws a grid of tile decals over a rectangle given by setBounds, as a one-frame overlay. draw
 * lays out one decal per tile, always flushes the decal batch, then zeroes the width, so the
 * caller must set the bounds again before each draw for the grid to stay visible. setVisible picks
 * the texture region and also which of two separate decal pools is used, so a decal never has to
 * change region. The layer holds no render stages; add and remove only log an error.
 */
package com.prirevik.titanempires.scene.layer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.effects.PooledDecal;
import com.prirevik.titanempires.effects.RenderStage;
import com.prirevik.titanempires.util.ScratchPools;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PlacementBoundsLayer implements RenderLayer {
    private static Log log = LogFactory.getLog(PlacementBoundsLayer.class);
    
    private boolean visible;
    private Rectangle bounds = new Rectangle();
    /**
     * One pool per region. ensureDecals only ever adds to these, so each grows to the largest tile
     * count seen and is reused across frames.
     */
    private Array<Decal> visibleDecals = new Array<>(true, 16);
    private Array<Decal> hiddenDecals = new Array<>(true, 16);
    private TextureRegion primaryRegion, secondaryRegion;
    
    public PlacementBoundsLayer(TextureRegion primary, TextureRegion secondary) {
        this.primaryRegion = primary;
        this.secondaryRegion = secondary;
    }

    @Override
    public void add(RenderStage item) {
        log.error("add unsupported");
    }

    @Override
    public void remove(RenderStage item) {
        log.error("remove unsupported");
    }
    
    @Override
    public void draw(IsoRenderer r) {
        // Zero width means no bounds were set since the last draw, so only the flush below runs.
        if(this.bounds.width > 0) {
            this.ensureDecals(this.visible, (int)this.bounds.width * (int)this.bounds.height);
            Array<Decal> acquiredDecals = this.visible ? this.visibleDecals : this.hiddenDecals; 
            Vector3 tmp3 = ScratchPools.obtainVector3();
            Vector2 tmpBounds = ScratchPools.obtainVector2();
            // Starts half a tile in from the rectangle's lower edge so each decal sits on a tile
            // centre; x=10 and width=3 give startX 9 and tiles at 9, 10 and 11.
            float startX = this.bounds.x - (this.bounds.width / 2) + 0.5f;
            float startY = this.bounds.y - (this.bounds.height / 2) + 0.5f;
            for(int i = 0 ; i < (int)this.bounds.width ; ++i) {
                for(int j = 0 ; j < (int)this.bounds.height ; ++j) {
                    tmp3.set(i + startX, j + startY, 0);
                    r.toIsoCoords(tmp3, tmpBounds);
                    // Column-major index: height*i + j stays below width*height, the count
                    // ensureDecals made sure of above.
                    Decal d = acquiredDecals.get(((int)this.bounds.height * i) + j);
                    // Keeps the decal's own depth and only moves it on screen.
                    d.setPosition(tmpBounds.x, tmpBounds.y, d.getZ());
                    d.setColor(1, 1, 1, 0.6f);
                    r.getDecalBatch().add(d);
                }
            }
            ScratchPools.freeVector3(tmp3);
            ScratchPools.freeVector2(tmpBounds);
        }
        r.getDecalBatch().flush();
        // Clearing the width makes the grid last one frame unless setBounds is called again.
        this.bounds.width = 0;
    }
    
    @Override
    public void update(IsoRenderer r, float delta, float dt) {
        // Intentionally empty.
    }    
    
    private void ensureDecals(boolean isVisiblePass, int expectedSize) {
        Array<Decal> acquiredDecals = isVisiblePass ? this.visibleDecals : this.hiddenDecals;
        // Only the missing decals are obtained; a smaller grid leaves the extra ones idle in the
        // pool.
        int diff = expectedSize - acquiredDecals.size;
        if(diff > 0) {
            for(int i = 0 ; i < diff ; ++i) {
                acquiredDecals.add(PooledDecal.obtain(isVisiblePass ? this.primaryRegion : this.secondaryRegion, true));
            }
        }
    }

    @Override
    public RenderLayerType getLayer() {
        return RenderLayerType.PLACEMENT_BOUNDS;
    }

    @Override
    public void dispose(SoundEffect context) {
        // Intentionally blank.
    }

    /**
     * Instructs the drawing stage to use the primary or secondary texture regions.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    /**
     * Sets the bounding rectangle for this layer.
     */
    public void setBounds(float x, float y, float width, float height) {
        this.bounds.set(x, y, width, height);
    }

}
