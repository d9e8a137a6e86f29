/*
 * A widget group whose preferred height follows the height of the owner's member list drawer, so
 * layout sizes it to fit the list.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

class RankListContainer extends WidgetGroup {
   final KingdomListView owner;

   RankListContainer(KingdomListView owner) {
      this.owner = owner;
   }

   @Override
   public float getPrefHeight() {
      return this.owner.memberList.getDrawerHeight();
   }
}
