/*
 * Starts the game on Android and fills each platform role that GameApplication asks for. onCreate
 * builds the helpers in order of need, then builds the game and registers this activity as its
 * platform services, stats tracker and social login source. It then starts libGDX through
 * initialize, which calls back into createInput so the keyboard edits the game's text field. Later
 * lifecycle calls and activity results are passed on to the Facebook, analytics, purchase and
 * Google+ helpers. The remaining methods either hand work to those helpers or use Android logging,
 * intents and settings directly.
 */
package com.prirevik.titanempires;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;
import com.prirevik.titanempires.messages.AmazonVerificationResponse;
import com.prirevik.titanempires.messages.IAPVerificationResponse;
import com.prirevik.titanempires.messages.InAppPurchaseError;
import com.prirevik.titanempires.messages.InAppPurchaseVerified;
import com.prirevik.titanempires.messages.InAppPurchaseVerifiedAndGiven;
import com.prirevik.titanempires.network.GameConnection;
import com.tapjoy.TapjoyConnect;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Android launcher: builds the platform helpers, then runs the game.
 */
public class MainActivity extends AndroidApplication implements GameApplication.PlatformServices, GameApplication.PurchaseListener,
        GameApplication.StatsTracker, SocialLoginManager {

    /**
     * The tag on every Log call in this class.
     */
    private static final String TAG = "HeroCitiesGame";

    /**
     * Each of these fields is set once in onCreate and used for the rest of the activity's life;
     * recreate builds a new set.
     */
    GameApplication game;
    FacebookManager facebook;
    AnalyticsBridge analytics;
    GoogleInAppPurchase purchases;
    GooglePlusService googlePlus;
    DeviceInfo deviceInfo;
    NotifAlarm notifications;
    /**
     * The input connection reads this field each time the keyboard asks for text, not at the
     * moment the view is built.
     */
    TextFieldEditable editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Platform.setPlatform(PlatformType.ANDROID);
        // The Facebook helper is built first because the analytics bridge needs its event logger,
        // and the purchase helper in turn needs the analytics bridge.
        facebook = new FacebookManager(this, savedInstanceState);
        analytics = new AnalyticsBridge(this, facebook.getAppEventsLogger());
        purchases = new GoogleInAppPurchase(this, analytics);
        googlePlus = new GooglePlusService(this);
        deviceInfo = new DeviceInfo(this);
        notifications = new NotifAlarm(this);

        // The game has to exist before setPlatform, the navigator and the TextFieldEditable, since
        // each of them uses it.
        game = new GameApplication(this, deviceInfo);
        // This activity fills three of the four roles and the purchase helper fills the other one.
        game.setPlatform(this, this, purchases, this);
        // The help screen's FAQ opens the support portal, its feedback and ideas buttons one forum each.
        game.setNavigator(new GameApplication.SupportNavigator() {
            @Override
            public void show() {
                com.uservoice.uservoicesdk.UserVoice.launchUserVoice(MainActivity.this);
            }

            @Override
            public void openScreen(int forumId) {
                // The forum is loaded by its id and then handed to ForumLaunchCallback, which is
                // given this activity in two roles.
                com.uservoice.uservoicesdk.model.Forum.loadForum(forumId, new ForumLaunchCallback(MainActivity.this, MainActivity.this));
            }
        });
        // Built before initialize, so the field already holds a value once the view can get
        // keyboard focus.
        editable = new TextFieldEditable(game);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // libGDX builds its graphics and input here and calls the createInput override below as
        // part of that.
        initialize(game, config);

        RenderThrottle throttle = new RenderThrottle();
        // setDaemon must come before start, or Thread throws IllegalThreadStateException. As a
        // daemon the thread does not keep the process alive on its own.
        throttle.setDaemon(true);
        game.setHeartbeatThread(throttle);
        throttle.start();
        // Runs after initialize, once the libGDX application is set up.
        deviceInfo.collectDeviceInfo(this);
        WindowResizeHelper.attach(this);
        // Handles the intent that launched the activity. Intents that arrive while it is already
        // running come in through onNewIntent.
        readNotificationExtras(getIntent());
    }

    /**
     * The game's view hands the keyboard an input connection that edits the focused text field through
     * the editable. libGDX builds its view in AndroidGraphics, which initialize creates just before the
     * input, so the graphics are built here again with that view.
     */
    @Override
    public AndroidInput createInput(Application app, Context context, Object view, AndroidApplicationConfiguration config) {
        // This replaces the graphics field that initialize had just set, so from here on the game
        // draws on the view built here.
        graphics = new AndroidGraphics(this, config, new FillResolutionStrategy()) {
            @Override
            protected GLSurfaceView20 createGLSurfaceView(AndroidApplicationBase application, ResolutionStrategy strategy) {
                GLSurfaceView20 surface = new GLSurfaceView20(application.getContext(), strategy) {
                    @Override
                    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                        // The base call fills outAttrs, but its returned connection is dropped in
                        // favour of the one below.
                        super.onCreateInputConnection(outAttrs);
                        // With fullEditor set to true, BaseInputConnection reads and writes the
                        // text through getEditable, so the keyboard edits the game's text field.
                        return new BaseInputConnection(this, true) {
                            @Override
                            public Editable getEditable() {
                                return editable;
                            }
                        };
                    }
                };
                // The view gets the same EGL config chooser and renderer that libGDX's own view
                // would have used.
                surface.setEGLConfigChooser(getEglConfigChooser());
                surface.setRenderer(this);
                return surface;
            }
        };
        // The base input is built on the new view, not on the view passed in, so touch and keys
        // come from the surface that is actually shown.
        return super.createInput(app, context, graphics.getView(), config);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, a later getIntent would still return the first launching intent.
        setIntent(intent);
        readNotificationExtras(intent);
    }

    /** A notification that opened the game names its type and zone (see NotifAlarm). */
    void readNotificationExtras(Intent intent) {
        // The extras are named after the package, for example "<package>.type". Nothing is logged
        // unless a type is present.
        if (intent == null) return;
        String type = intent.getStringExtra(getPackageName() + ".type");
        if (type != null) {
            log("opened from notification " + type + " zone " + intent.getStringExtra(getPackageName() + ".start_zone_key"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three helpers, whichever of them started the request.
        facebook.onActivityResult(requestCode, resultCode, data);
        googlePlus.onActivityResult(requestCode, resultCode, data);
        purchases.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the Facebook helper add its state, which onCreate hands back to it through
        // savedInstanceState.
        facebook.onSaveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        analytics.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        facebook.onResume();
        analytics.onResume();
    }

    @Override
    protected void onPause() {
        // The helpers pause before super.onPause, the reverse of onResume, where super runs first.
        facebook.onPause();
        analytics.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        analytics.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        facebook.onDestroy();
        analytics.onDestroy();
        // The purchase helper is released in onDestroy before the activity itself is torn down.
        purchases.dispose();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- GameApplication.PlatformServices

    @Override
    public void scheduleNotification(String key, long time, String extra) {
        // The key names the notification, and cancelNotification removes it again by the same key.
        notifications.enqueueNotification(this, key, time, extra);
    }

    @Override
    public void cancelNotification(String key) {
        notifications.removeFromQueue(this, key);
    }

    @Override
    public void report(Throwable t) {
        Log.e(TAG, "report", t);
    }

    @Override
    public void reportError(Throwable t) {
        Log.e(TAG, "error", t);
    }

    @Override
    public void reportError(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void reportException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    @Override
    public void log(String message) {
        Log.i(TAG, message);
    }

    @Override
    public void setOverlay(boolean overlay) {
    }

    @Override
    public void setBlocking(boolean blocking) {
    }

    @Override
    public void openUrl(String url) {
        if (url != null) {
            // The URL opens in whatever app handles ACTION_VIEW for it. A null URL is ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void reload() {
        // Recreating the activity runs onCreate again, which builds a new game and a new set of
        // helpers.
        recreate();
    }

    @Override
    public void reset() {
        recreate();
    }

    @Override
    public void sendEmail(String userId, String subject, String to, String body) {
        // Only the to address goes into the mailto URI; the subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        // The user id is added after the subject, so subject "Help" with id "42" becomes "Help
        // 42".
        intent.putExtra(Intent.EXTRA_SUBJECT, subject + " " + userId);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(intent);
    }

    @Override
    public List<String> getAccountEmails() {
        List<String> emails = new ArrayList<>();
        // The list holds the one value from deviceInfo.getSound() when it is not null, and is
        // empty otherwise.
        if (deviceInfo.getSound() != null) emails.add(deviceInfo.getSound());
        return emails;
    }

    @Override
    public String formatTimestamp(long time) {
        // Only the time of day is kept, in the device locale's short form, and the date is
        // dropped.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time));
    }

    @Override
    public String getKeyboardInfo() {
        // Returns the id of the default keyboard from secure settings. getKeyboardName returns the
        // same string.
        return android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    @Override
    public String getKeyboardName() {
        return getKeyboardInfo();
    }

    @Override
    public void openSupportRequest(String userId, String subject, String to, String body) {
        sendEmail(userId, subject, to, body);
    }

    // ---------------------------------------------------------------- GameApplication.PurchaseListener, StatsTracker

    /** At login the store and the queued crash reports get the game's connection. */
    @Override
    public void attach(GameConnection connection) {
        // The purchase helper and the crash reports both get this one connection. The application
        // object must be an ErrorReporting, or the cast on the next line throws
        // ClassCastException.
        purchases.setConfig(connection);
        ((ErrorReporting) getApplication()).crashReports.setReportSink(connection);
    }

    /**
     * Each of these five verification messages is handed to the purchase helper in the same way.
     */
    @Override public void onIapVerification(IAPVerificationResponse msg) { purchases.setListener(msg); }
    @Override public void onInAppPurchaseVerified(InAppPurchaseVerified msg) { purchases.setListener(msg); }
    @Override public void onInAppPurchaseVerifiedAndGiven(InAppPurchaseVerifiedAndGiven msg) { purchases.setListener(msg); }
    @Override public void onInAppPurchaseError(InAppPurchaseError msg) { purchases.setListener(msg); }
    @Override public void onAmazonVerification(AmazonVerificationResponse msg) { purchases.setListener(msg); }

    @Override
    public void setUserId(String userId) {
        ((ErrorReporting) getApplication()).crashReports.setUserId(userId);
        // Crash reports get the id first. An id that is not a decimal number then makes parseLong
        // throw NumberFormatException, so analytics never gets it.
        analytics.setUserId(Long.parseLong(userId));
    }

    @Override
    public void showOffers() {
        // Uses the Tapjoy singleton.
        TapjoyConnect.getTapjoyConnectInstance().showOffers();
    }

    @Override
    public void logEvent(String name) {
        analytics.logEvent(name);
    }

    /** The analytics session's queued events go out now. */
    @Override
    public void flush() {
        com.ixredor.session.TrackerUtils.requestFlush();
    }

    // ---------------------------------------------------------------- SocialLoginManager

    @Override public SocialNetwork getSocialNetwork() { return facebook; }
    /**
     * Facebook fills three of these roles and Google+ one. Services not offered on Android return
     * null, as SocialLoginManager allows.
     */
    @Override public SocialNetwork getFacebookUser() { return facebook; }
    @Override public SocialNetwork getFacebookLogin() { return facebook; }
    @Override public SocialNetwork getGameCenterLogin() { return null; }
    @Override public SocialNetwork getGooglePlusLogin() { return googlePlus; }
    @Override public SocialNetwork getGameCircleLogin() { return null; }
    @Override public ImageLoader getSocialImageLoader() { return null; }
    @Override public ServiceConnection getServerConnection() { return null; }
    @Override public AchievementView getAchievementsView() { return null; }
    @Override public AchievementView getLeaderboardView() { return null; }
    @Override public AchievementView getProfileView() { return null; }
}
