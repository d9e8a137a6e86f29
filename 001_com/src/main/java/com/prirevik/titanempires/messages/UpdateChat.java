/*
 * Carries one ChatMessage over the wire and converts it to and from two byte layouts. The stream
 * constructor reads one header byte and picks the layout. 0x2A plus three zero bytes selects the
 * legacy layout, handled by readChat. 0x2B selects the tagged layout, read by readFields and
 * readBody. An empty stream leaves a default chat. In the tagged layout every field is preceded by
 * a 0x10 tag. Each nested object is bracketed by mark and resetToMark when reading, and by
 * reserveLength and patchLength when writing, so readBody and writeBody must list the same fields
 * in the same order. writeLegacyBody emits a 0x2A marker and lets ChatMessage write the rest.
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

public class UpdateChat extends Message {

    /**
     * Each decode path assigns a new ChatMessage here rather than filling the existing one, so a
     * reference taken before a read keeps the old values.
     */
    public ChatMessage chat = new ChatMessage();


    /**
     * Leaves chat as a default-constructed ChatMessage; writeBody dereferences its nested objects,
     * so the caller must set them before writing.
     */
    public UpdateChat() {
        super("UpdateChat1");
    }

    /**
     * The header byte decides the layout. Bytes 2A 00 00 00 select the legacy path and 2B selects
     * the tagged path. Bytes 2A 00 00 01 throw with the text '42', because tok still holds the
     * first byte.
     */
    public UpdateChat(MarkableInputStream in) throws IOException {
        super("UpdateChat1", in);
        // An empty remainder is accepted as a V1 message whose chat keeps its default values.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            int tok = in.read();
            if (tok == 0x2A) {
                // legacy layout: 0x2A followed by three zero bytes
                if (in.read() == 0x00 && in.read() == 0x00 && in.read() == 0x00) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true makes readChat skip its own availability and marker checks,
                    // since the four header bytes already served as the marker.
                    readChat(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + tok + "'");
                }
            } else if (tok == 0x2B) {
                // The boolean result, false when a field action says RETURN, is ignored here, so a
                // body cut short still yields an object holding the fields read so far.
                readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + tok + "'");
            }
        }
    }

    /**
     * Tagged-layout entry point that only forwards to readBody and passes on its result.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        return readBody(in);
    }

    /**
     * Reads the top-level chat field, then the chat's own fields in the fixed order chatId, room,
     * message, time, senderInfo, type, kingdomInfo, extra, otherKingdomInfo. Each field is tried
     * only while bytes remain and only if resolveFieldAction(0x10, in) yields READ. RETURN aborts
     * the whole read with false. Any other result leaves that field untouched and moves on to the
     * next. Returns true when the method runs to its end, including when the stream was already
     * empty.
     */
    protected boolean readBody(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // Opens the bracket for the chat object, which the resetToMark after its last
                    // field closes. Nested objects below open their own brackets the same way, so
                    // the mark and reset calls nest in the same order as the reserveLength and
                    // patchLength pairs in writeBody.
                    in.mark();
                    // Created before any field is read, so fields absent from the stream take the
                    // ChatMessage constructor defaults rather than values from an earlier message.
                    chat = new ChatMessage();
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                chat.chatId = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                int intRoom = DataStreams.readInt(in);
                                // Ordinals outside the enum fall back to GLOBAL instead of
                                // throwing. If ChatRoom had three constants, a stored 3 or -1
                                // would give GLOBAL while 2 would give the third constant.
                                chat.room = (intRoom < 0 || intRoom >= ChatRoom.getValues().length) ? ChatRoom.GLOBAL : ChatRoom.getValues()[intRoom];
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                chat.message = DataStreams.readString(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                // Time travels as a long of milliseconds, the same value
                                // Date.getTime returns in writeBody, so the round trip keeps
                                // millisecond precision.
                                chat.time = new Date(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                // senderInfo has its own bracket. Its nine fields are read in the
                                // same order writeBody emits them between the reserveLength and
                                // patchLength that surround them.
                                in.mark();
                                chat.senderInfo = new BasicUserInfo();
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.senderInfo.userID = DataStreams.readLong(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.senderInfo.name = DataStreams.readString(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            int intBattleRankClass = DataStreams.readInt(in);
                                            // Both rank-class fields share the RankTier table and
                                            // fall back to RANK for an ordinal outside
                                            // getCachedValues.
                                            chat.senderInfo.battleRankClass = (intBattleRankClass < 0 || intBattleRankClass >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[intBattleRankClass];
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.senderInfo.battleRank = DataStreams.readInt(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.senderInfo.kingdomID = DataStreams.readLong(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            int intKingdomRole = DataStreams.readInt(in);
                                            // An unknown role ordinal becomes MEMBER rather than
                                            // failing the read.
                                            chat.senderInfo.kingdomRole = (intKingdomRole < 0 || intKingdomRole >= MemberRole.getValues().length) ? MemberRole.MEMBER : MemberRole.getValues()[intKingdomRole];
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.senderInfo.userLastActive = DataStreams.readLong(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            int intArenaRankClass = DataStreams.readInt(in);
                                            chat.senderInfo.arenaRankClass = (intArenaRankClass < 0 || intArenaRankClass >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[intArenaRankClass];
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.senderInfo.arenaRank = DataStreams.readInt(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the senderInfo bracket opened by the mark above. A RETURN
                                // inside the block exits the method before reaching this call.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                int intType = DataStreams.readInt(in);
                                // Unknown message-type ordinals decode as NORMAL.
                                chat.type = (intType < 0 || intType >= MessageType.getValues().length) ? MessageType.NORMAL : MessageType.getValues()[intType];
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                // kingdomInfo nests one more bracket for its flag, so three marks
                                // are open at the deepest point: chat, kingdomInfo and flag.
                                in.mark();
                                chat.kingdomInfo = new BasicKingdomInfo();
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.kingdomInfo.kingdomID = DataStreams.readLong(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.kingdomInfo.name = DataStreams.readString(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            in.mark();
                                            // The flag's six fields must stay in the order
                                            // trimStyle, emblem, baseColor, iconColor,
                                            // baseColorValue, iconColorValue to match writeBody.
                                            chat.kingdomInfo.flag = new KingdomFlags();
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.kingdomInfo.flag.trimStyle = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.kingdomInfo.flag.emblem = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        int intTier1 = DataStreams.readInt(in);
                                                        // Both color enums index Tier and fall back to
                                                        // DEFAULT. The two integer color values that follow
                                                        // are read as plain ints with no range check.
                                                        chat.kingdomInfo.flag.baseColor = (intTier1 < 0 || intTier1 >= Tier.getValues().length) ? Tier.DEFAULT : Tier.getValues()[intTier1];
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        int intMaxTier = DataStreams.readInt(in);
                                                        chat.kingdomInfo.flag.iconColor = (intMaxTier < 0 || intMaxTier >= Tier.getValues().length) ? Tier.DEFAULT : Tier.getValues()[intMaxTier];
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.kingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.kingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the flag bracket; the reset one level up then
                                            // closes kingdomInfo.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                // entry count, then all keys, then all values
                                List<Integer> total = new ArrayList<>();
                                // An EnumMap keeps entries in ordinal order whatever order they
                                // arrive in. A zero or negative count leaves it empty, because
                                // none of the loops runs.
                                chat.extra = new EnumMap<ChatExtraKey, String>(ChatExtraKey.class);
                                total.add(DataStreams.readInt(in));
                                List<List<ChatExtraKey>> keys = new ArrayList<>();
                                keys.add(new ArrayList<ChatExtraKey>());
                                // All keys are read before any value, so keys and values are
                                // paired by position only after both loops finish.
                                for (int i = 0, to = total.get(0); i < to; i++) {
                                    int intKeyEntry = DataStreams.readInt(in);
                                    // Out-of-range key ordinals become BATTLE_ID. Two unknown keys
                                    // therefore land on one entry, and the later value wins when
                                    // put runs.
                                    ChatExtraKey keyEntry = (intKeyEntry < 0 || intKeyEntry >= ChatExtraKey.getValues().length) ? ChatExtraKey.BATTLE_ID : ChatExtraKey.getValues()[intKeyEntry];
                                    keys.get(0).add(keyEntry);
                                }
                                List<List<String>> values = new ArrayList<>();
                                values.add(new ArrayList<String>());
                                for (int i = 0, to = total.get(0); i < to; i++) {
                                    String valueEntry = DataStreams.readString(in);
                                    values.get(0).add(valueEntry);
                                }
                                List<ChatExtraKey> extraKeys = keys.get(0);
                                List<String> extraValues = values.get(0);
                                // Pairs keys and values by index. For a count of 2, with key ints
                                // 0 and 99 and strings "a" and "b": if 99 is past the last
                                // ordinal, the map gets the ordinal-0 key with "a" and BATTLE_ID
                                // with "b". If the ordinal-0 key is BATTLE_ID itself, only "b"
                                // survives.
                                for (int i = 0, to = total.get(0); i < to; i++) {
                                    chat.extra.put(extraKeys.get(i), extraValues.get(i));
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(0x10, in)) {
                            case READ:
                                // otherKingdomInfo uses the same layout as kingdomInfo, including
                                // its nested flag bracket. A change to one block must be mirrored
                                // in the other and in writeBody.
                                in.mark();
                                chat.otherKingdomInfo = new BasicKingdomInfo();
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.otherKingdomInfo.kingdomID = DataStreams.readLong(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            chat.otherKingdomInfo.name = DataStreams.readString(in);
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(0x10, in)) {
                                        case READ:
                                            in.mark();
                                            chat.otherKingdomInfo.flag = new KingdomFlags();
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.otherKingdomInfo.flag.trimStyle = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.otherKingdomInfo.flag.emblem = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        int intTier1 = DataStreams.readInt(in);
                                                        chat.otherKingdomInfo.flag.baseColor = (intTier1 < 0 || intTier1 >= Tier.getValues().length) ? Tier.DEFAULT : Tier.getValues()[intTier1];
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        int intMaxTier = DataStreams.readInt(in);
                                                        chat.otherKingdomInfo.flag.iconColor = (intMaxTier < 0 || intMaxTier >= Tier.getValues().length) ? Tier.DEFAULT : Tier.getValues()[intMaxTier];
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.otherKingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(0x10, in)) {
                                                    case READ:
                                                        chat.otherKingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the outer chat bracket opened by the first mark in this method.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Legacy-layout reader. With mustHave true it reads the payload unconditionally. With false it
     * needs remaining bytes and an int equal to 0x2A first; when the int differs, it is still
     * consumed and chat keeps its previous object. ChatMessage.readLegacyPayload, called with
     * false, parses the payload itself.
     */
    protected void readChat(MarkableInputStream in, boolean mustHave) throws IOException {
        if (mustHave || in.available() != 0) {
            if (mustHave || DataStreams.readInt(in) == 0x2A) {
                chat = new ChatMessage();
                chat.readLegacyPayload(in, false);
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Opens the outer chat field: a 0x10 tag and then a reserved length, which the last
        // patchLength at the end of this method fills in.
        out.write(0x10);
        out.reserveLength();
        // Every field is written unconditionally after a 0x10 tag. time, senderInfo, kingdomInfo
        // and its flag, extra, and otherKingdomInfo and its flag must all be non-null, as must
        // each enum field whose ordinal is taken.
        out.write(0x10);
        DataStreams.writeLong(out, chat.chatId);
        out.write(0x10);
        // Enums are sent as ordinals, so reordering any of these enums changes the meaning of
        // values already written. On the read side, unknown ordinals map to a default constant.
        DataStreams.writeInt(out, chat.room.ordinal());
        out.write(0x10);
        DataStreams.writeString(out, chat.message);
        out.write(0x10);
        DataStreams.writeLong(out, chat.time.getTime());
        out.write(0x10);
        // Second open bracket, for senderInfo; the patchLength after arenaRank closes it.
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeLong(out, chat.senderInfo.userID);
        out.write(0x10);
        DataStreams.writeString(out, chat.senderInfo.name);
        out.write(0x10);
        DataStreams.writeInt(out, chat.senderInfo.battleRankClass.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, chat.senderInfo.battleRank);
        out.write(0x10);
        DataStreams.writeLong(out, chat.senderInfo.kingdomID);
        out.write(0x10);
        DataStreams.writeInt(out, chat.senderInfo.kingdomRole.ordinal());
        out.write(0x10);
        DataStreams.writeLong(out, chat.senderInfo.userLastActive);
        out.write(0x10);
        DataStreams.writeInt(out, chat.senderInfo.arenaRankClass.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, chat.senderInfo.arenaRank);
        // Closes only the senderInfo bracket; the outer chat bracket stays open.
        out.patchLength();
        out.write(0x10);
        DataStreams.writeInt(out, chat.type.ordinal());
        out.write(0x10);
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeLong(out, chat.kingdomInfo.kingdomID);
        out.write(0x10);
        DataStreams.writeString(out, chat.kingdomInfo.name);
        out.write(0x10);
        // At this point three brackets are open at once: chat, kingdomInfo and flag.
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeInt(out, chat.kingdomInfo.flag.trimStyle);
        out.write(0x10);
        DataStreams.writeInt(out, chat.kingdomInfo.flag.emblem);
        out.write(0x10);
        DataStreams.writeInt(out, chat.kingdomInfo.flag.baseColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, chat.kingdomInfo.flag.iconColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, chat.kingdomInfo.flag.baseColorValue);
        out.write(0x10);
        DataStreams.writeInt(out, chat.kingdomInfo.flag.iconColorValue);
        // These two patches close flag first and then kingdomInfo, the reverse of their opening
        // order.
        out.patchLength();
        out.patchLength();
        out.write(0x10);
        // The map field has no length bracket. It is the count, then every key ordinal, then every
        // value, matching the three loops in readBody.
        DataStreams.writeInt(out, chat.extra.size());
        // This records the exact order in which keys are written, so the value loop below emits
        // values in that same order and each value lines up with its key by position.
        Map<Map<ChatExtraKey, String>, List<ChatExtraKey>> keys = new HashMap<>();
        keys.put(chat.extra, new ArrayList<ChatExtraKey>());
        for (ChatExtraKey keyEntry : chat.extra.keySet()) {
            DataStreams.writeInt(out, keyEntry.ordinal());
            keys.get(chat.extra).add(keyEntry);
        }
        for (ChatExtraKey valueEntry : keys.get(chat.extra)) {
            DataStreams.writeString(out, chat.extra.get(valueEntry));
        }
        out.write(0x10);
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeLong(out, chat.otherKingdomInfo.kingdomID);
        out.write(0x10);
        DataStreams.writeString(out, chat.otherKingdomInfo.name);
        out.write(0x10);
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeInt(out, chat.otherKingdomInfo.flag.trimStyle);
        out.write(0x10);
        DataStreams.writeInt(out, chat.otherKingdomInfo.flag.emblem);
        out.write(0x10);
        DataStreams.writeInt(out, chat.otherKingdomInfo.flag.baseColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, chat.otherKingdomInfo.flag.iconColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, chat.otherKingdomInfo.flag.baseColorValue);
        out.write(0x10);
        DataStreams.writeInt(out, chat.otherKingdomInfo.flag.iconColorValue);
        // These three patches close the other flag, then otherKingdomInfo, then the outer chat
        // bracket from the top of the method. Six reserveLength calls in all are matched by six
        // patchLength calls.
        out.patchLength();
        out.patchLength();
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The legacy form is the int marker 0x2A followed by whatever ChatMessage.writeLegacyBody
        // writes. readChat with mustHave false expects this same marker.
        DataStreams.writeInt(out, 0x2A);
        chat.writeLegacyBody(out);
    }

    @Override
    public String toString() {
        // String concatenation renders a null chat as the text null rather than throwing.
        String chatStr = "chat=" + chat;
        return "UpdateChat [" + chatStr + "]";
    }

}
