/*
 * Holds a list of rival-player rows and converts it to and from two wire layouts. The tagged
 * layout is columnar: a count comes first, then one group per attribute holding that attribute for
 * all rows in row order. The kingdom info and its flag are nested groups inside it. The legacy
 * layout is the int 42, the count, then each row's own legacy encoding, which readFieldsOptionally
 * reads back through RivalPlayerRow.readDelimited. The stream constructor picks the decoder from
 * the first byte, and readFields must keep the same field order as writeBody.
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

public class ListRivalPlayersResponse extends Message {

   /**
    * Starts empty. Both decoders replace it with a new list sized to the decoded count, so an
    * empty body leaves it empty.
    */
   public List<RivalPlayerRow> players = new ArrayList<>(0);


   public ListRivalPlayersResponse() {
      super("ListRivalPlayersResponse1");
   }

   public ListRivalPlayersResponse(MarkableInputStream in) throws IOException {
      super("ListRivalPlayersResponse1", in);
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 starts the legacy layout, 43 the tagged-field layout
         int version = in.read();
         switch(version) {
         case 42:
            // Legacy bodies are read with force true, so readFieldsOptionally does not look for a
            // second 42 marker.
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               this.readFieldsOptionally(in, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
            break;
         case 43:
            // The boolean from readFields is not checked, so a RETURN partway through leaves the
            // columns read so far in place.
            this.readFields(in);
            break;
         default:
            throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
         }

      }
   }

   /**
    * Parses the tagged layout in the same order that writeBody writes it. Every group is optional
    * at the end of the stream: each one starts only if bytes remain. resolveFieldAction, given the
    * same 16 that writeBody emits before each group, decides what happens next. READ parses the
    * group, RETURN stops with false, and any other result reads nothing here. Nested mark and
    * resetToMark pairs bracket the players, kingdom and flag groups.
    */
   protected boolean readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            // Marks the start of the players group. The matching resetToMark comes after the last
            // rank column.
            in.mark();
            int count = DataStreams.readInt(in);
            // The count is bounded by the bytes left, so a count of 5 with 3 bytes remaining
            // throws before any list is allocated. A negative count also throws, and zero yields
            // an empty list whose columns read no values.
            if(count < 0 || count > in.available()) {
               throw new IOException("Invalid players count " + count);
            }
            this.players = new ArrayList<>(count);

            // Rows are created up front because each following group fills one attribute across
            // all of them. An absent group leaves that attribute as RivalPlayerRow initialises it.
            for(int i = 0; i < count; ++i) {
               RivalPlayerRow row = new RivalPlayerRow();
               this.players.add(row);
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator<RivalPlayerRow> rows = this.players.iterator();

                  while(rows.hasNext()) {
                     RivalPlayerRow row = rows.next();
                     row.userId = Long.valueOf(DataStreams.readLong(in));
                  }
               // READ falls through to this break once the column is filled. RETURN sits after it,
               // so it is reached only when resolveFieldAction returns RETURN.
               default:
                  break;
               case RETURN:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator<RivalPlayerRow> rows = this.players.iterator();

                  while(rows.hasNext()) {
                     RivalPlayerRow row = rows.next();
                     row.name = DataStreams.readString(in);
                  }
               default:
                  break;
               case RETURN:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator<RivalPlayerRow> rows = this.players.iterator();

                  while(rows.hasNext()) {
                     RivalPlayerRow row = rows.next();
                     int ordinal = DataStreams.readInt(in);
                     // An ordinal outside RankTier's cached values, for example -1 or one equal to
                     // their count, becomes RankTier.RANK instead of throwing.
                     row.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length?RankTier.getCachedValues()[ordinal]:RankTier.RANK;
                  }
               default:
                  break;
               case RETURN:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator<RivalPlayerRow> rows = this.players.iterator();

                  while(rows.hasNext()) {
                     RivalPlayerRow row = rows.next();
                     row.battleRank = Integer.valueOf(DataStreams.readInt(in));
                  }
               default:
                  break;
               case RETURN:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  // Opens the nested kingdom group. Its resetToMark runs after the rows' kingdom
                  // fields and before the READ case breaks.
                  in.mark();
                  Iterator<RivalPlayerRow> rows = this.players.iterator();

                  while(rows.hasNext()) {
                     RivalPlayerRow row = rows.next();
                     // Each row gets a fresh BasicKingdomInfo only when this group is present, so
                     // the ID and name columns below always write into objects created here.
                     row.kingdomInfo = new BasicKingdomInfo();
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        Iterator<RivalPlayerRow> kingdomRows = this.players.iterator();

                        while(kingdomRows.hasNext()) {
                           RivalPlayerRow row = kingdomRows.next();
                           row.kingdomInfo.kingdomID = Long.valueOf(DataStreams.readLong(in));
                        }
                     default:
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        Iterator<RivalPlayerRow> kingdomRows = this.players.iterator();

                        while(kingdomRows.hasNext()) {
                           RivalPlayerRow row = kingdomRows.next();
                           row.kingdomInfo.name = DataStreams.readString(in);
                        }
                     default:
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        // Opens the flag group nested inside the kingdom group. writeBody mirrors
                        // this three-level nesting with its reserveLength calls.
                        in.mark();
                        Iterator<RivalPlayerRow> kingdomRows = this.players.iterator();

                        while(kingdomRows.hasNext()) {
                           RivalPlayerRow row = kingdomRows.next();
                           // Every row's flag object is replaced before its columns are read, so a
                           // flag group with fewer columns leaves the later flag fields as
                           // KingdomFlags initialises them.
                           row.kingdomInfo.flag = new KingdomFlags();
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              Iterator<RivalPlayerRow> flagRows = this.players.iterator();

                              while(flagRows.hasNext()) {
                                 RivalPlayerRow row = flagRows.next();
                                 row.kingdomInfo.flag.trimStyle = Integer.valueOf(DataStreams.readInt(in));
                              }
                           default:
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              Iterator<RivalPlayerRow> flagRows = this.players.iterator();

                              while(flagRows.hasNext()) {
                                 RivalPlayerRow row = flagRows.next();
                                 row.kingdomInfo.flag.emblem = Integer.valueOf(DataStreams.readInt(in));
                              }
                           default:
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              Iterator<RivalPlayerRow> flagRows = this.players.iterator();

                              while(flagRows.hasNext()) {
                                 RivalPlayerRow row = flagRows.next();
                                 int ordinal = DataStreams.readInt(in);
                                 // Both colour ordinals fall back to Tier.DEFAULT when they lie
                                 // outside Tier's cached values, for example -1 or an index equal
                                 // to their count.
                                 row.kingdomInfo.flag.baseColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length?Tier.getCachedValues()[ordinal]:Tier.DEFAULT;
                              }
                           default:
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              Iterator<RivalPlayerRow> flagRows = this.players.iterator();

                              while(flagRows.hasNext()) {
                                 RivalPlayerRow row = flagRows.next();
                                 int ordinal = DataStreams.readInt(in);
                                 row.kingdomInfo.flag.iconColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length?Tier.getCachedValues()[ordinal]:Tier.DEFAULT;
                              }
                           default:
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              Iterator<RivalPlayerRow> flagRows = this.players.iterator();

                              while(flagRows.hasNext()) {
                                 RivalPlayerRow row = flagRows.next();
                                 row.kingdomInfo.flag.baseColorValue = Integer.valueOf(DataStreams.readInt(in));
                              }
                           default:
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              Iterator<RivalPlayerRow> flagRows = this.players.iterator();

                              while(flagRows.hasNext()) {
                                 RivalPlayerRow row = flagRows.next();
                                 row.kingdomInfo.flag.iconColorValue = Integer.valueOf(DataStreams.readInt(in));
                              }
                           default:
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        // Closes the flag group, then falls into the default break the way a READ
                        // column does.
                        in.resetToMark();
                     default:
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  // Closes the kingdom group. This switch has no default, so results other than
                  // READ and RETURN skip the group without reading it.
                  in.resetToMark();
                  break;
               case RETURN:
                  return false;
               }
            }

            // The rank columns follow the kingdom group, matching writeBody, which writes them
            // after closing both nested groups.
            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator<RivalPlayerRow> rows = this.players.iterator();

                  while(rows.hasNext()) {
                     RivalPlayerRow row = rows.next();
                     row.rivalRank = Integer.valueOf(DataStreams.readInt(in));
                  }
               default:
                  break;
               case RETURN:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  Iterator<RivalPlayerRow> rows = this.players.iterator();

                  while(rows.hasNext()) {
                     RivalPlayerRow row = rows.next();
                     row.oldRivalRank = Integer.valueOf(DataStreams.readInt(in));
                  }
               default:
                  break;
               case RETURN:
                  return false;
               }
            }

            // Closes the players group begun by the first mark, before the method returns true.
            in.resetToMark();
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      // Also returns true when the stream was empty or the outer action was neither READ nor
      // RETURN; in those cases players is unchanged.
      return true;
   }

   /**
    * Reads the legacy layout: a count followed by that many rows, each decoded in order by
    * RivalPlayerRow.readDelimited. force is true on the constructor's legacy path, which has
    * already consumed the bytes 42, 0, 0, 0, so no marker is read there. With force false, an int
    * is read first and parsing happens only when it equals 42; otherwise players is left as it
    * was.
    */
   protected void readFieldsOptionally(MarkableInputStream in, boolean force) throws IOException {
      if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
         int count = DataStreams.readInt(in);
         // Uses the same bound as the tagged reader: negative counts, and counts larger than the
         // bytes left, throw before allocation.
         if(count < 0 || count > in.available()) {
            throw new IOException("Invalid players count " + count);
         }
         this.players = new ArrayList<>(count);

         for(int i = 0; i < count; ++i) {
            RivalPlayerRow row = new RivalPlayerRow();
            row.readDelimited(in, false);
            this.players.add(row);
         }
      }

   }

   /**
    * Writes the tagged layout that readFields parses, with a 16 before every group and column and
    * one value per row in list order. Every row must have non-null userId, battleRankClass,
    * battleRank, rivalRank and oldRivalRank. It also needs a kingdomInfo with a non-null kingdomID
    * and flag, and a flag whose six fields are set, because each one is dereferenced here.
    */
   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      out.write(16);
      // Opens the players group, which the final patchLength closes, so the groups nest as
      // players, then kingdom, then flag.
      out.reserveLength();
      // The count comes first so that a reader can create the rows before any column arrives.
      DataStreams.writeInt(out, this.players.size());
      out.write(16);
      Iterator<RivalPlayerRow> rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeLong(out, row.userId.longValue());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeString(out, row.name);
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.battleRankClass.ordinal());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.battleRank.intValue());
      }

      out.write(16);
      // Opens the kingdom group. No count is repeated here because readers reuse the players
      // count.
      out.reserveLength();
      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeLong(out, row.kingdomInfo.kingdomID.longValue());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeString(out, row.kingdomInfo.name);
      }

      out.write(16);
      // Opens the flag group, the innermost of the three.
      out.reserveLength();
      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.kingdomInfo.flag.trimStyle.intValue());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.kingdomInfo.flag.emblem.intValue());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.kingdomInfo.flag.baseColor.ordinal());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.kingdomInfo.flag.iconColor.ordinal());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.kingdomInfo.flag.baseColorValue.intValue());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.kingdomInfo.flag.iconColorValue.intValue());
      }

      // These two patches close the flag group and then the kingdom group, the reverse of their
      // opening order, before the rank columns are written inside the players group.
      out.patchLength();
      out.patchLength();
      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.rivalRank.intValue());
      }

      out.write(16);
      rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         DataStreams.writeInt(out, row.oldRivalRank.intValue());
      }

      // Closes the players group opened at the start.
      out.patchLength();
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      // The int 42 is the marker that readFieldsOptionally checks when it is not forced.
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.players.size());
      Iterator<RivalPlayerRow> rows = this.players.iterator();

      while(rows.hasNext()) {
         RivalPlayerRow row = rows.next();
         // Each row writes its own legacy form, and readFieldsOptionally reads the rows back one
         // by one in the same order.
         row.writeLegacyBody(out);
      }

   }

   @Override
   public String toString() {
      String fields = "players=" + this.players;
      return "ListRivalPlayersResponse [" + fields + "]";
   }
}
