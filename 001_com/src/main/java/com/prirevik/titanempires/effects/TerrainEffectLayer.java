package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.game.CellCode;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.MatchupEntry;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.TypeMatchups;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Draws changes to the terrain under a building, using frozen sprites if the
 * building's water is frozen.
 */
public class TerrainEffectLayer extends BaseEffect {
    /** Random number generator used to select a sprite to draw */
    private static Random seededRandom = new Random();
    /**
     * Lookup table that links a {@link CellCode} to a {@link FrameRange}. The
     * range represents which frames of this sprite can be used for that code.
     */
    private static Map<CellCode, FrameRange> normalFrameRanges = new HashMap<CellCode, FrameRange>();
    /**
     * Lookup table that links a {@link CellCode} to a {@link FrameRange} for
     * frozen ice sprites. Filled the same way as {@link #normalFrameRanges}.
     */
    private static Map<CellCode, FrameRange> frozenFrameRanges = new HashMap<CellCode, FrameRange>();

    static {
        // Frozen and normal ranges alternate and do not overlap, so the frozen flag alone decides
        // which half of the strip a tile draws from. Codes with one frame, such as B1, always draw
        // the same sprite.
        frozenFrameRanges.put(CellCode.A1, new FrameRange(0, 2));
        normalFrameRanges.put(CellCode.A1, new FrameRange(3, 5));
        frozenFrameRanges.put(CellCode.A3, new FrameRange(6, 8));
        normalFrameRanges.put(CellCode.A3, new FrameRange(9, 11));
        frozenFrameRanges.put(CellCode.A4, new FrameRange(12, 14));
        normalFrameRanges.put(CellCode.A4, new FrameRange(15, 17));
        frozenFrameRanges.put(CellCode.B1, new FrameRange(18, 18));
        normalFrameRanges.put(CellCode.B1, new FrameRange(19, 19));
        frozenFrameRanges.put(CellCode.B3, new FrameRange(20, 20));
        normalFrameRanges.put(CellCode.B3, new FrameRange(21, 21));
        frozenFrameRanges.put(CellCode.B4, new FrameRange(22, 22));
        normalFrameRanges.put(CellCode.B4, new FrameRange(23, 23));
        frozenFrameRanges.put(CellCode.C3, new FrameRange(24, 26));
        normalFrameRanges.put(CellCode.C3, new FrameRange(27, 29));
        frozenFrameRanges.put(CellCode.C4, new FrameRange(30, 32));
        normalFrameRanges.put(CellCode.C4, new FrameRange(33, 35));
        // NONE is the fallback for any code missing from these maps, so it must stay in both
        // tables or pickFrame fails on a null range.
        frozenFrameRanges.put(CellCode.NONE, new FrameRange(36, 36));
        normalFrameRanges.put(CellCode.NONE, new FrameRange(37, 37));
        frozenFrameRanges.put(CellCode.O, new FrameRange(38, 38));
        normalFrameRanges.put(CellCode.O, new FrameRange(39, 39));
        frozenFrameRanges.put(CellCode.U3, new FrameRange(40, 40));
        normalFrameRanges.put(CellCode.U3, new FrameRange(41, 41));
        frozenFrameRanges.put(CellCode.U4, new FrameRange(42, 42));
        normalFrameRanges.put(CellCode.U4, new FrameRange(43, 43));
    }

    /**
     * List of sprite instances that have been allocated to draw this effect.
     */
    protected Array<Layer> sprites = new Array<Layer>(true, 16);
    /**
     * Index of the next sprite that can be used to draw this effect. Once it
     * reaches the size of {@link #sprites}, a new sprite is allocated and added.
     */
    private int spriteIndex = 0;

    public TerrainEffectLayer(RepresentationManager context, CityBuilding game, DependencySkin region, boolean flip) {
        super(context, game, region, flip);
    }

    /**
     * The water building draws a single layer at its own position. Other buildings draw four
     * quadrant layers, so layers must hold at least four entries for them.
     */
    @Override
    public void attach(IsoRenderer world) {
        MapGrid grid = this.building.getOwner().getGame();
        if (building.getBuildingType() == BuildingType.WATER2) {
            this.spriteIndex = 0;
            this.drawLayer(world, grid.getTileAt(this.building.getPosition().x, this.building.getPosition().y), this.building.getPosition().x, this.building.getPosition().y,
                    this.layers.get(0));
        } else {
            // The origin sits back from the building position by a quarter of cell size times max
            // level. For example, a cell size of 32 and a max level of 4 puts it 32 units back,
            // and the centre row and column sit one cell further along.
            float originX = this.building.getPosition().x - (grid.getCellSize() * this.building.getMaxLevel()) / 4.0f;
            float originY = this.building.getPosition().y - (grid.getCellSize() * this.building.getMaxLevel()) / 4.0f;
            float centerX = originX + grid.getCellSize();
            float centerY = originY + grid.getCellSize();

            // spriteIndex is reset once before all four quadrants, so extra decals taken from
            // sprites are shared across quadrants and reused on the next attach.
            this.spriteIndex = 0;
            this.drawLayer(world, grid.getTileAt(originX, originY), originX, originY, this.layers.get(0));
            this.drawLayer(world, grid.getTileAt(originX, centerY), originX, centerY, this.layers.get(1));
            this.drawLayer(world, grid.getTileAt(centerX, originY), centerX, originY, this.layers.get(2));
            this.drawLayer(world, grid.getTileAt(centerX, centerY), centerX, centerY, this.layers.get(3));
        }

        this.drawEffects(world);
    }

    /**
     * Adds one decal per matchup entry for the tile, all at the same isometric point. The tile
     * must be non-null, because the seed reads its column and row even though the matchup lookup
     * allows null.
     */
    private void drawLayer(IsoRenderer world, PathNode tile, float worldX, float worldY, Layer layer) {
        Bounds worldVec = ScratchPools.obtainPoint3();
        boolean hasFrost = this.building.getEffect(BuffType.FROZEN_WATER) != null;
        Vector3 tmp = ScratchPools.obtainVector3().set(worldX, worldY, 0.0f).add(this.offset3D);
        world.toIsoCoords(tmp, worldVec);
        ScratchPools.freeVector3(tmp);
        worldVec.add(this.offset);

        // Take the terrain type for this tile and draw the terrain tiles
        Array<MatchupEntry> matchups = TypeMatchups.getMatchups(tile != null ? tile.kind : CellCode.NONE);
        SpriteRegionCache region = layer.source;

        // This loop-local spriteIndex shadows the field. It numbers decals 0, 1, 2 within this
        // tile and does not advance the shared index.
        for (int i = 0, spriteIndex = 0, n = matchups.size; i < n; ++i) {
            MatchupEntry entry = matchups.get(i);

            // Figure out which frame to use from the entry's cell code, the
            // tile position and whether it is frozen.
            int posSeed = tile.column * 1000 + tile.row;
            // The seed depends only on tile position, so a tile picks the same variant on every
            // attach. For example, column 3 and row 7 give seed 3007.
            int frame = TerrainEffectLayer.pickFrame(entry.target, hasFrost, posSeed);

            // Select the sprite from the region
            AtlasRegion wholeSprite = region.getRegion(AnimationState.IDLE, Facing.SE, 0.0f, true, frame);

            PooledDecal realSprite = layer.decal;

            // The first entry reuses the layer's own decal; the others take
            // decals from this effect's sprite list.
            if (i > 0) {
                // Entries after the first take decals from the sprites list. This depends on
                // spriteIndex having been reset at the start of attach.
                realSprite = this.obtainSprite(region, wholeSprite);
            }

            // Configure the decal with the correct region
            realSprite.value = spriteIndex++;
            realSprite.setColor(this.tint);
            realSprite.setScaleX(this.scale.x);
            realSprite.setScaleY(this.scale.y);
            realSprite.setTextureRegion(wholeSprite);
            realSprite.setWidth(wholeSprite.packedWidth);
            realSprite.setHeight(wholeSprite.packedHeight);
            // Mirroring negates the scale set just above, so it must come after setScaleX.
            if (entry.inverted) {
                realSprite.setScaleX(-this.scale.x);
            }

            // Only the first entry uses the frozen frames
            hasFrost = hasFrost ? false : hasFrost;

            world.addDecal(realSprite, worldVec);
        }
        // The Point3 is freed only after every addDecal call that uses it has run.
        ScratchPools.freePoint3(worldVec);
    }

    /**
     * Grows sprites lazily, so after the first frame decals are reused rather than allocated. The
     * layer mirror settings are applied only when a decal is first created.
     */
    private PooledDecal obtainSprite(SpriteRegionCache region, AtlasRegion wholeSprite) {
        if (this.spriteIndex >= this.sprites.size) {
            PooledDecal realSprite = PooledDecal.obtain(wholeSprite, true);
            realSprite.setMirrorMode(region.getMode());
            realSprite.setFlagged(region.isMirrored());
            Layer layer = new Layer(region, realSprite);
            this.sprites.add(layer);
        }
        Layer layer = this.sprites.get(this.spriteIndex);
        this.spriteIndex++;
        return layer.decal;
    }

    /**
     * Selects a frame number for a sprite based on the desired tiles.
     * 
     * @param code
     *            The tile type to draw
     * @param isFrozen
     *            If true, a frosted sprite is used. Normal sprite drawn
     *            otherwise.
     * @param seed
     *            Seed to decide which sprite to draw within a specified range.
     * @return The region's frame number reflecting the sprite index the game
     *         wants to draw.
     */
    private static int pickFrame(CellCode code, boolean isFrozen, int seed) {
        FrameRange frameRange = null;
        if (isFrozen) {
            frameRange = frozenFrameRanges.get(code);
        } else {
            frameRange = normalFrameRanges.get(code);
        }
        if (frameRange == null) {
            code = CellCode.NONE;
            if (isFrozen) {
                frameRange = frozenFrameRanges.get(code);
            } else {
                frameRange = normalFrameRanges.get(code);
            }
        }

        // Reseeding the shared generator makes the result depend on the seed alone. It is static
        // state, so callers on separate threads would interfere.
        seededRandom.setSeed(seed);
        // Both bounds are inclusive, so a range of 0 to 2 gives a width of 3 and returns 0, 1 or
        // 2.
        int rangeWidth = frameRange.max - frameRange.min + 1;
        int initialFrame = seededRandom.nextInt(rangeWidth);
        return frameRange.min + initialFrame;
    }
}
