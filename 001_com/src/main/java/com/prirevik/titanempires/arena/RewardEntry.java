/*
 * Holder for one reward line. The first constructor describes units by UnitKind with a count and
 * leaves unit null. The second carries a HeroUnit instead, leaving count at 0 and detail null.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.UnitKind;

public class RewardEntry {
   public Position item;
   public UnitKind detail;
   public int count;
   public int level;
   public HeroUnit unit;

   public RewardEntry(Position item, UnitKind detail, int count, int level) {
      this.item = item;
      this.detail = detail;
      this.count = count;
      this.level = level;
   }

   public RewardEntry(Position item, HeroUnit unit, int level) {
      this.item = item;
      this.unit = unit;
      this.level = level;
   }
}
