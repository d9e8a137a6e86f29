/*
 * Builds a radio-mode button for one research type, stacking the type's artwork under a timer
 * panel and a gold-cost panel, with a small corner icon shown only when ResearchLogic allows
 * research and this type is not already pending. The constructor reads the level and pending item
 * once from the world data. Below max level, a met building requirement shows the running timer if
 * this type is pending, otherwise the cost. ResearchButtonListener reports toggles to the
 * callback, and act recolors the cost against the player's current gold.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.ServerTime.toLocalTime;
import static com.prirevik.titanempires.util.UIHelper.currencyIconPath;
import static com.prirevik.titanempires.util.UIHelper.formatNumber;
import static com.prirevik.titanempires.util.UIHelper.researchIconPath;
import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

public class ResearchButton extends FramedButton {
    protected UnitType researchType;
    protected BattleState player;
    protected int researchLevel;
    protected ResearchSelectedCallback listener;
    protected ResearchTimerBar timerBar;
    protected Stack content;
    protected ActorWrapper icon;
    protected int cost;
    protected Label costLabel;
    protected DependencySkin skin;
    private Color unaffordableColor;
    private Color affordableColor;
    private Table costPanel;
    private Table timerPanel;

    public UnitType getResearchType() {
      return this.researchType;
    }

    public ResearchButton(final DependencySkin skin, final UnitType researchType, final BattleState player, final ResearchSelectedCallback listener) {
        super(skin.getDrawable("BaseScreen/buttons/button_orange"));
        setRadioMode(true);
        this.unaffordableColor = skin.getColor("red");
        this.affordableColor = skin.getColor("white");
        PlayerData world = app.getWorld();

        this.skin = skin;

        this.researchType = researchType;
        this.player = player;
        this.researchLevel = world.getItemCount(researchType);
        this.listener = listener;
        this.timerBar = new ResearchTimerBar(skin);
        this.content = new Stack();
        // True once the owned count reaches the max level from ResearchStats; such a button never
        // gets the timer or cost panel, since both are only added to the stack below max.
        boolean at_max = (ResearchStats.getMaxLevel(researchType) <= world.getItemCount(researchType));

        this.icon = new ResearchIcon(this, skin.getDrawable("BaseScreen/region_base_new/icon_research"));
        // The maximum of 20 is larger than the 15 that ResearchIcon reports as its preferred size.
        this.icon.setMaxSize(scaleForDensity(20), scaleForDensity(20));
        this.icon.attachTo(this);

        // The default state of the icon is based on whether or not the item
        // is eligible for research
        this.icon.setVisible(ResearchLogic.canResearch(world, researchType)
            && (world.getPendingItemType() != researchType));

        // Inserted at index 0 so the artwork sits beneath the timer and cost panels added later,
        // because a Stack draws its children in order.
        this.content.addActorAt(0, new DrawableWidget(skin.getDrawable(researchIconPath(researchType))));

        this.addListener(new ResearchButtonListener(this));

        Table contentTable = new Table();
        contentTable.setBackground(skin.getDrawable("BaseScreen/research/cost_bg"));
        // Prices the next level, e.g. level 3 owned gives the level-4 cost; at max it prices the
        // current level instead.
        cost = ResearchStats.getCost(researchType, researchLevel + (at_max ? 0 : 1));
        this.costLabel = new StyledLabel(formatNumber(cost), new TextStyle("BD_Hero_Combined", 12, affordableColor, TextEffect.SHADOW));
        contentTable.add(new Image(skin.getDrawable(currencyIconPath(ResourceType.GOLD)))).size(this.costLabel.getPrefHeight());
        contentTable.add(this.costLabel);

        costPanel = new Table();
        costPanel.add(contentTable).expand().fillX().bottom();

        timerPanel = new Table();
        timerPanel.add(timerBar).expand().fillX().bottom().padLeft(scaleForDensity(1)).padRight(scaleForDensity(1)).padBottom(scaleForDensity(3));
        // The timer is configured even when another type is pending, but its panel stays hidden
        // unless the requirement check below finds this type pending.
        timerBar.setTimer(ResearchStats.getTime(researchType, researchLevel + (at_max ? 0 : 1)), toLocalTime(world.getPendingItemTime()));
        timerPanel.setVisible(false);

        // Both panels start hidden so that an unmet requirement leaves neither one showing.
        costPanel.setVisible(false);
        if (!at_max) {
            content.add(timerPanel);
            content.add(costPanel);
        }

        // Checks the building requirement for level 1 of this type, not for the next level.
        boolean tcMet = ResearchLogic.getResearchBuildingLevel(player) >= ResearchStats.getTcLevel(researchType, 1);
        if (tcMet) {
            if (world.getPendingItemType() == researchType) {
                // show the timer
                timerPanel.setVisible(true);
            } else {
                // show the cost icon
                costPanel.setVisible(true);
            }
        } else {
            // The highlight is the only visible change when the requirement is unmet.
            this.setHighlighted(true);
        }

        this.getContentTable().add(content).expand().fill();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        PlayerData world = ((GameApplication)Gdx.app.getApplicationListener()).getWorld();

        // Runs every frame so the color follows gold as it changes; a cost exactly equal to the
        // gold counts as affordable.
        if (cost > world.getGold()) {
            costLabel.getStyle().fontColor = unaffordableColor;
        }
        else {
            costLabel.getStyle().fontColor = affordableColor;
        }
    }
}
