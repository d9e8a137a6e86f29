package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Animates a progress bar's fraction. The start value is taken from the
 * actor's current fraction when the action begins, and the actor's
 * progress bar is updated as the action runs.
 */
public class ProgressBarAction extends TemporalAction {
    
    private float startValue;
    private float endValue;
    
    /**
     * Interpolates the bar's fraction between the start and end values
     * 
     * @param percent {float} percentage done of this operation (0-1f)*/
    @Override
    protected void update(float percent) {
        
        // This has an effect only when it is attached to a ProgressBarWidget; on any other actor
        // it does nothing.
        if (this.actor instanceof ProgressBarWidget) {
            ProgressBarWidget bar = (ProgressBarWidget) this.actor;
            
            // Linear blend; for example a start of 0.2, an end of 0.8 and a percent of 0.5 give
            // 0.5.
            float curN = (this.endValue - this.startValue) * percent + this.startValue;
            
            bar.setFraction(curN);   
        }
    }
    
    @Override
    protected void begin() {
        if (this.actor instanceof ProgressBarWidget) {
            ProgressBarWidget bar = (ProgressBarWidget) this.actor;
            
            // The start is captured when the action begins, not when it is created, so a change
            // made in between is the point the animation starts from.
            this.startValue = bar.getFraction();
        }
    }
    
    @Override
    protected void end() {
        super.end();
        
        if (this.actor instanceof ProgressBarWidget) {
            ProgressBarWidget bar = (ProgressBarWidget) this.actor;
            
            // setFractionImmediate clamps the value and then removes this action from the bar
            // before setting the final value.
            bar.setFractionImmediate(this.endValue);
        }
    }
    
    /** Sets the end value for the action (please note, this should always be
     *  between 0-1, inclusive.)
     *  
     * @param endValue {float} the end value */
    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }
    
    @Override
    public void reset() {
        super.reset();
        
        // Cleared for pool reuse.
        this.startValue = 0;
        this.endValue = 0;
    }
    
}
