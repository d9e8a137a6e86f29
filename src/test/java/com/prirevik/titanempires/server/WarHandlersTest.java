package com.prirevik.titanempires.server;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.Attack;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.CreateKingdomRequest;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.FindMatchResponse;
import com.prirevik.titanempires.messages.ListRecentWarsRequest;
import com.prirevik.titanempires.messages.ListRecentWarsResponse;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.QueueState;
import com.prirevik.titanempires.messages.RequestWarDiff;
import com.prirevik.titanempires.messages.RequestWarInfo;
import com.prirevik.titanempires.messages.StartAttack;
import com.prirevik.titanempires.messages.StartEmpireWar;
import com.prirevik.titanempires.messages.UserKingdomUpdate;
import com.prirevik.titanempires.messages.WarDiff;
import com.prirevik.titanempires.messages.WarInfoResponse;
import com.prirevik.titanempires.messages.WarState;

/**
 * Jobs G1–G3 against the stand-in: two kingdoms of ten queue and are matched into a war, a war
 * attack's stars count for the attacker's side, and the settled war is listed with its scores and kept with its winner.
 */
public class WarHandlersTest {

    private static final Class<?>[] RECORDED = { UserKingdomUpdate.class, WarState.class, ErrorResponse.class,
        FindMatchResponse.class, WarInfoResponse.class, ListRecentWarsResponse.class, WarDiff.class, com.prirevik.titanempires.messages.ResyncData.class,
        com.prirevik.titanempires.messages.PostPurchaseUserUpdate.class };

    private StandInClients clients;

    @Before
    public void start() throws Exception {
        clients = new StandInClients();
    }

    @After
    public void stop() throws Exception {
        clients.close();
    }

    /** A ruler's kingdom, created as CreateKingdomScreen creates it. */
    private static long kingdomOf(StandInClients.Client ruler, String name) throws Exception {
        ruler.player.inventory.gold = 5000L;
        ClientAction pay = new ClientAction();
        pay.command = ClientActionType.CREATE_EMPIRE;
        pay.time.setTime(System.currentTimeMillis());
        ruler.connection.sendAction(pay);
        CreateKingdomRequest form = new CreateKingdomRequest();
        form.name = name;
        form.newMemberPolicy = MemberPolicy.ANYONE;
        form.minInfluence = 0;
        ruler.send(form);
        ruler.next(WarState.class);
        return ruler.next(UserKingdomUpdate.class).kingdomId;
    }

    /** Nine more members, kept players who never log in. */
    private void fill(long kingdomId, String prefix) {
        for (int i = 0; i < 9; i++) {
            PlayerStore.Player member = clients.store.login(prefix + i, System.currentTimeMillis());
            member.profile.basicInfo.kingdomID = kingdomId;
            clients.store.kingdoms.get(kingdomId).members.put(member.profile.basicInfo.userID, MemberRole.MEMBER);
        }
    }

    @Test
    public void queuedKingdomsGoToWarAndAWarAttackScores() throws Exception {
        StandInClients.Client a = clients.login("ruler-a", RECORDED);
        StandInClients.Client b = clients.login("ruler-b", RECORDED);
        assertEquals(QueueState.NOT_QUEUED, a.next(WarState.class).queueState);
        b.next(WarState.class);
        long kingdomA = kingdomOf(a, "Amber");
        long kingdomB = kingdomOf(b, "Basalt");

        // Too few members to queue.
        a.send(new StartEmpireWar());
        a.next(ErrorResponse.class);

        fill(kingdomA, "a");
        fill(kingdomB, "b");
        a.send(new StartEmpireWar());
        assertEquals(QueueState.QUEUED, a.next(WarState.class).queueState);
        b.send(new StartEmpireWar());
        WarState atWar = b.next(WarState.class);
        assertEquals(QueueState.IN_PROGRESS, atWar.queueState);
        assertEquals(QueueState.IN_PROGRESS, a.next(WarState.class).queueState);
        long warId = atWar.info.id;

        StartAttack start = new StartAttack();
        start.userID = a.id();
        start.cityID = a.player.city.cityId;
        start.warAttack = true;
        b.send(start);
        FindMatchResponse match = b.next(FindMatchResponse.class);
        assertEquals(warId, (long) match.matchId);

        Attack report = new Attack();
        report.battleID = match.matchStart;
        report.userID = a.id();
        report.cityID = match.match.cityId;
        report.warID = match.matchId;
        for (AddedBuilding building : match.match.buildings) {
            CombatBuildingExtra extra = new CombatBuildingExtra();
            extra.buildingID = building.id;
            extra.healthRatio = building.buildingType == BuildingType.TOWN_CENTER ? 1f : 0f;
            report.combatResults.combatBuildingExtras.add(extra);
        }
        long attacked = System.currentTimeMillis();
        b.send(report);
        WarState scored = b.next(WarState.class);
        assertEquals(kingdomB, (long) scored.info.defender.kingdomID);
        int stars = scored.info.defenderScore;
        assertEquals(true, stars > 0);
        // The attack is one of the attacker's war attacks (the war map's attacks left).
        assertEquals(com.prirevik.titanempires.game.logic.MatchRecords.starRankOf(stars), b.player.inventory.warAttacks.get(a.id()));
        // The attacker's client is told at once (after the login's state), with no troops spent: the city and its stars (CityWarPanel).
        b.next(com.prirevik.titanempires.messages.ResyncData.class);
        com.prirevik.titanempires.messages.ResyncData told = b.next(com.prirevik.titanempires.messages.ResyncData.class);
        assertEquals(b.player.inventory.warAttacks, told.inventory.warAttacks);
        // And the attacker's loot of the war (the war map's loot bar counts from it): the win's loot and bonus, kept with its state.
        assertEquals(true, !scored.personalRewards.isEmpty() && scored.personalRewards.equals(told.inventory.personalRewards));
        // It starts the attacker's war attack cooldown, which the attacker is told (after the login's timers).
        b.next(com.prirevik.titanempires.messages.PostPurchaseUserUpdate.class);
        assertEquals(true, b.next(com.prirevik.titanempires.messages.PostPurchaseUserUpdate.class).times.get(com.prirevik.titanempires.messages.LimitedEventType.LAST_WAR_ATTACK) >= attacked);

        RequestWarInfo info = new RequestWarInfo();
        info.warId = warId;
        a.send(info);
        WarInfoResponse map = a.next(WarInfoResponse.class);
        assertEquals(10, map.kingdomA.participants.size());
        // Each base has its own cell of the side's hex map (BattleField.buildFromWar).
        java.util.Set<String> cells = new java.util.HashSet<>();
        for (com.prirevik.titanempires.messages.WarPlayerInfo base : map.kingdomA.participants) cells.add(base.data.hexPositionX + "," + base.data.hexPositionY);
        assertEquals(10, cells.size());
        assertEquals(stars, (int) map.kingdomB.conquestEarned);
        // The city won on is occupied by its attacker from the battle's end (WarLogic.isOccupied, WarMapScreen.updateBases),
        // and the win with its loot is the attacking side's (WarLogic.getOccupationRewards, the map's alert icon).
        for (com.prirevik.titanempires.messages.WarPlayerInfo city : map.kingdomA.participants) {
            if (city.data.userID == a.id()) assertEquals(true, city.data.attackLockUserID == b.id() && city.data.baseLastAttackedTime >= attacked);
        }
        assertEquals(a.id(), (long) map.kingdomB.attacksWon.get(0).defender);
        // The outcome's conquest from the city's points (RaidAttackScreen) is the conquest counted.
        assertEquals(stars, com.prirevik.titanempires.game.logic.MatchRecords.computeStarUpgradeCost(stars, 0, map.kingdomA.participants.get(0).matchSummary.points));
        // The map's poll gets the same scores.
        RequestWarDiff poll = new RequestWarDiff();
        poll.warId = warId;
        a.send(poll);
        WarDiff diff = a.next(WarDiff.class);
        assertEquals(stars, (int) diff.kingdomB.conquestEarned);
        assertEquals(b.id(), (long) diff.kingdomB.attacksWon.get(0).attacker);

        // Once its time is over the war is settled: the recent wars show the scoring side the winner.
        synchronized (clients.store) {
            clients.store.wars.get(warId).info.endTime = System.currentTimeMillis() - 1;
        }
        ListRecentWarsRequest recent = new ListRecentWarsRequest();
        recent.kingdomId = kingdomA;
        recent.onlyLastWar = true;
        // The loot's weights and multipliers, of the constants the server platform holds (GameConstants).
        java.util.Map<com.prirevik.titanempires.messages.GameConstant, Integer> weights = new java.util.EnumMap<>(com.prirevik.titanempires.messages.GameConstant.class);
        weights.put(com.prirevik.titanempires.messages.GameConstant.WAR_REWARD_GOLD_WEIGHT, 200);
        java.util.Map<com.prirevik.titanempires.messages.GameConstant, Float> multipliers = new java.util.EnumMap<>(com.prirevik.titanempires.messages.GameConstant.class);
        multipliers.put(com.prirevik.titanempires.messages.GameConstant.WAR_REWARD_GOLD_MULT, 0.1f);
        com.prirevik.titanempires.game.GameConstants.setValues(new java.util.EnumMap<>(com.prirevik.titanempires.messages.GameConstant.class), weights, multipliers);
        ListRecentWarsResponse results;
        try {
            a.send(recent);
            results = a.next(ListRecentWarsResponse.class);
        } finally {
            com.prirevik.titanempires.game.GameConstants.setValues(new java.util.EnumMap<>(com.prirevik.titanempires.messages.GameConstant.class),
                new java.util.EnumMap<>(com.prirevik.titanempires.messages.GameConstant.class), new java.util.EnumMap<>(com.prirevik.titanempires.messages.GameConstant.class));
        }
        assertEquals(1, results.results.size());
        assertEquals(true, results.results.get(0).info.isFinal);
        assertEquals(stars, (int) results.results.get(0).info.defenderScore);
        assertEquals(kingdomB, (long) clients.store.wars.get(warId).info.winnerId);
        // The war is in both kingdoms' records, and each member of the winning side has loot to claim (WarResultsWindow),
        // which COLLECT_WAR_REWARDS adds to the resources.
        assertEquals(1, (int) clients.store.kingdoms.get(kingdomB).info.wins);
        assertEquals(1, (int) clients.store.kingdoms.get(kingdomA).info.losses);
        java.util.Map<com.prirevik.titanempires.messages.ResourceType, Integer> loot = new java.util.HashMap<>(b.player.inventory.bonusByType);
        assertEquals(true, !loot.isEmpty());
        // The winner is told at once: its state with the loot (WarResultsWindow reads it), then a war state with no war,
        // won (WarMapScreen.handleWarResult ends the map's war with it).
        com.prirevik.titanempires.messages.ResyncData state;
        do {
            state = b.next(com.prirevik.titanempires.messages.ResyncData.class);
        } while (state.inventory.bonusByType.isEmpty());
        assertEquals(loot, state.inventory.bonusByType);
        // The war is one the member has unclaimed loot of (the leave prompt's unclaimed-war text), until it is claimed.
        assertEquals(java.util.Collections.singletonList(warId), state.inventory.unclaimedWars);
        WarState ended;
        do {
            ended = b.next(WarState.class);
        } while (ended.info.id != 0);
        assertEquals(true, ended.info.active);
        ClientAction claim = new ClientAction();
        claim.command = ClientActionType.COLLECT_WAR_REWARDS;
        claim.time.setTime(System.currentTimeMillis());
        b.connection.sendAction(claim);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!b.player.inventory.bonusByType.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(true, b.player.inventory.bonusByType.isEmpty());
        do {
            state = b.next(com.prirevik.titanempires.messages.ResyncData.class);
        } while (!state.inventory.bonusByType.isEmpty());
        assertEquals(true, state.inventory.unclaimedWars.isEmpty());
        // At the next war's start the attacker has every war attack and no cooldown, kept for the next login.
        a.send(new StartEmpireWar());
        b.send(new StartEmpireWar());
        while (b.next(WarState.class).queueState != QueueState.IN_PROGRESS) { }
        assertEquals(true, b.player.inventory.warAttacks.isEmpty());
        assertEquals(null, b.player.inventory.totalsByCode.get(com.prirevik.titanempires.messages.LimitedEventType.LAST_WAR_ATTACK));
        a.close();
        b.close();
    }

    @Test
    public void aWarAttackOnAMemberOfOnesOwnKingdomIsRefused() throws Exception {
        StandInClients.Client a = clients.login("ruler-a", RECORDED);
        StandInClients.Client b = clients.login("ruler-b", RECORDED);
        fill(kingdomOf(a, "Amber"), "a");
        fill(kingdomOf(b, "Basalt"), "b");
        a.send(new StartEmpireWar());
        b.send(new StartEmpireWar());
        while (a.next(WarState.class).queueState != QueueState.IN_PROGRESS) { }
        // The ruler's war attack on a member of its own kingdom, which shares the kingdom's war.
        PlayerStore.Player mate = clients.store.get("a0");
        StartAttack start = new StartAttack();
        start.userID = mate.profile.basicInfo.userID;
        start.cityID = mate.city.cityId;
        start.warAttack = true;
        a.send(start);
        a.next(ErrorResponse.class);
        a.close();
        b.close();
    }
}
