/*
 * Builds an inbox row for a news message: a read or unread icon, a "NEWS" heading, the sender with
 * the time since the latest message, and a preview of the message text cut to 53 characters.
 * buildContent builds the labels and tables once. refreshCount recomputes the preview, the time
 * and the icon from the current request, so those three follow new data while the sender name
 * stays as built.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class NewsItem extends FriendEntry {

    protected Label senderLabel, timeLabel, messageLabel;
    /**
     * Kept as a field so refreshCount can swap its drawable after the row is built.
     */
    private Image image;

    public NewsItem(DependencySkin skin, MessageThreadSummary request,  EntryListener listener) {
        super(skin, skin.getDrawable("BaseScreen/buttons/button_tan"), request, listener);
        
    }

    @Override
    public void refresh() {
        timeLabel.setText(Localizer.getTimeAgo(request.mostRecentMessage.timestamp));
    }
    
    private Table contentTable;
    
    @Override
    protected void buildContent() {
        // An empty sender name falls back to the localized system-sender text; any name with at
        // least one character, even spaces, is used as is.
        String senderName = request.userInfo.name.length()>0?request.userInfo.name: Localizer.getGenericText("DEFAULT_SYSTEM_MESSAGE_SENDER");
        senderLabel = new StyledLabel(senderName, new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        senderLabel.setEllipsis(true);
        // only a preview of the first 53 characters is shown
        String message = request.mostRecentMessage.extra.text;
        // For example, a 60-character text keeps characters 0 to 52, and a text of 53 or fewer
        // characters is left whole; the label can still ellipsize it when the cell is narrower.
        if(message.length()>53) {
            message = message.substring(0, 53);
        }
        messageLabel = new StyledLabel(message, new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        messageLabel.setEllipsis(true);
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        refresh();
        StyledLabel newsLabel = new StyledLabel("NEWS", new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        
        contentTable = new Table();
        contentTable.setTouchable(Touchable.disabled);
        contentTable.padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        Table headingTable = new Table();
        Table line1 = new Table();
        
        // Spans both columns so that the sender and time sit together on the row below the
        // heading.
        line1.add(newsLabel).colspan(2).left();
        line1.row();
        line1.add(senderLabel).expandX().fillX();
        // The time column is fixed at the width of the text refresh set just above.
        line1.add(timeLabel).width(timeLabel.getPrefWidth());
        headingTable.add(line1).expandX().fillX();
        
        image = new Image();
        // A positive unread count picks "Messages_Unread", otherwise "Messages_Read".
        if(request.numberUnread>0) {
            image.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Unread"));
        }else {
            image.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Read"));
        }
        
        

        contentTable.add(headingTable).expandX().fillX();
        contentTable.row();
        contentTable.add(messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5));
        getContentTable().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        // The icon occupies a density-scaled 25 square to the left of the text table.
        getContentTable().add(image).size(UIHelper.scaleForDensity(25)).padRight(UIHelper.scaleForDensity(5));
        getContentTable().add(contentTable).expand().fill();
    }

    @Override
    public void refreshCount() {
        super.refreshCount();
        
        // Uses the same 53-character cut as buildContent, so the preview keeps the same length
        // after updates; both copies must change together.
        String message = request.mostRecentMessage.extra.text;
        if(message.length()>53) {
            message = message.substring(0, 53);
        }
        messageLabel.setText(message);
        refresh();
        // Re-selects the icon from the current count, so a count that drops to zero switches to
        // the read icon.
        image.setDrawable(skin.getDrawable(request.numberUnread > 0 ? "BaseScreen/chat/Messages_Unread" : "BaseScreen/chat/Messages_Read"));
    }
}
