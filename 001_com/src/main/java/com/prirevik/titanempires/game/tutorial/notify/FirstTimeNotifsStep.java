/*
 * Shows one-time notification bubbles when the player opens certain screens, windows or tavern
 * tabs, builds or upgrades certain buildings, or wins crowns. handleEvent turns these events into
 * step ids added to the end of a queue, and getStep shows only the head of that queue. When the
 * PendingNotifAction attached to the head runs, it removes that step and marks it through setSlot.
 * The queue and titanSelectPending live on this instance, not in TutorialProgress, and they are
 * reset by dismissQueue and cleanup. A step is queued only while research.getCounter returns 0 for
 * it and it is not already in the queue.
 */
package com.prirevik.titanempires.game.tutorial.notify;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialStateEvent;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.game.tutorial3.RailIntroTutorial;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.dialog.GarrisonTowerDialog;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.ResearchDialog;
import com.prirevik.titanempires.arena.TavernScreen;
import com.prirevik.titanempires.arena.TavernTab;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FirstTimeNotifsStep extends TutorialAct {

    /**
     * Pending step ids in arrival order; the head is the one shown. It is package-visible because
     * PendingNotifAction removes entries from it.
     */
    List<Integer> queue = new LinkedList<Integer>();
    /**
     * Set when a choose-titans step is queued. While it is true, collectPrompts points at the
     * pick-hero button. It is cleared on a titan selection, in dismissQueue and in cleanup.
     */
    private boolean              titanSelectPending;
    
    /**
     * Each value is also the key passed to research.getCounter and setSlot. Renumbering a step
     * would change which stored entry it reads and writes.
     */
    static final int STEP_TREASURE_SCREEN = 1;
    static final int STEP_TITAN_MANAGEMENT_PRE_ROLL = 2;
    static final int STEP_TITAN_MANAGEMENT_WITH_OIL = 3;
    static final int STEP_WAR_ACADAMY_COMPLETED = 4;
    static final int STEP_WAR_ACADEMY_SCREEN = 5;
    static final int STEP_TITAN_TAVERN_UPGRADED = 6;
    static final int STEP_ITEM_SCREEN = 7;
    static final int STEP_SKILL_SCREEN = 8;
    static final int STEP_SET_TITANS_SCREEN_AFTER_2_TITANS_UNLOCKED = 9;
    static final int STEP_SET_TITANS_SCREEN_AFTER_2_SLOTS_UNLOCKED = 10;
    static final int STEP_GARRISON_SCREEN = 11;
    static final int STEP_CROWNS_WON = 12;
    
    @Override
    public TutorialStage getType() {
        return TutorialStage.FIRST_TIME_NOTIFS;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getRequiredStage() {
        return 2;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress research, TutorialEvent event, Map<TutorialContextKey, Object> eventData) {
        TutorialProgress railTutorial = player.getBuildingState(TutorialStage.RAIL_INTRO);
        // While a rail intro progress exists and is not active, every event is ignored. When there
        // is no such progress (null), events are handled as usual.
        if ((railTutorial != null) && !TutorialManager.isActActive(player, railTutorial)) {
            return;
        }
        
        // The head before this event, or -1 for an empty queue. It is compared after the switch to
        // tell whether the shown step changed; for example, an empty queue that gains the treasure
        // step goes from -1 to 1, so a TutorialStateEvent is posted.
        int currentStep = -1;
        if (!queue.isEmpty()) {
            currentStep = queue.get(0);
        }
        
        switch (event) {
        case VIEW_SCREEN:
            
            if (TutorialTarget.TREASURE_SCREEN.name().equals(eventData.get(TutorialContextKey.SCREEN))) {
                enqueueStep(research, STEP_TREASURE_SCREEN);
            }
            else if (TutorialTarget.UPGRADE_ITEM_SCREEN.name().equals(eventData.get(TutorialContextKey.SCREEN))) {
                enqueueStep(research, STEP_ITEM_SCREEN);
            }
            else if (TutorialTarget.CHOOSE_TITANS.name().equals(eventData.get(TutorialContextKey.SCREEN))) {
                // Both checks may pass on the same view. The two-titans step is then queued ahead
                // of the two-slots step, so the two are shown one after the other.
                if (research.getCounter(STEP_SET_TITANS_SCREEN_AFTER_2_TITANS_UNLOCKED) == 0
                        && hasTwoRestrictedHeroes(player)) {
                    enqueueStep(research, STEP_SET_TITANS_SCREEN_AFTER_2_TITANS_UNLOCKED);
                }
                if (research.getCounter(STEP_SET_TITANS_SCREEN_AFTER_2_SLOTS_UNLOCKED) == 0
                        && hasEnoughRestrictionLevel(player)) {
                    enqueueStep(research, STEP_SET_TITANS_SCREEN_AFTER_2_SLOTS_UNLOCKED);
                }
            }
            else if (TutorialTarget.TITAN_TAVERN_SCREEN.name().equals(eventData.get(TutorialContextKey.SCREEN))) {
                // Expects the current screen to be a TavernScreen whenever this screen name is
                // reported. Any other screen would throw a ClassCastException here.
                TavernScreen screen = (TavernScreen)((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
                TavernTab tab = screen.getCurrentTab();
                handleTavernScreen(player, research, tab);
            }
            break;
        case TAB_CHANGE:
            if (TutorialTarget.TITAN_TAVERN_SCREEN.name().equals(eventData.get(TutorialContextKey.SCREEN))) {
                TavernTab tab = (TavernTab)eventData.get(TutorialContextKey.NEW_VALUE);
                handleTavernScreen(player, research, tab);
            }
            break;
        case BUILDING_BUILT:
            if (BuildingType.RESEARCH.equals(eventData.get(TutorialContextKey.TYPE))) {
                enqueueStep(research, STEP_WAR_ACADAMY_COMPLETED);
            }
            break;
        case BUILDING_UPGRADED:
            if (BuildingType.TITAN_TAVERN.equals(eventData.get(TutorialContextKey.TYPE))) {
                enqueueStep(research, STEP_TITAN_TAVERN_UPGRADED);
            }
            break;

        case MODAL_WINDOW_SHOWN:
            ModalWindow window = (ModalWindow)eventData.get(TutorialContextKey.WINDOW);
            if (window instanceof ResearchDialog) {
                enqueueStep(research, STEP_WAR_ACADEMY_SCREEN);
            }
            else if (window instanceof GarrisonTowerDialog) {
                enqueueStep(research, STEP_GARRISON_SCREEN);
            }
            break;
        case MODAL_WINDOW_HIDDEN:
            // Closing a window or leaving a screen drops every pending notification, and only the
            // head is marked.
            dismissQueue(player, research);
            break;
        case LEAVE_SCREEN:
            dismissQueue(player, research);
            break;
            
        case CROWNS_WON:
            enqueueStep(research, STEP_CROWNS_WON);
            break;
        case CHOOSE_TITAN_SCREEN_TITAN_SELECTED:
            titanSelectPending = false;
            break;
        case BUTTON_PRESSED:
            // Buying from the treasure screen completes that notification only. Whatever came
            // after it in the queue stays pending and is shown next.
            if (currentStep == STEP_TREASURE_SCREEN) {
                Object button = eventData.get(TutorialContextKey.TYPE);
                if (TutorialTarget.TREASURE_SCREEN_BUY_ONE.name().equals(button)) {
                    completeFirstStep(player, research);
                    ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen().refresh();
                    break;
                }
                else if (TutorialTarget.TREASURE_SCREEN_BUY_TEN.name().equals(button)) {
                    completeFirstStep(player, research);
                    ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen().refresh();
                    break;
                }
            }
            // Any other button, or any button while the head is not the treasure step, drops the
            // queue. The breaks above skip this call for the two buy buttons.
            dismissQueue(player, research);
            break;
        default:
            break;
        }
        // A new head of the queue (or none) changes the step shown: the screen refreshes its tutorial, as for a stage change.
        if ((queue.isEmpty() ? -1 : queue.get(0)) != currentStep) {
            EventBus.post(new TutorialStateEvent(player));
        }
    }
    
    /**
     * Shared by the first tavern view and by tab changes. Clearing the queue first makes a tab
     * switch replace the previous tab's notification rather than wait behind it. On the stats tab,
     * 0 ITEM_SHARD gives the pre-roll step and 1 or more gives the oil step. The skills tab gives
     * the skill step, and other tabs give nothing.
     */
    private void handleTavernScreen(Player player, TutorialProgress research, TavernTab tavernTab) {
        dismissQueue(player, research);
        if (tavernTab == TavernTab.TAVERN_STATS) {
            if (!hasItemShards(player)) {
                enqueueStep(research, STEP_TITAN_MANAGEMENT_PRE_ROLL);
            }
            else {
                enqueueStep(research, STEP_TITAN_MANAGEMENT_WITH_OIL);
            }
        }
        else if (tavernTab == TavernTab.TAVERN_SKILLS) {
            enqueueStep(research, STEP_SKILL_SCREEN);
        }
    }
    
    private boolean hasEnoughRestrictionLevel(Player player) {
        return HeroRestrictionStats.getTavernMaxLevel(player) >= 2;
    }
    
    private boolean hasTwoRestrictedHeroes(Player player) {
        return HeroRestrictionStats.getAvailableHeroes(player).size() >= 2;
    }
    
    private boolean hasItemShards(Player player) {
        return player.getResource(ResourceType.ITEM_SHARD) > 0;
    }

    private void completeFirstStep(Player player, TutorialProgress research) {
        if (!queue.isEmpty()) {
            // remove(0) takes the head by position. remove(step) then uses the Object overload,
            // because step is an Integer, so it removes by value. The rest of the queue stays, and
            // the next step becomes the head.
            Integer step = queue.remove(0);
            queue.remove(step);
            setSlot(player, research, step, 1);
        }
    }

    /**
     * Only the head is passed to setSlot. The other steps are dropped without it, so a later event
     * can queue them again while their counter still reads 0.
     */
    private void dismissQueue(Player player, TutorialProgress research) {
        if (!queue.isEmpty()) {
            Integer step = queue.get(0);
            queue.remove(step);
            setSlot(player, research, step, 1);
        }
        queue.clear();
        titanSelectPending = false;
    }

    private void enqueueStep(TutorialProgress research, int step) {
        // A nonzero counter or an existing queue entry blocks the step, so each id appears in the
        // queue at most once.
        if (research.getCounter(step) != 0 || queue.contains(step)) {
            return;
        }
        switch (step) {
            case STEP_CROWNS_WON:
            case STEP_GARRISON_SCREEN:
            case STEP_ITEM_SCREEN:
            case STEP_SKILL_SCREEN:
            case STEP_TITAN_MANAGEMENT_PRE_ROLL:
            case STEP_TITAN_MANAGEMENT_WITH_OIL:
            case STEP_TITAN_TAVERN_UPGRADED:
            case STEP_TREASURE_SCREEN:
            case STEP_WAR_ACADAMY_COMPLETED:
            case STEP_WAR_ACADEMY_SCREEN:
                break;
            case STEP_SET_TITANS_SCREEN_AFTER_2_TITANS_UNLOCKED:
            case STEP_SET_TITANS_SCREEN_AFTER_2_SLOTS_UNLOCKED:
                titanSelectPending = true;
                break;
        }
        // Added at the tail, so a step already pending keeps the head and this one waits its turn.
        queue.add(step);
        
        ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen().refresh();
    }

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress research, TutorialFlag flag, Object eventData) {
        // HIDE_BATTLE_NARRATOR is suppressed only while the crowns-won step is at the head. An
        // empty queue suppresses nothing.
        if (!queue.isEmpty()) {
            Integer step = queue.get(0);
            switch (flag) {
                case HIDE_BATTLE_NARRATOR:
                    if (step == STEP_CROWNS_WON) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        
        return false;
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress research) {
        if (queue.isEmpty()) {
            return null;
        }
        String text;
        Integer step = queue.get(0);
        // Each id maps to a text key spelled like its constant. An id with no case leaves text
        // null, so no bubble is returned.
        switch (step) {
            case STEP_CROWNS_WON:
                text = "CROWNS_WON";
                break;
            case STEP_GARRISON_SCREEN:
                text = "GARRISON_SCREEN";
                break;
            case STEP_ITEM_SCREEN:
                text = "ITEM_SCREEN";
                break;
            case STEP_SKILL_SCREEN:
                text = "SKILL_SCREEN";
                break;
            case STEP_TITAN_MANAGEMENT_PRE_ROLL:
                text = "TITAN_MANAGEMENT_PRE_ROLL";
                break;
            case STEP_TITAN_MANAGEMENT_WITH_OIL:
                text = "TITAN_MANAGEMENT_WITH_OIL";
                break;
            case STEP_TITAN_TAVERN_UPGRADED:
                text = "TITAN_TAVERN_UPGRADED";
                break;
            case STEP_TREASURE_SCREEN:
                text = "TREASURE_SCREEN";
                break;
            case STEP_WAR_ACADAMY_COMPLETED:
                text = "WAR_ACADAMY_COMPLETED";
                break;
            case STEP_WAR_ACADEMY_SCREEN:
                text = "WAR_ACADEMY_SCREEN";
                break;
            case STEP_SET_TITANS_SCREEN_AFTER_2_TITANS_UNLOCKED:
                text = "SET_TITANS_SCREEN_AFTER_2_TITANS_UNLOCKED";
                break;
            case STEP_SET_TITANS_SCREEN_AFTER_2_SLOTS_UNLOCKED:
                text = "SET_TITANS_SCREEN_AFTER_2_SLOTS_UNLOCKED";
                break;
            default:
                text = null;
        }
        if (text == null) {
            return null;
        }
        // The callback captures this step's id together with player and research, so running it
        // removes that same id even if the queue has changed since the step was built.
        TutorialStep ret = RailIntroTutorial.createStepInfo(this, text, null);
        ret.setCallback(new PendingNotifAction(this, step, player, research));
        return ret;
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress research, List<TutorialPrompt> prompts) {
        // The prompt is added on every call while titanSelectPending is true, whichever step is at
        // the head of the queue.
        if (titanSelectPending) {
            prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RAIDING_ARMY_SELECTION_SCREEN_PICK_HERO_BUTTON, "").setIndex(0));
        }
    }

    @Override
    public void cleanup() {
        // Drops pending steps without passing any of them to setSlot, unlike dismissQueue, which
        // marks the head.
        queue.clear();
        titanSelectPending = false;
    }

}
