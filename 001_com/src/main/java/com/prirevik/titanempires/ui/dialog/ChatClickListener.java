/*
 * Opens a social action popup for a board entity when a battle-log entry is clicked. The popup
 * uses the general chat context and is positioned against the owning entry's side with zero
 * offset.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.SocialActionHandler;
import com.prirevik.titanempires.ui.widgets.ActionPopup;
import com.prirevik.titanempires.ui.widgets.SocialScreen;

class ChatClickListener extends ClickListener {

    private final BattleLogScreenEntry owner;
    private final BoardEntity target;

    ChatClickListener(BattleLogScreenEntry o, BoardEntity t) {
        super();
        owner = o;
        target = t;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A click that another listener has already marked handled does not open the popup.
        if (!event.isHandled()) {
            SocialActionHandler actionHandler = new SocialActionHandler(target);
       
            ActionPopup actionPopup = new ActionPopup(owner.screen.skin, actionHandler);
            // The owning entry supplies both the skin and the world through its screen, so the
            // entry's screen must be set before any click arrives.
            actionPopup.showWithOffset(owner.screen.game.getWorld(), owner.getSide(), SocialScreen.GENERAL_CHAT, target, 0f);
        }
    }
}
