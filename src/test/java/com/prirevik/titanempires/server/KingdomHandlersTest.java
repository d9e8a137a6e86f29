/*
 * Logs in named clients through StandInClients, and each login records the reply types in RECORDED
 * so a test can await them with next. The create helper pays for a kingdom with the CREATE_EMPIRE
 * action and then sends the kingdom's form, returning the id from the UserKingdomUpdate that names
 * the sender RULER. The tests change kept state directly through each client's player, such as
 * gold and last activity, and read kingdoms back from clients.store. They cover searching, joining
 * and kingdom chat; an invite-only kingdom; what each role may and may not do; and a member taking
 * over from an idle ruler.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.ClaimInactiveEmpire;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.CreateKingdomRequest;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.JoinKingdom;
import com.prirevik.titanempires.messages.KickFromKingdom;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.messages.LeaveKingdom;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.RequestExtendedKingdomInfoMessage;
import com.prirevik.titanempires.messages.SearchKingdoms;
import com.prirevik.titanempires.messages.SearchKingdomsResponse;
import com.prirevik.titanempires.messages.SendChatMessage;
import com.prirevik.titanempires.messages.SendInviteMessage;
import com.prirevik.titanempires.messages.UserKingdomUpdate;

/**
 * Jobs F1–F5 against the stand-in: a kingdom paid for and created by one client is found and joined by
 * another, the kingdom's chat reaches its members, and the roles hold what the client offers them.
 */
public class KingdomHandlersTest {

    private StandInClients clients;

    @Before
    public void start() throws Exception {
        clients = new StandInClients();
    }

    @After
    public void stop() throws Exception {
        clients.close();
    }

    /**
     * The reply types passed to every login here; each test awaits only these.
     */
    private static final Class<?>[] RECORDED = { UserKingdomUpdate.class, ChatMessage.class, ErrorResponse.class,
        SearchKingdomsResponse.class, ExtendedKingdomInfo.class, KingdomInfo.class };

    /** What CreateKingdomScreen sends: the CREATE_EMPIRE action, then the kingdom's form. */
    private static long create(StandInClients.Client ruler, String name) throws Exception {
        // Defaults to a kingdom anyone may join.
        return create(ruler, name, MemberPolicy.ANYONE);
    }

    private static long create(StandInClients.Client ruler, String name, MemberPolicy policy) throws Exception {
        // The payment must reach the server before the form: a form sent without it is answered
        // with ErrorResponse, as theRolesHoldOnlyWhatTheClientOffersThem shows.
        ClientAction pay = new ClientAction();
        pay.command = ClientActionType.CREATE_EMPIRE;
        pay.time.setTime(System.currentTimeMillis());
        ruler.connection.sendAction(pay);
        CreateKingdomRequest form = new CreateKingdomRequest();
        form.name = name;
        form.description = "";
        form.newMemberPolicy = policy;
        form.minInfluence = 0;
        ruler.send(form);
        UserKingdomUpdate update = ruler.next(UserKingdomUpdate.class);
        // Fails unless the creator becomes the kingdom's ruler.
        assertEquals(MemberRole.RULER, update.kingdomRole);
        return update.kingdomId;
    }

    @Test
    public void aCreatedKingdomIsFoundJoinedAndItsChatReachesTheMembers() throws Exception {
        StandInClients.Client ruler = clients.login("ruler", RECORDED);
        // Starting from 5000 gold, 1000 is left after creation, so the kingdom costs 4000.
        ruler.player.inventory.gold = 5000L;
        long kingdomId = create(ruler, "Northwatch");
        // The kingdom's price was spent from the kept gold.
        assertEquals(1000L, (long) ruler.player.inventory.gold);

        StandInClients.Client member = clients.login("member", RECORDED);
        SearchKingdoms search = new SearchKingdoms();
        // The lowercase part "north" must find "Northwatch", and since each test starts a fresh
        // StandInClients, exactly one row is expected.
        search.nameSearch = "north";
        member.send(search);
        SearchKingdomsResponse found = member.next(SearchKingdomsResponse.class);
        assertEquals(1, found.kingdoms.size());
        KingdomRow row = found.kingdoms.get(0);
        assertEquals(kingdomId, (long) row.kingdomInfo.basicInfo.kingdomID);
        assertEquals("Northwatch", row.kingdomInfo.basicInfo.name);

        int diamonds = member.player.profile.diamonds;
        JoinKingdom join = new JoinKingdom();
        join.kingdomID = kingdomId;
        member.send(join);
        UserKingdomUpdate joined = member.next(UserKingdomUpdate.class);
        assertEquals(kingdomId, (long) joined.kingdomId);
        assertEquals(MemberRole.MEMBER, joined.kingdomRole);
        // The join (an instant achievement, which the client does not report) claimed JOIN_EMPIRE's reward.
        assertEquals(ClaimState.CLAIMED, member.player.achievements.get(AchievementType.JOIN_EMPIRE).status);
        // Taking the JOIN_EMPIRE reward adds 10 diamonds to the count read before the join.
        assertEquals(diamonds + 10, (int) member.player.profile.diamonds);
        // The ruler first gets the join as a chat message, then a KingdomInfo counting 2 members:
        // the ruler and the new member.
        assertEquals(MessageType.JOIN_KINGDOM, ruler.next(ChatMessage.class).type);
        // The ruler online counts the new member (the war panel's member count).
        assertEquals(2, (int) ruler.next(KingdomInfo.class).memberCount);

        SendChatMessage say = new SendChatMessage();
        say.room = ChatRoom.KINGDOM;
        say.message = "hello";
        member.send(say);
        ChatMessage heard = ruler.next(ChatMessage.class);
        assertEquals("hello", heard.message);
        // The chat sender is the member, identified by user id.
        assertEquals(member.id(), (long) heard.senderInfo.userID);

        RequestExtendedKingdomInfoMessage members = new RequestExtendedKingdomInfoMessage();
        members.kingdomId = kingdomId;
        member.send(members);
        // The member list holds the ruler and the member.
        assertEquals(2, member.next(ExtendedKingdomInfo.class).members.size());
        ruler.close();
        member.close();
    }

    @Test
    public void anInviteOnlyKingdomTakesAnInvitedPlayerAndAsksTheRulerForOthers() throws Exception {
        StandInClients.Client ruler = clients.login("ruler", RECORDED);
        ruler.player.inventory.gold = 5000L;
        long kingdomId = create(ruler, "Hiddenvale", MemberPolicy.INVITE);
        StandInClients.Client guest = clients.login("guest", RECORDED);
        // An invite the guest claims without having one is a join request in the kingdom's chat.
        JoinKingdom join = new JoinKingdom();
        join.kingdomID = kingdomId;
        // The guest sends an invite acceptance with no invite on record. Instead of joining, this
        // produces a request to the ruler and leaves the guest's kingdomID at 0.
        join.isInviteAccept = true;
        guest.send(join);
        ChatMessage asked = ruler.next(ChatMessage.class);
        assertEquals(MessageType.JOIN_EMPIRE_REQUEST, asked.type);
        assertEquals(guest.id(), (long) asked.senderInfo.userID);
        assertEquals(0L, (long) guest.player.profile.basicInfo.kingdomID);

        SendInviteMessage invite = new SendInviteMessage();
        invite.userID = guest.id();
        ruler.send(invite);
        // The invite is kept asynchronously. The loop polls every 20 ms, for at most PATIENCE,
        // until the store's threads collection has an entry. If time runs out, the join is sent
        // anyway and the next assertion fails.
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (clients.store.threads.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        // The same join message is sent again; with the invite now kept, it joins the guest to the
        // kingdom.
        guest.send(join);
        assertEquals(kingdomId, (long) guest.next(UserKingdomUpdate.class).kingdomId);
        ruler.close();
        guest.close();
    }

    @Test
    public void theRolesHoldOnlyWhatTheClientOffersThem() throws Exception {
        StandInClients.Client ruler = clients.login("ruler", RECORDED);
        // Not paid for: no kingdom.
        CreateKingdomRequest unpaid = new CreateKingdomRequest();
        // Only a name is set and no CREATE_EMPIRE action was sent, so the request must be refused
        // and the kingdomID stays 0.
        unpaid.name = "Freehold";
        ruler.send(unpaid);
        ruler.next(ErrorResponse.class);
        assertEquals(0L, (long) ruler.player.profile.basicInfo.kingdomID);

        ruler.player.inventory.gold = 5000L;
        long kingdomId = create(ruler, "Freehold");
        StandInClients.Client member = clients.login("member", RECORDED);
        JoinKingdom join = new JoinKingdom();
        join.kingdomID = kingdomId;
        member.send(join);
        member.next(UserKingdomUpdate.class);

        // A member cannot kick the ruler, and the ruler cannot leave members behind.
        KickFromKingdom kick = new KickFromKingdom();
        kick.userToKick = ruler.id();
        // A member kicking the ruler is refused.
        member.send(kick);
        member.next(ErrorResponse.class);
        // A ruler leaving while a member remains is refused, and the ruler keeps the kingdom.
        ruler.send(new LeaveKingdom());
        ruler.next(ErrorResponse.class);
        assertEquals(kingdomId, (long) ruler.player.profile.basicInfo.kingdomID);

        // The ruler kicks the member, who is told.
        kick.userToKick = member.id();
        // The same kick message is reused with the member as target. The kicked member is told
        // with a UserKingdomUpdate whose kingdomId is 0.
        ruler.send(kick);
        assertEquals(0L, (long) member.next(UserKingdomUpdate.class).kingdomId);
        // After the kick, the kingdom's member map must hold exactly the ruler's id.
        assertTrue(clients.store.kingdoms.get(kingdomId).members.keySet().equals(java.util.Collections.singleton(ruler.id())));
        ruler.close();
        member.close();
    }

    @Test
    public void aMemberClaimsTheKingdomOfARulerIdleForAWeek() throws Exception {
        StandInClients.Client ruler = clients.login("ruler", RECORDED);
        ruler.player.inventory.gold = 5000L;
        long kingdomId = create(ruler, "Stillwater");
        // The ruler goes offline before the member joins, but ruler.player stays readable and
        // writable afterwards.
        ruler.close();
        StandInClients.Client member = clients.login("member", RECORDED);
        JoinKingdom join = new JoinKingdom();
        join.kingdomID = kingdomId;
        member.send(join);
        member.next(UserKingdomUpdate.class);
        ClaimInactiveEmpire claim = new ClaimInactiveEmpire();
        claim.kingdomID = kingdomId;
        member.send(claim);
        // While the ruler's last activity is recent, the claim is refused.
        member.next(ErrorResponse.class);
        // As KingdomPanel offers the claim: the ruler was last active over a week ago.
        ruler.player.lastSeen = ruler.player.profile.basicInfo.userLastActive -= com.prirevik.titanempires.game.logic.WeekDurations.WEEK_MILLIS;
        member.send(claim);
        assertEquals(MemberRole.RULER, member.next(UserKingdomUpdate.class).kingdomRole);
        // The claimant becomes ruler, and the former ruler is kept in the kingdom as an ELDER.
        assertEquals(MemberRole.ELDER, clients.store.kingdoms.get(kingdomId).members.get(ruler.id()));
        member.close();
    }
}
