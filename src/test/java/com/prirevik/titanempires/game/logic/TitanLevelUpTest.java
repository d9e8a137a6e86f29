package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Levelling titans (E1, E3) as the tavern starts it (GameActions.heroAction): a level-up is charged in
 * titanite from the row of the level it reaches (level 2: 400, 1 minute) and keeps one trainer busy until
 * it is finished; with every trainer busy another titan cannot start; finishing now with diamonds raises
 * the level and frees the trainer.
 */
public class TitanLevelUpTest {

    private CityRulesFixture f;
    private HeroUnit orc;
    private HeroUnit druid;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
        orc = titan(1, UnitKind.ORC);
        druid = titan(2, UnitKind.DRUID);
        f.player.setTitanite(1000);
        f.player.setResource(ResourceType.TRAINER, 1);
    }

    @After
    public void tearDown() {
        f.close();
    }

    /** A level-1 titan of the player, as the boot data brings it. */
    private HeroUnit titan(long id, UnitKind type) {
        HeroData data = new HeroData();
        data.heroId = id;
        data.level = 1;
        data.type = type;
        HeroUnit hero = ProtoConverter.readHero(data, f.player);
        f.player.addCity(hero);
        return hero;
    }

    private void act(HeroUnit hero, ClientActionType command) {
        f.result = null;
        GameActions.heroAction(hero, command, f.player, null, true, f.callback);
    }

    @Test
    public void aLevelUpKeepsTheTrainerBusyUntilFinished() {
        long before = ServerTime.currentServerTime();

        act(orc, ClientActionType.LEVEL_UP_TITAN);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(1000 - 400, f.player.getTitanite());
        assertTrue(orc.getShieldTime() >= before + 60_000L && orc.getShieldTime() <= ServerTime.currentServerTime() + 60_000L);
        assertEquals(1, orc.getLevel());

        act(druid, ClientActionType.LEVEL_UP_TITAN);

        assertEquals(Boolean.FALSE, f.result);
        assertEquals(1000 - 400, f.player.getTitanite());
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.NO_FREE_TRAINERS))),
            f.screen.messages);

        act(orc, ClientActionType.FINISH_LEVEL_UP_TITAN);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(2, orc.getLevel());
        assertEquals(0L, orc.getShieldTime());
        assertTrue("the minute left cost no diamonds", f.player.getDiamonds() < 1000);

        act(druid, ClientActionType.LEVEL_UP_TITAN);
        assertEquals(Boolean.TRUE, f.result);
        assertEquals(1000 - 800, f.player.getTitanite());
        assertEquals(3, f.actions().size());
    }

    @Test
    public void aLevelUpEndsOnceItsTimeIsPast() {
        act(orc, ClientActionType.LEVEL_UP_TITAN);

        TitanLogic.wakeReadyHeroes(f.player, orc.getShieldTime() + 1, true);

        assertEquals(2, orc.getLevel());
        assertEquals(1, druid.getLevel());
    }

    /** A skill level-up the player cannot pay for leaves the skill as it was, not levelling to end later for free. */
    @Test
    public void aSkillLevelUpWithoutTheTitaniteLeavesTheSkillIdle() throws Exception {
        act(orc, ClientActionType.LEVEL_UP_TITAN);
        act(orc, ClientActionType.FINISH_LEVEL_UP_TITAN);
        assertEquals(2, orc.getLevel());
        Skill skill = new Skill();
        skill.level = 1;
        f.player.setTitanite(0);
        try {
            TitanLogic.levelUpTitanSkill(f.player, orc, skill, ServerTime.currentServerTime());
            fail("a skill level-up without titanite was accepted");
        } catch (ClientErrorException e) {
            assertEquals(0L, (long) skill.levelingEndTime);
        }
    }
}
