/*
 * Builds and animates the end-of-raid report window: a victory or defeat heading with crowns, the
 * player's rank badge and rank-point change, reward, VIP, war and loot panels, and a continue
 * button. Callers chain the set... methods before show(), because show() runs currentSkin(), which
 * reads those fields once to build every widget. show() then plays a sound, may add a hero bubble
 * to the stage, and fills animationQueue with step objects that runNextAnimation takes one at a
 * time; further steps are scheduled through the shared tweenCallback and delayed tween calls.
 * Closing goes through hide(), which waits for a resync that act() polls each frame, opens the war
 * map, or hides normally so onHide can return to the city.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.actions.ActionFactory;
import com.prirevik.titanempires.arena.BaseAttackScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.WarMapScreen;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.HeroInfoBubble;
import com.prirevik.titanempires.ui.widgets.RankBadge;
import com.prirevik.titanempires.ui.widgets.RankProgressStack;
import com.prirevik.titanempires.ui.widgets.ResourceBadge;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RaidOutcomeScreen extends ModalWindow {
    /**
     * Badge and card cell side length, scaled for screen density from 75 so the layout keeps its
     * proportions across displays. It also sizes the swapped rank badge and sets the rank panel's
     * top padding.
     */
    protected static final float avatarSize = UIHelper.scaleForDensity(75f);

    protected FramedButton continueButton;
    protected DrawableWidget rankIcon;

    // layout
    protected Table mainColumn, emptyHolder, animatedPanel, rankAnimLayer, outcomeTable, ribbonTable, rankPanel, victoryTable, bottomTable;
    /**
     * Empty cell in outcomeTable reserved at avatarSize plus the rank row's height, so the
     * overlaid mainColumn badge and rank row have matching space beneath the ribbon.
     */
    protected Cell<?> cardCell;
    protected DrawableWidget victoryGlow;
    protected Label victoryLabel, defeatLabel, pointsLabel;
    protected Table glowInner, glowOuter;

    // rank
    protected RankBadge rankBadge;
    protected RankProgressStack rankBar;
    protected Table pointsGroup;

    // rewards
    protected RowListPanel rewardsPanel;
    protected TitledListPanel lootPanel;
    protected TextLabelButton getVipButton;
    protected RowListPanel vipPanel;
    protected RowListPanel conquestPanel;
    LabeledIconRow goldRewardCell, stoneRewardCell, titaniteRewardCell;
    LabeledIconRow vipGoldCell, vipStoneCell, vipTitaniteCell;

    private StyledLabel continueLabel, newRankLabel;
    /**
     * Set once hide() has pushed the war map screen, so further hide() calls do not push it again.
     */
    private boolean loadingRequested = false;
    /**
     * hasConquest becomes true only through setConquest. conquestBonusIcon picks the bonus war
     * icon for the conquest row.
     */
    private boolean hasConquest, conquestBonusIcon;
    private int conquestCount, conquestProgress, conquestGoal;
    protected int rankDelta, goldAmount, stoneAmount, titaniteAmount;
    protected int vipGoldAmount, vipStoneAmount, vipTitaniteAmount;
    protected int rankPoints, rankLevel;
    protected int crownsWon, rewardMultiplier;
    /**
     * Time at which hide() began waiting for the resync. act() compares it with the clock to give
     * up after 30 seconds.
     */
    private long resyncStartMillis;

    /**
     * The constructor keeps only units for which HeroStats.isHero holds. show() picks one of them
     * at random for the victory bubble.
     */
    protected List<UnitKind> heroes = new ArrayList<UnitKind>();
    /**
     * Loot per resource type. setLootRewards replaces the whole map, and each entry is shown as
     * one badge. The loot panel is left out when the map is empty.
     */
    protected Map<ResourceType, Integer> lootMap = new HashMap<ResourceType, Integer>();
    /**
     * victory is derived in setCrownResult rather than set directly. forceCaptain makes the bubble
     * always show the captain and stops onHide from clearing the screen and returning to the city.
     * returnToMap starts true.
     */
    protected boolean hasFirstCrown, hasSecondCrown, hasThirdCrown, victory, forceCaptain, isBonusRaid, suppressAnimation, returnToMap;
    protected RankTier rankType;
    /**
     * True from a connected hide() until act() either hides or reports the lost connection.
     */
    private boolean resyncPending;

    // misc - animation
    protected HeroInfoBubble captainActor;
    protected StarRatingRow starRating;
    /**
     * Pending animation steps in play order. runNextAnimation removes and runs the head.
     */
    List<Runnable> animationQueue;
    /**
     * One shared callback instance. It is rescheduled after the opening delay and at the end of
     * each rank animation branch, and finishAnimations calls it directly.
     */
    final TweenCallback tweenCallback = new RewardPanelStepA(this);
    protected Table contentHolder;

    /**
     * Static entry point that forwards to shakeScreen for code holding only a screen reference.
     */
    static void access$3000(RaidOutcomeScreen screen, float shakeAmount) {
        screen.shakeScreen(shakeAmount);
    }

    /**
     * Keeps only true heroes from the given list and sets defaults: return to the city on close
     * and the RANK tier. Each construction also bumps the "attackCount" integer in the "hcPrefs"
     * preferences by one and flushes at once, so a stored 4 becomes 5 even if the window is never
     * shown.
     */
    public RaidOutcomeScreen(DependencySkin skin, List<UnitKind> heroes) {

        super(skin);
        returnToMap = true;
        rankType = RankTier.RANK;
        animationQueue = new ArrayList<Runnable>();
        for (UnitKind hero : heroes) {
            if (HeroStats.isHero(hero)) {
                this.heroes.add(hero);
            }
        }

        // Touchable.enabled is needed for the added input listener to receive events on this
        // window.
        this.addListener(new RewardPanelInputListener(this));
        setTouchable(Touchable.enabled);
        Preferences prefs = Gdx.app.getPreferences("hcPrefs");
        int completedAttacks = prefs.getInteger("attackCount", 0) + 1;
        prefs.putInteger("attackCount", completedAttacks);
        prefs.flush();
    }

    /**
     * Builds the entire widget tree from the fields the setters filled, so it must run after them;
     * show() calls it once. The upper half overlaps layers for the heading, the ribbon with stars,
     * the rank badge and the rank row. The lower half holds the reward panels, which start
     * transparent. Around them sit the glows, animated only on victory, and a corner continue
     * button.
     */
    protected void currentSkin() {

        rankBadge = new RankBadge(skin, rankType, rankLevel, rankPoints, 32);
        rankBadge.getRankImage().setScaling(Scaling.fillY);
        rankBar = new RankProgressStack(skin, 20);

        pointsLabel = new StyledLabel("0", new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
        rankIcon = new DrawableWidget(skin.getDrawable(UIHelper.rankTypeIconPath(rankType)));
        rankIcon.setScaling(Scaling.fit);

        float iconSize = pointsLabel.getPrefHeight() * 1.25f;

        pointsGroup = new Table();
        pointsGroup.add(pointsLabel);
        pointsGroup.add(rankIcon).size(iconSize).padLeft(UIHelper.scaleForDensity(3));

        // A non-zero delta is shown signed beside the rank icon, and a loss cannot show more than
        // the points held. With rankPoints 30 and rankDelta -50, max(-30, -50) gives -30, while a
        // gain of 20 stays 20. Losses are tinted pink, and a zero delta hides both the label and
        // the icon.
        if (rankDelta != 0) {
            int displayAmount = Math.max(rankPoints * -1, rankDelta);
            pointsLabel.setText(UIHelper.formatSignedNumber(displayAmount));
            if (rankDelta < 0) {
                pointsLabel.setColor(Colors.get("pink"));
                rankIcon.setColor(Colors.get("pink"));
            }
        } else {
            pointsLabel.setVisible(false);
            rankIcon.setVisible(false);
        }

        // For RANK and MASTER the bar is filled to rankPoints out of the threshold getBpLevel
        // returns for this tier and level.
        if (rankType == RankTier.RANK || rankType == RankTier.MASTER) {
            rankBar.setValue(rankPoints, UserRankingHelper.getBpLevel(rankType, rankLevel), false);
        }

        if (rankBadge != null) {
            rankBadge.update(rankType, rankLevel, rankPoints);
        }

        // This local group shadows the field. The field (delta and rank icon) sits beside the bar,
        // while this crown-total group is used only for GRANDMASTER.
        Table pointsGroup = new Table();
        TextStyle style = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 18), skin.getColor("gold"), TextEffect.SHADOW);
        StyledLabel rankPointsLabel = new StyledLabel(UIHelper.formatNumber(rankPoints), style);
        // Counts only crowns that are both flagged and within crownsWon. With crownsWon 2 and the
        // first and third flags set, the first counts and the third fails crownsWon > 2, giving 1.
        // Any counted crown also posts the CROWNS_WON tutorial event and adds the signed crown
        // label.
        int crownsCount = 0;
        crownsCount = hasFirstCrown && crownsWon > 0 ? crownsCount + 1 : crownsCount;
        crownsCount = hasSecondCrown && crownsWon > 1 ? crownsCount + 1 : crownsCount;
        crownsCount = hasThirdCrown && crownsWon > 2 ? crownsCount + 1 : crownsCount;
        StyledLabel crownsLabel = new StyledLabel(UIHelper.formatSignedNumber(crownsCount), style);
        if (crownsCount > 0) {
            EventBus.post(EventFactory.createTutorial(game.getPlayerState(), TutorialEvent.CROWNS_WON));
        }
        pointsGroup.add(new Image(skin.getDrawable(UIHelper.smallCrownIconPath(true)), Scaling.fit)).size(UIHelper.scaleForDensity(20));
        pointsGroup.add(rankPointsLabel).padLeft(UIHelper.scaleForDensity(3));
        if (crownsCount > 0) {
            pointsGroup.add(crownsLabel).padLeft(UIHelper.scaleForDensity(3));
        }

        Table rankTable = new Table();
        // The bar gets a left pad equal to the points group's width plus the same 7-unit gap. This
        // balances the row so the bar stays centred in the column with the points group on its
        // right.
        if (rankType != RankTier.GRANDMASTER) {
            rankTable.add(rankBar).size(UIHelper.scaleForDensity(150f), rankBar.getPrefHeight() * 0.5f);
            rankTable.add(this.pointsGroup).padLeft(UIHelper.scaleForDensity(7));
            rankTable.getCell(rankBar).padLeft(this.pointsGroup.getPrefWidth() + UIHelper.scaleForDensity(7));
            rankBar.setValue(rankPoints, UserRankingHelper.getBpLevel(rankType, rankLevel), false);
        } else {
            rankTable.add(pointsGroup);
        }
        // invalidateHierarchy makes the bar's parents re-measure after the values and sizes set
        // above.
        rankBar.invalidateHierarchy();
        Stack layerStack = new Stack();
        Stack victoryLabels = new Stack();
        victoryLabel = new StyledLabel(getVictoryText(), new TextStyle("SoupOfJustice", 30, skin.getColor("yellow"), TextEffect.SHADOW));
        victoryLabel.setAlignment(1, 1);
        victoryTable = new Table();
        victoryTable.add(victoryLabel);
        // Transform is turned on so the heading can be scaled about this origin, at 70% of the
        // label's width and half its height.
        victoryTable.setOrigin(victoryLabel.getPrefWidth() * 0.7f, victoryLabel.getPrefHeight() / 2);
        victoryTable.setTransform(true);

        // A victory shows the yellow label and its glow, and a defeat shows only the white label.
        // All three are layered in one stack.
        victoryLabel.setVisible(victory);

        defeatLabel = new StyledLabel(getDefeatText(), new TextStyle("SoupOfJustice", 30, skin.getColor("white"), TextEffect.SHADOW));
        defeatLabel.setAlignment(1, 1);
        defeatLabel.setVisible(!victory);

        victoryGlow = new DrawableWidget(skin.getDrawable("BaseCityScreen/victory/yellow_glow"));
        victoryGlow.setScaling(Scaling.fill);
        victoryGlow.setVisible(victory);

        Table glowTable = new Table();
        glowTable.add(victoryGlow).expand().width(victoryLabel.getPrefWidth() * 1.5f).height(victoryLabel.getPrefHeight() * 1.25f);

        victoryLabels.add(glowTable);
        victoryLabels.add(victoryTable);
        victoryLabels.add(defeatLabel);

        // Stars reflect crownsWon and the three crown flags. playStarsAnimation later asks this
        // row how long their animation lasts.
        starRating = new StarRatingRow(this, crownsWon, hasFirstCrown, hasSecondCrown, hasThirdCrown);
        Table starTable = new Table();
        starTable.add(starRating).expand().top();

        Stack ribbonStack = new Stack();
        Image ribbonImg = new Image(skin.getDrawable(victory ? "BaseCityScreen/attack/victory_ribbon" : "BaseCityScreen/attack/defeat_ribbon"),
                Scaling.fit);
        ribbonTable = new Table();
        // The negative bottom pad lets the ribbon hang 40 density units below its cell, under the
        // stars stacked on top.
        ribbonTable.add(ribbonImg).expand().bottom().padBottom(UIHelper.scaleForDensity(-40));
        ribbonStack.add(ribbonTable);

        ribbonStack.add(starTable);

        outcomeTable = new Table();
        outcomeTable.add(victoryLabels);
        outcomeTable.row();
        outcomeTable.add(ribbonStack).padBottom(UIHelper.scaleForDensity(5));
        outcomeTable.row();
        cardCell = outcomeTable.add().size(avatarSize + rankTable.getPrefHeight());

        mainColumn = new Table();
        mainColumn.add().expandY();
        mainColumn.row();
        // This blank cell is as tall as the heading plus the stars, so in panelStack the badge in
        // mainColumn lands right below outcomeTable's ribbon. The expanding cells above and below
        // centre the group vertically.
        mainColumn.add().size(victoryLabels.getPrefHeight() + starRating.getPrefHeight());
        mainColumn.row();
        mainColumn.add(rankBadge).size(avatarSize);
        mainColumn.row();
        mainColumn.add(rankTable).padTop(rankType == RankTier.GRANDMASTER ? 0 : UIHelper.scaleForDensity(5));
        mainColumn.row();
        mainColumn.add().expandY();

        Table continueHolder = new Table();
        continueButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_dark_blue"));
        continueLabel = new StyledLabel("",
                new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        continueLabel.setAlignment(1, 1);
        continueButton.getContentTable().add(continueLabel);
        // The button's name matches the tutorial target, so it can be found by that name.
        continueButton.setName(TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON.name());
        // During the name-asking tutorial step the button reads CONTINUE and uses the dismiss
        // listener. Otherwise it reads return-to-war for a conquest or return-home for anything
        // else, and uses the close listener.
        if (TutorialManager.isFlagActive(game.getPlayerState(), TutorialFlag.ASK_FOR_NAME_AFTER_COMBAT)) {
            continueLabel.setText(Localizer.getGenericText("CONTINUE"));
            continueButton.addListener(new RewardPanelDismissListener(this));
        } else {
            if (isConquest()) {
                continueLabel.setText(Localizer.getGenericText("RETURN_TO_WAR_BUTTON"));
            } else {
                continueLabel.setText(Localizer.getGenericText("RETURN_HOME_BUTTON"));

            }
            continueButton.addListener(new RewardPanelCloseListener(this));
        }

        continueHolder.add(continueButton).size(UIHelper.scaleForDensity(70)).expand().bottom().right()
                .pad(UIHelper.scaleForDensity(5));

        newRankLabel = new StyledLabel(Localizer.getGenericText("NEW_RANK").toUpperCase(Locale.US), new TextStyle("SoupOfJustice", 22,
                skin.getColor("gold"), TextEffect.SHADOW));

        // Reward rows start at 0. playRewardsAnimation later sets them to the real amounts.
        goldRewardCell = new LabeledIconRow(this, UIHelper.currencyIconPath(ResourceType.GOLD), 0, false);
        stoneRewardCell = new LabeledIconRow(this, UIHelper.currencyIconPath(ResourceType.STONE), 0, false);
        titaniteRewardCell = new LabeledIconRow(this, UIHelper.currencyIconPath(ResourceType.TITANITE), 0, false);

        rewardsPanel = new RowListPanel(this, Localizer.getGenericText("REWARDS"), goldRewardCell, stoneRewardCell, titaniteRewardCell);

        // While the bonus raid resources event is active, and the raid is not a conquest, the
        // rewards panel gets a badge made of the event's multiplier followed by "X".
        if (EventWindows.isActive(BonusType.BONUS_RAID_RESOURCES, game.getPlayerState()) && !isConquest()) {
            rewardsPanel.addBadge(EventWindows.getConstant(EventConstantKey.RAID_BONUS_MULTIPLIER) + "X");
        }

        // VIP rows get their amounts now and no icon. The last argument is false for bonus raids.
        vipGoldCell = new LabeledIconRow(this, (String) null, vipGoldAmount, !isBonusRaid);
        vipStoneCell = new LabeledIconRow(this, (String) null, vipStoneAmount, !isBonusRaid);
        vipTitaniteCell = new LabeledIconRow(this, (String) null, vipTitaniteAmount, !isBonusRaid);

        vipPanel = new RowListPanel(this, Localizer.getGenericText("VIP"), vipGoldCell, vipStoneCell, vipTitaniteCell);
        float iconWidth = UIHelper.scaleForDensity(25);
        List<ResourceBadge> lootList = new ArrayList<ResourceBadge>();
        // One badge per loot entry, in the map's own iteration order, which for a HashMap is not
        // fixed.
        for (Map.Entry<ResourceType, Integer> loot : lootMap.entrySet()) {
            lootList.add(new ResourceBadge(skin, loot.getKey(), loot.getValue(), iconWidth, true));
        }

        lootPanel = new TitledListPanel(this, Localizer.getGenericText("LOOT"), iconWidth, lootList);

        TextStyle btnStyle = new TextStyle("SoupOfJustice", 12, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel getVipLabel = new StyledLabel(Localizer.getGenericText("GET_VIP"), btnStyle);
        getVipButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), getVipLabel);
        getVipButton.addListener(new RewardPanelHideListener(this));

        float panelWidth = UIHelper.scaleForDensity(74f);
        float conquestWidth = UIHelper.scaleForDensity(60f);

        // Table creation lower half
        bottomTable = new Table();

        Table panelTable = new Table();
        // True if any VIP amount is non-zero. It decides both the VIP panel and the Get VIP
        // button.
        boolean rewardsGranted = vipGoldAmount != 0 || vipStoneAmount != 0 || vipTitaniteAmount != 0;

        // rewards
        if (!isSpecialMode()) {
            panelTable.add(rewardsPanel).width(panelWidth).expandY().fillY();
            if (rewardsGranted) {
                panelTable.add(vipPanel).width(panelWidth).expandY().fillY();
            }
            if (hasConquest) {
                LabeledIconRow conquestRewardCell = new LabeledIconRow(this, conquestBonusIcon ? "BaseScreen/war_update/icon_conquest_bonus"
                        : "BaseScreen/war_update/icon_conquest", conquestCount, false);
                // The progress row reads like "3 / 10". The blank third row keeps the war panel at
                // three rows like the other panels.
                LabeledIconRow conquestRewardBar = new LabeledIconRow(this, null, conquestProgress + " / " + conquestGoal);
                LabeledIconRow bottomPad = new LabeledIconRow(this, (String) null, " ");
                conquestPanel = new RowListPanel(this, Localizer.getGenericText("WAR"), conquestRewardCell, conquestRewardBar, bottomPad);
                panelTable.add(conquestPanel).width(conquestWidth).expandY().fillY();
            }
        }
        if (!lootMap.isEmpty()) {
            panelTable.add(lootPanel).expandY().fillY();
        }

        bottomTable.add(panelTable);
        // The Get VIP button goes on its own row only when VIP rewards exist, the raid is not a
        // bonus raid, and the mode is not special.
        if (rewardsGranted && !isBonusRaid && !isSpecialMode()) {
            bottomTable.row();
            bottomTable.add(getVipButton).expandX().width(panelWidth).height(UIHelper.scaleForDensity(25));
        }

        // getColor returns the table's own Color object, so setting alpha here makes the whole
        // lower half start invisible until playRewardsAnimation tweens it toward 1.
        Color color = bottomTable.getColor();
        color.a = 0.0f;

        int diamondAmount = 0;

        // RANK always offers DIAMONDS_PER_RANK. MASTER offers DIAMONDS_PER_MASTER_RANK only when
        // rank rankLevel - 1 has not been cleared; playRankAnimation shows that this is the next
        // rank for MASTER. Other tiers get 0, which hides the diamond icon and amount.
        if (rankType == RankTier.RANK) {
            diamondAmount = GameConstants.getIntValue(GameConstant.DIAMONDS_PER_RANK);
        }
        if (rankType == RankTier.MASTER && !game.getPlayerState().hasClearedRank(rankLevel - 1)) {
            diamondAmount = GameConstants.getIntValue(GameConstant.DIAMONDS_PER_MASTER_RANK);
        }

        StyledLabel diamondLabel = new StyledLabel(UIHelper.formatSignedNumber(diamondAmount), new TextStyle("BD_Hero_Combined", 20,
                skin.getColor(UIHelper.currencyColorName(ResourceType.DIAMONDS)), TextEffect.SHADOW));
        Image diamondImage = new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)));
        Table diamondTable = new Table();
        diamondTable.add(newRankLabel);
        // The negative right pads take the icon's and amount's widths back out of the row. The
        // measured width stays about that of the NEW RANK heading, so the heading stays centred
        // while the diamonds extend to its right.
        diamondTable.add(diamondImage).size(diamondLabel.getPrefHeight()).padLeft(UIHelper.scaleForDensity(5))
                .padRight(-diamondLabel.getPrefHeight());
        diamondTable.add(diamondLabel).padRight(-diamondLabel.getPrefHeight() - diamondLabel.getPrefWidth() - UIHelper.scaleForDensity(20));
        diamondImage.setVisible(diamondAmount > 0);
        diamondLabel.setVisible(diamondAmount > 0);

        rankPanel = new Table();
        // Padded down by the badge size plus 10 so the heading appears below the badge. It starts
        // transparent until the rank-up zoom brings it in.
        rankPanel.add(diamondTable).padTop(avatarSize + UIHelper.scaleForDensity(10));
        rankPanel.setTransform(true);
        rankPanel.setOrigin(Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() / 2);
        Color transientColor = rankPanel.getColor();
        transientColor.a = 0;

        // Fills the stack so the badges added during playRankAnimation can be placed freely at the
        // old badge's coordinates.
        rankAnimLayer = new Table();
        rankAnimLayer.setFillParent(true);
        // Later stack children draw over earlier ones: the badge column, then the animation layer,
        // then the heading and ribbon, with the rank-up panel on top.
        Stack panelStack = new Stack();
        panelStack.add(mainColumn);
        panelStack.add(rankAnimLayer);
        panelStack.add(outcomeTable);
        panelStack.add(rankPanel);
        animatedPanel = new Table();
        animatedPanel.add(panelStack).padBottom(UIHelper.scaleForDensity(10)).expand().fill();
        animatedPanel.setTransform(true);
        animatedPanel.setOrigin(Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() / 2);

        emptyHolder = new Table();

        Image tempGlowInner = new Image(skin.getDrawable("BaseScreen/heroes/white_starburst"));
        tempGlowInner.setScaling(Scaling.fit);
        tempGlowInner.setColor(skin.getColor("yellow"));
        // The inner burst is yellow at 30% alpha. The outer one keeps the drawable's colour at 10%
        // alpha and sits at twice the scale.
        tempGlowInner.getColor().a = 0.3f;
        glowInner = new Table();
        glowInner.add(tempGlowInner).expand();
        glowInner.setTransform(true);
        glowInner.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);

        Image tempGlowOuter = new Image(skin.getDrawable("BaseScreen/heroes/white_starburst"));
        tempGlowOuter.setScaling(Scaling.fit);
        tempGlowOuter.getColor().a = 0.1f;
        glowOuter = new Table();
        glowOuter.add(tempGlowOuter).expand();
        glowOuter.setTransform(true);
        glowOuter.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        glowOuter.setScale(2.0F);
        // On a win both bursts grow from scale 0, to 1 in 0.2 s and to 2 in 0.4 s. They then
        // advance by 360 relative over 40 s and 80 s, repeating forever (-1) with no delay. On a
        // loss they are hidden.
        if (victory) {
            // animate glow for win
            glowInner.setScale(0f);
            Tween.to(glowInner, 2, 0.2f).target(1f).start(updater);
            glowOuter.setScale(0f);
            Tween.to(glowOuter, 2, 0.4f).target(2f).start(updater);
            Tween.to(glowInner, 1, 40.0f).targetRelative(360f).ease(Linear.INOUT)
                    .repeat(-1, 0.0f).start(updater);
            Tween.to(glowOuter, 1, 80.0f).targetRelative(360f).ease(Linear.INOUT)
                    .repeat(-1, 0.0f).start(updater);
        } else {
            glowInner.setVisible(false);
            glowOuter.setVisible(false);
        }

        Table tableBg = new Table();
        tableBg.add(animatedPanel);
        tableBg.row();
        tableBg.add(bottomTable).padBottom(UIHelper.scaleForDensity(20));
        // Empty expanding cells on both sides centre the content column horizontally.
        contentHolder = new Table();
        contentHolder.add().expand();
        contentHolder.add(tableBg).expandY();
        contentHolder.add().expand();
        // Large screens enlarge the content by 1.3 about the screen centre.
        if (UIHelper.isLargeScreen()) {
            contentHolder.setTransform(true);
            contentHolder.setOrigin(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f);
            contentHolder.setScale(1.3f);
        }

        // The glows sit at the back, then the continue button, then the content on top.
        layerStack.add(glowOuter);
        layerStack.add(glowInner);
        layerStack.add(continueHolder);
        layerStack.add(contentHolder);

        this.add(layerStack).expand().fill();
    }

    /**
     * Maps a unit kind to the tutorial character used for the hero bubble. OGRE picks CRANK or
     * TINY with even odds on each call, and any kind not listed falls back to CAPTAIN.
     */
    private TutorialCharacter heroToUnitType(UnitKind type) {
        TutorialCharacter convertedType = null;

        switch (type) {
            case CAPTAIN:
                convertedType = TutorialCharacter.CAPTAIN;
                break;
            case STITCHES:
                convertedType = TutorialCharacter.STITCHES;
                break;
            case SCARLET:
                convertedType = TutorialCharacter.SCARLET;
                break;
            case ORC:
                convertedType = TutorialCharacter.ORC;
                break;
            case DRUID:
                convertedType = TutorialCharacter.DRUID;
                break;
            case ENGINEER:
                convertedType = TutorialCharacter.ENGINEER;
                break;
            case GOBLIN:
                convertedType = TutorialCharacter.GOBLIN;
                break;
            case OGRE:
                float pickTiny = new Random().nextFloat();
                if (pickTiny < 0.5f) {
                    convertedType = TutorialCharacter.CRANK;
                } else
                    convertedType = TutorialCharacter.TINY;
                break;
            case AURORA:
                convertedType = TutorialCharacter.AURORA;
                break;
            case ROOK:
                convertedType = TutorialCharacter.ROOK;
                break;
            default:
                convertedType = TutorialCharacter.CAPTAIN;
        }
        return convertedType;
    }

    /**
     * Stores the crown result and derives victory through hasCrowns, so any crownsWon above 0
     * counts as a win unless an override of hasCrowns says otherwise. Like every setter here, it
     * returns this for chaining and must run before show().
     */
    public RaidOutcomeScreen setCrownResult(int crownsWon, boolean hasFirstCrown, boolean hasSecondCrown, boolean hasThirdCrown) {
        this.crownsWon = crownsWon;
        this.hasFirstCrown = hasFirstCrown;
        this.hasSecondCrown = hasSecondCrown;
        this.hasThirdCrown = hasThirdCrown;
        victory = hasCrowns(crownsWon);
        return this;
    }

    protected boolean hasCrowns(int crowns) {
        return crowns > 0;
    }

    public RaidOutcomeScreen setRewardMultiplier(int multiplier) {
        rewardMultiplier = multiplier;
        return this;
    }

    /**
     * Level and points feed the badge, the bar and the rank-up check in playRankAnimation.
     */
    public RaidOutcomeScreen setRank(RankTier rankType, int level, int points) {
        this.rankType = rankType;
        this.rankLevel = level;
        this.rankPoints = points;
        return this;
    }

    /**
     * The first amount fills the normal reward row and the second the VIP row. A non-zero VIP
     * amount of any resource brings in the VIP panel.
     */
    public RaidOutcomeScreen setGoldRewards(int goldAmount, int vipGoldAmount) {
        this.goldAmount = goldAmount;
        this.vipGoldAmount = vipGoldAmount;
        return this;
    }

    public RaidOutcomeScreen setStoneRewards(int stoneAmount, int vipStoneAmount) {
        this.stoneAmount = stoneAmount;
        this.vipStoneAmount = vipStoneAmount;
        return this;
    }

    public RaidOutcomeScreen setRankDelta(int rankDelta) {
        this.rankDelta = rankDelta;
        return this;
    }

    public RaidOutcomeScreen setTitaniteRewards(int titaniteAmount, int vipTitaniteAmount) {
        this.titaniteAmount = titaniteAmount;
        this.vipTitaniteAmount = vipTitaniteAmount;
        return this;
    }

    public RaidOutcomeScreen setBonusRaid(boolean bonus) {
        this.isBonusRaid = bonus;
        return this;
    }

    public RaidOutcomeScreen setSuppressAnimation(boolean suppress) {
        this.suppressAnimation = suppress;
        return this;
    }

    /**
     * Calling this at all marks the raid as a conquest. That changes the continue text, drops the
     * raid bonus badge, adds the war panel and lets hide() open the war map.
     */
    public RaidOutcomeScreen setConquest(int conquestCount, int conquestProgress, int conquestGoal, boolean bonusIcon) {
        hasConquest = true;
        this.conquestCount = conquestCount;
        this.conquestProgress = conquestProgress;
        this.conquestGoal = conquestGoal;
        this.conquestBonusIcon = bonusIcon;
        return this;
    }

    /**
     * Keeps the given map itself. A null map would fail when currentSkin iterates it.
     */
    public RaidOutcomeScreen setLootRewards(Map<ResourceType, Integer> lootMap) {
        this.lootMap = lootMap;
        return this;
    }

    /**
     * Order matters here. currentSkin builds the widgets, validate lays them out so later
     * animations can read real positions, and then notifyShown runs.
     */
    @Override
    public RaidOutcomeScreen show() {

        super.show();
        currentSkin();
        // be sure to re-measure all labels and sizes for skin
        validate();
        notifyShown();

        game.getSoundPlayer().stopMusic();
        if (victory) {
            game.getSoundPlayer().playSound(SoundEffect.RAID_VICTORY);
            // A hero is picked only when the list holds one or forceCaptain is set. forceCaptain
            // skips the random pick, so an empty list never reaches nextInt(0).
            if (heroes.size() > 0 || forceCaptain) {
                UnitKind hero = UnitKind.CAPTAIN;
                if (!forceCaptain) {
                    int pick = new Random().nextInt(heroes.size());
                    hero = heroes.get(pick);
                }

                // The hero bubble is shown only when the city screen shows no tutorial bubble.
                if (game.getCityScreen().getTutorialOverlay() == null) {
                    TutorialCharacter type = heroToUnitType(hero);
                    captainActor = new HeroInfoBubble(skin, type, TutorialSide.LEFT_NARROW, Localizer.getHeroFlavor(type));
                    game.getStage().addActor(captainActor);
                    captainActor.setAlpha(0.6f);
                }
            }
        } else {
            game.getSoundPlayer().playSound(SoundEffect.RAID_DEFEAT);
        }

        // The window starts transparent and is tweened toward 1 over 0.3 s.
        getColor().a = 0.0f;
        Tween.to(this, 3, 0.3f).target(1.0f).start(updater);

        // Build the battle report animation steps
        Runnable panelStepA = new RewardPanelTaskA(this);
        Runnable panelStepB = new RewardPanelTaskB(this);
        Runnable panelStepC = new RewardPanelTaskC(this);
        Runnable narratorPanel = new ScreenRefresher(this);
        Runnable panelLoot = new RewardPanelTask(this);

        // Queue order is panelStepA only on victory, then B, loot and C, then the narrator unless
        // HIDE_BATTLE_NARRATOR is set. A defeat with the narrator hidden leaves three steps.
        if (victory) {
            animationQueue.add(panelStepA);
        }
        animationQueue.add(panelStepB);
        animationQueue.add(panelLoot);
        animationQueue.add(panelStepC);

        if (!TutorialManager.isFlagActive(game.getPlayerState(), TutorialFlag.HIDE_BATTLE_NARRATOR)) {
            animationQueue.add(narratorPanel);
        }

        // The first step comes 0.15 s after showing, through the shared callback.
        Tween.call(tweenCallback).delay(0.15f).start(updater);

        return this;
    }

    /**
     * Takes and runs the head of the queue, and an empty queue ends the chain quietly. The step is
     * removed before it runs, so a step that schedules the next call cannot run itself again.
     */
    final void runNextAnimation() {
        if (animationQueue.size() == 0) {
            return;
        }
        // get first item of animation list
        Runnable nextRunnable = animationQueue.get(0);

        // remove it
        animationQueue.remove(nextRunnable);

        // run it
        nextRunnable.run();
    }

    /**
     * Schedules RewardPanelStepB after exactly as long as the star row reports its animations
     * take.
     */
    final void playStarsAnimation() {
        float animLength = starRating.playStarAnimations();
        Tween.call(new RewardPanelStepB(this)).delay(animLength).start(updater);
    }

    /**
     * Jitters contentHolder through a sequence of 0.05 s tweens whose size falls by a fifth each
     * step, stopping once it is no more than half a density unit. A final tween returns it to the
     * x and y read from this window. Running tweens on contentHolder are killed first so two
     * shakes do not fight.
     */
    void shakeScreen(float shakeAmount) {

        updater.killTarget(contentHolder);
        Timeline group = Timeline.createSequence();

        float currentX = this.getX();
        float currentY = this.getY();
        // yes it is supposed to go negative
        int turn = 0;
        while (shakeAmount > UIHelper.scaleForDensity(0.5f)) {
            float nextX = turn == 1 ? shakeAmount * -1 : shakeAmount;
            float nextY = turn == 2 ? shakeAmount * -1 : shakeAmount;
            if (turn == 3) {
                nextX *= -1;
                nextY *= -1;
            }
            group.push(Tween.to(contentHolder, 8, 0.05f).target(nextX, nextY)
                    .ease(Linear.INOUT));
            shakeAmount *= 0.8f;
            turn++;
            if (turn == 4) {
                turn = 0;
            }
        }
        group.push(Tween.to(contentHolder, 8, 0.05f).target(currentX, currentY)
                .ease(Linear.INOUT));
        group.start(updater);
    }

    // Fades in the reward panel and counts up the rewards
    final void playRewardsAnimation() {
        Tween.to(bottomTable, 3, 0.3f).target(1.0f).start(updater);
        goldRewardCell.setLevel(goldAmount);
        stoneRewardCell.setLevel(stoneAmount);
        titaniteRewardCell.setLevel(titaniteAmount);
        game.getSoundPlayer().playSound(SoundEffect.REWARD_REVEAL);

        // A bonus raid runs RewardPanelGrant at 1.5 s and RewardPanelStepC at 2 s. Otherwise
        // RewardPanelStepD follows at 0.5 s.
        if (isBonusRaid) {
            Tween.call(new RewardPanelGrant(this)).delay(1.5f).start(updater);
            Tween.call(new RewardPanelStepC(this)).delay(2.0f).start(updater);
        } else {
            Tween.call(new RewardPanelStepD(this)).delay(0.5f).start(updater);
        }
    }

    // Animates the rank bar and, on a rank change, swaps in the new rank badge
    protected void playRankAnimation() {
        // Only RANK and MASTER with a non-zero delta animate. Every branch ends by scheduling the
        // shared callback: after 2.5 s for a badge swap, 0.25 s for a plain bar change, and at
        // once otherwise.
        if ((rankType == RankTier.RANK || rankType == RankTier.MASTER) && rankDelta != 0) {
            // A rank up happens when the new total reaches the level threshold. With 80 points, a
            // delta of 30 and a threshold of 100, 110 ≥ 100 holds and rankUpAmount is 10, which
            // RewardPanelCountUp receives.
            boolean rankUp = rankPoints + rankDelta >= UserRankingHelper.getBpLevel(rankType, rankLevel);
            int rankUpAmount = rankPoints + rankDelta - UserRankingHelper.getBpLevel(rankType, rankLevel);
            boolean maxRank = rankLevel >= 49;
            // Checked in order: MASTER level 1 promotes to a GRANDMASTER badge, then level 49 or
            // more shows MASTER 25. After that, MASTER levels count down by one and RANK levels
            // count up by one.
            boolean grandmasterRank = rankType == RankTier.MASTER && rankLevel == 1;

            rankBar.addAction(ActionFactory.createLinearAction(rankPoints + rankDelta, 0.5f));
            // A drop below zero points counts only where isMasterRankLow holds for the tier and
            // level. It then shows MASTER at rankLevel + 1.
            boolean rankDown = rankPoints + rankDelta < 0 && UserRankingHelper.isMasterRankLow(rankType, rankLevel);
            if (rankUp) {
                // Add the new rank image layer
                RankBadge newBadge;
                if (grandmasterRank) {
                    newBadge = new RankBadge(skin, RankTier.GRANDMASTER, -1, 0, 32);
                } else if (maxRank) {
                    newBadge = new RankBadge(skin, RankTier.MASTER, 25, 0, 32);
                } else if (rankType == RankTier.MASTER) {
                    newBadge = new RankBadge(skin, rankType, rankLevel - 1, 0, 32);
                } else {
                    newBadge = new RankBadge(skin, rankType, rankLevel + 1, 0, 32);
                }
                newBadge.getRankImage().setScaling(Scaling.fillY);
                // rankPanel starts at triple scale. After 0.75 s two parallel 0.2 s tweens take it
                // toward 1.0, and the sequence then runs RewardPanelScroll.
                rankPanel.setScale(3f);
                // Start zoom
                Timeline anim = Timeline.createParallel();
                anim.push(Tween.to(rankPanel, 2, 0.2f).delay(0.75f).target(1.0f));
                anim.push(Tween.to(rankPanel, 3, 0.2f).delay(0.75f).target(1.0f));
                Timeline stepG = Timeline.createSequence();
                stepG.push(anim);
                stepG.push(Tween.call(new RewardPanelScroll(this)));
                stepG.start(updater);

                rankAnimLayer.addActor(newBadge);
                newBadge.getColor().a = 0.0F;
                // Placed exactly over the old badge, which depends on show() having validated the
                // layout.
                newBadge.setBounds(rankBadge.getX(), rankBadge.getY(), avatarSize, avatarSize);

                newBadge.setTransform(true);
                newBadge.setOrigin(newBadge.getWidth() / 2.0f, newBadge.getHeight() / 2.0f);
                rankBadge.setTransform(true);
                rankBadge.setOrigin(rankBadge.getWidth() / 2.0f, rankBadge.getHeight() / 2.0f);
                // The old badge waits 0.5 s, then slides 50 units left while fading and halving in
                // size. The new one jumps 50 units right, hidden and at half scale, and waits 0.5
                // s. It then slides back into place while fading in to full size, and finally runs
                // RewardPanelCountUp.
                rankBadge.addAction(Actions.sequence(Actions.delay(0.5f),
                        Actions.parallel(Actions.moveBy(UIHelper.scaleForDensity(-50.0f), 0, 0.5f), Actions.fadeOut(0.75f), Actions.scaleTo(
                                0.5f, 0.5f, 0.5f))));
                newBadge.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(UIHelper.scaleForDensity(50.0f), 0), Actions.fadeOut(0.0f),
                        Actions.scaleTo(0.5f, 0.5f, 0.0f)), Actions.delay(0.5f), Actions.parallel(Actions.moveBy(UIHelper.scaleForDensity(-50.0f),
                        0, 0.5f), Actions.fadeIn(0.75f), Actions.scaleTo(1.0f, 1.0f, 0.5f)),
                        Actions.run(new RewardPanelCountUp(this, grandmasterRank, rankUpAmount))));
                Tween.call(tweenCallback).delay(2.5f).start(updater);
                // RewardPanelOpenStore is scheduled 1 s in, while the swap is still playing.
                Tween.call(new RewardPanelOpenStore(this)).delay(1f).start(updater);
            } else if (rankDown) {
                RankBadge newBadge = new RankBadge(skin, RankTier.MASTER, rankLevel + 1, 0, 32);
                newBadge.getRankImage().setScaling(Scaling.fillY);
                rankAnimLayer.addActor(newBadge);
                newBadge.getColor().a = 0.0F;
                newBadge.setBounds(rankBadge.getX(), rankBadge.getY(), avatarSize, avatarSize);

                newBadge.setTransform(true);
                newBadge.setOrigin(newBadge.getWidth() / 2.0f, newBadge.getHeight() / 2.0f);

                rankBadge.setTransform(true);
                rankBadge.setOrigin(rankBadge.getWidth() / 2.0f, rankBadge.getHeight() / 2.0f);

                // Mirrors the rank-up swap in the other direction: the old badge leaves to the
                // right and the new one comes in from the left, ending with RewardPanelRefresh.
                rankBadge.addAction(Actions.sequence(Actions.delay(0.5f),
                        Actions.parallel(Actions.moveBy(UIHelper.scaleForDensity(50.0f), 0, 0.5f), Actions.fadeOut(0.75f), Actions.scaleTo(0.5f,
                                0.5f, 0.5f))));
                newBadge.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(UIHelper.scaleForDensity(-50.0f), 0), Actions.fadeOut(0.0f),
                        Actions.scaleTo(0.5f, 0.5f, 0.0f)), Actions.delay(0.5f), Actions.parallel(Actions.moveBy(UIHelper.scaleForDensity(50.0f),
                        0, 0.5f), Actions.fadeIn(0.75f), Actions.scaleTo(1.0f, 1.0f, 0.5f)), Actions.run(new RewardPanelRefresh(this))));
                Tween.call(tweenCallback).delay(2.5f).start(updater);
            } else {
                Tween.call(tweenCallback).delay(0.25f).start(updater);
            }
        } else {
            Tween.call(tweenCallback).delay(0.0f).start(updater);
        }
    }

    /**
     * With a hero bubble, the bubble is shown. Without one, the shared callback is invoked
     * directly with event type 0 and no source, so the chain goes on.
     */
    final void finishAnimations() {
        if (captainActor != null) {
            captainActor.show();
        } else {
            tweenCallback.onEvent(0, null);
        }
    }

    /**
     * Unless forceCaptain is set, clears the current screen's actors and, with returnToMap, goes
     * back to the city. It reuses the game's own city screen when only one screen is open, and
     * otherwise pushes a new PLAINS city screen with the extra true flag.
     */
    @Override
    protected void onHide() {
        remove();
        if (!this.forceCaptain) {
            game.getScreens().getCurrentScreen().clearActors();
            if (returnToMap) {
                if (!game.getScreens().hasMultipleScreens()) {
                    game.getScreens().pushScreen(game.getCityScreen());
                } else {
                    game.getScreens().pushScreen(new CityScreen(ZoneType.PLAINS, false), true);
                }
            }
        }
    }

    /** Takes the hero bubble away, leaving the window itself up. */
    final void dismiss() {
        // Clearing the field after dismissing keeps later remove() and act() calls from touching
        // the bubble again.
        if (captainActor != null) {
            captainActor.dismiss();
            captainActor = null;
        }
    }

    /**
     * The bubble lives on the stage, not in this window, so it has to be removed here too.
     */
    @Override
    public boolean remove() {
        if (this.captainActor != null) {
            captainActor.remove();
        }
        return super.remove();
    }

    @Override
    protected boolean hidesSceneChildren() {
        return true;
    }

    /**
     * Runs every frame and drops the bubble once the current screen holds more than one actor. It
     * also finishes a pending resync and removes the window when the current screen is not a
     * BaseAttackScreen.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (game.getScreens().getCurrentScreen() != null && game.getScreens().getCurrentScreen().getActors().size() > 1) {
            if (captainActor != null) {
                captainActor.remove();
                captainActor = null;
            }
        }
        // Once the game reports not connected, hide() is called again and takes its other branch.
        // If the game stays connected for 30 s (30,000 ms), the bubble is removed and the
        // connection-lost error dialog with its reload button is shown.
        if (resyncPending) {
            if (!game.isConnected()) {
                resyncPending = false;
                hide();
            } else if ((System.currentTimeMillis() - resyncStartMillis) >= TimeUnit.SECONDS.toMillis(30)) {
                resyncPending = false;
                if (captainActor != null) {
                    captainActor.remove();
                }

                game.showErrorDialog(Localizer.getGenericText("CONNECTION_LOST"), Localizer.getGenericText("ATTACK_CONNECTION_LOST"),
                        "attackResyncFailed", Localizer.getGenericText("RELOAD"), null);
            }
        }
        if (!(game.getScreens().getCurrentScreen() instanceof BaseAttackScreen)) {
            this.remove();
        }
    }

    /**
     * Overridable heading texts that currentSkin reads when building the labels.
     */
    protected String getVictoryText() {
        return Localizer.getGenericText("VICTORY");
    }

    protected String getDefeatText() {
        return Localizer.getGenericText("DEFEAT");
    }

    /**
     * While the connection holds messages back for a reconnection (the attack's report among them),
     * hiding waits and act() finishes it once they are sent. Then a conquest with a war ID opens the
     * war map once, guarded by loadingRequested, and anything else hides normally.
     */
    @Override
    public void hide() {
        // While connected, the label switches to LOADING, the button is disabled and the wait for
        // act() starts. For the war map path, the war result id, the player's kingdom id and
        // victory are passed to WarMapScreen.
        if (game.isConnected()) {
            if (this.continueLabel != null) {
                this.continueLabel.setText(Localizer.getGenericText("LOADING"));
            }
            continueButton.setDisabled(true);
            resyncPending = true;
            resyncStartMillis = System.currentTimeMillis();
        } else {
            if (this.hasConquest && game.getWarResult().info.id > 0) {
                if (!this.loadingRequested) {
                    this.loadingRequested = true;
                    if (this.continueLabel != null) {
                        this.continueLabel.setText(Localizer.getGenericText("LOADING"));
                    }
                    continueButton.setDisabled(true);
                    game.getScreens().pushScreen(new WarMapScreen(game.getWarResult().info.id, game.getPlayerData().getKingdomId(), victory));
                }
            } else {
                super.hide();
            }
        }
    }

    /**
     * Hook that returns false here. Returning true drops the reward, VIP and war panels and the
     * Get VIP button, leaving only loot in the lower half.
     */
    protected boolean isSpecialMode() {
        return false;
    }

    public boolean isConquest() {
        return this.hasConquest;
    }

    /**
     * Relies on getVipButton from currentSkin, so it must not run before show(). The button is
     * hidden while RAID_OUTCOME_WINDOW_HIDE_GET_VIP is active.
     */
    @Override
    protected void refreshTutorialHighlights() {
        super.refreshTutorialHighlights();
        getVipButton.setVisible(!TutorialManager.isFlagActive(game.getPlayerState(), TutorialFlag.RAID_OUTCOME_WINDOW_HIDE_GET_VIP));
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
