package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Message carrying one war's battle log: start time, attacker and defender kingdom info, battle
 * logs and end time, decoded in that fixed order.
 */
public class WarBattleLogs extends Message {
    public Long startTime;
    public BasicKingdomInfo attackerLog;
    public BasicKingdomInfo defenderLog;
    public BattleLogs battleLogs;
    public Long endTime;
    /**
     * Every field starts as zero or an empty object, so a freshly built message never holds nulls.
     */
    public WarBattleLogs() {
        super("WarBattleLogs1");
        this.startTime = 0L;
        this.attackerLog = new BasicKingdomInfo();
        this.defenderLog = new BasicKingdomInfo();
        this.battleLogs = new BattleLogs();
        this.endTime = 0L;
    }
    /**
     * Decodes a message from a stream, choosing the format from the first byte.
     */
    public WarBattleLogs(MarkableInputStream in) throws IOException {
        super("WarBattleLogs1", in);
        // Defaults are set before any read, so an empty, short or aborted stream still leaves
        // zeros and empty objects rather than nulls.
        this.startTime = 0L;
        this.attackerLog = new BasicKingdomInfo();
        this.defenderLog = new BasicKingdomInfo();
        this.battleLogs = new BattleLogs();
        this.endTime = 0L;
        // An empty stream is taken as a V1 message with every field at its default.
        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int ver = in.read();
        // 42 followed by three zero bytes is read as V1
        if (ver == 42) {
            // The && chain stops reading at the first nonzero byte, so between one and three bytes
            // are consumed. If any of them is nonzero, the constructor returns with all defaults
            // and setProtocolVersion is not called.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readFields(in, true);
            }
            return;
        }
        // Only 42 and 43 are accepted as the first byte. For example, a first byte of 44 throws
        // with the text "Incompatable grunt version '44'".
        if (ver != 43) {
            throw new RuntimeException("Incompatable grunt version '" + ver + '\'');
        }
        // The boolean from parseFields is not checked here. After an early false, the fields read
        // so far keep their values and the rest keep their defaults.
        this.parseFields(in);
    }
    @Override
    protected boolean parseFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    this.startTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
        // A false from a nested reader ends the whole parse, so the later fields keep their
        // defaults.
        if (!this.parseAttackerLog(in)) {
            return false;
        }
        if (!this.parseDefenderLog(in)) {
            return false;
        }
        // readLayout sits between defenderLog and endTime. A false from it leaves endTime at zero.
        if (!this.readLayout(in)) {
            return false;
        }
        // endTime is the last field, so a stream that ends before it still parses, with endTime
        // left at zero.
        if (in.available() != 0) {
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    this.endTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
        return true;
    }
    /**
     * Reads the attacker's kingdom info: kingdomID, name, then the nested flag object with id,
     * rank, tier, maxTier, count and score. Returns false as soon as any level resolves to RETURN.
     */
    protected boolean parseAttackerLog(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    // This mark is matched by the resetToMark at the end of the attacker block. An
                    // inner RETURN leaves the method without reaching that reset.
                    in.mark();
                    // The new object replaces the default before its subfields are read. An abort
                    // partway through therefore leaves a partly filled attackerLog, not the old
                    // one.
                    this.attackerLog = new BasicKingdomInfo();
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                this.attackerLog.kingdomID = DataStreams.readLong(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                this.attackerLog.name = DataStreams.readString(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                // The inner mark for flag is closed by its own resetToMark, which
                                // runs before the outer one.
                                in.mark();
                                // flag is only replaced when its own field action is READ.
                                this.attackerLog.flag = new KingdomDetails();
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.attackerLog.flag.id = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.attackerLog.flag.rank = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            // Indexes outside the enum fall back to
                                            // KingdomTier.DEFAULT instead of throwing. For
                                            // example, x = -1, or x equal to the number of tiers,
                                            // both give DEFAULT.
                                            this.attackerLog.flag.tier = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            // maxTier uses the same range check as tier, so an
                                            // out-of-range index also becomes DEFAULT.
                                            this.attackerLog.flag.maxTier = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.attackerLog.flag.count = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.attackerLog.flag.score = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                // This closes the flag mark. It must stay ahead of the outer
                                // resetToMark so the two mark and reset pairs stay nested.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
        return true;
    }
    /**
     * Mirrors parseAttackerLog field for field and in the same order. A change to one must be made
     * to both so attacker and defender records decode alike.
     */
    protected boolean parseDefenderLog(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    // As with the attacker, the replacement object is assigned before its fields
                    // are read, so an abort leaves it partly filled.
                    this.defenderLog = new BasicKingdomInfo();
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                this.defenderLog.kingdomID = DataStreams.readLong(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                this.defenderLog.name = DataStreams.readString(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                in.mark();
                                this.defenderLog.flag = new KingdomDetails();
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.defenderLog.flag.id = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.defenderLog.flag.rank = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            // An out-of-range tier index becomes
                                            // KingdomTier.DEFAULT, just as for the attacker.
                                            this.defenderLog.flag.tier = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            this.defenderLog.flag.maxTier = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.defenderLog.flag.count = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.defenderLog.flag.score = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
        return true;
    }
}
