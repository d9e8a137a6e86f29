/*
 * Switches the gifts panel to its empty state once the collect animation has ended. The total box
 * is removed, the empty message and the invite button take the two slots, and the received count
 * is reread from the world.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.util.Localizer;

class RefreshGiftsRunnable
  implements Runnable
{
  final CollectResultCallback callback;

  RefreshGiftsRunnable(CollectResultCallback argCallback)
  {
    this.callback = argCallback;
  }

  @Override
  public void run() {
    this.callback.listener.panel.totalTable.remove();
    // Replacing the slot's child drops the scroll pane that holds the collapsed cards.
    this.callback.listener.panel.contentSlot.setChild(this.callback.listener.panel.noGiftsLabel);
    this.callback.listener.panel.actionSlot.setChild(this.callback.listener.panel.inviteButton);
    this.callback.listener.panel.receivedLabel.setText(Localizer.formatText("RECEIVED_GIFTS_INFO", new Object[] {
        Integer.valueOf(this.callback.listener.panel.game.getWorld().getGiftIndex()),
        Integer.valueOf(GameConstants.getIntValue(GameConstant.MAX_GIFTS_PER_DAY)) }));
  }
}
