/*
 * Handles a server request for a client update. needsUpdate is always set. Once the game has
 * started, the update dialog is shown at once; before that, the details are stored in
 * pendingDialog as an UPDATE request.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.UpdateClient;
import com.prirevik.titanempires.util.UpdateMode;
import com.prirevik.titanempires.util.UpdateRequest;

class UpdateMessageHandler implements MessageHandler<UpdateClient> {
        final GameApplication owner;
        UpdateMessageHandler(GameApplication thisobject) {
                owner = thisobject;
        }

        @Override
        public void handle(Connection source, UpdateClient update) {
                owner.needsUpdate = true;
                if (owner.gameStarted) {
                        owner.showSuccessUpdateDialog(update.message, update.updateURL, update.updatePackage);
                } else if (owner.pendingDialog == null) {
                        owner.pendingDialog = new UpdateRequest();
                        owner.pendingDialog.mode = UpdateMode.UPDATE;
                    owner.pendingDialog.params.put("updateURL", update.updateURL);
                    owner.pendingDialog.params.put("message", update.message);
                    // minVersion is kept only on this path; the immediate dialog receives just the
                    // message, URL and package.
                    owner.pendingDialog.params.put("minVersion", update.minVersion);
                    owner.pendingDialog.params.put("updatePackage", update.updatePackage);
                }
        }
}
