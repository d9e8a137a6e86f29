/*
 * Base for the game's UI screens, tying asset loading, the HUD, popups, tutorial hints and back
 * handling to the screen lifecycle. Construction queues atlases: every shared one in the DEVELOPER
 * channel, plus those registered for the concrete class. loadScreen then creates the skin, loads
 * everything, adds atlas regions to the skin and calls the subclass's build. show registers the
 * managed event listeners and a touch listener, shows the HUD and rebuilds the tutorial UI; hide
 * undoes all of that but the HUD, and dispose unloads the assets and detaches the HUD. Since show
 * hands the skin to the HUD, loadScreen must run first.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.common.collect.Pair;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.GameSettings;
import com.prirevik.titanempires.BuildChannel;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.ScreenManager;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.flags.ScreenAtlasRegistry;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PooledEvent;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialStateEvent;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.messages.InGameNotification;
import com.prirevik.titanempires.messages.NotificationType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.DistanceFieldShader;
import com.prirevik.titanempires.ui.Toggleable;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.widgets.AnchoredPopup;
import com.prirevik.titanempires.ui.widgets.TutorialHint;
import com.prirevik.titanempires.ui.widgets.AssetPreloadStack;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.ui.widgets.ChatNotificationBadge;
import com.prirevik.titanempires.ui.widgets.HeroInfoBubble;
import com.prirevik.titanempires.ui.widgets.TutorialArrowHint;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.SoundManager;
import com.prirevik.titanempires.util.UIHelper;
import aurelienribon.tweenengine.TweenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract public class BaseScreen implements Screen {

    private static Log log = LogFactory.getLog(SoundEffect.class);
    // A base size of 45 dp, scaled for the screen density
    public static final float BASE_DP_SIZE = UIHelper.scaleForDensity(45);

    /**
     * Three seconds, that is 3000 ms; showTextOnce shows an identical text again only once more
     * than this has passed since showText last ran.
     */
    private static final long DEBOUNCE_MS = TimeUnit.SECONDS.toMillis(3);

    
    // Listeners for events need to be tracked so we can remove them when we are hidden
    private static final AtomicLong listenerIdCounter = new AtomicLong(1);
    
    protected GameApplication app;
    
    /**
     * Loader taken from app.getAssets(); every queued asset is loaded, fetched and unloaded
     * through it.
     */
    protected SoundEffect assetManager;
    /**
     * The same object that app.getInputHandler() returns, which later methods call directly; it
     * hosts the HUD, the popups and their timers.
     */
    protected ScreenManager overlayManager;
    /**
     * Its sound and music flags decide in queueAsset whether audio is queued, deferred or dropped.
     */
    protected SoundManager audioSettings;
    
    protected DependencySkin skin;
    /**
     * The tutorial bubble now on screen, or null; refreshTutorial decides whether to keep, dismiss
     * or replace it.
     */
    protected HeroInfoBubble tutorialOverlay;
    /**
     * Set by PopupTouchListener when a PopupAnchor is touched; the reference outlives removal from
     * the stage, so code checks getParent to tell whether it is open.
     */
    protected ArrowPopup popup;
    
    private long lastPopupTime;
    /**
     * Message of the last showPopupOnce call; showPopup compares it to decide between restarting a
     * timer and showing a new popup.
     */
    private String lastPopupKey;
    /**
     * Package-private so PopupTimeListener and TextTimeListener can store the id their onTime
     * receives; until the first callback it is 0.
     */
    long lastPopupId;

    /**
     * Together with lastText, lets showTextOnce suppress repeats of the same text for DEBOUNCE_MS.
     */
    private long lastTextTime;
    private String lastText;
    
    private String screenName;
    /**
     * Kept so hide removes the same listener instance that show added to the UI stage.
     */
    private InputListener inputListener;
    
    /**
     * Every asset ever queued, including atlases; loadAssets loads them, loadScreen feeds the
     * atlases to the skin, and dispose unloads them all.
     */
    protected final List<Pair<String, Class<?>>> assetsToLoad = new ArrayList<Pair<String, Class<?>>>();
    /**
     * Only assets queued after loadAssets has already run; loadPendingAssets loads and then clears
     * them.
     */
    protected final List<Pair<String, Class<?>>> pendingAssets = new ArrayList<Pair<String, Class<?>>>();
    /**
     * Sounds queued while sound was off; they stay out of assetsToLoad until loadPendingSounds
     * loads them.
     */
    protected final List<String> pendingSounds = new ArrayList<String>();
    /**
     * UNINITIALIZED until loadScreen sets CREATED (unless the load is deferred); dispose resets
     * it.
     */
    protected LoadState state = LoadState.UNINITIALIZED;
    
    /**
     * Shaders shared from the application: inputLayer holds the distance-field shader, notifyLayer
     * the outline shader and modalLayer the drop-shadow shader.
     */
    protected DistanceFieldShader inputLayer;
    protected DistanceFieldShader notifyLayer;
    protected DistanceFieldShader modalLayer;

    // Actors stacked over the screen; the last one is closed first on back
    protected List<Actor> actors = new ArrayList<Actor>();
    /**
     * Hints that refreshTutorial attaches to actors; BaseScreenGroup reads this array to decide
     * whether to dim the screen.
     */
    protected Array<TutorialHint> tutorialHints = new Array<TutorialHint>(true, 16);
    
    /**
     * Listeners added through addListener; their event type and bus key are looked up by listener
     * instance in the two maps below.
     */
    private final List<GameEventListener> managedListeners = new ArrayList<GameEventListener>();
    private final Map<GameEventListener, Class> listenerTypes = new HashMap<GameEventListener, Class>();
    private final Map<GameEventListener, String> listenerKeys = new HashMap<GameEventListener, String>();
    /**
     * Stops registerListeners from registering the same keys twice; unregisterListeners clears it
     * without checking it.
     */
    private boolean listenersRegistered = false;
    
    /**
     * Per-screen tween manager, advanced each render and emptied with killAll in dispose.
     */
    protected TweenManager disposables;
    
    /**
     * True once loadAssets has issued its loads and until dispose unloads them; while true, newly
     * queued assets also go to pendingAssets.
     */
    protected boolean assetsLoaded = false;

    /**
     * This is the root group in the scene graph. It contains all of the
     * components in the screen.
     */
    protected Group rootGroup;
    
    protected Array<BaseScreen> childScreens = new Array<BaseScreen>(true, 16);
    
    protected boolean overlayActive = false;

    /**
     * Creates a new base screen. Each screen has a top level group where all
     * UI components are placed.
     */
    private BaseScreen(GameApplication app, String screenName) {

        this.app = app;
        this.screenName = screenName;
        this.assetManager = app.getAssets();
        this.overlayManager = app.getInputHandler();
        this.audioSettings = app.getSettings();
        this.inputLayer = app.getDistanceFieldShader();
        this.notifyLayer = app.getOutlineShader();
        this.modalLayer = app.getDropShadowShader();
        this.disposables = new TweenManager();

        // This group draws the dimmed background and lifts tutorial anchors above it; it starts at
        // the window size.
        rootGroup = new BaseScreenGroup(this);
        rootGroup.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        
        // Only the DEVELOPER build channel queues shared atlases here; other channels queue just
        // this class's own atlases below.
        if (GameSettings.environment == BuildChannel.DEVELOPER) {
            // Load all of the shared atlases except the external event ones
            for(String atlas : ScreenAtlasRegistry.getSharedAtlases()) {
                if(!atlas.contains("events_external")) {
                    queueAtlas(atlas);
                }
            }
        }
        // Looked up by the runtime class name, so each subclass gets its own set; null means none
        // are registered.
        Set<String> atlases = ScreenAtlasRegistry.getAtlases(getClass().getName());
        if(atlases != null) {
            for(String atlas : atlases) {
                queueAtlas(atlas);
            }
        }

        // Only recorded as a managed listener here; it reaches the EventBus when show calls
        // registerListeners, and then refreshes the tutorial UI on each TutorialStateEvent.
        addListener(TutorialStateEvent.class, new BaseScreenRefreshListener(this));

    }

    public BaseScreen(String screenName) {
        // Uses the running application listener, which must be a GameApplication or this cast
        // throws ClassCastException.
        this((GameApplication) Gdx.app.getApplicationListener(), screenName);
    }

    private void queueAtlas(String atlas) {
        
        // The Throwable is logged only for its stack trace, which shows the caller that passed the
        // empty name.
        if(atlas == null || atlas.isEmpty()) {
            log.error("Trying to require an empty file name!", new Throwable());
            return;
        }
        
        assetsToLoad.add(new Pair<String,Class<?>>(atlas, TextureAtlas.class));
        // Loads were already issued, so the atlas is also recorded for a later loadPendingAssets
        // call.
        if(assetsLoaded) {
            pendingAssets.add(new Pair<String,Class<?>>(atlas, TextureAtlas.class));
        }
    }
    
    protected void queueAsset(String asset, Class<?> type) {
    
    	// Add sounds to the pending list if the user has sounds turned off,
    	// so they can still be loaded if sounds are switched back on
    	if (type == com.badlogic.gdx.audio.Sound.class && !audioSettings.isSoundEnabled()) {
    		pendingSounds.add(asset);
    		return;
    	} else if (type == com.badlogic.gdx.audio.Music.class && !audioSettings.isMusicEnabled()) {
    		return;
    	}

        if (asset == null || asset.isEmpty()) {
            log.error("Trying to require an empty file name!", new Throwable());
            return;
        }

        // Always recorded here, so dispose unloads it even if it was loaded through pendingAssets.
        assetsToLoad.add(new Pair<String, Class<?>>(asset, type));

        if (assetsLoaded) {
            pendingAssets.add(new Pair<String, Class<?>>(asset, type));
        }
    }
    
    /**
     * Queue the first 3 numbered variations of the asset.
     */
    protected void queueAssetVariants(String asset, Class<?> type) {
        queueNumberedAssets(asset, type, 3);
    }
    
    /**
     * Queue the first "variants" numbered variations of the asset, e.g. name_1.ogg, name_2.ogg, ...
     */
    protected void queueNumberedAssets(String asset, Class<?> type, int variants) {
        // Example with three variants: "sfx/hit.ogg" queues "sfx/hit_1.ogg", "sfx/hit_2.ogg" and
        // "sfx/hit_3.ogg"; on iOS the name must end in ".mp3" instead. A name without that
        // extension is unchanged by replace and gets queued once per variant.
        String assetType = ".ogg";
    
        if (Gdx.app.getType() == ApplicationType.iOS) {
            assetType = ".mp3";
        }
    
        // Numbering is 1-based and inclusive; variants of 0 or less queues nothing.
        for (int i = 1; i <= variants; ++i) {
            queueAsset(asset.replace(assetType, "_" + i + assetType), type);
        }
    }
    
    /**
     * Only issues the loads; loadScreen waits for them with finishLoading. Runs once until dispose
     * clears assetsLoaded.
     */
    public void loadAssets() {
        // Force load our assets
        if (!assetsLoaded) {
            for (Pair<String, Class<?>> pair : assetsToLoad) {
                // Only this path loads textures with linear min and mag filters; loadPendingAssets
                // and loadPendingSounds pass no parameters.
                if(pair.getSecond() == Texture.class) {
                    TextureParameter parameter = new TextureParameter();
                    parameter.magFilter = TextureFilter.Linear;
                    parameter.minFilter = TextureFilter.Linear;
                    assetManager.load(pair.getFirst(), Texture.class, parameter);
                }
                else {
                    assetManager.load(pair.getFirst(), pair.getSecond());
                }
            }
            assetsLoaded = true;
        }
    }
    
    /**
     * Issues loads for assets queued after loadAssets, without waiting for them, then empties the
     * list so they are not issued twice.
     */
    protected void loadPendingAssets() {
        for(Pair<String, Class<?>> pair : pendingAssets) {
            assetManager.load(pair.getFirst(), pair.getSecond());
        }
        pendingAssets.clear();
    }

    /**
     * Load any previously queued sounds, should only be used if the user turns on sounds after the sounds have already
     * been queued
     */
    public void loadPendingSounds() {
        for (String pendingSound : pendingSounds) {
            assetManager.load(pendingSound, com.badlogic.gdx.audio.Sound.class);
            // Added to assetsToLoad so dispose unloads these sounds as well.
            assetsToLoad.add(new Pair<String,Class<?>>(pendingSound, com.badlogic.gdx.audio.Sound.class));
        }
        
        assetManager.finishLoading();
        pendingSounds.clear();
    }
    
    /**
     * The order matters: the skin exists before build uses it, all loads finish before atlases are
     * fetched, and atlas regions are in the skin before build looks them up.
     */
    public void loadScreen() {
        skin = new DependencySkin(overlayManager, this);

        loadAssets();
        assetManager.finishLoading();
        
        // Make the regions of all loaded atlases available through the skin
        for (Pair<String, Class<?>> pair : assetsToLoad) {
            // Only TextureAtlas entries go into the skin; textures and audio are fetched from
            // assetManager directly.
            if (pair.getSecond() == TextureAtlas.class) {
                TextureAtlas atlas = assetManager.get(pair.getFirst(), TextureAtlas.class);
                skin.addRegions(atlas);
            }
        }
        
        build();
        
        // Screens that return true from isLoadDeferred leave state unchanged here.
        if (!isLoadDeferred()) {
            state = LoadState.CREATED;
        }
    }

    protected boolean isLoadDeferred() {
        return false;
    }

    public float getRowOffset(int rowNumber) {
        return 0;
    }

    public LoadState getState() {
        return state;
    }

    public InputProcessor [] getInputProcessors() {
        return new InputProcessor[0];
    }
    
    public String getScreenName(){
        return screenName;
    }

    public Group getRootGroup() {
        return rootGroup;
    }

    @Override
    public void resize(int width, int height) {
        // Only resizes the root group; relayout also invalidates the layouts inside it.
        rootGroup.setSize(width, height);
    }

    @Override
    public void show() {
        // Registered first so tutorial events raised while the HUD and tutorial are being set up
        // reach this screen.
        registerListeners();
        app.getUiStage().addListener(inputListener = new PopupTouchListener(this));
        overlayManager.showHud(skin, getBottomInset());
        refreshTutorial();
        
        // The heartbeat thread may be absent; user activity is reported only when it exists.
        if (app.getHeartbeatThread() != null) {
            app.getHeartbeatThread().onUserActivity();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Clean up our state
        unregisterListeners();
        // hide removes the bubble, hints, popup and touch listener but leaves the HUD, which
        // dispose detaches.
        if(tutorialOverlay != null) {
            tutorialOverlay.remove();
            tutorialOverlay = null;
        }
        
        // Hints are taken off the stage but stay in tutorialHints until the next refreshTutorial
        // clears them.
        Iterator<TutorialHint> iterator = tutorialHints.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().remove();
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        
        if(popup != null) {
            popup.remove();
        }
        
        // Removes the instance show stored; if show never ran, inputListener is still null here.
        app.getUiStage().removeListener(inputListener);
    }

    @Override
    public void pause() {
        // Every ModalWindow among the stacked actors gets onBackPressed, not only the top one.
        for (Actor actor : actors) {
            if (actor instanceof ModalWindow) {
                ((ModalWindow) actor).onBackPressed();
            }
        }
    }
    
    @Override
    public void dispose() {
        // The HUD was made with this screen's skin; the next screen shown makes its own (showHud).
        overlayManager.detachHud();
        // With the skin null, showMessage and handleMessageEvent do nothing until loadScreen runs
        // again.
        skin = null;
        
        if (assetsLoaded) {
            for (Pair<String, Class<?>> pair : assetsToLoad) {
                assetManager.unload(pair.getFirst());
            }
            // Lets a later loadScreen issue all the loads again.
            assetsLoaded = false;
        }
        
        // Walked before clear so every AssetPreloadStack in the tree still gets its load call.
        refreshGroupTree(getRootGroup());
        getRootGroup().clear();

        unregisterListeners();
        disposables.killAll();
        state = LoadState.UNINITIALIZED;
    }
    
    /**
     * Depth-first over the group tree: an AssetPreloadStack has load called and is then descended
     * into, other groups are just descended into, and plain actors are ignored.
     */
    public static void refreshGroupTree(Group group) {
        for(Actor actor : group.getChildren()) {
            if(actor instanceof Group) {
                if(actor instanceof AssetPreloadStack) {
                    ((AssetPreloadStack)actor).load();
                    refreshGroupTree((Group)actor);
                }
                else {
                    refreshGroupTree((Group)actor);
                }
            }
        }
    }

    public boolean isClosable() {
        return true;
    }

    /** Rebuilds what the screen shows from the current game state; screens that show state override it. */
    public void refresh() {
    }

    /**
     * Shows a message on the HUD
     */
    public void showMessage(String msg, float duration) {
        // Before loadScreen and after dispose the skin is null and the message is dropped.
        if (skin != null) {
            app.getInputHandler().showPopup(msg, duration);
        }
    }
    
    public void handleMessageEvent(InGameNotification note) {
        if (skin !=  null) {
            // Friend sign-on notices get the FRIEND badge; every other type goes through
            // showMessage with the default look.
            if (note.type == NotificationType.FRIEND_SIGN_ON) {
                app.getInputHandler().showPopupOfType(note.displayText, note.duration.floatValue(), BadgeType.FRIEND);
            }
            else {
                // Otherwise just forward the request to the basic version.
                showMessage(note.displayText, note.duration.floatValue());
            }
        }
    }

    public List<Actor> getActors() {
        return actors;
    }

    /**
     * Adding a Toggleable also sets every other open Toggleable on the whole UI stage active.
     */
    public void addActor(Actor actor) {
        actors.add(actor);
        if(actor instanceof Toggleable) {
            setOtherActorsActive((Toggleable)actor, true);
        }
    }

    /**
     * Only takes the actor off the stack; it is not removed from the stage here.
     */
    public void removeActor(Actor actor) {
        actors.remove(actor);
    }

    /**
     * Looks only at the most recently added actor. A ModalWindow whose isModal is false stays
     * open, yet the call still returns true; any other top actor is removed from stage and stack.
     * Returns false only when the stack is empty.
     */
    public boolean closeTopActor() {
        boolean closedWindow = false;
        
        if (actors.size() > 0) {
            Actor actor = actors.get(actors.size() - 1);
            if (actor instanceof ModalWindow && !((ModalWindow)actor).isModal()) {
                closedWindow = true;
            }
            else {
                actor.remove();
                removeActor(actor);
                closedWindow = true;
            }
        }
        
        return closedWindow;
    }

    public void clearActors() {
        // Works on a copy because removeActor changes actors during the loop.
        List<Actor> cpy = new ArrayList<Actor>();
        for (Actor actor : actors) {
            cpy.add(actor);
        }
        for (Actor actor : cpy) {
            actor.remove();
            removeActor(actor);
        }
    }

    public boolean canDismissActor(Actor actor) {
        return true;
    }

    /**
     * Returns a resizable group where other Actors can be added. The group
     * generally takes up the entire screen and changes its size according to
     * the screen setup.
     */
    public Group getContentGroup() {
        return rootGroup;
    }
    
    public DependencySkin getSkin() {
        return skin;
    }

    public boolean isOverlay() {
        return false;
    }
    
    public boolean isBlocking() {
        return false;
    }
    
    public boolean isInputEnabled() {
        return true;
    }
    
    /**
     * Resizes the root group to the screen and invalidates all layouts
     * within it.
     */
    public void relayout() {
        // Uses the current window size rather than the size last passed to resize.
        rootGroup.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        invalidateLayouts(getRootGroup());
    }

    /**
     * Recursively invalidate any layout nodes
     */
    private void invalidateLayouts(Group group) {
        if (group.hasChildren()) {
            SnapshotArray<Actor> children = group.getChildren();
            // begin returns the backing array, which can be longer than the child count; the extra
            // slots are null and fail both instanceof checks, and end releases the snapshot.
            Actor [] childrenArray = children.begin();
            for (Actor child : childrenArray) {
                if (child instanceof Group) {
                    invalidateLayouts( (Group)child );
                } else if (child instanceof Layout) {
                    ((Layout)child).invalidateHierarchy();
                }
            }
            children.end();
        } else {
            if (group instanceof Layout) {
                ((Layout)group).invalidateHierarchy();
            }
        }
    }
    
    /**
     * Closes the top stacked actor first; only if there was none does it pop the screen, and then
     * only when no text field has keyboard focus and more than one screen is open. Returns false
     * when neither happened.
     */
    public boolean handleBack() {
        boolean handled = closeTopActor();
        
        if (!handled) {
            
            // If we're not editing a text field and there are multiple screens going,
            // go back to the previous screen
            
            if (app.getUiStage().getKeyboardFocus() == null &&
                app.getInputHandler().hasMultipleScreens()) {
                app.getInputHandler().popScreen();
                handled = true;
            }
        }
        
        return handled;
    }
    
    /**
     * Static so it can be shown without a screen; QuitDialogListener exits only on BUTTON_2.
     */
    public static void showQuitDialog() {
        new DualButtonDialog()
            .setAnimated(false)
            .setTitle(Localizer.getGenericText("QUIT") + "?")
            .setMessage(Localizer.getGenericText("QUIT_PROMPT_TEXT"))
            .setRightButtonText(Localizer.getGenericText("QUIT"))
            .setLeftButtonText(Localizer.getGenericText("CANCEL"))
            .setCallback(new QuitDialogListener())
            .show();
    }

    /**
     * Adds a managed event listener. Managed listeners are registered when the
     * screen is shown and unregistered when it is hidden. The type of the event
     * must be known at runtime.
     */
    protected <E extends PooledEvent> void addListener(Class<E> eventType, GameEventListener<E> listener) {
        // The counter is static and starts at 1, so keys are unique across all screens, e.g.
        // "BaseScreenManagedListener#1". A listener added while the screen is shown is not
        // registered until the next hide and show.
        String key = "BaseScreenManagedListener#" + listenerIdCounter.getAndIncrement();
        
        // Track each listener with its event type and a unique key
        managedListeners.add(listener);
        listenerTypes.put(listener, eventType);
        listenerKeys.put(listener, key);
    }

    /**
     * Registers each managed listener under its own key and event type, at most once until
     * unregisterListeners runs.
     */
    public void registerListeners() {
        if (!listenersRegistered) {
            for (GameEventListener listener : managedListeners) {
                EventBus.registerKey(listenerKeys.get(listener), listenerTypes.get(listener), listener);
            }
            listenersRegistered = true;
        }
    }

    /**
     * Unregisters by the same keys and types used in registerListeners; called from both hide and
     * dispose.
     */
    public void unregisterListeners() {
        for (GameEventListener listener : managedListeners) {
            EventBus.unregisterKey(listenerKeys.get(listener), listenerTypes.get(listener));
        }
        listenersRegistered = false;
    }


    /**
     * The error text is looked up in the world's language and shown as a five-second popup.
     */
    public void showDialog(ServerError error) {
        showTextPopup(ErrorMessages.getMessage(app.getWorld().getLanguage(), error));
    }
    
    public void showTextPopup(String message) {
        showPopup(message, 5f, BadgeType.DEFAULT);
    }
    
    /**
     * If the message equals the last one and the HUD still has a timer for lastPopupId, that timer
     * is restarted instead of stacking a duplicate popup; otherwise a new popup is shown.
     */
    public void showPopup(String message, float time, BadgeType badgeType) {
        if (lastPopupKey != null && lastPopupKey.equals(message)) {
            if (app.getInputHandler().hasHudTimer(lastPopupId)) {
                app.getInputHandler().startHudTimer(lastPopupId);
            }
            else {
                showPopupOnce(message, time, badgeType);
            }
        }
        else {
            showPopupOnce(message, time, badgeType);
        }
    }
    
    /**
     * Stops the previous popup's timer, then shows the new one; its id arrives later through
     * PopupTimeListener.
     */
    private void showPopupOnce(String message, float time, BadgeType badgeType) {
        app.getInputHandler().stopHudTimer(lastPopupId);
        app.getInputHandler().showPopupWithCallback(message, time, badgeType, new PopupTimeListener(this));
        lastPopupTime = System.currentTimeMillis(); 
        lastPopupKey = message;
    }
    
    /**
     * Example: "Not enough gold" at 0 ms is shown; again at 2000 ms it restarts the timer of
     * lastPopupId; again at 3500 ms it is shown anew. Exactly 3000 ms later still only restarts,
     * since the test is strictly greater.
     */
    public void showTextOnce(String text) {
        if (lastText != null && lastText.equals(text)) {
            if (System.currentTimeMillis() - lastTextTime > DEBOUNCE_MS) {
                showText(text);
            }
            else {
                app.getInputHandler().startHudTimer(lastPopupId);
            }
        }
        else {
            showText(text);
            
        }
    }
    
    /**
     * Shows for five seconds with the default badge; TextTimeListener writes the same lastPopupId
     * that showPopup uses.
     */
    public void showText(String text) {
        app.getInputHandler().showPopupWithCallback(text, 5f, BadgeType.DEFAULT, new TextTimeListener(this));
        lastTextTime = System.currentTimeMillis();
        lastText = text;
    }
    

    /**
     * The default reports the message as not handled.
     */
    public boolean onGameEvent(Message message) {
        return false;
    }

    @Override
    public void render(float delta) {
        PerfStats.startTimer("BaseScreen.render");
        disposables.update(delta);
        
        if(popup != null) {
            // Called every frame while a popup reference exists, even after it was removed from
            // the stage.
            popup.reset();
        }
        
        // Any hint whose updatePosition result is false makes a refresh needed.
        boolean tutorialsStillValid = true;
        Iterator<TutorialHint> iterator = tutorialHints.iterator();
        try {
            while (iterator.hasNext()) {
                // updatePosition is evaluated before the flag, so every hint is still updated
                // after one returns false.
                tutorialsStillValid = iterator.next().updatePosition() && tutorialsStillValid;
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        if(!tutorialsStillValid) {
            refreshTutorial();
        }
        PerfStats.stopTimer("BaseScreen.render");
    }
    
    /**
     * Rebuilds the tutorial overlay and the tutorial hint popups for the
     * current tutorial state.
     */
    public void refreshTutorial() {
        
        // step stays null when the current overlay is attached and shows the current step's text;
        // the existing bubble is then kept. A detached overlay is dropped and rebuilt; a changed
        // or missing step dismisses it.
        TutorialStep step = null;
        TutorialStep currentStep = TutorialManager.getCurrentStep(app.getWorld());
        if(tutorialOverlay != null) {
            if(tutorialOverlay.getParent() == null) {
                tutorialOverlay = null;
                step = currentStep;
            }
            else if(currentStep == null || !currentStep.getText().equals(tutorialOverlay.getText())) {
                tutorialOverlay.dismiss();
                tutorialOverlay = null;
                step = currentStep;
            }
        }
        else {
            step = currentStep;
        }

        // Unlike the overlay, the hints are always discarded and rebuilt from scratch.
        Iterator<TutorialHint> iterator = tutorialHints.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().remove();
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        tutorialHints.clear();
        
        if(step != null) {
            tutorialOverlay = new HeroInfoBubble(skin, step);
            // The HUD is created if missing because the bubble is placed relative to it.
            if(app.getInputHandler().getHud() == null) {
                app.getInputHandler().showHud(skin, getBottomInset());
            }
            // Inserted just before the HUD among its parent's children, so the bubble is drawn
            // beneath the HUD.
            app.getInputHandler().getHud().getParent().addActorBefore(app.getInputHandler().getHud(), tutorialOverlay);
            
            if (app.getHeartbeatThread() != null) {
                app.getHeartbeatThread().onUserActivity();
            }            
            
            tutorialOverlay.show();
        }

        // Each prompt names an actor by lookup key; a prompt whose actor is missing or hidden gets
        // no hint. EMBEDDED_QUEST and NOTIF_BADGE prompts get their own widgets, and every other
        // kind gets an arrow hint.
        for (TutorialPrompt prompt : TutorialManager.getPrompts(app.getWorld())) {
            Actor actor = getRootGroup().findActor(prompt.getLookupKey());
            if (actor != null && actor.isVisible()) {
                TutorialHint popUp;
                if (prompt.getKind() == PromptKind.EMBEDDED_QUEST) {
                    popUp = new AnchoredPopup(skin, prompt);
                }
                else if (prompt.getKind() == PromptKind.NOTIF_BADGE) {
                    popUp = new ChatNotificationBadge(skin, prompt);
                }
                else {
                    popUp = new TutorialArrowHint(skin, prompt);
                }
                popUp.setFlipped(prompt.isBounce());
                popUp.attachTo(actor);
                tutorialHints.add(popUp);
            }
        }
        
    }
    
    public HeroInfoBubble getTutorialOverlay() {
        return tutorialOverlay;
    }
    
    /**
     * Called by loadScreen after all loads finish and atlas regions are in the skin.
     */
    abstract public void build();
    
    public Array<BaseScreen> getChildScreens() {
        return childScreens;
    }
    
    public boolean isPausable() {
        return false;
    }
    
    public void setOverlayActive(boolean active) {
        overlayActive = active;
    }

    /**
     * Acts on the whole UI stage, so toggles owned by other screens are affected too.
     */
    public void setOtherActorsActive(Toggleable current, boolean active) {
        setGroupActorsActive(app.getUiStage().getRoot(), current, active);
    }
    
    /**
     * Only Toggleables in the open state, other than current, are changed; every group is
     * descended into, Toggleable or not.
     */
    private void setGroupActorsActive(Group group, Toggleable current, boolean active) {
        for(Actor actor : group.getChildren()) {
            if(actor instanceof Toggleable && actor != current) {
                Toggleable toggle =(Toggleable)actor;
                if (toggle.isOpenState()) {
                    toggle.setActive(active);
                }
            }
            if(actor instanceof Group) {
                setGroupActorsActive((Group)actor, current, active);
            }
        }
        
    }

    public boolean shouldBlockBack() {
        return false;
    }

    /**
     * Passed to showHud in show and refreshTutorial.
     */
    public float getBottomInset() {
        return 0;
    }

    /**
     * Returns the on-screen position of the passed in resource type; the
     * default is the origin
     */
    public Vector2 getPopupPosition(ResourceType resource) {
        return new Vector2();
    }
    
}
