/*
 * Builds one notification row for a quest entry: an icon beside the entry's name and a progress
 * bar, stacked over a darkened background image. The panel creates it from a PendingEntry and
 * later passes fresh entries to update, which refreshes the name and the bar. A click asks the
 * panel to remove the notification by the entry's id. The type is taken from the first entry and
 * does not change afterwards.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Quest notification: the quest icon, the quest name and its progress bar on a translucent strip.
 * The panel plays the completion animation; clicking removes the entry like the compact view.
 */
class QuestNotificationWidget extends Stack implements NotificationView {
    final NotificationPanel panel;
    private StyledLabel label;
    private ProgressBarWidget progressBar;
    private BadgeType type;

    QuestNotificationWidget(NotificationPanel panel, PendingEntry e) {
        this.panel = panel;
        type = e.getTarget();

        Image icon = new Image(panel.screen.getDrawable(UIHelper.notificationIconPath(e.getTarget())));
        icon.setScaling(Scaling.fit);
        // The background shape depends on panel.topPadded: the rounded image when padded, the
        // dropdown image otherwise. Tinting it black at 35% alpha makes the strip translucent.
        Image bg = new Image(panel.screen.getDrawable(panel.topPadded ? "BaseScreen/gifting/whiterounded" : "BaseScreen/gifting/whitedropdown"));
        bg.setColor(0, 0, 0, .35f);
        label = new StyledLabel(e.getName(), new TextStyle("BD_Hero_Combined", 16, panel.screen.getColor("white"), TextEffect.SHADOW));
        progressBar = new ProgressBarWidget(panel.screen.getDrawable("BaseScreen/region_base_new/progress_bg"),
                panel.screen.getDrawable("BaseScreen/region_base_new/progress_yellow"), false);
        // A completed quest, or one without progress (-1), shows a full bar.
        progressBar.setFractionImmediate(e.getProgress() < 0 ? 1f : e.getProgress());

        Table text = new Table();
        text.add(label).expandX().left();
        text.row();
        text.add(progressBar).expandX().fillX().height(UIHelper.scaleForDensity(8));

        Table t = new Table();
        // The icon is a square sized from the label's text height: a label 20 tall gives a 30 by
        // 30 icon, about the height of the name and bar rows together.
        t.add(icon).size(1.5f * label.getPrefHeight()).pad(UIHelper.scaleForDensity(3));
        t.add(text).expandX().fillX().padRight(UIHelper.scaleForDensity(5));
        add(bg);
        add(t);

        setTouchable(Touchable.enabled);
        // The id is copied once at construction, and update never changes it, so a click always
        // removes the entry this widget was built for.
        final long notificationId = e.getId();
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                QuestNotificationWidget.this.panel.removeNotification(notificationId, true);
            }
        });
    }

    @Override
    public void update(PendingEntry e) {
        // The text is replaced only when the name actually differs, so an unchanged name does not
        // reset the label on every update.
        if (!label.getText().equals(e.getName())) {
            label.setText(e.getName());
        }
        // Later values go through setFraction, while the constructor used setFractionImmediate to
        // show the first value straight away.
        progressBar.setFraction(e.getProgress() < 0 ? 1f : e.getProgress());
    }

    @Override
    public void animateOut() {
    }

    @Override
    public Stack getStack() {
        // The widget is itself the Stack the panel places.
        return this;
    }

    @Override
    public BadgeType getType() {
        // Fixed from the target of the constructor's entry; update does not change it.
        return type;
    }
}
