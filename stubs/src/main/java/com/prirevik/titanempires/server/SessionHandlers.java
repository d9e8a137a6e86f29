/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): the answers to the
 * requests that need no boot data: Ping, Logout, the city actions (ActionGroup) and purchase verification.
 * Purchases: the stand-in holds no store key, so no purchase is ever verified and nothing is granted.
 */
package com.prirevik.titanempires.server;

import com.prirevik.grunt.ConnectionException;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.ErrorResponseType;
import com.prirevik.titanempires.messages.IAPVerificationRequest;
import com.prirevik.titanempires.messages.IAPVerificationResponse;
import com.prirevik.titanempires.messages.Logout;
import com.prirevik.titanempires.messages.Ping;

public final class SessionHandlers {

    private SessionHandlers() {
    }

    public static void register(StandInServer server) {
        server.handle(Ping.class, (c, ping) -> {
            ServerSession s = (ServerSession) c;
            if (s.player != null) s.player.lastSeen = System.currentTimeMillis();
        });
        server.handle(Logout.class, (c, logout) -> {
            ServerSession s = (ServerSession) c;
            if (s.player != null) s.player.lastSeen = System.currentTimeMillis();
            s.close();
        });
        server.handle(ActionGroup.class, (c, group) -> {
            ServerSession s = (ServerSession) c;
            try {
                if (s.player == null) {
                    s.sendError("Not logged in", ErrorResponseType.DISCONNECT);
                    return;
                }
                // The game's rules for city actions (game logic under PlatformType.SERVER) do not
                // compile yet; until they do, accepted actions are kept in the order they came.
                synchronized (s.player) {
                    s.player.actions.addAll(group.actions);
                    s.player.actions.addAll(group.upsellActions);
                    s.player.lastSeen = System.currentTimeMillis();
                }
            } catch (ConnectionException e) {
                s.close();
            }
        });
        server.handle(IAPVerificationRequest.class, (c, request) -> {
            IAPVerificationResponse response = new IAPVerificationResponse();
            response.purchaseData = request.signedData == null ? "" : request.signedData;
            response.valid = false;
            try {
                c.send(response);
            } catch (ConnectionException e) {
                c.close();
            }
        });
    }
}
