/*
 * Popup that offers a trainer slot for purchase, with a wrapped description text placed under it.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TrainerSlotPanel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class AddTrainerScreen extends AccountPopup {
    public AddTrainerScreen() {
        super(Localizer.getGenericText("ADD_TRAINER"));

        // The slot panel is built from the popup's skin; buying is wired to the slot's own button
        // and not to the whole panel.
        TrainerSlotPanel trainerSlot = new TrainerSlotPanel(this.skin);
        this.bodyTable.add(trainerSlot).padTop(UIHelper.scaleForDensity(5.0F));
        // BuyTrainerListener receives both this popup and the slot, so it can act on either after
        // a purchase.
        trainerSlot.getTrainerButton().addListener(new BuyTrainerListener(this, trainerSlot));
        TextStyle descriptionStyle = new TextStyle(this.game.getFonts().getFont("BD_Hero_Combined", 16), this.skin.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel descriptionLabel = new StyledLabel(Localizer.getGenericText("TITAN_TRAINER_DESCRIPTION"), descriptionStyle);
        descriptionLabel.setWrap(true);
        // An alignment of 1 is libGDX Align.center, so wrapped lines are centred.
        descriptionLabel.setAlignment(1);
        // row() puts the description in a new row below the slot rather than in the column beside
        // it.
        this.bodyTable.row();
        this.bodyTable.add(descriptionLabel).expandX().fillX().padTop(UIHelper.scaleForDensity(3.0F));
    }
}
