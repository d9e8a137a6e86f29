package com.prirevik.titanempires.game.tutorial2;

//steps of opening the create window and placing a building
enum CreateBuildingAction { NONE, OPEN_CREATE, SELECT_CREATE_TAB, SELECT_CREATE_BUILDING, PRESS_GREEN_CHECK, SELECT_BUILDING, SPEEDUP }
