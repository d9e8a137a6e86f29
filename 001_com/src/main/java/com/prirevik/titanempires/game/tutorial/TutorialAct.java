/*
 * Defines the shared base for one tutorial act. Each subclass reports its type, version and
 * completion stage, reacts to events, and supplies prompts, flag decisions and the current step
 * for a player's progress record. The base class keeps the local progress record and the server in
 * step: stage and counter changes are written to the record, then sent over the application's
 * connection. Stage changes also post a TutorialStateEvent. The protected helpers inspect the
 * current screen and its actor stack so subclasses can check what the player is looking at.
 */
package com.prirevik.titanempires.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.messages.ChangeTutorialExtraState;
import com.prirevik.titanempires.messages.ChangeTutorialStep;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.arena.BaseScreen;

import java.util.List;
import java.util.Map;

public abstract class TutorialAct {
    
    /**
     * Gets the type of this act.
     */
    public abstract TutorialStage getType();
    
    /**
     * Gets the version of this act. Together with the type it identifies
     * the act; no two registered acts may share both.
     */
    public abstract int getVersion();
    
    /**
     * Gets the stage at which this
     * act is considered "completed."
     */
    public abstract int getRequiredStage();
    
    /**
     * TutorialManager only calls this while isComplete is false, so a handler need not guard
     * against events after completion; params may be immutable, as TutorialUnitListener passes an
     * empty map.
     */
    public abstract void handleEvent(Player player, TutorialProgress state, TutorialEvent trigger, Map<TutorialContextKey, Object> params);
    
    /**
     * Adds to a list that TutorialManager shares across every incomplete act, so implementations
     * should append and never clear it.
     */
    public abstract void collectPrompts(Player player, TutorialProgress state, List<TutorialPrompt> prompts);
    
    /**
     * Returning true for any flag while this act is incomplete is enough for
     * TutorialManager.isFlagActiveWith to report the flag active; context may be null.
     */
    public abstract boolean isFlagSuppressed(Player player, TutorialProgress state, TutorialFlag flag, Object context);
    
    /**
     * A null result lets TutorialManager.getCurrentStep fall through to the next incomplete act.
     */
    public abstract TutorialStep getStep(Player player, TutorialProgress state);
    
    /**
     * Required stage 5: step 4 is incomplete; steps 5 and 6 are complete.
     */
    public boolean isComplete(Player player, TutorialProgress state) {
        return state.getStep() >= getRequiredStage();
    }
    
    /**
     * Called on acts that are not yet complete
     * so they can clean up.
     */
    public abstract void cleanup();

    /**
     * The record is updated before the message is sent and the event is posted, so listeners
     * reading the player already see the new step; the max step only rises, so with max 7, setting
     * stage 3 leaves max at 7.
     */
    protected void setStage(Player player, TutorialProgress state, int stage) {
        state.setStep(stage);
        if (stage > state.getMaxStep()) {
            state.setMaxStep(stage);
        }

        ChangeTutorialStep message = new ChangeTutorialStep();
        message.step = stage;
        message.type = getType();
        ((GameApplication) Gdx.app.getApplicationListener()).getConnection().send(message);
        
        EventBus.post(new TutorialStateEvent(player));
    }

    /**
     * Skips unchanged stages, so repeated events send no duplicate message or state event.
     */
    protected void updateStage(Player player, TutorialProgress state, int stage) {
        if (state.getStep() != stage) {
            setStage(player, state, stage);
        }
    }
    
    /**
     * Sends nothing when the counter at index already holds value.
     */
    public void setSlot(Player player, TutorialProgress state, int index, int value) {
        if (state.getCounter(index) != value) {
            applySlot(player, state, index, value);
        }
    }
    
    private void applySlot(Player player, TutorialProgress state, int slot, int value) {
        state.putCounter(slot, value);
        
        ChangeTutorialExtraState message = new ChangeTutorialExtraState();
        // The message type comes from the progress record, not from getType().
        message.type = state.getType();
        message.key = slot;
        message.state = value;
        ((GameApplication) Gdx.app.getApplicationListener()).getConnection().send(message);
    }

    /**
     * With no current screen, reports no window; any actor on the screen, or a screen that blocks
     * back, counts as an open window.
     */
    protected boolean hasOpenWindow() {
        GameApplication application = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen currentScreen = application.getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return false;
        }

        if (!currentScreen.getActors().isEmpty()) {
            return true;
        }

        return currentScreen.shouldBlockBack();
    }

    /**
     * Treats the last actor in the screen's list as the topmost window; an empty list gives false.
     */
    protected boolean isTopWindowOfType(Class<? extends ModalWindow> windowType) {
        GameApplication application = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen currentScreen = application.getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return false;
        }

        List<Actor> windows = currentScreen.getActors();
        return !windows.isEmpty() && windowType.isInstance(windows.get(windows.size() - 1));
    }

    /**
     * With no current screen, gives false for every type.
     */
    protected boolean isScreenOfType(Class<? extends BaseScreen> screenType) {
        GameApplication application = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen currentScreen = application.getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return false;
        }
        return screenType.isInstance(currentScreen);
    }
}
