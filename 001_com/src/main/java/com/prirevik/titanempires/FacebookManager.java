/*
 * Connects the game to Facebook through the Facebook Android SDK session API: it opens or restores
 * a session, caches the access token, expiry and user id in private SharedPreferences, and loads
 * the user's profile, friends and profile pictures. Every session change arrives through
 * sessionCallback and goes to onSessionStateChange. That method saves the token, starts the
 * profile and friend requests, and reports the outcome to the pending login callback.
 * ensureLoggedIn tries three routes in turn: an already open session, then a reopen from the
 * cached token, then the interactive Facebook login. The owning activity must forward its
 * lifecycle events, because the SDK's UiLifecycleHelper depends on them.
 */
package com.prirevik.titanempires;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.facebook.AccessToken;
import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.UpdateThirdPartyAchievement;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FacebookManager implements SocialNetwork {
    private static final Log log = LogFactory.getLog(FacebookManager.class);

    // Uniquely identifies our local cache of session info
    private static final String SESSION_CACHE = "facebook-session";

    /**
     * The hosting activity: it is used for SharedPreferences, for UI-thread posting, for starting
     * intents and for opening sessions.
     */
    private Activity activity;

    // The callback for login events
    private BoolCallback loginCallback;

    // Listens for demographics info
    DemographicsListener pendingFriendsListener;

    // Holds friends list
    Map<String, GraphUser> friendCache = new HashMap<>();

    // Holds friend pictures
    Map<String, Drawable> pictureCache = new HashMap<>();

    // Does all the facebook SDK UI lifecycle magic
    private UiLifecycleHelper uiHelper;

    // Listens for login events
    BoolCallback listener;

    /**
     * sessionCallback is declared further down, but field initializers run before the constructor
     * body, so it is already set when the helper is built here.
     */
    public FacebookManager(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;

        uiHelper = new UiLifecycleHelper(activity, sessionCallback);
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public boolean isConnected() {
        // True only when an active session exists and is open; a session that is still opening
        // counts as not connected.
        return Session.getActiveSession() != null ? Session.getActiveSession().isOpened() : false;
    }

    /**
     * Reopens a session only from a cached token, so a start-up restore never shows the Facebook
     * login screen to a user who has not logged in before.
     */
    public void restoreSession(){
        if(hasSavedSession()){
            ensureLoggedIn();
        }
    }

    /** Facebook SDK callback
     */
    private Session.StatusCallback sessionCallback = (session, state, exception) -> {
       onSessionStateChange(session, state, exception);
    };

    @Override
    public void setCallback(BoolCallback callback) {
        // The same callback goes into both fields; loginCallback is cleared once a login outcome
        // is reported, while listener keeps it until refresh.
        listener = callback;
        loginCallback = callback;
        ensureLoggedIn();
    }

    @Override
    public void connect() {
        // open up the Facebook page
        try {
            // getPackageInfo throws when the Facebook app is not installed, which sends control to
            // the outer catch and opens the mobile web page instead.
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);

            // Facebook app is installed
            String uri = "fb://page/000000000000000";
            Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            try {
                activity.startActivity(fbIntent);
            } catch (ActivityNotFoundException nfe) {
                // The Facebook app may be installed but still not handle this URI; the mobile web
                // page is then opened in a browser instead.
                uri = "https://m.facebook.com/ExampleGamePage";
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                activity.startActivity(browse);
            }

        } catch (Exception e) {
            // Facebook app NOT installed. open URL in browser
            String uri = "https://m.facebook.com/ExampleGamePage";
            Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

            activity.startActivity(fbIntent);
        }
    }

    @Override
    public void login(String defaultCaption) {
        // Runs on the UI thread
        if(ensureLoggedIn()) {
            // The dialog only runs when ensureLoggedIn returned true; when an interactive login
            // has just been started, no dialog is shown.
            activity.runOnUiThread(new DialogRunnable(this, defaultCaption));
        }
    }

    void showWebDialog(String action, Bundle parameters) {
        WebDialog dialog = new WebDialog.Builder(activity, Session.getActiveSession(), action,
                parameters).build();

        // force the dialog fullscreen
        Window window = dialog.getWindow();
        // The fullscreen flag is set before show so that the dialog first appears already
        // fullscreen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }

    @Override
    public void setDemographicsListener(DemographicsListener listener) {
        pendingFriendsListener = listener;
        activity.runOnUiThread(new DemographicsRunnable(this));
    }

    @Override
    public String resolveId(String id) {
        // Returns an empty string for ids not in friendCache, including every id queried before
        // the friend list has loaded.
        GraphUser user = friendCache.get(id);
        return user != null ? user.getName() : "";
    }

    @Override
    public void disconnect() {
        throw new UnsupportedOperationException("facebook doesn't support achievements");
    }

    @Override
    public void setRequest(UpdateThirdPartyAchievement request) {
        throw new UnsupportedOperationException("facebook doesn't support achievements");
    }

    /**
     * This and the following lifecycle methods must be called from the activity's matching
     * callbacks so the SDK can finish login flows and keep session state.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected void onSaveState(Bundle outState) {
        uiHelper.onSaveInstanceState(outState);
    }

    protected void onDestroy() {
        uiHelper.onDestroy();
        // Closing the active session on destroy means the next start must reopen it from the
        // cached token through restoreSession or ensureLoggedIn.
        if(Session.getActiveSession() != null) {
            Session.getActiveSession().close();
        }
    }

    protected void onResume() {
        uiHelper.onResume();
    }

    protected void onPause() {
        uiHelper.onPause();
    }

    // Check facebook session on login result
    void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Erasing the cached token after a failed login makes the next ensureLoggedIn open the
        // interactive login instead of reusing a bad token. This is a separate if, so a failed
        // state still reaches the else branch below and reports false when an exception is
        // present.
        if(state == SessionState.CLOSED_LOGIN_FAILED) {
            clearSession();
        }
        // The profile request starts only when a demographics listener is waiting; the friend list
        // is reloaded on every open or token update.
        if(state.isOpened()) {
            saveSession(session.getAccessToken(), session.getExpirationDate());
            if(pendingFriendsListener != null) {
                fetchCurrentUser();
            }
            fetchFriends(new FriendsLoadedRunnable(this));
            // The listener reports this login, so a later close does not report it again.
            loginCallback = null;
        } else if(loginCallback != null) {
            // Any state that is not open reports success exactly when no exception came with it.
            // Clearing the callback means each login is reported at most once.
            loginCallback.onResult(exception == null);
            loginCallback = null;
        }
    }

    // If not currently logged in, reuse the cached facebook token from the previous login.
    // If there is none, open a new session with the Facebook login
    final boolean ensureLoggedIn() {
        // A true result from the saved-token branch means only that the reopen has started, not
        // that the session is already open.
        if(!isConnected()) {
            if(hasSavedSession()) {
                AccessToken accessToken = AccessToken.createFromExistingAccessToken(getSavedToken(), getSavedExpiration(), null, null, null);
                Session.openActiveSessionWithAccessToken(activity, accessToken, sessionCallback);
            } else {
                Session.openActiveSession(activity, true, sessionCallback);
                // False tells callers that an interactive login is now in progress, so they must
                // not act as if a session were open.
                return false;
            }
        }

        return true;
    }

    // Save token and expiry date of the opened session
    private void saveSession(String token, Date expiration) {
        SharedPreferences.Editor localcache = activity.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE).edit();
        localcache.putString("fbAccessToken", token);
        // The expiry is stored as epoch milliseconds, and getSavedExpiration rebuilds it from that
        // value.
        localcache.putLong("fbTokenExpiration", expiration.getTime());
        // commit writes synchronously, so hasSavedSession sees the new values straight away.
        localcache.commit();
    }

    // Erase the cached token and expiration date
    final void clearSession() {
        SharedPreferences.Editor localcache = activity.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE).edit();
        localcache.remove("fbAccessToken");
        localcache.remove("fbTokenExpiration");
        localcache.commit();
    }

    // Query for existing login session tokens
    private boolean hasSavedSession() {
        SharedPreferences localcache = activity.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE);
        // Both keys are required; a token without an expiry counts as no saved session.
        return localcache.contains("fbAccessToken") && localcache.contains("fbTokenExpiration");
    }

    private String getSavedToken(){
        SharedPreferences localcache = activity.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE);
        return localcache.getString("fbAccessToken",null);
    }

    private Date getSavedExpiration(){
        SharedPreferences localcache = activity.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE);
        // The 0L default gives the epoch; in practice this method is only called after
        // hasSavedSession has confirmed the key exists.
        long expiration = localcache.getLong("fbTokenExpiration",0L);
        return new Date(expiration);
    }

    // Save the user ID associated with the corresponding session token
    final void saveUserId(String userId) {
        SharedPreferences.Editor localcache = activity.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE).edit();
        // Stored in the same preferences file but under its own key, which clearSession does not
        // remove, so getUserId still returns it after the token is cleared.
        localcache.putString("fbUser", userId);
        localcache.commit();
    }

    // Request the current user's profile fields
    final void fetchCurrentUser() {
        Request request = Request.newMeRequest(Session.getActiveSession(), new FacebookUserCallback(this));
        Bundle parameters = request.getParameters();
        parameters.putString("fields", TextUtils.join(",", new String[]{"id","first_name","timezone","hometown","location","locale","last_name","gender","age_range"}));
        request.setParameters(parameters);
        // Runs asynchronously; the result is delivered to FacebookUserCallback with this manager.
        request.executeAsync();
    }

    // get the list of friends associated with this user
    private void fetchFriends(final Runnable onComplete) {
        // Requests the me/friends graph path; the installed field is added below, and
        // FriendsCallback later receives onComplete.
        Request request = Request.newGraphPathRequest(Session.getActiveSession(), "me/friends", null);
        Bundle parameters = request.getParameters();

        // include the installed field
        parameters.putString("fields", TextUtils.join(",", new String[]{"id","name","installed"}));

        request.setParameters(parameters);
        request.setCallback(new FriendsCallback(this, onComplete));
        request.executeAsync();
    }

    @Override
    public LoginType getNetwork() {
        return LoginType.FACEBOOK;
    }

    @Override
    public String getUserId() {
        SharedPreferences localcache = activity.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE);
        return localcache.getString("fbUser", null);
    }

    @Override
    public List<String> getFriendIds() {
        // Returns a new list of the cached keys, so callers can change it without touching
        // friendCache; it is empty until the friend list has loaded.
        List<String> friendIds = new ArrayList<>();
        for(String key : friendCache.keySet()) {
            friendIds.add(key);
        }
        return friendIds;
    }

    @Override
    public void fetchImage(String imageId, DrawableCallback callback) {
        // A null callback skips the lookup entirely. A cache hit answers synchronously on the
        // caller's thread. A miss starts a new thread for each request.
        if(callback != null) {
            // Use the cached image, or load it on a new thread
            if(pictureCache.containsKey(imageId)) {
                Drawable image = pictureCache.get(imageId);
                callback.onImageLoaded(imageId, image);
            } else {
                ProfilePictureFetcher loadImage = new ProfilePictureFetcher(this, imageId, callback);
                new Thread(loadImage).start();
            }
        }
    }

    public AppEventsLogger getAppEventsLogger(){
        return uiHelper.getAppEventsLogger();
    }

    @Override
    public void refresh() {
        // Drops every pending listener so no further results reach the old callers; the session
        // and the caches are kept.
        listener = null;
        loginCallback = null;
        pendingFriendsListener = null;
    }

}
