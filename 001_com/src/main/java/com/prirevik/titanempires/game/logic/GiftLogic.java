/*
 * Tracks daily diamond gifts: a per-player gift index restarts on each new server day, and each
 * gift pays a diamond amount that shrinks with that index down to a floor. openGifts pays every
 * inactive hero at successive indices through one currency grant. sendTaskProgress sends the
 * friend lists of connected social networks and stamps the profile's last gift time.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.SocialNetwork;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.Selectable;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.SendGiftsToFriendsMessage;
import com.prirevik.titanempires.messages.SocialNetworkFriendList;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public abstract class GiftLogic {
    
    /**
     * Seven days in milliseconds, 604,800,000.
     */
    public static final long WEEK_MILLIS = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);
    
    public static boolean isDifferentDay(long previous, long now) {
        return !ServerTime.isSameDay(previous, now);
    }
    
    

    /**
     * Disconnected networks are skipped, yet the message is sent even if none remain, and the last
     * gift time is stamped only after sending.
     */
    public static void sendTaskProgress(PlayerData player, GameConnection connection, SocialNetwork... socialNetworks) {
        SendGiftsToFriendsMessage message = new SendGiftsToFriendsMessage();
        for (SocialNetwork socialNetwork : socialNetworks) {
            if (!socialNetwork.isConnected()) {
            	continue;
            	
            }
            SocialNetworkFriendList friends = new SocialNetworkFriendList();
            friends.socialNetworkType = socialNetwork.getNetwork();
            for (String friend : socialNetwork.getFriendIds()) {
                friends.friendIDs.add(friend);
            }
            message.gifts.add(friends);
        }
        connection.send(message);
        player.getProfileData().lastGift = ServerTime.currentServerTime();
    }

    /**
     * The maximum minus the index, never below the minimum: with MAX 5 and MIN 1, indices 0, 3 and
     * 6 pay 5, 2 and 1.
     */
    public static int getGiftDiamonds(int giftIndex) {
        return Math.max(GameConstants.getIntValue(GameConstant.MIN_DIAMONDS_PER_GIFT),
                GameConstants.getIntValue(GameConstant.MAX_DIAMONDS_PER_GIFT) - giftIndex);
    }
    
    /**
     * The index reset and the new timestamp happen together, only when the stored time falls on
     * another server day.
     */
    public static void resetGiftsIfNewDay(Player player, long currentTime) {
        if (!ServerTime.isSameDay(player.getLastGiftTime(), currentTime)) {
            player.setGiftIndex(0);
            player.setLastGiftTime(currentTime);
        }
    }
    
    /**
     * The reset runs first so a new day starts at index 0. Each inactive hero is paid at the
     * current index and then activated, so three inactive heroes from index 0 earn the rewards for
     * indices 0, 1 and 2. The total is granted in one call, even when it is zero, and the advanced
     * index is saved afterwards.
     */
    public static void openGifts(Player player, long currentTimeMillis) {
        resetGiftsIfNewDay(player, currentTimeMillis);
        int giftIndex = player.getGiftIndex();
        Iterator<? extends Selectable> iterator = player.getHeroes().iterator();
        int diamondGain = 0;
        try {
            while (iterator.hasNext()) {
                Selectable gift = iterator.next();
                if (!gift.isActive()) {
                    diamondGain += getGiftDiamonds(giftIndex);
                    giftIndex++;
                    gift.setActive(true);
                }
            }
        } finally {
            // release the iterator once done
            IteratorHelper.markFinished(iterator);
        }
        RewardGranter.addCurrency(player, ResourceType.DIAMONDS, diamondGain, true, new String[] { "open gifts" });
        player.setGiftIndex(giftIndex);
    }
    
    /**
     * Sums the rewards for indices 0 through MAX_GIFTS_PER_DAY minus one, reading the limit again
     * on each pass.
     */
    public static int getTotalGiftDiamonds() {
        int totalDiamonds = 0;
        for (int i = 0; i < GameConstants.getIntValue(GameConstant.MAX_GIFTS_PER_DAY); i++) {
            totalDiamonds += getGiftDiamonds(i);
        }
        return totalDiamonds;
    }
    
}
