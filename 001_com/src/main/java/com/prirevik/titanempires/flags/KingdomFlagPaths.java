/*
 * Converts a flag image name to its path through one static KingdomFlagPathMap built at class
 * load.
 */
package com.prirevik.titanempires.flags;

import com.prirevik.common.util.EnumUtil;

import java.util.EnumMap;

/**
 * Reference class for kingdom flag paths.
 *
 */
public final class KingdomFlagPaths {

    private final static EnumMap<KingdomFlag, String> paths = new KingdomFlagPathMap(KingdomFlag.class);
    
    protected static String getFlagPath(String flag) {
        KingdomFlag flagEnum = EnumUtil.parseEnum(KingdomFlag.class, flag);
        // Unparsed names yield an empty string rather than null.
        return flagEnum != null ? paths.get(flagEnum) : "";
    }
   
}
