/*
 * Handles ErrorResponse messages from the server by error type. STICKY and DISCONNECT both set
 * stickyError. DISCONNECT also marks the application as disconnecting and closes the network
 * client, then shows a quit dialog or fetches server status. Every other type is reported, shown
 * as a popup and queued with addMessage.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ErrorResponseType;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;

class ErrorMessageHandler implements MessageHandler<ErrorResponse> {
        final GameApplication owner;
        ErrorMessageHandler(GameApplication thisobject) {
                owner = thisobject;
        }

        @Override
        public void handle(Connection source, ErrorResponse error) {
                if (error.errorType == ErrorResponseType.STICKY) {
                    owner.stickyError = true;
         }

                // The client is closed here, so it is already closed when the dialog or status
                // request below runs.
                if (error.errorType == ErrorResponseType.DISCONNECT) {
                        owner.stickyError = true;
                        owner.disconnecting = true;
                        owner.networkClient.close();
                }
                
                if (error.errorType == ErrorResponseType.DISCONNECT) {
                        // With forceShowMessage the server text is shown, and its only button
                        // quits through ExitOnDismissListener; without it, fetchServerStatus is
                        // called and no message is shown here.
                        if (error.forceShowMessage) {
                                owner.showReloadDialog(Localizer.getGenericText("FB_ERROR"), error.errorMessage, "forceShowMessage",
                                                Localizer.getGenericText("QUIT"), new ExitOnDismissListener(this));
                        } else {
                                owner.fetchServerStatus();
                        }
                } else {
                        owner.getServerConnection().reportError(error.errorMessage);
                        owner.setRetrainPrompt(false);
                        // In this branch the type is never DISCONNECT, so STICKY errors get a
                        // duration of -1.0 and every other type gets a 4-second popup.
                        float duration = (error.errorType == ErrorResponseType.DISCONNECT || error.errorType == ErrorResponseType.STICKY) ? -1.0F : 4.0F;
                        owner.getInputHandler().showPopupOfType(error.errorMessage, duration, BadgeType.DEFAULT);
                        owner.addMessage(error);
                }
        }
}
