/*
 * Models a kingdom flag as a wide set of public fields, of which the wire format moves just six.
 * Both readers walk an index from 0 to 5 and pass each int to readField, which maps the index to a
 * field and turns tier values into Tier constants. Both writers walk the array from wireValues,
 * which lists the same six in the same order. readField's switch and wireValues together fix that
 * order, so a change to one must be mirrored in the other. The remaining fields are never assigned
 * by the readers or sent by the writers, and they show up only in toString.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Wire message "KingdomFlag1", also carried inside the kingdom messages. Tagged (V2) layout: the six wire values
 * (see readFields) each behind tag 16; legacy (V1) layout: each behind an int 42.
 */
public class KingdomFlags extends Message {

    /**
     * Initial values: what a wire field keeps when the body omits it, and what every other field
     * holds unless code outside this class sets it.
     */
    public Integer background = 0;
    public Integer backgroundColor = 0;
    public Integer backgroundIndex = 0;
    public Tier backgroundTier = Tier.values()[0];
    public Tier baseColor = Tier.values()[0];
    public Integer baseColorValue = 0;
    public Tier bestTier = Tier.values()[0];
    public Integer bonus = 0;
    public Integer borderColor = 0;
    public Integer borderIndex = 0;
    public Integer cap = 0;
    public Integer capacity = 0;
    public Integer cities = 0;
    public Integer cost = 0;
    public Integer count = 0;
    public Integer crest = 0;
    public Integer emblem = 0;
    public Integer emblemIndex = 0;
    public Integer eventCount = 0;
    public Integer firstValue = 0;
    public Integer flagCount = 0;
    public Integer foreground = 0;
    public Integer foregroundColor = 0;
    public Integer fourthValue = 0;
    public Integer height = 0;
    public Tier iconColor = Tier.values()[0];
    public Integer iconColorValue = 0;
    public Integer id = 0;
    public Integer index = 0;
    /**
     * These Object fields have no reader or writer in this class and stay null unless assigned
     * elsewhere.
     */
    public Object initialSizeInDirtMap = null;
    public Object kingdomTierMap = null;
    public Integer level = 0;
    public Integer limit = 0;
    public Integer losses = 0;
    public Object maxKingdomTierMap = null;
    public Integer maxMembers = 0;
    public Object maxSizeInDirtMap = null;
    public Tier maxTier = Tier.values()[0];
    public Integer memberCount = 0;
    public Tier minTier = Tier.values()[0];
    public Tier otherTier = Tier.values()[0];
    public Integer pattern = 0;
    public Integer patternIndex = 0;
    public Tier patternTier = Tier.values()[0];
    public Object piece = null;
    public Integer points = 0;
    public Integer population = 0;
    public Integer power = 0;
    public Tier previousTier = Tier.values()[0];
    public Integer primary = 0;
    public Integer primaryColor = 0;
    public Integer rank = 0;
    public Integer reserved = 0;
    public Integer score = 0;
    public Integer secondValue = 0;
    public Integer secondary = 0;
    public Integer secondaryColor = 0;
    public Tier secondaryTier = Tier.values()[0];
    public Integer shape = 0;
    public Integer shield = 0;
    public Integer shieldLevel = 0;
    public Integer size = 0;
    public Integer sizeInDirtMap = 0;
    public Integer slots = 0;
    public Integer sortOrder = 0;
    public Integer stage = 0;
    public Integer statusFlags = 0;
    public Integer strength = 0;
    public Integer symbol = 0;
    public Integer symbolColor = 0;
    public Tier tier = Tier.values()[0];
    public Tier tierA = Tier.values()[0];
    public Tier tierB = Tier.values()[0];
    public Integer timeout = 0;
    public Integer total = 0;
    public Object trim = null;
    public Integer trimStyle = 0;
    public Integer troops = 0;
    public Integer warCount = 0;
    public Integer width = 0;
    public Integer wins = 0;

    public KingdomFlags() {
        super("KingdomFlag1");
    }

    public KingdomFlags(MarkableInputStream in) throws IOException {
        super("KingdomFlag1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // First body byte 42 means legacy and 43 means tagged; any other byte throws.
        final int type = in.read();
        if (type == 42) {
            // 42 and three zero bytes form the first field's legacy marker, so readLegacyFields
            // runs headless and takes trimStyle's value straight away; a nonzero byte among the
            // three throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // Whether readFields stopped early is not checked; fields it did not reach keep their
            // defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /**
     * Reads the tagged fields in order; false when the resolver asks to stop. The flag's wire form is the six
     * values every message that carries a flag inline writes: trim style, emblem, base and icon colour tiers, and
     * base and icon colour values. The other fields of this class are not on the wire.
     */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // When the stream empties before index 6, the read ends with true and the unread fields
        // keep their values; for example, a body holding two tagged ints sets only trimStyle and
        // emblem. RETURN ends with false, and actions other than READ and RETURN skip that index
        // without reading a value.
        for (int field = 0; field < 6; field++) {
            if (in.available() == 0) return true;
            switch (resolveFieldAction(16, in)) {
                case READ:
                    readField(field, DataStreams.readInt(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        for (int field = 0; field < 6; field++) {
            // At index 0 with headless true the marker check is skipped, since the constructor
            // consumed it. Otherwise the loop stops once no bytes remain or the marker int is not
            // 42. The || short-circuits, so nothing is read from an empty stream, but a mismatched
            // marker is still consumed.
            if (!(field == 0 && headless) && (in.available() == 0 || DataStreams.readInt(in) != 42)) return;
            readField(field, DataStreams.readInt(in));
        }
    }

    /** Out-of-range tier ordinals fall back to Tier.DEFAULT, as in the inline readers. */
    private void readField(int field, int value) {
        // The tier is derived for every index but used only at indexes 2 and 3. Value 1 gives
        // Tier.values()[1] when Tier has at least two constants; -1, or a value at or above
        // Tier.values().length, gives Tier.DEFAULT.
        Tier tier = value >= 0 && value < Tier.values().length ? Tier.values()[value] : Tier.DEFAULT;
        switch (field) {
            case 0: this.trimStyle = value; break;
            case 1: this.emblem = value; break;
            case 2: this.baseColor = tier; break;
            case 3: this.iconColor = tier; break;
            case 4: this.baseColorValue = value; break;
            // default takes index 5, and would also take any index above 5.
            default: this.iconColorValue = value; break;
        }
    }

    private int[] wireValues() {
        // Indexes 0 to 5 here match readField's cases: trimStyle, emblem, baseColor, iconColor,
        // baseColorValue, iconColorValue. Tiers go out as ordinals. A null tier throws
        // NullPointerException on ordinal(), and a null Integer among the four int fields throws
        // on unboxing into the array.
        return new int[] { trimStyle, emblem, baseColor.ordinal(), iconColor.ordinal(), baseColorValue, iconColorValue };
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Each value becomes tag byte 16 followed by the int, the shape readFields resolves and
        // reads back.
        for (int value : wireValues()) {
            out.write(16);
            DataStreams.writeInt(out, value);
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The legacy form puts an int 42 before each of the six values, the marker
        // readLegacyFields requires.
        for (int value : wireValues()) {
            DataStreams.writeInt(out, 42);
            DataStreams.writeInt(out, value);
        }
    }

    @Override
    public String toString() {
        // Lists every field, on the wire or not, in declaration order inside KingdomFlags [...];
        // Object fields still null print as null.
        final StringBuilder out = new StringBuilder();
        out.append("background=").append(this.background);
        out.append(", backgroundColor=").append(this.backgroundColor);
        out.append(", backgroundIndex=").append(this.backgroundIndex);
        out.append(", backgroundTier=").append(this.backgroundTier);
        out.append(", baseColor=").append(this.baseColor);
        out.append(", baseColorValue=").append(this.baseColorValue);
        out.append(", bestTier=").append(this.bestTier);
        out.append(", bonus=").append(this.bonus);
        out.append(", borderColor=").append(this.borderColor);
        out.append(", borderIndex=").append(this.borderIndex);
        out.append(", cap=").append(this.cap);
        out.append(", capacity=").append(this.capacity);
        out.append(", cities=").append(this.cities);
        out.append(", cost=").append(this.cost);
        out.append(", count=").append(this.count);
        out.append(", crest=").append(this.crest);
        out.append(", emblem=").append(this.emblem);
        out.append(", emblemIndex=").append(this.emblemIndex);
        out.append(", eventCount=").append(this.eventCount);
        out.append(", firstValue=").append(this.firstValue);
        out.append(", flagCount=").append(this.flagCount);
        out.append(", foreground=").append(this.foreground);
        out.append(", foregroundColor=").append(this.foregroundColor);
        out.append(", fourthValue=").append(this.fourthValue);
        out.append(", height=").append(this.height);
        out.append(", iconColor=").append(this.iconColor);
        out.append(", iconColorValue=").append(this.iconColorValue);
        out.append(", id=").append(this.id);
        out.append(", index=").append(this.index);
        out.append(", initialSizeInDirtMap=").append(this.initialSizeInDirtMap);
        out.append(", kingdomTierMap=").append(this.kingdomTierMap);
        out.append(", level=").append(this.level);
        out.append(", limit=").append(this.limit);
        out.append(", losses=").append(this.losses);
        out.append(", maxKingdomTierMap=").append(this.maxKingdomTierMap);
        out.append(", maxMembers=").append(this.maxMembers);
        out.append(", maxSizeInDirtMap=").append(this.maxSizeInDirtMap);
        out.append(", maxTier=").append(this.maxTier);
        out.append(", memberCount=").append(this.memberCount);
        out.append(", minTier=").append(this.minTier);
        out.append(", otherTier=").append(this.otherTier);
        out.append(", pattern=").append(this.pattern);
        out.append(", patternIndex=").append(this.patternIndex);
        out.append(", patternTier=").append(this.patternTier);
        out.append(", piece=").append(this.piece);
        out.append(", points=").append(this.points);
        out.append(", population=").append(this.population);
        out.append(", power=").append(this.power);
        out.append(", previousTier=").append(this.previousTier);
        out.append(", primary=").append(this.primary);
        out.append(", primaryColor=").append(this.primaryColor);
        out.append(", rank=").append(this.rank);
        out.append(", reserved=").append(this.reserved);
        out.append(", score=").append(this.score);
        out.append(", secondValue=").append(this.secondValue);
        out.append(", secondary=").append(this.secondary);
        out.append(", secondaryColor=").append(this.secondaryColor);
        out.append(", secondaryTier=").append(this.secondaryTier);
        out.append(", shape=").append(this.shape);
        out.append(", shield=").append(this.shield);
        out.append(", shieldLevel=").append(this.shieldLevel);
        out.append(", size=").append(this.size);
        out.append(", sizeInDirtMap=").append(this.sizeInDirtMap);
        out.append(", slots=").append(this.slots);
        out.append(", sortOrder=").append(this.sortOrder);
        out.append(", stage=").append(this.stage);
        out.append(", statusFlags=").append(this.statusFlags);
        out.append(", strength=").append(this.strength);
        out.append(", symbol=").append(this.symbol);
        out.append(", symbolColor=").append(this.symbolColor);
        out.append(", tier=").append(this.tier);
        out.append(", tierA=").append(this.tierA);
        out.append(", tierB=").append(this.tierB);
        out.append(", timeout=").append(this.timeout);
        out.append(", total=").append(this.total);
        out.append(", trim=").append(this.trim);
        out.append(", trimStyle=").append(this.trimStyle);
        out.append(", troops=").append(this.troops);
        out.append(", warCount=").append(this.warCount);
        out.append(", width=").append(this.width);
        out.append(", wins=").append(this.wins);
        return "KingdomFlags [" + out + "]";
    }
}
