package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ChatCallback;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Window that lets the user share a replay to the kingdom chat
 */
public class ShareReplayDialog extends AccountPopup implements ChatCallback {

    /** The replay ID for creating a chat message */
    long replayId;
    
    /** Label showing the message that will be sent with the replay */
    Label messageLabel;
    
    /**
     * Creates a ShareReplayDialog
     * @param code the initial text of the message
     * @param replayId the replay ID to create a message
     */
    public ShareReplayDialog(String code, long replayId) {
        // The dialog body is a tappable message label over a send button; onSubmit from the chat
        // panel replaces the label text, and that text is what gets sent.
        super(Localizer.getGenericText("SHARE_REPLAY_TITLE"));
        this.replayId = replayId;
        
        TextStyle mbodyTextStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW);
        mbodyTextStyle.background = skin.getDrawable("BaseScreen/chat/Chat_Typebox");
        // Insets the text 5 density-scaled pixels from the typebox's left edge so it does not
        // touch the border.
        mbodyTextStyle.background.setLeftWidth(UIHelper.scaleForDensity(5));
        messageLabel = new StyledLabel(code, mbodyTextStyle);
        // Long messages are cut with an ellipsis at the fixed 200-wide cell instead of widening
        // the dialog.
        messageLabel.setEllipsis(true);
        // Labels do not receive touch input unless made touchable, so without this the click
        // listener below never fires.
        messageLabel.setTouchable(Touchable.enabled);
        messageLabel.addListener(new ShareReplayClickListener(this));
        
        // Build buttons
        TextLabelButton sendButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("SEND"),
                new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        sendButton.addListener(new ShareReplayChangeListener(this));
        
        // Build layout
        bodyTable.add(messageLabel).width(UIHelper.scaleForDensity(200)).padTop(UIHelper.scaleForDensity(5));
        bodyTable.row();
        bodyTable.add(sendButton).padTop(UIHelper.scaleForDensity(10));
    }
    
    @Override
    public void onSubmit(String text) {
        // Only the displayed label changes here; the send listener reads the label text, so this
        // is the sole way an edit reaches the sent message.
        messageLabel.setText(text);

    }
    
    @Override
    public void onCancel() {
        return;
    }
}
