/*
 * Compares the player's tracked quests with a snapshot from the previous call to find quests whose
 * progress rose or that just became claimable. It then refreshes the city quest badge and any open
 * quests dialog, or pops the quest up when no dialog is open. Each applyQuestAlerts call rebuilds
 * the current id list and progress map, then copies them into the previous ones, so the next call
 * compares against this one.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.ui.dialog.QuestsDialog;
import com.prirevik.titanempires.arena.CityScreen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Logic that tracks completed quests or making progress towards quests
 * and helps inform displays when new information needs to be shown.
 */
public class QuestAlertTracker {
    /**
     * Claimable quest ids from the last completed call; an id missing here but claimable now
     * counts as new.
     */
    private Array<Integer> previousQuestIds = new Array<Integer>();
    private Array<Integer> currentQuestIds = new Array<Integer>();
    private Map<Integer, Float> currentProgress = new HashMap<Integer, Float>();
    private Map<Integer, Float> previousProgress = new HashMap<Integer, Float>();
    private boolean paused;

    public void applyQuestAlerts() {
        // While paused the snapshots are left untouched, so changes made meanwhile are reported by
        // the first call after unpausing.
        if (paused) {
            return;
        }

        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        PlayerData player = app.getWorld();

        // The current screen is needed below to look for an open dialog, so the call is dropped
        // without touching the snapshots.
        if (player == null || app.getInputHandler() == null || app.getInputHandler().getCurrentScreen() == null) {
            return;
        }

        currentQuestIds.clear();
        currentProgress.clear();

        boolean newQuest = false;
        Integer questId = null;
        Iterator<Integer> selected = player.getTrackedIds().iterator();
        try {
            while (selected.hasNext()) {
                Integer id = selected.next();
                // Quests with no measurable target are left out of the progress map and can only
                // alert by becoming claimable.
                if (QuestHelper.targetProgress(id, player) > 0) {
                    currentProgress.put(id, QuestHelper.completionRatio(id, player));
                    float prev = previousProgress.get(id) == null ? 0 : previousProgress.get(id);
                    float prog = MathUtils.clamp(QuestHelper.completionRatio(id, player), 0, 1);
                    // Only the first quest whose ratio rose is kept, e.g. 0.5 on the last call and
                    // 0.75 now; a newly claimable quest below still replaces it.
                    if (questId == null && prog > prev) {
                        questId = id;
                    }
                }

                if (QuestHelper.isQuestClaimable(id, player)) {
                    currentQuestIds.add(id);
                    if (!previousQuestIds.contains(id, false)) {
                        // A newly claimable quest overrides any progress pick, so the last such
                        // quest in iteration order wins.
                        questId = id;
                        newQuest = true;
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(selected);
        }

        if (questId != null) {
            if (app.getInputHandler() != null && app.getInputHandler().getCurrentScreen() instanceof CityScreen) {
                CityScreen screen = (CityScreen) app.getInputHandler().getCurrentScreen();
                screen.refreshQuestBadge();
            }

            boolean open = false;
            for (Actor actor : app.getInputHandler().getCurrentScreen().getActors()) {
                if (actor instanceof QuestsDialog) {
                    QuestsDialog questsDialog = (QuestsDialog) actor;
                    questsDialog.refreshQuests();
                    open = true;
                }
            }

            // No popup appears while loading or during a tutorial step; a newly claimable quest is
            // shown for 10 seconds, plain progress for 4.
            if (!open && (app.isLoadingFinished() &&
                TutorialManager.getCurrentStep(player) == null)) {
                    float animTime = newQuest ? 10f : 4f;
                    QuestsDialog.showQuestAt(questId, animTime);
            }
        }

        // This runs even when nothing was alerted, so the same progress or claim is not reported
        // again on the next call.
        previousQuestIds.clear();
        previousQuestIds.addAll(currentQuestIds);

        previousProgress.clear();
        previousProgress.putAll(currentProgress);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * After this every claimable quest counts as new and any nonzero progress counts as a rise on
     * the next call.
     */
    public void reset() {
        previousQuestIds.clear();
        currentQuestIds.clear();
        currentProgress.clear();
        previousProgress.clear();
    }
}
