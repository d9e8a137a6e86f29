/*
 * Builds a labelled counter cell for one currency, used in the phase-4 claim row. The localized
 * currency name sits above a fixed-width box in which an icon and a number lie over a translucent
 * black rounded background. The number is set from count through setNumberTween at build time.
 * ClaimListener calls resetCount to animate it to zero when the reward is claimed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class ResourceCountCell extends Table{
    final TitanImprovementsDialog screen;

    /**
     * The label is kept as a field because resetCount must reach it after construction.
     */
    private StyledLabel countLabel;

    public ResourceCountCell(final TitanImprovementsDialog screen, ResourceType eventType, int count) {
        this.screen = screen;

        TextStyle nameStyle = new TextStyle(screen.game.getFontManager().getFont("SoupOfJustice", 12), screen.skin.getColor(UIHelper.currencyColorName(eventType)), TextEffect.SHADOW);
        // The localization key is the enum constant's name, so each ResourceType shown here needs
        // a generic text entry under that exact name.
        StyledLabel nameLabel = new StyledLabel(Localizer.getGenericText(eventType.name()), nameStyle);

        TextStyle countStyle = new TextStyle(screen.game.getFontManager().getFont("BD_Hero_Combined", 12), screen.skin.getColor("white"), TextEffect.SHADOW);
        // The label starts as "0" and setNumberTween then sets it to the given count.
        countLabel = new StyledLabel("0", countStyle);
        countLabel.setNumberTween(count, false, 0.0f);

        Image icon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(eventType)), Scaling.fit);

        Image background = new Image(screen.skin.getDrawable("BaseScreen/gifting/whiterounded"));
        background.setColor(0.0f, 0.0f, 0.0f, 0.3f);

        Table contents = new Table();
        // The negative padding lets the icon spill slightly past its cell, overlapping the edge of
        // the rounded background.
        contents.add(icon).size(UIHelper.scaleForDensity(25f)).pad(UIHelper.scaleForDensity(-5f));
        contents.add(countLabel).pad(UIHelper.scaleForDensity(5f)).padLeft(UIHelper.scaleForDensity(10f)).expandX().left();

        Stack countPanel = new Stack();
        countPanel.add(background);
        countPanel.add(contents);

        add(nameLabel).expandX();
        row();
        // The count box has a fixed density-scaled width of 100, so cells for different currencies
        // line up regardless of how many digits they show.
        add(countPanel).width(UIHelper.scaleForDensity(100f));
    }

    public void resetCount() {
        // Only the displayed number is driven to zero here; the player's stored resource total is
        // not touched by this method.
        countLabel.setNumberAnimated(0, true, 1.0f, true);
    }
}
