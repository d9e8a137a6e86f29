package com.prirevik.titanempires;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.CooldownTimes;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.LoadTime;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TimeListener;
import com.prirevik.titanempires.ui.Toggleable;
import com.prirevik.titanempires.arena.BaseCityScreen;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.KingdomTabScreen;
import com.prirevik.titanempires.arena.LoadState;
import com.prirevik.titanempires.arena.LoadingScreen;
import com.prirevik.titanempires.arena.ReplayScreen;
import com.prirevik.titanempires.arena.ViewEmpireScreen;
import com.prirevik.titanempires.ui.dialog.AccountPopup;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.ui.widgets.NotificationRemovedListener;
import com.prirevik.titanempires.ui.widgets.NotificationPanel;
import com.prirevik.titanempires.ui.widgets.PendingEntry;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Owns the screen stack, the notification HUD and input routing; it is also the last input
 * processor, so it only sees keys that the idle handler, UI stages and screen processors did not
 * consume.
 */
public class ScreenManager implements ApplicationListener, InputProcessor {

    /**
     * Ordered array, so index size-1 is the visible screen and size-2 is the one a pop returns to.
     */
    private Array<BaseScreen> screenStack = new Array<>(true, 16); // Stack of screens to manage which are visible and on top

    private BaseScreen pendingScreen; // Holds a screen while being loaded
    /**
     * Milliseconds when the last push started; -1 once the screen is shown and its load time
     * recorded.
     */
    private long transitionStart = -1;

    private boolean paused;

    NotificationPanel hud;
    private final PanelManager panels = new PanelManager(this);
    private CityScreen cityCache;
    GameApplication app;

    private boolean shieldWarningPending = false;
    /**
     * Index 0 holds the HUD id of the primary shield popup, index 1 the secondary one; -1 means no
     * popup. Ids arrive later through callbacks because popups are posted to the next frame.
     */
    long[] shieldWarningTimes = new long[]{-1, -1}; // Holders for shield warnings (<0 means inactive)

    /**
     * Consumed once by disposeStale during the next showScreen and then reset, so a clear request
     * applies to one push only.
     */
    private boolean clearOnPush = false;

    private ObjectIntMap<String> loadCounts = new ObjectIntMap<>();
    /**
     * Notifications copied from a detached HUD so the next HUD created by showHud starts with
     * them; never cleared, so later HUDs reuse the same list.
     */
    private Array<PendingEntry> savedItems = null;
    Stage stage;

    public ScreenManager(Stage stage) {
        this.stage = stage;
        this.app = (GameApplication) Gdx.app.getApplicationListener();
        idleInput = new IdleInputHandler(this);
    }

    /**
     * Detach the current HUD in order to display it on a different screen.
     */
    public void detachHud() {
        if (hud != null) {
            // Save the notifications that we are currently showing
            savedItems = hud.getAllNotifications();
            // Listeners are dropped before removal so the detached panel stops driving callbacks
            // for items it no longer shows.
            hud.clearListeners();
            hud.remove();
            hud = null;
        }
    }

    /**
     * Creates the HUD if there is none and adds it to the stage
     */
    public void showHud(DependencySkin skin, float pinTime) {
        // Repeated calls keep the existing panel and ignore the new skin and pin time.
        if (hud == null) {
            hud = new NotificationPanel(skin, pinTime);
            if (savedItems != null) {
                hud.setNotifications(savedItems);
            }
            stage.getRoot().addActor(hud);
        }
    }

    /**
     * Shows a Popup message for a specified duration of time.
     */
    public void showPopup(String message, float duration) {
        showPopupOfType(message, duration, BadgeType.DEFAULT);
    }

    /**
     * Shows a Popup message for a specified duration of time of the given type.
     */
    public void showPopupOfType(String message, float duration, BadgeType type) {
        enqueuePopup(message, duration, type, null, ResourceType.NONE, 0);
    }

    /**
     * Shows a Popup message for a specified duration of time of the given type with a callback
     */
    public void showPopupWithCallback(String message, float duration, BadgeType type, TimeListener callback) {
        enqueuePopup(message, duration, type, callback, ResourceType.NONE, 0);
    }

    /**
     * Shows a Popup message for a specified duration of time of the given type, including the given quest resources
     */
    public void showQuestPopup(String message, ResourceType resource, int amount, float duration, boolean completed) {
        enqueuePopup(message, duration, (completed) ? BadgeType.COMPLETED_QUEST : BadgeType.QUEST, null, resource, amount);
    }

    public void addHudItem(NotificationRemovedListener listener) {
        if (hud != null) {
            hud.registerListener(listener);
        }
    }

    private void enqueuePopup(String message, float duration, BadgeType type, TimeListener callback, ResourceType resource, int amount) {
        // Posted to run on the render thread after this frame, so the HUD may have changed by then
        // and the notification id only reaches the callback asynchronously.
        Gdx.app.postRunnable(new PopupTask(this, callback, message, duration, type, resource, amount));
    }

    public void startHudTimer(long itemId) {
        if (hud != null) hud.refreshTimestamp(itemId);

    }

    public void stopHudTimer(long itemId) {
        if (hud != null) {
            hud.dismiss(itemId);
        }
    }

    public void clearHud() {
        if (hud != null) {
            hud.clearAll();
        }
    }

    public void setHudState(BadgeType type) {
        if (hud != null) {
            hud.removeByType(type);
        }
    }

    public void setHudLabel(long itemId, String text) {
        if (hud != null) {
            hud.updateText(itemId, text);
        }
    }

    public boolean hasHudTimer(long itemId) {
        return hud != null ? hud.isShowing(itemId) : false;
    }

    public NotificationPanel getHud() {
        return hud;
    }

    /** The sliding panels of the current screen; the tools drawer is one of them. */
    public PanelManager getPanelManager() {
        return panels;
    }

    public PanelManager getDrawerManager() {
        return panels;
    }

    /** The open sliding panel, or null. */
    public Toggleable getToggleable() {
        return panels.getActivePanel();
    }

    /** Rebuilds the current screen from the game state. */
    public void refresh() {
        BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            screen.refresh();
        }
    }

    /**
     * Add a screen to the stack of screens. Source will render and hide while target is on top.
     * When popped, source will be disposed
     *
     * @param screen the screen to show.
     * @param clearStack whether the other screens are removed from the stack.
     */
    public void pushScreen(BaseScreen screen, boolean clearStack) {
        // Pushes are silently dropped while paused; they are not queued.
        if (!paused) {
            transitionStart = System.currentTimeMillis();
            pendingScreen = screen;
            clearOnPush = clearStack;
            // Screens already CREATED are reused as they are; any other state triggers loading.
            if (screen.getState() != LoadState.CREATED) {
                screen.loadScreen();
            }
            // Loading may already have finished, so we need to check the state below
            app.removeMessagesFor(screen);
            // Still CREATING means an async load; render() will call showScreen once the state
            // reaches CREATED, using pendingScreen.
            if (screen.getState() != LoadState.CREATING) {
                showScreen(screen);
                // Force a render if needed
                screen.render(Gdx.graphics.getDeltaTime());
            }
        }
    }

    public void pushScreen(BaseScreen target) {
        pushScreen(target, false);
    }

    public boolean hasMultipleScreens() {
        boolean result = false;
        // Counts non-loading screens only when the top is not a city; a city on top always gives
        // false.
        if (!(getCurrentScreen() instanceof CityScreen)) {
            Iterator<BaseScreen> iterator = screenStack.iterator();
            int count = 0;
            try {
                while (iterator.hasNext()) {
                    if (!(((Screen) iterator.next()) instanceof LoadingScreen)) {
                        count++;
                    }
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
            if (count > 1) {
                result = true;
            }
        }
        return result;
    }

    public boolean hasCityOnStack() {
        boolean found = false;
        for (int i = 0; i < screenStack.size; i++) {
            if (screenStack.get(i) instanceof CityScreen) {
                found = true;
            }
        }
        return hasMultipleScreens() && found;
    }

    public boolean isBelowScreen(long playerId) {
        // A kingdom tab below the top counts as the player's own screen, so only the player's own
        // id matches there.
        if (screenStack.size > 1 && (screenStack.get(screenStack.size - 2) instanceof KingdomTabScreen)) {
            long ownId = app.getPlayerData().getPlayerId();
            return ownId == playerId;
        } else {
            return screenStack.size > 1 && (screenStack.get(screenStack.size - 2) instanceof ViewEmpireScreen) && ((ViewEmpireScreen) (screenStack.get(screenStack.size - 2))).getEmpireId() == playerId;
        }
    }

    /**
     * Pops all screens until we get to a city screen. Won't do anything meaningful if there isn't one on stack.
     */
    public void popToCity() {
        if (screenStack.size == 0) {
            this.app.getServerConnection().reportError(new Throwable("Screen stack size=0 when trying to pop to CityScreen"));
        } else {
            BaseScreen top = screenStack.peek();
            com.badlogic.gdx.utils.StringBuilder stackInfo = new com.badlogic.gdx.utils.StringBuilder();
            boolean found = false;
            for (int i = 0; i < screenStack.size; i++) {
                stackInfo.append(i).append("=").append(screenStack.get(i)).append(",");
                if (screenStack.get(i) instanceof CityScreen) {
                    found = true;
                }
            }
            if (!found) {
                this.app.getServerConnection().reportError(new Throwable("Can't pop to CityScreen, it isn't on stack: " + stackInfo.toString()));
            } else {
                // Each step pops one screen. When the city is next it is popped into view;
                // otherwise intermediate screens are discarded quietly without loading.
                while (!(top instanceof CityScreen)) {
                    boolean nextIsCity = false;
                    if (screenStack.size > 1) {
                        nextIsCity = screenStack.get(screenStack.size - 2) instanceof CityScreen;
                    }
                    switchScreen(nextIsCity, !nextIsCity);
                    // Guards against the loop running on an emptied stack if switchScreen removed
                    // more than expected; the prebuilt stack dump is reported.
                    if (screenStack.size == 0) {
                        this.app.getServerConnection().reportError(new Throwable("Reached empty stack when trying to pop to CityScreen:" + stackInfo.toString()));
                        return;
                    }
                    top = screenStack.peek();
                }
            }
        }
    }

    /**
     * Removes the current top of the stack if possible and view next screen.
     */
    public void popScreen() {
        popScreenWithAnimation(false);
    }

    /**
     * Same action as popScreen with a flag to skip showing the next screen
     */
    public void popScreenWithAnimation(boolean quietly) {
        switchScreen(true, quietly);
    }

    /**
     * Change from a screen to the next screen.
     *
     * @param isPop When this is false, we do not show a new screen, only dispose of the current screen.
     */
    private void switchScreen(boolean isPop, boolean quietly) {
        // With isPop false nothing below is shown, which reset() uses to tear the whole stack down
        // one screen per call.
        BaseScreen current = getCurrentScreen();
        BaseScreen next = null;
        if (isPop) {
            // Popping
            if (screenStack.size > 1) {
                next = screenStack.get(screenStack.size - 2);
            } else if (screenStack.size > 0) {
                // With a single screen there is nothing below, so the stack ends empty and no
                // screen is shown.
                next = null;
            }

            if (!quietly && next != null) {
                // View the next screen
                this.app.getServerConnection().setOverlay(next.isOverlay());
                this.app.getServerConnection().setBlocking(next.isBlocking());

                if (next.getState() != LoadState.CREATED) {
                    next.loadScreen();
                }
                // If the screen below must reload asynchronously, the current screen stays on the
                // stack and render() shows next once loaded; showScreen then treats the old top as
                // current.
                if (next.getState() == LoadState.CREATING) {
                    transitionStart = System.currentTimeMillis();
                    pendingScreen = next;
                    return;
                }
            }
        }

        if (current != null) {
            current.hide();
            stage.getRoot().removeActor(current.getRootGroup());
            screenStack.pop();
            current.dispose();
            TutorialTriggerEvent leaveEvent = EventFactory.createTutorial(app.getWorld(), TutorialEvent.LEAVE_SCREEN);
            leaveEvent.getParams().put(TutorialContextKey.SCREEN, current.getScreenName());
            EventBus.post(leaveEvent);
        }

        if (!quietly && next != null) {
            // Index 0 puts the screen root behind all other stage actors such as the HUD.
            stage.getRoot().addActorAt(0, next.getRootGroup());
            next.show();
            // Width and height are passed as max and min, forcing landscape dimensions regardless
            // of reported orientation, unlike showScreen, which passes them as reported.
            next.resize(Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
            next.setOverlayActive(true);
            // Send input to the idle handler, UI, then the screen
            InputMultiplexer multiplexer = new InputMultiplexer(idleInput, app.getUiStage());
            InputProcessor[] processors = next.getInputProcessors();
            for (InputProcessor processor : processors) {
                multiplexer.addProcessor(processor);
            }
            multiplexer.addProcessor(this);
            Gdx.input.setInputProcessor(multiplexer);
            TutorialTriggerEvent viewEvent = EventFactory.createTutorial(app.getWorld(), TutorialEvent.VIEW_SCREEN);
            viewEvent.getParams().put(TutorialContextKey.SCREEN, next.getScreenName());
            EventBus.post(viewEvent);
            app.removeMessagesFor(next);
        }
    }

    public void showScreen(BaseScreen next) {
        // Callers hand over new screens: one not loaded yet is loaded first by pushScreen, which comes back here.
        if (next.getState() == LoadState.UNINITIALIZED && next != pendingScreen) {
            pushScreen(next);
            return;
        }
        BaseScreen current = getCurrentScreen();
        if (current != null) {
            // Actors are copied first because hiding a modal window can remove it from the screen
            // while it is being iterated.
            List<Actor> actors = new ArrayList<>();
            for (Actor actor : current.getActors()) {
                actors.add(actor);
            }
            for (Actor actor : actors) {
                if (actor instanceof AccountPopup) {
                    ((AccountPopup) actor).setAnimated(false);
                }
                if (actor instanceof ModalWindow) {
                    ((ModalWindow) actor).hide();
                }
            }
            current.hide();
            stage.getRoot().removeActor(current.getRootGroup());
            // Case one: if this screen is not closable, pop it
            if (!current.isClosable()) {
                screenStack.pop();
                current.dispose();
            } // Case 2: If we are recreating a city screen, closables can be removed
            else if (current instanceof CityScreen && next instanceof CityScreen) {
                // Zone identity is compared by reference.
                if (((CityScreen) current).getZone() == ((CityScreen) next).getZone()) {
                    // same city, remove old
                    screenStack.pop();
                    current.dispose();
                }
            } else if (current instanceof ReplayScreen && next instanceof ReplayScreen) {
                // Always remove old replays if we just watched a new one
                screenStack.pop();
                current.dispose();
            }
            TutorialTriggerEvent leaveEvent = EventFactory.createTutorial(app.getWorld(), TutorialEvent.LEAVE_SCREEN);
            leaveEvent.getParams().put(TutorialContextKey.SCREEN, current.getScreenName());
            EventBus.post(leaveEvent);
        }
        app.recordEvent(next.getScreenName());
        this.app.getServerConnection().setOverlay(next.isOverlay());
        this.app.getServerConnection().setBlocking(next.isBlocking());
        // Runs before next is added, so with clearOnPush the stack is emptied of everything except
        // next.
        disposeStale(next);
        // A screen re-pushed while already on top, such as one that finished async loading, is not
        // added twice.
        if (screenStack.size == 0 || screenStack.peek() != next) {
            screenStack.add(next);
        }
        // Send input to the idle handler, video player, UI, then the screen
        InputMultiplexer multiplexer = new InputMultiplexer(idleInput, app.getVideoStage(), app.getUiStage());
        InputProcessor[] processors = next.getInputProcessors();
        for (InputProcessor processor : processors) {
            multiplexer.addProcessor(processor);
        }
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);

        // move the screen way in the back (below the video player)
        stage.getRoot().addActorAt(0, next.getRootGroup());
        next.show();
        next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        next.setOverlayActive(true);

        // record metrics
        trackLoadTime(pendingScreen, transitionStart, System.currentTimeMillis());
        transitionStart = -1;
        pendingScreen = null;

        if (next instanceof CityScreen) {
            app.setCurrentScene((CityScreen) next);
        }
        TutorialTriggerEvent viewEvent = EventFactory.createTutorial(app.getWorld(), TutorialEvent.VIEW_SCREEN);
        viewEvent.getParams().put(TutorialContextKey.SCREEN, next.getScreenName());
        EventBus.post(viewEvent);
    }

    /**
     * Sends one load-time record per shown screen. loadCount is how many times that screen name
     * was recorded before, starting at 0, so the third showing of a screen sends 2.
     */
    private void trackLoadTime(BaseScreen screen, long from, long to) {
        if (screen == null) {
            DebugLog.log(owner, "Screen null when trying to track load time");
            return;
        } else if (screen.getScreenName() == null) {
            DebugLog.log(owner, "Screen name null when trying to track load time");
            return;
        }

        int count = loadCounts.get(screen.getScreenName(), 0);
        LoadTime loadTime = new LoadTime();
        loadTime.deviceId = app.getDeviceInfo().getLabel();
        loadTime.platform = app.getDeviceInfo().getConfig();
        loadTime.screen = screen.getScreenName();
        // Wall-clock difference, e.g. from 1000 and to 1350 gives a duration of 350 ms.
        loadTime.duration = to - from;
        loadTime.startTime.setTime(from);
        loadTime.endTime.setTime(to);
        loadTime.loadCount = count;
        loadCounts.put(screen.getScreenName(), count + 1);
        app.getConnection().send(loadTime);
    }

    /**
     * Manages cache cleanup for the managed screens
     */
    private void disposeStale(BaseScreen target) {
        // If we are trying to create a new city, and we have a cached city,
        // dispose the city.
        if (cityCache != null && (target instanceof BaseCityScreen)) {
            cityCache.dispose();
            cityCache = null;
        }
        // Go backwards through the list of screens, disposing stale screens
        // who do not match the target screen and are neither the first screen
        // nor a city screen (all of them when clearing the stack).
        for (int i = screenStack.size - 1; i >= 0; i--) {
            BaseScreen screen = screenStack.get(i);
            if (screen == target) {
                continue;
            }
            // Without clearing, the bottom screen and city screens survive and stale screens are
            // disposed but left on the stack; with clearing, every screen except the target is
            // disposed and removed.
            if (clearOnPush || (screen != screenStack.first() && !(screen instanceof BaseCityScreen))) {
                // Screens that never started loading have nothing to dispose.
                if (screen.getState() != LoadState.UNINITIALIZED) {
                    screen.dispose();
                }
                if (clearOnPush) {
                    screenStack.removeIndex(i);
                }
            }
        }
        clearOnPush = false;
    }

    /**
     * @return Returns the top most screen for UI and interaction use
     */
    public BaseScreen getCurrentScreen() {
        return screenStack.size > 0 ? screenStack.peek() : null;
    }

    /**
     * @return the screen a pop returns to, or null when there is none
     */
    public BaseScreen getPreviousScreen() {
        return screenStack.size > 1 ? screenStack.get(screenStack.size - 2) : null;
    }

    /**
     * @return the city screen being shown, or null when another screen is on top
     */
    public CityScreen getCurrentCity() {
        BaseScreen screen = getCurrentScreen();
        return screen instanceof CityScreen ? (CityScreen) screen : null;
    }

    /**
     * @return Returns the first city screen on the stack
     */
    public CityScreen getCityScreen() {
        // Scans bottom up, so the lowest city on the stack is returned.
        Iterator<BaseScreen> iterator = screenStack.iterator();
        try {
            while (iterator.hasNext()) {
                BaseScreen screen = iterator.next();
                if (screen instanceof CityScreen) {
                    return (CityScreen) screen;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        return null;

    }

    @Override
    public void create() {
        // Nothing to do
    }

    @Override
    public void resize(int w, int h) {
        this.app.getUiStage().getViewport().update(w, h, true);

        BaseScreen currentScreen = getCurrentScreen();
        if (currentScreen != null) {
            currentScreen.resize(w, h);
            currentScreen.relayout();
        }
    }

    @Override
    public void render() {
        if (pendingScreen != null) {
            app.removeMessagesFor(pendingScreen);
            // Return value is unused.
            pendingScreen.getRowOffset(33);
            // Pending screens in any other state are only polled again next frame.
            switch (pendingScreen.getState()) {
                case CREATED:
                    // Show screen
                    showScreen(pendingScreen);
                    break;
                default:
                    break;
            }
        }
        BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            // Delta is capped at 0.2 s so a long stall does not make screens jump a large
            // simulated step.
            screen.render(Math.min(Gdx.graphics.getDeltaTime(), 0.2f));
            // While a primary popup id is set, the branch below cannot see -1 at index 0, so its
            // first case never runs.
            if (shieldWarningTimes[0] != -1) {
                // check if there's still a cooldown to warn about
                long cooldown = CooldownTimes.getTimeUntilReady(app.getWorld(), ServerTime.currentServerTime()) - ServerTime.currentServerTime();

                if (cooldown < CooldownTimes.THIRTY_MINUTES_MILLIS) {
                    if (shieldWarningTimes[0] == -1) {
                        showPopupWithCallback(getShieldWarningText(), -1, BadgeType.ONLINE_SHIELD_WARNING, new ShieldPrimaryCallback(this));
                    } else if (!hasHudTimer(shieldWarningTimes[0])) {
                        // Show secondary timer popup
                        if (cooldown <= 0) {
                            if (shieldWarningTimes[1] == -1) {
                                showPopupWithCallback(getShieldWarningText(), -1, BadgeType.ONLINE_SHIELD_WARNING, new ShieldSecondaryCallback(this));
                            } else if (hasHudTimer(shieldWarningTimes[1])) {
                                setHudLabel(shieldWarningTimes[1], getShieldWarningText());
                            }
                        }
                    } else {
                        setHudLabel(shieldWarningTimes[0], getShieldWarningText());

                        // The primary popup becomes the secondary one once the cooldown is over
                        if (cooldown <= 0) {
                            shieldWarningTimes[1] = shieldWarningTimes[0];
                        }
                    }
                }
            } else if (shieldWarningPending) {
                // Check if we need to warn for a cooldown
                long endTime = CooldownTimes.getTimeUntilReady(app.getWorld(), ServerTime.currentServerTime());
                // A non-positive end time is kept as is, so it is below the warning threshold and
                // triggers the popup.
                endTime = endTime > 0 ? (endTime - ServerTime.currentServerTime()) : endTime;
                // shieldWarningPending is never cleared here; until the callback stores an id,
                // each frame posts another popup.
                if (endTime < CooldownTimes.THIRTY_MINUTES_MILLIS) {
                    showPopupWithCallback(getShieldWarningText(), -1, BadgeType.ONLINE_SHIELD_WARNING, new ShieldRetryCallback(this));
                }
            }
        }
    }

    public void markShieldWarning() {
        shieldWarningPending = true;
    }

    public String getShieldWarningText() {
        // While the shield is active the text shows time to shield end; otherwise it shows time
        // until reset.
        return CooldownTimes.isCooldownActive(app.getWorld(), ServerTime.currentServerTime()) ? Localizer.formatText("ONLINE_SHIELD_ACTIVE_INFO", Localizer.formatDuration(CooldownTimes.getTimeUntilReady(app.getWorld(), ServerTime.currentServerTime()) - ServerTime.currentServerTime(), 2)) : Localizer.formatText("ONLINE_SHIELD_RESET_INFO", Localizer.formatDuration(ServerTime.millisUntilNextDay(), 2));
    }

    @Override
    public void pause() {
        BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            screen.hide();
        }
        Iterator<BaseScreen> iterator = screenStack.iterator();
        try {
            while (iterator.hasNext()) {
                // Only queries each state; screens are not disposed here.
                iterator.next().getState();
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Top screen and pending screen with their children; a screen that is both appears twice.
     */
    public Array<BaseScreen> getActiveScreens() {
        Array<BaseScreen> screens = new Array<>(true, 16);
        BaseScreen current = getCurrentScreen();
        if (current != null) {
            screens.add(current);
            screens.addAll(current.getChildScreens());
        }
        if (pendingScreen != null) {
            screens.add(pendingScreen);
            screens.addAll(pendingScreen.getChildScreens());
        }
        return screens;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back key
        if (keycode == Keys.BACK || (keycode == Keys.DEL && this.app.getUiStage().getKeyboardFocus() == null)) {
            BaseScreen current = getCurrentScreen();
            if (current != null && current instanceof BaseScreen) {
                BaseScreen screen = current;
                // Check if we should close a popup
                if (screen.closeTopActor()) {
                    return true;
                }
                // Closing a popup takes priority; only if none was closed does the screen handle
                // Back.
                return screen.handleBack();
            } // If there is no game screen, close the game
            else if (current == null) {
                // The game exits only when the stack is empty.
                Gdx.app.exit();
            }
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The stack of screens is this manager. */
    public ScreenManager getScreenStack() {
        return this;
    }

    /** The stack takes screens (pushes) only while its input is enabled: the pause switch above. */
    public void setInputEnabled(boolean enabled) {
        setPaused(!enabled);
    }

    public void reset() {
        shieldWarningPending = false;
        shieldWarningTimes[0] = -1;
        shieldWarningTimes[1] = -1;
        // Each quiet non-pop call disposes the top screen and shows nothing until the stack is
        // empty.
        while (screenStack.size > 0) {
            switchScreen(false, true);
        }
    }

    public boolean isTransitioning() {
        // Paused also counts as transitioning because pushes are rejected then.
        return pendingScreen != null || isPaused();
    }

    private static final String owner = ScreenManager.class.toString();

    long lastTouchTime; // Holds a time where touch was last used
    private IdleInputHandler idleInput;
}
