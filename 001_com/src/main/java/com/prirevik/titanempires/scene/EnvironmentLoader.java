/*
 * Builds the scenery for city maps and battles and hands it to a RepresentationManager under fixed
 * render layers. Asset work follows LoadMode: NO_LOAD queues nothing, LOAD_ONLY only queues assets
 * and returns, and FULL queues and then blocks in finishLoading, so a caller can queue in one pass
 * and build in a later one. createEnvironment drives the city path: it refreshes the ground
 * overlay through addGroundTiles, binds the water textures, adds water effects for plains and lays
 * out background images whose grid positions come from atlas region names. createBattleEnvironment
 * builds stacked hex tiles per cell and can tween them dropping into place with sound calls. The
 * renderer's width and height multiply the coordinates stored in terrain data to give world units.
 */
package com.prirevik.titanempires.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.prirevik.common.collect.Pair;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.GameSettings;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.*;
import com.prirevik.titanempires.game.HexCell;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleField;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.scene.layer.RenderLayerType;
import com.prirevik.titanempires.arena.ArenaReplayScreen;
import com.prirevik.titanempires.util.FogMeshBuilder;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.SoundManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Contains methods for loading and rendering the environment (terrain, ground tiles, water, battle hex tiles).
 */
public class EnvironmentLoader {

    /**
     * Zone types with their own handling; any other type is drawn from the plains atlas and also
     * gets the loadGround grid.
     */
    private static Set<ZoneType> supportedTerrains = new HashSet<>();
    static {
        supportedTerrains.add(ZoneType.PLAINS);
        supportedTerrains.add(ZoneType.ARENA);
    }

    /**
     * Tiles created by loadGround, kept so the next loadGround call can remove them from the
     * manager before it builds new ones.
     */
    private List<SpriteEffect> groundTiles = new ArrayList<>();
    /**
     * Its width and height scale terrain-data coordinates into world units, and its halfWidth and
     * halfHeight set the isometric step per grid cell.
     */
    private IsoRenderer renderer;
    /**
     * Asset store used to queue loads, block on finishLoading and fetch loaded atlases and
     * textures by path.
     */
    private SoundEffect assets;
    /**
     * These three stay null until bindTextures runs; the water builders read them, so
     * createEnvironment binds before it adds water.
     */
    private Texture waterTexture;
    private Texture noiseTexture;
    private TextureAtlas miscAtlas;

    public EnvironmentLoader(SoundEffect assets, IsoRenderer renderer) {
        this.assets = assets;
        this.renderer = renderer;
    }

    /**
     * Copies a sprite frame into a WaveOverlay, multiplying x and width by renderer.width and y
     * and height by renderer.height, while columns, rows, flow, wave and opacity values pass
     * through unscaled; a frame at x 0.5 with renderer.width 100 is placed at 50.
     */
    private WaveOverlay createSpriteFrame(SpriteFrame spriteFrame) {
        return new WaveOverlay(waterTexture, noiseTexture, spriteFrame.x * renderer.width, spriteFrame.y * renderer.height,
                spriteFrame.width * renderer.width, spriteFrame.height * renderer.height, spriteFrame.columns, spriteFrame.rows,
                spriteFrame.flowDirection, spriteFrame.flowSpeed.x, spriteFrame.flowSpeed.y,
                spriteFrame.waveScale, spriteFrame.waveSpeed, spriteFrame.opacity);
    }

    /**
     * Builds a ripple emitter on the shared ripple region, with position and size scaled like
     * sprite frames; with rippleSpeed 2 and rippleCount 4 the last argument is 0.5.
     */
    private RingEmitter createPebble(Pebble pebble, TextureRegion barrierPellet) {
        // The ripples of a pebble are spread evenly over one ripple's life.
        return new RingEmitter(barrierPellet, pebble.x * renderer.width, pebble.y * renderer.height,
                pebble.width * renderer.width, pebble.height * renderer.height, pebble.rippleCount, pebble.rippleSpeed,
                pebble.rippleSpeed / pebble.rippleCount);
    }

    /**
     * Public builder for a standalone ripple emitter from the Misc atlas; it returns null until
     * bindTextures has set miscAtlas, so callers must handle a null result.
     */
    public RingEmitter createRingEmitter(float interval, float speed, float xRadius, float yRadius, int alpha, float strokeWidth, float maxAlphaAtDist) {
        RingEmitter rippleEffect = null;
        if (miscAtlas != null) {
            AtlasRegion region = miscAtlas.findRegion("WaterRipple");
            rippleEffect = new RingEmitter(region, interval, speed, xRadius, yRadius, alpha, strokeWidth, maxAlphaAtDist);
        }
        return rippleEffect;
    }

    /**
     * Turns a barrier set into a ChainEffect over the water and noise textures: blocker rectangles
     * and segment end points are rescaled into world units, and origin, spacing and radius follow,
     * with spacing and radius using renderer.width alone and threshold passing through.
     */
    private ChainEffect createBarrierSet(BarrierSet barrierSet) {
        // Ordered array with a starting capacity of 16; it grows past that as needed.
        Array<Rectangle> blockers = new Array<>(true, 16);
        // Iterators are handed back to the helper once the loop is done
        Iterator<Rectangle> blockerIterator = barrierSet.blockers.iterator();
        try {
            while (blockerIterator.hasNext()) {
                Rectangle blocker = blockerIterator.next();
                // New Rectangles are built rather than scaling the originals, so the terrain data
                // keeps its own units and can be scaled again on a later call.
                blockers.add(new Rectangle(blocker.x * renderer.width, blocker.y * renderer.height,
                        blocker.width * renderer.width, blocker.height * renderer.height));
            }
        } finally {
            // Runs even when a constructor throws, so the iterator is handed back on every path.
            IteratorHelper.markFinished(blockerIterator);
        }
        Array<ChainSegment> segments = new Array<>(true, 16);
        Iterator<Segment> segmentIterator = barrierSet.segments.iterator();
        try {
            while (segmentIterator.hasNext()) {
                Segment segment = segmentIterator.next();
                segments.add(new ChainSegment(segment.x1 * renderer.width, segment.y1 * renderer.height,
                        segment.x2 * renderer.width, segment.y2 * renderer.height,
                        segment.width * renderer.width, segment.lifetime * renderer.width,
                        segment.minAlpha * renderer.width, segment.fadeIn * renderer.width,
                        segment.fadeOut * renderer.width, segment.length));
            }
        } finally {
            IteratorHelper.markFinished(segmentIterator);
        }
        // A fresh Vector2 leaves the terrain data's origin untouched.
        Vector2 origin = new Vector2(barrierSet.origin.x * renderer.width, barrierSet.origin.y * renderer.height);
        float spacing = barrierSet.spacing * renderer.width;
        float radius = barrierSet.radius * renderer.width;
        return new ChainEffect(waterTexture, noiseTexture, blockers, segments, origin, spacing, radius, barrierSet.threshold);
    }

    /**
     * Builds one ParticleGroup from an effect set: each Spray becomes a SprayEmitter drawing
     * splashRegion and each Puff a BurstEmitter drawing puffRegion, all driven by the given tween
     * manager. Start, end and center positions scale by width on x and height on y, radii by
     * width; durations, intervals, angles, scales, targets and alpha pass through.
     */
    private ParticleGroup createWaterfall(EffectSet effectSet, aurelienribon.tweenengine.TweenManager tweenCallback, TextureRegion splashRegion, TextureRegion puffRegion) {
        float scalar = renderer.width;
        float zScalar = renderer.height;
        Array<SprayEmitter> sprays = new Array<>(true, 16);
        Iterator<Spray> emitterIterator = effectSet.shapes.iterator();
        try {
            while (emitterIterator.hasNext()) {
                Spray particleEmitter = emitterIterator.next();
                // A new Spray is built instead of editing the iterated one, so repeated calls on
                // the same terrain data do not compound the scaling.
                sprays.add(new SprayEmitter(new Spray(particleEmitter.startX * scalar, particleEmitter.startY * zScalar,
                        particleEmitter.endX * scalar, particleEmitter.endY * zScalar, particleEmitter.duration,
                        particleEmitter.interval, particleEmitter.scaleX, particleEmitter.scaleY,
                        particleEmitter.finalX, particleEmitter.finalY),
                        tweenCallback, splashRegion));
            }
        } finally {
            IteratorHelper.markFinished(emitterIterator);
        }
        Array<BurstEmitter> bursts = new Array<>(true, 16);
        Iterator<Puff> puffIterator = effectSet.particles.iterator();
        try {
            while (puffIterator.hasNext()) {
                Puff puff = puffIterator.next();
                bursts.add(new BurstEmitter(new Puff(puff.centerX * scalar, puff.centerY * zScalar, puff.radius * scalar,
                        puff.endRadius * scalar, puff.minAngle, puff.maxAngle, puff.scaleX, puff.scaleY,
                        puff.targetX, puff.targetY, puff.alpha, puff.duration, puff.interval),
                        tweenCallback, puffRegion));
            }
        } finally {
            IteratorHelper.markFinished(puffIterator);
        }
        return new ParticleGroup(sprays, bursts);
    }

    /**
     * miscAtlas is dereferenced with no null check, so bindTextures must have run first.
     */
    protected void addWater(RepresentationManager dm, TerrainBase typeData) {
        addWaterLayers(dm, typeData, miscAtlas.findRegion("WaterRipple"), miscAtlas.findRegion("Particle"),
                miscAtlas.findRegion("Splash"));
    }

    /**
     * Adds one renderable per entry of each terrain list: sprite frames and barrier sets go to
     * BASE_WATER_LAYER, pebbles to RIPPLE_LAYER and effect sets to WATERFALL_LAYER. Each list has
     * its own iterator, marked finished in a finally block, so a failing builder still releases
     * it; an empty list adds nothing.
     */
    protected void addWaterLayers(RepresentationManager dm, TerrainBase typeData, TextureRegion ripple,
            TextureRegion particle, TextureRegion splash) {
        // Base layer
        Iterator<SpriteFrame> frameIterator = typeData.sprites.iterator();
        try {
            while (frameIterator.hasNext()) {
                dm.addRenderable(createSpriteFrame(frameIterator.next()), RenderLayerType.BASE_WATER_LAYER);
            }
        } finally {
            IteratorHelper.markFinished(frameIterator);
        }
        // Ripple layer
        Iterator<Pebble> pebbleIterator = typeData.pebbles.iterator();
        try {
            while (pebbleIterator.hasNext()) {
                dm.addRenderable(createPebble(pebbleIterator.next(), ripple), RenderLayerType.RIPPLE_LAYER);
            }
        } finally {
            IteratorHelper.markFinished(pebbleIterator);
        }
        Iterator<BarrierSet> barrierIterator = typeData.barrierSets.iterator();
        try {
            while (barrierIterator.hasNext()) {
                dm.addRenderable(createBarrierSet(barrierIterator.next()), RenderLayerType.BASE_WATER_LAYER);
            }
        } finally {
            IteratorHelper.markFinished(barrierIterator);
        }
        Iterator<EffectSet> effectIterator = typeData.effectSets.iterator();
        try {
            while (effectIterator.hasNext()) {
                EffectSet effectsSet = effectIterator.next();
                // Fetched per effect set and shared by every emitter inside that group.
                aurelienribon.tweenengine.TweenManager manager = dm.getTweenManager();
                // The particle region is passed in the spray-region slot and the splash region in
                // the burst-region slot, in the order createWaterfall declares them.
                dm.addRenderable(createWaterfall(effectsSet, manager, particle, splash), RenderLayerType.WATERFALL_LAYER);
            }
        } finally {
            IteratorHelper.markFinished(effectIterator);
        }
    }

    /**
     * Rebuilds the debug and fallback ground: loads Ground.atlas synchronously, removes the tiles
     * of any earlier call, then adds one decal per grid cell. Cell regions follow a repeating
     * letter pattern, overridden by tile state: locked tiles are brown and traversable ones blue,
     * and blue wins when both hold because it is checked last.
     */
    public void loadGround(BattleState battleState, RepresentationManager dm) {

        assets.load("iso/env/Ground.atlas", TextureAtlas.class, new TextureAtlasParameter(false));
        // Blocks until every queued asset, not only this atlas, has loaded, so this method does
        // not depend on a prior load pass.
        assets.finishLoading();
        
        // Clear out old tiles
        for (SpriteEffect groundTile : groundTiles) {
            // Old tiles must leave the manager before the list is cleared, or they would stay
            // drawn with no handle left to remove them.
            dm.removeTileRep(groundTile);
        }
        groundTiles.clear();

        TextureAtlas atlas = (TextureAtlas)assets.get("iso/env/Ground.atlas");
        AtlasRegion blueRegion = atlas.findRegion("1x1_Ground_Blue");
        AtlasRegion brownRegion = atlas.findRegion("1x1_Ground_Brown");

        List<AtlasRegion> regions = new ArrayList<>();
        // Every rules value takes the default branch, so all four slots hold the same 1x1_Ground
        // region and the pattern letters yield identical tiles.
        switch (battleState.getRules()) {
        default:
            regions.add(atlas.findRegion("1x1_Ground"));
            regions.add(atlas.findRegion("1x1_Ground"));
            regions.add(atlas.findRegion("1x1_Ground"));
            regions.add(atlas.findRegion("1x1_Ground"));
            break;
        }
        
        // 36 letters long; the index runs on across columns instead of restarting, so with 10 rows
        // column 1 starts at letter 10.
        String cityTilePattern = "abcabcbcacadcacababcdcacabcadabdacbd";
        int tilePatternIndex = 0;

        float offsetX = -renderer.width * (float)battleState.getGame().getWidthCells() / 2;
        for (int x = 0; x < battleState.getGame().getWidthCells(); x++) {
            for (int y = 0; y < battleState.getGame().getHeightCells(); y++) {

                AtlasRegion currentRegion = null;
                
                // Wraps after the last letter, so the 37th cell uses the same letter as the first.
                if (tilePatternIndex == cityTilePattern.length()) {
                    tilePatternIndex = 0;
                }
                
                // Establish a pattern of regions.
                String tileName = cityTilePattern.substring(tilePatternIndex, tilePatternIndex + 1);
                // The pattern holds only a to d, so one of these four branches always sets the
                // region.
                if (tileName.equals("a")) {
                    currentRegion = regions.get(0);
                }
                if (tileName.equals("b")) {
                    currentRegion = regions.get(1);
                }
                if (tileName.equals("c")) {
                    currentRegion = regions.get(2);
                }
                if (tileName.equals("d")) {
                    currentRegion = regions.get(3);
                }
                tilePatternIndex++;
                
                // A null tile keeps its pattern region.
                PathNode tile = battleState.getGame().getTile(x, y);
                if (tile != null) {
                    if (tile.locked) {
                        currentRegion = brownRegion;
                    }
                    if (tile.isTraversable()) {
                        currentRegion = blueRegion;
                    }
                }
                PooledDecal tileDecal = PooledDecal.obtain(currentRegion, true);
                // Isometric projection where x+y moves right and y-x moves up: with 10 columns,
                // renderer.width 64, halfWidth 32 and halfHeight 16, cell (2,3) lands at x
                // -320+160 = -160 and y 16, before the half-region shift below.
                float tileX = offsetX + (float) (x + y) * renderer.halfWidth;
                float tileY = (0.0f + (y - x)) * renderer.halfHeight;
                tileDecal.setPosition(tileX + currentRegion.originalWidth / 2, tileY, tileDecal.getZ());
                SpriteEffect entry = new SpriteEffect(tileDecal);

                // The first argument is null here; later removal goes through groundTiles.
                dm.addTileRep(null, entry);
                groundTiles.add(entry);
            }
        }
    }
    
    /**
     * Only queues the texture, so loading must finish before bindTextures reads it; Linear
     * filtering and Repeat wrapping make texture coordinates outside 0 to 1 tile the image.
     */
    public static void loadWaterTexture(SoundEffect assets) {
        TextureParameter settings = new TextureParameter();
        settings.magFilter = TextureFilter.Linear;
        settings.minFilter = TextureFilter.Linear;
        settings.wrapU = TextureWrap.Repeat;
        settings.wrapV = TextureWrap.Repeat;
        assets.load("iso/env/WaterGround3.png", Texture.class, settings);
    }

    /**
     * Queues the water texture, noise texture and Misc atlas that bindTextures reads; loading
     * completes elsewhere, such as in createEnvironment's FULL mode.
     */
    private void loadTextures() {
        TextureParameter settings = new TextureParameter();
        settings.magFilter = TextureFilter.Linear;
        settings.minFilter = TextureFilter.Linear;
        settings.wrapU = TextureWrap.Repeat;
        settings.wrapV = TextureWrap.Repeat;

        loadWaterTexture(assets);
        assets.load("iso/env/Lakes_NoiseLayer1.png", Texture.class, settings);
        assets.load("iso/env/Misc.atlas", TextureAtlas.class, new TextureAtlasParameter(false));
    }

    /**
     * Copies the three assets queued by loadTextures into fields, so their loading must have
     * finished first.
     */
    private void bindTextures() {
        waterTexture = assets.get("iso/env/WaterGround3.png", Texture.class);
        noiseTexture = assets.get("iso/env/Lakes_NoiseLayer1.png", Texture.class);
        miscAtlas = (TextureAtlas) assets.get("iso/env/Misc.atlas");
    }

    /**
     * Builds city scenery in a fixed order: ground overlay, asset queueing, then, unless
     * LOAD_ONLY, texture binding, optional fallback ground, plains water and background images.
     * getAtlasPath maps every type except ARENA to the plains atlas, so queueing by type and
     * reading by environmentAtlasType reach the same file.
     */
    public void createEnvironment(CityWorld city, RepresentationManager dm, LoadMode loadMode, boolean showOwnedNodes) {
        // The timer key includes the load mode so each mode is measured apart; both return paths
        // stop the same key.
        PerfStats.startTimer("EnvironmentLoader.createEnvironment" + loadMode);
        ZoneType type = city.getRules();
        final ZoneType environmentAtlasType;
        if (!supportedTerrains.contains(type)) {
            environmentAtlasType = ZoneType.PLAINS;
        } else {
            environmentAtlasType = type;
        }

        // Runs first in every mode; with LOAD_ONLY it only queues Ground.atlas and returns, and
        // with FULL it finishes all loading queued so far.
        addGroundTiles(city, dm, loadMode, showOwnedNodes);

        if (loadMode != LoadMode.NO_LOAD) {
            assets.load(getAtlasPath(type), TextureAtlas.class, new TextureAtlasParameter(false));
            loadTextures();
        }
        
        // LOAD_ONLY stops with assets queued but not loaded; NO_LOAD and any mode other than FULL
        // go on without blocking and expect every asset to be loaded already.
        if (loadMode == LoadMode.LOAD_ONLY) {
            PerfStats.stopTimer("EnvironmentLoader.createEnvironment" + loadMode);
            return;
        } else if (loadMode == LoadMode.FULL) {
            assets.finishLoading();
        }
        
        bindTextures();

        // Zones outside supportedTerrains get the loadGround grid in addition to the plains
        // images; with debugEnabled every zone gets it.
        if (GameSettings.debugEnabled || !supportedTerrains.contains(type)) {
            loadGround(city, dm);
        }
        
        TextureAtlas atlas = (TextureAtlas) assets.get(getAtlasPath(environmentAtlasType));
        // Only PLAINS adds water; ARENA and the fallback zones add none.
        switch(type) {
        case PLAINS:
            addWater(dm, PlainsTerrain.getInstance());
            break;

        default:
            break;
        }

        // First pass takes the largest doubled region size over the whole atlas, including other
        // zones' regions; it becomes the uniform step of the background grid, so images of
        // different sizes still line up.
        int maxWidth = 0;
        int maxHeight = 0;
        Iterator<AtlasRegion> sizeIterator = atlas.getRegions().iterator();
        try {
            while (sizeIterator.hasNext()) {
                AtlasRegion region = sizeIterator.next();
                maxWidth = Math.max(maxWidth, 2 * region.originalWidth);
                maxHeight = Math.max(maxHeight, 2 * region.originalHeight);
            }
        } finally {
            IteratorHelper.markFinished(sizeIterator);
        }
        Iterator<AtlasRegion> regionIterator = atlas.getRegions().iterator();
        try {
            while (regionIterator.hasNext()) {
                AtlasRegion region = regionIterator.next();
                // Skips regions whose upper-cased name lacks the zone's enum name, so only this
                // zone's images are placed.
                if (!region.name.toUpperCase(Locale.US).contains(environmentAtlasType.name())) {
                    continue;
                }
                
                // get the offset from the name
                String name = region.name.substring(region.name.lastIndexOf("-") + 1, region.name.length());
                
                // The suffix after the last dash must read column,row: a region named Plains-3,1
                // gives offsets 3 and 1. A name with no dash uses the whole name, and a suffix
                // with no comma or a non-number throws, is logged and the region skipped.
                int imageOffsetX = 0;
                int imageOffsetY = 0;
                try {
                    int comma = name.indexOf(',');
                    imageOffsetX = Integer.parseInt(name.substring(0, comma));
                    imageOffsetY = Integer.parseInt(name.substring(comma + 1, name.length()));
                } catch (Exception e) {
                    System.out.println("Poorly formed environment tile name: " + e);
                    continue;
                }

                TextureRegionDecal environmentDecal = TextureRegionDecal.create(region, true);

                // Top-left corner of the background grid: non-ARENA zones use half extents of 50,
                // so x starts at -25 renderer widths and y at +25 renderer heights.
                float xPosition = -renderer.width * getHalfWidth(type) / 2;
                float yPosition = renderer.height * getHalfHeight(type) / 2;
                
                // Regions are drawn at twice their original pixel size, matching the doubled sizes
                // behind maxWidth and maxHeight.
                environmentDecal.setDimensions(region.originalWidth * 2, region.originalHeight * 2);
                // Columns step right by maxWidth and rows step down by maxHeight, and subtracting
                // the image's own height puts its top edge on the row line; with maxWidth 1024,
                // column 3 sits 3072 units right of xPosition.
                environmentDecal.setPosition(xPosition + imageOffsetX * maxWidth,
                        yPosition - imageOffsetY * maxHeight - 2 * region.originalHeight, environmentDecal.getZ());

                SpriteEffect entry = new SpriteEffect(environmentDecal);
                dm.addRenderable(entry, RenderLayerType.MAIN_ENV_LAYER);
            }
        } finally {
            IteratorHelper.markFinished(regionIterator);
        }
        
        PerfStats.stopTimer("EnvironmentLoader.createEnvironment" + loadMode);
    }

    /**
     * Half extent of the background grid before renderer scaling: ARENA derives it from the map
     * size plus a margin of 6, every other zone uses 50.
     */
    public static float getHalfWidth(ZoneType type) {
        switch(type) {
        case ARENA:
            return MapGrid.getTotalSize(type) / 2f + 6;

        default:
            return 50f;
        }
    }

    /**
     * Same as getHalfWidth but with a margin of 4 for ARENA.
     */
    public static float getHalfHeight(ZoneType type) {
        switch(type) {
        case ARENA:
            return MapGrid.getTotalSize(type) / 2f + 4;

        default:
            return 50f;
        }
    }

    /**
     * Only ARENA has its own atlas; every other zone, supported or not, uses the plains atlas.
     */
    private String getAtlasPath(ZoneType type) {
        switch(type) {
        case ARENA:
            return "iso/env/Arena.atlas";

        default:
            return "iso/env/Plains_No_Water.atlas";
        }
    }
    
    /**
     * Updates the white ground overlay in place cell by cell: cells outside the shown set lose
     * their tile, existing tiles only get a new alpha, and missing ones are created. Without
     * showOwnedNodes, non-traversable cells with movesLeft 2 to 4 are shown; with it, non-water
     * cells within BuildingStats.castleValue of the first EMPIRE_CASTLE are shown.
     */
    public void addGroundTiles(CityWorld city, RepresentationManager dm, LoadMode loadMode, boolean showOwnedNodes) {

        if (loadMode != LoadMode.NO_LOAD) {
            assets.load("iso/env/Ground.atlas", TextureAtlas.class, new TextureAtlasParameter(false));
        }
        
        if (loadMode == LoadMode.LOAD_ONLY) {
            return;
        } else if (loadMode == LoadMode.FULL) {
            assets.finishLoading();
        }

        TextureAtlas atlas = (TextureAtlas)assets.get("iso/env/Ground.atlas");
        AtlasRegion currentRegion = atlas.findRegion("1x1_Ground_White");
        
        // Fog is refreshed on every call that goes past LOAD_ONLY, before any tile changes.
        FogMeshBuilder.updateFog(city);
        
        Vector2 castlePos = null;
        if (showOwnedNodes) {
            // Pooled scratch vector, handed back at the end of the method.
            castlePos = ScratchPools.obtainVector2();
            Array<ArmyUnit> buildingList = city.getBuildingList();
            for (int i = 0; i < buildingList.size; i++) {
                ArmyUnit building = buildingList.get(i);
                if (building.getBuildingType() == BuildingType.EMPIRE_CASTLE) {
                    castlePos.x = building.getPosition().x;
                    castlePos.y = building.getPosition().y;
                    // Only the first castle in the building list is used.
                    break;
                }
            }
        }
        
        float offsetX = -renderer.width * (float)city.getGame().getWidthCells() / 2;
        int deleted = 0;
        int added = 0;
        int updated = 0;
        int same = 0;
        for (int x = 0; x < city.getGame().getWidthCells(); x++) {
            for (int y = 0; y < city.getGame().getHeightCells(); y++) {
                PathNode tile = city.getGame().getTile(x, y);
                float tileX = offsetX + (float) (x + y) * renderer.halfWidth;
                float tileY = renderer.halfHeight * (0.0f + (y - x));
                // Shifts the decal half a tile to the right, whereas loadGround shifts by half the
                // region width.
                tileX += renderer.halfWidth;
                float alpha = 0.0f;
                if (tile != null) {
                    if (castlePos == null) {
                        if (tile.movesLeft < 2 || tile.movesLeft > 4 || tile.isTraversable()) {
                            // outside the shown range: remove any existing tile
                            SpriteEffect tileEntry = dm.getTileRep(x, y);
                            if (tileEntry != null) {
                                deleted++;
                                dm.removeTileRepAt(tileEntry, x, y);
                            }
                            continue;
                        }
                    } else {
                        if (castlePos.dst(tile.x, tile.y) > BuildingStats.castleValue || ArenaReplayScreen.isWaterTile(tile)) {
                            // too far from the castle or a water tile: remove any existing tile
                            SpriteEffect tileEntry = dm.getTileRep(x, y);
                            if (tileEntry != null) {
                                deleted++;
                                dm.removeTileRepAt(tileEntry, x, y);
                            }
                            continue;
                        }
                    }
                }
                
                // Alpha by movesLeft: 2 gives 1.0, 3 gives 0.6 and 4 gives 0.2; the range check
                // above already removed every other value.
                if (castlePos == null) {
                    switch (tile.movesLeft) {
                    case 2:
                        alpha = 1.0f;
                        break;

                    case 3:
                        alpha = 0.6f;
                        break;

                    case 4:
                        alpha = 0.2f;
                        break;
                    }
                } else {
                    // Always true after the distance check above, so every shown tile in castle
                    // mode gets 0.2.
                    if (castlePos.dst(tile.x, tile.y) <= BuildingStats.castleValue) {
                        alpha = 0.2f;
                    }
                }
                
                SpriteEffect tileEntry = dm.getTileRep(x, y);
                if (tileEntry != null && tileEntry.getSprite() != null) {
                    // Compares with the alpha last set, so only a changed value is written and an
                    // unchanged tile is left alone.
                    if (tileEntry.getSprite().getAlpha() == alpha) {
                        // no update
                        same++;
                    } else {
                        // different alpha
                        updated++;
                        tileEntry.getSprite().setAlpha(alpha);
                    }
                    continue;
                }
                
                // not in the list, create it
                added++;

                PooledDecal tileDecal = PooledDecal.obtain(currentRegion, true);
                tileDecal.setAlpha(alpha);
                // The static textureScale on SoundEffect sizes every overlay tile.
                tileDecal.setScale(SoundEffect.textureScale);
                tileDecal.setPosition(tileX, tileY, tileDecal.getZ());
                dm.addTileRepAt(new SpriteEffect(tileDecal), city.getGame().getWidthCells(), x, y);
            }
        }
        
        // The scratch vector is returned only when one was taken.
        if (castlePos != null) {
            ScratchPools.freeVector2(castlePos);
        }
    }

    /**
     * Three name maps, indexed 0 to 2 in the order initTileNameMaps adds them; static, so every
     * loader shares them.
     */
    private static final Array<IntMap<String>> tileNameMaps = new Array<>();

    /**
     * Appends three maps covering keys 0 to 63, each filled with one default name before a few
     * keys are overridden. It appends without clearing, so a second call doubles the array;
     * createBattleEnvironment clears first.
     */
    public static void initTileNameMaps() {
        int i = 0;
        IntMap<String> StoneDirtOneSide = new IntMap<>();
        tileNameMaps.add(StoneDirtOneSide);
        for (i = 0; i < 64; i++) {
            StoneDirtOneSide.put(i, "GrassPlainFront");
        }
        StoneDirtOneSide.put(63, "GrassPlain");
        StoneDirtOneSide.put(51, "GrassPlainFront");
        StoneDirtOneSide.put(49, "GrassPlainFrontLeft");
        StoneDirtOneSide.put(57, "GrassPlainLeftLeft");
        StoneDirtOneSide.put(39, "GrassPlainRightRight");

        IntMap<String> StoneDirtTwoSide = new IntMap<>();
        tileNameMaps.add(StoneDirtTwoSide);
        for (i = 0; i < 64; i++) {
            StoneDirtTwoSide.put(i, "Golden");
        }
        StoneDirtTwoSide.put(63, "Golden");
        StoneDirtTwoSide.put(51, "GoldenFront");
        StoneDirtTwoSide.put(49, "GoldenFrontLeft");
        StoneDirtTwoSide.put(35, "GoldenFrontRight");
        StoneDirtTwoSide.put(57, "GoldenLeftLeft");
        StoneDirtTwoSide.put(39, "GoldenRightRight");

        IntMap<String> AllSides = new IntMap<>();
        tileNameMaps.add(AllSides);
        for (i = 0; i < 64; i++) {
            AllSides.put(i, "StoneDirt");
        }
        AllSides.put(12, "StoneDirtBack");
        AllSides.put(49, "StoneDirtFrontLeft");
        AllSides.put(35, "StoneDirtFrontRight");
    }

    /**
     * Builds the hex battlefield: one tile group per grid cell, raised to its occupantId layer,
     * and with animations on, extra groups for the layers beneath, which drop in along with the
     * top one. It never calls finishLoading, so outside LOAD_ONLY the WarTestTiles atlas must
     * already be loaded.
     */
    public void createBattleEnvironment(final RepresentationManager dm, LoadMode loadMode, BattleField battleField, boolean shouldPlayAnimations) {

        if (loadMode != LoadMode.NO_LOAD) {
            assets.load("iso/env/WarTestTiles.atlas", TextureAtlas.class, new TextureAtlasParameter(false));
        }

        if (loadMode == LoadMode.LOAD_ONLY) {
            return;
        }

        // Cleared before rebuilding so repeated battles do not append a second set of maps.
        tileNameMaps.clear();
        initTileNameMaps();

        TextureAtlas atlas = (TextureAtlas) assets.get("iso/env/WarTestTiles.atlas");

        Random random = new Random();
        Array<Pair<Integer, ParticleEffectGroup>> entries = new Array<>();

        // Outer loop walks columns and inner loop rows, reading cells[row][column]; every row is
        // read with the first row's length.
        for (int i = 0; i < battleField.getGrid().cells[0].length; i++) {
            for (int j = 0; j < battleField.getGrid().cells.length; j++) {
                HexCell hexCell = battleField.getGrid().cells[j][i];
                Color inactiveCellStateColor = battleField.getColor();
                // occupantId is the top layer index; -1 marks an empty cell, whose single tile is
                // tinted with the battlefield color.
                int centerIdx = hexCell.occupantId;
                ParticleEffectGroup ground = createWarTile(random, assets, dm.getTweenManager(), hexCell, centerIdx, false, shouldPlayAnimations,
                        centerIdx == -1 ? inactiveCellStateColor : null);

                // Stack the lower layers under the center tile so they can be animated in
                if (centerIdx >= 0 && shouldPlayAnimations) {
                    // For centerIdx 2 this adds layers -1, 0 and 1 under the top tile; layer -1 is
                    // tinted and, unlike 0 and 1, never queued for the drop, so it shows from the
                    // start.
                    for (int z = -1; z < centerIdx; z++) {
                        ParticleEffectGroup group = createWarTile(random, assets, dm.getTweenManager(), hexCell, z, true, false,
                                z == -1 ? inactiveCellStateColor : null);

                        dm.addRenderable(group, RenderLayerType.WAR_TILE_LAYERS);

                        if (z != -1) {
                            entries.add(new Pair<>(z, group));
                        }
                    }
                    entries.add(new Pair<>(centerIdx, ground));
                }
                dm.addRenderable(ground, RenderLayerType.WAR_TILE_LAYERS);
            }
        }

        Camera camera = dm.getCamera().getLayer();

        // Kept in a field so updateVignette can resize and move it when the camera changes later.
        vignetteDecal = PooledDecal.obtain(atlas.findRegion("vignette_layer"), true);
        updateVignette(camera);
        dm.addRenderable(new SpriteEffect(vignetteDecal), RenderLayerType.MAIN_ENV_LAYER);

        if (shouldPlayAnimations) {
            // Shuffling first keeps entries that EntryComparator ranks equal out of grid order.
            entries.shuffle();
            entries.sort(new EntryComparator(this));

            SoundManager soundManager = ((GameApplication) Gdx.app.getApplicationListener())
                    .getSoundManager();
            Random rand = new Random();
            for (int i = 0; i < entries.size; i++) {
                ParticleEffectGroup group = entries.get(i).getSecond();
                // scaleDuration holds the group's resting Y; the group starts 40 units above it,
                // hidden, and tweens down over one second with a 0.01 second stagger per entry, so
                // entry 50 starts after half a second.
                final float scaleDuration = group.getY();
                group.setY(40.0f + scaleDuration);
                group.setHidden(true);
                aurelienribon.tweenengine.Tween action = aurelienribon.tweenengine.Tween.to(group, 1, 1.0f)
                        .target(scaleDuration).delay(i * 0.01f);

                // Once the drop finishes, a TimedEffectListener callback runs for that group.
                aurelienribon.tweenengine.Timeline.createSequence().push(action.ease(aurelienribon.tweenengine.equations.Quad.IN)).push(aurelienribon.tweenengine.Tween.call(new TimedEffectListener(this, dm, group))).start(dm.getTweenManager());

                // A sound call is queued for every tenth entry: always up to entry 10, later only
                // while at least 30 entries follow, so with 100 entries i is 0 and 10 through 70.
                // Its delay of (i plus 0 to 3) times 0.01 plus 0.8 seconds fires it 0.17 to 0.2
                // seconds before that entry's drop ends.
                if (i % 10 == 0 && (i <= 10 || i <= entries.size - 30)) {
                    int delayOffset = rand.nextInt(4) + i;
                    aurelienribon.tweenengine.Tween soundEffect = aurelienribon.tweenengine.Tween.call(new CommandListener(this, soundManager))
                            .delay(delayOffset * 0.01f + 1.0f - 0.2f);
                    soundEffect.start(dm.getTweenManager());
                }
            }
        }
    }

    /**
     * Does nothing until createBattleEnvironment has made the vignette; then it fills the camera
     * view and follows the camera position whenever that is set.
     */
    public void updateVignette(Camera camera) {
        if (vignetteDecal != null) {
            vignetteDecal.setDimensions(camera.getViewWidth(), camera.getViewHeight());

            if (camera.position != null) {
                vignetteDecal.setX(camera.position.x);
                vignetteDecal.setY(camera.position.y);
            }
        }
    }

    /**
     * Z offset for a tile layer: twice the layer, less 1 for layer 1 and less 2 for layer 2,
     * giving -2 for layer -1, 0 for 0, 1 for 1, 2 for 2 and 6 for 3.
     */
    public static float getLayerOffset(int layer) {
        float offset = layer * 2.0f;
        switch(layer) {
        case 1:
            offset -= 1.0f;
            break;
        case 2:
            offset -= 2.0f;
            break;
        }
        return offset;
    }

    /**
     * Builds one hex tile group for a layer index: a center decal, a scorched decal and, for
     * layers 0 and up, six side slots, then tints and raises it. It reads the WarTestTiles atlas
     * on every call, so that atlas must be loaded.
     */
    private ParticleEffectGroup createWarTile(Random random, SoundEffect assets, aurelienribon.tweenengine.TweenManager tweenCallback,
            HexCell hexCell, int lowestLayerIdx, boolean isShadow, boolean shouldPlayAnimations, Color quadTileTintColor) {
        TextureAtlas atlas = (TextureAtlas) assets.get("iso/env/WarTestTiles.atlas");

        // the atlas layer numbers start at 1
        String layerStr = "layer" + (lowestLayerIdx + 1) + "_hex";

        String borderStr = "layer" + Math.max(1, (lowestLayerIdx + 1)) + "_";
        String layerScorched = "layer_scorched";
        // Layer 2 uses scorched3, layer 1 scorched_gold and every other layer the plain scorched
        // region.
        if (lowestLayerIdx == 2) {
            layerScorched = "layer_scorched3";
        } else if (lowestLayerIdx == 1) {
            layerScorched = "layer_scorched_gold";
        }
        PooledDecal centerDecal = PooledDecal.obtain(atlas.findRegion(layerStr), true);
        PooledDecal scorchedDecal = PooledDecal.obtain(atlas.findRegion(layerScorched), true);

        Array<PooledDecal> sideTextures = new Array<>();

        // Layer -1 gets no sides, leaving sideTextures empty; otherwise it always has six slots,
        // with null at sides 3 and 4, so each index matches its side.
        if (lowestLayerIdx >= 0) {
            for (int i = 0; i < 6; i++) {
                // sides 3 and 4 get no texture
                if (i + 1 == 3 || i + 1 == 4) {
                    sideTextures.add(null);
                    continue;
                }
                String sideStr = "side" + (1 + i) + "_v";
                // Cells whose occupantId is 2 use variant 1 on sides 2 and 5 for every layer of
                // their stack; other sides alternate by column parity, so layer2_, side 1 and
                // column 5 give layer2_side1_v2.
                if (hexCell.occupantId == 2 && (i == 1 || i == 4)) {
                    sideStr += "1";
                } else {
                    sideStr += (1 + hexCell.column % 2);
                }
                PooledDecal sideDecal = PooledDecal.obtain(atlas.findRegion(borderStr + sideStr), true);
                sideTextures.add(sideDecal);
            }
        }

        ParticleEffectGroup particleEffectGroup = new ParticleEffectGroup(random, assets, tweenCallback, hexCell, centerDecal, scorchedDecal,
                sideTextures, lowestLayerIdx, isShadow, shouldPlayAnimations);

        // Only the layer -1 tiles from createBattleEnvironment carry a tint.
        if (quadTileTintColor != null) {
            particleEffectGroup.setTint(quadTileTintColor);
        }

        // The group's z comes from getLayerOffset, so stacked layers sit at the values it lists.
        float layerOffset = getLayerOffset(lowestLayerIdx);
        particleEffectGroup.setPosition(hexCell.centerX, hexCell.centerY, layerOffset);

        return particleEffectGroup;
    }

    /**
     * Set only by createBattleEnvironment and null until then, which updateVignette checks.
     */
    private PooledDecal vignetteDecal;
}
