/*
 * Converts a hero record between its public fields and two byte layouts, and shows it as text. The
 * stream constructor reads one leading byte to choose a layout: the byte 42 followed by three zero
 * bytes means legacy, and 43 means tagged. It then calls readLegacyFields or readFields, which
 * fill the fields in place, in declaration order. writeBody and writeLegacyBody emit the same
 * sequence of slots and encode each value the same way; only the per-field marker and the reader's
 * stop rule differ. Nested Skill and Item elements use their own writeBody and readFields in both
 * layouts, and grade, name, stats and unitType each get a marker but no value.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Wire message "HeroData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class HeroData extends Message {

    /**
     * The list is replaced by a new ArrayList on each read, so a reference to the previous list
     * held elsewhere keeps the old contents.
     */
    public List<Skill> abilities = new ArrayList<Skill>();
    /**
     * Each Date field goes on the wire as its getTime() milliseconds in a long, and is read back
     * with new Date(long). The default Date(0L) is the epoch instant.
     */
    public Date acquiredAt = new Date(0L);
    public Date cooldownEnd = new Date(0L);
    /**
     * exp is carried as an int, but experience and xp are carried as longs. The reader and the
     * writer must use the same width for each slot.
     */
    public Integer exp = 0;
    public Long experience = 0L;
    /**
     * extras and the other maps are EnumMaps. A read clears and refills the existing map instead
     * of replacing it, and iteration runs in key ordinal order, so writes emit entries sorted by
     * ordinal.
     */
    public Map<UnitType, Integer> extras = new EnumMap<UnitType, Integer>(UnitType.class);
    /**
     * Enum fields default to the first constant, which is also the fallback for an unknown
     * ordinal. After a read, an absent slot and an out-of-range ordinal look the same.
     */
    public UnitKind faction = UnitKind.values()[0];
    /**
     * grade is never given a value by any read, and no value for it is written. It only holds a
     * marker position in both layouts.
     */
    public Object grade = null;
    public Long heroId = 0L;
    public Map<UnitType, Integer> heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
    public Long id = 0L;
    public List<Item> items = new ArrayList<Item>();
    public Long lastUseTime = 0L;
    public Integer level = 0;
    public Date levelingEndTime = new Date(0L);
    /**
     * name keeps its initial empty string through every read, and neither writer emits its text.
     */
    public String name = "";
    public Rarity rarity = Rarity.values()[0];
    public Date restUntil = new Date(0L);
    public List<Skill> skills = new ArrayList<Skill>();
    public Integer stars = 0;
    /**
     * stats is never cleared, filled or written, unlike the other three EnumMaps.
     */
    public Map<StatType, Integer> stats = new EnumMap<StatType, Integer>(StatType.class);
    public Rarity tier = Rarity.values()[0];
    public UnitKind type = UnitKind.values()[0];
    /**
     * Like grade, unitType stays null after any read, and only its marker is written.
     */
    public Object unitType = null;
    public List<Item> units = new ArrayList<Item>();
    public Map<UpgradeType, Integer> upgrades = new EnumMap<UpgradeType, Integer>(UpgradeType.class);
    public Long xp = 0L;

    /**
     * Builds an empty record with every field at its default, ready to be filled and written.
     */
    public HeroData() {
        super("HeroData1");
    }

    /**
     * Parses a record from a stream. Only the byte sequences 42,0,0,0 and 43 are accepted after
     * the header that the superclass constructor handles.
     */
    public HeroData(MarkableInputStream in) throws IOException {
        super("HeroData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // This single byte decides the layout. Any value other than 42 or 43 throws a
        // RuntimeException that names that byte.
        final int type = in.read();
        if (type == 42) {
            // Bytes 42,0,0,0 take the place of the int marker that readLegacyFields would
            // otherwise read before abilities, which is why headless is true. A sequence such as
            // 42,1,0,0 fails the check and throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                // The message reports only the first byte, even when one of the three following
                // bytes caused the failure.
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The tagged branch does not call setProtocolVersion, and it ignores the boolean that
            // readFields returns.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each of the 27 blocks below handles one slot, in the same order that writeBody writes
        // them. Once available() reaches 0, every later slot keeps its current value and the
        // method returns true.
        if (in.available() != 0) {
            // The expected tag 16 is passed to resolveFieldAction. READ parses the value, RETURN
            // stops the whole read with false, and any other action leaves this field unchanged
            // and moves on to the next slot.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Each mark here is paired with the resetToMark below. This mirrors the
                    // reserveLength and patchLength pair that writeBody puts around the whole
                    // list, so the pairs must stay balanced and nested the same way.
                    in.mark();
                    // The element count comes first. Zero yields an empty list, and a negative
                    // count makes the ArrayList constructor throw IllegalArgumentException.
                    int count0 = DataStreams.readInt(in);
                    this.abilities = new ArrayList<Skill>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Skill element0;
                        // Each element is read inside its own mark and reset pair, matching the
                        // length frame that the writer puts around each element.
                        in.mark();
                        Skill value1 = new Skill();
                        // Elements are parsed with readFields, the tagged reader, with no version
                        // byte. The boolean it returns is ignored, so the element is added even
                        // when its read stopped early.
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.abilities.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The long is milliseconds since the epoch. For example, a value of 1000 gives
                    // one second after the epoch.
                    this.acquiredAt = new Date(DataStreams.readLong(in));
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.cooldownEnd = new Date(DataStreams.readLong(in));
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.exp = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.experience = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // The map slot holds a count, then a key ordinal int and a value int for each entry. The
        // whole slot sits inside one mark and reset pair.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // The map is cleared only after the count has been read, so a map slot that is
                    // present, even one with count 0, drops all earlier entries.
                    this.extras.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // An out-of-range ordinal becomes the first UnitType constant. If an enum
                        // had 3 constants, ordinals 5 and -1 would both map to values()[0], and
                        // the later put would overwrite the earlier one.
                        key0 = (ordinal1 >= 0 && ordinal1 < UnitType.values().length) ? UnitType.values()[ordinal1] : UnitType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.extras.put(key0, val0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    // faction is taken by ordinal, so the order of UnitKind constants must stay
                    // the same on both ends of the wire. An ordinal of 9 with fewer constants
                    // falls back to the first one.
                    this.faction = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                // A READ here consumes nothing after the tag, because writeBody puts no value
                // after grade's tag.
                case READ: {
                    // this.grade keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.heroId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // heroUpgrades uses the same key enum and the same framing as extras, and is
                    // also cleared only once its slot is reached.
                    this.heroUpgrades.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < UnitType.values().length) ? UnitType.values()[ordinal1] : UnitType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.heroUpgrades.put(key0, val0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.id = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // items and units both hold Item elements and use the same list framing as
                    // abilities.
                    this.items = new ArrayList<Item>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Item element0;
                        in.mark();
                        Item value1 = new Item();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.items.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.lastUseTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.level = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.levelingEndTime = new Date(DataStreams.readLong(in));
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                // name's slot is read as a tag with no value, so the field keeps its current
                // string.
                case READ: {
                    // this.name keeps its default: it is not part of this layout.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    // rarity and tier both use Rarity ordinals with the first constant as the
                    // fallback.
                    this.rarity = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.restUntil = new Date(DataStreams.readLong(in));
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.skills = new ArrayList<Skill>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Skill element0;
                        in.mark();
                        Skill value1 = new Skill();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.skills.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.stars = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                // The stats slot carries no value, so its EnumMap keeps whatever entries it
                // already held.
                case READ: {
                    // this.stats keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.tier = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    // The local variable named type in the constructor is unrelated; this assigns
                    // the UnitKind field.
                    this.type = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.unitType keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // units gets a fresh ArrayList sized by the count, exactly as items does.
                    this.units = new ArrayList<Item>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Item element0;
                        in.mark();
                        Item value1 = new Item();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.units.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.upgrades.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        UpgradeType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Upgrade keys use UpgradeType ordinals and fall back to its first
                        // constant when out of range.
                        key0 = (ordinal1 >= 0 && ordinal1 < UpgradeType.values().length) ? UpgradeType.values()[ordinal1] : UpgradeType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.upgrades.put(key0, val0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.xp = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // True means every slot was processed or the input ran out. It is never true after a
        // RETURN action.
        return true;
    }

    /**
     * Reads the legacy layout, where every slot is preceded by an int 42. When headless is true,
     * the marker before abilities is taken as already consumed.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // The && short-circuits, so readInt is not called at end of input. Either a missing marker
        // or a wrong one ends the whole read.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // In this layout, lists, maps and nested elements are framed and encoded exactly as in
            // readFields. Only the marker in front of each slot differs.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.abilities = new ArrayList<Skill>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Skill element0;
                in.mark();
                Skill value1 = new Skill();
                // Nested Skill elements are read with the tagged readFields even here, because
                // writeLegacyBody writes them with writeBody.
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.abilities.add(element0);
            }
            in.resetToMark();
        } else {
            // Stopping here leaves abilities and every later field at their current values.
            return;
        }
        // The marker int is consumed even when it is not 42. For example, a marker of 7 before
        // acquiredAt is read and dropped, and reading stops with acquiredAt unchanged.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.acquiredAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cooldownEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.exp = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.experience = DataStreams.readLong(in);
        } else {
            return;
        }
        // For extras, the marker 42 is followed by the same framed count and ordinal and value
        // pairs as in readFields.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.extras.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                UnitType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < UnitType.values().length) ? UnitType.values()[ordinal1] : UnitType.values()[0];
                val0 = DataStreams.readInt(in);
                this.extras.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.faction = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
        } else {
            return;
        }
        // Only the marker is consumed for grade. Its absence still ends the read, so the fields
        // after it depend on this marker being present.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.grade keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.heroId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.heroUpgrades.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                UnitType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < UnitType.values().length) ? UnitType.values()[ordinal1] : UnitType.values()[0];
                val0 = DataStreams.readInt(in);
                this.heroUpgrades.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.items = new ArrayList<Item>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Item element0;
                in.mark();
                Item value1 = new Item();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.items.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUseTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.levelingEndTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        // name's slot is a bare marker. A stream that ends here leaves rarity through xp
        // unchanged.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.name keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.rarity = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.restUntil = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.skills = new ArrayList<Skill>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Skill element0;
                in.mark();
                Skill value1 = new Skill();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.skills.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stars = DataStreams.readInt(in);
        } else {
            return;
        }
        // The stats marker is required even though it carries no value.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.stats keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.tier = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.unitType keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.units = new ArrayList<Item>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Item element0;
                in.mark();
                Item value1 = new Item();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.units.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.upgrades.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                UpgradeType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < UpgradeType.values().length) ? UpgradeType.values()[ordinal1] : UpgradeType.values()[0];
                val0 = DataStreams.readInt(in);
                this.upgrades.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // xp is the last slot, and a stream that ends before its marker leaves it unchanged.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.xp = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    /**
     * Writes every slot in the order readFields expects. List, map, Date and enum fields must be
     * non-null, since size(), entrySet(), getTime() and ordinal() are called on them.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // reserveLength opens a length frame and patchLength closes it. Frames nest, one for the
        // list and one for each element inside it, and must close in last-opened-first-closed
        // order.
        out.reserveLength();
        DataStreams.writeInt(out, this.abilities.size());
        for (Skill item : this.abilities) {
            out.reserveLength();
            // Each element writes its own tagged body inside its own frame, which matches the
            // per-element mark and reset pair in the reader.
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.acquiredAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.cooldownEnd.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.exp);
        out.write(16);
        DataStreams.writeLong(out, this.experience);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.extras.size());
        // EnumMap entrySet iterates in key ordinal order, so equal maps always produce the same
        // bytes.
        for (Map.Entry<UnitType, Integer> entry : this.extras.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.faction.ordinal());
        // A tag with no value keeps grade's slot in the sequence that readFields walks, one slot
        // per field.
        out.write(16);
        // this.grade is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.heroId);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroUpgrades.size());
        for (Map.Entry<UnitType, Integer> entry : this.heroUpgrades.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (Item item : this.items) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.lastUseTime);
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeLong(out, this.levelingEndTime.getTime());
        // name gets a bare tag here too, and the reader's READ case for it consumes nothing.
        out.write(16);
        // this.name is not written: it is not part of this layout.
        out.write(16);
        DataStreams.writeInt(out, this.rarity.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.restUntil.getTime());
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.skills.size());
        for (Skill item : this.skills) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.stars);
        // stats is represented by its tag alone, whatever the map contains.
        out.write(16);
        // this.stats is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.tier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
        // unitType is represented by its tag alone, even when it is non-null.
        out.write(16);
        // this.unitType is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.units.size());
        for (Item item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.upgrades.size());
        for (Map.Entry<UpgradeType, Integer> entry : this.upgrades.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        // xp is written last, matching the final block of readFields.
        out.write(16);
        DataStreams.writeLong(out, this.xp);
    }

    /**
     * Uses the same slots and value encodings as writeBody, with an int 42 in place of each tag
     * byte. A reader given headless=true must have already consumed the first of these markers.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.abilities.size());
        for (Skill item : this.abilities) {
            out.reserveLength();
            // Nested elements are still written with the tagged writeBody, which is why
            // readLegacyFields reads them with readFields.
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.acquiredAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cooldownEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.exp);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.experience);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.extras.size());
        for (Map.Entry<UnitType, Integer> entry : this.extras.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.faction.ordinal());
        // The marker for grade is written with nothing after it, matching the empty branch in
        // readLegacyFields.
        DataStreams.writeInt(out, 42);
        // this.grade is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.heroId);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroUpgrades.size());
        for (Map.Entry<UnitType, Integer> entry : this.heroUpgrades.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (Item item : this.items) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUseTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.levelingEndTime.getTime());
        DataStreams.writeInt(out, 42);
        // this.name is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rarity.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.restUntil.getTime());
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.skills.size());
        for (Skill item : this.skills) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stars);
        DataStreams.writeInt(out, 42);
        // this.stats is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        // this.unitType is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.units.size());
        for (Item item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.upgrades.size());
        for (Map.Entry<UpgradeType, Integer> entry : this.upgrades.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.xp);
    }

    /**
     * Lists every field in declaration order, including the four that never reach the wire. Lists
     * and maps print through their own toString, so Skill and Item elements appear as their
     * toString output.
     */
    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("abilities=").append(this.abilities);
        out.append(", acquiredAt=").append(this.acquiredAt);
        out.append(", cooldownEnd=").append(this.cooldownEnd);
        out.append(", exp=").append(this.exp);
        out.append(", experience=").append(this.experience);
        out.append(", extras=").append(this.extras);
        out.append(", faction=").append(this.faction);
        out.append(", grade=").append(this.grade);
        out.append(", heroId=").append(this.heroId);
        out.append(", heroUpgrades=").append(this.heroUpgrades);
        out.append(", id=").append(this.id);
        out.append(", items=").append(this.items);
        out.append(", lastUseTime=").append(this.lastUseTime);
        out.append(", level=").append(this.level);
        out.append(", levelingEndTime=").append(this.levelingEndTime);
        out.append(", name=").append(this.name);
        out.append(", rarity=").append(this.rarity);
        out.append(", restUntil=").append(this.restUntil);
        out.append(", skills=").append(this.skills);
        out.append(", stars=").append(this.stars);
        out.append(", stats=").append(this.stats);
        out.append(", tier=").append(this.tier);
        out.append(", type=").append(this.type);
        out.append(", unitType=").append(this.unitType);
        out.append(", units=").append(this.units);
        out.append(", upgrades=").append(this.upgrades);
        out.append(", xp=").append(this.xp);
        return "HeroData [" + out + "]";
    }
}
