/*
 * Tracks the item-management tutorial as one step number, from 0 to 7, kept in TutorialProgress,
 * and moves it on as player events arrive in handleEvent. Each event is checked against the
 * current step, and updateStage writes the new step. Some steps go forward only when
 * hasDamageBoostItem and a readiness check both pass. hasDamageBoostItem uses
 * isCaptainWithDamageBoost to look at each building. Restarting the app or leaving a screen in the
 * middle of a screen task moves the step back to "go to that screen". The prompt, step and flag
 * hooks add nothing in this version.
 */
package com.prirevik.titanempires.game.tutorial.items;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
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

public class ItemManagementTutorial extends TutorialAct {

    @Override
    public TutorialStage getType() {
        return TutorialStage.ITEM_MANAGEMENT;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * 7 is also the highest step handleEvent can set here, reached when the convert button is
     * pressed at step 6.
     */
    @Override
    public int getRequiredStage() {
        return 7;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress stage, TutorialEvent event,
            Map<TutorialContextKey, Object> ctx) {
        // The step is read once before the switch, and each case calls updateStage at most once,
        // so one event moves the step by one rule at most.
        int level = stage.getStep();
        switch (event) {
            // A restart during a screen task drops back to the step before that screen, so the
            // player must open it again; for example step 3 becomes 1 and step 6 becomes 4. Steps
            // 0, 1, 4 and 7 are left as they are.
            case START_APP:
                if (level >= 2 && level <= 3) {
                    updateStage(player, stage, 1); // player needs to go back to equip screen
                } else if (level >= 5 && level <= 6) {
                    updateStage(player, stage, 4); // player needs to go back to upgrade screen
                }
                break;
            case ACT_COMPLETE:
                // Calling equals on the constant means a missing TYPE entry (null) gives false
                // here, not an exception.
                if (level == 0 && TutorialStage.INTRO.equals(ctx.get(TutorialContextKey.TYPE))) {
                    updateStage(player, stage, 1);
                }
                break;
            case LEAVE_SCREEN:
                // The SCREEN entry is compared with the target's enum name, so it must hold that
                // String. Leaving any other screen does not move the step back.
                if (level >= 2 && level <= 3 && TutorialTarget.EQUIP_ITEMS_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, stage, 1); // player needs to go back to equip screen
                } else if (level >= 5 && level <= 6 && TutorialTarget.UPGRADE_SKILL_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, stage, 4); // player needs to go back to upgrade screen
                }
                break;
            case VIEW_SCREEN:
                // Reaching step 2 needs both hasDamageBoostItem and isEquipReady. The same pair is
                // checked again at steps 2 and 3, so the player keeps the step they are on if the
                // items change.
                if (level == 1 && TutorialTarget.EQUIP_ITEMS_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    if (hasDamageBoostItem(player) && isEquipReady()) {
                        updateStage(player, stage, 2); // player is now in place, and needs to select sword tab
                    }
                } else if (level == 4 && TutorialTarget.UPGRADE_SKILL_SCREEN.name().equals(ctx.get(TutorialContextKey.SCREEN))) {
                    if (isUpgradeReady(player)) {
                        updateStage(player, stage, 5); // player is now in place, and needs to sacrifice items
                    }
                }
                break;
            case EQUIP_ITEM_TAB_SELECTED:
                // At step 2, picking a tab other than damage boost does nothing. At step 3, it
                // sends the player back to step 2.
                if (level == 2 && ItemType.DAMAGE_BOOST.equals(ctx.get(TutorialContextKey.TYPE))) {
                    if (hasDamageBoostItem(player) && isEquipReady()) {
                        updateStage(player, stage, 3); // player is now in place, and needs to equip damage boost sword
                    }
                } else if (level == 3 && !ItemType.DAMAGE_BOOST.equals(ctx.get(TutorialContextKey.TYPE))) {
                    updateStage(player, stage, 2); // player has selected wrong tab, needs to select sword tab
                }
                break;
            case BUTTON_PRESSED:
                // For button presses, the target name comes in under the TYPE key, not under
                // SCREEN.
                if (level == 3 && TutorialTarget.EQUIP_ITEMS_SCREEN_EQUIP_BUTTON.name().equals(ctx.get(TutorialContextKey.TYPE))) {
                    if (hasDamageBoostItem(player) && isEquipReady()) {
                        updateStage(player, stage, 4); // player has equipped the right item, needs to go to upgrade screen
                    }
                } else if (level == 6 && TutorialTarget.UPGRADE_SKILL_SCREEN_CONVERT.name().equals(ctx.get(TutorialContextKey.TYPE))) {
                    // Going from step 6 to step 7 needs no readiness or item check.
                    updateStage(player, stage, 7);
                }
                break;
            case ITEM_SLOTED_FOR_SACRIFICE:
                // Slotting an item moves step 5 to 6, and unslotting one moves 6 back to 5, so
                // taking out the sacrificed item brings back the slotting step.
                if (level == 5) {
                    updateStage(player, stage, 6); // need to upgrade
                }
                break;
            case ITEM_UNSLOTED_FOR_SACRIFICE:
                if (level == 6) {
                    updateStage(player, stage, 5);
                }
                break;
            default:
                break;
        }
    }

    private boolean isEquipReady() {
        return false;
    }

    /**
     * Two passes: first the army entries are searched for one with timestamp 0 and kind
     * DAMAGE_BOOST. Only if one is found are the city buildings scanned for one that
     * isCaptainWithDamageBoost accepts. Both passes must succeed; a free boost with no suitable
     * captain gives false.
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
            // markFinished sits in finally, so it runs on every way out of the loop, including the
            // break and any exception.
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
                // This also runs when the early return true leaves the loop.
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
     * Gives true only for a CAPTAIN whose items hold no DAMAGE_BOOST and number fewer than three.
     * For example, two other items gives true, three gives false, and an empty item list gives 0 <
     * 3, which is true.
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
            // Only items other than boosts are counted, because the loop returns as soon as it
            // meets a boost.
            return equippedCount < 3;
        }
        return false;
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress stage, List<TutorialPrompt> out) {
    }

    @Override
    public void cleanup() {
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress stage) {
        return null;
    }

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress stage, TutorialFlag flag, Object ctx) {
        return false;
    }

}
