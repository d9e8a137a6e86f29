/*
 * Runs the game in a desktop window and stands in for the services the Android build supplies: one
 * launcher object serves as the game's PlatformServices, DisplayDefinition, CostTable and
 * SocialLoginManager. main marks the platform as desktop, builds a GameApplication subclass that
 * keeps a density-correcting Graphics wrapper installed, and hands it to an LWJGL3 application.
 * Device getters return fixed values or JVM system properties, notifications and overlays do
 * nothing, and reports and logs go to Gdx.app's log. The social network stub is never signed in,
 * and the store lists no products and refuses purchases.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.prirevik.titanempires.messages.Platform;
import com.prirevik.titanempires.util.DisplayDefinition;
import com.prirevik.titanempires.util.GraphicsWrapper;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The desktop launcher: opens the game in a window. The server is chosen by the setting te.server
 * (see GameApplication).
 */
public class DesktopLauncher implements GameApplication.PlatformServices, DisplayDefinition, SocialLoginManager, CostTable {

    /**
     * Log tag shared by the report, error and log methods below.
     */
    private static final String TAG = "HeroCitiesGame";

    public static void main(String[] args) {
        // Set before the game object is built, so the platform is known from create() on.
        com.prirevik.titanempires.Platform.setPlatform(PlatformType.DESKTOP);
        DesktopLauncher launcher = new DesktopLauncher();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Titan Empires");
        config.setWindowedMode(1024, 640);
        // The launcher is passed as both the services and the device; the subclass only keeps its
        // own Graphics wrapper in Gdx.graphics around the base lifecycle calls.
        GameApplication game = new GameApplication(launcher, launcher) {
            // Installed by create(); render and resize put it back into Gdx.graphics before
            // calling up.
            GraphicsWrapper graphics;

            @Override
            public void create() {
                // On desktop the code reads the window through a GraphicsWrapper (UIHelper.isLargeScreen).
                Gdx.graphics = graphics = new GraphicsWrapper() {
                    { delegate = Gdx.graphics; }

                    /** Xvfb gives its screen no physical size, for which libGDX's density is infinite (and so every
                     *  size the UI scales by it); GLFW takes such a screen as 96 dpi, libGDX's density 96 / 160. */
                    @Override
                    public float getDensity() {
                        return Float.isInfinite(delegate.getDensity()) ? 96f / 160f : delegate.getDensity();
                    }
                };
                // Runs only after the wrapper is in place, so the stages and screens built in the
                // base create() read the corrected density.
                super.create();
            }

            /** The window sets its own Graphics again before each frame and resize. */
            @Override
            public void render() {
                Gdx.graphics = graphics;
                super.render();
            }

            @Override
            public void resize(int width, int height) {
                Gdx.graphics = graphics;
                super.resize(width, height);
            }
        };
        // The purchase listener and the stats tracker are null on the desktop;
        // GameApplication.recordError checks statsTracker for null and so logs nothing here.
        game.setPlatform(null, null, launcher, launcher);
        // Opens the window and runs the game loop; this constructor returns only once the window
        // closes.
        new Lwjgl3Application(game, config);
    }

    // ---------------------------------------------------------------- the device, as DeviceInfo reports it on Android

    /** Ready at once: there is no advertising id to wait for. */
    @Override public boolean isLocked() { return true; }
    /** Time since start, as Android's elapsedRealtime. */
    @Override public long getTimestamp() { return System.nanoTime() / 1000000L; }
    /** The device id; the setting te.device, by default one per user of this machine. */
    @Override public String getLabel() { return System.getProperty("te.device", "desktop-" + System.getProperty("user.name")); }
    /**
     * The same id as getLabel: with te.device unset and user.name "player", both return
     * "desktop-player".
     */
    @Override public String getSpriteName() { return getLabel(); }
    @Override public Platform getConfig() { return Platform.DEFAULT; }
    @Override public String getName() { return "desktop"; }
    @Override public String getSound() { return null; }
    @Override public boolean isActive() { return false; }
    @Override public float getScale() { return 1f; }
    /**
     * The description, format and font-name slots carry the JVM's operating-system name,
     * architecture and version.
     */
    @Override public String getDescription() { return System.getProperty("os.name"); }
    @Override public int getLevel() { return 0; }
    @Override public String getIconName() { return null; }
    @Override public String getTitle() { return null; }
    @Override public String getCategory() { return null; }
    @Override public String getSubtitle() { return null; }
    @Override public String getTooltip() { return null; }
    @Override public String getKey() { return null; }
    @Override public boolean isVisible() { return false; }
    @Override public boolean isEnabled() { return true; }
    @Override public String getPath() { return null; }
    @Override public String getFormat() { return System.getProperty("os.arch"); }
    @Override public String getTexture() { return null; }
    @Override public int getRowCount() { return 0; }
    @Override public int getColumnCount() { return 0; }
    @Override public String getColor() { return null; }
    @Override public String getFontName() { return System.getProperty("os.version"); }
    @Override public int getCost() { return 1; }
    /**
     * These two return empty strings, where the other text getters above return null.
     */
    @Override public String getOwner() { return ""; }
    @Override public String getNote() { return ""; }

    // ---------------------------------------------------------------- GameApplication.PlatformServices

    @Override
    public void scheduleNotification(String key, long time, String extra) {
    }

    /**
     * Neither scheduling nor cancelling does anything, so no local notification is ever shown on
     * the desktop.
     */
    @Override
    public void cancelNotification(String key) {
    }

    @Override
    public void report(Throwable t) {
        // The four report methods differ only in the message put before the throwable; each goes
        // to Gdx.app.error and nowhere else.
        Gdx.app.error(TAG, "report", t);
    }

    @Override
    public void reportError(Throwable t) {
        Gdx.app.error(TAG, "error", t);
    }

    @Override
    public void reportError(String message) {
        Gdx.app.error(TAG, message);
    }

    @Override
    public void reportException(Throwable t) {
        Gdx.app.error(TAG, "exception", t);
    }

    @Override
    public void log(String message) {
        // Plain messages go out at info level through Gdx.app.log.
        Gdx.app.log(TAG, message);
    }

    /**
     * The overlay and blocking flags have no effect on the desktop.
     */
    @Override
    public void setOverlay(boolean overlay) {
    }

    @Override
    public void setBlocking(boolean blocking) {
    }

    @Override
    public void openUrl(String url) {
        // GameApplication.handleDeepLink passes a null link on to openUrl, which this guard drops;
        // any other address goes to the system handler through Gdx.net.openURI.
        if (url != null) Gdx.net.openURI(url);
    }

    /**
     * Neither reload nor reset does anything on the desktop.
     */
    @Override
    public void reload() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void sendEmail(String userId, String subject, String to, String body) {
        // Only the recipient goes into the mailto link; the user id, subject and body are dropped.
        Gdx.net.openURI("mailto:" + to);
    }

    @Override
    public List<String> getAccountEmails() {
        // No device accounts are known, so the list is empty rather than null.
        return Collections.emptyList();
    }

    @Override
    public String formatTimestamp(long time) {
        // Only the time of day, in the default locale's short style, for example 2:05 PM in a US
        // English locale.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time));
    }

    @Override
    public String getKeyboardInfo() {
        return "desktop";
    }

    @Override
    public String getKeyboardName() {
        return "desktop";
    }

    @Override
    public void openSupportRequest(String userId, String subject, String to, String body) {
        // A support request opens the same bare mailto link as sendEmail.
        sendEmail(userId, subject, to, body);
    }

    // ---------------------------------------------------------------- SocialLoginManager: no sign-in on the desktop

    /**
     * The screens ask the social network whether the player is signed in: on the desktop never. A sign-in that
     * never happens never reports back (as a login prompt nobody answers).
     */
    private final SocialNetwork notSignedIn = new SocialNetwork() {
        @Override public boolean isConnected() { return false; }
        @Override public void setCallback(BoolCallback callback) { }
        @Override public void connect() { }
        @Override public void login(String caption) { }
        @Override public void setDemographicsListener(DemographicsListener listener) { }
        // Every id resolves to an empty string.
        @Override public String resolveId(String id) { return ""; }
        @Override public void disconnect() { }
        @Override public void setRequest(com.prirevik.titanempires.messages.UpdateThirdPartyAchievement request) { }
        // No network type and no user id, since no sign-in ever happens.
        @Override public com.prirevik.titanempires.messages.LoginType getNetwork() { return null; }
        @Override public String getUserId() { return null; }
        @Override public List<String> getFriendIds() { return Collections.emptyList(); }
        // The callback is never called, so no picture ever arrives for the id.
        @Override public void fetchImage(String id, DrawableCallback callback) { }
        @Override public void refresh() { }
    };

    /**
     * Both the current social network and the Facebook user return the signed-out stub rather than
     * null; the logins, image loader, server connection and views below return null.
     */
    @Override public SocialNetwork getSocialNetwork() { return notSignedIn; }
    @Override public SocialNetwork getFacebookUser() { return notSignedIn; }
    @Override public SocialNetwork getFacebookLogin() { return null; }
    @Override public SocialNetwork getGameCenterLogin() { return null; }
    @Override public SocialNetwork getGooglePlusLogin() { return null; }
    @Override public SocialNetwork getGameCircleLogin() { return null; }
    @Override public ImageLoader getSocialImageLoader() { return null; }
    @Override public ServiceConnection getServerConnection() { return null; }
    @Override public AchievementView getAchievementsView() { return null; }
    @Override public AchievementView getLeaderboardView() { return null; }
    @Override public AchievementView getProfileView() { return null; }

    // ---------------------------------------------------------------- CostTable: the desktop has no store, so no products

    @Override public List<String> getNames() { return Collections.emptyList(); }
    /**
     * Empty price text, and -1 from indexOf, which the interface reads as an unknown product.
     */
    @Override public String getValue(String productId) { return ""; }
    @Override public int indexOf(String productId) { return -1; }
    @Override public void setConfig(com.prirevik.titanempires.network.GameConnection connection) { }
    @Override public void setListener(com.prirevik.grunt.Message message) { }
    /** -2: the store is down. */
    @Override public int findIndex(String productId, String entryPoint, String purchaseId) { return -2; }
    /**
     * The store never reports loaded, and no product is ever bought and unconsumed.
     */
    @Override public boolean isLoaded() { return false; }
    @Override public java.util.Set<String> getKeySet() { return Collections.emptySet(); }
    @Override public boolean contains(String productId) { return false; }
    @Override public boolean isEnabled(String productId) { return false; }
    @Override public int getCount(String productId) { return 0; }
    @Override public int getPriority(String productId) { return 0; }
    /**
     * No product counts as a special offer, keep bundle or builder bundle.
     */
    @Override public boolean isSupported(String productId) { return false; }
}
