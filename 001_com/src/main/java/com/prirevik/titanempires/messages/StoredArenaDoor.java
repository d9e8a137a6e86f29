/*
 * Holds one stored arena door (an owner id, a list of arena heroes with their skills, items and
 * upgrades, a cooldown end time, an arena mode and a float rating) and converts it to and from two
 * wire layouts. Unless the stream is empty, the stream constructor reads a version byte and hands
 * off to one of two readers. readCompact walks fields separated by int 42 markers. readFields
 * walks fields that are each gated by resolveFieldAction with tag 16. writeLegacyBody and
 * writeBody produce those same two layouts, so each reader and its writer must list fields in
 * exactly the same order. In the tagged layout hero data is columnar: every hero's value for one
 * attribute comes before the next attribute starts, and each nested list is sized by a count
 * column written first.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Both constructors give every main field a non-null default, and both write methods unbox those
 * fields with longValue(), intValue(), floatValue() or ordinal(). A field set to null afterward
 * therefore makes writing fail with a NullPointerException.
 */
public class StoredArenaDoor extends Message {

      // Constructors
    public StoredArenaDoor() {
        // The defaults below are no owner (0), no heroes, no cooldown, ARENA mode and a zero
        // rating, kept until a caller assigns real values.
        super("StoredArenaDoor1");
        this.doorUserID = 0L;
        // An empty list rather than null, so writeBody can call size() and iterate even when no
        // heroes were added.
        this.arenaHeroes = new ArrayList(0);
        this.cooldownEndTime = 0L;
        this.arenaType = ArenaMode.ARENA;
        this.matchmakingRating = 0.0F;
    }

    /**
     * The defaults are set before any parsing. Every field left unread keeps a usable value,
     * whether the stream ends early or a reader stops on RETURN.
     */
    public StoredArenaDoor( MarkableInputStream inputStream ) throws IOException {
        super("StoredArenaDoor1", inputStream);
        this.doorUserID = 0L;
        this.arenaHeroes = new ArrayList(0);
        this.cooldownEndTime = 0L;
        this.arenaType = ArenaMode.ARENA;
        this.matchmakingRating = 0.0F;
        // An empty stream is accepted and yields a door with all defaults, marked as protocol V1.
        if (inputStream.available() == 0) {
            // V1 is also what the legacy branch sets, while the tagged branch leaves the protocol
            // version as the superclass left it.
            ProtocolVersion version = ProtocolVersion.V1;
            this.setProtocolVersion(version);
        } else {
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged field layout
            int versionByte = inputStream.read();
            // Example: bytes 42, 0, 0, 0 select the legacy reader. Bytes 42, 0, 1 throw after the
            // third byte, because the && chain stops reading at the first non-zero byte and leaves
            // the stream partway through. A first byte of 43 goes to readFields with the stream
            // just past that byte.
            if (versionByte == 42) {
                // If the three bytes after 42 are not all zero, the constructor
                // throws.
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    // The four version bytes are already consumed here, so readCompact is told,
                    // through compact = true, not to read its own leading 42 marker.
                    this.setProtocolVersion(ProtocolVersion.V1);
                    this.readCompact(inputStream, true);
                } else {
                    // The message reports the first byte, 42, not whichever following byte was
                    // non-zero.
                    throw new RuntimeException("Incompatable grunt version \'" + versionByte + "\'");
                }
            } else {
                // Any first byte other than 42 or 43 is rejected; 44, for instance, gives the
                // message Incompatable grunt version '44'.
                if (versionByte != 43) {
                    throw new RuntimeException("Incompatable grunt version \'" + versionByte + "\'");
                }

                // The boolean result is not checked here; a false return simply leaves the later
                // fields at their defaults.
                this.readFields(inputStream);
            }

        }
    }

      // Methods from Message
    protected boolean readFields( MarkableInputStream inputStream ) throws IOException {
        // Reads the tagged layout written by writeBody. Each field is skipped when no bytes
        // remain. Otherwise resolveFieldAction(16, ...) decides whether to READ it or to RETURN
        // false at once, which leaves this field and every later one untouched. Any other action
        // leaves the field as it is and moves on to the next one. Nested blocks repeat the same
        // guard for each inner column.
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case READ:
                    // The owner id is a long; the default 0 stays when this field is absent.
                    this.doorUserID = DataStreams.readLong(inputStream);
                    break;
                case RETURN:
                    return false;
            }
        }

        // The hero list is a single field at this level: tag, mark, count, then nested tagged
        // columns and the lane column. A RETURN anywhere inside it therefore ends readFields.
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case READ:
                    // The mark is taken right after the tag of the hero-list block, matching
                    // writeBody, which calls reserveLength right after the same tag. The paired
                    // resetToMark is the one that closes this block after the lane column.
                    inputStream.mark();
                    // The hero count may not exceed the bytes still available. A count of 1000
                    // with 200 bytes left throws an IOException before any list is allocated, and
                    // so does a negative count.
                    int heroCount = checkCount(DataStreams.readInt(inputStream), inputStream.available());
                    // Heroes start empty because each following column fills one attribute across
                    // all of them. The count read here fixes how many values every hero column
                    // holds.
                    this.arenaHeroes = new ArrayList(heroCount);

                    for (int heroIndex = 0; heroIndex < heroCount; ++heroIndex) {
                        ArenaHero newHero = new ArenaHero();
                        this.arenaHeroes.add(newHero);
                    }

                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case READ:
                                // This is the second nesting level, the hero-data block. It pairs
                                // with the reserveLength after the matching tag in writeBody and
                                // is closed by the resetToMark after the levelingEndTime column.
                                inputStream.mark();
                                for (ArenaHero arenaHero : this.arenaHeroes) {
                                    // Every hero gets a fresh HeroData before any column is read,
                                    // so each column loop below can assign straight into
                                    // arenaHero.hero.
                                    arenaHero.hero = new HeroData();
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                // Hero ids are one long per hero, in list order;
                                                // writeBody emits them in the same order.
                                                arenaHero.hero.heroId = DataStreams.readLong(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                int typeOrdinal = DataStreams.readInt(inputStream);
                                                // Ordinals decode defensively: a value outside 0 to
                                                // length - 1 of the array from getCachedValues()
                                                // becomes UnitKind.DEFAULT. For example, with five
                                                // constants, 5 or -1 gives DEFAULT and 4 gives the
                                                // last constant. Because the mapping is positional,
                                                // reordering UnitKind's constants changes what
                                                // stored data means.
                                                arenaHero.hero.type = typeOrdinal >= 0 && typeOrdinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[typeOrdinal] : UnitKind.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                int tierOrdinal = DataStreams.readInt(inputStream);
                                                // Tier uses the same bounds check, with
                                                // Rarity.COMMON as the fallback for an unknown
                                                // ordinal.
                                                arenaHero.hero.tier = tierOrdinal >= 0 && tierOrdinal < Rarity.getValues().length ? Rarity.getValues()[tierOrdinal] : Rarity.COMMON;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                // Level, lastUseTime and exp are plain numbers
                                                // copied without any range check.
                                                arenaHero.hero.level = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                // lastUseTime stays a raw long here, unlike the
                                                // hero's levelingEndTime further down, which is
                                                // wrapped in a Date.
                                                arenaHero.hero.lastUseTime = DataStreams.readLong(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                arenaHero.hero.exp = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // This is the third nesting level, the skills block.
                                            // writeBody opens it with reserveLength after its tag
                                            // and closes it with the resetToMark just before the
                                            // items tag.
                                            inputStream.mark();
                                            // skillBudget is one pool shared by all heroes. It
                                            // starts at the bytes available at the mark, and each
                                            // hero's skill count is taken off it, so the sum of
                                            // all counts is bounded. Example: with 10 bytes
                                            // available and counts 4 then 7, the first leaves 6
                                            // and the second fails checkCount with an IOException.
                                            int skillBudget = inputStream.available();
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                int skillCount = checkCount(DataStreams.readInt(inputStream), skillBudget);
                                                skillBudget -= skillCount;
                                                // All skill counts come before any skill attribute,
                                                // so the skills are created empty here and filled
                                                // column by column below.
                                                arenaHero.hero.skills = new ArrayList(skillCount);

                                                for (int skillIndex = 0; skillIndex < skillCount; ++skillIndex) {
                                                    Skill newSkill = new Skill();
                                                    arenaHero.hero.skills.add(newSkill);
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Skill skill : arenaHero.hero.skills) {
                                                                // Skill columns run hero by hero and, within a hero,
                                                                // skill by skill. That nesting must match
                                                                // writeBody's loops exactly, or values land on the
                                                                // wrong skill.
                                                                int skillTypeOrdinal = DataStreams.readInt(inputStream);
                                                                // An unknown skill type ordinal falls back to
                                                                // SkillType.DEFAULT.
                                                                skill.type = skillTypeOrdinal >= 0 && skillTypeOrdinal < SkillType.getValues().length ? SkillType.getValues()[skillTypeOrdinal] : SkillType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Skill skill : arenaHero.hero.skills) {
                                                                skill.level = DataStreams.readInt(inputStream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Skill skill : arenaHero.hero.skills) {
                                                                skill.exp = DataStreams.readInt(inputStream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Skill skill : arenaHero.hero.skills) {
                                                                // Skill leveling end time is kept as a raw long,
                                                                // with no Date wrapping.
                                                                skill.levelingEndTime = DataStreams.readLong(inputStream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            // Closes the skills block; this line is reached only
                                            // when none of the skill columns returned early.
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            inputStream.mark();
                                            // itemBudget works like skillBudget: one pool across
                                            // every hero's item count, with each count subtracted
                                            // before the next is checked.
                                            int itemBudget = inputStream.available();
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                int itemCount = checkCount(DataStreams.readInt(inputStream), itemBudget);
                                                itemBudget -= itemCount;
                                                arenaHero.hero.items = new ArrayList(itemCount);

                                                for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                                                    Item newItem = new Item();
                                                    arenaHero.hero.items.add(newItem);
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Item item : arenaHero.hero.items) {
                                                                int itemTypeOrdinal = DataStreams.readInt(inputStream);
                                                                // An unknown item type ordinal falls back to
                                                                // ItemType.DEFAULT.
                                                                item.type = itemTypeOrdinal >= 0 && itemTypeOrdinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[itemTypeOrdinal] : ItemType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Item item : arenaHero.hero.items) {
                                                                item.level = DataStreams.readInt(inputStream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Item item : arenaHero.hero.items) {
                                                                // equippedHeroID and equippedSlot are copied as
                                                                // stored; nothing here checks that the id matches a
                                                                // hero in this list.
                                                                item.equippedHeroID = DataStreams.readLong(inputStream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Item item : arenaHero.hero.items) {
                                                                item.equippedSlot = DataStreams.readInt(inputStream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if (inputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.arenaHeroes) {
                                                            for (Item item : arenaHero.hero.items) {
                                                                int itemTierOrdinal = DataStreams.readInt(inputStream);
                                                                // Item tier uses the same Rarity bounds check and
                                                                // COMMON fallback as the hero tier.
                                                                item.tier = itemTierOrdinal >= 0 && itemTierOrdinal < Rarity.getValues().length ? Rarity.getValues()[itemTierOrdinal] : Rarity.COMMON;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            // Closes the items block, mirroring the resetToMark
                                            // after the item tier column in writeBody.
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Upgrade maps arrive as all counts, then all keys, then all values
                                            List upgradeCounts = new ArrayList();
                                            // There is no mark here, because writeBody writes the
                                            // upgrade counts, keys and values after a single tag
                                            // with no reserveLength, so all three are read as one
                                            // field. upgradeBudget bounds the total entry count
                                            // the same way skillBudget does.
                                            int upgradeBudget = inputStream.available();
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                // A fresh EnumMap keyed by UnitType replaces
                                                // whatever map the hero had. It is created even when
                                                // the count is 0, so every hero ends up with a
                                                // non-null map.
                                                arenaHero.hero.heroUpgrades = new EnumMap(UnitType.class);
                                                int upgradeCount = checkCount(DataStreams.readInt(inputStream), upgradeBudget);
                                                upgradeBudget -= upgradeCount;
                                                upgradeCounts.add(upgradeCount);
                                            }

                                            List upgradeKeys = new ArrayList();
                                            int keyHeroIndex = 0;
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                upgradeKeys.add(new ArrayList());
                                                // Counts are looked up by position, so keyHeroIndex
                                                // must advance once per hero, in the same order as
                                                // the count loop.
                                                int keyCount = ((Integer) upgradeCounts.get(keyHeroIndex)).intValue();

                                                for (int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
                                                    int keyOrdinal = DataStreams.readInt(inputStream);
                                                    // An unknown key ordinal becomes UnitType.NONE.
                                                    UnitType unitType = keyOrdinal >= 0 && keyOrdinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[keyOrdinal] : UnitType.NONE;
                                                    ((List) upgradeKeys.get(keyHeroIndex)).add(unitType);
                                                }

                                                ++keyHeroIndex;
                                            }

                                            List upgradeValues = new ArrayList();
                                            int valueHeroIndex = 0;
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                upgradeValues.add(new ArrayList());
                                                int valueCount = ((Integer) upgradeCounts.get(valueHeroIndex)).intValue();

                                                for (int valueIndex = 0; valueIndex < valueCount; ++valueIndex) {
                                                    // Values are kept per hero in read order so that
                                                    // each can be paired with the key at the same
                                                    // position.
                                                    Integer upgradeValue = DataStreams.readInt(inputStream);
                                                    ((List) upgradeValues.get(valueHeroIndex)).add(upgradeValue);
                                                }

                                                ++valueHeroIndex;
                                            }

                                            int mapHeroIndex = 0;
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                List heroKeys = (List) upgradeKeys.get(mapHeroIndex);
                                                List heroValues = (List) upgradeValues.get(mapHeroIndex);
                                                int entryCount = ((Integer) upgradeCounts.get(mapHeroIndex)).intValue();

                                                // Each put pairs the i-th key with the i-th value.
                                                // Duplicate keys collapse: if out-of-range ordinals
                                                // 98 and 99 both decode to NONE, the second put
                                                // overwrites the first. The map then holds one entry
                                                // fewer than the count read.
                                                for (int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                                                    ((Map) arenaHero.hero.heroUpgrades).put(heroKeys.get(entryIndex), heroValues.get(entryIndex));
                                                }

                                                ++mapHeroIndex;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if (inputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.arenaHeroes) {
                                                // Hero leveling end time arrives as a long and is
                                                // wrapped in a Date; writeBody unwraps it with
                                                // getTime().
                                                arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(inputStream));
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                // Closes the hero-data block; the lane column that follows sits
                                // outside it.
                                inputStream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case READ:
                                for (ArenaHero arenaHero : this.arenaHeroes) {
                                    // Lane belongs to ArenaHero, not to HeroData, which is why it
                                    // is read after the hero-data block closes.
                                    arenaHero.lane = DataStreams.readInt(inputStream);
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    // Closes the hero-list block opened by the mark after the hero list's tag.
                    inputStream.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }

        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case READ:
                    // Fields after the hero list are top-level scalars again, each behind its own
                    // tag.
                    this.cooldownEndTime = DataStreams.readLong(inputStream);
                    break;
                case RETURN:
                    return false;
            }
        }

        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case READ:
                    int arenaTypeOrdinal = DataStreams.readInt(inputStream);
                    // An unknown arena mode ordinal falls back to ArenaMode.ARENA, the same value
                    // the constructors use as the default.
                    this.arenaType = arenaTypeOrdinal >= 0 && arenaTypeOrdinal < ArenaMode.getConstants().length ? ArenaMode.getConstants()[arenaTypeOrdinal] : ArenaMode.ARENA;
                    break;
                case RETURN:
                    return false;
            }
        }

        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case READ:
                    // When this field is absent, the default rating of 0.0 stays.
                    this.matchmakingRating = DataStreams.readFloat(inputStream);
                    break;
                case RETURN:
                    return false;
            }
        }

        // True means no RETURN was met, including the case where the stream ended early and
        // trailing fields were simply skipped.
        return true;
    }

    /**
     * Reads the legacy layout written by writeLegacyBody. Each field follows an int marker and is
     * read only when bytes remain and that int equals 42. The checks nest, so the first failed
     * check ends the method and leaves that field and every later one at its current value. The
     * order doorUserID, heroes, cooldown, mode, rating must match the writer.
     */
    protected void readCompact( MarkableInputStream inputStream, boolean compact ) throws IOException {
        // With compact true, the first marker is not read at all. With false, an int is read and
        // must equal 42; a non-42 int is still consumed, so the stream is left just after it.
        if (compact || inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
            this.doorUserID = DataStreams.readLong(inputStream);
            if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                // The legacy hero count is bounded by the remaining bytes, just as in readFields.
                int heroCount = checkCount(DataStreams.readInt(inputStream), inputStream.available());
                this.arenaHeroes = new ArrayList(heroCount);

                for (int heroIndex = 0; heroIndex < heroCount; ++heroIndex) {
                    Object arenaHero = new ArenaHero();
                    ((ArenaHero) arenaHero).readLegacyFields(inputStream, false);
                    this.arenaHeroes.add((ArenaHero) arenaHero);
                }

                if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                    // The cooldown is reached only if the hero-list marker passed, since each
                    // marker check sits inside the previous one.
                    this.cooldownEndTime = DataStreams.readLong(inputStream);
                    if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                        int arenaTypeOrdinal = DataStreams.readInt(inputStream);
                        this.arenaType = arenaTypeOrdinal >= 0 && arenaTypeOrdinal < ArenaMode.getConstants().length ? ArenaMode.getConstants()[arenaTypeOrdinal] : ArenaMode.ARENA;
                        if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                            this.matchmakingRating = DataStreams.readFloat(inputStream);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the tagged layout that readFields parses. Each field starts with byte 16. Nested
     * blocks open with reserveLength right after their tag and close with resetToMark, four of
     * each: hero list, hero data, then skills and items inside hero data. Every column loops over
     * arenaHeroes from a fresh iterator, so list order is what ties the columns together on both
     * sides.
     */
    @Override
    public void writeBody( BackpatchOutputStream outputStream ) throws IOException {
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.doorUserID.longValue());
        outputStream.write(16);
        outputStream.reserveLength();
        // The hero count has no tag of its own and sits right after the reserved length, where
        // readFields reads it immediately after its mark.
        DataStreams.writeInt(outputStream, this.arenaHeroes.size());
        outputStream.write(16);
        outputStream.reserveLength();
        // The tag for the hero id column follows directly after the hero-data reservation, with no
        // count in between.
        outputStream.write(16);
        Iterator heroIterator = this.arenaHeroes.iterator();

        ArenaHero arenaHero;
        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeLong(outputStream, arenaHero.hero.heroId.longValue());
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            // Enums are written by ordinal(), which readFields maps back through the same constant
            // arrays.
            DataStreams.writeInt(outputStream, arenaHero.hero.type.ordinal());
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeInt(outputStream, arenaHero.hero.tier.ordinal());
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeInt(outputStream, arenaHero.hero.level.intValue());
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeLong(outputStream, arenaHero.hero.lastUseTime.longValue());
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeInt(outputStream, arenaHero.hero.exp.intValue());
        }

        outputStream.write(16);
        // The skills block holds all skill counts first and then each skill column, because
        // readFields needs the counts to size every skill list before reading any column.
        outputStream.reserveLength();
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeInt(outputStream, arenaHero.hero.skills.size());
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator skillIterator = arenaHero.hero.skills.iterator();

            while (skillIterator.hasNext()) {
                Skill skill = (Skill) skillIterator.next();
                DataStreams.writeInt(outputStream, skill.type.ordinal());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator skillIterator = arenaHero.hero.skills.iterator();

            while (skillIterator.hasNext()) {
                Skill skill = (Skill) skillIterator.next();
                DataStreams.writeInt(outputStream, skill.level.intValue());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator skillIterator = arenaHero.hero.skills.iterator();

            while (skillIterator.hasNext()) {
                Skill skill = (Skill) skillIterator.next();
                DataStreams.writeInt(outputStream, skill.exp.intValue());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator skillIterator = arenaHero.hero.skills.iterator();

            while (skillIterator.hasNext()) {
                Skill skill = (Skill) skillIterator.next();
                DataStreams.writeLong(outputStream, skill.levelingEndTime.longValue());
            }
        }

        // Closes the skills block before the items tag is written.
        outputStream.resetToMark();
        outputStream.write(16);
        outputStream.reserveLength();
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeInt(outputStream, arenaHero.hero.items.size());
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator itemIterator = arenaHero.hero.items.iterator();

            while (itemIterator.hasNext()) {
                Item item = (Item) itemIterator.next();
                DataStreams.writeInt(outputStream, item.type.ordinal());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator itemIterator = arenaHero.hero.items.iterator();

            while (itemIterator.hasNext()) {
                Item item = (Item) itemIterator.next();
                DataStreams.writeInt(outputStream, item.level.intValue());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator itemIterator = arenaHero.hero.items.iterator();

            while (itemIterator.hasNext()) {
                Item item = (Item) itemIterator.next();
                DataStreams.writeLong(outputStream, item.equippedHeroID.longValue());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator itemIterator = arenaHero.hero.items.iterator();

            while (itemIterator.hasNext()) {
                Item item = (Item) itemIterator.next();
                DataStreams.writeInt(outputStream, item.equippedSlot.intValue());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator itemIterator = arenaHero.hero.items.iterator();

            while (itemIterator.hasNext()) {
                Item item = (Item) itemIterator.next();
                DataStreams.writeInt(outputStream, item.tier.ordinal());
            }
        }

        // Closes the items block; the upgrade section that follows has one tag and no reservation.
        outputStream.resetToMark();
        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            // Upgrade counts, keys and values are written back to back under the single tag
            // written just before this loop.
            DataStreams.writeInt(outputStream, arenaHero.hero.heroUpgrades.size());
        }

        // Remember the key order per map so values are written in the same order as the keys
        Object orderedKeys = new HashMap();
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            ((Map) orderedKeys).put(arenaHero.hero.heroUpgrades, new ArrayList());
            Iterator keyIterator = arenaHero.hero.heroUpgrades.keySet().iterator();

            while (keyIterator.hasNext()) {
                UnitType unitType = (UnitType) keyIterator.next();
                DataStreams.writeInt(outputStream, unitType.ordinal());
                ((List) ((Map) orderedKeys).get(arenaHero.hero.heroUpgrades)).add(unitType);
            }
        }

        // Values start only after every hero's keys have been written, the same counts, keys,
        // values order that readFields uses.
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            Iterator keyIterator = ((List) ((Map) orderedKeys).get(arenaHero.hero.heroUpgrades)).iterator();

            while (keyIterator.hasNext()) {
                UnitType unitType = (UnitType) keyIterator.next();
                // Each value is looked up in the hero's own map, in the key order recorded above.
                DataStreams.writeInt(outputStream, arenaHero.hero.heroUpgrades.get(unitType).intValue());
            }
        }

        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            // getTime() turns the hero's Date into the long that readFields wraps back into a
            // Date.
            DataStreams.writeLong(outputStream, arenaHero.hero.levelingEndTime.getTime());
        }

        // Closes the hero-data block; lane is written outside it, as a column of the hero list.
        outputStream.resetToMark();
        outputStream.write(16);
        heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            arenaHero = (ArenaHero) heroIterator.next();
            DataStreams.writeInt(outputStream, arenaHero.lane.intValue());
        }

        // Closes the hero-list block; the remaining three fields are top-level scalars, each with
        // its own tag.
        outputStream.resetToMark();
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.cooldownEndTime.longValue());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.arenaType.ordinal());
        outputStream.write(16);
        DataStreams.writeFloat(outputStream, this.matchmakingRating.floatValue());
    }

    /**
     * Writes the layout that readCompact parses: an int 42 before each of the five fields, with
     * each hero written by its own writeLegacyBody in list order. readCompact reads every marker
     * with readInt, so the markers here must stay int writes.
     */
    @Override
    public void writeLegacyBody( BackpatchOutputStream outputStream ) throws IOException {
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeLong(outputStream, this.doorUserID.longValue());
        DataStreams.writeInt(outputStream, 42);
        // The hero count follows its marker directly; readCompact checks it against the bytes
        // remaining.
        DataStreams.writeInt(outputStream, this.arenaHeroes.size());
        Iterator heroIterator = this.arenaHeroes.iterator();

        while (heroIterator.hasNext()) {
            ArenaHero arenaHero = (ArenaHero) heroIterator.next();
            arenaHero.writeLegacyBody(outputStream);
        }

        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeLong(outputStream, this.cooldownEndTime.longValue());
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.arenaType.ordinal());
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeFloat(outputStream, this.matchmakingRating.floatValue());
    }

    /**
     * Rejects a count below 0 or above limit with an IOException naming the count, and otherwise
     * returns it unchanged. For example, checkCount(3, 10) returns 3, while checkCount(11, 10) and
     * checkCount(-1, 10) throw. The limit is whatever figure the caller passes: the bytes
     * available, or a running budget.
     */
    private static int checkCount( int count, int limit ) throws IOException {
        if (count < 0 || count > limit) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Lists the five main fields in declaration order, labelling the rating mMR. Heroes print
     * through the list's own toString, and power and savedTime are not included.
     */
    @Override
    public String toString() {
        String description = "doorUserID=" + this.doorUserID;
        description = description + ", arenaHeroes=" + this.arenaHeroes;
        description = description + ", cooldownEndTime=" + this.cooldownEndTime;
        description = description + ", arenaType=" + this.arenaType;
        description = description + ", mMR=" + this.matchmakingRating;
        return "StoredArenaDoor [" + description + "]";
    }

      // Fields
     public Long doorUserID;
     /**
      * Both constructors build this as an empty list, and the readers replace it with a new list
      * whenever a hero count is read.
      */
     public List<ArenaHero> arenaHeroes;
     /**
      * Read and written as a long with no unit conversion.
      */
     public Long cooldownEndTime;
     /**
      * Stored and sent by ordinal; ARENA is both the default and the fallback for an unknown
      * ordinal.
      */
     public ArenaMode arenaType;
     /**
      * Float rating with a default of 0.0.
      */
     public Float matchmakingRating;

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Float power = 0f;
    /**
     * Starts at 0 rather than null, as power does; neither field is touched by this class's
     * readers, writers or toString.
     */
    public Long savedTime = 0L;
    // (end of inline fields)
}
