/*
 * Carries the rewards for starting a level: a raid point count and a FullRewardData, which holds a
 * list of CombatBuildingExtra records plus a RewardData of gold, stone, titanite, multiplier and
 * bonus amounts. The stream constructor looks at the first byte to pick a layout: an empty body
 * keeps the defaults, a 42 followed by three zero bytes goes to readLegacyFields, and 43 goes to
 * readFields. writeBody and readFields/readRewardData must mirror each other field for field. Each
 * field is preceded by the tag byte 16, nested blocks are bracketed by reserveLength/patchLength
 * on write and mark/resetToMark on read, and building extras are stored column by column.
 * writeLegacyBody and readLegacyFields put an int 42 before each field instead and hand the reward
 * body to FullRewardData.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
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

/**
 * Fields are public and mutable, and writeBody unboxes every one of them, so none may be null when
 * the message is written.
 */
public class StartLevelRewards extends Message {
   /**
    * Stays 0 when the tagged stream ends before this field, or when its tag resolves to anything
    * other than READ.
    */
   public Integer availableRaidPoints = 0;
   /**
    * A fresh FullRewardData is the default. readRewardData replaces it only when its tag resolves
    * to READ, and writeBody uses its list and inner RewardData without checking them.
    */
   public FullRewardData rewardData = new FullRewardData();

   public StartLevelRewards() {
      super("StartLevelRewards1");
   }

   /**
    * Parses a body whose first byte selects the layout. The boolean from readFields is ignored, so
    * a RETURN action simply leaves the remaining fields at their defaults.
    */
   public StartLevelRewards(MarkableInputStream in) throws IOException {
      super("StartLevelRewards1", in);
      // An empty body is accepted as version V1 with every field at its default, and nothing is
      // read.
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
         int version = in.read();
         // A 42 followed by anything but three zero bytes throws.
         if(version == 42) {
            version = in.read();
            if(version == 0) {
               version = in.read();
               if(version == 0) {
                  version = in.read();
                  if(version == 0) {
                     this.setProtocolVersion(ProtocolVersion.V1);
                     // The four marker bytes are already consumed, so force is true and
                     // readLegacyFields reads availableRaidPoints at once instead of expecting
                     // another marker.
                     this.readLegacyFields(in, true);
                  } else throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
               } else throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            } else throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
         } else {
            // Any first byte other than 42 or 43 throws. A 43 is consumed here, and the tagged
            // fields start right after it.
            if(version != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }

            this.readFields(in);
         }
      }

   }

   /**
    * Reads the tagged layout in the order writeBody writes it: availableRaidPoints, then the
    * reward block. It returns false as soon as any resolveFieldAction yields RETURN. Any other
    * non-READ action leaves that field at its current value and moves on to the next.
    */
   protected boolean readFields(MarkableInputStream in) throws IOException {
      // An exhausted stream is not an error: this field and everything after it keep their
      // defaults.
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            // The value follows its tag as a DataStreams int, matching the writeInt after the
            // first tag in writeBody.
            this.availableRaidPoints = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      // Passes the reward block's false through, so a RETURN anywhere inside it also stops the
      // caller.
      if(!this.readRewardData(in)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Reads a length-prefixed FullRewardData, itself holding the building extras and a RewardData,
    * each wrapped with mark and resetToMark.
    */
   protected boolean readRewardData(MarkableInputStream in) throws IOException {
      // Three blocks nest here exactly as writeBody reserves them: the outer FullRewardData, then
      // the building extras block, then the RewardData block. A tag that skips the outer block
      // leaves the current rewardData untouched.
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            // This mark pairs with the reserveLength that writeBody issues right after the same
            // tag.
            in.mark();
            // Replacing the object discards earlier content, so fields whose tags are later
            // skipped take FullRewardData's own defaults rather than values from before.
            this.rewardData = new FullRewardData();
            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ: {
                  in.mark();
                  // The count is read straight after the mark with no tag, mirroring writeBody,
                  // which writes the list size right after reserveLength.
                  int count = DataStreams.readInt(in);
                  // Rejects a negative count and any count larger than the bytes left, so the list
                  // below cannot be sized from an out-of-range value. For example, a count of 10
                  // with 6 bytes remaining throws.
                  if(count < 0 || count > in.available()) {
                     throw new IOException("Invalid combat building extra count " + count);
                  }

                  this.rewardData.combatBuildingExtras = new ArrayList<>(count);

                  // Extras are created empty first. The blocks below then fill them in list order,
                  // so the list order equals the order in which the writer iterated them.
                  for(int index = 0; index < count; ++index) {
                     CombatBuildingExtra extra = new CombatBuildingExtra();
                     this.rewardData.combatBuildingExtras.add(extra);
                  }

                  // Each field is stored for all extras before the next field follows
                  if(in.available() != 0) {
                     // A column whose tag resolves to something other than READ or RETURN is
                     // skipped as a whole, leaving that field at CombatBuildingExtra's default in
                     // every extra.
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.buildingID = Long.valueOf(DataStreams.readLong(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           // healthFraction is the only float column among the extras. Every later
                           // column except eventAmounts is an int.
                           extra.healthFraction = Float.valueOf(DataStreams.readFloat(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     // The column order from here through positionY must stay identical to the
                     // writes in writeBody. Adding a field on one side only shifts every later
                     // column.
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.level = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.hitPoints = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.maxHitPoints = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.damage = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.range = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.attackSpeed = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.goldReward = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.stoneReward = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        // Map sizes first, then all keys, then all values
                        ArrayList<Integer> counts = new ArrayList<>();
                        // Example: two extras with maps of sizes 2 and 1 arrive as sizes 2,1, then
                        // keys k1,k2,k3, then values v1,v2,v3. counts then holds [2,1], so the
                        // later passes know that k1,k2 and v1,v2 belong to the first extra and
                        // k3,v3 to the second.
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           // Each extra gets a new EnumMap before its size is read, so a map it
                           // held earlier is dropped even if all of its keys are later skipped.
                           extra.eventAmounts = new EnumMap<>(ResourceType.class);
                           int mapCount = DataStreams.readInt(in);
                           // Same bound as the extras count, checked per map: a negative size, or
                           // one above the bytes left, throws before any key is read.
                           if(mapCount < 0 || mapCount > in.available()) {
                              throw new IOException("Invalid event amount count " + mapCount);
                           }

                           counts.add(Integer.valueOf(mapCount));
                        }

                        ArrayList<List<ResourceType>> keys = new ArrayList<>();
                        // position moves through counts, keys and values in step with the extras
                        // iteration, which ties the parallel lists to the same extra.
                        int position = 0;

                        for(CombatBuildingExtra extra : this.rewardData.combatBuildingExtras) {
                           keys.add(new ArrayList<>());
                           int entryCount = counts.get(position).intValue();

                           for(int entry = 0; entry < entryCount; ++entry) {
                              // Keys travel as enum ordinals and are resolved through
                              // ResourceType's cached value array, so reordering ResourceType
                              // constants changes what stored ordinals mean.
                              int ordinal = DataStreams.readInt(in);
                              ResourceType type;
                              // An ordinal outside the known EventType values is kept as null, so a
                              // newer enum on the sender side does not fail the read; that pair is
                              // skipped when the pairs are put.
                              if(ordinal >= 0 && ordinal < ResourceType.getCachedValues().length) {
                                 type = ResourceType.getCachedValues()[ordinal];
                              } else {
                                 type = null;
                              }

                              keys.get(position).add(type);
                           }

                           ++position;
                        }

                        // Values come in a second pass with the same grouping as the keys, one int
                        // per key.
                        ArrayList<List<Integer>> values = new ArrayList<>();
                        position = 0;

                        for(CombatBuildingExtra extra : this.rewardData.combatBuildingExtras) {
                           values.add(new ArrayList<>());
                           int entryCount = counts.get(position).intValue();

                           for(int entry = 0; entry < entryCount; ++entry) {
                              Integer value = Integer.valueOf(DataStreams.readInt(in));
                              values.get(position).add(value);
                           }

                           ++position;
                        }

                        position = 0;

                        // The third pass pairs keys and values by index within each extra, using
                        // the size recorded for that extra.
                        for(CombatBuildingExtra extra : this.rewardData.combatBuildingExtras) {
                           List<ResourceType> extraKeys = keys.get(position);
                           List<Integer> extraValues = values.get(position);
                           int entryCount = counts.get(position).intValue();

                           for(int entry = 0; entry < entryCount; ++entry) {
                              // Keys are EnumMap entries, so an ordinal repeated more than once
                              // keeps only the last value.
                              if(extraKeys.get(entry) != null) {
                                 extra.eventAmounts.put(extraKeys.get(entry), extraValues.get(entry));
                              }
                           }

                           ++position;
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     // titaniteReward follows eventAmounts, so a misread map block shifts this
                     // column and every one after it.
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.titaniteReward = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.experience = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.positionX = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ: {
                        Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

                        while(iterator.hasNext()) {
                           CombatBuildingExtra extra = iterator.next();
                           extra.positionY = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                     }
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Pairs with the mark taken before the extras count.
                  in.resetToMark();
                  break;
               }
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  // Pairs with the reserveLength that writeBody issues for the RewardData block
                  // right after its tag.
                  in.mark();
                  // The inner RewardData is read only when its own tag resolves to READ; otherwise the
                  // fresh FullRewardData keeps its default RewardData.
                  this.rewardData.rewardData = new RewardData();
                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        // RewardData fields come in writeBody's order: availableGold,
                        // availableStone, rewardMultiplier as a float, bonusGold, bonusStone,
                        // availableTitanite, bonusTitanite.
                        this.rewardData.rewardData.availableGold = Integer.valueOf(DataStreams.readInt(in));
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        this.rewardData.rewardData.availableStone = Integer.valueOf(DataStreams.readInt(in));
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        // This is the only float in the RewardData block. Reading it as an int
                        // would misalign every later field.
                        this.rewardData.rewardData.rewardMultiplier = Float.valueOf(DataStreams.readFloat(in));
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        this.rewardData.rewardData.bonusGold = Integer.valueOf(DataStreams.readInt(in));
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        this.rewardData.rewardData.bonusStone = Integer.valueOf(DataStreams.readInt(in));
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        this.rewardData.rewardData.availableTitanite = Integer.valueOf(DataStreams.readInt(in));
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        this.rewardData.rewardData.bonusTitanite = Integer.valueOf(DataStreams.readInt(in));
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Pairs with the mark at the start of the RewardData block.
                  in.resetToMark();
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            // Closes the outer FullRewardData block opened by the mark before it.
            in.resetToMark();
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      // true also covers a stream that ran out before the reward block; the current rewardData is
      // then kept.
      return true;
   }

   /**
    * Reads the legacy layout, in which an int 42 precedes each field. force skips the check of the
    * first marker when the caller has already consumed it. With force false, an empty stream or a
    * non-42 int reads nothing.
    */
   protected void readLegacyFields(MarkableInputStream in, boolean force) throws IOException {
      // && binds tighter than ||, so force alone is enough to read availableRaidPoints. The marker
      // int is consumed even when it is not 42.
      if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
         this.availableRaidPoints = Integer.valueOf(DataStreams.readInt(in));
         // The reward body is read only when a second marker is present; otherwise rewardData
         // keeps its current value.
         if(in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rewardData = new FullRewardData();
            // FullRewardData parses its own legacy body; false is passed so it expects its leading
            // marker in the stream.
            this.rewardData.parseFrom(in, false);
         }
      }

   }

   /**
    * Writes the tagged layout read by readFields and readRewardData. Each reserveLength is matched
    * by a later patchLength, last opened first closed: the outer block opens, the extras block
    * opens and closes, then the RewardData block opens, and finally RewardData and the outer block
    * close.
    */
   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      // Tag 16 precedes every field and every block, matching resolveFieldAction(16, in) on the
      // read side.
      out.write(16);
      DataStreams.writeInt(out, this.availableRaidPoints.intValue());
      out.write(16);
      // Opens the FullRewardData block; the matching patchLength is the last call of this method.
      out.reserveLength();
      out.write(16);
      // Opens the extras block. The list size follows untagged, then fifteen tagged columns.
      out.reserveLength();
      // This size lets readRewardData create every extra before any column arrives.
      DataStreams.writeInt(out, this.rewardData.combatBuildingExtras.size());
      out.write(16);
      Iterator<CombatBuildingExtra> iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         // Every column unboxes each extra's value, so a null field in any extra throws
         // NullPointerException.
         DataStreams.writeLong(out, extra.buildingID.longValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeFloat(out, extra.healthFraction.floatValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.level.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.hitPoints.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.maxHitPoints.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.damage.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.range.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.attackSpeed.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.goldReward.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.stoneReward.intValue());
      }

      // One tag covers three runs for eventAmounts: every map's size, then every map's keys, then
      // every map's values, matching the three passes in readRewardData.
      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.eventAmounts.size());
      }

      // Remembers the key order used for each map so values are written in the same order
      HashMap keyOrders = new HashMap();
      // keyOrders is keyed by the map object itself and records the keys in the order its key set
      // iterates them.
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         keyOrders.put(extra.eventAmounts, new ArrayList());
         Iterator keyIterator = extra.eventAmounts.keySet().iterator();

         while(keyIterator.hasNext()) {
            ResourceType type = (ResourceType)keyIterator.next();
            // Keys are written as ordinals. The reader maps them back through
            // ResourceType.getCachedValues(), so writer and reader must share the same constant
            // order.
            DataStreams.writeInt(out, type.ordinal());
            ((List)keyOrders.get(extra.eventAmounts)).add(type);
         }
      }

      // Values are replayed from the recorded key lists rather than from a new key set iteration,
      // which keeps each value aligned with the key written for it.
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         Iterator keyIterator = ((List)keyOrders.get(extra.eventAmounts)).iterator();

         while(keyIterator.hasNext()) {
            ResourceType type = (ResourceType)keyIterator.next();
            // Each key must map to a non-null value, because the value is unboxed here.
            DataStreams.writeInt(out, extra.eventAmounts.get(type).intValue());
         }
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.titaniteReward.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.experience.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.positionX.intValue());
      }

      out.write(16);
      iterator = this.rewardData.combatBuildingExtras.iterator();

      while(iterator.hasNext()) {
         CombatBuildingExtra extra = iterator.next();
         DataStreams.writeInt(out, extra.positionY.intValue());
      }

      // Closes the building extras block before the RewardData block begins.
      out.patchLength();
      out.write(16);
      // Opens the RewardData block. Its seven fields are each tagged and written in the order
      // readRewardData expects.
      out.reserveLength();
      out.write(16);
      DataStreams.writeInt(out, this.rewardData.rewardData.availableGold.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.rewardData.rewardData.availableStone.intValue());
      out.write(16);
      // rewardMultiplier is written as a float; the other fields in this block are ints.
      DataStreams.writeFloat(out, this.rewardData.rewardData.rewardMultiplier.floatValue());
      out.write(16);
      DataStreams.writeInt(out, this.rewardData.rewardData.bonusGold.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.rewardData.rewardData.bonusStone.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.rewardData.rewardData.availableTitanite.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.rewardData.rewardData.bonusTitanite.intValue());
      // The first patch closes RewardData, the second closes the enclosing FullRewardData block.
      out.patchLength();
      out.patchLength();
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      // Legacy layout: an int 42 before availableRaidPoints and another before the reward body,
      // whose bytes come from FullRewardData.writeLegacyBody. The nested 42 is what
      // readLegacyFields checks before calling parseFrom.
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.availableRaidPoints.intValue());
      DataStreams.writeInt(out, 42);
      this.rewardData.writeLegacyBody(out);
   }

   @Override
   public String toString() {
      // String concatenation prints null for a null field instead of throwing. The nested part
      // relies on FullRewardData's own toString.
      return "StartLevelRewards [" + "availableRaidPoints=" + this.availableRaidPoints + ", rewardData=" + this.rewardData + "]";
   }
}
