package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.titanempires.util.ServerTime;

/**
 * Periodic task that pauses the server clock at the current device time.
 */
class KeepAliveTask extends Timer.Task {
    final LoginResponseHandler owner;

    KeepAliveTask(LoginResponseHandler thisobject) {
        owner = thisobject;
    }

    @Override
    public void run() {
        ServerTime.pauseClock(owner.owner.deviceInfo.getTimestamp());
    }
}
