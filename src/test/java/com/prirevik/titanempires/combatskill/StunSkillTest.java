package com.prirevik.titanempires.combatskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.battle.ai.GoblinAbility;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;

import org.junit.Before;
import org.junit.Test;

/**
 * The engineer's DISMANTLE skill (StunSkill) stuns its target with a chance of STAT_X percent
 * (dynamicskillstats.tab: 10*x, x = 1 + 0.1 * (level - 1)), once per target assignment.
 */
public class StunSkillTest {

    private CombatCity city;
    private HeroUnit engineer;
    private UnitImpl defender;

    @Before
    public void setUp() {
        city = new CombatCity(ZoneType.values()[0], 1f);
        engineer = new HeroUnit(city);
        engineer.setUnitType(UnitKind.ENGINEER);
        engineer.setHealth(100f);
        engineer.setPriority(1);
        city.addEvent(engineer);
        defender = new UnitImpl(city, UnitKind.GRUNT);
        defender.setLevel(1);
        defender.setHealth((float) defender.getMaxHealth());
        city.addEvent(defender);
    }

    private CombatSkill dismantle(int level) {
        Skill data = new Skill();
        data.type = SkillType.DISMANTLE;
        data.level = level;
        CombatSkill skill = SkillRegistry.castSkill(engineer, data);
        skill.setTarget(defender);
        return skill;
    }

    @Test
    public void aCertainChanceStunsTheTargetOnceForItsCooldown() {
        // level 91: STAT_X = 100, a sure stun lasting STAT_Y = 2 + x = 12 s
        CombatSkill skill = dismantle(91);
        assertTrue(skill.cast(false));
        assertNotNull(defender.getEffect(BuffType.STUN));
        assertEquals(12000L, skill.getCooldown(defender.getEffect(BuffType.STUN)));
        // the target is used up: a second cast needs a new target
        assertFalse(skill.cast(false));
    }

    @Test
    public void aZeroChanceNeverStuns() {
        // level -9: x = 0, so STAT_X = 0 percent
        CombatSkill skill = dismantle(-9);
        for (int i = 0; i < 20; i++) {
            assertFalse(skill.cast(false));
        }
        assertNull(defender.getEffect(BuffType.STUN));
    }

    @Test
    public void aGoblinRazorsEdgeCritChanceIsAPercentage() {
        // level 1: RAZORS_EDGE STAT_X = 20 + 5x = 25 percent, so not every hit crits
        HeroUnit goblin = new HeroUnit(city);
        goblin.setUnitType(UnitKind.GOBLIN);
        Skill data = new Skill();
        data.type = SkillType.RAZORS_EDGE;
        data.level = 1;
        SkillRegistry.castSkill(goblin, data);
        int crits = 0;
        for (int i = 0; i < 40; i++) {
            if (new GoblinAbility().canTarget(goblin, defender)) crits++;
        }
        assertTrue(crits > 0 && crits < 40);
    }

    @Test
    public void aDyingUnitEngagesEachRookOnceInEitherList() {
        // an enemy dying next to a rook fires its KINGS_GAMBIT once, whether the rook is in the
        // combat list (priority 1) or the city's other unit list
        boolean attacking = CombatUtil.isAttacking;
        CombatUtil.isAttacking = true;
        try {
            CombatSkill active = kingsGambit(1);
            CombatSkill inactive = kingsGambit(2);
            defender.onDeath();
            assertEquals(1, active.castCount);
            assertEquals(1, inactive.castCount);
        } finally {
            CombatUtil.isAttacking = attacking;
        }
    }

    private CombatSkill kingsGambit(int priority) {
        HeroUnit rook = new HeroUnit(city);
        rook.setUnitType(UnitKind.ROOK);
        rook.setHealth(100f);
        rook.setPriority(priority);
        city.addEvent(rook);
        Skill data = new Skill();
        data.type = SkillType.KINGS_GAMBIT;
        data.level = 1;
        return SkillRegistry.castSkill(rook, data);
    }

    @Test
    public void aCaptainSweepHitsForHisDamage() {
        // level 91: SWEEP STAT_X = 100 percent, so it always goes off, and its one pass hits the
        // building for the captain's damage plus STAT_Y = 2 + x = 12
        HeroUnit captain = new HeroUnit(city);
        captain.setUnitType(UnitKind.CAPTAIN);
        captain.setHealth(100f);
        captain.setPriority(1);
        city.addEvent(captain);
        CityBuilding cannon = new CityBuilding(city);
        cannon.setBuildingType(BuildingType.CANNON);
        float cell = city.getGame().getCellSize();
        cannon.setPosition(new Vector3(2 * cell, 2 * cell, 0));
        cannon.setHealth(400f);
        city.addUnitEntry(cannon);
        float before = cannon.getHealthValue();
        Skill data = new Skill();
        data.type = SkillType.SWEEP;
        data.level = 91;
        CombatSkill sweep = SkillRegistry.castSkill(captain, data);
        sweep.setTarget(captain);
        assertTrue(sweep.cast(false));
        for (int i = 0; i < 24; i++) sweep.finish(10);
        assertEquals(captain.getMaxRange() + 12f, before - cannon.getHealthValue(), 0.01f);
    }
}
