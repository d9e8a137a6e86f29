/*
 * Turns a click on the detail panel's portrait area into a request to open that titan's detail
 * view. Events that are already handled are ignored. On a 1000-pixel-wide screen, x must lie
 * strictly between 330 and 660.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.game.entity.HeroUnit;

class HeroClickListener extends ClickListener {
   final HeroDetailPanel panel;
   final HeroUnit titan;

   HeroClickListener(HeroDetailPanel var1, HeroUnit var2) {
      this.panel = var1;
      this.titan = var2;
   }

   public void clicked(InputEvent var1, float var2, float var3) {
      // only clicks in the middle third of the screen open the titan
      if(!var1.isHandled() && var2 > (float)Gdx.graphics.getWidth() * 0.33F && var2 < (float)Gdx.graphics.getWidth() * 0.66F) {
         this.panel.screen.openTitanDetail(this.titan);
      }

   }
}
