/*
 * A table whose maximum width follows the panel header table's preferred width, read on each call.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

class PrefWidthTable extends Table {
   final SocialPanel panel;

   PrefWidthTable(SocialPanel panel) {
      this.panel = panel;
   }

   @Override
   public float getMaxWidth() {
      return this.panel.headerTable.getPrefWidth();
   }
}
