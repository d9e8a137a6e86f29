/*
 * Draws one pooled sprite at a stored world position, converted to isometric coordinates on each
 * attach. Its size comes from the renderer width and a scale factor. It has no animation of its
 * own and always reports running.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.ScratchPools;

public class ScalingSprite implements RenderStage {

    private PooledDecal sprite;
    private Vector3 position = new Vector3();
    private float scale = 1f;

    public ScalingSprite(PooledDecal sprite, aurelienribon.tweenengine.TweenManager manager) {
        this.sprite = sprite;
    }

    public void setPosition(Vector3 position) {
        this.position.set(position);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void attach(IsoRenderer renderer) {
        Bounds midPoint = ScratchPools.obtainPoint3();
        renderer.toIsoCoords(this.position, midPoint);
        if (this.sprite != null) {
            // Example: scale 1, renderer width 64 and sprite height 32 give 2 * 64 / 64 = 2; scale
            // 0 halves that to 1.
            float v = (this.scale + 1f) * renderer.width / (this.sprite.getHeight() * 2f);
            this.sprite.setScale(v);
            renderer.addDecal(this.sprite, midPoint);
        }
        // The scratch point goes back to the pool even after the sprite has been released.
        ScratchPools.freePoint3(midPoint);
    }

    @Override
    public void update(IsoRenderer decalBatch, float timeScale, float elapsed) {
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public void release(SoundEffect provider) {
        if (this.sprite != null) {
            this.sprite.release(provider);
            this.sprite = null;
        }
    }
}
