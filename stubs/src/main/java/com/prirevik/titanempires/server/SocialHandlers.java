/*
 * Game server stand-in (the game's server is not part of the program): friends, private
 * messages, kingdom invites, blocking, player profiles and city visits, on what PlayerStore keeps.
 * Friends: AddFriend asks (userId1 asks, PENDING_2 until userId2 approves) and ApproveFriendRequest
 * answers it; both players get the friendship as FriendUpdate (FriendRequestListener). RejectFriendRequest
 * and RemoveFriendMessage end it; both players get their ListFriendsResponse (FriendListLoadListener) anew,
 * as ListFriends and the login give it.
 * Messages: CreateMessageThreadRequest gets its MessageThreadSummary (MessagingScreen) and the other
 * player the summary and the PersonalMessage; SendPersonalMessageMessage reaches the other player;
 * RequestMessageThreadMessage gets the MessageThread and marks it read. SendInviteMessage puts a kingdom
 * invite in a conversation. GetProfile gets PlayerProfile (ProfileView: with the army of the player's last raid and
 * its campaign levels and wars won), VisitCity gets VisitCityResponse
 * (ViewUpdateHandler) with the kept city, army and battles (unseen: the defences after the last VIEW_BATTLE_LOG). Gifts, sent to social-network ids, are GiftHandlers'.
 */
package com.prirevik.titanempires.server;

import java.util.ArrayList;
import java.util.List;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.AddFriend;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.ApproveFriendRequest;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.BlockUser;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.CreateMessageThreadRequest;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.FriendUpdate;
import com.prirevik.titanempires.messages.GetProfile;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.ListFriends;
import com.prirevik.titanempires.messages.ListFriendsResponse;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MessageThread;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.PersonalMessageType;
import com.prirevik.titanempires.messages.PersonalMessage;
import com.prirevik.titanempires.messages.PlayerProfile;
import com.prirevik.titanempires.messages.RejectFriendRequest;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.RemoveFriendMessage;
import com.prirevik.titanempires.messages.RequestMessageThreadMessage;
import com.prirevik.titanempires.messages.SendInviteMessage;
import com.prirevik.titanempires.messages.SendPersonalMessageMessage;
import com.prirevik.titanempires.messages.SocialHistory;
import com.prirevik.titanempires.messages.UnblockUser;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.messages.VisitCity;
import com.prirevik.titanempires.messages.VisitCityResponse;

public final class SocialHandlers {

    private SocialHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, ListFriends.class, (s, p, request) -> s.send(friends(store, p)));
        KingdomHandlers.handle(server, store, AddFriend.class, (s, p, request) -> {
            PlayerStore.Player other = other(store, request.userID);
            if (other == p) throw new ClientErrorException(ServerError.ERROR);
            Friend friendship = friendshipOf(store, id(p), id(other));
            if (friendship == null) {
                friendship = new Friend();
                friendship.friendId = store.nextKey();
                friendship.userId1 = id(p);
                friendship.userId2 = id(other);
                friendship.status = FriendStatus.PENDING_2;
                store.friendships.put(friendship.friendId, friendship);
            } else if (answers(friendship, p)) {
                friendship.status = FriendStatus.APPROVED;
            }
            tell(store, friendship);
        });
        KingdomHandlers.handle(server, store, ApproveFriendRequest.class, (s, p, request) -> {
            Friend friendship = store.friendships.get(request.friendId);
            if (friendship == null || !answers(friendship, p)) throw new ClientErrorException(ServerError.ERROR);
            friendship.status = FriendStatus.APPROVED;
            tell(store, friendship);
        });
        KingdomHandlers.handle(server, store, RejectFriendRequest.class, (s, p, request) -> end(store, p, request.friendId));
        KingdomHandlers.handle(server, store, RemoveFriendMessage.class, (s, p, request) -> end(store, p, request.friendId));
        KingdomHandlers.handle(server, store, BlockUser.class, (s, p, request) -> p.blocked.add(request.userId));
        KingdomHandlers.handle(server, store, UnblockUser.class, (s, p, request) -> p.blocked.remove(request.userID));
        KingdomHandlers.handle(server, store, CreateMessageThreadRequest.class, (s, p, request) -> {
            PlayerStore.Player other = other(store, request.otherUserId);
            PlayerStore.Conversation thread = new PlayerStore.Conversation(store.nextKey(), id(p), id(other));
            store.threads.put(thread.id, thread);
            PersonalMessage message = say(store, thread, p, PersonalMessageType.PRIVATE_MESSAGE, request.message);
            s.send(summary(store, thread, p));
            deliver(store, thread, other, message);
        });
        KingdomHandlers.handle(server, store, SendPersonalMessageMessage.class, (s, p, request) -> {
            PlayerStore.Conversation thread = threadOf(store, p, request.threadID);
            PlayerStore.Player other = store.byId(thread.other(id(p)));
            deliver(store, thread, other, say(store, thread, p, PersonalMessageType.PRIVATE_MESSAGE, request.message));
        });
        KingdomHandlers.handle(server, store, RequestMessageThreadMessage.class, (s, p, request) -> {
            PlayerStore.Conversation thread = threadOf(store, p, request.threadId);
            MessageThread response = new MessageThread();
            response.threadId = thread.id;
            for (PersonalMessage message : thread.messages) {
                response.messages.add(message);
                if (message.senderID != id(p)) message.isUnread = false;
            }
            s.send(response);
        });
        KingdomHandlers.handle(server, store, SendInviteMessage.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
            if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_REQUIRED);
            if (kingdom.info.accessPolicy == MemberPolicy.PRIVATE) throw new ClientErrorException(ServerError.CANT_INVITE_TO_PRIVATE_EMPIRE);
            PlayerStore.Player other = other(store, request.userID);
            PlayerStore.Conversation thread = null;
            for (PlayerStore.Conversation t : store.threads.values()) {
                if (t.other(id(p)) == id(other) && (t.userA == id(p) || t.userB == id(p))) thread = t;
            }
            boolean created = thread == null;
            if (created) {
                thread = new PlayerStore.Conversation(store.nextKey(), id(p), id(other));
                store.threads.put(thread.id, thread);
            }
            PersonalMessage invite = say(store, thread, p, PersonalMessageType.KINGDOM_INVITE, kingdom.info.basicInfo.name);
            invite.extra.kingdomId = kingdom.info.basicInfo.kingdomID;
            if (created) s.send(summary(store, thread, p));
            deliver(store, thread, other, invite);
        });
        KingdomHandlers.handle(server, store, GetProfile.class, (s, p, request) -> {
            PlayerStore.Player other = other(store, request.playerId);
            PlayerProfile profile = new PlayerProfile();
            profile.user = other.profile.basicInfo;
            profile.kingdom = store.basicKingdom(other.profile.basicInfo.kingdomID);
            profile.level = townCentreLevel(other);
            profile.titanPower = (float) RankingHandlers.titanPower(other);
            // The battle points kept with the rank (AttackHandlers.rank), which the profile's rank bar shows.
            profile.rankPoints = other.inventory.attackBonus == null ? 0 : other.inventory.attackBonus;
            int attacks = 0;
            int defenses = 0;
            for (BattleEntry battle : other.battles) {
                boolean attacker = battle.attacker.userID.longValue() == id(other);
                if (attacker && Boolean.TRUE.equals(battle.attackerWon)) attacks++;
                if (!attacker && !Boolean.TRUE.equals(battle.attackerWon)) defenses++;
            }
            profile.attackWins = attacks;
            profile.defenseWins = defenses;
            // The army of the player's last raid (a war attack's too; the Army tab's "from last raid"): its titans as the
            // replay deployed them, with their items, and its troops as the battle entry counts them (AttackHandlers.army).
            for (BattleEntry battle : other.battles) {
                if (battle.attacker.userID.longValue() != id(other) || (battle.mode != BattleMode.BATTLE && battle.mode != BattleMode.WAR)) continue;
                profile.heroes = new ArrayList<>();
                for (DeployHeroAction action : store.replays.get(battle.battleId).replay.deployHeroActions) {
                    if (Integer.valueOf(1).equals(action.team)) profile.heroes.add(action.heroData);
                }
                profile.units = battle.defenses;
            }
            // The campaign levels won (a kept status with stars), the wars won and the average conquest of the wars the
            // player fought: those it made a war attack in, on its attack's side, or its kingdom fought.
            for (LevelStatus status : other.levelStatuses.values()) if (status.victoryStatus != VictoryStatus.NONE) profile.singlePlayerWins++;
            int wars = 0;
            int conquest = 0;
            for (PlayerStore.War war : store.wars.values()) {
                Long side = war.info.attacker.kingdomID.equals(profile.kingdom.kingdomID) || war.info.defender.kingdomID.equals(profile.kingdom.kingdomID)
                    ? profile.kingdom.kingdomID : null;
                for (BattleEntry battle : war.battles) if (battle.attacker.userID.longValue() == id(other)) side = battle.attackerKingdom.kingdomID;
                if (side == null) continue;
                wars++;
                conquest += war.conquest.getOrDefault(id(other), 0);
                if (war.ended && side.equals(war.info.winnerId)) profile.warsWon++;
            }
            profile.avgConquest = wars == 0 ? 0 : Math.round((float) conquest / wars);
            s.send(profile);
        });
        KingdomHandlers.handle(server, store, VisitCity.class, (s, p, request) -> {
            PlayerStore.Player other = other(store, request.visitUserId);
            VisitCityResponse response = new VisitCityResponse();
            // the troops walk the visited city, and its warcamp's info lists them (BuildingInfoDialog);
            // settled first, so the city goes out with its finished training done
            response.logEntries = ArenaHandlers.army(other);
            response.header = other.profile;
            response.cityData = other.city;
            response.character = store.basicKingdom(other.profile.basicInfo.kingdomID);
            response.battleLogs = battleLogs(other);
            // The legacy layout carries every field of the battles, as the login's battle log (BootData) does;
            // the tagged one only some, under other names than BattleLogScreen reads.
            response.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            s.send(response);
        });
    }

    static long id(PlayerStore.Player p) {
        return p.profile.basicInfo.userID;
    }

    /** What the client gets at login: its kingdom's chat and its conversations. */
    static SocialHistory socialHistory(PlayerStore store, PlayerStore.Player p) {
        SocialHistory history = new SocialHistory();
        synchronized (store) {
            PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
            if (kingdom != null) history.kingdomChat.addAll(kingdom.chat);
            for (PlayerStore.Conversation thread : store.threads.values()) {
                if (thread.userA == id(p) || thread.userB == id(p)) history.messageThreads.add(summary(store, thread, p));
            }
        }
        return history;
    }

    /** The player's friendships as the friends screen reads them (also sent at login). */
    static ListFriendsResponse friends(PlayerStore store, PlayerStore.Player p) {
        ListFriendsResponse response = new ListFriendsResponse();
        synchronized (store) {
            for (Friend friendship : store.friendships.values()) {
                if (friendship.userId1 == id(p) || friendship.userId2 == id(p)) response.friends.add(viewOf(store, friendship, p));
            }
        }
        return response;
    }

    /** The player's battles as the visit screen and battle log read them, newest first; unseen, the defences after the newest one the log showed (VIEW_BATTLE_LOG). */
    static BattleLogs battleLogs(PlayerStore.Player p) {
        BattleLogs logs = new BattleLogs();
        logs.userId = id(p);
        long viewed = 0;
        for (ClientAction action : p.actions) {
            if (action.command == ClientActionType.VIEW_BATTLE_LOG) viewed = Long.parseLong(action.extra.get(ActionExtraKey.ID));
        }
        for (BattleEntry battle : p.battles) {
            // newest first, as the client puts each new battle at the top (HistoryEntryHandler)
            if (battle.attacker.userID.longValue() == id(p)) logs.attackLog.battles.add(0, battle);
            else logs.defenseLog.battles.add(0, battle);
            if (battle.attacker.userID.longValue() != id(p) && battle.id > viewed) logs.unseenCount++;
        }
        return logs;
    }

    /** Whether a member of the kingdom sent the player an invite to it. */
    static boolean invitedTo(PlayerStore store, PlayerStore.Player p, PlayerStore.Kingdom kingdom) {
        for (PlayerStore.Conversation thread : store.threads.values()) {
            if (thread.userA != id(p) && thread.userB != id(p)) continue;
            for (PersonalMessage message : thread.messages) {
                if (message.extra.type == PersonalMessageType.KINGDOM_INVITE && message.senderID != id(p)
                        && kingdom.info.basicInfo.kingdomID.equals(message.extra.kingdomId)
                        && kingdom.members.containsKey(message.senderID)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int townCentreLevel(PlayerStore.Player p) {
        for (AddedBuilding building : p.city.buildings) {
            if (building.buildingType == BuildingType.TOWN_CENTER) return building.level;
        }
        return 0;
    }

    private static PlayerStore.Player other(PlayerStore store, Long userId) throws ClientErrorException {
        PlayerStore.Player other = userId == null ? null : store.byId(userId);
        if (other == null) throw new ClientErrorException(ServerError.ERROR);
        return other;
    }

    private static Friend friendshipOf(PlayerStore store, long a, long b) {
        for (Friend friendship : store.friendships.values()) {
            if (friendship.userId1 == a && friendship.userId2 == b || friendship.userId1 == b && friendship.userId2 == a) return friendship;
        }
        return null;
    }

    /** Whether the friendship waits for this player's answer. */
    private static boolean answers(Friend friendship, PlayerStore.Player p) {
        return friendship.status == FriendStatus.PENDING_2 && friendship.userId2 == id(p)
            || friendship.status == FriendStatus.PENDING_1 && friendship.userId1 == id(p);
    }

    private static void end(PlayerStore store, PlayerStore.Player p, Long friendId) throws ClientErrorException {
        Friend friendship = friendId == null ? null : store.friendships.get(friendId);
        if (friendship == null || friendship.userId1 != id(p) && friendship.userId2 != id(p)) throw new ClientErrorException(ServerError.ERROR);
        store.friendships.remove(friendId);
        // Declined or removed, it leaves neither player an entry (ActionPopup offers no friend add for one):
        // both get their list anew, as the next login gives it.
        for (long user : new long[] { friendship.userId1, friendship.userId2 }) {
            KingdomHandlers.pushTo(store.byId(user), friends(store, store.byId(user)));
        }
    }

    /** The friendship as this player sees it: the row is the other player's. */
    private static Friend viewOf(PlayerStore store, Friend friendship, PlayerStore.Player p) {
        Friend view = new Friend();
        view.friendId = friendship.friendId;
        view.userId1 = friendship.userId1;
        view.userId2 = friendship.userId2;
        view.status = friendship.status;
        long other = friendship.userId1 == id(p) ? friendship.userId2 : friendship.userId1;
        view.playerRow = KingdomHandlers.playerRow(store, store.byId(other));
        return view;
    }

    private static void tell(PlayerStore store, Friend friendship) {
        for (long user : new long[] { friendship.userId1, friendship.userId2 }) {
            PlayerStore.Player p = store.byId(user);
            FriendUpdate update = new FriendUpdate();
            update.friend = viewOf(store, friendship, p);
            KingdomHandlers.pushTo(p, update);
        }
    }

    private static PlayerStore.Conversation threadOf(PlayerStore store, PlayerStore.Player p, Long threadId) throws ClientErrorException {
        PlayerStore.Conversation thread = threadId == null ? null : store.threads.get(threadId);
        if (thread == null || thread.userA != id(p) && thread.userB != id(p)) throw new ClientErrorException(ServerError.ERROR);
        return thread;
    }

    private static PersonalMessage say(PlayerStore store, PlayerStore.Conversation thread, PlayerStore.Player from,
            PersonalMessageType type, String text) {
        PersonalMessage message = new PersonalMessage();
        message.messageID = store.nextKey();
        message.threadID = thread.id;
        message.senderID = id(from);
        message.isUnread = true;
        message.timestamp = System.currentTimeMillis();
        message.extra.type = type;
        message.extra.text = text == null ? "" : text;
        thread.messages.add(message);
        return message;
    }

    /** Sends the message to the other player of the conversation, with the summary first for a thread the client does not hold yet. */
    private static void deliver(PlayerStore store, PlayerStore.Conversation thread, PlayerStore.Player to, PersonalMessage message) {
        if (to.blocked.contains(message.senderID)) return;
        KingdomHandlers.pushTo(to, summary(store, thread, to));
        KingdomHandlers.pushTo(to, message);
    }

    private static MessageThreadSummary summary(PlayerStore store, PlayerStore.Conversation thread, PlayerStore.Player p) {
        MessageThreadSummary summary = new MessageThreadSummary();
        summary.threadId = thread.id;
        PlayerStore.Player other = store.byId(thread.other(id(p)));
        summary.userInfo = other.profile.basicInfo;
        summary.kingdomInfo = store.basicKingdom(other.profile.basicInfo.kingdomID);
        int unread = 0;
        List<PersonalMessage> messages = new ArrayList<>(thread.messages);
        for (PersonalMessage message : messages) {
            if (message.senderID != id(p) && Boolean.TRUE.equals(message.isUnread)) unread++;
        }
        summary.numberUnread = unread;
        summary.isSticky = false;
        if (!messages.isEmpty()) summary.mostRecentMessage = messages.get(messages.size() - 1);
        return summary;
    }
}
