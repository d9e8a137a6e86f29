/*
 * Serialises a player's full starting state into one BackpatchOutputStream in a single writeBody
 * pass, in a fixed order: profile, linked accounts, inventory, base, records, battle state,
 * events, resources, message counts, alliance lists and war status. Single values go out through
 * DataStreams, most of them right after a write(16), and enums go out as ordinals. Lists of
 * objects are written column by column: the element count, then one run per field across all
 * elements, with nested lists flattened the same way. Maps go out as size, then all keys, then all
 * values in the recorded key order. Sub-objects sit inside nested reserveLength/patchLength pairs.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class holds no logic besides writeBody, and every field is public and mutable, so callers
 * fill the object in before it is written. The sequence of writes defines the format. Anything
 * that decodes it relies on each value sitting exactly where writeBody puts it, so adding,
 * dropping or reordering one write moves every value after it.
 */
public class BootData extends Message {
    /**
     * Boxed and defaulting to 0L. It is written as the first value of the body, ahead of every
     * block.
     */
    public Long serverTime = 0L;
    /**
     * Written as one block: a nested block for profile.user, then level, motto, experience, a bare
     * write(32), rating, gold and gems. The user block lists id, name, kind, level, groupId,
     * category, timestamp, state and score. Alliance creator, rebelLeader and opponent reuse this
     * same nine-value layout later in the body. profile.user is dereferenced directly, so a null
     * there throws NullPointerException before anything of the user block is written.
     */
    public PlayerProfile profile = new PlayerProfile();
    /**
     * Written as its own block of nine values, in this order: email, one long id, three string
     * ids, then four names. None of these fields is a collection, so the block always carries
     * exactly nine values, each after its own write(16).
     */
    public SocialAccounts economy = new SocialAccounts();
    /**
     * The bulk of the body. Its block opens after economy and closes just before buildings, and it
     * contains many maps, plain lists, columnar lists and nested blocks. Its four direct date
     * fields (createdAt, updatedDate, expiryDate, expiresAt) are read through getTime(), so each
     * must be set, or writeBody throws partway through the inventory block.
     */
    public InventoryData inventory = new InventoryData();
    /**
     * Written as a block holding an owner sub-block, then eleven plain values from level to
     * updatedTime. The owner sub-block holds id, name, then an avatar sub-block of icon, frame,
     * iconType, frameType, iconColor and frameColor. The avatar layout recurs for alliance
     * leaders, warLeaders and both war leaders in achievements.info.
     */
    public BaseData buildings = new BaseData();
    /**
     * tutorialDone and flagged go out as two booleans between two bare write(32) calls. They sit
     * outside any block, right after the buildings block closes.
     */
    public Boolean tutorialDone = false;
    public Boolean flagged = false;
    /**
     * Keyed by String, with BoosterType values written as ordinals. As initialised this is a
     * HashMap, which has no defined iteration order, so the key order on the wire is whatever
     * keySet yields at write time. The values still follow that same order because it is recorded
     * while the keys are written.
     */
    public Map<String, BoosterType> boosters = new HashMap<>(0);
    /**
     * Written as one block of columns over all records. Each record's entries, resources and
     * rewards are flattened into nested blocks inside it; the records section of writeBody fixes
     * the order.
     */
    public List<RecordData> records = new ArrayList<>(0);
    /**
     * count, lastSyncTime, endTime, lastSeen and name go out in this field order as plain values,
     * right after the records block closes and before counters.
     */
    public Integer count = 0;
    public Long lastSyncTime = 0L;
    public Long endTime = 0L;
    public Long lastSeen = 0L;
    public String name = "";
    /**
     * String keys and Integer values, written as size, all keys, then all values. It follows name
     * and precedes the achievements2 block.
     */
    public Map<String, Integer> counters = new HashMap<>(0);
    /**
     * Written as one block: didSurrender, then a combatBuildingExtras columnar block, then a
     * unitDeaths block with nested unit and position sub-blocks, then isAutoSync and startTime.
     * startTime is read through getTime(), so it must be non-null.
     */
    public BattleState achievements2 = new BattleState();
    /**
     * Written as two nested blocks, an outer one for the EventList and an inner one for its events
     * list. Two patchLength calls close them back to back after the last column.
     */
    public EventList events = new EventList();
    /**
     * Both keys and values go out through writeString: all keys first, then the value of each key
     * in the recorded order.
     */
    public Map<String, String> properties = new HashMap<>(0);
    /**
     * As initialised this is an EnumMap, whose keySet iterates in ordinal order, so keys go out
     * ascending. Example: entries for the constants at ordinals 2 and 0 give size 2, then 0, 2,
     * then the label for 0 and then the label for 2. Replacing it with a map of another class
     * would change the key order on the wire.
     */
    public Map<ResourceType, String> labels = new EnumMap<>(ResourceType.class);
    /**
     * Written as an outer block holding a sales sub-block. The sub-block holds the sales count,
     * then name, quantity and time columns across all sales.
     */
    public SaleList missions = new SaleList();
    /**
     * amounts, resourceRates and cooldowns are EnumMaps like labels, so each writes its keys in
     * ascending ordinal order. The value types differ: amounts values go out as ints,
     * resourceRates as floats and cooldowns as longs.
     */
    public Map<ResourceType, Integer> amounts = new EnumMap<>(ResourceType.class);
    public Map<ResourceType, Float> resourceRates = new EnumMap<>(ResourceType.class);
    /**
     * Written as a block: the entry count, then a kind-ordinal column, an amount column and a max
     * column over all entries.
     */
    public List<ResourceEntry> entries = new ArrayList<>(0);
    public Map<CooldownType, Long> cooldowns = new EnumMap<>(CooldownType.class);
    /**
     * Written as an outer block around three sub-blocks, free, friends and revenue, in that order.
     * Each sub-block is a count followed by a kind-ordinal column and a count column.
     */
    public MessageLists messages = new MessageLists();
    /**
     * Written as an outer block holding the joined and suggested lists, then refreshTime and page.
     * Both lists use the same AllianceEntry layout.
     */
    public AllianceLists alliance = new AllianceLists();
    /**
     * Written last in the body. Its block holds queueState, two booleans, two reward maps and
     * unviewedResults, then a nested info block. The info block contains the ourLeader and
     * theirLeader sub-blocks and the star counts.
     */
    public WarStatus achievements = new WarStatus();

    /**
     * Writes the whole body in one straight pass. Nothing is skipped for empty or default values,
     * so an empty list still costs its count and the write(16) calls before each of its columns.
     * Sub-objects are wrapped in reserveLength…patchLength pairs that nest like brackets, so
     * adding or dropping one call on either side breaks the pairing of every block after it. Any
     * null object reached on the way throws NullPointerException and leaves the stream partly
     * written. IOException from the stream is passed straight to the caller.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeLong(out, serverTime);
        // Opens the profile block, and the reserveLength right after it opens profile.user inside
        // that block. The first patchLength after score closes the inner block, and the one after
        // gems closes the outer one, so the two pairs nest rather than overlap.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, profile.user.id);
        out.write(16);
        DataStreams.writeString(out, profile.user.name);
        out.write(16);
        // Enums are written as ordinal(), the constant's position in its enum declaration.
        // Inserting or reordering constants in such an enum changes the number sent for existing
        // values. Appending new constants at the end leaves the existing ordinals as they were.
        DataStreams.writeInt(out, profile.user.kind.ordinal());
        out.write(16);
        DataStreams.writeInt(out, profile.user.level);
        out.write(16);
        DataStreams.writeLong(out, profile.user.groupId);
        out.write(16);
        DataStreams.writeInt(out, profile.user.category.ordinal());
        out.write(16);
        DataStreams.writeLong(out, profile.user.timestamp);
        out.write(16);
        DataStreams.writeInt(out, profile.user.state.ordinal());
        out.write(16);
        DataStreams.writeInt(out, profile.user.score);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, profile.level);
        out.write(16);
        DataStreams.writeString(out, profile.motto);
        out.write(16);
        DataStreams.writeLong(out, profile.experience);
        // A bare write(32) with no value after it, placed between experience and rating. Such bare
        // calls recur in fixed spots throughout the body, alone or in runs. Each counts as one
        // position in the sequence, so removing or moving one shifts everything a reader expects
        // after it.
        out.write(32);
        out.write(16);
        DataStreams.writeFloat(out, profile.rating);
        out.write(16);
        DataStreams.writeLong(out, profile.gold);
        out.write(16);
        DataStreams.writeLong(out, profile.gems);
        out.patchLength();
        // Opens the economy block. Nine values follow, each after its own write(16), and the
        // patchLength after the last name closes it.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeString(out, economy.email);
        out.write(16);
        DataStreams.writeLong(out, economy.facebookId);
        out.write(16);
        DataStreams.writeString(out, economy.googlePlusId);
        out.write(16);
        DataStreams.writeString(out, economy.gameCenterId);
        out.write(16);
        DataStreams.writeString(out, economy.gameCircleId);
        out.write(16);
        DataStreams.writeString(out, economy.facebookName);
        out.write(16);
        DataStreams.writeString(out, economy.googlePlusName);
        out.write(16);
        DataStreams.writeString(out, economy.gameCenterName);
        out.write(16);
        DataStreams.writeString(out, economy.gameCircleName);
        out.patchLength();
        // Opens the inventory block. It stays open until the patchLength that comes right after
        // nextBonusTime. Everything written in between, including its own nested blocks, belongs
        // to inventory.
        out.write(16);
        out.reserveLength();
        out.write(16);
        // The size goes out before any key, so a reader knows how many keys, and then how many
        // values, follow. For an empty map this writes 0 and both loops below write nothing.
        DataStreams.writeInt(out, inventory.countsByName.size());
        // Keys are written first; their order is kept so the values follow in the same order.
        Map countsByName_keyOrders = new HashMap<>();
        countsByName_keyOrders.put(inventory.countsByName, new ArrayList<>());
        for (String key : inventory.countsByName.keySet()) {
            DataStreams.writeString(out, key);
            ((List) countsByName_keyOrders.get(inventory.countsByName)).add(key);
        }
        // Each value is looked up by a key from the recorded list. This gives exactly one value
        // per key written above, in the same order.
        for (String key : (List<String>) countsByName_keyOrders.get(inventory.countsByName)) {
            DataStreams.writeInt(out, inventory.countsByName.get(key));
        }
        // countsById uses the same layout with long keys, and countsByKey repeats it with String
        // keys. Each map builds its own local order map, so one map's key order cannot mix with
        // another's.
        out.write(16);
        DataStreams.writeInt(out, inventory.countsById.size());
        Map countsById_keyOrders = new HashMap<>();
        countsById_keyOrders.put(inventory.countsById, new ArrayList<>());
        for (Long key : inventory.countsById.keySet()) {
            DataStreams.writeLong(out, key);
            ((List) countsById_keyOrders.get(inventory.countsById)).add(key);
        }
        for (Long key : (List<Long>) countsById_keyOrders.get(inventory.countsById)) {
            DataStreams.writeInt(out, inventory.countsById.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.countsByKey.size());
        Map countsByKey_keyOrders = new HashMap<>();
        countsByKey_keyOrders.put(inventory.countsByKey, new ArrayList<>());
        for (String key : inventory.countsByKey.keySet()) {
            DataStreams.writeString(out, key);
            ((List) countsByKey_keyOrders.get(inventory.countsByKey)).add(key);
        }
        for (String key : (List<String>) countsByKey_keyOrders.get(inventory.countsByKey)) {
            DataStreams.writeInt(out, inventory.countsByKey.get(key));
        }
        out.write(32);
        out.write(16);
        // The date goes out as the long returned by getTime(), not as an object. A null createdAt
        // throws NullPointerException at this point, inside the still-open inventory block.
        DataStreams.writeLong(out, inventory.createdAt.getTime());
        out.write(16);
        // The AchievementType keys go out as ordinals first, and only then does a block open for
        // their values. Inside that block the value objects are split into four columns: progress,
        // level, state ordinal and completedTime. Example: keys K1 and K2 give 2, K1, K2, then the
        // block with progress1, progress2, level1, level2 and so on, each column after its own
        // write(16).
        DataStreams.writeInt(out, inventory.achievements3.size());
        Map achievements3_keyOrders = new HashMap<>();
        achievements3_keyOrders.put(inventory.achievements3, new ArrayList<>());
        for (AchievementType key : inventory.achievements3.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) achievements3_keyOrders.get(inventory.achievements3)).add(key);
        }
        // The block encloses only the value columns, not the size or the keys. The recorded key
        // list gives the row order for all four columns, so row n of every column belongs to the
        // nth key written above.
        out.reserveLength();
        out.write(16);
        for (AchievementType key : (List<AchievementType>) achievements3_keyOrders.get(inventory.achievements3)) {
            DataStreams.writeInt(out, inventory.achievements3.get(key).progress);
        }
        out.write(16);
        for (AchievementType key : (List<AchievementType>) achievements3_keyOrders.get(inventory.achievements3)) {
            DataStreams.writeInt(out, inventory.achievements3.get(key).level);
        }
        out.write(16);
        for (AchievementType key : (List<AchievementType>) achievements3_keyOrders.get(inventory.achievements3)) {
            DataStreams.writeInt(out, inventory.achievements3.get(key).state.ordinal());
        }
        out.write(16);
        for (AchievementType key : (List<AchievementType>) achievements3_keyOrders.get(inventory.achievements3)) {
            DataStreams.writeLong(out, inventory.achievements3.get(key).completedTime);
        }
        out.patchLength();
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, inventory.level);
        out.write(16);
        DataStreams.writeLong(out, inventory.updatedDate.getTime());
        out.write(16);
        DataStreams.writeLong(out, inventory.chatSilenceEndTime);
        out.write(16);
        DataStreams.writeBoolean(out, inventory.active);
        out.write(16);
        DataStreams.writeString(out, inventory.title);
        out.write(16);
        DataStreams.writeLong(out, inventory.currencyAmount);
        out.write(16);
        DataStreams.writeLong(out, inventory.currencyCap);
        out.write(16);
        // Plain lists of single values are written as a count followed directly by each element,
        // with no write(16) between elements. An empty list writes only 0.
        DataStreams.writeInt(out, inventory.friendIds2.size());
        for (Long id : inventory.friendIds2) {
            DataStreams.writeLong(out, id);
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.expiryDate.getTime());
        out.write(32);
        // Opens the buildings2 block. The count is written inside it, and then each BuildingData
        // field goes out as one column over all buildings: ids, kind ordinals, state ordinals,
        // levels, timestamps and counts. Example: two buildings with ids 7 and 9 give an id column
        // of 16, 7, 9, followed by the kind column.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, inventory.buildings2.size());
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeLong(out, building.id);
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeInt(out, building.kind.ordinal());
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeInt(out, building.state.ordinal());
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeInt(out, building.level);
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeLong(out, building.timestamp);
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeInt(out, building.count);
        }
        // Opens a nested block for all buildings' upgrades. First comes one upgrade count per
        // building, then each UpgradeData field as one flat column over every building's upgrades,
        // in building order. Example: buildings with 2 and 1 upgrades give counts 2, 1, then three
        // kind ordinals, three levels, three progress values and three finishTimes. The counts
        // tell a reader where each building's run ends.
        out.write(16);
        out.reserveLength();
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeInt(out, building.upgrades.size());
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (UpgradeData upgrade : building.upgrades) {
                DataStreams.writeInt(out, upgrade.kind.ordinal());
            }
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (UpgradeData upgrade : building.upgrades) {
                DataStreams.writeInt(out, upgrade.level);
            }
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (UpgradeData upgrade : building.upgrades) {
                DataStreams.writeInt(out, upgrade.progress);
            }
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (UpgradeData upgrade : building.upgrades) {
                DataStreams.writeLong(out, upgrade.finishTime);
            }
        }
        out.patchLength();
        // Research sub-blocks follow the same flattening as upgrades, with per-building counts
        // first. Their column order is different, though: kind, level, finishTime, progress,
        // state. Upgrades put progress before finishTime. Keeping each order as it stands matters,
        // because both use one int column and one long column.
        out.write(16);
        out.reserveLength();
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeInt(out, building.researches.size());
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (ResearchData research : building.researches) {
                DataStreams.writeInt(out, research.kind.ordinal());
            }
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (ResearchData research : building.researches) {
                DataStreams.writeInt(out, research.level);
            }
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (ResearchData research : building.researches) {
                DataStreams.writeLong(out, research.finishTime);
            }
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (ResearchData research : building.researches) {
                DataStreams.writeInt(out, research.progress);
            }
        }
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            for (ResearchData research : building.researches) {
                DataStreams.writeInt(out, research.state.ordinal());
            }
        }
        out.patchLength();
        // The stats maps get no block of their own. All per-building sizes go out first, then all
        // keys across buildings, then all values. Example: stats maps of sizes 2 and 1 give 2, 1,
        // k1a, k1b, k2a, v1a, v1b, v2a.
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeInt(out, building.stats.size());
        }
        // Each building's stats map is a key in this HashMap, so lookup relies on Map equals and
        // hashCode. Two buildings whose stats maps are equal share one entry: the second put swaps
        // in a fresh list, which then receives that map's keys. Equal maps have equal key sets, so
        // both buildings still get one value per key.
        Map buildingStats_keyOrders = new HashMap<>();
        for (BuildingData building : inventory.buildings2) {
            buildingStats_keyOrders.put(building.stats, new ArrayList<>());
            for (StatType key : building.stats.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) buildingStats_keyOrders.get(building.stats)).add(key);
            }
        }
        for (BuildingData building : inventory.buildings2) {
            for (StatType key : (List<StatType>) buildingStats_keyOrders.get(building.stats)) {
                DataStreams.writeInt(out, building.stats.get(key));
            }
        }
        // buildTime is the last column inside the buildings2 block, read through getTime() for
        // each building. The patchLength right after it closes the block opened before the
        // buildings2 count.
        out.write(16);
        for (BuildingData building : inventory.buildings2) {
            DataStreams.writeLong(out, building.buildTime.getTime());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, inventory.slotCount);
        out.write(16);
        // ItemType keys go out as ordinals and the values as ints, in the usual size, keys, values
        // layout.
        DataStreams.writeInt(out, inventory.amountsByType.size());
        Map amountsByType_keyOrders = new HashMap<>();
        amountsByType_keyOrders.put(inventory.amountsByType, new ArrayList<>());
        for (ItemType key : inventory.amountsByType.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) amountsByType_keyOrders.get(inventory.amountsByType)).add(key);
        }
        for (ItemType key : (List<ItemType>) amountsByType_keyOrders.get(inventory.amountsByType)) {
            DataStreams.writeInt(out, inventory.amountsByType.get(key));
        }
        // armies2 holds ResearchData and uses the same five columns, in the same order, as the
        // research sub-blocks of buildings2: kind, level, finishTime, progress, state. Unlike
        // those sub-blocks, its count sits inside its own block instead of in a per-parent count
        // column.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, inventory.armies2.size());
        out.write(16);
        for (ResearchData research : inventory.armies2) {
            DataStreams.writeInt(out, research.kind.ordinal());
        }
        out.write(16);
        for (ResearchData research : inventory.armies2) {
            DataStreams.writeInt(out, research.level);
        }
        out.write(16);
        for (ResearchData research : inventory.armies2) {
            DataStreams.writeLong(out, research.finishTime);
        }
        out.write(16);
        for (ResearchData research : inventory.armies2) {
            DataStreams.writeInt(out, research.progress);
        }
        out.write(16);
        for (ResearchData research : inventory.armies2) {
            DataStreams.writeInt(out, research.state.ordinal());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, inventory.version);
        out.write(16);
        // GameMode keys go out as ordinals with int values; this map sits between version and the
        // settings block.
        DataStreams.writeInt(out, inventory.modeCounts.size());
        Map modeCounts_keyOrders = new HashMap<>();
        modeCounts_keyOrders.put(inventory.modeCounts, new ArrayList<>());
        for (GameMode key : inventory.modeCounts.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) modeCounts_keyOrders.get(inventory.modeCounts)).add(key);
        }
        for (GameMode key : (List<GameMode>) modeCounts_keyOrders.get(inventory.modeCounts)) {
            DataStreams.writeInt(out, inventory.modeCounts.get(key));
        }
        // Opens the settings block. It holds lockedIds as a plain list, then itemLimits (ItemType
        // to int) and timers (TimerType to long), each map as size, keys, values. The patchLength
        // after the timers values closes it.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, inventory.settings.lockedIds.size());
        for (Long id : inventory.settings.lockedIds) {
            DataStreams.writeLong(out, id);
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.settings.itemLimits.size());
        Map itemLimits_keyOrders = new HashMap<>();
        itemLimits_keyOrders.put(inventory.settings.itemLimits, new ArrayList<>());
        for (ItemType key : inventory.settings.itemLimits.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) itemLimits_keyOrders.get(inventory.settings.itemLimits)).add(key);
        }
        for (ItemType key : (List<ItemType>) itemLimits_keyOrders.get(inventory.settings.itemLimits)) {
            DataStreams.writeInt(out, inventory.settings.itemLimits.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.settings.timers.size());
        Map timers_keyOrders = new HashMap<>();
        timers_keyOrders.put(inventory.settings.timers, new ArrayList<>());
        for (TimerType key : inventory.settings.timers.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) timers_keyOrders.get(inventory.settings.timers)).add(key);
        }
        for (TimerType key : (List<TimerType>) timers_keyOrders.get(inventory.settings.timers)) {
            DataStreams.writeLong(out, inventory.settings.timers.get(key));
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, inventory.tier);
        out.write(16);
        DataStreams.writeInt(out, inventory.score);
        out.write(16);
        // The three MMR values go out through writeFloat. They sit between the int-valued tier and
        // score before them and attackBonus after them.
        DataStreams.writeFloat(out, inventory.armyMMR);
        out.write(16);
        DataStreams.writeFloat(out, inventory.arenaOffenseMMR);
        out.write(16);
        DataStreams.writeFloat(out, inventory.arenaDefenseMMR);
        out.write(16);
        DataStreams.writeInt(out, inventory.attackBonus);
        out.write(16);
        DataStreams.writeInt(out, inventory.arenaPoints);
        out.write(16);
        DataStreams.writeInt(out, inventory.attemptCount);
        out.write(16);
        DataStreams.writeLong(out, inventory.expiresAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, inventory.coinsEarned);
        out.write(16);
        DataStreams.writeLong(out, inventory.coinsSpent);
        out.write(16);
        DataStreams.writeLong(out, inventory.arenaProtectionEndTime);
        out.write(16);
        // Three maps with boolean values follow one another: flagsByName keyed by String, then
        // flagsById and arenaMasterRankRewards keyed by Integer. Each uses the same size, keys,
        // values layout with writeBoolean for the values.
        DataStreams.writeInt(out, inventory.flagsByName.size());
        Map flagsByName_keyOrders = new HashMap<>();
        flagsByName_keyOrders.put(inventory.flagsByName, new ArrayList<>());
        for (String key : inventory.flagsByName.keySet()) {
            DataStreams.writeString(out, key);
            ((List) flagsByName_keyOrders.get(inventory.flagsByName)).add(key);
        }
        for (String key : (List<String>) flagsByName_keyOrders.get(inventory.flagsByName)) {
            DataStreams.writeBoolean(out, inventory.flagsByName.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.flagsById.size());
        Map flagsById_keyOrders = new HashMap<>();
        flagsById_keyOrders.put(inventory.flagsById, new ArrayList<>());
        for (Integer key : inventory.flagsById.keySet()) {
            DataStreams.writeInt(out, key);
            ((List) flagsById_keyOrders.get(inventory.flagsById)).add(key);
        }
        for (Integer key : (List<Integer>) flagsById_keyOrders.get(inventory.flagsById)) {
            DataStreams.writeBoolean(out, inventory.flagsById.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.arenaMasterRankRewards.size());
        Map arenaMasterRankRewards_keyOrders = new HashMap<>();
        arenaMasterRankRewards_keyOrders.put(inventory.arenaMasterRankRewards, new ArrayList<>());
        for (Integer key : inventory.arenaMasterRankRewards.keySet()) {
            DataStreams.writeInt(out, key);
            ((List) arenaMasterRankRewards_keyOrders.get(inventory.arenaMasterRankRewards)).add(key);
        }
        for (Integer key : (List<Integer>) arenaMasterRankRewards_keyOrders.get(inventory.arenaMasterRankRewards)) {
            DataStreams.writeBoolean(out, inventory.arenaMasterRankRewards.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.lastBattleSeasonRewardGiven);
        // Opens the quests block with the count inside it. Then come a kind-ordinal column and
        // four long columns: progress, target, startTime and endTime. Example: two quests give 2,
        // then 16 and two ordinals, then four runs of 16 followed by two longs each.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, inventory.quests.size());
        out.write(16);
        for (QuestData quest : inventory.quests) {
            DataStreams.writeInt(out, quest.kind.ordinal());
        }
        out.write(16);
        for (QuestData quest : inventory.quests) {
            DataStreams.writeLong(out, quest.progress);
        }
        out.write(16);
        for (QuestData quest : inventory.quests) {
            DataStreams.writeLong(out, quest.target);
        }
        out.write(16);
        for (QuestData quest : inventory.quests) {
            DataStreams.writeLong(out, quest.startTime);
        }
        out.write(16);
        for (QuestData quest : inventory.quests) {
            DataStreams.writeLong(out, quest.endTime);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, inventory.goldTotal);
        // Five bare write(32) calls in a row, between goldTotal and baseId. Each counts as one
        // position, so a reader expecting five must see exactly five.
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        DataStreams.writeLong(out, inventory.baseId);
        out.write(16);
        DataStreams.writeBoolean(out, inventory.premium);
        out.write(16);
        DataStreams.writeLong(out, inventory.cooldownMs);
        out.write(16);
        DataStreams.writeInt(out, inventory.kingdomGold);
        out.write(16);
        DataStreams.writeInt(out, inventory.rankPoints);
        out.write(16);
        DataStreams.writeInt(out, inventory.count);
        out.write(32);
        out.write(16);
        DataStreams.writeLong(out, inventory.battleId);
        out.write(16);
        DataStreams.writeInt(out, inventory.batch);
        // Opens a block for inventory.buildings, a list of UnitSummary. It holds the count, then
        // kind, level, count and tier columns, then each slot's levels map flattened as all sizes,
        // all keys, all values.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, inventory.buildings.size());
        out.write(16);
        for (UnitSummary slot : inventory.buildings) {
            DataStreams.writeInt(out, slot.kind.ordinal());
        }
        out.write(16);
        for (UnitSummary slot : inventory.buildings) {
            DataStreams.writeInt(out, slot.level);
        }
        out.write(16);
        for (UnitSummary slot : inventory.buildings) {
            DataStreams.writeInt(out, slot.count);
        }
        out.write(16);
        for (UnitSummary slot : inventory.buildings) {
            DataStreams.writeInt(out, slot.tier);
        }
        out.write(16);
        for (UnitSummary slot : inventory.buildings) {
            DataStreams.writeInt(out, slot.levels.size());
        }
        // Each slot's levels map is a key here, so slots with equal levels maps share one entry
        // and one key list. Equal maps have the same keys, so the values written below still line
        // up with the keys written above.
        Map slotLevels_keyOrders = new HashMap<>();
        for (UnitSummary slot : inventory.buildings) {
            slotLevels_keyOrders.put(slot.levels, new ArrayList<>());
            for (Integer key : slot.levels.keySet()) {
                DataStreams.writeInt(out, key);
                ((List) slotLevels_keyOrders.get(slot.levels)).add(key);
            }
        }
        for (UnitSummary slot : inventory.buildings) {
            for (Integer key : (List<Integer>) slotLevels_keyOrders.get(slot.levels)) {
                DataStreams.writeInt(out, slot.levels.get(key));
            }
        }
        out.patchLength();
        out.write(16);
        // attributeValues (StatType keys as ordinals) and arenaDefense (long keys) both carry int
        // values and follow the usual size, keys, values layout.
        DataStreams.writeInt(out, inventory.attributeValues.size());
        Map attributeValues_keyOrders = new HashMap<>();
        attributeValues_keyOrders.put(inventory.attributeValues, new ArrayList<>());
        for (StatType key : inventory.attributeValues.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) attributeValues_keyOrders.get(inventory.attributeValues)).add(key);
        }
        for (StatType key : (List<StatType>) attributeValues_keyOrders.get(inventory.attributeValues)) {
            DataStreams.writeInt(out, inventory.attributeValues.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.arenaDefense.size());
        Map arenaDefense_keyOrders = new HashMap<>();
        arenaDefense_keyOrders.put(inventory.arenaDefense, new ArrayList<>());
        for (Long key : inventory.arenaDefense.keySet()) {
            DataStreams.writeLong(out, key);
            ((List) arenaDefense_keyOrders.get(inventory.arenaDefense)).add(key);
        }
        for (Long key : (List<Long>) arenaDefense_keyOrders.get(inventory.arenaDefense)) {
            DataStreams.writeInt(out, inventory.arenaDefense.get(key));
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.nextId);
        // Opens the armies block: the count, then army ids. Then a units block holds one unit
        // count per army, a unit sub-block and a column of ArmyUnit counts. After the units block
        // closes come the commanderId, commanderType and morale columns. The three levels (armies,
        // units, then upgrades or researches) are each flattened in army-then-unit order.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, inventory.armies.size());
        out.write(16);
        for (ArmyData army : inventory.armies) {
            DataStreams.writeLong(out, army.id);
        }
        // Opens the units block, starting with one unit count per army. Example: armies with 2 and
        // 1 units give 2, 1, and every later column in this block then holds three rows, in army
        // order.
        out.write(16);
        out.reserveLength();
        for (ArmyData army : inventory.armies) {
            DataStreams.writeInt(out, army.units.size());
        }
        // Opens the sub-block for each ArmyUnit's unit. It holds id, kind, state, level, timestamp
        // and count columns, then upgrade, research and stats sections and a buildTime column.
        // This matches the buildings2 layout field for field. The patchLength just before the
        // armyUnit.count column closes it.
        out.write(16);
        out.reserveLength();
        for (ArmyData army : inventory.armies) {}
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeLong(out, armyUnit.unit.id);
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.unit.kind.ordinal());
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.unit.state.ordinal());
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.unit.level);
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeLong(out, armyUnit.unit.timestamp);
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.unit.count);
            }
        }
        // Upgrades here are flattened across three levels. Each unit's upgrade count goes out
        // first, in army-then-unit order, then each upgrade field as one column over all of them.
        // Example: three units with 1, 0 and 2 upgrades give counts 1, 0, 2, then three values in
        // each of the four columns.
        out.write(16);
        out.reserveLength();
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.unit.upgrades.size());
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (UpgradeData upgrade : armyUnit.unit.upgrades) {
                    DataStreams.writeInt(out, upgrade.kind.ordinal());
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (UpgradeData upgrade : armyUnit.unit.upgrades) {
                    DataStreams.writeInt(out, upgrade.level);
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (UpgradeData upgrade : armyUnit.unit.upgrades) {
                    DataStreams.writeInt(out, upgrade.progress);
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (UpgradeData upgrade : armyUnit.unit.upgrades) {
                    DataStreams.writeLong(out, upgrade.finishTime);
                }
            }
        }
        out.patchLength();
        // Unit researches use the same five-column order as elsewhere (kind, level, finishTime,
        // progress, state), after one research count per unit. The patchLength after the state
        // column closes this research block.
        out.write(16);
        out.reserveLength();
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.unit.researches.size());
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (ResearchData research : armyUnit.unit.researches) {
                    DataStreams.writeInt(out, research.kind.ordinal());
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (ResearchData research : armyUnit.unit.researches) {
                    DataStreams.writeInt(out, research.level);
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (ResearchData research : armyUnit.unit.researches) {
                    DataStreams.writeLong(out, research.finishTime);
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (ResearchData research : armyUnit.unit.researches) {
                    DataStreams.writeInt(out, research.progress);
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (ResearchData research : armyUnit.unit.researches) {
                    DataStreams.writeInt(out, research.state.ordinal());
                }
            }
        }
        out.patchLength();
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.unit.stats.size());
            }
        }
        // Keyed by each unit's stats map, as with the building stats. Units with equal stats maps
        // share one key list, and that list still holds the same keys as each of those maps.
        Map unitStats_keyOrders = new HashMap<>();
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                unitStats_keyOrders.put(armyUnit.unit.stats, new ArrayList<>());
                for (StatType key : armyUnit.unit.stats.keySet()) {
                    DataStreams.writeInt(out, key.ordinal());
                    ((List) unitStats_keyOrders.get(armyUnit.unit.stats)).add(key);
                }
            }
        }
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                for (StatType key : (List<StatType>) unitStats_keyOrders.get(armyUnit.unit.stats)) {
                    DataStreams.writeInt(out, armyUnit.unit.stats.get(key));
                }
            }
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeLong(out, armyUnit.unit.buildTime.getTime());
            }
        }
        out.patchLength();
        // count belongs to ArmyUnit itself, not to its unit. It is therefore written after the
        // unit sub-block closes, and the units block closes right after this column.
        out.write(16);
        for (ArmyData army : inventory.armies) {
            for (ArmyUnit armyUnit : army.units) {
                DataStreams.writeInt(out, armyUnit.count);
            }
        }
        out.patchLength();
        // Per-army columns that follow the closed units block: commanderId as long, commanderType
        // as ordinal, and morale as float. The patchLength after morale closes the armies block.
        out.write(16);
        for (ArmyData army : inventory.armies) {
            DataStreams.writeLong(out, army.commanderId);
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            DataStreams.writeInt(out, army.commanderType.ordinal());
        }
        out.write(16);
        for (ArmyData army : inventory.armies) {
            DataStreams.writeFloat(out, army.morale);
        }
        out.patchLength();
        // bonusLevels has BonusType keys with int values; purchaseCounts below has String keys
        // with int values. Both use the size, keys, values layout.
        out.write(16);
        DataStreams.writeInt(out, inventory.bonusLevels.size());
        Map bonusLevels_keyOrders = new HashMap<>();
        bonusLevels_keyOrders.put(inventory.bonusLevels, new ArrayList<>());
        for (BonusType key : inventory.bonusLevels.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) bonusLevels_keyOrders.get(inventory.bonusLevels)).add(key);
        }
        for (BonusType key : (List<BonusType>) bonusLevels_keyOrders.get(inventory.bonusLevels)) {
            DataStreams.writeInt(out, inventory.bonusLevels.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.purchaseCounts.size());
        Map purchaseCounts_keyOrders = new HashMap<>();
        purchaseCounts_keyOrders.put(inventory.purchaseCounts, new ArrayList<>());
        for (String key : inventory.purchaseCounts.keySet()) {
            DataStreams.writeString(out, key);
            ((List) purchaseCounts_keyOrders.get(inventory.purchaseCounts)).add(key);
        }
        for (String key : (List<String>) purchaseCounts_keyOrders.get(inventory.purchaseCounts)) {
            DataStreams.writeInt(out, inventory.purchaseCounts.get(key));
        }
        // A run of single values from dailyCount to guildRank, each after its own write(16).
        // playerStatus in the middle goes out as an ordinal.
        out.write(16);
        DataStreams.writeInt(out, inventory.dailyCount);
        out.write(16);
        DataStreams.writeInt(out, inventory.weeklyCount);
        out.write(16);
        DataStreams.writeInt(out, inventory.streak);
        out.write(16);
        DataStreams.writeInt(out, inventory.maxStreak);
        out.write(16);
        DataStreams.writeLong(out, inventory.lastLoginTime);
        out.write(16);
        DataStreams.writeInt(out, inventory.loginDays);
        out.write(16);
        DataStreams.writeInt(out, inventory.playerStatus.ordinal());
        out.write(16);
        DataStreams.writeInt(out, inventory.vipLevel);
        out.write(16);
        DataStreams.writeLong(out, inventory.vipPoints);
        out.write(16);
        DataStreams.writeInt(out, inventory.guildRank);
        // Four bare write(32) calls in a row, between guildRank and chestCount, each holding one
        // position in the sequence.
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, inventory.chestCount);
        out.write(16);
        DataStreams.writeInt(out, inventory.keyCount);
        out.write(16);
        DataStreams.writeInt(out, inventory.refreshCount);
        out.write(16);
        // itemCaps has ItemType keys as ordinals and int values. It sits between refreshCount and
        // region.
        DataStreams.writeInt(out, inventory.itemCaps.size());
        Map itemCaps_keyOrders = new HashMap<>();
        itemCaps_keyOrders.put(inventory.itemCaps, new ArrayList<>());
        for (ItemType key : inventory.itemCaps.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) itemCaps_keyOrders.get(inventory.itemCaps)).add(key);
        }
        for (ItemType key : (List<ItemType>) itemCaps_keyOrders.get(inventory.itemCaps)) {
            DataStreams.writeInt(out, inventory.itemCaps.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.region.ordinal());
        out.write(16);
        DataStreams.writeLong(out, inventory.lastRefreshTime);
        out.write(16);
        DataStreams.writeInt(out, inventory.refreshTier);
        out.write(16);
        DataStreams.writeLong(out, inventory.nextRefreshTime);
        out.write(16);
        // hiddenIds is a plain list of longs: a count, then each id with no separator between ids.
        DataStreams.writeInt(out, inventory.hiddenIds.size());
        for (Long id : inventory.hiddenIds) {
            DataStreams.writeLong(out, id);
        }
        out.write(16);
        DataStreams.writeString(out, inventory.locale);
        out.write(16);
        DataStreams.writeString(out, inventory.deviceId);
        out.write(16);
        DataStreams.writeString(out, inventory.platform);
        out.write(16);
        DataStreams.writeString(out, inventory.clientVersion);
        out.write(16);
        // tags is a plain list of strings: a count, then each tag through writeString.
        DataStreams.writeInt(out, inventory.tags.size());
        for (String tag : inventory.tags) {
            DataStreams.writeString(out, tag);
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.lastPurchaseTime);
        // Opens the attacks block with the count inside it. Then come the id, name, time and seen
        // columns, the visibilities lists and a note column.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, inventory.attacks.size());
        out.write(16);
        for (AttackData attack : inventory.attacks) {
            DataStreams.writeLong(out, attack.id);
        }
        out.write(16);
        for (AttackData attack : inventory.attacks) {
            DataStreams.writeString(out, attack.name);
        }
        out.write(16);
        for (AttackData attack : inventory.attacks) {
            DataStreams.writeLong(out, attack.time);
        }
        out.write(16);
        for (AttackData attack : inventory.attacks) {
            DataStreams.writeBoolean(out, attack.seen);
        }
        // Unlike upgrades or researches, each attack's visibilities list is written inline, as its
        // count followed by its ids, before the next attack's. Example: attacks with visibilities
        // [4, 6] and [] give 2, 4, 6, 0.
        out.write(16);
        for (AttackData attack : inventory.attacks) {
            DataStreams.writeInt(out, attack.visibilities.size());
            for (Long id : attack.visibilities) {
                DataStreams.writeLong(out, id);
            }
        }
        out.write(16);
        for (AttackData attack : inventory.attacks) {
            DataStreams.writeString(out, attack.note);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, inventory.lastAttackTime);
        out.write(16);
        DataStreams.writeInt(out, inventory.attackCount);
        // Nine bare write(32) calls in a row between attackCount and bonusRates, each holding one
        // position that a reader has to step over.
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
        // bonusRates has BonusType keys with float values written through writeFloat, in the usual
        // size, keys, values layout.
        DataStreams.writeInt(out, inventory.bonusRates.size());
        Map bonusRates_keyOrders = new HashMap<>();
        bonusRates_keyOrders.put(inventory.bonusRates, new ArrayList<>());
        for (BonusType key : inventory.bonusRates.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) bonusRates_keyOrders.get(inventory.bonusRates)).add(key);
        }
        for (BonusType key : (List<BonusType>) bonusRates_keyOrders.get(inventory.bonusRates)) {
            DataStreams.writeFloat(out, inventory.bonusRates.get(key));
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.shieldEndTime);
        out.write(16);
        DataStreams.writeInt(out, inventory.ignoredIds.size());
        for (Long id : inventory.ignoredIds) {
            DataStreams.writeLong(out, id);
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.revengeCount);
        out.write(16);
        DataStreams.writeLong(out, inventory.lastRevengeTime);
        out.write(16);
        DataStreams.writeLong(out, inventory.revengeResetTime);
        out.write(16);
        DataStreams.writeBoolean(out, inventory.notificationsEnabled);
        out.write(16);
        DataStreams.writeFloat(out, inventory.difficulty);
        out.write(16);
        DataStreams.writeLong(out, inventory.rewardTime);
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, inventory.claimedIds.size());
        for (Long id : inventory.claimedIds) {
            DataStreams.writeLong(out, id);
        }
        out.write(16);
        DataStreams.writeString(out, inventory.referralCode);
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, inventory.referredIds.size());
        for (Long id : inventory.referredIds) {
            DataStreams.writeLong(out, id);
        }
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, inventory.referralCount);
        out.write(16);
        DataStreams.writeLong(out, inventory.lastReferralTime);
        out.write(16);
        DataStreams.writeLong(out, inventory.lastChestTime);
        out.write(16);
        DataStreams.writeLong(out, inventory.lastGiftTime);
        out.write(16);
        // As with achievements3, the size and the String keys go out before the block opens. The
        // value objects are then split into columns inside it: label, amount, limit, kind ordinal
        // and priority. Example: keys "x" and "y" give 2, "x", "y", then label_x, label_y,
        // amount_x, amount_y and so on.
        DataStreams.writeInt(out, inventory.giftsByName.size());
        Map giftsByName_keyOrders = new HashMap<>();
        giftsByName_keyOrders.put(inventory.giftsByName, new ArrayList<>());
        for (String key : inventory.giftsByName.keySet()) {
            DataStreams.writeString(out, key);
            ((List) giftsByName_keyOrders.get(inventory.giftsByName)).add(key);
        }
        // The block opens only after all keys are written, so it encloses the value columns alone.
        // The patchLength after the priority column closes it.
        out.reserveLength();
        out.write(16);
        for (String key : (List<String>) giftsByName_keyOrders.get(inventory.giftsByName)) {
            DataStreams.writeString(out, inventory.giftsByName.get(key).label);
        }
        out.write(16);
        for (String key : (List<String>) giftsByName_keyOrders.get(inventory.giftsByName)) {
            DataStreams.writeInt(out, inventory.giftsByName.get(key).amount);
        }
        out.write(16);
        for (String key : (List<String>) giftsByName_keyOrders.get(inventory.giftsByName)) {
            DataStreams.writeInt(out, inventory.giftsByName.get(key).limit);
        }
        out.write(16);
        for (String key : (List<String>) giftsByName_keyOrders.get(inventory.giftsByName)) {
            DataStreams.writeInt(out, inventory.giftsByName.get(key).kind.ordinal());
        }
        out.write(16);
        for (String key : (List<String>) giftsByName_keyOrders.get(inventory.giftsByName)) {
            DataStreams.writeInt(out, inventory.giftsByName.get(key).priority);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, inventory.soundEnabled);
        out.write(16);
        DataStreams.writeBoolean(out, inventory.musicEnabled);
        out.write(16);
        // giftCounts has long keys and int values, in the usual size, keys, values layout.
        DataStreams.writeInt(out, inventory.giftCounts.size());
        Map giftCounts_keyOrders = new HashMap<>();
        giftCounts_keyOrders.put(inventory.giftCounts, new ArrayList<>());
        for (Long key : inventory.giftCounts.keySet()) {
            DataStreams.writeLong(out, key);
            ((List) giftCounts_keyOrders.get(inventory.giftCounts)).add(key);
        }
        for (Long key : (List<Long>) giftCounts_keyOrders.get(inventory.giftCounts)) {
            DataStreams.writeInt(out, inventory.giftCounts.get(key));
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.lastSpinTime);
        out.write(16);
        DataStreams.writeBoolean(out, inventory.spinAvailable);
        out.write(16);
        // rewardCounts has RewardType keys as ordinals and int values. Three bare write(32) calls
        // follow it before unlockedFeatures.
        DataStreams.writeInt(out, inventory.rewardCounts.size());
        Map rewardCounts_keyOrders = new HashMap<>();
        rewardCounts_keyOrders.put(inventory.rewardCounts, new ArrayList<>());
        for (RewardType key : inventory.rewardCounts.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) rewardCounts_keyOrders.get(inventory.rewardCounts)).add(key);
        }
        for (RewardType key : (List<RewardType>) rewardCounts_keyOrders.get(inventory.rewardCounts)) {
            DataStreams.writeInt(out, inventory.rewardCounts.get(key));
        }
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        // unlockedFeatures is a plain list of enum constants written as ordinals: a count, then
        // one ordinal per feature.
        DataStreams.writeInt(out, inventory.unlockedFeatures.size());
        for (FeatureType feature : inventory.unlockedFeatures) {
            DataStreams.writeInt(out, feature.ordinal());
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.featureUnlockTime);
        out.write(16);
        DataStreams.writeInt(out, inventory.pendingRewards.size());
        Map pendingRewards_keyOrders = new HashMap<>();
        pendingRewards_keyOrders.put(inventory.pendingRewards, new ArrayList<>());
        for (RewardType key : inventory.pendingRewards.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) pendingRewards_keyOrders.get(inventory.pendingRewards)).add(key);
        }
        for (RewardType key : (List<RewardType>) pendingRewards_keyOrders.get(inventory.pendingRewards)) {
            DataStreams.writeInt(out, inventory.pendingRewards.get(key));
        }
        out.write(16);
        // notes has long keys and String values, so its values go out through writeString after
        // all keys.
        DataStreams.writeInt(out, inventory.notes.size());
        Map notes_keyOrders = new HashMap<>();
        notes_keyOrders.put(inventory.notes, new ArrayList<>());
        for (Long key : inventory.notes.keySet()) {
            DataStreams.writeLong(out, key);
            ((List) notes_keyOrders.get(inventory.notes)).add(key);
        }
        for (Long key : (List<Long>) notes_keyOrders.get(inventory.notes)) {
            DataStreams.writeString(out, inventory.notes.get(key));
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.lastNoteTime);
        out.write(16);
        // milestoneTimes, milestoneCounts and stageTimes are all keyed by Integer. milestoneTimes
        // and stageTimes carry long values; milestoneCounts carries int values.
        DataStreams.writeInt(out, inventory.milestoneTimes.size());
        Map milestoneTimes_keyOrders = new HashMap<>();
        milestoneTimes_keyOrders.put(inventory.milestoneTimes, new ArrayList<>());
        for (Integer key : inventory.milestoneTimes.keySet()) {
            DataStreams.writeInt(out, key);
            ((List) milestoneTimes_keyOrders.get(inventory.milestoneTimes)).add(key);
        }
        for (Integer key : (List<Integer>) milestoneTimes_keyOrders.get(inventory.milestoneTimes)) {
            DataStreams.writeLong(out, inventory.milestoneTimes.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.milestoneCounts.size());
        Map milestoneCounts_keyOrders = new HashMap<>();
        milestoneCounts_keyOrders.put(inventory.milestoneCounts, new ArrayList<>());
        for (Integer key : inventory.milestoneCounts.keySet()) {
            DataStreams.writeInt(out, key);
            ((List) milestoneCounts_keyOrders.get(inventory.milestoneCounts)).add(key);
        }
        for (Integer key : (List<Integer>) milestoneCounts_keyOrders.get(inventory.milestoneCounts)) {
            DataStreams.writeInt(out, inventory.milestoneCounts.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, inventory.stageTimes.size());
        Map stageTimes_keyOrders = new HashMap<>();
        stageTimes_keyOrders.put(inventory.stageTimes, new ArrayList<>());
        for (Integer key : inventory.stageTimes.keySet()) {
            DataStreams.writeInt(out, key);
            ((List) stageTimes_keyOrders.get(inventory.stageTimes)).add(key);
        }
        for (Integer key : (List<Integer>) stageTimes_keyOrders.get(inventory.stageTimes)) {
            DataStreams.writeLong(out, inventory.stageTimes.get(key));
        }
        out.write(16);
        // offerCounts has String keys with int values. It is followed by offer and sale timing
        // values and a plain list of seen offer ids.
        DataStreams.writeInt(out, inventory.offerCounts.size());
        Map offerCounts_keyOrders = new HashMap<>();
        offerCounts_keyOrders.put(inventory.offerCounts, new ArrayList<>());
        for (String key : inventory.offerCounts.keySet()) {
            DataStreams.writeString(out, key);
            ((List) offerCounts_keyOrders.get(inventory.offerCounts)).add(key);
        }
        for (String key : (List<String>) offerCounts_keyOrders.get(inventory.offerCounts)) {
            DataStreams.writeInt(out, inventory.offerCounts.get(key));
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.lastOfferTime);
        out.write(16);
        DataStreams.writeLong(out, inventory.nextOfferTime);
        out.write(16);
        DataStreams.writeInt(out, inventory.offerTier);
        out.write(16);
        DataStreams.writeLong(out, inventory.lastSaleTime);
        out.write(16);
        DataStreams.writeLong(out, inventory.nextSaleTime);
        out.write(16);
        DataStreams.writeLong(out, inventory.saleDuration);
        out.write(16);
        DataStreams.writeInt(out, inventory.seenOfferIds.size());
        for (Long id : inventory.seenOfferIds) {
            DataStreams.writeLong(out, id);
        }
        out.write(16);
        // eventRewards has RewardType keys as ordinals and int values, in the same layout as the
        // other reward maps.
        DataStreams.writeInt(out, inventory.eventRewards.size());
        Map eventRewards_keyOrders = new HashMap<>();
        eventRewards_keyOrders.put(inventory.eventRewards, new ArrayList<>());
        for (RewardType key : inventory.eventRewards.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) eventRewards_keyOrders.get(inventory.eventRewards)).add(key);
        }
        for (RewardType key : (List<RewardType>) eventRewards_keyOrders.get(inventory.eventRewards)) {
            DataStreams.writeInt(out, inventory.eventRewards.get(key));
        }
        out.write(16);
        // The values of resourceByOwner are enum constants, so each goes out as its ordinal after
        // all the long keys.
        DataStreams.writeInt(out, inventory.resourceByOwner.size());
        Map resourceByOwner_keyOrders = new HashMap<>();
        resourceByOwner_keyOrders.put(inventory.resourceByOwner, new ArrayList<>());
        for (Long key : inventory.resourceByOwner.keySet()) {
            DataStreams.writeLong(out, key);
            ((List) resourceByOwner_keyOrders.get(inventory.resourceByOwner)).add(key);
        }
        for (Long key : (List<Long>) resourceByOwner_keyOrders.get(inventory.resourceByOwner)) {
            DataStreams.writeInt(out, inventory.resourceByOwner.get(key).ordinal());
        }
        out.write(32);
        out.write(16);
        // sourceTimes (SourceType keys, long values) and bonusRewards (RewardType keys, int
        // values) are the last maps inside the inventory block.
        DataStreams.writeInt(out, inventory.sourceTimes.size());
        Map sourceTimes_keyOrders = new HashMap<>();
        sourceTimes_keyOrders.put(inventory.sourceTimes, new ArrayList<>());
        for (SourceType key : inventory.sourceTimes.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) sourceTimes_keyOrders.get(inventory.sourceTimes)).add(key);
        }
        for (SourceType key : (List<SourceType>) sourceTimes_keyOrders.get(inventory.sourceTimes)) {
            DataStreams.writeLong(out, inventory.sourceTimes.get(key));
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.lastSourceTime);
        out.write(16);
        DataStreams.writeInt(out, inventory.bonusRewards.size());
        Map bonusRewards_keyOrders = new HashMap<>();
        bonusRewards_keyOrders.put(inventory.bonusRewards, new ArrayList<>());
        for (RewardType key : inventory.bonusRewards.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) bonusRewards_keyOrders.get(inventory.bonusRewards)).add(key);
        }
        for (RewardType key : (List<RewardType>) bonusRewards_keyOrders.get(inventory.bonusRewards)) {
            DataStreams.writeInt(out, inventory.bonusRewards.get(key));
        }
        out.write(16);
        DataStreams.writeLong(out, inventory.lastBonusTime);
        out.write(16);
        DataStreams.writeLong(out, inventory.nextBonusTime);
        // Closes the inventory block opened after economy. All nested inventory blocks have been
        // closed before this point.
        out.patchLength();
        // Opens the buildings block, and the reserveLength right after opens the owner sub-block
        // inside it. Owner holds id, name and a third, avatar sub-block. The two patchLength calls
        // after frameColor close the avatar and then the owner.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, buildings.owner.id);
        out.write(16);
        DataStreams.writeString(out, buildings.owner.name);
        out.write(16);
        // Opens the avatar sub-block: six ints, two of which (iconType, frameType) are enum
        // ordinals. The same six-value layout is used for alliance leaders and war leaders.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, buildings.owner.avatar.icon);
        out.write(16);
        DataStreams.writeInt(out, buildings.owner.avatar.frame);
        out.write(16);
        DataStreams.writeInt(out, buildings.owner.avatar.iconType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, buildings.owner.avatar.frameType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, buildings.owner.avatar.iconColor);
        out.write(16);
        DataStreams.writeInt(out, buildings.owner.avatar.frameColor);
        out.patchLength();
        out.patchLength();
        // The BaseData values after the closed owner sub-block. The patchLength after updatedTime
        // closes the buildings block.
        out.write(16);
        DataStreams.writeInt(out, buildings.level);
        out.write(16);
        DataStreams.writeString(out, buildings.label);
        out.write(16);
        DataStreams.writeInt(out, buildings.kind.ordinal());
        out.write(16);
        DataStreams.writeInt(out, buildings.count);
        out.write(16);
        DataStreams.writeFloat(out, buildings.scale);
        out.write(16);
        DataStreams.writeInt(out, buildings.state.ordinal());
        out.write(16);
        DataStreams.writeInt(out, buildings.slots);
        out.write(16);
        DataStreams.writeInt(out, buildings.capacity);
        out.write(16);
        DataStreams.writeInt(out, buildings.tier);
        out.write(16);
        DataStreams.writeLong(out, buildings.createdTime);
        out.write(16);
        DataStreams.writeLong(out, buildings.updatedTime);
        out.patchLength();
        out.write(32);
        out.write(16);
        DataStreams.writeBoolean(out, tutorialDone);
        out.write(16);
        DataStreams.writeBoolean(out, flagged);
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, boosters.size());
        Map boosters_keyOrders = new HashMap<>();
        boosters_keyOrders.put(boosters, new ArrayList<>());
        for (String key : boosters.keySet()) {
            DataStreams.writeString(out, key);
            ((List) boosters_keyOrders.get(boosters)).add(key);
        }
        for (String key : (List<String>) boosters_keyOrders.get(boosters)) {
            DataStreams.writeInt(out, boosters.get(key).ordinal());
        }
        // Opens the records block with the count inside it. Then come the id and ownerId columns,
        // a nested entries block, a nested resources block, several per-record columns, a rewards
        // block and a lastUpdate column. The patchLength after lastUpdate closes it.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, records.size());
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeLong(out, record.id);
        }
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeLong(out, record.ownerId);
        }
        // Opens the entries block, starting with one entry count per record. Every entry column
        // below is flattened in record order. Example: records with 3 and 1 entries give counts 3,
        // 1, then four ids.
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {
            DataStreams.writeInt(out, record.entries.size());
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.id);
            }
        }
        // Positions get their own block, and x and y go out as two separate columns rather than as
        // pairs. Example: entries at (1.5, 2) and (3, 4) give 16, 1.5, 3, 16, 2, 4, and then the
        // patchLength.
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {}
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeFloat(out, entry.position.x);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeFloat(out, entry.position.y);
            }
        }
        out.patchLength();
        // The entry columns after the position block: kind ordinal, level, three getTime() dates,
        // amount as long, count as int and collectTime. A null date on any entry throws here.
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.kind.ordinal());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.level);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.startTime.getTime());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.endTime.getTime());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.updateTime.getTime());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.amount);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.count);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.collectTime.getTime());
            }
        }
        // Opens the block for each entry's attacks: one attack count per entry, then kind, damage,
        // count, level and duration columns over all attacks in record-then-entry order. Alliance
        // history uses the same five columns.
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.attacks.size());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (AttackRecord attack : entry.attacks) {
                    DataStreams.writeInt(out, attack.kind.ordinal());
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (AttackRecord attack : entry.attacks) {
                    DataStreams.writeInt(out, attack.damage);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (AttackRecord attack : entry.attacks) {
                    DataStreams.writeInt(out, attack.count);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (AttackRecord attack : entry.attacks) {
                    DataStreams.writeInt(out, attack.level);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (AttackRecord attack : entry.attacks) {
                    DataStreams.writeInt(out, attack.duration);
                }
            }
        }
        out.patchLength();
        // These columns follow the closed attacks block: priority, lastHitTime, repairTime,
        // destroyed and spawnTime. The three times are read through getTime().
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.priority);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.lastHitTime.getTime());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.repairTime.getTime());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeBoolean(out, entry.destroyed);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.spawnTime.getTime());
            }
        }
        // Opens the sub-block for each entry's building. It uses the buildings2 column layout (id,
        // kind, state, level, timestamp, count, upgrades, researches, stats, buildTime) but has no
        // count of its own, because the entry counts above already fix the row count.
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {}
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.building.id);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.building.kind.ordinal());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.building.state.ordinal());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.building.level);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.building.timestamp);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.building.count);
            }
        }
        // Upgrades here are flattened across records, entries and buildings. Each entry building's
        // upgrade count goes out first, then the four upgrade columns over all of them.
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.building.upgrades.size());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (UpgradeData upgrade : entry.building.upgrades) {
                    DataStreams.writeInt(out, upgrade.kind.ordinal());
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (UpgradeData upgrade : entry.building.upgrades) {
                    DataStreams.writeInt(out, upgrade.level);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (UpgradeData upgrade : entry.building.upgrades) {
                    DataStreams.writeInt(out, upgrade.progress);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (UpgradeData upgrade : entry.building.upgrades) {
                    DataStreams.writeLong(out, upgrade.finishTime);
                }
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.building.researches.size());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (ResearchData research : entry.building.researches) {
                    DataStreams.writeInt(out, research.kind.ordinal());
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (ResearchData research : entry.building.researches) {
                    DataStreams.writeInt(out, research.level);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (ResearchData research : entry.building.researches) {
                    DataStreams.writeLong(out, research.finishTime);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (ResearchData research : entry.building.researches) {
                    DataStreams.writeInt(out, research.progress);
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (ResearchData research : entry.building.researches) {
                    DataStreams.writeInt(out, research.state.ordinal());
                }
            }
        }
        out.patchLength();
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeInt(out, entry.building.stats.size());
            }
        }
        // Keyed by each entry building's stats map, so equal maps share one key list. This is the
        // same keying used for building and unit stats.
        Map entryStats_keyOrders = new HashMap<>();
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                entryStats_keyOrders.put(entry.building.stats, new ArrayList<>());
                for (StatType key : entry.building.stats.keySet()) {
                    DataStreams.writeInt(out, key.ordinal());
                    ((List) entryStats_keyOrders.get(entry.building.stats)).add(key);
                }
            }
        }
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                for (StatType key : (List<StatType>) entryStats_keyOrders.get(entry.building.stats)) {
                    DataStreams.writeInt(out, entry.building.stats.get(key));
                }
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (EntryRecord entry : record.entries) {
                DataStreams.writeLong(out, entry.building.buildTime.getTime());
            }
        }
        // The first patchLength closes the entry building sub-block, and the second closes the
        // entries block opened after ownerId.
        out.patchLength();
        out.patchLength();
        // Opens the resources block: one resource count per record, then ids, a position block
        // with x and y columns, then kind, spawnTime and amount columns. Example: records with 0
        // and 2 resources give counts 0, 2, then two rows per column.
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {
            DataStreams.writeInt(out, record.resources.size());
        }
        out.write(16);
        for (RecordData record : records) {
            for (ResourceNode node : record.resources) {
                DataStreams.writeLong(out, node.id);
            }
        }
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {}
        out.write(16);
        for (RecordData record : records) {
            for (ResourceNode node : record.resources) {
                DataStreams.writeFloat(out, node.position.x);
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (ResourceNode node : record.resources) {
                DataStreams.writeFloat(out, node.position.y);
            }
        }
        out.patchLength();
        out.write(16);
        for (RecordData record : records) {
            for (ResourceNode node : record.resources) {
                DataStreams.writeInt(out, node.kind.ordinal());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (ResourceNode node : record.resources) {
                DataStreams.writeLong(out, node.spawnTime.getTime());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (ResourceNode node : record.resources) {
                DataStreams.writeLong(out, node.amount);
            }
        }
        out.patchLength();
        // Per-record columns after the resources block: createdAt through getTime(), planetBuff as
        // ordinal, hyenaCost as float, two long battle ids and lootArmies as int.
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeLong(out, record.createdAt.getTime());
        }
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeInt(out, record.planetBuff.ordinal());
        }
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeFloat(out, record.hyenaCost);
        }
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeLong(out, record.battleId);
        }
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeLong(out, record.othersBattleId);
        }
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeInt(out, record.lootArmies);
        }
        // Opens the rewards block: one reward count per record, then kind-ordinal and amount
        // columns over all rewards in record order.
        out.write(16);
        out.reserveLength();
        for (RecordData record : records) {
            DataStreams.writeInt(out, record.rewards.size());
        }
        out.write(16);
        for (RecordData record : records) {
            for (RewardEntry reward : record.rewards) {
                DataStreams.writeInt(out, reward.kind.ordinal());
            }
        }
        out.write(16);
        for (RecordData record : records) {
            for (RewardEntry reward : record.rewards) {
                DataStreams.writeInt(out, reward.amount);
            }
        }
        out.patchLength();
        out.write(16);
        for (RecordData record : records) {
            DataStreams.writeLong(out, record.lastUpdate);
        }
        // Closes the records block. The top-level values from count to name follow outside any
        // block.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, count);
        out.write(16);
        DataStreams.writeLong(out, lastSyncTime);
        out.write(16);
        DataStreams.writeLong(out, endTime);
        out.write(16);
        DataStreams.writeLong(out, lastSeen);
        out.write(16);
        DataStreams.writeString(out, name);
        out.write(16);
        // counters is the last map before the achievements2 block, with String keys and int
        // values.
        DataStreams.writeInt(out, counters.size());
        Map counters_keyOrders = new HashMap<>();
        counters_keyOrders.put(counters, new ArrayList<>());
        for (String key : counters.keySet()) {
            DataStreams.writeString(out, key);
            ((List) counters_keyOrders.get(counters)).add(key);
        }
        for (String key : (List<String>) counters_keyOrders.get(counters)) {
            DataStreams.writeInt(out, counters.get(key));
        }
        // Opens the achievements2 block. didSurrender comes first, then a nested block for
        // combatBuildingExtras holding the count, id, a float ratio column and a run of int
        // columns.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeBoolean(out, achievements2.didSurrender);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, achievements2.combatBuildingExtras.size());
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeLong(out, extra.id);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeFloat(out, extra.ratio);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.kills);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.losses);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.damageDealt);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.damageTaken);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.hits);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.misses);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.heals);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.shots);
        }
        // Each extra's rewards map is flattened like the stats maps: all sizes, then all keys,
        // then all values. No write(16) separates the three parts. bonus, penalty, rank and score
        // columns follow.
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.rewards.size());
        }
        Map extraRewards_keyOrders = new HashMap<>();
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            extraRewards_keyOrders.put(extra.rewards, new ArrayList<>());
            for (RewardType key : extra.rewards.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) extraRewards_keyOrders.get(extra.rewards)).add(key);
            }
        }
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            for (RewardType key : (List<RewardType>) extraRewards_keyOrders.get(extra.rewards)) {
                DataStreams.writeInt(out, extra.rewards.get(key));
            }
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.bonus);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.penalty);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.rank);
        }
        out.write(16);
        for (CombatExtra extra : achievements2.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.score);
        }
        out.patchLength();
        // Opens the unitDeaths block with the count inside it. Then come a unit sub-block (kind,
        // level, tier, count, rank), a position sub-block with x and y columns, and wasMelee and
        // creationTime columns.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, achievements2.unitDeaths.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeInt(out, death.unit.kind.ordinal());
        }
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeInt(out, death.unit.level);
        }
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeInt(out, death.unit.tier);
        }
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeInt(out, death.unit.count);
        }
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeInt(out, death.unit.rank);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeFloat(out, death.position.x);
        }
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeFloat(out, death.position.y);
        }
        out.patchLength();
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeBoolean(out, death.wasMelee);
        }
        out.write(16);
        for (UnitDeath death : achievements2.unitDeaths) {
            DataStreams.writeLong(out, death.creationTime);
        }
        // Closes the unitDeaths block. isAutoSync and startTime are the last values of
        // achievements2, and the patchLength after startTime closes that block.
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, achievements2.isAutoSync);
        out.write(16);
        DataStreams.writeLong(out, achievements2.startTime.getTime());
        out.patchLength();
        // Opens the events block and then the events list block. Inside are the count, then id,
        // kind and state columns, three getTime() dates, eleven string columns, two boolean
        // columns, the objectives lists, targetValue and priority.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, events.events.size());
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeLong(out, event.id);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeInt(out, event.kind.ordinal());
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeInt(out, event.state.ordinal());
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeLong(out, event.startTime.getTime());
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeLong(out, event.endTime.getTime());
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeLong(out, event.displayTime.getTime());
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.title);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.subtitle);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.description);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.icon);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.banner);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.background);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.buttonText);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.link);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.category);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.rewardText);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeString(out, event.footer);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeBoolean(out, event.active);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeBoolean(out, event.featured);
        }
        // Each event's objectives go out inline as a count followed by that event's ordinals, the
        // same pattern as attack visibilities. Example: objectives [A] and [B, C] give 1, A, 2, B,
        // C as ordinals.
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeInt(out, event.objectives.size());
            for (ObjectiveType objective : event.objectives) {
                DataStreams.writeInt(out, objective.ordinal());
            }
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeLong(out, event.targetValue);
        }
        out.write(16);
        for (EventData event : events.events) {
            DataStreams.writeInt(out, event.priority);
        }
        out.patchLength();
        out.patchLength();
        // properties follows the two closing patchLength calls of the events blocks and writes
        // String keys and String values.
        out.write(16);
        DataStreams.writeInt(out, properties.size());
        Map properties_keyOrders = new HashMap<>();
        properties_keyOrders.put(properties, new ArrayList<>());
        for (String key : properties.keySet()) {
            DataStreams.writeString(out, key);
            ((List) properties_keyOrders.get(properties)).add(key);
        }
        for (String key : (List<String>) properties_keyOrders.get(properties)) {
            DataStreams.writeString(out, properties.get(key));
        }
        // labels writes ResourceType keys as ordinals, in ascending ordinal order while it holds
        // an EnumMap, and its values as strings.
        out.write(16);
        DataStreams.writeInt(out, labels.size());
        Map labels_keyOrders = new HashMap<>();
        labels_keyOrders.put(labels, new ArrayList<>());
        for (ResourceType key : labels.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) labels_keyOrders.get(labels)).add(key);
        }
        for (ResourceType key : (List<ResourceType>) labels_keyOrders.get(labels)) {
            DataStreams.writeString(out, labels.get(key));
        }
        // Opens the missions block and then the sales block. The sales count and the name,
        // quantity and time columns follow, then two patchLength calls close both blocks and a
        // bare write(32) follows.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, missions.sales.size());
        out.write(16);
        for (SaleData sale : missions.sales) {
            DataStreams.writeString(out, sale.name);
        }
        out.write(16);
        for (SaleData sale : missions.sales) {
            DataStreams.writeInt(out, sale.quantity);
        }
        out.write(16);
        for (SaleData sale : missions.sales) {
            DataStreams.writeLong(out, sale.time);
        }
        out.patchLength();
        out.patchLength();
        out.write(32);
        out.write(16);
        // amounts writes ResourceType ordinals then int values; resourceRates, next, does the same
        // with float values.
        DataStreams.writeInt(out, amounts.size());
        Map amounts_keyOrders = new HashMap<>();
        amounts_keyOrders.put(amounts, new ArrayList<>());
        for (ResourceType key : amounts.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) amounts_keyOrders.get(amounts)).add(key);
        }
        for (ResourceType key : (List<ResourceType>) amounts_keyOrders.get(amounts)) {
            DataStreams.writeInt(out, amounts.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, resourceRates.size());
        Map resourceRates_keyOrders = new HashMap<>();
        resourceRates_keyOrders.put(resourceRates, new ArrayList<>());
        for (ResourceType key : resourceRates.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) resourceRates_keyOrders.get(resourceRates)).add(key);
        }
        for (ResourceType key : (List<ResourceType>) resourceRates_keyOrders.get(resourceRates)) {
            DataStreams.writeFloat(out, resourceRates.get(key));
        }
        // Opens the entries block: the count, then kind-ordinal, amount and max columns. The
        // patchLength after max closes it.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, entries.size());
        out.write(16);
        for (ResourceEntry entry : entries) {
            DataStreams.writeInt(out, entry.kind.ordinal());
        }
        out.write(16);
        for (ResourceEntry entry : entries) {
            DataStreams.writeInt(out, entry.amount);
        }
        out.write(16);
        for (ResourceEntry entry : entries) {
            DataStreams.writeInt(out, entry.max);
        }
        out.patchLength();
        // cooldowns writes CooldownType ordinals then long values; while it is an EnumMap the keys
        // come out ascending.
        out.write(16);
        DataStreams.writeInt(out, cooldowns.size());
        Map cooldowns_keyOrders = new HashMap<>();
        cooldowns_keyOrders.put(cooldowns, new ArrayList<>());
        for (CooldownType key : cooldowns.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) cooldowns_keyOrders.get(cooldowns)).add(key);
        }
        for (CooldownType key : (List<CooldownType>) cooldowns_keyOrders.get(cooldowns)) {
            DataStreams.writeLong(out, cooldowns.get(key));
        }
        // Opens the messages block and then the free sub-block. friends and revenue follow as
        // sibling sub-blocks, each with its own count, kind and count columns. The final
        // patchLength after revenue closes the messages block.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, messages.free.size());
        out.write(16);
        for (MessageCount message : messages.free) {
            DataStreams.writeInt(out, message.kind.ordinal());
        }
        out.write(16);
        for (MessageCount message : messages.free) {
            DataStreams.writeInt(out, message.count);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, messages.friends.size());
        out.write(16);
        for (MessageCount message : messages.friends) {
            DataStreams.writeInt(out, message.kind.ordinal());
        }
        out.write(16);
        for (MessageCount message : messages.friends) {
            DataStreams.writeInt(out, message.count);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, messages.revenue.size());
        out.write(16);
        for (MessageCount message : messages.revenue) {
            DataStreams.writeInt(out, message.kind.ordinal());
        }
        out.write(16);
        for (MessageCount message : messages.revenue) {
            DataStreams.writeInt(out, message.count);
        }
        out.patchLength();
        out.patchLength();
        // Opens three nested blocks: alliance, then joined, then the joined alliances list. The
        // list count and id column come first. Every later AllianceEntry column runs over all
        // entries in list order.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, alliance.joined.alliances.size());
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.id);
        }
        // Opens the creator sub-block as columns across entries. It uses the same nine-value user
        // layout as profile.user, but each value is a column over all alliances. Example: two
        // alliances give two ids, then two names, and so on.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.creator.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeString(out, entry.creator.name);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.creator.kind.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.creator.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.creator.groupId);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.creator.category.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.creator.timestamp);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.creator.state.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.creator.score);
        }
        out.patchLength();
        // Opens the leader sub-block: id and name columns, then a nested avatar sub-block with the
        // six avatar columns. Two patchLength calls close the avatar and then the leader.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.leader.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeString(out, entry.leader.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.icon);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.frame);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.iconType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.frameType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.iconColor);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.frameColor);
        }
        out.patchLength();
        out.patchLength();
        // rebelLeader uses the nine-value user layout in its own sub-block. warLeader, next, uses
        // the id, name and avatar layout of leader.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.rebelLeader.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeString(out, entry.rebelLeader.name);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.kind.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.rebelLeader.groupId);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.category.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.rebelLeader.timestamp);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.state.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.score);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.warLeader.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeString(out, entry.warLeader.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.icon);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.frame);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.iconType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.frameType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.iconColor);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.frameColor);
        }
        out.patchLength();
        out.patchLength();
        // Per-entry columns after the leader sub-blocks: memberCount, recruiting, power, createdAt
        // through getTime(), and region and status as ordinals.
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.memberCount);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeBoolean(out, entry.recruiting);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.power);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.createdAt.getTime());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.region.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.status.ordinal());
        }
        // Opens the history block: one history count per alliance, then kind, damage, count, level
        // and duration columns over all entries' history, flattened in alliance order.
        out.write(16);
        out.reserveLength();
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.history.size());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.kind.ordinal());
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.damage);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.count);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.level);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.duration);
            }
        }
        out.patchLength();
        // Opens the bans block: one ban count per alliance, then kind and reason as ordinals,
        // duration, active and count columns over all bans.
        out.write(16);
        out.reserveLength();
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.bans.size());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.kind.ordinal());
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.reason.ordinal());
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.duration);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeBoolean(out, ban.active);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.count);
            }
        }
        out.patchLength();
        // A run of per-alliance columns from open to description, each after its own write(16).
        // Bare write(32) calls then surround the language column: one before it and three after
        // it.
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeBoolean(out, entry.open);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.rank);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.wins);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.losses);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.draws);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.trophies);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.minLevel);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.capacity);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.memberLimit);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.treasury);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeString(out, entry.description);
        }
        out.write(32);
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.language);
        }
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warStatus.ordinal());
        }
        // Opens the opponent sub-block, which uses the nine-value user layout as columns. warScore
        // and the remaining per-alliance columns follow once it closes.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.opponent.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeString(out, entry.opponent.name);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.opponent.kind.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.opponent.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.opponent.groupId);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.opponent.category.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeLong(out, entry.opponent.timestamp);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.opponent.state.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.opponent.score);
        }
        out.patchLength();
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.warScore);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeBoolean(out, entry.autoAccept);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeBoolean(out, entry.warEnrolled);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeBoolean(out, entry.featured);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.badgeIcon);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.badgeColor);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.badgeFrame);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.bonusLevel);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.bonusPoints);
        }
        // Each alliance's rewards map is flattened as all sizes, then all keys, then all values,
        // with season as the last column of the joined list.
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.rewards.size());
        }
        // A separate order map is used for the joined list. Alliances with equal rewards maps
        // share one key list, which holds the same keys as each of those maps.
        Map joinedRewards_keyOrders = new HashMap<>();
        for (AllianceEntry entry : alliance.joined.alliances) {
            joinedRewards_keyOrders.put(entry.rewards, new ArrayList<>());
            for (RewardType key : entry.rewards.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) joinedRewards_keyOrders.get(entry.rewards)).add(key);
            }
        }
        for (AllianceEntry entry : alliance.joined.alliances) {
            for (RewardType key : (List<RewardType>) joinedRewards_keyOrders.get(entry.rewards)) {
                DataStreams.writeInt(out, entry.rewards.get(key));
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.joined.alliances) {
            DataStreams.writeInt(out, entry.season);
        }
        // The first patchLength closes the joined alliances list block and the second closes the
        // joined block.
        out.patchLength();
        out.patchLength();
        // The suggested list mirrors the joined layout write for write, so both lists encode
        // AllianceEntry the same way. The same three levels of block apply: suggested, then its
        // alliances list, then the sub-blocks for each leader.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, alliance.suggested.alliances.size());
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.id);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.creator.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeString(out, entry.creator.name);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.creator.kind.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.creator.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.creator.groupId);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.creator.category.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.creator.timestamp);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.creator.state.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.creator.score);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.leader.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeString(out, entry.leader.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.icon);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.frame);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.iconType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.frameType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.iconColor);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.leader.avatar.frameColor);
        }
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.rebelLeader.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeString(out, entry.rebelLeader.name);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.kind.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.rebelLeader.groupId);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.category.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.rebelLeader.timestamp);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.state.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.rebelLeader.score);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.warLeader.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeString(out, entry.warLeader.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.icon);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.frame);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.iconType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.frameType.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.iconColor);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warLeader.avatar.frameColor);
        }
        out.patchLength();
        out.patchLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.memberCount);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeBoolean(out, entry.recruiting);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.power);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.createdAt.getTime());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.region.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.status.ordinal());
        }
        out.write(16);
        out.reserveLength();
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.history.size());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.kind.ordinal());
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.damage);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.count);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.level);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (AttackRecord attack : entry.history) {
                DataStreams.writeInt(out, attack.duration);
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.bans.size());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.kind.ordinal());
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.reason.ordinal());
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.duration);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeBoolean(out, ban.active);
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (BanEntry ban : entry.bans) {
                DataStreams.writeInt(out, ban.count);
            }
        }
        out.patchLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeBoolean(out, entry.open);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.rank);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.wins);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.losses);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.draws);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.trophies);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.minLevel);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.capacity);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.memberLimit);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.treasury);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeString(out, entry.description);
        }
        out.write(32);
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.language);
        }
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warStatus.ordinal());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.opponent.id);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeString(out, entry.opponent.name);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.opponent.kind.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.opponent.level);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.opponent.groupId);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.opponent.category.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeLong(out, entry.opponent.timestamp);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.opponent.state.ordinal());
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.opponent.score);
        }
        out.patchLength();
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.warScore);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeBoolean(out, entry.autoAccept);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeBoolean(out, entry.warEnrolled);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeBoolean(out, entry.featured);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.badgeIcon);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.badgeColor);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.badgeFrame);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.bonusLevel);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.bonusPoints);
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.rewards.size());
        }
        // suggestedRewards_keyOrders is separate from the joined one, so reward maps from the two
        // lists never share a key list even when they are equal.
        Map suggestedRewards_keyOrders = new HashMap<>();
        for (AllianceEntry entry : alliance.suggested.alliances) {
            suggestedRewards_keyOrders.put(entry.rewards, new ArrayList<>());
            for (RewardType key : entry.rewards.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) suggestedRewards_keyOrders.get(entry.rewards)).add(key);
            }
        }
        for (AllianceEntry entry : alliance.suggested.alliances) {
            for (RewardType key : (List<RewardType>) suggestedRewards_keyOrders.get(entry.rewards)) {
                DataStreams.writeInt(out, entry.rewards.get(key));
            }
        }
        out.write(16);
        for (AllianceEntry entry : alliance.suggested.alliances) {
            DataStreams.writeInt(out, entry.season);
        }
        out.patchLength();
        out.patchLength();
        // refreshTime and page are the last alliance values. The patchLength after page closes the
        // alliance block.
        out.write(16);
        DataStreams.writeLong(out, alliance.refreshTime);
        out.write(16);
        DataStreams.writeInt(out, alliance.page);
        out.patchLength();
        // Opens the achievements block. It holds the queueState ordinal, two booleans, the
        // unclaimedRewards and personalRewards maps (RewardType ordinals to ints) and
        // unviewedResults, then a nested info block.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, achievements.queueState.ordinal());
        out.write(16);
        DataStreams.writeBoolean(out, achievements.autoQueue);
        out.write(16);
        DataStreams.writeBoolean(out, achievements.joinedAfterWar);
        out.write(16);
        DataStreams.writeInt(out, achievements.unclaimedRewards.size());
        Map unclaimedRewards_keyOrders = new HashMap<>();
        unclaimedRewards_keyOrders.put(achievements.unclaimedRewards, new ArrayList<>());
        for (RewardType key : achievements.unclaimedRewards.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) unclaimedRewards_keyOrders.get(achievements.unclaimedRewards)).add(key);
        }
        for (RewardType key : (List<RewardType>) unclaimedRewards_keyOrders.get(achievements.unclaimedRewards)) {
            DataStreams.writeInt(out, achievements.unclaimedRewards.get(key));
        }
        out.write(16);
        DataStreams.writeInt(out, achievements.personalRewards.size());
        Map personalRewards_keyOrders = new HashMap<>();
        personalRewards_keyOrders.put(achievements.personalRewards, new ArrayList<>());
        for (RewardType key : achievements.personalRewards.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) personalRewards_keyOrders.get(achievements.personalRewards)).add(key);
        }
        for (RewardType key : (List<RewardType>) personalRewards_keyOrders.get(achievements.personalRewards)) {
            DataStreams.writeInt(out, achievements.personalRewards.get(key));
        }
        out.write(16);
        DataStreams.writeBoolean(out, achievements.unviewedResults);
        // Opens the info block: five long values (warId, opponentId, startTime, endTime, score),
        // then finished and victory, then the ourLeader and theirLeader sub-blocks, and finally
        // the star counts and rewardTime.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, achievements.info.warId);
        out.write(16);
        DataStreams.writeLong(out, achievements.info.opponentId);
        out.write(16);
        DataStreams.writeLong(out, achievements.info.startTime);
        out.write(16);
        DataStreams.writeLong(out, achievements.info.endTime);
        out.write(16);
        DataStreams.writeLong(out, achievements.info.score);
        out.write(16);
        DataStreams.writeBoolean(out, achievements.info.finished);
        out.write(16);
        DataStreams.writeBoolean(out, achievements.info.victory);
        // ourLeader and theirLeader use the id, name and avatar layout, each avatar in its own
        // nested block. Two patchLength calls close each leader: first the avatar, then the leader
        // itself.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, achievements.info.ourLeader.id);
        out.write(16);
        DataStreams.writeString(out, achievements.info.ourLeader.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, achievements.info.ourLeader.avatar.icon);
        out.write(16);
        DataStreams.writeInt(out, achievements.info.ourLeader.avatar.frame);
        out.write(16);
        DataStreams.writeInt(out, achievements.info.ourLeader.avatar.iconType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, achievements.info.ourLeader.avatar.frameType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, achievements.info.ourLeader.avatar.iconColor);
        out.write(16);
        DataStreams.writeInt(out, achievements.info.ourLeader.avatar.frameColor);
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, achievements.info.theirLeader.id);
        out.write(16);
        DataStreams.writeString(out, achievements.info.theirLeader.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, achievements.info.theirLeader.avatar.icon);
        out.write(16);
        DataStreams.writeInt(out, achievements.info.theirLeader.avatar.frame);
        out.write(16);
        DataStreams.writeInt(out, achievements.info.theirLeader.avatar.iconType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, achievements.info.theirLeader.avatar.frameType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, achievements.info.theirLeader.avatar.iconColor);
        out.write(16);
        DataStreams.writeInt(out, achievements.info.theirLeader.avatar.frameColor);
        out.patchLength();
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, achievements.info.ourStars);
        out.write(16);
        DataStreams.writeInt(out, achievements.info.theirStars);
        out.write(16);
        DataStreams.writeLong(out, achievements.info.rewardTime);
        // The first closes the info block and the second closes the achievements block, the last
        // two still open. Nothing is written after them, so they end the body.
        out.patchLength();
        out.patchLength();
    }
}
