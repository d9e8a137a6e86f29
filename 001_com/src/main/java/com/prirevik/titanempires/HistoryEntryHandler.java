/*
 * Adds a newly reported battle to the stored battle logs, choosing the defense or attack log by
 * isDefense, and does nothing while app.worldInfo is null.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.messages.NewBattle;

class HistoryEntryHandler implements MessageHandler<NewBattle> {

    HistoryEntryHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, NewBattle newBattle) {
        if(this.app.worldInfo != null) {
            if(newBattle.isDefense) {
                // Inserting at index 0 keeps each log newest first. Only defenses raise the
                // newReplays count, for example from 2 to 3.
                this.app.worldInfo.defenseLog.battles.add(0, newBattle.battle);
                BattleLogs logs = this.app.worldInfo;
                logs.newReplays = logs.newReplays.intValue() + 1;
            } else {
                this.app.worldInfo.attackLog.battles.add(0, newBattle.battle);
            }

        }
    }
	final GameApplication app;
}
