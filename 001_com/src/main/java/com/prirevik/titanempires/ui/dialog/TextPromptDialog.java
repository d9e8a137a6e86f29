/*
 * Shows a one-button message dialog configured by chaining setters that each return this. When the
 * skin is null, no label or button is built and the text setters do nothing. Pressing the button
 * makes Button1Listener report BUTTON_1 and set button1Pressed before hiding. hide() reports
 * CANCEL to the listener only when that flag is unset. Both show and playShowAnimation go through
 * currentSkin, which runs AccountPopup's show animation and returns this dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class TextPromptDialog extends AccountPopup {
    /**
     * Optional callback. When it is null, neither BUTTON_1 nor CANCEL is reported.
     */
    ButtonCallback listener;
    private com.prirevik.titanempires.ui.widgets.TextLabelButton button;
    /**
     * Set by Button1Listener before it calls hide, so that hide does not also send CANCEL.
     */
    boolean button1Pressed;
    private Label label;

    /**
     * applyBlocking writes the blocking flag through setBlocking, while setAnimated writes the animated
     * flag through applyAnimated.
     */
    @Override // com.prirevik.titanempires.ui.dialog.ModalWindow
    public TextPromptDialog setBlocking(boolean z) {
        this.blocking = z;
        return this;
    }

    @Override // com.prirevik.titanempires.ui.dialog.ModalWindow
    public ModalWindow show() {
        return currentSkin();
    }

    @Override // com.prirevik.titanempires.ui.dialog.AccountPopup
    public AccountPopup setAnimated(boolean z) {
        return applyAnimated(z);
    }

    @Override // com.prirevik.titanempires.ui.dialog.AccountPopup
    public AccountPopup applyBlocking(boolean z) {
        return setBlocking(z);
    }

    @Override // com.prirevik.titanempires.ui.dialog.AccountPopup
    public AccountPopup playShowAnimation() {
        return currentSkin();
    }

    public TextPromptDialog() {
        this(false);
    }

    /**
     * The flag turns on label wrapping. The wrapped layout gives the label 70% of the screen
     * width, because a wrapped label needs a fixed width to break lines.
     */
    public TextPromptDialog(boolean z) {
        super("");
        if (this.skin != null) {
            this.label = new StyledLabel("", new TextStyle(game.getFontProvider().getFont("BD_Hero_Combined", 16), this.skin.getColor("dark_brown"), TextEffect.NORMAL));
            // Centres the text both inside the label and on each line.
            this.label.setAlignment(1, 1);
            if (z) {
                this.label.setWrap(true);
            }
            // "BUTTON 1" is only the initial caption. setButtonText replaces it.
            this.button = new com.prirevik.titanempires.ui.widgets.TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), "BUTTON 1", new TextStyle(game.getFontProvider().getFont("SoupOfJustice", 20), this.skin.getColor("white"), TextEffect.SHADOW));
            this.button.addListener(new Button1Listener(this));
            if (z) {
                this.bodyTable.add(this.label).fillX().width(Gdx.graphics.getWidth() * 0.7f).padTop(UIHelper.scaleForDensity(20.0f)).padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(10.0f));
                this.bodyTable.row();
                this.bodyTable.add(this.button).pad(UIHelper.scaleForDensity(10.0f));
                return;
            }
            this.bodyTable.add(this.label).padTop(UIHelper.scaleForDensity(20.0f)).padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(10.0f));
            this.bodyTable.row();
            this.bodyTable.add(this.button).pad(UIHelper.scaleForDensity(10.0f));
        }
    }

    /**
     * Titles and button captions are upper-cased with Locale.US, so the result does not depend on
     * the device's locale casing rules. The message text is left as given.
     */
    public TextPromptDialog setTitle(String str) {
        if (this.titleLabel != null) {
            this.titleLabel.setText(str.toUpperCase(Locale.US));
        }
        return this;
    }

    public TextPromptDialog setMessage(String str) {
        if (this.label != null) {
            this.label.setText(str);
        }
        return this;
    }

    public TextPromptDialog setButtonText(String str) {
        if (this.button != null) {
            this.button.setLabelText(str.toUpperCase(Locale.US));
        }
        return this;
    }

    public TextPromptDialog setListener(ButtonCallback buttonCallback) {
        this.listener = buttonCallback;
        return this;
    }

    public TextPromptDialog currentSkin() {
        super.playShowAnimation();
        return this;
    }

    public TextPromptDialog applyAnimated(boolean z) {
        this.animated = z;
        return this;
    }

    @Override // com.prirevik.titanempires.ui.dialog.AccountPopup, com.prirevik.titanempires.ui.dialog.ModalWindow
    public void hide() {
        super.hide();
        if (this.listener == null || this.button1Pressed) {
            return;
        }
        this.listener.onButtonClicked(ChoiceButton.CANCEL);
    }
}
