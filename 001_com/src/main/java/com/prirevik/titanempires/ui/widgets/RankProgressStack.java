package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.actions.ActionFactory;

/**
 * This widget represents a section / piece of the progress bars used for tracking battle rank
 */
public class RankProgressStack extends Stack {
    
    /** The graphical label that will display the current and maximum over the progress bar */
    private Label label;
    /** The bar itself to show the ratio of current to max */
    private ProgressBarWidget progressBar;
    /** Stores the current value of the progress bar */
    private int current;
    /** The maximum for this progress bar */
    private int max;
    /** The countup animation for this progress bar */
    private CountProgressAction countAction;
    
    public RankProgressStack(DependencySkin skin, int fontSize) {
        Drawable progModBackground = skin.getDrawable("BaseScreen/ranks/ranking_battle_barbg");
        Drawable progModFill = skin.getDrawable("BaseScreen/ranks/ranking_battle_bar_test");
        
        this.label = new StyledLabel("", new TextStyle("BD_Hero_Combined", fontSize, skin.getColor("white"), TextEffect.SHADOW));
        this.progressBar = new ProgressBarWidget(progModBackground, progModFill);
        // Insets manipulated to make sure that progress fit right in the background
        // the added 4 (scaled for density) corrects for no left inset in progress widget since background has dead space on left
        this.progressBar.setSymmetricInsets( (-0.5f * progModBackground.getLeftWidth()) + scaleForDensity(4), 0);

        // Now wire up the label in the center of the progress bar
        Table labelTable = new Table();
        labelTable.add(label);
        
        this.add(progressBar);
        this.add(labelTable);
    }
    
    public void setValue(int newValue, int max, boolean animated) {
        // max is stored before the animated path, because CountProgressAction reads getMax when it
        // is attached.
        this.max = max;
      
        int desired = MathUtils.clamp(newValue, 0, max);
        
        if (animated) {
            if (this.countAction != null) {
                // Finishing the previous count commits its end value to current, so the new count
                // starts from there instead of from a value part-way through.
                this.countAction.finish();
            }
            
            // The count runs for 1 second.
            this.countAction = ActionFactory.createLinearAction(desired, 1.0f);
            this.addAction(countAction);
        }
        else{
            // With a max of 0 the fraction below is NaN or infinity.
            this.current = desired;
            // Force the label update intentionally
            label.setText(desired + "/" + max);
            this.progressBar.setFractionAnimated(((float)desired) / ((float)max), false, 0.0f);
        }
    }
    
    public void setCurrent(int val) {
        this.current = val;
    }
    
    public int getCurrent() {
        return this.current;
    }
    
    public int getMax() {
        return this.max;
    }
    
    public Label getLabel() {
        return this.label;
    }

    public ProgressBarWidget getProgressBar() {
        return this.progressBar;
    }
    
}
