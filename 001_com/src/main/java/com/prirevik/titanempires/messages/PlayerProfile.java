package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wire message "ProfileData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class PlayerProfile extends Message {

    public Object achievement = null;
    public Object attackWins = null;
    public Object avgConquest = null;
    public Object defenseWins = null;
    public List<HeroData> heroes = new ArrayList<HeroData>();
    public Object level = null;
    public Object maxXp = null;
    public Object singlePlayerWins = null;
    public Object titanPower = null;
    public List<UnitSummary> units = new ArrayList<UnitSummary>();
    public Object warsWon = null;
    public Object xp = null;

    public PlayerProfile() {
        super("ProfileData1");
    }

    public PlayerProfile(MarkableInputStream in) throws IOException {
        super("ProfileData1", in);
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
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.achievement keeps its default: its type has no wire form.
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
                    // this.attackWins keeps its default: its type has no wire form.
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
                    // this.avgConquest keeps its default: its type has no wire form.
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
                    // this.defenseWins keeps its default: its type has no wire form.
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
                    this.heroes = new ArrayList<HeroData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        HeroData element0;
                        in.mark();
                        HeroData value1 = new HeroData();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.heroes.add(element0);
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
                    // this.level keeps its default: its type has no wire form.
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
                    // this.maxXp keeps its default: its type has no wire form.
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
                    // this.singlePlayerWins keeps its default: its type has no wire form.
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
                    // this.titanPower keeps its default: its type has no wire form.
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
                    this.units = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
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
                    // this.warsWon keeps its default: its type has no wire form.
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
                    // this.xp keeps its default: its type has no wire form.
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

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // this.achievement keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.attackWins keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.avgConquest keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.defenseWins keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.heroes = new ArrayList<HeroData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                HeroData element0;
                in.mark();
                HeroData value1 = new HeroData();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.heroes.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.level keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.maxXp keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.singlePlayerWins keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.titanPower keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.units = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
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
            // this.warsWon keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.xp keeps its default: its type has no wire form.
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // this.achievement is not written: its type has no wire form.
        out.write(16);
        // this.attackWins is not written: its type has no wire form.
        out.write(16);
        // this.avgConquest is not written: its type has no wire form.
        out.write(16);
        // this.defenseWins is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroData item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // this.level is not written: its type has no wire form.
        out.write(16);
        // this.maxXp is not written: its type has no wire form.
        out.write(16);
        // this.singlePlayerWins is not written: its type has no wire form.
        out.write(16);
        // this.titanPower is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.units.size());
        for (UnitSummary item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // this.warsWon is not written: its type has no wire form.
        out.write(16);
        // this.xp is not written: its type has no wire form.
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // this.achievement is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.attackWins is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.avgConquest is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.defenseWins is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroData item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.level is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.maxXp is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.singlePlayerWins is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.titanPower is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.units.size());
        for (UnitSummary item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.warsWon is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.xp is not written: its type has no wire form.
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("achievement=").append(this.achievement);
        out.append(", attackWins=").append(this.attackWins);
        out.append(", avgConquest=").append(this.avgConquest);
        out.append(", defenseWins=").append(this.defenseWins);
        out.append(", heroes=").append(this.heroes);
        out.append(", level=").append(this.level);
        out.append(", maxXp=").append(this.maxXp);
        out.append(", singlePlayerWins=").append(this.singlePlayerWins);
        out.append(", titanPower=").append(this.titanPower);
        out.append(", units=").append(this.units);
        out.append(", warsWon=").append(this.warsWon);
        out.append(", xp=").append(this.xp);
        return "PlayerProfile [" + out + "]";
    }
}
