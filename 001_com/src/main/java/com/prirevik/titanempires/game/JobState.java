/*
 * Phases a queued job can be in; a new QueueItem starts at NONE.
 */
package com.prirevik.titanempires.game;

public enum JobState {

    NONE, ADD_BUILDER, FINISH_BUILDER, ADD_TRAINER, FINISH_TRAINER;

}
