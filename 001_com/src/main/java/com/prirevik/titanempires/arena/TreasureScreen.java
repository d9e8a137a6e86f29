/*
 * Builds and runs the treasure-chest shop screen. build() assembles a header with a diamond meter,
 * the chest art, buttons for one, three and ten chests, and an optional sale panel, and it runs
 * again whenever a DailyTreasureRewardUpdate arrives. A purchase goes through openChests, which
 * rolls the rewards locally through ChestOpener, reports the roll to the server, and then chains
 * tweens and delayed callbacks that reveal the cards. showTreasure and resetView continue and
 * reverse that animation on the same chest table, buttons panel and result panel. These methods
 * therefore need build() to have created those widgets first.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.random.WeightedRandom;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.ChestOpener;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.TreasureReward;
import com.prirevik.titanempires.game.data.misc.TreasureStats;
import com.prirevik.titanempires.game.events.FlagEvent;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.logic.HeroSlotPicker;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.BuyTreasureReward;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.messages.DailyTreasureRewardUpdate;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.RewardType;
import com.prirevik.titanempires.messages.TreasureRewardType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.WidgetHolder;
import com.prirevik.titanempires.ui.dialog.BuyDiamondsPopup;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;
import com.prirevik.titanempires.ui.widgets.CountdownLabel;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ResourceMeter;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.TimedInfoRow;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.ui.widgets.TreasureChestWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Most methods read widget fields that build() fills in, so they assume build() has already run.
 * refreshResources is the one that guards against a missing meter.
 */
public class TreasureScreen extends BaseScreen {

    /**
     * Colour of the thin strip drawn between the header and the body.
     */
    static final Color darkBrown = new Color(0.227f, 0.141f, 0.062f, 1.0f);

    /**
     * Picks the hero reward advertised as guaranteed, or returns null to hide that promise. If no
     * daily shard is pending and the player's special time falls on a different server day, it
     * calls ChestOpener.grantDailyShard with a fresh WeightedRandom and returns null. Otherwise it
     * offers the player's first-battle reward, but only when HeroSlotPicker allows research of
     * that reward's resource.
     */
    private static TreasureRewardType pickRewardHero(PlayerData player) {
        if (!chestOpener.isDailyShardPending() && !ServerTime.isSameDay(player.getSpecialTime(), ServerTime.currentServerTime())) {
            ChestOpener.grantDailyShard(player, new WeightedRandom());
        } else {
            TreasureRewardType result = player.getFirstBattle();
            // A missing first-battle reward, or one whose research is not allowed, falls through
            // to null.
            if (result != null
                    && HeroSlotPicker.isResearchAllowed(player, ChestOpener.getResourceForReward(result), true)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Starts true and is cleared by the first openChests call.
     */
    boolean firstTime = true;
    /**
     * Guard that turns repeated openChests calls into no-ops while it is set.
     */
    boolean opening;

    TreasureChestWidget chestView;
    Table chestTable;
    Table overlayTable;
    private Table mainTable;
    private Table buttonsPanel;
    /**
     * Card panel that rollRewards fills, and whose tweened value openChests, showTreasure and
     * resetView drive.
     */
    TreasureCardsPanel resultPanel;
    /**
     * Holder for the single-chest button. refreshBuyButtons replaces its content when the price
     * switches between free and paid.
     */
    private Table buyButtonSlot;
    /**
     * One popup per rolled reward, added in card order so highlightReward can select one by index.
     */
    private Stack rewardIcons;

    /**
     * Badge on the free single-chest button, created only when refreshBuyButtons sees a cost of
     * zero or less.
     */
    private BadgeCounter hintPopup;
    private ResourceMeter diamondBalance;
    private Table rootTable;
    private float headerHeight;

    /**
     * World passed to ChestOpener.openChest on every roll.
     */
    CityWorld treasureState;

    /**
     * Queues both chest sounds for loading and registers the PairEvent and FlagEvent listeners,
     * each of which gets this screen to call back into.
     */
    public TreasureScreen(CityWorld treasureState) {
        super(TutorialTarget.TREASURE_SCREEN.name());
        this.treasureState = treasureState;
        queueAsset(SoundEffect.TREASURE_OPEN, Sound.class);
        queueAsset(SoundEffect.TREASURE_REVEAL, Sound.class);
        addListener(PairEvent.class, new TreasureResourceListener(this));
        addListener(FlagEvent.class, new ResourceCapListener(this));
    }

    /**
     * Writes the player's diamond count into both values of the meter and forwards flash to it. It
     * does nothing until build() has created the meter.
     */
    void refreshResources(boolean flash) {
        if (this.diamondBalance != null) {
            this.diamondBalance.setValues(this.app.getPlayer().getDiamonds(), this.app.getPlayer().getDiamonds(), flash);
        }
    }

    @Override
    public void show() {
        // The balance is refreshed on every show with flash off.
        super.show();
        refreshResources(false);
    }

    @Override
    public boolean onGameEvent(Message event) {
        // Any DailyTreasureRewardUpdate rebuilds the whole widget tree, so pickRewardHero runs
        // again. Every event, matched or not, is reported as handled by returning true.
        if (event instanceof DailyTreasureRewardUpdate) {
            build();
        }
        return true;
    }

    @Override
    public void build() {
        // Header: the title bar with the diamond meter layered over it, pushed right by a 55-unit
        // density-scaled pad. Clicking the meter goes to DiamondButtonClickListener.
        Table titleLabel = ScreenHeaders.createTitledButton(this.skin, Localizer.getGenericText("BUY_TREASURE_CHESTS"), false);
        this.headerHeight = titleLabel.getPrefHeight();

        this.diamondBalance = new ResourceMeter(this.skin, ResourceType.DIAMONDS, UIHelper.scaleForDensity(25.0f), false);
        // Placeholder values. show() overwrites them through refreshResources.
        this.diamondBalance.setValues(CityResourceTable.getMaxAmount(ResourceType.DIAMONDS), CityResourceTable.getMaxAmount(ResourceType.DIAMONDS), false);
        this.diamondBalance.addListener(new DiamondButtonClickListener(this));

        Table diamondBalanceTable = new Table();
        diamondBalanceTable.add(this.diamondBalance).expandX().right().padRight(UIHelper.scaleForDensity(55));

        Stack headerStack = new Stack();
        headerStack.add(titleLabel);
        headerStack.add(diamondBalanceTable);

        Table contentTable = new Table();

        Image accent = new Image(this.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        accent.setColor(darkBrown);

        TreasureListPanel leftTable = new TreasureListPanel(this);

        Table shardButtonSlot = new Table();

        TextStyle countStyle = new TextStyle(this.app.getFonts().getFont("SoupOfJustice", 16), this.skin.getColor("yellow"), TextEffect.SHADOW);
        StyledLabel bestValueLabel = new StyledLabel(Localizer.getGenericText("BEST_VALUE"), countStyle);
        TextStyle freeStyle = new TextStyle(this.app.getFonts().getFont("BD_Hero_Combined", 12), this.skin.getColor("white"), TextEffect.SHADOW);

        // Alignment 1 equals Align.center in libgdx, so wrapped lines are centred.
        StyledLabel freeInLabel = new FreeTreasureTimerLabel(this, "Free in:", freeStyle);
        freeInLabel.setWrap(true);
        freeInLabel.setAlignment(1);

        // With no guaranteed hero, HERO_CAPTAIN is still used so the shard icon has a resource to
        // draw, but the guarantee and best-value rows are hidden.
        TreasureRewardType rewardHero = TreasureScreen.pickRewardHero(this.app.getPlayer());
        Table guaranteeLabelTable = new Table();

        Table rolloverContent = new Table();
        if (rewardHero == null) {
            rewardHero = TreasureRewardType.HERO_CAPTAIN;
            guaranteeLabelTable.setVisible(false);
            rolloverContent.setVisible(false);
        }

        ResourceType rewardType = ChestOpener.getResourceForReward(rewardHero);

        StyledLabel guaranteeTextLabel = new StyledLabel(Localizer.getGenericText("GUARANTEED_AT_LEAST_ONE"), freeStyle);
        Image cardIcon = new Image(this.skin.getDrawable(UIHelper.currencyShardIconPath(rewardType, true)), Scaling.fit);
        CooldownTimerLabel cooldownLabel = new CooldownTimerLabel(this, "12hr 10m", freeStyle);

        guaranteeLabelTable.add(guaranteeTextLabel).padRight(UIHelper.scaleForDensity(3.0f));

        guaranteeLabelTable.row();

        guaranteeLabelTable.add(cooldownLabel).colspan(2);

        StyledLabel upgradeLabel = new StyledLabel(Localizer.getGenericText("GUARANTEED_ONE_FORMAT"), freeStyle);

        rolloverContent.add(bestValueLabel).colspan(2).expandX();
        rolloverContent.row();
        rolloverContent.add(upgradeLabel).padRight(UIHelper.scaleForDensity(3.0f));
        rolloverContent.add(cardIcon).size(UIHelper.scaleForDensity(20.0f));

        this.buyButtonSlot = new Table();

        // Each bundle price is asked for twice, with the fourth argument false and then true, and
        // TimedInfoRow receives both values. The free-roll argument is false for the three and ten
        // bundles, while refreshBuyButtons passes isFreeRollReady() for the single chest.
        int goldThreeCost = ChestOpener.getChestCost(this.app.getPlayer(), BuyTreasureType.TEN, System.currentTimeMillis(), false, false);
        int goldThreeCostAlt = ChestOpener.getChestCost(this.app.getPlayer(), BuyTreasureType.TEN, System.currentTimeMillis(), true, false);
        TimedInfoRow nextButton = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.formatText("BUY_FORMAT", new Object[]{Integer.valueOf(10)}), goldThreeCost,
                goldThreeCostAlt);
        nextButton.setName(TutorialTarget.TREASURE_SCREEN_BUY_TEN.name());
        nextButton.setBackgroundDrawable(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        // The listener keeps the price computed here, so it sees a new price only after build()
        // runs again.
        nextButton.addListener(new BuyGoldTreasureListener(this, goldThreeCost));

        int goldOneCost = ChestOpener.getChestCost(this.app.getPlayer(), BuyTreasureType.THREE, System.currentTimeMillis(), false, false);
        int goldOneCostAlt = ChestOpener.getChestCost(this.app.getPlayer(), BuyTreasureType.THREE, System.currentTimeMillis(), true, false);
        TimedInfoRow nextButton2 = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.formatText("BUY_FORMAT", new Object[]{Integer.valueOf(3)}), goldOneCost,
                goldOneCostAlt);
        nextButton2.setName(TutorialTarget.TREASURE_SCREEN_BUY_THREE.name());
        nextButton2.setBackgroundDrawable(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        nextButton2.addListener(new BuyStoneTreasureListener(this, goldOneCost));

        this.chestView = new TreasureChestWidget(this.skin, this.disposables);

        this.chestTable = new Table();
        // The cell is a square as tall as the screen, with negative padding so the chest art
        // overflows its table. On a 1000-pixel-high screen the cell is 1000 by 1000. pad() sets
        // all four pads to -1000, then padBottom and padLeft replace the bottom and left pads with
        // -550, leaving top and right at -1000.
        this.chestTable.add(this.chestView).size(Gdx.graphics.getHeight()).pad(-Gdx.graphics.getHeight()).padBottom(Gdx.graphics.getHeight() * -0.55f).padLeft(Gdx.graphics.getHeight() * - 0.55f);

        Table buyButtonTable = new Table();
        // The slot takes the ten-chest button's preferred height, so swapping its child in
        // refreshBuyButtons keeps the row height.
        buyButtonTable.add(this.buyButtonSlot).width(UIHelper.scaleForDensity(110.0f)).height(nextButton.getPrefHeight()).padRight(UIHelper.scaleForDensity(12));
        buyButtonTable.add(nextButton2).width(UIHelper.scaleForDensity(110.0f)).padLeft(UIHelper.scaleForDensity(12));
        buyButtonTable.row();
        buyButtonTable.add(freeInLabel).expandX();

        Table leftCol = new Table();

        // A top pad of minus the row's own height plus 8 scaled units means the best-value row
        // takes only 8 units of the column's height. The rest of it draws upward over the space
        // above.
        leftCol.add(rolloverContent).expandX().padTop(-rolloverContent.getPrefHeight() + UIHelper.scaleForDensity(8));
        leftCol.row();
        leftCol.add(nextButton).width(UIHelper.scaleForDensity(110.0f));
        leftCol.row();
        leftCol.add(guaranteeLabelTable).expandX();

        // An expanding empty row above and a fixed 15-unit row below push the purchase buttons
        // toward the bottom of the body.
        shardButtonSlot.add().colspan(2).expand();
        shardButtonSlot.row();
        shardButtonSlot.add(buyButtonTable).expandX().right().padRight(UIHelper.scaleForDensity(12));
        shardButtonSlot.add(leftCol).expandX().left().padLeft(UIHelper.scaleForDensity(12));
        shardButtonSlot.row();
        shardButtonSlot.add().colspan(2).expandX().height(UIHelper.scaleForDensity(15));

        // The chest list sits on the left at a fixed 165 units and the purchase buttons fill the
        // rest. openChests and resetView animate this whole panel.
        this.buttonsPanel = new Table();
        this.buttonsPanel.add(leftTable).expandY().width(UIHelper.scaleForDensity(165.0f));
        this.buttonsPanel.add(shardButtonSlot).expand().fill();

        this.resultPanel = new TreasureCardsPanel(this.skin, this.disposables);

        this.rewardIcons = new Stack();

        DrawableWidget bodyBackgroundImage = new DrawableWidget(this.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        bodyBackgroundImage.setColor(0.956f, 0.909f, 0.811f, 1.0f);

        Image noiseImage = new Image(this.skin.getDrawable("TreasureScreen/treasure/noise"));
        noiseImage.getColor().a = 0.07f;

        this.overlayTable = new Table();

        // Stack children draw in insertion order, so the result panel and reward popups sit above
        // the chest and the buttons.
        Stack bodyStack = new Stack();
        bodyStack.add(bodyBackgroundImage);
        bodyStack.add(noiseImage);
        bodyStack.add(this.chestTable);
        bodyStack.add(this.buttonsPanel);
        bodyStack.add(this.resultPanel);
        bodyStack.add(this.rewardIcons);

        contentTable.add(accent).colspan(2).expandX().fillX().height(UIHelper.scaleForDensity(3.0f));
        contentTable.row();
        contentTable.add(bodyStack).expand().fill();

        this.mainTable = new Table();
        this.mainTable.setFillParent(true);
        this.mainTable.add(headerStack).expandX().fillX();
        this.mainTable.row();
        this.mainTable.add(contentTable).expand().fill();

        Table rightTable = new Table();

        // When a TREASURE_CHEST_SALE window is active for the player, a translucent panel is
        // placed at the top right, just below the header. It holds a SALE label and a countdown to
        // the window's end.
        boolean isSale = EventWindows.isActive(BonusType.TREASURE_CHEST_SALE, this.app.getPlayer());
        long endTime = EventWindows.getEnd(BonusType.TREASURE_CHEST_SALE);
        if (isSale) {
            Stack saleStack = new Stack();

            Image panelImage = UIHelper.createBackgroundImage(this.skin, 0.0f, 0.0f, 0.0f, 0.2f, true);

            Table labelTable = new Table();
            Image timerIcon = new Image(this.skin.getDrawable("BaseScreen/region_base_new/icon_timer"));

            TextStyle timerLabelStyle = new TextStyle(this.app.getFonts().getFont("BD_Hero_Combined", 18), this.skin.getColor("pink"), TextEffect.SHADOW);
            StyledLabel tempLabel = new StyledLabel(Localizer.getGenericText("SALE"), timerLabelStyle);
            CountdownLabel timerLabel = new CountdownLabel(timerLabelStyle, endTime);

            labelTable.add(tempLabel).colspan(2).expandX().pad(UIHelper.scaleForDensity(5));

            labelTable.row();

            labelTable.add(timerIcon).size(UIHelper.scaleForDensity(20)).expandX().right().padRight(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
            labelTable.add(timerLabel).expandX().left().padRight(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));

            saleStack.add(panelImage);
            saleStack.add(labelTable);

            rightTable.add(saleStack).expand().top().right().minWidth(UIHelper.scaleForDensity(100)).padTop(headerStack.getPrefHeight() + UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
        }

        Stack mainStack = new Stack();
        // A scene2d actor has one parent, so adding the background and noise images here moves
        // them out of bodyStack. They end up drawn once, behind mainTable.
        mainStack.add(bodyBackgroundImage);
        mainStack.add(noiseImage);
        mainStack.add(this.mainTable);
        mainStack.add(rightTable);
        // overlayTable is added last, so anything placed in it draws above the rest of the screen.
        mainStack.add(this.overlayTable);

        Table uiWrapper = new Table();
        uiWrapper.setFillParent(true);
        uiWrapper.add(mainStack).expand().fill();

        // The previous tree is removed first. Without this, each rebuild would add another full
        // copy of the screen to the root group.
        if (this.rootTable != null) {
            this.rootTable.remove();
        }
        this.rootTable = uiWrapper;
        getRootGroup().addActor(uiWrapper);

        // Runs last because it fills buyButtonSlot, which exists only from this point.
        refreshBuyButtons();
    }

    /**
     * Rebuilds the single-chest button from the current price, using server time and the free-roll
     * state. A cost of zero or less gives a free-open button carrying a badge with count 1; any
     * other cost gives a priced button like the bundles. The new button replaces the slot's
     * content, and its listener gets the cost computed here.
     */
    final void refreshBuyButtons() {

        int cost = ChestOpener.getChestCost(this.app.getPlayer(), BuyTreasureType.ONE, ServerTime.currentServerTime(), false, isFreeRollReady());
        int costAlt = ChestOpener.getChestCost(this.app.getPlayer(), BuyTreasureType.ONE, ServerTime.currentServerTime(), true, isFreeRollReady());

        ToggleButton nextButton;
        if (cost <= 0) {
            nextButton = new ResourceCostButton(this.skin, Localizer.getGenericText("OPEN_FREE"), ResourceType.DIAMONDS, cost, 18);
        } else {
            nextButton = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.formatText("BUY_FORMAT", new Object[]{Integer.valueOf(1)}), cost, costAlt);
        }
        nextButton.setName(TutorialTarget.TREASURE_SCREEN_BUY_ONE.name());
        nextButton.setBackgroundDrawable(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        nextButton.addListener(new BuyOneTreasureListener(this, cost));

        if (cost <= 0) {
            TextStyle messageStyle = new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL);

            messageStyle.background = this.skin.getDrawable("BaseScreen/chat/Chat_Notification");
            this.hintPopup = new TreasureIconActor(this, messageStyle);
            this.hintPopup.setOffset(0.0f, 0.0f);
            this.hintPopup.attachTo(nextButton);
            this.hintPopup.setCount(1);
        }

        this.buyButtonSlot.clearChildren();
        this.buyButtonSlot.add(nextButton).expand().fill();
    }

    /**
     * Starts a purchase and its opening animation. Rewards are rolled before any tween starts, so
     * the result panel already holds the new cards when it comes into view. Three callbacks are
     * scheduled from this same moment, at 0.3, 0.4 and 0.7 seconds, with the last one running
     * after the 0.3-second tweens have ended.
     */
    void openChests(BuyTreasureType buyType) {
        if (!this.opening) {
            this.opening = true;
            this.firstTime = false;

            this.audioSettings.playSound(SoundEffect.TREASURE_OPEN);
            // Only a single-chest purchase clears the badge count; bundles leave it.
            if (this.hintPopup != null && buyType == BuyTreasureType.ONE) {
                this.hintPopup.setCount(0);
            }
            rollRewards(buyType);

            aurelienribon.tweenengine.Tween.to(this.buttonsPanel, 3, 0.3f).target(0.0f).start(this.disposables);
            aurelienribon.tweenengine.Tween.to(this.resultPanel, 3, 0.3f).target(0.0f).start(this.disposables);


            // scene2d applies scale and rotation to a table's children only when transform is on.
            // The origin puts the pivot at the screen centre.
            this.chestTable.setTransform(true);
            this.chestTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);

            aurelienribon.tweenengine.Tween.to(this.chestTable, 2, 0.3f).target(1.0f).start(this.disposables);
            // Both targets scale with screen height: on a 1000-pixel-high screen they are -200 and
            // -140. showTreasure and resetView later drive this tween type to other values, with
            // resetView ending at 0 and 0.
            aurelienribon.tweenengine.Tween.to(this.chestTable, 8, 0.3f).target(Gdx.graphics.getHeight() * -0.2f, Gdx.graphics.getHeight() * -0.14f).start(this.disposables);

            // The delays are not chained; each counts from this call.
            aurelienribon.tweenengine.Tween.call(new ReleaseTreasureCallback(this)).delay(0.3f).start(this.disposables);

            aurelienribon.tweenengine.Tween.call(new ParticleBurstCallback(this, buyType)).delay(0.4f).start(this.disposables);

            aurelienribon.tweenengine.Tween.call(new ShowTreasureCallback(this, buyType)).delay(0.7f).start(this.disposables);

            // Keep the chest table where it is while the main table lays out again.
            float right = this.chestTable.getX();
            float bottom = this.chestTable.getY();
            this.mainTable.validate();
            this.chestTable.setX(right);
            this.chestTable.setY(bottom);
        }
    }

    /**
     * Second stage of the opening. It sends the chest table's tweens to new targets, brings the
     * result panel back up to 1 and starts the card reveal. ClearBusyCallback runs after a delay
     * that grows with the purchase: 0.5 s for one chest, 0.8 s for three, and 1.2 s for any other
     * type, such as TEN.
     */
    void showTreasure(BuyTreasureType buyType) {
        aurelienribon.tweenengine.Tween.to(this.chestTable, 8, 0.3f).target(Gdx.graphics.getHeight() * -0.15f, Gdx.graphics.getHeight() * 0.14f).start(this.disposables);
        aurelienribon.tweenengine.Tween.to(this.chestTable, 2, 0.3f).target(0.7f).start(this.disposables);

        aurelienribon.tweenengine.Tween.to(this.resultPanel, 3, 0.3f).target(1.0f).start(this.disposables);

        this.resultPanel.animateReveal();

        float timer = 1.2f;
        switch (buyType) {
            case ONE:
                timer = 0.5f;
                break;
            case THREE:
                timer = 0.8f;
                break;
        }
        aurelienribon.tweenengine.Tween.call(new ClearBusyCallback(this)).delay(timer).start(this.disposables);
    }

    /**
     * Reverses the opening over 0.3 s. The chest table goes back to 0, 0 and 1.0, the result panel
     * goes to 0, the buttons panel goes to 1, and the chest closes. FinishOpenCallback runs after
     * the same 0.3 s, once those tweens have ended.
     */
    void resetView() {

        aurelienribon.tweenengine.Tween.to(this.chestTable, 8, 0.3f).target(0.0f, 0.0f).start(this.disposables);
        aurelienribon.tweenengine.Tween.to(this.chestTable, 2, 0.3f).target(1.0f).start(this.disposables);

        aurelienribon.tweenengine.Tween.to(this.resultPanel, 3, 0.3f).target(0.0f).start(this.disposables);

        aurelienribon.tweenengine.Tween.to(this.buttonsPanel, 3, 0.3f).target(1.0f).start(this.disposables);

        this.chestView.close();
        aurelienribon.tweenengine.Tween.call(new FinishOpenCallback(this)).delay(0.3f).start(this.disposables);
    }

    /**
     * True while fewer milliseconds than TreasureStats.getFreeTreasureWaitTime() have passed since
     * the app's last recorded free treasure. With a wait time of 1000, 400 ms elapsed gives true
     * and 1500 ms gives false. The result feeds the last argument of getChestCost and openChest.
     */
    private boolean isFreeRollReady() {
        return (System.currentTimeMillis() - this.app.getLastFreeTreasureTime()) < TreasureStats.getFreeTreasureWaitTime();
    }

    /**
     * Rolls the purchase locally and reports it to the server. The first float from the player's
     * TREASURE_REWARD generator is stored in the message before that same generator goes to
     * openChest, so the roll continues from the second draw.
     */
    private void rollRewards(BuyTreasureType type) {
        BuyTreasureReward msg = new BuyTreasureReward();
        msg.buyTreasureType = type;
        PlayerData player = this.app.getPlayer();
        Random random = player.getRandom(RewardType.TREASURE_REWARD);
        msg.randomTest = random.nextFloat();
        com.prirevik.titanempires.game.QueueState result = ChestOpener.openChest(player, this.treasureState, type, ServerTime.currentServerTime(), random, this.app.getPendingRewards(), isFreeRollReady());

        // A null target leads to building the cards, popups and after-purchase buttons. Any other
        // result is still sent, with type NONE, and shows no cards.
        if (result.getTarget() == null) {
            // An active result records the current time as the last free treasure, which changes
            // isFreeRollReady for every later price check.
            if (result.getActive()) {
                this.app.setLastFreeTreasureTime(System.currentTimeMillis());
            }
            msg.numRandoms = result.getCount();
            this.app.getNetwork().send(msg);

            List<WidgetHolder> cardWidgets = new ArrayList<WidgetHolder>();
            // Popups from the previous roll are removed, so popup indices keep matching the new
            // cards.
            this.rewardIcons.clear();
            for (int i = 0; i < result.getItems().size; ++i) {
                TreasureReward reward = result.getItems().get(i);
                WidgetHolder holder = new WidgetHolder();
                holder.index = i;
                holder.container = rewardIcon(reward);
                holder.label = rewardTitle(reward.type);
                holder.tooltip = rewardDescription(reward.type);
                holder.iconName = rewardShortDescription(reward.type, reward.level);
                // width and height carry the reward amount and the player's current total from
                // rewardAmount, not sizes.
                holder.width = reward.amount;
                holder.height = rewardAmount(player, reward);
                cardWidgets.add(holder);
                this.rewardIcons.add(new HeroCombinedPopup(this, holder));
            }

            Table rewardButtonsTable = new Table();
            rewardButtonsTable.getColor().a = 0.0f;

            TextStyle messageStyle = new TextStyle(this.app.getFonts().getFont("SoupOfJustice", 18), this.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel labelText = new StyledLabel(Localizer.getGenericText("OK"), messageStyle);
            TextLabelButton okButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), labelText);
            okButton.addListener(new RefreshClickListener(this));


            // Buy again repeats the same purchase type. It is priced after setLastFreeTreasureTime
            // above, so it sees the free-roll state this roll left behind.
            int rerollCost = ChestOpener.getChestCost(this.app.getPlayer(), type, ServerTime.currentServerTime(), false, isFreeRollReady());
            int rerollCostAlt = ChestOpener.getChestCost(this.app.getPlayer(), type, ServerTime.currentServerTime(), true, isFreeRollReady());
            TimedInfoRow rerollButton = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("BUY_AGAIN"), rerollCost, rerollCostAlt);
            rerollButton.setBackgroundDrawable(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
            rerollButton.addListener(new BuyTreasureClickListener(this, type, rerollCost));

            rewardButtonsTable.add(rerollButton).width(UIHelper.scaleForDensity(120)).height(UIHelper.scaleForDensity(40)).expandX().right().padRight(UIHelper.scaleForDensity(10));
            rewardButtonsTable.add(okButton).width(UIHelper.scaleForDensity(120)).height(UIHelper.scaleForDensity(40)).expandX().left().padLeft(UIHelper.scaleForDensity(10));

            this.resultPanel.layoutCards(rewardButtonsTable, type, cardWidgets);
        } else {
            msg.buyTreasureType = BuyTreasureType.NONE;
            msg.numRandoms = result.getCount();
            this.app.getNetwork().send(msg);
        }
    }

    /**
     * Current holding shown beside a reward. A reward tied to a resource gives the player's amount
     * of that resource, and the three ADDITIONAL_ types give the player's stat for the matching
     * flag. A null flag falls through to the default and returns 0, as does any other reward.
     */
    private int rewardAmount(PlayerData player, TreasureReward reward) {
        ResourceType type = ChestOpener.getResourceForReward(reward.type);
        if (type != ResourceType.NONE) {
            return player.getResource(type);
        }
        switch (reward.type) {
            case ADDITIONAL_ARMY:
            case ADDITIONAL_MOATS:
            case ADDITIONAL_WALLS:
                PlayerFlag flag = ChestOpener.getAdditionalMaxType(reward.type);
                if (flag != null) {
                    return player.getStat(flag);
                }
            default:
                return 0;
        }
    }

    /**
     * Rewards tied to a hero use the titan-shard description with the unit's name. Others use a
     * key built from the type, so GOLD gives TREASURE_REWARD_GOLD_DESC.
     */
    private String rewardDescription(TreasureRewardType type) {
        UnitKind unit = ChestOpener.getHeroForReward(type);
        return unit == null ? Localizer.getGenericText("TREASURE_REWARD_" + type.toString() + "_DESC") : Localizer.formatText("TREASURE_REWARD_TITAN_SHARD_DESC", new Object[]{Localizer.getUnitName(unit)});
    }

    /**
     * A positive level picks a level-specific key: GOLD at level 2 gives
     * TREASURE_REWARD_GOLD_SHORT_DESC_2. Level 0 or below uses the same hero-or-type split as
     * rewardDescription.
     */
    String rewardShortDescription(TreasureRewardType type, int level) {
        if (level > 0) {
            return Localizer.getGenericText("TREASURE_REWARD_" + type.toString() + "_SHORT_DESC_" + level);
        }
        UnitKind unit = ChestOpener.getHeroForReward(type);
        return unit == null ? Localizer.getGenericText("TREASURE_REWARD_" + type.toString() + "_SHORT_DESC") : Localizer.formatText("TREASURE_REWARD_TITAN_SHARD_SHORT_DESC", new Object[]{Localizer.getUnitName(unit)});
    }

    /**
     * Hero rewards get the titan-shard title with the unit name; anything else gets
     * TREASURE_REWARD_ followed by the type name.
     */
    String rewardTitle(TreasureRewardType type) {
        UnitKind unit = ChestOpener.getHeroForReward(type);
        return unit == null ? Localizer.getGenericText("TREASURE_REWARD_" + type.toString()) : Localizer.formatText("TREASURE_REWARD_TITAN_SHARD", new Object[]{Localizer.getUnitName(unit)});
    }

    /**
     * Listed reward types get fixed art, with SPEED_UP_LEVEL_UP and SPEED_UP_BUILDING sharing one
     * image. Other types draw their resource's icon, using the shard variant for hero shards. A
     * type with no resource gets the TITANITE icon.
     */
    Stack rewardIcon(TreasureReward reward) {
        switch (reward.type) {
            case ADDITIONAL_ARMY: {
                return TreasureScreen.createIcon(this.skin, "BaseScreen/region_base_new/icon_train");
            }
            case ADDITIONAL_MOATS: {
                return TreasureScreen.createIcon(this.skin, "TreasureScreen/heroes/icon_moat_plus1");
            }
            case ADDITIONAL_WALLS: {
                return TreasureScreen.createIcon(this.skin, "TreasureScreen/heroes/icon_wall_plus1");
            }
            case BOOST_BARRACKS: {
                return TreasureScreen.createIcon(this.skin, "BaseScreen/region_base_new/icon_boost_barracks");
            }
            case SPEED_UP_LEVEL_UP: {
                return TreasureScreen.createIcon(this.skin, "TreasureScreen/heroes/fast_build");
            }
            case SPEED_UP_BUILDING: {
                return TreasureScreen.createIcon(this.skin, "TreasureScreen/heroes/fast_build");
            }
            case SPEED_UP_RESEARCH: {
                return TreasureScreen.createIcon(this.skin, "TreasureScreen/heroes/fast_research");
            }
            case GOLD: {
                return TreasureScreen.createIcon(this.skin, "BaseScreen/region_base_new/icon_gold_large");
            }
            default: {
                ResourceType resourceType = ChestOpener.getResourceForReward(reward.type);
                if (resourceType != ResourceType.NONE) {
                    if (ShardHeroMap.isHeroShard(resourceType)) {
                        return TreasureScreen.createIcon(this.skin, UIHelper.currencyShardIconPath(resourceType, false));
                    }
                    return TreasureScreen.createIcon(this.skin, UIHelper.currencyIconPath(resourceType));
                }
                return createIcon(this.skin, UIHelper.currencyIconPath(ResourceType.TITANITE));
            }
        }
    }

    /**
     * Shows only the popup at holder.index and hides the rest. This relies on rollRewards adding
     * popups in the same order as the card indices.
     */
    void highlightReward(WidgetHolder holder) {
        int idx = 0;
        for (Actor a: this.rewardIcons.getChildren()) {
            a.setVisible(idx == holder.index);
            ++idx;
        }
    }

    /**
     * Hides every reward popup, for example when no card is selected.
     */
    final void hideRewards() {
        for (Actor a: this.rewardIcons.getChildren()) {
            a.setVisible(false);
        }
    }

    /**
     * Opens the diamond purchase popup.
     */
    void showInfo() {
        new BuyDiamondsPopup().show();
    }

    /**
     * Wraps a skin drawable in a Stack. Scaling.fit keeps the image's aspect ratio within its
     * bounds.
     */
    static Stack createIcon(DependencySkin skin, String path) {
        Stack root = new Stack();
        Image img = new Image(skin.getDrawable(path), Scaling.fit);
        root.add(img);
        return root;
    }

    /**
     * Shared ChestOpener instance used by pickRewardHero. Static initialisation completes before
     * any method of the class runs, so it is set before that method reads it.
     */
    static final com.prirevik.titanempires.game.ChestOpener chestOpener = com.prirevik.titanempires.game.ChestOpener.getInstance();

}
