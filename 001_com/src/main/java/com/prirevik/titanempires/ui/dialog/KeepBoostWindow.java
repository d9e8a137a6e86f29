/*
 * Builds a limited-time popup that offers to boost the plains keep, then keeps its countdown
 * current while it is shown. The constructor picks the offered bundle and simulates the keep build
 * to get per-building rewards. It then lays out the icon, title, buy button, discount badge and a
 * scrollable upgrade summary. Whether a bundle id was found decides the buy button's price, color
 * and listener. Whether the simulation succeeded decides if the summary or an error label is
 * shown, and whether the listeners block clicks. act polls the remaining boost time once per
 * second and disables the buy button when it runs out.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.collect.Pair;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.data.misc.KeepBoostStats;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.logic.RewardRecord;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.PowBadge;
import com.prirevik.titanempires.ui.widgets.TimedInfoRow;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class KeepBoostWindow extends AccountPopup
{
    /**
     * BuildingOrderComparator uses this list: a type's index is its sort rank, and types not
     * listed sort last.
     */
    static final List<BuildingType> buildingOrder = new ArrayList<>();
    private StyledLabel countdownLabel;
    private TimedInfoRow buyButton;
    /**
     * Cost table name of the offered keep bundle, or null when none is offered;
     * KeepBundleBuyListener and act both read it.
     */
    String boostId;
    /**
     * Wall-clock millis of the last countdown refresh; starting at 0 makes the first act refresh
     * at once.
     */
    private long lastRefreshTime = 0;

    Comparator<BuildingEntry> entryComparator = new BuildingOrderComparator(this);
    
    // Sort order of building types in the upgrade list
    static {
        buildingOrder.add(BuildingType.TITAN_TAVERN);
        buildingOrder.add(BuildingType.RESEARCH);
        buildingOrder.add(BuildingType.GOLD_STORAGE);
        buildingOrder.add(BuildingType.STONE_STORAGE);
        buildingOrder.add(BuildingType.ESSENCE_STORAGE);
        buildingOrder.add(BuildingType.GOLD_MINE);
        buildingOrder.add(BuildingType.STONE_QUARRY);
        buildingOrder.add(BuildingType.WARCAMP);
        buildingOrder.add(BuildingType.MARKSMAN_TOWER);
        buildingOrder.add(BuildingType.DWARVEN_TOWER);
        buildingOrder.add(BuildingType.SKYWARD);
        buildingOrder.add(BuildingType.FIREBALL_TOWER);
        buildingOrder.add(BuildingType.CATAPULT);
        buildingOrder.add(BuildingType.ARCHER_TOWER);
        buildingOrder.add(BuildingType.CANNON);
        buildingOrder.add(BuildingType.BARRACKS);
        buildingOrder.add(BuildingType.EMPIRE_CASTLE);
    }
    
    public KeepBoostWindow()
    {
        super(Localizer.getGenericText("LIMITED_TIME_OFFER"), true, false, false);
        
        game.getHud().removeByType(BadgeType.QUEST);
        
        
        // Takes the first cost table name the user is offered as a keep bundle. If none matches,
        // boostId stays null and the diamond price path is used below.
        for (String possibleBoostId : game.getCostTable().getNames()) {
            if (KeepBoostManager.isKeepBundleOffered(game.getUser(), possibleBoostId)) {
                this.boostId = possibleBoostId;
                break;
            }
        }
        
        RewardRecord rewardRecord = null;
        try {
            // Simulates building the keep at the current server time; the last argument tells it
            // whether a bundle is offered.
            rewardRecord = KeepBoostManager.buildKeep(game.getCity(ZoneType.PLAINS), game.getUser(), ServerTime.currentServerTime(), 0, false, boostId != null);
        } catch (ClientErrorException e) {
            // rewardRecord stays null; an error message is shown below
        }
        // A failed simulation blocks both buy listeners, which then only show an error.
        boolean rewardsBlocked = rewardRecord == null;
        
        // The plains city is refreshed before the next keep level is read. That level labels the
        // title, the video prompt and the icon.
        game.getCity(ZoneType.PLAINS).refresh();
        int keepLevel = KeepBoostManager.getKeepNextLevel(game.getUser(), game.getCity(ZoneType.PLAINS), ServerTime.currentServerTime());
        
        int upgradeCount = 0;
        
        if (rewardRecord != null) {
            // Counts rewards whose pair's first and second values compare unequal with !=; the
            // count fills the upgrade prompt text.
            for (Map.Entry reward : rewardRecord.rewardsByTime.entrySet()) {
                if (((Pair) reward.getValue()).getFirst() != ((Pair) reward.getValue()).getSecond()) {
                    upgradeCount++;
                }
            }
        }
        
        TextStyle watchStyle = new TextStyle("SoupOfJustice", 12, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel watchLabel = new StyledLabel(Localizer.formatText("WATCH_VIDEO", keepLevel), watchStyle);
        Image playButton = new Image(skin.getDrawable("BaseScreen/attack/icon_play"), Scaling.fit);
        FramedButton videoButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
        // The play icon is 18 density-scaled units square, with 5 units of padding inside the
        // orange button.
        videoButton.getContentTable().add(playButton).expand().size(UIHelper.scaleForDensity(18)).pad(UIHelper.scaleForDensity(5));
        videoButton.addListener(new KeepBoostVideoListener(this));
        
        // The town center icon is 100 units and drawn at the next keep level; the stack below
        // layers the video prompt and button over it.
        Stack townCenterIcon = UIHelper.buildingIcon(UIHelper.scaleForDensity(100), BuildingType.TOWN_CENTER, ZoneType.PLAINS, keepLevel, true);
        
        Table overlayTable = new Table();
        
        overlayTable.add(watchLabel).expandX().left().padLeft(UIHelper.scaleForDensity(12)).padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        overlayTable.row();
        overlayTable.add(videoButton).expand().top().left().padLeft(UIHelper.scaleForDensity(10));
        
        Stack iconOverlay = new Stack();
        iconOverlay.add(townCenterIcon);
        iconOverlay.add(overlayTable);
        
        TextStyle itemTitleStyle = new TextStyle("BD_Hero_Combined", 24, skin.getColor("sale_red"), TextEffect.NORMAL);
        StyledLabel itemTitle = new StyledLabel(Localizer.formatText("POWER_UP_KEEP_HEADING", keepLevel), itemTitleStyle);
        
        // Without a bundle id, the price comes from estimateKeepCost in diamonds (second value,
        // then first), and clicks go to KeepBoostPlaceListener. With a bundle id, the cost table
        // string and the original cost are shown, and clicks go to KeepBundleBuyListener.
        if (boostId == null) {
            Pair<Integer, Integer> prices = KeepBoostManager.estimateKeepCost(game.getCity(ZoneType.PLAINS), game.getUser(),
                    ServerTime.currentServerTime());
            buyButton = new TimedInfoRow(skin, skin.getDrawable("BaseScreen/buttons/button_blue"), Localizer.getGenericText("BUILDER_BUNDLE_BUY_NOW"), prices.getSecond(), prices.getFirst(), ResourceType.DIAMONDS);
            buyButton.addListener(new KeepBoostPlaceListener(this, rewardsBlocked));
        } else {
            String price = game.getCostTable().getValue(boostId);
            buyButton = new TimedInfoRow(skin, skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("BUILDER_BUNDLE_BUY_NOW"), price, KeepBoostStats.getOriginalCost());
            buyButton.addListener(new KeepBundleBuyListener(this, rewardsBlocked));
        }
        // Discount percent for the badge; boostId is passed even when it is null.
        int discount = KeepBoostManager.getKeepBoostOrDefault(boostId);
        PowBadge powBadge = new PowBadge(skin, Localizer.formatText("PERCENT_OFF_FORMAT", discount));
        
        Table powTable = new Table();
        // Negative padding of 30% of the badge height lets the badge overhang the button's corner;
        // for example, a 40-unit badge is shifted by 12 units.
        powTable.add(powBadge).expand().top().right().pad(powBadge.getPrefHeight() * -.3f);
        buyButton.getExtraTable().add(powTable);
        
        TextStyle countdownStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("black"), TextEffect.NORMAL);
        // Starts empty; act fills it with the time left.
        countdownLabel = new StyledLabel("", countdownStyle);
        countdownLabel.setWrap(true);
        // Alignment 1 is libGDX's Align.center.
        countdownLabel.setAlignment(1);
        
        TextStyle infoStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel infoLabel = new StyledLabel(Localizer.formatText("KEEP_BOOST_PROMPT_UPGRADES", upgradeCount), infoStyle);
        
        Table headerContent = new Table();
        headerContent.add(iconOverlay).expand().fill().pad(UIHelper.scaleForDensity(-5)).padRight(0);
        
        Table mainContent = new Table();
        mainContent.add(itemTitle).colspan(2).expandX().left();
        mainContent.row();
        mainContent.add(infoLabel).colspan(2).expandX().left().padBottom(UIHelper.scaleForDensity(10));
        mainContent.row();
        mainContent.add(buyButton).expandX().left().fillX().height(UIHelper.scaleForDensity(48));
        // The countdown shares the row with the buy button and keeps at least 50 scaled units of
        // width.
        mainContent.add(countdownLabel).expandX().fillX().minWidth(UIHelper.scaleForDensity(50)).padBottom(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(5));
        
        
        // Create the background table
        float offsetPercent = -0.10f;
        float leftOffsetPercent = -0.13f;
        float rightOffsetPercent = -0.14f;
        float bottomOffsetPercent = offsetPercent;
        
        // The negative pads are fractions of the popup background's border sizes and stretch the
        // scroll area into the frame. For example, a 40-pixel left border gives 40 × -0.13 = -5.2.
        float leftOffset = getBackground().getLeftWidth()   * leftOffsetPercent;
        float rightOffset = getBackground().getRightWidth()  * rightOffsetPercent;
        float bottomOffset = getBackground().getBottomHeight() * bottomOffsetPercent;

        Table backgroundTable = new Table();
        // Rounding is off, so the tiles keep fractional widths instead of being rounded to whole
        // pixels.
        backgroundTable.setRound(false);
        backgroundTable.add(new Image(skin.getDrawable("BaseScreen/heroes/bg_scrollable_area_left_large"))).expand().fill();
        // Ten middle tiles sit between the left and right caps; with expand and fill, all twelve
        // cells split the width.
        for (int i = 0; i < 10; i++) {
            backgroundTable.add(new Image(skin.getDrawable("BaseScreen/heroes/bg_scrollable_area_large"))).expand().fill();
        }
        backgroundTable.add(new Image(skin.getDrawable("BaseScreen/heroes/bg_scrollable_area_right_large"))).expand().fill();
        
        Table heroPopupTitleTable = new Table();
        
        TextStyle popupTitleStyle = new TextStyle("SoupOfJustice", 14, skin.getColor("black"), TextEffect.NORMAL);
        
        StyledLabel currentStatsLabel = new StyledLabel(Localizer.getGenericText("CURRENT"), popupTitleStyle);
        currentStatsLabel.setAlignment(1);
        StyledLabel powersLabel = new StyledLabel(Localizer.getGenericText("UPGRADED"), popupTitleStyle);
        
        StyledLabel bonusLabel = new StyledLabel(Localizer.getGenericText("BONUS"), popupTitleStyle);
        bonusLabel.setAlignment(1);
        
        heroPopupTitleTable.add(currentStatsLabel).padRight(UIHelper.scaleForDensity(45)).padLeft(UIHelper.scaleForDensity(17));
        heroPopupTitleTable.add(powersLabel).width(UIHelper.scaleForDensity(50));
        heroPopupTitleTable.add(bonusLabel).expandX();
        
        // Lists the simulated rewards. It is built even when rewardRecord is null but is added to
        // the layout only when the record exists.
        BuildingSummaryRow powersTable = new BuildingSummaryRow(this, rewardRecord);
        ScrollPane powersPane = new ScrollPane(powersTable);
        // Horizontal scrolling is disabled and vertical scrolling is enabled.
        powersPane.setScrollingDisabled(true, false);
        
        Stack scrollAreaStack = new Stack();
        // The tiles are added first, so the scroll pane is drawn over them.
        scrollAreaStack.add(backgroundTable);
        scrollAreaStack.add(powersPane);
        
        bodyTable.padTop(UIHelper.scaleForDensity(5));
        // pad sets all four sides, so this 5-unit value also applies to the top.
        bodyTable.pad(UIHelper.scaleForDensity(5));
        bodyTable.add(headerContent).width(UIHelper.scaleForDensity(150)).height(UIHelper.scaleForDensity(100));
        bodyTable.add(mainContent).expandX().fillX();
        bodyTable.row();
        
        // The summary header and scroll area appear only when the simulation succeeded; otherwise
        // a wrapped error label takes their place.
        if (rewardRecord != null) {
            bodyTable.add(heroPopupTitleTable).colspan(2).expandX().fillX().padTop(UIHelper.scaleForDensity(5));
            bodyTable.row();
            bodyTable.add(scrollAreaStack).padTop(UIHelper.scaleForDensity(0)).colspan(2).expand().bottom().fill() .padBottom(bottomOffset).padLeft(leftOffset).padRight(rightOffset);
            // Caps the popup content at 85% of the screen height (918 pixels on a 1080-pixel
            // screen) so the list scrolls instead of growing past it, then lays the table out with
            // that cap.
            getContentCell().maxHeight(Gdx.graphics.getHeight() * .85f);
            contentTable.validate();
        } else {
            TextStyle errorStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("black"), TextEffect.NORMAL);
            StyledLabel errorLabel = new StyledLabel(Localizer.getGenericText("KEEP_BUNDLE_PROMPT_ERROR"), errorStyle);
            errorLabel.setWrap(true);
            errorLabel.setAlignment(1);
            
            bodyTable.add(errorLabel).colspan(2).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        }
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        // Refreshes at most once per second of wall-clock time, while the remaining time itself is
        // measured against server time.
        if (System.currentTimeMillis() - lastRefreshTime >= 1000L) {
            lastRefreshTime = System.currentTimeMillis();
            // boostId is null here when no bundle is offered.
            long timeLeft = KeepBoostManager.getKeepBoostRemaining(game.getUser(), boostId, ServerTime.currentServerTime());
            countdownLabel.setText(Localizer.formatText("COUNTDOWN_TIME_LEFT", Localizer.formatDurationShort(timeLeft)));
            // Once time runs out the button is disabled, and nothing here enables it again.
            if (timeLeft <= 0) {
                buyButton.setDisabled(true);
            }
        }
    }
}
