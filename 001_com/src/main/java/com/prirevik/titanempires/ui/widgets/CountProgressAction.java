package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Counts a RankProgressStack's displayed value up or down, updating the bar fraction and the
 * "current/max" label together.
 */
public class CountProgressAction extends TemporalAction {
    
    private int startValue;
    private int endValue;
    
    // This is the overall bar that we are going to manipulate the progress for
    private RankProgressStack rankBar;
    
    @Override
    public void setActor (Actor actor) {
        super.setActor(actor);
        
        // This cast throws on any actor that is not a RankProgressStack; null is still accepted
        // when the action is detached.
        this.rankBar = (RankProgressStack) actor;
        
        // We need to clamp the end value to the max set by the rank bar
        if (actor != null) {
            // The clamp runs here because max is known only once the action is attached, so
            // setEndValue must be called before addAction.
            this.endValue = MathUtils.clamp(this.endValue, 0, this.rankBar.getMax());
        }
    }
    
    @Override
    protected void begin () {
        if (this.rankBar != null) {
            // Start counting from the rank bar's current value
            startValue = this.rankBar.getCurrent();
        }
    }

    /** Interpolates the displayed value between the start and end values
     * @param percent {float} percentage done of this operation (0-1f)*/
    @Override
    protected void update(float percent) {
        // Truncating to int means the displayed count trails the exact value by up to one until
        // end() runs.
        int curValue = (int) ((this.endValue - this.startValue) * percent + this.startValue);
        
        // We need to manually change the progress bar as well as the label that matches behind
        // the scenes.
        if (this.rankBar != null) {
            int clampedValue = MathUtils.clamp(curValue, 0, this.rankBar.getMax());
            
            // Update the label/current of the rank progress bar
            this.rankBar.getProgressBar().setFractionImmediate(((float) clampedValue) / ((float) this.rankBar.getMax()));
            this.rankBar.getLabel().setText(clampedValue + "/" + this.rankBar.getMax());
        }       
    }
    
    @Override
    protected void end() {
        // We need to manually change the progress bar as well as the label that matches behind
        // the scenes.
        if (this.rankBar != null) {
            // Only end() writes current, so a finished count becomes the start of the next one.
            this.rankBar.setCurrent(this.endValue);
            this.rankBar.getProgressBar().setFractionImmediate(((float) this.endValue) / ((float) this.rankBar.getMax()));
            this.rankBar.getLabel().setText(this.endValue + "/" + this.rankBar.getMax());
        }
        
        super.end();
    }

    public void setEndValue(int endValue) {
        // Negative values are floored to 0 here; the upper bound is applied when the action is
        // attached.
        this.endValue = Math.max(0, endValue);
    }
    
    @Override
    public void reset () {
        super.reset();
        
        this.startValue = 0;
        this.endValue = 0;
        // Clearing the bar reference keeps a pooled action from holding an old widget.
        this.rankBar = null;
    }   
    
}
