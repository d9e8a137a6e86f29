/*
 * Builds one row of the war battle log from a BattleEntry and exposes it as a BoardEntity for the
 * social popup. update clears both inner tables and calls one of two mirrored builders, chosen by
 * which of the parent's two empires the attacker's kingdom belongs to. Attacker-empire entries put
 * the clickable button on the left and a defender-name strip on the right; defender-empire entries
 * reverse this. The builders set entry and nameLabel, which getAnchorPoint and the BoardEntity
 * getters then read.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FixedHeightTable;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.RankBadge;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class BattleLogRow extends Table implements BoardEntity {
   /**
    * Entry last passed to update; the BoardEntity getters and the row listener read its attacker.
    */
   BattleEntry entry;
   /**
    * True when the last built entry's attacker belongs to the parent's attacker empire; left
    * unchanged if the kingdom matches neither empire.
    */
   private boolean attackerSide;
   /**
    * Set by each builder to the attacker-name label; getAnchorPoint measures from it, so a row
    * must have been built before that call.
    */
   private StyledLabel nameLabel;
   final WarBattleLogScreen parent;
   private long lastEntryId = 0L;
   /**
    * Top line of the row, spanning three columns; it holds only the spacer added for the first
    * row.
    */
   private Table headerTable = new Table();
   /**
    * Holds the battle button and the defender strip, in an order that depends on the side.
    */
   private Table entryTable = new Table();

   public BattleLogRow(WarBattleLogScreen parent) {
      // The table is created without a skin; every drawable comes from the parent screen's skin.
      super(null);
      this.parent = parent;
      this.add(this.headerTable).expandX().fillX().colspan(3);
      this.row();
      // The entry table is sized to the full screen width in pixels, not to the log width.
      this.add(this.entryTable).width((float)Gdx.graphics.getWidth());
   }

   public void update(BattleEntry entry, int index, boolean yourClan) {
      // The rebuild is skipped when the entry id equals lastEntryId; otherwise both inner tables
      // are emptied first, so cells from the previous entry do not remain.
      if(this.lastEntryId != entry.id.longValue()) {
         this.entry = entry;
         this.entryTable.clearChildren();
         this.headerTable.clearChildren();
         // If the attacker kingdom matches neither empire, both tables stay empty while entry is
         // still replaced.
         if(entry.attacker.kingdomID.longValue() == this.parent.attackerEmpire.kingdomID.longValue()) {
            this.buildAttackerRow(entry, yourClan);
            this.attackerSide = true;
         } else if(entry.attacker.kingdomID.longValue() == this.parent.defenderEmpire.kingdomID.longValue()) {
            this.buildDefenderRow(entry, yourClan);
            this.attackerSide = false;
         }

         // Only the first row (index 0) gets a 10-unit spacer above it, giving the list a top gap;
         // because headerTable is cleared on each rebuild, the spacer is never added twice.
         if(index == 0) {
            this.headerTable.add().height(UIHelper.scaleForDensity(10.0F));
         }

      }
   }

   /**
    * Lays out an attacker-empire entry: a FramedButton holding the pointed name bar, then the
    * score bar, followed on the right by a strip with the defender's name.
    */
   private void buildAttackerRow(BattleEntry entry, boolean yourClan) {
      FramedButton row = new FramedButton(null);
      this.addRowListener(row);
      TextStyle rowStyle = new TextStyle("BD_Hero_Combined", 12, Colors.get("black"), TextEffect.NORMAL);
      RankBadge badge = new RankBadge(this.parent.skin, entry.attacker.battleRankClass, entry.attacker.battleRank.intValue(), 14);
      FixedHeightTable badgeTable = new FixedHeightTable(badge, this.parent.rowHeight);
      String clanName = entry.attacker.name;
      // When the attacker is the local player, the name becomes the localized CHAT_YOU text and
      // the pointed bar uses its _you variant.
      if(entry.attacker.userID.longValue() == this.parent.app.getPlayer().getPlayerId()) {
         clanName = Localizer.getGenericText("CHAT_YOU");
      }

      this.nameLabel = new StyledLabel(clanName, rowStyle);
      StarRatingView stars = new StarRatingView(this.parent, entry.stars, this.parent.rowHeight * 0.5F);
      StyledLabel powerLabel = new StyledLabel(entry.percent + "%", rowStyle);
      Stack rowStack = new Stack();
      Image pointedRow = new Image(this.parent.skin.getDrawable("WarBattleLogScreen/war_update/pointed_row_right"));
      if(entry.attacker.userID.longValue() == this.parent.app.getPlayer().getPlayerId()) {
         pointedRow = new Image(this.parent.skin.getDrawable("WarBattleLogScreen/war_update/pointed_row_right_you"));
      }

      Table tempTable = new Table();
      // The negative left padding pulls the rank badge 7 units past the left edge of its cell.
      tempTable.add(badgeTable).padLeft(UIHelper.scaleForDensity(-7.0F));
      tempTable.add(this.nameLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5.0F));
      tempTable.add(powerLabel).padRight(UIHelper.scaleForDensity(5.0F));
      tempTable.add(stars).padRight(UIHelper.scaleForDensity(15.0F));
      rowStack.add(pointedRow);
      rowStack.add(tempTable);
      row.getContentTable().add(rowStack).width(this.parent.logX - UIHelper.scaleForDensity(10.0F)).padLeft(UIHelper.scaleForDensity(10.0F));
      // A positive bonus marks the attack as critical. For example, base 120 and bonus 30 give a
      // total of 150, drawn in orange with the critical icon; a bonus of 0 keeps the text white.
      boolean critial = entry.bonus.intValue() > 0;
      int total = entry.base.intValue() + entry.bonus.intValue();
      Image critImage = UIHelper.conquestIcon(this.parent.skin, critial);
      TextStyle valueStyle = new TextStyle("BD_Hero_Combined", 12, critial?WarLogic.getOrangeColor():Colors.get("white"), TextEffect.SHADOW);
      StyledLabel valueLabel = new StyledLabel(UIHelper.formatNumber(total), valueStyle);
      Stack timeStack = new Stack();
      Image timeRow = UIHelper.createBackgroundImage(this.parent.skin, this.parent.getRowColor(entry.attacker.userID.longValue(), yourClan, false), false);
      // Elapsed time is the current server time minus the entry date, formatted by Localizer into
      // the TIME_AGO text.
      String timeAgo = Localizer.formatText("TIME_AGO", new Object[]{Localizer.formatDuration(ServerTime.currentServerTime() - entry.date.getTime(), 1)});
      TextStyle timeStyle = new TextStyle("BD_Hero_Combined", 12, this.parent.getBackgroundColor(), TextEffect.NORMAL);
      StyledLabel timeLabel = new StyledLabel(timeAgo, timeStyle);
      Table t2 = new Table();
      t2.add(critImage).size(this.parent.rowHeight * 0.5F).padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
      t2.add(valueLabel).expandX().left();
      t2.add(timeLabel).padRight(UIHelper.scaleForDensity(5.0F));
      timeStack.add(timeRow);
      timeStack.add(t2);
      row.getContentTable().add(timeStack).width(this.parent.logWidth).height(this.parent.rowHeight - UIHelper.scaleForDensity(4.0F)).expand().fill();
      Stack yourStack = new Stack();
      // The strip color comes from getYourRowColor for the defender's user id, and its label is
      // drawn at 70% alpha.
      Image yourRow = UIHelper.createBackgroundImage(this.parent.skin, this.parent.getYourRowColor(entry.defender.userID.longValue()), false);
      Table t4 = new Table();
      StyledLabel yourClanLabel = new StyledLabel(entry.defender.name, rowStyle);
      yourClanLabel.getColor().a = 0.7F;
      t4.add(yourClanLabel).expand();
      yourStack.add(yourRow);
      yourStack.add(t4);
      this.entryTable.add(row);
      this.entryTable.add(yourStack).height(this.parent.rowHeight * 0.7F).expandX().fillX().padLeft(UIHelper.scaleForDensity(12.0F));
   }

   /**
    * Mirror of buildAttackerRow for defender-empire entries: the strip comes first on the left and
    * the button second, the score bar sits before the name bar, and each bar's contents run in
    * reverse order. Unlike the attacker layout, the name is never replaced by CHAT_YOU,
    * getRowColor gets its last flag true, and the strip background is dimmed to 40% alpha.
    */
   private void buildDefenderRow(BattleEntry entry, boolean yourClan) {
      FramedButton row = new FramedButton(null);
      this.addRowListener(row);
      boolean critical = entry.bonus.intValue() > 0;
      int total = entry.base.intValue() + entry.bonus.intValue();
      Image critImage = UIHelper.conquestIcon(this.parent.skin, critical);
      TextStyle valueStyle = new TextStyle("BD_Hero_Combined", 12, critical?WarLogic.getOrangeColor():Colors.get("white"), TextEffect.SHADOW);
      StyledLabel valueLabel = new StyledLabel(UIHelper.formatNumber(total), valueStyle);
      Stack timeStack = new Stack();
      Image timeRow = UIHelper.createBackgroundImage(this.parent.skin, this.parent.getRowColor(entry.attacker.userID.longValue(), yourClan, true), false);
      String timeAgo = Localizer.formatText("TIME_AGO", new Object[]{Localizer.formatDuration(ServerTime.currentServerTime() - entry.date.getTime(), 1)});
      TextStyle timeStyle = new TextStyle("BD_Hero_Combined", 12, this.parent.getBackgroundColor(), TextEffect.NORMAL);
      StyledLabel timeLabel = new StyledLabel(timeAgo, timeStyle);
      Table t2 = new Table();
      t2.add(timeLabel).padLeft(UIHelper.scaleForDensity(5.0F));
      t2.add(critImage).size(this.parent.rowHeight * 0.5F).expandX().right().padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
      t2.add(valueLabel).padRight(UIHelper.scaleForDensity(5.0F));
      timeStack.add(timeRow);
      timeStack.add(t2);
      row.getContentTable().add(timeStack).width(this.parent.logWidth).height(this.parent.rowHeight - UIHelper.scaleForDensity(4.0F)).expand().fill();
      TextStyle rowStyle = new TextStyle("BD_Hero_Combined", 12, Colors.get("black"), TextEffect.NORMAL);
      RankBadge badge = new RankBadge(this.parent.skin, entry.attacker.battleRankClass, entry.attacker.battleRank.intValue(), 14);
      FixedHeightTable badgeTable = new FixedHeightTable(badge, this.parent.rowHeight);
      this.nameLabel = new StyledLabel(entry.attacker.name, rowStyle);
      StarRatingView stars = new StarRatingView(this.parent, entry.stars, this.parent.rowHeight * 0.5F);
      StyledLabel powerLabel = new StyledLabel(entry.percent + "%", rowStyle);
      Stack rowStack = new Stack();
      Image pointedRow = new Image(this.parent.skin.getDrawable("WarBattleLogScreen/war_update/pointed_row_left"));
      Table tempTable = new Table();
      tempTable.add(stars).padLeft(UIHelper.scaleForDensity(15.0F));
      tempTable.add(powerLabel).padLeft(UIHelper.scaleForDensity(5.0F));
      tempTable.add(this.nameLabel).expandX().right().padRight(UIHelper.scaleForDensity(5.0F));
      // The negative right padding mirrors the attacker layout, pushing the badge past the right
      // edge of its cell.
      tempTable.add(badgeTable).padRight(UIHelper.scaleForDensity(-7.0F));
      rowStack.add(pointedRow);
      rowStack.add(tempTable);
      row.getContentTable().add(rowStack).width(this.parent.logX - UIHelper.scaleForDensity(10.0F)).padRight(UIHelper.scaleForDensity(10.0F));
      Stack yourStack = new Stack();
      Image yourRow = UIHelper.createBackgroundImage(this.parent.skin, this.parent.getYourRowColor(entry.defender.userID.longValue()), false);
      yourRow.getColor().a = 0.4F;
      Table t4 = new Table();
      StyledLabel yourClanLabel = new StyledLabel(entry.defender.name, rowStyle);
      yourClanLabel.getColor().a = 0.7F;
      t4.add(yourClanLabel).expand();
      yourStack.add(yourRow);
      yourStack.add(t4);
      this.entryTable.add(yourStack).expandX().fillX().height(this.parent.rowHeight * 0.7F).padRight(UIHelper.scaleForDensity(11.0F));
      this.entryTable.add(row);
   }

   /**
    * The row is passed both as the owning row and as the BoardEntity the popup acts on.
    */
   private void addRowListener(ToggleButton button) {
      button.addListener(new BattleLogRowListener(this, this));
   }

   // Stage position at the right edge of the name label, vertically centred
   @Override
   public Vector2 getAnchorPoint() {
      // Converting the zero vector gives the label's bottom-left corner in stage coordinates.
      Vector2 pos = this.nameLabel.localToStageCoordinates(new Vector2());
      pos.x += this.nameLabel.getWidth();
      pos.y += this.nameLabel.getPrefHeight() / 2.0F;
      return pos;
   }

   @Override
   public Vector2 getSize() {
      return new Vector2(this.getWidth(), this.getHeight());
   }

   @Override
   public Vector2 getTarget() {
      // This is the position relative to the parent actor, not in stage coordinates.
      return new Vector2(this.getX(), this.getY());
   }

   @Override
   public long getStartTime() {
      // Returns -1 for every row.
      return -1L;
   }

   @Override
   public long getUserId() {
      return this.entry.attacker.userID.longValue();
   }

   /**
    * The remaining BoardEntity slots are filled from the entry: getEndTime returns the attacker's
    * kingdom id, getCount the combatVersion and getDuration the entry id.
    */
   @Override
   public long getEndTime() {
      return this.entry.attacker.kingdomID.longValue();
   }

   @Override
   public String getLabel() {
      return this.entry.attacker.name;
   }

   @Override
   public String getFacebookId() {
      return null;
   }

   @Override
   public int getCount() {
      return this.entry.combatVersion;
   }

   @Override
   public long getDuration() {
      return this.entry.id.longValue();
   }
}
