package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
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

/**
 * Value type, also readable on its own as "ArenaHeroData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class ArenaHeroData extends Message {

    public Integer exp = 0;
    public Long heroId = 0L;
    public Map<UnitType, Integer> heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
    public List<CityUnit> items = new ArrayList<CityUnit>();
    public Long lastUseTime = 0L;
    public Integer level = 0;
    public Object levelingEndTime = null;
    public List<HeroAbility> skills = new ArrayList<HeroAbility>();
    public Rarity tier = Rarity.values()[0];
    public UnitType2 type = UnitType2.values()[0];

    public ArenaHeroData() {
        super("ArenaHeroData1");
    }

    public ArenaHeroData(MarkableInputStream in) throws IOException {
        super("ArenaHeroData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            }
        } else if (type == 43) {
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    protected boolean readFields(MarkableInputStream in) throws IOException {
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.items = new ArrayList<CityUnit>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        CityUnit element0;
                        in.mark();
                        CityUnit value1 = new CityUnit();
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
                    // this.levelingEndTime keeps its default: its type has no wire form.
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
                    this.skills = new ArrayList<HeroAbility>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        HeroAbility element0;
                        in.mark();
                        HeroAbility value1 = new HeroAbility();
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
                    this.type = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.exp = DataStreams.readInt(in);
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
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.items = new ArrayList<CityUnit>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                CityUnit element0;
                in.mark();
                CityUnit value1 = new CityUnit();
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
            // this.levelingEndTime keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.skills = new ArrayList<HeroAbility>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                HeroAbility element0;
                in.mark();
                HeroAbility value1 = new HeroAbility();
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
            int ordinal0 = DataStreams.readInt(in);
            this.tier = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.exp);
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
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (CityUnit item : this.items) {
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
        // this.levelingEndTime is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.skills.size());
        for (HeroAbility item : this.skills) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.tier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.exp);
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
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (CityUnit item : this.items) {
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
        // this.levelingEndTime is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.skills.size());
        for (HeroAbility item : this.skills) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("exp=").append(this.exp);
        out.append(", heroId=").append(this.heroId);
        out.append(", heroUpgrades=").append(this.heroUpgrades);
        out.append(", items=").append(this.items);
        out.append(", lastUseTime=").append(this.lastUseTime);
        out.append(", level=").append(this.level);
        out.append(", levelingEndTime=").append(this.levelingEndTime);
        out.append(", skills=").append(this.skills);
        out.append(", tier=").append(this.tier);
        out.append(", type=").append(this.type);
        return "ArenaHeroData [" + out + "]";
    }
}
