/*
 * Turns compact text specs into layered art descriptions for buildings, units, heroes and terrain,
 * and keeps a static map from game data keys to those descriptions. A spec is a comma-separated
 * list of layers. The constructor splits it and sends each piece with a colon to the atlas-layer
 * parser and each other piece to the animation-layer parser; both read optional rot and fill
 * settings after a question mark. Static initialization runs in textual order: first the map, then
 * the named constants and the iceberg and scaffolding sets, and last the large block that fills
 * the map. fromKey is the lookup path: a registered key returns its shared instance, an unknown
 * key is parsed on the spot, and a null or empty key yields EMPTY.
 */
package com.prirevik.titanempires.game.data;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.effects.MirrorMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance holds an ordered list of parsed layers and two optional extras: an image path, set
 * only through addEntry, and a rubble effect, set only through the two-argument constructor.
 * Instances are built once during class initialization and shared by reference from the map and
 * the static fields. A caller that edits layers or imagePath on a looked-up asset therefore
 * changes it for every later lookup of the same key.
 */
public class ArtAsset {

    /**
     * Keyed by the game's data key, such as ARCHERTOWER_3; each value is the single shared asset
     * for that key. The map must stay declared above the static block that calls putEntry and
     * addEntry, because static initializers run top to bottom and an earlier call would hit a null
     * map. HashMap.put replaces the old value when a key repeats, so the last registration of a
     * key wins.
     */
    public static final Map<String, ArtAsset> registry = new HashMap<>();
    /**
     * Registers a unit or hero. The spec goes through the one-argument constructor, so rubbleType
     * stays null. The second path is stored verbatim as imagePath and may be null, as for
     * BUILDER_1 and VILLAGER_1. Unlike putEntry, it returns nothing.
     */
    private static void addEntry(String dataKey, String spineData, String imageAtlasLookup) {
        ArtAsset asset = new ArtAsset(spineData);
        asset.imagePath = imageAtlasLookup;
        registry.put(dataKey, asset);
    }

    /**
     * Stores an already built asset under the key and hands the same instance back. The static
     * block below ignores the returned value, so the map entry is the only lasting effect there.
     */
    private static ArtAsset putEntry(String dataKey, ArtAsset asset) {
        registry.put(dataKey, asset);
        return asset;
    }

    /**
     * Resolves a data key in three steps. A null or empty key returns the shared EMPTY, and a
     * registered key returns its shared instance. Any other string is treated as a spec itself, so
     * "iso/units/Villager.animdata" parses into one animation layer, and a plain unknown word
     * becomes a single animation layer named after that word.
     */
    public static ArtAsset fromKey(String dataKey) {
        // Checked before the map lookup so a missing key never reaches the constructor, where
        // splitting a null spec would throw a NullPointerException.
        if (dataKey == null || dataKey.isEmpty()) {
            return EMPTY;
        }

        ArtAsset result = registry.get(dataKey);
        // A miss is not cached. The fresh asset is returned without being put into the registry,
        // so two lookups of the same unknown key parse it twice and give two distinct objects.
        if (result == null) {
            return new ArtAsset(dataKey);
        }
        return result;
    }

    /**
     * Shared fallback for blank keys. It is created during class initialization like the other
     * constants, so it exists before any static method of this class can run. It has no rubbleType
     * and no imagePath.
     */
    public static final ArtAsset EMPTY = new ArtAsset("");
    
    // Rubble assets
    public static ArtAsset RUBBLE_3X3 = new ArtAsset("iso/buildings/Rubble.atlas:RUBBLE_3x3?rot=MIRROR_ONLY");
    /**
     * RUBBLE_3X3 above and this 4x4 variant are each a single atlas layer with rot=MIRROR_ONLY.
     * Neither is put into the registry, so fromKey cannot reach them by name; code must read the
     * fields directly.
     */
    public static ArtAsset RUBBLE_4X4 = new ArtAsset("iso/buildings/Rubble.atlas:RUBBLE_4x4?rot=MIRROR_ONLY");
    
    /**
     * Two atlas layers, in list order: the camp base with rot=NONE, then the same 3x3 rubble
     * region as RUBBLE_3X3 with MIRROR_ONLY. The rubble text is parsed again here, so this asset
     * holds its own layer objects rather than sharing those of RUBBLE_3X3.
     */
    public static ArtAsset ARMY_CAMP_LEVEL_1_5_RUBBLE = new ArtAsset(
            "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL01-05_BASE?rot=NONE," +
            "iso/buildings/Rubble.atlas:RUBBLE_3x3?rot=MIRROR_ONLY");
    
    /**
     * Same two-layer shape as the level 1-5 constant, but with the level 06-10 base region. The
     * hyphen in LEVEL06-10 is part of the region name, because only commas split a spec.
     */
    public static ArtAsset ARMY_CAMP_LEVEL_6_10_RUBBLE = new ArtAsset(
            "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06-10_BASE?rot=NONE," +
            "iso/buildings/Rubble.atlas:RUBBLE_3x3?rot=MIRROR_ONLY");
    
    // Water assets
    public static ArtAsset WATER_TILES = new ArtAsset(
            "iso/env/WaterTiles.animdata," + 
            "iso/env/WaterTiles.animdata," +
            "iso/env/WaterTiles.animdata," +
            "iso/env/WaterTiles.animdata");
    
    /**
     * Two atlas layers without options, so each goes through the two-argument DualNameStats
     * constructor and takes whatever mirror and fill settings that constructor gives. WATER_TILES
     * above repeats one animation file four times, which yields four separate layer objects built
     * from the same path.
     */
    public static ArtAsset PLAINS_THATCH = new ArtAsset(
            "iso/env/Ground.atlas:PLAINS_THATCH_5x5," +
            "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06-10_BASE");
    
    // Iceberg obstacles
    public static Array<ArtAsset> ICEBERG_BUILDINGS = new Array<ArtAsset>(true, 4); 
    /**
     * Both lists are libGDX Arrays created ordered, with starting capacities of 4 and 2 to match
     * the entries the next static block adds. The capacity is only a starting size; the arrays
     * grow if more are added. They are empty until that block runs, which happens during class
     * initialization, before outside code can read them.
     */
    public static Array<ArtAsset> ICEBERG_UNITS = new Array<ArtAsset>(true, 2);

    // Scaffolding assets
    public static ArtAsset SCAFFOLDING_3X3_FRONT;
    /**
     * The scaffolding fields have no initializer and stay null until the static block below
     * assigns them. They are plain public static fields, so any code may replace them afterwards.
     */
    public static ArtAsset SCAFFOLDING_3X3_BACK;
    public static ArtAsset SCAFFOLDING_4X4_FRONT;
    public static ArtAsset SCAFFOLDING_4X4_BACK;
    public static ArtAsset SCAFFOLDING_DOUBLE_4X4_FRONT;
    public static ArtAsset SCAFFOLDING_DOUBLE_4X4_BACK;
    public static ArtAsset SCAFFOLDING_5X5_FRONT;
    public static ArtAsset SCAFFOLDING_5X5_BACK;
    
    static {
        // Four building icebergs and two unit icebergs, each a single mirror-only atlas layer. The
        // arrays are ordered, so insertion order is kept and index 0 holds the ICEBERG_BUILDINGS1
        // region.
        ICEBERG_BUILDINGS.add(new ArtAsset("iso/obstacles/Obstacles.atlas:ICEBERG_BUILDINGS1?rot=MIRROR_ONLY"));
        ICEBERG_BUILDINGS.add(new ArtAsset("iso/obstacles/Obstacles.atlas:ICEBERG_BUILDINGS2?rot=MIRROR_ONLY"));
        ICEBERG_BUILDINGS.add(new ArtAsset("iso/obstacles/Obstacles.atlas:ICEBERG_BUILDINGS3?rot=MIRROR_ONLY"));
        ICEBERG_BUILDINGS.add(new ArtAsset("iso/obstacles/Obstacles.atlas:ICEBERG_BUILDINGS4?rot=MIRROR_ONLY"));
        ICEBERG_UNITS.add(new ArtAsset("iso/obstacles/Obstacles.atlas:ICEBERG_UNITS1?rot=MIRROR_ONLY"));
        ICEBERG_UNITS.add(new ArtAsset("iso/obstacles/Obstacles.atlas:ICEBERG_UNITS2?rot=MIRROR_ONLY"));
        
        // Each scaffolding piece is a single atlas layer without options. The front and back
        // pieces of a size are separate assets, and the double 4x4 pair is separate from the plain
        // 4x4 pair. None of them is registered, so they too are reachable only through these
        // fields.
        SCAFFOLDING_3X3_FRONT = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_3X3_FRONT");
        SCAFFOLDING_3X3_BACK = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_3X3_BACK");
        SCAFFOLDING_4X4_FRONT = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_4X4_FRONT");
        SCAFFOLDING_4X4_BACK = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_4X4_BACK");
        SCAFFOLDING_DOUBLE_4X4_FRONT = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_DOUBLE_4X4_FRONT");
        SCAFFOLDING_DOUBLE_4X4_BACK = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_DOUBLE_4X4_BACK");
        SCAFFOLDING_5X5_FRONT = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_5X5_FRONT");
        SCAFFOLDING_5X5_BACK = new ArtAsset("iso/buildings/Scaffolding.atlas:SCAFFOLDING_5X5_BACK");
    }
    
    /**
     * Parsed layers in the order they appear in the spec, index 0 first; both DualNameStats and
     * MirrorableNamedStats are stored here as MirrorableStats. The array is created ordered with a
     * starting capacity of 16 and grows if a spec has more pieces. Field initializers run before
     * the constructor body, so the constructor can add to it.
     */
    public Array<MirrorableStats> layers = new Array<MirrorableStats>(true, 16);
    /**
     * Set only by addEntry. Assets built through putEntry, the static constants and fromKey's
     * fallback leave it null, and addEntry itself stores null for BUILDER_1 and VILLAGER_1.
     */
    public String imagePath;
    /**
     * Effect attached to the asset, filled only by the two-argument constructor. Every unit and
     * hero entry, the small and war town centers, EMPTY and the static constants keep null here.
     */
    public EffectType rubbleType;
    
    /**
     * Delegates with a null rubbleType. Used for each asset in this file that has no destruction
     * effect.
     */
    public ArtAsset(String spineData) {
        this(spineData, null);
    }

    /**
     * Builds the layer list from the spec, then records rubbleType. A null spec throws a
     * NullPointerException at the split, which fromKey avoids by returning early for null keys.
     */
    public ArtAsset(String spineData, EffectType rubbleType) {
        // String.split takes a regular expression, but a comma has no special meaning in one, so
        // this splits on each literal comma, and split drops trailing empty pieces. A comma
        // therefore cannot appear inside a path, region name or option value.
        String[] dataElements = spineData.split(",");

        for (int i = 0; i < dataElements.length; ++i) {
            String dataElement = dataElements[i];
            // The first colon anywhere in the piece picks the parser, so a colon in an option
            // value of an animation layer would send that piece to the atlas parser. For example,
            // "iso/buildings/Cannon.atlas:CANNON_LEVEL1_LAYER1_BASE" has its colon right after
            // ".atlas" and becomes an atlas layer, while "iso/buildings/WALL_LVL1.animdata" has
            // none and becomes an animation layer.
            int colonPos = dataElement.indexOf(':');
            MirrorableStats stats;
            if (colonPos != -1) {
                stats = parseAtlasLayer(dataElement, colonPos);
            } else {
                stats = parseAnimLayer(dataElement);
            }

            // Appending in loop order keeps each layer's index equal to its position in the spec.
            // ARMYCAMP_2, for instance, ends with the base at index 0, layer 1 at index 1 and the
            // animation at index 2.
            layers.add(stats);
        }
        // Assigned after parsing, so if any piece fails to parse, the exception leaves the
        // constructor and no asset is produced.
        this.rubbleType = rubbleType;
    }

    /**
     * Splits one piece at the given colon into an atlas path and the rest. If a question mark
     * follows, it then splits the rest into a region name and options. Worked example:
     * "iso/buildings/Rubble.atlas:RUBBLE_3x3?rot=MIRROR_ONLY" gives atlas
     * "iso/buildings/Rubble.atlas", region "RUBBLE_3x3", options ["rot=MIRROR_ONLY"], mirror mode
     * MIRROR_ONLY and fill false.
     */
    private static DualNameStats parseAtlasLayer(String in, int colonPos) {
        // colonPos is the first colon, so the atlas path itself must contain no colon; any later
        // colon stays in the region part.
        String imageAtlas = in.substring(0, colonPos);
        String remaining = in.substring(colonPos + 1);

        // Only the first question mark separates the name from the options; any later one becomes
        // part of an option.
        int optionPrefixPos = remaining.indexOf('?');
        DualNameStats result;
        if (optionPrefixPos != -1) {
            String nameKey = remaining.substring(0, optionPrefixPos);
            // Starts from the DualNameStats default, so a piece with options but no rot keeps that
            // default. For example, "ESSENCESTORAGE_LEVEL5_LAYER2_BASE?fill=true" ends with the
            // default mode and fill true.
            MirrorMode mirrorMode = DualNameStats.defaultMirrorMode;
            // Options are joined with '&' like a query string, and the split yields one entry per
            // option, in order. When a key repeats, the later value overwrites the earlier one in
            // the loop below, so "rot=NONE&rot=MIRROR_ONLY" ends as MIRROR_ONLY.
            String[] options = remaining.substring(optionPrefixPos + 1).split("&");
            // Fill is false when options exist but none of them sets it.
            boolean fillColor = false;
            
            for (String option : options) {
                // Each option needs an '='. Without one, indexOf returns -1 and substring(0, -1)
                // throws a StringIndexOutOfBoundsException, which aborts the whole asset, not just
                // this layer.
                int equalsPos = option.indexOf('=');
                String key = option.substring(0, equalsPos);
                String value = option.substring(equalsPos + 1);

                // Keys are matched ignoring case, so "ROT" and "rot" both work. Keys other than
                // rot and fill are skipped without error.
                if (key.equalsIgnoreCase("rot")) {
                    // valueOf needs the exact enum constant name, case included. The values used
                    // in this file are NONE and MIRROR_ONLY; text that names no constant throws an
                    // IllegalArgumentException during class initialization.
                    mirrorMode = MirrorMode.valueOf(value);
                }

                if (key.equalsIgnoreCase("fill")) {
                    // parseBoolean returns true only for "true" in any letter case. Anything else,
                    // such as "1" or "yes", gives false rather than an error.
                    fillColor = Boolean.parseBoolean(value);
                }
            }
            
            result = new DualNameStats(imageAtlas, nameKey, mirrorMode, fillColor);
        } else {
            // Without options, the two-argument DualNameStats constructor is used, so mirror mode
            // and fill come from that constructor rather than from the values set above. Most
            // atlas layers in this file take this path.
            result = new DualNameStats(imageAtlas, remaining);
        }
        
        return result;
    }

    /**
     * Handles pieces without a colon. The whole piece is the animation data path, optionally
     * followed by '?' and the same rot and fill options as atlas layers. Example:
     * "iso/buildings/Cannon_Level1_Turret.animdata?fill=true" gives path
     * "iso/buildings/Cannon_Level1_Turret.animdata", the MirrorableNamedStats default mirror mode
     * and fill true.
     */
    private static MirrorableNamedStats parseAnimLayer(String in) {
        // Unlike in the atlas parser, the default mode is read before the branch. A piece with no
        // options is therefore built with that default passed explicitly, together with fill
        // false.
        MirrorMode mirrorMode = MirrorableNamedStats.defaultMirrorMode;
        int optionPrefixPos = in.indexOf('?');
        MirrorableNamedStats result;
        if (optionPrefixPos != -1) {
            String animData = in.substring(0, optionPrefixPos);
            String[] options = in.substring(optionPrefixPos + 1).split("&");
            boolean fillColor = false;
            for (String option : options) {
                // Same option rules as the atlas parser: '=' is required, keys ignore case,
                // unknown keys are skipped and a later duplicate wins.
                int equalsPos = option.indexOf('=');
                String key = option.substring(0, equalsPos);
                String value = option.substring(equalsPos + 1);

                if (key.equalsIgnoreCase("rot")) {
                    mirrorMode = MirrorMode.valueOf(value);
                }
                
                if (key.equalsIgnoreCase("fill")) {
                    fillColor = Boolean.parseBoolean(value);
                }
            }
            
            result = new MirrorableNamedStats(animData, mirrorMode, fillColor);
        } else {
            // With no options, the full piece is the path, e.g. "iso/units/Builder.animdata", with
            // the default mirror mode and fill false.
            result = new MirrorableNamedStats(in, mirrorMode, false);
        }
        
        return result;
    }

    static {
        // Buildings
        putEntry("ARCHERTOWER_1", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL1", EffectType.Building_Destroyed_Wood));
        // Archer towers are single atlas layers. Levels 1 and 2 carry the wood rubble effect, and
        // levels 3 to 14 carry the wood-stone one. Region names are passed verbatim, and from
        // level 8 on they use two digits, so LEVEL08 is the name stored for level 8.
        putEntry("ARCHERTOWER_2", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL2", EffectType.Building_Destroyed_Wood));
        putEntry("ARCHERTOWER_3", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL3", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_4", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL4", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_5", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL5", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_6", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL6", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_7", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL7", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_8", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL08", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_9", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL09", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_10", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL10", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_11", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL11", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_12", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL12", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_13", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL13", EffectType.Building_Destroyed_WoodStone));
        putEntry("ARCHERTOWER_14", new ArtAsset("iso/buildings/ArcherTower.atlas:ARCHERTOWER_LEVEL14", EffectType.Building_Destroyed_WoodStone));

        // Army camps 1 to 5 all reuse the LEVEL01-05_BASE region as layer 0. Level 1 has two atlas
        // layers. Levels 2 to 5 add a per-level atlas layer and end with an animation layer, three
        // layers in all.
        putEntry("ARMYCAMP_1", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL01-05_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL01", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_2", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL01-05_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL02_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL02.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_3", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL01-05_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL03_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL03.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_4", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL01-05_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL04_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL04.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_5", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL01-05_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL05_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL05.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        // From level 6, the registered camp has no base region and keeps two layers: a per-level
        // atlas layer and the animation. The level 06-10 base appears instead in the ARMYCAMPUI
        // entries, in ARMY_CAMP_LEVEL_6_10_RUBBLE and in PLAINS_THATCH.
        putEntry("ARMYCAMP_6", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL06.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_7", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL07_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL07.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_8", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL08_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL08.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_9", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL09_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL09.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMP_10", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL10_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL10.animdata", // Top
                EffectType.Building_Destroyed_Wood));

        // Army camp UI variants
        putEntry("ARMYCAMPUI_6", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06-10_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL06.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        // Each UI variant matches the camp of the same level with the level 06-10 base placed at
        // index 0, giving three layers. These use separate keys, so a lookup of ARMYCAMP_7 returns
        // the two-layer form, not this one.
        putEntry("ARMYCAMPUI_7", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06-10_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL07_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL07.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMPUI_8", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06-10_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL08_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL08.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMPUI_9", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06-10_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL09_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL09.animdata", // Top
                EffectType.Building_Destroyed_Wood));
        putEntry("ARMYCAMPUI_10", new ArtAsset(
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL06-10_BASE," + // Base
                "iso/buildings/ArmyCamp.atlas:ARMYCAMP_LEVEL10_LAYER1_BASE," + // Layer 1
                "iso/buildings/ARMYCAMP_LEVEL10.animdata", // Top
                EffectType.Building_Destroyed_Wood));

        // Barracks are single atlas layers, except level 5, which is an atlas base plus an
        // animation layer. The rubble effect moves from wood to wood-stone at level 6.
        putEntry("BARRACKS_1", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL01", EffectType.Building_Destroyed_Wood));
        putEntry("BARRACKS_2", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL02", EffectType.Building_Destroyed_Wood));
        putEntry("BARRACKS_3", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL03", EffectType.Building_Destroyed_Wood));
        putEntry("BARRACKS_4", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL04", EffectType.Building_Destroyed_Wood));
        putEntry("BARRACKS_5", new ArtAsset(
                "iso/buildings/Barracks.atlas:BARRACKS_LEVEL05_LAYER1_BASE," + // Animation Layer
                "iso/buildings/BARRACKS_LEVEL05.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("BARRACKS_6", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL06", EffectType.Building_Destroyed_WoodStone));
        putEntry("BARRACKS_7", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL07", EffectType.Building_Destroyed_WoodStone));
        putEntry("BARRACKS_8", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL08", EffectType.Building_Destroyed_WoodStone));
        putEntry("BARRACKS_9", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL09", EffectType.Building_Destroyed_WoodStone));
        putEntry("BARRACKS_10", new ArtAsset("iso/buildings/Barracks.atlas:BARRACKS_LEVEL10", EffectType.Building_Destroyed_WoodStone));

        // Each cannon level pairs a base atlas layer with a turret animation marked fill=true.
        // parseAnimLayer turns that mark into a fill flag of true with the default mirror mode.
        // All eight levels use the wood-stone-metal effect.
        putEntry("CANNON_1", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level1_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CANNON_2", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL2_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level2_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CANNON_3", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level3_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CANNON_4", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level4_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CANNON_5", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level5_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CANNON_6", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL6_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level6_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CANNON_7", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL7_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level7_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CANNON_8", new ArtAsset(
                "iso/buildings/Cannon.atlas:CANNON_LEVEL8_LAYER1_BASE," + // Layer 1
                "iso/buildings/Cannon_Level8_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodStoneMetal));

        // Catapults are a single animation layer each, with rot=NONE, so MirrorMode.NONE replaces
        // the MirrorableNamedStats default. All eight levels use the wood-stone-metal effect.
        putEntry("CATAPULT_1", new ArtAsset("iso/buildings/Catapult_Level1.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CATAPULT_2", new ArtAsset("iso/buildings/Catapult_Level2.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CATAPULT_3", new ArtAsset("iso/buildings/Catapult_Level3.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CATAPULT_4", new ArtAsset("iso/buildings/Catapult_Level4.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CATAPULT_5", new ArtAsset("iso/buildings/Catapult_Level5.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CATAPULT_6", new ArtAsset("iso/buildings/Catapult_Level6.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CATAPULT_7", new ArtAsset("iso/buildings/Catapult_Level7.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("CATAPULT_8", new ArtAsset("iso/buildings/Catapult_Level8.animdata?rot=NONE", EffectType.Building_Destroyed_WoodStoneMetal));

        // Dwarven towers follow the cannon shape, an atlas base and then a fill=true turret
        // animation, with the wood-metal effect at all seven levels.
        putEntry("DWARVENTOWER_1", new ArtAsset(
                "iso/buildings/DwarvenTower.atlas:DWARVENTOWER_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/DwarvenTower_Level1_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("DWARVENTOWER_2", new ArtAsset(
                "iso/buildings/DwarvenTower.atlas:DWARVENTOWER_LEVEL2_LAYER1_BASE," + // Layer 1
                "iso/buildings/DwarvenTower_Level2_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("DWARVENTOWER_3", new ArtAsset(
                "iso/buildings/DwarvenTower.atlas:DWARVENTOWER_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/DwarvenTower_Level3_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("DWARVENTOWER_4", new ArtAsset(
                "iso/buildings/DwarvenTower.atlas:DWARVENTOWER_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/DwarvenTower_Level4_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("DWARVENTOWER_5", new ArtAsset(
                "iso/buildings/DwarvenTower.atlas:DWARVENTOWER_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/DwarvenTower_Level5_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("DWARVENTOWER_6", new ArtAsset(
                "iso/buildings/DwarvenTower.atlas:DWARVENTOWER_LEVEL6_LAYER1_BASE," + // Layer 1
                "iso/buildings/DwarvenTower_Level6_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("DWARVENTOWER_7", new ArtAsset(
                "iso/buildings/DwarvenTower.atlas:DWARVENTOWER_LEVEL7_LAYER1_BASE," + // Layer 1
                "iso/buildings/DwarvenTower_Level7_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        
        // Castle levels 1 to 5 have an atlas base plus an animation and the wood effect. Levels 6
        // to 10 below switch to one atlas layer and the wood-stone effect.
        putEntry("EMPIRECASTLE_1", new ArtAsset(
                "iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL01_LAYER1_BASE," + // Layer 1
                "iso/buildings/EMPIRECASTLE_LEVEL01.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("EMPIRECASTLE_2", new ArtAsset(
                "iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL02_LAYER1_BASE," + // Layer 1
                "iso/buildings/EMPIRECASTLE_LEVEL02.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("EMPIRECASTLE_3", new ArtAsset(
                "iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL03_LAYER1_BASE," + // Layer 1
                "iso/buildings/EMPIRECASTLE_LEVEL03.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("EMPIRECASTLE_4", new ArtAsset(
                "iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL04_LAYER1_BASE," + // Layer 1
                "iso/buildings/EMPIRECASTLE_LEVEL04.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("EMPIRECASTLE_5", new ArtAsset(
                "iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL05_LAYER1_BASE," + // Layer 1
                "iso/buildings/EMPIRECASTLE_LEVEL05.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("EMPIRECASTLE_6", new ArtAsset("iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL06", EffectType.Building_Destroyed_WoodStone));
        putEntry("EMPIRECASTLE_7", new ArtAsset("iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL07", EffectType.Building_Destroyed_WoodStone));
        putEntry("EMPIRECASTLE_8", new ArtAsset("iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL08", EffectType.Building_Destroyed_WoodStone));
        putEntry("EMPIRECASTLE_9", new ArtAsset("iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL09", EffectType.Building_Destroyed_WoodStone));
        putEntry("EMPIRECASTLE_10", new ArtAsset("iso/buildings/EmpireCastle.atlas:EMPIRECASTLE_LEVEL10", EffectType.Building_Destroyed_WoodStone));

        // ESSENCEMILL keys point at EssenceSpring atlas and animation files. The key and the file
        // names differ, so these registrations are the only link between them.
        putEntry("ESSENCEMILL_1", new ArtAsset(
                "iso/buildings/EssenceSpring.atlas:ESSENCESPRING_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/ESSENCESPRING_LEVEL1.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("ESSENCEMILL_2", new ArtAsset(
                "iso/buildings/EssenceSpring.atlas:ESSENCESPRING_LEVEL2_LAYER1_BASE," + // Layer 1
                "iso/buildings/ESSENCESPRING_LEVEL2.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("ESSENCEMILL_3", new ArtAsset(
                "iso/buildings/EssenceSpring.atlas:ESSENCESPRING_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/ESSENCESPRING_LEVEL3.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("ESSENCEMILL_4", new ArtAsset(
                "iso/buildings/EssenceSpring.atlas:ESSENCESPRING_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/ESSENCESPRING_LEVEL4.animdata", // Animation
                EffectType.Building_Destroyed_Wood));
        putEntry("ESSENCEMILL_5", new ArtAsset(
                "iso/buildings/EssenceSpring.atlas:ESSENCESPRING_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/ESSENCESPRING_LEVEL5.animdata", // Animation
                EffectType.Building_Destroyed_Wood));

        // Essence storages have four layers: a per-level atlas layer, a fill=true atlas layer, a
        // fill=true animation layer and a per-level atlas layer on top. Levels 1 to 5 share the
        // level 5 fill region and animation, so their layers at index 1 and 2 parse the same text,
        // yet each entry still gets its own layer objects.
        putEntry("ESSENCESTORAGE_1", new ArtAsset(
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL1_LAYER1," + // Layer 1
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL5_LAYER2_BASE?fill=true," + // Layer 2 (for fill color)
                "iso/buildings/ESSENCESTORAGE_LEVEL5.animdata?fill=true," + // Animation (for fill color)
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL1_LAYER4", // Layer 4
                EffectType.Building_Destroyed_Wood));
        putEntry("ESSENCESTORAGE_2", new ArtAsset(
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL2_LAYER1," + // Layer 1
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL5_LAYER2_BASE?fill=true," + // Layer 2 (for fill color)
                "iso/buildings/ESSENCESTORAGE_LEVEL5.animdata?fill=true," + // Animation (for fill color)
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL2_LAYER4", // Layer 4
                EffectType.Building_Destroyed_Wood));
        putEntry("ESSENCESTORAGE_3", new ArtAsset(
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL3_LAYER1," + // Layer 1
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL5_LAYER2_BASE?fill=true," + // Layer 2 (for fill color)
                "iso/buildings/ESSENCESTORAGE_LEVEL5.animdata?fill=true," + // Animation (for fill color)
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL3_LAYER4", // Layer 4
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("ESSENCESTORAGE_4", new ArtAsset(
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL4_LAYER1," + // Layer 1
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL5_LAYER2_BASE?fill=true," + // Layer 2 (for fill color)
                "iso/buildings/ESSENCESTORAGE_LEVEL5.animdata?fill=true," + // Animation (for fill color)
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL4_LAYER4", // Layer 4
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("ESSENCESTORAGE_5", new ArtAsset(
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL5_LAYER1," + // Layer 1
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL5_LAYER2_BASE?fill=true," + // Layer 2 (for fill color)
                "iso/buildings/ESSENCESTORAGE_LEVEL5.animdata?fill=true," + // Animation (for fill color)
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL5_LAYER4", // Layer 4
                EffectType.Building_Destroyed_WoodStoneMetal));
        // Levels 6 and 7 switch to the LEVEL6_10 fill region and the level 6 animation. The rubble
        // effect is wood for levels 1 and 2 and wood-stone-metal from level 3 on.
        putEntry("ESSENCESTORAGE_6", new ArtAsset(
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL6_LAYER1," + // Layer 1
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL6_10_LAYER2_BASE?fill=true," + // Layer 2 (for fill color)
                "iso/buildings/ESSENCESTORAGE_LEVEL6.animdata?fill=true," + // Animation (for fill color)
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL6_LAYER4", // Layer 4
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("ESSENCESTORAGE_7", new ArtAsset(
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL7_LAYER1," + // Layer 1
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL6_10_LAYER2_BASE?fill=true," + // Layer 2 (for fill color)
                "iso/buildings/ESSENCESTORAGE_LEVEL6.animdata?fill=true," + // Animation (for fill color)
                "iso/buildings/EssenceStorage.atlas:ESSENCESTORAGE_LEVEL7_LAYER4", // Layer 4
                EffectType.Building_Destroyed_WoodStoneMetal));

        // Fireball towers combine an atlas base with an animation marked rot=NONE. They set no
        // fill option, so parseAnimLayer leaves fill false for the animation.
        putEntry("FIREBALLTOWER_1", new ArtAsset(
                "iso/buildings/FireballTower.atlas:FIREBALLTOWER_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/FIREBALLTOWER_LEVEL1.animdata?rot=NONE", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("FIREBALLTOWER_2", new ArtAsset(
                "iso/buildings/FireballTower.atlas:FIREBALLTOWER_LEVEL2_LAYER1_BASE," + // Layer 1
                "iso/buildings/FIREBALLTOWER_LEVEL2.animdata?rot=NONE", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("FIREBALLTOWER_3", new ArtAsset(
                "iso/buildings/FireballTower.atlas:FIREBALLTOWER_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/FIREBALLTOWER_LEVEL3.animdata?rot=NONE", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("FIREBALLTOWER_4", new ArtAsset(
                "iso/buildings/FireballTower.atlas:FIREBALLTOWER_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/FIREBALLTOWER_LEVEL4.animdata?rot=NONE", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("FIREBALLTOWER_5", new ArtAsset(
                "iso/buildings/FireballTower.atlas:FIREBALLTOWER_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/FIREBALLTOWER_LEVEL5.animdata?rot=NONE", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("FIREBALLTOWER_6", new ArtAsset(
                "iso/buildings/FireballTower.atlas:FIREBALLTOWER_LEVEL6_LAYER1_BASE," + // Layer 1
                "iso/buildings/FIREBALLTOWER_LEVEL6.animdata?rot=NONE", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("FIREBALLTOWER_7", new ArtAsset(
                "iso/buildings/FireballTower.atlas:FIREBALLTOWER_LEVEL7_LAYER1_BASE," + // Layer 1
                "iso/buildings/FIREBALLTOWER_LEVEL7.animdata?rot=NONE", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));

        // Gold mines pair a per-level atlas base with a per-level animation, using the
        // wood-stone-metal effect at all ten levels.
        putEntry("GOLDMINE_1", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level1.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_2", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL2_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level2.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_3", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level3.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_4", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level4.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_5", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level5.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_6", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL6_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level6.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_7", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL7_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level7.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_8", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL8_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level8.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_9", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL9_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level9.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("GOLDMINE_10", new ArtAsset(
                "iso/buildings/GoldMine.atlas:GOLDMINE_LEVEL10_LAYER1_BASE," + // Layer 1
                "iso/buildings/Gold_Mine_Level10.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));

        // Gold storages have three layers, with the fill animation in the middle. Levels 1 to 5
        // share GoldStorage_Fill_Level1-5, and levels 6 to 10 share the 6-10 file. The effect is
        // wood-metal at level 1, wood at 2 and 3, wood-metal at 4 and 5, and wood-stone from 6.
        putEntry("GOLDSTORAGE_1", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL1_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level1-5.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL1_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("GOLDSTORAGE_2", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL2_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level1-5.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL2_LAYER3", // Layer 3
                EffectType.Building_Destroyed_Wood));
        putEntry("GOLDSTORAGE_3", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL3_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level1-5.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL3_LAYER3", // Layer 3
                EffectType.Building_Destroyed_Wood));
        putEntry("GOLDSTORAGE_4", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL4_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level1-5.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL4_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("GOLDSTORAGE_5", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL5_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level1-5.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL5_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("GOLDSTORAGE_6", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL6_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level6-10.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL6_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("GOLDSTORAGE_7", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL7_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level6-10.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL7_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("GOLDSTORAGE_8", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL8_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level6-10.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL8_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("GOLDSTORAGE_9", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL9_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level6-10.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL9_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("GOLDSTORAGE_10", new ArtAsset(
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL10_LAYER1," + // Layer 1
                "iso/buildings/GoldStorage_Fill_Level6-10.animdata," + // Top (Fill)
                "iso/buildings/GoldStorage.atlas:GOLDSTORAGE_LEVEL10_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));

        // Lightning towers are two atlas layers from one atlas: a per-level region and the
        // LIGHTNINGTOWER_ORB region that every level reuses. The effect is wood at level 1,
        // wood-stone at 2 and 3, and wood-stone-metal from 4.
        putEntry("LIGHTNINGTOWER_1", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL1," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_Wood));
        putEntry("LIGHTNINGTOWER_2", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL2," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStone));
        putEntry("LIGHTNINGTOWER_3", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL3," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStone));
        putEntry("LIGHTNINGTOWER_4", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL4," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_5", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL5," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_6", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL6," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_7", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL7," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        // From level 8, the region names switch to two digits (LEVEL08, LEVEL09, then LEVEL10
        // onward), and they are stored exactly as written.
        putEntry("LIGHTNINGTOWER_8", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL08," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_9", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL09," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_10", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL10," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_11", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL11," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_12", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL12," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_13", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL13," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("LIGHTNINGTOWER_14", new ArtAsset(
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_LEVEL14," + // Static
                "iso/buildings/LightningTower.atlas:LIGHTNINGTOWER_ORB", // Orb
                EffectType.Building_Destroyed_WoodStoneMetal));

        // Skyward towers have an atlas base and a turret animation like the cannons, but without
        // fill=true, so their turret layers get fill false. All seven levels use the wood-metal
        // effect.
        putEntry("SKYWARDTOWER_1", new ArtAsset(
                "iso/buildings/SkywardTower.atlas:SKYWARDTOWER_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/SkywardTower_Level1_Turret.animdata", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("SKYWARDTOWER_2", new ArtAsset(
                "iso/buildings/SkywardTower.atlas:SKYWARDTOWER_LEVEL2_LAYER1_BASE," + // Layer 1
                "iso/buildings/SkywardTower_Level2_Turret.animdata", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("SKYWARDTOWER_3", new ArtAsset(
                "iso/buildings/SkywardTower.atlas:SKYWARDTOWER_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/SkywardTower_Level3_Turret.animdata", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("SKYWARDTOWER_4", new ArtAsset(
                "iso/buildings/SkywardTower.atlas:SKYWARDTOWER_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/SkywardTower_Level4_Turret.animdata", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("SKYWARDTOWER_5", new ArtAsset(
                "iso/buildings/SkywardTower.atlas:SKYWARDTOWER_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/SkywardTower_Level5_Turret.animdata", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("SKYWARDTOWER_6", new ArtAsset(
                "iso/buildings/SkywardTower.atlas:SKYWARDTOWER_LEVEL6_LAYER1_BASE," + // Layer 1
                "iso/buildings/SkywardTower_Level6_Turret.animdata", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("SKYWARDTOWER_7", new ArtAsset(
                "iso/buildings/SkywardTower.atlas:SKYWARDTOWER_LEVEL7_LAYER1_BASE," + // Layer 1
                "iso/buildings/SkywardTower_Level7_Turret.animdata", // Top
                EffectType.Building_Destroyed_WoodMetal));
        
        // Marksman tower keys map to RANGEDTOWER region names inside MarksmanTower.atlas, with
        // fill=true turret animations and the wood-metal effect.
        putEntry("MARKSMANTOWER_1", new ArtAsset(
                "iso/buildings/MarksmanTower.atlas:RANGEDTOWER_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/MarksmanTower_Level1_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("MARKSMANTOWER_2", new ArtAsset(
                "iso/buildings/MarksmanTower.atlas:RANGEDTOWER_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/MarksmanTower_Level2_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("MARKSMANTOWER_3", new ArtAsset(
                "iso/buildings/MarksmanTower.atlas:RANGEDTOWER_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/MarksmanTower_Level3_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("MARKSMANTOWER_4", new ArtAsset(
                "iso/buildings/MarksmanTower.atlas:RANGEDTOWER_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/MarksmanTower_Level4_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("MARKSMANTOWER_5", new ArtAsset(
                "iso/buildings/MarksmanTower.atlas:RANGEDTOWER_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/MarksmanTower_Level5_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("MARKSMANTOWER_6", new ArtAsset(
                "iso/buildings/MarksmanTower.atlas:RANGEDTOWER_LEVEL6_LAYER1_BASE," + // Layer 1
                "iso/buildings/MarksmanTower_Level6_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));
        putEntry("MARKSMANTOWER_7", new ArtAsset(
                "iso/buildings/MarksmanTower.atlas:RANGEDTOWER_LEVEL7_LAYER1_BASE," + // Layer 1
                "iso/buildings/MarksmanTower_Level7_Turret.animdata?fill=true", // Top
                EffectType.Building_Destroyed_WoodMetal));

        // Stone storages place one shared fill animation, StoneStorage_Fill_Level.animdata,
        // between a per-level bottom and top atlas layer at all ten levels, each with the
        // wood-stone effect.
        putEntry("STONESTORAGE_1", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL1_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL1_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_2", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL2_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL2_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_3", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL3_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL3_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_4", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL4_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL4_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_5", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL5_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL5_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_6", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL6_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL6_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_7", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL7_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL7_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_8", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL8_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL8_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_9", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL9_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL9_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONESTORAGE_10", new ArtAsset(
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL10_LAYER1," + // Layer 1
                "iso/buildings/StoneStorage_Fill_Level.animdata," + // Top (Fill)
                "iso/buildings/StoneStorage.atlas:STONESTORAGE_LEVEL10_LAYER3", // Layer 3
                EffectType.Building_Destroyed_WoodStone));

        // Quarries pair an atlas base with a per-level animation. The effect is wood-stone for
        // levels 1 to 9 and wood-stone-metal at level 10 below.
        putEntry("STONEQUARRY_1", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL1_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL1.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_2", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL2_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL2.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_3", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL3_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL3.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_4", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL4_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL4.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_5", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL5_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL5.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_6", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL6_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL6.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_7", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL7_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL7.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_8", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL8_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL8.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_9", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL9_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL9.animdata", // Animation
                EffectType.Building_Destroyed_WoodStone));
        putEntry("STONEQUARRY_10", new ArtAsset(
                "iso/buildings/StoneQuarry.atlas:STONEQUARRY_LEVEL10_LAYER1_BASE," + // Layer 1
                "iso/buildings/STONEQUARRY_LEVEL10.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));

        // Town centers 1 to 10 use the PLAINS region and animation names. Level 11 below drops the
        // PLAINS part from both names. All eleven levels use the wood-stone-metal effect.
        putEntry("TOWN_CENTER_1", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL01_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL01.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_2", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL02_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL02.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_3", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL03_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL03.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_4", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL04_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL04.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_5", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL05_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL05.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_6", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL06_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL06.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_7", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL07_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL07.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_8", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL08_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL08.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_9", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL09_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL09.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_10", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_PLAINS_LEVEL10_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_PLAINS_LEVEL10.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));
        putEntry("TOWN_CENTER_11", new ArtAsset(
                "iso/buildings/TownCenter.atlas:TOWNCENTER_LEVEL11_LAYER1_BASE," + // Layer 1
                "iso/buildings/TOWNCENTER_LEVEL11.animdata", // Animation
                EffectType.Building_Destroyed_WoodStoneMetal));

        // Small town centers
        putEntry("TOWN_CENTER_SMALL_1", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL01"));
        // Small town centers are one atlas layer each and have no rubble effect, since they use
        // the one-argument constructor. They share region names with the main town centers, but
        // they come from TownCenterSmall.atlas, so only the atlas path tells them apart.
        putEntry("TOWN_CENTER_SMALL_2", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL02"));
        putEntry("TOWN_CENTER_SMALL_3", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL03"));
        putEntry("TOWN_CENTER_SMALL_4", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL04"));
        putEntry("TOWN_CENTER_SMALL_5", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL05"));
        putEntry("TOWN_CENTER_SMALL_6", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL06"));
        putEntry("TOWN_CENTER_SMALL_7", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL07"));
        putEntry("TOWN_CENTER_SMALL_8", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL08"));
        putEntry("TOWN_CENTER_SMALL_9", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL09"));
        putEntry("TOWN_CENTER_SMALL_10", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL10"));
        putEntry("TOWN_CENTER_SMALL_11", new ArtAsset("iso/buildings/TownCenterSmall.atlas:TOWNCENTER_PLAINS_LEVEL11"));

        // War town centers
        putEntry("TOWN_CENTER_WAR_1", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL01_LAYER1_BASE"));
        // War town centers are single LAYER1_BASE atlas regions from TownCenterWar.atlas, also
        // without a rubble effect.
        putEntry("TOWN_CENTER_WAR_2", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL02_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_3", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL03_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_4", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL04_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_5", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL05_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_6", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL06_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_7", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL07_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_8", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL08_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_9", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL09_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_10", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL10_LAYER1_BASE"));
        putEntry("TOWN_CENTER_WAR_11", new ArtAsset("iso/buildings/TownCenterWar.atlas:TOWNCENTER_PLAINS_LEVEL11_LAYER1_BASE"));

        // Walls are single animation layers with no options. The effect is wood at levels 1 and 2,
        // wood-stone at 3, wood-metal at 4, wood-stone at 5 to 8 and wood-metal at 9 and 10.
        putEntry("WALL_1", new ArtAsset("iso/buildings/WALL_LVL1.animdata", EffectType.Building_Destroyed_Wood));
        putEntry("WALL_2", new ArtAsset("iso/buildings/WALL_LVL2.animdata", EffectType.Building_Destroyed_Wood));
        putEntry("WALL_3", new ArtAsset("iso/buildings/WALL_LVL3.animdata", EffectType.Building_Destroyed_WoodStone));
        putEntry("WALL_4", new ArtAsset("iso/buildings/WALL_LVL4.animdata", EffectType.Building_Destroyed_WoodMetal));
        putEntry("WALL_5", new ArtAsset("iso/buildings/WALL_LVL5.animdata", EffectType.Building_Destroyed_WoodStone));
        putEntry("WALL_6", new ArtAsset("iso/buildings/WALL_LVL6.animdata", EffectType.Building_Destroyed_WoodStone));
        putEntry("WALL_7", new ArtAsset("iso/buildings/WALL_LVL7.animdata", EffectType.Building_Destroyed_WoodStone));
        putEntry("WALL_8", new ArtAsset("iso/buildings/WALL_LVL8.animdata", EffectType.Building_Destroyed_WoodStone));
        putEntry("WALL_9", new ArtAsset("iso/buildings/WALL_LVL9.animdata", EffectType.Building_Destroyed_WoodMetal));
        putEntry("WALL_10", new ArtAsset("iso/buildings/WALL_LVL10.animdata", EffectType.Building_Destroyed_WoodMetal));

        // War academies are a single atlas layer per level with two-digit region names from level
        // 1, using the wood-stone effect throughout.
        putEntry("WARACADEMY_1", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL01", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_2", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL02", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_3", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL03", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_4", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL04", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_5", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL05", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_6", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL06", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_7", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL07", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_8", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL08", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_9", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL09", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_10", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL10", EffectType.Building_Destroyed_WoodStone));
        putEntry("WARACADEMY_11", new ArtAsset("iso/buildings/WarAcademy.atlas:WARACADEMY_LEVEL11", EffectType.Building_Destroyed_WoodStone));
        
        // Titan tavern region names are stored exactly as written here, since parseAtlasLayer
        // copies the text after the colon without any check. All ten levels use the wood-stone
        // effect.
        putEntry("TITANTAVERN_1", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL01", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_2", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL02", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_3", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL03", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_4", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL04", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_5", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL05", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_6", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL06", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_7", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL07", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_8", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL08", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_9", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL09", EffectType.Building_Destroyed_WoodStone));
        putEntry("TITANTAVERN_10", new ArtAsset("iso/buildings/TitanTavern.atlas:TIITANTAVERN_LEVEL10", EffectType.Building_Destroyed_WoodStone));

        // Units
        addEntry("ARCHER_1", "iso/units/Archer/Archer_Level1.animdata", "BaseScreen/units/Archer_Image_Level1");
        // Units go through addEntry. Each gets one animation layer with the default mirror mode
        // and fill false, no rubble effect, and an image path kept verbatim in imagePath. Keys run
        // by level, as ARCHER_1 to ARCHER_4 here.
        addEntry("ARCHER_2", "iso/units/Archer/Archer_Level2.animdata", "BaseScreen/units/Archer_Image_Level2");
        addEntry("ARCHER_3", "iso/units/Archer/Archer_Level3.animdata", "BaseScreen/units/Archer_Image_Level3");
        addEntry("ARCHER_4", "iso/units/Archer/Archer_Level4.animdata", "BaseScreen/units/Archer_Image_Level4");

        // The builder has a single unversioned animation and no image, so its imagePath is null.
        addEntry("BUILDER_1", "iso/units/Builder.animdata", null);

        addEntry("GARGOYLE_1", "iso/units/Gargoyle/Gargoyle_Level1.animdata", "BaseScreen/units/Gargoyle_Image_Level1");
        addEntry("GARGOYLE_2", "iso/units/Gargoyle/Gargoyle_Level2.animdata", "BaseScreen/units/Gargoyle_Image_Level2");
        addEntry("GARGOYLE_3", "iso/units/Gargoyle/Gargoyle_Level3.animdata", "BaseScreen/units/Gargoyle_Image_Level3");
        addEntry("GARGOYLE_4", "iso/units/Gargoyle/Gargoyle_Level4.animdata", "BaseScreen/units/Gargoyle_Image_Level4");

        // The image names do not follow the data key: GRUNT entries point at Knight images, and
        // these registrations are what tie the two names together.
        addEntry("GRUNT_1", "iso/units/Grunt/Grunt_Level1.animdata", "BaseScreen/units/Knight_Image_Level1");
        addEntry("GRUNT_2", "iso/units/Grunt/Grunt_Level2.animdata", "BaseScreen/units/Knight_Image_Level2");
        addEntry("GRUNT_3", "iso/units/Grunt/Grunt_Level3.animdata", "BaseScreen/units/Knight_Image_Level3");
        addEntry("GRUNT_4", "iso/units/Grunt/Grunt_Level4.animdata", "BaseScreen/units/Knight_Image_Level4");
        addEntry("GRUNT_5", "iso/units/Grunt/Grunt_Level5.animdata", "BaseScreen/units/Knight_Image_Level5");

        addEntry("HEALER_1", "iso/units/Healer/Healer_Level1.animdata", "BaseScreen/units/Healer_Image_Level1");
        addEntry("HEALER_2", "iso/units/Healer/Healer_Level2.animdata", "BaseScreen/units/Healer_Image_Level2");
        addEntry("HEALER_3", "iso/units/Healer/Healer_Level3.animdata", "BaseScreen/units/Healer_Image_Level3");
        addEntry("HEALER_4", "iso/units/Healer/Healer_Level4.animdata", "BaseScreen/units/Healer_Image_Level4");

        addEntry("RAIDER_1", "iso/units/Raider/Raider_Level1.animdata", "BaseScreen/units/Raider_Image_Level1");
        addEntry("RAIDER_2", "iso/units/Raider/Raider_Level2.animdata", "BaseScreen/units/Raider_Image_Level2");
        addEntry("RAIDER_3", "iso/units/Raider/Raider_Level3.animdata", "BaseScreen/units/Raider_Image_Level3");
        addEntry("RAIDER_4", "iso/units/Raider/Raider_Level4.animdata", "BaseScreen/units/Raider_Image_Level4");

        // TANK keys load Bumpkin animation files and Brute images; this mapping is the only place
        // that connects the three names.
        addEntry("TANK_1", "iso/units/Bumpkin/Bumpkin_Level1.animdata", "BaseScreen/units/Brute_Image_Level1");
        addEntry("TANK_2", "iso/units/Bumpkin/Bumpkin_Level2.animdata", "BaseScreen/units/Brute_Image_Level2");
        addEntry("TANK_3", "iso/units/Bumpkin/Bumpkin_Level3.animdata", "BaseScreen/units/Brute_Image_Level3");
        addEntry("TANK_4", "iso/units/Bumpkin/Bumpkin_Level4.animdata", "BaseScreen/units/Brute_Image_Level4");

        addEntry("THIEF_1", "iso/units/Thief/Thief_Level1.animdata", "BaseScreen/units/Thief_Image_Level1");
        addEntry("THIEF_2", "iso/units/Thief/Thief_Level2.animdata", "BaseScreen/units/Thief_Image_Level2");
        addEntry("THIEF_3", "iso/units/Thief/Thief_Level3.animdata", "BaseScreen/units/Thief_Image_Level3");
        addEntry("THIEF_4", "iso/units/Thief/Thief_Level4.animdata", "BaseScreen/units/Thief_Image_Level4");

        // Like the builder, the villager registers a single unversioned animation with a null
        // image path.
        addEntry("VILLAGER_1", "iso/units/Villager.animdata", null);
        
        addEntry("DRAGON_1", "iso/units/Dragon/Dragon_Level1.animdata", "BaseScreen/units/Dragon_Image_Level1");
        addEntry("DRAGON_2", "iso/units/Dragon/Dragon_Level2.animdata", "BaseScreen/units/Dragon_Image_Level2");
        addEntry("DRAGON_3", "iso/units/Dragon/Dragon_Level3.animdata", "BaseScreen/units/Dragon_Image_Level3");
        addEntry("DRAGON_4", "iso/units/Dragon/Dragon_Level4.animdata", "BaseScreen/units/Dragon_Image_Level4");
        addEntry("HAMMERSMITH_1", "iso/units/Hammersmith/Hammersmith_Level1.animdata", "BaseScreen/units/Hammersmith_Image_Level1");
        addEntry("HAMMERSMITH_2", "iso/units/Hammersmith/Hammersmith_Level2.animdata", "BaseScreen/units/Hammersmith_Image_Level2");
        addEntry("HAMMERSMITH_3", "iso/units/Hammersmith/Hammersmith_Level3.animdata", "BaseScreen/units/Hammersmith_Image_Level3");
        addEntry("HAMMERSMITH_4", "iso/units/Hammersmith/Hammersmith_Level4.animdata", "BaseScreen/units/Hammersmith_Image_Level4");
        addEntry("ACOLYTE_1", "iso/units/Acolyte/Acolyte_Level1.animdata", "BaseScreen/units/Acolyte_Image_Level1");
        addEntry("ACOLYTE_2", "iso/units/Acolyte/Acolyte_Level2.animdata", "BaseScreen/units/Acolyte_Image_Level2");
        addEntry("ACOLYTE_3", "iso/units/Acolyte/Acolyte_Level3.animdata", "BaseScreen/units/Acolyte_Image_Level3");
        addEntry("ACOLYTE_4", "iso/units/Acolyte/Acolyte_Level4.animdata", "BaseScreen/units/Acolyte_Image_Level4");
        // Ice dragon image paths lack the _Image_ segment that the other units use; they are
        // stored exactly as given.
        addEntry("ICE_DRAGON_1", "iso/units/Ice_Dragon/Ice_Dragon_Level1.animdata", "BaseScreen/units/Ice_Dragon_Level1");
        addEntry("ICE_DRAGON_2", "iso/units/Ice_Dragon/Ice_Dragon_Level2.animdata", "BaseScreen/units/Ice_Dragon_Level2");
        addEntry("ICE_DRAGON_3", "iso/units/Ice_Dragon/Ice_Dragon_Level3.animdata", "BaseScreen/units/Ice_Dragon_Level3");
        addEntry("ICE_DRAGON_4", "iso/units/Ice_Dragon/Ice_Dragon_Level4.animdata", "BaseScreen/units/Ice_Dragon_Level4");
        
        // Heroes
        addEntry("CAPTAIN", "iso/units/Captain.animdata", "BaseScreen/heroes/Captain_Image_Large");
        // Heroes register one key each, with no level suffix, and each image path points at a
        // large image under BaseScreen/heroes.
        addEntry("ORC", "iso/units/Orc.animdata", "BaseScreen/heroes/Orc_Image_Large");
        addEntry("DRUID", "iso/units/Druid.animdata", "BaseScreen/heroes/Druid_Image_Large");
        addEntry("OGRE", "iso/units/Ogre.animdata", "BaseScreen/heroes/Ogre_Image_Large");
        addEntry("ENGINEER", "iso/units/Engineer.animdata", "BaseScreen/heroes/Engineer_Image_Large");
        addEntry("GOBLIN", "iso/units/Goblin.animdata", "BaseScreen/heroes/Goblin_Image_Large");
        // STITCHES and SCARLET point at images named differently from their keys, so the path
        // string here is the only link between key and image.
        addEntry("STITCHES", "iso/units/Stitches.animdata", "BaseScreen/heroes/Trickster_Image_Large");
        addEntry("SCARLET", "iso/units/Scarlet.animdata", "BaseScreen/heroes/Lotus_Warrior_Image_Large");
        addEntry("AURORA", "iso/units/Aurora.animdata", "BaseScreen/heroes/Aurora_Image_Large");
        // Last registration. Once this static block finishes, class initialization is complete and
        // the map holds the entries registered in this class, each returned by fromKey as a shared
        // instance.
        addEntry("ROOK", "iso/units/Rook.animdata", "BaseScreen/heroes/Rook_Image_Large");
    }
}
