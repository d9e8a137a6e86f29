package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.prirevik.stream.BackpatchOutputStream;
import java.util.Iterator;
import com.prirevik.titanempires.network.messages.BattleLog;

public class BootData extends Message {

  /**
   * Every field starts as an empty object, an empty collection or zero rather than null. A field
   * that is never read, or whose block is skipped, keeps these values.
   */
  public Long serverTime = 0L;
  public UserInfo profile = new UserInfo();
  public PrivateUserInfo economy = new PrivateUserInfo();
  public GameState inventory = new GameState();
  public KingdomInfo buildings = new KingdomInfo();
  public Boolean tutorialDone = false;
  public Boolean flagged = false;
  public Map<String, SeasonStatus> boosters = new HashMap<>(0);
  public List<City> records = new ArrayList<>(0);
  public Integer count = 0;
  public Long lastSyncTime = 0L;
  public Long endTime = 0L;
  public Long lastSeen = 0L;
  public String name = "";
  public Map<String, Integer> counters = new HashMap<>(0);
  public CombatResults achievements2 = new CombatResults();
  public EventList events = new EventList();
  public Map<String, String> properties = new HashMap<>(0);
  /**
   * EnumMap needs its key class here, and a map that gets read is replaced with a new EnumMap of
   * the same key class.
   */
  public Map<GameConstant, String> labels = new EnumMap<>(GameConstant.class);
  public DiamondSales missions = new DiamondSales();
  public Map<GameConstant, Integer> amounts = new EnumMap<>(GameConstant.class);
  public Map<GameConstant, Float> resourceRates = new EnumMap<>(GameConstant.class);
  public List<SeasonPosition> entries = new ArrayList<>(0);
  public Map<RewardType, Long> cooldowns = new EnumMap<>(RewardType.class);
  public RiggedTreasureRewards messages = new RiggedTreasureRewards();
  public BattleLogs alliance = new BattleLogs();
  public WarState achievements = new WarState();

  /**
   * Both constructors pass the same message name to the superclass, and the two must stay
   * identical.
   */
  public BootData() {
    super("BootData1");
  }

  /**
   * The first byte selects how the rest of the stream is handled. An empty stream sets V1 and
   * reads nothing, so every field keeps its initial value. A '*' followed by three zero bytes sets
   * V1 and goes through mergeFrom. A '+' goes through readFields. Any other leading byte throws.
   */
  public BootData(MarkableInputStream mis) throws IOException {
    super("BootData1", mis);
    if (mis.available() == 0) {
      setProtocolVersion(ProtocolVersion.V1);
    } else {
      int ver = mis.read();
      if (ver == '*') {
        // The && chain stops at the first non-zero byte, so fewer than three bytes may be consumed
        // here.
        if (mis.read() == 0 && mis.read() == 0 && mis.read() == 0) {
          setProtocolVersion(ProtocolVersion.V1);
          mergeFrom(mis, true);
        } else {
          throw new RuntimeException("Incompatable grunt version '" + ver + "'");
        }
      } else {
        if (ver != '+') {
          // The message shows the byte as an int. A leading '#' is reported as 35, and an end of
          // stream from read() would be reported as -1.
          throw new RuntimeException("Incompatable grunt version '" + ver + "'");
        }
        readFields(mis);
      }
    }
  }

  /**
   * Fields are read in a fixed order, and that order is the byte layout. Inserting, removing or
   * reordering a block changes what every later block reads. Each block runs only while bytes
   * remain, so a message that ends early leaves the remaining fields at their initial values. For
   * each block, resolveFieldAction decides what happens. READ consumes the field. RETURN ends the
   * whole read with false. Any other action leaves the field as it is here and moves on to the
   * next block.
   */
  protected boolean readFields(MarkableInputStream mis) throws IOException {
    if (mis.available() != 0) {
      switch (this.resolveFieldAction(16, mis)) {
        case READ:
          this.serverTime = DataStreams.readLong(mis);
          break;
        case RETURN:
          return false;
        default:
          break;
      }
    }
    boolean result;
    // The delegated readers run in this order, between serverTime and the next block. The first
    // one that returns false ends the read with false, and no later field is touched.
    if (!this.readTeam(mis)) {
      result = false;
    } else if (!this.readRoster(mis)) {
      result = false;
    } else if (!this.readFrom(mis)) {
      result = false;
    } else if (!this.readCity(mis)) {
      result = false;
    } else {
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(32, mis)) {
          // The long is still read even though nothing keeps it. This moves the stream past the
          // value so that the tutorialDone block starts at the right byte.
          case READ:
            // value is read and discarded
            Long.valueOf(DataStreams.readLong(mis));
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ:
            this.tutorialDone = DataStreams.readBoolean(mis);
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ:
            this.flagged = DataStreams.readBoolean(mis);
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(32, mis)) {
          case READ: {
            // nested struct that is read and discarded
            mis.mark();
            // The discarded struct's lists are still parsed in full, including their readCount
            // checks. A bad count in this part of the stream throws even though none of the values
            // are kept.
            TimedEvents timedEvents = new TimedEvents();
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ: {
                  int size = readCount(mis);
                  timedEvents.types = new ArrayList<>(size);
                  for (int index = 0; index < size; index++) {
                    int ordinal = DataStreams.readInt(mis);
                    // Ordinals are looked up by position in values(). A negative or too-large
                    // ordinal becomes NONE instead of throwing. New BonusType constants must be
                    // appended at the end, or stored ordinals would decode to different constants.
                    BonusType value = ordinal >= 0 && ordinal < BonusType.values().length ? BonusType.values()[ordinal] : BonusType.NONE;
                    timedEvents.types.add(value);
                  }
                  break;
                }
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ: {
                  int size = readCount(mis);
                  timedEvents.startTimes = new ArrayList<>(size);
                  for (int index = 0; index < size; index++) {
                    // Each stream long is passed to java.util.Date(long), so it is taken as
                    // milliseconds since the epoch.
                    Date date = new Date(DataStreams.readLong(mis));
                    timedEvents.startTimes.add(date);
                  }
                  break;
                }
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ: {
                  int size = readCount(mis);
                  timedEvents.endTimes = new ArrayList<>(size);
                  for (int index = 0; index < size; index++) {
                    Date date = new Date(DataStreams.readLong(mis));
                    timedEvents.endTimes.add(date);
                  }
                  break;
                }
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            mis.resetToMark();
            break;
          }
          case RETURN:
            return false;
          default:
            break;
        }
      }
      // A top-level map is sent as one size, then all keys, then all values, paired by position.
      // The single-element sizes, keyLists and valueLists follow the same per-owner shape as the
      // nested maps, with index 0 as the only owner. A negative size leaves the map empty because
      // none of the loops run.
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ: {
            List sizes = new ArrayList<>();
            // Reading replaces the map instead of merging into it. If a key appears twice, the
            // value that comes later wins.
            this.boosters = new HashMap<>(0);
            sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
            List keyLists = new ArrayList<>();
            keyLists.add(new ArrayList());
            int keyCount = (Integer) sizes.get(0);
            for (int index = 0; index < keyCount; index++) {
              String key = DataStreams.readString(mis);
              ((List) keyLists.get(0)).add(key);
            }
            List valueLists = new ArrayList<>();
            valueLists.add(new ArrayList());
            int valueCount = (Integer) sizes.get(0);
            for (int index = 0; index < valueCount; index++) {
              int ordinal = DataStreams.readInt(mis);
              // A status ordinal outside the SeasonStatus range becomes ACTIVE.
              SeasonStatus status = ordinal >= 0 && ordinal < SeasonStatus.values().length ? SeasonStatus.values()[ordinal] : SeasonStatus.ACTIVE;
              ((List) valueLists.get(0)).add(status);
            }
            List keys = (List) keyLists.get(0);
            List values = (List) valueLists.get(0);
            int entryCount = (Integer) sizes.get(0);
            for (int index = 0; index < entryCount; index++) {
              ((Map) this.boosters).put(keys.get(index), values.get(index));
            }
            break;
          }
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ: {
            // Each mark() in these blocks is paired with a resetToMark() at the end of the same
            // READ branch. Nested lists and structs mark again inside their parent's pair. A new
            // column belongs inside the pair of the list it belongs to.
            mis.mark();
            int size = readCount(mis);
            // The city list is stored by column. First comes one count, then each city field as a
            // run of values across every city, field by field. Example: with 2 cities and both the
            // id and owner blocks read, the stream holds 2, then the id of city 0 and city 1, then
            // the owner of city 0 and city 1.
            this.records = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
              // All cities are created empty before any field is read, so each later column can
              // fill them in place. Every column loop below walks this list in the same order, and
              // that order is what lines each value up with its city.
              City city = new City();
              this.records.add(city);
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.cityId = DataStreams.readLong(mis);
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.ownerId = DataStreams.readLong(mis);
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  // The building columns are only reached inside the READ branch of the
                  // building-count block. This is what guarantees that city.buildings has been
                  // filled by the loop below before any column walks it.
                  mis.mark();
                  for (City city : this.records) {
                    // There is one building count per city, and all of them are read back to back
                    // before any building field. Example: counts 3 and 0 give city 0 three
                    // buildings and city 1 none. Each building column after that carries exactly 3
                    // values.
                    int buildingCount = readCount(mis);
                    city.buildings = new ArrayList<>(buildingCount);
                    for (int index = 0; index < buildingCount; index++) {
                      AddedBuilding building = new AddedBuilding();
                      city.buildings.add(building);
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            // This loop and every building column below walk cities in list order,
                            // then buildings within each city. The values for all buildings of all
                            // cities therefore form one flat run per field.
                            building.id = DataStreams.readLong(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        mis.mark();
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            // A Position is created for every building before the x and y columns
                            // are read. All x values then come as one run, followed by all y
                            // values. Building positions are only assigned inside this READ
                            // branch.
                            building.position = new Position();
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  building.position.x = DataStreams.readFloat(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  building.position.y = DataStreams.readFloat(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        mis.resetToMark();
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            int ordinal = DataStreams.readInt(mis);
                            // A building type ordinal outside the range becomes
                            // BuildingType.DEFAULT.
                            building.buildingType = ordinal >= 0 && ordinal < BuildingType.values().length ? BuildingType.values()[ordinal] : BuildingType.DEFAULT;
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.level = DataStreams.readInt(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.mana = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.time = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.health = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.energy = DataStreams.readLong(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.formation = DataStreams.readInt(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.maxHealth = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ: {
                        mis.mark();
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            // There is one unit count per building, taken across all cities in
                            // city-then-building order. All of these counts are read before the
                            // first unit column.
                            int unitCount = readCount(mis);
                            building.units = new ArrayList<>(unitCount);
                            for (int index = 0; index < unitCount; index++) {
                              UnitSummary unit = new UnitSummary();
                              building.units.add(unit);
                            }
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  for (UnitSummary unit : building.units) {
                                    int ordinal = DataStreams.readInt(mis);
                                    // A faction ordinal outside the range becomes Faction.DEFAULT.
                                    unit.faction = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                                  }
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  for (UnitSummary unit : building.units) {
                                    unit.count = DataStreams.readInt(mis);
                                  }
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  for (UnitSummary unit : building.units) {
                                    unit.level = DataStreams.readInt(mis);
                                  }
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  for (UnitSummary unit : building.units) {
                                    unit.wounded = DataStreams.readInt(mis);
                                  }
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  for (UnitSummary unit : building.units) {
                                    unit.queued = DataStreams.readInt(mis);
                                  }
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        mis.resetToMark();
                        break;
                      }
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.size = DataStreams.readInt(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.maxMana = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.maxEnergy = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.active = DataStreams.readBoolean(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            building.speed = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        mis.mark();
                        for (City city : this.records) {
                          for (AddedBuilding building : city.buildings) {
                            // An InProgress is created for every building before any of its
                            // columns are read. Its id, faction, rarity and later columns each
                            // carry one value per building.
                            building.inProgress = new InProgress();
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  building.inProgress.id = DataStreams.readLong(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  int ordinal = DataStreams.readInt(mis);
                                  building.inProgress.faction = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  int ordinal = DataStreams.readInt(mis);
                                  // A rarity ordinal outside the range becomes Rarity.COMMON.
                                  building.inProgress.rarity = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  building.inProgress.level = DataStreams.readInt(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  building.inProgress.amount = DataStreams.readLong(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  building.inProgress.count = DataStreams.readInt(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ: {
                              mis.mark();
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  // There is one ability count per building, read for all
                                  // buildings before any ability column. The ability columns then
                                  // walk city, building and ability in that order.
                                  int abilityCount = readCount(mis);
                                  building.inProgress.abilities = new ArrayList<>(abilityCount);
                                  for (int index = 0; index < abilityCount; index++) {
                                    Skill ability = new Skill();
                                    building.inProgress.abilities.add(ability);
                                  }
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Skill ability : building.inProgress.abilities) {
                                          int ordinal = DataStreams.readInt(mis);
                                          // An ability type ordinal outside the range becomes
                                          // AbilityType.DEFAULT.
                                          ability.type = ordinal >= 0 && ordinal < SkillType.values().length ? SkillType.values()[ordinal] : SkillType.DEFAULT;
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Skill ability : building.inProgress.abilities) {
                                          ability.level = DataStreams.readInt(mis);
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Skill ability : building.inProgress.abilities) {
                                          ability.rank = DataStreams.readInt(mis);
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Skill ability : building.inProgress.abilities) {
                                          ability.experience = DataStreams.readLong(mis);
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              mis.resetToMark();
                              break;
                            }
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ: {
                              mis.mark();
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  // There is one item count per building, read for all buildings
                                  // before any item column. The item columns then walk city,
                                  // building and item in that order.
                                  int itemCount = readCount(mis);
                                  building.inProgress.items = new ArrayList<>(itemCount);
                                  for (int index = 0; index < itemCount; index++) {
                                    Item item = new Item();
                                    building.inProgress.items.add(item);
                                  }
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Item item : building.inProgress.items) {
                                          int ordinal = DataStreams.readInt(mis);
                                          // An item type ordinal outside the range becomes
                                          // ItemType.DEFAULT.
                                          item.type = ordinal >= 0 && ordinal < ItemType.values().length ? ItemType.values()[ordinal] : ItemType.DEFAULT;
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Item item : building.inProgress.items) {
                                          item.level = DataStreams.readInt(mis);
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Item item : building.inProgress.items) {
                                          item.id = DataStreams.readLong(mis);
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Item item : building.inProgress.items) {
                                          item.count = DataStreams.readInt(mis);
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (AddedBuilding building : city.buildings) {
                                        for (Item item : building.inProgress.items) {
                                          int ordinal = DataStreams.readInt(mis);
                                          item.rarity = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                        }
                                      }
                                    }
                                    break;
                                  case RETURN:
                                    return false;
                                  default:
                                    break;
                                }
                              }
                              mis.resetToMark();
                              break;
                            }
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        // Each building's extras map is sent in three passes. First comes one size
                        // per building, then every building's keys in turn, then every building's
                        // values in turn. Example: two buildings with sizes 2 and 1 give the ints
                        // 2 and 1, then three key ordinals (two, then one), then three values.
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ: {
                              List sizes = new ArrayList<>();
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  // Each building's extras is replaced by a fresh EnumMap, so any
                                  // entries it held before this read are dropped.
                                  building.inProgress.extras = new EnumMap<>(UnitType.class);
                                  sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
                                }
                              }
                              List keyLists = new ArrayList<>();
                              // The sizes, keyLists and valueLists are all indexed by the same
                              // running building counter. The three passes must therefore walk
                              // cities and buildings in exactly the same order, or keys would pair
                              // with another building's values.
                              int keyIndex = 0;
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  keyLists.add(new ArrayList());
                                  int keyCount = (Integer) sizes.get(keyIndex);
                                  for (int index = 0; index < keyCount; index++) {
                                    int ordinal = DataStreams.readInt(mis);
                                    // Every ordinal outside the ExtraKind range becomes NONE.
                                    // Because the map is keyed by the enum, several unknown keys
                                    // fold into one NONE entry, and the value read last wins.
                                    UnitType kind = ordinal >= 0 && ordinal < UnitType.values().length ? UnitType.values()[ordinal] : UnitType.NONE;
                                    ((List) keyLists.get(keyIndex)).add(kind);
                                  }
                                  keyIndex++;
                                }
                              }
                              List valueLists = new ArrayList<>();
                              int valueIndex = 0;
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  valueLists.add(new ArrayList());
                                  // The values pass reuses the per-building sizes from the first
                                  // pass. Each building therefore gets exactly as many int values
                                  // as it got keys.
                                  int valueCount = (Integer) sizes.get(valueIndex);
                                  for (int index = 0; index < valueCount; index++) {
                                    Integer value = DataStreams.readInt(mis);
                                    ((List) valueLists.get(valueIndex)).add(value);
                                  }
                                  valueIndex++;
                                }
                              }
                              int entryIndex = 0;
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  List keys = (List) keyLists.get(entryIndex);
                                  List values = (List) valueLists.get(entryIndex);
                                  int entryCount = (Integer) sizes.get(entryIndex);
                                  for (int index = 0; index < entryCount; index++) {
                                    ((Map) building.inProgress.extras).put(keys.get(index), values.get(index));
                                  }
                                  entryIndex++;
                                }
                              }
                              break;
                            }
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (AddedBuilding building : city.buildings) {
                                  // The finishedAt column has one long per building, read after
                                  // all the extras passes.
                                  building.inProgress.finishedAt = new Date(DataStreams.readLong(mis));
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        mis.resetToMark();
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  mis.resetToMark();
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  mis.mark();
                  for (City city : this.records) {
                    // There is one map-object count per city, all read before any map-object
                    // column.
                    int objectCount = readCount(mis);
                    city.obstacles = new ArrayList<>(objectCount);
                    for (int index = 0; index < objectCount; index++) {
                      ObstacleData mapObject = new ObstacleData();
                      city.obstacles.add(mapObject);
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (ObstacleData mapObject : city.obstacles) {
                            mapObject.id = DataStreams.readLong(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        mis.mark();
                        // A Position is created for every map object before the x and y columns
                        // are read. Map-object positions are only assigned inside this READ
                        // branch.
                        for (City city : this.records) {
                          for (ObstacleData mapObject : city.obstacles) {
                            mapObject.position = new Position();
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (ObstacleData mapObject : city.obstacles) {
                                  mapObject.position.x = DataStreams.readFloat(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (ObstacleData mapObject : city.obstacles) {
                                  mapObject.position.y = DataStreams.readFloat(mis);
                                }
                              }
                              break;
                            case RETURN:
                              return false;
                            default:
                              break;
                          }
                        }
                        mis.resetToMark();
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (ObstacleData mapObject : city.obstacles) {
                            int ordinal = DataStreams.readInt(mis);
                            // A map-object type ordinal outside the range becomes ROCK_1X1.
                            mapObject.type = ordinal >= 0 && ordinal < ObstacleType.values().length ? ObstacleType.values()[ordinal] : ObstacleType.ROCK_1X1;
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (ObstacleData mapObject : city.obstacles) {
                            mapObject.clearedAt = new Date(DataStreams.readLong(mis));
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (ObstacleData mapObject : city.obstacles) {
                            mapObject.reward = DataStreams.readLong(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  mis.resetToMark();
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.lastUpdate = new Date(DataStreams.readLong(mis));
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    int ordinal = DataStreams.readInt(mis);
                    // A terrain ordinal outside the range becomes TerrainType.PLAINS.
                    city.rules = ordinal >= 0 && ordinal < ZoneType.values().length ? ZoneType.values()[ordinal] : ZoneType.PLAINS;
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.scale = DataStreams.readFloat(mis);
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.population = DataStreams.readLong(mis);
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.capacity = DataStreams.readLong(mis);
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.level = DataStreams.readInt(mis);
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  mis.mark();
                  for (City city : this.records) {
                    // There is one reserved-building count per city, read before the type and
                    // count columns.
                    int reservedCount = readCount(mis);
                    city.reservedBuildings = new ArrayList<>(reservedCount);
                    for (int index = 0; index < reservedCount; index++) {
                      ReservedBuilding reserved = new ReservedBuilding();
                      city.reservedBuildings.add(reserved);
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (ReservedBuilding reserved : city.reservedBuildings) {
                            int ordinal = DataStreams.readInt(mis);
                            // A reserved type ordinal outside the range becomes
                            // BuildingType.DEFAULT, so unknown reserved entries keep their count
                            // but lose their type.
                            reserved.type = ordinal >= 0 && ordinal < BuildingType.values().length ? BuildingType.values()[ordinal] : BuildingType.DEFAULT;
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (ReservedBuilding reserved : city.reservedBuildings) {
                            reserved.count = DataStreams.readInt(mis);
                          }
                        }
                        break;
                      case RETURN:
                        return false;
                      default:
                        break;
                    }
                  }
                  mis.resetToMark();
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            if (mis.available() != 0) {
              switch (this.resolveFieldAction(16, mis)) {
                case READ:
                  for (City city : this.records) {
                    city.lastUpdated = new Date(DataStreams.readLong(mis));
                  }
                  break;
                case RETURN:
                  return false;
                default:
                  break;
              }
            }
            mis.resetToMark();
            break;
          }
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ:
            this.count = DataStreams.readInt(mis);
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ:
            this.lastSyncTime = DataStreams.readLong(mis);
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ:
            this.endTime = DataStreams.readLong(mis);
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ:
            this.lastSeen = DataStreams.readLong(mis);
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ:
            this.name = DataStreams.readString(mis);
            break;
          case RETURN:
            return false;
          default:
            break;
        }
      }
      if (mis.available() != 0) {
        switch (this.resolveFieldAction(16, mis)) {
          case READ: {
            List sizes = new ArrayList<>();
            // The counters map uses the same size, keys, values layout and is replaced rather than
            // merged. A repeated key keeps the later value.
            this.counters = new HashMap<>(0);
            sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
            List keyLists = new ArrayList<>();
            keyLists.add(new ArrayList());
            int keyCount = (Integer) sizes.get(0);
            for (int index = 0; index < keyCount; index++) {
              String key = DataStreams.readString(mis);
              ((List) keyLists.get(0)).add(key);
            }
            List valueLists = new ArrayList<>();
            valueLists.add(new ArrayList());
            int valueCount = (Integer) sizes.get(0);
            for (int index = 0; index < valueCount; index++) {
              Integer value = DataStreams.readInt(mis);
              ((List) valueLists.get(0)).add(value);
            }
            List keys = (List) keyLists.get(0);
            List values = (List) valueLists.get(0);
            int entryCount = (Integer) sizes.get(0);
            for (int index = 0; index < entryCount; index++) {
              ((Map) this.counters).put(keys.get(index), values.get(index));
            }
            break;
          }
          case RETURN:
            return false;
          default:
            break;
        }
      }
      // readArmy and readSessions run only after counters, and only when everything before them
      // succeeded. Either one returning false ends the read.
      if (!this.readArmy(mis)) {
        result = false;
      } else if (!this.readSessions(mis)) {
        result = false;
      } else {
        if (mis.available() != 0) {
          switch (this.resolveFieldAction(16, mis)) {
            case READ: {
              List sizes = new ArrayList<>();
              // The properties map holds string keys and string values in the same size, keys,
              // values layout. A repeated key keeps the later value.
              this.properties = new HashMap<>(0);
              sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
              List keyLists = new ArrayList<>();
              keyLists.add(new ArrayList());
              int keyCount = (Integer) sizes.get(0);
              for (int index = 0; index < keyCount; index++) {
                String key = DataStreams.readString(mis);
                ((List) keyLists.get(0)).add(key);
              }
              List valueLists = new ArrayList<>();
              valueLists.add(new ArrayList());
              int valueCount = (Integer) sizes.get(0);
              for (int index = 0; index < valueCount; index++) {
                String value = DataStreams.readString(mis);
                ((List) valueLists.get(0)).add(value);
              }
              List keys = (List) keyLists.get(0);
              List values = (List) valueLists.get(0);
              int entryCount = (Integer) sizes.get(0);
              for (int index = 0; index < entryCount; index++) {
                ((Map) this.properties).put(keys.get(index), values.get(index));
              }
              break;
            }
            case RETURN:
              return false;
            default:
              break;
          }
        }
        if (mis.available() != 0) {
          switch (this.resolveFieldAction(16, mis)) {
            case READ: {
              List sizes = new ArrayList<>();
              this.labels = new EnumMap<>(GameConstant.class);
              sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
              List keyLists = new ArrayList<>();
              keyLists.add(new ArrayList());
              int keyCount = (Integer) sizes.get(0);
              for (int index = 0; index < keyCount; index++) {
                int ordinal = DataStreams.readInt(mis);
                // Unknown constant ordinals all become BAD_CONSTANT. Since the map is keyed by the
                // enum, they fold into one entry that holds the value read last.
                GameConstant key = ordinal >= 0 && ordinal < GameConstant.values().length ? GameConstant.values()[ordinal] : GameConstant.BAD_CONSTANT;
                ((List) keyLists.get(0)).add(key);
              }
              List valueLists = new ArrayList<>();
              valueLists.add(new ArrayList());
              int valueCount = (Integer) sizes.get(0);
              for (int index = 0; index < valueCount; index++) {
                String value = DataStreams.readString(mis);
                ((List) valueLists.get(0)).add(value);
              }
              List keys = (List) keyLists.get(0);
              List values = (List) valueLists.get(0);
              int entryCount = (Integer) sizes.get(0);
              for (int index = 0; index < entryCount; index++) {
                ((Map) this.labels).put(keys.get(index), values.get(index));
              }
              break;
            }
            case RETURN:
              return false;
            default:
              break;
          }
        }
        // readRewards runs between labels and the discarded struct. If it returns false, none of
        // the fields after it are read.
        if (!this.readRewards(mis)) {
          result = false;
        } else {
          if (mis.available() != 0) {
            switch (this.resolveFieldAction(32, mis)) {
              case READ: {
                // nested struct that is read and discarded
                mis.mark();
                // The struct below is parsed only to move the stream past it, and UnitTypeStub is
                // dropped when the branch ends. Its faction, id and name blocks must still be read
                // in this order so that amounts starts at the right byte.
                UnitTypeStub unitType = new UnitTypeStub();
                if (mis.available() != 0) {
                  switch (this.resolveFieldAction(16, mis)) {
                    case READ: {
                      int ordinal = DataStreams.readInt(mis);
                      // A faction ordinal outside the range becomes Faction.DEFAULT.
                      unitType.faction = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                      break;
                    }
                    case RETURN:
                      return false;
                    default:
                      break;
                  }
                }
                if (mis.available() != 0) {
                  switch (this.resolveFieldAction(16, mis)) {
                    case READ:
                      unitType.id = DataStreams.readLong(mis);
                      break;
                    case RETURN:
                      return false;
                    default:
                      break;
                  }
                }
                if (mis.available() != 0) {
                  switch (this.resolveFieldAction(16, mis)) {
                    case READ:
                      unitType.name = DataStreams.readString(mis);
                      break;
                    case RETURN:
                      return false;
                    default:
                      break;
                  }
                }
                mis.resetToMark();
                break;
              }
              case RETURN:
                return false;
              default:
                break;
            }
          }
          if (mis.available() != 0) {
            switch (this.resolveFieldAction(16, mis)) {
              case READ: {
                List sizes = new ArrayList<>();
                this.amounts = new EnumMap<>(GameConstant.class);
                sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
                List keyLists = new ArrayList<>();
                keyLists.add(new ArrayList());
                int keyCount = (Integer) sizes.get(0);
                for (int index = 0; index < keyCount; index++) {
                  int ordinal = DataStreams.readInt(mis);
                  // Unknown keys collapse into BAD_CONSTANT, as they do in labels. With several of
                  // them, only the last int value survives.
                  GameConstant key = ordinal >= 0 && ordinal < GameConstant.values().length ? GameConstant.values()[ordinal] : GameConstant.BAD_CONSTANT;
                  ((List) keyLists.get(0)).add(key);
                }
                List valueLists = new ArrayList<>();
                valueLists.add(new ArrayList());
                int valueCount = (Integer) sizes.get(0);
                for (int index = 0; index < valueCount; index++) {
                  Integer value = DataStreams.readInt(mis);
                  ((List) valueLists.get(0)).add(value);
                }
                List keys = (List) keyLists.get(0);
                List values = (List) valueLists.get(0);
                int entryCount = (Integer) sizes.get(0);
                for (int index = 0; index < entryCount; index++) {
                  ((Map) this.amounts).put(keys.get(index), values.get(index));
                }
                break;
              }
              case RETURN:
                return false;
              default:
                break;
            }
          }
          if (mis.available() != 0) {
            switch (this.resolveFieldAction(16, mis)) {
              case READ: {
                List sizes = new ArrayList<>();
                // The resourceRates values are read as floats, but the keys use the same
                // GameConstant decoding and fallback as amounts.
                this.resourceRates = new EnumMap<>(GameConstant.class);
                sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
                List keyLists = new ArrayList<>();
                keyLists.add(new ArrayList());
                int keyCount = (Integer) sizes.get(0);
                for (int index = 0; index < keyCount; index++) {
                  int ordinal = DataStreams.readInt(mis);
                  GameConstant key = ordinal >= 0 && ordinal < GameConstant.values().length ? GameConstant.values()[ordinal] : GameConstant.BAD_CONSTANT;
                  ((List) keyLists.get(0)).add(key);
                }
                List valueLists = new ArrayList<>();
                valueLists.add(new ArrayList());
                int valueCount = (Integer) sizes.get(0);
                for (int index = 0; index < valueCount; index++) {
                  Float value = DataStreams.readFloat(mis);
                  ((List) valueLists.get(0)).add(value);
                }
                List keys = (List) keyLists.get(0);
                List values = (List) valueLists.get(0);
                int entryCount = (Integer) sizes.get(0);
                for (int index = 0; index < entryCount; index++) {
                  ((Map) this.resourceRates).put(keys.get(index), values.get(index));
                }
                break;
              }
              case RETURN:
                return false;
              default:
                break;
            }
          }
          if (mis.available() != 0) {
            switch (this.resolveFieldAction(16, mis)) {
              case READ: {
                mis.mark();
                // The entries list is stored by column. One count comes first, then every kind,
                // then every rank, then every score.
                int size = readCount(mis);
                this.entries = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                  SeasonPosition entry = new SeasonPosition();
                  this.entries.add(entry);
                }
                if (mis.available() != 0) {
                  switch (this.resolveFieldAction(16, mis)) {
                    case READ:
                      for (SeasonPosition entry : this.entries) {
                        int ordinal = DataStreams.readInt(mis);
                        // A rank kind ordinal outside the range becomes NavRank.RANK.
                        entry.kind = ordinal >= 0 && ordinal < RankTier.values().length ? RankTier.values()[ordinal] : RankTier.RANK;
                      }
                      break;
                    case RETURN:
                      return false;
                    default:
                      break;
                  }
                }
                if (mis.available() != 0) {
                  switch (this.resolveFieldAction(16, mis)) {
                    case READ:
                      for (SeasonPosition entry : this.entries) {
                        entry.rank = DataStreams.readInt(mis);
                      }
                      break;
                    case RETURN:
                      return false;
                    default:
                      break;
                  }
                }
                if (mis.available() != 0) {
                  switch (this.resolveFieldAction(16, mis)) {
                    case READ:
                      for (SeasonPosition entry : this.entries) {
                        entry.score = DataStreams.readInt(mis);
                      }
                      break;
                    case RETURN:
                      return false;
                    default:
                      break;
                  }
                }
                mis.resetToMark();
                break;
              }
              case RETURN:
                return false;
              default:
                break;
            }
          }
          if (mis.available() != 0) {
            switch (this.resolveFieldAction(16, mis)) {
              case READ: {
                List sizes = new ArrayList<>();
                // Unknown reward ordinals collapse into RewardType.DEFAULT. Several of them leave
                // one entry holding the long read last.
                this.cooldowns = new EnumMap<>(RewardType.class);
                sizes.add(Integer.valueOf(DataStreams.readInt(mis)));
                List keyLists = new ArrayList<>();
                keyLists.add(new ArrayList());
                int keyCount = (Integer) sizes.get(0);
                for (int index = 0; index < keyCount; index++) {
                  int ordinal = DataStreams.readInt(mis);
                  RewardType key = ordinal >= 0 && ordinal < RewardType.values().length ? RewardType.values()[ordinal] : RewardType.DEFAULT;
                  ((List) keyLists.get(0)).add(key);
                }
                List valueLists = new ArrayList<>();
                valueLists.add(new ArrayList());
                int valueCount = (Integer) sizes.get(0);
                for (int index = 0; index < valueCount; index++) {
                  Long value = DataStreams.readLong(mis);
                  ((List) valueLists.get(0)).add(value);
                }
                List keys = (List) keyLists.get(0);
                List values = (List) valueLists.get(0);
                int entryCount = (Integer) sizes.get(0);
                for (int index = 0; index < entryCount; index++) {
                  ((Map) this.cooldowns).put(keys.get(index), values.get(index));
                }
                break;
              }
              case RETURN:
                return false;
              default:
                break;
            }
          }
          // readSlots, readAlliance and readAchievements run strictly in that order, and each one
          // runs only if the one before returned true. On success, the method returns whatever
          // readAchievements returns.
          result = !this.readSlots(mis) ? false : !this.readAlliance(mis) ? false : this.readAchievements(mis);
        }
      }
    }
    return result;
  }

  /**
   * Reads a collection length and checks it before it is used as an ArrayList capacity or as a
   * loop bound. A negative count throws IOException. So does a count larger than the bytes still
   * available. Zero is accepted and gives an empty list, and every column loop over that list then
   * reads nothing. Example: a count of 500 with 40 bytes left throws, while 40 with 40 bytes left
   * passes.
   */
  private static int readCount(MarkableInputStream mis) throws IOException {
    int count = DataStreams.readInt(mis);
    // The limit is the number of bytes remaining at this moment. A count read near the end of the
    // message is therefore held to a smaller limit than the same count read near the start.
    if (count < 0 || count > mis.available()) {
      throw new IOException("Invalid collection size " + count);
    }
    return count;
  }


    // Reads the nested profile record, including its basic info record.
    protected boolean readTeam(MarkableInputStream dis) throws IOException {
        // Returns false only when a tag comes back as RETURN. With an empty stream or a tag other
        // than READ or RETURN, profile is left as it was and the method returns true.
        if (dis.available() != 0) {
            switch (resolveFieldAction(16, dis)) {
                case READ:
                    // This mark is paired with the resetToMark after lastLoginTime. Any early
                    // return false skips that reset.
                    dis.mark();
                    // Replaced before any field is read. After an early return, the object holds
                    // only the fields read so far, and the rest keep UserInfo's defaults.
                    this.profile = new UserInfo();
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                // The nested basic-info record has its own mark and resetToMark
                                // pair, opened here and closed after arenaRank. It sits inside the
                                // outer pair for profile.
                                dis.mark();
                                this.profile.basicInfo = new BasicUserInfo();
                                // userID
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.userID = DataStreams.readLong(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // name
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.name = DataStreams.readString(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // battleRankClass
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            {
                                                // Any int can arrive here, so the index is
                                                // range-checked before it selects a constant.
                                                int idx = DataStreams.readInt(dis);
                                                // An index outside the enum does not throw. It falls
                                                // back to RankTier.RANK: with N constants, both -1
                                                // and N give RANK. The number sent is the constant's
                                                // position, so reordering RankTier changes what each
                                                // stored value means.
                                                this.profile.basicInfo.battleRankClass = idx >= 0 && idx < RankTier.values().length ? RankTier.values()[idx] : RankTier.RANK;
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // battleRank
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.battleRank = DataStreams.readInt(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // kingdomID
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.kingdomID = DataStreams.readLong(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // kingdomRole
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            {
                                                int idx = DataStreams.readInt(dis);
                                                // The same range check applies here. A negative or
                                                // too-large index becomes MemberRole.MEMBER instead
                                                // of throwing, and reordering MemberRole changes the
                                                // meaning of sent values.
                                                this.profile.basicInfo.kingdomRole = idx >= 0 && idx < MemberRole.values().length ? MemberRole.values()[idx] : MemberRole.MEMBER;
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // userLastActive
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.userLastActive = DataStreams.readLong(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // arenaRankClass
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            {
                                                int idx = DataStreams.readInt(dis);
                                                // The same fallback as battleRankClass: an
                                                // out-of-range index gives RankTier.RANK.
                                                this.profile.basicInfo.arenaRankClass = idx >= 0 && idx < RankTier.values().length ? RankTier.values()[idx] : RankTier.RANK;
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // arenaRank
                                if (dis.available() != 0) {
                                    switch (resolveFieldAction(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.arenaRank = DataStreams.readInt(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the nested mark. It is only reached when every basic-info
                                // field finished without a RETURN.
                                dis.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // diamonds
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                this.profile.diamonds = DataStreams.readInt(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // referralCode
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                this.profile.referralCode = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // vipEndDate
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                this.profile.vipEndDate = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // boolean field that is read and discarded
                    if (dis.available() != 0) {
                        // Only this field passes 32 instead of 16 to resolveFieldAction.
                        switch (resolveFieldAction(32, dis)) {
                            case READ:
                                {
                                    // The value is thrown away, but the read must still happen.
                                    // Skipping it would leave the stream positioned so that
                                    // influence and the later fields read the wrong bytes.
                                    Boolean.valueOf(DataStreams.readBoolean(dis));
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // influence
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                this.profile.influence = DataStreams.readFloat(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // creationTime
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                this.profile.creationTime = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // lastLoginTime
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                this.profile.lastLoginTime = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the mark taken before profile was replaced. It runs only when every
                    // field up to lastLoginTime finished without a RETURN.
                    dis.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    // Reads the nested economy record.
    protected boolean readRoster(MarkableInputStream dis) throws IOException {
        // Nothing assigns true to result, so every RETURN path returns false. Only a full pass, or
        // an empty or skipped record, reaches the final return true.
        boolean result = false;
        if (dis.available() != 0) {
            switch (resolveFieldAction(16, dis)) {
                case READ:
                    dis.mark();
                    // Replaced before the first field is read. An early return leaves a new
                    // PrivateUserInfo with only the fields read before the stop set.
                    economy = new PrivateUserInfo();
                    // email
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.email = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // facebookId
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                // facebookId is the only long in this record; the other fields
                                // here are strings.
                                economy.facebookId = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // googlePlusId
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.googlePlusId = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCenterId
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.gameCenterId = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCircleId
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.gameCircleId = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // facebookName
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.facebookName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // googlePlusName
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.googlePlusName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCenterName
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.gameCenterName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCircleName
                    if (dis.available() != 0) {
                        switch (resolveFieldAction(16, dis)) {
                            case READ:
                                economy.gameCircleName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // Closes the mark taken before economy was replaced. A RETURN on any field
                    // exits before reaching this.
                    dis.resetToMark();
                    break;
                case RETURN:
                    return result;
                default:
                    break;
            }
        }
        return true;
    }

    // Reads the nested game state section; fields flagged 32 are read and dropped.
    // Returns false as soon as the stream asks to stop.
    protected boolean readFrom(MarkableInputStream in) throws IOException {
        // An empty stream returns true without touching inventory, so the GameState from the field
        // initializer stays in place. The same holds when the first action is neither RETURN nor
        // READ.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                case READ:
                    // This mark() pairs with the resetToMark() at the very end of the section.
                    // Each nested list or struct section below also calls mark() on entry and
                    // resetToMark() on its normal exit, and a new nested section should keep that
                    // pairing.
                    in.mark();
                    // A fresh GameState replaces the current one before any field is read, so
                    // nothing from an earlier decode carries over. A field whose turn never comes
                    // keeps whatever a new GameState holds.
                    this.inventory = new GameState();
                    if (in.available() != 0) {
                        // Every field below uses the same guard. Once available() is 0, nothing
                        // more is read. RETURN makes the method return false at once, and READ
                        // reads the value. Any other action skips only this field and moves on to
                        // the next block.
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // Here lengths holds a single count. The per-element map sections
                                // further down use the same shape, with one count per element.
                                List lengths = new ArrayList();
                                this.inventory.countsByName = new HashMap(0);
                                // Maps are laid out as one count, then all keys, then all values,
                                // which are paired by index only after both runs are read.
                                lengths.add(DataStreams.readInt(in));
                                List keys = new ArrayList();
                                keys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) lengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) keys.get(0)).add(item);
                                    i++;
                                }
                                List values = new ArrayList();
                                values.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) lengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) values.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys = (List) keys.get(0);
                                List outerValues = (List) values.get(0);
                                int outerLength = ((Integer) lengths.get(0)).intValue();
                                // Entry i of the key run is paired with entry i of the value run.
                                // Both runs have exactly the same count.
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countsByName).put(outerKeys.get(i), outerValues.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                // The map is built from long keys and int values, laid out as
                                // described above.
                                this.inventory.countsById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countsById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.valuesByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.valuesByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        // Flag 32 marks a field that is read and then thrown away. The read itself
                        // still has to happen, because it moves the stream past the value so the
                        // next field lines up.
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The boxed value is discarded. The call is kept only for the
                                // read.
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The long is taken as milliseconds since the epoch, as
                                // java.util.Date(long) defines it.
                                this.inventory.createdAt = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                // The values here are AchievementExtra objects read by column.
                                // After the key ordinals come every entry's progress, then every
                                // target, then claim states, then claim times.
                                this.inventory.achievements3 = new EnumMap(AchievementType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    AchievementType value;
                                    // Ordinals outside the enum's range decode to
                                    // AchievementType.DEFAULT instead of failing. Several unknown
                                    // ordinals therefore land on the same key, and the map keeps
                                    // only the value paired with the last one.
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= AchievementType.cachedValues().length) {
                                        value = AchievementType.DEFAULT;
                                    } else {
                                        value = AchievementType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                // The mark falls between the key run and the value columns. It
                                // pairs with the resetToMark() just before the entries are zipped
                                // into the map.
                                in.mark();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    AchievementExtra item = new AchievementExtra();
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                // A column that is missing, because the stream is empty or the
                                // action is not READ, leaves that field at the AchievementExtra
                                // default for every entry. Later columns are still read in order.
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                item.progress = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                item.target = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                ClaimState claimState;
                                                int ordinal2 = DataStreams.readInt(in);
                                                if (ordinal2 < 0 || ordinal2 >= ClaimState.cachedValues().length) {
                                                    // Unknown claim-state ordinals decode to
                                                    // ClaimState.NONE.
                                                    claimState = ClaimState.NONE;
                                                } else {
                                                    claimState = ClaimState.cachedValues()[ordinal2];
                                                }
                                                item.claimState = claimState;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                item.claimedAt = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                // This closes the mark taken before the value columns. It is
                                // reached only when none of them returned RETURN.
                                in.resetToMark();
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                // Object i of the value list is stored under key i. Both lists
                                // were sized from the same count.
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.achievements3).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.level = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.updatedDate = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.chatSilenceEndTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.active = DataStreams.readBoolean(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.title = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.currencyAmount = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.currencyCap = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                // size is passed as the initial capacity before any element is
                                // read. A negative size makes ArrayList throw
                                // IllegalArgumentException. The map sections behave differently: a
                                // negative count just reads nothing and leaves the map empty.
                                this.inventory.friendIds2 = new ArrayList(size);
                                for (int i2 = 0; i2 < size; i2++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.friendIds2.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.expiryDate = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    // A whole EnumMap of BonusType to Long is decoded into a local and dropped.
                    // Every key and value still has to be read so that later fields stay aligned.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new EnumMap(BonusType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    BonusType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= BonusType.cachedValues().length) {
                                        // Unknown bonus ordinals decode to BonusType.NONE.
                                        value = BonusType.NONE;
                                    } else {
                                        value = BonusType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // The hero list is read column by column. First the size, then all
                                // hero IDs, then all factions, rarities, levels, last-use times
                                // and exp values. After those come the nested skills, items and
                                // upgrade sections, and last the leveling end times.
                                in.mark();
                                int size = DataStreams.readInt(in);
                                this.inventory.buildings2 = new ArrayList(size);
                                for (int i3 = 0; i3 < size; i3++) {
                                    // Every HeroData is created before any column, so each column
                                    // fills the same objects in list order.
                                    HeroData hero = new HeroData();
                                    this.inventory.buildings2.add(hero);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.heroId = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                UnitKind faction;
                                                int ordinal3 = DataStreams.readInt(in);
                                                if (ordinal3 < 0 || ordinal3 >= UnitKind.cachedValues().length) {
                                                    // Unknown faction ordinals fall back to
                                                    // Faction.DEFAULT.
                                                    faction = UnitKind.DEFAULT;
                                                } else {
                                                    faction = UnitKind.cachedValues()[ordinal3];
                                                }
                                                hero.type = faction;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                Rarity rarity;
                                                int ordinal4 = DataStreams.readInt(in);
                                                if (ordinal4 < 0 || ordinal4 >= Rarity.cachedValues().length) {
                                                    // Unknown rarity ordinals fall back to
                                                    // Rarity.COMMON.
                                                    rarity = Rarity.COMMON;
                                                } else {
                                                    rarity = Rarity.cachedValues()[ordinal4];
                                                }
                                                hero.tier = rarity;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.level = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.lastUseTime = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.exp = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Skills are read as one length per hero, in hero
                                            // order. Then come the skill types for every skill of
                                            // every hero, flattened hero by hero, followed by
                                            // levels, exps and leveling end times in the same way.
                                            in.mark();
                                            for (HeroData hero : this.inventory.buildings2) {
                                                int length = DataStreams.readInt(in);
                                                // hero.skills is replaced only when this column is
                                                // READ. Otherwise each hero keeps whatever skills
                                                // list HeroData already holds.
                                                hero.skills = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    Skill skill = new Skill();
                                                    hero.skills.add(skill);
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                SkillType skillType;
                                                                int ordinal5 = DataStreams.readInt(in);
                                                                if (ordinal5 < 0 || ordinal5 >= SkillType.cachedValues().length) {
                                                                    // Unknown skill ordinals fall back to
                                                                    // SkillType.DEFAULT.
                                                                    skillType = SkillType.DEFAULT;
                                                                } else {
                                                                    skillType = SkillType.cachedValues()[ordinal5];
                                                                }
                                                                skill.type = skillType;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                skill.level = DataStreams.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                skill.exp = DataStreams.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                skill.levelingEndTime = DataStreams.readLong(in);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            // This closes the skills mark. It is reached only if
                                            // no skill column returned RETURN.
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Items use the same layout as skills. First come
                                            // per-hero lengths, then type, level, equipped hero
                                            // ID, equipped slot and rarity, each as a column
                                            // across all items of all heroes in hero order.
                                            in.mark();
                                            for (HeroData hero : this.inventory.buildings2) {
                                                int length = DataStreams.readInt(in);
                                                hero.items = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    Item item = new Item();
                                                    hero.items.add(item);
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                ItemType itemType;
                                                                int ordinal6 = DataStreams.readInt(in);
                                                                if (ordinal6 < 0 || ordinal6 >= ItemType.cachedValues().length) {
                                                                    // Unknown item ordinals fall back to
                                                                    // ItemType.DEFAULT.
                                                                    itemType = ItemType.DEFAULT;
                                                                } else {
                                                                    itemType = ItemType.cachedValues()[ordinal6];
                                                                }
                                                                item.type = itemType;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                item.level = DataStreams.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                item.equippedHeroID = DataStreams.readLong(in);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                item.equippedSlot = DataStreams.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                Rarity rarity;
                                                                int ordinal7 = DataStreams.readInt(in);
                                                                if (ordinal7 < 0 || ordinal7 >= Rarity.cachedValues().length) {
                                                                    rarity = Rarity.COMMON;
                                                                } else {
                                                                    rarity = Rarity.cachedValues()[ordinal7];
                                                                }
                                                                item.tier = rarity;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            // Per-hero upgrade maps are read in three passes.
                                            // First every hero's count is read, and that hero's
                                            // map is reset to an empty EnumMap as its count is
                                            // read. Then come all the keys for all heroes, then
                                            // all the values.
                                            Iterator<HeroData> iterator = this.inventory.buildings2.iterator();
                                            while (iterator.hasNext()) {
                                                iterator.next().heroUpgrades = new EnumMap(UnitType.class);
                                                outerLengths.add(DataStreams.readInt(in));
                                            }
                                            List outerKeys = new ArrayList();
                                            // k indexes heroes in list order. It has to start at 0
                                            // and advance once per hero in all three passes, or
                                            // keys, values and counts pair with the wrong hero.
                                            int k = 0;
                                            for (HeroData hero : this.inventory.buildings2) {
                                                outerKeys.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    UnitType value;
                                                    int ordinal = DataStreams.readInt(in);
                                                    if (ordinal < 0 || ordinal >= UnitType.cachedValues().length) {
                                                        // Unknown unit ordinals fall back to UnitType.NONE.
                                                        value = UnitType.NONE;
                                                    } else {
                                                        value = UnitType.cachedValues()[ordinal];
                                                    }
                                                    ((List) outerKeys.get(k)).add(value);
                                                }
                                                k++;
                                            }
                                            List outerValues = new ArrayList();
                                            k = 0;
                                            for (HeroData hero : this.inventory.buildings2) {
                                                outerValues.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    Integer item = DataStreams.readInt(in);
                                                    ((List) outerValues.get(k)).add(item);
                                                }
                                                k++;
                                            }
                                            k = 0;
                                            for (HeroData hero : this.inventory.buildings2) {
                                                List outerKeys2 = (List) outerKeys.get(k);
                                                List outerValues2 = (List) outerValues.get(k);
                                                int outerLength = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < outerLength; i++) {
                                                    ((Map) hero.heroUpgrades).put(outerKeys2.get(i), outerValues2.get(i));
                                                }
                                                k++;
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                // One epoch-millisecond long is read per hero, in
                                                // list order.
                                                hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                            }
                                            break;
                                    }
                                }
                                // This closes the mark taken when the hero list began.
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.slotCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.amountsByType = new EnumMap(UnitKind.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    UnitKind value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= UnitKind.cachedValues().length) {
                                        value = UnitKind.DEFAULT;
                                    } else {
                                        value = UnitKind.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.amountsByType).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // armies2 holds Item objects in the same column layout as a hero's
                                // items, without the per-hero lengths. This mark() pairs with the
                                // resetToMark() at the end of this section.
                                in.mark();
                                int size = DataStreams.readInt(in);
                                this.inventory.armies2 = new ArrayList(size);
                                for (int i = 0; i < size; i++) {
                                    Item item = new Item();
                                    this.inventory.armies2.add(item);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                ItemType itemType;
                                                int ordinal = DataStreams.readInt(in);
                                                if (ordinal < 0 || ordinal >= ItemType.cachedValues().length) {
                                                    itemType = ItemType.DEFAULT;
                                                } else {
                                                    itemType = ItemType.cachedValues()[ordinal];
                                                }
                                                item.type = itemType;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                item.level = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                item.equippedHeroID = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                item.equippedSlot = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                Rarity rarity;
                                                int ordinal2 = DataStreams.readInt(in);
                                                if (ordinal2 < 0 || ordinal2 >= Rarity.cachedValues().length) {
                                                    rarity = Rarity.COMMON;
                                                } else {
                                                    rarity = Rarity.cachedValues()[ordinal2];
                                                }
                                                item.tier = rarity;
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.version = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.modeCounts = new EnumMap(RankCategory.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    RankCategory value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= RankCategory.cachedValues().length) {
                                        value = RankCategory.BATTLE;
                                    } else {
                                        value = RankCategory.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.modeCounts).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // settings is an ArmyComposition with three fields of its own: a
                                // list of hero IDs, a Faction-to-int map and a
                                // FormationPosition-to-long map. This mark() pairs with the
                                // resetToMark() after the third field.
                                in.mark();
                                // A new ArmyComposition replaces the old one even if none of its
                                // fields follow.
                                this.inventory.settings = new ArmyComposition();
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            int size = DataStreams.readInt(in);
                                            this.inventory.settings.heroes = new ArrayList(size);
                                            for (int i4 = 0; i4 < size; i4++) {
                                                Long item = DataStreams.readLong(in);
                                                this.inventory.settings.heroes.add(item);
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            this.inventory.settings.unitTypes = new EnumMap(UnitKind.class);
                                            outerLengths.add(DataStreams.readInt(in));
                                            List outerKeys = new ArrayList();
                                            outerKeys.add(new ArrayList());
                                            int i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                UnitKind value;
                                                int ordinal = DataStreams.readInt(in);
                                                if (ordinal < 0 || ordinal >= UnitKind.cachedValues().length) {
                                                    value = UnitKind.DEFAULT;
                                                } else {
                                                    value = UnitKind.cachedValues()[ordinal];
                                                }
                                                ((List) outerKeys.get(0)).add(value);
                                                i++;
                                            }
                                            List outerValues = new ArrayList();
                                            outerValues.add(new ArrayList());
                                            i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                Integer item = DataStreams.readInt(in);
                                                ((List) outerValues.get(0)).add(item);
                                                i++;
                                            }
                                            List outerKeys2 = (List) outerKeys.get(0);
                                            List outerValues2 = (List) outerValues.get(0);
                                            int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                            for (i = 0; i < outerLength; i++) {
                                                ((Map) this.inventory.settings.unitTypes).put(outerKeys2.get(i), outerValues2.get(i));
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            this.inventory.settings.supportingTitans = new EnumMap(FormationPosition.class);
                                            outerLengths.add(DataStreams.readInt(in));
                                            List outerKeys = new ArrayList();
                                            outerKeys.add(new ArrayList());
                                            int i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                FormationPosition value;
                                                int ordinal = DataStreams.readInt(in);
                                                if (ordinal < 0 || ordinal >= FormationPosition.cachedValues().length) {
                                                    // Unknown position ordinals fall back to
                                                    // FormationPosition.DEFAULT.
                                                    value = FormationPosition.DEFAULT;
                                                } else {
                                                    value = FormationPosition.cachedValues()[ordinal];
                                                }
                                                ((List) outerKeys.get(0)).add(value);
                                                i++;
                                            }
                                            List outerValues = new ArrayList();
                                            outerValues.add(new ArrayList());
                                            i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                Long item = DataStreams.readLong(in);
                                                ((List) outerValues.get(0)).add(item);
                                                i++;
                                            }
                                            List outerKeys2 = (List) outerKeys.get(0);
                                            List outerValues2 = (List) outerValues.get(0);
                                            int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                            for (i = 0; i < outerLength; i++) {
                                                ((Map) this.inventory.settings.supportingTitans).put(outerKeys2.get(i), outerValues2.get(i));
                                            }
                                            break;
                                        }
                                    }
                                }
                                in.resetToMark();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.tier = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.score = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The three MMR values are floats. Reading them as int or long
                                // would misalign every later field.
                                this.inventory.armyMMR = DataStreams.readFloat(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaOffenseMMR = DataStreams.readFloat(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaDefenseMMR = DataStreams.readFloat(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.attackBonus = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaPoints = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.attemptCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.expiresAt = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.coinsEarned = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.coinsSpent = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaProtectionEndTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.flagsByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Boolean item = DataStreams.readBoolean(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.flagsByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.flagsById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Boolean item = DataStreams.readBoolean(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.flagsById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.arenaMasterRankRewards = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Boolean item = DataStreams.readBoolean(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.arenaMasterRankRewards).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastBattleSeasonRewardGiven = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // quests holds BuilderInfo objects read as columns: status, elmId,
                                // cityId, timer end time and total timer time. This mark() pairs
                                // with the resetToMark() at the end of this section.
                                in.mark();
                                int size = DataStreams.readInt(in);
                                this.inventory.quests = new ArrayList(size);
                                for (int i5 = 0; i5 < size; i5++) {
                                    BuilderInfo builder = new BuilderInfo();
                                    this.inventory.quests.add(builder);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                BuilderStatus builderStatus;
                                                int ordinal = DataStreams.readInt(in);
                                                if (ordinal < 0 || ordinal >= BuilderStatus.cachedValues().length) {
                                                    // Unknown status ordinals fall back to
                                                    // BuilderStatus.IDLE.
                                                    builderStatus = BuilderStatus.IDLE;
                                                } else {
                                                    builderStatus = BuilderStatus.cachedValues()[ordinal];
                                                }
                                                builder.status = builderStatus;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.elmId = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.cityId = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.timerEndTime = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.timerTotalTime = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.goldTotal = DataStreams.readLong(in);
                                break;
                        }
                    }
                    // The five flag-32 fields here are an int, an int, a long, a date and an int,
                    // all read and dropped. Their types must stay as they are to keep later fields
                    // in step.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The Date object is thrown away. Only the long read matters.
                                new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.baseId = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.premium = DataStreams.readBoolean(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.cooldownMs = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.kingdomGold = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.kingdomSlots = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.count = DataStreams.readInt(in);
                                break;
                        }
                    }
                    // A ZoneType list is decoded and dropped. Unknown ordinals become
                    // ZoneType.PLAINS, and a negative size throws as it does for the other lists.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                List<ZoneType> zones = new ArrayList<ZoneType>(size);
                                for (int j = 0; j < size; j++) {
                                    int ordinal = DataStreams.readInt(in);
                                    zones.add(ordinal >= 0 && ordinal < ZoneType.cachedValues().length ? ZoneType.cachedValues()[ordinal] : ZoneType.PLAINS);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.battleId = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.batch = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // inventory.buildings holds TutorialAct objects read as columns:
                                // type, version, step, maxStep, then the per-act extraState maps.
                                // This mark() pairs with the resetToMark() at the end of this
                                // section.
                                in.mark();
                                int size = DataStreams.readInt(in);
                                this.inventory.buildings = new ArrayList(size);
                                for (int i6 = 0; i6 < size; i6++) {
                                    TutorialAct act = new TutorialAct();
                                    this.inventory.buildings.add(act);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                TutorialStage tutorialStage;
                                                int ordinal = DataStreams.readInt(in);
                                                if (ordinal < 0 || ordinal >= TutorialStage.cachedValues().length) {
                                                    // Unknown stage ordinals fall back to
                                                    // TutorialStage.DEFAULT.
                                                    tutorialStage = TutorialStage.DEFAULT;
                                                } else {
                                                    tutorialStage = TutorialStage.cachedValues()[ordinal];
                                                }
                                                act.type = tutorialStage;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                act.version = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                act.step = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                act.maxStep = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            // extraState maps use the three-pass layout. Counts
                                            // come first for all acts, and each act's map is reset
                                            // as its count is read. Then come int keys for all
                                            // acts and int values for all acts, paired per act
                                            // through k.
                                            Iterator<TutorialAct> iterator = this.inventory.buildings.iterator();
                                            while (iterator.hasNext()) {
                                                iterator.next().extraState = new HashMap(0);
                                                outerLengths.add(DataStreams.readInt(in));
                                            }
                                            List outerKeys = new ArrayList();
                                            int k = 0;
                                            for (TutorialAct act : this.inventory.buildings) {
                                                outerKeys.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    Integer item = DataStreams.readInt(in);
                                                    ((List) outerKeys.get(k)).add(item);
                                                }
                                                k++;
                                            }
                                            List outerValues = new ArrayList();
                                            k = 0;
                                            for (TutorialAct act : this.inventory.buildings) {
                                                outerValues.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    Integer item = DataStreams.readInt(in);
                                                    ((List) outerValues.get(k)).add(item);
                                                }
                                                k++;
                                            }
                                            k = 0;
                                            for (TutorialAct act : this.inventory.buildings) {
                                                List outerKeys2 = (List) outerKeys.get(k);
                                                List outerValues2 = (List) outerValues.get(k);
                                                int outerLength = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < outerLength; i++) {
                                                    ((Map) act.extraState).put(outerKeys2.get(i), outerValues2.get(i));
                                                }
                                                k++;
                                            }
                                            break;
                                        }
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    // Unknown unit ordinals fall back to UnitType.NONE, so several of them share
                    // that key.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.attributeValues = new EnumMap(UnitType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    UnitType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= UnitType.cachedValues().length) {
                                        value = UnitType.NONE;
                                    } else {
                                        value = UnitType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.attributeValues).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.arenaDefense = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.arenaDefense).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.nextId = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // armies holds StoredArenaDoor objects. The door count comes
                                // first, then door user IDs, then the arena hero section, then
                                // saved times, arena types and power. This mark() pairs with the
                                // resetToMark() that closes the door list.
                                in.mark();
                                int size = DataStreams.readInt(in);
                                this.inventory.armies = new ArrayList(size);
                                for (int i7 = 0; i7 < size; i7++) {
                                    StoredArenaDoor door = new StoredArenaDoor();
                                    this.inventory.armies.add(door);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                door.doorUserID = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Each door's hero count is read in door order before
                                            // any hero data. The embedded hero section and the
                                            // positions follow. This mark() pairs with the
                                            // resetToMark() after the positions.
                                            in.mark();
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                int length = DataStreams.readInt(in);
                                                door.arenaHeroes = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    ArenaHero arenaHero = new ArenaHero();
                                                    door.arenaHeroes.add(arenaHero);
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        // This is the embedded HeroData section for every
                                                        // arena hero of every door, taken door by door and
                                                        // then hero by hero. New HeroData objects are made
                                                        // here first. The hero-field columns that follow run
                                                        // only inside this block, so arenaHero.hero is
                                                        // always set when they dereference it.
                                                        in.mark();
                                                        for (StoredArenaDoor door : this.inventory.armies) {
                                                            for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                arenaHero.hero = new HeroData();
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.heroId = DataStreams.readLong(in);
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            UnitKind faction;
                                                                            int ordinal8 = DataStreams.readInt(in);
                                                                            if (ordinal8 < 0 || ordinal8 >= UnitKind.cachedValues().length) {
                                                                                faction = UnitKind.DEFAULT;
                                                                            } else {
                                                                                faction = UnitKind.cachedValues()[ordinal8];
                                                                            }
                                                                            arenaHero.hero.type = faction;
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            Rarity rarity;
                                                                            int ordinal9 = DataStreams.readInt(in);
                                                                            if (ordinal9 < 0 || ordinal9 >= Rarity.cachedValues().length) {
                                                                                rarity = Rarity.COMMON;
                                                                            } else {
                                                                                rarity = Rarity.cachedValues()[ordinal9];
                                                                            }
                                                                            arenaHero.hero.tier = rarity;
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.level = DataStreams.readInt(in);
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.lastUseTime = DataStreams.readLong(in);
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.exp = DataStreams.readInt(in);
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    // Arena hero skills follow the hero skills layout,
                                                                    // with the heroes taken door by door. This mark()
                                                                    // pairs with the resetToMark() at the end of this
                                                                    // skills block.
                                                                    in.mark();
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            int length = DataStreams.readInt(in);
                                                                            arenaHero.hero.skills = new ArrayList(length);
                                                                            for (int i = 0; i < length; i++) {
                                                                                Skill skill = new Skill();
                                                                                arenaHero.hero.skills.add(skill);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            SkillType skillType;
                                                                                            int skillOrdinal = DataStreams.readInt(in);
                                                                                            if (skillOrdinal < 0 || skillOrdinal >= SkillType.cachedValues().length) {
                                                                                                skillType = SkillType.DEFAULT;
                                                                                            } else {
                                                                                                skillType = SkillType.cachedValues()[skillOrdinal];
                                                                                            }
                                                                                            skill.type = skillType;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            skill.level = DataStreams.readInt(in);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            skill.exp = DataStreams.readInt(in);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            skill.levelingEndTime = DataStreams.readLong(in);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    in.resetToMark();
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    // Arena hero items follow the hero items layout,
                                                                    // with the heroes taken door by door. This mark()
                                                                    // pairs with the resetToMark() at the end of this
                                                                    // items block.
                                                                    in.mark();
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            int length = DataStreams.readInt(in);
                                                                            arenaHero.hero.items = new ArrayList(length);
                                                                            for (int i = 0; i < length; i++) {
                                                                                Item item = new Item();
                                                                                arenaHero.hero.items.add(item);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            ItemType itemType;
                                                                                            int itemOrdinal = DataStreams.readInt(in);
                                                                                            if (itemOrdinal < 0 || itemOrdinal >= ItemType.cachedValues().length) {
                                                                                                itemType = ItemType.DEFAULT;
                                                                                            } else {
                                                                                                itemType = ItemType.cachedValues()[itemOrdinal];
                                                                                            }
                                                                                            item.type = itemType;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            item.level = DataStreams.readInt(in);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            item.equippedHeroID = DataStreams.readLong(in);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            item.equippedSlot = DataStreams.readInt(in);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            Rarity rarity;
                                                                                            int rarityOrdinal = DataStreams.readInt(in);
                                                                                            if (rarityOrdinal < 0 || rarityOrdinal >= Rarity.cachedValues().length) {
                                                                                                rarity = Rarity.COMMON;
                                                                                            } else {
                                                                                                rarity = Rarity.cachedValues()[rarityOrdinal];
                                                                                            }
                                                                                            item.tier = rarity;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    in.resetToMark();
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ: {
                                                                    List outerLengths = new ArrayList();
                                                                    // Upgrade maps for arena heroes span all doors.
                                                                    // Counts are read first, then keys, then values,
                                                                    // each pass running door by door and hero by hero.
                                                                    // k, m and n each walk that same order and must stay
                                                                    // in step.
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.heroUpgrades = new EnumMap(UnitType.class);
                                                                            outerLengths.add(DataStreams.readInt(in));
                                                                        }
                                                                    }
                                                                    List outerKeys = new ArrayList();
                                                                    int k = 0;
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            outerKeys.add(new ArrayList());
                                                                            int length = ((Integer) outerLengths.get(k)).intValue();
                                                                            for (int i = 0; i < length; i++) {
                                                                                UnitType value;
                                                                                int ordinal = DataStreams.readInt(in);
                                                                                if (ordinal < 0 || ordinal >= UnitType.cachedValues().length) {
                                                                                    value = UnitType.NONE;
                                                                                } else {
                                                                                    value = UnitType.cachedValues()[ordinal];
                                                                                }
                                                                                ((List) outerKeys.get(k)).add(value);
                                                                            }
                                                                            k++;
                                                                        }
                                                                    }
                                                                    List outerValues = new ArrayList();
                                                                    int m = 0;
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            outerValues.add(new ArrayList());
                                                                            int length = ((Integer) outerLengths.get(m)).intValue();
                                                                            for (int i = 0; i < length; i++) {
                                                                                Integer item = DataStreams.readInt(in);
                                                                                ((List) outerValues.get(m)).add(item);
                                                                            }
                                                                            m++;
                                                                        }
                                                                    }
                                                                    int n = 0;
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            List outerKeys2 = (List) outerKeys.get(n);
                                                                            List outerValues2 = (List) outerValues.get(n);
                                                                            int outerLength = ((Integer) outerLengths.get(n)).intValue();
                                                                            for (int j = 0; j < outerLength; j++) {
                                                                                ((Map) arenaHero.hero.heroUpgrades).put(outerKeys2.get(j), outerValues2.get(j));
                                                                            }
                                                                            n++;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        // This closes the embedded hero mark. It is reached
                                                        // only if no hero column returned RETURN.
                                                        in.resetToMark();
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        // There is one position per arena hero, door by
                                                        // door. This column sits outside the embedded hero
                                                        // section.
                                                        for (StoredArenaDoor door : this.inventory.armies) {
                                                            for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                arenaHero.position = DataStreams.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            // This closes the mark taken when per-door hero counts
                                            // began.
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                door.savedTime = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                ArenaMode arenaType;
                                                int ordinal = DataStreams.readInt(in);
                                                if (ordinal < 0 || ordinal >= ArenaMode.getConstants().length) {
                                                    // Unknown arena ordinals fall back to
                                                    // ArenaMode.ARENA.
                                                    arenaType = ArenaMode.ARENA;
                                                } else {
                                                    arenaType = ArenaMode.getConstants()[ordinal];
                                                }
                                                door.arenaType = arenaType;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                // power is read as a float, one per door.
                                                door.power = DataStreams.readFloat(in);
                                            }
                                            break;
                                    }
                                }
                                // This closes the mark taken when the door list began.
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.statLevels = new EnumMap(StatType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    StatType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= StatType.cachedValues().length) {
                                        value = StatType.DEFAULT;
                                    } else {
                                        value = StatType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.statLevels).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.countersByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countersByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.questStage = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.questProgress = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.refreshCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.resetCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastRefreshTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.selectionIndex = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in);
                                // Unknown ordinals leave selectedUnitType as UnitType.NONE.
                                this.inventory.selectedUnitType = ordinal < 0 || ordinal >= UnitType.cachedValues().length ? UnitType.NONE : UnitType.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.selectedLevel = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.selectionTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.rewardCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        // The four flag-32 fields here are a long, a boolean, a list of longs and
                        // a long. All are read and dropped.
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                List ids = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    ids.add(Long.valueOf(DataStreams.readLong(in)));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.streakDays = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.streakBest = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.streakRewardsClaimed = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.factionLevels = new EnumMap(UnitKind.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    UnitKind value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= UnitKind.cachedValues().length) {
                                        value = UnitKind.DEFAULT;
                                    } else {
                                        value = UnitKind.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.factionLevels).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in);
                                // Unknown ordinals decode to ResponseStatus.NO_RESPONSE.
                                this.inventory.responseStatus = ordinal < 0 || ordinal >= ResponseStatus.getValues().length ? ResponseStatus.NO_RESPONSE : ResponseStatus.getValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.responseTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.responseCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.groupId = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                this.inventory.groupMemberIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.groupMemberIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.displayName = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.shortName = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.description = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.motto = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                this.inventory.notices = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    String item = DataStreams.readString(in);
                                    this.inventory.notices.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastNoticeTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // requests holds RequestInfo objects read as columns: senderId,
                                // senderName, sentTime, accepted, relatedIds and message. This
                                // mark() pairs with the resetToMark() at the end of this section.
                                in.mark();
                                int size = DataStreams.readInt(in);
                                this.inventory.requests = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    RequestInfo request = new RequestInfo();
                                    this.inventory.requests.add(request);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.senderId = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.senderName = DataStreams.readString(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.sentTime = DataStreams.readLong(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.accepted = DataStreams.readBoolean(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Here each request's length comes right before that
                                            // request's IDs, interleaved request by request. The
                                            // skill and item sections instead read all lengths
                                            // first and then each column. The two layouts are not
                                            // interchangeable.
                                            for (RequestInfo request : this.inventory.requests) {
                                                int length = DataStreams.readInt(in);
                                                request.relatedIds = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    Long item = DataStreams.readLong(in);
                                                    request.relatedIds.add(item);
                                                }
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.message = DataStreams.readString(in);
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastRequestTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.requestLimit = DataStreams.readInt(in);
                                break;
                        }
                    }
                    // An Assignment ordinal is decoded into a local and dropped. Both branches end
                    // the field, and only the int read affects the stream.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in);
                                if (ordinal < 0 || ordinal >= Anchor.cachedValues().length) {
                                    Anchor assignment = Anchor.UNASSIGNED;
                                    break;
                                }
                                Anchor assignment = Anchor.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    // A map of Assignment to int is decoded and dropped. Unknown ordinals decode
                    // to Assignment.UNASSIGNED.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new EnumMap(Anchor.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Anchor value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= Anchor.cachedValues().length) {
                                        value = Anchor.UNASSIGNED;
                                    } else {
                                        value = Anchor.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    // A list of Assignment values is decoded and dropped. A negative size throws,
                    // as it does for the stored lists.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                List assignments = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    int ordinal = DataStreams.readInt(in);
                                    assignments.add(ordinal < 0 || ordinal >= Anchor.cachedValues().length ? Anchor.UNASSIGNED : Anchor.cachedValues()[ordinal]);
                                }
                                break;
                            }
                        }
                    }
                    // A map of long to Multiplier is decoded and dropped. Unknown ordinals become
                    // Multiplier.ONE.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Multiplier value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= Multiplier.cachedValues().length) {
                                        value = Multiplier.ONE;
                                    } else {
                                        value = Multiplier.cachedValues()[ordinal];
                                    }
                                    ((List) outerValues.get(0)).add(value);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    // A String-to-ProgressData map is decoded and dropped. Its progress, goal and
                    // reward columns are still read one after another across all entries.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                // This mark() pairs with the resetToMark() after the reward column
                                // of this dropped map.
                                in.mark();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ProgressData item = new ProgressData();
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ProgressData item : (List<ProgressData>) outerValues.get(0)) {
                                                item.progress = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ProgressData item : (List<ProgressData>) outerValues.get(0)) {
                                                item.goal = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ProgressData item : (List<ProgressData>) outerValues.get(0)) {
                                                item.reward = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.statMultipliers = new EnumMap(StatType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    StatType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= StatType.cachedValues().length) {
                                        value = StatType.DEFAULT;
                                    } else {
                                        value = StatType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    // The multipliers are floats, unlike the int-valued StatType
                                    // map read earlier.
                                    Float item = DataStreams.readFloat(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.statMultipliers).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.multiplierEndTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                this.inventory.blockedIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.blockedIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.blockCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastLoginTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.firstLoginTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.notificationsEnabled = DataStreams.readBoolean(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.ratingScore = DataStreams.readFloat(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastRatingTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                this.inventory.recentIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.recentIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastMessage = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                this.inventory.pendingIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.pendingIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.pendingCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerStartTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerEndTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerId = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.entriesByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                // entriesByName values are NamedEntry objects read as columns:
                                // name, value, maxValue, flag and order. This mark() pairs with
                                // the resetToMark() before they are stored.
                                in.mark();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    NamedEntry item = new NamedEntry();
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.name = DataStreams.readString(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.value = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.maxValue = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                EntryFlag entryFlag;
                                                int ordinal = DataStreams.readInt(in);
                                                if (ordinal < 0 || ordinal >= EntryFlag.cachedValues().length) {
                                                    // Unknown flag ordinals fall back to EntryFlag.NONE.
                                                    entryFlag = EntryFlag.NONE;
                                                } else {
                                                    entryFlag = EntryFlag.cachedValues()[ordinal];
                                                }
                                                item.flag = entryFlag;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.order = DataStreams.readInt(in);
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.entriesByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerSeen = DataStreams.readBoolean(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerBought = DataStreams.readBoolean(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.amountsById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.amountsById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastPurchaseTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.firstPurchaseDone = DataStreams.readBoolean(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceAmounts = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in);
                                    // Unknown ordinals fall back to ResourceType.GOLD. They share
                                    // that key with a real GOLD entry, and whichever of them comes
                                    // last in the stream sets the stored value.
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceAmounts).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    // A ResourceType ordinal is read and dropped. Only the int read affects the
                    // stream.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in);
                                if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                    ResourceType resourceType = ResourceType.GOLD;
                                    break;
                                }
                                ResourceType resourceType = ResourceType.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                // Unknown feature ordinals are kept in the list as
                                // FeatureType.NONE, so the list length always matches size.
                                this.inventory.unlockedFeatures = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    FeatureType featureType;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= FeatureType.cachedValues().length) {
                                        featureType = FeatureType.NONE;
                                    } else {
                                        featureType = FeatureType.cachedValues()[ordinal];
                                    }
                                    this.inventory.unlockedFeatures.add(featureType);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.featureUnlockTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceCaps = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceCaps).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.namesById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.namesById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastNameChangeTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.timesByIndex = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.timesByIndex).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.countsByIndex = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countsByIndex).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.expiryByIndex = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.expiryByIndex).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.limitsByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.limitsByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastCollectTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.nextCollectTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.collectCount = DataStreams.readInt(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastClaimTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.nextClaimTime = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.claimWindowEnd = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in);
                                this.inventory.claimedIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.claimedIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceRewards = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceRewards).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.flagsByEntryId = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    EntryFlag value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= EntryFlag.cachedValues().length) {
                                        // Unknown flag ordinals become EntryFlag.NONE. Keys here
                                        // are longs, so duplicates come only from repeated IDs,
                                        // and the last one wins.
                                        value = EntryFlag.NONE;
                                    } else {
                                        value = EntryFlag.cachedValues()[ordinal];
                                    }
                                    ((List) outerValues.get(0)).add(value);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.flagsByEntryId).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    // Same shape as the earlier dropped ResourceType field: one int, read only to
                    // move past it.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in);
                                if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                    ResourceType resourceType = ResourceType.GOLD;
                                    break;
                                }
                                ResourceType resourceType = ResourceType.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.timerEnds = new EnumMap(TimerType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    TimerType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= TimerType.cachedValues().length) {
                                        // Unknown timer ordinals fall back to TimerType.DEFAULT.
                                        value = TimerType.DEFAULT;
                                    } else {
                                        value = TimerType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.timerEnds).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastTimerUpdate = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceSpent = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in));
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in);
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceSpent).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.totalEarned = DataStreams.readLong(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.totalSpent = DataStreams.readLong(in);
                                break;
                        }
                    }
                    // This closes the mark taken when the section began. It is reached only when
                    // no field returned RETURN.
                    in.resetToMark();
                    break;
            }
        }
        // true means the section ended without a RETURN, whether every field was read or the
        // stream ran out early.
        return true;
    }

	/**
	 * Fills buildings from the stream, reading one optional field at a time in a fixed order.
	 * Returns false as soon as resolveFieldAction yields RETURN. Returns true when the fields run
	 * out, including when the stream is already empty on entry.
	 */
	protected boolean readCity(MarkableInputStream in) throws IOException {
		if (in.available() == 0)
			return true;
		// Only RETURN and READ are handled. For any other action nothing is read here and the
		// field keeps the value it already has.
		switch (this.resolveFieldAction(0x10, in)) {
			case RETURN:
				return false;
			case READ:
				// Each nested structure opens with mark() and closes with resetToMark() before its
				// break. Keep the two paired when adding or removing nested fields.
				in.mark();
				// A new KingdomInfo replaces the current one, so any field the stream does not
				// reach keeps the new object's default, not a value from before this call.
				this.buildings = new KingdomInfo();
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							in.mark();
							this.buildings.basicInfo = new BasicKingdomInfo();
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										// Every later field is read only while bytes remain, so a
										// shorter stream leaves the trailing fields at their
										// defaults instead of failing.
										this.buildings.basicInfo.kingdomId = DataStreams.readLong(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										this.buildings.basicInfo.name = DataStreams.readString(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										in.mark();
										this.buildings.basicInfo.kingdomFlagsMap = new KingdomFlags();
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.id = DataStreams.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.sizeInDirtMap = DataStreams.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													int tierIndex;
													// An index outside the range of cached values,
													// negative or too large, falls back to
													// KingdomTier.DEFAULT instead of throwing.
													if ((tierIndex = DataStreams
															.readInt(in)) >= 0
															&& tierIndex < Tier
																	.getCachedValues().length)
														this.buildings.basicInfo.kingdomFlagsMap.kingdomTierMap = Tier
																.getCachedValues()[tierIndex];
													else
														this.buildings.basicInfo.kingdomFlagsMap.kingdomTierMap = Tier.DEFAULT;
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													int maxTierIndex;
													if ((maxTierIndex = DataStreams
															.readInt(in)) >= 0
															&& maxTierIndex < Tier
																	.getCachedValues().length)
														this.buildings.basicInfo.kingdomFlagsMap.maxKingdomTierMap = Tier
																.getCachedValues()[maxTierIndex];
													else
														this.buildings.basicInfo.kingdomFlagsMap.maxKingdomTierMap = Tier.DEFAULT;
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.initialSizeInDirtMap = DataStreams
															.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.maxSizeInDirtMap = DataStreams
															.readInt(in);
													break;
											}
										}
										in.resetToMark();
										break;
								}
							}
							in.resetToMark();
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.serverId = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.members = DataStreams.readString(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							int policyIndex;
							// An unknown policy index falls back to MemberPolicy.PRIVATE.
							if ((policyIndex = DataStreams.readInt(in)) >= 0
									&& policyIndex < MemberPolicy.getCachedValues().length)
								this.buildings.accessPolicy = MemberPolicy
										.getCachedValues()[policyIndex];
							else
								this.buildings.accessPolicy = MemberPolicy.PRIVATE;
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.worldMembers = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.worldScore = DataStreams.readFloat(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							int leagueIndex;
							// League indexes are checked against getTiers(), not
							// getCachedValues(). An out-of-range index becomes COPPER.
							if ((leagueIndex = DataStreams.readInt(in)) >= 0
									&& leagueIndex < LeagueTier.getTiers().length)
								this.buildings.leagueTier = LeagueTier.getTiers()[leagueIndex];
							else
								this.buildings.leagueTier = LeagueTier.COPPER;
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.totalCities = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.maxCities = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.pop = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.createdTime = DataStreams.readLong(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.updatedTime = DataStreams.readLong(in);
							break;
					}
				}
				in.resetToMark();
				break;
		}
		return true;
	}

	/**
	 * Fills achievements2 in the same field-by-field way as readKingdom. Returns false on RETURN
	 * and true otherwise.
	 */
	protected boolean readArmy(MarkableInputStream in) throws IOException {
		if (in.available() == 0)
			return true;
		switch (this.resolveFieldAction(0x10, in)) {
			case RETURN:
				return false;
			case READ:
				in.mark();
				// A new CombatResults replaces the current one, so fields the stream does not
				// reach keep that object's defaults.
				this.achievements2 = new CombatResults();
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.achievements2.didSurrender = DataStreams
									.readBoolean(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							in.mark();
							// Lists are sent column by column: the element count first, then one
							// block per field holding that field for every element in list order.
							// Each element is created empty here so that each following block can
							// fill in its field.
							int count = readElementCount(in);
							this.achievements2.combatBuildingExtras = new ArrayList<CombatBuildingExtra>(
									count);
							for (int i = 0; i < count; i++) {
								CombatBuildingExtra member = new CombatBuildingExtra();
								this.achievements2.combatBuildingExtras.add(member);
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().timestamp = DataStreams
													.readLong(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().hp = DataStreams.readFloat(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().level = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().damage = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().kills = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().healing = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().losses = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().shots = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().hits = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().misc = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										// the map is sent as per-member sizes, then all keys, then all values
										List<Integer> keyCounts = new ArrayList<Integer>();
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext()) {
											// Every member gets a fresh EnumMap while its size is
											// read, so resourceCosts is non-null even when the
											// size is zero.
											iterator.next().resourceCosts = new EnumMap<ResourceType, Integer>(
													ResourceType.class);
											keyCounts.add(Integer.valueOf(DataStreams
													.readInt(in)));
										}
										// All keys for all members are read before any value. With
										// two members whose sizes are 2 and 1, the stream holds 2,
										// 1, then three keys (two for the first member, one for
										// the second), then three values in the same order.
										// Reading keys and values interleaved would misalign every
										// entry after the first.
										List<List<ResourceType>> keyLists = new ArrayList<List<ResourceType>>();
										int keyListIndex = 0;
										for (CombatBuildingExtra member : this.achievements2.combatBuildingExtras) {
											keyLists.add(new ArrayList<ResourceType>());
											int valueCount = keyCounts
													.get(keyListIndex).intValue();
											// Per-member sizes are not range-checked. A negative
											// size runs this loop zero times and leaves that
											// member's map empty.
											for (int k = 0; k < valueCount; k++) {
												int typeIndex = DataStreams.readInt(in);
												// An out-of-range key index becomes GOLD. The index
												// is still consumed, so the following keys stay
												// aligned.
												ResourceType key = typeIndex >= 0
														&& typeIndex < ResourceType.getCachedValues().length ? ResourceType
														.getCachedValues()[typeIndex] : ResourceType.GOLD;
												keyLists.get(keyListIndex).add(key);
											}
											keyListIndex++;
										}
										List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
										int valueListIndex = 0;
										for (CombatBuildingExtra member : this.achievements2.combatBuildingExtras) {
											valueLists.add(new ArrayList<Integer>());
											int valueCount = keyCounts
													.get(valueListIndex).intValue();
											for (int k = 0; k < valueCount; k++) {
												valueLists.get(valueListIndex).add(
														Integer.valueOf(DataStreams
																.readInt(in)));
											}
											valueListIndex++;
										}
										int mapIndex = 0;
										for (CombatBuildingExtra member : this.achievements2.combatBuildingExtras) {
											List<ResourceType> keys = keyLists
													.get(mapIndex);
											List<Integer> values = valueLists
													.get(mapIndex);
											int valueCount = keyCounts
													.get(mapIndex).intValue();
											// put overwrites, so a repeated key keeps its last
											// value and the map can end up smaller than the sent
											// size. This includes two out-of-range indexes that
											// both fall back to GOLD.
											for (int k = 0; k < valueCount; k++)
												member.resourceCosts.put(
														keys.get(k),
														values.get(k));
											mapIndex++;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().upkeep = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().repairTime = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().buildTime = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<CombatBuildingExtra> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().rating = DataStreams
													.readInt(in);
										break;
								}
							}
							in.resetToMark();
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							in.mark();
							// The same column layout as combatBuildingExtras, validated by
							// readElementCount.
							int count = readElementCount(in);
							this.achievements2.unitDeaths = new ArrayList<UnitDeath>(
									count);
							for (int i = 0; i < count; i++) {
								UnitDeath death = new UnitDeath();
								this.achievements2.unitDeaths.add(death);
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										in.mark();
										// A UnitSummary is created for every death before any of
										// its columns is read. The column loops below dereference
										// unit without null checks, and unit stays non-null even
										// when none of its fields arrive.
										Iterator<UnitDeath> deathIterator = this.achievements2.unitDeaths
												.iterator();
										while (deathIterator.hasNext())
											deathIterator.next().unit = new UnitSummary();
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													for (UnitDeath death : this.achievements2.unitDeaths) {
														int factionIndex;
														// An out-of-range faction index becomes
														// Faction.DEFAULT.
														if ((factionIndex = DataStreams
																.readInt(in)) >= 0
																&& factionIndex < UnitKind
																		.getCachedValues().length)
															death.unit.type = UnitKind
																	.getCachedValues()[factionIndex];
														else
															death.unit.type = UnitKind.DEFAULT;
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.count = DataStreams
																.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.level = DataStreams
																.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.killed = DataStreams
																.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.team = DataStreams
																.readInt(in);
													break;
											}
										}
										in.resetToMark();
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										in.mark();
										// Positions are created for every death first for the same
										// reason as unit above.
										Iterator<UnitDeath> deathIterator = this.achievements2.unitDeaths
												.iterator();
										while (deathIterator.hasNext())
											deathIterator.next().position = new Position();
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().position.posX = DataStreams
																.readFloat(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().position.posY = DataStreams
																.readFloat(in);
													break;
											}
										}
										in.resetToMark();
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
												.iterator();
										while (iterator.hasNext())
											iterator.next().isAttacking = DataStreams
													.readBoolean(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
												.iterator();
										while (iterator.hasNext())
											iterator.next().heroID = DataStreams
													.readLong(in);
										break;
								}
							}
							in.resetToMark();
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.achievements2.isAutoSync = DataStreams
									.readBoolean(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							// The long is passed to Date(long), which treats it as milliseconds
							// since the epoch.
							this.achievements2.startTime = new Date(
									DataStreams.readLong(in));
							break;
					}
				}
				in.resetToMark();
				break;
		}
		return true;
	}

	/**
	 * Rejects a negative count or one larger than the bytes still available, so a corrupt length
	 * cannot size an ArrayList far beyond what the stream could fill. For example, a count of 5000
	 * with 120 bytes left throws an IOException, while a count of 0 is accepted and gives an empty
	 * list.
	 */
	private static int readElementCount(MarkableInputStream in) throws IOException {
		int count = DataStreams.readInt(in);
		if (count < 0 || count > in.available())
			throw new IOException("Invalid element count: " + count);
		return count;
	}

    /**
     * Fills events. Returns false only when resolveFieldAction yields RETURN at any level, leaving
     * events partly filled. Running out of input or skipping a section still counts as success.
     */
    protected boolean readSessions(MarkableInputStream input) throws IOException {
        // With no bytes left the section is absent, so events keeps its constructor default and
        // the read succeeds.
        if (input.available() == 0) {return true;}
        // READ reads the section and RETURN ends the method with false. Any other action leaves
        // events untouched and falls through to true.
        switch (resolveFieldAction(16, input)) {
        case READ: {
            // This mark pairs with resetToMark at the end of this case. The list below sets its
            // own mark and resets it first, so the two marks nest.
            input.mark();
            // Replaced before any inner read, so a RETURN part-way leaves this new, partly filled
            // EventList in place of the default one.
            events = new EventList();

            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // all elements are created first, then filled one field at a time across the whole list
                    int amount = readCount(input);
                    // readCount has already bounded amount by the bytes available, so this
                    // preallocation cannot exceed that count.
                    events.events = new ArrayList<Event>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final Event event = new Event();
                        events.events.add(event);
                    }

                    // Each field block is optional only from the end. Once input runs out, the
                    // remaining blocks are skipped and those fields keep what new Event() set. The
                    // blocks must stay in this order, because swapping two would assign one
                    // field's values to another.
                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // One value per event, in the same order the events were added
                                // above.
                                event.eventId = DataStreams.readLong(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                final int ordinal = DataStreams.readInt(input);
                                // An ordinal outside 0..length-1 becomes NEWS instead of throwing.
                                // For example, 7 when only 5 constants exist, or -1. A value this
                                // side does not know therefore does not abort the read.
                                final PromoType promoType = ordinal >= 0 && ordinal < PromoType.cachedValues().length ? PromoType.cachedValues()[ordinal] : PromoType.NEWS;
                                event.promoType = promoType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                final int ordinal = DataStreams.readInt(input);
                                // Out-of-range ordinals fall back to NONE rather than throwing.
                                final BonusType bonusType = ordinal >= 0 && ordinal < BonusType.cachedValues().length ? BonusType.cachedValues()[ordinal] : BonusType.NONE;
                                event.type = bonusType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // The long is taken as milliseconds since the epoch, as
                                // java.util.Date expects.
                                event.startTime = new Date(DataStreams.readLong(input));
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.endTime = new Date(DataStreams.readLong(input));
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.displayDate = new Date(DataStreams.readLong(input));
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.title = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.subtitle = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.description = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.imagePath = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.iconPath = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.buttonText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.link = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.bannerText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.popupText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.rewardText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.footerText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // Booleans are read per event like the other columns. An ended
                                // stream leaves the Event default.
                                event.active = DataStreams.readBoolean(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.featured = DataStreams.readBoolean(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // Unlike the other columns, this one nests a list per event. Each
                                // event carries its own count, then that many ordinals. A count of
                                // 0 gives that event an empty list and reads nothing more for it.
                                final int platformCount = readCount(input);
                                event.platforms = new ArrayList<ReportPlatform>(platformCount);
                                for (int index = 0; index < platformCount ; ++ index) {
                                    final int ordinal = DataStreams.readInt(input);
                                    // Unknown platform ordinals fall back to ReportPlatform.DEFAULT, so
                                    // one bad entry does not fail the whole list.
                                    final ReportPlatform platform = ordinal >= 0 && ordinal < ReportPlatform.getCachedValues().length ? ReportPlatform.getCachedValues()[ordinal] : ReportPlatform.DEFAULT;
                                    event.platforms.add(platform);
                                }
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.sequenceId = DataStreams.readLong(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.priority = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    // Returns to the inner mark before leaving the list, keeping mark and reset
                    // paired.
                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Pairs with the mark taken when this section started.
            input.resetToMark();

            break;
        }
        case RETURN:
            return false;
        default:
            break;
        }

        return true;
    }

    /**
     * Fills missions the same way. A count comes first, then the productId, diamonds and endTime
     * columns, each covering every sale in list order. Returns false only on RETURN.
     */
    protected boolean readRewards(MarkableInputStream input) throws IOException {
        if (input.available() == 0) {return true;}
        switch (resolveFieldAction(16, input)) {
        case READ: {
            input.mark();
            // Replaced before reading, so a partial read leaves a new, partly filled DiamondSales.
            missions = new DiamondSales();

            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // A count larger than the bytes left throws here, before any DiamondSale is
                    // created.
                    int amount = readCount(input);
                    missions.sales = new ArrayList<DiamondSale>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final DiamondSale sale = new DiamondSale();
                        missions.sales.add(sale);
                    }

                    // If input ends after the count, the sales exist but keep the values new
                    // DiamondSale() gave them.
                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (DiamondSale sale : missions.sales) {
                                sale.productId = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (DiamondSale sale : missions.sales) {
                                sale.diamonds = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (DiamondSale sale : missions.sales) {
                                sale.endTime = DataStreams.readLong(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    // Pairs with the inner mark taken after the READ above.
                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Pairs with the outer mark of this section.
            input.resetToMark();

            break;
        }
        case RETURN:
            return false;
        default:
            break;
        }

        return true;
    }

    /**
     * Fills messages from three lists read in fixed order: singleRewards, tenRewards, then
     * threeRewards. Each list has its own mark and reset nested inside the outer mark. Once input
     * runs out, the later lists keep what new RiggedTreasureRewards() set. Returns false only on
     * RETURN.
     */
    protected boolean readSlots(MarkableInputStream input) throws IOException {
        if (input.available() == 0) {return true;}
        switch (resolveFieldAction(16, input)) {
        case READ: {
            input.mark();
            // Replaced before reading, so a RETURN mid-way leaves a new, partly filled object.
            messages = new RiggedTreasureRewards();

            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // Each element gets a rewardType column and then a rewardAmount column.
                    int amount = readCount(input);
                    messages.singleRewards = new ArrayList<RiggedTreasureReward>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final RiggedTreasureReward reward = new RiggedTreasureReward();
                        messages.singleRewards.add(reward);
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.singleRewards) {
                                final int ordinal = DataStreams.readInt(input);
                                // Out-of-range ordinals become TreasureRewardType.NONE instead of
                                // throwing.
                                final TreasureRewardType rewardType = ordinal >= 0 && ordinal < TreasureRewardType.cachedValues().length ? TreasureRewardType.cachedValues()[ordinal] : TreasureRewardType.NONE;
                                reward.rewardType = rewardType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.singleRewards) {
                                reward.rewardAmount = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Reached only after the previous list is done. This list is read only if bytes remain
            // at this point.
            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // This count is independent of the singleRewards count. Each list is sized by
                    // its own count.
                    int amount = readCount(input);
                    messages.tenRewards = new ArrayList<RiggedTreasureReward>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final RiggedTreasureReward reward = new RiggedTreasureReward();
                        messages.tenRewards.add(reward);
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.tenRewards) {
                                final int ordinal = DataStreams.readInt(input);
                                final TreasureRewardType rewardType = ordinal >= 0 && ordinal < TreasureRewardType.cachedValues().length ? TreasureRewardType.cachedValues()[ordinal] : TreasureRewardType.NONE;
                                reward.rewardType = rewardType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.tenRewards) {
                                reward.rewardAmount = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Last list in this section. If resolveFieldAction does not yield READ, threeRewards
            // keeps its default.
            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    int amount = readCount(input);
                    messages.threeRewards = new ArrayList<RiggedTreasureReward>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final RiggedTreasureReward reward = new RiggedTreasureReward();
                        messages.threeRewards.add(reward);
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.threeRewards) {
                                final int ordinal = DataStreams.readInt(input);
                                final TreasureRewardType rewardType = ordinal >= 0 && ordinal < TreasureRewardType.cachedValues().length ? TreasureRewardType.cachedValues()[ordinal] : TreasureRewardType.NONE;
                                reward.rewardType = rewardType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.threeRewards) {
                                reward.rewardAmount = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Pairs with the mark taken when this section started. The three inner marks have each
            // been reset by now.
            input.resetToMark();

            break;
        }
        case RETURN:
            return false;
        default:
            break;
        }

        return true;
    }

    /**
     * Reads the battle logs field; returns false when the stream asks to stop reading.
     */
    protected boolean readAlliance(MarkableInputStream stream) throws IOException {
        // The same pattern repeats all the way down. Each field is guarded by available(), then
        // resolveFieldAction decides READ or RETURN. READ consumes the field's values. RETURN ends
        // the method with false. Any other result leaves the field untouched and moves on to the
        // next one. An empty stream returns true and leaves alliance as it was.
        if (stream.available() != 0) {
            // Ordinary fields pass 16 and the retired columns further down pass 32. Keep each
            // value with its own field when inserting or moving fields.
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    // Opens the alliance scope. The matching resetToMark is the last statement of
                    // this READ branch. The attack log, defense log, battle list and every nested
                    // object open their own pair inside it.
                    stream.mark();
                    // A fresh BattleLogs discards whatever the previous object held, including the
                    // field initializer. Any sub-field skipped below keeps BattleLogs' own
                    // default.
                    alliance = new BattleLogs();
                    if (stream.available() != 0) {
                        // The attack log is the first sub-field of the alliance object. Its
                        // position is fixed: the defense log, userId and newReplays follow it in
                        // this order.
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the attackLog scope, closed by the resetToMark just before
                                // this case's break.
                                stream.mark();
                                // Created before its battles field is known to be present, so a
                                // message that ends here still leaves a non-null attackLog.
                                alliance.attackLog = new BattleLog();
                                if (stream.available() != 0) {
                                    // The battles list is the only sub-field of a BattleLog.
                                    // Everything until the matching resetToMark describes its
                                    // entries.
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ: {
                                            // Opens the list scope. The resetToMark after the
                                            // defenderScore column closes it.
                                            stream.mark();
                                            // The count is checked against the bytes still
                                            // available. A corrupt or hostile length throws
                                            // IOException instead of sizing the list, and 0 gives
                                            // an empty list.
                                            int size = readElementCount(stream);
                                            // The capacity is safe to pass here because
                                            // readElementCount has already bounded it by
                                            // available().
                                            alliance.attackLog.battles = new ArrayList<BattleEntry>(size);
                                            // All entries are created up front because the stream
                                            // is column-ordered. With 3 battles it holds three
                                            // timestamps in a row, then three attacker user IDs,
                                            // and so on. A row-by-row loop would read the wrong
                                            // values.
                                            for (int i = 0; i < size; i++) {
                                                BattleEntry entry = new BattleEntry();
                                                alliance.attackLog.battles.add(entry);
                                            }
                                            // Timestamp column: one long per entry, in list order.
                                            // An empty list still consults resolveFieldAction here
                                            // but reads no values.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Entries are filled in the order they were added
                                                        // above. That order must match the sender's row
                                                        // order for every later column.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.timestamp = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    // Returning here skips every pending resetToMark
                                                    // above it. The caller gets false, with entries
                                                    // created but only partly filled.
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker column group: a nested BasicUserInfo whose
                                            // nine sub-fields follow in a fixed order. The
                                            // defender and opponent groups below must use the same
                                            // order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the attacker scope, closed by the
                                                        // resetToMark before this case's break.
                                                        stream.mark();
                                                        // Every entry gets a fresh attacker before any
                                                        // attacker sub-field is read, so the loops below
                                                        // never dereference null. If this group is skipped,
                                                        // entry.attacker keeps whatever BattleEntry started
                                                        // with.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.attacker = new BasicUserInfo();
                                                        }
                                                        // userID column: one long per entry.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // name column: one string per entry, read with
                                                        // readString.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Ranks are sent as enum ordinals. The class column
                                                        // comes before the numeric rank column.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Ordinals index the array returned by
                                                                        // getCachedValues(), so the order of RankTier's
                                                                        // constants is part of the wire format. If that
                                                                        // array has 4 constants, ordinals -1 and 4 both
                                                                        // decode as RANK, and afterwards they can't be told
                                                                        // apart from a real RANK.
                                                                        entry.attacker.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Numeric battle rank, a plain int with no range
                                                        // check. It follows its class column and is
                                                        // independent of it.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // kingdomID column: one long per entry, with no
                                                        // check against the attacker kingdom group.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Role ordinal, decoded against
                                                        // MemberRole.getValues(). Anything outside that
                                                        // array becomes MEMBER.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // A negative or too-large ordinal decodes the same
                                                                        // as a genuine MEMBER, so the fallback hides corrupt
                                                                        // input.
                                                                        entry.attacker.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // userLastActive is copied as a raw long with no
                                                        // conversion. Only the date column below is turned
                                                        // into a Date.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Arena rank class uses the same RankTier array and
                                                        // RANK fallback as the battle rank class above.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.attacker.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // arenaRank is the last attacker sub-field. A new
                                                        // attacker field must go after it, inside this
                                                        // scope.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attacker scope opened after the
                                                        // attacker READ. Keep the mark/resetToMark pair
                                                        // together when adding or moving attacker
                                                        // sub-fields.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker kingdom column group: a nested
                                            // BasicKingdomInfo with an ID, a name and a nested
                                            // flag, read in that order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the attackerKingdom scope. The flag below
                                                        // opens a further scope inside it.
                                                        stream.mark();
                                                        // Every entry gets a fresh BasicKingdomInfo before
                                                        // the kingdom sub-fields, so the following loops
                                                        // never see a null attackerKingdom.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.attackerKingdom = new BasicKingdomInfo();
                                                        }
                                                        // kingdomID column for the attacker's kingdom. It is
                                                        // read separately from attacker.kingdomID, and
                                                        // nothing here requires the two to agree.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attackerKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Kingdom name column: one string per entry.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attackerKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Flag group, three levels deep (entry, kingdom,
                                                        // flag). Its six sub-fields must keep the order
                                                        // shown.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Opens the flag scope, closed before this case's
                                                                    // break, so there are now four open scopes above it.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        // The flag objects exist before any of their values
                                                                        // are read, so every flag loop can assign directly.
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    // Colors are stored as raw ints with no range or
                                                                    // format check.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // The secondary color always follows the primary
                                                                    // color.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.emblem = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Flag tier ordinal decoded against
                                                                    // Tier.getValues(). Out-of-range values become
                                                                    // DEFAULT.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // previousTier uses the same Tier array and fallback
                                                                    // as tier and is read right after it. Nothing here
                                                                    // requires the two to differ.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // shield is a raw int, kept as sent.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // crest is the last flag sub-field. New flag fields
                                                                    // go after it, before the resetToMark.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag scope. It must come before the
                                                                    // kingdom scope's resetToMark below.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attackerKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender column group: the same nine BasicUserInfo
                                            // sub-fields in the same order as the attacker group
                                            // above.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defender scope, closed by the
                                                        // resetToMark before this case's break.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // A fresh defender for every entry, replacing any
                                                            // earlier object, before the defender sub-fields are
                                                            // read.
                                                            entry.defender = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Same RankTier decoding and RANK fallback as the
                                                        // attacker's battle rank class.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Same MemberRole decoding and MEMBER fallback as
                                                        // the attacker's role.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Last defender sub-field. The attacker, defender
                                                        // and opponent groups must keep matching layouts.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defender scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender kingdom group: the same ID, name and flag
                                            // layout as the attacker kingdom group.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defenderKingdom scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.defenderKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defenderKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defenderKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Defender flag group, with the same six sub-fields
                                                        // and order as the attacker flag.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Opens the defender flag scope, nested inside the
                                                                    // defenderKingdom scope.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.emblem = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    // Same Tier fallback as the attacker flag: an
                                                                                    // out-of-range ordinal becomes DEFAULT.
                                                                                    entry.defenderKingdom.flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the defender flag scope.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defenderKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // cityId column: one int per entry, kept as sent.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.cityId = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // victorious column: one boolean per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.victorious = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // endTime is kept as a raw long. Unlike the date
                                            // column, it is not converted.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.endTime = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // date column: a long read into java.util.Date, which
                                            // counts milliseconds since the epoch. A value of 1000
                                            // gives one second after 1970-01-01T00:00:00Z. Every
                                            // entry gets its own Date instance.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.date = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Mode ordinal decoded against BattleMode.getValues().
                                            // Anything outside that array becomes BATTLE.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.mode = ordinal >= 0 && ordinal < BattleMode.getValues().length
                                                                    ? BattleMode.getValues()[ordinal] : BattleMode.BATTLE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Terrain ordinal decoded against
                                            // ZoneType.getValues(). Anything outside that array
                                            // becomes PLAINS.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.terrain = ordinal >= 0 && ordinal < ZoneType.getValues().length
                                                                    ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Units column group: a list nested inside each entry.
                                            // All the per-entry lengths come first, then each unit
                                            // field as one column across every unit of every
                                            // entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the units scope, closed before this case's
                                                        // break.
                                                        stream.mark();
                                                        // One length per entry is read before any unit data.
                                                        // With two entries holding 2 and 0 units, the stream
                                                        // has two counts, then two unit types (both for the
                                                        // first entry), then two unit counts, and so on.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // Each length is checked against the bytes left at
                                                            // that moment, so later lengths are bounded by a
                                                            // smaller remainder.
                                                            int unitCount = readElementCount(stream);
                                                            entry.units = new ArrayList<UnitSummary>(unitCount);
                                                            for (int i = 0; i < unitCount; i++) {
                                                                UnitSummary unit = new UnitSummary();
                                                                entry.units.add(unit);
                                                            }
                                                        }
                                                        // Unit type column, covering entries in list order
                                                        // and the units within each entry in order.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            // Unit types decode against
                                                                            // UnitKind.getCachedValues(). An out-of-range
                                                                            // ordinal becomes DEFAULT.
                                                                            unit.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Unit count column. It is a stored int and has
                                                        // nothing to do with the list length read above.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.count = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Unit level column: a raw int for every unit.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // killed is an int for units but a boolean for
                                                        // heroes below. Copying one loop into the other
                                                        // would read the wrong value type and shift every
                                                        // later column.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.killed = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // team is the last unit sub-field. New unit fields
                                                        // go after it, before the resetToMark.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the units scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Heroes column group: the same shape as units, with
                                            // lengths first and then one column per hero field.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the heroes scope, closed before this case's
                                                        // break.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // Each hero length is bounded by the bytes
                                                            // remaining, like the unit lengths.
                                                            int heroCount = readElementCount(stream);
                                                            entry.heroes = new ArrayList<HeroSummary>(heroCount);
                                                            for (int i = 0; i < heroCount; i++) {
                                                                HeroSummary hero = new HeroSummary();
                                                                entry.heroes.add(hero);
                                                            }
                                                        }
                                                        // Hero type uses the same UnitKind array and
                                                        // DEFAULT fallback as unit type.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Hero tier decodes against Rarity.getValues().
                                                        // Anything outside that array becomes COMMON.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                                    ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Hero level column: a raw int for every hero.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Hero killed is a boolean, unlike the int killed
                                                        // count on units.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.killed = DataStreams.readBoolean(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // team is the last hero sub-field.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the heroes scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // inProgress column: one boolean per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.inProgress = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Resource columns from here to stone are plain ints,
                                            // one per entry, with no range check.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.resourceLoss = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // resourceGain follows resourceLoss. Swapping the two
                                            // loops would swap the values silently.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.resourceGain = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // prestige column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.prestige = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // honor column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.honor = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // experience column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.experience = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // gold column. It is a separate int column from the
                                            // GOLD key in resourceCosts below.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.gold = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // food column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.food = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // wood column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.wood = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // stone column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.stone = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // seed is read as a full long. Narrowing it to an int
                                            // would misalign every later column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.seed = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // message column: one string per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.message = DataStreams.readString(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // This retired column passes 32 instead of 16. Its
                                            // values must still be consumed, one int per entry, or
                                            // every later column would start in the wrong place.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // The ordinal is read only to advance the stream.
                                                            int ordinal = DataStreams.readInt(stream);
                                                            // The decoded value is thrown away. Only the readInt
                                                            // above affects the stream position.
                                                            Anchor anchor = ordinal >= 0 && ordinal < Anchor.getValues().length
                                                                    ? Anchor.getValues()[ordinal] : Anchor.UNASSIGNED;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // stars column: one int per entry. It sits between two
                                            // retired columns, so its position matters.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int stars = DataStreams.readInt(stream); entry.stars = stars >= 0 && stars < VictoryStatus.getValues().length ? VictoryStatus.getValues()[stars] : VictoryStatus.getValues()[0];
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired boolean column: still read once per entry so
                                            // that later columns line up.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired int column: still read once per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired ordinal column: read and decoded, then
                                            // dropped, like the earlier retired ordinal.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            // The decoded stage is never stored. Only the read
                                                            // above matters.
                                                            ProgressStage stage = ordinal >= 0 && ordinal < ProgressStage.getCachedValues().length
                                                                    ? ProgressStage.getCachedValues()[ordinal] : ProgressStage.ONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Star rating ordinal decoded against
                                            // StarRating.getValues(). Anything outside that array
                                            // becomes NONE.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.starRating = ordinal >= 0 && ordinal < VictoryStatus.getValues().length
                                                                    ? VictoryStatus.getValues()[ordinal] : VictoryStatus.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Opponent column group: the third BasicUserInfo, with
                                            // the same nine sub-fields and order as attacker and
                                            // defender.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the opponent scope, closed before this
                                                        // case's break.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // Every entry gets a fresh opponent before the
                                                            // opponent sub-fields.
                                                            entry.opponent = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Same RankTier decoding and RANK fallback as the
                                                                        // other user groups.
                                                                        entry.opponent.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Same MemberRole decoding and MEMBER fallback as
                                                                        // the other user groups.
                                                                        entry.opponent.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        // Last opponent sub-field.
                                                                        entry.opponent.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the opponent scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // strength column: one int per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.strength = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // scouted, retreated and destroyed are three separate
                                            // boolean columns, in this order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.scouted = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.retreated = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.destroyed = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // rounds and turns are separate int columns.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.rounds = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.turns = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // kills, losses and damage are plain int columns, in
                                            // this order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.kills = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.losses = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.damage = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Resource cost maps use three passes over the same
                                            // entry list. Example with two entries holding 2 and 1
                                            // pairs: the stream reads 2, 1, then three key
                                            // ordinals, then three values. The first entry gets
                                            // the first two pairs, and the second entry gets the
                                            // third.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ: {
                                                        // map sizes first, then all keys, then all values
                                                        List<Integer> counts = new ArrayList<Integer>();
                                                        // Every entry gets a new, empty EnumMap, even when
                                                        // its pair count is 0.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.resourceCosts = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                                            // These counts are read with readInt, not
                                                            // readElementCount, so they are not checked against
                                                            // available(). A negative count makes every loop
                                                            // below run zero times and leaves an empty map.
                                                            counts.add(DataStreams.readInt(stream));
                                                        }
                                                        // One key list per entry, indexed by keyRow in the
                                                        // same order as counts.
                                                        List<List<ResourceType>> keyLists = new ArrayList<List<ResourceType>>();
                                                        int keyRow = 0;
                                                        // keyRow, valueRow and mapRow all rely on iterating
                                                        // the same list in the same order, so the list must
                                                        // not change between passes.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            keyLists.add(new ArrayList<ResourceType>());
                                                            int pairCount = counts.get(keyRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                int ordinal = DataStreams.readInt(stream);
                                                                // An out-of-range ordinal becomes GOLD, which can
                                                                // land on the same key as a genuine GOLD pair.
                                                                ResourceType resource = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length
                                                                        ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                                                keyLists.get(keyRow).add(resource);
                                                            }
                                                            keyRow++;
                                                        }
                                                        // The value pass starts only after all keys for all
                                                        // entries have been read.
                                                        List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                                                        int valueRow = 0;
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            valueLists.add(new ArrayList<Integer>());
                                                            int pairCount = counts.get(valueRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                // Values are kept boxed so they can go into the map
                                                                // unchanged.
                                                                Integer value = DataStreams.readInt(stream);
                                                                valueLists.get(valueRow).add(value);
                                                            }
                                                            valueRow++;
                                                        }
                                                        // Pairs are assembled by position. The k-th key of a
                                                        // row goes with the k-th value of that row.
                                                        int mapRow = 0;
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            List<ResourceType> keys = keyLists.get(mapRow);
                                                            List<Integer> values = valueLists.get(mapRow);
                                                            int pairCount = counts.get(mapRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                // A repeated key overwrites the earlier value, so a
                                                                // map can end up smaller than its count. For
                                                                // example, keys GOLD, GOLD with values 5, 7 leave
                                                                // just GOLD=7. Iteration follows ResourceType's
                                                                // order, not the stream's order.
                                                                entry.resourceCosts.put(keys.get(k), values.get(k));
                                                            }
                                                            mapRow++;
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // defenderScore is the last battle-entry column. A new
                                            // column goes after it, before the list scope closes.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.defenderScore = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the battles list scope opened before the
                                            // length was read.
                                            stream.resetToMark();
                                            break;
                                        }
                                        // Stops before the list length is read, so
                                        // attackLog.battles keeps whatever BattleLog gave it.
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the attackLog scope.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Defense log: decoded with exactly the same column order and types as the
                    // attack log. A change to one side needs the same change on the other.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the defenseLog scope, closed by the resetToMark before
                                // this case's break.
                                stream.mark();
                                // Created before its battles field is checked, so a message ending
                                // here still leaves a non-null defenseLog.
                                alliance.defenseLog = new BattleLog();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ: {
                                            // Opens the defense list scope.
                                            stream.mark();
                                            // Same bound as the attack list: the length must not
                                            // exceed the bytes remaining.
                                            int size = readElementCount(stream);
                                            alliance.defenseLog.battles = new ArrayList<BattleEntry>(size);
                                            // All defense entries are created first, for the same
                                            // column-ordered reading as the attack log.
                                            for (int i = 0; i < size; i++) {
                                                BattleEntry entry = new BattleEntry();
                                                alliance.defenseLog.battles.add(entry);
                                            }
                                            // Timestamp column of the defense log.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.timestamp = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker group of each defense entry, with the nine
                                            // sub-fields in the same order as on the attack side.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense attacker scope.
                                                        stream.mark();
                                                        // Fresh attackers for every defense entry before any
                                                        // sub-field is read.
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.attacker = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attacker.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attacker.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Out-of-range rank class ordinals become RANK, as
                                                                        // on the attack side.
                                                                        entry.attacker.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attacker.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attacker.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Out-of-range role ordinals become MEMBER.
                                                                        entry.attacker.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attacker.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.attacker.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attacker.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense attacker scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker kingdom group of the defense log: ID, name
                                            // and flag.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense attackerKingdom scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.attackerKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attackerKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attackerKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Flag group nested in the defense attacker kingdom.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Opens the flag scope, nested four levels under the
                                                                    // alliance scope.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.emblem = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    // Out-of-range tier ordinals become DEFAULT.
                                                                                    entry.attackerKingdom.flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag scope, before the kingdom scope.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense attackerKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender group of the defense log, with the same
                                            // layout as the attacker group.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense defender scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.defender = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defender.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defender.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defender.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defender.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defender.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defender.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense defender scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender kingdom group of the defense log.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense defenderKingdom scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.defenderKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defenderKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defenderKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Opens the defender flag scope inside it.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.emblem = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the defender flag scope.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense defenderKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Scalar defense columns resume here with cityId, in
                                            // the same order as on the attack side.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.cityId = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.victorious = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.endTime = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            // Milliseconds since the epoch, as on the attack
                                                            // side. Each entry gets its own Date.
                                                            entry.date = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.mode = ordinal >= 0 && ordinal < BattleMode.getValues().length
                                                                    ? BattleMode.getValues()[ordinal] : BattleMode.BATTLE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.terrain = ordinal >= 0 && ordinal < ZoneType.getValues().length
                                                                    ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Units of the defense entries: all lengths first,
                                            // then one column per unit field.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense units scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            // Each length is bounded by the bytes remaining at
                                                            // that point.
                                                            int unitCount = readElementCount(stream);
                                                            entry.units = new ArrayList<UnitSummary>(unitCount);
                                                            for (int i = 0; i < unitCount; i++) {
                                                                UnitSummary unit = new UnitSummary();
                                                                entry.units.add(unit);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            unit.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.count = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            // Unit killed is an int here too, unlike hero
                                                                            // killed.
                                                                            unit.killed = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense units scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Heroes of the defense entries, with the same layout
                                            // as units.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense heroes scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int heroCount = readElementCount(stream);
                                                            entry.heroes = new ArrayList<HeroSummary>(heroCount);
                                                            for (int i = 0; i < heroCount; i++) {
                                                                HeroSummary hero = new HeroSummary();
                                                                entry.heroes.add(hero);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                                    ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            // Hero killed is a boolean on both logs.
                                                                            hero.killed = DataStreams.readBoolean(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense heroes scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.inProgress = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.resourceLoss = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.resourceGain = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.prestige = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.honor = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.experience = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.gold = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.food = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.wood = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.stone = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            // The seed is read as a long, as on the attack side.
                                                            entry.seed = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.message = DataStreams.readString(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired column (passes 32). It must still be read
                                            // once per entry to keep the defense columns aligned.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            Anchor anchor = ordinal >= 0 && ordinal < Anchor.getValues().length
                                                                    ? Anchor.getValues()[ordinal] : Anchor.UNASSIGNED;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int stars = DataStreams.readInt(stream); entry.stars = stars >= 0 && stars < VictoryStatus.getValues().length ? VictoryStatus.getValues()[stars] : VictoryStatus.getValues()[0];
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired boolean column, still consumed once per
                                            // entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired int column, still consumed once per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired ordinal column: decoded and then dropped.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            ProgressStage stage = ordinal >= 0 && ordinal < ProgressStage.getCachedValues().length
                                                                    ? ProgressStage.getCachedValues()[ordinal] : ProgressStage.ONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.starRating = ordinal >= 0 && ordinal < VictoryStatus.getValues().length
                                                                    ? VictoryStatus.getValues()[ordinal] : VictoryStatus.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Opponent group of the defense entries.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense opponent scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.opponent = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense opponent scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.strength = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.scouted = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.retreated = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.destroyed = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.rounds = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.turns = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.kills = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.losses = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.damage = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Same three-pass map layout as on the attack side:
                                            // counts for every entry, then all keys, then all
                                            // values.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ: {
                                                        // map sizes first, then all keys, then all values
                                                        List<Integer> counts = new ArrayList<Integer>();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.resourceCosts = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                                            // Unchecked count. A negative value gives an empty
                                                            // map for that entry.
                                                            counts.add(DataStreams.readInt(stream));
                                                        }
                                                        List<List<ResourceType>> keyLists = new ArrayList<List<ResourceType>>();
                                                        int keyRow = 0;
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            keyLists.add(new ArrayList<ResourceType>());
                                                            int pairCount = counts.get(keyRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                int ordinal = DataStreams.readInt(stream);
                                                                // Out-of-range key ordinals become GOLD and can
                                                                // overwrite a real GOLD pair.
                                                                ResourceType resource = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length
                                                                        ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                                                keyLists.get(keyRow).add(resource);
                                                            }
                                                            keyRow++;
                                                        }
                                                        List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                                                        int valueRow = 0;
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            valueLists.add(new ArrayList<Integer>());
                                                            int pairCount = counts.get(valueRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                Integer value = DataStreams.readInt(stream);
                                                                valueLists.get(valueRow).add(value);
                                                            }
                                                            valueRow++;
                                                        }
                                                        int mapRow = 0;
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            List<ResourceType> keys = keyLists.get(mapRow);
                                                            List<Integer> values = valueLists.get(mapRow);
                                                            int pairCount = counts.get(mapRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                // Later duplicates of a key overwrite earlier ones.
                                                                entry.resourceCosts.put(keys.get(k), values.get(k));
                                                            }
                                                            mapRow++;
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // defenderScore is the last defense-entry column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.defenderScore = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the defense list scope.
                                            stream.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the defenseLog scope.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // userId is read only after both logs, and it follows them in the stream.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Stored as read. It is not compared with any user ID inside the
                                // logs.
                                alliance.userId = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // newReplays is the last alliance sub-field. New alliance fields go after it,
                    // before the resetToMark.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                alliance.newReplays = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the alliance scope opened just after its READ.
                    stream.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reached when every field was handled or when available() reported 0 early. A true result
        // does not say which fields were actually present.
        return true;
    }
    

	
	// Reads the achievements field (a nested war state) when it is present in the stream.
	protected boolean readAchievements(MarkableInputStream in) throws IOException  {
		// One scratch int serves every enum ordinal read below. Before each field, available() is
		// checked, and a stream that runs out leaves the remaining fields at their constructor
		// defaults while the method still returns true. Any RETURN action ends the whole read with
		// false, leaving achievements partly filled. The fields are read in a fixed order, so
		// inserting or reordering a read shifts every field after it.
		int temp;
		if (in.available() != 0)
		switch (resolveFieldAction(16, in))
		{
		    case READ:
		        // Paired with resetToMark at the end of this READ branch. Each nested object below
		        // (info, attacker, defender, flag) opens its own mark and closes it in the same
		        // order, so the pairs must stay balanced when editing.
		        in.mark();
		        // Replaces the default instance from the field initializer, so nothing from the
		        // earlier object survives once this branch runs.
		        this.achievements = new WarState();
		        if (in.available() != 0)
		            switch (resolveFieldAction(16, in))
		            {
		                case READ:
		                    // An ordinal outside 0..length-1, such as -1 or a value at or above
		                    // length, becomes NOT_QUEUED instead of throwing.
		                    temp = DataStreams.readInt(in); this.achievements.queueState = temp < 0 || temp >= QueueState.getConstants().length ? QueueState.NOT_QUEUED : QueueState.getConstants()[temp];
		                    break;
		                case RETURN:
		                    return false;
		                default:
		                    break;
		            }
		        if (in.available() != 0)
		            switch (resolveFieldAction(16, in))
		            {
		                case READ:
		                    this.achievements.autoQueue = DataStreams.readBoolean(in);
		                    break;
		                case RETURN:
		                    return false;
		                default:
		                    break;
		            }
		        if (in.available() != 0)
		            switch (resolveFieldAction(16, in))
		            {
		                case READ:
		                    this.achievements.joinedAfterWar = DataStreams.readBoolean(in);
		                    break;
		                case RETURN:
		                    return false;
		                default:
		                    break;
		            }
		        if (in.available() != 0)
				    switch(resolveFieldAction(16, in))
				    {
				        case READ:
							// Layout is a single count, then count keys, then count values. The
							// key block comes entirely before the value block, so the reads must
							// not be interleaved.
							List<Integer> unclaimedSize = new ArrayList<Integer>();
							this.achievements.unclaimedRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
							unclaimedSize.add(DataStreams.readInt(in));
							List<List<ResourceType>> unclaimedKeyLists = new ArrayList<List<ResourceType>>();
							unclaimedKeyLists.add(new ArrayList<ResourceType>());
							// A zero or negative count runs no iterations and leaves an empty map.
							for (int i = 0; i < unclaimedSize.get(0); i++) {
								int rawKey = DataStreams.readInt(in);
								// Unknown ordinals fall back to GOLD.
								ResourceType key = rawKey < 0 || rawKey >= ResourceType.getCachedValues().length ? ResourceType.GOLD : ResourceType.getCachedValues()[rawKey];
								unclaimedKeyLists.get(0).add(key);
							}
							List<List<Integer>> unclaimedValueLists = new ArrayList<List<Integer>>();
							unclaimedValueLists.add(new ArrayList<Integer>());
							for (int i = 0; i < unclaimedSize.get(0); i++) {
								Integer value = DataStreams.readInt(in);
								unclaimedValueLists.get(0).add(value);
							}
							List<ResourceType> unclaimedKeys = unclaimedKeyLists.get(0);
							List<Integer> unclaimedValues = unclaimedValueLists.get(0);
							// Keys and values are paired by index. A repeated key, or several
							// out-of-range keys that all became GOLD, keeps only the last value.
							// For example, count 2, keys [0, -5] and values [4, 9] give
							// {getCachedValues()[0]=4, GOLD=9}, while keys [-1, -5] give {GOLD=9}.
							for (int i = 0; i < unclaimedSize.get(0); i++)
								this.achievements.unclaimedRewards.put(unclaimedKeys.get(i), unclaimedValues.get(i));
				        	break;
				        case RETURN:
				            return false;
				        default:
				            break;
				    }
		        if (in.available() != 0)
				    switch(resolveFieldAction(16, in))
				    {
				        case READ:
							List<Integer> personalSize = new ArrayList<Integer>();
							// Same layout and fallback rules as unclaimedRewards. A fresh map is
							// created here, so no earlier entries carry over.
							this.achievements.personalRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
							personalSize.add(DataStreams.readInt(in));
							List<List<ResourceType>> personalKeyLists = new ArrayList<List<ResourceType>>();
							personalKeyLists.add(new ArrayList<ResourceType>());
							for (int i = 0; i < personalSize.get(0); i++) {
								int rawKey = DataStreams.readInt(in);
								ResourceType key = rawKey < 0 || rawKey >= ResourceType.getCachedValues().length ? ResourceType.GOLD : ResourceType.getCachedValues()[rawKey];
								personalKeyLists.get(0).add(key);
							}
							List<List<Integer>> personalValueLists = new ArrayList<List<Integer>>();
							personalValueLists.add(new ArrayList<Integer>());
							for (int i = 0; i < personalSize.get(0); i++) {
								Integer value = DataStreams.readInt(in);
								personalValueLists.get(0).add(value);
							}
							List<ResourceType> personalKeys = personalKeyLists.get(0);
							List<Integer> personalValues = personalValueLists.get(0);
							for (int i = 0; i < personalSize.get(0); i++)
								this.achievements.personalRewards.put(personalKeys.get(i), personalValues.get(i));
				        	break;
				        case RETURN:
				            return false;
				        default:
				            break;
				    }
		        if (in.available() != 0)
				    switch(resolveFieldAction(16, in))
				    {
				        case READ:
				            this.achievements.unviewedResults = DataStreams.readBoolean(in);
				            break;
				        case RETURN:
				            return false;
				        default:
				            break;
				    }
		        if (in.available() != 0)
					switch (resolveFieldAction(16, in))
					{
						case READ:
							// The info object gets its own mark, paired with the resetToMark after
							// lastEventTime.
							in.mark();
							this.achievements.info = new WarInfo();
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.startTime = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.endTime = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.lastUpdate = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.created = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.expires = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.active = DataStreams.readBoolean(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.finished = DataStreams.readBoolean(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									// The attacker mark pairs with the resetToMark after the flag
									// branch. The defender block below repeats this layout field
									// for field, so a change to one should be mirrored in the
									// other.
									in.mark();
									this.achievements.info.attacker = new BasicKingdomInfo();
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.attacker.kingdomID = DataStreams.readLong(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.attacker.name = DataStreams.readString(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											// The flag mark is closed just before leaving this
											// READ case. When flag is skipped, no mark is opened
											// or reset.
											in.mark();
											this.achievements.info.attacker.flag = new KingdomFlags();
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.trimStyle = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.emblem = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													// Out-of-range tier ordinals become
													// KingdomTier.DEFAULT. minTier and maxTier are read
													// independently, so nothing here keeps minTier at or
													// below maxTier.
													temp = DataStreams.readInt(in); this.achievements.info.attacker.flag.baseColor = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													temp = DataStreams.readInt(in); this.achievements.info.attacker.flag.iconColor = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.baseColorValue = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.iconColorValue = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											// Closes the flag mark opened when flag was created.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									// Closes the attacker mark. This runs even when the flag was
									// skipped.
									in.resetToMark();
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									// Mirrors the attacker block, using the same field order and
									// tier fallbacks.
									in.mark();
									this.achievements.info.defender = new BasicKingdomInfo();
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.defender.kingdomID = DataStreams.readLong(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.defender.name = DataStreams.readString(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											in.mark();
											this.achievements.info.defender.flag = new KingdomFlags();
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.trimStyle = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.emblem = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													// Out-of-range tier ordinals become
													// KingdomTier.DEFAULT, as on the attacker side.
													temp = DataStreams.readInt(in); this.achievements.info.defender.flag.baseColor = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													temp = DataStreams.readInt(in); this.achievements.info.defender.flag.iconColor = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.baseColorValue = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.iconColorValue = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									in.resetToMark();
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							// phase, score and lastEventTime come after both kingdom blocks in the
							// stream, so they are only read once attacker and defender have been
							// handled or skipped.
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.phase = DataStreams.readInt(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.score = DataStreams.readInt(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.lastEventTime = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							// Closes the info mark.
							in.resetToMark();
							break;
						case RETURN:
							return false;
						default:
							break;
					}
					// Closes the outermost achievements mark opened before the war state was
					// created.
					in.resetToMark();
		            break;
		        case RETURN:
		            return false;
		        default:
		            break;
		    }

        // True only means no RETURN action was seen. Skipped or truncated fields keep their
        // defaults.
        return true;
    }

        /**
         * Bounds the preallocated size by the bytes still available, so a bad count cannot force a
         * huge allocation. A count of 2,000,000,000 with 120 bytes left gives 120, and a count of
         * -5 gives 0. The loop that follows still runs for the count read, not for this bound.
         */
        private static int initialCapacity(int count, MarkableInputStream stream) throws IOException {
                return Math.max(0, Math.min(count, stream.available()));
        }

        /**
         * Fields after the point where reading stops keep whatever they held before the call,
         * which on a fresh instance are the initializer defaults. Each marker check consumes four
         * bytes even when they are not 0x2A, so a mismatched marker ends the read with those bytes
         * already taken.
         */
        
        protected void mergeFrom(final MarkableInputStream stream, boolean fixed) throws IOException {
        // Fields are read in order, each after a 0x2A marker (the first marker is skipped when fixed);
        // reading stops at the first field whose marker is missing.
        if (fixed || (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A)) {
            // Only this first field can be read without checking a marker, and only when fixed is
            // true.
            serverTime = ((DataStreams.readLong(stream)));
            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                // A new instance is created before merging, so nothing from the previous profile
                // carries into this one. The same holds for every nested message below.
                profile = new UserInfo();
                // Nested messages are always merged with fixed set to false, so each one checks
                // its own leading marker.
                profile.readFieldsFrom(stream, false);
                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                    economy = new PrivateUserInfo();
                    economy.readFieldsOptional(stream, false);
                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                        inventory = new GameState();
                        inventory.readLegacyFields(stream, false);
                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                            buildings = new KingdomInfo();
                            buildings.readLegacyFields(stream, false);
                            // No field takes this slot, yet its long must still be read so that
                            // every later marker and value stays aligned. Dropping the read would
                            // shift tutorialDone and every field after it by eight bytes.
                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                // value read and discarded
                                DataStreams.readLong(stream);
                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                    tutorialDone = ((DataStreams.readBoolean(stream)));
                                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                        flagged = ((DataStreams.readBoolean(stream)));
                                        // This TimedEvents value is parsed only to move the stream
                                        // past it. Nothing here gives its length up front, so
                                        // reading it is the only way to reach the next marker.
                                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                            // message read and discarded
                                            new TimedEvents().readFieldsAfterHeader(stream, false);
                                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                // A zero or negative count skips the loop and leaves
                                                // boosters empty. The old map is replaced rather
                                                // than appended to in every case.
                                                int boosterCount = DataStreams.readInt(stream);
                                                boosters = new HashMap<>(initialCapacity(boosterCount, stream));
                                                for (int i = 0; i < boosterCount; i++) {
                                                    String key = null;
                                                    SeasonStatus value = null;
                                                    key = DataStreams.readString(stream);
                                                    int enumVal = ((DataStreams.readInt(stream)));
                                                    // An unknown status ordinal, negative or past the
                                                    // end, is stored as ACTIVE instead of failing. The
                                                    // key is still kept.
                                                    value = enumVal >= 0 && enumVal < SeasonStatus.cachedValues().length ? SeasonStatus.cachedValues()[enumVal] : SeasonStatus.ACTIVE;
                                                    boosters.put(key, value);
                                                }
                                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                    // The list is rebuilt from scratch; each element is
                                                    // a full City read in order, so one short
                                                    // element misaligns every read after it.
                                                    int recordCount = DataStreams.readInt(stream);
                                                    records = new ArrayList<>(initialCapacity(recordCount, stream));
                                                    for (int i = 0; i < recordCount; i++) {
                                                        City value = null;
                                                        value = new City();
                                                        value.readLegacyFields(stream, false);
                                                        records.add(value);
                                                    }
                                                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                        // This count is a plain stored value, unlike the
                                                        // length prefixes read before each collection.
                                                        count = ((DataStreams.readInt(stream)));
                                                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                            lastSyncTime = ((DataStreams.readLong(stream)));
                                                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                endTime = ((DataStreams.readLong(stream)));
                                                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                    lastSeen = ((DataStreams.readLong(stream)));
                                                                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                        name = (DataStreams.readString(stream));
                                                                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                            // If a key repeats, the later value overwrites the
                                                                            // earlier one.
                                                                            int counterCount = DataStreams.readInt(stream);
                                                                            counters = new HashMap<>(initialCapacity(counterCount, stream));
                                                                            for (int i = 0; i < counterCount; i++) {
                                                                                String key = null;
                                                                                Integer value = null;
                                                                                key = DataStreams.readString(stream);
                                                                                value = DataStreams.readInt(stream);
                                                                                counters.put(key, value);
                                                                            }
                                                                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                achievements2 = new CombatResults();
                                                                                achievements2.readFieldsDelimited(stream, false);
                                                                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                    events = new EventList();
                                                                                    events.readEventList(stream, false);
                                                                                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                        // Keys and values alternate as strings; a repeated
                                                                                        // key keeps the last value read.
                                                                                        int propertyCount = DataStreams.readInt(stream);
                                                                                        properties = new HashMap<>(initialCapacity(propertyCount, stream));
                                                                                        for (int i = 0; i < propertyCount; i++) {
                                                                                            String key = null;
                                                                                            String value = null;
                                                                                            key = DataStreams.readString(stream);
                                                                                            value = DataStreams.readString(stream);
                                                                                            properties.put(key, value);
                                                                                        }
                                                                                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                            // Each entry is an enum ordinal followed by a
                                                                                            // string, in that order.
                                                                                            int labelCount = DataStreams.readInt(stream);
                                                                                            labels = new HashMap<>(initialCapacity(labelCount, stream));
                                                                                            for (int i = 0; i < labelCount; i++) {
                                                                                                GameConstant key = null;
                                                                                                int enumVal = ((DataStreams.readInt(stream)));
                                                                                                // Any ordinal outside GameConstant becomes
                                                                                                // BAD_CONSTANT. Several unknown keys therefore
                                                                                                // collapse onto one entry, and only the last value
                                                                                                // read for them is kept.
                                                                                                key = enumVal >= 0 && enumVal < GameConstant.cachedValues().length ? GameConstant.cachedValues()[enumVal] : GameConstant.BAD_CONSTANT;
                                                                                                String value = null;
                                                                                                value = DataStreams.readString(stream);
                                                                                                labels.put(key, value);
                                                                                            }
                                                                                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                missions = new DiamondSales();
                                                                                                missions.readDelimited(stream, false);
                                                                                                // As with the TimedEvents slot, this TitanSale is
                                                                                                // parsed only to move past it, which keeps amounts
                                                                                                // and the fields after it aligned.
                                                                                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                    // message read and discarded
                                                                                                    new TitanSale().readFieldsAfterHeader(stream, false);
                                                                                                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                        // Each entry is an enum ordinal followed by an int.
                                                                                                        int amountCount = DataStreams.readInt(stream);
                                                                                                        amounts = new HashMap<>(initialCapacity(amountCount, stream));
                                                                                                        for (int i = 0; i < amountCount; i++) {
                                                                                                            GameConstant key = null;
                                                                                                            int enumVal = ((DataStreams.readInt(stream)));
                                                                                                            // Unknown ordinals share the BAD_CONSTANT key here
                                                                                                            // too, so only the last such amount survives.
                                                                                                            key = enumVal >= 0 && enumVal < GameConstant.cachedValues().length ? GameConstant.cachedValues()[enumVal] : GameConstant.BAD_CONSTANT;
                                                                                                            Integer value = null;
                                                                                                            value = DataStreams.readInt(stream);
                                                                                                            amounts.put(key, value);
                                                                                                        }
                                                                                                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                            // Each entry is an enum ordinal followed by a float.
                                                                                                            int rateCount = DataStreams.readInt(stream);
                                                                                                            resourceRates = new HashMap<>(initialCapacity(rateCount, stream));
                                                                                                            for (int i = 0; i < rateCount; i++) {
                                                                                                                GameConstant key = null;
                                                                                                                int enumVal = ((DataStreams.readInt(stream)));
                                                                                                                // Unknown ordinals share the BAD_CONSTANT key, so
                                                                                                                // only the last such rate survives.
                                                                                                                key = enumVal >= 0 && enumVal < GameConstant.cachedValues().length ? GameConstant.cachedValues()[enumVal] : GameConstant.BAD_CONSTANT;
                                                                                                                Float value = null;
                                                                                                                value = DataStreams.readFloat(stream);
                                                                                                                resourceRates.put(key, value);
                                                                                                            }
                                                                                                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                                // Like records, the list is rebuilt and each element
                                                                                                                // is a complete nested SeasonPosition.
                                                                                                                int entryCount = DataStreams.readInt(stream);
                                                                                                                entries = new ArrayList<>(initialCapacity(entryCount, stream));
                                                                                                                for (int i = 0; i < entryCount; i++) {
                                                                                                                    SeasonPosition value = null;
                                                                                                                    value = new SeasonPosition();
                                                                                                                    value.readFieldsNested(stream, false);
                                                                                                                    entries.add(value);
                                                                                                                }
                                                                                                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                                    // Each entry is an enum ordinal followed by a long.
                                                                                                                    int cooldownCount = DataStreams.readInt(stream);
                                                                                                                    cooldowns = new HashMap<>(initialCapacity(cooldownCount, stream));
                                                                                                                    for (int i = 0; i < cooldownCount; i++) {
                                                                                                                        RewardType key = null;
                                                                                                                        int enumVal = ((DataStreams.readInt(stream)));
                                                                                                                        // Any ordinal outside RewardType becomes DEFAULT,
                                                                                                                        // and unknown keys overwrite each other, leaving one
                                                                                                                        // cooldown for them.
                                                                                                                        key = enumVal >= 0 && enumVal < RewardType.cachedValues().length ? RewardType.cachedValues()[enumVal] : RewardType.DEFAULT;
                                                                                                                        Long value = null;
                                                                                                                        value = DataStreams.readLong(stream);
                                                                                                                        cooldowns.put(key, value);
                                                                                                                    }
                                                                                                                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                                        messages = new RiggedTreasureRewards();
                                                                                                                        messages.readFieldsWithHeader(stream, false);
                                                                                                                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                                            alliance = new BattleLogs();
                                                                                                                            alliance.readLegacyFields(stream, false);
                                                                                                                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                                                achievements = new WarState();
                                                                                                                                achievements.readLegacy(stream, false);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        }

    /**
     * The tagged writer for readFields' layout exists only in another version of this class
     * (BootData.9, written against other types); boot data is sent in the legacy layout.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        throw new UnsupportedOperationException("BootData is written with ProtocolVersion.V1 only");
    }

    /**
     * Writes every field in a fixed order, each one preceded by the int 42. The sequence of writes
     * is the format: moving, adding or dropping one shifts every later field for anything reading
     * this stream. A null field, or a null map value, throws a NullPointerException when it is
     * unboxed, after the earlier fields are already written.
     */
    @Override
    public void writeLegacyBody(final BackpatchOutputStream _o) throws IOException
    {
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.serverTime.longValue());
        DataStreams.writeInt(_o, 42);
        this.profile.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.economy.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.inventory.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.buildings.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // placeholder value, always zero
        DataStreams.writeLong(_o, Long.valueOf(0L).longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeBoolean(_o, this.tutorialDone.booleanValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeBoolean(_o, this.flagged.booleanValue());
        DataStreams.writeInt(_o, 42);
        // placeholder, always written empty
        new TimedEvents().writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // Maps are written as a count followed by that many key/value pairs, so an empty map
        // writes only 0. HashMap order is unspecified, so these pairs can come out in any order.
        // Booster states go out as SeasonStatus ordinals, so reordering that enum's constants
        // changes what is sent.
        DataStreams.writeInt(_o, this.boosters.size());
        for (final Map.Entry<String,SeasonStatus> _e : this.boosters.entrySet())
        {
            DataStreams.writeString(_o, _e.getKey());
            DataStreams.writeInt(_o, _e.getValue().ordinal());
        }
        DataStreams.writeInt(_o, 42);
        // Cities are written as a count, then each body in list order.
        DataStreams.writeInt(_o, this.records.size());
        for (final City _b : this.records) {
            _b.writeLegacyBody(_o);
        }
        DataStreams.writeInt(_o, 42);
        DataStreams.writeInt(_o, this.count.intValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.lastSyncTime.longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.endTime.longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.lastSeen.longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeString(_o, this.name);
        DataStreams.writeInt(_o, 42);
        // The string keys and int values follow the same count-then-pairs layout as boosters.
        DataStreams.writeInt(_o, this.counters.size());
        for (final Map.Entry<String,Integer> _e : this.counters.entrySet())
        {
            DataStreams.writeString(_o, _e.getKey());
            DataStreams.writeInt(_o, _e.getValue().intValue());
        }
        DataStreams.writeInt(_o, 42);
        this.achievements2.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.events.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // Both keys and values here are strings.
        DataStreams.writeInt(_o, this.properties.size());
        for (final Map.Entry<String,String> _e : this.properties.entrySet())
        {
            DataStreams.writeString(_o, _e.getKey());
            DataStreams.writeString(_o, _e.getValue());
        }
        DataStreams.writeInt(_o, 42);
        DataStreams.writeInt(_o, this.labels.size());
        // EnumMap iterates in ordinal order, so these pairs always come out sorted by key. Keys
        // are written as ordinals, which makes GameConstant's declaration order part of the
        // format.
        for (final Map.Entry<GameConstant,String> _e : this.labels.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeString(_o, _e.getValue());
        }
        DataStreams.writeInt(_o, 42);
        this.missions.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // placeholder, always written empty
        new TitanSale().writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // Uses the same ordinal keys and ordering as labels, with int values.
        DataStreams.writeInt(_o, this.amounts.size());
        for (final Map.Entry<GameConstant,Integer> _e : this.amounts.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeInt(_o, _e.getValue().intValue());
        }
        DataStreams.writeInt(_o, 42);
        // Uses the same ordinal keys and ordering as labels, with float values.
        DataStreams.writeInt(_o, this.resourceRates.size());
        for (final Map.Entry<GameConstant,Float> _e : this.resourceRates.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeFloat(_o, _e.getValue().floatValue());
        }
        DataStreams.writeInt(_o, 42);
        // Unclaimed season rewards are written as a count, then each body in list order.
        DataStreams.writeInt(_o, this.entries.size());
        for (final SeasonPosition _entry : this.entries) {
            _entry.writeLegacyBody(_o);
        }
        DataStreams.writeInt(_o, 42);
        DataStreams.writeInt(_o, this.cooldowns.size());
        // RewardType ordinals are written as keys in ordinal order, each with a long value.
        // Reordering RewardType constants changes the output.
        for (final Map.Entry<RewardType,Long> _e : this.cooldowns.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeLong(_o, _e.getValue().longValue());
        }
        DataStreams.writeInt(_o, 42);
        this.messages.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.alliance.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.achievements.writeLegacyBody(_o);
    }

    /**
     * Labels here do not match the field names: profile prints as userInfo, records as cities,
     * count as season, cooldowns as sessionSyncSeeds, and so on. Search logs by these labels. The
     * placeholder slots in the stream and the 42 markers are not shown.
     */
    @Override
    public String toString()
    {
        final StringBuilder strMsg = new StringBuilder();

        strMsg.append("BootData [");

        strMsg.append("serverTime=");
        strMsg.append(this.serverTime);


        strMsg.append(", userInfo=");
        strMsg.append(this.profile);


        strMsg.append(", privateUserInfo=");
        strMsg.append(this.economy);


        strMsg.append(", userExtra=");
        strMsg.append(this.inventory);


        strMsg.append(", kingdomInfo=");
        strMsg.append(this.buildings);


        strMsg.append(", justUnlockedBooster=");
        strMsg.append(this.tutorialDone);


        strMsg.append(", updateAvailable=");
        strMsg.append(this.flagged);


        strMsg.append(", boosters=");
        strMsg.append(this.boosters);


        strMsg.append(", cities=");
        strMsg.append(this.records);


        strMsg.append(", season=");
        strMsg.append(this.count);


        strMsg.append(", seasonResetTime=");
        strMsg.append(this.lastSyncTime);


        strMsg.append(", leagueResetTime=");
        strMsg.append(this.endTime);


        strMsg.append(", topDiamondKingdomDivision=");
        strMsg.append(this.lastSeen);


        strMsg.append(", loginEvent=");
        strMsg.append(this.name);


        strMsg.append(", titanDustCosts=");
        strMsg.append(this.counters);


        strMsg.append(", lastAttackResults=");
        strMsg.append(this.achievements2);


        strMsg.append(", events=");
        strMsg.append(this.events);


        strMsg.append(", statData=");
        strMsg.append(this.properties);


        strMsg.append(", constants=");
        strMsg.append(this.labels);


        strMsg.append(", sales=");
        strMsg.append(this.missions);


        strMsg.append(", intConstants=");
        strMsg.append(this.amounts);


        strMsg.append(", floatConstants=");
        strMsg.append(this.resourceRates);


        strMsg.append(", unclaimedSeasonRewards=");
        strMsg.append(this.entries);


        strMsg.append(", sessionSyncSeeds=");
        strMsg.append(this.cooldowns);


        strMsg.append(", riggedTreasureRewards=");
        strMsg.append(this.messages);


        strMsg.append(", battleLogs=");
        strMsg.append(this.alliance);


        strMsg.append(", warState=");
        strMsg.append(this.achievements);


        strMsg.append("]");

        return strMsg.toString();
    }
}
