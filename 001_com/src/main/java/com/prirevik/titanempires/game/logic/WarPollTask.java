package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.utils.Timer.Task;

/** Timer task that resumes the pending match records. */
final class WarPollTask extends Task {

    @Override
    public void run() {
        // Runs on each timer tick.
        MatchRecords.resumePending();
    }
}
