package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.replay.EventFactory;
import com.prirevik.titanempires.replay.EventScheduler;
import com.prirevik.titanempires.replay.EventSink;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A battle as the battle screens run it: the defender's city is loaded into a CombatCity
 * (BaseCityScreen.enterWorld with the attack flags), the attacker's troops are recorded through
 * replay/EventFactory and deployed by the EventScheduler into BattleScreen.buildMoveView, and the
 * world advances in 25 ms ticks on the city's seeded random.
 */
public class BattleReplayTest {

    private static final int TICKS = 1200; // 30 s of battle

    private static HeadlessApplication gdx;

    @BeforeClass
    public static void headlessBackend() {
        // the screens' static layout sizes read the display density and the application type
        gdx = new HeadlessApplication(new ApplicationAdapter() { });
    }

    @AfterClass
    public static void stopBackend() {
        gdx.exit();
    }

    private static City defenderCity() {
        City city = new City();
        city.rules = ZoneType.values()[0];
        city.terrain = city.rules;
        city.buildings.add(building(1, BuildingType.ARCHER_TOWER, 20, 20));
        city.buildings.add(building(2, BuildingType.CANNON, 26, 20));
        return city;
    }

    private static AddedBuilding building(long id, BuildingType type, float x, float y) {
        AddedBuilding b = new AddedBuilding();
        b.id = id;
        b.buildingType = type;
        b.level = 1;
        b.position.posX = x;
        b.position.posY = y;
        return b;
    }

    /**
     * The replay screen's world side only: made without its constructor (which needs the running
     * game's screen manager and assets), silent, so no GL, asset or sound is touched.
     */
    private static ReplayScreen screen() throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        ReplayScreen screen = (ReplayScreen) ((sun.misc.Unsafe) f.get(null)).allocateInstance(ReplayScreen.class);
        screen.silent = true;
        return screen;
    }

    private static CombatCity enter(ReplayScreen screen, City city) {
        // as the attack and replay screens enter the defender's city
        screen.enterWorld(city, true, false, false);
        // as BattleScreen.clearSelection does when the battle begins
        screen.battle.setStarted(true);
        return screen.battle;
    }

    private static String outcome(CombatCity battle) {
        StringBuilder s = new StringBuilder();
        for (ArmyUnit b : battle.getUnits()) {
            s.append(b.getBuildingType()).append(' ').append(b.getHealthValue()).append('\n');
        }
        for (UnitImpl u : battle.getUnitArray()) {
            s.append(u).append(' ').append(u.getPosition()).append('\n');
        }
        return s.toString();
    }

    /** Plays the battle live: deploys the attack at its ticks as the player's taps would. */
    private static Object[] playLive() throws Exception {
        ReplayScreen screen = screen();
        City city = defenderCity();
        CombatCity battle = enter(screen, city);
        Replay replay = new Replay();
        replay.initCity = city;
        replay.combatEndTick = 0;
        EventScheduler scheduler = new EventScheduler(replay, screen, battle);
        EventFactory recorder = new EventFactory(replay, scheduler);
        scheduler.resume();
        for (int tick = 0; tick < TICKS; tick++) {
            if (tick == 10 || tick == 40) {
                for (int i = 0; i < 3; i++) {
                    UnitKind type = i == 2 ? UnitKind.ARCHER : UnitKind.GRUNT;
                    DeployAction action = recorder.addMove(type, 1, 1, 10 + 2 * i, 10 + tick / 10);
                    scheduler.addPending(action);
                    scheduler.dispatch(action);
                    // the troop stands where and as the recorded action says
                    UnitImpl troop = battle.getUnitArray().peek();
                    assertEquals(type + " 1 " + (10f + 2 * i) + " " + (10f + tick / 10),
                        troop.getUnitType() + " " + troop.getLevel() + " " + troop.getPosition().x + " " + troop.getPosition().y);
                }
            }
            scheduler.advance(0.026f);
        }
        return new Object[] {replay, outcome(battle)};
    }

    private static String playBack(Replay recorded) throws Exception {
        ReplayScreen screen = screen();
        CombatCity battle = enter(screen, recorded.initCity);
        EventScheduler scheduler = new EventScheduler(recorded, screen, battle);
        scheduler.resume();
        for (int tick = 0; tick < TICKS; tick++) {
            scheduler.advance(0.026f);
        }
        return outcome(battle);
    }

    @Test
    public void theSameArmiesOnTheSeededRandomResolveTheSameWayTwice() throws Exception {
        String first = (String) playLive()[1];
        assertEquals(first, playLive()[1]);
        // the fight happened: the defence did not stay untouched
        assertNotEquals(outcome(enter(screen(), defenderCity())), first);
    }

    @Test
    public void replayingTheRecordedActionsGivesTheSameOutcome() throws Exception {
        Object[] live = playLive();
        assertEquals(live[1], playBack((Replay) live[0]));
    }

    @Test
    public void aReplayAdvancedPastItsEndTickEndsOnce() throws Exception {
        Replay recorded = (Replay) playLive()[0];
        recorded.combatEndTick = 600;
        ReplayScreen screen = screen();
        CombatCity battle = enter(screen, recorded.initCity);
        int[] ends = {0};
        EventSink sink = (EventSink) Proxy.newProxyInstance(EventSink.class.getClassLoader(), new Class<?>[] {EventSink.class},
            (proxy, method, args) -> {
                if (method.getName().equals("endTurn")) {
                    ends[0]++;
                    return null;
                }
                return method.invoke(screen, args);
            });
        EventScheduler scheduler = new EventScheduler(recorded, sink, battle);
        scheduler.resume();
        // the frames go on past tick 600, as the battle screens advance the replay every frame
        for (int tick = 0; tick < TICKS; tick++) {
            scheduler.advance(0.026f);
        }
        assertEquals(1, ends[0]);
    }
}
