/*
 * A two-button message popup that is configured by chaining setters and reports the outcome to a
 * ButtonCallback. The button listeners receive the dialog itself. Closing it runs hide, which
 * reports CANCEL unless the dismissed flag is set. Setters ignore their input when the dialog was
 * built without a skin.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

/**
 * A dialog with a message and two buttons.
 */
public class DualButtonDialog extends AccountPopup {

    /**
     * When true, hide skips the CANCEL report. It starts out false.
     */
    boolean dismissed;

    private boolean closeable = true;
    private boolean autoHide = true;
    /**
     * Optional. When null, no outcome is reported.
     */
    ButtonCallback callback;
    
    private Label messageLabel;
    TextLabelButton leftButton;
    TextLabelButton rightButton;

    /**
     * Creates a new {@link DualButtonDialog}.
     */
    public DualButtonDialog() {
        super("");

        // Without a skin the constructor stops here, leaving the label and both buttons null,
        // which the setters check for.
        if (this.skin == null) {
            return;
        }

        TextStyle messageTextStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 16),
                this.skin.getColor("dark_brown"), TextEffect.NORMAL);
        messageLabel = new StyledLabel("", messageTextStyle);
        messageLabel.setWrap(true);
        // 1 = centered
        messageLabel.setAlignment(1, 1);

        TextStyle buttonTextStyle = new TextStyle(this.game.getAssets().getFont("SoupOfJustice", 20),
                this.skin.getColor("white"), TextEffect.SHADOW);
        leftButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_brown"), "BUTTON 1",
                buttonTextStyle);
        leftButton.addListener(new ButtonOneListener(this));

        rightButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), "BUTTON 2",
                buttonTextStyle);
        rightButton.addListener(new ButtonTwoListener(this));

        // The message spans both button columns, with density-scaled padding around it.
        bodyTable.add(messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(20))
                 .padRight(UIHelper.scaleForDensity(20)).padBottom(UIHelper.scaleForDensity(10))
                 .padTop(UIHelper.scaleForDensity(20)).colspan(2);
        bodyTable.row();
        // The left button hugs the right edge of its column and the right button the left edge of
        // its own, so the pair meets in the middle. Each button is at least 100 scaled units wide.
        bodyTable.add(leftButton).minWidth(UIHelper.scaleForDensity(100)).expandX().right().pad(UIHelper.scaleForDensity(10));
        bodyTable.add(rightButton).minWidth(UIHelper.scaleForDensity(100)).expandX().left().pad(UIHelper.scaleForDensity(10));
    }

    public DualButtonDialog setTitle(String title) {
        if (this.titleLabel != null) {
            // Titles and button captions are uppercased with the US locale, so case mapping does
            // not vary with device language. The message keeps its case.
            this.titleLabel.setText(title.toUpperCase(Locale.US));
        }
        return this;
    }

    public DualButtonDialog setMessage(String message) {
        if (this.messageLabel != null) {
            this.messageLabel.setText(message);
        }

        return this;
    }

    public DualButtonDialog setLeftButtonText(String buttonText) {
        if (this.leftButton != null) {
            this.leftButton.setLabelText(buttonText.toUpperCase(Locale.US));
        }
        return this;
    }

    public DualButtonDialog setRightButtonText(String buttonText) {
        if (this.rightButton != null) {
            this.rightButton.setLabelText(buttonText.toUpperCase(Locale.US));
        }
        return this;
    }

    public DualButtonDialog setCallback(ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Re-declared only to return this type, so show can end a setter chain.
     */
    @Override
    public DualButtonDialog show() {
        super.show();
        return this;
    }

    @Override
    public DualButtonDialog setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    @Override
    public DualButtonDialog setBlocking(boolean blocking) {
        this.blocking = blocking;
        return this;
    }


    @Override
    public void hide() {
        super.hide();
        // The callback runs after the parent hide. With no callback, or once dismissed is set,
        // nothing is reported.
        if (this.callback != null && !this.dismissed) {
            this.callback.onButtonClicked(ChoiceButton.CANCEL);
        }
    }
}
