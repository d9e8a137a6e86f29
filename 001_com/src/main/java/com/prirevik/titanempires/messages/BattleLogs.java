/*
 * Serializes and parses a battle-log summary made of three nested BattleLog values, two long
 * times, three int counters and a user id. The stream constructor picks the layout from the first
 * body byte, then hands off to readFields for the tagged form or to readLegacyFields for the
 * legacy form. writeBody and writeLegacyBody emit the same nine fields in the same declared order,
 * so a change to a reader must be matched in its writer. Every field starts at a default, and any
 * field a reader does not reach keeps that default.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.titanempires.network.messages.BattleLog;
import java.io.IOException;

/**
 * Wire message "BattleLogs1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BattleLogs extends Message {

    /**
     * Non-null from construction, because both writers call into each nested log without a null
     * check.
     */
    public BattleLog attackLog = new BattleLog();
    public BattleLog battleLog = new BattleLog();
    public BattleLog defenseLog = new BattleLog();
    public Long lastBattleTime = 0L;
    public Long lastSeenTime = 0L;
    public Integer newReplays = 0;
    public Integer unreadCount = 0;
    public Integer unseenCount = 0;
    public Long userId = 0L;

    public BattleLogs() {
        super("BattleLogs1");
    }

    public BattleLogs(MarkableInputStream in) throws IOException {
        super("BattleLogs1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte selects the layout: 42 must be followed by three zero bytes to
        // select legacy V1, 43 selects tagged, and any other byte throws. Example: the bytes
        // 42,0,1 throw as soon as the 1 is read, because the && chain short-circuits and the
        // fourth byte is never read.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // Passing headless as true makes readLegacyFields read attackLog at once, without
                // first reading an int 42 marker.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean result is ignored, so a RETURN from the resolver just ends parsing and
            // leaves the later fields at their defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each of the nine blocks follows one pattern: skip it when the stream has no bytes left,
        // ask resolveFieldAction about tag 16, read the value on READ, return false on RETURN, and
        // on any other action go to the next block with this field unchanged. Example: a body that
        // ends right after lastSeenTime leaves newReplays, unreadCount, unseenCount and userId at
        // 0, and the method returns true.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The nested BattleLog is read by its own readFields between mark and
                    // resetToMark, and the field is assigned only after that read finishes, so an
                    // exception inside it leaves the previous attackLog in place.
                    in.mark(); BattleLog attackLogValue = new BattleLog(); attackLogValue.readFields(in); in.resetToMark(); this.attackLog = attackLogValue;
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
                    in.mark(); BattleLog battleLogValue = new BattleLog(); battleLogValue.readFields(in); in.resetToMark(); this.battleLog = battleLogValue;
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
                    in.mark(); BattleLog defenseLogValue = new BattleLog(); defenseLogValue.readFields(in); in.resetToMark(); this.defenseLog = defenseLogValue;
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
                    this.lastBattleTime = DataStreams.readLong(in);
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
                    this.lastSeenTime = DataStreams.readLong(in);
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
                    this.newReplays = DataStreams.readInt(in);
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
                    this.unreadCount = DataStreams.readInt(in);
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
                    this.unseenCount = DataStreams.readInt(in);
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
                    this.userId = DataStreams.readLong(in);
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
        // After the first field, each legacy field needs bytes left and an int equal to 42 in
        // front of it, and the first miss returns, leaving that field and all later ones at their
        // current values. A non-42 int is still consumed, so those four bytes are not put back.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // Nested logs are read here with BattleLog.readBattles and false, not with readFields,
            // so the legacy nested layout is whatever readBattles parses.
            this.attackLog = new BattleLog(); this.attackLog.readBattles(in, false);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.battleLog = new BattleLog(); this.battleLog.readBattles(in, false);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenseLog = new BattleLog(); this.defenseLog.readBattles(in, false);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastBattleTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastSeenTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.newReplays = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unreadCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unseenCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.userId = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Tag 16 comes before every field, in the same order readFields expects. Each nested log's
        // body is bracketed by reserveLength and patchLength, which gives the length framing
        // described in the class comment.
        out.write(16);
        out.reserveLength(); this.attackLog.writeBody(out); out.patchLength();
        out.write(16);
        out.reserveLength(); this.battleLog.writeBody(out); out.patchLength();
        out.write(16);
        out.reserveLength(); this.defenseLog.writeBody(out); out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.lastBattleTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastSeenTime);
        out.write(16);
        DataStreams.writeInt(out, this.newReplays);
        out.write(16);
        DataStreams.writeInt(out, this.unreadCount);
        out.write(16);
        DataStreams.writeInt(out, this.unseenCount);
        out.write(16);
        DataStreams.writeLong(out, this.userId);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Each field is preceded by the int 42 that readLegacyFields checks for. Nested logs are
        // written with their own writeLegacyBody and get no length framing here.
        DataStreams.writeInt(out, 42);
        this.attackLog.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        this.battleLog.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        this.defenseLog.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastBattleTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastSeenTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.newReplays);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unreadCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unseenCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userId);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("attackLog=").append(this.attackLog);
        out.append(", battleLog=").append(this.battleLog);
        out.append(", defenseLog=").append(this.defenseLog);
        out.append(", lastBattleTime=").append(this.lastBattleTime);
        out.append(", lastSeenTime=").append(this.lastSeenTime);
        out.append(", newReplays=").append(this.newReplays);
        out.append(", unreadCount=").append(this.unreadCount);
        out.append(", unseenCount=").append(this.unseenCount);
        out.append(", userId=").append(this.userId);
        return "BattleLogs [" + out + "]";
    }
}
