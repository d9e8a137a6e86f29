/*
 * Change listener that offers to skip the tutorial. It shows a localized two-button confirmation
 * dialog, but only when the player has the skip flag, and passes the answer to
 * SkipTutorialResultListener.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.util.Localizer;

class SkipTutorialListener extends ChangeListener {
    final CityScreen screen;

    SkipTutorialListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
        // Without ALLOW_SKIP_TUTORIAL the click does nothing, and no dialog appears.
        if (this.screen.app.getWorld().hasFlag(PlayerFlag.ALLOW_SKIP_TUTORIAL)) {
            new DualButtonDialog().setTitle(Localizer.getGenericText("SKIP_TUTORIAL_TITLE")).setMessage(Localizer.getGenericText("SKIP_TUTORIAL_INFO")).setLeftButtonText(Localizer.getGenericText("SKIP_TUTORIAL_CANCEL")).setRightButtonText(Localizer.getGenericText("SKIP_TUTORIAL_ACTION")).setCallback(new SkipTutorialResultListener(this)).show();
        }
    }
}
