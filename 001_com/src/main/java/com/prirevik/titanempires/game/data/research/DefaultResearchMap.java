/*
 * EnumMap preloaded with three hero research singletons; every other UnitType maps to one shared
 * FallbackResearchStats, so get never returns null for a valid type.
 */
package com.prirevik.titanempires.game.data.research;

import com.prirevik.titanempires.messages.UnitType;

import java.util.EnumMap;

final class DefaultResearchMap extends EnumMap<UnitType,BaseResearchStats> {
	
	DefaultResearchMap(Class<UnitType> keyType) {
		super(keyType);

		this.put(UnitType.HERO_HEALTH_BOOST, HeroHealthStats.getInstance());
		this.put(UnitType.HERO_INCREASED_MANA, HeroManaStats.getInstance());
		this.put(UnitType.HERO_DAMAGE_BOOST, HeroDamageStats.getInstance());

		BaseResearchStats fallback = new FallbackResearchStats(this);
		for (UnitType type : UnitType.values()) {
			if (!containsKey(type)) {
				this.put(type, fallback);
			}
		}
	}
}
