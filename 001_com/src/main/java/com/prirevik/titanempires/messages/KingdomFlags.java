package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Wire message "KingdomFlag1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class KingdomFlags extends Message {

    public Integer background = 0;
    public Integer backgroundColor = 0;
    public Integer backgroundId = 0;
    public Integer backgroundIndex = 0;
    public Tier backgroundTier = Tier.values()[0];
    public Integer backgroundType = 0;
    public Integer bannerId = 0;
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
    public Tier currentTier = Tier.values()[0];
    public Integer emblem = 0;
    public Integer emblemColor = 0;
    public Integer emblemId = 0;
    public Integer emblemIndex = 0;
    public Tier emblemTier = Tier.values()[0];
    public Integer emblemType = 0;
    public Integer eventCount = 0;
    public Integer extraFlags = 0;
    public Integer firstId = 0;
    public Tier firstTier = Tier.values()[0];
    public Integer firstValue = 0;
    public Integer flagBits = 0;
    public Integer flagCount = 0;
    public Integer flagFour = 0;
    public Integer flagOne = 0;
    public Integer flagThree = 0;
    public Integer flagTwo = 0;
    public Integer foreground = 0;
    public Integer foregroundColor = 0;
    public Integer fourthId = 0;
    public Integer fourthValue = 0;
    public Integer height = 0;
    public Tier iconColor = Tier.values()[0];
    public Integer iconColorValue = 0;
    public Integer id = 0;
    public Integer index = 0;
    public Object initialSizeInDirtMap = null;
    public Object kingdomTierMap = null;
    public Integer level = 0;
    public Integer levelCap = 0;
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
    public Integer patternColor = 0;
    public Integer patternIndex = 0;
    public Tier patternTier = Tier.values()[0];
    public Object piece = null;
    public Integer points = 0;
    public Integer population = 0;
    public Integer power = 0;
    public Tier previousTier = Tier.values()[0];
    public Integer primary = 0;
    public Integer primaryColor = 0;
    public Integer primaryId = 0;
    public Tier primaryTier = Tier.values()[0];
    public Integer primaryValue = 0;
    public Integer rank = 0;
    public Integer reserved = 0;
    public Integer score = 0;
    public Integer secondId = 0;
    public Tier secondTier = Tier.values()[0];
    public Integer secondValue = 0;
    public Integer secondary = 0;
    public Integer secondaryColor = 0;
    public Integer secondaryId = 0;
    public Tier secondaryTier = Tier.values()[0];
    public Integer secondaryValue = 0;
    public Integer shape = 0;
    public Integer shield = 0;
    public Integer shieldLevel = 0;
    public Integer size = 0;
    public Integer sizeInDirtMap = 0;
    public Integer slotCost = 0;
    public Integer slotLimit = 0;
    public Integer slots = 0;
    public Integer sortOrder = 0;
    public Integer stage = 0;
    public Integer statusFlags = 0;
    public Integer strength = 0;
    public Integer symbol = 0;
    public Integer symbolColor = 0;
    public Integer thirdId = 0;
    public Integer thirdValue = 0;
    public Tier tier = Tier.values()[0];
    public Tier tierA = Tier.values()[0];
    public Tier tierB = Tier.values()[0];
    public Integer timeout = 0;
    public Integer total = 0;
    public Object trim = null;
    public Integer trimStyle = 0;
    public Integer troops = 0;
    public Integer valueA = 0;
    public Integer valueB = 0;
    public Integer valueE = 0;
    public Integer valueF = 0;
    public Integer warCount = 0;
    public Integer warLevel = 0;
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
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.background = DataStreams.readInt(in);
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
                    this.backgroundColor = DataStreams.readInt(in);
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
                    this.backgroundId = DataStreams.readInt(in);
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
                    this.backgroundIndex = DataStreams.readInt(in);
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
                    this.backgroundTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.backgroundType = DataStreams.readInt(in);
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
                    this.bannerId = DataStreams.readInt(in);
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
                    // this.baseColor keeps its default: it is not part of this layout.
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
                    // this.baseColorValue keeps its default: it is not part of this layout.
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
                    this.bestTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.bonus = DataStreams.readInt(in);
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
                    this.borderColor = DataStreams.readInt(in);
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
                    this.borderIndex = DataStreams.readInt(in);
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
                    this.cap = DataStreams.readInt(in);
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
                    this.capacity = DataStreams.readInt(in);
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
                    this.cities = DataStreams.readInt(in);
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
                    this.cost = DataStreams.readInt(in);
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
                    this.count = DataStreams.readInt(in);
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
                    this.crest = DataStreams.readInt(in);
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
                    this.currentTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.emblem = DataStreams.readInt(in);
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
                    this.emblemColor = DataStreams.readInt(in);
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
                    this.emblemId = DataStreams.readInt(in);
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
                    this.emblemIndex = DataStreams.readInt(in);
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
                    this.emblemTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.emblemType = DataStreams.readInt(in);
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
                    this.eventCount = DataStreams.readInt(in);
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
                    this.extraFlags = DataStreams.readInt(in);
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
                    this.firstValue = DataStreams.readInt(in);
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
                    this.flagBits = DataStreams.readInt(in);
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
                    this.flagCount = DataStreams.readInt(in);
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
                    this.flagFour = DataStreams.readInt(in);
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
                    this.flagOne = DataStreams.readInt(in);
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
                    this.flagThree = DataStreams.readInt(in);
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
                    this.flagTwo = DataStreams.readInt(in);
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
                    this.foreground = DataStreams.readInt(in);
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
                    this.foregroundColor = DataStreams.readInt(in);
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
                    this.fourthValue = DataStreams.readInt(in);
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
                    this.height = DataStreams.readInt(in);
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
                    // this.iconColor keeps its default: it is not part of this layout.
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
                    // this.iconColorValue keeps its default: it is not part of this layout.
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
                    this.id = DataStreams.readInt(in);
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
                    this.index = DataStreams.readInt(in);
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
                    // this.initialSizeInDirtMap keeps its default: its type has no wire form.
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
                    // this.kingdomTierMap keeps its default: its type has no wire form.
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
                    this.level = DataStreams.readInt(in);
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
                    this.levelCap = DataStreams.readInt(in);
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
                    this.limit = DataStreams.readInt(in);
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
                    this.losses = DataStreams.readInt(in);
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
                    // this.maxKingdomTierMap keeps its default: its type has no wire form.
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
                    this.maxMembers = DataStreams.readInt(in);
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
                    // this.maxSizeInDirtMap keeps its default: its type has no wire form.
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
                    this.maxTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.memberCount = DataStreams.readInt(in);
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
                    this.minTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.otherTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.pattern = DataStreams.readInt(in);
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
                    this.patternColor = DataStreams.readInt(in);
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
                    this.patternIndex = DataStreams.readInt(in);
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
                    this.patternTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    // this.piece keeps its default: its type has no wire form.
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
                    this.points = DataStreams.readInt(in);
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
                    this.population = DataStreams.readInt(in);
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
                    this.power = DataStreams.readInt(in);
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
                    this.previousTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.primary = DataStreams.readInt(in);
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
                    this.primaryColor = DataStreams.readInt(in);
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
                    this.primaryId = DataStreams.readInt(in);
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
                    this.primaryTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.primaryValue = DataStreams.readInt(in);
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
                    this.rank = DataStreams.readInt(in);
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
                    this.reserved = DataStreams.readInt(in);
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
                    this.score = DataStreams.readInt(in);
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
                    this.secondValue = DataStreams.readInt(in);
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
                    this.secondary = DataStreams.readInt(in);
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
                    this.secondaryColor = DataStreams.readInt(in);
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
                    this.secondaryId = DataStreams.readInt(in);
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
                    this.secondaryTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.secondaryValue = DataStreams.readInt(in);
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
                    this.shape = DataStreams.readInt(in);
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
                    this.shield = DataStreams.readInt(in);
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
                    this.shieldLevel = DataStreams.readInt(in);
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
                    this.size = DataStreams.readInt(in);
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
                    this.sizeInDirtMap = DataStreams.readInt(in);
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
                    this.slotCost = DataStreams.readInt(in);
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
                    this.slotLimit = DataStreams.readInt(in);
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
                    this.slots = DataStreams.readInt(in);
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
                    this.sortOrder = DataStreams.readInt(in);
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
                    this.stage = DataStreams.readInt(in);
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
                    this.statusFlags = DataStreams.readInt(in);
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
                    this.strength = DataStreams.readInt(in);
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
                    this.symbol = DataStreams.readInt(in);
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
                    this.symbolColor = DataStreams.readInt(in);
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
                    this.thirdValue = DataStreams.readInt(in);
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
                    this.tier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.tierA = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.tierB = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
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
                    this.timeout = DataStreams.readInt(in);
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
                    this.total = DataStreams.readInt(in);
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
                    // this.trim keeps its default: its type has no wire form.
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
                    // this.trimStyle keeps its default: it is not part of this layout.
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
                    this.troops = DataStreams.readInt(in);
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
                    this.valueA = DataStreams.readInt(in);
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
                    this.valueB = DataStreams.readInt(in);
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
                    this.valueE = DataStreams.readInt(in);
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
                    this.valueF = DataStreams.readInt(in);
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
                    this.warCount = DataStreams.readInt(in);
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
                    this.warLevel = DataStreams.readInt(in);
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
                    this.width = DataStreams.readInt(in);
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
                    this.wins = DataStreams.readInt(in);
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

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.background = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.backgroundColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.backgroundId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.backgroundIndex = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.backgroundTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.backgroundType = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bannerId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.baseColor keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.baseColorValue keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.bestTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.borderColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.borderIndex = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cap = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.capacity = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cities = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cost = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.count = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.crest = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.currentTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.emblem = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.emblemColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.emblemId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.emblemIndex = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.emblemTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.emblemType = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.eventCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.extraFlags = DataStreams.readInt(in);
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
            this.firstValue = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagBits = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagFour = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagOne = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagThree = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagTwo = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.foreground = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.foregroundColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.fourthId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.fourthValue = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.height = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.iconColor keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.iconColorValue keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.index = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.initialSizeInDirtMap keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.kingdomTierMap keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.levelCap = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.limit = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.losses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.maxKingdomTierMap keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxMembers = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.maxSizeInDirtMap keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.maxTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.memberCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.minTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.otherTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.pattern = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.patternColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.patternIndex = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.patternTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.piece keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.points = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.population = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.power = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.previousTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.primary = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.primaryColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.primaryId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.primaryTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.primaryValue = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.reserved = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readInt(in);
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
            this.secondValue = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.secondary = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.secondaryColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.secondaryId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.secondaryTier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.secondaryValue = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shape = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shield = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shieldLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.size = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sizeInDirtMap = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.slotCost = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.slotLimit = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.slots = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sortOrder = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.statusFlags = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.strength = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.symbol = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.symbolColor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.thirdId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.thirdValue = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.tier = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.tierA = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.tierB = (ordinal0 >= 0 && ordinal0 < Tier.values().length) ? Tier.values()[ordinal0] : Tier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timeout = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.total = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.trim keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.trimStyle keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.troops = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.valueA = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.valueB = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.valueE = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.valueF = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.warCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.warLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.width = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wins = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.background);
        out.write(16);
        DataStreams.writeInt(out, this.backgroundColor);
        out.write(16);
        DataStreams.writeInt(out, this.backgroundId);
        out.write(16);
        DataStreams.writeInt(out, this.backgroundIndex);
        out.write(16);
        DataStreams.writeInt(out, this.backgroundTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.backgroundType);
        out.write(16);
        DataStreams.writeInt(out, this.bannerId);
        out.write(16);
        // this.baseColor is not written: it is not part of this layout.
        out.write(16);
        // this.baseColorValue is not written: it is not part of this layout.
        out.write(16);
        DataStreams.writeInt(out, this.bestTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.bonus);
        out.write(16);
        DataStreams.writeInt(out, this.borderColor);
        out.write(16);
        DataStreams.writeInt(out, this.borderIndex);
        out.write(16);
        DataStreams.writeInt(out, this.cap);
        out.write(16);
        DataStreams.writeInt(out, this.capacity);
        out.write(16);
        DataStreams.writeInt(out, this.cities);
        out.write(16);
        DataStreams.writeInt(out, this.cost);
        out.write(16);
        DataStreams.writeInt(out, this.count);
        out.write(16);
        DataStreams.writeInt(out, this.crest);
        out.write(16);
        DataStreams.writeInt(out, this.currentTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.emblem);
        out.write(16);
        DataStreams.writeInt(out, this.emblemColor);
        out.write(16);
        DataStreams.writeInt(out, this.emblemId);
        out.write(16);
        DataStreams.writeInt(out, this.emblemIndex);
        out.write(16);
        DataStreams.writeInt(out, this.emblemTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.emblemType);
        out.write(16);
        DataStreams.writeInt(out, this.eventCount);
        out.write(16);
        DataStreams.writeInt(out, this.extraFlags);
        out.write(16);
        DataStreams.writeInt(out, this.firstId);
        out.write(16);
        DataStreams.writeInt(out, this.firstTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.firstValue);
        out.write(16);
        DataStreams.writeInt(out, this.flagBits);
        out.write(16);
        DataStreams.writeInt(out, this.flagCount);
        out.write(16);
        DataStreams.writeInt(out, this.flagFour);
        out.write(16);
        DataStreams.writeInt(out, this.flagOne);
        out.write(16);
        DataStreams.writeInt(out, this.flagThree);
        out.write(16);
        DataStreams.writeInt(out, this.flagTwo);
        out.write(16);
        DataStreams.writeInt(out, this.foreground);
        out.write(16);
        DataStreams.writeInt(out, this.foregroundColor);
        out.write(16);
        DataStreams.writeInt(out, this.fourthId);
        out.write(16);
        DataStreams.writeInt(out, this.fourthValue);
        out.write(16);
        DataStreams.writeInt(out, this.height);
        out.write(16);
        // this.iconColor is not written: it is not part of this layout.
        out.write(16);
        // this.iconColorValue is not written: it is not part of this layout.
        out.write(16);
        DataStreams.writeInt(out, this.id);
        out.write(16);
        DataStreams.writeInt(out, this.index);
        out.write(16);
        // this.initialSizeInDirtMap is not written: its type has no wire form.
        out.write(16);
        // this.kingdomTierMap is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.levelCap);
        out.write(16);
        DataStreams.writeInt(out, this.limit);
        out.write(16);
        DataStreams.writeInt(out, this.losses);
        out.write(16);
        // this.maxKingdomTierMap is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.maxMembers);
        out.write(16);
        // this.maxSizeInDirtMap is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.maxTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.memberCount);
        out.write(16);
        DataStreams.writeInt(out, this.minTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.otherTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.pattern);
        out.write(16);
        DataStreams.writeInt(out, this.patternColor);
        out.write(16);
        DataStreams.writeInt(out, this.patternIndex);
        out.write(16);
        DataStreams.writeInt(out, this.patternTier.ordinal());
        out.write(16);
        // this.piece is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.points);
        out.write(16);
        DataStreams.writeInt(out, this.population);
        out.write(16);
        DataStreams.writeInt(out, this.power);
        out.write(16);
        DataStreams.writeInt(out, this.previousTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.primary);
        out.write(16);
        DataStreams.writeInt(out, this.primaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.primaryId);
        out.write(16);
        DataStreams.writeInt(out, this.primaryTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.primaryValue);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        DataStreams.writeInt(out, this.reserved);
        out.write(16);
        DataStreams.writeInt(out, this.score);
        out.write(16);
        DataStreams.writeInt(out, this.secondId);
        out.write(16);
        DataStreams.writeInt(out, this.secondTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.secondValue);
        out.write(16);
        DataStreams.writeInt(out, this.secondary);
        out.write(16);
        DataStreams.writeInt(out, this.secondaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.secondaryId);
        out.write(16);
        DataStreams.writeInt(out, this.secondaryTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.secondaryValue);
        out.write(16);
        DataStreams.writeInt(out, this.shape);
        out.write(16);
        DataStreams.writeInt(out, this.shield);
        out.write(16);
        DataStreams.writeInt(out, this.shieldLevel);
        out.write(16);
        DataStreams.writeInt(out, this.size);
        out.write(16);
        DataStreams.writeInt(out, this.sizeInDirtMap);
        out.write(16);
        DataStreams.writeInt(out, this.slotCost);
        out.write(16);
        DataStreams.writeInt(out, this.slotLimit);
        out.write(16);
        DataStreams.writeInt(out, this.slots);
        out.write(16);
        DataStreams.writeInt(out, this.sortOrder);
        out.write(16);
        DataStreams.writeInt(out, this.stage);
        out.write(16);
        DataStreams.writeInt(out, this.statusFlags);
        out.write(16);
        DataStreams.writeInt(out, this.strength);
        out.write(16);
        DataStreams.writeInt(out, this.symbol);
        out.write(16);
        DataStreams.writeInt(out, this.symbolColor);
        out.write(16);
        DataStreams.writeInt(out, this.thirdId);
        out.write(16);
        DataStreams.writeInt(out, this.thirdValue);
        out.write(16);
        DataStreams.writeInt(out, this.tier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.tierA.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.tierB.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.timeout);
        out.write(16);
        DataStreams.writeInt(out, this.total);
        out.write(16);
        // this.trim is not written: its type has no wire form.
        out.write(16);
        // this.trimStyle is not written: it is not part of this layout.
        out.write(16);
        DataStreams.writeInt(out, this.troops);
        out.write(16);
        DataStreams.writeInt(out, this.valueA);
        out.write(16);
        DataStreams.writeInt(out, this.valueB);
        out.write(16);
        DataStreams.writeInt(out, this.valueE);
        out.write(16);
        DataStreams.writeInt(out, this.valueF);
        out.write(16);
        DataStreams.writeInt(out, this.warCount);
        out.write(16);
        DataStreams.writeInt(out, this.warLevel);
        out.write(16);
        DataStreams.writeInt(out, this.width);
        out.write(16);
        DataStreams.writeInt(out, this.wins);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.background);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.backgroundColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.backgroundId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.backgroundIndex);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.backgroundTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.backgroundType);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bannerId);
        DataStreams.writeInt(out, 42);
        // this.baseColor is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        // this.baseColorValue is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bestTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonus);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.borderColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.borderIndex);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.cap);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.capacity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.cities);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.cost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.count);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.crest);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.currentTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.emblem);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.emblemColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.emblemId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.emblemIndex);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.emblemTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.emblemType);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.eventCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.extraFlags);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.firstId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.firstTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.firstValue);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.flagBits);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.flagCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.flagFour);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.flagOne);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.flagThree);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.flagTwo);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.foreground);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.foregroundColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.fourthId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.fourthValue);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.height);
        DataStreams.writeInt(out, 42);
        // this.iconColor is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        // this.iconColorValue is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.index);
        DataStreams.writeInt(out, 42);
        // this.initialSizeInDirtMap is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.kingdomTierMap is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.levelCap);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.limit);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.losses);
        DataStreams.writeInt(out, 42);
        // this.maxKingdomTierMap is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxMembers);
        DataStreams.writeInt(out, 42);
        // this.maxSizeInDirtMap is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.memberCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.minTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.otherTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.pattern);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.patternColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.patternIndex);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.patternTier.ordinal());
        DataStreams.writeInt(out, 42);
        // this.piece is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.points);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.population);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.power);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.previousTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.primary);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.primaryColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.primaryId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.primaryTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.primaryValue);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.reserved);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondValue);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondary);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondaryColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondaryId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondaryTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.secondaryValue);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.shape);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.shield);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.shieldLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.size);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.sizeInDirtMap);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.slotCost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.slotLimit);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.slots);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.sortOrder);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.statusFlags);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.strength);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.symbol);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.symbolColor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.thirdId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.thirdValue);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tierA.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tierB.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.timeout);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.total);
        DataStreams.writeInt(out, 42);
        // this.trim is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.trimStyle is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.troops);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.valueA);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.valueB);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.valueE);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.valueF);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.warCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.warLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.width);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wins);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("background=").append(this.background);
        out.append(", backgroundColor=").append(this.backgroundColor);
        out.append(", backgroundId=").append(this.backgroundId);
        out.append(", backgroundIndex=").append(this.backgroundIndex);
        out.append(", backgroundTier=").append(this.backgroundTier);
        out.append(", backgroundType=").append(this.backgroundType);
        out.append(", bannerId=").append(this.bannerId);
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
        out.append(", currentTier=").append(this.currentTier);
        out.append(", emblem=").append(this.emblem);
        out.append(", emblemColor=").append(this.emblemColor);
        out.append(", emblemId=").append(this.emblemId);
        out.append(", emblemIndex=").append(this.emblemIndex);
        out.append(", emblemTier=").append(this.emblemTier);
        out.append(", emblemType=").append(this.emblemType);
        out.append(", eventCount=").append(this.eventCount);
        out.append(", extraFlags=").append(this.extraFlags);
        out.append(", firstId=").append(this.firstId);
        out.append(", firstTier=").append(this.firstTier);
        out.append(", firstValue=").append(this.firstValue);
        out.append(", flagBits=").append(this.flagBits);
        out.append(", flagCount=").append(this.flagCount);
        out.append(", flagFour=").append(this.flagFour);
        out.append(", flagOne=").append(this.flagOne);
        out.append(", flagThree=").append(this.flagThree);
        out.append(", flagTwo=").append(this.flagTwo);
        out.append(", foreground=").append(this.foreground);
        out.append(", foregroundColor=").append(this.foregroundColor);
        out.append(", fourthId=").append(this.fourthId);
        out.append(", fourthValue=").append(this.fourthValue);
        out.append(", height=").append(this.height);
        out.append(", iconColor=").append(this.iconColor);
        out.append(", iconColorValue=").append(this.iconColorValue);
        out.append(", id=").append(this.id);
        out.append(", index=").append(this.index);
        out.append(", initialSizeInDirtMap=").append(this.initialSizeInDirtMap);
        out.append(", kingdomTierMap=").append(this.kingdomTierMap);
        out.append(", level=").append(this.level);
        out.append(", levelCap=").append(this.levelCap);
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
        out.append(", patternColor=").append(this.patternColor);
        out.append(", patternIndex=").append(this.patternIndex);
        out.append(", patternTier=").append(this.patternTier);
        out.append(", piece=").append(this.piece);
        out.append(", points=").append(this.points);
        out.append(", population=").append(this.population);
        out.append(", power=").append(this.power);
        out.append(", previousTier=").append(this.previousTier);
        out.append(", primary=").append(this.primary);
        out.append(", primaryColor=").append(this.primaryColor);
        out.append(", primaryId=").append(this.primaryId);
        out.append(", primaryTier=").append(this.primaryTier);
        out.append(", primaryValue=").append(this.primaryValue);
        out.append(", rank=").append(this.rank);
        out.append(", reserved=").append(this.reserved);
        out.append(", score=").append(this.score);
        out.append(", secondId=").append(this.secondId);
        out.append(", secondTier=").append(this.secondTier);
        out.append(", secondValue=").append(this.secondValue);
        out.append(", secondary=").append(this.secondary);
        out.append(", secondaryColor=").append(this.secondaryColor);
        out.append(", secondaryId=").append(this.secondaryId);
        out.append(", secondaryTier=").append(this.secondaryTier);
        out.append(", secondaryValue=").append(this.secondaryValue);
        out.append(", shape=").append(this.shape);
        out.append(", shield=").append(this.shield);
        out.append(", shieldLevel=").append(this.shieldLevel);
        out.append(", size=").append(this.size);
        out.append(", sizeInDirtMap=").append(this.sizeInDirtMap);
        out.append(", slotCost=").append(this.slotCost);
        out.append(", slotLimit=").append(this.slotLimit);
        out.append(", slots=").append(this.slots);
        out.append(", sortOrder=").append(this.sortOrder);
        out.append(", stage=").append(this.stage);
        out.append(", statusFlags=").append(this.statusFlags);
        out.append(", strength=").append(this.strength);
        out.append(", symbol=").append(this.symbol);
        out.append(", symbolColor=").append(this.symbolColor);
        out.append(", thirdId=").append(this.thirdId);
        out.append(", thirdValue=").append(this.thirdValue);
        out.append(", tier=").append(this.tier);
        out.append(", tierA=").append(this.tierA);
        out.append(", tierB=").append(this.tierB);
        out.append(", timeout=").append(this.timeout);
        out.append(", total=").append(this.total);
        out.append(", trim=").append(this.trim);
        out.append(", trimStyle=").append(this.trimStyle);
        out.append(", troops=").append(this.troops);
        out.append(", valueA=").append(this.valueA);
        out.append(", valueB=").append(this.valueB);
        out.append(", valueE=").append(this.valueE);
        out.append(", valueF=").append(this.valueF);
        out.append(", warCount=").append(this.warCount);
        out.append(", warLevel=").append(this.warLevel);
        out.append(", width=").append(this.width);
        out.append(", wins=").append(this.wins);
        return "KingdomFlags [" + out + "]";
    }
}
