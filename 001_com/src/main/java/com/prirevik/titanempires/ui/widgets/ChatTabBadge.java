package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Badge with a fixed 25-unit, density-scaled square size.
 */
class ChatTabBadge extends BadgeCounter {
   final ChatTabButton tab;

   ChatTabBadge(ChatTabButton tab, TextStyle style) {
      super(style);
      this.tab = tab;
   }

   @Override
   public float getPrefWidth() {
      return UIHelper.scaleForDensity(25.0F);
   }

   @Override
   public float getPrefHeight() {
      return UIHelper.scaleForDensity(25.0F);
   }

   @Override
   public boolean isVisible() {
      // Adds the on-screen check of the badge (its label's parent) to the base visibility rule.
      return super.isVisible() && isOnScreen(content);
   }
}
