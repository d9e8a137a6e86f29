package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.network.messages.AbilityType;
import com.prirevik.titanempires.network.messages.HeroAbility;

import java.util.EnumMap;

import org.apache.commons.logging.Log;

/** Class that links each skill type to the class implementing it */
public class SkillRegistry extends EnumMap<AbilityType, Class<? extends CombatSkill>> {
	
	// Statics
	private final static Log log = LogProvider.getCallerLog();
	/**
	 * Built eagerly so the mapping exists before any skill is created.
	 */
	private static SkillRegistry instance = new SkillRegistry();

	private SkillRegistry() {
		super(AbilityType.class);

		// Captain skills
		put(AbilityType.DAWN_BLADE, CaptainDawnBlade.class);
		put(AbilityType.SWEEP, SweepSkill.class);
		put(AbilityType.CAPTAINS_MARK, CaptainsMarkSkill.class);
		put(AbilityType.HEROIC_CHARGE, HeroicChargeSkill.class);
		
		// Druid skills
		put(AbilityType.HEAL, HealSkill.class);
		put(AbilityType.KARMA, KarmaSkill.class);
		put(AbilityType.MELLOW_VIBES, MellowVibesSkill.class);
		put(AbilityType.PACIFISM, PacifismSkill.class);
		
		put(AbilityType.ROCK_BOTTOM, OgreBodySlamSkill.class);
		// This ability maps to a class that also serves as the placeholder name, so casting it
		// does whatever that class does.
		put(AbilityType.BLUBBER, IdleSkill.class);
		put(AbilityType.SQUABBLE, OgreSquabbleSkill.class);
		put(AbilityType.CLOBBER, OgreClobberSkill.class);
		
		put(AbilityType.BLOODRAGE, OrcBloodrageSkill.class);
		put(AbilityType.FRENZY, OrcFrenzySkill.class);
		put(AbilityType.FURY_SLASH, OrcFurySlashSkill.class);
		put(AbilityType.BERSERKING, OrcBerzerkSkill.class);
		
		put(AbilityType.SHOCK_BOMB, ShockBombSkill.class);
		put(AbilityType.REFUEL, RefuelSkill.class);
		put(AbilityType.DISMANTLE, StunSkill.class);
		put(AbilityType.ROCKET_SCIENCE, RocketBarrageSkill.class);
		
		put(AbilityType.DEATH_SPIRAL, DaggerVolleySkill.class);
		put(AbilityType.MALICE, ChanceCounterSkill.class);
		put(AbilityType.RAZORS_EDGE, RazorsEdgeSkill.class);
		put(AbilityType.RICOCHET, RicochetSkill.class);
		
		put(AbilityType.FLYING_LOTUS, LotusOrbs.class);
		put(AbilityType.DEADLY_BLOSSOMS, DeadlyBlossomSkill.class);
		put(AbilityType.BLOOMING_STRIKE, LotusChanceSkill.class);
		put(AbilityType.FATALE_FURY, FatalFurySkill.class);
		
		put(AbilityType.HALL_OF_MIRRORS, HallOfMirrors.class);
		put(AbilityType.MISDIRECTION, MirrorIllusionSkill.class);
		put(AbilityType.EXPLOSIVE_EXIT, StitchesIllusionSkill.class);
		put(AbilityType.THE_PRESTIGE, IllusionHelixSkill.class);
		
		put(AbilityType.BLIZZARD, FrostBlizzardSkill.class);
		put(AbilityType.ICY_WINDS, AuroraIcyWinds.class);
		put(AbilityType.DEEP_FREEZE, AuroraDeepFreeze.class);
		put(AbilityType.FROSTBITE, FrostMageBoltSkill.class);
		
		put(AbilityType.SHIELD_WALL, RookShieldSkill.class);
		put(AbilityType.CASTLE, TeleportSkill.class);
		put(AbilityType.KINGS_GAMBIT, KingsGambitSkill.class);
		put(AbilityType.CHECKMATE, RookCheckmateSkill.class);
	}

	/** Sets up the given building with its abilities */
	public static void initSkills(Building caster) {
		caster.clearSkills();

		// Gather all the skill data from abilities
		for (HeroAbility skillData : caster.getAbilities()) {
			// Skills are keyed by type, so abilities sharing a type keep only the last one added.
			// A null from createSkill is added as-is and init then throws.
			caster.addSkill(createSkill(skillData));
			caster.getSkill(skillData.type).init(caster, skillData);
		}
	}
	
	/** Gets a CombatSkill object associated for a hero casting their skill */
	public static CombatSkill castSkill(Building caster, HeroAbility skillData) {
		CombatSkill skill = caster.getSkill(skillData.type);
		if (skill == null) {
			caster.addSkill(createSkill(skillData));
			skill = caster.getSkill(skillData.type);
		}
		
		// Re-inits on every cast, which also reruns getTarget and refreshes owner and city.
		skill.init(caster, skillData);
		return skill;
	}
	
	

	/** Creates a CombatSkill from a HeroAbility object */
	private static CombatSkill createSkill(HeroAbility skill) {
		// An unmapped type gives null here; the resulting exception is caught and null is
		// returned.
		Class<? extends CombatSkill> impl = instance.get(skill.type);
		try {
			CombatSkill inst = impl.newInstance();
			// Recorded so retain still works before init sets skillDef.
			inst.setSkillType(skill.type);
			return inst;
		} catch (Exception e) {
			if (Platform.isClient()) {
				((GameApplication) Gdx.app.getApplicationListener()).getServerConnection().reportException(e);
			}
			log.error("Error instantiating CombatSkill from class", e);
		}
		return null;
	}
}
