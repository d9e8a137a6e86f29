/*
 * Carries an achievement update made of four values (an enum type, an ID string, an integer amount
 * and a float progress) and converts it to and from two wire layouts. The stream constructor reads
 * one leading byte to choose the layout. It then hands off to readFields for the current layout or
 * to readFieldsWithTag for the legacy one. writeBody and writeLegacyBody produce the matching
 * bytes. Both readers and both writers keep the same field order: type, achievementID, amount,
 * progress. Any field a reader does not reach keeps the value it was given at declaration.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class UpdateThirdPartyAchievement extends Message {
    /**
     * Readers leave these declared values in place whenever the stream ends early or a field is
     * skipped, so a body with no fields yields DEFAULT, an empty ID, 0 and 0.0.
     */
    public AchievementType type = AchievementType.DEFAULT;
    public String          achievementID = "";
    public Integer         amount = 0;
    public Float           progress = 0.0F;

    public UpdateThirdPartyAchievement() {
        super("UpdateThirdPartyAchievement1");
    }

    public UpdateThirdPartyAchievement(MarkableInputStream inputStream) throws IOException {
        super("UpdateThirdPartyAchievement1", inputStream);
        // 42 followed by three zero bytes marks the legacy tagged format, 43 the current one
        if (inputStream.available() == 0) {
            // An empty body is accepted and marked as the legacy protocol, with every field left
            // at its default.
            this.setProtocolVersion(ProtocolVersion.V1);
        }
        else {
            // Only one byte is consumed here. The three bytes after a 42 are read separately, so a
            // 42 followed by anything other than three zero bytes throws.
            final int formatMarker = inputStream.read();
            if (formatMarker == 42) {
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passing true makes readFieldsWithTag skip its first tag read, because the
                    // four marker bytes just consumed stand in the place of the first tag that
                    // writeLegacyBody writes.
                    this.readFieldsWithTag(inputStream, true);
                }
                else {
                    throw new RuntimeException("Incompatable grunt version '" + formatMarker + "'");
                }
            }
            else {
                if (formatMarker != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + formatMarker + "'");
                }
                // The boolean from readFields is not checked, so a body that stops early still
                // builds a message, with defaults for the unread fields.
                this.readFields(inputStream);
            }
        }
    }

    /**
     * Each field is read only while bytes remain. Before each one, resolveFieldAction is called
     * with the marker 16, the byte writeBody puts before each value. RETURN stops and reports
     * false, READ reads the value, and any other result leaves the field as it is and moves on.
     * Returns true once all four steps have run without a RETURN.
     */
    protected boolean readFields(final MarkableInputStream inputStream) throws IOException {
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    final int ordinal = DataStreams.readInt(inputStream);
                    // Ordinals outside the enum's range fall back to DEFAULT instead of throwing;
                    // for example, -1 or an ordinal equal to cachedValues().length both give
                    // DEFAULT.
                    this.type = ordinal >= 0 && ordinal < AchievementType.cachedValues().length ? AchievementType.cachedValues()[ordinal] : AchievementType.DEFAULT;
                    break;
                }
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.achievementID = DataStreams.readString(inputStream);
                    break;
                }
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.amount = DataStreams.readInt(inputStream);
                    break;
                }
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.progress = DataStreams.readFloat(inputStream);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * This is the legacy reader. Each field is preceded by an int tag that must be 42. The first
     * tag that is not 42 stops reading and leaves that field and every later one at its default,
     * and running out of bytes between fields does the same. With useDefaults true, the tag before
     * type is assumed and not read.
     */
    protected void readFieldsWithTag(final MarkableInputStream inputStream, final boolean useDefaults) throws IOException {
        if (!useDefaults && inputStream.available() == 0) {
            return;
        }
        if (useDefaults || DataStreams.readInt(inputStream) == 42) {
            final int ordinal = DataStreams.readInt(inputStream);
            this.type = ordinal >= 0 && ordinal < AchievementType.cachedValues().length ? AchievementType.cachedValues()[ordinal] : AchievementType.DEFAULT;
            if (inputStream.available() == 0) {
                return;
            }
            if (DataStreams.readInt(inputStream) == 42) {
                this.achievementID = DataStreams.readString(inputStream);
                if (inputStream.available() == 0) {
                    return;
                }
                if (DataStreams.readInt(inputStream) == 42) {
                    this.amount = DataStreams.readInt(inputStream);
                    if (inputStream.available() == 0) {
                        return;
                    }
                    if (DataStreams.readInt(inputStream) == 42) {
                        this.progress = DataStreams.readFloat(inputStream);
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(final BackpatchOutputStream outputStream) throws IOException {
        // Each value is preceded by the single byte 16 that readFields passes to
        // resolveFieldAction; changing the order or the marker here desynchronises readFields.
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.type.ordinal());
        outputStream.write(16);
        DataStreams.writeString(outputStream, this.achievementID);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.amount.intValue());
        outputStream.write(16);
        DataStreams.writeFloat(outputStream, this.progress.floatValue());
    }

    @Override
    public void writeLegacyBody(final BackpatchOutputStream outputStream) throws IOException {
        // Each value is preceded by an int 42, the tag readFieldsWithTag checks; the first one
        // sits where the stream constructor looks for its 42 marker.
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.type.ordinal());
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeString(outputStream, this.achievementID);
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.amount.intValue());
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeFloat(outputStream, this.progress.floatValue());
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", achievementID=");
        stringBuilder.append(this.achievementID);
        stringBuilder.append(", amount=");
        stringBuilder.append(this.amount);
        stringBuilder.append(", progress=");
        stringBuilder.append(this.progress);
        // For a freshly built instance, the text ends with "amount=0, progress=0.0]".
        return "UpdateThirdPartyAchievement [" + stringBuilder.toString() + "]";
    }

}
