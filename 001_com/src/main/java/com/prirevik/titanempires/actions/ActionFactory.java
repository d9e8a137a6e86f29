/*
 * Builds scene2d actions from libGDX pools. obtainAction takes an instance from the shared pool
 * for a class and links it back to that pool. createLinearAction sets up a count-progress action
 * that runs to an end value with linear easing. fadeOut sets up an alpha action that goes to fully
 * transparent.
 */
package com.prirevik.titanempires.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.titanempires.ui.widgets.CountProgressAction;
import com.prirevik.titanempires.ui.widgets.VisibleAlphaAction;

/**
 * Obtains and configures new actions.
 */
public class ActionFactory {

    @SuppressWarnings("unchecked")
    public static <T extends Action> T obtainAction(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T result = pool.obtain();
        // Linking the pool lets the action return itself to it when it is removed from its actor,
        // instead of leaving a fresh object behind on each call.
        result.setPool(pool);
        return result;
    }
    
    public static CountProgressAction createLinearAction(int endValue, float duration) {
        CountProgressAction result = obtainAction(CountProgressAction.class);
        result.setEndValue(endValue);
        result.setDuration(duration);
        result.setInterpolation(Interpolation.linear);
        return result;
    }
    
    public static VisibleAlphaAction fadeOut(final float duration) {
        // Actions.action likewise obtains the instance from the pool for its class and sets that
        // pool on it, so fadeOut follows the same pooling rule as obtainAction.
        final VisibleAlphaAction result = Actions.action(VisibleAlphaAction.class);
        result.setAlpha(0f);
        result.setDuration(duration);
        result.setInterpolation(null);
        return result;
    }    
}
