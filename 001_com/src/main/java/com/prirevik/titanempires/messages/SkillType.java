/*
 * Lists the skill types whose ordinals Skill sends on the wire, so reordering or inserting
 * constants changes how already encoded ordinals decode.
 */
package com.prirevik.titanempires.messages;

public enum SkillType
{
	DEFAULT,
	BLOODRAGE,
	FRENZY,
	FURY_SLASH,
	BERSERKING,
	DAWN_BLADE,
	SWEEP,
	CAPTAINS_MARK,
	HEROIC_CHARGE,
	HEAL,
	KARMA,
	MELLOW_VIBES,
	PACIFISM,
	ROCK_BOTTOM,
	BLUBBER,
	SQUABBLE,
	CLOBBER,
	SHOCK_BOMB,
	REFUEL,
	DISMANTLE,
	ROCKET_SCIENCE,
	DEATH_SPIRAL,
	MALICE,
	RAZORS_EDGE,
	RICOCHET,
	FLYING_LOTUS,
	DEADLY_BLOSSOMS,
	BLOOMING_STRIKE,
	FATALE_FURY,
	HALL_OF_MIRRORS,
	MISDIRECTION,
	EXPLOSIVE_EXIT,
	THE_PRESTIGE,
	BLIZZARD,
	ICY_WINDS,
	DEEP_FREEZE,
	FROSTBITE,
	SHIELD_WALL,
	CASTLE,
	KINGS_GAMBIT, 
	CHECKMATE
	
	;
	
	/**
	 * One array from values(), built once. All three getters return this same array, so a caller
	 * that changes its elements changes it for every other caller.
	 */
	private static SkillType[] VALUES = values();
	
	public static SkillType[] getValues() {
		return VALUES;
	}

    public static SkillType[] cachedValues() {
        return getValues();
    }

    public static SkillType[] getCachedValues() {
        return getValues();
    }
}
