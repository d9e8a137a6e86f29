package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import com.prirevik.stream.BackpatchOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Message carrying a full resync payload. Each field holds a default until the stream supplies it,
 * so a short stream still yields a usable object.
 */
public class ResyncData extends Message {
    public UserInfo guild = new UserInfo();
    public PrivateUserInfo stats = new PrivateUserInfo();
    public GameState inventory = new GameState();
    public BasicKingdomInfo basicKingdomInfo = new BasicKingdomInfo();
    public List<City> entries = new ArrayList<>(0);
    /**
     * Boxed so it can be set with Boolean.valueOf. It stays false when the stream ends before the
     * last field or that field is not read.
     */
    public Boolean complete = false;

    /**
     * Empty message for building and sending. Every field starts at its default value.
     */
    public ResyncData() {
        super("ResyncData1");
    }

    /**
     * Parses a message from the stream. An empty stream is accepted as protocol V1 with every
     * field left at its default.
     */
    public ResyncData(MarkableInputStream parse) throws IOException {
        super("ResyncData1", parse);
        if (parse.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first byte chooses the layout. Only 42 and 43 are accepted; any other value throws.
        int version = parse.read();
        if (version == 42) {
            // The three bytes after 42 must all be zero before the V1 reader runs. The && stops at
            // the first nonzero byte, so fewer bytes may be consumed. In that case the constructor
            // throws.
            if (parse.read() == 0 && parse.read() == 0 && parse.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readFrom(parse, true);
                return;
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        } else if (version == 43) {
            // The 43 layout goes straight to the columnar reader. Its boolean result is dropped
            // here, so a stop request still yields a constructed object holding whatever was read
            // up to that point.
            readPayload(parse);
            return;
        } else {
            // The message keeps the existing spelling and includes the offending byte, for example
            // "Incompatable grunt version '7'".
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    // Nested records are read column by column: one field for every element, then the next field.
    // Returns false as soon as the stream asks to stop.
    protected boolean readPayload(MarkableInputStream parse) throws IOException {
        // The four sections are read in a fixed order. Each helper reads its own part of the
        // stream, so reordering them would misalign every later field. A false from any of them
        // stops the whole parse.
        if (!readGuild(parse)) {
            return false;
        }
        if (!readProfile(parse)) {
            return false;
        }
        if (!readFields(parse)) {
            return false;
        }
        if (!readDetails(parse)) {
            return false;
        }
        // From here on, a drained stream is a normal end: the remaining fields keep their defaults
        // and the result is true. Older or shorter payloads therefore still parse.
        if (parse.available() == 0) {
            return true;
        }
        // The same action check guards every field. READ consumes the field, RETURN stops the
        // parse with false, and any other action leaves the field untouched and moves to the next
        // check.
        switch (resolveFieldAction(16, parse)) {
            case READ:
                // Every mark() in this method is paired with the resetToMark() at the end of the
                // same READ branch. An early return false leaves the pairing unfinished, so a new
                // nested block must keep mark and reset together.
                parse.mark();
                // The count comes first, then one column per CityData field. All later loops walk
                // this list, so its size fixes how many values each column holds.
                int size = readCount(parse);
                // This replaces any list already in the field. Entries not described by the stream
                // are gone after a READ here.
                this.entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    this.entries.add(new City());
                }
                // Each column below reads exactly one value per entry, in list order. With 3
                // entries, the id column is 3 longs, then the ownerId column is 3 longs.
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.id = DataStreams.readLong(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.ownerId = DataStreams.readLong(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            // The building lists are sized here, per city, before any building
                            // field is read. A city with count 0 contributes no values to any
                            // building column below.
                            parse.mark();
                            for (City data : this.entries) {
                                // Counts are read one per city in entry order. For counts 2 and 1,
                                // three building objects exist, and every building column below
                                // then holds 3 values.
                                int buildingCount = readCount(parse);
                                data.buildings = new ArrayList<>(buildingCount);
                                for (int i = 0; i < buildingCount; i++) {
                                    data.buildings.add(new AddedBuilding());
                                }
                            }
                            // Building columns run over all cities and then over the buildings in
                            // each. The value order is city 0's buildings, then city 1's, and so
                            // on.
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.id = DataStreams.readLong(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        // A Position is created for every building before the x
                                        // and y columns are read. If the position field is READ
                                        // but x or y is skipped, that coordinate keeps its
                                        // Position default.
                                        parse.mark();
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.position = new Position();
                                            }
                                        }
                                        // The x column is read in full before the y column. Three
                                        // buildings mean three floats of x, then three floats of
                                        // y.
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            building.position.x = DataStreams.readFloat(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            building.position.y = DataStreams.readFloat(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        // This closes the mark set when the position block began.
                                        parse.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                // The enum travels as its ordinal. A negative or too
                                                // large value becomes BuildingType.DEFAULT instead
                                                // of throwing. For example, if there are 5 values,
                                                // an ordinal of 5 or -1 maps to DEFAULT.
                                                int ordinal = DataStreams.readInt(parse);
                                                building.type = (ordinal < 0 || ordinal >= BuildingType.getValues().length) ? BuildingType.DEFAULT : BuildingType.getValues()[ordinal];
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.level = DataStreams.readInt(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                // Dates are read as a long handed to java.util.Date,
                                                // which treats it as milliseconds since the epoch. A
                                                // value of 0 gives the epoch itself.
                                                building.buildStart = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.buildEnd = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.lastCollect = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.storedAmount = DataStreams.readLong(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.health = new Date(DataStreams.readInt(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.upgradeEnd = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        // Slot lists are sized per building, in the same
                                        // city-then-building order as the other building columns.
                                        // Slot columns then run in city, building, slot order.
                                        parse.mark();
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                int slotCount = readCount(parse);
                                                building.slots = new ArrayList<>(slotCount);
                                                for (int i = 0; i < slotCount; i++) {
                                                    building.slots.add(new UnitSummary());
                                                }
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            for (UnitSummary slot : building.slots) {
                                                                // An out-of-range ordinal falls back to
                                                                // Faction.DEFAULT, so an unknown faction from a
                                                                // newer sender does not stop the parse.
                                                                int ordinal = DataStreams.readInt(parse);
                                                                slot.faction = (ordinal < 0 || ordinal >= UnitKind.getValues().length) ? UnitKind.DEFAULT : UnitKind.getValues()[ordinal];
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            for (UnitSummary slot : building.slots) {
                                                                slot.count = DataStreams.readInt(parse);
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            for (UnitSummary slot : building.slots) {
                                                                slot.level = DataStreams.readInt(parse);
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            for (UnitSummary slot : building.slots) {
                                                                slot.capacity = DataStreams.readInt(parse);
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            for (UnitSummary slot : building.slots) {
                                                                slot.queued = DataStreams.readInt(parse);
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        // This closes the mark set when the slot block began.
                                        parse.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.workers = DataStreams.readInt(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.boostStart = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.boostEnd = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                // This reads one boolean per building through
                                                // DataStreams, in city-then-building order.
                                                building.active = DataStreams.readBoolean(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.repairEnd = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        // Every building gets a fresh HeroData before any hero
                                        // field is read, so the hero columns below never meet a
                                        // building without a hero.
                                        parse.mark();
                                        for (City data : this.entries) {
                                            for (AddedBuilding building : data.buildings) {
                                                building.hero = new HeroData();
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            building.hero.id = DataStreams.readLong(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            int ordinal = DataStreams.readInt(parse);
                                                            // Both hero enums fall back on an unknown ordinal.
                                                            // Faction falls back to DEFAULT, and rarity falls
                                                            // back to COMMON, which differs from the DEFAULT
                                                            // used for other enums.
                                                            building.hero.faction = (ordinal < 0 || ordinal >= UnitKind.getValues().length) ? UnitKind.DEFAULT : UnitKind.getValues()[ordinal];
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            int ordinal = DataStreams.readInt(parse);
                                                            building.hero.rarity = (ordinal < 0 || ordinal >= Rarity.getValues().length) ? Rarity.COMMON : Rarity.getValues()[ordinal];
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            building.hero.level = DataStreams.readInt(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            building.hero.experience = DataStreams.readLong(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            building.hero.stars = DataStreams.readInt(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    // Ability lists are sized per hero, one count per
                                                    // building. The ability columns then run in city,
                                                    // building, ability order.
                                                    parse.mark();
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            int abilityCount = readCount(parse);
                                                            building.hero.abilities = new ArrayList<>(abilityCount);
                                                            for (int i = 0; i < abilityCount; i++) {
                                                                building.hero.abilities.add(new Skill());
                                                            }
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Skill ability : building.hero.abilities) {
                                                                            int ordinal = DataStreams.readInt(parse);
                                                                            // An unknown ability ordinal becomes
                                                                            // AbilityType.DEFAULT.
                                                                            ability.type = (ordinal < 0 || ordinal >= SkillType.getValues().length) ? SkillType.DEFAULT : SkillType.getValues()[ordinal];
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Skill ability : building.hero.abilities) {
                                                                            ability.level = DataStreams.readInt(parse);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Skill ability : building.hero.abilities) {
                                                                            ability.rank = DataStreams.readInt(parse);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Skill ability : building.hero.abilities) {
                                                                            ability.experience = DataStreams.readLong(parse);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    // This closes the mark set when the ability block
                                                    // began.
                                                    parse.resetToMark();
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    // Unit lists are sized per hero in the same way as
                                                    // abilities. The unit columns follow in city,
                                                    // building, unit order.
                                                    parse.mark();
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            int unitCount = readCount(parse);
                                                            building.hero.units = new ArrayList<>(unitCount);
                                                            for (int i = 0; i < unitCount; i++) {
                                                                building.hero.units.add(new Item());
                                                            }
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Item unit : building.hero.units) {
                                                                            int ordinal = DataStreams.readInt(parse);
                                                                            // The bounds check and the lookup both use
                                                                            // getCachedValues, so the checked length always
                                                                            // matches the array that is indexed.
                                                                            unit.slot = (ordinal < 0 || ordinal >= ItemType.getCachedValues().length) ? ItemType.DEFAULT : ItemType.getCachedValues()[ordinal];
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Item unit : building.hero.units) {
                                                                            unit.level = DataStreams.readInt(parse);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Item unit : building.hero.units) {
                                                                            unit.experience = DataStreams.readLong(parse);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Item unit : building.hero.units) {
                                                                            unit.count = DataStreams.readInt(parse);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (City data : this.entries) {
                                                                    for (AddedBuilding building : data.buildings) {
                                                                        for (Item unit : building.hero.units) {
                                                                            int ordinal = DataStreams.readInt(parse);
                                                                            // Unit rarity falls back to COMMON, the same
                                                                            // fallback the hero rarity uses.
                                                                            unit.rarity = (ordinal < 0 || ordinal >= Rarity.getValues().length) ? Rarity.COMMON : Rarity.getValues()[ordinal];
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                        }
                                                    }
                                                    // This closes the mark set when the unit block
                                                    // began.
                                                    parse.resetToMark();
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    // Map entries come as all sizes, then all keys, then all values.
                                                    List<Integer> extraSizes = new ArrayList<>();
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            // A fresh EnumMap replaces the hero's extras before
                                                            // its size is read. A building with size 0 ends with
                                                            // an empty map, not the old one.
                                                            building.hero.extras = new EnumMap<>(UnitType.class);
                                                            // The sizes for all buildings are collected first
                                                            // because the key and value columns for every
                                                            // building follow only after all the sizes. For
                                                            // example, sizes 2 and 1 are followed by 3 keys and
                                                            // then 3 values.
                                                            extraSizes.add(readCount(parse));
                                                        }
                                                    }
                                                    List<List<UnitType>> extraKeys = new ArrayList<>();
                                                    // keyIndex walks buildings in the same
                                                    // city-then-building order used for the sizes, so
                                                    // key list n belongs to size n.
                                                    int keyIndex = 0;
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            extraKeys.add(new ArrayList());
                                                            int keyCount = extraSizes.get(keyIndex);
                                                            for (int i = 0; i < keyCount; i++) {
                                                                int keyOrdinal = DataStreams.readInt(parse);
                                                                // An unknown key ordinal becomes ExtraKind.NONE.
                                                                // Several unknown keys for one building therefore
                                                                // share that single key.
                                                                UnitType keyEnum = (keyOrdinal < 0 || keyOrdinal >= UnitType.getCachedValues().length) ? UnitType.NONE : UnitType.getCachedValues()[keyOrdinal];
                                                                extraKeys.get(keyIndex).add(keyEnum);
                                                            }
                                                            keyIndex++;
                                                        }
                                                    }
                                                    List<List<Integer>> extraValues = new ArrayList<>();
                                                    // valueIndex follows the same order as keyIndex, so
                                                    // value list n pairs with key list n.
                                                    int valueIndex = 0;
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            extraValues.add(new ArrayList());
                                                            int valueCount = extraSizes.get(valueIndex);
                                                            for (int i = 0; i < valueCount; i++) {
                                                                final Integer eValue = DataStreams.readInt(parse);
                                                                extraValues.get(valueIndex).add(eValue);
                                                            }
                                                            valueIndex++;
                                                        }
                                                    }
                                                    // Keys and values are joined by position only after
                                                    // both columns are fully read. Joining earlier would
                                                    // require values that have not been read yet.
                                                    int entryIndex = 0;
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            List<UnitType> eKeys = extraKeys.get(entryIndex);
                                                            List<Integer> eValues = extraValues.get(entryIndex);
                                                            int entryCount = extraSizes.get(entryIndex);
                                                            for (int i = 0; i < entryCount; i++) {
                                                                // EnumMap keeps one value per key, and a later put
                                                                // overwrites an earlier one. When keys repeat, for
                                                                // example two NONE keys, the map ends up with fewer
                                                                // entries than the size that was read, and the last
                                                                // value wins.
                                                                building.hero.extras.put(eKeys.get(i), eValues.get(i));
                                                            }
                                                            entryIndex++;
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (AddedBuilding building : data.buildings) {
                                                            building.hero.cooldownEnd = new Date(DataStreams.readLong(parse));
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        // This closes the mark set when the hero block began.
                                        parse.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            // This closes the mark set when the building block began.
                            parse.resetToMark();
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            // Obstacle lists are sized per city, and the obstacle columns follow
                            // in city-then-obstacle order.
                            parse.mark();
                            for (City data : this.entries) {
                                int obstacleCount = readCount(parse);
                                data.obstacles = new ArrayList<>(obstacleCount);
                                for (int i = 0; i < obstacleCount; i++) {
                                    data.obstacles.add(new ObstacleData());
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (ObstacleData obstacle : data.obstacles) {
                                                obstacle.id = DataStreams.readLong(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        // A Position is created for every obstacle before x and y
                                        // are read, in the same way as for buildings.
                                        parse.mark();
                                        for (City data : this.entries) {
                                            for (ObstacleData obstacle : data.obstacles) {
                                                obstacle.position = new Position();
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (ObstacleData obstacle : data.obstacles) {
                                                            obstacle.position.x = DataStreams.readFloat(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (City data : this.entries) {
                                                        for (ObstacleData obstacle : data.obstacles) {
                                                            obstacle.position.y = DataStreams.readFloat(parse);
                                                        }
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                            }
                                        }
                                        // This closes the mark set when the obstacle position
                                        // block began.
                                        parse.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (ObstacleData obstacle : data.obstacles) {
                                                int ordinal = DataStreams.readInt(parse);
                                                // An unknown obstacle ordinal becomes
                                                // ObstacleType.ROCK_1X1.
                                                obstacle.type = (ordinal < 0 || ordinal >= ObstacleType.getValues().length) ? ObstacleType.ROCK_1X1 : ObstacleType.getValues()[ordinal];
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (ObstacleData obstacle : data.obstacles) {
                                                obstacle.clearEnd = new Date(DataStreams.readLong(parse));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (ObstacleData obstacle : data.obstacles) {
                                                obstacle.clearCost = DataStreams.readLong(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            // This closes the mark set when the obstacle block began.
                            parse.resetToMark();
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.lastUpdate = new Date(DataStreams.readLong(parse));
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                int ordinal = DataStreams.readInt(parse);
                                // An unknown terrain ordinal becomes TerrainType.PLAINS.
                                data.terrain = (ordinal < 0 || ordinal >= ZoneType.getValues().length) ? ZoneType.PLAINS : ZoneType.getValues()[ordinal];
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.rating = DataStreams.readFloat(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.power = DataStreams.readLong(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.capacity = DataStreams.readLong(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.level = DataStreams.readInt(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            // Building-count lists are sized per city, and the type and count
                            // columns follow in city-then-item order.
                            parse.mark();
                            for (City data : this.entries) {
                                int countSize = readCount(parse);
                                data.buildingCounts = new ArrayList<>(countSize);
                                for (int i = 0; i < countSize; i++) {
                                    data.buildingCounts.add(new BuildingCount());
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (BuildingCount buildingCount : data.buildingCounts) {
                                                int ordinal = DataStreams.readInt(parse);
                                                // This uses the same BuildingType fallback as the
                                                // building type column above.
                                                buildingCount.type = (ordinal < 0 || ordinal >= BuildingType.getValues().length) ? BuildingType.DEFAULT : BuildingType.getValues()[ordinal];
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (City data : this.entries) {
                                            for (BuildingCount buildingCount : data.buildingCounts) {
                                                buildingCount.count = DataStreams.readInt(parse);
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                            }
                            parse.resetToMark();
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (City data : this.entries) {
                                data.revision = DataStreams.readLong(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                // This closes the mark set when the entries block began.
                parse.resetToMark();
                break;
            case RETURN:
                return false;
        }
        // The final field is read only if bytes remain. Otherwise complete stays false.
        if (parse.available() != 0) {
            switch (resolveFieldAction(16, parse)) {
                case READ:
                    this.complete = Boolean.valueOf(DataStreams.readBoolean(parse));
                    break;
                case RETURN:
                    return false;
            }
        }
        // True means the stream either supplied every field or ran out between fields, and no
        // RETURN action was met.
        return true;
    }

    /**
     * Reads a list size and checks it before any list is allocated. Every size in this message
     * passes through here.
     */
    private static int readCount(MarkableInputStream parse) throws IOException {
        int count = DataStreams.readInt(parse);
        // A negative count, or a count larger than the bytes still available, throws IOException.
        // For example, a count of 5 with 3 bytes left fails. This keeps the sizes passed to new
        // ArrayList no larger than the remaining input.
        if (count < 0 || count > parse.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }


    /**
     * Read the content for the "guild" field on the provided stream.
     * Return true if the message should continue being read, and false otherwise.
     */
    protected boolean readGuild(final MarkableInputStream in) throws IOException {
        if (in.available() == 0) {
            return true;
        }
        // A RETURN from resolveFieldAction stops reading the whole message: false propagates to
        // the caller. Any other action skips this field and carries on with the next one.
        switch(this.resolveFieldAction(16, in)) {
        case RETURN:
            return false;
        default:
            break;
        case READ:
            // The mark is set before the nested fields so that resetToMark below can return the
            // stream to a known position once the section ends.
            in.mark();
            // A fresh UserInfo replaces the field initializer's instance, so values from a
            // previous read never leak into this one.
            this.guild = new UserInfo();
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    in.mark();
                    // This inner section sets its own mark, which replaces the outer one; the
                    // resetToMark at the end of this block applies to this nested section.
                    this.guild.basicInfo = new BasicUserInfo();
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            // Fields must be read in exactly this order; the wire carries no
                            // names, so reordering or inserting a read shifts every later value.
                            this.guild.basicInfo.userID = DataStreams.readLong(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.name = DataStreams.readString(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            {
                                // An ordinal outside the enum range falls back to RankTier.RANK
                                // rather than throwing, so a newer sender with extra tiers still
                                // decodes. For example, with 5 cached values, an ordinal of 7 or
                                // -1 yields RANK.
                                int ordinal = DataStreams.readInt(in);
                                this.guild.basicInfo.battleRankClass = ((ordinal >= 0) && (ordinal < RankTier.getCachedValues().length)) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                            }
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.battleRank = DataStreams.readInt(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.kingdomID = DataStreams.readLong(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                // The same bounds rule applies here: an out-of-range ordinal
                                // becomes MemberRole.MEMBER.
                                this.guild.basicInfo.kingdomRole = ((ordinal >= 0) && (ordinal < MemberRole.getCachedValues().length)) ? MemberRole.getCachedValues()[ordinal] : MemberRole.MEMBER;
                            }
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.userLastActive = DataStreams.readLong(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                this.guild.basicInfo.arenaRankClass = ((ordinal >= 0) && (ordinal < RankTier.getCachedValues().length)) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                            }
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.arenaRank = DataStreams.readInt(in);
                            break;
                        }
                    }
                    // This closes the nested basicInfo section before the outer UserInfo fields
                    // continue.
                    in.resetToMark();
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.diamonds = DataStreams.readInt(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.referralCode = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.vipEndDate = DataStreams.readLong(in);
                    break;
                }
            }
            if (in.available() != 0) {
                // This field uses action code 32, not 16; the value is still consumed so that the
                // following fields stay aligned.
                switch(this.resolveFieldAction(32, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    // The value is read off the stream and discarded
                    DataStreams.readBoolean(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    // This is read as a float; a change of type here must match the writer byte
                    // for byte.
                    this.guild.influence = DataStreams.readFloat(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.creationTime = DataStreams.readLong(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.lastLoginTime = DataStreams.readLong(in);
                    break;
                }
            }
            // The reset runs only when every field was processed; an early return false leaves the
            // stream wherever reading stopped.
            in.resetToMark();
            break;
        }
        // An empty stream, or a field skipped by resolveFieldAction, still counts as success.
        return true;
    }
    /**
     * Read the content for the "stats" field on the provided stream.
     * Return true if the message should continue being read, and false otherwise.
     */
    protected boolean readProfile(final MarkableInputStream in) throws IOException {
        if (in.available() == 0) {
            return true;
        }
        switch(this.resolveFieldAction(16, in)) {
        case RETURN:
            return false;
        default:
            break;
        case READ:
            in.mark();
            // Replaces any previous stats object, so fields missing from the stream keep
            // PrivateUserInfo's defaults rather than older values.
            this.stats = new PrivateUserInfo();
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.email = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    // facebookId is read as a long, while the other platform IDs are strings.
                    this.stats.facebookId = DataStreams.readLong(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.googlePlusId = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCenterId = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCircleId = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.facebookName = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.googlePlusName = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCenterName = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCircleName = DataStreams.readString(in);
                    break;
                }
            }
            // This returns the stream to the mark set at the start of this section.
            in.resetToMark();
            break;
        }
        return true;
    }

	// Reads the game state sub-message. Each sub-field is read only while input remains;
	// a RETURN action aborts the read and reports failure.
	protected boolean readFields(final MarkableInputStream inputIn) throws IOException {
		// An empty stream is not an error: the method returns true and keeps the GameState set at
		// construction.
		if (inputIn.available() != 0) {
			switch (resolveFieldAction(16, inputIn)) {
				case READ:
					// Opens the nested object. Every beginObject here has a matching endObject on
					// the same success path. A RETURN inside skips endObject and exits at once.
					inputIn.beginObject();
					// Replaced before any sub-field is read, so values from an earlier read never
					// mix with this one.
					inventory = new GameState();
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Map encoding used throughout: one int entry count, then all
									// keys, then all values, paired by index. Example: count 2,
									// keys "a","b", values 5,7 gives {a=5, b=7}. A duplicate key
									// keeps the later value.
									List sizes = new ArrayList<>();
									inventory.itemCounts = new HashMap<>(0);
									// This size comes straight from the stream through readInt,
									// not through readCount.
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									// Pairing uses the same count as both read loops, so key i
									// always matches value i.
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.itemCounts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.entityCounts = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.entityCounts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.questCounts = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.questCounts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Read and discarded; not kept in the game state.
					if (inputIn.available() != 0) {
						// This value is read to keep the stream aligned and is not kept in the
						// game state.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									// Only consumed. Removing this read would shift every later
									// field by 8 bytes.
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastUpdated = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									// An EnumMap rejects null keys, so every key gets a fallback
									// enum rather than null.
									inventory.timers = new EnumMap<>(TimerType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Ordinals outside the enum fall back to DEFAULT instead
										// of throwing. Different ordinals can therefore collapse
										// onto DEFAULT, and the later value wins.
										TimerType timerType = ordinal < 0 || ordinal >= TimerType.cachedValues().length ? TimerType.DEFAULT : TimerType.cachedValues()[ordinal];
										((List) keys.get(0)).add(timerType);
									}
									List values = new ArrayList<>();
									// The map values are nested objects, so their fields sit
									// inside their own begin/end pair. This pair opens after the
									// keys and closes before the pairing loop.
									inputIn.beginObject();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									// Values are allocated up front, one per key. Each later block
									// then fills one attribute across all of them in list order
									// (column layout).
									for (int i = 0; i < valueCount; i++) {
										TimerInfo timer = new TimerInfo();
										((List) values.get(0)).add(timer);
									}
									// Each attribute block reads exactly one value per timer. If a
									// block is skipped, that attribute keeps its constructor
									// default on every timer.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((TimerInfo) iterator.next()).level = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((TimerInfo) iterator.next()).amount = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (TimerInfo timer : (List<TimerInfo>) values.get(0)) {
													int ordinal = DataStreams.readInt(inputIn);
													// An unknown timer state maps to NONE.
													timer.state = ordinal < 0 || ordinal >= TimerState.cachedValues().length ? TimerState.NONE : TimerState.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((TimerInfo) iterator.next()).endTime = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Closed before pairing keys to values, because pairing reads
									// nothing from the stream.
									inputIn.endObject();
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.timers).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						// Consumed only, to stay aligned; no field receives it.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.level = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.createdAt = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.experience = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.tutorialDone = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.displayName = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gold = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gems = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// readCount bounds the list size, so the capacity passed to
									// ArrayList cannot exceed the input left.
									int count = readCount(inputIn);
									inventory.friendIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.friendIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastLogin = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// The map is built locally and dropped. Its entries are read only to advance
					// the stream.
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									Map map = new EnumMap<>(CooldownType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Unknown cooldown ordinals map to NONE.
										CooldownType cooldownType = ordinal < 0 || ordinal >= CooldownType.cachedValues().length ? CooldownType.NONE : CooldownType.cachedValues()[ordinal];
										((List) keys.get(0)).add(cooldownType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Heroes use a column layout. The count is read first and all
									// HeroData are created empty. Each following block reads one
									// attribute for every hero in list order, so list order is the
									// key that joins the columns.
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.buildings2 = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										HeroData hero = new HeroData();
										inventory.buildings2.add(hero);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.buildings2.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Unknown hero types fall back to DEFAULT and unknown rarities
									// to COMMON; the stream is never rejected for them.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (HeroData hero : inventory.buildings2) {
													int ordinal = DataStreams.readInt(inputIn);
													hero.type = ordinal < 0 || ordinal >= UnitKind.cachedValues().length ? UnitKind.DEFAULT : UnitKind.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (HeroData hero : inventory.buildings2) {
													int ordinal = DataStreams.readInt(inputIn);
													hero.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length ? Rarity.COMMON : Rarity.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.buildings2.iterator();
													while (iterator.hasNext()) {
														iterator.next().level = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.buildings2.iterator();
													while (iterator.hasNext()) {
														iterator.next().experience = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.buildings2.iterator();
													while (iterator.hasNext()) {
														iterator.next().stars = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												// Skill lists are sized per hero in hero order
												// before any skill attribute is read. Each attribute
												// block then walks heroes, then their skills.
												// Example: heroes with 2 and 1 skills read 3 types,
												// then 3 levels, and so on.
												inputIn.beginObject();
												for (HeroData hero : inventory.buildings2) {
													int skillCount = readCount(inputIn);
													hero.skills = new ArrayList<>(skillCount);
													for (int i = 0; i < skillCount; i++) {
														Skill skill = new Skill();
														hero.skills.add(skill);
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															{
																Iterator<HeroData> iterator = inventory.buildings2.iterator();
																while (iterator.hasNext()) {
																	for (Skill skill : iterator.next().skills) {
																		int ordinal = DataStreams.readInt(inputIn);
																		skill.type = ordinal < 0 || ordinal >= SkillType.cachedValues().length
																				? SkillType.DEFAULT : SkillType.cachedValues()[ordinal];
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
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.buildings2) {
																Iterator<Skill> iterator = hero.skills.iterator();
																while (iterator.hasNext()) {
																	iterator.next().level = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.buildings2) {
																Iterator<Skill> iterator = hero.skills.iterator();
																while (iterator.hasNext()) {
																	iterator.next().slot = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.buildings2) {
																Iterator<Skill> iterator = hero.skills.iterator();
																while (iterator.hasNext()) {
																	iterator.next().unlockTime = DataStreams.readLong(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												// Closes the skill sub-object opened for this block
												// only.
												inputIn.endObject();
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												// Items use the same two-level layout as skills:
												// per-hero counts first, then one attribute column
												// across all heroes' items.
												inputIn.beginObject();
												for (HeroData hero : inventory.buildings2) {
													int itemCount = readCount(inputIn);
													hero.items = new ArrayList<>(itemCount);
													for (int i = 0; i < itemCount; i++) {
														Item item = new Item();
														hero.items.add(item);
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															{
																Iterator<HeroData> iterator = inventory.buildings2.iterator();
																while (iterator.hasNext()) {
																	for (Item item : iterator.next().items) {
																		int ordinal = DataStreams.readInt(inputIn);
																		item.type = ordinal < 0 || ordinal >= ItemType.cachedValues().length
																				? ItemType.DEFAULT : ItemType.cachedValues()[ordinal];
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
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.buildings2) {
																Iterator<Item> iterator = hero.items.iterator();
																while (iterator.hasNext()) {
																	iterator.next().level = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.buildings2) {
																Iterator<Item> iterator = hero.items.iterator();
																while (iterator.hasNext()) {
																	iterator.next().id = DataStreams.readLong(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.buildings2) {
																Iterator<Item> iterator = hero.items.iterator();
																while (iterator.hasNext()) {
																	iterator.next().count = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															{
																Iterator<HeroData> iterator = inventory.buildings2.iterator();
																while (iterator.hasNext()) {
																	for (Item item : iterator.next().items) {
																		int ordinal = DataStreams.readInt(inputIn);
																		item.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length
																				? Rarity.COMMON : Rarity.cachedValues()[ordinal];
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
												inputIn.endObject();
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Per-hero stat maps: all heroes' sizes first, then every key
									// for every hero, then every value. Example: sizes 2,1 read 3
									// keys, then 3 values; hero 0 gets the first two pairs.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													List sizes = new ArrayList<>();
													Iterator<HeroData> iterator = inventory.buildings2.iterator();
													while (iterator.hasNext()) {
														iterator.next().stats = new EnumMap<>(StatType.class);
														// Sizes are stored in hero order. The key, value and
														// pairing loops all index them with a counter that
														// advances once per hero.
														sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
													}
													List keys = new ArrayList<>();
													int keyIndex = 0;
													for (HeroData hero : inventory.buildings2) {
														keys.add(new ArrayList());
														int size = (Integer) sizes.get(keyIndex);
														for (int j = 0; j < size; j++) {
															int ordinal = DataStreams.readInt(inputIn);
															// Unknown stat ordinals map to NONE. Two unknowns in
															// one map collapse into a single NONE entry.
															StatType statType = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE
																	: StatType.cachedValues()[ordinal];
															((List) keys.get(keyIndex)).add(statType);
														}
														keyIndex++;
													}
													List values = new ArrayList<>();
													int valueIndex = 0;
													for (HeroData hero : inventory.buildings2) {
														values.add(new ArrayList());
														int size = (Integer) sizes.get(valueIndex);
														for (int j = 0; j < size; j++) {
															Integer temp = DataStreams.readInt(inputIn);
															((List) values.get(valueIndex)).add(temp);
														}
														valueIndex++;
													}
													int mapIndex = 0;
													for (HeroData hero : inventory.buildings2) {
														List keyList = (List) keys.get(mapIndex);
														List valueList = (List) values.get(mapIndex);
														int size = (Integer) sizes.get(mapIndex);
														for (int j = 0; j < size; j++) {
															((Map) hero.stats).put(keyList.get(j), valueList.get(j));
														}
														mapIndex++;
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.buildings2.iterator();
													while (iterator.hasNext()) {
														iterator.next().acquiredAt = new Date(DataStreams.readLong(inputIn));
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Closes the heroes object. Every hero field read above sits
									// inside this pair.
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.heroSlots = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.heroShards = new EnumMap<>(UnitKind.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UnitKind heroType = ordinal < 0 || ordinal >= UnitKind.cachedValues().length ? UnitKind.DEFAULT : UnitKind.cachedValues()[ordinal];
										((List) keys.get(0)).add(heroType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.heroShards).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.armies2 = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Item item = new Item();
										inventory.armies2.add(item);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (Item item : inventory.armies2) {
													int ordinal = DataStreams.readInt(inputIn);
													item.type = ordinal < 0 || ordinal >= ItemType.cachedValues().length ? ItemType.DEFAULT : ItemType.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<Item> iterator = inventory.armies2.iterator();
													while (iterator.hasNext()) {
														iterator.next().level = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<Item> iterator = inventory.armies2.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<Item> iterator = inventory.armies2.iterator();
													while (iterator.hasNext()) {
														iterator.next().count = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (Item item : inventory.armies2) {
													int ordinal = DataStreams.readInt(inputIn);
													item.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length ? Rarity.COMMON : Rarity.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.stamina = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.modeAttempts = new EnumMap<>(ActivityType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ActivityType activityType = ordinal < 0 || ordinal >= ActivityType.cachedValues().length ? ActivityType.BATTLE : ActivityType.cachedValues()[ordinal];
										((List) keys.get(0)).add(activityType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.modeAttempts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								// Defense is replaced with a new instance before its fields are
								// read, so a skipped sub-field leaves the constructor default.
								inputIn.beginObject();
								inventory.defense = new DefenseInfo();
								if (inputIn.available() != 0) {
									switch (resolveFieldAction(16, inputIn)) {
										case READ:
											{
												int count = readCount(inputIn);
												inventory.defense.heroIds = new ArrayList<>(count);
												for (int i = 0; i < count; i++) {
													Long temp = DataStreams.readLong(inputIn);
													inventory.defense.heroIds.add(temp);
												}
												break;
											}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (inputIn.available() != 0) {
									switch (resolveFieldAction(16, inputIn)) {
										case READ:
											{
												List sizes = new ArrayList<>();
												inventory.defense.heroCounts = new EnumMap<>(UnitKind.class);
												sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
												List keys = new ArrayList<>();
												keys.add(new ArrayList());
												int keyCount = (Integer) sizes.get(0);
												for (int i = 0; i < keyCount; i++) {
													int ordinal = DataStreams.readInt(inputIn);
													UnitKind heroType = ordinal < 0 || ordinal >= UnitKind.cachedValues().length ? UnitKind.DEFAULT : UnitKind.cachedValues()[ordinal];
													((List) keys.get(0)).add(heroType);
												}
												List values = new ArrayList<>();
												values.add(new ArrayList());
												int valueCount = (Integer) sizes.get(0);
												for (int i = 0; i < valueCount; i++) {
													Integer temp = DataStreams.readInt(inputIn);
													((List) values.get(0)).add(temp);
												}
												List keyList = (List) keys.get(0);
												List valueList = (List) values.get(0);
												int entryCount = (Integer) sizes.get(0);
												for (int i = 0; i < entryCount; i++) {
													((Map) inventory.defense.heroCounts).put(keyList.get(i), valueList.get(i));
												}
												break;
											}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (inputIn.available() != 0) {
									switch (resolveFieldAction(16, inputIn)) {
										case READ:
											{
												List sizes = new ArrayList<>();
												inventory.defense.cooldowns = new EnumMap<>(DefenseSlot.class);
												sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
												List keys = new ArrayList<>();
												keys.add(new ArrayList());
												int keyCount = (Integer) sizes.get(0);
												for (int i = 0; i < keyCount; i++) {
													int ordinal = DataStreams.readInt(inputIn);
													DefenseSlot slot = ordinal < 0 || ordinal >= DefenseSlot.cachedValues().length ? DefenseSlot.DEFAULT : DefenseSlot.cachedValues()[ordinal];
													((List) keys.get(0)).add(slot);
												}
												List values = new ArrayList<>();
												values.add(new ArrayList());
												int valueCount = (Integer) sizes.get(0);
												for (int i = 0; i < valueCount; i++) {
													Long temp = DataStreams.readLong(inputIn);
													((List) values.get(0)).add(temp);
												}
												List keyList = (List) keys.get(0);
												List valueList = (List) values.get(0);
												int entryCount = (Integer) sizes.get(0);
												for (int i = 0; i < entryCount; i++) {
													((Map) inventory.defense.cooldowns).put(keyList.get(i), valueList.get(i));
												}
												break;
											}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								inputIn.endObject();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.arenaRank = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.arenaPoints = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.cameraX = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.cameraY = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.cameraZoom = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.vipLevel = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.vipPoints = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.energy = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.energyUpdated = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.goldSpent = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gemsSpent = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gemsPurchased = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.settingsByName = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Boolean temp = DataStreams.readBoolean(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.settingsByName).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.completedQuests = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Boolean temp = DataStreams.readBoolean(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.completedQuests).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.arenaMasterRankRewards = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Boolean temp = DataStreams.readBoolean(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.arenaMasterRankRewards).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.chapter = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.buildQueue = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										BuildTask task = new BuildTask();
										inventory.buildQueue.add(task);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (BuildTask task : inventory.buildQueue) {
													int ordinal = DataStreams.readInt(inputIn);
													task.state = ordinal < 0 || ordinal >= BuildState.cachedValues().length ? BuildState.IDLE : BuildState.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().buildingId = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().startTime = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().endTime = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().cost = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.guildId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						// Consumed only; the value is discarded to keep later fields aligned.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								// The Date is built and thrown away; only the 8-byte read matters.
								new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.guildJoinTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.guildLeader = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastDonation = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.donationCount = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.raidTickets = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.raidWins = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						// The terrain list is read and discarded. readCount still bounds the loop.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									List values = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										values.add(ordinal < 0 || ordinal >= ZoneType.cachedValues().length ? ZoneType.PLAINS : ZoneType.cachedValues()[ordinal]);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastRaid = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.mapLevel = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Quests follow the column layout: create all, then type,
									// progress, goal and stage for each quest in order.
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.questList = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										QuestData quest = new QuestData();
										inventory.questList.add(quest);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (QuestData quest : inventory.questList) {
													int ordinal = DataStreams.readInt(inputIn);
													quest.type = ordinal < 0 || ordinal >= QuestType.cachedValues().length ? QuestType.QUEST : QuestType.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<QuestData> iterator = inventory.questList.iterator();
													while (iterator.hasNext()) {
														iterator.next().progress = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<QuestData> iterator = inventory.questList.iterator();
													while (iterator.hasNext()) {
														iterator.next().goal = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<QuestData> iterator = inventory.questList.iterator();
													while (iterator.hasNext()) {
														iterator.next().stage = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Reward maps per quest use the sizes-then-keys-then-values
									// layout, the same as the hero stats.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													List sizes = new ArrayList<>();
													Iterator<QuestData> iterator = inventory.questList.iterator();
													while (iterator.hasNext()) {
														iterator.next().rewards = new HashMap<>(0);
														sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
													}
													List keys = new ArrayList<>();
													int keyIndex = 0;
													for (QuestData quest : inventory.questList) {
														keys.add(new ArrayList());
														int size = (Integer) sizes.get(keyIndex);
														for (int j = 0; j < size; j++) {
															Integer temp = DataStreams.readInt(inputIn);
															((List) keys.get(keyIndex)).add(temp);
														}
														keyIndex++;
													}
													List values = new ArrayList<>();
													int valueIndex = 0;
													for (QuestData quest : inventory.questList) {
														values.add(new ArrayList());
														int size = (Integer) sizes.get(valueIndex);
														for (int j = 0; j < size; j++) {
															Integer temp = DataStreams.readInt(inputIn);
															((List) values.get(valueIndex)).add(temp);
														}
														valueIndex++;
													}
													int mapIndex = 0;
													for (QuestData quest : inventory.questList) {
														List keyList = (List) keys.get(mapIndex);
														List valueList = (List) values.get(mapIndex);
														int size = (Integer) sizes.get(mapIndex);
														for (int j = 0; j < size; j++) {
															((Map) quest.rewards).put(keyList.get(j), valueList.get(j));
														}
														mapIndex++;
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.bonusStats = new EnumMap<>(StatType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										StatType statType = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE : StatType.cachedValues()[ordinal];
										((List) keys.get(0)).add(statType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.bonusStats).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.donations = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.donations).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastReset = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Battle records nest three levels: records, entries per
									// record, and one hero per entry. Each attribute is read
									// depth-first across all records in list order.
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.battleRecords = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										BattleRecord record = new BattleRecord();
										inventory.battleRecords.add(record);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												// Entry lists are sized for every record before any
												// entry field is read.
												inputIn.beginObject();
												for (BattleRecord record : inventory.battleRecords) {
													int entryCount = readCount(inputIn);
													record.entries = new ArrayList<>(entryCount);
													for (int i = 0; i < entryCount; i++) {
														BattleEntry entry = new BattleEntry();
														record.entries.add(entry);
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															// Each entry gets a fresh HeroData before any hero
															// field is read, so the hero reads below never see a
															// null hero.
															inputIn.beginObject();
															for (BattleRecord record : inventory.battleRecords) {
																Iterator<BattleEntry> iterator = record.entries.iterator();
																while (iterator.hasNext()) {
																	iterator.next().hero = new HeroData();
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.id = DataStreams.readLong(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int ordinal = DataStreams.readInt(inputIn);
																					entry.hero.type = ordinal < 0 || ordinal >= UnitKind.cachedValues().length
																							? UnitKind.DEFAULT : UnitKind.cachedValues()[ordinal];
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
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int ordinal = DataStreams.readInt(inputIn);
																					entry.hero.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length
																							? Rarity.COMMON : Rarity.cachedValues()[ordinal];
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
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.level = DataStreams.readInt(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.experience = DataStreams.readLong(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.stars = DataStreams.readInt(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			inputIn.beginObject();
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int skillCount = readCount(inputIn);
																					entry.hero.skills = new ArrayList<>(skillCount);
																					for (int i = 0; i < skillCount; i++) {
																						Skill skill = new Skill();
																						entry.hero.skills.add(skill);
																					}
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						for (BattleRecord record : inventory.battleRecords) {
																							Iterator<BattleEntry> entryIterator = record.entries.iterator();
																							while (entryIterator.hasNext()) {
																								for (Skill skill : entryIterator.next().hero.skills) {
																									int ordinal = DataStreams.readInt(inputIn);
																									skill.type = ordinal < 0 || ordinal >= SkillType.cachedValues().length
																											? SkillType.DEFAULT : SkillType.cachedValues()[ordinal];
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
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<Skill> skillIterator = entry.hero.skills.iterator();
																									while (skillIterator.hasNext()) {
																										skillIterator.next().level = DataStreams.readInt(inputIn);
																									}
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
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<Skill> skillIterator = entry.hero.skills.iterator();
																									while (skillIterator.hasNext()) {
																										skillIterator.next().slot = DataStreams.readInt(inputIn);
																									}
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
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<Skill> skillIterator = entry.hero.skills.iterator();
																									while (skillIterator.hasNext()) {
																										skillIterator.next().unlockTime = DataStreams.readLong(inputIn);
																									}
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
																			inputIn.endObject();
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			inputIn.beginObject();
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int itemCount = readCount(inputIn);
																					entry.hero.items = new ArrayList<>(itemCount);
																					for (int i = 0; i < itemCount; i++) {
																						Item item = new Item();
																						entry.hero.items.add(item);
																					}
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						for (BattleRecord record : inventory.battleRecords) {
																							Iterator<BattleEntry> entryIterator = record.entries.iterator();
																							while (entryIterator.hasNext()) {
																								for (Item item : entryIterator.next().hero.items) {
																									int ordinal = DataStreams.readInt(inputIn);
																									item.type = ordinal < 0 || ordinal >= ItemType.cachedValues().length
																											? ItemType.DEFAULT : ItemType.cachedValues()[ordinal];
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
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<Item> itemIterator = entry.hero.items.iterator();
																									while (itemIterator.hasNext()) {
																										itemIterator.next().level = DataStreams.readInt(inputIn);
																									}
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
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<Item> itemIterator = entry.hero.items.iterator();
																									while (itemIterator.hasNext()) {
																										itemIterator.next().id = DataStreams.readLong(inputIn);
																									}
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
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<Item> itemIterator = entry.hero.items.iterator();
																									while (itemIterator.hasNext()) {
																										itemIterator.next().count = DataStreams.readInt(inputIn);
																									}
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
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						for (BattleRecord record : inventory.battleRecords) {
																							Iterator<BattleEntry> entryIterator = record.entries.iterator();
																							while (entryIterator.hasNext()) {
																								for (Item item : entryIterator.next().hero.items) {
																									int ordinal = DataStreams.readInt(inputIn);
																									item.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length
																											? Rarity.COMMON : Rarity.cachedValues()[ordinal];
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
																			inputIn.endObject();
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			// Stat sizes are collected flat across all entries
																			// of all records, in record-then-entry order. Keys,
																			// values and pairing index that same flat order.
																			List sizes = new ArrayList<>();
																			for (BattleRecord record : inventory.battleRecords) {
																				Iterator<BattleEntry> entryIterator = record.entries.iterator();
																				while (entryIterator.hasNext()) {
																					entryIterator.next().hero.stats = new EnumMap<>(StatType.class);
																					sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
																				}
																			}
																			List keys = new ArrayList<>();
																			Iterator<BattleRecord> keyIterator = inventory.battleRecords.iterator();
																			int keyIndex = 0;
																			while (keyIterator.hasNext()) {
																				for (BattleEntry entry : keyIterator.next().entries) {
																					keys.add(new ArrayList());
																					int size = (Integer) sizes.get(keyIndex);
																					for (int j = 0; j < size; j++) {
																						int ordinal = DataStreams.readInt(inputIn);
																						StatType statType = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE
																								: StatType.cachedValues()[ordinal];
																						((List) keys.get(keyIndex)).add(statType);
																					}
																					keyIndex++;
																				}
																			}
																			List values = new ArrayList<>();
																			Iterator<BattleRecord> valueIterator = inventory.battleRecords.iterator();
																			int valueIndex = 0;
																			while (valueIterator.hasNext()) {
																				for (BattleEntry entry : valueIterator.next().entries) {
																					values.add(new ArrayList());
																					int size = (Integer) sizes.get(valueIndex);
																					for (int j = 0; j < size; j++) {
																						Integer temp = DataStreams.readInt(inputIn);
																						((List) values.get(valueIndex)).add(temp);
																					}
																					valueIndex++;
																				}
																			}
																			int mapIndex = 0;
																			for (BattleRecord record : inventory.battleRecords) {
																				Iterator<BattleEntry> entryIterator = record.entries.iterator();
																				// entryIndex continues from the previous record, so
																				// the flat index stays aligned across record
																				// boundaries. Example: records with 2 and 1 entries
																				// use indexes 0, 1, then 2.
																				int entryIndex = mapIndex;
																				while (entryIterator.hasNext()) {
																					BattleEntry entry = entryIterator.next();
																					List keyList = (List) keys.get(entryIndex);
																					List valueList = (List) values.get(entryIndex);
																					int size = (Integer) sizes.get(entryIndex);
																					for (int j = 0; j < size; j++) {
																						((Map) entry.hero.stats)
																								.put(keyList.get(j), valueList.get(j));
																					}
																					entryIndex++;
																				}
																				mapIndex = entryIndex;
																			}
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.acquiredAt = new Date(DataStreams.readLong(inputIn));
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															// Closes the per-entry hero object. The damage
															// column that follows belongs to the entry itself.
															inputIn.endObject();
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (BattleRecord record : inventory.battleRecords) {
																Iterator<BattleEntry> iterator = record.entries.iterator();
																while (iterator.hasNext()) {
																	iterator.next().damage = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												// Closes the entries object. Time, mode and score
												// below are per record.
												inputIn.endObject();
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
													while (iterator.hasNext()) {
														iterator.next().time = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (BattleRecord record : inventory.battleRecords) {
													int ordinal = DataStreams.readInt(inputIn);
													// Unknown battle modes map to ARENA.
													record.mode = ordinal < 0 || ordinal >= BattleMode.cachedValues().length ? BattleMode.ARENA : BattleMode.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
													while (iterator.hasNext()) {
														iterator.next().score = DataStreams.readFloat(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.upgradeLevels = new EnumMap<>(UpgradeType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UpgradeType upgradeType = ordinal < 0 || ordinal >= UpgradeType.cachedValues().length ? UpgradeType.DEFAULT : UpgradeType.cachedValues()[ordinal];
										((List) keys.get(0)).add(upgradeType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.upgradeLevels).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.counters = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.counters).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyBattles = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyRaids = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyQuests = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyDonations = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyReset = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.loginStreak = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									inventory.focusStat = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE : StatType.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.prestige = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.prestigeTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.tokens = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Boolean.valueOf(DataStreams.readBoolean(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									List values = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										values.add(Long.valueOf(DataStreams.readLong(inputIn)));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.eventPoints = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.eventRank = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.eventTier = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.heroLevelCaps = new EnumMap<>(UnitKind.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UnitKind heroType = ordinal < 0 || ordinal >= UnitKind.cachedValues().length ? UnitKind.DEFAULT : UnitKind.cachedValues()[ordinal];
										((List) keys.get(0)).add(heroType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.heroLevelCaps).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									inventory.inviteReview = ordinal < 0 || ordinal >= ReviewResponse.cachedValues().length ? ReviewResponse.NO_RESPONSE : ReviewResponse.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.inviteTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.invitesSent = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.inviterId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.blockedIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.blockedIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.email = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.locale = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.deviceId = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.platform = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.purchaseIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										String temp = DataStreams.readString(inputIn);
										inventory.purchaseIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastPurchase = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.mailbox = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										MailData mail = new MailData();
										inventory.mailbox.add(mail);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().subject = DataStreams.readString(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().sentAt = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().read = DataStreams.readBoolean(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (MailData mail : inventory.mailbox) {
													int attachmentCount = readCount(inputIn);
													mail.attachmentIds = new ArrayList<>(attachmentCount);
													for (int i = 0; i < attachmentCount; i++) {
														Long temp = DataStreams.readLong(inputIn);
														mail.attachmentIds.add(temp);
													}
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().body = DataStreams.readString(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastMailCheck = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.unreadMail = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									// The team slot is resolved and then discarded. Both branches
									// only consume the int.
									if (ordinal < 0 || ordinal >= Anchor.cachedValues().length) {
										Anchor teamSlot = Anchor.UNASSIGNED;
										break;
									}
									Anchor teamSlot = Anchor.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									// Read into a local map and discarded, to advance the stream.
									Map map = new EnumMap<>(Anchor.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										Anchor teamSlot = ordinal < 0 || ordinal >= Anchor.cachedValues().length ? Anchor.UNASSIGNED : Anchor.cachedValues()[ordinal];
										((List) keys.get(0)).add(teamSlot);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									List values = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										values.add(ordinal < 0 || ordinal >= Anchor.cachedValues().length ? Anchor.UNASSIGNED : Anchor.cachedValues()[ordinal]);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									// Tier values are read as ordinals; unknown ones become ONE.
									// The map is discarded.
									Map map = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										Tier tier = ordinal < 0 || ordinal >= Tier.cachedValues().length ? Tier.DEFAULT : Tier.cachedValues()[ordinal];
										((List) values.get(0)).add(tier);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									Map map = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									// These nested reward values are read and dropped, yet their
									// object pair must still be opened and closed to keep the
									// stream framed.
									inputIn.beginObject();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										RewardChance reward = new RewardChance();
										((List) values.get(0)).add(reward);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((RewardChance) iterator.next()).type = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((RewardChance) iterator.next()).amount = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((RewardChance) iterator.next()).chance = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.upgradeBonuses = new EnumMap<>(UpgradeType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UpgradeType upgradeType = ordinal < 0 || ordinal >= UpgradeType.cachedValues().length ? UpgradeType.DEFAULT : UpgradeType.cachedValues()[ordinal];
										((List) keys.get(0)).add(upgradeType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Float temp = DataStreams.readFloat(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.upgradeBonuses).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastUpgrade = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.recentOpponents = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.recentOpponents.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.wins = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastWin = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastLoss = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.autoBattle = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.battleSpeed = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.replayId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Boolean.valueOf(DataStreams.readBoolean(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.favoriteIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.favoriteIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.motto = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.rivalIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.rivalIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.titleId = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.seasonStart = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.seasonEnd = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.seasonId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.offers = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									// Offer values are nested objects: keys first, then all offers
									// created, then one attribute column per block.
									inputIn.beginObject();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										OfferData offer = new OfferData();
										((List) values.get(0)).add(offer);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).sku = DataStreams.readString(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).price = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).quantity = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (OfferData offer : (List<OfferData>) values.get(0)) {
													int ordinal = DataStreams.readInt(inputIn);
													// Unknown offer categories map to NONE.
													offer.category = ordinal < 0 || ordinal >= OfferCategory.cachedValues().length ? OfferCategory.NONE : OfferCategory.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).limit = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.offers).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.soundEnabled = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.musicEnabled = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.giftsSent = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.giftsSent).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastGift = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.notificationsEnabled = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceCaps = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Resource maps fall back to GOLD for unknown ordinals,
										// which can overwrite a real GOLD entry read earlier in
										// the same map.
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceCaps).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									// Consumed only; the resolved ResourceType is not stored.
									if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
										ResourceType resourceType = ResourceType.GOLD;
										break;
									}
									ResourceType resourceType = ResourceType.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.achievementList = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Unknown achievements become NONE, so the list can hold
										// repeated NONE entries.
										AchievementType achievement = ordinal < 0 || ordinal >= AchievementType.cachedValues().length ? AchievementType.DEFAULT : AchievementType.cachedValues()[ordinal];
										inventory.achievementList.add(achievement);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastAchievement = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceIncome = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceIncome).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.nicknames = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.nicknames).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastHarvest = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.chestTimes = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.chestTimes).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.chestCounts = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.chestCounts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.eventTimes = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.eventTimes).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.abTests = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.abTests).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastSync = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.serverTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.serverId = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.shieldEnd = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.boostEnd = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastAttack = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.attackerIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.attackerIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceBonuses = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceBonuses).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.offerCategories = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Values here are enum ordinals; unknown ones map to NONE.
										OfferCategory category = ordinal < 0 || ordinal >= OfferCategory.cachedValues().length ? OfferCategory.NONE : OfferCategory.cachedValues()[ordinal];
										((List) values.get(0)).add(category);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.offerCategories).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
										ResourceType resourceType = ResourceType.GOLD;
										break;
									}
									ResourceType resourceType = ResourceType.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.cooldownEnds = new EnumMap<>(ActionType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ActionType actionType = ordinal < 0 || ordinal >= ActionType.cachedValues().length ? ActionType.DEFAULT : ActionType.cachedValues()[ordinal];
										((List) keys.get(0)).add(actionType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.cooldownEnds).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastAction = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceStorage = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceStorage).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.firstPurchase = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastSession = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the game-state object opened at the top. All fields above must be
					// consumed first.
					inputIn.endObject();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}
		// Also true when the stream was empty or the resolver skipped the whole object.
		return true;
	}

    /**
     * Parses only the basicKingdomInfo block, field by field. Returns false as soon as
     * resolveFieldAction answers RETURN for any field, possibly leaving basicKingdomInfo partly
     * filled; returns true when input runs out or every field was handled.
     */
    protected boolean readDetails(MarkableInputStream input) throws IOException {
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    // The mark here pairs with the resetToMark at the end of this case, so after
                    // parsing the stream is rewound to the start of the kingdom block. The nested
                    // flag block sets its own mark, which this mark may not survive if the stream
                    // keeps only one; reordering the marks changes where the final reset lands.
                    input.mark();
                    // Replaced before any field is read, so a RETURN partway through discards the
                    // earlier kingdom info rather than merging into it.
                    this.basicKingdomInfo = new BasicKingdomInfo();
                    if (input.available() != 0) {
                        switch (this.resolveFieldAction(16, input)) {
                            case READ: {
                                this.basicKingdomInfo.kingdomID = DataStreams.readLong(input);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (input.available() != 0) {
                        switch (this.resolveFieldAction(16, input)) {
                            case READ: {
                                this.basicKingdomInfo.name = DataStreams.readString(input);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (input.available() != 0) {
                        switch (this.resolveFieldAction(16, input)) {
                            case READ: {
                                // Marks the start of the flag block so the resetToMark below
                                // rewinds over the flag fields.
                                input.mark();
                                // A fresh flag object, so flag fields absent from the stream keep
                                // KingdomFlags defaults, not values from a previous message.
                                this.basicKingdomInfo.flag = new KingdomFlags();
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.trimStyle = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.emblem = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            // out-of-range ordinals fall back to the default tier
                                            int v = DataStreams.readInt(input);
                                            this.basicKingdomInfo.flag.baseColor = v >= 0 && v < Tier.valueArray().length ? Tier.valueArray()[v] : Tier.DEFAULT;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            // Same range check as tier: a negative value or one at
                                            // or past the number of tiers becomes Tier.DEFAULT
                                            // instead of throwing.
                                            int v = DataStreams.readInt(input);
                                            this.basicKingdomInfo.flag.iconColor = v >= 0 && v < Tier.valueArray().length ? Tier.valueArray()[v] : Tier.DEFAULT;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.baseColorValue = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.iconColorValue = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                input.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    input.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads fields in fixed order: guild, stats, inventory, basicKingdomInfo, entries, complete.
     * The nesting means a missing marker or an empty stream skips that field and every later one,
     * which then keep their previous values. Each nested type uses a different read method, and
     * they cannot be swapped without changing the wire format.
     */
    protected void readFrom(MarkableInputStream input, boolean readTemplate) throws IOException {
        int dataSize;
        int dataIdx;
        // every field is preceded by a 42 marker; reading stops at the first field without one
        if (readTemplate || input.available() != 0 && DataStreams.readInt(input) == 42) {
            this.guild = new UserInfo();
            this.guild.readFieldsFrom(input, false);
            if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                this.stats = new PrivateUserInfo();
                this.stats.readFieldsOptional(input, false);
                if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                    this.inventory = new GameState();
                    this.inventory.readLegacyFields(input, false);
                    if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                        this.basicKingdomInfo = new BasicKingdomInfo();
                        this.basicKingdomInfo.readFull(input, false);
                        if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                            dataSize = DataStreams.readInt(input);
                            // A negative count is rejected before allocation, which would
                            // otherwise throw IllegalArgumentException from ArrayList.
                            if (dataSize < 0) {
                                throw new IOException("Invalid entries size: " + dataSize);
                            }
                            // Capacity is capped by the bytes still available, so a huge declared
                            // count cannot force a huge allocation up front. For example, dataSize
                            // 1000000 with 200 bytes left reserves 200 slots; the loop still tries
                            // all entries and fails in City reading if the data runs out.
                            this.entries = new ArrayList<City>(Math.min(dataSize, input.available()));
                            for (dataIdx = 0; dataIdx < dataSize; ++dataIdx) {
                                City val = new City();
                                val.readLegacyFields(input, false);
                                this.entries.add(val);
                            }
                            // The completion flag is optional; without its marker, complete keeps
                            // its earlier value, false when constructed.
                            if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                                this.complete = DataStreams.readBoolean(input);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the message field by field; nested objects and lists are written
     * column by column inside length-patched blocks. For maps, the key order is
     * remembered so that the values follow in the same order as the keys.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The columnar layout is positional. A reader can only decode it if it consumes exactly
        // the same sequence of writes, so any change to the order, count or type of writes here
        // must be matched on the reading side.
        out.write(16);
        // Each reserveLength opens a block whose length is filled in by the next unmatched
        // patchLength. Reserves and patches nest like brackets, so adding or removing one without
        // its partner shifts every later block.
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
            DataStreams.writeLong(out, this.guild.basicInfo.userID);
        out.write(16);
            DataStreams.writeString(out, this.guild.basicInfo.name);
        out.write(16);
            // Enums go on the wire as ordinal(). Reordering or inserting constants in any enum
            // written this way changes the values the reader sees, even when the constant names
            // stay the same.
            DataStreams.writeInt(out, this.guild.basicInfo.battleRankClass.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.guild.basicInfo.battleRank);
        out.write(16);
            DataStreams.writeLong(out, this.guild.basicInfo.kingdomID);
        out.write(16);
            DataStreams.writeInt(out, this.guild.basicInfo.kingdomRole.ordinal());
        out.write(16);
            DataStreams.writeLong(out, this.guild.basicInfo.userLastActive);
        out.write(16);
            DataStreams.writeInt(out, this.guild.basicInfo.arenaRankClass.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.guild.basicInfo.arenaRank);
        // Closes the block opened for basicInfo, before the remaining guild fields.
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.guild.diamonds);
        out.write(16);
            DataStreams.writeString(out, this.guild.referralCode);
        out.write(16);
            DataStreams.writeLong(out, this.guild.vipEndDate);
        out.write(32);
        out.write(16);
            DataStreams.writeFloat(out, this.guild.influence);
        out.write(16);
            DataStreams.writeLong(out, this.guild.creationTime);
        out.write(16);
            DataStreams.writeLong(out, this.guild.lastLoginTime);
        // Closes the guild block opened at the start of the method.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
            DataStreams.writeString(out, this.stats.email);
        out.write(16);
            DataStreams.writeLong(out, this.stats.facebookId);
        out.write(16);
            DataStreams.writeString(out, this.stats.googlePlusId);
        out.write(16);
            DataStreams.writeString(out, this.stats.gameCenterId);
        out.write(16);
            DataStreams.writeString(out, this.stats.gameCircleId);
        out.write(16);
            DataStreams.writeString(out, this.stats.facebookName);
        out.write(16);
            DataStreams.writeString(out, this.stats.googlePlusName);
        out.write(16);
            DataStreams.writeString(out, this.stats.gameCenterName);
        out.write(16);
            DataStreams.writeString(out, this.stats.gameCircleName);
        out.patchLength();
        out.write(16);
        // Opens the block for inventory. It stays open until the patch just before
        // basicKingdomInfo, so every write in between counts toward its length.
        out.reserveLength();
        out.write(16);
            // Maps are written as the size, then every key, then every value. The keys are
            // captured in a list while they are written so the values can be emitted in that same
            // order. For example, if a map holds "a"→1 and "b"→2 and iteration yields b, a, the
            // output is 2, "b", "a", 2, 1.
            DataStreams.writeInt(out, this.inventory.itemCounts.size());
            // The key list is stored under the map object itself, so the value loop reads back
            // exactly the keys written above, regardless of the map's iteration order.
            Map<Object, List> countsByNameKeys = new HashMap<Object, List>();
            countsByNameKeys.put(this.inventory.itemCounts, new ArrayList());
            for (String key : this.inventory.itemCounts.keySet()) {
                DataStreams.writeString(out, key);
                countsByNameKeys.get(this.inventory.itemCounts).add(key);
            }
            for (String key : (List<String>) countsByNameKeys.get(this.inventory.itemCounts)) {
                // get(key) is unboxed to an int, so a null value under a present key throws
                // NullPointerException while writing.
                DataStreams.writeInt(out, this.inventory.itemCounts.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.entityCounts.size());
            Map<Object, List> countsByIdKeys = new HashMap<Object, List>();
            countsByIdKeys.put(this.inventory.entityCounts, new ArrayList());
            for (Long key : this.inventory.entityCounts.keySet()) {
                DataStreams.writeLong(out, key);
                countsByIdKeys.get(this.inventory.entityCounts).add(key);
            }
            for (Long key : (List<Long>) countsByIdKeys.get(this.inventory.entityCounts)) {
                DataStreams.writeInt(out, this.inventory.entityCounts.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.questCounts.size());
            Map<Object, List> countsByKeyKeys = new HashMap<Object, List>();
            countsByKeyKeys.put(this.inventory.questCounts, new ArrayList());
            for (String key : this.inventory.questCounts.keySet()) {
                DataStreams.writeString(out, key);
                countsByKeyKeys.get(this.inventory.questCounts).add(key);
            }
            for (String key : (List<String>) countsByKeyKeys.get(this.inventory.questCounts)) {
                DataStreams.writeInt(out, this.inventory.questCounts.get(key));
            }
        out.write(32);
        out.write(16);
            // Dates are written as getTime() milliseconds. A null Date field throws
            // NullPointerException here and stops the whole message.
            DataStreams.writeLong(out, this.inventory.lastUpdated.getTime());
        out.write(16);
            // The map of achievement records is written in split form: the size and the key
            // ordinals first, then one column for each record field. Every column follows the
            // order of the captured key list.
            DataStreams.writeInt(out, this.inventory.timers.size());
            Map<Object, List> achievements3Keys = new HashMap<Object, List>();
            achievements3Keys.put(this.inventory.timers, new ArrayList());
            for (TimerType key : this.inventory.timers.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                achievements3Keys.get(this.inventory.timers).add(key);
            }
        // This block is opened after the keys, so its length covers only the per-field value
        // columns, not the size or the keys.
        out.reserveLength();
        out.write(16);
            // Each column walks the captured key list again, so entry i of every column belongs to
            // key i. With keys [K1, K2], the progress column is p(K1), p(K2) and the target column
            // is t(K1), t(K2).
            for (TimerType key : (List<TimerType>) achievements3Keys.get(this.inventory.timers)) {
                DataStreams.writeInt(out, this.inventory.timers.get(key).level);
            }
        out.write(16);
            for (TimerType key : (List<TimerType>) achievements3Keys.get(this.inventory.timers)) {
                DataStreams.writeInt(out, this.inventory.timers.get(key).amount);
            }
        out.write(16);
            for (TimerType key : (List<TimerType>) achievements3Keys.get(this.inventory.timers)) {
                DataStreams.writeInt(out, this.inventory.timers.get(key).state.ordinal());
            }
        out.write(16);
            for (TimerType key : (List<TimerType>) achievements3Keys.get(this.inventory.timers)) {
                DataStreams.writeLong(out, this.inventory.timers.get(key).endTime);
            }
        out.patchLength();
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.level);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.createdAt.getTime());
        out.write(16);
            DataStreams.writeLong(out, this.inventory.experience);
        out.write(16);
            DataStreams.writeBoolean(out, this.inventory.tutorialDone);
        out.write(16);
            DataStreams.writeString(out, this.inventory.displayName);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.gold);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.gems);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.friendIds.size());
            // Plain lists are written as the size followed by the elements in list order. An empty
            // list writes only a 0.
            for (Long id : this.inventory.friendIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastLogin.getTime());
        out.write(32);
        out.write(16);
        out.reserveLength();
            // A list of records is written column by column. The element count comes first, then
            // each field of every element in turn, which is why every column loops over the same
            // list.
            DataStreams.writeInt(out, this.inventory.buildings2.size());
        out.write(16);
            // Each column must visit the elements in the same order as the count and the other
            // columns, so the list must not change while this method runs.
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeLong(out, hero.id);
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeInt(out, hero.type.ordinal());
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeInt(out, hero.rarity.ordinal());
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeInt(out, hero.level);
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeLong(out, hero.experience);
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeInt(out, hero.stars);
            }
        out.write(16);
        // Nested lists are flattened. First one size per parent, then each child field across all
        // parents in parent order. For example, two heroes with 3 and 1 skills give the sizes 3, 1
        // followed by four type ordinals.
        out.reserveLength();
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeInt(out, hero.skills.size());
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Skill ability : hero.skills) {
                    DataStreams.writeInt(out, ability.type.ordinal());
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Skill ability : hero.skills) {
                    DataStreams.writeInt(out, ability.level);
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Skill ability : hero.skills) {
                    DataStreams.writeInt(out, ability.slot);
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Skill ability : hero.skills) {
                    DataStreams.writeLong(out, ability.unlockTime);
                }
            }
        // Closes the skills block opened before the per-hero skill counts.
        out.patchLength();
        out.write(16);
        out.reserveLength();
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeInt(out, hero.items.size());
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Item unit : hero.items) {
                    DataStreams.writeInt(out, unit.type.ordinal());
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Item unit : hero.items) {
                    DataStreams.writeInt(out, unit.level);
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Item unit : hero.items) {
                    DataStreams.writeLong(out, unit.id);
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Item unit : hero.items) {
                    DataStreams.writeInt(out, unit.count);
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                for (Item unit : hero.items) {
                    DataStreams.writeInt(out, unit.rarity.ordinal());
                }
            }
        // Closes the items block; the items are flattened the same way as the skills.
        out.patchLength();
        out.write(16);
            // Per-element maps are flattened too: one size per hero, then all keys hero after
            // hero, then all values in the same hero and key order.
            for (HeroData hero : this.inventory.buildings2) {
                DataStreams.writeInt(out, hero.stats.size());
            }
            // One key list is captured for each hero's map, so the value pass emits each hero's
            // values in the order its keys were written.
            Map<Object, List> buildingHeroUpgradeKeys = new HashMap<Object, List>();
            for (HeroData hero : this.inventory.buildings2) {
                buildingHeroUpgradeKeys.put(hero.stats, new ArrayList());
                for (StatType key : hero.stats.keySet()) {
                    DataStreams.writeInt(out, key.ordinal());
                    buildingHeroUpgradeKeys.get(hero.stats).add(key);
                }
            }
            for (HeroData hero : this.inventory.buildings2) {
                for (StatType key : (List<StatType>) buildingHeroUpgradeKeys.get(hero.stats)) {
                    DataStreams.writeInt(out, hero.stats.get(key));
                }
            }
        out.write(16);
            for (HeroData hero : this.inventory.buildings2) {
                // A null levelingEndTime on any hero throws NullPointerException partway through
                // this column.
                DataStreams.writeLong(out, hero.acquiredAt.getTime());
            }
        // Closes the block opened for buildings2 before its element count.
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.inventory.heroSlots);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.heroShards.size());
            Map<Object, List> amountsByTypeKeys = new HashMap<Object, List>();
            amountsByTypeKeys.put(this.inventory.heroShards, new ArrayList());
            for (UnitKind key : this.inventory.heroShards.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                amountsByTypeKeys.get(this.inventory.heroShards).add(key);
            }
            for (UnitKind key : (List<UnitKind>) amountsByTypeKeys.get(this.inventory.heroShards)) {
                DataStreams.writeInt(out, this.inventory.heroShards.get(key));
            }
        out.write(16);
        out.reserveLength();
            // The element count is written inside the reserved block, so the block length includes
            // it.
            DataStreams.writeInt(out, this.inventory.armies2.size());
        out.write(16);
            for (Item unit : this.inventory.armies2) {
                DataStreams.writeInt(out, unit.type.ordinal());
            }
        out.write(16);
            for (Item unit : this.inventory.armies2) {
                DataStreams.writeInt(out, unit.level);
            }
        out.write(16);
            for (Item unit : this.inventory.armies2) {
                DataStreams.writeLong(out, unit.id);
            }
        out.write(16);
            for (Item unit : this.inventory.armies2) {
                DataStreams.writeInt(out, unit.count);
            }
        out.write(16);
            for (Item unit : this.inventory.armies2) {
                DataStreams.writeInt(out, unit.rarity.ordinal());
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeLong(out, this.inventory.stamina);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.modeAttempts.size());
            Map<Object, List> modeCountsKeys = new HashMap<Object, List>();
            modeCountsKeys.put(this.inventory.modeAttempts, new ArrayList());
            for (ActivityType key : this.inventory.modeAttempts.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                modeCountsKeys.get(this.inventory.modeAttempts).add(key);
            }
            for (ActivityType key : (List<ActivityType>) modeCountsKeys.get(this.inventory.modeAttempts)) {
                DataStreams.writeInt(out, this.inventory.modeAttempts.get(key));
            }
        out.write(16);
        // Opens the block for the settings object, which closes after titanTimes.
        out.reserveLength();
        out.write(16);
            DataStreams.writeInt(out, this.inventory.defense.heroIds.size());
            for (Long id : this.inventory.defense.heroIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.defense.heroCounts.size());
            Map<Object, List> factionCountsKeys = new HashMap<Object, List>();
            factionCountsKeys.put(this.inventory.defense.heroCounts, new ArrayList());
            for (UnitKind key : this.inventory.defense.heroCounts.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                factionCountsKeys.get(this.inventory.defense.heroCounts).add(key);
            }
            for (UnitKind key : (List<UnitKind>) factionCountsKeys.get(this.inventory.defense.heroCounts)) {
                DataStreams.writeInt(out, this.inventory.defense.heroCounts.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.defense.cooldowns.size());
            Map<Object, List> titanTimesKeys = new HashMap<Object, List>();
            titanTimesKeys.put(this.inventory.defense.cooldowns, new ArrayList());
            for (DefenseSlot key : this.inventory.defense.cooldowns.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                titanTimesKeys.get(this.inventory.defense.cooldowns).add(key);
            }
            for (DefenseSlot key : (List<DefenseSlot>) titanTimesKeys.get(this.inventory.defense.cooldowns)) {
                // The values here are unboxed to long, while most other maps in this method write
                // int values.
                DataStreams.writeLong(out, this.inventory.defense.cooldowns.get(key));
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.inventory.arenaRank);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.arenaPoints);
        out.write(16);
            DataStreams.writeFloat(out, this.inventory.cameraX);
        out.write(16);
            DataStreams.writeFloat(out, this.inventory.cameraY);
        out.write(16);
            DataStreams.writeFloat(out, this.inventory.cameraZoom);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.vipLevel);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.vipPoints);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.energy);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.energyUpdated.getTime());
        out.write(16);
            DataStreams.writeLong(out, this.inventory.goldSpent);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.gemsSpent);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.gemsPurchased);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.settingsByName.size());
            Map<Object, List> flagsByNameKeys = new HashMap<Object, List>();
            flagsByNameKeys.put(this.inventory.settingsByName, new ArrayList());
            for (String key : this.inventory.settingsByName.keySet()) {
                DataStreams.writeString(out, key);
                flagsByNameKeys.get(this.inventory.settingsByName).add(key);
            }
            for (String key : (List<String>) flagsByNameKeys.get(this.inventory.settingsByName)) {
                // Boolean map values are unboxed, so a null value throws NullPointerException.
                DataStreams.writeBoolean(out, this.inventory.settingsByName.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.completedQuests.size());
            Map<Object, List> flagsByIdKeys = new HashMap<Object, List>();
            flagsByIdKeys.put(this.inventory.completedQuests, new ArrayList());
            for (Integer key : this.inventory.completedQuests.keySet()) {
                DataStreams.writeInt(out, key);
                flagsByIdKeys.get(this.inventory.completedQuests).add(key);
            }
            for (Integer key : (List<Integer>) flagsByIdKeys.get(this.inventory.completedQuests)) {
                DataStreams.writeBoolean(out, this.inventory.completedQuests.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.arenaMasterRankRewards.size());
            Map<Object, List> arenaMasterRankRewardsKeys = new HashMap<Object, List>();
            arenaMasterRankRewardsKeys.put(this.inventory.arenaMasterRankRewards, new ArrayList());
            for (Integer key : this.inventory.arenaMasterRankRewards.keySet()) {
                DataStreams.writeInt(out, key);
                arenaMasterRankRewardsKeys.get(this.inventory.arenaMasterRankRewards).add(key);
            }
            for (Integer key : (List<Integer>) arenaMasterRankRewardsKeys.get(this.inventory.arenaMasterRankRewards)) {
                DataStreams.writeBoolean(out, this.inventory.arenaMasterRankRewards.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.chapter);
        out.write(16);
        // Opens the block for the quests list. It covers the count and the five columns and closes
        // after timerTotalTime.
        out.reserveLength();
            DataStreams.writeInt(out, this.inventory.buildQueue.size());
        out.write(16);
            for (BuildTask quest : this.inventory.buildQueue) {
                DataStreams.writeInt(out, quest.state.ordinal());
            }
        out.write(16);
            for (BuildTask quest : this.inventory.buildQueue) {
                DataStreams.writeLong(out, quest.buildingId);
            }
        out.write(16);
            for (BuildTask quest : this.inventory.buildQueue) {
                DataStreams.writeLong(out, quest.startTime);
            }
        out.write(16);
            for (BuildTask quest : this.inventory.buildQueue) {
                DataStreams.writeLong(out, quest.endTime);
            }
        out.write(16);
            for (BuildTask quest : this.inventory.buildQueue) {
                DataStreams.writeLong(out, quest.cost);
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeLong(out, this.inventory.guildId);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.guildJoinTime);
        out.write(16);
            DataStreams.writeBoolean(out, this.inventory.guildLeader);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastDonation);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.donationCount);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.raidTickets);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.raidWins);
        out.write(32);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastRaid);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.mapLevel);
        out.write(16);
        out.reserveLength();
            DataStreams.writeInt(out, this.inventory.questList.size());
        out.write(16);
            for (QuestData act : this.inventory.questList) {
                DataStreams.writeInt(out, act.type.ordinal());
            }
        out.write(16);
            for (QuestData act : this.inventory.questList) {
                DataStreams.writeInt(out, act.progress);
            }
        out.write(16);
            for (QuestData act : this.inventory.questList) {
                DataStreams.writeInt(out, act.goal);
            }
        out.write(16);
            for (QuestData act : this.inventory.questList) {
                DataStreams.writeInt(out, act.stage);
            }
        out.write(16);
            for (QuestData act : this.inventory.questList) {
                DataStreams.writeInt(out, act.rewards.size());
            }
            // Each tutorial act's extraState map gets its own key list, following the same
            // flattening pattern as heroUpgrades.
            Map<Object, List> extraStateKeys = new HashMap<Object, List>();
            for (QuestData act : this.inventory.questList) {
                extraStateKeys.put(act.rewards, new ArrayList());
                for (Integer key : act.rewards.keySet()) {
                    DataStreams.writeInt(out, key);
                    extraStateKeys.get(act.rewards).add(key);
                }
            }
            for (QuestData act : this.inventory.questList) {
                for (Integer key : (List<Integer>) extraStateKeys.get(act.rewards)) {
                    DataStreams.writeInt(out, act.rewards.get(key));
                }
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.inventory.bonusStats.size());
            Map<Object, List> attributeValuesKeys = new HashMap<Object, List>();
            attributeValuesKeys.put(this.inventory.bonusStats, new ArrayList());
            for (StatType key : this.inventory.bonusStats.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                attributeValuesKeys.get(this.inventory.bonusStats).add(key);
            }
            for (StatType key : (List<StatType>) attributeValuesKeys.get(this.inventory.bonusStats)) {
                DataStreams.writeInt(out, this.inventory.bonusStats.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.donations.size());
            Map<Object, List> arenaDefenseKeys = new HashMap<Object, List>();
            arenaDefenseKeys.put(this.inventory.donations, new ArrayList());
            for (Long key : this.inventory.donations.keySet()) {
                DataStreams.writeLong(out, key);
                arenaDefenseKeys.get(this.inventory.donations).add(key);
            }
            for (Long key : (List<Long>) arenaDefenseKeys.get(this.inventory.donations)) {
                DataStreams.writeInt(out, this.inventory.donations.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastReset);
        out.write(16);
        // The armies list has three nesting levels: armies, then hero entries per army, then
        // skills, items and upgrades per hero. Each level opens its own block, and the patches
        // close them innermost first.
        out.reserveLength();
            DataStreams.writeInt(out, this.inventory.battleRecords.size());
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                DataStreams.writeLong(out, army.id);
            }
        out.write(16);
        // One arenaHeroes size is written per army. All later entry columns run over the armies in
        // order and, within each army, over its entries in order.
        out.reserveLength();
            for (BattleRecord army : this.inventory.battleRecords) {
                DataStreams.writeInt(out, army.entries.size());
            }
        out.write(16);
        // This block is opened with no writes between it and the next marker, so its contents
        // begin with the heroId column that follows.
        out.reserveLength();
            for (BattleRecord army : this.inventory.battleRecords) {
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeLong(out, entry.hero.id);
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeInt(out, entry.hero.type.ordinal());
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeInt(out, entry.hero.rarity.ordinal());
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeInt(out, entry.hero.level);
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeLong(out, entry.hero.experience);
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeInt(out, entry.hero.stars);
                }
            }
        out.write(16);
        // Skill counts here are written once per entry across all armies. The skill columns after
        // this therefore hold sum-of-counts values. For example, armies with entries having 2, 0
        // and 1 skills give 3 values per column.
        out.reserveLength();
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeInt(out, entry.hero.skills.size());
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Skill ability : entry.hero.skills) {
                        DataStreams.writeInt(out, ability.type.ordinal());
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Skill ability : entry.hero.skills) {
                        DataStreams.writeInt(out, ability.level);
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Skill ability : entry.hero.skills) {
                        DataStreams.writeInt(out, ability.exp);
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Skill ability : entry.hero.skills) {
                        DataStreams.writeLong(out, ability.levelingEndTime);
                    }
                }
            }
        // Closes the entry-level skills block.
        out.patchLength();
        out.write(16);
        out.reserveLength();
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeInt(out, entry.hero.items.size());
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Item unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.type.ordinal());
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Item unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.level);
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Item unit : entry.hero.items) {
                        DataStreams.writeLong(out, unit.equippedHeroID);
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Item unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.equippedSlot);
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (Item unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.rarity.ordinal());
                    }
                }
            }
        // Closes the entry-level items block.
        out.patchLength();
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeInt(out, entry.hero.stats.size());
                }
            }
            // A separate key-list map is used for army heroes, so their captured key orders are
            // independent of the building heroes above.
            Map<Object, List> armyHeroUpgradeKeys = new HashMap<Object, List>();
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    armyHeroUpgradeKeys.put(entry.hero.stats, new ArrayList());
                    for (StatType key : entry.hero.stats.keySet()) {
                        DataStreams.writeInt(out, key.ordinal());
                        armyHeroUpgradeKeys.get(entry.hero.stats).add(key);
                    }
                }
            }
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    for (StatType key : (List<StatType>) armyHeroUpgradeKeys.get(entry.hero.stats)) {
                        DataStreams.writeInt(out, entry.hero.stats.get(key));
                    }
                }
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    DataStreams.writeLong(out, entry.hero.acquiredAt.getTime());
                }
            }
        // Closes the block opened before the hero columns of the army entries.
        out.patchLength();
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                for (BattleEntry entry : army.entries) {
                    // The slot is written after the hero block closes, as a column parallel to the
                    // entries.
                    DataStreams.writeInt(out, entry.damage);
                }
            }
        // Closes the block opened before the per-army entry counts.
        out.patchLength();
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                DataStreams.writeLong(out, army.time);
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                DataStreams.writeInt(out, army.mode.ordinal());
            }
        out.write(16);
            for (BattleRecord army : this.inventory.battleRecords) {
                DataStreams.writeFloat(out, army.score);
            }
        // Closes the armies block opened before armies.size().
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.inventory.upgradeLevels.size());
            Map<Object, List> rollCountsKeys = new HashMap<Object, List>();
            rollCountsKeys.put(this.inventory.upgradeLevels, new ArrayList());
            for (UpgradeType key : this.inventory.upgradeLevels.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                rollCountsKeys.get(this.inventory.upgradeLevels).add(key);
            }
            for (UpgradeType key : (List<UpgradeType>) rollCountsKeys.get(this.inventory.upgradeLevels)) {
                DataStreams.writeInt(out, this.inventory.upgradeLevels.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.counters.size());
            Map<Object, List> purchaseCountsKeys = new HashMap<Object, List>();
            purchaseCountsKeys.put(this.inventory.counters, new ArrayList());
            for (String key : this.inventory.counters.keySet()) {
                DataStreams.writeString(out, key);
                purchaseCountsKeys.get(this.inventory.counters).add(key);
            }
            for (String key : (List<String>) purchaseCountsKeys.get(this.inventory.counters)) {
                DataStreams.writeInt(out, this.inventory.counters.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.dailyBattles);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.dailyRaids);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.dailyQuests);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.dailyDonations);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.dailyReset);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.loginStreak);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.focusStat.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.inventory.prestige);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.prestigeTime);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.tokens);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.eventPoints);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.eventRank);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.eventTier);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.heroLevelCaps.size());
            Map<Object, List> factionPointsKeys = new HashMap<Object, List>();
            factionPointsKeys.put(this.inventory.heroLevelCaps, new ArrayList());
            for (UnitKind key : this.inventory.heroLevelCaps.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                factionPointsKeys.get(this.inventory.heroLevelCaps).add(key);
            }
            for (UnitKind key : (List<UnitKind>) factionPointsKeys.get(this.inventory.heroLevelCaps)) {
                DataStreams.writeInt(out, this.inventory.heroLevelCaps.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.inviteReview.ordinal());
        out.write(16);
            DataStreams.writeLong(out, this.inventory.inviteTime);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.invitesSent);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.inviterId);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.blockedIds.size());
            for (Long id : this.inventory.blockedIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeString(out, this.inventory.email);
        out.write(16);
            DataStreams.writeString(out, this.inventory.locale);
        out.write(16);
            DataStreams.writeString(out, this.inventory.deviceId);
        out.write(16);
            DataStreams.writeString(out, this.inventory.platform);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.purchaseIds.size());
            for (String tag : this.inventory.purchaseIds) {
                DataStreams.writeString(out, tag);
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastPurchase);
        out.write(16);
        out.reserveLength();
            DataStreams.writeInt(out, this.inventory.mailbox.size());
        out.write(16);
            for (MailData gift : this.inventory.mailbox) {
                DataStreams.writeLong(out, gift.id);
            }
        out.write(16);
            for (MailData gift : this.inventory.mailbox) {
                DataStreams.writeString(out, gift.subject);
            }
        out.write(16);
            for (MailData gift : this.inventory.mailbox) {
                DataStreams.writeLong(out, gift.sentAt);
            }
        out.write(16);
            for (MailData gift : this.inventory.mailbox) {
                DataStreams.writeBoolean(out, gift.read);
            }
        out.write(16);
            for (MailData gift : this.inventory.mailbox) {
                // Each gift's otherUsers list is written inline, with its size followed by its
                // ids, inside the column rather than as separate size and value columns.
                DataStreams.writeInt(out, gift.attachmentIds.size());
                for (Long id : gift.attachmentIds) {
                    DataStreams.writeLong(out, id);
                }
            }
        out.write(16);
            for (MailData gift : this.inventory.mailbox) {
                DataStreams.writeString(out, gift.body);
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastMailCheck);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.unreadMail);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.upgradeBonuses.size());
            Map<Object, List> bonusMultipliersKeys = new HashMap<Object, List>();
            bonusMultipliersKeys.put(this.inventory.upgradeBonuses, new ArrayList());
            for (UpgradeType key : this.inventory.upgradeBonuses.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                bonusMultipliersKeys.get(this.inventory.upgradeBonuses).add(key);
            }
            for (UpgradeType key : (List<UpgradeType>) bonusMultipliersKeys.get(this.inventory.upgradeBonuses)) {
                DataStreams.writeFloat(out, this.inventory.upgradeBonuses.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastUpgrade);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.recentOpponents.size());
            for (Long id : this.inventory.recentOpponents) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.wins);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastWin);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastLoss);
        out.write(16);
            DataStreams.writeBoolean(out, this.inventory.autoBattle);
        out.write(16);
            DataStreams.writeFloat(out, this.inventory.battleSpeed);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.replayId);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.favoriteIds.size());
            for (Long id : this.inventory.favoriteIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeString(out, this.inventory.motto);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.rivalIds.size());
            for (Long id : this.inventory.rivalIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.titleId);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.seasonStart);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.seasonEnd);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.seasonId);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.offers.size());
            Map<Object, List> chestsByKeyKeys = new HashMap<Object, List>();
            chestsByKeyKeys.put(this.inventory.offers, new ArrayList());
            for (String key : this.inventory.offers.keySet()) {
                DataStreams.writeString(out, key);
                chestsByKeyKeys.get(this.inventory.offers).add(key);
            }
        // For chestsByKey, the block is reserved after the keys, the same way as achievements3.
        // Its length covers only the five record columns.
        out.reserveLength();
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.inventory.offers)) {
                DataStreams.writeString(out, this.inventory.offers.get(key).sku);
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.inventory.offers)) {
                DataStreams.writeInt(out, this.inventory.offers.get(key).price);
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.inventory.offers)) {
                DataStreams.writeInt(out, this.inventory.offers.get(key).quantity);
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.inventory.offers)) {
                DataStreams.writeInt(out, this.inventory.offers.get(key).category.ordinal());
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.inventory.offers)) {
                DataStreams.writeInt(out, this.inventory.offers.get(key).limit);
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeBoolean(out, this.inventory.soundEnabled);
        out.write(16);
            DataStreams.writeBoolean(out, this.inventory.musicEnabled);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.giftsSent.size());
            Map<Object, List> chestCountsKeys = new HashMap<Object, List>();
            chestCountsKeys.put(this.inventory.giftsSent, new ArrayList());
            for (Long key : this.inventory.giftsSent.keySet()) {
                DataStreams.writeLong(out, key);
                chestCountsKeys.get(this.inventory.giftsSent).add(key);
            }
            for (Long key : (List<Long>) chestCountsKeys.get(this.inventory.giftsSent)) {
                DataStreams.writeInt(out, this.inventory.giftsSent.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastGift);
        out.write(16);
            DataStreams.writeBoolean(out, this.inventory.notificationsEnabled);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.resourceCaps.size());
            Map<Object, List> currencyAmountsKeys = new HashMap<Object, List>();
            currencyAmountsKeys.put(this.inventory.resourceCaps, new ArrayList());
            for (ResourceType key : this.inventory.resourceCaps.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                currencyAmountsKeys.get(this.inventory.resourceCaps).add(key);
            }
            for (ResourceType key : (List<ResourceType>) currencyAmountsKeys.get(this.inventory.resourceCaps)) {
                DataStreams.writeInt(out, this.inventory.resourceCaps.get(key));
            }
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.achievementList.size());
            for (AchievementType reward : this.inventory.achievementList) {
                DataStreams.writeInt(out, reward.ordinal());
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastAchievement);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.resourceIncome.size());
            Map<Object, List> capacityByTypeKeys = new HashMap<Object, List>();
            capacityByTypeKeys.put(this.inventory.resourceIncome, new ArrayList());
            for (ResourceType key : this.inventory.resourceIncome.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                capacityByTypeKeys.get(this.inventory.resourceIncome).add(key);
            }
            for (ResourceType key : (List<ResourceType>) capacityByTypeKeys.get(this.inventory.resourceIncome)) {
                DataStreams.writeInt(out, this.inventory.resourceIncome.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.nicknames.size());
            Map<Object, List> namesByIdKeys = new HashMap<Object, List>();
            namesByIdKeys.put(this.inventory.nicknames, new ArrayList());
            for (Long key : this.inventory.nicknames.keySet()) {
                DataStreams.writeLong(out, key);
                namesByIdKeys.get(this.inventory.nicknames).add(key);
            }
            for (Long key : (List<Long>) namesByIdKeys.get(this.inventory.nicknames)) {
                DataStreams.writeString(out, this.inventory.nicknames.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastHarvest);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.chestTimes.size());
            Map<Object, List> activeQuestsKeys = new HashMap<Object, List>();
            activeQuestsKeys.put(this.inventory.chestTimes, new ArrayList());
            for (Integer key : this.inventory.chestTimes.keySet()) {
                DataStreams.writeInt(out, key);
                activeQuestsKeys.get(this.inventory.chestTimes).add(key);
            }
            for (Integer key : (List<Integer>) activeQuestsKeys.get(this.inventory.chestTimes)) {
                DataStreams.writeLong(out, this.inventory.chestTimes.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.chestCounts.size());
            Map<Object, List> completedQuestsKeys = new HashMap<Object, List>();
            completedQuestsKeys.put(this.inventory.chestCounts, new ArrayList());
            for (Integer key : this.inventory.chestCounts.keySet()) {
                DataStreams.writeInt(out, key);
                completedQuestsKeys.get(this.inventory.chestCounts).add(key);
            }
            for (Integer key : (List<Integer>) completedQuestsKeys.get(this.inventory.chestCounts)) {
                DataStreams.writeInt(out, this.inventory.chestCounts.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.eventTimes.size());
            Map<Object, List> costsKeys = new HashMap<Object, List>();
            costsKeys.put(this.inventory.eventTimes, new ArrayList());
            for (Integer key : this.inventory.eventTimes.keySet()) {
                DataStreams.writeInt(out, key);
                costsKeys.get(this.inventory.eventTimes).add(key);
            }
            for (Integer key : (List<Integer>) costsKeys.get(this.inventory.eventTimes)) {
                DataStreams.writeLong(out, this.inventory.eventTimes.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.abTests.size());
            Map<Object, List> counterByNameKeys = new HashMap<Object, List>();
            counterByNameKeys.put(this.inventory.abTests, new ArrayList());
            for (String key : this.inventory.abTests.keySet()) {
                DataStreams.writeString(out, key);
                counterByNameKeys.get(this.inventory.abTests).add(key);
            }
            for (String key : (List<String>) counterByNameKeys.get(this.inventory.abTests)) {
                DataStreams.writeInt(out, this.inventory.abTests.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastSync);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.serverTime);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.serverId);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.shieldEnd);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.boostEnd);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastAttack);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.attackerIds.size());
            for (Long id : this.inventory.attackerIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.resourceBonuses.size());
            Map<Object, List> bonusByTypeKeys = new HashMap<Object, List>();
            bonusByTypeKeys.put(this.inventory.resourceBonuses, new ArrayList());
            for (ResourceType key : this.inventory.resourceBonuses.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                bonusByTypeKeys.get(this.inventory.resourceBonuses).add(key);
            }
            for (ResourceType key : (List<ResourceType>) bonusByTypeKeys.get(this.inventory.resourceBonuses)) {
                DataStreams.writeInt(out, this.inventory.resourceBonuses.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.inventory.offerCategories.size());
            Map<Object, List> entriesByIdKeys = new HashMap<Object, List>();
            entriesByIdKeys.put(this.inventory.offerCategories, new ArrayList());
            for (Long key : this.inventory.offerCategories.keySet()) {
                DataStreams.writeLong(out, key);
                entriesByIdKeys.get(this.inventory.offerCategories).add(key);
            }
            for (Long key : (List<Long>) entriesByIdKeys.get(this.inventory.offerCategories)) {
                // Map values that are enums are written as their ordinal. A null value throws
                // NullPointerException.
                DataStreams.writeInt(out, this.inventory.offerCategories.get(key).ordinal());
            }
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.cooldownEnds.size());
            Map<Object, List> totalsByCodeKeys = new HashMap<Object, List>();
            totalsByCodeKeys.put(this.inventory.cooldownEnds, new ArrayList());
            for (ActionType key : this.inventory.cooldownEnds.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                totalsByCodeKeys.get(this.inventory.cooldownEnds).add(key);
            }
            for (ActionType key : (List<ActionType>) totalsByCodeKeys.get(this.inventory.cooldownEnds)) {
                DataStreams.writeLong(out, this.inventory.cooldownEnds.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastAction);
        out.write(16);
            DataStreams.writeInt(out, this.inventory.resourceStorage.size());
            Map<Object, List> capsByBonusKeys = new HashMap<Object, List>();
            capsByBonusKeys.put(this.inventory.resourceStorage, new ArrayList());
            for (ResourceType key : this.inventory.resourceStorage.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                capsByBonusKeys.get(this.inventory.resourceStorage).add(key);
            }
            for (ResourceType key : (List<ResourceType>) capsByBonusKeys.get(this.inventory.resourceStorage)) {
                DataStreams.writeInt(out, this.inventory.resourceStorage.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.inventory.firstPurchase);
        out.write(16);
            DataStreams.writeLong(out, this.inventory.lastSession);
        // Closes the inventory block opened after stats.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
            DataStreams.writeLong(out, this.basicKingdomInfo.kingdomID);
        out.write(16);
            DataStreams.writeString(out, this.basicKingdomInfo.name);
        out.write(16);
        // Opens the flag block nested inside the kingdom block. The two patches that follow close
        // the flag block first, then the kingdom block.
        out.reserveLength();
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.trimStyle);
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.emblem);
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.baseColor.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.iconColor.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.baseColorValue);
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.iconColorValue);
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Opens the entries block. It contains every city column and closes just before complete.
        out.reserveLength();
            DataStreams.writeInt(out, this.entries.size());
        out.write(16);
        // Unlike the inventory section, these loops sit at method indentation, but they follow the
        // same one-column-per-field rule over this.entries.
        for (City city : this.entries) {
            DataStreams.writeLong(out, city.id);
        }
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeLong(out, city.ownerId);
        }
        out.write(16);
        // Opens the buildings block. Building counts are written once per city, and every building
        // column walks entries, then buildings, in that order.
        out.reserveLength();
        for (City city : this.entries) {
            DataStreams.writeInt(out, city.buildings.size());
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.id);
            }
        }
        out.write(16);
        // The position block contains only the x and y columns that follow, and it closes before
        // the building types.
        out.reserveLength();
        for (City city : this.entries) {
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeFloat(out, building.position.x);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeFloat(out, building.position.y);
            }
        }
        out.patchLength();
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.type.ordinal());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.level);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                // Building timestamps are written as getTime(). Every building needs non-null
                // construction, collection, upgrade, training and boost dates.
                DataStreams.writeLong(out, building.buildStart.getTime());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.buildEnd.getTime());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.lastCollect.getTime());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.storedAmount);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, (int) building.health.getTime());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.upgradeEnd.getTime());
            }
        }
        out.write(16);
        // Slots are flattened across all buildings of all entries. For example, entries with
        // buildings holding 2 and 3 slots give 5 entries per slot column.
        out.reserveLength();
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.slots.size());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (UnitSummary slot : building.slots) {
                    DataStreams.writeInt(out, slot.faction.ordinal());
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (UnitSummary slot : building.slots) {
                    DataStreams.writeInt(out, slot.count);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (UnitSummary slot : building.slots) {
                    DataStreams.writeInt(out, slot.level);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (UnitSummary slot : building.slots) {
                    DataStreams.writeInt(out, slot.capacity);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (UnitSummary slot : building.slots) {
                    DataStreams.writeInt(out, slot.queued);
                }
            }
        }
        // Closes the slots block.
        out.patchLength();
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.workers);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.boostStart.getTime());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.boostEnd.getTime());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeBoolean(out, building.active);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.repairEnd.getTime());
            }
        }
        out.write(16);
        // The hero of every building is written, so building.hero must be non-null for each
        // building. Its own skill and item blocks nest inside this block.
        out.reserveLength();
        for (City city : this.entries) {
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.hero.id);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.faction.ordinal());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.rarity.ordinal());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.level);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.hero.experience);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.stars);
            }
        }
        out.write(16);
        out.reserveLength();
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.abilities.size());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Skill ability : building.hero.abilities) {
                    DataStreams.writeInt(out, ability.type.ordinal());
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Skill ability : building.hero.abilities) {
                    DataStreams.writeInt(out, ability.level);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Skill ability : building.hero.abilities) {
                    DataStreams.writeInt(out, ability.rank);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Skill ability : building.hero.abilities) {
                    DataStreams.writeLong(out, ability.experience);
                }
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.units.size());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Item unit : building.hero.units) {
                    DataStreams.writeInt(out, unit.slot.ordinal());
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Item unit : building.hero.units) {
                    DataStreams.writeInt(out, unit.level);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Item unit : building.hero.units) {
                    DataStreams.writeLong(out, unit.experience);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Item unit : building.hero.units) {
                    DataStreams.writeInt(out, unit.count);
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (Item unit : building.hero.units) {
                    DataStreams.writeInt(out, unit.rarity.ordinal());
                }
            }
        }
        out.patchLength();
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.extras.size());
            }
        }
        // Building heroes get their own key-list map, with the same flattening as the army and
        // arena heroes.
        Map<Object, List> cityHeroUpgradeKeys = new HashMap<Object, List>();
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                cityHeroUpgradeKeys.put(building.hero.extras, new ArrayList());
                for (UnitType key : building.hero.extras.keySet()) {
                    DataStreams.writeInt(out, key.ordinal());
                    cityHeroUpgradeKeys.get(building.hero.extras).add(key);
                }
            }
        }
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                for (UnitType key : (List<UnitType>) cityHeroUpgradeKeys.get(building.hero.extras)) {
                    DataStreams.writeInt(out, building.hero.extras.get(key));
                }
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (AddedBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.hero.cooldownEnd.getTime());
            }
        }
        // The first patch closes the building-hero block and the second closes the buildings
        // block.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Map objects follow the same pattern as buildings: one count per city, then the flattened
        // columns, with a nested block for the positions.
        out.reserveLength();
        for (City city : this.entries) {
            DataStreams.writeInt(out, city.obstacles.size());
        }
        out.write(16);
        for (City city : this.entries) {
            for (ObstacleData object : city.obstacles) {
                DataStreams.writeLong(out, object.id);
            }
        }
        out.write(16);
        out.reserveLength();
        for (City city : this.entries) {
        }
        out.write(16);
        for (City city : this.entries) {
            for (ObstacleData object : city.obstacles) {
                DataStreams.writeFloat(out, object.position.x);
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (ObstacleData object : city.obstacles) {
                DataStreams.writeFloat(out, object.position.y);
            }
        }
        out.patchLength();
        out.write(16);
        for (City city : this.entries) {
            for (ObstacleData object : city.obstacles) {
                DataStreams.writeInt(out, object.type.ordinal());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (ObstacleData object : city.obstacles) {
                DataStreams.writeLong(out, object.clearEnd.getTime());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (ObstacleData object : city.obstacles) {
                DataStreams.writeLong(out, object.clearCost);
            }
        }
        // Closes the mapObjects block.
        out.patchLength();
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeLong(out, city.lastUpdate.getTime());
        }
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeInt(out, city.terrain.ordinal());
        }
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeFloat(out, city.rating);
        }
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeLong(out, city.power);
        }
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeLong(out, city.capacity);
        }
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeInt(out, city.level);
        }
        out.write(16);
        // Resources are flattened across entries as a count per city, then the type and amount
        // columns.
        out.reserveLength();
        for (City city : this.entries) {
            DataStreams.writeInt(out, city.buildingCounts.size());
        }
        out.write(16);
        for (City city : this.entries) {
            for (BuildingCount stock : city.buildingCounts) {
                DataStreams.writeInt(out, stock.type.ordinal());
            }
        }
        out.write(16);
        for (City city : this.entries) {
            for (BuildingCount stock : city.buildingCounts) {
                DataStreams.writeInt(out, stock.count);
            }
        }
        out.patchLength();
        out.write(16);
        for (City city : this.entries) {
            DataStreams.writeLong(out, city.revision);
        }
        // Closes the entries block. complete is the last field and sits outside every block.
        out.patchLength();
        out.write(16);
            // complete is a Boolean. It is written after every block is closed, so the final
            // reserve/patch balance must already be zero here.
            DataStreams.writeBoolean(out, this.complete);
    }

    /**
     * Writes the older sequential layout. Each part is preceded by the same int 42, then delegated
     * to the part's own legacy writer, in the same field order as the columnar form.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        guild.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        stats.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        inventory.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        basicKingdomInfo.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        // The entries are written as a count, then each city in full, rather than in columns.
        DataStreams.writeInt(out, entries.size());
        for (City x : entries) {
            x.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, complete);
    }

    @Override
    public String toString() {
        return "ResyncData [guild=" + guild + ", stats=" + stats + ", inventory=" + inventory + ", basicKingdomInfo=" + basicKingdomInfo + ", entries=" + entries + ", complete=" + complete + "]";
    }
}
