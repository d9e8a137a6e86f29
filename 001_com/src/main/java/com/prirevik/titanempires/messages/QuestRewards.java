/*
 * Encodes and decodes a quest reward message: a list of heroes, each with skills, items and an
 * upgrade map, plus a separate list of items. The main format is column-oriented. writeBody emits
 * a count, then one attribute for every element in turn, with most columns preceded by the byte
 * 16. readFields walks the same order: it first builds empty placeholder objects from the counts,
 * then fills one field across all of them per column. Nested groups are bracketed by mark and
 * resetToMark on both streams, so the reader's pairs must match the writer's. A leading byte of 42
 * instead selects the legacy per-record layout, which readEntries and writeLegacyBody handle.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both lists are public and mutable. The reading paths replace them with new lists rather than
 * appending, so a decoded instance holds only the groups the stream actually carried.
 */
public class QuestRewards extends Message {
   /**
    * Heroes in stream order. writeBody unboxes or dereferences every hero, skill and item field,
    * so each one must be populated before the message is written.
    */
   public List<HeroData> heroes;
   /**
    * Top-level reward items, encoded as a separate group after the heroes group and read into
    * fresh Item objects.
    */
   public List<Item> items;

   /**
    * Starts with empty lists, so writeBody and writeLegacyBody emit zero counts instead of
    * dereferencing null.
    */
   public QuestRewards() {
      super("QuestRewards1");
      this.heroes = new ArrayList<>(0);
      this.items = new ArrayList<>(0);
   }

   /**
    * Dispatches on the first byte. An exhausted stream gives an empty V1 message, 42 gives the
    * legacy layout and 43 gives the tagged column layout. Anything else throws a RuntimeException
    * rather than an IOException.
    */
   public QuestRewards(MarkableInputStream i) throws IOException {
      super("QuestRewards1", i);
      this.heroes = new ArrayList<>(0);
      this.items = new ArrayList<>(0);
      // An empty remainder is accepted as a message with no heroes and no items, tagged V1.
      if(i.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         int first = i.read();
         if(first == 42) {
            // The legacy marker is the int 42 read byte by byte, so the next three bytes must all
            // be zero. Otherwise construction throws.
            if(i.read() != 0 || i.read() != 0 || i.read() != 0) {
               // The message reports the first byte even when the failure came from one of the
               // three following bytes.
               throw new RuntimeException("Incompatable grunt version \'" + first + "\'");
            }

            this.setProtocolVersion(ProtocolVersion.V1);
            // Passing true tells readEntries that the hero marker is already consumed, so it goes
            // straight to the hero count.
            this.readEntries(i, true);
         } else {
            // In the 43 branch no protocol version is set here, unlike the two V1 branches.
            if(first != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + first + "\'");
            }

            // False means resolveFieldAction asked to stop. Nothing follows, so the early return
            // only ends construction with whatever columns were already filled.
            if(!this.readFields(i)) {
               return;
            }
         }
      }

   }

   /**
    * Reads the tagged layout. Each column is guarded by a non-empty check and then by
    * resolveFieldAction(16, i). READ decodes the column, RETURN makes the whole method return
    * false, and any other action moves on without reading that column here. Every check stops at
    * the end of the stream, so a shorter stream leaves the later columns unread and the method
    * still returns true.
    */
   protected boolean readFields(MarkableInputStream i) throws IOException {
      if(i.available() != 0) {
         // Every hero column is nested inside this READ case, so if the heroes group itself is not
         // read, none of its columns are either.
         switch(this.resolveFieldAction(16, i)) {
         case READ:
            // Opens the heroes group. The matching resetToMark comes after the hero
            // levelingEndTime column, mirroring the mark that writeBody places after this group's
            // tag.
            i.mark();
            // used is 0 because no earlier count in this group has claimed any bytes yet.
            int heroCount = readCount(i, 0);
            this.heroes = new ArrayList<>(heroCount);

            // Placeholders are created up front because every later column is read by iterating
            // this list, one value per hero in list order.
            for(int n = 0; n < heroCount; ++n) {
               HeroData hero = new HeroData();
               this.heroes.add(hero);
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator heroIt = this.heroes.iterator();

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     // Ids are read as longs and boxed, matching writeLong in writeBody.
                     hero.heroId = Long.valueOf(DataStreams.readLong(i));
                  }
                  break;
               case RETURN:
                  // RETURN abandons the rest of the message. Heroes already created keep whatever
                  // columns were read before it.
                  return false;
               default:
                  // Any other action falls through without reading this column, so each hero's id
                  // stays as it was when constructed.
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator heroIt = this.heroes.iterator();

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     int value = DataStreams.readInt(i);
                     // Ordinals are decoded defensively. For example, a value of -1, or one equal
                     // to the number of UnitKind constants, yields UnitKind.DEFAULT instead of
                     // throwing.
                     hero.type = value >= 0 && value < UnitKind.getCachedValues().length?UnitKind.getCachedValues()[value]:UnitKind.DEFAULT;
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator heroIt = this.heroes.iterator();

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     int value = DataStreams.readInt(i);
                     // Rarity falls back to COMMON on an out-of-range ordinal. Item tiers below
                     // use the same rule.
                     hero.tier = value >= 0 && value < Rarity.getValues().length?Rarity.getValues()[value]:Rarity.COMMON;
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator heroIt = this.heroes.iterator();

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     hero.level = Integer.valueOf(DataStreams.readInt(i));
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator heroIt = this.heroes.iterator();

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     hero.lastUseTime = Long.valueOf(DataStreams.readLong(i));
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator heroIt = this.heroes.iterator();

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     hero.exp = Integer.valueOf(DataStreams.readInt(i));
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            // Per-hero skills form a nested group with its own mark. It is closed by the
            // resetToMark after the skill end-time column.
            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  i.mark();
                  Iterator heroIt = this.heroes.iterator();
                  // Running total of the skill counts already accepted. It is passed to readCount
                  // so that the counts summed across heroes cannot exceed the bytes left.
                  int skillTotal = 0;

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     int skillCount = readCount(i, skillTotal);
                     skillTotal += skillCount;
                     // Each hero's skills list is replaced here, so the skill columns below depend
                     // on this pass having run first.
                     hero.skills = new ArrayList<>(skillCount);

                     for(int n = 0; n < skillCount; ++n) {
                        Skill skill = new Skill();
                        hero.skills.add(skill);
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        // Skill columns are flattened: all skills of the first hero, then all
                        // skills of the second, and so on. This matches the nested loops in
                        // writeBody.
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator skillIt = hero.skills.iterator();

                           while(skillIt.hasNext()) {
                              Skill skill = (Skill)skillIt.next();
                              int value = DataStreams.readInt(i);
                              // Unknown skill ordinals become SkillType.DEFAULT.
                              skill.type = value >= 0 && value < SkillType.getValues().length?SkillType.getValues()[value]:SkillType.DEFAULT;
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator skillIt = hero.skills.iterator();

                           while(skillIt.hasNext()) {
                              Skill skill = (Skill)skillIt.next();
                              skill.level = Integer.valueOf(DataStreams.readInt(i));
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator skillIt = hero.skills.iterator();

                           while(skillIt.hasNext()) {
                              Skill skill = (Skill)skillIt.next();
                              skill.exp = Integer.valueOf(DataStreams.readInt(i));
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator skillIt = hero.skills.iterator();

                           while(skillIt.hasNext()) {
                              Skill skill = (Skill)skillIt.next();
                              // Skill end times are kept as boxed longs, unlike the hero
                              // levelingEndTime column, which is wrapped in a Date.
                              skill.levelingEndTime = Long.valueOf(DataStreams.readLong(i));
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Closes the skills subgroup opened before the skill counts.
                  i.resetToMark();
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  // Per-hero items form another nested group. It has the same count-then-columns
                  // shape as skills and keeps its own running total.
                  i.mark();
                  Iterator heroIt = this.heroes.iterator();
                  int itemTotal = 0;

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     int itemCount = readCount(i, itemTotal);
                     itemTotal += itemCount;
                     // Mirrors the skills pass: each hero's items list is replaced and filled with
                     // empty Item placeholders before any item column is read.
                     hero.items = new ArrayList<>(itemCount);

                     for(int n = 0; n < itemCount; ++n) {
                        Item item = new Item();
                        hero.items.add(item);
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator itemIt = hero.items.iterator();

                           while(itemIt.hasNext()) {
                              Item item = (Item)itemIt.next();
                              int value = DataStreams.readInt(i);
                              // Item types use ItemType.DEFAULT as the fallback for an ordinal
                              // outside the cached values.
                              item.type = value >= 0 && value < ItemType.getCachedValues().length?ItemType.getCachedValues()[value]:ItemType.DEFAULT;
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator itemIt = hero.items.iterator();

                           while(itemIt.hasNext()) {
                              Item item = (Item)itemIt.next();
                              item.level = Integer.valueOf(DataStreams.readInt(i));
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator itemIt = hero.items.iterator();

                           while(itemIt.hasNext()) {
                              Item item = (Item)itemIt.next();
                              item.equippedHeroID = Long.valueOf(DataStreams.readLong(i));
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator itemIt = hero.items.iterator();

                           while(itemIt.hasNext()) {
                              Item item = (Item)itemIt.next();
                              item.equippedSlot = Integer.valueOf(DataStreams.readInt(i));
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(i.available() != 0) {
                     switch(this.resolveFieldAction(16, i)) {
                     case READ:
                        Iterator ownerIt = this.heroes.iterator();

                        while(ownerIt.hasNext()) {
                           HeroData hero = (HeroData)ownerIt.next();
                           Iterator itemIt = hero.items.iterator();

                           while(itemIt.hasNext()) {
                              Item item = (Item)itemIt.next();
                              int value = DataStreams.readInt(i);
                              item.tier = value >= 0 && value < Rarity.getValues().length?Rarity.getValues()[value]:Rarity.COMMON;
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Closes the per-hero items subgroup.
                  i.resetToMark();
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            // Upgrade counts, keys and values all share this single tag. Unlike skills and items,
            // they are not wrapped in a mark.
            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  // counts per hero, then all keys, then all values
                  List counts = new ArrayList();
                  Iterator heroIt = this.heroes.iterator();
                  int upgradeTotal = 0;

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     // The map is created before the count is read. A hero whose count is 0
                     // therefore still gets an empty EnumMap rather than keeping its previous
                     // value.
                     hero.heroUpgrades = new EnumMap<>(UnitType.class);
                     // Upgrade counts also use a running total, so the counts are bounded together
                     // across all heroes.
                     int upgradeCount = readCount(i, upgradeTotal);
                     upgradeTotal += upgradeCount;
                     counts.add(Integer.valueOf(upgradeCount));
                  }

                  // Keys are buffered per hero because every key arrives before any value, so no
                  // map entry can be built until the value pass.
                  List keyLists = new ArrayList();
                  int keyIndex = 0;

                  for(HeroData hero : this.heroes) {
                     keyLists.add(new ArrayList());
                     int count = ((Integer)counts.get(keyIndex)).intValue();

                     for(int n = 0; n < count; ++n) {
                        int value = DataStreams.readInt(i);
                        // An unknown key ordinal becomes UnitType.NONE. Several such keys for one
                        // hero then collapse into a single map entry.
                        UnitType key = value >= 0 && value < UnitType.getCachedValues().length?UnitType.getCachedValues()[value]:UnitType.NONE;
                        ((List)keyLists.get(keyIndex)).add(key);
                     }

                     ++keyIndex;
                  }

                  List valueLists = new ArrayList();
                  int valueIndex = 0;

                  for(HeroData hero : this.heroes) {
                     valueLists.add(new ArrayList());
                     int count = ((Integer)counts.get(valueIndex)).intValue();

                     for(int n = 0; n < count; ++n) {
                        // A value is read for every key slot, including slots whose key fell back
                        // to NONE, so the stream stays aligned.
                        Integer value = Integer.valueOf(DataStreams.readInt(i));
                        ((List)valueLists.get(valueIndex)).add(value);
                     }

                     ++valueIndex;
                  }

                  // Pairs the n-th key with the n-th value for each hero. For example, counts [2,
                  // 1] with keys [A, B, C] and values [5, 6, 7] give the first hero {A=5, B=6} and
                  // the second {C=7}.
                  int entryIndex = 0;

                  for(HeroData hero : this.heroes) {
                     List keys = (List)keyLists.get(entryIndex);
                     List values = (List)valueLists.get(entryIndex);
                     int count = ((Integer)counts.get(entryIndex)).intValue();

                     for(int n = 0; n < count; ++n) {
                        // put replaces an earlier value for a repeated key, so a map can end up
                        // smaller than the count read for it.
                        hero.heroUpgrades.put((UnitType)keys.get(n), (Integer)values.get(n));
                     }

                     ++entryIndex;
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator heroIt = this.heroes.iterator();

                  while(heroIt.hasNext()) {
                     HeroData hero = (HeroData)heroIt.next();
                     // The long is treated as epoch milliseconds, matching getTime() in writeBody.
                     hero.levelingEndTime = new Date(DataStreams.readLong(i));
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            // Closes the heroes group opened before the hero count.
            i.resetToMark();
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      // The top-level items group reads one count, then the same five item columns as the per-hero
      // items, in the same order.
      if(i.available() != 0) {
         switch(this.resolveFieldAction(16, i)) {
         case READ:
            i.mark();
            // Starts from used 0, since this group's bytes are bounded independently of the heroes
            // group.
            int itemCount = readCount(i, 0);
            this.items = new ArrayList<>(itemCount);

            for(int n = 0; n < itemCount; ++n) {
               Item item = new Item();
               this.items.add(item);
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator itemIt = this.items.iterator();

                  while(itemIt.hasNext()) {
                     Item item = (Item)itemIt.next();
                     int value = DataStreams.readInt(i);
                     item.type = value >= 0 && value < ItemType.getCachedValues().length?ItemType.getCachedValues()[value]:ItemType.DEFAULT;
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator itemIt = this.items.iterator();

                  while(itemIt.hasNext()) {
                     Item item = (Item)itemIt.next();
                     item.level = Integer.valueOf(DataStreams.readInt(i));
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator itemIt = this.items.iterator();

                  while(itemIt.hasNext()) {
                     Item item = (Item)itemIt.next();
                     item.equippedHeroID = Long.valueOf(DataStreams.readLong(i));
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator itemIt = this.items.iterator();

                  while(itemIt.hasNext()) {
                     Item item = (Item)itemIt.next();
                     item.equippedSlot = Integer.valueOf(DataStreams.readInt(i));
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(i.available() != 0) {
               switch(this.resolveFieldAction(16, i)) {
               case READ:
                  Iterator itemIt = this.items.iterator();

                  while(itemIt.hasNext()) {
                     Item item = (Item)itemIt.next();
                     int value = DataStreams.readInt(i);
                     item.tier = value >= 0 && value < Rarity.getValues().length?Rarity.getValues()[value]:Rarity.COMMON;
                  }
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            // Closes the top-level items group.
            i.resetToMark();
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      // Reached when every group was read, skipped, or cut short by the end of the stream.
      return true;
   }

   /**
    * Reads an element count. It throws IOException if the count is negative or larger than the
    * bytes still available minus used, where used is the total already claimed by earlier counts
    * in the same group. For example, with 10 bytes available after the count and used = 4, a count
    * of 6 passes and a count of 7 throws. This bounds list allocation before any element data is
    * read.
    */
   private static int readCount(MarkableInputStream i, int used) throws IOException {
      int count = DataStreams.readInt(i);
      if(count < 0 || count > i.available() - used) {
         throw new IOException("Invalid element count " + count);
      }
      return count;
   }

   /**
    * Reads the legacy layout: an int marker 42, a hero count and each hero through
    * readLegacyFields, then an optional second marker 42 with an item count and items. With s true
    * the first marker is assumed consumed by the caller. Otherwise it is read here, and anything
    * but 42 leaves both lists unchanged.
    */
   protected void readEntries(MarkableInputStream i, boolean s) throws IOException {
      // The short-circuit order matters: when s is true, no bytes are read for the marker.
      if(s || i.available() != 0 && DataStreams.readInt(i) == 42) {
         int n = readCount(i, 0);
         this.heroes = new ArrayList<>(n);

         for(int index = 0; index < n; ++index) {
            HeroData hero = new HeroData();
            // Here each hero is decoded as one whole record, unlike the column order of
            // readFields.
            hero.readLegacyFields(i, false);
            this.heroes.add(hero);
         }

         // The items block is optional. An empty stream, or a next int other than 42, leaves items
         // as they were; in the second case that int has already been consumed.
         if(i.available() != 0 && DataStreams.readInt(i) == 42) {
            n = readCount(i, 0);
            this.items = new ArrayList<>(n);

            for(int index = 0; index < n; ++index) {
               Item item = new Item();
               item.readFieldsFrom(i, false);
               this.items.add(item);
            }
         }

      }
   }

   /**
    * Writes the tagged column layout that readFields decodes. The column order, the 16 tag bytes
    * and the mark/resetToMark pairs here must stay in step with the reader. Enum fields are
    * written as ordinals and boxed fields are unboxed, so a null in any of them throws
    * NullPointerException.
    */
   @Override
   public void writeBody(BackpatchOutputStream o) throws IOException {
      o.write(16);
      // Opens the heroes group, which is closed by the resetToMark after the hero levelingEndTime
      // column.
      o.mark();
      DataStreams.writeInt(o, this.heroes.size());
      o.write(16);
      Iterator it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         DataStreams.writeLong(o, hero.heroId.longValue());
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         // Ordinals are written as ints. Reordering the UnitKind constants would change how
         // existing streams decode.
         DataStreams.writeInt(o, hero.type.ordinal());
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         DataStreams.writeInt(o, hero.tier.ordinal());
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         DataStreams.writeInt(o, hero.level.intValue());
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         DataStreams.writeLong(o, hero.lastUseTime.longValue());
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         DataStreams.writeInt(o, hero.exp.intValue());
      }

      o.write(16);
      // Opens the skills subgroup, closed after the skill end times.
      o.mark();
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         // All per-hero skill counts come first, so the reader can build every skills list before
         // it reads any skill column.
         DataStreams.writeInt(o, hero.skills.size());
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator skillIt = hero.skills.iterator();

         while(skillIt.hasNext()) {
            Skill skill = (Skill)skillIt.next();
            DataStreams.writeInt(o, skill.type.ordinal());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator skillIt = hero.skills.iterator();

         while(skillIt.hasNext()) {
            Skill skill = (Skill)skillIt.next();
            DataStreams.writeInt(o, skill.level.intValue());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator skillIt = hero.skills.iterator();

         while(skillIt.hasNext()) {
            Skill skill = (Skill)skillIt.next();
            DataStreams.writeInt(o, skill.exp.intValue());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator skillIt = hero.skills.iterator();

         while(skillIt.hasNext()) {
            Skill skill = (Skill)skillIt.next();
            DataStreams.writeLong(o, skill.levelingEndTime.longValue());
         }
      }

      // Closes the skills subgroup. The per-hero items subgroup follows with its own tag and mark.
      o.resetToMark();
      o.write(16);
      o.mark();
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         // Item counts precede every item column for the same reason the skill counts do.
         DataStreams.writeInt(o, hero.items.size());
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator itemIt = hero.items.iterator();

         while(itemIt.hasNext()) {
            Item item = (Item)itemIt.next();
            DataStreams.writeInt(o, item.type.ordinal());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator itemIt = hero.items.iterator();

         while(itemIt.hasNext()) {
            Item item = (Item)itemIt.next();
            DataStreams.writeInt(o, item.level.intValue());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator itemIt = hero.items.iterator();

         while(itemIt.hasNext()) {
            Item item = (Item)itemIt.next();
            DataStreams.writeLong(o, item.equippedHeroID.longValue());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator itemIt = hero.items.iterator();

         while(itemIt.hasNext()) {
            Item item = (Item)itemIt.next();
            DataStreams.writeInt(o, item.equippedSlot.intValue());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         Iterator itemIt = hero.items.iterator();

         while(itemIt.hasNext()) {
            Item item = (Item)itemIt.next();
            DataStreams.writeInt(o, item.tier.ordinal());
         }
      }

      // Closes the per-hero items subgroup. The upgrade block that follows has a tag but no mark.
      o.resetToMark();
      // One tag covers the upgrade counts, keys and values that follow.
      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         DataStreams.writeInt(o, hero.heroUpgrades.size());
      }

      // remembers each map's key order so values are written in the same order
      Map upgradeKeys = new HashMap();
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         upgradeKeys.put(hero.heroUpgrades, new ArrayList());
         // Keys are written in the map's key-set iteration order and recorded as they go.
         Set keySet = hero.heroUpgrades.keySet();
         Iterator keyIt = keySet.iterator();

         while(keyIt.hasNext()) {
            UnitType key = (UnitType)keyIt.next();
            DataStreams.writeInt(o, key.ordinal());
            ((List)upgradeKeys.get(hero.heroUpgrades)).add(key);
         }
      }

      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         // Looks up the recorded list by the map itself, so the value pass follows the key order
         // just written.
         Iterator keyIt = ((List)upgradeKeys.get(hero.heroUpgrades)).iterator();

         while(keyIt.hasNext()) {
            UnitType key = (UnitType)keyIt.next();
            // get must return non-null for every recorded key, or unboxing throws.
            DataStreams.writeInt(o, hero.heroUpgrades.get(key).intValue());
         }
      }

      o.write(16);
      it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         // Dates are sent as milliseconds from getTime().
         DataStreams.writeLong(o, hero.levelingEndTime.getTime());
      }

      // Closes the heroes group.
      o.resetToMark();
      // The top-level items group gets its own tag and mark, closed by the final resetToMark.
      o.write(16);
      o.mark();
      // The count comes first, followed by the five item columns in the order readFields expects
      // at this point.
      DataStreams.writeInt(o, this.items.size());
      o.write(16);
      it = this.items.iterator();

      while(it.hasNext()) {
         Item item = (Item)it.next();
         DataStreams.writeInt(o, item.type.ordinal());
      }

      o.write(16);
      it = this.items.iterator();

      while(it.hasNext()) {
         Item item = (Item)it.next();
         DataStreams.writeInt(o, item.level.intValue());
      }

      o.write(16);
      it = this.items.iterator();

      while(it.hasNext()) {
         Item item = (Item)it.next();
         DataStreams.writeLong(o, item.equippedHeroID.longValue());
      }

      o.write(16);
      it = this.items.iterator();

      while(it.hasNext()) {
         Item item = (Item)it.next();
         DataStreams.writeInt(o, item.equippedSlot.intValue());
      }

      o.write(16);
      it = this.items.iterator();

      while(it.hasNext()) {
         Item item = (Item)it.next();
         DataStreams.writeInt(o, item.tier.ordinal());
      }

      o.resetToMark();
   }

   /**
    * Writes the legacy layout that readEntries reads: marker 42 and the hero count, each hero's
    * own legacy body, then marker 42 and the item count with each item's legacy body.
    */
   @Override
   public void writeLegacyBody(BackpatchOutputStream o0) throws IOException {
      DataStreams.writeInt(o0, 42);
      DataStreams.writeInt(o0, this.heroes.size());
      Iterator it = this.heroes.iterator();

      while(it.hasNext()) {
         HeroData hero = (HeroData)it.next();
         hero.writeLegacyBody(o0);
      }

      // The second marker lets readEntries tell whether an items block follows.
      DataStreams.writeInt(o0, 42);
      DataStreams.writeInt(o0, this.items.size());
      it = this.items.iterator();

      while(it.hasNext()) {
         Item item = (Item)it.next();
         item.writeLegacyBody(o0);
      }

   }

   /**
    * Produces "QuestRewards [heroes=..., items=...]", relying on each element's own toString for
    * the list contents.
    */
   @Override
   public String toString() {
      StringBuilder toStringBuilder = (new StringBuilder()).append("heroes=").append(this.heroes);
      toStringBuilder.append(", items=").append(this.items);
      return "QuestRewards [" + toStringBuilder + "]";
   }
}
