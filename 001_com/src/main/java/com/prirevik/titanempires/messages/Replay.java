/*
 * Decodes and encodes a replay message made of an initial city, combat start and end ticks, and
 * lists of unit deployments, hero deployments, skill activations and arena heroes. The stream
 * constructor reads one leading byte and then hands the rest to either readLegacy, where a 42
 * comes before each field, or readFields, which with readInitCity walks tagged blocks whose lists
 * are stored one column at a time. writeBody emits the tagged field sequence those two readers
 * walk, and writeLegacyBody emits the legacy one. Each reader must visit fields in exactly the
 * order its writer emits them. readListSize bounds every decoded count by the bytes still
 * available.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every field handled by the readers and writers is public and boxed. The write paths unbox them
 * directly with intValue, longValue, floatValue, ordinal or getTime, so a null in any field that
 * writeBody touches makes it throw NullPointerException. Output already written to the stream
 * before that field stays in place.
 */
public class Replay extends Message {

    /**
     * readInitCity and readLegacy replace this with a new City before filling it. A caller that
     * kept the old reference therefore does not see decoded values, and parts missing from the
     * data take City's constructor defaults rather than values from an earlier decode.
     */
    public City             initCity;
    /**
     * Both tick fields start at zero and keep that value when the data ends before their tag. In
     * the tagged layout they come right after the whole city block, and in the legacy layout right
     * after the city's legacy fields.
     */
    public Integer          combatStartTick;
    /**
     * combatEndTick is decoded independently of combatStartTick, and nothing compares the two. An
     * end tick smaller than the start tick is kept exactly as sent and written back out unchanged.
     */
    public Integer          combatEndTick;
    /**
     * Each list is replaced rather than appended to whenever a read reaches its tag. The
     * replacement is sized exactly to the count that readListSize accepted and prefilled with
     * blank elements, which the later columns then fill in place.
     */
    public List<DeployAction>       deployActions;
    public List<DeployHeroAction>   deployHeroActions;
    public List<ActivateSkillAction>    activateSkillActions;
    /**
     * arenaHeroes is the last block in both layouts. When the data is cut short, it is the first
     * part to be lost and falls back to the empty list assigned in the constructor.
     */
    public List<ArenaHero>  arenaHeroes;

    /**
     * Builds an empty replay for sending. The message name passed to the superclass is the same
     * one the stream constructor uses. Every list starts empty, so writeBody can iterate them
     * without null checks. The city's own parts come from whatever City's constructor sets, and
     * writeBody unboxes those parts.
     */
    public Replay() {
        super("Replay1");
        initCity = new City();
        combatStartTick = Integer.valueOf(0);
        combatEndTick = Integer.valueOf(0);
        // A capacity of zero keeps an unused replay small. Decoding swaps in a list sized to the
        // count read from the data instead of growing this one.
        deployActions = new ArrayList<DeployAction>(0);
        deployHeroActions = new ArrayList<DeployHeroAction>(0);
        activateSkillActions = new ArrayList<ActivateSkillAction>(0);
        arenaHeroes = new ArrayList<ArenaHero>(0);
    }

    /**
     * Decodes a replay after the superclass constructor has taken its part of the stream. Defaults
     * are assigned before any byte is examined. Any field that the chosen reader skips, or that
     * the data leaves out, therefore still holds a non-null value that writeBody can unbox.
     */
    public Replay(MarkableInputStream in) throws IOException {
        super("Replay1", in);
        // These assignments duplicate the no-argument constructor, because this constructor does
        // not delegate to it. A new field must be defaulted in both constructors, or it stays null
        // on one of the two paths.
        initCity = new City();
        combatStartTick = Integer.valueOf(0);
        combatEndTick = Integer.valueOf(0);
        deployActions = new ArrayList<DeployAction>(0);
        deployHeroActions = new ArrayList<DeployHeroAction>(0);
        activateSkillActions = new ArrayList<ActivateSkillAction>(0);
        arenaHeroes = new ArrayList<ArenaHero>(0);
        // An empty body is accepted as a replay with every default in place and is tagged with
        // protocol version V1, the same version the legacy path records.
        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            // A single byte selects the layout: 42 leads to the legacy reader and 43 to the tagged
            // reader. Any other value aborts with a RuntimeException rather than an IOException,
            // so a caller that catches only IOException will not stop it.
            int firstByte = in.read();
            if (firstByte == 42) {
                // Legacy data is only read when the marker is followed by three zero bytes.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // The constructor has already consumed the four bytes it checks. read is
                    // passed as true so that readLegacy does not try to read its own leading 42
                    // separator.
                    readLegacy(in, true);
                } else {
                    // The && chain stops reading at the first nonzero byte. The message still
                    // quotes firstByte, so a 42 followed by a nonzero byte is reported as version
                    // '42' even though a later byte was the mismatch.
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                }
                // Returning here keeps the legacy path from continuing into the tagged reader
                // below after readLegacy has finished.
                return;
            } else if (firstByte != 43) {
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
            // Construction completes whether readFields reaches the end or stops early with false.
            // Fields it did not reach keep the defaults assigned above.
            readFields(in);
        }
    }

    // Lists are stored column-wise: each field is read for every element before the next field.
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // The city block is read first. When readInitCity stops with false, none of the replay's
        // own fields are attempted, and the ticks and lists keep their defaults.
        if (!readInitCity(in)) {
            return false;
        }
        // Every field follows the same pattern. With no bytes left, the field keeps its current
        // value. Otherwise resolveFieldAction is consulted with tag 16: READ decodes the value and
        // RETURN ends the method with false. Any other result matches neither case, so the field
        // is left alone and the next check runs.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                // Boxing through Integer.valueOf keeps the field non-null, which writeBody relies
                // on when it calls intValue.
                combatStartTick = Integer.valueOf(DataStreams.readInt(in));
                break;
            case RETURN:
                return false;
            }
        }
        // The end tick is decoded the same way as the start tick. It has no default of its own
        // beyond the zero set by the constructor.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                combatEndTick = Integer.valueOf(DataStreams.readInt(in));
                break;
            case RETURN:
                return false;
            }
        }
        // deployActions is stored as a count followed by one column per field. The mark taken here
        // is matched by the resetToMark at the end of this case, in the same nesting as the
        // reserveLength and patchLength pair that writeBody places around the block.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                // The count is checked with a preceding total of zero because it is the only count
                // at this level. For example, a count of 3 with 20 bytes left passes, and the loop
                // below creates three blank DeployAction objects for the columns to fill.
                int deployActionsSize = readListSize(in, 0);
                deployActions = new ArrayList<DeployAction>(deployActionsSize);
                for (int i = 0; i < deployActionsSize; i++) {
                    DeployAction deployActionsObj = new DeployAction();
                    deployActions.add(deployActionsObj);
                }
                // Each column is optional on its own. If the data ends before a column, that
                // column and every later one keep what the DeployAction constructor set. A RETURN
                // ends the whole read at once.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Reads one int per element in list order. The writer uses the same order,
                        // so element i here is element i of the sender's list.
                        Iterator<DeployAction> it = deployActions.iterator();
                        while (it.hasNext()) {
                            DeployAction deployActionsObj = it.next();
                            deployActionsObj.tick = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployAction> it = deployActions.iterator();
                        while (it.hasNext()) {
                            DeployAction deployActionsObj = it.next();
                            // Unit kinds travel as ordinals. If UnitKind had five constants,
                            // ordinal 4 would select the last one, while 5 or -1 would both fall
                            // back to UnitKind.DEFAULT. Reordering UnitKind constants therefore
                            // changes the meaning of replays already stored.
                            int ordinal = DataStreams.readInt(in);
                            deployActionsObj.unitType = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployAction> it = deployActions.iterator();
                        while (it.hasNext()) {
                            DeployAction deployActionsObj = it.next();
                            // unitLevel is a plain int column, and nothing here checks its range.
                            deployActionsObj.unitLevel = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // The position block gives every element a new Position before reading either
                // coordinate. Even when both coordinate columns are missing, each action still has
                // a non-null position, with coordinates as Position's constructor leaves them.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        Iterator<DeployAction> it = deployActions.iterator();
                        while (it.hasNext()) {
                            DeployAction deployActionsObj = it.next();
                            deployActionsObj.position = new Position();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployAction> it1 = deployActions.iterator();
                                while (it1.hasNext()) {
                                    DeployAction deployActionsObj = it1.next();
                                    // All x coordinates are read before any y coordinate. This
                                    // matches the two separate loops in writeBody, which write
                                    // every posX first and then every posY.
                                    deployActionsObj.position.posX = Float.valueOf(DataStreams.readFloat(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployAction> it1 = deployActions.iterator();
                                while (it1.hasNext()) {
                                    DeployAction deployActionsObj = it1.next();
                                    deployActionsObj.position.posY = Float.valueOf(DataStreams.readFloat(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Closes the mark opened for the position block before the next
                        // DeployAction column is examined. The nesting order of mark and
                        // resetToMark must match the writer's reserveLength and patchLength.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployAction> it = deployActions.iterator();
                        while (it.hasNext()) {
                            DeployAction deployActionsObj = it.next();
                            // Strings are read one per element in list order through
                            // DataStreams.readString. Their length encoding is left entirely to
                            // that method.
                            deployActionsObj.extra = DataStreams.readString(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployAction> it = deployActions.iterator();
                        while (it.hasNext()) {
                            DeployAction deployActionsObj = it.next();
                            // For deploy actions, team is read before sameTickIndex. writeBody
                            // emits the same order for this list.
                            deployActionsObj.team = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployAction> it = deployActions.iterator();
                        while (it.hasNext()) {
                            DeployAction deployActionsObj = it.next();
                            // sameTickIndex is taken as a plain int. Nothing checks that it is
                            // unique among actions that share the same tick.
                            deployActionsObj.sameTickIndex = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Ends the deployActions block and pairs with the mark taken right after its tag.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            }
        }
        // Hero deployments nest deepest. Each element carries a HeroData with its own skill list,
        // item list and upgrade map, and all of them are stored column by column inside the block
        // opened here.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                // Like the other top-level lists, this count is checked with no preceding total.
                // It is compared only against the bytes left after the count itself has been read.
                int deployHeroActionsSize = readListSize(in, 0);
                deployHeroActions = new ArrayList<DeployHeroAction>(deployHeroActionsSize);
                for (int i = 0; i < deployHeroActionsSize; i++) {
                    DeployHeroAction deployHeroActionsObj = new DeployHeroAction();
                    deployHeroActions.add(deployHeroActionsObj);
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            // tick is the first column of this list, read in the order the
                            // deployments were written.
                            deployHeroActionsObj.tick = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Every element receives a new HeroData before any hero column is read. The later
                // loops can therefore dereference heroData without null checks, even when some
                // hero columns are absent.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            deployHeroActionsObj.heroData = new HeroData();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    // Hero ids are read as full longs, one per deployment in list
                                    // order.
                                    deployHeroActionsObj.heroData.heroId = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    int ordinal = DataStreams.readInt(in);
                                    // Hero types share UnitKind with deployed units and fall back
                                    // to UnitKind.DEFAULT for ordinals outside the enum.
                                    deployHeroActionsObj.heroData.type = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    int ordinal = DataStreams.readInt(in);
                                    // Hero tiers fall back to Rarity.COMMON. For example, an
                                    // ordinal equal to Rarity.values().length is one past the last
                                    // constant and becomes COMMON, as does any negative value.
                                    deployHeroActionsObj.heroData.tier = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    deployHeroActionsObj.heroData.level = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    // lastUseTime stays a raw Long here, unlike the hero's
                                    // levelingEndTime, which is wrapped in a Date further down.
                                    deployHeroActionsObj.heroData.lastUseTime = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    deployHeroActionsObj.heroData.exp = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Skill lists are flattened across all heroes. First comes one count per
                        // hero, and then each skill column runs over every skill of every hero in
                        // hero order.
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                // skillsTotal collects the counts read so far, so readListSize
                                // checks the combined size and not each count alone. If 10 bytes
                                // remain when the second count is checked, counts 4 and then 7
                                // fail because 4 + 7 = 11 exceeds 10, although 7 alone would pass.
                                long skillsTotal = 0;
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    int skillsSize = readListSize(in, skillsTotal);
                                    skillsTotal += skillsSize;
                                    // Each hero's list is sized to its own count and prefilled
                                    // with blank Skill objects that the following columns fill in
                                    // place.
                                    deployHeroActionsObj.heroData.skills = new ArrayList<Skill>(skillsSize);
                                    for (int i = 0; i < skillsSize; i++) {
                                        Skill skillsObj = new Skill();
                                        deployHeroActionsObj.heroData.skills.add(skillsObj);
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // The outer loop walks heroes and the inner loop walks
                                        // that hero's skills, which splits the flat column back by
                                        // the per-hero counts. With counts 2 and 1, the first two
                                        // ints go to the first hero's skills and the third to the
                                        // second hero's.
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Skill> it2 = deployHeroActionsObj.heroData.skills.iterator();
                                            while (it2.hasNext()) {
                                                Skill skillsObj = it2.next();
                                                int ordinal = DataStreams.readInt(in);
                                                // Skill types outside the enum fall back to
                                                // SkillType.DEFAULT, the same fallback that skill
                                                // activations use.
                                                skillsObj.type = ordinal >= 0 && ordinal < SkillType.values().length ? SkillType.values()[ordinal]
                                                        : SkillType.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Skill> it2 = deployHeroActionsObj.heroData.skills.iterator();
                                            while (it2.hasNext()) {
                                                Skill skillsObj = it2.next();
                                                skillsObj.level = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Skill> it2 = deployHeroActionsObj.heroData.skills.iterator();
                                            while (it2.hasNext()) {
                                                Skill skillsObj = it2.next();
                                                // Skill experience is read in the same
                                                // hero-then-skill order as the type and level
                                                // columns above.
                                                skillsObj.exp = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Skill> it2 = deployHeroActionsObj.heroData.skills.iterator();
                                            while (it2.hasNext()) {
                                                Skill skillsObj = it2.next();
                                                // The skill's levelingEndTime is a Long, whereas the
                                                // hero field of the same name is a Date.
                                                skillsObj.levelingEndTime = Long.valueOf(DataStreams.readLong(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes the skills block. Items follow as a separate block with
                                // their own tag and mark.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                // itemsTotal plays the same role as skillsTotal. It starts again
                                // at zero, so item counts are bounded on their own and are not
                                // added to the skill counts.
                                long itemsTotal = 0;
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    int itemsSize = readListSize(in, itemsTotal);
                                    itemsTotal += itemsSize;
                                    deployHeroActionsObj.heroData.items = new ArrayList<Item>(itemsSize);
                                    for (int i = 0; i < itemsSize; i++) {
                                        Item itemsObj = new Item();
                                        deployHeroActionsObj.heroData.items.add(itemsObj);
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Item> it2 = deployHeroActionsObj.heroData.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                int ordinal = DataStreams.readInt(in);
                                                // Item types outside the enum fall back to
                                                // ItemType.DEFAULT.
                                                itemsObj.type = ordinal >= 0 && ordinal < ItemType.values().length ? ItemType.values()[ordinal] : ItemType.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Item> it2 = deployHeroActionsObj.heroData.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                itemsObj.level = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Item> it2 = deployHeroActionsObj.heroData.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                // equippedHeroID is read as given. Nothing here
                                                // compares it with the heroId of the hero whose item
                                                // list holds it.
                                                itemsObj.equippedHeroID = Long.valueOf(DataStreams.readLong(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Item> it2 = deployHeroActionsObj.heroData.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                itemsObj.equippedSlot = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<DeployHeroAction> ownerIt = deployHeroActions.iterator();
                                        while (ownerIt.hasNext()) {
                                            DeployHeroAction deployHeroActionsObj = ownerIt.next();
                                            Iterator<Item> it2 = deployHeroActionsObj.heroData.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                int ordinal = DataStreams.readInt(in);
                                                // Item tiers share the Rarity enum with hero tiers
                                                // and the same COMMON fallback.
                                                itemsObj.tier = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Upgrade maps have no mark and no inner tags. After the single tag come
                        // every hero's entry count, then every key for all heroes, then every
                        // value for all heroes. The three passes below walk the heroes in the same
                        // order each time.
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                List<Integer> in_heroUpgradesSizeSizes = new ArrayList<Integer>();
                                long upgradesTotal = 0;
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    // A new EnumMap is assigned before the hero's count is read. A
                                    // hero whose count is zero therefore ends up with an empty map
                                    // rather than a null one.
                                    deployHeroActionsObj.heroData.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                    // upgradesTotal accumulates like skillsTotal, so all entry
                                    // counts together must fit within the remaining data.
                                    int upgradesSize = readListSize(in, upgradesTotal);
                                    upgradesTotal += upgradesSize;
                                    in_heroUpgradesSizeSizes.add(Integer.valueOf(upgradesSize));
                                }
                                // Keys are gathered into per-hero lists rather than put into the
                                // maps directly, because the matching values arrive only after
                                // every hero's keys.
                                List<List<UnitType>> heroUpgradesElemKeys = new ArrayList<List<UnitType>>();
                                int in_heroUpgradesElemKeysIndex = 0;
                                it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    heroUpgradesElemKeys.add(new ArrayList<UnitType>());
                                    for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemKeysIndex).intValue(); i++) {
                                        int ordinal = DataStreams.readInt(in);
                                        // Unknown key ordinals collapse to UnitType.NONE. If one
                                        // hero has two out-of-range ordinals, both become NONE and
                                        // the later put keeps the value read second, so the map
                                        // can hold fewer entries than its count.
                                        UnitType in_elemKey = ordinal >= 0 && ordinal < UnitType.values().length ? UnitType.values()[ordinal] : UnitType.NONE;
                                        heroUpgradesElemKeys.get(in_heroUpgradesElemKeysIndex).add(in_elemKey);
                                    }
                                    in_heroUpgradesElemKeysIndex++;
                                }
                                // Values are read in the same hero order as the keys. The index
                                // into in_heroUpgradesSizeSizes advances once per hero so that
                                // each hero reads exactly its own count.
                                List<List<Integer>> heroUpgradesElemValues = new ArrayList<List<Integer>>();
                                int in_heroUpgradesElemValuesIndex = 0;
                                it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    heroUpgradesElemValues.add(new ArrayList<Integer>());
                                    for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemValuesIndex).intValue(); i++) {
                                        Integer in_elemValue = Integer.valueOf(DataStreams.readInt(in));
                                        heroUpgradesElemValues.get(in_heroUpgradesElemValuesIndex).add(in_elemValue);
                                    }
                                    in_heroUpgradesElemValuesIndex++;
                                }
                                // The third pass pairs the i-th key with the i-th value for each
                                // hero. With counts [2, 0], keys [k0, k1] and values [v0, v1], the
                                // first hero gets {k0=v0, k1=v1} and the second keeps an empty
                                // map.
                                int in_heroUpgradesElemIndex = 0;
                                it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    List<UnitType> in_heroUpgradesElemKeysList = heroUpgradesElemKeys.get(in_heroUpgradesElemIndex);
                                    List<Integer> in_heroUpgradesElemValuesList = heroUpgradesElemValues.get(in_heroUpgradesElemIndex);
                                    for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemIndex).intValue(); i++) {
                                        deployHeroActionsObj.heroData.heroUpgrades.put(in_heroUpgradesElemKeysList.get(i), in_heroUpgradesElemValuesList.get(i));
                                    }
                                    in_heroUpgradesElemIndex++;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    // The hero's levelingEndTime is rebuilt as a Date from the raw
                                    // long, the same millisecond value that writeBody takes from
                                    // getTime.
                                    deployHeroActionsObj.heroData.levelingEndTime = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Closes the heroData block. The deployment's own columns resume after it,
                        // starting with its position.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Hero deployments get their own position block. It works like the one for unit
                // deployments: a Position is created for every element before the coordinates are
                // read.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            deployHeroActionsObj.position = new Position();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    deployHeroActionsObj.position.posX = Float.valueOf(DataStreams.readFloat(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<DeployHeroAction> it1 = deployHeroActions.iterator();
                                while (it1.hasNext()) {
                                    DeployHeroAction deployHeroActionsObj = it1.next();
                                    deployHeroActionsObj.position.posY = Float.valueOf(DataStreams.readFloat(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            // extra is read through DataStreams.readString, one string per hero
                            // deployment.
                            deployHeroActionsObj.extra = DataStreams.readString(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            // As with unit deployments, team comes before sameTickIndex in this
                            // list.
                            deployHeroActionsObj.team = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            deployHeroActionsObj.sameTickIndex = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            // supportingPowerLevel and supportingCount appear only on hero
                            // deployments, and they are the last two columns of this block.
                            deployHeroActionsObj.supportingPowerLevel = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<DeployHeroAction> it = deployHeroActions.iterator();
                        while (it.hasNext()) {
                            DeployHeroAction deployHeroActionsObj = it.next();
                            deployHeroActionsObj.supportingCount = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Ends the deployHeroActions block and pairs with the mark taken after its tag.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            }
        }
        // Skill activations have plain tick and skillType columns, a position block, and two
        // trailing int columns.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                int activateSkillActionsSize = readListSize(in, 0);
                activateSkillActions = new ArrayList<ActivateSkillAction>(activateSkillActionsSize);
                for (int i = 0; i < activateSkillActionsSize; i++) {
                    ActivateSkillAction activateSkillActionsObj = new ActivateSkillAction();
                    activateSkillActions.add(activateSkillActionsObj);
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<ActivateSkillAction> it = activateSkillActions.iterator();
                        while (it.hasNext()) {
                            ActivateSkillAction activateSkillActionsObj = it.next();
                            activateSkillActionsObj.tick = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<ActivateSkillAction> it = activateSkillActions.iterator();
                        while (it.hasNext()) {
                            ActivateSkillAction activateSkillActionsObj = it.next();
                            int ordinal = DataStreams.readInt(in);
                            // An activation's skill type uses the same ordinal check as skills
                            // inside hero data and falls back to SkillType.DEFAULT.
                            activateSkillActionsObj.skillType = ordinal >= 0 && ordinal < SkillType.values().length ? SkillType.values()[ordinal] : SkillType.DEFAULT;
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        Iterator<ActivateSkillAction> it = activateSkillActions.iterator();
                        while (it.hasNext()) {
                            ActivateSkillAction activateSkillActionsObj = it.next();
                            // Positions are created up front here as well, so every activation has
                            // a non-null position whether or not coordinates follow.
                            activateSkillActionsObj.position = new Position();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ActivateSkillAction> it1 = activateSkillActions.iterator();
                                while (it1.hasNext()) {
                                    ActivateSkillAction activateSkillActionsObj = it1.next();
                                    activateSkillActionsObj.position.posX = Float.valueOf(DataStreams.readFloat(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ActivateSkillAction> it1 = activateSkillActions.iterator();
                                while (it1.hasNext()) {
                                    ActivateSkillAction activateSkillActionsObj = it1.next();
                                    activateSkillActionsObj.position.posY = Float.valueOf(DataStreams.readFloat(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // In this list sameTickIndex is read before team, the reverse of both deploy
                // lists. writeBody uses the same order here, so changing either side alone swaps
                // the two columns.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<ActivateSkillAction> it = activateSkillActions.iterator();
                        while (it.hasNext()) {
                            ActivateSkillAction activateSkillActionsObj = it.next();
                            activateSkillActionsObj.sameTickIndex = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<ActivateSkillAction> it = activateSkillActions.iterator();
                        while (it.hasNext()) {
                            ActivateSkillAction activateSkillActionsObj = it.next();
                            activateSkillActionsObj.team = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Ends the activateSkillActions block.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            }
        }
        // Arena heroes reuse the HeroData layout under the field name hero, followed by a single
        // lane column.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                int arenaHeroesSize = readListSize(in, 0);
                arenaHeroes = new ArrayList<ArenaHero>(arenaHeroesSize);
                for (int i = 0; i < arenaHeroesSize; i++) {
                    ArenaHero arenaHeroesObj = new ArenaHero();
                    arenaHeroes.add(arenaHeroesObj);
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        Iterator<ArenaHero> it = arenaHeroes.iterator();
                        while (it.hasNext()) {
                            ArenaHero arenaHeroesObj = it.next();
                            // Every arena hero gets a new HeroData before the hero columns are
                            // read, as hero deployments do.
                            arenaHeroesObj.hero = new HeroData();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    arenaHeroesObj.hero.heroId = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    int ordinal = DataStreams.readInt(in);
                                    arenaHeroesObj.hero.type = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    int ordinal = DataStreams.readInt(in);
                                    arenaHeroesObj.hero.tier = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    arenaHeroesObj.hero.level = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    arenaHeroesObj.hero.lastUseTime = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    arenaHeroesObj.hero.exp = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                // skillsTotal starts again at zero here, so arena hero skill
                                // counts are bounded separately from the deployment heroes' skill
                                // counts.
                                long skillsTotal = 0;
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    int skillsSize = readListSize(in, skillsTotal);
                                    skillsTotal += skillsSize;
                                    arenaHeroesObj.hero.skills = new ArrayList<Skill>(skillsSize);
                                    for (int i = 0; i < skillsSize; i++) {
                                        Skill skillsObj = new Skill();
                                        arenaHeroesObj.hero.skills.add(skillsObj);
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Skill> it2 = arenaHeroesObj.hero.skills.iterator();
                                            while (it2.hasNext()) {
                                                // The type column is split back by the per-hero
                                                // counts read above, visiting heroes and then skills
                                                // in list order.
                                                Skill skillsObj = it2.next();
                                                int ordinal = DataStreams.readInt(in);
                                                skillsObj.type = ordinal >= 0 && ordinal < SkillType.values().length ? SkillType.values()[ordinal]
                                                        : SkillType.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Skill> it2 = arenaHeroesObj.hero.skills.iterator();
                                            while (it2.hasNext()) {
                                                Skill skillsObj = it2.next();
                                                skillsObj.level = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Skill> it2 = arenaHeroesObj.hero.skills.iterator();
                                            while (it2.hasNext()) {
                                                Skill skillsObj = it2.next();
                                                skillsObj.exp = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Skill> it2 = arenaHeroesObj.hero.skills.iterator();
                                            while (it2.hasNext()) {
                                                Skill skillsObj = it2.next();
                                                skillsObj.levelingEndTime = Long.valueOf(DataStreams.readLong(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                // Item counts for arena heroes are also bounded by their own
                                // running total.
                                long itemsTotal = 0;
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    int itemsSize = readListSize(in, itemsTotal);
                                    itemsTotal += itemsSize;
                                    arenaHeroesObj.hero.items = new ArrayList<Item>(itemsSize);
                                    for (int i = 0; i < itemsSize; i++) {
                                        Item itemsObj = new Item();
                                        arenaHeroesObj.hero.items.add(itemsObj);
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Item> it2 = arenaHeroesObj.hero.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                int ordinal = DataStreams.readInt(in);
                                                itemsObj.type = ordinal >= 0 && ordinal < ItemType.values().length ? ItemType.values()[ordinal] : ItemType.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Item> it2 = arenaHeroesObj.hero.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                itemsObj.level = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Item> it2 = arenaHeroesObj.hero.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                itemsObj.equippedHeroID = Long.valueOf(DataStreams.readLong(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Item> it2 = arenaHeroesObj.hero.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                itemsObj.equippedSlot = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ArenaHero> ownerIt = arenaHeroes.iterator();
                                        while (ownerIt.hasNext()) {
                                            ArenaHero arenaHeroesObj = ownerIt.next();
                                            Iterator<Item> it2 = arenaHeroesObj.hero.items.iterator();
                                            while (it2.hasNext()) {
                                                Item itemsObj = it2.next();
                                                int ordinal = DataStreams.readInt(in);
                                                itemsObj.tier = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                // The upgrade maps for arena heroes use the same count, key and
                                // value passes as those for deployed heroes.
                                List<Integer> in_heroUpgradesSizeSizes = new ArrayList<Integer>();
                                long upgradesTotal = 0;
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    arenaHeroesObj.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                    int upgradesSize = readListSize(in, upgradesTotal);
                                    upgradesTotal += upgradesSize;
                                    in_heroUpgradesSizeSizes.add(Integer.valueOf(upgradesSize));
                                }
                                List<List<UnitType>> heroUpgradesElemKeys = new ArrayList<List<UnitType>>();
                                int in_heroUpgradesElemKeysIndex = 0;
                                it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    heroUpgradesElemKeys.add(new ArrayList<UnitType>());
                                    for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemKeysIndex).intValue(); i++) {
                                        int ordinal = DataStreams.readInt(in);
                                        // Out-of-range key ordinals again become UnitType.NONE,
                                        // and a repeated key keeps the value put last.
                                        UnitType in_elemKey = ordinal >= 0 && ordinal < UnitType.values().length ? UnitType.values()[ordinal] : UnitType.NONE;
                                        heroUpgradesElemKeys.get(in_heroUpgradesElemKeysIndex).add(in_elemKey);
                                    }
                                    in_heroUpgradesElemKeysIndex++;
                                }
                                List<List<Integer>> heroUpgradesElemValues = new ArrayList<List<Integer>>();
                                int in_heroUpgradesElemValuesIndex = 0;
                                it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    heroUpgradesElemValues.add(new ArrayList<Integer>());
                                    for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemValuesIndex).intValue(); i++) {
                                        Integer in_elemValue = Integer.valueOf(DataStreams.readInt(in));
                                        heroUpgradesElemValues.get(in_heroUpgradesElemValuesIndex).add(in_elemValue);
                                    }
                                    in_heroUpgradesElemValuesIndex++;
                                }
                                int in_heroUpgradesElemIndex = 0;
                                it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    List<UnitType> in_heroUpgradesElemKeysList = heroUpgradesElemKeys.get(in_heroUpgradesElemIndex);
                                    List<Integer> in_heroUpgradesElemValuesList = heroUpgradesElemValues.get(in_heroUpgradesElemIndex);
                                    for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemIndex).intValue(); i++) {
                                        arenaHeroesObj.hero.heroUpgrades.put(in_heroUpgradesElemKeysList.get(i), in_heroUpgradesElemValuesList.get(i));
                                    }
                                    in_heroUpgradesElemIndex++;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ArenaHero> it1 = arenaHeroes.iterator();
                                while (it1.hasNext()) {
                                    ArenaHero arenaHeroesObj = it1.next();
                                    // levelingEndTime for arena heroes becomes a Date built from
                                    // the stored milliseconds.
                                    arenaHeroesObj.hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        Iterator<ArenaHero> it = arenaHeroes.iterator();
                        while (it.hasNext()) {
                            ArenaHero arenaHeroesObj = it.next();
                            // lane is the last column of the last block. It is the first value
                            // dropped when the data is cut short.
                            arenaHeroesObj.lane = Integer.valueOf(DataStreams.readInt(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Ends the arenaHeroes block, the outermost mark still open in this method.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            }
        }
        // true means no RETURN was seen. Fields missing because the data ran out still count as
        // success.
        return true;
    }

    /**
     * Decodes the initial city as a tagged block whose parts appear in the same order that
     * writeBody writes them. It returns false as soon as resolveFieldAction answers RETURN for any
     * city field or nested column, and true when it reaches the end or the data simply runs out.
     */
    protected boolean readInitCity(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                // A new City replaces the previous one before its parts are read. Fields absent
                // from the data take City's constructor defaults rather than values left over from
                // an earlier decode.
                initCity = new City();
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // cityId and ownerId are read as full longs with no checks.
                        initCity.cityId = Long.valueOf(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        initCity.ownerId = Long.valueOf(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Buildings are the widest list in the city. They carry scalar columns, a position
                // block, a unit-summary block and a nested HeroData block, each opened by its own
                // tag.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        // The buildings count is checked with a preceding total of zero, since it
                        // is the first list at this level.
                        int buildingsSize = readListSize(in, 0);
                        initCity.buildings = new ArrayList<AddedBuilding>(buildingsSize);
                        for (int i = 0; i < buildingsSize; i++) {
                            AddedBuilding buildingObj = new AddedBuilding();
                            initCity.buildings.add(buildingObj);
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.id = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    // Each building gets a new Position before its coordinates are
                                    // read.
                                    buildingObj.position = new Position();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.position.posX = Float.valueOf(DataStreams.readFloat(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.position.posY = Float.valueOf(DataStreams.readFloat(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    int ordinal = DataStreams.readInt(in);
                                    // Building types outside the enum fall back to
                                    // BuildingType.DEFAULT.
                                    buildingObj.buildingType = ordinal >= 0 && ordinal < BuildingType.values().length ? BuildingType.values()[ordinal] : BuildingType.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.level = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    // mana, time, health, maxHealth, maxMana, maxEnergy and speed
                                    // are all stored as Date values built from the raw long. Each
                                    // round-trips exactly through getTime in writeBody.
                                    buildingObj.mana = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.time = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.health = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    // energy, unlike most of its neighbors, stays a plain Long.
                                    buildingObj.energy = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    // formation is a plain int column read per building.
                                    buildingObj.formation = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.maxHealth = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Each building owns a list of unit summaries, flattened like hero skills.
                        // slotsTotal makes the counts for all buildings share a single bound.
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                long slotsTotal = 0;
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    int slotsSize = readListSize(in, slotsTotal);
                                    slotsTotal += slotsSize;
                                    // Each building's list is sized to its own count and
                                    // prefilled, so the columns below can fill summaries in place.
                                    buildingObj.units = new ArrayList<UnitSummary>(slotsSize);
                                    for (int i = 0; i < slotsSize; i++) {
                                        UnitSummary slotObj = new UnitSummary();
                                        buildingObj.units.add(slotObj);
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            Iterator<UnitSummary> it2 = buildingObj.units.iterator();
                                            while (it2.hasNext()) {
                                                UnitSummary slotObj = it2.next();
                                                int ordinal = DataStreams.readInt(in);
                                                // Unit kinds in summaries fall back to
                                                // UnitKind.DEFAULT, matching deployed units.
                                                slotObj.unitType = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            Iterator<UnitSummary> it2 = buildingObj.units.iterator();
                                            while (it2.hasNext()) {
                                                UnitSummary slotObj = it2.next();
                                                slotObj.count = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            Iterator<UnitSummary> it2 = buildingObj.units.iterator();
                                            while (it2.hasNext()) {
                                                UnitSummary slotObj = it2.next();
                                                slotObj.level = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            Iterator<UnitSummary> it2 = buildingObj.units.iterator();
                                            while (it2.hasNext()) {
                                                UnitSummary slotObj = it2.next();
                                                // queuedCount and trainingTicks are read in the same
                                                // building-then-summary order as count and level
                                                // above.
                                                slotObj.queuedCount = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            Iterator<UnitSummary> it2 = buildingObj.units.iterator();
                                            while (it2.hasNext()) {
                                                UnitSummary slotObj = it2.next();
                                                slotObj.trainingTicks = Integer.valueOf(DataStreams.readInt(in));
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes the unit-summary block before the remaining building
                                // columns.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.size = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.maxMana = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.maxEnergy = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    // active is the only boolean column. It is read through
                                    // DataStreams.readBoolean and boxed on assignment.
                                    buildingObj.active = DataStreams.readBoolean(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.speed = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Every building receives a HeroData, because each hero column carries one
                        // entry per building.
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                Iterator<AddedBuilding> it = initCity.buildings.iterator();
                                while (it.hasNext()) {
                                    AddedBuilding buildingObj = it.next();
                                    buildingObj.hero = new HeroData();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.hero.heroId = Long.valueOf(DataStreams.readLong(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            int ordinal = DataStreams.readInt(in);
                                            buildingObj.hero.type = ordinal >= 0 && ordinal < UnitKind.values().length ? UnitKind.values()[ordinal] : UnitKind.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            int ordinal = DataStreams.readInt(in);
                                            buildingObj.hero.tier = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.hero.level = Integer.valueOf(DataStreams.readInt(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.hero.lastUseTime = Long.valueOf(DataStreams.readLong(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.hero.exp = Integer.valueOf(DataStreams.readInt(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        in.mark();
                                        long skillsTotal = 0;
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            // Building hero skill counts share one running total,
                                            // so the sum over all buildings must fit within the
                                            // remaining data.
                                            int skillsSize = readListSize(in, skillsTotal);
                                            skillsTotal += skillsSize;
                                            buildingObj.hero.skills = new ArrayList<Skill>(skillsSize);
                                            for (int i = 0; i < skillsSize; i++) {
                                                Skill skillsObj = new Skill();
                                                buildingObj.hero.skills.add(skillsObj);
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Skill> it2 = buildingObj.hero.skills.iterator();
                                                    while (it2.hasNext()) {
                                                        Skill skillsObj = it2.next();
                                                        int ordinal = DataStreams.readInt(in);
                                                        skillsObj.type = ordinal >= 0 && ordinal < SkillType.values().length ? SkillType.values()[ordinal]
                                                                : SkillType.DEFAULT;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Skill> it2 = buildingObj.hero.skills.iterator();
                                                    while (it2.hasNext()) {
                                                        Skill skillsObj = it2.next();
                                                        skillsObj.level = Integer.valueOf(DataStreams.readInt(in));
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Skill> it2 = buildingObj.hero.skills.iterator();
                                                    while (it2.hasNext()) {
                                                        Skill skillsObj = it2.next();
                                                        skillsObj.exp = Integer.valueOf(DataStreams.readInt(in));
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Skill> it2 = buildingObj.hero.skills.iterator();
                                                    while (it2.hasNext()) {
                                                        Skill skillsObj = it2.next();
                                                        skillsObj.levelingEndTime = Long.valueOf(DataStreams.readLong(in));
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        in.mark();
                                        long itemsTotal = 0;
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            // Building hero item counts are bounded by their own
                                            // total, separately from the skill counts.
                                            int itemsSize = readListSize(in, itemsTotal);
                                            itemsTotal += itemsSize;
                                            buildingObj.hero.items = new ArrayList<Item>(itemsSize);
                                            for (int i = 0; i < itemsSize; i++) {
                                                Item itemsObj = new Item();
                                                buildingObj.hero.items.add(itemsObj);
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Item> it2 = buildingObj.hero.items.iterator();
                                                    while (it2.hasNext()) {
                                                        Item itemsObj = it2.next();
                                                        int ordinal = DataStreams.readInt(in);
                                                        itemsObj.type = ordinal >= 0 && ordinal < ItemType.values().length ? ItemType.values()[ordinal]
                                                                : ItemType.DEFAULT;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Item> it2 = buildingObj.hero.items.iterator();
                                                    while (it2.hasNext()) {
                                                        Item itemsObj = it2.next();
                                                        itemsObj.level = Integer.valueOf(DataStreams.readInt(in));
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Item> it2 = buildingObj.hero.items.iterator();
                                                    while (it2.hasNext()) {
                                                        Item itemsObj = it2.next();
                                                        itemsObj.equippedHeroID = Long.valueOf(DataStreams.readLong(in));
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Item> it2 = buildingObj.hero.items.iterator();
                                                    while (it2.hasNext()) {
                                                        Item itemsObj = it2.next();
                                                        itemsObj.equippedSlot = Integer.valueOf(DataStreams.readInt(in));
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                Iterator<AddedBuilding> ownerIt = initCity.buildings.iterator();
                                                while (ownerIt.hasNext()) {
                                                    AddedBuilding buildingObj = ownerIt.next();
                                                    Iterator<Item> it2 = buildingObj.hero.items.iterator();
                                                    while (it2.hasNext()) {
                                                        Item itemsObj = it2.next();
                                                        int ordinal = DataStreams.readInt(in);
                                                        itemsObj.tier = ordinal >= 0 && ordinal < Rarity.values().length ? Rarity.values()[ordinal] : Rarity.COMMON;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        List<Integer> in_heroUpgradesSizeSizes = new ArrayList<Integer>();
                                        long upgradesTotal = 0;
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                            // Upgrade counts for building heroes accumulate like
                                            // the others. Keys and values then follow in two flat
                                            // passes with no tags between them.
                                            int upgradesSize = readListSize(in, upgradesTotal);
                                            upgradesTotal += upgradesSize;
                                            in_heroUpgradesSizeSizes.add(Integer.valueOf(upgradesSize));
                                        }
                                        List<List<UnitType>> heroUpgradesElemKeys = new ArrayList<List<UnitType>>();
                                        int in_heroUpgradesElemKeysIndex = 0;
                                        it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            heroUpgradesElemKeys.add(new ArrayList<UnitType>());
                                            for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemKeysIndex).intValue(); i++) {
                                                int ordinal = DataStreams.readInt(in);
                                                // Unknown key ordinals become UnitType.NONE, and
                                                // when keys repeat, the value put last wins.
                                                UnitType in_elemKey = ordinal >= 0 && ordinal < UnitType.values().length ? UnitType.values()[ordinal] : UnitType.NONE;
                                                heroUpgradesElemKeys.get(in_heroUpgradesElemKeysIndex).add(in_elemKey);
                                            }
                                            in_heroUpgradesElemKeysIndex++;
                                        }
                                        List<List<Integer>> heroUpgradesElemValues = new ArrayList<List<Integer>>();
                                        int in_heroUpgradesElemValuesIndex = 0;
                                        it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            heroUpgradesElemValues.add(new ArrayList<Integer>());
                                            for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemValuesIndex).intValue(); i++) {
                                                Integer in_elemValue = Integer.valueOf(DataStreams.readInt(in));
                                                heroUpgradesElemValues.get(in_heroUpgradesElemValuesIndex).add(in_elemValue);
                                            }
                                            in_heroUpgradesElemValuesIndex++;
                                        }
                                        int in_heroUpgradesElemIndex = 0;
                                        it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            List<UnitType> in_heroUpgradesElemKeysList = heroUpgradesElemKeys.get(in_heroUpgradesElemIndex);
                                            List<Integer> in_heroUpgradesElemValuesList = heroUpgradesElemValues.get(in_heroUpgradesElemIndex);
                                            for (int i = 0; i < in_heroUpgradesSizeSizes.get(in_heroUpgradesElemIndex).intValue(); i++) {
                                                buildingObj.hero.heroUpgrades.put(in_heroUpgradesElemKeysList.get(i), in_heroUpgradesElemValuesList.get(i));
                                            }
                                            in_heroUpgradesElemIndex++;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<AddedBuilding> it1 = initCity.buildings.iterator();
                                        while (it1.hasNext()) {
                                            AddedBuilding buildingObj = it1.next();
                                            buildingObj.hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes the building hero block. The resetToMark that follows
                                // closes the buildings block, in reverse order of the two marks.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Obstacles form the city's second list. Each has an id, a position block, a type,
                // createdTime and reward.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        // The obstacle count is bounded with no preceding total, independently of
                        // the buildings count.
                        int mapObjectsSize = readListSize(in, 0);
                        initCity.obstacles = new ArrayList<ObstacleData>(mapObjectsSize);
                        for (int i = 0; i < mapObjectsSize; i++) {
                            ObstacleData mapObj = new ObstacleData();
                            initCity.obstacles.add(mapObj);
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ObstacleData> it = initCity.obstacles.iterator();
                                while (it.hasNext()) {
                                    ObstacleData mapObj = it.next();
                                    mapObj.id = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                Iterator<ObstacleData> it = initCity.obstacles.iterator();
                                while (it.hasNext()) {
                                    ObstacleData mapObj = it.next();
                                    // Each obstacle gets a new Position before the coordinates are
                                    // read.
                                    mapObj.position = new Position();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ObstacleData> it1 = initCity.obstacles.iterator();
                                        while (it1.hasNext()) {
                                            ObstacleData mapObj = it1.next();
                                            mapObj.position.posX = Float.valueOf(DataStreams.readFloat(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        Iterator<ObstacleData> it1 = initCity.obstacles.iterator();
                                        while (it1.hasNext()) {
                                            ObstacleData mapObj = it1.next();
                                            mapObj.position.posY = Float.valueOf(DataStreams.readFloat(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ObstacleData> it = initCity.obstacles.iterator();
                                while (it.hasNext()) {
                                    ObstacleData mapObj = it.next();
                                    int ordinal = DataStreams.readInt(in);
                                    // Unknown obstacle ordinals fall back to ObstacleType.ROCK_1X1
                                    // rather than to a DEFAULT constant.
                                    mapObj.type = ordinal >= 0 && ordinal < ObstacleType.values().length ? ObstacleType.values()[ordinal] : ObstacleType.ROCK_1X1;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ObstacleData> it = initCity.obstacles.iterator();
                                while (it.hasNext()) {
                                    ObstacleData mapObj = it.next();
                                    // createdTime is rebuilt as a Date from stored milliseconds.
                                    mapObj.createdTime = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ObstacleData> it = initCity.obstacles.iterator();
                                while (it.hasNext()) {
                                    ObstacleData mapObj = it.next();
                                    // reward stays a raw Long.
                                    mapObj.reward = Long.valueOf(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // lastUpdate is the first plain city field after the lists and becomes a
                        // Date.
                        initCity.lastUpdate = new Date(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        int ordinal = DataStreams.readInt(in);
                        // Zone ordinals outside the enum fall back to ZoneType.PLAINS.
                        initCity.rules = ordinal >= 0 && ordinal < ZoneType.values().length ? ZoneType.values()[ordinal] : ZoneType.PLAINS;
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // mapScale is a float column with no range check.
                        initCity.mapScale = Float.valueOf(DataStreams.readFloat(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // version and revision are separate long fields, each read behind its own
                        // tag.
                        initCity.version = Long.valueOf(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        initCity.revision = Long.valueOf(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // The city level is a plain int and is independent of building or hero
                        // levels.
                        initCity.level = Integer.valueOf(DataStreams.readInt(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Each resource stock holds a building type and an amount. Unknown types fall back
                // to BuildingType.DEFAULT.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        int resourceStocksSize = readListSize(in, 0);
                        initCity.stocks = new ArrayList<ResourceStock>(resourceStocksSize);
                        for (int i = 0; i < resourceStocksSize; i++) {
                            ResourceStock stockObj = new ResourceStock();
                            initCity.stocks.add(stockObj);
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ResourceStock> it = initCity.stocks.iterator();
                                while (it.hasNext()) {
                                    ResourceStock stockObj = it.next();
                                    int ordinal = DataStreams.readInt(in);
                                    stockObj.buildingType = ordinal >= 0 && ordinal < BuildingType.values().length ? BuildingType.values()[ordinal] : BuildingType.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                Iterator<ResourceStock> it = initCity.stocks.iterator();
                                while (it.hasNext()) {
                                    ResourceStock stockObj = it.next();
                                    stockObj.amount = Integer.valueOf(DataStreams.readInt(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // lastModified is the last city field. It is kept as a raw long, whereas
                        // lastUpdate above becomes a Date.
                        initCity.lastModified = Long.valueOf(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Closes the mark taken right after the city's tag, the outermost one in this
                // method.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            }
        }
        // Returning true lets readFields go on to the combat ticks.
        return true;
    }

    // Every list element occupies at least one byte of the remaining message data.
    private static int readListSize(MarkableInputStream in, long preceding) throws IOException {
        int size = DataStreams.readInt(in);
        // preceding is a long, so adding size cannot overflow an int, and a negative count fails
        // outright. With preceding 6, size 5 and 10 bytes available, 11 > 10 throws IOException,
        // while size 4 gives exactly 10 and is accepted.
        if (size < 0 || preceding + size > in.available()) {
            throw new IOException("List size " + size + " exceeds remaining message data");
        }
        return size;
    }

    /**
     * Reads the older layout, where the int 42 comes before each field and lists are a count
     * followed by whole elements. With read true the first 42 is taken as already consumed. With
     * read false, an empty stream or a first int other than 42 leaves every field untouched.
     */
    protected void readLegacy(MarkableInputStream in, boolean read) throws IOException {
        // Short-circuit order matters here. With read true no int is consumed. With read false one
        // int is consumed even when it turns out not to be 42.
        if (read || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            initCity = new City();
            // The city is decoded by its own readLegacyFields with the flag false, the same flag
            // passed for every list element below.
            initCity.readLegacyFields(in, false);
            // Each later field is nested inside the previous check, so the first missing or non-42
            // separator ends decoding and every field after it keeps its default. The int read for
            // a failed check has already been consumed.
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                combatStartTick = Integer.valueOf(DataStreams.readInt(in));
                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                    combatEndTick = Integer.valueOf(DataStreams.readInt(in));
                    if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                        // Legacy lists are bounded by readListSize with no preceding total, before
                        // any element is decoded.
                        int deployActionsSize = readListSize(in, 0);
                        this.deployActions = new ArrayList<DeployAction>(deployActionsSize);
                        for (int i = 0; i < deployActionsSize; i++) {
                            DeployAction deployActionsObj = new DeployAction();
                            // DeployAction elements go through readFrom, while the other element
                            // types use readLegacyFields. All of them receive false for the flag.
                            deployActionsObj.readFrom(in, false);
                            deployActions.add(deployActionsObj);
                        }
                        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                            int deployHeroActionsSize = readListSize(in, 0);
                            this.deployHeroActions = new ArrayList<DeployHeroAction>(deployHeroActionsSize);
                            for (int i = 0; i < deployHeroActionsSize; i++) {
                                DeployHeroAction deployHeroActionsObj = new DeployHeroAction();
                                deployHeroActionsObj.readLegacyFields(in, false);
                                deployHeroActions.add(deployHeroActionsObj);
                            }
                            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                int activateSkillActionsSize = readListSize(in, 0);
                                this.activateSkillActions = new ArrayList<ActivateSkillAction>(activateSkillActionsSize);
                                for (int i = 0; i < activateSkillActionsSize; i++) {
                                    ActivateSkillAction activateSkillActionsObj = new ActivateSkillAction();
                                    activateSkillActionsObj.readLegacyFields(in, false);
                                    activateSkillActions.add(activateSkillActionsObj);
                                }
                                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                    // arenaHeroes is the deepest nested read, so any earlier
                                    // missing separator leaves it as the empty default list.
                                    int arenaHeroesSize = readListSize(in, 0);
                                    this.arenaHeroes = new ArrayList<ArenaHero>(arenaHeroesSize);
                                    for (int i = 0; i < arenaHeroesSize; i++) {
                                        ArenaHero arenaHeroesObj = new ArenaHero();
                                        arenaHeroesObj.readLegacyFields(in, false);
                                        arenaHeroes.add(arenaHeroesObj);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the tagged layout that readFields and readInitCity walk. A 16 comes before each
     * field, and reserveLength and patchLength pairs surround every nested block where the reader
     * takes a mark and later calls resetToMark.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The first tag and reserved length open the city block. It is closed only after
        // lastModified has been written.
        out.write(16);
        out.reserveLength();
        out.write(16);
        // cityId.longValue() unboxes, so a City whose cityId is null throws NullPointerException
        // here, with the stream already partly written.
        DataStreams.writeLong(out, initCity.cityId.longValue());
        out.write(16);
        DataStreams.writeLong(out, initCity.ownerId.longValue());
        out.write(16);
        // The buildings block opens here. Its count is written right after reserveLength and
        // before the first column tag, matching readListSize being called before the first
        // resolveFieldAction.
        out.reserveLength();
        DataStreams.writeInt(out, this.initCity.buildings.size());
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // Building ids are written in list order, the order the reader assigns them back.
                DataStreams.writeLong(out, buildingObj.id.longValue());
            }
        }
        out.write(16);
        // The building position block reserves its own length, and the tag that follows introduces
        // the posX column.
        out.reserveLength();
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeFloat(out, buildingObj.position.posX.floatValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeFloat(out, buildingObj.position.posY.floatValue());
            }
        }
        // Closes the innermost reserved length, the position block opened just above.
        out.patchLength();
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // Enum columns are written by ordinal. The reader's range check and fallback are
                // all that handle enum constants that differ between writer and reader.
                DataStreams.writeInt(out, buildingObj.buildingType.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.level.intValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // Date columns are written as getTime milliseconds. The reader rebuilds them with
                // new Date from the same long.
                DataStreams.writeLong(out, buildingObj.mana.getTime());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.time.getTime());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.health.getTime());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // energy is a Long and is written with longValue, not getTime.
                DataStreams.writeLong(out, buildingObj.energy.longValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.formation.intValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.maxHealth.getTime());
            }
        }
        out.write(16);
        // Per-building unit counts all come before any summary column, which is the order in which
        // readListSize sees them while adding up slotsTotal.
        out.reserveLength();
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.units.size());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // The flat column visits buildings in list order and each building's units in list
                // order, so the reader's per-building counts split it back correctly.
                for (UnitSummary slotObj : buildingObj.units) {
                    DataStreams.writeInt(out, slotObj.unitType.ordinal());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (UnitSummary slotObj : buildingObj.units) {
                    DataStreams.writeInt(out, slotObj.count.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (UnitSummary slotObj : buildingObj.units) {
                    DataStreams.writeInt(out, slotObj.level.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (UnitSummary slotObj : buildingObj.units) {
                    DataStreams.writeInt(out, slotObj.queuedCount.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (UnitSummary slotObj : buildingObj.units) {
                    DataStreams.writeInt(out, slotObj.trainingTicks.intValue());
                }
            }
        }
        // Closes the unit-summary block. The remaining scalar building columns follow it.
        out.patchLength();
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.size.intValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.maxMana.getTime());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.maxEnergy.getTime());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // booleanValue unboxes active, so a null active flag throws here.
                DataStreams.writeBoolean(out, buildingObj.active.booleanValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.speed.getTime());
            }
        }
        out.write(16);
        // Opens the building hero block, whose columns each write one value per building.
        out.reserveLength();
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // buildingObj.hero must be non-null for every building, since each hero column
                // dereferences it.
                DataStreams.writeLong(out, buildingObj.hero.heroId.longValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.hero.type.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.hero.tier.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.hero.level.intValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.hero.lastUseTime.longValue());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.hero.exp.intValue());
            }
        }
        out.write(16);
        // Skill counts for all building heroes are written before any skill column, matching the
        // reader's first pass.
        out.reserveLength();
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.hero.skills.size());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Skill skillsObj : buildingObj.hero.skills) {
                    DataStreams.writeInt(out, skillsObj.type.ordinal());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Skill skillsObj : buildingObj.hero.skills) {
                    DataStreams.writeInt(out, skillsObj.level.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Skill skillsObj : buildingObj.hero.skills) {
                    DataStreams.writeInt(out, skillsObj.exp.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Skill skillsObj : buildingObj.hero.skills) {
                    DataStreams.writeLong(out, skillsObj.levelingEndTime.longValue());
                }
            }
        }
        // Closes the skills block, and the next reserveLength opens the items block.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.hero.items.size());
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Item itemsObj : buildingObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.type.ordinal());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Item itemsObj : buildingObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.level.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Item itemsObj : buildingObj.hero.items) {
                    DataStreams.writeLong(out, itemsObj.equippedHeroID.longValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Item itemsObj : buildingObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.equippedSlot.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                for (Item itemsObj : buildingObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.tier.ordinal());
                }
            }
        }
        out.patchLength();
        // Upgrade maps have no reserved length of their own. One tag is followed by all counts,
        // all keys and all values, with no tags between them, as the reader's three passes expect.
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeInt(out, buildingObj.hero.heroUpgrades.size());
            }
        }
        // Keys are recorded per map as they are written, so that the values pass follows exactly
        // the key order just emitted. The HashMap uses each upgrade map itself as a key, so it
        // matches maps by equals and hashCode, and two buildings with equal upgrade maps resolve
        // to the same recorded list.
        Map<Object, Object> heroUpgradesElemKeys = new HashMap<Object, Object>();
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                heroUpgradesElemKeys.put(buildingObj.hero.heroUpgrades, new ArrayList<UnitType>());
                for (UnitType in_elemKey : buildingObj.hero.heroUpgrades.keySet()) {
                    // Keys go out as ordinals, and the reader turns unknown ones into
                    // UnitType.NONE.
                    DataStreams.writeInt(out, in_elemKey.ordinal());
                    ((List<UnitType>)heroUpgradesElemKeys.get(buildingObj.hero.heroUpgrades)).add(in_elemKey);
                }
            }
        }
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                // The values pass walks the recorded key list instead of iterating the map again,
                // which keeps each value aligned with its key.
                for (UnitType in_elemKey : (List<UnitType>)heroUpgradesElemKeys.get(buildingObj.hero.heroUpgrades)) {
                    // intValue unboxes the stored value, so a null upgrade value throws here.
                    DataStreams.writeInt(out, buildingObj.hero.heroUpgrades.get(in_elemKey).intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<AddedBuilding> it = this.initCity.buildings.iterator();
            while (it.hasNext()) {
                AddedBuilding buildingObj = it.next();
                DataStreams.writeLong(out, buildingObj.hero.levelingEndTime.getTime());
            }
        }
        // The two patchLength calls close the hero block and then the buildings block, in reverse
        // order of their reserveLength calls.
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // The obstacles count follows its reserved length directly, as the buildings count does.
        DataStreams.writeInt(out, this.initCity.obstacles.size());
        out.write(16);
        {
            Iterator<ObstacleData> it = this.initCity.obstacles.iterator();
            while (it.hasNext()) {
                ObstacleData mapObj = it.next();
                DataStreams.writeLong(out, mapObj.id.longValue());
            }
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        {
            Iterator<ObstacleData> it = this.initCity.obstacles.iterator();
            while (it.hasNext()) {
                ObstacleData mapObj = it.next();
                DataStreams.writeFloat(out, mapObj.position.posX.floatValue());
            }
        }
        out.write(16);
        {
            Iterator<ObstacleData> it = this.initCity.obstacles.iterator();
            while (it.hasNext()) {
                ObstacleData mapObj = it.next();
                DataStreams.writeFloat(out, mapObj.position.posY.floatValue());
            }
        }
        // Closes the obstacle position block.
        out.patchLength();
        out.write(16);
        {
            Iterator<ObstacleData> it = this.initCity.obstacles.iterator();
            while (it.hasNext()) {
                ObstacleData mapObj = it.next();
                DataStreams.writeInt(out, mapObj.type.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<ObstacleData> it = this.initCity.obstacles.iterator();
            while (it.hasNext()) {
                ObstacleData mapObj = it.next();
                DataStreams.writeLong(out, mapObj.createdTime.getTime());
            }
        }
        out.write(16);
        {
            Iterator<ObstacleData> it = this.initCity.obstacles.iterator();
            while (it.hasNext()) {
                ObstacleData mapObj = it.next();
                DataStreams.writeLong(out, mapObj.reward.longValue());
            }
        }
        // Closes the obstacles block. The plain city fields after it are written with no reserved
        // length.
        out.patchLength();
        out.write(16);
        // lastUpdate is written as milliseconds, and the reader turns it back into a Date.
        DataStreams.writeLong(out, initCity.lastUpdate.getTime());
        out.write(16);
        // rules is written by ordinal and read back with ZoneType.PLAINS as the fallback.
        DataStreams.writeInt(out, initCity.rules.ordinal());
        out.write(16);
        DataStreams.writeFloat(out, initCity.mapScale.floatValue());
        out.write(16);
        DataStreams.writeLong(out, initCity.version.longValue());
        out.write(16);
        DataStreams.writeLong(out, initCity.revision.longValue());
        out.write(16);
        DataStreams.writeInt(out, initCity.level.intValue());
        out.write(16);
        // The stocks block reserves its length and writes its count before its two columns.
        out.reserveLength();
        DataStreams.writeInt(out, this.initCity.stocks.size());
        out.write(16);
        {
            Iterator<ResourceStock> it = this.initCity.stocks.iterator();
            while (it.hasNext()) {
                ResourceStock stockObj = it.next();
                DataStreams.writeInt(out, stockObj.buildingType.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<ResourceStock> it = this.initCity.stocks.iterator();
            while (it.hasNext()) {
                ResourceStock stockObj = it.next();
                DataStreams.writeInt(out, stockObj.amount.intValue());
            }
        }
        // Closes the stocks block. lastModified is the last city field.
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, initCity.lastModified.longValue());
        // This patchLength closes the city block opened at the very start, so everything from
        // cityId to lastModified sits inside it.
        out.patchLength();
        out.write(16);
        // The combat ticks are written after the city block, where readFields expects them once
        // readInitCity returns.
        DataStreams.writeInt(out,combatStartTick.intValue());
        out.write(16);
        DataStreams.writeInt(out,combatEndTick.intValue());
        out.write(16);
        // Opens the deployActions block. The size is written before the first column tag, as with
        // every list.
        out.reserveLength();
        DataStreams.writeInt(out,this.deployActions.size());
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                
                DataStreams.writeInt(out,deployActionsObj.tick.intValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                
                // Unit types are written as ordinals for the reader's UnitKind lookup.
                DataStreams.writeInt(out,deployActionsObj.unitType.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                
                DataStreams.writeInt(out,deployActionsObj.unitLevel.intValue());
            }
        }
        out.write(16);
        // Opens the deployment position block. All posX values come before any posY value.
        out.reserveLength();
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                DataStreams.writeFloat(out, deployActionsObj.position.posX.floatValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                DataStreams.writeFloat(out, deployActionsObj.position.posY.floatValue());
            }
        }
        out.patchLength();
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                
                // extra is passed to DataStreams.writeString unchanged. How that method encodes a
                // null is up to the method.
                DataStreams.writeString(out,deployActionsObj.extra);
            }
        }
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                
                // team comes before sameTickIndex for deploy actions, the order readFields uses.
                DataStreams.writeInt(out,deployActionsObj.team.intValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployAction> it = this.deployActions.iterator();
            while (it.hasNext()) {
                DeployAction deployActionsObj = it.next();
                
                DataStreams.writeInt(out,deployActionsObj.sameTickIndex.intValue());
            }
        }
        // Closes the deployActions block.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out,this.deployHeroActions.size());
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.tick.intValue());
            }
        }
        out.write(16);
        // Opens the heroData block inside the deployHeroActions block. Each heroData column writes
        // one value per deployment.
        out.reserveLength();
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeLong(out,deployHeroActionsObj.heroData.heroId.longValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.heroData.type.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.heroData.tier.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.heroData.level.intValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeLong(out,deployHeroActionsObj.heroData.lastUseTime.longValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.heroData.exp.intValue());
            }
        }
        out.write(16);
        // Skill counts for deployment heroes are written before any skill column.
        out.reserveLength();
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                DataStreams.writeInt(out, deployHeroActionsObj.heroData.skills.size());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Skill skillsObj : deployHeroActionsObj.heroData.skills) {
                    DataStreams.writeInt(out, skillsObj.type.ordinal());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Skill skillsObj : deployHeroActionsObj.heroData.skills) {
                    DataStreams.writeInt(out, skillsObj.level.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Skill skillsObj : deployHeroActionsObj.heroData.skills) {
                    DataStreams.writeInt(out, skillsObj.exp.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Skill skillsObj : deployHeroActionsObj.heroData.skills) {
                    DataStreams.writeLong(out, skillsObj.levelingEndTime.longValue());
                }
            }
        }
        // Closes the deployment skills block, and the items block opens right after.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                DataStreams.writeInt(out, deployHeroActionsObj.heroData.items.size());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Item itemsObj : deployHeroActionsObj.heroData.items) {
                    DataStreams.writeInt(out, itemsObj.type.ordinal());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Item itemsObj : deployHeroActionsObj.heroData.items) {
                    DataStreams.writeInt(out, itemsObj.level.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Item itemsObj : deployHeroActionsObj.heroData.items) {
                    DataStreams.writeLong(out, itemsObj.equippedHeroID.longValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Item itemsObj : deployHeroActionsObj.heroData.items) {
                    DataStreams.writeInt(out, itemsObj.equippedSlot.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (Item itemsObj : deployHeroActionsObj.heroData.items) {
                    DataStreams.writeInt(out, itemsObj.tier.ordinal());
                }
            }
        }
        out.patchLength();
        // Upgrade counts for deployment heroes come first, and keys and values follow with no
        // tags.
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                DataStreams.writeInt(out, deployHeroActionsObj.heroData.heroUpgrades.size());
            }
        }
        // heroUpgradesElemKeys2 does the same per-map key bookkeeping for deployment heroes. A
        // separate map keeps these entries apart from the buildings'.
        Map<Object, Object> heroUpgradesElemKeys2 = new HashMap<Object, Object>();
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                heroUpgradesElemKeys2.put(deployHeroActionsObj.heroData.heroUpgrades, new ArrayList<UnitType>());
                for (UnitType in_elemKey : deployHeroActionsObj.heroData.heroUpgrades.keySet()) {
                    DataStreams.writeInt(out, in_elemKey.ordinal());
                    ((List<UnitType>)heroUpgradesElemKeys2.get(deployHeroActionsObj.heroData.heroUpgrades)).add(in_elemKey);
                }
            }
        }
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                for (UnitType in_elemKey : (List<UnitType>)heroUpgradesElemKeys2.get(deployHeroActionsObj.heroData.heroUpgrades)) {
                    // Values are written in the recorded key order, so they line up with the keys
                    // written just above.
                    DataStreams.writeInt(out, deployHeroActionsObj.heroData.heroUpgrades.get(in_elemKey).intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeLong(out, deployHeroActionsObj.heroData.levelingEndTime.getTime());
            }
        }
        // Closes the deployment heroData block. The position block opens next.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                DataStreams.writeFloat(out, deployHeroActionsObj.position.posX.floatValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                DataStreams.writeFloat(out, deployHeroActionsObj.position.posY.floatValue());
            }
        }
        // Closes the hero deployment position block.
        out.patchLength();
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeString(out,deployHeroActionsObj.extra);
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.team.intValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.sameTickIndex.intValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                // supportingPowerLevel and supportingCount are the last two columns of hero
                // deployments, in the order readFields reads them.
                DataStreams.writeInt(out,deployHeroActionsObj.supportingPowerLevel.intValue());
            }
        }
        out.write(16);
        {
            Iterator<DeployHeroAction> it = this.deployHeroActions.iterator();
            while (it.hasNext()) {
                DeployHeroAction deployHeroActionsObj = it.next();
                
                DataStreams.writeInt(out,deployHeroActionsObj.supportingCount.intValue());
            }
        }
        // Closes the deployHeroActions block.
        out.patchLength();
        out.write(16);
        // Opens the activateSkillActions block with its count.
        out.reserveLength();
        DataStreams.writeInt(out,this.activateSkillActions.size());
        out.write(16);
        {
            Iterator<ActivateSkillAction> it = this.activateSkillActions.iterator();
            while (it.hasNext()) {
                ActivateSkillAction activateSkillActionsObj = it.next();
                
                DataStreams.writeInt(out,activateSkillActionsObj.tick.intValue());
            }
        }
        out.write(16);
        {
            Iterator<ActivateSkillAction> it = this.activateSkillActions.iterator();
            while (it.hasNext()) {
                ActivateSkillAction activateSkillActionsObj = it.next();
                
                // skillType is written by ordinal and read back with SkillType.DEFAULT as the
                // fallback.
                DataStreams.writeInt(out,activateSkillActionsObj.skillType.ordinal());
            }
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        {
            Iterator<ActivateSkillAction> it = this.activateSkillActions.iterator();
            while (it.hasNext()) {
                ActivateSkillAction activateSkillActionsObj = it.next();
                DataStreams.writeFloat(out, activateSkillActionsObj.position.posX.floatValue());
            }
        }
        out.write(16);
        {
            Iterator<ActivateSkillAction> it = this.activateSkillActions.iterator();
            while (it.hasNext()) {
                ActivateSkillAction activateSkillActionsObj = it.next();
                DataStreams.writeFloat(out, activateSkillActionsObj.position.posY.floatValue());
            }
        }
        out.patchLength();
        out.write(16);
        {
            Iterator<ActivateSkillAction> it = this.activateSkillActions.iterator();
            while (it.hasNext()) {
                ActivateSkillAction activateSkillActionsObj = it.next();
                
                // sameTickIndex precedes team in this list, unlike in the two deploy lists.
                // readFields reads them in the same order, so both sides must change together.
                DataStreams.writeInt(out,activateSkillActionsObj.sameTickIndex.intValue());
            }
        }
        out.write(16);
        {
            Iterator<ActivateSkillAction> it = this.activateSkillActions.iterator();
            while (it.hasNext()) {
                ActivateSkillAction activateSkillActionsObj = it.next();
                
                DataStreams.writeInt(out,activateSkillActionsObj.team.intValue());
            }
        }
        // Closes the activateSkillActions block.
        out.patchLength();
        out.write(16);
        // Two lengths are reserved in a row: the outer one for the arenaHeroes list, and after the
        // count, the inner one for its hero block.
        out.reserveLength();
        DataStreams.writeInt(out,this.arenaHeroes.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                DataStreams.writeLong(out,arenaHeroesObj.hero.heroId.longValue());
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                DataStreams.writeInt(out,arenaHeroesObj.hero.type.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                DataStreams.writeInt(out,arenaHeroesObj.hero.tier.ordinal());
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                DataStreams.writeInt(out,arenaHeroesObj.hero.level.intValue());
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                DataStreams.writeLong(out,arenaHeroesObj.hero.lastUseTime.longValue());
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                DataStreams.writeInt(out,arenaHeroesObj.hero.exp.intValue());
            }
        }
        out.write(16);
        // Skill counts for arena heroes are written before any skill column, as the reader's first
        // pass expects.
        out.reserveLength();
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                DataStreams.writeInt(out, arenaHeroesObj.hero.skills.size());
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Skill skillsObj : arenaHeroesObj.hero.skills) {
                    DataStreams.writeInt(out, skillsObj.type.ordinal());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Skill skillsObj : arenaHeroesObj.hero.skills) {
                    DataStreams.writeInt(out, skillsObj.level.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Skill skillsObj : arenaHeroesObj.hero.skills) {
                    DataStreams.writeInt(out, skillsObj.exp.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Skill skillsObj : arenaHeroesObj.hero.skills) {
                    DataStreams.writeLong(out, skillsObj.levelingEndTime.longValue());
                }
            }
        }
        out.patchLength();
        out.write(16);
        // Item counts for arena heroes follow the same count-then-columns pattern.
        out.reserveLength();
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                DataStreams.writeInt(out, arenaHeroesObj.hero.items.size());
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Item itemsObj : arenaHeroesObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.type.ordinal());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Item itemsObj : arenaHeroesObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.level.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Item itemsObj : arenaHeroesObj.hero.items) {
                    DataStreams.writeLong(out, itemsObj.equippedHeroID.longValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Item itemsObj : arenaHeroesObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.equippedSlot.intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (Item itemsObj : arenaHeroesObj.hero.items) {
                    DataStreams.writeInt(out, itemsObj.tier.ordinal());
                }
            }
        }
        out.patchLength();
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                DataStreams.writeInt(out, arenaHeroesObj.hero.heroUpgrades.size());
            }
        }
        // heroUpgradesElemKeys3 records arena hero key order separately from the other two upgrade
        // bookkeeping maps.
        Map<Object, Object> heroUpgradesElemKeys3 = new HashMap<Object, Object>();
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                heroUpgradesElemKeys3.put(arenaHeroesObj.hero.heroUpgrades, new ArrayList<UnitType>());
                for (UnitType in_elemKey : arenaHeroesObj.hero.heroUpgrades.keySet()) {
                    DataStreams.writeInt(out, in_elemKey.ordinal());
                    ((List<UnitType>)heroUpgradesElemKeys3.get(arenaHeroesObj.hero.heroUpgrades)).add(in_elemKey);
                }
            }
        }
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                for (UnitType in_elemKey : (List<UnitType>)heroUpgradesElemKeys3.get(arenaHeroesObj.hero.heroUpgrades)) {
                    DataStreams.writeInt(out, arenaHeroesObj.hero.heroUpgrades.get(in_elemKey).intValue());
                }
            }
        }
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                DataStreams.writeLong(out, arenaHeroesObj.hero.levelingEndTime.getTime());
            }
        }
        // Closes the arena hero block. The lane column that follows still belongs to the
        // arenaHeroes block.
        out.patchLength();
        out.write(16);
        {
            Iterator<ArenaHero> it = this.arenaHeroes.iterator();
            while (it.hasNext()) {
                ArenaHero arenaHeroesObj = it.next();
                
                // lane is the final column of the tagged layout.
                DataStreams.writeInt(out,arenaHeroesObj.lane.intValue());
            }
        }
        // The final patchLength closes the arenaHeroes block that was opened before its count.
        out.patchLength();
    }

    /**
     * Writes the legacy layout that readLegacy reads. The int 42 comes before each of the seven
     * fields, the city and list elements write themselves through their own writeLegacyBody, and
     * each list is written as a count followed by its elements.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The leading 42 is what readLegacy checks when read is false. The stream constructor
        // instead inspects raw bytes before it chooses the legacy reader.
        DataStreams.writeInt(out, 42);
        // initCity writes its own fields, and readLegacy decodes them with City.readLegacyFields,
        // so the two City methods must agree.
        initCity.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, combatStartTick.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, combatEndTick.intValue());
        DataStreams.writeInt(out, 42);
        // The count comes before the elements so that readLegacy can size the list and check it
        // with readListSize before decoding any element.
        DataStreams.writeInt(out, deployActions.size());
        for (DeployAction deployActionsObj : deployActions) {
            // DeployAction elements are written with writeLegacyBody but read back with readFrom,
            // so those two methods must stay in step.
            deployActionsObj.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, deployHeroActions.size());
        for (DeployHeroAction deployHeroActionsObj : deployHeroActions) {
            deployHeroActionsObj.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, activateSkillActions.size());
        for (ActivateSkillAction activateSkillActionsObj : activateSkillActions) {
            activateSkillActionsObj.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, arenaHeroes.size());
        // arenaHeroes is written last, matching the deepest nested check in readLegacy.
        for (ArenaHero arenaHeroesObj : arenaHeroes) {
            arenaHeroesObj.writeLegacyBody(out);
        }
    }

    /**
     * Builds a bracketed summary by string concatenation. Any null field prints as null, and the
     * city and each list add their own toString output.
     */
    @Override
    public String toString() {
        String ret = "Replay [";
        ret = ret + "initCity=" + this.initCity;
        ret = ret + ", combatStartTick=" + this.combatStartTick;
        ret = ret + ", combatEndTick=" + this.combatEndTick;
        ret = ret + ", deployActions=" + this.deployActions;
        ret = ret + ", deployHeroActions=" + this.deployHeroActions;
        ret = ret + ", activateSkillActions=" + this.activateSkillActions;
        ret = ret + ", arenaHeroes=" + this.arenaHeroes;
        ret = ret + "]";
        return ret;
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public List<AbilityUse> abilityUses = new ArrayList<AbilityUse>();
    /**
     * The list fields start empty, and base, baseLayout and skills start null. Only those three
     * Object fields need a null check before use.
     */
    public List<Action> actions = new ArrayList<Action>();
    public Object base = null;
    public Object baseLayout = null;
    public City city = new City();
    /**
     * The Integer fields here are set through autoboxing of 0, so they start non-null, like the
     * tick fields set in the constructors.
     */
    public Integer duration = 0;
    public Integer durationTicks = 0;
    public List<DeployHeroAction> heroDeployActions = new ArrayList<DeployHeroAction>();
    public List<HeroDeployEvent> heroDeployments = new ArrayList<HeroDeployEvent>();
    public List<ReplayHero> heroes = new ArrayList<ReplayHero>();
    public List<UnitPlacement> placements = new ArrayList<UnitPlacement>();
    public Integer randomSeed = 0;
    public Integer seed = 0;
    public List<ActivateSkillAction> skillActions = new ArrayList<ActivateSkillAction>();
    public List<SkillCastEvent> skillCasts = new ArrayList<SkillCastEvent>();
    public Object skills = null;
    public List<UnitDeployEvent> unitDeployments = new ArrayList<UnitDeployEvent>();
    public List<UnitEntry> unitEntries = new ArrayList<UnitEntry>();
    // (end of inline fields)
}
