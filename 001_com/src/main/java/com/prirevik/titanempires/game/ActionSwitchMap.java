/*
 * Builds two static lookup tables that turn a ClientActionType or BuildingType constant into a
 * small fixed case number, so code can index an array by the constant's ordinal() and branch on
 * the int it finds. The first table gives the 96 listed action constants the numbers 1 to 96 in
 * listing order, and the second gives the 11 listed building constants 1 to 11. Both arrays are
 * filled inside the class's static initializer when the class is first initialized. A constant
 * that is not listed, or that the loaded enum does not have, leaves its slot at 0, which matches
 * no case number here.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;

/**
 * Has no instance state; both tables are static and package-visible, so only classes in the game
 * package can index them.
 */
class ActionSwitchMap {
    /**
     * Sized from ClientActionType.values().length, so every ordinal of the enum as loaded at run
     * time is a valid index and no lookup can go out of bounds; slots start at 0 and only the
     * static block below sets them. For example, if the enum had 100 constants, the 96 listed here
     * would get 1 to 96 and the other four would stay 0.
     */
    static final int[] $SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType = new int[ClientActionType.values().length];
    /**
     * Blank final: Java requires it to be assigned exactly once in the static initializer, and
     * that happens only after every action slot has been set, with its length taken from
     * BuildingType.values() at that point.
     */
    static final int[] $SwitchMap$com$prirevik$titanempires$messages$types$BuildingType;
    
    static {
        // The JVM runs this block once, under its class-initialization lock, so any thread that
        // reads a table afterwards sees it fully filled. Each assignment has its own try because
        // naming an enum constant that the loaded class lacks throws NoSuchFieldError; catching it
        // per entry skips just that slot, which stays 0, and the rest of the table is still built.
        try {
            // The index is the constant's ordinal and the value is its case number: if
            // EDITOR_PICK_UP_BUILDING had ordinal 5, slot [5] would hold 1, and a reader computing
            // table[EDITOR_PICK_UP_BUILDING.ordinal()] gets 1.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.EDITOR_PICK_UP_BUILDING.ordinal()] = 1;
        } catch (NoSuchFieldError expected) {}
        try {
            // Case numbers follow the order of this list, not the order in which the enum declares
            // its constants, so INFO maps to 2 whatever its ordinal is; reordering the enum moves
            // which slot holds the 2 but not the number itself.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_RESEARCH.ordinal()] = 3;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_UPGRADE.ordinal()] = 4;
        } catch (NoSuchFieldError expected) {}
        try {
            // SELECT_ROW gets 5 and SELECT_CONNECTED 6; the numbers are plain positions in this
            // list and carry no meaning beyond telling the constants apart.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SELECT_ROW.ordinal()] = 5;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SELECT_CONNECTED.ordinal()] = 6;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_REMOVE_ALL_BUILDING.ordinal()] = 7;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UPGRADE_ALL_BUILDING.ordinal()] = 8;
        } catch (NoSuchFieldError expected) {}
        try {
            // Every value from 1 to 96 is used exactly once in this table, so no two listed
            // actions share a case number and a branch on the stored int can tell all of them
            // apart.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_EDIT_ARMY.ordinal()] = 9;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.EMPIRE.ordinal()] = 10;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_REQUEST_FORTIFICATION.ordinal()] = 11;
        } catch (NoSuchFieldError expected) {}
        // SHOW_GARRISON_TITAN is 12 while GARRISON_TITAN further down is 40, just as SHOW_BOOST is
        // 15 and BOOST 39, or SHOW_KEEP_BOOST 17 and KEEP_BOOST 41; the prefixed and unprefixed
        // names are separate cases.
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_GARRISON_TITAN.ordinal()] = 12;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_CANCEL_UPGRADE.ordinal()] = 13;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_CANCEL_BUILD.ordinal()] = 14;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_BOOST.ordinal()] = 15;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_TITANS.ordinal()] = 16;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SHOW_KEEP_BOOST.ordinal()] = 17;
        } catch (NoSuchFieldError expected) {}
        try {
            // UPGRADE gets 18 while SHOW_UPGRADE got 4 and UPGRADE_ALL_BUILDING got 8; names that
            // look related neither share nor neighbour numbers, so each must be matched on its own
            // value.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UPGRADE.ordinal()] = 18;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.PLACE_BUILDING.ordinal()] = 19;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.TRAIN_UNIT.ordinal()] = 20;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_UNITS.ordinal()] = 21;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.RETRAIN_UNITS.ordinal()] = 22;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_BUILD.ordinal()] = 23;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_UPGRADE.ordinal()] = 24;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COMPLETE_BUILD.ordinal()] = 25;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COMPLETE_UPGRADE.ordinal()] = 26;
        } catch (NoSuchFieldError expected) {}
        try {
            // CANCEL_UPGRADE is 27 and CANCEL_BUILD further down is 33, both distinct from
            // SHOW_CANCEL_UPGRADE (13) and SHOW_CANCEL_BUILD (14).
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.CANCEL_UPGRADE.ordinal()] = 27;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UPGRADE_NOW.ordinal()] = 28;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_GOLD.ordinal()] = 29;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_STONE.ordinal()] = 30;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_ESSENCE.ordinal()] = 31;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_TITANITE.ordinal()] = 32;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.CANCEL_BUILD.ordinal()] = 33;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.MOVE_BUILDING.ordinal()] = 34;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.REMOVE_BUILDING.ordinal()] = 35;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.REMOVE_ALL_BUILDING.ordinal()] = 36;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UNTRAIN_UNIT.ordinal()] = 37;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FORTIFY_REQUEST.ordinal()] = 38;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.BOOST.ordinal()] = 39;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.GARRISON_TITAN.ordinal()] = 40;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.KEEP_BOOST.ordinal()] = 41;
        } catch (NoSuchFieldError expected) {}
        try {
            // SELECT_ROW_MORE gets 42, far from SELECT_ROW at 5, because a number is fixed by
            // where its entry appears in this block, not by its name.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SELECT_ROW_MORE.ordinal()] = 42;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.ROTATE_ROW.ordinal()] = 43;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UPGRADE_ROW.ordinal()] = 44;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.REMOVE_OBSTACLE.ordinal()] = 45;
        } catch (NoSuchFieldError expected) {}
        try {
            // ClientActionType.RESEARCH (46 here) and BuildingType.RESEARCH (5 in the second
            // table) are constants of different enums stored in separate arrays, so their numbers
            // are independent and cannot collide.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.RESEARCH.ordinal()] = 46;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_RESEARCH.ordinal()] = 47;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UNLOCK_ARMY_UNIT_SLOT.ordinal()] = 48;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.CREATE_EMPIRE.ordinal()] = 49;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FORTIFY.ordinal()] = 50;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_FORTIFY.ordinal()] = 51;
        } catch (NoSuchFieldError expected) {}
        try {
            // WAKE_UP_ALL_HEROES (52), WAKE_UP_HEROES_FINISH_UNITS (53) and WAKE_UP_HERO (85) are
            // three separate cases; code that wants to treat them alike has to test all three
            // numbers.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.WAKE_UP_ALL_HEROES.ordinal()] = 52;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.WAKE_UP_HEROES_FINISH_UNITS.ordinal()] = 53;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.CRAFT_TITAN.ordinal()] = 54;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.CHARGE_FOR_MATCH.ordinal()] = 55;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_WAR_ATTACK_COOLDOWN.ordinal()] = 56;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.BUY_RESOURCE.ordinal()] = 57;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.BUY_BUILDER.ordinal()] = 58;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.BUY_NEW_ACCOUNT.ordinal()] = 59;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_LEAGUE_REWARDS.ordinal()] = 60;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_WAR_REWARDS.ordinal()] = 61;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.VIEW_BATTLE_LOG.ordinal()] = 62;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_SEASON_REWARDS.ordinal()] = 63;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.VIEW_TREASURE.ordinal()] = 64;
        } catch (NoSuchFieldError expected) {}
        try {
            // A missing constant does not shift later numbers: if REVIEW_APP were absent from the
            // loaded enum, its catch would swallow the error and NEVER_REVIEW would still get 66.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.REVIEW_APP.ordinal()] = 65;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.NEVER_REVIEW.ordinal()] = 66;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SKIPPED_REVIEW.ordinal()] = 67;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_SOCIAL_REWARD.ordinal()] = 68;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_ALL_GIFTS.ordinal()] = 69;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.EVENTS_VIEWED.ordinal()] = 70;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.BUY_VIP.ordinal()] = 71;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SOCIAL_CLICK.ordinal()] = 72;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.INBOX_MARK_ALL_READ.ordinal()] = 73;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.INBOX_DISABLE_INVITES.ordinal()] = 74;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_PHASE_4_CONVERSION_REWARDS.ordinal()] = 75;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SET_DAILY_SHARD_REWARD.ordinal()] = 76;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COMPLETE_QUEST.ordinal()] = 77;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UPDATE_QUESTS.ordinal()] = 78;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SET_FB_LIKED.ordinal()] = 79;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.NOTIFY_QUESTS_VIEWED.ordinal()] = 80;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.BUY_TRAINER.ordinal()] = 81;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.SET_AUTO_QUEUE_WAR.ordinal()] = 82;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COLLECT_WAR_BASE.ordinal()] = 83;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.VIEW_WAR_RESULTS.ordinal()] = 84;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.WAKE_UP_HERO.ordinal()] = 85;
        } catch (NoSuchFieldError expected) {}
        try {
            // LEVEL_UP_TITAN (86), FINISH_LEVEL_UP_TITAN (90) and COMPLETE_LEVEL_UP_TITAN (91) are
            // not consecutive, since EQUIP_ITEM, UNEQUIP_ITEM and CONVERT_TITAN take 87 to 89 in
            // between.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.LEVEL_UP_TITAN.ordinal()] = 86;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.EQUIP_ITEM.ordinal()] = 87;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UNEQUIP_ITEM.ordinal()] = 88;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.CONVERT_TITAN.ordinal()] = 89;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_LEVEL_UP_TITAN.ordinal()] = 90;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COMPLETE_LEVEL_UP_TITAN.ordinal()] = 91;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.UPGRADE_TITAN_RARITY.ordinal()] = 92;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.LEVEL_UP_ITEM.ordinal()] = 93;
        } catch (NoSuchFieldError expected) {}
        try {
            // The three titan-skill entries take 94, 95 and 96 in the order start, complete,
            // finish; that is only the list order and says nothing about the order in which the
            // actions occur.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.START_LEVEL_UP_TITAN_SKILL.ordinal()] = 94;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.COMPLETE_LEVEL_UP_TITAN_SKILL.ordinal()] = 95;
        } catch (NoSuchFieldError expected) {}
        try {
            // Last action entry, so 96 is the highest number in this table. A new action constant
            // needs its own try block with a number not yet used, such as 97; until it has one,
            // its slot stays 0 and matches no listed case.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$ClientActionType[ClientActionType.FINISH_LEVEL_UP_TITAN_SKILL.ordinal()] = 96;
        } catch (NoSuchFieldError expected) {}
        // Allocated only here, after the action table is complete, and sized by
        // BuildingType.values().length so every building ordinal is a valid index; unlisted
        // building constants stay 0.
        $SwitchMap$com$prirevik$titanempires$messages$types$BuildingType = new int[BuildingType.values().length];
        try {
            // Same pattern as the action table: GOLD_MINE gets 1, and each following building gets
            // the next number up to 11.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.GOLD_MINE.ordinal()] = 1;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.STONE_QUARRY.ordinal()] = 2;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.ESSENCE_MILL.ordinal()] = 3;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.TITAN_TAVERN.ordinal()] = 4;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.RESEARCH.ordinal()] = 5;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.BARRACKS.ordinal()] = 6;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.EMPIRE_CASTLE.ordinal()] = 7;
        } catch (NoSuchFieldError expected) {}
        try {
            // TOWN_CENTER gets 8 and EMPIRE_CASTLE 7; as in the action table, a building missing
            // from the loaded enum is skipped by its catch without shifting the numbers of WALL,
            // WATER or WATER2.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.TOWN_CENTER.ordinal()] = 8;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.WALL.ordinal()] = 9;
        } catch (NoSuchFieldError expected) {}
        try {
            // WATER and WATER2 get separate numbers, 10 and 11, so a branch on this table can tell
            // them apart; 11 is the highest building number.
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.WATER.ordinal()] = 10;
        } catch (NoSuchFieldError expected) {}
        try {
            ActionSwitchMap.$SwitchMap$com$prirevik$titanempires$messages$types$BuildingType[BuildingType.WATER2.ordinal()] = 11;
        } catch (NoSuchFieldError expected) {}
    }
    
    /**
     * Package-private no-argument constructor; an instance holds no data, since every field is
     * static.
     */
    ActionSwitchMap() {
    }
}
