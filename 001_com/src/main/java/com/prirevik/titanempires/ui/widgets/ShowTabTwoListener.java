/*
 * When changed, refreshes the panel's tab labels and then swaps the shared kingdomMessagesTable's
 * content for the avengeMessages view, expanded to fill. clearChildren runs first so only one
 * message view occupies the table.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ShowTabTwoListener extends ChangeListener {
   final SocialPanel panel;

   ShowTabTwoListener(SocialPanel panel) {
      this.panel = panel;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      this.panel.updateTabLabels();
      this.panel.kingdomMessagesTable.clearChildren();
      this.panel.kingdomMessagesTable.add(this.panel.avengeMessages).expand().fill();
   }
}
