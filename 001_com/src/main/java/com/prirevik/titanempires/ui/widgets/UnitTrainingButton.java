/*
 * Barracks queue button for one unit kind that counts down training time and shows it on a
 * progress bar, which reads its values through this class's ProgressSource methods. Until
 * setActive(true) the button stays idle and reports the full training time as remaining. Once
 * active, remaining time is measured from a local startTime, and act removes one queued unit per
 * finished period and finally removes the button itself.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.util.ServerTime;

public class UnitTrainingButton extends CountedItemButton implements ProgressSource {
    private ArmyUnit timer;
    private boolean active;
    /**
     * Local clock millis at which the current period began; -1 until the button is first
     * activated.
     */
    private long startTime;
    private ProgressBarStack progressBar;

    public UnitTrainingButton(DependencySkin skin, UnitKind type, int level, int startCount, ArmyUnit timer) {
        super(skin, type, level, false, false, "BaseScreen/buttons/button_army_light_tan", startCount);
        this.active = false;
        this.startTime = -1L;
        this.timer = timer;
        this.icon.setDisabled(true);
        this.progressBar = new ProgressBarStack(skin, this);
        Table horizBox = new Table();
        // getPrefHeight is overridden to return the barracks row height, so the bar is a quarter
        // of that row tall.
        horizBox.add(this.progressBar).expand().fillX().height(this.getPrefHeight() / 4.0f).bottom();
        this.progressBar.setVisible(false);
        this.bodyStack.add(horizBox);
    }

    public void setActive(boolean active) {
        long elapsed = 0L;
        if (this.active != active) {
            if (active && !this.active) {
                final long timer = this.timer.getBuildTime();
                if (timer > 0L) {
                    // Backdates the start by the time already spent: a server time of 10,000 and a
                    // build time of 7,000 give elapsed 3,000, so remaining starts 3 s below the
                    // total. A build time of 0 or less starts from now.
                    elapsed = Math.max(0L, ServerTime.toServerTime(System.currentTimeMillis()) - timer);
                }
                this.startTime = System.currentTimeMillis() - elapsed;
            }
            this.active = active;
            // Deactivating only hides the bar; startTime is kept, and getRemaining reports the
            // full total while inactive.
            this.progressBar.setVisible(active);
        }
    }

    @Override
    public float getPrefWidth() {
        return BarracksWindow.rowHeight;
    }

    @Override
    public float getPrefHeight() {
        return BarracksWindow.rowHeight;
    }

    @Override
    public long getTotal() {
        // Recomputed on each call from the current server time, so the period length can change
        // between frames.
        return UnitTraining.getUnitTrainTime(this.getUnitType(), this.timer, ServerTime.currentServerTime());
    }

    @Override
    public long getRemaining() {
        if (this.active) {
            // Both times here come from the local clock, so the server offset does not enter this
            // difference.
            return this.getTotal() - (System.currentTimeMillis() - this.startTime);
        }
        return this.getTotal();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.active && this.getRemaining() <= 0L) {
            // Several queued units share one button: each finished period removes one and advances
            // the clock by one period, and the last one removes the button.
            if (this.getCount() > 1) {
                this.setCount(this.getCount() - 1);
                // Advancing by one period carries over any overshoot; e.g. a total of 5,000 and a
                // remaining of -200 leave 4,800 for the next unit.
                this.startTime += this.getTotal();
            } else {
                this.remove();
            }
        }
    }
}
