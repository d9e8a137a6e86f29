/*
 * Builds a clickable card for one promo from its featured image, truncated title and description,
 * an action button and, for EVENT promos only, a countdown overlay. The same click listener is
 * attached to the card and to the button. The three layers are stacked so the button and timer sit
 * over the text. act refreshes the timer text every frame from server time against the promo's
 * countdown end.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.messages.PromoType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Card view of a promo, shown with its featured image
 *
 */
class PromoCard extends PromoCardBase {

    private StyledLabel timerLabel;
    final EventPromptDialog host;

    /**
     * promo must not be null, and its cardTitle, cardDescription and cardButtonText are
     * dereferenced without null checks.
     */
    public PromoCard(EventPromptDialog host, DependencySkin skin , final Event promo, ChangeListener clickListener) {
        super(host, host.getEventImage(promo.featuredImage, ImagePlacement.FEATURED), promo);
        this.host = host;

        this.addListener(clickListener);

        TextLabelButton actionButton;

        TextStyle timerTextStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        String titleToUse = promo.cardTitle;
        // A 50-character title keeps its first 42 characters and gains "...", giving 45; the
        // description is cut the same way at 120.
        if (titleToUse.length() > 42) titleToUse = titleToUse.substring(0, 42) + "...";
        String textToUse = promo.cardDescription;
        if (textToUse.length() > 120) textToUse = textToUse.substring(0, 120) + "...";
        TextStyle titleTextStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 22), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel titleText = new StyledLabel(titleToUse, titleTextStyle);
        titleText.setWrap(true);
        titleText.setAlignment(Align.left);
        TextStyle detailTextStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel descText = new StyledLabel(textToUse, detailTextStyle);
        descText.setWrap(true);
        descText.setAlignment(Align.left);
        actionButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), promo.cardButtonText, new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        actionButton.addListener(clickListener);
        // An empty button text hides the button, but it still takes part in layout and its height
        // still pads the description.
        if (promo.cardButtonText.isEmpty()) {
            actionButton.setVisible(false);
        }

        Table eventInfoTable = new Table();
        eventInfoTable.padLeft(UIHelper.scaleForDensity(7.0f));
        eventInfoTable.add(titleText).expand().fillX().bottom().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        eventInfoTable.row();
        // The large right padding and the bottom padding equal to the button's height keep the
        // description clear of the button layer stacked on top.
        eventInfoTable.add(descText).expand().fillX().top().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(70.0f)).padBottom(actionButton.getPrefHeight());
        Stack timerHolder = new Stack();
        Table timerTable = new Table();
        Image timerBackground = new Image(skin.getDrawable("BaseScreen/gifting/whiterounded"));
        // Tints the rounded background black at 60% opacity behind the clock.
        timerBackground.setColor(0, 0, 0, 0.6f);
        Image clock = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);
        Table clockHolder = new Table();
        // The placeholder text sets the label's preferred height; the clock icon is sized to 1.5
        // times that.
        timerLabel = new StyledLabel("30h 10m", timerTextStyle);
        clockHolder.add(clock).size(timerLabel.getPrefHeight()*1.5f).padLeft(UIHelper.scaleForDensity(2.0f));
        clockHolder.add(timerLabel).padLeft(UIHelper.scaleForDensity(2.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        timerHolder.add(timerBackground);
        timerHolder.add(clockHolder);
        timerTable.add(timerHolder).expand().bottom().left().pad(UIHelper.scaleForDensity(5.0f));
        Table actionButtonTable = new Table();
        actionButtonTable.add(actionButton).expand().bottom().pad(UIHelper.scaleForDensity(15.0f));
        Stack master = new Stack();
        master.add(eventInfoTable);
        master.add(actionButtonTable);
        // Only EVENT promos get the timer layer. For other types act still updates the label, but
        // it is not on screen.
        if (promo.promoType == PromoType.EVENT) {
            master.add(timerTable);
        }
        getContentTable().add(master).expand().fill();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (timerLabel != null) {
            long currentTimeTemp = ServerTime.currentServerTime();
            // Once server time passes the countdown end, the label shows the COMPLETED text.
            // Otherwise the remaining difference goes to formatDuration with 2, so an end of
            // 10,000 and a current time of 4,000 passes 6,000. When the times are equal, the
            // remaining difference passed is 0.
            if (currentTimeTemp > promo.countdownEnd.getTime()) {
                timerLabel.setText(Localizer.getGenericText("COMPLETED"));
            } else {
                timerLabel.setText(Localizer.formatDuration(promo.countdownEnd.getTime() - currentTimeTemp, 2));
            }
        }

    }

}
