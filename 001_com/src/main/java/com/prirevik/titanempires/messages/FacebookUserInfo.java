/*
 * Carries a user's profile fields (an id, first and last name, timezone, hometown, location,
 * locale, gender and an age range) as a message named FacebookUserInfo1 that can be read from a
 * byte stream and written to one in two layouts. The stream constructor looks at the first byte to
 * choose between the legacy layout, parsed by readFieldsLegacy, and the tagged layout, parsed by
 * readFields. writeBody and writeLegacyBody produce the matching bytes. Both readers fill the
 * fields in one fixed order and may stop early, so every field first gets a default and any field
 * the input omits keeps that default.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class FacebookUserInfo extends Message {

    public String facebookId;
    public String firstName;
    /**
     * timezone, minAge and maxAge are unboxed with intValue when written, so each must be non-null
     * at that point or writing throws NullPointerException.
     */
    public Integer timezone;
    public String hometown;
    public String location;
    public String locale;
    public String lastName;
    public String gender;
    public Integer minAge;
    public Integer maxAge;

    /**
     * Starts with empty strings and zero numbers, the same defaults the stream constructor uses,
     * so a new message can be written without any null field.
     */
    public FacebookUserInfo() {
        super("FacebookUserInfo1");
        this.facebookId = "";
        this.firstName = "";
        this.timezone = Integer.valueOf(0);
        this.hometown = "";
        this.location = "";
        this.locale = "";
        this.lastName = "";
        this.gender = "";
        this.minAge = Integer.valueOf(0);
        this.maxAge = Integer.valueOf(0);
    }

    /**
     * An empty stream at this point yields an all-default message marked V1 rather than an error.
     */
    public FacebookUserInfo(MarkableInputStream in) throws IOException {
        super("FacebookUserInfo1", in);
        // Defaults are set before parsing because either reader can stop before the last field and
        // leaves the later fields untouched.
        this.facebookId = "";
        this.firstName = "";
        this.timezone = Integer.valueOf(0);
        this.hometown = "";
        this.location = "";
        this.locale = "";
        this.lastName = "";
        this.gender = "";
        this.minAge = Integer.valueOf(0);
        this.maxAge = Integer.valueOf(0);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 plus three zero bytes marks the legacy layout, 43 the tagged layout
            int currentByte = in.read();
            switch (currentByte) {
            case 42:
                // If any of the three bytes after 42 is nonzero, the constructor throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + currentByte + "'");
                } else {
                    setProtocolVersion(ProtocolVersion.V1);
                    // required is true because the leading 42 marker was already consumed byte by
                    // byte above, so the legacy reader must not look for another marker before
                    // facebookId.
                    readFieldsLegacy(in, true);
                    break;
                }
            case 43:
                // The boolean from readFields is dropped, so a RETURN from resolveFieldAction just
                // ends parsing with the remaining fields at their defaults; this path sets no
                // protocol version here.
                readFields(in);
                break;
            default:
                throw new RuntimeException("Incompatable grunt version '" + currentByte + "'");
            }
        }
    }

    /**
     * Reads the ten fields in writeBody's order. Before each field, if input remains,
     * resolveFieldAction is given the tag 16 that writeBody writes before every field, and its
     * answer picks the step: READ parses the value, RETURN stops and returns false, and anything
     * else leaves the field as it is and moves on. Running out of input skips every later field
     * and still returns true, so a body holding only facebookId and firstName fills those two and
     * returns true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                this.facebookId = DataStreams.readString(in);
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
                this.firstName = DataStreams.readString(in);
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
                this.timezone = Integer.valueOf(DataStreams.readInt(in));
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
                this.hometown = DataStreams.readString(in);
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
                this.location = DataStreams.readString(in);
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
                this.locale = DataStreams.readString(in);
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
                this.lastName = DataStreams.readString(in);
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
                this.gender = DataStreams.readString(in);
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
                this.minAge = Integer.valueOf(DataStreams.readInt(in));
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
                this.maxAge = Integer.valueOf(DataStreams.readInt(in));
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Reached when every field was read, skipped or absent.
        return true;
    }

    /**
     * Every field after the first needs a preceding int 42. A missing marker, any other int, or an
     * empty stream ends reading, and the int that was checked stays consumed. For example, if the
     * int before timezone is 7, only facebookId and firstName are set and the rest keep their
     * defaults.
     */
    protected void readFieldsLegacy(MarkableInputStream in, boolean required) throws IOException {
        // Short-circuit: when required is true no int is read before facebookId; when it is false
        // the first field also needs its 42.
        if (required || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.facebookId = DataStreams.readString(in);
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.firstName = DataStreams.readString(in);
                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                    this.timezone = Integer.valueOf(DataStreams.readInt(in));
                    if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                        this.hometown = DataStreams.readString(in);
                        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                            this.location = DataStreams.readString(in);
                            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                this.locale = DataStreams.readString(in);
                                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                    this.lastName = DataStreams.readString(in);
                                    if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                        this.gender = DataStreams.readString(in);
                                        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                            this.minAge = Integer.valueOf(DataStreams.readInt(in));
                                            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                                this.maxAge = Integer.valueOf(DataStreams.readInt(in));
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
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
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The order here must stay in step with readFields, which expects tag 16 before each
        // field.
        out.write(16);
        DataStreams.writeString(out, this.facebookId);
        out.write(16);
        DataStreams.writeString(out, this.firstName);
        out.write(16);
        DataStreams.writeInt(out, this.timezone.intValue());
        out.write(16);
        DataStreams.writeString(out, this.hometown);
        out.write(16);
        DataStreams.writeString(out, this.location);
        out.write(16);
        DataStreams.writeString(out, this.locale);
        out.write(16);
        DataStreams.writeString(out, this.lastName);
        out.write(16);
        DataStreams.writeString(out, this.gender);
        out.write(16);
        DataStreams.writeInt(out, this.minAge.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.maxAge.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Writes int 42 before every field, including the first, in the same order that
        // readFieldsLegacy checks.
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.facebookId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.firstName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.timezone.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.hometown);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.location);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.locale);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.lastName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.gender);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.minAge.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxAge.intValue());
    }

    @Override
    public String toString() {
        // Joins every field as name=value pairs; a null field prints as null.
        return "FacebookUserInfo [" + ("facebookID=" + this.facebookId) + (", firstName=" + this.firstName) + (", timezone=" + this.timezone) + (", hometown=" + this.hometown) + (", location=" + this.location) + (", locale=" + this.locale) + (", lastName=" + this.lastName) + (", gender=" + this.gender) + (", minAge=" + this.minAge) + (", maxAge=" + this.maxAge) + "]";
    }
}
