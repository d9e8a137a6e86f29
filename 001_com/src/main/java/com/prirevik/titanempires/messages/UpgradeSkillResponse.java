/*
 * Carries a hero ID, a nested Skill record and a remainder XP integer, converted to and from the
 * current and legacy wire layouts. The stream constructor chooses the layout from a marker byte
 * and calls readFields or readFieldsWithTag. In the current layout the Skill is a nested block.
 * writeBody encloses its four fields, each with its own 16 marker, between reserveLength and
 * patchLength, and readSkill reads them between mark and resetToMark. In the legacy layout Skill
 * reads and writes itself through readFieldsChecked and writeLegacyBody.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class UpgradeSkillResponse extends Message {
    public Long heroID = 0L;
    /**
     * Starts as a fresh Skill so the writers can dereference its fields; both readers replace it
     * with a new Skill rather than updating this one.
     */
    public Skill        skill = new Skill();
    public Integer      remainderXP = 0;

    public UpgradeSkillResponse() {
        super("UpgradeSkillResponse1");
    }

    public UpgradeSkillResponse(final MarkableInputStream inputStream) throws IOException {
        super("UpgradeSkillResponse1", inputStream);
        // 42 followed by three zero bytes marks the legacy tagged format, 43 the current one
        if (inputStream.available() == 0) {
            // An empty body gives the legacy protocol with heroID 0, a fresh Skill and remainderXP
            // 0.
            this.setProtocolVersion(ProtocolVersion.V1);
        }
        else {
            final int formatMarker = inputStream.read();
            if (formatMarker == 42) {
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passing true lets the marker bytes already consumed count as the first tag,
                    // so reading starts at heroID.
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
                // The result is ignored, so fields after an early RETURN keep their defaults.
                this.readFields(inputStream);
            }
        }
    }

    /**
     * Reads heroID, then the Skill block via readSkill, then remainderXP. A false from readSkill
     * is passed straight up, so remainderXP is not read.
     */
    protected boolean readFields(final MarkableInputStream inputStream) throws IOException {
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.heroID = DataStreams.readLong(inputStream);
                    break;
                }
                default:
                    break;
            }
        }
        if (!this.readSkill(inputStream)) {
            return false;
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.remainderXP = DataStreams.readInt(inputStream);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * The outer marker decides whether the Skill block is read at all; if it is skipped, or no
     * bytes remain, skill stays as it was. Inside the block, type, level, exp and levelingEndTime
     * each get their own marker check. An inner RETURN returns false with this.skill already
     * replaced by the partly filled new Skill.
     */
    protected boolean readSkill(final MarkableInputStream inputStream) throws IOException {
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    inputStream.mark();
                    // skill is replaced before any inner field is read, so a skipped inner field
                    // ends up at the new Skill's value, not at the previous one.
                    this.skill = new Skill();
                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                final int ordinal = DataStreams.readInt(inputStream);
                                // Out-of-range ordinals become SkillType.DEFAULT.
                                this.skill.type = ordinal >= 0 && ordinal < SkillType.cachedValues().length ? SkillType.cachedValues()[ordinal] : SkillType.DEFAULT;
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
                                this.skill.level = DataStreams.readInt(inputStream);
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
                                this.skill.exp = DataStreams.readInt(inputStream);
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
                                this.skill.levelingEndTime = DataStreams.readLong(inputStream);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    inputStream.resetToMark();
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * This is the legacy reader. An int tag 42 precedes each field, and reading stops at the first
     * other tag, or when bytes run out between fields, leaving the rest at their defaults. With
     * useDefaults true, the tag before heroID is not read.
     */
    protected void readFieldsWithTag(final MarkableInputStream inputStream, final boolean useDefaults) throws IOException {
        if (!useDefaults && inputStream.available() == 0) {
            return;
        }
        if (useDefaults || DataStreams.readInt(inputStream) == 42) {
            this.heroID = DataStreams.readLong(inputStream);
            if (inputStream.available() == 0) {
                return;
            }
            if (DataStreams.readInt(inputStream) == 42) {
                this.skill = new Skill();
                // The new Skill decodes its own legacy fields from the stream at this point.
                this.skill.readFieldsChecked(inputStream, false);
                if (inputStream.available() == 0) {
                    return;
                }
                if (DataStreams.readInt(inputStream) == 42) {
                    this.remainderXP = DataStreams.readInt(inputStream);
                }
            }
        }
    }

    @Override
    public void writeBody(final BackpatchOutputStream outputStream) throws IOException {
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.heroID.longValue());
        outputStream.write(16);
        // The reserved length covers the four skill fields up to patchLength; remainderXP follows
        // outside it.
        outputStream.reserveLength();
        outputStream.write(16);
        // level, exp and levelingEndTime are unboxed and type is dereferenced for ordinal(), so a
        // null in any of them throws NullPointerException here.
        DataStreams.writeInt(outputStream, this.skill.type.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.skill.level.intValue());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.skill.exp.intValue());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.skill.levelingEndTime.longValue());
        outputStream.patchLength();
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.remainderXP.intValue());
    }

    @Override
    public void writeLegacyBody(final BackpatchOutputStream outputStream) throws IOException {
        // In the legacy layout an int 42 precedes each field, and the skill is written by its own
        // writeLegacyBody.
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeLong(outputStream, this.heroID.longValue());
        DataStreams.writeInt(outputStream, 42);
        this.skill.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.remainderXP.intValue());
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("heroID=");
        stringBuilder.append(this.heroID);
        stringBuilder.append(", skill=");
        stringBuilder.append(this.skill);
        stringBuilder.append(", remainderXP=");
        stringBuilder.append(this.remainderXP);
        return "UpgradeSkillResponse [" + stringBuilder.toString() + "]";
    }

}
