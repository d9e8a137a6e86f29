/*
 * Quit dialog callback: BUTTON_2 exits the application through Gdx.app.exit; any other button does
 * nothing here.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

final class QuitDialogListener implements ButtonCallback {

	@Override
	public void onButtonClicked(ChoiceButton button) {
		switch (button) {
		case BUTTON_2:
			Gdx.app.exit();
			break;
		default:
			break;
		}
	}
}
