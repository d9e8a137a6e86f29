/*
 * Reads and writes a message made of a user record, a city record with building, obstacle and
 * reserved-building lists, a start time, a search ID and a battle ID, in two wire forms. The
 * decoding constructor takes one byte: 42 followed by three zero bytes leads to readAll, the
 * legacy form, where each part follows the int 42. A 43 leads to readFields, which runs
 * readUserInfo, readCityData and then the three scalars. In the tagged form each field is gated by
 * resolveFieldAction with the value writeBody writes before it, nested groups are opened by mark
 * and closed by resetToMark where writeBody uses reserveLength and patchLength, and list elements
 * are stored column by column. Readers and writers of each form must list fields in the same
 * order, since only position ties a value to its field, and fields missing from a short stream
 * keep their initializers.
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
import java.util.List;
import java.util.Map;

/**
 * Holds five public fields that both wire forms read and write in the same order: userInfo,
 * cityData, startTime, searchID and battleID. The field initializers supply the values that remain
 * whenever a stream ends early or a field is skipped.
 */
public class StartSkirmishResponse extends Message {
  /**
   * Builds a response for sending; callers fill the public fields before writeBody or
   * writeLegacyBody, which need every nested object, list, enum and Date to be non-null.
   */
  public StartSkirmishResponse() {
    super("StartSkirmishResponse1");
  }

  /**
   * Decodes a response; once the superclass constructor has been given the stream, the next byte
   * picks the wire form, and a stream with no bytes left gives a response with default fields.
   */
  public StartSkirmishResponse(MarkableInputStream in) throws IOException {
    super("StartSkirmishResponse1", in);
    // With nothing left to read, the response is marked V1 and every field keeps its initializer,
    // so startTime stays at Date(0) and battleID at 0.
    if (in.available() == 0) {
      setProtocolVersion(ProtocolVersion.V1);
      return;
    }
    // read() returns one byte value here, so only 42 and 43 lead anywhere; every other value
    // reaches the default branch and throws.
    int firstField = in.read();
    switch(firstField) {
      // The legacy form needs 42 followed by three zero bytes. If any of those bytes is not zero,
      // it throws.
      case 42:
        if (in.read() == 0
            && in.read() == 0
            && in.read() == 0) {
          setProtocolVersion(ProtocolVersion.V1);
          // The four bytes checked above have already been taken from the stream, so force is set
          // to make readAll skip reading a leading marker of its own and go straight to the user
          // part.
          readAll(in, true);
        } else {
          throw new RuntimeException("Incompatable grunt version '" + firstField + "'");
        }
        break;
      // 43 selects the tagged form; the boolean result of readFields is not used here, so a RETURN
      // action partway through leaves the fields not yet reached at their defaults.
      case 43:
        readFields(in);
        break;
      default:
        throw new RuntimeException("Incompatable grunt version '" + firstField + "'");
    }
  }

  /**
   * Reads the tagged form in the fixed order userInfo, cityData, startTime, searchID, battleID.
   * success turns false only through the result of readUserInfo or readCityData; once false, the
   * && skips the later reader and every following loop condition fails, so nothing more is read
   * and false is returned.
   */
  protected boolean readFields(MarkableInputStream in) throws IOException {
    boolean success = true;
    // readUserInfo must run before readCityData because the city group follows the user group on
    // the wire; swapping them would read city bytes as user fields.
    success = success && readUserInfo(in);
    success = success && readCityData(in);
    
    // Each while runs its body at most once: the trailing break leaves after one pass, so the loop
    // acts as an if that also checks that bytes remain. A field is read only on READ, and any
    // action other than RETURN leaves it unchanged. If the stream ends right after cityData,
    // startTime keeps Date(0) and battleID keeps 0.
    while (success && in.available() != 0) {
      switch (resolveFieldAction(16, in)) {
        case RETURN: return false;
      // The long is taken as milliseconds since the epoch, matching the startTime.getTime() that
      // writeBody sends.
      case READ: startTime = new Date(DataStreams.readLong(in)); break;
      }
      break;
    }
    while (success && in.available() != 0) {
      switch (resolveFieldAction(16, in)) {
        case RETURN: return false;
      case READ: searchID = DataStreams.readString(in); break;
      }
      break;
    }
    while (success && in.available() != 0) {
      switch (resolveFieldAction(16, in)) {
        case RETURN: return false;
      case READ: battleID = DataStreams.readLong(in); break;
      }
      break;
    }
    return success;
  }
  

  /**
   * Reads the user record as a nested group: a new UserInfo is created only on READ, followed by
   * an optional basic-info group and seven further fields. Any inner RETURN leaves the method at
   * once and skips the resetToMark calls that would close the open groups.
   */
  protected boolean readUserInfo(MarkableInputStream in) throws IOException {
    boolean success = true;
    // When the action is neither RETURN nor READ, the default branch skips the whole group and
    // userInfo keeps the instance it already holds.
    while (success && in.available() != 0) {
      switch (resolveFieldAction(16, in)) {
        case RETURN: return false;
      case READ:
          // This mark pairs with the resetToMark after lastLoginTime, mirroring the reserveLength
          // and patchLength that writeBody places around the user group.
          in.mark();
          userInfo = new UserInfo();
          // userInfo is replaced before its parts are read, so a group holding only some fields
          // leaves the rest at whatever a fresh UserInfo holds, never at values from an earlier
          // object.
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ:
                in.mark();
                // The inner mark opens the basic-info group; the resetToMark below arenaRank
                // closes it before diamonds is read, so the two marks nest with the inner one
                // closed first.
                userInfo.basicInfo = new BasicUserInfo();
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: userInfo.basicInfo.userID = DataStreams.readLong(in); break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: userInfo.basicInfo.name = DataStreams.readString(in); break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: {
                      int val = DataStreams.readInt(in);
                      // Ordinals are checked against the enum's value array: with val = -1, or val
                      // equal to the array length, battleRankClass becomes RankTier.RANK instead
                      // of throwing ArrayIndexOutOfBoundsException, while val = 0 picks the first
                      // constant. writeBody sends ordinal(), so both sides agree only while the
                      // constant order stays the same.
                      userInfo.basicInfo.battleRankClass = (val >= 0 && val < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[val] : RankTier.RANK;
                      break;
                    }
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: userInfo.basicInfo.battleRank = DataStreams.readInt(in); break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: userInfo.basicInfo.kingdomID = DataStreams.readLong(in); break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: {
                      int val = DataStreams.readInt(in);
                      // Same range check; a role ordinal outside MemberRole falls back to
                      // MemberRole.MEMBER.
                      userInfo.basicInfo.kingdomRole = (val >= 0 && val < MemberRole.getCachedValues().length) ? MemberRole.getCachedValues()[val] : MemberRole.MEMBER;
                      break;
                    }
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: userInfo.basicInfo.userLastActive = DataStreams.readLong(in); break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: {
                      int val = DataStreams.readInt(in);
                      userInfo.basicInfo.arenaRankClass = (val >= 0 && val < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[val] : RankTier.RANK;
                      break;
                    }
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: userInfo.basicInfo.arenaRank = DataStreams.readInt(in); break;
                  }
                  break;
                }
                
                // Closes the basic-info group opened by the mark above; it runs only on the READ
                // path, so a skipped group has no mark to close.
                in.resetToMark();
                break;
            default: break;
            }
            break;
          }
          // These fields come after the basic-info group but still inside the user group, in the
          // order writeBody emits them after its first patchLength.
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: userInfo.diamonds = DataStreams.readInt(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: userInfo.referralCode = DataStreams.readString(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: userInfo.vipEndDate = DataStreams.readLong(in); break;
            }
            break;
          }
          // This field is gated by 32 rather than 16, matching the value writeBody writes for it.
          while (success && in.available() != 0) {
            switch (resolveFieldAction(32, in)) {
              case RETURN: return false;
            // The boolean value is read but not stored.
            case READ: DataStreams.readBoolean(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: userInfo.influence = DataStreams.readFloat(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: userInfo.creationTime = DataStreams.readLong(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: userInfo.lastLoginTime = DataStreams.readLong(in); break;
            }
            break;
          }
          
          // Closes the user group opened by the first mark in this method.
          in.resetToMark();
          break;
      default: break;
      }
      break;
    }
    return success;
  }
  

  /**
   * Reads the city record: two ids, a buildings list, an obstacles list, six scalars, a
   * reserved-buildings list and lastBattleTime, with each list and sub-object in its own mark and
   * resetToMark group. Lists are columnar: a count, then one value per element for each field in
   * turn, so each column is read in the element order the count set up. With two buildings, for
   * example, the id column is two longs and the level column two ints.
   */
  protected boolean readCityData(MarkableInputStream in) throws IOException {
    boolean success = true;
    while (success && in.available() != 0) {
      switch (resolveFieldAction(16, in)) {
        case RETURN: return false;
      case READ:
          // Opens the city group that writeBody brackets between the reserveLength after its user
          // group and the patchLength before startTime.
          in.mark();
          cityData = new CityData();
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.cityId = DataStreams.readLong(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.ownerId = DataStreams.readLong(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: 
                // Opens the buildings group; the element count comes first inside it, as writeBody
                // writes the size right after its reserveLength.
                in.mark();
                
                // readLength rejects a negative count or one larger than the bytes left, so a
                // damaged count fails here with IOException before any objects are allocated. A
                // count of 0 gives an empty list, and every building column below then reads
                // nothing.
                int bLen_ = readLength(in);
                // All AddedBuilding objects are created up front because each column loop below
                // walks the whole list and fills one field on every element.
                cityData.buildings = new ArrayList<AddedBuilding>(bLen_);
                for (int i = 0; i < bLen_; i++) {
                  AddedBuilding t_ = new AddedBuilding();
                  cityData.buildings.add(t_);
                }
                
                // Ids come as one column: for a count of 3, three longs in list order. Every later
                // column relies on that same order to line its values up with the buildings.
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.id = DataStreams.readLong(in);
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      // Positions form a subgroup of their own: every building gets a fresh
                      // Position, then all posX values are read, then all posY values.
                      in.mark();
                      
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.position = new Position();
                      }
                      
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.position.posX = DataStreams.readFloat(in);
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.position.posY = DataStreams.readFloat(in);
                            }
                          break;
                        }
                        break;
                      }
                      
                      in.resetToMark();
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        // Building type ordinals outside BuildingType map to BuildingType.DEFAULT;
                        // with 2 buildings this column takes exactly two ints whatever their
                        // values.
                        int val = DataStreams.readInt(in);
                        t_.buildingType = (val >= 0 && val < BuildingType.getValues().length) ? BuildingType.getValues()[val] : BuildingType.DEFAULT;
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.level = DataStreams.readInt(in);
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        // These Date-typed columns travel as millisecond longs and are rebuilt
                        // with new Date(long); writeBody sends getTime(), so each round trip keeps
                        // the exact millisecond.
                        t_.mana = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.time = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.health = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.energy = DataStreams.readLong(in);
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.formation = DataStreams.readInt(in);
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.maxHealth = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      // The units subgroup begins with one count per building, read before its
                      // first column, and then holds columns that run over all units of all
                      // buildings.
                      in.mark();
                      
                      for (AddedBuilding t_ : cityData.buildings) {
                        // Each count is checked on its own against the bytes left; for buildings
                        // with 2, 0 and 1 units, the three ints 2, 0 and 1 are read here.
                        int bLen_2 = readLength(in);
                        t_.units = new ArrayList<UnitSummary>(bLen_2);
                        for (int i = 0; i < bLen_2; i++) {
                          UnitSummary t_2 = new UnitSummary();
                          t_.units.add(t_2);
                        }
                      }
                      
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            // Columns are flattened across buildings: with counts 2, 0 and 1, the
                            // type column holds three ints, for building 0 unit 0, building 0 unit
                            // 1, then building 2 unit 0.
                            for (AddedBuilding t_ : cityData.buildings) {
                              for (UnitSummary t_2 : t_.units) {
                                int val = DataStreams.readInt(in);
                                // Slot type ordinals outside UnitKind become UnitKind.DEFAULT.
                                t_2.type = (val >= 0 && val < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[val] : UnitKind.DEFAULT;
                              }
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              for (UnitSummary t_2 : t_.units) {
                                t_2.count = DataStreams.readInt(in);
                              }
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              for (UnitSummary t_2 : t_.units) {
                                t_2.level = DataStreams.readInt(in);
                              }
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              for (UnitSummary t_2 : t_.units) {
                                t_2.killed = DataStreams.readInt(in);
                              }
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              for (UnitSummary t_2 : t_.units) {
                                t_2.team = DataStreams.readInt(in);
                              }
                            }
                          break;
                        }
                        break;
                      }
                      
                      in.resetToMark();
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.size = DataStreams.readInt(in);
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.maxMana = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.maxEnergy = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.active = DataStreams.readBoolean(in);
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.speed = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      // Each building gets one HeroData here, so the hero columns hold one value
                      // per building, while the skills and items lists inside each hero use
                      // per-building counts as the units do.
                      in.mark();
                      
                      for (AddedBuilding t_ : cityData.buildings) {
                        t_.hero = new HeroData();
                      }
                      
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.hero.heroId = DataStreams.readLong(in);
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              int val = DataStreams.readInt(in);
                              // Hero type uses the UnitKind range check with DEFAULT as fallback;
                              // the tier column below falls back to Rarity.COMMON in the same way.
                              t_.hero.type = (val >= 0 && val < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[val] : UnitKind.DEFAULT;
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              int val = DataStreams.readInt(in);
                              t_.hero.tier = (val >= 0 && val < Rarity.getValues().length) ? Rarity.getValues()[val] : Rarity.COMMON;
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.hero.level = DataStreams.readInt(in);
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.hero.lastUseTime = DataStreams.readLong(in);
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.hero.exp = DataStreams.readInt(in);
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            // Skills follow the units layout: per-building counts that set
                            // hero.skills, then type, level, exp and levelingEndTime columns
                            // across all skills of all heroes in building order.
                            in.mark();
                            
                            for (AddedBuilding t_ : cityData.buildings) {
                              int bLen_3 = readLength(in);
                              t_.hero.skills = new ArrayList<Skill>(bLen_3);
                              for (int i = 0; i < bLen_3; i++) {
                                Skill t_2 = new Skill();
                                t_.hero.skills.add(t_2);
                              }
                            }
                            
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Skill t_2 : t_.hero.skills) {
                                      int val = DataStreams.readInt(in);
                                      t_2.type = (val >= 0 && val < SkillType.getValues().length) ? SkillType.getValues()[val] : SkillType.DEFAULT;
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Skill t_2 : t_.hero.skills) {
                                      t_2.level = DataStreams.readInt(in);
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Skill t_2 : t_.hero.skills) {
                                      t_2.exp = DataStreams.readInt(in);
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Skill t_2 : t_.hero.skills) {
                                      t_2.levelingEndTime = DataStreams.readLong(in);
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            
                            in.resetToMark();
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            // Items use the same layout with five columns; an unknown item type
                            // becomes ItemType.DEFAULT and an unknown tier becomes Rarity.COMMON.
                            in.mark();
                            
                            for (AddedBuilding t_ : cityData.buildings) {
                              int bLen_3 = readLength(in);
                              t_.hero.items = new ArrayList<Item>(bLen_3);
                              for (int i = 0; i < bLen_3; i++) {
                                Item t_2 = new Item();
                                t_.hero.items.add(t_2);
                              }
                            }
                            
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Item t_2 : t_.hero.items) {
                                      int val = DataStreams.readInt(in);
                                      t_2.type = (val >= 0 && val < ItemType.getCachedValues().length) ? ItemType.getCachedValues()[val] : ItemType.DEFAULT;
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Item t_2 : t_.hero.items) {
                                      t_2.level = DataStreams.readInt(in);
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Item t_2 : t_.hero.items) {
                                      t_2.equippedHeroID = DataStreams.readLong(in);
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Item t_2 : t_.hero.items) {
                                      t_2.equippedSlot = DataStreams.readInt(in);
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            while (success && in.available() != 0) {
                              switch (resolveFieldAction(16, in)) {
                                case RETURN: return false;
                              case READ: 
                                  for (AddedBuilding t_ : cityData.buildings) {
                                    for (Item t_2 : t_.hero.items) {
                                      int val = DataStreams.readInt(in);
                                      t_2.tier = (val >= 0 && val < Rarity.getValues().length) ? Rarity.getValues()[val] : Rarity.COMMON;
                                    }
                                  }
                                break;
                              }
                              break;
                            }
                            
                            in.resetToMark();
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            // Upgrade maps arrive as all sizes, then all keys, then all values.
                            List<Integer> pNumUpgrades = new ArrayList<Integer>();
                            // Step one gives each hero an empty EnumMap and reads one count per
                            // building; each count passes through readLength, so it is bounded by
                            // the bytes left.
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                              pNumUpgrades.add(readLength(in));
                            }
                            
                            List<List<UnitType>> pUpgradeType = new ArrayList<List<UnitType>>();
                            int idx = 0;
                            // Step two reads keys building by building; with counts 1 and 2, three
                            // ints are read, the first for building 0 and the next two for
                            // building 1.
                            for (AddedBuilding t_ : cityData.buildings) {
                              pUpgradeType.add(new ArrayList<UnitType>());
                              int pNumUpgrades2 = pNumUpgrades.get(idx);
                              for (int i = 0; i < pNumUpgrades2; i++) {
                                int val = DataStreams.readInt(in);
                                // Key ordinals outside UnitType become UnitType.NONE; since the
                                // map holds a single NONE entry, two unknown keys in one hero
                                // collapse and the later level wins when the values are put.
                                UnitType type = (val >= 0 && val < UnitType.getCachedValues().length) ? UnitType.getCachedValues()[val] : UnitType.NONE;
                                pUpgradeType.get(idx).add(type);
                              }
                              idx++;
                            }
                            
                            // Step three reads levels in the same per-building order as the keys,
                            // so index i of a building's key list and of its level list belong
                            // together.
                            List<List<Integer>> pUpgradeLevel = new ArrayList<List<Integer>>();
                            idx = 0;
                            for (AddedBuilding t_ : cityData.buildings) {
                              pUpgradeLevel.add(new ArrayList<Integer>());
                              int pNumUpgrades2 = pNumUpgrades.get(idx);
                              for (int i = 0; i < pNumUpgrades2; i++) {
                                Integer lvl = DataStreams.readInt(in);
                                pUpgradeLevel.get(idx).add(lvl);
                              }
                              idx++;
                            }
                            
                            idx = 0;
                            // Step four pairs keys with levels: for counts 1 and 2, key ordinals
                            // 4, 0, 2 and levels 3, 1, 5 give building 0 ordinal 4 at level 3, and
                            // building 1 ordinal 0 at level 1 and ordinal 2 at level 5.
                            for (AddedBuilding t_ : cityData.buildings) {
                              List<UnitType> types = pUpgradeType.get(idx);
                              List<Integer> levels = pUpgradeLevel.get(idx);
                              int pNumUpgrades2 = pNumUpgrades.get(idx);
                              for (int i = 0; i < pNumUpgrades2; i++) {
                                t_.hero.heroUpgrades.put(types.get(i), levels.get(i));
                              }
                              idx++;
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (AddedBuilding t_ : cityData.buildings) {
                              t_.hero.levelingEndTime = new Date(DataStreams.readLong(in));
                            }
                          break;
                        }
                        break;
                      }
                      
                      // Closes the hero group; the resetToMark after it closes the buildings
                      // group, the reverse of the order in which they were opened.
                      in.resetToMark();
                    break;
                  }
                  break;
                }
                
                in.resetToMark();
              break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: 
                // Obstacles use the buildings layout: a count inside the group, then an id column,
                // a nested position group, and type, clearEndTime and timerTotalTime columns.
                in.mark();
                
                int bLen_ = readLength(in);
                cityData.obstacles = new ArrayList<ObstacleData>(bLen_);
                for (int i = 0; i < bLen_; i++) {
                  ObstacleData t_ = new ObstacleData();
                  cityData.obstacles.add(t_);
                }
                
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (ObstacleData t_ : cityData.obstacles) {
                        t_.obstacleId = DataStreams.readLong(in);
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      in.mark();
                      
                      for (ObstacleData t_ : cityData.obstacles) {
                        t_.position = new Position();
                      }
                      
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (ObstacleData t_ : cityData.obstacles) {
                              t_.position.posX = DataStreams.readFloat(in);
                            }
                          break;
                        }
                        break;
                      }
                      while (success && in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                          case RETURN: return false;
                        case READ: 
                            for (ObstacleData t_ : cityData.obstacles) {
                              t_.position.posY = DataStreams.readFloat(in);
                            }
                          break;
                        }
                        break;
                      }
                      
                      in.resetToMark();
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (ObstacleData t_ : cityData.obstacles) {
                        int val = DataStreams.readInt(in);
                        // Obstacle type ordinals outside ObstacleType fall back to
                        // ObstacleType.ROCK_1X1.
                        t_.type = (val >= 0 && val < ObstacleType.getValues().length) ? ObstacleType.getValues()[val] : ObstacleType.ROCK_1X1;
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (ObstacleData t_ : cityData.obstacles) {
                        t_.clearEndTime = new Date(DataStreams.readLong(in));
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (ObstacleData t_ : cityData.obstacles) {
                        t_.timerTotalTime = DataStreams.readLong(in);
                      }
                    break;
                  }
                  break;
                }
                
                in.resetToMark();
              break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.lastUpdated = new Date(DataStreams.readLong(in)); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: {
                int val = DataStreams.readInt(in);
                // Terrain ordinals outside ZoneType fall back to ZoneType.PLAINS.
                cityData.terrain = (val >= 0 && val < ZoneType.getValues().length) ? ZoneType.getValues()[val] : ZoneType.PLAINS;
                break;
              }
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.scale = DataStreams.readFloat(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.population = DataStreams.readLong(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.lastTick = DataStreams.readLong(in); break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.energy = DataStreams.readInt(in); break;
            }
            break;
          }
          // Reserved buildings form a two-column list: types, mapped to BuildingType.DEFAULT when
          // unknown, then levels.
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: 
                in.mark();
                
                int bLen_ = readLength(in);
                cityData.reservedBuildings = new ArrayList<ReservedBuilding>(bLen_);
                for (int i = 0; i < bLen_; i++) {
                  ReservedBuilding t_ = new ReservedBuilding();
                  cityData.reservedBuildings.add(t_);
                }
                
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (ReservedBuilding t_ : cityData.reservedBuildings) {
                        int val = DataStreams.readInt(in);
                        t_.buildingType = (val >= 0 && val < BuildingType.getValues().length) ? BuildingType.getValues()[val] : BuildingType.DEFAULT;
                      }
                    break;
                  }
                  break;
                }
                while (success && in.available() != 0) {
                  switch (resolveFieldAction(16, in)) {
                    case RETURN: return false;
                  case READ: 
                      for (ReservedBuilding t_ : cityData.reservedBuildings) {
                        t_.level = DataStreams.readInt(in);
                      }
                    break;
                  }
                  break;
                }
                
                in.resetToMark();
              break;
            }
            break;
          }
          while (success && in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
              case RETURN: return false;
            case READ: cityData.lastBattleTime = DataStreams.readLong(in); break;
            }
            break;
          }
          
          // Closes the city group opened at the start of the READ branch; any RETURN before this
          // point leaves the method with that group still open.
          in.resetToMark();
          break;
      default: break;
      }
      break;
    }
    return success;
  }
  
  /**
   * Reads a count as an int and bounds it by in.available(): with 10 bytes left, counts 0 through
   * 10 pass, while -1 or 11 throw IOException. Every list and per-building count in readCityData
   * goes through here before objects are created.
   */
  private static int readLength(MarkableInputStream in) throws IOException {
    int len = DataStreams.readInt(in);
    if (len < 0 || len > in.available()) {
      throw new IOException("Invalid list length " + len);
    }
    return len;
  }
  
  /**
   * Reads the legacy form: each of the five parts follows the int 42, and the nested ifs stop at
   * the first part whose marker is missing, different or past the end of the stream, leaving that
   * part and all later ones unchanged. A wrong marker is still consumed, since readInt runs before
   * the comparison.
   */
  protected void readAll(MarkableInputStream in, boolean force) throws IOException {
    // With force set, the || short-circuits before readInt, so no first marker is read; the
    // constructor relies on this after taking the marker bytes itself.
    if (force || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
      userInfo = new UserInfo();
      userInfo.readFieldsFrom(in, false);
      if (in.available() != 0 && DataStreams.readInt(in) == 42) {
        cityData = new CityData();
        // The user and city parts are read by their own classes' legacy readers, which must
        // consume exactly their own bytes, or the next marker check reads the wrong int.
        cityData.readLegacyFields(in, false);
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
          startTime = new Date(DataStreams.readLong(in));
          if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            searchID = DataStreams.readString(in);
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
              battleID = DataStreams.readLong(in);
            }
          }
        }
      }
    }
  }
  
  /**
   * Writes the tagged form in exactly the order readFields reads it: a 16 before each field or
   * group, reserveLength after a group's 16 and patchLength at its end, and list columns over
   * elements in list order. Every nested object, list, enum and Date is dereferenced directly, so
   * none may be null.
   */
  @Override
  public void writeBody(BackpatchOutputStream out) throws IOException {
    out.write(16);
    // Opens the user group; the next reserveLength opens its basic-info group, and the two
    // patchLength calls below close them innermost first.
    out.reserveLength();
    out.write(16);
    out.reserveLength();
    out.write(16);
    DataStreams.writeLong(out, userInfo.basicInfo.userID);
    out.write(16);
    DataStreams.writeString(out, userInfo.basicInfo.name);
    out.write(16);
    DataStreams.writeInt(out, userInfo.basicInfo.battleRankClass.ordinal());
    out.write(16);
    DataStreams.writeInt(out, userInfo.basicInfo.battleRank);
    out.write(16);
    DataStreams.writeLong(out, userInfo.basicInfo.kingdomID);
    out.write(16);
    DataStreams.writeInt(out, userInfo.basicInfo.kingdomRole.ordinal());
    out.write(16);
    DataStreams.writeLong(out, userInfo.basicInfo.userLastActive);
    out.write(16);
    DataStreams.writeInt(out, userInfo.basicInfo.arenaRankClass.ordinal());
    out.write(16);
    DataStreams.writeInt(out, userInfo.basicInfo.arenaRank);
    // Closes the basic-info group; the remaining user fields sit outside it but inside the user
    // group.
    out.patchLength();
    out.write(16);
    DataStreams.writeInt(out, userInfo.diamonds);
    out.write(16);
    DataStreams.writeString(out, userInfo.referralCode);
    out.write(16);
    DataStreams.writeLong(out, userInfo.vipEndDate);
    // Tag of the unstored boolean field, sent without a value.
    out.write(32);
    out.write(16);
    DataStreams.writeFloat(out, userInfo.influence);
    out.write(16);
    DataStreams.writeLong(out, userInfo.creationTime);
    out.write(16);
    DataStreams.writeLong(out, userInfo.lastLoginTime);
    // Closes the user group; the city group opens right after it.
    out.patchLength();
    out.write(16);
    out.reserveLength();
    out.write(16);
    DataStreams.writeLong(out, cityData.cityId);
    out.write(16);
    DataStreams.writeLong(out, cityData.ownerId);
    out.write(16);
    // Opens the buildings group; the size is written first inside it, where readCityData calls
    // readLength right after its mark.
    out.reserveLength();
    DataStreams.writeInt(out, cityData.buildings.size());
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.id);
    }
    out.write(16);
    out.reserveLength();
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeFloat(out, i.position.posX);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeFloat(out, i.position.posY);
    }
    out.patchLength();
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.buildingType.ordinal());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.level);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      // A building whose mana, time, health, maxHealth, maxMana, maxEnergy or speed Date is null
      // makes getTime() throw partway through the body.
      DataStreams.writeLong(out, i.mana.getTime());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.time.getTime());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.health.getTime());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.energy);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.formation);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.maxHealth.getTime());
    }
    out.write(16);
    // Unit counts, one per building, are written inside the units group before its first 16,
    // matching the count loop the reader runs right after its mark.
    out.reserveLength();
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.units.size());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (UnitSummary i2 : i.units) {
        DataStreams.writeInt(out, i2.type.ordinal());
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (UnitSummary i2 : i.units) {
        DataStreams.writeInt(out, i2.count);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (UnitSummary i2 : i.units) {
        DataStreams.writeInt(out, i2.level);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (UnitSummary i2 : i.units) {
        DataStreams.writeInt(out, i2.killed);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (UnitSummary i2 : i.units) {
        DataStreams.writeInt(out, i2.team);
      }
    }
    out.patchLength();
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.size);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.maxMana.getTime());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.maxEnergy.getTime());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeBoolean(out, i.active);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.speed.getTime());
    }
    out.write(16);
    // Opens the hero group, which encloses the skills and items groups and the upgrade columns;
    // the first of the two patchLength calls after levelingEndTime closes it.
    out.reserveLength();
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.hero.heroId);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.hero.type.ordinal());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.hero.tier.ordinal());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.hero.level);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.hero.lastUseTime);
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.hero.exp);
    }
    out.write(16);
    out.reserveLength();
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.hero.skills.size());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Skill i2 : i.hero.skills) {
        DataStreams.writeInt(out, i2.type.ordinal());
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Skill i2 : i.hero.skills) {
        DataStreams.writeInt(out, i2.level);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Skill i2 : i.hero.skills) {
        DataStreams.writeInt(out, i2.exp);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Skill i2 : i.hero.skills) {
        DataStreams.writeLong(out, i2.levelingEndTime);
      }
    }
    out.patchLength();
    out.write(16);
    out.reserveLength();
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.hero.items.size());
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Item i2 : i.hero.items) {
        DataStreams.writeInt(out, i2.type.ordinal());
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Item i2 : i.hero.items) {
        DataStreams.writeInt(out, i2.level);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Item i2 : i.hero.items) {
        DataStreams.writeLong(out, i2.equippedHeroID);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Item i2 : i.hero.items) {
        DataStreams.writeInt(out, i2.equippedSlot);
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      for (Item i2 : i.hero.items) {
        DataStreams.writeInt(out, i2.tier.ordinal());
      }
    }
    out.patchLength();
    // The upgrade columns share one 16 and have no group of their own: a count per building, then
    // all keys, then all values, matching the four-step read in readCityData.
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeInt(out, i.hero.heroUpgrades.size());
    }
    // Keys of every upgrade map are written first; values follow in the same key order.
    Map<Map<UnitType, Integer>, List<UnitType>> upgradeKeys = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
    // upgradeKeys records the key order used for each map so the value pass repeats it. Because it
    // is keyed by the map itself, heroes with equal maps share one entry; the later put swaps in a
    // fresh list that gets the same keys, since equal EnumMaps iterate in the same ordinal order,
    // so the values still line up.
    for (AddedBuilding i : cityData.buildings) {
      upgradeKeys.put(i.hero.heroUpgrades, new ArrayList<UnitType>());
      for (UnitType u : i.hero.heroUpgrades.keySet()) {
        DataStreams.writeInt(out, u.ordinal());
        upgradeKeys.get(i.hero.heroUpgrades).add(u);
      }
    }
    // For heroes with upgrades at ordinals 0 and 2, then at ordinal 4, the keys go out as 0, 2, 4
    // and the values follow in that same order after all keys.
    for (AddedBuilding i : cityData.buildings) {
      for (UnitType u : upgradeKeys.get(i.hero.heroUpgrades)) {
        DataStreams.writeInt(out, i.hero.heroUpgrades.get(u));
      }
    }
    out.write(16);
    for (AddedBuilding i : cityData.buildings) {
      DataStreams.writeLong(out, i.hero.levelingEndTime.getTime());
    }
    // These two patchLength calls close the hero group and then the buildings group.
    out.patchLength();
    out.patchLength();
    out.write(16);
    // Obstacles repeat the building layout: the size inside the group, ids, a position group, then
    // type, clearEndTime and timerTotalTime.
    out.reserveLength();
    DataStreams.writeInt(out, cityData.obstacles.size());
    out.write(16);
    for (ObstacleData i : cityData.obstacles) {
      DataStreams.writeLong(out, i.obstacleId);
    }
    out.write(16);
    out.reserveLength();
    out.write(16);
    for (ObstacleData i : cityData.obstacles) {
      DataStreams.writeFloat(out, i.position.posX);
    }
    out.write(16);
    for (ObstacleData i : cityData.obstacles) {
      DataStreams.writeFloat(out, i.position.posY);
    }
    out.patchLength();
    out.write(16);
    for (ObstacleData i : cityData.obstacles) {
      DataStreams.writeInt(out, i.type.ordinal());
    }
    out.write(16);
    for (ObstacleData i : cityData.obstacles) {
      DataStreams.writeLong(out, i.clearEndTime.getTime());
    }
    out.write(16);
    for (ObstacleData i : cityData.obstacles) {
      DataStreams.writeLong(out, i.timerTotalTime);
    }
    out.patchLength();
    out.write(16);
    DataStreams.writeLong(out, cityData.lastUpdated.getTime());
    out.write(16);
    DataStreams.writeInt(out, cityData.terrain.ordinal());
    out.write(16);
    DataStreams.writeFloat(out, cityData.scale);
    out.write(16);
    DataStreams.writeLong(out, cityData.population);
    out.write(16);
    DataStreams.writeLong(out, cityData.lastTick);
    out.write(16);
    DataStreams.writeInt(out, cityData.energy);
    out.write(16);
    // Reserved buildings: size, then type ordinals, then levels, read back by the
    // reserved-buildings branch of readCityData.
    out.reserveLength();
    DataStreams.writeInt(out, cityData.reservedBuildings.size());
    out.write(16);
    for (ReservedBuilding i : cityData.reservedBuildings) {
      DataStreams.writeInt(out, i.buildingType.ordinal());
    }
    out.write(16);
    for (ReservedBuilding i : cityData.reservedBuildings) {
      DataStreams.writeInt(out, i.level);
    }
    out.patchLength();
    out.write(16);
    DataStreams.writeLong(out, cityData.lastBattleTime);
    // Closes the city group; the three scalars after it are top-level fields that readFields reads
    // after readCityData.
    out.patchLength();
    out.write(16);
    DataStreams.writeLong(out, startTime.getTime());
    out.write(16);
    DataStreams.writeString(out, searchID);
    out.write(16);
    DataStreams.writeLong(out, battleID);
  }
  
  /**
   * Writes the legacy form that readAll reads: the int 42 before each of the five parts, with the
   * user and city parts written by their own legacy writers. Every marker is written, so a reader
   * of this output reaches all five parts.
   */
  @Override
  public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
    DataStreams.writeInt(out, 42);
    userInfo.writeLegacyBody(out);
    DataStreams.writeInt(out, 42);
    cityData.writeLegacyBody(out);
    DataStreams.writeInt(out, 42);
    DataStreams.writeLong(out, startTime.getTime());
    DataStreams.writeInt(out, 42);
    DataStreams.writeString(out, searchID);
    DataStreams.writeInt(out, 42);
    DataStreams.writeLong(out, battleID);
  }
  
  /**
   * Builds a one-line summary; the hasField flags are all constant true, so every field and every
   * separator is always printed, as in StartSkirmishResponse [userInfo=..., cityData=...,
   * startTime=..., searchID=abc, battleID=7].
   */
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("StartSkirmishResponse [");
    final boolean hasField1 = true;
    buf.append("userInfo=");
    buf.append(userInfo);
    final boolean hasField2 = true;
    if (hasField2) {
      if (hasField1) buf.append(", ");
      buf.append("cityData=");
      buf.append(cityData);
    }
    final boolean hasField3 = true;
    if (hasField3) {
      if (hasField1 || hasField2) buf.append(", ");
      buf.append("startTime=");
      buf.append(startTime);
    }
    final boolean hasField4 = true;
    if (hasField4) {
      if (hasField1 || hasField2 || hasField3) buf.append(", ");
      buf.append("searchID=");
      buf.append(searchID);
    }
    final boolean hasField5 = true;
    if (hasField5) {
      if (hasField1 || hasField2 || hasField3 || hasField4) buf.append(", ");
      buf.append("battleID=");
      buf.append(battleID);
    }
    buf.append("]");
    return buf.toString();
  }
  
  /**
   * Public, mutable fields shared by both decoders and both writers; the initializers are the
   * values kept when a field is absent from the stream.
   */
  public UserInfo userInfo = new UserInfo();
  public CityData cityData = new CityData();
  /**
   * Date(0) is the epoch instant, which a response decoded without startTime reports.
   */
  public Date startTime = new Date(0);
  public String searchID = "";
  /**
   * A boxed Long, appended by toString and passed to writeLong by both writers.
   */
  public Long battleID = 0L;
}
