package com.prirevik.titanempires.messages;

import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values are read in field declaration order, with three extra slots read and dropped in between:
 * a long before tutorialDone, a TimedEvents before boosters, and a TitanSale before amounts.
 * Moving a declaration here changes nothing on the wire, but moving a read in mergeFrom does.
 */
public class BootData extends com.prirevik.grunt.Message {
        public Long serverTime;
        public UserInfo profile;
        public PrivateUserInfo economy;
        public GameState inventory;
        public KingdomInfo buildings;
        public Boolean tutorialDone;
        public Boolean flagged;
        public Map<String, SeasonStatus> boosters;
        public List<CityData> records;
        public Integer count;
        public Long lastSyncTime;
        public Long endTime;
        public Long lastSeen;
        public String name;
        public Map<String, Integer> counters;
        public EmptyLoadoutSlot achievements2;
        public EventList dailyComboEvents;
        public Map<String, String> properties;
        public Map<GameConstant, String> labels;
        public DiamondSales missions;
        public Map<GameConstant, Integer> amounts;
        public Map<GameConstant, Float> resourceRates;
        public List<SeasonPosition> entries;
        public Map<RewardType, Long> cooldowns;
        public RiggedTreasureRewards messages;
        public BattleLogs alliance;
        public WarState achievements;

        {
                // Every field starts non-null. A payload that stops early therefore still leaves
                // usable values: zero, false, the empty string, empty collections and fresh nested
                // messages.
                serverTime = 0L;
                profile = new UserInfo();
                economy = new PrivateUserInfo();
                inventory = new GameState();
                buildings = new KingdomInfo();
                tutorialDone = false;
                flagged = false;
                boosters = new HashMap<>(0);
                records = new ArrayList<>(0);
                count = 0;
                lastSyncTime = 0L;
                endTime = 0L;
                lastSeen = 0L;
                name = "";
                counters = new HashMap<>(0);
                achievements2 = new EmptyLoadoutSlot();
                dailyComboEvents = new EventList();
                properties = new HashMap<>(0);
                labels = new EnumMap<>(GameConstant.class);
                missions = new DiamondSales();
                amounts = new EnumMap<>(GameConstant.class);
                resourceRates = new EnumMap<>(GameConstant.class);
                entries = new ArrayList<>(0);
                cooldowns = new EnumMap<>(RewardType.class);
                messages = new RiggedTreasureRewards();
                alliance = new BattleLogs();
                achievements = new WarState();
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
        @Override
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
                profile.mergeFrom(stream, false);
                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                    economy = new PrivateUserInfo();
                    economy.mergeFrom(stream, false);
                    if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                        inventory = new GameState();
                        inventory.mergeFrom(stream, false);
                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                            buildings = new KingdomInfo();
                            buildings.mergeFrom(stream, false);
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
                                            new TimedEvents().mergeFrom(stream, false);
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
                                                    // a full CityData read in order, so one short
                                                    // element misaligns every read after it.
                                                    int recordCount = DataStreams.readInt(stream);
                                                    records = new ArrayList<>(initialCapacity(recordCount, stream));
                                                    for (int i = 0; i < recordCount; i++) {
                                                        CityData value = null;
                                                        value = new CityData();
                                                        value.mergeFrom(stream, false);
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
                                                                                achievements2 = new EmptyLoadoutSlot();
                                                                                achievements2.mergeFrom(stream, false);
                                                                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                    dailyComboEvents = new EventList();
                                                                                    dailyComboEvents.mergeFrom(stream, false);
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
                                                                                                missions.mergeFrom(stream, false);
                                                                                                // As with the TimedEvents slot, this TitanSale is
                                                                                                // parsed only to move past it, which keeps amounts
                                                                                                // and the fields after it aligned.
                                                                                                if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                    // message read and discarded
                                                                                                    new TitanSale().mergeFrom(stream, false);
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
                                                                                                                    value.mergeFrom(stream, false);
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
                                                                                                                        messages.mergeFrom(stream, false);
                                                                                                                        if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                                            alliance = new BattleLogs();
                                                                                                                            alliance.mergeFrom(stream, false);
                                                                                                                            if (stream.available() != 0 && (DataStreams.readInt(stream)) == 0x2A) {
                                                                                                                                achievements = new WarState();
                                                                                                                                achievements.mergeFrom(stream, false);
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
}
