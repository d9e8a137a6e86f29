/*
 * Table row that shows an optional icon followed by a label, built for RaidOutcomeScreen panels.
 * The level constructor shows a number and can lay a thin line over it when the row is crowned and
 * the level is positive. The text constructor shows fixed text. setLevel animates the label's
 * number toward a new value.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class LabeledIconRow extends Table {
    
    final RaidOutcomeScreen screen;
    private StyledLabel label;
    private int level;
    
    public LabeledIconRow(RaidOutcomeScreen screen, String icon, int level, boolean crowned) {
        this.screen = screen;
        this.level = level;
        TextStyle labelStyle = new TextStyle(screen.game.getFonts().getFont("BD_Hero_Combined", 12), screen.skin.getColor("white"), TextEffect.SHADOW);
        this.label = new StyledLabel("0", labelStyle);
        // The label is created with 0 as its text, and setNumberTween then sets it from level.
        this.label.setNumberTween(level, false, 0);
        
        if (icon != null) {
            // The icon cell is 1.25 times the label's preferred height, so a 20-pixel label gets a
            // 25-pixel icon and the icon follows the font size.
            add(new Image(screen.skin.getDrawable(icon), Scaling.fit)).size(label.getPrefHeight() * 1.25f).padRight(UIHelper.scaleForDensity(3f));
        }
        
        Stack s = new Stack();
        s.add(label);
        // The Stack lays a full-width line one scaled pixel high over the label, centred by the
        // inner table. It is added only when the row is crowned and the level is above zero.
        if (crowned && this.level > 0) {
            Image crown = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
            Table tab = new Table();
            tab.add(crown).expandX().fillX().height(UIHelper.scaleForDensity(1));
            s.add(tab);
        }
        add(s).expandX().left().padLeft(UIHelper.scaleForDensity(3f));
    }
    
    public LabeledIconRow(RaidOutcomeScreen screen, String icon, String text) {
        this.screen = screen;
        TextStyle labelStyle = new TextStyle(screen.game.getFonts().getFont("BD_Hero_Combined", 12), screen.skin.getColor("white"), TextEffect.SHADOW);
        this.label = new StyledLabel(text, labelStyle);
        
        if (icon != null) {
            add(new Image(screen.skin.getDrawable(icon), Scaling.fit)).size(label.getPrefHeight() * 1.25f).padRight(UIHelper.scaleForDensity(3f));
        }
        
        Stack s = new Stack();
        s.add(label);
        
        add(s).expandX().left().padLeft(UIHelper.scaleForDensity(3f));
    }
    
    public void setLevel(int level) {
        // Animates the label toward the new level. The level field and the crown line set in the
        // constructor stay unchanged.
        this.label.setNumberAnimated(level, true, 1f, true);
    }
}
