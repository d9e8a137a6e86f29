/*
 * Decodes and encodes a level message holding a name key, a position and a City with nested
 * buildings, heroes, skills, items, upgrade maps, obstacles and reserved buildings. The stream
 * constructor checks the first body byte. A value of 42 followed by three zero bytes selects the
 * legacy layout. A value of 43 selects the tagged layout, read by readFields and readCity. In the
 * tagged layout each field is guarded by resolveFieldAction with tag 16. Every list is stored
 * column by column: one count, then one run per property covering all elements. writeBody produces
 * the tagged layout, wrapping nested blocks in reserveLength/patchLength pairs that mirror the
 * reader's mark/resetToMark pairs, and writeLegacyBody produces the legacy layout.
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
 * Message registered under the name "Level1" whose public fields are filled by the stream
 * constructor and read back by writeBody, writeLegacyBody and toString; the fields are plain
 * mutable references, and decoding replaces city with a new object whenever the city block is
 * present.
 */
public class Level extends Message {

    /**
     * Creates a message for sending with the initializer defaults: an empty nameKey, position 0
     * and a new City. writeBody dereferences every list, nested object and Date under city without
     * checks, so a caller must fill them before writing.
     */
    public Level() {
        super("Level1");
    }

    /**
     * Decodes a message from a stream already handed to the superclass constructor, choosing the
     * layout from one raw byte. An empty body yields a V1 message with default fields, 42 leads to
     * the legacy reader, 43 leads to readFields, and any other value throws a RuntimeException
     * quoting that byte; e.g. a body starting with 7 fails with "Incompatable grunt version '7'".
     */
    public Level(MarkableInputStream in) throws IOException {
        super("Level1", in);
        
        // An empty remainder is accepted as a complete V1 message rather than an error, so
        // nameKey, position and city keep the values from their initializers.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        
        // The format selector is a single byte from InputStream.read(), so it is compared as a
        // value from 0 to 255 (or -1 at end of stream), not as a DataStreams integer.
        int header = in.read();
        // The legacy marker is four bytes: 42 followed by three zeros. The && chain stops reading
        // at the first byte that is not zero. If any of the three is not zero, the constructor
        // throws.
        if (header == 42) {
            // legacy format: 42 followed by three zero bytes
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                // The legacy path is marked V1 before decoding, and readLegacy is told the marker
                // was already consumed, so it starts directly with nameKey instead of expecting
                // another separator.
                setProtocolVersion(ProtocolVersion.V1);
                readLegacy(in, true);
            } else {
                // The exception text reports the header byte, which is 42 on this path, not the
                // non-zero byte that failed the check.
                throw new RuntimeException("Incompatable grunt version '" + header + "'");
            }
            return;
        } else if (header != 43) {
          throw new RuntimeException("Incompatable grunt version '" + header + "'");
        }
        
        // The boolean from readFields is ignored here, so a body cut short by a RETURN action or
        // by running out of bytes still produces a Level holding whatever was decoded before the
        // stop.
        readFields(in);
    }
    
    /**
     * The name key of the level
     */
    public String nameKey = "";
    
    /**
     * The position of the level
     */
    public Integer position = 0;
    
    /**
     * The city at the level
     */
    public City city = new City();
    

    /**
     * Reads the three top-level fields in the fixed order nameKey, position, city, each gated by
     * available() and by resolveFieldAction. The result is true only when readCity reports
     * completion; e.g. a body holding just nameKey and position leaves no bytes, readCity returns
     * true without touching city, and so this method returns true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        boolean result = false;

        // Checking available() before each field lets a short body end early with later fields
        // left at their defaults instead of failing inside a read call.
        if (in.available() != 0) {
            // Every field in this class is resolved against the same tag value 16, which is the
            // byte writeBody emits with out.write(16) before each field, so reader and writer must
            // keep that value in step.
            switch (resolveFieldAction(16, in)) {
            case READ:
                this.nameKey = DataStreams.readString(in);
                break;
            case RETURN:
                // result is still false at this point, so a RETURN on either leading field reports
                // false and readCity is not called.
                return result;
            // Any action other than READ or RETURN leaves this field unread here and falls through
            // to the next field's check; the same three-way switch repeats for every field below.
            default:
                break;
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                // readInt's result is boxed into the Integer field, so after a READ position holds
                // a non-null value even if it was null before.
                this.position = DataStreams.readInt(in);
                break;
            case RETURN:
                return result;
            default:
                break;
            }
        }

        // readCity reports false as soon as any nested RETURN occurs, and true when the city block
        // ran to its end or was absent, and that answer becomes this method's result.
        if (readCity(in)) {
            result = true;
        }
        return result;
    }

    /**
     * Decodes the city block, in which lists are stored column-wise: one element count, then one
     * run per property for all elements, so every building id precedes every building position.
     * Each nested structure (positions, units, hero, skills, items, obstacles, reserved buildings)
     * opens with in.mark() and ends with in.resetToMark(), mirroring writeBody's length slots. A
     * RETURN action at any depth makes the method return false at once, leaving this.city partly
     * filled.
     */
    protected boolean readCity(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                // This mark brackets the whole city and is released by the resetToMark at the end
                // of this case; the nested blocks below each open and release their own mark
                // inside it, in strict nesting order.
                in.mark();
                // A new City replaces the previous one, so any city field absent from the stream
                // takes City's own default rather than a value left from an earlier object.
                this.city = new City();

                // cityId
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Scalar city fields are read straight into the City; cityId and ownerId
                        // are each one long.
                        this.city.cityId = DataStreams.readLong(in);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // ownerId
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        this.city.ownerId = DataStreams.readLong(in);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // buildings
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ: {
                        // The buildings block's mark is set before the count is read, so it covers
                        // the count and every column that follows, up to the resetToMark after the
                        // hero block.
                        in.mark();
                        // The count must be between zero and the number of bytes still available;
                        // e.g. with 40 bytes left a count of 41 or -1 throws IOException, while 0
                        // yields an empty list for which every column loop below reads nothing.
                        int length_2 = checkLength(DataStreams.readInt(in), in);

                        // Presizing with the validated count keeps the initial capacity bounded by
                        // the remaining input.
                        this.city.buildings = new ArrayList<AddedBuilding>(length_2);

                        // Placeholder buildings are created up front so each later column loop can
                        // fill one property per building in list order; the i-th value of every
                        // column belongs to the i-th building.
                        for (int i = 0; i < length_2; i++) {
                            AddedBuilding listValue_2 = new AddedBuilding();
                            this.city.buildings.add(listValue_2);
                        }

                        // buildingId
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                // The per-building loops do not consult available(), so a column
                                // present in the stream must hold one value for every building;
                                // here that is one long id each.
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    building_2.id = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // position
                        if (in.available() != 0) {
                            // The position field of buildings is itself a nested block with its
                            // own tag, mark and pair of coordinate columns.
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    // A Position is created for every building before either
                                    // coordinate is read, so a building whose posY column is
                                    // skipped still has a Position object with posY at its
                                    // default.
                                    building_2.position = new Position();
                                }
                                // posX
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            // posX and posY are separate float runs; for two
                                            // buildings the stream holds x0, x1, then y0, y1.
                                            building_2.position.posX = DataStreams.readFloat(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // posY
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            building_2.position.posY = DataStreams.readFloat(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Releases the position block's mark before the type column,
                                // matching the patchLength that ends the position block in
                                // writeBody.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // type
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    int enumId_2 = DataStreams.readInt(in);
                                    // The type arrives as an ordinal into
                                    // BuildingType.getValues(); e.g. if that array had five
                                    // entries, 4 would pick the last one while 5 or -1 would fall
                                    // back to BuildingType.DEFAULT, so an unknown ordinal does not
                                    // throw.
                                    building_2.buildingType = (enumId_2 >= 0 && enumId_2 < BuildingType.getValues().length)?BuildingType.getValues()[enumId_2]:BuildingType.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // level
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    // Building level is one int per building, read in the same
                                    // list order as the ids.
                                    building_2.level = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // constructionStart
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // Each Date is rebuilt from the long millisecond count that
                                    // writeBody wrote with getTime(), so a round trip keeps the
                                    // same instant; this column fills the mana field.
                                    building_2.mana = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // constructionEnd
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // Same long-to-Date conversion as the previous column, one
                                    // value per building, stored in time.
                                    building_2.time = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // upgradeEnd
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // Same long-to-Date conversion, stored in health.
                                    building_2.health = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // cost
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    // One long per building, stored in energy.
                                    building_2.energy = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // workers
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    // One int per building, stored in formation.
                                    building_2.formation = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // lastCollected
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // One millisecond long per building, wrapped in a Date and
                                    // stored in maxHealth.
                                    building_2.maxHealth = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // units
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                // Units form a two-level block: first one count per building, then
                                // each unit property as one run over all buildings' units joined
                                // in building order. E.g. buildings with 2 and 1 units give counts
                                // 2 and 1, then three type ints, three count ints, and so on for
                                // level, killed and team.
                                in.mark();
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    int length_3 = DataStreams.readInt(in);

                                    // Each per-building count is checked against the bytes
                                    // available at that moment; a negative value throws
                                    // IOException before that building's list is built.
                                    length_3 = checkLength(length_3, in);
                                    // Every building receives a new list here, replacing whatever
                                    // its units field held before.
                                    building_2.units = new ArrayList<UnitSummary>(length_3);

                                    for (int i = 0; i < length_3; i++) {
                                        UnitSummary listValue_3 = new UnitSummary();
                                        building_2.units.add(listValue_3);
                                    }
                                }
                                // type
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            // Nested loops visit units building by building and
                                            // then in list order, which is the same order
                                            // writeBody uses, so the first building's units come
                                            // first in every unit column.
                                            for (UnitSummary unitsValue_3 : building_2.units) {
                                                int enumId_3 = DataStreams.readInt(in);
                                                // A unit type ordinal out of range falls back to
                                                // UnitKind.DEFAULT.
                                                unitsValue_3.type = (enumId_3 >= 0 && enumId_3 < UnitKind.getCachedValues().length)?UnitKind.getCachedValues()[enumId_3]:UnitKind.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // count
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            for (UnitSummary unitsValue_3 : building_2.units) {
                                                // One int per unit across all buildings, stored in
                                                // count.
                                                unitsValue_3.count = DataStreams.readInt(in);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // level
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            for (UnitSummary unitsValue_3 : building_2.units) {
                                                // One int per unit, stored in level.
                                                unitsValue_3.level = DataStreams.readInt(in);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // killed
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            for (UnitSummary unitsValue_3 : building_2.units) {
                                                // One int per unit, stored in killed.
                                                unitsValue_3.killed = DataStreams.readInt(in);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // team
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            for (UnitSummary unitsValue_3 : building_2.units) {
                                                // One int per unit, stored in team.
                                                unitsValue_3.team = DataStreams.readInt(in);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Releases the units block's mark; the column that follows is
                                // per-building again.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // health
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    // One int per building, stored in size.
                                    building_2.size = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // repairEnd
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // One millisecond long per building, wrapped in a Date and
                                    // stored in maxMana.
                                    building_2.maxMana = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // lastRepair
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // One millisecond long per building, wrapped in a Date and
                                    // stored in maxEnergy.
                                    building_2.maxEnergy = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // active
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    // One boolean per building, stored in active.
                                    building_2.active = DataStreams.readBoolean(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // lastActive
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // One millisecond long per building, wrapped in a Date and
                                    // stored in speed.
                                    building_2.speed = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // hero
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                // The hero block has no count of its own; every building gets
                                // exactly one HeroData and each hero property is a column over the
                                // buildings, so the number of heroes equals the building count.
                                in.mark();
                                for (AddedBuilding building_2 : this.city.buildings) {
                                    building_2.hero = new HeroData();
                                }
                                // heroId
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            // One long per building's hero, stored in heroId.
                                            building_2.hero.heroId = DataStreams.readLong(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // type
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            int enumId_3 = DataStreams.readInt(in);
                                            // Hero type uses the same fallback as unit type: an
                                            // ordinal out of range becomes UnitKind.DEFAULT.
                                            building_2.hero.type = (enumId_3 >= 0 && enumId_3 < UnitKind.getCachedValues().length)?UnitKind.getCachedValues()[enumId_3]:UnitKind.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // tier
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            int enumId_3 = DataStreams.readInt(in);
                                            // An out-of-range tier ordinal falls back to
                                            // Rarity.COMMON rather than to a DEFAULT constant.
                                            building_2.hero.tier = (enumId_3 >= 0 && enumId_3 < Rarity.getValues().length)?Rarity.getValues()[enumId_3]:Rarity.COMMON;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // level
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            // One int per building's hero, stored in the hero's
                                            // level.
                                            building_2.hero.level = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // lastUseTime
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            // lastUseTime stays a raw long, while the
                                            // levelingEndTime column at the end of the hero block
                                            // is wrapped in a Date.
                                            building_2.hero.lastUseTime = DataStreams.readLong(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // exp
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            // One int per building's hero, stored in exp.
                                            building_2.hero.exp = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // skills
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // Skills are nested under each hero but still counted per
                                        // building: one count per hero, then each skill property
                                        // as a run across all heroes' skills in building order.
                                        in.mark();
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            int length_3 = DataStreams.readInt(in);

                                            length_3 = checkLength(length_3, in);
                                            building_2.hero.skills = new ArrayList<Skill>(length_3);

                                            for (int i = 0; i < length_3; i++) {
                                                Skill listValue_3 = new Skill();
                                                building_2.hero.skills.add(listValue_3);
                                            }
                                        }
                                        // type
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Skill skillsValue_3 : building_2.hero.skills) {
                                                        int enumId_3 = DataStreams.readInt(in);
                                                        // Skill type ordinals are mapped through
                                                        // SkillType.getValues(), and any value outside its
                                                        // bounds becomes SkillType.DEFAULT.
                                                        skillsValue_3.type = (enumId_3 >= 0 && enumId_3 < SkillType.getValues().length)?SkillType.getValues()[enumId_3]:SkillType.DEFAULT;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // level
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Skill skillsValue_3 : building_2.hero.skills) {
                                                        // One int per skill, in building order and then list
                                                        // order, stored in the skill's level.
                                                        skillsValue_3.level = DataStreams.readInt(in);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // exp
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Skill skillsValue_3 : building_2.hero.skills) {
                                                        // One int per skill, in the same order, stored in
                                                        // the skill's exp.
                                                        skillsValue_3.exp = DataStreams.readInt(in);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // levelingEndTime
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Skill skillsValue_3 : building_2.hero.skills) {
                                                        // A skill's levelingEndTime is kept as a raw long,
                                                        // unlike the hero field of the same name, which
                                                        // becomes a Date.
                                                        skillsValue_3.levelingEndTime = DataStreams.readLong(in);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Releases the skills mark so the items block opens its
                                        // own mark at the same nesting depth.
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // items
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // Items follow the skills layout; e.g. heroes holding 0
                                        // and 2 items produce counts 0 and 2, then two type ints,
                                        // two level ints, two equippedHeroId longs, two
                                        // equippedSlot ints and two tier ints.
                                        in.mark();
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            int length_3 = DataStreams.readInt(in);

                                            length_3 = checkLength(length_3, in);
                                            building_2.hero.items = new ArrayList<Item>(length_3);

                                            for (int i = 0; i < length_3; i++) {
                                                Item listValue_3 = new Item();
                                                building_2.hero.items.add(listValue_3);
                                            }
                                        }
                                        // type
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Item itemsValue_3 : building_2.hero.items) {
                                                        int enumId_3 = DataStreams.readInt(in);
                                                        // Item type ordinals out of range fall back to
                                                        // ItemType.DEFAULT via the cached values array.
                                                        itemsValue_3.type = (enumId_3 >= 0 && enumId_3 < ItemType.getCachedValues().length)?ItemType.getCachedValues()[enumId_3]:ItemType.DEFAULT;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // level
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Item itemsValue_3 : building_2.hero.items) {
                                                        // One int per item, stored in level.
                                                        itemsValue_3.level = DataStreams.readInt(in);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // equippedHeroId
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Item itemsValue_3 : building_2.hero.items) {
                                                        // One long per item, stored in equippedHeroId.
                                                        itemsValue_3.equippedHeroId = DataStreams.readLong(in);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // equippedSlot
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Item itemsValue_3 : building_2.hero.items) {
                                                        // One int per item, stored in equippedSlot.
                                                        itemsValue_3.equippedSlot = DataStreams.readInt(in);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // tier
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                for (AddedBuilding building_2 : this.city.buildings) {
                                                    for (Item itemsValue_3 : building_2.hero.items) {
                                                        int enumId_3 = DataStreams.readInt(in);
                                                        // Item tier uses the same Rarity mapping and COMMON
                                                        // fallback as hero tier.
                                                        itemsValue_3.tier = (enumId_3 >= 0 && enumId_3 < Rarity.getValues().length)?Rarity.getValues()[enumId_3]:Rarity.COMMON;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Releases the items mark; heroUpgrades follows directly
                                        // inside the hero block and sets no mark of its own.
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // heroUpgrades
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ: {
                                        // Read map of UnitType to Integer heroUpgrades:
                                        // all sizes first, then all keys, then all values
                                        List<Integer> sizes4 = new ArrayList<Integer>();
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            // An EnumMap keyed by UnitType iterates in ordinal
                                            // order, which is the order writeBody's keySet loop
                                            // emits the keys in.
                                            building_2.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                            // Each map size is checked against the bytes available
                                            // at that point, like the list counts; a negative size
                                            // throws before any keys are read.
                                            int size_3 = checkLength(DataStreams.readInt(in), in);
                                            sizes4.add(size_3);
                                        }

                                        // read map keys
                                        List<List<UnitType>> keyLists4 = new ArrayList<List<UnitType>>();
                                        // k counts buildings in step with the for-each loop, so
                                        // sizes4, keyLists4 and valueLists4 line up by building
                                        // position.
                                        int k = 0;
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            keyLists4.add(new ArrayList<UnitType>());
                                            int size_3 = sizes4.get(k);
                                            for (int i = 0; i < size_3; i++) {
                                                int enumId_3 = DataStreams.readInt(in);
                                                // An unknown key ordinal becomes UnitType.NONE; if
                                                // two keys of one building decode to the same
                                                // constant, the later put overwrites the earlier, so
                                                // the map can hold fewer entries than its declared
                                                // size.
                                                UnitType entry_3 = (enumId_3 >= 0 && enumId_3 < UnitType.getCachedValues().length)?UnitType.getCachedValues()[enumId_3]:UnitType.NONE;
                                                keyLists4.get(k).add(entry_3);
                                            }
                                            k++;
                                        }

                                        // read map values
                                        List<List<Integer>> valueLists4 = new ArrayList<List<Integer>>();
                                        k = 0;
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            valueLists4.add(new ArrayList<Integer>());
                                            int size_3 = sizes4.get(k);
                                            for (int i = 0; i < size_3; i++) {
                                                // Values are read in the same per-building order as
                                                // the keys, so the i-th value read for a building
                                                // belongs to that building's i-th key.
                                                Integer entry_3 = DataStreams.readInt(in);
                                                valueLists4.get(k).add(entry_3);
                                            }
                                            k++;
                                        }

                                        // now we can safely pack up our map
                                        k = 0;
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            List<UnitType> keyList4 = keyLists4.get(k);
                                            List<Integer> valueList4 = valueLists4.get(k);
                                            int size_3 = sizes4.get(k);
                                            // Keys and values are paired by index; e.g. a building
                                            // with size 2, key ordinals 3 and 0 and values 5 and 9
                                            // maps the constant at ordinal 3 to 5 and the one at
                                            // ordinal 0 to 9.
                                            for (int i = 0; i < size_3; i++)
                                                building_2.hero.heroUpgrades.put(keyList4.get(i), valueList4.get(i));
                                            k++;
                                        }
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // levelingEndTime
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (AddedBuilding building_2 : this.city.buildings) {
                                            long dateInMill_2 = DataStreams.readLong(in);
                                            // The hero's levelingEndTime is a millisecond long
                                            // wrapped in a Date, one per building.
                                            building_2.hero.levelingEndTime = new Date(dateInMill_2);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Releases the hero block's mark; the resetToMark that follows
                                // closes the whole buildings block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // Releases the mark set before the building count, so obstacles are read
                        // at city level.
                        in.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // obstacles
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ: {
                        in.mark();
                        // The obstacle count passes through the same bounds check as the building
                        // count before any ObstacleData is created.
                        int length_2obstacles = checkLength(DataStreams.readInt(in), in);

                        this.city.obstacles = new ArrayList<ObstacleData>(length_2obstacles);

                        // Placeholders let each obstacle column fill one property per obstacle by
                        // index, as with buildings.
                        for (int i = 0; i < length_2obstacles; i++) {
                            ObstacleData listValue_2 = new ObstacleData();
                            this.city.obstacles.add(listValue_2);
                        }

                        // obstacleId
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData obstacle_2 : this.city.obstacles) {
                                    // One long per obstacle, stored in obstacleId.
                                    obstacle_2.obstacleId = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // position
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                for (ObstacleData obstacle_2 : this.city.obstacles) {
                                    // As with buildings, every obstacle gets a Position before the
                                    // posX and posY runs, which are laid out all x values then all
                                    // y values.
                                    obstacle_2.position = new Position();
                                }
                                // posX
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData obstacle_2 : this.city.obstacles) {
                                            obstacle_2.position.posX = DataStreams.readFloat(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // posY
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (ObstacleData obstacle_2 : this.city.obstacles) {
                                            obstacle_2.position.posY = DataStreams.readFloat(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Releases the obstacle position mark before the type column.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // type
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData obstacle_2 : this.city.obstacles) {
                                    int enumId_2 = DataStreams.readInt(in);
                                    // Obstacle type ordinals outside ObstacleType.getValues() fall
                                    // back to ObstacleType.ROCK_1X1.
                                    obstacle_2.type = (enumId_2 >= 0 && enumId_2 < ObstacleType.getValues().length)?ObstacleType.getValues()[enumId_2]:ObstacleType.ROCK_1X1;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // clearEndTime
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData obstacle_2 : this.city.obstacles) {
                                    long dateInMill_2 = DataStreams.readLong(in);
                                    // One millisecond long per obstacle, wrapped in a Date.
                                    obstacle_2.clearEndTime = new Date(dateInMill_2);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // timerTotalTime
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (ObstacleData obstacle_2 : this.city.obstacles) {
                                    // timerTotalTime is a raw long per obstacle, not converted to
                                    // a Date.
                                    obstacle_2.timerTotalTime = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // Releases the obstacles block's mark before the remaining scalar city
                        // fields.
                        in.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // foundedDate
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // This value is stored in city.lastUpdate as a Date; city.lastUpdated is a
                        // separate field read at the end of the block.
                        this.city.lastUpdate = new Date(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // terrain
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ: {
                        int enumId_2terrain = DataStreams.readInt(in);
                        // The ordinal indexes ZoneType.getValues() and is stored in city.rules;
                        // out-of-range values fall back to ZoneType.PLAINS.
                        this.city.rules = (enumId_2terrain >= 0 && enumId_2terrain < ZoneType.getValues().length)?ZoneType.getValues()[enumId_2terrain]:ZoneType.PLAINS;
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // defense
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // defense is a single float for the city.
                        this.city.defense = DataStreams.readFloat(in);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // gold
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // gold is a single long.
                        this.city.gold = DataStreams.readLong(in);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // food
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // food is a single long.
                        this.city.food = DataStreams.readLong(in);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // population
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // population is sent as an int and widened to long here; since writeBody
                        // sends intValue(), only values within int range round-trip unchanged,
                        // e.g. 3,000,000,000 would come back as a negative number.
                        this.city.population = (long) DataStreams.readInt(in);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // reservedBuildings
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ: {
                        in.mark();
                        // The reserved-building count is bounds-checked like the other list counts
                        // before placeholders are created.
                        int length_2reservedBuildings = checkLength(DataStreams.readInt(in), in);

                        this.city.reservedBuildings = new ArrayList<ReservedBuilding>(length_2reservedBuildings);

                        for (int i = 0; i < length_2reservedBuildings; i++) {
                            ReservedBuilding listValue_2 = new ReservedBuilding();
                            this.city.reservedBuildings.add(listValue_2);
                        }

                        // buildingType
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (ReservedBuilding reservedBuilding_2 : this.city.reservedBuildings) {
                                    int enumId_2 = DataStreams.readInt(in);
                                    // Reserved building types use the same BuildingType mapping
                                    // and DEFAULT fallback as placed buildings.
                                    reservedBuilding_2.buildingType = (enumId_2 >= 0 && enumId_2 < BuildingType.getValues().length)?BuildingType.getValues()[enumId_2]:BuildingType.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // level
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (ReservedBuilding reservedBuilding_2 : this.city.reservedBuildings) {
                                    // One int per reserved building, stored in level.
                                    reservedBuilding_2.level = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }

                        // Releases the reserved-buildings mark before the final lastUpdated field.
                        in.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // lastUpdated
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // The last city field is one millisecond long wrapped in a Date.
                        this.city.lastUpdated = new Date(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }

                // Releases the city-wide mark; reaching this point means every present city field
                // was read or skipped without a RETURN.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Also reached when no bytes remain for the city block, which counts as success and leaves
        // city as it was.
        return true;
    }

    /**
     * Rejects a decoded count that is negative or larger than the bytes still available, bounding
     * list sizes by the input; e.g. with 12 bytes left a count of 12 passes, while 13 throws
     * IOException with the text "Invalid collection length 13".
     */
    private static int checkLength(int length, MarkableInputStream in) throws IOException {
        if (length < 0 || length > in.available()) {
            throw new IOException("Invalid collection length " + length);
        }
        return length;
    }

    /**
     * Reads the legacy layout, in which an int 42 precedes each of nameKey, position and city, and
     * the city decodes itself through City.readLegacyFields. With markerConsumed true the
     * constructor has already taken the four-byte marker, so no separator is read before nameKey;
     * with false, one int must equal 42 or nothing is decoded.
     */
    protected void readLegacy(MarkableInputStream in, boolean markerConsumed) throws IOException {
        
        // && binds tighter than ||, so when markerConsumed is true the stream is not read in this
        // condition at all; when it is false an empty stream skips the whole body.
        if (markerConsumed || in.available() != 0 && DataStreams.readInt(in) == 42) {
              
            this.nameKey = DataStreams.readString(in);

            // A missing or different separator ends decoding quietly, so a short legacy body
            // yields a Level with only its leading fields set and the rest at their defaults.
            if (in.available() == 0 || DataStreams.readInt(in) != 42)
                return;

            this.position = DataStreams.readInt(in);

            if (in.available() == 0 || DataStreams.readInt(in) != 42)
                return;

            // A new City is created only after the separator before it matched; otherwise city
            // keeps its previous object.
            this.city = new City();
            this.city.readLegacyFields(in, false);
        }
    }

    /**
     * Emits the tagged layout that readFields and readCity decode: the byte 16 before each field,
     * length slots around nested blocks, and lists written column by column in the reader's order,
     * so any change to field order here must be mirrored in readCity. Every list, nested object
     * and Date under city must be non-null, since each is dereferenced without a check.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        
        out.write(16);
        DataStreams.writeString(out, this.nameKey);

        out.write(16);
        DataStreams.writeInt(out, this.position);

        out.write(16);
        // Opens the length slot for the whole city; it is closed by the final patchLength after
        // lastUpdated, so everything from cityId to lastUpdated sits inside it.
        out.reserveLength();
        
        out.write(16);
        DataStreams.writeLong(out, this.city.cityId);

        out.write(16);
        DataStreams.writeLong(out, this.city.ownerId);

        out.write(16);
        // Opens the buildings slot; the building count and all building columns, including units
        // and hero, fall inside it until the second of two consecutive patchLength calls.
        out.reserveLength();
        // Write list of AddedBuilding this.city.buildings
        DataStreams.writeInt(out, this.city.buildings.size());
        
        // Write field buildingId
        out.write(16);
        // One id per building in list order; the reader pairs them back by index with the
        // placeholders it built from the count.
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.id);
        }
        // Write field position
        out.write(16);
        // The position block gets its own slot, closed right after the posY run.
        out.reserveLength();
        // Write list of Position position
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeFloat(out, building_1.position.posX);
        }
        // Write field posY
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeFloat(out, building_1.position.posY);
        }
        out.patchLength();
        
        // Write field type
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            // Enums are sent as ordinals and mapped back through getValues() by the reader, so
            // reordering BuildingType's constants changes how existing streams decode.
            DataStreams.writeInt(out, building_1.buildingType.ordinal());
        }
        // Write field level
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.level);
        }
        // Write field constructionStart
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            // getTime() gives milliseconds since the epoch, which the reader turns back into a
            // Date; a null Date here throws NullPointerException.
            DataStreams.writeLong(out, building_1.mana.getTime());
        }
        // Write field constructionEnd
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.time.getTime());
        }
        // Write field upgradeEnd
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.health.getTime());
        }
        // Write field cost
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.energy);
        }
        // Write field workers
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.formation);
        }
        // Write field lastCollected
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.maxHealth.getTime());
        }
        // Write field units
        out.write(16);
        // The units slot is followed directly by one count per building with no tag of its own,
        // matching the reader, which reads the counts right after resolving the block's tag.
        out.reserveLength();
        // Write list of UnitSummary units
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.units.size());
        }
        // Write field type
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            // Units are flattened building by building; e.g. unit lists of sizes 2 and 1 produce
            // three type ordinals in that order.
            for (UnitSummary units_2: building_1.units) {
                DataStreams.writeInt(out, units_2.type.ordinal());
            }
        }
        // Write field count
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (UnitSummary units_2: building_1.units) {
                DataStreams.writeInt(out, units_2.count);
            }
        }
        // Write field level
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (UnitSummary units_2: building_1.units) {
                DataStreams.writeInt(out, units_2.level);
            }
        }
        // Write field killed
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (UnitSummary units_2: building_1.units) {
                DataStreams.writeInt(out, units_2.killed);
            }
        }
        // Write field team
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (UnitSummary units_2: building_1.units) {
                DataStreams.writeInt(out, units_2.team);
            }
        }
        // Closes the units slot; the columns that follow are one value per building again.
        out.patchLength();
        // Write field health
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.size);
        }
        // Write field repairEnd
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.maxMana.getTime());
        }
        // Write field lastRepair
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.maxEnergy.getTime());
        }
        // Write field active
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeBoolean(out, building_1.active);
        }
        // Write field lastActive
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.speed.getTime());
        }
        // Write field hero
        out.write(16);
        // The hero slot holds no count: every building must carry a non-null hero, and the reader
        // creates exactly one per building.
        out.reserveLength();
        // Write list of HeroData hero
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.hero.heroId);
        }
        // Write field type
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.hero.type.ordinal());
        }
        // Write field tier
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.hero.tier.ordinal());
        }
        // Write field level
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.hero.level);
        }
        // Write field lastUseTime
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeLong(out, building_1.hero.lastUseTime);
        }
        // Write field exp
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.hero.exp);
        }
        // Write field skills
        out.write(16);
        // Skills slot; per-hero counts come first, then each skill property across all heroes in
        // building order.
        out.reserveLength();
        // Write list of Skill skills
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.hero.skills.size());
        }
        // Write field type
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Skill skills_2: building_1.hero.skills) {
                DataStreams.writeInt(out, skills_2.type.ordinal());
            }
        }
        // Write field level
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Skill skills_2: building_1.hero.skills) {
                DataStreams.writeInt(out, skills_2.level);
            }
        }
        // Write field exp
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Skill skills_2: building_1.hero.skills) {
                DataStreams.writeInt(out, skills_2.exp);
            }
        }
        // Write field levelingEndTime
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Skill skills_2: building_1.hero.skills) {
                DataStreams.writeLong(out, skills_2.levelingEndTime);
            }
        }
        // Closes the skills slot so the items block opens its own at the same depth.
        out.patchLength();
        // Write field items
        out.write(16);
        // Items slot, laid out like skills: per-hero counts, then type, level, equippedHeroId,
        // equippedSlot and tier runs.
        out.reserveLength();
        // Write list of Item items
        for (AddedBuilding building_1: this.city.buildings) {
            DataStreams.writeInt(out, building_1.hero.items.size());
        }
        // Write field type
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Item items_2: building_1.hero.items) {
                DataStreams.writeInt(out, items_2.type.ordinal());
            }
        }
        // Write field level
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Item items_2: building_1.hero.items) {
                DataStreams.writeInt(out, items_2.level);
            }
        }
        // Write field equippedHeroId
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Item items_2: building_1.hero.items) {
                DataStreams.writeLong(out, items_2.equippedHeroId);
            }
        }
        // Write field equippedSlot
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Item items_2: building_1.hero.items) {
                DataStreams.writeInt(out, items_2.equippedSlot);
            }
        }
        // Write field tier
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            for (Item items_2: building_1.hero.items) {
                DataStreams.writeInt(out, items_2.tier.ordinal());
            }
        }
        // Closes the items slot; heroUpgrades follows inside the hero slot without a slot of its
        // own.
        out.patchLength();
        // Write field heroUpgrades
        // Write map of UnitType to Integer heroUpgrades
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            // All map sizes come first, one per building, matching the reader's first pass that
            // collects them.
            DataStreams.writeInt(out, building_1.hero.heroUpgrades.size());
        }
        // write map keys
        Map<Map<UnitType,Integer>, List<UnitType>> keyLists_1 = new HashMap<Map<UnitType,Integer>, List<UnitType>>();
        // keyLists_1 records the order in which each map's keys were written so the value pass can
        // emit values in exactly that order. Because the HashMap is keyed by map contents, two
        // buildings with equal maps share one entry, which still gives both the same key list.
        for (AddedBuilding building_1: this.city.buildings) {
            keyLists_1.put(building_1.hero.heroUpgrades, new ArrayList<UnitType>());
            for (UnitType k2: building_1.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt(out, k2.ordinal());
                keyLists_1.get(building_1.hero.heroUpgrades).add(k2);
            }
            
        }
        // write map values
        for (AddedBuilding building_1: this.city.buildings) {
            for (UnitType mapKey1: keyLists_1.get(building_1.hero.heroUpgrades)) {
                // Each value is looked up by its recorded key, so the value run lines up index for
                // index with the key run, as the reader's pairing pass requires.
                Integer mapValue1 = building_1.hero.heroUpgrades.get(mapKey1);
                DataStreams.writeInt(out, mapValue1);
            }
            
        }
        // Write field levelingEndTime
        out.write(16);
        for (AddedBuilding building_1: this.city.buildings) {
            // One millisecond long per hero for levelingEndTime, the last field inside the hero
            // slot.
            DataStreams.writeLong(out, building_1.hero.levelingEndTime.getTime());
        }
        // Closes the hero slot.
        out.patchLength();
        // Closes the buildings slot opened before the building count, so obstacles are written at
        // city level.
        out.patchLength();
        // Write field obstacles
        out.write(16);
        // Obstacles slot, with its count written directly after it and the obstacle columns inside
        // it.
        out.reserveLength();
        // Write list of ObstacleData obstacles
        DataStreams.writeInt(out, this.city.obstacles.size());
        // Write field obstacleId
        out.write(16);
        for (ObstacleData obstacles_1: this.city.obstacles) {
            DataStreams.writeLong(out, obstacles_1.obstacleId);
        }
        // Write field position
        out.write(16);
        // Obstacle positions get their own nested slot holding the posX and posY runs.
        out.reserveLength();
        // Write list of Position position
        out.write(16);
        for (ObstacleData obstacles_1: this.city.obstacles) {
            DataStreams.writeFloat(out, obstacles_1.position.posX);
        }
        // Write field posY
        out.write(16);
        for (ObstacleData obstacles_1: this.city.obstacles) {
            DataStreams.writeFloat(out, obstacles_1.position.posY);
        }
        // Closes the obstacle position slot before the type column.
        out.patchLength();
        // Write field type
        out.write(16);
        for (ObstacleData obstacles_1: this.city.obstacles) {
            DataStreams.writeInt(out, obstacles_1.type.ordinal());
        }
        // Write field clearEndTime
        out.write(16);
        for (ObstacleData obstacles_1: this.city.obstacles) {
            DataStreams.writeLong(out, obstacles_1.clearEndTime.getTime());
        }
        // Write field timerTotalTime
        out.write(16);
        for (ObstacleData obstacles_1: this.city.obstacles) {
            DataStreams.writeLong(out, obstacles_1.timerTotalTime);
        }
        // Closes the obstacles slot; the remaining city fields are single values.
        out.patchLength();
        // Write field foundedDate
        out.write(16);
        // The value sent under foundedDate comes from city.lastUpdate, which the reader stores
        // back into that same field.
        DataStreams.writeLong(out, this.city.lastUpdate.getTime());

        // Write field terrain
        out.write(16);
        // The zone type is sent as the ordinal of city.rules.
        DataStreams.writeInt(out, this.city.rules.ordinal());

        // Write field defense
        out.write(16);
        DataStreams.writeFloat(out, this.city.defense);

        // Write field gold
        out.write(16);
        DataStreams.writeLong(out, this.city.gold);

        // Write field food
        out.write(16);
        DataStreams.writeLong(out, this.city.food);

        // Write field population
        out.write(16);
        // population is sent as intValue(), so a caller must keep it within int range for it to
        // decode to the same value.
        DataStreams.writeInt(out, this.city.population.intValue());

        // Write field reservedBuildings
        out.write(16);
        // Reserved buildings slot, with the count followed by the buildingType and level runs.
        out.reserveLength();
        // Write list of ReservedBuilding reservedBuildings
        DataStreams.writeInt(out, this.city.reservedBuildings.size());
        // Write field buildingType
        out.write(16);
        for (ReservedBuilding reservedBuildings_1: this.city.reservedBuildings) {
            DataStreams.writeInt(out, reservedBuildings_1.buildingType.ordinal());
        }
        // Write field level
        out.write(16);
        for (ReservedBuilding reservedBuildings_1: this.city.reservedBuildings) {
            DataStreams.writeInt(out, reservedBuildings_1.level);
        }
        // Closes the reserved buildings slot before the final lastUpdated field.
        out.patchLength();
        // Write field lastUpdated
        out.write(16);
        // city.lastUpdated must be non-null, since getTime() is called on it.
        DataStreams.writeLong(out, this.city.lastUpdated.getTime());

        // Closes the city slot opened after position; each reserveLength in this method is matched
        // by exactly one patchLength, in nested order.
        out.patchLength();
    }

    /**
     * Emits the legacy layout read by readLegacy: an int 42 before nameKey, before position and
     * before the city, which serializes its own fields through City.writeLegacyBody. No other
     * header precedes the first 42 in this method.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.nameKey);

        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.position);

        DataStreams.writeInt(out, 42);
        this.city.writeLegacyBody(out);
    }

    /**
     * Formats the three fields using City's own toString; e.g. nameKey "a" and position 3 give
     * "Level [nameKey=a, position=3, city=" followed by the city's text and "]".
     */
    @Override
    public String toString() {
        String nameKeyToString = "nameKey=" + this.nameKey;
        String positionToString = ", position=" + this.position;
        String cityToString = ", city=" + this.city;
        return "Level [" + nameKeyToString + positionToString + cityToString + "]";
    }
}
