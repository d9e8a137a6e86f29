package com.prirevik.titanempires.messages;

import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

/**
 * Response message decoded field by field from a MarkableInputStream. Every field initializer is
 * the value kept when the stream ends before that field or the field is skipped, so an absent
 * revision reads back as 0.
 */
public class GetSavingAttackResponse extends Message {

    /**
     * readAttack replaces this instance when it reads the attack field. If the stream holds no
     * attack field, this instance and its defaults remain.
     */
    public BattleEntry          attack  = new BattleEntry();
    public ViewBattleResponse   economy = new ViewBattleResponse();
    /**
     * Boxed, but it starts at 0 rather than null, so unboxing an absent revision does not throw
     * unless something else assigns null.
     */
    public Integer              revision = 0;

    public FullRewardData  header = new FullRewardData();

    /**
     * Builds a message holding only the initializer values. Both constructors pass the same
     * message name to super, and they must stay identical.
     */
    public GetSavingAttackResponse() {
        super("GetSavingAttackResponse1");
    }

    /**
     * The first byte selects the layout. An empty stream is taken as V1, nothing is read, and
     * every field keeps its initializer value.
     */
    public GetSavingAttackResponse(MarkableInputStream from) throws IOException {
        super("GetSavingAttackResponse1", from);
        if (from.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the V1 layout, 43 the current one
            int read = from.read();
            if (read == 42) {
                // && stops at the first non-zero byte, so a 42 prefix consumes two, three or four
                // bytes. If any of the three bytes is non-zero, neither setVersion nor readFrom
                // runs and the fields keep their initializer values.
                if (from.read() == 0 && from.read() == 0 && from.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFrom(from, true);
                }
            } else {
                // Any leading byte other than 42 or 43 is rejected with an unchecked
                // RuntimeException. A caller that catches only IOException will not catch it.
                if (read != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + read + "'");
                }
                // The boolean from readMessage is dropped here. A decode that stops early through
                // a RETURN action still produces an object holding whatever fields were read
                // before the stop.
                readMessage(from);
            }
        }
    }

    /**
     * Reads the four top-level parts in wire order: attack, content, revision, roster. Each part
     * starts where the previous one ended, so this order must match the writer. The first part
     * that returns false stops the read, and the later parts are not read at all.
     */
    protected boolean readMessage(MarkableInputStream stream) throws IOException {
        if (!readAttack(stream)) return false;
        if (!readContent(stream)) return false;
        // Every optional field is guarded by available(). Once the stream is exhausted, the field
        // is skipped without consulting resolveFieldAction and keeps its current value. The same
        // guard comes before every field below.
        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
            case READ: {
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
        // The roster is read after revision. A stream that ends before revision still reaches this
        // call, with available() already at 0.
        if (!readRoster(stream)) return false;
        return true;
    }

    /**
     * Decodes the BattleEntry field and every record nested in it. Returns true after a full read
     * and also when the stream runs out early. Only a RETURN action returns false, and in that
     * case this.attack is left partly filled.
     */
    protected boolean readAttack(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
            case READ: {
                // This mark() pairs with the resetToMark() that closes this READ case. Each nested
                // record opens its own mark/reset pair inside it, so the pairs must stay balanced
                // when fields are added or moved.
                stream.mark();
                // A fresh BattleEntry discards the initializer instance. Fields missing from the
                // stream therefore take BattleEntry's own defaults, not values set earlier.
                this.attack = new BattleEntry();
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        // The order of the reads below fixes the wire order of the entry.
                        // Inserting, removing or swapping a read shifts every later field.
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
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // Nested record with its own mark/reset pair. The attacker, defender and
                        // winner blocks repeat the same BasicUserInfo layout field for field, so a
                        // change to that layout must be made in all three.
                        this.attack.attacker = new BasicUserInfo();
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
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
                                // An ordinal outside 0..length-1 falls back to RankTier.RANK
                                // instead of throwing. If cachedValues() held 5 entries, both -1
                                // and 5 would give RANK. Every enum field below follows the same
                                // rule with its own fallback value.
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
                                // An unknown ordinal becomes MemberRole.MEMBER.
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
                        // Closes the pair opened before attacker was created. It has to come after
                        // the last attacker sub-field and before the next BattleEntry field.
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
                        stream.mark();
                        // The attackerKingdom and defenderKingdom blocks share one
                        // BasicKingdomInfo layout, so keep the two in step.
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
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                stream.mark();
                                // Third level of nesting. This mark/reset pair lies wholly inside
                                // the kingdom's pair, which lies inside the attack's pair.
                                this.attack.attackerKingdom.flag = new KingdomFlags();
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.attackerKingdom.flag.id = DataStreams.readInt(stream);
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
                                        this.attack.attackerKingdom.flag.level = DataStreams.readInt(stream);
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
                                        // An unknown ordinal becomes Tier.DEFAULT. previousTier
                                        // below uses the same table and the same fallback.
                                        this.attack.attackerKingdom.flag.tier = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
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
                                        this.attack.attackerKingdom.flag.previousTier = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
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
                                        this.attack.attackerKingdom.flag.rank = DataStreams.readInt(stream);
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
                                        this.attack.attackerKingdom.flag.points = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                // Closes the flag's pair. The kingdom's own resetToMark follows
                                // after the remaining kingdom fields.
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
                        stream.mark();
                        // Same BasicUserInfo layout as attacker, in the same field order.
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
                        stream.mark();
                        // Same BasicKingdomInfo layout as attackerKingdom, including the nested
                        // flag record.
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
                                stream.mark();
                                this.attack.defenderKingdom.flag = new KingdomFlags();
                                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                                    case READ: {
                                        this.attack.defenderKingdom.flag.id = DataStreams.readInt(stream);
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
                                        this.attack.defenderKingdom.flag.level = DataStreams.readInt(stream);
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
                                        this.attack.defenderKingdom.flag.tier = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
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
                                        this.attack.defenderKingdom.flag.previousTier = ((o < 0 || o >= Tier.cachedValues().length)?Tier.DEFAULT:Tier.cachedValues()[o]);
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
                                        this.attack.defenderKingdom.flag.rank = DataStreams.readInt(stream);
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
                                        this.attack.defenderKingdom.flag.points = DataStreams.readInt(stream);
                                        break;
                                    }
                                    case RETURN: {
                                        return false;
                                    }
                                    default: {
                                        break;
                                    }
                                }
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
                        // Booleans are read with DataStreams.readBoolean, not as ints. Changing
                        // the width of any field desynchronizes everything after it.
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
                        // The long is taken as milliseconds since the epoch, as java.util.Date
                        // expects. timestamp above is a separate long field, and this one does not
                        // replace it.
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
                        // An unknown ordinal becomes BattleMode.BATTLE.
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
                        // An unknown ordinal becomes ZoneType.PLAINS.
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
                if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                    case READ: {
                        stream.mark();
                        // The count comes first, and all elements are created before any column is
                        // read. A column that is skipped therefore leaves every element with
                        // UnitSummary's defaults. A count of 0 gives an empty list, but each
                        // column's field action is still resolved.
                        final int o = readCount(stream);
                        this.attack.buildings = new ArrayList<UnitSummary>(o);
                        for (int i=0; i < o; i++)
                            this.attack.buildings.add(new UnitSummary());
                        // Columnar layout: all types, then all counts, levels, kills and teams,
                        // each as its own optional field. With 3 buildings, the type column is
                        // three ints back to back, followed by the three ints of the count column.
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (UnitSummary unit : this.attack.buildings) {
                                    final int n = DataStreams.readInt(stream);
                                    // An unknown ordinal becomes UnitType2.DEFAULT.
                                    unit.type = ((n < 0 || n >= UnitType2.cachedValues().length)?UnitType2.DEFAULT:UnitType2.cachedValues()[n]);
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
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // unit.killed is an int here, while hero.killed below is a
                                // boolean. Each column must keep the width the writer used, or
                                // every later field shifts.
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
                        // Same columnar scheme as buildings: the count is checked by readCount,
                        // the elements are created first, and then there is one optional column
                        // per attribute.
                        stream.mark();
                        final int o = readCount(stream);
                        this.attack.logEntries = new ArrayList<HeroSummary>(o);
                        for (int i=0; i < o; i++)
                            this.attack.logEntries.add(new HeroSummary());
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                for (HeroSummary hero : this.attack.logEntries) {
                                    final int n = DataStreams.readInt(stream);
                                    hero.type = ((n < 0 || n >= UnitType2.cachedValues().length)?UnitType2.DEFAULT:UnitType2.cachedValues()[n]);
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
                                for (HeroSummary hero : this.attack.logEntries) {
                                    final int n = DataStreams.readInt(stream);
                                    // An unknown ordinal becomes Rarity.COMMON.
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
                                for (HeroSummary hero : this.attack.logEntries)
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
                        if (stream.available() != 0) switch (resolveFieldAction(16,stream)) {
                            case READ: {
                                // One boolean per hero, in list order.
                                for (HeroSummary hero : this.attack.logEntries)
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
                                for (HeroSummary hero : this.attack.logEntries)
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
                // Fields under action code 32 are decoded and then dropped. The read still has to
                // happen so the stream stays aligned with the next field. This applies to each
                // 32-coded field below as well.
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
                // The boolean is boxed and discarded; only the one consumed value matters.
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
                // The int is consumed and discarded, keeping sequence and the fields after it
                // aligned.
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
                        // An unknown ordinal would give ProgressStage.ONE, but the value is not
                        // stored either way.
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
                        // An unknown ordinal becomes StarRating.NONE.
                        this.attack.victory = ((o < 0 || o >= StarRating.cachedValues().length)?StarRating.NONE:StarRating.cachedValues()[o]);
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
                        stream.mark();
                        // Third copy of the BasicUserInfo layout, after attacker and defender.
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
                        // A zero or negative count runs none of the loops below and leaves loot as
                        // an empty map.
                        final int o = DataStreams.readInt(stream);
                        final List<ResourceType> keys = new ArrayList<ResourceType>();
                        for (int i=0; i < o; i++) {
                            final int n = DataStreams.readInt(stream);
                            // Unknown ordinals become GOLD. Two unknown keys then collide with
                            // each other and with a real GOLD entry.
                            keys.add(((n < 0 || n >= ResourceType.cachedValues().length)?ResourceType.GOLD:ResourceType.cachedValues()[n]));
                        }
                        final List<Integer> amounts = new ArrayList<Integer>();
                        for (int i=0; i < o; i++)
                            amounts.add(DataStreams.readInt(stream));
                        // put overwrites, so with duplicate keys the later amount wins. Keys
                        // [GOLD, GOLD] with amounts [5, 9] leave GOLD mapped to 9. The EnumMap
                        // then iterates in ordinal order, not wire order.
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
                // Closes the pair opened before the new BattleEntry was created. It must remain
                // the last step of this READ case.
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
        return true;
    }

    /**
     * Reads an element count and rejects a negative count or one larger than the bytes still
     * available, which bounds the list allocation by the remaining input. The comparison uses the
     * bytes left after the count itself: with 12 bytes remaining, 12 passes and 13 throws
     * IOException.
     */
    private static int readCount(MarkableInputStream stream) throws IOException {
        final int count = DataStreams.readInt(stream);
        if (count < 0 || count > stream.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }
}
