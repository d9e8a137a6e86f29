/*
 * Builds a popup with a centered message and one resource-cost button, configured through chained
 * setters that each return the dialog. The button's listener reports BUTTON_1 to the callback and
 * sets dismissed before hiding, and hide reports CANCEL only while dismissed is false. So a button
 * press yields one callback, and any other close yields CANCEL.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class MessageDialog extends AccountPopup {
    ButtonCallback callback;
    private Label messageLabel;
    private ResourceCostButton button;
    /**
     * Set by the button listener once it has reported BUTTON_1 and never cleared here, so later
     * hides of the same dialog report nothing.
     */
    boolean dismissed;

    public MessageDialog(ResourceType resourceType, int cost) {
        super("");
        TextStyle style = new TextStyle(this.game.getFonts().getFont("BD_Hero_Combined", 16), this.skin.getColor("dark_brown"), TextEffect.NORMAL);
        this.messageLabel = new StyledLabel("", style);
        // Center alignment applies to both the label within its cell and its text lines.
        this.messageLabel.setAlignment(1, 1);
        this.button = new ResourceCostButton(this.skin, "", resourceType, cost, 16);
        this.button.addListener(new MessageDialogChangeListener(this));
        this.bodyTable.add(this.messageLabel).padTop(UIHelper.scaleForDensity(20.0F)).padLeft(UIHelper.scaleForDensity(10.0F)).padRight(UIHelper.scaleForDensity(10.0F)).padBottom(UIHelper.scaleForDensity(10.0F));
        this.bodyTable.row();
        this.bodyTable.add(this.button).pad(UIHelper.scaleForDensity(10.0F));
    }

    public MessageDialog setTitle(String title) {
        // Locale.US keeps the upper-case mapping independent of the device locale.
        this.titleLabel.setText(title.toUpperCase(Locale.US));
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.messageLabel.setText(message);
        return this;
    }

    public MessageDialog setButtonText(String text) {
        this.button.setText(text.toUpperCase(Locale.US));
        return this;
    }

    /**
     * The callback may stay null, in which case neither the button nor hide reports anything.
     */
    public MessageDialog setCallback(ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    public MessageDialog playShowAnimation() {
        super.playShowAnimation();
        return this;
    }

    public MessageDialog setAnimatedFlag(boolean animated) {
        this.animated = animated;
        return this;
    }

    public MessageDialog setBlockingFlag(boolean blocking) {
        this.blocking = blocking;
        return this;
    }

    @Override
    public void hide() {
        super.hide();
        // closing without pressing the button counts as a cancel
        if(this.callback != null && !this.dismissed) {
            this.callback.onButtonClicked(ChoiceButton.CANCEL);
        }

    }
}
