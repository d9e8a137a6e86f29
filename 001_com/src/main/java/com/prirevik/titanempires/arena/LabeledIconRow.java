/*
 * Builds a framed button whose content is a small icon followed by a text label, both taken from
 * the screen's skin. The background, icon and starting text are all fixed at construction, and
 * afterwards only the label text can change.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.UIHelper;

class LabeledIconRow extends FramedButton {
   final BaseEditorScreen screen;
   private StyledLabel label;

   public LabeledIconRow(BaseEditorScreen screen, String text, String backgroundName, String iconName) {
      super(screen.skin.getDrawable(backgroundName));
      this.screen = screen;
      // Scaling.fit keeps the icon's aspect ratio inside its 20-unit cell.
      Image icon = new Image(screen.skin.getDrawable(iconName), Scaling.fit);
      TextStyle style = new TextStyle("SoupOfJustice", 14, screen.skin.getColor("white"), TextEffect.SHADOW);
      this.label = new StyledLabel(text, style);
      this.getContentTable().add(icon).size(UIHelper.scaleForDensity(20.0F)).padLeft(UIHelper.scaleForDensity(5.0F));
      // The label takes the remaining width and is left-aligned, with 5 density-scaled units of
      // padding on each side.
      this.getContentTable().add(this.label).expandX().left().padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
   }

   /**
    * Changes only the label text; the icon and background stay as they were set in the
    * constructor.
    */
   public void setLabelText(String text) {
      this.label.setText(text);
   }
}
