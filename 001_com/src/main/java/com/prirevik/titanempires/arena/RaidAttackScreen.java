/*
 * Runs one raid or war attack. The constructors take a snapshot of the player's rank and
 * resources, handleMessage fills in the opponent from a FindMatchResponse and starts loading
 * assets, and advanceLoad finishes that loading. clearSelection registers the attack, and
 * advanceTime counts the clock down. showWinPrompt and showLosePrompt turn the battle's totals
 * into a RaidOutcomeScreen. The war constructor replaces the player's own resources and storage
 * caps with the war's reward amounts and unbounded caps, and isWar then picks the war HUD, the war
 * way of quitting and the conquest report.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.GameMode;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.VipUtils;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.AttackSkipped;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.CancelWarAttackMessage;
import com.prirevik.titanempires.messages.FindMatchResponse;
import com.prirevik.titanempires.messages.FindMatchesResponse;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.RaidOutcomeScreen;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Map;

public class RaidAttackScreen extends BaseAttackScreen {
   private String opponentName;
   private long matchStartTime;
   private long matchEndTime;
   private StyledLabel timerLabel;
   private Table timerOverlay;
   private Table contentOverlay;
   /**
    * Set the first time the shield popup shows, so updateBuilding and onTutorialStep together show
    * it at most once per screen.
    */
   private boolean shieldMessageShown;
   /**
    * Filled in from the FindMatchResponse. starCount is the raid's star cap, rankDelta is flashed
    * at the attack's start and shown on a loss, and achievementProgress, secondaryBonus and
    * tertiaryBonus take the snapshot's bonusGold, bonusStone and bonusTitanite.
    */
   protected int starCount = 0;
   protected int rankDelta = 0;
   protected int achievementProgress = 0;
   protected int secondaryBonus = 0;
   protected int tertiaryBonus = 0;
   /**
    * True from a match response with a real city until the assets finish loading. advanceLoad
    * reports progress only while it is set.
    */
   private boolean loading;
   /**
    * Built from the response's save. clearSelection and updateCamera call methods on it, so they
    * expect a match with a non-zero city id to have arrived first.
    */
   private PlayerData enemyPlayer;
   /**
    * One field times both phases. advanceTime counts it down, and clearSelection resets it to
    * three minutes when the attack begins, so the clock runs first for planning and then for the
    * attack.
    */
   private long remainingTime = MatchRecords.THREE_MINUTES_MILLIS;
   /**
    * isWar is set only by the three-argument constructor. warRound then replaces starCount as the
    * star cap and as the target for conquest stars.
    */
   private boolean isWar = false;
   private boolean isWarAttackRound = false;
   private int warRound = 0;
   /**
    * The rank is captured at construction, before the battle can change it, and the outcome screen
    * shows it as the starting rank.
    */
   private RankTier rankType;
   private int rankLevel;
   private int rankPoints;
   /**
    * In a war this comes from the app's war result info; in a raid handleMessage sets it from
    * response.matchId.
    */
   private long matchId;
   private long warId;

   /**
    * Takes a snapshot of the current resources and the storage cap for each type. The prompts use
    * the gap between these two to limit loot to the room left in storage.
    */
   public RaidAttackScreen() {
      super("RaidAttackScreen");
      PlayerData var1 = this.app.getPlayerData();
      this.rankType = var1.getRankType();
      this.rankLevel = var1.getRankLevel();
      this.rankPoints = var1.getRankPoints();
      this.startGold = var1.getGold();
      this.startStone = var1.getStone();
      this.startTitanite = var1.getTitanite();
      this.goldCapacity = BuildingProduction.getPlainsCapacity(ResourceType.GOLD, var1);
      this.stoneCapacity = BuildingProduction.getPlainsCapacity(ResourceType.STONE, var1);
      this.titaniteCapacity = BuildingProduction.getPlainsCapacity(ResourceType.TITANITE, var1);
   }

   /**
    * War variant. It first runs the raid constructor, which reads the rank, then sets each start
    * amount to the war reward for its type, or to 0 if that type is missing. Every cap becomes
    * Integer.MAX_VALUE, so the free room is about two billion and storage won't limit the loot.
    */
   public RaidAttackScreen(boolean isWarAttackRound, int warRound, long warId) {
      this();
      this.isWar = true;
      this.isWarAttackRound = isWarAttackRound;
      this.warRound = warRound;
      this.matchId = this.app.getWarResult().info.id;
      this.warId = warId;
      Map rewards = WarLogic.getWarResourceRewards();
      this.startGold = 0;
      this.startStone = 0;
      this.startTitanite = 0;
      this.goldCapacity = Integer.MAX_VALUE;
      this.stoneCapacity = Integer.MAX_VALUE;
      this.titaniteCapacity = Integer.MAX_VALUE;
      if (rewards.containsKey(ResourceType.GOLD)) {
         this.startGold = ((Integer)rewards.get(ResourceType.GOLD)).intValue();
      }

      if (rewards.containsKey(ResourceType.STONE)) {
         this.startStone = ((Integer)rewards.get(ResourceType.STONE)).intValue();
      }

      if (rewards.containsKey(ResourceType.TITANITE)) {
         this.startTitanite = ((Integer)rewards.get(ResourceType.TITANITE)).intValue();
      }

      // Hero-shard reward entries are copied into resourceAmounts with their amounts as given;
      // other types only affect the start amounts above.
      for(Object item : rewards.entrySet()) {
         Map.Entry entry = (Map.Entry)item;
         if (ShardHeroMap.isHeroShardItem((ResourceType)entry.getKey())) {
            ((Map)this.resourceAmounts).put(entry.getKey(), entry.getValue());
         }
      }
   }

   @Override
   public void loadScreen() {
      super.loadScreen();
      // Removes queued messages of the plural FindMatchesResponse class; this screen handles only
      // the single FindMatchResponse.
      this.app.removeMessagesOfClass(FindMatchesResponse.class);
   }

   @Override
   public void build() {
      super.build();
      this.hud2.rebuild(true, true, true, this.isWar);
      TextStyle font = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 14), this.skin.getColor("white"), TextEffect.SHADOW);
      Table timerTable = new Table();
      Image timerIcon = new Image(this.skin.getDrawable("BaseScreen/region_base_new/icon_timer"));
      timerIcon.setScaling(Scaling.fit);
      // The width of this sample text sets the label's minWidth below, so later timer text doesn't
      // narrow the row.
      this.timerLabel = new StyledLabel("2M 38S ", font);
      // The icon is a square 1.25 times the label's height.
      timerTable.add(timerIcon).width(this.timerLabel.getPrefHeight() * 1.25F).height(this.timerLabel.getPrefHeight() * 1.25F);
      timerTable.add(this.timerLabel).padLeft(UIHelper.scaleForDensity(5.0F)).minWidth(this.timerLabel.getPrefWidth());
      this.contentOverlay = new Table();
      this.timerOverlay = new Table();
      this.timerOverlay.add(timerTable).expandY().top().padTop(getTopPadding());
      // The timer overlay starts at alpha 0; clearSelection later tweens it toward 1.
      this.timerOverlay.getColor().a = 0.0F;
      // Both overlays are placed in one Stack, so they cover the same area inside startTable.
      Stack stack = new Stack();
      stack.add(this.contentOverlay);
      stack.add(this.timerOverlay);
      this.startTable.add(stack);
   }

   @Override
   protected void onQuit() {
      // In a war, a cancel message is sent to the server and the war map opens for this matchId
      // and the player's kingdom. Otherwise, a battle that has started pops back, and one that
      // hasn't goes to CrossroadsScreen.
      if (this.isWar) {
         CancelWarAttackMessage msg = new CancelWarAttackMessage();
         msg.userID = this.warId;
         msg.warID = this.matchId;
         this.app.getNetwork().send(msg);
      }

      if (this.isWar) {
         this.app.getScreens().pushScreen(new WarMapScreen(this.matchId, this.app.getPlayerData().getKingdomId(), false));
      } else if (this.battle.hasStarted()) {
         this.app.getScreens().popScreen();
      } else {
         this.app.getScreens().pushScreen(new CrossroadsScreen());
      }
   }

   @Override
   public boolean handleBack() {
      // An open top actor is closed first. Only when none is open does back show a dialog, either
      // quit or leave depending on the tutorial flag. The method always returns true, so back is
      // always consumed here.
      if (!this.closeTopActor()) {
         if (TutorialManager.isFlagActive(this.app.getPlayerData(), TutorialFlag.BACK_BUTTON_EXITS_APP_FROM_ATTACK_SCREEN)) {
            this.showQuitDialog();
         } else {
            this.showLeaveDialog();
         }
      }

      return true;
   }

   @Override
   public boolean isClosable() {
      return false;
   }

   @Override
   protected void clearSelection() {
      super.clearSelection();
      PlayerData playerData = this.app.getPlayerData();
      // Registers the start of the attack with the match data. It needs enemyPlayer and the match
      // fields from handleMessage.
      MatchRecords.beginAttack(
         playerData,
         this.replay,
         this.battle,
         this.replayPlayer,
         this.enemyPlayer.getPlayerId(),
         this.opponentName,
         this.matchStartTime,
         this.matchEndTime,
         this.matchId
      );
      this.remainingTime = MatchRecords.THREE_MINUTES_MILLIS;
      // Tweens the two overlays over 0.3 s, the timer toward 1 and the content toward 0. The
      // tweens are started on disposables.
      aurelienribon.tweenengine.Tween.to(this.timerOverlay, 3, 0.3F).target(1.0F).start(this.disposables);
      aurelienribon.tweenengine.Tween.to(this.contentOverlay, 3, 0.3F).target(0.0F).start(this.disposables);
      // The rank change is flashed on the markers only in raids.
      if (!this.isWar) {
         this.markerLayout.flashValue(this.rankDelta);
      }
   }

   @Override
   protected void updateBuilding(ArmyUnit armyUnit, float delta) {
      super.updateBuilding(armyUnit, delta);
      // In a raid this shows the shield popup once speed + range reaches half of spawnRound +
      // attackBonus. For example, 30 + 25 = 55 against 60 + 40 = 100 gives 0.55, which meets the
      // 0.5 threshold. The division is in floats, so a total of 0 gives Infinity when the
      // numerator is above 0, which meets the threshold, and NaN when it is 0, which fails it.
      if (!this.isWar && !this.shieldMessageShown) {
         int total = this.battle.getSpawnRound() + this.battle.getAttackBonus();
         int loot = this.battle.getSpeed() + this.battle.getRange();
         boolean ratioMet = (float)loot / (float)total >= 0.5F;
         if (ratioMet) {
            this.shieldMessageShown = true;
            String timeStr = Localizer.formatText("OPPONENT_SHIELD_ACTIVE", Localizer.formatDuration(GameConstants.getIntValue(GameConstant.BASE_PROTECTION_TIME), 1));
            this.app.getScreens().showPopupOfType(timeStr, 4.0F, BadgeType.SHIELD);
         }
      }
   }

   @Override
   protected void updateCamera() {
      // Does nothing once the screen has closed. If commitAttack returns false on a quick start,
      // an AttackSkipped message for this enemy and city goes to the server. super.updateCamera
      // runs on every call before close.
      if (!this.closed) {
         if (!MatchRecords.commitAttack(this.battle, this.app.getPlayerData(), this.enemyPlayer, this.quickStart, this.manaBar.getMana()) && this.quickStart) {
            AttackSkipped skipMessage = new AttackSkipped();
            skipMessage.userID = this.enemyPlayer.getPlayerId();
            skipMessage.cityID = this.world.getId();
            this.app.getNetwork().send(skipMessage);
         }

         super.updateCamera();
      }
   }

   @Override
   protected void onPrepare() {
      super.onPrepare();
   }

   @Override
   public boolean handleMessage(Message msg) {
      boolean handled = true;
      // Only FindMatchResponse is handled; any other message returns false so it can go to other
      // handlers.
      if (msg instanceof FindMatchResponse) {
         Gdx.app.log("RaidAttackScreen", "have FindMatchResponse");
         FindMatchResponse response = (FindMatchResponse)msg;
         // A city id of zero skips entering the world, building the enemy and loading. The HUD
         // names, stars, rank delta, bonuses and mana below are still set from the response,
         // including the save's name.
         if (response.match.cityId.longValue() != 0L) {
            this.enterWorld(response.match, true, false);
            this.enemyPlayer = ProtoConverter.fromCityProto(response.save, null);
            this.opponentName = response.opponentName;
            this.matchStartTime = response.matchStart;
            this.matchEndTime = response.endDate.getTime();
            this.matchId = response.matchId;
            MatchRecords.applySnapshot(this.battle, response.snapshot);
            this.refreshHud();
            // This pass loads assets only; advanceLoad runs the NO_LOAD pass once the assets
            // finish.
            this.load(LoadMode.LOAD_ONLY);
            this.loading = true;
         }

         this.hud2.setLeftMessage(response.save.basicInfo.name);
         this.hud2.setRightMessage(Localizer.getGenericText("YOU"));
         this.starCount = response.stars;
         this.rankDelta = response.rankDelta;
         this.achievementProgress = response.snapshot.rewardData.bonusGold;
         this.secondaryBonus = response.snapshot.rewardData.bonusStone;
         this.tertiaryBonus = response.snapshot.rewardData.bonusTitanite;
         this.manaBar.setMana(response.manaAmount.intValue(), true);
         // The star cap is warRound in a war and starCount in a raid. A raid by a GRANDMASTER
         // player sets no cap and shows crown styles instead.
         if (this.isWar) {
            this.markerLayout.setMaxStars(this.warRound);
         } else if (this.app.getPlayerData().getRankType() != RankTier.GRANDMASTER) {
            this.markerLayout.setMaxStars(this.starCount);
         }

         if (this.app.getPlayerData().getRankType() == RankTier.GRANDMASTER) {
            this.markerLayout.setStars(0, false);
            this.markerLayout.setAltStyles(response.firstCrown.booleanValue(), response.secondCrown.booleanValue(), response.thirdCrown.booleanValue());
            this.hasFirstCrown = response.firstCrown;
            this.hasSecondCrown = response.secondCrown;
            this.hasThirdCrown = response.thirdCrown;
         }
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public float advanceLoad(int millisLimit) {
      float progress = 0.0F;
      if (this.loading) {
         if (this.app.getAssets().update(millisLimit)) {
            this.loading = false;
            // The pending action is set to RAID in wars as well, before the NO_LOAD pass.
            this.app.setPendingAction(BattleType.RAID);
            this.load(LoadMode.NO_LOAD);
         }

         // Asset progress maps into the range 0.2 to 1.0, so 0.5 gives 0.6. The call that finishes
         // loading still reports this value, and later calls return 0.
         progress = 0.2F + 0.8F * this.app.getAssets().getProgress();
      }

      return progress;
   }

   @Override
   public void advanceTime(long timeDelta) {
      super.advanceTime(timeDelta);
      if (this.remainingTime > 0L) {
         this.remainingTime -= timeDelta;
         if (this.remainingTime <= 0L) {
            // At zero, a battle that hasn't started is begun through clearSelection, which also
            // restarts the clock. A battle that has started calls renderer.initCount instead.
            if (this.battle.hasStarted()) {
               this.renderer.initCount();
            } else {
               this.clearSelection();
            }
         }

         // The label is also updated on the frame that crosses zero, so the last text shows a
         // remainder of zero or less.
         String timeStr = Localizer.formatDurationShort(this.remainingTime);
         // a full three minutes is shown as "2m 60s" rather than "3m "
         if (timeStr.equals("3m ")) {
            timeStr = "2m 60s";
         }

         this.timerLabel.setText(timeStr);
      }
   }

   @Override
   protected void showWinPrompt() {
      // What the player's storages hold room for of the loot (the war's capacity is unbounded).
      int gold = Math.min(this.battle.getSpeed(), Math.max(0, this.goldCapacity - this.startGold));
      // For example, a range of 5000 with a stoneCapacity of 8000 and a startStone of 6000 yields
      // 2000, and a full store yields 0.
      int health = Math.min(this.battle.getRange(), Math.max(0, this.stoneCapacity - this.startStone));
      int iron = Math.min(this.battle.getArmor(), Math.max(0, this.titaniteCapacity - this.startTitanite));
      int goldB = 0;
      int healthB = 0;
      int ironB = 0;
      // For VIPs, the raid bonus is taken out of the capped amount, so gold + goldB still equals
      // the capped loot. Non-VIPs keep the full amount and get goldB from getVipDoubleReward
      // alongside it.
      if (this.app.getPlayerData().isVip()) {
         goldB = VipUtils.getRaidReward(gold, this.matchEndTime, this.app.getPlayerData(), this.isWar ? GameMode.WAR : GameMode.RAID);
         healthB = VipUtils.getRaidReward(health, this.matchEndTime, this.app.getPlayerData(), this.isWar ? GameMode.WAR : GameMode.RAID);
         ironB = VipUtils.getRaidReward(iron, this.matchEndTime, this.app.getPlayerData(), this.isWar ? GameMode.WAR : GameMode.RAID);
         gold -= goldB;
         health -= healthB;
         iron -= ironB;
      } else {
         goldB = VipUtils.getVipDoubleReward(gold, this.matchEndTime, this.app.getPlayerData());
         healthB = VipUtils.getVipDoubleReward(health, this.matchEndTime, this.app.getPlayerData());
         ironB = VipUtils.getVipDoubleReward(iron, this.matchEndTime, this.app.getPlayerData());
      }

      RaidOutcomeScreen raidOutcome = new RaidOutcomeScreen(this.skin, this.deployedUnitTypes);
      // On a win, the rank delta is worked out from the stars earned against starCount, not taken
      // from the response.
      raidOutcome.setRank(this.rankType, this.rankLevel, this.rankPoints)
         .setRankDelta(MatchRecords.computeStarUpgradeCost(this.battle.getStars(), 0, this.starCount))
         .setGoldRewards(gold, goldB)
         .setStoneRewards(health, healthB)
         .setTitaniteRewards(iron, ironB)
         .setBonusRaid(this.app.getPlayerData().isVip())
         .setCrownResult(this.battle.getStars(), this.hasFirstCrown, this.hasSecondCrown, this.hasThirdCrown)
         .setRewardMultiplier(this.battle.getEnergyPercent())
         .setLootRewards(this.battle.getDamageByType());
      if (this.isWar) {
         // War conquest uses the same star calculation against warRound. It also reports the war
         // attacks used and the maximum allowed per war.
         raidOutcome.setConquest(
            MatchRecords.computeStarUpgradeCost(this.battle.getStars(), 0, this.warRound),
            this.app.getPlayerData().getProfileData().warAttacks.size(),
            GameConstants.getIntValue(GameConstant.MAX_ATTACKS_PER_WAR),
            this.isWarAttackRound
         );
      }

      raidOutcome.show();
      // Achievement progress for GOLDEN_FEVER is reported only on a win.
      this.app
         .getAchievementManager()
         .onFinish(this.app.getPlayerData(), AchievementType.GOLDEN_FEVER, this.achievementProgress);
   }

   @Override
   protected void showLosePrompt() {
      // What the player's storages hold room for of the loot (the war's capacity is unbounded).
      int gold = Math.min(this.battle.getSpeed(), Math.max(0, this.goldCapacity - this.startGold));
      int health = Math.min(this.battle.getRange(), Math.max(0, this.stoneCapacity - this.startStone));
      int iron = Math.min(this.battle.getArmor(), Math.max(0, this.titaniteCapacity - this.startTitanite));
      int goldB = 0;
      int healthB = 0;
      int ironB = 0;
      if (this.app.getPlayerData().isVip()) {
         goldB = VipUtils.getRaidReward(gold, this.matchEndTime, this.app.getPlayerData(), this.isWar ? GameMode.WAR : GameMode.RAID);
         healthB = VipUtils.getRaidReward(health, this.matchEndTime, this.app.getPlayerData(), this.isWar ? GameMode.WAR : GameMode.RAID);
         ironB = VipUtils.getRaidReward(iron, this.matchEndTime, this.app.getPlayerData(), this.isWar ? GameMode.WAR : GameMode.RAID);
         gold -= goldB;
         health -= healthB;
         iron -= ironB;
      } else {
         goldB = VipUtils.getVipDoubleReward(gold, this.matchEndTime, this.app.getPlayerData());
         healthB = VipUtils.getVipDoubleReward(health, this.matchEndTime, this.app.getPlayerData());
         ironB = VipUtils.getVipDoubleReward(iron, this.matchEndTime, this.app.getPlayerData());
      }

      RaidOutcomeScreen raidOutcome = new RaidOutcomeScreen(this.skin, this.deployedUnitTypes);
      // Unlike a win, the rank delta comes straight from the response.
      raidOutcome.setGoldRewards(gold, goldB)
         .setStoneRewards(health, healthB)
         .setRank(this.rankType, this.rankLevel, this.rankPoints)
         .setRankDelta(this.rankDelta)
         .setBonusRaid(this.app.getPlayerData().isVip())
         .setTitaniteRewards(iron, ironB)
         .setCrownResult(this.battle.getStars(), this.hasFirstCrown, this.hasSecondCrown, this.hasThirdCrown)
         .setRewardMultiplier(this.battle.getEnergyPercent())
         .setLootRewards(this.battle.getDamageByType());
      if (this.isWar) {
         // A lost war attack reports 0 conquest stars.
         raidOutcome.setConquest(
            0,
            this.app.getPlayerData().getProfileData().warAttacks.size(),
            GameConstants.getIntValue(GameConstant.MAX_ATTACKS_PER_WAR),
            this.isWarAttackRound
         );
      }

      raidOutcome.show();
   }

   @Override
   protected boolean isWarMode() {
      return this.isWar;
   }

   @Override
   protected boolean isWarAttack() {
      // True only for a war on an attacking round.
      return this.isWar && this.isWarAttackRound;
   }

   @Override
   protected void onTutorialStep(int newStep, int oldStep) {
      super.onTutorialStep(newStep, oldStep);
      // Once the tutorial moves past its first step (oldStep > 0), a raid shows the shield popup a
      // single time, whatever the loot.
      if (oldStep > 0) {
         if (!this.isWar && !this.shieldMessageShown) {
            this.shieldMessageShown = true;
            String timeStr = Localizer.formatText("OPPONENT_SHIELD_ACTIVE", Localizer.formatDuration(GameConstants.getIntValue(GameConstant.BASE_PROTECTION_TIME), 1));
            this.app.getScreens().showPopupOfType(timeStr, 4.0F, BadgeType.SHIELD);
         }
      }
   }
}
