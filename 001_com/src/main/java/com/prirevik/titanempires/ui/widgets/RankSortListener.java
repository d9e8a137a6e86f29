/*
 * When the sort type changes, sorts the owner's member list in place with the view's static
 * comparators. It then records the type in KingdomListView.sortField for later row binding.
 */
package com.prirevik.titanempires.ui.widgets;

import java.util.Collections;

class RankSortListener implements SortListener {
   final KingdomListView owner;

   RankSortListener(KingdomListView owner) {
      this.owner = owner;
   }

   @Override
   public void onSortChanged(SortType type) {
      if(this.owner.members != null) {
         switch(type) {
         case ONLINE:
            Collections.sort(this.owner.members.members, KingdomListView.byOnline);
            break;
         case INFLUENCE:
            Collections.sort(this.owner.members.members, KingdomListView.byInfluence);
            break;
         case PRIZES:
            // PRIZES reuses the influence order.
            Collections.sort(this.owner.members.members, KingdomListView.byInfluence);
            break;
         case TITAN_POWER:
            Collections.sort(this.owner.members.members, KingdomListView.byTitanPower);
            break;
         default:
            break;
         }
      }

      // The type is stored even when no members are loaded, so rows bound later use the new
      // section.
      KingdomListView.sortField = type;
   }
}
