/*
 * Holds a list of per-user account records plus a unique-user count and three flags, and converts
 * them to and from two binary layouts. The stream constructor reads a leading version byte and
 * routes to readLegacy for the marker-separated layout or to readFields for the tagged layout,
 * where each field is stored column by column; writeLegacyBody and writeBody produce those same
 * two layouts. In the tagged layout every column holds one value per user in list order, so the
 * user list must be built from its count before any column is read. Reader and writer must keep
 * identical field order. Any field the stream does not supply keeps the default set in the
 * constructors.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Message subclass whose public fields are filled and read directly by the parsing and writing
 * methods below. Both constructors pass the same message name to the superclass.
 */
public class ExistingUserInfos extends Message {

    /**
     * One entry per account. In the tagged layout the list size is written first, and every later
     * per-user column then holds exactly users.size() values in this list's order.
     */
    public List<UserInfoResponse> users;
    /**
     * Boxed, but both constructors start it at 0, and both writers pass it straight to
     * DataStreams.writeInt.
     */
    public Integer uniqueUsers;
    /**
     * These three flags and uniqueUsers come after all user data in both layouts. Their order on
     * the wire is fixed by the read and write methods, not by the order of these declarations.
     */
    public Boolean newAccountIsFree;
    public Boolean foundAtBoot;
    public Boolean userInitiated;

    /**
     * Builds an empty message ready to send: no users, a zero count and all flags false. With an
     * empty list, every per-user loop in writeBody writes nothing.
     */
    public ExistingUserInfos() {
        super("ExistingUserInfos1");
        this.users = new ArrayList<UserInfoResponse>(0);
        this.uniqueUsers = 0;
        this.newAccountIsFree = false;
        this.foundAtBoot = false;
        this.userInitiated = false;
    }

    /**
     * Parses a received body. The defaults are assigned before any bytes are read, so every field
     * the chosen layout leaves unread still has a defined value.
     */
    public ExistingUserInfos(MarkableInputStream in) throws IOException {
        super("ExistingUserInfos1", in);
        users = new ArrayList<UserInfoResponse>(0);
        uniqueUsers = 0;
        newAccountIsFree = false;
        foundAtBoot = false;
        userInitiated = false;
        // A body with no bytes at all is accepted as an empty legacy message: protocol version V1
        // with every field at its default.
        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // Version marker: 42 followed by three zero bytes selects the legacy layout, 43 the tagged layout.
        int version = in.read();
        // Only the first bytes 42 and 43 are accepted. Any other first byte falls through to the
        // exception in the final else.
        if (version == 42) {
            // The && chain stops at the first non-zero byte. For example, the bytes 42, 0, 5
            // consume only two of the three trailing bytes before the exception is thrown.
            if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0)) {
                // The protocol version is set only on the empty-body path and here. The 43 branch
                // does not call setProtocolVersion.
                this.setProtocolVersion(ProtocolVersion.V1);
                // allFields true makes readLegacy start directly at the user count, because the
                // leading marker bytes have already been consumed above.
                readLegacy(in, true);
                return;
            } else {
                // The message text shows the first byte, which is 42 in this branch, even though
                // the mismatch was in one of the following bytes.
                throw new RuntimeException("Incompatable grunt version '" + version
                        + "'");
            }
        } else if (version == 43) {
            // The boolean result of readFields is not used here. When it stops early, every field
            // after the stop point keeps its default from above.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + version
                    + "'");
        }
    }

    // Reads the tagged layout, in which the fields of all users are stored column by column.
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // Every field in this method follows one pattern. It is tried only while bytes remain, and
        // resolveFieldAction(16, in) chooses the action. READ parses the field, RETURN aborts the
        // whole parse with false, and any other action leaves the field unchanged. Running out of
        // data skips all remaining fields, and the method still returns true.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                // Opens the users group. It pairs with the last resetToMark in this case, just as
                // the writer's reserveLength placed before the count pairs with its final
                // patchLength.
                in.mark();
                // readCount validates the count before any list is sized from it. A count of 3,
                // for example, creates three empty UserInfoResponse objects, which the column
                // loops below then fill in.
                int usersLength = readCount(in);
                users = new ArrayList<UserInfoResponse>(usersLength);
                for (int i = 0; i < usersLength; i++) {
                    UserInfoResponse user = new UserInfoResponse();
                    users.add(user);
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Opens the nested info group. It pairs with the resetToMark that follows
                        // the arenaRank column.
                        in.mark();
                        for (UserInfoResponse user : this.users) {
                            // Info objects are created only when this group is READ. The columns
                            // inside the group dereference user.info, so they must stay inside
                            // this case.
                            user.info = new BasicUserInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                // Each column loop takes exactly one value per user, in list
                                // order. The third value of this run therefore belongs to the
                                // third user in the list.
                                for (UserInfoResponse user : this.users) {
                                    user.info.userID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.info.name = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    int i = DataStreams.readInt(in);
                                    // An ordinal outside the RankTier table maps to RankTier.RANK
                                    // instead of throwing. For example, -1 and a value equal to
                                    // the table length both give RANK. Values are stored as
                                    // ordinals, so reordering RankTier constants changes what
                                    // stored numbers mean.
                                    user.info.battleRankClass = (i < 0 || i >= RankTier.getCachedValues().length) ?
                                            RankTier.RANK : RankTier.getCachedValues()[i];
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.info.battleRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.info.kingdomID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    int i = DataStreams.readInt(in);
                                    // Out-of-range kingdom roles fall back to MemberRole.MEMBER,
                                    // using the same bounds check as the rank tiers.
                                    user.info.kingdomRole = (i < 0 || i >= MemberRole.getValues().length) ?
                                            MemberRole.MEMBER : MemberRole.getValues()[i];
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.info.userLastActive = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    int i = DataStreams.readInt(in);
                                    // The arena rank tier uses the same RankTier table and RANK
                                    // fallback as battleRankClass above.
                                    user.info.arenaRankClass = (i < 0 || i >= RankTier.getCachedValues().length) ?
                                            RankTier.RANK : RankTier.getCachedValues()[i];
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.info.arenaRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Pairs with the info group's mark. Every mark in this method needs
                        // exactly one matching resetToMark at the same nesting level.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // authType and battlePoints are plain per-user columns of the users group. They
                // sit between the info and kingdomInfo groups, matching the writer's order.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (UserInfoResponse user : this.users) {
                            int i = DataStreams.readInt(in);
                            // An unknown login type ordinal, negative or too large, becomes
                            // LoginType.EMAIL.
                            user.authType = (i < 0 || i >= LoginType.getValues().length) ?
                                    LoginType.EMAIL : LoginType.getValues()[i];
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (UserInfoResponse user : this.users) {
                            user.battlePoints = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Opens the kingdomInfo group. The flag group inside it opens a second,
                        // deeper level.
                        in.mark();
                        for (UserInfoResponse user : this.users) {
                            user.kingdomInfo = new BasicKingdomInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.kingdomInfo.kingdomID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.kingdomInfo.name = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                // Opens the flag group, nested one level inside kingdomInfo. Its
                                // KingdomFlags objects exist only when this group is READ.
                                in.mark();
                                for (UserInfoResponse user : this.users) {
                                    user.kingdomInfo.flag = new KingdomFlags();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (UserInfoResponse user : this.users) {
                                            user.kingdomInfo.flag.trimStyle = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (UserInfoResponse user : this.users) {
                                            user.kingdomInfo.flag.emblem = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (UserInfoResponse user : this.users) {
                                            int i = DataStreams.readInt(in);
                                            // Both colour tiers fall back to Tier.DEFAULT when out
                                            // of range. baseColorValue and iconColorValue below
                                            // are separate raw ints with no range check.
                                            user.kingdomInfo.flag.baseColor = (i < 0 || i >= Tier.getValues().length)
                                                    ? Tier.DEFAULT : Tier.getValues()[i];
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (UserInfoResponse user : this.users) {
                                            int i = DataStreams.readInt(in);
                                            user.kingdomInfo.flag.iconColor = (i < 0 || i >= Tier.getValues().length)
                                                    ? Tier.DEFAULT : Tier.getValues()[i];
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (UserInfoResponse user : this.users) {
                                            user.kingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (UserInfoResponse user : this.users) {
                                            user.kingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Ends the flag group. The next resetToMark ends kingdomInfo,
                                // mirroring the writer's two consecutive patchLength calls.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Map entries arrive as per-user counts, then all keys, then all values.
                        List<Integer> sizes = new ArrayList<Integer>();
                        // A fresh EnumMap replaces each user's existing map. Each per-user size is
                        // checked on its own by readCount.
                        for (UserInfoResponse user : this.users) {
                            user.townCenterLevels = new EnumMap<ZoneType, Integer>(ZoneType.class);
                            sizes.add(readCount(in));
                        } // foreach

                        // Example: counts 2 and 1 are followed by keys a, b, c and then values 5,
                        // 7, 9. The first user gets a=5 and b=7, and the second user gets c=9.
                        List<List<ZoneType>> keys = new ArrayList<List<ZoneType>>();
                        int i = 0;
                        for (UserInfoResponse user : this.users) {
                            keys.add(new ArrayList<ZoneType>());
                            int size = sizes.get(i);
                            for (int j = 0; j < size; j++) {
                                int v = DataStreams.readInt(in);
                                // Out-of-range zone ordinals become ZoneType.PLAINS, so two
                                // different bad ordinals in one user's keys collide on the same
                                // key.
                                ZoneType zone = (v < 0 || v >= ZoneType.getValues().length)
                                        ? ZoneType.PLAINS : ZoneType.getValues()[v];
                                keys.get(i).add(zone);
                            }
                            i++;
                        } // foreach


                        List<List<Integer>> values = new ArrayList<List<Integer>>();
                        i = 0;
                        for (UserInfoResponse user : this.users) {
                            values.add(new ArrayList<Integer>());
                            int size = sizes.get(i);
                            for (int j = 0; j < size; j++) {
                                Integer value = DataStreams.readInt(in);
                                values.get(i).add(value);
                            }
                            i++;
                        } // foreach

                        // Keys and values are paired by position within each user's lists, using
                        // the count read for that user.
                        int j = 0;
                        for (UserInfoResponse user : this.users) {
                            List<ZoneType> keyy = keys.get(j);
                            List<Integer> valuee = values.get(j);
                            int limit = sizes.get(j);
                            for (i = 0; i < limit; i++) {
                                // EnumMap.put overwrites, so a repeated key keeps the later value.
                                // The map then ends up smaller than its stored count.
                                user.townCenterLevels.put(keyy.get(i), valuee.get(i));
                            }
                            j++;
                        } // foreach
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Opens the privateLoginInfo group, whose columns are all strings except
                        // the long facebookId.
                        in.mark();
                        for (UserInfoResponse user : this.users) {
                            user.privateLoginInfo = new PrivateUserInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.email = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.facebookId = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.googlePlusId = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.gameCenterId = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.gameCircleId = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.facebookName = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.googlePlusName = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.gameCenterName = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (UserInfoResponse user : this.users) {
                                    user.privateLoginInfo.gameCircleName = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Pairs with the mark taken before the user count, ending the users group. The
                // scalar fields after it are top level.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // uniqueUsers and the three flags are top-level fields after the users group, read in the
        // same order the writer emits them.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                this.uniqueUsers = DataStreams.readInt(in);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                this.newAccountIsFree = DataStreams.readBoolean(in);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                this.foundAtBoot = DataStreams.readBoolean(in);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                this.userInitiated = DataStreams.readBoolean(in);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Reached whenever no RETURN action occurred, including when the data ran out partway
        // through.
        return true;
    }

    // Reads an element count; every element takes at least one byte of the remaining data.
    private static int readCount(MarkableInputStream in) throws IOException {
        // Example: with 10 bytes remaining, a count of 10 is accepted, while 11 or -1 throws
        // IOException before any list is allocated.
        int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    // Reads the legacy layout, in which every field after the first is preceded by the marker 42.
    protected void readLegacy(MarkableInputStream in, boolean allFields) throws IOException {
        // With allFields false the data must begin with the int 42. If no data is left, or the int
        // differs, the method returns with every field at its default; in the second case the int
        // has already been consumed.
        if (!allFields && (in.available() == 0 || DataStreams.readInt(in) != 42))
            return;

        int usersLength = readCount(in);
        this.users = new ArrayList<UserInfoResponse>(usersLength);
        for (int i = 0; i < usersLength; i++) {
            UserInfoResponse user = new UserInfoResponse();
            // Each user parses its own legacy fields through readLegacyFields. Users are therefore
            // stored whole, one after another, unlike the tagged layout's columns.
            user.readLegacyFields(in, false);
            this.users.add(user);
        }
        // Each later field is optional. Reading stops at the end of data or at any int other than
        // 42, which is consumed and not put back, leaving that field and all later ones at their
        // defaults.
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
            return;

        this.uniqueUsers = DataStreams.readInt(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
            return;

        this.newAccountIsFree = DataStreams.readBoolean(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
            return;

        this.foundAtBoot = DataStreams.readBoolean(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
            return;

        this.userInitiated = DataStreams.readBoolean(in);
    }

    /**
     * Writes the tagged layout that readFields parses, with 16 before each field. Five
     * reserveLength calls are balanced by five patchLength calls, innermost first, matching the
     * reader's five mark and resetToMark pairs. Each user needs non-null info, kingdomInfo, flag,
     * townCenterLevels, privateLoginInfo and enum fields, or the loops throw NullPointerException.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        out.reserveLength();
        // The count follows straight after the users group opens, so the reader can build the list
        // before any column arrives.
        DataStreams.writeInt(out, users.size());
        out.write(16);
        // Opens the info group. Its columns must appear in exactly the order readFields consumes
        // them.
        out.reserveLength();
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeLong(out, user.info.userID);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.info.name);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            // Enums are written as ordinals, and readFields maps them back with a bounds check and
            // a fallback constant.
            DataStreams.writeInt(out, user.info.battleRankClass.ordinal());
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.info.battleRank);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeLong(out, user.info.kingdomID);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.info.kingdomRole.ordinal());
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeLong(out, user.info.userLastActive);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.info.arenaRankClass.ordinal());
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.info.arenaRank);
        }
        // Ends the info group. authType and battlePoints follow as direct columns of the users
        // group.
        out.patchLength();
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.authType.ordinal());
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.battlePoints);
        }
        out.write(16);
        // Opens kingdomInfo, and the reserveLength after the next 16 opens the flag group nested
        // inside it.
        out.reserveLength();
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeLong(out, user.kingdomInfo.kingdomID);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.kingdomInfo.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.kingdomInfo.flag.trimStyle);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.kingdomInfo.flag.emblem);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.kingdomInfo.flag.baseColor.ordinal());
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.kingdomInfo.flag.iconColor.ordinal());
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.kingdomInfo.flag.baseColorValue);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.kingdomInfo.flag.iconColorValue);
        }
        // Two patches in a row end the flag group and then kingdomInfo.
        out.patchLength();
        out.patchLength();
        // townCenterLevels is written with no reserveLength, matching the reader, which takes no
        // mark for this field. Per-user map sizes come first.
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeInt(out, user.townCenterLevels.size());
        }
        // Keys are written for all users first, then the values in the same key order.
        Map<Map<ZoneType, Integer>, List<ZoneType>> keys =
                new HashMap<Map<ZoneType, Integer>, List<ZoneType>>();
        // keys is a HashMap keyed by each user's map, so it hashes by map contents, and users with
        // equal maps share one entry. That does no harm, because equal maps have the same keys,
        // which an EnumMap yields in ordinal order.
        for (UserInfoResponse user : this.users) {
            keys.put(user.townCenterLevels, new ArrayList<ZoneType>());
            for (ZoneType zone : user.townCenterLevels.keySet()) {
                DataStreams.writeInt(out, zone.ordinal());
                keys.get(user.townCenterLevels).add(zone);
            } // foreach
        } // foreach

        // Values are looked up by the recorded keys, so each user's values come out in the same
        // order as that user's keys.
        for (UserInfoResponse user : this.users) {
            for (ZoneType zone : keys.get(user.townCenterLevels)) {
                DataStreams.writeInt(out, user.townCenterLevels.get(zone));
            } // foreach
        } // foreach

        // Opens the privateLoginInfo group, whose nine columns match the reader's order.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.email);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeLong(out, user.privateLoginInfo.facebookId);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.googlePlusId);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.gameCenterId);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.gameCircleId);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.facebookName);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.googlePlusName);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.gameCenterName);
        }
        out.write(16);
        for (UserInfoResponse user : this.users) {
            DataStreams.writeString(out, user.privateLoginInfo.gameCircleName);
        }
        // Ends privateLoginInfo, then ends the users group opened before the count.
        out.patchLength();
        out.patchLength();
        // Top-level fields follow, each preceded by 16, in the order readFields reads them.
        out.write(16);
        DataStreams.writeInt(out, uniqueUsers);
        out.write(16);
        DataStreams.writeBoolean(out, newAccountIsFree);
        out.write(16);
        DataStreams.writeBoolean(out, foundAtBoot);
        out.write(16);
        DataStreams.writeBoolean(out, userInitiated);
    }

    /**
     * Writes the layout that readLegacy parses with allFields false. The int 42 precedes the user
     * count and each top-level field, and each user writes itself through its own writeLegacyBody.
     * No tags or length reservations are used.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.users.size());
        for (UserInfoResponse user : this.users) {
            user.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.uniqueUsers);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.newAccountIsFree);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.foundAtBoot);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.userInitiated);
    }

    @Override
    public String toString() {
        // The users list is printed under the label userInfo, using each element's own toString. A
        // message from the no-argument constructor prints as ExistingUserInfos [userInfo=[],
        // uniqueUsers=0, newAccountIsFree=false, foundAtBoot=false, userInitiated=false].
        String obuserInfo = "userInfo=" + this.users;
        String ouniqueUsers = ", uniqueUsers=" + this.uniqueUsers;
        String onewAccountIsFree = ", newAccountIsFree=" + this.newAccountIsFree;
        String ofoundAtBoot = ", foundAtBoot=" + this.foundAtBoot;
        String ouserInitiated = ", userInitiated=" + this.userInitiated;
        StringBuilder __sb = new StringBuilder("ExistingUserInfos [");

        __sb
                .append(obuserInfo)
                .append(ouniqueUsers)
                .append(onewAccountIsFree)
                .append(ofoundAtBoot)
                .append(ouserInitiated);

        __sb.append("]");
        return __sb.toString();
    }
}
