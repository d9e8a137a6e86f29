/*
 * Routes combat and idle events for Unit, ArmyUnit and CritterEntity objects to per-kind handler
 * objects kept in static EnumMaps, which are filled when the class loads. The static flags
 * isAttacking and isDefending are set by startBattle. They choose which map answers for units and
 * ArmyUnits, and they gate whether add, remove and disengage events are dispatched at all.
 * startBattle must run before other dispatch so the flags hold the right mode; it then calls
 * onAdded for each ArmyUnit and each event Unit in the BattleState. The class also supplies
 * cell-based geometry (center and edge distance, exit direction, line-of-fire blocker, adjacency),
 * facing helpers that queue turn actions, spawn and free-spot search, and damage and healing
 * pipelines that consult both sides' handlers.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.behavior.TurnToAngleBehavior;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.CritterType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.RangeCheck;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.IterableUtils;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Master class containing references to all AI behaviors for unit and building behavior during combat.
 */
public abstract class CombatUtil {
    
    /** Turn this on if you want performance stats. */
    public static boolean perfEnabled = false;
    
    /**
     * Axis vectors returned directly by pickExitDirectionFrom, so every caller receives these same
     * instances and changing a returned vector changes all later results.
     */
    private static final Vector3 RIGHT = new Vector3(1, 0, 0);
    private static final Vector3 LEFT = new Vector3(-1, 0, 0);
    private static final Vector3 UP = new Vector3(0, 1, 0);
    private static final Vector3 DOWN = new Vector3(0, -1, 0);
    
    /**
     * Global mode flags read by every handler lookup; startBattle overwrites them, and all later
     * lookups use that mode until it is called again.
     */
    public static boolean isAttacking = false;
    public static boolean isDefending = false;
    
    /**
     * Fallback handlers: one instance serves every kind that gets no specific handler, so any
     * state they keep is shared by all of those kinds.
     */
    private static final CombatListener defaultUnitHandler = new NoOpBehavior();
    private static final TowerListener defaultBuildingHandler = new IdleTimerListener();
    private static final EffectHandler defaultCritterHandler = new NoOpEventListener();
    
    /**
     * Used for units when isAttacking is true; idleUnitHandlers answers otherwise.
     */
    private static final Map<UnitKind, CombatListener> battleUnitHandlers = new EnumMap<UnitKind, CombatListener>(UnitKind.class);
    

    static {
        // Specific handlers go in first, because the hero loop below fills only kinds that are
        // still missing, so these win over the hero default.
        battleUnitHandlers.put(UnitKind.CAPTAIN, new CaptainAbility());
        battleUnitHandlers.put(UnitKind.DRUID, new KarmaRefillSkill());
        battleUnitHandlers.put(UnitKind.OGRE, new OgreAbility());
        battleUnitHandlers.put(UnitKind.ORC, new OrcAbility());
        battleUnitHandlers.put(UnitKind.ENGINEER, new EngineerRefuelDismantle());
        battleUnitHandlers.put(UnitKind.GOBLIN, new GoblinAbility());
        battleUnitHandlers.put(UnitKind.SCARLET, new ScarletAbility());
        battleUnitHandlers.put(UnitKind.STITCHES, new StitchesBehavior());
        battleUnitHandlers.put(UnitKind.AURORA, new AuroraAbility());
        battleUnitHandlers.put(UnitKind.ROOK, new RookAbility());
        
        // Assign all remaining heroes a default ability
        for (UnitKind hero : HeroStats.heroTypes) {
            // A hero already given a specific handler above keeps it; each other hero gets its own
            // CritPhaseAbility built for that kind.
            if (battleUnitHandlers.get(hero) == null) {
                battleUnitHandlers.put(hero, new CritPhaseAbility(hero));
            }
        }
        
        // These override the hero defaults assigned above.
        battleUnitHandlers.put(UnitKind.HEALER, new SplashTargetAbility());
        // Put after the hero loop, so these replace whatever that loop gave HEALER or ICE_DRAGON.
        battleUnitHandlers.put(UnitKind.ICE_DRAGON, new IceDragonAbility());

        // Every UnitKind ends with a handler here, so getUnitHandler never returns null for any
        // value of the enum.
        for (UnitKind type : UnitKind.values()) {
            if (battleUnitHandlers.get(type) == null) {
                // Trainable kinds left over get a UnitCombatAI built for their kind; all other
                // leftovers share defaultUnitHandler.
                if (UnitStats.isTrainable(type)) {
                    battleUnitHandlers.put(type, new UnitCombatAI(type));
                } else {
                    battleUnitHandlers.put(type, defaultUnitHandler);
                }
            }
        }
    }
    
    /**
     * Chosen by getBuildingHandler when isAttacking and isDefending are both true; towers with a
     * center get a NearestTargetTower for their type and the rest share defaultBuildingHandler.
     */
    private static final Map<BuildingType, TowerListener> combinedBuildingHandlers = new EnumMap<BuildingType, TowerListener>(BuildingType.class);
    
    static {
        for (BuildingType type : BuildingType.values()) {
            if (combinedBuildingHandlers.get(type) == null) {
                if (BuildingStats.isDefenseTowerWithCenter(type)) {
                    combinedBuildingHandlers.put(type, new NearestTargetTower(type));
                } else {
                    combinedBuildingHandlers.put(type, defaultBuildingHandler);
                }
            }
        }
    }
    
    /**
     * Chosen when isAttacking is true and isDefending is false. LIGHTNING_TOWER is set first so
     * the loop leaves it alone; other towers with a center get a TowerBehavior for their type.
     */
    private static final Map<BuildingType, TowerListener> battleBuildingHandlers = new EnumMap<BuildingType, TowerListener>(BuildingType.class);
    
    static {
        battleBuildingHandlers.put(BuildingType.LIGHTNING_TOWER, new LightningTowerAbility());
        for (BuildingType type : BuildingType.values()) {
            if (battleBuildingHandlers.get(type) == null) {
                if (BuildingStats.isDefenseTowerWithCenter(type)) {
                    battleBuildingHandlers.put(type, new TowerBehavior(type));
                } else {
                    battleBuildingHandlers.put(type, defaultBuildingHandler);
                }
            }
        }
    }
    
    /**
     * Chosen for units whenever isAttacking is false. VILLAGER and BUILDER get fixed handlers; of
     * the rest, non-heroes get a BarracksBehavior and heroes an IdleBehavior, each a new instance
     * per kind.
     */
    private static final Map<UnitKind, CombatListener> idleUnitHandlers = new EnumMap<UnitKind, CombatListener>(UnitKind.class);
    
    static {
        idleUnitHandlers.put(UnitKind.VILLAGER, new IdleBehavior());
        idleUnitHandlers.put(UnitKind.BUILDER, new RespawnBehavior());
        for (UnitKind type : UnitKind.values()) {
            if (idleUnitHandlers.get(type) == null) {
                if (!HeroStats.isHero(type))
                    idleUnitHandlers.put(type, new BarracksBehavior());
                else {
                    idleUnitHandlers.put(type, new IdleBehavior());
                }
            }
        }
    }
    
    /**
     * Chosen for buildings whenever isAttacking is false, whatever isDefending is. ARCHER_TOWER
     * keeps FrogSeekBehavior; spawner types get a BuildingBehavior for their type and the rest
     * share defaultBuildingHandler.
     */
    private static final Map<BuildingType, TowerListener> idleBuildingHandlers = new EnumMap<BuildingType, TowerListener>(BuildingType.class);
    
    static {
        idleBuildingHandlers.put(BuildingType.ARCHER_TOWER, new FrogSeekBehavior());
        for (BuildingType type : BuildingType.values()) {
            if (idleBuildingHandlers.get(type) == null) {
                if (BuildingStats.isSpawner(type))
                    idleBuildingHandlers.put(type, new BuildingBehavior(type));
                else
                    idleBuildingHandlers.put(type, defaultBuildingHandler);
            }
        }
        for (BuildingType type : BuildingType.values()) {
            if (idleBuildingHandlers.get(type) == null) {
                idleBuildingHandlers.put(type, defaultBuildingHandler);
            }
        }
    }
    
    /**
     * After this block every CritterType maps to a handler, so getCritterHandler is non-null for
     * any kind; the three butterfly kinds and the five leaf kinds each get separate instances.
     */
    private static final Map<CritterType, EffectHandler> critterHandlers = new EnumMap<CritterType, EffectHandler>(CritterType.class);
    static {
        critterHandlers.put(CritterType.FISH, new DefaultEffectHandler());
        critterHandlers.put(CritterType.CARDINAL, new ArcSpawnBehavior());
        critterHandlers.put(CritterType.CROW, new RepeatingEffect());
        critterHandlers.put(CritterType.BUTTERFLY_A, new RandomStrikeBehavior());
        critterHandlers.put(CritterType.BUTTERFLY_B, new RandomStrikeBehavior());
        critterHandlers.put(CritterType.BUTTERFLY_C, new RandomStrikeBehavior());
        critterHandlers.put(CritterType.FROG, new WanderBehavior());
        
        critterHandlers.put(CritterType.LEAF_A, new StartupBehavior());
        critterHandlers.put(CritterType.LEAF_B, new StartupBehavior());
        critterHandlers.put(CritterType.LEAF_C, new StartupBehavior());
        critterHandlers.put(CritterType.LEAF_D, new StartupBehavior());
        critterHandlers.put(CritterType.LEAF_E, new StartupBehavior());
        
        for (CritterType type : CritterType.values()) {
            if (critterHandlers.get(type) == null) {
                critterHandlers.put(type, defaultCritterHandler);
            }
        }
    }
    
    /**
     * Sets the mode flags before dispatching, because onAdded reads isDefending to decide whether
     * to initialize anything; with isDefending true, only entities whose combat city has started
     * are initialized.
     */
    public static void startBattle(BattleState state, boolean isAttacking, boolean isDefending) {
        CombatUtil.isAttacking = isAttacking;
        CombatUtil.isDefending = isDefending;
        
        // Iterators are released to the helper, also when a handler throws.
        Iterator<ArmyUnit> unitIterator = IterableUtils.wrapIterable(state.getUnits()).iterator();
        // On an exception the iterator is marked finished before rethrowing, and on normal exit it
        // is marked after the loop, so each path marks it once.
        while (unitIterator.hasNext()) {
            try {
                onAdded(unitIterator.next());
            } catch (Throwable e) {
                IteratorHelper.markFinished(unitIterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(unitIterator);

        // Events are added after all units, so unit handlers are initialized first.
        Iterator<Unit> eventIterator = state.getEvents().iterator();
        while (eventIterator.hasNext()) {
            try {
                onAdded(eventIterator.next());
            } catch (Throwable e) {
                IteratorHelper.markFinished(eventIterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(eventIterator);
    }
    
    public static TowerListener getBuildingHandler(ArmyUnit unit) {
        // Both flags true gives the combined handlers, only isAttacking gives the battle handlers,
        // and isAttacking false gives the idle handlers whatever isDefending is. The key passed in
        // is the unit's getBuildingType().
        return isAttacking ? (CombatUtil.isDefending ? combinedBuildingHandlers.get(unit.getBuildingType()) : battleBuildingHandlers.get(unit.getBuildingType())) : idleBuildingHandlers.get(unit.getBuildingType());     
    }
    
    /**
     * Looks up the unit's getUnitType in the battle map when isAttacking, else in the idle map;
     * both maps cover every UnitKind, so the result is never null.
     */
    public static CombatListener getUnitHandler(Unit unit) {
        return isAttacking ? battleUnitHandlers.get(unit.getUnitType()) : idleUnitHandlers.get(unit.getUnitType());        
    }
    
    /**
     * Keyed by getKind; every CritterType has an entry.
     */
    public static EffectHandler getCritterHandler(CritterEntity unit) {
        return critterHandlers.get(unit.getKind());       
    }
    
    /**
     * Only a Unit source can target, and its own handler decides; an ArmyUnit or critter source
     * always gets false.
     */
    public static boolean canTarget(GameEntity source, GameEntity target) {
        if (source instanceof Unit)
            return getUnitHandler((Unit) source).canTarget((Unit) source, target);
        return false;
    }
    
    public static void onAdded(GameEntity entity) {
        // Dispatch happens when the entity's combat city has started, or whenever isDefending is
        // false; with isDefending true, an entity with no city or an unstarted one is skipped.
        if (isInvulnerable(entity) || !CombatUtil.isDefending) {
            if (entity instanceof Unit) {
                Unit unit = (Unit) entity;
                getUnitHandler(unit).initialize(unit);
                
                // A non-zero cost modifier for the kind is stored in the position's z, and zero
                // leaves z as it was; the vector from getPosition is changed and handed back
                // through setPosition.
                float modifier = PathfindingHelper.getCostModifier(unit.getUnitType());
                if (modifier != 0) {
                    Vector3 position = unit.getPosition();
                    position.z = modifier;
                    unit.setPosition(position);
                }
            } else if (entity instanceof ArmyUnit) {
                // ArmyUnits go to the building handler's onInit; an entity that is none of the
                // three types is ignored.
                ArmyUnit unit = (ArmyUnit) entity;
                getBuildingHandler(unit).onInit(unit);
            } else if (entity instanceof CritterEntity) {
                CritterEntity critter = (CritterEntity) entity;
                getCritterHandler(critter).onApply(critter);
            }
        }
    }
    
    public static void onRemoved(GameEntity entity) {
        // With either flag set, only entities whose combat city has started are dispatched; with
        // both flags false every entity is. Units get their handler's update, ArmyUnits
        // onHeartbeat, critters onRemove.
        if (isInvulnerable(entity) || !(CombatUtil.isDefending || CombatUtil.isAttacking)) {
            if (entity instanceof Unit) {
                Unit unit = (Unit) entity;
                getUnitHandler(unit).update(unit);
            } else if (entity instanceof ArmyUnit) {
                ArmyUnit unit = (ArmyUnit) entity;
                getBuildingHandler(unit).onHeartbeat(unit);
            } else if (entity instanceof CritterEntity) {
                CritterEntity critter = (CritterEntity) entity;
                getCritterHandler(critter).onRemove(critter);
            }
        }
    }
    
    public static void onDisengage(GameEntity disengaging, GameEntity target) {
        // Same gate as onRemoved. Only the disengaging side's handler is called and the target is
        // passed along; for an ArmyUnit it goes to the building handler's attack.
        if (isInvulnerable(disengaging) || !(CombatUtil.isDefending || CombatUtil.isAttacking)) {
            if (disengaging instanceof Unit) {
                Unit unit = (Unit) disengaging;
                getUnitHandler(unit).onDisengage(unit, target);
            } else if (disengaging instanceof ArmyUnit) {
                ArmyUnit unit = (ArmyUnit) disengaging;
                getBuildingHandler(unit).attack(unit, target);
            }
        }
    }
    
    /**
     * damages.get(i) is the damage for targets.get(i), so damages needs at least targets.size
     * entries. For each target the target side is notified first, then the attacker's handler,
     * once per target.
     */
    public static void applyDamageToAll(Array<GameEntity> targets, GameEntity attacker, DamageFlags flags, FloatArray damages) {
        // Start a timer for the combat abilities listener method
        if (perfEnabled) {
            // The timer name depends on the target count, and the stop call rebuilds it from the
            // same count, so start and stop use the same name.
            PerfStats.startTimer(targets.size > 1 ? "onBeingAttackedMulti" : "onBeingAttacked");
        }

        // Keep track of who was already notified on this attack
        final Array<GameEntity> seenList = ScratchPools.obtainEntityArray();
        
        // seenList lives across all targets of this attack, so a unit splashed from one target is
        // not splashed again from another, and a direct target is not re-notified as splash
        // afterwards. A later direct target still gets its own onAttack even if it was splashed
        // earlier, since that call does not check the list.
        for (int i = 0; i < targets.size; i++) {
            GameEntity targetEntity = targets.get(i);
            float damage = damages.get(i);
            
            // Notify the target that it is being attacked, before proceeding.
            if (targetEntity instanceof Unit) {
                Unit target = (Unit) targetEntity;
                // Splash is looked up with splashRule around the hit unit; ArmyUnit targets get no
                // splash search.
                getUnitHandler(target).onAttack(target, attacker, flags, damage);
                
                // Check for units in splash range of target.
                Array<GameEntity> splashTargets = TargetFinder.collectTargetsFor(target, splashRule);
                
                // Add the target so it isn't notified again as a splash target.
                seenList.add(target);
                
                // Notify splashed units they have been attacked.
                Iterator<GameEntity> iterator = splashTargets.iterator();
                while (iterator.hasNext()) {
                    try {
                        GameEntity splashEntity = iterator.next();
                        // contains with true compares by reference. Only Units receive splash, and
                        // the directly hit unit is passed so the handler knows the splash origin.
                        if (splashEntity instanceof Unit && !seenList.contains(splashEntity, true)) {
                            Unit splashTarget = (Unit) splashEntity;
                            getUnitHandler(splashTarget).onCombat(splashTarget, target, attacker, flags, damage);
                            seenList.add(splashTarget);
                        }
                    } catch (Throwable e) {
                        IteratorHelper.markFinished(iterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(iterator);
                
            } else if (targetEntity instanceof ArmyUnit) {
                ArmyUnit target = (ArmyUnit) targetEntity;
                // ArmyUnit targets learn only who attacked them; no damage or flags are passed.
                getBuildingHandler(target).onEnemyTick(target, attacker);
            }
            
            // Notify the source that it has assigned an attack  
            if (attacker instanceof Unit) {
                Unit attackingUnit = (Unit) attacker;
                // Called once per target with that target's damage, so an attack on three targets
                // calls onDamageDealt three times.
                getUnitHandler(attackingUnit).onDamageDealt(attackingUnit, targetEntity, flags, damage);
            } else if (attacker instanceof ArmyUnit) {
                ArmyUnit attackingBuilding = (ArmyUnit) attacker;
                getBuildingHandler(attackingBuilding).onDamage(attackingBuilding, targetEntity, flags, damage);
            }

        }
        
        // The pooled array goes back once every target has been handled.
        ScratchPools.freeEntityArray(seenList);
        
        if (perfEnabled) {
            PerfStats.stopTimer(targets.size > 1 ? "onBeingAttackedMulti" : "onBeingAttacked");
        }
    }
    
    /**
     * Only a Unit being engaged is notified; any other engaged entity is ignored.
     */
    public static void onEngagedUnit(GameEntity engaged, Unit engaging) {
        if (engaged instanceof Unit) {
            Unit targetUnit = (Unit) engaged;
            getUnitHandler(targetUnit).onEngagedUnit(targetUnit, engaging);
        }
    }
    
    public static void onDisengageUnit(GameEntity engaged, Unit engaging) {
        if (engaged instanceof Unit) {
            Unit targetUnit = (Unit) engaged;
            getUnitHandler(targetUnit).onDisengageUnit(targetUnit, engaging);
        }
    }
    
    /**
     * Unlike the two methods above, an ArmyUnit target is also handled, through its building
     * handler's onUnitRemoved with the engaging ArmyUnit.
     */
    public static void onEngagedBuilding(GameEntity engaged, ArmyUnit engaging) {
        if (engaged instanceof Unit) {
            Unit targetUnit = (Unit) engaged;
            getUnitHandler(targetUnit).onEngagedBuilding(targetUnit, engaging);
        } else if (engaged instanceof ArmyUnit) {
            ArmyUnit targetBuilding = (ArmyUnit) engaged;
            getBuildingHandler(targetBuilding).onUnitRemoved(targetBuilding, engaging);
        }
    }
    
    /** Range rule used to find the units splashed by an attack. */
    private static final PairPredicate splashRule = RangeCheck.createRange(6.0f);
    
    public static final PairPredicate neighborRuleA = new UnitTargetFilter();
    public static final PairPredicate neighborRuleB = new AliveFilter();
    public static final PairPredicate neighborRuleC = new InRangeFilter();

    /**
     * Gets the distance, in cells, from the entity's position to the edge of the target's footprint.
     * Returns 0 if the position lies within the footprint.
     */

    public static float getEdgeDistance(GameEntity entity, GameEntity target) {
        // Uses the first entity's map cell size to convert to cells; the target's footprint size
        // comes from getRadius.
        return getEdgeDistanceFrom(entity.getBattleState().getGame().getCellSize(), entity.getPosition(), target);
    }
    
    /**
     * ratio is the cell size in world units; the footprint is a square of side radius times ratio
     * around the entity, and each axis gap is 0 inside its span. Example: ratio 10, Unit target at
     * (0,0), so half side 6.25; from (20,3) dx is 13.75, dy is 0, giving 1.375 cells.
     */
    public static float getEdgeDistanceFrom(float ratio, Vector3 position, GameEntity entity) {
        Vector3 other = entity.getPosition();
        float radius = CombatUtil.getRadius(entity);

        // Bounds of the entity's footprint
        float otherLeft = other.x - (radius * ratio / 2);
        float otherRight = other.x + (radius * ratio / 2);
        float otherTop = other.y - (radius * ratio / 2) ;
        float otherBottom = other.y + (radius * ratio / 2);
        
        float dx = 0;
        if (position.x < otherLeft)
            dx = position.x - otherLeft;
        else if (position.x > otherRight)
            dx = position.x - otherRight;

        float dy = 0;
        if (position.y < otherTop)
            dy = position.y - otherTop;
        else if (position.y > otherBottom)
            dy = position.y - otherBottom;
        
        return (float) Math.sqrt(dx * dx + dy * dy) / ratio;
    }
    
    public static Vector3 pickExitDirection(Unit source, GameEntity entity, Random rand) {
        return pickExitDirectionFrom(source, entity, source.getPosition(), rand);
    }
    
    /**
     * Uses the same footprint test as getEdgeDistanceFrom, measured from position; source only
     * supplies the cell size.
     */
    public static Vector3 pickExitDirectionFrom(Unit source, GameEntity entity, Vector3 position, Random rand) {
        Vector3 other = entity.getPosition();
        float ratio = source.getBattleState().getGame().getCellSize();
        float radius = CombatUtil.getRadius(entity);
        
        // Bounds of the entity's footprint
        float otherLeft = other.x - (radius * ratio / 2);
        float otherRight = (radius * ratio / 2) + other.x;
        float otherTop = other.y - (radius * ratio / 2) ;
        float otherBottom = (radius * ratio / 2) + other.y;
        
        float dx = 0;
        if (position.x < otherLeft)
            dx = position.x - otherLeft;
        else if (position.x > otherRight)
            dx = position.x - otherRight;

        float dy = 0;
        if (position.y < otherTop)
            dy = position.y - otherTop;
        else if (position.y > otherBottom)
            dy = position.y - otherBottom;


        Vector3 direction = null;
        
        // dx of 0 means position is within the footprint's x span, so it moves along x at random;
        // otherwise dy of 0 means it is within the y span and moves along y. Beyond a corner one
        // axis is picked at random and the vector points back toward the footprint on that axis:
        // dx 3, dy 2 gives LEFT or DOWN.
        if (dx == 0) {
            direction = rand.nextBoolean() ? RIGHT : LEFT;
        } else if (dy == 0) {
            direction = rand.nextBoolean() ? UP : DOWN; 
        } else {
            if (rand.nextBoolean())
                direction = dx > 0 ? LEFT : RIGHT;
            else
                direction = dy > 0 ? DOWN : UP;
        }
        return direction;
    }

    
    /**
     * ArmyUnits use getSize, every Unit a fixed 1.25, and anything else 0, which makes edge
     * distance equal center distance.
     */
    public static float getRadius(GameEntity entity) {
        float radius = 0;
        if (entity instanceof ArmyUnit) {
            radius = ((ArmyUnit) entity).getSize();
        } else if (entity instanceof Unit) {
            radius = 1.25f;
        }
        return radius;
    }
    
    /**
     * Returns the first living enemy of the tower that stands between the tower and its target, no
     * further than range cells from the line of fire, or null when the line is clear.
     */
    public static GameEntity findBlocker(ArmyUnit tower, GameEntity target, float range) {
        // Projects each enemy onto the tower-to-target segment. Example: tower (0,0), target
        // (10,0), enemy (5,2): t is 50/100 = 0.5, the foot point is (5,0), and the offset is 2
        // world units, so 2/ratio cells; it blocks when that is at most range.
        Vector3 from = tower.getPosition();
        Vector3 to = target.getPosition();
        float ratio = tower.getBattleState().getGame().getCellSize();
        float lineX = to.x - from.x;
        float lineY = to.y - from.y;
        float lengthSquared = lineX * lineX + lineY * lineY;
        GameEntity blocker = null;
        Array<GameEntity> enemies = TargetFinder.collectTargets(tower, TargetFinder.relationFilter);
        Iterator<GameEntity> iterator = enemies.iterator();
        try {
            // A zero-length line skips the loop and returns null; the loop stops at the first
            // match, so the result follows the order in which collectTargets returns enemies.
            while (iterator.hasNext() && blocker == null && lengthSquared > 0) {
                GameEntity enemy = iterator.next();
                // The target itself and enemies with no health left never block.
                if (enemy == target || enemy.getHealthValue() <= 0) { continue; }
                Vector3 at = enemy.getPosition();
                // Position along the line, 0 at the tower and 1 at the target; only what lies
                // strictly between them can block.
                float t = ((at.x - from.x) * lineX + (at.y - from.y) * lineY) / lengthSquared;
                if (t <= 0 || t >= 1) { continue; }
                float dx = from.x + t * lineX - at.x;
                float dy = from.y + t * lineY - at.y;
                if ((float) Math.sqrt(dx * dx + dy * dy) / ratio <= range) {
                    blocker = enemy;
                }
            }
        } finally {
            // Marked in finally, so it happens whether the loop ends on a match, on exhaustion or
            // by exception; the collected array is released afterwards.
            IteratorHelper.markFinished(iterator);
        }
        TargetFinder.releaseTargets(enemies);
        return blocker;
    }

    /**
     * Distance between centers in cells, ignoring footprints, using the first entity's map cell
     * size.
     */
    public static float getCenterDistance(GameEntity entity, GameEntity other) {
        Vector3 entityPosition = entity.getPosition();
        Vector3 otherPosition = other.getPosition();
        float ratio = entity.getBattleState().getGame().getCellSize();

        float dx = entityPosition.x - otherPosition.x;
        float dy = entityPosition.y - otherPosition.y;

        return (float) Math.sqrt(dx * dx + dy * dy) / ratio;
        
    }
    
    /**
     * A turn is queued only when the angle differs from the current facing by more than 15
     * degrees, and null is returned otherwise. Example: facing 0 and a target at offset (1,1)
     * gives 45, so a turn is queued; offset (10,1) gives about 5.7, so none is. An effect built
     * with AnimationState.IDLE is queued ahead of the turn action.
     */
    public static TurnToAngleBehavior turnTowardPoint(GameEntity entity, Vector3 targetPosition, float duration) {
        TurnToAngleBehavior turnAction = null;
        Vector3 position = entity.getPosition();
        float dx = targetPosition.x - position.x;
        float dy = targetPosition.y - position.y;
        // atan2 gives radians from -pi to pi; the factor converts them to degrees, -180 to 180.
        float newAngle = (float) (Math.atan2(dy, dx) * 57.2957763671875);

        // The current facing is read from getTimeScale, the value faceCoordinates writes through
        // setTimeScale.
        float oldFacing = entity.getTimeScale();
        if (Math.abs(newAngle - oldFacing) % 360 > 15) {
            turnAction = EffectFactory.createTeleportEffect(entity, newAngle, duration);
            entity.addPendingAction(EffectFactory.createBeamEffect(entity, AnimationState.IDLE, 0, 0));
            entity.addPendingAction(turnAction);
        }
        return turnAction;
    }
    
    /**
     * Same steps as turnTowardPoint, aimed at the target's current position.
     */
    public static TurnToAngleBehavior turnTowardUnit(GameEntity entity, GameEntity target, float duration) {
        TurnToAngleBehavior turnAction = null;
        Vector3 targetPosition = target.getPosition();
        Vector3 position = entity.getPosition();
        float dx = targetPosition.x - position.x;
        float dy = targetPosition.y - position.y;
        float newAngle = (float) (Math.atan2(dy, dx) * 57.2957763671875);

        float oldFacing = entity.getTimeScale();
        if (Math.abs(newAngle - oldFacing) % 360 > 15) {
            turnAction = EffectFactory.createTeleportEffect(entity, newAngle, duration);
            entity.addPendingAction(EffectFactory.createBeamEffect(entity, AnimationState.IDLE, 0, 0));
            entity.addPendingAction(turnAction);
        }
        return turnAction;
    }
    
    public static void faceUnit(GameEntity source, GameEntity target) {
        Vector3 targetPosition = target.getPosition();
        faceCoordinates(source, targetPosition.x, targetPosition.y);
    }
    
    /**
     * Sets the facing at once with no queued action, unlike the turnToward methods.
     */
    public static void faceCoordinates(GameEntity entity, float x, float y) {
        Vector3 position = entity.getPosition();
        float dx = x - position.x;
        float dy = y - position.y;
        float newAngle = (float) (Math.atan2(dy, dx) * 57.2957763671875);
        entity.setTimeScale(newAngle);
    }
    
    /**
     * Returns the squared distance to the specified PathNode.
     */
    public static float getSquaredDistanceTo(Vector3 position, PathNode node) {
        // Only x and y count, and the result is in squared world units, not cells; skipping the
        // root keeps comparisons cheap.
        float dx = position.x - node.x;
        float dy = position.y - node.y;
        return dx * dx + dy * dy;
    }
    
    /**
     * Snaps the unit to the corner node at its rounded column and row, then accepts cell if it is
     * within half a cell on one axis and one and a half cells on the other. Example: cell size 10,
     * offsets (0,10) pass; the diagonal (10,10) fails both tests. A null cell or no node at the
     * unit's spot gives false.
     */
    public static boolean isInCellRange(MapGrid map, Unit unit, PathNode cell) {
        if (cell == null)
            return false;

        PathNode unitPosition = map.getCorner(map.roundToColumn(unit.getPosition().x), map.roundToRow(unit.getPosition().y));
        
        if (unitPosition == null)
            return false;

        float dx = Math.abs(cell.x - unitPosition.x);
        float dy = Math.abs(cell.y - unitPosition.y);
        
        // Check for adjacent cells above and below the unit
        if (dx <= map.getCellSize() / 2f && dy <= 1.5f * map.getCellSize()) {
            return true;
        } 
        
        // Check for adjacent cells left and right of the unit
        else if (dy <= map.getCellSize() / 2f && dx <= 1.5f * map.getCellSize()) {
            return true;
        } 
        
        // No adjacent cells
        return false;
    }
    
    /**
     * Searches up to 20 rings around center's cell for a spot where size fits per
     * canPlaceTerrainAt with BuildingType.DEFAULT, writing the first hit into center; with no hit,
     * center is left unchanged. Each offset tries column plus c, column minus c, row plus c, row
     * minus c, in that order.
     */
    public static void findFreeSpot(BattleState state, int size, Vector2 center) {
        MapGrid ratio = state.getGame();
        Random rand = state.getRandom();
        int column = ratio.toColumn(center.x);
        int row = ratio.toRow(center.y);
        
        // The labelled break jumps to the free below, so the pooled vector is returned whether a
        // spot was found or not.
        Vector2 target = ScratchPools.obtainVector2();

        // Search outward ring by ring, starting each ring at a random offset; stop at the first free spot.
        search:
        for (int c = 0; c < 20; c++) {
            // The start is random in 0 to c + 1. For ring 2 starting at 1 the offsets are 1, -1,
            // 2, -2, then 3 ends the ring; starting at 0 gives 0, 1, -1, 2, -2; a start of c + 1
            // tries nothing in that ring.
            int l = rand.nextInt(c + 2);
            while (l <= c) {
                target.set(ratio.columnToX(column + c), ratio.rowToY(row + l));
                if (ratio.canPlaceTerrainAt(BuildingType.DEFAULT, target, size)) {
                    center.x = target.x;
                    center.y = target.y;
                    break search;
                }
                
                target.set(ratio.columnToX(column - c), ratio.rowToY(row + l));
                if (ratio.canPlaceTerrainAt(BuildingType.DEFAULT, target, size)) {
                    center.x = target.x;
                    center.y = target.y;
                    break search;
                }
                
                target.set(ratio.columnToX(column + l), ratio.rowToY(row + c));
                if (ratio.canPlaceTerrainAt(BuildingType.DEFAULT, target, size)) {
                    center.x = target.x;
                    center.y = target.y;
                    break search;
                }
                
                target.set(ratio.columnToX(column + l), ratio.rowToY(row - c));
                if (ratio.canPlaceTerrainAt(BuildingType.DEFAULT, target, size)) {
                    center.x = target.x;
                    center.y = target.y;
                    break search;
                }

                // Alternate the offset: l, -l, l + 1, -(l + 1), ...
                l = l > 0 ? -l : -l + 1;
            }
        }
        ScratchPools.freeVector2(target);
    }
    
    /**
     * Kinds whose getUnusedValue exceeds 1 are placed by findFreeSpot starting at the spawner,
     * with that value as the size; the rest get a random point within the spawner's footprint
     * square.
     */
    public static void pickSpawnPoint(BattleState state, ArmyUnit spawner, Unit unit, Vector2 target) {
        Random random = state.getRandom();
        float ratio;
        if (UnitStats.getUnusedValue(unit.getUnitType()) > 1) {
            target.set(spawner.getPosition().x, spawner.getPosition().y);
            CombatUtil.findFreeSpot(state, UnitStats.getUnusedValue(unit.getUnitType()), target);
        } else {
            ratio = state.getGame().getCellSize();

            Vector3 position = spawner.getPosition();
            target.x = position.x;
            target.y = position.y;
            // (nextFloat - 0.5) spans -0.5 to 0.5, so with spawner size 3 and cell size 10 each
            // axis moves up to 15 world units from the spawner center.
            target.x += (random.nextFloat() - 0.5f) * ratio * spawner.getSize();
            target.y += (random.nextFloat() - 0.5f) * ratio * spawner.getSize();
        }
    } 
    
    /**
     * Modifies the specified damage for this attacker and target.
     */
    public static float computeDamage(GameEntity entity, GameEntity other, DamageFlags flags, float damage, boolean isCritical, Vector3 impactPoint) {
        // A null impact point falls back to the target's position, so the attacker's handler
        // always receives a point.
        if (impactPoint == null) {
            impactPoint = other.getPosition();
        }
        
        float modifiedAmount = damage;
        // The attacker's handler adjusts the raw damage first, then the target's handler adjusts
        // that result; each stage runs only when its side is a Unit, and with neither a Unit the
        // damage comes back unchanged.
        if (entity instanceof Unit) {
            modifiedAmount = getUnitHandler((Unit) entity).adjustDamage((Unit) entity, other, flags, damage, isCritical, impactPoint);
        }
        if (other instanceof Unit) {
            modifiedAmount = getUnitHandler((Unit) other).adjustDamage((Unit) other, entity, modifiedAmount);
        } 
        return modifiedAmount;
    }
    
    /**
     * The source handler's applyHealingEffects and the target's onHeal get the same amount; the
     * heal event is posted for any positive amount, even when neither side is a Unit.
     */
    public static void applyHealingEffects(GameEntity source, GameEntity target, float healAmount) {
        if (source instanceof Unit) {
            getUnitHandler((Unit) source).applyHealingEffects((Unit) source, target, healAmount);
        }
        if (target instanceof Unit) {
            // The handler is looked up from target, so any kind of source can heal a unit.
            getUnitHandler((Unit) target).onHeal((Unit) target, source, healAmount);
        }
        
        if (healAmount > 0) {
            EventBus.post(EventFactory.createTimedItem(target, EffectType.Effect_Heal));
        }
    }
    
    /**
     * Returns true if the entity's combat city is in combat.
     */
    private static boolean isInvulnerable(GameEntity entity) {
        // True only when the entity has a combat city that has started; this is the gate used by
        // onAdded, onRemoved and onDisengage.
        return isImmune(entity.getCombatCity());
    }

    /**
     * Returns true if the passed in city is in combat.
     * @param combatCity City whose status we're querying, may be null.
     * @return false for a null city, otherwise whether the city is in combat.
     */
    private static boolean isImmune(City combatCity) {
        return (combatCity != null) ? combatCity.hasStarted() : false;
    }
    
    /**
     * An ArmyUnit counts when it is a tower with a center, a Unit when its kind is trainable;
     * anything else, such as a critter, never counts.
     */
    public static boolean isLargeUnit(GameEntity actor) {
        if (actor instanceof ArmyUnit) {
            // For buildings, being a tower counts as large; the key is getBuildingType().
            return BuildingStats.isDefenseTowerWithCenter(((ArmyUnit) actor).getBuildingType());
        } else if (actor instanceof Unit) {
            return UnitStats.isTrainable(((Unit) actor).getUnitType()); 
        }
        return false;
    }

}
