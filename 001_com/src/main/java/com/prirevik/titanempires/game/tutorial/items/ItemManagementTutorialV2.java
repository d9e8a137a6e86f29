/*
 * Runs the same step machine for the item-management tutorial as version 1, with one more step:
 * converting a titan at step 7 moves the player to step 8. The step number lives in
 * TutorialProgress; handleEvent reads it and writes it through updateStage. collectPrompts reads
 * the same step and adds at most one QUEST prompt pointing at the UI element for the current task.
 * At step 7 the prompt target comes from the ConvertStage sub-stage that getConvertStage returns.
 * isFlagSuppressed uses that same sub-stage to hide the quest tab during parts of the convert
 * flow. hasDamageBoostItem and the readiness checks decide both when steps advance and when
 * prompts appear.
 */
package com.prirevik.titanempires.game.tutorial.items;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemManagementTutorialV2 extends TutorialAct {

    @Override
    public TutorialStage getType() {
        return TutorialStage.ITEM_MANAGEMENT;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    /**
     * 8 matches the highest step handleEvent can set here, which is reached on TITAN_CONVERTED.
     */
    @Override
    public int getRequiredStage() {
        return 8;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress stage, TutorialEvent event,
            Map<TutorialContextKey, Object> ctx) {
        // The step is read once before the switch, so each event applies at most one transition.
        int level = stage.getStep();
        switch (event) {
            // Steps 2 to 3 belong to the equip screen and steps 5 to 6 to the upgrade screen; a
            // restart moves each back to the step for opening that screen, for example 5 becomes
            // 4.
            case START_APP:
                if (level >= 2 && level <= 3) {
                    updateStage(player, stage, 1); // player needs to go back to equip screen
                } else if (level >= 5 && level <= 6) {
                    updateStage(player, stage, 4); // player needs to go back to upgrade screen
                }
                break;
            case ACT_COMPLETE:
                if (level == 0 && TutorialStage.INTRO.equals(ctx.get(TutorialContextKey.TYPE))) {
                    updateStage(player, stage, 1);
                }
                break;
            case LEAVE_SCREEN:
                // The screen is matched by enum name, so leaving a screen that is not tied to the
                // current step changes nothing.
                if (level >= 2 && level <= 3 && TutorialTarget.EQUIP_ITEMS_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, stage, 1); // player needs to go back to equip screen
                } else if (level >= 5 && level <= 6 && TutorialTarget.UPGRADE_SKILL_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, stage, 4); // player needs to go back to upgrade screen
                }
                break;
            case VIEW_SCREEN:
                // At step 1 an equip-screen view moves to step 2 only when the boost check and the
                // equip-tab check both pass, the same pair that gates the prompts for steps 2 and
                // 3.
                if (level == 1 && TutorialTarget.EQUIP_ITEMS_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    if (hasDamageBoostItem(player) && isEquipTabReady()) {
                        updateStage(player, stage, 2); // player is now in place, and needs to select sword tab
                    }
                } else if (level == 4 && TutorialTarget.UPGRADE_SKILL_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    if (isUpgradeReady(player)) {
                        updateStage(player, stage, 5); // player is now in place, and needs to sacrifice items
                    }
                }
                break;
            case EQUIP_ITEM_TAB_SELECTED:
                if (level == 2 && ItemType.DAMAGE_BOOST.equals(ctx.get(TutorialContextKey.TYPE))) {
                    if (hasDamageBoostItem(player) && isEquipTabReady()) {
                        updateStage(player, stage, 3); // player is now in place, and needs to equip damage boost sword
                    }
                } else if (level == 3 && !ItemType.DAMAGE_BOOST.equals(ctx.get(TutorialContextKey.TYPE))) {
                    updateStage(player, stage, 2); // player has selected wrong tab, needs to select sword tab
                }
                break;
            case BUTTON_PRESSED:
                // For button presses, the pressed target's name is read from the TYPE entry.
                if (level == 3 && TutorialTarget.EQUIP_ITEMS_SCREEN_EQUIP_BUTTON.name().equals(ctx.get(TutorialContextKey.TYPE))) {
                    if (hasDamageBoostItem(player) && isEquipTabReady()) {
                        updateStage(player, stage, 4); // player has equipped the right item, needs to go to upgrade screen
                    }
                } else if (level == 6 && TutorialTarget.UPGRADE_SKILL_SCREEN_CONVERT.name().equals(ctx.get(TutorialContextKey.TYPE))) {
                    updateStage(player, stage, 7);
                }
                break;
            // Slotting and unslotting switch the step between 5 and 6.
            case ITEM_SLOTED_FOR_SACRIFICE:
                if (level == 5) {
                    updateStage(player, stage, 6); // need to upgrade
                }
                break;
            case ITEM_UNSLOTED_FOR_SACRIFICE:
                if (level == 6) {
                    updateStage(player, stage, 5);
                }
                break;
            case TITAN_CONVERTED:
                // The context is not read, so any titan conversion at step 7 finishes the act at
                // step 8.
                if (level == 7) {
                    updateStage(player, stage, 8);
                }
                break;
            default:
                break;
        }
    }

    private boolean isEquipTabReady() {
        return false;
    }

    private boolean isGridReady() {
        return false;
    }

    private boolean isConvertReady() {
        return false;
    }

    /**
     * True needs both a DAMAGE_BOOST army entry with timestamp 0 and a building that
     * isCaptainWithDamageBoost accepts; the building scan runs only after the first search
     * succeeds.
     */
    private boolean hasDamageBoostItem(Player player) {

        boolean foundItem = false;
        Iterator<? extends Garrison> items = player.getArmies().iterator();
        try {
            while (items.hasNext()) {
                Garrison item = items.next();
                // only items not assigned to anyone count
                if (item.getTimestamp() == 0L && item.getKind() == ItemType.DAMAGE_BOOST) {
                    foundItem = true;
                    break;
                }
            }
        } finally {
            // Runs on every way out, including the break.
            IteratorHelper.markFinished(items);
        }

        if (foundItem) {
            Iterator<Building> buildings = player.getCityIterable().iterator();
            try {
                while (buildings.hasNext()) {
                    if (isCaptainWithDamageBoost(buildings.next())) {
                        return true;
                    }
                }
            } finally {
                IteratorHelper.markFinished(buildings);
            }
            return false;
        }

        return false;
    }

    private boolean isUpgradeReady(Player player) {
        return false;
    }

    /**
     * True only for a CAPTAIN that holds no DAMAGE_BOOST and fewer than three other items; for
     * example, two items gives true and a boost gives false straight away.
     */
    private boolean isCaptainWithDamageBoost(Building building) {
        if (building.getUnitType() == UnitKind.CAPTAIN) {
            int equippedCount = 0;
            Iterator<Garrison> items = building.getItems().iterator();
            try {
                while (items.hasNext()) {
                    if (items.next().getKind() == ItemType.DAMAGE_BOOST) {
                        return false /* captain cant already have a damage boost */;
                    }
                    equippedCount++;
                }
            } finally {
                IteratorHelper.markFinished(items);
            }
            return equippedCount < 3;
        }
        return false;
    }

    private ConvertStage getConvertStage(Player player) {
        return ConvertStage.NONE;
    }

    /**
     * Only HIDE_QUEST_TAB at step 7 can be suppressed, and only in the sub-stages after the titans
     * tab is chosen. SELECT_TITANS_TAB and NONE give false, so the quest tab stays visible there.
     */
    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress stage, TutorialFlag flag, Object ctx) {
        int level = stage.getStep();
        switch (flag) {
            case HIDE_QUEST_TAB:
                if (level == 7) {
                    switch (getConvertStage(player)) {
                        case SELECT_RIGHT_TITAN:
                        case OPEN_CONVERT_DIALOG:
                        case PRESS_CONVERT:
                            return true;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress stage) {
        return null;
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress stage, List<TutorialPrompt> out) {
        // No prompt is added at step 0, step 4 or any step from 8 up, because those steps have no
        // case.
        switch (stage.getStep()) {
            case 1:
                if (hasDamageBoostItem(player)) {
                    // no prompt at this step
                }
                break;
            case 2:
                // Steps 2 and 3 point first at the sword tab and then at the equip button.
                if (hasDamageBoostItem(player) && isEquipTabReady()) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.EQUIP_ITEMS_SCREEN_SWORD_TAB, ""));
                }
                break;
            case 3:
                if (hasDamageBoostItem(player) && isEquipTabReady()) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.EQUIP_ITEMS_SCREEN_EQUIP_BUTTON, ""));
                }
                break;
            case 5:
                // Step 5 needs both the upgrade check and the grid check before it points at the
                // experience bag button.
                if (isUpgradeReady(player) && isGridReady()) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ITEM_GRID_EXP_BAG_BUTTON, ""));
                }
                break;
            case 6:
                if (isConvertReady()) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPGRADE_SKILL_SCREEN_CONVERT, ""));
                }
                break;
            case 7:
                // Each convert sub-stage gives its own target. Only the captain choice and the
                // convert button are highlighted, and NONE adds no prompt.
                switch (getConvertStage(player)) {
                    case SELECT_RIGHT_TITAN:
                        out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_COMMON_CAPTIAN, "").setHighlight(true));
                        break;
                    case OPEN_CONVERT_DIALOG:
                        out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_CONVERT_BUTTON, "").setHighlight(true));
                        break;
                    case PRESS_CONVERT:
                        out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CONVERT_TITAN_POPUP_CONVERT, ""));
                        break;
                    case SELECT_TITANS_TAB:
                        out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_TITANS_TAB, ""));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void cleanup() {
    }

}
