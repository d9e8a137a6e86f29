/*
 * Runnable that rebuilds the given BuildMenu's items each time it runs.
 */
package com.prirevik.titanempires.ui.dialog;

/**
 * @see BuildMenu
 */
class RefreshRunnable implements Runnable {
	
	RefreshRunnable(BuildMenu screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.rebuildItems();
	}
	
	final BuildMenu screen;
}
