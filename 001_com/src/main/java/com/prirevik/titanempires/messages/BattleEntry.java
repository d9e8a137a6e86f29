/*
 * Holds one battle record as 210 public fields and converts it to and from two byte layouts. The
 * stream constructor chooses the layout from the first byte of the body: an empty body keeps the
 * defaults, 42 followed by three zero bytes selects readLegacyFields, 43 selects readFields, and
 * any other byte throws. readFields and writeBody walk the fields in declaration order with a byte
 * 16 before each one, while readLegacyFields and writeLegacyBody put an int 42 before each one
 * instead. Nested messages, lists and maps are written in both layouts through the element's
 * writeBody inside reserved lengths, and they are read back through the element's readFields.
 * Position alone identifies a field, so every reader and writer must keep the same order.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wire message "Battle1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BattleEntry extends Message {

    /**
     * Typed as Object. Both readers leave it untouched and both writers emit only its marker, so a
     * value a caller stores here is never sent. toString still prints it, and by default that is
     * null. It is the first positional field, so its marker is the first thing in either body.
     */
    public Object ally = null;
    /**
     * Like most counters in this class, this is a boxed Integer. Both writers unbox it through
     * DataStreams.writeInt, so each Integer field must be non-null before writing. A null throws
     * NullPointerException partway through the output, after the earlier fields have already been
     * emitted.
     */
    public Integer altCount = 0;
    public Integer armySize = 0;
    public Integer attack = 0;
    public Object attackType = null;
    /**
     * Starts as an empty BasicUserInfo rather than null because both writers call
     * attacker.writeBody without a null check. A read does not fill this instance. It builds a new
     * BasicUserInfo and assigns it, so a reference taken before the read keeps pointing at the old
     * object.
     */
    public BasicUserInfo attacker = new BasicUserInfo();
    public Object attackerAlliance = null;
    public Integer attackerCasualties = 0;
    /**
     * Follows the same non-null rule as attacker, because writeBody and writeLegacyBody call
     * attackerKingdom.writeBody directly. Readers replace the object with a freshly parsed
     * BasicKingdomInfo rather than updating it in place.
     */
    public BasicKingdomInfo attackerKingdom = new BasicKingdomInfo();
    public Integer attackerLevel = 0;
    public Integer attackerLosses = 0;
    public Integer attackerMight = 0;
    public Integer attackerPower = 0;
    public Integer attackerScore = 0;
    /**
     * Readers replace lists rather than clearing them. A new ArrayList sized by the count from the
     * stream is assigned, so code holding the previous list keeps its old elements. Every element
     * must be non-null, because the writers call writeBody on each one.
     */
    public List<UnitSummary> attackerSlots = new ArrayList<UnitSummary>();
    public Integer attackerTrophies = 0;
    public Integer attackerTrophyChange = 0;
    public List<UnitSummary> attackerUnits = new ArrayList<UnitSummary>();
    public Boolean attackerWon = false;
    public Integer ballistaCount = 0;
    public Integer base = 0;
    public Long battleId = 0L;
    public Object battleMode = null;
    /**
     * Defaults to the first BattleType constant. It is stored as its ordinal in an int. A read of
     * any ordinal outside 0 to values().length - 1 also lands on the first constant, so reordering
     * or inserting constants in BattleType changes what stored bodies decode to.
     */
    public BattleType battleType = BattleType.values()[0];
    public Integer battleVersion = 0;
    public Integer blocked = 0;
    public Integer bonus = 0;
    public Integer bonusCount = 0;
    public Integer bonusLoot = 0;
    public Boolean bonusOne = false;
    public Integer bonusPoints = 0;
    public Boolean bonusThree = false;
    public Boolean bonusTwo = false;
    public BonusType bonusType = BonusType.values()[0];
    public List<UnitSummary> buildings = new ArrayList<UnitSummary>();
    public Integer buildingsDestroyed = 0;
    public Boolean canRevenge = false;
    public Boolean cancelled = false;
    public Boolean captured = false;
    public Integer casualties = 0;
    /**
     * Kept apart from cityId on the next line. This field is a Long carried as a long, and cityId
     * is an Integer carried as an int. They hold adjacent positions, this one first, so swapping
     * them would make each reader consume the wrong width.
     */
    public Long cityID = 0L;
    public Integer cityId = 0;
    public Integer clientVersion = 0;
    public Integer combatVersion = 0;
    public Object commander = null;
    public Boolean completed = false;
    public Integer count = 0;
    public Integer critical = 0;
    public Integer cycles = 0;
    public Integer damage = 0;
    public Integer damageDealt = 0;
    /**
     * Defaults to the epoch instant, new Date(0L). It travels as the long from getTime(), which
     * counts milliseconds since the epoch, and it is rebuilt with new Date(long). A value of 1000
     * on the wire therefore reads back as one second after the epoch. A null date makes both
     * writers throw.
     */
    public Date date = new Date(0L);
    public Integer deaths = 0;
    public Boolean defeat = false;
    public BasicUserInfo defender = new BasicUserInfo();
    public Object defenderAlliance = null;
    public Integer defenderCasualties = 0;
    public BasicKingdomInfo defenderKingdom = new BasicKingdomInfo();
    public Integer defenderLevel = 0;
    public Integer defenderLosses = 0;
    public Integer defenderMight = 0;
    public Integer defenderPower = 0;
    public Integer defenderScore = 0;
    public Integer defenderTrophies = 0;
    public Integer defenderTrophyChange = 0;
    public Integer defense = 0;
    public List<UnitSummary> defenses = new ArrayList<UnitSummary>();
    public Boolean destroyed = false;
    public Integer destructionPercent = 0;
    public Integer duration = 0;
    public Long durationMillis = 0L;
    public Long endTime = 0L;
    public Integer essence = 0;
    public Integer essenceOverride = 0;
    /**
     * An EnumMap keyed by ResourceType, so iteration order, and therefore the order entries are
     * written, follows the ordinals. Unlike the lists, readers clear this map and refill it in
     * place, so references held elsewhere see the new contents after a read.
     */
    public Map<ResourceType, Integer> eventCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Integer experience = 0;
    public Long expiresAt = 0L;
    public Integer extra = 0;
    public Integer fallbackCount = 0;
    public Boolean finished = false;
    public Integer food = 0;
    public Integer foodStolen = 0;
    public Integer gateLevel = 0;
    public Integer gates = 0;
    public Integer gemsGained = 0;
    public Integer gemsLost = 0;
    public Integer gold = 0;
    public Integer goldLooted = 0;
    public Integer goldStolen = 0;
    public Integer guardCount = 0;
    public Boolean hasRetreat = false;
    public Boolean hasShield = false;
    public Boolean hasSiege = false;
    public Integer health = 0;
    /**
     * A non-null HeroData that both writers emit through its own writeBody inside a reserved
     * length. Readers assign a newly parsed instance, and any fields absent from its nested body
     * stay at HeroData's defaults.
     */
    public HeroData hero = new HeroData();
    public Integer heroCount = 0;
    /**
     * This list and heroes on the next line both hold HeroSummary elements at consecutive
     * positions. Each is framed and read on its own, so the only thing that tells them apart is
     * their order in the body.
     */
    public List<HeroSummary> heroSummaries = new ArrayList<HeroSummary>();
    public List<HeroSummary> heroes = new ArrayList<HeroSummary>();
    public Integer hit = 0;
    public Integer honor = 0;
    public Long id = 0L;
    public Boolean inProgress = false;
    public Boolean isFinal = false;
    public Boolean isNpc = false;
    public Boolean isReplay = false;
    public Boolean isRetreat = false;
    public Boolean isSurrender = false;
    public Integer kills = 0;
    /**
     * Holds LogEntry elements. It is read and written exactly like the UnitSummary lists: a count
     * followed by that many nested bodies, each in its own length frame.
     */
    public List<LogEntry> logEntries = new ArrayList<LogEntry>();
    /**
     * A ResourceType to Integer map. It is cleared in place and refilled on each read.
     * Out-of-range key ordinals collapse onto the first constant, so the map can end up with fewer
     * entries than the count that was read.
     */
    public Map<ResourceType, Integer> loot = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Integer lootTotal = 0;
    public Integer losses = 0;
    public Integer luck = 0;
    /**
     * Strings default to the empty string and go through DataStreams.readString and writeString.
     * Their byte format belongs to that helper and does not affect the positional order used here.
     */
    public String mapName = "";
    public Integer maxTurns = 0;
    public String message = "";
    public Integer miss = 0;
    public Integer moatLevel = 0;
    /**
     * A BattleMode enum carried by ordinal. Do not confuse it with battleMode, which is typed
     * Object and never carries a value. This field defaults to the first constant and falls back
     * to the first constant on an unknown ordinal.
     */
    public BattleMode mode = BattleMode.values()[0];
    public Integer morale = 0;
    public Integer moves = 0;
    public String note = "";
    /**
     * observer, opponent, reinforcer, savedBy, target and winner are all non-null BasicUserInfo
     * defaults for the same reason as attacker: both writers call writeBody on each of them
     * without a null check.
     */
    public BasicUserInfo observer = new BasicUserInfo();
    public BasicUserInfo opponent = new BasicUserInfo();
    public Object outcome = null;
    public Object owner = null;
    public Integer percent = 0;
    public Integer points = 0;
    public Integer power = 0;
    public Integer prestige = 0;
    public Integer rallyCount = 0;
    public Long randomSeed = 0L;
    public Integer range = 0;
    public Integer rankChange = 0;
    public Integer rating = 0;
    public Integer reinforcements = 0;
    public BasicUserInfo reinforcer = new BasicUserInfo();
    public String replay = "";
    public Boolean replayAvailable = false;
    public Long replayID = 0L;
    public Long reportId = 0L;
    /**
     * One of four ResourceType-keyed maps that sit close together: resourceChanges, resourceCosts,
     * resourceLosses and resourcesLooted. Each is cleared and refilled in place on read and
     * written as a count followed by ordinal and value pairs.
     */
    public Map<ResourceType, Integer> resourceChanges = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Map<ResourceType, Integer> resourceCosts = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Integer resourceGain = 0;
    public Integer resourceLoss = 0;
    public Map<ResourceType, Integer> resourceLosses = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Map<ResourceType, Integer> resourcesLooted = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Object result = null;
    public Integer resultCode = 0;
    public Boolean retreated = false;
    public Boolean revenged = false;
    public Integer rewardPoints = 0;
    public Integer round = 0;
    public Integer rounds = 0;
    public BasicUserInfo savedBy = new BasicUserInfo();
    public Integer savedGold = 0;
    public Integer savedStone = 0;
    public Integer savedTitanite = 0;
    public Integer score = 0;
    public Boolean scouted = false;
    public Integer sector = 0;
    public Long seed = 0L;
    public Boolean seen = false;
    public Integer sequence = 0;
    public Boolean shared = false;
    public Boolean sharedWithAlly = false;
    public Boolean shielded = false;
    /**
     * The only nested-typed field that starts as null. No reader or writer touches it, so it never
     * reaches writeBody. toString prints it as null.
     */
    public BasicUserInfo side = null;
    public Integer speed = 0;
    /**
     * starRating, stars and victoryStatus are three separate VictoryStatus fields, each carried by
     * its own ordinal at its own position. Each one defaults to the first constant.
     */
    public VictoryStatus starRating = VictoryStatus.values()[0];
    public VictoryStatus stars = VictoryStatus.values()[0];
    /**
     * A Date with the same epoch default and millisecond encoding as date. A null startTime would
     * throw when getTime is called in either writer.
     */
    public Date startTime = new Date(0L);
    public Object status = null;
    public Integer stone = 0;
    public Integer stoneLooted = 0;
    public Integer strength = 0;
    public String summary = "";
    public Integer supply = 0;
    public Boolean surrendered = false;
    public BasicUserInfo target = new BasicUserInfo();
    public Integer targetBase = 0;
    public Integer targetScore = 0;
    /**
     * terrain and zone both use ZoneType ordinals. An unknown ordinal for either one falls back to
     * the first ZoneType constant rather than failing the read.
     */
    public ZoneType terrain = ZoneType.values()[0];
    /**
     * The third Date field, after date and startTime. It is carried as a long of milliseconds and
     * rebuilt with new Date, so the 0 default round-trips as the epoch.
     */
    public Date time = new Date(0L);
    public Integer timesAttacked = 0;
    public Long timestamp = 0L;
    public Integer titanite = 0;
    public Integer towerLevel = 0;
    public Integer trapCount = 0;
    public Integer turn = 0;
    public Integer turns = 0;
    public List<UnitSummary> unitSummaries = new ArrayList<UnitSummary>();
    public List<UnitSummary> units = new ArrayList<UnitSummary>();
    public Integer unitsKilled = 0;
    public Integer unitsLost = 0;
    public Boolean unread = false;
    public Boolean victorious = false;
    public Boolean victory = false;
    public VictoryStatus victoryStatus = VictoryStatus.values()[0];
    public Boolean viewed = false;
    public Integer wallDamage = 0;
    public Integer wallLevel = 0;
    public Integer warId = 0;
    public Integer weather = 0;
    /**
     * A non-null BasicUserInfo that a read replaces with a newly parsed instance, the same as the
     * other user-info fields.
     */
    public BasicUserInfo winner = new BasicUserInfo();
    public Integer winnerScore = 0;
    public Boolean won = false;
    public Integer wood = 0;
    public Integer wounded = 0;
    public ZoneType zone = ZoneType.values()[0];

    /**
     * Creates a message with every field at its declared default, ready for a caller to fill in
     * and write. The name passed to Message is "Battle1", not the class name.
     */
    public BattleEntry() {
        super("Battle1");
    }

    /**
     * Parses the body from in as soon as the object is built. A malformed body shows up as an
     * IOException or RuntimeException from this constructor rather than later on.
     */
    public BattleEntry(MarkableInputStream in) throws IOException {
        // The superclass receives the stream first. Whatever it consumes, if anything, happens
        // before the layout byte below is read.
        super("Battle1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // One byte decides the layout. Only 42 and 43 are accepted, and any other value falls
        // through to the exception at the end.
        final int type = in.read();
        if (type == 42) {
            // The next three bytes must all be zero. && short-circuits, so reading stops at the
            // first non-zero byte. For example, 42, 0, 0, 0 passes, while 42, 0, 5 fails after
            // three bytes have been read and leaves the fourth unread.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                // Only this branch sets V1 here. The tagged branch for 43 leaves the protocol
                // version at whatever the superclass set.
                setProtocolVersion(ProtocolVersion.V1);
                // With headless true, readLegacyFields reads no marker for the first field, ally.
                // The first int it reads after the four bytes checked above is therefore taken as
                // the altCount marker.
                readLegacyFields(in, true);
            } else {
                // The message reports only the first byte. A body beginning 42, 7 is reported as
                // '42' even though the mismatch was in the second byte.
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean result is discarded. If resolveFieldAction asks to stop, the fields
            // after that point keep their defaults and the constructor still finishes normally.
            readFields(in);
        } else {
            // Any first byte other than 42 or 43, such as 0 or 44, ends parsing with an unchecked
            // RuntimeException rather than an IOException, so callers catching only IOException
            // will not see it.
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Every field block starts with this available() check. Once it reports zero, all
        // remaining fields keep their current values and the method returns true. For example, a
        // body holding only the ally and altCount entries updates altCount and leaves armySize
        // through zone untouched.
        if (in.available() != 0) {
            // resolveFieldAction is asked with 16, the byte writeBody puts before every field.
            // READ means parse this field's value, RETURN abandons the whole read with false, and
            // any other action moves on to the next field without reading a value for this one.
            switch (resolveFieldAction(16, in)) {
                // Reading nothing on READ matches writeBody, which emits only the 16 for ally. The
                // reader and both writers have to agree on this, or every later field would be
                // read from the wrong bytes.
                case READ: {
                    // this.ally keeps its default: its type has no wire form.
                    break;
                }
                // false goes back to the caller. Fields already read stay assigned, so the object
                // is left partly updated rather than restored to its earlier state.
                case RETURN:
                    return false;
                // Actions other than READ and RETURN end up here. Nothing is read for this field,
                // and the next block asks resolveFieldAction again.
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The second field. DataStreams.readInt supplies a primitive int, which is
                    // autoboxed into the Integer field and replaces the earlier value.
                    this.altCount = DataStreams.readInt(in);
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
                    // The third field, read the same way as altCount. Any count whose width
                    // changes must change in writeBody, writeLegacyBody and both readers together.
                    this.armySize = DataStreams.readInt(in);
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
                    // The fourth field is a plain int. The attackType block that follows reads no
                    // value and only consumes its own field action.
                    this.attack = DataStreams.readInt(in);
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
                    // this.attackType keeps its default: its type has no wire form.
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
                    // mark is set before the nested parse and resetToMark is called after it.
                    // Every nested message and collection read in both readers uses this same
                    // bracketing, so a change to one should be mirrored in all the others.
                    in.mark();
                    // A new instance is built on each read, so fields missing from the nested body
                    // fall back to BasicUserInfo's own defaults instead of keeping values from the
                    // previous attacker.
                    BasicUserInfo value0 = new BasicUserInfo();
                    // The nested readFields result is ignored, so a RETURN inside the attacker
                    // body does not stop this outer read. Parsing continues with the seventh
                    // field.
                    value0.readFields(in);
                    in.resetToMark();
                    // The field is assigned only after the nested read completes. If that read
                    // throws, attacker still refers to its previous object.
                    this.attacker = value0;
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
                    // this.attackerAlliance keeps its default: its type has no wire form.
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
                    // Eighth field, an int. It sits between two nested or value-less entries, and
                    // its position is fixed by the declaration order.
                    this.attackerCasualties = DataStreams.readInt(in);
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
                    // Uses the same mark, new instance, readFields and resetToMark sequence as
                    // attacker, with BasicKingdomInfo as the type. This is the ninth field.
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    // The BasicKingdomInfo body is parsed by its own readFields, so its inner
                    // fields follow that class's rules, not this one's.
                    value0.readFields(in);
                    in.resetToMark();
                    this.attackerKingdom = value0;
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
                    // attackerLevel through attackerScore are five consecutive int fields, the
                    // tenth through fourteenth positions, each read with readInt.
                    this.attackerLevel = DataStreams.readInt(in);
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
                    this.attackerLosses = DataStreams.readInt(in);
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
                    this.attackerMight = DataStreams.readInt(in);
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
                    this.attackerPower = DataStreams.readInt(in);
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
                    this.attackerScore = DataStreams.readInt(in);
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
                    // count0 comes straight from the stream. new ArrayList(count0) throws
                    // IllegalArgumentException when the count is negative. A count of 0 gives an
                    // empty list and skips the loop. A very large count reserves that much
                    // capacity before any element has been read.
                    int count0 = DataStreams.readInt(in);
                    // This replaces the list instead of clearing it, so elements from an earlier
                    // read are dropped even when count0 is 0.
                    this.attackerSlots = new ArrayList<UnitSummary>(count0);
                    // Loops exactly count0 times. n0 only counts iterations and is never used as
                    // data.
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        // Each element gets its own mark and resetToMark pair inside the
                        // list-level mark set above, the same as a single nested field.
                        in.mark();
                        // Each element is a fresh UnitSummary whose unread fields keep
                        // UnitSummary's defaults.
                        UnitSummary value1 = new UnitSummary();
                        // The element's readFields result is not checked, so a stop inside one
                        // element still lets the loop go on to the next.
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.attackerSlots.add(element0);
                    }
                    // Closes the list-level bracket after all count0 elements have been read.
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
                    // attackerTrophies and attackerTrophyChange are the sixteenth and seventeenth
                    // fields, two ints between the attackerSlots and attackerUnits lists.
                    this.attackerTrophies = DataStreams.readInt(in);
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
                    this.attackerTrophyChange = DataStreams.readInt(in);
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
                    // attackerUnits is the eighteenth field. It has the same count, allocate and
                    // loop structure as attackerSlots but is a separate list at its own position.
                    int count0 = DataStreams.readInt(in);
                    this.attackerUnits = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.attackerUnits.add(element0);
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
                    // The nineteenth field. DataStreams.readBoolean supplies the value, and its
                    // byte form belongs to that helper. writeBody pairs it with writeBoolean.
                    this.attackerWon = DataStreams.readBoolean(in);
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
                    this.ballistaCount = DataStreams.readInt(in);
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
                    this.base = DataStreams.readInt(in);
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
                    // battleId is read as a long and pairs with writeLong in both writers. Reading
                    // it with readInt would leave bytes behind and shift every later field.
                    this.battleId = DataStreams.readLong(in);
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
                    // this.battleMode keeps its default: its type has no wire form.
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
                    // The ordinal is read as an int before it is checked, so any int value,
                    // including a negative one, reaches the range test on the next line.
                    int ordinal0 = DataStreams.readInt(in);
                    // Out-of-range ordinals fall back to the first constant instead of throwing.
                    // If BattleType had three constants, 2 would select the third, while 3 and -1
                    // would both select the first.
                    this.battleType = (ordinal0 >= 0 && ordinal0 < BattleType.values().length) ? BattleType.values()[ordinal0] : BattleType.values()[0];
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
                    // battleVersion through bonusLoot are five consecutive int fields, the
                    // twenty-fifth through twenty-ninth positions.
                    this.battleVersion = DataStreams.readInt(in);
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
                    this.blocked = DataStreams.readInt(in);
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
                    this.bonusCount = DataStreams.readInt(in);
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
                    this.bonusLoot = DataStreams.readInt(in);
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
                    // bonusOne, bonusThree and bonusTwo are booleans. bonusPoints between them
                    // reads no value, so bonusThree is the thirty-second field, not the
                    // thirty-first.
                    this.bonusOne = DataStreams.readBoolean(in);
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
                    // this.bonusPoints keeps its default: its type has no wire form.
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
                    this.bonusThree = DataStreams.readBoolean(in);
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
                    this.bonusTwo = DataStreams.readBoolean(in);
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
                    // bonusType uses the same range-checked ordinal decoding as battleType, with
                    // BonusType's own constant count as the limit.
                    this.bonusType = (ordinal0 >= 0 && ordinal0 < BonusType.values().length) ? BonusType.values()[ordinal0] : BonusType.values()[0];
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
                    // buildings is the thirty-fifth field, a UnitSummary list read with the same
                    // count and element bracketing as attackerSlots.
                    int count0 = DataStreams.readInt(in);
                    // A negative count throws IllegalArgumentException here. A count of zero
                    // leaves buildings as a new empty list.
                    this.buildings = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.buildings.add(element0);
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
                    this.buildingsDestroyed = DataStreams.readInt(in);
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
                    // canRevenge, cancelled and captured are three consecutive booleans. Each
                    // reads only a boolean, with no length or count.
                    this.canRevenge = DataStreams.readBoolean(in);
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
                    // cityID is read as a long, and cityId right after it is read as an int.
                    // Because the widths differ, swapping these two blocks would corrupt every
                    // later field.
                    this.cityID = DataStreams.readLong(in);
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
                    // cityId, clientVersion and combatVersion are consecutive ints at the
                    // forty-second through forty-fourth positions.
                    this.cityId = DataStreams.readInt(in);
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
                    this.clientVersion = DataStreams.readInt(in);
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
                    this.combatVersion = DataStreams.readInt(in);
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
                    // this.commander keeps its default: its type has no wire form.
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
                    this.completed = DataStreams.readBoolean(in);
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
                    // this.count keeps its default: its type has no wire form.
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
                    this.critical = DataStreams.readInt(in);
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
                    // cycles, damage and damageDealt are consecutive ints, read one after another
                    // with nothing between them but their field actions.
                    this.cycles = DataStreams.readInt(in);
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
                    this.damage = DataStreams.readInt(in);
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
                    this.damageDealt = DataStreams.readInt(in);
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
                    // Rebuilt from milliseconds since the epoch. A value of 0 on the wire gives
                    // the same instant as the default.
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
                    // deaths and then defeat. The first is an int and the second a boolean, read
                    // back to back.
                    this.deaths = DataStreams.readInt(in);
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
                    this.defeat = DataStreams.readBoolean(in);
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
                    // defender is the fifty-fifth field. It is parsed into a new BasicUserInfo
                    // with the same bracketing as attacker.
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    // Replaces defender only after its nested read completes. The previous object
                    // is not modified.
                    this.defender = value0;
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
                    // this.defenderAlliance keeps its default: its type has no wire form.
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
                    this.defenderCasualties = DataStreams.readInt(in);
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
                    // defenderKingdom is parsed by BasicKingdomInfo.readFields into a new
                    // instance, the same way as attackerKingdom.
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.defenderKingdom = value0;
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
                    // defenderLevel through defense are eight consecutive ints, the fifty-ninth
                    // through sixty-sixth positions.
                    this.defenderLevel = DataStreams.readInt(in);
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
                    this.defenderLosses = DataStreams.readInt(in);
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
                    this.defenderMight = DataStreams.readInt(in);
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
                    this.defenderPower = DataStreams.readInt(in);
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
                    this.defenderScore = DataStreams.readInt(in);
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
                    this.defenderTrophies = DataStreams.readInt(in);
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
                    this.defenderTrophyChange = DataStreams.readInt(in);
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
                    this.defense = DataStreams.readInt(in);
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
                    // defenses is the sixty-seventh field, a UnitSummary list. The count read here
                    // sizes the new ArrayList.
                    int count0 = DataStreams.readInt(in);
                    this.defenses = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        // Elements are appended in stream order, so the list keeps the order in
                        // which the writer iterated the original list.
                        this.defenses.add(element0);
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
                    // destroyed is a boolean, followed by destructionPercent and duration as ints.
                    this.destroyed = DataStreams.readBoolean(in);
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
                    this.destructionPercent = DataStreams.readInt(in);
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
                    this.duration = DataStreams.readInt(in);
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
                    // durationMillis and endTime are both read as longs. duration just above is an
                    // int, so these widths must stay in step with the writers.
                    this.durationMillis = DataStreams.readLong(in);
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
                    this.endTime = DataStreams.readLong(in);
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
                    this.essence = DataStreams.readInt(in);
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
                    // essence and essenceOverride are two ints just before the first map field.
                    this.essenceOverride = DataStreams.readInt(in);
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
                    // The map's entry count. Each entry that follows is two ints, an ordinal and a
                    // value.
                    int count0 = DataStreams.readInt(in);
                    // The map is cleared in place before it is filled, so entries from an earlier
                    // read do not survive. With a count of zero or less, the loop never runs and
                    // the map ends up empty.
                    this.eventCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        // Keys arrive as ResourceType ordinals read as plain ints.
                        int ordinal1 = DataStreams.readInt(in);
                        // An unknown ordinal becomes the first constant, which can merge entries.
                        // For example, pairs (99, 5) and (0, 7) both key the first constant, and
                        // the later put wins, leaving one entry with 7 instead of two.
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        // The value follows its key directly. There is no per-entry frame, so a
                        // key and its value must always be read together.
                        val0 = DataStreams.readInt(in);
                        // put overwrites an existing key, so when ordinals repeat in the stream
                        // only the last value is kept.
                        this.eventCounts.put(key0, val0);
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
                    // experience is an int, and expiresAt after it is a long. The width changes
                    // between these two adjacent fields.
                    this.experience = DataStreams.readInt(in);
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
                    // fallbackCount and then finished, an int followed by a boolean.
                    this.fallbackCount = DataStreams.readInt(in);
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
                    // food through guardCount are ten consecutive ints, the eighty-first through
                    // ninetieth positions.
                    this.food = DataStreams.readInt(in);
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
                    this.foodStolen = DataStreams.readInt(in);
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
                    this.gateLevel = DataStreams.readInt(in);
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
                    this.gates = DataStreams.readInt(in);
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
                    this.gemsGained = DataStreams.readInt(in);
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
                    this.gemsLost = DataStreams.readInt(in);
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
                    this.goldLooted = DataStreams.readInt(in);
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
                    this.goldStolen = DataStreams.readInt(in);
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
                    this.guardCount = DataStreams.readInt(in);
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
                    // hasRetreat, hasShield and hasSiege are three booleans followed by health as
                    // an int.
                    this.hasRetreat = DataStreams.readBoolean(in);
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
                    this.hasSiege = DataStreams.readBoolean(in);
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
                    this.health = DataStreams.readInt(in);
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
                    // hero is parsed into a new HeroData by that class's readFields. This is the
                    // ninety-fifth field.
                    HeroData value0 = new HeroData();
                    value0.readFields(in);
                    in.resetToMark();
                    this.hero = value0;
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
                    // heroCount is an int placed between the single hero and the two hero lists.
                    this.heroCount = DataStreams.readInt(in);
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
                    // heroSummaries is the ninety-seventh field, read with the same count and
                    // element pattern but with HeroSummary elements.
                    int count0 = DataStreams.readInt(in);
                    this.heroSummaries = new ArrayList<HeroSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        HeroSummary element0;
                        in.mark();
                        HeroSummary value1 = new HeroSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.heroSummaries.add(element0);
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
                    // heroes is the ninety-eighth field. It is a separate HeroSummary list that is
                    // read right after heroSummaries.
                    int count0 = DataStreams.readInt(in);
                    this.heroes = new ArrayList<HeroSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        HeroSummary element0;
                        in.mark();
                        HeroSummary value1 = new HeroSummary();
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
                    this.hit = DataStreams.readInt(in);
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
                    this.honor = DataStreams.readInt(in);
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
                    // id is a long and pairs with writeLong. It comes after hit and honor, which
                    // are ints.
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
                    // inProgress through isSurrender are six consecutive booleans, the one hundred
                    // and second through one hundred and seventh positions.
                    this.inProgress = DataStreams.readBoolean(in);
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
                    this.isFinal = DataStreams.readBoolean(in);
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
                    this.isNpc = DataStreams.readBoolean(in);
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
                    this.isReplay = DataStreams.readBoolean(in);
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
                    this.isRetreat = DataStreams.readBoolean(in);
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
                    this.isSurrender = DataStreams.readBoolean(in);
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
                    in.mark();
                    // logEntries is the one hundred and ninth field, a list of LogEntry. Each
                    // element is built fresh and parsed by LogEntry.readFields.
                    int count0 = DataStreams.readInt(in);
                    this.logEntries = new ArrayList<LogEntry>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        LogEntry element0;
                        in.mark();
                        LogEntry value1 = new LogEntry();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.logEntries.add(element0);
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
                    // loot is cleared in place before it is refilled, the same as eventCounts, and
                    // it shares the same rules for duplicate and unknown keys.
                    this.loot.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.loot.put(key0, val0);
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
                    // lootTotal, losses and luck are ints. lootTotal is read on its own and is not
                    // computed from the loot map.
                    this.lootTotal = DataStreams.readInt(in);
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
                    this.luck = DataStreams.readInt(in);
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
                    // mapName is read through DataStreams.readString and replaces the empty
                    // default.
                    this.mapName = DataStreams.readString(in);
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
                    this.maxTurns = DataStreams.readInt(in);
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
                    // message is a second string field, two positions after mapName, with maxTurns
                    // between them.
                    this.message = DataStreams.readString(in);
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
                    this.miss = DataStreams.readInt(in);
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
                    this.moatLevel = DataStreams.readInt(in);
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
                    // mode uses range-checked BattleMode ordinal decoding. It is the one hundred
                    // and nineteenth field and the only one that carries a BattleMode value.
                    this.mode = (ordinal0 >= 0 && ordinal0 < BattleMode.values().length) ? BattleMode.values()[ordinal0] : BattleMode.values()[0];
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
                    this.morale = DataStreams.readInt(in);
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
                    // morale and moves are ints. note, which follows, is the third string field.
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
                    this.note = DataStreams.readString(in);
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
                    // observer is parsed into a new BasicUserInfo with the same bracketing as the
                    // other user-info fields.
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.observer = value0;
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
                    // opponent follows observer directly. Both are BasicUserInfo, so only their
                    // position tells them apart.
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.opponent = value0;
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
                    // this.outcome keeps its default: its type has no wire form.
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
                    // this.owner keeps its default: its type has no wire form.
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
                    this.percent = DataStreams.readInt(in);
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
                    // this.points keeps its default: its type has no wire form.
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
                    this.power = DataStreams.readInt(in);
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
                    this.prestige = DataStreams.readInt(in);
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
                    this.rallyCount = DataStreams.readInt(in);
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
                    // randomSeed is read as a long, among neighbours that are all ints.
                    this.randomSeed = DataStreams.readLong(in);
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
                    this.range = DataStreams.readInt(in);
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
                    // rating and reinforcements are ints, followed by the nested reinforcer.
                    this.rating = DataStreams.readInt(in);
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
                    this.reinforcements = DataStreams.readInt(in);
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
                    // reinforcer is the one hundred and thirty-seventh field, parsed into a new
                    // BasicUserInfo.
                    in.mark();
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.reinforcer = value0;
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
                    // replay is a string, followed by a boolean and two longs: replayAvailable,
                    // replayID and reportId.
                    this.replay = DataStreams.readString(in);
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
                    this.replayAvailable = DataStreams.readBoolean(in);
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
                    // replayID and reportId are consecutive longs that pair with writeLong in both
                    // writers.
                    this.replayID = DataStreams.readLong(in);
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
                    this.reportId = DataStreams.readLong(in);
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
                    // resourceChanges is cleared and refilled from ordinal and value pairs, the
                    // same as the other maps.
                    this.resourceChanges.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourceChanges.put(key0, val0);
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
                    // resourceCosts uses the same map decoding, at the one hundred and forty-third
                    // position.
                    this.resourceCosts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourceCosts.put(key0, val0);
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
                    // resourceGain and resourceLoss are plain ints between two pairs of maps.
                    this.resourceGain = DataStreams.readInt(in);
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
                    this.resourceLoss = DataStreams.readInt(in);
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
                    // resourceLosses is cleared in place, so code holding this map sees the new
                    // contents.
                    this.resourceLosses.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourceLosses.put(key0, val0);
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
                    // resourcesLooted is the last of the six maps. An empty or negative count
                    // leaves it empty.
                    this.resourcesLooted.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourcesLooted.put(key0, val0);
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
                    // this.result keeps its default: its type has no wire form.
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
                    this.resultCode = DataStreams.readInt(in);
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
                    // retreated and revenged are booleans, followed by the rewardPoints, round and
                    // rounds ints.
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
                    this.revenged = DataStreams.readBoolean(in);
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
                    this.rewardPoints = DataStreams.readInt(in);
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
                    this.round = DataStreams.readInt(in);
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
                    // savedBy is parsed into a new BasicUserInfo with the same mark, readFields
                    // and resetToMark sequence, all written on one line.
                    in.mark(); BasicUserInfo savedByValue = new BasicUserInfo(); savedByValue.readFields(in); in.resetToMark(); this.savedBy = savedByValue;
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
                    // savedGold, savedStone and savedTitanite are three consecutive ints just
                    // after savedBy.
                    this.savedGold = DataStreams.readInt(in);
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
                    this.savedStone = DataStreams.readInt(in);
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
                    this.savedTitanite = DataStreams.readInt(in);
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
                    this.scouted = DataStreams.readBoolean(in);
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
                    this.sector = DataStreams.readInt(in);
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
                    // seed is read as a long and is a separate field from randomSeed further up.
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
                    // seen, sequence, shared, sharedWithAlly and shielded alternate between
                    // booleans and one int, and each width has to match its writer.
                    this.seen = DataStreams.readBoolean(in);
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
                    this.sequence = DataStreams.readInt(in);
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
                    this.shared = DataStreams.readBoolean(in);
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
                    this.sharedWithAlly = DataStreams.readBoolean(in);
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
                    // this.side keeps its default: its type has no wire form.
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
                    this.speed = DataStreams.readInt(in);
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
                    // starRating is decoded from a VictoryStatus ordinal, with the first constant
                    // used for out-of-range values.
                    this.starRating = (ordinal0 >= 0 && ordinal0 < VictoryStatus.values().length) ? VictoryStatus.values()[ordinal0] : VictoryStatus.values()[0];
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
                    // stars uses the same VictoryStatus decoding at the next position. The two
                    // fields can hold different constants.
                    this.stars = (ordinal0 >= 0 && ordinal0 < VictoryStatus.values().length) ? VictoryStatus.values()[ordinal0] : VictoryStatus.values()[0];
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
                    // startTime is rebuilt from a long of milliseconds, the same as date.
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
                    // this.status keeps its default: its type has no wire form.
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
                    this.stoneLooted = DataStreams.readInt(in);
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
                    this.strength = DataStreams.readInt(in);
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
                    // summary is the fifth and last string field, read through
                    // DataStreams.readString.
                    this.summary = DataStreams.readString(in);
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
                    this.supply = DataStreams.readInt(in);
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
                    this.surrendered = DataStreams.readBoolean(in);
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
                    // target is parsed into a new BasicUserInfo. This is the one hundred and
                    // eightieth field.
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.target = value0;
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
                    // this.targetBase keeps its default: its type has no wire form.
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
                    this.targetScore = DataStreams.readInt(in);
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
                    // terrain is decoded from a ZoneType ordinal, with the first constant used for
                    // out-of-range values.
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
                    // time is rebuilt from a long of milliseconds, like date and startTime.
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
                    this.timesAttacked = DataStreams.readInt(in);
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
                    // timestamp is a long and is kept separate from the three Date fields.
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
                    // titanite, towerLevel, trapCount, turn and turns are five consecutive ints.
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
                    this.towerLevel = DataStreams.readInt(in);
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
                    this.trapCount = DataStreams.readInt(in);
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
                    this.turn = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // unitSummaries is the one hundred and ninety-second field, a UnitSummary list
                    // read like attackerSlots.
                    this.unitSummaries = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.unitSummaries.add(element0);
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
                    // units follows unitSummaries directly. It is a separate list with the same
                    // element type.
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
                    this.unitsKilled = DataStreams.readInt(in);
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
                    this.unitsLost = DataStreams.readInt(in);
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
                    // unread, victorious and victory are three booleans just before victoryStatus.
                    this.unread = DataStreams.readBoolean(in);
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
                    this.victorious = DataStreams.readBoolean(in);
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
                    int ordinal0 = DataStreams.readInt(in);
                    // victoryStatus is the third VictoryStatus field, decoded independently of
                    // starRating and stars.
                    this.victoryStatus = (ordinal0 >= 0 && ordinal0 < VictoryStatus.values().length) ? VictoryStatus.values()[ordinal0] : VictoryStatus.values()[0];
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
                    this.viewed = DataStreams.readBoolean(in);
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
                    // wallDamage, wallLevel, warId and weather are four consecutive ints.
                    this.wallDamage = DataStreams.readInt(in);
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
                    this.wallLevel = DataStreams.readInt(in);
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
                    this.warId = DataStreams.readInt(in);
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
                    this.weather = DataStreams.readInt(in);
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
                    // winner is the two hundred and fifth field, parsed into a new BasicUserInfo.
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.winner = value0;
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
                    // winnerScore, won, wood and wounded alternate int, boolean, int, int.
                    this.winnerScore = DataStreams.readInt(in);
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
                    this.won = DataStreams.readBoolean(in);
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
                    this.wood = DataStreams.readInt(in);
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
                    this.wounded = DataStreams.readInt(in);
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
                    // zone is the last field, decoded from a ZoneType ordinal. Any bytes that
                    // remain after it are not read by this method.
                    this.zone = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached when no field asked to stop. true does not mean every field was present, because
        // fields missing from the end of the body are simply left alone.
        return true;
    }

    /**
     * Reads the V1 layout, in which an int marker comes before each field and only the value 42
     * lets reading continue. Any other marker, or available() reaching zero, makes it return at
     * once, leaving that field and all later ones untouched. headless skips the first marker.
     * Unlike readFields, it returns nothing, so callers cannot tell whether it stopped early.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless true, nothing is read for ally. Otherwise one int is read and must equal
        // 42. Because ally has no value, either path moves straight on to altCount's marker.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // this.ally keeps its default: its type has no wire form.
        } else {
            // An early return here leaves every field at its previous value, because nothing has
            // been assigned yet.
            return;
        }
        // From the second field on, the marker is always read. The int is consumed even when it is
        // not 42, so after an early return the stream has already moved past it.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The value follows its marker directly. There is no field action to consult as there
            // is in readFields.
            this.altCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.armySize = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attack = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.attackType keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Nested messages keep the tagged layout even in V1. readFields parses the
            // BasicUserInfo body, which matches writeLegacyBody calling attacker.writeBody.
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            // The nested result is ignored here as well, so a stop inside the attacker body does
            // not end the legacy read.
            value0.readFields(in);
            in.resetToMark();
            this.attacker = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.attackerAlliance keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerCasualties = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // attackerKingdom is parsed through BasicKingdomInfo.readFields inside the same mark
            // and reset bracket as attacker.
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.attackerKingdom = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerLosses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerMight = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerPower = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerScore = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Lists use the same mark, count and per-element bracketing as in readFields, with a
            // 42 marker in front instead of a field action.
            in.mark();
            // A negative count makes the ArrayList constructor below throw
            // IllegalArgumentException, which ends the legacy read with an exception rather than a
            // quiet return.
            int count0 = DataStreams.readInt(in);
            this.attackerSlots = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                // Each element body is tagged and parsed by UnitSummary.readFields, matching the
                // writer's item.writeBody.
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.attackerSlots.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerTrophies = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerTrophyChange = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // attackerUnits is a separate UnitSummary list, decoded the same way at the eighteenth
            // position.
            int count0 = DataStreams.readInt(in);
            this.attackerUnits = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.attackerUnits.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The boolean width comes from DataStreams and is the same in both layouts, so only
            // the marker differs from readFields.
            this.attackerWon = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ballistaCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.base = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // battleId is a long in V1 too. The 42 before it is always a single int marker,
            // whatever the value's width.
            this.battleId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.battleMode keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // Ordinal decoding in V1 is identical to the tagged path, with the first constant used
            // for unknown values.
            this.battleType = (ordinal0 >= 0 && ordinal0 < BattleType.values().length) ? BattleType.values()[ordinal0] : BattleType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.battleVersion = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.blocked = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusLoot = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusOne = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.bonusPoints keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusThree = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusTwo = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // bonusType uses BonusType's constant count as its range limit.
            this.bonusType = (ordinal0 >= 0 && ordinal0 < BonusType.values().length) ? BonusType.values()[ordinal0] : BonusType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // buildings is read as a count and then elements, and a new list replaces the old one.
            int count0 = DataStreams.readInt(in);
            this.buildings = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.buildings.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildingsDestroyed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.canRevenge = DataStreams.readBoolean(in);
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
            // cityID is read as a long, and cityId is read as an int in the next block. The order
            // is the same as in the tagged reader.
            this.cityID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cityId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.clientVersion = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.combatVersion = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.commander keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.completed = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.count keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.critical = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cycles = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.damage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.damageDealt = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The millisecond long becomes a Date, the same as in the tagged reader.
            this.date = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.deaths = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defeat = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // defender is parsed into a new BasicUserInfo through the tagged nested reader.
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.defender = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.defenderAlliance keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderCasualties = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // defenderKingdom is parsed through BasicKingdomInfo.readFields into a new instance.
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.defenderKingdom = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderLosses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderMight = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderPower = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderScore = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderTrophies = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderTrophyChange = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defense = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // defenses uses the same list decoding. A count of 0 leaves an empty new list.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.defenses = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.defenses.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.destroyed = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.destructionPercent = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.duration = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // durationMillis and endTime are longs in V1 as well.
            this.durationMillis = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.essence = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.essenceOverride = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // The map count comes first, then that many ordinal and value int pairs.
            int count0 = DataStreams.readInt(in);
            // The map is cleared in place before filling, so a zero count leaves eventCounts empty
            // after this read.
            this.eventCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                // Unknown ordinals map to the first ResourceType, and a later put with the same
                // key overwrites the earlier one.
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.eventCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.experience = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expiresAt = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.extra = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.fallbackCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.finished = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.food = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.foodStolen = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gateLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gates = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gemsGained = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gemsLost = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldLooted = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldStolen = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.guardCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hasRetreat = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hasShield = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hasSiege = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.health = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // hero is parsed by HeroData.readFields. The V1 marker only gates it and does not
            // change the nested format.
            in.mark();
            HeroData value0 = new HeroData();
            value0.readFields(in);
            in.resetToMark();
            this.hero = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.heroCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // heroSummaries and heroes, in the next block, are separate HeroSummary lists read in
            // that order.
            int count0 = DataStreams.readInt(in);
            this.heroSummaries = new ArrayList<HeroSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                HeroSummary element0;
                in.mark();
                HeroSummary value1 = new HeroSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.heroSummaries.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.heroes = new ArrayList<HeroSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                HeroSummary element0;
                in.mark();
                HeroSummary value1 = new HeroSummary();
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
            this.hit = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.honor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.inProgress = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isFinal = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isNpc = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isReplay = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isRetreat = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isSurrender = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kills = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // logEntries elements are parsed by LogEntry.readFields, one fresh instance each.
            int count0 = DataStreams.readInt(in);
            this.logEntries = new ArrayList<LogEntry>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                LogEntry element0;
                in.mark();
                LogEntry value1 = new LogEntry();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.logEntries.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // loot is cleared and refilled, with the same duplicate-key rules as eventCounts.
            int count0 = DataStreams.readInt(in);
            this.loot.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.loot.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lootTotal = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.losses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.luck = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // mapName is read through DataStreams.readString after its marker.
            this.mapName = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxTurns = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.message = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.miss = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.moatLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // mode is decoded from a BattleMode ordinal. battleMode further up reads no value.
            this.mode = (ordinal0 >= 0 && ordinal0 < BattleMode.values().length) ? BattleMode.values()[ordinal0] : BattleMode.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.morale = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.moves = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.note = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // observer and opponent, in the next block, are parsed one after another into new
            // BasicUserInfo instances.
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.observer = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.opponent = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.outcome keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.owner keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.percent = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.points keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.power = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.prestige = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rallyCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // randomSeed is a long. A short read or a different width here would shift every later
            // marker.
            this.randomSeed = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.range = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rankChange = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rating = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.reinforcements = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // reinforcer is parsed into a new BasicUserInfo after the reinforcements count.
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.reinforcer = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.replay = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.replayAvailable = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // replayID and reportId are consecutive longs.
            this.replayID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.reportId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // resourceChanges uses the same in-place clear and refill as the other maps.
            int count0 = DataStreams.readInt(in);
            this.resourceChanges.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourceChanges.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // resourceCosts uses the same decoding at the one hundred and forty-third position.
            int count0 = DataStreams.readInt(in);
            this.resourceCosts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourceCosts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.resourceGain = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.resourceLoss = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // resourceLosses is cleared in place before its entries are read.
            int count0 = DataStreams.readInt(in);
            this.resourceLosses.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourceLosses.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // resourcesLooted is the last map in V1, decoded like the rest.
            int count0 = DataStreams.readInt(in);
            this.resourcesLooted.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourcesLooted.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.result keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.resultCode = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.retreated = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.revenged = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rewardPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.round = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rounds = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // savedBy is parsed through BasicUserInfo.readFields inside a mark and reset pair
            // written on one line.
            in.mark(); BasicUserInfo savedByValue = new BasicUserInfo(); savedByValue.readFields(in); in.resetToMark(); this.savedBy = savedByValue;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.savedGold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.savedStone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.savedTitanite = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.scouted = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sector = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // seed is a long in V1 and is separate from randomSeed.
            this.seed = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seen = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sequence = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shared = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sharedWithAlly = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shielded = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.side keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.speed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // starRating is decoded from a VictoryStatus ordinal, with the first constant used for
            // unknown values.
            this.starRating = (ordinal0 >= 0 && ordinal0 < VictoryStatus.values().length) ? VictoryStatus.values()[ordinal0] : VictoryStatus.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // stars uses the same VictoryStatus decoding independently.
            this.stars = (ordinal0 >= 0 && ordinal0 < VictoryStatus.values().length) ? VictoryStatus.values()[ordinal0] : VictoryStatus.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // startTime is rebuilt as a Date from milliseconds.
            this.startTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.status keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stoneLooted = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.strength = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // summary is read as a string after its marker.
            this.summary = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.supply = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.surrendered = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // target is parsed into a new BasicUserInfo.
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.target = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.targetBase keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.targetScore = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // terrain is decoded from a ZoneType ordinal.
            this.terrain = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // time is rebuilt from milliseconds, and timestamp two blocks down stays a raw long.
            this.time = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timesAttacked = DataStreams.readInt(in);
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
            this.towerLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trapCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.turn = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.turns = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // unitSummaries is read as a count and then elements, into a new list.
            int count0 = DataStreams.readInt(in);
            this.unitSummaries = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.unitSummaries.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // units is a separate UnitSummary list, read right after unitSummaries.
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
            this.unitsKilled = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitsLost = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unread = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.victorious = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.victory = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // victoryStatus is decoded independently of starRating and stars.
            this.victoryStatus = (ordinal0 >= 0 && ordinal0 < VictoryStatus.values().length) ? VictoryStatus.values()[ordinal0] : VictoryStatus.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.viewed = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wallDamage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wallLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.warId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.weather = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // winner is parsed into a new BasicUserInfo, followed by the winnerScore int.
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.winner = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.winnerScore = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.won = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wood = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wounded = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The last V1 field. Its marker has to be 42 like every other one, or zone keeps its
            // previous value.
            int ordinal0 = DataStreams.readInt(in);
            // Nothing is read after zone, so any trailing bytes stay in the stream for whatever
            // reads it next.
            this.zone = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
    }

    /**
     * Writes the tagged body as one byte 16 and then the value for each field, in declaration
     * order. Fields with no value still get their 16. Nested bodies, lists and maps are wrapped in
     * reserveLength and patchLength pairs. All reference-typed fields that get written must be
     * non-null.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The 16 for ally is written with no value after it, so the byte that follows is
        // altCount's 16. This keeps the number of 16 bytes written equal to the number of fields
        // readFields walks through.
        out.write(16);
        // this.ally is not written: its type has no wire form.
        out.write(16);
        // Unboxing the Integer throws NullPointerException when altCount is null, leaving out only
        // partly written.
        DataStreams.writeInt(out, this.altCount);
        out.write(16);
        DataStreams.writeInt(out, this.armySize);
        out.write(16);
        DataStreams.writeInt(out, this.attack);
        out.write(16);
        // this.attackType is not written: its type has no wire form.
        out.write(16);
        // reserveLength leaves room for a length, the nested body is written, and patchLength
        // fills the length in. Each reserve here is closed by exactly one patch before the next
        // field starts.
        out.reserveLength();
        // The nested body is the tagged form from BasicUserInfo.writeBody, which is what
        // readFields on the receiving side expects.
        this.attacker.writeBody(out);
        out.patchLength();
        out.write(16);
        // this.attackerAlliance is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.attackerCasualties);
        out.write(16);
        // attackerKingdom is framed the same way. A null attackerKingdom throws here, after the
        // outer reserveLength has already been called.
        out.reserveLength();
        this.attackerKingdom.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.attackerLevel);
        out.write(16);
        DataStreams.writeInt(out, this.attackerLosses);
        out.write(16);
        DataStreams.writeInt(out, this.attackerMight);
        out.write(16);
        DataStreams.writeInt(out, this.attackerPower);
        out.write(16);
        DataStreams.writeInt(out, this.attackerScore);
        out.write(16);
        out.reserveLength();
        // The outer frame wraps the element count and all elements, and each element gets its own
        // inner frame. Two slots, for example, give one outer reservation around the count 2 and
        // two inner reservations.
        DataStreams.writeInt(out, this.attackerSlots.size());
        // Elements must be non-null, because item.writeBody is called on each one in list order.
        for (UnitSummary item : this.attackerSlots) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        // Closes the outer frame after the last element, so its length covers the count and every
        // element frame.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.attackerTrophies);
        out.write(16);
        DataStreams.writeInt(out, this.attackerTrophyChange);
        out.write(16);
        out.reserveLength();
        // attackerUnits is written with the same count and nested-frame pattern as attackerSlots.
        DataStreams.writeInt(out, this.attackerUnits.size());
        for (UnitSummary item : this.attackerUnits) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // Unboxing the Boolean throws if attackerWon is null.
        DataStreams.writeBoolean(out, this.attackerWon);
        out.write(16);
        DataStreams.writeInt(out, this.ballistaCount);
        out.write(16);
        DataStreams.writeInt(out, this.base);
        out.write(16);
        // battleId is written as a long, and readFields reads it back with readLong.
        DataStreams.writeLong(out, this.battleId);
        out.write(16);
        // this.battleMode is not written: its type has no wire form.
        out.write(16);
        // Only the ordinal is sent. A null battleType throws NullPointerException, and reordering
        // BattleType changes what readers decode.
        DataStreams.writeInt(out, this.battleType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleVersion);
        out.write(16);
        DataStreams.writeInt(out, this.blocked);
        out.write(16);
        DataStreams.writeInt(out, this.bonus);
        out.write(16);
        DataStreams.writeInt(out, this.bonusCount);
        out.write(16);
        DataStreams.writeInt(out, this.bonusLoot);
        out.write(16);
        DataStreams.writeBoolean(out, this.bonusOne);
        out.write(16);
        // this.bonusPoints is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeBoolean(out, this.bonusThree);
        out.write(16);
        DataStreams.writeBoolean(out, this.bonusTwo);
        out.write(16);
        // bonusType is sent as its ordinal and decoded against BonusType's constant count.
        DataStreams.writeInt(out, this.bonusType.ordinal());
        out.write(16);
        out.reserveLength();
        // buildings is written as a count and then one framed UnitSummary body per element.
        DataStreams.writeInt(out, this.buildings.size());
        for (UnitSummary item : this.buildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.buildingsDestroyed);
        out.write(16);
        DataStreams.writeBoolean(out, this.canRevenge);
        out.write(16);
        DataStreams.writeBoolean(out, this.cancelled);
        out.write(16);
        DataStreams.writeBoolean(out, this.captured);
        out.write(16);
        DataStreams.writeInt(out, this.casualties);
        out.write(16);
        // cityID is written as a long just before cityId, which is written as an int. This mirrors
        // the read order.
        DataStreams.writeLong(out, this.cityID);
        out.write(16);
        DataStreams.writeInt(out, this.cityId);
        out.write(16);
        DataStreams.writeInt(out, this.clientVersion);
        out.write(16);
        DataStreams.writeInt(out, this.combatVersion);
        out.write(16);
        // this.commander is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeBoolean(out, this.completed);
        out.write(16);
        // this.count is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.critical);
        out.write(16);
        DataStreams.writeInt(out, this.cycles);
        out.write(16);
        DataStreams.writeInt(out, this.damage);
        out.write(16);
        DataStreams.writeInt(out, this.damageDealt);
        out.write(16);
        // Written as milliseconds since the epoch. A null date throws on getTime.
        DataStreams.writeLong(out, this.date.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.deaths);
        out.write(16);
        DataStreams.writeBoolean(out, this.defeat);
        out.write(16);
        out.reserveLength();
        // defender's tagged body goes inside its own length frame.
        this.defender.writeBody(out);
        out.patchLength();
        out.write(16);
        // this.defenderAlliance is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.defenderCasualties);
        out.write(16);
        out.reserveLength();
        // defenderKingdom is framed the same way as attackerKingdom.
        this.defenderKingdom.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.defenderLevel);
        out.write(16);
        DataStreams.writeInt(out, this.defenderLosses);
        out.write(16);
        DataStreams.writeInt(out, this.defenderMight);
        out.write(16);
        DataStreams.writeInt(out, this.defenderPower);
        out.write(16);
        DataStreams.writeInt(out, this.defenderScore);
        out.write(16);
        DataStreams.writeInt(out, this.defenderTrophies);
        out.write(16);
        DataStreams.writeInt(out, this.defenderTrophyChange);
        out.write(16);
        DataStreams.writeInt(out, this.defense);
        out.write(16);
        out.reserveLength();
        // defenses is written as a count and then one framed body per element.
        DataStreams.writeInt(out, this.defenses.size());
        for (UnitSummary item : this.defenses) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.destroyed);
        out.write(16);
        DataStreams.writeInt(out, this.destructionPercent);
        out.write(16);
        DataStreams.writeInt(out, this.duration);
        out.write(16);
        DataStreams.writeLong(out, this.durationMillis);
        out.write(16);
        DataStreams.writeLong(out, this.endTime);
        out.write(16);
        DataStreams.writeInt(out, this.essence);
        out.write(16);
        DataStreams.writeInt(out, this.essenceOverride);
        out.write(16);
        out.reserveLength();
        // The count comes before the entries. EnumMap iteration yields keys in ordinal order, so
        // equal maps always produce the same bytes.
        DataStreams.writeInt(out, this.eventCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventCounts.entrySet()) {
            // The key is written as its ordinal, which readers map back with a range check.
            DataStreams.writeInt(out, entry.getKey().ordinal());
            // Unboxing the value throws NullPointerException if a caller stored null in the map.
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.experience);
        out.write(16);
        DataStreams.writeLong(out, this.expiresAt);
        out.write(16);
        DataStreams.writeInt(out, this.extra);
        out.write(16);
        DataStreams.writeInt(out, this.fallbackCount);
        out.write(16);
        DataStreams.writeBoolean(out, this.finished);
        out.write(16);
        DataStreams.writeInt(out, this.food);
        out.write(16);
        DataStreams.writeInt(out, this.foodStolen);
        out.write(16);
        DataStreams.writeInt(out, this.gateLevel);
        out.write(16);
        DataStreams.writeInt(out, this.gates);
        out.write(16);
        DataStreams.writeInt(out, this.gemsGained);
        out.write(16);
        DataStreams.writeInt(out, this.gemsLost);
        out.write(16);
        DataStreams.writeInt(out, this.gold);
        out.write(16);
        DataStreams.writeInt(out, this.goldLooted);
        out.write(16);
        DataStreams.writeInt(out, this.goldStolen);
        out.write(16);
        DataStreams.writeInt(out, this.guardCount);
        out.write(16);
        DataStreams.writeBoolean(out, this.hasRetreat);
        out.write(16);
        DataStreams.writeBoolean(out, this.hasShield);
        out.write(16);
        DataStreams.writeBoolean(out, this.hasSiege);
        out.write(16);
        DataStreams.writeInt(out, this.health);
        out.write(16);
        out.reserveLength();
        // hero is written through HeroData.writeBody inside a length frame and must be non-null.
        this.hero.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.heroCount);
        out.write(16);
        out.reserveLength();
        // heroSummaries is written as a count and then framed HeroSummary bodies.
        DataStreams.writeInt(out, this.heroSummaries.size());
        for (HeroSummary item : this.heroSummaries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // heroes is written the same way right after heroSummaries.
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroSummary item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.hit);
        out.write(16);
        DataStreams.writeInt(out, this.honor);
        out.write(16);
        // id is written as a long between honor and inProgress.
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeBoolean(out, this.inProgress);
        out.write(16);
        DataStreams.writeBoolean(out, this.isFinal);
        out.write(16);
        DataStreams.writeBoolean(out, this.isNpc);
        out.write(16);
        DataStreams.writeBoolean(out, this.isReplay);
        out.write(16);
        DataStreams.writeBoolean(out, this.isRetreat);
        out.write(16);
        DataStreams.writeBoolean(out, this.isSurrender);
        out.write(16);
        DataStreams.writeInt(out, this.kills);
        out.write(16);
        out.reserveLength();
        // logEntries is written as a count and then one framed LogEntry body per element.
        DataStreams.writeInt(out, this.logEntries.size());
        for (LogEntry item : this.logEntries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // loot is written as a count followed by ordinal and value pairs, in ordinal order.
        DataStreams.writeInt(out, this.loot.size());
        for (Map.Entry<ResourceType, Integer> entry : this.loot.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.lootTotal);
        out.write(16);
        DataStreams.writeInt(out, this.losses);
        out.write(16);
        DataStreams.writeInt(out, this.luck);
        out.write(16);
        // mapName goes through DataStreams.writeString. How a null string is handled depends on
        // that helper.
        DataStreams.writeString(out, this.mapName);
        out.write(16);
        DataStreams.writeInt(out, this.maxTurns);
        out.write(16);
        DataStreams.writeString(out, this.message);
        out.write(16);
        DataStreams.writeInt(out, this.miss);
        out.write(16);
        DataStreams.writeInt(out, this.moatLevel);
        out.write(16);
        // mode is written as its BattleMode ordinal and must be non-null.
        DataStreams.writeInt(out, this.mode.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.morale);
        out.write(16);
        DataStreams.writeInt(out, this.moves);
        out.write(16);
        DataStreams.writeString(out, this.note);
        out.write(16);
        out.reserveLength();
        // observer and opponent are written one after another, each in its own frame.
        this.observer.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.opponent.writeBody(out);
        out.patchLength();
        out.write(16);
        // this.outcome is not written: its type has no wire form.
        out.write(16);
        // this.owner is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.percent);
        out.write(16);
        // this.points is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.power);
        out.write(16);
        DataStreams.writeInt(out, this.prestige);
        out.write(16);
        DataStreams.writeInt(out, this.rallyCount);
        out.write(16);
        // randomSeed is written as a long.
        DataStreams.writeLong(out, this.randomSeed);
        out.write(16);
        DataStreams.writeInt(out, this.range);
        out.write(16);
        DataStreams.writeInt(out, this.rankChange);
        out.write(16);
        DataStreams.writeInt(out, this.rating);
        out.write(16);
        DataStreams.writeInt(out, this.reinforcements);
        out.write(16);
        out.reserveLength();
        // reinforcer's tagged body goes inside its own length frame.
        this.reinforcer.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeString(out, this.replay);
        out.write(16);
        DataStreams.writeBoolean(out, this.replayAvailable);
        out.write(16);
        DataStreams.writeLong(out, this.replayID);
        out.write(16);
        DataStreams.writeLong(out, this.reportId);
        out.write(16);
        out.reserveLength();
        // resourceChanges is written as a count and then ordinal and value pairs.
        DataStreams.writeInt(out, this.resourceChanges.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceChanges.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // resourceCosts follows the same map format.
        DataStreams.writeInt(out, this.resourceCosts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceCosts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.resourceGain);
        out.write(16);
        DataStreams.writeInt(out, this.resourceLoss);
        out.write(16);
        out.reserveLength();
        // resourceLosses is written as a count and then pairs, after the two ints resourceGain and
        // resourceLoss.
        DataStreams.writeInt(out, this.resourceLosses.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceLosses.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // resourcesLooted is the last map written.
        DataStreams.writeInt(out, this.resourcesLooted.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourcesLooted.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        // this.result is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.resultCode);
        out.write(16);
        DataStreams.writeBoolean(out, this.retreated);
        out.write(16);
        DataStreams.writeBoolean(out, this.revenged);
        out.write(16);
        DataStreams.writeInt(out, this.rewardPoints);
        out.write(16);
        DataStreams.writeInt(out, this.round);
        out.write(16);
        DataStreams.writeInt(out, this.rounds);
        out.write(16);
        // savedBy is framed with reserveLength and patchLength around its writeBody, all on one
        // line.
        out.reserveLength(); this.savedBy.writeBody(out); out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.savedGold);
        out.write(16);
        DataStreams.writeInt(out, this.savedStone);
        out.write(16);
        DataStreams.writeInt(out, this.savedTitanite);
        out.write(16);
        DataStreams.writeInt(out, this.score);
        out.write(16);
        DataStreams.writeBoolean(out, this.scouted);
        out.write(16);
        DataStreams.writeInt(out, this.sector);
        out.write(16);
        // seed is written as a long, matching readLong in both readers.
        DataStreams.writeLong(out, this.seed);
        out.write(16);
        DataStreams.writeBoolean(out, this.seen);
        out.write(16);
        DataStreams.writeInt(out, this.sequence);
        out.write(16);
        DataStreams.writeBoolean(out, this.shared);
        out.write(16);
        DataStreams.writeBoolean(out, this.sharedWithAlly);
        out.write(16);
        DataStreams.writeBoolean(out, this.shielded);
        out.write(16);
        // this.side is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.speed);
        out.write(16);
        // starRating is written as its ordinal and must be non-null.
        DataStreams.writeInt(out, this.starRating.ordinal());
        out.write(16);
        // stars is written as a separate ordinal right after starRating.
        DataStreams.writeInt(out, this.stars.ordinal());
        out.write(16);
        // startTime is written as milliseconds. A null startTime throws here.
        DataStreams.writeLong(out, this.startTime.getTime());
        out.write(16);
        // this.status is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.stone);
        out.write(16);
        DataStreams.writeInt(out, this.stoneLooted);
        out.write(16);
        DataStreams.writeInt(out, this.strength);
        out.write(16);
        DataStreams.writeString(out, this.summary);
        out.write(16);
        DataStreams.writeInt(out, this.supply);
        out.write(16);
        DataStreams.writeBoolean(out, this.surrendered);
        out.write(16);
        out.reserveLength();
        // target's tagged body goes inside its own length frame.
        this.target.writeBody(out);
        out.patchLength();
        out.write(16);
        // this.targetBase is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.targetScore);
        out.write(16);
        // terrain is written as its ZoneType ordinal.
        DataStreams.writeInt(out, this.terrain.ordinal());
        out.write(16);
        // time is written as milliseconds from getTime.
        DataStreams.writeLong(out, this.time.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.timesAttacked);
        out.write(16);
        DataStreams.writeLong(out, this.timestamp);
        out.write(16);
        DataStreams.writeInt(out, this.titanite);
        out.write(16);
        DataStreams.writeInt(out, this.towerLevel);
        out.write(16);
        DataStreams.writeInt(out, this.trapCount);
        out.write(16);
        DataStreams.writeInt(out, this.turn);
        out.write(16);
        DataStreams.writeInt(out, this.turns);
        out.write(16);
        out.reserveLength();
        // unitSummaries is written as a count and then framed elements.
        DataStreams.writeInt(out, this.unitSummaries.size());
        for (UnitSummary item : this.unitSummaries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // units is written the same way right after unitSummaries.
        DataStreams.writeInt(out, this.units.size());
        for (UnitSummary item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.unitsKilled);
        out.write(16);
        DataStreams.writeInt(out, this.unitsLost);
        out.write(16);
        DataStreams.writeBoolean(out, this.unread);
        out.write(16);
        DataStreams.writeBoolean(out, this.victorious);
        out.write(16);
        DataStreams.writeBoolean(out, this.victory);
        out.write(16);
        // victoryStatus is written as its ordinal and must be non-null.
        DataStreams.writeInt(out, this.victoryStatus.ordinal());
        out.write(16);
        DataStreams.writeBoolean(out, this.viewed);
        out.write(16);
        DataStreams.writeInt(out, this.wallDamage);
        out.write(16);
        DataStreams.writeInt(out, this.wallLevel);
        out.write(16);
        DataStreams.writeInt(out, this.warId);
        out.write(16);
        DataStreams.writeInt(out, this.weather);
        out.write(16);
        out.reserveLength();
        // winner is framed like the other BasicUserInfo fields.
        this.winner.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.winnerScore);
        out.write(16);
        DataStreams.writeBoolean(out, this.won);
        out.write(16);
        DataStreams.writeInt(out, this.wood);
        out.write(16);
        DataStreams.writeInt(out, this.wounded);
        out.write(16);
        // zone is the last field, and no terminator follows it. readFields ends when available()
        // reports zero or a RETURN is resolved.
        DataStreams.writeInt(out, this.zone.ordinal());
    }

    /**
     * Writes the V1 body in the same field order as writeBody, with DataStreams.writeInt(out, 42)
     * in place of each 16 byte. Nested messages, lists and maps are still written through the
     * tagged writeBody inside length frames. The constructor's legacy path hands the result to
     * readLegacyFields with headless set to true.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // This first 42 belongs to ally, which has no value. A reader with headless false checks
        // it, and a headless reader does not read it.
        DataStreams.writeInt(out, 42);
        // this.ally is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.altCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.armySize);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attack);
        DataStreams.writeInt(out, 42);
        // this.attackType is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // Nested bodies use the tagged writeBody even in V1, which matches readLegacyFields
        // parsing them with readFields.
        out.reserveLength();
        this.attacker.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.attackerAlliance is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerCasualties);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // attackerKingdom is framed and written in tagged form, the same as in writeBody.
        this.attackerKingdom.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerLosses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerMight);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerPower);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerScore);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // The list frame, count and per-element frames are the same as in writeBody. Only the
        // marker before them is an int 42.
        DataStreams.writeInt(out, this.attackerSlots.size());
        for (UnitSummary item : this.attackerSlots) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerTrophies);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerTrophyChange);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // attackerUnits is written as a count and then framed UnitSummary bodies.
        DataStreams.writeInt(out, this.attackerUnits.size());
        for (UnitSummary item : this.attackerUnits) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.attackerWon);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.ballistaCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.base);
        DataStreams.writeInt(out, 42);
        // battleId is written as a long after its 42 marker.
        DataStreams.writeLong(out, this.battleId);
        DataStreams.writeInt(out, 42);
        // this.battleMode is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // battleType is sent as its ordinal. readLegacyFields decodes it with a range check.
        DataStreams.writeInt(out, this.battleType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.battleVersion);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.blocked);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonus);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusLoot);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.bonusOne);
        DataStreams.writeInt(out, 42);
        // this.bonusPoints is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.bonusThree);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.bonusTwo);
        DataStreams.writeInt(out, 42);
        // bonusType is sent as its ordinal.
        DataStreams.writeInt(out, this.bonusType.ordinal());
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // buildings is written as a count and then framed elements.
        DataStreams.writeInt(out, this.buildings.size());
        for (UnitSummary item : this.buildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.buildingsDestroyed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.canRevenge);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.cancelled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.captured);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.casualties);
        DataStreams.writeInt(out, 42);
        // cityID is written as a long and cityId as an int, in the same order as the readers.
        DataStreams.writeLong(out, this.cityID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.cityId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.clientVersion);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.combatVersion);
        DataStreams.writeInt(out, 42);
        // this.commander is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.completed);
        DataStreams.writeInt(out, 42);
        // this.count is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.critical);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.cycles);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.damage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.damageDealt);
        DataStreams.writeInt(out, 42);
        // date is written as milliseconds. A null date throws.
        DataStreams.writeLong(out, this.date.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.deaths);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.defeat);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // defender's tagged body goes inside a length frame.
        this.defender.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.defenderAlliance is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderCasualties);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // defenderKingdom is written in tagged form inside a frame.
        this.defenderKingdom.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderLosses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderMight);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderPower);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderScore);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderTrophies);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderTrophyChange);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defense);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // defenses is written as a count and then framed elements.
        DataStreams.writeInt(out, this.defenses.size());
        for (UnitSummary item : this.defenses) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.destroyed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.destructionPercent);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.duration);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.durationMillis);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.essence);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.essenceOverride);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // eventCounts is written as a count and then ordinal and value pairs in ordinal order.
        DataStreams.writeInt(out, this.eventCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.experience);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expiresAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.extra);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.fallbackCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.finished);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.food);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.foodStolen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gateLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gates);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gemsGained);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gemsLost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goldLooted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goldStolen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.guardCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.hasRetreat);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.hasShield);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.hasSiege);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.health);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // hero is written through HeroData.writeBody and must be non-null.
        this.hero.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.heroCount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // heroSummaries is written as a count and then framed HeroSummary bodies.
        DataStreams.writeInt(out, this.heroSummaries.size());
        for (HeroSummary item : this.heroSummaries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // heroes is written the same way next.
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroSummary item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.hit);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.honor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.inProgress);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isFinal);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isNpc);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isReplay);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isRetreat);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isSurrender);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.kills);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // logEntries is written as a count and then framed LogEntry bodies.
        DataStreams.writeInt(out, this.logEntries.size());
        for (LogEntry item : this.logEntries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // loot is written as a count and then ordinal and value pairs.
        DataStreams.writeInt(out, this.loot.size());
        for (Map.Entry<ResourceType, Integer> entry : this.loot.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.lootTotal);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.losses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.luck);
        DataStreams.writeInt(out, 42);
        // mapName is written through DataStreams.writeString after its marker.
        DataStreams.writeString(out, this.mapName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxTurns);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.message);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.miss);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.moatLevel);
        DataStreams.writeInt(out, 42);
        // mode is written as its BattleMode ordinal.
        DataStreams.writeInt(out, this.mode.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.morale);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.moves);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.note);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // observer is written in tagged form inside a frame, and opponent follows.
        this.observer.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.opponent.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.outcome is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.owner is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.percent);
        DataStreams.writeInt(out, 42);
        // this.points is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.power);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.prestige);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rallyCount);
        DataStreams.writeInt(out, 42);
        // randomSeed is written as a long.
        DataStreams.writeLong(out, this.randomSeed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.range);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankChange);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rating);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.reinforcements);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // reinforcer is written in tagged form inside a frame.
        this.reinforcer.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.replay);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.replayAvailable);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.replayID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.reportId);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // resourceChanges is written as a count and then pairs.
        DataStreams.writeInt(out, this.resourceChanges.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceChanges.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // resourceCosts is written the same way.
        DataStreams.writeInt(out, this.resourceCosts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceCosts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.resourceGain);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.resourceLoss);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // resourceLosses is written the same way.
        DataStreams.writeInt(out, this.resourceLosses.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceLosses.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // resourcesLooted is the last map written.
        DataStreams.writeInt(out, this.resourcesLooted.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourcesLooted.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.result is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.resultCode);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.retreated);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.revenged);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rewardPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.round);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rounds);
        DataStreams.writeInt(out, 42);
        // savedBy is framed and written in tagged form on one line.
        out.reserveLength(); this.savedBy.writeBody(out); out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.savedGold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.savedStone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.savedTitanite);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.scouted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.sector);
        DataStreams.writeInt(out, 42);
        // seed is written as a long.
        DataStreams.writeLong(out, this.seed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.seen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.sequence);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.shared);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.sharedWithAlly);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.shielded);
        DataStreams.writeInt(out, 42);
        // this.side is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.speed);
        DataStreams.writeInt(out, 42);
        // starRating is written as its ordinal.
        DataStreams.writeInt(out, this.starRating.ordinal());
        DataStreams.writeInt(out, 42);
        // stars is written as its own ordinal.
        DataStreams.writeInt(out, this.stars.ordinal());
        DataStreams.writeInt(out, 42);
        // startTime is written as milliseconds.
        DataStreams.writeLong(out, this.startTime.getTime());
        DataStreams.writeInt(out, 42);
        // this.status is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stoneLooted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.strength);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.summary);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.supply);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.surrendered);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // target is written in tagged form inside a frame.
        this.target.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.targetBase is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.targetScore);
        DataStreams.writeInt(out, 42);
        // terrain is written as its ZoneType ordinal.
        DataStreams.writeInt(out, this.terrain.ordinal());
        DataStreams.writeInt(out, 42);
        // time is written as milliseconds.
        DataStreams.writeLong(out, this.time.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.timesAttacked);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timestamp);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.titanite);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.towerLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trapCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.turn);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.turns);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // unitSummaries is written as a count and then framed elements.
        DataStreams.writeInt(out, this.unitSummaries.size());
        for (UnitSummary item : this.unitSummaries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // units is written as a count and then framed elements.
        DataStreams.writeInt(out, this.units.size());
        for (UnitSummary item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitsKilled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitsLost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.unread);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.victorious);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.victory);
        DataStreams.writeInt(out, 42);
        // victoryStatus is written as its ordinal.
        DataStreams.writeInt(out, this.victoryStatus.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.viewed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wallDamage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wallLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.warId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.weather);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // winner is written in tagged form inside a frame.
        this.winner.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.winnerScore);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.won);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wood);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wounded);
        DataStreams.writeInt(out, 42);
        // zone's ordinal is the last value written. Nothing marks the end of the V1 body.
        DataStreams.writeInt(out, this.zone.ordinal());
    }

    /**
     * Lists every field as name=value pairs in declaration order, including the ones never sent.
     * Nested messages, lists, maps and dates are shown through their own toString.
     */
    @Override
    public String toString() {
        // A single builder collects the pairs. The class-name wrapper is added only in the return
        // statement.
        final StringBuilder out = new StringBuilder();
        // StringBuilder.append(Object) writes null as the text "null", so ally shows as ally=null
        // by default.
        out.append("ally=").append(this.ally);
        out.append(", altCount=").append(this.altCount);
        out.append(", armySize=").append(this.armySize);
        out.append(", attack=").append(this.attack);
        out.append(", attackType=").append(this.attackType);
        // Nested messages print through their own toString, such as BasicUserInfo's.
        out.append(", attacker=").append(this.attacker);
        out.append(", attackerAlliance=").append(this.attackerAlliance);
        out.append(", attackerCasualties=").append(this.attackerCasualties);
        out.append(", attackerKingdom=").append(this.attackerKingdom);
        out.append(", attackerLevel=").append(this.attackerLevel);
        out.append(", attackerLosses=").append(this.attackerLosses);
        out.append(", attackerMight=").append(this.attackerMight);
        out.append(", attackerPower=").append(this.attackerPower);
        out.append(", attackerScore=").append(this.attackerScore);
        // Lists render through ArrayList.toString as [a, b], with each element given by its own
        // toString.
        out.append(", attackerSlots=").append(this.attackerSlots);
        out.append(", attackerTrophies=").append(this.attackerTrophies);
        out.append(", attackerTrophyChange=").append(this.attackerTrophyChange);
        out.append(", attackerUnits=").append(this.attackerUnits);
        out.append(", attackerWon=").append(this.attackerWon);
        out.append(", ballistaCount=").append(this.ballistaCount);
        out.append(", base=").append(this.base);
        out.append(", battleId=").append(this.battleId);
        out.append(", battleMode=").append(this.battleMode);
        out.append(", battleType=").append(this.battleType);
        out.append(", battleVersion=").append(this.battleVersion);
        out.append(", blocked=").append(this.blocked);
        out.append(", bonus=").append(this.bonus);
        out.append(", bonusCount=").append(this.bonusCount);
        out.append(", bonusLoot=").append(this.bonusLoot);
        out.append(", bonusOne=").append(this.bonusOne);
        out.append(", bonusPoints=").append(this.bonusPoints);
        out.append(", bonusThree=").append(this.bonusThree);
        out.append(", bonusTwo=").append(this.bonusTwo);
        out.append(", bonusType=").append(this.bonusType);
        out.append(", buildings=").append(this.buildings);
        out.append(", buildingsDestroyed=").append(this.buildingsDestroyed);
        out.append(", canRevenge=").append(this.canRevenge);
        out.append(", cancelled=").append(this.cancelled);
        out.append(", captured=").append(this.captured);
        out.append(", casualties=").append(this.casualties);
        // cityID and cityId appear as two separate entries whose names differ only in letter case.
        out.append(", cityID=").append(this.cityID);
        out.append(", cityId=").append(this.cityId);
        out.append(", clientVersion=").append(this.clientVersion);
        out.append(", combatVersion=").append(this.combatVersion);
        out.append(", commander=").append(this.commander);
        out.append(", completed=").append(this.completed);
        out.append(", count=").append(this.count);
        out.append(", critical=").append(this.critical);
        out.append(", cycles=").append(this.cycles);
        out.append(", damage=").append(this.damage);
        out.append(", damageDealt=").append(this.damageDealt);
        // Date.toString formats the instant in the JVM's default time zone, so the same date value
        // prints differently on machines in different zones.
        out.append(", date=").append(this.date);
        out.append(", deaths=").append(this.deaths);
        out.append(", defeat=").append(this.defeat);
        out.append(", defender=").append(this.defender);
        out.append(", defenderAlliance=").append(this.defenderAlliance);
        out.append(", defenderCasualties=").append(this.defenderCasualties);
        out.append(", defenderKingdom=").append(this.defenderKingdom);
        out.append(", defenderLevel=").append(this.defenderLevel);
        out.append(", defenderLosses=").append(this.defenderLosses);
        out.append(", defenderMight=").append(this.defenderMight);
        out.append(", defenderPower=").append(this.defenderPower);
        out.append(", defenderScore=").append(this.defenderScore);
        out.append(", defenderTrophies=").append(this.defenderTrophies);
        out.append(", defenderTrophyChange=").append(this.defenderTrophyChange);
        out.append(", defense=").append(this.defense);
        out.append(", defenses=").append(this.defenses);
        out.append(", destroyed=").append(this.destroyed);
        out.append(", destructionPercent=").append(this.destructionPercent);
        out.append(", duration=").append(this.duration);
        out.append(", durationMillis=").append(this.durationMillis);
        out.append(", endTime=").append(this.endTime);
        out.append(", essence=").append(this.essence);
        out.append(", essenceOverride=").append(this.essenceOverride);
        // EnumMap.toString renders the map as {KEY=value, ...} with keys in ordinal order.
        out.append(", eventCounts=").append(this.eventCounts);
        out.append(", experience=").append(this.experience);
        out.append(", expiresAt=").append(this.expiresAt);
        out.append(", extra=").append(this.extra);
        out.append(", fallbackCount=").append(this.fallbackCount);
        out.append(", finished=").append(this.finished);
        out.append(", food=").append(this.food);
        out.append(", foodStolen=").append(this.foodStolen);
        out.append(", gateLevel=").append(this.gateLevel);
        out.append(", gates=").append(this.gates);
        out.append(", gemsGained=").append(this.gemsGained);
        out.append(", gemsLost=").append(this.gemsLost);
        out.append(", gold=").append(this.gold);
        out.append(", goldLooted=").append(this.goldLooted);
        out.append(", goldStolen=").append(this.goldStolen);
        out.append(", guardCount=").append(this.guardCount);
        out.append(", hasRetreat=").append(this.hasRetreat);
        out.append(", hasShield=").append(this.hasShield);
        out.append(", hasSiege=").append(this.hasSiege);
        out.append(", health=").append(this.health);
        out.append(", hero=").append(this.hero);
        out.append(", heroCount=").append(this.heroCount);
        out.append(", heroSummaries=").append(this.heroSummaries);
        out.append(", heroes=").append(this.heroes);
        out.append(", hit=").append(this.hit);
        out.append(", honor=").append(this.honor);
        out.append(", id=").append(this.id);
        out.append(", inProgress=").append(this.inProgress);
        out.append(", isFinal=").append(this.isFinal);
        out.append(", isNpc=").append(this.isNpc);
        out.append(", isReplay=").append(this.isReplay);
        out.append(", isRetreat=").append(this.isRetreat);
        out.append(", isSurrender=").append(this.isSurrender);
        out.append(", kills=").append(this.kills);
        out.append(", logEntries=").append(this.logEntries);
        out.append(", loot=").append(this.loot);
        out.append(", lootTotal=").append(this.lootTotal);
        out.append(", losses=").append(this.losses);
        out.append(", luck=").append(this.luck);
        // An empty mapName prints nothing after the equals sign.
        out.append(", mapName=").append(this.mapName);
        out.append(", maxTurns=").append(this.maxTurns);
        out.append(", message=").append(this.message);
        out.append(", miss=").append(this.miss);
        out.append(", moatLevel=").append(this.moatLevel);
        out.append(", mode=").append(this.mode);
        out.append(", morale=").append(this.morale);
        out.append(", moves=").append(this.moves);
        out.append(", note=").append(this.note);
        out.append(", observer=").append(this.observer);
        out.append(", opponent=").append(this.opponent);
        out.append(", outcome=").append(this.outcome);
        out.append(", owner=").append(this.owner);
        out.append(", percent=").append(this.percent);
        out.append(", points=").append(this.points);
        out.append(", power=").append(this.power);
        out.append(", prestige=").append(this.prestige);
        out.append(", rallyCount=").append(this.rallyCount);
        out.append(", randomSeed=").append(this.randomSeed);
        out.append(", range=").append(this.range);
        out.append(", rankChange=").append(this.rankChange);
        out.append(", rating=").append(this.rating);
        out.append(", reinforcements=").append(this.reinforcements);
        out.append(", reinforcer=").append(this.reinforcer);
        out.append(", replay=").append(this.replay);
        out.append(", replayAvailable=").append(this.replayAvailable);
        out.append(", replayID=").append(this.replayID);
        out.append(", reportId=").append(this.reportId);
        out.append(", resourceChanges=").append(this.resourceChanges);
        out.append(", resourceCosts=").append(this.resourceCosts);
        out.append(", resourceGain=").append(this.resourceGain);
        out.append(", resourceLoss=").append(this.resourceLoss);
        out.append(", resourceLosses=").append(this.resourceLosses);
        out.append(", resourcesLooted=").append(this.resourcesLooted);
        out.append(", result=").append(this.result);
        out.append(", resultCode=").append(this.resultCode);
        out.append(", retreated=").append(this.retreated);
        out.append(", revenged=").append(this.revenged);
        out.append(", rewardPoints=").append(this.rewardPoints);
        out.append(", round=").append(this.round);
        out.append(", rounds=").append(this.rounds);
        out.append(", savedBy=").append(this.savedBy);
        out.append(", savedGold=").append(this.savedGold);
        out.append(", savedStone=").append(this.savedStone);
        out.append(", savedTitanite=").append(this.savedTitanite);
        out.append(", score=").append(this.score);
        out.append(", scouted=").append(this.scouted);
        out.append(", sector=").append(this.sector);
        out.append(", seed=").append(this.seed);
        out.append(", seen=").append(this.seen);
        out.append(", sequence=").append(this.sequence);
        out.append(", shared=").append(this.shared);
        out.append(", sharedWithAlly=").append(this.sharedWithAlly);
        out.append(", shielded=").append(this.shielded);
        // side prints as null because no reader ever assigns it.
        out.append(", side=").append(this.side);
        out.append(", speed=").append(this.speed);
        out.append(", starRating=").append(this.starRating);
        out.append(", stars=").append(this.stars);
        out.append(", startTime=").append(this.startTime);
        out.append(", status=").append(this.status);
        out.append(", stone=").append(this.stone);
        out.append(", stoneLooted=").append(this.stoneLooted);
        out.append(", strength=").append(this.strength);
        out.append(", summary=").append(this.summary);
        out.append(", supply=").append(this.supply);
        out.append(", surrendered=").append(this.surrendered);
        out.append(", target=").append(this.target);
        out.append(", targetBase=").append(this.targetBase);
        out.append(", targetScore=").append(this.targetScore);
        out.append(", terrain=").append(this.terrain);
        out.append(", time=").append(this.time);
        out.append(", timesAttacked=").append(this.timesAttacked);
        out.append(", timestamp=").append(this.timestamp);
        out.append(", titanite=").append(this.titanite);
        out.append(", towerLevel=").append(this.towerLevel);
        out.append(", trapCount=").append(this.trapCount);
        out.append(", turn=").append(this.turn);
        out.append(", turns=").append(this.turns);
        out.append(", unitSummaries=").append(this.unitSummaries);
        out.append(", units=").append(this.units);
        out.append(", unitsKilled=").append(this.unitsKilled);
        out.append(", unitsLost=").append(this.unitsLost);
        out.append(", unread=").append(this.unread);
        out.append(", victorious=").append(this.victorious);
        out.append(", victory=").append(this.victory);
        out.append(", victoryStatus=").append(this.victoryStatus);
        out.append(", viewed=").append(this.viewed);
        out.append(", wallDamage=").append(this.wallDamage);
        out.append(", wallLevel=").append(this.wallLevel);
        out.append(", warId=").append(this.warId);
        out.append(", weather=").append(this.weather);
        out.append(", winner=").append(this.winner);
        out.append(", winnerScore=").append(this.winnerScore);
        out.append(", won=").append(this.won);
        out.append(", wood=").append(this.wood);
        out.append(", wounded=").append(this.wounded);
        out.append(", zone=").append(this.zone);
        // The pairs are wrapped as BattleEntry [ ... ], using the class name rather than the
        // "Battle1" message name.
        return "BattleEntry [" + out + "]";
    }
}
