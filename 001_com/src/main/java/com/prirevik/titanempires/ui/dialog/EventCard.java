/*
 * Builds one card for the event prompt dialog from an Event: an image on the left and a text
 * column with the title, a shortened description and, for promo type EVENT, a countdown bar. Title
 * and description lengths are capped before the labels are made. The card's height is tied to the
 * icon size so both columns line up. Each frame, act rewrites the countdown from server time and
 * switches to the localized COMPLETED text once the end date has passed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.messages.PromoType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

/**
 * UI component used in {@link EventPromptDialog}
 */
class EventCard extends PromoCardBase {

    final EventPromptDialog screen;

    /**
     * Sets the side of the event image and the height of the text column, so both columns of the
     * card match.
     */
    private float iconSize = UIHelper.scaleForDensity(60);

    private StyledLabel timerLabel;

    public EventCard(EventPromptDialog screen, DependencySkin skin, Event event) {
        super(screen, skin.getDrawable("BaseScreen/buttons/button_kingdom_tan"), event);

        this.screen = screen;

        //Get labels from event
        String header = event.title;
        String description = event.description;

        //If body text is not used then truncate a long title
        if(description.length() == 0 && header.length() > 115) {
            header = header.substring(0, 115) + "...";
        }

        //Truncate body text if needed
        if(description.length() > 80) {
            // A 100-character description keeps its first 80 characters and gains "...", giving
            // 83.
            description = description.substring(0, 80) + "...";
        }

        //Build image elements
        Drawable eventImageDrawable = screen.getEventImage(event.image, ImagePlacement.LEFT);
        Image eventImage = new Image(eventImageDrawable, Scaling.fit);
        Image timerIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);

        //Build header label
        TextStyle headerStyle = new TextStyle(app.getFonts().getFont("SoupOfJustice", 14), skin.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel headerLabel = new StyledLabel(header, headerStyle);
        // Without a description the title may wrap over several lines; with one it stays on a
        // single line and is ellipsized.
        if(description.length() == 0) {
            headerLabel.setWrap(true);
        } else {
            headerLabel.setEllipsis(true);
        }

        //Build description label
        TextStyle descriptionStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel descriptionLabel = new StyledLabel(description, descriptionStyle);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.left | Align.top);

        //Build timer label
        TextStyle timerStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("black"), TextEffect.NORMAL);
        // The initial text is the time left until the end date by server time, so the card shows a
        // value before the first act call.
        timerLabel = new StyledLabel(Localizer.formatDuration(event.endDate.getTime() - ServerTime.currentServerTime(), 2), timerStyle);
        // Only alpha is changed, leaving the label at 60% opacity over its black style color.
        timerLabel.getColor().a = 0.6f;

        //Build timer bar
        Table timerBar = new Table();
        // The icon is sized to the label's preferred height so it matches the line of text.
        timerBar.add(timerIcon).size(timerLabel.getPrefHeight());
        timerBar.add(timerLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2));

        //Add elements to text table
        Table textTable = new Table();
        textTable.add(headerLabel).expandX().fillX().left().padRight(UIHelper.scaleForDensity(5));
        textTable.row();
        // The negative top pad pulls the description up toward the title.
        textTable.add(descriptionLabel).expand().fill().padTop(UIHelper.scaleForDensity(-3)).padRight(UIHelper.scaleForDensity(5));

        //Determine if timer bar is needed
        if(event.promoType == PromoType.EVENT) {
            textTable.row();
            textTable.add(timerBar).expandX().fillX();
        }

        //Add elements to card table
        getContentTable().add(eventImage).size(iconSize).padLeft(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        // The text column gets the same height as the image, so a long wrapped title or
        // description is bounded by it.
        getContentTable().add(textTable).height(iconSize).padLeft(UIHelper.scaleForDensity(3)).expandX().fillX();

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(timerLabel != null) {
            long currentTime = ServerTime.currentServerTime();
            // Once server time is past the end date the text stays on COMPLETED; before then the
            // remaining time is recomputed every frame.
            if(currentTime > promo.endDate.getTime()) {
                timerLabel.setText(Localizer.getGenericText("COMPLETED"));
            } else {
                timerLabel.setText(Localizer.formatDuration(promo.endDate.getTime() - currentTime, 2));
            }
        }
    }

}
