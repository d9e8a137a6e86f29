package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.ui.dialog.BattleLogScreen;

/**
 * Battle log screen whose context is always read through the listener, so it reflects the screen's
 * current city info at call time.
 */
class RefreshTask extends BattleLogScreen {
    final RefreshListener3 listener;
	
    RefreshTask(RefreshListener3 refreshlistener3, boolean flag) {
        super( flag );
        listener = refreshlistener3;
    }

    @Override
    public BattleLogs getContext() {
        // Read on each call rather than cached; a null city info on the screen is returned as is.
        return listener.screen.cityInfo;
    }
}
