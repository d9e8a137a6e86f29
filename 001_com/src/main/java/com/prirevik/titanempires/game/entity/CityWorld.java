/*
 * Holds one city's state: ordered lists of buildings, units, obstacles, projectiles, critters and
 * garrison entries, plus a MapGrid that records the tiles placed entities occupy. Adding or
 * removing an entity updates its list and the grid, then tells every registered BattleListener,
 * and some paths also post an event on EventBus. Resource stocks are sums of building production
 * rates; they are recomputed on each read while the initialized flag is false, and kept current by
 * building adds and removals once it is true. update steps units, buildings, projectiles and
 * critters in that order. Placement helpers snap positions, remove buildings lying inside a
 * footprint, and search outward from a cell for a free spot.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.UpgradeResearchType;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.TargetFlagEvent;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;
import java.util.Random;

/**
 * Several inherited BattleState methods are answered from city data: getTurnCount gives the
 * building count, getPlayerCount and setRound read and write the town center level, getIndex gives
 * the unit count, and getSize gives the obstacle count.
 */
public class CityWorld implements BattleState {

    /**
     * One generator is shared by every CityWorld instance and handed out by getRandom, so draws
     * from different cities come from the same sequence.
     */
    private static final Random random = new Random();

    /**
     * The ordered flag keeps insertion order, which fixes the order in which buildings are updated
     * and searched by the id lookups; 512 is only the starting capacity.
     */
    protected Array<ArmyUnit> buildings = new Array<ArmyUnit>(true, 512);
    /**
     * Garrison entries created by addUnit; removeGarrison removes by reference, so an equal but
     * different entry is not removed.
     */
    protected Array<ResourceStock> garrisons = new Array<ResourceStock>(true, 16);
    protected Array<Unit> units = new Array<Unit>(true, 64);
    private Array<Obstacle> effects = new Array<Obstacle>(true, 64);
    private Array<EffectEntity> projectiles = new Array<EffectEntity>(true, 16);
    protected Array<CritterEntity> envEntities = new Array<CritterEntity>(true, 16);
    private MapGrid grid;

    private ZoneType terrain;

    private AbstractEntity selection = null;

    private long time;
    private long lastUpdate;
    private int townCenterLevel;

    /**
     * Sum of warcamp production rates, added to by addUnitEntry only before initialization and
     * only for finished warcamps; setTurn overwrites it outright.
     */
    private int warcampTotal;

    private long id;
    private int power;

    /**
     * Building being placed, kept apart from selection; setSelectedBuilding removes the previous
     * one from listeners when it is replaced.
     */
    private CityBuilding pendingBuilding = null;
    private ObstacleImpl placement = null;

    private Array<BattleListener> listeners = new Array<BattleListener>(true, 16);

    /**
     * Set by initialize; while false, getCountOf recomputes stocks on each call and addUnitEntry
     * and removeUnit post no TargetFlagEvent.
     */
    private boolean      initialized;
    private boolean      listening = true;

    /**
     * Only set and read through setDirty and isDirty within this class.
     */
    private boolean      dirty;

    /**
     * Holds the most recently added building of each type; removeUnit sets the entry for that type
     * to null.
     */
    protected ObjectMap<BuildingType, ArmyUnit> buildingsByType = new ObjectMap<BuildingType, ArmyUnit>();
    protected IntMap<ResourceType> resourcesById = new IntMap<ResourceType>();

    /**
     * Cached sums written by updateStock and read through getCountOf.
     */
    private int goldStock, essenceStock, stoneStock, titaniteStock;

    public CityWorld(ZoneType rules, float size) {
        grid = new MapGrid(rules, size);
    }

    /**
     * The flag is set from the argument before the four stocks are recomputed, so with false the
     * world stays in lazy mode and with true later adds and removals keep the caches current.
     */
    public void initialize(boolean replay) {
        initialized = replay;
        updateStock(ResourceType.GOLD);
        updateStock(ResourceType.STONE);
        updateStock(ResourceType.ESSENCE);
        updateStock(ResourceType.TITANITE);
    }

    /**
     * Each group is stepped with an index loop that reads its live size, so an entity appended
     * during its own group's pass is updated in that same pass. Each group is timed under its own
     * PerfStats key.
     */
    public void update(long time, boolean enabled) {
        PerfStats.startTimer("City.update units");
        for (int index = 0; index < units.size; ++index) {
            Unit u = units.get(index);
            u.update(time, enabled);
        }
        PerfStats.stopTimer("City.update units");
        PerfStats.startTimer("City.update buildings");
        for (int index = 0; index < buildings.size; ++index) {
            ArmyUnit building = buildings.get(index);
            building.update(time, enabled);
        }
        PerfStats.stopTimer("City.update buildings");
        // update projectiles

        PerfStats.startTimer("City.update projectiles");
        for (int i = 0; i < projectiles.size; i++) {
            EffectEntity p = projectiles.get(i);
            p.update(time, enabled);
        }
        PerfStats.stopTimer("City.update projectiles");
        // update environment entities.
        PerfStats.startTimer("City.update envEntities");
        for (int i = 0; i < envEntities.size; i++) {
            CritterEntity critter = envEntities.get(i);
            critter.update(time, enabled);
        }
        PerfStats.stopTimer("City.update envEntities");
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void addPower(int amount) {
        power += amount;
    }

    @Override
    public Iterable<ArmyUnit> getUnits() {
        return buildings;
    }
    
    public Array<ArmyUnit> getBuildingList() {
        return buildings;
    }

    @Override
    public int getTurnCount() {
        return buildings.size;
    }

    @Override
    public int getPlayerCount() {
        return townCenterLevel;
    }

    /** Reads the town center level again from the town center, which an upgrade changes after it was added. */
    public void refresh() {
        ArmyUnit townCenter = findUnit(BuildingType.TOWN_CENTER);
        if (townCenter != null) {
            townCenterLevel = townCenter.getLevel();
        }
    }

    @Override
    public void setRound(int turn) {
        townCenterLevel = turn;
    }

    /**
     * Bumps nextBuildingId past the building's id so new ids stay unique (id 7 with a next id of 3
     * makes it 8), records the town center level, and indexes the building by type. After adding
     * it to the list and the grid, once initialized it posts a TargetFlagEvent and recomputes the
     * stock its type feeds, and only then tells listeners.
     */
    @Override
    public void addUnitEntry(ArmyUnit unit) {
        grid.markEntity(unit);
        if (unit.getId() >= nextBuildingId) {
            nextBuildingId = unit.getId() + 1;
        }
        switch (unit.getBuildingType()) {
            case TOWN_CENTER: {
                townCenterLevel = unit.getLevel();
                break;
            }
            case WARCAMP: {
                if (!initialized) {
                    // Only a build end time of exactly 0 counts here, while updateStock accepts
                    // any value at or below 0.
                    if (unit.getBuildEndTime() == 0) {
                        warcampTotal += BuildingStats.getProductionRate(unit.getBuildingType(), unit.getLevel());
                    }
                }
                break;
            }
            default:
                break;
        }

        buildingsByType.put(unit.getBuildingType(), unit);

        buildings.add(unit);

        grid.placeEntityAligned(unit, true);

        if (initialized) {
            EventBus.post(new TargetFlagEvent(this, unit, true));
            switch (unit.getBuildingType()) {
                case ESSENCE_STORAGE:
                    updateStock(ResourceType.ESSENCE);
                    break;
                case GOLD_STORAGE:
                    updateStock(ResourceType.GOLD);
                    break;
                case STONE_STORAGE:
                    updateStock(ResourceType.STONE);
                    break;
                case TOWN_CENTER:
                    updateStock(ResourceType.TITANITE);
                    break;
                default:
                    break;
            }
        }
        notifyAdded(unit);
    }

    /**
     * Sums production rates of finished buildings (build end time at or below 0) that feed the
     * resource: each storage type for its own resource and the town center for titanite. Two
     * finished gold storages at levels 1 and 2 give rate(GOLD_STORAGE, 1) + rate(GOLD_STORAGE, 2).
     * A resource outside these four leaves every cache untouched.
     */
    public void updateStock(ResourceType resourceType) {
        int value = 0;
        for (int i = 0; i < buildings.size; ++i) {
            ArmyUnit u = buildings.get(i);
            if (u.getBuildEndTime() <= 0) {
                if (resourceType == ResourceType.GOLD && u.getBuildingType() == BuildingType.GOLD_STORAGE) {
                    value += BuildingStats.getProductionRate(u.getBuildingType(), u.getLevel());
                }
                if (resourceType == ResourceType.STONE && u.getBuildingType() == BuildingType.STONE_STORAGE) {
                    value += BuildingStats.getProductionRate(u.getBuildingType(), u.getLevel());
                }
                if (resourceType == ResourceType.ESSENCE && u.getBuildingType() == BuildingType.ESSENCE_STORAGE) {
                    value += BuildingStats.getProductionRate(u.getBuildingType(), u.getLevel());
                }
                if (resourceType == ResourceType.TITANITE && u.getBuildingType() == BuildingType.TOWN_CENTER) {
                    value += BuildingStats.getProductionRate(u.getBuildingType(), u.getLevel());
                }
            }
        }
        switch (resourceType) {
            case GOLD: goldStock = value; break;
            case STONE: stoneStock = value; break;
            case ESSENCE: essenceStock = value; break;
            case TITANITE: titaniteStock = value; break;
            default: break;
        }
    }

    /**
     * Does nothing for null. The type entry is cleared even if another building of the same type
     * stays in the list, so findUnit then returns null for that type. Listeners hear of the
     * removal last, after the grid and stock changes.
     */
    @Override
    public void removeUnit(ArmyUnit unit) {
        if (unit == null) return;
        buildingsByType.put(unit.getBuildingType(), null);
        buildings.removeValue(unit, true);
        grid.refreshEntity((GameEntity) unit);

        if (initialized) {
            EventBus.post(new TargetFlagEvent(this, unit, false));
            switch (unit.getBuildingType()) {
                case ESSENCE_STORAGE:
                    updateStock(ResourceType.ESSENCE);
                    break;
                case GOLD_STORAGE:
                    updateStock(ResourceType.GOLD);
                    break;
                case STONE_STORAGE:
                    updateStock(ResourceType.STONE);
                    break;
                case TOWN_CENTER:
                    updateStock(ResourceType.TITANITE);
                    break;
                default:
                    break;
            }
        }

        removeEntityQuietly((GameEntity) unit);
    }

    /**
     * Listeners first receive onRemoved and a flagged event with refund true is posted, then
     * onAdded follows; no list or grid is changed here.
     */
    public void addEntity(GameEntity entity) {
        fireEntityEvent(entity, true);
        notifyAdded(entity);
    }

    @Override
    public Iterable<Unit> getEvents() {
        return units;
    }
    
    public Array<Unit> getUnitList() {
        return units;
    }

    @Override
    public void addEvent(Unit force) {
        units.add(force);
        notifyAdded(force);
    }
    
    @Override
    public void removeEvent(Unit force) {
        units.removeValue(force, true);
        removeEntityQuietly(force);
    }
    
    @Override
    public MapGrid getGame() {
        return grid;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public Random getRandom() {
        return random;
    }

    /**
     * Looks up by getId(). findUnitById below compares getHeroId() instead, so the two lookups
     * can return different buildings for the same number.
     */
    @Override
    public ArmyUnit getUnitById(long id) {
        // The iterator is passed to IteratorHelper.markFinished in the finally block, so that also
        // runs on the early return.
        Iterator<ArmyUnit> iterator = buildings.iterator();
        try {
            while (iterator.hasNext()) {
                ArmyUnit u = iterator.next();
                if (u.getId() != id) {
                    continue;
                }
                return u;
            }
            return null;
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    @Override
    public ArmyUnit findUnitById(long id) {
        for (int i = 0; i < buildings.size; ++i) {
            ArmyUnit building = buildings.get(i);
            if (building.getHeroId() == id) {
                return building;
            }
        }
        return null;
    }

    @Override
    public Iterable<Obstacle> getListeners() {
        return effects;
    }

    @Override
    public int getSize() {
        return effects.size;
    }
    
    /**
     * An effect with id 5 while nextEffectId is 2 moves the counter to 6; a lower id leaves the
     * counter as it is.
     */
    public void addObstacle(Obstacle effect) {
        // ensure we don't create effects with duplicate ids
        if (effect.getId() >= nextEffectId) {
            nextEffectId = effect.getId() + 1;
        }
        effects.add(effect);
        grid.placeEntityAligned(effect, true);
        notifyAdded(effect);
    }
    
    @Override
    public void removeObstacle(Obstacle effect) {
        // Removal is by reference, and the grid is refreshed for the effect before listeners are
        // told.
        effects.removeValue(effect, true);
        grid.refreshEntity(effect);

        removeEntityQuietly(effect);
    }

    public AbstractEntity getSelection() {
        return selection;
    }

    /**
     * The old selection is released before the new entity is flagged as moving, so selecting the
     * current selection again keeps it flagged. Listeners see the release first, then the new
     * selection.
     */
    public void setSelection(AbstractEntity entity) {
        if (selection != null) {
            selection.setMoving(false);
            notifyReleased(selection);
        }

        if (entity != null) {
            entity.setMoving(true);
        }

        selection = entity;

        if (selection != null) {
            notifyStateChanged(selection);
        }
    }
    
    @Override
    public void removeProjectile(EffectEntity projectile) {
        // Projectiles are not placed on the grid by addProjectile, so removal only touches the
        // list and listeners.
        projectiles.removeValue(projectile, true);
        removeEntityQuietly(projectile);
    }

    @Override
    public void addProjectile(EffectEntity projectile) {
        projectiles.add(projectile);

        notifyAdded(projectile);
    }
    
    @Override
    public EntityFactory<EffectEntity> getListenerQueue() {
        return EntityFactories.getArmyFactory();
    }

    @Override
    public EntityFactory<Building> getQueue() {
        return EntityFactories.getStructureFactory();
    }
    
    /**
     * Linear search by getId; returns null when no obstacle matches.
     */
    public Obstacle findEffectById(long id) {
        Iterator<Obstacle> iterator = effects.iterator();
        try {
            while (iterator.hasNext()) {
                Obstacle e = iterator.next();
                if (e.getId() != id) {
                    continue;
                }
                return e;
            }
            return null;
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    @Override
    public int getIndex() {
        return units.size;
    }
    
    @Override
    public ZoneType getRules() {
        return terrain;
    }
    
    public void setTerrain(ZoneType terrain) {
        this.terrain = terrain;
    }

    /**
     * Walls produce no notification. For any other type, NONE sends onHit to listeners and any
     * other tech level sends onApplied with that level and false.
     */
    public void placeBuilding(CityBuilding placeholder, UpgradeResearchType techLevel) {
        if (placeholder.getBuildingType() != BuildingType.WALL) {
        	if (techLevel == UpgradeResearchType.NONE) {
        		notifyPlaced(placeholder);
        	} else {
        		notifyPlacementChanged(placeholder, techLevel);
        	}
        }
    }

    public void addListener(BattleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BattleListener arg0) {
        listeners.removeValue(arg0, true);
    }

    /**
     * Sends onDamage to listeners only; no list, grid or event bus is touched, so the entity stays
     * in its list unless the caller removes it.
     */
    public void removeEntity(AbstractEntity entity) {
        notifyRemoved(entity);
    }

    protected void notifyRemoved(GameEntity entity) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onDamage(entity);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    public void removeEntityQuietly(GameEntity entity) {
        fireEntityEvent(entity, false);
    }

    /**
     * Every listener gets onRemoved whatever the refund flag is; the flag only reaches the event
     * built by EventFactory.createFlagged, which is posted after all listeners return.
     */
    public void fireEntityEvent(GameEntity entity, boolean refund) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onRemoved(entity);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        EventBus.post(EventFactory.createFlagged(entity, refund));
    }

    /**
     * Sends onAdded to each listener in registration order.
     */
    public void notifyAdded(GameEntity entity) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onAdded(entity);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    protected void notifyUpdated(GameEntity arg0) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onUpdate(arg0);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Used for a new selection or pending building: listeners get onStart.
     */
    protected void notifyStateChanged(GameEntity entity) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onStart(entity);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Used when a selection or pending building is let go: listeners get onEnd.
     */
    protected void notifyReleased(GameEntity entity) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onEnd(entity);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    protected void notifyPlacementChanged(GameEntity entity, UpgradeResearchType techLevel) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onApplied(entity, techLevel, false);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    protected void notifyPlaced(GameEntity entity) {
        Iterator<BattleListener> iterator = listeners.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().onHit(entity);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }
    
    public CityBuilding getSelectedBuilding() {
        return pendingBuilding;
    };

    /**
     * Replacing the pending building stops it moving, sends onEnd, resets its actions and sends
     * onRemoved with a non-refund event, in that order. Passing the current pending building again
     * runs that removal on it before it is set moving again; passing null only clears it.
     */
    public void setSelectedBuilding(CityBuilding selection) {
        if (this.pendingBuilding != null) {
            this.pendingBuilding.setMoving(false);
            notifyReleased(pendingBuilding);
            this.pendingBuilding.resetActions();
            removeEntityQuietly((GameEntity) pendingBuilding);
        }

        this.pendingBuilding = selection;

        if (pendingBuilding != null) {
            pendingBuilding.setMoving(true);
            notifyStateChanged(selection);
        }
    }
    
    /**
     * Returns false when the grid rejects the spot; by then markEntity has run but nothing else
     * has changed. On success it resets the entity to its own position, removes buildings lying
     * inside an ArmyUnit's footprint, refreshes the entity and places it on the grid again with
     * false, and sends onUpdate.
     */
    public boolean removePlaced(AbstractEntity arg0) {
        grid.markEntity(arg0);
        if (!grid.canPlaceEntity(arg0)) {
            return false;
        }

        arg0.resetPosition(arg0.getPosition());

        if (arg0 instanceof ArmyUnit) {
            clearFootprint((ArmyUnit) arg0);
        }

        grid.refreshEntity(arg0);
        grid.placeEntityAligned(arg0, false);
        notifyUpdated(arg0);
        return true;
    }

    /**
     * Water buildings clear nothing. The footprint is centred on the position, and the
     * size-by-size tiles starting at its lower-left tile are scanned; the set collects each
     * overlay once even if it covers several tiles. Only overlays lying fully inside the footprint
     * are removed, each through a REMOVE_BUILDING action that is passed this city and the world of
     * the running GameApplication.
     */
    public void clearFootprint(ArmyUnit entity) {
        if (entity.getBuildingType() == BuildingType.WATER) {
            return;
        }
        
        Rectangle entityRect = ScratchPools.obtainRectangle().set(
                entity.getPosition().x - entity.getSize() / 2.0F, entity.getPosition().y - entity.getSize() / 2.0F,
                entity.getSize(), entity.getSize());
        
        PathNode startTile = grid.getTileAt(entity.getPosition().x - entity.getSize() / 2.0F,
                entity.getPosition().y - entity.getSize() / 2.0F);
        ObjectSet<GameEntity> entitiesToRemove = new ObjectSet<GameEntity>();
        Rectangle tmpBounds = ScratchPools.obtainRectangle();
        for (int x = 0; x < entity.getSize(); x++) {
            for (int y = 0; y < entity.getSize(); y++) {
                PathNode currentTile = grid.getTile(startTile.column + x, startTile.row + y);
                if (currentTile.overlay != null) {
                    GameEntity overlappingEntity = currentTile.overlay;

                    tmpBounds.set(overlappingEntity.getPosition().x - overlappingEntity.getSize() / 2.0F,
                            overlappingEntity.getPosition().y - overlappingEntity.getSize() / 2.0F,
                            overlappingEntity.getSize(), overlappingEntity.getSize());
                    if (overlaps(entityRect, tmpBounds)) {
                        entitiesToRemove.add(overlappingEntity);
                    }
                }
            }
        }

        for (GameEntity currentEntity : entitiesToRemove) {
            // Every collected entity is cast to CityBuilding, so only CityBuilding instances are
            // expected as tile overlays here.
            GameActions.buildingAction((CityBuilding)currentEntity,
                                              ClientActionType.REMOVE_BUILDING, this,
                                              ((GameApplication)Gdx.app.getApplicationListener()).getWorld(), null, null);
        }
        
        // Both scratch rectangles go back to the pool after the removal loop, so none is held
        // between calls.
        ScratchPools.freeRectangle(tmpBounds);
        ScratchPools.freeRectangle(entityRect);
    }
    
    /**
     * Helper method to determine whether one rectangle lies fully inside another
     * 
     * @param boundsRect Our Building bounds.
     * @param tileRect The bounds of a different Building / entity.
     * @return Whether tileRect lies entirely within boundsRect.
     */
    private static boolean overlaps(Rectangle boundsRect, Rectangle tileRect) {
        // Edges count as inside. With the footprint spanning 8 to 12 on both axes, an overlay from
        // 8 to 10 passes, while one from 11 to 13 fails because its right edge, 13, exceeds 12.
        float tileRight = tileRect.x + tileRect.width;
        float tileTop = tileRect.y + tileRect.height;
        return 
                (tileRect.x >= boundsRect.x && tileRect.x <= boundsRect.x
                        + boundsRect.width)
                        && (tileRight >= boundsRect.x && tileRight <= boundsRect.x
                                + boundsRect.width)
                        && (tileRect.y >= boundsRect.y && tileRect.y <= boundsRect.y
                                + boundsRect.height)
                        && (tileTop >= boundsRect.y && tileTop <= boundsRect.y
                                + boundsRect.height);
    }

    /**
     * Snaps the requested point to the grid for the building's size, then clears its old tile
     * references, places it with the water-aware variant and sends onAdded rather than onUpdate.
     * It returns true in every case.
     */
    public boolean moveBuilding(CityBuilding building, float x, float y, float z) {
        building.setPosition(grid.snapPosition(new Vector3(x, y, z), building.getSize()));
        grid.clearTileRefs((GameEntity) building);
        grid.placeEntityAlignedWater(building, false);
        notifyAdded(building);
        return true;
    }
    
    /**
     * Registers the entity's tiles again at the position it already holds, using the water-aware
     * placement, then sends onUpdate; it returns true in every case.
     */
    public boolean moveEntity(GameEntity entity, float x, float y, float z) {
        grid.clearTileRefs(entity);
        grid.placeEntityAlignedWater(entity, false);
        notifyUpdated(entity);
        return true;
    }

    /**
     * Id counters start at 1. addUnitEntry and addObstacle push the first two past any id they
     * see, reset sets those two back to 1, and getElapsed hands out nextUid.
     */
    private long nextBuildingId = 1, nextEffectId = 1, nextUid = 1;
    
    public long getNextBuildingId() {
        return nextBuildingId;
    }

    /**
     * Returns the current counter and then increments it, giving 1, 2, 3 on successive calls;
     * reset leaves this counter alone.
     */
    @Override
    public long getElapsed() {
        return nextUid++;
    }

    public boolean isListening() {
        return listening;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    /**
     * Listeners are told of every building and unit removed before the lists are cleared. Projectiles
     * and environment entities are left in place, and the tiles are rebuilt from the current
     * terrain.
     */
    public void reset() {
        Iterator<ArmyUnit> buildingIterator = buildings.iterator();
        try {
            while (buildingIterator.hasNext()) {
                ArmyUnit b = buildingIterator.next();
                notifyRemoved(b);
            }
        } finally {
            IteratorHelper.markFinished(buildingIterator);
        }
        Iterator<Unit> unitIterator = units.iterator();
        try {
            while (unitIterator.hasNext()) {
                Unit u = unitIterator.next();
                notifyRemoved(u);
            }
        } finally {
            IteratorHelper.markFinished(unitIterator);
        }
        garrisons.clear();
        buildings.clear();
        buildingsByType.clear();
        units.clear();
        effects.clear();
        time = 0;
        selection = null;
        pendingBuilding = null;
        placement = null;
        // With initialized false again, stock reads go back to recomputing on every call.
        townCenterLevel = 1;
        initialized = false;
        nextBuildingId = 1; nextEffectId = 1;
        
        grid.initTiles(terrain);
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public Iterable<ResourceStock> getPieces() {
        return garrisons;
    }

    /**
     * Each call appends a new entry, so the same type and level can appear more than once.
     */
    @Override
    public void addUnit(BuildingType id, int level) {
        ResourceStock g = new ResourceStock();
        g.buildingType = id;
        g.level = level;
        garrisons.add(g);
    }

    public void removeGarrison(ResourceStock arg0) {
        garrisons.removeValue(arg0, true);
    }

    @Override
    public int getWarcampTotal() {
        return warcampTotal;
    }

    @Override
    public void setTurn(int itemLevel) {
        this.warcampTotal = itemLevel;
    }

    public Array<CritterEntity> getEnvEntities() {
        return envEntities;
    }

    public void addEnvEntity(CritterEntity envEntity) {
        envEntities.add(envEntity);
        notifyAdded(envEntity);
    }

    @Override
    public void removeCritter(CritterEntity child) {
        envEntities.removeValue(child, true);
        removeEntityQuietly((GameEntity) child);
    }

    @Override
    public ArmyUnit findUnit(BuildingType buildingType) {
        return buildingsByType.get(buildingType);
    }

    /**
     * Before initialization, each call rebuilds the cache from the building list; afterwards, the
     * value last left by an add or removal is returned. Any other resource returns 0.
     */
    @Override
    public int getCountOf(ResourceType resourceType) {
        if (!initialized) {
            updateStock(resourceType);
        }
        switch (resourceType) {
            case GOLD: return goldStock;
            case STONE: return stoneStock;
            case ESSENCE: return essenceStock;
            case TITANITE: return titaniteStock;
            default: return 0;
        }
    }

    @Override
    public long getTotal() {
        return lastUpdate;
    }

    public void setLastUpdate(long deathTime) {
        this.lastUpdate = deathTime;
    }
    
    /**
     * Searches rings around the grid cell of pos at distances 0 to 19. On each ring it probes the
     * right and left columns and the top and bottom rows at side offsets 0, 1, -1, 2, -2 up to
     * dist, taking the first spot that canPlaceTerrainAt accepts. On success pos.x and pos.y are
     * overwritten, pos.z is kept, and true is returned.
     */
    public boolean findNearbyPlacement(BuildingType type, int originalLevel, Vector3 pos) {
        MapGrid grid = getGame();
        int col = grid.toColumn(pos.x), row = grid.toRow(pos.y);
        Vector2 vec = ScratchPools.obtainVector2();
        // braek stays true until a spot is found; the inner break leaves only the offset loop, and
        // this flag then ends the distance loop.
        boolean braek = true;
        for (int dist = 0; dist < 20; dist++) {
            // offsets along each side of the ring: 0, 1, -1, 2, -2, ... up to dist
            for (int x = 0; x <= dist; ) {
                //x, y 1
                
                vec.set(grid.columnToX(col + dist), grid.rowToY(row + x));
                if (grid.canPlaceTerrainAt(type, vec, originalLevel)) {
                    pos.x = vec.x;
                    pos.y = vec.y;
                    braek = false;
                    break;
                }
                
                //-x, y 1
                vec.set(grid.columnToX(col - dist), grid.rowToY(row + x));
                if (grid.canPlaceTerrainAt(type, vec, originalLevel)) {
                    pos.x = vec.x;
                    pos.y = vec.y;
                    braek = false;
                    break;
                }
                
                //x, y 2
                vec.set(grid.columnToX(col + x), grid.rowToY(row + dist));
                if (grid.canPlaceTerrainAt(type, vec, originalLevel)) {
                    pos.x = vec.x;
                    pos.y = vec.y;
                    braek = false;
                    break;
                }
                
                //x, -y 2
                vec.set(grid.columnToX(col + x), grid.rowToY(row - dist));
                if (grid.canPlaceTerrainAt(type, vec, originalLevel)) {
                    pos.x = vec.x;
                    pos.y = vec.y;
                    braek = false;
                    break;
                }
                
                // Offset step: 0 becomes 1, 1 becomes -1, and -1 becomes 2. After -dist the next
                // value, dist + 1, ends the loop, so at dist 0 only offset 0 is tried.
                if (x > 0) {
                    x = -x;
                } else {
                    x = -x + 1;
                }
            }
            if (!braek) {
                break;
            }
        }
        ScratchPools.freeVector2(vec);
        return !braek;
      }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean arg0) {
        dirty = arg0;
    }
}
