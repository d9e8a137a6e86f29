/*
 * Carries one client load-time report (device, platform, start and end dates, screen, duration and
 * load count) and converts it to and from a byte stream in two layouts. The stream constructor
 * reads a leading version byte. A 0x2b byte selects readFields, where each field follows a 0x10
 * tag and goes through resolveFieldAction. A 0x2a byte followed by three zero bytes selects
 * readTagged, where fields follow int markers of 0x2a. writeBody and writeLegacyBody write those
 * same two layouts, so all four methods must keep one field order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Date;

public class LoadTime extends Message {

    /**
     * Device ID
     */
    public String deviceId = "";

    /**
     * Client platform
     */
    public Platform platform = Platform.DEFAULT;

    /**
     * Start time for load
     */
    public Date startTime = new Date(0L);

    /**
     * End time for load
     */
    public Date endTime = new Date(0L);

    /**
     * Screen name
     */
    public String screen = "";

    /**
     * Duration of load
     */
    public Long duration = 0L;

    /**
     * Number of loads/reloads on this load time
     */
    public Integer loadCount = 0;

    /**
     * Decodes a message after the superclass has consumed its own part of the stream; if nothing
     * remains, the result is a V1 message with every field at its declared default.
     */
    public LoadTime(MarkableInputStream in) throws IOException {
        super("LoadTime1", in);

        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {

            // A single byte selects the layout, and any value other than 0x2a or 0x2b ends
            // construction with a RuntimeException.
            int version = in.read();
            // Legacy form needs three zero bytes after 0x2a; if any is nonzero, it throws.
            if (version == 0x2a) {

                // the remaining header bytes are only read while they are zero
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passing true skips the first marker, because this constructor has just
                    // consumed the header bytes itself, so the device ID is read directly.
                    readTagged(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }

            } else if (version == 0x2b) {
                // The boolean result is ignored, so an early stop still yields a message whose
                // unread fields keep their defaults.
                readFields(in);

            } else
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Builds an empty message for sending, whose fields the caller then sets directly.
     */
    public LoadTime() {
        super("LoadTime1");
    }

    /**
     * Reads up to seven fields in the same order writeBody writes them. A field is skipped if the
     * stream is exhausted. Otherwise resolveFieldAction with tag 0x10 decides: READ decodes the
     * value, RETURN returns false and leaves every later field untouched, and any other outcome
     * keeps the current value. Returns true once all seven positions are passed.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // Device ID
                    this.deviceId = DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
                default:
            }

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // Client platform
                    int temp_platform = DataStreams.readInt(in);
                    // The int is an enum ordinal; values outside 0..length-1 fall back to DEFAULT
                    // instead of throwing, so both -1 and exactly getCachedValues().length give
                    // DEFAULT.
                    this.platform =
                        temp_platform >= 0 && temp_platform < Platform.getCachedValues().length ? Platform
                            .getCachedValues()[temp_platform] : Platform.DEFAULT;
                    break;
                case RETURN:
                    return false;
                default:
            }

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // Start time for load
                    this.startTime = new Date(DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
                default:
            }

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // End time for load
                    this.endTime = new Date(DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
                default:
            }

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // Screen name
                    this.screen = DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
                default:
            }

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // Duration of load
                    this.duration = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
            }

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    // Number of loads/reloads on this load time
                    this.loadCount = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
                default:
            }

        return true;
    }

    /**
     * Reads the legacy layout as a chain in which each field after the first needs a preceding int
     * equal to 0x2a. The first missing or different marker stops parsing, and that field and all
     * later ones keep their current values. A non-matching marker int is still consumed. With
     * optional false, the first field also needs its marker.
     */
    protected void readTagged(MarkableInputStream in, boolean optional) throws IOException {

        if (optional || (in.available() != 0 && DataStreams.readInt(in) == 0x2a)) {
            // Device ID
            this.deviceId = DataStreams.readString(in);
            if (in.available() != 0 && DataStreams.readInt(in) == 0x2a) {
                // Client platform
                int temp_platform = DataStreams.readInt(in);
                this.platform =
                    temp_platform >= 0 && temp_platform < Platform.getCachedValues().length ? Platform
                        .getCachedValues()[temp_platform] : Platform.DEFAULT;
                if (in.available() != 0 && DataStreams.readInt(in) == 0x2a) {
                    // Start time for load
                    this.startTime = new Date(DataStreams.readLong(in));
                    if (in.available() != 0 && DataStreams.readInt(in) == 0x2a) {
                        // End time for load
                        this.endTime = new Date(DataStreams.readLong(in));
                        if (in.available() != 0 && DataStreams.readInt(in) == 0x2a) {
                            // Screen name
                            this.screen = DataStreams.readString(in);
                            if (in.available() != 0 && DataStreams.readInt(in) == 0x2a) {
                                // Duration of load
                                this.duration = DataStreams.readLong(in);
                                if (in.available() != 0 && DataStreams.readInt(in) == 0x2a)
                                    // Number of loads/reloads on this load time
                                    this.loadCount = DataStreams.readInt(in);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one 0x10 byte before each field, in the order readFields expects. A null duration or
     * loadCount throws NullPointerException on unboxing, and a null date throws on getTime().
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {

        out.write(0x10);
        // Device ID
        DataStreams.writeString(out, this.deviceId);

        out.write(0x10);
        // Client platform
        DataStreams.writeInt(out, this.platform.ordinal());

        out.write(0x10);
        // Start time for load
        DataStreams.writeLong(out, this.startTime.getTime());

        out.write(0x10);
        // End time for load
        DataStreams.writeLong(out, this.endTime.getTime());

        out.write(0x10);
        // Screen name
        DataStreams.writeString(out, this.screen);

        out.write(0x10);
        // Duration of load
        DataStreams.writeLong(out, this.duration.longValue());

        out.write(0x10);
        // Number of loads/reloads on this load time
        DataStreams.writeInt(out, this.loadCount.intValue());
    }

    /**
     * Writes an int marker of 0x2a before every field, including the first, so the output matches
     * readTagged with optional false.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {

        {
            DataStreams.writeInt(out, 0x2a);
            // Device ID
            DataStreams.writeString(out, this.deviceId);

            DataStreams.writeInt(out, 0x2a);
            // Client platform
            DataStreams.writeInt(out, this.platform.ordinal());

            DataStreams.writeInt(out, 0x2a);
            // Start time for load
            DataStreams.writeLong(out, this.startTime.getTime());

            DataStreams.writeInt(out, 0x2a);
            // End time for load
            DataStreams.writeLong(out, this.endTime.getTime());

            DataStreams.writeInt(out, 0x2a);
            // Screen name
            DataStreams.writeString(out, this.screen);

            DataStreams.writeInt(out, 0x2a);
            // Duration of load
            DataStreams.writeLong(out, this.duration.longValue());

            DataStreams.writeInt(out, 0x2a);
            // Number of loads/reloads on this load time
            DataStreams.writeInt(out, this.loadCount.intValue());
        }
    }

    /**
     * Lists every field in declaration order; the dates print through Date.toString as local-time
     * text rather than as stored milliseconds.
     */
    @Override
    public String toString() {

        String str = "deviceID=" + deviceId;

        str += ", platform=" + platform;
        str += ", startTime=" + startTime;
        str += ", endTime=" + endTime;
        str += ", screen=" + screen;
        str += ", duration=" + duration;
        str += ", loadCount=" + loadCount;

        return "LoadTime [" + str + "]";
    }
}
