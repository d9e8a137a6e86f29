/*
 * Draws one battle as a table row: a header tinted green for a win or gray for a loss, showing the
 * result, the time since the battle and two tab buttons, above a body that holds either a summary
 * or a unit list. The constructor builds the header and the layered body and then calls
 * buildSummary, which fills contentTable and stores its preferred height in cachedHeight.
 * buildUnits swaps the same contentTable to the hero and unit cards and uses cachedHeight as its
 * minimum height, so it relies on buildSummary having run first. The score tab's TabChangeListener
 * recolors the tabs and calls buildSummary again. The BoardEntity methods report the player
 * returned by getSide and this row's size and position.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.HeroSummary;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.HeroCardOptions;
import com.prirevik.titanempires.ui.widgets.PlayerRow;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.UnitCountStack;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class BattleLogScreenEntry extends Table implements BoardEntity {
    final BattleLogScreen screen;
    
    private Color accentColor = null;
    
    /**
     * Width of the opponent column; it is shared by both body views and by the left padding of the
     * saved-by block, so the columns line up.
     */
    private float leftColumnWidth = UIHelper.scaleForDensity(115);
    
    private boolean isAttackLog;
    BattleEntry battle;
    private Table contentTable;
    /**
     * Preferred height of the summary view, set at the end of buildSummary; buildUnits unboxes it,
     * so it must not be null by then.
     */
    private Float cachedHeight;
    
    public BattleLogScreenEntry(BattleLogScreen screen, BattleEntry battle, boolean isAttackLog) {
        super();
        
        this.screen = screen;
        this.isAttackLog = isAttackLog;
        this.battle = battle;
        
        // The elapsed time is the current server time minus battle.date.getTime(), passed to
        // Localizer to build the "time ago" text.
        String timeFormat = Localizer.formatText("TIME_AGO", Localizer.formatDuration(ServerTime.currentServerTime() - battle.date.getTime(), 1));
        String iconPath;
        String resultText;
        
        // The log's side won when its flag differs from the attacker-won flag
        boolean isVictory = isAttackLog && !battle.attackerWon || !isAttackLog && battle.attackerWon;
        if(!isVictory) {
            accentColor = screen.skin.getColor("battle_log_gray");
            iconPath = "BaseCityScreen/battlelog/icon_defeat";
            resultText = Localizer.getGenericText("DEFEAT");
        } else {
            accentColor = screen.skin.getColor("olive_green");
            iconPath = "BaseCityScreen/battlelog/icon_victory";
            resultText = Localizer.getGenericText("VICTORY");
        }
        
        contentTable = new Table();
        
        TextStyle buttonFont = new TextStyle(screen.game.getFonts().getFont("SoupOfJustice", 14), screen.skin.getColor("white"), TextEffect.SHADOW);

        Stack headerStack = new Stack();
        Image headerBg = new Image(screen.skin.getDrawable("BaseScreen/battlelog/bg_header_white"));
        headerBg.setColor(accentColor);
        Table headerTable = new Table();
        Image headerIcon = new Image(screen.skin.getDrawable(iconPath), Scaling.fit);
        TextStyle headerFont = new TextStyle(screen.game.getFonts().getFont("SoupOfJustice", 18), screen.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel headerLabel = new StyledLabel(resultText, headerFont);
        TextStyle timeFont = new TextStyle(screen.game.getFonts().getFont("BD_Hero_Combined", 12), screen.skin.getColor("stone_tan"), TextEffect.NORMAL);
        StyledLabel timeLabel = new StyledLabel(timeFormat, timeFont);

        Color toggledInactive = screen.skin.getColor("stone_tan");
        // The score tab starts in stone_tan, the same color as the body fill, and the army tab in
        // black at 30% alpha; each listener gets the colors in the order it applies them when its
        // tab changes.
        Color toggledActive = new Color(0,0,0,0.3f);

        TabButton scoreTab = new TabButton(screen, toggledInactive, Localizer.getGenericText("SCORE_TAB"), buttonFont);
        TabButton unitsTab = new TabButton(screen, toggledActive, Localizer.getGenericText("CREATE_TAB_ARMY"), buttonFont);
        scoreTab.addListener(new TabChangeListener(this, screen, scoreTab, toggledInactive, unitsTab, toggledActive));
        unitsTab.addListener(new ColorSwapListener(this, screen, scoreTab, toggledActive, unitsTab, toggledInactive));

        // The icon is sized to the height of the result label so it matches the text line.
        headerTable.add(headerIcon).size(headerLabel.getPrefHeight()).pad(UIHelper.scaleForDensity(3));
        headerTable.add(headerLabel);
        headerTable.add(timeLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5));
        headerTable.add(scoreTab).padTop(UIHelper.scaleForDensity(5));
        headerTable.add(unitsTab).padRight(UIHelper.scaleForDensity(2.5f)).padLeft(UIHelper.scaleForDensity(2)).padTop(UIHelper.scaleForDensity(5));

        headerStack.add(headerBg);
        headerStack.add(headerTable);

        // Layers, from back to front: a stone_tan fill, the accent-colored side decoration, then
        // contentTable, whose children are replaced by each body view.
        Stack dataStack = new Stack();
        Image colorBg = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        colorBg.setColor(screen.skin.getColor("stone_tan"));
        Image accentBg = new Image(screen.skin.getDrawable("BaseScreen/battlelog/bg_sides_white"));
        accentBg.setColor(accentColor);
        dataStack.add(colorBg);
        dataStack.add(accentBg);
        dataStack.add(contentTable);
        
        add(headerStack).expandX().fillX();
        row();
        add(dataStack).expandX().fillX();
        
        // Must run in the constructor: it gives the row its first body and sets the cachedHeight
        // that buildUnits needs.
        buildSummary();
    }
    
    private Actor buildOpponentCell() {
        // Picks the player shown in the opponent cell, the same player that getSide returns.
        BasicUserInfo opponent = isAttackLog ? battle.attacker : battle.defender;
        BasicKingdomInfo opponentKingdom = isAttackLog ? battle.attackerKingdom : battle.defenderKingdom;

        Table opponentWrapper;
        // Single-player battles show a map icon and the level name with each space turned into a
        // line break; other modes show a player row with name, rank portrait and kingdom. A new
        // actor is built on every call, so each body view gets its own copy.
        if(battle.mode == BattleMode.SINGLE_PLAYER) {
            TextStyle f = new TextStyle(screen.game.getFonts().getFont("SoupOfJustice", 14), screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
            StyledLabel lbl = new StyledLabel(Localizer.getLevelName(opponent.name).replace(" ", "\n"), f);
            Image levelIcon = new Image(screen.skin.getDrawable("BaseScreen/region_base_new/icon_map"), Scaling.fit);
            opponentWrapper = new Table();
            opponentWrapper.add(levelIcon).size(UIHelper.scaleForDensity(25));
            opponentWrapper.add(lbl).expandX().fillX();
        } else  {
            PlayerRow playerRow = new PlayerRow(screen.skin, UIHelper.scaleForDensity(20), false, 12);
            playerRow.setName(opponent.name);
            playerRow.setPortrait(opponent.battleRankClass, opponent.battleRank, 0);
            playerRow.setKingdomRecord(opponentKingdom);
            opponentWrapper = playerRow;
        }
        return opponentWrapper;
    }
    
    final void buildSummary() {
        // Attack log entries show every resource as a loss by forcing it negative; defense entries
        // keep the raw value. For example, titanite 300 or -300 both show as -300 in an attack
        // log, while 300 stays 300 in a defense log. Gems come from gemsLost or gemsGained
        // depending on the log.
        int takenFood = isAttackLog ? -Math.abs(battle.titanite) : battle.titanite;
        int takenMetal = isAttackLog ? -Math.abs(battle.gold) : battle.gold;
        int takenWood = isAttackLog ? -Math.abs(battle.stone) : battle.stone;
        int takenGems = isAttackLog ? battle.gemsLost : battle.gemsGained;
        
        // Uses the rank tier of the side opposite the one shown in the opponent cell.
        RankTier thisRankTier = isAttackLog ? battle.defender.battleRankClass : battle.attacker.battleRankClass;
        
        TextStyle buttonFont = new TextStyle(screen.game.getFonts().getFont("SoupOfJustice", 14), screen.skin.getColor("white"), TextEffect.SHADOW);
        
        Table contentWrapper = new Table();
        Table summaryTable = new Table();

        // The other looted resources are shown only in defense logs; attack logs pass null.
        ResourceRow resourceRow = new ResourceRow(this.screen, takenFood, takenMetal, takenWood, takenGems, false, isAttackLog ? null : battle.resourcesLooted, thisRankTier);
        
        float cellSpacing = UIHelper.scaleForDensity(5);
        float resourceColumnWidth = UIHelper.scaleForDensity(145);
        
        summaryTable.add(buildOpponentCell()).width(leftColumnWidth).padLeft(cellSpacing).top();
        ScoreTable scoreTable = new ScoreTable(this.screen, battle);
        
        Table cell_resourceAndScore = new Table();
        cell_resourceAndScore.add(scoreTable).expandX().left();
        cell_resourceAndScore.row();
        cell_resourceAndScore.add(resourceRow).width(resourceColumnWidth).padTop(UIHelper.scaleForDensity(2));
        
        summaryTable.add(cell_resourceAndScore).expandX().left().padRight(cellSpacing);
        
        // Replays only work for battles recorded with the current combat version
        boolean canReplay = battle.combatVersion == GameConstants.getIntValue(GameConstant.COMBAT_VERSION);
        TextLabelButton replayButton = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("REPLAY"), buttonFont);
        replayButton.addListener(new LoadingListener(this, replayButton));
        summaryTable.add(replayButton).padRight(cellSpacing);
        // The button is hidden rather than left out, so its cell still takes up space and rows
        // with and without a replay keep the same layout.
        if(!canReplay) replayButton.setVisible(false);
        
        contentWrapper.add(summaryTable).expandX().fillX().padTop(UIHelper.scaleForDensity(3)).padBottom(UIHelper.scaleForDensity(5)).padLeft(cellSpacing);
        
        // A saved-by block is added only when savedBy has a positive userID; it shows the saver's
        // name and the saved amounts, with gems fixed at 0.
        if(battle.savedBy.userID > 0) {
            Table savedByWrapper = new Table();
            Image savedByDividerLine = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
            savedByDividerLine.setColor(accentColor);
            
            Image icon = new Image(screen.skin.getDrawable("BaseScreen/region_base_new/icon_confirm"), Scaling.fit);
            TextStyle f = new TextStyle(screen.game.getFonts().getFont("BD_Hero_Combined", 12), screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
            StyledLabel lbl = new StyledLabel(Localizer.formatText("SAVED_BY_PLAYER", battle.savedBy.name), f);
            ResourceRow rr = new ResourceRow(this.screen, battle.savedTitanite, battle.savedGold, battle.savedStone, 0, true, null, RankTier.RANK);
            
            Table savedByInner = new Table();
            savedByInner.add(icon).size(lbl.getPrefHeight());
            savedByInner.add(lbl).expandX().left();
            savedByInner.row();
            savedByInner.add(rr).padTop(UIHelper.scaleForDensity(3)).colspan(2).expandX().fillX();
            
            savedByWrapper.add(savedByDividerLine).expandX().fillX().height(UIHelper.scaleForDensity(2)).padLeft(cellSpacing).padRight(cellSpacing);
            savedByWrapper.row();
            // The left padding lines the saved-by block up under the resource column: the summary
            // starts 5 units in, then the opponent cell adds 5 of padding and 115 of width, which
            // totals 125 and matches 115 plus 10, before density scaling.
            savedByWrapper.add(savedByInner).width(resourceColumnWidth).expandX().left().padLeft(leftColumnWidth + UIHelper.scaleForDensity(10)).padTop(UIHelper.scaleForDensity(3));
            
            contentWrapper.row();
            contentWrapper.add(savedByWrapper).expandX().fillX().padBottom(UIHelper.scaleForDensity(8));
        }
        
        
        // Only non-single-player rows react to clicks, since a single-player opponent is a level
        // rather than a player. A scene2d Table passes touches only to its children by default, so
        // touch is enabled on the wrapper itself.
        if(battle.mode != BattleMode.SINGLE_PLAYER) {
           contentWrapper.addListener(new ChatClickListener(this, this));
           contentWrapper.setTouchable(Touchable.enabled);
        }

        // Clearing first makes switching between tabs replace the body instead of stacking views.
        contentTable.clearChildren();
        contentTable.add(contentWrapper).expandX().fillX();
        // Saved so the unit view can be made at least as tall as the summary and the row does not
        // shrink when the tab changes.
        cachedHeight = contentWrapper.getPrefHeight();
    }

    final BasicUserInfo getSide() {
        // Gives the BoardEntity getters below the same player that buildOpponentCell shows.
        return isAttackLog ? battle.attacker : battle.defender;
    }
    
    final void buildUnits() {
        Table contentWrapper = new Table();
        
        contentWrapper.add(buildOpponentCell()).expandY().width(leftColumnWidth)
            .padLeft(UIHelper.scaleForDensity(10))
            .padTop(UIHelper.scaleForDensity(3))
            .padBottom(UIHelper.scaleForDensity(5))
            .top();
        
        float cellSize = UIHelper.scaleForDensity(40);
        float pad = UIHelper.scaleForDensity(2);

        Table unitsBlock = new Table();

        Table heroSection = new Table();
        Table defenseSection = new Table();
        Table troopSection = new Table();

        // Counts heroes and then units across both loops, so heroes take up places in the first
        // row.
        int i = 0;
        for(HeroSummary hero : battle.heroes) {
            HeroUnit heroUnit = new HeroUnit(null);
            heroUnit.setUnitType(hero.type);
            heroUnit.setRarity(hero.tier);
            heroUnit.setLevel(hero.level);
            // Each card is built from a new HeroUnit that holds only the summary fields; the
            // killed flag is passed through setSelected.
            heroUnit.setSelected(hero.killed);

            HeroCardOptions options = new HeroCardOptions();
            options.skin = this.screen.skin;
            options.hero = heroUnit;
            options.showLevel = true;
            options.showBackground = true;
            options.useCompactArt = false;
            options.inset = 0.15f;
            HeroCard heroCard = new HeroCard(options);

            heroSection.add(heroCard).size(cellSize).padRight(pad);
            i++;
        }
        
        // Heroes count toward the first row; units wrap into rows of five, the rest go to the last row
        for(UnitSummary defense : battle.defenses) {
            UnitCountStack stack = new UnitCountStack(this.screen.skin, defense.type, defense.level, defense.count, defense.killed);
            if(i < 5) {
                heroSection.add(stack).size(cellSize).padRight(pad);
            } else if(i < 10) {
                defenseSection.add(stack).size(cellSize).padRight(pad);
            } else {
                troopSection.add(stack).size(cellSize).padRight(pad);
            }
            i++;
        }

        unitsBlock.add(heroSection).expandX().left();
        unitsBlock.row();
        unitsBlock.add(defenseSection).expandX().left();
        unitsBlock.row();
        unitsBlock.add(troopSection).expandX().left();
        
        contentWrapper.add(unitsBlock).expandX().fillX().padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        
        contentTable.clearChildren();
        // The minimum height comes from the last buildSummary run, which keeps the unit view from
        // being shorter than the summary.
        contentTable.add(contentWrapper).expand().fill().minHeight(cachedHeight);
    }

    @Override
    public long getStartTime() {
        // Constant value, not taken from the battle.
        return -1;
    }
    
    @Override
    public long getUserId() {
        return getSide().userID;
    }
    
    @Override
    public long getEndTime() {
        // Returns the kingdom ID of the player from getSide.
        return getSide().kingdomID;
    }
    
    @Override
    public String getLabel() {
        return getSide().name;
    }
    
    @Override
    public String getFacebookId() {
        // These three getters return fixed values: null, 0 and 0.
        return null;
    }
    
    @Override
    public int getCount() {
        return 0;
    }
    
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public Vector2 getAnchorPoint() {
        // The anchor is 50 scaled units from the left edge and halfway up the row, converted to
        // stage coordinates; a row 120 high gives local point (50, 60) before conversion.
        return localToStageCoordinates(new Vector2( UIHelper.scaleForDensity(50), getHeight() / 2 ));
    }
    @Override
    public Vector2 getSize() {
        return new Vector2(this.getWidth(), this.getHeight());
    }
    @Override
    public Vector2 getTarget() {
        // Unlike getAnchorPoint, this is the row's position in its parent's coordinates, because
        // getX and getY are relative to the parent.
        return new Vector2(this.getX(), this.getY());
    }
}
