/*
 * When the level-up request succeeds, rebuilds the detail panel and the owning button, then plays
 * the crafted sound if the item was at level 0 before, or the level-up sound otherwise. A failed
 * result does nothing.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.LoadResultListener;

class ItemLevelUpCallback implements LoadResultListener {
	final LevelUpListener listener;
	final int previousLevel;
	
	ItemLevelUpCallback(LevelUpListener listener, int previousLevel) {
		this.listener = listener;
		this.previousLevel = previousLevel;
	}
	
	@Override
	public void onResult(boolean success) {
		if(success) {
			this.listener.detailPanel.rebuild();
			this.listener.detailPanel.owner.refresh();
			this.listener.detailPanel.owner.app.getSettings().playSound(this.previousLevel == 0 ? SoundEffect.ITEM_CRAFTED : SoundEffect.ITEM_LEVELED_UP);
		}
	}
}
