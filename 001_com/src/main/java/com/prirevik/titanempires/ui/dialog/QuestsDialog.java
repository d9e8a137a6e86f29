/*
 * Shows up to three tracked quests in a popup and offers static helpers that quest popups
 * elsewhere use. The constructor turns on the screen manager's toggleable, sets the QUEST and
 * COMPLETED_QUEST HUD states, then calls refreshQuests. That method builds entries with
 * loadQuests, which sorts them by QuestEntry priority and keeps the first three. It places them
 * through QuestSlots and adds one QuestRow per filled slot, or a NoMoreQuestsRow when every slot
 * is empty. onHide reports the quests as viewed and turns the toggleable off again.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.data.misc.QuestKind;
import com.prirevik.titanempires.game.data.misc.QuestStats;
import com.prirevik.titanempires.game.logic.QuestHelper;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.Platform;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class QuestsDialog extends AccountPopup {
    /**
     * Where scaleForDensity returns its input, rowHeight is 45 and rowOffset is -13.5.
     * refreshQuests turns the offset into a left pad of 13.5 × 0.7 = 9.45.
     */
    static final float rowHeight = UIHelper.scaleForDensity(45.0f);
    static final float rowOffset = rowHeight * (-0.3f);
    /**
     * While true, refreshQuests returns at once and leaves the current rows untouched.
     */
    boolean rebuilt;
    /**
     * Covers the whole popup but has touch disabled, so anything placed in it never blocks input
     * to the quest rows.
     */
    WidgetGroup container = new WidgetGroup();
    GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
    QuestSlots slots = new QuestSlots(this);

    public QuestsDialog() {
        super(Localizer.getGenericText("QUESTS"));
        this.container.setTouchable(Touchable.disabled);
        this.container.setFillParent(true);
        addActor(this.container);
        // The toggleable may be absent, so it is null-checked both here and in onHide.
        if (this.app.getScreenManager().getToggleable() != null) {
            this.app.getScreenManager().getToggleable().setActive(true);
        }
        this.app.getScreenManager().setHudState(com.prirevik.titanempires.ui.widgets.BadgeType.QUEST);
        this.app.getScreenManager().setHudState(com.prirevik.titanempires.ui.widgets.BadgeType.COMPLETED_QUEST);
        refreshQuests();
    }

    @Override // com.prirevik.titanempires.ui.dialog.ModalWindow
    public void onHide() {
        super.onHide();
        // Tells the game, through a NOTIFY_QUESTS_VIEWED user action, that the quest list has been
        // seen each time the popup closes.
        GameActions.userAction(ClientActionType.NOTIFY_QUESTS_VIEWED, this.app.getWorld(), null, null);
        if (this.app.getScreenManager().getToggleable() != null) {
            this.app.getScreenManager().getToggleable().setActive(false);
        }
    }

    /**
     * Clears only the body table's children. The slots persist between calls, so quests already
     * placed keep their row positions.
     */
    public void refreshQuests() {
        if (this.rebuilt) {
            return;
        }
        this.bodyTable.clearChildren();
        // Row width is 75% of the screen width. The minimum row height is rowHeight plus a scaled
        // 10, so 55 where scaling is 1.
        float width = Gdx.graphics.getWidth() * 0.75f;
        float scaleForDensity = rowHeight + UIHelper.scaleForDensity(10.0f);
        float abs = Math.abs(rowOffset) * 0.7f;
        float scaleForDensity2 = UIHelper.scaleForDensity(5.0f);
        Array<QuestEntry> loadQuests = loadQuests(this.app.getWorld());
        for (int i = 0; i < loadQuests.size; i++) {
            this.slots.put(loadQuests.get(i));
        }
        // Stays true only if no slot held an entry, which selects the placeholder row below.
        boolean z = true;
        for (int i2 = 0; i2 < 3; i2++) {
            if (this.slots.get(i2) != null) {
                QuestRow questRow = new QuestRow(this, this.skin, this.slots.get(i2));
                this.bodyTable.add(questRow).expandX().fillX().width(width).minHeight(scaleForDensity).padLeft(abs).padTop(scaleForDensity2);
                this.bodyTable.row();
                z = false;
            }
        }
        if (z) {
            NoMoreQuestsRow noMoreQuestsRow = new NoMoreQuestsRow(this, this.skin);
            this.bodyTable.add(noMoreQuestsRow).expandX().fillX().width(width).minHeight(scaleForDensity).padLeft(abs).padTop(scaleForDensity2);
            this.bodyTable.row();
        }
    }

    /**
     * Builds one entry per tracked quest id. IteratorHelper.markFinished runs on the iterator on
     * both the normal and the exceptional exit. After sorting by QuestEntry's ordering, entries
     * are removed from the end until three remain. For example, five tracked quests keep the three
     * with the lowest priority numbers.
     */
    private static Array<QuestEntry> loadQuests(com.prirevik.titanempires.game.entity.PlayerData playerData) {
        Array<QuestEntry> array = new Array<>(3);
        Iterator it = playerData.getTrackedIds().iterator();
        while (it.hasNext()) {
            try {
                array.add(buildQuest(playerData, ((Integer) it.next()).intValue()));
            } catch (Throwable th) {
                IteratorHelper.markFinished(it);
                throw th;
            }
        }
        IteratorHelper.markFinished(it);
        Sort.instance().sort(array);
        while (array.size > 3) {
            array.removeIndex(array.size - 1);
        }
        return array;
    }

    /**
     * Sets the same two HUD states as the constructor, then shows a popup for one quest id. f is
     * passed unchanged to showQuestPopup.
     */
    public static void showQuestAt(Integer num, float f) {
        GameApplication gameApplication = (GameApplication) Gdx.app.getApplicationListener();
        gameApplication.getScreenManager().setHudState(com.prirevik.titanempires.ui.widgets.BadgeType.QUEST);
        gameApplication.getScreenManager().setHudState(com.prirevik.titanempires.ui.widgets.BadgeType.COMPLETED_QUEST);
        showQuest(buildQuest(gameApplication.getWorld(), num.intValue()), f);
    }

    /**
     * Uses the same sorted, three-entry list as the dialog. If nothing is tracked, no popup is
     * shown. Otherwise the popup is shown with -1 as its float argument.
     */
    public static void showNextQuest() {
        Array<QuestEntry> loadQuests = loadQuests(((GameApplication) Gdx.app.getApplicationListener()).getWorld());
        QuestEntry questEntry = null;
        if (loadQuests.size > 0) {
            questEntry = loadQuests.first();
            Iterator<QuestEntry> it = loadQuests.iterator();
            // the last completed quest wins, otherwise the first one stays
            while (it.hasNext()) {
                QuestEntry next;
                boolean isComplete;
                try {
                    next = it.next();
                    isComplete = next.isComplete;
                } catch (Throwable th) {
                    IteratorHelper.markFinished(it);
                    throw th;
                }
                if (!isComplete) {
                    next = questEntry;
                }
                questEntry = next;
            }
            IteratorHelper.markFinished(it);
        }
        if (questEntry != null) {
            showQuest(questEntry, -1.0f);
        }
    }

    /**
     * The message is chosen in strict precedence: complete, then progress above zero, then daily,
     * then new, then the bare name. Only the complete case passes true as the last argument.
     * Progress becomes a truncated percent, so 0.456 × 100 = 45.6 shows as 45.
     */
    private static void showQuest(QuestEntry questEntry, float f) {
        GameApplication gameApplication = (GameApplication) Gdx.app.getApplicationListener();
        if (questEntry.isComplete) {
            gameApplication.getScreenManager().showQuestPopup(Localizer.formatText("QUEST_COMPLETE_FORMAT", questEntry.name), questEntry.rewardType, questEntry.rewardAmount, f, true);
        } else if (questEntry.hasProgress && questEntry.progress > 0.0f) {
            gameApplication.getScreenManager().showQuestPopup(Localizer.formatText("QUEST_PROGRESS_FORMAT", Integer.valueOf((int) (questEntry.progress * 100.0f)), questEntry.name), questEntry.rewardType, questEntry.rewardAmount, f, false);
        } else if (questEntry.isDaily) {
            gameApplication.getScreenManager().showQuestPopup(Localizer.formatText("QUEST_DAILY_FORMAT", questEntry.name), questEntry.rewardType, questEntry.rewardAmount, f, false);
        } else if (questEntry.isNew) {
            gameApplication.getScreenManager().showQuestPopup(Localizer.formatText("QUEST_NEW_FORMAT", questEntry.name), questEntry.rewardType, questEntry.rewardAmount, f, false);
        } else {
            gameApplication.getScreenManager().showQuestPopup(questEntry.name, questEntry.rewardType, questEntry.rewardAmount, f, false);
        }
    }

    /**
     * Counts the tracked quests that QuestHelper reports as claimable, checking against the
     * current world. The iterator is marked finished on both exits, as in loadQuests.
     */
    public static int countCompleted() {
        GameApplication gameApplication = (GameApplication) Gdx.app.getApplicationListener();
        Iterator it = gameApplication.getWorld().getTrackedIds().iterator();
        int i = 0;
        while (it.hasNext()) {
            try {
                i = QuestHelper.isQuestClaimable(((Integer) it.next()).intValue(), gameApplication.getWorld()) ? i + 1 : i;
            } catch (Throwable th) {
                IteratorHelper.markFinished(it);
                throw th;
            }
        }
        IteratorHelper.markFinished(it);
        return i;
    }

    private static QuestEntry buildQuest(com.prirevik.titanempires.game.entity.PlayerData playerData, int i) {
        boolean z = true;
        QuestEntry questEntry = new QuestEntry();
        questEntry.questId = i;
        // An entry is marked new when its tracked time is later than the world's
        // getLastPurchaseTime value.
        questEntry.isNew = playerData.getTrackedTime(i) > playerData.getLastPurchaseTime();
        questEntry.isComplete = QuestHelper.isQuestClaimable(i, playerData);
        questEntry.isDaily = QuestStats.getQuestType(i) == QuestKind.DAILY_QUEST;
        questEntry.name = Localizer.getQuestDescription(i);
        questEntry.description = QuestStats.getActionUrl(i);
        questEntry.rewardType = QuestStats.getRewardType(i);
        questEntry.rewardAmount = QuestStats.getRewardQty(i);
        // iOS players get doubled rewards until a configured number of hours after a fixed start time
        if (questEntry.rewardAmount > 0 && (playerData.getServerConfig() == Platform.IPHONE || playerData.getServerConfig() == Platform.IPAD)) {
            // The configured hour count is converted to milliseconds and added to the fixed start
            // time. For example, 48 hours adds 172,800,000 ms. Only positive rewards are doubled.
            if (ServerTime.currentServerTime() < 1426870800000L + TimeUnit.MILLISECONDS.convert(GameConstants.getIntValue(GameConstant.IOS_DOUBLE_QUEST_REWARD_HOURS), TimeUnit.HOURS)) {
                questEntry.rewardAmount *= 2;
            }
        }
        // hasProgress is true only when the target progress is above zero. The ratio is stored
        // either way, and showQuest reads it only when hasProgress is set.
        if (QuestHelper.targetProgress(i, playerData) <= 0) {
            z = false;
        }
        questEntry.hasProgress = z;
        questEntry.progress = QuestHelper.completionRatio(i, playerData);
        return questEntry;
    }

    /**
     * -1 maps to the localized "FILL" text. Every other value is formatted by
     * UIHelper.formatSignedNumber.
     */
    public static String getSlotName(int i) {
        if (i == -1) {
            return Localizer.getGenericText("FILL");
        }
        return UIHelper.formatSignedNumber(i);
    }
}
