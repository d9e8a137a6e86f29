package com.prirevik.titanempires.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility class to record actions that will be sent to server
 */
public abstract class ActionLog {

    /** The current action being logged */
    private static ClientAction currentAction = null;

    /** The current session being logged */
    private static ActionGroup currentSession = null;

    /** Flag to indicate that next call to endSession should do nothing */
    private static boolean skipNextEnd = false;

    /** Flag to indicate that session was forced using beginSession */
    private static boolean sessionForced = false;

    /** Next action ID that will be used */
    public static final AtomicInteger nextActionId = new AtomicInteger(1);

    /*
     * Actions can be batched in a session:
     *
     *      beginSession()
     *          beginAction()
     *          endAction()
     *          beginAction()
     *          endAction()
     *      endSession()
     *
     * If an action is aborted or an error is reported, the batch is aborted by using abortSession().
     *
     * If a client error is recorded for an action, the action must be dispatched using dispatchAction() instead of
     * endAction().
     *
     * Nested sessions are not supported: calling beginSession() while a session is in progress keeps the current
     * session and makes the next call to endSession() do nothing.
     */

    /**
     * Shortcut for beginning actions with the current time
     */
    public static void beginAction(ClientActionType actionType, long cityId, long elmId, Map<ActionExtraKey, String> tags) {
        beginAction(actionType, cityId, elmId, tags, ServerTime.toServerTime(System.currentTimeMillis()));
    }

    /**
     * Begins an action log. Events are queued while no session is in progress. Call {@link #endAction()} to commit
     * this action to the server
     *
     * @param actionType the action type
     * @param cityId city ID of the action
     * @param elmId element ID of the action
     * @param tags optional map of tags to add to the action
     * @param serverTimeMs timestamp of the action, used when no session is in progress
     */
    public static void beginAction(ClientActionType actionType, long cityId, long elmId, Map<ActionExtraKey, String> tags,
            long serverTimeMs) {
        // Outside a session each action owns its own event queue; inside one the session already
        // started queuing, so starting again is skipped.
        if (currentSession == null) {
            EventBus.startQueuing();
        }

        currentAction = new ClientAction();
        // Ids come from a shared atomic counter starting at 1, so every action gets a distinct
        // increasing id even when discarded.
        currentAction.actionId = nextActionId.getAndIncrement();
        currentAction.command = actionType;
        currentAction.cityId = cityId;
        currentAction.elmId = elmId;
        // A null tags map keeps whatever default extra map ClientAction creates; endAction reads extra
        // without a null check.
        if (tags != null) {
            currentAction.extra = tags;
        }
        // Actions inside a session take the session time and ignore serverTimeMs, so all actions
        // in one group share a timestamp.
        if (currentSession == null) {
            currentAction.time.setTime(serverTimeMs);
        } else {
            currentAction.time.setTime(currentSession.time.getTime());
        }
    }

    /**
     *
     * Begin a new session
     *
     * @param time the time of the session
     * @param forced if true, the event queue is flushed after each action of the session
     */
    public static void beginSession(long time, boolean forced) throws ClientErrorException {
        // Only the outermost call creates the group; a nested call only arms skipNextEnd, so the
        // matching inner endSession is swallowed.
        if (currentSession == null) {
            EventBus.startQueuing();
            currentSession = new ActionGroup();
            currentSession.time.setTime(time);
            sessionForced = forced;
        } else {
            skipNextEnd = true;
        }
    }

    /**
     * Completes the current action record.
     */
    public static void endAction() {

        // Flush event queue and commit action when no session in progress
        // Flush queue when forced session
        if (currentSession == null || sessionForced) {
            // Outside a session the events of this one action are released now; a forced session
            // releases them per action instead of at endSession.
            EventBus.flushQueue();
        }

        if (currentAction != null) {
            // With no session the action goes straight to the connection; otherwise it is held
            // until endSession sends the whole group.
            if (currentSession == null) {
                ((GameApplication)Gdx.app.getApplicationListener()).getConnection().sendAction(currentAction);
            } else {
                // Actions tagged UPSELL are kept in a separate list of the group from ordinary
                // actions.
                if (currentAction.extra.containsKey(ActionExtraKey.UPSELL)) {
                    currentSession.upsellActions.add(currentAction);
                } else {
                    currentSession.actions.add(currentAction);
                }
            }
        }

        currentAction = null;
    }

    /**
     * Ends the current session, submitting the results to the server
     */
    public static void endSession() {
        // Only one skip is recorded, so two nested beginSession calls still let the second inner
        // endSession close the outer session.
        if (skipNextEnd) {
            skipNextEnd = false;
        } else if (currentSession != null) {
            // The session is cleared before sending so state is already reset if sending triggers
            // new actions.
            ActionGroup thisCopy = currentSession;
            currentSession = null;
            sessionForced = false;
            EventBus.flushQueue();
            ((GameApplication)Gdx.app.getApplicationListener()).getConnection().sendActionGroup(thisCopy);
        }
    }

    /**
     * Dispatches an action that had errored on client, i.e. a client violation
     * @param e the error that was raised
     */
    public static void dispatchAction(ClientErrorException e) {
        // Queued events of the failed action are dropped, but an open session stays in place.
        EventBus.discardQueue();
        ClientAction thisCopy = currentAction;
        currentAction = null;
        GameActions.showActionError(e, thisCopy);
    }

    /**
     * Completely aborts the current session, including any queued actions
     */
    public static void abortSession(ClientErrorException e) {
        // Resets every session flag, so a following endSession does nothing and a pending nested
        // skip is forgotten.
        EventBus.discardQueue();
        ClientAction thisCopy = currentAction;
        currentAction = null;
        currentSession = null;
        sessionForced = false;
        skipNextEnd = false;
        GameActions.showActionError(e, thisCopy);
    }

    /**
     * Sets the tags for an action
     * @param tags the tags to set
     */
    public static void setActionTags(Map<ActionExtraKey, String> tags) {
        if (currentAction != null) {
            currentAction.extra = tags;
        }
    }

    /**
     * Discards the current action. Call this if an attempted action is interrupted by an invalid input before the action
     * is invoked
     */
    public static void discardAction() {
        // Inside a session the queue belongs to the session, so only the action record is dropped.
        if (currentSession == null) {
            EventBus.discardQueue();
        }
        currentAction = null;
    }

    /**
     * Throws rather than silently ignoring, unlike setActionTags, which does nothing when no
     * action is open.
     */
    public static void overrideActionTime(long newValue) {
        if (currentAction == null) {
            throw new IllegalStateException("Can not call overrideCurrentActionTime with no current action");
        }
        currentAction.time.setTime(newValue);
    }
}
