/*
 * Game server stand-in (the game's server is not part of the program): the answers to the
 * requests of a session: Ping, Logout, the city actions (ClientAction, ActionGroup: CityActions, the kingdom help
 * through FortifyHandlers) and purchase
 * verification.
 * Purchases: the stand-in holds no store key, so no purchase is ever verified and nothing is granted.
 */
package com.prirevik.titanempires.server;

import com.prirevik.grunt.ConnectionException;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.ErrorResponseType;
import com.prirevik.titanempires.messages.IAPVerificationRequest;
import com.prirevik.titanempires.messages.IAPVerificationResponse;
import com.prirevik.titanempires.messages.Logout;
import com.prirevik.titanempires.messages.Ping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionHandlers {

    private SessionHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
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
            List<ClientAction> actions = new ArrayList<>(group.upsellActions);
            actions.addAll(group.actions);
            applyActions(store, (ServerSession) c, actions);
        });
        server.handle(ClientAction.class, (c, action) -> applyActions(store, (ServerSession) c, Collections.singletonList(action)));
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

    /**
     * Applies the actions in order (the upsell purchases of a group first); the first one the rules
     * refuse ends the group with the error the client shows, followed by the kept state to resync to.
     */
    private static void applyActions(PlayerStore store, ServerSession s, List<ClientAction> actions) {
        try {
            if (s.player == null) {
                s.sendError("Not logged in", ErrorResponseType.DISCONNECT);
                return;
            }
            s.player.lastSeen = System.currentTimeMillis();
            for (ClientAction action : actions) {
                String refusal = null;
                try {
                    FortifyHandlers.apply(store, s.player, action);
                } catch (ClientErrorException e) {
                    refusal = CityActions.refusal(s.player, e);
                } catch (LinkageError noDataTables) {
                    // The rules read the game-data tables; without them nothing can be checked.
                    refusal = CityActions.refusal(s.player, new ClientErrorException(ServerError.ERROR));
                }
                if (refusal != null) {
                    s.sendError(refusal, ErrorResponseType.DEFAULT);
                    s.send(LoginHandlers.resyncData(s.player));
                    s.send(LoginHandlers.times(s.player));
                    CampaignHandlers.sendStatuses(s, s.player);
                    return;
                }
            }
        } catch (ConnectionException e) {
            s.close();
        }
    }
}
