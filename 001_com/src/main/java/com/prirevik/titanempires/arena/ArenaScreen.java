/*
 * Runs an arena battle screen: loadScreen sends the arena request, and onGameEvent builds the
 * response's heroes and both unit lists into the battle, then lets getRowOffset drive asset
 * loading. On show, every entity in the battle becomes a renderer deploy action queued on the
 * replay player. The player puts heroes into one of two lanes, with up to three slots each,
 * through deployHeroAt. Tapping again for a hero whose unit type is already placed moves that hero
 * instead of adding one. The first actor tap before the start calls clearSelection, which begins
 * the battle, opens the scout record, sets up skills and combat hooks and fades the start button.
 * updateCamera commits the scout record, and the win or lose prompt shows the outcome screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.collect.Pair;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.combatskill.SkillRegistry;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.arena.ArenaLayout;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ArenaHero;
import com.prirevik.titanempires.messages.ArenaMode;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.GetArenaMessage;
import com.prirevik.titanempires.messages.GetArenaResponse;
import com.prirevik.titanempires.messages.Level;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.RaidOutcomeScreen;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArenaScreen extends BaseAttackScreen {

	/**
	 * Set when the arena response arrives and cleared by getRowOffset once the asset manager
	 * reports it is done; while it is set, getRowOffset reports loading progress.
	 */
	private boolean loading;
	/**
	 * Sent as the userId of the arena request in loadScreen.
	 */
	private long startTime;
	/**
	 * Arena mode sent with the request and passed to every ArenaLayout.placeInArena call.
	 */
	private ArenaMode battleSetup;
	/**
	 * Player data converted from the response's userInfo; beginScout and commitScout both read it,
	 * so the response must arrive before either runs.
	 */
	private PlayerData arenaLevel;
	/**
	 * Hero placements from the arena response, handed unchanged to commitScout.
	 */
	private List<ArenaHero> placements;
	/**
	 * Start button looked up by name in build and faded out in clearSelection, so build must run
	 * before clearSelection.
	 */
	private TextLabelButton fadeTarget;
	/**
	 * Lane and slot of each hero the player placed, as (lane, slot); assignSlot edits these pairs
	 * in place, so a hero that moves keeps the same map entry.
	 */
	Map<HeroUnit, Pair<Integer, Integer>> slotAssignments = new HashMap<HeroUnit, Pair<Integer, Integer>>();

	/**
	 * Deploy actions of the player's heroes in placement order; deployHeroAt rewrites a token's
	 * position when its hero changes lane.
	 */
	private Array<DeployHeroAction> heroTokens = new Array<DeployHeroAction>(true, 16);
	private Array<Building> heroUnits = new Array<Building>(true, 16);
	public ArenaScreen(ArenaMode battleSetup, long startTime) {
		super(TutorialTarget.ARENA.name());
		this.unitLimits = new HashMap<UnitKind, Integer>();
		this.battleSetup = battleSetup;
		this.startTime = startTime;
		this.frozen = true;
	}

	@Override
	public void loadScreen() {
		super.loadScreen();
		
		this.app.registerMessage(Level.class);
		
		// The reply is handled in onGameEvent as a GetArenaResponse.
		GetArenaMessage msg = new GetArenaMessage();
		msg.userId = startTime;
		msg.arenaType = battleSetup;
		this.app.getNetwork().send(msg);
	}

	@Override
	public boolean onGameEvent(Message message) {
		if (message instanceof GetArenaResponse) {
			Gdx.app.log("SinglePlayerAttackScreen", "have Level");
			GetArenaResponse response = (GetArenaResponse)message;
			setCity(response.city);
			this.arenaLevel = ProtoConverter.fromCityProto(response.userInfo, null);
			this.manaBar.setMana(response.startingMana.intValue(), true);
			// From here on, getRowOffset advances asset loading until it finishes.
			loading = true;
			placements = response.arenaHeroes;
			// heroes in lane 1 and heroes in the other lane are numbered separately
			int leftHeroes = 1;
			int rightHeroes = 1;
			for (ArenaHero p : response.arenaHeroes) {
				HeroUnit h = ProtoConverter.readHero(p.hero, null);
				h.setOwner(battle);
				h.setHealth((float) h.getMaxHealth());
				int lane = p.lane;
				// The hero's own position vector is the output of placeInArena. Response heroes
				// use 2 as the first layout argument and as priority, where heroes the player
				// places in deployHeroAt use 1.
				Vector3 tmp = h.getPosition();
				// Example: heroes in lanes 1, 2, 1 get indices 1, 1 and 2; any lane other than 1
				// shares the second counter.
				if (lane == 1) {
					ArenaLayout.placeInArena(tmp, battleSetup, 2, lane, leftHeroes++);
				} else {
					ArenaLayout.placeInArena(tmp, battleSetup, 2, lane, rightHeroes++);
				}
				h.setDeployed(false);
				h.setNotifyEnabled(true);
				h.setPriority(2);
				this.world.addEvent((Unit) h);
			}
			// One pooled vector serves both unit lists and goes back to the pool after spawning.
			Vector3 tmp = ScratchPools.obtainVector3();
			spawnUnits(1, response.attackingUnits, tmp);
			spawnUnits(2, response.defendingUnits, tmp);
			ScratchPools.freeVector3(tmp);
			// Starts loading with LOAD_ONLY; getRowOffset calls load again with NO_LOAD once the
			// assets are done.
			this.app.setPendingAction(BattleType.ARENA);
			load(LoadMode.LOAD_ONLY);
			// True marks the response as handled; every other message returns false.
			return true;
		}
		return false;
	}
	
	/**
	 * Spawns the whole summary list once at each of the lane's two layout positions, so each
	 * summary is created twice its count: a summary with count 3 gives 3 units at position 1 and 3
	 * at position 2. Units take the lane number as priority and go to the battle's combat units
	 * for lane 1, or to its events otherwise.
	 */
	private void spawnUnits(int lane, List<UnitSummary> units, Vector3 tmp) {
		for (int i = 1; i <= 2; i++) {
			ArenaLayout.placeInArena(tmp, battleSetup, lane, i);
			for (UnitSummary summary : units) {
				for (int u = 0; u < summary.count; u++) {
					UnitImpl unit = new UnitImpl(battle);
					unit.setUnitType(summary.type);
					unit.setLevel(summary.level);
					unit.setOwner(battle);
					unit.setHealth((float) unit.getMaxHealth());
					unit.setDeployed(false);
					unit.setNotifyEnabled(true);
					unit.setPriority(lane);
					unit.setPosition(tmp);
					if (lane == 1) {
						battle.addCombatUnit((Unit) unit);
					} else {
						battle.addEvent((Unit) unit);
					}
				}
			}
		}
	}

	@Override
	public void show() {
		super.show();

		prepareBattle();
		
		// Each entity becomes a deploy action tagged with a MatchRecords hash. The hero test comes
		// first, so an entity that matches both types takes the hero path.
		Iterator units = battle.getEvents().iterator();
		try {
			while (units.hasNext()) {
				Unit unit = (Unit) units.next();
				if (unit instanceof HeroUnit) {
					HeroUnit hero = (HeroUnit)unit;
					DeployHeroAction heroToken = this.renderer.addAttack(hero, hero.getPriority(), hero.getPosition().x, hero.getPosition().y);
					replayPlayer.addPending(heroToken);
					heroToken.extra = MatchRecords.heroHash(hero);
				} else if (unit instanceof UnitImpl) {
					UnitImpl ground = (UnitImpl)unit;
					DeployAction deploy = this.renderer.addMove(ground.getUnitType(), ground.getLevel(), ground.getPriority(), ground.getPosition().x, ground.getPosition().y);
					replayPlayer.addPending(deploy);
					deploy.extra = MatchRecords.unitHash(ground);
				}
			}
		} finally {
			// Called in finally, so the iterator is marked finished even when a step throws.
			IteratorHelper.markFinished(units);
		}
		// Heroes in the unit array are skipped here; only plain units get move actions.
		Iterator<UnitImpl> groundUnits = battle.getUnitArray().iterator();
		try {
			while (groundUnits.hasNext()) {
				UnitImpl unit = groundUnits.next();
				if ((unit instanceof HeroUnit)) {
					continue;
				}
				DeployAction deploy = this.renderer.addMove(unit.getUnitType(), unit.getLevel(), unit.getPriority(), unit.getPosition().x, unit.getPosition().y);
				replayPlayer.addPending(deploy);
				deploy.extra = MatchRecords.unitHash(unit);
			}
		} finally {
			IteratorHelper.markFinished(groundUnits);
		}
	}
	
	@Override
	protected void clearSelection() {
		super.clearSelection();
		beginBattle();
		// The battle begins before the scout record opens; arenaLevel must already hold the
		// response's player data.
		MatchRecords.beginScout(this.app.getUser(), this.replay, this.battle, this.replayPlayer, this.arenaLevel.getPlayerId(), ServerTime.toServerTime(System.currentTimeMillis()));

		// Skills are set up for every Building among the events and in the unit array, and each
		// unit-array entry is also reported through onUnitSpawned.
		Iterator units = battle.getEvents().iterator();
		try {
			while (units.hasNext()) {
				Unit unit = (Unit) units.next();
				if (unit instanceof Building) {
					SkillRegistry.initSkills((Building)unit);
				}
			}
		} finally {
			IteratorHelper.markFinished(units);
		}
		Iterator<UnitImpl> groundUnits = battle.getUnitArray().iterator();
		try {
			while (groundUnits.hasNext()) {
				UnitImpl unit = groundUnits.next();
				if ((unit instanceof Building)) {
					SkillRegistry.initSkills((Building)unit);
				}
				onUnitSpawned(unit);
			}
		} finally {
			IteratorHelper.markFinished(groundUnits);
		}
		// Fades the start button found in build; the tween is started into disposables.
		aurelienribon.tweenengine.Tween.to(fadeTarget, 3, 0.3f).target(0.0f).start(disposables);
		
		// Each entry of the three collections (units, events, unit array) is passed to
		// CombatUtil.onAdded once per collection it appears in.
		Iterator armyUnits = battle.getUnits().iterator();
		try {
			while (armyUnits.hasNext()) {
				ArmyUnit unit = (ArmyUnit) armyUnits.next();
				CombatUtil.onAdded((GameEntity) unit);
			}
		} finally {
			IteratorHelper.markFinished(armyUnits);
		}
		Iterator allUnits = battle.getEvents().iterator();
		try {
			while (allUnits.hasNext()) {
				Unit unit = (Unit) allUnits.next();
				CombatUtil.onAdded((GameEntity) unit);
			}
		} finally {
			IteratorHelper.markFinished(allUnits);
		}
		Iterator<UnitImpl> allGroundUnits = battle.getUnitArray().iterator();
		try {
			while (allGroundUnits.hasNext()) {
				Unit unit = allGroundUnits.next();
				CombatUtil.onAdded((GameEntity) unit);
			}
		} finally {
			IteratorHelper.markFinished(allGroundUnits);
		}
	}
	
	@Override
	protected void updateCamera() {
		// A closed screen skips both the scout commit and the base camera update.
		if (closed) {
			return;
		}
		
		// Runs on every call that passes the closed check, before the base update.
		MatchRecords.commitScout(this.battle, this.app.getUser(), this.arenaLevel, placements, quickStart);
		super.updateCamera();
	}

	@Override
	protected void showWinPrompt() {
		// The arena reward for the player's current sort order is shown as the rank change; a loss
		// shows 0.
		showOutcome(UserRankingHelper.getArenaReward(this.app.getPlayerData().getSortOrder()));
	}

	@Override
	protected void showLosePrompt() {
		showOutcome(0);
	}

	/** The result on the attack screens' outcome screen, with the arena rank and points the hub shows (AttackPlayerInfoTable) and those won. */
	private void showOutcome(int rankDelta) {
		PlayerData player = this.app.getPlayerData();
		new RaidOutcomeScreen(this.skin, this.deployedUnitTypes)
			.setRank(player.getSecondaryRankType(), player.getSortOrder(), player.getAccumulatedTime())
			.setRankDelta(rankDelta)
			.setCrownResult(this.battle.getStars(), false, false, false)
			.setLootRewards(this.battle.getDamageByType())
			.show();
	}

	@Override
	public float getRowOffset(int delta) {
		// While loading, each call advances the asset manager by delta; when update reports done,
		// loading ends and load runs again with NO_LOAD.
		if (loading) {
			if (this.app.getAssets().update(delta)) {
				loading = false;
				this.app.setPendingAction(BattleType.ARENA);
				load(LoadMode.NO_LOAD);
			}
			// Maps progress into 0.2 to 1.0: progress 0 gives 0.2, 0.5 gives 0.6 and 1 gives 1.0.
			// Outside loading the result is 0.
			return 0.2f + 0.8f * this.app.getAssets().getProgress();
		}
		return 0.0f;
	}

	@Override
	public void build() {
		super.build();
		
		Table titleTable = new Table();
		TextStyle titleStyle = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 16), this.skin.getColor("white"), TextEffect.SHADOW);
		titleTable.add(new StyledLabel("arena attack", titleStyle)).expand().top().left().pad(UIHelper.scaleForDensity(5.0f));

		rootStack.add(titleTable);
		// the start button the base makes for a battle set up first (isSetupOnly), faded as the battle starts
		fadeTarget = startTable.findActor(TutorialTarget.ATTACK_SCREEN_START_BUTTON.name());
	}

	/** Titans are placed in their lanes first; the start button starts the battle. */
	@Override
	protected boolean isSetupOnly() {
		return true;
	}

	@Override
	protected void onActorTapped(Actor tapped) {
		// Before the start, a tap on any actor starts the battle through clearSelection; after the
		// start, taps do nothing here.
		if (!battle.hasStarted()) {
			clearSelection();
		}
	}

	
	@Override
	public Building buildAttackView(DeployHeroAction deploy) {
		Building h = super.buildAttackView(deploy);
		// The battle already holds the hero (super added it); each built hero is also tracked in
		// heroUnits, which is index-aligned with heroTokens.
		heroUnits.add(h);
		return h;
	}

	
	@Override
	public Unit buildMoveView(DeployAction deploy) {
		// Adds nothing to the base; unlike heroes, built units are not tracked.
		return super.buildMoveView(deploy);
	}

	@Override
	public void deployHeroAt(HeroUnit hero, float x, float y) {
		if (closed) {
			return;
		}
		// Taps off the path grid, and heroes asleep at the current server time, are ignored.
		PathNode pn = findPathNode(x, y);
		if (pn == null) {
			return;
		}
		if (TitanLogic.isSleeping(hero, ServerTime.toServerTime(System.currentTimeMillis()))) {
			return;
		}
		int lane;
		// The grid is split along its diagonal: node (3,5) is in lane 1, while (5,5) and (6,2) are
		// in lane 2.
		if (pn.x < pn.y) {
			lane = 1;
		} else {
			lane = 2;
		}
		boolean replaced = false;
		// A built hero of the same unit type counts as this hero already placed: it is moved if
		// the lane differs and left alone otherwise. Index i also addresses heroTokens, which
		// relies on the alignment noted on buildAttackView.
		for (int i = 0; i < heroUnits.size; i++) {
			Building other = heroUnits.get(i);
			if (hero.getUnitType() != other.getUnitType()) {
				continue;
			}
			// The pair is looked up by this hero object, so it must be the one stored when the
			// hero was first placed.
			Pair<Integer, Integer> slot = slotAssignments.get(hero);
			if (slot.getFirst() == lane) {
				return;
			}
			// The pair still holds the old lane during the slot search, so it never blocks a slot
			// in the new lane.
			assignSlot(lane, slot);
			Vector3 t = ScratchPools.obtainVector3();
			ArenaLayout.placeInArena(t, battleSetup, 1, slot.getFirst(), slot.getSecond());
			DeployHeroAction token = heroTokens.get(i);
			// The queued token and the built hero both get the new coordinates.
			token.position.x = t.x;
			token.position.y = t.y;
			other.getPosition().x = t.x;
			other.getPosition().y = t.y;
			ScratchPools.freeVector3(t);
			replaced = true;
			break;
		}
		
		if (!replaced) {
			// A fresh (0,0) pair is stored before the search; lane 0 matches no real lane, so it
			// blocks nothing.
			Pair<Integer, Integer> slot = new Pair<Integer, Integer>(0, 0);
			slotAssignments.put(hero, slot);
			assignSlot(lane, slot);
			ArenaLayout.placeInArena(hero.getPosition(), battleSetup, 1, slot.getFirst(), slot.getSecond());
			hero.setSupportingPowerLevel(HeroPowerCalculator.heroBonus(this.app.getUser(), hero.getId()));
			hero.setXp(HeroPowerCalculator.heroBonusFromLineup(this.app.getUser(), hero.getId()));
			DeployHeroAction token = this.renderer.addAttack(hero, 1, hero.getPosition().x, hero.getPosition().y);
			// When the replay is running and already at the token's tick, the token is dispatched
			// at once as well as queued.
			if (running && replayPlayer.getTurn() == token.tick.intValue()) {
				replayPlayer.dispatch(token);
				replayPlayer.addPending(token);
			}
			heroTokens.add(token);
			// Only a new placement uses up a deploy; moving a hero between lanes does not.
			unitsLeft--;
		}
	}
	
	// Takes the first slot (1-3) of the lane that no hero holds; falls back to 1 when all are taken.
	private void assignSlot(int lane, Pair<Integer, Integer> slot) {
		int targetSlot = 1;
		for (int i = 1; i <= 3; i++) {
			boolean slotTaken = false;
			// Example: lane 2 with slots 1 and 2 held gives slot 3; with only slot 2 held it gives
			// slot 1.
			for (Map.Entry<HeroUnit, Pair<Integer, Integer>> entry : slotAssignments.entrySet()) {
				if (entry.getValue().getFirst() == lane && entry.getValue().getSecond() == i) {
					slotTaken = true;
					break;
				}
			}
			if (!slotTaken) {
				targetSlot = i;
				break;
			}
		}
		// Writes into the caller's pair, so a pair already in slotAssignments is updated without
		// another put.
		slot.setFirst(lane);
		slot.setSecond(targetSlot);
	}
}
