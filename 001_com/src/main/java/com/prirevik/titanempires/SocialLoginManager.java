package com.prirevik.titanempires;

import com.prirevik.titanempires.messages.UpdateThirdPartyAchievement;

/**
 * The sign-in services of the platform the game runs on; a service the platform lacks is null.
 */
public interface SocialLoginManager {

    /** A game service that reports when it is ready. */
    interface ServiceConnection {
        void requestReady(BoolCallback callback);
    }

    /** Loads the pictures and names of friends on the social network. */
    interface ImageLoader {
        void loadImage(String socialId, DrawableCallback callback);

        String getName(String socialId);
    }

    /** Shows achievements, leaderboards or the profile of a game service. */
    interface AchievementView {
        void updateAchievement(UpdateThirdPartyAchievement update);
    }

    SocialNetwork getSocialNetwork();

    SocialNetwork getFacebookUser();

    SocialNetwork getFacebookLogin();

    SocialNetwork getGameCenterLogin();

    SocialNetwork getGooglePlusLogin();

    SocialNetwork getGameCircleLogin();

    ImageLoader getSocialImageLoader();

    ServiceConnection getServerConnection();

    AchievementView getAchievementsView();

    AchievementView getLeaderboardView();

    AchievementView getProfileView();
}
