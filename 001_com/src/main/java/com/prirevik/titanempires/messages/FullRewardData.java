/*
 * Carries a battle reward and converts it to and from two wire layouts: a list of per-building
 * extras plus one RewardData summary. The incoming constructor picks the layout from the first
 * header byte and throws on any other value. In the tagged layout (header 43), each
 * CombatBuildingExtra field is sent as a column across all buildings with tag 16 before each
 * column, and the building group and the reward group are each bracketed by
 * reserveLength/patchLength; readFields reads the same column order back. In the legacy layout
 * (header 42 plus three zero bytes), parseFrom expects an int 42 marker before the building list
 * and before the RewardData, and each building reads its own legacy body. Every list or map size
 * read in either layout passes through readCount.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullRewardData extends Message {
    /**
     * Starts empty; readFields and parseFrom assign a new list when they read a building group
     * rather than appending, so a parsed message never mixes old and new buildings.
     */
    public List<CombatBuildingExtra>    combatBuildingExtras    = new ArrayList<CombatBuildingExtra>(0);
    /**
     * Defaults to a fresh RewardData, so a body that stops before the reward group still leaves a
     * usable object; readRewardData and parseFrom replace it when that group is present.
     */
    public RewardData                   rewardData              = new RewardData();

    /** Constructor for a new empty object. */
    public FullRewardData() {
        super("FullRewardData1");

    }

    /** Constructor for incoming messages. */
    public FullRewardData(MarkableInputStream in) throws IOException {
        super("FullRewardData1", in);
        
        // The header is either 42 followed by three zero bytes (legacy body)
        // or 43 followed by tagged fields.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int header = in.read();
        switch (header) {
        case 42:
            // If any of the three bytes after 42 is nonzero, it throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // bodyOnly is true because the header bytes have already been consumed, so
                // parseFrom starts straight at the building count.
                parseFrom(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + header + "'");
            }
            break;
        case 43:
            // Fields come back in the same order that writeBody emits them.
            readFields(in);
            break;
        default:
            throw new RuntimeException("Incompatable grunt version '" + header + "'");
        }
    }

    /**
     * Returns false as soon as resolveFieldAction yields RETURN for any tag, which keeps the
     * earlier fields and leaves the later ones at their defaults. An action other than READ or
     * RETURN skips only that field, because the switches have no default case. The building group
     * is read column by column: the count creates N blank CombatBuildingExtra objects, then each
     * tagged column fills one field across all of them in list order.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // combatBuildingExtras
        if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
        case READ:
            // Paired with the resetToMark after the last column of this group.
            in.mark();
            // For example, a count of 3 needs at least 3 bytes still available, or readCount
            // throws.
            int combatBuildingExtrasCount = readCount(in);
            this.combatBuildingExtras = new ArrayList<CombatBuildingExtra>(combatBuildingExtrasCount);
            for (int combatBuildingExtrasItem = 0; combatBuildingExtrasItem < combatBuildingExtrasCount; combatBuildingExtrasItem++) {
                // Placeholders are created first because every column below walks the list and
                // sets one field per building; with a count of 0, each column loop reads nothing.
                combatBuildingExtras.add(new CombatBuildingExtra());
            }
            // Column order must match writeBody exactly: buildingID, multiplier, gold, stone,
            // titanite, the three bonus values, gold and stone storage, eventAmounts, titanite
            // storage, level, x, y. For 2 buildings, this column is two longs back to back.
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.buildingID = DataStreams.readLong(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.multiplier = DataStreams.readFloat(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.gold = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.stone = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.titanite = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.bonusGold = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.bonusStone = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.bonusTitanite = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.goldStorage = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.stoneStorage = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            // The eventAmounts column comes in three passes over all buildings: every map size,
            // then every key ordinal, then every value, as writeBody writes them. With sizes 2 and
            // 1, the stream holds two counts, then three key ints, then three value ints.
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                // Number of entries in each map
                List<Integer> eventTypesCounts = new ArrayList<Integer>();
                
                // Init the maps, and save the expected number of kv pairs per item
                for (CombatBuildingExtra addMapItem : combatBuildingExtras) {
                    addMapItem.eventAmounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
                    // All counts are read before any key, so later passes look up each building's
                    // count by its position in the list.
                    eventTypesCounts.add(readCount(in));
                }
                
                // Next, do EventType, iterating through the CombatBuildingExtras
                List<List<ResourceType>> eventTypes = new ArrayList<List<ResourceType>>();
                int eventTypesIndex = 0;
                for (CombatBuildingExtra addMapItem : combatBuildingExtras) {
                    eventTypes.add(new ArrayList<ResourceType>());
                    int categoryCount = eventTypesCounts.get(eventTypesIndex);
                    for (int currentIndex = 0; currentIndex < categoryCount; currentIndex++) {
                        int eventTypeKeyOrdinal = DataStreams.readInt(in);

                        // An ordinal outside the known EventType range is kept as null, and that
                        // pair is skipped when the pairs are put.
                        ResourceType readInKey = null;
                        if (eventTypeKeyOrdinal >= 0 && eventTypeKeyOrdinal < ResourceType.getCachedValues().length) {
                            readInKey = ResourceType.getCachedValues()[eventTypeKeyOrdinal];
                        }
                        // A null is still added so that key positions stay aligned with the values
                        // read in the next pass.
                        eventTypes.get(eventTypesIndex).add(readInKey);
                    }
                    eventTypesIndex++;
                }
                
                // Next, do Integer
                List<List<Integer>> eventTypesValues = new ArrayList<List<Integer>>();
                int eventTypesValuesIndex = 0;
                for (CombatBuildingExtra addMapItem : combatBuildingExtras) {
                    eventTypesValues.add(new ArrayList<Integer>());
                    int categoryCount = eventTypesCounts.get(eventTypesValuesIndex);
                    for (int currentIndex = 0; currentIndex < categoryCount; currentIndex++) {
                        // A value is read for every slot, including slots whose key was dropped,
                        // so the stream position stays correct for the next column.
                        Integer eventTypesValue = DataStreams.readInt(in);
                        eventTypesValues.get(eventTypesValuesIndex).add(eventTypesValue);
                    }
                    eventTypesValuesIndex++;
                }
                
                // PUT the pairs back into the map!
                int eventTypesPuttingIndex = 0;
                for (CombatBuildingExtra addMapItem : combatBuildingExtras) {
                    List<ResourceType> addMapKeys = eventTypes.get(eventTypesPuttingIndex);
                    List<Integer> addMapValues = eventTypesValues.get(eventTypesPuttingIndex);
                    int categoryCount = eventTypesCounts.get(eventTypesPuttingIndex);
                    for (int currentIndex = 0; currentIndex < categoryCount; currentIndex++) {
                        if (addMapKeys.get(currentIndex) != null) {
                            // If one ordinal appears twice for a building, the later value
                            // replaces the earlier one in the map.
                            addMapItem.eventAmounts.put(addMapKeys.get(currentIndex), addMapValues.get(currentIndex));
                        }
                    }
                    eventTypesPuttingIndex++;
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.titaniteStorage = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.level = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.x = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
                    combatBuildingExtrasItem.y = DataStreams.readInt(in);
                }
                break;
            case RETURN:
                return false;
            }}
            // Ends the group that began with mark.
            in.resetToMark();
            break;
        case RETURN:
            return false;
        }}
        
        // rewardData
        return readRewardData(in);

    }

    /**
     * The missing-data check comes first, so a body that ends after the building list still parses
     * successfully and keeps the default RewardData.
     */
    protected boolean readRewardData(MarkableInputStream in) throws IOException {
        if (in.available() == 0) {
            return true;
        }
        // RETURN here ends parsing with false and keeps the default RewardData.
        switch (resolveFieldAction(16, in)) {
        case READ:
            // Same mark-and-reset scheme as the building group; each nested field is optional, and
            // a field that is left out keeps the value from the fresh RewardData.
            in.mark();
            this.rewardData = new RewardData();
            // Nested order must match writeBody: gold, stone, multiplier, bonus gold, bonus stone,
            // titanite, bonus titanite.
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                rewardData.availableGold = DataStreams.readInt(in);
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                rewardData.availableStone = DataStreams.readInt(in);
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                rewardData.rewardMultiplier = DataStreams.readFloat(in);
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                rewardData.bonusGold = DataStreams.readInt(in);
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                rewardData.bonusStone = DataStreams.readInt(in);
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                rewardData.availableTitanite = DataStreams.readInt(in);
                break;
            case RETURN:
                return false;
            }}
            if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
            case READ:
                rewardData.bonusTitanite = DataStreams.readInt(in);
                break;
            case RETURN:
                return false;
            }}
            in.resetToMark();
            break;
        case RETURN:
            return false;
        }
        return true;
    }

    /**
     * Legacy layout: an int 42 marker comes before each of the two groups, and a missing or
     * different marker stops parsing without error, leaving the rest at defaults. The first marker
     * is checked here only when bodyOnly is false.
     */
    protected void parseFrom(MarkableInputStream in, boolean bodyOnly) throws IOException {
        if (!bodyOnly && (in.available() == 0 || DataStreams.readInt(in) != 42)) {
            return;
        }
        
        // combatBuildingExtras
        int combatBuildingExtrasCount = readCount(in);
        this.combatBuildingExtras = new ArrayList<CombatBuildingExtra>(combatBuildingExtrasCount);
        for (int combatBuildingExtrasItem = 0; combatBuildingExtrasItem < combatBuildingExtrasCount; combatBuildingExtrasItem++) {
            CombatBuildingExtra newCombatBuildingExtras = new CombatBuildingExtra();
            newCombatBuildingExtras.readLegacyFields(in, false);
            combatBuildingExtras.add(newCombatBuildingExtras);
        }
        // This is the second marker, before the reward group; if the body ends after the
        // buildings, rewardData keeps its default.
        if (in.available() == 0 || DataStreams.readInt(in) != 42) {
            return;
        }
        
        // rewardData
        this.rewardData = new RewardData();
        // RewardData reads its own legacy fields, which start after the marker consumed above.
        this.rewardData.readFieldsWithHeader(in, false);
    }

    /**
     * Rejects a negative count and any count larger than the number of bytes left, so a corrupt
     * value cannot size a list beyond what the input could hold; zero is allowed. For example, a
     * count of 10 with 6 bytes available throws IOException.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Writes the tagged layout that readFields reads back. Each field gets a leading tag 16, and
     * each of the two groups is wrapped in reserveLength/patchLength.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // combatBuildingExtras
        out.write(16);
        out.reserveLength();
        // The count comes before the first column tag, matching readFields, which reads the count
        // right after the group tag.
        DataStreams.writeInt(out, combatBuildingExtras.size());
        // Each column tag is followed by one value per building in list order; with an empty list,
        // only the tags and a zero count are written.
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeLong(out, combatBuildingExtrasItem.buildingID);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeFloat(out, combatBuildingExtrasItem.multiplier);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.gold);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.stone);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.titanite);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.bonusGold);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.bonusStone);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.bonusTitanite);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.goldStorage);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.stoneStorage);
        }
        out.write(16);
        // Sizes for every map come first, matching the first of the three passes in readFields.
        for (CombatBuildingExtra writeMapItem : combatBuildingExtras) {
            DataStreams.writeInt(out, writeMapItem.eventAmounts.size());
        }
        // Records the key order used for each map, so that the values loop below writes each value
        // in the same position as its key.
        Map<Map<ResourceType, Integer>, List<ResourceType>> mapListTracker = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (CombatBuildingExtra writeMapItem : combatBuildingExtras) {
            mapListTracker.put(writeMapItem.eventAmounts, new ArrayList<ResourceType>());
            for (ResourceType writeItem : writeMapItem.eventAmounts.keySet()) {
                // Keys are sent as enum ordinals; readFields turns each ordinal back into a key
                // through ResourceType.getCachedValues.
                DataStreams.writeInt(out, writeItem.ordinal());
                mapListTracker.get(writeMapItem.eventAmounts).add(writeItem);
            }
        }
        for (CombatBuildingExtra writeMapItem : combatBuildingExtras) {
            for (ResourceType writeItem : mapListTracker.get(writeMapItem.eventAmounts)) {
                DataStreams.writeInt(out, writeMapItem.eventAmounts.get(writeItem));
            }
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.titaniteStorage);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.level);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.x);
        }
        out.write(16);
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            DataStreams.writeInt(out, combatBuildingExtrasItem.y);
        }
        // Closes the building group; the reward group follows with its own reserved length.
        out.patchLength();
        
        // rewardData
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, rewardData.availableGold);
        out.write(16);
        DataStreams.writeInt(out, rewardData.availableStone);
        out.write(16);
        DataStreams.writeFloat(out, rewardData.rewardMultiplier);
        out.write(16);
        DataStreams.writeInt(out, rewardData.bonusGold);
        out.write(16);
        DataStreams.writeInt(out, rewardData.bonusStone);
        out.write(16);
        DataStreams.writeInt(out, rewardData.availableTitanite);
        out.write(16);
        DataStreams.writeInt(out, rewardData.bonusTitanite);
        out.patchLength();
    }

    /**
     * Writes the legacy layout that parseFrom reads: an int 42 before the building count and
     * another before the RewardData, with no tags or lengths. Each building and the RewardData
     * write their own legacy bodies.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // combatBuildingExtras
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, combatBuildingExtras.size());
        for (CombatBuildingExtra combatBuildingExtrasItem : this.combatBuildingExtras) {
            combatBuildingExtrasItem.writeLegacyBody(out);
        }
        
        // rewardData
        DataStreams.writeInt(out, 42);
        rewardData.writeLegacyBody(out);
    }

    /**
     * The list and the RewardData are rendered through their own toString methods.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("combatBuildingExtras=" + combatBuildingExtras);
        stringBuilder.append(", rewardData=" + rewardData);
        return "FullRewardData [" + stringBuilder + "]";
    }
}
