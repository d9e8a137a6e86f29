/*
 * AttackSnapshot holds a defender's city, a snapshot time, four defender values and a list of
 * per-building combat statistics, and turns them into bytes and back in two layouts. The reading
 * constructor checks the first byte. An empty body keeps the defaults. A legacy header goes to
 * readFrom, which follows a chain of int markers of 42. A byte of 43 goes to readFields, which
 * calls readCityData and then reads the remaining fields. writeBody produces the tagged layout
 * that readFields expects: every field is preceded by the byte 16, lists are stored as a count
 * followed by one column per field, and nested blocks are wrapped in reserveLength and
 * patchLength. writeLegacyBody produces the marker chain that readFrom follows, and readCount
 * checks every element count this class reads against the bytes left.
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
 * Snapshot of a defender's city and resources taken for an attack.
 */
public class AttackSnapshot extends Message
{
    /** Snapshot of the defender's city */
    public City cityData = new City();
    /** Timestamp of the snapshot */
    public Long snapshotTime = 0L;
    /** Snapshot of the defender's gold */
    public Integer defenderGold = 0;
    /** Snapshot of the defender's stone */
    public Integer defenderStone = 0;
    /** Snapshot of the defender's VIP status */
    public Boolean defenderIsVIP = false;
    /** Snapshot of the defender's titanite */
    public Integer defenderTitanite = 0;
    /** Combat stats of the defender's buildings */
    public List<CombatBuildingExtra> combatBuildingExtras = new ArrayList<CombatBuildingExtra>(0);

    /**
     * Builds a snapshot that holds only the field initializers, ready to be filled in and written.
     * It passes the superclass the same name that the reading constructor uses, so both ways of
     * creating the message carry the same name.
     */
    public AttackSnapshot()
    {
        super("AttackSnapshot1");
    }

    /**
     * Decodes a body from the stream and picks the layout from its first byte. The caller keeps
     * ownership of the stream. Problems with the layout byte or header surface as
     * RuntimeException, while short or malformed counts surface as IOException from the read
     * methods.
     */
    public AttackSnapshot(MarkableInputStream in) throws IOException
    {
        // The format byte below is read only after the superclass constructor has returned, so
        // anything that constructor takes from the stream comes before it.
        super("AttackSnapshot1", in);

        // An empty body is valid. All fields keep their initial values, which are an empty City,
        // zero time and resources, false for VIP and an empty extras list. The message is marked
        // V1 and no exception is raised.
        if (in.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }

        // The layout byte is read as a single byte, so only 42 and 43 are accepted. Any other
        // value falls to the default branch and throws, with the rejected byte quoted in the
        // message.
        int msgType = in.read();
        switch (msgType)
        {
            case 42:
                // The legacy header is four bytes: 42 followed by three zero bytes. The || chain
                // stops at the first non-zero byte, so the header bytes after it are left unread,
                // but the exception is thrown in either case.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0)
                {
                    // msgType is still 42 on this path, so the text shows the layout byte and not
                    // the non-zero header byte that failed the check.
                    throw new RuntimeException("Incompatable grunt version '" + msgType + "'");
                }

                // The version is set before any field is read. The four header bytes just consumed
                // stand where the first marker would be, so readFrom is called with first set to
                // true and does not look for a marker before the city.
                setProtocolVersion(ProtocolVersion.V1);
                readFrom(in, true);
                break;

            case 43:
                // This path does not set a protocol version, and the constructor ignores the
                // boolean result. A body that ends or answers RETURN partway through leaves the
                // fields not yet reached at their initial values.
                readFields(in);
                break;
            default:
                throw new RuntimeException("Incompatable grunt version '" + msgType + "'");
        }
    }

    /**
     * Reads the layout written by writeBody, in the same order: the city block, then snapshotTime,
     * gold, stone, VIP, titanite and the extras block. Each field is read only while bytes remain
     * and only if resolveFieldAction answers READ. RETURN makes the method give up at once with
     * false. Any other answer skips the read and leaves the field as it was. The method returns
     * true once it reaches the end, even if the stream ran out partway.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException
    {
        // The city block has to come first because writeBody writes it first. When readCityData
        // reports false, none of the later top-level fields are attempted and this method passes
        // the false on.
        if (!readCityData(in))
        {
            return false;
        }

        // Example: if the body holds only the city block, available() is 0 here. This check and
        // every later one fail, so snapshotTime, gold, stone, VIP, titanite and extras stay 0, 0,
        // 0, false, 0 and an empty list.
        if (in.available() != 0)
        {
            // Every tag check in this class passes 16, which is the byte writeBody writes before
            // each field and block. If the value is changed on one side, it must be changed on the
            // other as well.
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    // Read as a long to match the writeLong for snapshotTime in writeBody. A width
                    // mismatch here would shift every field read after it.
                    snapshotTime = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
            }
        }

        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    // Gold, stone and titanite are ints on both sides and are read in the same
                    // sequence that writeBody writes them.
                    defenderGold = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
            }
        }

        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    defenderStone = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
            }
        }

        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    // Read with readBoolean to match writeBoolean in writeBody. Its width on the
                    // wire is whatever DataStreams uses on both ends.
                    defenderIsVIP = DataStreams.readBoolean(in);
                    break;
                case RETURN:
                    return false;
            }
        }

        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    defenderTitanite = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
            }
        }

        // The extras block is the last top-level field. Inside it, fourteen columns follow a
        // single count, in the order writeBody emits them.
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    // This mark pairs with the resetToMark at the end of this case, just as
                    // writeBody wraps the extras block in reserveLength and patchLength. Every
                    // nested block in both methods follows this pairing, so keep each mark matched
                    // with its reset when editing.
                    in.mark();

                    // The count is checked against the bytes left before any list is allocated.
                    // Example: with 40 bytes available, a count of 3 is accepted, while 41 or -1
                    // throws an IOException.
                    int extraCount = readCount(in, in.available());
                    // The list is replaced, not added to, so extras from the field initializer or
                    // an earlier read do not survive a block that answers READ.
                    combatBuildingExtras = new ArrayList<CombatBuildingExtra>(extraCount);
                    // All elements are created empty first, because the stream is column-ordered:
                    // each later field gives one value for every element before the next field
                    // starts. The same create-then-fill pattern is used for every list in this
                    // class.
                    for (int i = 0; i < extraCount; ++i)
                    {
                        CombatBuildingExtra extra = new CombatBuildingExtra();
                        combatBuildingExtras.add(extra);
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // Example: with 3 extras, this loop reads three longs in list
                                // order, one buildingId per extra. The order must match the
                                // writer's pass over the same list, or values land on the wrong
                                // extras.
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.buildingId = DataStreams.readLong(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    // progress is the one float column in the extras block, and
                                    // its width must match the writeFloat in writeBody.
                                    extra.progress = DataStreams.readFloat(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    // Each int column from damageDealt through heals is read the
                                    // same way, one value per extra in list order. A column that
                                    // is skipped leaves those counters as a new
                                    // CombatBuildingExtra holds them.
                                    extra.damageDealt = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.damageTaken = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.kills = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.shots = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.hits = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.misses = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.crits = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.heals = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // Map entries are sent as all sizes, then all keys, then all values
                                List<Integer> entryCounts = new ArrayList<Integer>();
                                // The budget starts at the bytes left and shrinks by each map
                                // size, so the sizes together cannot exceed what was left.
                                // Example: with 50 bytes and sizes 4 and 10, the budget goes to 46
                                // and then 36, and a third size of 37 throws.
                                int entryBudget = in.available();
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    // Every extra gets a fresh EnumMap, even when its size is 0.
                                    // After this case, every extra in the list has a non-null map,
                                    // possibly empty.
                                    extra.eventCounts = new EnumMap<ResourceType,Integer>(ResourceType.class);
                                    int entryCount = readCount(in, entryBudget);
                                    entryBudget -= entryCount;
                                    entryCounts.add(entryCount);
                                }

                                List<List<ResourceType>> keyLists = new ArrayList<List<ResourceType>>();
                                int keyIndex = 0;
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    keyLists.add(new ArrayList<ResourceType>());
                                    int entryCount = entryCounts.get(keyIndex);
                                    for (int j = 0; j < entryCount; ++j)
                                    {
                                        // Keys are read for one extra at a time, as many as that
                                        // extra's size, so the key stream is the concatenation of
                                        // all the extras' key lists.
                                        int ordinal = DataStreams.readInt(in);
                                        ResourceType key;
                                        // An ordinal outside the range of the cached ResourceType
                                        // values becomes GOLD instead of throwing. Example: if
                                        // there were five values, ordinals 5 and -1 would both map
                                        // to GOLD.
                                        if (ordinal >= 0 && ordinal < ResourceType.getCachedValues().length)
                                        {
                                            key = ResourceType.getCachedValues()[ordinal];
                                        }
                                        else
                                        {
                                            key = ResourceType.GOLD;
                                        }
                                        keyLists.get(keyIndex).add(key);
                                    }
                                    ++keyIndex;
                                }

                                // Values are read only after every key of every extra, which
                                // matches writeBody: all sizes, then all keys, then all values.
                                List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                                int valueIndex = 0;
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    valueLists.add(new ArrayList<Integer>());
                                    int entryCount = entryCounts.get(valueIndex);
                                    for (int j = 0; j < entryCount; ++j)
                                    {
                                        // Values are read per extra in the same order as its keys,
                                        // so the j-th value of an extra belongs to its j-th key.
                                        Integer value = DataStreams.readInt(in);
                                        valueLists.get(valueIndex).add(value);
                                    }
                                    ++valueIndex;
                                }

                                // Keys and values are paired only after both have been read in
                                // full, because the stream gives no values until every key has
                                // been sent.
                                int putIndex = 0;
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    List<ResourceType> keys = keyLists.get(putIndex);
                                    List<Integer> values = valueLists.get(putIndex);
                                    int entryCount = entryCounts.get(putIndex);
                                    for (int j = 0; j < entryCount; ++j)
                                    {
                                        // put replaces the value of a repeated key. Two equal keys
                                        // in one extra, including a fallback GOLD next to a real
                                        // GOLD, leave a single entry holding the later value, so
                                        // the map can end up smaller than its declared size.
                                        extra.eventCounts.put(keys.get(j), values.get(j));
                                    }
                                    ++putIndex;
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    // fireCount, lootValue, guardCount and timeSpent follow the
                                    // map as plain int columns, in the order writeBody emits them.
                                    extra.fireCount = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.lootValue = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.guardCount = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                for (CombatBuildingExtra extra : combatBuildingExtras)
                                {
                                    extra.timeSpent = DataStreams.readInt(in);
                                }

                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    // Closes the mark set when the extras block began. It runs only on the READ
                    // path, so it stays paired with that mark even when some columns inside were
                    // skipped.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }

        // Reached whenever no RETURN occurred, including when the stream ran out before the last
        // field. Any field not read keeps what it had.
        return true;
    }

    /**
     * Reads the city block in writeBody's order: cityId, ownerId, the buildings block, the
     * obstacles block, lastUpdate, rules, happiness, timerEnd, timerStart, level, the stocks block
     * and lastSyncTime. A new City is created only if the block's own tag answers READ. Otherwise
     * cityData is left untouched. A RETURN at any depth makes the whole method return false right
     * away and leaves the partly filled City in cityData.
     */
    protected boolean readCityData(MarkableInputStream in) throws IOException
    {
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    // Opens the outermost mark, which is closed just before the method leaves this
                    // case. It mirrors the reserveLength that writeBody places right after the
                    // city tag.
                    in.mark();

                    // Starting from a new City means that data from the initializer or an earlier
                    // read cannot mix with this block. Fields the stream leaves out keep whatever
                    // a new City holds.
                    cityData = new City();

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // cityId and ownerId are single longs, not columns, because the
                                // city is one object and not a list.
                                cityData.cityId = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                cityData.ownerId = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // Buildings form the deepest block, nesting position, unit slots
                                // and hero, and the hero nests skills, items and upgrades. Each
                                // nested block has its own mark and reset.
                                in.mark();

                                // The number of buildings is read immediately after the mark with
                                // no tag in front of it, matching writeBody, which writes the
                                // count right after reserveLength.
                                int buildingCount = readCount(in, in.available());
                                cityData.buildings = new ArrayList<AddedBuilding>(buildingCount);
                                // Creating every AddedBuilding up front lets each column below
                                // loop over cityData.buildings. If this block is skipped, the
                                // buildings list stays as the new City created it.
                                for (int i = 0; i < buildingCount; ++i)
                                {
                                    AddedBuilding building = new AddedBuilding();
                                    cityData.buildings.add(building);
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // One id per building in list order. With 0
                                                // buildings, this and every later building column
                                                // read nothing but still consume their tag.
                                                building.id = DataStreams.readLong(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            // The position sub-block has its own mark, paired with
                                            // the reset after posY, matching the reserveLength and
                                            // patchLength around the position columns in
                                            // writeBody.
                                            in.mark();

                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // Every building gets a Position before any
                                                // coordinate is read, so the posX and posY loops can
                                                // dereference it. If this sub-block is skipped,
                                                // position keeps whatever a new AddedBuilding holds.
                                                building.position = new Position();
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            // All posX values come before all posY values.
                                                            // Example: with two buildings the stream holds x0,
                                                            // x1, y0, y1.
                                                            building.position.posX = DataStreams.readFloat(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            building.position.posY = DataStreams.readFloat(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                int ordinal = DataStreams.readInt(in);
                                                BuildingType value;
                                                // Out-of-range building type ordinals become
                                                // BuildingType.DEFAULT. Example: if getValues() had
                                                // 10 entries, an ordinal of 10 or -1 would give
                                                // DEFAULT.
                                                if (ordinal >= 0 && ordinal < BuildingType.getValues().length)
                                                {
                                                    value = BuildingType.getValues()[ordinal];
                                                }
                                                else
                                                {
                                                    value = BuildingType.DEFAULT;
                                                }
                                                building.buildingType = value;
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // level is an int column that matches writeInt of
                                                // level.intValue() in writeBody.
                                                building.level = DataStreams.readInt(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // The long is passed to the Date(long) constructor,
                                                // and writeBody writes it back with getTime(), so
                                                // the value survives the round trip unchanged. time,
                                                // health, maxHealth, maxMana, maxEnergy and speed
                                                // are handled the same way.
                                                building.mana = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                building.time = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                building.health = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // energy stays a plain long and is not wrapped in a
                                                // Date, unlike the columns on either side of it.
                                                // writeBody writes it with longValue(), so the
                                                // reader and writer agree.
                                                building.energy = DataStreams.readLong(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // formation is a single int per building, read in
                                                // list order.
                                                building.formation = DataStreams.readInt(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                building.maxHealth = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            // Opens the unit-slot sub-block. The slot counts for
                                            // all buildings come first, with no tag in between,
                                            // followed by the tagged slot columns.
                                            in.mark();

                                            // One budget covers the slot counts of every building.
                                            // Example: with 30 bytes left and slot counts 2 and 5,
                                            // the budget drops to 28 and then 23.
                                            int slotBudget = in.available();
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                int slotCount = readCount(in, slotBudget);
                                                slotBudget -= slotCount;
                                                // Every building gets its own list, even when its
                                                // count is 0, so the nested loops below never meet a
                                                // null units list after this case.
                                                building.units = new ArrayList<UnitSummary>(slotCount);
                                                for (int i = 0; i < slotCount; ++i)
                                                {
                                                    UnitSummary slot = new UnitSummary();
                                                    building.units.add(slot);
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            // Slot columns run building by building and then
                                                            // slot by slot. Example: with slot counts 2 and 1,
                                                            // three ints are read: the first building's slots 0
                                                            // and 1, then the second building's slot 0.
                                                            for (UnitSummary slot : building.units)
                                                            {
                                                                int ordinal = DataStreams.readInt(in);
                                                                UnitKind value;
                                                                // Unknown unit kinds fall back to UnitKind.DEFAULT
                                                                // instead of failing the whole read.
                                                                if (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length)
                                                                {
                                                                    value = UnitKind.getCachedValues()[ordinal];
                                                                }
                                                                else
                                                                {
                                                                    value = UnitKind.DEFAULT;
                                                                }
                                                                slot.type = value;
                                                            }
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            for (UnitSummary slot : building.units)
                                                            {
                                                                // count, level, killed and team each use the same
                                                                // two-level loop as type, so every slot gets one
                                                                // value per column.
                                                                slot.count = DataStreams.readInt(in);
                                                            }
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            for (UnitSummary slot : building.units)
                                                            {
                                                                slot.level = DataStreams.readInt(in);
                                                            }
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            for (UnitSummary slot : building.units)
                                                            {
                                                                slot.killed = DataStreams.readInt(in);
                                                            }
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            for (UnitSummary slot : building.units)
                                                            {
                                                                slot.team = DataStreams.readInt(in);
                                                            }
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            // Closes the unit-slot mark. The size, maxMana,
                                            // maxEnergy, active and speed columns that follow
                                            // belong again to the building level.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                building.size = DataStreams.readInt(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                building.maxMana = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                building.maxEnergy = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // active is read as a boolean per building, to match
                                                // writeBoolean in writeBody.
                                                building.active = DataStreams.readBoolean(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                building.speed = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            // Opens the hero sub-block. Its columns are ordered
                                            // heroId, type, tier, level, lastUseTime, exp, skills,
                                            // items, upgrades and levelingEndTime.
                                            in.mark();

                                            for (AddedBuilding building : cityData.buildings)
                                            {
                                                // Every building gets a new HeroData before any hero
                                                // column is read, even if the stream then skips
                                                // every hero field.
                                                building.hero = new HeroData();
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            building.hero.heroId = DataStreams.readLong(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            // A hero's type uses the same UnitKind table and
                                                            // DEFAULT fallback as unit slots.
                                                            int ordinal = DataStreams.readInt(in);
                                                            UnitKind value;
                                                            if (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length)
                                                            {
                                                                value = UnitKind.getCachedValues()[ordinal];
                                                            }
                                                            else
                                                            {
                                                                value = UnitKind.DEFAULT;
                                                            }
                                                            building.hero.type = value;
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            int ordinal = DataStreams.readInt(in);
                                                            Rarity value;
                                                            // Out-of-range tier ordinals become Rarity.COMMON.
                                                            // Item tiers below use the same rule.
                                                            if (ordinal >= 0 && ordinal < Rarity.getValues().length)
                                                            {
                                                                value = Rarity.getValues()[ordinal];
                                                            }
                                                            else
                                                            {
                                                                value = Rarity.COMMON;
                                                            }
                                                            building.hero.tier = value;
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            building.hero.level = DataStreams.readInt(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            // lastUseTime is kept as a raw long, while the
                                                            // hero's levelingEndTime further down is wrapped in
                                                            // a Date. Both are written back in the same form
                                                            // they are read.
                                                            building.hero.lastUseTime = DataStreams.readLong(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            building.hero.exp = DataStreams.readInt(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        // The skills sub-block follows the slot pattern: a
                                                        // budgeted count per hero, then four tagged columns,
                                                        // with its own mark and reset.
                                                        in.mark();

                                                        // Example: with 20 bytes left and skill counts 3, 0
                                                        // and 4 across three heroes, the budget goes 17, 17,
                                                        // 13. A count of 18 as the first would throw.
                                                        int skillBudget = in.available();
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            int skillCount = readCount(in, skillBudget);
                                                            skillBudget -= skillCount;
                                                            building.hero.skills = new ArrayList<Skill>(skillCount);
                                                            for (int i = 0; i < skillCount; ++i)
                                                            {
                                                                Skill skill = new Skill();
                                                                building.hero.skills.add(skill);
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        // Skill columns loop by building and then by skill,
                                                                        // so a hero with 0 skills adds nothing to any
                                                                        // column.
                                                                        for (Skill skill : building.hero.skills)
                                                                        {
                                                                            int ordinal = DataStreams.readInt(in);
                                                                            SkillType value;
                                                                            // Unknown skill type ordinals map to
                                                                            // SkillType.DEFAULT.
                                                                            if (ordinal >= 0 && ordinal < SkillType.getValues().length)
                                                                            {
                                                                                value = SkillType.getValues()[ordinal];
                                                                            }
                                                                            else
                                                                            {
                                                                                value = SkillType.DEFAULT;
                                                                            }
                                                                            skill.type = value;
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Skill skill : building.hero.skills)
                                                                        {
                                                                            skill.level = DataStreams.readInt(in);
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Skill skill : building.hero.skills)
                                                                        {
                                                                            skill.exp = DataStreams.readInt(in);
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Skill skill : building.hero.skills)
                                                                        {
                                                                            // A skill's levelingEndTime is a raw long here,
                                                                            // unlike the hero's Date field of the same name.
                                                                            skill.levelingEndTime = DataStreams.readLong(in);
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        // Items use the same pattern as skills: a budgeted
                                                        // count per hero, then the type, level,
                                                        // equippedHeroID, equippedSlot and tier columns,
                                                        // inside their own mark and reset.
                                                        in.mark();

                                                        int itemBudget = in.available();
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            int itemCount = readCount(in, itemBudget);
                                                            itemBudget -= itemCount;
                                                            building.hero.items = new ArrayList<Item>(itemCount);
                                                            for (int i = 0; i < itemCount; ++i)
                                                            {
                                                                Item item = new Item();
                                                                building.hero.items.add(item);
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Item item : building.hero.items)
                                                                        {
                                                                            int ordinal = DataStreams.readInt(in);
                                                                            ItemType value;
                                                                            // Unknown item type ordinals become
                                                                            // ItemType.DEFAULT.
                                                                            if (ordinal >= 0 && ordinal < ItemType.getCachedValues().length)
                                                                            {
                                                                                value = ItemType.getCachedValues()[ordinal];
                                                                            }
                                                                            else
                                                                            {
                                                                                value = ItemType.DEFAULT;
                                                                            }
                                                                            item.type = value;
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Item item : building.hero.items)
                                                                        {
                                                                            item.level = DataStreams.readInt(in);
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Item item : building.hero.items)
                                                                        {
                                                                            // equippedHeroID is read as a long for every item,
                                                                            // and equippedSlot follows as an int, in the
                                                                            // writer's order.
                                                                            item.equippedHeroID = DataStreams.readLong(in);
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Item item : building.hero.items)
                                                                        {
                                                                            item.equippedSlot = DataStreams.readInt(in);
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if (in.available() != 0)
                                                        {
                                                            switch (resolveFieldAction(16, in))
                                                            {
                                                                case READ:
                                                                    for (AddedBuilding building : cityData.buildings)
                                                                    {
                                                                        for (Item item : building.hero.items)
                                                                        {
                                                                            int ordinal = DataStreams.readInt(in);
                                                                            Rarity value;
                                                                            if (ordinal >= 0 && ordinal < Rarity.getValues().length)
                                                                            {
                                                                                value = Rarity.getValues()[ordinal];
                                                                            }
                                                                            else
                                                                            {
                                                                                value = Rarity.COMMON;
                                                                            }
                                                                            item.tier = value;
                                                                        }
                                                                    }

                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        // Map entries are sent as all sizes, then all keys, then all values
                                                        List<Integer> upgradeCounts = new ArrayList<Integer>();
                                                        // The upgrade sizes share one budget that shrinks by
                                                        // each size, as with the extras' event maps.
                                                        int upgradeBudget = in.available();
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            // Each hero gets a new EnumMap keyed by UnitType, so
                                                            // after this case no hero's upgrade map is null,
                                                            // even when it is empty.
                                                            building.hero.heroUpgrades = new EnumMap<UnitType,Integer>(UnitType.class);
                                                            int upgradeCount = readCount(in, upgradeBudget);
                                                            upgradeBudget -= upgradeCount;
                                                            upgradeCounts.add(upgradeCount);
                                                        }

                                                        List<List<UnitType>> keyLists = new ArrayList<List<UnitType>>();
                                                        int keyIndex = 0;
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            keyLists.add(new ArrayList<UnitType>());
                                                            int upgradeCount = upgradeCounts.get(keyIndex);
                                                            for (int j = 0; j < upgradeCount; ++j)
                                                            {
                                                                int ordinal = DataStreams.readInt(in);
                                                                UnitType key;
                                                                // Out-of-range upgrade keys become UnitType.NONE. If
                                                                // two keys of one hero both fall back, or collide
                                                                // with a real NONE, only the later value survives
                                                                // the put below.
                                                                if (ordinal >= 0 && ordinal < UnitType.getCachedValues().length)
                                                                {
                                                                    key = UnitType.getCachedValues()[ordinal];
                                                                }
                                                                else
                                                                {
                                                                    key = UnitType.NONE;
                                                                }
                                                                keyLists.get(keyIndex).add(key);
                                                            }
                                                            ++keyIndex;
                                                        }

                                                        List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                                                        int valueIndex = 0;
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            valueLists.add(new ArrayList<Integer>());
                                                            int upgradeCount = upgradeCounts.get(valueIndex);
                                                            for (int j = 0; j < upgradeCount; ++j)
                                                            {
                                                                // Upgrade values are read for each hero in turn, as
                                                                // many as its size, after every hero's keys have
                                                                // been read.
                                                                Integer value = DataStreams.readInt(in);
                                                                valueLists.get(valueIndex).add(value);
                                                            }
                                                            ++valueIndex;
                                                        }

                                                        int putIndex = 0;
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            List<UnitType> keys = keyLists.get(putIndex);
                                                            List<Integer> values = valueLists.get(putIndex);
                                                            int upgradeCount = upgradeCounts.get(putIndex);
                                                            for (int j = 0; j < upgradeCount; ++j)
                                                            {
                                                                // The j-th key is paired with the j-th value of the
                                                                // same hero. Duplicate keys overwrite, so the map
                                                                // can hold fewer entries than its declared size.
                                                                building.hero.heroUpgrades.put(keys.get(j), values.get(j));
                                                            }
                                                            ++putIndex;
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (AddedBuilding building : cityData.buildings)
                                                        {
                                                            // The hero's levelingEndTime is read as a long and
                                                            // wrapped in a Date, and writeBody writes it back
                                                            // with getTime().
                                                            building.hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            // Closes the hero mark. The reset right after it
                                            // closes the buildings mark, matching the two
                                            // patchLength calls in a row in writeBody.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // Opens the obstacles block: the count, the ids, a position
                                // sub-block, then type, clearEndTime and timerTotalTime.
                                in.mark();

                                // The obstacle count is checked against the bytes left, so a count
                                // of 1000 in a 200-byte remainder throws.
                                int objectCount = readCount(in, in.available());
                                cityData.obstacles = new ArrayList<ObstacleData>(objectCount);
                                for (int i = 0; i < objectCount; ++i)
                                {
                                    ObstacleData mapObject = new ObstacleData();
                                    cityData.obstacles.add(mapObject);
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (ObstacleData mapObject : cityData.obstacles)
                                            {
                                                mapObject.obstacleId = DataStreams.readLong(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            in.mark();

                                            for (ObstacleData mapObject : cityData.obstacles)
                                            {
                                                // Each obstacle gets a Position before its
                                                // coordinates are read, as with buildings.
                                                mapObject.position = new Position();
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (ObstacleData mapObject : cityData.obstacles)
                                                        {
                                                            mapObject.position.posX = DataStreams.readFloat(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (in.available() != 0)
                                            {
                                                switch (resolveFieldAction(16, in))
                                                {
                                                    case READ:
                                                        for (ObstacleData mapObject : cityData.obstacles)
                                                        {
                                                            mapObject.position.posY = DataStreams.readFloat(in);
                                                        }

                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (ObstacleData mapObject : cityData.obstacles)
                                            {
                                                int ordinal = DataStreams.readInt(in);
                                                ObstacleType value;
                                                // Out-of-range obstacle type ordinals become
                                                // ObstacleType.ROCK_1X1.
                                                if (ordinal >= 0 && ordinal < ObstacleType.getValues().length)
                                                {
                                                    value = ObstacleType.getValues()[ordinal];
                                                }
                                                else
                                                {
                                                    value = ObstacleType.ROCK_1X1;
                                                }
                                                mapObject.type = value;
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (ObstacleData mapObject : cityData.obstacles)
                                            {
                                                // clearEndTime is wrapped in a Date, while
                                                // timerTotalTime stays a long, matching getTime()
                                                // and longValue() in writeBody.
                                                mapObject.clearEndTime = new Date(DataStreams.readLong(in));
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (ObstacleData mapObject : cityData.obstacles)
                                            {
                                                mapObject.timerTotalTime = DataStreams.readLong(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                // Closes the obstacles mark. The fields after this are single city
                                // values and not columns.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // lastUpdate is a single long wrapped in a Date.
                                cityData.lastUpdate = new Date(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                int ordinal = DataStreams.readInt(in);
                                ZoneType value;
                                // The zone ordinal is stored in cityData.rules, and out-of-range
                                // values become ZoneType.PLAINS.
                                if (ordinal >= 0 && ordinal < ZoneType.getValues().length)
                                {
                                    value = ZoneType.getValues()[ordinal];
                                }
                                else
                                {
                                    value = ZoneType.PLAINS;
                                }
                                cityData.rules = value;
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // happiness is a float, matching writeFloat of
                                // happiness.floatValue().
                                cityData.happiness = DataStreams.readFloat(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // timerEnd is read before timerStart, matching the writer.
                                // Swapping these two lines on only one side would swap the values
                                // without any error.
                                cityData.timerEnd = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                cityData.timerStart = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                cityData.level = DataStreams.readInt(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // The stocks block holds a count and two tagged columns,
                                // buildingType and level, inside its own mark and reset.
                                in.mark();

                                int stockCount = readCount(in, in.available());
                                cityData.stocks = new ArrayList<ResourceStock>(stockCount);
                                for (int i = 0; i < stockCount; ++i)
                                {
                                    ResourceStock stock = new ResourceStock();
                                    cityData.stocks.add(stock);
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (ResourceStock stock : cityData.stocks)
                                            {
                                                int ordinal = DataStreams.readInt(in);
                                                BuildingType value;
                                                // Stock building types use the same
                                                // BuildingType.DEFAULT fallback as buildings.
                                                if (ordinal >= 0 && ordinal < BuildingType.getValues().length)
                                                {
                                                    value = BuildingType.getValues()[ordinal];
                                                }
                                                else
                                                {
                                                    value = BuildingType.DEFAULT;
                                                }
                                                stock.buildingType = value;
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (in.available() != 0)
                                {
                                    switch (resolveFieldAction(16, in))
                                    {
                                        case READ:
                                            for (ResourceStock stock : cityData.stocks)
                                            {
                                                stock.level = DataStreams.readInt(in);
                                            }

                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                // lastSyncTime is the last field of the city block on both sides.
                                cityData.lastSyncTime = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    // Closes the city mark. Only after this can readFields go on to snapshotTime.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }

        // Returns true when no RETURN was met, whether or not the city block was present.
        return true;
    }

    /**
     * Reads the legacy layout written by writeLegacyBody. Each top-level field is read only if
     * bytes remain and the int read in front of it equals 42. The first missing or different
     * marker therefore ends the read, and that field and all later ones keep their current values.
     * The marker int is consumed even when it does not match. The city and each extra read their
     * own contents through readLegacyFields.
     */
    protected void readFrom(MarkableInputStream in, boolean first) throws IOException
    {
        // Precedence groups this as first || (available != 0 && marker == 42). With first set, the
        // city is read without any check. Without it, a stream whose next int is not 42 leaves
        // every field unchanged.
        if (first || in.available() != 0 && DataStreams.readInt(in) == 42)
        {
            // The City is replaced before its legacy fields are read, so nothing from a previous
            // city survives.
            cityData = new City();
            cityData.readLegacyFields(in, false);
            // Each marker check sits inside the branch of the field before it, so the fields come
            // in a strict sequence. Gold is read only if snapshotTime was, stone only if gold was,
            // and so on down to the extras.
            if (in.available() != 0 && DataStreams.readInt(in) == 42)
            {
                snapshotTime = DataStreams.readLong(in);
                if (in.available() != 0 && DataStreams.readInt(in) == 42)
                {
                    defenderGold = DataStreams.readInt(in);
                    if (in.available() != 0 && DataStreams.readInt(in) == 42)
                    {
                        defenderStone = DataStreams.readInt(in);
                        if (in.available() != 0 && DataStreams.readInt(in) == 42)
                        {
                            defenderIsVIP = DataStreams.readBoolean(in);
                            if (in.available() != 0 && DataStreams.readInt(in) == 42)
                            {
                                defenderTitanite = DataStreams.readInt(in);
                                if (in.available() != 0 && DataStreams.readInt(in) == 42)
                                {
                                    // The extras count is checked against the bytes left, as in
                                    // the tagged layout, and a count that is too large throws an
                                    // IOException.
                                    int extraCount = readCount(in, in.available());
                                    combatBuildingExtras = new ArrayList<CombatBuildingExtra>(extraCount);
                                    for (int i = 0; i < extraCount; ++i)
                                    {
                                        CombatBuildingExtra extra = new CombatBuildingExtra();
                                        // Unlike readFields, each extra is read whole through its
                                        // own legacy reader before the next one starts, so this
                                        // layout stores extras as rows and not columns.
                                        extra.readLegacyFields(in, false);
                                        combatBuildingExtras.add(extra);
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
     * Writes the tagged layout that readFields reads. The byte 16 goes before every field and
     * block, and every list is written as a count followed by one column per field. Each nested
     * block is opened with reserveLength and closed with patchLength in strict nesting order.
     * Every boxed value, Date, nested object, list and map reached here must be non-null, since
     * each one is unboxed or dereferenced.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        // The city tag comes before the reserved length, which is the order readCityData checks:
        // first the tag, then the mark.
        out.write(16);
        // Opens the city block. It is closed only after lastSyncTime, just before snapshotTime.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, cityData.cityId.longValue());
        out.write(16);
        DataStreams.writeLong(out, cityData.ownerId.longValue());
        out.write(16);
        // Opens the buildings block. The count is written right after the reserved length with no
        // tag, because the reader takes the count immediately after its mark.
        out.reserveLength();
        DataStreams.writeInt(out, cityData.buildings.size());
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            // One id per building in list order. The same list order has to hold for every column
            // below so that the reader assigns the values to the right buildings.
            DataStreams.writeLong(out, building.id.longValue());
        }
        out.write(16);
        // Position sub-block: a tag, a reserved length, then the tagged posX and posY columns,
        // closed right after posY.
        out.reserveLength();
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeFloat(out, building.position.posX.floatValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeFloat(out, building.position.posY.floatValue());
        }
        // Closes the position sub-block. The building-level columns continue after it.
        out.patchLength();
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            // Enums go out as ordinals, and the reader maps them back through getValues() with a
            // fallback, so the two must agree on the order of the constants.
            DataStreams.writeInt(out, building.buildingType.ordinal());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.level.intValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            // getTime() writes the Date as a long, and the reader turns it back into a Date with
            // new Date(long).
            DataStreams.writeLong(out, building.mana.getTime());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.time.getTime());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.health.getTime());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.energy.longValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.formation.intValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.maxHealth.getTime());
        }
        out.write(16);
        // Opens the unit-slot sub-block and writes one slot count per building, all before any
        // slot data. Example: counts 2 and 1 are followed by three values in each slot column.
        out.reserveLength();
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.units.size());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            // Slots are visited building by building and then slot by slot, which is the same
            // nesting the reader uses.
            for (UnitSummary slot : building.units)
            {
                DataStreams.writeInt(out, slot.type.ordinal());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (UnitSummary slot : building.units)
            {
                DataStreams.writeInt(out, slot.count.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (UnitSummary slot : building.units)
            {
                DataStreams.writeInt(out, slot.level.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (UnitSummary slot : building.units)
            {
                DataStreams.writeInt(out, slot.killed.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (UnitSummary slot : building.units)
            {
                DataStreams.writeInt(out, slot.team.intValue());
            }
        }
        // Closes the unit-slot sub-block. The building-level columns from size to speed follow.
        out.patchLength();
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.size.intValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.maxMana.getTime());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.maxEnergy.getTime());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeBoolean(out, building.active.booleanValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.speed.getTime());
        }
        out.write(16);
        // Opens the hero sub-block, which stays open through skills, items, upgrades and
        // levelingEndTime.
        out.reserveLength();
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.hero.heroId.longValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.hero.type.ordinal());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.hero.tier.ordinal());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.hero.level.intValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.hero.lastUseTime.longValue());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.hero.exp.intValue());
        }
        out.write(16);
        // Opens the skills sub-block. The per-hero counts come first, then four tagged columns,
        // and it closes after levelingEndTime.
        out.reserveLength();
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.hero.skills.size());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Skill skill : building.hero.skills)
            {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Skill skill : building.hero.skills)
            {
                DataStreams.writeInt(out, skill.level.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Skill skill : building.hero.skills)
            {
                DataStreams.writeInt(out, skill.exp.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Skill skill : building.hero.skills)
            {
                DataStreams.writeLong(out, skill.levelingEndTime.longValue());
            }
        }
        out.patchLength();
        out.write(16);
        // Opens the items sub-block in the same way, with per-hero counts, then five tagged
        // columns.
        out.reserveLength();
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.hero.items.size());
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Item item : building.hero.items)
            {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Item item : building.hero.items)
            {
                DataStreams.writeInt(out, item.level.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Item item : building.hero.items)
            {
                DataStreams.writeLong(out, item.equippedHeroID.longValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Item item : building.hero.items)
            {
                DataStreams.writeInt(out, item.equippedSlot.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            for (Item item : building.hero.items)
            {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        out.patchLength();
        // Upgrades have a tag but no reserved length, so the reader sees the sizes directly. The
        // sizes, keys and values follow one another with no tags in between.
        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeInt(out, building.hero.heroUpgrades.size());
        }
        // Remember each map's key order so the values are written in the same order
        Map<Map<UnitType, Integer>, List<UnitType>> upgradeKeys = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for (AddedBuilding building : cityData.buildings)
        {
            // The keys of each map are recorded as they are written, so the value loop below
            // visits them in the same sequence. The reader pairs the j-th key with the j-th value.
            upgradeKeys.put(building.hero.heroUpgrades, new ArrayList<UnitType>());
            for (UnitType upgrade : building.hero.heroUpgrades.keySet())
            {
                DataStreams.writeInt(out, upgrade.ordinal());
                upgradeKeys.get(building.hero.heroUpgrades).add(upgrade);
            }
        }

        for (AddedBuilding building : cityData.buildings)
        {
            for (UnitType upgrade : upgradeKeys.get(building.hero.heroUpgrades))
            {
                // Each recorded key is looked up again to get its value, which has to be non-null
                // for intValue().
                DataStreams.writeInt(out, building.hero.heroUpgrades.get(upgrade).intValue());
            }
        }

        out.write(16);
        for (AddedBuilding building : cityData.buildings)
        {
            DataStreams.writeLong(out, building.hero.levelingEndTime.getTime());
        }
        // Two closes in a row: the first ends the hero sub-block and the second ends the buildings
        // block opened after ownerId.
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // Opens the obstacles block, with its count written right after the reserved length,
        // following the same layout as buildings.
        DataStreams.writeInt(out, cityData.obstacles.size());
        out.write(16);
        for (ObstacleData mapObject : cityData.obstacles)
        {
            DataStreams.writeLong(out, mapObject.obstacleId.longValue());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (ObstacleData mapObject : cityData.obstacles)
        {
            DataStreams.writeFloat(out, mapObject.position.posX.floatValue());
        }
        out.write(16);
        for (ObstacleData mapObject : cityData.obstacles)
        {
            DataStreams.writeFloat(out, mapObject.position.posY.floatValue());
        }
        // Closes the obstacle position sub-block. The type, clearEndTime and timerTotalTime
        // columns follow.
        out.patchLength();
        out.write(16);
        for (ObstacleData mapObject : cityData.obstacles)
        {
            DataStreams.writeInt(out, mapObject.type.ordinal());
        }
        out.write(16);
        for (ObstacleData mapObject : cityData.obstacles)
        {
            DataStreams.writeLong(out, mapObject.clearEndTime.getTime());
        }
        out.write(16);
        for (ObstacleData mapObject : cityData.obstacles)
        {
            DataStreams.writeLong(out, mapObject.timerTotalTime.longValue());
        }
        // Closes the obstacles block. The single city fields from lastUpdate to level follow.
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, cityData.lastUpdate.getTime());
        out.write(16);
        // The zone is written as its ordinal, and an ordinal the reader cannot map becomes PLAINS.
        DataStreams.writeInt(out, cityData.rules.ordinal());
        out.write(16);
        DataStreams.writeFloat(out, cityData.happiness.floatValue());
        out.write(16);
        // timerEnd comes before timerStart, and readCityData expects that order.
        DataStreams.writeLong(out, cityData.timerEnd.longValue());
        out.write(16);
        DataStreams.writeLong(out, cityData.timerStart.longValue());
        out.write(16);
        DataStreams.writeInt(out, cityData.level.intValue());
        out.write(16);
        // Opens the stocks block: the count, then the buildingType and level columns.
        out.reserveLength();
        DataStreams.writeInt(out, cityData.stocks.size());
        out.write(16);
        for (ResourceStock stock : cityData.stocks)
        {
            DataStreams.writeInt(out, stock.buildingType.ordinal());
        }
        out.write(16);
        for (ResourceStock stock : cityData.stocks)
        {
            DataStreams.writeInt(out, stock.level.intValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, cityData.lastSyncTime.longValue());
        // Closes the city block. Everything after this is a top-level field of the snapshot.
        out.patchLength();
        out.write(16);
        // The top-level fields follow in the same sequence as in readFields, so adding a field
        // means placing it at the same position on both sides.
        DataStreams.writeLong(out, snapshotTime.longValue());
        out.write(16);
        DataStreams.writeInt(out, defenderGold.intValue());
        out.write(16);
        DataStreams.writeInt(out, defenderStone.intValue());
        out.write(16);
        DataStreams.writeBoolean(out, defenderIsVIP.booleanValue());
        out.write(16);
        DataStreams.writeInt(out, defenderTitanite.intValue());
        out.write(16);
        // Opens the extras block, the last block in the body, with the count right after the
        // reserved length.
        out.reserveLength();
        DataStreams.writeInt(out, combatBuildingExtras.size());
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeLong(out, extra.buildingId.longValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeFloat(out, extra.progress.floatValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.damageDealt.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.damageTaken.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.kills.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.shots.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.hits.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.misses.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.crits.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.heals.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            // Event maps are written like the upgrade maps: all sizes, then all keys, then all
            // values, with no tags in between.
            DataStreams.writeInt(out, extra.eventCounts.size());
        }
        // Remember each map's key order so the values are written in the same order
        Map<Map<ResourceType, Integer>, List<ResourceType>> eventKeys = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            // The keys are recorded per map in write order, so each extra's values follow the same
            // order as its keys.
            eventKeys.put(extra.eventCounts, new ArrayList<ResourceType>());
            for (ResourceType eventType : extra.eventCounts.keySet())
            {
                DataStreams.writeInt(out, eventType.ordinal());
                eventKeys.get(extra.eventCounts).add(eventType);
            }
        }

        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            for (ResourceType eventType : eventKeys.get(extra.eventCounts))
            {
                // Example: with maps of sizes 2 and 1 this writes keys k1, k2, k3 and then values
                // v1, v2, v3. The reader splits them back as two entries and one.
                DataStreams.writeInt(out, extra.eventCounts.get(eventType).intValue());
            }
        }

        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.fireCount.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.lootValue.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.guardCount.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            DataStreams.writeInt(out, extra.timeSpent.intValue());
        }
        // Closes the extras block. Every reserveLength in this method has now been matched by a
        // patchLength, and the tagged body ends here.
        out.patchLength();
    }

    /**
     * Writes the layout that readFrom reads: an int marker of 42 before each top-level field, with
     * the City and each extra writing their own legacy bodies. Unlike writeBody, it writes no tags
     * and reserves no lengths, so a reader can stop only at a marker that is missing and cannot
     * skip a field.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        // This first marker is the one the reading constructor checks in its header before it
        // calls readFrom with first set to true.
        DataStreams.writeInt(out, 42);
        cityData.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, snapshotTime.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, defenderGold.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, defenderStone.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, defenderIsVIP.booleanValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, defenderTitanite.intValue());
        DataStreams.writeInt(out, 42);
        // The extras count is written without any bound. readFrom rejects it if it exceeds the
        // bytes left on arrival.
        DataStreams.writeInt(out, combatBuildingExtras.size());
        for (CombatBuildingExtra extra : combatBuildingExtras)
        {
            // Each extra writes its fields whole and in list order, so the legacy extras are
            // stored as rows and not in the column layout of writeBody.
            extra.writeLegacyBody(out);
        }
    }

    @Override
    public String toString()
    {
        // Builds the text by concatenation in declaration order. Nested values print through their
        // own toString, and a null field prints as null.
        String fields = "";
        fields += "cityData=" + this.cityData;
        fields += ", snapshotTime=" + this.snapshotTime;
        fields += ", defenderGold=" + this.defenderGold;
        fields += ", defenderStone=" + this.defenderStone;
        fields += ", defenderIsVIP=" + this.defenderIsVIP;
        fields += ", defenderTitanite=" + this.defenderTitanite;
        fields += ", combatBuildingExtras=" + this.combatBuildingExtras;
        return "AttackSnapshot [" + fields + "]";
    }

    /**
     * Reads one int count and rejects it with an IOException if it is negative or greater than
     * limit. Callers pass either the bytes still available or a running budget reduced by earlier
     * counts. Example: with limit 12, counts 0 through 12 pass, while 13 and -1 throw.
     */
    private static int readCount(MarkableInputStream in, int limit) throws IOException
    {
        int count = DataStreams.readInt(in);
        // Both bounds are checked before the count is returned, so callers can allocate and loop
        // with it without checking the sign again.
        if (count < 0 || count > limit)
        {
            throw new IOException("Element count " + count + " exceeds remaining message size");
        }
        return count;
    }
}
