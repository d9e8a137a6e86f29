/*
 * Holds a kingdom's member roster, its kingdom details and its current war, and converts them to
 * and from a byte stream in two layouts. The stream constructor reads a leading header and sends
 * control to readPayload for the legacy layout or to readContent for the tagged one. readContent
 * fills the members and then hands off to readKingdomInfo and readCurrentWarInfo, in that fixed
 * order. writeBody produces the tagged layout and writeLegacyBody the legacy one, each writing its
 * sections in the order its reader consumes them. The three public fields are the only state,
 * shared by every reader, writer and toString.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * In the tagged layout the roster is stored column by column. For each member field the stream
 * holds one value per member, in list order, so a member's values are tied together only by their
 * position in the list. Adding a field means adding a column in the same place in both readContent
 * and writeBody.
 */
public class ExtendedKingdomInfo extends Message {
   /**
    * Starts as an empty list, so a message built without input, or read from an empty stream, has
    * zero members. Both readers replace the whole list rather than appending to it, so nothing
    * from an earlier state survives a read.
    */
   public List<PlayerKingdomRow> members = new ArrayList<>(0);
   /**
    * Non-null from the start. readKingdomInfo and readPayload put a fresh KingdomInfo here only
    * when the stream carries that section; otherwise this initial object remains and is what
    * writeBody and toString see.
    */
   public KingdomInfo kingdomInfo = new KingdomInfo();
   /**
    * Same rule as kingdomInfo: it is replaced only when the stream actually carries a war section,
    * and otherwise keeps the object created here.
    */
   public WarInfo currentWarInfo = new WarInfo();

   /**
    * Builds an empty message for sending. Callers must fill the three fields, including every
    * nested object, before writeBody, which follows nested references and unboxes values without
    * null checks.
    */
   public ExtendedKingdomInfo() {
      super("ExtendedKingdomInfo1");
   }

   /**
    * Reads the layout header right after the superclass constructor has seen the stream, then
    * decodes the body in the chosen layout. Any header it does not recognise throws a
    * RuntimeException that carries the offending byte value.
    */
   public ExtendedKingdomInfo(MarkableInputStream in) throws IOException {
      super("ExtendedKingdomInfo1", in);
      // A stream that is already exhausted is accepted as a V1 message, with every field left at
      // its initial value; for example, members stays an empty list.
      if (in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the legacy layout, 43 the field-by-field one
         int header = in.read();
         if (header == 42) {
            // Each of the three bytes after 42 must be zero. The first non-zero byte aborts with
            // that byte in the message, so the sequence 42, 0, 5 reports '5'.
            header = in.read();
            if (header == 0) {
               header = in.read();
               if (header == 0) {
                  header = in.read();
                  if (header == 0) {
                     this.setProtocolVersion(ProtocolVersion.V1);
                     // Passing true tells readPayload that the marker has already been consumed
                     // here, so it reads the member count next instead of another marker.
                     this.readPayload(in, true);
                  } else throw new RuntimeException("Incompatable grunt version '" + header + "'");
               } else throw new RuntimeException("Incompatable grunt version '" + header + "'");
            } else throw new RuntimeException("Incompatable grunt version '" + header + "'");
         } else {
            // Any first byte other than 42 or 43 ends decoding with an exception; for example, 44
            // gives "Incompatable grunt version '44'".
            if (header != 43) {
               throw new RuntimeException("Incompatable grunt version '" + header + "'");
            }

            // The boolean returned by readContent is discarded. A stream that stops early
            // therefore still yields a message holding whatever fields were decoded before it
            // stopped.
            this.readContent(in);
         }
      }
   }

   /**
    * Decodes the tagged layout: first the members section, then readKingdomInfo, then
    * readCurrentWarInfo. It returns false as soon as resolveFieldAction answers RETURN at any
    * depth. Each field is guarded by an available() check, so a stream that simply runs out leaves
    * every later field untouched and still returns true.
    */
   protected boolean readContent(MarkableInputStream in) throws IOException {
      if (in.available() != 0) {
         // resolveFieldAction is given 16, the byte writeBody writes before every field and every
         // group. READ decodes the field and RETURN aborts the whole method with false. Any other
         // result falls out of the switch, which leaves the field as it is and moves on to the
         // next one.
         switch(this.resolveFieldAction(16, in)) {
         case RETURN:
            return false;
         case READ:
            // Marks the start of the members group. The matching resetToMark closes the group
            // after the fortifyCount column, mirroring the reserveLength and patchLength pair that
            // writeBody places around it.
            in.mark();
            // Read immediately after the group opens, matching writeBody, which writes the size
            // before any column. Every later column in this group is sized by this count.
            int count = readMemberCount(in);
            this.members = new ArrayList<>(count);

            PlayerKingdomRow member;
            Iterator<PlayerKingdomRow> iterator;
            int ordinal;
            // Every member object exists before any column is read, so each column loop below can
            // walk the list in order and assign the i-th value to the i-th member. A count of zero
            // leaves an empty list, and every column loop then reads no values.
            for(int i = 0; i < count; ++i) {
               member = new PlayerKingdomRow();
               this.members.add(member);
            }

            // This is the nested player-row group. The PlayerRow objects, and every column inside
            // this group, are filled only when the group is READ.
            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  in.mark();
                  iterator = this.members.iterator();

                  while(iterator.hasNext()) {
                     member = iterator.next();
                     // Allocated for every member before any inner column, because those columns
                     // assign through member.playerRow.
                     member.playerRow = new PlayerRow();
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        // Opens the nested info group, the second level inside the members group.
                        // Its own resetToMark follows the arenaRank column.
                        in.mark();
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           // The info columns below write through member.playerRow.info, so these
                           // objects have to be allocated before the first of those columns is
                           // read.
                           member.playerRow.info = new BasicUserInfo();
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 // Reads one value per member, in list order. The length of a
                                 // column is implied by the member count and is not stored with
                                 // the column, so reader and writer must agree on the count.
                                 member.playerRow.info.userID = DataStreams.readLong(in);
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.info.name = DataStreams.readString(in);
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 ordinal = DataStreams.readInt(in);
                                 // An ordinal outside RankTier.getCachedValues(), such as -1 or a
                                 // value equal to that array's length, falls back to RankTier.RANK
                                 // instead of indexing out of bounds. writeBody sends ordinal(),
                                 // so values survive a round trip only while getCachedValues()
                                 // lists the constants in declaration order.
                                 member.playerRow.info.battleRankClass = ordinal < 0 || ordinal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[ordinal];
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.info.battleRank = DataStreams.readInt(in);
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.info.kingdomID = DataStreams.readLong(in);
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 ordinal = DataStreams.readInt(in);
                                 // Role ordinals outside MemberRole.getCachedValues(), for example
                                 // a negative one, decode as MemberRole.MEMBER rather than
                                 // throwing.
                                 member.playerRow.info.kingdomRole = ordinal < 0 || ordinal >= MemberRole.getCachedValues().length ? MemberRole.MEMBER : MemberRole.getCachedValues()[ordinal];
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.info.userLastActive = DataStreams.readLong(in);
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 ordinal = DataStreams.readInt(in);
                                 // Same bounds rule as battleRankClass: an out-of-range arena
                                 // class also decodes as RankTier.RANK.
                                 member.playerRow.info.arenaRankClass = ordinal < 0 || ordinal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[ordinal];
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.info.arenaRank = DataStreams.readInt(in);
                              }
                           }
                        }

                        // Closes the info group. It pairs only with the mark taken when this group
                        // was entered, so a group that was skipped neither marks nor resets.
                        in.resetToMark();
                     }
                  }

                  // builderNeeded sits in the player-row group after the info group, so it is read
                  // whether or not the info group was READ, as long as bytes remain.
                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           member.playerRow.builderNeeded = DataStreams.readBoolean(in);
                        }
                     }
                  }

                  // Nested kingdom group of each player row, decoded into the BasicKingdomInfo
                  // objects allocated just below. It opens with its own mark.
                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        in.mark();
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           member.playerRow.kingdomInfo = new BasicKingdomInfo();
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.kingdomInfo.kingdomID = DataStreams.readLong(in);
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.kingdomInfo.name = DataStreams.readString(in);
                              }
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              // Third level of nesting. The flag columns are read only after a
                              // KingdomFlags object exists for every member, because each column
                              // assigns through member.playerRow.kingdomInfo.flag.
                              in.mark();
                              iterator = this.members.iterator();

                              while(iterator.hasNext()) {
                                 member = iterator.next();
                                 member.playerRow.kingdomInfo.flag = new KingdomFlags();
                              }

                              if (in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case RETURN:
                                    return false;
                                 case READ:
                                    iterator = this.members.iterator();

                                    while(iterator.hasNext()) {
                                       member = iterator.next();
                                       member.playerRow.kingdomInfo.flag.trimStyle = DataStreams.readInt(in);
                                    }
                                 }
                              }

                              if (in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case RETURN:
                                    return false;
                                 case READ:
                                    iterator = this.members.iterator();

                                    while(iterator.hasNext()) {
                                       member = iterator.next();
                                       member.playerRow.kingdomInfo.flag.emblem = DataStreams.readInt(in);
                                    }
                                 }
                              }

                              if (in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case RETURN:
                                    return false;
                                 case READ:
                                    iterator = this.members.iterator();

                                    while(iterator.hasNext()) {
                                       member = iterator.next();
                                       ordinal = DataStreams.readInt(in);
                                       // Colour ordinals outside Tier.getCachedValues() become
                                       // Tier.DEFAULT. The iconColor column below follows the same
                                       // rule.
                                       member.playerRow.kingdomInfo.flag.baseColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                                    }
                                 }
                              }

                              if (in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case RETURN:
                                    return false;
                                 case READ:
                                    iterator = this.members.iterator();

                                    while(iterator.hasNext()) {
                                       member = iterator.next();
                                       ordinal = DataStreams.readInt(in);
                                       member.playerRow.kingdomInfo.flag.iconColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                                    }
                                 }
                              }

                              if (in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case RETURN:
                                    return false;
                                 case READ:
                                    iterator = this.members.iterator();

                                    while(iterator.hasNext()) {
                                       member = iterator.next();
                                       // Unlike baseColor, the value columns are stored as raw
                                       // ints and taken without any range check.
                                       member.playerRow.kingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
                                    }
                                 }
                              }

                              if (in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case RETURN:
                                    return false;
                                 case READ:
                                    iterator = this.members.iterator();

                                    while(iterator.hasNext()) {
                                       member = iterator.next();
                                       member.playerRow.kingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
                                    }
                                 }
                              }

                              // Closes the flag group; the reset after it closes the per-member
                              // kingdom group. The two must stay in this inner-to-outer order to
                              // mirror the two back-to-back patchLength calls in writeBody.
                              in.resetToMark();
                           }
                        }

                        in.resetToMark();
                     }
                  }

                  // Back at player-row level. These six columns follow the kingdom group in both
                  // reader and writer, and are read even when that group was skipped.
                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           ordinal = DataStreams.readInt(in);
                           member.playerRow.arenaRankClass = ordinal < 0 || ordinal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[ordinal];
                        }
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           member.playerRow.arenaRank = DataStreams.readInt(in);
                        }
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           member.playerRow.attacksWon = DataStreams.readInt(in);
                        }
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           member.playerRow.defenseWon = DataStreams.readInt(in);
                        }
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           member.playerRow.battlePoints = DataStreams.readInt(in);
                        }
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        iterator = this.members.iterator();

                        while(iterator.hasNext()) {
                           member = iterator.next();
                           member.playerRow.titanPower = DataStreams.readInt(in);
                        }
                     }
                  }

                  // Closes the player-row group that was opened before the PlayerRow objects were
                  // allocated.
                  in.resetToMark();
               }
            }

            // influence and fortifyCount belong to the member itself, outside the player-row
            // group. They are read whether or not that group was READ.
            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  iterator = this.members.iterator();

                  while(iterator.hasNext()) {
                     member = iterator.next();
                     member.influence = DataStreams.readFloat(in);
                  }
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  iterator = this.members.iterator();

                  while(iterator.hasNext()) {
                     member = iterator.next();
                     member.fortifyCount = DataStreams.readInt(in);
                  }
               }
            }

            // Closes the members group before the kingdom section starts.
            in.resetToMark();
         }
      }

      // The kingdom section is decoded before the war section because the stream holds them in
      // that order. A false from readKingdomInfo skips the war section and is passed straight back
      // to the caller.
      return !this.readKingdomInfo(in) ? false : this.readCurrentWarInfo(in);
   }

   /**
    * Decodes the kingdom section of the tagged layout into a fresh KingdomInfo. It returns false
    * only on a RETURN answer at any depth. Otherwise it returns true, including when the stream is
    * already empty and the existing kingdomInfo is kept.
    */
   protected boolean readKingdomInfo(MarkableInputStream in) throws IOException {
      int ordinal;
      if (in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case RETURN:
            return false;
         case READ:
            in.mark();
            // Replaced only once the section is known to be READ, so a skipped section leaves the
            // previous object in place.
            this.kingdomInfo = new KingdomInfo();
            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  in.mark();
                  // The basicInfo group has its own mark and reset and holds the ID, the name and
                  // a flag subgroup, in the same order writeBody uses.
                  this.kingdomInfo.basicInfo = new BasicKingdomInfo();
                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        this.kingdomInfo.basicInfo.kingdomID = DataStreams.readLong(in);
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        this.kingdomInfo.basicInfo.name = DataStreams.readString(in);
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        in.mark();
                        // The flag subgroup nests one level deeper, and its reset closes it before
                        // the basicInfo reset.
                        this.kingdomInfo.basicInfo.flag = new KingdomFlags();
                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.kingdomInfo.basicInfo.flag.trimStyle = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.kingdomInfo.basicInfo.flag.emblem = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              ordinal = DataStreams.readInt(in);
                              // Out-of-range colour ordinals fall back to Tier.DEFAULT here,
                              // exactly as in the per-member flag columns.
                              this.kingdomInfo.basicInfo.flag.baseColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              ordinal = DataStreams.readInt(in);
                              this.kingdomInfo.basicInfo.flag.iconColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.kingdomInfo.basicInfo.flag.baseColorValue = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.kingdomInfo.basicInfo.flag.iconColorValue = DataStreams.readInt(in);
                           }
                        }

                        in.resetToMark();
                     }
                  }

                  in.resetToMark();
               }
            }

            // These fields follow the basicInfo group at kingdom level and are read whether or not
            // basicInfo was READ.
            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.memberCount = DataStreams.readInt(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.description = DataStreams.readString(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  ordinal = DataStreams.readInt(in);
                  // Access-policy ordinals outside MemberPolicy.getCachedValues(), for example -3,
                  // decode as MemberPolicy.PRIVATE.
                  this.kingdomInfo.accessPolicy = ordinal < 0 || ordinal >= MemberPolicy.getCachedValues().length ? MemberPolicy.PRIVATE : MemberPolicy.getCachedValues()[ordinal];
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.influenceRequired = DataStreams.readInt(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.influence = DataStreams.readFloat(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  ordinal = DataStreams.readInt(in);
                  // Ordinals index LeagueTier.getTiers(), not the enum's values array. Anything
                  // outside that array falls back to COPPER. writeBody sends league.ordinal(),
                  // so the two agree only while getTiers() lists the constants in declaration
                  // order.
                  this.kingdomInfo.league = ordinal < 0 || ordinal >= LeagueTier.getTiers().length ? LeagueTier.COPPER : LeagueTier.getTiers()[ordinal];
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.titanCount = DataStreams.readInt(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  // score arrives as an int and is widened to float. Because writeBody sends
                  // score.intValue(), a score of 12.7 comes back as 12.0 after a round trip.
                  this.kingdomInfo.score = (float) DataStreams.readInt(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.wins = DataStreams.readInt(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.createdAt = DataStreams.readLong(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.kingdomInfo.lastActiveAt = DataStreams.readLong(in);
               }
            }

            // Closes the kingdom group that was opened before the new KingdomInfo was created.
            in.resetToMark();
         }
      }

      return true;
   }

   /**
    * Decodes the war section in the same style: ID, timestamps and two flags, then attacker and
    * defender as nested BasicKingdomInfo groups, then scores and winner. It returns false only on
    * RETURN, and a missing section keeps the current currentWarInfo.
    */
   protected boolean readCurrentWarInfo(MarkableInputStream in) throws IOException {
      int ordinal;
      if (in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case RETURN:
            return false;
         case READ:
            in.mark();
            // Created only after the section is READ, so a skipped or absent section leaves the
            // previous war object untouched.
            this.currentWarInfo = new WarInfo();
            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.warId = DataStreams.readLong(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.startTime = DataStreams.readLong(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.battleStartTime = DataStreams.readLong(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.endTime = DataStreams.readLong(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.nextWarTime = DataStreams.readLong(in);
               }
            }

            // active and finished are independent booleans, read one after the other in the same
            // order writeBody writes them.
            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.active = DataStreams.readBoolean(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.finished = DataStreams.readBoolean(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  in.mark();
                  // The attacker group mirrors basicInfo in readKingdomInfo: ID, name, then a flag
                  // subgroup with its own mark and reset.
                  this.currentWarInfo.attacker = new BasicKingdomInfo();
                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        this.currentWarInfo.attacker.kingdomID = DataStreams.readLong(in);
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        this.currentWarInfo.attacker.name = DataStreams.readString(in);
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        in.mark();
                        this.currentWarInfo.attacker.flag = new KingdomFlags();
                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.attacker.flag.trimStyle = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.attacker.flag.emblem = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              ordinal = DataStreams.readInt(in);
                              this.currentWarInfo.attacker.flag.baseColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              ordinal = DataStreams.readInt(in);
                              this.currentWarInfo.attacker.flag.iconColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.attacker.flag.baseColorValue = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.attacker.flag.iconColorValue = DataStreams.readInt(in);
                           }
                        }

                        in.resetToMark();
                     }
                  }

                  in.resetToMark();
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  in.mark();
                  // Same structure as the attacker group, filled into a separate BasicKingdomInfo.
                  this.currentWarInfo.defender = new BasicKingdomInfo();
                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        this.currentWarInfo.defender.kingdomID = DataStreams.readLong(in);
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        this.currentWarInfo.defender.name = DataStreams.readString(in);
                     }
                  }

                  if (in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case RETURN:
                        return false;
                     case READ:
                        in.mark();
                        this.currentWarInfo.defender.flag = new KingdomFlags();
                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.defender.flag.trimStyle = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.defender.flag.emblem = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              ordinal = DataStreams.readInt(in);
                              this.currentWarInfo.defender.flag.baseColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              ordinal = DataStreams.readInt(in);
                              this.currentWarInfo.defender.flag.iconColor = ordinal < 0 || ordinal >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[ordinal];
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.defender.flag.baseColorValue = DataStreams.readInt(in);
                           }
                        }

                        if (in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case RETURN:
                              return false;
                           case READ:
                              this.currentWarInfo.defender.flag.iconColorValue = DataStreams.readInt(in);
                           }
                        }

                        in.resetToMark();
                     }
                  }

                  in.resetToMark();
               }
            }

            // The scores and the winner follow both kingdom groups and are read even if those
            // groups were skipped.
            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.attackerScore = DataStreams.readInt(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.defenderScore = DataStreams.readInt(in);
               }
            }

            if (in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case RETURN:
                  return false;
               case READ:
                  this.currentWarInfo.winnerId = DataStreams.readLong(in);
               }
            }

            // Closes the war group that was opened before the new WarInfo was created.
            in.resetToMark();
         }
      }

      return true;
   }

   /**
    * Decodes the legacy layout: an int marker, the member count and each member's own encoding,
    * then optional kingdom and war sections, each introduced by the marker 42. headerConsumed
    * skips the first marker check when the caller has already read it.
    */
   protected void readPayload(MarkableInputStream in, boolean headerConsumed) throws IOException {
      // Without headerConsumed, the marker must read as 42. Any other value, or an empty stream,
      // leaves every field unchanged. The int is consumed whether or not it matches.
      if (headerConsumed || in.available() != 0 && DataStreams.readInt(in) == 42) {
         // The count is bounds-checked, so a corrupt count throws IOException before the list is
         // sized.
         int count = readMemberCount(in);
         this.members = new ArrayList<>(count);

         for(int i = 0; i < count; ++i) {
            PlayerKingdomRow member = new PlayerKingdomRow();
            // Members are decoded one after another, so the list order is the stream order.
            member.readWithHeader(in, false);
            this.members.add(member);
         }

         // The kingdom section is optional and is introduced only by a further marker of 42.
         // Without it the initial kingdomInfo stays, and the war section is not attempted either.
         if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kingdomInfo = new KingdomInfo();
            this.kingdomInfo.readLegacyFields(in, false);
            // The war section can appear only after a kingdom section, behind its own marker.
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
               this.currentWarInfo = new WarInfo();
               this.currentWarInfo.readLegacyFields(in, false);
            }
         }

      }
   }

   /**
    * Shared by both layouts to read and bound the roster size. For example, a count of 300 with
    * 120 bytes left throws "Invalid member count 300". A count of 0 always passes, since
    * available() cannot be negative.
    */
   private static int readMemberCount(MarkableInputStream in) throws IOException {
      int count = DataStreams.readInt(in);
      // every member occupies at least one byte of the remaining message
      if (count < 0 || count > in.available()) {
         throw new IOException("Invalid member count " + count);
      }

      return count;
   }

   /**
    * Writes the tagged layout that readContent, readKingdomInfo and readCurrentWarInfo consume.
    * Every field is preceded by the byte 16; each nested group opens with 16 plus reserveLength
    * and closes with patchLength. Roster fields are written as columns. Boxed values are unboxed
    * without null checks, so any null nested object or value stops the write with a
    * NullPointerException.
    */
   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      Iterator<PlayerKingdomRow> iterator;
      PlayerKingdomRow member;
      // Opens the members group, whose patchLength comes after the fortifyCount column.
      out.write(16);
      out.reserveLength();
      // The count is written once, and every column below depends on it: each column holds exactly
      // members.size() values and has no count of its own.
      DataStreams.writeInt(out, this.members.size());
      // Opens the player-row group, which is closed after the titanPower column.
      out.write(16);
      out.reserveLength();
      // Opens the info group, which is closed after arenaRank. The 16 written next starts its
      // first column.
      out.write(16);
      out.reserveLength();
      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         // A member whose playerRow, info or userID is null stops the write here, because of the
         // field access and the unboxing.
         DataStreams.writeLong(out, member.playerRow.info.userID.longValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeString(out, member.playerRow.info.name);
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         // Enums are sent as ordinal(). readContent maps them back through
         // RankTier.getCachedValues() and substitutes RANK for anything out of range.
         DataStreams.writeInt(out, member.playerRow.info.battleRankClass.ordinal());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.info.battleRank.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeLong(out, member.playerRow.info.kingdomID.longValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.info.kingdomRole.ordinal());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeLong(out, member.playerRow.info.userLastActive.longValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.info.arenaRankClass.ordinal());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.info.arenaRank.intValue());
      }

      // Closes the info group. builderNeeded follows at player-row level, matching the reader.
      out.patchLength();
      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeBoolean(out, member.playerRow.builderNeeded.booleanValue());
      }

      // Opens each player row's kingdom group; its flag subgroup is opened a few columns later.
      out.write(16);
      out.reserveLength();
      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeLong(out, member.playerRow.kingdomInfo.kingdomID.longValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeString(out, member.playerRow.kingdomInfo.name);
      }

      // Opens the flag subgroup nested inside the kingdom group.
      out.write(16);
      out.reserveLength();
      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.kingdomInfo.flag.trimStyle.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.kingdomInfo.flag.emblem.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.kingdomInfo.flag.baseColor.ordinal());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.kingdomInfo.flag.iconColor.ordinal());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.kingdomInfo.flag.baseColorValue.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.kingdomInfo.flag.iconColorValue.intValue());
      }

      // Two patches in a row close the flag subgroup and then the kingdom group. Lengths are
      // patched in the reverse of the order they were reserved.
      out.patchLength();
      out.patchLength();
      // The remaining player-row columns, in the order readContent reads them after its flag
      // reset.
      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.arenaRankClass.ordinal());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.arenaRank.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.attacksWon.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.defenseWon.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.battlePoints.intValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.playerRow.titanPower.intValue());
      }

      // Closes the player-row group. influence and fortifyCount are member-level columns outside
      // it.
      out.patchLength();
      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeFloat(out, member.influence.floatValue());
      }

      out.write(16);
      iterator = this.members.iterator();

      while(iterator.hasNext()) {
         member = iterator.next();
         DataStreams.writeInt(out, member.fortifyCount.intValue());
      }

      // Closes the members group, so the kingdom section starts next.
      out.patchLength();
      // Kingdom section: a KingdomInfo group containing a basicInfo group, which in turn contains
      // a flag group. It holds a single set of values, not columns.
      out.write(16);
      out.reserveLength();
      out.write(16);
      out.reserveLength();
      out.write(16);
      DataStreams.writeLong(out, this.kingdomInfo.basicInfo.kingdomID.longValue());
      out.write(16);
      DataStreams.writeString(out, this.kingdomInfo.basicInfo.name);
      out.write(16);
      out.reserveLength();
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.basicInfo.flag.trimStyle.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.basicInfo.flag.emblem.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.basicInfo.flag.baseColor.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.basicInfo.flag.iconColor.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.basicInfo.flag.baseColorValue.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.basicInfo.flag.iconColorValue.intValue());
      // Closes the flag group and then basicInfo, innermost first.
      out.patchLength();
      out.patchLength();
      out.write(16);
      // These kingdom-level values follow basicInfo in the exact order readKingdomInfo expects.
      DataStreams.writeInt(out, this.kingdomInfo.memberCount.intValue());
      out.write(16);
      DataStreams.writeString(out, this.kingdomInfo.description);
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.accessPolicy.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.influenceRequired.intValue());
      out.write(16);
      DataStreams.writeFloat(out, this.kingdomInfo.influence.floatValue());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.league.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.titanCount.intValue());
      out.write(16);
      // Sent as an int, so any fraction in score is dropped; for example, 7.9 goes out as 7.
      DataStreams.writeInt(out, this.kingdomInfo.score.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.kingdomInfo.wins.intValue());
      out.write(16);
      DataStreams.writeLong(out, this.kingdomInfo.createdAt.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.kingdomInfo.lastActiveAt.longValue());
      // Closes the kingdom group opened at the start of this section.
      out.patchLength();
      // War section group. attacker and defender each nest a flag group, so each is followed by
      // two patchLength calls.
      out.write(16);
      out.reserveLength();
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.warId.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.startTime.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.battleStartTime.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.endTime.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.nextWarTime.longValue());
      out.write(16);
      DataStreams.writeBoolean(out, this.currentWarInfo.active.booleanValue());
      out.write(16);
      DataStreams.writeBoolean(out, this.currentWarInfo.finished.booleanValue());
      // Opens the attacker group, with its flag subgroup reserved after the name.
      out.write(16);
      out.reserveLength();
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.attacker.kingdomID.longValue());
      out.write(16);
      DataStreams.writeString(out, this.currentWarInfo.attacker.name);
      out.write(16);
      out.reserveLength();
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.attacker.flag.trimStyle.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.attacker.flag.emblem.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.attacker.flag.baseColor.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.attacker.flag.iconColor.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.attacker.flag.baseColorValue.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.attacker.flag.iconColorValue.intValue());
      // Closes the attacker's flag group and then the attacker group.
      out.patchLength();
      out.patchLength();
      // Opens the defender group, laid out exactly like the attacker group.
      out.write(16);
      out.reserveLength();
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.defender.kingdomID.longValue());
      out.write(16);
      DataStreams.writeString(out, this.currentWarInfo.defender.name);
      out.write(16);
      out.reserveLength();
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.defender.flag.trimStyle.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.defender.flag.emblem.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.defender.flag.baseColor.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.defender.flag.iconColor.ordinal());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.defender.flag.baseColorValue.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.defender.flag.iconColorValue.intValue());
      out.patchLength();
      out.patchLength();
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.attackerScore.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.currentWarInfo.defenderScore.intValue());
      out.write(16);
      DataStreams.writeLong(out, this.currentWarInfo.winnerId.longValue());
      // Closes the war group. At this point every reserveLength in this method has been matched by
      // a patchLength, thirteen of each.
      out.patchLength();
   }

   /**
    * Writes the legacy layout that readPayload reads: marker 42, the member count and each
    * member's legacy body, then marker 42 before the kingdom section and marker 42 before the war
    * section. The reader treats the last two sections as optional, but this method always writes
    * both, so kingdomInfo and currentWarInfo must be non-null.
    */
   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      // This leading marker is the one readPayload checks when headerConsumed is false.
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.members.size());
      Iterator<PlayerKingdomRow> iterator = this.members.iterator();

      while(iterator.hasNext()) {
         PlayerKingdomRow member = iterator.next();
         member.writeLegacyBody(out);
      }

      // Always written, so readPayload always finds the kingdom section in output from this
      // method.
      DataStreams.writeInt(out, 42);
      this.kingdomInfo.writeLegacyBody(out);
      DataStreams.writeInt(out, 42);
      this.currentWarInfo.writeLegacyBody(out);
   }

   /**
    * Builds the text from the toString of the list and of the nested objects; members are printed
    * in list order.
    */
   @Override
   public String toString() {
      String membersPart = "members=" + this.members;
      String kingdomInfoPart = ", kingdomInfo=" + this.kingdomInfo;
      String currentWarInfoPart = ", currentWarInfo=" + this.currentWarInfo;
      return "ExtendedKingdomInfo [" + membersPart + kingdomInfoPart + currentWarInfoPart + "]";
   }
}
