/*
 * Encodes and decodes a message that carries a kingdom ID and a list of recent wars, each with war
 * info and participants, in two wire layouts. In the tagged layout, writeBody puts a 16 byte
 * before every field and stores nested values column by column across all wars. It wraps nested
 * groups in reserveLength/patchLength pairs, and parseFields mirrors these with mark/resetToMark.
 * In the legacy layout, writeLegacyBody and parseFieldsOptional use int 42 markers and hand each
 * war to RecentWar's own legacy codec. The stream constructor chooses the layout from the first
 * byte, so writer and reader must keep the same field order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.titanempires.network.messages.RecentWar;
import com.prirevik.titanempires.network.messages.WarParticipant;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Message for the tagged and legacy codecs; both fields are public and mutable, and the parsers
 * assign them in place.
 */
public class ListRecentWarsResponse extends Message {
   /**
    * Starts at 0 so a message decoded from an empty stream, or from one whose first field is
    * skipped, still holds a non-null ID that writeBody can unbox.
    */
   public Long kingdomID = 0L;
   /**
    * Starts empty rather than null, so writeBody and writeLegacyBody can call size() and iterate
    * without a check when no wars were set.
    */
   public List<RecentWar> results = new ArrayList<>(0);

   /**
    * Builds an empty message for sending; the string passed to super is the same one the stream
    * constructor uses.
    */
   public ListRecentWarsResponse() {
      super("ListRecentWarsResponse1");
   }

   /**
    * Decodes a message from the stream. An empty body gives protocol V1 with default fields. A
    * first byte of 42 selects the legacy parser, and 43 selects the tagged parser. Any other first
    * byte throws RuntimeException.
    */
   public ListRecentWarsResponse(MarkableInputStream in) throws IOException {
      super("ListRecentWarsResponse1", in);
      // Nothing left after the header means an empty body; V1 is recorded and the fields keep
      // their initial values.
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 starts the legacy layout, 43 the field-tagged layout
         int firFirstByte = in.read();
         if(firFirstByte == 42) {
            // The three reads are short-circuited, so reading stops at the first nonzero byte. If
            // any of them is nonzero, it throws.
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               // Passing true tells parseFieldsOptional that the first 42 marker has already been
               // read here, so it must not read it again.
               this.parseFieldsOptional(in, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + firFirstByte + "\'");
            }
         } else {
            // Only 43 reaches the tagged parser; for example, a first byte of 44 fails here with
            // the same message as a bad legacy marker.
            if(firFirstByte != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + firFirstByte + "\'");
            }

            // The boolean result is ignored, so a RETURN partway through simply leaves the later
            // fields at their defaults.
            this.parseFields(in);
         }
      }

   }

   /**
    * Reads the tagged layout in the same order writeBody writes it. Each field is guarded by
    * available(), so a stream that ends early leaves the remaining fields untouched. For every
    * field, resolveFieldAction(16, in) decides what happens. READ decodes the field. RETURN stops
    * parsing and returns false. Any other result skips the field and moves on to the next one. The
    * method returns true when it gets through every field without a RETURN.
    */
   protected boolean parseFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         // First field: the kingdom ID as one long, with no group around it.
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.kingdomID = DataStreams.readLong(in);
            break;
         case RETURN:
            return false;
         }
      }

      // Second field: the results group. It holds the war count followed by nested column groups,
      // and it closes with the resetToMark near the end of the method.
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            // This mark pairs with the reserveLength that writeBody puts before the war count, and
            // the outer resetToMark below ends it.
            in.mark();
            // A count below zero, or above the bytes still available, throws IOException before
            // any list is allocated; with 10 bytes left, a count of 11 fails.
            int count = checkCount(DataStreams.readInt(in), in);
            this.results = new ArrayList<>(count);

            // Every RecentWar is created up front because the columns that follow fill one
            // property across all wars at a time.
            for(int i = 0; i < count; ++i) {
               RecentWar war = new RecentWar();
               this.results.add(war);
            }

            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  // Mark for the info group, matched by the resetToMark after the winnerId column.
                  in.mark();

                  // Each war gets its info object before any info column is read; the column loops
                  // below dereference war.info directly.
                  for(RecentWar war : this.results) {
                     war.info = new WarInfo();
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        // Column layout: with two wars, this field is two longs in a row, the
                        // first war's then the second's. The same order holds for every column
                        // after it.
                        for(RecentWar war : this.results) {
                           war.info.warId = DataStreams.readLong(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           war.info.name = DataStreams.readLong(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           war.info.startTime = DataStreams.readLong(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           war.info.endTime = DataStreams.readLong(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           war.info.lastUpdate = DataStreams.readLong(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           // Booleans are read one value per war, the same way writeBoolean wrote
                           // them.
                           war.info.isFinal = DataStreams.readBoolean(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           war.info.isActive = DataStreams.readBoolean(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        in.mark();

                        // The nested group gets its own mark. The field reads inside it rely on
                        // attacker being set for every war.
                        for(RecentWar war : this.results) {
                           // Created before the flag group opens, so the columns below can assign
                           // kingdomID, name and flag on it.
                           war.info.attacker = new BasicKingdomInfo();
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 war.info.attacker.kingdomID = DataStreams.readLong(in);
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 war.info.attacker.name = DataStreams.readString(in);
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              // This is the third level of nesting: results, then info, then
                              // attacker, then flag. Each level has its own mark.
                              in.mark();

                              for(RecentWar war : this.results) {
                                 // The flag object has to exist for every war before the six flag
                                 // columns are read; a skipped flag field leaves it with its
                                 // defaults.
                                 war.info.attacker.flag = new KingdomFlags();
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.attacker.flag.trimStyle = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.attacker.flag.emblem = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       int ordinal = DataStreams.readInt(in);
                                       // An ordinal outside the cached values falls back to
                                       // Tier.DEFAULT instead of throwing; with, say, three
                                       // values, an ordinal of 3 or -1 both give DEFAULT.
                                       war.info.attacker.flag.baseColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length
                                             ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       int ordinal = DataStreams.readInt(in);
                                       war.info.attacker.flag.iconColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length
                                             ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.attacker.flag.baseColorValue = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.attacker.flag.iconColorValue = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              // Ends the flag group opened by the mark just above, matching the
                              // first of the two patchLength calls that follow the flag columns in
                              // writeBody.
                              in.resetToMark();
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        // Closes the attacker group. This matches the second patchLength()
                        // after the flag columns in writeBody.
                        in.resetToMark();
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        // Mark for the second kingdom group. It uses the same structure as the
                        // first: kingdomID, name, then a flag group that has its own mark.
                        in.mark();

                        for(RecentWar war : this.results) {
                           // Every war gets a fresh BasicKingdomInfo here, even if the first
                           // kingdom group was skipped.
                           war.info.defender = new BasicKingdomInfo();
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 war.info.defender.kingdomID = DataStreams.readLong(in);
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 war.info.defender.name = DataStreams.readString(in);
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              // Nested flag group for the second side, paired with the first
                              // patchLength after its six flag columns.
                              in.mark();

                              for(RecentWar war : this.results) {
                                 war.info.defender.flag = new KingdomFlags();
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.defender.flag.trimStyle = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.defender.flag.emblem = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       int ordinal = DataStreams.readInt(in);
                                       // The ordinal is range-checked the same way as in the first
                                       // flag group; any out-of-range value becomes Tier.DEFAULT.
                                       war.info.defender.flag.baseColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length
                                             ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       int ordinal = DataStreams.readInt(in);
                                       war.info.defender.flag.iconColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length
                                             ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.defender.flag.baseColorValue = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              if(in.available() != 0) {
                                 switch(this.resolveFieldAction(16, in)) {
                                 case READ:
                                    for(RecentWar war : this.results) {
                                       war.info.defender.flag.iconColorValue = DataStreams.readInt(in);
                                    }
                                    break;
                                 case RETURN:
                                    return false;
                                 }
                              }

                              // Closes the second side's flag group; the next resetToMark then
                              // closes the kingdom group around it.
                              in.resetToMark();
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        // Matches the second patchLength after the second side's flag columns in
                        // writeBody.
                        in.resetToMark();
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           // The score and winner columns sit inside the info group but outside
                           // both kingdom groups, so they are read after both resets.
                           war.info.attackerScore = DataStreams.readInt(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           war.info.defenderScore = DataStreams.readInt(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           war.info.winnerId = DataStreams.readLong(in);
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  // Closes the info group. This matches the patchLength() after the winnerId
                  // column in writeBody.
                  in.resetToMark();
                  break;
               case RETURN:
                  return false;
               }
            }

            // Third field of the results group: participants. It starts with per-war counts and
            // continues with their own nested columns.
            if(in.available() != 0) {
               switch(this.resolveFieldAction(16, in)) {
               case READ:
                  // Mark for the participants group, paired with the reserveLength that writeBody
                  // puts before the per-war participant counts.
                  in.mark();
                  // Running total held as a long, so summing many int counts cannot overflow
                  // before the check below.
                  long totalParticipants = 0L;

                  for(RecentWar war : this.results) {
                     // Each count is checked on its own first; the running total is then checked
                     // against the bytes still available.
                     int participantCount = checkCount(DataStreams.readInt(in), in);
                     totalParticipants += participantCount;
                     // Example: with two wars of 3 and 4 participants, the second check compares 7
                     // with the remaining bytes and throws IOException if 7 is larger.
                     if(totalParticipants > in.available()) {
                        throw new IOException("Invalid element count " + totalParticipants);
                     }

                     // Participants are created per war, in war order, so the flat participant
                     // columns that follow line up with this nesting.
                     war.participants = new ArrayList<>(participantCount);

                     // Empty placeholders are filled in later by the columns; a war with zero
                     // participants simply gets an empty list.
                     for(int i = 0; i < participantCount; ++i) {
                        WarParticipant participant = new WarParticipant();
                        war.participants.add(participant);
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        // Mark for the participant info group, closed by the resetToMark after the
                        // arenaRank column and matching the first patchLength after that column in
                        // writeBody.
                        in.mark();

                        for(RecentWar war : this.results) {
                           for(WarParticipant participant : war.participants) {
                              // Every participant in every war gets its info object before the
                              // nested columns dereference participant.info.
                              participant.info = new BasicUserInfo();
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    // Participant columns are flattened over both loops. With wars
                                    // of 2 and 1 participants, this column holds three longs: war
                                    // 1's two, then war 2's one.
                                    participant.info.userID = DataStreams.readLong(in);
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    participant.info.name = DataStreams.readString(in);
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    int ordinal = DataStreams.readInt(in);
                                    // An out-of-range ordinal becomes RankTier.RANK;
                                    // arenaRankClass below uses the same fallback.
                                    participant.info.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                          ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    participant.info.battleRank = DataStreams.readInt(in);
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    participant.info.kingdomID = DataStreams.readLong(in);
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    int ordinal = DataStreams.readInt(in);
                                    // An unknown role ordinal falls back to MemberRole.MEMBER
                                    // instead of throwing.
                                    participant.info.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getCachedValues().length
                                          ? MemberRole.getCachedValues()[ordinal] : MemberRole.MEMBER;
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    participant.info.userLastActive = DataStreams.readLong(in);
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    int ordinal = DataStreams.readInt(in);
                                    participant.info.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                          ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        if(in.available() != 0) {
                           switch(this.resolveFieldAction(16, in)) {
                           case READ:
                              for(RecentWar war : this.results) {
                                 for(WarParticipant participant : war.participants) {
                                    participant.info.arenaRank = DataStreams.readInt(in);
                                 }
                              }
                              break;
                           case RETURN:
                              return false;
                           }
                        }

                        // Closes the participant info group; conquestEarned is read after it,
                        // inside the participants group only.
                        in.resetToMark();
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  if(in.available() != 0) {
                     switch(this.resolveFieldAction(16, in)) {
                     case READ:
                        for(RecentWar war : this.results) {
                           for(WarParticipant participant : war.participants) {
                              // Read in the same flattened war-then-participant order as the info
                              // columns.
                              participant.conquestEarned = DataStreams.readInt(in);
                           }
                        }
                        break;
                     case RETURN:
                        return false;
                     }
                  }

                  // Closes the participants group, matching the patchLength that follows the
                  // conquestEarned column in writeBody.
                  in.resetToMark();
                  break;
               case RETURN:
                  return false;
               }
            }

            // Closes the results group opened by the mark before the war count.
            in.resetToMark();
            break;
         case RETURN:
            return false;
         }
      }

      // Reached only when no field returned RETURN, even if some fields were skipped or missing.
      return true;
   }

   // isMarked: the leading 42 marker has already been consumed by the caller
   protected void parseFieldsOptional(MarkableInputStream in, boolean isMarked) throws IOException {
      // When isMarked is false, the marker int is read here. A value other than 42 skips the whole
      // body, and so does an empty stream.
      if(isMarked || in.available() != 0 && DataStreams.readInt(in) == 42) {
         this.kingdomID = DataStreams.readLong(in);
         // The second marker guards the results; without it, kingdomID is set but results stay as
         // they were.
         if(in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The same bound as the tagged path applies: the count must be from 0 up to the bytes
            // available.
            int count = checkCount(DataStreams.readInt(in), in);
            this.results = new ArrayList<>(count);

            for(int i = 0; i < count; ++i) {
               RecentWar war = new RecentWar();
               // Each war parses its own legacy body; the false argument is passed through to
               // RecentWar's readLegacyBody unchanged.
               war.readLegacyBody(in, false);
               this.results.add(war);
            }
         }
      }

   }

   /**
    * Rejects element counts that are negative or larger than the bytes left, and returns the count
    * unchanged otherwise; zero is accepted and yields an empty list.
    */
   private static int checkCount(int count, MarkableInputStream in) throws IOException {
      if(count < 0 || count > in.available()) {
         throw new IOException("Invalid element count " + count);
      }
      return count;
   }

   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      out.write(16);
      // The first field has no group, matching parseFields, which reads a bare long here.
      DataStreams.writeLong(out, this.kingdomID.longValue());
      out.write(16);
      // Opens the results group that encloses the count and every nested column; the last
      // patchLength in this method closes it.
      out.reserveLength();
      // The war count is written once; every column after it holds exactly this many values per
      // per-war field.
      DataStreams.writeInt(out, this.results.size());
      out.write(16);
      // Opens the info group. It is closed by the patchLength() after the winnerId column.
      out.reserveLength();
      out.write(16);
      // Columns go out in the same war order that the reader uses to fill its preallocated list.
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.warId.longValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.name.longValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.startTime.longValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.endTime.longValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.lastUpdate.longValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeBoolean(out, war.info.isFinal.booleanValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeBoolean(out, war.info.isActive.booleanValue());
      }
      out.write(16);
      // Opens the attacker group.
      out.reserveLength();
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.attacker.kingdomID.longValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeString(out, war.info.attacker.name);
      }
      out.write(16);
      // Opens the first side's flag group; this is the third level of nesting under results and
      // info.
      out.reserveLength();
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.attacker.flag.trimStyle.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.attacker.flag.emblem.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.attacker.flag.baseColor.ordinal());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.attacker.flag.iconColor.ordinal());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.attacker.flag.baseColorValue.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.attacker.flag.iconColorValue.intValue());
      }
      // The first patch closes the flag group. The second, on the next line, closes
      // attacker.
      out.patchLength();
      out.patchLength();
      out.write(16);
      // Opens the second kingdom group; its layout must match the first one field for field,
      // because parseFields reads both with identical code.
      out.reserveLength();
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.defender.kingdomID.longValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeString(out, war.info.defender.name);
      }
      out.write(16);
      // Opens the second side's flag group, closed by the first of the two patches after its
      // columns.
      out.reserveLength();
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.defender.flag.trimStyle.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.defender.flag.emblem.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.defender.flag.baseColor.ordinal());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.defender.flag.iconColor.ordinal());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.defender.flag.baseColorValue.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.defender.flag.iconColorValue.intValue());
      }
      // Closes the defending flag group, then defender, the same as for the attacking
      // side.
      out.patchLength();
      out.patchLength();
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.attackerScore.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeInt(out, war.info.defenderScore.intValue());
      }
      out.write(16);
      for(RecentWar war : this.results) {
         DataStreams.writeLong(out, war.info.winnerId.longValue());
      }
      // Closes the info group; the participants group comes next as a sibling under results.
      out.patchLength();
      out.write(16);
      // Opens the participants group. It holds the per-war counts, the participant info group and
      // the conquestEarned column.
      out.reserveLength();
      for(RecentWar war : this.results) {
         // One count per war, in war order; the reader sums these to size its participant lists.
         DataStreams.writeInt(out, war.participants.size());
      }
      out.write(16);
      // Opens the participant info group, closed by the patchLength after the arenaRank column.
      out.reserveLength();
      // no per-war data precedes the participant info fields
      for(RecentWar war : this.results) {}
      out.write(16);
      // Participant columns are flattened across all wars, first by war, then by participant.
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeLong(out, participant.info.userID.longValue());
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeString(out, participant.info.name);
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            // The enum is written as its ordinal; on read, an unknown ordinal becomes
            // RankTier.RANK.
            DataStreams.writeInt(out, participant.info.battleRankClass.ordinal());
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeInt(out, participant.info.battleRank.intValue());
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeLong(out, participant.info.kingdomID.longValue());
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            // The role is written as its ordinal; the reader maps out-of-range values to
            // MemberRole.MEMBER.
            DataStreams.writeInt(out, participant.info.kingdomRole.ordinal());
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeLong(out, participant.info.userLastActive.longValue());
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeInt(out, participant.info.arenaRankClass.ordinal());
         }
      }
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeInt(out, participant.info.arenaRank.intValue());
         }
      }
      // Closes participant info, so conquestEarned sits directly in the participants group.
      out.patchLength();
      out.write(16);
      for(RecentWar war : this.results) {
         for(WarParticipant participant : war.participants) {
            DataStreams.writeInt(out, participant.conquestEarned.intValue());
         }
      }
      // Closes the participants group; the patch on the next line closes results, which was opened
      // before the war count.
      out.patchLength();
      out.patchLength();
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.kingdomID.longValue());
      DataStreams.writeInt(out, 42);
      // The count comes before the wars so the reader can size its list and loop exactly this many
      // times.
      DataStreams.writeInt(out, this.results.size());
      for(RecentWar war : this.results) {
         // Each war writes its own body; the nested fields are not flattened into columns in this
         // layout.
         war.writeLegacyBody(out);
      }

   }

   @Override
   public String toString() {
      String part1 = "kingdomID=" + this.kingdomID;
      String part2 = ", results=" + this.results;
      return "ListRecentWarsResponse [" + part1 + part2 + "]";
   }
}
