/*
 * Holds an army composition, a hearts count, a level per UnitKind, a list of heroes with their
 * skills, items and upgrades, and a separate item list, and moves them to and from two byte
 * formats. The stream constructor looks at the first body byte: 43 selects the tagged columnar
 * format parsed by readFields and readArmyComposition, 42 followed by three zero bytes selects the
 * sequential format parsed by readLegacy, and an empty body keeps the defaults. writeBody and
 * writeLegacyBody are the matching writers, so the order of fields in each writer must stay in
 * step with its reader. In the columnar format a list is written as a count followed by one tagged
 * column per field across all elements, and a nested list puts every per-parent count ahead of its
 * flattened columns. Every count passes through readCount, which rejects negative counts and
 * counts larger than the bytes still available.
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
 * Every field starts with an empty or zero default, so a body that ends early, or is empty, still
 * leaves a complete object; the readers replace collections with new instances instead of
 * appending to the old ones.
 */
public class UserAdventureData extends Message {

    /**
     * Both readers replace this with a fresh ArmyComposition before filling it; writeBody reads
     * its heroes, unitTypes and supportingTitans directly and calls size() on each, so all three
     * must be non-null when writing.
     */
    public ArmyComposition armyComposition = new ArmyComposition();
    /**
     * Boxed Integer defaulting to 0; the readers overwrite it in place, so a skipped or absent
     * hearts block keeps whatever value was here before.
     */
    public Integer hearts = 0;
    /**
     * Starts as an EnumMap, which iterates in ordinal order, but readLegacy replaces it with a
     * HashMap, so other code should rely only on the Map interface and not on an entry order.
     */
    public Map<UnitKind, Integer> unitLevels = new EnumMap<UnitKind, Integer>(UnitKind.class);
    /**
     * Capacity 0 keeps the default cheap; both readers build a new list sized from the count they
     * read.
     */
    public List<HeroData> heroes = new ArrayList<HeroData>(0);
    /**
     * Item list of its own, separate from each hero's items; its columnar block has the same five
     * columns as a hero's items but a single count.
     */
    public List<Item> items = new ArrayList<Item>(0);

    /**
     * Builds an instance with every default, under the same message name the stream constructor
     * passes to Message.
     */
    public UserAdventureData() {
        super("UserAdventureData1");
    }

    /**
     * Parses a body after Message's own constructor has taken what it reads from in, with the
     * first body byte choosing the format. The boolean from readFields is not looked at here, so a
     * RETURN stop still produces an object whose later fields hold defaults.
     */
    public UserAdventureData(MarkableInputStream in) throws IOException {
        super("UserAdventureData1", in);
        // An empty body counts as V1 and leaves every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // A single raw byte, not a DataStreams int, so the version is compared as one byte
            // value. Example: a first byte of 43 goes to readFields, and a first byte of 7 throws
            // below.
            int cur = in.read();
            // The legacy body is read only when the three bytes after the 42 are all zero.
            // Otherwise it throws.
            if (cur == 42) {
                // Legacy format: tag 42 followed by three zero bytes
                int nextByte = in.read();
                // The && chain short-circuits, so the first nonzero byte stops the reads and goes
                // straight to the throw.
                if (nextByte == 0 && in.read() == 0 && in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // pre is true because the 42 and its three zero bytes were consumed above;
                    // with false, readLegacy would read one more int and require it to be 42.
                    readLegacy(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + cur + "'");
                }
            } else if (cur == 43) {
                // Unlike both V1 branches, this branch sets no protocol version.
                readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + cur + "'");
            }
        }
    }

    /**
     * Reads the columnar body in a fixed order: army composition, hearts, unitLevels, heroes,
     * items. Each block is guarded by available(), so a body that ends early leaves the later
     * fields as they are, and each asks resolveFieldAction(16, ...) whether to READ it, RETURN
     * false at once, or go on to the next block. Returns true when every present block was
     * handled. Because blocks and columns are recognised only by position, this order must mirror
     * writeBody exactly.
     */
    protected boolean readFields(MarkableInputStream in0) throws IOException {
        // Attempt to read every field that we know about
        if (!readArmyComposition(in0)) {
            return false;
        }
        if (in0.available() != 0) {
            // Any action other than READ or RETURN falls through the default branch and leaves
            // hearts unchanged.
            switch (this.resolveFieldAction(16, in0)) {
                case READ:
                    this.hearts = DataStreams.readInt(in0);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in0.available() != 0) {
            switch (this.resolveFieldAction(16, in0)) {
                case READ: {
                    // Keys and values come as two runs, all count key ordinals and then all count
                    // values, matching the two loops in writeBody; each single-element list only
                    // holds one count or one run.
                    final List counts = new ArrayList();
                    // An earlier map is dropped, so entries from two reads never merge.
                    this.unitLevels = new EnumMap<UnitKind, Integer>(UnitKind.class);
                    counts.add(readCount(in0, 0));
                    final List keys = new ArrayList();
                    keys.add(new ArrayList());
                    for (int count = (Integer) counts.get(0), i = 0; i < count; ++i) {
                        final int ordinal = DataStreams.readInt(in0);
                        // An ordinal outside the cached values maps to UnitKind.DEFAULT instead of
                        // throwing; two such ordinals fall onto one key, and the later value wins
                        // in the put below, so the map can end with fewer than count entries.
                        final UnitKind key = (ordinal < 0 || ordinal >= UnitKind.getCachedValues().length) ? UnitKind.DEFAULT : UnitKind.getCachedValues()[ordinal];
                        ((List) keys.get(0)).add(key);
                    }
                    final List values = new ArrayList();
                    values.add(new ArrayList());
                    for (int count = (Integer) counts.get(0), j = 0; j < count; ++j) {
                        final Integer value = DataStreams.readInt(in0);
                        ((List) values.get(0)).add(value);
                    }
                    // Key k pairs with value k; both runs hold exactly count elements because all
                    // three loops use the same count.
                    final List keyList = (List) keys.get(0);
                    final List valueList = (List) values.get(0);
                    for (int count = (Integer) counts.get(0), k = 0; k < count; ++k) {
                        this.unitLevels.put((UnitKind) keyList.get(k), (Integer) valueList.get(k));
                    }
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in0.available() != 0) {
            switch (this.resolveFieldAction(16, in0)) {
                case READ: {
                    // The mark is set right after this block's tag, where writeBody called
                    // reserveLength, and resetToMark is called after the last hero column, where
                    // writeBody called patchLength.
                    in0.mark();
                    // Heroes are created first with default fields; each column below then fills
                    // one field across all of them in list order.
                    final int heroCount = readCount(in0, 0);
                    this.heroes = new ArrayList<HeroData>(heroCount);
                    for (int i = 0; i < heroCount; ++i) {
                        final HeroData hero = new HeroData();
                        this.heroes.add(hero);
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                // Columns are positional: the i-th value belongs to the i-th hero.
                                // Example: with two heroes this column holds two longs, and the
                                // first one goes to heroes.get(0).
                                for (final HeroData hero : this.heroes) {
                                    hero.heroId = DataStreams.readLong(in0);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final HeroData hero : this.heroes) {
                                    final int ordinal = DataStreams.readInt(in0);
                                    // Matches writeBody, which writes type.ordinal(); an
                                    // out-of-range ordinal falls back to UnitKind.DEFAULT.
                                    hero.type = ((ordinal < 0 || ordinal >= UnitKind.getCachedValues().length) ? UnitKind.DEFAULT : UnitKind.getCachedValues()[ordinal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final HeroData hero : this.heroes) {
                                    final int ordinal = DataStreams.readInt(in0);
                                    // An unknown tier ordinal falls back to Rarity.COMMON rather
                                    // than throwing.
                                    hero.tier = ((ordinal < 0 || ordinal >= Rarity.getValues().length) ? Rarity.COMMON : Rarity.getValues()[ordinal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final HeroData hero : this.heroes) {
                                    hero.level = DataStreams.readInt(in0);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final HeroData hero : this.heroes) {
                                    // Kept as a raw long here, unlike the hero's levelingEndTime,
                                    // which is turned into a Date further down.
                                    hero.lastUseTime = DataStreams.readLong(in0);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final HeroData hero : this.heroes) {
                                    hero.exp = DataStreams.readInt(in0);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                // Nested list: one skill count per hero comes first, then each
                                // skill column runs over all heroes' skills flattened in hero
                                // order. Example: counts 2 and 1 give three entries in every skill
                                // column, the first two for hero 0 and the third for hero 1.
                                in0.mark();
                                int skillTotal = 0;
                                for (final HeroData hero : this.heroes) {
                                    // Passing the running total shrinks the allowed count for
                                    // later heroes. Example: if 10 bytes remain at the check and
                                    // earlier heroes claimed 6, a count of 5 throws because 5 > 10
                                    // - 6.
                                    final int skillCount = readCount(in0, skillTotal);
                                    skillTotal += skillCount;
                                    // Each hero's skills list is replaced even when its count is
                                    // 0, so no skills from an earlier read survive.
                                    hero.skills = new ArrayList<Skill>(skillCount);
                                    for (int i = 0; i < skillCount; ++i) {
                                        final Skill ability = new Skill();
                                        hero.skills.add(ability);
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Skill ability : hero.skills) {
                                                    final int ordinal = DataStreams.readInt(in0);
                                                    // An unknown ordinal falls back to
                                                    // SkillType.DEFAULT.
                                                    ability.type = ((ordinal < 0 || ordinal >= SkillType.getValues().length) ? SkillType.DEFAULT : SkillType.getValues()[ordinal]);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Skill ability : hero.skills) {
                                                    ability.level = DataStreams.readInt(in0);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Skill ability : hero.skills) {
                                                    ability.exp = DataStreams.readInt(in0);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Skill ability : hero.skills) {
                                                    // A skill's levelingEndTime is a plain long, written
                                                    // with writeLong, while the hero's own
                                                    // levelingEndTime is a Date.
                                                    ability.levelingEndTime = DataStreams.readLong(in0);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Ends the skills block opened by the mark above, matching the
                                // patchLength after the skill columns in writeBody.
                                in0.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                // Per-hero items use the same layout as skills: every hero's count
                                // first, then five flattened columns.
                                in0.mark();
                                int itemTotal = 0;
                                for (final HeroData hero : this.heroes) {
                                    // The running itemTotal bounds each later hero's count in the
                                    // same way skillTotal does for skills.
                                    final int itemCount = readCount(in0, itemTotal);
                                    itemTotal += itemCount;
                                    hero.items = new ArrayList<Item>(itemCount);
                                    for (int i = 0; i < itemCount; ++i) {
                                        final Item item = new Item();
                                        hero.items.add(item);
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Item item : hero.items) {
                                                    final int ordinal = DataStreams.readInt(in0);
                                                    // An unknown ordinal falls back to ItemType.DEFAULT.
                                                    item.type = ((ordinal < 0 || ordinal >= ItemType.getCachedValues().length) ? ItemType.DEFAULT : ItemType.getCachedValues()[ordinal]);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Item item : hero.items) {
                                                    item.level = DataStreams.readInt(in0);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Item item : hero.items) {
                                                    // Read as a long to match writeLong of
                                                    // equippedHeroID in writeBody.
                                                    item.equippedHeroID = DataStreams.readLong(in0);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Item item : hero.items) {
                                                    item.equippedSlot = DataStreams.readInt(in0);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in0.available() != 0) {
                                    switch (this.resolveFieldAction(16, in0)) {
                                        case READ:
                                            for (final HeroData hero : this.heroes) {
                                                for (final Item item : hero.items) {
                                                    final int ordinal = DataStreams.readInt(in0);
                                                    item.tier = ((ordinal < 0 || ordinal >= Rarity.getValues().length) ? Rarity.COMMON : Rarity.getValues()[ordinal]);
                                                }
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Ends the per-hero items block, matching the patchLength after
                                // the item columns in writeBody.
                                in0.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ: {
                                // Per-hero map: every hero's entry count first, then every key
                                // ordinal for hero 0, hero 1 and so on, then every value in the
                                // same order. No mark is taken here, matching writeBody, which
                                // writes this column without reserveLength.
                                final List counts = new ArrayList();
                                int upgradeTotal = 0;
                                for (final HeroData hero : this.heroes) {
                                    // Every hero gets a new EnumMap, even one whose count is 0.
                                    hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                    final int upgradeCount = readCount(in0, upgradeTotal);
                                    upgradeTotal += upgradeCount;
                                    counts.add(upgradeCount);
                                }
                                final List rawKeys = new ArrayList();
                                int keyIndex = 0;
                                for (final HeroData hero : this.heroes) {
                                    rawKeys.add(new ArrayList());
                                    // keyIndex walks counts in the same hero order as the count
                                    // loop, so each hero reads exactly its own number of keys.
                                    final int count = (Integer) counts.get(keyIndex);
                                    for (int j = 0; j < count; ++j) {
                                        final int ordinal = DataStreams.readInt(in0);
                                        // An unknown ordinal falls back to UnitType.NONE;
                                        // duplicate keys collapse in the put below, and the later
                                        // value wins.
                                        final UnitType key = (ordinal < 0
                                                || ordinal >= UnitType
                                                        .getValues().length) ? UnitType.NONE
                                                                : UnitType.getValues()[ordinal];
                                        ((List) rawKeys.get(keyIndex))
                                                .add(key);
                                    }
                                    keyIndex++;
                                }
                                final List rawValues = new ArrayList();
                                int valueIndex = 0;
                                for (final HeroData hero : this.heroes) {
                                    rawValues.add(new ArrayList());
                                    final int count = (Integer) counts.get(valueIndex);
                                    for (int l = 0; l < count; ++l) {
                                        final Integer value = DataStreams.readInt(in0);
                                        ((List) rawValues.get(valueIndex))
                                                .add(value);
                                    }
                                    valueIndex++;
                                }
                                // Zips each hero's keys with its values; both lists have that
                                // hero's count of elements.
                                int heroIndex = 0;
                                for (final HeroData hero : this.heroes) {
                                    final List keyList = (List) rawKeys.get(heroIndex);
                                    final List valueList = (List) rawValues.get(heroIndex);
                                    final int count = (Integer) counts.get(heroIndex);
                                    for (int n = 0; n < count; ++n) {
                                        hero.heroUpgrades.put((UnitType) keyList.get(n),
                                                (Integer) valueList.get(n));
                                    }
                                    heroIndex++;
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final HeroData hero : this.heroes) {
                                    // Builds a Date from the long, the inverse of getTime() in
                                    // writeBody.
                                    hero.levelingEndTime = new Date(DataStreams.readLong(in0));
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Ends the heroes block, matching the patchLength after the levelingEndTime
                    // column in writeBody.
                    in0.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Top-level items: one count and the same five columns as a hero's items, with no running
        // total because there is only one count.
        if (in0.available() != 0) {
            switch (this.resolveFieldAction(16, in0)) {
                case READ: {
                    in0.mark();
                    // Bounded by the bytes still available; the list is then filled with default
                    // Items before the columns arrive.
                    final int itemCount = readCount(in0, 0);
                    this.items = new ArrayList<Item>(itemCount);
                    for (int i = 0; i < itemCount; ++i) {
                        final Item item = new Item();
                        this.items.add(item);
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final Item item : this.items) {
                                    final int ordinal = DataStreams.readInt(in0);
                                    // An unknown ordinal falls back to ItemType.DEFAULT.
                                    item.type = ((ordinal < 0 || ordinal >= ItemType.getCachedValues().length) ? ItemType.DEFAULT : ItemType.getCachedValues()[ordinal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final Item item : this.items) {
                                    item.level = DataStreams.readInt(in0);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final Item item : this.items) {
                                    item.equippedHeroID = DataStreams.readLong(in0);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final Item item : this.items) {
                                    item.equippedSlot = DataStreams.readInt(in0);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ:
                                for (final Item item : this.items) {
                                    final int ordinal = DataStreams.readInt(in0);
                                    item.tier = ((ordinal < 0 || ordinal >= Rarity.getValues().length) ? Rarity.COMMON : Rarity.getValues()[ordinal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Ends the items block, matching the final patchLength in writeBody.
                    in0.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Also true when the body ends between blocks, since blocks that are never reached are
        // simply left alone.
        return true;
    }

    /**
     * Reads the first columnar block into a new ArmyComposition: a list of hero ids, a
     * UnitKind-to-int map and a FormationPosition-to-long map, each behind its own tag. Returns
     * false only when resolveFieldAction answers RETURN; if the whole block is absent or skipped,
     * the existing armyComposition stays.
     */
    protected boolean readArmyComposition(final MarkableInputStream in0) throws IOException {
        if (in0.available() != 0) {
            switch (this.resolveFieldAction(16, in0)) {
                case READ:
                    in0.mark();
                    // Replaced before its sub-blocks are read, so a sub-block that is absent or
                    // skipped leaves the new object's defaults, not earlier data.
                    this.armyComposition = new ArmyComposition();
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ: {
                                // Hero ids are read as one inline run of longs after the count,
                                // with no column tag per value, as writeBody writes them.
                                final int heroCount = readCount(in0, 0);
                                this.armyComposition.heroes = new ArrayList<Long>(heroCount);
                                for (int index0 = 0; index0 < heroCount; ++index0) {
                                    final Long item0 = DataStreams.readLong(in0);
                                    this.armyComposition.heroes.add(item0);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ: {
                                final List unitTypesKeys0 = new ArrayList();
                                this.armyComposition.unitTypes = new EnumMap<UnitKind, Integer>(UnitKind.class);
                                unitTypesKeys0.add(readCount(in0, 0));
                                final List curr0 = new ArrayList();
                                curr0.add(new ArrayList());
                                for (int i0 = 0, limit0 = (Integer) unitTypesKeys0.get(0); i0 < limit0; ++i0) {
                                    final int vi0 = DataStreams.readInt(in0);
                                    // Out-of-range ordinals fall back to UnitKind.DEFAULT; keys
                                    // come first and values second, as in unitLevels.
                                    final UnitKind vk0 = (vi0 < 0
                                            || vi0 >= UnitKind.getCachedValues().length) ? UnitKind.DEFAULT
                                                    : UnitKind.getCachedValues()[vi0];
                                    ((List) curr0.get(0))
                                            .add(vk0);
                                }
                                final List unitTypesValues0 = new ArrayList();
                                unitTypesValues0.add(new ArrayList());
                                for (int j0 = 0, limit1 = (Integer) unitTypesKeys0.get(0); j0 < limit1; ++j0) {
                                    final Integer v0 = DataStreams.readInt(in0);
                                    ((List) unitTypesValues0.get(0))
                                            .add(v0);
                                }
                                final List keys0 = (List) curr0.get(0);
                                final List values0 = (List) unitTypesValues0.get(0);
                                for (int k0 = 0, limit2 = (Integer) unitTypesKeys0.get(0); k0 < limit2; ++k0) {
                                    this.armyComposition.unitTypes.put((UnitKind) keys0.get(k0),
                                            (Integer) values0.get(k0));
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in0.available() != 0) {
                        switch (this.resolveFieldAction(16, in0)) {
                            case READ: {
                                final List supportingTitansKeys0 = new ArrayList();
                                // Values here are longs, so this map's value run is read with
                                // readLong and written with writeLong.
                                this.armyComposition.supportingTitans = new EnumMap<FormationPosition, Long>(FormationPosition.class);
                                supportingTitansKeys0.add(readCount(in0, 0));
                                final List curr2 = new ArrayList();
                                curr2.add(new ArrayList());
                                for (int i2 = 0, limit3 = (Integer) supportingTitansKeys0.get(0); i2 < limit3; ++i2) {
                                    final int vi2 = DataStreams.readInt(in0);
                                    // An unknown position ordinal falls back to
                                    // FormationPosition.DEFAULT, and duplicate keys keep the later
                                    // value.
                                    final FormationPosition vk2 = (vi2 < 0
                                            || vi2 >= FormationPosition.getValues().length) ? FormationPosition.DEFAULT
                                                    : FormationPosition.getValues()[vi2];
                                    ((List) curr2.get(0))
                                            .add(vk2);
                                }
                                final List supportingTitansValues0 = new ArrayList();
                                supportingTitansValues0.add(new ArrayList());
                                for (int j2 = 0, limit4 = (Integer) supportingTitansKeys0.get(0); j2 < limit4; ++j2) {
                                    final Long v2 = DataStreams.readLong(in0);
                                    ((List) supportingTitansValues0.get(0))
                                            .add(v2);
                                }
                                final List keys2 = (List) curr2.get(0);
                                final List values2 = (List) supportingTitansValues0.get(0);
                                for (int k2 = 0, limit5 = (Integer) supportingTitansKeys0.get(0); k2 < limit5; ++k2) {
                                    this.armyComposition.supportingTitans.put((FormationPosition) keys2.get(k2),
                                            (Long) values2.get(k2));
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Ends the army block, matching the patchLength after supportingTitans in
                    // writeBody.
                    in0.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the sequential format: each field is an int tag that must be 42 followed by its value,
     * in the order army composition, hearts, unitLevels, heroes, items. A wrong tag, or an empty
     * stream before a tag, returns quietly and keeps the current values of that field and all
     * later ones. pre says whether the caller already consumed the leading tag; with false, this
     * method reads and checks that tag itself.
     */
    protected void readLegacy(final MarkableInputStream in0, final boolean pre) throws IOException {
        // With pre false and no bytes left, or a first int other than 42, nothing is changed.
        if (!pre && (in0.available() == 0 || DataStreams.readInt(in0) != 42)) {
            return;
        }

        this.armyComposition = new ArmyComposition();
        // Nested bodies read themselves; there is no available() check before this call, so an
        // army body is expected right after the leading tag.
        this.armyComposition.readFieldsLegacy(in0, false);

        if (in0.available() == 0) {
            return;
        }

        /*
         * Class: int Field: IntField hearts
         */
        if (DataStreams.readInt(in0) != 42) {
            return;
        }

        this.hearts = DataStreams.readInt(in0);

        if (in0.available() == 0) {
            return;
        }

        /*
         * Class: Map Field: MapField unitLevels
         */
        if (DataStreams.readInt(in0) != 42) {
            return;
        }

        // Legacy map entries are interleaved, key then value for each entry, unlike the two
        // separate runs in the columnar format; writeLegacyBody writes them the same way.
        int mapSize0 = readCount(in0, 0);
        // A HashMap here, unlike the EnumMap the columnar reader builds, so iteration order after
        // a legacy read is not ordinal order.
        this.unitLevels = new HashMap<UnitKind, Integer>(mapSize0);

        for (int i0 = 0; i0 < mapSize0; ++i0) {
            int ordinal0 = DataStreams.readInt(in0);

            // An out-of-range ordinal falls back to UnitKind.DEFAULT.
            UnitKind key0 = (ordinal0 < 0 || ordinal0 >= UnitKind.getCachedValues().length) ? UnitKind.DEFAULT : UnitKind.getCachedValues()[ordinal0];

            Integer value0 = DataStreams.readInt(in0);

            // A repeated key, including two ordinals that both fell back to DEFAULT, overwrites
            // the earlier value.
            this.unitLevels.put(key0, value0);
        }

        if (in0.available() == 0) {
            return;
        }

        /*
         * Class: List Field: ListField heroes
         */
        if (DataStreams.readInt(in0) != 42) {
            return;
        }

        // Each hero parses its own legacy body in turn, so one hero's fields are contiguous rather
        // than spread over columns.
        int listSize0 = readCount(in0, 0);
        this.heroes = new ArrayList<HeroData>(listSize0);

        for (int i0 = 0; i0 < listSize0; ++i0) {
            HeroData item0 = new HeroData();
            item0.readLegacyFields(in0, false);

            this.heroes.add(item0);
        }

        if (in0.available() == 0) {
            return;
        }

        /*
         * Class: List Field: ListField items
         */
        if (DataStreams.readInt(in0) != 42) {
            return;
        }

        // Items read themselves through readFieldsFrom, each one fully before the next.
        int listSize1 = readCount(in0, 0);
        this.items = new ArrayList<Item>(listSize1);

        for (int i1 = 0; i1 < listSize1; ++i1) {
            Item item1 = new Item();
            item1.readFieldsFrom(in0, false);

            this.items.add(item1);
        }

    }

    /**
     * Reads an int count and rejects it when it is negative or larger than available() minus
     * alreadyCounted, which keeps list and map sizes within the bytes that actually remain.
     * alreadyCounted lets a caller reading one count per hero subtract the counts already claimed
     * by earlier heroes. Example: with 30 bytes available and alreadyCounted 0, a count of 30
     * passes and 31 throws IOException. The bound treats every counted element as taking at least
     * one byte.
     */
    private static int readCount(final MarkableInputStream in, final int alreadyCounted) throws IOException {
        final int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available() - alreadyCounted) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Writes the columnar format that readFields reads: each block starts with byte 16, lists and
     * the nested message sit between reserveLength and patchLength, and each field of a list
     * follows as its own tagged column. Block and column order must match the reader exactly,
     * since the reader tells columns apart only by position. Every collection, enum field and Date
     * used here must be non-null, because size(), ordinal() and getTime() are called on them
     * directly.
     */
    @Override
    public void writeBody(final BackpatchOutputStream out0) throws IOException {
        /*
         * Class: Message Field: MessageField armyComposition
         */
        out0.write(16);
        // Opens the army block that patchLength closes once supportingTitans has been written; the
        // reader marks at the same point.
        out0.reserveLength();
        /*
         * Class: List Field: ListField heroes
         */
        out0.write(16);
        // Hero ids follow their count as one inline run, with no column tag per value, as
        // readArmyComposition expects.
        int listLength0 = this.armyComposition.heroes.size();
        DataStreams.writeInt(out0, listLength0);

        for (Long item0 : this.armyComposition.heroes) {
            DataStreams.writeLong(out0, item0);
        }
        /*
         * Class: Map Field: MapField unitTypes
         */
        out0.write(16);
        int mapSize0 = this.armyComposition.unitTypes.size();
        DataStreams.writeInt(out0, mapSize0);

        // The HashMap keyed by the map itself records the key order of the first loop, so the
        // value loop writes values in that same order; the map must not change between the two
        // loops, since its own hash serves as the lookup key.
        Map keys0 = new HashMap();
        keys0.put(this.armyComposition.unitTypes, new ArrayList());

        for (UnitKind key0 : this.armyComposition.unitTypes.keySet()) {
            DataStreams.writeInt(out0, key0.ordinal());
            ((List)keys0.get(this.armyComposition.unitTypes)).add(key0);
        }

        for (UnitKind key1 : (List<UnitKind>)keys0.get(this.armyComposition.unitTypes)) {
            // Values go out in recorded key order, so value k always belongs to key ordinal k, as
            // the reader pairs them.
            DataStreams.writeInt(out0, this.armyComposition.unitTypes.get(key1));
        }
        /*
         * Class: Map Field: MapField supportingTitans
         */
        out0.write(16);
        // Same two-run layout as unitTypes, but the values are longs.
        int mapSize1 = this.armyComposition.supportingTitans.size();
        DataStreams.writeInt(out0, mapSize1);

        Map keys1 = new HashMap();
        keys1.put(this.armyComposition.supportingTitans, new ArrayList());

        for (FormationPosition key2 : this.armyComposition.supportingTitans.keySet()) {
            DataStreams.writeInt(out0, key2.ordinal());
            ((List)keys1.get(this.armyComposition.supportingTitans)).add(key2);
        }

        for (FormationPosition key3 : (List<FormationPosition>)keys1.get(this.armyComposition.supportingTitans)) {
            DataStreams.writeLong(out0, this.armyComposition.supportingTitans.get(key3));
        }
        // Closes the army block opened at the first reserveLength.
        out0.patchLength();
        /*
         * Class: int Field: IntField hearts
         */
        out0.write(16);
        // Written without reserveLength; the reader reads it as one int.
        DataStreams.writeInt(out0, this.hearts);
        /*
         * Class: Map Field: MapField unitLevels
         */
        out0.write(16);
        // unitLevels uses the same keys-then-values layout as the army maps, and an EnumMap writes
        // its keys in ordinal order.
        int mapSize2 = this.unitLevels.size();
        DataStreams.writeInt(out0, mapSize2);

        Map keys2 = new HashMap();
        keys2.put(this.unitLevels, new ArrayList());

        for (UnitKind key4 : this.unitLevels.keySet()) {
            DataStreams.writeInt(out0, key4.ordinal());
            ((List)keys2.get(this.unitLevels)).add(key4);
        }

        for (UnitKind key5 : (List<UnitKind>)keys2.get(this.unitLevels)) {
            DataStreams.writeInt(out0, this.unitLevels.get(key5));
        }
        /*
         * Class: List Field: ListField heroes
         */
        out0.write(16);
        // Opens the heroes block, which stays open through every hero column and is closed only
        // after levelingEndTime.
        out0.reserveLength();
        int listLength1 = this.heroes.size();
        DataStreams.writeInt(out0, listLength1);
        /*
         * Class: long Field: LongField heroId
         */
        out0.write(16);
        // First of the hero columns; each column walks heroes in list order, so the i-th value
        // belongs to the i-th hero.
        for (HeroData item1 : this.heroes) {
            DataStreams.writeLong(out0, item1.heroId);
        }
        /*
         * Class: Faction Field: EnumField type
         */
        out0.write(16);
        // Ordinals written here are always in range, so the reader's fallback to UnitKind.DEFAULT
        // only applies to bytes from elsewhere.
        for (HeroData item2 : this.heroes) {
            DataStreams.writeInt(out0, item2.type.ordinal());
        }
        /*
         * Class: Rarity Field: EnumField tier
         */
        out0.write(16);
        for (HeroData item3 : this.heroes) {
            DataStreams.writeInt(out0, item3.tier.ordinal());
        }
        /*
         * Class: int Field: IntField level
         */
        out0.write(16);
        for (HeroData item4 : this.heroes) {
            DataStreams.writeInt(out0, item4.level);
        }
        /*
         * Class: long Field: LongField lastUseTime
         */
        out0.write(16);
        for (HeroData item5 : this.heroes) {
            DataStreams.writeLong(out0, item5.lastUseTime);
        }
        /*
         * Class: int Field: IntField exp
         */
        out0.write(16);
        for (HeroData item6 : this.heroes) {
            DataStreams.writeInt(out0, item6.exp);
        }
        /*
         * Class: List Field: ListField skills
         */
        out0.write(16);
        // Opens the nested skills block: every hero's skill count first, then each column over all
        // skills flattened in hero order.
        out0.reserveLength();
        for (HeroData item7 : this.heroes) {
            int listLength2 = item7.skills.size();
            DataStreams.writeInt(out0, listLength2);
        }
        /*
         * Class: AbilityType Field: EnumField type
         */
        out0.write(16);
        // Example: heroes with 2 and 1 skills give three ordinals here, the first two belonging to
        // hero 0.
        for (HeroData item8 : this.heroes) {
            for (Skill item9 : item8.skills) {
                DataStreams.writeInt(out0, item9.type.ordinal());
            }
        }
        /*
         * Class: int Field: IntField level
         */
        out0.write(16);
        for (HeroData item10 : this.heroes) {
            for (Skill item11 : item10.skills) {
                DataStreams.writeInt(out0, item11.level);
            }
        }
        /*
         * Class: int Field: IntField exp
         */
        out0.write(16);
        for (HeroData item12 : this.heroes) {
            for (Skill item13 : item12.skills) {
                DataStreams.writeInt(out0, item13.exp);
            }
        }
        /*
         * Class: long Field: LongField levelingEndTime
         */
        out0.write(16);
        for (HeroData item14 : this.heroes) {
            for (Skill item15 : item14.skills) {
                // Skill end times are raw longs, unlike the hero-level Date written later.
                DataStreams.writeLong(out0, item15.levelingEndTime);
            }
        }
        // Closes the skills block, where the reader calls resetToMark.
        out0.patchLength();
        /*
         * Class: List Field: ListField items
         */
        out0.write(16);
        // Opens the per-hero items block, laid out like skills: all counts, then five flattened
        // columns.
        out0.reserveLength();
        for (HeroData item16 : this.heroes) {
            int listLength3 = item16.items.size();
            DataStreams.writeInt(out0, listLength3);
        }
        /*
         * Class: ItemSlot Field: EnumField type
         */
        out0.write(16);
        for (HeroData item17 : this.heroes) {
            for (Item item18 : item17.items) {
                DataStreams.writeInt(out0, item18.type.ordinal());
            }
        }
        /*
         * Class: int Field: IntField level
         */
        out0.write(16);
        for (HeroData item19 : this.heroes) {
            for (Item item20 : item19.items) {
                DataStreams.writeInt(out0, item20.level);
            }
        }
        /*
         * Class: long Field: LongField equippedHeroID
         */
        out0.write(16);
        for (HeroData item21 : this.heroes) {
            for (Item item22 : item21.items) {
                DataStreams.writeLong(out0, item22.equippedHeroID);
            }
        }
        /*
         * Class: int Field: IntField equippedSlot
         */
        out0.write(16);
        for (HeroData item23 : this.heroes) {
            for (Item item24 : item23.items) {
                DataStreams.writeInt(out0, item24.equippedSlot);
            }
        }
        /*
         * Class: Rarity Field: EnumField tier
         */
        out0.write(16);
        for (HeroData item25 : this.heroes) {
            for (Item item26 : item25.items) {
                DataStreams.writeInt(out0, item26.tier.ordinal());
            }
        }
        // Closes the per-hero items block.
        out0.patchLength();
        /*
         * Class: Map Field: MapField heroUpgrades
         */
        out0.write(16);
        // heroUpgrades gets no reserveLength of its own; the reader takes no mark for it either.
        for (HeroData item27 : this.heroes) {
            int mapSize3 = item27.heroUpgrades.size();
            DataStreams.writeInt(out0, mapSize3);
        }
        // One shared map keyed by each hero's upgrade map. Two heroes with equal maps share one
        // entry, and since equal maps hold the same keys, the value loop still writes the right
        // values for both.
        Map keys3 = new HashMap();
        for (HeroData item28 : this.heroes) {
            keys3.put(item28.heroUpgrades, new ArrayList());
            // All key ordinals for hero 0, then hero 1 and so on, after every hero's count has
            // been written.
            for (UnitType key6 : item28.heroUpgrades.keySet()) {
                DataStreams.writeInt(out0, key6.ordinal());
                ((List)keys3.get(item28.heroUpgrades)).add(key6);
            }
        }

        for (HeroData item29 : this.heroes) {
            for (UnitType key7 : (List<UnitType>)keys3.get(item29.heroUpgrades)) {
                // Values follow in the key order recorded above, hero by hero, matching how the
                // reader zips keys with values.
                DataStreams.writeInt(out0, item29.heroUpgrades.get(key7));
            }
        }
        /*
         * Class: Date Field: DateField levelingEndTime
         */
        out0.write(16);
        for (HeroData item30 : this.heroes) {
            // The Date is written as its millisecond value, which the reader turns back into a
            // Date.
            DataStreams.writeLong(out0, item30.levelingEndTime.getTime());
        }
        // Closes the heroes block opened before the hero count.
        out0.patchLength();
        /*
         * Class: List Field: ListField items
         */
        out0.write(16);
        // Opens the top-level items block: one count, then the same five columns as a hero's
        // items.
        out0.reserveLength();
        int listLength4 = this.items.size();
        DataStreams.writeInt(out0, listLength4);
        /*
         * Class: ItemSlot Field: EnumField type
         */
        out0.write(16);
        for (Item item31 : this.items) {
            DataStreams.writeInt(out0, item31.type.ordinal());
        }
        /*
         * Class: int Field: IntField level
         */
        out0.write(16);
        for (Item item32 : this.items) {
            DataStreams.writeInt(out0, item32.level);
        }
        /*
         * Class: long Field: LongField equippedHeroID
         */
        out0.write(16);
        for (Item item33 : this.items) {
            DataStreams.writeLong(out0, item33.equippedHeroID);
        }
        /*
         * Class: int Field: IntField equippedSlot
         */
        out0.write(16);
        for (Item item34 : this.items) {
            DataStreams.writeInt(out0, item34.equippedSlot);
        }
        /*
         * Class: Rarity Field: EnumField tier
         */
        out0.write(16);
        for (Item item35 : this.items) {
            DataStreams.writeInt(out0, item35.tier.ordinal());
        }
        // Closes the items block, the last one in the body.
        out0.patchLength();
    }

    /**
     * Writes the sequential format read by readLegacy: each field is preceded by an int 42 tag,
     * and nested army, hero and item objects write their own legacy bodies in turn. The first 42
     * written here is the tag that readLegacy with pre false, or the stream constructor, consumes
     * before the army composition.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out0) throws IOException {

        /*
         * Class: Message Field: MessageField armyComposition
         */
        DataStreams.writeInt(out0, 42);
        // The army composition writes its own legacy body, which readFieldsLegacy reads back.
        this.armyComposition.writeLegacyBody(out0);

        /*
         * Class: int Field: IntField hearts
         */
        DataStreams.writeInt(out0, 42);
        // Tag and value for hearts; readLegacy stops before hearts if the tag it reads is not 42.
        DataStreams.writeInt(out0, this.hearts);

        /*
         * Class: Map Field: MapField unitLevels
         */
        DataStreams.writeInt(out0, 42); // Tag

        int mapSize0 = this.unitLevels.size();
        DataStreams.writeInt(out0, mapSize0);

        // Entries are interleaved key ordinal then value; the order follows the map's iteration,
        // ordinal order for an EnumMap and unspecified for the HashMap a legacy read creates, and
        // the reader does not depend on order.
        for (Map.Entry<UnitKind, Integer> entry0 : this.unitLevels.entrySet()) {
            int ordinal0 = entry0.getKey().ordinal();
            DataStreams.writeInt(out0, ordinal0);

            Integer value0 = entry0.getValue();
            DataStreams.writeInt(out0, value0);
        }

        /*
         * Class: List Field: ListField heroes
         */
        DataStreams.writeInt(out0, 42); // Tag

        int listSize0 = this.heroes.size();
        DataStreams.writeInt(out0, listSize0);

        // The count comes first, then each hero writes its full legacy body, matching
        // readLegacyFields on the read side.
        for (HeroData item0 : this.heroes) {
            item0.writeLegacyBody(out0);
        }

        /*
         * Class: List Field: ListField items
         */
        DataStreams.writeInt(out0, 42); // Tag

        int listSize1 = this.items.size();
        DataStreams.writeInt(out0, listSize1);

        // Each item writes its whole body in turn, and readFieldsFrom reads them back one after
        // another.
        for (Item item1 : this.items) {
            item1.writeLegacyBody(out0);
        }
    }

    @Override
    public String toString() {
        // Relies on the toString of ArmyComposition, the map and the list elements for the nested
        // parts.
        String armyComposition1 = "armyComposition=" + this.armyComposition;
        String hearts1 = ", hearts=" + this.hearts;
        String unitLevels1 = ", unitLevels=" + this.unitLevels;
        String heroes1 = ", heroes=" + this.heroes;
        String items1 = ", items=" + this.items;
        return "UserAdventureData [" + armyComposition1 + hearts1 + unitLevels1 + heroes1 + items1 + "]";
    }
}
