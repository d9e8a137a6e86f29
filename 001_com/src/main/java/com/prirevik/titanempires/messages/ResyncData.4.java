package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resync message: a user record, private stats, game state, kingdom info, a list of cities and a
 * completion flag. Fields not present in the stream keep these defaults, so a short message leaves
 * the rest as constructed.
 */
public class ResyncData extends Message {
    public UserInfo guild = new UserInfo();
    public PrivateUserInfo stats = new PrivateUserInfo();
    public GameState inventory = new GameState();
    public BasicKingdomInfo basicKingdomInfo = new BasicKingdomInfo();
    public List<City> entries = new ArrayList<>(0);
    public Boolean complete = Boolean.valueOf(false);

    /**
     * Parses only the basicKingdomInfo block, field by field. Returns false as soon as
     * resolveFieldAction answers RETURN for any field, possibly leaving basicKingdomInfo partly
     * filled; returns true when input runs out or every field was handled.
     */
    protected boolean readDetails(MarkableInputStream input) throws IOException {
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    // The mark here pairs with the resetToMark at the end of this case, so after
                    // parsing the stream is rewound to the start of the kingdom block. The nested
                    // flag block sets its own mark, which this mark may not survive if the stream
                    // keeps only one; reordering the marks changes where the final reset lands.
                    input.mark();
                    // Replaced before any field is read, so a RETURN partway through discards the
                    // earlier kingdom info rather than merging into it.
                    this.basicKingdomInfo = new BasicKingdomInfo();
                    if (input.available() != 0) {
                        switch (this.resolveFieldAction(16, input)) {
                            case READ: {
                                this.basicKingdomInfo.kingdomID = DataStreams.readLong(input);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (input.available() != 0) {
                        switch (this.resolveFieldAction(16, input)) {
                            case READ: {
                                this.basicKingdomInfo.name = DataStreams.readString(input);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (input.available() != 0) {
                        switch (this.resolveFieldAction(16, input)) {
                            case READ: {
                                // Marks the start of the flag block so the resetToMark below
                                // rewinds over the flag fields.
                                input.mark();
                                // A fresh flag object, so flag fields absent from the stream keep
                                // KingdomFlags defaults, not values from a previous message.
                                this.basicKingdomInfo.flag = new KingdomFlags();
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.background = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.foreground = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            // out-of-range ordinals fall back to the default tier
                                            int v = DataStreams.readInt(input);
                                            this.basicKingdomInfo.flag.tier = v >= 0 && v < Tier.valueArray().length ? Tier.valueArray()[v] : Tier.DEFAULT;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            // Same range check as tier: a negative value or one at
                                            // or past the number of tiers becomes Tier.DEFAULT
                                            // instead of throwing.
                                            int v = DataStreams.readInt(input);
                                            this.basicKingdomInfo.flag.maxTier = v >= 0 && v < Tier.valueArray().length ? Tier.valueArray()[v] : Tier.DEFAULT;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.symbol = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (input.available() != 0) {
                                    switch (this.resolveFieldAction(16, input)) {
                                        case READ: {
                                            this.basicKingdomInfo.flag.symbolColor = DataStreams.readInt(input);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                input.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    input.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads fields in fixed order: guild, stats, inventory, basicKingdomInfo, entries, complete.
     * The nesting means a missing marker or an empty stream skips that field and every later one,
     * which then keep their previous values. Each nested type uses a different read method, and
     * they cannot be swapped without changing the wire format.
     */
    protected void readFrom(MarkableInputStream input, boolean readTemplate) throws IOException {
        int dataSize;
        int dataIdx;
        // every field is preceded by a 42 marker; reading stops at the first field without one
        if (readTemplate || input.available() != 0 && DataStreams.readInt(input) == 42) {
            this.guild = new UserInfo();
            this.guild.readFieldsFrom(input, false);
            if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                this.stats = new PrivateUserInfo();
                this.stats.readFieldsOptional(input, false);
                if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                    this.inventory = new GameState();
                    this.inventory.readFields(input, false);
                    if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                        this.basicKingdomInfo = new BasicKingdomInfo();
                        this.basicKingdomInfo.readFull(input, false);
                        if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                            dataSize = DataStreams.readInt(input);
                            // A negative count is rejected before allocation, which would
                            // otherwise throw IllegalArgumentException from ArrayList.
                            if (dataSize < 0) {
                                throw new IOException("Invalid entries size: " + dataSize);
                            }
                            // Capacity is capped by the bytes still available, so a huge declared
                            // count cannot force a huge allocation up front. For example, dataSize
                            // 1000000 with 200 bytes left reserves 200 slots; the loop still tries
                            // all entries and fails in City reading if the data runs out.
                            this.entries = new ArrayList<City>(Math.min(dataSize, input.available()));
                            for (dataIdx = 0; dataIdx < dataSize; ++dataIdx) {
                                City val = new City();
                                val.readFields(input, false);
                                this.entries.add(val);
                            }
                            // The completion flag is optional; without its marker, complete keeps
                            // its earlier value, false when constructed.
                            if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                                this.complete = DataStreams.readBoolean(input);
                            }
                        }
                    }
                }
            }
        }
    }
}
