/*
 * Abstract base for a libGDX screen that plays a combat-city battle through a replay event
 * scheduler and shows it with a resource HUD, star badges, sounds and effects. The constructor
 * queues the battle sounds and registers the event listeners. load links the battle to its world
 * renderer and preloads effects, and show then builds the replay and its EventScheduler, so load
 * must come first. From then on advanceTime hands each frame's delta to the scheduler, which is
 * given this screen and calls back to deploy units and heroes, start skills, advance the clock and
 * end the turn. Building damage updates the HUD and spew effects, destroyed buildings grant their
 * drops, and pauseBattle and resumeBattle drive the scheduler through the shared running flag.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.EntityEventA;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.MovementEvent;
import com.prirevik.titanempires.game.events.ObjectEvent;
import com.prirevik.titanempires.game.events.PlainEventA;
import com.prirevik.titanempires.game.events.PlainEventB;
import com.prirevik.titanempires.game.events.PositionEvent;
import com.prirevik.titanempires.game.events.ResourceEvent;
import com.prirevik.titanempires.game.events.SlotEvent;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;
import com.prirevik.titanempires.game.logic.CountHolder;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.UIHelper;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public abstract class BattleScreen extends BaseCityScreen implements com.prirevik.titanempires.replay.EventSink {
  /**
   * Density-scaled 100 units, passed to ResourceStatusBar as its size when the HUD is built.
   */
  protected static final float BASE_SIZE = com.prirevik.titanempires.util.UIHelper.scaleForDensity(100.0F);
  
  /**
   * Picks one spew effect when several resource types change at once in updateBuilding.
   */
  private static final Random spewRandom = new Random();
  
  private static final Random random = new Random();
  
  /**
   * True while the replay plays; pauseBattle and resumeBattle test and flip it, so a repeated
   * pause or resume does nothing.
   */
  protected boolean running = true;
  
  /**
   * The last requested playback speed; it is kept even while no scheduler exists and is reapplied
   * by clearSelection.
   */
  protected float speed = 1.0F;
  
  /**
   * When true, playSpawnSound and buildAttackView skip the deploy sounds; the other effects still
   * run.
   */
  protected boolean silent = false;
  
  /**
   * Loot amounts per resource type, each added to the HUD's right side whenever refreshHud runs.
   */
  protected Map<com.prirevik.titanempires.messages.ResourceType, Integer> resourceAmounts = new HashMap<>();
  
  /**
   * The CombatCity made in createWorld; it is the same object the base class keeps as world.
   */
  protected com.prirevik.titanempires.game.entity.CombatCity battle;
  
  /**
   * Null until initReplay succeeds. advanceTime and usesRenderOnly check for null, but
   * pauseBattle, resumeBattle, clearSelection and buildAttackView call it directly, so show must
   * have run before them.
   */
  protected com.prirevik.titanempires.replay.EventScheduler replayPlayer;
  
  protected Table topBar;
  
  protected Table bottomBar;
  
  /**
   * Built in build, so it is null before that; refreshHud and getPopupPosition check for this.
   */
  protected com.prirevik.titanempires.ui.widgets.ResourceStatusBar hud2;
  
  protected Stack rootStack;
  
  /**
   * Its star centres are the targets the upgrade badges fly to in showUpgradeBadge.
   */
  protected com.prirevik.titanempires.ui.widgets.StarRatingWidget markerLayout;
  
  /**
   * Scratch list reused by every updateBuilding call, cleared first each time, so it never carries
   * types over from an earlier hit.
   */
  private Array<com.prirevik.titanempires.effects.EffectType> spewTypes = new Array(true, 16);
  
  /**
   * Maps a building id to the wall-clock millis of its last spew effect; onDestroyed removes the
   * entry.
   */
  private Map<Long, Long> lastSpewTimes = new HashMap<>();
  
  protected Table mainTable;
  
  /**
   * Set once by updateCamera; from then on advanceTime passes the delta through without the
   * scheduler.
   */
  protected boolean closed;
  
  /**
   * resumeBattle clears this whenever it resumes the replay.
   */
  protected boolean frozen;
  
  /**
   * Added to the battle's collected amount on the HUD's right side: X for gold, Y for stone, Z for
   * titanite.
   */
  protected int offsetX;
  
  protected int offsetY;
  
  protected int offsetZ;
  
  /**
   * When non-zero, replaces the battle's own maximum on the HUD's right side for the same resource
   * (X gold, Y stone, Z titanite).
   */
  protected int fixedX;
  
  protected int fixedY;
  
  protected int fixedZ;
  
  /**
   * Made by createReplay in initReplay, which also stores the world snapshot in its initCity.
   */
  protected com.prirevik.titanempires.messages.Replay replay;
  
  /**
   * A set tier flag makes showUpgradeBadge use the filled star icon for that tier instead of the
   * empty one.
   */
  protected boolean tier1Unlocked;
  
  protected boolean tier2Unlocked;
  
  protected boolean tier3Unlocked;
  
  /**
   * Read only once, in the constructor, so a later change to the user's tutorial flag does not
   * reach this screen; it gates the tutorial events posted on selection and at combat end.
   */
  boolean tutorialEvents;
  
  public BattleScreen(String screenName) {
    super(screenName);
    // Clears any pause left over from the previous screen, so this screen starts unpaused.
    app.getScreenManager().setPaused(false);
    this.tutorialEvents = TutorialManager.isFlagActive(app.getUser(), TutorialFlag.FIRE_COMBAT_TUTORIAL_EVENTS);
    // These assets are only queued here; every battle needs them, while building and unit sounds
    // are queued per battle in loadBuildingSounds and loadUnitSounds.
    queueAsset(SoundEffect.BATTLE_MUSIC, Music.class);
    queueAsset(SoundEffect.BATTLE_SOUND, Sound.class);
    queueAsset(SoundEffect.BATTLE_BUILDING_SOUND, Sound.class);
    queueAsset(SoundEffect.COIN_SPEW, Sound.class);
    queueAsset(SoundEffect.STONE_SPEW, Sound.class);
    queueAsset(SoundEffect.TITANITE_SPEW, Sound.class);
    queueAsset(SoundEffect.HERO_SHARD_DROP, Sound.class);
    queueAsset(SoundEffect.ITEM_SHARD_DROP, Sound.class);
    // Every listener is given this screen, so each event type is handled by this screen's state
    // and helpers.
    addListener(SlotEvent.class, new TowerEventListener(this));
    addListener(com.prirevik.titanempires.game.events.EntityEventC.class, new EntityCreatedListener(this));
    addListener(com.prirevik.titanempires.game.events.AttackerEvent.class, new RaiderDestroyedListener(this));
    addListener(MovementEvent.class, new FloatingEffectListener(this));
    addListener(com.prirevik.titanempires.game.events.MarkerEventA.class, new BattleStartListener(this));
    addListener(com.prirevik.titanempires.game.events.MarkerEventB.class, new ResumeCheckListener(this));
    addListener(com.prirevik.titanempires.game.events.ScaledEvent.class, new DamageEventListener(this));
    addListener(com.prirevik.titanempires.game.events.SpeedEvent.class, new HeroDamageListener(this));
    addListener(com.prirevik.titanempires.game.events.AttackEvent.class, new HeroHealListener(this));
    addListener(PlainEventA.class, new SpawnEffectListener(this));
    addListener(ObjectEvent.class, new ProjectileEventListener(this));
    addListener(PositionEvent.class, new OrbSoundListener(this));
    addListener(PlainEventB.class, new HealerSoundListener(this));
    addListener(EntityEventA.class, new ScoutSoundListener(this));
    addListener(ResourceEvent.class, new SkillSoundListener(this));
    addListener(com.prirevik.titanempires.game.events.MarkerEventD.class, new TriggerSoundListener(this));
    addListener(com.prirevik.titanempires.game.events.MarkerEventC.class, new SpellSoundListener(this));
    addListener(TimedBuildingEvent.class, new TeleportSoundListener(this));
  }
  
  protected void onPointerEvent(float screenX, float screenY, int pointer, int button) {}
  
  /**
   * Only these transitions do anything: 0→1 shows badge 1; 0→2 shows badge 1 and runs
   * ScreenShakeCallback after 0.5 s; 1→2 shows badge 2; 1→3 shows badge 2 and runs
   * DelayedResetCallback after 0.5 s; 2→3 shows badge 3. Any other pair, such as 0→3, shows
   * nothing.
   */
  protected void onTutorialStep(int prevStepIndex, int newStepIndex) {
    if (prevStepIndex == 0) {
      if (newStepIndex == 1)
        showUpgradeBadge(1); 
      if (newStepIndex == 2) {
        showUpgradeBadge(1);
        aurelienribon.tweenengine.Tween.call(new ScreenShakeCallback(this)).delay(0.5F).start(this.disposables);
      } 
    } 
    if (prevStepIndex == 1) {
      if (newStepIndex == 2)
        showUpgradeBadge(2); 
      if (newStepIndex == 3) {
        showUpgradeBadge(2);
        aurelienribon.tweenengine.Tween.call(new DelayedResetCallback(this)).delay(0.5F).start(this.disposables);
      } 
    } 
    if (prevStepIndex == 2 && newStepIndex == 3)
      showUpgradeBadge(3); 
  }
  
  @Override
  public boolean tap(float screenX, float screenY, int count, int button) {
    // Returns true only when a living building was tapped, whether that selected it or cleared it;
    // any other tap returns false.
    boolean alreadyTargeting = false;
    // Only a CityBuilding with health above zero can be selected. Tapping the building that is
    // already selected clears the selection, and tapping anything else clears it as well.
    GameEntity entity = pickEntity(screenX, screenY, true);
    if (entity instanceof com.prirevik.titanempires.game.entity.CityBuilding) {
      // A destroyed building cannot be selected; for the two water types the tap still posts a
      // stats event at the world point under the finger, with a count of 1.
      if (entity.getHealthValue() <= 0.0F) {
        com.prirevik.titanempires.game.entity.CityBuilding building = (com.prirevik.titanempires.game.entity.CityBuilding)entity;
        if (building.getBuildingType() == com.prirevik.titanempires.messages.BuildingType.WATER || building.getBuildingType() == com.prirevik.titanempires.messages.BuildingType.WATER2) {
          // The world point goes into a pooled vector, which is returned to the pool once the
          // event is posted.
          Vector3 tmp = unprojectToWorld(screenX, screenY, ScratchPools.obtainVector3(), false);
          EventBus.post(EventFactory.createStats(tmp.x, tmp.y, 1));
          ScratchPools.freeVector3(tmp);
        } 
        return false;
      } 
      alreadyTargeting = true;
      if (this.world.getSelection() == entity) {
        resolveTarget((GameEntity)null, true);
      } else {
        resolveTarget(entity, true);
      } 
    } else {
      resolveTarget((GameEntity)null, false);
    } 
    return alreadyTargeting;
  }
  
  /**
   * Tapping the current selection again does nothing here; a non-null entity that is not an
   * AbstractEntity leaves the selection as it was; null clears it.
   */
  protected void resolveTarget(GameEntity entity, boolean direct) {
    if (this.world != null) {
      AbstractEntity actor = this.world.getSelection();
      if (actor == null || actor != entity)
        if (entity != null) {
          if (entity instanceof AbstractEntity) {
            this.world.setSelection((AbstractEntity)entity);
            if (this.tutorialEvents) {
              // Posted only when the selection actually changes to a new entity, and it carries
              // that entity as its ENTITY parameter.
              TutorialTriggerEvent event = EventFactory.createTutorial(app.getUser(), TutorialEvent.ENTITY_SELECTED);
              event.getParams().put(TutorialContextKey.ENTITY, entity);
              EventBus.post(event);
            } 
          } 
        } else {
          this.world.setSelection((AbstractEntity)null);
        }  
    } 
  }
  
  @Override
  protected CityWorld createWorld(ZoneType tt) {
    // The returned battle also becomes the base class's world, so world and battle refer to one
    // object.
    this.battle = new CombatCity(tt, 1.0F);
    this.battle.setListening(false);
    return this.battle;
  }
  
  @Override
  public void build() {
    // The HUD's first right-side values come from the offset and fixed fields as they stand now,
    // so a subclass must set those fields before build runs.
    super.build();
    this.rootStack = new Stack();
    this.rootStack.setFillParent(true);
    getRootGroup().addActor(this.rootStack);
    this.hud2 = new com.prirevik.titanempires.ui.widgets.ResourceStatusBar(this.skin, BASE_SIZE);
    this.hud2.setRightGold(this.offsetX, this.fixedX, false);
    this.hud2.setRightStone(this.offsetY, this.fixedY, false);
    this.hud2.setRightTitanite(this.offsetZ, this.fixedZ, false);
    this.topBar = this.hud2.getLeftTable();
    this.bottomBar = this.hud2.getRightTable();
    this.mainTable = new Table();
    this.mainTable.add(this.hud2).expand().fillX().top();
    this.markerLayout = new com.prirevik.titanempires.ui.widgets.StarRatingWidget(this.skin, true, usesAltTopBar(), usesWideLayout());
    // The widget starts with no stars; showUpgradeBadge later flies badges to its star centres.
    this.markerLayout.setStars(0, false);
  }
  
  @Override
  public com.prirevik.titanempires.game.entity.Unit buildMoveView(DeployAction action) {
    // The unit's path cost modifier becomes its z coordinate.
    float delayHeroesByBonus = PathfindingHelper.getCostModifier(action.unitType);
    // turns a negative zero into a plain zero
    float height = (delayHeroesByBonus == 0.0F) ? 0.0F : delayHeroesByBonus;
    UnitImpl unit = new UnitImpl(this.world);
    unit.setUnitType(action.unitType);
    unit.setLevel(action.unitLevel.intValue());
    unit.setPositionXYZ(action.position.posX.floatValue(), action.position.posY.floatValue(), height);
    // A deployed unit always starts at full health.
    unit.setHealth((float) unit.getMaxHealth());
    unit.setNotifyEnabled(true);
    // The action's team becomes the unit's priority; the defending buildings use 2 (applyWorld),
    // and hasNoDefendersLeft counts priority 2 as defenders.
    unit.setPriority(action.team.intValue());
    unit.setCurrentTick(this.world.getTime());
    // The hash is stored back into the action only after the unit is fully set up and before it
    // joins the battle.
    action.record = MatchRecords.unitHash(unit);
    this.battle.addEvent((Unit)unit);
    playSpawnSound(unit);
    return unit;
  }
  
  /**
   * Besides the sound, this marks the unit deployed, calls the onUnitSpawned hook and, outside
   * board placement, registers it with the combat AI, so buildMoveView depends on it.
   */
  protected void playSpawnSound(UnitImpl unit) {
    unit.setDeployed(true);
    onUnitSpawned(unit);
    // an arena's board starts its AI once all of it stands (EventScheduler.board)
    if (this.replayPlayer == null || !this.replayPlayer.isPlacingBoard())
      CombatUtil.onAdded((GameEntity)unit); 
    // Most kinds play a random variant of their deploy sound, while the illusion plays its one
    // fixed sound. ICE_DRAGON reuses DRAGON_DEPLOY, which loadUnitSounds also queues for it. Kinds
    // not listed play nothing.
    if (!this.silent)
      switch (unit.getUnitType()) {
        case ARCHER:
          this.audioSettings.playRandomSound(SoundEffect.ARCHER_DEPLOY);
          break;
        case TANK:
          this.audioSettings.playRandomSound(SoundEffect.TANK_DEPLOY);
          break;
        case HEALER:
          this.audioSettings.playRandomSound(SoundEffect.HEALER_DEPLOY);
          break;
        case GRUNT:
          this.audioSettings.playRandomSound(SoundEffect.GRUNT_DEPLOY);
          break;
        case RAIDER:
          this.audioSettings.playRandomSound(SoundEffect.RAIDER_DEPLOY);
          break;
        case SCOUT:
          this.audioSettings.playRandomSound(SoundEffect.SCOUT_DEPLOY);
          break;
        case BOMBER:
          this.audioSettings.playRandomSound(SoundEffect.BOMBER_DEPLOY);
          break;
        case DRAGON:
          this.audioSettings.playRandomSound(SoundEffect.DRAGON_DEPLOY);
          break;
        case HAMMERSMITH:
          this.audioSettings.playRandomSound(SoundEffect.HAMMERSMITH_DEPLOY);
          break;
        case ACOLYTE:
          this.audioSettings.playRandomSound(SoundEffect.ACOLYTE_DEPLOY);
          break;
        case ICE_DRAGON:
          this.audioSettings.playRandomSound(SoundEffect.DRAGON_DEPLOY);
          break;
        case STITCHES_ILLUSION:
          this.audioSettings.playSound(SoundEffect.STITCHES_ILLUSION_DEPLOY);
          break;
      }  
  }
  
  @Override
  public com.prirevik.titanempires.game.entity.Building buildAttackView(DeployHeroAction action) {
    // The hero's z comes from the same path cost modifier as a unit's.
    float delayHeroesByBonus = PathfindingHelper.getCostModifier(action.heroData.type);
    // turns a negative zero into a plain zero
    float height = (delayHeroesByBonus == 0.0F) ? 0.0F : delayHeroesByBonus;
    HeroUnit unit = ProtoConverter.readHero(action.heroData, null);
    unit.setOwner(this.battle);
    unit.setHealth((float) unit.getMaxHealth());
    unit.setPositionXYZ(action.position.posX.floatValue(), action.position.posY.floatValue(), height);
    unit.setNotifyEnabled(true);
    unit.setDeployed(true);
    unit.setPriority(action.team.intValue());
    // The action's supporting power level and supporting count become the hero's power level and
    // xp.
    unit.setSupportingPowerLevel(action.supportingPowerLevel.intValue());
    unit.setXp(action.supportingCount.intValue());
    unit.isDisabled();
    // The hash is stored in the action before the hero joins the battle, as in buildMoveView.
    action.record = MatchRecords.heroHash(unit);
    this.battle.addEvent((Unit)unit);
    // on an arena's board (EventScheduler.board) the attacker's titans start as placed, as they did live
    if (!this.replayPlayer.isPlacingBoard() || action.team.intValue() == 1)
      CombatUtil.onAdded((GameEntity)unit); 
    onUnitSpawned(unit);
    // Each hero type has one fixed deploy sound, ROOK at half volume; types not listed play
    // nothing.
    if (!this.silent)
      switch (unit.getUnitType()) {
        case CAPTAIN:
          this.audioSettings.playSound(SoundEffect.CAPTAIN_DEPLOY);
          break;
        case DRUID:
          this.audioSettings.playSound(SoundEffect.DRUID_DEPLOY);
          break;
        case ENGINEER:
          this.audioSettings.playSound(SoundEffect.ENGINEER_DEPLOY);
          break;
        case GOBLIN:
          this.audioSettings.playSound(SoundEffect.GOBLIN_DEPLOY);
          break;
        case OGRE:
          this.audioSettings.playSound(SoundEffect.OGRE_DEPLOY);
          break;
        case ORC:
          this.audioSettings.playSound(SoundEffect.ORC_DEPLOY);
          break;
        case SCARLET:
          this.audioSettings.playSound(SoundEffect.SCARLET_DEPLOY);
          break;
        case STITCHES:
          this.audioSettings.playSound(SoundEffect.STITCHES_DEPLOY);
          break;
        case AURORA:
          this.audioSettings.playSound(SoundEffect.AURORA_DEPLOY);
          break;
        case ROOK:
          this.audioSettings.playSound(SoundEffect.ROOK_DEPLOY, 0.5F);
          break;
      }  
    return unit;
  }
  
  @Override
  public void applyEffect(int targetId, HeroData hero, Skill ability, Position position) {
    Array<UnitImpl> units = this.battle.getUnitArray();
    int i = units.size - 1;
    while (i >= 0) {
      UnitImpl unit = units.get(i);
      if (unit instanceof HeroUnit && unit.getId() == hero.id.longValue() && targetId == unit.getPriority()) {
        if (unit.getHealthValue() <= 0.0F)
          return; 
        CombatSkill effect = ((HeroUnit)unit).findBuff(ability.type);
        if (effect != null) {
          // The skill gets the action's target point before it starts.
          effect.setTargetLocation(position.posX.floatValue(), position.posY.floatValue());
          effect.startSkill();
          return;
        } 
      } 
      i--;
    } 
  }
  
  public void setGameSpeed(float mult) {
    setReplaySpeed(mult);
  }
  
  /**
   * Marks the battle started and applies the stored speed to the scheduler, which must already
   * exist.
   */
  protected void clearSelection() {
    this.battle.setStarted(true);
    this.replayPlayer.setSpeed(this.speed);
  }
  
  protected void onUnitSpawned(UnitImpl unit2) {}
  
  /**
   * Runs its body only once: the flag is set even when the battle has no log stream. It flushes
   * and closes the battle's log stream and detaches it, and after this advanceTime no longer goes
   * through the scheduler.
   */
  protected void updateCamera() {
    if (!this.closed) {
      this.closed = true;
      PrintStream stream = this.battle.getLogStream();
      if (stream != null) {
        stream.flush();
        stream.close();
        this.battle.setLogStream((PrintStream)null);
      } 
    } 
  }
  
  @Override
  public void advanceClock(long amount) {
    // The scheduler's clock advance is passed straight on to the onClockAdvanced hook.
    onClockAdvanced(amount);
  }
  
  @Override
  public void endTurn() {
    if (this.tutorialEvents) {
      // The battle counts as won when its star count is above zero.
      boolean isWin = isAboveZero(this.battle.getStars());
      TutorialTriggerEvent event = EventFactory.createTutorial(app.getUser(), TutorialEvent.COMBAT_END);
      event.getParams().put(TutorialContextKey.WIN, Boolean.valueOf(isWin));
      EventBus.post(event);
    } 
    // After the tutorial event is posted, the battle is closed through updateCamera.
    updateCamera();
  }
  
  /**
   * Records the destroyed building and drops its spew time. Each resource it dropped is added to
   * the battle's totals and granted to the user, tagged "Destroyed Building", and flown from the
   * building to the HUD; StatEntryCallback follows one second later. Item shards and hero shards
   * each play their own drop sound, and other resources play none. With no combat record only the
   * first two steps run.
   */
  protected void onDestroyed(com.prirevik.titanempires.game.entity.CityBuilding building) {
    MatchRecords.completeBuilding(this.battle, building);
    this.lastSpewTimes.remove(Long.valueOf(building.getId()));
    CombatBuildingExtra buildingRecord = this.battle.getStatus(building);
    if (buildingRecord != null)
      for (Map.Entry<ResourceType, Integer> entry : buildingRecord.drops.entrySet()) {
        this.battle.addDamage(entry.getKey(), entry.getValue().intValue());
        RewardGranter.addCurrency(app.getUser(), entry.getKey(), entry.getValue().intValue(), true, new String[] { "Destroyed Building" });
        UIHelper.animateCurrencyFromActor(this.skin, this.isoRenderer, this.worldRenderer, building, entry.getKey(), entry.getValue().intValue());
        aurelienribon.tweenengine.Tween.call(new StatEntryCallback(this, entry)).delay(1.0F).start(this.disposables);
        if (entry.getKey() == ResourceType.ITEM_SHARD) {
          this.audioSettings.playSound(SoundEffect.ITEM_SHARD_DROP);
          continue;
        } 
        if (ShardHeroMap.isHeroShard(entry.getKey()))
          this.audioSettings.playSound(SoundEffect.HERO_SHARD_DROP); 
      }  
  }
  
  protected void onPrepare() {}
  
  protected void onUnitRemoved(UnitImpl unit2) {}
  
  protected void onClockAdvanced(long amount) {}
  
  protected void onResume() {}
  
  protected void onSuspend() {}
  
  protected void updateBuilding(ArmyUnit unit, float damage) {
    // The counts hold the change caused by this damage: first is gold, second stone and third
    // titanite, matching the spew types they trigger below; when none is above zero nothing
    // happens.
    CountHolder holder = MatchRecords.collectProduction(unit, this.battle, damage);
    int maxChange = Math.max(Math.max(holder.first, holder.second), holder.third);
    if (maxChange > 0) {
      switch (unit.getBuildingType()) {
        case TOWN_CENTER:
          Math.min(1.0F, (float) maxChange / (this.battle.getHealth() + this.battle.getFocus()));
          // Right side: offset plus the battle's amount over the fixed value, or over the battle's
          // own maximum when fixed is 0. For example, with offsetX 0, fixedX 0, getSpeed 250 and
          // getSpawnRound 1000, gold shows 250 of 1000.
          this.hud2.setRightGold(this.offsetX + this.battle.getSpeed(), (this.fixedX == 0) ? this.battle.getSpawnRound() : this.fixedX, true);
          this.hud2.setRightStone(this.offsetY + this.battle.getRange(), (this.fixedY == 0) ? this.battle.getAttackBonus() : this.fixedY, true);
          this.hud2.setRightTitanite(this.offsetZ + this.battle.getArmor(), (this.fixedZ == 0) ? this.battle.getDefenseBonus() : this.fixedZ, true);
          if (hasAltLayout()) {
            this.hud2.setLeftGold(this.battle.getMorale(), this.battle.getHealth(), true);
            this.hud2.setLeftStone(this.battle.getFocus(), this.battle.getMaxHealth(), true);
            this.hud2.setLeftTitanite(this.battle.getCooldown(), this.battle.getShield(), true);
            break;
          } 
          // Without the alternative layout the left side shows what remains: in the example above,
          // 1000 − 250 = 750 of 1000.
          this.hud2.setLeftGold(this.battle.getSpawnRound() - this.battle.getSpeed(), this.battle.getSpawnRound(), true);
          this.hud2.setLeftStone(this.battle.getAttackBonus() - this.battle.getRange(), this.battle.getAttackBonus(), true);
          this.hud2.setLeftTitanite(this.battle.getDefenseBonus() - this.battle.getArmor(), this.battle.getDefenseBonus(), true);
          break;
        case GOLD_MINE:
        case GOLD_STORAGE:
          Math.min(1.0F, (float) maxChange / this.battle.getHealth());
          this.hud2.setRightGold(this.offsetX + this.battle.getSpeed(), (this.fixedX == 0) ? this.battle.getSpawnRound() : this.fixedX, true);
          if (hasAltLayout()) {
            this.hud2.setLeftGold(this.battle.getMorale(), this.battle.getHealth(), true);
          } else {
            this.hud2.setLeftGold(this.battle.getSpawnRound() - this.battle.getSpeed(), this.battle.getSpawnRound(), true);
          } 
          // Mines and storages also switch their art to how full they still are.
          updateStorageState(unit);
          break;
        case STONE_QUARRY:
        case STONE_STORAGE:
          Math.min(1.0F, (float) maxChange / this.battle.getHealth());
          this.hud2.setRightStone(this.offsetY + this.battle.getRange(), (this.fixedY == 0) ? this.battle.getAttackBonus() : this.fixedY, true);
          if (hasAltLayout()) {
            this.hud2.setLeftStone(this.battle.getFocus(), this.battle.getMaxHealth(), true);
          } else {
            this.hud2.setLeftStone(this.battle.getAttackBonus() - this.battle.getRange(), this.battle.getAttackBonus(), true);
          } 
          updateStorageState(unit);
          break;
        case TITAN_TAVERN:
          Math.min(1.0F, (float) maxChange / this.battle.getShield());
          this.hud2.setRightTitanite(this.offsetZ + this.battle.getArmor(), (this.fixedZ == 0) ? this.battle.getDefenseBonus() : this.fixedZ, true);
          if (hasAltLayout()) {
            this.hud2.setLeftTitanite(this.battle.getCooldown(), this.battle.getShield(), true);
          } else {
            this.hud2.setLeftTitanite(this.battle.getDefenseBonus() - this.battle.getArmor(), this.battle.getDefenseBonus(), true);
          } 
          updateStorageState(unit);
          break;
        default:
          break;
      } 
      // Every resource that changed plays its spew sound, and all of them are collected in the
      // order coin, titanite, stone.
      this.spewTypes.clear();
      if (holder.first > 0) {
        this.spewTypes.add(EffectType.CoinSpew);
        this.audioSettings.playRandomSound(SoundEffect.COIN_SPEW);
      } 
      if (holder.third > 0) {
        this.spewTypes.add(EffectType.TitaniteSpew);
        this.audioSettings.playRandomSound(SoundEffect.TITANITE_SPEW);
      } 
      if (holder.second > 0) {
        this.spewTypes.add(EffectType.StoneSpew);
        this.audioSettings.playRandomSound(SoundEffect.STONE_SPEW);
      } 
      // Only one effect is shown per hit, chosen at random among the collected types: with gold
      // and stone both changed, each is picked half the time. A building that spewed within the
      // last 400 ms gets no new effect, though the sounds above have already played.
      if (this.spewTypes.size > 0) {
        EffectType type = this.spewTypes.get(spewRandom.nextInt(this.spewTypes.size));
        if (!recentlySpewed(unit.getId())) {
          recordSpew(unit.getId());
          EventBus.post(EventFactory.createMovement(unit.getPosition(), type, -1L, 0.85F));
        } 
      } 
    } 
  }
  
  /**
   * Uses wall-clock time, so the 400 ms spacing ignores replay speed and pause.
   */
  private void recordSpew(long inID) {
    this.lastSpewTimes.put(Long.valueOf(inID), Long.valueOf(System.currentTimeMillis()));
  }
  
  // true if this building showed a spew effect during the last 400 ms
  private boolean recentlySpewed(long inID) {
    return (this.lastSpewTimes.containsKey(Long.valueOf(inID)) && System.currentTimeMillis() - this.lastSpewTimes.get(Long.valueOf(inID)).longValue() < 400L);
  }
  
  /**
   * The storage art for its share of unlooted resource: IDLE when empty, ABILITY below half,
   * ABILITY2 from half up.
   */
  private com.prirevik.titanempires.effects.AnimationState storageStateForFill(ArmyUnit unit, float fill) {
    // Example: a fill of 0.3 gives ABILITY, 0.5 gives ABILITY2, and 0 or less gives IDLE.
    if (fill <= 0.0F) {
      return com.prirevik.titanempires.effects.AnimationState.IDLE;
    }
    return (fill < 0.5F) ? com.prirevik.titanempires.effects.AnimationState.ABILITY : com.prirevik.titanempires.effects.AnimationState.ABILITY2;
  }

  /**
   * Fill is the unlooted remainder over the production rate for the building's type and level:
   * gold 600, goldLooted 200 and rate 1000 give 0.4, so ABILITY. Types not listed here, and
   * buildings without a combat record, keep their state.
   */
  private void updateStorageState(ArmyUnit unit) {
    switch (unit.getBuildingType()) {
      case GOLD_MINE:
      case GOLD_STORAGE:
        CombatBuildingExtra buildingRecord = this.battle.getStatus(unit);
        if (buildingRecord != null) {
          unit.setState(storageStateForFill(unit, (float) (buildingRecord.gold.intValue() - buildingRecord.goldLooted.intValue()) / BuildingStats.getProductionRate(unit.getBuildingType(), unit.getLevel())));
        } 
        break;
      case STONE_QUARRY:
      case STONE_STORAGE:
        buildingRecord = this.battle.getStatus(unit);
        if (buildingRecord != null) {
          unit.setState(storageStateForFill(unit, (float) (buildingRecord.stone.intValue() - buildingRecord.stoneLooted.intValue()) / BuildingStats.getProductionRate(unit.getBuildingType(), unit.getLevel())));
        } 
        break;
    } 
  }
  
  /**
   * Sets the whole HUD at once, without animation. Unlike updateBuilding, the default left side
   * shows each maximum against itself, and the right side also receives every loot entry in
   * resourceAmounts.
   */
  protected void refreshHud() {
    if (this.hud2 != null) {
      this.hud2.setRightGold(this.offsetX + this.battle.getSpeed(), (this.fixedX == 0) ? this.battle.getSpawnRound() : this.fixedX, false);
      this.hud2.setRightStone(this.offsetY + this.battle.getRange(), (this.fixedY == 0) ? this.battle.getAttackBonus() : this.fixedY, false);
      this.hud2.setRightTitanite(this.offsetZ + this.battle.getArmor(), (this.fixedZ == 0) ? this.battle.getDefenseBonus() : this.fixedZ, false);
      for (Map.Entry<ResourceType, Integer> entry : this.resourceAmounts.entrySet())
        this.hud2.addRightLoot(entry.getKey(), entry.getValue().intValue()); 
      if (hasAltLayout()) {
        this.hud2.setLeftGold(this.battle.getMorale(), this.battle.getHealth(), false);
        this.hud2.setLeftStone(this.battle.getFocus(), this.battle.getMaxHealth(), false);
        this.hud2.setLeftTitanite(this.battle.getCooldown(), this.battle.getShield(), false);
      } else {
        this.hud2.setLeftGold(this.battle.getSpawnRound(), this.battle.getSpawnRound(), false);
        this.hud2.setLeftStone(this.battle.getAttackBonus(), this.battle.getAttackBonus(), false);
        this.hud2.setLeftTitanite(this.battle.getDefenseBonus(), this.battle.getDefenseBonus(), false);
      } 
    } 
  }
  
  /**
   * The world snapshot is stored in the replay before the scheduler is made, so the world must
   * already be applied. If createReplay gives null, an error with a stack trace is logged and
   * replayPlayer stays null, leaving advanceTime to pass deltas through unchanged.
   */
  protected void initReplay() {
    this.replay = createReplay();
    if (this.replay != null) {
      this.replay.initCity = ProtoConverter.toSaveData(this.world);
      this.replayPlayer = new com.prirevik.titanempires.replay.EventScheduler(this.replay, this, this.battle);
    } else {
      Gdx.app.error(getScreenName(), "replay object should not be null, create it in createReplay()", new Exception());
    } 
  }
  
  /**
   * Returns null unless a subclass overrides it; initReplay relies on the override.
   */
  protected com.prirevik.titanempires.messages.Replay createReplay() {
    return null;
  }
  
  @Override
  public void show() {
    // The base show runs first, then the replay and scheduler are built, and only then does the
    // battle music start.
    super.show();
    initReplay();
    this.audioSettings.playMusic(SoundEffect.BATTLE_MUSIC, 1.0F);
  }
  
  @Override
  public float advanceTime(float delta) {
    // The scheduler decides how much world time passes each frame; with no scheduler, or once the
    // battle is closed, the real delta is returned as it is.
    return (this.replayPlayer != null && !this.closed) ? this.replayPlayer.advance(delta) : delta;
  }
  
  @Override
  public void render(float delta) {
    super.render(delta);
  }
  
  @Override
  public boolean handleBack() {
    // Back first closes the topmost overlay; only when none closes and no widget has keyboard
    // focus does it leave the screen. It always returns true, so the key counts as handled.
    if (!closeTopActor() && app.getStage().getKeyboardFocus() == null)
      app.getScreenManager().popScreen(); 
    return true;
  }
  
  protected void pauseBattle() {
    // Every caller pauses with this one (the pause and share buttons, the tutorial's freeze).
    if (this.running) {
      // The scheduler is paused before the onSuspend hook runs.
      this.replayPlayer.pause();
      onSuspend();
      this.running = false;
    } 
  }
  
  protected void resumeBattle() {
    // Every caller plays with this one (the play button, the tutorial's continue).
    if (!this.running) {
      // The scheduler resumes before the onResume hook runs.
      this.replayPlayer.resume();
      onResume();
      this.running = true;
      // Playing also clears frozen.
      this.frozen = false;
    } 
  }
  
  protected void setReplaySpeed(float newSpeed) {
    // The speed is kept even without a scheduler, so clearSelection can apply it later.
    this.speed = newSpeed;
    if (this.replayPlayer != null)
      this.replayPlayer.setSpeed(newSpeed); 
  }
  
  public boolean isClosed() {
    return this.closed;
  }
  
  /** A battle screen stays pending (the screen before it shows) until its battle is loaded. */
  @Override
  public void loadScreen() {
    super.loadScreen();
    this.state = LoadState.CREATING;
  }
  
  @Override
  public void load(LoadMode mode, boolean forReplay) {
    super.load(mode, forReplay);
    // the last step of loading (NO_LOAD or FULL) makes the world: the screen can be shown
    if (mode != LoadMode.LOAD_ONLY)
      this.state = LoadState.CREATED; 
    // Without a battle, only the load state and the renderer's interactive flag change.
    if (this.battle != null) {
      this.worldRenderer.loadCombatCity(this.battle, app.getUser(), mode);
      // the battle's changes reach its view, as the city's do (CityScreen): troops deployed, buildings destroyed
      this.battle.removeListener(this.worldRenderer);
      if (mode != LoadMode.LOAD_ONLY)
        this.battle.addListener(this.worldRenderer);
      // Building sounds are loaded only for replays, and never in NO_LOAD mode.
      if (mode != LoadMode.NO_LOAD && forReplay)
        loadBuildingSounds(); 
      if (mode != LoadMode.NO_LOAD) {
        this.assetManager.preloadEffect(EffectType.Building_Destroyed_Wood);
        this.assetManager.preloadEffect(EffectType.Building_Destroyed_WoodMetal);
        this.assetManager.preloadEffect(EffectType.Building_Destroyed_WoodStone);
        this.assetManager.preloadEffect(EffectType.Building_Destroyed_WoodStoneMetal);
        this.assetManager.preloadEffect(EffectType.Target);
        this.assetManager.preloadEffect(EffectType.CoinSpew);
        this.assetManager.preloadEffect(EffectType.StoneSpew);
        this.assetManager.preloadEffect(EffectType.TitaniteSpew);
      } 
      // Every building's storage art is set from its combat record as loaded, so mines and
      // storages start at their current fill.
      Iterator<ArmyUnit> iter = this.battle.getUnits().iterator();
      try {
        while (iter.hasNext())
          updateStorageState(iter.next()); 
      } finally {
        // The iterator is marked finished even when updateStorageState throws.
        IteratorHelper.markFinished(iter);
      } 
    } 
    // The battle view never takes input of its own; taps reach selection only through tap.
    this.worldRenderer.setInteractive(false);
  }
  
  /** The battle's world advances in the scheduler's 25 ms ticks only (EventScheduler.advance), and stands once the battle is over. */
  @Override
  protected boolean usesRenderOnly() {
    return this.replayPlayer != null;
  }
  
  public boolean isRunning() {
    return this.running;
  }
  
  /**
   * Each distinct building type in the battle queues its shot and impact sounds once, collected in
   * a set first; types not listed queue nothing. The queued assets are then loaded straight away.
   */
  private void loadBuildingSounds() {
    Set<BuildingType> types = new HashSet<>();
    Iterator<ArmyUnit> iter = this.battle.getUnits().iterator();
    try {
      while (iter.hasNext())
        types.add(iter.next().getBuildingType()); 
    } finally {
      IteratorHelper.markFinished(iter);
    } 
    for (BuildingType type : types) {
      switch (type) {
        case WALL:
          queueAsset(SoundEffect.WALL_HIT, Sound.class);
          continue;
        case ARCHER_TOWER:
          queueAssetVariants(SoundEffect.ARROW_SHOT, Sound.class);
          continue;
        case CANNON:
          queueAssetVariants(SoundEffect.CANNON_SHOT, Sound.class);
          continue;
        case FIREBALL_TOWER:
          queueAssetVariants(SoundEffect.FIREBALL_TOWER_SHOT, Sound.class);
          queueAsset(SoundEffect.FIREBALL_TOWER_IMPACT, Sound.class);
          continue;
        case LIGHTNING_TOWER:
          queueAssetVariants(SoundEffect.LIGHTNING_TOWER_SHOT, Sound.class);
          continue;
        case CATAPULT:
          queueAsset(SoundEffect.CATAPULT_SHOT, Sound.class);
          queueAsset(SoundEffect.CATAPULT_IMPACT, Sound.class);
          continue;
        case DWARVEN_TOWER:
          queueAssetVariants(SoundEffect.DWARVEN_TOWER_SHOT, Sound.class);
          continue;
        case SKYWARD:
          queueAssetVariants(SoundEffect.SKYWARD_SHOT, Sound.class);
          continue;
        case MARKSMAN_TOWER:
          queueAsset(SoundEffect.MARKSMAN_TOWER_SHOT, Sound.class);
          continue;
      } 
    } 
    loadPendingAssets();
  }
  
  /**
   * Each unit kind queues its attack, death and deploy sounds, plus its ability sounds where it
   * has them. ARCHER shares ARROW_SHOT with the archer tower. ACOLYTE and ICE_DRAGON queue two
   * numbered attack sounds, and ICE_DRAGON reuses the dragon's death and deploy sounds. Everything
   * queued is loaded at the end.
   */
  protected void loadUnitSounds(Set<UnitKind> championRoles) {
    for (UnitKind role : championRoles) {
      switch (role) {
        case ARCHER:
          queueAssetVariants(SoundEffect.ARROW_SHOT, Sound.class);
          queueAsset(SoundEffect.ARCHER_DEATH, Sound.class);
          queueAsset(SoundEffect.ARCHER_DEPLOY, Sound.class);
          continue;
        case TANK:
          queueAssetVariants(SoundEffect.TANK_ATTACK, Sound.class);
          queueAsset(SoundEffect.TANK_DEATH, Sound.class);
          queueAsset(SoundEffect.TANK_DEPLOY, Sound.class);
          continue;
        case HEALER:
          queueAssetVariants(SoundEffect.HEALER_ATTACK, Sound.class);
          queueAsset(SoundEffect.HEALER_DEATH, Sound.class);
          queueAsset(SoundEffect.HEALER_DEPLOY, Sound.class);
          continue;
        case GRUNT:
          queueAssetVariants(SoundEffect.GRUNT_ATTACK, Sound.class);
          queueAsset(SoundEffect.GRUNT_DEATH, Sound.class);
          queueAsset(SoundEffect.GRUNT_DEPLOY, Sound.class);
          continue;
        case RAIDER:
          queueAssetVariants(SoundEffect.RAIDER_ATTACK, Sound.class);
          queueAsset(SoundEffect.RAIDER_DEATH, Sound.class);
          queueAsset(SoundEffect.RAIDER_DEPLOY, Sound.class);
          queueAsset(SoundEffect.RAIDER_ABILITY, Sound.class);
          continue;
        case SCOUT:
          queueAssetVariants(SoundEffect.SCOUT_ATTACK, Sound.class);
          queueAsset(SoundEffect.SCOUT_DEATH, Sound.class);
          queueAsset(SoundEffect.SCOUT_DEPLOY, Sound.class);
          queueAsset(SoundEffect.SCOUT_ABILITY, Sound.class);
          continue;
        case BOMBER:
          queueAssetVariants(SoundEffect.BOMBER_ATTACK, Sound.class);
          queueAsset(SoundEffect.BOMBER_DEATH, Sound.class);
          queueAsset(SoundEffect.BOMBER_DEPLOY, Sound.class);
          continue;
        case CAPTAIN:
          queueAssetVariants(SoundEffect.CAPTAIN_ATTACK, Sound.class);
          queueAsset(SoundEffect.CAPTAIN_DEATH, Sound.class);
          queueAsset(SoundEffect.CAPTAIN_DEPLOY, Sound.class);
          queueAsset(SoundEffect.CAPTAIN_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.CAPTAIN_ABILITY_2, Sound.class);
          queueAsset(SoundEffect.CAPTAIN_ABILITY_3, Sound.class);
          queueAsset(SoundEffect.CAPTAIN_ABILITY_4, Sound.class);
          continue;
        case DRUID:
          queueAssetVariants(SoundEffect.DRUID_ATTACK, Sound.class);
          queueAsset(SoundEffect.DRUID_DEATH, Sound.class);
          queueAsset(SoundEffect.DRUID_DEPLOY, Sound.class);
          queueAsset(SoundEffect.DRUID_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.DRUID_ABILITY_2, Sound.class);
          queueAsset(SoundEffect.DRUID_ABILITY_3, Sound.class);
          continue;
        case ENGINEER:
          queueAssetVariants(SoundEffect.ENGINEER_ATTACK, Sound.class);
          queueAsset(SoundEffect.ENGINEER_DEATH, Sound.class);
          queueAsset(SoundEffect.ENGINEER_DEPLOY, Sound.class);
          queueAssetVariants(SoundEffect.ENGINEER_ABILITY_ATTACK, Sound.class);
          queueAsset(SoundEffect.ENGINEER_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.ENGINEER_ABILITY_2, Sound.class);
          queueAsset(SoundEffect.ENGINEER_ABILITY_3, Sound.class);
          queueAsset(SoundEffect.ENGINEER_ABILITY_4, Sound.class);
          continue;
        case GOBLIN:
          queueAssetVariants(SoundEffect.GOBLIN_ATTACK, Sound.class);
          queueAsset(SoundEffect.GOBLIN_DEATH, Sound.class);
          queueAsset(SoundEffect.GOBLIN_DEPLOY, Sound.class);
          queueAsset(SoundEffect.GOBLIN_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.GOBLIN_ABILITY_2, Sound.class);
          continue;
        case OGRE:
          queueAssetVariants(SoundEffect.OGRE_ATTACK, Sound.class);
          queueAsset(SoundEffect.OGRE_DEATH, Sound.class);
          queueAsset(SoundEffect.OGRE_DEPLOY, Sound.class);
          queueAsset(SoundEffect.OGRE_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.OGRE_ABILITY_2, Sound.class);
          queueAsset(SoundEffect.OGRE_ABILITY_3, Sound.class);
          queueAsset(SoundEffect.OGRE_ABILITY_4, Sound.class);
          continue;
        case ORC:
          queueAssetVariants(SoundEffect.ORC_ATTACK, Sound.class);
          queueAsset(SoundEffect.ORC_DEATH, Sound.class);
          queueAsset(SoundEffect.ORC_DEPLOY, Sound.class);
          queueAsset(SoundEffect.ORC_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.ORC_ABILITY_2, Sound.class);
          continue;
        case DRAGON:
          queueAsset(SoundEffect.DRAGON_ATTACK, Sound.class);
          queueAsset(SoundEffect.DRAGON_DEATH, Sound.class);
          queueAsset(SoundEffect.DRAGON_HIT, Sound.class);
          queueAsset(SoundEffect.DRAGON_DEPLOY, Sound.class);
          continue;
        case HAMMERSMITH:
          queueAsset(SoundEffect.HAMMERSMITH_ATTACK, Sound.class);
          queueAsset(SoundEffect.HAMMERSMITH_DEATH, Sound.class);
          queueAsset(SoundEffect.HAMMERSMITH_DEPLOY, Sound.class);
          continue;
        case SCARLET:
          queueAssetVariants(SoundEffect.SCARLET_ATTACK, Sound.class);
          queueAsset(SoundEffect.SCARLET_DEATH, Sound.class);
          queueAsset(SoundEffect.SCARLET_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.SCARLET_DEPLOY, Sound.class);
          queueAsset(SoundEffect.SCARLET_ABILITY_2, Sound.class);
          continue;
        case STITCHES:
          queueAssetVariants(SoundEffect.STITCHES_ATTACK, Sound.class);
          queueAsset(SoundEffect.STITCHES_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.STITCHES_DEATH, Sound.class);
          queueAsset(SoundEffect.STITCHES_ABILITY_2, Sound.class);
          queueAsset(SoundEffect.STITCHES_DEPLOY, Sound.class);
          queueAsset(SoundEffect.STITCHES_ILLUSION_DEPLOY, Sound.class);
          continue;
        case AURORA:
          queueAssetVariants(SoundEffect.AURORA_ATTACK, Sound.class);
          queueAsset(SoundEffect.AURORA_DEATH, Sound.class);
          queueAsset(SoundEffect.AURORA_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.AURORA_ABILITY_2, Sound.class);
          queueAsset(SoundEffect.AURORA_DEPLOY, Sound.class);
          continue;
        case ACOLYTE:
          queueAsset(SoundEffect.ACOLYTE_DEATH, Sound.class);
          queueAsset(SoundEffect.ACOLYTE_DEPLOY, Sound.class);
          queueNumberedAssets(SoundEffect.ACOLYTE_ATTACK, Sound.class, 2);
          continue;
        case ROOK:
          queueAsset(SoundEffect.ROOK_DEATH, Sound.class);
          queueAsset(SoundEffect.ROOK_DEPLOY, Sound.class);
          queueAssetVariants(SoundEffect.ROOK_ATTACK, Sound.class);
          queueAsset(SoundEffect.ROOK_ABILITY_1, Sound.class);
          queueAsset(SoundEffect.ROOK_ABILITY_2, Sound.class);
          queueAsset(SoundEffect.ROOK_ABILITY_3, Sound.class);
          queueAsset(SoundEffect.ROOK_ABILITY_4, Sound.class);
          continue;
        case ICE_DRAGON:
          queueNumberedAssets(SoundEffect.ICE_DRAGON_ATTACK, Sound.class, 2);
          queueAsset(SoundEffect.ICE_DRAGON_HIT, Sound.class);
          queueAsset(SoundEffect.DRAGON_DEATH, Sound.class);
          queueAsset(SoundEffect.DRAGON_DEPLOY, Sound.class);
          continue;
      } 
    } 
    loadPendingAssets();
  }
  
  @Override
  protected void applyWorld(City inCity, boolean checkHealth) {
    super.applyWorld(inCity, checkHealth);
    // After the world is applied, every building joins team 2, the defenders.
    Iterator<ArmyUnit> iter = this.world.getUnits().iterator();
    try {
      while (iter.hasNext()) {
        ArmyUnit building = iter.next();
        // Priority 2 marks the defending team, the one hasNoDefendersLeft counts.
        building.setPriority(2);
        // the defenders report their damage and destruction to the battle (EntityCreatedListener)
        ((AbstractEntity)building).enableNotify();
      } 
    } finally {
      IteratorHelper.markFinished(iter);
    } 
  }
  
  /**
   * Returns the first TOWN_CENTER in the battle's building list, or null when there is none.
   */
  protected ArmyUnit findTownCenter() {
    for (int i = 0; i < this.battle.getBuildingList().size; i++) {
      ArmyUnit candidate = this.battle.getBuildingList().get(i);
      if (candidate.getBuildingType() == com.prirevik.titanempires.messages.BuildingType.TOWN_CENTER)
        return candidate; 
    } 
    return null;
  }
  
  /**
   * Returns false here; a subclass returning true makes the HUD's left side show the battle's
   * other values in updateBuilding and refreshHud.
   */
  protected boolean hasAltLayout() {
    return false;
  }
  
  /** A board without buildings (the arena) is won when none of its defenders is left alive. */
  protected boolean hasNoDefendersLeft() {
    // Any building at all, alive or not, means the board does not count as a buildingless one.
    if (this.battle.getBuildingList().size > 0) {
      return false;
    }
    for (int i = 0; i < this.battle.getUnitList().size; i++) {
      // team 2 holds the defenders
      if (this.battle.getUnitList().get(i).getPriority() == 2 && this.battle.getUnitList().get(i).getHealthValue() > 0.0f) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Used by endTurn to decide the win from the star count.
   */
  protected boolean isAboveZero(int v) {
    return (v > 0);
  }
  
  /**
   * Density-scaled gap between the top of the screen and the badge in showUpgradeBadge.
   */
  protected float getTopPadding() {
    return com.prirevik.titanempires.util.UIHelper.scaleForDensity(23.0F);
  }
  
  // pops a star badge in at the top of the screen and flies it into the star rating widget
  void showUpgradeBadge(final int tier) {
    // The badge uses the empty star icon unless the matching tier flag is set, which switches it
    // to the filled one.
    float size = com.prirevik.titanempires.util.UIHelper.scaleForDensity(80.0F);
    Image background = new Image(this.skin.getDrawable(com.prirevik.titanempires.util.UIHelper.smallStarIconPath(false)), Scaling.fit);
    if (tier == 1 && this.tier1Unlocked)
      background.setDrawable(this.skin.getDrawable(com.prirevik.titanempires.util.UIHelper.smallStarIconPath(true))); 
    if (tier == 2 && this.tier2Unlocked)
      background.setDrawable(this.skin.getDrawable(com.prirevik.titanempires.util.UIHelper.smallStarIconPath(true))); 
    if (tier == 3 && this.tier3Unlocked)
      background.setDrawable(this.skin.getDrawable(com.prirevik.titanempires.util.UIHelper.smallStarIconPath(true))); 
    // The badge starts at scale 0 and turns around its centre, because the origin sits at half its
    // size.
    final Table animatingTable = new Table();
    animatingTable.setTransform(true);
    animatingTable.setOrigin(size / 2.0F, size / 2.0F);
    animatingTable.setScale(0.0F);
    animatingTable.add(background).size(size);
    Table tableContainer = new Table();
    tableContainer.setFillParent(true);
    tableContainer.add(animatingTable).expand().top().padTop(getTopPadding());
    // The badge is added to whichever screen is current, which need not be this one.
    app.getScreenManager().getCurrentScreen().getRootGroup().addActor(tableContainer);
    // Half the badge size is taken off the star centre, so the badge's centre lands on the star:
    // with a size of 80 and a star at (500, 900), the target is (460, 860).
    Vector2 gemPos = this.markerLayout.getStarCenter(tier);
    gemPos.x -= size / 2.0F;
    gemPos.y -= size / 2.0F;
    // The colour's alpha starts at 0, and a 0.2 s tween runs toward 1. The sequence then runs 0.2
    // s toward 1.2 and 0.1 s toward 1.0, waits 0.5 s, runs two 1 s tweens together toward the star
    // position and toward 0.13, and ends with RemoveTableCallback, about 1.8 s in all. Every tween
    // is tied to this screen's disposables.
    animatingTable.getColor().a = 0.0F;
    aurelienribon.tweenengine.Tween.to(animatingTable, 3, 0.2F).target(1.0F).start(this.disposables);
    aurelienribon.tweenengine.Timeline seq = aurelienribon.tweenengine.Timeline.createParallel().push(aurelienribon.tweenengine.Tween.to(animatingTable, 8, 1.0F).target(gemPos.x, gemPos.y)).push(aurelienribon.tweenengine.Tween.to(animatingTable, 2, 1.0F).target(0.13F)).delay(0.5F);
    aurelienribon.tweenengine.Timeline par = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(animatingTable, 2, 0.2F).target(1.2F)).push(aurelienribon.tweenengine.Tween.to(animatingTable, 2, 0.1F).target(1.0F)).push(seq).push(aurelienribon.tweenengine.Tween.call(new RemoveTableCallback(this, tier, animatingTable)));
    par.start(this.disposables);
  }
  
  /**
   * Returns false here; the value is passed to StarRatingWidget in build.
   */
  protected boolean usesAltTopBar() {
    return false;
  }
  
  /**
   * Returns false here; the value is passed to StarRatingWidget in build.
   */
  protected boolean usesWideLayout() {
    return false;
  }
  
  @Override
  public Vector2 getPopupPosition(ResourceType rt) {
    if (this.hud2 != null)
      return this.hud2.getRightIconPosition(rt); 
    return new Vector2();
  }
}
