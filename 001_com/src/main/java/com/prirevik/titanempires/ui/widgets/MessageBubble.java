/*
 * Draws one chat message as a wrapped body label over a drawable background, with an optional time
 * label beneath it. The constructor and setCompact pick the background drawable, font colour and
 * alignment from the own flag. layout places the time label at the bottom and the body above it,
 * inset by the drawable's left and right widths. draw then sizes the background from the body's
 * measured glyph width and position. Setters that change text, visibility or orientation call
 * invalidate, so the next validate reruns layout before height is reported or anything is drawn.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.PersonalMessageExtra;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageBubble extends WidgetGroup {

    protected static final float PADDING = UIHelper.scaleForDensity(4);
    protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy h:mma", Locale.US);

    protected long timestamp;
    protected PersonalMessageExtra msg;
    private boolean own;
    protected DependencySkin skin;
    protected Drawable bgDrawable;
    protected Label bodyLabel;
    protected Label timeLabel;

    public MessageBubble(DependencySkin skin, String body, boolean own) {
        this.own = own;
        this.skin = skin;
        bgDrawable = skin.getDrawable(own ? "MessagingScreen/chat/Chat_Fullscreen_You" : "MessagingScreen/chat/Chat_Fullscreen_Them");
        bodyLabel = new StyledLabel(body, new TextStyle("BD_Hero_Combined", 20, skin.getColor(own ? "dark_brown" : "black"), TextEffect.NORMAL));
        bodyLabel.setWrap(true);
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 16, skin.getColor("chat_time_gray"), TextEffect.NORMAL));
        timeLabel.setAlignment(Align.center);
        if (!own) {
            // For others' messages the text block sits at the right of the label while its lines
            // stay left-aligned, which matches the right-hand background placed in draw.
            bodyLabel.setAlignment(Align.right, Align.left);
        }
        addActor(bodyLabel);
        addActor(timeLabel);
    }

    @Override
    public float getPrefHeight() {
        // validate runs layout first, so both label heights reflect the current width and time
        // visibility; layout gives a hidden time label zero height.
        validate();
        return timeLabel.getHeight() + bodyLabel.getHeight() + PADDING * 2;
    }

    protected boolean isOwn() {
        return own;
    }

    public void setTimeText(long timestamp) {
        // The time text comes from the server connection's formatter, reached through the running
        // application listener.
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

        timeLabel.setText(app.getServerConnection().formatTimestamp(timestamp));
    }

    public void setText(String text) {
        bodyLabel.setText(text);
        invalidate();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(PersonalMessageExtra msg) {
        this.msg = msg;
    }

    public void setCompact(boolean own) {
        this.own = own;
        // Switches to the small background variants and resets alignment and font colour for
        // either side, so a second call with the other value fully reverses the first.
        bgDrawable = skin.getDrawable(own ? "MessagingScreen/chat/Chat_Fullscreen_You_Small" : "MessagingScreen/chat/Chat_Fullscreen_Them_Small");
        if (!own) {
            bodyLabel.setAlignment(Align.right, Align.left);
            bodyLabel.getStyle().fontColor = skin.getColor("black");
        } else {
            bodyLabel.setAlignment(Align.left, Align.left);
            bodyLabel.getStyle().fontColor = skin.getColor("dark_brown");
        }
        invalidate();
    }

    @Override
    public void layout() {
        float timeTextHeight;
        if (timeLabel.isVisible()) {
            timeLabel.setBounds(0, 0, getWidth(), timeLabel.getPrefHeight());
            timeLabel.validate();
            // Only the glyph height of the time text, not the label's preferred height, offsets
            // the body, so the body sits directly above the drawn text.
            timeTextHeight = timeLabel.getGlyphLayout().height;
        } else {
            timeTextHeight = 0;
            timeLabel.setBounds(0, 0, 0, 0);
        }
        float width = getWidth() - bgDrawable.getLeftWidth() - bgDrawable.getRightWidth();
        bodyLabel.setWidth(width);
        // Validating after setting the width makes the wrapped glyph layout current before its
        // height is read below.
        bodyLabel.validate();
        // The body is never shorter than the drawable's minimum height, so a one-word message
        // still gets a full bubble.
        float bodyHeight = Math.max(bodyLabel.getGlyphLayout().height, bgDrawable.getMinHeight());
        float bodyY = PADDING + timeTextHeight;
        // Example with PADDING 4 and a time text 12 high: the body starts at y 16, and draw puts
        // the background at y 12 with the body height plus 8, so it reaches 4 past the body on
        // each side.
        bodyLabel.setBounds(bgDrawable.getLeftWidth(), bodyY, getWidth() - bgDrawable.getLeftWidth() - bgDrawable.getRightWidth(), bodyHeight);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        float x = getX();
        float y = getBodyY();
        float width = getBackgroundWidth();
        float height = getBackgroundHeight();
        if (!own) {
            // Bubbles from others are drawn against the right edge
            x += getWidth() - width;
            bgDrawable.draw(batch, x, y, width, height);
        } else {
            bgDrawable.draw(batch, x, y, width, height);
        }
        // The background is drawn before the children so the labels paint over it.
        super.draw(batch, parentAlpha);
    }

    protected float getBodyY() {
        return getY() + bodyLabel.getY() - PADDING;
    }

    protected float getBackgroundWidth() {
        // Width follows the widest wrapped line rather than the widget width, so short messages
        // get narrow bubbles.
        return bodyLabel.getGlyphLayout().width + bgDrawable.getLeftWidth() + bgDrawable.getRightWidth();
    }

    protected float getBackgroundHeight() {
        return bodyLabel.getHeight() + PADDING * 2;
    }

    public void setTimeVisible(boolean timeVisible) {
        timeLabel.setVisible(timeVisible);
        invalidate();
    }

}
