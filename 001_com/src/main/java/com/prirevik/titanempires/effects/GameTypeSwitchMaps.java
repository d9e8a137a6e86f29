/*
 * Builds nine int tables, each mapping the constants of one enum to small case numbers for use by
 * switch statements over that enum. Each table has one slot per constant, indexed by ordinal(),
 * and a lookup reads table[value.ordinal()] to get the number to branch on. The tables are all
 * created and filled once, in field and static initializers that run when the class is first
 * initialized. Numbers start at 1 and follow the order of the assignments here, so 0 is free to
 * mean that no case was assigned.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.UnitKind;

// Ordinal lookup tables for switches over these enums; a constant missing at runtime leaves its entry 0.
class GameTypeSwitchMaps {
	/**
	 * This table is created in its own field initializer, which runs before the static block below
	 * because Java runs static initializers in textual order. The block then sets only the
	 * AURORA_DEEP_FREEZE slot to 1, so a lookup for any other BuffType constant reads 0.
	 */
	static final int[] $SwitchMap$com$prirevik$titanempires$game$buffs$BuffType = new int[com.prirevik.titanempires.game.buff.BuffType.values().length];
	/**
	 * Declared final without a value, so Java requires the static block to assign it exactly once
	 * before the block ends. The block sizes and indexes this array by UpgradeResearchType,
	 * whatever the field name says.
	 */
	static final int[] $SwitchMap$com$prirevik$titanempires$game$BuildActionType;
	static final int[] $SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType;
	static final int[] $SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType;
	static final int[] $SwitchMap$com$prirevik$titanempires$game$entities$FacingMode;
	/**
	 * The final modifier fixes only the array reference. The elements stay writable, so any write
	 * to a slot would change which case later lookups select for that constant.
	 */
	static final int[] $SwitchMap$com$prirevik$titanempires$common$enums$Rarity;
	static final int[] $SwitchMap$com$prirevik$titanempires$common$enums$BuildingType;
	static final int[] $SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType;
	static final int[] $SwitchMap$com$prirevik$titanempires$common$enums$UnitKind;

	static {
		// Each assignment has its own try so that a constant that is absent from the enum at run
		// time only skips its own slot. That absence raises NoSuchFieldError when the constant is
		// resolved. The remaining entries are still filled. Only that error is caught; any other
		// error raised while loading an enum propagates out of class initialization.
		try {
			$SwitchMap$com$prirevik$titanempires$game$buffs$BuffType[com.prirevik.titanempires.game.buff.BuffType.AURORA_DEEP_FREEZE.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		// The length comes from values() at run time, so every ordinal of the loaded enum is a
		// valid index. This holds even if the enum has more constants than are listed here, and
		// those unlisted constants read 0 instead of throwing ArrayIndexOutOfBoundsException.
		$SwitchMap$com$prirevik$titanempires$game$BuildActionType = new int[com.prirevik.titanempires.game.UpgradeResearchType.values().length];
		try {
			// The three UpgradeResearchType constants get 1, 2 and 3 in the order written here,
			// whatever their ordinals are. The case number therefore reflects this listing order,
			// not the enum's declaration order. For example, if UPGRADE were declared first, slot
			// 0 would hold 2.
			$SwitchMap$com$prirevik$titanempires$game$BuildActionType[com.prirevik.titanempires.game.UpgradeResearchType.RESEARCH.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$BuildActionType[com.prirevik.titanempires.game.UpgradeResearchType.UPGRADE.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$BuildActionType[com.prirevik.titanempires.game.UpgradeResearchType.UPGRADE_RESEARCH.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		// The table is indexed by CritterType ordinals even though the field name differs. The
		// twelve listed constants receive 1 through 12: three butterflies, then CARDINAL, CROW,
		// FISH and FROG, then five leaves. No two of them share a number, so each selects its own
		// case.
		$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType = new int[com.prirevik.titanempires.game.entity.CritterType.values().length];
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.BUTTERFLY_A.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.BUTTERFLY_B.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.BUTTERFLY_C.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.CARDINAL.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.CROW.ordinal()] = 5;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.FISH.ordinal()] = 6;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.FROG.ordinal()] = 7;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.LEAF_A.ordinal()] = 8;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.LEAF_B.ordinal()] = 9;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.LEAF_C.ordinal()] = 10;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.LEAF_D.ordinal()] = 11;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$AmbientCritterType[com.prirevik.titanempires.game.entity.CritterType.LEAF_E.ordinal()] = 12;
		} catch (NoSuchFieldError e1) {}
		// The table is sized and indexed by EffectType and gives twenty-eight constants the
		// numbers 1 through 28 in the order listed below. Any EffectType constant not listed reads
		// 0.
		$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType = new int[com.prirevik.titanempires.game.entity.EffectType.values().length];
		try {
			// Worked example: if CATAPULT_STONE were declared third in EffectType, its ordinal
			// would be 2, so slot 2 would hold 1 and a lookup for CATAPULT_STONE would select the
			// first case.
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.CATAPULT_STONE.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ARCHER_ARROW.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ARCHER_TOWER_ARROW.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.LOTUS_ORB.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.LOTUS_ORB_CRIT.ordinal()] = 5;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.GOBLIN_DAGGER.ordinal()] = 6;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.CANNONBALL.ordinal()] = 7;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.LIGHTNING.ordinal()] = 8;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.CAPTAIN_DAWN_BLADE.ordinal()] = 9;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.FIREBALL.ordinal()] = 10;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ICE_MAGIC.ordinal()] = 11;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.BLIZZARD.ordinal()] = 12;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ICY_WINDS.ordinal()] = 13;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.FROSTBITE.ordinal()] = 14;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.DRUID_MAGIC.ordinal()] = 15;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.DRUID_KARMA.ordinal()] = 16;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ENGINEER_SHOCK_BOMB.ordinal()] = 17;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ENGINEER_ROCKET.ordinal()] = 18;
		} catch (NoSuchFieldError e1) {}
		try {
			// The numbering keeps counting straight on from the previous entry. Inserting a new
			// assignment in the middle would shift every later number, so the consuming switch
			// would have to change in step.
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ILLUSION_HELIX.ordinal()] = 19;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ROOK_KINGS_GAMBIT.ordinal()] = 20;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.SKYWARD_BOLT.ordinal()] = 21;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.DRAGON_FIRE.ordinal()] = 22;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.SHOCKWAVE.ordinal()] = 23;
		} catch (NoSuchFieldError e1) {}
		try {
			// The five ACOLYTE_MAGIC constants take consecutive numbers 24 to 28 but are still
			// separate entries. Each selects its own case unless the switch groups those numbers
			// together.
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ACOLYTE_MAGIC1.ordinal()] = 24;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ACOLYTE_MAGIC2.ordinal()] = 25;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ACOLYTE_MAGIC3.ordinal()] = 26;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ACOLYTE_MAGIC4.ordinal()] = 27;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$ProjectileType[com.prirevik.titanempires.game.entity.EffectType.ACOLYTE_MAGIC5.ordinal()] = 28;
		} catch (NoSuchFieldError e1) {}
		// Four EdgeMode constants get 1 to 4: BOTH, NORMAL, UP_LEFT and UP_RIGHT. This table is
		// sized by EdgeMode, not by the type in the field name.
		$SwitchMap$com$prirevik$titanempires$game$entities$FacingMode = new int[com.prirevik.titanempires.game.entity.EdgeMode.values().length];
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$FacingMode[com.prirevik.titanempires.game.entity.EdgeMode.BOTH.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$FacingMode[com.prirevik.titanempires.game.entity.EdgeMode.NORMAL.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$FacingMode[com.prirevik.titanempires.game.entity.EdgeMode.UP_LEFT.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$game$entities$FacingMode[com.prirevik.titanempires.game.entity.EdgeMode.UP_RIGHT.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		// Rarity, ObstacleType and UnitKind are referenced through the imports at the top. The
		// other enums are written with full package names, so the two styles resolve to the same
		// kind of lookup.
		$SwitchMap$com$prirevik$titanempires$common$enums$Rarity = new int[Rarity.values().length];
		try {
			// COMMON through LEGENDARY get 1 through 4. For example, if RARE is declared second in
			// Rarity, its ordinal is 1 and slot 1 holds 2, so a Rarity.RARE lookup selects the
			// second case.
			$SwitchMap$com$prirevik$titanempires$common$enums$Rarity[Rarity.COMMON.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$Rarity[Rarity.RARE.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$Rarity[Rarity.EPIC.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$Rarity[Rarity.LEGENDARY.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		// BuildingType gets the largest numbered list after EffectType, with twenty-three
		// constants numbered 1 to 23. Slots for any BuildingType constant not named below keep the
		// default 0.
		$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType = new int[com.prirevik.titanempires.messages.BuildingType.values().length];
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.TITAN_TAVERN.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.TOWN_CENTER.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.GOLD_MINE.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.GOLD_STORAGE.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.STONE_QUARRY.ordinal()] = 5;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.STONE_STORAGE.ordinal()] = 6;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.ESSENCE_MILL.ordinal()] = 7;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.ESSENCE_STORAGE.ordinal()] = 8;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.CANNON.ordinal()] = 9;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.ARCHER_TOWER.ordinal()] = 10;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.CATAPULT.ordinal()] = 11;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.LIGHTNING_TOWER.ordinal()] = 12;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.FIREBALL_TOWER.ordinal()] = 13;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.BARRACKS.ordinal()] = 14;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.EMPIRE_CASTLE.ordinal()] = 15;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.RESEARCH.ordinal()] = 16;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.WARCAMP.ordinal()] = 17;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.SKYWARD.ordinal()] = 18;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.DWARVEN_TOWER.ordinal()] = 19;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.MARKSMAN_TOWER.ordinal()] = 20;
		} catch (NoSuchFieldError e1) {}
		try {
			// WATER and WATER2 receive distinct numbers, 21 and 22. A lookup can tell them apart
			// even though the names are close.
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.WATER.ordinal()] = 21;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.WATER2.ordinal()] = 22;
		} catch (NoSuchFieldError e1) {}
		try {
			// WALL, at 23, is the last BuildingType entry. The next statement starts a new table,
			// so this table is complete once this assignment runs or is skipped.
			$SwitchMap$com$prirevik$titanempires$common$enums$BuildingType[com.prirevik.titanempires.messages.BuildingType.WALL.ordinal()] = 23;
		} catch (NoSuchFieldError e1) {}
		// Six ObstacleType constants get 1 to 6. The three rock variants ROCK_2X2, ROCK_2X2_2 and
		// ROCK_2X2_3 each have their own number.
		$SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType = new int[ObstacleType.values().length];
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType[ObstacleType.ROCK_2X2.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType[ObstacleType.ROCK_2X2_2.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType[ObstacleType.ROCK_2X2_3.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType[ObstacleType.PARCHMENT_BUNDLE.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType[ObstacleType.CART.ordinal()] = 5;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$ObstacleType[ObstacleType.TREE_3X3_3_A.ordinal()] = 6;
		} catch (NoSuchFieldError e1) {}
		// Ten UnitKind constants get 1 to 10, starting with ICE_DRAGON and DRAGON. Any other
		// UnitKind ordinal reads 0.
		$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind = new int[UnitKind.values().length];
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.ICE_DRAGON.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.DRAGON.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.ACOLYTE.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.RAIDER.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.TANK.ordinal()] = 5;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.HAMMERSMITH.ordinal()] = 6;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.ARCHER.ordinal()] = 7;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.BOMBER.ordinal()] = 8;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.ORC.ordinal()] = 9;
		} catch (NoSuchFieldError e1) {}
		try {
			// This is the final assignment in the block; when the block finishes, class
			// initialization completes with every table filled. If the block threw instead, Java
			// would mark the class as failed, and any later use of it would throw
			// NoClassDefFoundError rather than rerun the block.
			$SwitchMap$com$prirevik$titanempires$common$enums$UnitKind[UnitKind.OGRE.ordinal()] = 10;
		} catch (NoSuchFieldError e1) {}
	}
}
