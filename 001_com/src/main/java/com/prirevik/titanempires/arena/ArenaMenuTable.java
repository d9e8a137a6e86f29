/*
 * Builds the arena hub's header row of three buttons that share one text style and one size. Each
 * button gets its own listener, and each listener receives this table and the hub screen. The
 * listeners reach the app, skin and loadouts through this table's screen field. The constructor
 * sets that field before it creates any button.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class ArenaMenuTable extends Table {
   /**
    * The click listeners read this as menu.screen, for example to push the loadout panel or to
    * call showTextOnce.
    */
   final AttackHubScreen screen;

   public ArenaMenuTable(AttackHubScreen screen) {
      this.screen = screen;
      this.setBackground(screen.skin.getDrawable("BaseScreen/screen_header/upper_bg"));
      TextStyle buttonStyle = new TextStyle(screen.app.getAssets().getFont("SoupOfJustice", 18), screen.skin.getColor("white"), TextEffect.SHADOW);
      TextLabelButton todoButton = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_brown"), Localizer.getGenericText(""), buttonStyle);
      todoButton.addListener(new TodoClickListener(this, screen));
      TextLabelButton setDefenseButton = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("SET_DEFENSE"), buttonStyle);
      setDefenseButton.addListener(new SetDefenseClickListener(this, screen));
      ResourceCostButton enterArenaButton = new ResourceCostButton(screen.skin, Localizer.getGenericText("ENTER_THE_ARENA"), ResourceType.GOLD, 0, 16);
      enterArenaButton.addListener(new EnterArenaClickListener(this, screen));
      // Each button is 30% of the screen's pixel width, so on a 1080-px-wide screen each is 324 px
      // and the three fill 972 px, with expandX spreading the rest. Height is 50 scaled by
      // UIHelper.scaleForDensity.
      float buttonWidth = (float)Gdx.graphics.getWidth() * 0.3F;
      float buttonHeight = UIHelper.scaleForDensity(50.0F);
      this.add(todoButton).expandX().width(buttonWidth).height(buttonHeight);
      this.add(setDefenseButton).expandX().width(buttonWidth).height(buttonHeight);
      this.add(enterArenaButton).expandX().width(buttonWidth).height(buttonHeight);
   }
}
