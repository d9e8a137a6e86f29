/*
 * Layers two progress bars and a row of labels into one health display: a bonus bar with its
 * background at the bottom, the health bar over it, and the current and bonus values on top. Bar
 * fractions and label values are set by separate calls, so callers must make both calls to keep
 * the bars and numbers matching.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.UIHelper;

class HpProgressStack extends Stack {
    final TavernScreen owner;
    private ProgressBarWidget hpBar;
    private ProgressBarWidget bonusBar;
    private StyledLabel currentLabel;
    private StyledLabel bonusLabel;

    public HpProgressStack(TavernScreen owner) {
        this.owner = owner;
        // The health bar has no background drawable, so the bonus bar beneath stays visible past
        // the end of the health fill.
        this.hpBar = new ProgressBarWidget(null, owner.skin.getDrawable("BaseScreen/research/hp_progress"));
        this.hpBar.setSymmetricInsets(0.0F, 0.0F);
        this.bonusBar = new ProgressBarWidget(owner.skin.getDrawable("BaseScreen/research/hp_progress_bg"), owner.skin.getDrawable("BaseScreen/research/hp_progress_bonus"));
        this.bonusBar.setSymmetricInsets(0.0F, 0.0F);
        TextStyle currentStyle = new TextStyle(owner.app.getFonts().loadFont("BD_Hero_Combined", 12), owner.skin.getColor("white"), TextEffect.SHADOW);
        TextStyle bonusStyle = new TextStyle(owner.app.getFonts().loadFont("BD_Hero_Combined", 12), owner.skin.getColor("orange"), TextEffect.SHADOW);
        this.currentLabel = new StyledLabel("", currentStyle);
        this.bonusLabel = new StyledLabel("", bonusStyle);
        Table labelTable = new Table();
        labelTable.add(this.currentLabel).padLeft(UIHelper.scaleForDensity(5.0F));
        labelTable.add(this.bonusLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3.0F));
        // A Stack draws its children in the order they are added, so this order decides that the
        // health bar covers the bonus bar and the labels cover both.
        this.add(this.bonusBar);
        this.add(this.hpBar);
        this.add(labelTable);
    }

    public void setBarProgress(float hpFraction, float bonusFraction, boolean animate) {
        this.hpBar.setFractionAnimated(hpFraction, animate, 1.0F);
        this.bonusBar.setFractionAnimated(bonusFraction, animate, 1.0F);
    }

    public void setLabelValues(float current, float bonus) {
        this.currentLabel.setText(UIHelper.formatNumber(current));
        this.bonusLabel.setText(UIHelper.formatSignedNumber(bonus));
        // A zero bonus hides its label, leaving only the formatted current value. Any nonzero
        // bonus, positive or negative, stays visible through the signed formatter.
        this.bonusLabel.setVisible(bonus != 0.0F);
    }
}
