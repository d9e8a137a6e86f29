package com.prirevik.titanempires.game.tutorial2;

//steps of opening the barracks window and training troops in it
enum BarracksAction { NONE, SELECT_BARACKS, OPEN_WINDOW, QUEUE_UNITS, FINISH_NOW }
