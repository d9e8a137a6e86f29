/*
 * Carries one player's kingdom-war record as a network message: a match summary, with nested user,
 * kingdom and flag records, plus per-player war data. The stream constructor reads a leading
 * version byte and then uses readOptional for the legacy layout or readFields for the tagged
 * layout; readFields walks readMatchSummary and then readData. writeBody emits the tagged layout
 * and writeLegacyBody the marker-delimited legacy one, so each writer and its reader must list the
 * same fields in the same order and with the same widths. Enum values travel as int ordinals and
 * are range-checked when read back.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Date;

public class WarPlayerInfo extends Message {
    /**
     * Replaced by a new instance when the tagged reader's outer summary tag resolves to READ;
     * fields that never arrive keep whatever a fresh MatchSummary holds.
     */
    public MatchSummary matchSummary;
    /**
     * Handled like matchSummary: readData or readOptional swaps in a new instance before filling
     * it, so a short stream leaves it only partly filled.
     */
    public KingdomWarPlayerData data;

    /**
     * Starts with empty summary and data objects for a caller to fill; writeBody later reads every
     * nested field, so all of them must be set before sending.
     */
    public WarPlayerInfo() {
        super("WarPlayerInfo1");
        this.matchSummary = new MatchSummary();
        this.data = new KingdomWarPlayerData();
    }

    /**
     * Chooses a layout from the first body byte and fills the two default objects from whichever
     * layout it finds; any other first byte throws a RuntimeException.
     */
    public WarPlayerInfo(MarkableInputStream in) throws IOException {
        super("WarPlayerInfo1", in);
        this.matchSummary = new MatchSummary();
        this.data = new KingdomWarPlayerData();
        // An empty body is accepted as V1 and leaves both default objects untouched.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // One byte picks the layout; for 42 the condition below reads the next three bytes
            // itself.
            int i = in.read();
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged field layout
            if (i == 42) {
                // If any of the three bytes after 42 is nonzero it throws.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    // setProtocolVersion is called only in the empty and legacy branches; the 43
                    // branch leaves the version as it was.
                    setProtocolVersion(ProtocolVersion.V1);
                    // The byte 42 and its three zero bytes are already consumed here, so
                    // force=true skips readOptional's own marker check and goes straight to the
                    // summary.
                    readOptional(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + i + "'");
                }
            } else if (i == 43) {
                // The boolean result is dropped: a RETURN partway through just leaves the
                // remaining fields as they were.
                readFields(in);
            } else {
                // Any first byte other than 42 or 43 is rejected with the same message as a bad
                // legacy marker.
                throw new RuntimeException("Incompatable grunt version '" + i + "'");
            }
        }
    }

    /**
     * Uses && so readData never runs once readMatchSummary has returned false; both must succeed
     * for true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        return (readMatchSummary(in) && readData(in));
    }

    /**
     * Walks the summary block field by field. Each field is read only if bytes remain and
     * resolveFieldAction, given the same tag 16 that writeBody puts before every field, answers
     * READ. A RETURN anywhere, even three objects deep, returns false from the whole method at
     * once. Any other action leaves the switch without a read, so that field keeps its old value
     * and decoding moves on to the next one.
     */
    protected boolean readMatchSummary(MarkableInputStream in) throws IOException {
        // Shared by every enum field below; it holds the raw int only until the range check turns
        // it into a constant.
        int ordinal;
        // When the stream is already exhausted, the whole block is skipped and the method still
        // reports true, leaving matchSummary as it was.
        if (in.available() != 0)
            switch (resolveFieldAction(16, in)) {
                case READ:
                    // Each mark opens a nested object and is closed by the resetToMark after that
                    // object's last field; this one's partner comes after conquestBonus.
                    in.mark();
                    // A fresh summary replaces the current one before any field is read, so
                    // nothing from the constructor's instance carries over.
                    this.matchSummary = new MatchSummary();
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                // The user record is rebuilt only when its own tag resolves to
                                // READ; otherwise it stays whatever the new MatchSummary set.
                                this.matchSummary.user = new BasicUserInfo();
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            // The nine user fields follow writeBody's order
                                            // exactly: userID, name, battleRankClass, battleRank,
                                            // kingdomID, kingdomRole, userLastActive,
                                            // arenaRankClass, arenaRank.
                                            this.matchSummary.user.userID = Long.valueOf(DataStreams.readLong(in));
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                // A skipped or missing field leaves its member as the fresh object
                                // had it, and reading goes on with the next tag.
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            this.matchSummary.user.name = DataStreams.readString(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            ordinal = DataStreams.readInt(in);
                                            // An ordinal outside the cached RankTier array falls
                                            // back to RANK instead of throwing: -1, or a value
                                            // equal to the array length, both yield RANK.
                                            this.matchSummary.user.battleRankClass = (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            // The rank number is boxed through Integer.valueOf and
                                            // is stored apart from the rank class read just above.
                                            this.matchSummary.user.battleRank = Integer.valueOf(DataStreams.readInt(in));
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            this.matchSummary.user.kingdomID = Long.valueOf(DataStreams.readLong(in));
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            ordinal = DataStreams.readInt(in);
                                            // Unknown kingdom roles fall back to MEMBER through
                                            // the same range check.
                                            this.matchSummary.user.kingdomRole = (ordinal >= 0 && ordinal < MemberRole.getValues().length) ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            this.matchSummary.user.userLastActive = Long.valueOf(DataStreams.readLong(in));
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            ordinal = DataStreams.readInt(in);
                                            // The arena rank class uses the same RankTier fallback
                                            // as the battle rank class.
                                            this.matchSummary.user.arenaRankClass = (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            this.matchSummary.user.arenaRank = Integer.valueOf(DataStreams.readInt(in));
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                // Closes the user mark opened above, before the kingdom block
                                // begins.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                // The kingdom is the second nested record; its flag sits one level
                                // deeper, so three marks are open at once while flag fields are
                                // read.
                                this.matchSummary.kingdom = new BasicKingdomInfo();
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            this.matchSummary.kingdom.kingdomID = Long.valueOf(DataStreams.readLong(in));
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            this.matchSummary.kingdom.name = DataStreams.readString(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                if (in.available() != 0)
                                    switch (resolveFieldAction(16, in)) {
                                        case READ:
                                            // This is the third mark level; it is reset before the
                                            // kingdom's own mark, mirroring the two back-to-back
                                            // patchLength calls in writeBody.
                                            in.mark();
                                            // The flag is rebuilt only when its own tag says READ,
                                            // under the same rules as user and kingdom.
                                            this.matchSummary.kingdom.flag = new KingdomFlags();
                                            if (in.available() != 0)
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ:
                                                        this.matchSummary.kingdom.flag.trimStyle = Integer.valueOf(DataStreams.readInt(in));
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            if (in.available() != 0)
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ:
                                                        this.matchSummary.kingdom.flag.emblem = Integer.valueOf(DataStreams.readInt(in));
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            if (in.available() != 0)
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ:
                                                        ordinal = DataStreams.readInt(in);
                                                        // Colour ordinals outside Tier's values fall back to
                                                        // DEFAULT; iconColor below uses the same rule.
                                                        this.matchSummary.kingdom.flag.baseColor = (ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            if (in.available() != 0)
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ:
                                                        ordinal = DataStreams.readInt(in);
                                                        this.matchSummary.kingdom.flag.iconColor = (ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            if (in.available() != 0)
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ:
                                                        // The raw int colour values are read as separate
                                                        // fields, independent of the enum colours above.
                                                        this.matchSummary.kingdom.flag.baseColorValue = Integer.valueOf(DataStreams.readInt(in));
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            if (in.available() != 0)
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ:
                                                        this.matchSummary.kingdom.flag.iconColorValue = Integer.valueOf(DataStreams.readInt(in));
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            // Closes the flag mark; the next resetToMark closes
                                            // the kingdom mark.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                // Closes the kingdom mark, so the reads that follow belong to
                                // matchSummary itself.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.points = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.place = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // victory and the three crown flags are the only boolean fields in
                                // the summary; each uses readBoolean here and writeBoolean in
                                // writeBody.
                                this.matchSummary.victory = Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                ordinal = DataStreams.readInt(in);
                                // Unknown difficulty ordinals become ONE.
                                this.matchSummary.level = (ordinal >= 0 && ordinal < DifficultyLevel.getValues().length) ? DifficultyLevel.getValues()[ordinal] : DifficultyLevel.ONE;
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // The long is taken as milliseconds since the epoch, the value
                                // writeBody produced with getTime().
                                this.matchSummary.startTime = new Date(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.title = DataStreams.readString(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                ordinal = DataStreams.readInt(in);
                                // Unknown terrain ordinals become PLAINS.
                                this.matchSummary.terrain = (ordinal >= 0 && ordinal < ZoneType.getValues().length) ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.hexCount = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.unitCount = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.duration = Long.valueOf(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.firstCrown = Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.secondCrown = Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.thirdCrown = Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.gold = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.stone = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.titanite = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // expiresAt stays a raw long, unlike startTime, which is turned
                                // into a Date.
                                this.matchSummary.expiresAt = Long.valueOf(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.matchSummary.conquestBonus = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    // Closes the summary mark opened at the top; it is reached only when no nested
                    // read returned false.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        // true covers both a complete read and one cut short by the end of the stream or by
        // skipped fields.
        return true;
    }

    /**
     * Runs the same tagged walk as readMatchSummary over the flat nine-field war data block, with
     * one mark and no nested objects; a RETURN gives false, and running out of bytes gives true.
     */
    protected boolean readData(MarkableInputStream in) throws IOException {
        if (in.available() != 0)
            switch (resolveFieldAction(16, in)) {
                case READ:
                    in.mark();
                    this.data = new KingdomWarPlayerData();
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // userID, baseLastAttackedTime, attackLockUserID and
                                // attackLockExpiration are longs; the other five fields in this
                                // block are ints.
                                this.data.userID = Long.valueOf(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.baseConquest = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.baseLastAttackedTime = Long.valueOf(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.attackLockUserID = Long.valueOf(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.attackLockExpiration = Long.valueOf(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.hexHeight = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.hexPositionX = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.hexPositionY = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                this.data.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    // Closes the data mark opened at the start of the block.
                    in.resetToMark();
                    break;
                case RETURN:
                    // A RETURN on the block's own tag stops before anything is read, leaving data
                    // untouched.
                    return false;
            }
        return true;
    }

    /**
     * Reads the legacy layout in the order writeLegacyBody writes it: an int marker 42, the
     * summary's legacy fields, a second marker 42, then the data's legacy fields. force skips only
     * the first marker check.
     */
    protected void readOptional(MarkableInputStream in, boolean force) throws IOException {
        // Without force, readInt consumes an int even when it is not 42; in that case nothing more
        // is read and both objects stay as they were.
        if (force || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.matchSummary = new MatchSummary();
            // Decoding of the summary's own fields is left to MatchSummary.
            this.matchSummary.readLegacyFields(in, false);
            // A missing or different second marker leaves data as the constructor built it; when
            // bytes remain, the marker int is consumed either way.
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.data = new KingdomWarPlayerData();
                this.data.readFieldsOptionally(in, false);
            }
        }
    }

    /**
     * Emits the tagged layout: tag byte 16 before every field and every nested object, with each
     * nested object wrapped in a reserveLength/patchLength pair. The pairs nest like brackets
     * (summary, then user, kingdom and flag inside it, then data), and the field order must match
     * readMatchSummary and readData exactly. Every boxed value is unboxed and every enum asked for
     * its ordinal, so each field must be non-null.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Opens the summary block; its patchLength comes after conquestBonus.
        out.write(16);
        out.reserveLength();
        // Opens the user block inside the summary.
        out.write(16);
        out.reserveLength();
        out.write(16);
        // Each user field is written at the width its reader expects: longs for IDs and
        // last-active time, ints for ranks and ordinals, and a string for the name.
        DataStreams.writeLong(out, this.matchSummary.user.userID.longValue());
        out.write(16);
        DataStreams.writeString(out, this.matchSummary.user.name);
        out.write(16);
        // Enums go out as ordinals, so reordering RankTier, MemberRole, Tier, DifficultyLevel or ZoneType
        // changes what older peers decode.
        DataStreams.writeInt(out, this.matchSummary.user.battleRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.user.battleRank.intValue());
        out.write(16);
        DataStreams.writeLong(out, this.matchSummary.user.kingdomID.longValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.user.kingdomRole.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.matchSummary.user.userLastActive.longValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.user.arenaRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.user.arenaRank.intValue());
        // Closes the user block; the kingdom block opens next.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.matchSummary.kingdom.kingdomID.longValue());
        out.write(16);
        DataStreams.writeString(out, this.matchSummary.kingdom.name);
        out.write(16);
        // Opens the flag block inside the kingdom block, the third open level.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.kingdom.flag.trimStyle.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.kingdom.flag.emblem.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.kingdom.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.kingdom.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.kingdom.flag.baseColorValue.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.kingdom.flag.iconColorValue.intValue());
        // Two patches in a row close the flag and then the kingdom, in reverse order of opening.
        out.patchLength();
        out.patchLength();
        // From here on the fields belong to matchSummary itself, in the order readMatchSummary
        // expects.
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.points.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.place.intValue());
        out.write(16);
        DataStreams.writeBoolean(out, this.matchSummary.victory.booleanValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.level.ordinal());
        out.write(16);
        // The Date goes out as its millisecond time and is rebuilt with new Date on read.
        DataStreams.writeLong(out, this.matchSummary.startTime.getTime());
        out.write(16);
        DataStreams.writeString(out, this.matchSummary.title);
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.terrain.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.hexCount.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.unitCount.intValue());
        out.write(16);
        DataStreams.writeLong(out, this.matchSummary.duration.longValue());
        out.write(16);
        DataStreams.writeBoolean(out, this.matchSummary.firstCrown.booleanValue());
        out.write(16);
        DataStreams.writeBoolean(out, this.matchSummary.secondCrown.booleanValue());
        out.write(16);
        DataStreams.writeBoolean(out, this.matchSummary.thirdCrown.booleanValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.gold.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.stone.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.titanite.intValue());
        out.write(16);
        DataStreams.writeLong(out, this.matchSummary.expiresAt.longValue());
        out.write(16);
        DataStreams.writeInt(out, this.matchSummary.conquestBonus.intValue());
        // Closes the summary block opened at the start.
        out.patchLength();
        // Opens the data block, a flat run of nine fields that readData reads back.
        out.write(16);
        out.reserveLength();
        out.write(16);
        // These long and int widths must match readData's reads; a mismatch would shift every
        // later field.
        DataStreams.writeLong(out, this.data.userID.longValue());
        out.write(16);
        DataStreams.writeInt(out, this.data.baseConquest.intValue());
        out.write(16);
        DataStreams.writeLong(out, this.data.baseLastAttackedTime.longValue());
        out.write(16);
        DataStreams.writeLong(out, this.data.attackLockUserID.longValue());
        out.write(16);
        DataStreams.writeLong(out, this.data.attackLockExpiration.longValue());
        out.write(16);
        DataStreams.writeInt(out, this.data.hexHeight.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.data.hexPositionX.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.data.hexPositionY.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.data.conquestEarned.intValue());
        // Closes the data block; every reserveLength above now has its patchLength.
        out.patchLength();
    }

    /**
     * Writes the legacy layout that readOptional reads back: each 42 marker comes before the block
     * it announces, and each block's contents are written by its own class.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        this.matchSummary.writeLegacyBody(out);
        // readOptional checks this second marker to decide whether a data block follows.
        DataStreams.writeInt(out, 42);
        this.data.writeLegacyBody(out);
    }

    /**
     * Relies on the toString of MatchSummary and KingdomWarPlayerData for the nested values.
     */
    @Override
    public String toString() {
        String summaryText = "matchSummary=" + this.matchSummary;
        String dataText = ", data=" + this.data;
        return "WarPlayerInfo [" + summaryText + dataText + "]";
    }
}
