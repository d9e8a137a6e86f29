/*
 * Builds and drives everything drawn on the isometric map for a city or a battle: sprites for
 * units, buildings, obstacles, critters and projectiles, along with their shadows, overlays,
 * particle effects and the screen-space labels that follow entities. Reps are sorted into an
 * ordered list of render layers. Each update advances the shared tween manager, re-faces walls
 * when they are flagged, updates every layer and re-projects the UI actors; render then cuts the
 * water patch into the stencil buffer and draws the layers in list order. Entities arrive either
 * through the bulk loads (loadCity, loadCombatCity, loadBattleField) or through the BattleListener
 * callbacks, which add, remove, select and mark reps dirty as the game changes. Most builders
 * first ask the asset holder to ensure the art for a LoadMode, and many of them add nothing to the
 * layers under LOAD_ONLY.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.collect.Pair;
import com.prirevik.common.random.RandomHolder;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.ProfilerLabels;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.scene.EnvironmentLoader;
import com.prirevik.titanempires.scene.layer.PlacementBoundsLayer;
import com.prirevik.titanempires.scene.layer.RenderLayer;
import com.prirevik.titanempires.scene.layer.RenderLayerType;
import com.prirevik.titanempires.scene.layer.SimpleRenderLayer;
import com.prirevik.titanempires.scene.layer.SortedRenderLayer;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.UpgradeResearchType;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.DualNameStats;
import com.prirevik.titanempires.game.data.MirrorableNamedStats;
import com.prirevik.titanempires.game.data.MirrorableStats;
import com.prirevik.titanempires.game.data.ShadowSettings;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.env.EnvEntityStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.BattleField;
import com.prirevik.titanempires.game.entity.BattleListener;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.CritterType;
import com.prirevik.titanempires.game.entity.EdgeMode;
import com.prirevik.titanempires.game.entity.EffectImpl;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.entity.WarBuilding;
import com.prirevik.titanempires.game.events.ToggleEvent;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.MeasuredTable;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * As a BattleListener, onAdded, onRemoved and onUpdate keep reps in step with the entity list,
 * onStart and onEnd show and fade selection visuals, onApplied and onHit manage signposts, and
 * onDamage swaps in a ground sprite. dispose unregisters it from the city stored by loadCity.
 */
public class RepresentationManager implements BattleListener {
    /**
     * Used by addRenderable to report a layer type that is not in the list, for example
     * WAR_TILE_LAYERS on a manager built without combat.
     */
    private static Log log       = LogFactory.getLog(RepresentationManager.class);
    /**
     * Set by loadCity and read by wall facing, refreshWalls, tile actor projection and the water
     * mesh rebuild, so those paths need loadCity to have run first; dispose unregisters from it
     * and nulls it.
     */
    private CityWorld                   city;
    /**
     * Placement tile grid, allocated as size by size on the first addTileRepAt and indexed [x][y].
     * It stays null until then, so getTileRep returns null and removeTileRepAt skips the clearing
     * step.
     */
    private SpriteEffect[][]               tiles;
    /**
     * Water mesh built by loadWaterPatchRep; render rebuilds it when waterDirty is set and draws
     * it into the stencil buffer before any layer.
     */
    private TexturedMeshRenderer           waterPatchRep;
    /**
     * The three label styles are created lazily on the first addCritText call and reused by every
     * later call, so the font lookups happen once.
     */
    private TextStyle                normalLabelStyle;
    private TextStyle                critLabelStyle;
    private TextStyle                healLabelStyle;
    /**
     * Read by render: while false, the PLACEMENT layer is skipped entirely, though its tiles stay
     * in the layer and are still updated.
     */
    private boolean                  placementVisible;
    private Texture                  waterGround;
    /**
     * Set when a WATER or WATER2 building is added or removed, or through markWaterDirty; render
     * rebuilds the mesh once and clears the flag, so several changes in one frame cost a single
     * rebuild.
     */
    private boolean                  waterDirty;
    /**
     * Set by wall add, remove and update events; the next update calls refreshWalls, which
     * re-faces every wall and clears the flag, so many wall events within one frame cost one pass.
     */
    private boolean                  wallsDirty;
    /**
     * When set, onStart gives a selected WALL purple move arrows instead of the plain ones.
     */
    private boolean                  wallHighlight;
    /**
     * When set, onStart gives a selected WATER2 building purple move arrows instead of the plain
     * ones.
     */
    private boolean                  waterHighlight;
    /**
     * Only read and written through isPendingUpdate and setPendingUpdate; nothing else in this
     * class touches it.
     */
    private boolean                  pendingUpdate;
    /**
     * Created lazily by addSignpostArt, moved and rescaled on later calls, and disposed and nulled
     * by removeAbilityRing.
     */
    private ScalingSprite            abilityRing;
    /**
     * Castle range overlay built by addBuilding while showCastleRange is on; only the most recent
     * one is held, and setPlacementVisible(false) removes it from the ground UI layer.
     */
    private PulsingBuildingRenderer               rangeOverlay;
    private TextureAtlas             uiAtlas;
    private TextureAtlas             shadowAtlas;
    private TextureAtlas             waterAtlas;

    /**
     * Ordered list of every layer. update and render walk it front to back, so index order is draw
     * order and later layers cover earlier ones; 16 is only the starting capacity.
     */
    private Array<RenderLayer>       layers                = new Array<>(true, 16);

    // UI
    private DelayedRemovalArray<Pair<AbstractEntity, Actor>>      actorsByEntity        = new DelayedRemovalArray<>();
    /**
     * Actors listed here are skipped by the zoom scaling in update and addEntityActor.
     * animateTable puts floating text tables here, so update leaves their scale to the tweens.
     */
    private DelayedRemovalArray<Actor>                            noScaleActors         = new DelayedRemovalArray<>();
    /**
     * Actors pinned to a map tile by integer column and row; update re-projects each one from the
     * tile's coordinates and calls its act with the frame delta.
     */
    private DelayedRemovalArray<Pair<Vector2, Actor>>             tileActors            = new DelayedRemovalArray<>();
    /**
     * Actors anchored at an entity's position; each update sets their origin to the bottom centre,
     * scales them by zoomScale and moves them to the projected point.
     */
    private DelayedRemovalArray<Pair<AbstractEntity, Actor>>      overlayActors         = new DelayedRemovalArray<>();
    /**
     * Rubble or tower reps built by refreshWarBuilding. The public refreshWarBuilding finds a
     * building's entries by comparing createHealthBar() with the building by identity.
     */
    private DelayedRemovalArray<HeroOverlay> buildingReps          = new DelayedRemovalArray<>();
    /**
     * Treasure bubbles and shadows built for war buildings, kept so a refresh can drop the old ones.
     */
    private DelayedRemovalArray<Pair<WarBuilding, RenderStage>> warBuildingExtras = new DelayedRemovalArray<>();

    /**
     * Shared by every tween in this class; update advances it by delta before anything else,
     * onRemoved and refreshWarBuilding kill targets on it, and dispose kills all.
     */
    aurelienribon.tweenengine.TweenManager                            tweenManager          = new aurelienribon.tweenengine.TweenManager();
    /**
     * Set to 1 / zoom on each update, so a zoom of 2 gives 0.5. It stays 0 until the first update,
     * so an actor added through addEntityActor before then is scaled to 0 until that update runs.
     */
    private float                    zoomScale             = 0.0f;
    /**
     * When false, onStart skips the move arrows and the resource corner icons; the range and aura
     * rings still appear.
     */
    private boolean                  interactive           = true;
    /**
     * Read only when addBuilding handles an EMPIRE_CASTLE, so changing it does not affect castles
     * already built.
     */
    private boolean                  showCastleRange       = false;
    /**
     * Atlas paths queued by addAtlasName; contains(file, false) compares with equals, so each path
     * is queued once, and dispose unloads them all.
     */
    private Array<String>            loadedAtlases         = new Array<>(true, 16);
    /**
     * Definitions passed to loadDef, compared by identity, so two equal but distinct ArtAsset
     * objects are both loaded; dispose unloads each one.
     */
    private Array<ArtAsset>     loadedDefs            = new Array<>(true, 16);
    /**
     * Picks building facings in createBuildingSprite.
     */
    private Random                   random                = new Random();
    /**
     * A CritterEntity that stands in for the cursor position; setCursorPosition moves it and its
     * terrain sprite follows, and both stay null unless loadCity asks for a cursor.
     */
    private AbstractEntity                  cursor                = null;
    private DecalActor               cursorRep             = null;

    /**
     * Caps the map-error reports sent from computeEdgeMode at two for the lifetime of this
     * manager.
     */
    private int                      mapErrorCount         = 0;
    SoundEffect                      assets;
    private EnvironmentLoader          envRenderer;
    private IsoRenderer                    camera;
    /**
     * Fixed at construction. It chooses flat projection for entity-anchored actors and adds the
     * war tile layer, and it also gates the selection ellipse in onStart and onEnd; onAdded works
     * out its own local combat value instead.
     */
    private boolean                  combat;
    /**
     * Full-size widget group that holds every screen-space actor this class adds; the constructor
     * inserts it under uiBase.
     */
    private WidgetGroup              overlayRoot;
    private DependencySkin                     skin;

    /**
     * Package-private accessor for the skin that is passed to the reps built here; dispose sets it
     * to null.
     */
    DependencySkin getSkin() {
        return skin;
    }

    /**
     * Direct references to layers that also sit in the layers list, so builders can add to them
     * without searching by type.
     */
    private RenderLayer              debugGroundLayer;
    private RenderLayer              dynamicWaterLayer;
    private RenderLayer              groundPatchesLayer;
    private SimpleRenderLayer             placementLayer;
    private RenderLayer              shadowsLayer;
    SimpleRenderLayer                     groundUiLayer;
    /**
     * Draws the placement footprint with the green and red grid regions from uiAtlas; its bounds
     * and visibility come from setPlacementBounds.
     */
    private PlacementBoundsLayer                groundUiNoScaleLayer;
    SimpleRenderLayer                     groundUi2Layer;
    private SimpleRenderLayer             particlesGroundLayer;
    SimpleRenderLayer                     entitiesLayer;
    private SimpleRenderLayer             bubblesLayer;
    private SimpleRenderLayer             particlesLayer;
    private SimpleRenderLayer             particlesAboveLayer;
    SimpleRenderLayer                     cloudsLayer;

    /**
     * Non-combat form: entity labels use iso projection and there is no war tile layer.
     */
    public RepresentationManager(SoundEffect assets, IsoRenderer camera, Group uiBase, DependencySkin skin) {
        this(assets, camera, uiBase, skin, false);
    }

    /**
     * With combat true, a sorted war-tile layer is added and entity labels are projected with
     * toFlatCoords (flat, as the war map lays out its hex cells and picks them).
     */
    public RepresentationManager(SoundEffect assets, IsoRenderer camera, Group uiBase, DependencySkin skin, boolean combat) {
        this.assets = assets;
        this.envRenderer = new EnvironmentLoader(assets, camera);
        this.camera = camera;
        this.combat = combat;
        // A null skin is only logged with a stack trace and construction continues.
        if (skin == null) {
            Gdx.app.error("RepresentationManager", "skin is null", new Exception());
        }
        this.overlayRoot = new WidgetGroup();
        this.overlayRoot.setFillParent(true);
        this.skin = skin;
        // Scene2d draws children in order, so placing overlayRoot before the first existing child
        // draws entity labels beneath the UI already on uiBase; an empty uiBase simply receives
        // it.
        if (uiBase.getChildren().size > 0) {
            uiBase.addActorBefore(uiBase.getChildren().first(), overlayRoot);
        } else {
            uiBase.addActor(overlayRoot);
        }
        // Must run before the layers are built, because the placement bounds layer takes its green
        // and red regions from uiAtlas.
        loadAtlases();

        debugGroundLayer = new SimpleRenderLayer(RenderLayerType.DEBUG_GROUND, assets);
        dynamicWaterLayer = new SimpleRenderLayer(RenderLayerType.DYNAMIC_WATER, assets);
        groundPatchesLayer = new SimpleRenderLayer(RenderLayerType.GROUND_PATCHES, assets);
        placementLayer = new SimpleRenderLayer(RenderLayerType.PLACEMENT, assets);
        shadowsLayer = new SimpleRenderLayer(RenderLayerType.SHADOWS, assets);
        groundUiLayer = new SimpleRenderLayer(RenderLayerType.GROUND_UI, assets);
        groundUiNoScaleLayer = new PlacementBoundsLayer(uiAtlas.findRegion("Grid_Green"), uiAtlas.findRegion("Grid_Red"));
        groundUi2Layer = new SimpleRenderLayer(RenderLayerType.GROUND_UI2, assets);
        particlesGroundLayer = new SimpleRenderLayer(RenderLayerType.PARTICLES_GROUND, assets);
        entitiesLayer = new SimpleRenderLayer(RenderLayerType.ENTITIES, assets);
        bubblesLayer = new SimpleRenderLayer(RenderLayerType.BUBBLES, assets);
        particlesLayer = new SimpleRenderLayer(RenderLayerType.PARTICLES, assets);
        particlesAboveLayer = new SimpleRenderLayer(RenderLayerType.PARTICLES_ABOVE_ENTITIES, assets);
        cloudsLayer = new SimpleRenderLayer(RenderLayerType.CLOUDS, assets);

        // List order is draw order: base water and ripples first, then the war tile layer (combat
        // only), the environment and waterfall, the ground overlays, shadows, ground UI, entities,
        // bubbles, particles, and clouds last. Reordering these lines changes what covers what.
        layers.add(new SimpleRenderLayer(RenderLayerType.BASE_WATER_LAYER, assets));
        layers.add(new SimpleRenderLayer(RenderLayerType.RIPPLE_LAYER, assets));
        if (combat) {
            layers.add(new SortedRenderLayer(RenderLayerType.WAR_TILE_LAYERS, assets));
        }
        layers.add(new SimpleRenderLayer(RenderLayerType.MAIN_ENV_LAYER, assets));
        layers.add(new SimpleRenderLayer(RenderLayerType.WATERFALL_LAYER, assets));
        layers.add(debugGroundLayer);
        layers.add(dynamicWaterLayer);
        layers.add(groundPatchesLayer);
        layers.add(placementLayer);
        layers.add(shadowsLayer);
        layers.add(groundUiLayer);
        layers.add(groundUiNoScaleLayer);
        layers.add(groundUi2Layer);
        layers.add(particlesGroundLayer);
        layers.add(entitiesLayer);
        layers.add(bubblesLayer);
        layers.add(particlesLayer);
        layers.add(particlesAboveLayer);
        layers.add(cloudsLayer);
    }

    protected void loadAtlases() {
        // Each atlas is queued with flip false. finishLoading then blocks until everything queued,
        // the water texture included, is loaded, so the get calls below can read it at once.
        assets.loadAsset("iso/misc/Shadows.atlas", TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
        assets.loadAsset("iso/misc/UI.atlas", TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
        assets.loadAsset("iso/env/WaterTiles.atlas", TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
        EnvironmentLoader.loadWaterTexture(assets);
        assets.finishLoading();
        shadowAtlas = assets.getAsset("iso/misc/Shadows.atlas", TextureAtlas.class);
        uiAtlas = assets.getAsset("iso/misc/UI.atlas", TextureAtlas.class);
        waterAtlas = assets.getAsset("iso/env/WaterTiles.atlas", TextureAtlas.class);
        waterGround = assets.get("iso/env/WaterGround3.png");
    }

    public void loadCombatCity(CombatCity battleCity, PlayerData playerData, LoadMode art) {
        // The load mode is part of the timer label, so each mode is timed separately; the same
        // string must be passed to stopTimer.
        PerfStats.startTimer("RepresentationManager.loadCombatCity deployedUnits:" + art);
        // Every deployed unit gets a rep whatever the mode, with heroes on the hero path.
        // Iterators are handed back to IteratorHelper in finally blocks even when building a rep
        // throws.
        Iterator<UnitImpl> deployedUnits = battleCity.getUnitArray().iterator();
        try {
            while (deployedUnits.hasNext()) {
                UnitImpl deployedUnit = deployedUnits.next();
                if (deployedUnit instanceof HeroUnit) {
                    loadHeroUnit( (HeroUnit) deployedUnit, art, true);
                } else {
                    loadUnit(deployedUnit, art, true);
                }
                loadDeployedUnit(deployedUnit, art, true);
            }
        } finally {
            IteratorHelper.markFinished(deployedUnits);
        }
        // NO_LOAD skips the preloading below: two atlases are queued by path, then display art is
        // preloaded for every unit kind in the profile and every hero.
        if (art != LoadMode.NO_LOAD) {
            addAtlasName("iso/projectiles/GenericProjectiles.atlas");
            addAtlasName("iso/buildings/Rubble.atlas");
            Iterator<UnitKind> unitTypes = playerData.getProfileData().amountsByType.keySet().iterator();
            try {
                while (unitTypes.hasNext()) {
                    UnitKind unitType = unitTypes.next();
                    // The second argument to UnitStats.getDisplay is
                    // playerData.getObjectCount(unitType), as given. loadDef skips any definition
                    // it has already seen by identity.
                    loadDef( UnitStats.getDisplay(unitType, playerData.getObjectCount(unitType)));
                }
            } finally {
                IteratorHelper.markFinished(unitTypes);
            }
            // Heroes come from playerData.getCities(), and the display art is looked up from each
            // element's unit type.
            Iterator<HeroUnit> heroes = playerData.getCities().iterator();
            try {
                while (heroes.hasNext()) {
                    loadDef( HeroStats.getDisplay(heroes.next().getUnitType()));
                }
            } finally {
                IteratorHelper.markFinished(heroes);
            }
        }
        PerfStats.stopTimer("RepresentationManager.loadCombatCity deployedUnits:" + art);
    }

    private void loadDeployedUnit(UnitImpl unit2Impl, LoadMode art, boolean combat) {
        if (art == LoadMode.NO_LOAD || !combat) {
            return;
        }
    }

    /**
     * Builds all reps for a city in a fixed order: units, buildings, obstacles, environment,
     * cursor, then the water mesh. The city is cast to CityWorld and stored, and later wall and tile
     * lookups depend on it.
     */
    public void loadCity(CityWorld city, LoadMode art, boolean combat, boolean createCursor) {
        PerfStats.startTimer("RepresentationManager.loadCity:" + art);
        // Stored before any rep is built, because wall facing (computeEdgeMode) reads the map
        // through this field while buildings are added below.
        this.city = city;
        PerfStats.startTimer("RepresentationManager.loadCity units:" + art);
        // The event list holds the units, and each element is cast to Unit, so it may hold nothing
        // else. Heroes take the hero path and everything else is cast to UnitImpl.
        Iterator<?> units = city.getEvents().iterator();
        try {
            while (units.hasNext()) {
                Unit unit = (Unit) units.next();
                if (unit instanceof HeroUnit) {
                    loadHeroUnit( (HeroUnit) unit, art, combat);
                } else {
                    loadUnit((UnitImpl)unit, art, combat);
                }
            }
        } finally {
            IteratorHelper.markFinished(units);
        }
        PerfStats.stopTimer("RepresentationManager.loadCity units:" + art);
        PerfStats.startTimer("RepresentationManager.loadCity buildings:" + art);
        // getUnits holds the buildings, each cast to CityBuilding; addBuilding then picks water,
        // wall or ordinary handling.
        Iterator<?> buildings = city.getUnits().iterator();
        try {
            while (buildings.hasNext()) {
                addBuilding((CityBuilding) buildings.next(), art);
            }
        } finally {
            IteratorHelper.markFinished(buildings);
        }
        PerfStats.stopTimer("RepresentationManager.loadCity buildings:" + art);
        PerfStats.startTimer("RepresentationManager.loadCity obstacles:" + art);
        // getListeners holds the obstacles, each cast to ObstacleImpl.
        Iterator<?> obstacles = city.getListeners().iterator();
        try {
            while (obstacles.hasNext()) {
                addObstacle((ObstacleImpl) obstacles.next(), art);
            }
        } finally {
            IteratorHelper.markFinished(obstacles);
        }
        PerfStats.stopTimer("RepresentationManager.loadCity obstacles:" + art);
        PerfStats.startTimer("RepresentationManager.loadCity env:" + art);
        // The environment is built after all entities, and the cursor ring is added only when
        // createCursor is set; both fall under the env timer.
        envRenderer.createEnvironment(city, this, art, combat);
        if (createCursor) {
            addCursorIndicator(art);
        }
        PerfStats.stopTimer("RepresentationManager.loadCity env:" + art);
        PerfStats.startTimer("Representationmanager.loadCity particles:" + art);
        // Only preloads the town centre build-up effect for this mode; no effect is placed.
        playTownCenterBuildup(city, art);
        PerfStats.stopTimer("Representationmanager.loadCity particles:" + art);
        // The water mesh is built last, against the fully loaded city.
        loadWaterPatchRep(city, art);
        PerfStats.stopTimer("RepresentationManager.loadCity:" + art);
    }

    private void addCursorIndicator(LoadMode art) {
        // The cursor ring reuses the white building range region from the UI atlas.
        ArtAsset cursorDef = new ArtAsset("iso/misc/UI.atlas:building_range_white");
        cursor = new CritterEntity(city);
        cursorRep = createTerrainSprite(cursor, cursorDef, art);
        // The ring starts fully transparent; setCursorAlpha(true) shows it. In LOAD_ONLY only the
        // art is loaded, and nothing is added to the layer.
        if (art != LoadMode.LOAD_ONLY) {
            cursorRep.setAlpha(0.0f);
            groundUiLayer.add(cursorRep);
        }
    }

    /**
     * Returns null when the art is not ready for this mode; the art is attached with the flag
     * true, so each of its decals is flagged.
     */
    private DecalActor createTerrainSprite(AbstractEntity entity, ArtAsset myAsset, LoadMode art) {
        TerrainSpriteRenderer retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new TerrainSpriteRenderer(skin, this, entity);
            attachArt(retval, myAsset, true);
        }
        return retval;
    }

    /**
     * Switches the cursor ring between fully opaque and fully transparent; does nothing before
     * addCursorIndicator has built a ring.
     */
    public void setCursorAlpha(boolean alpha) {
        if (cursorRep != null) {
            cursorRep.setAlpha(alpha ? 1.0f : 0.0f);
        }
    }

    public void setCursorPosition(Vector3 position) {
        if (cursor != null) {
            cursor.setPosition(position);
        }
    }

    /**
     * Only asks the asset holder to load the build-up effect, and skips even that for NO_LOAD.
     */
    private void playTownCenterBuildup(CityWorld city, LoadMode art) {
        if (art != LoadMode.NO_LOAD) {
            assets.loadEffect(EffectType.Effect_TownCenterExplosion_Buildup);
        }
    }

    /**
     * Clears the war building reps before rebuilding them, as refreshWarBuilding drops one (out of
     * the draw layer, their info panels with them), so repeated loads do not pile up stale entries.
     */
    public void loadBattleField(LoadMode art, BattleField battleCity, boolean isAttacker) {
        for (HeroOverlay towerEffect : buildingReps) {
            entitiesLayer.remove(towerEffect);
            towerEffect.dispose(assets);
        }
        buildingReps.clear();
        // The battle environment is built after the old reps are gone and before any war building
        // is refreshed.
        envRenderer.createBattleEnvironment(this, art, battleCity, isAttacker);

        // Every unit of the battlefield is cast to WarBuilding; isAttacker is passed on to the
        // bubbles and to the shadow grow-in.
        Array<?> buildings = battleCity.getUnits();
        for (int i = 0; i < buildings.size; i++) {
            refreshWarBuilding(art, (WarBuilding) buildings.get(i), isAttacker);
        }
    }

    /**
     * Re-runs only the vignette update of the environment, using the camera's current layer.
     */
    public void refreshTerrain() {
        envRenderer.updateVignette(getCamera().getLayer());
    }

    private void refreshWarBuilding(LoadMode art, WarBuilding warBuilding, boolean isAttacker) {
        // The type is fixed, so every war building uses town centre art at its own level.
        BuildingType type = BuildingType.TOWN_CENTER;
        // An occupied building that is neither destroyed nor shielded is marked burning and drawn
        // as rubble at 0.75 scale. Any other building is drawn as a tower from the WAR zone art at
        // 0.5 scale, with a shadow.
        if (WarLogic.isOccupied(warBuilding.getBuilding()) && !warBuilding.isDestroyed() && !warBuilding.isShielded()) {
            warBuilding.setBurning(true);
            HeroOverlay rubble = createHeroOverlay(warBuilding, BuildingStats.getDisplayCategory(type, warBuilding.getLevel()), false, art);
            // In LOAD_ONLY createHeroOverlay builds nothing, so only the burning flag and the art
            // load take effect.
            if (art != LoadMode.LOAD_ONLY) {
                rubble.setScale(0.75f, 0.75f);
                entitiesLayer.add(rubble);
                buildingReps.add(rubble);
                TreasureBubble treasureBubble = new TreasureBubble(this, warBuilding, skin, isAttacker);
                bubblesLayer.add(treasureBubble);
                // The bubble is recorded with its building so the public refreshWarBuilding can
                // remove it before rebuilding.
                warBuildingExtras.add(new Pair<WarBuilding, RenderStage>(warBuilding, treasureBubble));
            }
        } else {
            warBuilding.setBurning(false);
            HeroOverlay towerRep = createHeroOverlay(warBuilding, BuildingStats.getDisplayData(type, warBuilding.getLevel(), ZoneType.WAR), true, art);
            if (art != LoadMode.LOAD_ONLY) {
                addWarBuildingShadow(warBuilding, isAttacker);
                towerRep.setScale(0.5f, 0.5f);
                entitiesLayer.add(towerRep);
                buildingReps.add( towerRep);
                TreasureBubble treasureBubble = new TreasureBubble(this, warBuilding, skin, isAttacker);
                bubblesLayer.add(treasureBubble);
                warBuildingExtras.add(new Pair<WarBuilding, RenderStage>(warBuilding, treasureBubble));
            }
        }
    }

    /**
     * Shadow size and placement depend on level: levels 1–3 share one row, levels 4, 5 and 6 each
     * have their own, and any other level, 0 or above 6 included, uses the default row.
     */
    private void addWarBuildingShadow(WarBuilding building, boolean isAttacker) {
        float rotation = 0.0f;
        float offset = 0.0f;
        float x = 1.0f;
        float y = 1.0f;
        switch (building.getLevel()) {
            case 1: 
            case 2: 
            case 3: {
                offset = -5.0f;
                rotation = -15.0f;
                x = 0.25f;
                y = 0.25f;
                break;
            }
            case 4: {
                offset = -10.0f;
                rotation = -10.0f;
                x = 0.27f;
                y = 0.27f;
                break;
            }
            case 5: {
                offset = -10.0f;
                rotation = -5.0f;
                x = 0.27f;
                y = 0.27f;
                break;
            }
            case 6: {
                offset = -13.0f;
                rotation = 5.0f;
                x = 0.3f;
                y = 0.3f;
                break;
            }
            default: {
                offset = 0.0f;
                rotation = -5.0f;
                x = 0.39f;
                y = 0.39f;
            }
        }
        ArtAsset shadowDef = new ArtAsset("iso/misc/Shadows.atlas:BuildingShadow");
        // The shadow art is always loaded with FULL, whatever mode the caller used.
        assets.ensureLoaded(shadowDef, LoadMode.FULL);
        HeroOverlay shadowRep = new HeroOverlay(skin, this, building, false, false, true, false);
        attachArt(shadowRep, shadowDef);
        shadowRep.setAlpha(0.35f);
        // x and y are equal in every row, so the swapped argument order does not change the
        // result.
        shadowRep.setScale(y, x);
        if (isAttacker) {
            // The attacker's shadow starts with multiplier 0, and a type 6 tween brings it to 1
            // over 0.5 s after a 1.25 s delay. refreshWarBuilding kills that tween before
            // disposing the shadow.
            shadowRep.setScaleMultiplier(0.0f);
            aurelienribon.tweenengine.Tween.to(shadowRep, 6, 0.5f).delay(1.25f).target(1.0f).start(tweenManager);
        }
        // The value held in rotation becomes the first offset component and offset the second;
        // level 4, for example, gives (-10, -10) and level 6 gives (5, -13).
        shadowRep.setOffset(new Vector2(rotation, offset));
        shadowsLayer.add(shadowRep);
        warBuildingExtras.add(new Pair<WarBuilding, RenderStage>(building, shadowRep));
    }

    /**
     * Drops every rep and extra belonging to this building, then rebuilds it with FULL art; a
     * building with no entries is simply built.
     */
    public void refreshWarBuilding(WarBuilding warBuilding, boolean isAttacker) {
        // begin and end defer the removals made inside the loop until end, so iteration sees the
        // whole array and every matching entry is removed.
        buildingReps.begin();
        for (HeroOverlay towerEffect : buildingReps) {
            if (towerEffect.createHealthBar() != warBuilding) {
                continue;
            }
            buildingReps.removeValue(towerEffect, true);
            entitiesLayer.remove(towerEffect);
            towerEffect.dispose(assets);
        }
        buildingReps.end();
        warBuildingExtras.begin();
        for (Pair<WarBuilding, RenderStage> extra : warBuildingExtras) {
            if (extra.getFirst() != warBuilding) {
                continue;
            }
            warBuildingExtras.removeValue(extra, true);
            // A TreasureBubble lives in the bubbles layer. Any other extra is a shadow, whose
            // grow-in tween is killed before it leaves the shadows layer and is disposed.
            if (extra.getSecond() instanceof TreasureBubble) {
                bubblesLayer.remove(extra.getSecond());
            } else {
                tweenManager.killTarget(extra.getSecond());
                shadowsLayer.remove(extra.getSecond());
            }
            extra.getSecond().dispose(assets);
        }
        warBuildingExtras.end();
        refreshWarBuilding(LoadMode.FULL, warBuilding, isAttacker);
    }

    /**
     * LOAD_ONLY builds nothing. Any other mode, NO_LOAD included, replaces the current mesh with
     * one built for this city from the ground texture.
     */
    public void loadWaterPatchRep(CityWorld city, LoadMode art) {
        if (art == LoadMode.LOAD_ONLY) {
            return;
        }
        waterPatchRep = new TexturedMeshRenderer(city, camera, waterGround);
    }

    /**
     * The hero rep gets its buffs after its art is attached, is scaled by getUnitScale and gets a
     * rarity glow shadow; nothing is added when the art is not ready.
     */
    private void loadHeroUnit(HeroUnit warHero, LoadMode art, boolean combat) {
        ArtAsset def = HeroStats.getDisplay(warHero.getUnitType());
        if (assets.ensureLoaded(def, art)) {
            HeroEffect heroRep = new HeroEffect(this, warHero, skin, combat);
            attachArt(heroRep, def);
            heroRep.applyAllBuffs();
            float heroScale = getUnitScale(warHero.getUnitType());
            heroRep.setScale(heroScale, heroScale);
            entitiesLayer.add(heroRep);
            addHeroShadow(warHero);
        }
    }

    /**
     * Heroes are drawn 1.25 times the base scale: with a unit scale of 2 and the factor 1 for
     * heroes, 1.25 × 2 = 2.5.
     */
    public float getUnitScale(UnitKind unitType) {
        return 1.25f * getBaseUnitScale(unitType);
    }

    /**
     * Ordinary units use the base scale for their kind. The shadow goes to the shadows layer,
     * which draws before the entities layer, so it sits under the unit.
     */
    private void loadUnit(UnitImpl unitImpl, LoadMode art, boolean combat) {
        ArtAsset def = UnitStats.getDisplay(unitImpl.getUnitType(), unitImpl.getLevel());
        if (assets.ensureLoaded(def, art)) {
            HeroEffect unitRep = new HeroEffect(this, unitImpl, skin, combat);
            attachArt(unitRep, def);
            unitRep.applyAllBuffs();
            float initialScale = getBaseUnitScale(unitImpl.getUnitType());
            unitRep.setScale(initialScale, initialScale);
            addUnitShadow(unitImpl);
            entitiesLayer.add(unitRep);
        }
    }

    /**
     * The factor starts at SoundEffect.unitScale when the flag is true, and at 1 otherwise.
     * ICE_DRAGON multiplies it by 1.35; DRAGON, ACOLYTE and hero kinds by 1; every other kind by
     * 0.78. With a unit scale of 2, ICE_DRAGON gives 2.7 and a plain non-hero kind 1.56; with the
     * flag false, they give 1.35 and 0.78.
     */
    private float computeUnitScale(UnitKind unitType, boolean ignoreStatsScales) {
        float unitScale = 1.0f;
        if (ignoreStatsScales) {
            unitScale = SoundEffect.unitScale;
        }
        switch (unitType) {
            case ICE_DRAGON: {
                unitScale *= 1.35f;
                break;
            }
            case DRAGON:
            case ACOLYTE: {
                unitScale *= 1.0f;
                break;
            }
            default: {
                if (HeroStats.isHero(unitType)) {
                    unitScale *= 1.0f;
                    break;
                }
                unitScale *= 0.78f;
            }
        }
        return unitScale;
    }

    /**
     * Base scale includes the global unit scale; shadows and projectiles call computeUnitScale
     * with false to leave it out.
     */
    private float getBaseUnitScale(UnitKind unitType) {
        return this.computeUnitScale(unitType, true);
    }

    /**
     * Obstacles grow with their distance from the position origin, measured against half the map
     * diagonal, and the kind adds its own factor.
     */
    private float getObstacleScale(ObstacleImpl deco) {
        MapGrid map = deco.getOwner().getGame();
        float midX = map.getWidthCells() / 2.0f;
        float midY = map.getHeightCells() / 2.0f;
        float fullLen = (float) Math.sqrt(midY * midY + midX * midX);
        // The length is measured from the coordinate origin, not from the map centre, so perc can
        // exceed 1.
        float curLen = deco.getPosition().len();
        float perc = curLen / fullLen;
        float baseScale = 1.0f;
        switch (deco.getType()) {
            case CART: {
                baseScale = 0.85f;
                break;
            }
            case TREE_3X3_3_A: {
                baseScale = 0.75f;
                break;
            }
            case ROCK_2X2: 
            case ROCK_2X2_2: 
            case ROCK_2X2_3: 
            case PARCHMENT_BUNDLE: {
                baseScale = 1.33f;
                break;
            }
            default: {
                break;
            }
        }
        // MathUtils.lerp does not clamp. On a 40 × 40 map, fullLen is 28.28; a position of length
        // 14.14 gives perc 0.5 and 1.025, so a ROCK_2X2 gets 1.33 × 1.025 = 1.363. A position at
        // (40, 40) gives perc 2 and 1.55.
        float scale = MathUtils.lerp(0.85f, 1.2f, perc);
        return baseScale * scale;
    }

    /**
     * Only obstacle kinds with a SHADOW cell in the obstacle table get a shadow. The table offsets are in tiles
     * and are turned into pixels using the tile size.
     */
    private void addObstacleShadow(ObstacleImpl decoActor) {
        ShadowSettings settings = ObstacleStats.getShadow(decoActor.getType());
        if (settings != null) {
            // Starts from a full-size circle shadow and rescales it by the table factors times the
            // obstacle's own scale; a table scaleX of 0.5 with a base of 1.1 gives 0.55.
            DualVectorHolder shadow = this.createDefaultShadow(decoActor);
            shadowsLayer.add(shadow);
            float baseScale = this.getObstacleScale(decoActor);
            shadow.setScale(settings.scaleX * baseScale, baseScale * settings.scaleY);
            // The x offset is multiplied by camera.width and the y offset by camera.height.
            shadow.setOffset(settings.offsetX * this.camera.width, settings.offsetY * this.camera.height);
            // Alpha comes from the table row; the shadow is added before its scale and offset are
            // set, which takes effect because the same object is changed in place.
            shadow.setColorRGBA(1, 1, 1, settings.alpha);
        }
    }

    private void addBuildingShadow(CityBuilding buildingReadView) {
        // Defaults carry into any level case that does not set them: primary offset 0, secondary
        // -0.15, BuildingShadow. TOWN_CENTER level 7, for example, keeps -0.15 and 0.
        float shadowPrimaryOffset = 0.0f;
        float shadowSecondaryOffset = -0.15f;
        String shadowName = "BuildingShadow";
        float primaryScale;
        float secondaryScale;
        // Each building type has a level table, and each table's default row catches levels it
        // does not list. Types missing from this switch return without a shadow.
        switch (buildingReadView.getBuildingType()) {
            case TITAN_TAVERN: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowSecondaryOffset = -0.05f;
                        shadowPrimaryOffset = 0.05f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                        break;
                    }
                    case 2: 
                    case 3: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.05f;
                        primaryScale = 0.55f;
                        secondaryScale = 0.55f;
                        break;
                    }
                    case 4: 
                    case 5: {
                        shadowSecondaryOffset = -0.05f;
                        primaryScale = 0.55f;
                        secondaryScale = 0.55f;
                        break;
                    }
                    case 6: 
                    case 7: 
                    case 8: {
                        shadowPrimaryOffset = -0.05f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case TOWN_CENTER: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: {
                        shadowSecondaryOffset = -0.4f;
                        primaryScale = 0.72f;
                        secondaryScale = 0.72f;
                        break;
                    }
                    case 5: {
                        shadowSecondaryOffset = -0.4f;
                        primaryScale = 0.76f;
                        secondaryScale = 0.76f;
                        break;
                    }
                    case 6: {
                        shadowPrimaryOffset = -0.1f;
                        primaryScale = 0.9f;
                        secondaryScale = 0.9f;
                        break;
                    }
                    case 7: 
                    case 8: 
                    case 9: {
                        primaryScale = 1.0f;
                        secondaryScale = 1.0f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case GOLD_MINE: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: 
                    case 6: 
                    case 7: 
                    case 8: 
                    case 9: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.1f;
                        primaryScale = 0.6f;
                        secondaryScale = 0.6f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case GOLD_STORAGE: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: {
                        primaryScale = 0.56f;
                        secondaryScale = 0.56f;
                        break;
                    }
                    case 5: {
                        shadowPrimaryOffset = -0.01f;
                        primaryScale = 0.6f;
                        secondaryScale = 0.6f;
                        break;
                    }
                    case 6: 
                    case 7: {
                        shadowSecondaryOffset = -0.18f;
                        shadowPrimaryOffset = 0.02f;
                        primaryScale = 0.7f;
                        secondaryScale = 0.7f;
                        break;
                    }
                    case 8: {
                        shadowSecondaryOffset = -0.18f;
                        shadowPrimaryOffset = 0.02f;
                        primaryScale = 0.72f;
                        secondaryScale = 0.72f;
                        break;
                    }
                    case 9: {
                        shadowSecondaryOffset = -0.18f;
                        shadowPrimaryOffset = -0.02f;
                        primaryScale = 0.73f;
                        secondaryScale = 0.73f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case STONE_QUARRY: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: {
                        shadowSecondaryOffset = -0.3f;
                        shadowPrimaryOffset = 0.095f;
                        primaryScale = 0.495f;
                        secondaryScale = 0.495f;
                        break;
                    }
                    case 6: 
                    case 7: 
                    case 8: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.03f;
                        primaryScale = 0.657f;
                        secondaryScale = 0.657f;
                        break;
                    }
                    case 9: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.03f;
                        primaryScale = 0.67499995f;
                        secondaryScale = 0.67499995f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case STONE_STORAGE: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.4f;
                        secondaryScale = 0.4f;
                        break;
                    }
                    case 2: 
                    case 3: 
                    case 4: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                        break;
                    }
                    case 5: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.6f;
                        secondaryScale = 0.6f;
                        break;
                    }
                    case 6: 
                    case 7: 
                    case 8: 
                    case 9: {
                        shadowSecondaryOffset = -0.15f;
                        shadowPrimaryOffset = -0.05f;
                        primaryScale = 0.7f;
                        secondaryScale = 0.7f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case ESSENCE_MILL: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: {
                        shadowPrimaryOffset = -0.015f;
                        primaryScale = 0.6f;
                        secondaryScale = 0.6f;
                        break;
                    }
                    case 6: 
                    case 7: {
                        shadowPrimaryOffset = 0.1f;
                        primaryScale = 0.7f;
                        secondaryScale = 0.7f;
                        break;
                    }
                    case 8: 
                    case 9: 
                    case 10: {
                        shadowSecondaryOffset = -0.125f;
                        shadowPrimaryOffset = 0.05f;
                        primaryScale = 0.72f;
                        secondaryScale = 0.72f;
                        break;
                    }
                    case 11: 
                    case 12: 
                    case 13: 
                    case 14: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.1f;
                        primaryScale = 0.75f;
                        secondaryScale = 0.75f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case ESSENCE_STORAGE: {
                // Essence storage uses the circle shadow, and its scales run above 1 because that
                // shadow region is sized differently from BuildingShadow.
                shadowName = "CircleShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowSecondaryOffset = -0.12f;
                        shadowPrimaryOffset = 0.07f;
                        primaryScale = 1.05f;
                        secondaryScale = 1.15f;
                        break;
                    }
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: {
                        shadowPrimaryOffset = 0.05f;
                        primaryScale = 1.5f;
                        secondaryScale = 1.5f;
                        break;
                    }
                    case 6: 
                    case 7: {
                        shadowSecondaryOffset = -0.11f;
                        shadowPrimaryOffset = 0.03f;
                        primaryScale = 1.5f;
                        secondaryScale = 1.5f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case BARRACKS: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowSecondaryOffset = -0.38f;
                        shadowPrimaryOffset = 0.18f;
                        primaryScale = 0.51f;
                        secondaryScale = 0.51f;
                        break;
                    }
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: {
                        shadowSecondaryOffset = -0.05f;
                        shadowPrimaryOffset = 0.02f;
                        primaryScale = 0.68f;
                        secondaryScale = 0.68f;
                        break;
                    }
                    case 6: 
                    case 7: 
                    case 8: 
                    case 9: {
                        // Barracks levels 6–9 switch to the circle shadow with uneven scales, 2.1
                        // wide by 1.8 tall.
                        shadowName = "CircleShadow";
                        shadowSecondaryOffset = -0.14f;
                        primaryScale = 1.8f;
                        secondaryScale = 2.1f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case EMPIRE_CASTLE: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: {
                        shadowSecondaryOffset = -0.09f;
                        shadowPrimaryOffset = -0.015f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                        break;
                    }
                    case 4: 
                    case 5: {
                        shadowPrimaryOffset = -0.02f;
                        primaryScale = 0.52f;
                        secondaryScale = 0.52f;
                        break;
                    }
                    case 6: 
                    case 7: 
                    case 8: {
                        shadowSecondaryOffset = -0.24f;
                        shadowPrimaryOffset = -0.02f;
                        primaryScale = 0.55f;
                        secondaryScale = 0.55f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case RESEARCH: {
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowPrimaryOffset = -0.01f;
                        shadowSecondaryOffset = -0.1f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                        shadowName = "BuildingShadow";
                        break;
                    }
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: {
                        shadowPrimaryOffset = 0.1f;
                        shadowSecondaryOffset = -0.1f;
                        primaryScale = 0.58f;
                        secondaryScale = 0.58f;
                        shadowName = "BuildingShadow";
                        break;
                    }
                    // Research levels above 5 land here with real values, not the 0.5 fallback
                    // used by the other tables.
                    default: {
                        shadowPrimaryOffset = 0.18f;
                        shadowSecondaryOffset = -0.09f;
                        primaryScale = 0.68f;
                        secondaryScale = 0.68f;
                        shadowName = "BuildingShadow";
                    }
                }
                break;
            }
            case WARCAMP: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.35f;
                        secondaryScale = 0.35f;
                        break;
                    }
                    case 6: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.02f;
                        primaryScale = 0.42f;
                        secondaryScale = 0.42f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        shadowPrimaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case SKYWARD: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: {
                        shadowSecondaryOffset = -0.08f;
                        shadowPrimaryOffset = 0.02f;
                        primaryScale = 0.4f;
                        secondaryScale = 0.4f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            // DWARVEN_TOWER sets no name in its default row, so levels above 2 keep BuildingShadow
            // at 0.5.
            case DWARVEN_TOWER: {
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowName = "CircleShadow";
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.035f;
                        primaryScale = 1.2f;
                        secondaryScale = 1.3f;
                        break;
                    }
                    case 2: {
                        shadowName = "CircleShadow";
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = -0.02f;
                        primaryScale = 1.35f;
                        secondaryScale = 1.45f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case FIREBALL_TOWER: {
                shadowName = "CircleShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.02f;
                        primaryScale = 1.4f;
                        secondaryScale = 1.6f;
                        break;
                    }
                    case 5: {
                        shadowSecondaryOffset = -0.13f;
                        shadowPrimaryOffset = -0.06f;
                        primaryScale = 1.5f;
                        secondaryScale = 1.75f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case MARKSMAN_TOWER: {
                shadowName = "CircleShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = 0.02f;
                        primaryScale = 1.4f;
                        secondaryScale = 1.6f;
                        break;
                    }
                    case 5: {
                        shadowSecondaryOffset = -0.13f;
                        shadowPrimaryOffset = -0.06f;
                        primaryScale = 1.5f;
                        secondaryScale = 1.75f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case LIGHTNING_TOWER: {
                // Lightning tower levels 1–4 keep the default BuildingShadow name; levels 5 and 6
                // switch to the circle shadow.
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowSecondaryOffset = -0.04f;
                        primaryScale = 0.24f;
                        secondaryScale = 0.24f;
                        break;
                    }
                    case 2: {
                        shadowSecondaryOffset = -0.05f;
                        shadowPrimaryOffset = -0.03f;
                        primaryScale = 0.32f;
                        secondaryScale = 0.32f;
                        break;
                    }
                    case 3: {
                        shadowSecondaryOffset = -0.08f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.47f;
                        secondaryScale = 0.47f;
                        break;
                    }
                    case 4: {
                        shadowSecondaryOffset = -0.09f;
                        shadowPrimaryOffset = -0.02f;
                        primaryScale = 0.52f;
                        secondaryScale = 0.52f;
                        break;
                    }
                    case 5: {
                        shadowName = "CircleShadow";
                        shadowSecondaryOffset = -0.1f;
                        primaryScale = 1.5f;
                        secondaryScale = 1.75f;
                        break;
                    }
                    case 6: {
                        shadowName = "CircleShadow";
                        shadowSecondaryOffset = -0.1f;
                        primaryScale = 1.9f;
                        secondaryScale = 2.0f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case CANNON: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowPrimaryOffset = 0.05f;
                        shadowSecondaryOffset = -0.05f;
                        primaryScale = 0.32f;
                        secondaryScale = 0.32f;
                        break;
                    }
                    case 2: 
                    case 3: {
                        shadowPrimaryOffset = 0.025f;
                        shadowSecondaryOffset = -0.1f;
                        primaryScale = 0.45f;
                        secondaryScale = 0.45f;
                        break;
                    }
                    case 4: {
                        shadowPrimaryOffset = -0.0f;
                        shadowSecondaryOffset = -0.1f;
                        primaryScale = 0.48f;
                        secondaryScale = 0.48f;
                        break;
                    }
                    case 5: {
                        shadowPrimaryOffset = 0.01f;
                        shadowSecondaryOffset = -0.075f;
                        primaryScale = 0.4f;
                        secondaryScale = 0.4f;
                        break;
                    }
                    case 6: {
                        shadowPrimaryOffset = 0.03f;
                        shadowSecondaryOffset = -0.075f;
                        primaryScale = 0.46f;
                        secondaryScale = 0.46f;
                        break;
                    }
                    default: {
                        shadowPrimaryOffset = 0.0f;
                        shadowSecondaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case CATAPULT: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowSecondaryOffset = -0.08f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.32f;
                        secondaryScale = 0.32f;
                        break;
                    }
                    case 2: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.35f;
                        secondaryScale = 0.35f;
                        break;
                    }
                    case 3: {
                        shadowSecondaryOffset = -0.14f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.45f;
                        secondaryScale = 0.45f;
                        break;
                    }
                    case 4: {
                        shadowSecondaryOffset = -0.11f;
                        shadowPrimaryOffset = -0.05f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                        break;
                    }
                    case 5: 
                    case 6: {
                        shadowSecondaryOffset = -0.14f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.48f;
                        secondaryScale = 0.48f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        shadowPrimaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            case ARCHER_TOWER: {
                shadowName = "BuildingShadow";
                switch (buildingReadView.getLevel()) {
                    case 1: {
                        shadowSecondaryOffset = -0.075f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.52f;
                        secondaryScale = 0.52f;
                        break;
                    }
                    case 2: 
                    case 3: {
                        shadowSecondaryOffset = -0.125f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.62f;
                        secondaryScale = 0.62f;
                        break;
                    }
                    case 4: {
                        shadowSecondaryOffset = -0.1f;
                        shadowPrimaryOffset = -0.0f;
                        primaryScale = 0.68f;
                        secondaryScale = 0.68f;
                        break;
                    }
                    case 5: 
                    case 6: {
                        shadowSecondaryOffset = -0.13f;
                        shadowPrimaryOffset = 0.025f;
                        primaryScale = 0.625f;
                        secondaryScale = 0.625f;
                        break;
                    }
                    default: {
                        shadowSecondaryOffset = 0.0f;
                        shadowPrimaryOffset = 0.0f;
                        primaryScale = 0.5f;
                        secondaryScale = 0.5f;
                    }
                }
                break;
            }
            default: {
                return;
            }
        }
        // The shadow decal is always loaded FULL, whatever mode the building was added with.
        PooledDecal shadow = assets.loadDecal("iso/misc/Shadows.atlas", shadowName, MirrorMode.NONE, false, LoadMode.FULL);
        DualVectorHolder shadowOverlayActor = new DualVectorHolder(this, buildingReadView, shadow, false, true);
        shadowOverlayActor.setColorRGBA(1, 1, 1, 0.5f);
        // The secondary scale is the first (x) component: ESSENCE_STORAGE level 1 gives (1.15,
        // 1.05).
        shadowOverlayActor.setScale(secondaryScale, primaryScale);
        // Both offsets scale with camera.width. With a width of 64, TOWN_CENTER level 5 gives
        // (-25.6, 0).
        shadowOverlayActor.setOffset(this.camera.width * shadowSecondaryOffset, this.camera.width * shadowPrimaryOffset);
        shadowsLayer.add(shadowOverlayActor);
    }

    /**
     * The shadow size for the kind is multiplied by the scale without the global factor. For
     * non-hero kinds that is 0.78, so ARCHER gets 0.4 × 0.78 = 0.312 and TANK 0.75 × 0.78 = 0.585.
     */
    private void addUnitShadow(UnitImpl unitImpl) {
        float baseScale = 0.65f;
        switch (unitImpl.getUnitType()) {
            case BOMBER:
            case RAIDER: {
                baseScale = 0.65f;
                break;
            }
            case HAMMERSMITH:
            case TANK: {
                baseScale = 0.75f;
                break;
            }
            case ARCHER: {
                baseScale = 0.4f;
                break;
            }
            default: {
                baseScale = 0.35f;
            }
        }
        baseScale *= computeUnitScale(unitImpl.getUnitType(), false);
        DualVectorHolder shadow = this.createShadow(unitImpl, baseScale);
        shadowsLayer.add(shadow);
    }

    /**
     * The hero shadow carries a static Glow2 in the rarity colour; EPIC and LEGENDARY add a
     * scale-pulsing Glow4 in the same colour. For a hero kind the factor is 1, so an OGRE shadow
     * is 0.85.
     */
    private void addHeroShadow(HeroUnit warHero) {
        float baseScale;
        switch (warHero.getUnitType()) {
            case OGRE: {
                baseScale = 0.85f;
                break;
            }
            case ORC: {
                baseScale = 0.65f;
                break;
            }
            default: {
                baseScale = 0.45f;
            }
        }
        // libGDX's no-argument Color is all zeros, so a rarity not listed below leaves the glows
        // fully transparent black.
        Color heroColor = new Color();
        switch (warHero.getRarity()) {
            case COMMON: {
                heroColor.set(1.0f, 1.0f, 1.0f, 1.0f);
                break;
            }
            case RARE: {
                heroColor.set(0.59f, 0.86f, 0.26f, 1.0f);
                break;
            }
            case EPIC: {
                heroColor.set(0.25f, 0.75f, 0.99f, 1.0f);
                break;
            }
            case LEGENDARY: {
                heroColor.set(1.0f, 0.57f, 0.2f, 1.0f);
                break;
            }
            default: {
                break;
            }
        }
        baseScale *= computeUnitScale(warHero.getUnitType(), false);
        DualVectorHolder heroRep = this.createShadow(warHero, baseScale);
        PooledDecal shadowEffect = assets.loadDecal("iso/misc/Shadows.atlas", "Glow2", MirrorMode.NONE, false, LoadMode.FULL);
        heroRep.addGlow(shadowEffect, heroColor, PulseType.STATIC);
        switch (warHero.getRarity()) {
            case EPIC: 
            case LEGENDARY: {
                shadowEffect = assets.loadDecal("iso/misc/Shadows.atlas", "Glow4", MirrorMode.NONE, false, LoadMode.FULL);
                heroRep.addGlow(shadowEffect, heroColor, PulseType.SCALE);
                break;
            }
            default: {
                break;
            }
        }
        shadowsLayer.add(heroRep);
    }

    /**
     * Only catapult stones get a shadow, at half size; other projectiles get none.
     */
    private void addProjectileShadow(EffectImpl projectile) {
        DualVectorHolder shadow;
        switch (projectile.getEffectType()) {
            case CATAPULT_STONE: {
                shadow = this.createShadow(projectile, 0.5f);
                shadowsLayer.add(shadow);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * A default shadow is the plain circle at size 1.
     */
    private DualVectorHolder createDefaultShadow(AbstractEntity entity) {
        return this.createShadow(entity, 1.0f);
    }

    /**
     * The circle shadow is loaded FULL, tinted white at half alpha and scaled equally on both
     * axes.
     */
    private DualVectorHolder createShadow(AbstractEntity entity, float size) {
        PooledDecal shadowEffect = assets.loadDecal("iso/misc/Shadows.atlas", "CircleShadow", MirrorMode.NONE, false, LoadMode.FULL);
        DualVectorHolder shadowOverlayActor = new DualVectorHolder(this, entity, shadowEffect, false, true);
        shadowOverlayActor.setColorRGBA(1, 1, 1, 0.5f);
        shadowOverlayActor.setScale(size, size);
        return shadowOverlayActor;
    }

    /**
     * The edge mode comes from the neighbouring walls, and the art is chosen by that mode and the
     * wall's level; nothing is added when the art is not ready.
     */
    private void addBuildingFacing(CityBuilding warBuilding, LoadMode art) {
        EdgeMode em = computeEdgeMode(warBuilding);
        FacingEffect towerRep = addBuildingEffect(warBuilding, BuildingStats.getWallDisplayData(em, warBuilding.getLevel()), em, art);
        if (towerRep != null) {
            entitiesLayer.add(towerRep);
        }
    }

    /**
     * Always uses FULL art; onDamage uses it to place a ground sprite for a damaged building.
     */
    private DecalActor createBuildingDecal(CityBuilding warBuilding) {
        return createBuildingSprite(warBuilding, LoadMode.FULL);
    }

    /**
     * Entities with no owning city are treated as being on plains.
     */
    private ZoneType getTerrainOf(GameEntity tileEntity) {
        ZoneType terrain;
        if (tileEntity.getOwner() != null) {
            terrain = tileEntity.getOwner().getRules();
        } else {
            terrain = ZoneType.PLAINS;
        }
        return terrain;
    }

    /**
     * The primary asset is ArtAsset.EMPTY, which attachArt skips, so the BaseEffect added to the
     * entities layer carries no art layers. The zone-dependent overlay goes to the dynamic water
     * layer.
     */
    private void addTerrainBuilding(CityBuilding warBuilding, LoadMode art) {
        ZoneType terrain = this.getTerrainOf(warBuilding);
        ArtAsset primaryAsset = ArtAsset.EMPTY;
        ArtAsset secondaryAsset = BuildingStats.getEnvironmentDisplay(warBuilding.getBuildingType(), warBuilding.getLevel(), terrain);
        if (assets.ensureLoaded(primaryAsset, art)) {
            BaseEffect baseRep = new BaseEffect(this, warBuilding, skin, true);
            attachArt(baseRep, primaryAsset);
            entitiesLayer.add(baseRep);
        }
        if (secondaryAsset != null && assets.ensureLoaded(secondaryAsset, art)) {
            TerrainEffectLayer baseRep = new TerrainEffectLayer(this, warBuilding, skin, false);
            attachArt(baseRep, secondaryAsset);
            dynamicWaterLayer.add(baseRep);
        }
    }

    /**
     * Returns null for walls and when the art is not ready.
     */
    private DecalActor createBuildingSprite(CityBuilding warBuilding, LoadMode art) {
        BaseEffect buildingRep = null;
        if (warBuilding.getBuildingType() != BuildingType.WALL) {
            ArtAsset placementStats = BuildingStats.getDisplayCategory(warBuilding.getBuildingType(), warBuilding.getLevel());
            if (assets.ensureLoaded(placementStats, art)) {
                // nextInt(2) yields 0 or 1, so each call sets the facing to 0 or 180 degrees.
                int rand = this.random.nextInt(2);
                if (rand == 0) {
                    warBuilding.setFacingAngle(0.0f);
                }
                if (rand == 1) {
                    warBuilding.setFacingAngle(180.0f);
                }
                buildingRep = new BaseEffect(this, warBuilding, skin, true);
                // Every building gets the global unit scale, then gold mines are set to 0.75 and
                // quarries to 0.9 times it; with a unit scale of 2, a gold mine gets 1.5.
                buildingRep.setScale(SoundEffect.unitScale, SoundEffect.unitScale);
                if (warBuilding.getBuildingType() == BuildingType.GOLD_MINE) {
                    buildingRep.setScale(SoundEffect.unitScale * 0.75f, SoundEffect.unitScale * 0.75f);
                }
                if (warBuilding.getBuildingType() == BuildingType.STONE_QUARRY) {
                    buildingRep.setScale(SoundEffect.unitScale * 0.9f, SoundEffect.unitScale * 0.9f);
                }
                attachArt(buildingRep, placementStats);
            }
        }
        return buildingRep;
    }

    /**
     * Water goes to terrain reps and walls to edge-aware facing reps. Any other building gets
     * either a construction sprite, while it is under construction, or the full building
     * art with its bubble, shadow and optional castle range.
     */
    private void addBuilding(CityBuilding warBuilding, LoadMode art) {
        switch (warBuilding.getBuildingType()) {
            case WATER: 
            case WATER2: {
                this.addTerrainBuilding(warBuilding, art);
                break;
            }
            case WALL: {
                this.addBuildingFacing(warBuilding, art);
                break;
            }
            default: {
                boolean underConstruction = false;
                // Under construction, only the sprite goes to the ground UI layer; the main rep,
                // bubble, shadow and castle range are all skipped.
                if (warBuilding.isUnderConstruction()) {
                    DecalActor buildingDecal = this.createBuildingSprite(warBuilding, art);
                    if (art != LoadMode.LOAD_ONLY) {
                        groundUiLayer.add(buildingDecal);
                    }
                    underConstruction = true;
                }
                ZoneType terrain = this.getTerrainOf(warBuilding);
                // Building art and the terrain overlay are both chosen by the owner's zone.
                ArtAsset primaryArt = BuildingStats.getDisplayData(warBuilding.getBuildingType(), warBuilding.getLevel(), warBuilding.getOwner().getRules());
                ArtAsset secondaryArt = BuildingStats.getEnvironmentDisplay(warBuilding.getBuildingType(), warBuilding.getLevel(), terrain);
                BaseEffect buildingRep = null;
                if (underConstruction) {
                    buildingRep = null;
                } else {
                    buildingRep = this.createBuildingEffect(warBuilding, primaryArt, true, art);
                }
                // The archer tower's extra art is attached as soon as a main rep exists.
                if (buildingRep != null && warBuilding.getBuildingType() == BuildingType.ARCHER_TOWER) {
                    this.addArcherTowerRange(buildingRep, warBuilding, art);
                }
                if (art != LoadMode.LOAD_ONLY && !underConstruction) {
                    entitiesLayer.add(buildingRep);
                    if (!warBuilding.isUnderConstruction()) {
                        BuildingBubble buildingCounter = new BuildingBubble(this, warBuilding, skin);
                        bubblesLayer.add(buildingCounter);
                    }
                    if (warBuilding.getBuildingType() != BuildingType.WATER) {
                        addBuildingShadow(warBuilding);
                    }
                    // The castle range is marked persistent, so onEnd leaves it in place when a
                    // selection ends.
                    if (showCastleRange && warBuilding.getBuildingType() == BuildingType.EMPIRE_CASTLE) {
                        rangeOverlay = createRangeOverlay(warBuilding, new ArtAsset("iso/misc/UI.atlas:building_range_white,iso/misc/UI.atlas:building_range_white"), LoadMode.FULL, false, false, false);
                        rangeOverlay.setPersistent(true);
                        groundUiLayer.add(rangeOverlay);
                    }
                }
                // The zone overlay is added in every case, under construction included, to the
                // ground patches layer at the global unit scale.
                if (secondaryArt != null) {
                    DecalActor terrainResourceRep = this.createPlainActor(warBuilding, secondaryArt, false, art);
                    if (terrainResourceRep != null) {
                        terrainResourceRep.setScale(SoundEffect.unitScale, SoundEffect.unitScale);
                        groundPatchesLayer.add(terrainResourceRep);
                    }
                }
            }
        }
    }

    /**
     * Puts level 1 ARCHER unit art, with its own circle shadow, on top of the tower in the clouds
     * layer. A listener for ToggleEvent is attached to the archer rep.
     */
    private void addArcherTowerRange(BaseEffect buildingRep, CityBuilding warBuilding, LoadMode art) {
        ArtAsset rangeEffect = UnitStats.getDisplay(UnitKind.ARCHER, 1);
        if (assets.ensureLoaded(rangeEffect, art)) {
            // A quarter of the tower rep's anchor X is used both as the scale passed to the scaled
            // reps and as their upward offset; an anchor X of 200 gives 50.
            float scale = buildingRep.getAnchorX() * 0.25f;
            DecalActor rangeRep = new ScaledEffect(this, this.skin, this, warBuilding, true, false, true, scale);
            rangeRep.setScale(getBaseUnitScale(UnitKind.ARCHER), getBaseUnitScale(UnitKind.ARCHER));
            this.attachArt(rangeRep, rangeEffect);
            cloudsLayer.add(rangeRep);
            rangeRep.addListener(ToggleEvent.class, new DeathListener(this, warBuilding, rangeRep));
            PooledDecal shadowEffect = assets.loadDecal("iso/misc/Shadows.atlas", "CircleShadow", MirrorMode.NONE, false, LoadMode.FULL);
            DualVectorHolder shadowRep = new ScaledOverlay(this, this, warBuilding, shadowEffect, true, true, scale);
            shadowRep.setColorRGBA(1, 1, 1, 0.5f);
            shadowRep.setScale(0.35f, 0.35f);
            cloudsLayer.add(shadowRep);
            rangeRep.setOffset(0.0f, scale);
            shadowRep.setOffset(0.0f, scale);
            // A fresh Random picks 0–3, so the tower faces 0, 90, 180 or 270 degrees.
            int rand = (new Random()).nextInt(4);
            if (rand == 0) {
                warBuilding.setFacingAngle(0.0f);
            }
            if (rand == 1) {
                warBuilding.setFacingAngle(90.0f);
            }
            if (rand == 2) {
                warBuilding.setFacingAngle(180.0f);
            }
            if (rand == 3) {
                warBuilding.setFacingAngle(270.0f);
            }
        }
    }

    /**
     * Obstacle art depends on the zone and the obstacle type. Its final scale is the rep's own
     * scale × getObstacleScale × unit scale, so 1 × 1.363 × 2 = 2.726; the shadow comes last.
     */
    private void addObstacle(ObstacleImpl deco, LoadMode art) {
        ZoneType terrain = this.getTerrainOf(deco);
        ArtAsset decoDef = ObstacleStats.getDisplay(terrain, deco.getType());
        DecalActor decoRep = this.createObstacleActor(deco, decoDef, true, art);
        if (art != LoadMode.LOAD_ONLY) {
            entitiesLayer.add(decoRep);
            float baseScale = getObstacleScale(deco);
            float width = decoRep.getScale().x * baseScale * SoundEffect.unitScale;
            float height = baseScale * decoRep.getScale().y * SoundEffect.unitScale;
            decoRep.setScale(width, height);
            addObstacleShadow(deco);
        }
    }

    /**
     * Critters get their scale for the kind, fish are lifted 0.25 in z, and a shadow is added only
     * when the kind has a nonzero shadow factor.
     */
    private void addCritter(CritterEntity critter, LoadMode art) {
        DecalActor critterRep = createPlainActor(critter, EnvEntityStats.getDisplay(critter.getKind()), false, art);
        if (art != LoadMode.LOAD_ONLY) {
            float scale = getCritterScale(critter.getKind());
            critterRep.setScale(scale, scale);
            if (critter.getKind() == CritterType.FISH) {
                critterRep.setOffset3D(0.0f, 0.0f, 0.25f);
            }
            entitiesLayer.add(critterRep);
            // A crow gets 1.2 × 0.3 = 0.36 at alpha 0.25, a butterfly 1.2 × 0.1 = 0.12 at alpha
            // 0.1, and a fish 0, so no shadow.
            float shadowScale = scale * getCritterShadowScale(critter);
            if (shadowScale != 0.0f) {
                DualVectorHolder shadowRep = this.createShadow(critter, shadowScale);
                shadowRep.setColorRGBA(1, 1, 1, getCritterAlpha(critter));
                shadowsLayer.add(shadowRep);
            }
            // Any kind whose enum name starts with LEAF gets a type 1 tween on its colour towards
            // 0, over 2 s after a 1.6 s delay.
            if (critter.getKind().name().startsWith("LEAF")) {
                aurelienribon.tweenengine.Tween.to(critterRep.getColor(), 1, 2.0f).delay(1.6f).target(0.0f).start(tweenManager);
            }
        }
    }

    /**
     * Kinds not listed keep scale 1; frogs get 1.75, and the five leaf kinds are drawn four times
     * as large.
     */
    private float getCritterScale(CritterType critterType) {
        float critterScale = 1.0f;
        switch (critterType) {
            case CROW: 
            case CARDINAL: 
            case FISH: 
            case BUTTERFLY_A: 
            case BUTTERFLY_B: 
            case BUTTERFLY_C: {
                critterScale = 1.2f;
                break;
            }
            case FROG: {
                critterScale = 1.75f;
                break;
            }
            case LEAF_A: 
            case LEAF_B: 
            case LEAF_C: 
            case LEAF_D: 
            case LEAF_E: {
                critterScale = 4.0f;
                break;
            }
            default: {
                break;
            }
        }
        return critterScale;
    }

    /**
     * The shadow alpha is 0.25 except for the three butterfly kinds, which get 0.1.
     */
    private float getCritterAlpha(CritterEntity critterEntity) {
        float retval = 0.25f;
        switch (critterEntity.getKind()) {
            case BUTTERFLY_A: 
            case BUTTERFLY_B:
            case BUTTERFLY_C: {
                retval = 0.1f;
                break;
            }
            default: {
                break;
            }
        }
        return retval;
    }

    /**
     * 0 means no shadow; addCritter checks the product against 0 before building one.
     */
    private float getCritterShadowScale(CritterEntity critter) {
        float scale = 0.0f;
        switch (critter.getKind()) {
            case CROW: 
            case CARDINAL: {
                scale = 0.3f;
                break;
            }
            case BUTTERFLY_A: 
            case BUTTERFLY_B: 
            case BUTTERFLY_C: 
            case FROG: {
                scale = 0.1f;
                break;
            }
            default: {
                break;
            }
        }
        return scale;
    }

    private void addProjectile(EffectImpl projectile, LoadMode art) {
        // Projectiles go to the entities layer unless the effect switch below moves them.
        SimpleRenderLayer layer = entitiesLayer;
        ArtAsset projectileDef = ProjectileStats.getDisplayData(projectile.getEffectType());
        SpellEffect projectileRep = this.createProjectileActor(projectile, projectileDef, true, art);
        switch (projectile.getEffectType()) {
            case ARCHER_ARROW: {
                // For a non-hero kind, ARCHER's factor without the global scale is 0.78, so arrows
                // get 0.78 × 0.65 = 0.507 and tower arrows 0.78 × 0.8 = 0.624.
                projectileRep.setScale(computeUnitScale(UnitKind.ARCHER, false) * 0.65f, computeUnitScale(UnitKind.ARCHER, false) * 0.65f);
                break;
            }
            case ARCHER_TOWER_ARROW: {
                projectileRep.setScale(computeUnitScale(UnitKind.ARCHER, false) * 0.8f, computeUnitScale(UnitKind.ARCHER, false) * 0.8f);
                break;
            }
            case LOTUS_ORB: 
            case LOTUS_ORB_CRIT: {
                projectileRep.setScale(2.0f, 2.0f);
                break;
            }
            default: {
                break;
            }
        }
        // Most effect types attach a trail or ball particle effect. Lotus orbs instead move to the
        // layer above entities, and the goblin dagger gets a decal trail.
        switch (projectile.getEffectType()) {
            case ARCHER_ARROW: 
            case ARCHER_TOWER_ARROW: {
                projectileRep.playEffect(EffectType.Projectile_ArrowTrail, false);
                break;
            }
            case CANNONBALL: {
                projectileRep.playEffect(EffectType.Projectile_CannonballTrail, false);
                break;
            }
            case LOTUS_ORB: 
            case LOTUS_ORB_CRIT: {
                layer = particlesAboveLayer;
                break;
            }
            case LIGHTNING: {
                projectileRep.playEffect(EffectType.Projectile_LightningBall, false);
                break;
            }
            case CAPTAIN_DAWN_BLADE: {
                projectileRep.playEffect(EffectType.Captain_Dawn_Blade, false);
                break;
            }
            case GOBLIN_DAGGER: {
                // The trail art is ensured with the caller's mode, and its first layer must be a
                // DualNameStats. That decal is attached as an extra, then the dagger is scaled
                // 1.25 and tinted (0.74, 0.05, 0.2).
                ArtAsset trailDef = ProjectileStats.getTrailDisplay();
                assets.ensureLoaded(trailDef, art);
                DualNameStats trailStats = (DualNameStats) trailDef.layers.get(0);
                projectileRep.attachDecal(assets.loadDecal(trailStats.primaryKey, trailStats.secondaryKey, trailStats.mirrorMode, trailStats.mirror, LoadMode.NO_LOAD));
                if (projectile.getEffectType() == com.prirevik.titanempires.game.entity.EffectType.GOBLIN_DAGGER) {
                    projectileRep.setScale(1.25f, 1.25f);
                    projectileRep.setTint(0.74f, 0.05f, 0.2f);
                }
                break;
            }
            case FIREBALL: {
                projectileRep.playEffect(EffectType.Projectile_Fireball, false);
                break;
            }
            case ICE_MAGIC: {
                projectileRep.playEffect(EffectType.Projectile_Frost_Mage, false);
                break;
            }
            case BLIZZARD: {
                projectileRep.playEffect(EffectType.Projectile_Frost_Mage_IceCrystal, false);
                break;
            }
            case ICY_WINDS: {
                projectileRep.playEffect(EffectType.Projectile_Frost_Mage_IcyWinds, false);
                break;
            }
            case FROSTBITE: {
                projectileRep.playEffect(EffectType.Projectile_Frost_Mage_Frostbite, false);
                break;
            }
            case DRUID_MAGIC: {
                projectileRep.playEffect(EffectType.Projectile_Druid, false);
                break;
            }
            case DRUID_KARMA: {
                projectileRep.playEffect(EffectType.Projectile_Druid_Karma, false);
                break;
            }
            case ENGINEER_SHOCK_BOMB: {
                projectileRep.playEffect(EffectType.Projectile_Engineer_Ball, false);
                break;
            }
            case ENGINEER_ROCKET: {
                projectileRep.playEffect(EffectType.Projectile_Rocket, false);
                break;
            }
            case ILLUSION_HELIX: {
                projectileRep.playEffect(EffectType.Stitches_Illusion_Helix, false);
                break;
            }
            case ROOK_KINGS_GAMBIT: {
                projectileRep.playEffect(EffectType.HeroShieldKnight_KingsGambit, false);
                break;
            }
            case SKYWARD_BOLT: {
                projectileRep.playEffect(EffectType.Projectile_Skyward, false);
                break;
            }
            case DRAGON_FIRE: {
                projectileRep.playEffect(EffectType.Projectile_Dragon, false);
                break;
            }
            case SHOCKWAVE: {
                projectileRep.playEffect(EffectType.Hammersmith_Shockwave, false);
                break;
            }
            case ACOLYTE_MAGIC1: {
                projectileRep.playEffect(EffectType.Projectile_Acolyte1, false);
                break;
            }
            case ACOLYTE_MAGIC2: {
                projectileRep.playEffect(EffectType.Projectile_Acolyte2, false);
                break;
            }
            case ACOLYTE_MAGIC3: {
                projectileRep.playEffect(EffectType.Projectile_Acolyte2, false);
                break;
            }
            case ACOLYTE_MAGIC4: {
                projectileRep.playEffect(EffectType.Projectile_Acolyte3, false);
                break;
            }
            case ACOLYTE_MAGIC5: {
                projectileRep.playEffect(EffectType.Projectile_Acolyte5, false);
                break;
            }
            default: {
                break;
            }
        }
        // In LOAD_ONLY the projectile's art and effects are prepared, but nothing is added to a
        // layer and no shadow is made.
        if (art != LoadMode.LOAD_ONLY) {
            layer.add(projectileRep);
            addProjectileShadow(projectile);
        }
    }

    /**
     * Attaches art with unflagged decals.
     */
    private void attachArt(DecalActor decalImplActor, ArtAsset myAsset) {
        attachArt(decalImplActor, myAsset, false);
    }

    /**
     * Walks the asset's layers in order. A named layer becomes a sprite layer from the loaded
     * SpriteRegionCache; a dual-key layer becomes a decal obtained with NO_LOAD, so the art must
     * already be ensured, and gets combatMode as its flag. EMPTY and other layer kinds add
     * nothing.
     */
    private void attachArt(DecalActor decalImplActor, ArtAsset myAsset, boolean combatMode) {
        if (myAsset != ArtAsset.EMPTY) {
            for (int i = 0; i < myAsset.layers.size; i++) {
                MirrorableStats art = myAsset.layers.get(i);
                if (art instanceof MirrorableNamedStats) {
                    MirrorableNamedStats namedArt = (MirrorableNamedStats) art;
                    decalImplActor.addLayer(assets.getAsset(namedArt.assetPath, SpriteRegionCache.class));
                } else if (art instanceof DualNameStats) {
                    DualNameStats dualArt = (DualNameStats) art;
                    PooledDecal effect = assets.loadDecal(dualArt.primaryKey, dualArt.secondaryKey, dualArt.mirrorMode, dualArt.mirror, LoadMode.NO_LOAD);
                    effect.setFlagged(combatMode);
                    decalImplActor.addDecal(effect);
                }
            }
        }
    }

    /**
     * Wall reps keep their edge mode, so updateFacing can change it later, and are drawn at the
     * global unit scale; returns null when the art is not ready.
     */
    private FacingEffect addBuildingEffect(CityBuilding warBuilding, ArtAsset myAsset, EdgeMode edgeMode, LoadMode art) {
        FacingEffect retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new FacingEffect(this, warBuilding, edgeMode, skin);
            attachArt(retval, myAsset);
            retval.setScale(SoundEffect.unitScale, SoundEffect.unitScale);
        }
        return retval;
    }

    /**
     * combatMode reaches the DecalActor constructor only; the decals themselves are attached
     * unflagged.
     */
    private DecalActor createPlainActor(AbstractEntity entity, ArtAsset myAsset, boolean combatMode, LoadMode art) {
        DecalActor retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new DecalActor(skin, this, entity, combatMode, false);
            attachArt(retval, myAsset);
        }
        return retval;
    }

    private HeroOverlay createHeroOverlay(AbstractEntity entity, ArtAsset myAsset, boolean combatMode, LoadMode art) {
        HeroOverlay retval = null;
        // Not built in LOAD_ONLY, where it is not kept: its constructor puts its name panel on the screen.
        if (assets.ensureLoaded(myAsset, art) && art != LoadMode.LOAD_ONLY) {
            retval = new HeroOverlay(skin, this, entity, combatMode, false, true, true);
            attachArt(retval, myAsset);
        }
        return retval;
    }

    /**
     * Projectile buffs are applied before the art is attached, unlike units and buildings, where
     * they are applied after.
     */
    private SpellEffect createProjectileActor(EffectImpl projectile, ArtAsset myAsset, boolean combatMode, LoadMode art) {
        SpellEffect retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new SpellEffect(skin, this, projectile, combatMode, false);
            retval.applyAllBuffs();
            attachArt(retval, myAsset);
        }
        return retval;
    }

    /**
     * Returns null unless the main art and both overlays are loaded. While an upgrade or build
     * timer is running, the back overlay is attached before the building and the front one after
     * it, so layer order gives the stacking. Essence storage is shifted by its fill level.
     */
    private BaseEffect createBuildingEffect(CityBuilding warBuilding, ArtAsset myAsset, boolean combatMode, LoadMode art) {
        boolean hasTimers = false;
        ArtAsset backArt = BuildingStats.getDisplayImage(warBuilding.getBuildingType(), false);
        ArtAsset frontArt = BuildingStats.getDisplayImage(warBuilding.getBuildingType(), true);
        boolean backLoaded = assets.ensureLoaded(backArt, art);
        boolean overlaysLoaded = assets.ensureLoaded(frontArt, art) && backLoaded;
        BaseEffect retval = null;
        if (assets.ensureLoaded(myAsset, art) && overlaysLoaded) {
            retval = new BaseEffect(this, warBuilding, skin, combatMode);
            if (warBuilding.getUpgradeTime() != 0L || warBuilding.getBuildEndTime() != 0L) {
                hasTimers = true;
            }
            // While a timer runs the building is drawn between its back and front overlays.
            if (hasTimers) {
                attachArt(retval, backArt);
            }
            attachArt(retval, myAsset);
            if (hasTimers) {
                attachArt(retval, frontArt);
            }
            retval.applyAllBuffs();
            retval.setScale(SoundEffect.unitScale, SoundEffect.unitScale);
            if (warBuilding.getBuildingType() == BuildingType.ESSENCE_STORAGE) {
                applyBaseOffset(retval, warBuilding.getFillPercent());
            }
        }
        return retval;
    }

    /**
     * Signposts show upgrade or research art over a building; onApplied adds them and onHit
     * removes them.
     */
    private DecalActor createSignpost(AbstractEntity entity, ArtAsset myAsset, LoadMode art) {
        ShiftedActorView retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new ShiftedActorView(skin, this, entity);
            attachArt(retval, myAsset);
        }
        return retval;
    }

    /**
     * Move arrows for a selected building; highlight picks the purple set in onStart.
     */
    private DecalActor createMoveArrows(CityBuilding warBuilding, ArtAsset myAsset, LoadMode art, boolean highlight) {
        OrbitingIcons retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new OrbitingIcons(skin, this, warBuilding, highlight);
            attachArt(retval, myAsset);
        }
        return retval;
    }

    /**
     * Range reps attach their art flagged; the three booleans are passed straight to the
     * PulsingBuildingRenderer constructor.
     */
    private PulsingBuildingRenderer createRangeOverlay(CityBuilding warBuilding, ArtAsset myAsset, LoadMode art, boolean polygonOffset, boolean seamless, boolean globalRotate) {
        PulsingBuildingRenderer retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new PulsingBuildingRenderer(skin, this, warBuilding, polygonOffset, seamless, globalRotate);
            attachArt(retval, myAsset, true);
        }
        return retval;
    }

    /**
     * Corner icons sized for a building footprint; onStart picks the region names by building
     * size.
     */
    private DecalActor createResourceOverlay(CityBuilding warBuilding, ArtAsset myAsset, LoadMode art, boolean add) {
        ResourceIcons retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new ResourceIcons(skin, this, warBuilding, add);
            attachArt(retval, myAsset);
        }
        return retval;
    }

    /**
     * Obstacles are drawn by an Effect rep.
     */
    private DecalActor createObstacleActor(ObstacleImpl entity, ArtAsset myAsset, boolean combatMode, LoadMode art) {
        Effect retval = null;
        if (assets.ensureLoaded(myAsset, art)) {
            retval = new Effect(this, entity, skin, combatMode);
            attachArt(retval, myAsset);
        }
        return retval;
    }

    /**
     * Buildings and UnitImpl entities get a random iceberg look from their list; any other entity
     * gets null. The rep is nudged 0.01 in x and z from the entity.
     */
    public DecalActor createEntityRep(AbstractEntity entity, LoadMode art) {
        ArtAsset myAsset = null;
        if (entity instanceof CityBuilding) {
            myAsset = ArtAsset.ICEBERG_BUILDINGS.get(RandomHolder.getWeighted().nextInt(ArtAsset.ICEBERG_BUILDINGS.size));
        } else if (entity instanceof UnitImpl) {
            myAsset = ArtAsset.ICEBERG_UNITS.get(RandomHolder.getWeighted().nextInt(ArtAsset.ICEBERG_UNITS.size));
        }
        DecalActor retval = null;
        if (myAsset != null && assets.ensureLoaded(myAsset, art)) {
            retval = new DecalActor(skin, this, entity, false, false);
            retval.offset3D.add(0.01f, 0.0f, 0.01f);
            attachArt(retval, myAsset);
        }
        return retval;
    }

    /**
     * Queues an atlas for loading only the first time its path is seen, and records it for
     * dispose.
     */
    protected void addAtlasName(String file) {
        if (!loadedAtlases.contains(file, false)) {
            loadedAtlases.add(file);
            assets.loadAsset(file, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
        }
    }

    /**
     * Preloads a definition with LOAD_ONLY the first time that object is seen, and records it for
     * dispose.
     */
    protected void loadDef(ArtAsset def) {
        if (!loadedDefs.contains(def, true)) {
            loadedDefs.add(def);
            assets.ensureLoaded(def, LoadMode.LOAD_ONLY);
        }
    }

    /**
     * Per-frame step, which must run before render. Tweens advance first, walls are re-faced if
     * flagged, each layer updates, then entity-anchored, overlay and tile actors are re-projected
     * to screen.
     */
    public void update(IsoRenderer camera, float delta, float time) {
        PerfStats.startTimer("RepresentationManager.update");
        PerfStats.startTimer("RepresentationManager.update1");
        tweenManager.update(delta);
        if (wallsDirty) {
            refreshWalls();
        }
        PerfStats.stopTimer("RepresentationManager.update1");
        PerfStats.startTimer("RepresentationManager.update2");
        // n is read once, so layers added during this loop wait until the next frame.
        for (int i = 0, n = layers.size; i < n; i++) {
                RenderLayer layer = layers.get(i);
                PerfStats.startTimer(ProfilerLabels.getLabel("RepresentationManager.update ", layer.getLayer()));
                layer.update(camera, delta, time);
                PerfStats.stopTimer(ProfilerLabels.getLabel("RepresentationManager.update ", layer.getLayer()));
        }
        PerfStats.stopTimer("RepresentationManager.update2");
        PerfStats.startTimer("RepresentationManager.update3");

        Vector3 translateBasis = ScratchPools.obtainVector3();
        Vector3 pos = ScratchPools.obtainVector3();
        // zoomScale is recomputed before any actor is placed, so every actor in this frame uses
        // the same value.
        zoomScale = 1.0f / camera.getLayer().zoom;
        for (Pair<AbstractEntity, Actor> pair : actorsByEntity) {
            AbstractEntity rep = pair.getFirst();
            translateBasis.set(rep.getPosition());
            // Combat maps use flat projection, as addEntityActor does when it first places the
            // actor.
            if (combat) {
                camera.toFlatCoords(rep.getPosition().x, rep.getPosition().y, rep.getPosition().z, pos);
            } else {
                camera.toIsoCoords(rep.getPosition(), pos);
            }
            // Projection turns the world point into screen pixels for the UI stage.
            camera.getLayer().project(pos);
            float offsetX = 0.0f;
            float offsetY = 0.0f;
            // A MeasuredTable carries its own pixel offset from the projected anchor: tween type 1
            // (its minimum width) raises it, type 4 (its minimum height) shifts it sideways.
            if (pair.getSecond() instanceof MeasuredTable) {
                offsetY = ((MeasuredTable) pair.getSecond()).getMinimumWidth();
                offsetX = ((MeasuredTable) pair.getSecond()).getMinimumHeight();
            }
            pair.getSecond().setX(offsetX + pos.x);
            pair.getSecond().setY(pos.y + offsetY);
            // Actors in noScaleActors keep their scale; all others follow the zoom, and their
            // labels get font scale 2 × zoomScale.
            if (!noScaleActors.contains(pair.getSecond(), true)) {
                pair.getSecond().setScale(zoomScale);
                setScaleTree(zoomScale, pair.getSecond());
            }
        }
        PerfStats.stopTimer("RepresentationManager.update3");
        PerfStats.startTimer("RepresentationManager.update4");
        for (Pair<AbstractEntity, Actor> pair : overlayActors) {
            AbstractEntity rep = pair.getFirst();
            Vector3 modPos = ScratchPools.obtainVector3();
            modPos.set(rep.getPosition());
            // Barracks overlays are anchored 1.75 cells down in x and up in y from the building
            // position; a barracks at (10, 10) anchors at (8.25, 11.75).
            if (rep instanceof CityBuilding && ((CityBuilding) rep).getBuildingType() == BuildingType.BARRACKS) {
                modPos.x = (float)(modPos.x - 1.75);
                modPos.y = (float)(modPos.y + 1.75);
            }
            camera.toIsoCoords(modPos, pos);
            camera.getLayer().project(pos);
            Actor actor = pair.getSecond();
            float actorScale = zoomScale;
            // The bottom-centre origin makes scaling keep the actor standing on its anchor point.
            actor.setOrigin(actor.getWidth() / 2.0f, 0.0f);
            actor.setScale(actorScale);
            actor.setX(pos.x);
            actor.setY(pos.y);
            // Each per-pair vector is freed inside the loop so the pool does not grow with the
            // number of overlays.
            ScratchPools.freeVector3(modPos);
        }
        PerfStats.stopTimer("RepresentationManager.update4");
        PerfStats.startTimer("RepresentationManager.update5");
        for (Pair<Vector2, Actor> pair : tileActors) {
            // Tile coordinates are truncated to int and looked up in the map of the stored city,
            // then projected at ground height 0.
            PathNode tile = city.getGame().getTile((int) pair.getFirst().x, (int) pair.getFirst().y);
            translateBasis.set(tile.x, tile.y, 0.0f);
            camera.toIsoCoords(translateBasis, pos);
            camera.getLayer().project(pos);
            pair.getSecond().setX(pos.x);
            pair.getSecond().setY(pos.y);
            // Tile actors are advanced with act here, each frame.
            pair.getSecond().act(delta);
        }
        // Both scratch vectors taken at the top of the loops are handed back once all three loops
        // are done.
        ScratchPools.freeVector3(translateBasis);
        ScratchPools.freeVector3(pos);
        PerfStats.stopTimer("RepresentationManager.update5");
        PerfStats.stopTimer("RepresentationManager.update");
        PerfStats.stopTimer("RepresentationManager.update");
    }

    /**
     * Only StyledLabels are changed, directly or inside groups at any depth, with font scale 2 ×
     * zoomScale; a zoom of 2 gives 0.5 and a font scale of 1.
     */
    private void setScaleTree(float zoomScale, Actor pair) {
        if (pair instanceof Group) {
            for (Actor child : ((Group) pair).getChildren()) {
                setScaleTree(zoomScale, child);
            }
        }
        if (pair instanceof StyledLabel) {
            ((StyledLabel) pair).setFontScale(2.0f * zoomScale);
        }
    }

    public void render(IsoRenderer isoCam) {
        PerfStats.startTimer("RepresentationManager.render");
        // Depth is neither tested nor written while layers draw, so draw order alone decides what
        // covers what.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(false);

        if (waterPatchRep != null) {
            // The mesh is rebuilt at most once per frame, and only when water changed since the
            // last draw.
            if (waterDirty) {
                waterPatchRep.rebuildMesh(city, isoCam);
                waterDirty = false;
            }
            PerfStats.startTimer("RepresentationManager.render waterPatchReps cutout");
            // GL_ALWAYS (519) with reference 1 and all mask bits, plus GL_REPLACE (7681) for every
            // outcome, writes 1 into the stencil wherever the water mesh draws; alpha testing is
            // on only for that draw.
            Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
            Gdx.gl.glStencilFunc(519, 1, -1);
            Gdx.gl.glStencilOp(7681, 7681, 7681);
            isoCam.getGroupStrategy().setAlphaTestEnabled(true);
            waterPatchRep.attach(isoCam);
            PerfStats.stopTimer("RepresentationManager.render waterPatchReps cutout");
            isoCam.getGroupStrategy().setAlphaTestEnabled(false);
            // The stencil function is left at GL_NOTEQUAL (517) with reference 1, and the test is
            // switched off until the environment layer turns it on again.
            Gdx.gl.glStencilFunc(517, 1, 255);
            Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
        }
        for (int i = 0, n = layers.size; i < n; i++) {
                RenderLayer layer = layers.get(i);
                PerfStats.startTimer(
                    ProfilerLabels.getLabel("RepresentationManager.render ", layer.getLayer()));
                // The placement layer is skipped while hidden; its timer is stopped before
                // continue, so every start has a matching stop.
                if (layer.getLayer() == RenderLayerType.PLACEMENT && !placementVisible) {
                    PerfStats.stopTimer(
                        ProfilerLabels.getLabel("RepresentationManager.render ", layer.getLayer()));
                    continue;
                }
                // With the stencil test on and GL_NOTEQUAL against 1, the main environment draws
                // only where the water patch did not.
                if (layer.getLayer() == RenderLayerType.MAIN_ENV_LAYER) {
                    Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
                }
                PerfStats.startTimer(
                    ProfilerLabels.getLabel("RepresentationManager.render-render", layer.getLayer()));
                layer.draw(isoCam);
                PerfStats.stopTimer(
                    ProfilerLabels.getLabel("RepresentationManager.render-render", layer.getLayer()));
                RenderLayer nextLayer = null;
                if (i + 1 < layers.size) nextLayer = layers.get(i + 1);
                // A background layer is flushed when it is the last layer or the next layer has a
                // different type, so adjacent layers of one type share a batch.
                if (layer.getLayer().background) {
                    if (nextLayer == null || (nextLayer.getLayer() != layer.getLayer())) {
                        PerfStats.startTimer(
                            ProfilerLabels.getLabel("RepresentationManager.render-flush", layer.getLayer()));
                        isoCam.flush(layer.getLayer().animated);
                        PerfStats.stopTimer(
                            ProfilerLabels.getLabel("RepresentationManager.render-flush", layer.getLayer()));
                    }
                }
                if (layer.getLayer() == RenderLayerType.MAIN_ENV_LAYER) {
                    Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
                }
                PerfStats.stopTimer(ProfilerLabels.getLabel("RepresentationManager.render ", layer.getLayer()));
        }
        PerfStats.stopTimer("RepresentationManager.render");
        // Depth testing and depth writes are left off after render.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(false);
    }

    /**
     * Debug ground tiles go to the debug layer; the entity argument is not stored.
     */
    public void addTileRep(AbstractEntity tile, SpriteEffect tileBuffer) {
        debugGroundLayer.add(tileBuffer);
    }

    /**
     * The rep is disposed first, then taken out of the debug layer.
     */
    public void removeTileRep(SpriteEffect tileOverlayActor) {
        tileOverlayActor.dispose(assets);
        debugGroundLayer.remove(tileOverlayActor);
    }
    
    /**
     * x and y must lie within 0 to size - 1 once the grid exists; before any addTileRepAt, this
     * returns null for any coordinates.
     */
    public SpriteEffect getTileRep(int x, int y) {
        return tiles == null ? null : tiles[x][y];
    }

    /**
     * Clears the grid cell when a grid exists, then disposes the rep and removes it from the
     * placement layer.
     */
    public void removeTileRepAt(SpriteEffect tileBuffer, int x, int y) {
        if (tiles != null) {
            tiles[x][y] = null;
        }
        tileBuffer.dispose(assets);
        placementLayer.remove(tileBuffer);
    }

    /**
     * The grid is allocated only on the first call, so size has no effect afterwards; a first call
     * with size 40 gives a 40 × 40 grid indexed 0–39. Each tile also joins the placement layer.
     */
    public void addTileRepAt(SpriteEffect tile, int size, int x, int y) {
        if (tiles == null) {
            int[] dim = {size, size};
            // java.lang.reflect.Array.newInstance with the two dimensions builds a
            // SpriteEffect[size][size].
            tiles = (SpriteEffect[][]) java.lang.reflect.Array.newInstance(SpriteEffect.class, dim);
        }
        tiles[x][y] = tile;
        placementLayer.add(tile);
    }

    /**
     * Hiding placement also takes the castle range overlay out of the ground UI layer; showing it
     * again does not put the overlay back.
     */
    public void setPlacementVisible(boolean visible) {
        placementVisible = visible;
        if (!visible && rangeOverlay != null) {
            groundUiLayer.remove(rangeOverlay);
        }
    }

    /**
     * Adds to the first layer of the requested type, searching in draw order; when none matches,
     * the error is logged and the renderable is dropped.
     */
    public void addRenderable(RenderStage renderable, RenderLayerType type) {
        Iterator<RenderLayer> layerIterator = layers.iterator();
        try {
            while (layerIterator.hasNext()) {
                RenderLayer layer = layerIterator.next();
                if (layer.getLayer() == type) {
                    layer.add(renderable);
                    return;
                }
            }
        } finally {
            IteratorHelper.markFinished(layerIterator);
        }
        log.error("Failed to find a render group [" + type + "] to add this renderable to [" + renderable + "]");
    }

    /**
     * Routes a new entity to its builder with FULL art: heroes, units, buildings, obstacles,
     * projectiles and critters. Other entity kinds are ignored.
     */
    @Override
    public void onAdded(GameEntity entity) {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        // Combat here means any pending battle type other than NORMAL or VISIT, read from the
        // application each time; it is passed to the new unit reps.
        boolean combat = app.getPendingAction() != BattleType.NORMAL && app.getPendingAction() != BattleType.VISIT;
        if (entity instanceof HeroUnit) {
            // Load hero texture
            loadHeroUnit((HeroUnit) entity, LoadMode.FULL, combat);
        } else if (entity instanceof UnitImpl) {
            // Load soldier textures
            loadUnit((UnitImpl)entity, LoadMode.FULL, combat);
        } else if (entity instanceof CityBuilding) {
            // Water and wall changes only set flags; the mesh is rebuilt at the next render and
            // the walls are re-faced at the next update.
            switch (((CityBuilding) entity).getBuildingType()) {
                case WATER:
                case WATER2: {
                    waterDirty = true;
                    break;
                }
                case WALL: {
                    markWallsDirty();
                    break;
                }
                default: {
                    break;
                }
            }
            // Every building kind, water and walls included, still gets its reps through
            // addBuilding.
            addBuilding((CityBuilding) entity, LoadMode.FULL);
        } else if (entity instanceof ObstacleImpl) {
            addObstacle((ObstacleImpl) entity, LoadMode.FULL);
        } else if (entity instanceof EffectImpl) {
            addProjectile((EffectImpl) entity, LoadMode.FULL);
        } else if (entity instanceof CritterEntity) {
            addCritter((CritterEntity) entity, LoadMode.FULL);
        }
    }

    /**
     * Removes the entity's screen actors except MeasuredTables, so floating text keeps playing,
     * and kills its tweens. Buildings may flag water or walls; units spawn a one-shot death effect
     * at their position.
     */
    @Override
    public void onRemoved(GameEntity entity) {
        removeActorsFor((AbstractEntity) entity);
        tweenManager.killTarget(entity);
        if (entity instanceof CityBuilding) {
            switch (((CityBuilding) entity).getBuildingType()) {
                case WATER: 
                case WATER2: {
                    waterDirty = true;
                    break;
                }
                case WALL: {
                    markWallsDirty();
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (entity instanceof Unit) {
            playEffect(EffectType.Death, entity.getPosition(), null, true);
        }
    }

    /**
     * The footprint is placed at (x, y) with size w by h; a bad placement hides it rather than
     * drawing it red.
     */
    public void setPlacementBounds(float x, float y, int w, int h, boolean good) {
        groundUiNoScaleLayer.setBounds(x, y, w, h);
        groundUiNoScaleLayer.setVisible(good);
    }

    /**
     * Teardown order: every layer disposes its reps, screen actors are removed, the three core
     * atlases and all queued atlases and definitions are unloaded, tweens are killed, the city
     * listener is detached and the tile grid is disposed.
     */
    public void dispose() {
        Iterator<RenderLayer> layerIterator = layers.iterator();
        try {
            while (layerIterator.hasNext()) {
                layerIterator.next().dispose(assets);
            }
        } finally {
            IteratorHelper.markFinished(layerIterator);
        }
        clearAllActors();
        if (uiAtlas != null) {
            assets.unloadAtlas(uiAtlas);
            uiAtlas = null;
        }
        if (shadowAtlas != null) {
            assets.unloadAtlas(shadowAtlas);
            shadowAtlas = null;
        }
        if (waterAtlas != null) {
            assets.unloadAtlas(waterAtlas);
            waterAtlas = null;
        }

        Iterator<String> atlasNames = loadedAtlases.iterator();
        try {
            while (atlasNames.hasNext()) {
                String atlas = atlasNames.next();
                assets.unload(atlas);
            }
        } finally {
            IteratorHelper.markFinished(atlasNames);
        }
        loadedAtlases.clear();
        Iterator<ArtAsset> defs = loadedDefs.iterator();
        try {
            while (defs.hasNext()) {
                ArtAsset art = defs.next();
                assets.unloadArt(art);
            }
        } finally {
            IteratorHelper.markFinished(defs);
        }
        loadedDefs.clear();
        tweenManager.killAll();
        skin = null;
        if (city != null) {
            city.removeListener(this);
            city = null;
        }
        // Each non-null grid cell is disposed and cleared so the grid holds no reps afterwards.
        if (tiles != null) {
            for (int i = 0; i < tiles.length; i++) {
                for (int j = 0; j < tiles[i].length; j++) {
                    if (tiles[i][j] != null) {
                        tiles[i][j].dispose(assets);
                        tiles[i][j] = null;
                    }
                }
            }
        }
    }

    /**
     * Only wall updates matter here; they flag a re-facing for the next update, and null or other
     * entities are ignored.
     */
    @Override
    public void onUpdate(GameEntity entity) {
        if (entity != null) {
            if (entity instanceof CityBuilding && ((CityBuilding) entity).getBuildingType() == BuildingType.WALL) {
                markWallsDirty();
            }
        }
    }

    private void markWallsDirty() {
        wallsDirty = true;
    }

    /**
     * Visits every map tile and re-faces any wall found as its upper or lower occupant, then
     * clears the flag.
     */
    private void refreshWalls() {
        Iterator<PathNode> nodes = city.getGame().getTiles().iterator();
        try {
            while (nodes.hasNext()) {
                PathNode tile = nodes.next();
                if (tile.upperTile != null && tile.upperTile instanceof CityBuilding) {
                    switch (((CityBuilding) tile.upperTile).getBuildingType()) {
                        case WALL: {
                            updateFacing((CityBuilding) tile.upperTile);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                // The lower occupant is checked only when it differs from the upper one, so a wall
                // holding both slots of a tile is re-faced once for that tile.
                if (tile.upperTile != tile.lowerTile && tile.lowerTile != null && tile.lowerTile instanceof CityBuilding) {
                    CityBuilding wall = (CityBuilding) tile.lowerTile;
                    if (wall.getBuildingType() == BuildingType.WALL) {
                        updateFacing(wall);
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(nodes);
        }
        wallsDirty = false;
    }

    /**
     * True only when both are the same non-null object, so two empty slots never count as the same
     * entity.
     */
    private static boolean isSameEntity(GameEntity a, GameEntity b) {
        if (a == null && b == null) {
            return false;
        }
        return a == b;
    }

    /**
     * A wall's edge mode depends on its two upper neighbours: (column - 1, row) and (column, row +
     * 1). Both holding walls gives BOTH, one gives UP_LEFT or UP_RIGHT, and none gives NORMAL.
     */
    private EdgeMode computeEdgeMode(CityBuilding warBuilding) {
        EdgeMode em = EdgeMode.NORMAL;
        MapGrid map = city.getGame();
        Vector3 pos = warBuilding.getPosition();
        if (map != null && pos != null) {
            PathNode tileRep = map.getTileAt(pos.x, pos.y);
            boolean upLeft = false;
            boolean upRight = false;
            if (tileRep != null) {
                PathNode upLeftTile = city.getGame().getTile(tileRep.column - 1, tileRep.row);
                PathNode upRightTile = city.getGame().getTile(tileRep.column, tileRep.row + 1);
                if (upLeftTile != null && upLeftTile.upperTile != null && upLeftTile.upperTile instanceof CityBuilding) {
                    CityBuilding building = (CityBuilding) upLeftTile.upperTile;
                    // A neighbour counts only if its wall-type occupant is a different entity from
                    // what this tile holds, so a wall spanning both tiles does not connect to
                    // itself.
                    if (!isSameEntity(upLeftTile.upperTile, tileRep.upperTile) && !isSameEntity(upLeftTile.lowerTile, tileRep.lowerTile) && !isSameEntity(upLeftTile.upperTile, tileRep.lowerTile) && PathfindingHelper.isWallType(building.getBuildingType())) {
                        upLeft = true;
                    }
                }
                if (upLeftTile != null && upLeftTile.lowerTile != null && upLeftTile.lowerTile instanceof CityBuilding) {
                    CityBuilding building = (CityBuilding) upLeftTile.lowerTile;
                    if (!isSameEntity(upLeftTile.upperTile, tileRep.upperTile) && !isSameEntity(upLeftTile.lowerTile, tileRep.lowerTile) && !isSameEntity(upLeftTile.upperTile, tileRep.lowerTile) && PathfindingHelper.isWallType(building.getBuildingType())) {
                        upLeft = true;
                    }
                }
                if (upRightTile != null && upRightTile.upperTile != null && upRightTile.upperTile instanceof CityBuilding) {
                    CityBuilding building = (CityBuilding) upRightTile.upperTile;
                    if (!isSameEntity(upRightTile.upperTile, tileRep.upperTile) && !isSameEntity(upRightTile.lowerTile, tileRep.lowerTile) && !isSameEntity(upRightTile.upperTile, tileRep.lowerTile) && PathfindingHelper.isWallType(building.getBuildingType())) {
                        upRight = true;
                    }
                }
                if (upRightTile != null && upRightTile.lowerTile != null && upRightTile.lowerTile instanceof CityBuilding) {
                    CityBuilding building = (CityBuilding) upRightTile.lowerTile;
                    if (!isSameEntity(upRightTile.upperTile, tileRep.upperTile) && !isSameEntity(upRightTile.lowerTile, tileRep.lowerTile) && !isSameEntity(upRightTile.upperTile, tileRep.lowerTile) && PathfindingHelper.isWallType(building.getBuildingType())) {
                        upRight = true;
                    }
                }
            }
            if (upLeft && upRight) {
                em = EdgeMode.BOTH;
            } else if (upLeft) {
                em = EdgeMode.UP_LEFT;
            } else if (upRight) {
                em = EdgeMode.UP_RIGHT;
            }
        } else {
            // When the map or position is missing, the problem is reported through the server
            // connection at most twice, and NORMAL is used.
            if (mapErrorCount < 2) {
                GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
                StringBuilder msg = new StringBuilder();
                msg.append("mapNull? ").append(map == null ? "true" : "false").append(", posNull? ").append(pos == null ? "true" : "false");
                app.getServerConnection().reportException(new Throwable(msg.toString()));

                ++mapErrorCount;
            }
            em = EdgeMode.NORMAL;
        }
        return em;
    }

    /**
     * Applies the edge mode to the first facing rep in the entities layer whose entity is this
     * building, and stops there.
     */
    private void updateFacing(CityBuilding warBuilding) {
        EdgeMode em = computeEdgeMode(warBuilding);
        Iterator<RenderStage> stages = entitiesLayer.iterateItems().iterator();
        try {
            while (stages.hasNext()) {
                RenderStage stage = stages.next();
                if (!(stage instanceof FacingEffect)) {
                    continue;
                }
                FacingEffect facingActor = (FacingEffect) stage;
                AbstractEntity building = facingActor.getGame();
                if (building == null || building != warBuilding) {
                    continue;
                }
                facingActor.setFacing(em);
                return;
            }
        } finally {
            IteratorHelper.markFinished(stages);
        }
    }

    /**
     * Needs a non-null entity, actor and camera; otherwise nothing happens. The actor is placed at
     * once, so it does not wait for the next update to leave the origin.
     */
    public void addEntityActor(AbstractEntity entity, Actor actor) {
        if (entity != null && actor != null && camera != null) {
            setScaleTree(zoomScale, actor);
            actorsByEntity.add(new Pair<>(entity, actor));
            overlayRoot.addActor(actor);
            if (camera.getLayer() != null) {
                Vector3 pos = ScratchPools.obtainVector3();
                if (combat) {
                    camera.toFlatCoords(entity.getPosition().x, entity.getPosition().y, entity.getPosition().z, pos);
                } else {
                    camera.toIsoCoords(entity.getPosition(), pos);
                }
                camera.getLayer().project(pos);
                actor.setX(pos.x);
                actor.setY(pos.y);
                ScratchPools.freeVector3(pos);
            }
            if (!noScaleActors.contains(actor, true)) {
                // Tables get transform turned on, because without it a Table ignores its own scale
                // when drawing children.
                if (actor instanceof Table) {
                    ((Table) actor).setTransform(true);
                }
                actor.setScale(zoomScale);
                setScaleTree(zoomScale, actor);
            }
        }
    }

    /**
     * Overlay actors are positioned and scaled only by update; they start wherever the caller left
     * them.
     */
    public void addOverlayActor(AbstractEntity entity, Actor actor) {
        overlayActors.add(new Pair<>(entity, actor));
        overlayRoot.addActor(actor);
    }

    /**
     * Removes overlay actors from the stage at once and forgets them.
     */
    public void clearOverlayActors() {
        for (Pair<AbstractEntity, Actor> actor : overlayActors) {
            actor.getSecond().remove();
        }
        overlayActors.clear();
    }

    /**
     * x and y are map tile coordinates, stored as a Vector2 and truncated back to int when update
     * looks up the tile.
     */
    public void addTileActor(int x, int y, Actor actor) {
        tileActors.add(new Pair<>(new Vector2(x, y), actor));
        overlayRoot.addActor(actor);
    }

    /**
     * Removes tile actors from the stage at once and forgets them.
     */
    public void clearTileActors() {
        for (Pair<Vector2, Actor> actor : tileActors) {
            actor.getSecond().remove();
        }
        tileActors.clear();
    }

    /**
     * First placement always uses iso projection, even in combat; later updates use flat
     * projection there. Its scale is never touched by the zoom.
     */
    public void addNoScaleActor(AbstractEntity entity, Actor actor) {
        if (entity != null && actor != null && camera != null) {
            actorsByEntity.add(new Pair<>(entity, actor));
            overlayRoot.addActor(actor);
            noScaleActors.add(actor);
            if (camera.getLayer() != null) {
                Vector3 pos = ScratchPools.obtainVector3();
                camera.toIsoCoords(entity.getPosition(), pos);
                camera.getLayer().project(pos);
                actor.setX(pos.x);
                actor.setY(pos.y);
                ScratchPools.freeVector3(pos);
            }
        }
    }

    /**
     * Every pair holding this actor is dropped. The actor leaves the stage through a removeActor
     * action, which runs when the stage next acts; the removals are deferred until end.
     */
    public void removeActor(Actor actor) {
        actorsByEntity.begin();
        noScaleActors.begin();
        for (int i = 0; i < actorsByEntity.size; i++) {
            Pair<AbstractEntity, Actor> pair = actorsByEntity.get(i);
            if (pair.getSecond() == actor) {
                actorsByEntity.removeIndex(i);
                pair.getSecond().addAction(Actions.removeActor());
                if (noScaleActors.contains(actor, true)) {
                    noScaleActors.removeValue(actor, true);
                }
            }
        }
        noScaleActors.end();
        actorsByEntity.end();
    }

    /**
     * Removes the entity's screen actors except MeasuredTables, which animateTable's callback
     * removes when the animation ends.
     */
    public void removeActorsFor(AbstractEntity entity) {
        actorsByEntity.begin();
        for (int i = 0; i < actorsByEntity.size; i++) {
            Pair<AbstractEntity, Actor> pair = actorsByEntity.get(i);
            if (pair.getFirst() == entity && !(pair.getSecond() instanceof MeasuredTable)) {
                actorsByEntity.removeIndex(i);
                pair.getSecond().addAction(Actions.removeActor());
            }
        }
        actorsByEntity.end();
    }

    /**
     * Used by dispose: actors leave the stage immediately instead of through actions, since no
     * later act may run.
     */
    private void clearAllActors() {
        for (int i = 0; i < actorsByEntity.size; i++) {
            Pair<AbstractEntity, Actor> pair = actorsByEntity.get(i);
            pair.getSecond().remove();
        }
        actorsByEntity.clear();
        for (Pair<Vector2, Actor> actor : tileActors) {
            actor.getSecond().remove();
        }
        tileActors.clear();
        for (Pair<AbstractEntity, Actor> actor : overlayActors) {
            actor.getSecond().remove();
        }
        overlayActors.clear();
    }

    /**
     * Default timing: fade for 1 s, appear over 0.15 s.
     */
    public void addFloatingText(AbstractEntity entity, String text, TextStyle style) {
        addFloatingText(entity, text, style, 1.0f, 0.15f);
    }

    public void addFloatingText(AbstractEntity entity, String text, TextStyle style, float fadeDuration, float appearDuration) {
        StyledLabel label = new StyledLabel(text, style);
        // Walls never get floating text.
        if (entity instanceof CityBuilding && ((CityBuilding) entity).getBuildingType() == BuildingType.WALL) {
            return;
        }
        MeasuredTable table = new MeasuredTable();
        table.setTransform(true);
        // The table starts at scale 0 and alpha 0, and animateTable brings it in.
        table.setScale(0.0f);
        table.getColor().a = 0.0f;
        table.add(label);
        animateTable(entity, table, 1.0f, fadeDuration, appearDuration);
    }

    public void addRewardIcon(AbstractEntity entity, ResourceType resource, int amount, boolean showIcon) {
        float fadeDuration = 1.0f;
        float appearDuration = 0.15f;
        int fontSize = 16;
        // Any resource whose name starts with HERO, and ITEM_SHARD, uses a 2 s fade, a 0.3 s
        // appearance and size 18 text.
        if (resource.name().startsWith("HERO") || resource == ResourceType.ITEM_SHARD) {
            fadeDuration = 2.0f;
            appearDuration = 0.3f;
            fontSize = 18;
        }
        if (entity instanceof CityBuilding && ((CityBuilding) entity).getBuildingType() == BuildingType.WALL) {
            return;
        }
        MeasuredTable table = new MeasuredTable();
        table.setTransform(true);
        table.setScale(0.0f);
        table.getColor().a = 0.0f;
        TextStyle style = new TextStyle(assets.getFont("BD_Hero_Combined", fontSize), this.skin.getColor(UIHelper.currencyColorName(resource)), TextEffect.SHADOW);
        StyledLabel label = new StyledLabel(UIHelper.formatNumber(amount), style);
        if (showIcon) {
            Stack stack = new Stack();
            // Hero shards show a 45-unit icon, scaled for density, with the number stacked at its
            // bottom, padded by 10% of the icon.
            if (ShardHeroMap.isHeroShard(resource)) {
                float iconSize = UIHelper.scaleForDensity(45.0f);
                stack.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(resource)), Scaling.fit));
                Table labelTable = new Table();
                labelTable.add(label).expand().bottom().padBottom(0.1f * iconSize);
                stack.add(labelTable);
                table.add( stack).size( iconSize);
            } else {
                stack.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(resource)), Scaling.fit));
                // Other icons are sized from the label height: 1.2 times, or 1.5 for ITEM_SHARD,
                // so a 20-pixel label gives 24 or 30, with the number to the right.
                float iconSize = resource == ResourceType.ITEM_SHARD ? label.getPrefHeight() * 1.5f : label.getPrefHeight() * 1.2f;
                table.add( stack).size( iconSize);
                table.add( label).padLeft(UIHelper.scaleForDensity(3.0f));
            }
        } else {
            table.add( label);
        }
        animateTable(entity, table, 1.0f, fadeDuration, appearDuration);
    }

    /**
     * Null entities are ignored; the unit icon is 25 units scaled for density, followed by the
     * white amount.
     */
    public void addUnitIcon(AbstractEntity entity, UnitKind unitType, int amount) {
        if (entity != null) {
            float iconSize = UIHelper.scaleForDensity(25.0f);
            MeasuredTable table = new MeasuredTable();
            table.setTransform(true);
            table.setScale(0.0f);
            table.getColor().a = 0.0f;
            TextStyle style = new TextStyle(assets.getFont("BD_Hero_Combined", 16), Colors.get("white"), TextEffect.SHADOW);
            StyledLabel label = new StyledLabel(UIHelper.formatNumber(amount), style);
            Stack stack = new Stack();
            stack.add(new Image(skin.getDrawable(UIHelper.unitIconPath(unitType)), Scaling.fit));
            table.add( stack).size( iconSize);
            table.add( label).padLeft(UIHelper.scaleForDensity(3.0f));
            animateTable(entity, table, 1.0f, 1.0f, 0.15f);
        }
    }

    /**
     * Heal text is green and other text yellow; a crit adds the localized CRIT_TEXT in the crit
     * font on a row above the number.
     */
    public void addCritText(AbstractEntity entity, String text, boolean isCrit, boolean isHeal) {
        if (normalLabelStyle == null) {
            normalLabelStyle = new TextStyle(assets.getFont("BD_Hero_Combined", 16), this.skin.getColor("yellow"), TextEffect.SHADOW);
        }
        if (critLabelStyle == null) {
            critLabelStyle = new TextStyle(assets.getFont("SoupOfJustice", 16), this.skin.getColor("yellow"), TextEffect.SHADOW);
        }
        if (healLabelStyle == null) {
            healLabelStyle = new TextStyle(assets.getFont("BD_Hero_Combined", 16), this.skin.getColor("bright_green"), TextEffect.SHADOW);
        }
        StyledLabel label = new StyledLabel(text, isHeal ? healLabelStyle : normalLabelStyle);
        if (entity instanceof CityBuilding && ((CityBuilding) entity).getBuildingType() == BuildingType.WALL) {
            return;
        }
        MeasuredTable table = new MeasuredTable();
        table.setTransform(true);
        table.setScale(0.0f);
        table.getColor().a = 0.0f;
        if (isCrit) {
            // Upper-casing with Locale.US keeps the result the same whatever the device locale.
            StyledLabel critLabel = new StyledLabel(Localizer.getGenericText("CRIT_TEXT").toUpperCase(Locale.US), critLabelStyle);
            Table crit = new Table();
            crit.add( critLabel);
            crit.setTransform(true);
            // Scaling the crit header to 0.75 around its bottom centre keeps it centred over the
            // number.
            crit.setOrigin(critLabel.getPrefWidth() / 2.0f, 0.0f);
            crit.setScale(0.75f);
            table.add( crit);
            table.row();
        }
        table.add( label);
        animateTable(entity, table, 1.0f, 1.0f, 0.15f);
    }

    /**
     * Runs three phases in sequence: appear over appearDuration, fade over fadeDuration after a
     * 0.2 s delay, then the removal callback after 0.5 s. With the defaults, the table lives 0.15
     * + 0.2 + 1.0 + 0.5 = 1.85 s.
     */
    private void animateTable(AbstractEntity entity, Table stylizedTable, float fadeScale, float fadeDuration, float appearDuration) {
        aurelienribon.tweenengine.Timeline fadeOut = aurelienribon.tweenengine.Timeline.createParallel();
        // The type 1 tween is relative, +50 units scaled for density on top of the +25 from the
        // appear phase.
        fadeOut.push(aurelienribon.tweenengine.Tween.to(stylizedTable, 1, fadeDuration).ease(aurelienribon.tweenengine.equations.Linear.INOUT).targetRelative(UIHelper.scaleForDensity(50.0f)));
        fadeOut.push(aurelienribon.tweenengine.Tween.to(stylizedTable, 2, fadeDuration).target(0.0f));
        fadeOut.push(aurelienribon.tweenengine.Tween.to(stylizedTable, 3, fadeDuration).target(0.7f * fadeScale));
        fadeOut.delay(0.2f);
        aurelienribon.tweenengine.Timeline appear = aurelienribon.tweenengine.Timeline.createParallel();
        appear.push(aurelienribon.tweenengine.Tween.to(stylizedTable, 2, appearDuration).target(1.0f));
        appear.push(aurelienribon.tweenengine.Tween.to(stylizedTable, 3, appearDuration).target(1.0f * fadeScale));
        appear.push(aurelienribon.tweenengine.Tween.to(stylizedTable, 1, appearDuration).ease(aurelienribon.tweenengine.equations.Linear.INOUT).targetRelative(UIHelper.scaleForDensity(25.0f)));
        aurelienribon.tweenengine.Timeline schedule = aurelienribon.tweenengine.Timeline.createSequence();
        schedule.push(appear).delay(0.0f);
        schedule.push(fadeOut);
        schedule.push(aurelienribon.tweenengine.Tween.call(new RemoveTableCallback(this, stylizedTable)).delay(0.5f));
        schedule.start(tweenManager);
        // Registered as a no-scale actor, so update moves it with its entity but leaves its scale
        // to the tweens.
        addNoScaleActor(entity, stylizedTable);
    }

    public aurelienribon.tweenengine.TweenManager getTweenManager() {
        return tweenManager;
    }

    /**
     * Returns the first bubble whose getPriority() is this building by identity, or null. Every
     * item in the bubbles layer is cast to BuildingBubble.
     */
    public BuildingBubble getBuildingBubble(AbstractEntity building) {
        Iterator<RenderStage> bubbles = bubblesLayer.iterateItems().iterator();
        try {
            while (bubbles.hasNext()) {
                BuildingBubble bubble = (BuildingBubble) bubbles.next();
                if (bubble.getPriority() != building) {
                    continue;
                }
                return bubble;
            }
        } finally {
            IteratorHelper.markFinished(bubbles);
        }
        return null;
    }

    /**
     * A looping effect gets maxTime -1; otherwise it lasts the effect type's own duration, and it
     * is never persistent.
     */
    public ParticleEffectActor playEffect(EffectType effectType, Vector3 target, UnitEffectLayer attachTo, boolean looping) {
        long maxTime = looping ? -1L : effectType.getDurationMillis();
        return playEffect(effectType, target, attachTo, maxTime, false);
    }

    public ParticleEffectActor playEffect(EffectType effectType, Vector3 target, UnitEffectLayer attachTo, long maxTime, boolean persistent) {
        ParticleEffectPool.PooledEffect effect = assets.obtainEffect(effectType);
        AbstractEntity ent = null;
        float effXOffset = 0.0f;
        float effYOffset = 0.0f;
        // With a rep to attach to, that rep's anchor and entity feed the offset calculations;
        // otherwise they use zeros and a null entity.
        if (attachTo != null) {
            effXOffset = attachTo.getAnchorX();
            effYOffset = attachTo.getAnchorY();
            ent = attachTo.game;
        }
        Vector2 off = ScratchPools.obtainVector2().set(0.0f, 0.0f);
        effectType.computeOffset(off, ent, effXOffset, effYOffset);
        float xOffset = effectType.getSpawnFactor(ent, effXOffset, effYOffset);
        float yOffset = effectType.getAngleOffset(ent, effXOffset, effYOffset);
        ParticleEffectActor retval = new ParticleEffectActor(effectType, effect, off, xOffset, yOffset, maxTime, persistent);
        placeParticleEffect(retval, target);
        // The scratch offset goes back to the pool right after the actor is built.
        ScratchPools.freeVector2(off);
        return retval;
    }

    /**
     * Ambient effects draw above entities, cleave effects on the ground, and all others in the
     * normal particle layer.
     */
    public void placeParticleEffect(ParticleEffectActor actor, Vector3 target) {
        actor.setPosition(target);
        if (actor.key.isAmbient()) {
            addRenderable(actor, RenderLayerType.PARTICLES_ABOVE_ENTITIES);
            return;
        }
        if (actor.key.isCleaveEffect()) {
            addRenderable(actor, RenderLayerType.PARTICLES_GROUND);
            return;
        }
        addRenderable(actor, RenderLayerType.PARTICLES);
    }

    /** A short flash (the impact effect, played once) at a point of the board. */
    public void flashAt(float x, float y) {
        playEffect(EffectType.Impact, new Vector3(x, y, 0f), null, false);
    }

    /**
     * Adds ground tiles for the given city with FULL art, from the attacker's or defender's side.
     */
    public void refreshCity(CityWorld city2, boolean useAttacker) {
        envRenderer.addGroundTiles(city2, this, LoadMode.FULL, useAttacker);
    }

    public EnvironmentLoader getEnvRenderer() {
        return envRenderer;
    }

    public IsoRenderer getCamera() {
        return camera;
    }

    /**
     * Shows selection visuals for a building: move arrows while interactive, a black range ring
     * when the type has range, a green aura ring when it has aura range, and corner icons for
     * sizes 2–4. In combat a war building gets an ellipse instead.
     */
    @Override
    public void onStart(GameEntity entity) {
        if (entity instanceof CityBuilding) {
            CityBuilding building2 = (CityBuilding) entity;
            if (interactive) {
                boolean highlight = false;
                if (building2.getBuildingType() == BuildingType.WALL) {
                    highlight = wallHighlight;
                }
                if (building2.getBuildingType() == BuildingType.WATER2) {
                    highlight = waterHighlight;
                }
                if (highlight) {
                    DecalActor warGateOverlay = createMoveArrows(building2, new ArtAsset("iso/misc/UI.atlas:arrow_downleft_purple,iso/misc/UI.atlas:arrow_downright_purple,iso/misc/UI.atlas:arrow_upleft_purple,iso/misc/UI.atlas:arrow_upright_purple"), LoadMode.FULL, true);
                    entitiesLayer.add(warGateOverlay);
                } else {
                    DecalActor warGateOverlay = createMoveArrows(building2, new ArtAsset("iso/misc/UI.atlas:arrow_downleft,iso/misc/UI.atlas:arrow_downright,iso/misc/UI.atlas:arrow_upleft,iso/misc/UI.atlas:arrow_upright"), LoadMode.FULL, false);
                    entitiesLayer.add(warGateOverlay);
                }
            }
            if (BuildingStats.getRange(building2.getBuildingType()) > 0.0f) {
                DecalActor pulsingResourceRep = createRangeOverlay(building2, new ArtAsset("iso/misc/UI.atlas:building_range_white"), LoadMode.FULL, true, false, true);
                // The range ring is tinted opaque black before it is shown.
                pulsingResourceRep.setColorRGBA(0.0f, 0.0f, 0.0f, 1.0f);
                groundUiLayer.add(pulsingResourceRep);
            }
            if (BuildingStats.getAuraRange(building2.getBuildingType()) > 0.0f) {
                PulsingBuildingRenderer pulsingResourceRep = createRangeOverlay(building2, new ArtAsset("iso/misc/UI.atlas:building_range_green,iso/misc/UI.atlas:building_range_green"), LoadMode.FULL, false, true, true);
                groundUiLayer.add(pulsingResourceRep);
            }
            if (interactive) {
                DecalActor pulsingResourceRep;
                // Sizes other than 2, 3 and 4 get no corner icons.
                if (building2.getSize() == 2) {
                    pulsingResourceRep = createResourceOverlay(building2, new ArtAsset(ResourceIcons.cornerRegionNames()), LoadMode.FULL, false);
                    groundUi2Layer.add(pulsingResourceRep);
                } else if (building2.getSize() == 3) {
                    pulsingResourceRep = createResourceOverlay(building2, new ArtAsset(ResourceIcons.mediumRegionNames()), LoadMode.FULL, false);
                    groundUi2Layer.add(pulsingResourceRep);
                } else if (building2.getSize() == 4) {
                    pulsingResourceRep = createResourceOverlay(building2, new ArtAsset(ResourceIcons.largeRegionNames()), LoadMode.FULL, false);
                    groundUi2Layer.add(pulsingResourceRep);
                }
            }
        } else if (combat && entity instanceof WarBuilding) {
            ArtAsset circleArt = new ArtAsset(SelectionEllipse.getAtlasRegion());
            DecalActor ellipse = createWarBuildingSelection((WarBuilding) entity, circleArt, LoadMode.FULL, false);
            groundUi2Layer.add(ellipse);
        }
    }

    /**
     * The selection ellipse art is attached unflagged; mask is passed straight to the constructor.
     */
    private DecalActor createWarBuildingSelection(WarBuilding structure, ArtAsset asset, LoadMode loadMode, boolean mask) {
        SelectionEllipse retval = null;
        if (assets.ensureLoaded(asset, loadMode)) {
            retval = new SelectionEllipse(skin, this, structure, mask);
            attachArt(retval, asset);
        }
        return retval;
    }

    /**
     * Fades out the selection visuals of every entity, not only the given one: arrows in entities,
     * non-persistent rings in ground UI, corner icons and combat ellipses in the second ground UI
     * layer, each over 0.2 s before its callback.
     */
    @Override
    public void onEnd(GameEntity entity) {
        Iterator<RenderStage> entityStages = entitiesLayer.iterateItems().iterator();
        try {
            while (entityStages.hasNext()) {
                RenderStage renderable = entityStages.next();
                // Only renderables that are both a DecalActor and OrbitingIcons pass this test.
                if (!(renderable instanceof DecalActor) || !(renderable instanceof OrbitingIcons)) {
                    continue;
                }
                DecalActor decal = (DecalActor) renderable;
                aurelienribon.tweenengine.Timeline fade = aurelienribon.tweenengine.Timeline.createSequence();
                fade.push(aurelienribon.tweenengine.Tween.to(decal.tint, 1, 0.2f).target(0.0f));
                fade.push(aurelienribon.tweenengine.Tween.call(new DeployCallback(this, decal)));
                fade.start(tweenManager);
            }
        } finally {
            IteratorHelper.markFinished(entityStages);
        }
        Iterator<RenderStage> groundUiStages = groundUiLayer.iterateItems().iterator();
        try {
            while (groundUiStages.hasNext()) {
                RenderStage renderable = groundUiStages.next();
                if (!(renderable instanceof DecalActor) || !(renderable instanceof PulsingBuildingRenderer)) {
                    continue;
                }
                PulsingBuildingRenderer indicator = (PulsingBuildingRenderer) renderable;
                // Persistent rings, such as the castle range, are left as they are.
                if (indicator.isPersistent()) {
                    continue;
                }
                aurelienribon.tweenengine.Timeline fade = aurelienribon.tweenengine.Timeline.createSequence();
                fade.push(aurelienribon.tweenengine.Tween.to(indicator.tint2, 1, 0.2f).target(0.0f));
                fade.push(aurelienribon.tweenengine.Tween.call(new ReturnCallback(this, indicator)));
                fade.start(tweenManager);
            }
        } finally {
            IteratorHelper.markFinished(groundUiStages);
        }
        Iterator<RenderStage> groundUi2Stages = groundUi2Layer.iterateItems().iterator();
        try {
            while (groundUi2Stages.hasNext()) {
                RenderStage renderable = groundUi2Stages.next();
                if (!(renderable instanceof DecalActor) || !(renderable instanceof ResourceIcons || combat && renderable instanceof SelectionEllipse)) {
                    continue;
                }
                DecalActor decal = (DecalActor) renderable;
                aurelienribon.tweenengine.Timeline fade = aurelienribon.tweenengine.Timeline.createSequence();
                fade.push(aurelienribon.tweenengine.Tween.to(decal.tint, 1, 0.2f).target(0.0f));
                fade.push(aurelienribon.tweenengine.Tween.call(new RecycleCallback(this, decal)));
                fade.start(tweenManager);
            }
        } finally {
            IteratorHelper.markFinished(groundUi2Stages);
        }
    }

    /**
     * A plain hit (NONE) first clears the entity's signposts. A building then gets a new signpost,
     * if the type has signpost art, unless an active one is still there.
     */
    @Override
    public void onApplied(GameEntity entity, UpgradeResearchType upgradeResearchType, boolean removing) {
        // Signpost search happens after onHit, so for NONE the entity's signposts are already
        // gone.
        if (upgradeResearchType == UpgradeResearchType.NONE) {
            onHit(entity);
        }
        boolean foundSignpost = false;
        Iterator<RenderStage> stages = entitiesLayer.iterateItems().iterator();
        try {
            while (stages.hasNext()) {
                RenderStage renderable = stages.next();
                if (!(renderable instanceof ShiftedActorView)) {
                    continue;
                }
                ShiftedActorView signpost = (ShiftedActorView) renderable;
                // Only a running signpost for the same entity blocks a new one.
                if (signpost.getGame() == entity && signpost.isRunning()) {
                    foundSignpost = true;
                }
            }
        } finally {
            IteratorHelper.markFinished(stages);
        }
        if (entity instanceof CityBuilding && !foundSignpost && getSignpostArt(upgradeResearchType) != null) {
            DecalActor signpostRep = createSignpost((CityBuilding) entity, getSignpostArt(upgradeResearchType), LoadMode.FULL);
            entitiesLayer.add(signpostRep);
        }
    }

    /**
     * RESEARCH, UPGRADE and UPGRADE_RESEARCH each have their own UI region; any other type, NONE
     * included, returns null, meaning no signpost.
     */
    public static ArtAsset getSignpostArt(UpgradeResearchType upgradeResearchType) {
        ArtAsset myAsset = null;
        switch (upgradeResearchType) {
            case RESEARCH: {
                myAsset = new ArtAsset("iso/misc/UI.atlas:Signpost_Research");
                break;
            }
            case UPGRADE: {
                myAsset = new ArtAsset("iso/misc/UI.atlas:Signpost_Upgrade");
                break;
            }
            case UPGRADE_RESEARCH: {
                myAsset = new ArtAsset("iso/misc/UI.atlas:Signpost_Upgrade_Research");
                break;
            }
            default: {
                break;
            }
        }
        return myAsset;
    }

    /**
     * Removes and disposes every signpost of this entity; the removals are deferred by begin and
     * end so the index loop sees the full array.
     */
    @Override
    public void onHit(GameEntity entity) {
        DelayedRemovalArray<RenderStage> renderables = entitiesLayer.getItems();
        renderables.begin();
        for (int i = 0; i < renderables.size; i++) {
            RenderStage renderable = renderables.get(i);
            if (renderable instanceof ShiftedActorView && ((ShiftedActorView) renderable).getGame() == entity) {
                renderables.removeIndex(i);
                renderable.dispose(assets);
            }
        }
        entitiesLayer.getItems().end();
    }

    /**
     * Moves and rescales the existing ability ring, or builds it on first use. The UI atlas is
     * loaded synchronously, the last region whose name contains AbilityRing1 is used, and the ring
     * is added to ground UI.
     */
    public void addSignpostArt(Vector3 position, float translationDelta) {
        if (abilityRing != null) {
            abilityRing.setPosition(position);
            abilityRing.setScale(translationDelta);
        } else {
            assets.load("iso/misc/UI.atlas", TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
            assets.finishLoading();
            TextureAtlas atlas = assets.get("iso/misc/UI.atlas");
            TextureAtlas.AtlasRegion ringRegion = null;
            Iterator<TextureAtlas.AtlasRegion> regions = atlas.getRegions().iterator();
            try {
                while (regions.hasNext()) {
                    TextureAtlas.AtlasRegion region = regions.next();
                    if (!region.name.contains("AbilityRing1")) {
                        continue;
                    }
                    ringRegion = region;
                }
            } finally {
                IteratorHelper.markFinished(regions);
            }
            PooledDecal effect = PooledDecal.obtain(ringRegion, true);
            abilityRing = new ScalingSprite(effect, tweenManager);
            abilityRing.setPosition(position);
            abilityRing.setScale(translationDelta);
            groundUiLayer.add(abilityRing);
        }
    }

    /**
     * Resets every decal rep in the entities layer to the skin's white tint.
     */
    public void resetActorColors() {
        Color color = skin.getColor("white");
        Iterator<RenderStage> stages = entitiesLayer.iterateItems().iterator();
        try {
            while (stages.hasNext()) {
                RenderStage renderstage = stages.next();
                if (!(renderstage instanceof DecalActor)) {
                    continue;
                }
                DecalActor entity = (DecalActor) renderstage;
                entity.applyTint(color);
            }
        } finally {
            IteratorHelper.markFinished(stages);
        }
    }

    /**
     * Tints the entity's reps in the entities layer with the skin's purple.
     */
    public void tintEntity(GameEntity entity) {
        Color color = skin.getColor("purple");
        Iterator<RenderStage> stages = entitiesLayer.iterateItems().iterator();
        try {
            while (stages.hasNext()) {
                RenderStage renderstage = stages.next();
                if (!(renderstage instanceof DecalActor)) {
                    continue;
                }
                DecalActor actor = (DecalActor) renderstage;
                if (actor.getGame() != entity) {
                    continue;
                }
                actor.applyTint(color);
            }
        } finally {
            IteratorHelper.markFinished(stages);
        }
    }

    /**
     * Also clears every entity tint, so any purple set by tintEntity goes away with the ring.
     */
    public void removeAbilityRing() {
        if (abilityRing != null) {
            abilityRing.dispose(assets);
            groundUiLayer.remove(abilityRing);
            abilityRing = null;
        }
        resetActorColors();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * A damaged building gets a ground sprite through createBuildingDecal, null for walls, and any
     * entity loses its screen actors except floating text.
     */
    @Override
    public void onDamage(GameEntity entity) {
        if (entity instanceof CityBuilding) {
            DecalActor rubbleRep = createBuildingDecal((CityBuilding) entity);
            if (rubbleRep != null) {
                groundUiLayer.add(rubbleRep);
            }
        }
        removeActorsFor((AbstractEntity) entity);
    }

    /**
     * Finds the first BaseEffect whose building is this source and lowers it by the unfilled
     * fraction; does nothing when none matches.
     */
    public void setArmyUnitOffset(Building source, float percent) {
        BaseEffect target = null;
        Iterator<RenderStage> reps = entitiesLayer.iterateItems().iterator();
        try {
            while (reps.hasNext()) {
                RenderStage rep = reps.next();
                if (!(rep instanceof BaseEffect) || ((BaseEffect) rep).getBuilding() != source) {
                    continue;
                }
                target = (BaseEffect) rep;
                break;
            }
        } finally {
            IteratorHelper.markFinished(reps);
        }
        if (target != null) {
            applyBaseOffset(target, percent);
        }
    }

    /**
     * Lowers the rep by the unfilled fraction. For example, height 100, percent 0.6 and unit scale
     * 2 give -5 × 100 × 0.4 / 2 = -100.
     */
    private void applyBaseOffset(BaseEffect rep, float percent) {
        rep.setOffset(0.0f, -5.0f * rep.getAnchorX() * (1.0f - percent) / SoundEffect.unitScale);
    }

    /**
     * Forces a water mesh rebuild at the next render.
     */
    public void markWaterDirty() {
        waterDirty = true;
    }

    public void setShowCastleRange(boolean showCastleRange) {
        this.showCastleRange = showCastleRange;
    }

    /**
     * Linear scan of the entities layer for the hero or unit rep tied to this entity; null when
     * absent.
     */
    public HeroEffect findHeroEffect(Unit entity) {
        DelayedRemovalArray<RenderStage> meshes = entitiesLayer.getItems();
        for (int i = 0; i < meshes.size; i++) {
            RenderStage mesh = meshes.get(i);
            if (!(mesh instanceof HeroEffect)) {
                continue;
            }
            HeroEffect rep = (HeroEffect) mesh;
            if (rep.getGame() == entity) {
                return rep;
            }
        }
        return null;
    }

    /**
     * Only AURORA_DEEP_FREEZE builds a rep: an iceberg look in the clouds layer, scaled by
     * multiplier / 350, so 175 gives 0.5. Every other buff returns null.
     */
    public DecalActor playBuffEffect(AbstractEntity entity, BuffType buffType, float multiplier) {
        DecalActor buffRep = null;
        SimpleRenderLayer layer = particlesLayer;
        switch (buffType) {
            case AURORA_DEEP_FREEZE: {
                layer = cloudsLayer;
                buffRep = createEntityRep(entity, LoadMode.FULL);
                float scaler = multiplier / 350.0f;
                buffRep.scale.set(scaler, scaler);
                break;
            }
            default: {
                break;
            }
        }
        if (buffRep != null) {
            layer.add(buffRep);
        }
        return buffRep;
    }

    /**
     * The buff type must match the one given to playBuffEffect, since it chooses which layer is
     * searched; the matching rep is disposed and removed.
     */
    public void removeBuffEffect(BuffType buffType, DecalActor actor) {
        SimpleRenderLayer layer = particlesLayer;
        switch (buffType) {
            case AURORA_DEEP_FREEZE: {
                layer = cloudsLayer;
                break;
            }
            default: {
                break;
            }
        }
        DelayedRemovalArray<RenderStage> renderables = layer.getItems();
        renderables.begin();
        for (int i = 0; i < renderables.size; i++) {
            RenderStage renderable = renderables.get(i);
            if (renderable == actor) {
                renderable.dispose(assets);
                renderables.removeIndex(i);
            }
        }
        renderables.end();
    }

    public void setWallHighlight(boolean wallHighlight) {
        this.wallHighlight = wallHighlight;
    }

    public void setWaterHighlight(boolean b) {
        this.waterHighlight = b;
    }

    /**
     * Returns null unless a war tile layer exists, which is only on a combat manager; the search
     * itself covers the entities layer, matching createHealthBar() to the building.
     */
    public HeroOverlay findWarTileEffect(WarBuilding warBuilding) {
        Iterator<RenderLayer> layerIterator = layers.iterator();
        try {
            while (layerIterator.hasNext()) {
                if (layerIterator.next().getLayer() == RenderLayerType.WAR_TILE_LAYERS) {
                    for (RenderStage renderable : entitiesLayer.getItems()) {
                        if (!(renderable instanceof HeroOverlay)) {
                            continue;
                        }
                        HeroOverlay warTileActor = (HeroOverlay) renderable;
                        if (warTileActor.createHealthBar() == warBuilding) {
                            return warTileActor;
                        }
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(layerIterator);
        }
        return null;
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(boolean b) {
        this.pendingUpdate = b;
    }
}
