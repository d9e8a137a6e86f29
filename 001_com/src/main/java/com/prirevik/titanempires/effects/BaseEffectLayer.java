/*
 * Base for effect layers tied to one entity. The constructor fetches the running GameApplication
 * and its assets, then registers a StopOnEventListener so events on that entity can switch the
 * layer off. Subclasses subscribe their own handlers through addListener, which both registers
 * each handler on EventBus under the entity and records it, so release can unsubscribe them all at
 * once. The active flag is the state shared by that listener, deactivate and isRunning.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.FlaggedEvent;
import com.prirevik.titanempires.game.events.PooledEvent;

import java.util.Iterator;

/**
 * The event listeners are unregistered in release. isRunning turns false once a FlaggedEvent for
 * this entity arrives.
 */
public abstract class BaseEffectLayer implements RenderStage {
    protected RepresentationManager context;
    protected AbstractEntity game;
    /**
     * Ordered record of every handler subscribed through addListener. It is the only list release
     * walks, so a handler put on EventBus any other way stays registered.
     */
    protected Array<GameEventListener<?>> listeners = new Array<GameEventListener<?>>(true, 16);
    protected GameApplication app;
    protected SoundEffect renderer;
    protected boolean active = true;
    protected boolean visible = true;

    public BaseEffectLayer(RepresentationManager context, AbstractEntity game) {
        this.game = game;
        this.context = context;
        // Needs Gdx.app to be set and its listener to be a GameApplication; otherwise this cast
        // throws.
        this.app = (GameApplication) Gdx.app.getApplicationListener();
        this.renderer = this.app.getAssets();
        this.addListener(FlaggedEvent.class, new StopOnEventListener(this));
    }

    public <E extends PooledEvent> void addListener(Class<E> eventClass, GameEventListener<E> listener) {
        EventBus.addListener(eventClass, this.game, listener);
        this.listeners.add(listener);
    }

    @Override
    public void release(SoundEffect provider) {
        Iterator<GameEventListener<?>> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            try {
                GameEventListener<?> listener = iterator.next();
                EventBus.removeListener(this.game, listener);
            } catch (Throwable e) {
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(iterator);
        // Clearing after unsubscribing makes a second release call do nothing.
        this.listeners.clear();
    }

    public void deactivate() {
        this.active = false;
    }

    public AbstractEntity getGame() {
        return this.game;
    }

    @Override
    public boolean isRunning() {
        return this.active;
    }

}
