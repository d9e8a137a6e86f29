/*
 * An item slot whose button claims a league reward and counts down to the reward's expiry.
 * createButton builds the claim button once, with a CLAIM label over an expiry bar that uses this
 * panel as its ProgressSource. updateClaimState then sets the label, the enabled state and the
 * bar's visibility. CollectRewardListener sends the claim using the slot's timestamp.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.concurrent.TimeUnit;

public class LeagueRewardPanel extends ItemSlot implements ProgressSource {
   private Label claimLabel;
   private Table expiryTable;
   private ProgressBarStack expiryTimer;
   private Cell<?> claimCell;
   /**
    * Server time at which the reward expires, in the same units as ServerTime.currentServerTime.
    * While it is 0, the remaining time reads 0.
    */
   private long expiryTime = 0L;

   public LeagueRewardPanel(DependencySkin skin, String headerLabel) {
      super(skin, headerLabel, false);
   }

   @Override
   protected ToggleButton createButton() {
      // Builds the widgets only on the first call; later calls return the same button, so the
      // listener is not added twice.
      if(this.button == null) {
         this.claimLabel = new StyledLabel(Localizer.getGenericText("CLAIM"), new TextStyle("SoupOfJustice", 24, this.skin.getColor("white"), TextEffect.SHADOW));
         this.expiryTimer = new ProgressBarStack(this.skin, this);
         this.expiryTable = new Table();
         this.expiryTable.add(new StyledLabel(Localizer.getGenericText("EXPIRES_IN"), new TextStyle("SoupOfJustice", 12, this.skin.getColor("white"), TextEffect.SHADOW)));
         this.expiryTable.row();
         this.expiryTable.add(this.expiryTimer).expandX().fillX().padBottom(UIHelper.scaleForDensity(5.0F));
         FramedButton claimButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
         claimButton.getContentTable().pad(UIHelper.scaleForDensity(5.0F));
         claimButton.getContentTable().add(this.claimLabel);
         claimButton.getContentTable().row();
         // The cell is kept so that updateClaimState can pass it to Cells.ignore when the expiry
         // table is hidden.
         this.claimCell = claimButton.getContentTable().add(this.expiryTable).expandX().fillX().padTop(UIHelper.scaleForDensity(3.0F)).padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F)).minWidth(UIHelper.scaleForDensity(75.0F));
         this.button = claimButton;
         this.button.addListener(new CollectRewardListener(this));
      }

      return this.button;
   }

   /**
    * Requires createButton to have run, because it uses the button, the label and the expiry
    * table. Claimed wins over expired for the label, so (true, true, x) shows REWARD_CLAIMED. The
    * button is enabled only when the reward is not expired, not claimed and attached to a rank.
    */
   public void updateClaimState(boolean hasExpired, boolean claimed, boolean attachedToRank) {
      this.button.setDisabled(hasExpired || claimed || !attachedToRank);
      if(claimed) {
         this.claimLabel.setText(Localizer.getGenericText("REWARD_CLAIMED"));
      } else if(hasExpired) {
         this.claimLabel.setText(Localizer.getGenericText("REWARD_EXPIRED"));
      } else {
         this.claimLabel.setText(Localizer.getGenericText("CLAIM"));
      }

      // The countdown is shown only while the reward can still be claimed.
      this.expiryTable.setVisible(!this.button.isDisabled());
      Cells.ignore(this.claimCell, !this.expiryTable.isVisible());
   }

   @Override
   public long getTotal() {
      // One day expressed in milliseconds, which is 86,400,000.
      return TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS);
   }

   @Override
   public long getRemaining() {
      // Clamped at zero, so an expired reward never reports negative time.
      return Math.max(0L, this.expiryTime - ServerTime.currentServerTime());
   }

   public void setExpiryTime(long time) {
      this.expiryTime = time;
   }
}
