/*
 * Adapts the game's SocialNetwork calls to Google Play Games and Google+ through apiClient. Work
 * that must wait sits in pendingCallbacks: b() answers it with true once the friend-list load
 * returns, e_() answers it with false, and refresh() discards it. Friends are cached in
 * peopleById, avatars in avatarDrawables, and the sign-in flag and user id persist in the
 * "gPlus-session" preferences.
 */
package com.prirevik.titanempires;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.c.a.a.a_2;
import com.google.c.a.a.c_2;
import com.prirevik.titanempires.game.AchievementRules;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.UpdateThirdPartyAchievement;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePlusService implements c_2, SocialNetwork {

    /**
     * Every Games and Plus call below receives this object's b() result, and activity results are
     * forwarded to it.
     */
    private a_2 apiClient;
    /**
     * Replaced as a whole by PeopleLoadCallback after each successful load; read by resolveId,
     * getFriendIds and fetchImage.
     */
    Map<String, Person> peopleById = new HashMap<String, Person>();
    /**
     * Package-visible so PendingCallbacksRunnable can drain it; each entry is answered once, then
     * the list is cleared.
     */
    List<BoolCallback> pendingCallbacks = new ArrayList<BoolCallback>();
    /**
     * Filled by TextureUploader on the render thread; a hit lets fetchImage answer without
     * downloading.
     */
    Map<String, Drawable> avatarDrawables = new HashMap<String, Drawable>();
    Activity activity;
    /**
     * Single-use: loadCurrentProfile reports to it once and then nulls it.
     */
    private DemographicsListener demographicsListener;

    public GooglePlusService(Activity activity) {
        this.activity = activity;

        apiClient = new a_2(activity, 3);
        apiClient.a(this);
    }

    /**
     * Checks if is connected.
     *
     * @return true, if is connected
     */
    @Override
    public boolean isConnected() {
        return apiClient.c();
    }

    @Override
    public void setCallback(BoolCallback connectCallback) {
        // Queued before apiClient.e() so the entry is already present if the queue is answered
        // during that call.
        pendingCallbacks.add(connectCallback);
        apiClient.e();
    }

    @Override
    public void connect() {
        try {
            // Throws when the Google+ app is absent, sending control to the outer catch and a
            // browser view of the same fixed page; if the app exists but its gateway activity is
            // missing, the inner catch falls back the same way.
            activity.getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
            Intent googlePlusIntent = new Intent(Intent.ACTION_VIEW);
            googlePlusIntent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
            googlePlusIntent.putExtra("customAppUri", "100000000000000000000");
            try {
                activity.startActivity(googlePlusIntent);
            } catch (ActivityNotFoundException e) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/100000000000000000000"));
                activity.startActivity(i);
            }
        } catch (Exception e) {
            // google plus app is not installed on the device so create an
            // intent to view the google plus page on a web browser
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/100000000000000000000"));
            activity.startActivity(i);
        }
    }

    @Override
    public void login(String inviteeId) {

        // Runs InviteShareRunnable on the Android UI thread, which builds and starts a Google+
        // share invitation for inviteeId.
        activity.runOnUiThread(new InviteShareRunnable(this, inviteeId));
    }

    @Override
    public void setDemographicsListener(DemographicsListener listener) {

        demographicsListener = listener;
        // The listener is stored first; if already connected the profile loads now, otherwise b()
        // loads it the next time it runs.
        activity.runOnUiThread(new SignedInCheckRunnable(this));
    }

    /**
     * Return the name of the friend from the user id
     */
    @Override
    public String resolveId(String userId) {
        Person person = peopleById.get(userId);
        // Unknown ids and people without a display name both yield "", never null.
        if (person != null && person.hasDisplayName()) {
            return person.getDisplayName();
        }
        return "";
    }

    /**
     * Shows the achievements screen.
     */
    @Override
    public void disconnect() {
        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient.b()), 0);
    }

    /**
     * Sends the request to Play Games only when its id is non-empty, then applies it in the game
     * whenever a GameApplication is available, even for an empty id. KEEP_UPGRADE sets an absolute
     * step count, non-rewardable types increment, and all other types unlock.
     */
    void submitAchievement(UpdateThirdPartyAchievement request) {
        GameApplication world = (GameApplication)Gdx.app.getApplicationListener();
        if (request.achievementID != null && request.achievementID.length() != 0) {
            if (request.type == AchievementType.KEEP_UPGRADE && world != null) {
                CityWorld blackOMegaKeep = world.getWorldForTerrain(ZoneType.PLAINS);
                if (blackOMegaKeep != null) {
                    // Player count is scaled by 10/6 and truncated: 7 players gives 70 / 6.0 =
                    // 11.67, sent as 11; setSteps only raises progress, so repeating a count
                    // changes nothing.
                    int currentNumSteps = (int) (blackOMegaKeep.getPlayerCount() * 10 / 6.0);
                    Games.Achievements.setSteps(this.apiClient.b(), request.achievementID, currentNumSteps);
                } else {
                    // Without a plains world the request amount is sent as a relative increment
                    // instead.
                    Games.Achievements.increment(this.apiClient.b(), request.achievementID, request.amount.intValue());
                }
            } else if (!AchievementRules.isRewardable(request.type)) {
                int multiplier = AchievementRules.getMultiplier(request.type);
                // Integer division drops the remainder: amount 250 with multiplier 100 gives 2
                // steps, and amounts below one multiplier give 0, which the check below skips; the
                // multiplier must be non-zero.
                int numSteps = request.amount.intValue() / multiplier;
                if (numSteps > 0) {
                    Games.Achievements.increment(this.apiClient.b(), request.achievementID, numSteps);
                }
            } else {
                Games.Achievements.unlock(this.apiClient.b(), request.achievementID);
            }
        }

        if (world != null) {
            world.applyAchievement(request);
        }
    }

    @Override
    public void setRequest(UpdateThirdPartyAchievement request) {
        // When not connected the request waits and is submitted only if b() later answers the
        // queue with true; e_() or refresh() discards it silently.
        if (isConnected()) {
            submitAchievement(request);
        } else {
            pendingCallbacks.add(new AchievementCallback(this, request));
        }
    }

    /**
     * Fails all pending connect callbacks.
     */
    @Override
    public void e_() {

        // Each queued callback hears false once; AchievementCallbacks ignore it, so their requests
        // are lost, and clearing keeps a later b() from running them.
        for (BoolCallback callback : pendingCallbacks) {
            callback.onResult(false);
        }
        pendingCallbacks.clear();
    }

    /**
     * Writes shared preferences that tell this module to sign in automatically
     * next time, and executes any pending connect callbacks. Also attempts to
     * refresh the user's profile, since it's now signed in!
     */
    @Override
    public void b() {
        // mark sign in state
        SharedPreferences.Editor editor = activity.getSharedPreferences("gPlus-session", Context.MODE_PRIVATE).edit();
        editor.putBoolean("gp-signed-in", true);
        // commit() writes synchronously, so the flag read by tryAutoSignIn is on disk before the
        // callbacks below run.
        editor.commit();

        // Guard needed because loadCurrentProfile calls the listener without checking it for null.
        if (demographicsListener != null) {
            loadCurrentProfile();
        }

        // reload the friends list
        loadConnectedPeople(new PendingCallbacksRunnable(this));
    }

    /**
     * Receives various activity results from other modules
     *
     * @param requestCode
     *            The request code originally supplied to startActivityForResult(),
     *            allowing you to identify who this result came from.
     * @param resultCode
     *            The integer result code returned by the child activity through
     *            its setResult().
     * @param data
     *            An Intent, which can return result data to the caller (various
     *            data can be attached to Intent "extras").
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        apiClient.a(requestCode, resultCode, data);
    }

    /**
     * Method to try to silently sign in, if that sign in was previous
     * successful.
     */
    protected void tryAutoSignIn() {
        SharedPreferences session = activity.getSharedPreferences("gPlus-session", Context.MODE_PRIVATE);
        // Defaults to false, so apiClient.a(activity) is attempted only after some earlier b()
        // stored true.
        boolean isSignedIn = session.getBoolean("gp-signed-in", false);
        if (isSignedIn) {
            apiClient.a(activity);
        }
    }

    /**
     * Forwards to the sign-in helper.
     */
    protected void reconnect() {
        apiClient.d();
    }

    /**
     * Loads the current user's list of connected people.
     *
     * @param completion
     *            Optional method to execute when the connected-people are
     *            updated.
     */
    private void loadConnectedPeople(Runnable completion) {
        // PeopleLoadCallback fills peopleById and then runs completion whether or not the load
        // succeeded.
        Plus.PeopleApi.loadConnected(apiClient.b()).setResultCallback(new PeopleLoadCallback(this, completion));
    }

    /**
     * Loads the current user's profile and updates our copy of the data.
     */
    final void loadCurrentProfile() {
        // Callers must make sure demographicsListener is non-null. With no current person, or one
        // without an id, nothing is reported and the listener stays set for a later attempt.
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(apiClient.b());
        if (currentPerson != null && currentPerson.hasId()) {
            saveUserId(currentPerson.getId());

            // Missing bounds become "0": a range with only min 18 yields MINAGE "18" and MAXAGE
            // "0".
            int j = 0;
            int k = 0;
            if (currentPerson.hasAgeRange()) {
                if (currentPerson.getAgeRange().hasMin()) {
                    j = currentPerson.getAgeRange().getMin();
                }
                if (currentPerson.getAgeRange().hasMax()) {
                    k = currentPerson.getAgeRange().getMax();
                }
            }
            String userAgeRangeMin = Integer.toString(j);
            String userAgeRangeMax = Integer.toString(k);

            String userBirthday = "";
            if (currentPerson.hasBirthday()) {
                userBirthday = currentPerson.getBirthday();
            }

            String userLocation = "";
            if (currentPerson.hasCurrentLocation()) {
                userLocation = currentPerson.getCurrentLocation();
            }

            // userId receives the display name and feeds DISPLAY_NAME; the ID entry uses getId()
            // directly.
            String userId = "";
            if (currentPerson.hasDisplayName()) {
                userId = currentPerson.getDisplayName();
            }

            String realgender = "";
            if (currentPerson.hasGender()) {
                // Code 0 maps to male, 1 to female, any other code to other; an absent gender
                // stays "".
                if (currentPerson.getGender() == 0) {
                    realgender = "male";
                } else if (currentPerson.getGender() == 1) {
                    realgender = "female";
                } else {
                    realgender = "other";
                }
            }

            String userLocale = "";
            if (currentPerson.hasLanguage()) {
                userLocale = currentPerson.getLanguage();
            }

            String userLastName = "";
            String userFirstName = "";
            Person.Name gp2teName = null;
            if (currentPerson.hasName()) {
                gp2teName = currentPerson.getName();
                if (gp2teName.hasGivenName()) {
                    userFirstName = gp2teName.getGivenName();
                }
                if (gp2teName.hasFamilyName()) {
                    userLastName = gp2teName.getFamilyName();
                }
            }

            String usernealname = "";
            if (currentPerson.hasNickname()) {
                usernealname = currentPerson.getNickname();
            }

            String hometown = "";
            if (currentPerson.hasPlacesLived()) {
                List<Person.PlacesLived> ppl = currentPerson.getPlacesLived();
                Person.PlacesLived firstPlace;
                // Only the first places-lived entry is read, and only if the list is non-empty.
                if (!ppl.isEmpty() && (firstPlace = ppl.get(0)).hasValue()) {
                    hometown = firstPlace.getValue();
                }

            }

            // Each of the twelve fields is put unconditionally, absent data appearing as "" or,
            // for ages, "0".
            Map<UserInfoField, String> dems = new EnumMap<UserInfoField, String>(UserInfoField.class);
            dems.put(UserInfoField.ID, currentPerson.getId());
            dems.put(UserInfoField.DISPLAY_NAME, userId);
            dems.put(UserInfoField.HOMETOWN, hometown);
            dems.put(UserInfoField.LOCATION, userLocation);
            dems.put(UserInfoField.LOCALE, userLocale);
            dems.put(UserInfoField.LASTNAME, userLastName);
            dems.put(UserInfoField.GENDER, realgender);
            dems.put(UserInfoField.MINAGE, userAgeRangeMin);
            dems.put(UserInfoField.MAXAGE, userAgeRangeMax);
            dems.put(UserInfoField.BIRTHDAY, userBirthday);
            dems.put(UserInfoField.NICKNAME, usernealname);
            dems.put(UserInfoField.FIRSTNAME, userFirstName);
            demographicsListener.onDemographics(dems);
            // A later b() therefore reloads the profile only if a new listener has been set.
            demographicsListener = null;
        }
    }

    private void saveUserId(String userId) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("gPlus-session", Context.MODE_PRIVATE).edit();
        // getUserId reads this key back and returns null until a profile with an id has been
        // loaded.
        editor.putString("gpUser", userId);
        editor.commit();
    }

    @Override
    public LoginType getNetwork() {
        return LoginType.GOOGLE_PLUS;
    }

    @Override
    public String getUserId() {
        return activity.getSharedPreferences("gPlus-session", Context.MODE_PRIVATE).getString("gpUser", null);
    }

    /**
     * Gets the ids of the connected people.
     */
    @Override
    public List<String> getFriendIds() {
        List<String> friendIds = new ArrayList<String>();
        // Copies the keys into a new list, so callers can change it without touching peopleById;
        // order follows HashMap iteration.
        for (String key : peopleById.keySet()) {
            friendIds.add(key);
        }
        return friendIds;
    }

    @Override
    public void fetchImage(String userId, DrawableCallback callback) {
        if (callback == null) {
            return;
        }

        // A cache hit answers immediately on the caller's thread; a miss answers later on the
        // render thread.
        if (avatarDrawables.containsKey(userId)) {
            callback.onImageLoaded(userId, avatarDrawables.get(userId));
        } else {
            Person person = peopleById.get(userId);
            // Unknown people and people without an image URL get no callback at all.
            if (person != null && person.hasImage()) {
                Person.Image personImage = person.getImage();
                if (personImage.hasUrl()) {
                    AvatarLoader t = new AvatarLoader(this, userId, personImage.getUrl(), callback);
                    Thread standardTaskThread = new Thread(t);
                    standardTaskThread.start();
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Queued callbacks are dropped unanswered, losing any waiting achievements; peopleById and
        // avatarDrawables are kept.
        pendingCallbacks.clear();
        demographicsListener = null;
    }
}
