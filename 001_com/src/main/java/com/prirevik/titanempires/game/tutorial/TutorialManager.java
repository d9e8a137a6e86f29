/*
 * Holds every tutorial act in a static registry keyed by stage type and version, and answers
 * tutorial questions for a player. For each stage in TutorialStage.getValues() order, it fetches
 * the player's progress record, looks up the act matching that record's type and version, and asks
 * only incomplete acts to handle events, report flags, give a step, add prompts or clean up.
 * Stages with no record are skipped, and isActComplete treats them as complete. Registration
 * happens once in the static initializer, and a type and version pair that is registered twice
 * stops class initialization. registerListeners must be called to route trigger and item stack
 * events into dispatchEvent.
 */
package com.prirevik.titanempires.game.tutorial;

import com.prirevik.common.logging.LogProvider;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.ItemStackEvent;
import com.prirevik.titanempires.game.tutorial2.BaseManagementTutorial;
import com.prirevik.titanempires.game.tutorial2.BaseManagementTutorialV1;
import com.prirevik.titanempires.game.tutorial2.BaseManagementTutorialV3;
import com.prirevik.titanempires.game.tutorial.campaign.CampaignTutorial;
import com.prirevik.titanempires.game.tutorial.craft.CraftTitanTutorial;
import com.prirevik.titanempires.game.tutorial.craft.CraftTitanTutorialV3;
import com.prirevik.titanempires.game.tutorial.craft.FreeRollsTutorial;
import com.prirevik.titanempires.game.tutorial.equip.HeroEquipStep;
import com.prirevik.titanempires.game.tutorial.acts.IntroTutorial;
import com.prirevik.titanempires.game.tutorial.items.ItemManagementTutorial;
import com.prirevik.titanempires.game.tutorial.items.ItemManagementTutorialV2;
import com.prirevik.titanempires.game.tutorial.notify.FirstTimeNotifsStep;
import com.prirevik.titanempires.game.tutorial3.RailIntroTutorial;
import com.prirevik.titanempires.game.tutorial.titan.TitanTutorialStageOne;
import com.prirevik.titanempires.game.tutorial.titan.TitanTutorialStageTwo;
import com.prirevik.titanempires.game.war.firstrun.WarFirstRunPhase;
import com.prirevik.titanempires.game.war.setup.WarSetupPhase;
import com.prirevik.titanempires.game.war.firstsurgerun.WarFirstSurgeRunPhase;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.TutorialStage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/** Coordinates the various acts in the tutorial. */
public class TutorialManager {

    private static final Log log = LogProvider.getCallerLog();

    /**
     * Every stage gets an empty inner map before any act is registered, so lookups by type return
     * a map and never null.
     */
    private static final Map<TutorialStage, Map<Integer, TutorialAct>> actsByType = new EnumMap<>(TutorialStage.class);

    /**
     * Set during registration and checked once every act has been registered.
     */
    private static boolean initFailed = false;

    static {
        for (TutorialStage stage : TutorialStage.values()) {
            actsByType.put(stage, new HashMap<Integer, TutorialAct>());
        }
        registerAct(new IntroTutorial());
        registerAct(new CampaignTutorial());
        registerAct(new BaseManagementTutorialV1());
        registerAct(new BaseManagementTutorial());
        registerAct(new BaseManagementTutorialV3());
        registerAct(new FreeRollsTutorial());
        registerAct(new CraftTitanTutorial());
        registerAct(new CraftTitanTutorialV3());
        registerAct(new ItemManagementTutorial());
        registerAct(new ItemManagementTutorialV2());
        registerAct(new HeroEquipStep());
        registerAct(new WarSetupPhase());
        registerAct(new WarFirstRunPhase());
        registerAct(new WarFirstSurgeRunPhase());
        registerAct(new TitanTutorialStageOne());
        registerAct(new TitanTutorialStageTwo());
        registerAct(new RailIntroTutorial());
        registerAct(new com.prirevik.titanempires.game.tutorial3.IntroTutorial());
        registerAct(new FirstTimeNotifsStep());
        // Throwing only after the whole list is registered lets each duplicate be logged first; a
        // throw from a static initializer leaves the class unusable for the rest of the run.
        if (initFailed) {
            throw new RuntimeException("There was an error intalizing TutorialHelper. " +
                    "See previous log messages. " +
                    "Make sure getVersion and getType are correct on any new tutorial acts you've created.");
        }
    }

    /**
     * A second act with the same type and version is logged and not stored, so the first one
     * registered stays in the map.
     */
    private static void registerAct(TutorialAct act) {
        Map<Integer, TutorialAct> typedActs = actsByType.get(act.getType());
        int version = act.getVersion();
        TutorialAct existing = typedActs.get(version);
        if (existing != null) {
            log.fatal("There already exists a tutorial with the same type and version of " + act.getClass() + 
                    " it is " + existing.getClass() );
            initFailed = true;
        } else {
            typedActs.put(version, act);
        }
    }

    /**
     * Trigger events are passed on to acts, and every item stack event becomes UNIT_CREATED.
     */
    public static void registerListeners() {
        EventBus.register(TutorialTriggerEvent.class, new TutorialActionListener());
        EventBus.register(ItemStackEvent.class, new TutorialUnitListener());
    }

    /**
     * A record whose version has no registered act fails here with IllegalArgumentException, and
     * so does every public query that reaches it.
     */
    private static TutorialAct getAct(TutorialProgress state) {
        TutorialAct act = actsByType.get(state.getType()).get(state.getVersion());
        if (act == null) {
            throw new IllegalArgumentException("No tutorial acts registered for type: " + state.getType() + ", version: " + state.getVersion());
        }
        return act;
    }

    /**
     * A record whose act is complete gets no events, so acts never see events after reaching their
     * required stage.
     */
    static void dispatchEvent(Player player, TutorialEvent trigger, Map<TutorialContextKey, Object> params) {
        for (TutorialStage stage : TutorialStage.getValues()) {
            TutorialProgress state = player.getBuildingState(stage);
            if (state != null) {
                TutorialAct act = getAct(state);
                if (!act.isComplete(player, state)) {
                    act.handleEvent(player, state, trigger, params);
                }
            }
        }
    }

    public static boolean isRailIntroComplete(Player application) {
        return isActComplete(application, TutorialStage.RAIL_INTRO);
    }

    /**
     * A stage with no progress record counts as complete.
     */
    public static boolean isActComplete(Player player, TutorialStage type) {
        TutorialProgress state = player.getBuildingState(type);
        return state == null || getAct(state).isComplete(player, state);
    }

    public static boolean isFlagActive(Player world, TutorialFlag flag) {
        return isFlagActiveWith(world, flag, null);
    }

    /**
     * Stops at the first incomplete act whose isFlagSuppressed returns true and returns true;
     * returns false when no incomplete act claims the flag.
     */
    public static boolean isFlagActiveWith(Player world, TutorialFlag flag, Object context) {
        boolean flagSuppressed = false;
        for (TutorialStage stage : TutorialStage.getValues()) {
            TutorialProgress state = world.getBuildingState(stage);
            if (state != null) {
                TutorialAct act = getAct(state);
                if (!act.isComplete(world, state) && act.isFlagSuppressed(world, state, flag, context)) {
                    flagSuppressed = true;
                    break;
                }
            }
        }
        return flagSuppressed;
    }
    
    /**
     * Gives the first non-null step in stage order, so an earlier incomplete act hides the steps
     * of later ones; null when none has a step.
     */
    public static TutorialStep getCurrentStep(Player world) {
        for (TutorialStage stage : TutorialStage.getValues()) {
            TutorialProgress state = world.getBuildingState(stage);
            if (state != null) {
                TutorialAct act = getAct(state);
                if (!act.isComplete(world, state)) {
                    TutorialStep step = act.getStep(world, state);
                    if (step != null) {
                        return step;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The same list is cleared and refilled on every call, so callers must copy it if they need
     * its contents after the next call.
     */
    private static List<TutorialPrompt> prompts = new ArrayList<>();
    public static List<TutorialPrompt> getPrompts(Player world) {
        prompts.clear();
        for (TutorialStage stage : TutorialStage.getValues()) {
            TutorialProgress state = world.getBuildingState(stage);
            if (state != null) {
                TutorialAct act = getAct(state);
                if (!act.isComplete(world, state)) {
                    act.collectPrompts(world, state, prompts);
                }
            }
        }
        return prompts;
    }
    
    /**
     * Only incomplete acts are asked to clean up; complete ones are left as they are.
     */
    public static void resetActs(Player world) {
        for (TutorialStage stage : TutorialStage.getValues()) {
            TutorialProgress state = world.getBuildingState(stage);
            if (state != null) {
                TutorialAct act = getAct(state);
                if (!act.isComplete(world, state)) {
                    act.cleanup();
                }
            }
        }
    }

    /**
     * False when no step is current.
     */
    public static boolean isStepOnSide(Player world, TutorialSide side) {
        TutorialStep step = TutorialManager.getCurrentStep(world);
        return step != null && step.getSide() == side;
    }
    
    /**
     * Only these eight building types have a target; any other type returns null, and a null
     * building throws from the switch.
     */
    public static TutorialTarget toScreen(BuildingType building) {
        TutorialTarget target = null;
        switch (building) {
        case TOWN_CENTER:
            target = TutorialTarget.CITY_SCREEN_TOWN_CENTER;
            break;
        case ESSENCE_MILL:
            target = TutorialTarget.CITY_SCREEN_ESSENCE_MILL;
            break;
        case ESSENCE_STORAGE:
            target = TutorialTarget.CITY_SCREEN_ESSENCE_STORAGE;
            break;
        case WARCAMP:
            target = TutorialTarget.CITY_SCREEN_WARCAMP;
            break;
        case BARRACKS:
            target = TutorialTarget.CITY_SCREEN_BARRACKS;
            break;
        case RESEARCH:
            target = TutorialTarget.CITY_SCREEN_RESEARCH;
            break;
        case TITAN_TAVERN:
            target = TutorialTarget.CITY_SCREEN_TITAN_TAVERN;
            break;
        case CANNON:
            target = TutorialTarget.CITY_SCREEN_CANNON;
            break;
        }
        return target;
    }

    /**
     * Returns the act's isComplete result for a non-null record and false for null.
     */
    public static boolean isActActive(Player application, TutorialProgress state) {
        return state != null ? getAct(state).isComplete(application, state) : false;
    }

    /**
     * Throws like getAct when the record's version is not registered.
     */
    public static int getRequiredStage(TutorialProgress state) {
        return getAct(state).getRequiredStage();
    }

    /**
     * The newest version registered for the type, 0 for none: the act a new player starts.
     */
    public static int getNewestVersion(TutorialStage type) {
        // Registered versions 1 and 3 give 3; a type with no acts keeps the starting 0.
        int newest = 0;
        for (int version : actsByType.get(type).keySet()) {
            newest = Math.max(newest, version);
        }
        return newest;
    }
}
