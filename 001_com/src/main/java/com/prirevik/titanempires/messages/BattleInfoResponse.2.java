package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

/**
 * A message holding a BattleEntry and a ViewBattleResponse. mergeFrom fills both from a tagged
 * stream, and readExtraInfo fills extraInfo field by field under resolveFieldAction.
 */
public class BattleInfoResponse extends Message {

    /**
     * Starts non-null, so it can be read before any merge. mergeFrom swaps in a new instance.
     */
    public BattleEntry battleInfo = new BattleEntry();
    /**
     * Starts non-null. Both readExtraInfo and a matching second tag in mergeFrom replace it with a
     * new instance.
     */
    public ViewBattleResponse extraInfo = new ViewBattleResponse();

    // Reads the nested extra-info message field by field; returns false as soon as a field asks to stop.
    protected boolean readExtraInfo(MarkableInputStream in) throws IOException {
        // Every field in this method follows the same pattern. Once the stream has no bytes left,
        // nothing more is read, the remaining fields keep what they hold, and the method still
        // returns true. Otherwise resolveFieldAction decides: READ reads the value, RETURN makes
        // the whole method return false at once, and any other result moves on with the current
        // value kept.
        if (in.available() != 0) {
        switch (resolveFieldAction(16, in)) {
        case READ:
            // This mark pairs with the resetToMark just before the final break of this case. Every
            // nested object and list below opens its own mark and closes it with resetToMark
            // before the next sibling field, so the pairs nest the way the data does. Adding or
            // removing a nested field means adding or removing both calls at the same depth.
            in.mark();
            // A new ViewBattleResponse replaces the old one. Fields that are skipped or cut off
            // below keep what that constructor gives them, not values from an earlier read.
            this.extraInfo = new ViewBattleResponse();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Fields are read in a fixed order. Inserting, removing or reordering one here changes
            // how every later field lines up with the stream.
            this.extraInfo.id = DataStreams.readLong(in);
            break;
            // Returning here leaves everything assigned so far in place, so extraInfo can hold a
            // partly filled object. No resetToMark runs on this path.
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            this.extraInfo.firstUser = new BasicUserInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.firstUser.id = DataStreams.readLong(in);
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
            this.extraInfo.firstUser.name = DataStreams.readString(in);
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
            // The ordinal is bounds-checked before indexing. A value of -1, or any value equal to
            // or above the number of RankTier constants, becomes RankTier.RANK instead of
            // throwing. The index is the constant's position, so reordering or removing RankTier
            // constants changes what existing streams decode to.
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.firstUser.rank = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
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
            this.extraInfo.firstUser.rankLevel = DataStreams.readInt(in);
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
            this.extraInfo.firstUser.kingdomId = DataStreams.readLong(in);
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
            // Role ordinals outside the MemberRole table fall back to MemberRole.MEMBER.
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.firstUser.role = ordinal >= 0 && ordinal < MemberRole.getValues().length ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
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
            this.extraInfo.firstUser.power = DataStreams.readLong(in);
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
            // peakRank uses the same RankTier table and the same RankTier.RANK fallback as rank
            // above.
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.firstUser.peakRank = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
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
            this.extraInfo.firstUser.peakRankLevel = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the mark opened for firstUser. It has to run before the firstKingdom field is
            // checked.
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
            in.mark();
            // firstKingdom is replaced only when READ is resolved. Otherwise whatever
            // extraInfo.firstKingdom already holds stays.
            this.extraInfo.firstKingdom = new BasicKingdomInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.firstKingdom.id = DataStreams.readLong(in);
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
            this.extraInfo.firstKingdom.name = DataStreams.readString(in);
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
            // details opens a second mark inside firstKingdom's. The resets that follow close
            // details first and then firstKingdom.
            in.mark();
            this.extraInfo.firstKingdom.details = new KingdomDetails();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.firstKingdom.details.level = DataStreams.readInt(in);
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
            this.extraInfo.firstKingdom.details.memberCount = DataStreams.readInt(in);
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
            // tier and bestTier share the KingdomTier table. Out-of-range ordinals for either
            // become KingdomTier.DEFAULT.
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.firstKingdom.details.tier = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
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
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.firstKingdom.details.bestTier = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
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
            this.extraInfo.firstKingdom.details.rank = DataStreams.readInt(in);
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
            this.extraInfo.firstKingdom.details.score = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the details mark. firstKingdom's own mark is still open until the next reset.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the firstKingdom mark before secondUser is checked.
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
            in.mark();
            // secondUser is read with the same fields, in the same order, as firstUser. A change
            // to one block has to be mirrored in the other, or the two users decode differently.
            this.extraInfo.secondUser = new BasicUserInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.secondUser.id = DataStreams.readLong(in);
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
            this.extraInfo.secondUser.name = DataStreams.readString(in);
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
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.secondUser.rank = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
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
            this.extraInfo.secondUser.rankLevel = DataStreams.readInt(in);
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
            this.extraInfo.secondUser.kingdomId = DataStreams.readLong(in);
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
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.secondUser.role = ordinal >= 0 && ordinal < MemberRole.getValues().length ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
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
            this.extraInfo.secondUser.power = DataStreams.readLong(in);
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
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.secondUser.peakRank = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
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
            this.extraInfo.secondUser.peakRankLevel = DataStreams.readInt(in);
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
            in.mark();
            // secondKingdom mirrors firstKingdom field for field, including the nested details
            // object and its own mark.
            this.extraInfo.secondKingdom = new BasicKingdomInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.secondKingdom.id = DataStreams.readLong(in);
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
            this.extraInfo.secondKingdom.name = DataStreams.readString(in);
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
            in.mark();
            this.extraInfo.secondKingdom.details = new KingdomDetails();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.secondKingdom.details.level = DataStreams.readInt(in);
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
            this.extraInfo.secondKingdom.details.memberCount = DataStreams.readInt(in);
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
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.secondKingdom.details.tier = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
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
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.secondKingdom.details.bestTier = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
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
            this.extraInfo.secondKingdom.details.rank = DataStreams.readInt(in);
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
            this.extraInfo.secondKingdom.details.score = DataStreams.readInt(in);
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
            in.mark();
            // replay holds the deepest nesting. It reads city first, then seed and duration, then
            // the actions, placements, abilityUses and unitEntries lists. Each list closes its
            // mark before the next one starts.
            this.extraInfo.replay = new Replay();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            // city opens a mark nested inside replay's. It is closed just before seed is read.
            this.extraInfo.replay.city = new City();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.replay.city.id = DataStreams.readLong(in);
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
            this.extraInfo.replay.city.ownerId = DataStreams.readLong(in);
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
            in.mark();
            // Lists are read column by column. The length comes first and the list is filled with
            // that many empty elements. Each later field is then read once per element, in list
            // order, before the next field starts. With 3 buildings the stream holds the length 3,
            // then three ids, then three x values, then three y values, and so on.
            int len = readLength(in);
            this.extraInfo.replay.city.buildings = new ArrayList<AddedBuilding>(len);
            for(int i = 0; i < len; i++) {
                // Each slot gets its own new AddedBuilding. The per-field loops below fill these
                // same objects in place, so the list order fixed here is the order every later
                // column follows.
                AddedBuilding[] arr = { new AddedBuilding() };
                this.extraInfo.replay.city.buildings.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // One long is read per building, in list order. With an empty list this loop reads
            // nothing, but the field action is still resolved.
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.id = DataStreams.readLong(in);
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
            // A Position is created for every building before x and y are read. If either
            // coordinate field is skipped, each building still has a Position holding its
            // defaults.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.position.x = DataStreams.readFloat(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.position.y = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the buildings' position mark. The remaining building columns follow at the
            // buildings' level.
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            // Building ordinals outside the table fall back to BuildingType.DEFAULT.
            int ordinal = DataStreams.readInt(in);
            val.type = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.level = DataStreams.readInt(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            // java.util.Date takes each long as milliseconds since the epoch. A 0 becomes the
            // epoch itself, not null.
            val.createdAt = new Date(DataStreams.readLong(in));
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.upgradeStartedAt = new Date(DataStreams.readLong(in));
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.upgradeEndsAt = new Date(DataStreams.readLong(in));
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.storedAmount = DataStreams.readLong(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.health = DataStreams.readInt(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.collectedAt = new Date(DataStreams.readLong(in));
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
            in.mark();
            // Nested lists inside list elements read all their lengths first, one per building in
            // building order, before any unit field. Buildings with 2 and 0 units put the lengths
            // 2 and 0 on the stream, followed by two type ordinals, then two counts, and so on.
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            // Each nested length goes through readLength on its own. It is checked against the
            // bytes still available when it is read, not against what all the units will need
            // together.
            int len2 = readLength(in);
            val.units = new ArrayList<UnitSummary>(len2);
            for(int k = 0; k < len2; k++) {
                UnitSummary[] arr = { new UnitSummary() };
                val.units.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(UnitSummary val2 : val.units) {
            int ordinal = DataStreams.readInt(in);
            // Unit type ordinals outside the UnitType2 table fall back to UnitType2.DEFAULT.
            val2.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(UnitSummary val2 : val.units) {
            val2.count = DataStreams.readInt(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(UnitSummary val2 : val.units) {
            val2.level = DataStreams.readInt(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(UnitSummary val2 : val.units) {
            val2.trained = DataStreams.readInt(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(UnitSummary val2 : val.units) {
            val2.queued = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the units mark after all five unit columns: type, count, level, trained and
            // queued.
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.rotation = DataStreams.readInt(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.productionStartedAt = new Date(DataStreams.readLong(in));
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.productionEndsAt = new Date(DataStreams.readLong(in));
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.active = DataStreams.readBoolean(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.boostEndsAt = new Date(DataStreams.readLong(in));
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
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            // Every building gets its own UnitData before any of its fields are read. If the
            // skills, items or stats fields are skipped, those keep what UnitData's constructor
            // gives them.
            val.unit = new UnitData();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.unit.id = DataStreams.readLong(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            int ordinal = DataStreams.readInt(in);
            val.unit.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            int ordinal = DataStreams.readInt(in);
            // Rarity ordinals outside the table fall back to Rarity.COMMON.
            val.unit.rarity = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.unit.level = DataStreams.readInt(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.unit.experience = DataStreams.readLong(in);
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.unit.stars = DataStreams.readInt(in);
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
            // Skill lists are nested per building. All lengths come first, in building order, then
            // each skill column runs across every building's skills in turn.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            int len2 = readLength(in);
            val.unit.skills = new ArrayList<Skill>(len2);
            for(int k = 0; k < len2; k++) {
                Skill[] arr = { new Skill() };
                val.unit.skills.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Skill val2 : val.unit.skills) {
            int ordinal = DataStreams.readInt(in);
            // Ability ordinals outside the table fall back to AbilityType.DEFAULT.
            val2.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Skill val2 : val.unit.skills) {
            val2.level = DataStreams.readInt(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Skill val2 : val.unit.skills) {
            val2.tier = DataStreams.readInt(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Skill val2 : val.unit.skills) {
            val2.experience = DataStreams.readLong(in);
            }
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Items follow the same lengths-first layout as skills, under their own mark.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            int len2 = readLength(in);
            val.unit.items = new ArrayList<Item>(len2);
            for(int k = 0; k < len2; k++) {
                Item[] arr = { new Item() };
                val.unit.items.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Item val2 : val.unit.items) {
            int ordinal = DataStreams.readInt(in);
            // Item ordinals outside the table fall back to ItemType.DEFAULT.
            val2.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Item val2 : val.unit.items) {
            val2.level = DataStreams.readInt(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Item val2 : val.unit.items) {
            val2.id = DataStreams.readLong(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Item val2 : val.unit.items) {
            val2.amount = DataStreams.readInt(in);
            }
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            for(Item val2 : val.unit.items) {
            int ordinal = DataStreams.readInt(in);
            val2.rarity = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Map fields are laid out in three passes over the whole list, not one element at a
            // time. First comes one entry count per building, then every building's key ordinals,
            // then every building's values. With two buildings holding 2 and 1 entries, the stream
            // carries 2, 1, k0, k1, k2, v0, v1, v2. The pairing loop below then gives building 0
            // the keys k0 and k1 with v0 and v1, and building 1 the key k2 with v2. The counts
            // come from readInt rather than readLength, so they are not checked against the
            // remaining bytes. A negative count makes every loop for that building run zero times.
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            // Each building gets a new empty map here. Any stats it held before are dropped, even
            // when its count turns out to be zero.
            val.unit.stats = new EnumMap<UnitType, Integer>(UnitType.class);
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<UnitType>> listList_key$$ = new ArrayList<List<UnitType>>();
            int idx = 0;
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            listList_key$$.add(new ArrayList<UnitType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            // Unknown or negative key ordinals become UnitType.NONE. Several unknown keys in one
            // building therefore land on the same map key and overwrite each other.
            UnitType value = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            List<UnitType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            // EnumMap.put replaces the value on a repeated key, so the last value read for a key
            // wins. The map can end up with fewer entries than the count read for it: keys NONE
            // and NONE with values 5 and 9 leave the single entry NONE=9.
            val.unit.stats.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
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
            for(AddedBuilding val : this.extraInfo.replay.city.buildings) {
            val.unit.updatedAt = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the mark opened for the buildings' unit objects.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the buildings list mark. Obstacles start after it.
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
            in.mark();
            int len = readLength(in);
            // Obstacles use the same column layout as buildings: the length, then empty elements,
            // then one value per obstacle for each field.
            this.extraInfo.replay.city.obstacles = new ArrayList<ObstacleData>(len);
            for(int i = 0; i < len; i++) {
                ObstacleData[] arr = { new ObstacleData() };
                this.extraInfo.replay.city.obstacles.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.city.obstacles) {
            val.id = DataStreams.readLong(in);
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
            in.mark();
            for(ObstacleData val : this.extraInfo.replay.city.obstacles) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.city.obstacles) {
            val.position.x = DataStreams.readFloat(in);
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
            for(ObstacleData val : this.extraInfo.replay.city.obstacles) {
            val.position.y = DataStreams.readFloat(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.city.obstacles) {
            int ordinal = DataStreams.readInt(in);
            // Obstacle ordinals outside the table fall back to MapObjectType.ROCK_1X1.
            val.type = ordinal >= 0 && ordinal < MapObjectType.getValues().length ? MapObjectType.getValues()[ordinal] : MapObjectType.ROCK_1X1;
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
            for(ObstacleData val : this.extraInfo.replay.city.obstacles) {
            val.createdAt = new Date(DataStreams.readLong(in));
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
            for(ObstacleData val : this.extraInfo.replay.city.obstacles) {
            val.reward = DataStreams.readLong(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // The city fields from here on are single values, read once rather than once per
            // element.
            this.extraInfo.replay.city.updatedAt = new Date(DataStreams.readLong(in));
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
            int ordinal = DataStreams.readInt(in);
            // Zone ordinals outside the table fall back to ZoneType.PLAINS.
            this.extraInfo.replay.city.zone = ordinal >= 0 && ordinal < ZoneType.getValues().length ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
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
            this.extraInfo.replay.city.scale = DataStreams.readFloat(in);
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
            this.extraInfo.replay.city.gold = DataStreams.readLong(in);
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
            this.extraInfo.replay.city.stone = DataStreams.readLong(in);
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
            this.extraInfo.replay.city.level = DataStreams.readInt(in);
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
            in.mark();
            int len = readLength(in);
            // Reserved buildings carry only two columns, a BuildingType ordinal and a count, each
            // read once per entry.
            this.extraInfo.replay.city.reservedBuildings = new ArrayList<ReservedBuilding>(len);
            for(int i = 0; i < len; i++) {
                ReservedBuilding[] arr = { new ReservedBuilding() };
                this.extraInfo.replay.city.reservedBuildings.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ReservedBuilding val : this.extraInfo.replay.city.reservedBuildings) {
            int ordinal = DataStreams.readInt(in);
            val.type = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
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
            for(ReservedBuilding val : this.extraInfo.replay.city.reservedBuildings) {
            val.count = DataStreams.readInt(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.replay.city.revision = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the city mark opened at the start of replay.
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
            this.extraInfo.replay.seed = DataStreams.readInt(in);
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
            this.extraInfo.replay.duration = DataStreams.readInt(in);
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
            in.mark();
            int len = readLength(in);
            // An action's tick, unit type, level, position, label, amount and team each come from
            // a separate column. All seven are matched to the action by its place in the list.
            this.extraInfo.replay.actions = new ArrayList<Action>(len);
            for(int i = 0; i < len; i++) {
                Action[] arr = { new Action() };
                this.extraInfo.replay.actions.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(Action val : this.extraInfo.replay.actions) {
            val.tick = DataStreams.readInt(in);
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
            for(Action val : this.extraInfo.replay.actions) {
            int ordinal = DataStreams.readInt(in);
            val.unitType = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
            for(Action val : this.extraInfo.replay.actions) {
            val.unitLevel = DataStreams.readInt(in);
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
            in.mark();
            for(Action val : this.extraInfo.replay.actions) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(Action val : this.extraInfo.replay.actions) {
            val.position.x = DataStreams.readFloat(in);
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
            for(Action val : this.extraInfo.replay.actions) {
            val.position.y = DataStreams.readFloat(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(Action val : this.extraInfo.replay.actions) {
            val.label = DataStreams.readString(in);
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
            for(Action val : this.extraInfo.replay.actions) {
            val.amount = DataStreams.readInt(in);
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
            for(Action val : this.extraInfo.replay.actions) {
            val.team = DataStreams.readInt(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.placements = new ArrayList<UnitPlacement>(len);
            for(int i = 0; i < len; i++) {
                UnitPlacement[] arr = { new UnitPlacement() };
                this.extraInfo.replay.placements.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.tick = DataStreams.readInt(in);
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
            in.mark();
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            // The UnitData inside placements is read with the same fields, order and nested layout
            // as the buildings' unit above and the unitEntries' unit below. The three blocks must
            // be changed together.
            val.unit = new UnitData();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.unit.id = DataStreams.readLong(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            int ordinal = DataStreams.readInt(in);
            val.unit.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            int ordinal = DataStreams.readInt(in);
            val.unit.rarity = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.unit.level = DataStreams.readInt(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.unit.experience = DataStreams.readLong(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.unit.stars = DataStreams.readInt(in);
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
            in.mark();
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            int len2 = readLength(in);
            val.unit.skills = new ArrayList<Skill>(len2);
            for(int k = 0; k < len2; k++) {
                Skill[] arr = { new Skill() };
                val.unit.skills.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Skill val2 : val.unit.skills) {
            int ordinal = DataStreams.readInt(in);
            val2.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
            }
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Skill val2 : val.unit.skills) {
            val2.level = DataStreams.readInt(in);
            }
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Skill val2 : val.unit.skills) {
            val2.tier = DataStreams.readInt(in);
            }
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Skill val2 : val.unit.skills) {
            val2.experience = DataStreams.readLong(in);
            }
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            int len2 = readLength(in);
            val.unit.items = new ArrayList<Item>(len2);
            for(int k = 0; k < len2; k++) {
                Item[] arr = { new Item() };
                val.unit.items.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Item val2 : val.unit.items) {
            int ordinal = DataStreams.readInt(in);
            val2.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
            }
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Item val2 : val.unit.items) {
            val2.level = DataStreams.readInt(in);
            }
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Item val2 : val.unit.items) {
            val2.id = DataStreams.readLong(in);
            }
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Item val2 : val.unit.items) {
            val2.amount = DataStreams.readInt(in);
            }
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            for(Item val2 : val.unit.items) {
            int ordinal = DataStreams.readInt(in);
            val2.rarity = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            // Placement stats use the same three-pass map layout as the buildings' stats: all
            // counts, then all keys, then all values, across every placement.
            val.unit.stats = new EnumMap<UnitType, Integer>(UnitType.class);
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<UnitType>> listList_key$$ = new ArrayList<List<UnitType>>();
            int idx = 0;
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            listList_key$$.add(new ArrayList<UnitType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            UnitType value = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            List<UnitType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            val.unit.stats.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.unit.updatedAt = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the placements' unit mark. The placement's own position follows.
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
            in.mark();
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.position.x = DataStreams.readFloat(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.position.y = DataStreams.readFloat(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.label = DataStreams.readString(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.count = DataStreams.readInt(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.team = DataStreams.readInt(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.level = DataStreams.readInt(in);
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
            for(UnitPlacement val : this.extraInfo.replay.placements) {
            val.health = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the placements list mark before abilityUses is checked.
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
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.abilityUses = new ArrayList<AbilityUse>(len);
            for(int i = 0; i < len; i++) {
                AbilityUse[] arr = { new AbilityUse() };
                this.extraInfo.replay.abilityUses.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AbilityUse val : this.extraInfo.replay.abilityUses) {
            val.tick = DataStreams.readInt(in);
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
            for(AbilityUse val : this.extraInfo.replay.abilityUses) {
            int ordinal = DataStreams.readInt(in);
            val.ability = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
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
            in.mark();
            for(AbilityUse val : this.extraInfo.replay.abilityUses) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AbilityUse val : this.extraInfo.replay.abilityUses) {
            val.position.x = DataStreams.readFloat(in);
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
            for(AbilityUse val : this.extraInfo.replay.abilityUses) {
            val.position.y = DataStreams.readFloat(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AbilityUse val : this.extraInfo.replay.abilityUses) {
            val.level = DataStreams.readInt(in);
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
            for(AbilityUse val : this.extraInfo.replay.abilityUses) {
            val.team = DataStreams.readInt(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            int len = readLength(in);
            // Each unit entry holds a full UnitData followed by a count, both laid out as columns
            // over the entries.
            this.extraInfo.replay.unitEntries = new ArrayList<UnitEntry>(len);
            for(int i = 0; i < len; i++) {
                UnitEntry[] arr = { new UnitEntry() };
                this.extraInfo.replay.unitEntries.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            val.unit = new UnitData();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            val.unit.id = DataStreams.readLong(in);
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            int ordinal = DataStreams.readInt(in);
            val.unit.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            int ordinal = DataStreams.readInt(in);
            val.unit.rarity = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            val.unit.level = DataStreams.readInt(in);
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            val.unit.experience = DataStreams.readLong(in);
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            val.unit.stars = DataStreams.readInt(in);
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
            in.mark();
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            int len2 = readLength(in);
            val.unit.skills = new ArrayList<Skill>(len2);
            for(int k = 0; k < len2; k++) {
                Skill[] arr = { new Skill() };
                val.unit.skills.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Skill val2 : val.unit.skills) {
            int ordinal = DataStreams.readInt(in);
            val2.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
            }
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Skill val2 : val.unit.skills) {
            val2.level = DataStreams.readInt(in);
            }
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Skill val2 : val.unit.skills) {
            val2.tier = DataStreams.readInt(in);
            }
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Skill val2 : val.unit.skills) {
            val2.experience = DataStreams.readLong(in);
            }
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            int len2 = readLength(in);
            val.unit.items = new ArrayList<Item>(len2);
            for(int k = 0; k < len2; k++) {
                Item[] arr = { new Item() };
                val.unit.items.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Item val2 : val.unit.items) {
            int ordinal = DataStreams.readInt(in);
            val2.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
            }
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Item val2 : val.unit.items) {
            val2.level = DataStreams.readInt(in);
            }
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Item val2 : val.unit.items) {
            val2.id = DataStreams.readLong(in);
            }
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Item val2 : val.unit.items) {
            val2.amount = DataStreams.readInt(in);
            }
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            for(Item val2 : val.unit.items) {
            int ordinal = DataStreams.readInt(in);
            val2.rarity = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            val.unit.stats = new EnumMap<UnitType, Integer>(UnitType.class);
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<UnitType>> listList_key$$ = new ArrayList<List<UnitType>>();
            int idx = 0;
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            listList_key$$.add(new ArrayList<UnitType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            UnitType value = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            List<UnitType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            val.unit.stats.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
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
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            val.unit.updatedAt = new Date(DataStreams.readLong(in));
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitEntry val : this.extraInfo.replay.unitEntries) {
            // count is read after the whole nested unit, one per entry in list order.
            val.count = DataStreams.readInt(in);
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
            // Closes replay's mark. result is read at the same level as replay.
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
            in.mark();
            this.extraInfo.result = new BattleResult();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.result.victory = DataStreams.readBoolean(in);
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
            in.mark();
            int len = readLength(in);
            // Result stats use the column layout: each stat is read once per entry before the next
            // stat begins.
            this.extraInfo.result.stats = new ArrayList<BattleStats>(len);
            for(int i = 0; i < len; i++) {
                BattleStats[] arr = { new BattleStats() };
                this.extraInfo.result.stats.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(BattleStats val : this.extraInfo.result.stats) {
            val.userId = DataStreams.readLong(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.percent = DataStreams.readFloat(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.stars = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.trophies = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.experience = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.kills = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.losses = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.buildingsDestroyed = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.unitsDeployed = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.unitsLost = DataStreams.readInt(in);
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
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(BattleStats val : this.extraInfo.result.stats) {
            // The resources map uses the same three-pass layout as unit stats, keyed by
            // ResourceType. Out-of-range key ordinals become ResourceType.GOLD, so they merge with
            // a real GOLD entry and the last value read wins.
            val.resources = new EnumMap<ResourceType, Integer>(ResourceType.class);
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<ResourceType>> listList_key$$ = new ArrayList<List<ResourceType>>();
            int idx = 0;
            for(BattleStats val : this.extraInfo.result.stats) {
            listList_key$$.add(new ArrayList<ResourceType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            ResourceType value = ordinal >= 0 && ordinal < ResourceType.getValues().length ? ResourceType.getValues()[ordinal] : ResourceType.GOLD;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(BattleStats val : this.extraInfo.result.stats) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(BattleStats val : this.extraInfo.result.stats) {
            List<ResourceType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            val.resources.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.bonus = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.rankChange = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.oldRank = DataStreams.readInt(in);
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
            for(BattleStats val : this.extraInfo.result.stats) {
            val.newRank = DataStreams.readInt(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            int len = readLength(in);
            this.extraInfo.result.survivors = new ArrayList<UnitState>(len);
            for(int i = 0; i < len; i++) {
                UnitState[] arr = { new UnitState() };
                this.extraInfo.result.survivors.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            for(UnitState val : this.extraInfo.result.survivors) {
            // summary has the same five fields in the same order as the buildings' UnitSummary
            // lists: type, count, level, trained, queued.
            val.summary = new UnitSummary();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitState val : this.extraInfo.result.survivors) {
            int ordinal = DataStreams.readInt(in);
            val.summary.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
            for(UnitState val : this.extraInfo.result.survivors) {
            val.summary.count = DataStreams.readInt(in);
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
            for(UnitState val : this.extraInfo.result.survivors) {
            val.summary.level = DataStreams.readInt(in);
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
            for(UnitState val : this.extraInfo.result.survivors) {
            val.summary.trained = DataStreams.readInt(in);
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
            for(UnitState val : this.extraInfo.result.survivors) {
            val.summary.queued = DataStreams.readInt(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            in.mark();
            for(UnitState val : this.extraInfo.result.survivors) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitState val : this.extraInfo.result.survivors) {
            val.position.x = DataStreams.readFloat(in);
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
            for(UnitState val : this.extraInfo.result.survivors) {
            val.position.y = DataStreams.readFloat(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitState val : this.extraInfo.result.survivors) {
            val.alive = DataStreams.readBoolean(in);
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
            for(UnitState val : this.extraInfo.result.survivors) {
            val.id = DataStreams.readLong(in);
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
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // finished and endedAt are single values on result, read only after both of its lists.
            this.extraInfo.result.finished = DataStreams.readBoolean(in);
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
            this.extraInfo.result.endedAt = new Date(DataStreams.readLong(in));
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the result mark.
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
            in.mark();
            // score is a flat object of seven single values. Its mark is closed before the outer
            // one.
            this.extraInfo.score = new BattleScore();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.score.attackScore = DataStreams.readInt(in);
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
            this.extraInfo.score.defenseScore = DataStreams.readInt(in);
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
            this.extraInfo.score.ratio = DataStreams.readFloat(in);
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
            this.extraInfo.score.bonus = DataStreams.readInt(in);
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
            this.extraInfo.score.penalty = DataStreams.readInt(in);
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
            this.extraInfo.score.total = DataStreams.readInt(in);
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
            this.extraInfo.score.rank = DataStreams.readInt(in);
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
            // Closes the outer mark opened for extraInfo.
            in.resetToMark();
        break;
        case RETURN:
            return false;
        default:
            break;
        }
        }
        // true only means that no RETURN was resolved. The stream may have ended early and left
        // later fields holding their earlier values.
        return true;
    }

    /**
     * Rejects a negative length, or one larger than the bytes still available, so a list's initial
     * size never exceeds the bytes left in the stream. A length of 4 with 10 bytes left passes; 11
     * with 10 left throws. The check counts bytes, not elements, and a length of 0 passes and
     * gives an empty list.
     */
    private static int readLength(MarkableInputStream in) throws IOException {
        int len = DataStreams.readInt(in);
        if (len < 0 || len > in.available()) {
            throw new IOException("Invalid list length: " + len);
        }
        return len;
    }

    protected void mergeFrom(MarkableInputStream in, boolean readTag) throws IOException {
        // When readTag is set, no tag is read and battleInfo is merged at once. Otherwise an int
        // is consumed whenever a byte is available, and only the value 42 starts the read. Any
        // other int is still consumed, and both fields keep their current objects. An empty stream
        // changes nothing.
        if (readTag || in.available() != 0 && DataStreams.readInt(in) == 42) {
            // battleInfo is replaced before merging, so values from an earlier merge do not carry
            // over into the new entry.
            this.battleInfo = new BattleEntry();
            this.battleInfo.mergeFrom(in, false);

            // The second tag is checked only after battleInfo has been read. Like the first, it is
            // consumed even when it does not match, and in that case extraInfo keeps its current
            // object.
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.extraInfo = new ViewBattleResponse();
                // extraInfo is filled through its own parseFields here, with the same false flag
                // passed to battleInfo above. This call does not go through readExtraInfo.
                this.extraInfo.parseFields(in, false);
            }
        }
    }
}
