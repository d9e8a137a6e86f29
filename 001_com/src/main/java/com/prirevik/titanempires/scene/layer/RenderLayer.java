/*
 * Contract for one render layer: add and remove stages, advance them in update, attach them in
 * draw, release them in dispose.
 */
package com.prirevik.titanempires.scene.layer;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.effects.RenderStage;

public interface RenderLayer {
    void add(RenderStage item);
    void remove(RenderStage item);
    void update(IsoRenderer r, float delta, float dt);
    void draw(IsoRenderer r);
    void dispose(SoundEffect context);
    RenderLayerType getLayer();
}
