/*
 * Builds a green framed button advertising a discounted bundle for targetId: a title, a live
 * countdown, the plains town center's current and next level icons over a ground icon, the number
 * of upgrades a simulated keep boost yields, the original and current price, a percent-off badge
 * and a view-details row. The constructor assembles everything once from app state. Afterwards act
 * only refreshes the timer label, at most once per second, and disables the button when the
 * countdown reaches zero. With variant 1, a diamonds info panel goes into the extra table and
 * getIcon returns it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.collect.Pair;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.CostTable;
import com.prirevik.titanempires.game.data.misc.KeepBoostStats;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.logic.RewardRecord;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Map;

/**
 * A FramedButton showing the builder bundle offer with its countdown and price
 */
public class BuilderBundleWidget extends FramedButton implements TableHolder {
    /**
     * Density-scaled height of the view-details row; public so other code can read it.
     */
    public final static float BUTTON_HEIGHT = UIHelper.scaleForDensity(25);
    /**
     * Wall-clock milliseconds of the last timer refresh. Starting at 0 makes the first act call
     * refresh immediately.
     */
    private long lastRefreshTime = 0;
    private String targetId;
    private Label timerLabel;
    private Table footerTable;
    
    public BuilderBundleWidget(DependencySkin assets, String targetId, int variant) {
        super(assets.getDrawable("BaseScreen/buttons/button_green"));
        
        this.targetId = targetId;
        
        RewardRecord rewards = null;
        try {
            // If buildKeep throws a ClientErrorException, rewards stays null. The upgrades count
            // then stays 0 and the upgrades label is hidden.
            rewards = KeepBoostManager.buildKeep(app.getKeep(ZoneType.PLAINS), app.getUser(), ServerTime.currentServerTime(), 0, false, true);
        } catch (ClientErrorException e) {
            // Ignore
        }
        
        CostTable prices = app.getCostTable();
        
        String title = Localizer.getGenericText("BUILDER_BUNDLE_TITLE");
        TextStyle titleStyle = new TextStyle("SoupOfJustice", 18, assets.getColor("yellow"), TextEffect.SHADOW);
        StyledLabel titleLabel = new StyledLabel(title, titleStyle);
        titleLabel.setAlignment(Align.center, Align.center);
        
        // Remaining bundle time is formatted once here; act keeps the label current afterwards.
        long time = KeepBoostManager.getKeepBundleValue(app.getUser(), targetId, ServerTime.currentServerTime());
        TextStyle timerStyle = new TextStyle("SoupOfJustice", 14, assets.getColor("white"), TextEffect.SHADOW);
        timerLabel = new StyledLabel(Localizer.formatDurationShort(time), timerStyle);
        timerLabel.setAlignment(Align.center, Align.center);
        
        PriceLabelStack viewDetailsStack = new PriceLabelStack(assets, Localizer.getGenericText("VIEW_DETAILS"), null);
        
        // The left icon uses the keep's getPlayerCount as its level. The right icon and the level
        // label use the level from getKeepNextLevel.
        int oldLevel = app.getKeep(ZoneType.PLAINS).getPlayerCount();
        int newLevel = KeepBoostManager.getKeepNextLevel(app.getUser(), app.getKeep(ZoneType.PLAINS), ServerTime.currentServerTime());
        // Counts the entries in rewardsByTime, and each counted entry adds one to the upgrades
        // label.
        int upgrades = 0;
        if (rewards != null) {
            for (Map.Entry<Long, Pair<Integer, Integer>> entry : rewards.rewardsByTime.entrySet()) {
                if (entry.getValue().getFirst() != entry.getValue().getSecond()) {
                    upgrades++;
                }
            }
        }
        
        final float LEVEL_IMAGE_SIZE = 40;
        final float ARROW_HORIZ_SIZE = 20;
        
        Stack currentIcon = UIHelper.buildingIcon(UIHelper.scaleForDensity(LEVEL_IMAGE_SIZE), BuildingType.TOWN_CENTER, ZoneType.PLAINS, oldLevel, false);
        Stack nextIcon = UIHelper.buildingIcon(UIHelper.scaleForDensity(LEVEL_IMAGE_SIZE), BuildingType.TOWN_CENTER, ZoneType.PLAINS, newLevel, false);
        Stack groundIcon = UIHelper.groundIcon(BuildingType.TOWN_CENTER);
        Image arrowHorizImage = new Image(assets.getDrawable("BaseScreen/heroes/arrow_horiz"), Scaling.fit);
        TextStyle levelTextStyle = new TextStyle("SoupOfJustice", 16, assets.getColor("white"), TextEffect.SHADOW);
        TextStyle upgradesTextStyle = new TextStyle("SoupOfJustice", 12, assets.getColor("white"), TextEffect.SHADOW);
        StyledLabel nextLevelLabel = new StyledLabel(Localizer.formatText("TOWN_CENTER_LEVEL_FORMAT", newLevel), levelTextStyle);
        StyledLabel upgrades1Label = new StyledLabel(Localizer.formatText("KEEP_BOOST_CARD_UPGRADES", upgrades), upgradesTextStyle);
        upgrades1Label.setVisible(upgrades > 0);
        
        TextStyle priceTextStyle = new TextStyle("BD_Hero_Combined", 12, assets.getColor("white"), TextEffect.SHADOW);
        StyledLabel currentPriceLabel = new StyledLabel(prices.getValue(targetId), priceTextStyle);
        StyledLabel originalPriceLabel = new StyledLabel(KeepBoostStats.getOriginalCost(), priceTextStyle);
        // The cost-table price for targetId sits beside the struck-through original cost from
        // KeepBoostStats.
        CrossedOutLabel crossedOutLabel = new CrossedOutLabel(assets, originalPriceLabel);
        
        Table priceTable = new Table();
        priceTable.add(crossedOutLabel).padLeft(UIHelper.scaleForDensity(5));
        priceTable.add(currentPriceLabel).expandX();
        
        Table iconsTable = new Table();
        iconsTable.add(currentIcon).expand().fill().pad(UIHelper.scaleForDensity(0));
        // The negative pads here and on the next icon pull the three cells together so they
        // overlap slightly.
        iconsTable.add(arrowHorizImage).size(UIHelper.scaleForDensity(ARROW_HORIZ_SIZE)).pad(UIHelper.scaleForDensity(-5));
        iconsTable.add(nextIcon).expand().fill().pad(UIHelper.scaleForDensity(-7));
        iconsTable.row();
        // A negative top pad draws the level label up over the bottom of the icon row.
        iconsTable.add(nextLevelLabel).colspan(3).expandX().padTop(UIHelper.scaleForDensity(-15));
        iconsTable.row();
        iconsTable.add(upgrades1Label).colspan(3).expandX();
        
        Table groundIconTable = new Table();
        groundIconTable.add(groundIcon).expand().fill().pad(UIHelper.scaleForDensity(-25)).padBottom(0);
        
        // The Stack draws its children in add order, so the ground icon sits beneath the level
        // icons.
        Stack iconsStack = new Stack();
        iconsStack.add(groundIconTable);
        iconsStack.add(iconsTable);
        
        int percentOff = KeepBoostManager.getKeepBundleAmount(targetId);
        PowBadge badge = new PowBadge(assets, Localizer.formatText("PERCENT_OFF_FORMAT", percentOff));

        Table table = new Table();
        // The top pad works out to scaleForDensity(10).
        table.add(titleLabel).expandX().padTop(UIHelper.scaleForDensity(15-5)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        table.row();
        table.add(timerLabel).expandX().padTop(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        table.row();

        table.add(iconsStack).expand().fill();
        table.row();
        table.add(priceTable).expandX().left().padTop(UIHelper.scaleForDensity(5));
        table.row();
        // The negative top and bottom pads, each half the badge's preferred height, cancel its
        // height. The badge then straddles the price row and the details row without pushing them
        // apart.
        table.add(badge).expandX().right().padTop(-badge.getPrefHeight()/2).padBottom(-badge.getPrefHeight()/2);
        table.row();
        table.add(viewDetailsStack).height(BUTTON_HEIGHT).expandX().fillX().pad(UIHelper.scaleForDensity(5f));
        
        // Moves the badge to the end of the table's children so it draws over the rows it
        // overlaps.
        badge.toFront();
        
        // Only variant 1 gets a footer. For any other variant, footerTable stays null and getIcon
        // returns null.
        if (variant == 1) {
            footerTable = ResourcePurchaseButton.createInfoPanel(assets, ResourceType.DIAMONDS);
            getExtraTable().add(footerTable);
        }
        
        getContentTable().add(table).expand().fill();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        
        // The throttle uses the device clock, while the countdown value itself comes from server
        // time.
        if (System.currentTimeMillis() - lastRefreshTime >= 1000) {
            long time = KeepBoostManager.getKeepBundleValue(app.getUser(), targetId, ServerTime.currentServerTime());
            timerLabel.setText(Localizer.formatDurationShort(time));
            // Nothing in this class re-enables the button once the countdown has run out.
            if (time <= 0) {
                setDisabled(true);
            }
            
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public Table getIcon() {
        return footerTable;
    }
}
