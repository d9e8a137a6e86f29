/*
 * Package-private choice between the BPToLevel and WinToLoss conversion modes.
 */
package com.prirevik.titanempires.game.logic;

enum ConversionMode {
    BPToLevel, WinToLoss
}
