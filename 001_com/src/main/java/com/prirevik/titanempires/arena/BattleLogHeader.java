/*
 * Draws a section title centred between two thin horizontal bars. setTitle empties the table
 * before rebuilding, so calling it again replaces the title instead of stacking cells.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class BattleLogHeader extends Table {
   final WarBattleLogScreen parent;

   BattleLogHeader(WarBattleLogScreen parent) {
      this.parent = parent;
   }

   public void setTitle(String title) {
      this.clearChildren();
      // Both bars take one color from the parent's getRowColor, using user id 0 with the clan flag
      // set.
      Image left = UIHelper.createBackgroundImage(this.parent.skin, this.parent.getRowColor(0L, true, false), false);
      Image right = UIHelper.createBackgroundImage(this.parent.skin, this.parent.getRowColor(0L, true, false), false);
      TextStyle titleTextStyle = new TextStyle("SoupOfJustice", 14, Colors.get("popup_bg"), TextEffect.SHADOW);
      StyledLabel titleLabel = new StyledLabel(title, titleTextStyle);
      // each side line takes half of the space left beside the title
      float w = (this.parent.logWidth - titleLabel.getPrefWidth() - UIHelper.scaleForDensity(10.0F)) / 2.0F;
      // Example: logWidth 300 and a title 100 wide give bars of (300 - 100 - 10) / 2 = 95 each;
      // the 10 matches the two 5-unit paddings beside the title.
      this.add(left).expand().right().width(w).height(UIHelper.scaleForDensity(3.0F)).padRight(UIHelper.scaleForDensity(5.0F));
      this.add(titleLabel).padTop(UIHelper.scaleForDensity(3.0F)).padBottom(UIHelper.scaleForDensity(3.0F));
      this.add(right).expand().left().width(w).height(UIHelper.scaleForDensity(3.0F)).padLeft(UIHelper.scaleForDensity(5.0F));
   }
}
