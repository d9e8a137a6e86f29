/*
 * Click handler for a resource-cost button in ChooseTitansWindow that switches the button to a
 * disabled loading state and then notifies the panel listener.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.widgets.PanelListener;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.util.Localizer;

class LoadingClickListener extends ChangeListener {
    final PanelListener callback;
    final ResourceCostButton button;
    final ChooseTitansWindow owner;

    LoadingClickListener(ChooseTitansWindow chooseTitansWindow, ResourceCostButton resourceCostButton, PanelListener panelListener) {
        this.owner = chooseTitansWindow;
        this.button = resourceCostButton;
        this.callback = panelListener;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // Disabling and relabelling come first, so the loading state is set before onStart runs;
        // with a null callback the button just stays in that state.
        this.button.setDisabled(true);
        this.button.setText(Localizer.getGenericText("GENERIC_LOADING"));
        if (this.callback != null) {
            this.callback.onStart();
        }
    }
}
