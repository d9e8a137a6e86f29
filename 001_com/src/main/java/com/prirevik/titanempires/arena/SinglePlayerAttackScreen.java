/*
 * Runs a single-player raid against a level fetched from the server. The constructor snapshots the
 * player's resources, rank and plains capacities, and loadScreen plays the start sound and, unless
 * quick-starting, requests the level named by subtitle. The first GetLevelResponse builds the
 * world and battle, records rewards and raid points and starts asset loading. updateLoading then
 * polls that loading until it can start the battle, or the quick-start or preloaded path finishes
 * it at once. showWinPrompt or showLosePrompt then fills a RaidOutcomeScreen from the battle
 * totals, split into base and doubled parts.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.GameMode;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.VipUtils;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.GetLevelMessage;
import com.prirevik.titanempires.messages.GetLevelResponse;
import com.prirevik.titanempires.messages.Level;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.SinglePlayerAttack;
import com.prirevik.titanempires.messages.StartLevelRewards;
import com.prirevik.titanempires.ui.dialog.RaidOutcomeScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * The in-game screen that represents a single player battle
 */
public class SinglePlayerAttackScreen extends BaseAttackScreen {

	/**
	 * This is sent as requestedLevel; the constructor turns a null argument into the empty string.
	 */
	private String subtitle = "";

	/** Whether the level has been received */
	private boolean levelReceived = false;

	/** The results of the battle */
	private SinglePlayerAttack battleResult;
	
	/**
	 * Both stay 0 until a level response sets them: startDate from its start time in milliseconds,
	 * battleSeed from its levelID.
	 */
	private long startDate, battleSeed;
	
	/** The name of the level being attacked */
	private String defenderName;

	/**
	 * loading is true only between the level response starting a gradual load and updateLoading
	 * seeing that load finish.
	 */
	private boolean quickStart2, preloaded, loading;
		
	// Transient info
	private RankTier attackPlan;
	/**
	 * These are read once at construction and passed unchanged to both outcome screens, so the
	 * screens show the rank from before the battle.
	 */
	private int rankLevel, rankPoints;
	private int gold, stone, titanite;
	/**
	 * Holds the level's available amounts, which a later StartLevelRewards message overwrites;
	 * only goldReward is read again, for the achievement in showWinPrompt.
	 */
	private int goldReward, stoneReward, titaniteReward;	
	/**
	 * Raid points available in the level: they set the star bar's maximum and feed the win
	 * prompt's rank delta.
	 */
	private int outcome;

	public SinglePlayerAttackScreen(boolean quickStart, boolean preloaded, final String subtitle) {		
		super(TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name());
		this.quickStart2 = quickStart;
		this.preloaded = preloaded;
		queueAsset(SoundEffect.BATTLE_START, Sound.class);
		PlayerData player = app.getPlayerData();
		gold = player.getGold();
		stone = player.getStone();
		titanite = player.getTitanite();
		attackPlan = player.getRankType();
		rankLevel = player.getRankLevel();
		rankPoints = player.getRankPoints();
		startGold = player.getGold();
		startStone = player.getStone();
		startTitanite = player.getTitanite();
		goldCapacity = BuildingProduction.getPlainsCapacity(ResourceType.GOLD, player);
		stoneCapacity = BuildingProduction.getPlainsCapacity(ResourceType.STONE, player);
		titaniteCapacity = BuildingProduction.getPlainsCapacity(ResourceType.TITANITE, player);
		this.subtitle = (subtitle != null) ? subtitle : "";
	}

	@Override
	public void loadScreen () {
		super.loadScreen();
		audioSettings.playSound(SoundEffect.BATTLE_START);
		// With quick start no level request is sent here; otherwise GetLevelResponse is registered
		// before the request goes out.
		if (!this.quickStart2) {
			app.registerMessage(GetLevelResponse.class);
			GetLevelMessage getLevelMessage = new GetLevelMessage();
			getLevelMessage.requestedLevel = subtitle;
			app.getClient().send(getLevelMessage);
		}
	}

	@Override
	protected float getTopPadding () {
		return UIHelper.scaleForDensity(5.0f);
	}
	
	@Override
	public void build () {
		super.build();
		hud2.rebuild(true, true, false, false);
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		// This runs after the base class clears; before a level response arrives, startDate and
		// battleSeed are still 0 and defenderName is null.
		MatchRecords.beginDefense(app.getPlayerData(), replay, battle, replayPlayer, -1, battleSeed, startDate, isQuickDeployAllowed(), defenderName);
	}

	@Override
	protected void updateCamera() {		
		// Skipped while the screen is transitioning
		if (transitioning) {			
			return;
		}
		
		// Each call outside a transition replaces battleResult with MatchRecords.commitDefense's
		// result, passing the mana left in the bar.
		battleResult = MatchRecords.commitDefense(battle, app.getPlayerData(), quickStart, isQuickDeployAllowed(), defenderName, manaBar.getMana());

		super.updateCamera();
	}

	@Override
	public float updateLoading (int delta) {
		// Progress is mapped to the range 0.2–1.0; for example, asset progress 0.5 reports 0.2 +
		// 0.4 = 0.6. On completion loading is cleared, so the finish branch runs once, and then
		// startLoad(NO_LOAD) follows. Returns 0 when no gradual load is running.
		if (loading) {
			boolean finished = app.getAssets().update(delta);
			if (finished) {
				loading = false;
				app.setPendingAction(BattleType.SINGLE_PLAYER);
				startLoad(LoadMode.NO_LOAD);
			}
			return 0.2f + 0.8f * app.getAssets().getProgress();
		}
		
		return 0f;
	}

	@Override
	public boolean handleMessage (Message message) {
		// levelReceived lets this branch run once; a repeated GetLevelResponse falls through to
		// return false.
		if (message instanceof GetLevelResponse && !levelReceived) {
			Gdx.app.log("SinglePlayerAttackScreen", "have Level");
			GetLevelResponse loadLevel = (GetLevelResponse) message;
			Level level = loadLevel.level;
			startDate = loadLevel.startTime.getTime();
			battleSeed = loadLevel.levelID;

			// World, snapshot, HUD and battle setup all run before startLoad(LOAD_ONLY), and
			// setting loading afterwards lets updateLoading poll the assets on the following
			// frames.
			enterWorld(level.city, true, false);

			// Apply the level snapshot to the battle
			MatchRecords.applySnapshot(battle, loadLevel.rewardData);
			refreshHud();
			setupBattle();

			// Start the loading
			startLoad(LoadMode.LOAD_ONLY);
			loading = true;

			// Rewards of the level
			goldReward = loadLevel.rewardData.rewardData.availableGold;
			stoneReward = loadLevel.rewardData.rewardData.availableStone;
			titaniteReward = loadLevel.rewardData.rewardData.availableTitanite;
			
			outcome = loadLevel.availableRaidPoints;
			markerLayout.setMaxStars(outcome);
			
			// A level with no raid points to win hides the points row of the star bar.
			if (outcome == 0) {
				markerLayout.hideBottomRow();
			}

			// The left side shows the localized level name, while the raw nameKey is kept as
			// defenderName for MatchRecords.
			hud2.setLeftMessage(Localizer.getLevelName(level.nameKey));
			hud2.setRightMessage(Localizer.getGenericText("YOU"));
			defenderName = level.nameKey;

			// Set the player's mana
			this.manaBar.setMana(loadLevel.startingMana.intValue(), true);

			// We're done
			levelReceived = true;
			
			// This path skips gradual loading: finishLoading blocks until all queued assets are
			// ready, then the full load starts at once. loading is cleared, so updateLoading does
			// not run its finish branch as well.
			if (this.quickStart2 || this.preloaded) {

				// Quick-start the battle
				assetManager.finishLoading();
				loading = false;
				app.setPendingAction(BattleType.SINGLE_PLAYER);
				startLoad(LoadMode.FULL);
			}
			return false;
		} else if (message instanceof StartLevelRewards) {
			// Rewards sent when the level starts
			StartLevelRewards levelRewards = (StartLevelRewards)message;
			// This overwrites the rewards and raid points from the level response, but
			// markerLayout keeps the maximum set earlier.
			this.goldReward = levelRewards.rewardData.rewardData.availableGold;
			this.stoneReward = levelRewards.rewardData.rewardData.availableStone;
			this.titaniteReward = levelRewards.rewardData.rewardData.availableTitanite;
			this.outcome = levelRewards.availableRaidPoints;
			return true;
		}
		return false;
	}

	@Override
	protected void showWinPrompt () {		
		// The three totals are read from battle.getSpeed, getRange and getArmor and shown as gold,
		// stone and titanite.
		int goldRecord = battle.getSpeed();
		int stoneRecord = battle.getRange();
		int titaniteRecord = battle.getArmor();
		int goldAmountDoubled = 0;
		int stoneAmountDoubled = 0;
		int titaniteAmountDoubled = 0;
		
		// VIP: the doubled part is shown separately from the base rewards
		if (app.getPlayerData().isVip()) {
			// For VIP players the raid-reward share is subtracted, so base plus doubled equals the
			// total: 300 with a share of 100 shows 200 and 100. Other players keep the full total,
			// and getVipDoubleReward gives the separate amount.
			goldAmountDoubled = VipUtils.getRaidReward(goldRecord, startDate, app.getPlayerData(), GameMode.SINGLE_PLAYER);
			stoneAmountDoubled = VipUtils.getRaidReward(stoneRecord, startDate, app.getPlayerData(), GameMode.SINGLE_PLAYER);
			titaniteAmountDoubled = VipUtils.getRaidReward(titaniteRecord, startDate, app.getPlayerData(), GameMode.SINGLE_PLAYER);
			goldRecord -= goldAmountDoubled;
			stoneRecord -= stoneAmountDoubled;
			titaniteRecord -= titaniteAmountDoubled;
		} 
		else {
			goldAmountDoubled = VipUtils.getVipDoubleReward(goldRecord, startDate, app.getPlayerData());
			stoneAmountDoubled = VipUtils.getVipDoubleReward(stoneRecord, startDate, app.getPlayerData());
			titaniteAmountDoubled = VipUtils.getVipDoubleReward(titaniteRecord, startDate, app.getPlayerData());
		}
		
		// On a win the rank delta comes from computeStarUpgradeCost with the stars earned and the
		// level's raid points.
		new RaidOutcomeScreen(skin, deployedUnitTypes)
		.setGoldRewards(goldRecord, goldAmountDoubled)
		.setRank(attackPlan, rankLevel, rankPoints)
		.setRankDelta(MatchRecords.computeStarUpgradeCost(battle.getStars(), 0, outcome))
		.setStoneRewards(stoneRecord, stoneAmountDoubled)
		.setTitaniteRewards(titaniteRecord, titaniteAmountDoubled)
		.setBonusRaid(app.getPlayerData().isVip())
		.setSuppressAnimation(true)
		.setCrownResult(battle.getStars(), false, false, false)
		.setRewardMultiplier(battle.getEnergyPercent())
		.setLootRewards(battle.getDamageByType())
		.show();
		
		// GOLDEN_FEVER receives goldReward, the level's available gold, rather than the gold shown
		// above; a loss reports nothing.
		app.getAchievementManager().onFinish(app.getPlayerData(), AchievementType.GOLDEN_FEVER, goldReward);
	}

	@Override
	protected void showLosePrompt () {	
		int goldRecord = battle.getSpeed();
		int stoneRecord = battle.getRange();
		int titaniteRecord = battle.getArmor();
		int goldAmountDoubled = 0;
		int stoneAmountDoubled = 0;
		int titaniteAmountDoubled = 0;
		
		// VIP: the doubled part is shown separately from the base rewards
		if (app.getPlayerData().isVip()) {
			goldAmountDoubled = VipUtils.getRaidReward(goldRecord, startDate, app.getPlayerData(), GameMode.SINGLE_PLAYER);
			stoneAmountDoubled = VipUtils.getRaidReward(stoneRecord, startDate, app.getPlayerData(), GameMode.SINGLE_PLAYER);
			titaniteAmountDoubled = VipUtils.getRaidReward(titaniteRecord, startDate, app.getPlayerData(), GameMode.SINGLE_PLAYER);			
			goldRecord -= goldAmountDoubled;
			stoneRecord -= stoneAmountDoubled;
			titaniteRecord -= titaniteAmountDoubled;
		} else {
			goldAmountDoubled = VipUtils.getVipDoubleReward(goldRecord, startDate, app.getPlayerData());
			stoneAmountDoubled = VipUtils.getVipDoubleReward(stoneRecord, startDate, app.getPlayerData());
			titaniteAmountDoubled = VipUtils.getVipDoubleReward(titaniteRecord, startDate, app.getPlayerData());
		}
		
		// On a loss the rank delta is fixed at 0; the reward split and the other fields match the
		// win prompt.
		new RaidOutcomeScreen(skin, deployedUnitTypes)
		.setGoldRewards(goldRecord, goldAmountDoubled)
		.setStoneRewards(stoneRecord, stoneAmountDoubled)
		.setRank(attackPlan, rankLevel, rankPoints)
		.setRankDelta(0)
		.setTitaniteRewards(titaniteRecord, titaniteAmountDoubled)
		.setSuppressAnimation(true)
		.setBonusRaid(app.getPlayerData().isVip())
		.setCrownResult(battle.getStars(), false, false, false).setRewardMultiplier(battle.getEnergyPercent()).setLootRewards(battle.getDamageByType()).show();
	}

	/**
	 * Returns the latest result stored by updateCamera; it is null until the first update outside
	 * a transition.
	 */
	protected SinglePlayerAttack getBattleResult() {
		return battleResult;
	}

	@Override
	public void refreshTutorial () {
		
		// Both flags are re-read on each call, so clearing one shows the units row or re-enables
		// the cost row buttons on the next refresh.
		boolean hideHeroSelection = TutorialManager.isFlagActive(app.getPlayerData(), TutorialFlag.HIDE_HERO_SELECTION_GROUP);
		boolean preventUnitPlacing = TutorialManager.isFlagActive(app.getPlayerData(), TutorialFlag.PREVENT_UNIT_PLACING);
		
		this.manaBar.getUnitsRow().setVisible(!hideHeroSelection);
		this.manaBar.getUnitsRow().setVisible(!hideHeroSelection);
		if (preventUnitPlacing) {
			this.manaBar.refresh();
		}
		this.manaBar.getCostRow().setButtonsDisabled(preventUnitPlacing);
		super.refreshTutorial();
	}
}
