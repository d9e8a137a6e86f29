package com.prirevik.titanempires.game.tutorial;

/**
 * Triggers passed to handleEvent on incomplete tutorial acts.
 */
public enum TutorialEvent {

    VIEW_SCREEN,

    LEAVE_SCREEN,

    START_APP,
    
    /**
     * A unit was selected.
     */
    SELECT_ATTACK_UNIT,
    
    /**
     * A unit was successfully deployed
     */
    DEPLOY_UNIT,
    
    UNIT_ATTACKED,
    
    SELECT_ATTACK_HERO,
    
    DEPLOY_HERO,
    
    BUILDING_DAMAGED,
    
    SELECT_HERO_ABILITY,
    
    USE_HERO_ABILITY,
    
    COMBAT_END,
    
    /**
     * With TYPE set to RAIL_INTRO, this also triggers the client-side finish record.
     */
    ACT_COMPLETE,

    /** A window was displayed to the user. */
    VIEW_WINDOW,
    CLOSE_WINDOW,
    BUTTON_PRESSED,
    
    QUEST_DONE,
    
    QUEST_STARTED,

    /**
     * An item was slotted for sacrifice.
     */
    ITEM_SLOTED_FOR_SACRIFICE,
    
    /**
     * An item was removed from the sacrifice slots.
     */
    ITEM_UNSLOTED_FOR_SACRIFICE,
    
    /**
     * The equip item tab was selected.
     */
    EQUIP_ITEM_TAB_SELECTED,

    /**
     * Deprecated, but still a valid trigger for acts that check it.
     */
    @Deprecated ENTITY_SELECTED,
    
    ENTITY_UNSELECTED,
    
    MODAL_WINDOW_SHOWN,

    MODAL_WINDOW_HIDDEN,

    BUILDING_UPGRADE_STARTED,
    
    CREATE_MENU_TAB_SELECTED,
    
    BUILDING_PLACEMENT_START,
    
    BUILDING_PLACEMENT_FINISHED,
    
    BUILDING_PLACEMENT_CANCELED,
    
    HERO_EQUIPED,
    
    ENTITY_ACTIONS_SHOW,
    
    BUILDING_BUILT,
    
    /**
	 * Taken whenever a user collects a single packet of essence.
	 */
    ESSENCE_COLLECTED,

    FINISH_NOW_ON_UNITS,
    RETRAIN_PROMPT_FINISH_NOW,
    RETRAIN_PROMPT_UNITS_QUEUED,

    CANNON_FIRED,

    SLEEPING_HERO_PROMPT_FINISH_NOW,
    
    /**
     * Dispatched when a unit is created.
     */
    UNIT_CREATED,
    
    /**
     * A base was assigned to a player
     */
    WAR_BASE_ASSIGNED,
    
    TITAN_CRAFTED,

    TITAN_CONVERTED,

    TITAN_LEVELED,
    
    TAB_CHANGE,
    
    BUILDING_UPGRADED,
    
    CROWNS_WON,
    
    CHOOSE_TITAN_SCREEN_TITAN_SELECTED
    
    ;
}
