package com.prirevik.titanempires.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

/**
 * A ClickListener that repeats when held
 */
public abstract class RepeatClickListener<T> extends ClickListener {

    /**
     * Set by cancel, which stops the final repeat from firing on release.
     */
    private boolean cancelled = false;
    /**
     * Stays at -1 in the code shown, so the release check always passes that step.
     */
    private long pressStart = (long) -1;
    private RepeatTask repeatTask;

    T target;
    /**
     * Read and advanced by RepeatTask; reset to 0 on every release.
     */
    int repeatCount = 0;

    public RepeatClickListener(T target) {
        this.target = target;
    }

    /**
     * Call the implementation to handle this repetition. If returns true then the repetition should continue
     *
     * @param target the target for this repeat.
     * @param repeatCount the number of times this repeater has been playing for
     * @param increment the amount to apply for this repetition
     * @return whether or not to continue
     */
    protected abstract boolean onRepeat(T target, int repeatCount, int increment);

    /**
     * Called on touchDown
     */
    protected abstract void onPress(T target);

    /**
     * Called on touchUp
     */
    protected abstract void onRelease(T target, int repeatCount);
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The press callback and the repeat timer start only when super reports a new touch.
        boolean newTouch = super.touchDown(event, x, y, pointer, button);
        if (!newTouch) return false;
        Actor actor = event.getListenerActor();
        onPress(target);
        repeatTask = new RepeatTask(this, actor);
        // The first repeat fires 0.3 s after the press.
        Timer.schedule(repeatTask, 0.3f);
        return newTouch;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
    }

    @Override
    public void cancel() {
        super.cancel();
        cancelled = true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The release callback gets the count before it is reset.
        onRelease(target, repeatCount);

        if (isOver(event.getListenerActor(), x, y)) {
            if (pressStart == -1) {
                if (isPressed()) {
                    if (!cancelled) {
                        // A press released over the actor and not cancelled counts as a single
                        // step of 1.
                        onRepeat(target, repeatCount, 1);
                    }
                }
            }
        }
        // Stops any pending repeat before the state is reset.
        repeatTask.cancel();
        this.repeatCount = 0;
        pressStart = -1;
        cancelled = false;
        super.touchUp(event, x, y, pointer, button);
    }

}
