package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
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
 * Boot-time message. readFrom assigns only inventory. serverTime, profile, tutorialDone,
 * buildings, count and labels are left as they are by it.
 */
public class BootData extends Message {
    public Long serverTime = 0L;
    public UserInfo profile = new UserInfo();
    public GameState inventory = new GameState();
    public Boolean tutorialDone = false;
    /**
     * This list of City is separate from inventory.buildings, which readFrom fills with
     * TutorialAct entries.
     */
    public List<City> buildings = new ArrayList<>(0);
    /**
     * Separate from inventory.count, which is the value readFrom sets.
     */
    public Integer count = 0;
    public Map<GameConstant, String> labels = new EnumMap<>(GameConstant.class);

    // Reads the nested game state section; fields flagged 32 are read and dropped.
    // Returns false as soon as the stream asks to stop.
    protected boolean readFrom(MarkableInputStream in) throws IOException {
        // An empty stream returns true without touching inventory, so the GameState from the field
        // initializer stays in place. The same holds when the first action is neither RETURN nor
        // READ.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                case READ:
                    // This mark() pairs with the resetToMark() at the very end of the section.
                    // Each nested list or struct section below also calls mark() on entry and
                    // resetToMark() on its normal exit, and a new nested section should keep that
                    // pairing.
                    in.mark();
                    // A fresh GameState replaces the current one before any field is read, so
                    // nothing from an earlier decode carries over. A field whose turn never comes
                    // keeps whatever a new GameState holds.
                    this.inventory = new GameState();
                    if (in.available() != 0) {
                        // Every field below uses the same guard. Once available() is 0, nothing
                        // more is read. RETURN makes the method return false at once, and READ
                        // reads the value. Any other action skips only this field and moves on to
                        // the next block.
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // Here lengths holds a single count. The per-element map sections
                                // further down use the same shape, with one count per element.
                                List lengths = new ArrayList();
                                this.inventory.countsByName = new HashMap(0);
                                // Maps are laid out as one count, then all keys, then all values,
                                // which are paired by index only after both runs are read.
                                lengths.add(DataStreams.readInt(in).intValue());
                                List keys = new ArrayList();
                                keys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) lengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) keys.get(0)).add(item);
                                    i++;
                                }
                                List values = new ArrayList();
                                values.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) lengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) values.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys = (List) keys.get(0);
                                List outerValues = (List) values.get(0);
                                int outerLength = ((Integer) lengths.get(0)).intValue();
                                // Entry i of the key run is paired with entry i of the value run.
                                // Both runs have exactly the same count.
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countsByName).put(outerKeys.get(i), outerValues.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                // The map is built from long keys and int values, laid out as
                                // described above.
                                this.inventory.countsById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countsById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.valuesByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.valuesByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        // Flag 32 marks a field that is read and then thrown away. The read itself
                        // still has to happen, because it moves the stream past the value so the
                        // next field lines up.
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The boxed value is discarded. The call is kept only for the
                                // read.
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The long is taken as milliseconds since the epoch, as
                                // java.util.Date(long) defines it.
                                this.inventory.createdAt = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                // The values here are AchievementExtra objects read by column.
                                // After the key ordinals come every entry's progress, then every
                                // target, then claim states, then claim times.
                                this.inventory.achievements3 = new EnumMap(AchievementType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    AchievementType value;
                                    // Ordinals outside the enum's range decode to
                                    // AchievementType.DEFAULT instead of failing. Several unknown
                                    // ordinals therefore land on the same key, and the map keeps
                                    // only the value paired with the last one.
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= AchievementType.cachedValues().length) {
                                        value = AchievementType.DEFAULT;
                                    } else {
                                        value = AchievementType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                // The mark falls between the key run and the value columns. It
                                // pairs with the resetToMark() just before the entries are zipped
                                // into the map.
                                in.mark();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    AchievementExtra item = new AchievementExtra();
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                // A column that is missing, because the stream is empty or the
                                // action is not READ, leaves that field at the AchievementExtra
                                // default for every entry. Later columns are still read in order.
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                item.progress = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                item.target = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                ClaimState claimState;
                                                int ordinal2 = DataStreams.readInt(in).intValue();
                                                if (ordinal2 < 0 || ordinal2 >= ClaimState.cachedValues().length) {
                                                    // Unknown claim-state ordinals decode to
                                                    // ClaimState.NONE.
                                                    claimState = ClaimState.NONE;
                                                } else {
                                                    claimState = ClaimState.cachedValues()[ordinal2];
                                                }
                                                item.claimState = claimState;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (AchievementExtra item : (List<AchievementExtra>) outerValues.get(0)) {
                                                item.claimedAt = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                // This closes the mark taken before the value columns. It is
                                // reached only when none of them returned RETURN.
                                in.resetToMark();
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                // Object i of the value list is stored under key i. Both lists
                                // were sized from the same count.
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.achievements3).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.level = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.updatedDate = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.chatSilenceEndTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.active = DataStreams.readBoolean(in).booleanValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.title = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.currencyAmount = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.currencyCap = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                // size is passed as the initial capacity before any element is
                                // read. A negative size makes ArrayList throw
                                // IllegalArgumentException. The map sections behave differently: a
                                // negative count just reads nothing and leaves the map empty.
                                this.inventory.friendIds2 = new ArrayList(size);
                                for (int i2 = 0; i2 < size; i2++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.friendIds2.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.expiryDate = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    // A whole EnumMap of BonusType to Long is decoded into a local and dropped.
                    // Every key and value still has to be read so that later fields stay aligned.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new EnumMap(BonusType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    BonusType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= BonusType.cachedValues().length) {
                                        // Unknown bonus ordinals decode to BonusType.NONE.
                                        value = BonusType.NONE;
                                    } else {
                                        value = BonusType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // The hero list is read column by column. First the size, then all
                                // hero IDs, then all factions, rarities, levels, last-use times
                                // and exp values. After those come the nested skills, items and
                                // upgrade sections, and last the leveling end times.
                                in.mark();
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.buildings2 = new ArrayList(size);
                                for (int i3 = 0; i3 < size; i3++) {
                                    // Every HeroData is created before any column, so each column
                                    // fills the same objects in list order.
                                    HeroData hero = new HeroData();
                                    this.inventory.buildings2.add(hero);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.heroId = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                UnitType2 faction;
                                                int ordinal3 = DataStreams.readInt(in).intValue();
                                                if (ordinal3 < 0 || ordinal3 >= UnitType2.cachedValues().length) {
                                                    // Unknown faction ordinals fall back to
                                                    // Faction.DEFAULT.
                                                    faction = UnitType2.DEFAULT;
                                                } else {
                                                    faction = UnitType2.cachedValues()[ordinal3];
                                                }
                                                hero.type = faction;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                Rarity rarity;
                                                int ordinal4 = DataStreams.readInt(in).intValue();
                                                if (ordinal4 < 0 || ordinal4 >= Rarity.cachedValues().length) {
                                                    // Unknown rarity ordinals fall back to
                                                    // Rarity.COMMON.
                                                    rarity = Rarity.COMMON;
                                                } else {
                                                    rarity = Rarity.cachedValues()[ordinal4];
                                                }
                                                hero.tier = rarity;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.level = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.lastUseTime = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                hero.exp = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Skills are read as one length per hero, in hero
                                            // order. Then come the skill types for every skill of
                                            // every hero, flattened hero by hero, followed by
                                            // levels, exps and leveling end times in the same way.
                                            in.mark();
                                            for (HeroData hero : this.inventory.buildings2) {
                                                int length = DataStreams.readInt(in).intValue();
                                                // hero.skills is replaced only when this column is
                                                // READ. Otherwise each hero keeps whatever skills
                                                // list HeroData already holds.
                                                hero.skills = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    Skill skill = new Skill();
                                                    hero.skills.add(skill);
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                SkillType skillType;
                                                                int ordinal5 = DataStreams.readInt(in).intValue();
                                                                if (ordinal5 < 0 || ordinal5 >= SkillType.cachedValues().length) {
                                                                    // Unknown skill ordinals fall back to
                                                                    // SkillType.DEFAULT.
                                                                    skillType = SkillType.DEFAULT;
                                                                } else {
                                                                    skillType = SkillType.cachedValues()[ordinal5];
                                                                }
                                                                skill.type = skillType;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                skill.level = DataStreams.readInt(in).intValue();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                skill.exp = DataStreams.readInt(in).intValue();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Skill skill : hero.skills) {
                                                                skill.levelingEndTime = DataStreams.readLong(in).longValue();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            // This closes the skills mark. It is reached only if
                                            // no skill column returned RETURN.
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Items use the same layout as skills. First come
                                            // per-hero lengths, then type, level, equipped hero
                                            // ID, equipped slot and rarity, each as a column
                                            // across all items of all heroes in hero order.
                                            in.mark();
                                            for (HeroData hero : this.inventory.buildings2) {
                                                int length = DataStreams.readInt(in).intValue();
                                                hero.items = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    Item item = new Item();
                                                    hero.items.add(item);
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                ItemType itemType;
                                                                int ordinal6 = DataStreams.readInt(in).intValue();
                                                                if (ordinal6 < 0 || ordinal6 >= ItemType.cachedValues().length) {
                                                                    // Unknown item ordinals fall back to
                                                                    // ItemType.DEFAULT.
                                                                    itemType = ItemType.DEFAULT;
                                                                } else {
                                                                    itemType = ItemType.cachedValues()[ordinal6];
                                                                }
                                                                item.type = itemType;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                item.level = DataStreams.readInt(in).intValue();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                item.equippedHeroID = DataStreams.readLong(in).longValue();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                item.equippedSlot = DataStreams.readInt(in).intValue();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        for (HeroData hero : this.inventory.buildings2) {
                                                            for (Item item : hero.items) {
                                                                Rarity rarity;
                                                                int ordinal7 = DataStreams.readInt(in).intValue();
                                                                if (ordinal7 < 0 || ordinal7 >= Rarity.cachedValues().length) {
                                                                    rarity = Rarity.COMMON;
                                                                } else {
                                                                    rarity = Rarity.cachedValues()[ordinal7];
                                                                }
                                                                item.tier = rarity;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            // Per-hero upgrade maps are read in three passes.
                                            // First every hero's count is read, and that hero's
                                            // map is reset to an empty EnumMap as its count is
                                            // read. Then come all the keys for all heroes, then
                                            // all the values.
                                            Iterator<HeroData> iterator = this.inventory.buildings2.iterator();
                                            while (iterator.hasNext()) {
                                                iterator.next().heroUpgrades = new EnumMap(UnitType.class);
                                                outerLengths.add(DataStreams.readInt(in).intValue());
                                            }
                                            List outerKeys = new ArrayList();
                                            // k indexes heroes in list order. It has to start at 0
                                            // and advance once per hero in all three passes, or
                                            // keys, values and counts pair with the wrong hero.
                                            int k = 0;
                                            for (HeroData hero : this.inventory.buildings2) {
                                                outerKeys.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    UnitType value;
                                                    int ordinal = DataStreams.readInt(in).intValue();
                                                    if (ordinal < 0 || ordinal >= UnitType.cachedValues().length) {
                                                        // Unknown unit ordinals fall back to UnitType.NONE.
                                                        value = UnitType.NONE;
                                                    } else {
                                                        value = UnitType.cachedValues()[ordinal];
                                                    }
                                                    ((List) outerKeys.get(k)).add(value);
                                                }
                                                k++;
                                            }
                                            List outerValues = new ArrayList();
                                            k = 0;
                                            for (HeroData hero : this.inventory.buildings2) {
                                                outerValues.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    Integer item = DataStreams.readInt(in);
                                                    ((List) outerValues.get(k)).add(item);
                                                }
                                                k++;
                                            }
                                            k = 0;
                                            for (HeroData hero : this.inventory.buildings2) {
                                                List outerKeys2 = (List) outerKeys.get(k);
                                                List outerValues2 = (List) outerValues.get(k);
                                                int outerLength = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < outerLength; i++) {
                                                    ((Map) hero.heroUpgrades).put(outerKeys2.get(i), outerValues2.get(i));
                                                }
                                                k++;
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroData hero : this.inventory.buildings2) {
                                                // One epoch-millisecond long is read per hero, in
                                                // list order.
                                                hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                            }
                                            break;
                                    }
                                }
                                // This closes the mark taken when the hero list began.
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.slotCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.amountsByType = new EnumMap(UnitType2.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    UnitType2 value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= UnitType2.cachedValues().length) {
                                        value = UnitType2.DEFAULT;
                                    } else {
                                        value = UnitType2.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.amountsByType).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // armies2 holds Item objects in the same column layout as a hero's
                                // items, without the per-hero lengths. This mark() pairs with the
                                // resetToMark() at the end of this section.
                                in.mark();
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.armies2 = new ArrayList(size);
                                for (int i = 0; i < size; i++) {
                                    Item item = new Item();
                                    this.inventory.armies2.add(item);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                ItemType itemType;
                                                int ordinal = DataStreams.readInt(in).intValue();
                                                if (ordinal < 0 || ordinal >= ItemType.cachedValues().length) {
                                                    itemType = ItemType.DEFAULT;
                                                } else {
                                                    itemType = ItemType.cachedValues()[ordinal];
                                                }
                                                item.type = itemType;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                item.level = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                item.equippedHeroID = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                item.equippedSlot = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (Item item : this.inventory.armies2) {
                                                Rarity rarity;
                                                int ordinal2 = DataStreams.readInt(in).intValue();
                                                if (ordinal2 < 0 || ordinal2 >= Rarity.cachedValues().length) {
                                                    rarity = Rarity.COMMON;
                                                } else {
                                                    rarity = Rarity.cachedValues()[ordinal2];
                                                }
                                                item.tier = rarity;
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.version = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.modeCounts = new EnumMap(RankCategory.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    RankCategory value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= RankCategory.cachedValues().length) {
                                        value = RankCategory.BATTLE;
                                    } else {
                                        value = RankCategory.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.modeCounts).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // settings is an ArmyComposition with three fields of its own: a
                                // list of hero IDs, a Faction-to-int map and a
                                // FormationPosition-to-long map. This mark() pairs with the
                                // resetToMark() after the third field.
                                in.mark();
                                // A new ArmyComposition replaces the old one even if none of its
                                // fields follow.
                                this.inventory.settings = new ArmyComposition();
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            int size = DataStreams.readInt(in).intValue();
                                            this.inventory.settings.heroes = new ArrayList(size);
                                            for (int i4 = 0; i4 < size; i4++) {
                                                Long item = DataStreams.readLong(in);
                                                this.inventory.settings.heroes.add(item);
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            this.inventory.settings.unitTypes = new EnumMap(UnitType2.class);
                                            outerLengths.add(DataStreams.readInt(in).intValue());
                                            List outerKeys = new ArrayList();
                                            outerKeys.add(new ArrayList());
                                            int i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                UnitType2 value;
                                                int ordinal = DataStreams.readInt(in).intValue();
                                                if (ordinal < 0 || ordinal >= UnitType2.cachedValues().length) {
                                                    value = UnitType2.DEFAULT;
                                                } else {
                                                    value = UnitType2.cachedValues()[ordinal];
                                                }
                                                ((List) outerKeys.get(0)).add(value);
                                                i++;
                                            }
                                            List outerValues = new ArrayList();
                                            outerValues.add(new ArrayList());
                                            i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                Integer item = DataStreams.readInt(in);
                                                ((List) outerValues.get(0)).add(item);
                                                i++;
                                            }
                                            List outerKeys2 = (List) outerKeys.get(0);
                                            List outerValues2 = (List) outerValues.get(0);
                                            int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                            for (i = 0; i < outerLength; i++) {
                                                ((Map) this.inventory.settings.unitTypes).put(outerKeys2.get(i), outerValues2.get(i));
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            this.inventory.settings.supportingTitans = new EnumMap(FormationPosition.class);
                                            outerLengths.add(DataStreams.readInt(in).intValue());
                                            List outerKeys = new ArrayList();
                                            outerKeys.add(new ArrayList());
                                            int i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                FormationPosition value;
                                                int ordinal = DataStreams.readInt(in).intValue();
                                                if (ordinal < 0 || ordinal >= FormationPosition.cachedValues().length) {
                                                    // Unknown position ordinals fall back to
                                                    // FormationPosition.DEFAULT.
                                                    value = FormationPosition.DEFAULT;
                                                } else {
                                                    value = FormationPosition.cachedValues()[ordinal];
                                                }
                                                ((List) outerKeys.get(0)).add(value);
                                                i++;
                                            }
                                            List outerValues = new ArrayList();
                                            outerValues.add(new ArrayList());
                                            i = 0;
                                            while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                                Long item = DataStreams.readLong(in);
                                                ((List) outerValues.get(0)).add(item);
                                                i++;
                                            }
                                            List outerKeys2 = (List) outerKeys.get(0);
                                            List outerValues2 = (List) outerValues.get(0);
                                            int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                            for (i = 0; i < outerLength; i++) {
                                                ((Map) this.inventory.settings.supportingTitans).put(outerKeys2.get(i), outerValues2.get(i));
                                            }
                                            break;
                                        }
                                    }
                                }
                                in.resetToMark();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.tier = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.score = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The three MMR values are floats. Reading them as int or long
                                // would misalign every later field.
                                this.inventory.armyMMR = DataStreams.readFloat(in).floatValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaOffenseMMR = DataStreams.readFloat(in).floatValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaDefenseMMR = DataStreams.readFloat(in).floatValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.attackBonus = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaPoints = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.attemptCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.expiresAt = new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.coinsEarned = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.coinsSpent = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.arenaProtectionEndTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.flagsByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Boolean item = DataStreams.readBoolean(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.flagsByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.flagsById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Boolean item = DataStreams.readBoolean(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.flagsById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.arenaMasterRankRewards = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Boolean item = DataStreams.readBoolean(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.arenaMasterRankRewards).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastBattleSeasonRewardGiven = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // quests holds BuilderInfo objects read as columns: status, elmId,
                                // cityId, timer end time and total timer time. This mark() pairs
                                // with the resetToMark() at the end of this section.
                                in.mark();
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.quests = new ArrayList(size);
                                for (int i5 = 0; i5 < size; i5++) {
                                    BuilderInfo builder = new BuilderInfo();
                                    this.inventory.quests.add(builder);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                BuilderStatus builderStatus;
                                                int ordinal = DataStreams.readInt(in).intValue();
                                                if (ordinal < 0 || ordinal >= BuilderStatus.cachedValues().length) {
                                                    // Unknown status ordinals fall back to
                                                    // BuilderStatus.IDLE.
                                                    builderStatus = BuilderStatus.IDLE;
                                                } else {
                                                    builderStatus = BuilderStatus.cachedValues()[ordinal];
                                                }
                                                builder.status = builderStatus;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.elmId = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.cityId = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.timerEndTime = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (BuilderInfo builder : this.inventory.quests) {
                                                builder.timerTotalTime = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.goldTotal = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    // The five flag-32 fields here are an int, an int, a long, a date and an int,
                    // all read and dropped. Their types must stay as they are to keep later fields
                    // in step.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                // The Date object is thrown away. Only the long read matters.
                                new Date(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.baseId = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.premium = DataStreams.readBoolean(in).booleanValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.cooldownMs = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.kingdomGold = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.kingdomSlots = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.count = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    // A ZoneType list is decoded and dropped. Unknown ordinals become
                    // ZoneType.PLAINS, and a negative size throws as it does for the other lists.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                List<ZoneType> zones = new ArrayList<ZoneType>(size);
                                for (int j = 0; j < size; j++) {
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    zones.add(ordinal >= 0 && ordinal < ZoneType.cachedValues().length ? ZoneType.cachedValues()[ordinal] : ZoneType.PLAINS);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.battleId = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.batch = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // inventory.buildings holds TutorialAct objects read as columns:
                                // type, version, step, maxStep, then the per-act extraState maps.
                                // This mark() pairs with the resetToMark() at the end of this
                                // section.
                                in.mark();
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.buildings = new ArrayList(size);
                                for (int i6 = 0; i6 < size; i6++) {
                                    TutorialAct act = new TutorialAct();
                                    this.inventory.buildings.add(act);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                TutorialStage tutorialStage;
                                                int ordinal = DataStreams.readInt(in).intValue();
                                                if (ordinal < 0 || ordinal >= TutorialStage.cachedValues().length) {
                                                    // Unknown stage ordinals fall back to
                                                    // TutorialStage.DEFAULT.
                                                    tutorialStage = TutorialStage.DEFAULT;
                                                } else {
                                                    tutorialStage = TutorialStage.cachedValues()[ordinal];
                                                }
                                                act.type = tutorialStage;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                act.version = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                act.step = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (TutorialAct act : this.inventory.buildings) {
                                                act.maxStep = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ: {
                                            List outerLengths = new ArrayList();
                                            // extraState maps use the three-pass layout. Counts
                                            // come first for all acts, and each act's map is reset
                                            // as its count is read. Then come int keys for all
                                            // acts and int values for all acts, paired per act
                                            // through k.
                                            Iterator<TutorialAct> iterator = this.inventory.buildings.iterator();
                                            while (iterator.hasNext()) {
                                                iterator.next().extraState = new HashMap(0);
                                                outerLengths.add(DataStreams.readInt(in).intValue());
                                            }
                                            List outerKeys = new ArrayList();
                                            int k = 0;
                                            for (TutorialAct act : this.inventory.buildings) {
                                                outerKeys.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    Integer item = DataStreams.readInt(in);
                                                    ((List) outerKeys.get(k)).add(item);
                                                }
                                                k++;
                                            }
                                            List outerValues = new ArrayList();
                                            k = 0;
                                            for (TutorialAct act : this.inventory.buildings) {
                                                outerValues.add(new ArrayList());
                                                int length = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < length; i++) {
                                                    Integer item = DataStreams.readInt(in);
                                                    ((List) outerValues.get(k)).add(item);
                                                }
                                                k++;
                                            }
                                            k = 0;
                                            for (TutorialAct act : this.inventory.buildings) {
                                                List outerKeys2 = (List) outerKeys.get(k);
                                                List outerValues2 = (List) outerValues.get(k);
                                                int outerLength = ((Integer) outerLengths.get(k)).intValue();
                                                for (int i = 0; i < outerLength; i++) {
                                                    ((Map) act.extraState).put(outerKeys2.get(i), outerValues2.get(i));
                                                }
                                                k++;
                                            }
                                            break;
                                        }
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    // Unknown unit ordinals fall back to UnitType.NONE, so several of them share
                    // that key.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.attributeValues = new EnumMap(UnitType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    UnitType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= UnitType.cachedValues().length) {
                                        value = UnitType.NONE;
                                    } else {
                                        value = UnitType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.attributeValues).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.arenaDefense = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.arenaDefense).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.nextId = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // armies holds StoredArenaDoor objects. The door count comes
                                // first, then door user IDs, then the arena hero section, then
                                // saved times, arena types and power. This mark() pairs with the
                                // resetToMark() that closes the door list.
                                in.mark();
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.armies = new ArrayList(size);
                                for (int i7 = 0; i7 < size; i7++) {
                                    StoredArenaDoor door = new StoredArenaDoor();
                                    this.inventory.armies.add(door);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                door.doorUserID = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Each door's hero count is read in door order before
                                            // any hero data. The embedded hero section and the
                                            // positions follow. This mark() pairs with the
                                            // resetToMark() after the positions.
                                            in.mark();
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                int length = DataStreams.readInt(in).intValue();
                                                door.arenaHeroes = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    ArenaHero arenaHero = new ArenaHero();
                                                    door.arenaHeroes.add(arenaHero);
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        // This is the embedded HeroData section for every
                                                        // arena hero of every door, taken door by door and
                                                        // then hero by hero. New HeroData objects are made
                                                        // here first. The hero-field columns that follow run
                                                        // only inside this block, so arenaHero.hero is
                                                        // always set when they dereference it.
                                                        in.mark();
                                                        for (StoredArenaDoor door : this.inventory.armies) {
                                                            for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                arenaHero.hero = new HeroData();
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.heroId = DataStreams.readLong(in).longValue();
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            UnitType2 faction;
                                                                            int ordinal8 = DataStreams.readInt(in).intValue();
                                                                            if (ordinal8 < 0 || ordinal8 >= UnitType2.cachedValues().length) {
                                                                                faction = UnitType2.DEFAULT;
                                                                            } else {
                                                                                faction = UnitType2.cachedValues()[ordinal8];
                                                                            }
                                                                            arenaHero.hero.type = faction;
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            Rarity rarity;
                                                                            int ordinal9 = DataStreams.readInt(in).intValue();
                                                                            if (ordinal9 < 0 || ordinal9 >= Rarity.cachedValues().length) {
                                                                                rarity = Rarity.COMMON;
                                                                            } else {
                                                                                rarity = Rarity.cachedValues()[ordinal9];
                                                                            }
                                                                            arenaHero.hero.tier = rarity;
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.level = DataStreams.readInt(in).intValue();
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.lastUseTime = DataStreams.readLong(in).longValue();
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.exp = DataStreams.readInt(in).intValue();
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    // Arena hero skills follow the hero skills layout,
                                                                    // with the heroes taken door by door. This mark()
                                                                    // pairs with the resetToMark() at the end of this
                                                                    // skills block.
                                                                    in.mark();
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            int length = DataStreams.readInt(in).intValue();
                                                                            arenaHero.hero.skills = new ArrayList(length);
                                                                            for (int i = 0; i < length; i++) {
                                                                                Skill skill = new Skill();
                                                                                arenaHero.hero.skills.add(skill);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            SkillType skillType;
                                                                                            int skillOrdinal = DataStreams.readInt(in).intValue();
                                                                                            if (skillOrdinal < 0 || skillOrdinal >= SkillType.cachedValues().length) {
                                                                                                skillType = SkillType.DEFAULT;
                                                                                            } else {
                                                                                                skillType = SkillType.cachedValues()[skillOrdinal];
                                                                                            }
                                                                                            skill.type = skillType;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            skill.level = DataStreams.readInt(in).intValue();
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            skill.exp = DataStreams.readInt(in).intValue();
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                                            skill.levelingEndTime = DataStreams.readLong(in).longValue();
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    in.resetToMark();
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    // Arena hero items follow the hero items layout,
                                                                    // with the heroes taken door by door. This mark()
                                                                    // pairs with the resetToMark() at the end of this
                                                                    // items block.
                                                                    in.mark();
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            int length = DataStreams.readInt(in).intValue();
                                                                            arenaHero.hero.items = new ArrayList(length);
                                                                            for (int i = 0; i < length; i++) {
                                                                                Item item = new Item();
                                                                                arenaHero.hero.items.add(item);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            ItemType itemType;
                                                                                            int itemOrdinal = DataStreams.readInt(in).intValue();
                                                                                            if (itemOrdinal < 0 || itemOrdinal >= ItemType.cachedValues().length) {
                                                                                                itemType = ItemType.DEFAULT;
                                                                                            } else {
                                                                                                itemType = ItemType.cachedValues()[itemOrdinal];
                                                                                            }
                                                                                            item.type = itemType;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            item.level = DataStreams.readInt(in).intValue();
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            item.equippedHeroID = DataStreams.readLong(in).longValue();
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            item.equippedSlot = DataStreams.readInt(in).intValue();
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        switch (resolveFieldAction(16, in)) {
                                                                            case RETURN:
                                                                                return false;
                                                                            case READ:
                                                                                for (StoredArenaDoor door : this.inventory.armies) {
                                                                                    for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                                        for (Item item : arenaHero.hero.items) {
                                                                                            Rarity rarity;
                                                                                            int rarityOrdinal = DataStreams.readInt(in).intValue();
                                                                                            if (rarityOrdinal < 0 || rarityOrdinal >= Rarity.cachedValues().length) {
                                                                                                rarity = Rarity.COMMON;
                                                                                            } else {
                                                                                                rarity = Rarity.cachedValues()[rarityOrdinal];
                                                                                            }
                                                                                            item.tier = rarity;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                    in.resetToMark();
                                                                    break;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ: {
                                                                    List outerLengths = new ArrayList();
                                                                    // Upgrade maps for arena heroes span all doors.
                                                                    // Counts are read first, then keys, then values,
                                                                    // each pass running door by door and hero by hero.
                                                                    // k, m and n each walk that same order and must stay
                                                                    // in step.
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.heroUpgrades = new EnumMap(UnitType.class);
                                                                            outerLengths.add(DataStreams.readInt(in).intValue());
                                                                        }
                                                                    }
                                                                    List outerKeys = new ArrayList();
                                                                    int k = 0;
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            outerKeys.add(new ArrayList());
                                                                            int length = ((Integer) outerLengths.get(k)).intValue();
                                                                            for (int i = 0; i < length; i++) {
                                                                                UnitType value;
                                                                                int ordinal = DataStreams.readInt(in).intValue();
                                                                                if (ordinal < 0 || ordinal >= UnitType.cachedValues().length) {
                                                                                    value = UnitType.NONE;
                                                                                } else {
                                                                                    value = UnitType.cachedValues()[ordinal];
                                                                                }
                                                                                ((List) outerKeys.get(k)).add(value);
                                                                            }
                                                                            k++;
                                                                        }
                                                                    }
                                                                    List outerValues = new ArrayList();
                                                                    int m = 0;
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            outerValues.add(new ArrayList());
                                                                            int length = ((Integer) outerLengths.get(m)).intValue();
                                                                            for (int i = 0; i < length; i++) {
                                                                                Integer item = DataStreams.readInt(in);
                                                                                ((List) outerValues.get(m)).add(item);
                                                                            }
                                                                            m++;
                                                                        }
                                                                    }
                                                                    int n = 0;
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            List outerKeys2 = (List) outerKeys.get(n);
                                                                            List outerValues2 = (List) outerValues.get(n);
                                                                            int outerLength = ((Integer) outerLengths.get(n)).intValue();
                                                                            for (int j = 0; j < outerLength; j++) {
                                                                                ((Map) arenaHero.hero.heroUpgrades).put(outerKeys2.get(j), outerValues2.get(j));
                                                                            }
                                                                            n++;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case RETURN:
                                                                    return false;
                                                                case READ:
                                                                    for (StoredArenaDoor door : this.inventory.armies) {
                                                                        for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                            arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        // This closes the embedded hero mark. It is reached
                                                        // only if no hero column returned RETURN.
                                                        in.resetToMark();
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case RETURN:
                                                        return false;
                                                    case READ:
                                                        // There is one position per arena hero, door by
                                                        // door. This column sits outside the embedded hero
                                                        // section.
                                                        for (StoredArenaDoor door : this.inventory.armies) {
                                                            for (ArenaHero arenaHero : door.arenaHeroes) {
                                                                arenaHero.position = DataStreams.readInt(in).intValue();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            // This closes the mark taken when per-door hero counts
                                            // began.
                                            in.resetToMark();
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                door.savedTime = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                ArenaType arenaType;
                                                int ordinal = DataStreams.readInt(in).intValue();
                                                if (ordinal < 0 || ordinal >= ArenaType.cachedValues().length) {
                                                    // Unknown arena ordinals fall back to
                                                    // ArenaType.ARENA.
                                                    arenaType = ArenaType.ARENA;
                                                } else {
                                                    arenaType = ArenaType.cachedValues()[ordinal];
                                                }
                                                door.arenaType = arenaType;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (StoredArenaDoor door : this.inventory.armies) {
                                                // power is read as a float, one per door.
                                                door.power = DataStreams.readFloat(in).floatValue();
                                            }
                                            break;
                                    }
                                }
                                // This closes the mark taken when the door list began.
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.statLevels = new EnumMap(StatType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    StatType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= StatType.cachedValues().length) {
                                        value = StatType.DEFAULT;
                                    } else {
                                        value = StatType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.statLevels).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.countersByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countersByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.questStage = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.questProgress = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.refreshCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.resetCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastRefreshTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.selectionIndex = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in).intValue();
                                // Unknown ordinals leave selectedUnitType as UnitType.NONE.
                                this.inventory.selectedUnitType = ordinal < 0 || ordinal >= UnitType.cachedValues().length ? UnitType.NONE : UnitType.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.selectedLevel = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.selectionTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.rewardCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        // The four flag-32 fields here are a long, a boolean, a list of longs and
                        // a long. All are read and dropped.
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                List ids = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    ids.add(Long.valueOf(DataStreams.readLong(in)));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.streakDays = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.streakBest = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.streakRewardsClaimed = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.factionLevels = new EnumMap(UnitType2.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    UnitType2 value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= UnitType2.cachedValues().length) {
                                        value = UnitType2.DEFAULT;
                                    } else {
                                        value = UnitType2.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.factionLevels).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in).intValue();
                                // Unknown ordinals decode to ResponseStatus.NO_RESPONSE.
                                this.inventory.responseStatus = ordinal < 0 || ordinal >= ResponseStatus.cachedValues().length ? ResponseStatus.NO_RESPONSE : ResponseStatus.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.responseTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.responseCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.groupId = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.groupMemberIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.groupMemberIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.displayName = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.shortName = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.description = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.motto = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.notices = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    String item = DataStreams.readString(in);
                                    this.inventory.notices.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastNoticeTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                // requests holds RequestInfo objects read as columns: senderId,
                                // senderName, sentTime, accepted, relatedIds and message. This
                                // mark() pairs with the resetToMark() at the end of this section.
                                in.mark();
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.requests = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    RequestInfo request = new RequestInfo();
                                    this.inventory.requests.add(request);
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.senderId = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.senderName = DataStreams.readString(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.sentTime = DataStreams.readLong(in).longValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.accepted = DataStreams.readBoolean(in).booleanValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Here each request's length comes right before that
                                            // request's IDs, interleaved request by request. The
                                            // skill and item sections instead read all lengths
                                            // first and then each column. The two layouts are not
                                            // interchangeable.
                                            for (RequestInfo request : this.inventory.requests) {
                                                int length = DataStreams.readInt(in).intValue();
                                                request.relatedIds = new ArrayList(length);
                                                for (int i = 0; i < length; i++) {
                                                    Long item = DataStreams.readLong(in);
                                                    request.relatedIds.add(item);
                                                }
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (RequestInfo request : this.inventory.requests) {
                                                request.message = DataStreams.readString(in);
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastRequestTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.requestLimit = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    // An Assignment ordinal is decoded into a local and dropped. Both branches end
                    // the field, and only the int read affects the stream.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in).intValue();
                                if (ordinal < 0 || ordinal >= Assignment.cachedValues().length) {
                                    Assignment assignment = Assignment.UNASSIGNED;
                                    break;
                                }
                                Assignment assignment = Assignment.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    // A map of Assignment to int is decoded and dropped. Unknown ordinals decode
                    // to Assignment.UNASSIGNED.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new EnumMap(Assignment.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Assignment value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= Assignment.cachedValues().length) {
                                        value = Assignment.UNASSIGNED;
                                    } else {
                                        value = Assignment.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    // A list of Assignment values is decoded and dropped. A negative size throws,
                    // as it does for the stored lists.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                List assignments = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    assignments.add(ordinal < 0 || ordinal >= Assignment.cachedValues().length ? Assignment.UNASSIGNED : Assignment.cachedValues()[ordinal]);
                                }
                                break;
                            }
                        }
                    }
                    // A map of long to Multiplier is decoded and dropped. Unknown ordinals become
                    // Multiplier.ONE.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Multiplier value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= Multiplier.cachedValues().length) {
                                        value = Multiplier.ONE;
                                    } else {
                                        value = Multiplier.cachedValues()[ordinal];
                                    }
                                    ((List) outerValues.get(0)).add(value);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    // A String-to-ProgressData map is decoded and dropped. Its progress, goal and
                    // reward columns are still read one after another across all entries.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                Map values = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                // This mark() pairs with the resetToMark() after the reward column
                                // of this dropped map.
                                in.mark();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ProgressData item = new ProgressData();
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ProgressData item : (List<ProgressData>) outerValues.get(0)) {
                                                item.progress = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ProgressData item : (List<ProgressData>) outerValues.get(0)) {
                                                item.goal = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (ProgressData item : (List<ProgressData>) outerValues.get(0)) {
                                                item.reward = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    values.put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.statMultipliers = new EnumMap(StatType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    StatType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= StatType.cachedValues().length) {
                                        value = StatType.DEFAULT;
                                    } else {
                                        value = StatType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    // The multipliers are floats, unlike the int-valued StatType
                                    // map read earlier.
                                    Float item = DataStreams.readFloat(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.statMultipliers).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.multiplierEndTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.blockedIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.blockedIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.blockCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastLoginTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.firstLoginTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.notificationsEnabled = DataStreams.readBoolean(in).booleanValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.ratingScore = DataStreams.readFloat(in).floatValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastRatingTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Boolean.valueOf(DataStreams.readBoolean(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.recentIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.recentIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastMessage = DataStreams.readString(in);
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Long.valueOf(DataStreams.readLong(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.pendingIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.pendingIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.pendingCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerStartTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerEndTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerId = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.entriesByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                // entriesByName values are NamedEntry objects read as columns:
                                // name, value, maxValue, flag and order. This mark() pairs with
                                // the resetToMark() before they are stored.
                                in.mark();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    NamedEntry item = new NamedEntry();
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.name = DataStreams.readString(in);
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.value = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.maxValue = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                EntryFlag entryFlag;
                                                int ordinal = DataStreams.readInt(in).intValue();
                                                if (ordinal < 0 || ordinal >= EntryFlag.cachedValues().length) {
                                                    // Unknown flag ordinals fall back to EntryFlag.NONE.
                                                    entryFlag = EntryFlag.NONE;
                                                } else {
                                                    entryFlag = EntryFlag.cachedValues()[ordinal];
                                                }
                                                item.flag = entryFlag;
                                            }
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (NamedEntry item : (List<NamedEntry>) outerValues.get(0)) {
                                                item.order = DataStreams.readInt(in).intValue();
                                            }
                                            break;
                                    }
                                }
                                in.resetToMark();
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.entriesByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerSeen = DataStreams.readBoolean(in).booleanValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.offerBought = DataStreams.readBoolean(in).booleanValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.amountsById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.amountsById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastPurchaseTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.firstPurchaseDone = DataStreams.readBoolean(in).booleanValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceAmounts = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    // Unknown ordinals fall back to ResourceType.GOLD. They share
                                    // that key with a real GOLD entry, and whichever of them comes
                                    // last in the stream sets the stored value.
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceAmounts).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                Integer.valueOf(DataStreams.readInt(in));
                                break;
                        }
                    }
                    // A ResourceType ordinal is read and dropped. Only the int read affects the
                    // stream.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in).intValue();
                                if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                    ResourceType resourceType = ResourceType.GOLD;
                                    break;
                                }
                                ResourceType resourceType = ResourceType.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                // Unknown feature ordinals are kept in the list as
                                // FeatureType.NONE, so the list length always matches size.
                                this.inventory.unlockedFeatures = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    FeatureType featureType;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= FeatureType.cachedValues().length) {
                                        featureType = FeatureType.NONE;
                                    } else {
                                        featureType = FeatureType.cachedValues()[ordinal];
                                    }
                                    this.inventory.unlockedFeatures.add(featureType);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.featureUnlockTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceCaps = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceCaps).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.namesById = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.namesById).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastNameChangeTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.timesByIndex = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.timesByIndex).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.countsByIndex = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.countsByIndex).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.expiryByIndex = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.expiryByIndex).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.limitsByName = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    String item = DataStreams.readString(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.limitsByName).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastCollectTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.nextCollectTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.collectCount = DataStreams.readInt(in).intValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastClaimTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.nextClaimTime = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.claimWindowEnd = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int size = DataStreams.readInt(in).intValue();
                                this.inventory.claimedIds = new ArrayList(size);
                                for (int j = 0; j < size; j++) {
                                    Long item = DataStreams.readLong(in);
                                    this.inventory.claimedIds.add(item);
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceRewards = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceRewards).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.flagsByEntryId = new HashMap(0);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerKeys.get(0)).add(item);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    EntryFlag value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= EntryFlag.cachedValues().length) {
                                        // Unknown flag ordinals become EntryFlag.NONE. Keys here
                                        // are longs, so duplicates come only from repeated IDs,
                                        // and the last one wins.
                                        value = EntryFlag.NONE;
                                    } else {
                                        value = EntryFlag.cachedValues()[ordinal];
                                    }
                                    ((List) outerValues.get(0)).add(value);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.flagsByEntryId).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    // Same shape as the earlier dropped ResourceType field: one int, read only to
                    // move past it.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(32, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                int ordinal = DataStreams.readInt(in).intValue();
                                if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                    ResourceType resourceType = ResourceType.GOLD;
                                    break;
                                }
                                ResourceType resourceType = ResourceType.cachedValues()[ordinal];
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.timerEnds = new EnumMap(TimerType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    TimerType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= TimerType.cachedValues().length) {
                                        // Unknown timer ordinals fall back to TimerType.DEFAULT.
                                        value = TimerType.DEFAULT;
                                    } else {
                                        value = TimerType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Long item = DataStreams.readLong(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.timerEnds).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.lastTimerUpdate = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ: {
                                List outerLengths = new ArrayList();
                                this.inventory.resourceSpent = new EnumMap(ResourceType.class);
                                outerLengths.add(DataStreams.readInt(in).intValue());
                                List outerKeys = new ArrayList();
                                outerKeys.add(new ArrayList());
                                int i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    ResourceType value;
                                    int ordinal = DataStreams.readInt(in).intValue();
                                    if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
                                        value = ResourceType.GOLD;
                                    } else {
                                        value = ResourceType.cachedValues()[ordinal];
                                    }
                                    ((List) outerKeys.get(0)).add(value);
                                    i++;
                                }
                                List outerValues = new ArrayList();
                                outerValues.add(new ArrayList());
                                i = 0;
                                while (i < ((Integer) outerLengths.get(0)).intValue()) {
                                    Integer item = DataStreams.readInt(in);
                                    ((List) outerValues.get(0)).add(item);
                                    i++;
                                }
                                List outerKeys2 = (List) outerKeys.get(0);
                                List outerValues2 = (List) outerValues.get(0);
                                int outerLength = ((Integer) outerLengths.get(0)).intValue();
                                for (i = 0; i < outerLength; i++) {
                                    ((Map) this.inventory.resourceSpent).put(outerKeys2.get(i), outerValues2.get(i));
                                }
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.totalEarned = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case RETURN:
                                return false;
                            case READ:
                                this.inventory.totalSpent = DataStreams.readLong(in).longValue();
                                break;
                        }
                    }
                    // This closes the mark taken when the section began. It is reached only when
                    // no field returned RETURN.
                    in.resetToMark();
                    break;
            }
        }
        // true means the section ended without a RETURN, whether every field was read or the
        // stream ran out early.
        return true;
    }
}
