/*
 * Keeps the player's achievement list and updates it from battle events. onStart resets an
 * unfinished score. onStep raises the score to a new absolute amount, marks the achievement
 * COMPLETE when the amount crosses its requirement, and sends an UpdateAchievement over the
 * application's connection. onFinish adds a delta to the score before calling onStep. The static
 * reportProgress routes progress from anywhere to the game state's listener. Entries come in
 * through addAchievements and are looked up by type, where the first match wins;
 * getSortedAchievements orders them in place with statusOrder, which compares active entries with
 * progressOrder.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.AchievementRules;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.ProfileField;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.BattleEventListener;
import com.prirevik.titanempires.game.logic.DataRegistry;
import com.prirevik.titanempires.game.logic.RewardBundle;
import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.UpdateAchievement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AchievementManager implements BattleEventListener {

    /**
     * Achievement types collected from the logic handlers.
     */
    private static List<AchievementType> logicAchievements;
    /**
     * Fixed list of achievement types.
     */
    static List<AchievementType> defaultAchievements;
    /**
     * Orders achievements by status first, then by priority or progress.
     */
    public static Comparator<Achievement> statusOrder;
    /**
     * Decides the order between two active achievements; AchievementStatusComparator calls it
     * during every sort with statusOrder, so it must be assigned before such a sort runs.
     */
    public static Comparator<Achievement> progressOrder;

    static {
        // Collects two types per registered handler, the secondary reward first and then the
        // primary; the iterator is passed to IteratorHelper.markFinished after the loop and also
        // before any failure is rethrown.
        logicAchievements = new ArrayList<AchievementType>();
        Iterator<RewardBundle> handlers = DataRegistry.getHandlers().iterator();
        while (handlers.hasNext()) {
            try {
                RewardBundle handler = handlers.next();
                logicAchievements.add(handler.secondaryReward);
                logicAchievements.add(handler.primaryReward);
            } catch (Throwable t) {
                IteratorHelper.markFinished(handlers);
                throw t;
            }
        }
        IteratorHelper.markFinished(handlers);

        // Five fixed types, kept in this order.
        defaultAchievements = new ArrayList<AchievementType>();
        defaultAchievements.add(AchievementType.FACEBOOK_LIKE);
        defaultAchievements.add(AchievementType.JOIN_EMPIRE);
        defaultAchievements.add(AchievementType.SMASH_AND_GRAB);
        defaultAchievements.add(AchievementType.UNLOCK_TANKS);
        defaultAchievements.add(AchievementType.WIN_WAR_ATTACK);

        statusOrder = new AchievementStatusComparator();
        progressOrder = new PriorityComparator();
    }

    /**
     * Needs a running application: when Gdx.app is null the call is ignored. Otherwise the value
     * goes unchanged to the onStep of the game state taken from the world, and onStep compares it
     * against the stored score.
     */
    public static void reportProgress(AchievementType achievement, int currentDelta) {
        if (Gdx.app != null) {
            GameApplication application = (GameApplication) Gdx.app.getApplicationListener();
            PlayerData pd = application.getWorld();
            BattleEventListener p = pd.getGameState();
            p.onStep(pd, achievement, currentDelta);
        }
    }

    /**
     * Per-instance list filled by addAchievements; lookups scan it in order, so with duplicate
     * types the first entry wins.
     */
    private List<Achievement> achievements = new ArrayList<Achievement>();

    @Override
    public void onStart(Player self, AchievementType achievement) {
        // Only an achievement still below its requirement is reset; one at or above it keeps its
        // score, so 12 of 10 stays 12.
        Achievement a = findAchievement(achievement);
        if (a != null) {
            if (a.currentScore.intValue() < a.reward.requirement.intValue()) {
                // Reset score to zero
                a.currentScore = 0;
            }
        }
    }

    // Event Handlers
    @Override
    public void onStep(Player self, AchievementType achievement, int amount) {
        Achievement a = findAchievement(achievement);
        if (a != null) {
            // The score only grows: an amount equal to or below the stored score changes nothing
            // and sends nothing, though the change event below is still posted.
            if (amount - a.currentScore.intValue() > 0) {
                // Because amount exceeds the stored score at this point, an achievement that was
                // complete stays complete, so the two flags can differ only by crossing the
                // requirement upward.
                boolean alreadyComplete = a.currentScore.intValue() >= a.reward.requirement.intValue();
                boolean nowComplete = amount >= a.reward.requirement.intValue();

                // A repeatable achievement that is already complete still has its score raised and
                // resent, but its status is left as it is.
                if (alreadyComplete && !AchievementRules.isRepeatable(achievement)) {
                    // Already complete; nothing to update or send.
                    return;
                }

                a.currentScore = amount;
                GameApplication application = (GameApplication) Gdx.app.getApplicationListener();

                // Example: requirement 10, score 7 and amount 12 give false then true, so the
                // status becomes COMPLETE and the score becomes 12.
                if (alreadyComplete != nowComplete) {
                    a.status = ClaimState.COMPLETE;
                }

                // Instant achievements are updated locally only; no message goes out for them.
                if (!AchievementRules.isInstantAchievement(achievement)) {
                    UpdateAchievement message = new UpdateAchievement();
                    message.type = a.type;
                    message.currentScore = a.currentScore;
                    message.status = a.status;
                    application.getConnection().send(message);
                }

            }
            // Post an event that the player has been changed.
            EventBus.post(EventFactory.createPair(self, ProfileField.ACHIEVEMENT));
        }
    }

    @Override
    public void onFinish(Player self, AchievementType achievement, int amount) {
        // Turns a delta into the absolute amount onStep expects: a score of 7 plus an amount of 3
        // calls onStep with 10, which completes a requirement of 10.
        Achievement a = findAchievement(achievement);
        if (a != null) {
            onStep(self, achievement, a.currentScore + amount);
        }
    }

    public void clearAchievements() {
        this.achievements.clear();
    }

    private Achievement findAchievement(AchievementType achievement) {
        if (this.achievements != null) {
            for (Achievement a : this.achievements) {
                if (a.type == achievement) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Appends without removing older entries, so call clearAchievements first to avoid stacking
     * duplicate types, of which lookups see only the first.
     */
    public void addAchievements(List<Achievement> statuses) {
        for (Achievement status : statuses) {
            // DEFAULT achievements are skipped.
            if (status.type != AchievementType.DEFAULT) {
                this.achievements.add(status);
            }
        }
    }

    /**
     * Returns NONE for a type not in the list, including DEFAULT, which addAchievements never
     * stores.
     */
    public ClaimState getStatus(AchievementType achievement) {
        if (this.achievements != null) {
            for (Achievement a : this.achievements) {
                if (a.type == achievement) {
                    return a.status;
                }
            }
        }
        return ClaimState.NONE;
    }

    /**
     * Sorts the internal list itself and returns it, not a copy, so the new order persists and any
     * change the caller makes affects this manager.
     */
    public List<Achievement> getSortedAchievements() {
        Collections.sort(this.achievements, statusOrder);
        return this.achievements;
    }
}
