/*
 * Popup with a wrapped status text and one timed cost button that reports the user's choice to a
 * ButtonCallback. Pressing the button goes through ConfirmDialogButtonListener, which reports
 * BUTTON_1, sets buttonPressed and hides the dialog. Any other hide reports CANCEL instead. The
 * setters return this so they can be chained after construction.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TimedInfoRow;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class ConfirmDialog extends AccountPopup {
    
    /**
     * Package-visible so ConfirmDialogButtonListener can call it directly.
     */
    ButtonCallback callback;

    private Label statusLabel;
    private TimedInfoRow actionButton;
    
    boolean buttonPressed;

    public ConfirmDialog(int buttonDuration, int buttonCost, String buttonSource) {
        super("");
        // Without a skin no widgets are built, so statusLabel stays null and setBody does nothing.
        if (skin != null) {
            final TextStyle bodyTextStyle = new TextStyle(game.getFonts().getFont("BD_Hero_Combined", 16), skin.getColor("dark_brown"), TextEffect.NORMAL);
            statusLabel = new StyledLabel(" ", bodyTextStyle);
            statusLabel.setWrap(true);
            statusLabel.setAlignment(1, 1);

            actionButton = new TimedInfoRow(skin, skin.getDrawable("BaseScreen/buttons/button_blue"), buttonSource, buttonDuration, buttonCost);
            actionButton.addListener(new ConfirmDialogButtonListener(this));
            
            // Build layout
            bodyTable.add(statusLabel).minWidth(UIHelper.scaleForDensity(250)).expandX().fillX().padLeft(UIHelper.scaleForDensity(20)). padRight(UIHelper.scaleForDensity(20)).padBottom(UIHelper.scaleForDensity(10)).padTop(UIHelper.scaleForDensity(20));
            bodyTable.row();
            bodyTable.add(actionButton).minWidth(UIHelper.scaleForDensity(100)).expandX().pad(UIHelper.scaleForDensity(10));            
        }
    }

    public ConfirmDialog setTitle(String title) {
        if (titleLabel != null) {
            // Upper-casing uses the US locale so the result does not depend on the device's locale
            // rules, such as the Turkish dotted i.
            titleLabel.setText(title.toUpperCase(Locale.US));
        }
        return this;
    }

    public ConfirmDialog setBody(String body) {
        if (statusLabel != null) {
            statusLabel.setText(body);
        }
        return this;
    }

    public ConfirmDialog setCallback(ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public ConfirmDialog playShowAnimation() {
        super.playShowAnimation();
        return this;
    }
    
    @Override
    public ConfirmDialog setAnimated(boolean canClose) {
        this.animated = canClose;
        return this;
    }
    
    @Override
    public ConfirmDialog setBlocking(boolean fade) {
        this.blocking = fade;
        return this;
    }

    @Override
    public void hide() {
        super.hide();
        
        if (callback != null) {
            // buttonPressed separates a hide caused by the action button from any other hide, so a
            // button press is not also reported as CANCEL.
            if (!buttonPressed) {
                callback.onButtonClicked(ChoiceButton.CANCEL);
            }
        }
    }
}
