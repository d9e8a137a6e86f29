/*
 * Holds a player row together with an influence float and a fortify count, and converts all three
 * to and from bytes in two layouts. The stream constructor reads one leading byte to pick a
 * layout: 42 plus three zero bytes sends the rest to readWithHeader, which reads fields separated
 * by int 42 markers, while 43 sends it to readTail, which reads tagged fields through
 * readPlayerRow and then reads influence and fortifyCount. writeBody and writeLegacyBody emit
 * those same two layouts. Fields carry no names on the wire, only their position, so each writer's
 * field order must match its reader's. Any field the input does not reach keeps the default set
 * before parsing begins.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class PlayerKingdomRow
    extends Message
{
    /**
     * Replaced as a whole by readPlayerRow and readWithHeader when a body is parsed. writeBody
     * dereferences its info, kingdomInfo and flag members, so those must be non-null before
     * writing.
     */
    public PlayerRow playerRow;
    /**
     * Boxed, so both writers unbox it when writing; a null here makes writeBody or writeLegacyBody
     * throw NullPointerException. When the input ends before this field is reached, the default
     * 0.0f remains.
     */
    public Float influence;
    /**
     * Unboxed by both writers like influence, so it must be non-null when written; it stays 0 when
     * the input ends before it.
     */
    public Integer fortifyCount;
    
    public PlayerKingdomRow()
    {
        // The stream constructor passes the same name string to Message, so a change to it belongs
        // in both constructors.
        super("PlayerKingdomRow1");
        this.playerRow = new PlayerRow();
        this.influence = 0.0f;
        this.fortifyCount = 0;
    }
    
    /**
     * Sets the same defaults as the no-argument constructor before parsing, so every field the
     * input does not supply ends up with a known value instead of null.
     */
    public PlayerKingdomRow(final MarkableInputStream m) throws IOException {
        super("PlayerKingdomRow1", m);
        this.playerRow = new PlayerRow();
        this.influence = 0.0f;
        this.fortifyCount = 0;
        // An input with no bytes left counts as an empty body: the result is the defaults with V1,
        // rather than a failure when read() returns -1.
        if (m.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the legacy format, 43 the tagged format
        final int header = m.read();
        // The header byte is consumed here. A read() of -1 at end of input, or any byte other than
        // 42 or 43, falls to the default branch; for example a first byte of 7 throws with the
        // message text ending in '7'.
        switch (header) {
            case 42: {
                // If 42 is not followed by three zero bytes, the constructor throws.
                if (m.read() != 0 || m.read() != 0 || m.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + header + "'");
                }
                // The legacy branch sets V1 before reading, as the empty-input case above also
                // does.
                this.setProtocolVersion(ProtocolVersion.V1);
                // Passing true makes readWithHeader skip its own marker check, because the four
                // marker bytes were already consumed above. With false it would consume the next
                // int as another marker and parse nothing unless that int were 42.
                this.readWithHeader(m, true);
                break;
            }
            case 43: {
                // The boolean that readTail returns is ignored here. A RETURN partway through
                // still yields a constructed object, with the fields read so far filled in and the
                // rest left at their defaults.
                this.readTail(m);
                break;
            }
            default: {
                throw new RuntimeException("Incompatable grunt version '" + header + "'");
            }
        }
    }
    
    /**
     * Reads the tagged layout in the same order writeBody emits it: the nested player row first,
     * then influence, then fortifyCount. It returns false as soon as any field's action is RETURN,
     * including one inside readPlayerRow, and returns true otherwise.
     */
    protected boolean readTail(final MarkableInputStream m) throws IOException {
        if (this.readPlayerRow(m)) {
            // Checking available() before each field lets a shorter input decode. For example,
            // input that ends right after influence leaves fortifyCount at 0 and still returns
            // true.
            if (m.available() != 0) {
                // The 16 passed here is the same byte writeBody writes before every field. A READ
                // result reads the value, RETURN stops with false, and for any other result this
                // method reads nothing and keeps the default.
                switch (this.resolveFieldAction(16, m)) {
                    case READ: {
                        this.influence = DataStreams.readFloat(m);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                }
            }
            if (m.available() != 0) {
                switch (this.resolveFieldAction(16, m)) {
                    case READ: {
                        this.fortifyCount = DataStreams.readInt(m);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                }
            }
            // Reached when every remaining field was read, or when the input ran out between
            // fields.
            return true;
        }
        // Propagates a RETURN from inside the player row without touching influence or
        // fortifyCount.
        return false;
    }
    
    /**
     * Decodes the player row block that writeBody produces, up to three levels deep: the row
     * itself, then its info and kingdomInfo, and the kingdomInfo's flag. Each level follows the
     * same pattern: check the action, call mark(), read the fields in order, then call
     * resetToMark().
     */
    protected boolean readPlayerRow(final MarkableInputStream m) throws IOException {
        if (m.available() != 0) {
            switch (this.resolveFieldAction(16, m)) {
                case READ: {
                    // This mark() pairs with the resetToMark() at the end of the row block. The
                    // inner blocks open and close their own pairs inside it, innermost first,
                    // mirroring writeBody's reserveLength and patchLength calls.
                    m.mark();
                    // A fresh PlayerRow is allocated, so any member the input omits holds
                    // PlayerRow's constructor value, not a value from the instance made in the
                    // constructor.
                    this.playerRow = new PlayerRow();
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                // Opens the user info block, which writeBody emits first inside
                                // the row.
                                m.mark();
                                this.playerRow.info = new BasicUserInfo();
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.info.userID = DataStreams.readLong(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.info.name = DataStreams.readString(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            final int val = DataStreams.readInt(m);
                                            // The wire carries an ordinal, which is mapped back
                                            // through getCachedValues(). A negative value, or one
                                            // at or beyond the array's length (for example -1),
                                            // falls back to RankTier.RANK instead of throwing
                                            // ArrayIndexOutOfBoundsException.
                                            this.playerRow.info.battleRankClass = ((val < 0 || val >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[val]);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.info.battleRank = DataStreams.readInt(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.info.kingdomID = DataStreams.readLong(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            final int val = DataStreams.readInt(m);
                                            // An out-of-range role value falls back to
                                            // MemberRole.MEMBER in the same way the rank classes
                                            // fall back to RANK.
                                            this.playerRow.info.kingdomRole = ((val < 0 || val >= MemberRole.getCachedValues().length) ? MemberRole.MEMBER : MemberRole.getCachedValues()[val]);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.info.userLastActive = DataStreams.readLong(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            final int val = DataStreams.readInt(m);
                                            this.playerRow.info.arenaRankClass = ((val < 0 || val >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[val]);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.info.arenaRank = DataStreams.readInt(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the info block opened by the mark() above. It must come
                                // before builderNeeded is read, because builderNeeded belongs to
                                // the enclosing row.
                                m.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                // builderNeeded sits between the two nested blocks on the wire, in
                                // the same position that writeBody gives it.
                                this.playerRow.builderNeeded = DataStreams.readBoolean(m);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                // Opens the kingdom info block. Its flag block below opens a third
                                // level with its own mark().
                                m.mark();
                                this.playerRow.kingdomInfo = new BasicKingdomInfo();
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.kingdomInfo.kingdomID = DataStreams.readLong(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            this.playerRow.kingdomInfo.name = DataStreams.readString(m);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (m.available() != 0) {
                                    switch (this.resolveFieldAction(16, m)) {
                                        case READ: {
                                            // The flag is nested inside kingdomInfo, so the reader
                                            // holds two open marks here, matching the two
                                            // reserveLength calls that writeBody has not yet
                                            // patched at this point.
                                            m.mark();
                                            this.playerRow.kingdomInfo.flag = new KingdomFlags();
                                            if (m.available() != 0) {
                                                switch (this.resolveFieldAction(16, m)) {
                                                    case READ: {
                                                        this.playerRow.kingdomInfo.flag.trimStyle = DataStreams.readInt(m);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (m.available() != 0) {
                                                switch (this.resolveFieldAction(16, m)) {
                                                    case READ: {
                                                        this.playerRow.kingdomInfo.flag.emblem = DataStreams.readInt(m);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (m.available() != 0) {
                                                switch (this.resolveFieldAction(16, m)) {
                                                    case READ: {
                                                        final int val = DataStreams.readInt(m);
                                                        // A color ordinal outside the cached Tier range
                                                        // decodes as Tier.DEFAULT. The same rule applies to
                                                        // iconColor.
                                                        this.playerRow.kingdomInfo.flag.baseColor = ((val < 0 || val >= Tier.getCachedValues().length) ? Tier.DEFAULT : Tier.getCachedValues()[val]);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (m.available() != 0) {
                                                switch (this.resolveFieldAction(16, m)) {
                                                    case READ: {
                                                        final int val = DataStreams.readInt(m);
                                                        this.playerRow.kingdomInfo.flag.iconColor = ((val < 0 || val >= Tier.getCachedValues().length) ? Tier.DEFAULT : Tier.getCachedValues()[val]);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (m.available() != 0) {
                                                switch (this.resolveFieldAction(16, m)) {
                                                    case READ: {
                                                        this.playerRow.kingdomInfo.flag.baseColorValue = DataStreams.readInt(m);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (m.available() != 0) {
                                                switch (this.resolveFieldAction(16, m)) {
                                                    case READ: {
                                                        this.playerRow.kingdomInfo.flag.iconColorValue = DataStreams.readInt(m);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the flag block. The resetToMark() that
                                            // follows closes kingdomInfo, in the same
                                            // innermost-first order as writeBody's two consecutive
                                            // patchLength calls.
                                            m.resetToMark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                m.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                final int val2 = DataStreams.readInt(m);
                                // This arena rank class belongs to the row itself and is separate
                                // from info.arenaRankClass read earlier. Both are decoded
                                // independently and fall back to RANK.
                                this.playerRow.arenaRankClass = ((val2 < 0 || val2 >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[val2]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                this.playerRow.arenaRank = DataStreams.readInt(m);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                this.playerRow.attacksWon = DataStreams.readInt(m);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                this.playerRow.defenseWon = DataStreams.readInt(m);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                this.playerRow.battlePoints = DataStreams.readInt(m);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (m.available() != 0) {
                        switch (this.resolveFieldAction(16, m)) {
                            case READ: {
                                this.playerRow.titanPower = DataStreams.readInt(m);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the outer row block. The fields after it in the input (influence,
                    // fortifyCount) are read by readTail.
                    m.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // Also returned when no bytes remain at all, in which case playerRow is left untouched.
        return true;
    }
    
    /**
     * Reads the legacy layout, in which an int 42 precedes the player row, influence and
     * fortifyCount. When expectHeaderFirst is true, the caller has already consumed that first
     * marker.
     */
    protected void readWithHeader(final MarkableInputStream m, final boolean expectHeaderFirst) throws IOException {
        // When expectHeaderFirst is false, one int is consumed here. If it is anything but 42, the
        // body is skipped and all three fields keep their current values.
        if (expectHeaderFirst || (m.available() != 0 && DataStreams.readInt(m) == 42)) {
            this.playerRow = new PlayerRow();
            // The next int read after this call must be the marker that writeLegacyBody writes
            // after playerRow.writeLegacyBody.
            this.playerRow.readLegacyFields(m, false);
            // A marker int is consumed even when it is not 42. In that case the following fields
            // are skipped: for example, a 7 in this position leaves influence at 0.0f and
            // fortifyCount at 0.
            if (m.available() != 0 && DataStreams.readInt(m) == 42) {
                this.influence = DataStreams.readFloat(m);
                // fortifyCount is read only when influence was read and a second 42 marker follows
                // it.
                if (m.available() != 0 && DataStreams.readInt(m) == 42) {
                    this.fortifyCount = DataStreams.readInt(m);
                }
            }
        }
    }
    
    @Override
    public void writeBody(final BackpatchOutputStream m) throws IOException {
        // The first reserveLength opens the outer row block and the second opens the info block
        // inside it. They are closed in reverse order.
        m.write(16);
        m.reserveLength();
        m.write(16);
        m.reserveLength();
        m.write(16);
        DataStreams.writeLong(m, this.playerRow.info.userID);
        m.write(16);
        DataStreams.writeString(m, this.playerRow.info.name);
        m.write(16);
        // Enums are written as ordinal() ints. Reordering the constants changes which value the
        // reader decodes.
        DataStreams.writeInt(m, this.playerRow.info.battleRankClass.ordinal());
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.info.battleRank);
        m.write(16);
        DataStreams.writeLong(m, this.playerRow.info.kingdomID);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.info.kingdomRole.ordinal());
        m.write(16);
        DataStreams.writeLong(m, this.playerRow.info.userLastActive);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.info.arenaRankClass.ordinal());
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.info.arenaRank);
        // Closes the info block only. The row block stays open for builderNeeded and the fields
        // after it.
        m.patchLength();
        m.write(16);
        DataStreams.writeBoolean(m, this.playerRow.builderNeeded);
        m.write(16);
        // Opens the kingdomInfo block. The reserveLength after the name opens the flag block
        // nested inside it.
        m.reserveLength();
        m.write(16);
        DataStreams.writeLong(m, this.playerRow.kingdomInfo.kingdomID);
        m.write(16);
        DataStreams.writeString(m, this.playerRow.kingdomInfo.name);
        m.write(16);
        m.reserveLength();
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.kingdomInfo.flag.trimStyle);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.kingdomInfo.flag.emblem);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.kingdomInfo.flag.baseColor.ordinal());
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.kingdomInfo.flag.iconColor.ordinal());
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.kingdomInfo.flag.baseColorValue);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.kingdomInfo.flag.iconColorValue);
        // Two consecutive patches close the flag block and then kingdomInfo. Dropping one would
        // leave a reservation unmatched when the row block is patched.
        m.patchLength();
        m.patchLength();
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.arenaRankClass.ordinal());
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.arenaRank);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.attacksWon);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.defenseWon);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.battlePoints);
        m.write(16);
        DataStreams.writeInt(m, this.playerRow.titanPower);
        // Closes the outer row block that was opened first.
        m.patchLength();
        // influence and fortifyCount are written after the row block closes, matching readTail,
        // which reads them only after readPlayerRow returns.
        m.write(16);
        DataStreams.writeFloat(m, this.influence);
        m.write(16);
        DataStreams.writeInt(m, this.fortifyCount);
    }
    
    @Override
    public void writeLegacyBody(final BackpatchOutputStream m) throws IOException {
        DataStreams.writeInt(m, 42);
        this.playerRow.writeLegacyBody(m);
        DataStreams.writeInt(m, 42);
        DataStreams.writeFloat(m, this.influence);
        DataStreams.writeInt(m, 42);
        DataStreams.writeInt(m, this.fortifyCount);
    }
    
    @Override
    public String toString() {
        final String playerRowDelim = "playerRow=";
        final String influenceDelim = ", influence=";
        final String fortifyCountDelim = ", fortifyCount=";
        return "PlayerKingdomRow [" + playerRowDelim + this.playerRow + influenceDelim + this.influence + fortifyCountDelim + this.fortifyCount + "]";
    }
}
