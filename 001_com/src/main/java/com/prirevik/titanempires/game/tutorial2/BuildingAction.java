package com.prirevik.titanempires.game.tutorial2;

//steps of opening the create window and placing a building, including the builder upsell
enum BuildingAction { NONE, OPEN_CREATE, SELECT_CREATE_TAB, SELECT_CREATE_BUILDING, PRESS_GREEN_CHECK, SELECT_BUILDING, SPEEDUP, BUILDER_UPSELL_BUY, BUILDER_UPSELL_SPEEDUP }
