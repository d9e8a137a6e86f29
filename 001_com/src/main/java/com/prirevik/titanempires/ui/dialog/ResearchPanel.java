/*
 * Holds the widgets of a research panel and shows exactly one action button at a time through an
 * ActorHolder. The constructor creates each candidate button once and wires five of them to one
 * ResearchClickListener. updateResearch stores the research type and city that the listener later
 * forwards, then places the fitting button in the holder. That choice depends on the player's
 * level in the type, any pending research, the research building's level and whether that building
 * is upgrading. Before a button is placed, its cost, timer or text is updated.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;

public class ResearchPanel extends Table {
    protected Label descLabel;
    /**
     * The slot holding the single action button currently shown; it is constructed with null.
     */
    protected ActorHolder buttonHolder;
    protected GameApplication app;
    /**
     * Set by updateResearch and read by ResearchClickListener when it forwards an action.
     */
    protected UnitType researchType;
    protected BattleState city;
    protected DependencySkin stage;
    protected TextLabelButton maxLevelButton;
    protected TextLabelButton needLevelButton;
    protected Label subtitleLabel;
    /**
     * May be null, in which case ResearchClickListener ignores every click.
     */
    protected ResearchActionCallback callback;
    protected ResourceCostButton finishButton;
    protected ResourceCostButton startButton;
    protected TextLabelButton inProgressButton;
    protected Label titleLabel;
    protected TextLabelButton upgradeInProgressButton;
    /**
     * Cached skin colors for the start button's cost text: red when the cost is more than the
     * player's gold, white otherwise.
     */
    private Color redColor;
    private Color whiteColor;

    public ResearchPanel(DependencySkin stage, ResearchActionCallback callback) {
        this.stage = stage;
        this.callback = callback;
        // The running ApplicationListener is cast to GameApplication, so any other listener type
        // makes this throw a ClassCastException.
        app = (GameApplication) Gdx.app.getApplicationListener();
        this.titleLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 20, stage.getColor("dark_brown"), TextEffect.NORMAL));
        this.subtitleLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 14, stage.getColor("light_brown"), TextEffect.NORMAL));
        this.descLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, stage.getColor("dark_brown"), TextEffect.NORMAL));
        this.descLabel.setWrap(true);
        // 8 is libGDX's Align.left, applied here to both the label and its wrapped lines.
        this.descLabel.setAlignment(8, 8);
        TextStyle buttonTextStyle = new TextStyle("SoupOfJustice", 16, stage.getColor("white"), TextEffect.SHADOW);
        // The start button's amount and timer are set in updateResearch, and the finish button's
        // price comes from the ResearchSpeedupCost attached there.
        this.startButton = new ResourceCostButton(stage, Localizer.getGenericText("START_RESEARCH"), ResourceType.GOLD, 1, 20);
        this.finishButton = new ResourceCostButton(stage, Localizer.getGenericText("FINISH_NOW"), ResourceType.ESSENCE, 1, 20);
        this.needLevelButton = new TextLabelButton(stage.getDrawable("BaseScreen/buttons/button_gray"), "", buttonTextStyle, true);
        this.inProgressButton = new TextLabelButton(stage.getDrawable("BaseScreen/buttons/button_gray"), Localizer.getGenericText("RESEARCH_IN_PROGRESS"), buttonTextStyle, true);
        this.upgradeInProgressButton = new TextLabelButton(stage.getDrawable("BaseScreen/buttons/button_gray"), Localizer.getGenericText("UPGRADE_IN_PROGRESS"), buttonTextStyle, true);
        this.maxLevelButton = new TextLabelButton(stage.getDrawable("BaseScreen/buttons/button_gray"), Localizer.getGenericText("MAX_LEVEL"), buttonTextStyle, true);
        // maxLevelButton is disabled and is the only button that gets no listener, so it can only
        // display text.
        this.maxLevelButton.setDisabled(true);
        this.buttonHolder = new ActorHolder(null);
        this.redColor = stage.getColor("red");
        this.whiteColor = stage.getColor("white");
        // One listener instance serves every button and tells them apart by reference.
        ResearchClickListener clickListener = new ResearchClickListener(this);
        this.startButton.addListener(clickListener);
        this.finishButton.addListener(clickListener);
        this.needLevelButton.addListener(clickListener);
        this.inProgressButton.addListener(clickListener);
        this.upgradeInProgressButton.addListener(clickListener);
    }

    // Shows the one action button that fits the current research state.
    public void updateResearch(UnitType extraKind, BattleState battleState, PlayerData playerData) {
        this.researchType = extraKind;
        this.city = battleState;
        int level = 1;
        // The type counts as unlocked once the research building reaches the level that level 1 of
        // this type requires.
        boolean hasUnlockedResearchType = ResearchLogic.getResearchBuildingLevel(battleState) >= ResearchStats.getTcLevel(extraKind, 1);
        if (hasUnlockedResearchType) {
            // Until the type is unlocked, currentLevel stays at 1 instead of taking the player's
            // count.
            level = playerData.getItemCount(extraKind);
        }
        int currentLevel = level;
        int maxLevel = ResearchStats.getMaxLevel(extraKind);
        UnitType activeResearch = playerData.getPendingItemType();
        // Looks up the building level needed for the next research level, capped at maxLevel. With
        // 3 of 5 levels done it checks level 4; with 5 of 5 it checks level 5 again instead of a
        // level 6.
        int tcLevel = ResearchStats.getTcLevel(extraKind, Math.min(maxLevel, playerData.getItemCount(extraKind) + 1));
        boolean tcLevelSufficient = tcLevel <= ResearchLogic.getResearchBuildingLevel(battleState);
        // With no pending research, whether null or NONE, the checks run in this priority order:
        // maxed out, building upgrading, type still locked, next level allowed by the building,
        // and otherwise a higher building is needed.
        if (activeResearch == null || activeResearch == UnitType.NONE) {
            if (maxLevel == currentLevel) {
                this.buttonHolder.setChild(this.maxLevelButton);
            } else if (ResearchLogic.isResearchUpgrading(battleState)) {
                this.buttonHolder.setChild(this.upgradeInProgressButton);
            } else if (!hasUnlockedResearchType) {
                // The locked message names the building level needed for level 1 of this type.
                this.needLevelButton.setLabelText(Localizer.formatText("RESEARCH_NEEDED_LEVEL", Integer.valueOf(ResearchStats.getTcLevel(extraKind, 1)), Localizer.getBuildingName(BuildingType.RESEARCH)));
                this.buttonHolder.setChild(this.needLevelButton);
            } else if (tcLevelSufficient) {
                // The cost and timer are for the next level. The cost text turns red only when the
                // cost is more than the player's gold: a cost of 500 with 400 gold shows red,
                // while a cost of 400 with 400 gold stays white.
                int cost2 = ResearchStats.getCost(extraKind, currentLevel + 1);
                this.startButton.setValue(cost2);
                this.startButton.setFontColor(cost2 > playerData.getGold() ? this.redColor : this.whiteColor);
                this.startButton.setTimer(ResearchStats.getTime(extraKind, currentLevel + 1));
                this.buttonHolder.setChild(this.startButton);
            } else {
                // The type is unlocked, but the next level needs a higher research building, so
                // the message names tcLevel.
                this.needLevelButton.setLabelText(Localizer.formatText("RESEARCH_NEEDED_LEVEL", Integer.valueOf(tcLevel), Localizer.getBuildingName(BuildingType.RESEARCH)));
                this.buttonHolder.setChild(this.needLevelButton);
            }
        } else if (activeResearch == extraKind) {
            // This type is the one pending, so the finish button reads its price from a
            // ResearchSpeedupCost that works the price out whenever it is asked.
            this.finishButton.setCostSource(new ResearchSpeedupCost(this, playerData, battleState));
            this.buttonHolder.setChild(this.finishButton);
        } else {
            // A different type is pending, so only the in-progress button is shown.
            this.buttonHolder.setChild(this.inProgressButton);
        }
    }
}
