/*
 * Button callback for the update-failed dialog; any press exits the application through libGDX.
 */
package com.prirevik.titanempires.download;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class QuitConfirmListener implements ButtonCallback {
    final AssetUpdateListener owner;
    
    QuitConfirmListener(AssetUpdateListener list) {
        this.owner = list;
    }
    
    @Override
    public void onButtonClicked(ChoiceButton chosenButton) {
        Gdx.app.exit();
    }
}
