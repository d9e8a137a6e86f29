/*
 * Game server stand-in (the game's server is not part of the program): the kingdom (empire)
 * requests and the chat, on the kingdoms PlayerStore keeps. Create (paid for by the CREATE_EMPIRE action
 * CityActions applies), edit, recommended list and search (ListRecKingdomsResponse, SearchKingdomsResponse,
 * read by KingdomTabScreen), members (ExtendedKingdomInfo), join (at once for ANYONE, a join request in
 * the kingdom chat for INVITE), accept, leave, kick, promote, demote, crown and claim; every change of a
 * player's membership reaches that player as UserKingdomUpdate (EmpireMemberChangeHandler). The roles
 * may do what the client offers them (ActionPopup, KingdomPanel): the ruler edits, promotes members,
 * demotes elders, crowns and kicks; an elder kicks members and answers join requests; a member claims a
 * kingdom whose ruler and elders were idle for a week. Chat (SendChatMessage) goes to every player online
 * (GLOBAL) or to the kingdom's members (KINGDOM) as ChatMessage; the kingdom's chat reaches a member at
 * login in SocialHistory.
 */
package com.prirevik.titanempires.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.logic.WeekDurations;
import com.prirevik.titanempires.messages.AcceptKingdomMember;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.ClaimInactiveEmpire;
import com.prirevik.titanempires.messages.CreateKingdomRequest;
import com.prirevik.titanempires.messages.CrownLeaderRequest;
import com.prirevik.titanempires.messages.DemoteFromElder;
import com.prirevik.titanempires.messages.EditKingdom;
import com.prirevik.titanempires.messages.ErrorResponseType;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.JoinKingdom;
import com.prirevik.titanempires.messages.KickFromKingdom;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.messages.LeaveKingdom;
import com.prirevik.titanempires.messages.ListRecKingdomsResponse;
import com.prirevik.titanempires.messages.ListRecommendedKingdomsRequest;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.PlayerKingdomRow;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.messages.PromoteToElder;
import com.prirevik.titanempires.messages.RemoveChatMessage;
import com.prirevik.titanempires.messages.RequestExtendedKingdomInfoMessage;
import com.prirevik.titanempires.messages.SearchKingdoms;
import com.prirevik.titanempires.messages.SearchKingdomsResponse;
import com.prirevik.titanempires.messages.SendChatMessage;
import com.prirevik.titanempires.messages.UserKingdomUpdate;

public final class KingdomHandlers {

    /** The most members a kingdom holds: what the client's kingdom rows show as the capacity. */
    static final int MAX_MEMBERS = 50;
    /** The most kingdoms a recommended list or a search answers with. */
    private static final int LIST_SIZE = 20;

    private KingdomHandlers() {
    }

    /** A request of a logged-in player: the work may refuse with a ServerError, which the player gets as ErrorResponse. */
    interface Work<M extends Message> {
        void run(ServerSession s, PlayerStore.Player p, M message) throws ClientErrorException, ConnectionException;
    }

    static <M extends Message> void handle(StandInServer server, PlayerStore store, Class<M> type, Work<M> work) {
        server.handle(type, (c, message) -> {
            ServerSession s = (ServerSession) c;
            try {
                if (s.player == null) {
                    s.sendError("Not logged in", ErrorResponseType.DISCONNECT);
                    return;
                }
                s.player.lastSeen = System.currentTimeMillis();
                try {
                    synchronized (store) {
                        work.run(s, s.player, message);
                    }
                } catch (ClientErrorException e) {
                    s.sendError(CityActions.refusal(s.player, e), ErrorResponseType.DEFAULT);
                }
            } catch (ConnectionException e) {
                s.close();
            }
        });
    }

    public static void register(StandInServer server, PlayerStore store) {
        handle(server, store, CreateKingdomRequest.class, (s, p, request) -> {
            if (p.kingdomsPaid == 0) throw new ClientErrorException(ServerError.NOT_ENOUGH_GOLD);
            if (request.name == null || request.name.trim().isEmpty()) throw new ClientErrorException(ServerError.NO_EMPIRE_NAME);
            leave(store, p);
            p.kingdomsPaid--;
            PlayerStore.Kingdom kingdom = found(store, request.name.trim());
            edit(kingdom.info, request.description, request.newMemberPolicy, request.minInfluence, request.flag);
            join(store, p, kingdom, MemberRole.RULER);
        });
        handle(server, store, EditKingdom.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            if (kingdom.members.get(id(p)) != MemberRole.RULER) throw new ClientErrorException(ServerError.ONLY_RULER_CAN_EDIT_KINGDOM);
            edit(kingdom.info, request.description, request.newMemberPolicy, request.minInfluence, request.flag);
            for (long member : kingdom.members.keySet()) tellMembership(store, store.byId(member));
        });
        handle(server, store, ListRecommendedKingdomsRequest.class, (s, p, request) -> {
            ListRecKingdomsResponse response = new ListRecKingdomsResponse();
            // The legacy layout carries every field of the kingdom rows (the tagged one not their member count).
            response.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            List<PlayerStore.Kingdom> open = new ArrayList<>();
            for (PlayerStore.Kingdom k : store.kingdoms.values()) {
                if (k.info.basicInfo.kingdomID.longValue() != p.profile.basicInfo.kingdomID.longValue()
                        && k.info.accessPolicy != MemberPolicy.PRIVATE && k.members.size() < MAX_MEMBERS
                        && k.info.minInfluence <= p.profile.influence) {
                    open.add(k);
                }
            }
            open.sort((a, b) -> b.members.size() - a.members.size());
            for (PlayerStore.Kingdom k : open.subList(0, Math.min(LIST_SIZE, open.size()))) response.kingdoms_.add(row(k));
            s.send(response);
        });
        handle(server, store, SearchKingdoms.class, (s, p, request) -> {
            SearchKingdomsResponse response = new SearchKingdomsResponse();
            String wanted = request.nameSearch == null ? "" : request.nameSearch.trim().toLowerCase(Locale.ROOT);
            for (PlayerStore.Kingdom k : store.kingdoms.values()) {
                if (response.kingdoms.size() < LIST_SIZE && k.info.basicInfo.name.toLowerCase(Locale.ROOT).contains(wanted)) {
                    response.kingdoms.add(row(k));
                }
            }
            s.send(response);
        });
        handle(server, store, RequestExtendedKingdomInfoMessage.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = store.kingdoms.get(request.kingdomId);
            if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_DOES_NOT_EXIST);
            s.send(extendedInfo(store, kingdom));
        });
        handle(server, store, JoinKingdom.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = store.kingdoms.get(request.kingdomID);
            if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_DOES_NOT_EXIST);
            if (kingdom.members.containsKey(id(p))) return;
            if (kingdom.members.size() >= MAX_MEMBERS) throw new ClientErrorException(ServerError.KINGDOM_IS_FULL);
            // An invite counts when one of the kingdom's members sent the player one (SendInviteMessage).
            boolean invited = Boolean.TRUE.equals(request.isInviteAccept) && SocialHandlers.invitedTo(store, p, kingdom);
            if (!invited && p.profile.influence < kingdom.info.minInfluence) {
                throw new ClientErrorException(ServerError.INFLUENCE_TOO_LOW_FOR_KINGDOM);
            }
            if (invited || kingdom.info.accessPolicy == MemberPolicy.ANYONE) {
                leave(store, p);
                join(store, p, kingdom, MemberRole.MEMBER);
            } else if (kingdom.info.accessPolicy == MemberPolicy.INVITE) {
                post(store, kingdom, chat(store, p, ChatRoom.KINGDOM, MessageType.JOIN_EMPIRE_REQUEST, "", kingdom.info.basicInfo.kingdomID));
            } else {
                throw new ClientErrorException(ServerError.KINGDOM_MEMBERSHIP_CLOSED);
            }
        });
        handle(server, store, AcceptKingdomMember.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            MemberRole role = kingdom.members.get(id(p));
            if (role != MemberRole.RULER && role != MemberRole.ELDER) {
                throw new ClientErrorException(ServerError.ONLY_RULER_CAN_ACCEPT_NEW_MEMBERS);
            }
            ChatMessage asked = null;
            for (ChatMessage m : kingdom.chat) {
                if (m.chatId.equals(request.chatId) && m.type == MessageType.JOIN_EMPIRE_REQUEST) asked = m;
            }
            if (asked == null) throw new ClientErrorException(ServerError.ERROR);
            kingdom.chat.remove(asked);
            RemoveChatMessage removed = new RemoveChatMessage();
            removed.chatId = asked.chatId;
            removed.room = ChatRoom.KINGDOM;
            for (long member : kingdom.members.keySet()) pushTo(store.byId(member), removed);
            PlayerStore.Player joining = store.byId(asked.senderInfo.userID);
            if (Boolean.TRUE.equals(request.accepted) && joining != null && kingdom.members.size() < MAX_MEMBERS) {
                leave(store, joining);
                join(store, joining, kingdom, MemberRole.MEMBER);
            }
        });
        handle(server, store, LeaveKingdom.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            if (kingdom.members.get(id(p)) == MemberRole.RULER && kingdom.members.size() > 1) {
                throw new ClientErrorException(ServerError.RULER_CANT_LEAVE_KINGDOM);
            }
            leave(store, p);
        });
        handle(server, store, KickFromKingdom.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            MemberRole role = kingdom.members.get(id(p));
            MemberRole target = kingdom.members.get(request.userToKick);
            boolean may = target != null && request.userToKick != id(p)
                && (role == MemberRole.RULER || role == MemberRole.ELDER && target == MemberRole.MEMBER);
            if (!may) throw new ClientErrorException(ServerError.ONLY_RULER_CAN_KICK_FROM_KINGDOM);
            leave(store, store.byId(request.userToKick));
        });
        handle(server, store, PromoteToElder.class, (s, p, request) -> changeRole(store, p, request.userToPromote, MemberRole.MEMBER, MemberRole.ELDER));
        handle(server, store, DemoteFromElder.class, (s, p, request) -> changeRole(store, p, request.userToDemote, MemberRole.ELDER, MemberRole.MEMBER));
        handle(server, store, CrownLeaderRequest.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            if (kingdom.members.get(id(p)) != MemberRole.RULER || !kingdom.members.containsKey(request.userToCrown)
                    || request.userToCrown == id(p)) {
                throw new ClientErrorException(ServerError.ONLY_RULER_CAN_EDIT_KINGDOM);
            }
            setRole(store, kingdom, store.byId(request.userToCrown), MemberRole.RULER);
            setRole(store, kingdom, p, MemberRole.ELDER);
        });
        handle(server, store, ClaimInactiveEmpire.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            MemberRole role = kingdom.members.get(id(p));
            if (!kingdom.info.basicInfo.kingdomID.equals(request.kingdomID) || role == MemberRole.RULER) {
                throw new ClientErrorException(ServerError.CANT_CLAIM_THIS_EMPIRE);
            }
            // As KingdomPanel offers the claim: no ruler (nor elder, for a member) active within a week.
            long now = System.currentTimeMillis();
            PlayerStore.Player ruler = null;
            for (Map.Entry<Long, MemberRole> member : kingdom.members.entrySet()) {
                PlayerStore.Player other = store.byId(member.getKey());
                boolean blocks = member.getValue() == MemberRole.RULER || role == MemberRole.MEMBER && member.getValue() == MemberRole.ELDER;
                if (blocks && now - other.lastSeen < WeekDurations.WEEK_MILLIS) throw new ClientErrorException(ServerError.CANT_CLAIM_THIS_EMPIRE);
                if (member.getValue() == MemberRole.RULER) ruler = other;
            }
            setRole(store, kingdom, p, MemberRole.RULER);
            if (ruler != null) setRole(store, kingdom, ruler, MemberRole.ELDER);
        });
        handle(server, store, SendChatMessage.class, (s, p, request) -> {
            if (request.message == null || request.message.trim().isEmpty()) return;
            if (request.room == ChatRoom.KINGDOM) {
                PlayerStore.Kingdom kingdom = kingdomOf(store, p);
                post(store, kingdom, chat(store, p, ChatRoom.KINGDOM, MessageType.NORMAL, request.message, kingdom.info.basicInfo.kingdomID));
            } else if (request.room == ChatRoom.GLOBAL) {
                ChatMessage message = chat(store, p, ChatRoom.GLOBAL, MessageType.NORMAL, request.message, p.profile.basicInfo.kingdomID);
                store.globalChat.add(message);
                for (PlayerStore.Player other : store.all()) {
                    if (!other.blocked.contains(id(p))) pushTo(other, message);
                }
            } else {
                // VIP chat: only for a player whose VIP time runs.
                if (p.profile.vipEndDate < System.currentTimeMillis()) throw new ClientErrorException(ServerError.NOT_VIP);
                ChatMessage message = chat(store, p, ChatRoom.VIP, MessageType.NORMAL, request.message, p.profile.basicInfo.kingdomID);
                for (PlayerStore.Player other : store.all()) {
                    if (other.profile.vipEndDate >= System.currentTimeMillis()) pushTo(other, message);
                }
            }
        });
    }

    static long id(PlayerStore.Player p) {
        return p.profile.basicInfo.userID;
    }

    private static PlayerStore.Kingdom kingdomOf(PlayerStore store, PlayerStore.Player p) throws ClientErrorException {
        PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
        if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_REQUIRED);
        return kingdom;
    }

    private static void edit(KingdomInfo info, String description, MemberPolicy policy, Integer minInfluence,
            com.prirevik.titanempires.messages.KingdomFlags flag) {
        if (description != null) info.description = description;
        if (policy != null) info.accessPolicy = info.accessLevel = info.memberPolicy = info.newMemberPolicy = info.policy = policy;
        // The kingdom rows show the required influence under the name level (KingdomDetailButton).
        if (minInfluence != null) info.minInfluence = info.influenceRequired = info.level = minInfluence;
        if (flag != null) info.basicInfo.flag = info.basicInfo.flags = info.basicInfo.details = info.basicInfo.kingdomFlagsMap = flag;
    }

    /** A new kingdom of that name, kept and ranked, without members yet. */
    private static PlayerStore.Kingdom found(PlayerStore store, String name) {
        PlayerStore.Kingdom kingdom = new PlayerStore.Kingdom();
        KingdomInfo info = kingdom.info;
        info.basicInfo.kingdomID = info.basicInfo.id = info.basicInfo.kingdomId = store.nextKey();
        info.basicInfo.name = info.basicInfo.kingdomName = name;
        info.info = info.basicInfo;
        info.createdAt = info.createdTime = System.currentTimeMillis();
        info.capacity = info.maxMembers = MAX_MEMBERS;
        store.kingdoms.put(info.basicInfo.kingdomID, kingdom);
        RankingHandlers.rankKingdoms(store);
        return kingdom;
    }

    /** An operator's kept member (GameServerStandIn.give): of the kingdom of that name, founded open if there is none. */
    static void keep(PlayerStore store, PlayerStore.Player p, String name, MemberRole role) {
        PlayerStore.Kingdom kingdom = null;
        for (PlayerStore.Kingdom k : store.kingdoms.values()) {
            if (k.info.basicInfo.name.equals(name)) kingdom = k;
        }
        if (kingdom == null) {
            kingdom = found(store, name);
            edit(kingdom.info, "", MemberPolicy.ANYONE, 0, null);
        }
        leave(store, p);
        join(store, p, kingdom, role);
    }

    private static KingdomRow row(PlayerStore.Kingdom kingdom) {
        KingdomRow row = new KingdomRow();
        row.kingdomInfo = kingdom.info;
        row.newLeague = kingdom.info.league;
        return row;
    }

    static PlayerRow playerRow(PlayerStore store, PlayerStore.Player p) {
        PlayerRow row = new PlayerRow();
        row.info = p.profile.basicInfo;
        row.kingdomInfo = store.basicKingdom(p.profile.basicInfo.kingdomID);
        row.arenaRankClass = p.profile.basicInfo.arenaRankClass;
        row.arenaRank = p.profile.basicInfo.arenaRank;
        // The battle points the player holds, kept where PlayerData.getRankPoints reads them.
        row.battlePoints = p.inventory.attackBonus;
        int won = 0;
        int defended = 0;
        for (com.prirevik.titanempires.messages.BattleEntry battle : p.battles) {
            if (battle.attacker.userID.longValue() == id(p) && Boolean.TRUE.equals(battle.attackerWon)) won++;
            if (battle.defender.userID.longValue() == id(p) && !Boolean.TRUE.equals(battle.attackerWon)) defended++;
        }
        row.attacksWon = won;
        row.defenseWon = defended;
        return row;
    }

    static ExtendedKingdomInfo extendedInfo(PlayerStore store, PlayerStore.Kingdom kingdom) {
        ExtendedKingdomInfo info = new ExtendedKingdomInfo();
        // The legacy layout carries every field of the kingdom info (the tagged one not its rank).
        info.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
        info.kingdomInfo = kingdom.info;
        // The war under way or last fought, which the kingdom view shows with its war button (KingdomPanel).
        if (store.wars.containsKey(kingdom.warId)) info.currentWarInfo = store.wars.get(kingdom.warId).info;
        for (long member : kingdom.members.keySet()) {
            PlayerKingdomRow row = new PlayerKingdomRow();
            PlayerStore.Player p = store.byId(member);
            row.playerRow = playerRow(store, p);
            row.influence = p.profile.influence;
            info.members.add(row);
        }
        return info;
    }

    /** Makes the player a member of the kingdom in that role and tells the player and the kingdom. */
    private static void join(PlayerStore store, PlayerStore.Player p, PlayerStore.Kingdom kingdom, MemberRole role) {
        kingdom.members.put(id(p), role);
        kingdom.info.memberCount = kingdom.info.size = kingdom.members.size();
        p.profile.basicInfo.kingdomID = kingdom.info.basicInfo.kingdomID;
        p.profile.basicInfo.kingdomRole = role;
        p.kingdom = kingdom.info;
        AchievementHandlers.step(p, AchievementType.JOIN_EMPIRE, 1, ClaimState.COMPLETE);
        tellMembership(store, p);
        // The members there before are told; a new kingdom's chat starts empty.
        if (kingdom.members.size() > 1) {
            post(store, kingdom, chat(store, p, ChatRoom.KINGDOM, MessageType.JOIN_KINGDOM, "", kingdom.info.basicInfo.kingdomID));
            tellInfo(store, kingdom);
        }
    }

    /** Takes the player out of the kingdom held (a kingdom left empty is gone) and tells the player and the kingdom. */
    private static void leave(PlayerStore store, PlayerStore.Player p) {
        PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
        if (kingdom == null) return;
        long kingdomId = kingdom.info.basicInfo.kingdomID;
        kingdom.members.remove(id(p));
        kingdom.info.memberCount = kingdom.info.size = kingdom.members.size();
        p.profile.basicInfo.kingdomID = 0L;
        p.profile.basicInfo.kingdomRole = MemberRole.MEMBER;
        p.kingdom = new KingdomInfo();
        tellMembership(store, p);
        if (kingdom.members.isEmpty()) {
            store.kingdoms.remove(kingdomId);
            RankingHandlers.rankKingdoms(store);
        } else {
            post(store, kingdom, chat(store, p, ChatRoom.KINGDOM, MessageType.LEAVE_KINGDOM, "", kingdomId));
            tellInfo(store, kingdom);
        }
    }

    /** The kingdom's info, its member count among it, to the members online (the client's StateUpdateHandler keeps it). */
    private static void tellInfo(PlayerStore store, PlayerStore.Kingdom kingdom) {
        for (long member : kingdom.members.keySet()) pushTo(store.byId(member), kingdom.info);
    }

    private static void changeRole(PlayerStore store, PlayerStore.Player p, Long target, MemberRole from, MemberRole to)
            throws ClientErrorException {
        PlayerStore.Kingdom kingdom = kingdomOf(store, p);
        if (kingdom.members.get(id(p)) != MemberRole.RULER || kingdom.members.get(target) != from) {
            throw new ClientErrorException(ServerError.ONLY_RULER_CAN_EDIT_KINGDOM);
        }
        setRole(store, kingdom, store.byId(target), to);
    }

    private static void setRole(PlayerStore store, PlayerStore.Kingdom kingdom, PlayerStore.Player p, MemberRole role) {
        kingdom.members.put(id(p), role);
        p.profile.basicInfo.kingdomRole = role;
        tellMembership(store, p);
    }

    /** The player's kingdom, role and kingdom info as EmpireMemberChangeHandler reads them. */
    static void tellMembership(PlayerStore store, PlayerStore.Player p) {
        UserKingdomUpdate update = new UserKingdomUpdate();
        // The legacy layout carries every field of the kingdom info (the tagged one only some: not its rank), as for the boot data.
        update.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
        update.kingdomId = p.profile.basicInfo.kingdomID;
        update.kingdomRole = p.profile.basicInfo.kingdomRole;
        update.kingdomInfo = p.kingdom;
        pushTo(p, update);
        pushTo(p, WarHandlers.warState(store, p));
    }

    static ChatMessage chat(PlayerStore store, PlayerStore.Player from, ChatRoom room, MessageType type, String text, long kingdomId) {
        ChatMessage message = new ChatMessage();
        message.chatId = store.nextKey();
        message.room = room;
        message.type = type;
        message.message = text;
        message.time = new Date(System.currentTimeMillis());
        message.senderInfo = from.profile.basicInfo;
        BasicKingdomInfo kingdom = store.basicKingdom(kingdomId);
        message.kingdomInfo = kingdom;
        return message;
    }

    /** Keeps the message in the kingdom's chat and sends it to the members online. */
    static void post(PlayerStore store, PlayerStore.Kingdom kingdom, ChatMessage message) {
        kingdom.chat.add(message);
        for (long member : kingdom.members.keySet()) {
            PlayerStore.Player other = store.byId(member);
            if (!other.blocked.contains(message.senderInfo.userID)) pushTo(other, message);
        }
    }

    static void pushTo(PlayerStore.Player p, Message message) {
        ServerSession session = p == null ? null : p.session;
        if (session != null) session.push(message);
    }
}
