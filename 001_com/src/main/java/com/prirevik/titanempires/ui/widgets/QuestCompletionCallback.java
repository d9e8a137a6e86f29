/*
 * Tween callback that pulses the city screen's quest button; playQuestAnimation schedules it 1.45
 * s after the reward icon starts flying.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.arena.CityScreen;

class QuestCompletionCallback implements aurelienribon.tweenengine.TweenCallback {
	final NotificationPanel panel;
	final CityScreen cityScreen;
	QuestCompletionCallback(NotificationPanel p, CityScreen cityScreen) {
		panel = p;
		this.cityScreen = cityScreen;
	}
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
    	cityScreen.pulseQuestButton();
    }
}
