/*
 * Draws and animates the effects of one hex cell: a primary decal, a scorch decal, optional edge
 * decals and a list of ParticleEffectActor objects. The constructor sets draw orders and, for a
 * scorched cell, schedules a fade-in and a ScorchStartCallback on the tween manager. Each update
 * places the decals again after a move, starts or stops scorching to match shouldScorch, then
 * updates the actors and releases those that have finished. attach adds everything to the
 * renderer's decal batch, and release returns every actor and decal.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.download.ScreenDensity;
import com.prirevik.titanempires.game.HexCell;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;
import java.util.Random;

public class ParticleEffectGroup implements Prioritized, RenderStage {
    
    /**
     * Group position in map space; setPosition and setY mark the group dirty, so the next update
     * places the decals again.
     */
    private Vector3 position = new Vector3();
    /**
     * Reused for each coordinate conversion, so update allocates nothing.
     */
    private Bounds tempBounds = new Bounds();
    private boolean dirty = true, hidden = false, firstFrame = true;
    /**
     * Ordered array: spawn appends to it and updateParticles removes from it by index.
     */
    protected Array<ParticleEffectActor> particles = new Array<ParticleEffectActor>(true, 16);
    private Color tint = null;
    private HexCell tile;
    private PooledDecal primaryDecal;
    private PooledDecal scorchDecal;
    private Array<PooledDecal> decals;
    private int priority;
    private boolean noScorch;
    private SoundEffect provider;
    private aurelienribon.tweenengine.TweenManager timeline;
    private Random random;
    /**
     * Records whether scorching was last switched on, so update acts only when shouldScorch
     * changes.
     */
    private boolean scorchActive;
    
    public ParticleEffectGroup(Random random, SoundEffect provider, aurelienribon.tweenengine.TweenManager timeline, HexCell tile, PooledDecal center, PooledDecal scorch, Array<PooledDecal> others, int priority, boolean noScorch, boolean animate) {
    	this.tile = tile;
        this.primaryDecal = center;
        this.scorchDecal = scorch;
        this.decals = others;
        this.priority = priority;
        this.noScorch = noScorch;
        this.provider = provider;
        this.timeline = timeline;
        this.random = random;
        
        center.zOrder = 0;
        scorch.zOrder = 1;
        // A decal list that is not empty must hold at least six entries, since indices 0, 1, 4 and
        // 5 are read here and in attach.
        if(!decals.isEmpty()) {
        	others.get(4).zOrder = 2;
        	others.get(1).zOrder = 3;
        	others.get(5).zOrder = 4;
        	others.get(0).zOrder = 5;
        }
        
        if(shouldScorch()) {
            float delay;
            // When animating, the scorch decal starts at alpha 0 and a type-1 tween targets 1.0
            // over one second after a two-second delay; particles then spawn between 2 and 4
            // seconds in. Otherwise alpha is 1 at once and particles spawn within one second.
            if(animate) {
                scorch.setAlpha(0);
                aurelienribon.tweenengine.Tween.to(scorch, 1, 1.0f).target(1.0f).delay(2.0f).start(timeline);
                delay = 2.0f + (random.nextFloat() * 2.0f);
            } else {
                scorch.setAlpha(1.0f);
                delay = random.nextFloat(); 
            }
            aurelienribon.tweenengine.Tween.call(new ScorchStartCallback(this)).delay(delay).start(timeline);
            scorchActive = true;
        } else {
            scorch.setAlpha(0);
        }
        
    }
    
    public void setTint(Color tint) {
        this.tint = tint;  
    }
    
    /**
     * A hidden group draws every edge decal that is not null. A visible group draws an edge only
     * toward a neighbour with a different occupant. A tint, if set, is reapplied to the primary
     * decal on each call. The scorch decal is added only while its alpha is above zero, and
     * particles are drawn last.
     */
    @Override
    public void attach(IsoRenderer parent) {
        if(hidden) {
            Iterator<PooledDecal> items = decals.iterator();
            try {
                while(items.hasNext()) {
                    PooledDecal decal = items.next();
                    if(decal != null) {
                        parent.getDecalBatch().add(decal);     
                    }
                }
            } finally {
                IteratorHelper.markFinished(items);
            }
        } else if(decals.size > 0) {
            // Edge decals are only drawn toward neighbours with a different occupant
        	if(!sameTile(tile, tile.upperRight)) {
        	    parent.getDecalBatch().add(decals.get(0));
        	}
        	if(!sameTile(tile, tile.right)) {
        	    parent.getDecalBatch().add(decals.get(1));
        	}
        	if(!sameTile(tile, tile.left)) {
        	    parent.getDecalBatch().add(decals.get(4));
        	}
        	if(!sameTile(tile, tile.upperLeft)) {
        	    parent.getDecalBatch().add(decals.get(5));
        	}
        }
        if(tint != null) {
            primaryDecal.setColor(tint);
        }
        parent.getDecalBatch().add(primaryDecal);
        if(scorchDecal.getAlpha() > 0) {
            parent.getDecalBatch().add(scorchDecal);
        }
        drawParticles(parent);
    }
    
    /**
     * A missing neighbour counts as different, so the edge toward it is drawn.
     */
    private static boolean sameTile(HexCell a, HexCell b) {
        return a != null && b != null && a.occupantId == b.occupantId;
    }
    
    /**
     * True only when scorching is allowed, the cell's occupant id is zero or more, and WarLogic
     * reports the view's building as recently conquered or occupied. A null view gives false.
     */
    public boolean shouldScorch() {
        boolean result = false;
        if(!noScorch) {
            HexCell tile = this.tile;
            if(tile.occupantId >= 0) {
                if(tile.view != null && WarLogic.isRecentlyConquered(tile.view.getBuilding())) {
                    result = true;
                } else if(tile.view != null && WarLogic.isOccupied(tile.view.getBuilding())) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Decals are placed only while the group is dirty. If shouldScorch turns false, the scorch
     * particle is stopped and the decal is tweened toward 0 over five seconds. If it turns true,
     * particles restart after 0 to 2 seconds on the first frame, or 1 to 3 seconds later on, and
     * the decal tweens to 1 over two seconds. Actors are updated after this.
     */
    @Override
    public void update(IsoRenderer parent, float rawDelta, float delta) {
        if(dirty) {
            parent.toFlatCoords(position.x, position.y, position.z, tempBounds);
            Iterator<PooledDecal> decals = this.decals.iterator();
            try {
                while(decals.hasNext()) {
                    PooledDecal decal = decals.next();
                    if(decal != null) {
                        parent.positionDecal(decal, tempBounds);
                    }
                }
            } finally {
                IteratorHelper.markFinished(decals);
            }
            parent.positionDecal(primaryDecal, tempBounds);
            parent.positionDecal(scorchDecal, tempBounds);
            dirty = false;
        }
        if(scorchActive && !shouldScorch()) {
            if(findParticle(EffectType.War_Scorched) != null) {
                findParticle(EffectType.War_Scorched).stop();
            }
            aurelienribon.tweenengine.Tween.to(scorchDecal, 1, 5f).target(0f).start(timeline);
            scorchActive = false;
        } else if(!scorchActive && shouldScorch()) {
            aurelienribon.tweenengine.Tween.call(new ScorchRestartCallback(this))
                .delay(firstFrame ? random.nextFloat() * 2.0f : random.nextFloat() * 2.0f + 1.0f).start(timeline);
            aurelienribon.tweenengine.Tween.to(scorchDecal, 1, 2.0f).delay(firstFrame ? 0f : 1f).target(1f).start(timeline);
            scorchActive = true;
        }
        updateParticles(parent, rawDelta, delta);
        firstFrame = false;
    }
    
    public void drawParticles(IsoRenderer parent) {
        for(int i = 0; i < particles.size; i+= 1) {
            ParticleEffectActor actor = particles.get(i);
            parent.getDecalBatch().draw(actor.effect, parent.getLayer(), actor.getDecalConverter(parent));
        }
    }

    /**
     * Walks backwards so that removeIndex does not skip the next actor. Each actor is updated
     * before isRunning is checked, and a finished actor is released right after its removal.
     */
    public void updateParticles(IsoRenderer parent, float rawDelta, float delta) {
        for(int i = particles.size-1; i >= 0; i -= 1) {
            ParticleEffectActor actor = particles.get(i);
            actor.update(parent, rawDelta, delta);
            if(!actor.isRunning()) {
                particles.removeIndex(i);
                actor.release(provider);
            }
        }
    }

    /**
     * For a key that does not loop, an existing actor with the same key is reused and its end is
     * moved to msecs past its own elapsed time. Otherwise a new actor is made, unless msecs is 0,
     * in which case the result is null. The scale is multiplied by the key's scale and by the
     * screen density scale over XHDPI's. For example, at half of XHDPI, scale 1 with key scale 2
     * gives 1. The actor sits at the cell centre, with the occupant id as z.
     */
    public ParticleEffectActor spawn(EffectType key, long msecs, float scale, boolean persistent) {
        ParticleEffectActor result = null;
        if(!key.isLooping()) {
            for(int i = 0; i < particles.size; i+= 1) {
                if(particles.get(i).key == key) {
                    result = particles.get(i);
                    break;
                }
            }
        }
        if(result == null) {
            if(msecs != 0) {
                Vector2 anchor = ScratchPools.obtainVector2();
                float adjust = (((GameApplication) Gdx.app.getApplicationListener()).getScreenDensity(false).getScale()) / ScreenDensity.XHDPI.getScale();
                scale = scale * key.getScale() * adjust;
                key.adjustOffset(anchor);
                PooledEffect effect = provider.obtainEffect(key);
                result = new ParticleEffectActor(key, effect, anchor, scale, 0, msecs, persistent);
                result.setWorldSpace(true);
                result.setPosition(new Vector3(tile.centerX, tile.centerY, tile.occupantId));
                particles.add(result);
                // The actor copied the anchor into its own vector, so this one goes back to the
                // pool.
                ScratchPools.freeVector2(anchor);
            }
        } else {
            result.extend(msecs);
        }
        return result;
    }

    /**
     * Returns the first actor with the key, or null.
     */
    public ParticleEffectActor findParticle(EffectType key) {
        for(int i = 0; i < particles.size; i+= 1) {
            ParticleEffectActor actor = particles.get(i);
            if(actor.key == key) {
                return actor;
            }
        }
        return null;
    }

    /**
     * Releases each actor before emptying the list; markFinished still runs if a release throws.
     */
    public void clearParticles() {
        Iterator<ParticleEffectActor> items = this.particles.iterator();
        try {
            while(items.hasNext()) {
                items.next().release(provider);
            }
        } finally {
            IteratorHelper.markFinished(items);
        }
        this.particles.clear();
    }
    
    /**
     * Clears the particles first, then releases and drops the edge decals, and last the primary
     * and scorch decals.
     */
    @Override
    public void release(SoundEffect provider) {
        clearParticles();
        Iterator<PooledDecal> decals = this.decals.iterator();
        try {
            while(decals.hasNext()) {
                PooledDecal decal = decals.next();
                if(decal != null) {
                    decal.release(provider);
                }
            }
        } finally {
            IteratorHelper.markFinished(decals);
        }
        this.decals.clear();
        primaryDecal.release(provider);
        scorchDecal.release(provider);
    }
    
    /**
     * Always true; the group never reports itself finished.
     */
    @Override
    public boolean isRunning() {
        return true;
    }
    
    public void setPosition(float x, float y, float z) {
        this.position.set(x, y, z);
        this.dirty = true;
    }
    
    public float getY() {
    	return this.position.y;
    }
    
    public void setY(float y) {
    	this.position.y = y;
    	this.dirty = true;
    }
    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int getPriority() {
        return priority;
    }

}
