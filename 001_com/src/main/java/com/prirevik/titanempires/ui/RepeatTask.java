/*
 * Timer task that drives a RepeatClickListener while it is held. Each run calls onRepeat with a
 * step size. If onRepeat returns true, the task plays the click sound (from the second repeat on),
 * increments repeatCount, and reschedules itself while still pressed, with delays that shorten as
 * the count grows.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.badlogic.gdx.utils.Timer;

/**
 * A timer task that will repeat and activate a repeat listener
 */
class RepeatTask extends Timer.Task {
    final RepeatClickListener owner;
    private Actor actor;

    public RepeatTask(RepeatClickListener owner, Actor actor) {
        this.owner = owner;
        this.actor = actor;
    }

    @Override
    public void run() {
        // Step size depends on repeatCount: above 8 it is 2, otherwise 1. For example, repeatCount
        // 10 gives furious 2 and amount 2.
        int furious = owner.repeatCount > 15 ? 3 : (owner.repeatCount > 8 ? 2 :(owner.repeatCount > 3 ? 1 : 0));
        int amount = 1;
        switch (furious){
            case 3:
                amount = 2;
                break;
            case 2:
                amount = 2;
                break;
            case 1:
                amount = 1;
                break;
            case 0:
                amount = 1;
                break;
        }
        if (owner.onRepeat(owner.target, owner.repeatCount, amount)) {
            if (owner.repeatCount > 0 && null != ToggleButton.clickSound) {
                ToggleButton.clickSound.play();
            }

            owner.repeatCount++;
            if (owner.isPressed()) {
                // Delay is 0.15s up to 3 repeats, then 0.05s, then 0.025s past 8 and 0.001s past
                // 15. A false return from onRepeat ends the chain because nothing is rescheduled.
                if (owner.repeatCount > 15) {
                    Timer.schedule(this, 0.001f);
                } else if (owner.repeatCount > 8) {
                    Timer.schedule(this, 0.025f);
                } else if (owner.repeatCount > 3) {
                    Timer.schedule(this, 0.05f);
                } else {
                    Timer.schedule(this, 0.15f);
                }
            }
        }
    }

}
