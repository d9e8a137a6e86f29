package com.prirevik.titanempires.game.tutorial;

/**
 * Flags that incomplete tutorial acts can switch on through isFlagSuppressed.
 */
public enum TutorialFlag {
    
    /**
     * Prevents showing the zone popup
     */
    HIDE_ZONE_POPUP,
    
    /**
     * Hides the hero selection group
     */
    HIDE_HERO_SELECTION_GROUP,
    
    /**
     * Hide the leave button on the attack window/screen
     */
    HIDE_ATTACK_LEAVE_BUTTON,
    
    /**
     * Hide the speed buttons on the
     * attack window/screen
     */
    HIDE_ATTACK_SPEED_GROUP,
    
    /**
     * Hide the reward graphic on the
     * attack window/screen
     */
    HIDE_ATTACK_REWARD_GROUP,
    
    /**
     * Hides the "Choose Army" button
     */
    HIDE_CHOOSE_ARMY_BUTTON,
    
    /**
     * Force show only grunts in army
     */
    @Deprecated ONLY_GRUNTS_ARMY,
    
    /**
     * Force show only thieves in army
     */
    @Deprecated ONLY_THIEVES_ARMY,
    
    /**
     * Hides the ability to rewind in the
     * attack replay screen
     */
    HIDE_ATTACK_REWIND_BUTTON,
    
    /**
     * Deprecated, but still listed, so acts may still be asked about it.
     */
    @Deprecated HIDE_MAIN_HUD,
    
    /**
     * The zone selection dialog stops users
     * from using anything except the plains
     */
    ONLY_ALLOW_PLAINS_ZONE,
    
    /**
     * Hides the titles that appear at the beginning
     * of each level.
     */
    HIDE_SINGLE_PLAYER_LEVEL_TITLE_BANNER,
    
    /**
     * Hides the upgrade signs.
     */
    HIDE_UPGRADE_SIGNS,
    
    /**
     * Hides the battle narrator.
     */
    HIDE_BATTLE_NARRATOR,
    
    /**
     * Bounces the quest badge on the HUD.
     */
    BOUNCE_QUEST_BADGE_ON_HUD,
    
    /**
     * Hides the attack button group
     */
    @Deprecated HIDE_ATTACK_BUTTON_GROUP,
    
    /**
     * Causes the back button on the attack screen
     * to exit the app
     */
    BACK_BUTTON_EXITS_APP_FROM_ATTACK_SCREEN,
    
    /**
     * Asks the player for a name after combat.
     */
    ASK_FOR_NAME_AFTER_COMBAT,
    
    /**
     * Bounces the plains upgrade sign.
     */
    BOUNCE_PLAINS_UPGRADE_SIGN,
    
    /**
     * Hides the unlock zone button.
     */
    HIDE_UNLOCK_ZONE_BUTTON,
    
    /**
     * Hides the retrain prompt.
     */
    HIDE_RETRAIN_PROMPT,
    
    /**
     * Hides the create button
     */
    HIDE_CREATE_BUTTON,
    
    /**
     * Hides the start button
     */
    HIDE_START_BUTTON,
    
    /**
     * Prevents sacrificing heroes.
     */
    PREVENT_HERO_SACRIFICING,
    
    /**
     * Prevents placing units on the battlefield.
     */
    PREVENT_UNIT_PLACING,
    
    /**
     * Hides the diamond buttons on quests
     */
    HIDE_DIAMOND_QUEST_BUTTONS,
    
    /**
     * Prevents the normal screen from showing after the splash
     */
    SUPRESS_NORMAL_SCREEN_AFTER_SPLASH,
    
    /**
     * Rigs the third roll to be a Captain.
     */
    RIG_ROLL_3_IS_CAPTIAN,
    
    /**
     * Hides the convert and level up buttons.
     */
    HIDE_CONVERT_AND_LEVEL_UP_BUTTONS,
    
    /**
     * Disables the craft titan button
     */
    DISABLE_CRAFT_TITAN_BUTTON,
    
    /**
     * Hides the attack and replay logs
     */
    HIDE_ATTACK_AND_REPLAY_LOGS,
    
    /**
     * The flags below have no documentation; each is read only through
     * TutorialManager.isFlagActive and its variants.
     */
    HIDE_CHAT_TAB,
    
    HIDE_TOOLS_TAB,
    
    HIDE_GIFT_BUTTON,
    
    @Deprecated HIDE_ACHIEVEMENTS_BUTTON,
    
    HIDE_MY_RANK_ON_HUD,
    
    HIDE_TREASURE_BUTTON,
    
    HIDE_HEROES_BUTTON,
    
    HIDE_RESOURCES_ON_HUD,
    
    HIDE_ATTACK_BUTTON,
    
    HIDE_BATTLE_LOG_BUTTON,
    
    HIDE_SHIELD_INDICATOR,
    
    HIDE_QUEST_BUTTON,
    
    HIDE_CANCEL_BUILDING_BUTTON,
    
    HIDE_UPGRADE_NON_KEEP_BUTTON,
    
    HIDE_UPGRADE_BUILDING_BUTTON,
    
    HIDE_FORTIFY_BUILDING_ACTION,
    
    HIDE_TITAN_BUILDING_BUTTON,
    
    HIDE_EMPIRE_BUILDING_BUTTON,
    
    HIDE_BOOST_BUILDING_BUTTON,
    
    HIDE_SHOW_GARRISON_BUILDING_BUTTON,
    
    HIDE_REMOVE_OBSTACLE_BUTTON,
    
    HIDE_QUEST_TAB,
    
    HIDE_INSTANT_UPGRADE_BUTTON,
    
    HIDE_FINISH_NOW_ON_TOWN_CENTER,
    
    /**
     * The prefixed names below tie each flag to the screen or window that checks it.
     */
    HIDE_HERO_ITEM_BUTTONS,
    HIDE_ALL_BUT_SINGLE_PLAYER_ATTACK_BUTTONS,
    HIDE_EVENTS_PROMPT,
    TRAIN_ARMY_WINDOW_HIDE_INFO_BUTTON,
    TRAIN_ARMY_WINDOW_HIDE_FINISH_NOW,
    MODE_SELECTION_SCREEN_HIDE_CHOOSE,
    MODE_SELECTION_SCREEN_HIDE_MULTIPLAYER_TAB,
    MODE_SELECTION_SCREEN_HIDE_STAR_PROGRESS,
    MODE_SELECTION_SCREEN_DISABLE_LEVEL_SELECTION,
    ATTACK_SCREEN_HIDE_LEAVE_BUTTON,
    WAKE_HERO_POPUP_HIDE_ALL_BUT_FINISH_NOW,
    RAID_OUTCOME_WINDOW_HIDE_GET_VIP,
    RETRAIN_PROMPT_HIDE_TRAIN_NEW_BUTTON,
    CREATE_MENU_HIDE_BUY_RESOURCES,
    CREATE_MENU_PREVENT_BUILDING,
    /**
     * Unlike the others, this flag switches on combat tutorial events rather than hiding
     * something.
     */
    FIRE_COMBAT_TUTORIAL_EVENTS,
    CREATE_MENU_PREVENT_FILLING_RESOURCES_WITH_DIAMONDS,
    CREATE_MENU_PREVENT_BUYING_BUILDER,
    MODE_SELECTION_SCREEN_PREVENT_SINGLE_PLAYER_ATTACKING,
    TRAIN_ARMY_WINDOW_HIDE_ATTACK_BUTTON,
    SKIP_MODE_SELECTION_SCREEN,
    SHOW_TUTORIAL_HELP_BUTTON,
    PLACE_BUILDINGS_AROUND_KEEP,
}
