/*
 * Feeds the owning KingdomListView's member list into a recycling list. It reuses KingdomMemberRow
 * widgets and binds each one to a member, with that member's displayed rank, friend state and
 * whether a request was already sent.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.PlayerKingdomRow;
import com.prirevik.titanempires.util.UIHelper;

class RankListAdapter extends RecyclingAdapter {
   final KingdomListView owner;
   private final int rowHeight;

   RankListAdapter(KingdomListView owner) {
      this.owner = owner;
      this.rowHeight = (int)UIHelper.scaleForDensity(5.0F);
   }

   @Override
   public int getCount() {
      // A list that has not loaded yet shows zero rows.
      return this.owner.members != null?this.owner.members.members.size():0;
   }

   @Override
   public WidgetGroup prepare(int dataIndex, WidgetGroup visual) {
      // A recycled row is reused as it is; bind fills in its data.
      if(visual == null) {
         visual = new KingdomMemberRow(this.owner.skin, this.owner.rowListener);
      }

      return visual;
   }

   @Override
   public int getSpacing(int dataIndex) {
      return this.rowHeight;
   }

   @Override
   public void bind(int dataIndex, WidgetGroup visual) {
      KingdomMemberRow row = (KingdomMemberRow)visual;
      PlayerKingdomRow member = this.owner.members.members.get(dataIndex);
      int numProvisionals = 0;

      // provisional members listed above this row do not count towards its rank
      for(int i = 0; i < dataIndex; ++i) {
         if(this.owner.members.members.get(i).playerRow.info.kingdomRole == MemberRole.PROVISIONAL) {
            ++numProvisionals;
         }
      }

      boolean isFriend = this.owner.app.getTitanCache().getApprovedRequest(member.playerRow.info.userID) != null;
      // Example: at index 3, with one provisional member among indexes 0 to 2, the rank passed is
      // 3 + 1 - 1 = 3. The scan runs on every bind, so its cost grows with the row's index.
      row.bind(member.playerRow, member.influence.floatValue(), this.owner.members.kingdomInfo, (dataIndex + 1) - numProvisionals, member.fortifyCount, isFriend, member.playerRow.titanPower.intValue());
      row.setSection(KingdomListView.sortField);
      // Rows whose user ID is already in requestedIds get a disabled button.
      row.getButton().setDisabled(this.owner.requestedIds.contains(member.playerRow.info.userID));
   }
}
