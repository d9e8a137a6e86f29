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
                    city.id = DataStreams.readLong(mis);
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
                      CityBuilding building = new CityBuilding();
                      city.buildings.add(building);
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (CityBuilding building : city.buildings) {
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
                          for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                          for (CityBuilding building : city.buildings) {
                            int ordinal = DataStreams.readInt(mis);
                            // A building type ordinal outside the range becomes
                            // BuildingType.DEFAULT.
                            building.type = ordinal >= 0 && ordinal < BuildingType.values().length ? BuildingType.values()[ordinal] : BuildingType.DEFAULT;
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
                          for (CityBuilding building : city.buildings) {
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
                          for (CityBuilding building : city.buildings) {
                            building.placedAt = new Date(DataStreams.readLong(mis));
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
                          for (CityBuilding building : city.buildings) {
                            building.upgradeStartedAt = new Date(DataStreams.readLong(mis));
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
                          for (CityBuilding building : city.buildings) {
                            building.upgradeEndsAt = new Date(DataStreams.readLong(mis));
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
                          for (CityBuilding building : city.buildings) {
                            building.storedAmount = DataStreams.readLong(mis);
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
                          for (CityBuilding building : city.buildings) {
                            building.workerCount = DataStreams.readInt(mis);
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
                          for (CityBuilding building : city.buildings) {
                            building.collectedAt = new Date(DataStreams.readLong(mis));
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
                          for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
                                  for (UnitSummary unit : building.units) {
                                    int ordinal = DataStreams.readInt(mis);
                                    // A faction ordinal outside the range becomes Faction.DEFAULT.
                                    unit.faction = ordinal >= 0 && ordinal < UnitType2.values().length ? UnitType2.values()[ordinal] : UnitType2.DEFAULT;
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                          for (CityBuilding building : city.buildings) {
                            building.queueSize = DataStreams.readInt(mis);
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
                          for (CityBuilding building : city.buildings) {
                            building.trainingStartedAt = new Date(DataStreams.readLong(mis));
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
                          for (CityBuilding building : city.buildings) {
                            building.trainingEndsAt = new Date(DataStreams.readLong(mis));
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
                          for (CityBuilding building : city.buildings) {
                            building.boosted = DataStreams.readBoolean(mis);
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
                          for (CityBuilding building : city.buildings) {
                            building.boostEndsAt = new Date(DataStreams.readLong(mis));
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
                          for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
                                  int ordinal = DataStreams.readInt(mis);
                                  building.inProgress.faction = ordinal >= 0 && ordinal < UnitType2.values().length ? UnitType2.values()[ordinal] : UnitType2.DEFAULT;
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
                                  // There is one ability count per building, read for all
                                  // buildings before any ability column. The ability columns then
                                  // walk city, building and ability in that order.
                                  int abilityCount = readCount(mis);
                                  building.inProgress.abilities = new ArrayList<>(abilityCount);
                                  for (int index = 0; index < abilityCount; index++) {
                                    HeroAbility ability = new HeroAbility();
                                    building.inProgress.abilities.add(ability);
                                  }
                                }
                              }
                              if (mis.available() != 0) {
                                switch (this.resolveFieldAction(16, mis)) {
                                  case READ:
                                    for (City city : this.records) {
                                      for (CityBuilding building : city.buildings) {
                                        for (HeroAbility ability : building.inProgress.abilities) {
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
                                      for (CityBuilding building : city.buildings) {
                                        for (HeroAbility ability : building.inProgress.abilities) {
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
                                      for (CityBuilding building : city.buildings) {
                                        for (HeroAbility ability : building.inProgress.abilities) {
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
                                      for (CityBuilding building : city.buildings) {
                                        for (HeroAbility ability : building.inProgress.abilities) {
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
                                for (CityBuilding building : city.buildings) {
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
                                      for (CityBuilding building : city.buildings) {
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
                                      for (CityBuilding building : city.buildings) {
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
                                      for (CityBuilding building : city.buildings) {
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
                                      for (CityBuilding building : city.buildings) {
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
                                      for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                                for (CityBuilding building : city.buildings) {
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
                    city.mapObjects = new ArrayList<>(objectCount);
                    for (int index = 0; index < objectCount; index++) {
                      MapObject mapObject = new MapObject();
                      city.mapObjects.add(mapObject);
                    }
                  }
                  if (mis.available() != 0) {
                    switch (this.resolveFieldAction(16, mis)) {
                      case READ:
                        for (City city : this.records) {
                          for (MapObject mapObject : city.mapObjects) {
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
                          for (MapObject mapObject : city.mapObjects) {
                            mapObject.position = new Position();
                          }
                        }
                        if (mis.available() != 0) {
                          switch (this.resolveFieldAction(16, mis)) {
                            case READ:
                              for (City city : this.records) {
                                for (MapObject mapObject : city.mapObjects) {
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
                                for (MapObject mapObject : city.mapObjects) {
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
                          for (MapObject mapObject : city.mapObjects) {
                            int ordinal = DataStreams.readInt(mis);
                            // A map-object type ordinal outside the range becomes ROCK_1X1.
                            mapObject.type = ordinal >= 0 && ordinal < MapObjectType.values().length ? MapObjectType.values()[ordinal] : MapObjectType.ROCK_1X1;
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
                          for (MapObject mapObject : city.mapObjects) {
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
                          for (MapObject mapObject : city.mapObjects) {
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
                    city.foundedAt = new Date(DataStreams.readLong(mis));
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
                    city.terrain = ordinal >= 0 && ordinal < ZoneType.values().length ? ZoneType.values()[ordinal] : ZoneType.PLAINS;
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
                    city.lastUpdate = DataStreams.readLong(mis);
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
                      unitType.faction = ordinal >= 0 && ordinal < UnitType2.values().length ? UnitType2.values()[ordinal] : UnitType2.DEFAULT;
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
}
