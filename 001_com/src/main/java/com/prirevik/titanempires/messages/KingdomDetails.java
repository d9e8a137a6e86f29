package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Value type, also readable on its own as "KingdomDetails1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class KingdomDetails extends Message {

    public Object baseColor = null;
    public Object baseColorValue = null;
    public Object emblem = null;
    public Integer firstId = 0;
    public Tier firstTier = Tier.values()[0];
    public Integer fourthId = 0;
    public Object iconColor = null;
    public Object iconColorValue = null;
    public Integer secondId = 0;
    public Tier secondTier = Tier.values()[0];
    public Integer thirdId = 0;
    public Object trimStyle = null;

    public KingdomDetails() {
        super("KingdomDetails1");
    }

    public KingdomDetails(MarkableInputStream in) throws IOException {
        super("KingdomDetails1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            }
        } else if (type == 43) {
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.baseColor keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.baseColorValue keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.emblem keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.firstId = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.firstTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.fourthId = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.iconColor keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.iconColorValue keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.secondId = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.secondTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.thirdId = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.trimStyle keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // this.baseColor keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.baseColorValue keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.emblem keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.firstId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.firstTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.fourthId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.iconColor keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.iconColorValue keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.secondId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.secondTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.thirdId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.trimStyle keeps its default: its type has no wire form.
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // this.baseColor is not written: its type has no wire form.
        out.write(16);
        // this.baseColorValue is not written: its type has no wire form.
        out.write(16);
        // this.emblem is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.firstId);
        out.write(16);
        DataStreams.writeInt(out, this.firstTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.fourthId);
        out.write(16);
        // this.iconColor is not written: its type has no wire form.
        out.write(16);
        // this.iconColorValue is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.secondId);
        out.write(16);
        DataStreams.writeInt(out, this.secondTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.thirdId);
        out.write(16);
        // this.trimStyle is not written: its type has no wire form.
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // this.baseColor is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.baseColorValue is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.emblem is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.firstId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.firstTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.fourthId);
        DataStreams.writeInt(out, 42);
        // this.iconColor is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.iconColorValue is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.thirdId);
        DataStreams.writeInt(out, 42);
        // this.trimStyle is not written: its type has no wire form.
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("baseColor=").append(this.baseColor);
        out.append(", baseColorValue=").append(this.baseColorValue);
        out.append(", emblem=").append(this.emblem);
        out.append(", firstId=").append(this.firstId);
        out.append(", firstTier=").append(this.firstTier);
        out.append(", fourthId=").append(this.fourthId);
        out.append(", iconColor=").append(this.iconColor);
        out.append(", iconColorValue=").append(this.iconColorValue);
        out.append(", secondId=").append(this.secondId);
        out.append(", secondTier=").append(this.secondTier);
        out.append(", thirdId=").append(this.thirdId);
        out.append(", trimStyle=").append(this.trimStyle);
        return "KingdomDetails [" + out + "]";
    }
}
