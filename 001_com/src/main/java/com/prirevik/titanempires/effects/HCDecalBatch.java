package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * The decal batch of the iso renderer; its group strategy is set later. It also draws particle
 * effects: each particle becomes a pooled decal for one flush.
 */
public class HCDecalBatch extends com.badlogic.gdx.graphics.g3d.decals.DecalBatch {
    private final Array<PooledDecal> particleDecals = new Array<PooledDecal>(false, 64);
    private ParticleCapture capture;
    private DecalConverter converter;

    public HCDecalBatch() {
        super(null);
    }

    /** Adds every live particle of the effect as a decal, passed through the converter. */
    public void draw(ParticleEffect effect, Camera camera, DecalConverter converter) {
        if (capture == null) {
            capture = new ParticleCapture();
        }
        this.converter = converter;
        effect.draw(capture);
    }

    @Override
    public void flush() {
        super.flush();
        for (int i = 0; i < particleDecals.size; i++) {
            particleDecals.get(i).release(null);
        }
        particleDecals.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (capture != null) {
            capture.dispose();
            capture = null;
        }
    }

    /** Takes the sprite quads the emitters draw and adds them as decals. */
    private class ParticleCapture extends SpriteBatch {
        ParticleCapture() {
            super(1);
        }

        @Override
        public void draw(Texture texture, float[] v, int offset, int count) {
            for (int i = offset; i + 20 <= offset + count; i += 20) {
                // Corners 1..4 of a sprite quad: x, y, colour, u, v each.
                TextureRegion region = new TextureRegion(texture, v[i + 3], v[i + 14], v[i + 13], v[i + 4]);
                PooledDecal decal = PooledDecal.obtain(region, true);
                if (getBlendDstFunc() == GL20.GL_ONE) {
                    decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                }
                float ex = v[i + 15] - v[i], ey = v[i + 16] - v[i + 1];
                float hx = v[i + 5] - v[i], hy = v[i + 6] - v[i + 1];
                decal.setDimensions((float) Math.sqrt(ex * ex + ey * ey), (float) Math.sqrt(hx * hx + hy * hy));
                decal.setRotationZ(MathUtils.atan2(ey, ex) * MathUtils.radiansToDegrees);
                decal.setPosition((v[i] + v[i + 10]) / 2f, (v[i + 1] + v[i + 11]) / 2f, 0f);
                decal.setPackedColor(v[i + 2]);
                particleDecals.add(decal);
                Decal converted = converter.convert(decal);
                HCDecalBatch.this.add(converted);
            }
        }
    }
}
