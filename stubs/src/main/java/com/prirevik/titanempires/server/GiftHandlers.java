/*
 * Game server stand-in (the game's server is not part of the program): gifts between players who
 * are friends on a social network. The client names friends by their social-network ids only, so the stand-in
 * keeps each player's own ids from the logins the client sends (GetExistingUsers, ManageAccountsScreen) in the
 * player's PrivateUserInfo. SendGiftsToFriends (GiftLogic.sendTaskProgress) gives each named friend who is a
 * kept player a SocialGift, kept in the friend's GameState (achievements, which BootData carries) and pushed to
 * the friend (PlayerStateHandler); the sender's last gift time is kept as the client keeps it. COLLECT_ALL_GIFTS
 * (CityActions) opens the kept gifts through GiftLogic.openGifts on the kept state, the day's gift count kept
 * with the player, and confirms each opened gift with GiftClaimed (NotificationReadHandler). GetExistingUsers is
 * answered with ExistingUserInfos (AccountFoundListener): the kept players made on the caller's device or sharing a
 * login or an email of the device with the caller, the caller among them.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.game.entity.EntityRecord;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.GiftLogic;
import com.prirevik.titanempires.messages.ExistingUserInfos;
import com.prirevik.titanempires.messages.GetExistingUsersMessage;
import com.prirevik.titanempires.messages.GiftClaimed;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.PrivateUserInfo;
import com.prirevik.titanempires.messages.SendGiftsToFriendsMessage;
import com.prirevik.titanempires.messages.SocialGift;
import com.prirevik.titanempires.messages.SocialNetworkFriendList;
import com.prirevik.titanempires.messages.UserInfoResponse;

import java.util.Iterator;

public final class GiftHandlers {

    private GiftHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, GetExistingUsersMessage.class, (s, p, request) -> {
            PrivateUserInfo logins = request.privateLoginInfo;
            if (logins.facebookId != null && logins.facebookId > 0) p.account.facebookId = logins.facebookId;
            if (!isEmpty(logins.googlePlusId)) p.account.googlePlusId = logins.googlePlusId;
            if (!isEmpty(logins.gameCenterId)) p.account.gameCenterId = logins.gameCenterId;
            if (!isEmpty(logins.gameCircleId)) p.account.gameCircleId = logins.gameCircleId;
            if (!isEmpty(logins.email)) p.account.email = logins.email;
            ExistingUserInfos found = new ExistingUserInfos();
            for (PlayerStore.Player other : store.all()) {
                if (ofDevice(other, p, request.emails)) found.users.add(userInfo(store, other));
            }
            found.uniqueUsers = found.users.size();
            found.userInitiated = true;
            s.send(found);
        });
        KingdomHandlers.handle(server, store, SendGiftsToFriendsMessage.class, (s, p, request) -> {
            long now = System.currentTimeMillis();
            for (SocialNetworkFriendList friends : request.gifts) {
                for (String socialId : friends.friendIDs) {
                    PlayerStore.Player friend = playerOf(store, friends.socialNetworkType, socialId);
                    if (friend == null || friend == p) continue;
                    SocialGift gift = new SocialGift();
                    gift.fromUserID = SocialHandlers.id(p);
                    gift.fromSocialID = socialId(p, friends.socialNetworkType);
                    gift.timeReceived = now;
                    gift.claimed = false;
                    gift.toSocialID = socialId;
                    synchronized (friend) {
                        friend.inventory.achievements.add(gift);
                    }
                    KingdomHandlers.pushTo(friend, gift);
                }
            }
            synchronized (p) {
                p.inventory.lastGift = now;
            }
        });
    }

    /**
     * COLLECT_ALL_GIFTS, as GameActions.userAction runs it: GiftLogic.openGifts on the server's player, whose gift
     * records are the kept gifts (ProtoConverter reads them in order); the opened ones are kept as claimed and
     * each is confirmed to the player.
     */
    static void openGifts(PlayerStore.Player p, PlayerData player, long time) {
        player.setLastGiftTime(p.lastGiftTime);
        player.setGiftIndex(p.giftIndex);
        GiftLogic.openGifts(player, time);
        p.lastGiftTime = player.getLastGiftTime();
        p.giftIndex = player.getGiftIndex();
        Iterator<SocialGift> kept = p.inventory.achievements.iterator();
        for (EntityRecord record : player.getHeroes()) {
            SocialGift gift = kept.next();
            if (record.isActive() && !gift.claimed) {
                gift.claimed = true;
                GiftClaimed claimed = new GiftClaimed();
                claimed.type = gift.timeReceived;
                KingdomHandlers.pushTo(p, claimed);
            }
        }
    }

    /** The kept player with that social-network id (by the logins kept from GetExistingUsers), or null. */
    private static PlayerStore.Player playerOf(PlayerStore store, LoginType network, String socialId) {
        if (isEmpty(socialId)) return null;
        for (PlayerStore.Player player : store.all()) {
            if (socialId.equals(socialId(player, network))) return player;
        }
        return null;
    }

    /** Whether the account is one of the player's device: the player, one made on the device, or one sharing a login. */
    static boolean ofDevice(PlayerStore.Player account, PlayerStore.Player p, java.util.List<String> emails) {
        return account == p || account.deviceId.equals(p.device) || sharesLogin(account.account, p.account, emails);
    }

    static boolean sharesLogin(PrivateUserInfo a, PrivateUserInfo b, java.util.List<String> emails) {
        return (a.facebookId != null && a.facebookId > 0 && a.facebookId.equals(b.facebookId))
                || same(a.googlePlusId, b.googlePlusId) || same(a.gameCenterId, b.gameCenterId)
                || same(a.gameCircleId, b.gameCircleId) || same(a.email, b.email)
                || (!isEmpty(a.email) && emails.contains(a.email));
    }

    private static boolean same(String a, String b) {
        return !isEmpty(a) && a.equals(b);
    }

    /** An account row: the player, its kingdom, its logins and its town centre's level in its zone. */
    private static UserInfoResponse userInfo(PlayerStore store, PlayerStore.Player p) {
        UserInfoResponse info = new UserInfoResponse();
        info.info = p.profile.basicInfo;
        info.kingdomInfo = store.basicKingdom(p.profile.basicInfo.kingdomID);
        info.privateLoginInfo = p.account;
        info.townCenterLevels.put(p.city.zone, SocialHandlers.townCentreLevel(p));
        return info;
    }

    /** The player's id on the network, "" when not known. */
    private static String socialId(PlayerStore.Player p, LoginType network) {
        PrivateUserInfo logins = p.account;
        switch (network) {
            case FACEBOOK:
                return logins.facebookId != null && logins.facebookId > 0 ? String.valueOf(logins.facebookId) : "";
            case GOOGLE_PLUS:
                return logins.googlePlusId;
            case GAME_CENTER:
                return logins.gameCenterId;
            case GAME_CIRCLE:
                return logins.gameCircleId;
            default:
                return "";
        }
    }

    private static boolean isEmpty(String id) {
        return id == null || id.isEmpty();
    }
}
