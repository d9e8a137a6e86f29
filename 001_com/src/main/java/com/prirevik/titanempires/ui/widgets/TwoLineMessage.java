/*
 * Arrow popup showing a title above a left-aligned, wrapping message. The message column is sized
 * to the wider of the two texts, but never wider than the popup's maximum width minus a margin.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

public class TwoLineMessage extends ArrowPopup {
    public TwoLineMessage(DependencySkin skin, String title, String msg) {
        super(skin);
        Label titleLabel = new StyledLabel(title, new TextStyle("SoupOfJustice", 20, skin.getColor("white"), TextEffect.SHADOW));
        Label msgLabel = new StyledLabel(msg, new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));

        // This is measured before wrapping is turned on, because a wrapped libGDX Label reports no
        // useful preferred width. The value is therefore the single-line width of the whole
        // message.
        float msgWidth = msgLabel.getPrefWidth();

        msgLabel.setWrap(true);
        // 8 is libGDX Align.left, used here for both the label and its lines.
        msgLabel.setAlignment(8, 8);

        content.add(titleLabel);
        content.row();
        // For example, a message 500 wide, a title 200 wide, a maximum width of 400 and a margin
        // of 6 give min(394, 500) = 394, and the message wraps within that width.
        content.add(msgLabel).fillX().expand().width(Math.min(getMaxWidth() - scaleForDensity(6.0F), Math.max(msgWidth, titleLabel.getPrefWidth())))
                .padLeft(scaleForDensity(3.0F)).padRight(scaleForDensity(3.0F));
    }
}
