/*
 * Drives and draws two sets of sprite emitters as one render stage. update advances every spray
 * emitter and then every burst emitter by the frame delta, which may spawn sprites and start their
 * tweens. attach then adds each emitter's currently active sprites to the renderer's decal batch,
 * so a sprite is drawn from its spawn until its tween callback releases it. The static random is
 * shared by all emitters for spawn delays and placement.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.assets.SoundEffect;

import java.util.Iterator;
import java.util.Random;

public class ParticleGroup implements RenderStage {
    /**
     * Unseeded, so particle timing and placement differ between runs.
     */
    static Random random = new Random();

    private Array<SprayEmitter> sprayEmitters;
    private Array<BurstEmitter> burstEmitters;

    /**
     * Each callback carries the pool it came from, so it can free itself after firing without the
     * caller keeping a reference.
     */
    static ParticleCallback obtainCallback(SpriteEmitter emitter, PooledDecal mesh) {
        Pool<ParticleCallback> pool = Pools.get(ParticleCallback.class);
        ParticleCallback instance = pool.obtain();
        instance.setPool(pool);
        instance.setEmitter(emitter);
        instance.setSprite(mesh);
        return instance;
    }

    public ParticleGroup(Array<SprayEmitter> sprayEmitters, Array<BurstEmitter> burstEmitters) {
        this.sprayEmitters = sprayEmitters;
        this.burstEmitters = burstEmitters;
    }

    @Override
    public void release(SoundEffect provider) {
    }

    @Override
    public void attach(IsoRenderer world) {
        Iterator<SprayEmitter> sprayIterator = this.sprayEmitters.iterator();
        while (sprayIterator.hasNext()) {
            try {
                Iterator<PooledDecal> spriteIterator = sprayIterator.next().activeSprites.iterator();
                while (spriteIterator.hasNext()) {
                    PooledDecal sprite = spriteIterator.next();
                    world.getDecalBatch().add(sprite);
                }
                IteratorHelper.markFinished(spriteIterator);
            } catch (Throwable e) {
                // markFinished runs both here before rethrowing and after the loop ends, so the
                // outer iterator is marked however the loop exits.
                IteratorHelper.markFinished(sprayIterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(sprayIterator);

        // Burst sprites are walked the same way, after all spray sprites have been added.
        Iterator<BurstEmitter> burstIterator = this.burstEmitters.iterator();
        while (burstIterator.hasNext()) {
            try {
                Iterator<PooledDecal> spriteIterator = burstIterator.next().activeSprites.iterator();
                while (spriteIterator.hasNext()) {
                    PooledDecal sprite = spriteIterator.next();
                    world.getDecalBatch().add(sprite);
                }
                IteratorHelper.markFinished(spriteIterator);
            } catch (Throwable e) {
                IteratorHelper.markFinished(burstIterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(burstIterator);
    }

    @Override
    public void update(IsoRenderer world, float delta, float alpha) {
        Iterator<SprayEmitter> sprayIterator = this.sprayEmitters.iterator();
        while (sprayIterator.hasNext()) {
            try {
                sprayIterator.next().update(delta);
            } catch (Throwable e) {
                IteratorHelper.markFinished(sprayIterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(sprayIterator);

        Iterator<BurstEmitter> burstIterator = this.burstEmitters.iterator();
        while (burstIterator.hasNext()) {
            try {
                burstIterator.next().update(delta);
            } catch (Throwable e) {
                IteratorHelper.markFinished(burstIterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(burstIterator);
    }

    @Override
    public boolean isRunning() {
        // Always reports running, so a particle group never ends by itself.
        return true;
    }
}
