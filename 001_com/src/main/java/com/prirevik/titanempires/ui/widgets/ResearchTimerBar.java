/*
 * Displays a countdown over a bar that fills as time passes. setTimer stores a total duration and
 * an end time, which act compares against System.currentTimeMillis, so both are in milliseconds.
 * Each frame act recomputes the fill from the remaining time and shows either the formatted
 * remaining time or a localized done message.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

/**
 * Using an expandable progress bar to track the progress of a time frame
 */
public class ResearchTimerBar extends Stack {
  
  /**
   * A duration of -1 means no timer has been set, and act then leaves the bar and label untouched.
   */
  private long duration = -1;
  private long endTime = -1;
  
  private ProgressBarWidget progressBar;
  private Label timerLabel;
  
  public ResearchTimerBar(DependencySkin skin) {  
    this.progressBar = new ProgressBarWidget(skin.getDrawable("BaseScreen/region_base_new/progress_small_bg"), skin.getDrawable("BaseScreen/region_base_new/progress_small_green"));
    // Set insets on all sides to be zero since this is a stand alone progress bar visually
    this.progressBar.setSymmetricInsets(0, 0);
    
    this.timerLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
    
    Table wrapper = new Table();
    // The bar's height is tied to the label's preferred height, so the label's font size sets how
    // tall the bar is.
    wrapper.add(this.progressBar).expand().fill().height(this.timerLabel.getPrefHeight()).bottom();
    
    Table labels = new Table();
    labels.add(this.timerLabel).expand().bottom().padBottom(scaleForDensity(5));
    
    this.add(wrapper);
    this.add(labels);
  }

  public void setTimer(long duration, long endTime) {
      this.duration = duration;
      this.endTime = endTime;
  }

  @Override
  public void act(float delta) {
      if(this.duration != -1) {
          long curTime = System.currentTimeMillis();
          long timeLeft = this.endTime - curTime;
          // Fill is the elapsed share, e.g. duration 60000 with 15000 left gives 0.75; an overdue
          // end (negative time left) exceeds 1 and setFractionAnimated clamps it to 1.
          this.progressBar.setFractionImmediate(1 - ((float)timeLeft / (float) this.duration));

          // At exactly zero remaining the done text is shown.
          if(timeLeft > 0) {
              this.timerLabel.setText(Localizer.formatDuration(timeLeft, 2));
          }
          else {
              this.timerLabel.setText(Localizer.getGenericText("RESEARCH_TIMER_DONE"));
          }
      }
  }
}
