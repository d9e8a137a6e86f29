package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A widget built to convey the progress of some time-tracking or item
 * collection toward a goal.
 */
public class ProgressBarWidget extends WidgetGroup {

    /** Drawable that represents the empty area of the progress bar */
    private DrawableWidget background;
    /** Drawable that represents the filled area of the progress bar */
    private DrawableWidget fill;
    /** Action used to adjust the bar's fill amount over time */
    private ProgressBarAction fractionAction;
  
    /** The fraction of this progress bar's width (minus insets) that is
     * filled. Can be set to anything between 0 and 1, inclusive. */
    private float fraction;
    /** Distances (in pixels) from padding from the different sides of the
     * parent widget */
    private float leftInset = scaleForDensity(4), rightInset = scaleForDensity(4),
        topInset = 0, bottomInset = 0;
    /** A flag indicating whether the fill should be anchored from left to right (false)
     * or from right to left (true); default is false */
    private boolean reversed;

    /**
     * Delegates with reversed set to false, so the fill grows from the left edge.
     */
    public ProgressBarWidget(Drawable background, Drawable progressFill) {
        this(background, progressFill, false);
    }

    public ProgressBarWidget(Drawable background, Drawable progressFill, boolean reversed) {
        this.reversed = reversed;
        
        // Either drawable may be null; layout and setDimmed skip the missing part, and the
        // preferred height falls back to 0 without a background.
        if (background != null) {
            this.background = new DrawableWidget(background);
            addActor(this.background);
        }
        if (progressFill != null) {
            this.fill = new DrawableWidget(progressFill);
            addActor(fill);
        }
        
        // Touch is disabled so a bar laid over a button never takes its input events.
        setTouchable(Touchable.disabled);
    }
    
    /** Manually sets the fraction of filled-ness of the progress bar immediately via the widget. */
    public void setFraction(float fraction) {
        // Stores the value with no clamping, unlike setFractionAnimated; ProgressBarAction calls
        // this on every frame of its animation.
        this.fraction = fraction;
        
        invalidate();
    }
    
    /** Manually sets the fraction of filled-ness of the progress bar immediately. */
    public void setFractionImmediate(float fraction) {
        setFractionAnimated(fraction, false, 0);
    }
    
    /** Manually sets the fraction of filled-ness of the progress bar with animation.
     * */
    public void setFractionAnimated(float newFract, boolean animated, float duration) {
        // Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        newFract = Math.min(1.0f, Math.max(0.0f, newFract));
        
        // Drops any running animation first; otherwise it would keep writing its own fraction over
        // the new one.
        if(this.fractionAction != null) {
            this.removeAction(fractionAction);
            this.fractionAction = null;
        }
        if(animated) {
            // Obtains the action from the libGDX pool; its start value is read from the current
            // fraction when the action begins.
            this.fractionAction = Actions.action(ProgressBarAction.class);
            this.fractionAction.setEndValue(newFract);
            this.fractionAction.setDuration(duration);
            this.fractionAction.setInterpolation(Interpolation.linear);
            this.addAction(fractionAction);
        }
        else {
            // Setting the value directly while an animation runs would be overwritten on the next
            // frame, which is why the old action is removed above.
            this.fraction = newFract;
        }
        
        invalidate();
    }
    
    public float getFraction() {
        return this.fraction;
    }

    /**
     * Preferred, minimum and maximum width all echo the current width, so the bar's size comes
     * from the parent's layout rather than from its drawables.
     */
    @Override
    public float getPrefWidth() {
        return this.getWidth();
    }

    @Override
    public float getPrefHeight() {
      return (this.background != null) ? this.background.getPrefHeight() : 0;
    }

    @Override
    public float getMinWidth() {
        return this.getWidth();
    }

    @Override
    public float getMinHeight() {
        return this.getHeight();
    }

    @Override
    public float getMaxWidth() {
        return this.getWidth();
    }

    @Override
    public float getMaxHeight() {
        return this.getHeight();
    }
  
    /**
     * Sets the left/right and top/bottom insets ourselves, dividing equally within each direction.
     * @param horzInset Combined left and right insets
     * @param vertInset Combined top and bottom insets
     */
    public void setSymmetricInsets(float horzInset, float vertInset) {
        // Each side gets half the total, so a horizontal inset of 8 gives 4 on the left and 4 on
        // the right.
        this.leftInset = horzInset / 2.0f;
        this.rightInset = horzInset / 2.0f;
        
        this.topInset = vertInset / 2.0f;
        this.bottomInset = vertInset / 2.0f;
    }
    
    /** Sets individual insets for each of the 4 sides */
    public void setInsets(float left, float right, float top, float bottom) {
        this.leftInset = left;
        this.rightInset = right;
        this.topInset = top;
        this.bottomInset = bottom;
    }

    /**
     * Desaturates both parts together so a dimmed bar looks uniform.
     */
    public void setDimmed(boolean dimmed) {
        if (fill != null) {
            fill.setDesaturated(dimmed);
        }
        if (background != null) {
            background.setDesaturated(dimmed);
        }
    }
    
    @Override
    public void layout() {
        if(this.background != null) {
            // The background always spans the full widget, ignoring the insets.
            this.background.setBounds(0, 0, getWidth(), getHeight());
        }
        
        if(this.fill != null) {
          // Draw the fill width based on the fraction
          float errorMargin = this.leftInset + this.rightInset;
          // Never narrower than the fill drawable's minimum width, so end caps stay intact; for
          // example a width of 100, insets of 4 and 4 and a fraction of 0.5 give max(minWidth,
          // 46).
          float fillWidth = Math.max(fill.getDrawable().getMinWidth(), (this.getWidth() - errorMargin) * this.fraction);
          
          // We also need to determine how this work's applied based on the 'reversed'
          // flag.  If NOT reversed it's the standard left to right fill.  If reversed,
          // the fill is anchored to the right.
          if (this.reversed) {
              this.fill.setWidth(fillWidth);
              this.fill.setHeight(getHeight() - (topInset + bottomInset));
              // Anchors the fill to the right and uses rightInset as the gap on that side.
              this.fill.setX(getWidth() - fillWidth - rightInset);
              this.fill.setY(bottomInset);
          } else {
              this.fill.setWidth(fillWidth);
              this.fill.setHeight(getHeight() - (topInset + bottomInset));
              this.fill.setX(leftInset);
              this.fill.setY(bottomInset);
          }
          
          // If the fraction is zero, make sure the fill isn't visible
          // If the fraction is greater than zero, then show it!
          if (this.fraction == 0.0f) {
              // Hidden at exactly zero, because the minimum width above would otherwise show a
              // sliver.
              this.fill.setVisible(false);
          } else { 
            this.fill.setVisible(true);
          }
        }
    }
}
