package com.prirevik.titanempires.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

/**
 * The data for replaying a combat
 */
public class ViewBattleResponse extends Message {
    /** The ID of the battle */
    public Long battleId = 0l;
    /** Info on the attacking player */
    public BasicUserInfo attackerInfo = new BasicUserInfo();
    /** Basic info on the attacking player's kingdom */
    public BasicKingdomInfo attackerKingdom = new BasicKingdomInfo();
    /** Info on the defending player */
    public BasicUserInfo defenderInfo = new BasicUserInfo();
    /** Basic info on the defending player's kingdom */
    public BasicKingdomInfo defenderKingdom = new BasicKingdomInfo();
    /** The replay data */
    public Replay replay = new Replay();
    /** Some data on how the battle turned out */
    public CombatResults combatResults = new CombatResults();
    /** Rewards for viewing the battle */
    public RewardData rewardData = new RewardData();

    /**
     * Both constructors pass the same message name to Message. This one leaves every field at the
     * defaults declared above.
     */
    public ViewBattleResponse() {
        super("ViewBattleResponse1");
    }

    /**
     * The first byte picks the layout. An empty body leaves every field at its default and sets
     * V1. Byte 42 followed by three zero bytes is read by parseFields and sets V1. Byte 43 is read
     * by readFields and sets no protocol version here. Any other first byte throws a
     * RuntimeException naming that byte.
     */
    public ViewBattleResponse(final MarkableInputStream readStream) throws IOException {
        super("ViewBattleResponse1", readStream);
        if (readStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            final int firstByte = readStream.read();
            if (firstByte == 42) {
                final int secondByte = readStream.read();
                // If any of the three bytes after 42 is not zero, the constructor throws. That
                // includes -1 from read() at the end of the stream.
                if (secondByte == 0) {
                    final int thirdByte = readStream.read();
                    if (thirdByte == 0) {
                        final int fourthByte = readStream.read();
                        if (fourthByte == 0) {
                            setProtocolVersion(ProtocolVersion.V1);
                            // The constructor has already consumed the leading bytes, so
                            // parseFields is told the marker is read and starts directly with
                            // battleId.
                            parseFields(readStream, true);
                        } else throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                    } else throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                } else throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            } else if (firstByte == 43) {
                // The boolean from readFields is not used. A RETURN partway through leaves every
                // field after that point at its constructed default.
                readFields(readStream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }
    }

    /**
     * Reads the layout writeBody produces, field by field, in writeBody's order. A field is only
     * read while bytes remain, so a body that ends early leaves the remaining fields unchanged.
     * For each field, resolveFieldAction decides the outcome. READ parses the field. RETURN makes
     * the whole read return false at once. Any other result leaves the field as it is and moves on
     * to the next one.
     */
    @SuppressWarnings("unused")
    protected boolean readFields(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    battleId = DataStreams.readLong(readStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (!readAttackerInfo(readStream)) {
            return false;
        }
        if (!readAttackerKingdom(readStream)) {
            return false;
        }
        if (!readDefenderInfo(readStream)) {
            return false;
        }
        if (!readDefenderKingdom(readStream)) {
            return false;
        }
        if (!readReplay(readStream)) {
            return false;
        }
        if (!readCombatResults(readStream)) {
            return false;
        }
        if (!readRewardData(readStream)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the attacker's user info as one nested block. A fresh BasicUserInfo replaces the
     * current one before any member is read, so members missing from the stream take
     * BasicUserInfo's own defaults rather than values from an earlier object. Returns false as
     * soon as any member resolves to RETURN.
     */
    @SuppressWarnings("unused")
    protected boolean readAttackerInfo(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    // Pairs with the resetToMark after arenaRank. The members between them must be
                    // read in the order writeBody writes them inside its reserveLength/patchLength
                    // span.
                    readStream.mark();
                    attackerInfo = new BasicUserInfo();
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerInfo.userID = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerInfo.name = DataStreams.readString(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                final int piece_battleRankClass = DataStreams.readInt(readStream);
                                // An ordinal outside RankTier's cached values decodes to
                                // RankTier.RANK instead of throwing. The writer sends ordinal(),
                                // so both ends depend on the same constant order.
                                attackerInfo.battleRankClass = ((piece_battleRankClass >= 0 && piece_battleRankClass < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[piece_battleRankClass] : RankTier.RANK);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerInfo.battleRank = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerInfo.kingdomID = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                final int piece_kingdomRole = DataStreams.readInt(readStream);
                                // An out-of-range ordinal becomes MemberRole.MEMBER.
                                attackerInfo.kingdomRole = ((piece_kingdomRole >= 0 && piece_kingdomRole < MemberRole.getValues().length) ? MemberRole.getValues()[piece_kingdomRole] : MemberRole.MEMBER);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerInfo.userLastActive = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                final int piece_arenaRankClass = DataStreams.readInt(readStream);
                                attackerInfo.arenaRankClass = ((piece_arenaRankClass >= 0 && piece_arenaRankClass < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[piece_arenaRankClass] : RankTier.RANK);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerInfo.arenaRank = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    readStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the attacker's kingdom block. It contains a nested flag block with its own mark, so
     * two marks are open while the flag members are read. The inner one closes first.
     */
    @SuppressWarnings("unused")
    protected boolean readAttackerKingdom(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    readStream.mark();
                    attackerKingdom = new BasicKingdomInfo();
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerKingdom.kingdomID = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                attackerKingdom.name = DataStreams.readString(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                readStream.mark();
                                // The flag object is only replaced when its field is present.
                                // Otherwise it stays as the fresh BasicKingdomInfo constructed it.
                                attackerKingdom.flag = new KingdomFlags();
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            attackerKingdom.flag.trimStyle = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            attackerKingdom.flag.emblem = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            final int piece_tier = DataStreams.readInt(readStream);
                                            // An out-of-range ordinal becomes Tier.DEFAULT.
                                            // maxTier below uses the same fallback.
                                            attackerKingdom.flag.baseColor = ((piece_tier >= 0 && piece_tier < Tier.getValues().length) ? Tier.getValues()[piece_tier] : Tier.DEFAULT);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            final int piece_maxTier = DataStreams.readInt(readStream);
                                            attackerKingdom.flag.iconColor = ((piece_maxTier >= 0 && piece_maxTier < Tier.getValues().length) ? Tier.getValues()[piece_maxTier] : Tier.DEFAULT);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            attackerKingdom.flag.baseColorValue = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            attackerKingdom.flag.iconColorValue = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the flag block. The resetToMark after it closes the
                                // kingdom block.
                                readStream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    readStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the defender's user info. Its member order must stay identical to readAttackerInfo,
     * because writeBody writes both blocks with the same field sequence.
     */
    @SuppressWarnings("unused")
    protected boolean readDefenderInfo(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    readStream.mark();
                    defenderInfo = new BasicUserInfo();
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderInfo.userID = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderInfo.name = DataStreams.readString(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                final int piece_battleRankClass = DataStreams.readInt(readStream);
                                defenderInfo.battleRankClass = ((piece_battleRankClass >= 0 && piece_battleRankClass < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[piece_battleRankClass] : RankTier.RANK);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderInfo.battleRank = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderInfo.kingdomID = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                final int piece_kingdomRole = DataStreams.readInt(readStream);
                                defenderInfo.kingdomRole = ((piece_kingdomRole >= 0 && piece_kingdomRole < MemberRole.getValues().length) ? MemberRole.getValues()[piece_kingdomRole] : MemberRole.MEMBER);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderInfo.userLastActive = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                final int piece_arenaRankClass = DataStreams.readInt(readStream);
                                defenderInfo.arenaRankClass = ((piece_arenaRankClass >= 0 && piece_arenaRankClass < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[piece_arenaRankClass] : RankTier.RANK);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderInfo.arenaRank = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    readStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the defender's kingdom block with the same nested flag layout as readAttackerKingdom.
     */
    @SuppressWarnings("unused")
    protected boolean readDefenderKingdom(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    readStream.mark();
                    defenderKingdom = new BasicKingdomInfo();
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderKingdom.kingdomID = DataStreams.readLong(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                defenderKingdom.name = DataStreams.readString(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                readStream.mark();
                                defenderKingdom.flag = new KingdomFlags();
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            defenderKingdom.flag.trimStyle = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            defenderKingdom.flag.emblem = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            final int piece_tier = DataStreams.readInt(readStream);
                                            defenderKingdom.flag.baseColor = ((piece_tier >= 0 && piece_tier < Tier.getValues().length) ? Tier.getValues()[piece_tier] : Tier.DEFAULT);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            final int piece_maxTier = DataStreams.readInt(readStream);
                                            defenderKingdom.flag.iconColor = ((piece_maxTier >= 0 && piece_maxTier < Tier.getValues().length) ? Tier.getValues()[piece_maxTier] : Tier.DEFAULT);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            defenderKingdom.flag.baseColorValue = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            defenderKingdom.flag.iconColorValue = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                readStream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    readStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the replay block. Its nested parts, in order, are: initCity (buildings, obstacles,
     * resource stocks and city fields), the two tick fields, deployActions, deployHeroActions,
     * activateSkillActions and arenaHeroes. Every list is a count followed by columns, and every
     * nested object is a marked block. A fresh Replay replaces the current one first.
     */
    @SuppressWarnings("unused")
    protected boolean readReplay(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    readStream.mark();
                    replay = new Replay();
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                // Opens the initCity block, closed by the resetToMark after
                                // revision.
                                readStream.mark();
                                replay.initCity = new City();
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.cityId = DataStreams.readLong(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.ownerId = DataStreams.readLong(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            {
                                                // Buildings is the first list in its section, so its
                                                // length is checked with nothing claimed yet.
                                                readStream.mark();
                                                final int list_buildingsLen = readListLength(readStream, 0);
                                                replay.initCity.buildings = new ArrayList<AddedBuilding>(list_buildingsLen);
                                                // All elements are created before any column is
                                                // read, so each column can fill them in order. A
                                                // column missing from the stream leaves that member
                                                // at the element's constructor default.
                                                for (int i = 0; i < list_buildingsLen; ++i) {
                                                    final AddedBuilding buildingsElement = new AddedBuilding();
                                                    replay.initCity.buildings.add(buildingsElement);
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.id = DataStreams.readLong(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            {
                                                                // Every building gets a new Position before either
                                                                // coordinate column is read. A missing posX or posY
                                                                // column leaves that coordinate at Position's
                                                                // default.
                                                                readStream.mark();
                                                                for (final AddedBuilding building : replay.initCity.buildings) {
                                                                    building.position = new Position();
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                building.position.posX = DataStreams.readFloat(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                building.position.posY = DataStreams.readFloat(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                readStream.resetToMark();
                                                                break;
                                                            }
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                final int piece_type = DataStreams.readInt(readStream);
                                                                // An out-of-range ordinal becomes
                                                                // BuildingType.DEFAULT.
                                                                building.buildingType = ((piece_type >= 0 && piece_type < BuildingType.getValues().length) ? BuildingType.getValues()[piece_type] : BuildingType.DEFAULT);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.level = DataStreams.readInt(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                // The long is milliseconds since the epoch, as
                                                                // written by getTime().
                                                                building.mana = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.time = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.health = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.energy = DataStreams.readLong(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.formation = DataStreams.readInt(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.maxHealth = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            {
                                                                // Opens the units section, closed by the resetToMark
                                                                // after the team column.
                                                                readStream.mark();
                                                                int claimed_units = 0;
                                                                for (final AddedBuilding building : replay.initCity.buildings) {
                                                                    // Every building's unit count is read back to back
                                                                    // before any unit field. claimed_units carries the
                                                                    // running total into readListLength, so the counts
                                                                    // together cannot promise more units than there are
                                                                    // bytes. Example: counts 2 and 3 mean each unit
                                                                    // column below holds 5 values, the first building's
                                                                    // two and then the second's three.
                                                                    final int list_unitsLen = readListLength(readStream, claimed_units);
                                                                    claimed_units += list_unitsLen;
                                                                    building.units = new ArrayList<UnitSummary>(list_unitsLen);
                                                                    for (int i2 = 0; i2 < list_unitsLen; ++i2) {
                                                                        final UnitSummary unitsElement = new UnitSummary();
                                                                        building.units.add(unitsElement);
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                // Units of all buildings form one flattened
                                                                                // sequence, building by building. Each column must
                                                                                // therefore hold exactly the sum of the counts read
                                                                                // above, in that order.
                                                                                for (final UnitSummary unit : building.units) {
                                                                                    final int piece_type2 = DataStreams.readInt(readStream);
                                                                                    // Unit types decode against Faction's cached values,
                                                                                    // and out-of-range ordinals become Faction.DEFAULT.
                                                                                    unit.type = ((piece_type2 >= 0 && piece_type2 < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[piece_type2] : UnitKind.DEFAULT);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                for (final UnitSummary unit : building.units) {
                                                                                    unit.count = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                for (final UnitSummary unit : building.units) {
                                                                                    unit.level = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                for (final UnitSummary unit : building.units) {
                                                                                    unit.killed = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                for (final UnitSummary unit : building.units) {
                                                                                    unit.team = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                readStream.resetToMark();
                                                                break;
                                                            }
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.size = DataStreams.readInt(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.maxMana = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.maxEnergy = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.active = DataStreams.readBoolean(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                building.speed = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            {
                                                                // Opens the garrisonHero block. Every building gets
                                                                // a new HeroData, so a missing hero column leaves
                                                                // HeroData's defaults for all buildings alike.
                                                                readStream.mark();
                                                                for (final AddedBuilding building : replay.initCity.buildings) {
                                                                    building.hero = new HeroData();
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                building.hero.heroId = DataStreams.readLong(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                final int piece_type3 = DataStreams.readInt(readStream);
                                                                                building.hero.type = ((piece_type3 >= 0 && piece_type3 < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[piece_type3] : UnitKind.DEFAULT);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                final int piece_tier2 = DataStreams.readInt(readStream);
                                                                                // An out-of-range ordinal becomes Rarity.COMMON.
                                                                                building.hero.tier = ((piece_tier2 >= 0 && piece_tier2 < Rarity.getValues().length) ? Rarity.getValues()[piece_tier2] : Rarity.COMMON);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                building.hero.level = DataStreams.readInt(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                building.hero.lastUseTime = DataStreams.readLong(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                building.hero.exp = DataStreams.readInt(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            // Opens the skills section. It is closed by the
                                                                            // resetToMark after levelingEndTime, before the
                                                                            // items section opens its own mark.
                                                                            readStream.mark();
                                                                            int claimed_garrisonSkills = 0;
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                // Per-building skill counts come back to back,
                                                                                // bounded together through claimed_garrisonSkills.
                                                                                final int list_skillsLen = readListLength(readStream, claimed_garrisonSkills);
                                                                                claimed_garrisonSkills += list_skillsLen;
                                                                                building.hero.skills = new ArrayList<Skill>(list_skillsLen);
                                                                                for (int i3 = 0; i3 < list_skillsLen; ++i3) {
                                                                                    building.hero.skills.add(new Skill());
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Skill skill : building.hero.skills) {
                                                                                                final int piece_skillType = DataStreams.readInt(readStream);
                                                                                                // An out-of-range ordinal becomes HeroSkill.DEFAULT.
                                                                                                skill.type = ((piece_skillType >= 0 && piece_skillType < SkillType.getValues().length) ? SkillType.getValues()[piece_skillType] : SkillType.DEFAULT);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Skill skill : building.hero.skills) {
                                                                                                skill.level = DataStreams.readInt(readStream);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Skill skill : building.hero.skills) {
                                                                                                skill.exp = DataStreams.readInt(readStream);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Skill skill : building.hero.skills) {
                                                                                                skill.levelingEndTime = DataStreams.readLong(readStream);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            readStream.resetToMark();
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            readStream.mark();
                                                                            int claimed_garrisonItems = 0;
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                // Per-building item counts are bounded together
                                                                                // through claimed_garrisonItems, in the same way as
                                                                                // the skill counts.
                                                                                final int list_itemsLen = readListLength(readStream, claimed_garrisonItems);
                                                                                claimed_garrisonItems += list_itemsLen;
                                                                                building.hero.items = new ArrayList<Item>(list_itemsLen);
                                                                                for (int i3 = 0; i3 < list_itemsLen; ++i3) {
                                                                                    building.hero.items.add(new Item());
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Item item : building.hero.items) {
                                                                                                final int piece_itemType = DataStreams.readInt(readStream);
                                                                                                // An out-of-range ordinal becomes ItemType.DEFAULT.
                                                                                                item.type = ((piece_itemType >= 0 && piece_itemType < ItemType.getValues().length) ? ItemType.getValues()[piece_itemType] : ItemType.DEFAULT);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Item item : building.hero.items) {
                                                                                                item.level = DataStreams.readInt(readStream);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Item item : building.hero.items) {
                                                                                                item.equippedHeroID = DataStreams.readLong(readStream);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Item item : building.hero.items) {
                                                                                                item.equippedSlot = DataStreams.readInt(readStream);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            if (readStream.available() != 0) {
                                                                                switch (resolveFieldAction(16, readStream)) {
                                                                                    case READ:
                                                                                        for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                            for (final Item item : building.hero.items) {
                                                                                                final int piece_itemTier = DataStreams.readInt(readStream);
                                                                                                item.tier = ((piece_itemTier >= 0 && piece_itemTier < Rarity.getValues().length) ? Rarity.getValues()[piece_itemTier] : Rarity.COMMON);
                                                                                            }
                                                                                        }
                                                                                        break;
                                                                                    case RETURN:
                                                                                        return false;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            }
                                                                            readStream.resetToMark();
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            {
                                                                                // sizes first, then all keys, then all values
                                                                                final List<Integer> mapSizes = new ArrayList<Integer>();
                                                                                // Unlike lists, a map section has no reserved length
                                                                                // of its own; writeBody writes none either. So no
                                                                                // mark is taken here, and nothing checks the sizes
                                                                                // against the remaining bytes. A negative size reads
                                                                                // no keys or values and leaves the map empty.
                                                                                for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                    // The map is replaced before its size is read, so a
                                                                                    // present map section never merges with entries from
                                                                                    // an earlier object.
                                                                                    building.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                                                                    mapSizes.add(DataStreams.readInt(readStream));
                                                                                }
                                                                                final List<List<UnitType>> mapKeys = new ArrayList<List<UnitType>>();
                                                                                int keyIndex = 0;
                                                                                for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                    mapKeys.add(new ArrayList<UnitType>());
                                                                                    final int size = mapSizes.get(keyIndex);
                                                                                    for (int k = 0; k < size; ++k) {
                                                                                        final int piece_key = DataStreams.readInt(readStream);
                                                                                        // A key ordinal outside UnitType's values becomes
                                                                                        // UnitType.NONE.
                                                                                        mapKeys.get(keyIndex).add((piece_key >= 0 && piece_key < UnitType.getValues().length) ? UnitType.getValues()[piece_key] : UnitType.NONE);
                                                                                    }
                                                                                    keyIndex++;
                                                                                }
                                                                                final List<List<Integer>> mapValues = new ArrayList<List<Integer>>();
                                                                                int valueIndex = 0;
                                                                                for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                    mapValues.add(new ArrayList<Integer>());
                                                                                    final int size = mapSizes.get(valueIndex);
                                                                                    for (int k = 0; k < size; ++k) {
                                                                                        final Integer piece_value = DataStreams.readInt(readStream);
                                                                                        mapValues.get(valueIndex).add(piece_value);
                                                                                    }
                                                                                    valueIndex++;
                                                                                }
                                                                                // Keys and values are paired by position within each
                                                                                // building's slice. Example: sizes 2 and 1 read keys
                                                                                // k1, k2 | k3 and values v1, v2 | v3. The first
                                                                                // building's hero then gets {k1=v1, k2=v2} and the
                                                                                // second's gets {k3=v3}.
                                                                                int entryIndex = 0;
                                                                                for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                    final List<UnitType> keys = mapKeys.get(entryIndex);
                                                                                    final List<Integer> values = mapValues.get(entryIndex);
                                                                                    final int size = mapSizes.get(entryIndex);
                                                                                    for (int k = 0; k < size; ++k) {
                                                                                        // Several keys that decode to the same constant,
                                                                                        // including every out-of-range key that falls back
                                                                                        // to UnitType.NONE, collapse into one entry. The
                                                                                        // later value wins.
                                                                                        building.hero.heroUpgrades.put(keys.get(k), values.get(k));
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
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final AddedBuilding building : replay.initCity.buildings) {
                                                                                building.hero.levelingEndTime = new Date(DataStreams.readLong(readStream));
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                // Closes the garrisonHero block. The resetToMark
                                                                // after it closes the buildings section opened
                                                                // before the building count.
                                                                readStream.resetToMark();
                                                                break;
                                                            }
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                readStream.resetToMark();
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            {
                                                readStream.mark();
                                                // Obstacles start a new section, so nothing is
                                                // claimed against their length.
                                                final int list_obstaclesLen = readListLength(readStream, 0);
                                                replay.initCity.obstacles = new ArrayList<ObstacleData>(list_obstaclesLen);
                                                for (int i = 0; i < list_obstaclesLen; ++i) {
                                                    final ObstacleData obstaclesElement = new ObstacleData();
                                                    replay.initCity.obstacles.add(obstaclesElement);
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final ObstacleData obstacle : replay.initCity.obstacles) {
                                                                obstacle.obstacleId = DataStreams.readLong(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            {
                                                                readStream.mark();
                                                                for (final ObstacleData obstacle : replay.initCity.obstacles) {
                                                                    obstacle.position = new Position();
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ObstacleData obstacle : replay.initCity.obstacles) {
                                                                                obstacle.position.posX = DataStreams.readFloat(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ObstacleData obstacle : replay.initCity.obstacles) {
                                                                                obstacle.position.posY = DataStreams.readFloat(readStream);
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                readStream.resetToMark();
                                                                break;
                                                            }
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final ObstacleData obstacle : replay.initCity.obstacles) {
                                                                final int piece_obstacleType = DataStreams.readInt(readStream);
                                                                // An out-of-range ordinal becomes
                                                                // ObstacleType.ROCK_1X1.
                                                                obstacle.type = ((piece_obstacleType >= 0 && piece_obstacleType < ObstacleType.getValues().length) ? ObstacleType.getValues()[piece_obstacleType] : ObstacleType.ROCK_1X1);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final ObstacleData obstacle : replay.initCity.obstacles) {
                                                                obstacle.clearEndTime = new Date(DataStreams.readLong(readStream));
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final ObstacleData obstacle : replay.initCity.obstacles) {
                                                                obstacle.timerTotalTime = DataStreams.readLong(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                readStream.resetToMark();
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.lastUpdate = new Date(DataStreams.readLong(readStream));
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            final int piece_terrain = DataStreams.readInt(readStream);
                                            // An out-of-range terrain ordinal becomes City.PLAINS.
                                            replay.initCity.rules = ((piece_terrain >= 0 && piece_terrain < ZoneType.getValues().length) ? ZoneType.getValues()[piece_terrain] : ZoneType.PLAINS);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.scale = DataStreams.readFloat(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.seed = DataStreams.readLong(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.lastUpdateTime = new Date(DataStreams.readLong(readStream));
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.level = DataStreams.readInt(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            {
                                                readStream.mark();
                                                // Resource stocks start a new section, so their
                                                // length is checked with nothing claimed.
                                                final int list_resourceStocksLen = readListLength(readStream, 0);
                                                replay.initCity.stocks = new ArrayList<ResourceStock>(list_resourceStocksLen);
                                                for (int i = 0; i < list_resourceStocksLen; ++i) {
                                                    final ResourceStock resourceStocksElement = new ResourceStock();
                                                    replay.initCity.stocks.add(resourceStocksElement);
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final ResourceStock stock : replay.initCity.stocks) {
                                                                final int piece_buildingType = DataStreams.readInt(readStream);
                                                                stock.buildingType = ((piece_buildingType >= 0 && piece_buildingType < BuildingType.getValues().length) ? BuildingType.getValues()[piece_buildingType] : BuildingType.DEFAULT);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (readStream.available() != 0) {
                                                    switch (resolveFieldAction(16, readStream)) {
                                                        case READ:
                                                            for (final ResourceStock stock : replay.initCity.stocks) {
                                                                stock.level = DataStreams.readInt(readStream);
                                                            }
                                                            break;
                                                        case RETURN:
                                                            return false;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                readStream.resetToMark();
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (readStream.available() != 0) {
                                    switch (resolveFieldAction(16, readStream)) {
                                        case READ:
                                            replay.initCity.revision = DataStreams.readLong(readStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes initCity. The replay block stays open for the fields that
                                // follow.
                                readStream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                replay.combatStartTick = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                replay.combatEndTick = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                {
                                    readStream.mark();
                                    // The deployActions length is checked on its own, with nothing
                                    // claimed.
                                    final int list_deployActionsLen = readListLength(readStream, 0);
                                    replay.deployActions = new ArrayList<DeployAction>(list_deployActionsLen);
                                    for (int i = 0; i < list_deployActionsLen; ++i) {
                                        final DeployAction deployActionsElement = new DeployAction();
                                        replay.deployActions.add(deployActionsElement);
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployAction deployAction : replay.deployActions) {
                                                    deployAction.tick = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployAction deployAction : replay.deployActions) {
                                                    final int piece_unitType = DataStreams.readInt(readStream);
                                                    // unitType is decoded against Faction's cached
                                                    // values, and out-of-range ordinals become
                                                    // Faction.DEFAULT.
                                                    deployAction.unitType = ((piece_unitType >= 0 && piece_unitType < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[piece_unitType] : UnitKind.DEFAULT);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployAction deployAction : replay.deployActions) {
                                                    deployAction.unitLevel = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    readStream.mark();
                                                    for (final DeployAction deployAction : replay.deployActions) {
                                                        deployAction.position = new Position();
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployAction deployAction : replay.deployActions) {
                                                                    deployAction.position.posX = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployAction deployAction : replay.deployActions) {
                                                                    deployAction.position.posY = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    readStream.resetToMark();
                                                    break;
                                                }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployAction deployAction : replay.deployActions) {
                                                    deployAction.extra = DataStreams.readString(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployAction deployAction : replay.deployActions) {
                                                    deployAction.team = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployAction deployAction : replay.deployActions) {
                                                    deployAction.sameTickIndex = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    readStream.resetToMark();
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                {
                                    readStream.mark();
                                    final int list_deployHeroActionsLen = readListLength(readStream, 0);
                                    replay.deployHeroActions = new ArrayList<DeployHeroAction>(list_deployHeroActionsLen);
                                    for (int i = 0; i < list_deployHeroActionsLen; ++i) {
                                        final DeployHeroAction deployHeroActionsElement = new DeployHeroAction();
                                        replay.deployHeroActions.add(deployHeroActionsElement);
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                    heroAction.tick = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    // Opens the heroData block. Every deployed hero
                                                    // action gets a new HeroData before any hero column
                                                    // is read.
                                                    readStream.mark();
                                                    for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                        heroAction.heroData = new HeroData();
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    heroAction.heroData.heroId = DataStreams.readLong(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    final int piece_heroType = DataStreams.readInt(readStream);
                                                                    heroAction.heroData.type = ((piece_heroType >= 0 && piece_heroType < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[piece_heroType] : UnitKind.DEFAULT);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    final int piece_heroTier = DataStreams.readInt(readStream);
                                                                    heroAction.heroData.tier = ((piece_heroTier >= 0 && piece_heroTier < Rarity.getValues().length) ? Rarity.getValues()[piece_heroTier] : Rarity.COMMON);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    heroAction.heroData.level = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    heroAction.heroData.lastUseTime = DataStreams.readLong(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    heroAction.heroData.exp = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                readStream.mark();
                                                                int claimed_heroSkills = 0;
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    // Per-action skill counts are bounded together
                                                                    // through claimed_heroSkills.
                                                                    final int list_skillsLen = readListLength(readStream, claimed_heroSkills);
                                                                    claimed_heroSkills += list_skillsLen;
                                                                    heroAction.heroData.skills = new ArrayList<Skill>(list_skillsLen);
                                                                    for (int i2 = 0; i2 < list_skillsLen; ++i2) {
                                                                        heroAction.heroData.skills.add(new Skill());
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Skill skill : heroAction.heroData.skills) {
                                                                                    final int piece_skillType = DataStreams.readInt(readStream);
                                                                                    skill.type = ((piece_skillType >= 0 && piece_skillType < SkillType.getValues().length) ? SkillType.getValues()[piece_skillType] : SkillType.DEFAULT);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Skill skill : heroAction.heroData.skills) {
                                                                                    skill.level = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Skill skill : heroAction.heroData.skills) {
                                                                                    skill.exp = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Skill skill : heroAction.heroData.skills) {
                                                                                    skill.levelingEndTime = DataStreams.readLong(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                readStream.resetToMark();
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                readStream.mark();
                                                                int claimed_heroItems = 0;
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    // Per-action item counts are bounded together
                                                                    // through claimed_heroItems.
                                                                    final int list_itemsLen = readListLength(readStream, claimed_heroItems);
                                                                    claimed_heroItems += list_itemsLen;
                                                                    heroAction.heroData.items = new ArrayList<Item>(list_itemsLen);
                                                                    for (int i2 = 0; i2 < list_itemsLen; ++i2) {
                                                                        heroAction.heroData.items.add(new Item());
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Item item : heroAction.heroData.items) {
                                                                                    final int piece_itemType = DataStreams.readInt(readStream);
                                                                                    item.type = ((piece_itemType >= 0 && piece_itemType < ItemType.getValues().length) ? ItemType.getValues()[piece_itemType] : ItemType.DEFAULT);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Item item : heroAction.heroData.items) {
                                                                                    item.level = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Item item : heroAction.heroData.items) {
                                                                                    item.equippedHeroID = DataStreams.readLong(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Item item : heroAction.heroData.items) {
                                                                                    item.equippedSlot = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                                for (final Item item : heroAction.heroData.items) {
                                                                                    final int piece_itemTier = DataStreams.readInt(readStream);
                                                                                    item.tier = ((piece_itemTier >= 0 && piece_itemTier < Rarity.getValues().length) ? Rarity.getValues()[piece_itemTier] : Rarity.COMMON);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                readStream.resetToMark();
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                {
                                                                    // sizes first, then all keys, then all values
                                                                    final List<Integer> mapSizes = new ArrayList<Integer>();
                                                                    for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        // Map sections here follow the same sizes, keys,
                                                                        // values order as the garrison heroes. Out-of-range
                                                                        // keys become UnitType.NONE, and duplicate keys keep
                                                                        // the later value.
                                                                        heroAction.heroData.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                                                        mapSizes.add(DataStreams.readInt(readStream));
                                                                    }
                                                                    final List<List<UnitType>> mapKeys = new ArrayList<List<UnitType>>();
                                                                    int keyIndex = 0;
                                                                    for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        mapKeys.add(new ArrayList<UnitType>());
                                                                        final int size = mapSizes.get(keyIndex);
                                                                        for (int k = 0; k < size; ++k) {
                                                                            final int piece_key = DataStreams.readInt(readStream);
                                                                            mapKeys.get(keyIndex).add((piece_key >= 0 && piece_key < UnitType.getValues().length) ? UnitType.getValues()[piece_key] : UnitType.NONE);
                                                                        }
                                                                        keyIndex++;
                                                                    }
                                                                    final List<List<Integer>> mapValues = new ArrayList<List<Integer>>();
                                                                    int valueIndex = 0;
                                                                    for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        mapValues.add(new ArrayList<Integer>());
                                                                        final int size = mapSizes.get(valueIndex);
                                                                        for (int k = 0; k < size; ++k) {
                                                                            final Integer piece_value = DataStreams.readInt(readStream);
                                                                            mapValues.get(valueIndex).add(piece_value);
                                                                        }
                                                                        valueIndex++;
                                                                    }
                                                                    int entryIndex = 0;
                                                                    for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        final List<UnitType> keys = mapKeys.get(entryIndex);
                                                                        final List<Integer> values = mapValues.get(entryIndex);
                                                                        final int size = mapSizes.get(entryIndex);
                                                                        for (int k = 0; k < size; ++k) {
                                                                            heroAction.heroData.heroUpgrades.put(keys.get(k), values.get(k));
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
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    heroAction.heroData.levelingEndTime = new Date(DataStreams.readLong(readStream));
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    readStream.resetToMark();
                                                    break;
                                                }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    // Opens the position block for deployed heroes. It
                                                    // is separate from the heroData block, which has
                                                    // already been closed.
                                                    readStream.mark();
                                                    for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                        heroAction.position = new Position();
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    heroAction.position.posX = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                    heroAction.position.posY = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    readStream.resetToMark();
                                                    break;
                                                }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                    heroAction.extra = DataStreams.readString(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                    heroAction.team = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                    heroAction.sameTickIndex = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                    heroAction.supportingPowerLevel = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final DeployHeroAction heroAction : replay.deployHeroActions) {
                                                    heroAction.supportingCount = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    readStream.resetToMark();
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                {
                                    readStream.mark();
                                    // The activateSkillActions length is checked on its own, with
                                    // nothing claimed.
                                    final int list_activateSkillActionsLen = readListLength(readStream, 0);
                                    replay.activateSkillActions = new ArrayList<ActivateSkillAction>(list_activateSkillActionsLen);
                                    for (int i = 0; i < list_activateSkillActionsLen; ++i) {
                                        final ActivateSkillAction activateSkillActionsElement = new ActivateSkillAction();
                                        replay.activateSkillActions.add(activateSkillActionsElement);
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                    skillAction.tick = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                    final int piece_skillType = DataStreams.readInt(readStream);
                                                    skillAction.skillType = ((piece_skillType >= 0 && piece_skillType < SkillType.getValues().length) ? SkillType.getValues()[piece_skillType] : SkillType.DEFAULT);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    readStream.mark();
                                                    for (final ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                        skillAction.position = new Position();
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                                    skillAction.position.posX = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                                    skillAction.position.posY = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    readStream.resetToMark();
                                                    break;
                                                }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                    skillAction.sameTickIndex = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                    skillAction.team = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    readStream.resetToMark();
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                {
                                    readStream.mark();
                                    // Each arena hero holds a nested hero block, read as columns
                                    // across all arena heroes, followed by a lane column.
                                    final int list_arenaHeroesLen = readListLength(readStream, 0);
                                    replay.arenaHeroes = new ArrayList<ArenaHero>(list_arenaHeroesLen);
                                    for (int i = 0; i < list_arenaHeroesLen; ++i) {
                                        final ArenaHero arenaHeroesElement = new ArenaHero();
                                        replay.arenaHeroes.add(arenaHeroesElement);
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    readStream.mark();
                                                    for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                        arenaHero.hero = new HeroData();
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    arenaHero.hero.heroId = DataStreams.readLong(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    final int piece_heroType = DataStreams.readInt(readStream);
                                                                    arenaHero.hero.type = ((piece_heroType >= 0 && piece_heroType < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[piece_heroType] : UnitKind.DEFAULT);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    final int piece_heroTier = DataStreams.readInt(readStream);
                                                                    arenaHero.hero.tier = ((piece_heroTier >= 0 && piece_heroTier < Rarity.getValues().length) ? Rarity.getValues()[piece_heroTier] : Rarity.COMMON);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    arenaHero.hero.level = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    arenaHero.hero.lastUseTime = DataStreams.readLong(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    arenaHero.hero.exp = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                readStream.mark();
                                                                int claimed_arenaSkills = 0;
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    // Per-hero skill counts are bounded together through
                                                                    // claimed_arenaSkills.
                                                                    final int list_skillsLen = readListLength(readStream, claimed_arenaSkills);
                                                                    claimed_arenaSkills += list_skillsLen;
                                                                    arenaHero.hero.skills = new ArrayList<Skill>(list_skillsLen);
                                                                    for (int i2 = 0; i2 < list_skillsLen; ++i2) {
                                                                        arenaHero.hero.skills.add(new Skill());
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Skill skill : arenaHero.hero.skills) {
                                                                                    final int piece_skillType = DataStreams.readInt(readStream);
                                                                                    skill.type = ((piece_skillType >= 0 && piece_skillType < SkillType.getValues().length) ? SkillType.getValues()[piece_skillType] : SkillType.DEFAULT);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Skill skill : arenaHero.hero.skills) {
                                                                                    skill.level = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Skill skill : arenaHero.hero.skills) {
                                                                                    skill.exp = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Skill skill : arenaHero.hero.skills) {
                                                                                    skill.levelingEndTime = DataStreams.readLong(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                readStream.resetToMark();
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                readStream.mark();
                                                                int claimed_arenaItems = 0;
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    // Per-hero item counts are bounded together through
                                                                    // claimed_arenaItems.
                                                                    final int list_itemsLen = readListLength(readStream, claimed_arenaItems);
                                                                    claimed_arenaItems += list_itemsLen;
                                                                    arenaHero.hero.items = new ArrayList<Item>(list_itemsLen);
                                                                    for (int i2 = 0; i2 < list_itemsLen; ++i2) {
                                                                        arenaHero.hero.items.add(new Item());
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Item item : arenaHero.hero.items) {
                                                                                    final int piece_itemType = DataStreams.readInt(readStream);
                                                                                    item.type = ((piece_itemType >= 0 && piece_itemType < ItemType.getValues().length) ? ItemType.getValues()[piece_itemType] : ItemType.DEFAULT);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Item item : arenaHero.hero.items) {
                                                                                    item.level = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Item item : arenaHero.hero.items) {
                                                                                    item.equippedHeroID = DataStreams.readLong(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Item item : arenaHero.hero.items) {
                                                                                    item.equippedSlot = DataStreams.readInt(readStream);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                if (readStream.available() != 0) {
                                                                    switch (resolveFieldAction(16, readStream)) {
                                                                        case READ:
                                                                            for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                                for (final Item item : arenaHero.hero.items) {
                                                                                    final int piece_itemTier = DataStreams.readInt(readStream);
                                                                                    item.tier = ((piece_itemTier >= 0 && piece_itemTier < Rarity.getValues().length) ? Rarity.getValues()[piece_itemTier] : Rarity.COMMON);
                                                                                }
                                                                            }
                                                                            break;
                                                                        case RETURN:
                                                                            return false;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                readStream.resetToMark();
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                {
                                                                    // sizes first, then all keys, then all values
                                                                    final List<Integer> mapSizes = new ArrayList<Integer>();
                                                                    for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        // Same map layout as the other hero maps. Each map
                                                                        // is replaced before its size is read.
                                                                        arenaHero.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                                                        mapSizes.add(DataStreams.readInt(readStream));
                                                                    }
                                                                    final List<List<UnitType>> mapKeys = new ArrayList<List<UnitType>>();
                                                                    int keyIndex = 0;
                                                                    for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        mapKeys.add(new ArrayList<UnitType>());
                                                                        final int size = mapSizes.get(keyIndex);
                                                                        for (int k = 0; k < size; ++k) {
                                                                            final int piece_key = DataStreams.readInt(readStream);
                                                                            mapKeys.get(keyIndex).add((piece_key >= 0 && piece_key < UnitType.getValues().length) ? UnitType.getValues()[piece_key] : UnitType.NONE);
                                                                        }
                                                                        keyIndex++;
                                                                    }
                                                                    final List<List<Integer>> mapValues = new ArrayList<List<Integer>>();
                                                                    int valueIndex = 0;
                                                                    for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        mapValues.add(new ArrayList<Integer>());
                                                                        final int size = mapSizes.get(valueIndex);
                                                                        for (int k = 0; k < size; ++k) {
                                                                            final Integer piece_value = DataStreams.readInt(readStream);
                                                                            mapValues.get(valueIndex).add(piece_value);
                                                                        }
                                                                        valueIndex++;
                                                                    }
                                                                    int entryIndex = 0;
                                                                    for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        final List<UnitType> keys = mapKeys.get(entryIndex);
                                                                        final List<Integer> values = mapValues.get(entryIndex);
                                                                        final int size = mapSizes.get(entryIndex);
                                                                        for (int k = 0; k < size; ++k) {
                                                                            arenaHero.hero.heroUpgrades.put(keys.get(k), values.get(k));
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
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                                    arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(readStream));
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    readStream.resetToMark();
                                                    break;
                                                }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final ArenaHero arenaHero : replay.arenaHeroes) {
                                                    arenaHero.lane = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    readStream.resetToMark();
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the replay block opened before initCity.
                    readStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the combat results block. It holds a surrender flag, the combatBuildingExtras list
     * with a per-element eventCounts map, the unitDeaths list with nested unit and position
     * blocks, and two trailing fields. A fresh CombatResults replaces the current one first.
     */
    @SuppressWarnings("unused")
    protected boolean readCombatResults(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    readStream.mark();
                    combatResults = new CombatResults();
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                combatResults.didSurrender = DataStreams.readBoolean(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                {
                                    readStream.mark();
                                    // The combatBuildingExtras length is checked on its own, with
                                    // nothing claimed.
                                    final int list_combatBuildingExtrasLen = readListLength(readStream, 0);
                                    combatResults.combatBuildingExtras = new ArrayList<CombatBuildingExtra>(list_combatBuildingExtrasLen);
                                    for (int i = 0; i < list_combatBuildingExtrasLen; ++i) {
                                        final CombatBuildingExtra combatBuildingExtrasElement = new CombatBuildingExtra();
                                        combatResults.combatBuildingExtras.add(combatBuildingExtrasElement);
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.buildingID = DataStreams.readLong(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.healthRatio = DataStreams.readFloat(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.joinRank = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.score = (float) DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.donations = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.wins = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.losses = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.kills = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.deaths = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.assists = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    // sizes first, then all keys, then all values
                                                    final List<Integer> mapSizes = new ArrayList<Integer>();
                                                    for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                        // Each eventCounts map is replaced before its size
                                                        // is read. A negative size leaves it empty.
                                                        member.eventCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                                        mapSizes.add(DataStreams.readInt(readStream));
                                                    }
                                                    final List<List<ResourceType>> mapKeys = new ArrayList<List<ResourceType>>();
                                                    int keyIndex = 0;
                                                    for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                        mapKeys.add(new ArrayList<ResourceType>());
                                                        final int size = mapSizes.get(keyIndex);
                                                        for (int k = 0; k < size; ++k) {
                                                            final int piece_key = DataStreams.readInt(readStream);
                                                            // A key ordinal outside ResourceType's values
                                                            // becomes ResourceType.GOLD. Several such keys
                                                            // collapse into one entry, and the later value wins.
                                                            mapKeys.get(keyIndex).add((piece_key >= 0 && piece_key < ResourceType.getValues().length) ? ResourceType.getValues()[piece_key] : ResourceType.GOLD);
                                                        }
                                                        keyIndex++;
                                                    }
                                                    final List<List<Integer>> mapValues = new ArrayList<List<Integer>>();
                                                    int valueIndex = 0;
                                                    for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                        mapValues.add(new ArrayList<Integer>());
                                                        final int size = mapSizes.get(valueIndex);
                                                        for (int k = 0; k < size; ++k) {
                                                            final Integer piece_value = DataStreams.readInt(readStream);
                                                            mapValues.get(valueIndex).add(piece_value);
                                                        }
                                                        valueIndex++;
                                                    }
                                                    int entryIndex = 0;
                                                    for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                        final List<ResourceType> keys = mapKeys.get(entryIndex);
                                                        final List<Integer> values = mapValues.get(entryIndex);
                                                        final int size = mapSizes.get(entryIndex);
                                                        for (int k = 0; k < size; ++k) {
                                                            member.eventCounts.put(keys.get(k), values.get(k));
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
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.rank = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.contribution = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.points = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final CombatBuildingExtra member : combatResults.combatBuildingExtras) {
                                                    member.lastSeen = DataStreams.readInt(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    readStream.resetToMark();
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                {
                                    readStream.mark();
                                    // The unitDeaths length is checked on its own. Each death then
                                    // gets a nested unit block and a nested position block, each
                                    // with its own mark.
                                    final int list_unitDeathsLen = readListLength(readStream, 0);
                                    combatResults.unitDeaths = new ArrayList<UnitDeath>(list_unitDeathsLen);
                                    for (int i = 0; i < list_unitDeathsLen; ++i) {
                                        final UnitDeath unitDeathsElement = new UnitDeath();
                                        combatResults.unitDeaths.add(unitDeathsElement);
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    readStream.mark();
                                                    // Every death gets a new UnitSummary before the unit
                                                    // columns are read.
                                                    for (final UnitDeath death : combatResults.unitDeaths) {
                                                        death.unit = new UnitSummary();
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                                    final int piece_unitType = DataStreams.readInt(readStream);
                                                                    death.unit.type = ((piece_unitType >= 0 && piece_unitType < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[piece_unitType] : UnitKind.DEFAULT);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                                    death.unit.count = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                                    death.unit.level = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                                    death.unit.killed = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                                    death.unit.team = DataStreams.readInt(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    readStream.resetToMark();
                                                    break;
                                                }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                {
                                                    readStream.mark();
                                                    for (final UnitDeath death : combatResults.unitDeaths) {
                                                        death.position = new Position();
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                                    death.position.posX = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (readStream.available() != 0) {
                                                        switch (resolveFieldAction(16, readStream)) {
                                                            case READ:
                                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                                    death.position.posY = DataStreams.readFloat(readStream);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    readStream.resetToMark();
                                                    break;
                                                }
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                    death.isAttacking = DataStreams.readBoolean(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    if (readStream.available() != 0) {
                                        switch (resolveFieldAction(16, readStream)) {
                                            case READ:
                                                for (final UnitDeath death : combatResults.unitDeaths) {
                                                    death.heroID = DataStreams.readLong(readStream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    readStream.resetToMark();
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                combatResults.isAutoSync = DataStreams.readBoolean(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                // The start time is rebuilt from epoch milliseconds.
                                combatResults.startTime = new Date(DataStreams.readLong(readStream));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    readStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the reward block field by field. A fresh RewardData replaces the current one first, so
     * fields missing from the stream take RewardData's defaults.
     */
    @SuppressWarnings("unused")
    protected boolean readRewardData(final MarkableInputStream readStream) throws IOException {
        if (readStream.available() != 0) {
            switch (resolveFieldAction(16, readStream)) {
                case READ:
                    readStream.mark();
                    rewardData = new RewardData();
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                rewardData.availableGold = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                rewardData.availableStone = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                rewardData.rewardMultiplier = DataStreams.readFloat(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                rewardData.bonusGold = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                // bonusStone is read after bonusGold and before
                                // availableTitanite. This position must match writeBody.
                                rewardData.bonusStone = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                rewardData.availableTitanite = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (readStream.available() != 0) {
                        switch (resolveFieldAction(16, readStream)) {
                            case READ:
                                rewardData.bonusTitanite = DataStreams.readInt(readStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    readStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads a list length. Every element is followed by at least one byte of field data,
     * so the lengths of one list section cannot add up to more than the bytes that remain.
     */
    private static int readListLength(final MarkableInputStream readStream, final int claimed) throws IOException {
        final int length = DataStreams.readInt(readStream);
        // The bound is the bytes still available minus the lengths already claimed by earlier
        // lists in the same section. This keeps a run of per-element lengths within the remaining
        // data as a whole, not just each length on its own. Example: with 100 bytes left and
        // earlier lengths of 30 and 50, the next length may be at most 20, so 25 throws. A
        // negative length always throws.
        if (length < 0 || length > readStream.available() - claimed) {
            throw new IOException("Invalid list length " + length);
        }
        return length;
    }

    /**
     * Reads the legacy layout, where each field is preceded by a 42 marker.
     */
    protected void parseFields(final MarkableInputStream readStream, final boolean markerRead) throws IOException {
        // && binds tighter than ||, so this is markerRead || (available != 0 && readInt == 42).
        // When the caller has already consumed the first marker, no int is read before battleId.
        // Each marker is consumed even when it is not 42. A wrong value or the end of the stream
        // stops parsing at that point, and every later field keeps its current value.
        if (markerRead || readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
            battleId = DataStreams.readLong(readStream);
            if (readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
                // Each nested object is replaced before it parses itself with markerRead false, so
                // it reads its own leading marker. If that marker is missing, the fresh object
                // keeps its constructor defaults.
                attackerInfo = new BasicUserInfo();
                attackerInfo.readFull(readStream, false);
                if (readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
                    attackerKingdom = new BasicKingdomInfo();
                    attackerKingdom.readFull(readStream, false);
                    if (readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
                        defenderInfo = new BasicUserInfo();
                        defenderInfo.readFull(readStream, false);
                        if (readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
                            defenderKingdom = new BasicKingdomInfo();
                            defenderKingdom.readFull(readStream, false);
                            if (readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
                                replay = new Replay();
                                replay.readLegacy(readStream, false);
                                if (readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
                                    combatResults = new CombatResults();
                                    combatResults.readFieldsDelimited(readStream, false);
                                    if (readStream.available() != 0 && DataStreams.readInt(readStream) == 42) {
                                        rewardData = new RewardData();
                                        rewardData.readFieldsWithHeader(readStream, false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the layout readFields expects. The byte 16 precedes every field, and fields follow
     * the order of the read methods exactly. Each nested object and each list section is wrapped
     * in reserveLength/patchLength, and the reader brackets the same spans with mark/resetToMark.
     * These pairs must stay nested in the same order on both sides. Lists are written column by
     * column: the count, then one field for all elements, then the next field for all elements.
     * Every nested object, list, map, Date and enum value must be non-null, because size(),
     * keySet(), getTime() and ordinal() are called on them without checks.
     */
    @Override
    @SuppressWarnings("unused")
    public void writeBody(final BackpatchOutputStream writeStream) throws IOException {
        writeStream.write(16);
        // battleId is a Long. Unboxing it into a long throws NullPointerException if it was set to
        // null.
        final long piece_battleId = battleId;
        DataStreams.writeLong(writeStream, piece_battleId);
        writeStream.write(16);
        // Opens the attackerInfo block, closed by patchLength after arenaRank. This matches the
        // mark and resetToMark in readAttackerInfo.
        writeStream.reserveLength();
        writeStream.write(16);
        final long piece_userID = attackerInfo.userID;
        DataStreams.writeLong(writeStream, piece_userID);
        writeStream.write(16);
        final String piece_name = attackerInfo.name;
        DataStreams.writeString(writeStream, piece_name);
        writeStream.write(16);
        final RankTier piece_battleRankClass = attackerInfo.battleRankClass;
        // Enums are sent as ordinal(). Reordering or removing constants changes what the reader
        // decodes. An ordinal the reader does not know decodes to its fallback constant rather
        // than failing.
        DataStreams.writeInt(writeStream, piece_battleRankClass.ordinal());
        writeStream.write(16);
        final Integer piece_battleRank = attackerInfo.battleRank;
        DataStreams.writeInt(writeStream, piece_battleRank);
        writeStream.write(16);
        final Long piece_kingdomID = attackerInfo.kingdomID;
        DataStreams.writeLong(writeStream, piece_kingdomID);
        writeStream.write(16);
        final MemberRole piece_kingdomRole = attackerInfo.kingdomRole;
        DataStreams.writeInt(writeStream, piece_kingdomRole.ordinal());
        writeStream.write(16);
        final long piece_userLastActive = attackerInfo.userLastActive;
        DataStreams.writeLong(writeStream, piece_userLastActive);
        writeStream.write(16);
        final RankTier piece_arenaRankClass = attackerInfo.arenaRankClass;
        DataStreams.writeInt(writeStream, piece_arenaRankClass.ordinal());
        writeStream.write(16);
        final Integer piece_arenaRank = attackerInfo.arenaRank;
        DataStreams.writeInt(writeStream, piece_arenaRank);
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        final Long piece_kingdomID2 = attackerKingdom.kingdomID;
        DataStreams.writeLong(writeStream, piece_kingdomID2);
        writeStream.write(16);
        final String piece_name2 = attackerKingdom.name;
        DataStreams.writeString(writeStream, piece_name2);
        writeStream.write(16);
        // The flag block is nested inside the attackerKingdom block. The two patchLength calls
        // after statusFlags close the flag block first and then the kingdom block.
        writeStream.reserveLength();
        writeStream.write(16);
        final Integer piece_flagBits = attackerKingdom.flag.trimStyle;
        DataStreams.writeInt(writeStream, piece_flagBits);
        writeStream.write(16);
        final Integer piece_extraFlags = attackerKingdom.flag.emblem;
        DataStreams.writeInt(writeStream, piece_extraFlags);
        writeStream.write(16);
        final Tier piece_tier = attackerKingdom.flag.baseColor;
        DataStreams.writeInt(writeStream, piece_tier.ordinal());
        writeStream.write(16);
        final Tier piece_maxTier = attackerKingdom.flag.iconColor;
        DataStreams.writeInt(writeStream, piece_maxTier.ordinal());
        writeStream.write(16);
        final Integer piece_sortOrder = attackerKingdom.flag.baseColorValue;
        DataStreams.writeInt(writeStream, piece_sortOrder);
        writeStream.write(16);
        final Integer piece_statusFlags = attackerKingdom.flag.iconColorValue;
        DataStreams.writeInt(writeStream, piece_statusFlags);
        // Closes the flag block. The next call closes the enclosing attackerKingdom block.
        writeStream.patchLength();
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        final long piece_userID2 = defenderInfo.userID;
        DataStreams.writeLong(writeStream, piece_userID2);
        writeStream.write(16);
        final String piece_name3 = defenderInfo.name;
        DataStreams.writeString(writeStream, piece_name3);
        writeStream.write(16);
        final RankTier piece_battleRankClass2 = defenderInfo.battleRankClass;
        DataStreams.writeInt(writeStream, piece_battleRankClass2.ordinal());
        writeStream.write(16);
        final Integer piece_battleRank2 = defenderInfo.battleRank;
        DataStreams.writeInt(writeStream, piece_battleRank2);
        writeStream.write(16);
        final Long piece_kingdomID3 = defenderInfo.kingdomID;
        DataStreams.writeLong(writeStream, piece_kingdomID3);
        writeStream.write(16);
        final MemberRole piece_kingdomRole2 = defenderInfo.kingdomRole;
        DataStreams.writeInt(writeStream, piece_kingdomRole2.ordinal());
        writeStream.write(16);
        final long piece_userLastActive2 = defenderInfo.userLastActive;
        DataStreams.writeLong(writeStream, piece_userLastActive2);
        writeStream.write(16);
        final RankTier piece_arenaRankClass2 = defenderInfo.arenaRankClass;
        DataStreams.writeInt(writeStream, piece_arenaRankClass2.ordinal());
        writeStream.write(16);
        final Integer piece_arenaRank2 = defenderInfo.arenaRank;
        DataStreams.writeInt(writeStream, piece_arenaRank2);
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        final Long piece_kingdomID4 = defenderKingdom.kingdomID;
        DataStreams.writeLong(writeStream, piece_kingdomID4);
        writeStream.write(16);
        final String piece_name4 = defenderKingdom.name;
        DataStreams.writeString(writeStream, piece_name4);
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        final Integer piece_flagBits2 = defenderKingdom.flag.trimStyle;
        DataStreams.writeInt(writeStream, piece_flagBits2);
        writeStream.write(16);
        final Integer piece_extraFlags2 = defenderKingdom.flag.emblem;
        DataStreams.writeInt(writeStream, piece_extraFlags2);
        writeStream.write(16);
        final Tier piece_tier2 = defenderKingdom.flag.baseColor;
        DataStreams.writeInt(writeStream, piece_tier2.ordinal());
        writeStream.write(16);
        final Tier piece_maxTier2 = defenderKingdom.flag.iconColor;
        DataStreams.writeInt(writeStream, piece_maxTier2.ordinal());
        writeStream.write(16);
        final Integer piece_sortOrder2 = defenderKingdom.flag.baseColorValue;
        DataStreams.writeInt(writeStream, piece_sortOrder2);
        writeStream.write(16);
        final Integer piece_statusFlags2 = defenderKingdom.flag.iconColorValue;
        DataStreams.writeInt(writeStream, piece_statusFlags2);
        writeStream.patchLength();
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        // The initCity block sits inside the replay block opened just above. Both stay open until
        // initCity's revision and the final arenaHeroes column are written.
        writeStream.reserveLength();
        writeStream.write(16);
        final Long piece_cityId = replay.initCity.cityId;
        DataStreams.writeLong(writeStream, piece_cityId);
        writeStream.write(16);
        final Long piece_ownerId = replay.initCity.ownerId;
        DataStreams.writeLong(writeStream, piece_ownerId);
        writeStream.write(16);
        // The reservation comes before the count, because the reader takes its mark before calling
        // readListLength. Moving either one shifts every later read.
        writeStream.reserveLength();
        final int looplen_buildings = replay.initCity.buildings.size();
        DataStreams.writeInt(writeStream, looplen_buildings);
        writeStream.write(16);
        // Example for buildings A and B: count 2, then 16 with A.buildingId and B.buildingId, then
        // 16 with a position block holding both posX values followed by both posY values, and so
        // on for each column.
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Long piece_buildingId = arrayItem_buildings.id;
            DataStreams.writeLong(writeStream, piece_buildingId);
        }
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Float piece_posX = arrayItem_buildings.position.posX;
            DataStreams.writeFloat(writeStream, piece_posX);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Float piece_posY = arrayItem_buildings.position.posY;
            DataStreams.writeFloat(writeStream, piece_posY);
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final BuildingType piece_type = arrayItem_buildings.buildingType;
            DataStreams.writeInt(writeStream, piece_type.ordinal());
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Integer piece_level = arrayItem_buildings.level;
            DataStreams.writeInt(writeStream, piece_level);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            // A Date is carried as the long getTime() returns, milliseconds since the epoch. The
            // reader rebuilds it with new Date(long). A null Date here throws
            // NullPointerException.
            final long piece_startTime = arrayItem_buildings.mana.getTime();
            DataStreams.writeLong(writeStream, piece_startTime);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final long piece_finishTime = arrayItem_buildings.time.getTime();
            DataStreams.writeLong(writeStream, piece_finishTime);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final long piece_upgradeTime = arrayItem_buildings.health.getTime();
            DataStreams.writeLong(writeStream, piece_upgradeTime);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Long piece_ownerId2 = arrayItem_buildings.energy;
            DataStreams.writeLong(writeStream, piece_ownerId2);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Integer piece_storedAmount = arrayItem_buildings.formation.intValue();
            DataStreams.writeInt(writeStream, piece_storedAmount);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final long piece_lastCollectTime = arrayItem_buildings.maxHealth.getTime();
            DataStreams.writeLong(writeStream, piece_lastCollectTime);
        }
        writeStream.write(16);
        // The per-building unit counts follow the reservation directly, with no 16 between them.
        // This matches the back-to-back readListLength calls in the reader.
        writeStream.reserveLength();
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final int looplen_units = arrayItem_buildings.units.size();
            DataStreams.writeInt(writeStream, looplen_units);
        }
        writeStream.write(16);
        // Units are written flattened across buildings, in building order, one column at a time.
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final UnitSummary arrayItem_units : arrayItem_buildings.units) {
                final UnitKind piece_type2 = arrayItem_units.type;
                DataStreams.writeInt(writeStream, piece_type2.ordinal());
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final UnitSummary arrayItem_units : arrayItem_buildings.units) {
                final Integer piece_count = arrayItem_units.count;
                DataStreams.writeInt(writeStream, piece_count);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final UnitSummary arrayItem_units : arrayItem_buildings.units) {
                final Integer piece_level2 = arrayItem_units.level;
                DataStreams.writeInt(writeStream, piece_level2);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final UnitSummary arrayItem_units : arrayItem_buildings.units) {
                final Integer piece_killed = arrayItem_units.killed;
                DataStreams.writeInt(writeStream, piece_killed);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final UnitSummary arrayItem_units : arrayItem_buildings.units) {
                final Integer piece_team = arrayItem_units.team;
                DataStreams.writeInt(writeStream, piece_team);
            }
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Integer piece_capacity = arrayItem_buildings.size;
            DataStreams.writeInt(writeStream, piece_capacity);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final long piece_buildTime = arrayItem_buildings.maxMana.getTime();
            DataStreams.writeLong(writeStream, piece_buildTime);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final long piece_completeTime = arrayItem_buildings.maxEnergy.getTime();
            DataStreams.writeLong(writeStream, piece_completeTime);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Boolean piece_enabled = arrayItem_buildings.active;
            DataStreams.writeBoolean(writeStream, piece_enabled);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final long piece_lastTickTime = arrayItem_buildings.speed.getTime();
            DataStreams.writeLong(writeStream, piece_lastTickTime);
        }
        writeStream.write(16);
        // Opens the garrisonHero block. Every building must have a non-null garrisonHero with
        // non-null skills, items, heroUpgrades and levelingEndTime.
        writeStream.reserveLength();
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Long piece_heroId = arrayItem_buildings.hero.heroId;
            DataStreams.writeLong(writeStream, piece_heroId);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final UnitKind piece_type3 = arrayItem_buildings.hero.type;
            DataStreams.writeInt(writeStream, piece_type3.ordinal());
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Rarity piece_tier3 = arrayItem_buildings.hero.tier;
            DataStreams.writeInt(writeStream, piece_tier3.ordinal());
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Integer piece_level3 = arrayItem_buildings.hero.level;
            DataStreams.writeInt(writeStream, piece_level3);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Long piece_lastUseTime = arrayItem_buildings.hero.lastUseTime;
            DataStreams.writeLong(writeStream, piece_lastUseTime);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final Integer piece_exp = arrayItem_buildings.hero.exp;
            DataStreams.writeInt(writeStream, piece_exp);
        }
        writeStream.write(16);
        // Skill counts for all buildings come first, then each skill column flattened across
        // buildings.
        writeStream.reserveLength();
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final int looplen_garrisonSkills = arrayItem_buildings.hero.skills.size();
            DataStreams.writeInt(writeStream, looplen_garrisonSkills);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Skill arrayItem_skills : arrayItem_buildings.hero.skills) {
                final SkillType piece_skillType = arrayItem_skills.type;
                DataStreams.writeInt(writeStream, piece_skillType.ordinal());
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Skill arrayItem_skills : arrayItem_buildings.hero.skills) {
                final Integer piece_skillLevel = arrayItem_skills.level;
                DataStreams.writeInt(writeStream, piece_skillLevel);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Skill arrayItem_skills : arrayItem_buildings.hero.skills) {
                final Integer piece_skillExp = arrayItem_skills.exp;
                DataStreams.writeInt(writeStream, piece_skillExp);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Skill arrayItem_skills : arrayItem_buildings.hero.skills) {
                final Long piece_skillLevelingEndTime = arrayItem_skills.levelingEndTime;
                DataStreams.writeLong(writeStream, piece_skillLevelingEndTime);
            }
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final int looplen_garrisonItems = arrayItem_buildings.hero.items.size();
            DataStreams.writeInt(writeStream, looplen_garrisonItems);
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Item arrayItem_items : arrayItem_buildings.hero.items) {
                final ItemType piece_itemType = arrayItem_items.type;
                DataStreams.writeInt(writeStream, piece_itemType.ordinal());
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Item arrayItem_items : arrayItem_buildings.hero.items) {
                final Integer piece_itemLevel = arrayItem_items.level;
                DataStreams.writeInt(writeStream, piece_itemLevel);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Item arrayItem_items : arrayItem_buildings.hero.items) {
                final Long piece_itemEquippedHeroID = arrayItem_items.equippedHeroID;
                DataStreams.writeLong(writeStream, piece_itemEquippedHeroID);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Item arrayItem_items : arrayItem_buildings.hero.items) {
                final Integer piece_itemEquippedSlot = arrayItem_items.equippedSlot;
                DataStreams.writeInt(writeStream, piece_itemEquippedSlot);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final Item arrayItem_items : arrayItem_buildings.hero.items) {
                final Rarity piece_itemTier = arrayItem_items.tier;
                DataStreams.writeInt(writeStream, piece_itemTier.ordinal());
            }
        }
        writeStream.patchLength();
        // Map sizes for every building are written first with no reserved length, matching the
        // reader's unmarked map section.
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            // heroUpgrades must be non-null for every building's hero, because size() is called on
            // it directly.
            final int looplen_garrisonUpgrades = arrayItem_buildings.hero.heroUpgrades.size();
            DataStreams.writeInt(writeStream, looplen_garrisonUpgrades);
        }
        // all keys are written before all values, so the key order of each map is remembered
        final Map<Map<UnitType, Integer>, List<UnitType>> keyCache_garrisonUpgrades = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        // The cache is a HashMap keyed by the maps themselves, so maps that are equal share one
        // entry. A later equal map replaces the list and appends its own keys. The values written
        // for an earlier map then follow that later map's key order. This matches the keys already
        // written only while equal maps iterate in the same order. EnumMaps, which the reader
        // builds, iterate in ordinal order.
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            keyCache_garrisonUpgrades.put(arrayItem_buildings.hero.heroUpgrades, new ArrayList<UnitType>());
            for (final UnitType mapKey_garrisonUpgrades : arrayItem_buildings.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt(writeStream, mapKey_garrisonUpgrades.ordinal());
                keyCache_garrisonUpgrades.get(arrayItem_buildings.hero.heroUpgrades).add(mapKey_garrisonUpgrades);
            }
        }
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            for (final UnitType mapKey_garrisonUpgrades : keyCache_garrisonUpgrades.get(arrayItem_buildings.hero.heroUpgrades)) {
                final Integer piece_garrisonValue = arrayItem_buildings.hero.heroUpgrades.get(mapKey_garrisonUpgrades);
                DataStreams.writeInt(writeStream, piece_garrisonValue);
            }
        }
        writeStream.write(16);
        for (final AddedBuilding arrayItem_buildings : replay.initCity.buildings) {
            final long piece_garrisonLevelingEndTime = arrayItem_buildings.hero.levelingEndTime.getTime();
            DataStreams.writeLong(writeStream, piece_garrisonLevelingEndTime);
        }
        // Closes the garrisonHero block. The next call closes the buildings section opened before
        // the building count.
        writeStream.patchLength();
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_obstacles = replay.initCity.obstacles.size();
        DataStreams.writeInt(writeStream, looplen_obstacles);
        writeStream.write(16);
        for (final ObstacleData arrayItem_obstacles : replay.initCity.obstacles) {
            final Long piece_obstacleId = arrayItem_obstacles.obstacleId;
            DataStreams.writeLong(writeStream, piece_obstacleId);
        }
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        for (final ObstacleData arrayItem_obstacles : replay.initCity.obstacles) {
            final Float piece_posX = arrayItem_obstacles.position.posX;
            DataStreams.writeFloat(writeStream, piece_posX);
        }
        writeStream.write(16);
        for (final ObstacleData arrayItem_obstacles : replay.initCity.obstacles) {
            final Float piece_posY = arrayItem_obstacles.position.posY;
            DataStreams.writeFloat(writeStream, piece_posY);
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final ObstacleData arrayItem_obstacles : replay.initCity.obstacles) {
            final ObstacleType piece_type4 = arrayItem_obstacles.type;
            DataStreams.writeInt(writeStream, piece_type4.ordinal());
        }
        writeStream.write(16);
        for (final ObstacleData arrayItem_obstacles : replay.initCity.obstacles) {
            final long piece_clearEndTime = arrayItem_obstacles.clearEndTime.getTime();
            DataStreams.writeLong(writeStream, piece_clearEndTime);
        }
        writeStream.write(16);
        for (final ObstacleData arrayItem_obstacles : replay.initCity.obstacles) {
            final Long piece_timerTotalTime = arrayItem_obstacles.timerTotalTime;
            DataStreams.writeLong(writeStream, piece_timerTotalTime);
        }
        writeStream.patchLength();
        writeStream.write(16);
        final long piece_createdTime = replay.initCity.lastUpdate.getTime();
        DataStreams.writeLong(writeStream, piece_createdTime);
        writeStream.write(16);
        final ZoneType piece_terrain = replay.initCity.rules;
        DataStreams.writeInt(writeStream, piece_terrain.ordinal());
        writeStream.write(16);
        final Float piece_scale = replay.initCity.scale;
        DataStreams.writeFloat(writeStream, piece_scale);
        writeStream.write(16);
        final Long piece_seed = replay.initCity.seed;
        DataStreams.writeLong(writeStream, piece_seed);
        writeStream.write(16);
        final Long piece_lastUpdateTime = replay.initCity.lastUpdateTime.getTime();
        DataStreams.writeLong(writeStream, piece_lastUpdateTime);
        writeStream.write(16);
        final Integer piece_level = replay.initCity.level;
        DataStreams.writeInt(writeStream, piece_level);
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_resourceStocks = replay.initCity.stocks.size();
        DataStreams.writeInt(writeStream, looplen_resourceStocks);
        writeStream.write(16);
        for (final ResourceStock arrayItem_resourceStocks : replay.initCity.stocks) {
            final BuildingType piece_buildingType = arrayItem_resourceStocks.buildingType;
            DataStreams.writeInt(writeStream, piece_buildingType.ordinal());
        }
        writeStream.write(16);
        for (final ResourceStock arrayItem_resourceStocks : replay.initCity.stocks) {
            final Integer piece_level2 = arrayItem_resourceStocks.level;
            DataStreams.writeInt(writeStream, piece_level2);
        }
        writeStream.patchLength();
        writeStream.write(16);
        final Long piece_revision = replay.initCity.revision;
        DataStreams.writeLong(writeStream, piece_revision);
        // Closes the initCity block. The replay block stays open for the tick fields and the four
        // action and hero lists.
        writeStream.patchLength();
        writeStream.write(16);
        final int piece_combatStartTick = replay.combatStartTick;
        DataStreams.writeInt(writeStream, piece_combatStartTick);
        writeStream.write(16);
        final int piece_combatEndTick = replay.combatEndTick;
        DataStreams.writeInt(writeStream, piece_combatEndTick);
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_deployActions = replay.deployActions.size();
        DataStreams.writeInt(writeStream, looplen_deployActions);
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final Integer piece_tick = arrayItem_deployActions.tick;
            DataStreams.writeInt(writeStream, piece_tick);
        }
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final UnitKind piece_unitType = arrayItem_deployActions.unitType;
            DataStreams.writeInt(writeStream, piece_unitType.ordinal());
        }
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final Integer piece_unitLevel = arrayItem_deployActions.unitLevel;
            DataStreams.writeInt(writeStream, piece_unitLevel);
        }
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final Float piece_posX = arrayItem_deployActions.position.posX;
            DataStreams.writeFloat(writeStream, piece_posX);
        }
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final Float piece_posY = arrayItem_deployActions.position.posY;
            DataStreams.writeFloat(writeStream, piece_posY);
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final String piece_extra = arrayItem_deployActions.extra;
            DataStreams.writeString(writeStream, piece_extra);
        }
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final Integer piece_team = arrayItem_deployActions.team;
            DataStreams.writeInt(writeStream, piece_team);
        }
        writeStream.write(16);
        for (final DeployAction arrayItem_deployActions : replay.deployActions) {
            final Integer piece_sameTickIndex = arrayItem_deployActions.sameTickIndex;
            DataStreams.writeInt(writeStream, piece_sameTickIndex);
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_deployHeroActions = replay.deployHeroActions.size();
        DataStreams.writeInt(writeStream, looplen_deployHeroActions);
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Integer piece_tick2 = arrayItem_deployHeroActions.tick;
            DataStreams.writeInt(writeStream, piece_tick2);
        }
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Long piece_heroId2 = arrayItem_deployHeroActions.heroData.heroId;
            DataStreams.writeLong(writeStream, piece_heroId2);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final UnitKind piece_type5 = arrayItem_deployHeroActions.heroData.type;
            DataStreams.writeInt(writeStream, piece_type5.ordinal());
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Rarity piece_tier4 = arrayItem_deployHeroActions.heroData.tier;
            DataStreams.writeInt(writeStream, piece_tier4.ordinal());
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Integer piece_level3 = arrayItem_deployHeroActions.heroData.level;
            DataStreams.writeInt(writeStream, piece_level3);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Long piece_lastUseTime2 = arrayItem_deployHeroActions.heroData.lastUseTime;
            DataStreams.writeLong(writeStream, piece_lastUseTime2);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Integer piece_exp = arrayItem_deployHeroActions.heroData.exp;
            DataStreams.writeInt(writeStream, piece_exp);
        }
        writeStream.write(16);
        writeStream.reserveLength();
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final int looplen_skills = arrayItem_deployHeroActions.heroData.skills.size();
            DataStreams.writeInt(writeStream, looplen_skills);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Skill arrayItem_skills : arrayItem_deployHeroActions.heroData.skills) {
                final SkillType piece_type6 = arrayItem_skills.type;
                DataStreams.writeInt(writeStream, piece_type6.ordinal());
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Skill arrayItem_skills : arrayItem_deployHeroActions.heroData.skills) {
                final Integer piece_level4 = arrayItem_skills.level;
                DataStreams.writeInt(writeStream, piece_level4);
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Skill arrayItem_skills : arrayItem_deployHeroActions.heroData.skills) {
                final Integer piece_exp2 = arrayItem_skills.exp;
                DataStreams.writeInt(writeStream, piece_exp2);
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Skill arrayItem_skills : arrayItem_deployHeroActions.heroData.skills) {
                final Long piece_levelingEndTime = arrayItem_skills.levelingEndTime;
                DataStreams.writeLong(writeStream, piece_levelingEndTime);
            }
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final int looplen_items = arrayItem_deployHeroActions.heroData.items.size();
            DataStreams.writeInt(writeStream, looplen_items);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Item arrayItem_items : arrayItem_deployHeroActions.heroData.items) {
                final ItemType piece_type7 = arrayItem_items.type;
                DataStreams.writeInt(writeStream, piece_type7.ordinal());
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Item arrayItem_items : arrayItem_deployHeroActions.heroData.items) {
                final Integer piece_level5 = arrayItem_items.level;
                DataStreams.writeInt(writeStream, piece_level5);
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Item arrayItem_items : arrayItem_deployHeroActions.heroData.items) {
                final Long piece_equippedHeroID = arrayItem_items.equippedHeroID;
                DataStreams.writeLong(writeStream, piece_equippedHeroID);
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Item arrayItem_items : arrayItem_deployHeroActions.heroData.items) {
                final Integer piece_equippedSlot = arrayItem_items.equippedSlot;
                DataStreams.writeInt(writeStream, piece_equippedSlot);
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final Item arrayItem_items : arrayItem_deployHeroActions.heroData.items) {
                final Rarity piece_tier5 = arrayItem_items.tier;
                DataStreams.writeInt(writeStream, piece_tier5.ordinal());
            }
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final int looplen_heroUpgrades = arrayItem_deployHeroActions.heroData.heroUpgrades.size();
            DataStreams.writeInt(writeStream, looplen_heroUpgrades);
        }
        // Same key-order cache as for the garrison heroes, built separately for the deployed
        // heroes' maps.
        final Map<Map<UnitType, Integer>, List<UnitType>> keyCache_heroUpgrades = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            keyCache_heroUpgrades.put(arrayItem_deployHeroActions.heroData.heroUpgrades, new ArrayList<UnitType>());
            for (final UnitType mapKey_heroUpgrades : arrayItem_deployHeroActions.heroData.heroUpgrades.keySet()) {
                final UnitType piece_key = mapKey_heroUpgrades;
                DataStreams.writeInt(writeStream, piece_key.ordinal());
                keyCache_heroUpgrades.get(arrayItem_deployHeroActions.heroData.heroUpgrades).add(piece_key);
            }
        }
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            for (final UnitType mapKey_heroUpgrades : keyCache_heroUpgrades.get(arrayItem_deployHeroActions.heroData.heroUpgrades)) {
                final Integer piece_value = arrayItem_deployHeroActions.heroData.heroUpgrades.get(mapKey_heroUpgrades);
                DataStreams.writeInt(writeStream, piece_value);
            }
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final long piece_levelingEndTime2 = arrayItem_deployHeroActions.heroData.levelingEndTime.getTime();
            DataStreams.writeLong(writeStream, piece_levelingEndTime2);
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Float piece_posX2 = arrayItem_deployHeroActions.position.posX;
            DataStreams.writeFloat(writeStream, piece_posX2);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Float piece_posY2 = arrayItem_deployHeroActions.position.posY;
            DataStreams.writeFloat(writeStream, piece_posY2);
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final String piece_extra2 = arrayItem_deployHeroActions.extra;
            DataStreams.writeString(writeStream, piece_extra2);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Integer piece_team2 = arrayItem_deployHeroActions.team;
            DataStreams.writeInt(writeStream, piece_team2);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Integer piece_sameTickIndex2 = arrayItem_deployHeroActions.sameTickIndex;
            DataStreams.writeInt(writeStream, piece_sameTickIndex2);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Integer piece_supportingPowerLevel = arrayItem_deployHeroActions.supportingPowerLevel;
            DataStreams.writeInt(writeStream, piece_supportingPowerLevel);
        }
        writeStream.write(16);
        for (final DeployHeroAction arrayItem_deployHeroActions : replay.deployHeroActions) {
            final Integer piece_supportingCount = arrayItem_deployHeroActions.supportingCount;
            DataStreams.writeInt(writeStream, piece_supportingCount);
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_activateSkillActions = replay.activateSkillActions.size();
        DataStreams.writeInt(writeStream, looplen_activateSkillActions);
        writeStream.write(16);
        for (final ActivateSkillAction arrayItem_activateSkillActions : replay.activateSkillActions) {
            final Integer piece_tick3 = arrayItem_activateSkillActions.tick;
            DataStreams.writeInt(writeStream, piece_tick3);
        }
        writeStream.write(16);
        for (final ActivateSkillAction arrayItem_activateSkillActions : replay.activateSkillActions) {
            final SkillType piece_skillType = arrayItem_activateSkillActions.skillType;
            DataStreams.writeInt(writeStream, piece_skillType.ordinal());
        }
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        for (final ActivateSkillAction arrayItem_activateSkillActions : replay.activateSkillActions) {
            final Float piece_posX3 = arrayItem_activateSkillActions.position.posX;
            DataStreams.writeFloat(writeStream, piece_posX3);
        }
        writeStream.write(16);
        for (final ActivateSkillAction arrayItem_activateSkillActions : replay.activateSkillActions) {
            final Float piece_posY3 = arrayItem_activateSkillActions.position.posY;
            DataStreams.writeFloat(writeStream, piece_posY3);
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final ActivateSkillAction arrayItem_activateSkillActions : replay.activateSkillActions) {
            final Integer piece_sameTickIndex3 = arrayItem_activateSkillActions.sameTickIndex;
            DataStreams.writeInt(writeStream, piece_sameTickIndex3);
        }
        writeStream.write(16);
        for (final ActivateSkillAction arrayItem_activateSkillActions : replay.activateSkillActions) {
            final Integer piece_team3 = arrayItem_activateSkillActions.team;
            DataStreams.writeInt(writeStream, piece_team3);
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_arenaHeroes = replay.arenaHeroes.size();
        DataStreams.writeInt(writeStream, looplen_arenaHeroes);
        writeStream.write(16);
        // Opens the hero block nested inside each arena hero. It closes before the lane column,
        // which belongs to the arena hero itself.
        writeStream.reserveLength();
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final Long piece_heroId3 = arrayItem_arenaHeroes.hero.heroId;
            DataStreams.writeLong(writeStream, piece_heroId3);
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final UnitKind piece_type8 = arrayItem_arenaHeroes.hero.type;
            DataStreams.writeInt(writeStream, piece_type8.ordinal());
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final Rarity piece_tier6 = arrayItem_arenaHeroes.hero.tier;
            DataStreams.writeInt(writeStream, piece_tier6.ordinal());
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final Integer piece_level6 = arrayItem_arenaHeroes.hero.level;
            DataStreams.writeInt(writeStream, piece_level6);
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final Long piece_lastUseTime3 = arrayItem_arenaHeroes.hero.lastUseTime;
            DataStreams.writeLong(writeStream, piece_lastUseTime3);
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final Integer piece_exp3 = arrayItem_arenaHeroes.hero.exp;
            DataStreams.writeInt(writeStream, piece_exp3);
        }
        writeStream.write(16);
        writeStream.reserveLength();
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final int looplen_skills2 = arrayItem_arenaHeroes.hero.skills.size();
            DataStreams.writeInt(writeStream, looplen_skills2);
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Skill arrayItem_skills2 : arrayItem_arenaHeroes.hero.skills) {
                final SkillType piece_type9 = arrayItem_skills2.type;
                DataStreams.writeInt(writeStream, piece_type9.ordinal());
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Skill arrayItem_skills2 : arrayItem_arenaHeroes.hero.skills) {
                final Integer piece_level7 = arrayItem_skills2.level;
                DataStreams.writeInt(writeStream, piece_level7);
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Skill arrayItem_skills2 : arrayItem_arenaHeroes.hero.skills) {
                final Integer piece_exp4 = arrayItem_skills2.exp;
                DataStreams.writeInt(writeStream, piece_exp4);
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Skill arrayItem_skills2 : arrayItem_arenaHeroes.hero.skills) {
                final Long piece_levelingEndTime3 = arrayItem_skills2.levelingEndTime;
                DataStreams.writeLong(writeStream, piece_levelingEndTime3);
            }
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final int looplen_items2 = arrayItem_arenaHeroes.hero.items.size();
            DataStreams.writeInt(writeStream, looplen_items2);
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Item arrayItem_items2 : arrayItem_arenaHeroes.hero.items) {
                final ItemType piece_type10 = arrayItem_items2.type;
                DataStreams.writeInt(writeStream, piece_type10.ordinal());
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Item arrayItem_items2 : arrayItem_arenaHeroes.hero.items) {
                final Integer piece_level8 = arrayItem_items2.level;
                DataStreams.writeInt(writeStream, piece_level8);
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Item arrayItem_items2 : arrayItem_arenaHeroes.hero.items) {
                final Long piece_equippedHeroID2 = arrayItem_items2.equippedHeroID;
                DataStreams.writeLong(writeStream, piece_equippedHeroID2);
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Item arrayItem_items2 : arrayItem_arenaHeroes.hero.items) {
                final Integer piece_equippedSlot2 = arrayItem_items2.equippedSlot;
                DataStreams.writeInt(writeStream, piece_equippedSlot2);
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final Item arrayItem_items2 : arrayItem_arenaHeroes.hero.items) {
                final Rarity piece_tier7 = arrayItem_items2.tier;
                DataStreams.writeInt(writeStream, piece_tier7.ordinal());
            }
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final int looplen_heroUpgrades2 = arrayItem_arenaHeroes.hero.heroUpgrades.size();
            DataStreams.writeInt(writeStream, looplen_heroUpgrades2);
        }
        // Same key-order cache, built separately for the arena heroes' maps.
        final Map<Map<UnitType, Integer>, List<UnitType>> keyCache_heroUpgrades2 = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            keyCache_heroUpgrades2.put(arrayItem_arenaHeroes.hero.heroUpgrades, new ArrayList<UnitType>());
            for (final UnitType mapKey_heroUpgrades2 : arrayItem_arenaHeroes.hero.heroUpgrades.keySet()) {
                final UnitType piece_key2 = mapKey_heroUpgrades2;
                DataStreams.writeInt(writeStream, piece_key2.ordinal());
                keyCache_heroUpgrades2.get(arrayItem_arenaHeroes.hero.heroUpgrades).add(piece_key2);
            }
        }
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            for (final UnitType mapKey_heroUpgrades2 : keyCache_heroUpgrades2.get(arrayItem_arenaHeroes.hero.heroUpgrades)) {
                final Integer piece_value2 = arrayItem_arenaHeroes.hero.heroUpgrades.get(mapKey_heroUpgrades2);
                DataStreams.writeInt(writeStream, piece_value2);
            }
        }
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final long piece_levelingEndTime4 = arrayItem_arenaHeroes.hero.levelingEndTime.getTime();
            DataStreams.writeLong(writeStream, piece_levelingEndTime4);
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final ArenaHero arrayItem_arenaHeroes : replay.arenaHeroes) {
            final Integer piece_lane = arrayItem_arenaHeroes.lane;
            DataStreams.writeInt(writeStream, piece_lane);
        }
        // Closes the arenaHeroes section. The next call closes the replay block opened before
        // initCity.
        writeStream.patchLength();
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        final Boolean piece_didSurrender = combatResults.didSurrender;
        DataStreams.writeBoolean(writeStream, piece_didSurrender);
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_combatBuildingExtras = combatResults.combatBuildingExtras.size();
        DataStreams.writeInt(writeStream, looplen_combatBuildingExtras);
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Long piece_buildingID = arrayItem_combatBuildingExtras.buildingID;
            DataStreams.writeLong(writeStream, piece_buildingID);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Float piece_healthRatio = arrayItem_combatBuildingExtras.healthRatio;
            DataStreams.writeFloat(writeStream, piece_healthRatio);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_joinRank = arrayItem_combatBuildingExtras.joinRank;
            DataStreams.writeInt(writeStream, piece_joinRank);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_score = arrayItem_combatBuildingExtras.score.intValue();
            DataStreams.writeInt(writeStream, piece_score);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_donations = arrayItem_combatBuildingExtras.donations;
            DataStreams.writeInt(writeStream, piece_donations);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_wins = arrayItem_combatBuildingExtras.wins;
            DataStreams.writeInt(writeStream, piece_wins);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_losses = arrayItem_combatBuildingExtras.losses;
            DataStreams.writeInt(writeStream, piece_losses);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_kills = arrayItem_combatBuildingExtras.kills;
            DataStreams.writeInt(writeStream, piece_kills);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_deaths = arrayItem_combatBuildingExtras.deaths;
            DataStreams.writeInt(writeStream, piece_deaths);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_assists = arrayItem_combatBuildingExtras.assists;
            DataStreams.writeInt(writeStream, piece_assists);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final int looplen_eventCounts = arrayItem_combatBuildingExtras.eventCounts.size();
            DataStreams.writeInt(writeStream, looplen_eventCounts);
        }
        // Same key-order cache for eventCounts. Equal maps share an entry, so they must iterate
        // their keys in the same order.
        final Map<Map<ResourceType, Integer>, List<ResourceType>> keyCache_eventCounts = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            keyCache_eventCounts.put(arrayItem_combatBuildingExtras.eventCounts, new ArrayList<ResourceType>());
            for (final ResourceType mapKey_eventCounts : arrayItem_combatBuildingExtras.eventCounts.keySet()) {
                final ResourceType piece_key3 = mapKey_eventCounts;
                DataStreams.writeInt(writeStream, piece_key3.ordinal());
                keyCache_eventCounts.get(arrayItem_combatBuildingExtras.eventCounts).add(piece_key3);
            }
        }
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            for (final ResourceType mapKey_eventCounts : keyCache_eventCounts.get(arrayItem_combatBuildingExtras.eventCounts)) {
                final Integer piece_value3 = arrayItem_combatBuildingExtras.eventCounts.get(mapKey_eventCounts);
                DataStreams.writeInt(writeStream, piece_value3);
            }
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_rank = arrayItem_combatBuildingExtras.rank;
            DataStreams.writeInt(writeStream, piece_rank);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_contribution = arrayItem_combatBuildingExtras.contribution;
            DataStreams.writeInt(writeStream, piece_contribution);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_points = arrayItem_combatBuildingExtras.points;
            DataStreams.writeInt(writeStream, piece_points);
        }
        writeStream.write(16);
        for (final CombatBuildingExtra arrayItem_combatBuildingExtras : combatResults.combatBuildingExtras) {
            final Integer piece_lastSeen = arrayItem_combatBuildingExtras.lastSeen;
            DataStreams.writeInt(writeStream, piece_lastSeen);
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        final int looplen_unitDeaths = combatResults.unitDeaths.size();
        DataStreams.writeInt(writeStream, looplen_unitDeaths);
        writeStream.write(16);
        // The unit block nested in each death is written as columns across all deaths and closed
        // before the position block opens.
        writeStream.reserveLength();
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final UnitKind piece_type11 = arrayItem_unitDeaths.unit.type;
            DataStreams.writeInt(writeStream, piece_type11.ordinal());
        }
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Integer piece_count2 = arrayItem_unitDeaths.unit.count;
            DataStreams.writeInt(writeStream, piece_count2);
        }
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Integer piece_level9 = arrayItem_unitDeaths.unit.level;
            DataStreams.writeInt(writeStream, piece_level9);
        }
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Integer piece_killed2 = arrayItem_unitDeaths.unit.killed;
            DataStreams.writeInt(writeStream, piece_killed2);
        }
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Integer piece_team4 = arrayItem_unitDeaths.unit.team;
            DataStreams.writeInt(writeStream, piece_team4);
        }
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Float piece_posX4 = arrayItem_unitDeaths.position.posX;
            DataStreams.writeFloat(writeStream, piece_posX4);
        }
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Float piece_posY4 = arrayItem_unitDeaths.position.posY;
            DataStreams.writeFloat(writeStream, piece_posY4);
        }
        writeStream.patchLength();
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Boolean piece_isAttacking = arrayItem_unitDeaths.isAttacking;
            DataStreams.writeBoolean(writeStream, piece_isAttacking);
        }
        writeStream.write(16);
        for (final UnitDeath arrayItem_unitDeaths : combatResults.unitDeaths) {
            final Long piece_heroID = arrayItem_unitDeaths.heroID;
            DataStreams.writeLong(writeStream, piece_heroID);
        }
        writeStream.patchLength();
        writeStream.write(16);
        final Boolean piece_isAutoSync = combatResults.isAutoSync;
        DataStreams.writeBoolean(writeStream, piece_isAutoSync);
        writeStream.write(16);
        final long piece_startTime2 = combatResults.startTime.getTime();
        DataStreams.writeLong(writeStream, piece_startTime2);
        // Closes the combatResults block opened before didSurrender.
        writeStream.patchLength();
        writeStream.write(16);
        writeStream.reserveLength();
        writeStream.write(16);
        final Integer piece_availableGold = rewardData.availableGold;
        DataStreams.writeInt(writeStream, piece_availableGold);
        writeStream.write(16);
        final Integer piece_availableStone = rewardData.availableStone;
        DataStreams.writeInt(writeStream, piece_availableStone);
        writeStream.write(16);
        final Float piece_rewardMultiplier = rewardData.rewardMultiplier;
        DataStreams.writeFloat(writeStream, piece_rewardMultiplier);
        writeStream.write(16);
        final Integer piece_bonusGold = rewardData.bonusGold;
        DataStreams.writeInt(writeStream, piece_bonusGold);
        writeStream.write(16);
        // bonusStone goes out after bonusGold and before availableTitanite, the same position
        // readRewardData reads it from.
        final Integer piece_bonusStone = rewardData.bonusStone;
        DataStreams.writeInt(writeStream, piece_bonusStone);
        writeStream.write(16);
        final Integer piece_availableTitanite = rewardData.availableTitanite;
        DataStreams.writeInt(writeStream, piece_availableTitanite);
        writeStream.write(16);
        final Integer piece_bonusTitanite = rewardData.bonusTitanite;
        DataStreams.writeInt(writeStream, piece_bonusTitanite);
        writeStream.patchLength();
    }

    /**
     * Writes the layout parseFields reads: a 42 marker as an int before battleId and before each
     * nested object, and each object's own writeLegacyBody writes its inner fields. The order must
     * match parseFields. A missing or different marker makes the reader stop at that point and
     * keep defaults for the rest.
     */
    @Override
    public void writeLegacyBody(final BackpatchOutputStream writeStream) throws IOException {
        DataStreams.writeInt(writeStream, 42);
        final long piece_battleId = battleId;
        DataStreams.writeLong(writeStream, piece_battleId);
        DataStreams.writeInt(writeStream, 42);
        attackerInfo.writeLegacyBody(writeStream);
        DataStreams.writeInt(writeStream, 42);
        attackerKingdom.writeLegacyBody(writeStream);
        DataStreams.writeInt(writeStream, 42);
        defenderInfo.writeLegacyBody(writeStream);
        DataStreams.writeInt(writeStream, 42);
        defenderKingdom.writeLegacyBody(writeStream);
        DataStreams.writeInt(writeStream, 42);
        replay.writeLegacyBody(writeStream);
        DataStreams.writeInt(writeStream, 42);
        combatResults.writeLegacyBody(writeStream);
        DataStreams.writeInt(writeStream, 42);
        rewardData.writeLegacyBody(writeStream);
    }

    @Override
    public String toString() {
        // battleId is printed under the label "iD". The nested objects print through their own
        // toString.
        return new StringBuilder("ViewBattleResponse [").append("iD=").append(battleId).append(", attackerInfo=").append(attackerInfo).append(", attackerKingdom=").append(attackerKingdom).append(", defenderInfo=").append(defenderInfo).append(", defenderKingdom=").append(defenderKingdom).append(", replay=").append(replay).append(", combatResults=").append(combatResults).append(", rewardData=").append(rewardData).append("]").toString();
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Object attacker = null;
    public Object attackerAlliance = null;
    public Object combatState = null;
    public Object defender = null;
    public Object defenderAlliance = null;
    public BasicKingdomInfo firstKingdom = new BasicKingdomInfo();
    public BasicUserInfo firstUser = new BasicUserInfo();
    public Long id = 0L;
    public BattleResult result = new BattleResult();
    public Object results = null;
    public BattleScore score = new BattleScore();
    public BasicKingdomInfo secondKingdom = new BasicKingdomInfo();
    public BasicUserInfo secondUser = new BasicUserInfo();
    public BattleStats stats = new BattleStats();
    public BattleSummary summary = new BattleSummary();
    // (end of inline fields)
}
