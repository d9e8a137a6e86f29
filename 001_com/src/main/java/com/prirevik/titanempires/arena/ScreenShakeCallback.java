package com.prirevik.titanempires.arena;

/**
 * Timer callback that shows the owner's star badge of tier 2, whatever arguments it receives.
 */
class ScreenShakeCallback implements aurelienribon.tweenengine.TweenCallback {
	final BattleScreen owner;

	ScreenShakeCallback(BattleScreen battleScreen) {
		this.owner = battleScreen;
	}

	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
		owner.showUpgradeBadge(2);
	}
}
