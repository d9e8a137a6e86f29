/*
 * Shows three equally sized star images, with the leading ones filled to match a VictoryStatus:
 * ONE_STAR to THREE_STAR fill 1 to 3, and any other value fills none.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.util.UIHelper;

class StarRatingView extends Table {
   final WarBattleLogScreen parent;

   public StarRatingView(WarBattleLogScreen parent, VictoryStatus stars, float size) {
      this.parent = parent;
      int filled = stars == VictoryStatus.ONE_STAR?1:0;
      filled = stars == VictoryStatus.TWO_STAR?2:filled;
      filled = stars == VictoryStatus.THREE_STAR?3:filled;

      // With TWO_STAR, i = 0 and 1 draw filled stars and i = 2 an empty one; Scaling.fit keeps
      // each star's aspect ratio in its square cell.
      for(int i = 0; i < 3; ++i) {
         this.add(new Image(parent.skin.getDrawable(UIHelper.smallStarIconPath(i < filled)), Scaling.fit)).size(size);
      }

   }
}
