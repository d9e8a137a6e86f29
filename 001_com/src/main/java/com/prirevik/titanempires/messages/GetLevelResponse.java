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
 * Fields are public and mutable. The readers replace whole subobjects with new instances instead
 * of editing the current ones in place, so a reference a caller took before a read keeps pointing
 * at the old object.
 */
public class GetLevelResponse extends Message
{
  /**
   * Every top-level field starts non-null, so writeBody and writeLegacyBody can unbox these six
   * values even when nothing was read; startTime starts at the epoch, which getTime() writes as 0.
   */
  public Level level = new Level();
  public Integer availableRaidPoints = Integer.valueOf(0);
  public Long levelID = Long.valueOf(0L);
  public Date startTime = new Date(0L);
  public Integer startingMana = Integer.valueOf(0);
  /**
   * writeBody dereferences rewardData.combatBuildingExtras and rewardData.rewardData directly, so
   * both must be set before writing or a NullPointerException is thrown.
   */
  public FullRewardData rewardData = new FullRewardData();
  
  /**
   * Starts an outgoing response with the default field values; the name passed to the superclass
   * is the same one the stream constructor passes.
   */
  public GetLevelResponse()
  {
    super("GetLevelResponse1");
  }
  
  /**
   * Decodes a response body from stream after the superclass constructor has been given the same
   * stream; the constructor throws on an unknown version byte and otherwise picks the legacy or
   * the tagged reader.
   */
  public GetLevelResponse(MarkableInputStream stream)
    throws IOException
  {
    super("GetLevelResponse1", stream);
    // An empty body is accepted: the protocol version is set to V1 and every field keeps its
    // default, so a message with no body still yields a usable object.
    if (stream.available() == 0)
    {
      setProtocolVersion(ProtocolVersion.V1);
      return;
    }
    
    // 42 followed by three zero bytes selects the legacy format, 43 the tagged-field format
    int version = stream.read();
    switch(version)
    {
      case 42: 
        // The three following bytes must all be zero. InputStream.read() returns -1 at end of
        // stream, so a body that stops right after the 42 also fails this check and throws instead
        // of being parsed.
        if ((stream.read() != 0) || (stream.read() != 0) || (stream.read() != 0)) {
          throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
        setProtocolVersion(ProtocolVersion.V1);
        // readMessage is called with required set, so it starts on the Level immediately instead
        // of first looking for its own leading 42 int; the 42 byte and its three zero bytes have
        // already been consumed above.
        readMessage(stream, true);
        break;
      
      
      case 43: 
        // This branch does not call setProtocolVersion, so the version stays as the superclass
        // constructor left it. The boolean from readFields is ignored: an early false simply
        // leaves the remaining fields at their defaults.
        readFields(stream);
        break;
      
      
      default: 
        // Any other leading byte is rejected with an unchecked RuntimeException, not an
        // IOException, so callers that catch only IOException will not see it.
        throw new RuntimeException("Incompatable grunt version '" + version + "'");
    }
    
  }
  
  /**
   * Reads the tagged layout in the order writeBody emits it: the level group, then raid points,
   * level ID, start time and starting mana, then the reward group. Returns false as soon as any
   * resolveFieldAction call answers RETURN, leaving later fields untouched. Returns true when the
   * stream simply runs out, because each step is skipped once available() reaches zero, so a
   * truncated body is not an error here.
   */
  protected boolean readFields(MarkableInputStream i) throws IOException {
    if (!readLevel(i)) {
      return false;
    }
    
    // Every field uses the same guard. resolveFieldAction is consulted only while bytes remain.
    // READ decodes the value, RETURN aborts the whole parse, and any other answer leaves the
    // switch without reading, so the current value is kept.
    if (i.available() != 0) {
      switch (resolveFieldAction(16, i)) {
        case RETURN: 
          return false;
        case READ: 
          // readInt here pairs with writeInt in writeBody; changing the type on one side only
          // would shift the position of every later field.
          this.availableRaidPoints = Integer.valueOf(DataStreams.readInt(i));
          break;
      }
      
    }
    if (i.available() != 0) {
      switch (resolveFieldAction(16, i)) {
        case RETURN: 
          return false;
        case READ: 
          // levelID is a long on both sides, read here with readLong and written with writeLong.
          this.levelID = Long.valueOf(DataStreams.readLong(i));
          break;
      }
      
    }
    if (i.available() != 0) {
      switch (resolveFieldAction(16, i)) {
        case RETURN: 
          return false;
        case READ: 
          // The wire value is a millisecond count, turned into a Date here and back into a count
          // with getTime() in writeBody; a value of 0 gives the epoch, the same as the default.
          this.startTime = new Date(DataStreams.readLong(i));
          break;
      }
      
    }
    if (i.available() != 0) {
      switch (resolveFieldAction(16, i)) {
        case RETURN: 
          return false;
        case READ: 
          this.startingMana = Integer.valueOf(DataStreams.readInt(i));
          break;
      }
      
    }
    // The reward group comes last, and its result is passed on, so a RETURN inside it also makes
    // readFields return false.
    if (!readRewardData(i)) {
      return false;
    }
    
    return true;
  }
  
  /**
   * Decodes the level group: name key and position, then the nested city with its buildings,
   * obstacles, scalar city fields, stocks and last attack time. A nested object is replaced by a
   * new instance only when its own field is marked READ, so if the level field is skipped, the
   * previous Level, city included, is kept whole. Every group the writer wraps in reserveLength
   * and patchLength is wrapped here in mark and resetToMark, opened just after the READ decision
   * and closed just before that case breaks.
   */
  protected boolean readLevel(MarkableInputStream i) throws IOException {
    if (i.available() != 0) {
      switch (resolveFieldAction(16, i)) {
        case RETURN: 
          return false;
        case READ: 
          
          // Pairs with the resetToMark just before this case breaks. The marks nested below are
          // each closed by their own resetToMark first, in reverse order of opening.
          i.mark();
          // A new Level is created instead of resetting the old one, so any Level a caller still
          // holds is not changed by this read.
          this.level = new Level();
          if (i.available() != 0) {
            switch (resolveFieldAction(16, i)) {
              case RETURN: 
                return false;
              case READ: 
                // readString pairs with writeString in writeBody; the name key is the first field
                // inside the level group on both sides.
                this.level.nameKey = DataStreams.readString(i);
                break;
            }
            
          }
          if (i.available() != 0) {
            switch (resolveFieldAction(16, i)) {
              case RETURN: 
                return false;
              case READ: 
                // position is an int on both sides and comes right before the city group.
                this.level.position = Integer.valueOf(DataStreams.readInt(i));
                break;
            }
            
          }
          
          if (i.available() != 0) {
            switch (resolveFieldAction(16, i)) {
              case RETURN: 
                return false;
              case READ: 
                
                // Opens the city group, the second level of nesting. Its matching resetToMark is
                // the one just before this READ case breaks, after lastAttackTime has been read.
                i.mark();
                // The City is installed before any of its fields are read, so a parse that stops
                // partway leaves a City that holds only the fields read so far plus its own
                // defaults.
                this.level.city = new City();
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      // cityId and then allianceId are plain longs read directly, before the first
                      // list in the city group.
                      this.level.city.cityId = Long.valueOf(DataStreams.readLong(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.level.city.allianceId = Long.valueOf(DataStreams.readLong(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      
                      // The buildings list is a length-prefixed group. Its count is read right
                      // after the mark, and every list column follows, each column holding one
                      // value per building in list order.
                      i.mark();
                      // The count is checked against the bytes still available, so a corrupt count
                      // cannot size a huge list. For example, with 40 bytes left a count of 50
                      // throws IOException, while a count of 0 is accepted and every column loop
                      // below reads nothing.
                      int length = readLength(i, i.available());
                      // All buildings are created up front, empty, so each later column can be
                      // filled by walking the list; a column that is skipped leaves that attribute
                      // at the AddedBuilding default for every building.
                      this.level.city.buildings = new ArrayList(length);
                      for (int index = 0; index < length; index++) {
                        AddedBuilding building = new AddedBuilding();
                        this.level.city.buildings.add(building);
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            // Column layout: one id per building, in list order. With three
                            // buildings this reads three longs in a row, and the first goes to the
                            // building at index 0.
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.id = Long.valueOf(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            
                            // The position sub-group gets its own mark, matching the reserveLength
                            // the writer puts before the posX and posY columns. Every building
                            // gets a new Position before either column is read, so a skipped
                            // column leaves that coordinate at the Position default.
                            i.mark();
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.position = new Position();
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    // All posX values come first and then all posY values, so with
                                    // buildings A and B the stream holds A.x, B.x, A.y, B.y.
                                    member.position.posX = Float.valueOf(DataStreams.readFloat(i));
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    member.position.posY = Float.valueOf(DataStreams.readFloat(i));
                                  }
                                  break;
                              }
                              
                            }
                            // This closes only the position sub-group; the buildings-list mark
                            // opened earlier stays open until the resetToMark at the end of this
                            // list case.
                            i.resetToMark();
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              int ord = DataStreams.readInt(i);
                              // An out-of-range ordinal does not throw. A negative value, or one
                              // equal to or above the number of BuildingType values, maps to
                              // BuildingType.DEFAULT. With five values, for instance, ordinals 0
                              // to 4 select directly, while 5 or -1 both give DEFAULT.
                              member.buildingType = (ord >= 0 ? ord < BuildingType.getValues().length ? BuildingType.getValues()[ord] : BuildingType.DEFAULT : BuildingType.DEFAULT);
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              // The building level is a plain int column, one value per building.
                              member.level = Integer.valueOf(DataStreams.readInt(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              // mana, time, health, maxHealth, maxMana, maxEnergy and speed are
                              // all carried as millisecond longs and rebuilt as Date objects here,
                              // matching the getTime() calls in writeBody.
                              member.mana = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.time = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.health = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              // energy is a plain Long, not a Date, and writeBody writes it with
                              // longValue(), so both sides agree on a raw long.
                              member.energy = Long.valueOf(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              // formation is an int column, read one value per building in list
                              // order like the other scalar columns.
                              member.formation = Integer.valueOf(DataStreams.readInt(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.maxHealth = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            
                            // Nested list group: after the mark, one unit count per building is
                            // read up front, then each unit attribute is read as one flat column
                            // across all buildings' units in order.
                            i.mark();
                            // remaining bounds the total of the per-building counts, not each
                            // count on its own. It starts at the bytes available and drops by each
                            // count read: with 100 bytes left and counts of 3 and 2, the first
                            // check uses 100 and the second uses 97, and a count above what is
                            // left throws IOException.
                            int remaining = i.available();
                            for (AddedBuilding member : this.level.city.buildings) {
                              int length1 = readLength(i, remaining);
                              remaining -= length1;
                              // Each building's units list is replaced with the given number of
                              // fresh UnitSummary entries, so units from an earlier read are
                              // dropped.
                              member.units = new ArrayList(length1);
                              for (int index1 = 0; index1 < length1; index1++) {
                                UnitSummary slot = new UnitSummary();
                                member.units.add(slot);
                              }
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    for (UnitSummary member2 : member.units) {
                                      // The column is flattened. For buildings with 2 and 1 units,
                                      // the stream holds three ints: the first two go to the first
                                      // building's units and the third to the second building's
                                      // only unit. Unknown ordinals fall back to UnitKind.DEFAULT.
                                      int ord = DataStreams.readInt(i);
                                      member2.type = (ord >= 0 ? ord < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ord] : UnitKind.DEFAULT : UnitKind.DEFAULT);
                                    }
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    for (UnitSummary member2 : member.units) {
                                      // count, level, killed and team follow the same flattened
                                      // order as type, so each column has exactly the total number
                                      // of units across all buildings.
                                      member2.count = Integer.valueOf(DataStreams.readInt(i));
                                    }
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    for (UnitSummary member2 : member.units) {
                                      member2.level = Integer.valueOf(DataStreams.readInt(i));
                                    }
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    for (UnitSummary member2 : member.units) {
                                      member2.killed = Integer.valueOf(DataStreams.readInt(i));
                                    }
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    for (UnitSummary member2 : member.units) {
                                      member2.team = Integer.valueOf(DataStreams.readInt(i));
                                    }
                                  }
                                  break;
                              }
                              
                            }
                            // Closes the units group; the matching reserveLength in writeBody sits
                            // just before the per-building unit counts.
                            i.resetToMark();
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              // size is read after the units group has been closed, so it goes
                              // back to one value per building, not one per unit.
                              member.size = Integer.valueOf(DataStreams.readInt(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.maxMana = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.maxEnergy = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              // active is stored with readBoolean and written with writeBoolean,
                              // one value per building.
                              member.active = Boolean.valueOf(DataStreams.readBoolean(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.speed = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            
                            // Opens the hero group. Every building gets a fresh HeroData before
                            // any hero column is read, so the hero columns below can rely on
                            // member.hero being non-null for each building.
                            i.mark();
                            for (AddedBuilding member : this.level.city.buildings) {
                              member.hero = new HeroData();
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    // Hero columns hold exactly one value per building, because
                                    // each building carries a single hero.
                                    member.hero.heroId = Long.valueOf(DataStreams.readLong(i));
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    int ord = DataStreams.readInt(i);
                                    // The hero type uses UnitKind, like unit types, and the same
                                    // DEFAULT fallback for unknown ordinals.
                                    member.hero.type = (ord >= 0 ? ord < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ord] : UnitKind.DEFAULT : UnitKind.DEFAULT);
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    int ord = DataStreams.readInt(i);
                                    // Tier uses Rarity, whose fallback for out-of-range ordinals
                                    // is Rarity.COMMON.
                                    member.hero.tier = (ord >= 0 ? ord < Rarity.getValues().length ? Rarity.getValues()[ord] : Rarity.COMMON : Rarity.COMMON);
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    member.hero.level = Integer.valueOf(DataStreams.readInt(i));
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    // lastUseTime is kept as a raw Long, unlike levelingEndTime
                                    // further down, which is turned into a Date.
                                    member.hero.lastUseTime = Long.valueOf(DataStreams.readLong(i));
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    member.hero.exp = Integer.valueOf(DataStreams.readInt(i));
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  
                                  // Skills use the same two-pass layout as units, counted per
                                  // building's hero. With heroes holding 1 and 3 skills, two
                                  // counts are read, and then every skill column holds four
                                  // values.
                                  i.mark();
                                  // This remaining is a fresh local taken from available() after
                                  // the skills mark; it is not carried over from the units group.
                                  int remaining = i.available();
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    int length1 = readLength(i, remaining);
                                    remaining -= length1;
                                    member.hero.skills = new ArrayList(length1);
                                    for (int index1 = 0; index1 < length1; index1++) {
                                      Skill skill = new Skill();
                                      member.hero.skills.add(skill);
                                    }
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Skill member2 : member.hero.skills) {
                                            int ord = DataStreams.readInt(i);
                                            // Unknown skill ordinals fall back to
                                            // SkillType.DEFAULT instead of throwing.
                                            member2.type = (ord >= 0 ? ord < SkillType.getValues().length ? SkillType.getValues()[ord] : SkillType.DEFAULT : SkillType.DEFAULT);
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Skill member2 : member.hero.skills) {
                                            member2.level = Integer.valueOf(DataStreams.readInt(i));
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Skill member2 : member.hero.skills) {
                                            member2.exp = Integer.valueOf(DataStreams.readInt(i));
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Skill member2 : member.hero.skills) {
                                            // duration is a long per skill, while the other skill
                                            // columns are ints.
                                            member2.duration = Long.valueOf(DataStreams.readLong(i));
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  // Closes the skills group; the hero group stays open.
                                  i.resetToMark();
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  
                                  // Items reuse the bounded count scheme. remaining is recomputed
                                  // from available() after this mark, so the items counts are
                                  // checked against what is left at this point.
                                  i.mark();
                                  int remaining = i.available();
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    int length1 = readLength(i, remaining);
                                    remaining -= length1;
                                    member.hero.items = new ArrayList(length1);
                                    for (int index1 = 0; index1 < length1; index1++) {
                                      Item item = new Item();
                                      member.hero.items.add(item);
                                    }
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Item member2 : member.hero.items) {
                                            int ord = DataStreams.readInt(i);
                                            // Unknown item ordinals fall back to ItemType.DEFAULT.
                                            member2.type = (ord >= 0 ? ord < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ord] : ItemType.DEFAULT : ItemType.DEFAULT);
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Item member2 : member.hero.items) {
                                            member2.level = Integer.valueOf(DataStreams.readInt(i));
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Item member2 : member.hero.items) {
                                            // equippedHeroID is a long and equippedSlot an int,
                                            // both flattened across all heroes' items in building
                                            // order.
                                            member2.equippedHeroID = Long.valueOf(DataStreams.readLong(i));
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Item member2 : member.hero.items) {
                                            member2.equippedSlot = Integer.valueOf(DataStreams.readInt(i));
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  if (i.available() != 0) {
                                    switch (resolveFieldAction(16, i)) {
                                      case RETURN: 
                                        return false;
                                      case READ: 
                                        for (AddedBuilding member : this.level.city.buildings) {
                                          for (Item member2 : member.hero.items) {
                                            int ord = DataStreams.readInt(i);
                                            // Item tiers use the same Rarity.COMMON fallback as
                                            // hero tiers.
                                            member2.tier = (ord >= 0 ? ord < Rarity.getValues().length ? Rarity.getValues()[ord] : Rarity.COMMON : Rarity.COMMON);
                                          }
                                        }
                                        break;
                                    }
                                    
                                  }
                                  // Closes the items group; the hero group is closed separately
                                  // after levelingEndTime.
                                  i.resetToMark();
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  // The upgrade maps are read in three passes with no group mark:
                                  // one entry count per hero, then every hero's keys, then every
                                  // hero's values, and only then are keys and values paired. Each
                                  // hero's map is replaced by an empty EnumMap over UnitType while
                                  // the counts are read.
                                  List sizes = new ArrayList();
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    member.hero.heroUpgrades = new EnumMap(UnitType.class);
                                    sizes.add(Integer.valueOf(DataStreams.readInt(i)));
                                  }
                                  List<List> keys = new ArrayList();
                                  int index = 0;
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    keys.add(new ArrayList());
                                    // These counts are not checked like list lengths; a zero or
                                    // negative count makes this loop read nothing for that hero.
                                    int count = ((Integer)sizes.get(index)).intValue();
                                    for (int index2 = 0; index2 < count; index2++) {
                                      int ord = DataStreams.readInt(i);
                                      // Unknown key ordinals become UnitType.NONE, so two unknown
                                      // keys for the same hero land on the same map key.
                                      UnitType temp = ord >= 0 ? ord < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ord] : UnitType.NONE : UnitType.NONE;
                                      keys.get(index).add(temp);
                                    }
                                    index++;
                                  }
                                  List<List> values = new ArrayList();
                                  index = 0;
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    values.add(new ArrayList());
                                    int count = ((Integer)sizes.get(index)).intValue();
                                    for (int index2 = 0; index2 < count; index2++) {
                                      Integer temp = Integer.valueOf(DataStreams.readInt(i));
                                      values.get(index).add(temp);
                                    }
                                    index++;
                                  }
                                  index = 0;
                                  // Keys and values are paired by position within each hero. With
                                  // counts 2 and 1, keys K1 K2 K3 and values 5 6 7, the first hero
                                  // gets {K1=5, K2=6} and the second {K3=7}. A duplicate key keeps
                                  // the later value, because EnumMap.put overwrites.
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    List _keys = keys.get(index);
                                    List _values = values.get(index);
                                    int l = ((Integer)sizes.get(index)).intValue();
                                    for (int i2 = 0; i2 < l; i2++) {
                                      ((Map)member.hero.heroUpgrades).put(_keys.get(i2), _values.get(i2));
                                    }
                                    index++;
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (AddedBuilding member : this.level.city.buildings) {
                                    // levelingEndTime is the last hero column and is rebuilt from
                                    // milliseconds as a Date.
                                    member.hero.levelingEndTime = new Date(DataStreams.readLong(i));
                                  }
                                  break;
                              }
                              
                            }
                            // Closes the hero group opened before the heroId column.
                            i.resetToMark();
                            break;
                        }
                        
                      }
                      // Closes the buildings list; the city group remains open for obstacles and
                      // the later city fields.
                      i.resetToMark();
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      
                      // Obstacles use the same length-prefixed column scheme as buildings, with
                      // the count checked against the bytes available after this mark.
                      i.mark();
                      int length = readLength(i, i.available());
                      this.level.city.obstacles = new ArrayList(length);
                      for (int index = 0; index < length; index++) {
                        ObstacleData mapObject = new ObstacleData();
                        this.level.city.obstacles.add(mapObject);
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (ObstacleData member : this.level.city.obstacles) {
                              // One obstacleId per obstacle, in list order.
                              member.obstacleId = Long.valueOf(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            
                            // Obstacle positions form their own sub-group, with a new Position
                            // attached to each obstacle before the posX and posY columns.
                            i.mark();
                            for (ObstacleData member : this.level.city.obstacles) {
                              member.position = new Position();
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (ObstacleData member : this.level.city.obstacles) {
                                    member.position.posX = Float.valueOf(DataStreams.readFloat(i));
                                  }
                                  break;
                              }
                              
                            }
                            if (i.available() != 0) {
                              switch (resolveFieldAction(16, i)) {
                                case RETURN: 
                                  return false;
                                case READ: 
                                  for (ObstacleData member : this.level.city.obstacles) {
                                    member.position.posY = Float.valueOf(DataStreams.readFloat(i));
                                  }
                                  break;
                              }
                              
                            }
                            i.resetToMark();
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (ObstacleData member : this.level.city.obstacles) {
                              int ord = DataStreams.readInt(i);
                              // Unknown obstacle ordinals fall back to ObstacleType.ROCK_1X1
                              // instead of throwing.
                              member.type = (ord >= 0 ? ord < ObstacleType.getValues().length ? ObstacleType.getValues()[ord] : ObstacleType.ROCK_1X1 : ObstacleType.ROCK_1X1);
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (ObstacleData member : this.level.city.obstacles) {
                              // clearEndTime is rebuilt as a Date, while timerTotalTime below
                              // stays a raw Long.
                              member.clearEndTime = new Date(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (ObstacleData member : this.level.city.obstacles) {
                              member.timerTotalTime = Long.valueOf(DataStreams.readLong(i));
                            }
                            break;
                        }
                        
                      }
                      // Closes the obstacles list group.
                      i.resetToMark();
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      // lastUpdate and the fields after it are single values for the city, not
                      // columns.
                      this.level.city.lastUpdate = new Date(DataStreams.readLong(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      int ord = DataStreams.readInt(i);
                      // rules is stored as a ZoneType ordinal; out-of-range values fall back to
                      // ZoneType.PLAINS.
                      this.level.city.rules = (ord >= 0 ? ord < ZoneType.getValues().length ? ZoneType.getValues()[ord] : ZoneType.PLAINS : ZoneType.PLAINS);
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      // rotation is a float on both sides.
                      this.level.city.rotation = Float.valueOf(DataStreams.readFloat(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      // population, score and rank follow in that order, matching writeBody.
                      this.level.city.population = Long.valueOf(DataStreams.readLong(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.level.city.score = Long.valueOf(DataStreams.readLong(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.level.city.rank = Integer.valueOf(DataStreams.readInt(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      
                      // Stocks are the last list in the city group and use the same bounded count
                      // and column layout.
                      i.mark();
                      int length = readLength(i, i.available());
                      this.level.city.stocks = new ArrayList(length);
                      for (int index = 0; index < length; index++) {
                        ResourceStock stock = new ResourceStock();
                        this.level.city.stocks.add(stock);
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (ResourceStock member : this.level.city.stocks) {
                              int ord = DataStreams.readInt(i);
                              // Stock building types share the BuildingType.DEFAULT fallback with
                              // buildings.
                              member.buildingType = (ord >= 0 ? ord < BuildingType.getValues().length ? BuildingType.getValues()[ord] : BuildingType.DEFAULT : BuildingType.DEFAULT);
                            }
                            break;
                        }
                        
                      }
                      if (i.available() != 0) {
                        switch (resolveFieldAction(16, i)) {
                          case RETURN: 
                            return false;
                          case READ: 
                            for (ResourceStock member : this.level.city.stocks) {
                              member.level = Integer.valueOf(DataStreams.readInt(i));
                            }
                            break;
                        }
                        
                      }
                      // Closes the stocks list.
                      i.resetToMark();
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      // lastAttackTime is a raw Long and is the last field inside the city group.
                      this.level.city.lastAttackTime = Long.valueOf(DataStreams.readLong(i));
                      break;
                  }
                  
                }
                
                // Closes the city group; the level group's own resetToMark follows once this case
                // breaks.
                i.resetToMark();
                break;
            }
            
          }
          
          // Closes the level group, the outermost mark opened in this method.
          i.resetToMark();
          break;
      }
      
    }
    
    // Reaching this point means no RETURN was seen; true is returned even when the level field was
    // missing or skipped.
    return true;
  }
  
  /**
   * Decodes the reward group, which holds two subgroups in order: the combatBuildingExtras list,
   * stored column by column like buildings, and a RewardData block of seven scalars. As in
   * readLevel, a RETURN anywhere makes the method return false, and a subgroup that is skipped
   * keeps whatever the new FullRewardData holds.
   */
  protected boolean readRewardData(MarkableInputStream i)
    throws IOException
  {
    if (i.available() != 0) {
      switch (resolveFieldAction(16, i)) {
        case RETURN: 
          return false;
        case READ: 
          
          i.mark();
          // A fresh FullRewardData replaces the old one as soon as the group is marked READ,
          // before any of its subgroups are read.
          this.rewardData = new FullRewardData();
          if (i.available() != 0) {
            switch (resolveFieldAction(16, i)) {
              case RETURN: 
                return false;
              case READ: 
                
                i.mark();
                // The extras count is checked against the bytes available after this mark, as the
                // building count is.
                int length = readLength(i, i.available());
                this.rewardData.combatBuildingExtras = new ArrayList(length);
                for (int index = 0; index < length; index++) {
                  CombatBuildingExtra extra = new CombatBuildingExtra();
                  this.rewardData.combatBuildingExtras.add(extra);
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        // playerId is the first extras column, one long per extra in list order.
                        member.playerId = Long.valueOf(DataStreams.readLong(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        // score is a float column, unlike the int counters that follow.
                        member.score = Float.valueOf(DataStreams.readFloat(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.rank = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.wins = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.losses = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.draws = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.kills = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.deaths = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.donations = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.contribution = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      // The resources maps use the same three-pass layout as the hero upgrades: a
                      // count per extra, then all keys, then all values. Each extra's map is
                      // replaced by an empty EnumMap over ResourceType first.
                      List sizes = new ArrayList();
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.resources = new EnumMap(ResourceType.class);
                        sizes.add(Integer.valueOf(DataStreams.readInt(i)));
                      }
                      List<List> keys = new ArrayList();
                      int index = 0;
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        keys.add(new ArrayList());
                        int count = ((Integer)sizes.get(index)).intValue();
                        for (int index2 = 0; index2 < count; index2++) {
                          int ord = DataStreams.readInt(i);
                          // Unknown resource ordinals fall back to ResourceType.GOLD, so they
                          // share a key with any real GOLD entry for the same extra, and the later
                          // value wins.
                          ResourceType temp = ord >= 0 ? ord < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[ord] : ResourceType.GOLD : ResourceType.GOLD;
                          keys.get(index).add(temp);
                        }
                        index++;
                      }
                      List<List> values = new ArrayList();
                      index = 0;
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        values.add(new ArrayList());
                        int count = ((Integer)sizes.get(index)).intValue();
                        for (int index2 = 0; index2 < count; index2++) {
                          Integer temp = Integer.valueOf(DataStreams.readInt(i));
                          values.get(index).add(temp);
                        }
                        index++;
                      }
                      index = 0;
                      // Pairs each extra's keys with its values by position, in the same way as
                      // the hero upgrade maps.
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        List _keys = keys.get(index);
                        List _values = values.get(index);
                        int l = ((Integer)sizes.get(index)).intValue();
                        for (int i2 = 0; i2 < l; i2++) {
                          ((Map)member.resources).put(_keys.get(i2), _values.get(i2));
                        }
                        index++;
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.points = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.rewardPoints = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.bonusPoints = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
                        member.tributes = Integer.valueOf(DataStreams.readInt(i));
                      }
                      break;
                  }
                  
                }
                
                // Closes the extras list group; the reward group itself stays open for RewardData.
                i.resetToMark();
                break;
            }
            
          }
          
          if (i.available() != 0) {
            switch (resolveFieldAction(16, i)) {
              case RETURN: 
                return false;
              case READ: 
                
                i.mark();
                // RewardData sits inside FullRewardData under the same field name; a new inner
                // object is created before its fields are read.
                this.rewardData.rewardData = new RewardData();
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      // Gold, stone and titanite amounts are ints, while rewardMultiplier is a
                      // float; the read calls must keep these types and this order to match
                      // writeBody.
                      this.rewardData.rewardData.availableGold = Integer.valueOf(DataStreams.readInt(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.rewardData.rewardData.availableStone = Integer.valueOf(DataStreams.readInt(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.rewardData.rewardData.rewardMultiplier = Float.valueOf(DataStreams.readFloat(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.rewardData.rewardData.bonusGold = Integer.valueOf(DataStreams.readInt(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.rewardData.rewardData.bonusStone = Integer.valueOf(DataStreams.readInt(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.rewardData.rewardData.availableTitanite = Integer.valueOf(DataStreams.readInt(i));
                      break;
                  }
                  
                }
                if (i.available() != 0) {
                  switch (resolveFieldAction(16, i)) {
                    case RETURN: 
                      return false;
                    case READ: 
                      this.rewardData.rewardData.bonusTitanite = Integer.valueOf(DataStreams.readInt(i));
                      break;
                  }
                  
                }
                
                // Closes the RewardData group.
                i.resetToMark();
                break;
            }
            
          }
          
          // Closes the outer reward group.
          i.resetToMark();
          break;
      }
      
    }
    
    return true;
  }
  
  /**
   * Reads a list length and throws IOException when it is negative or greater than limit. With a
   * limit of 12, counts from 0 to 12 are accepted and both 13 and -1 are rejected. Callers pass
   * either the bytes available right after a mark or a running remainder that shrinks as counts
   * are read.
   */
  private static int readLength(MarkableInputStream i, int limit) throws IOException {
    int length = DataStreams.readInt(i);
    if (length < 0 || length > limit) {
      throw new IOException("Invalid list length " + length);
    }
    return length;
  }
  
  /**
   * Decodes the legacy layout, where each field after the first is introduced by an int marker of
   * 42. When required is false, the method first returns quietly on an empty stream or when the
   * leading int is not 42; when it is true, it starts on the Level at once. Later, an empty stream
   * or a marker other than 42 ends the parse without error, leaving that field and all later ones
   * at their current values.
   */
  protected void readMessage(MarkableInputStream i, boolean required) throws IOException {
    if (!required) { if (i.available() == 0)
        return;
      if (DataStreams.readInt(i) != 42)
        return;
    }
    // Level and FullRewardData decode their own legacy bodies; only the scalars between them are
    // read here.
    this.level = new Level();
    this.level.readLegacy(i, false);
    // The marker int is consumed even when it does not match. For example, if the int after the
    // Level is 7, the method returns and availableRaidPoints, levelID, startTime, startingMana and
    // rewardData all keep their previous values.
    if ((i.available() == 0) || (DataStreams.readInt(i) != 42))
      return;
    this.availableRaidPoints = Integer.valueOf(DataStreams.readInt(i));
    if ((i.available() == 0) || (DataStreams.readInt(i) != 42))
      return;
    this.levelID = Long.valueOf(DataStreams.readLong(i));
    if ((i.available() == 0) || (DataStreams.readInt(i) != 42))
      return;
    this.startTime = new Date(DataStreams.readLong(i));
    if ((i.available() == 0) || (DataStreams.readInt(i) != 42))
      return;
    this.startingMana = Integer.valueOf(DataStreams.readInt(i));
    if ((i.available() == 0) || (DataStreams.readInt(i) != 42))
      return;
    // A fresh FullRewardData is created only once its marker has been seen, so an early stop keeps
    // the existing one.
    this.rewardData = new FullRewardData();
    this.rewardData.parseFrom(i, false);
  }
  
  /**
   * Writes the tagged layout that readFields decodes. Every field is preceded by write(16), and
   * every nested object or list is bracketed by reserveLength and patchLength, opened and closed
   * in strictly nested order at the same places where the reader calls mark and resetToMark. All
   * fields are written unconditionally, so every boxed value, Date, enum, map and list reached
   * here must be non-null or a NullPointerException is thrown. Enums are written with ordinal(),
   * so the declaration order of each enum is part of the format.
   */
  @Override
  public void writeBody(BackpatchOutputStream o) throws IOException {
    // The first reserveLength opens the level group; it is closed by the second of the two
    // patchLength calls written after lastAttackTime.
    o.write(16);
    o.reserveLength();
    o.write(16);
    DataStreams.writeString(o, this.level.nameKey);
    o.write(16);
    DataStreams.writeInt(o, this.level.position.intValue());
    o.write(16);
    // Opens the city group, closed by the first of those two final patchLength calls.
    o.reserveLength();
    o.write(16);
    DataStreams.writeLong(o, this.level.city.cityId.longValue());
    o.write(16);
    DataStreams.writeLong(o, this.level.city.allianceId.longValue());
    
    o.write(16);
    // For lists the reserveLength comes before the element count, so the count sits inside the
    // group, where the reader expects it right after its mark.
    o.reserveLength();
    DataStreams.writeInt(o, this.level.city.buildings.size());
    o.write(16);
    // Columns, not records: every building's id is written before any building's position, so one
    // building's data is spread across the whole group.
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.id.longValue());
    }
    o.write(16);
    // The position group holds the posX column and then the posY column, and is closed before the
    // buildingType column.
    o.reserveLength();
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeFloat(o, member.position.posX.floatValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeFloat(o, member.position.posY.floatValue());
    }
    o.patchLength();
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      // ordinal() is what the reader maps back through BuildingType.getValues(), so reordering
      // that enum changes what is decoded.
      DataStreams.writeInt(o, member.buildingType.ordinal());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.level.intValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.mana.getTime());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.time.getTime());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.health.getTime());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.energy.longValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.formation.intValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.maxHealth.getTime());
    }
    o.write(16);
    // One count per building's units, then each UnitSummary attribute flattened across all
    // buildings; the reader needs all counts before the columns to know how many values belong to
    // each building.
    o.reserveLength();
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.units.size());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (UnitSummary member2 : member.units) {
        DataStreams.writeInt(o, member2.type.ordinal());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (UnitSummary member2 : member.units) {
        DataStreams.writeInt(o, member2.count.intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (UnitSummary member2 : member.units) {
        DataStreams.writeInt(o, member2.level.intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (UnitSummary member2 : member.units) {
        DataStreams.writeInt(o, member2.killed.intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (UnitSummary member2 : member.units) {
        DataStreams.writeInt(o, member2.team.intValue());
      }
    }
    // Closes the units group opened before the counts.
    o.patchLength();
    
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.size.intValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.maxMana.getTime());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.maxEnergy.getTime());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      // active is written with writeBoolean, matching readBoolean in the reader.
      DataStreams.writeBoolean(o, member.active.booleanValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.speed.getTime());
    }
    o.write(16);
    // Opens the hero group; every building must have a non-null hero, since each hero column
    // dereferences member.hero.
    o.reserveLength();
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.hero.heroId.longValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.hero.type.ordinal());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.hero.tier.ordinal());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.hero.level.intValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.hero.lastUseTime.longValue());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.hero.exp.intValue());
    }
    o.write(16);
    // Skills counts come first inside their group, one per hero, followed by four flattened skill
    // columns.
    o.reserveLength();
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.hero.skills.size());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Skill member2 : member.hero.skills) {
        DataStreams.writeInt(o, member2.type.ordinal());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Skill member2 : member.hero.skills) {
        DataStreams.writeInt(o, member2.level.intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Skill member2 : member.hero.skills) {
        DataStreams.writeInt(o, member2.exp.intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Skill member2 : member.hero.skills) {
        DataStreams.writeLong(o, member2.duration.longValue());
      }
    }
    // Closes the skills group; the items group opens right after it.
    o.patchLength();
    o.write(16);
    // Items counts, one per hero, then five flattened item columns.
    o.reserveLength();
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.hero.items.size());
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Item member2 : member.hero.items) {
        DataStreams.writeInt(o, member2.type.ordinal());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Item member2 : member.hero.items) {
        DataStreams.writeInt(o, member2.level.intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Item member2 : member.hero.items) {
        DataStreams.writeLong(o, member2.equippedHeroID.longValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Item member2 : member.hero.items) {
        DataStreams.writeInt(o, member2.equippedSlot.intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      for (Item member2 : member.hero.items) {
        DataStreams.writeInt(o, member2.tier.ordinal());
      }
    }
    // Closes the items group; the upgrade maps that follow have no group of their own.
    o.patchLength();
    o.write(16);
    // The upgrade maps are written as a size per hero, then every hero's keys, then every hero's
    // values, matching the three passes in readLevel.
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeInt(o, member.hero.heroUpgrades.size());
    }
    // xKeys records the key order in which ordinals were written for each map, so the value pass
    // emits values in exactly that order. It is a HashMap keyed by the map itself, so maps with
    // equal contents share one entry, which still gives each the same key list. For an EnumMap, as
    // the reader builds, keySet() iterates in ordinal order.
    Map xKeys = new HashMap();
    for (AddedBuilding member : this.level.city.buildings) {
      xKeys.put(member.hero.heroUpgrades, new ArrayList());
      for (UnitType temp : member.hero.heroUpgrades.keySet()) {
        DataStreams.writeInt(o, temp.ordinal());
        ((List)xKeys.get(member.hero.heroUpgrades)).add(temp);
      }
    }
    for (AddedBuilding member : this.level.city.buildings) {
      for (UnitType member2 : (List<UnitType>)xKeys.get(member.hero.heroUpgrades)) {
        // Each value is looked up by the recorded key and unboxed, so a null value for a present
        // key throws NullPointerException.
        DataStreams.writeInt(o, member.hero.heroUpgrades.get(member2).intValue());
      }
    }
    o.write(16);
    for (AddedBuilding member : this.level.city.buildings) {
      DataStreams.writeLong(o, member.hero.levelingEndTime.getTime());
    }
    // These two calls close the hero group and then the buildings list, in reverse order of
    // opening; swapping or dropping one misaligns every later length.
    o.patchLength();
    o.patchLength();
    
    o.write(16);
    o.reserveLength();
    // Obstacles follow the building layout: count inside the group, then columns, with positions
    // in their own sub-group.
    DataStreams.writeInt(o, this.level.city.obstacles.size());
    o.write(16);
    for (ObstacleData member : this.level.city.obstacles) {
      DataStreams.writeLong(o, member.obstacleId.longValue());
    }
    o.write(16);
    o.reserveLength();
    o.write(16);
    for (ObstacleData member : this.level.city.obstacles) {
      DataStreams.writeFloat(o, member.position.posX.floatValue());
    }
    o.write(16);
    for (ObstacleData member : this.level.city.obstacles) {
      DataStreams.writeFloat(o, member.position.posY.floatValue());
    }
    o.patchLength();
    o.write(16);
    for (ObstacleData member : this.level.city.obstacles) {
      DataStreams.writeInt(o, member.type.ordinal());
    }
    o.write(16);
    for (ObstacleData member : this.level.city.obstacles) {
      DataStreams.writeLong(o, member.clearEndTime.getTime());
    }
    o.write(16);
    for (ObstacleData member : this.level.city.obstacles) {
      DataStreams.writeLong(o, member.timerTotalTime.longValue());
    }
    // Closes the obstacles list.
    o.patchLength();
    
    o.write(16);
    // The scalar city fields are written in the same order readLevel reads them: lastUpdate,
    // rules, rotation, population, score and rank.
    DataStreams.writeLong(o, this.level.city.lastUpdate.getTime());
    o.write(16);
    DataStreams.writeInt(o, this.level.city.rules.ordinal());
    o.write(16);
    DataStreams.writeFloat(o, this.level.city.rotation.floatValue());
    o.write(16);
    DataStreams.writeLong(o, this.level.city.population.longValue());
    o.write(16);
    DataStreams.writeLong(o, this.level.city.score.longValue());
    o.write(16);
    DataStreams.writeInt(o, this.level.city.rank.intValue());
    o.write(16);
    o.reserveLength();
    // The stocks count sits inside its group, followed by the buildingType and level columns.
    DataStreams.writeInt(o, this.level.city.stocks.size());
    o.write(16);
    for (ResourceStock member : this.level.city.stocks) {
      DataStreams.writeInt(o, member.buildingType.ordinal());
    }
    o.write(16);
    for (ResourceStock member : this.level.city.stocks) {
      DataStreams.writeInt(o, member.level.intValue());
    }
    o.patchLength();
    
    o.write(16);
    DataStreams.writeLong(o, this.level.city.lastAttackTime.longValue());
    // Closes the city group and then the level group.
    o.patchLength();
    o.patchLength();
    
    // The four top-level scalars follow the level group, in the order readFields reads them.
    o.write(16);
    DataStreams.writeInt(o, this.availableRaidPoints.intValue());
    o.write(16);
    DataStreams.writeLong(o, this.levelID.longValue());
    o.write(16);
    DataStreams.writeLong(o, this.startTime.getTime());
    o.write(16);
    DataStreams.writeInt(o, this.startingMana.intValue());
    o.write(16);
    // Opens the reward group and, inside it, the combatBuildingExtras list, whose count follows.
    o.reserveLength();
    o.write(16);
    o.reserveLength();
    DataStreams.writeInt(o, this.rewardData.combatBuildingExtras.size());
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeLong(o, member.playerId.longValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeFloat(o, member.score.floatValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.rank.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.wins.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.losses.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.draws.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.kills.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.deaths.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.donations.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.contribution.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      // The resources maps use the same size, keys, values layout as the hero upgrade maps.
      DataStreams.writeInt(o, member.resources.size());
    }
    // Same key-order bookkeeping as xKeys, for the resources maps; the cast through a raw Set lets
    // the loop treat the keys as ResourceType.
    Map xKeys2 = new HashMap();
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      xKeys2.put(member.resources, new ArrayList());
      for (ResourceType temp : (java.util.Set<ResourceType>) (java.util.Set) member.resources.keySet()) {
        DataStreams.writeInt(o, temp.ordinal());
        ((List)xKeys2.get(member.resources)).add(temp);
      }
    }
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      for (ResourceType member2 : (List<ResourceType>)xKeys2.get(member.resources)) {
        // Values are cast to Integer before unboxing, so a value of another type throws
        // ClassCastException and a null value throws NullPointerException.
        DataStreams.writeInt(o, ((Integer)member.resources.get(member2)).intValue());
      }
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.points.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.rewardPoints.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.bonusPoints.intValue());
    }
    o.write(16);
    for (CombatBuildingExtra member : this.rewardData.combatBuildingExtras) {
      DataStreams.writeInt(o, member.tributes.intValue());
    }
    // Closes the extras list; the RewardData group follows inside the same reward group.
    o.patchLength();
    
    o.write(16);
    // Opens the RewardData group, which holds seven scalars in the order readRewardData reads
    // them.
    o.reserveLength();
    o.write(16);
    DataStreams.writeInt(o, this.rewardData.rewardData.availableGold.intValue());
    o.write(16);
    DataStreams.writeInt(o, this.rewardData.rewardData.availableStone.intValue());
    o.write(16);
    DataStreams.writeFloat(o, this.rewardData.rewardData.rewardMultiplier.floatValue());
    o.write(16);
    DataStreams.writeInt(o, this.rewardData.rewardData.bonusGold.intValue());
    o.write(16);
    DataStreams.writeInt(o, this.rewardData.rewardData.bonusStone.intValue());
    o.write(16);
    DataStreams.writeInt(o, this.rewardData.rewardData.availableTitanite.intValue());
    o.write(16);
    DataStreams.writeInt(o, this.rewardData.rewardData.bonusTitanite.intValue());
    // Closes the RewardData group and then the whole reward group.
    o.patchLength();
    o.patchLength();
  }
  
  /**
   * Writes the legacy layout: an int 42 before the Level and before each later field, with Level
   * and FullRewardData writing their own legacy bodies. readMessage with required false expects
   * the leading marker itself; the stream constructor instead checks its own 42 byte and three
   * zero bytes, then calls readMessage with required true. The field order must match readMessage,
   * which stops at the first marker that is not 42.
   */
  @Override
  public void writeLegacyBody(BackpatchOutputStream o) throws IOException {
    DataStreams.writeInt(o, 42);
    this.level.writeLegacyBody(o);
    DataStreams.writeInt(o, 42);
    DataStreams.writeInt(o, this.availableRaidPoints.intValue());
    DataStreams.writeInt(o, 42);
    DataStreams.writeLong(o, this.levelID.longValue());
    DataStreams.writeInt(o, 42);
    DataStreams.writeLong(o, this.startTime.getTime());
    DataStreams.writeInt(o, 42);
    DataStreams.writeInt(o, this.startingMana.intValue());
    DataStreams.writeInt(o, 42);
    this.rewardData.writeLegacyBody(o);
  }
  
  /**
   * Formats as GetLevelResponse [level=..., availableRaidPoints=..., ...], relying on the nested
   * objects' own toString; Date fields print through Date.toString, which uses the default time
   * zone.
   */
  @Override
  public String toString() {
    StringBuilder temp = new StringBuilder();
    temp.append("level=").append(this.level);
    temp.append(", availableRaidPoints=").append(this.availableRaidPoints);
    temp.append(", levelID=").append(this.levelID);
    temp.append(", startTime=").append(this.startTime);
    temp.append(", startingMana=").append(this.startingMana);
    temp.append(", rewardData=").append(this.rewardData);
    return "GetLevelResponse [" + temp.toString() + "]";
  }
}
