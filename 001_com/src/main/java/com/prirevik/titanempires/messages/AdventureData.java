/*
 * Decodes and encodes one adventure message: a summary, per-user data, a main path of levels and
 * extra card pools, in either of two wire layouts. The stream constructor looks at the first body
 * byte and hands off to readAll for the legacy layout, where sections sit behind int 42 markers
 * and each nested object reads itself, or to readFields for the tagged layout, which calls
 * readSummary and readMainPath along the way. In the tagged layout the byte 16 precedes every
 * field and group, and each list is stored column by column: a count, then one column per field
 * across all elements. writeBody emits exactly the order readFields consumes, and writeLegacyBody
 * matches readAll, so a change on one side needs the same change on its partner. The readers' mark
 * and resetToMark calls nest in step with the writer's reserveLength and patchLength calls.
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
 * Holds four top-level values that both layouts carry in the same order: summary, user data, main
 * path, then extra pools. The initializers below make only these four values non-null. writeBody
 * and writeLegacyBody dereference every nested list, map, enum and Date without null checks, so
 * everything reachable from these fields must be filled in before a write.
 */
public class AdventureData extends Message {
    /**
     * Replaced by a fresh AdventureSummary whenever a tagged summary group or a legacy summary
     * section is present; otherwise this initial instance stays in place and is written back as
     * is.
     */
    public AdventureSummary summary = new AdventureSummary();
    /**
     * Starts empty with capacity 0; both readers swap in a new list pre-sized to the decoded user
     * count, and writeBody writes this list's size as the first value inside the user group.
     */
    public List<UserAdventureData> userAdventureData = new ArrayList<UserAdventureData>(0);
    /**
     * Replaced when the tagged main-path group or the legacy path section is present; writeBody
     * walks mainPath.levels and, for every level, its reward pool and its unlocked side path.
     */
    public AdventureMainPath mainPath = new AdventureMainPath();
    /**
     * Last section in both layouts, so a body that ends earlier leaves this empty initial list;
     * when present, the readers replace it with a list sized by the decoded pool count.
     */
    public List<CardPool> extraCardPools = new ArrayList<CardPool>(0);

    /**
     * Builds an outgoing message whose four fields keep their initializer values until the caller
     * fills them; unlike the stream constructor, it reads nothing and sets no protocol version.
     */
    public AdventureData() {
        super("AdventureData1");
    }

    /**
     * Decodes a received body inside the constructor, choosing the layout from the first byte left
     * after the superclass call. Bad header bytes surface as a RuntimeException and bad list
     * counts as an IOException thrown from construction, while a RETURN from the tagged reader
     * yields a partly filled object.
     */
    public AdventureData(final MarkableInputStream in) throws IOException {
        super("AdventureData1", in);
        // An empty body is accepted as V1 with every field left at its initializer value; no probe
        // byte is read, so an empty stream never reaches either throw.
        if ( in.available() == 0 ) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes is the legacy layout, 43 the tagged one
            int probeByte = in.read();
            // For 42, the next three bytes must all be zero. Otherwise it throws. The && chain
            // stops at the first non-zero byte, so between one and three bytes are consumed.
            if ( probeByte == 42 ) {
                // Only the exact sequence 42, 0, 0, 0 reaches readAll: input 42, 0, 0, 5 consumes
                // all four bytes and then throws, while 42, 9 throws after consuming two.
                if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {
                    // The version is set before readAll runs, so it stays V1 even when readAll
                    // stops early at a missing or wrong section marker.
                    setProtocolVersion(ProtocolVersion.V1);
                    // true tells readAll that the leading marker has already been used up by the
                    // byte checks above, so it starts straight at the summary section instead of
                    // reading an int marker first.
                    readAll(in, true);
                } else {
                    // The message reports probeByte, which is 42 on this branch, not the nonzero
                    // byte that failed; input 42, 0, 7 produces a message naming '42'.
                    throw new RuntimeException("Incompatable grunt version '" + probeByte + "'");
                }
            } else if ( probeByte == 43 ) {
                // The boolean readFields returns is not used here, so a RETURN met part way leaves
                // the fields decoded before that point, with the rest at their initializer values.
                readFields(in);
            } else {
                // Any other first byte, for example 0 or 44, is rejected; RuntimeException is
                // unchecked, so callers catching only the declared IOException will not see it.
                throw new RuntimeException("Incompatable grunt version '" + probeByte + "'");
            }
        }
    }

    /**
     * Decodes the tagged layout in a fixed order that must match writeBody: summary, user group,
     * main path, extra pools. Every list is a count followed by columns, one field for every
     * element in list order, so placeholder objects are created first and then filled one field at
     * a time. Returns false as soon as resolveFieldAction yields RETURN at any depth, keeping
     * whatever was already assigned, and true otherwise.
     */
    protected boolean readFields(final MarkableInputStream in) throws IOException {
        // Shared by every list this method reads; each readCount result is consumed immediately to
        // size and fill one list, so reuse between groups carries no value across.
        int count;
        // A false from the summary ends the whole decode before the user group, so no later field
        // is touched.
        if ( !readSummary(in) ) { 
            return false;
        }
        // Each field and group is guarded by available(): once the body runs out, this and every
        // later guard see zero, so all remaining fields keep their prior values and the method
        // still returns true.
        if ( in.available() != 0 ) { 
            // 16 is the same tag byte writeBody emits before each field and group. Only READ and
            // RETURN have cases; with no default branch, any other result drops out of the switch
            // and leaves this group unread.
            switch ( resolveFieldAction(16, in) ) {
                case READ: {
                    // Opens the user group; the matching resetToMark closes this READ case after
                    // the user-items group, just as writeBody brackets the group with
                    // reserveLength and patchLength.
                    in.mark();
                    // The user count precedes every column in the group; readCount throws on a
                    // negative value or one above the bytes still available, before any list is
                    // allocated.
                    count = readCount(in);
                    // The old list is dropped, so users from the default constructor or a previous
                    // value never mix with the decoded ones.
                    this.userAdventureData = new ArrayList<UserAdventureData>(count);
                    // Creates count empty users up front because every column below walks this
                    // list by position; with count 3, each per-user column reads exactly three
                    // values, in list order.
                    for ( int i = 0; i < count; i++ ) {
                        final UserAdventureData userData = new UserAdventureData();
                        this.userAdventureData.add(userData);
                    }
                    // The army-composition sub-group sits between the user count and the hearts
                    // column and carries three columns: hero ids, the unit-type map and the
                    // supporting-titan map.
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // Marks the army-composition sub-group, nested inside the user
                                // group's mark; its resetToMark follows the supporting-titans
                                // column.
                                in.mark();
                                // Every user gets a new ArmyComposition before any column is read,
                                // since the three columns below write into
                                // userData.armyComposition without null checks.
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    final ArmyComposition armyComposition = new ArmyComposition();
                                    userData.armyComposition = armyComposition;
                                }
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            // Hero ids are stored user by user as a count followed
                                            // by that many longs; users with 2 and 0 heroes read
                                            // count 2, two ids, then count 0.
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                // Each per-user count is bounded by readCount
                                                // against the remaining bytes, then the list is
                                                // sized to it exactly.
                                                count = readCount(in);
                                                userData.armyComposition.heroes = new ArrayList<Long>(count);
                                                for ( int i = 0; i < count; i++ ) {
                                                    final Long heroId = DataStreams.readLong(in);
                                                    userData.armyComposition.heroes.add(heroId);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Unit-type maps take three passes over all users: every user's
                                // entry count, then every user's keys, then every user's values,
                                // so no single map can be completed until the last pass.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            // sizes keeps each user's entry count by position; it
                                            // drives the key pass, the value pass and the final
                                            // pairing, so all three must walk users in the same
                                            // order.
                                            List<Integer> sizes = new ArrayList<Integer>();
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                // A fresh EnumMap per user makes decoded entries
                                                // replace, not merge with, any earlier map, and
                                                // later iteration follows the key enum's ordinal
                                                // order.
                                                userData.armyComposition.unitTypes = new EnumMap<UnitKind, Integer>(UnitKind.class);
                                                // Map sizes are read with readInt, not readCount, so
                                                // they are not checked against the remaining bytes;
                                                // a negative size makes the key and value loops run
                                                // zero times and leaves the map empty.
                                                sizes.add(DataStreams.readInt(in));
                                            }
                                            // The staging lists hold every user's keys and values
                                            // until both passes finish, because the values lie
                                            // beyond all the keys in the stream.
                                            List<List<UnitKind>> keySets = new ArrayList<List<UnitKind>>();
                                            List<List<Integer>> valSets = new ArrayList<List<Integer>>();
                                            // i is the user position into sizes, keySets and
                                            // valSets, and it is reset to 0 before each later
                                            // pass.
                                            int i = 0;
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                keySets.add(new ArrayList<UnitKind>());
                                                int keySize = sizes.get(i);
                                                for ( int k = 0; k < keySize; k++ ) {
                                                    UnitKind key = (UnitKind) null;
                                                    // Keys travel as enum ordinals; an ordinal below 0,
                                                    // or at or beyond the number of values, falls back
                                                    // to UnitKind.DEFAULT instead of throwing, so -1
                                                    // decodes as DEFAULT.
                                                    int keyOrdinal = DataStreams.readInt(in);
                                                    if ( keyOrdinal >= 0 && keyOrdinal < UnitKind.getValues().length ) {
                                                        key = UnitKind.getValues()[keyOrdinal];
                                                    } else {
                                                        key = UnitKind.DEFAULT;
                                                    }
                                                    keySets.get(i).add(key);
                                                }
                                                i++;
                                            }
                                            i = 0;
                                            // The value pass reads one int per key in the same
                                            // user and key order, so the k-th value of a user
                                            // belongs to that user's k-th key.
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                valSets.add(new ArrayList<Integer>());
                                                int valSize = sizes.get(i);
                                                for ( int k = 0; k < valSize; k++ ) {
                                                    Integer val = (Integer) null;
                                                    val = DataStreams.readInt(in);
                                                    valSets.get(i).add(val);
                                                }
                                                i++;
                                            }
                                            i = 0;
                                            // Joins keys and values by position. With sizes [2,
                                            // 1], keys [a, b | c] and values [5, 6 | 7], user 0
                                            // gets {a=5, b=6} and user 1 gets {c=7}. Two keys that
                                            // decode to the same constant, such as two
                                            // out-of-range ordinals both becoming DEFAULT, collide
                                            // and the later value wins, leaving fewer entries than
                                            // the size announced.
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                List<UnitKind> keys = keySets.get(i);
                                                List<Integer> vals = valSets.get(i);
                                                int mapSize = sizes.get(i);
                                                for ( int k2 = 0; k2 < mapSize; k2++ ) {
                                                    userData.armyComposition.unitTypes.put(keys.get(k2), vals.get(k2));
                                                }
                                                i++;
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Supporting titans use the same size, key and value passes as the
                                // unit-type map, with FormationPosition keys and long values.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            List<Integer> sizes = new ArrayList<Integer>();
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                // Each user's map is replaced before any size is
                                                // read, so a user whose size is 0 ends with an empty
                                                // map, not a null one.
                                                userData.armyComposition.supportingTitans = new EnumMap<FormationPosition, Long>(FormationPosition.class);
                                                sizes.add(DataStreams.readInt(in));
                                            }
                                            List<List<FormationPosition>> keySets2 = new ArrayList<List<FormationPosition>>();
                                            List<List<Long>> valSets2 = new ArrayList<List<Long>>();
                                            int i = 0;
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                keySets2.add(new ArrayList<FormationPosition>());
                                                int keySize = sizes.get(i);
                                                for ( int k = 0; k < keySize; k++ ) {
                                                    FormationPosition key = (FormationPosition) null;
                                                    // Out-of-range position ordinals become
                                                    // FormationPosition.DEFAULT; as with unit types,
                                                    // several keys collapsing onto that fallback keep
                                                    // only the last value.
                                                    int keyOrdinal = DataStreams.readInt(in);
                                                    if ( keyOrdinal >= 0 && keyOrdinal < FormationPosition.getValues().length ) {
                                                        key = FormationPosition.getValues()[keyOrdinal];
                                                    } else {
                                                        key = FormationPosition.DEFAULT;
                                                    }
                                                    keySets2.get(i).add(key);
                                                }
                                                i++;
                                            }
                                            i = 0;
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                valSets2.add(new ArrayList<Long>());
                                                int valSize = sizes.get(i);
                                                for ( int k = 0; k < valSize; k++ ) {
                                                    Long val = (Long) null;
                                                    // Values here are read with readLong, matching
                                                    // writeBody's writeLong for titan values; reading
                                                    // them with readInt would misalign every later
                                                    // field.
                                                    val = DataStreams.readLong(in);
                                                    valSets2.get(i).add(val);
                                                }
                                                i++;
                                            }
                                            i = 0;
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                List<FormationPosition> keys2 = keySets2.get(i);
                                                List<Long> vals2 = valSets2.get(i);
                                                int mapSize2 = sizes.get(i);
                                                for ( int k2 = 0; k2 < mapSize2; k2++ ) {
                                                    // Pairs the k-th decoded position with the k-th long
                                                    // of the same user, exactly as the unit-type pairing
                                                    // does.
                                                    userData.armyComposition.supportingTitans.put(keys2.get(k2), vals2.get(k2));
                                                }
                                                i++;
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the army-composition sub-group; this runs even when some
                                // of its columns were skipped because the body ended.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Hearts is a flat column of one int per user, in user order, with no count of
                    // its own since the user count already fixes its length.
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    userData.hearts = DataStreams.readInt(in);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Unit levels reuse the three-pass map layout of the unit-type column, but
                    // fill userData.unitLevels instead of the army composition.
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                List<Integer> sizes = new ArrayList<Integer>();
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    // A fresh EnumMap per user, so a size of 0 still yields an
                                    // empty map for writeBody to size later.
                                    userData.unitLevels = new EnumMap<UnitKind, Integer>(UnitKind.class);
                                    sizes.add(DataStreams.readInt(in));
                                }
                                List<List<UnitKind>> keySets3 = new ArrayList<List<UnitKind>>();
                                List<List<Integer>> valSets3 = new ArrayList<List<Integer>>();
                                int i = 0;
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    keySets3.add(new ArrayList<UnitKind>());
                                    int keySize = sizes.get(i);
                                    for ( int k = 0; k < keySize; k++ ) {
                                        UnitKind key = (UnitKind) null;
                                        // Out-of-range ordinals become UnitKind.DEFAULT, as in the
                                        // other unit-kind columns.
                                        int keyOrdinal = DataStreams.readInt(in);
                                        if ( keyOrdinal >= 0 && keyOrdinal < UnitKind.getValues().length ) {
                                            key = UnitKind.getValues()[keyOrdinal];
                                        } else {
                                            key = UnitKind.DEFAULT;
                                        }
                                        keySets3.get(i).add(key);
                                    }
                                    i++;
                                }
                                i = 0;
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    valSets3.add(new ArrayList<Integer>());
                                    int valSize = sizes.get(i);
                                    for ( int k = 0; k < valSize; k++ ) {
                                        Integer val = (Integer) null;
                                        // One int value per key, read in the same user-then-key
                                        // order as the keys above.
                                        val = DataStreams.readInt(in);
                                        valSets3.get(i).add(val);
                                    }
                                    i++;
                                }
                                i = 0;
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    List<UnitKind> keys3 = keySets3.get(i);
                                    List<Integer> vals3 = valSets3.get(i);
                                    int mapSize3 = sizes.get(i);
                                    for ( int k2 = 0; k2 < mapSize3; k2++ ) {
                                        // Positional join; duplicate decoded keys keep the last
                                        // value, as in the unit-type map.
                                        userData.unitLevels.put(keys3.get(k2), vals3.get(k2));
                                    }
                                    i++;
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // The hero sub-group nests three levels: users, their heroes, then each hero's
                    // skills and items, every level flattened column by column.
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // Marks the hero sub-group; its resetToMark follows the hero
                                // levelingEndTime column, after the skills and hero-items
                                // sub-groups have closed.
                                in.mark();
                                // All per-user hero counts come first, together; every hero column
                                // below then walks users and their heroes in this order, so a
                                // hero's position is fixed by these counts alone.
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    count = readCount(in);
                                    userData.heroes = new ArrayList<HeroData>(count);
                                    for ( int i = 0; i < count; i++ ) {
                                        final HeroData hero = new HeroData();
                                        userData.heroes.add(hero);
                                    }
                                }
                                // Hero ids are flattened across users: with hero counts 2 and 1,
                                // three longs are read, the first two for user 0's heroes and the
                                // third for user 1's.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    hero.heroId = DataStreams.readLong(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Hero unit kinds arrive as ordinals; out-of-range values become
                                // UnitKind.DEFAULT.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < UnitKind.getValues().length ) {
                                                        hero.type = UnitKind.getValues()[ordinal];
                                                    } else {
                                                        hero.type = UnitKind.DEFAULT;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Tier ordinals index Rarity.getValues(); out-of-range values fall
                                // back to Rarity.COMMON.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < Rarity.getValues().length ) {
                                                        hero.tier = Rarity.getValues()[ordinal];
                                                    } else {
                                                        hero.tier = Rarity.COMMON;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // One int level per hero, in the flattened user-then-hero order.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    hero.level = DataStreams.readInt(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // lastUseTime stays a raw long, unlike the hero levelingEndTime
                                // column later in this group, which is wrapped in a Date.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    hero.lastUseTime = DataStreams.readLong(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // One int exp per hero, same flattened order as the other hero
                                // columns.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    hero.exp = DataStreams.readInt(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Skills form a sub-group inside the hero group, with their own
                                // mark and resetToMark, holding per-hero skill counts followed by
                                // four skill columns.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            in.mark();
                                            // Skill counts are read for every hero of every user
                                            // in flattened order before any skill field; each is
                                            // bounded by readCount.
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    count = readCount(in);
                                                    hero.skills = new ArrayList<Skill>(count);
                                                    for ( int i = 0; i < count; i++ ) {
                                                        final Skill skill = new Skill();
                                                        hero.skills.add(skill);
                                                    }
                                                }
                                            }
                                            // Skill types are flattened over user, hero and skill;
                                            // out-of-range ordinals become SkillType.DEFAULT.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Skill skill : hero.skills ) {
                                                                    int ordinal = DataStreams.readInt(in);
                                                                    if ( ordinal >= 0 && ordinal < SkillType.getValues().length ) {
                                                                        skill.type = SkillType.getValues()[ordinal];
                                                                    } else {
                                                                        skill.type = SkillType.DEFAULT;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // One int level per skill, in the same user-hero-skill
                                            // order.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Skill skill : hero.skills ) {
                                                                    skill.level = DataStreams.readInt(in);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // One int exp per skill, in the same order.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Skill skill : hero.skills ) {
                                                                    skill.exp = DataStreams.readInt(in);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Skill levelingEndTime stays a raw long, while the
                                            // hero's field of the same name becomes a Date.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Skill skill : hero.skills ) {
                                                                    skill.levelingEndTime = DataStreams.readLong(in);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the skills sub-group; the hero group
                                            // continues with the hero-items sub-group.
                                            in.resetToMark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Hero items form a second sub-group inside the hero group:
                                // per-hero item counts and then five item columns, in the order
                                // the user-items group uses later.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            // Marks the hero-items sub-group; its resetToMark
                                            // follows the tier column.
                                            in.mark();
                                            // Item counts come for every hero of every user before
                                            // any item field; each is bounded by readCount.
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    count = readCount(in);
                                                    hero.items = new ArrayList<Item>(count);
                                                    for ( int i = 0; i < count; i++ ) {
                                                        final Item item = new Item();
                                                        hero.items.add(item);
                                                    }
                                                }
                                            }
                                            // Item types arrive as ordinals; out-of-range values
                                            // become ItemType.DEFAULT.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Item item : hero.items ) {
                                                                    int ordinal = DataStreams.readInt(in);
                                                                    if ( ordinal >= 0 && ordinal < ItemType.getValues().length ) {
                                                                        item.type = ItemType.getValues()[ordinal];
                                                                    } else {
                                                                        item.type = ItemType.DEFAULT;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // One int level per item, flattened over user, hero
                                            // and item.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Item item : hero.items ) {
                                                                    item.level = DataStreams.readInt(in);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // equippedHeroID is a long per item, in the same
                                            // order.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Item item : hero.items ) {
                                                                    item.equippedHeroID = DataStreams.readLong(in);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // equippedSlot is an int per item, in the same order.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Item item : hero.items ) {
                                                                    item.equippedSlot = DataStreams.readInt(in);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Item tiers use the Rarity table with COMMON as
                                            // fallback, like hero tiers.
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final UserAdventureData userData : this.userAdventureData ) {
                                                            for ( final HeroData hero : userData.heroes ) {
                                                                for ( final Item item : hero.items ) {
                                                                    int ordinal = DataStreams.readInt(in);
                                                                    if ( ordinal >= 0 && ordinal < Rarity.getValues().length ) {
                                                                        item.tier = Rarity.getValues()[ordinal];
                                                                    } else {
                                                                        item.tier = Rarity.COMMON;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the hero-items sub-group before the
                                            // hero-upgrade column.
                                            in.resetToMark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Hero upgrades use the three-pass map layout, but with one map
                                // per hero instead of per user, so sizes, keys and values are
                                // indexed by a running hero counter across all users.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            List<Integer> sizes = new ArrayList<Integer>();
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    // The map is replaced before its size is read, so a
                                                    // hero with size 0 ends with an empty map.
                                                    hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                                    sizes.add(DataStreams.readInt(in));
                                                }
                                            }
                                            List<List<UnitType>> keySets3 = new ArrayList<List<UnitType>>();
                                            // i numbers heroes across the whole user list; with
                                            // hero counts 2 and 1, heroes get indices 0, 1 and 2,
                                            // and user 1's only hero uses sizes.get(2).
                                            int i = 0;
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    keySets3.add(new ArrayList<UnitType>());
                                                    int keySize = sizes.get(i);
                                                    for ( int k = 0; k < keySize; k++ ) {
                                                        UnitType key = (UnitType) null;
                                                        int keyOrdinal = DataStreams.readInt(in);
                                                        // Upgrade keys are UnitType ordinals; out-of-range
                                                        // values fall back to UnitType.NONE rather than a
                                                        // DEFAULT constant.
                                                        if ( keyOrdinal >= 0 && keyOrdinal < UnitType.getValues().length ) {
                                                            key = UnitType.getValues()[keyOrdinal];
                                                        } else {
                                                            key = UnitType.NONE;
                                                        }
                                                        keySets3.get(i).add(key);
                                                    }
                                                    i++;
                                                }
                                            }
                                            // Value lists are staged per hero, in the same order
                                            // as keySets3, so both share index i.
                                            List<List<Integer>> valSets3 = new ArrayList<List<Integer>>();
                                            i = 0;
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    valSets3.add(new ArrayList<Integer>());
                                                    int valSize = sizes.get(i);
                                                    for ( int k = 0; k < valSize; k++ ) {
                                                        Integer val = (Integer) null;
                                                        val = DataStreams.readInt(in);
                                                        valSets3.get(i).add(val);
                                                    }
                                                    i++;
                                                }
                                            }
                                            // The counter restarts so the pairing pass visits
                                            // heroes in the same order as the two passes before
                                            // it.
                                            i = 0;
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    List<UnitType> keys3 = keySets3.get(i);
                                                    List<Integer> vals3 = valSets3.get(i);
                                                    int mapSize3 = sizes.get(i);
                                                    for ( int k2 = 0; k2 < mapSize3; k2++ ) {
                                                        // Pairs keys and values by position; duplicate
                                                        // decoded keys keep the last value.
                                                        hero.heroUpgrades.put(keys3.get(k2), vals3.get(k2));
                                                    }
                                                    i++;
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Each hero's levelingEndTime arrives as a long and is wrapped
                                // with the millisecond Date constructor; writeBody writes
                                // getTime() back, so the round trip keeps the exact millisecond.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final HeroData hero : userData.heroes ) {
                                                    hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the hero sub-group after its last column.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // User items are a list separate from hero items and come after the hero
                    // group; they share the five item columns: type, level, equippedHeroID,
                    // equippedSlot, tier.
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // Marks the user-items sub-group; its resetToMark follows the tier
                                // column.
                                in.mark();
                                // Per-user item counts come first, each bounded by readCount, and
                                // the placeholders are filled by position below.
                                for ( final UserAdventureData userData : this.userAdventureData ) {
                                    count = readCount(in);
                                    userData.items = new ArrayList<Item>(count);
                                    for ( int i = 0; i < count; i++ ) {
                                        final Item item = new Item();
                                        userData.items.add(item);
                                    }
                                }
                                // Item types are flattened over users and their items;
                                // out-of-range ordinals become ItemType.DEFAULT.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final Item item : userData.items ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < ItemType.getValues().length ) {
                                                        item.type = ItemType.getValues()[ordinal];
                                                    } else {
                                                        item.type = ItemType.DEFAULT;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // One int level per user item.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final Item item : userData.items ) {
                                                    item.level = DataStreams.readInt(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // One long equippedHeroID per user item.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final Item item : userData.items ) {
                                                    item.equippedHeroID = DataStreams.readLong(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // One int equippedSlot per user item.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final Item item : userData.items ) {
                                                    item.equippedSlot = DataStreams.readInt(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Tiers fall back to Rarity.COMMON when the ordinal is out of
                                // range.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final UserAdventureData userData : this.userAdventureData ) {
                                                for ( final Item item : userData.items ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < Rarity.getValues().length ) {
                                                        item.tier = Rarity.getValues()[ordinal];
                                                    } else {
                                                        item.tier = Rarity.COMMON;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the user-items sub-group.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the user group opened after its tag, once every nested sub-group has
                    // closed its own.
                    in.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // The main path sits between the user group and the extra pools; a false from readMainPath
        // ends the decode there.
        if ( !readMainPath(in) ) { 
            return false;
        }
        // The extra pools group holds a pool count, a pool-type column and a card sub-group.
        if ( in.available() != 0 ) { 
            switch ( resolveFieldAction(16, in) ) {
                case READ: {
                    // Marks the extra pools group; its resetToMark is the last step of this READ
                    // case.
                    in.mark();
                    // The pool count is bounded by readCount before the list is sized.
                    count = readCount(in);
                    this.extraCardPools = new ArrayList<CardPool>(count);
                    // Pools are created empty so the pool-type column and card sub-group can fill
                    // them by position.
                    for ( int i = 0; i < count; i++ ) {
                        final CardPool pool = new CardPool();
                        this.extraCardPools.add(pool);
                    }
                    // One pool type per pool, in list order.
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                for ( final CardPool pool : this.extraCardPools ) {
                                    int ordinal = DataStreams.readInt(in);
                                    // CardPoolType ordinals are checked against getCachedValues()
                                    // rather than getValues(); out-of-range values become
                                    // CardPoolType.NONE.
                                    if ( ordinal >= 0 && ordinal < CardPoolType.getCachedValues().length ) {
                                        pool.poolType = CardPoolType.getCachedValues()[ordinal];
                                    } else {
                                        pool.poolType = CardPoolType.NONE;
                                    }
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // The card sub-group holds per-pool card counts followed by seven card
                    // columns.
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // Marks the card sub-group; its resetToMark follows the
                                // specialCardType column.
                                in.mark();
                                // All per-pool card counts come first, each bounded by readCount.
                                for ( final CardPool pool : this.extraCardPools ) {
                                    count = readCount(in);
                                    pool.cardData = new ArrayList<CardData>(count);
                                    for ( int i = 0; i < count; i++ ) {
                                        final CardData card = new CardData();
                                        pool.cardData.add(card);
                                    }
                                }
                                // picked is one boolean per card, flattened over pools and their
                                // cards.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final CardPool pool : this.extraCardPools ) {
                                                for ( final CardData card : pool.cardData ) {
                                                    card.picked = DataStreams.readBoolean(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // pickedByUserID is one long per card, in the same order.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final CardPool pool : this.extraCardPools ) {
                                                for ( final CardData card : pool.cardData ) {
                                                    card.pickedByUserID = DataStreams.readLong(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // A card's unitType is decoded through UnitKind with DEFAULT as
                                // fallback.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final CardPool pool : this.extraCardPools ) {
                                                for ( final CardData card : pool.cardData ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < UnitKind.getValues().length ) {
                                                        card.unitType = UnitKind.getValues()[ordinal];
                                                    } else {
                                                        card.unitType = UnitKind.DEFAULT;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // researchType is decoded through UnitType with NONE as fallback.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final CardPool pool : this.extraCardPools ) {
                                                for ( final CardData card : pool.cardData ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < UnitType.getValues().length ) {
                                                        card.researchType = UnitType.getValues()[ordinal];
                                                    } else {
                                                        card.researchType = UnitType.NONE;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // itemType falls back to ItemType.DEFAULT for out-of-range
                                // ordinals.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final CardPool pool : this.extraCardPools ) {
                                                for ( final CardData card : pool.cardData ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < ItemType.getValues().length ) {
                                                        card.itemType = ItemType.getValues()[ordinal];
                                                    } else {
                                                        card.itemType = ItemType.DEFAULT;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // itemLevel is a plain int per card.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final CardPool pool : this.extraCardPools ) {
                                                for ( final CardData card : pool.cardData ) {
                                                    card.itemLevel = DataStreams.readInt(in);
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // specialCardType indexes HeartType.getValues(); out-of-range
                                // values become HeartType.NONE.
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final CardPool pool : this.extraCardPools ) {
                                                for ( final CardData card : pool.cardData ) {
                                                    int ordinal = DataStreams.readInt(in);
                                                    if ( ordinal >= 0 && ordinal < HeartType.getValues().length ) {
                                                        card.specialCardType = HeartType.getValues()[ordinal];
                                                    } else {
                                                        card.specialCardType = HeartType.NONE;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the card sub-group of the extra pools.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the extra pools group.
                    in.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // Also reached when the body ran out part way, so true means no RETURN occurred, not that
        // every field was present.
        return true;
    }

    /**
     * Reads the summary group: adventureID, status and questsEarned, in that order, each behind
     * its own tag. Returns false on RETURN at either level, and true otherwise, including when the
     * group is absent and the existing summary is kept.
     */
    protected boolean readSummary(final MarkableInputStream in) throws IOException {
        if ( in.available() != 0 ) { 
            switch ( resolveFieldAction(16, in) ) {
                case READ: {
                    // Marks the summary group; writeBody reserves its length right after the group
                    // tag.
                    in.mark();
                    // A new summary replaces the old one once the group is present, so fields
                    // missing from the stream take the new object's defaults, not the previous
                    // values.
                    this.summary = new AdventureSummary();
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // adventureID is the first summary field and is read as a long.
                                this.summary.adventureID = DataStreams.readLong(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // Status travels as an ordinal into TaskStatus.getStatuses(); a
                                // value such as -1, or one past the table end, becomes
                                // TaskStatus.PENDING.
                                int i = DataStreams.readInt(in);
                                if ( i >= 0 && i < TaskStatus.getStatuses().length ) {
                                    this.summary.status = TaskStatus.getStatuses()[i];
                                } else {
                                    this.summary.status = TaskStatus.PENDING;
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // questsEarned is the last summary field, an int.
                                this.summary.questsEarned = DataStreams.readInt(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the summary group after its three fields.
                    in.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // true also covers an absent group or a body that ended inside it.
        return true;
    }

    /**
     * Reads the main-path group: a level list where each level carries a reward card pool, an id,
     * a completed flag and an unlocked side path. The side path's levels repeat the pool, id and
     * completed columns, and their own unlocked paths close at once, so nesting stops at one
     * side-path level. Every level of nesting is flattened column by column. Returns false on any
     * RETURN.
     */
    protected boolean readMainPath(final MarkableInputStream in) throws IOException {
        if ( in.available() != 0 ) { 
            switch ( resolveFieldAction(16, in) ) {
                case READ: {
                    // Marks the main-path group; its resetToMark is the final step before
                    // returning true.
                    in.mark();
                    // A new path replaces the old one as soon as the group is present.
                    this.mainPath = new AdventureMainPath();
                    if ( in.available() != 0 ) { 
                        switch ( resolveFieldAction(16, in) ) {
                            case READ: {
                                // Marks the level-list sub-group, nested inside the main-path
                                // mark.
                                in.mark();
                                // The level count is bounded by readCount against the remaining
                                // bytes.
                                int count = readCount(in);
                                this.mainPath.levels = new ArrayList<AdventureLevel>(count);
                                // Empty levels are created first so every level column below can
                                // fill them by position.
                                for ( int i = 0; i < count; i++ ) {
                                    final AdventureLevel level = new AdventureLevel();
                                    this.mainPath.levels.add(level);
                                }
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            // Marks the reward-pool sub-group shared by all main
                                            // levels.
                                            in.mark();
                                            // Every level gets an empty CardPool before its
                                            // columns are read, because the pool-type and card
                                            // columns write into level.rewardCardPool directly.
                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                level.rewardCardPool = new CardPool();
                                            }
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final AdventureLevel level : this.mainPath.levels ) {
                                                            // Reward pool types use getCachedValues() with
                                                            // CardPoolType.NONE as fallback.
                                                            int ordinal = DataStreams.readInt(in);
                                                            if ( ordinal >= 0 && ordinal < CardPoolType.getCachedValues().length ) {
                                                                level.rewardCardPool.poolType = CardPoolType.getCachedValues()[ordinal];
                                                            } else {
                                                                level.rewardCardPool.poolType = CardPoolType.NONE;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        // Marks the reward-card sub-group; per-level card
                                                        // counts come first.
                                                        in.mark();
                                                        // Card counts are read for all levels before any
                                                        // card field, each bounded by readCount; count is
                                                        // the local that first held the level count.
                                                        for ( final AdventureLevel level : this.mainPath.levels ) {
                                                            count = readCount(in);
                                                            level.rewardCardPool.cardData = new ArrayList<CardData>(count);
                                                            for ( int i = 0; i < count; i++ ) {
                                                                final CardData card = new CardData();
                                                                level.rewardCardPool.cardData.add(card);
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final CardData card : level.rewardCardPool.cardData ) {
                                                                            // picked is one boolean per reward card, flattened
                                                                            // over levels and their cards.
                                                                            card.picked = DataStreams.readBoolean(in);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final CardData card : level.rewardCardPool.cardData ) {
                                                                            // pickedByUserID is one long per reward card in the
                                                                            // same order.
                                                                            card.pickedByUserID = DataStreams.readLong(in);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final CardData card : level.rewardCardPool.cardData ) {
                                                                            int ordinal = DataStreams.readInt(in);
                                                                            // Card unit types fall back to UnitKind.DEFAULT.
                                                                            if ( ordinal >= 0 && ordinal < UnitKind.getValues().length ) {
                                                                                card.unitType = UnitKind.getValues()[ordinal];
                                                                            } else {
                                                                                card.unitType = UnitKind.DEFAULT;
                                                                            }
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final CardData card : level.rewardCardPool.cardData ) {
                                                                            int ordinal = DataStreams.readInt(in);
                                                                            // Research types fall back to UnitType.NONE.
                                                                            if ( ordinal >= 0 && ordinal < UnitType.getValues().length ) {
                                                                                card.researchType = UnitType.getValues()[ordinal];
                                                                            } else {
                                                                                card.researchType = UnitType.NONE;
                                                                            }
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final CardData card : level.rewardCardPool.cardData ) {
                                                                            int ordinal = DataStreams.readInt(in);
                                                                            // Item types fall back to ItemType.DEFAULT.
                                                                            if ( ordinal >= 0 && ordinal < ItemType.getValues().length ) {
                                                                                card.itemType = ItemType.getValues()[ordinal];
                                                                            } else {
                                                                                card.itemType = ItemType.DEFAULT;
                                                                            }
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final CardData card : level.rewardCardPool.cardData ) {
                                                                            // itemLevel is a plain int per card.
                                                                            card.itemLevel = DataStreams.readInt(in);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final CardData card : level.rewardCardPool.cardData ) {
                                                                            int ordinal = DataStreams.readInt(in);
                                                                            // Special card types fall back to HeartType.NONE.
                                                                            if ( ordinal >= 0 && ordinal < HeartType.getValues().length ) {
                                                                                card.specialCardType = HeartType.getValues()[ordinal];
                                                                            } else {
                                                                                card.specialCardType = HeartType.NONE;
                                                                            }
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        // Closes the reward-card sub-group.
                                                        in.resetToMark();
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the reward-pool sub-group before the level id
                                            // column.
                                            in.resetToMark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                // One long id per main level, in list order.
                                                level.levelID = DataStreams.readLong(in);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                // One completed flag per main level.
                                                level.completed = DataStreams.readBoolean(in);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if ( in.available() != 0 ) { 
                                    switch ( resolveFieldAction(16, in) ) {
                                        case READ: {
                                            // Marks the unlocked-path sub-group; its resetToMark
                                            // follows the empty inner unlocked-path group.
                                            in.mark();
                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                // Each main level gets a new AdventureSidePath
                                                // before its exists flag and side levels are read.
                                                level.unlockedPath = new AdventureSidePath();
                                            }
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        for ( final AdventureLevel level : this.mainPath.levels ) {
                                                            // exists is one boolean per main level.
                                                            level.unlockedPath.exists = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if ( in.available() != 0 ) { 
                                                switch ( resolveFieldAction(16, in) ) {
                                                    case READ: {
                                                        // Marks the side-level sub-group; per-main-level
                                                        // side counts come first.
                                                        in.mark();
                                                        // Side counts for every main level are read before
                                                        // any side-level field, each bounded by readCount.
                                                        for ( final AdventureLevel level : this.mainPath.levels ) {
                                                            count = readCount(in);
                                                            level.unlockedPath.levels = new ArrayList<AdventureLevel>(count);
                                                            for ( int i = 0; i < count; i++ ) {
                                                                final AdventureLevel innerLevel = new AdventureLevel();
                                                                level.unlockedPath.levels.add(innerLevel);
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    // Marks the side levels' reward-pool sub-group.
                                                                    in.mark();
                                                                    // Every side level gets an empty CardPool before its
                                                                    // pool type and cards are read.
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                            innerLevel.rewardCardPool = new CardPool();
                                                                        }
                                                                    }
                                                                    if ( in.available() != 0 ) { 
                                                                        switch ( resolveFieldAction(16, in) ) {
                                                                            case READ: {
                                                                                for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                    for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                        // Side pool types are flattened over main levels
                                                                                        // then their side levels, with CardPoolType.NONE as
                                                                                        // fallback.
                                                                                        int ordinal = DataStreams.readInt(in);
                                                                                        if ( ordinal >= 0 && ordinal < CardPoolType.getCachedValues().length ) {
                                                                                            innerLevel.rewardCardPool.poolType = CardPoolType.getCachedValues()[ordinal];
                                                                                        } else {
                                                                                            innerLevel.rewardCardPool.poolType = CardPoolType.NONE;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    if ( in.available() != 0 ) { 
                                                                        switch ( resolveFieldAction(16, in) ) {
                                                                            case READ: {
                                                                                // Marks the side levels' card sub-group.
                                                                                in.mark();
                                                                                for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                    for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                        // Card counts are flattened over main levels, then
                                                                                        // side levels: all of main level 0's side levels
                                                                                        // first, then main level 1's, and so on.
                                                                                        count = readCount(in);
                                                                                        innerLevel.rewardCardPool.cardData = new ArrayList<CardData>(count);
                                                                                        for ( int i = 0; i < count; i++ ) {
                                                                                            final CardData card = new CardData();
                                                                                            innerLevel.rewardCardPool.cardData.add(card);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                if ( in.available() != 0 ) { 
                                                                                    switch ( resolveFieldAction(16, in) ) {
                                                                                        case READ: {
                                                                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                                for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                                    for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                                                                                                        // picked is one boolean per card, flattened over
                                                                                                        // main level, side level and card.
                                                                                                        card.picked = DataStreams.readBoolean(in);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                        case RETURN: {
                                                                                            return false;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                if ( in.available() != 0 ) { 
                                                                                    switch ( resolveFieldAction(16, in) ) {
                                                                                        case READ: {
                                                                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                                for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                                    for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                                                                                                        // pickedByUserID is one long per card in that order.
                                                                                                        card.pickedByUserID = DataStreams.readLong(in);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                        case RETURN: {
                                                                                            return false;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                if ( in.available() != 0 ) { 
                                                                                    switch ( resolveFieldAction(16, in) ) {
                                                                                        case READ: {
                                                                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                                for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                                    for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                                                                                                        int ordinal = DataStreams.readInt(in);
                                                                                                        // Unit types fall back to UnitKind.DEFAULT.
                                                                                                        if ( ordinal >= 0 && ordinal < UnitKind.getValues().length ) {
                                                                                                            card.unitType = UnitKind.getValues()[ordinal];
                                                                                                        } else {
                                                                                                            card.unitType = UnitKind.DEFAULT;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                        case RETURN: {
                                                                                            return false;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                if ( in.available() != 0 ) { 
                                                                                    switch ( resolveFieldAction(16, in) ) {
                                                                                        case READ: {
                                                                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                                for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                                    for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                                                                                                        int ordinal = DataStreams.readInt(in);
                                                                                                        // Research types fall back to UnitType.NONE.
                                                                                                        if ( ordinal >= 0 && ordinal < UnitType.getValues().length ) {
                                                                                                            card.researchType = UnitType.getValues()[ordinal];
                                                                                                        } else {
                                                                                                            card.researchType = UnitType.NONE;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                        case RETURN: {
                                                                                            return false;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                if ( in.available() != 0 ) { 
                                                                                    switch ( resolveFieldAction(16, in) ) {
                                                                                        case READ: {
                                                                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                                for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                                    for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                                                                                                        int ordinal = DataStreams.readInt(in);
                                                                                                        // Item types fall back to ItemType.DEFAULT.
                                                                                                        if ( ordinal >= 0 && ordinal < ItemType.getValues().length ) {
                                                                                                            card.itemType = ItemType.getValues()[ordinal];
                                                                                                        } else {
                                                                                                            card.itemType = ItemType.DEFAULT;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                        case RETURN: {
                                                                                            return false;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                if ( in.available() != 0 ) { 
                                                                                    switch ( resolveFieldAction(16, in) ) {
                                                                                        case READ: {
                                                                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                                for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                                    for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                                                                                                        // itemLevel is a plain int per card.
                                                                                                        card.itemLevel = DataStreams.readInt(in);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                        case RETURN: {
                                                                                            return false;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                if ( in.available() != 0 ) { 
                                                                                    switch ( resolveFieldAction(16, in) ) {
                                                                                        case READ: {
                                                                                            for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                                                for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                                                    for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                                                                                                        int ordinal = DataStreams.readInt(in);
                                                                                                        // Special card types fall back to HeartType.NONE.
                                                                                                        if ( ordinal >= 0 && ordinal < HeartType.getValues().length ) {
                                                                                                            card.specialCardType = HeartType.getValues()[ordinal];
                                                                                                        } else {
                                                                                                            card.specialCardType = HeartType.NONE;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                        case RETURN: {
                                                                                            return false;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Closes the side levels' card sub-group.
                                                                                in.resetToMark();
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    // Closes the side levels' reward-pool sub-group.
                                                                    in.resetToMark();
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                            // One long id per side level, flattened under their
                                                                            // main levels.
                                                                            innerLevel.levelID = DataStreams.readLong(in);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    for ( final AdventureLevel level : this.mainPath.levels ) {
                                                                        for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                                                                            // One completed flag per side level.
                                                                            innerLevel.completed = DataStreams.readBoolean(in);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        // the side path levels' own unlocked paths arrive as an empty group
                                                        if ( in.available() != 0 ) { 
                                                            switch ( resolveFieldAction(16, in) ) {
                                                                case READ: {
                                                                    // Reads nothing between mark and resetToMark,
                                                                    // matching writeBody's reserveLength followed at
                                                                    // once by patchLength.
                                                                    in.mark();
                                                                    in.resetToMark();
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        // Closes the side-level sub-group.
                                                        in.resetToMark();
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the unlocked-path sub-group.
                                            in.resetToMark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the level-list sub-group.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the main-path group.
                    in.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // true also when the group was absent, leaving the existing mainPath in place.
        return true;
    }

    /**
     * Reads a list count and checks it against the bytes still available before any list is sized,
     * so a corrupt count cannot pre-allocate a huge list. With 8 bytes left, a count of 9 throws
     * IOException, while 8 or 0 is accepted. Used for list sizes only; map sizes elsewhere are
     * read straight with readInt.
     */
    private static int readCount(final MarkableInputStream in) throws IOException {
        final int count = DataStreams.readInt(in);
        // Equal to the remaining bytes is allowed; only a negative count or one strictly above it
        // throws.
        if ( count < 0 || count > in.available() ) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Reads the legacy layout: summary, users, main path and extra pools, each section opened by
     * an int 42 marker, with users and pools preceded by counts. Each nested object decodes its
     * own fields row by row. Stops silently at the first missing or wrong marker, keeping sections
     * already read.
     */
    protected void readAll(final MarkableInputStream in, final boolean containsHeader) throws IOException {
        // With containsHeader false, the first marker is read here as an int and must equal 42; an
        // empty stream or any other value returns at once with every field untouched.
        if ( !containsHeader && ( in.available() == 0 || DataStreams.readInt(in) != 42 ) ) { 
            return;
        }
        // The summary is replaced before decoding, so readFromStreamTagged fills a fresh object;
        // false is passed on to that reader as given.
        this.summary = new AdventureSummary();
        this.summary.readFromStreamTagged(in, false);
        // Every later section has its own 42 marker; a body holding only the summary therefore
        // leaves users, path and pools at their initializer values.
        if ( in.available() == 0 || DataStreams.readInt(in) != 42 ) { 
            return;
        }
        // User count, bounded by readCount before the list is sized.
        int userDataCount = readCount(in);
        this.userAdventureData = new ArrayList<UserAdventureData>(userDataCount);
        for ( int i = 0; i < userDataCount; i++ ) {
            final UserAdventureData userData = new UserAdventureData();
            // Legacy users are decoded one after another, each complete before the next, unlike
            // the column layout of readFields.
            userData.readLegacy(in, false);
            this.userAdventureData.add(userData);
        }
        // Marker before the main path; a mismatch stops here and keeps the users already read.
        if ( in.available() == 0 || DataStreams.readInt(in) != 42 ) { 
            return;
        }
        this.mainPath = new AdventureMainPath();
        // The path is replaced and readLevels reads its content; false is passed on as given.
        this.mainPath.readLevels(in, false);
        // Marker before the extra pools, the last section.
        if ( in.available() == 0 || DataStreams.readInt(in) != 42 ) { 
            return;
        }
        // Pool count, bounded by readCount.
        int poolCount = readCount(in);
        this.extraCardPools = new ArrayList<CardPool>(poolCount);
        for ( int i = 0; i < poolCount; i++ ) {
            final CardPool pool = new CardPool();
            // Each pool decodes itself with readCompactFields before being added, so pools stay in
            // stream order.
            pool.readCompactFields(in, false);
            this.extraCardPools.add(pool);
        }
    }

    /**
     * Writes the tagged layout that readFields decodes. Every field and group starts with the byte
     * 16; a group then calls reserveLength right after its tag and patchLength when it ends,
     * nested like brackets, each pair matching one mark/resetToMark pair in the readers. Lists are
     * written as counts followed by one column per field, and maps as all sizes, then all keys as
     * ordinals, then all values.
     */
    @Override
    public void writeBody(final BackpatchOutputStream out) throws IOException {
        // Tag of the summary group.
        out.write(16);
        // Opens the summary group; closed after questsEarned.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.summary.adventureID);
        out.write(16);
        DataStreams.writeInt(out, this.summary.status.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.summary.questsEarned);
        // Closes the summary group.
        out.patchLength();
        // Tag of the user group, which runs until the double patchLength after the user-items
        // columns.
        out.write(16);
        out.reserveLength();
        // The user count comes inside the group before any column; readFields bounds it with
        // readCount.
        DataStreams.writeInt(out, this.userAdventureData.size());
        // Tag and length slot of the army-composition sub-group; the write(16) just after it is
        // the tag of the hero-id column.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            // Per-user hero count followed by that user's ids, the one column here that
            // interleaves counts and values.
            DataStreams.writeInt(out, userData.armyComposition.heroes.size());
            for ( final Long heroId : userData.armyComposition.heroes ) {
                DataStreams.writeLong(out, heroId);
            }
        }
        // Unit-type maps: all users' sizes first, then keys, then values, the order readFields
        // stages them in.
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            DataStreams.writeInt(out, userData.armyComposition.unitTypes.size());
        }
        // Records each map's key order while writing its keys so the value pass writes values in
        // that order. Map equality is by content, so users with equal maps share one entry: the
        // later put replaces the list, but equal maps hold the same keys, and for EnumMaps, which
        // iterate in ordinal order, in the same order too.
        Map<Map<UnitKind, Integer>, List<UnitKind>> unitTypeKeys = new HashMap<Map<UnitKind, Integer>, List<UnitKind>>();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            // A fresh key list per user, filled as the ordinals are written.
            unitTypeKeys.put(userData.armyComposition.unitTypes, new ArrayList<UnitKind>());
            for ( final UnitKind faction : userData.armyComposition.unitTypes.keySet() ) {
                DataStreams.writeInt(out, faction.ordinal());
                unitTypeKeys.get(userData.armyComposition.unitTypes).add(faction);
            }
        }
        // Values go out in the recorded key order, so the k-th value follows the k-th key for each
        // user; a null value would fail when unboxed into writeInt.
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final UnitKind faction : unitTypeKeys.get(userData.armyComposition.unitTypes) ) {
                DataStreams.writeInt(out, userData.armyComposition.unitTypes.get(faction));
            }
        }
        // Supporting titans follow the same three-pass layout, with long values.
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            DataStreams.writeInt(out, userData.armyComposition.supportingTitans.size());
        }
        // Key order per titan map, recorded the same way as for unit types.
        Map<Map<FormationPosition, Long>, List<FormationPosition>> titanKeys = new HashMap<Map<FormationPosition, Long>, List<FormationPosition>>();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            titanKeys.put(userData.armyComposition.supportingTitans, new ArrayList<FormationPosition>());
            for ( final FormationPosition titan : userData.armyComposition.supportingTitans.keySet() ) {
                DataStreams.writeInt(out, titan.ordinal());
                titanKeys.get(userData.armyComposition.supportingTitans).add(titan);
            }
        }
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final FormationPosition titan : titanKeys.get(userData.armyComposition.supportingTitans) ) {
                // Titan values are written as longs to match readFields's readLong.
                DataStreams.writeLong(out, userData.armyComposition.supportingTitans.get(titan));
            }
        }
        // Closes the army-composition sub-group.
        out.patchLength();
        // Hearts column: one int per user, with no count since the user count fixes its length.
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            DataStreams.writeInt(out, userData.hearts);
        }
        // Unit-level maps, using the same sizes-keys-values layout.
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            DataStreams.writeInt(out, userData.unitLevels.size());
        }
        // Key order per unit-level map, recorded while writing keys.
        Map<Map<UnitKind, Integer>, List<UnitKind>> unitLevelKeys = new HashMap<Map<UnitKind, Integer>, List<UnitKind>>();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            unitLevelKeys.put(userData.unitLevels, new ArrayList<UnitKind>());
            for ( final UnitKind faction : userData.unitLevels.keySet() ) {
                DataStreams.writeInt(out, faction.ordinal());
                unitLevelKeys.get(userData.unitLevels).add(faction);
            }
        }
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final UnitKind faction : unitLevelKeys.get(userData.unitLevels) ) {
                DataStreams.writeInt(out, userData.unitLevels.get(faction));
            }
        }
        // Tag of the hero sub-group.
        out.write(16);
        // Opens the hero sub-group; per-user hero counts follow before any hero column.
        out.reserveLength();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            DataStreams.writeInt(out, userData.heroes.size());
        }
        // Hero ids flattened over users then heroes, the order readFields fills them in.
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                DataStreams.writeLong(out, hero.heroId);
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                // Enum fields are written as ordinals; readFields maps out-of-range values back to
                // a fallback constant.
                DataStreams.writeInt(out, hero.type.ordinal());
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                // Tiers as Rarity ordinals.
                DataStreams.writeInt(out, hero.tier.ordinal());
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                DataStreams.writeInt(out, hero.level);
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                // lastUseTime is written as a raw long.
                DataStreams.writeLong(out, hero.lastUseTime);
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                DataStreams.writeInt(out, hero.exp);
            }
        }
        // Tag of the skills sub-group inside the hero group.
        out.write(16);
        // Opens the skills sub-group; per-hero skill counts follow.
        out.reserveLength();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                DataStreams.writeInt(out, hero.skills.size());
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Skill skill : hero.skills ) {
                    DataStreams.writeInt(out, skill.type.ordinal());
                }
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Skill skill : hero.skills ) {
                    DataStreams.writeInt(out, skill.level);
                }
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Skill skill : hero.skills ) {
                    DataStreams.writeInt(out, skill.exp);
                }
            }
        }
        // Skill levelingEndTime goes out as a raw long field.
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Skill skill : hero.skills ) {
                    DataStreams.writeLong(out, skill.levelingEndTime);
                }
            }
        }
        // Closes the skills sub-group.
        out.patchLength();
        // Tag and length slot of the hero-items sub-group, followed by per-hero item counts.
        out.write(16);
        out.reserveLength();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                DataStreams.writeInt(out, hero.items.size());
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Item item : hero.items ) {
                    DataStreams.writeInt(out, item.type.ordinal());
                }
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Item item : hero.items ) {
                    DataStreams.writeInt(out, item.level);
                }
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Item item : hero.items ) {
                    DataStreams.writeLong(out, item.equippedHeroID);
                }
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Item item : hero.items ) {
                    DataStreams.writeInt(out, item.equippedSlot);
                }
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final Item item : hero.items ) {
                    DataStreams.writeInt(out, item.tier.ordinal());
                }
            }
        }
        // Closes the hero-items sub-group before the hero-upgrade column.
        out.patchLength();
        // Hero-upgrade sizes, one per hero across all users.
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                DataStreams.writeInt(out, hero.heroUpgrades.size());
            }
        }
        // Key order per hero-upgrade map, recorded while writing keys so values follow the same
        // order.
        Map<Map<UnitType, Integer>, List<UnitType>> upgradeKeys = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                upgradeKeys.put(hero.heroUpgrades, new ArrayList<UnitType>());
                for ( final UnitType upgrade : hero.heroUpgrades.keySet() ) {
                    DataStreams.writeInt(out, upgrade.ordinal());
                    upgradeKeys.get(hero.heroUpgrades).add(upgrade);
                }
            }
        }
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                for ( final UnitType upgrade : upgradeKeys.get(hero.heroUpgrades) ) {
                    DataStreams.writeInt(out, hero.heroUpgrades.get(upgrade));
                }
            }
        }
        // Hero levelingEndTime is written as its millisecond value via getTime().
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final HeroData hero : userData.heroes ) {
                DataStreams.writeLong(out, hero.levelingEndTime.getTime());
            }
        }
        // Closes the hero sub-group.
        out.patchLength();
        // Tag of the user-items sub-group.
        out.write(16);
        out.reserveLength();
        for ( final UserAdventureData userData : this.userAdventureData ) {
            DataStreams.writeInt(out, userData.items.size());
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final Item item : userData.items ) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final Item item : userData.items ) {
                DataStreams.writeInt(out, item.level);
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final Item item : userData.items ) {
                DataStreams.writeLong(out, item.equippedHeroID);
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final Item item : userData.items ) {
                DataStreams.writeInt(out, item.equippedSlot);
            }
        }
        out.write(16);
        for ( final UserAdventureData userData : this.userAdventureData ) {
            for ( final Item item : userData.items ) {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        // Closes the user-items sub-group.
        out.patchLength();
        // Closes the user group opened after its tag.
        out.patchLength();
        // Tag of the main-path group; its length slot is closed by the last of the five
        // patchLength calls after the side levels.
        out.write(16);
        out.reserveLength();
        // Tag of the level-list sub-group.
        out.write(16);
        out.reserveLength();
        // Level count, written inside the level-list group before its columns.
        DataStreams.writeInt(out, this.mainPath.levels.size());
        // Tag and length slot of the reward-pool sub-group.
        out.write(16);
        out.reserveLength();
        // Tag of the pool-type column, one ordinal per main level.
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            DataStreams.writeInt(out, level.rewardCardPool.poolType.ordinal());
        }
        // Tag of the reward-card sub-group; its length slot is opened next, before per-level card
        // counts.
        out.write(16);
        out.reserveLength();
        for ( final AdventureLevel level : this.mainPath.levels ) {
            DataStreams.writeInt(out, level.rewardCardPool.cardData.size());
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final CardData card : level.rewardCardPool.cardData ) {
                DataStreams.writeBoolean(out, card.picked);
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final CardData card : level.rewardCardPool.cardData ) {
                DataStreams.writeLong(out, card.pickedByUserID);
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final CardData card : level.rewardCardPool.cardData ) {
                DataStreams.writeInt(out, card.unitType.ordinal());
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final CardData card : level.rewardCardPool.cardData ) {
                DataStreams.writeInt(out, card.researchType.ordinal());
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final CardData card : level.rewardCardPool.cardData ) {
                DataStreams.writeInt(out, card.itemType.ordinal());
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final CardData card : level.rewardCardPool.cardData ) {
                DataStreams.writeInt(out, card.itemLevel);
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final CardData card : level.rewardCardPool.cardData ) {
                DataStreams.writeInt(out, card.specialCardType.ordinal());
            }
        }
        // Closes the reward-card sub-group.
        out.patchLength();
        // Closes the reward-pool sub-group.
        out.patchLength();
        // Level ids column.
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            DataStreams.writeLong(out, level.levelID);
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            DataStreams.writeBoolean(out, level.completed);
        }
        // Tag of the unlocked-path sub-group.
        out.write(16);
        out.reserveLength();
        // Column of exists flags, one per main level.
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            DataStreams.writeBoolean(out, level.unlockedPath.exists);
        }
        // Tag of the side-level sub-group; per-main-level side counts follow its length slot.
        out.write(16);
        out.reserveLength();
        for ( final AdventureLevel level : this.mainPath.levels ) {
            DataStreams.writeInt(out, level.unlockedPath.levels.size());
        }
        // Tag and length slot of the side levels' reward-pool sub-group.
        out.write(16);
        out.reserveLength();
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
            }
        }
        // Side pool types flattened over main levels, then their side levels.
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                DataStreams.writeInt(out, innerLevel.rewardCardPool.poolType.ordinal());
            }
        }
        // Tag of the side levels' card sub-group with per-side-level card counts.
        out.write(16);
        out.reserveLength();
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                DataStreams.writeInt(out, innerLevel.rewardCardPool.cardData.size());
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                    DataStreams.writeBoolean(out, card.picked);
                }
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                    DataStreams.writeLong(out, card.pickedByUserID);
                }
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                    DataStreams.writeInt(out, card.unitType.ordinal());
                }
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                    DataStreams.writeInt(out, card.researchType.ordinal());
                }
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                    DataStreams.writeInt(out, card.itemType.ordinal());
                }
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                    DataStreams.writeInt(out, card.itemLevel);
                }
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                for ( final CardData card : innerLevel.rewardCardPool.cardData ) {
                    DataStreams.writeInt(out, card.specialCardType.ordinal());
                }
            }
        }
        // Closes the side levels' card sub-group.
        out.patchLength();
        // Closes the side levels' reward-pool sub-group.
        out.patchLength();
        // Side level ids flattened over main levels.
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                DataStreams.writeLong(out, innerLevel.levelID);
            }
        }
        out.write(16);
        for ( final AdventureLevel level : this.mainPath.levels ) {
            for ( final AdventureLevel innerLevel : level.unlockedPath.levels ) {
                DataStreams.writeBoolean(out, innerLevel.completed);
            }
        }
        // Tag of the side levels' unlocked-path group, written with nothing inside.
        out.write(16);
        out.reserveLength();
        // Closes the empty group at once; readMainPath reads it with an immediate mark and
        // resetToMark.
        out.patchLength();
        // These four calls close, in order, the side-level, unlocked-path, level-list and
        // main-path groups.
        out.patchLength();
        out.patchLength();
        out.patchLength();
        out.patchLength();
        // Tag of the extra-pools group.
        out.write(16);
        out.reserveLength();
        // Pool count, written inside the group before the pool-type column.
        DataStreams.writeInt(out, this.extraCardPools.size());
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            DataStreams.writeInt(out, pool.poolType.ordinal());
        }
        // Tag of the pool-card sub-group; per-pool card counts follow its length slot.
        out.write(16);
        out.reserveLength();
        for ( final CardPool pool : this.extraCardPools ) {
            DataStreams.writeInt(out, pool.cardData.size());
        }
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            for ( final CardData card : pool.cardData ) {
                DataStreams.writeBoolean(out, card.picked);
            }
        }
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            for ( final CardData card : pool.cardData ) {
                DataStreams.writeLong(out, card.pickedByUserID);
            }
        }
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            for ( final CardData card : pool.cardData ) {
                DataStreams.writeInt(out, card.unitType.ordinal());
            }
        }
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            for ( final CardData card : pool.cardData ) {
                DataStreams.writeInt(out, card.researchType.ordinal());
            }
        }
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            for ( final CardData card : pool.cardData ) {
                DataStreams.writeInt(out, card.itemType.ordinal());
            }
        }
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            for ( final CardData card : pool.cardData ) {
                DataStreams.writeInt(out, card.itemLevel);
            }
        }
        out.write(16);
        for ( final CardPool pool : this.extraCardPools ) {
            for ( final CardData card : pool.cardData ) {
                DataStreams.writeInt(out, card.specialCardType.ordinal());
            }
        }
        // Closes the pool-card sub-group.
        out.patchLength();
        // Closes the extra-pools group, the last open bracket in the body.
        out.patchLength();
    }

    /**
     * Writes the legacy layout that readAll decodes: four sections, each opened by the int 42,
     * with user and pool counts before their elements and each nested object writing its own
     * legacy body.
     */
    @Override
    public void writeLegacyBody(final BackpatchOutputStream out) throws IOException {
        // readAll reads this first marker itself when containsHeader is false and skips it when
        // the caller has already consumed it.
        DataStreams.writeInt(out, 42);
        // The summary writes its own legacy fields.
        this.summary.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        // User count before the users; readAll bounds it with readCount before reading that many.
        DataStreams.writeInt(out, this.userAdventureData.size());
        for ( final UserAdventureData userData : this.userAdventureData ) {
            userData.writeLegacyBody(out);
        }
        // Marker before the main path section.
        DataStreams.writeInt(out, 42);
        this.mainPath.writeLegacyBody(out);
        // Marker before the extra pools section.
        DataStreams.writeInt(out, 42);
        // Pool count before the pools, bounded by readCount on read.
        DataStreams.writeInt(out, this.extraCardPools.size());
        for ( final CardPool pool : this.extraCardPools ) {
            pool.writeLegacyBody(out);
        }
    }

    /**
     * Builds a one-line description from the four fields' own toString output; the locals only
     * shadow the field names within this method.
     */
    @Override
    public String toString() {
        String summary = "summary=" + this.summary;
        String userdata = ", userAdventureData=" + this.userAdventureData;
        String mainPath = ", mainPath=" + this.mainPath;
        String cardPools = ", extraCardPools=" + this.extraCardPools;
        return "AdventureData [" + summary + userdata + mainPath + cardPools + "]";
    }

}
