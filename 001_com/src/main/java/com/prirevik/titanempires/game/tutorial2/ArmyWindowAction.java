package com.prirevik.titanempires.game.tutorial2;

//steps of opening the barracks window, training troops and closing the dialog
enum ArmyWindowAction { NONE, SELECT_BARACKS, OPEN_WINDOW, QUEUE_UNITS, CLOSE_DIALOG }
