/*
 * Runs after the server connection is made. If the device info is locked, it sends client info
 * and, when a pending server message exists, a referral-tracking message. Otherwise it only sets
 * listening to true.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.ConnectionException;
import com.prirevik.titanempires.messages.ReferralTracking;

class ServerConnectTask implements Runnable {
    final GameApplication owner;
    final long connectTime;

    ServerConnectTask(GameApplication g, long connectTime) {
        owner = g;
        this.connectTime = connectTime;
    }

    @Override
    public void run() {
        if (owner.deviceInfo.isLocked()) {
            // Tell the server about the deviceInfo
            GameApplication.LOG.info("have deviceInfo after server connect");
            try {
                // Passes false as the first argument, where DelayedClientInfoTask passes true.
                owner.sendClientInfo(false, connectTime);
            } catch (ConnectionException e) {
                // The failure is only logged, so the referral below is still sent.
                GameApplication.LOG.error("Failed to send client info and setup listeners", e);
            }

            if (owner.pendingServerMessage != null) {
                ReferralTracking referral = new ReferralTracking();
                // The referral pairs the device label with the pending server message.
                referral.deviceId = owner.deviceInfo.getLabel();
                referral.referralData = owner.pendingServerMessage;
                owner.networkClient.send(referral);
            }
        } else {
            GameApplication.LOG.info("do not have deviceInfo after server connect");

            // Nothing is sent on this path; the flag is the only change.
            owner.listening = true;
        }
    }
}
