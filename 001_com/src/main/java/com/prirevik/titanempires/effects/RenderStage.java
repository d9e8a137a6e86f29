package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.assets.ShaderProvider;

/**
 * Stages get a shader provider and attach to one IsoRenderer before updates.
 */
public interface RenderStage {
    public void setProvider(ShaderProvider provider);
    public void attach(IsoRenderer isor);
    public void update(IsoRenderer isor, float dt, float speed);
    public boolean isReady();
}
