/*
 * Maps each SkillType to the CombatSkill subclass that implements it, filled once in a private
 * constructor for a single static instance. initSkills clears the building's buffs, then for each
 * skill in its equipment creates an instance by reflection and inits it with the building and the
 * skill data. castSkill reuses the building's skill of that type, or creates one if there is none,
 * then inits it again. createSkill needs a public no-argument constructor on the mapped class; on
 * failure it reports the exception to the server connection on clients, logs it and returns null.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.Skill;

import java.util.EnumMap;

import org.apache.commons.logging.Log;

/** Class that links each skill type to the class implementing it */
public class SkillRegistry extends EnumMap<SkillType, Class<? extends CombatSkill>> {
	
	// Statics
	private final static Log log = LogProvider.getCallerLog();
	private static SkillRegistry instance = new SkillRegistry();

	private SkillRegistry() {
		// EnumMap needs the key class. A type with no put below makes get return null, so
		// newInstance throws and createSkill returns null.
		super(SkillType.class);

		// Captain skills
		put(SkillType.DAWN_BLADE, CaptainDawnBlade.class);
		put(SkillType.SWEEP, SweepSkill.class);
		put(SkillType.CAPTAINS_MARK, CaptainsMarkSkill.class);
		put(SkillType.HEROIC_CHARGE, HeroicChargeSkill.class);
		
		// Druid skills
		put(SkillType.HEAL, HealSkill.class);
		put(SkillType.KARMA, KarmaSkill.class);
		put(SkillType.MELLOW_VIBES, MellowVibesSkill.class);
		put(SkillType.PACIFISM, PacifismSkill.class);
		
		put(SkillType.ROCK_BOTTOM, OgreBodySlamSkill.class);
		put(SkillType.BLUBBER, IdleSkill.class);
		put(SkillType.SQUABBLE, OgreSquabbleSkill.class);
		put(SkillType.CLOBBER, OgreClobberSkill.class);
		
		put(SkillType.BLOODRAGE, OrcBloodrageSkill.class);
		put(SkillType.FRENZY, OrcFrenzySkill.class);
		put(SkillType.FURY_SLASH, OrcFurySlashSkill.class);
		put(SkillType.BERSERKING, OrcBerzerkSkill.class);
		
		put(SkillType.SHOCK_BOMB, ShockBombSkill.class);
		put(SkillType.REFUEL, RefuelSkill.class);
		put(SkillType.DISMANTLE, StunSkill.class);
		put(SkillType.ROCKET_SCIENCE, RocketBarrageSkill.class);
		
		put(SkillType.DEATH_SPIRAL, DaggerVolleySkill.class);
		put(SkillType.MALICE, ChanceCounterSkill.class);
		put(SkillType.RAZORS_EDGE, RazorsEdgeSkill.class);
		put(SkillType.RICOCHET, RicochetSkill.class);
		
		put(SkillType.FLYING_LOTUS, LotusOrbs.class);
		put(SkillType.DEADLY_BLOSSOMS, DeadlyBlossomSkill.class);
		put(SkillType.BLOOMING_STRIKE, LotusChanceSkill.class);
		put(SkillType.FATALE_FURY, FatalFurySkill.class);
		
		put(SkillType.HALL_OF_MIRRORS, HallOfMirrors.class);
		put(SkillType.MISDIRECTION, MirrorIllusionSkill.class);
		put(SkillType.EXPLOSIVE_EXIT, StitchesIllusionSkill.class);
		put(SkillType.THE_PRESTIGE, IllusionHelixSkill.class);
		
		put(SkillType.BLIZZARD, FrostBlizzardSkill.class);
		put(SkillType.ICY_WINDS, AuroraIcyWinds.class);
		put(SkillType.DEEP_FREEZE, AuroraDeepFreeze.class);
		put(SkillType.FROSTBITE, FrostMageBoltSkill.class);
		
		put(SkillType.SHIELD_WALL, RookShieldSkill.class);
		put(SkillType.CASTLE, TeleportSkill.class);
		put(SkillType.KINGS_GAMBIT, KingsGambitSkill.class);
		put(SkillType.CHECKMATE, RookCheckmateSkill.class);
	}

	/** Sets up the given building with its abilities */
	public static void initSkills(Building caster) {
		// Clearing first leaves the building with only the skills from its current equipment.
		caster.clearBuffs();

		// Gather all the skill data from abilities
		for (Skill skillData : caster.getEquipment()) {
			// The new skill is added and then fetched back by type, so init runs on whatever
			// findBuff returns for that type.
			caster.addBuff(createSkill(skillData));
			// init stores the owner, the skill data, the owner's combat city and its Random, then
			// calls getTarget, so the building must already have a combat city.
			caster.findBuff(skillData.type).init(caster, skillData);
		}
	}
	
	/** Gets a CombatSkill object associated for a hero casting their skill */
	public static CombatSkill castSkill(Building caster, Skill skillData) {
		CombatSkill skill = caster.findBuff(skillData.type);
		if (skill == null) {
			caster.addBuff(createSkill(skillData));
			skill = caster.findBuff(skillData.type);
		}
		
		// init runs on every call, so each cast refreshes the owner, data, city and Random and
		// calls getTarget again.
		skill.init(caster, skillData);
		return skill;
	}
	
	

	/** Creates a CombatSkill from a HeroAbility object */
	private static CombatSkill createSkill(Skill skill) {
		Class<? extends CombatSkill> impl = instance.get(skill.type);
		try {
			// Class.newInstance needs an accessible no-argument constructor, and any exception it
			// throws is caught below.
			CombatSkill inst = impl.newInstance();
			// Setting the type lets retain report it before init sets skillDef.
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
