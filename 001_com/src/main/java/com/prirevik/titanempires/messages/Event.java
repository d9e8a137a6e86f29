/*
 * Encodes and decodes one event record, the wire message "Event1", in two layouts that carry the
 * same slots in the same order. The stream constructor reads a leading byte to choose between
 * them, then fills the public fields through readFields (a tag byte 16 before each slot, with
 * resolveFieldAction deciding each step) or readLegacyFields (an int marker 42 before each slot).
 * writeBody and writeLegacyBody produce those layouts from the same fields, so all four methods
 * must list slots identically: type travels seventh, platforms is length-framed, and a slot with
 * no value sits between titleKey and version. Enums travel as ordinals and Dates as epoch
 * milliseconds, and every field starts non-null, so a new Event can be written at once.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wire message "Event1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class Event extends Message {

    /**
     * Every field starts with a non-null value, so writeBody and writeLegacyBody can encode a
     * fresh Event without setup. The readers overwrite only the slots they reach, so a short or
     * truncated body leaves the remaining fields at these values.
     */
    public Boolean active = false;
    /**
     * Dates travel as getTime() milliseconds, so new Date(0L) is the epoch and round-trips as the
     * long 0. Setting any Date field to null makes both writers throw NullPointerException at
     * getTime(), after the slot's tag or marker has already been written.
     */
    public Date activeFrom = new Date(0L);
    public Date activeUntil = new Date(0L);
    public String badgeKey = "";
    public String bannerText = "";
    public String bodyKey = "";
    public String buttonText = "";
    public String cardButtonText = "";
    public String cardDescription = "";
    public String cardTitle = "";
    public String colorKey = "";
    public Date countdownEnd = new Date(0L);
    public String deepLink = "";
    public String description = "";
    public Date displayDate = new Date(0L);
    public Boolean enabled = false;
    public Date end = new Date(0L);
    public Date endDate = new Date(0L);
    public Date endTime = new Date(0L);
    public Long eventId = 0L;
    /**
     * Encoded as an int count followed by one long per element, with no length frame. Both readers
     * assign a new ArrayList instead of appending to this one, so a list the caller kept a
     * reference to is not changed by decoding.
     */
    public List<Long> excludedIds = new ArrayList<Long>();
    public List<Long> excludedUserIds = new ArrayList<Long>();
    public Date expireTime = new Date(0L);
    public Boolean featured = false;
    public String featuredImage = "";
    public String footerText = "";
    public Boolean forced = false;
    public String helpKey = "";
    public Boolean hidden = false;
    public Date hideAfter = new Date(0L);
    public String iconKey = "";
    public String iconPath = "";
    public Long id = 0L;
    public String image = "";
    public String imageName = "";
    public String imagePath = "";
    public String labelKey = "";
    public String link = "";
    public String linkKey = "";
    public String notes = "";
    /**
     * Unlike the two id lists, this list is enclosed by reserveLength/patchLength on write, and
     * each element is sent as its ReportPlatform ordinal rather than as a long.
     */
    public List<ReportPlatform> platforms = new ArrayList<ReportPlatform>();
    public String popupText = "";
    public Integer priority = 0;
    /**
     * Starts at the first PromoType constant, which is also what both readers substitute for an
     * out-of-range ordinal. The wire carries ordinal(), so reordering PromoType's constants
     * changes how values already encoded are read.
     */
    public PromoType promoType = PromoType.values()[0];
    public String rewardText = "";
    public Long sequenceId = 0L;
    public String soundKey = "";
    public Date start = new Date(0L);
    public Date startDate = new Date(0L);
    public Date startTime = new Date(0L);
    public String subtitle = "";
    public String tagKey = "";
    public Long targetCityId = 0L;
    public Long targetId = 0L;
    public String title = "";
    public String titleKey = "";
    /**
     * Declared last but encoded seventh, right after bodyKey, in both writers, both readers and
     * toString. The position comes from those methods, not from this declaration, so keep them in
     * step if fields are added or moved.
     */
    public BonusType type = BonusType.values()[0];
    /**
     * Fills the final slot of both layouts. It comes after the valueless slot that follows
     * titleKey, so its tag or marker is the second of two written back to back.
     */
    public Long version = 0L;

    /**
     * Leaves every field at its declared default; the caller fills the public fields before
     * writing.
     */
    public Event() {
        super("Event1");
    }

    /**
     * Decodes a body whose first byte chooses the layout: 42 followed by three zero bytes selects
     * V1 and readLegacyFields, 43 selects the tagged readFields, and any other value raises a
     * RuntimeException that names the byte.
     */
    public Event(MarkableInputStream in) throws IOException {
        super("Event1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The byte is consumed here, so whichever reader runs next starts one byte past it.
        final int type = in.read();
        if (type == 42) {
            // The three reads short-circuit. For example, after a leading 42, the bytes 0 then 1
            // stop at the 1, so only three bytes in total are consumed and the exception still
            // reports 42 as the version.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless is true because the four bytes just checked take the place of the
                // marker before active. readLegacyFields therefore reads active directly instead
                // of expecting a second marker.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // This branch does not call setProtocolVersion, and it ignores the boolean from
            // readFields. A RETURN from the resolver therefore ends decoding quietly, with later
            // fields left at their defaults and no exception.
            readFields(in);
        } else {
            // A first byte such as 16, the tag byte used inside the tagged body, is rejected here
            // because the layout byte must come before it.
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each block below handles one slot, in writeBody's order. If the stream still has bytes,
        // the block asks resolveFieldAction, passing the expected tag 16, what to do: READ decodes
        // the value into the field, RETURN stops with false, and any other action leaves the field
        // as it is and moves on. Because this method is public and can run on an object that
        // already has values, a skipped slot keeps the current value, which is not necessarily the
        // default.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // active is the first slot; READ consumes the boolean that writeBody put
                    // straight after the first tag.
                    this.active = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Checking available() before every slot lets a body that ends early, for example after
        // activeFrom, finish with true and the remaining fields untouched. This depends on
        // available() reporting the bytes left in this body.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The long is epoch milliseconds. For example, 1000 becomes a Date one second
                    // after the epoch, and a negative value gives a Date before it.
                    this.activeFrom = new Date(DataStreams.readLong(in));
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
                    this.activeUntil = new Date(DataStreams.readLong(in));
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
                    // String slots replace the field with whatever readString returns. The
                    // empty-string default survives only when the slot is skipped or never
                    // reached.
                    this.badgeKey = DataStreams.readString(in);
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
                    this.bannerText = DataStreams.readString(in);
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
                    this.bodyKey = DataStreams.readString(in);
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
                    // An out-of-range ordinal falls back to the first BonusType constant instead
                    // of throwing. If BonusType had three constants, both 5 and -1 would yield
                    // values()[0]. This slot comes after bodyKey to match writeBody.
                    int ordinal0 = DataStreams.readInt(in);
                    this.type = (ordinal0 >= 0 && ordinal0 < BonusType.values().length) ? BonusType.values()[ordinal0] : BonusType.values()[0];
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
                    this.buttonText = DataStreams.readString(in);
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
                    this.cardButtonText = DataStreams.readString(in);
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
                    this.cardDescription = DataStreams.readString(in);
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
                    this.cardTitle = DataStreams.readString(in);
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
                    this.colorKey = DataStreams.readString(in);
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
                    // Same epoch-millisecond decoding as activeFrom, applied to countdownEnd.
                    this.countdownEnd = new Date(DataStreams.readLong(in));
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
                    this.deepLink = DataStreams.readString(in);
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
                    this.description = DataStreams.readString(in);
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
                    this.displayDate = new Date(DataStreams.readLong(in));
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
                    // Second boolean slot, decoded the same way as active but at the seventeenth
                    // position.
                    this.enabled = DataStreams.readBoolean(in);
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
                    this.end = new Date(DataStreams.readLong(in));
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
                    this.endDate = new Date(DataStreams.readLong(in));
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
                    this.endTime = new Date(DataStreams.readLong(in));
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
                    // eventId is a plain long with no framing. id, read later in its own slot, is
                    // a separate field.
                    this.eventId = DataStreams.readLong(in);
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
                    // The count sizes a fresh ArrayList before the loop reads that many longs. A
                    // count of 0 gives an empty list, and a negative count makes the ArrayList
                    // constructor throw IllegalArgumentException before any element is read.
                    int excludedIdsCount = DataStreams.readInt(in); this.excludedIds = new ArrayList<Long>(excludedIdsCount); for (int i = 0; i < excludedIdsCount; i++) this.excludedIds.add(DataStreams.readLong(in));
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
                    // Same count-then-longs layout as excludedIds, read into its own new list.
                    int excludedUserIdsCount = DataStreams.readInt(in); this.excludedUserIds = new ArrayList<Long>(excludedUserIdsCount); for (int i = 0; i < excludedUserIdsCount; i++) this.excludedUserIds.add(DataStreams.readLong(in));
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
                    this.expireTime = new Date(DataStreams.readLong(in));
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
                    // Boolean slots keep the Boolean field boxed; nothing here maps a missing slot
                    // to null.
                    this.featured = DataStreams.readBoolean(in);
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
                    this.featuredImage = DataStreams.readString(in);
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
                    this.footerText = DataStreams.readString(in);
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
                    this.forced = DataStreams.readBoolean(in);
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
                    this.helpKey = DataStreams.readString(in);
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
                    this.hidden = DataStreams.readBoolean(in);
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
                    this.hideAfter = new Date(DataStreams.readLong(in));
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
                    this.iconKey = DataStreams.readString(in);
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
                    this.iconPath = DataStreams.readString(in);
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
                    // id is read as a long in its own slot, which is separate from eventId and
                    // targetId.
                    this.id = DataStreams.readLong(in);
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
                    this.image = DataStreams.readString(in);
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
                    this.imageName = DataStreams.readString(in);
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
                    this.imagePath = DataStreams.readString(in);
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
                    this.labelKey = DataStreams.readString(in);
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
                    this.link = DataStreams.readString(in);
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
                    this.linkKey = DataStreams.readString(in);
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
                    this.notes = DataStreams.readString(in);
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
                    // mark() before the count and resetToMark() after the last element enclose
                    // this list. They are the reader's side of the reserveLength/patchLength pair
                    // that frames the list in writeBody, and they must stay around the whole list.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.platforms = new ArrayList<ReportPlatform>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ReportPlatform element0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Each element gets the same clamp as the single enum fields, so an
                        // ordinal outside ReportPlatform's range becomes the first constant. The
                        // list therefore always ends up with count0 entries.
                        element0 = (ordinal1 >= 0 && ordinal1 < ReportPlatform.values().length) ? ReportPlatform.values()[ordinal1] : ReportPlatform.values()[0];
                        this.platforms.add(element0);
                    }
                    in.resetToMark();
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
                    this.popupText = DataStreams.readString(in);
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
                    // The int is boxed into the Integer field; there is no range check, so any int
                    // value is accepted.
                    this.priority = DataStreams.readInt(in);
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
                    // Same ordinal clamp as the type slot, applied to PromoType. ordinal0 is local
                    // to this block, so the name can be reused here.
                    int ordinal0 = DataStreams.readInt(in);
                    this.promoType = (ordinal0 >= 0 && ordinal0 < PromoType.values().length) ? PromoType.values()[ordinal0] : PromoType.values()[0];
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
                    this.rewardText = DataStreams.readString(in);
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
                    // sequenceId is a long read with no range check; negative values pass through
                    // unchanged.
                    this.sequenceId = DataStreams.readLong(in);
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
                    this.soundKey = DataStreams.readString(in);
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
                    // start, startDate and startTime sit in three consecutive slots, each decoded
                    // as epoch milliseconds into a new Date.
                    this.start = new Date(DataStreams.readLong(in));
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
                    this.startDate = new Date(DataStreams.readLong(in));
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
                    this.startTime = new Date(DataStreams.readLong(in));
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
                    this.subtitle = DataStreams.readString(in);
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
                    this.tagKey = DataStreams.readString(in);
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
                    // targetCityId and targetId are separate long slots read in that order;
                    // swapping them in writeBody would exchange their values silently.
                    this.targetCityId = DataStreams.readLong(in);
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
                    this.targetId = DataStreams.readLong(in);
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
                    this.title = DataStreams.readString(in);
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
                    this.titleKey = DataStreams.readString(in);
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
                    // This slot carries no value. writeBody writes its tag 16 with nothing after
                    // it, so READ consumes nothing further here and the next block goes on to
                    // version.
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
                    // version is the last slot the method knows about.
                    this.version = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached when every slot was read or skipped, or when the stream ran out earlier. Any
        // bytes after the version slot are left unread.
        return true;
    }

    /**
     * Reads the V1 layout, where each value follows an int marker 42. A missing marker, or one
     * that does not equal 42, ends the read and leaves that field and every later one unchanged.
     * With headless true, the marker before active is taken as already consumed by the caller.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // When headless is false, an empty stream or a first marker other than 42 returns before
        // anything is assigned.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.active = DataStreams.readBoolean(in);
        } else {
            return;
        }
        // readInt consumes the four marker bytes even when they do not equal 42, so a mismatch
        // returns with the stream already past them. For example, a marker of 41 here leaves
        // activeFrom and all later fields at their current values.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.activeFrom = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.activeUntil = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.badgeKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bannerText = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bodyKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Same ordinal clamp as in readFields: an index outside BonusType's range becomes the
            // first constant.
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < BonusType.values().length) ? BonusType.values()[ordinal0] : BonusType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buttonText = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cardButtonText = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cardDescription = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cardTitle = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.colorKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.countdownEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.deepLink = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.description = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.displayDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.enabled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.end = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.eventId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // As in readFields, a negative count throws IllegalArgumentException from the
            // ArrayList constructor, and 0 yields an empty list.
            int excludedIdsCount = DataStreams.readInt(in); this.excludedIds = new ArrayList<Long>(excludedIdsCount); for (int i = 0; i < excludedIdsCount; i++) this.excludedIds.add(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int excludedUserIdsCount = DataStreams.readInt(in); this.excludedUserIds = new ArrayList<Long>(excludedUserIdsCount); for (int i = 0; i < excludedUserIdsCount; i++) this.excludedUserIds.add(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expireTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.featured = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.featuredImage = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.footerText = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.forced = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.helpKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hidden = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hideAfter = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.iconKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.iconPath = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.image = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.imageName = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.imagePath = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.labelKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.link = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.linkKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.notes = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Same mark/resetToMark bracketing as the tagged reader, matching the
            // reserveLength/patchLength pair in writeLegacyBody.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.platforms = new ArrayList<ReportPlatform>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ReportPlatform element0;
                int ordinal1 = DataStreams.readInt(in);
                element0 = (ordinal1 >= 0 && ordinal1 < ReportPlatform.values().length) ? ReportPlatform.values()[ordinal1] : ReportPlatform.values()[0];
                this.platforms.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.popupText = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.priority = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.promoType = (ordinal0 >= 0 && ordinal0 < PromoType.values().length) ? PromoType.values()[ordinal0] : PromoType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rewardText = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sequenceId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.soundKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.start = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.subtitle = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.tagKey = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.targetCityId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.targetId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.title = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titleKey = DataStreams.readString(in);
        } else {
            return;
        }
        // The valueless slot: a matching marker is consumed with nothing after it, because
        // writeLegacyBody writes two markers back to back at this point.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // version closes the V1 layout; nothing is read after it, even if bytes remain.
            this.version = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    /**
     * Emits the tagged layout: a tag byte 16 before each slot, in exactly the order readFields
     * walks them. Inserting or moving a slot here without the same change there shifts every later
     * field by one position.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeBoolean(out, this.active);
        out.write(16);
        // getTime() turns the Date into epoch milliseconds. A null Date throws
        // NullPointerException after the tag byte has already been written.
        DataStreams.writeLong(out, this.activeFrom.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.activeUntil.getTime());
        out.write(16);
        DataStreams.writeString(out, this.badgeKey);
        out.write(16);
        DataStreams.writeString(out, this.bannerText);
        out.write(16);
        DataStreams.writeString(out, this.bodyKey);
        out.write(16);
        // type is written as its ordinal int at this position, between bodyKey and buttonText,
        // which is where both readers expect it.
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(16);
        DataStreams.writeString(out, this.buttonText);
        out.write(16);
        DataStreams.writeString(out, this.cardButtonText);
        out.write(16);
        DataStreams.writeString(out, this.cardDescription);
        out.write(16);
        DataStreams.writeString(out, this.cardTitle);
        out.write(16);
        DataStreams.writeString(out, this.colorKey);
        out.write(16);
        DataStreams.writeLong(out, this.countdownEnd.getTime());
        out.write(16);
        DataStreams.writeString(out, this.deepLink);
        out.write(16);
        DataStreams.writeString(out, this.description);
        out.write(16);
        DataStreams.writeLong(out, this.displayDate.getTime());
        out.write(16);
        DataStreams.writeBoolean(out, this.enabled);
        out.write(16);
        DataStreams.writeLong(out, this.end.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.endDate.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.endTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.eventId);
        out.write(16);
        // Count, then one long per element, with no length frame. A reader must therefore decode
        // every element to reach the next tag.
        DataStreams.writeInt(out, this.excludedIds.size()); for (Long excludedIdsItem : this.excludedIds) DataStreams.writeLong(out, excludedIdsItem);
        out.write(16);
        DataStreams.writeInt(out, this.excludedUserIds.size()); for (Long excludedUserIdsItem : this.excludedUserIds) DataStreams.writeLong(out, excludedUserIdsItem);
        out.write(16);
        DataStreams.writeLong(out, this.expireTime.getTime());
        out.write(16);
        DataStreams.writeBoolean(out, this.featured);
        out.write(16);
        DataStreams.writeString(out, this.featuredImage);
        out.write(16);
        DataStreams.writeString(out, this.footerText);
        out.write(16);
        DataStreams.writeBoolean(out, this.forced);
        out.write(16);
        DataStreams.writeString(out, this.helpKey);
        out.write(16);
        DataStreams.writeBoolean(out, this.hidden);
        out.write(16);
        DataStreams.writeLong(out, this.hideAfter.getTime());
        out.write(16);
        DataStreams.writeString(out, this.iconKey);
        out.write(16);
        DataStreams.writeString(out, this.iconPath);
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeString(out, this.image);
        out.write(16);
        DataStreams.writeString(out, this.imageName);
        out.write(16);
        DataStreams.writeString(out, this.imagePath);
        out.write(16);
        DataStreams.writeString(out, this.labelKey);
        out.write(16);
        DataStreams.writeString(out, this.link);
        out.write(16);
        DataStreams.writeString(out, this.linkKey);
        out.write(16);
        DataStreams.writeString(out, this.notes);
        out.write(16);
        // reserveLength and patchLength enclose the count and every ordinal of platforms. Keep
        // them paired, with nothing but this list written between them.
        out.reserveLength();
        DataStreams.writeInt(out, this.platforms.size());
        for (ReportPlatform item : this.platforms) {
            DataStreams.writeInt(out, item.ordinal());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeString(out, this.popupText);
        out.write(16);
        // priority is unboxed for writeInt, so a null Integer here cannot be encoded.
        DataStreams.writeInt(out, this.priority);
        out.write(16);
        // Only the ordinal is sent, so the receiving side maps it back through PromoType.values()
        // and clamps it to the first constant if it is out of range.
        DataStreams.writeInt(out, this.promoType.ordinal());
        out.write(16);
        DataStreams.writeString(out, this.rewardText);
        out.write(16);
        DataStreams.writeLong(out, this.sequenceId);
        out.write(16);
        DataStreams.writeString(out, this.soundKey);
        out.write(16);
        DataStreams.writeLong(out, this.start.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.startDate.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.startTime.getTime());
        out.write(16);
        DataStreams.writeString(out, this.subtitle);
        out.write(16);
        DataStreams.writeString(out, this.tagKey);
        out.write(16);
        DataStreams.writeLong(out, this.targetCityId);
        out.write(16);
        DataStreams.writeLong(out, this.targetId);
        out.write(16);
        DataStreams.writeString(out, this.title);
        out.write(16);
        DataStreams.writeString(out, this.titleKey);
        // Two tags in a row. The first marks the valueless slot that readFields accepts without
        // reading anything, and the second starts version.
        out.write(16);
        out.write(16);
        DataStreams.writeLong(out, this.version);
    }

    /**
     * Emits the V1 layout: an int 42 before every slot, in the same order as writeBody, and
     * readLegacyFields checks each marker in turn. No tag bytes are used here.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // readLegacyFields, when called with headless true, does not check this first marker and
        // relies on its caller to have consumed it already.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.active);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.activeFrom.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.activeUntil.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.badgeKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.bannerText);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.bodyKey);
        DataStreams.writeInt(out, 42);
        // Same seventh position for type as in writeBody, after bodyKey.
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.buttonText);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.cardButtonText);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.cardDescription);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.cardTitle);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.colorKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.countdownEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.deepLink);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.description);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.displayDate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.enabled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.end.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endDate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.eventId);
        DataStreams.writeInt(out, 42);
        // The count and elements follow the marker directly. A reader that skips a slot cannot
        // jump over this list without decoding it.
        DataStreams.writeInt(out, this.excludedIds.size()); for (Long excludedIdsItem : this.excludedIds) DataStreams.writeLong(out, excludedIdsItem);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.excludedUserIds.size()); for (Long excludedUserIdsItem : this.excludedUserIds) DataStreams.writeLong(out, excludedUserIdsItem);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expireTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.featured);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.featuredImage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.footerText);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.forced);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.helpKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.hidden);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.hideAfter.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.iconKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.iconPath);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.image);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.imageName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.imagePath);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.labelKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.link);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.linkKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.notes);
        DataStreams.writeInt(out, 42);
        // platforms is length-framed in the legacy layout too; readLegacyFields encloses its read
        // in mark and resetToMark.
        out.reserveLength();
        DataStreams.writeInt(out, this.platforms.size());
        for (ReportPlatform item : this.platforms) {
            DataStreams.writeInt(out, item.ordinal());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.popupText);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.priority);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.promoType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.rewardText);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.sequenceId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.soundKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.start.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.startDate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.startTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.subtitle);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.tagKey);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.targetCityId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.targetId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.title);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.titleKey);
        // Back-to-back markers: the first is the valueless slot and the second belongs to version.
        // Dropping one would make readLegacyFields read the version long as a marker.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.version);
    }

    /**
     * Lists every field as name=value in wire order, with type seventh; the valueless slot has no
     * entry. Dates print through Date.toString and lists through their own toString, so a list
     * with two ids prints as excludedIds=[1, 2].
     */
    @Override
    public String toString() {
        // The builder collects only the comma-separated pairs; the "Event [" prefix and closing
        // bracket are added in the return statement.
        final StringBuilder out = new StringBuilder();
        out.append("active=").append(this.active);
        out.append(", activeFrom=").append(this.activeFrom);
        out.append(", activeUntil=").append(this.activeUntil);
        out.append(", badgeKey=").append(this.badgeKey);
        out.append(", bannerText=").append(this.bannerText);
        out.append(", bodyKey=").append(this.bodyKey);
        out.append(", type=").append(this.type);
        out.append(", buttonText=").append(this.buttonText);
        out.append(", cardButtonText=").append(this.cardButtonText);
        out.append(", cardDescription=").append(this.cardDescription);
        out.append(", cardTitle=").append(this.cardTitle);
        out.append(", colorKey=").append(this.colorKey);
        out.append(", countdownEnd=").append(this.countdownEnd);
        out.append(", deepLink=").append(this.deepLink);
        out.append(", description=").append(this.description);
        out.append(", displayDate=").append(this.displayDate);
        out.append(", enabled=").append(this.enabled);
        out.append(", end=").append(this.end);
        out.append(", endDate=").append(this.endDate);
        out.append(", endTime=").append(this.endTime);
        out.append(", eventId=").append(this.eventId);
        out.append(", excludedIds=").append(this.excludedIds);
        out.append(", excludedUserIds=").append(this.excludedUserIds);
        out.append(", expireTime=").append(this.expireTime);
        out.append(", featured=").append(this.featured);
        out.append(", featuredImage=").append(this.featuredImage);
        out.append(", footerText=").append(this.footerText);
        out.append(", forced=").append(this.forced);
        out.append(", helpKey=").append(this.helpKey);
        out.append(", hidden=").append(this.hidden);
        out.append(", hideAfter=").append(this.hideAfter);
        out.append(", iconKey=").append(this.iconKey);
        out.append(", iconPath=").append(this.iconPath);
        out.append(", id=").append(this.id);
        out.append(", image=").append(this.image);
        out.append(", imageName=").append(this.imageName);
        out.append(", imagePath=").append(this.imagePath);
        out.append(", labelKey=").append(this.labelKey);
        out.append(", link=").append(this.link);
        out.append(", linkKey=").append(this.linkKey);
        out.append(", notes=").append(this.notes);
        out.append(", platforms=").append(this.platforms);
        out.append(", popupText=").append(this.popupText);
        out.append(", priority=").append(this.priority);
        out.append(", promoType=").append(this.promoType);
        out.append(", rewardText=").append(this.rewardText);
        out.append(", sequenceId=").append(this.sequenceId);
        out.append(", soundKey=").append(this.soundKey);
        out.append(", start=").append(this.start);
        out.append(", startDate=").append(this.startDate);
        out.append(", startTime=").append(this.startTime);
        out.append(", subtitle=").append(this.subtitle);
        out.append(", tagKey=").append(this.tagKey);
        out.append(", targetCityId=").append(this.targetCityId);
        out.append(", targetId=").append(this.targetId);
        out.append(", title=").append(this.title);
        out.append(", titleKey=").append(this.titleKey);
        out.append(", version=").append(this.version);
        // The result has the form Event [active=false, activeFrom=..., ..., version=0], and no
        // separator comes before the first pair.
        return "Event [" + out + "]";
    }
}
