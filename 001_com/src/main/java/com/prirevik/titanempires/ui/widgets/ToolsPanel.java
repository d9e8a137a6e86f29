/*
 * Builds a tools side drawer with two parts. One is a tab button with a count badge, placed just
 * outside the left edge. The other is a hidden, vertically scrolling column of seven action
 * buttons. The constructor builds everything once through buildLayout, which calls
 * populateButtons. The SlidingContent callbacks onOpened and onClosed toggle the column's
 * visibility and swap the tab icon. The gift and events badges are registered with the tab badge
 * through addChild. refreshBadges sets their counts from unseen events, pending trades and
 * countUnfinished.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.EventPromptDialog;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the tools side drawer.
 */
public class ToolsPanel extends WidgetGroup implements SlidingContent {
    /**
     * Taken from Gdx.app in the constructor and read by refreshBadges for the gift count.
     */
    private GameApplication app;

    /**
     * These sizes are computed once, when the class loads, from the screen density, and are shared
     * by every instance.
     */
    private static final float buttonSize = scaleForDensity(35.0F);
    private static final float padding = scaleForDensity(5.0F);
    private static final float topPadding = scaleForDensity(3.0F);

    private DependencySkin owner;
    private Table contentTable;
    private Table buttonTable;
    private FramedButton toolsButton;
    /**
     * Badge on the tab button. The gift and events badges are registered with it through addChild,
     * so it must exist before populateButtons runs.
     */
    private BadgeCounter toolsBadge;
    private BadgeCounter chatBadge;
    private BadgeCounter giftBadge;

    /**
     * Holds the tab icon. onOpened and onClosed clear and refill it to swap between the
     * icon_tools_right and icon_tools drawables.
     */
    private Table iconTable;

    public ToolsPanel(DependencySkin skin) {
        app = (GameApplication) Gdx.app.getApplicationListener();

        owner = skin;
        buildLayout();
    }

    /**
     * Build the layout of the tools panel.
     */
    private void buildLayout() {
        // This must exist before populateButtons runs, since that method clears it and fills it.
        buttonTable = new Table();
        DrawableWidget background = new DrawableWidget(owner.getDrawable("CityScreen/region_base_new/tab_tools_bg"));
        background.setScaling(Scaling.stretch);
        Table backgroundTable = new Table();
        // The strip is one button wide plus padding on both sides. If scaleForDensity gave 35 and
        // 5, the strip would be 35 + 2 * 5 = 45 wide.
        backgroundTable.add(background).width(buttonSize + padding * 2.0F).expandY().fillY();

        ScrollPane scroller = new ScrollPane(buttonTable);
        // Horizontal scrolling is off and vertical scrolling is on, so the buttons scroll only up
        // and down when they overflow the panel height.
        scroller.setScrollingDisabled(true, false);

        // The Stack draws the stretched background strip under the scrolling buttons, at the same
        // bounds.
        Stack contentStack = new Stack();
        contentStack.add(backgroundTable);
        contentStack.add(scroller);

        contentTable = new Table();
        contentTable.add(contentStack).expand().fill();
        addActor(contentTable);

        toolsButton = new FramedButton(owner.getDrawable("CityScreen/region_base_new/tab_tools"));
        Drawable toolsIcon = owner.getDrawable("CityScreen/region_base_new/icon_tools");
        DrawableWidget image = new DrawableWidget(toolsIcon);
        image.setScaling(Scaling.fit);

        iconTable = new Table();
        iconTable.add(image);
        toolsButton.getContentTable().add(iconTable).size(scaleForDensity(15.0F));
        toolsButton.setPivot(1.0F, 0.5F);

        TextStyle style = new TextStyle("BD_Hero_Combined", 12, owner.getColor("white"), TextEffect.NORMAL);
        style.background = owner.getDrawable("BaseScreen/chat/Chat_Notification");
        toolsBadge = new ToolsToggleButton(this, style);
        toolsBadge.setOffset(scaleForDensity(-20.0F), 0.0F);
        toolsBadge.attachTo(toolsButton);
        addActor(toolsButton);

        // This runs after toolsBadge is built, because the gift and events badges created here are
        // registered with it.
        populateButtons();

        // The column starts hidden until onOpened, so only the tab button shows while the drawer
        // is closed.
        contentTable.setVisible(false);
    }

    /**
     * Add the buttons to the drawer and configure their click listeners.
     */
    private void populateButtons() {
        // Clears the column first, so the buttons are built from scratch each time this runs.
        buttonTable.clearChildren();
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        // This is a raw list. Every entry is cast to ToggleButton when it is added to the table
        // below, so each button added here has to be a ToggleButton.
        List buttons = new ArrayList();

        TextStyle style = new TextStyle("BD_Hero_Combined", 12, owner.getColor("white"), TextEffect.NORMAL);
        Drawable buttonDrawable = owner.getDrawable("BaseScreen/buttons/button_gray");
        Drawable iconDrawable = owner.getDrawable("BaseScreen/region_base_new/icon_gift");
        PaddedFrame pad = new PaddedFrame(buttonDrawable, iconDrawable, scaleForDensity(10.0F));
        pad.addListener(new GiftClickListener(this, app));
        buttons.add(pad);
        giftBadge = new GiftBadge(this, style);
        giftBadge.setOffset(scaleForDensity(-25.0F), 0.0F);
        giftBadge.attachTo(pad);
        toolsBadge.addChild(giftBadge);

        buttonDrawable = owner.getDrawable("BaseScreen/buttons/button_gray");
        iconDrawable = owner.getDrawable("CityScreen/region_base_new/icon_achievements");
        pad = new PaddedFrame(buttonDrawable, iconDrawable, scaleForDensity(10.0F));
        // The actor name is the TutorialTarget constant's name, so the button can be found with a
        // name lookup such as Group.findActor.
        pad.setName(TutorialTarget.CITY_SCREEN_ACHIEVEMENT_BUTTON.name());
        pad.addListener(new AchievementsClickListener(this, app));
        buttons.add(pad);

        buttonDrawable = owner.getDrawable("BaseScreen/buttons/button_gray");

        // The VIP entry is built by hand as a FramedButton holding a stack with the fitted icon
        // and a cell padding of 5, rather than as a PaddedFrame.
        FramedButton button = new FramedButton(buttonDrawable);
        Stack stack = new Stack();
        iconDrawable = owner.getDrawable(UIHelper.iconPathForName("VIP_ICON"));
        DrawableWidget drawableWidget = new DrawableWidget(iconDrawable);
        drawableWidget.setScaling(Scaling.fit);
        stack.add(drawableWidget);
        Cell cell = button.getContentTable().add(stack);
        cell.pad(scaleForDensity(5.0F));
        button.addListener(new VipClickListener(this, app));
        buttons.add(button);

        buttonDrawable = owner.getDrawable("BaseScreen/buttons/button_gray");
        iconDrawable = owner.getDrawable("CityScreen/region_base_new/icon_editor_mode");
        pad = new PaddedFrame(buttonDrawable, iconDrawable, scaleForDensity(3.0F));
        pad.addListener(new EditorModeClickListener(this, app));
        buttons.add(pad);

        buttonDrawable = owner.getDrawable("BaseScreen/buttons/button_gray");
        iconDrawable = owner.getDrawable("CityScreen/region_base_new/icon_tool_setting");
        pad = new PaddedFrame(buttonDrawable, iconDrawable, scaleForDensity(10.0F));
        pad.addListener(new ToolSettingClickListener(this, app));
        buttons.add(pad);

        buttonDrawable = owner.getDrawable("BaseScreen/buttons/button_gray");
        iconDrawable = owner.getDrawable("BaseScreen/region_base_new/icon_tool_help");
        pad = new PaddedFrame(buttonDrawable, iconDrawable, scaleForDensity(10.0F));
        pad.setName(TutorialTarget.TOOLS_HELP_BUTTON.name());
        pad.addListener(new HelpClickListener(this, app));
        buttons.add(pad);

        buttonDrawable = owner.getDrawable("BaseScreen/buttons/button_gray");
        iconDrawable = owner.getDrawable("CityScreen/region_base_new/icon_events_gray");
        pad = new PaddedFrame(buttonDrawable, iconDrawable, scaleForDensity(10.0F));
        pad.addListener(new EventsClickListener(this, app));
        buttons.add(pad);
        // The same style object was already passed to the gift badge before this background was
        // assigned. Only from here on does it carry the notification background.
        style.background = owner.getDrawable("BaseScreen/chat/Chat_Notification");
        chatBadge = new ChatNotifyButton(this, style);
        chatBadge.setOffset(scaleForDensity(-25.0F), 0.0F);
        chatBadge.attachTo(pad);
        toolsBadge.addChild(chatBadge);

        // Each button goes on its own row, so the column stacks them top to bottom in list order:
        // gift, achievements, VIP, editor, settings, help, events.
        for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
            ToggleButton thisButton = (ToggleButton) iterator.next();
            buttonTable.row();
            // Each cell is a square of buttonSize, with padding on every side except the top,
            // which uses the smaller topPadding.
            buttonTable.add(thisButton).size(buttonSize).expand().pad(padding).padTop(topPadding);
        }

        // This is called last, because both badges must exist before their counts are set.
        refreshBadges();
    }

    @Override
    public float getPrefWidth() {
        // Returns 0 while contentTable is still null, for example before buildLayout has assigned
        // it.
        return contentTable == null ? 0.0F : contentTable.getPrefWidth();
    }

    @Override
    public float getPeekWidth() {
        // Unlike getPrefWidth there is no null check here, so this is only usable after
        // construction.
        return contentTable.getPrefWidth();
    }

    @Override
    public Actor getHandle() {
        return toolsButton;
    }

    @Override
    public void layout() {
        // Below density 1, the tab is drawn at 60 percent of its preferred width and height;
        // otherwise at full size. Both factors start at 0.6, and the else branch resets only
        // buttonScale because scale already holds 1. For example, a preferred size of 50 by 100 in
        // a group 400 high at low density gives x -30, y 170 and a size of 30 by 60.
        float buttonScale = 0.6F;
        float scale = 1.0F;
        if (Gdx.graphics.getDensity() < 1.0F) {
            scale = 0.6F;
        } else {
            buttonScale = 1.0F;
        }

        // The content spans the group's full height at its preferred width, starting at the
        // group's origin.
        contentTable.setBounds(0.0F, 0.0F, contentTable.getPrefWidth(), getHeight());
        // x is minus the drawn width, so the tab's right edge meets the group's left edge. y
        // centers the scaled height vertically.
        toolsButton.setBounds(-toolsButton.getPrefWidth() * scale, (getHeight() - toolsButton.getPrefHeight() * buttonScale) / 2.0F,
                scale * toolsButton.getPrefWidth(), buttonScale * toolsButton.getPrefHeight());
    }

    @Override
    public void onOpened() {
        // Shows the column and swaps the tab icon. A new DrawableWidget is made on each call, and
        // clearChildren removes the previous one first.
        contentTable.setVisible(true);

        Drawable iconDrawable = owner.getDrawable("CityScreen/region_base_new/icon_tools_right");
        DrawableWidget image = new DrawableWidget(iconDrawable);
        image.setScaling(Scaling.fit);

        iconTable.clearChildren();
        iconTable.add(image);
    }

    @Override
    public void onClosed() {
        // Reverses onOpened: hides the column and restores the icon_tools drawable used when the
        // panel was built.
        contentTable.setVisible(false);

        Drawable iconDrawable = owner.getDrawable("CityScreen/region_base_new/icon_tools");
        DrawableWidget image = new DrawableWidget(iconDrawable);
        image.setScaling(Scaling.fit);

        iconTable.clearChildren();
        iconTable.add(image);
    }

    /**
     * Dereferences both badges, so it only works once populateButtons has run.
     */
    public void refreshBadges() {
        boolean hasEvents = EventPromptDialog.hasUnseenEvents(false);
        // The events badge only ever shows 0 or 1, depending on whether EventPromptDialog reports
        // unseen events when passed false.
        int count = hasEvents ? 1 : 0;
        chatBadge.setCount(count);

        // The gift count is a sum; for example, 2 pending trades and 1 from countUnfinished give
        // 3.
        giftBadge.setCount(this.app.countPendingTrades() + this.app.countUnfinished());
    }
}
