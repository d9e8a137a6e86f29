/*
 * Reads and writes a player's profile: achievement, win counts, level and xp, season data, titan
 * power, the player's heroes and units, past season positions, and nested kingdom and user info.
 * Like the other messages, the stream constructor chooses the legacy reader or the tagged reader
 * from the first body byte, and the two writers emit all eighteen fields in the same alphabetical
 * order. Every field marker is the same value (byte 16 or int 42), so fields are matched only by
 * their place in the sequence. Adding, removing or reordering a field in one reader or writer
 * without changing the other three shifts every later field.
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
import java.util.List;

/**
 * Wire message "ProfileData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class PlayerProfile extends Message {

    /**
     * Sent as its ordinal, so reordering or inserting AchievementType constants changes which
     * value a stored or incoming number stands for.
     */
    public AchievementType achievement = AchievementType.DEFAULT;
    public Integer attackWins = 0;
    public Integer avgConquest = 0;
    public Integer defenseWins = 0;
    /**
     * The list and nested fields start as empty, non-null objects because both writers call size()
     * and writeBody on them, which would fail on null.
     */
    public List<HeroData> heroes = new ArrayList<HeroData>();
    public BasicKingdomInfo kingdom = new BasicKingdomInfo();
    public Integer level = 0;
    public Integer maxXp = 0;
    public List<SeasonPosition> pastSeasons = new ArrayList<SeasonPosition>();
    public Integer rankPoints = 0;
    public Long seasonEndTime = 0L;
    public Integer seasonNumber = 0;
    public Integer singlePlayerWins = 0;
    public Float titanPower = 0f;
    public List<UnitSummary> units = new ArrayList<UnitSummary>();
    public BasicUserInfo user = new BasicUserInfo();
    public Integer warsWon = 0;
    public Integer xp = 0;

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
        // A 42 byte is taken as the start of the first legacy marker, 43 selects the tagged
        // reader, and any other byte throws.
        final int type = in.read();
        if (type == 42) {
            // All three following bytes must be zero. A -1 from an exhausted stream fails this
            // check, so a body cut short inside the marker throws instead of being read.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // This path sets no protocol version here, and the result of readFields is ignored, so
            // a profile that stopped early keeps the fields read before the stop.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // Only READ assigns the field. RETURN abandons the rest of the profile, and any other
            // action goes on to the next field with this one unchanged.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal = DataStreams.readInt(in);
                    // An ordinal outside the known constants falls back to DEFAULT instead of
                    // throwing. For example, with five constants the values -1 and 5 both become
                    // DEFAULT, while 4 picks the last constant.
                    this.achievement = ordinal >= 0 && ordinal < AchievementType.cachedValues().length ? AchievementType.cachedValues()[ordinal] : AchievementType.DEFAULT;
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
                    this.attackWins = DataStreams.readInt(in);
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
                    this.avgConquest = DataStreams.readInt(in);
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
                    this.defenseWins = DataStreams.readInt(in);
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
                    // The outer mark and resetToMark pair brackets the whole list, matching the
                    // length frame that writeBody reserves before the count and patches after the
                    // last element.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // The count is checked against the bytes still available before the list is
                    // allocated. A count of 1000 with 200 bytes left, or any negative count,
                    // throws IOException instead of sizing a huge ArrayList.
                    if (count0 < 0 || count0 > in.available()) {
                        throw new IOException("Invalid list length '" + count0 + "'");
                    }
                    // The old list is replaced, not added to, so reading into a reused profile
                    // never mixes old and new heroes.
                    this.heroes = new ArrayList<HeroData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        // Each element has its own mark and resetToMark, matching the separate
                        // length frame the writer puts around every element.
                        in.mark();
                        HeroData element0 = new HeroData();
                        element0.readFields(in);
                        in.resetToMark();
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
                    in.mark();
                    // The new BasicKingdomInfo is assigned before it is read. If its readFields
                    // stops early, the profile keeps a partly read kingdom and the previous one is
                    // dropped.
                    this.kingdom = new BasicKingdomInfo();
                    this.kingdom.readFields(in);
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
                    this.maxXp = DataStreams.readInt(in);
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
                    if (count0 < 0 || count0 > in.available()) {
                        throw new IOException("Invalid list length '" + count0 + "'");
                    }
                    // Past seasons go through the same count check and per-element framing as
                    // heroes, with SeasonPosition elements.
                    this.pastSeasons = new ArrayList<SeasonPosition>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        in.mark();
                        SeasonPosition element0 = new SeasonPosition();
                        element0.readFields(in);
                        in.resetToMark();
                        this.pastSeasons.add(element0);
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
                    this.rankPoints = DataStreams.readInt(in);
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
                    this.seasonEndTime = DataStreams.readLong(in);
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
                    this.seasonNumber = DataStreams.readInt(in);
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
                    this.singlePlayerWins = DataStreams.readInt(in);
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
                    // The float goes through DataStreams.readFloat, matching writeFloat in both
                    // writers; reading it as an int would shift every later field.
                    this.titanPower = DataStreams.readFloat(in);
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
                    // Units use the same bounds check, so a corrupt count stops the read with
                    // IOException even though the earlier fields are already assigned.
                    if (count0 < 0 || count0 > in.available()) {
                        throw new IOException("Invalid list length '" + count0 + "'");
                    }
                    this.units = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        in.mark();
                        UnitSummary element0 = new UnitSummary();
                        element0.readFields(in);
                        in.resetToMark();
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
                    // Like kingdom, the user object is replaced before it is read, so an early
                    // stop inside it leaves a partly filled BasicUserInfo.
                    this.user = new BasicUserInfo();
                    this.user.readFields(in);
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
                    this.warsWon = DataStreams.readInt(in);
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
                    this.xp = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // True means the reader reached the end of the field list, which is also the result when a
        // short body runs out early, since each missing field is just skipped.
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless set, the constructor has already used up the first marker, so the
        // achievement ordinal comes next. Every later field needs more input and an int of exactly
        // 42, or the method returns and the fields left keep their current values.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            int ordinal = DataStreams.readInt(in);
            this.achievement = ordinal >= 0 && ordinal < AchievementType.cachedValues().length ? AchievementType.cachedValues()[ordinal] : AchievementType.DEFAULT;
        } else {
            return;
        }
        // readInt takes four bytes even when the value is not 42. After that the method returns,
        // so no later field is read from a shifted position.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackWins = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.avgConquest = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenseWins = DataStreams.readInt(in);
        } else {
            return;
        }
        // Legacy lists read exactly like tagged ones: a count limited by the bytes available, then
        // elements read with the tagged HeroData readFields.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            if (count0 < 0 || count0 > in.available()) {
                throw new IOException("Invalid list length '" + count0 + "'");
            }
            this.heroes = new ArrayList<HeroData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                in.mark();
                HeroData element0 = new HeroData();
                element0.readFields(in);
                in.resetToMark();
                this.heroes.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // The nested kingdom is read with the tagged readFields, because writeLegacyBody writes it
        // with writeBody too.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            this.kingdom = new BasicKingdomInfo();
            this.kingdom.readFields(in);
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxXp = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            if (count0 < 0 || count0 > in.available()) {
                throw new IOException("Invalid list length '" + count0 + "'");
            }
            this.pastSeasons = new ArrayList<SeasonPosition>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                in.mark();
                SeasonPosition element0 = new SeasonPosition();
                element0.readFields(in);
                in.resetToMark();
                this.pastSeasons.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rankPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // seasonEndTime is the only long in the profile. Reading it as an int would leave four
            // bytes behind and throw off the markers that follow.
            this.seasonEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seasonNumber = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.singlePlayerWins = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titanPower = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            if (count0 < 0 || count0 > in.available()) {
                throw new IOException("Invalid list length '" + count0 + "'");
            }
            this.units = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                in.mark();
                UnitSummary element0 = new UnitSummary();
                element0.readFields(in);
                in.resetToMark();
                this.units.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            this.user = new BasicUserInfo();
            this.user.readFields(in);
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.warsWon = DataStreams.readInt(in);
        } else {
            return;
        }
        // Worked case: a legacy body holding only achievement, attackWins and avgConquest reads
        // those three, finds no bytes left at defenseWins, and returns with defenseWins through xp
        // unchanged.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.xp = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Layout starts as byte 16, int ordinal, byte 16, int attackWins. A reader that meets the
        // end of the body after any complete field keeps the fields that come after it at their
        // defaults.
        out.write(16);
        DataStreams.writeInt(out, this.achievement.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.attackWins);
        out.write(16);
        DataStreams.writeInt(out, this.avgConquest);
        out.write(16);
        DataStreams.writeInt(out, this.defenseWins);
        out.write(16);
        // reserveLength opens a frame around the count and all the heroes, and patchLength fills
        // it in once the last hero is written. Each hero gets its own inner frame.
        out.reserveLength();
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroData item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.kingdom.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.maxXp);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.pastSeasons.size());
        for (SeasonPosition item : this.pastSeasons) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.rankPoints);
        out.write(16);
        DataStreams.writeLong(out, this.seasonEndTime);
        out.write(16);
        DataStreams.writeInt(out, this.seasonNumber);
        out.write(16);
        DataStreams.writeInt(out, this.singlePlayerWins);
        out.write(16);
        // The value goes through writeFloat, matching readFloat in both readers.
        DataStreams.writeFloat(out, this.titanPower);
        out.write(16);
        // An empty units list still writes its frame and a count of 0, which the reader turns into
        // an empty list.
        out.reserveLength();
        DataStreams.writeInt(out, this.units.size());
        for (UnitSummary item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // The user body is framed like kingdom so the reader's mark and resetToMark pair matches
        // it.
        out.reserveLength();
        this.user.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.warsWon);
        out.write(16);
        DataStreams.writeInt(out, this.xp);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Each marker here is a four-byte int 42. The first one's leading byte and three zero
        // bytes are what the stream constructor checks before reading headless.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.achievement.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackWins);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.avgConquest);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenseWins);
        DataStreams.writeInt(out, 42);
        // List and nested bodies keep the same framing as in writeBody, and each element is still
        // written in the tagged layout.
        out.reserveLength();
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroData item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.kingdom.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxXp);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.pastSeasons.size());
        for (SeasonPosition item : this.pastSeasons) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankPoints);
        DataStreams.writeInt(out, 42);
        // Kept as writeLong to match readLong in readLegacyFields.
        DataStreams.writeLong(out, this.seasonEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.seasonNumber);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.singlePlayerWins);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.titanPower);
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
        out.reserveLength();
        this.user.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.warsWon);
        DataStreams.writeInt(out, 42);
        // Unlike the readers, neither writer has a stop path: all eighteen fields are always
        // written.
        DataStreams.writeInt(out, this.xp);
    }

    @Override
    public String toString() {
        // Lists print through List.toString and nested messages through their own toString, so the
        // output can be long for players with many heroes or units.
        final StringBuilder out = new StringBuilder();
        out.append("achievement=").append(this.achievement);
        out.append(", attackWins=").append(this.attackWins);
        out.append(", avgConquest=").append(this.avgConquest);
        out.append(", defenseWins=").append(this.defenseWins);
        out.append(", heroes=").append(this.heroes);
        out.append(", kingdom=").append(this.kingdom);
        out.append(", level=").append(this.level);
        out.append(", maxXp=").append(this.maxXp);
        out.append(", pastSeasons=").append(this.pastSeasons);
        out.append(", rankPoints=").append(this.rankPoints);
        out.append(", seasonEndTime=").append(this.seasonEndTime);
        out.append(", seasonNumber=").append(this.seasonNumber);
        out.append(", singlePlayerWins=").append(this.singlePlayerWins);
        out.append(", titanPower=").append(this.titanPower);
        out.append(", units=").append(this.units);
        out.append(", user=").append(this.user);
        out.append(", warsWon=").append(this.warsWon);
        out.append(", xp=").append(this.xp);
        return "PlayerProfile [" + out + "]";
    }
}
