/*
 * Shows a troop research entry: a portrait with level stars, health and damage or healing bars,
 * move speed and range, plus the inherited title, subtitle, description and button area. The
 * constructor lays out three columns once and keeps the changing widgets in fields. updateResearch
 * then fills them for a given research, comparing the current level with the next one against the
 * unit's maximum level. The portrait image is rebuilt on each update, while the other widgets only
 * get new values or text.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TroopLevelStars;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class UnitStatsPanel extends ResearchPanel {

	/**
	 * Star overlay drawn at the top-left over the portrait; it shows the target level clamped to
	 * the research maximum.
	 */
	private TroopLevelStars levelBadge;
	/**
	 * Emptied and refilled with the unit image on every update.
	 */
	private Table portrait;
	private Label speedLabel;
	private Label rangeLabel;

	private ResourceBarWidget healthBar;
	private ResourceBarWidget damageBar;
	/**
	 * Its text switches between the damage and healing captions depending on the unit.
	 */
	private Label damageLabel;

	public UnitStatsPanel(DependencySkin skin, ResearchActionCallback resourceIcons) {
		super(skin, resourceIcons);
		levelBadge = new TroopLevelStars(skin, 0);

		levelBadge = new TroopLevelStars(skin, 0);

		Table dude = new Table();
		dude.add(levelBadge).expand().top().left().size(UIHelper.scaleForDensity(15));

		portrait = new Table();
		Stack stack = new Stack();
		stack.add(portrait);
		stack.add(dude);

		TextStyle statNameStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL);

		Table statsTable = new Table();
		statsTable.defaults().padLeft(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(3)).padBottom(UIHelper.scaleForDensity(3));
		// A single space gives these labels a line height before any real text is set.
		// statsBarHeight below reuses that height, so the bars match one text line.
		speedLabel = new StyledLabel(" ", statNameStyle);
		rangeLabel = new StyledLabel(" ", statNameStyle);

		ColoredLabelStyle style = new ColoredLabelStyle("BD_Hero_Combined", 14, skin.getColor("white"), skin.getColor("orange"));
		healthBar = new ResourceBarWidget(skin.getDrawable("BaseScreen/research/hp_progress"), skin.getDrawable("BaseScreen/research/hp_progress_bonus"), skin.getDrawable("BaseScreen/research/hp_progress_bg"), style);
		damageBar = new ResourceBarWidget(skin.getDrawable("BaseScreen/research/hp_progress"), skin.getDrawable("BaseScreen/research/hp_progress_bonus"), skin.getDrawable("BaseScreen/research/hp_progress_bg"), style);
		damageLabel = new StyledLabel(Localizer.getGenericText("RESEARCH_STAT_DAMAGE") + ":", statNameStyle);
		damageLabel.setAlignment(Align.right);

		float statsBarWidth = UIHelper.scaleForDensity(100);
		float statsBarHeight = speedLabel.getPrefHeight();
		statsTable.add(new StyledLabel(Localizer.getGenericText("RESEARCH_STAT_HEALTH") + ":", statNameStyle)).right();
		statsTable.add(healthBar).size(statsBarWidth, statsBarHeight);
		statsTable.row();
		// The width is fixed to the preferred width of the damage caption as measured here.
		statsTable.add(damageLabel).right().width(damageLabel.getPrefWidth());
		statsTable.add(damageBar).size(statsBarWidth, statsBarHeight);
		statsTable.row();
		statsTable.add(new StyledLabel(Localizer.getGenericText("RESEARCH_STAT_SPEED") + ":", statNameStyle)).right();
		statsTable.add(speedLabel).left();
		statsTable.row();
		statsTable.add(new StyledLabel(Localizer.getGenericText("RESEARCH_STAT_RANGE") + ":", statNameStyle)).right();
		statsTable.add(rangeLabel).left();

		Table newTable = new Table();
		newTable.add(titleLabel).left().padRight(UIHelper.scaleForDensity(5));
		newTable.add(subtitleLabel).expandX().left();
		newTable.row();
		newTable.add(descLabel).fillX().expand().top().colspan(2);
		newTable.row();
		newTable.add(buttonHolder).expandX().fillX().height(UIHelper.scaleForDensity(50)).padBottom(UIHelper.scaleForDensity(5)).colspan(2);

		// Columns from the left: the portrait stack at a fixed width, the stats table, then the
		// text column, which takes the leftover space.
		add(stack).expandY().fillY().width(UIHelper.scaleForDensity(100));
		add(statsTable);
		add(newTable).expand().fill().padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(5));
	}

	@Override
	public void updateResearch(UnitType research, BattleState localBattleState, PlayerData localPlayerData) {
		super.updateResearch(research, localBattleState, localPlayerData);

		// The research counts as unlocked only when the research building level has reached the
		// value ResearchStats.getTcLevel gives for level 1 of this research.
		boolean unlocked = (ResearchLogic.getResearchBuildingLevel(localBattleState) >= ResearchStats.getTcLevel(research, 1));
		UnitKind unit = ResearchLogic.getUnitForResearch(research);

		// Locked research is previewed at level 1 for both current and target. Unlocked research
		// compares the owned level with the next one: an item count of 3 gives current 3 and
		// target 4. With a max level of 5 and a count of 5, target 6 is clamped to 5 below, so the
		// current and next values match.
		int currentLevel = unlocked ? localPlayerData.getItemCount(research) : 1;
		int targetLevel = unlocked ? currentLevel + 1 : currentLevel;
		int maxLevel = ResearchStats.getMaxLevel(research);

		int health = UnitStats.getHp(unit, currentLevel);
		int healthNext = UnitStats.getHp(unit, Math.min(targetLevel, maxLevel));
		// The bar ceiling uses the unit's own max level from UnitStats, while the next values are
		// clamped by the research max level from ResearchStats.
		int healthMax = UnitStats.getHp(unit, UnitStats.getMaxLevel(unit));
		healthBar.setValues(health, healthNext, healthMax, false);
		if (unit != UnitKind.HEALER) {
			float damage = UnitStats.getDamagePerSecond(unit, currentLevel);
			float damageNext = UnitStats.getDamagePerSecond(unit, Math.min(maxLevel, targetLevel));
			float damageMax = UnitStats.getDamagePerSecond(unit, UnitStats.getMaxLevel(unit));
			damageBar.setValues(damage, damageNext, damageMax, false);
			damageLabel.setText(Localizer.getGenericText("RESEARCH_STAT_DAMAGE") + ":");
		} else {
			// Healers have their raw per-level value shown in the same bar, under a healing
			// caption instead of damage per second.
			float damage = UnitStats.getLevelRaw(unit, currentLevel);
			float damageNext = UnitStats.getLevelRaw(unit, Math.min(maxLevel, targetLevel));
			float damageMax = UnitStats.getLevelRaw(unit, UnitStats.getMaxLevel(unit));
			damageBar.setValues(damage, damageNext, damageMax, false);
			damageLabel.setText(Localizer.getGenericText("RESEARCH_STAT_HEALING") + ":");
		}

		speedLabel.setText(Localizer.formatText("RESEARCH_STAT_SPEED_VAL", UIHelper.formatNumber(UnitStats.getMoveSpeed(unit))));

		float splash = UnitStats.getSplashRadius(unit);
		// A splash radius below 1 is shown as the melee text instead of a number.
		String range = splash < 1 ? Localizer.getGenericText("MELEE") : Localizer.formatText("RESEARCH_STAT_RANGE_VAL", UIHelper.formatNumber(splash));
		rangeLabel.setText(range);

		// Cleared first so repeated updates replace the image rather than add another cell.
		portrait.clearChildren();
		Image image = new Image(stage.getDrawable(UIHelper.unitIcon(unit, targetLevel)), Scaling.fit);
		float padding = 0;
		// Per-unit art adjustments: negative padding lets the grunt and ice dragon art spread past
		// the cell, and positive padding shrinks the dragon.
		if (unit == UnitKind.GRUNT) {
			padding = UIHelper.scaleForDensity(-10);
		}
		if (unit == UnitKind.DRAGON) {
			padding = UIHelper.scaleForDensity(5);
		}
		if (unit == UnitKind.ICE_DRAGON) {
			padding = UIHelper.scaleForDensity(-15);
		}
		portrait.add(image).expand().fill().pad(padding);

		// The badge and subtitle both show the target level clamped to the research maximum.
		levelBadge.setLevel(Math.min(maxLevel, targetLevel));

		titleLabel.setText(Localizer.getUnitName(unit));
		subtitleLabel.setText(Localizer.formatText("LEVEL_FORMAT", Math.min(maxLevel, targetLevel)));
		descLabel.setText(Localizer.getUnitDescription(unit));
	}
}
