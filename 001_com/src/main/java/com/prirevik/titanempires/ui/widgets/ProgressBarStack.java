/*
 * Shows a ProgressSource as a green bar with the remaining time written over it, and recomputes
 * both on every frame in act. The bar fills as the remaining amount falls toward zero. The label
 * text comes from Localizer.formatDuration with 2 as its second argument.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

public class ProgressBarStack extends Stack {
    private ProgressSource source;
    StyledLabel label;
    private ProgressBarWidget bar;

    public ProgressBarStack(DependencySkin skin, ProgressSource timer) {
        source = timer;
        TextStyle labelStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW);
        label = new StyledLabel("", labelStyle);
        // Centers the text both horizontally and vertically; Align.center is 1.
        label.setAlignment(1, 1);

        Drawable barBG = skin.getDrawable("BaseScreen/region_base_new/progress_small_bg");
        Drawable barFG = skin.getDrawable("BaseScreen/region_base_new/progress_small_green");
        bar = new ProgressBarWidget(barBG, barFG);
        // Skips the initial fraction when the total is zero or negative to avoid dividing by it.
        // With total 100 and remaining 25 the fraction is 0.75.
        if (timer.getTotal() > 0L) {
            bar.setFractionImmediate(1.0000f - (float) timer.getRemaining() / timer.getTotal());
        }
        bar.setSymmetricInsets(scaleForDensity(2.0F), scaleForDensity(2.0F));
        // The bar is added before the label, so the text draws over the bar.
        add(bar);
        add(label);
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        if (source != null) {
            // While the total is not positive, the bar keeps its last fraction and only the label
            // keeps updating.
            if (source.getTotal() > 0L) {
                float fraction = 1.0000f - (float) source.getRemaining() / source.getTotal();
                bar.setFractionImmediate(fraction);
            }
            // The label is refreshed even when the total is zero, so a source without a total
            // still shows its remaining time.
            label.setText(Localizer.formatDuration(source.getRemaining(), 2));
        }
    }
}
