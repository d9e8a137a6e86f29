#!/usr/bin/env python3
"""Writes the game-data tables the stats classes read, from the names the code uses.

Run from anywhere: python3 tools/make_tables.py
Writes into 001_com/src/main/resources (class path), each table in the package directory of the
class that registers it (GeneralStats.getPrefix; the game/logic tables and EventConstants use
game/data/misc/). The format is the one TsvLoader reads: a tab-separated header whose cells after
the first name the columns (the constants of the column enum), then one row per key (enum constant,
Level name ONE..maxLevel, or a 0-based line for Integer rows).
Rows and columns come from the enums and the stats classes' constructors (max level, enabled
columns); values are small and plain and grow by level: level L costs 50*L*L+50, builds in
(L-1)^2 minutes (10 s at level 1), has 200*L+200 hit points, and so on.
Python 3 standard library only.
"""
import glob
import os
import re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, "001_com/src/main/java/com/prirevik/titanempires")
RES = os.path.join(ROOT, "001_com/src/main/resources/com/prirevik/titanempires")
DATA = "game/data/"
LEVELS = ("ZERO ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT NINE TEN ELEVEN TWELVE THIRTEEN FOURTEEN "
          "FIFTEEN SIXTEEN SEVENTEEN EIGHTEEN NINETEEN TWENTY TWENTYONE TWENTYTWO").split()


def read(rel):
    with open(os.path.join(JAVA, rel), encoding="utf-8") as fh:
        return re.sub(r"//[^\n]*|/\*.*?\*/", "", fh.read(), flags=re.S)


def enum(rel):
    """Constant names of the enum declared in JAVA/rel."""
    text = read(rel)
    body = text[re.search(r"\benum\s+\w+[^{]*\{", text).end():]
    names, depth, cur = [], 0, ""
    for ch in body:
        if depth == 0 and ch in ";}":
            break
        if ch in "({":
            depth += 1
        elif ch in ")}":
            depth -= 1
        elif depth == 0 and ch == ",":
            names.append(cur)
            cur = ""
            continue
        if depth == 0:
            cur += ch
    names.append(cur)
    return [re.match(r"\s*(\w+)", c).group(1) for c in names if re.match(r"\s*\w", c)]


def write(rel, header, rows):
    """rows: list of (row name, [cells]) in header order."""
    path = os.path.join(RES, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    lines = ["\t".join(["KEY"] + header)] + ["\t".join([str(k)] + [str(v) for v in cells]) for k, cells in rows]
    with open(path, "w", encoding="utf-8", newline="\n") as fh:
        fh.write("\n".join(lines) + "\n")


def table(rel, header, keys, value):
    """One row per key, value(key, column) for each cell."""
    write(rel, header, [(k, [value(k, c) for c in header]) for k in keys])


def duration(level):
    return "10 s" if level <= 1 else "%d m" % ((level - 1) ** 2)


BUILDING_TYPES = enum("messages/BuildingType.java")
UNIT_TYPES = enum("messages/UnitKind.java")
HEROES = ["CAPTAIN", "ORC", "DRUID", "OGRE", "ENGINEER", "GOBLIN", "SCARLET", "STITCHES", "STITCHES_ILLUSION",
          "AURORA", "ROOK"]  # HeroStats.heroTypes
ART_KEYS = set(re.findall(r'(?:putEntry|addEntry)\("(\w+)"', read(DATA + "ArtAsset.java")))


def art(prefix, level):
    """The ArtAsset registry key PREFIX_n for the level, or the highest one below it; '' when none."""
    for n in range(level, 0, -1):
        if "%s_%d" % (prefix, n) in ART_KEYS:
            return "%s_%d" % (prefix, n)
    return ""


# ------------------------------------------------------------ per-level tables (BaseStats subclasses)

def level_tables(folder, column_enum, art_prefix, cell):
    """Each class in folder that calls new X("<LEVEL>", "<file>.tab") with an EnumSet of its columns."""
    for f in sorted(glob.glob(os.path.join(JAVA, folder, "*.java"))):
        rel = os.path.relpath(f, JAVA)
        text = read(rel)
        m = re.search(r'new \w+\(\s*"([A-Z]+)"\s*,\s*"(\w+\.tab)"\s*\)', text)
        if not m:
            continue
        max_level, filename = LEVELS.index(m.group(1)), m.group(2)
        cols = [c for c in enum(DATA + column_enum) if re.search(r"\b\w+\." + c + r"\b", text)]
        stem = filename[:-4].lower().replace("stats", "")
        write(folder + "/" + filename, cols,
              [(LEVELS[lv], [cell(stem, c, lv, art_prefix.get(stem, "")) for c in cols])
               for lv in range(1, max_level + 1)])


STORAGES = {"goldstorage": 1500, "stonestorage": 1500, "essencestorage": 500, "citycenter": 1000, "warcamp": 0}


def building_cell(stem, col, lv, prefix):
    if col == "HP":
        return 200 * lv + 200 if stem != "wall" else 100 * lv + 100
    if col == "COST":
        return 50 * lv * lv + 50 if stem != "wall" else 10 * lv * lv + 40
    if col == "TIME":
        return "0 s" if stem == "wall" else duration(lv)
    if col == "SEARCH_COST":
        return 10 * lv
    if col == "DISPLAY":
        return art(prefix, lv)
    if col == "DISPLAY_WAR":
        return art(prefix + "_WAR", lv) or art(prefix, lv)
    if col == "CAPACITY":
        if stem == "warcamp":
            return 10 + 10 * lv  # housing space
        return STORAGES.get(stem, 500) * lv
    if col == "TC_LEVEL":
        return lv if stem == "citycenter" else max(1, lv - 1)
    if col == "TRAINING_BONUS":
        return "%.1f" % (0.1 * (lv - 1))  # barracks: shown as 100% + bonus
    if col == "BOOST_COST":
        return 5 * lv
    if col == "PRODUCTION":
        return 100 * lv  # per hour
    if col == "FORTIFY_LENGTH":
        return 2 * lv
    if col == "TITAN_UNLOCKED":
        heroes = [h for h in HEROES if h != "STITCHES_ILLUSION"]
        return heroes[min(lv, len(heroes)) - 1] if stem == "titantavern" else ""
    if col == "TITAN_SLOTS":
        return 1 + lv // 3 if stem == "titantavern" else 1
    if col == "TITAN_MAX_LEVEL":
        return 5 * lv if stem == "titantavern" else 6
    if col == "DAMAGE":
        return 10 + 8 * lv
    return ""


BUILDING_ART = {"archertower": "ARCHERTOWER", "barracks": "BARRACKS", "cannon": "CANNON", "catapult": "CATAPULT",
                "citycenter": "TOWN_CENTER", "dwarventower": "DWARVENTOWER", "empirecastle": "EMPIRECASTLE",
                "essencemill": "ESSENCEMILL", "essencestorage": "ESSENCESTORAGE", "fireballtower": "FIREBALLTOWER",
                "goldmine": "GOLDMINE", "goldstorage": "GOLDSTORAGE", "lightningtower": "LIGHTNINGTOWER",
                "marksmantower": "MARKSMANTOWER", "researchbuilding": "WARACADEMY", "skyward": "SKYWARDTOWER",
                "stonequarry": "STONEQUARRY", "stonestorage": "STONESTORAGE", "titantavern": "TITANTAVERN",
                "wall": "WALL", "warcamp": "ARMYCAMP"}
UNIT_ART = {"acolyte": "ACOLYTE", "archer": "ARCHER", "bomber": "GARGOYLE", "builder": "BUILDER", "dragon": "DRAGON",
            "grunt": "GRUNT", "hammersmith": "HAMMERSMITH", "healer": "HEALER", "icedragon": "ICE_DRAGON",
            "raider": "RAIDER", "scout": "THIEF", "tank": "TANK", "villager": "VILLAGER"}


def unit_cell(stem, col, lv, prefix):
    return {"DAMAGE": 8 + 4 * lv, "HP": 40 + 20 * lv, "RESEARCH_COST": 0 if lv == 1 else 500 * lv * lv,
            "TC_LEVEL": lv, "RESEARCH_TIME": "0 s" if lv == 1 else duration(lv), "TRAINING_COST": 20 + 10 * lv,
            "DISPLAY": art(prefix, lv), "HEAL": 10 + 5 * lv}.get(col, "")


def research_cell(stem, col, lv, prefix):
    return {"TC_LEVEL": lv, "RESEARCH_COST": 1000 * lv * lv, "RESEARCH_TIME": duration(lv + 1)}[col]


level_tables(DATA + "building", "building/BuildingStat.java", BUILDING_ART, building_cell)
level_tables(DATA + "unit", "unit/UnitStat.java", UNIT_ART, unit_cell)
level_tables(DATA + "research", "research/ResearchStatKey.java", {}, research_cell)

# ------------------------------------------------------------ per-type tables

GROUPS = {"GOLD_MINE": "RESOURCES", "GOLD_STORAGE": "RESOURCES", "STONE_QUARRY": "RESOURCES",
          "STONE_STORAGE": "RESOURCES", "ESSENCE_MILL": "RESOURCES", "ESSENCE_STORAGE": "RESOURCES",
          "BARRACKS": "ARMY", "WARCAMP": "ARMY", "RESEARCH": "ARMY", "TITAN_TAVERN": "ARMY",
          "EMPIRE_CASTLE": "ARMY", "TOWN_CENTER": "DEFAULT", "DEFAULT": "DEFAULT"}
SIZES = {"WALL": "1x1", "WATER": "1x1", "WATER2": "1x1", "TOWN_CENTER": "4x4", "EMPIRE_CASTLE": "4x4",
         "DEFAULT": "1x1", "MARKSMAN_TOWER": "2x2", "DWARVEN_TOWER": "2x2"}


def general_building(t, c):
    if c == "CATEGORY":
        return GROUPS.get(t, "DEFENSES")
    if c == "COST_TYPE":
        return "STONE" if GROUPS.get(t) == "RESOURCES" or t in ("WALL", "WATER", "WATER2") else "GOLD"
    if c == "SIZE":
        return SIZES.get(t, "3x3")
    if c == "MANA":
        return 0
    return "1.5"  # SPAWN_RADIUS


table(DATA + "building/buildingstats.tab", enum(DATA + "building/BuildingProperty.java"), BUILDING_TYPES,
      general_building)

TOWERS = {"TOWN_CENTER": "ARCHER_TOWER_ARROW", "CANNON": "CANNONBALL", "ARCHER_TOWER": "ARCHER_TOWER_ARROW",
          "CATAPULT": "CATAPULT_STONE", "FIREBALL_TOWER": "FIREBALL", "LIGHTNING_TOWER": "LIGHTNING",
          "SKYWARD": "SKYWARD_BOLT", "DWARVEN_TOWER": "DWARVEN_BOMB", "MARKSMAN_TOWER": "SNIPER_CANNONBALL"}
SPLASH = ("CATAPULT", "FIREBALL_TOWER", "DWARVEN_TOWER")


def defense(t, c):
    return {"RANGE": 9 if t == "CATAPULT" else 7, "MIN_RANGE": 3 if t == "CATAPULT" else 0,
            "ATTACK_SPEED": "1.0", "DAMAGE_TYPE": "SPLASH" if t in SPLASH else "SINGLE",
            "ATTACK_TARGET": "AIR_AND_GROUND" if t in ("ARCHER_TOWER", "TOWN_CENTER", "SKYWARD") else "GROUND",
            "SPLASH_RADIUS": "1.5" if t in SPLASH else "0", "AMMO": 0, "BASE_EXP": 10, "EXP_PER_LEVEL": 5,
            "PROJECTILE": TOWERS[t], "ATTACK_DELAY": "0.2", "AURA_RANGE": "0", "CLEAR_LINE": "false",
            "CLEAR_RANGE": "0"}[c]


table(DATA + "building/defensebuildingstats.tab", enum(DATA + "building/BuildingStatType.java"), list(TOWERS),
      defense)

# Plains limits: how many of each building a town center level allows (columns ONE..).
# Advanced buildings come from town center level 3; the titan tavern from the start (the rail intro's first step builds it).
LIMITS = {"TOWN_CENTER": 1, "WALL": 25, "BARRACKS": 1, "RESEARCH": 1, "TITAN_TAVERN": 1, "EMPIRE_CASTLE": 1}
ADVANCED = ("CATAPULT", "FIREBALL_TOWER", "LIGHTNING_TOWER", "SKYWARD", "DWARVEN_TOWER", "MARKSMAN_TOWER",
            "EMPIRE_CASTLE", "WATER2")


def limit(t, c):
    tc = LEVELS.index(c)
    if t == "DEFAULT" or t in ADVANCED and tc < 3:
        return 0
    if t == "WALL":
        return 25 * tc
    return LIMITS[t] if t in LIMITS else min(1 + tc // 3, 4)


table(DATA + "building/plainslimits.tab", LEVELS[1:12], BUILDING_TYPES, limit)

UNITS = {"DEFAULT": ("NONE", "MELEE", 1, "INVISIBLE", "1.0"), "GRUNT": ("NONE", "MELEE", 1, "INVISIBLE", "1.0"), "SCOUT": ("RESOURCES", "MELEE", 1, "INVISIBLE", "1.0"),
         "TANK": ("DEFENSES", "MELEE", 5, "INVISIBLE", "1.0"), "ARCHER": ("NONE", "RANGED", 1, "ARCHER_ARROW", "4.0"),
         "HEALER": ("NONE", "HEAL", 4, "HEALER_MAGIC", "4.0"), "RAIDER": ("RESOURCES", "MELEE", 2, "INVISIBLE", "1.0"),
         "BOMBER": ("WALLS", "SPLASH", 2, "GARGOYLE_BOMB1", "1.0"),
         "VILLAGER": ("NONE", "NONE", 0, "NONE", "1.0"), "BUILDER": ("NONE", "NONE", 0, "NONE", "1.0"),
         "HAMMERSMITH": ("DEFENSES", "SPLASH", 4, "SHOCKWAVE", "1.0"),
         "DRAGON": ("NONE", "SPLASH", 10, "DRAGON_FIRE", "3.0"), "ICE_DRAGON": ("NONE", "SPLASH", 10, "ICE_MAGIC", "3.0"),
         "ACOLYTE": ("NONE", "RANGED", 3, "ACOLYTE_MAGIC1", "4.0")}


# Grunts train before any research building stands (the rail intro trains them before research can be built).
def general_unit(t, c):
    target, attack, housing, projectile, rng = UNITS[t]
    return {"PREFERRED_TARGET": target, "PREFERRED_BONUS": "2.0", "ATTACK_TYPE": attack,
            "ATTACK_LOC": "AIR_AND_GROUND" if attack in ("RANGED", "HEAL") else "GROUND",
            "SPLASH_RADIUS": "1.0" if attack == "SPLASH" else "0", "HOUSING_COST": housing, "MOVE_SPEED": 150,
            "ATTACK_SPEED": "1.0", "ZONE_TYPE": "PLAINS", "TC_LEVEL": 0 if t == "GRUNT" else 1, "RANGE": rng, "PROJECTILE": projectile,
            "ATTACK_DELAY": "0.3", "WALK_ANIM_SPEED": 150}[c]


table(DATA + "unit/unitstats.tab", enum(DATA + "unit/UnitProperty.java"), list(UNITS), general_unit)

# Projectiles: rows missing here get ProjectileStats' own defaults.
table(DATA + "unit/projectilestats.tab", enum(DATA + "unit/ProjectileStat.java"),
      ["ARCHER_ARROW", "ARCHER_TOWER_ARROW", "CANNONBALL", "CATAPULT_STONE", "FIREBALL"],
      lambda t, c: {"MIN_LAUNCH_SPEED": 600, "MAX_LAUNCH_SPEED": 900, "MIN_LAUNCH_ANGLE": 10,
                    "MAX_LAUNCH_ANGLE": 45 if t == "CATAPULT_STONE" else 20, "GRAVITY": "9.8",
                    "HOMING": "false" if t in ("CATAPULT_STONE", "CANNONBALL") else "true", "DISPLAY_DATA": ""}[c])

table(DATA + "unit/unitanimlengths.tab", enum("effects/AnimationState.java"), list(UNITS) + HEROES,
      lambda t, c: 800 if c in ("WALK", "IDLE") else 1000)

HERO_RANGED = ("DRUID", "ENGINEER", "AURORA", "SCARLET")
table(DATA + "hero/herostats.tab", enum(DATA + "hero/UnitStatColumn.java"), HEROES,
      lambda t, c: {"PREFERRED_TARGET": "NONE", "ATTACK_TYPE": "RANGED" if t in HERO_RANGED else "MELEE",
                    "ATTACK_LOC": "AIR_AND_GROUND" if t in HERO_RANGED else "GROUND", "SPLASH_RADIUS": "0",
                    "MOVE_SPEED": 150, "ATTACK_SPEED": "1.0", "RANGE": "4.0" if t in HERO_RANGED else "1.0",
                    "PROJECTILE": "DRUID_MAGIC" if t in HERO_RANGED else "NONE",
                    "DISPLAY": t.replace("_ILLUSION", "") if t.replace("_ILLUSION", "") in ART_KEYS else "",
                    "ATTACK_DELAY": "0.3", "WALK_ANIM_SPEED": 150, "DAMAGE": 60, "HP": 1000,
                    "AVAILABLE": "false" if t == "STITCHES_ILLUSION" else "true"}[c])

# Hero level-up: row n is level n (row 0 unused by getNextLevelCost).
table(DATA + "hero/heroexpstats.tab", enum(DATA + "hero/TrainerTimeStatType.java"), range(21),
      lambda n, c: {"Cost": 100 * n * n, "Time": duration(n), "ArenaExpGiven": 10 * n}[c])
table(DATA + "hero/heroraritystats.tab", enum(DATA + "hero/TitanStatType.java"), enum("messages/Rarity.java"),
      lambda r, c: (lambda i: {"Cost": 1000 * (i + 1), "Health": "%.2f" % (1 + 0.25 * i),
                               "Damage": "%.2f" % (1 + 0.25 * i), "TitanLevel": 10 * (i + 1)}[c])(
          enum("messages/Rarity.java").index(r)))
# Trainers cost as builders do (BuilderUtils.BUILDER_COSTS): the first is free.
table(DATA + "hero/titantrainercosts.tab", enum(DATA + "hero/TrainerCostType.java"), range(5),
      lambda n, c: [0, 250, 500, 1000, 2000][n])

SKILLS = enum("messages/SkillType.java")
# The skills in SkillType's order come in groups of four per hero (ORC first after DEFAULT ...);
# HERO is read with a DEFAULT fallback, so a plain round-robin over the heroes keeps every skill owned.
OWNERS = ["ORC", "CAPTAIN", "DRUID", "OGRE", "ENGINEER", "GOBLIN", "SCARLET", "STITCHES", "AURORA", "ROOK"]
table(DATA + "hero/skills/skillstats.tab", enum(DATA + "hero/skills/SkillField.java"), SKILLS[1:],
      lambda s, c: {"HERO": OWNERS[min((SKILLS.index(s) - 1) // 4, len(OWNERS) - 1)],
                    "TIER": ["COMMON", "RARE", "EPIC", "LEGENDARY"][(SKILLS.index(s) - 1) % 4],
                    "IS_ACTIVE": "true" if (SKILLS.index(s) - 1) % 4 == 0 else "false",
                    "REQUIRES_LOCATION": "false"}[c])
table(DATA + "hero/skills/dynamicskillstats.tab", enum(DATA + "hero/skills/SkillStatType.java"), SKILLS[1:],
      lambda s, c: {"MANA_COST": "20+5*x", "STAT_X": "10*x", "STAT_Y": "2+x", "STAT_Z": "x", "STAT_W": "1"}[c])
table(DATA + "hero/skills/skillexpstats.tab", enum(DATA + "hero/skills/SkillExpColumn.java"), range(11),
      lambda n, c: 500 * n * n if c == "Cost" else duration(n))

ITEMS = [i for i in enum("messages/ItemType.java") if not i.startswith("NUMBER_") and i != "DEFAULT"]
table(DATA + "item/dynamicitemstats.tab", enum(DATA + "item/ItemStatColumn.java"), ITEMS, lambda i, c: "2*x")
table(DATA + "item/heroitemstats.tab", enum(DATA + "item/HeroItemSlot.java"), HEROES,
      lambda h, c: ["HEALTH_BOOST", "DAMAGE_BOOST", "ATTACK_SPEED"][int(c[-1]) - 1])
table(DATA + "item/itemqueststats.tab", enum(DATA + "item/ItemQuestStatKey.java"), range(10),
      lambda n, c: 10 if c == "QUEST_WEIGHT" else 1)
table(DATA + "item/itemupgradestats.tab", enum(DATA + "item/ShardStatColumn.java"), range(11), lambda n, c: 5 * n)

table(DATA + "env/enventitystats.tab", enum(DATA + "env/EnvStatType.java"), enum("game/entity/CritterType.java"),
      lambda t, c: {"DISPLAY": "iso/env/Critters.atlas:" + t, "MOVE_SPEED": 50, "MIN_HEIGHT": "0", "MAX_HEIGHT": "2"}[c])

OBSTACLES = enum("messages/ObstacleType.java")


def obstacle(t, c):
    size = re.search(r"(\d)X(\d)", t)
    return {"SIZE": "%sx%s" % size.groups() if size else "2x2", "REMOVAL_TIME": "10 s",
            "REMOVAL_COST": 100 * (int(size.group(1)) if size else 2),
            "COST_TYPE": "STONE" if t.startswith("TREE") or t.startswith("SHRUB") else "GOLD",
            "RESPAWN_WEIGHT": "1.0", "DISPLAY": "iso/obstacles/Obstacles.atlas:%s?rot=MIRROR_ONLY" % t, "EXP": 5, "PLAINS_SPAWN": "true", "SHADOW": ""}[c]


table(DATA + "obstacles/obstaclestats.tab", enum(DATA + "obstacles/ObstacleStatKey.java"), OBSTACLES, obstacle)

# ------------------------------------------------------------ misc (game/data/misc)

MISC = DATA + "misc/"
table(MISC + "environmentstats.tab", enum(MISC + "GroundDisplaySize.java"), enum("messages/ZoneType.java"),
      lambda z, c: "iso/buildings/Ground.atlas:Building_Base_Round_%s" % ("4x4" if c.endswith("5X5") else c[-3:].lower()))
# Used only while an event of that kind runs: sale prices below TreasureRewardConstants', percents off.
EVENT = {"TREASURE_COST_ONE": 50, "TREASURE_COST_THREE": 150, "TREASURE_COST_TEN": 500, "RAID_BONUS_MULTIPLIER": 2,
         "DOUBLE_VIP_RESOURCES": 100, "DOUBLE_VIP_LOOT": 2}
table(MISC + "eventconstants.tab", ["VALUE"], enum("game/EventConstantKey.java"), lambda k, c: EVENT.get(k, 20))
table(MISC + "KeepBoostConstants.tab", ["VALUE"], enum(MISC + "KeepBoostConstant.java"),
      lambda k, c: {"ORIGINAL_COST": "100", "DIAMOND_BOOST_DURATION": "1 d", "BUNDLE_BOOST_DURATION": "7 d",
                    "DISCOUNT_70": 70, "DISCOUNT_85": 85, "DISCOUNT_100": 100, "BUNDLE_MAX_LEVEL": 5,
                    "DIAMOND_MAX_LEVEL_OFFSET": 1, "BOOST_KEEP_PERCENT_OFF": 0, "BUNDLE_KEEP_LEVEL_REQ": 3}[k])
table(MISC + "KeepBoostArmyMMR.tab", ["MMR_FLOOR"], LEVELS[1:12], lambda lv, c: 1000 + 100 * LEVELS.index(lv))
table(MISC + "ShardDropStats.tab", enum("game/logic/WeightKind.java"), LEVELS[1:6],
      lambda lv, c: 10 if c == "ITEM_WEIGHT" else 1)
REWARDS = enum("messages/TreasureRewardType.java")
table(MISC + "TreasureMaxRewardValues.tab", ["MAX_VALUE"], REWARDS,
      lambda r, c: ",".join(str(v) for v in (1000, 2000, 4000, 8000, 16000)) if r in ("GOLD", "STONE")
      else "2,2,4,4,6" if r == "TITANITE" else "1,1,2,2,3")  # titanite rolls 0.5x to 2x (ChestOpener.rollAmount)
table(MISC + "TreasureRewardWeights.tab", ["BASE_WEIGHT", "LEVEL_WEIGHTS"], REWARDS,
      lambda r, c: (10 if r in ("GOLD", "STONE") else 0 if r == "NONE" else 1) if c == "BASE_WEIGHT"
      else ("" if r == "NONE" else "5,4,3,2,1"))  # reward level i has weight [i-1]
table(MISC + "TreasureRewardConstants.tab", ["VALUE"], enum(MISC + "TreasureRewardKey.java"),
      lambda k, c: {"MAX_GOLD": 200000, "MAX_STONE": 200000, "MAX_TITANITE": 5000, "MAX_SHARDS": 10,
                    "RAIDABLE_PERCENT": "0.15", "DIAMOND_COST_ONE": 85, "DIAMOND_COST_TEN": 765,
                    "DIAMOND_COST_THREE": 240, "SPEED_UP_TIME": "1 h", "FREE_TREASURE_WAIT_TIME": "1 d",
                    "ADDED_GOLD": 2000, "ADDED_STONE": 2000, "ADDED_TITANITE": 2000, "CAPACITY_MULTIPLIER": 1}[k])
table(MISC + "arenarewardstats.tab", ["Level", "Count"], range(10), lambda n, c: n + 1 if c == "Level" else 3)
# Rows 0..76: row n is the points that leave rank n (RaidOutcomeScreen's rank bar and rank up); a MASTER rank
# level (1 to 25) reads row 76 - level (UserRankingHelper.getBpLevel).
table(MISC + "battlepointstats.tab", ["BPToLevel", "WinToLoss"], range(77),
      lambda n, c: 100 * (n + 1) if c == "BPToLevel" else "1.0")
# Rows 0..28: a MASTER rank is its own row, the top GRANDMASTER places rows 26..28 (getRewardIndex).
table(MISC + "battlerewardstats.tab", ["GOLD", "STONE", "DIAMONDS"], range(29),
      lambda n, c: n if c == "DIAMONDS" else 200 * n)
table(MISC + "leaguerewards.tab", LEVELS[1:11], enum("messages/LeagueTier.java"),
      lambda t, c: 100 * (enum("messages/LeagueTier.java").index(t) + 1) * LEVELS.index(c))
table(MISC + "leaguerewardscalars.tab", ["Scalar"], range(11), lambda n, c: max(1, n))
# Keyed by the campaign's level names, in the order of the map (MapLayouts.addLayout), as the chapter
# panels look them up.
CAMPAIGN = [n for args in re.findall(r"addLayout\(MapVariant\.\w+((?:\s*,\s*\"\w+\")+)\)", read(DATA + "MapLayouts.java"))
            for n in re.findall(r'"(\w+)"', args)]
table(MISC + "splevelrewards.tab", ["GOLD", "STONE", "TITANITE"], CAMPAIGN,
      lambda k, c: 0 if c == "TITANITE" else 500 * (CAMPAIGN.index(k) + 1))

# Quests: two plain ones, each offered until it is done, the second once the first is done; a requirement
# row compares PROPERTY (of EXTRA: a building type, or the quest whose completions count) with VALUE.
write(MISC + "queststats.tab", enum(MISC + "QuestColumn.java"), [
    ("1", ["build_gold_mine", "QUEST", 1, 1, "", "GOLD", 500, "", "not_done", "gold_mine_2", ""]),
    ("2", ["build_barracks", "QUEST", 2, 1, "", "STONE", 500, 1, "not_done,previous_done", "barracks_1", ""])])
write(MISC + "questreqstats.tab", enum(MISC + "ConditionSlot.java"), [
    ("gold_mine_2", ["BUILDING_COUNT", "GREATER_OR_EQUAL", "2", "GOLD_MINE", "", ""]),
    ("barracks_1", ["BUILDING_COUNT", "GREATER_OR_EQUAL", "1", "BARRACKS", "", ""]),
    ("not_done", ["QUEST_COMPLETION_COUNT", "EQUAL", "0", "CURRENT", "", ""]),
    ("previous_done", ["QUEST_COMPLETION_COUNT", "GREATER_OR_EQUAL", "1", "PREVIOUS", "", ""])])
