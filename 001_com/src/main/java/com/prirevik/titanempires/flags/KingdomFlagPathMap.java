/*
 * Builds the fixed table from KingdomFlag constants to image paths, filled entirely in the
 * constructor with one put per constant. Each path is the folder BaseScreen/kingdomflags/ followed
 * by the constant's own name with no extension. KingdomFlagPaths creates the single instance and
 * reads it, so a constant added to the enum without a matching put here maps to null.
 */
package com.prirevik.titanempires.flags;

import java.util.EnumMap;

/**
 * An enum map that maps kingdom flag enum values to file paths.
 *
 */
final class KingdomFlagPathMap extends EnumMap<KingdomFlag, String>{
    
    /**
     * Takes the key class because EnumMap needs it to size its backing storage to the enum's
     * constants; the caller in KingdomFlagPaths passes KingdomFlag.class.
     */
    KingdomFlagPathMap(Class<KingdomFlag> type) {
        // A Java constructor must call its superclass first, and the puts below rely on the map
        // that call sets up for the KingdomFlag key type.
        super(type);
        // Entries follow the enum's declaration order one for one, which makes a missing or
        // duplicated constant easy to spot when comparing the two lists side by side.
        put(KingdomFlag.Flag_BG_Black, "BaseScreen/kingdomflags/Flag_BG_Black");
        put(KingdomFlag.Flag_BG_White, "BaseScreen/kingdomflags/Flag_BG_White");
        put(KingdomFlag.Flag_Base_Black, "BaseScreen/kingdomflags/Flag_Base_Black");
        put(KingdomFlag.Flag_Base_Blue, "BaseScreen/kingdomflags/Flag_Base_Blue");
        put(KingdomFlag.Flag_Base_Brown, "BaseScreen/kingdomflags/Flag_Base_Brown");
        put(KingdomFlag.Flag_Base_Green, "BaseScreen/kingdomflags/Flag_Base_Green");
        put(KingdomFlag.Flag_Base_Orange, "BaseScreen/kingdomflags/Flag_Base_Orange");
        put(KingdomFlag.Flag_Base_Pink, "BaseScreen/kingdomflags/Flag_Base_Pink");
        put(KingdomFlag.Flag_Base_Purple, "BaseScreen/kingdomflags/Flag_Base_Purple");
        put(KingdomFlag.Flag_Base_Red, "BaseScreen/kingdomflags/Flag_Base_Red");
        put(KingdomFlag.Flag_Base_White, "BaseScreen/kingdomflags/Flag_Base_White");
        put(KingdomFlag.Flag_Base_Yellow, "BaseScreen/kingdomflags/Flag_Base_Yellow");
        put(KingdomFlag.Flag_Black_Skull, "BaseScreen/kingdomflags/Flag_Black_Skull");
        put(KingdomFlag.Flag_Blue_Swirl, "BaseScreen/kingdomflags/Flag_Blue_Swirl");
        put(KingdomFlag.Flag_Brown_Star, "BaseScreen/kingdomflags/Flag_Brown_Star");
        put(KingdomFlag.Flag_Green_Flower, "BaseScreen/kingdomflags/Flag_Green_Flower");
        // FlagIconPaths asks for "Flag_Icon" plus a number, so only 1 to 15 reach these entries:
        // getFlagIconPath(7) builds Flag_Icon7 and gets BaseScreen/kingdomflags/Flag_Icon7, while
        // 0 or 16 names no constant, and KingdomFlagPaths returns an empty string if the parse
        // gives null.
        put(KingdomFlag.Flag_Icon1, "BaseScreen/kingdomflags/Flag_Icon1");
        put(KingdomFlag.Flag_Icon10, "BaseScreen/kingdomflags/Flag_Icon10");
        put(KingdomFlag.Flag_Icon11, "BaseScreen/kingdomflags/Flag_Icon11");
        put(KingdomFlag.Flag_Icon12, "BaseScreen/kingdomflags/Flag_Icon12");
        put(KingdomFlag.Flag_Icon13, "BaseScreen/kingdomflags/Flag_Icon13");
        put(KingdomFlag.Flag_Icon14, "BaseScreen/kingdomflags/Flag_Icon14");
        put(KingdomFlag.Flag_Icon15, "BaseScreen/kingdomflags/Flag_Icon15");
        put(KingdomFlag.Flag_Icon2, "BaseScreen/kingdomflags/Flag_Icon2");
        put(KingdomFlag.Flag_Icon3, "BaseScreen/kingdomflags/Flag_Icon3");
        put(KingdomFlag.Flag_Icon4, "BaseScreen/kingdomflags/Flag_Icon4");
        put(KingdomFlag.Flag_Icon5, "BaseScreen/kingdomflags/Flag_Icon5");
        put(KingdomFlag.Flag_Icon6, "BaseScreen/kingdomflags/Flag_Icon6");
        put(KingdomFlag.Flag_Icon7, "BaseScreen/kingdomflags/Flag_Icon7");
        put(KingdomFlag.Flag_Icon8, "BaseScreen/kingdomflags/Flag_Icon8");
        put(KingdomFlag.Flag_Icon9, "BaseScreen/kingdomflags/Flag_Icon9");
        put(KingdomFlag.Flag_Orange_Dragon, "BaseScreen/kingdomflags/Flag_Orange_Dragon");
        put(KingdomFlag.Flag_Pink_Heart, "BaseScreen/kingdomflags/Flag_Pink_Heart");
        put(KingdomFlag.Flag_Purple_Crown, "BaseScreen/kingdomflags/Flag_Purple_Crown");
        put(KingdomFlag.Flag_Red_Fire, "BaseScreen/kingdomflags/Flag_Red_Fire");
        put(KingdomFlag.Flag_Rod_Gold, "BaseScreen/kingdomflags/Flag_Rod_Gold");
        put(KingdomFlag.Flag_Rod_Silver, "BaseScreen/kingdomflags/Flag_Rod_Silver");
        put(KingdomFlag.Flag_Selected, "BaseScreen/kingdomflags/Flag_Selected");
        put(KingdomFlag.Flag_Trim_Black1, "BaseScreen/kingdomflags/Flag_Trim_Black1");
        put(KingdomFlag.Flag_Trim_Black2, "BaseScreen/kingdomflags/Flag_Trim_Black2");
        put(KingdomFlag.Flag_Trim_Black3, "BaseScreen/kingdomflags/Flag_Trim_Black3");
        put(KingdomFlag.Flag_Trim_Gold1, "BaseScreen/kingdomflags/Flag_Trim_Gold1");
        put(KingdomFlag.Flag_Trim_Gold2, "BaseScreen/kingdomflags/Flag_Trim_Gold2");
        put(KingdomFlag.Flag_Trim_Gold3, "BaseScreen/kingdomflags/Flag_Trim_Gold3");
        put(KingdomFlag.Flag_Trim_White1, "BaseScreen/kingdomflags/Flag_Trim_White1");
        put(KingdomFlag.Flag_Trim_White2, "BaseScreen/kingdomflags/Flag_Trim_White2");
        put(KingdomFlag.Flag_Trim_White3, "BaseScreen/kingdomflags/Flag_Trim_White3");
        put(KingdomFlag.Flag_White_Sword, "BaseScreen/kingdomflags/Flag_White_Sword");
        put(KingdomFlag.Flag_Yellow_Cross, "BaseScreen/kingdomflags/Flag_Yellow_Cross");
        // The colour swatches share the flag folder even though their names start with Icon_Color
        // rather than Flag_.
        put(KingdomFlag.Icon_Color_Black, "BaseScreen/kingdomflags/Icon_Color_Black");
        put(KingdomFlag.Icon_Color_Blue, "BaseScreen/kingdomflags/Icon_Color_Blue");
        put(KingdomFlag.Icon_Color_Brown, "BaseScreen/kingdomflags/Icon_Color_Brown");
        put(KingdomFlag.Icon_Color_Green, "BaseScreen/kingdomflags/Icon_Color_Green");
        put(KingdomFlag.Icon_Color_Orange, "BaseScreen/kingdomflags/Icon_Color_Orange");
        put(KingdomFlag.Icon_Color_Pink, "BaseScreen/kingdomflags/Icon_Color_Pink");
        put(KingdomFlag.Icon_Color_Purple, "BaseScreen/kingdomflags/Icon_Color_Purple");
        put(KingdomFlag.Icon_Color_Red, "BaseScreen/kingdomflags/Icon_Color_Red");
        put(KingdomFlag.Icon_Color_White, "BaseScreen/kingdomflags/Icon_Color_White");
        put(KingdomFlag.Icon_Color_Yellow, "BaseScreen/kingdomflags/Icon_Color_Yellow");
        // Knob and slider images, lowercase like their constants, are stored under the same
        // kingdomflags folder as the flags.
        put(KingdomFlag.knob_blue, "BaseScreen/kingdomflags/knob_blue");
        put(KingdomFlag.knob_green, "BaseScreen/kingdomflags/knob_green");
        put(KingdomFlag.knob_red, "BaseScreen/kingdomflags/knob_red");
        // With this last put all 63 constants have a path, so get on any parsed constant returns a
        // non-null string.
        put(KingdomFlag.slider_bg, "BaseScreen/kingdomflags/slider_bg");
    }
    
}
