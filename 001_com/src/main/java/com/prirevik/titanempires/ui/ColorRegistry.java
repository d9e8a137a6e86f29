/*
 * Fills two name-to-color registries with the game's palette: the DependencySkin passed in,
 * through its add method, and libGDX's static Colors map, which bitmap font color markup such as
 * [gold] reads. Every entry builds a fresh Color from a packed int, so the skin's and the map's
 * objects for one name are distinct and changing one leaves the other as it was. Names found in
 * both blocks use the same int in each, but the blocks differ: a few names exist in only one of
 * them.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;

/**
 * Holds no state; calling registerColors again replaces the Colors entries with new objects.
 */
public class ColorRegistry {

    /**
     * Registers our colors to the resource manager
     * 
     * @param resources
     *            the uiskin
     */
    public static void registerColors(DependencySkin resources) {
        // libGDX's Color(int) constructor reads its argument as RGBA8888: red in the highest byte,
        // then green, blue, and alpha in the lowest, so a negative int is just one whose red byte
        // has its top bit set.
        resources.add("white", new Color(-1));
        resources.add("black", new Color(255));
        resources.add("green", new Color(1285494015));
        resources.add("red", new Color(-16776961));
        resources.add("blue", new Color(65535));
        resources.add("dark_brown", new Color(991364607));
        resources.add("dark_blue", new Color(339969279));
        resources.add("yellow", new Color(-65281));
        resources.add("light_brown", new Color(-677807105));
        resources.add("medium_brown", new Color(-1653656065));
        resources.add("orange", new Color(-6088449));
        resources.add("tan", new Color(-1602200833));
        resources.add("beige", new Color(-597249));
        resources.add("driftwood", new Color(-2058753));
        resources.add("rarity_common", new Color(-726959617));
        resources.add("rarity_rare", new Color(2126647551));
        resources.add("rarity_epic", new Color(661973759));
        resources.add("rarity_legendary", new Color(-7399681));
        resources.add("purple", new Color(-461701121));
        resources.add("gray_brown", new Color(1632584191));
        resources.add("diamond_blue", new Color(-1997930497));
        resources.add("brown", new Color(2102735359));
        resources.add("pink", new Color(-8623873));
        resources.add("stone_tan", new Color(-624711681));
        resources.add("essence_green", new Color(-907859713));
        resources.add("gold", new Color(-3202561));
        resources.add("gray", new Color(-1145324545));
        resources.add("chat_time_gray", new Color(-1719109974));
        resources.add("chat_hint_gray", new Color(-2004318004));
        resources.add("attack_bg_brown", new Color(-574644993));
        resources.add("war_blue", new Color(1571749119));
        resources.add("war_red", new Color(-748262913));
        resources.add("bright_green", new Color(1540230911));
        resources.add("war_perk_blue", new Color(1267138047));
        resources.add("war_friendly_blue", new Color(1283981260));
        resources.add("war_enemy_black", new Color(112));
        resources.add("dark_purple", new Color(1023425279));
        resources.add("titanite_purple", new Color(-1784349185));
        resources.add("selected_tab_tan", new Color(-136065281));
        resources.add("olive_green", new Color(912264447));
        // battle_log_gray is registered only in the skin; the Colors block below has no entry for
        // it, so font markup can't look it up by that name.
        resources.add("battle_log_gray", new Color(-1719109889));
        resources.add("quest_row_bg", new Color(-692413953));
        resources.add("quest_row_complete_bg", new Color(-1161311233));
        resources.add("up_arrow_green", new Color(1605239039));
        resources.add("down_arrow_red", new Color(-935773697));
        resources.add("sale_red", new Color(-1324020225));
        resources.add("keep_bundle_yellow", new Color(-121611521));
        resources.add("raid_bg", new Color(-707210753));
        resources.add("war_bg", new Color(-1112299009));
        resources.add("empire_header_brown", new Color(1934172671));
        resources.add("empire_war_red", new Color(-1373561345));
        resources.add("empire_war_queue_button", new Color(-1415407105));
        resources.add("empire_war_recommended", new Color(-13569));
        resources.add("empire_war_you", new Color(1958371583));
        // A name added here that markup should also use needs a matching Colors.put below, since
        // nothing copies entries from one registry to the other.
        resources.add("screen_header_brown", new Color(-1115008257));

        // Colors is one static map for the whole application and keeps its entries until replaced;
        // lookups hand back these stored instances, so mutating one recolors every later markup
        // use of that name.
        Colors.put("white", new Color(-1));
        Colors.put("black", new Color(255));
        Colors.put("green", new Color(1285494015));
        Colors.put("red", new Color(-16776961));
        Colors.put("blue", new Color(65535));
        Colors.put("dark_brown", new Color(991364607));
        Colors.put("dark_blue", new Color(339969279));
        Colors.put("yellow", new Color(-65281));
        Colors.put("light_brown", new Color(-677807105));
        Colors.put("medium_brown", new Color(-1653656065));
        Colors.put("orange", new Color(-6088449));
        Colors.put("tan", new Color(-1602200833));
        Colors.put("beige", new Color(-597249));
        Colors.put("driftwood", new Color(-2058753));
        Colors.put("rarity_common", new Color(-726959617));
        Colors.put("rarity_rare", new Color(2126647551));
        Colors.put("rarity_epic", new Color(661973759));
        Colors.put("rarity_legendary", new Color(-7399681));
        Colors.put("purple", new Color(-461701121));
        Colors.put("gray_brown", new Color(1632584191));
        Colors.put("diamond_blue", new Color(-1997930497));
        Colors.put("brown", new Color(2102735359));
        Colors.put("pink", new Color(-8623873));
        Colors.put("stone_tan", new Color(-624711681));
        Colors.put("essence_green", new Color(-907859713));
        Colors.put("gold", new Color(-3202561));
        Colors.put("gray", new Color(-1145324545));
        Colors.put("chat_time_gray", new Color(-1719109974));
        Colors.put("chat_hint_gray", new Color(-2004318004));
        Colors.put("attack_bg_brown", new Color(-574644993));
        Colors.put("war_blue", new Color(1571749119));
        Colors.put("war_red", new Color(-748262913));
        Colors.put("bright_green", new Color(1540230911));
        Colors.put("war_perk_blue", new Color(1267138047));
        // faded_black exists only in Colors; the skin block above never registers it.
        Colors.put("faded_black", new Color(192));
        Colors.put("war_friendly_blue", new Color(1283981260));
        Colors.put("war_enemy_black", new Color(112));
        Colors.put("dark_purple", new Color(1023425279));
        Colors.put("titanite_purple", new Color(-1784349185));
        Colors.put("selected_tab_tan", new Color(-136065281));
        Colors.put("olive_green", new Color(912264447));
        // This and the next four names, through upgrade_item_bg, are registered only in Colors,
        // not in the skin.
        Colors.put("titan_stats_bg", new Color(-271864321));
        Colors.put("item_shard_bg", new Color(-877288193));
        Colors.put("popup_bg", new Color(-152908289));
        Colors.put("you_were_attacked_total", new Color(-675107585));
        Colors.put("upgrade_item_bg", new Color(-388316417));
        // From here to the end the names repeat the skin block's tail from quest_row_bg onward,
        // with the same ints.
        Colors.put("quest_row_bg", new Color(-692413953));
        Colors.put("quest_row_complete_bg", new Color(-1161311233));
        Colors.put("up_arrow_green", new Color(1605239039));
        Colors.put("down_arrow_red", new Color(-935773697));
        Colors.put("sale_red", new Color(-1324020225));
        Colors.put("keep_bundle_yellow", new Color(-121611521));
        Colors.put("raid_bg", new Color(-707210753));
        Colors.put("war_bg", new Color(-1112299009));
        Colors.put("empire_header_brown", new Color(1934172671));
        Colors.put("empire_war_red", new Color(-1373561345));
        Colors.put("empire_war_queue_button", new Color(-1415407105));
        Colors.put("empire_war_recommended", new Color(-13569));
        Colors.put("empire_war_you", new Color(1958371583));
        Colors.put("screen_header_brown", new Color(-1115008257));
    }
}
