#!/usr/bin/env python3
"""Writes the placeholder assets the game loads, from the names the code uses.

Run from anywhere: python3 tools/make_placeholders.py
Writes into 001_com/src/main/assets (Android assets, also read by the desktop start) and
001_com/src/main/resources (class path):
  - ETC/XHDPI/ui/<Atlas>.atlas + .png for each "ui/<Atlas>.atlas" the code names: one region per
    "<Atlas>/..." string literal in the code,
    each a solid rectangle with a dark outline, coloured from its name (colour words, and
    down/active/disabled states differ; button faces dark enough for white labels, the faces under
    dark text light), icons with their word on them (none where a label or value is drawn); the
    overlays (OVERLAY: frames, borders, bursts, glows, bubbles...) see-through. The ETC/XHDPI prefix is
    what AssetFileResolver puts before "ui/" and "iso/" names (GameApplication.getMediaFormat
    and getScreenDensity).
  - ETC/XHDPI/ui/logo_gradient_bg.png, splash_normal.png: plain backgrounds.
  - ETC/XHDPI/iso/...: the atlases (with their named regions; a building's pictures inside its
    footprint), .animdata and .png files that the
    iso art specs in the code and in the game-data tables (tools/make_tables.py, run first) name,
    and the regions the code looks up by name (findRegion) on an "iso/...atlas" it took or takes
    as a decal (loadDecal), and the war map's hex tiles whose names the code builds.
  - fonts/BD_Hero_Combined.fnt/.png, fonts/SoupOfJustice.fnt/.png: libGDX's arial-15 from the
    gdx jar in ~/.m2; proximanova_light.otf: DejaVu Sans ExtraLight (Debian fonts-dejavu-extra).
  - sounds/*.ogg, music/*.ogg: a half-second silent Vorbis clip (made with sox; shorter ones decode
    to nothing in libGDX's OggInputStream) for each SoundEffect constant and numbered variant.
  - fx/<name>.p: a particle effect of one emitter that emits nothing, for each EffectType.
  - secondary_dex.jar: the jar WrapperLoader copies (002_secondary is compiled into the program).
  - resources: the localization bundles with the keys the code asks for (also those it builds from
    enum names, the quest keys of queststats.tab and the level names), privacy.txt, tos.txt.
Python 3 standard library only, apart from sox for the sound clip.
"""
import glob
import hashlib
import os
import re
import shutil
import struct
import subprocess
import zipfile
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = [os.path.join(ROOT, d) for d in ("001_com/src/main/java", "002_secondary/src/main/java")]
ASSETS = os.path.join(ROOT, "001_com/src/main/assets")
RES = os.path.join(ROOT, "001_com/src/main/resources")
UI = os.path.join(ASSETS, "ETC/XHDPI/ui")
PKG = "com/prirevik/titanempires"


def java_files():
    for d in SRC:
        for f in glob.glob(d + "/**/*.java", recursive=True):
            with open(f, encoding="utf-8", errors="replace") as fh:
                yield f, fh.read()


SOURCES = list(java_files())


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as fh:
        fh.write(data if isinstance(data, bytes) else data.encode("utf-8"))


# ------------------------------------------------------------------ images

def png(w, h, pixels):
    """pixels: bytearray of w*h*4 RGBA."""
    raw = b"".join(b"\0" + bytes(pixels[y * w * 4:(y + 1) * w * 4]) for y in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


# 3x5 glyphs, rows top to bottom
GLYPHS = dict(zip("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+<>?", (
    "010101111101101 110101110101110 011100100100011 110101101101110 111100110100111 "
    "111100110100100 011100101101011 101101111101101 111010010010111 001001001101010 "
    "101101110101101 100100100100111 101111111101101 110101101101101 010101101101010 "
    "110101110100100 010101101110011 110101110101101 011100010001110 111010010010010 "
    "101101101101111 101101101101010 101101111111101 101101010101101 101101010010010 "
    "111001010100111 010101101101010 010110010010111 110001010100111 110001010001110 "
    "101101111001001 111100110001110 011100110101010 111001010010010 010101010101010 "
    "010101011001110 000010111010000 001010100010001 100010001010100 110001010000010").split()))

COLOURS = {
    "dark_blue": (30, 50, 130), "dark_green": (20, 100, 40), "light_tan": (200, 180, 130),
    "blue": (50, 90, 200), "green": (40, 150, 60), "orange": (220, 120, 30), "red": (190, 40, 40),
    "tan": (150, 120, 75), "purple": (120, 60, 170), "gray": (120, 120, 120), "grey": (120, 120, 120),
    "white": (230, 230, 230), "brown": (110, 70, 40), "yellow": (220, 200, 40), "gold": (210, 170, 30),
    "black": (25, 25, 25), "pink": (220, 110, 170), "silver": (180, 180, 195), "bronze": (170, 110, 50),
    "copper": (180, 90, 50), "platinum": (150, 200, 210), "diamond": (90, 200, 230), "stone": (130, 125, 115),
    "wood": (140, 100, 60), "titanite": (80, 170, 190), "essence": (150, 60, 200),
    # the square the code tints (UIHelper.createBackgroundImage) stone_tan under a profile's brown grey text and a
    # battle log row's dark_brown values beside white names with a shadow, raid_bg and war_bg under white text: between
    "whitesquare": (190, 190, 190),
}


# drawn over or around a widget's content (the crossroads cards' name and loot, a card, a title, the city's
# buildings, the war map's names, a row's tinted sides, the shadows under buildings, a popup's pointer): see-through,
# a faint face and a thin outline, no word
OVERLAY = re.compile(r"outline|reflection|frame|border|burst|ribbon|glow|vignette|rays|bubble|difficulty|_range|"
                     r"sides|shadow$|popup_arrow", re.I)
# faces the code draws its dark_brown text on, beside white and yellow ones with a shadow (a screen's or popup's body,
# the arena's sides, the achievements' rows, a unit's card, a text field, a cost's strip, the friends' empty row and
# the connect tab's strip (name_bg)): a mid tan, under both, with no outline (a field's text starts at its left edge);
# under the descriptions' brown grey text beside a friend request's white name (middle_bg) and the arena rank's brown
# words beside its white numbers (left_side_bg): light tan
PALE = re.compile(r"^bg$|fillBG|info_bg\d|text_input|search_bar|button_cost_bg|Popup_Bottom|side_bg|^name_bg$|"
                  r"(middle_bg|left_side_bg)", re.I)
BACKGROUND = re.compile(r"bg|popup|panel|frame|background|bubble|typebox|tab|ribbon|header|glow|area|rays|sunburst|starburst|orb", re.I)


def colour(name):
    low = name.lower()
    leaf = low.rsplit("/", 1)[-1]
    base = None
    for word in sorted(COLOURS, key=len, reverse=True):
        # or before a shape's name (whitesquare, whiterounded: the plain shapes the code tints)
        if re.search(r"(^|_)" + word + r"(_|$|\d)|^" + word + r"(square|rounded|tab|dropdown)", leaf):
            base = COLOURS[word]
            break
    pale = PALE.search(leaf)
    if pale:
        base = COLOURS["light_tan" if pale.group(1) else "tan"]
    # the tab and header the code tints into a face for white text with a shadow beside dark text (a battle log's
    # stone_tan Score tab, its grey header's stone_tan time): a light grey, mid once tinted light
    if re.search(r"^whitetab$|^bg_header_white$", leaf):
        base = tuple(c * 0.7 for c in COLOURS["white"])
    if base is None:
        h = hashlib.md5(name.encode()).digest()
        # mid-dark colours keep white and black text readable; backgrounds darker still
        base = tuple((30 + h[i] % 70) if BACKGROUND.search(leaf) else (60 + h[i] % 110) for i in range(3))
    r, g, b = base
    if re.search(r"(^|_)(down|pressed)($|_)", leaf):
        r, g, b = r * 0.55, g * 0.55, b * 0.55
    elif re.search(r"(^|_)(active|checked|selected|current|on|full|available)($|_)", leaf):
        r, g, b = (r + 255) / 2, (g + 255) / 2, (b + 110) / 2
    elif re.search(r"(disabled|gray|greyed|inactive|locked|empty|closed)", leaf):
        m = (r + g + b) / 3
        r, g, b = (r + m) / 2 * 0.7, (g + m) / 2 * 0.7, (b + m) / 2 * 0.7
    # white labels stand on buttons: a lighter face is dimmed to a mid tone
    light = (r * 299 + g * 587 + b * 114) / 1000
    if "button" in leaf and light > 140:
        r, g, b = r * 140 / light, g * 140 / light, b * 140 / light
    return int(r), int(g), int(b)


def size(name):
    leaf = name.rsplit("/", 1)[-1]
    low = leaf.lower()
    if "logo_circle" in low:
        return 128, 128
    if "logo" in low:
        return 256, 128
    if "border" in low:
        return 16, 16
    if "progress" in low or "_bar" in low or "bar_" in low or "slider" in low:
        return 64, 16
    if "button" in low and "icon" not in low:
        return 128, 48
    if "crossroads_bg" in low:
        # scaled to the screen's height (CrossroadsScreen, Scaling.fillY): wide enough for a wide screen
        return 128, 64
    if BACKGROUND.search(low):
        # a cost's strip (a table's background) is no taller than its label
        return (16, 16) if "cost" in low else (64, 64)
    if "large" in low or "image" in low or "treasurechest" in low:
        return 96, 96
    if "small" in low:
        return 24, 24
    return 48, 48


# the parts a region's word skips: those its name shares with the names in its folder whose words read alike
SHARED = {}


def word_parts(name):
    return [p for p in re.split(r"[_\W]+", name.rsplit("/", 1)[-1].lower()) if p and p not in (
        "icon", "hud", "image", "large", "small", "xlarge", "button", "level1", "level2", "level3",
        "level4", "level5", "the", "item", "skill", "flag", "rank", "arena", "new", "bg", "typebox")]


def word(name, w):
    """The word drawn on icons and other regions that no label covers; None for backgrounds, the crossroads
    cards' faces (orb), the plain squares the code tints, the faces a label or value is drawn on (a name's or
    score's plate, a rank's digit, a power's frame, a count's badge, a banner's token) and the war map's ground
    tiles."""
    leaf = name.rsplit("/", 1)[-1]
    low = leaf.lower()
    if w < 32 or re.search(r"bg|popup|panel|frame|background|bubble|typebox|tab|ribbon|header|glow|"
                           r"border|progress|(^|_)bar(_|$)|slider|button_|area|rays|burst|water|cursor|orb|square|"
                           r"^white|username|^rank_|^pow_|notification|badge|token|^layer", low):
        if not ("icon" in low or "plus" in low):
            return None
    if leaf == "Close_X":
        return "X"
    if leaf == "Back_Arrow":
        return "<"
    parts = word_parts(name)
    parts = parts[SHARED.get(name, 0):] or parts
    text = (parts[0] if parts else low).upper()
    if "plus" in low:
        text = "+"
    return "".join(c for c in text if c in GLYPHS)[:max(1, (w - 4) // 8)] or "?"


def draw_rect(pix, pw, x0, y0, w, h, rgb, edge=2, fill=True):
    r, g, b = rgb
    dark = (r // 3, g // 3, b // 3)
    edge = edge if min(w, h) >= 12 else 0
    for y in range(y0, y0 + h):
        for x in range(x0, x0 + w):
            c = dark if (x - x0 < edge or y - y0 < edge or x0 + w - 1 - x < edge or y0 + h - 1 - y < edge) else (r, g, b)
            i = (y * pw + x) * 4
            pix[i:i + 4] = bytes((c[0], c[1], c[2], 255 if fill else 128 if c == dark else 48))  # else see-through


def draw_text(pix, pw, x0, y0, w, h, text, rgb):
    light = (rgb[0] * 299 + rgb[1] * 587 + rgb[2] * 114) / 1000 > 140
    ink = b"\x10\x10\x10\xff" if light else b"\xff\xff\xff\xff"
    scale = 2 if len(text) * 8 <= w - 4 and h >= 14 else 1
    tw, th = len(text) * 4 * scale - scale, 5 * scale
    sx, sy = x0 + (w - tw) // 2, y0 + (h - th) // 2
    for n, ch in enumerate(text):
        rows = GLYPHS[ch]
        for gy in range(5):
            for gx in range(3):
                if rows[gy * 3 + gx] == "1":
                    for dy in range(scale):
                        for dx in range(scale):
                            px, py = sx + (n * 4 + gx) * scale + dx, sy + gy * scale + dy
                            i = (py * pw + px) * 4
                            pix[i:i + 4] = ink


def atlas(base, names, sizer=size):
    """Shelf-packs one page; writes <base>.png and <base>.atlas (libGDX text format)."""
    atlas_name = os.path.basename(base)
    items = sorted(((sizer(n), n) for n in names), key=lambda t: (-t[0][1], t[1]))
    page_w, pad, x, y, shelf, placed = 1024, 2, 0, 0, 0, []
    for (w, h), n in items:
        if x + w > page_w:
            x, y, shelf = 0, y + shelf + pad, 0
        placed.append((n, x, y, w, h))
        x, shelf = x + w + pad, max(shelf, h)
    page_h = max(y + shelf, 2)
    if not placed:
        page_w = 2
    pix = bytearray(page_w * page_h * 4)
    lines = ["", atlas_name + ".png", "size: %d,%d" % (page_w, page_h), "format: RGBA8888",
             "filter: Linear,Linear", "repeat: none"]
    for n, x, y, w, h in sorted(placed, key=lambda t: t[0]):
        rgb = colour(n)
        # backgrounds stretch far, so only the other regions get an outline; an overlay's is thin, being stretched too
        overlay = OVERLAY.search(n.rsplit("/", 1)[-1])
        # the treasure screen spreads its chest's frames over a screen-high square: the chest is their middle third
        m = w // 3 if re.search(r"TreasureChest\d", n) else 0
        draw_rect(pix, page_w, x + m, y + m, w - 2 * m, h - 2 * m, rgb,
                  1 if overlay else 0 if BACKGROUND.search(n.rsplit("/", 1)[-1]) or PALE.search(n.rsplit("/", 1)[-1]) else 2,
                  not overlay)
        text = None if overlay else word(n, w - 2 * m)
        if text:
            # a picture's or a unit's word between a count at its top and the costs over its lower part (UnitCostCell)
            up = "image" in n.lower() or "/units/" in n
            draw_text(pix, page_w, x + m, y + m + (h // 8 if up else 0), w - 2 * m,
                      (h - 2 * m) * (3 if up else 10) // 10, text, rgb)
        lines += [n, "  rotate: false", "  xy: %d, %d" % (x, y), "  size: %d, %d" % (w, h),
                  "  orig: %d, %d" % (w, h), "  offset: 0, 0", "  index: -1"]
        if "/iso/" in base:
            lines.append("  reg: %d, %d" % (w // 2, h // 2))  # IsoRenderer draws it centred on its entity
    write(base + ".png", png(page_w, page_h, pix))
    write(base + ".atlas", "\n".join(lines) + "\n")


def plain_image(path, w, h, rgb):
    pix = bytearray(w * h * 4)
    draw_rect(pix, w, 0, 0, w, h, rgb, 0)
    write(path, png(w, h, pix))


def make_ui():
    # every "ui/<Name>.atlas" the code loads, with every "<Name>/..." literal as a region
    atlases = sorted(set(n for _, text in SOURCES for n in re.findall(r'"ui/(\w+)\.atlas"', text)))
    literals = set()
    for _, text in SOURCES:
        literals.update(re.findall(r'"((?:%s)/[^"\\]+)"' % "|".join(atlases), text))
    # a folder's regions whose words read alike (Kingdom_Influence_Down and _Up, both KINGD) read from where they differ
    # (not a name and its variant: icon_info and icon_info_flat)
    alike = {}
    for n in literals:
        alike.setdefault((n.split("/")[1], word(n, size(n)[0])), []).append(n)
    for (_, text), group in alike.items():
        parts = [word_parts(n) for n in group]
        if any(len(a) < len(b) and b[:len(a)] == a for a in parts for b in parts):
            continue
        while text and len(group) > 1 and len({word(n, size(n)[0]) for n in group}) == 1 and SHARED.get(group[0], 0) < 4:
            SHARED.update((n, SHARED.get(n, 0) + 1) for n in group)
    for a in atlases:
        atlas(os.path.join(UI, a), sorted(n for n in literals if n.split("/", 1)[0] == a and not n.endswith("/")))
    plain_image(os.path.join(UI, "logo_gradient_bg.png"), 32, 32, (20, 30, 70))
    plain_image(os.path.join(UI, "splash_normal.png"), 64, 64, (30, 70, 40))


def iso_specs(lit):
    """(path, kind, region) of each iso art spec ("path[:REGION][?options]", comma-separated layers) in a literal"""
    for piece in lit.split(","):
        m = re.match(r"^(iso/[\w/.-]+\.(atlas|animdata|png))(?::([^?]+))?", piece.strip())
        if m:
            yield m.groups()


def footprints():
    """n of each building's n by n footprint (buildingstats.tab's SIZE) by (atlas, region) of the art its level
    table names (DISPLAY, DISPLAY_WAR: ArtAsset keys), that table being the one read by the stats class that
    BuildingStatsMap gives the building type."""
    code = {os.path.basename(f)[:-5]: text for f, text in SOURCES if os.path.dirname(f).endswith("game/data/building")
            or f.endswith("game/data/ArtAsset.java")}
    data = os.path.join(RES, PKG, "game/data/building/")

    def rows(tab):
        with open(data + tab, encoding="utf-8") as fh:
            return [row.split("\t") for row in fh.read().splitlines()]
    general = rows("buildingstats.tab")
    sizes = {r[0]: int(r[general[0].index("SIZE")][0]) for r in general[1:]}
    keys = {}
    for kind, stats in re.findall(r"put\(BuildingType\.(\w+),\s*(\w+)\.getInstance", code["BuildingStatsMap"]):
        table = rows(re.search(r'"(\w+\.tab)"', code[stats]).group(1))
        for col in ("DISPLAY", "DISPLAY_WAR"):
            if col in table[0]:
                keys.update((r[table[0].index(col)], sizes[kind]) for r in table[1:])
    feet = {}
    for key, specs in re.findall(r'putEntry\("(\w+)",\s*new ArtAsset\(((?:\s*"[^"]*"\s*\+?(?:\s*//[^\n]*)?)+)',
                                 code["ArtAsset"]):
        for path, kind, region in iso_specs("".join(re.findall(r'"([^"]*)"', specs))):
            if key in keys and kind != "png":
                feet[(path.rsplit(".", 1)[0], region or os.path.basename(path)[:-9])] = keys[key]
    return feet


def make_iso():
    """The iso art the ArtAsset specs name ("path[:REGION][?options]", comma-separated layers):
    atlases with the named regions, .animdata files (EffectAtlasLoader's format, one IDLE/SE frame
    that SpriteRegionCache falls back on) with an atlas of the same name beside them, plain .png."""
    iso = os.path.join(ASSETS, "ETC/XHDPI")
    regions = {}
    literals = [lit for _, text in SOURCES for lit in re.findall(r'"([^"\\]*)"', text)]
    # and the art the game-data tables name (tools/make_tables.py writes them; run it first)
    for f in sorted(glob.glob(RES + "/**/*.tab", recursive=True)):
        with open(f, encoding="utf-8") as fh:
            literals += fh.read().split()
    for lit in literals:
        for path, kind, region in iso_specs(lit):
            if kind == "atlas":
                regions.setdefault(path[:-6], set()).update([region] if region else [])
            elif kind == "animdata":
                stem = os.path.basename(path)[:-9]
                write(os.path.join(iso, path), "IDLE,SE,%s\n%s\n1.0\n" % (stem, stem))
                regions.setdefault(path[:-9], set()).add(stem)
            else:
                plain_image(os.path.join(iso, path), 32, 32, colour(path))
    # and the regions the code looks up by name (findRegion("...")) on an atlas variable or field
    # that it took from the asset manager under an "iso/...atlas" name: the nearest binding before
    # the lookup, else the first one after it (fields bound in a load method)
    for _, text in SOURCES:
        binds = [(m.start(), m.group(1), m.group(2)) for m in re.finditer(
            r'(\w+)\s*=\s*(?:\(\s*TextureAtlas\s*\)\s*)?\w+\.(?:get|getAsset)\(\s*"(iso/[\w/.-]+)\.atlas"', text)]
        for m in re.finditer(r'(\w+)\.findRegion\("([^"\\]+)"\)', text):
            mine = [b for b in binds if b[1] == m.group(1)]
            before = [b for b in mine if b[0] < m.start()]
            if mine:
                regions.setdefault((before[-1] if before else mine[0])[2], set()).add(m.group(2))
    # and the regions it takes as decals (SoundEffect.loadDecal("iso/...atlas", region)): a literal
    # name, or the literals the file assigns to the variable it passes
    for _, text in SOURCES:
        for m in re.finditer(r'loadDecal\(\s*"(iso/[\w/.-]+)\.atlas"\s*,\s*(?:"([^"\\]+)"|(\w+))', text):
            names = [m.group(2)] if m.group(2) else re.findall(r"\b%s\s*=\s*\"([^\"\\]+)\"" % m.group(3), text)
            regions.setdefault(m.group(1), set()).update(names)
    # and the names the code builds: the war map's hex tiles (EnvironmentLoader.createWarTile) for
    # layers -1 to 3: "layer<n+1>_hex", the scorched overlays, and the side borders of layers 1 to 4
    regions.setdefault("iso/env/WarTestTiles", set()).update(
        ["layer%d_hex" % n for n in range(5)] + ["layer_scorched", "layer_scorched3", "layer_scorched_gold"]
        + ["layer%d_side%d_v%d" % (n, side, v) for n in range(1, 5) for side in (1, 2, 5, 6) for v in (1, 2)])
    # and the plains' environment pieces (EnvironmentLoader.createEnvironment): "<terrain>-<column>,<row>", each
    # drawn at twice its size on a grid of twice the largest piece from the corner of the 50 by 50 cell half
    # sizes (getHalfWidth, getHalfHeight): 2 by 2 pieces of 800 by 400 cover those 3200 by 1600 iso units
    regions.setdefault("iso/env/Plains_No_Water", set()).update(
        "green_plains_bg-%d,%d" % (x, y) for x in (0, 1) for y in (0, 1))
    # a building's pictures lie inside its n by n footprint (64n by 32n iso units): 32n by 16n, n from the
    # building's SIZE (footprints()) or from the NxN in the name (ground, rubble, scaffolding); the ground pieces
    # of iso/misc/UI (grid cells, selection, move arrows at a building's sides) inside one tile; critters small
    feet = footprints()
    iso_sizes = {"buildings": (128, 96), "units": (32, 48), "projectiles": (16, 16), "Critters": (8, 8),
                 "UI": (32, 16)}

    def iso_size(base, name):
        tiles = re.search(r"(\d)x\d", name, re.I) if base.startswith("iso/buildings/") else None
        n = feet.get((base, name)) or (int(tiles.group(1)) if tiles else 0)
        if n:
            return 32 * n, 16 * n
        if "_plains_bg-" in name:
            return 800, 400
        return iso_sizes.get(os.path.basename(base), iso_sizes.get(base.split("/")[1], (96, 64)))
    for base, names in sorted(regions.items()):
        atlas(os.path.join(iso, base), sorted(names), lambda n, b=base: iso_size(b, n))


# ------------------------------------------------------------------ fonts

def make_fonts():
    jars = glob.glob(os.path.expanduser("~/.m2/repository/com/badlogicgames/gdx/gdx/1.9.14/gdx-1.9.14.jar"))
    with zipfile.ZipFile(jars[0]) as jar:
        fnt = jar.read("com/badlogic/gdx/utils/arial-15.fnt").decode("utf-8")
        page = jar.read("com/badlogic/gdx/utils/arial-15.png")
    for name in ("BD_Hero_Combined", "SoupOfJustice"):
        write(os.path.join(ASSETS, "fonts", name + ".fnt"), fnt.replace('file="arial-15.png"', 'file="%s.png"' % name))
        write(os.path.join(ASSETS, "fonts", name + ".png"), page)
    os.makedirs(ASSETS, exist_ok=True)
    shutil.copyfile("/usr/share/fonts/truetype/dejavu/DejaVuSans-ExtraLight.ttf", os.path.join(ASSETS, "proximanova_light.otf"))


# ------------------------------------------------------------------ sounds

def make_sounds():
    with open(os.path.join(SRC[0], PKG, "assets/SoundEffect.java"), encoding="utf-8") as fh:
        text = fh.read()
    files = set(re.findall(r'=\s*"((?:sounds|music)/[^"]+\.ogg)"', text))
    # the numbered variants AssetFileResolver expects: name_1.ogg .. name_3.ogg (two for TWO_VARIANT)
    for const, f in re.findall(r'(VARIED_SOUND_\d+|TWO_VARIANT_SOUND_\d+) = "([^"]+)"', text):
        files.update(f.replace(".ogg", "_%d.ogg" % i) for i in range(1, 3 if const.startswith("TWO") else 4))
    # the variants the code picks at random or queues by number: name_1.ogg .. name_<n>.ogg (n = 3
    # unless the call names it: playRandomSound(name, volume, n), queueNumberedAssets(name, type, n))
    paths = dict(re.findall(r'(\w+) = "((?:sounds|music)/[^"]+\.ogg)"', text))
    for _, source in SOURCES:
        calls = re.findall(r'(?:playRandomSound|queueAssetVariants|queueNumberedAssets)\(\s*SoundEffect\.(\w+)'
                           r'(?:\s*,\s*[^,()]+\s*,\s*(\d+))?', source)
        for const, n in calls:
            if const in paths:
                files.update(paths[const].replace(".ogg", "_%d.ogg" % i) for i in range(1, int(n or 3) + 1))
    clip = os.path.join(ASSETS, "sounds/.silence.ogg")
    os.makedirs(os.path.dirname(clip), exist_ok=True)
    subprocess.run(["sox", "-R", "-n", "-r", "8000", "-c", "1", "-C", "-1", clip, "trim", "0", "0.5"], check=True)
    for f in sorted(files):
        os.makedirs(os.path.dirname(os.path.join(ASSETS, f)), exist_ok=True)
        shutil.copyfile(clip, os.path.join(ASSETS, f))
    os.remove(clip)


# ------------------------------------------------------------------ secondary jar

def make_secondary_jar():
    """assets/secondary_dex.jar, which WrapperLoader copies and opens: this build compiles
    002_secondary into the program itself, so the jar holds only its manifest and the wrapper
    classes load through the app's class loader, the DexClassLoader's parent."""
    info = zipfile.ZipInfo("META-INF/MANIFEST.MF", (1980, 1, 1, 0, 0, 0))
    with zipfile.ZipFile(os.path.join(ASSETS, "secondary_dex.jar"), "w", zipfile.ZIP_DEFLATED) as jar:
        jar.writestr(info, "Manifest-Version: 1.0\n")


# ------------------------------------------------------------------ particle effects

# libGDX's ParticleEmitter.save of an emitter with no images that emits nothing
EMPTY_EMITTER = """placeholder
- Delay -
active: false
- Duration - 
lowMin: 100.0
lowMax: 100.0
- Count - 
min: 0
max: 0
- Emission - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Life - 
lowMin: 0.0
lowMax: 0.0
highMin: 100.0
highMax: 100.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
independent: false
- Life Offset - 
active: false
independent: false
- X Offset - 
active: false
- Y Offset - 
active: false
- Spawn Shape - 
shape: point
- Spawn Width - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Spawn Height - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- X Scale - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Y Scale - 
active: false
- Velocity - 
active: false
- Angle - 
active: false
- Rotation - 
active: false
- Wind - 
active: false
- Gravity - 
active: false
- Tint - 
colorsCount: 3
colors0: 1.0
colors1: 1.0
colors2: 1.0
timelineCount: 1
timeline0: 0.0
- Transparency - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Options - 
attached: false
continuous: false
aligned: false
additive: true
behind: false
premultipliedAlpha: false
spriteMode: single
- Image Paths -

"""

def make_effects():
    """fx/<sprite name>.p for each EffectType (SoundEffect.obtainEffect): one emitter that emits nothing."""
    names = set(enum_constants("effects/EffectType.java"))
    for group in ("HeroShieldKnight_Dust", "Lotus_Sword_Dust"):  # EffectType.getSpriteName
        names = {group if re.match(group + r"_Walk\w+$", n) else n for n in names}
    for name in sorted(names):
        write(os.path.join(ASSETS, "fx", name + ".p"), EMPTY_EMITTER)


# ------------------------------------------------------------------ texts

def enum_constants(rel):
    with open(os.path.join(SRC[0], PKG, rel), encoding="utf-8") as fh:
        text = re.sub(r"//[^\n]*|/\*.*?\*/", "", fh.read(), flags=re.S)
    body = text[text.index("{", text.index(" enum ")) + 1:]
    body = body[:min(i for i in (body.find(";"), body.find("}"), len(body)) if i >= 0)]
    while re.search(r"\([^()]*\)", body):
        body = re.sub(r"\([^()]*\)", "", body)
    return [c.strip() for c in body.split(",") if re.match(r"^[A-Za-z_]\w*$", c.strip())]


def human(key):
    words = re.sub(r"_+", " ", key).strip().lower()
    return words[:1].upper() + words[1:]


def call_args(text, start):
    """Top-level arguments of the call whose '(' is at start."""
    depth, args, cur, i = 0, [], "", start
    while i < len(text):
        c = text[i]
        if c == '"':
            j = i + 1
            while text[j] != '"':
                j += 2 if text[j] == "\\" else 1
            cur += text[i:j + 1]
            i = j + 1
            continue
        if c in "([{":
            depth += 1
            if depth == 1:
                i += 1
                continue
        elif c in ")]}":
            depth -= 1
            if depth == 0:
                args.append(cur.strip())
                return args
        elif c == "," and depth == 1:
            args.append(cur.strip())
            cur = ""
            i += 1
            continue
        cur += c
        i += 1
    return args


def generic_keys():
    """Keys of the generic bundle: literals in the first argument of the Localizer calls (or assigned to
    the variable given there), with the fewest format arguments any formatText call passes for each."""
    keys = {}
    for _, text in SOURCES:
        for m in re.finditer(r"Localizer\.(getGenericText|formatText|getText|getString|get)\s*\(", text):
            args = call_args(text, m.end() - 1)
            if not args:
                continue
            n = len([a for a in args[1:] if a.strip() != "new Object[0]"]) if m.group(1) == "formatText" else 0
            lits = re.findall(r'"([A-Z][A-Z0-9_]*)"', args[0])
            # a variable as the key: the literals assigned to it (KingdomPanel.promptLeave's text)
            if re.match(r"^\w+$", args[0]):
                # not the text of another Localizer call (KingdomPanel's text = formatText("NOT_ENOUGH_INFLUENCE", ...))
                for rhs in re.findall(r"\b%s\s*=\s*([^;]+);" % args[0], text):
                    lits += re.findall(r'"([A-Z][A-Z0-9_]*)"', rhs) if "Localizer." not in rhs else []
            for k in lits:
                keys[k] = min(keys.get(k, n), n) if k in keys else n
    return keys


def tutorial_keys():
    """(stage, "" or "data") -> keys: the literals a tutorial file assigns to the key argument of
    its Localizer.getTutorial* calls, for each TutorialStage the file names (Localizer.java:644-676)."""
    found = {}
    for _, text in SOURCES:
        stages = set(re.findall(r"TutorialStage\.([A-Z_]+)", text))
        for m in re.finditer(r"Localizer\.getTutorial(Step|Text|Data|Style)\s*\(", text):
            args = call_args(text, m.end() - 1)
            if len(args) < 3:
                continue
            lits = re.findall(r'"([A-Za-z0-9_]+)"', args[2])
            if re.match(r"^\w+$", args[2]):
                for rhs in re.findall(r"\b%s\s*=\s*([^;]+);" % args[2], text):
                    lits += re.findall(r'"([A-Za-z0-9_]+)"', rhs)
            prefix = "STEP_" if m.group(1) == "Step" else ""
            for stage in stages:
                found.setdefault((stage, "data" if m.group(1) in ("Data", "Style") else ""), set()).update(prefix + k for k in lits)
        # RailIntroTutorial.createStepInfo(act, key, building): the text and the data of the calling act's stage under key
        for m in re.finditer(r"RailIntroTutorial\.createStepInfo\s*\(", text):
            key = call_args(text, m.end() - 1)[1]
            stage = re.search(r"TutorialStage getType\(\)\s*\{\s*return TutorialStage\.([A-Z_]+)", text).group(1)
            for kind in ("", "data"):
                found.setdefault((stage, kind), set()).update(
                    k for rhs in re.findall(r"\b%s\s*=\s*([^;]+);" % key, text) for k in re.findall(r'"([A-Za-z0-9_]+)"', rhs))
        # getTutorialStepText(stage, version, step number): "STEP_<n>" for each step given a side
        if re.search(r"Localizer\.getTutorialStepText\s*\(", text):
            stage = re.search(r"TutorialStage getType\(\)\s*\{\s*return TutorialStage\.([A-Z_]+)", text).group(1)
            found.setdefault((stage, ""), set()).update(
                "STEP_" + n for n in re.findall(r"case (\d+):\s*\w+ = TutorialSide\.\w+;", text))
    return found


def props(entries):
    out = ["# Placeholder texts (tools/make_placeholders.py)."]
    for k, v in entries:
        out.append("%s=%s" % (k, v.replace("\\", "\\\\")))
    return "\n".join(out) + "\n"


def make_texts():
    loc = os.path.join(RES, PKG, "util/localization")

    def bundle(name, entries):
        write(os.path.join(loc, name + ".properties"), props(entries))

    msg = "messages/"
    buildings = enum_constants(msg + "BuildingType.java")
    units = enum_constants(msg + "UnitKind.java")
    resources = enum_constants(msg + "ResourceType.java")
    gen = generic_keys()
    generic = [(k, human(k) + (": " + " ".join(["%s"] * n) if n else "")) for k, n in sorted(gen.items())]
    generic += [(r, human(r)) for r in resources if r not in gen]
    generic += [("FORTIFIED_" + b, "Fortified " + human(b).lower()) for b in buildings]
    # keys the code builds from an enum constant's name: prefix + name + suffix
    for prefix, rel, suffixes in (("CREATE_TAB_", "game/data/building/BuildingGroup.java", ("",)),
                                  ("LEAGUE_", msg + "LeagueTier.java", ("",)),
                                  ("BUILDING_ATTACK_TYPE_", "game/data/unit/TargetZone.java", ("",)),
                                  ("BUILDING_DAMAGE_TYPE_", "game/data/building/DamageShape.java", ("",)),
                                  ("ACTION_", "ui/widgets/PlayerAction.java", ("",)),
                                  ("POLICY_", msg + "MemberPolicy.java", ("",)),
                                  ("TREASURE_REWARD_", msg + "TreasureRewardType.java", ("", "_DESC", "_SHORT_DESC"))):
        for c in enum_constants(rel):
            for suffix in suffixes:
                if prefix + c + suffix not in gen:
                    generic.append((prefix + c + suffix, human(c) + {"_DESC": ": a reward.", "_SHORT_DESC": " reward"}.get(suffix, "")))
    # keys the code builds from a value and a suffix: a tab's title, value + "_TAB" (TabButton.tabTitle: the enums
    # its subclasses take, BattleLogButton, ChatTabButton, SocialTabButton, GameModeTabButton, LeagueTabButton, TavernButton),
    # and the kingdom chat's sub tabs' keys (SocialPanel.subTabButton): the value's words
    tabs = [c for rel in ("ui/dialog/BattleLogType.java", "ui/widgets/ChatTab.java", "ui/SocialTab.java", "ui/GameMode.java",
                          "ui/RankingTab.java", "arena/TavernTab.java") for c in enum_constants(rel)]
    tabs += [k for _, text in SOURCES for k in re.findall(r'subTabButton\("(\w+)_TAB"', text)]
    generic += [(t + "_TAB", human(t)) for t in dict.fromkeys(tabs) if t + "_TAB" not in gen]
    # resource + "_INFO" for the resources the shop's buttons and info panels are given (ResourcePurchaseButton
    # .createInfoPanel), research + "_INFO" for the hero research (ResearchInfoPanel, ResearchLogic.isHeroResearch)
    shop = [r for _, text in SOURCES
            for r in re.findall(r"(?:addResourceBuyButtons|createInfoPanel)\(\s*(?:\w+\s*,\s*)?ResourceType\.(\w+)", text)]
    generic += [(r + "_INFO", human(r) + ": a resource of your city.") for r in dict.fromkeys(shop) if r + "_INFO" not in gen]
    generic += [(h + "_INFO", human(h) + ": a research.") for h in enum_constants(msg + "UnitType.java")
                if h.startswith("HERO_") and h + "_INFO" not in gen]
    # texts the code fills with a number (UIHelper's abbreviations) or two (LoadingScreen's download progress)
    fixed = {"MB_DOWNLOAD_FORMAT": "%s of %s MB", "THOUSAND_NUMBER": "%sK", "MILLION_NUMBER": "%sM", "BILLION_NUMBER": "%sB"}
    # a tab's title is the tab's words, also where the code writes the key out whole (BattleLogScreenEntry's SCORE_TAB and
    # CREATE_TAB_ARMY, the build menu's army tab; the profile's tabs, ProfileInfoPanel's PROFILE_SEASON_BUTTON):
    # "Score", "Army", "Season", as "Singleplayer" and "Resources"
    fixed.update((k, human(re.sub(r"^CREATE_TAB_|_TAB$|^PROFILE_|_BUTTON$", "", k))) for k, _ in generic
                 if re.search(r"^CREATE_TAB_.|_TAB$|^PROFILE_.*_BUTTON$", k))
    generic = [(k, fixed.get(k, v)) for k, v in generic]
    bundle("generic", generic)
    tips = ["Upgrade your town center to build more.", "Heroes grow stronger with each battle.",
            "Walls slow down attackers.", "Collect gold and stone often.", "Research makes your army stronger."]
    bundle("tips", [("TIP_%d" % i, "Tip %d: %s" % (i + 1, tips[i % len(tips)])) for i in range(69)])
    bundle("names", [("prefix%d" % i, "Sir") for i in range(58)] + [("name%d" % i, "Hero%d" % i) for i in range(92)]
           + [("suffix%d" % i, "the Bold") for i in range(8)])
    bundle("buildings", [e for b in buildings for e in (
        (b, human(b)), (b + "_DESC", "A " + human(b).lower() + "."),
        (b + "_DESC_LONG", "A " + human(b).lower() + " of your city."))])
    bundle("obstacles", [(o, human(o)) for o in enum_constants(msg + "ObstacleType.java")])
    bundle("actions", [(a, human(a)) for a in enum_constants(msg + "ClientActionType.java")])
    bundle("units", [e for u in units for e in (
        (u, human(u)), (u + "_PLURAL", human(u) + "s"), (u + "_DESC", "A " + human(u).lower() + " unit."))])
    # single-player level names ("level<n>", SinglePlayerFlow.levelNames and the levels the code names)
    levels = sorted(set(lit for _, text in SOURCES for lit in re.findall(r'"(level\d+)"', text)), key=lambda k: int(k[5:]))
    bundle("levels", [(k, "Level %s" % k[5:]) for k in levels])
    bundle("achievements", [e for a in enum_constants(msg + "AchievementType.java") for e in (
        (a, human(a)), (a + "_DESC", human(a) + ": %d"), (a + "_ACTION", "Go"))])
    bundle("skills", [e for s in enum_constants(msg + "SkillType.java") for e in (
        (s, human(s)), (s + "_DESC", human(s) + ": %1$s, %2$s s"))])
    bundle("items", [e for t in enum_constants(msg + "ItemType.java") for e in (
        (t, human(t)), (t + "_DESC", "A " + human(t).lower() + " item."), (t + "_SPECIFIC_DESC", human(t) + " %s"))])
    # the quests' key names (second KEY column of queststats.tab, QuestStats.getKey; DEFAULT when unknown)
    with open(os.path.join(RES, PKG, "game/data/misc/queststats.tab"), encoding="utf-8") as fh:
        quests = ["DEFAULT"] + [row.split("\t")[1] for row in fh.read().splitlines()[1:] if row.count("\t") > 1]
    bundle("quests", [e for q in quests for e in ((q, human(q)), (q + "_DESC", human(q) + "."))])
    bundle("time", [("DAYS", "%sd"), ("HOURS", "%sh"), ("MINUTES", "%sm"), ("SECONDS", "%ss")])
    bundle("research", [(r, human(r)) for r in enum_constants(msg + "UnitType.java")])
    flavor = {"TINY": 25, "CRANK": 25}
    bundle("heroFlavor", [("%s_%d" % (c, i), "Onward!") for c in enum_constants("game/tutorial/TutorialCharacter.java")
                          if c in flavor or c in ("CAPTAIN", "DRUID", "ORC", "ENGINEER", "GOBLIN", "SCARLET", "STITCHES", "AURORA", "ROOK")
                          for i in range(1, flavor.get(c, 50) + 1)])
    bundle("errors", [(e, human(e) + ".") for e in enum_constants("error/ServerError.java")])
    steps = tutorial_keys()
    for stage in enum_constants(msg + "TutorialStage.java"):
        name = stage.lower().replace("_", "")
        bundle("tutorial/" + name, [(k, ("Tutorial step %s." if k[5:].isdigit() else "%s.") % human(k.replace("STEP_", "", 1)))
                                    for k in sorted(steps.get((stage, ""), ()))])
        # data: "side,character" (RailIntroTutorial.createStepInfo)
        bundle("tutorial/" + name + "data", [(k, "RIGHT,VILLAGER") for k in sorted(steps.get((stage, "data"), ()))])
    write(os.path.join(RES, "privacy.txt"), "This placeholder privacy policy will be replaced by the real one.\n")
    write(os.path.join(RES, "tos.txt"), "These placeholder terms of service will be replaced by the real ones.\n")


if __name__ == "__main__":
    make_ui()
    make_iso()
    make_fonts()
    make_sounds()
    make_effects()
    make_secondary_jar()
    make_texts()
