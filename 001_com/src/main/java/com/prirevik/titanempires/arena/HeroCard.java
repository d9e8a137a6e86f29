/*
 * A toggle-button tile for one titan in the tavern list. The tile shows the titan's portrait, a
 * border that appears while the tile is toggled, and a small leveling badge. Each frame, act calls
 * refreshVisuals. That method dims the portrait when the tile is selected and rebuilds the
 * children when the titan's level state or rarity no longer matches the cached pair. It also
 * desaturates and disables the tile for a locked titan. buildView rebuilds the children, refreshes
 * the cache and then calls refreshVisuals again, which does not rebuild a second time because the
 * cache now matches.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.HeroCardOptions;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.UIHelper;

class HeroCard extends ToggleButton {
   private Image availableBorder;
   private HeroLevelState levelState;
   private Stack stack;
   final TavernScreen screen;
   private HeroUnit titan;
   private com.prirevik.titanempires.ui.widgets.HeroCard portrait;
   private Rarity rarity;

   public HeroCard(TavernScreen var1, DependencySkin var2, HeroUnit var3) {
      super(var2.getDrawable(UIHelper.rarityButton(var3.getRarity())));
      this.screen = var1;
      this.titan = var3;
      this.stack = new Stack();
      // The inner stack is attached to the button body only once; buildView clears just its
      // children, so the stack keeps its place in the body.
      this.bodyStack.add(this.stack);
      // Must run before any act: refreshVisuals reads portrait and availableBorder without a null
      // check, and buildView is what creates them.
      this.buildView();
   }

   /**
    * Only the reference changes; the next act rebuilds the portrait only if the new titan's state
    * or rarity differs from the cached pair.
    */
   public void setTitan(HeroUnit var1) {
      this.titan = var1;
   }

   public void act(float var1) {
      super.act(var1);
      this.refreshVisuals();
   }

   public void refreshVisuals() {
      // Dimming and the border are used only in toggle or radio mode; a plain button skips them.
      if(this.toggleMode || this.radioMode) {
         if(this.isToggled()) {
            if(this.portrait.getPortrait() != null) {
               // A 0.4 grey tint darkens the portrait of the selected tile.
               this.portrait.getPortrait().setColor(0.4F, 0.4F, 0.4F, 1.0F);
            }

            this.availableBorder.setVisible(true);
         } else {
            if(this.portrait.getPortrait() != null) {
               this.portrait.getPortrait().setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            this.availableBorder.setVisible(false);
         }
      }

      HeroLevelState var1 = TavernScreen.getTitanState(this.titan);
      // Rebuilding calls back into this method, but buildView has just stored the current state
      // and rarity, so the nested call does not rebuild again.
      if(var1 != this.levelState || this.titan.getRarity() != this.rarity) {
         this.buildView();
      }

      // A locked titan is greyed out and cannot be pressed. Both changes depend on the icon being
      // present, so a portrait without an icon leaves the disabled flag as it was.
      if(var1 == HeroLevelState.TITAN_LOCKED) {
         if(this.portrait != null && this.portrait.getIcon() != null) {
            this.portrait.getIcon().setDesaturated(true);
            this.setDisabled(true);
         }
      } else if(this.portrait != null && this.portrait.getIcon() != null) {
         this.portrait.getIcon().setDesaturated(false);
         this.setDisabled(false);
      }

   }

   private void buildView() {
      this.stack.clear();
      HeroLevelState var1 = TavernScreen.getTitanState(this.titan);
      HeroCardOptions var2 = new HeroCardOptions();
      var2.skin = this.screen.skin;
      var2.hero = this.titan;
      // The level and the lock are shown only for titans that are not locked.
      var2.showLevel = var1 != HeroLevelState.TITAN_LOCKED;
      var2.showBackground = false;
      var2.showTimer = false;
      var2.showLock = var1 != HeroLevelState.TITAN_LOCKED;
      this.portrait = new com.prirevik.titanempires.ui.widgets.HeroCard(var2);
      this.stack.add(this.portrait);
      this.availableBorder = new Image(this.screen.skin.getDrawable("BaseScreen/heroes/border_available"), Scaling.fill);
      Table var3 = new Table();
      // The negative pad lets the border reach 10 density-scaled units beyond the cell on every
      // side.
      var3.add(this.availableBorder).expand().fill().pad(UIHelper.scaleForDensity(-10.0F));
      this.stack.add(var3);
      this.availableBorder.setVisible(false);
      Image var4 = new Image(this.screen.skin.getDrawable("TitanTavernScreen/heroes/hero_leveling"), Scaling.fit);
      Table var5 = new Table();
      // A badge 20 units square sits in the bottom-right corner and is pushed 5 units past the
      // right edge.
      var5.add(var4).size(UIHelper.scaleForDensity(20.0F)).expand().bottom().right().padRight(UIHelper.scaleForDensity(-5.0F));
      this.stack.add(var5);
      boolean var6;
      // The badge is visible only while a level-up is running.
      if(var1 == HeroLevelState.LEVEL_UP_IN_PROGRESS) {
         var6 = true;
      } else {
         var6 = false;
      }

      var4.setVisible(var6);
      // The background is set again for the current rarity, which may have changed since the
      // constructor set it.
      this.setBackgroundDrawable(this.screen.skin.getDrawable(UIHelper.rarityButton(this.titan.getRarity())));
      // These cached values are what refreshVisuals compares against to decide whether to rebuild.
      this.levelState = var1;
      this.rarity = this.titan.getRarity();
      this.refreshVisuals();
   }

   public HeroUnit getTitan() {
      return this.titan;
   }
}
