package com.prirevik.titanempires.game.tutorial2;

//steps of opening the upgrade window and starting an upgrade
enum UpgradeAction { NONE, SELECT_BUILDING, OPEN_WINDOW, START_UPGRADE }
