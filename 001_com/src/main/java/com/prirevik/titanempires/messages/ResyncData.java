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

/**
 * Message carrying a full resync payload. Each field holds a default until the stream supplies it,
 * so a short stream still yields a usable object.
 */
public class ResyncData extends Message {
    public UserInfo guild = new UserInfo();
    public PrivateUserInfo stats = new PrivateUserInfo();
    public GameState inventory = new GameState();
    public BasicKingdomInfo basicKingdomInfo = new BasicKingdomInfo();
    public List<CityData> entries = new ArrayList<>(0);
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
            // returns with defaults and no protocol version set.
            if (parse.read() == 0 && parse.read() == 0 && parse.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readFrom(parse, true);
                return;
            }
            return;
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
                    this.entries.add(new CityData());
                }
                // Each column below reads exactly one value per entry, in list order. With 3
                // entries, the id column is 3 longs, then the ownerId column is 3 longs.
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
                                // Counts are read one per city in entry order. For counts 2 and 1,
                                // three building objects exist, and every building column below
                                // then holds 3 values.
                                int buildingCount = readCount(parse);
                                data.buildings = new ArrayList<>(buildingCount);
                                for (int i = 0; i < buildingCount; i++) {
                                    data.buildings.add(new CityBuilding());
                                }
                            }
                            // Building columns run over all cities and then over the buildings in
                            // each. The value order is city 0's buildings, then city 1's, and so
                            // on.
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
                                                building.position = new Position();
                                            }
                                        }
                                        // The x column is read in full before the y column. Three
                                        // buildings mean three floats of x, then three floats of
                                        // y.
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
                                                building.health = DataStreams.readInt(parse);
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
                                                int slotCount = readCount(parse);
                                                building.slots = new ArrayList<>(slotCount);
                                                for (int i = 0; i < slotCount; i++) {
                                                    building.slots.add(new BuildingSlot());
                                                }
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            for (BuildingSlot slot : building.slots) {
                                                                // An out-of-range ordinal falls back to
                                                                // Faction.DEFAULT, so an unknown faction from a
                                                                // newer sender does not stop the parse.
                                                                int ordinal = DataStreams.readInt(parse);
                                                                slot.faction = (ordinal < 0 || ordinal >= UnitType2.getValues().length) ? UnitType2.DEFAULT : UnitType2.getValues()[ordinal];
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            for (BuildingSlot slot : building.slots) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            for (BuildingSlot slot : building.slots) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            for (BuildingSlot slot : building.slots) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            for (BuildingSlot slot : building.slots) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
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
                                        for (CityData data : this.entries) {
                                            for (CityBuilding building : data.buildings) {
                                                building.hero = new HeroData();
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            int ordinal = DataStreams.readInt(parse);
                                                            // Both hero enums fall back on an unknown ordinal.
                                                            // Faction falls back to DEFAULT, and rarity falls
                                                            // back to COMMON, which differs from the DEFAULT
                                                            // used for other enums.
                                                            building.hero.faction = (ordinal < 0 || ordinal >= UnitType2.getValues().length) ? UnitType2.DEFAULT : UnitType2.getValues()[ordinal];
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            int abilityCount = readCount(parse);
                                                            building.hero.abilities = new ArrayList<>(abilityCount);
                                                            for (int i = 0; i < abilityCount; i++) {
                                                                building.hero.abilities.add(new HeroAbility());
                                                            }
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (HeroAbility ability : building.hero.abilities) {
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
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (HeroAbility ability : building.hero.abilities) {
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
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (HeroAbility ability : building.hero.abilities) {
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
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (HeroAbility ability : building.hero.abilities) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
                                                            int unitCount = readCount(parse);
                                                            building.hero.units = new ArrayList<>(unitCount);
                                                            for (int i = 0; i < unitCount; i++) {
                                                                building.hero.units.add(new CityUnit());
                                                            }
                                                        }
                                                    }
                                                    if (parse.available() != 0) {
                                                        switch (resolveFieldAction(16, parse)) {
                                                            case READ:
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (CityUnit unit : building.hero.units) {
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
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (CityUnit unit : building.hero.units) {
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
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (CityUnit unit : building.hero.units) {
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
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (CityUnit unit : building.hero.units) {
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
                                                                for (CityData data : this.entries) {
                                                                    for (CityBuilding building : data.buildings) {
                                                                        for (CityUnit unit : building.hero.units) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                                                    for (CityData data : this.entries) {
                                                        for (CityBuilding building : data.buildings) {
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
                            for (CityData data : this.entries) {
                                int obstacleCount = readCount(parse);
                                data.obstacles = new ArrayList<>(obstacleCount);
                                for (int i = 0; i < obstacleCount; i++) {
                                    data.obstacles.add(new Obstacle());
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (CityData data : this.entries) {
                                            for (Obstacle obstacle : data.obstacles) {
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
                                        for (CityData data : this.entries) {
                                            for (Obstacle obstacle : data.obstacles) {
                                                obstacle.position = new Position();
                                            }
                                        }
                                        if (parse.available() != 0) {
                                            switch (resolveFieldAction(16, parse)) {
                                                case READ:
                                                    for (CityData data : this.entries) {
                                                        for (Obstacle obstacle : data.obstacles) {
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
                                                    for (CityData data : this.entries) {
                                                        for (Obstacle obstacle : data.obstacles) {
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
                                        for (CityData data : this.entries) {
                                            for (Obstacle obstacle : data.obstacles) {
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
                                        for (CityData data : this.entries) {
                                            for (Obstacle obstacle : data.obstacles) {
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
                                        for (CityData data : this.entries) {
                                            for (Obstacle obstacle : data.obstacles) {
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
                            for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
                                data.score = DataStreams.readFloat(parse);
                            }
                            break;
                        case RETURN:
                            return false;
                    }
                }
                if (parse.available() != 0) {
                    switch (resolveFieldAction(16, parse)) {
                        case READ:
                            for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
                                int countSize = readCount(parse);
                                data.buildingCounts = new ArrayList<>(countSize);
                                for (int i = 0; i < countSize; i++) {
                                    data.buildingCounts.add(new BuildingCount());
                                }
                            }
                            if (parse.available() != 0) {
                                switch (resolveFieldAction(16, parse)) {
                                    case READ:
                                        for (CityData data : this.entries) {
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
                                        for (CityData data : this.entries) {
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
                            for (CityData data : this.entries) {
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

}
