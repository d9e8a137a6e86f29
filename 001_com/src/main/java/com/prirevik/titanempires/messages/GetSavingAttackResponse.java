/*
 * Decodes a battle response of four parts (a battle entry, a battle view with replay and combat
 * results, a revision number and a reward header) and writes it in the legacy layout. The stream
 * constructor checks the first byte. The 42 prefix hands the rest to readFrom, where each part
 * follows an int marker and the nested types parse themselves; the 43 prefix hands it to
 * readMessage. readMessage runs readAttack, readContent, the revision field and readRoster in that
 * order over one shared stream, and a RETURN field action anywhere stops the chain with false.
 * writeBody always throws, so output goes through writeLegacyBody.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.FieldAction;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import com.prirevik.stream.BackpatchOutputStream;
import java.util.HashMap;
import java.util.Map;

import static com.prirevik.stream.DataStreams.writeInt;

/**
 * The four parts are public mutable fields that each reader replaces in place. A reader that stops
 * early leaves the later parts at whatever they held before, which for a freshly constructed
 * message is the initializer default. No part is final, so callers can also swap any part before
 * writing.
 */
public class GetSavingAttackResponse extends Message {

    /**
     * Starts as an empty BattleEntry, so toString and writeLegacyBody have an object even when the
     * stream carried no attack part. readAttack and readFrom assign a new instance rather than
     * filling this one, so no value from an earlier read survives a later one.
     */
    public BattleEntry          attack  = new BattleEntry();
    /**
     * Same default-then-replace rule as attack: readContent and readFrom each assign a new
     * ViewBattleResponse before reading into it. writeLegacyBody calls a method on this object, so
     * it is kept non-null by default.
     */
    public ViewBattleResponse   economy = new ViewBattleResponse();
    /**
     * Boxed, and writeLegacyBody unboxes it with intValue, so assigning null here makes that
     * writer throw a NullPointerException partway through its output. The default 0 is what is
     * written when no revision was read.
     */
    public Integer              revision = 0;

    /**
     * Filled by readRoster in the tagged layout and by header.parseFrom in the legacy one. Both
     * paths start from a new FullRewardData, so the default object here is only what a message
     * that never read a header keeps.
     */
    public FullRewardData  header = new FullRewardData();

    /**
     * Builds an outgoing message with all four defaults. The name handed to the superclass is the
     * same string the reading constructor passes, so both paths identify the message alike.
     */
    public GetSavingAttackResponse() {
        super("GetSavingAttackResponse1");
    }

    /**
     * The whole message is decoded during construction. Which decoder runs depends on the first
     * byte, and errors come out either as IOException from the stream and count checks or as
     * RuntimeException for an unknown prefix.
     */
    public GetSavingAttackResponse(MarkableInputStream from) throws IOException {
        super("GetSavingAttackResponse1", from);
        // An empty stream is accepted as a V1 message with nothing read, so all four parts keep
        // their initializer defaults and no exception is raised.
        if (from.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the V1 layout, 43 the current one
            int read = from.read();
            // Only 42 and 43 are accepted as the first byte. Any other value goes to the else
            // branch and reaches its throw.
            if (read == 42) {
                // && stops at the first non-zero byte, so a 42 prefix consumes two, three or four
                // bytes. If any of the three bytes is non-zero, it throws.
                if (from.read() == 0 && from.read() == 0 && from.read() == 0) {
                    // The version is set before readFrom runs, so the message already reports V1
                    // even if readFrom then fails with an IOException.
                    setProtocolVersion(ProtocolVersion.V1);
                    // force is true because the constructor has already consumed the prefix bytes
                    // that stand for the attack marker. Without it, readFrom would demand a second
                    // 42 before the attack part and read the entry's first bytes as that marker.
                    readFrom(from, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + read + "'");
                }
            } else {
                // For example, a first byte of 44 lands here and throws, with 44 shown in the
                // message text.
                if (read != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + read + "'");
                }
                // The boolean from readMessage is not kept. When a RETURN action stops it, the
                // parts read so far keep their new values and the rest keep their defaults, and
                // the constructor still completes normally.
                readMessage(from);
            }
        }
    }

    /**
     * Reads the four parts in a fixed order. Each helper consumes its own part from the one shared
     * stream, so swapping two calls would make each read bytes laid out for the other. A false
     * from any helper is passed straight up and the remaining parts are not read.
     */
    protected boolean readMessage(MarkableInputStream stream) throws IOException {
        // readAttack returns true both when the attack part was read and when it was absent or
        // skipped. Only a RETURN action inside it ends the sequence here.
        if (!readAttack(stream)) return false;
        if (!readContent(stream)) return false;
        // The revision is a single optional int with its own field action. READ stores it, RETURN
        // ends reading before readRoster, and any other action leaves the current value, which is
        // 0 for a new message. When no bytes remain, the check is skipped and readRoster is still
        // called.
        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
            case READ: {
                // The int is autoboxed into the Integer field, so the field is never null after
                // this read.
                revision = DataStreams.readInt(stream);
                break;
            }
            case RETURN: {
                return false;
            }
            default: {
                break;
            }
        }
        // readRoster runs last and its result becomes readMessage's result. A header that stops on
        // RETURN therefore still leaves attack, economy and revision filled.
        if (!readRoster(stream)) return false;
        return true;
    }

    /**
     * Decodes the battle entry as a flat run of optional fields, descending into nested users,
     * kingdoms, flags and column-wise lists. Each field is guarded by available(), so running out
     * of bytes ends reading quietly. Each field also consults resolveFieldAction: READ reads the
     * value, RETURN ends the whole method with false, and any other result leaves that field at
     * its default. The method returns true whenever no RETURN was met, including for an empty
     * stream.
     */
    protected boolean readAttack(MarkableInputStream stream) throws IOException {
        // Action for the entry as a whole. When it is neither READ nor RETURN, none of the entry's
        // fields are read and attack keeps the object it already had.
        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
            case READ: {
                // Opens the mark that the resetToMark at the end of this block closes. Nested
                // objects below open and close their own marks in strict nesting order, so any
                // nested object added here needs both calls placed the same way.
                stream.mark();
                // A new object is assigned before any field is read. A RETURN midway therefore
                // leaves an entry whose unread fields hold BattleEntry's own defaults, not values
                // from a prior read.
                this.attack = new BattleEntry();
                // battleId arrives as a long and is stored without any range check.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.battleId = DataStreams.readLong(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The attacker is a nested BasicUserInfo with its own field action. When that
                // action is a skip, attack.attacker stays as the new BattleEntry left it, and
                // reading moves on to the attacker's kingdom.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // Created fresh only on READ, so the attacker fields below always land in
                        // a new object rather than a shared one.
                        this.attack.attacker = new BasicUserInfo();
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // The user fields come in a fixed order: id, name, battle rank
                                // class and rank, kingdom id and role, last active time, arena
                                // rank class and rank. The defender and winner blocks below, and
                                // the user blocks in readContent, repeat that same order.
                                this.attack.attacker.userID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // Strings are decoded by DataStreams.readString; this method
                                // applies no length limit or content check of its own.
                                this.attack.attacker.name = DataStreams.readString(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // The class arrives as an ordinal index. -1, or any index at or
                                // past the end of the RankTier table, becomes RankTier.RANK
                                // instead of throwing ArrayIndexOutOfBoundsException.
                                this.attack.attacker.battleRankClass = ((o < 0 || o >= RankTier.cachedValues().length)?RankTier.RANK:RankTier.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // battleRank is a plain int kept apart from its class; nothing
                                // here checks that the number fits the class just read.
                                this.attack.attacker.battleRank = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // kingdomID is a raw long. Nothing in this method compares it with
                                // attackerKingdom.kingdomID, which is read separately a few fields
                                // later.
                                this.attack.attacker.kingdomID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // A role ordinal outside the MemberRole table, such as -1 or the
                                // table length itself, becomes MemberRole.MEMBER.
                                this.attack.attacker.kingdomRole = ((o < 0 || o >= MemberRole.cachedValues().length)?MemberRole.MEMBER:MemberRole.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // userLastActive stays a raw long, unlike the entry's time field
                                // further down, which is wrapped in a Date.
                                this.attack.attacker.userLastActive = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // The arena rank class uses the same RankTier table and the same
                                // RANK fallback as the battle rank class above.
                                this.attack.attacker.arenaRankClass = ((o < 0 || o >= RankTier.cachedValues().length)?RankTier.RANK:RankTier.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.attacker.arenaRank = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Closes the attacker mark. It runs only on the READ path, so a skipped
                        // attacker neither opens nor closes a mark.
                        stream.resetToMark();
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The attacker's kingdom is read as an id, a name and a nested flag, each with its
                // own field action.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // A fresh BasicKingdomInfo, so a kingdom whose name is skipped keeps the
                        // type's default name, not the previous entry's.
                        this.attack.attackerKingdom = new BasicKingdomInfo();
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.attackerKingdom.kingdomID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.attackerKingdom.name = DataStreams.readString(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // The flag is a third level of nesting, so a second mark is open while its
                        // six fields are read and is closed before the kingdom's mark.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // This mark belongs to the flag alone; the kingdom's mark, taken
                                // earlier, stays open underneath it.
                                stream.mark();
                                this.attack.attackerKingdom.flag = new KingdomFlags();
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        // trimStyle and emblem are raw ints with no range check,
                                        // while the two color fields below go through the Tier
                                        // table.
                                        this.attack.attackerKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.attackerKingdom.flag.emblem = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        final int o = DataStreams.readInt(stream);
                                        // An unknown ordinal becomes Tier.DEFAULT. iconColor
                                        // below uses the same table and the same fallback.
                                        this.attack.attackerKingdom.flag.baseColor = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        final int o = DataStreams.readInt(stream);
                                        this.attack.attackerKingdom.flag.iconColor = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        // baseColorValue is stored as a raw int next to the
                                        // baseColor enum. Nothing here derives one from the other
                                        // or checks that they agree.
                                        this.attack.attackerKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.attackerKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                // Closes the flag's mark. The resetToMark after it closes the
                                // kingdom's mark, so the two close in reverse order of opening.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Closes the attacker-kingdom mark on its READ path only.
                        stream.resetToMark();
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The defender block repeats the attacker layout field for field. Because both
                // readers depend on the same fixed order, a change to BasicUserInfo's wire order
                // has to be mirrored in every copy in this file.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // A new BasicUserInfo, independent of the attacker object, even when both
                        // users carry the same id.
                        this.attack.defender = new BasicUserInfo();
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defender.userID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defender.name = DataStreams.readString(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // Same RankTier fallback as the attacker: an out-of-range ordinal
                                // yields RANK.
                                this.attack.defender.battleRankClass = ((o < 0 || o >= RankTier.cachedValues().length)?RankTier.RANK:RankTier.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defender.battleRank = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defender.kingdomID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // Same MemberRole fallback: an out-of-range ordinal yields MEMBER.
                                this.attack.defender.kingdomRole = ((o < 0 || o >= MemberRole.cachedValues().length)?MemberRole.MEMBER:MemberRole.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defender.userLastActive = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // Arena rank class for the defender, again defaulting to RANK for
                                // an index outside the table.
                                this.attack.defender.arenaRankClass = ((o < 0 || o >= RankTier.cachedValues().length)?RankTier.RANK:RankTier.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defender.arenaRank = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Closes the defender mark opened before its BasicUserInfo was created.
                        stream.resetToMark();
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The defender's kingdom repeats the attacker-kingdom layout, including the nested
                // six-field flag.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // A fresh kingdom object, so no field read for the attacker's kingdom can
                        // appear here.
                        this.attack.defenderKingdom = new BasicKingdomInfo();
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defenderKingdom.kingdomID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.defenderKingdom.name = DataStreams.readString(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // Mark for the defender flag, closed before the defender-kingdom
                                // mark.
                                stream.mark();
                                this.attack.defenderKingdom.flag = new KingdomFlags();
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.defenderKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.defenderKingdom.flag.emblem = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        final int o = DataStreams.readInt(stream);
                                        // Tier.DEFAULT is the fallback for the defender flag's
                                        // base color, as for its icon color below.
                                        this.attack.defenderKingdom.flag.baseColor = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        final int o = DataStreams.readInt(stream);
                                        this.attack.defenderKingdom.flag.iconColor = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.defenderKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.defenderKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                // Closes the defender flag mark.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Closes the defender-kingdom mark.
                        stream.resetToMark();
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The round number is a raw int with no bound.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.round = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // Booleans go through DataStreams.readBoolean, one per field; the
                        // surrendered flag here is separate from the combatResults.didSurrender
                        // flag read in readContent.
                        this.attack.surrendered = DataStreams.readBoolean(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // timestamp is kept as a raw long, while the next field reads another long
                        // and wraps it in a Date.
                        this.attack.timestamp = DataStreams.readLong(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // The long is passed to java.util.Date as milliseconds since the epoch. 0
                        // gives the epoch itself and negative values give earlier instants, with
                        // no range check.
                        this.attack.time = new Date(DataStreams.readLong(stream));
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        final int o = DataStreams.readInt(stream);
                        // An unknown mode ordinal becomes BattleMode.BATTLE.
                        this.attack.mode = ((o < 0 || o >= BattleMode.cachedValues().length)?BattleMode.BATTLE:BattleMode.cachedValues()[o]);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        final int o = DataStreams.readInt(stream);
                        // An unknown terrain ordinal becomes ZoneType.PLAINS; the replay city's
                        // terrain in readContent uses the same fallback.
                        this.attack.terrain = ((o < 0 || o >= ZoneType.cachedValues().length)?ZoneType.PLAINS:ZoneType.cachedValues()[o]);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The buildings list is laid out by column: a count, then one optional column per
                // UnitSummary field, each column holding that field for every element in list
                // order.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // readCount rejects a negative count, or one larger than the bytes left,
                        // before any list is allocated.
                        final int o = readCount(stream);
                        this.attack.buildings = new ArrayList<UnitSummary>(o);
                        // Placeholders are added up front so each column loop below has one
                        // element per entry. With a count of 3, every column that is read holds
                        // exactly three values. With 0, the list is empty and every column reads
                        // nothing.
                        for (int i=0; i < o; i++)
                            this.attack.buildings.add(new UnitSummary());
                        // The type column holds one int per unit, mapped through the UnitKind
                        // table.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (UnitSummary unit : this.attack.buildings) {
                                    final int n = DataStreams.readInt(stream);
                                    // An unknown ordinal becomes UnitKind.DEFAULT.
                                    unit.type = ((n < 0 || n >= UnitKind.cachedValues().length)?UnitKind.DEFAULT:UnitKind.cachedValues()[n]);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Counts are raw ints, one per unit, in the same element order as the type
                        // column. Skipping this column leaves every unit's count at its default.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (UnitSummary unit : this.attack.buildings)
                                    unit.count = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // The level column follows the same rule: a READ fills all units, anything
                        // else fills none.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (UnitSummary unit : this.attack.buildings)
                                    unit.level = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // killed is an int per unit here, whereas the hero list below reads one
                        // boolean per hero for its killed column.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (UnitSummary unit : this.attack.buildings)
                                    unit.killed = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // The team column is a raw int per unit and has no range check.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (UnitSummary unit : this.attack.buildings)
                                    unit.team = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Closes the list mark, which was opened before the count was read.
                        stream.resetToMark();
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // Heroes use the same column layout as buildings: a bounded count, then five
                // optional columns.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        final int o = readCount(stream);
                        // Sized from the checked count, so the capacity can be no larger than the
                        // bytes left in the stream.
                        this.attack.heroes = new ArrayList<HeroSummary>(o);
                        for (int i=0; i < o; i++)
                            this.attack.heroes.add(new HeroSummary());
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (HeroSummary hero : this.attack.heroes) {
                                    final int n = DataStreams.readInt(stream);
                                    // Hero type shares the UnitKind table and its DEFAULT fallback
                                    // with the unit lists.
                                    hero.type = ((n < 0 || n >= UnitKind.cachedValues().length)?UnitKind.DEFAULT:UnitKind.cachedValues()[n]);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (HeroSummary hero : this.attack.heroes) {
                                    final int n = DataStreams.readInt(stream);
                                    // An unknown rarity ordinal becomes Rarity.COMMON.
                                    hero.tier = ((n < 0 || n >= Rarity.cachedValues().length)?Rarity.COMMON:Rarity.cachedValues()[n]);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // Levels are one raw int per hero, in list order.
                                for (HeroSummary hero : this.attack.heroes)
                                    hero.level = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // killed for heroes is a boolean column, one flag per hero.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (HeroSummary hero : this.attack.heroes)
                                    hero.killed = DataStreams.readBoolean(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (HeroSummary hero : this.attack.heroes)
                                    hero.team = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Closes the hero-list mark.
                        stream.resetToMark();
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // retreated is a single boolean for the whole entry.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.retreated = DataStreams.readBoolean(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The four defence levels that follow (wall, tower, gate and moat) are independent
                // optional ints; skipping one does not shift the others, since each has its own
                // field action.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.wallLevel = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.towerLevel = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.gateLevel = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.moatLevel = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // guardCount, trapCount and ballistaCount are raw ints with no range check.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.guardCount = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.trapCount = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.ballistaCount = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // cycles and rallyCount are plain ints, stored as read.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.cycles = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.rallyCount = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // The entry's seed is a raw long, distinct from the replay city's seed
                        // read in readContent.
                        this.attack.seed = DataStreams.readLong(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // note is a free-form string decoded by DataStreams.readString.
                        this.attack.note = DataStreams.readString(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(32,stream)) {
                    case READ: {
                        final int o = DataStreams.readInt(stream);
                        final Anchor ignoredAnchor = ((o < 0 || o >= Anchor.cachedValues().length)?Anchor.UNASSIGNED:Anchor.cachedValues()[o]);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // sequence is a raw int.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.sequence = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(32,stream)) {
                    case READ: {
                        final boolean flag = DataStreams.readBoolean(stream);
                        final Boolean ignoredFlag = Boolean.valueOf(flag);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(32,stream)) {
                    case READ: {
                        final int i = DataStreams.readInt(stream);
                        final Integer ignoredValue = Integer.valueOf(i);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(32,stream)) {
                    case READ: {
                        final int o = DataStreams.readInt(stream);
                        final ProgressStage ignoredStage = ((o < 0 || o >= ProgressStage.cachedValues().length)?ProgressStage.ONE:ProgressStage.cachedValues()[o]);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        final int o = DataStreams.readInt(stream);
                        // An unknown victory ordinal becomes VictoryStatus.NONE.
                        this.attack.victoryStatus = ((o < 0 || o >= VictoryStatus.cachedValues().length)?VictoryStatus.NONE:VictoryStatus.cachedValues()[o]);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // The winner is a third BasicUserInfo in the same field order as attacker and
                // defender. It is read as its own object and is not linked to either of them, even
                // when ids match.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // Created fresh, so a winner skipped partway keeps BasicUserInfo defaults
                        // for its unread fields.
                        this.attack.winner = new BasicUserInfo();
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.winner.userID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.winner.name = DataStreams.readString(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // RANK fallback for the winner's battle rank class.
                                this.attack.winner.battleRankClass = ((o < 0 || o >= RankTier.cachedValues().length)?RankTier.RANK:RankTier.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.winner.battleRank = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.winner.kingdomID = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // MEMBER fallback for the winner's role.
                                this.attack.winner.kingdomRole = ((o < 0 || o >= MemberRole.cachedValues().length)?MemberRole.MEMBER:MemberRole.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.winner.userLastActive = DataStreams.readLong(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                final int o = DataStreams.readInt(stream);
                                // RANK fallback for the winner's arena rank class.
                                this.attack.winner.arenaRankClass = ((o < 0 || o >= RankTier.cachedValues().length)?RankTier.RANK:RankTier.cachedValues()[o]);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                this.attack.winner.arenaRank = DataStreams.readInt(stream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                        // Closes the winner mark.
                        stream.resetToMark();
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // score is a raw int for the entry; the per-member float scores in
                        // readContent are separate.
                        this.attack.score = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // hasShield, isNpc and completed are three separate boolean fields, each with its
                // own action.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.hasShield = DataStreams.readBoolean(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.isNpc = DataStreams.readBoolean(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.completed = DataStreams.readBoolean(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // Attacker and defender power are raw ints; nothing compares them here.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.attackerPower = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.defenderPower = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // Losses for each side are raw ints with no check against any list sizes.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.attackerLosses = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.defenderLosses = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // rewardPoints is a raw int.
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        this.attack.rewardPoints = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // count, then that many keys, then that many amounts
                        this.attack.loot = new EnumMap<ResourceType, Integer>(ResourceType.class);
                        // The count comes straight from readInt rather than readCount. A negative
                        // count makes all three loops below run zero times and leaves an empty
                        // map.
                        final int o = DataStreams.readInt(stream);
                        final List<ResourceType> keys = new ArrayList<ResourceType>();
                        for (int i=0; i < o; i++) {
                            final int n = DataStreams.readInt(stream);
                            // An unknown resource ordinal becomes ResourceType.GOLD, so it shares
                            // a key with a real GOLD entry.
                            keys.add(((n < 0 || n >= ResourceType.cachedValues().length)?ResourceType.GOLD:ResourceType.cachedValues()[n]));
                        }
                        // All keys are read before any amount, so the amounts start only after the
                        // last key.
                        final List<Integer> amounts = new ArrayList<Integer>();
                        for (int i=0; i < o; i++)
                            amounts.add(DataStreams.readInt(stream));
                        // Pairs are put in order, and a repeated key keeps its last amount. For
                        // example, keys GOLD and GOLD with amounts 5 and 7 leave GOLD mapped to 7.
                        for (int i=0; i < o; i++)
                            this.attack.loot.put(keys.get(i), amounts.get(i));
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // lootTotal is read as its own int; nothing here sums the loot map to
                        // derive it.
                        this.attack.lootTotal = DataStreams.readInt(stream);
                        break;
                    }
                    case RETURN: {
                        return false;
                    }
                    default: {
                        break;
                    }
                }
                // Closes the entry mark opened before the new BattleEntry was assigned.
                stream.resetToMark();
                break;
            }
            case RETURN: {
                return false;
            }
            default: {
                break;
            }
        }
        // Reached when no RETURN occurred: the entry may have been read in full, read in part
        // because bytes ran out, or skipped.
        return true;
    }

    /**
     * Shared bound for every list count read through it. A count must be zero or more and no
     * larger than available() at that moment, so a corrupt count cannot size a list beyond the
     * bytes left.
     */
    private static int readCount(MarkableInputStream stream) throws IOException {
        final int count = DataStreams.readInt(stream);
        // For example, with 12 bytes remaining a count of 12 passes and 13 throws IOException; a
        // count of -1 throws whatever remains.
        if (count < 0 || count > stream.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }


    /**
     * Reads the economy field one optional field at a time. Nested objects and lists are
     * bracketed by mark() / resetToMark(); a RETURN code stops reading with false.
     */
    protected boolean readContent(MarkableInputStream stream) throws IOException {
        // An empty stream skips everything and returns true with economy untouched.
        if (stream.available() != 0) {
            // Action for the whole economy part. Any action other than READ or RETURN leaves
            // economy as it was.
            switch (resolveFieldAction(16, stream)) {
            case READ:
                stream.mark();
                // Assigned before any field is read, so a stop midway leaves ViewBattleResponse
                // defaults in every unread field.
                this.economy = new ViewBattleResponse();
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        // The view's battleId is stored separately from attack.battleId; nothing
                        // compares the two.
                        this.economy.battleId = DataStreams.readLong(stream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // attackerInfo follows the BasicUserInfo order used in readAttack, with the same
                // fallbacks.
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        // A fresh user object, unrelated to attack.attacker even when both
                        // describe the same user.
                        this.economy.attackerInfo = new BasicUserInfo();
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerInfo.userID = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerInfo.name = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                int index = DataStreams.readInt(stream);
                                // Uses RankTier.getCachedValues: -1, or an index at or past the
                                // table length, yields RANK.
                                this.economy.attackerInfo.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                        ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerInfo.battleRank = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerInfo.kingdomID = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                int index = DataStreams.readInt(stream);
                                // An out-of-range role index yields MemberRole.MEMBER.
                                this.economy.attackerInfo.kingdomRole = index >= 0 && index < MemberRole.getCachedValues().length
                                        ? MemberRole.getCachedValues()[index] : MemberRole.MEMBER;
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerInfo.userLastActive = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                int index = DataStreams.readInt(stream);
                                // The arena class uses the same table and RANK fallback as the
                                // battle class.
                                this.economy.attackerInfo.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                        ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerInfo.arenaRank = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the attackerInfo mark.
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // The attacker kingdom again carries an id, a name and a nested flag.
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        this.economy.attackerKingdom = new BasicKingdomInfo();
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerKingdom.kingdomID = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.attackerKingdom.name = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // The flag's own mark, nested inside the kingdom's.
                                stream.mark();
                                this.economy.attackerKingdom.flag = new KingdomFlags();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.attackerKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.attackerKingdom.flag.emblem = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        int index = DataStreams.readInt(stream);
                                        // Tier.DEFAULT is the fallback for both flag colors.
                                        this.economy.attackerKingdom.flag.baseColor = index >= 0 && index < Tier.getCachedValues().length
                                                ? Tier.getCachedValues()[index] : Tier.DEFAULT;
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        int index = DataStreams.readInt(stream);
                                        this.economy.attackerKingdom.flag.iconColor = index >= 0 && index < Tier.getCachedValues().length
                                                ? Tier.getCachedValues()[index] : Tier.DEFAULT;
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // The raw color values are plain ints stored beside the
                                        // enums.
                                        this.economy.attackerKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.attackerKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the flag mark; the resetToMark below closes the kingdom
                                // mark.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // defenderInfo repeats the attackerInfo layout.
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        this.economy.defenderInfo = new BasicUserInfo();
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderInfo.userID = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderInfo.name = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                int index = DataStreams.readInt(stream);
                                // RANK fallback for the defender's battle rank class.
                                this.economy.defenderInfo.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                        ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderInfo.battleRank = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderInfo.kingdomID = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                int index = DataStreams.readInt(stream);
                                // MEMBER fallback for the defender's role.
                                this.economy.defenderInfo.kingdomRole = index >= 0 && index < MemberRole.getCachedValues().length
                                        ? MemberRole.getCachedValues()[index] : MemberRole.MEMBER;
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderInfo.userLastActive = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                int index = DataStreams.readInt(stream);
                                this.economy.defenderInfo.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                        ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderInfo.arenaRank = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the defenderInfo mark.
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // The defender kingdom repeats the attacker-kingdom layout.
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        this.economy.defenderKingdom = new BasicKingdomInfo();
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderKingdom.kingdomID = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.defenderKingdom.name = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Mark for the defender flag.
                                stream.mark();
                                this.economy.defenderKingdom.flag = new KingdomFlags();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.defenderKingdom.flag.trimStyle = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.defenderKingdom.flag.emblem = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        int index = DataStreams.readInt(stream);
                                        // Tier.DEFAULT fallback.
                                        this.economy.defenderKingdom.flag.baseColor = index >= 0 && index < Tier.getCachedValues().length
                                                ? Tier.getCachedValues()[index] : Tier.DEFAULT;
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        int index = DataStreams.readInt(stream);
                                        this.economy.defenderKingdom.flag.iconColor = index >= 0 && index < Tier.getCachedValues().length
                                                ? Tier.getCachedValues()[index] : Tier.DEFAULT;
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.defenderKingdom.flag.baseColorValue = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.defenderKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the defender-kingdom mark.
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // The replay is the deepest branch: an initial city, two combat ticks, and four
                // action lists, each with its own nested marks and column layout.
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        // A fresh Replay, so unread lists stay at Replay's defaults.
                        this.economy.replay = new Replay();
                        // The initial city is itself optional and opens its own mark.
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                stream.mark();
                                this.economy.replay.initCity = new City();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // cityId and ownerId arrive as raw longs.
                                        this.economy.replay.initCity.cityId = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        this.economy.replay.initCity.ownerId = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // City buildings form a column-wise list of AddedBuilding, with a
                                // nested Position, a nested unit list, a nested HeroData and a
                                // nested upgrade map.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        stream.mark();
                                        // readCount bounds the count by the bytes left.
                                        int buildingCount = readCount(stream);
                                        this.economy.replay.initCity.buildings = new ArrayList<>(buildingCount);
                                        // One AddedBuilding per count is created before any
                                        // column, so every column below has a slot for each
                                        // building.
                                        for (int i = 0; i < buildingCount; i++) {
                                            AddedBuilding building = new AddedBuilding();
                                            this.economy.replay.initCity.buildings.add(building);
                                        }
                                        // One long per building, in list order.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    building.buildingId = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // The Position column is itself an object: a mark, a new
                                        // Position for every building, then a posX column and a
                                        // posY column, each with its own action. With two
                                        // buildings the values run x1, x2, then y1, y2, not x1,
                                        // y1, x2, y2.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                stream.mark();
                                                // A Position is given to every building before
                                                // either coordinate column, so a skipped posY column
                                                // still leaves each position non-null with posY at
                                                // its default.
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    building.position = new Position();
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            building.position.posX = DataStreams.readFloat(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            building.position.posY = DataStreams.readFloat(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    int index = DataStreams.readInt(stream);
                                                    // BuildingType.getValues is the table here, and an
                                                    // out-of-range index becomes BuildingType.DEFAULT.
                                                    building.type = index >= 0 && index < BuildingType.getValues().length
                                                            ? BuildingType.getValues()[index] : BuildingType.DEFAULT;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // Building levels are raw ints, one per building.
                                                    building.level = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // startTime, finishTime and upgradeTime are each a
                                                    // long per building turned into a Date.
                                                    building.startTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    building.finishTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    building.upgradeTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // ownerId per building is a long; nothing compares
                                                    // it with the city's ownerId.
                                                    building.ownerId = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // The stored amount arrives as an int and is widened
                                                    // to long, so on this path its range is that of an
                                                    // int.
                                                    building.storedAmount = (long) DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // lastCollectTime is another millisecond long
                                                    // wrapped in a Date.
                                                    building.lastCollectTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Units per building form a list nested in a list.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                stream.mark();
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // All unit counts are read in one pass, one per
                                                    // building, before any unit column. With two
                                                    // buildings holding 2 and 3 units, the stream
                                                    // carries counts 2 and 3, then five type ints in
                                                    // building order. Each count is checked by readCount
                                                    // against the bytes left at that moment.
                                                    int unitCount = readCount(stream);
                                                    building.units = new ArrayList<>(unitCount);
                                                    for (int i = 0; i < unitCount; i++) {
                                                        UnitSummary unit = new UnitSummary();
                                                        building.units.add(unit);
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // The column walks buildings in order and the units
                                                        // inside each, so a single flat column is split by
                                                        // the counts read above.
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            for (UnitSummary unit : building.units) {
                                                                int index = DataStreams.readInt(stream);
                                                                // An unknown unit type index becomes
                                                                // UnitKind.DEFAULT.
                                                                unit.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                                        ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            for (UnitSummary unit : building.units) {
                                                                // Unit counts, levels, killed numbers and teams each
                                                                // follow the same building-then-unit order.
                                                                unit.count = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            for (UnitSummary unit : building.units) {
                                                                unit.level = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            for (UnitSummary unit : building.units) {
                                                                unit.killed = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            for (UnitSummary unit : building.units) {
                                                                unit.team = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Closes the unit-list mark.
                                                stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // capacity is a raw int per building.
                                                    building.capacity = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // buildTime and completeTime are millisecond longs
                                                    // wrapped in Dates.
                                                    building.buildTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    building.completeTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // enabled is one boolean per building.
                                                    building.enabled = DataStreams.readBoolean(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    // lastTickTime is a millisecond long wrapped in a
                                                    // Date.
                                                    building.lastTickTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // When this field is READ, every building gets a HeroData,
                                        // and each hero column below then holds one value per
                                        // building.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ: {
                                                // Mark for the garrison-hero object, closed after
                                                // its leveling end time.
                                                stream.mark();
                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                    building.garrisonHero = new HeroData();
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // heroId is one long per building.
                                                            building.garrisonHero.heroId = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            int index = DataStreams.readInt(stream);
                                                            // Hero type uses the UnitType array, with the same
                                                            // UnitKind.DEFAULT fallback as units.
                                                            building.garrisonHero.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                                    ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            int index = DataStreams.readInt(stream);
                                                            // Rarity.getValues is the table here; an
                                                            // out-of-range index becomes Rarity.COMMON.
                                                            building.garrisonHero.tier = index >= 0 && index < Rarity.getValues().length
                                                                    ? Rarity.getValues()[index] : Rarity.COMMON;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // Hero levels are raw ints.
                                                            building.garrisonHero.level = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // lastUseTime stays a raw long, unlike
                                                            // levelingEndTime further down, which becomes a
                                                            // Date.
                                                            building.garrisonHero.lastUseTime = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // exp is a raw int per hero.
                                                            building.garrisonHero.exp = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Skills are a list per garrison hero, so counts for
                                                // all buildings come first.
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // One checked count per building. For counts 1 and
                                                            // 2, each skill column then carries three values.
                                                            int skillCount = readCount(stream);
                                                            building.garrisonHero.skills = new ArrayList<>(skillCount);
                                                            for (int i = 0; i < skillCount; i++) {
                                                                Skill skill = new Skill();
                                                                building.garrisonHero.skills.add(skill);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Skill skill : building.garrisonHero.skills) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        // An unknown skill index becomes SkillType.DEFAULT.
                                                                        skill.type = index >= 0 && index < SkillType.getValues().length
                                                                                ? SkillType.getValues()[index] : SkillType.DEFAULT;
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Skill skill : building.garrisonHero.skills) {
                                                                        // Skill levels follow the same building-then-skill
                                                                        // order.
                                                                        skill.level = DataStreams.readInt(stream);
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Skill skill : building.garrisonHero.skills) {
                                                                        // Skill exp is a raw int per skill.
                                                                        skill.exp = DataStreams.readInt(stream);
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Skill skill : building.garrisonHero.skills) {
                                                                        // A skill's leveling end is kept as a raw long here,
                                                                        // while the hero's own leveling end is a Date.
                                                                        skill.levelingEndTime = DataStreams.readLong(stream);
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        // Closes the skill-list mark.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Items follow the same pattern as skills: counts
                                                // per hero first, then columns.
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // readCount bounds each hero's item count.
                                                            int itemCount = readCount(stream);
                                                            building.garrisonHero.items = new ArrayList<>(itemCount);
                                                            for (int i = 0; i < itemCount; i++) {
                                                                Item item = new Item();
                                                                building.garrisonHero.items.add(item);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Item item : building.garrisonHero.items) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        // An unknown item index becomes ItemType.DEFAULT.
                                                                        item.type = index >= 0 && index < ItemType.getCachedValues().length
                                                                                ? ItemType.getCachedValues()[index] : ItemType.DEFAULT;
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Item item : building.garrisonHero.items) {
                                                                        // Item levels are raw ints.
                                                                        item.level = DataStreams.readInt(stream);
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Item item : building.garrisonHero.items) {
                                                                        // equippedHeroID is a long per item; nothing
                                                                        // compares it with the owning hero's heroId.
                                                                        item.equippedHeroID = DataStreams.readLong(stream);
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Item item : building.garrisonHero.items) {
                                                                        // equippedSlot is a raw int with no range check.
                                                                        item.equippedSlot = DataStreams.readInt(stream);
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                            case READ:
                                                                for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                                    for (Item item : building.garrisonHero.items) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        // An unknown item rarity becomes Rarity.COMMON.
                                                                        item.tier = index >= 0 && index < Rarity.getValues().length
                                                                                ? Rarity.getValues()[index] : Rarity.COMMON;
                                                                    }
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                            }
                                                        }
                                                        // Closes the item-list mark.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ: {
                                                        // Map entries arrive as all sizes, then all keys, then all values.
                                                        List<Integer> upgradeCounts = new ArrayList<>();
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // A new EnumMap is assigned to every hero before its
                                                            // count is read, so a hero whose count is 0 ends
                                                            // with an empty map rather than null.
                                                            building.garrisonHero.heroUpgrades = new EnumMap<>(UnitType.class);
                                                            // Counts pass through readCount, one per building,
                                                            // before any key is read.
                                                            upgradeCounts.add(readCount(stream));
                                                        }
                                                        List<List<UnitType>> upgradeKeys = new ArrayList<>();
                                                        int keyIndex = 0;
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            upgradeKeys.add(new ArrayList<>());
                                                            // keyIndex follows building order, so the n-th count
                                                            // pairs with the n-th building.
                                                            int count = upgradeCounts.get(keyIndex);
                                                            for (int i = 0; i < count; i++) {
                                                                // An out-of-range index does not throw; it becomes
                                                                // UnitType.NONE. Several unknown keys for one
                                                                // hero therefore fold into a single NONE entry, and
                                                                // the last of their values is the one kept once the
                                                                // entries are put into the map.
                                                                int index = DataStreams.readInt(stream);
                                                                UnitType key = index >= 0 && index < UnitType.getValues().length
                                                                        ? UnitType.getValues()[index] : UnitType.NONE;
                                                                upgradeKeys.get(keyIndex).add(key);
                                                            }
                                                            keyIndex++;
                                                        }
                                                        List<List<Integer>> upgradeValues = new ArrayList<>();
                                                        int valueIndex = 0;
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            upgradeValues.add(new ArrayList<>());
                                                            int count = upgradeCounts.get(valueIndex);
                                                            for (int i = 0; i < count; i++) {
                                                                // Values are read only after every key for every
                                                                // building.
                                                                Integer value = DataStreams.readInt(stream);
                                                                upgradeValues.get(valueIndex).add(value);
                                                            }
                                                            valueIndex++;
                                                        }
                                                        int entryIndex = 0;
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            List<UnitType> keys = upgradeKeys.get(entryIndex);
                                                            List<Integer> values = upgradeValues.get(entryIndex);
                                                            int count = upgradeCounts.get(entryIndex);
                                                            for (int i = 0; i < count; i++) {
                                                                // For example, two buildings with counts 1 and 2,
                                                                // keys k1 and then k2, k3, and values 10 and then
                                                                // 20, 30, give the first hero k1=10 and the second
                                                                // k2=20 and k3=30.
                                                                building.garrisonHero.heroUpgrades.put(keys.get(i), values.get(i));
                                                            }
                                                            entryIndex++;
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.economy.replay.initCity.buildings) {
                                                            // The hero's leveling end is a millisecond long
                                                            // wrapped in a Date.
                                                            building.garrisonHero.levelingEndTime = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Closes the garrison-hero mark.
                                                stream.resetToMark();
                                                break;
                                            }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the building-list mark.
                                        stream.resetToMark();
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Obstacles are another column-wise list with a nested Position.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        stream.mark();
                                        // readCount bounds the obstacle count.
                                        int mapObjectCount = readCount(stream);
                                        this.economy.replay.initCity.obstacles = new ArrayList<>(mapObjectCount);
                                        for (int i = 0; i < mapObjectCount; i++) {
                                            ObstacleData mapObject = new ObstacleData();
                                            this.economy.replay.initCity.obstacles.add(mapObject);
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ObstacleData mapObject : this.economy.replay.initCity.obstacles) {
                                                    // obstacleId is one long per obstacle.
                                                    mapObject.obstacleId = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Position column for obstacles: every obstacle gets a
                                        // Position, then all x values, then all y values.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                stream.mark();
                                                for (ObstacleData mapObject : this.economy.replay.initCity.obstacles) {
                                                    mapObject.position = new Position();
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ObstacleData mapObject : this.economy.replay.initCity.obstacles) {
                                                            mapObject.position.posX = DataStreams.readFloat(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ObstacleData mapObject : this.economy.replay.initCity.obstacles) {
                                                            mapObject.position.posY = DataStreams.readFloat(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ObstacleData mapObject : this.economy.replay.initCity.obstacles) {
                                                    int index = DataStreams.readInt(stream);
                                                    // An unknown obstacle index becomes
                                                    // ObstacleType.ROCK_1X1.
                                                    mapObject.type = index >= 0 && index < ObstacleType.getValues().length
                                                            ? ObstacleType.getValues()[index] : ObstacleType.ROCK_1X1;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ObstacleData mapObject : this.economy.replay.initCity.obstacles) {
                                                    // clearEndTime is a millisecond long wrapped in a
                                                    // Date.
                                                    mapObject.clearEndTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ObstacleData mapObject : this.economy.replay.initCity.obstacles) {
                                                    // timerTotalTime stays a raw long.
                                                    mapObject.timerTotalTime = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the obstacle-list mark.
                                        stream.resetToMark();
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // createdTime is a Date built from a millisecond long.
                                        this.economy.replay.initCity.createdTime = new Date(DataStreams.readLong(stream));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        int index = DataStreams.readInt(stream);
                                        // An unknown terrain index becomes ZoneType.PLAINS.
                                        this.economy.replay.initCity.terrain = index >= 0 && index < ZoneType.getValues().length
                                                ? ZoneType.getValues()[index] : ZoneType.PLAINS;
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // scale is a float read as is.
                                        this.economy.replay.initCity.scale = DataStreams.readFloat(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // The city's seed is a long, separate from attack.seed.
                                        this.economy.replay.initCity.seed = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // lastUpdateTime is a millisecond long wrapped in a Date.
                                        this.economy.replay.initCity.lastUpdateTime = new Date(DataStreams.readLong(stream));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // The city level is a raw int.
                                        this.economy.replay.initCity.level = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Resource stocks form a two-column list.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        stream.mark();
                                        // readCount bounds the stock count.
                                        int limitCount = readCount(stream);
                                        this.economy.replay.initCity.resourceStocks = new ArrayList<>(limitCount);
                                        for (int i = 0; i < limitCount; i++) {
                                            ResourceStock limit = new ResourceStock();
                                            this.economy.replay.initCity.resourceStocks.add(limit);
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ResourceStock limit : this.economy.replay.initCity.resourceStocks) {
                                                    int index = DataStreams.readInt(stream);
                                                    // An unknown building index becomes
                                                    // BuildingType.DEFAULT.
                                                    limit.buildingType = index >= 0 && index < BuildingType.getValues().length
                                                            ? BuildingType.getValues()[index] : BuildingType.DEFAULT;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ResourceStock limit : this.economy.replay.initCity.resourceStocks) {
                                                    // Stock levels are raw ints, one per stock.
                                                    limit.level = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        stream.resetToMark();
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        // The city's revision is a long, unlike the message's
                                        // Integer revision read in readMessage.
                                        this.economy.replay.initCity.revision = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the initial-city mark.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Start and end ticks are raw ints; nothing checks that the end
                                // follows the start.
                                this.economy.replay.combatStartTick = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.replay.combatEndTick = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Unit deploy actions form a column-wise list with a nested Position.
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                stream.mark();
                                // readCount bounds the action count.
                                int unitEventCount = readCount(stream);
                                this.economy.replay.deployActions = new ArrayList<>(unitEventCount);
                                for (int i = 0; i < unitEventCount; i++) {
                                    DeployAction event = new DeployAction();
                                    this.economy.replay.deployActions.add(event);
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployAction event : this.economy.replay.deployActions) {
                                            // The tick column holds one int per action.
                                            event.tick = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployAction event : this.economy.replay.deployActions) {
                                            int index = DataStreams.readInt(stream);
                                            // An unknown unit type index becomes UnitKind.DEFAULT.
                                            event.unitType = index >= 0 && index < UnitKind.getCachedValues().length
                                                    ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployAction event : this.economy.replay.deployActions) {
                                            // unitLevel is a raw int per action.
                                            event.unitLevel = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Position column for deploy actions, x values first, then y
                                // values.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        stream.mark();
                                        for (DeployAction event : this.economy.replay.deployActions) {
                                            event.position = new Position();
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployAction event : this.economy.replay.deployActions) {
                                                    event.position.posX = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployAction event : this.economy.replay.deployActions) {
                                                    event.position.posY = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployAction event : this.economy.replay.deployActions) {
                                            // extra is one string per action.
                                            event.extra = DataStreams.readString(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployAction event : this.economy.replay.deployActions) {
                                            // team and sameTickIndex are raw ints per action.
                                            event.team = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployAction event : this.economy.replay.deployActions) {
                                            event.sameTickIndex = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the deploy-action list mark.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Hero deploy actions are like unit ones, but each carries a full
                        // HeroData.
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                stream.mark();
                                // readCount bounds the count.
                                int heroEventCount = readCount(stream);
                                this.economy.replay.deployHeroActions = new ArrayList<>(heroEventCount);
                                for (int i = 0; i < heroEventCount; i++) {
                                    DeployHeroAction event = new DeployHeroAction();
                                    this.economy.replay.deployHeroActions.add(event);
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            // The tick column holds one int per event.
                                            event.tick = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Every event gets a HeroData before any hero column is read.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        stream.mark();
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            event.heroData = new HeroData();
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    // heroId is one long per event.
                                                    event.heroData.heroId = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    int index = DataStreams.readInt(stream);
                                                    // An unknown hero type index becomes
                                                    // UnitKind.DEFAULT.
                                                    event.heroData.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                            ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    int index = DataStreams.readInt(stream);
                                                    // An unknown rarity becomes Rarity.COMMON.
                                                    event.heroData.tier = index >= 0 && index < Rarity.getValues().length
                                                            ? Rarity.getValues()[index] : Rarity.COMMON;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    event.heroData.level = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    // lastUseTime stays a raw long.
                                                    event.heroData.lastUseTime = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    // exp is a raw int per hero.
                                                    event.heroData.exp = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Skills per event hero use counts first, then columns.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                stream.mark();
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    // One checked count per event.
                                                    int skillCount = readCount(stream);
                                                    event.heroData.skills = new ArrayList<>(skillCount);
                                                    for (int i = 0; i < skillCount; i++) {
                                                        Skill skill = new Skill();
                                                        event.heroData.skills.add(skill);
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Skill skill : event.heroData.skills) {
                                                                int index = DataStreams.readInt(stream);
                                                                // An unknown skill index becomes SkillType.DEFAULT.
                                                                skill.type = index >= 0 && index < SkillType.getValues().length
                                                                        ? SkillType.getValues()[index] : SkillType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Skill skill : event.heroData.skills) {
                                                                skill.level = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Skill skill : event.heroData.skills) {
                                                                skill.exp = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Skill skill : event.heroData.skills) {
                                                                skill.levelingEndTime = DataStreams.readLong(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Items per event hero use counts first, then columns.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                stream.mark();
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    // readCount bounds each item count.
                                                    int itemCount = readCount(stream);
                                                    event.heroData.items = new ArrayList<>(itemCount);
                                                    for (int i = 0; i < itemCount; i++) {
                                                        Item item = new Item();
                                                        event.heroData.items.add(item);
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Item item : event.heroData.items) {
                                                                int index = DataStreams.readInt(stream);
                                                                // An unknown item index becomes ItemType.DEFAULT.
                                                                item.type = index >= 0 && index < ItemType.getCachedValues().length
                                                                        ? ItemType.getCachedValues()[index] : ItemType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Item item : event.heroData.items) {
                                                                item.level = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Item item : event.heroData.items) {
                                                                item.equippedHeroID = DataStreams.readLong(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Item item : event.heroData.items) {
                                                                item.equippedSlot = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                            for (Item item : event.heroData.items) {
                                                                int index = DataStreams.readInt(stream);
                                                                item.tier = index >= 0 && index < Rarity.getValues().length
                                                                        ? Rarity.getValues()[index] : Rarity.COMMON;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Upgrade maps for event heroes use the all-counts,
                                        // all-keys, all-values layout.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ: {
                                                // Map entries arrive as all sizes, then all keys, then all values.
                                                List<Integer> upgradeCounts = new ArrayList<>();
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    // Each event's hero gets a new EnumMap even when its
                                                    // count is 0.
                                                    event.heroData.heroUpgrades = new EnumMap<>(UnitType.class);
                                                    // One checked count per event.
                                                    upgradeCounts.add(readCount(stream));
                                                }
                                                List<List<UnitType>> upgradeKeys = new ArrayList<>();
                                                int keyIndex = 0;
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    upgradeKeys.add(new ArrayList<>());
                                                    int count = upgradeCounts.get(keyIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        int index = DataStreams.readInt(stream);
                                                        // Unknown upgrade indices fold into
                                                        // UnitType.NONE, and put keeps the last value
                                                        // for a repeated key.
                                                        UnitType key = index >= 0 && index < UnitType.getValues().length
                                                                ? UnitType.getValues()[index] : UnitType.NONE;
                                                        upgradeKeys.get(keyIndex).add(key);
                                                    }
                                                    keyIndex++;
                                                }
                                                List<List<Integer>> upgradeValues = new ArrayList<>();
                                                int valueIndex = 0;
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    upgradeValues.add(new ArrayList<>());
                                                    int count = upgradeCounts.get(valueIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // Values come after all keys.
                                                        Integer value = DataStreams.readInt(stream);
                                                        upgradeValues.get(valueIndex).add(value);
                                                    }
                                                    valueIndex++;
                                                }
                                                int entryIndex = 0;
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    List<UnitType> keys = upgradeKeys.get(entryIndex);
                                                    List<Integer> values = upgradeValues.get(entryIndex);
                                                    int count = upgradeCounts.get(entryIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // Pairs go in by index; a repeated key keeps its
                                                        // last value.
                                                        event.heroData.heroUpgrades.put(keys.get(i), values.get(i));
                                                    }
                                                    entryIndex++;
                                                }
                                                break;
                                            }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    // The hero's leveling end is a millisecond Date.
                                                    event.heroData.levelingEndTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the event HeroData mark.
                                        stream.resetToMark();
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Position column for hero events, x values before y values.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        stream.mark();
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            event.position = new Position();
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    event.position.posX = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                                    event.position.posY = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            // extra is one string per event.
                                            event.extra = DataStreams.readString(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            // team and sameTickIndex are raw ints per event.
                                            event.team = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            event.sameTickIndex = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            // supportingPowerLevel and supportingCount are raw
                                            // ints per event.
                                            event.supportingPowerLevel = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (DeployHeroAction event : this.economy.replay.deployHeroActions) {
                                            event.supportingCount = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the hero-event list mark.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Skill activations form a column-wise list.
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                stream.mark();
                                // readCount bounds the activation count.
                                int skillCastCount = readCount(stream);
                                this.economy.replay.activateSkillActions = new ArrayList<>(skillCastCount);
                                for (int i = 0; i < skillCastCount; i++) {
                                    ActivateSkillAction cast = new ActivateSkillAction();
                                    this.economy.replay.activateSkillActions.add(cast);
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (ActivateSkillAction cast : this.economy.replay.activateSkillActions) {
                                            // Ticks are one int per activation.
                                            cast.tick = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (ActivateSkillAction cast : this.economy.replay.activateSkillActions) {
                                            int index = DataStreams.readInt(stream);
                                            // An unknown skill index becomes SkillType.DEFAULT.
                                            cast.skillType = index >= 0 && index < SkillType.getValues().length
                                                    ? SkillType.getValues()[index] : SkillType.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Position column for activations, x values first.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        stream.mark();
                                        for (ActivateSkillAction cast : this.economy.replay.activateSkillActions) {
                                            cast.position = new Position();
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ActivateSkillAction cast : this.economy.replay.activateSkillActions) {
                                                    cast.position.posX = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ActivateSkillAction cast : this.economy.replay.activateSkillActions) {
                                                    cast.position.posY = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (ActivateSkillAction cast : this.economy.replay.activateSkillActions) {
                                            // sameTickIndex and team are raw ints per activation.
                                            cast.sameTickIndex = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (ActivateSkillAction cast : this.economy.replay.activateSkillActions) {
                                            cast.team = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the activation list mark.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Arena heroes pair a HeroData with a lane.
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                stream.mark();
                                // readCount bounds the hero count.
                                int heroCount = readCount(stream);
                                this.economy.replay.arenaHeroes = new ArrayList<>(heroCount);
                                for (int i = 0; i < heroCount; i++) {
                                    ArenaHero replayHero = new ArenaHero();
                                    this.economy.replay.arenaHeroes.add(replayHero);
                                }
                                if (stream.available() != 0) {
                                    // Every arena hero gets a HeroData before any hero column is
                                    // read.
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        stream.mark();
                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                            replayHero.hero = new HeroData();
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    // heroId is one long per hero.
                                                    replayHero.hero.heroId = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    int index = DataStreams.readInt(stream);
                                                    // An unknown type index becomes UnitKind.DEFAULT.
                                                    replayHero.hero.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                            ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    int index = DataStreams.readInt(stream);
                                                    // An unknown rarity becomes Rarity.COMMON.
                                                    replayHero.hero.tier = index >= 0 && index < Rarity.getValues().length
                                                            ? Rarity.getValues()[index] : Rarity.COMMON;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    replayHero.hero.level = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    replayHero.hero.lastUseTime = DataStreams.readLong(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    replayHero.hero.exp = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Skills use counts for all heroes first.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                stream.mark();
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    // One checked count per hero.
                                                    int skillCount = readCount(stream);
                                                    replayHero.hero.skills = new ArrayList<>(skillCount);
                                                    for (int i = 0; i < skillCount; i++) {
                                                        Skill skill = new Skill();
                                                        replayHero.hero.skills.add(skill);
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Skill skill : replayHero.hero.skills) {
                                                                int index = DataStreams.readInt(stream);
                                                                skill.type = index >= 0 && index < SkillType.getValues().length
                                                                        ? SkillType.getValues()[index] : SkillType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Skill skill : replayHero.hero.skills) {
                                                                skill.level = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Skill skill : replayHero.hero.skills) {
                                                                skill.exp = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Skill skill : replayHero.hero.skills) {
                                                                skill.levelingEndTime = DataStreams.readLong(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Items use counts for all heroes first.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                stream.mark();
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    // readCount bounds each item count.
                                                    int itemCount = readCount(stream);
                                                    replayHero.hero.items = new ArrayList<>(itemCount);
                                                    for (int i = 0; i < itemCount; i++) {
                                                        Item item = new Item();
                                                        replayHero.hero.items.add(item);
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Item item : replayHero.hero.items) {
                                                                int index = DataStreams.readInt(stream);
                                                                item.type = index >= 0 && index < ItemType.getCachedValues().length
                                                                        ? ItemType.getCachedValues()[index] : ItemType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Item item : replayHero.hero.items) {
                                                                item.level = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Item item : replayHero.hero.items) {
                                                                item.equippedHeroID = DataStreams.readLong(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Item item : replayHero.hero.items) {
                                                                item.equippedSlot = DataStreams.readInt(stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (stream.available() != 0) {
                                                    switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                            for (Item item : replayHero.hero.items) {
                                                                int index = DataStreams.readInt(stream);
                                                                item.tier = index >= 0 && index < Rarity.getValues().length
                                                                        ? Rarity.getValues()[index] : Rarity.COMMON;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Upgrade maps use the all-counts, all-keys, all-values
                                        // layout.
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ: {
                                                // Map entries arrive as all sizes, then all keys, then all values.
                                                List<Integer> upgradeCounts = new ArrayList<>();
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    // Each hero gets a new EnumMap even when its count
                                                    // is 0.
                                                    replayHero.hero.heroUpgrades = new EnumMap<>(UnitType.class);
                                                    // One checked count per hero.
                                                    upgradeCounts.add(readCount(stream));
                                                }
                                                List<List<UnitType>> upgradeKeys = new ArrayList<>();
                                                int keyIndex = 0;
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    upgradeKeys.add(new ArrayList<>());
                                                    int count = upgradeCounts.get(keyIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        int index = DataStreams.readInt(stream);
                                                        // Unknown upgrade indices fold into
                                                        // UnitType.NONE; a later value replaces an
                                                        // earlier one under the same key.
                                                        UnitType key = index >= 0 && index < UnitType.getValues().length
                                                                ? UnitType.getValues()[index] : UnitType.NONE;
                                                        upgradeKeys.get(keyIndex).add(key);
                                                    }
                                                    keyIndex++;
                                                }
                                                List<List<Integer>> upgradeValues = new ArrayList<>();
                                                int valueIndex = 0;
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    upgradeValues.add(new ArrayList<>());
                                                    int count = upgradeCounts.get(valueIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        Integer value = DataStreams.readInt(stream);
                                                        upgradeValues.get(valueIndex).add(value);
                                                    }
                                                    valueIndex++;
                                                }
                                                int entryIndex = 0;
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    List<UnitType> keys = upgradeKeys.get(entryIndex);
                                                    List<Integer> values = upgradeValues.get(entryIndex);
                                                    int count = upgradeCounts.get(entryIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // Pairs go in by index; a repeated key keeps its
                                                        // last value.
                                                        replayHero.hero.heroUpgrades.put(keys.get(i), values.get(i));
                                                    }
                                                    entryIndex++;
                                                }
                                                break;
                                            }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                                    // The leveling end is a millisecond Date.
                                                    replayHero.hero.levelingEndTime = new Date(DataStreams.readLong(stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the arena HeroData mark.
                                        stream.resetToMark();
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (ArenaHero replayHero : this.economy.replay.arenaHeroes) {
                                            // lane is a raw int per hero.
                                            replayHero.lane = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the arena hero list mark.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the replay mark.
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Combat results hold a flag, two lists, another flag and a start time.
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        this.economy.combatResults = new CombatResults();
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // didSurrender is a single boolean.
                                this.economy.combatResults.didSurrender = DataStreams.readBoolean(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Per-member combat stats form a column-wise list.
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                stream.mark();
                                // readCount bounds the stat count.
                                int buildingStatCount = readCount(stream);
                                this.economy.combatResults.combatBuildingExtras = new ArrayList<>(buildingStatCount);
                                for (int i = 0; i < buildingStatCount; i++) {
                                    CombatBuildingExtra stat = new CombatBuildingExtra();
                                    this.economy.combatResults.combatBuildingExtras.add(stat);
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            // memberId is one long per stat.
                                            stat.memberId = DataStreams.readLong(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            // reputation is a float per stat.
                                            stat.reputation = DataStreams.readFloat(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.joinRank = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            // The int is converted to float, which loses precision
                                            // above 2^24; for example 16777217 becomes 16777216.0.
                                            stat.score = (float) DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            // donations, wins, losses, kills, deaths and assists
                                            // are raw ints per stat.
                                            stat.donations = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.wins = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.losses = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.kills = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.deaths = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.assists = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        // Map entries arrive as all sizes, then all keys, then all values.
                                        List<Integer> resourceCounts = new ArrayList<>();
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            // resourcesLost uses the same all-counts, then
                                            // all-keys, then all-values layout. Every CombatBuildingExtra
                                            // gets a new EnumMap even when its count is 0.
                                            stat.eventCounts = new EnumMap<>(ResourceType.class);
                                            // One checked count per stat, read before any key.
                                            resourceCounts.add(readCount(stream));
                                        }
                                        List<List<ResourceType>> resourceKeys = new ArrayList<>();
                                        int keyIndex = 0;
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            resourceKeys.add(new ArrayList<>());
                                            int count = resourceCounts.get(keyIndex);
                                            for (int i = 0; i < count; i++) {
                                                int index = DataStreams.readInt(stream);
                                                // An unknown resource index becomes
                                                // ResourceType.GOLD.
                                                ResourceType key = index >= 0 && index < ResourceType.getValues().length
                                                        ? ResourceType.getValues()[index] : ResourceType.GOLD;
                                                resourceKeys.get(keyIndex).add(key);
                                            }
                                            keyIndex++;
                                        }
                                        List<List<Integer>> resourceValues = new ArrayList<>();
                                        int valueIndex = 0;
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            resourceValues.add(new ArrayList<>());
                                            int count = resourceCounts.get(valueIndex);
                                            for (int i = 0; i < count; i++) {
                                                // Values come after all keys.
                                                Integer value = DataStreams.readInt(stream);
                                                resourceValues.get(valueIndex).add(value);
                                            }
                                            valueIndex++;
                                        }
                                        int entryIndex = 0;
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            List<ResourceType> keys = resourceKeys.get(entryIndex);
                                            List<Integer> values = resourceValues.get(entryIndex);
                                            int count = resourceCounts.get(entryIndex);
                                            for (int i = 0; i < count; i++) {
                                                // Pairs go in by index; a later duplicate key
                                                // replaces the earlier value.
                                                stat.eventCounts.put(keys.get(i), values.get(i));
                                            }
                                            entryIndex++;
                                        }
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            // rank, contribution, points and lastSeen are raw ints
                                            // per stat.
                                            stat.rank = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.contribution = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.points = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (CombatBuildingExtra stat : this.economy.combatResults.combatBuildingExtras) {
                                            stat.lastSeen = DataStreams.readInt(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the stat list mark.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Unit deaths pair a UnitSummary with a Position and two scalars.
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ: {
                                stream.mark();
                                // readCount bounds the death count.
                                int deploymentCount = readCount(stream);
                                this.economy.combatResults.unitDeaths = new ArrayList<>(deploymentCount);
                                for (int i = 0; i < deploymentCount; i++) {
                                    UnitDeath deployment = new UnitDeath();
                                    this.economy.combatResults.unitDeaths.add(deployment);
                                }
                                // Every death gets a UnitSummary before its five columns are read.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        stream.mark();
                                        for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                            deployment.unit = new UnitSummary();
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                                    int index = DataStreams.readInt(stream);
                                                    // An unknown unit type index becomes
                                                    // UnitKind.DEFAULT.
                                                    deployment.unit.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                            ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                                    // Unit counts, levels, killed numbers and teams are
                                                    // raw ints.
                                                    deployment.unit.count = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                                    deployment.unit.level = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                                    deployment.unit.killed = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                                    deployment.unit.team = DataStreams.readInt(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        stream.resetToMark();
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Position column for deaths, x values first.
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ: {
                                        stream.mark();
                                        for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                            deployment.position = new Position();
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                                    deployment.position.posX = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (stream.available() != 0) {
                                            switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                                    deployment.position.posY = DataStreams.readFloat(stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        stream.resetToMark();
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                            // isAttacking is one boolean per death.
                                            deployment.isAttacking = DataStreams.readBoolean(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        for (UnitDeath deployment : this.economy.combatResults.unitDeaths) {
                                            // heroID is one long per death.
                                            deployment.heroID = DataStreams.readLong(stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the death list mark.
                                stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // isAutoSync is a single boolean.
                                this.economy.combatResults.isAutoSync = DataStreams.readBoolean(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // startTime is a millisecond Date.
                                this.economy.combatResults.startTime = new Date(DataStreams.readLong(stream));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the combat-results mark.
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Reward data holds seven scalars.
                if (stream.available() != 0) {
                    switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        this.economy.rewardData = new RewardData();
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // The gold, stone and titanite amounts are raw ints.
                                this.economy.rewardData.availableGold = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.rewardData.availableStone = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // rewardMultiplier is a float.
                                this.economy.rewardData.rewardMultiplier = DataStreams.readFloat(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.rewardData.bonusGold = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.rewardData.bonusStone = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.rewardData.availableTitanite = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (stream.available() != 0) {
                            switch (resolveFieldAction(16, stream)) {
                            case READ:
                                this.economy.rewardData.bonusTitanite = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the reward mark.
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the economy mark.
                stream.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Reached when no RETURN occurred, whether or not economy was read.
        return true;
    }

	
	/**
	 * Decodes the header in the same optional-field scheme, using while loops that end in break.
	 * Each loop body therefore runs at most once and acts as an if on available(). The switches
	 * have no default, so an action other than READ or RETURN falls through to the break and skips
	 * the field. The header has two optional parts, a list and a reward object.
	 */
	protected boolean readRoster(MarkableInputStream is) throws IOException {
		while (is.available() != 0) {
			FieldAction action = resolveFieldAction(16, is);
			switch (action) {
				case READ:
					// The mark is paired with the resetToMark at the end of the header block.
					is.mark();

					// A new header is assigned before its parts are read.
					this.header = new FullRewardData();

					while (is.available() != 0) {
						action = resolveFieldAction(16, is);
						switch (action) {
							case READ:
								// The mark for the stats list.
								is.mark();

								// The same bound as readCount, written inline: a size of -1, or 50
								// with 40 bytes left, throws IOException.
								int size = DataStreams.readInt(is);
								if ((size < 0) || (size > is.available())) {
									throw new IOException("Invalid list size: " + size);
								}
								this.header.combatBuildingExtras = new ArrayList(size);
								for (int i = 0; i < size; i++) {
									CombatBuildingExtra shim = new CombatBuildingExtra();
									this.header.combatBuildingExtras.add(shim);
								}

								// id is one long per element.
								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												shim.id = DataStreams.readLong(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// scale is a float per element.
												shim.scale = DataStreams.readFloat(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												shim.level = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// typeId is a raw int with no enum mapping.
												shim.typeId = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// posX and posY are ints here, unlike the float
												// Position coordinates in readContent.
												shim.posX = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												shim.posY = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// hitpoints and maxHitpoints are raw ints.
												shim.hitpoints = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												shim.maxHitpoints = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// damage and range are raw ints.
												shim.damage = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												shim.range = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											// Map entries are laid out column-wise: all sizes, then all keys, then all values
											int[] numArray = new int[this.header.combatBuildingExtras.size()];

											int count = 0;
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// Each element gets a new EnumMap even when its
												// count is 0.
												shim.resources = new EnumMap(ResourceType.class);
												// Counts come from readInt; a negative count makes
												// that element's key and value loops run zero times.
												numArray[count] = DataStreams.readInt(is);
												count++;
											}

											ArrayList<List<ResourceType>> keysAr = new ArrayList<List<ResourceType>>();
											count = 0;
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												List<ResourceType> keys = new ArrayList();
												keysAr.add(keys);
												for (int j = 0; j < numArray[count]; j++) {
													int ord = DataStreams.readInt(is);
													// An unknown index becomes ResourceType.GOLD.
													ResourceType type = (ord < 0) || (ord >= ResourceType.allValues().length) ? ResourceType.GOLD : ResourceType.allValues()[ord];
													keys.add(type);
												}
												count++;
											}

											ArrayList<List<Integer>> valuesAr = new ArrayList<List<Integer>>();
											count = 0;
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												List<Integer> values = new ArrayList();
												valuesAr.add(values);
												for (int j = 0; j < numArray[count]; j++) {
													Integer value = DataStreams.readInt(is);
													values.add(value);
												}
												count++;
											}

											count = 0;
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												List<ResourceType> keys = (List) keysAr.get(count);
												List<Integer> valArray = (List) valuesAr.get(count);
												for (int j = 0; j < numArray[count]; j++) {
													ResourceType k = keys.get(j);
													Integer v = valArray.get(j);
													// A later duplicate key replaces the earlier value.
													shim.resources.put(k, v);
												}
												count++;
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// ownerId is an int here, not a long.
												shim.ownerId = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												// state, timer and flags are raw ints per element.
												shim.state = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												shim.timer = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (CombatBuildingExtra shim : this.header.combatBuildingExtras) {
												shim.flags = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								// Closes the list mark.
								is.resetToMark();
								break;
							case RETURN:
								return false;
						}

						break;
					}

					// Reward data has the same seven fields as economy.rewardData, in the same
					// order.
					while (is.available() != 0) {
						action = resolveFieldAction(16, is);
						switch (action) {
							case READ:
								is.mark();

								// A new RewardData is assigned before its fields are read.
								this.header.rewardData = new RewardData();

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.availableGold = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.availableStone = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											// The multiplier is a float.
											this.header.rewardData.rewardMultiplier = DataStreams.readFloat(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.bonusGold = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.bonusStone = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.availableTitanite = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.bonusTitanite = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								// Closes the reward mark.
								is.resetToMark();
								break;
							case RETURN:
								return false;
						}

						break;
					}

					// Closes the header mark.
					is.resetToMark();
					break;
				case RETURN:
					return false;
			}

			break;
		}

		// Reached when no RETURN occurred.
		return true;
	}

	
	/**
	 * Legacy decoder: each part follows an int that must equal 42, in the order attack, economy,
	 * revision, header. The first marker that is missing or not 42 ends reading, and every later
	 * part keeps its current value. force skips only the first marker check.
	 */
	protected void readFrom(MarkableInputStream is, boolean force) throws IOException {
		// Each following field is present only when preceded by the marker value 42
		if ((force) || ((is.available() != 0) && (DataStreams.readInt(is) == 42))) {
			this.attack = new BattleEntry();
			// The entry decodes its own legacy fields.
			this.attack.readLegacyFields(is, false);
			// The int is consumed even when it is not 42.
			if ((is.available() != 0) && (DataStreams.readInt(is) == 42)) {
				this.economy = new ViewBattleResponse();
				this.economy.parseFields(is, false);
				if ((is.available() != 0) && (DataStreams.readInt(is) == 42)) {
					// The revision is the single int after its marker, boxed by Integer.valueOf.
					this.revision = Integer.valueOf(DataStreams.readInt(is));
					if ((is.available() != 0) && (DataStreams.readInt(is) == 42)) {
						this.header = new FullRewardData();
						// The header parses its own fields.
						this.header.parseFrom(is, false);
					}
				}
			}
		}
	}



    /**
     * The tagged writer for this layout (readMessage's columns) has not been ported from the
     * other version of this class; the response is sent in the legacy layout instead.
     */
    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        // Every call throws UnsupportedOperationException before anything is written.
        throw new UnsupportedOperationException("GetSavingAttackResponse is written with ProtocolVersion.V1 only");
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        // This writes the four fields in the order readFrom reads them, each preceded by the
        // same int. The method reserves no lengths of its own and leaves each nested object's
        // layout to that object's own writeLegacyBody. Reordering these pairs changes the legacy
        // layout.
        writeInt(stream, 42);
        // Each nested part writes its own legacy layout.
        attack.writeLegacyBody(stream);
        writeInt(stream, 42);
        economy.writeLegacyBody(stream);
        writeInt(stream, 42);
        // If revision were null, this would throw after three parts and the fourth marker were
        // already written.
        writeInt(stream, revision.intValue());
        writeInt(stream, 42);
        // The header writes last, matching readFrom's order.
        header.writeLegacyBody(stream);
    }


    @Override
    public String toString() {
        // The content of each nested object comes from its own toString. Output shape:
        // GetSavingAttackResponse [attack=..., economy=..., revision=0, header=...].
        String fields = new StringBuilder().toString();
        // String concatenation calls each part's toString and prints null for a null part instead
        // of throwing.
        fields += "attack=" + attack;
        fields += ", economy=" + economy;
        // The revision prints as its number, 0 when none was read.
        fields += ", revision=" + revision;
        fields += ", header=" + header;
        return "GetSavingAttackResponse [" + fields + "]";
    }
}
