/*
 * Holds the arena door message: an opponent's user and kingdom details, lock state, arena point
 * counts, a hero line-up, a cooldown time and an arena mode, and converts it to and from two wire
 * formats. The stream constructor looks at the first byte to choose the format. Byte 42 selects
 * the legacy format, which readAll decodes and writeLegacyBody encodes as a fixed sequence of
 * fields, each behind an int marker of 42. Byte 43 selects the tagged format, which
 * readArenaFields decodes (through readOpponentInfo and readOpponentKingdom) and writeBody
 * encodes. In the tagged format, list elements are stored column by column, one attribute for
 * every element at a time, rather than element by element. Any field missing from the input keeps
 * the default set in its declaration.
 */
package com.prirevik.titanempires.messages;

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

public class ArenaDoor extends Message {
    /**
     * Defaults for every field; they stay in place when a tagged stream ends or skips a field, and
     * when a legacy stream stops at a missing marker.
     */
    public BasicUserInfo opponentInfo = new BasicUserInfo();
    public BasicKingdomInfo opponentKingdom = new BasicKingdomInfo();
    /**
     * Boxed types are used throughout, so code that assigns these public fields directly can set
     * null; writeBody unboxes them and needs non-null values.
     */
    public Boolean isLocked = false;
    public Integer availableArenaPoints = 0;
    public Integer loseableArenaPoints = 0;
    /**
     * Starts empty with capacity 0; both readers replace it with a new list sized by the decoded
     * count, so existing hero objects are never reused.
     */
    public List<ArenaHero> arenaHeroes = new ArrayList<ArenaHero>(0);
    public Long cooldownEndTime = 0L;
    /**
     * Also the fallback whenever a decoded arena mode ordinal is outside the range of ArenaMode
     * constants.
     */
    public ArenaMode arenaType = ArenaMode.ARENA;

    /**
     * Builds a message holding only the field defaults, ready to be filled in and written.
     */
    public ArenaDoor() {
        super("ArenaDoor1");
    }

    /**
     * Decodes from a stream, choosing the format from the first byte: 42 plus three zero bytes for
     * legacy, 43 for tagged, anything else is rejected.
     */
    public ArenaDoor( MarkableInputStream in ) throws IOException {
        super("ArenaDoor1", in);
        // An empty body is accepted and gives a V1 message with every field at its default.
        if ( in.available() == 0 ) {
            setProtocolVersion( ProtocolVersion.V1 );
            return;
        }
        int val;
        // val is kept so that the error message can report the byte that did not match.
        switch ( val = in.read() ) {
            case 42: {
                // the legacy header is 42 followed by three zero bytes
                if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {
                    // The four header bytes already consumed here serve as the first field's
                    // marker, so readAll is called with true and skips its own first marker check.
                    setProtocolVersion( ProtocolVersion.V1 );
                    readAll( in, true );
                } else {
                    throw new RuntimeException( "Incompatable grunt version '" + ( val ) + "'" );
                }
                break;
            }
            // The boolean from readArenaFields is not examined here; fields decoded before an
            // early stop keep their decoded values and the rest keep their defaults.
            case 43: {
                readArenaFields( in );
                break;
            }
            default: {
                throw new RuntimeException( "Incompatable grunt version '" + ( val ) + "'" );
            }
        }
    }

    /**
     * Decodes the tagged format in wire order: opponent info, opponent kingdom, lock flag, both
     * point counts, the hero list, the cooldown and the arena mode. Before each field,
     * resolveFieldAction is given the tag 0x10 and the stream. READ decodes the field, RETURN ends
     * decoding with false, and any other result leaves the field at its default. Returns true once
     * it has reached the end of the field list, even if the stream ran out earlier.
     */
    protected boolean readArenaFields( MarkableInputStream in ) throws IOException {
        // The two nested objects are decoded by their own helpers; a false from either one stops
        // decoding before this message's scalar fields are reached.
        if ( !readOpponentInfo( in ) ) {
            return false;
        }
        if ( !readOpponentKingdom( in ) ) {
            return false;
        }
        // The available() check comes before every field, so a stream that ends early leaves the
        // rest of the fields at their defaults without raising an error.
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    this.isLocked = DataStreams.readBoolean( in );
                    break;
            }
        }
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    this.availableArenaPoints = DataStreams.readInt( in );
                    break;
            }
        }
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    this.loseableArenaPoints = DataStreams.readInt( in );
                    break;
            }
        }
        // The hero list uses a column layout: first the count, then a hero section, then one lane
        // per hero. For example, with 2 heroes the wire carries count 2, then two heroIds, two
        // types and so on, then two lanes.
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    // This mark is paired with the resetToMark at the end of the hero list case;
                    // every nested block in this method opens and closes with the same pairing.
                    in.mark();
                    // readCount rejects negative counts and counts larger than the remaining bytes
                    // before the list is allocated.
                    int count = readCount( in );
                    this.arenaHeroes = new ArrayList<ArenaHero>( count );
                    // Empty ArenaHero objects are created ahead of time because every later column
                    // assigns one value to each hero in list order, so the i-th value on the wire
                    // goes to the i-th hero.
                    for (int i = 0; i < count; i++) {
                        ArenaHero req = new ArenaHero();
                        this.arenaHeroes.add( req );
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                in.mark();
                                // A HeroData is attached to each hero before any hero attribute is
                                // read, since every column loop below writes into req.hero.
                                for (ArenaHero req : this.arenaHeroes) {
                                    req.hero = new HeroData();
                                }

                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ArenaHero req : this.arenaHeroes) {
                                                // Every column from here on reads exactly one value
                                                // per hero in list order, so the sizes of the
                                                // columns on the wire must match the count read
                                                // earlier.
                                                req.hero.heroId = DataStreams.readLong( in );
                                            }

                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ArenaHero req : this.arenaHeroes) {
                                                int e = DataStreams.readInt( in );
                                                // An out-of-range ordinal is mapped to the default
                                                // value rather than rejected; for example, with e =
                                                // -1 or e equal to the number of constants, the
                                                // result is UnitKind.DEFAULT.
                                                req.hero.type = ( e < 0 || e >= UnitKind.getCachedValues().length ) ? UnitKind.DEFAULT : UnitKind.getCachedValues()[e];
                                            }

                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ArenaHero req : this.arenaHeroes) {
                                                int e = DataStreams.readInt( in );
                                                // Uses the same clamping as the type column, but an
                                                // unknown tier becomes Rarity.COMMON.
                                                req.hero.tier = ( e < 0 || e >= Rarity.getValues().length ) ? Rarity.COMMON : Rarity.getValues()[e];
                                            }

                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ArenaHero req : this.arenaHeroes) {
                                                req.hero.level = DataStreams.readInt( in );
                                            }

                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ArenaHero req : this.arenaHeroes) {
                                                req.hero.lastUseTime = DataStreams.readLong( in );
                                            }

                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ArenaHero req : this.arenaHeroes) {
                                                req.hero.exp = DataStreams.readInt( in );
                                            }

                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // The skill counts for all heroes come first, then
                                            // each skill column for all heroes together. For
                                            // example, with per-hero counts 2 and 1, the type
                                            // column holds three ints: two for the first hero's
                                            // skills, then one for the second's.
                                            in.mark();
                                            for (ArenaHero req : this.arenaHeroes) {
                                                // Each per-hero count is checked against the
                                                // remaining bytes separately; the sum of all counts
                                                // is not checked.
                                                int skillCount = readCount( in );
                                                req.hero.skills = new ArrayList<Skill>( skillCount );
                                                for (int j = 0; j < skillCount; j++) {
                                                    Skill skill = new Skill();
                                                    req.hero.skills.add( skill );
                                                }

                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            // The inner loop walks the placeholder skills
                                                            // created above, which ties each value to a hero and
                                                            // a skill slot by its position in the stream.
                                                            for (Skill skill : req.hero.skills) {
                                                                int e = DataStreams.readInt( in );
                                                                skill.type = ( e < 0 || e >= SkillType.getValues().length ) ? SkillType.DEFAULT : SkillType.getValues()[e];
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Skill skill : req.hero.skills) {
                                                                // Skill level, exp and levelingEndTime follow the
                                                                // same flattened order as the type column.
                                                                skill.level = DataStreams.readInt( in );
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Skill skill : req.hero.skills) {
                                                                skill.exp = DataStreams.readInt( in );
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Skill skill : req.hero.skills) {
                                                                skill.levelingEndTime = DataStreams.readLong( in );
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            // Closes the mark opened for the skills block before
                                            // the hero section moves on to items.
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Items use the same layout as skills: a count for
                                            // every hero, then each item column for all items of
                                            // all heroes in order.
                                            in.mark();
                                            for (ArenaHero req : this.arenaHeroes) {
                                                int itemCount = readCount( in );
                                                req.hero.items = new ArrayList<Item>( itemCount );
                                                for (int j = 0; j < itemCount; j++) {
                                                    Item special = new Item();
                                                    req.hero.items.add( special );
                                                }

                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Item special : req.hero.items) {
                                                                int e = DataStreams.readInt( in );
                                                                // Unknown item type ordinals fall back to
                                                                // ItemType.DEFAULT.
                                                                special.type = ( e < 0 || e >= ItemType.getCachedValues().length ) ? ItemType.DEFAULT : ItemType.getCachedValues()[e];
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Item special : req.hero.items) {
                                                                special.level = DataStreams.readInt( in );
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Item special : req.hero.items) {
                                                                // The equipped hero id is stored as a raw long on
                                                                // each item; it is not matched against the heroIds
                                                                // read above.
                                                                special.equippedHeroID = DataStreams.readLong( in );
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Item special : req.hero.items) {
                                                                special.equippedSlot = DataStreams.readInt( in );
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            if ( in.available() != 0 ) {
                                                switch ( resolveFieldAction( 0x10, in ) ) {
                                                    default:
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (ArenaHero req : this.arenaHeroes) {
                                                            for (Item special : req.hero.items) {
                                                                int e = DataStreams.readInt( in );
                                                                // Item tiers are clamped the same way as hero tiers,
                                                                // with Rarity.COMMON as the fallback.
                                                                special.tier = ( e < 0 || e >= Rarity.getValues().length ) ? Rarity.COMMON : Rarity.getValues()[e];
                                                            }

                                                        }

                                                        break;
                                                }
                                            }
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // The upgrade maps are read in four passes because the
                                            // wire holds all counts, then all keys, then all
                                            // values. For example, with counts [2, 1] and keys k1
                                            // k2 k3 and values v1 v2 v3, the first hero gets
                                            // {k1=v1, k2=v2} and the second {k3=v3}.
                                            List heroUpgradeToEntryCountArray = new ArrayList();
                                            for (ArenaHero req : this.arenaHeroes) {
                                                // Every hero gets an empty EnumMap here, even when
                                                // its count is zero.
                                                req.hero.heroUpgrades = new EnumMap<UnitType, Integer>( UnitType.class );
                                                int count1 = readCount( in );
                                                heroUpgradeToEntryCountArray.add( count1 );
                                            }
                                            List heroUpgradekeysArray = new ArrayList();
                                            int ordinal = 0;
                                            for (ArenaHero req : this.arenaHeroes) {
                                                heroUpgradekeysArray.add( new ArrayList() );
                                                // ordinal tracks the hero's position so that each
                                                // pass reads from the matching per-hero entry in the
                                                // lists built earlier.
                                                int count2 = (Integer) heroUpgradeToEntryCountArray.get( ordinal );
                                                for (int i = 0; i < count2; i++) {
                                                    int e = DataStreams.readInt( in );
                                                    // Unknown key ordinals become UnitType.NONE; when
                                                    // two keys decode to the same constant, the later
                                                    // put replaces the earlier value.
                                                    UnitType keyEl = ( e < 0 || e >= UnitType.getCachedValues().length ) ? UnitType.NONE : UnitType.getCachedValues()[e];
                                                    ( (List) heroUpgradekeysArray.get( ordinal ) ).add( keyEl );
                                                }
                                                ordinal++;
                                            }
                                            List heroUpgradevaluesArray = new ArrayList();
                                            ordinal = 0;
                                            for (ArenaHero req : this.arenaHeroes) {
                                                heroUpgradevaluesArray.add( new ArrayList() );
                                                int count2 = (Integer) heroUpgradeToEntryCountArray.get( ordinal );
                                                for (int i = 0; i < count2; i++) {
                                                    Integer valueEl = DataStreams.readInt( in );
                                                    ( (List) heroUpgradevaluesArray.get( ordinal ) ).add( valueEl );
                                                }
                                                ordinal++;
                                            }
                                            ordinal = 0;
                                            for (ArenaHero req : this.arenaHeroes) {
                                                List keyList = (List) heroUpgradekeysArray.get( ordinal );
                                                List valueList = (List) heroUpgradevaluesArray.get( ordinal );
                                                int maxIndex = (Integer) heroUpgradeToEntryCountArray.get( ordinal );
                                                for (int i = 0; i < maxIndex; i++) {
                                                    // Keys and values are paired by index, so the i-th
                                                    // key read for a hero takes the i-th value read for
                                                    // that hero.
                                                    req.hero.heroUpgrades.put( (UnitType) keyList.get( i ), (Integer) valueList.get( i ) );
                                                }
                                                ordinal++;
                                            }
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ArenaHero req : this.arenaHeroes) {
                                                // The long is wrapped with the java.util.Date
                                                // constructor, which reads it as milliseconds since
                                                // the epoch.
                                                req.hero.levelingEndTime = new Date( DataStreams.readLong( in ) );
                                            }

                                            break;
                                    }
                                }
                                // Closes the mark taken when the hero section began.
                                in.resetToMark();
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                for (ArenaHero req : this.arenaHeroes) {
                                    // The lane column sits outside the hero section, one int per
                                    // ArenaHero, in list order.
                                    req.lane = DataStreams.readInt( in );
                                }

                                break;
                        }
                    }
                    // Pairs with the mark taken right after the hero list's tag, before its count.
                    in.resetToMark();
                    break;
            }
        }
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    // Unlike the heroes' levelingEndTime, the cooldown is kept as a raw long and
                    // is not wrapped in a Date.
                    this.cooldownEndTime = DataStreams.readLong( in );
                    break;
            }
        }
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    int e = DataStreams.readInt( in );
                    this.arenaType = ( e < 0 || e >= ArenaMode.getConstants().length ) ? ArenaMode.ARENA : ArenaMode.getConstants()[e];
                    break;
            }
        }
        return true;
    }

    /**
     * Decodes the opponent's user info into a fresh BasicUserInfo: id, name, battle rank class and
     * rank, kingdom id and role, last-active time, and arena rank class and rank. Returns false as
     * soon as resolveFieldAction gives RETURN; otherwise returns true.
     */
    protected boolean readOpponentInfo( MarkableInputStream in ) throws IOException {
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    in.mark();
                    // A new object replaces the default only once this field's READ is reached;
                    // when the field is absent, the object from the declaration stays.
                    this.opponentInfo = new BasicUserInfo();
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentInfo.userID = DataStreams.readLong( in );
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentInfo.name = DataStreams.readString( in );
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                int e = DataStreams.readInt( in );
                                // An unknown rank class ordinal falls back to RankTier.RANK; the
                                // arena rank class below uses the same fallback.
                                this.opponentInfo.battleRankClass = ( e < 0 || e >= RankTier.getCachedValues().length ) ? RankTier.RANK : RankTier.getCachedValues()[e];
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentInfo.battleRank = DataStreams.readInt( in );
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentInfo.kingdomID = DataStreams.readLong( in );
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                int e = DataStreams.readInt( in );
                                // An unknown role ordinal falls back to MemberRole.MEMBER.
                                this.opponentInfo.kingdomRole = ( e < 0 || e >= MemberRole.getCachedValues().length ) ? MemberRole.MEMBER : MemberRole.getCachedValues()[e];
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentInfo.userLastActive = DataStreams.readLong( in );
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                int e = DataStreams.readInt( in );
                                this.opponentInfo.arenaRankClass = ( e < 0 || e >= RankTier.getCachedValues().length ) ? RankTier.RANK : RankTier.getCachedValues()[e];
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentInfo.arenaRank = DataStreams.readInt( in );
                                break;
                        }
                    }
                    in.resetToMark();
                    break;
            }
        }
        return true;
    }

    /**
     * Decodes the opponent kingdom's id and name, then a nested flag block (trim style, emblem,
     * two colour tiers and two colour values) inside its own mark and reset pair. Returns false on
     * RETURN at any depth.
     */
    protected boolean readOpponentKingdom( MarkableInputStream in ) throws IOException {
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 0x10, in ) ) {
                default:
                    break;
                case RETURN:
                    return false;
                case READ:
                    in.mark();
                    this.opponentKingdom = new BasicKingdomInfo();
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentKingdom.kingdomID = DataStreams.readLong( in );
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                this.opponentKingdom.name = DataStreams.readString( in );
                                break;
                        }
                    }
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 0x10, in ) ) {
                            default:
                                break;
                            case RETURN:
                                return false;
                            case READ:
                                in.mark();
                                // The flag object is created only when its field is present;
                                // otherwise the flag comes from whatever BasicKingdomInfo's
                                // constructor sets.
                                this.opponentKingdom.flag = new KingdomFlags();
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            this.opponentKingdom.flag.trimStyle = DataStreams.readInt( in );
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            this.opponentKingdom.flag.emblem = DataStreams.readInt( in );
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            int e = DataStreams.readInt( in );
                                            // Colour tiers outside the range of Tier constants
                                            // fall back to Tier.DEFAULT; the icon colour uses the
                                            // same rule.
                                            this.opponentKingdom.flag.baseColor = ( e < 0 || e >= Tier.getCachedValues().length ) ? Tier.DEFAULT : Tier.getCachedValues()[e];
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            int e = DataStreams.readInt( in );
                                            this.opponentKingdom.flag.iconColor = ( e < 0 || e >= Tier.getCachedValues().length ) ? Tier.DEFAULT : Tier.getCachedValues()[e];
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            this.opponentKingdom.flag.baseColorValue = DataStreams.readInt( in );
                                            break;
                                    }
                                }
                                if ( in.available() != 0 ) {
                                    switch ( resolveFieldAction( 0x10, in ) ) {
                                        default:
                                            break;
                                        case RETURN:
                                            return false;
                                        case READ:
                                            this.opponentKingdom.flag.iconColorValue = DataStreams.readInt( in );
                                            break;
                                    }
                                }
                                // The inner reset closes the flag block and the outer reset at the
                                // end closes the kingdom block, mirroring the two nested marks.
                                in.resetToMark();
                                break;
                        }
                    }
                    in.resetToMark();
                    break;
            }
        }
        return true;
    }

    /**
     * Decodes the legacy format: each field is preceded by an int marker of 42, and decoding stops
     * quietly at the end of the stream or at the first marker that is not 42, leaving later fields
     * at their defaults. When doNotThrow is true, the first marker is taken as already consumed;
     * when it is false, that marker is read and checked here.
     */
    protected void readAll( MarkableInputStream in, boolean doNotThrow ) throws IOException {
        if ( !doNotThrow && ( in.available() == 0 || DataStreams.readInt( in ) != 42 ) ) {
            return;
        }
        this.opponentInfo = new BasicUserInfo();
        // The nested user info decodes its own legacy fields from the same stream; decoding
        // continues afterwards with the next marker.
        this.opponentInfo.readFull( in, false );
        if ( in.available() == 0 ) {
            return;
        }
        if ( DataStreams.readInt( in ) != 42 ) {
            return;
        }
        this.opponentKingdom = new BasicKingdomInfo();
        this.opponentKingdom.readFull( in, false );
        if ( in.available() == 0 ) {
            return;
        }
        if ( DataStreams.readInt( in ) != 42 ) {
            return;
        }
        this.isLocked = DataStreams.readBoolean( in );
        if ( in.available() == 0 ) {
            return;
        }
        if ( DataStreams.readInt( in ) != 42 ) {
            return;
        }
        this.availableArenaPoints = DataStreams.readInt( in );
        if ( in.available() == 0 ) {
            return;
        }
        if ( DataStreams.readInt( in ) != 42 ) {
            return;
        }
        this.loseableArenaPoints = DataStreams.readInt( in );
        if ( in.available() == 0 ) {
            return;
        }
        if ( DataStreams.readInt( in ) != 42 ) {
            return;
        }
        // In this format the heroes are stored one after another rather than column by column,
        // each one decoded by its own readLegacyFields.
        int count = readCount( in );
        this.arenaHeroes = new ArrayList<ArenaHero>( count );
        for (int i = 0; i < count; i++) {
            ArenaHero req = new ArenaHero();
            req.readLegacyFields( in, false );
            this.arenaHeroes.add( req );
        }

        if ( in.available() == 0 ) {
            return;
        }
        if ( DataStreams.readInt( in ) != 42 ) {
            return;
        }
        this.cooldownEndTime = DataStreams.readLong( in );
        if ( in.available() == 0 ) {
            return;
        }
        if ( DataStreams.readInt( in ) != 42 ) {
            return;
        }
        int e = DataStreams.readInt( in );
        // The arena mode is decoded with the same clamping as in the tagged format, falling back
        // to ArenaMode.ARENA.
        this.arenaType = ( e < 0 || e >= ArenaMode.getConstants().length ) ? ArenaMode.ARENA : ArenaMode.getConstants()[e];
    }

    /**
     * Reads an int element count and throws IOException if it is negative or larger than
     * available(), the upper bound on the bytes left. For example, a count of 500 with 40 bytes
     * left fails here, before a list sized for 500 elements is allocated.
     */
    private static int readCount( MarkableInputStream in ) throws IOException {
        int count = DataStreams.readInt( in );
        if ( count < 0 || count > in.available() ) {
            throw new IOException( "Invalid element count " + count );
        }
        return count;
    }

    /**
     * Encodes the tagged format that readArenaFields decodes, in the same order. Most fields are
     * preceded by the tag byte 0x10, and nested objects and lists sit between reserveLength and
     * patchLength calls that pair like brackets. It dereferences every nested object, enum and
     * list, so each ArenaHero needs a hero with non-null type, tier, skills, items, heroUpgrades
     * and levelingEndTime.
     */
    @Override
    public void writeBody( BackpatchOutputStream out ) throws IOException {
        out.write( 0x10 );
        // Opens the opponent info block, which is closed by the patchLength after the arena rank.
        out.reserveLength();
        out.write( 0x10 );
        DataStreams.writeLong( out, this.opponentInfo.userID );
        out.write( 0x10 );
        DataStreams.writeString( out, this.opponentInfo.name );
        out.write( 0x10 );
        // Enums are written as ordinals, which the reader maps back through the same constant
        // arrays and clamps if out of range.
        DataStreams.writeInt( out, this.opponentInfo.battleRankClass.ordinal() );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentInfo.battleRank );
        out.write( 0x10 );
        DataStreams.writeLong( out, this.opponentInfo.kingdomID );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentInfo.kingdomRole.ordinal() );
        out.write( 0x10 );
        DataStreams.writeLong( out, this.opponentInfo.userLastActive );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentInfo.arenaRankClass.ordinal() );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentInfo.arenaRank );
        out.patchLength();
        out.write( 0x10 );
        out.reserveLength();
        out.write( 0x10 );
        DataStreams.writeLong( out, this.opponentKingdom.kingdomID );
        out.write( 0x10 );
        DataStreams.writeString( out, this.opponentKingdom.name );
        out.write( 0x10 );
        // Nested inside the kingdom block, so two patchLength calls follow the flag fields: the
        // first closes the flag, the second the kingdom.
        out.reserveLength();
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentKingdom.flag.trimStyle );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentKingdom.flag.emblem );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentKingdom.flag.baseColor.ordinal() );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentKingdom.flag.iconColor.ordinal() );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentKingdom.flag.baseColorValue );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.opponentKingdom.flag.iconColorValue );
        out.patchLength();
        out.patchLength();
        out.write( 0x10 );
        DataStreams.writeBoolean( out, this.isLocked );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.availableArenaPoints );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.loseableArenaPoints );
        //Begin list: arenaHeroes of type: ArenaHero
        out.write( 0x10 );
        // The hero count is written straight after the reserved length with no tag of its own,
        // matching the reader, which calls readCount right after the list's READ.
        out.reserveLength();
        DataStreams.writeInt( out, this.arenaHeroes.size() );
        //Begin arena heroes->hero
        out.write( 0x10 );
        // Opens the hero section; each column after it holds one value per hero in list order,
        // which is the order the reader fills its placeholders.
        out.reserveLength();
        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeLong( out, arenaHeroesEl.hero.heroId );
        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.hero.type.ordinal() );
        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.hero.tier.ordinal() );
        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.hero.level );
        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeLong( out, arenaHeroesEl.hero.lastUseTime );
        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.hero.exp );
        }

        //Begin list: skills of type: Skill
        out.write( 0x10 );
        // All the per-hero skill counts go out before any skill column, so the reader can size
        // every skill list first.
        out.reserveLength();
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.hero.skills.size() );
        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            // The nested loops flatten all skills of all heroes into a single column, in the same
            // order as the reader's nested loops.
            for (Skill skillsEl : arenaHeroesEl.hero.skills) {
                DataStreams.writeInt( out, skillsEl.type.ordinal() );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Skill skillsEl : arenaHeroesEl.hero.skills) {
                DataStreams.writeInt( out, skillsEl.level );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Skill skillsEl : arenaHeroesEl.hero.skills) {
                DataStreams.writeInt( out, skillsEl.exp );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Skill skillsEl : arenaHeroesEl.hero.skills) {
                DataStreams.writeLong( out, skillsEl.levelingEndTime );
            }

        }

        out.patchLength();
        //End list: skills of type: Skill
        //Begin list: items of type: Item
        out.write( 0x10 );
        // Items repeat the skills layout: per-hero counts, then five flattened columns, closed by
        // the patchLength below.
        out.reserveLength();
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.hero.items.size() );
        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Item itemsEl : arenaHeroesEl.hero.items) {
                DataStreams.writeInt( out, itemsEl.type.ordinal() );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Item itemsEl : arenaHeroesEl.hero.items) {
                DataStreams.writeInt( out, itemsEl.level );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Item itemsEl : arenaHeroesEl.hero.items) {
                DataStreams.writeLong( out, itemsEl.equippedHeroID );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Item itemsEl : arenaHeroesEl.hero.items) {
                DataStreams.writeInt( out, itemsEl.equippedSlot );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            for (Item itemsEl : arenaHeroesEl.hero.items) {
                DataStreams.writeInt( out, itemsEl.tier.ordinal() );
            }

        }

        out.patchLength();
        //End list: items of type: Item
        //Begin map: heroUpgrades of type: EnumMap<UnitType, Integer>
        out.write( 0x10 );
        // The upgrade map has one tag and no reserved length: the counts, then every key, then
        // every value follow directly, as the reader's single READ case expects.
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.hero.heroUpgrades.size() );
        }

        // Records, for each hero's map, the key order used when writing, so that values go out in
        // the same order. EnumMap iterates its keys in the enum's declaration order.
        Map<Map<UnitType, Integer>, List<UnitType>> heroUpgradekeysMap = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            heroUpgradekeysMap.put( arenaHeroesEl.hero.heroUpgrades, new ArrayList<UnitType>() );
            for (UnitType key : arenaHeroesEl.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt( out, key.ordinal() );
                heroUpgradekeysMap.get( arenaHeroesEl.hero.heroUpgrades ).add( key );
            }

        }

        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            // Looks up the recorded key list through the same map object and writes the matching
            // values, keeping the i-th value aligned with the i-th key written.
            for (UnitType key : heroUpgradekeysMap.get( arenaHeroesEl.hero.heroUpgrades )) {
                DataStreams.writeInt( out, arenaHeroesEl.hero.heroUpgrades.get( key ) );
            }

        }

        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            // Dates are written as epoch milliseconds from getTime, the reverse of the reader's
            // new Date(long).
            DataStreams.writeLong( out, arenaHeroesEl.hero.levelingEndTime.getTime() );
        }

        // The first patchLength closes the hero section opened after the count; the one after the
        // lane column closes the whole hero list.
        out.patchLength();
        //End arena heroes->hero
        out.write( 0x10 );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            DataStreams.writeInt( out, arenaHeroesEl.lane );
        }

        out.patchLength();
        //End list: arenaHeroes of type: ArenaHero
        out.write( 0x10 );
        DataStreams.writeLong( out, this.cooldownEndTime );
        out.write( 0x10 );
        DataStreams.writeInt( out, this.arenaType.ordinal() );
    }

    /**
     * Encodes the legacy format that readAll decodes: an int 42 before each field, nested objects
     * written by their own writeLegacyBody, and the heroes as a count followed by each hero's own
     * legacy body.
     */
    @Override
    public void writeLegacyBody( BackpatchOutputStream out ) throws IOException {
        // The first 42 is the marker the stream constructor reads as its four-byte legacy header
        // before calling readAll with true.
        DataStreams.writeInt( out, 42 );
        this.opponentInfo.writeLegacyBody( out );
        DataStreams.writeInt( out, 42 );
        this.opponentKingdom.writeLegacyBody( out );
        DataStreams.writeInt( out, 42 );
        DataStreams.writeBoolean( out, this.isLocked );
        DataStreams.writeInt( out, 42 );
        DataStreams.writeInt( out, this.availableArenaPoints );
        DataStreams.writeInt( out, 42 );
        DataStreams.writeInt( out, this.loseableArenaPoints );
        DataStreams.writeInt( out, 42 );
        // The count follows its marker directly, as readAll reads it with readCount right after
        // checking the marker.
        DataStreams.writeInt( out, this.arenaHeroes.size() );
        for (ArenaHero arenaHeroesEl : this.arenaHeroes) {
            arenaHeroesEl.writeLegacyBody( out );
        }

        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.cooldownEndTime );
        DataStreams.writeInt( out, 42 );
        DataStreams.writeInt( out, this.arenaType.ordinal() );
    }

    @Override
    public String toString() {
        String result = "ArenaDoor [";
        result += "opponentInfo=" + this.opponentInfo;
        result += ", oppenentKingdom=" + this.opponentKingdom;
        result += ", isLocked=" + this.isLocked;
        result += ", availableArenaPoints=" + this.availableArenaPoints;
        result += ", loseableArenaPoints=" + this.loseableArenaPoints;
        result += ", arenaHeroes=" + this.arenaHeroes;
        result += ", cooldownEndTime=" + this.cooldownEndTime;
        result += ", arenaType=" + this.arenaType;
        return result + "]";
    }

}
