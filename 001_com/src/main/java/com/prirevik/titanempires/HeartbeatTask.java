/*
 * Timer task that sends a Ping stamped with the current wall-clock millis through the
 * application's network client; LoginResponseHandler schedules it after each login.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.titanempires.messages.Ping;

class HeartbeatTask extends Timer.Task {
    final LoginResponseHandler owner;

    HeartbeatTask(LoginResponseHandler thisobject) {
        owner = thisobject;
    }

    @Override
    public void run() {
        Ping ping = new Ping();
        ping.timestamp = System.currentTimeMillis();
        owner.owner.networkClient.send(ping);
    }
}
