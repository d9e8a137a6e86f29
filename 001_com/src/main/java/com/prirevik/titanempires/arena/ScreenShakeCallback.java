package com.prirevik.titanempires.arena;

/**
 * Timer callback that sets the owner's phase to 2, whatever arguments it receives.
 */
class ScreenShakeCallback implements b.a.m {
	final BattleScreen owner;

	ScreenShakeCallback(BattleScreen battleScreen) {
		this.owner = battleScreen;
	}

	@Override
	public void a(int type, b.a.a_2<?> event) {
		owner.setPhase(2);
	}
}
