/*
 * Reads and writes a message holding a list of WarBattleInfo battles (attacksWon), a
 * conquestEarned total and a list of KingdomWarPlayerData records. Two wire layouts exist. The
 * tagged layout is chosen by a first byte of 43 and handled by readFields and writeBody. The
 * legacy layout is chosen by a 42 header and handled by readFieldsOptionally and writeLegacyBody.
 * In the tagged layout each list is stored column by column: an element count, then one tagged
 * column per field holding that field for every element in list order, while the legacy layout
 * hands each element to the nested type's own legacy reader or writer.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KingdomWarData extends Message {
   /**
    * Filled in list order by every battle column; both constructors leave it as an empty list
    * rather than null.
    */
   public List<WarBattleInfo> attacksWon;
   public Integer conquestEarned;
   public List<KingdomWarPlayerData> playerData;

   /**
    * Starts with zero and empty-list defaults so writeBody can run on a freshly built message
    * without any field being set.
    */
   public KingdomWarData() {
      super("KingdomWarData" + 1);
      this.attacksWon = new ArrayList(0);
      this.conquestEarned = Integer.valueOf(0);
      this.playerData = new ArrayList(0);
   }

   /**
    * Assigns the defaults before looking at the stream, so any field the stream omits keeps its
    * zero or empty value. An empty stream yields a V1 message holding only defaults. A 42 that is
    * not followed by three zero bytes throws RuntimeException, and so does any first byte other
    * than 42 or 43.
    */
   public KingdomWarData(MarkableInputStream in) throws IOException {
      super("KingdomWarData" + 1, in);
      this.attacksWon = new ArrayList(0);
      this.conquestEarned = Integer.valueOf(0);
      this.playerData = new ArrayList(0);
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 introduces the legacy layout, 43 the tagged one
         int version = in.read();
         if(version == 42) {
            // The legacy header is the byte 42 followed by three zero bytes, which together form
            // the int 42 read big-endian. If any of those bytes is nonzero, it throws.
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               // Only the legacy path sets the version here; the tagged path leaves whatever the
               // superclass constructor chose.
               this.setProtocolVersion(ProtocolVersion.V1);
               // force is true because the four header bytes have just been consumed, so the
               // battle count is read without first reading a marker.
               this.readFieldsOptionally(in, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
         } else {
            if(version != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }

            // The boolean result is ignored, so a read stopped by RETURN still produces a message,
            // with the unread fields at their defaults.
            this.readFields(in);
         }
      }

   }

   /**
    * Reads the tagged layout. A field is read only while bytes remain and only when
    * resolveFieldAction for tag 16 answers READ. RETURN ends reading at once and returns false,
    * leaving later fields at their defaults. Any other answer skips that field and moves to the
    * next one.
    */
   protected boolean readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            in.mark();
            int count = readCount(in);
            this.attacksWon = new ArrayList(count);

            // All battles are created up front with their default values, so each column that
            // follows can fill one field across them in list order; a skipped column leaves that
            // field at its WarBattleInfo default.
            for(int index = 0; index < count; ++index) {
               WarBattleInfo battle = new WarBattleInfo();
               this.attacksWon.add(battle);
            }

            // Each column holds exactly one value per battle, in the order the battles were
            // created, so a column written for a different count misaligns every later read.
            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.attacksWon.iterator();

                  while(iterator.hasNext()) {
                     WarBattleInfo battle = (WarBattleInfo)iterator.next();
                     battle.attacker = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.attacksWon.iterator();

                  while(iterator.hasNext()) {
                     WarBattleInfo battle = (WarBattleInfo)iterator.next();
                     battle.defender = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.attacksWon.iterator();

                  while(iterator.hasNext()) {
                     WarBattleInfo battle = (WarBattleInfo)iterator.next();
                     battle.startTime = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.attacksWon.iterator();

                  while(iterator.hasNext()) {
                     WarBattleInfo battle = (WarBattleInfo)iterator.next();
                     battle.endTime = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.attacksWon.iterator();

                  while(iterator.hasNext()) {
                     WarBattleInfo battle = (WarBattleInfo)iterator.next();
                     battle.battleID = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            // The reward maps use three runs instead of one column: every map's size, then every
            // map's key ordinals, then every map's amounts.
            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  // map sizes first, then all keys, then all values
                  ArrayList counts = new ArrayList();

                  // The loop's update step runs after its body, so each battle gets a fresh
                  // EnumMap before its size is read, and counts ends up holding one size per
                  // battle.
                  for(Iterator rewardIterator = this.attacksWon.iterator(); rewardIterator.hasNext(); counts.add(Integer.valueOf(DataStreams.readInt(in)))) {
                     WarBattleInfo battle = (WarBattleInfo)rewardIterator.next();
                     battle.attackerRewards = new EnumMap(ResourceType.class);
                  }

                  // For two battles with sizes 2 and 1, the stream continues with three key
                  // ordinals (two for the first battle, one for the second) and then three amounts
                  // grouped the same way.
                  ArrayList keyLists = new ArrayList();
                  Iterator keyIterator = this.attacksWon.iterator();

                  for(int battleIndex = 0; keyIterator.hasNext(); ++battleIndex) {
                     WarBattleInfo battle = (WarBattleInfo)keyIterator.next();
                     keyLists.add(new ArrayList());

                     for(int remaining = ((Integer)counts.get(battleIndex)).intValue(); remaining > 0; --remaining) {
                        int ordinal = DataStreams.readInt(in);
                        ResourceType type;
                        // An ordinal outside the known ResourceType values becomes GOLD instead of
                        // failing the read.
                        if(ordinal >= 0 && ordinal < ResourceType.getCachedValues().length) {
                           type = ResourceType.getCachedValues()[ordinal];
                        } else {
                           type = ResourceType.GOLD;
                        }

                        ((List)keyLists.get(battleIndex)).add(type);
                     }
                  }

                  ArrayList valueLists = new ArrayList();
                  Iterator valueIterator = this.attacksWon.iterator();

                  for(int battleIndex = 0; valueIterator.hasNext(); ++battleIndex) {
                     WarBattleInfo battle = (WarBattleInfo)valueIterator.next();
                     valueLists.add(new ArrayList());

                     for(int remaining = ((Integer)counts.get(battleIndex)).intValue(); remaining > 0; --remaining) {
                        Integer amount = Integer.valueOf(DataStreams.readInt(in));
                        ((List)valueLists.get(battleIndex)).add(amount);
                     }
                  }

                  int listIndex = 0;

                  for(Iterator battleIterator = this.attacksWon.iterator(); battleIterator.hasNext(); ++listIndex) {
                     WarBattleInfo battle = (WarBattleInfo)battleIterator.next();
                     List keys = (List)keyLists.get(listIndex);
                     List values = (List)valueLists.get(listIndex);
                     int size = ((Integer)counts.get(listIndex)).intValue();

                     // Keys and amounts are paired by position. If two keys resolve to the same
                     // type, for example two out-of-range ordinals that both became GOLD, the
                     // later amount replaces the earlier one and the map ends up smaller than its
                     // stated size.
                     for(int entry = 0; entry < size; ++entry) {
                        ((Map)battle.attackerRewards).put(keys.get(entry), values.get(entry));
                     }
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator bonusIterator = this.attacksWon.iterator();

                  while(bonusIterator.hasNext()) {
                     WarBattleInfo battle = (WarBattleInfo)bonusIterator.next();
                     ResourceType type;
                     int ordinal = DataStreams.readInt(in);
                     // Uses the same GOLD fallback as the reward keys, applied to one ordinal per
                     // battle.
                     if(ordinal >= 0 && ordinal < ResourceType.getCachedValues().length) {
                        type = ResourceType.getCachedValues()[ordinal];
                     } else {
                        type = ResourceType.GOLD;
                     }

                     battle.bonusRewardType = type;
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            in.resetToMark();
            break;
         case RETURN:
            return false;
         default:
         }
      }

      // conquestEarned is a single tagged int rather than a column, and it sits between the two
      // list blocks.
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return false;
         default:
         }
      }

      // The player list uses the same columnar scheme as the battle list: the count, default
      // records, and then one tagged column per KingdomWarPlayerData field in the order writeBody
      // emits them.
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            in.mark();
            int count = readCount(in);
            this.playerData = new ArrayList(count);

            for(int index = 0; index < count; ++index) {
               KingdomWarPlayerData player = new KingdomWarPlayerData();
               this.playerData.add(player);
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.userID = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.baseConquest = Integer.valueOf(DataStreams.readInt(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.baseLastAttackedTime = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.attackLockUserID = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.attackLockExpiration = Long.valueOf(DataStreams.readLong(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.hexHeight = Integer.valueOf(DataStreams.readInt(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.hexPositionX = Integer.valueOf(DataStreams.readInt(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.hexPositionY = Integer.valueOf(DataStreams.readInt(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator iterator = this.playerData.iterator();

                  while(iterator.hasNext()) {
                     KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
                     player.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
                  }
                  break;
               case RETURN:
                  return false;
               default:
               }
            }

            in.resetToMark();
            break;
         case RETURN:
            return false;
         default:
         }
      }

      // Also reached when the stream runs out part way through, so true does not mean that every
      // field was present.
      return true;
   }

   /**
    * Reads the legacy layout: the battle list, then conquestEarned, then the player list, each
    * section introduced by an int marker of 42. With force false the first marker is read and
    * checked too. A marker that is missing or differs stops reading, leaving that section and
    * every later one at their defaults, and the mismatched int is consumed all the same.
    */
   protected void readFieldsOptionally(MarkableInputStream in, boolean force) throws IOException {
      if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
         int battleCount = readCount(in);
         this.attacksWon = new ArrayList(battleCount);

         for(int index = 0; index < battleCount; ++index) {
            WarBattleInfo battle = new WarBattleInfo();
            battle.readLegacyFields(in, false);
            this.attacksWon.add(battle);
         }

         if(in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
            if(in.available() != 0 && DataStreams.readInt(in) == 42) {
               int playerCount = readCount(in);
               this.playerData = new ArrayList(playerCount);

               for(int index = 0; index < playerCount; ++index) {
                  KingdomWarPlayerData player = new KingdomWarPlayerData();
                  // With force false, each player consumes the 42 marker that its writeLegacyBody
                  // writes ahead of userID.
                  player.readFieldsOptionally(in, false);
                  this.playerData.add(player);
               }
            }
         }
      }

   }

   /**
    * Bounding the count by the remaining bytes stops a corrupt count from allocating a huge list.
    * For example, a count of 1000 with 40 bytes left throws IOException before any list is built.
    * Zero is accepted and gives an empty list.
    */
   private static int readCount(MarkableInputStream in) throws IOException {
      int count = DataStreams.readInt(in);
      if(count < 0 || count > in.available()) {
         throw new IOException("Invalid element count " + count);
      }

      return count;
   }

   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      out.write(16);
      out.reserveLength();
      DataStreams.writeInt(out, this.attacksWon.size());
      out.write(16);
      Iterator battleIterator = this.attacksWon.iterator();

      WarBattleInfo battle;
      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         DataStreams.writeLong(out, battle.attacker.longValue());
      }

      out.write(16);
      battleIterator = this.attacksWon.iterator();

      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         DataStreams.writeLong(out, battle.defender.longValue());
      }

      out.write(16);
      battleIterator = this.attacksWon.iterator();

      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         DataStreams.writeLong(out, battle.startTime.longValue());
      }

      out.write(16);
      battleIterator = this.attacksWon.iterator();

      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         DataStreams.writeLong(out, battle.endTime.longValue());
      }

      out.write(16);
      battleIterator = this.attacksWon.iterator();

      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         DataStreams.writeLong(out, battle.battleID.longValue());
      }

      // Mirrors the three runs readFields expects: all map sizes under this tag, then all key
      // ordinals, then all amounts, with no tags between the runs.
      out.write(16);
      battleIterator = this.attacksWon.iterator();

      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         DataStreams.writeInt(out, battle.attackerRewards.size());
      }

      // remembers each map's key order so the values follow the same order
      HashMap keyOrders = new HashMap();
      battleIterator = this.attacksWon.iterator();

      Iterator keyIterator;
      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         keyOrders.put(battle.attackerRewards, new ArrayList());
         keyIterator = battle.attackerRewards.keySet().iterator();

         while(keyIterator.hasNext()) {
            ResourceType type = (ResourceType)keyIterator.next();
            DataStreams.writeInt(out, type.ordinal());
            ((List)keyOrders.get(battle.attackerRewards)).add(type);
         }
      }

      battleIterator = this.attacksWon.iterator();

      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         keyIterator = ((List)keyOrders.get(battle.attackerRewards)).iterator();

         while(keyIterator.hasNext()) {
            ResourceType type = (ResourceType)keyIterator.next();
            // Looks up each amount through the recorded key list, so the amounts come out in the
            // same order as the ordinals written for that map.
            DataStreams.writeInt(out, battle.attackerRewards.get(type).intValue());
         }
      }

      out.write(16);
      battleIterator = this.attacksWon.iterator();

      while(battleIterator.hasNext()) {
         battle = (WarBattleInfo)battleIterator.next();
         // Ordinals are decoded through getCachedValues on the way back in, so reordering
         // ResourceType changes the meaning of stored data.
         DataStreams.writeInt(out, battle.bonusRewardType.ordinal());
      }

      // Closes the battle section, leaving conquestEarned outside any reserved length.
      out.patchLength();
      out.write(16);
      DataStreams.writeInt(out, this.conquestEarned.intValue());
      out.write(16);
      // Opens the player section, which patchLength closes after the last column.
      out.reserveLength();
      DataStreams.writeInt(out, this.playerData.size());
      out.write(16);
      Iterator playerIterator = this.playerData.iterator();

      KingdomWarPlayerData player;
      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeLong(out, player.userID.longValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeInt(out, player.baseConquest.intValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeLong(out, player.baseLastAttackedTime.longValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeLong(out, player.attackLockUserID.longValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeLong(out, player.attackLockExpiration.longValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeInt(out, player.hexHeight.intValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeInt(out, player.hexPositionX.intValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeInt(out, player.hexPositionY.intValue());
      }

      out.write(16);
      playerIterator = this.playerData.iterator();

      while(playerIterator.hasNext()) {
         player = (KingdomWarPlayerData)playerIterator.next();
         DataStreams.writeInt(out, player.conquestEarned.intValue());
      }

      out.patchLength();
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      // Legacy layout: a 42 marker before each of the three sections, matching the checks in
      // readFieldsOptionally, with no tags or reserved lengths.
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.attacksWon.size());

      Iterator iterator;
      WarBattleInfo battle;
      // The for loop's update step writes each battle's own legacy body right after it is fetched,
      // so the bodies follow the count in list order.
      for(iterator = this.attacksWon.iterator(); iterator.hasNext(); battle.writeLegacyBody(out)) {
         battle = (WarBattleInfo)iterator.next();
      }

      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.conquestEarned.intValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.playerData.size());
      iterator = this.playerData.iterator();

      while(iterator.hasNext()) {
         KingdomWarPlayerData player = (KingdomWarPlayerData)iterator.next();
         player.writeLegacyBody(out);
      }

   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("KingdomWarData" + " [");
      builder.append("attacksWon=" + this.attacksWon);
      builder.append(", conquestEarned=" + this.conquestEarned);
      builder.append(", playerData=" + this.playerData);
      builder.append("]");
      return builder.toString();
   }
}
