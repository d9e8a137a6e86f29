/*
 * Holds one pooled sprite that is added to the renderer's decal batch on every attach. It never
 * animates, always reports running, and gives its sprite back to the provider on release.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.assets.SoundEffect;

public class SpriteEffect implements RenderStage {
    
	protected PooledDecal sprite;

    public SpriteEffect(PooledDecal sprite) {
        this.sprite = sprite;
    }

    @Override
    public void attach(IsoRenderer decalBatch) {
        decalBatch.getDecalBatch().add(this.sprite);
    }

    @Override
    public void update(IsoRenderer decalBatch, float timeScale, float elapsed) {
    }

    public PooledDecal getSprite() {
        return sprite;
    }

    @Override
    public void release(SoundEffect provider) {
        if (this.sprite != null) {
            this.sprite.release(provider);
            // Nulling the sprite makes a second release do nothing.
            this.sprite = null;
        }
    }

    @Override
    public boolean isRunning() {
        return true;
    }
}
