/*
 * Runs the resource purchase's onSuccess, reached through the confirm listener's parent, only when
 * the action reports success and onSuccess is set.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class BuyResourceCallback implements LoadResultListener {
	
	final BuyResourceConfirmListener parent;
	
	BuyResourceCallback(BuyResourceConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override public void onResult(boolean success) {
		if (success && parent.parent.onSuccess != null) {
			parent.parent.onSuccess.run();
		}
	}
}
