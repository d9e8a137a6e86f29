/*
 * Popup that lets the player put a hero into a defensive building or take one out. The constructor
 * builds the GarrisonPanel on top and a sideways-scrolling strip of GarrisonSlot buttons below it.
 * The slots are sorted by HeroComparator and joined in one ToggleButtonGroup, with the tower's
 * current hero pre-selected and scrolled into view. The panel and listeners reach back through the
 * package fields tower, gameState and panel, and through getSelectedSlot and slotForHero. A
 * PairEvent listener is registered on construction and removed in hide.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GarrisonTowerDialog extends AccountPopup {

   /**
    * The building being garrisoned; its getTile() returns the hero now in it, or null when it is
    * empty.
    */
   com.prirevik.titanempires.game.entity.CityBuilding tower;
   /**
    * Taken from the application's world at construction and passed to every garrison building
    * action.
    */
   com.prirevik.titanempires.game.entity.PlayerData gameState;
   private ToggleButtonGroup selection;
   GarrisonPanel panel;
   private Table heroTable;
   /**
    * Held so hide can unregister the same instance; null after hide.
    */
   private GameEventListener<PairEvent> eventListener;
   /**
    * Side length of each hero slot and of the tower preview, scaled for screen density; the strip
    * height adds a scaled 16 to it.
    */
   static final float SLOT_SIZE = UIHelper.scaleForDensity(50.0F);


   /**
    * Both show and playShowAnimation route to currentSkin, which calls the superclass animation
    * directly so this override does not call itself.
    */
   @Override
   public ModalWindow show() {
      return this.currentSkin();
   }

   @Override
   public AccountPopup playShowAnimation() {
      return this.currentSkin();
   }

   public GarrisonTowerDialog(com.prirevik.titanempires.game.entity.CityBuilding tower) {
      super(Localizer.formatText("GARRISON_TOWER_TITLE", new Object[]{Localizer.getBuildingName(tower.getBuildingType())}), true, false, false);
      this.tower = tower;
      this.gameState = ((GameApplication)Gdx.app.getApplicationListener()).getWorld();
      this.titleRow.padTop(this.titleRow.getPadTop() + UIHelper.scaleForDensity(10.0F)).padBottom(UIHelper.scaleForDensity(5.0F));
      this.titleRow.row();
      // The level text comes from getLevel(), the same value GarrisonSlot uses for its tower
      // level.
      StyledLabel levelLabel = new StyledLabel(Localizer.formatText("LEVEL_FORMAT", new Object[]{Integer.valueOf(tower.getLevel())}), new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("yellow"), TextEffect.SHADOW));
      this.titleRow.add(levelLabel);
      this.selection = new ToggleButtonGroup();
      // Allows zero checked buttons, the state that getSelectedSlot reports as null.
      this.selection.setMinChecked(0);
      this.panel = new GarrisonPanel(this);
      Stack stack = new Stack();
      this.heroTable = new Table();
      // Capacity comes from the city count; entries come from getCityIterable and are cast to
      // HeroUnit.
      List heroes = new ArrayList(this.game.getWorld().getCities().size);
      Iterator iterator = this.game.getWorld().getCityIterable().iterator();

      try {
         while(iterator.hasNext()) {
            com.prirevik.titanempires.game.entity.HeroUnit hero = (com.prirevik.titanempires.game.entity.HeroUnit)iterator.next();
            heroes.add(hero);
         }
      } finally {
         IteratorHelper.markFinished(iterator);
      }

      HeroComparator comparator = new HeroComparator(this);

      // Only this local list is sorted, so slot order follows HeroComparator.
      Collections.sort(heroes, comparator);

      iterator = heroes.iterator();

      while(iterator.hasNext()) {
         com.prirevik.titanempires.game.entity.HeroUnit hero = (com.prirevik.titanempires.game.entity.HeroUnit)iterator.next();
         GarrisonSlot slot = new GarrisonSlot(this, this.skin, hero);
         slot.setRadioMode(true);
         this.heroTable.add(slot).size(SLOT_SIZE).padTop(UIHelper.scaleForDensity(-10.0F)).padLeft(UIHelper.scaleForDensity(3.0F)).padRight(UIHelper.scaleForDensity(3.0F));
         this.selection.addButton(slot);
         // Pre-selects the slot whose hero id matches the tower's current hero; every other slot
         // starts unselected.
         slot.setToggled(tower.getTile() != null && tower.getTile().getId() == hero.getId());
      }

      ScrollPane pane = new ScrollPane(this.heroTable);
      // Disables vertical scrolling only, so the strip scrolls sideways.
      pane.setScrollingDisabled(false, true);
      // Negative pads of 10% of the bottom border and 13% of each side border stretch the strip
      // into the popup frame.
      float bottomPad = -0.1F * this.bottomBackground.getBottomHeight();
      float leftPad = this.bottomBackground.getLeftWidth() * -0.13F;
      float rightPad = this.bottomBackground.getRightWidth() * -0.13F;
      Table background = new Table();
      background.setRound(false);
      background.add(new Image(this.skin.getDrawable("BaseScreen/heroes/bg_scrollable_area_left"))).expand().fill();

      int i;
      // Ten repeated middle tiles between the two end caps fill the strip's backdrop.
      for(i = 0; i < 10; ++i) {
         background.add(new Image(this.skin.getDrawable("BaseScreen/heroes/bg_scrollable_area"))).expand().fill();
      }

      background.add(new Image(this.skin.getDrawable("BaseScreen/heroes/bg_scrollable_area_right"))).expand().fill();
      stack.add(background);
      stack.add(pane);
      this.bodyTable.padTop(UIHelper.scaleForDensity(5.0F));
      this.bodyTable.pad(UIHelper.scaleForDensity(5.0F));
      this.bodyTable.add(this.panel).expand().fill();
      this.bodyTable.row();
      this.bodyTable.add(stack).expandX().fillX().padBottom(bottomPad).padLeft(leftPad).padRight(rightPad).height(SLOT_SIZE + UIHelper.scaleForDensity(16.0F));
      // Width is 80% of the screen. Height is the screen height minus the first content row's
      // minimum height and a density-scaled 10, capped at half the screen on large screens. For
      // example, a 1000-pixel screen with a 100-pixel first row and a scaled margin of 10 gives
      // 890, or 500 on a large screen.
      float width = (float)Gdx.graphics.getWidth() * 0.8F;
      float availableHeight = (float)Gdx.graphics.getHeight() - this.contentTable.getCells().get(0).getMinHeight() - UIHelper.scaleForDensity(10.0F);
      float height;
      if(UIHelper.isLargeScreen()) {
         height = Math.min((float)Gdx.graphics.getHeight() * 0.5F, availableHeight);
      } else {
         height = availableHeight;
      }

      this.getContentCell().width(width).height(height);
      // Layout must be computed before the selected slot's position is converted, or the
      // coordinates would be stale.
      this.contentTable.validate();
      ToggleButton selected = this.selection.getSelected();
      if(selected != null) {
         pane.validate();
         // Converts the selected slot's origin into the scroll pane's widget space, then scrolls
         // so that a 65-unit box starting 10 units left of that point is visible.
         Vector2 position = selected.localToAscendantCoordinates(pane.getWidget(), new Vector2());
         pane.scrollTo(position.x - UIHelper.scaleForDensity(10.0F), position.y, UIHelper.scaleForDensity(65.0F), UIHelper.scaleForDensity(65.0F));
      }

      GarrisonEventListener listener = new GarrisonEventListener(this);
      this.eventListener = listener;
      EventBus.register(PairEvent.class, this.eventListener);
   }

   public GarrisonTowerDialog currentSkin() {
      super.playShowAnimation();
      this.validate();
      return this;
   }

   /**
    * Unregisters before hiding and nulls the field, so a second hide does not unregister again.
    */
   @Override
   public void hide() {
      if(this.eventListener != null) {
         EventBus.unregister(PairEvent.class, this.eventListener);
         this.eventListener = null;
      }

      super.hide();
   }


   /**
    * Returns the first selected button when it is a GarrisonSlot; it returns null otherwise,
    * including when nothing is selected.
    */
   final GarrisonSlot getSelectedSlot() {
      Array selectedButtons = this.selection.getSelectedButtons();
      GarrisonSlot slot;
      if(selectedButtons.size > 0 && selectedButtons.get(0) instanceof GarrisonSlot) {
         slot = (GarrisonSlot)selectedButtons.get(0);
      } else {
         slot = null;
      }

      return slot;
   }

   /**
    * Linear scan that matches by reference, not id; returns null for a hero with no slot.
    */
   private GarrisonSlot findSlot(com.prirevik.titanempires.game.entity.HeroUnit hero) {
      Array buttons = this.selection.getButtons();

      GarrisonSlot result;
      label29: {
         for(int i = 0; i < buttons.size; ++i) {
            ToggleButton button = (ToggleButton)buttons.get(i);
            if(button instanceof GarrisonSlot) {
               GarrisonSlot slot = (GarrisonSlot)button;
               if(slot.getItem() == hero) {
                  result = slot;
                  break label29;
               }
            }
         }

         result = null;
      }

      return result;
   }

   // Package access to the private lookups for the panel and slot classes.
   static GarrisonSlot slotForHero(GarrisonTowerDialog dialog, com.prirevik.titanempires.game.entity.HeroUnit hero) {
      return dialog.findSlot(hero);
   }

   static String iconPathFor(BuildingType type) {
      return getIconPath(type);
   }

   /**
    * Maps a tower type to its garrison icon. Any other type reports an exception through the
    * server connection and falls back to the generic garrison icon, so callers always get a path.
    */
   private static String getIconPath(BuildingType type) {
      String path;
      switch(type) {
      case ARCHER_TOWER:
         path = "BaseScreen/garrison/icon_archer_tower";
         break;
      case LIGHTNING_TOWER:
         path = "BaseScreen/garrison/icon_lightning_tower";
         break;
      case FIREBALL_TOWER:
         path = "BaseScreen/garrison/icon_fireball_tower";
         break;
      case CANNON:
         path = "BaseScreen/garrison/icon_cannon";
         break;
      case CATAPULT:
         path = "BaseScreen/garrison/icon_catapult";
         break;
      case DWARVEN_TOWER:
         path = "BaseScreen/garrison/icon_dwarven_tower";
         break;
      case SKYWARD:
         path = "BaseScreen/garrison/icon_skyward";
         break;
      case MARKSMAN_TOWER:
         path = "BaseScreen/garrison/icon_marksman_tower";
         break;
      default:
         ((GameApplication)Gdx.app.getApplicationListener()).getServerConnection().reportError(new Exception("Missing garrison icon for: " + type));
         path = "BaseScreen/garrison/icon_garrison";
      }

      return path;
   }
}
