/*
 * Holds a large match or battle summary record and converts it to and from two byte layouts that
 * share one field order: the alphabetical order of the declarations. The stream constructor reads
 * a header byte and dispatches either to readFields, where each field is gated by
 * resolveFieldAction on tag 16, or to readLegacyFields, where each field is gated by an int marker
 * of 42. writeBody and writeLegacyBody emit the same sequence. Nested BasicKingdomInfo and
 * BasicUserInfo values go through their own readFields and writeBody, and enums travel as
 * ordinals. Both readers stop early on a missing marker or exhausted input, leaving the remaining
 * fields at their current values.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Wire message "MatchSummary1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class MatchSummary extends Message {

    /**
     * Every reader and writer below walks the fields in exactly this declaration order. Inserting,
     * removing or reordering a field here without changing all four methods shifts every later
     * field on the wire.
     */
    public Integer attackCount = 0;
    public Integer attacks = 0;
    public Integer attacksMade = 0;
    public Integer attacksReceived = 0;
    public Integer bonus = 0;
    public Integer bonusPoints = 0;
    public Boolean boost = false;
    public Boolean cancelled = false;
    public Boolean captured = false;
    public Integer casualties = 0;
    /**
     * Long-typed fields such as this one use readLong and writeLong. Integer fields use readInt
     * and writeInt, and Boolean fields use readBoolean and writeBoolean.
     */
    public Long cityId = 0L;
    public Integer conquestBonus = 0;
    public Integer conquestPoints = 0;
    /**
     * Date fields travel as the long from getTime(), milliseconds since the epoch, and are rebuilt
     * with new Date(long); the default new Date(0L) is the epoch itself. For example, a Date 1500
     * ms after the epoch is written as 1500L and read back as an equal Date.
     */
    public Date date = new Date(0L);
    public Boolean defeated = false;
    public Integer defenses = 0;
    public Integer defensesWon = 0;
    /**
     * Declared as Object, which has no wire form. Both readers reach this slot through the usual
     * tag or marker check but decode nothing into it, and both writers emit the tag or marker with
     * no value after it, so a read never changes difficulty.
     */
    public Object difficulty = null;
    public Integer distance = 0;
    public Long duration = 0L;
    public Long experience = 0L;
    public Long expiresAt = 0L;
    public Long expiry = 0L;
    public Integer extra = 0;
    public Boolean finished = false;
    public Integer first = 0;
    public Boolean firstCrown = false;
    public Integer gold = 0;
    public Boolean hasShield = false;
    public Integer height = 0;
    public Integer hexCount = 0;
    public Boolean hidden = false;
    public Boolean isActive = false;
    public Boolean isDefeated = false;
    public Boolean isDraw = false;
    public Boolean isOpen = false;
    public Boolean isSurrendered = false;
    public Boolean isTeamWin = false;
    public Boolean isWinner = false;
    public Integer kills = 0;
    /**
     * writeBody and writeLegacyBody call this.kingdom.writeBody directly, so the non-null default
     * matters: a null here makes either writer throw NullPointerException. A read assigns a new
     * instance instead of filling this one.
     */
    public BasicKingdomInfo kingdom = new BasicKingdomInfo();
    public BasicKingdomInfo kingdomInfo = new BasicKingdomInfo();
    public String label = "";
    public Long lastSeen = 0L;
    /**
     * Sent as ordinal(), so the order of the DifficultyLevel constants is part of the protocol.
     * The default is the first constant, which is also what an out-of-range ordinal decodes to.
     */
    public DifficultyLevel level = DifficultyLevel.values()[0];
    public Boolean locked = false;
    public Integer losses = 0;
    public Integer maxPlayers = 0;
    public Integer moves = 0;
    public Integer pendingCount = 0;
    public Integer place = 0;
    /**
     * Same nested handling as kingdom, but with BasicUserInfo; it must also stay non-null for the
     * writers.
     */
    public BasicUserInfo player = new BasicUserInfo();
    public Integer playerCount = 0;
    public Integer points = 0;
    public Integer priority = 0;
    public Integer rank = 0;
    public Integer rankChange = 0;
    public Boolean ranked = false;
    public Integer rankingPoints = 0;
    public Boolean retreated = false;
    public Integer rounds = 0;
    public Integer score = 0;
    public String searchId = "";
    public Integer second = 0;
    public Boolean secondCrown = false;
    public Long seed = 0L;
    public Long sessionId = 0L;
    public Boolean shielded = false;
    public Date startTime = new Date(0L);
    public Integer stone = 0;
    public String summaryText = "";
    /**
     * terrain and zone share the ZoneType enum but occupy separate slots, each written as its own
     * ordinal.
     */
    public ZoneType terrain = ZoneType.values()[0];
    public Integer third = 0;
    public Boolean thirdCrown = false;
    public Date time = new Date(0L);
    public Long timestamp = 0L;
    public Integer titanite = 0;
    public String title = "";
    public Integer troops = 0;
    public Integer turns = 0;
    public Integer unitCount = 0;
    /**
     * user and userInfo are independent BasicUserInfo instances. Each is read into its own fresh
     * object, so they never share state even when the wire values match.
     */
    public BasicUserInfo user = new BasicUserInfo();
    public BasicUserInfo userInfo = new BasicUserInfo();
    public Boolean victory = false;
    public Integer warAttacks = 0;
    public Integer width = 0;
    /**
     * zone is the last field in the wire order, so it is the first to be left at its default when
     * input ends early.
     */
    public ZoneType zone = ZoneType.values()[0];

    public MatchSummary() {
        super("MatchSummary1");
    }

    public MatchSummary(MarkableInputStream in) throws IOException {
        super("MatchSummary1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte selects the layout. A 42 followed by three zero bytes means legacy
        // V1, a 43 means tagged, and anything else throws.
        final int type = in.read();
        if (type == 42) {
            // The && short-circuits: a nonzero byte stops the check at once, and the header bytes
            // after it are not consumed before the exception.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless=true lets attackCount be read without its own 42 marker, since the four
                // header bytes were just consumed; every later field still checks for a marker.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean from readFields is discarded, so a RETURN from the resolver just ends
            // the constructor with the remaining fields at their defaults. No protocol version is
            // set on this branch.
            readFields(in);
        } else {
            // The message carries the offending byte value. For example, a first byte of 7
            // produces "Incompatable grunt version '7'".
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Every field sits behind an available() check, so input that ends early skips the
        // remaining blocks and the method still returns true with those fields unchanged.
        if (in.available() != 0) {
            // The tag passed is 16, the same byte writeBody puts before every field. RETURN aborts
            // with false, READ decodes the value, and any other action leaves this field as it is
            // and moves on.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.attackCount = DataStreams.readInt(in);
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
                    this.attacks = DataStreams.readInt(in);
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
                    this.attacksMade = DataStreams.readInt(in);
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
                    this.attacksReceived = DataStreams.readInt(in);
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
                    this.bonus = DataStreams.readInt(in);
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
                    this.bonusPoints = DataStreams.readInt(in);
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
                    // The first boolean field in the order. Booleans are decoded by readBoolean
                    // and written by writeBoolean, a pairing that holds for every Boolean field
                    // below.
                    this.boost = DataStreams.readBoolean(in);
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
                    this.cancelled = DataStreams.readBoolean(in);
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
                    this.captured = DataStreams.readBoolean(in);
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
                    this.casualties = DataStreams.readInt(in);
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
                    this.cityId = DataStreams.readLong(in);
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
                    this.conquestBonus = DataStreams.readInt(in);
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
                    this.conquestPoints = DataStreams.readInt(in);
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
                    // Wraps the decoded long in a new Date, so the field is replaced rather than
                    // mutated; the previous Date object is left as it was.
                    this.date = new Date(DataStreams.readLong(in));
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
                    this.defeated = DataStreams.readBoolean(in);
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
                    this.defenses = DataStreams.readInt(in);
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
                    this.defensesWon = DataStreams.readInt(in);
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
                // The resolver still runs for this slot and can return RETURN here, but READ
                // decodes nothing and leaves difficulty as it was.
                case READ: {
                    // this.difficulty keeps its default: its type has no wire form.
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
                    this.distance = DataStreams.readInt(in);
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
                    this.duration = DataStreams.readLong(in);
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
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.expiresAt = DataStreams.readLong(in);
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
                    this.expiry = DataStreams.readLong(in);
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
                    this.extra = DataStreams.readInt(in);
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
                    this.finished = DataStreams.readBoolean(in);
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
                    this.first = DataStreams.readInt(in);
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
                    this.firstCrown = DataStreams.readBoolean(in);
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
                    this.gold = DataStreams.readInt(in);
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
                    this.hasShield = DataStreams.readBoolean(in);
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
                    this.height = DataStreams.readInt(in);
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
                    this.hexCount = DataStreams.readInt(in);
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
                    this.hidden = DataStreams.readBoolean(in);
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
                    this.isActive = DataStreams.readBoolean(in);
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
                    this.isDefeated = DataStreams.readBoolean(in);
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
                    this.isDraw = DataStreams.readBoolean(in);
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
                    this.isOpen = DataStreams.readBoolean(in);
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
                    this.isSurrendered = DataStreams.readBoolean(in);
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
                    this.isTeamWin = DataStreams.readBoolean(in);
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
                    this.isWinner = DataStreams.readBoolean(in);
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
                    this.kills = DataStreams.readInt(in);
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
                    // Decodes the nested value with a fresh BasicKingdomInfo's own readFields,
                    // between mark() and resetToMark() on the shared stream. The nested result is
                    // assigned only afterwards, so kingdom keeps its old value if the nested read
                    // throws. The nested readFields' boolean is ignored, so a RETURN inside it
                    // does not stop this outer read.
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.kingdom = value0;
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
                    // Same pattern as kingdom, with its own new instance, so kingdom and
                    // kingdomInfo never end up as the same object after a read.
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.kingdomInfo = value0;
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
                    this.label = DataStreams.readString(in);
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
                    this.lastSeen = DataStreams.readLong(in);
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
                    // The ordinal is range-checked before indexing. For example, -1, or any value
                    // equal to or above DifficultyLevel.values().length, maps to values()[0]
                    // instead of throwing ArrayIndexOutOfBoundsException.
                    int ordinal0 = DataStreams.readInt(in);
                    this.level = (ordinal0 >= 0 && ordinal0 < DifficultyLevel.values().length) ? DifficultyLevel.values()[ordinal0] : DifficultyLevel.values()[0];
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
                    this.locked = DataStreams.readBoolean(in);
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
                    this.losses = DataStreams.readInt(in);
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
                    this.maxPlayers = DataStreams.readInt(in);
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
                    this.moves = DataStreams.readInt(in);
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
                    this.pendingCount = DataStreams.readInt(in);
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
                    this.place = DataStreams.readInt(in);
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
                    // Same mark, read, reset and assign sequence as kingdom, written on one line;
                    // playerValue is assigned to player only after resetToMark returns.
                    in.mark(); BasicUserInfo playerValue = new BasicUserInfo(); playerValue.readFields(in); in.resetToMark(); this.player = playerValue;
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
                    this.playerCount = DataStreams.readInt(in);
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
                    this.points = DataStreams.readInt(in);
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
                    this.priority = DataStreams.readInt(in);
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
                    this.rank = DataStreams.readInt(in);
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
                    this.rankChange = DataStreams.readInt(in);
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
                    this.ranked = DataStreams.readBoolean(in);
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
                    this.rankingPoints = DataStreams.readInt(in);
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
                    this.retreated = DataStreams.readBoolean(in);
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
                    this.rounds = DataStreams.readInt(in);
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
                    this.score = DataStreams.readInt(in);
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
                    // String fields use readString here and writeString in the writers; searchId
                    // is one of five String fields, all defaulting to an empty string.
                    this.searchId = DataStreams.readString(in);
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
                    this.second = DataStreams.readInt(in);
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
                    this.secondCrown = DataStreams.readBoolean(in);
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
                    this.seed = DataStreams.readLong(in);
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
                    this.sessionId = DataStreams.readLong(in);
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
                    this.shielded = DataStreams.readBoolean(in);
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
                    // Decoded like date: a new Date built from the long.
                    this.startTime = new Date(DataStreams.readLong(in));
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
                    this.stone = DataStreams.readInt(in);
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
                    this.summaryText = DataStreams.readString(in);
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
                    // Uses the same range check as level, against ZoneType.values().length. An
                    // ordinal one past the last constant reads as the first ZoneType.
                    this.terrain = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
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
                    this.third = DataStreams.readInt(in);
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
                    this.thirdCrown = DataStreams.readBoolean(in);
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
                    // time is a Date rebuilt from a long, while the timestamp slot that follows is
                    // kept as a raw Long, although both carry a long on the wire.
                    this.time = new Date(DataStreams.readLong(in));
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
                    this.timestamp = DataStreams.readLong(in);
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
                    this.titanite = DataStreams.readInt(in);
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
                    this.title = DataStreams.readString(in);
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
                    this.troops = DataStreams.readInt(in);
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
                    this.turns = DataStreams.readInt(in);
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
                    this.unitCount = DataStreams.readInt(in);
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
                    // Nested BasicUserInfo, read with the same mark and reset bracket as player.
                    // The new object replaces user only after its readFields returns.
                    in.mark();
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.user = value0;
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
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.userInfo = value0;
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
                    this.victory = DataStreams.readBoolean(in);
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
                    this.warAttacks = DataStreams.readInt(in);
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
                    this.width = DataStreams.readInt(in);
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
                    // The last slot in the order; it uses the same ordinal range check as terrain.
                    this.zone = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reaching here means no slot returned RETURN. True is returned even when input ran out
        // before the final fields, so true does not mean every field was present.
        return true;
    }

    /**
     * Reads the same slots in the same order as readFields. Each value is preceded by an int
     * marker that must equal 42, and no resolver is involved. The method returns nothing, so the
     * caller cannot tell how many fields were filled.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless true, attackCount is read with no marker check at all. With headless
        // false, attackCount needs available() to be nonzero and a 42 marker, like every other
        // field.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.attackCount = DataStreams.readInt(in);
        } else {
            // Once any check fails, the method returns immediately. For example, if the marker int
            // before attacks reads 0, that int has already been consumed, and attacks and every
            // later field keep their current values.
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attacks = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attacksMade = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attacksReceived = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boost = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cancelled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.captured = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.casualties = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cityId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.conquestBonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.conquestPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Same long-to-Date rebuild as in readFields.
            this.date = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defeated = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defensesWon = DataStreams.readInt(in);
        } else {
            return;
        }
        // The marker for difficulty is still required and consumed, but no value follows it, so
        // the next read is the marker for distance.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.difficulty keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.distance = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.duration = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.experience = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expiresAt = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expiry = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.extra = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.finished = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.first = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.firstCrown = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hasShield = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.height = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hexCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hidden = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isActive = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isDefeated = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isDraw = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isOpen = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isSurrendered = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isTeamWin = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isWinner = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kills = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The nested value is read with the tagged readFields even inside the legacy layout,
            // matching writeLegacyBody, which emits nested values with writeBody rather than
            // writeLegacyBody.
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.kingdom = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.kingdomInfo = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.label = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastSeen = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Same ordinal range check as the tagged path, so an unknown ordinal also falls back
            // to the first DifficultyLevel here.
            int ordinal0 = DataStreams.readInt(in);
            this.level = (ordinal0 >= 0 && ordinal0 < DifficultyLevel.values().length) ? DifficultyLevel.values()[ordinal0] : DifficultyLevel.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.locked = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.losses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxPlayers = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.moves = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.pendingCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.place = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Legacy read of player, using the tagged nested reader between mark() and
            // resetToMark(), as for kingdom above.
            in.mark(); BasicUserInfo playerValue = new BasicUserInfo(); playerValue.readFields(in); in.resetToMark(); this.player = playerValue;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.playerCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.points = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.priority = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rankChange = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ranked = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rankingPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.retreated = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rounds = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Legacy string fields use the same readString call as the tagged path; only the
            // preceding marker differs.
            this.searchId = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.second = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.secondCrown = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seed = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sessionId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shielded = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.summaryText = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // Out-of-range ordinals fall back to the first ZoneType, as in readFields.
            this.terrain = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.third = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.thirdCrown = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.time = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timestamp = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titanite = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.title = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.troops = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.turns = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // user and userInfo are read one after another, each behind its own 42 marker and its
            // own mark and reset bracket.
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.user = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.userInfo = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.victory = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.warAttacks = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.width = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // The final field; after it the method simply ends, with no trailing marker expected.
            this.zone = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
    }

    /**
     * Writes the byte 16 before every slot, including difficulty. The number of tags must stay in
     * step with the number of guarded blocks in readFields, or every later field would be matched
     * to the wrong slot.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.attackCount);
        out.write(16);
        DataStreams.writeInt(out, this.attacks);
        out.write(16);
        DataStreams.writeInt(out, this.attacksMade);
        out.write(16);
        DataStreams.writeInt(out, this.attacksReceived);
        out.write(16);
        DataStreams.writeInt(out, this.bonus);
        out.write(16);
        DataStreams.writeInt(out, this.bonusPoints);
        out.write(16);
        DataStreams.writeBoolean(out, this.boost);
        out.write(16);
        DataStreams.writeBoolean(out, this.cancelled);
        out.write(16);
        DataStreams.writeBoolean(out, this.captured);
        out.write(16);
        DataStreams.writeInt(out, this.casualties);
        out.write(16);
        DataStreams.writeLong(out, this.cityId);
        out.write(16);
        DataStreams.writeInt(out, this.conquestBonus);
        out.write(16);
        DataStreams.writeInt(out, this.conquestPoints);
        out.write(16);
        // getTime() on a null date throws NullPointerException, so date, startTime and time must
        // be non-null before writing.
        DataStreams.writeLong(out, this.date.getTime());
        out.write(16);
        DataStreams.writeBoolean(out, this.defeated);
        out.write(16);
        DataStreams.writeInt(out, this.defenses);
        out.write(16);
        DataStreams.writeInt(out, this.defensesWon);
        // A tag with no value follows for difficulty. readFields likewise reads nothing after this
        // tag, so the next tag lines up with distance.
        out.write(16);
        // this.difficulty is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.distance);
        out.write(16);
        DataStreams.writeLong(out, this.duration);
        out.write(16);
        DataStreams.writeLong(out, this.experience);
        out.write(16);
        DataStreams.writeLong(out, this.expiresAt);
        out.write(16);
        DataStreams.writeLong(out, this.expiry);
        out.write(16);
        DataStreams.writeInt(out, this.extra);
        out.write(16);
        DataStreams.writeBoolean(out, this.finished);
        out.write(16);
        DataStreams.writeInt(out, this.first);
        out.write(16);
        DataStreams.writeBoolean(out, this.firstCrown);
        out.write(16);
        DataStreams.writeInt(out, this.gold);
        out.write(16);
        DataStreams.writeBoolean(out, this.hasShield);
        out.write(16);
        DataStreams.writeInt(out, this.height);
        out.write(16);
        DataStreams.writeInt(out, this.hexCount);
        out.write(16);
        DataStreams.writeBoolean(out, this.hidden);
        out.write(16);
        DataStreams.writeBoolean(out, this.isActive);
        out.write(16);
        DataStreams.writeBoolean(out, this.isDefeated);
        out.write(16);
        DataStreams.writeBoolean(out, this.isDraw);
        out.write(16);
        DataStreams.writeBoolean(out, this.isOpen);
        out.write(16);
        DataStreams.writeBoolean(out, this.isSurrendered);
        out.write(16);
        DataStreams.writeBoolean(out, this.isTeamWin);
        out.write(16);
        DataStreams.writeBoolean(out, this.isWinner);
        out.write(16);
        DataStreams.writeInt(out, this.kills);
        out.write(16);
        // This reserveLength is matched by the patchLength after kingdom.writeBody, so the nested
        // body is framed by its length, as the class comment describes. Nested frames are opened
        // and closed one at a time.
        out.reserveLength();
        this.kingdom.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.kingdomInfo.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeString(out, this.label);
        out.write(16);
        DataStreams.writeLong(out, this.lastSeen);
        out.write(16);
        // Writes the constant's position. Reordering the DifficultyLevel constants changes which
        // constant a reader decodes, and a null level throws NullPointerException here.
        DataStreams.writeInt(out, this.level.ordinal());
        out.write(16);
        DataStreams.writeBoolean(out, this.locked);
        out.write(16);
        DataStreams.writeInt(out, this.losses);
        out.write(16);
        DataStreams.writeInt(out, this.maxPlayers);
        out.write(16);
        DataStreams.writeInt(out, this.moves);
        out.write(16);
        DataStreams.writeInt(out, this.pendingCount);
        out.write(16);
        DataStreams.writeInt(out, this.place);
        out.write(16);
        // The frame for player, written on one line. The reserveLength and patchLength pair
        // surrounds only player.writeBody.
        out.reserveLength(); this.player.writeBody(out); out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.playerCount);
        out.write(16);
        DataStreams.writeInt(out, this.points);
        out.write(16);
        DataStreams.writeInt(out, this.priority);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        DataStreams.writeInt(out, this.rankChange);
        out.write(16);
        DataStreams.writeBoolean(out, this.ranked);
        out.write(16);
        DataStreams.writeInt(out, this.rankingPoints);
        out.write(16);
        DataStreams.writeBoolean(out, this.retreated);
        out.write(16);
        DataStreams.writeInt(out, this.rounds);
        out.write(16);
        DataStreams.writeInt(out, this.score);
        out.write(16);
        DataStreams.writeString(out, this.searchId);
        out.write(16);
        DataStreams.writeInt(out, this.second);
        out.write(16);
        DataStreams.writeBoolean(out, this.secondCrown);
        out.write(16);
        DataStreams.writeLong(out, this.seed);
        out.write(16);
        DataStreams.writeLong(out, this.sessionId);
        out.write(16);
        DataStreams.writeBoolean(out, this.shielded);
        out.write(16);
        // Written as epoch milliseconds, which readFields turns back into a Date.
        DataStreams.writeLong(out, this.startTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.stone);
        out.write(16);
        DataStreams.writeString(out, this.summaryText);
        out.write(16);
        // terrain and zone are written as ordinals through the same writeInt used for plain ints,
        // so the readers tell them apart only by position.
        DataStreams.writeInt(out, this.terrain.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.third);
        out.write(16);
        DataStreams.writeBoolean(out, this.thirdCrown);
        out.write(16);
        DataStreams.writeLong(out, this.time.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.timestamp);
        out.write(16);
        DataStreams.writeInt(out, this.titanite);
        out.write(16);
        DataStreams.writeString(out, this.title);
        out.write(16);
        DataStreams.writeInt(out, this.troops);
        out.write(16);
        DataStreams.writeInt(out, this.turns);
        out.write(16);
        DataStreams.writeInt(out, this.unitCount);
        out.write(16);
        // user, then userInfo, each in its own length frame.
        out.reserveLength();
        this.user.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.userInfo.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.victory);
        out.write(16);
        DataStreams.writeInt(out, this.warAttacks);
        out.write(16);
        DataStreams.writeInt(out, this.width);
        out.write(16);
        // The last tagged value; nothing follows it, and readFields returns true once this slot is
        // consumed.
        DataStreams.writeInt(out, this.zone.ordinal());
    }

    /**
     * Mirrors writeBody, with a full int 42 from DataStreams.writeInt in place of each tag byte.
     * Field order, nested framing and ordinal encoding are the same as in the tagged writer.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attacks);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attacksMade);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attacksReceived);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonus);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.boost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.cancelled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.captured);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.casualties);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cityId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.conquestBonus);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.conquestPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.date.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.defeated);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defensesWon);
        // The marker for difficulty with no value, matching the marker-only branch in
        // readLegacyFields.
        DataStreams.writeInt(out, 42);
        // this.difficulty is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.distance);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.duration);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.experience);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expiresAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expiry);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.extra);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.finished);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.first);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.firstCrown);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.hasShield);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.height);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.hexCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.hidden);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isActive);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isDefeated);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isDraw);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isOpen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isSurrendered);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isTeamWin);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isWinner);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.kills);
        DataStreams.writeInt(out, 42);
        // The nested kingdom is framed by a length and written with its tagged writeBody, which is
        // what the legacy reader's value0.readFields expects.
        out.reserveLength();
        this.kingdom.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.kingdomInfo.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.label);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastSeen);
        DataStreams.writeInt(out, 42);
        // Same ordinal encoding as the tagged writer; legacy readers apply the same fallback to
        // the first constant.
        DataStreams.writeInt(out, this.level.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.locked);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.losses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxPlayers);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.moves);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.pendingCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.place);
        DataStreams.writeInt(out, 42);
        // player is written with its tagged writeBody inside a length frame, as in writeBody.
        out.reserveLength(); this.player.writeBody(out); out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.playerCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.points);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.priority);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankChange);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.ranked);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankingPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.retreated);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rounds);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.searchId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.second);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.secondCrown);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.seed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.sessionId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.shielded);
        DataStreams.writeInt(out, 42);
        // startTime goes out as epoch milliseconds; a null value throws before anything is written
        // for this slot.
        DataStreams.writeLong(out, this.startTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.summaryText);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.terrain.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.third);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.thirdCrown);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.time.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timestamp);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.titanite);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.title);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.troops);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.turns);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitCount);
        DataStreams.writeInt(out, 42);
        // The user and userInfo frames are written back to back, each closed by patchLength before
        // the next marker.
        out.reserveLength();
        this.user.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.userInfo.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.victory);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.warAttacks);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.width);
        DataStreams.writeInt(out, 42);
        // The last legacy field; readLegacyFields stops after reading it.
        DataStreams.writeInt(out, this.zone.ordinal());
    }

    @Override
    public String toString() {
        // Appends every field in wire order as name=value joined by ", ". Nested messages use
        // their own toString, Dates use Date.toString, and the null difficulty prints as null.
        final StringBuilder out = new StringBuilder();
        out.append("attackCount=").append(this.attackCount);
        out.append(", attacks=").append(this.attacks);
        out.append(", attacksMade=").append(this.attacksMade);
        out.append(", attacksReceived=").append(this.attacksReceived);
        out.append(", bonus=").append(this.bonus);
        out.append(", bonusPoints=").append(this.bonusPoints);
        out.append(", boost=").append(this.boost);
        out.append(", cancelled=").append(this.cancelled);
        out.append(", captured=").append(this.captured);
        out.append(", casualties=").append(this.casualties);
        out.append(", cityId=").append(this.cityId);
        out.append(", conquestBonus=").append(this.conquestBonus);
        out.append(", conquestPoints=").append(this.conquestPoints);
        out.append(", date=").append(this.date);
        out.append(", defeated=").append(this.defeated);
        out.append(", defenses=").append(this.defenses);
        out.append(", defensesWon=").append(this.defensesWon);
        out.append(", difficulty=").append(this.difficulty);
        out.append(", distance=").append(this.distance);
        out.append(", duration=").append(this.duration);
        out.append(", experience=").append(this.experience);
        out.append(", expiresAt=").append(this.expiresAt);
        out.append(", expiry=").append(this.expiry);
        out.append(", extra=").append(this.extra);
        out.append(", finished=").append(this.finished);
        out.append(", first=").append(this.first);
        out.append(", firstCrown=").append(this.firstCrown);
        out.append(", gold=").append(this.gold);
        out.append(", hasShield=").append(this.hasShield);
        out.append(", height=").append(this.height);
        out.append(", hexCount=").append(this.hexCount);
        out.append(", hidden=").append(this.hidden);
        out.append(", isActive=").append(this.isActive);
        out.append(", isDefeated=").append(this.isDefeated);
        out.append(", isDraw=").append(this.isDraw);
        out.append(", isOpen=").append(this.isOpen);
        out.append(", isSurrendered=").append(this.isSurrendered);
        out.append(", isTeamWin=").append(this.isTeamWin);
        out.append(", isWinner=").append(this.isWinner);
        out.append(", kills=").append(this.kills);
        out.append(", kingdom=").append(this.kingdom);
        out.append(", kingdomInfo=").append(this.kingdomInfo);
        out.append(", label=").append(this.label);
        out.append(", lastSeen=").append(this.lastSeen);
        out.append(", level=").append(this.level);
        out.append(", locked=").append(this.locked);
        out.append(", losses=").append(this.losses);
        out.append(", maxPlayers=").append(this.maxPlayers);
        out.append(", moves=").append(this.moves);
        out.append(", pendingCount=").append(this.pendingCount);
        out.append(", place=").append(this.place);
        out.append(", player=").append(this.player);
        out.append(", playerCount=").append(this.playerCount);
        out.append(", points=").append(this.points);
        out.append(", priority=").append(this.priority);
        out.append(", rank=").append(this.rank);
        out.append(", rankChange=").append(this.rankChange);
        out.append(", ranked=").append(this.ranked);
        out.append(", rankingPoints=").append(this.rankingPoints);
        out.append(", retreated=").append(this.retreated);
        out.append(", rounds=").append(this.rounds);
        out.append(", score=").append(this.score);
        out.append(", searchId=").append(this.searchId);
        out.append(", second=").append(this.second);
        out.append(", secondCrown=").append(this.secondCrown);
        out.append(", seed=").append(this.seed);
        out.append(", sessionId=").append(this.sessionId);
        out.append(", shielded=").append(this.shielded);
        out.append(", startTime=").append(this.startTime);
        out.append(", stone=").append(this.stone);
        out.append(", summaryText=").append(this.summaryText);
        out.append(", terrain=").append(this.terrain);
        out.append(", third=").append(this.third);
        out.append(", thirdCrown=").append(this.thirdCrown);
        out.append(", time=").append(this.time);
        out.append(", timestamp=").append(this.timestamp);
        out.append(", titanite=").append(this.titanite);
        out.append(", title=").append(this.title);
        out.append(", troops=").append(this.troops);
        out.append(", turns=").append(this.turns);
        out.append(", unitCount=").append(this.unitCount);
        out.append(", user=").append(this.user);
        out.append(", userInfo=").append(this.userInfo);
        out.append(", victory=").append(this.victory);
        out.append(", warAttacks=").append(this.warAttacks);
        out.append(", width=").append(this.width);
        out.append(", zone=").append(this.zone);
        // The result wraps the list, for example "MatchSummary [attackCount=0, attacks=0, ...]".
        return "MatchSummary [" + out + "]";
    }
}
