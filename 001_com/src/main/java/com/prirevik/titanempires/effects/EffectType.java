/*
 * Lists the visual effects the game can spawn and gives each one its rendering and timing
 * parameters through per-constant switch statements. Three static EnumSets group the constants
 * into ambient, cleave and immobile types for the boolean queries. getFilter hands out one shared
 * EffectFilter per constant from a static EnumMap. That filter matches a target only when its
 * no-particle-zone buff magnitude equals this constant's ordinal, so the order of the constants
 * below is part of the matching rule.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;

import java.util.EnumMap;
import java.util.Set;

/**
 * Each constant's ordinal is compared with a buff magnitude in EffectFilter, so inserting,
 * removing or reordering constants changes which no-particle-zone buffs suppress which effects.
 */
public enum EffectType {
    Impact,
    Critical,
    Target,
    Explosion,
    Death,
    
    Dirt,
    War_Smoke_big,
    War_Scorched,
    Effect_Stunned,
    Effect_Heal,
    Effect_Dodge,
    Effect_Phase,
    Effect_Mana_Regen,
    
    Effect_TownCenterExplosion,
    Effect_TownCenterExplosion_Buildup,
    
	Effect_Fortified,
	Effect_Fortified_Large,
	Effect_Fortified_Flashing,
	Effect_Fortified_Large_Flashing,
    ShieldBreak,
    
    Building_Boost_Clock,
    Building_Ability_Dot,
    Building_Move_Dust,
    Building_Smoking_Damage,
    Building_Destroyed,
    Building_Destroyed_Wood,
    Building_Destroyed_WoodMetal,
    Building_Destroyed_WoodStone,
    Building_Destroyed_WoodStoneMetal,
    Building_Keep_Power_Level,
	Building_Keep_Power_Level_2,
    Building_Keep_War_Explosion,
    Building_Keep_War_Explosion2,
    Building_Keep_War_Fire,
    Building_Keep_War_Rays,
    Building_Keep_War_Rays2,
    Building_Gold_Storage,

	Building_Essence_Storage,

    Building_Cannon_Fire,
    Projectile_ArrowTrail,
    
    Building_Catapult_Launch,
    Building_Catapult_Impact,
    Projectile_CannonballTrail,

	Projectile_LightningBall,
	Building_Lightning_Tower,

	Projectile_Fireball,
	Building_Firetower,
	Building_Firetower_Explosion,
    
	Projectile_Skyward,
	Skyward_Explosion_Unfortified,
	Skyward_Explosion_Fortified,
    
	Effect_Dwarven_Debuff,
	Effect_Dwarven_Debuff_Fortified,
	Sniper_Targeting_Reticle,
	
	CoinSpew,
	StoneSpew,
	TitaniteSpew,
	Gargoyle_Bomb,
	
	Hammersmith_Shockwave,
   Hammersmith_Building_Impact,
   Hammersmith_Hammer_Impact,

	Dragon_Fireball_Explosion,
   Projectile_Dragon,
   Projectile_Ice_Dragon,

   Projectile_Acolyte1,
   Projectile_Acolyte2,
   Projectile_Acolyte3,
   Projectile_Acolyte4,
   Projectile_Acolyte5,
   Acolyte_Cast1,
   Acolyte_Cast2,
   Acolyte_Cast3,
   Acolyte_Cast4,
   Acolyte_Cast5,
   Captain_Sweep,
	Captain_Dawn_Blade,
	Captains_Mark_Shield,
	Effect_Toss_Explode,
	Effect_Heroic_Charge,
	Projectile_Druid,
	Projectile_Druid_Karma,
	Projectile_Druid_Karma_Explosion,
	Druid_Cast,
	Druid_Heal,
	Druid_Heal_Cast,
	Druid_Pacify,
	Druid_Mellow_Vibes,
	Effect_Pacify,
	Effect_Druid_Heal,
	Ogre_Squabble,
	Ogre_Rock_Bottom,
	Ogre_Clobber,
	Orc_Bloodrage,
	Orc_Frenzy_Low,
	Orc_Frenzy_Medium,
	Orc_Frenzy_High,
	Orc_Slash,
	Effect_Bloodrage,
	Projectile_Engineer_Ball,
	Projectile_Rocket,
	Engineer_Jetpack,
	Engineer_Rocket,
	Engineer_Rocket_Target,
	Engineer_ShockBomb,
	Engineer_Refuel_Explosion,
	Effect_Engineer_Refuel,
	Effect_Shocked,
	Effect_Razors_Edge,

	Lotus_Fatale_Fury_Yellow_1,
	Lotus_Fatale_Fury_Yellow_2,
	Lotus_Fatale_Fury_Yellow_3,
	Lotus_Fatale_Fury_Yellow_4,
	Lotus_Fatale_Fury_Yellow_5,
	Lotus_Fatale_Fury_Red_1,
	Lotus_Fatale_Fury_Red_2,
	Lotus_Fatale_Fury_Red_3,
	Lotus_Fatale_Fury_Red_4,
	Lotus_Fatale_Fury_Red_5,
	Lotus_Fatale_Fury_Red_And_Yellow_0,
	Lotus_Fatale_Fury_Red_And_Yellow_1,
	Lotus_Fatale_Fury_Red_And_Yellow_2,
	Lotus_Fatale_Fury_Red_And_Yellow_3,
	Lotus_Fatale_Fury_Red_And_Yellow_4,
	Lotus_Fatale_Fury_Red_And_Yellow_5,
	
	Lotus_Petal_Explosion_Yellow,
	Lotus_Petal_Explosion_Red,
	Lotus_Petals_Falling_Yellow,
	Lotus_Petals_Falling_Red,
	
	Lotus_Sword_Dust_WalkN_L,
	Lotus_Sword_Dust_WalkN_R,
	Lotus_Sword_Dust_WalkS_L,
	Lotus_Sword_Dust_WalkS_R,
	Lotus_Sword_Dust_WalkE,
	Lotus_Sword_Dust_WalkNE,
	Lotus_Sword_Dust_WalkSE,
	Lotus_Sword_Dust_WalkW,
	Lotus_Sword_Dust_WalkNW,
	Lotus_Sword_Dust_WalkSW,
	
	Lotus_Building_Impact,

    Stitches_Power_up,
    Stitches_Illusion_Helix,
    Stitches_Illusion_Glow,
    Stitches_Illusion_Explosion,
    Stitches_Illusion_Spawn,
    Stitches_Smoke,
    Stitches_Immune,

	Impact_Frost,
	Impact_Snow,

	Projectile_Frost_Mage,
	Projectile_Frost_Mage_Frostbite,
	Projectile_Frost_Mage_IceCrystal,
	Projectile_Frost_Mage_IcyWinds,
	Frost_Mage_Blizzard_Ground,
	Frost_Mage_Cast,
	Frost_Mage_Cast_Special,
	Frost_Mage_Cold_Vapor,
	Frost_Mage_Deep_Freeze_Ground,
	Frost_Mage_Deep_Freeze_Shatter,

    HeroShieldKnight_Wall,
    HeroShieldKnight_WallBuff,
    HeroShieldKnight_Castle,
    HeroShieldKnight_CastleTeleportOut,
    HeroShieldKnight_KingsGambit,
    HeroShieldKnight_Checkmate,
    HeroShieldKnight_CheckmateFinal,
    
    HeroShieldKnight_Dust_Walk,
	HeroShieldKnight_Dust_WalkN_L,
	HeroShieldKnight_Dust_WalkN_R,
	HeroShieldKnight_Dust_WalkS_L,
	HeroShieldKnight_Dust_WalkS_R,
	HeroShieldKnight_Dust_WalkE,
	HeroShieldKnight_Dust_WalkNE,
	HeroShieldKnight_Dust_WalkSE,
	HeroShieldKnight_Dust_WalkW,
	HeroShieldKnight_Dust_WalkNW,
	HeroShieldKnight_Dust_WalkSW,
	;

    private static EffectType[] allValues = values();
    
    /**
     * Membership here is the whole of isAmbient; a constant not listed is never ambient.
     */
    private static final Set<EffectType> ambientEffects = EnumUtil.enumSetOf(EffectType.class, 
            Effect_Heal,
            Effect_Engineer_Refuel,
            Lotus_Petals_Falling_Red,
            Lotus_Petals_Falling_Yellow,
            Lotus_Petal_Explosion_Red,
            Lotus_Petal_Explosion_Yellow,
            Dragon_Fireball_Explosion,
			Stitches_Illusion_Spawn,
			Impact_Frost,
			Impact_Snow);
    
    /**
     * Backs isCleaveEffect, so exactly these two constants count as cleave effects.
     */
    private static final Set<EffectType> sweepEffects = EnumUtil.enumSetOf(EffectType.class,
    		Ogre_Rock_Bottom, Captain_Sweep);
    
    /**
     * isMobile returns the inverse of membership, so every constant not listed here is mobile,
     * including any constant added later.
     */
    private static final Set<EffectType> immobileTypes = EnumUtil.enumSetOf(EffectType.class, 
            Building_Firetower, 
            Building_Lightning_Tower, 
            Building_Essence_Storage, 
            Building_Gold_Storage, 
            Target, 
            Effect_Fortified,
            Effect_Fortified_Large, 
            Effect_Fortified_Flashing, 
            Effect_Fortified_Large_Flashing);
    
    /**
     * Only the two war effects are enlarged: War_Smoke_big by 1.25 and War_Scorched by 2.1. Every
     * other constant keeps its natural size of 1.
     */
    public float getScale() {
        switch (this) {
            case War_Smoke_big: return 1.25f;
            case War_Scorched:  return 2.1f;
            default: return 1f;
        }
    }
    
    /**
     * Only healthPercent affects the result; entity and scale are accepted but not read.
     * Health-driven cases divide by a per-effect constant: healthPercent 100 gives 100/537 ≈ 0.186
     * for Captains_Mark_Shield and 100/450 ≈ 0.222 for Effect_Heroic_Charge. Building_Ability_Dot
     * alone is clamped: 200 gives 0.5, while 500 would give 1.25 and is capped at 1.0.
     */
    public float getSpawnFactor(AbstractEntity entity, float healthPercent, float scale) {
        switch (this) {
            case Lotus_Sword_Dust_WalkN_L:
            case Lotus_Sword_Dust_WalkN_R:
            case Lotus_Sword_Dust_WalkS_L:
            case Lotus_Sword_Dust_WalkS_R:
            case Lotus_Sword_Dust_WalkE:
            case Lotus_Sword_Dust_WalkNE:
            case Lotus_Sword_Dust_WalkSE:
            case Lotus_Sword_Dust_WalkW:
            case Lotus_Sword_Dust_WalkNW:
            case Lotus_Sword_Dust_WalkSW:
                return 0.6f;
            case Captains_Mark_Shield:
                return healthPercent / 537.0f;
            case Effect_Heroic_Charge:
                return healthPercent / 450.0f; 
            case Building_Ability_Dot:
                return Math.min(1.0f, healthPercent / 400.0f);
            case Effect_Mana_Regen:
                return healthPercent / 350.0f;
            case HeroShieldKnight_WallBuff        :
                return healthPercent / 450.0f;
            case Projectile_Ice_Dragon:
            	return 0.66f;
            case Building_Keep_War_Explosion:
            	return 0.6f;
            case Building_Keep_War_Rays:
            case Building_Keep_War_Explosion2:
            	return 1f;
            case Building_Keep_War_Fire:
            case Building_Keep_War_Rays2:
            case Building_Gold_Storage:
            case Projectile_CannonballTrail:
            case Effect_Razors_Edge:
            case Engineer_Jetpack:
               return 0.5f;
            default: 
                return 1.0f;
        }
    }
    
    /**
     * Unlike computeOffset, the default case leaves the vector untouched, so this can be applied
     * after computeOffset without erasing its result; only War_Scorched changes y, setting it to
     * 2.
     */
    public void adjustOffset(Vector2 theoreticalOffset) {
        switch (this) {
            case War_Scorched: theoreticalOffset.y = 2.0f; break;
            default: break;
        }
    }

    /**
     * The three trail or projectile cases read entity.getTimeScale() as an angle in degrees, the
     * same way computeOffset does, and shift it by a fixed amount. For example, a value of 90
     * gives 48 for an arrow trail. A null entity yields 0 here rather than failing.
     */
    public float getAngleOffset(AbstractEntity entity, float randomFloat, float scale) {
        switch (this) {
            case Projectile_CannonballTrail:
            case Projectile_ArrowTrail:        return (entity != null) ? entity.getTimeScale() - 42: 0;
            case Projectile_Ice_Dragon:        return (entity != null) ? entity.getTimeScale() - 45 : 0;
            case Projectile_Rocket:        return (entity != null) ? entity.getTimeScale() + 225 : 0;
            default: return 0;
        }
    }
    
    /**
     * Move the origin of this effect to the correct position relative to entity.
     */
    public void computeOffset(Vector2 theoreticalOffset, GameEntity entity, float scale, float boundingCircleRadius) {
        // Despite its name, offsetX is half of scale, and the case multipliers below are applied
        // to it. With scale 200, offsetX is 100, so Effect_Fortified ends up with y = 20.
        float offsetX = scale * 0.5f;
        float offsetY = boundingCircleRadius * 0.5f;
        
        // Most cases assign only some components: cases that set just y keep the caller's x. Only
        // the default case resets both components to zero. A new constant with no case therefore
        // sits exactly on the entity's origin.
        switch (this) {
	        // The ten Lotus dust variants and the ten HeroShieldKnight dust variants use identical
	        // per-direction offsets. A change to one set must be mirrored in the other if the two
	        // should stay aligned.
	        case Lotus_Sword_Dust_WalkN_L:    theoreticalOffset.x = -65 ; theoreticalOffset.y = 28; break;
	        case Lotus_Sword_Dust_WalkN_R:    theoreticalOffset.x =  65 ; theoreticalOffset.y = 28; break;
	        case Lotus_Sword_Dust_WalkS_L:    theoreticalOffset.x = -65 ; theoreticalOffset.y = 28; break;
	        case Lotus_Sword_Dust_WalkS_R:    theoreticalOffset.x =  65 ; theoreticalOffset.y = 28; break;
	        case Lotus_Sword_Dust_WalkE:      theoreticalOffset.x =  10 ; theoreticalOffset.y = -20; break;
	        case Lotus_Sword_Dust_WalkNE:     theoreticalOffset.x =  40 ; theoreticalOffset.y = -10; break;
	        case Lotus_Sword_Dust_WalkSE:     theoreticalOffset.x = -30 ; theoreticalOffset.y = -20; break;
	        case Lotus_Sword_Dust_WalkW:      theoreticalOffset.x = -10 ; theoreticalOffset.y = -20; break;
	        case Lotus_Sword_Dust_WalkNW:     theoreticalOffset.x = -40 ; theoreticalOffset.y = -10; break;
	        case Lotus_Sword_Dust_WalkSW:     theoreticalOffset.x =  30 ; theoreticalOffset.y = -20; break;
	        
	        case HeroShieldKnight_Dust_WalkN_L:    theoreticalOffset.x = -65 ; theoreticalOffset.y = 28; break;
	        case HeroShieldKnight_Dust_WalkN_R:    theoreticalOffset.x =  65 ; theoreticalOffset.y = 28; break;
	        case HeroShieldKnight_Dust_WalkS_L:    theoreticalOffset.x = -65 ; theoreticalOffset.y = 28; break;
	        case HeroShieldKnight_Dust_WalkS_R:    theoreticalOffset.x =  65 ; theoreticalOffset.y = 28; break;
	        case HeroShieldKnight_Dust_WalkE:      theoreticalOffset.x =  10 ; theoreticalOffset.y = -20; break;
	        case HeroShieldKnight_Dust_WalkNE:     theoreticalOffset.x =  40 ; theoreticalOffset.y = -10; break;
	        case HeroShieldKnight_Dust_WalkSE:     theoreticalOffset.x = -30 ; theoreticalOffset.y = -20; break;
	        case HeroShieldKnight_Dust_WalkW:      theoreticalOffset.x = -10 ; theoreticalOffset.y = -20; break;
	        case HeroShieldKnight_Dust_WalkNW:     theoreticalOffset.x = -40 ; theoreticalOffset.y = -10; break;
	        case HeroShieldKnight_Dust_WalkSW:     theoreticalOffset.x =  30 ; theoreticalOffset.y = -20; break;
            // Falls through so that Captains_Mark_Shield shares the Effect_Fortified height of 0.2
            // × offsetX.
            case Captains_Mark_Shield:         // Fall-through
            case Effect_Fortified: theoreticalOffset.y = offsetX * 0.2f; break;
                
            case Effect_Heroic_Charge: theoreticalOffset.y = offsetX * 0.25f; break;
                
            case Stitches_Power_up: theoreticalOffset.y = offsetX * 0.8f; break;
            case Stitches_Illusion_Glow: theoreticalOffset.y = offsetX * 0.33f; break;
            case Effect_Mana_Regen: theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.5f; break;
            case HeroShieldKnight_WallBuff: theoreticalOffset.y = offsetX * 0.75f; break;
                
            case Engineer_Jetpack: theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.15f; break;
            case Building_Gold_Storage: theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.25f; break;
            case Building_Essence_Storage: theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.5f; break;
            case Building_Firetower:    theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.8f; break;
            case Building_Lightning_Tower: theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.9f; break;
            case Effect_Heal:
            case Effect_Stunned:    theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.5f; break;
                
            case Effect_Razors_Edge: theoreticalOffset.y = offsetX * 0.6f; break;
                
            // These three use a fixed y of -50 whatever the scale, and keep the caller's x.
            case HeroShieldKnight_Wall:
            case HeroShieldKnight_Castle:
            case HeroShieldKnight_CastleTeleportOut: theoreticalOffset.y = -50; break;
                
            // Places the effect on an ellipse around a point 64 units up, with a 120 horizontal
            // and 105 vertical radius, at timeScale − 45 degrees. For timeScale 135 the angle is
            // 90, giving x = 0 and y = 64 + 105 = 169. Entity is dereferenced without a null
            // check, so it must be non-null for this case.
            case Building_Cannon_Fire: {
                float angle = entity.getTimeScale() - 45f;
                theoreticalOffset.y = 64f + 105 * MathUtils.sinDeg(angle);
                theoreticalOffset.x = 120f * MathUtils.cosDeg(angle); 
                break;
            }

        	// Uses a circle of radius 120 centred on the entity, at timeScale − 45 degrees. For
        	// timeScale 45 the angle is 0, giving x = 120 and y = 0. As with the cannon case,
        	// entity must be non-null.
        	case Projectile_Ice_Dragon: {
				float offset = entity.getTimeScale() - 45f;

				theoreticalOffset.y = 120f * MathUtils.sinDeg(offset);
				theoreticalOffset.x = 120f * MathUtils.cosDeg(offset);
        		break;
        	}
            
            case Building_Keep_War_Rays: theoreticalOffset.y = 180; break;
                
            // All five acolyte cast levels share one placement: centred horizontally and raised by
            // half of offsetX.
            case Acolyte_Cast1:
            case Acolyte_Cast2:
            case Acolyte_Cast3:
            case Acolyte_Cast4:
            case Acolyte_Cast5:
                theoreticalOffset.x = 0; theoreticalOffset.y = offsetX * 0.5f; 
                break;
            default: theoreticalOffset.set(0, 0);
        }
    }
    
    /**
     * The length of time (in ms) before this effect times out.
     */
    public long getTimeoutMillis() {
        // No constant overrides the default, so every type reports -1.
        switch (this) {
            default: return -1;
        }
    }
    
    /**
     * The length of time (in ms) between repeated spawns of this effect.
     */
    public long getIntervalMillis() {
        // Only Effect_Heal (every 500 ms) and Druid_Pacify (every 100 ms) repeat. Effect_Heal is
        // also looping and ambient, so callers that repeat it see all three traits together.
        switch (this) {
            case Effect_Heal:
                return 500;
            case Druid_Pacify:
                return 100;
            default:
                return -1;
        }
    }
    
    /**
     * The length of time (in ms) this effect lasts.
     */
    public long getDurationMillis() {
        // Druid_Heal is the only constant with a set duration, 7000 ms; all others report -1.
        switch (this) {
            case Druid_Heal:
                return 7000;
            default: return -1;
        }
    }

    /**
     * Constant false for every type.
     */
    public boolean isBlocking() {
        return false;
    }

    public boolean isCleaveEffect() {
    	return sweepEffects.contains(this);
    }
    
    public boolean isAmbient() {
        return ambientEffects.contains(this);
    }
    
    /**
     * Only Effect_Heal and Ogre_Squabble report looping.
     */
    public boolean isLooping() {
        switch (this) {
            case Effect_Heal:
            case Ogre_Squabble: return true;
            default: return false;
        }
    }
    
    /**
     * Constant false for every type.
     */
    public boolean isOverlay() {
        return false;
    }
    
    /**
     * Returns -1 for the HeroShieldKnight dust variants, the heroic charge, the illusion glow and
     * the jetpack, and 1 for everything else. This includes the Lotus dust variants, even though
     * they share placement with the HeroShieldKnight dust.
     */
    public int getDirection() {
        switch (this) {
        	case HeroShieldKnight_Dust_WalkN_L:
        	case HeroShieldKnight_Dust_WalkN_R:
        	case HeroShieldKnight_Dust_WalkS_L:
        	case HeroShieldKnight_Dust_WalkS_R:
        	case HeroShieldKnight_Dust_WalkE:
        	case HeroShieldKnight_Dust_WalkNE:
        	case HeroShieldKnight_Dust_WalkSE:
        	case HeroShieldKnight_Dust_WalkW:
        	case HeroShieldKnight_Dust_WalkNW:
        	case HeroShieldKnight_Dust_WalkSW:
            case Effect_Heroic_Charge:
            case Stitches_Illusion_Glow:
            case HeroShieldKnight_Dust_Walk:
            case Engineer_Jetpack:
                return -1;
            default: return 1;
        }
    }
    
    /**
     * Defined as the inverse of immobileTypes, so storage and tower effects, Target and the
     * fortified overlays are the only immobile types.
     */
    public boolean isMobile() {
        return !immobileTypes.contains(this);
    }
    
    /**
     * The same range of 1.0 for every type. EffectFilter compares a target's edge distance,
     * measured in cells, against this value.
     */
    public float getMaxRange() {
        return 1.0f;
    }

    // This is a map of all filters currently used
    private static EnumMap<EffectType, PairPredicate> filterCache = new EnumMap<>(EffectType.class);
    
    /**
     * Returns the cached filter for this effect type, creating it on first use.
     */
    public PairPredicate getFilter() {
        // The first call for a constant creates its EffectFilter and stores it; later calls return
        // that same instance. The map therefore ends up holding at most one filter per constant,
        // and filters are shared by every caller.
        PairPredicate filter = filterCache.get(this);
        if (filter == null) {
            filter = new EffectFilter(this);
            filterCache.put(this, filter);
        }
        return filter;
    }
    
    /**
     * Collapses each group of ten directional dust variants onto one shared sprite name; placement
     * still differs per variant through computeOffset. Every other constant uses its own name as
     * the sprite name, so renaming a constant also changes which sprite is looked up.
     */
    public String getSpriteName() {
        switch (this) {
        	case HeroShieldKnight_Dust_WalkN_L:
        	case HeroShieldKnight_Dust_WalkN_R:
        	case HeroShieldKnight_Dust_WalkS_L:
        	case HeroShieldKnight_Dust_WalkS_R:
        	case HeroShieldKnight_Dust_WalkE:
        	case HeroShieldKnight_Dust_WalkNE:
        	case HeroShieldKnight_Dust_WalkSE:
        	case HeroShieldKnight_Dust_WalkW:
        	case HeroShieldKnight_Dust_WalkNW:
        	case HeroShieldKnight_Dust_WalkSW:
                return "HeroShieldKnight_Dust";

        	case Lotus_Sword_Dust_WalkN_L:
        	case Lotus_Sword_Dust_WalkN_R:
        	case Lotus_Sword_Dust_WalkS_L:
        	case Lotus_Sword_Dust_WalkS_R:
        	case Lotus_Sword_Dust_WalkE:
        	case Lotus_Sword_Dust_WalkNE:
        	case Lotus_Sword_Dust_WalkSE:
        	case Lotus_Sword_Dust_WalkW:
        	case Lotus_Sword_Dust_WalkNW:
        	case Lotus_Sword_Dust_WalkSW:
        		return "Lotus_Sword_Dust";
            default: return this.name();
        }
    }
}
