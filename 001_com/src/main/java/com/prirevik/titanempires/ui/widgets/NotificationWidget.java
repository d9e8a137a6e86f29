/*
 * Builds the card for one plain notification: a translucent black background stacked under a row
 * holding the badge icon and shadowed text. The panel calls update every frame to sync the text,
 * and animateOut to pulse the icon. hasPlayed blocks a second pulse until DismissCallback clears
 * it when the timeline ends. A click removes the entry through the panel with result true.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class NotificationWidget extends Stack implements NotificationView {
    final NotificationPanel panel;
    private Table iconHolder;
    private StyledLabel label;
    long notificationId;
    /**
     * Labels wider than 40% of the screen width at construction wrap, centred, at that width.
     */
    private float maxTextWidth = Gdx.graphics.getWidth() * 0.4f;
    private BadgeType type;
    /**
     * Set while the icon pulse runs so a repeat call cannot restart it; DismissCallback clears it.
     */
    boolean hasPlayed;
    
    public NotificationWidget(NotificationPanel panel, PendingEntry e) {
        super();
        this.panel = panel;
        notificationId = e.getId();
        type = e.getTarget();

        Image scroll = new Image(panel.screen.getDrawable(UIHelper.notificationIconPath(e.getTarget())));
        scroll.setScaling(Scaling.fit);
        iconHolder = new Table();
        iconHolder.add(scroll);

        Image bg = new Image(panel.screen.getDrawable(panel.topPadded ? "BaseScreen/gifting/whiterounded" : "BaseScreen/gifting/whitedropdown"));
        bg.setColor(0, 0, 0, .35f);
        label = new StyledLabel(e.getName(), new TextStyle("BD_Hero_Combined", 16, panel.screen.getColor("white"), TextEffect.SHADOW));

        Table t = new Table();
        // The icon side is 1.5 times the label height with 3 units of padding. DEFAULT and
        // ACHIEVEMENT badges use 2 and -3 instead, so a 20-high label gets a 40-unit icon.
        float pad = UIHelper.scaleForDensity( 3);
        float size = 1.5f;
        if (e.getTarget() == BadgeType.DEFAULT || e.getTarget() == BadgeType.ACHIEVEMENT) {
            pad = UIHelper.scaleForDensity( -3);
            size = 2;
        }
        t.add(iconHolder).size(size*label.getPrefHeight()).pad(pad);
        if (label.getPrefWidth() > maxTextWidth) {
            label.setWrap(true);
            label.setAlignment(1); // centered
            t.add(label).expandX().width(maxTextWidth).padRight(UIHelper.scaleForDensity( 3));
        } else {
            t.add(label).expandX().padRight(UIHelper.scaleForDensity( 3));
        }
        add(bg);
        add(t);
        setTransform(true);
        setOrigin(t.getPrefWidth(), 0);

        setTouchable(Touchable.enabled);
        addListener(new WidgetClickListener(this,panel));
    }
    
    @Override
    public void update(PendingEntry e) {
        // The label is touched only when the name actually changed, since the panel calls this
        // every frame.
        if (!label.getText().equals(e.getName())) {
            label.setText(e.getName());
        }
    }

    @Override
    public void animateOut() {

        if (iconHolder != null && !hasPlayed) {
            iconHolder.setTransform(true);
            // A centred origin makes the pulse grow about the icon's middle. Tween type 2 runs to
            // 1.2 over 0.2 s, then back to 1 over 0.3 s.
            iconHolder.setOrigin(iconHolder.getWidth()/2,iconHolder.getHeight()/2);
            panel.tweenManager.killTarget(iconHolder);
            aurelienribon.tweenengine.Timeline ag = aurelienribon.tweenengine.Timeline.createSequence();
            ag.push(aurelienribon.tweenengine.Tween.to(iconHolder, 2, .2f).target(1.2f));
            ag.push(aurelienribon.tweenengine.Tween.to(iconHolder, 2, .3f).target(1f));
            ag.push(aurelienribon.tweenengine.Tween.call(new DismissCallback(this)));
            ag.start(panel.tweenManager);

            hasPlayed = true;
        }
    }

    @Override
    public Stack getStack() {
        return this;
    }

    @Override
    public BadgeType getType() {
        return type;
    }
}
