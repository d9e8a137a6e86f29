package com.prirevik.titanempires;

import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.prirevik.titanempires.effects.Camera;
import com.prirevik.titanempires.effects.DecalActor;
import com.prirevik.titanempires.effects.OrbitingIcons;
import com.prirevik.titanempires.effects.ParticleEffectActor;
import com.prirevik.titanempires.effects.ParticleEffectGroup;
import com.prirevik.titanempires.effects.PooledDecal;
import com.prirevik.titanempires.effects.PulsingBuildingRenderer;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.tween.ActorAccessor;
import com.prirevik.titanempires.tween.CameraAccessor;
import com.prirevik.titanempires.tween.ColorAccessor;
import com.prirevik.titanempires.tween.DimmerAccessor;
import com.prirevik.titanempires.tween.FaderAccessor;
import com.prirevik.titanempires.tween.PositionedEntityAccessor;
import com.prirevik.titanempires.tween.ProvidedVector3Accessor;
import com.prirevik.titanempires.tween.ScalableImageAccessor;
import com.prirevik.titanempires.tween.ScrollPaneAccessor;
import com.prirevik.titanempires.tween.SpriteAccessor;
import com.prirevik.titanempires.tween.TickerAccessor;
import com.prirevik.titanempires.tween.TintedImageAccessor;
import com.prirevik.titanempires.tween.TogglerAccessor;
import com.prirevik.titanempires.tween.Transform2DAccessor;
import com.prirevik.titanempires.tween.Vector2Accessor;
import com.prirevik.titanempires.tween.Vector3Accessor;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.MeasuredTable;
import com.prirevik.titanempires.ui.widgets.OffsetTable;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.arena.BaseCityScreen;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.LoadingScreen;
import com.prirevik.titanempires.arena.RaidAttackScreen;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.download.AssetUpdater;
import com.prirevik.titanempires.download.CompressionType;
import com.prirevik.titanempires.download.FileDownloader;
import com.prirevik.titanempires.download.ScreenDensity;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.TimedSlot;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.logic.QuestAlertTracker;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.EntityRecord;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.*;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.ui.ChatManager;
import com.prirevik.titanempires.ui.DistanceFieldShader;
import com.prirevik.titanempires.ui.UiShaderProgram;
import com.prirevik.titanempires.ui.widgets.NotificationPanel;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;
import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.util.DisplayDefinition;
import com.prirevik.titanempires.util.SoundManager;
import com.prirevik.titanempires.util.UpdateRequest;
import com.prirevik.titanempires.util.UpdateMode;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game: owns the connection to the game server, the screen stack, the assets and the player's
 * world. The launcher of each platform builds it and hands it to libGDX.
 */
public class GameApplication implements ApplicationListener {

    public static final Log LOG = LogFactory.getLog("HeroCitiesGame");
    /** Delay before the first ping after login, in seconds. */
    public static final float SHORT_TIMEOUT_SECONDS = 10f;
    /** Interval between pings, in seconds. */
    public static final float LONG_TIMEOUT_SECONDS = 30f;

    /** Device-side services the launcher supplies: notifications, error reports, links, overlay flags. */
    public interface PlatformServices {
        void scheduleNotification(String key, long time, String extra);
        void cancelNotification(String key);
        void report(Throwable t);
        void reportError(Throwable t);
        void reportError(String message);
        void reportException(Throwable t);
        void log(String message);
        void setOverlay(boolean overlay);
        void setBlocking(boolean blocking);
        void openUrl(String url);
        void reload();
        void reset();
        void sendEmail(String userId, String subject, String to, String body);
        List<String> getAccountEmails();
        String formatTimestamp(long time);
        String getKeyboardInfo();
        String getKeyboardName();
        void openSupportRequest(String userId, String subject, String to, String body);
    }

    /** Receives the server's answers to in-app purchases. */
    public interface PurchaseListener {
        void attach(GameConnection connection);
        void onIapVerification(IAPVerificationResponse msg);
        void onInAppPurchaseVerified(InAppPurchaseVerified msg);
        void onInAppPurchaseVerifiedAndGiven(InAppPurchaseVerifiedAndGiven msg);
        void onInAppPurchaseError(InAppPurchaseError msg);
        void onAmazonVerification(AmazonVerificationResponse msg);
    }

    /** The support forum (UserVoice on Android): its start view, or one forum by id. */
    public interface SupportNavigator {
        void show();
        void openScreen(int forumId);
    }

    /** Analytics tracker that learns the user id at login. */
    public interface StatsTracker {
        void setUserId(String userId);
        void showOffers();
        /** Sends the analytics events queued so far now. */
        void flush();
        /** An analytics event of the game (TutorialFinished: the rail intro is done). */
        void logEvent(String name);
    }

    // Set by the launcher.
    PlatformServices serverConnection;
    PurchaseListener sessionListener;
    StatsTracker statsTracker;
    DisplayDefinition deviceInfo;
    CostTable costTable;
    SupportNavigator navigator;

    // Engine objects, built in create().
    SoundEffect assetManager;
    ScreenManager inputHandler;
    SoundManager soundManager;
    DistanceFieldShader distanceFieldShader;
    DistanceFieldShader outlineShader;
    DistanceFieldShader dropShadowShader;
    UiShaderProgram uiShader;
    Stage uiStage;
    Stage videoStage;
    TweenManager tweenManager;
    AssetUpdater contentManager;
    IsoRenderer isoRenderer;
    CityScreen cityScreen;

    // Session state, filled by the message handlers of this package.
    GameConnection networkClient;
    PlayerData world;
    TimedSlot player;
    KingdomInfo playerData;
    ChatManager titanCache = new ChatManager();
    ListFriendsResponse pendingTrades;
    BattleLogs worldInfo;
    EventList battleState;
    DiamondSales lastResponse;
    RiggedTreasureRewards cityState;
    Array<CityWorld> worlds = new Array<>();
    Set<Long> timestamps = new HashSet<>();
    AchievementManager userSettings = new AchievementManager();
    QuestAlertTracker questAlerts = new QuestAlertTracker();
    SocialLoginManager cityViews;
    WarState warState;
    WarInfoResponse warInfo;
    Long lastSyncTime;
    Long lastLocalTime;
    boolean needsRefresh;
    UpdateRequest pendingDialog;
    ExistingUserInfos pendingAccountInfos;
    String serverDownMessage;
    boolean gameStarted;
    boolean seasonPopupShown;
    boolean disconnecting;
    boolean stickyError;
    boolean listening;
    boolean needsUpdate;
    String pendingServerMessage;
    String clientId;
    int sessionId;

    private final Array<Message> messages = new Array<>();
    private final Map<Long, Long> occupyTimes = new HashMap<>();
    private final Map<Long, Long> attackTimes = new HashMap<>();
    private final Map<Long, Long> lootTimes = new HashMap<>();
    private String host;
    private int port;
    private final String contentUrl;
    private boolean loadingFinished;
    private boolean loadPending;
    private boolean ignoreErrors;
    private boolean warMapOpen;
    private int selectedWarBase = -1;
    private long lastFreeTreasureTime;

    /**
     * The game server is read from the setting te.server (system property, or environment variable
     * TE_SERVER) as host:port, localhost:10100 when unset; its content index from te.content
     * (TE_CONTENT), by default the content handler on the same host.
     */
    public GameApplication(PlatformServices services, DisplayDefinition device) {
        this.serverConnection = services;
        this.deviceInfo = device;
        String server = setting("te.server", "TE_SERVER", "localhost:" + ServerEndpoint.LIVE.getPort());
        int colon = server.lastIndexOf(':');
        this.host = colon < 0 ? server : server.substring(0, colon);
        this.port = colon < 0 ? ServerEndpoint.LIVE.getPort() : Integer.parseInt(server.substring(colon + 1));
        this.contentUrl = setting("te.content", "TE_CONTENT", "http://" + host + ":10070/contenthandler/index.txt");
        this.clientId = contentUrl;
    }

    private static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property);
        if (value == null) value = System.getenv(env);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public static String toStringOrNull(String value) {
        return value == null ? null : value.toString();
    }

    // ---------------------------------------------------------------- lifecycle

    /** The tween engine finds each target's accessor by class; CrossroadsOrb tweens four values at once. */
    private static void registerTweenAccessors() {
        Tween.setCombinedAttributesLimit(4);
        Tween.setWaypointsLimit(1);
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        Tween.registerAccessor(Camera.class, new CameraAccessor());
        Tween.registerAccessor(Color.class, new ColorAccessor());
        Tween.registerAccessor(PulsingBuildingRenderer.class, new DimmerAccessor());
        // DualVectorHolder is a DecalActor: the decal accessor moves its current and end vectors as types 1-4
        // alike and also takes the scale and fade tweens (types 5 and up) that the decal code starts on shadows,
        // which DualVector2Accessor refuses.
        Tween.registerAccessor(OrbitingIcons.class, new FaderAccessor());
        Tween.registerAccessor(AbstractEntity.class, new PositionedEntityAccessor());
        Tween.registerAccessor(ParticleEffectActor.class, new ProvidedVector3Accessor());
        Tween.registerAccessor(MeasuredTable.class, new ScalableImageAccessor());
        Tween.registerAccessor(ScrollPane.class, new ScrollPaneAccessor());
        Tween.registerAccessor(PooledDecal.class, new SpriteAccessor());
        Tween.registerAccessor(ParticleEffectGroup.class, new TickerAccessor());
        Tween.registerAccessor(OffsetTable.class, new TintedImageAccessor());
        Tween.registerAccessor(StyledLabel.class, new TogglerAccessor());
        Tween.registerAccessor(DecalActor.class, new Transform2DAccessor());
        Tween.registerAccessor(Vector2.class, new Vector2Accessor());
        Tween.registerAccessor(Vector3.class, new Vector3Accessor());
    }

    @Override
    public void create() {
        assetManager = new SoundEffect();
        // The screens and dialogs draw with the UI's atlas shader; the placeholder art holds its own alpha (no alpha atlas).
        uiShader = new UiShaderProgram(Gdx.files.internal("shaders/font.vert").readString(), Gdx.files.internal("shaders/ui.frag").readString(), false);
        uiStage = new Stage(new ScreenViewport(), new SpriteBatch(1000, uiShader));
        videoStage = new Stage(new ScreenViewport());
        // Screens, HUD and dialogs share the UI stage, which the input chains of ScreenManager hold.
        inputHandler = new ScreenManager(uiStage);
        // Its keyUp takes the back key (closing a dialog, leaving a screen); uncaught, Android finishes the activity on it.
        Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, true);
        soundManager = new SoundManager(this);
        // The buttons' click sound, which the sound setting switches on (SoundManager.setSoundEnabled).
        assetManager.load(SoundEffect.CLICK_SOUND, com.badlogic.gdx.audio.Sound.class);
        assetManager.finishLoadingAsset(SoundEffect.CLICK_SOUND);
        // The settings popup's stored sound and music settings hold from the start.
        soundManager.setSoundEnabled(Gdx.app.getPreferences("hcPrefs").getBoolean("soundSettingKey", true));
        soundManager.setMusicEnabled(Gdx.app.getPreferences("hcPrefs").getBoolean("musicSettingKey", true));
        ShaderProgram.pedantic = false;
        distanceFieldShader = new DistanceFieldShader(Gdx.files.internal("shaders/font.vert"), Gdx.files.internal("shaders/font.frag"));
        outlineShader = new DistanceFieldShader(Gdx.files.internal("shaders/font.vert"), Gdx.files.internal("shaders/font_outline.frag"));
        dropShadowShader = new DistanceFieldShader(Gdx.files.internal("shaders/font.vert"), Gdx.files.internal("shaders/font_shadow.frag"));
        tweenManager = new TweenManager();
        // The city and war map screens draw on it; tiles are 64 by 32 (IsoRenderer, RepresentationManager).
        isoRenderer = new IsoRenderer(64f, 32f, assetManager.getShader(), assetManager);
        registerTweenAccessors();
        // The tutorial acts hear the game's tutorial events (screens shown, buildings upgraded, ...).
        com.prirevik.titanempires.game.tutorial.TutorialManager.registerListeners();
        // The keep boost (KeepBoostManager.buildKeep) takes its new buildings from this source.
        com.prirevik.titanempires.game.logic.KeepBoostManager.setBuilder(new com.prirevik.titanempires.game.logic.KeepBuildingSource());
        PerfStats.startTimer("FullLoad");
        // The screens read the player before login: an empty one until the boot data replaces it.
        world = new PlayerData();
        // The login runs while the loading screen loads the assets.
        connect();
        inputHandler.pushScreen(new LoadingScreen(this, false));
    }

    /** Opens the connection to the game server; the handlers are set up once it is open. */
    void connect() {
        networkClient = new GameConnection(new ConnectionIssueTask(this), new ServerConnectTask(this, System.currentTimeMillis()));
        networkClient.setEndpoint(host, port);
        networkClient.connect(new ServerConnectTask(this, System.currentTimeMillis()), new ConnectionIssueTask(this));
    }

    @Override
    public void render() {
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.2f);
        // The client info waits for the device info (see ServerConnectTask).
        if (listening && deviceInfo.isLocked()) {
            listening = false;
            new DelayedClientInfoTask(this, System.currentTimeMillis()).run();
        }
        tweenManager.update(delta);
        // What no art covers shows the skin's tan (ColorRegistry), which the dark_brown and the white-with-shadow
        // texts drawn over nothing (the arena's doors, RoomInfoTable) both read on; screens wanting black clear it themselves.
        Gdx.gl.glClearColor(160 / 255f, 128 / 255f, 90 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        inputHandler.render();
        questAlerts.applyQuestAlerts();
        videoStage.act(delta);
        videoStage.draw();
        uiStage.act(delta);
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        videoStage.getViewport().update(width, height, true);
        inputHandler.resize(width, height);
    }

    @Override
    public void pause() {
        inputHandler.pause();
    }

    @Override
    public void resume() {
        inputHandler.resume();
    }

    @Override
    public void dispose() {
        inputHandler.dispose();
        if (networkClient != null) {
            networkClient.disconnect(true);
        }
        uiStage.dispose();
        videoStage.dispose();
        uiShader.dispose();
        distanceFieldShader.dispose();
        outlineShader.dispose();
        dropShadowShader.dispose();
        assetManager.dispose();
    }

    // ---------------------------------------------------------------- connection and session

    /** Tells the server who we are and sets up the listeners for its messages. */
    public void sendClientInfo(boolean delayed, long connectTime) throws ConnectionException {
        registerHandlers();
        ClientInfo info = new ClientInfo();
        info.deviceId = deviceInfo.getLabel();
        LOG.info("client info " + (delayed ? "after device info" : "at connect") + ", connected at " + connectTime);
        // Passes the queue a reconnect holds: the server answers it with ReconnectionComplete, which flushes that queue.
        networkClient.sendMessage(info, true);
    }

    private void registerHandlers() throws ConnectionException {
        GameConnection c = networkClient;
        c.registerHandler(BootData.class, new LoginResponseHandler(this));
        // The world and the city change the screens and the HUD: on the game's thread.
        WorldDataListener worldData = new WorldDataListener(this);
        c.registerHandler(ResyncData.class, (source, msg) -> Gdx.app.postRunnable(() -> worldData.handle(source, msg)));
        CityUpdateListener cityUpdate = new CityUpdateListener(this);
        c.registerHandler(com.prirevik.titanempires.messages.City.class, (source, msg) -> Gdx.app.postRunnable(() -> cityUpdate.handle(source, msg)));
        c.registerHandler(ErrorResponse.class, new ErrorMessageHandler(this));
        c.registerHandler(UpdateClient.class, new UpdateMessageHandler(this));
        c.registerHandler(ChangeServer.class, new ServerInfoListener(this));
        // The account list rebuilds the accounts screen: on the game's thread.
        AccountFoundListener accountFound = new AccountFoundListener(this);
        c.registerHandler(ExistingUserInfos.class, (source, msg) -> Gdx.app.postRunnable(() -> accountFound.handle(source, msg)));
        c.registerHandler(ReconnectionComplete.class, new ResetListener(this));
        c.registerHandler(SyncRandoms.class, new RandomSeedListener(this));
        c.registerHandler(Achievements.class, new MessageBoardListener(this));
        c.registerHandler(AmazonVerificationResponse.class, new TrackerMessageListener5(this));
        c.registerHandler(AttackSaved.class, new EmpireSaveHandler(this));
        c.registerHandler(BattleInfoResponse.class, new MessageForwarder(this));
        c.registerHandler(BuildingFortified.class, new BuildingFortifyHandler(this));
        c.registerHandler(ChatMessage.class, new WarRequestListener(this));
        c.registerHandler(DailyTreasureRewardUpdate.class, new ResourceRateHandler(this));
        c.registerHandler(DiamondSales.class, new EventSetHandler(this));
        c.registerHandler(Event.class, new ForwardListener(this));
        c.registerHandler(EventList.class, new EventListHandler(this));
        c.registerHandler(FindMatchResponse.class, new MatchForwardListener(this));
        c.registerHandler(FindMatchesResponse.class, new FindMatchesHandler(this));
        c.registerHandler(FriendUpdate.class, new FriendRequestListener(this));
        c.registerHandler(GetArenaResponse.class, new ArenaForwardListener(this));
        c.registerHandler(GetLevelResponse.class, new LevelForwardListener(this));
        c.registerHandler(GetSavingAttackResponse.class, new ChangeEventForwarder(this));
        c.registerHandler(GiftClaimed.class, new NotificationReadHandler(this));
        c.registerHandler(HeroData.class, new StateSyncHandler(this));
        c.registerHandler(IAPVerificationResponse.class, new TrackerMessageListener(this));
        c.registerHandler(InAppPurchaseError.class, new TrackerMessageListener4(this));
        c.registerHandler(InAppPurchaseVerified.class, new TrackerMessageListener2(this));
        c.registerHandler(InAppPurchaseVerifiedAndGiven.class, new TrackerMessageListener3(this));
        c.registerHandler(InGameNotification.class, new ActorEventListener(this));
        c.registerHandler(Item.class, new PlayerUpdateHandler(this));
        c.registerHandler(KingdomInfo.class, new StateUpdateHandler(this));
        // The result of a campaign level the player has played, kept by level name for the campaign map.
        c.registerHandler(LevelStatus.class, (source, msg) -> Gdx.app.postRunnable(() -> {
            if (world != null) world.getLevelStatuses().put(msg.nameKey, msg);
        }));
        c.registerHandler(ListFriendsResponse.class, new FriendListLoadListener(this));
        c.registerHandler(MessageThreadSummary.class, new FriendUpdateListener(this));
        c.registerHandler(NewBattle.class, new HistoryEntryHandler(this));
        c.registerHandler(NotificationMessage.class, new ActorLevelListener(this));
        // A raid's live loss goes into the player's city on the game's thread, whose frames go over the same cities.
        UnitUpdateHandler losses = new UnitUpdateHandler(this);
        c.registerHandler(OnlineAttackSync.class, (source, msg) -> Gdx.app.postRunnable(() -> losses.handle(source, msg)));
        c.registerHandler(PersonalMessage.class, new FriendMessageListener(this));
        c.registerHandler(PickupBuilding.class, new PickupBuildingHandler(this));
        // The timers go into the world that a resync sent before them makes: on the game's thread too.
        ResourceBatchHandler timers = new ResourceBatchHandler(this);
        c.registerHandler(PostPurchaseUserUpdate.class, (source, msg) -> Gdx.app.postRunnable(() -> timers.handle(source, msg)));
        c.registerHandler(RemoveChatMessage.class, new FriendRemoveListener(this));
        c.registerHandler(ResourceUpdate.class, new ToolGrantHandler(this));
        c.registerHandler(SocialGift.class, new PlayerStateHandler(this));
        c.registerHandler(SocialHistory.class, new KingdomListListener(this));
        c.registerHandler(StartLevelRewards.class, new EventForwarder(this));
        c.registerHandler(UpdateChat.class, new FriendListListener(this));
        c.registerHandler(UpdateThirdPartyAchievement.class, new BroadcastHandler(this));
        c.registerHandler(UserExtraRewardDiff.class, new SettingsSyncHandler(this));
        c.registerHandler(UserInfoResponse.class, new UserInfoResponseListener(this));
        c.registerHandler(UserKingdomUpdate.class, new EmpireMemberChangeHandler(this));
        // The visited city's screen loads and shows on the game's thread.
        ViewUpdateHandler visit = new ViewUpdateHandler(this);
        c.registerHandler(VisitCityResponse.class, (source, msg) -> Gdx.app.postRunnable(() -> visit.handle(source, msg)));
        // Every other message goes to the screens; the war state and the war are kept for the panels that show them.
        c.registerHandler(Message.class, (source, msg) -> {
            if (msg instanceof WarState) {
                WarState was = warState;
                warState = (WarState) msg;
                // A war's start and end, as the kingdom's war state after the login's tells them (WarLogic's notices).
                boolean sameWar = was != null && was.queueState == QueueState.IN_PROGRESS && warState.queueState == QueueState.IN_PROGRESS && was.info.id.equals(warState.info.id);
                if (was != null && was.queueState == QueueState.IN_PROGRESS && !sameWar) Gdx.app.postRunnable(WarLogic::showWarEndedNotice);
                if (was != null && warState.queueState == QueueState.IN_PROGRESS && !sameWar) Gdx.app.postRunnable(WarLogic::startWar);
                // The player's own part of it (the war loot bar's personal rewards) goes into the player data.
                WarState mine = warState;
                Gdx.app.postRunnable(() -> WarLogic.applySessionState(world, mine));
            }
            if (msg instanceof WarInfoResponse) warInfo = (WarInfoResponse) msg;
            dispatch(msg);
        });
    }

    public GameConnection getConnection() { return networkClient; }
    public GameConnection getNetwork() { return networkClient; }
    public GameConnection getClient() { return networkClient; }
    public GameConnection getNetworkClient() { return networkClient; }
    public GameConnection getMessenger() { return networkClient; }
    public GameConnection getServer() { return networkClient; }

    /** Whether the connection still holds messages back for a reconnection (RaidOutcomeScreen waits for the attack's to go). */
    public boolean isConnected() { return networkClient != null && !disconnecting && networkClient.isHoldingMessages(); }

    public String getClientId() { return clientId; }

    public String getBackupContentUrl() { return contentUrl; }

    public boolean hasBlockingError() { return stickyError; }

    public boolean isIgnoreErrors() { return ignoreErrors; }

    public void setIgnoreErrors(boolean ignore) { ignoreErrors = ignore; }

    /** Queues a message for the screens; a screen takes the messages it handles when it is shown. */
    public void addMessage(Message message) {
        synchronized (messages) { messages.add(message); }
    }

    /** Hands a server message to the current screen on the render thread; kept for later if it does not take it. */
    public void dispatch(Message message) {
        Gdx.app.postRunnable(() -> {
            BaseScreen screen = inputHandler.getCurrentScreen();
            // The screen's open dialogs take their answers first (ModalWindow.handleInput).
            if (screen != null) for (com.badlogic.gdx.scenes.scene2d.Actor actor : new java.util.ArrayList<>(screen.getActors())) {
                if (actor instanceof com.prirevik.titanempires.ui.dialog.ModalWindow && ((com.prirevik.titanempires.ui.dialog.ModalWindow) actor).handleInput(message)) return;
            }
            if (screen == null || !screen.onGameEvent(message)) addMessage(message);
        });
    }

    public void removeMessagesOfClass(Class<? extends Message> type) {
        synchronized (messages) {
            for (int i = messages.size - 1; i >= 0; i--) {
                if (messages.get(i).getClass() == type) messages.removeIndex(i);
            }
        }
    }

    public void clearCachedMessage(Class<? extends Message> type) {
        if (type == WarInfoResponse.class) warInfo = null;
        removeMessagesOfClass(type);
    }

    public void registerMessage(Class<? extends Message> type) { removeMessagesOfClass(type); }

    public void registerMessageType(Class<? extends Message> type) { removeMessagesOfClass(type); }

    /** Offers the kept messages to a screen that is being shown; those it takes are dropped. */
    public void removeMessagesFor(BaseScreen screen) {
        synchronized (messages) {
            for (int i = 0; i < messages.size; ) {
                if (screen.onGameEvent(messages.get(i))) messages.removeIndex(i);
                else i++;
            }
        }
    }

    /** Fetches the server's status text, shown in the server-down dialog; it sits next to the content index. */
    public void fetchServerStatus() {
        serverDownMessage = "";
        FileDownloader downloader = new FileDownloader();
        downloader.downloadAsync(contentUrl.substring(0, contentUrl.lastIndexOf('/') + 1) + "status.txt",
                new ConnectionListener(this, downloader));
    }

    /** Starts the game again from the loading screen, on the server a redirect names if there is one. */
    public void restartGame(long delay, ChangeServer redirect) {
        if (redirect != null) {
            host = redirect.host;
            port = redirect.port;
        }
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (networkClient != null) networkClient.disconnect(true);
                disconnecting = false;
                stickyError = false;
                gameStarted = false;
                world = new PlayerData();
                worlds.clear();
                warState = null;
                warInfo = null;
                cityData.clear();
                synchronized (messages) { messages.clear(); }
                cityScreen = null;
                connect();
                inputHandler.pushScreen(new LoadingScreen(GameApplication.this, false), true);
            }
        }, delay / 1000f);
    }

    public void checkAppUpdated(String url, boolean exit) {
    }

    /**
     * Logs in as another of the device's accounts (0: a new one): ChooseAccount tells the server the current and
     * the chosen account, by id (an account need not have an email); once the server has taken the choice, the
     * session starts again.
     */
    public void switchAccount(long userId) {
        ChooseAccount choice = new ChooseAccount();
        choice.currentEmail = String.valueOf(world.getPlayerId());
        choice.chosenEmail = String.valueOf(userId);
        choice.addHandler(SuccessResponse.class, (source, taken) -> restartGame(0, null));
        networkClient.send(choice);
    }

    /** A sign-in to switch to: the server lists the accounts of the device's logins again (the accounts screen). */
    public void loginWith(Object login) {
        com.prirevik.titanempires.ui.dialog.ManageAccountsScreen.sendAccountSwitchRequest();
    }

    public void loadAccountFrom(Object service) { loginWith(service); }

    public void setInstallReferrer(String referrer) {
        pendingServerMessage = referrer;
    }

    // ---------------------------------------------------------------- world and player

    public PlayerData getWorld() { return world; }
    public PlayerData getPlayer() { return world; }
    public PlayerData getPlayerData() { return world; }
    public PlayerData getUser() { return world; }
    public PlayerData getGameState() { return world; }
    public PlayerData getPlayerState() { return world; }

    public KingdomInfo getKingdomInfo() { return playerData; }
    public ChatManager getTitanCache() { return titanCache; }
    public ListFriendsResponse getPendingTrades() { return pendingTrades; }
    /** The friend requests waiting for this player's answer (FriendsTable's pending ones), not the friends. */
    public int countPendingTrades() {
        int count = 0;
        if (pendingTrades != null) for (Friend f : pendingTrades.friends) {
            if (f.status == FriendStatus.PENDING_1 && f.userId1 == getWorld().getPlayerId()
                    || f.status == FriendStatus.PENDING_2 && f.userId2 == getWorld().getPlayerId()) count++;
        }
        return count;
    }
    public BattleLogs getBattleLogs() { return worldInfo; }
    /** The battle-log badge: the battles the player has not looked at yet. */
    public int getWorldCount() { return worldInfo == null ? 0 : worldInfo.unseenCount; }
    public EventList getEventList() { return battleState; }
    public RiggedTreasureRewards getPendingRewards() { return cityState; }
    public Array<CityWorld> getWorlds() { return worlds; }
    public long getLastSyncTime() { return lastSyncTime == null ? 0 : lastSyncTime; }
    public long getLastLoginTime() { return lastLocalTime == null ? 0 : lastLocalTime; }
    public long getLastFreeTreasureTime() { return lastFreeTreasureTime; }
    public void setLastFreeTreasureTime(long time) { lastFreeTreasureTime = time; }
    public Map<Long, Long> getOccupyTimes() { return occupyTimes; }
    public Map<Long, Long> getAttackTimes() { return attackTimes; }
    public Map<Long, Long> getLootTimes() { return lootTimes; }
    public int getSelectedWarBase() { return selectedWarBase; }
    public void setSelectedWarBase(int base) { selectedWarBase = base; }
    public void setSelectedWarBase(long base) { selectedWarBase = (int) base; }
    public void setWarMapOpen(boolean open) { warMapOpen = open; }

    public CityWorld getCity(ZoneType zone) { return getWorldForTerrain(zone); }
    /** The city of this id: the battle's on screen (a CombatCity), else the player's own (a raid's live syncs name it). */
    public CityWorld getCity(long id) {
        City city = getShownBattleCity();
        if (city != null && city.getId() == id) return (CityWorld) city;
        for (CityWorld own : worlds) {
            if (own.getId() == id) return own;
        }
        return null;
    }
    private City getShownBattleCity() {
        BaseScreen screen = inputHandler == null ? null : inputHandler.getCurrentScreen();
        CityWorld city = screen instanceof BaseCityScreen ? ((BaseCityScreen) screen).getCity() : null;
        return city instanceof City ? (City) city : null;
    }
    public CityWorld getWorldForTerrain(ZoneType zone) {
        for (CityWorld city : worlds) {
            if (city.getRules() == zone) return city;
        }
        return null;
    }
    public CityWorld getTerrainWorld(ZoneType zone) { return getWorldForTerrain(zone); }
    /** The player's own city of the zone (a kingdom-mate's fortifying names it). */
    public CityWorld getCityForZone(ZoneType zone) { return getWorldForTerrain(zone); }

    /**
     * Called before the city of a zone is added from new server data: drops the zone's old city, so
     * worlds keeps one city per zone. Returns true when the first data of this zone arrives.
     */
    public boolean performAction(ZoneType zone) {
        CityWorld old = getWorldForTerrain(zone);
        if (old != null) worlds.removeValue(old, true);
        return old == null;
    }

    /** Adds a city, in place of the city its zone had. */
    public void addWorld(CityWorld city) {
        performAction(city.getRules());
        worlds.add(city);
    }

    /** The last city data the server sent for each zone; createCity rebuilds a city from it. */
    private final Map<ZoneType, com.prirevik.titanempires.messages.City> cityData = new HashMap<>();

    /** Builds the zone's city afresh from the last data the server sent and puts it in place of the old one. */
    public CityWorld createCity(ZoneType zone) {
        CityWorld city = new CityWorld(zone, 1.0f);
        city.setTerrain(zone);
        com.prirevik.titanempires.messages.City data = cityData.get(zone);
        if (data != null) ProtoConverter.loadSave(data, city);
        addWorld(city);
        return city;
    }

    public void handleResync(ResyncData msg) {
        for (com.prirevik.titanempires.messages.City city : msg.entries) cityData.put(city.zone, city);
        dispatch(msg);
    }
    public void handleCityData(com.prirevik.titanempires.messages.City msg) {
        cityData.put(msg.zone, msg);
        addMessage(msg);
    }
    public void handleEvent(Event msg) { addMessage(msg); }
    public void handleEventList(EventList msg) { addMessage(msg); }
    /** The friend list reaches an open friends screen (FriendsScreen rebuilds on it, as on a FriendUpdate). */
    public void handleFriendList(ListFriendsResponse msg) { dispatch(msg); }
    public void handleFriendUpdate(FriendUpdate msg) { dispatch(msg); }
    public void handleMatchResponse(FindMatchResponse msg) { addMessage(msg); }
    public void handleLevelResponse(GetLevelResponse msg) { addMessage(msg); }
    public void handleArenaResponse(GetArenaResponse msg) { addMessage(msg); }
    public void applyAchievement(UpdateThirdPartyAchievement msg) { addMessage(msg); }

    public AchievementManager getUserSettings() { return userSettings; }
    /** The quest alerts (QuestAlertTracker), the game's pausable timed popups; ResetCityListener unpauses them. */
    public QuestAlertTracker getTimedEvents() { return questAlerts; }

    // ---------------------------------------------------------------- screens, stages, dialogs

    public ScreenManager getInputHandler() { return inputHandler; }
    public ScreenManager getScreenManager() { return inputHandler; }
    public ScreenManager getScreens() { return inputHandler; }
    /** The support forum the help screen opens; null where the platform has none. */
    public SupportNavigator getNavigator() { return navigator; }
    public void setNavigator(SupportNavigator navigator) { this.navigator = navigator; }
    public ScreenManager getScreenStack() { return inputHandler; }
    public ScreenManager getUi() { return inputHandler; }

    public TweenManager getActionManager() { return tweenManager; }
    public TweenManager getTweenManager() { return tweenManager; }
    public Stage getUiStage() { return uiStage; }
    public Stage getStage() { return uiStage; }
    public Stage getVideoStage() { return videoStage; }
    public IsoRenderer getIsoRenderer() { return isoRenderer; }

    /** The home city screen, built by startWorld. */
    public CityScreen getCurrentScreen() { return cityScreen; }
    public CityScreen getCityScreen() { return cityScreen; }
    public CityScreen getCurrentScene() { return cityScreen; }
    public void setCurrentScene(CityScreen screen) { cityScreen = screen; }

    /** Prepares the home city; the loading screen shows it once it is created. */
    public void startWorld(ZoneType zone) {
        if (cityScreen == null) {
            cityScreen = new CityScreen(zone, false);
        }
        gameStarted = true;
    }

    /** A raid screen loading under the crossroads takes its kept messages (the match), as ScreenManager does for its pending screen. */
    public void prepareScreen(RaidAttackScreen screen) {
        removeMessagesFor(screen);
    }

    /** Shows the update dialog that arrived before the game started. */
    public void processPendingDialog() {
        if (pendingDialog != null && pendingDialog.mode == UpdateMode.UPDATE) {
            showSuccessUpdateDialog((String) pendingDialog.params.get("message"),
                    (String) pendingDialog.params.get("updateURL"), (String) pendingDialog.params.get("updatePackage"));
        }
        pendingDialog = null;
    }

    /** A newer version exists; playing on is allowed. */
    public void showSoftUpdateDialog() {
        showDialog(Localizer.getGenericText("UPDATE_TITLE"), Localizer.getGenericText("UPDATE_AVAILABLE"),
                Localizer.getGenericText("UPDATE"), Localizer.getGenericText("CANCEL"), new CancelDialogListener(this));
    }

    /** The server requires an update: the first button opens the update address, every choice quits. */
    public void showSuccessUpdateDialog(String message, String updateUrl, String updatePackage) {
        showDialog(Localizer.getGenericText("UPDATE_TITLE"), message, Localizer.getGenericText("UPDATE"),
                Localizer.getGenericText("QUIT"), new DialogButtonListener(this, false, updatePackage, updateUrl));
    }

    public void showReloadDialog(String title, String message, String key, String button, ExitOnDismissListener listener) {
        showDialog(title, message, button, Localizer.getGenericText("QUIT"),
                listener != null ? listener : new ExitDialogListener(this));
    }

    public void showErrorDialog(String title, String message, String key, String button, ExitOnDismissListener listener) {
        showReloadDialog(title, message, key, button, listener);
    }

    public void showServerDownDialog() {
        showReloadDialog(Localizer.getGenericText("CONNECTION_LOST"), serverDownMessage, "serverDown",
                Localizer.getGenericText("RELOAD"), null);
    }

    /** Dialogs may be asked for from the network thread; they are built on the render thread. */
    private void showDialog(String title, String message, String button1, String button2, ButtonCallback callback) {
        Gdx.app.postRunnable(() -> new DualButtonDialog().setTitle(title).setMessage(message)
                .setLeftButtonText(button1).setRightButtonText(button2).setCallback(callback).show());
    }

    public boolean isGameStarted() { return gameStarted; }
    /** True while a tutorial act of the player has a step to show. */
    public boolean isInTutorial() { return world != null && TutorialManager.getCurrentStep(world) != null; }
    public void setSeasonPopupShown(boolean shown) { seasonPopupShown = shown; }
    public boolean isLoadingFinished() { return loadingFinished; }
    public void markLoadingFinished() { loadingFinished = true; }
    public void setLoadPending(boolean pending) { loadPending = pending; }

    /** When a screen was last shown, by screen name. */
    public static class ScreenStat {
        public long value;
    }

    private final Map<String, ScreenStat> screenStats = new HashMap<>();

    /** The screen manager calls this each time it shows a screen. */
    public void recordEvent(String name) {
        LOG.info("screen " + name);
        getPerfStats(name).value = System.currentTimeMillis();
    }

    public ScreenStat getPerfStats(String name) {
        ScreenStat stat = screenStats.get(name);
        if (stat == null) {
            stat = new ScreenStat();
            screenStats.put(name, stat);
        }
        return stat;
    }

    // ---------------------------------------------------------------- assets

    public SoundEffect getAssets() { return assetManager; }
    public SoundEffect getFonts() { return assetManager; }
    public SoundEffect getFontManager() { return assetManager; }
    public SoundEffect getFontProvider() { return assetManager; }
    public SoundEffect getFontCatalog() { return assetManager; }
    public SoundEffect getAssetManager() { return assetManager; }

    public SoundManager getSoundManager() { return soundManager; }
    public SoundManager getSettings() { return soundManager; }
    public SoundManager getSoundPlayer() { return soundManager; }
    public SoundManager getAudio() { return soundManager; }

    public DistanceFieldShader getDistanceFieldShader() { return distanceFieldShader; }
    public DistanceFieldShader getNormalShader() { return distanceFieldShader; }
    public DistanceFieldShader getOutlineShader() { return outlineShader; }
    public DistanceFieldShader getDropShadowShader() { return dropShadowShader; }
    public DistanceFieldShader getShadowShader() { return dropShadowShader; }
    /** The decal batch's shaders (opaque, alpha test) draw the iso art's textures: the iso meshes' sprite shader. */
    public ShaderProgram getBatchShader() { return assetManager.getShader(); }
    public ShaderProgram getBatchSorter() { return assetManager.getShader(); }
    /** The shader the screens and dialogs draw with; DrawableWidget switches its RenderMode (desaturated, brightened). */
    public UiShaderProgram getMainAtlas() { return uiShader; }

    public ScreenDensity getScreenDensity(boolean fallback) {
        return fallback ? ScreenDensity.HDPI : ScreenDensity.XHDPI;
    }

    public CompressionType getMediaFormat(boolean fallback) {
        return CompressionType.ETC;
    }

    /** Queues the two fonts every screen uses; the loading screen waits for the asset manager. */
    public void loadDefaultFonts() {
        assetManager.load("fonts/BD_Hero_Combined.fnt", BitmapFont.class);
        assetManager.load("fonts/SoupOfJustice.fnt", BitmapFont.class);
    }

    public AssetUpdater getContentManager() { return contentManager; }
    public void setContentManager(AssetUpdater updater) { contentManager = updater; }

    // ---------------------------------------------------------------- platform

    public PlatformServices getServerConnection() { return serverConnection; }
    public PurchaseListener getPurchaseListener() { return sessionListener; }
    public CostTable getSessionListener() { return costTable; }
    public CostTable getCostTable() { return costTable; }
    public StatsTracker getStatsTracker() { return statsTracker; }
    public StatsTracker getAnalytics() { return statsTracker; }
    public DisplayDefinition getDeviceInfo() { return deviceInfo; }

    public void openUrl(String url) { serverConnection.openUrl(url); }
    public void openLink(String url) { handleDeepLink(url); }
    /**
     * A link of an event, a quest or an update. A te:// link names a place in the game: te://buy_builder the
     * builder bundle offer, te://connect, invite, gifts or friends that tab of the friends screen; the platform
     * opens any other.
     */
    public void handleDeepLink(String link) {
        if (link == null || !link.startsWith("te://")) {
            openUrl(link);
            return;
        }
        String place = link.substring("te://".length());
        if (place.equals("buy_builder")) new com.prirevik.titanempires.ui.dialog.BuilderBundleDialog().show();
        for (com.prirevik.titanempires.ui.SocialTab tab : com.prirevik.titanempires.ui.SocialTab.values()) {
            if (tab.name().equalsIgnoreCase(place)) inputHandler.pushScreen(new com.prirevik.titanempires.arena.FriendsScreen(tab));
        }
    }
    public void recordError(String error) { if (statsTracker != null) statsTracker.logEvent(error); }

    /** Hands over the launcher's purchase and analytics services. */
    public void setPlatform(PurchaseListener purchases, StatsTracker stats, CostTable costs, SocialLoginManager logins) {
        this.cityViews = logins;
        this.sessionListener = purchases;
        this.statsTracker = stats;
        this.costTable = costs;
    }

    // ---------------------------------------------------------------- state kept for other screens

    private RenderThrottle heartbeat;
    private SocialLoginManager.ServiceConnection serviceConnection;
    private BattleType pendingAction = BattleType.NORMAL;
    private boolean retrainPrompt = true;

    public RenderThrottle getHeartbeatThread() { return heartbeat; }
    public void setHeartbeatThread(RenderThrottle throttle) { heartbeat = throttle; }
    public BattleType getPendingAction() { return pendingAction; }
    public void setPendingAction(BattleType type) { pendingAction = type; }
    public int getSelectedIndex() { return 0; }
    public boolean isLocalTeamTwo() { return false; }
    public boolean isDebugMode() { return GameSettings.debugEnabled; }
    public boolean shouldSkipIntro() { return false; }
    /** The retrain prompt: units lost in battle wait to be retrained (RetrainDialog lists them), unless it was turned off. */
    public boolean shouldShowRetrain() { return retrainPrompt && world != null && !world.getObjectCosts().isEmpty(); }
    /** The gifts received and not opened yet: the records GiftsPanel lists and GiftLogic.openGifts opens (COLLECT_ALL_GIFTS). */
    public int countUnfinished() {
        int count = 0;
        for (EntityRecord gift : world.getHeroes()) if (!gift.isActive()) count++;
        return count;
    }
    /** The top diamond league's division, which its card's view button lists: the boot data's topDiamondKingdomDivision (LoginResponseHandler keeps it). */
    public long getTopDiamondEndTime() { return lastLocalTime == null ? 0 : lastLocalTime; }
    /** The end of the league season, when its prizes are given: the boot data's end time (as KingdomDivisionScreen reads it). */
    public long getLeaguePrizeTime() { return getLastSyncTime(); }
    public long sendPendingData(String key) { return 0; }
    /** A titan's craft cost (TitanLogic.getCraftCost on the client): the server's cost of each rarity. */
    public int getBuildingCount(UnitKind type, Rarity rarity) {
        switch (rarity) {
            case COMMON: return 1000;
            case RARE: return 5000;
            case EPIC: return 25000;
            case LEGENDARY: return 100000;
            default: return -1;
        }
    }
    public CityWorld getKeep(ZoneType zone) { return getWorldForTerrain(zone); }
    public CityWorld getTile(ZoneType zone) { return getWorldForTerrain(zone); }
    /** One of the player's cities by id (builders name their city so). */
    public BattleState getTileById(long id) {
        for (CityWorld city : worlds) {
            if (city.getId() == id) return city;
        }
        return null;
    }
    public CityWorld getCity() { return cityScreen == null ? null : cityScreen.getCity(); }
    /** The war the war map shows, from the last WarInfoResponse the server sent. */
    public WarInfoResponse getWarInfo() { return warInfo; }
    public WarInfoResponse getActiveBattle() { return warInfo; }
    /** The player's war: queue state, auto-queue and the current war, from the last WarState. */
    public WarState getWarResult() { return warState; }
    public WarState getWarStatus() { return warState; }
    public WarState getServerConfig() { return warState; }
    /** The store's products; the keep bundles among them. */
    public CostTable getKingdomRegistry() { return costTable; }
    /** The kingdom's league: its tier and rank. */
    public KingdomInfo getLeagueStatus() { return playerData; }
    public EventList getEventRegistry() { return battleState; }
    public EventList getEventData() { return battleState; }
    /** Follows the link of the event of that id, as EventPromptDialog does for the event it shows. */
    public void requestEvent(long eventId) {
        if (battleState == null) return;
        for (Event event : battleState.events) {
            if (event.eventId == eventId) handleDeepLink(event.deepLink);
        }
    }
    public CityScreen getState() { return cityScreen; }
    public BattleLogs getWorldInfo() { return worldInfo; }
    /** The player's season ranking (tier, place, season) from the boot data. */
    public TimedSlot getRankings() { return player; }
    public TimedSlot getTimedSlot() { return player; }
    public AchievementManager getAchievementManager() { return userSettings; }
    public NotificationPanel getHud() { return inputHandler.getHud(); }
    /** The open sliding panel of the screen (the chat when a chat entry is tapped). */
    public SlidingPanel getChatOverlay() { return inputHandler.getPanelManager().getActivePanel(); }
    public TweenManager getActionCallback() { return tweenManager; }
    /** The new account (bought, or free) starts: the server is told that no kept account is chosen. */
    public void cancelAction() { switchAccount(0); }
    /** Turns the retrain prompt that shouldShowRetrain reads on or off (RetrainDialog closed without a retrain turns it off). */
    public void setRetrainPrompt(boolean enabled) { retrainPrompt = enabled; }
    public SocialLoginManager getCityViews() { return cityViews; }
    /** Chat, friends and message threads; the social panels listen to it. */
    public ChatManager getSocialManager() { return titanCache; }
    public SocialLoginManager getServices() { return cityViews; }
    public SocialLoginManager getPlatformServices() { return cityViews; }
    /** The device and build: the app's version name among them. */
    public DisplayDefinition getBuildInfo() { return deviceInfo; }

    private NotificationSettings notificationSettings;

    public NotificationSettings getNotificationSettings() {
        if (notificationSettings == null) notificationSettings = new NotificationSettings();
        return notificationSettings;
    }

    /**
     * The player's choice to get local notifications. On Android these preferences are the shared
     * preferences NotifAlarm reads before it shows a notification.
     */
    public static class NotificationSettings {
        private final Preferences prefs = Gdx.app.getPreferences("hc_notifs_queue");

        public boolean isEnabled() { return prefs.getBoolean("hc_notifs_enabled", true); }

        public void setEnabled(boolean enabled) {
            prefs.putBoolean("hc_notifs_enabled", enabled);
            prefs.flush();
        }
    }
    /** A sign-in changed: the accounts of the device's logins are listed again, and the server keeps the login. */
    public void onLoginChanged(Object login) { loginWith(login); }
    public void linkSocialNetwork(Object network) { loginWith(network); }
    public void setSocialNetwork(Object network) { loginWith(network); }
    public void setServerConnection(SocialLoginManager.ServiceConnection connection) { serviceConnection = connection; }
    public void onFacebookConnected(Object service) { loginWith(service); }
}
