/*
 * Logs two players in, "asker" and "other", on separate devices, each recording every type in
 * RECORDED. The tests then drive friend requests, private message threads, profile and city
 * visits, unseen defences and device account lookups. Some tests seed state by writing into the
 * kept Player objects or the store's wars and replays while holding the object's monitor, and then
 * read it back through requests. Each Client queues replies per type, so next(T) returns that
 * type's messages in arrival order. A test must therefore drain the ones sent at login before it
 * asserts on the ones its own request causes.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.messages.AddFriend;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ViewBattleResponse;
import com.prirevik.titanempires.messages.ApproveFriendRequest;
import com.prirevik.titanempires.messages.ClearAuthType;
import com.prirevik.titanempires.messages.CreateMessageThreadRequest;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ExistingUserInfos;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.FriendUpdate;
import com.prirevik.titanempires.messages.GetExistingUsersMessage;
import com.prirevik.titanempires.messages.GetProfile;
import com.prirevik.titanempires.messages.ListFriendsResponse;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.MessageThread;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.PersonalMessage;
import com.prirevik.titanempires.messages.PlayerProfile;
import com.prirevik.titanempires.messages.RejectFriendRequest;
import com.prirevik.titanempires.messages.RequestMessageThreadMessage;
import com.prirevik.titanempires.messages.SendPersonalMessageMessage;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.messages.VisitCity;
import com.prirevik.titanempires.messages.VisitCityResponse;

/**
 * Jobs A7, H1, H4–H6 against the stand-in: the accounts of a device are those sharing its logins; a friend
 * request is answered and the friend listed at the next login, a private message reaches the other player and
 * its thread is kept, a profile and a visited city come from the kept state.
 */
public class SocialHandlersTest {

    /**
     * Registered at login, before ClientInfo is sent, so even the login's own messages are queued;
     * a type missing here would make next wait out PATIENCE and fail.
     */
    private static final Class<?>[] RECORDED = { FriendUpdate.class, ListFriendsResponse.class, ErrorResponse.class,
        MessageThreadSummary.class, PersonalMessage.class, MessageThread.class, PlayerProfile.class, VisitCityResponse.class, ExistingUserInfos.class };

    private StandInClients clients;
    private StandInClients.Client asker;
    private StandInClients.Client other;

    @Before
    public void start() throws Exception {
        clients = new StandInClients();
        // Players are kept per device id, so the two device names give two distinct accounts.
        asker = clients.login("asker", RECORDED);
        other = clients.login("other", RECORDED);
    }

    @After
    public void stop() throws Exception {
        // The clients are closed first, because clients.close waits for the server's sessions to
        // end.
        asker.close();
        other.close();
        clients.close();
    }

    @Test
    public void aFriendRequestIsApprovedOnlyByThePlayerAsked() throws Exception {
        AddFriend add = new AddFriend();
        add.userID = other.id();
        // Declined, a request leaves neither player an entry (both lists come anew), so either may ask again.
        asker.send(add);
        RejectFriendRequest decline = new RejectFriendRequest();
        // The declining side learns the pending entry's id only from the FriendUpdate it receives.
        decline.friendId = other.next(FriendUpdate.class).friend.friendId;
        // The asker's own copy of the update is drained, so a later next(FriendUpdate) on the
        // asker reads only updates sent after this point.
        asker.next(FriendUpdate.class);
        other.send(decline);
        for (StandInClients.Client side : new StandInClients.Client[] { asker, other }) {
            // The first list is the one sent at login; the second, asserted empty, is the one the
            // decline sends.
            side.next(ListFriendsResponse.class);
            assertEquals(0, side.next(ListFriendsResponse.class).friends.size());
        }
        // The same AddFriend is sent again; it succeeds because the decline removed the earlier
        // entry.
        asker.send(add);
        FriendUpdate asked = other.next(FriendUpdate.class);
        // The asked player sees the entry as PENDING_2, with itself as userId2 and the asker's row
        // attached.
        assertEquals(FriendStatus.PENDING_2, asked.friend.status);
        assertEquals(other.id(), (long) asked.friend.userId2);
        assertEquals(asker.id(), (long) asked.friend.playerRow.info.userID);
        asker.next(FriendUpdate.class);

        // The asker cannot answer its own request.
        ApproveFriendRequest approve = new ApproveFriendRequest();
        // Both approve attempts carry the same friendId; only the sender differs.
        approve.friendId = asked.friend.friendId;
        asker.send(approve);
        asker.next(ErrorResponse.class);
        other.send(approve);
        // The asker learns of the approval through a FriendUpdate with status APPROVED.
        assertEquals(FriendStatus.APPROVED, asker.next(FriendUpdate.class).friend.status);

        // The next login lists the friend.
        StandInClients.Client again = clients.login("asker", ListFriendsResponse.class);
        ListFriendsResponse list = again.next(ListFriendsResponse.class);
        // Closed before the assertions, so a failing assertion cannot leave the extra connection
        // open.
        again.close();
        assertEquals(1, list.friends.size());
        assertEquals(other.id(), (long) list.friends.get(0).playerRow.info.userID);
    }

    @Test
    public void aPrivateMessageReachesTheOtherPlayerAndStaysInItsThread() throws Exception {
        CreateMessageThreadRequest first = new CreateMessageThreadRequest();
        first.otherUserId = other.id();
        first.message = "hi";
        asker.send(first);
        long thread = asker.next(MessageThreadSummary.class).threadId;
        assertEquals(thread, (long) other.next(MessageThreadSummary.class).threadId);
        assertEquals("hi", other.next(PersonalMessage.class).extra.text);

        SendPersonalMessageMessage reply = new SendPersonalMessageMessage();
        // A reply addresses the existing thread by id and names the player it goes to.
        reply.threadID = thread;
        reply.otherUserID = asker.id();
        reply.message = "hello back";
        other.send(reply);
        PersonalMessage got = asker.next(PersonalMessage.class);
        assertEquals("hello back", got.extra.text);
        assertEquals(other.id(), (long) got.senderID);

        RequestMessageThreadMessage open = new RequestMessageThreadMessage();
        open.threadId = thread;
        asker.send(open);
        // The kept thread holds both messages: "hi" and "hello back".
        assertEquals(2, asker.next(MessageThread.class).messages.size());
    }

    @Test
    public void profileAndVisitShowTheKeptPlayer() throws Exception {
        // A defence the visited player lost: the visit's log reads it as the player's own (BattleLogScreenEntry, ScoreTable).
        BattleEntry lost = new BattleEntry();
        // The asker is the attacker, so this entry is a defence in the other player's log.
        lost.attacker = asker.player.profile.basicInfo;
        lost.attackerWon = true;
        lost.date = new Date(1234567L);
        lost.victoryStatus = VictoryStatus.THREE_STAR;
        lost.gold = 20000;
        // an older defence, kept before it: the log lists the newest first (as HistoryEntryHandler adds them)
        BattleEntry older = new BattleEntry();
        older.attacker = asker.player.profile.basicInfo;
        // Edits to the kept player are made under its monitor, as every seeding block here is.
        synchronized (other.player) {
            other.player.battles.add(older);
            other.player.battles.add(lost);
        }
        synchronized (other.player) {
            other.player.inventory.attackBonus = 27;
            // A raid, a war attack with two grunts, an arena battle, each with a titan of each team: the Army tab shows the war attack's.
            for (BattleMode mode : new BattleMode[] { BattleMode.BATTLE, BattleMode.WAR, BattleMode.ARENA }) {
                // Of the three battles, only the WAR battle has GRUNT defences, so the profile's
                // single unit entry, GRUNT x2, comes from the war battle.
                BattleEntry raid = new BattleEntry();
                raid.attacker = other.player.profile.basicInfo;
                raid.mode = mode;
                raid.battleId = clients.store.nextKey();
                UnitSummary grunts = new UnitSummary();
                grunts.type = mode == BattleMode.WAR ? UnitKind.GRUNT : UnitKind.ARCHER;
                grunts.count = 2;
                raid.defenses.add(grunts);
                ViewBattleResponse replay = new ViewBattleResponse();
                for (int team = 1; team <= 2; team++) {
                    DeployHeroAction titan = new DeployHeroAction();
                    titan.team = team;
                    // Team 1 always deploys CAPTAIN and team 2 DRUID; the profile lists one hero,
                    // CAPTAIN, so only team 1's titan counts.
                    titan.heroData.type = team == 1 ? UnitKind.CAPTAIN : UnitKind.DRUID;
                    replay.replay.deployHeroActions.add(titan);
                }
                clients.store.replays.put(raid.battleId, replay);
                other.player.battles.add(raid);
            }
            // Campaign levels: one won, one lost.
            for (VictoryStatus result : new VictoryStatus[] { VictoryStatus.TWO_STAR, VictoryStatus.NONE }) {
                LevelStatus status = new LevelStatus();
                // The ordinals of TWO_STAR and NONE differ, so the two levels get distinct map
                // keys and neither replaces the other.
                status.nameKey = "level" + result.ordinal();
                status.victoryStatus = result;
                other.player.levelStatuses.put(status.nameKey, status);
            }
            // Wars: one ended and won by the kingdom it attacked for (3 conquest), one under way (1), another player's.
            for (int w = 0; w < 3; w++) {
                // For w = 0, 1, 2 the conquest 3 - 2w is 3, 1 and -1. Wars 0 and 1 are the other
                // player's; war 2, with -1, is the asker's. warsWon is 1, because only war 0 has
                // ended with the winner 100 as the attacking kingdom; war 1 is still under way.
                // avgConquest is (3 + 1) / 2 = 2.
                PlayerStore.War war = new PlayerStore.War();
                war.info.attacker.kingdomID = 100L + w;
                war.info.defender.kingdomID = 200L + w;
                war.info.winnerId = 100L + w;
                war.ended = w != 1;
                // the war under way ends in the future, so a login still settling wars leaves it under way
                war.info.endTime = w == 1 ? Long.MAX_VALUE : 0;
                BattleEntry attack = new BattleEntry();
                attack.attacker = w == 2 ? asker.player.profile.basicInfo : other.player.profile.basicInfo;
                // The attack's kingdom equals the war's attacker kingdom, 100 + w, tying the
                // player to the attacking side.
                attack.attackerKingdom.kingdomID = 100L + w;
                war.battles.add(attack);
                // Conquest is keyed by the attacking player's user id, so the asker's -1 stays out
                // of the other player's average.
                war.conquest.put(attack.attacker.userID, 3 - 2 * w);
                clients.store.wars.put(clients.store.nextKey(), war);
            }
        }
        // Sent by the asker about the other player, so the reply describes someone other than its
        // sender.
        GetProfile get = new GetProfile();
        get.playerId = other.id();
        asker.send(get);
        PlayerProfile profile = asker.next(PlayerProfile.class);
        assertEquals(other.id(), (long) profile.user.userID);
        assertEquals(1, (int) profile.level);
        // the rank bar's points, as kept with the rank
        assertEquals(27, (int) profile.rankPoints);
        assertEquals(1, profile.heroes.size());
        assertEquals(UnitKind.CAPTAIN, profile.heroes.get(0).type);
        assertEquals(UnitKind.GRUNT, profile.units.get(0).type);
        assertEquals(2, (int) profile.units.get(0).count);
        assertEquals(1, (int) profile.singlePlayerWins);
        assertEquals(1, (int) profile.warsWon);
        assertEquals(2, (int) profile.avgConquest);

        VisitCity visit = new VisitCity();
        visit.visitUserId = other.id();
        asker.send(visit);
        VisitCityResponse city = asker.next(VisitCityResponse.class);
        // The visited city must match the kept city by id and building count.
        assertEquals(other.player.city.cityId, city.cityData.cityId);
        assertEquals(other.player.city.buildings.size(), city.cityData.buildings.size());
        // Index 0 is the newest defence, the entry named lost, because older was added before it.
        BattleEntry read = city.battleLogs.defenseLog.battles.get(0);
        assertTrue(read.attackerWon);
        assertEquals(lost.date, read.date);
        assertEquals(VictoryStatus.THREE_STAR, read.victoryStatus);
        assertEquals(20000, (int) read.gold);
    }

    @Test
    public void aDefenceStaysUnseenUntilTheBattleLogShowsIt() throws Exception {
        com.prirevik.titanempires.messages.BattleEntry raid = new com.prirevik.titanempires.messages.BattleEntry();
        raid.id = 5L;
        raid.attacker = asker.player.profile.basicInfo;
        synchronized (other.player) {
            other.player.battles.add(raid);
        }
        // Adding one defence raises the unseen count to 1, as a visit reports it.
        assertEquals(1, unseenOfOther());
        // The log the player opens reports the newest defence it lists (BattleListPanel's VIEW_BATTLE_LOG).
        com.prirevik.titanempires.messages.ClientAction viewed = new com.prirevik.titanempires.messages.ClientAction();
        viewed.command = com.prirevik.titanempires.messages.ClientActionType.VIEW_BATTLE_LOG;
        viewed.extra.put(com.prirevik.titanempires.messages.ActionExtraKey.ID, "5");
        other.send(viewed);
        // The action has no reply, so the test keeps visiting until the count drops to 0 or
        // PATIENCE runs out. Starting at 1 makes the loop run at least once.
        int unseen = 1;
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; unseen != 0 && System.currentTimeMillis() < end; ) unseen = unseenOfOther();
        assertEquals(0, unseen);
    }

    /** The other player's unseen defences, as its battle logs (the login's, a visit's) count them. */
    private int unseenOfOther() throws Exception {
        VisitCity visit = new VisitCity();
        visit.visitUserId = other.id();
        asker.send(visit);
        return asker.next(VisitCityResponse.class).battleLogs.unseenCount;
    }

    @Test
    public void theDevicesAccountsAreTheKeptPlayersSharingItsLogins() throws Exception {
        GetExistingUsersMessage others = new GetExistingUsersMessage();
        // The other player asks with Google+ id g-other and is the only account listed.
        others.privateLoginInfo.googlePlusId = "g-other";
        other.send(others);
        ExistingUserInfos alone = other.next(ExistingUserInfos.class);
        assertEquals(1, alone.users.size());
        assertEquals(other.id(), (long) alone.users.get(0).info.userID);

        GetExistingUsersMessage askers = new GetExistingUsersMessage();
        askers.privateLoginInfo.googlePlusId = "g-other";
        // The same id sent from the asker's connection now counts two unique users, because both
        // accounts share that login.
        asker.send(askers);
        ExistingUserInfos both = asker.next(ExistingUserInfos.class);
        assertEquals(2, (int) both.uniqueUsers);
        // Town center levels are keyed by city zone; the first listed user's level in the other
        // player's zone is 1.
        assertEquals(1, (int) both.users.get(0).townCenterLevels.get(other.player.city.zone));

        // The other account's Google+ login unbound from the device: it is listed no more.
        ClearAuthType clear = new ClearAuthType();
        clear.userID = other.id();
        clear.authType = LoginType.GOOGLE_PLUS;
        asker.send(clear);
        asker.send(askers);
        assertEquals(1, asker.next(ExistingUserInfos.class).users.size());
    }
}
