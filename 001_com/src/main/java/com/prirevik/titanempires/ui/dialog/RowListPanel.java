/*
 * Panel that stacks a 40 percent black background under a titled column of LabeledIconRow rows. It
 * keeps an empty table to the left of the title where addBadge places badges later. The title is
 * gold, or pink when it equals the localized WAR text.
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
import com.prirevik.titanempires.ui.widgets.Badge;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class RowListPanel extends Stack {
    
    final RaidOutcomeScreen screen;
    private Table titleRow;
    
    public RowListPanel(RaidOutcomeScreen screen, String title, LabeledIconRow... rows) {
        this.screen = screen;
        titleRow = new Table();
        Image bg = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        bg.setColor(0f, 0f, 0f, 0.4f);
        
        Table content = new Table();
        Color titleColor = screen.skin.getColor("gold");
        // The match is on the localized string, so it depends on the current language's text.
        if (title.equals(Localizer.getGenericText("WAR"))) {
            titleColor = Colors.get("pink");
        }
        StyledLabel titleLabel = new StyledLabel(title, new TextStyle("SoupOfJustice", 14, titleColor, TextEffect.SHADOW));
        Table titleTable = new Table();
        titleTable.add(titleRow);
        // The negative top pad of half the title's height lifts the label by half its height.
        titleTable.add(titleLabel).expandX().left().padTop(titleLabel.getPrefHeight() * -.5f).padLeft(UIHelper.scaleForDensity(3f)).padRight(UIHelper.scaleForDensity(5f));
        content.add(titleTable).expandX().fillX();
        content.row();
        for (LabeledIconRow row : rows) {
            // Null entries in the varargs are skipped, so callers can pass optional rows directly.
            if (row != null) {
                content.add(row).expand().top().left().padLeft(UIHelper.scaleForDensity(3f)).padRight(UIHelper.scaleForDensity(5f));
                content.row();
            }
        }
        // An empty cell 3 scaled units high leaves a gap below the last row.
        content.add().height(UIHelper.scaleForDensity(3f));
        
        add(bg);
        add(content);
    }
    
    public void addBadge(String text) {
        Stack badge = new Badge(screen.skin, text);
        // Each badge is pulled left by its own width plus 3 scaled units, so a badge 20 wide gets
        // a left pad of -23 at unit density. Negative top and bottom pads of half its height keep
        // it from adding height to the title row.
        titleRow.add(badge).padLeft(-badge.getPrefWidth() - UIHelper.scaleForDensity(3f)).padTop(badge.getPrefHeight() * -.5f).padBottom(badge.getPrefHeight() * -.5f);
    }
}
