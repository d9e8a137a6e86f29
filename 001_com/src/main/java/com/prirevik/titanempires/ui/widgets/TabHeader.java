/*
 * Tab button for the leaderboard: a white tab image with a label stacked over it fills the
 * button's content table, and setBackgroundColor tints only that image.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class TabHeader extends FramedButton {
    
	private Image tabImage;
	final LeaderboardPanel panel;
	
    public TabHeader(LeaderboardPanel panel, DependencySkin skin, String text) {
        super(null);       
        this.panel = panel;
        
        TextStyle font = new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel label = new StyledLabel(text, font);
               
        tabImage = new Image(skin.getDrawable("BaseScreen/gifting/whitetab"));
        
        Table labelTable = new Table();
        // The label expands across the tab with density-scaled padding of 3 top and bottom and 5
        // at the sides.
        labelTable.add(label).expandX().pad(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        
        Stack stack = new Stack();
        stack.add(tabImage);
        stack.add(labelTable);
        this.getContentTable().add(stack).expand().fill();
        
        
        this.setPivot(0.5f, 0f);
    }
    
    public void setBackgroundColor(Color color){
    	// The tab drawable is white, so the tint shows as the given colour while the label keeps
    	// its own colour.
    	tabImage.setColor(color);
    }

}
