package com.prirevik.titanempires;

import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.UpdateThirdPartyAchievement;

import java.util.List;

/**
 * A social network the player can sign in with (Facebook, Google+): sign-in, friends, profile
 * data, pictures and achievements.
 */
public interface SocialNetwork {
    boolean isConnected();

    /** Signs in if needed and reports the outcome to the callback. */
    void setCallback(BoolCallback callback);

    /** Opens the game's page on the network. */
    void connect();

    /** Connects and reports the outcome to the callback. */
    default void connect(BoolCallback callback) {
        setCallback(callback);
        connect();
    }

    /** Invites friends; the argument is the invite's caption or the invitee. */
    void login(String caption);

    /** Asks for the player's profile fields, delivered to the listener. */
    void setDemographicsListener(DemographicsListener listener);

    /** The display name of a friend, or "" when unknown. */
    String resolveId(String id);

    void disconnect();

    void setRequest(UpdateThirdPartyAchievement request);

    LoginType getNetwork();

    String getUserId();

    List<String> getFriendIds();

    void fetchImage(String id, DrawableCallback callback);

    /** Drops the pending callbacks and listeners. */
    void refresh();
}
