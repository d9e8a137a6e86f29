/*
 * Runs a tutorial act that has the player equip heroes, with its position kept as a step number in
 * TutorialProgress. handleEvent moves that step forward or back as events arrive. Two ready
 * buildings move it to the three-hero phase (4), and three ready buildings move it to the end (6).
 * getStep and collectPrompts read the same step to choose an info bubble on the attack screen and
 * quest prompts for the attack, choose-titans and change-army buttons. A building counts as ready
 * when player.getNotifierView().isReady(id) is true, and both static helpers scan the city
 * iterable for it.
 */
package com.prirevik.titanempires.game.tutorial.equip;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.util.Localizer;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeroEquipStep extends TutorialAct {
    /**
     * Step values kept in TutorialProgress. Stage 0 only moves to 1 when an INTRO act completes.
     */
    private static final int STEP_INFO_EQUIP_2 = 1;
    private static final int STEP_CHOOSE_TITANS_1_2 = 2;
    private static final int STEP_INFO_ATTACK_AGAIN = 3;
    private static final int STEP_CHOOSE_TITAN_FROM_3 = 4;
    private static final int STEP_INFO_ATTACK_AGAIN_CHOOSE = 5;
    /**
     * Last step. No branch below handles 6, so once it is reached no step text and no prompt
     * appears.
     */
    static final int STEP_COMPLETE = 6;

    @Override
    public TutorialStage getType() {
        return TutorialStage.EQUIP_HEROES;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getRequiredStage() {
        return 6;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress research, TutorialEvent event, Map<TutorialContextKey, Object> eventData) {
        int stage = research.getStep();
        switch (event) {
            case START_APP:
            case VIEW_SCREEN:
                // On app start or a screen view, a stage at 2–3 falls back to 1 and a stage at 4–5
                // falls back to 4, so a phase restarts from its first step. Stage 4 is rewritten
                // with its own value, and stages 0, 1 and 6 stay as they are.
                if (stage >= 2 && stage <= 3) {
                    updateStage(player, research, STEP_INFO_EQUIP_2);
                }
                else if (stage >= 4 && stage <= 5) {
                    updateStage(player, research, STEP_CHOOSE_TITAN_FROM_3);
                }
                break;
            case HERO_EQUIPED:
                // Only one branch runs per event. For example, at stage 2 with three ready
                // buildings the first branch fires, so the stage becomes 4, not 6.
                if (stage >= 1 && stage <= 3 && hasEquippedHeroes(player, 2)) {
                    updateStage(player, research, STEP_CHOOSE_TITAN_FROM_3);
                }
                else if (stage >= 4 && stage <= 5 && hasEquippedHeroes(player, 3)) {
                    updateStage(player, research, STEP_COMPLETE);
                }
                break;
            case ACT_COMPLETE:
                // Only the end of the INTRO act starts this act, and only from stage 0, so a
                // repeated ACT_COMPLETE does not reset progress.
                if (stage == 0 && TutorialStage.INTRO.equals(eventData.get(TutorialContextKey.TYPE))) {
                    updateStage(player, research, STEP_INFO_EQUIP_2);
                }
                break;
            case MODAL_WINDOW_SHOWN:
                ModalWindow modal = (ModalWindow)eventData.get(TutorialContextKey.WINDOW);
                break;
            default:
                break;
        }
    }
    
    /**
     * Decrements count on each ready building and returns true when it reaches 0. With count 2 and
     * buildings ready, not ready, ready: 2→1, skip, 1→0, so it returns true at the third building.
     * With no ready buildings the result is false, even for a count of 0 or less. markFinished
     * sits in finally, so it also runs after the early return.
     */
    public static boolean hasEquippedHeroes(Player player, int count) {
        Iterator<Building> iterator = player.getCityIterable().iterator();
        try {
            while (iterator.hasNext()) {
                Building building = iterator.next();
                if (player.getNotifierView().isReady(building.getId()) && --count <= 0)
                    return true;
            }
            return false;
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }
    
    /**
     * Makes two passes over the city. The first removes from the set of all UnitKind values each
     * type that has a ready building. The second returns true at the first non-ready building
     * whose type is still in the set. Example: a ready and a non-ready building of the same kind
     * give false, while a non-ready building of any other kind gives true.
     */
    public static boolean hasUnequippedTypes(Player player, int countEquipped) {
        EnumSet<UnitKind> typesLeft = EnumSet.allOf(UnitKind.class);
        Iterator<Building> iterator = player.getCityIterable().iterator();
        try {
            while (iterator.hasNext()) {
                Building building = iterator.next();
                if (player.getNotifierView().isReady(building.getId())) {
                    typesLeft.remove(building.getUnitType());
                    countEquipped--;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        Iterator<Building> unequipped = player.getCityIterable().iterator();
        try {
            while (unequipped.hasNext()) {
                Building building = unequipped.next();
                if (!player.getNotifierView().isReady(building.getId()) && typesLeft.contains(building.getUnitType()))
                    return true;
            }
            return false;
        } finally {
            IteratorHelper.markFinished(unequipped);
        }
    }

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress research, TutorialFlag flag, Object eventData) {
        switch (flag) {
            case PREVENT_HERO_SACRIFICING:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress research) {
        // Only stages 3 and 5 give a step, and only while an AttackScreen is current. Every other
        // case leaves target null and returns null. The text key is looked up together with this
        // act's type and version.
        String text = "";
        int stage = research.getStep();
        TutorialSide target = null;
        TutorialCharacter speaker = TutorialCharacter.CAPTAIN;
        switch (stage) {
            case STEP_INFO_ATTACK_AGAIN:
                if (isScreenOfType(AttackScreen.class)) {
                    target = TutorialSide.LEFT;
                    text = "INFO_1";
                }
                break;
            case STEP_INFO_ATTACK_AGAIN_CHOOSE:
                if (isScreenOfType(AttackScreen.class)) {
                    target = TutorialSide.LEFT;
                    text = "INFO_2";
                }
                break;
            default:
                break;
        }
        if (target == null) {
            return null;
        }
        else {
            return new TutorialStep(target, Localizer.getTutorialStep(getType(), getVersion(), text), speaker);
        }
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress research, List<TutorialPrompt> prompts) {
        int stage = research.getStep();
        // Phase-one stages (1–3) test against two heroes and phase-two stages (4–5) against three.
        // The attack and choose-titans prompts are held back while a window is open.
        switch (stage) {
            case STEP_CHOOSE_TITANS_1_2:
            case STEP_INFO_EQUIP_2:
            case STEP_INFO_ATTACK_AGAIN:
                if (hasUnequippedTypes(player, 2) && !hasOpenWindow()) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ARMY_PANEL_CHOOSE_TITANS, ""));
                }
                break;
            case STEP_CHOOSE_TITAN_FROM_3:
            case STEP_INFO_ATTACK_AGAIN_CHOOSE:
                if (hasUnequippedTypes(player, 3) && !hasOpenWindow()) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ARMY_PANEL_CHOOSE_TITANS, ""));
                }
                break;
            default:
                break;
        }
        // The change-army prompt ignores open windows and covers fewer stages than the switch:
        // stages 1–2 in phase one and stage 4 in phase two. Info stages 3 and 5 therefore never
        // show it.
        if (stage >= STEP_INFO_EQUIP_2 && stage <= STEP_CHOOSE_TITANS_1_2 && hasUnequippedTypes(player, 2)) {
            prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CHANGE_ARMY_BUTTON, ""));
        }
        else if (stage >= STEP_CHOOSE_TITAN_FROM_3 && stage <= STEP_CHOOSE_TITAN_FROM_3 && hasUnequippedTypes(player, 3)) {
            prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CHANGE_ARMY_BUTTON, ""));
        }
    }

    @Override
    public void cleanup() {
    }

}
