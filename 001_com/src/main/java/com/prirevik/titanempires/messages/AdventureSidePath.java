/*
 * Encodes and decodes a message that holds an existence flag and a list of adventure levels, where
 * each level can carry a nested side path of its own. Decoding starts in the stream constructor,
 * which uses the first byte to choose between a legacy layout, read row by row through readFrom,
 * and a tagged layout, read column by column through readFields. writeBody produces the tagged
 * layout and writeLegacyBody the legacy one, so each writer must match its reader field for field
 * and in the same order. Both readers fill the two public fields, and checkCount bounds every list
 * size they read.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Both public fields are replaced directly by the decoders and read by the writers. Every
 * constructor sets levels to a list before any decoding starts.
 */
public class AdventureSidePath extends Message {
    /**
     * Boxed flag that both constructors set to false before decoding. A stream that ends before
     * this column therefore still yields false.
     */
    public Boolean exists;
    /**
     * Top-level levels of this path. The tagged reader fills nested data only one level deep: each
     * entry's unlockedPath gets its own levels, but the side paths of those nested levels are not
     * read.
     */
    public List<AdventureLevel> levels;

    /**
     * Builds an empty path with the same message name the stream constructor uses. readFields uses
     * it to give each level a fresh unlockedPath before the nested columns are read.
     */
    public AdventureSidePath() {
        super("AdventureSidePath1");
        this.exists = false;
        // The initial capacity is zero because a decoder replaces this list as soon as it reads a
        // level count.
        this.levels = new ArrayList<AdventureLevel>(0);
    }

    /**
     * Decodes a message from the stream. The defaults are set first, so any layout that stops
     * early leaves false and an empty list rather than null.
     */
    public AdventureSidePath(MarkableInputStream markableInputStream) throws IOException {
        super("AdventureSidePath1", markableInputStream);
        this.exists = false;
        this.levels = new ArrayList<AdventureLevel>(0);
        // An empty body counts as a version 1 message with default fields, and nothing is read.
        if (markableInputStream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 followed by three zero bytes selects the legacy layout, 43 the field-tagged layout
        final int read = markableInputStream.read();
        // The label lets the legacy case leave the switch with a labelled break. Only the
        // empty-body branch and the legacy branch set the protocol version in this constructor;
        // the tagged branch does not set it here.
        Label_0210: {
            switch (read) {
                default: {
                    // Any first byte other than 42 or 43 is rejected with an unchecked
                    // RuntimeException, not an IOException. For example, a first byte of 44 ends
                    // here with a message naming 44.
                    throw new RuntimeException("Incompatable grunt version '" + read + "'");
                }
                case 42: {
                    // The legacy header must be exactly 42 followed by three zero bytes. The reads
                    // short-circuit: for the bytes 42, 0, 7, 0, only the 0 and the 7 are consumed
                    // before the exception, and the error text still names 42, the first byte.
                    if (markableInputStream.read() != 0 || markableInputStream.read() != 0 || markableInputStream.read() != 0) {
                        throw new RuntimeException("Incompatable grunt version '" + read + "'");
                    }
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passing true tells readFrom that its leading marker has already been
                    // consumed, so it starts directly with the exists flag.
                    this.readFrom(markableInputStream, true);
                    break Label_0210;
                }
                case 43: {
                    // The boolean from readFields is not checked. If reading stops early on a
                    // RETURN action, the fields read so far keep their values and the rest keep
                    // the defaults set above.
                    this.readFields(markableInputStream);
                    break;
                }
            }
        }
    }

    /**
     * Reads the tagged layout column by column. Each column is guarded by a check that bytes
     * remain and by resolveFieldAction with tag 16, the byte writeBody puts before every column.
     * On READ the column is decoded, on RETURN the method stops and returns false, and any other
     * action skips the column here. When the bytes run out, the remaining columns are skipped, so
     * a shorter body leaves later fields at their defaults and still returns true.
     */
    protected boolean readFields(final MarkableInputStream markableInputStream) throws IOException {
        if (markableInputStream.available() != 0) {
            // First column: the single exists flag of this path.
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case READ: {
                    this.exists = DataStreams.readBoolean(markableInputStream);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case READ: {
                    // Opens the levels group. writeBody reserves a length at the same point, and
                    // the unmark just before this branch ends closes the group. Every later
                    // column, including the nested side-path columns, lies inside it.
                    markableInputStream.mark();
                    // The level count is checked against the bytes still available before any list
                    // is allocated, so a corrupt count cannot request a huge list.
                    final int int1 = checkCount(DataStreams.readInt(markableInputStream), markableInputStream);
                    this.levels = new ArrayList<AdventureLevel>(int1);
                    // Empty AdventureLevel objects are created first and filled by the later
                    // columns in list order, because each later column holds one value per level
                    // rather than one record per level. With a count of 3, each later level column
                    // holds exactly three entries, starting with level 0.
                    for (int i = 0; i < int1; ++i) {
                        final AdventureLevel adventureLevel = new AdventureLevel();
                        this.levels.add(adventureLevel);
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case READ: {
                                markableInputStream.mark();
                                // The loop body is empty: the update expression gives each level a
                                // new CardPool before the pool columns are read. This group has
                                // its own mark here and its own unmark after the card columns.
                                for (Iterator<AdventureLevel> iterator = this.levels.iterator(); iterator.hasNext(); iterator.next().rewardCardPool = new CardPool()) {}
                                if (markableInputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, markableInputStream)) {
                                        case READ: {
                                            // One int per level, read in list order and mapped to
                                            // a CardPoolType by ordinal.
                                            for (AdventureLevel adventureLevel2 : this.levels) {
                                                final int int3 = DataStreams.readInt(markableInputStream);
                                                CardPoolType value2;
                                                // Negative ordinals, and ordinals at or beyond the
                                                // length of the cached values, fall back to NONE
                                                // instead of failing. With n constants, both n and
                                                // -1 become NONE. writeBody stores ordinal(), so the
                                                // order of the CardPoolType constants decides how
                                                // stored values decode.
                                                if (int3 >= 0 && int3 < CardPoolType.getCachedValues().length) {
                                                    value2 = CardPoolType.getCachedValues()[int3];
                                                }
                                                else {
                                                    value2 = CardPoolType.NONE;
                                                }
                                                // The pool was created just above for every level in
                                                // this list, so each level has one to receive its
                                                // type.
                                                adventureLevel2.rewardCardPool.poolType = value2;
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (markableInputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, markableInputStream)) {
                                        case READ: {
                                            // Opens the card-list group inside the pool group. The
                                            // unmark after the last card column closes it.
                                            markableInputStream.mark();
                                            for (AdventureLevel adventureLevel3 : this.levels) {
                                                // Each level's card count is checked separately
                                                // against the remaining bytes, and then that many
                                                // blank CardData objects are added to that level's
                                                // pool.
                                                final int int4 = checkCount(DataStreams.readInt(markableInputStream), markableInputStream);
                                                // The card list is replaced here, so any cards the
                                                // new CardPool started with are dropped.
                                                adventureLevel3.rewardCardPool.cardData = new ArrayList<CardData>(int4);
                                                for (int l = 0; l < int4; ++l) {
                                                    final CardData cardData = new CardData();
                                                    adventureLevel3.rewardCardPool.cardData.add(cardData);
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // Card columns are flattened across levels. For
                                                        // levels holding 2 and 3 cards, five booleans
                                                        // follow: two for the first level's cards, then
                                                        // three for the second's. Every card column after
                                                        // this one uses the same order.
                                                        for (AdventureLevel adventureLevel4 : this.levels) {
                                                            for (CardData cardData2 : adventureLevel4.rewardCardPool.cardData) {
                                                                cardData2.picked = DataStreams.readBoolean(markableInputStream);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // One long per card, in the same flattened order as
                                                        // picked.
                                                        for (AdventureLevel adventureLevel5 : this.levels) {
                                                            for (CardData cardData3 : adventureLevel5.rewardCardPool.cardData) {
                                                                cardData3.pickedByUserID = DataStreams.readLong(markableInputStream);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // Card unit kinds: one int per card, in flattened
                                                        // order.
                                                        for (AdventureLevel adventureLevel6 : this.levels) {
                                                            for (CardData cardData4 : adventureLevel6.rewardCardPool.cardData) {
                                                                final int int5 = DataStreams.readInt(markableInputStream);
                                                                UnitKind value3;
                                                                // An out-of-range ordinal falls back to
                                                                // UnitKind.DEFAULT.
                                                                if (int5 >= 0 && int5 < UnitKind.getCachedValues().length) {
                                                                    value3 = UnitKind.getCachedValues()[int5];
                                                                }
                                                                else {
                                                                    value3 = UnitKind.DEFAULT;
                                                                }
                                                                cardData4.unitType = value3;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // Research types use UnitType, which falls back to
                                                        // NONE for an out-of-range value. The UnitKind
                                                        // column just before falls back to DEFAULT instead.
                                                        for (AdventureLevel adventureLevel7 : this.levels) {
                                                            for (CardData cardData5 : adventureLevel7.rewardCardPool.cardData) {
                                                                final int int6 = DataStreams.readInt(markableInputStream);
                                                                UnitType value4;
                                                                if (int6 >= 0 && int6 < UnitType.getCachedValues().length) {
                                                                    value4 = UnitType.getCachedValues()[int6];
                                                                }
                                                                else {
                                                                    value4 = UnitType.NONE;
                                                                }
                                                                cardData5.researchType = value4;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // Item types fall back to ItemType.DEFAULT for any
                                                        // ordinal outside the cached values.
                                                        for (AdventureLevel adventureLevel8 : this.levels) {
                                                            for (CardData cardData6 : adventureLevel8.rewardCardPool.cardData) {
                                                                final int int7 = DataStreams.readInt(markableInputStream);
                                                                ItemType value5;
                                                                if (int7 >= 0 && int7 < ItemType.getCachedValues().length) {
                                                                    value5 = ItemType.getCachedValues()[int7];
                                                                }
                                                                else {
                                                                    value5 = ItemType.DEFAULT;
                                                                }
                                                                cardData6.itemType = value5;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // Item levels are stored as plain ints and copied
                                                        // without any range mapping.
                                                        for (AdventureLevel adventureLevel9 : this.levels) {
                                                            for (CardData cardData7 : adventureLevel9.rewardCardPool.cardData) {
                                                                cardData7.itemLevel = DataStreams.readInt(markableInputStream);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // This column indexes HeartType.getValues() rather
                                                        // than a cached-values array. An out-of-range
                                                        // ordinal becomes NONE.
                                                        for (AdventureLevel adventureLevel10 : this.levels) {
                                                            for (CardData cardData8 : adventureLevel10.rewardCardPool.cardData) {
                                                                final int int8 = DataStreams.readInt(markableInputStream);
                                                                HeartType value6;
                                                                if (int8 >= 0 && int8 < HeartType.getValues().length) {
                                                                    value6 = HeartType.getValues()[int8];
                                                                }
                                                                else {
                                                                    value6 = HeartType.NONE;
                                                                }
                                                                cardData8.specialCardType = value6;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the card-list group opened before the card
                                            // counts.
                                            markableInputStream.unmark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the pool group opened before the pools were created.
                                markableInputStream.unmark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case READ: {
                                // Back at level scope after the pool groups: one long ID per
                                // level, in list order.
                                for (AdventureLevel adventureLevel11 : this.levels) {
                                    adventureLevel11.levelID = DataStreams.readLong(markableInputStream);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case READ: {
                                // One completion flag per level, in list order.
                                for (AdventureLevel adventureLevel12 : this.levels) {
                                    adventureLevel12.completed = DataStreams.readBoolean(markableInputStream);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case READ: {
                                // Opens the side-path group. Each level's unlockedPath is replaced
                                // with a fresh AdventureSidePath whose exists is false and whose
                                // levels list is empty. A level whose nested columns are absent
                                // therefore ends up with an empty side path.
                                markableInputStream.mark();
                                for (AdventureLevel adventureLevel13 : this.levels) {
                                    adventureLevel13.unlockedPath = new AdventureSidePath();
                                }
                                if (markableInputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, markableInputStream)) {
                                        case READ: {
                                            for (AdventureLevel adventureLevel14 : this.levels) {
                                                // One nested exists flag per top-level level.
                                                adventureLevel14.unlockedPath.exists = DataStreams.readBoolean(markableInputStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (markableInputStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, markableInputStream)) {
                                        case READ: {
                                            // Nested level counts, one per top-level level, each
                                            // checked against the remaining bytes. For top-level
                                            // levels with nested counts 1 and 0, the nested
                                            // columns that follow cover exactly one nested level.
                                            markableInputStream.mark();
                                            for (AdventureLevel adventureLevel15 : this.levels) {
                                                final int int9 = checkCount(DataStreams.readInt(markableInputStream), markableInputStream);
                                                // Replaces the fresh path's empty list with one
                                                // sized by the checked count.
                                                adventureLevel15.unlockedPath.levels = new ArrayList<AdventureLevel>(int9);
                                                for (int n17 = 0; n17 < int9; ++n17) {
                                                    final AdventureLevel adventureLevel16 = new AdventureLevel();
                                                    adventureLevel15.unlockedPath.levels.add(adventureLevel16);
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        markableInputStream.mark();
                                                        // Gives every nested level a fresh CardPool. The
                                                        // walk goes through the top-level levels and, for
                                                        // each, through its nested levels in order.
                                                        for (AdventureLevel adventureLevel17 : this.levels) {
                                                            Iterator<AdventureLevel> iterator2 = adventureLevel17.unlockedPath.levels.iterator();
                                                            while (iterator2.hasNext()) {
                                                                iterator2.next().rewardCardPool = new CardPool();
                                                            }
                                                        }
                                                        if (markableInputStream.available() != 0) {
                                                            switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                case READ: {
                                                                    // Nested pool types: one int per nested level in the
                                                                    // same two-level walk order, with the same NONE
                                                                    // fallback as the top level.
                                                                    for (AdventureLevel adventureLevel18 : this.levels) {
                                                                        for (AdventureLevel adventureLevel19 : adventureLevel18.unlockedPath.levels) {
                                                                            final int int10 = DataStreams.readInt(markableInputStream);
                                                                            CardPoolType value7;
                                                                            if (int10 >= 0 && int10 < CardPoolType.getCachedValues().length) {
                                                                                value7 = CardPoolType.getCachedValues()[int10];
                                                                            }
                                                                            else {
                                                                                value7 = CardPoolType.NONE;
                                                                            }
                                                                            adventureLevel19.rewardCardPool.poolType = value7;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if (markableInputStream.available() != 0) {
                                                            switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                case READ: {
                                                                    markableInputStream.mark();
                                                                    // Card counts for each nested level. The nested card
                                                                    // columns that follow are flattened over three
                                                                    // loops: top-level level, then nested level, then
                                                                    // card.
                                                                    for (AdventureLevel adventureLevel20 : this.levels) {
                                                                        for (AdventureLevel adventureLevel21 : adventureLevel20.unlockedPath.levels) {
                                                                            final int int11 = checkCount(DataStreams.readInt(markableInputStream), markableInputStream);
                                                                            adventureLevel21.rewardCardPool.cardData = new ArrayList<CardData>(int11);
                                                                            for (int n19 = 0; n19 < int11; ++n19) {
                                                                                final CardData cardData9 = new CardData();
                                                                                adventureLevel21.rewardCardPool.cardData.add(cardData9);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (markableInputStream.available() != 0) {
                                                                        switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                            case READ: {
                                                                                // Nested picked flags, in the three-loop order that
                                                                                // writeBody also uses.
                                                                                for (AdventureLevel adventureLevel22 : this.levels) {
                                                                                    for (AdventureLevel adventureLevel23 : adventureLevel22.unlockedPath.levels) {
                                                                                        for (CardData cardData10 : adventureLevel23.rewardCardPool.cardData) {
                                                                                            cardData10.picked = DataStreams.readBoolean(markableInputStream);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    if (markableInputStream.available() != 0) {
                                                                        switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                            case READ: {
                                                                                // Nested picker IDs, one long per nested card.
                                                                                for (AdventureLevel adventureLevel24 : this.levels) {
                                                                                    for (AdventureLevel adventureLevel25 : adventureLevel24.unlockedPath.levels) {
                                                                                        for (CardData cardData11 : adventureLevel25.rewardCardPool.cardData) {
                                                                                            cardData11.pickedByUserID = DataStreams.readLong(markableInputStream);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    if (markableInputStream.available() != 0) {
                                                                        switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                            case READ: {
                                                                                for (AdventureLevel adventureLevel26 : this.levels) {
                                                                                    for (AdventureLevel adventureLevel27 : adventureLevel26.unlockedPath.levels) {
                                                                                        for (CardData cardData12 : adventureLevel27.rewardCardPool.cardData) {
                                                                                            final int int12 = DataStreams.readInt(markableInputStream);
                                                                                            UnitKind value8;
                                                                                            // Same UnitKind mapping as the top-level column,
                                                                                            // falling back to DEFAULT.
                                                                                            if (int12 >= 0 && int12 < UnitKind.getCachedValues().length) {
                                                                                                value8 = UnitKind.getCachedValues()[int12];
                                                                                            }
                                                                                            else {
                                                                                                value8 = UnitKind.DEFAULT;
                                                                                            }
                                                                                            cardData12.unitType = value8;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    if (markableInputStream.available() != 0) {
                                                                        switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                            case READ: {
                                                                                for (AdventureLevel adventureLevel28 : this.levels) {
                                                                                    for (AdventureLevel adventureLevel29 : adventureLevel28.unlockedPath.levels) {
                                                                                        for (CardData cardData13 : adventureLevel29.rewardCardPool.cardData) {
                                                                                            final int int13 = DataStreams.readInt(markableInputStream);
                                                                                            UnitType value9;
                                                                                            // Nested research types fall back to UnitType.NONE.
                                                                                            if (int13 >= 0 && int13 < UnitType.getCachedValues().length) {
                                                                                                value9 = UnitType.getCachedValues()[int13];
                                                                                            }
                                                                                            else {
                                                                                                value9 = UnitType.NONE;
                                                                                            }
                                                                                            cardData13.researchType = value9;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    if (markableInputStream.available() != 0) {
                                                                        switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                            case READ: {
                                                                                for (AdventureLevel adventureLevel30 : this.levels) {
                                                                                    for (AdventureLevel adventureLevel31 : adventureLevel30.unlockedPath.levels) {
                                                                                        for (CardData cardData14 : adventureLevel31.rewardCardPool.cardData) {
                                                                                            final int int14 = DataStreams.readInt(markableInputStream);
                                                                                            ItemType value10;
                                                                                            // Nested item types fall back to ItemType.DEFAULT.
                                                                                            if (int14 >= 0 && int14 < ItemType.getCachedValues().length) {
                                                                                                value10 = ItemType.getCachedValues()[int14];
                                                                                            }
                                                                                            else {
                                                                                                value10 = ItemType.DEFAULT;
                                                                                            }
                                                                                            cardData14.itemType = value10;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    if (markableInputStream.available() != 0) {
                                                                        switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                            case READ: {
                                                                                for (AdventureLevel adventureLevel32 : this.levels) {
                                                                                    for (AdventureLevel adventureLevel33 : adventureLevel32.unlockedPath.levels) {
                                                                                        for (CardData cardData15 : adventureLevel33.rewardCardPool.cardData) {
                                                                                            // Nested item levels are copied as plain ints.
                                                                                            cardData15.itemLevel = DataStreams.readInt(markableInputStream);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    if (markableInputStream.available() != 0) {
                                                                        switch (this.resolveFieldAction(16, markableInputStream)) {
                                                                            case READ: {
                                                                                for (AdventureLevel adventureLevel34 : this.levels) {
                                                                                    for (AdventureLevel adventureLevel35 : adventureLevel34.unlockedPath.levels) {
                                                                                        for (CardData cardData16 : adventureLevel35.rewardCardPool.cardData) {
                                                                                            final int int15 = DataStreams.readInt(markableInputStream);
                                                                                            HeartType value11;
                                                                                            // HeartType again uses getValues(), with NONE for
                                                                                            // any ordinal outside its range.
                                                                                            if (int15 >= 0 && int15 < HeartType.getValues().length) {
                                                                                                value11 = HeartType.getValues()[int15];
                                                                                            }
                                                                                            else {
                                                                                                value11 = HeartType.NONE;
                                                                                            }
                                                                                            cardData16.specialCardType = value11;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            case RETURN: {
                                                                                return false;
                                                                            }
                                                                        }
                                                                    }
                                                                    // Closes the nested card-list group.
                                                                    markableInputStream.unmark();
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        // Closes the nested pool group.
                                                        markableInputStream.unmark();
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // Nested level IDs, one long per nested level.
                                                        for (AdventureLevel adventureLevel36 : this.levels) {
                                                            for (AdventureLevel adventureLevel37 : adventureLevel36.unlockedPath.levels) {
                                                                adventureLevel37.levelID = DataStreams.readLong(markableInputStream);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        // Nested completion flags, one per nested level.
                                                        for (AdventureLevel adventureLevel38 : this.levels) {
                                                            for (AdventureLevel adventureLevel39 : adventureLevel38.unlockedPath.levels) {
                                                                adventureLevel39.completed = DataStreams.readBoolean(markableInputStream);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // The group for the nested levels' own side paths is
                                            // entered and closed without reading any column. This
                                            // matches the empty group writeBody emits, so nested
                                            // levels keep whatever unlockedPath the AdventureLevel
                                            // constructor gave them.
                                            if (markableInputStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, markableInputStream)) {
                                                    case READ: {
                                                        markableInputStream.mark();
                                                        markableInputStream.unmark();
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the nested levels group.
                                            markableInputStream.unmark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the side-path group.
                                markableInputStream.unmark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the top-level levels group opened before the level count.
                    markableInputStream.unmark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // Reached when every present column was read or the bytes ran out. Only a RETURN action
        // makes this method return false.
        return true;
    }

    /**
     * Reads the legacy layout: the exists flag, then the level list row by row, with each level
     * read by AdventureLevel.readFrom. Each section is preceded by an int marker of 42. If a
     * marker is wrong or the stream is empty, the method returns and the remaining fields stay as
     * they were.
     */
    protected void readFrom(final MarkableInputStream markableInputStream, final boolean b) throws IOException {
        // The && short-circuits, so with b true no int is read. With b false, an empty stream
        // returns before any read.
        if (!b && (markableInputStream.available() == 0 || DataStreams.readInt(markableInputStream) != 42)) {
            return;
        }
        this.exists = DataStreams.readBoolean(markableInputStream);
        // If the second marker is wrong or absent, reading ends after the flag and levels keeps
        // the list it already held.
        if (markableInputStream.available() == 0 || DataStreams.readInt(markableInputStream) != 42) {
            return;
        }
        // The level count is bounded by checkCount before the list is sized with it.
        final int int1 = checkCount(DataStreams.readInt(markableInputStream), markableInputStream);
        this.levels = new ArrayList<AdventureLevel>(int1);
        for (int i = 0; i < int1; ++i) {
            final AdventureLevel adventureLevel = new AdventureLevel();
            // Each level is read with false, the flag value that makes this method read its own
            // leading marker. A level is added only after its read returns.
            adventureLevel.readFrom(markableInputStream, false);
            this.levels.add(adventureLevel);
        }
    }

    @Override
    public void writeBody(final BackpatchOutputStream backpatchOutputStream) throws IOException {
        backpatchOutputStream.write(16);
        DataStreams.writeBoolean(backpatchOutputStream, this.exists);
        // The tag for the levels group comes before its reserved length, just as readFields
        // resolves the field action before calling mark.
        backpatchOutputStream.write(16);
        // Reserves the length of the levels group, which covers everything after the exists flag.
        // The last of the four patches at the end of this method closes it.
        backpatchOutputStream.reserveLength();
        DataStreams.writeInt(backpatchOutputStream, this.levels.size());
        backpatchOutputStream.write(16);
        // Reserves the reward-pool group. readFields creates the pools here without reading bytes,
        // so the next tag already belongs to the pool-type column.
        backpatchOutputStream.reserveLength();
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel : this.levels) {
            // One pool-type ordinal per level, in list order.
            DataStreams.writeInt(backpatchOutputStream, adventureLevel.rewardCardPool.poolType.ordinal());
        }
        backpatchOutputStream.write(16);
        // Reserves the card-list group. The first of the two patches after the last card column
        // closes it.
        backpatchOutputStream.reserveLength();
        for (AdventureLevel adventureLevel2 : this.levels) {
            DataStreams.writeInt(backpatchOutputStream, adventureLevel2.rewardCardPool.cardData.size());
        }
        backpatchOutputStream.write(16);
        // Card columns walk every level's cards in list order, which is the flattened order
        // readFields fills.
        Iterator<AdventureLevel> iterator = this.levels.iterator();
        while (iterator.hasNext()) {
            for (CardData cardData : iterator.next().rewardCardPool.cardData) {
                DataStreams.writeBoolean(backpatchOutputStream, cardData.picked);
            }
        }
        backpatchOutputStream.write(16);
        Iterator<AdventureLevel> iterator2 = this.levels.iterator();
        while (iterator2.hasNext()) {
            for (CardData cardData2 : iterator2.next().rewardCardPool.cardData) {
                DataStreams.writeLong(backpatchOutputStream, cardData2.pickedByUserID);
            }
        }
        backpatchOutputStream.write(16);
        Iterator<AdventureLevel> iterator3 = this.levels.iterator();
        while (iterator3.hasNext()) {
            for (CardData cardData3 : iterator3.next().rewardCardPool.cardData) {
                // Ordinals are written for unit, research, item and special card types, and
                // readFields maps each back by index into its enum's value array.
                DataStreams.writeInt(backpatchOutputStream, cardData3.unitType.ordinal());
            }
        }
        backpatchOutputStream.write(16);
        Iterator<AdventureLevel> iterator4 = this.levels.iterator();
        while (iterator4.hasNext()) {
            for (CardData cardData4 : iterator4.next().rewardCardPool.cardData) {
                DataStreams.writeInt(backpatchOutputStream, cardData4.researchType.ordinal());
            }
        }
        backpatchOutputStream.write(16);
        Iterator<AdventureLevel> iterator5 = this.levels.iterator();
        while (iterator5.hasNext()) {
            for (CardData cardData5 : iterator5.next().rewardCardPool.cardData) {
                DataStreams.writeInt(backpatchOutputStream, cardData5.itemType.ordinal());
            }
        }
        backpatchOutputStream.write(16);
        Iterator<AdventureLevel> iterator6 = this.levels.iterator();
        while (iterator6.hasNext()) {
            for (CardData cardData6 : iterator6.next().rewardCardPool.cardData) {
                // Item levels go out as plain, unmapped ints.
                DataStreams.writeInt(backpatchOutputStream, cardData6.itemLevel);
            }
        }
        backpatchOutputStream.write(16);
        Iterator<AdventureLevel> iterator7 = this.levels.iterator();
        while (iterator7.hasNext()) {
            for (CardData cardData7 : iterator7.next().rewardCardPool.cardData) {
                DataStreams.writeInt(backpatchOutputStream, cardData7.specialCardType.ordinal());
            }
        }
        // The first patch closes the card-list group and the second the pool group, in reverse
        // order of reservation.
        backpatchOutputStream.patchLength();
        backpatchOutputStream.patchLength();
        // Level IDs and completion flags lie outside the pool groups but inside the levels group.
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel3 : this.levels) {
            DataStreams.writeLong(backpatchOutputStream, adventureLevel3.levelID);
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel4 : this.levels) {
            DataStreams.writeBoolean(backpatchOutputStream, adventureLevel4.completed);
        }
        // Opens the side-path group. One nested exists flag per level follows.
        backpatchOutputStream.write(16);
        backpatchOutputStream.reserveLength();
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel5 : this.levels) {
            DataStreams.writeBoolean(backpatchOutputStream, adventureLevel5.unlockedPath.exists);
        }
        backpatchOutputStream.write(16);
        // Reserves the nested levels group just before the nested level counts.
        backpatchOutputStream.reserveLength();
        for (AdventureLevel adventureLevel6 : this.levels) {
            DataStreams.writeInt(backpatchOutputStream, adventureLevel6.unlockedPath.levels.size());
        }
        backpatchOutputStream.write(16);
        // Reserves the nested reward-pool group. readFields creates the nested pools at this point
        // without consuming bytes.
        backpatchOutputStream.reserveLength();
        // nothing is written per level in this block
        for (AdventureLevel adventureLevel7 : this.levels) {}
        // Nested columns walk each top-level level and then its nested levels, the same order
        // readFields uses.
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel8 : this.levels) {
            for (AdventureLevel adventureLevel9 : adventureLevel8.unlockedPath.levels) {
                DataStreams.writeInt(backpatchOutputStream, adventureLevel9.rewardCardPool.poolType.ordinal());
            }
        }
        backpatchOutputStream.write(16);
        // Reserves the nested card-list group ahead of the nested card counts.
        backpatchOutputStream.reserveLength();
        for (AdventureLevel adventureLevel10 : this.levels) {
            for (AdventureLevel adventureLevel11 : adventureLevel10.unlockedPath.levels) {
                DataStreams.writeInt(backpatchOutputStream, adventureLevel11.rewardCardPool.cardData.size());
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel12 : this.levels) {
            for (AdventureLevel adventureLevel13 : adventureLevel12.unlockedPath.levels) {
                for (CardData cardData8 : adventureLevel13.rewardCardPool.cardData) {
                    DataStreams.writeBoolean(backpatchOutputStream, cardData8.picked);
                }
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel14 : this.levels) {
            for (AdventureLevel adventureLevel15 : adventureLevel14.unlockedPath.levels) {
                for (CardData cardData9 : adventureLevel15.rewardCardPool.cardData) {
                    DataStreams.writeLong(backpatchOutputStream, cardData9.pickedByUserID);
                }
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel16 : this.levels) {
            for (AdventureLevel adventureLevel17 : adventureLevel16.unlockedPath.levels) {
                for (CardData cardData10 : adventureLevel17.rewardCardPool.cardData) {
                    DataStreams.writeInt(backpatchOutputStream, cardData10.unitType.ordinal());
                }
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel18 : this.levels) {
            for (AdventureLevel adventureLevel19 : adventureLevel18.unlockedPath.levels) {
                for (CardData cardData11 : adventureLevel19.rewardCardPool.cardData) {
                    DataStreams.writeInt(backpatchOutputStream, cardData11.researchType.ordinal());
                }
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel20 : this.levels) {
            for (AdventureLevel adventureLevel21 : adventureLevel20.unlockedPath.levels) {
                for (CardData cardData12 : adventureLevel21.rewardCardPool.cardData) {
                    DataStreams.writeInt(backpatchOutputStream, cardData12.itemType.ordinal());
                }
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel22 : this.levels) {
            for (AdventureLevel adventureLevel23 : adventureLevel22.unlockedPath.levels) {
                for (CardData cardData13 : adventureLevel23.rewardCardPool.cardData) {
                    DataStreams.writeInt(backpatchOutputStream, cardData13.itemLevel);
                }
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel24 : this.levels) {
            for (AdventureLevel adventureLevel25 : adventureLevel24.unlockedPath.levels) {
                for (CardData cardData14 : adventureLevel25.rewardCardPool.cardData) {
                    DataStreams.writeInt(backpatchOutputStream, cardData14.specialCardType.ordinal());
                }
            }
        }
        // Closes the nested card-list group and then the nested pool group.
        backpatchOutputStream.patchLength();
        backpatchOutputStream.patchLength();
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel26 : this.levels) {
            for (AdventureLevel adventureLevel27 : adventureLevel26.unlockedPath.levels) {
                DataStreams.writeLong(backpatchOutputStream, adventureLevel27.levelID);
            }
        }
        backpatchOutputStream.write(16);
        for (AdventureLevel adventureLevel28 : this.levels) {
            for (AdventureLevel adventureLevel29 : adventureLevel28.unlockedPath.levels) {
                DataStreams.writeBoolean(backpatchOutputStream, adventureLevel29.completed);
            }
        }
        // Writes the tag and an empty reserved group for the nested levels' own side paths, which
        // readFields enters and leaves without reading.
        backpatchOutputStream.write(16);
        backpatchOutputStream.reserveLength();
        // These four patches close, innermost first, the empty group just reserved, the nested
        // levels group, the side-path group and finally the top-level levels group reserved after
        // the exists flag.
        backpatchOutputStream.patchLength();
        backpatchOutputStream.patchLength();
        backpatchOutputStream.patchLength();
        backpatchOutputStream.patchLength();
    }

    @Override
    public void writeLegacyBody(final BackpatchOutputStream backpatchOutputStream) throws IOException {
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeBoolean(backpatchOutputStream, this.exists);
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeInt(backpatchOutputStream, this.levels.size());
        // Levels are written in list order, each through AdventureLevel.writeLegacyBody, so every
        // level's data follows directly after the previous one instead of being split into
        // columns.
        for (AdventureLevel adventureLevel : this.levels) {
            adventureLevel.writeLegacyBody(backpatchOutputStream);
        }
    }

    /**
     * Validates a list size read from the stream before any list is sized with it. The bound is
     * the number of bytes still available, which is only an upper limit: a count passes even if
     * each element will need more than one byte.
     */
    private static int checkCount(final int count, final MarkableInputStream markableInputStream) throws IOException {
        // With 12 bytes available, counts 0 through 12 pass, while 13 or -1 throw an IOException
        // naming the count. A count of 0 is allowed and yields an empty list.
        if (count < 0 || count > markableInputStream.available()) {
            throw new IOException("Invalid list size " + count);
        }
        return count;
    }

    @Override
    public String toString() {
        String s = "";
        s += "exists=" + this.exists;
        s += ", levels=" + this.levels;
        return "AdventureSidePath [" + s + "]";
    }
}
