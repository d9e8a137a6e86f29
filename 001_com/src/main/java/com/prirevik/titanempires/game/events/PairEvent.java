/*
 * Event linking a player owner to a profile field source; its payload is null and only the source
 * has a getter.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.ProfileField;

public class PairEvent extends AbstractEvent {
   private Player owner;
   private ProfileField source;

   public PairEvent() {
   }

   public ProfileField getSource() {
      return this.source;
   }

   public void setOwner(Player owner) {
      this.owner = owner;
   }

   public void setSource(ProfileField source) {
      this.source = source;
   }

   @Override
   public void reset() {
      // Clears both references so a pooled instance holds neither the player nor the field.
      this.owner = null;
      this.source = null;
   }
}
