/*
 * Holds a kingdom's description, member policy, minimum influence and a nested KingdomFlags group,
 * and encodes them in the tagged or legacy layout chosen by the first body byte. readBody reads
 * the three plain fields and then hands off to readFlag, returning its result, so a RETURN action
 * inside the flag group also ends the whole read with false. writeBody wraps the flag group in
 * reserveLength and patchLength, and readFlag brackets it with mark and resetToMark; in the legacy
 * layout the flag is written and read by KingdomFlags itself after an int 42. Policy and colour
 * ordinals read here fall back to fixed defaults when out of range.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class EditKingdom
extends Message {
    public String description = "";
    /**
     * PRIVATE is both the initial policy and the fallback for an unknown policy ordinal in either
     * reader.
     */
    public MemberPolicy newMemberPolicy = MemberPolicy.PRIVATE;
    public Integer minInfluence = 0;
    /**
     * Starts as a fresh KingdomFlags so writeBody and toString can read its fields even when no
     * body was parsed.
     */
    public KingdomFlags flag = new KingdomFlags();

    public EditKingdom() {
        super("EditKingdom1");
    }

    public EditKingdom(MarkableInputStream markableInputStream) throws IOException {
        super("EditKingdom1", markableInputStream);
        if (markableInputStream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int n2 = markableInputStream.read();
        if (n2 == 42) {
            if (markableInputStream.read() == 0 && markableInputStream.read() == 0 && markableInputStream.read() == 0) {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readDelimited(markableInputStream, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + n2 + "'");
            }
            return;
        }
        if (n2 != 43) {
            throw new RuntimeException("Incompatable grunt version '" + n2 + "'");
        }
        this.readBody(markableInputStream);
    }

    /**
     * Reads description, newMemberPolicy and minInfluence in the order writeBody writes them, each
     * behind a 16 tag and only while bytes remain; the flag group follows in readFlag.
     */
    protected boolean readBody(MarkableInputStream markableInputStream) throws IOException {
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.description = DataStreams.readString(markableInputStream);
                    break;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    int n2 = DataStreams.readInt(markableInputStream);
                    // An ordinal below 0 or at least the number of MemberPolicy constants becomes
                    // PRIVATE; e.g. -1 gives PRIVATE instead of an ArrayIndexOutOfBoundsException.
                    this.newMemberPolicy = n2 < 0 || n2 >= MemberPolicy.cachedValues().length ? MemberPolicy.PRIVATE : MemberPolicy.cachedValues()[n2];
                    break;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.minInfluence = DataStreams.readInt(markableInputStream);
                }
            }
        }
        // readFlag runs even when the stream is already empty; it then finds no bytes, returns
        // true and leaves flag as it was.
        return this.readFlag(markableInputStream);
    }

    /**
     * Reads the nested flag group: a 16 tag for the group, then six subfields each behind their
     * own 16 tag, in the order writeBody emits them: trimStyle, emblem, baseColor, iconColor,
     * baseColorValue, iconColorValue.
     */
    protected boolean readFlag(MarkableInputStream markableInputStream) throws IOException {
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    // mark() pairs with resetToMark() after the last subfield, mirroring
                    // reserveLength and patchLength around the group in writeBody.
                    markableInputStream.mark();
                    // The flag is replaced before its subfields are read, so a subfield missing
                    // from the stream takes the KingdomFlags default rather than the previous
                    // flag's value.
                    this.flag = new KingdomFlags();
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                this.flag.trimStyle = DataStreams.readInt(markableInputStream);
                                break;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                this.flag.emblem = DataStreams.readInt(markableInputStream);
                                break;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                int n2 = DataStreams.readInt(markableInputStream);
                                // Both colour ordinals map through Tier and fall back to
                                // Tier.DEFAULT when out of range, while baseColorValue and
                                // iconColorValue below are kept as raw ints.
                                this.flag.baseColor = n2 < 0 || n2 >= Tier.cachedValues().length ? Tier.DEFAULT : Tier.cachedValues()[n2];
                                break;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                int n3 = DataStreams.readInt(markableInputStream);
                                this.flag.iconColor = n3 < 0 || n3 >= Tier.cachedValues().length ? Tier.DEFAULT : Tier.cachedValues()[n3];
                                break;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                this.flag.baseColorValue = DataStreams.readInt(markableInputStream);
                                break;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                this.flag.iconColorValue = DataStreams.readInt(markableInputStream);
                            }
                        }
                    }
                    // Reached only when no subfield action was RETURN; a RETURN inside the group
                    // returns false before this call.
                    markableInputStream.resetToMark();
                }
            }
        }
        return true;
    }

    protected void readDelimited(MarkableInputStream markableInputStream, boolean bl2) throws IOException {
        // the first marker is only read here when the caller has not consumed it already
        if (bl2 || markableInputStream.available() != 0 && DataStreams.readInt(markableInputStream) == 42) {
            this.description = DataStreams.readString(markableInputStream);
            if (markableInputStream.available() != 0) {
                // From the second field on, each value needs an int 42 before it; any other int
                // ends reading silently, with the remaining fields, the flag included, left as
                // they were.
                if (DataStreams.readInt(markableInputStream) != 42) return;
                int n2 = DataStreams.readInt(markableInputStream);
                this.newMemberPolicy = n2 < 0 || n2 >= MemberPolicy.cachedValues().length ? MemberPolicy.PRIVATE : MemberPolicy.cachedValues()[n2];
                if (markableInputStream.available() != 0) {
                    if (DataStreams.readInt(markableInputStream) != 42) return;
                    this.minInfluence = DataStreams.readInt(markableInputStream);
                    if (markableInputStream.available() != 0) {
                        if (DataStreams.readInt(markableInputStream) != 42) return;
                        // The legacy flag is decoded into a fresh instance by KingdomFlags itself,
                        // so the order of its legacy fields is set there, not in this class.
                        this.flag = new KingdomFlags();
                        this.flag.readLegacyFields(markableInputStream, false);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        backpatchOutputStream.write(16);
        DataStreams.writeString(backpatchOutputStream, this.description);
        backpatchOutputStream.write(16);
        DataStreams.writeInt(backpatchOutputStream, this.newMemberPolicy.ordinal());
        backpatchOutputStream.write(16);
        DataStreams.writeInt(backpatchOutputStream, this.minInfluence);
        // The 16 tag comes before reserveLength, matching readFlag's group check before mark();
        // each subfield then carries its own 16.
        backpatchOutputStream.write(16);
        backpatchOutputStream.reserveLength();
        backpatchOutputStream.write(16);
        DataStreams.writeInt(backpatchOutputStream, this.flag.trimStyle);
        backpatchOutputStream.write(16);
        DataStreams.writeInt(backpatchOutputStream, this.flag.emblem);
        backpatchOutputStream.write(16);
        // Colours are written as Tier ordinals, so the order of Tier constants is part of the wire
        // format.
        DataStreams.writeInt(backpatchOutputStream, this.flag.baseColor.ordinal());
        backpatchOutputStream.write(16);
        DataStreams.writeInt(backpatchOutputStream, this.flag.iconColor.ordinal());
        backpatchOutputStream.write(16);
        DataStreams.writeInt(backpatchOutputStream, this.flag.baseColorValue);
        backpatchOutputStream.write(16);
        DataStreams.writeInt(backpatchOutputStream, this.flag.iconColorValue);
        backpatchOutputStream.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        // Each top-level field is preceded by an int 42; the flag's own legacy body follows the
        // last marker with no reserved length.
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeString(backpatchOutputStream, this.description);
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeInt(backpatchOutputStream, this.newMemberPolicy.ordinal());
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeInt(backpatchOutputStream, this.minInfluence);
        DataStreams.writeInt(backpatchOutputStream, 42);
        this.flag.writeLegacyBody(backpatchOutputStream);
    }

    @Override
    public String toString() {
        String string = "description=" + this.description;
        String string2 = ", newMemberPolicy=" + this.newMemberPolicy;
        String string3 = ", minInfluence=" + this.minInfluence;
        // The flag is rendered through KingdomFlags.toString.
        String string4 = ", flag=" + this.flag;
        return "EditKingdom [" + string + string2 + string3 + string4 + "]";
    }
}
