/*
 * Panel that stacks a 40 percent black background under a title and a grid of ResourceBadge
 * widgets, each cell badgeSize square. The title is gold, or pink when it equals the localized WAR
 * text.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ResourceBadge;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

class TitledListPanel extends Stack {
    
    final RaidOutcomeScreen screen;
    
    public TitledListPanel(RaidOutcomeScreen screen, String title, float badgeSize, List<ResourceBadge> resourceBadges) {
        this.screen = screen;
        Image bg = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        bg.setColor(0f, 0f, 0f, 0.4f);
        
        Table content = new Table();
        
        Color titleColor = screen.skin.getColor("gold");
        if (title.equals(Localizer.getGenericText("WAR"))) {
            titleColor = Colors.get("pink");
        }
        StyledLabel titleLabel = new StyledLabel(title, new TextStyle("SoupOfJustice", 14, titleColor, TextEffect.SHADOW));
        
        Table badgeContentSide = new Table();
        int rowItr = 0;
        int colItr = 0;
        // maxRows is the number of badges per grid row. When colItr reaches it the row is closed,
        // so 5 badges lay out as rows of 2, 2 and 1.
        int maxRows = 2;
        for (ResourceBadge badge : resourceBadges) {
            colItr++;
            // Badges after the first row get a 7-unit top pad to separate the rows. An empty list
            // leaves the grid table empty.
            badgeContentSide.add(badge).size(badgeSize).padTop(rowItr > 0 ? UIHelper.scaleForDensity(7f) : 0f);
            if (colItr == maxRows) {
                colItr = 0;
                rowItr++;
                badgeContentSide.row();
            }
        }
        
        // The negative top pad of half the title's height raises the label, the same placement
        // RowListPanel uses.
        content.add(titleLabel).expandX().left().padTop(titleLabel.getPrefHeight() * -.5f).padLeft(UIHelper.scaleForDensity(3f)).padRight(UIHelper.scaleForDensity(5f));
        content.row();
        content.add(badgeContentSide).expand().top().left().padRight(UIHelper.scaleForDensity(5f)).padLeft(UIHelper.scaleForDensity(5f));
        
        add(bg);
        add(content);
    }
}
