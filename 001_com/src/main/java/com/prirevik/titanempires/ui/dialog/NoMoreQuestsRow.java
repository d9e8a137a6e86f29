/*
 * Builds the placeholder row QuestsDialog shows when none of its three slots holds a quest. It is
 * a Stack, so the centred localized label is drawn over a rounded background image tinted with the
 * registered "quest_row_bg" colour.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

class NoMoreQuestsRow extends Stack {
    final QuestsDialog owner;

    public NoMoreQuestsRow(QuestsDialog questsDialog, DependencySkin dependencySkin) {
        this.owner = questsDialog;
        Image image = new Image(dependencySkin.getDrawable("BaseScreen/gifting/whiterounded"));
        image.setColor(Colors.get("quest_row_bg"));
        StyledLabel styledLabel = new StyledLabel(Localizer.getGenericText("NO_MORE_QUESTS"), new TextStyle(questsDialog.app.getFontProvider().getFont("BD_Hero_Combined", 18), dependencySkin.getColor("dark_brown"), TextEffect.NORMAL));
        // Alignment value 1 is libGDX's Align.center.
        styledLabel.setAlignment(1);
        // Stack draws its children in the order they are added, so the image must go in before the
        // label to stay behind it.
        add(image);
        add(styledLabel);
    }
}
