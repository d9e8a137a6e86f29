/*
 * Names three possible actions: no action, train and untrain.
 */
package com.prirevik.titanempires.arena;

enum TrainAction {
    NONE, TRAIN, UNTRAIN
}
