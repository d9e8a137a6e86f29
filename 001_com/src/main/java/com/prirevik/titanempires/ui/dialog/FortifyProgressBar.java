/*
 * Stacks a progress bar, a centered countdown label and a builder icon on its left edge for a row
 * that is fortifying. Each frame, act derives the remaining time from server time and fills the
 * bar by the share of duration elapsed. Once time runs out it asks the panel to rebuild, so the
 * row is recreated in its next state.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

/**
 * UI component used in {@link FortifyPanel}
 */
class FortifyProgressBar extends Stack {

    final FortifyPanel panel;

    /**
     * Completion time in the same clock as ServerTime.currentServerTime().
     */
    private long endTime;
    /**
     * Total span the bar represents, in the same units as endTime; zero or less leaves the bar at
     * its starting fraction.
     */
    private long duration;

    private ProgressBarWidget progressBar;
    private StyledLabel timerLabel;

    public FortifyProgressBar(FortifyPanel panel, long endTime, long duration) {
        super();

        this.panel = panel;
        this.endTime = endTime;
        this.duration = duration;

        //Create progress bar
        progressBar = new ProgressBarWidget(panel.skin.getDrawable("BaseScreen/region_base_new/progress_bg"), panel.skin.getDrawable("BaseScreen/region_base_new/progress_green"));
        progressBar.setSymmetricInsets(UIHelper.scaleForDensity(1), UIHelper.scaleForDensity(2));
        progressBar.setFractionImmediate(0.0f);

        //Create time label
        timerLabel = new StyledLabel("1m 45s", new TextStyle("BD_Hero_Combined", 12, panel.skin.getColor("white"), TextEffect.SHADOW));
        Table timerTable = new Table();
        timerTable.add(timerLabel).expand();

        //Create icon overlay
        Drawable builderIcon = panel.skin.getDrawable("BaseScreen/region_base_new/icon_builder");
        Image builderImage = new Image(builderIcon);
        Table builderTable = new Table();
        // The icon is sized to the bar's preferred height and shifted left past the bar's edge by
        // the negative pad.
        builderTable.add(builderImage).size(progressBar.getPrefHeight()).expand().left().padLeft(UIHelper.scaleForDensity(-5));

        //Add elements to stack
        add(progressBar);
        add(timerTable);
        add(builderTable);

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        //Update time label
        long currentTime = ServerTime.currentServerTime();
        long remainingTime = endTime - currentTime;
        timerLabel.setText(Localizer.formatDuration(remainingTime, 2));

        //Update progress bar
        if(this.duration > 0) {
            // With 60 of 240 units left, the fraction is 1 - 60/240 = 0.75; a negative remaining
            // time yields a value above 1.
            float completionFraction = 1.0f - ((float) remainingTime / (float) duration);
            progressBar.setFractionImmediate(completionFraction);
        }

        //Refresh panel when timer ends
        if(remainingTime <= 0) {
            // Rebuilding recreates every row, and with startTime no longer in the future this
            // entry becomes FORTIFIED.
            panel.rebuild();
        }

    }

}
