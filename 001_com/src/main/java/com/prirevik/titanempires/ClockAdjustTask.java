package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.titanempires.util.ServerTime;

/**
 * Periodic task that adjusts the server offset for changes of the device clock.
 */
class ClockAdjustTask extends Timer.Task {
    final LoginResponseHandler owner;

    ClockAdjustTask(LoginResponseHandler thisobject) {
        owner = thisobject;
    }

    @Override
    public void run() {
        ServerTime.adjustForClockChange(owner.owner.deviceInfo.getTimestamp());
    }
}
