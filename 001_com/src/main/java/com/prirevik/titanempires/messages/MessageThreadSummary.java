/*
 * Reads and writes the summary of one message thread: its id, unread count, sticky flag, and
 * nested user, kingdom and latest-message records. The stream constructor picks a decoder from the
 * first byte. A 42 selects the legacy layout, where readTaggedFields chains fields behind int 42
 * tags. A 43 selects readFields, which reads each field behind a 16 marker and walks into the
 * nested records through readUserInfo, readKingdomInfo and readMostRecentMessage. writeBody and
 * writeLegacyBody emit the same two layouts, with fields in the same order their readers expect,
 * so a field added or moved on one side must be mirrored on the other.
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
 * Both constructors pass the same message name to the Message superclass. The public fields are
 * written directly by the readers and read directly by the writers.
 */
public class MessageThreadSummary extends Message {

    /**
     * Every field starts with a non-null default. A field the stream omits keeps this value, and
     * the writers can still unbox or dereference it without a null check.
     */
    public Long threadId = 0L;
    public Integer numberUnread = 0;
    public Boolean isSticky = false;
    /**
     * The nested records are created up front because writeBody dereferences userInfo, kingdomInfo
     * and mostRecentMessage unconditionally. The readers replace an instance only when its block
     * is actually present in the stream.
     */
    public BasicUserInfo userInfo = new BasicUserInfo();
    public BasicKingdomInfo kingdomInfo = new BasicKingdomInfo();
    public PersonalMessage mostRecentMessage = new PersonalMessage();

    /**
     * Builds an empty summary with the defaults above, ready to be filled in and written.
     */
    public MessageThreadSummary() {
        super("MessageThreadSummary1");
    }

    /**
     * Decodes a summary from the stream, choosing the layout from the first byte. Any value other
     * than 42 or 43 is rejected with a RuntimeException.
     */
    public MessageThreadSummary(MarkableInputStream inputStream) throws IOException {
        super("MessageThreadSummary1", inputStream);
        int test;
        // An empty stream is not an error: the message gets protocol version V1 and keeps every
        // default.
        if (inputStream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            // read() consumes one byte, so the switch sees a value from 0 to 255.
            switch ((test = inputStream.read())) {
                // If any of the three following bytes is not zero, it throws.
                case 42:
                    // Legacy tagged layout: 42 followed by three zero bytes
                    if (inputStream.read() == 0 &&
                            inputStream.read() == 0 &&
                            inputStream.read() == 0) {
                        // Only the legacy branch sets V1 explicitly here.
                        this.setProtocolVersion(ProtocolVersion.V1);
                        // Those four bytes already took the place of the first tag, so hasTag is
                        // true and readTaggedFields reads threadId without looking for another
                        // tag. Example: the bytes 42,0,0,0 lead straight into the eight threadId
                        // bytes.
                        readTaggedFields(inputStream, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version '" + test + "'");
                    }
                    break;
                // A first byte of 43 selects the marker-per-field layout that writeBody produces.
                case 43:
                    // The boolean from readFields is ignored. An early stop therefore just leaves
                    // the remaining fields at their defaults rather than failing construction.
                    readFields(inputStream);
                    break;
                // Any other first byte, for example 44, throws with that number in the message.
                default:
                    throw new RuntimeException("Incompatable grunt version '" + test + "'");
            }
        }
    }

    /**
     * Reads the top-level fields in writeBody's order: threadId, numberUnread, isSticky, then the
     * three nested blocks. It returns false as soon as any step reports RETURN, and true when it
     * reaches the end, including when the stream runs out early.
     */
    protected boolean readFields(MarkableInputStream inputStream) throws IOException {
        // Each field is optional at the tail: once available() reaches 0, the check fails and the
        // field keeps its current value.
        if ((inputStream.available() != 0)) {
            // The 16 matches the marker byte that writeBody writes before every field. READ
            // consumes the value. RETURN stops the whole read with false. Any other result skips
            // the assignment and moves on to the next field.
            switch (resolveFieldAction(16, inputStream)) {
                case READ:
                	// Eight bytes through DataStreams.readLong, matching writeLong in writeBody.
                	this.threadId = DataStreams.readLong(inputStream);
                	break;
                case RETURN:
                    return false;
            }
        }
        if ((inputStream.available() != 0)) {
            switch (resolveFieldAction(16, inputStream)) {
                case READ:
                	this.numberUnread = DataStreams.readInt(inputStream);
                	break;
                case RETURN:
                    return false;
            }
        }
        if ((inputStream.available() != 0)) {
            switch (resolveFieldAction(16, inputStream)) {
                case READ:
                	this.isSticky = DataStreams.readBoolean(inputStream);
                	break;
                case RETURN:
                    return false;
            }
        }
        // The nested readers must run in this order because writeBody emits user, kingdom, then
        // message blocks in sequence. Each one returns false only on a RETURN, which ends the
        // outer read at once.
        if (!readUserInfo(inputStream))
            return false;
        if (!readKingdomInfo(inputStream))
            return false;
        if (!readMostRecentMessage(inputStream))
            return false;
        return true;
    }
	
    /**
     * Decodes the user block: a 16 marker opens the block, then nine optional fields follow, each
     * behind its own marker. The block is bracketed by mark() and resetToMark(), the reading
     * counterpart of the reserveLength/patchLength pair that writeBody puts around it.
     */
    protected boolean readUserInfo(MarkableInputStream substream) throws IOException {
        if ((substream.available() != 0)) {
            switch (resolveFieldAction(16, substream)) {
                case READ:
                    // mark() must come before the first inner field so that resetToMark() at the
                    // end of the block pairs with it.
                    substream.mark();
                    // A fresh BasicUserInfo is created only when the block is present. Any inner
                    // field the stream omits keeps that new object's own default, not the value
                    // from the previous instance.
                    this.userInfo = new BasicUserInfo();
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.userInfo.userID = DataStreams.readLong(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.userInfo.name = DataStreams.readString(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	// Enums travel as ordinals. An ordinal inside the cached values
                            	// array is looked up there; a negative or too-large value, such as
                            	// -1, falls back to RankTier.RANK instead of throwing
                            	// ArrayIndexOutOfBoundsException.
                            	int ordBattleRankClass = DataStreams.readInt(substream);
                            	this.userInfo.battleRankClass = ordBattleRankClass >= 0 && ordBattleRankClass < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordBattleRankClass] : RankTier.RANK;
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                                this.userInfo.battleRank = DataStreams.readInt(substream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                                this.userInfo.kingdomID = DataStreams.readLong(substream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	int ordKingdomRole = DataStreams.readInt(substream);
                            	// Same ordinal guard as above. An out-of-range role number becomes
                            	// MemberRole.MEMBER.
                            	this.userInfo.kingdomRole = ordKingdomRole >= 0 && ordKingdomRole < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[ordKingdomRole] : MemberRole.MEMBER;
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.userInfo.userLastActive = DataStreams.readLong(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	int ordArenaRankClass = DataStreams.readInt(substream);
                            	// Arena rank class uses the same RankTier table and RANK fallback
                            	// as battleRankClass.
                            	this.userInfo.arenaRankClass = ordArenaRankClass >= 0 && ordArenaRankClass < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordArenaRankClass] : RankTier.RANK;
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.userInfo.arenaRank = DataStreams.readInt(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the bracket opened by mark() at the start of this block. It runs only
                    // when every inner field finished without a RETURN.
                    substream.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Also returns true when the stream was already empty, so a missing user block is not
        // treated as a failure.
        return true;
    }
	
    /**
     * Decodes the kingdom block: id and name, then a flag sub-block. The flag sub-block has its
     * own mark()/resetToMark() pair nested inside the outer one, just as writeBody nests
     * reserveLength/patchLength for it.
     */
    protected boolean readKingdomInfo(MarkableInputStream substream) throws IOException {
        if ((substream.available() != 0)) {
            switch (resolveFieldAction(16, substream)) {
                case READ:
                    substream.mark();
                    // The kingdom record is replaced only when its block is present; otherwise the
                    // field-initializer instance stays.
                    this.kingdomInfo = new BasicKingdomInfo();
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.kingdomInfo.kingdomID = DataStreams.readLong(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.kingdomInfo.name = DataStreams.readString(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                                // Opens the inner bracket for the flag sub-block. It must be
                                // closed by its own resetToMark() before the outer one at the end
                                // of this method.
                                substream.mark();
                                // The flag record is recreated only when its marker says READ. An
                                // absent flag sub-block leaves kingdomInfo.flag as the new
                                // BasicKingdomInfo supplies it.
                                this.kingdomInfo.flag = new KingdomFlags();
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.kingdomInfo.flag.trimStyle = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.kingdomInfo.flag.emblem = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	int ordTier = DataStreams.readInt(substream);
                                        	// The base color arrives as a Tier ordinal. An
                                        	// out-of-range value, for example 99 when the table is
                                        	// shorter, becomes Tier.DEFAULT.
                                        	this.kingdomInfo.flag.baseColor = ordTier >= 0 && ordTier < Tier.getCachedValues().length ? Tier.getCachedValues()[ordTier] : Tier.DEFAULT;
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	int ordPreviousTier = DataStreams.readInt(substream);
                                        	// The icon color uses the same Tier table and DEFAULT
                                        	// fallback; only the local variable name differs.
                                        	this.kingdomInfo.flag.iconColor = ordPreviousTier >= 0 && ordPreviousTier < Tier.getCachedValues().length ? Tier.getCachedValues()[ordPreviousTier] : Tier.DEFAULT;
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	// The two color value ints are plain integers, unlike
                                        	// baseColor and iconColor, which are enum ordinals.
                                        	this.kingdomInfo.flag.baseColorValue = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.kingdomInfo.flag.iconColorValue = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the flag sub-block before control returns to the kingdom
                                // level; this is the inner of the two resets.
                                substream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the kingdom block opened at the top of this method.
                    substream.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        return true;
    }
	
    /**
     * Decodes the latest-message block: ids, the unread flag and timestamp, then an extra
     * sub-block, then messageID. messageID sits after the extra sub-block's reset, matching
     * writeBody, which writes it after the inner patchLength.
     */
    protected boolean readMostRecentMessage(MarkableInputStream substream) throws IOException {
        if ((substream.available() != 0)) {
            switch (resolveFieldAction(16, substream)) {
                case READ:
                    substream.mark();
                    // A new PersonalMessage is created only when the block is present, so the
                    // extra record and messageID start from that object's defaults.
                    this.mostRecentMessage = new PersonalMessage();
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.mostRecentMessage.threadID = DataStreams.readLong(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.mostRecentMessage.senderID = DataStreams.readLong(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	this.mostRecentMessage.isUnread = DataStreams.readBoolean(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                                this.mostRecentMessage.timestamp = DataStreams.readLong(substream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                                // Opens the inner bracket for the extra sub-block. Its fifteen
                                // fields are each guarded like the outer fields, so the sub-block
                                // may end after any of them.
                                substream.mark();
                                this.mostRecentMessage.extra = new PersonalMessageExtra();
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.text = DataStreams.readString(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	int ordType = DataStreams.readInt(substream);
                                        	// This enum is looked up through getValues() rather
                                        	// than getCachedValues(). An out-of-range ordinal
                                        	// becomes PRIVATE_MESSAGE.
                                        	this.mostRecentMessage.extra.type = ordType >= 0 && ordType < PersonalMessageType.getValues().length ? PersonalMessageType.getValues()[ordType] : PersonalMessageType.PRIVATE_MESSAGE;
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.kingdomId = DataStreams.readLong(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.score = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	int ordTier = DataStreams.readInt(substream);
                                        	// The league tier table comes from getTiers(). An
                                        	// ordinal below 0 or at or past its length becomes
                                        	// COPPER.
                                        	this.mostRecentMessage.extra.tier = ordTier >= 0 && ordTier < LeagueTier.getTiers().length ? LeagueTier.getTiers()[ordTier] : LeagueTier.COPPER;
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.value = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.startTime = DataStreams.readLong(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.endTime = DataStreams.readLong(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.count = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.index = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.slot = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.flag = DataStreams.readBoolean(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	this.mostRecentMessage.extra.limit = DataStreams.readInt(substream);
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                        	int ordCategory = DataStreams.readInt(substream);
                                        	// Out-of-range category ordinals fall back to
                                        	// RankCategory.BATTLE.
                                        	this.mostRecentMessage.extra.category = ordCategory >= 0 && ordCategory < RankCategory.getCachedValues().length ? RankCategory.getCachedValues()[ordCategory] : RankCategory.BATTLE;
                                        	break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ((substream.available() != 0)) {
                                    switch (resolveFieldAction(16, substream)) {
                                        case READ:
                                            // The map arrives as a count n, then n key ordinals,
                                            // then n int values. The single-element lists only
                                            // hold the count, the keys and the values until they
                                            // are zipped together. Example: n=2, ordinals 0 and 3,
                                            // values 5 and 7, gives ordinal-0 mapped to 5 and
                                            // ordinal-3 mapped to 7.
                                            List resourceAmountsTemp1 = new ArrayList();
                                            // The map is rebuilt as a new EnumMap keyed by
                                            // ResourceType, so any earlier entries are discarded
                                            // even when n is 0.
                                            this.mostRecentMessage.extra.eventCounts = new EnumMap(ResourceType.class);
                                            // The count is read once and reused as the bound of
                                            // all three loops. A count of 0 or less runs none of
                                            // them and leaves the map empty.
                                            resourceAmountsTemp1.add(DataStreams.readInt(substream));
                                            List resourceAmountsTemp2 = new ArrayList();
                                            resourceAmountsTemp2.add(new ArrayList());
                                            List resourceAmountsTemp3 = new ArrayList();
                                            resourceAmountsTemp3.add(new ArrayList());
                                            // First pass: all keys. An unknown ordinal maps to
                                            // ResourceType.GOLD, so two unknown ordinals become
                                            // the same key.
                                            for (int i = 0; i < ((Integer) resourceAmountsTemp1.get(0)).intValue(); i++) {
                                            	int ordType = DataStreams.readInt(substream);
                                    			ResourceType entryType = ordType >= 0 && ordType < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[ordType] : ResourceType.GOLD;
                                                ((List) resourceAmountsTemp2.get(0)).add(entryType);
                                            }
                                            // Second pass: all values, in the same positions as
                                            // the keys read above.
                                            for (int i = 0; i < ((Integer) resourceAmountsTemp1.get(0)).intValue(); i++) {
                                            	Integer entryType = DataStreams.readInt(substream);
                                                ((List) resourceAmountsTemp3.get(0)).add(entryType);
                                            }
                                            // Pairs key i with value i. For a duplicate key, the
                                            // later put overwrites the earlier one, so the map can
                                            // end up with fewer than n entries.
                                            for (int i = 0; i < ((Integer) resourceAmountsTemp1.get(0)).intValue(); i++) {
                                                ((Map)this.mostRecentMessage.extra.eventCounts).put(((List) resourceAmountsTemp2.get(0)).get(i), ((List) resourceAmountsTemp3.get(0)).get(i));
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the extra sub-block. The messageID field that follows is
                                // read at the message level.
                                substream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if ((substream.available() != 0)) {
                        switch (resolveFieldAction(16, substream)) {
                            case READ:
                            	// The last field of the message block. It is read only if the
                            	// stream still has bytes after the extra sub-block.
                            	this.mostRecentMessage.messageID = DataStreams.readLong(substream);
                            	break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the message block opened by mark() at the top of this method.
                    substream.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        return true;
    }

    /**
     * Legacy decoder. Every field is preceded by an int tag of 42. Each later field is read only
     * if all earlier tags matched, hence the nesting. The chain stops at the first missing tag or
     * at the end of the stream, leaving the remaining fields unchanged.
     */
    protected void readTaggedFields(MarkableInputStream inputStream, boolean hasTag) throws IOException {
        // With hasTag true, the caller has already consumed the first tag and the check is
        // skipped. Otherwise a whole int is read and compared with 42.
        if (hasTag || ((inputStream.available() != 0) && (DataStreams.readInt(inputStream) == 42))) {
        	this.threadId = DataStreams.readLong(inputStream);
        	// A tag that is not 42 is still consumed by readInt before the chain stops, so the
        	// stream is left four bytes past the last field read.
        	if ((inputStream.available() != 0) && (DataStreams.readInt(inputStream) == 42)) {
            	this.numberUnread = DataStreams.readInt(inputStream);
            	if ((inputStream.available() != 0) && (DataStreams.readInt(inputStream) == 42)) {
                	this.isSticky = DataStreams.readBoolean(inputStream);
                	if ((inputStream.available() != 0) && (DataStreams.readInt(inputStream) == 42)) {
                        // The nested records are recreated here and then fill themselves through
                        // their own readFull and readLegacy methods, mirroring the delegation in
                        // writeLegacyBody.
                        this.userInfo = new BasicUserInfo();
                    	this.userInfo.readFull(inputStream, false);
                    	if ((inputStream.available() != 0) && (DataStreams.readInt(inputStream) == 42)) {
                            this.kingdomInfo = new BasicKingdomInfo();
                        	this.kingdomInfo.readFull(inputStream, false);
                        	if ((inputStream.available() != 0) && (DataStreams.readInt(inputStream) == 42)) {
                                this.mostRecentMessage = new PersonalMessage();
                            	// The latest message is the last link. After it, nothing more is
                            	// read, even if bytes remain.
                            	this.mostRecentMessage.readLegacy(inputStream, false);
                        	}
                    	}
                	}
            	}
        	}
        }
    }

    /**
     * Writes the layout that readFields expects: a 16 marker before every field, and each nested
     * record wrapped in reserveLength/patchLength. Each patchLength closes the most recently
     * opened reserveLength, so the pairs nest: user, then kingdom containing flag, then message
     * containing extra.
     */
    @Override
    public void writeBody(BackpatchOutputStream outputStream) throws IOException {
    	// The marker byte read back by resolveFieldAction(16, ...) on the decoding side. Every
    	// field, including each nested block, gets one.
    	outputStream.write(16);
		DataStreams.writeLong(outputStream, this.threadId);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.numberUnread);
		outputStream.write(16);
		DataStreams.writeBoolean(outputStream, this.isSticky);
        outputStream.write(16);
        // Reserves room for the user block's length, to be filled in by the patchLength after the
        // last user field.
        outputStream.reserveLength();
    	outputStream.write(16);
    	DataStreams.writeLong(outputStream, this.userInfo.userID);
        outputStream.write(16);
        DataStreams.writeString(outputStream, this.userInfo.name);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.userInfo.battleRankClass.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.userInfo.battleRank);
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.userInfo.kingdomID);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.userInfo.kingdomRole.ordinal());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.userInfo.userLastActive);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.userInfo.arenaRankClass.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.userInfo.arenaRank);
        // Closes the user block; its length now covers everything written since the reserveLength
        // above.
        outputStream.patchLength();
        outputStream.write(16);
        outputStream.reserveLength();
    	outputStream.write(16);
    	DataStreams.writeLong(outputStream, this.kingdomInfo.kingdomID);
        outputStream.write(16);
        DataStreams.writeString(outputStream, this.kingdomInfo.name);
        outputStream.write(16);
        // Opens the flag sub-block inside the still-open kingdom block.
        outputStream.reserveLength();
    	outputStream.write(16);
    	DataStreams.writeInt(outputStream, this.kingdomInfo.flag.trimStyle);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.kingdomInfo.flag.emblem);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.kingdomInfo.flag.baseColor.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.kingdomInfo.flag.iconColor.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.kingdomInfo.flag.baseColorValue);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.kingdomInfo.flag.iconColorValue);
        // The first patchLength closes the flag sub-block and the second closes the kingdom block.
        // Dropping or swapping either would misplace both lengths.
        outputStream.patchLength();
        // Closes the kingdom block opened by the earlier reserveLength.
        outputStream.patchLength();
        outputStream.write(16);
        outputStream.reserveLength();
    	outputStream.write(16);
    	DataStreams.writeLong(outputStream, this.mostRecentMessage.threadID);
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.mostRecentMessage.senderID);
        outputStream.write(16);
        DataStreams.writeBoolean(outputStream, this.mostRecentMessage.isUnread);
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.mostRecentMessage.timestamp);
        outputStream.write(16);
        // Opens the extra sub-block inside the still-open message block, mirroring the inner
        // mark() in readMostRecentMessage.
        outputStream.reserveLength();
    	outputStream.write(16);
    	DataStreams.writeString(outputStream, this.mostRecentMessage.extra.text);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.type.ordinal());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.mostRecentMessage.extra.kingdomId);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.score);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.tier.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.value);
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.mostRecentMessage.extra.startTime);
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.mostRecentMessage.extra.endTime);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.count);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.index);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.slot);
        outputStream.write(16);
        DataStreams.writeBoolean(outputStream, this.mostRecentMessage.extra.flag);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.limit);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.category.ordinal());
        outputStream.write(16);
        // The entry count is written first, so the reader knows how many keys and values follow.
        DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.eventCounts.size());
        // A temporary list, stored in a map, records the keys in the order they were written. The
        // values pass can then follow exactly that order.
        Map resourceAmountsTemp1 = new HashMap();
        resourceAmountsTemp1.put(this.mostRecentMessage.extra.eventCounts, new ArrayList());
        // First pass writes every key's ordinal and remembers the key.
        for (ResourceType resourceAmountsTemp2 : (java.util.Set<ResourceType>) (java.util.Set) this.mostRecentMessage.extra.eventCounts.keySet()) {
            DataStreams.writeInt(outputStream, resourceAmountsTemp2.ordinal());
            ((List)resourceAmountsTemp1.get(this.mostRecentMessage.extra.eventCounts)).add(resourceAmountsTemp2);
        }
        // Second pass writes the values in the recorded key order, so value i always belongs to
        // key i, as the reader's zip loop expects. Example: keys written as 0, 3 are followed by
        // their values 5, 7.
        for (ResourceType resourceAmountsTemp2 : (List<ResourceType>)resourceAmountsTemp1.get(this.mostRecentMessage.extra.eventCounts)) {
            DataStreams.writeInt(outputStream, this.mostRecentMessage.extra.eventCounts.get(resourceAmountsTemp2));
        }
        // Closes the extra sub-block before messageID, which belongs to the message level.
        outputStream.patchLength();
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.mostRecentMessage.messageID);
        // Closes the message block, the last open length.
        outputStream.patchLength();
    }

    /**
     * Writes the legacy layout that readTaggedFields expects: an int 42 before each top-level
     * field, with the nested records delegating to their own writeLegacyBody.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream outputStream) throws IOException {
    	// This leading 42 is the tag that a reader called with hasTag true treats as already
    	// consumed.
    	DataStreams.writeInt(outputStream, 42);
        DataStreams.writeLong(outputStream, this.threadId);
    	DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.numberUnread);
    	DataStreams.writeInt(outputStream, 42);
        DataStreams.writeBoolean(outputStream, this.isSticky);
    	DataStreams.writeInt(outputStream, 42);
    	// The user record writes its own legacy fields. On the reading side,
    	// BasicUserInfo.readFull must consume exactly what this call writes.
    	this.userInfo.writeLegacyBody(outputStream);
    	DataStreams.writeInt(outputStream, 42);
    	this.kingdomInfo.writeLegacyBody(outputStream);
    	DataStreams.writeInt(outputStream, 42);
    	this.mostRecentMessage.writeLegacyBody(outputStream);
    }

    /**
     * Lists the six fields in declaration order, relying on the nested records' own toString.
     * Example: "MessageThreadSummary [threadID=5, numberUnread=2, isSticky=false, userInfo=...,
     * kingdomInfo=..., mostRecentMessage=...]".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("MessageThreadSummary [");
        stringBuilder.append("threadID=").append(this.threadId);
        stringBuilder.append(", numberUnread=").append(this.numberUnread);
        stringBuilder.append(", isSticky=").append(this.isSticky);
        stringBuilder.append(", userInfo=").append(this.userInfo);
        stringBuilder.append(", kingdomInfo=").append(this.kingdomInfo);
        stringBuilder.append(", mostRecentMessage=").append(this.mostRecentMessage);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
