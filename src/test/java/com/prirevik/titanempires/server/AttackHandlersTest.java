package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.Attack;
import com.prirevik.titanempires.messages.BattleInfoRequest;
import com.prirevik.titanempires.messages.BattleInfoResponse;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.FindMatchResponse;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.FindMatches;
import com.prirevik.titanempires.messages.FindMatchesResponse;
import com.prirevik.titanempires.messages.MatchSummary;
import com.prirevik.titanempires.messages.NewBattle;
import com.prirevik.titanempires.messages.OnlineAttackSync;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.StartAttack;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.UnitKind;

/**
 * Jobs C3, C4, D1, D2 against the stand-in: a raid paid for, found at the crossroads and reported by the attacker
 * moves the loot from the defender's kept state to the attacker's, both get the battle, and its replay
 * and the defender's battle log come from what was kept.
 */
public class AttackHandlersTest {

    private static final Class<?>[] RECORDED = { FindMatchesResponse.class, FindMatchResponse.class, NewBattle.class,
        OnlineAttackSync.class, BattleInfoResponse.class, LevelStatus.class };

    private StandInClients clients;

    @Before
    public void start() throws Exception {
        clients = new StandInClients();
    }

    @After
    public void stop() throws Exception {
        clients.close();
    }

    /** With nine players to raid, REFRESH (the cards just shown as prevMatches) offers every one of them in turn. */
    @Test
    public void refreshingThePickerOffersEveryRaidablePlayerInTurn() throws Exception {
        StandInClients.Client attacker = clients.login("attacker", RECORDED);
        java.util.Set<Long> offered = new java.util.HashSet<>();
        for (int i = 0; i < 9; i++) clients.store.login("target-" + i, System.currentTimeMillis());
        FindMatches request = new FindMatches();
        for (int refresh = 0; refresh < 3; refresh++) {
            attacker.send(request);
            request = new FindMatches();
            for (MatchSummary card : attacker.next(FindMatchesResponse.class).matchSummaries) {
                offered.add(card.user.userID);
                request.prevMatches.add(card.cityId);
            }
        }
        assertEquals(9, offered.size());
        attacker.close();
    }

    @Test
    public void aRaidMovesTheLootAndIsKeptForBothPlayers() throws Exception {
        StandInClients.Client defender = clients.login("defender", RECORDED);
        StandInClients.Client attacker = clients.login("attacker", RECORDED);
        long defenderGold = defender.player.inventory.gold;
        long attackerGold = attacker.player.inventory.gold;

        // What RaidButtonListener sends before the crossroads opens: the search fee.
        ClientAction fee = new ClientAction();
        fee.command = ClientActionType.CHARGE_FOR_MATCH;
        fee.time.setTime(System.currentTimeMillis());
        attacker.connection.sendAction(fee);
        attacker.send(new FindMatches());
        MatchSummary card = attacker.next(FindMatchesResponse.class).matchSummaries.get(0);
        assertEquals(defender.id(), (long) card.user.userID);
        // the card's city and search as the stand-in filled them, read back off the wire (the crossroads hands them on)
        assertEquals(defender.player.city.cityId, card.cityId);
        assertFalse(card.searchId.isEmpty());
        // and the loot the card shows (CrossroadsOrb), what the raid offers
        assertEquals((int) defenderGold, (int) card.gold);

        // What ClaimRewardAction sends for the card, then what MatchRecords.commitAttack reports:
        // the town centre and the gold storage, which hold all of the new player's gold, destroyed.
        // The attacker's kept army: three grunts, two of which the report deploys.
        attacker.player.inventory.settings.unitTypes.put(UnitKind.GRUNT, 3);
        // and a campaign level won before
        LevelStatus won = new LevelStatus();
        won.nameKey = "level53";
        attacker.player.levelStatuses.put(won.nameKey, won);
        StartAttack start = new StartAttack();
        start.userID = card.user.userID;
        start.cityID = card.cityId;
        start.searchID = card.searchId;
        attacker.send(start);
        FindMatchResponse match = attacker.next(FindMatchResponse.class);
        assertEquals(defender.player.city.cityId, match.match.cityId);
        assertEquals((int) defenderGold, (int) match.snapshot.rewardData.availableGold);

        Attack report = new Attack();
        report.battleID = match.matchStart;
        report.userID = defender.id();
        report.cityID = match.match.cityId;
        report.searchID = match.opponentName;
        for (AddedBuilding b : match.match.buildings) {
            CombatBuildingExtra destroyed = new CombatBuildingExtra();
            destroyed.buildingID = b.id;
            destroyed.healthRatio = b.buildingType == BuildingType.TOWN_CENTER || b.buildingType == BuildingType.GOLD_STORAGE ? 1f : 0f;
            report.combatResults.combatBuildingExtras.add(destroyed);
        }
        for (int i = 0; i < 2; i++) {
            DeployAction deployed = new DeployAction();
            deployed.unitType = UnitKind.GRUNT;
            deployed.team = deployed.unitLevel = 1;
            report.replay.deployActions.add(deployed);
        }
        // and a titan; it and one grunt died (as EntityCreatedListener records deaths)
        DeployHeroAction titan = new DeployHeroAction();
        titan.team = 1;
        titan.heroData.heroId = 77L;
        titan.heroData.type = UnitKind.CAPTAIN;
        titan.heroData.level = 4;
        report.replay.deployHeroActions.add(titan);
        for (long hero : new long[] { 77L, 0L }) {
            UnitDeath death = new UnitDeath();
            death.heroID = hero;
            death.unit.type = hero == 0 ? UnitKind.GRUNT : UnitKind.CAPTAIN;
            death.unit.level = hero == 0 ? 1 : 4;
            death.unit.team = 1;
            report.combatResults.unitDeaths.add(death);
        }
        int searchCost = BuildingStats.getLevelBonus(BuildingType.TOWN_CENTER, 1);
        assertTrue(searchCost > 0);
        assertEquals(attackerGold - searchCost, (long) attacker.player.inventory.gold);
        // The attacker's storages already full of gold; a rank's battle points all but reached.
        attacker.player.inventory.gold = 10_000_000L;
        attacker.player.profile.basicInfo.battleRank = 1;
        attacker.player.inventory.attackBonus = UserRankingHelper.getBpLevel(RankTier.RANK, 1) - 1;
        int diamonds = attacker.player.profile.diamonds;
        java.util.Map<GameConstant, Integer> constants = new java.util.EnumMap<>(GameConstant.class);
        constants.put(GameConstant.DIAMONDS_PER_RANK, 5);
        GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), constants, new java.util.EnumMap<>(GameConstant.class));
        // A periodic copy of the raid still running (MatchRecords.resumePending) settles nothing.
        Attack sync = new Attack();
        sync.battleID = report.battleID;
        sync.combatResults.isAutoSync = true;
        attacker.send(sync);
        attacker.send(report);

        NewBattle defended = defender.next(NewBattle.class);
        assertTrue(defended.isDefense);
        assertTrue(defended.battle.attackerWon);
        NewBattle attacked = attacker.next(NewBattle.class);
        assertFalse(attacked.isDefense);
        // both entries with the attacker's army (BattleLogScreenEntry's army tab): the titan, dead; two grunts, one dead
        for (NewBattle told : new NewBattle[] { defended, attacked }) {
            assertEquals(UnitKind.CAPTAIN, told.battle.heroes.get(0).type);
            assertEquals(4, (int) told.battle.heroes.get(0).level);
            assertTrue(told.battle.heroes.get(0).killed);
            assertEquals(UnitKind.GRUNT, told.battle.defenses.get(0).type);
            assertEquals(2, (int) told.battle.defenses.get(0).count);
            assertEquals(1, (int) told.battle.defenses.get(0).killed);
        }
        // both live entries with the share of the city destroyed (BattleLogRow)
        assertTrue(defended.battle.percent > 0);
        assertEquals(defended.battle.percent, attacked.battle.percent);
        assertEquals((int) defenderGold, (int) defender.next(OnlineAttackSync.class).stolenGold);
        assertEquals(0L, (long) defender.player.inventory.gold);
        // no room for the loot: none given, as the attacker's log reads it
        assertEquals(10_000_000L, (long) attacker.player.inventory.gold);
        assertEquals(0, (int) attacked.battle.gold);
        // the raid's points reach the next rank, with what is left over and its diamonds
        int points = MatchRecords.computeStarUpgradeCost(MatchRecords.starCount(defended.battle.victoryStatus), 0, match.stars);
        assertTrue(points > 0);
        assertEquals(2, (int) attacker.player.profile.basicInfo.battleRank);
        assertEquals(points - 1, (int) attacker.player.inventory.attackBonus);
        assertEquals(diamonds + 5, (int) attacker.player.profile.diamonds);
        GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), new java.util.EnumMap<>(GameConstant.class), new java.util.EnumMap<>(GameConstant.class));
        assertEquals(1, (int) attacker.player.inventory.settings.unitTypes.get(UnitKind.GRUNT));
        // the won level follows the state the raid sends, which replaces the client's player data
        assertEquals("level53", attacker.next(LevelStatus.class).nameKey);
        // all of its loot lost: the defender is shielded, its city's last update the shield's end (ShieldWidget)
        assertTrue(defender.player.shieldUntil > 0);
        assertEquals(defender.player.shieldUntil, defender.player.city.lastUpdate.getTime());

        BattleInfoRequest replay = new BattleInfoRequest();
        replay.battleId = match.matchStart;
        defender.send(replay);
        BattleInfoResponse info = defender.next(BattleInfoResponse.class);
        assertEquals(attacker.id(), (long) info.battleInfo.attacker.userID);
        assertEquals(report.combatResults.combatBuildingExtras.size(), info.extraInfo.combatResults.combatBuildingExtras.size());
        defender.close();
        attacker.close();

        // The defender's battle log at the next login holds the battle.
        StandInClients.Client again = clients.login("defender");
        assertEquals(1, again.boot.alliance.defenseLog.battles.size());
        assertEquals(attacker.id(), (long) again.boot.alliance.defenseLog.battles.get(0).attacker.userID);
        // as the attacked report reads it: lost, to the attacker
        assertTrue(again.boot.alliance.defenseLog.battles.get(0).defeat);
        assertEquals(attacker.id(), (long) again.boot.alliance.defenseLog.battles.get(0).opponent.userID);
        // with the share of the city destroyed (BattleLogRow, ScoreTable)
        assertTrue(again.boot.alliance.defenseLog.battles.get(0).percent > 0);
        again.close();
    }
}
