/*
 * A tab-shaped button built as a FramedButton with a null drawable. A tinted white tab image is
 * stacked under a padded label. setBackgroundColor retints that image, which is how
 * ColorSwapListener marks the selected tab.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.UIHelper;

class TabButton extends FramedButton {
    final BattleLogScreen screen;
    private Image background;
    
    public TabButton(BattleLogScreen screen, Color color, String text, TextStyle style) {
        super(null);
        this.screen = screen;
        
        // The image is white, so it takes its color entirely from the tint. Any Color passed here
        // or to setBackgroundColor shows as given.
        background = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitetab"));
        background.setColor(color);
        
        StyledLabel label = new StyledLabel(text,style);
        
        Table labelTable = new Table();
        labelTable.add(label).padTop(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(3));
        
        Stack stack = new Stack();
        // The background is added to the stack first, so the label draws on top of it.
        stack.add(background);
        stack.add(labelTable);
        
        getContentTable().add(stack);
        setPivot(.5f, 0f);
    }
    
    public void setBackgroundColor(Color color) {
        background.setColor(color);
    }
}
