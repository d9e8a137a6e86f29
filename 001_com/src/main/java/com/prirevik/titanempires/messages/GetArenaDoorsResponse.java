/*
 * Holds a list of ArenaDoor records and converts it to and from two byte layouts. The stream
 * constructor looks at the first byte: 42 selects the legacy layout, which readAll reads door by
 * door through each ArenaDoor's own readAll. 43 selects the column layout of readMetaTag, in which
 * each field is stored once for all doors (and, deeper down, for all heroes, skills and items)
 * after the counts of the enclosing lists. writeBody produces that column layout and
 * writeLegacyBody the legacy one, so each writer must stay in step with its reader: the same field
 * order, the same tag byte 16 before each field, and group boundaries where the reader's
 * mark/resetToMark pairs line up with the writer's reserveLength/patchLength pairs.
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
import java.util.List;
import java.util.Map;

/**
 * The only state is doors. Both read paths replace the list with a new one, and both write paths
 * walk it in list order, so a door's position in the list is what ties its values together across
 * the separate columns.
 */
public class GetArenaDoorsResponse extends Message {

    /**
     * Starts empty with capacity zero, so a response built with the no-argument constructor writes
     * a door count of 0 and no door values. Before any write, every door in the list needs all of
     * its boxed values, nested objects, lists and maps set, because the writers dereference each
     * of them.
     */
    public List<ArenaDoor> doors = new ArrayList<ArenaDoor>(0);

    /**
     * Initializes a new instance of {@link GetArenaDoorsResponse}
     */
    public GetArenaDoorsResponse() {
        // Passes the same name string as the stream constructor and leaves doors empty. Fill doors
        // before calling writeBody or writeLegacyBody.
        super("GetArenaDoorsResponse1");
    }

    /**
     * Initializes a new instance of {@link GetArenaDoorsResponse}
     * @param data the {@link MarkableInputStream} containing the serialized data
     * @throws IOException if the read fails
     */
    public GetArenaDoorsResponse(MarkableInputStream data) throws IOException {
        // Reads everything here: the first remaining byte decides which layout follows, and the
        // rest of the stream is parsed into doors.
        super("GetArenaDoorsResponse1", data);
        // An empty stream is not an error: the message is marked V1 and keeps its empty doors
        // list.
        if (data.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A single byte, read as a value from 0 to 255 (or -1 at end of stream), chooses the
        // layout. 42 means the row-per-door legacy layout and 43 the column layout. Anything else
        // falls to the default branch.
        int protocolVersion = data.read();
        switch (protocolVersion) {
        case 42:
            // The legacy marker must be followed by three zero bytes. On any other byte the
            // constructor throws.
            if (data.read() != 0 || data.read() != 0 || data.read() != 0) throw new RuntimeException("Incompatable grunt version '"+protocolVersion+"'");
            // The legacy layout is always tagged V1. readAll is then forced, because the four
            // marker bytes that its unforced form would check for have just been consumed here.
            setProtocolVersion(ProtocolVersion.V1);
            readAll(data, true);
            break;
        case 43:
            // A false result means resolveFieldAction answered RETURN somewhere inside
            // readMetaTag. The constructor stops there, and doors keeps whatever lists, objects
            // and values had been assigned up to that point. The break below has the same effect
            // as this return.
            if ( ! readMetaTag(data)) return;
            break;
        default:
            // Any other first byte, for example 0 or 44, throws an unchecked RuntimeException that
            // names the byte, not an IOException, so callers that catch only IOException will not
            // catch it.
            throw new RuntimeException("Incompatable grunt version '"+protocolVersion+"'");
        }
    }

    /**
     * Reads the given section of the Grunt encoded object serialization
     * @param in the stream to read from
     * @return true, if reading should continue or false to return
     * @throws IOException if the read fails
     */
    protected boolean readMetaTag(MarkableInputStream in) throws IOException {
        // One scratch variable is reused for every list count and every enum ordinal below. Each
        // value is used right after it is read, so the reuse never carries a value across fields.
        int field;
        // Every field in this method follows the same pattern. If no bytes remain, the field is
        // skipped silently, and every later field is skipped too, so a truncated body yields a
        // partly filled object rather than an error. Otherwise resolveFieldAction is asked about
        // the tag 16 that writeBody puts before each field. READ reads the field, RETURN makes the
        // whole method return false, and any other result runs neither case, so the method moves
        // on to the next field.
        if (in.available() != 0)
        switch (resolveFieldAction(16, in)) {
            case READ:
                // Opens the doors group. It lines up with the reserveLength that writeBody issues
                // right after its first tag, and it is closed by the last resetToMark before the
                // method returns true.
                in.mark();
                // READ: doors(List`1)
                field = readCount(in);
                // The list is rebuilt with one blank ArenaDoor per counted entry, so every later
                // column loop has an object to write into. For example, a count of 3 gives three
                // blank doors, and each door-level column then holds exactly three values, in list
                // order.
                doors = new ArrayList<ArenaDoor>(field);
                for (int i = 0; i < field; i++) {
                 	ArenaDoor listItem = new ArenaDoor();
                 	doors.add(listItem);
                }
                // The opponentInfo group is read only when its tag resolves to READ. If it does
                // not, the doors keep whatever opponentInfo the ArenaDoor constructor gave them.
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Each door gets a fresh BasicUserInfo before any of its columns are read,
                        // because the column loops assign into listItem.opponentInfo directly.
                        in.mark();
                        // READ: opponentInfo(BasicUserInfo, ANY)
                        for(ArenaDoor listItem : doors)
                        	listItem.opponentInfo = new BasicUserInfo();
                        // Each column below holds one value per door, in door order. For three
                        // doors, this column is three longs: the first door's userID, then the
                        // second's, then the third's.
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: userID(Long, ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentInfo.userID = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        // The name column holds one string per door, read with
                        // DataStreams.readString, which must match writeString in writeBody.
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: name(String, ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentInfo.name = DataStreams.readString(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        // Enum columns store ordinals as ints. The value is checked against the
                        // enum's cached constant array before it is used as an index.
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: battleRankClass(BattleRank2, ANY)
                                for(ArenaDoor listItem : doors) {
                                	// An ordinal that is negative or not less than the number of
                                	// RankTier constants falls back to RankTier.RANK instead of
                                	// throwing. For example, -1 maps to RANK and 0 maps to the
                                	// first constant. The writer sends ordinal(), so reordering
                                	// the enum's constants changes what old data decodes to.
                                	field = DataStreams.readInt(in);
                                	listItem.opponentInfo.battleRankClass = field < 0 || field >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[field];
                                }
                            	break;
                            case RETURN:
                                return false;
                        }
                        // The battleRank column holds one int per door, boxed on assignment.
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: battleRank(Integer[], ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentInfo.battleRank = DataStreams.readInt(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        // The kingdomID column holds one long per door.
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: kingdomID(Long, ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentInfo.kingdomID = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: kingdomRole(MemberRole, ANY)
                                for(ArenaDoor listItem : doors) {
                                	// Out-of-range role ordinals, negative or past the last
                                	// MemberRole constant, become MemberRole.MEMBER.
                                	field = DataStreams.readInt(in);
                                	listItem.opponentInfo.kingdomRole = field < 0 || field >= MemberRole.getCachedValues().length ? MemberRole.MEMBER : MemberRole.getCachedValues()[field];
                                }
                            	break;
                            case RETURN:
                                return false;
                        }
                        // The userLastActive column holds one long per door.
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: userLastActive(Long, ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentInfo.userLastActive = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: highestBattleRankClass(BattleRank2, ANY)
                                for(ArenaDoor listItem : doors) {
                                	// The column tagged highestBattleRankClass is stored in
                                	// arenaRankClass, and writeBody reads that same field at the
                                	// same position, so the two round-trip. Unknown ordinals
                                	// become RankTier.RANK.
                                	field = DataStreams.readInt(in);
                                	listItem.opponentInfo.arenaRankClass = field < 0 || field >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[field];
                                }
                            	break;
                            case RETURN:
                                return false;
                        }
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            // The column tagged highestBattleRank goes into arenaRank, which is
                            // the field writeBody sends last in the opponentInfo group.
                            case READ:
                                // READ: highestBattleRank(Integer[], ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentInfo.arenaRank = DataStreams.readInt(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        // Closes the opponentInfo group opened by the mark above. It sits where
                        // writeBody calls patchLength after the arenaRank column, and the
                        // opponentKingdom tag is read only after it.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                }
                // The opponentKingdom group follows the same pattern as opponentInfo: the objects
                // are allocated first, then there is one column per field.
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case READ:
                        // Every door gets a new BasicKingdomInfo before its columns are read.
                        in.mark();
                        // READ: opponentKingdom(BasicKingdomInfo, ANY)
                        for(ArenaDoor listItem : doors)
                        	listItem.opponentKingdom = new BasicKingdomInfo();
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: kingdomID(Long, ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentKingdom.kingdomID = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: name(String, ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentKingdom.name = DataStreams.readString(in);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // The flag group is nested inside opponentKingdom, so its mark is
                                // the inner one. After its last column, two resetToMark calls
                                // follow: the first closes flag and the second closes
                                // opponentKingdom. This matches the two consecutive patchLength
                                // calls in writeBody.
                                in.mark();
                                // READ: flag(KingdomFlags, ANY)
                                for(ArenaDoor listItem : doors)
                                	listItem.opponentKingdom.flag = new KingdomFlags();
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: level(Integer[], ANY)
                                        for(ArenaDoor listItem : doors)
                                        	listItem.opponentKingdom.flag.trimStyle = DataStreams.readInt(in);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: points(Integer[], ANY)
                                        for(ArenaDoor listItem : doors)
                                        	listItem.opponentKingdom.flag.emblem = DataStreams.readInt(in);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: tier(Tier, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	// Colour ordinals outside the Tier constants fall back
                                        	// to Tier.DEFAULT. For example, an ordinal equal to
                                        	// the number of constants decodes to DEFAULT.
                                        	field = DataStreams.readInt(in);
                                        	listItem.opponentKingdom.flag.baseColor = field < 0 || field >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[field];
                                        }
                                    	break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: maxTier(Tier, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	// The column tagged maxTier fills iconColor, with the
                                        	// same DEFAULT fallback for unknown ordinals.
                                        	field = DataStreams.readInt(in);
                                        	listItem.opponentKingdom.flag.iconColor = field < 0 || field >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[field];
                                        }
                                    	break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: memberCount(Integer[], ANY)
                                        for(ArenaDoor listItem : doors)
                                        	listItem.opponentKingdom.flag.baseColorValue = DataStreams.readInt(in);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: maxMembers(Integer[], ANY)
                                        for(ArenaDoor listItem : doors)
                                        	listItem.opponentKingdom.flag.iconColorValue = DataStreams.readInt(in);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                // Closes the flag group. The next resetToMark closes the
                                // opponentKingdom group around it.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                        // Closes the opponentKingdom group, matching the second of writeBody's two
                        // back-to-back patchLength calls.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case READ:
                        // READ: isLocked(Boolean[], ANY)
                        for(ArenaDoor listItem : doors)
                        	listItem.isLocked = DataStreams.readBoolean(in);
                        break;
                    case RETURN:
                        return false;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case READ:
                        // READ: availableArenaPoints(Integer[], ANY)
                        for(ArenaDoor listItem : doors)
                        	listItem.availableArenaPoints = DataStreams.readInt(in);
                        break;
                    case RETURN:
                        return false;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case READ:
                        // READ: loseableArenaPoints(Integer[], ANY)
                        for(ArenaDoor listItem : doors)
                        	listItem.loseableArenaPoints = DataStreams.readInt(in);
                        break;
                    case RETURN:
                        return false;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case READ:
                        // The arenaHeroes group begins with one hero count per door, in door
                        // order. For example, two doors with 3 and 1 heroes give the counts 3 and
                        // 1. Every hero-level column after that carries 4 values: the first door's
                        // three heroes, then the second door's one.
                        in.mark();
                        // READ: arenaHeroes(List`1, ANY)
                        for(ArenaDoor listItem : doors) {
                        	// Each count goes through readCount on its own, so it is checked
                        	// against the bytes remaining at that moment, not against the other
                        	// counts.
                        	field = readCount(in);
                        	listItem.arenaHeroes = new ArrayList<ArenaHero>(field);
                        	for (int i = 0; i < field; i++) {
                        		ArenaHero arenaHeroesItem = new ArenaHero();
                        		listItem.arenaHeroes.add(arenaHeroesItem);
                        	}
                        }
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            // The hero group's mark lines up with the reserveLength that writeBody
                            // issues before the heroId column. It is closed by the resetToMark
                            // after the levelingEndTime column, and the skills and items groups
                            // are nested inside it.
                            case READ:
                                // Every hero gets a HeroData before its columns are read.
                                // The hero group writes no bytes of its own.
                                in.mark();
                                // READ: hero(HeroData, ANY)
                                for(ArenaDoor listItem : doors) {
                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                                		arenaHeroesItem.hero = new HeroData();
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: heroId(Long, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	// Hero columns loop over doors, then over each door's
                                        	// heroes. The number of values is the sum of all hero
                                        	// counts, and writeBody must use the same
                                        	// door-then-hero order.
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                                        		arenaHeroesItem.hero.heroId = DataStreams.readLong(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: type(HeroType, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		// Hero type ordinals outside UnitKind fall back to
                                        		// UnitKind.DEFAULT.
                                        		field = DataStreams.readInt(in);
                                        		arenaHeroesItem.hero.type = field < 0 || field >= UnitKind.getCachedValues().length ? UnitKind.DEFAULT : UnitKind.getCachedValues()[field];
                                        	}
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: tier(Rarity, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		// Hero tier ordinals outside Rarity fall back to
                                        		// Rarity.COMMON.
                                        		field = DataStreams.readInt(in);
                                        		arenaHeroesItem.hero.tier = field < 0 || field >= Rarity.getCachedValues().length ? Rarity.COMMON : Rarity.getCachedValues()[field];
                                        	}
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: level(Integer[], ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	// The hero level column holds one int per hero.
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                                        		arenaHeroesItem.hero.level = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: lastUseTime(Long, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	// lastUseTime holds one long per hero, stored as a raw
                                        	// long here, unlike levelingEndTime further down.
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                                        		arenaHeroesItem.hero.lastUseTime = DataStreams.readLong(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: exp(Integer[], ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	// The hero exp column holds one int per hero.
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                                        		arenaHeroesItem.hero.exp = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // The skills group first reads one skill count per hero,
                                        // walking doors then heroes, and fills each hero with that
                                        // many blank Skill objects. For example, heroes with 2, 0
                                        // and 1 skills give three counts, and then every skill
                                        // column holds 3 values.
                                        in.mark();
                                        // READ: skills(List`1, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		// Each hero's skills list is replaced, so skills
                                        		// kept from the HeroData constructor do not survive.
                                        		field = readCount(in);
                                        		arenaHeroesItem.hero.skills = new ArrayList<Skill>(field);
                                        		for (int i = 0; i < field; i++) {
                                        			Skill skillsItem = new Skill();
                                        			arenaHeroesItem.hero.skills.add(skillsItem);
                                        		}
                                        	}
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: type(SkillType, ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		for (Skill skillsItem : arenaHeroesItem.hero.skills) {
                                                			// Skill type ordinals outside SkillType fall back to
                                                			// SkillType.DEFAULT.
                                                			field = DataStreams.readInt(in);
                                                			skillsItem.type = field < 0 || field >= SkillType.getCachedValues().length ? SkillType.DEFAULT : SkillType.getCachedValues()[field];
                                                		}
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: level(Integer[], ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		// The skill level column follows the same door,
                                                		// hero, skill nesting as the counts, so value k
                                                		// belongs to the k-th skill in that order.
                                                		for (Skill skillsItem : arenaHeroesItem.hero.skills)
                                                			skillsItem.level = DataStreams.readInt(in);
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: exp(Integer[], ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		// The skill exp column holds one int per skill.
                                                		for (Skill skillsItem : arenaHeroesItem.hero.skills)
                                                			skillsItem.exp = DataStreams.readInt(in);
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: levelingEndTime(Long, ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		// A skill's levelingEndTime is a raw long, whereas
                                                		// the hero's field of the same name is read into a
                                                		// Date further down.
                                                		for (Skill skillsItem : arenaHeroesItem.hero.skills)
                                                			skillsItem.levelingEndTime = DataStreams.readLong(in);
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        // Closes the skills group. The items group that follows is
                                        // still inside the hero group.
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // The items group has the same shape as skills: one item
                                        // count per hero, then blank Item objects, then one column
                                        // per item field.
                                        in.mark();
                                        // READ: items(List`1, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		field = readCount(in);
                                        		arenaHeroesItem.hero.items = new ArrayList<Item>(field);
                                        		for (int i = 0; i < field; i++) {
                                        			Item itemsItem = new Item();
                                        			arenaHeroesItem.hero.items.add(itemsItem);
                                        		}
                                        	}
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: type(ItemType, ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		for (Item itemsItem : arenaHeroesItem.hero.items) {
                                                			// Item type ordinals outside ItemType fall back to
                                                			// ItemType.DEFAULT.
                                                			field = DataStreams.readInt(in);
                                                			itemsItem.type = field < 0 || field >= ItemType.getCachedValues().length ? ItemType.DEFAULT : ItemType.getCachedValues()[field];
                                                		}
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: level(Integer[], ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		// The item level column holds one int per item, in
                                                		// door, hero, item order.
                                                		for (Item itemsItem : arenaHeroesItem.hero.items)
                                                			itemsItem.level = DataStreams.readInt(in);
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: equippedHeroID(Long, ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		// equippedHeroID holds one long per item.
                                                		for (Item itemsItem : arenaHeroesItem.hero.items)
                                                			itemsItem.equippedHeroID = DataStreams.readLong(in);
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: equippedSlot(Integer[], ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		// equippedSlot holds one int per item.
                                                		for (Item itemsItem : arenaHeroesItem.hero.items)
                                                			itemsItem.equippedSlot = DataStreams.readInt(in);
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (in.available() != 0)
                                        switch (resolveFieldAction(16, in)) {
                                            case READ:
                                                // READ: tier(Rarity, ANY)
                                                for(ArenaDoor listItem : doors) {
                                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                                		for (Item itemsItem : arenaHeroesItem.hero.items) {
                                                			// Item tier ordinals outside Rarity fall back to
                                                			// Rarity.COMMON, the same fallback as hero tiers.
                                                			field = DataStreams.readInt(in);
                                                			itemsItem.tier = field < 0 || field >= Rarity.getCachedValues().length ? Rarity.COMMON : Rarity.getCachedValues()[field];
                                                		}
                                                	}
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        // Closes the items group. The upgrades column that follows
                                        // has no group of its own.
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    // The upgrades map has no mark, matching writeBody, which
                                    // writes its sizes, keys and values without reserveLength. It
                                    // is read in three passes over all heroes, and the results are
                                    // joined in a fourth.
                                    case READ: {
                                        // READ: upgrades(EnumMap, ANY) as sizes, then keys, then values
                                        List<Integer> upgradesSizes = new ArrayList<Integer>();
                                        // First pass: every hero's map is replaced by an empty
                                        // EnumMap and one size is read per hero. These sizes do
                                        // not go through readCount, so a negative size makes the
                                        // later loops run zero times for that hero.
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		arenaHeroesItem.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
                                        		upgradesSizes.add(Integer.valueOf(DataStreams.readInt(in)));
                                        	}
                                        }
                                        List<List<UnitType>> upgradesKeys = new ArrayList<List<UnitType>>();
                                        int keysIndex = 0;
                                        // Second pass: keys for all heroes, in the same
                                        // door-then-hero order. For example, sizes 2 and 1 mean
                                        // three key ordinals follow: two for the first hero and
                                        // one for the second.
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		upgradesKeys.add(new ArrayList<UnitType>());
                                        		int count = upgradesSizes.get(keysIndex);
                                        		for (int i = 0; i < count; i++) {
                                        			field = DataStreams.readInt(in);
                                        			// Key ordinals outside UnitType become
                                        			// UnitType.NONE.
                                        			UnitType key = field < 0 || field >= UnitType.getCachedValues().length ? UnitType.NONE : UnitType.getCachedValues()[field];
                                        			upgradesKeys.get(keysIndex).add(key);
                                        		}
                                        		keysIndex++;
                                        	}
                                        }
                                        List<List<Integer>> upgradesValues = new ArrayList<List<Integer>>();
                                        int valuesIndex = 0;
                                        // Third pass: values, in the same order and with the same
                                        // per-hero counts as the keys. For sizes 2 and 1, three
                                        // ints follow.
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		upgradesValues.add(new ArrayList<Integer>());
                                        		int count = upgradesSizes.get(valuesIndex);
                                        		for (int i = 0; i < count; i++) {
                                        			Integer value = DataStreams.readInt(in);
                                        			upgradesValues.get(valuesIndex).add(value);
                                        		}
                                        		valuesIndex++;
                                        	}
                                        }
                                        int mapIndex = 0;
                                        // The indexes in all three passes walk heroes in the same
                                        // door-then-hero order, so entry k refers to the same hero
                                        // in sizes, keys and values. Pairs are put in order, and a
                                        // repeated key keeps the later value. For example, keys
                                        // NONE, NONE with values 5, 9 give {NONE=9}, so a map can
                                        // end up smaller than its read size.
                                        for(ArenaDoor listItem : doors) {
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                                        		List<UnitType> keys = upgradesKeys.get(mapIndex);
                                        		List<Integer> values = upgradesValues.get(mapIndex);
                                        		int count = upgradesSizes.get(mapIndex);
                                        		for (int i = 0; i < count; i++)
                                        			arenaHeroesItem.hero.heroUpgrades.put(keys.get(i), values.get(i));
                                        		mapIndex++;
                                        	}
                                        }
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                }
                                if (in.available() != 0)
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // READ: levelingEndTime(Date, ANY)
                                        for(ArenaDoor listItem : doors) {
                                        	// Each long is turned into a Date with new Date(long),
                                        	// which the writer reverses with getTime().
                                        	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                                        		arenaHeroesItem.hero.levelingEndTime = new Date(DataStreams.readLong(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                // Closes the hero group. lane is read next, still inside the
                                // arenaHeroes group.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                // READ: lane(Integer[], ANY)
                                for(ArenaDoor listItem : doors) {
                                	// lane is stored on the ArenaHero itself, not on its HeroData,
                                	// one int per hero.
                                	for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                                		arenaHeroesItem.lane = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                        // Closes the arenaHeroes group. The remaining columns are door-level
                        // again.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    // cooldownEndTime holds one long per door.
                    case READ:
                        // READ: cooldownEndTime(Long, ANY)
                        for(ArenaDoor listItem : doors)
                        	listItem.cooldownEndTime = DataStreams.readLong(in);
                        break;
                    case RETURN:
                        return false;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case READ:
                        // READ: arenaType(ArenaMode, ANY)
                        for(ArenaDoor listItem : doors) {
                        	// Arena mode ordinals outside ArenaMode fall back to ArenaMode.ARENA.
                        	field = DataStreams.readInt(in);
                        	listItem.arenaType = field < 0 || field >= ArenaMode.getCachedValues().length ? ArenaMode.ARENA : ArenaMode.getCachedValues()[field];
                        }
                        break;
                    case RETURN:
                        return false;
                }
                // Closes the doors group opened just after the count was read.
                in.resetToMark();
                break;
            case RETURN:
                return false;
        }

        // Returns true when every field has been handled or the stream ran out. Only a RETURN
        // answer from resolveFieldAction produces false.
        return true;
    }

    /**
     * Reads the legacy row layout: a count, then each door's full record through
     * ArenaDoor.readAll. When force is false, it needs a non-empty stream and a leading int equal
     * to 42. That int is consumed even when it differs, and in that case doors is left as it was.
     */
    protected void readAll(MarkableInputStream in, boolean force) throws IOException {
        if (force || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // The door count is bounded by the remaining bytes through readCount.
            int field = readCount(in);
            doors = new ArrayList<ArenaDoor>(field);
            for (int i = 0; i < field; i++) {
             	ArenaDoor listItem = new ArenaDoor();
            	// Each door reads its own record with force set to false before it is added, so
            	// the doors end up in stream order.
            	listItem.readAll(in, false);
            	doors.add(listItem);
            }
        }
    }

    /**
     * Rejects a negative count, or one larger than the number of bytes still available, with an
     * IOException. For example, a count of 10 with 6 bytes left throws. A count of 0 always
     * passes, even on an empty stream. This caps every list capacity allocated from a count at the
     * remaining input size. The upgrade-map sizes are not read through here.
     */
    private static int readCount(MarkableInputStream in) throws IOException {
        int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available())
            throw new IOException("Invalid list size " + count);
        return count;
    }

    /**
     * Writes the object as a serialized byte stream
     * @param out the stream to write to
     * @throws IOException if the write fails
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Writes the column layout that readMetaTag reads. Each field is preceded by the tag 16,
        // each reserveLength sits where the reader calls mark, and each patchLength sits where it
        // calls resetToMark. The eight reserveLength calls and eight patchLength calls nest like
        // the reader's groups.
        out.write(16); // ANY
        out.reserveLength();
        // begin archive doors(List`1)
        DataStreams.writeInt(out, doors.size());
        out.write(16); // ANY
        // Opens the opponentInfo group. Its tag comes just before it, as the reader checks the tag
        // and then marks.
        out.reserveLength();
        out.write(16); // ANY opponentInfo
        // begin archive userID(Long,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeLong(out, listItem.opponentInfo.userID.longValue());
        out.write(16); // ANY opponentInfo
        // begin archive name(String,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeString(out, listItem.opponentInfo.name);
        out.write(16); // ANY opponentInfo
        // begin archive battleRankClass(BattleRank2,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentInfo.battleRankClass.ordinal());
        out.write(16); // ANY opponentInfo
        // begin archive battleRank(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentInfo.battleRank.intValue());
        out.write(16); // ANY opponentInfo
        // begin archive kingdomID(Long,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeLong(out, listItem.opponentInfo.kingdomID.longValue());
        out.write(16); // ANY opponentInfo
        // begin archive kingdomRole(MemberRole,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentInfo.kingdomRole.ordinal());
        out.write(16); // ANY opponentInfo
        // begin archive userLastActive(Long,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeLong(out, listItem.opponentInfo.userLastActive.longValue());
        out.write(16); // ANY opponentInfo
        // begin archive highestBattleRankClass(BattleRank2,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentInfo.arenaRankClass.ordinal());
        out.write(16); // ANY opponentInfo
        // begin archive highestBattleRank(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentInfo.arenaRank.intValue());
        // Closes opponentInfo after its ninth column, arenaRank, matching the reader's resetToMark
        // at the same point.
        out.patchLength(); // END_ARCHIVE opponentInfo(BasicUserInfo,ANY)
        out.write(16); // ANY opponentKingdom
        // Opens the opponentKingdom group.
        out.reserveLength();
        out.write(16); // ANY opponentKingdom
        // begin archive kingdomID(Long,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeLong(out, listItem.opponentKingdom.kingdomID.longValue());
        out.write(16); // ANY opponentKingdom
        // begin archive name(String,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeString(out, listItem.opponentKingdom.name);
        out.write(16); // ANY opponentKingdom
        // Opens the flag group inside opponentKingdom, right after its tag.
        out.reserveLength();
        // begin archive flag(KingdomFlags,ANY)
        out.write(16); // ANY opponentKingdom
        // begin archive level(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentKingdom.flag.trimStyle.intValue());
        out.write(16); // ANY opponentKingdom
        // begin archive points(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentKingdom.flag.emblem.intValue());
        out.write(16); // ANY opponentKingdom
        // begin archive tier(Tier,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentKingdom.flag.baseColor.ordinal());
        out.write(16); // ANY opponentKingdom
        // begin archive maxTier(Tier,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentKingdom.flag.iconColor.ordinal());
        out.write(16); // ANY opponentKingdom
        // begin archive memberCount(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentKingdom.flag.baseColorValue.intValue());
        out.write(16); // ANY opponentKingdom
        // begin archive maxMembers(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.opponentKingdom.flag.iconColorValue.intValue());
        // Closes flag and then opponentKingdom. Reversing or dropping one of these would shift
        // every later group boundary the reader relies on.
        out.patchLength(); // END_ARCHIVE flag(KingdomFlags,ANY)
        out.patchLength(); // END_ARCHIVE opponentKingdom(BasicKingdomInfo,ANY)
        out.write(16); // ANY isLocked
        // begin archive isLocked(Boolean[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeBoolean(out, listItem.isLocked.booleanValue());
        out.write(16); // ANY availableArenaPoints
        // begin archive availableArenaPoints(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.availableArenaPoints.intValue());
        out.write(16); // ANY loseableArenaPoints
        // begin archive loseableArenaPoints(Integer[],ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.loseableArenaPoints.intValue());
        out.write(16); // ANY arenaHeroes
        // Opens the arenaHeroes group and writes one hero count per door, which the reader turns
        // into blank heroes.
        out.reserveLength();
        // begin archive arenaHeroes(List`1,ANY)
        for (ArenaDoor listItem : doors)
            DataStreams.writeInt(out, listItem.arenaHeroes.size());
        out.write(16); // ANY arenaHeroes$$
        // Opens the hero group, closed after the levelingEndTime column. The skills and items
        // groups open and close inside it.
        out.reserveLength();
        // hero(HeroData) writes no values of its own
        for (ArenaDoor listItem : doors) {}
        out.write(16); // ANY arenaHeroes$$
        // begin archive ArenaHero[](ArenaHero)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeLong(out, arenaHeroesItem.hero.heroId.longValue());
        }
        out.write(16); // ANY arenaHeroes$$
        // begin archive ArenaHero[](ArenaHero)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeInt(out, arenaHeroesItem.hero.type.ordinal());
        }
        out.write(16); // ANY arenaHeroes$$
        // begin archive ArenaHero[](ArenaHero)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeInt(out, arenaHeroesItem.hero.tier.ordinal());
        }
        out.write(16); // ANY arenaHeroes$$
        // begin archive ArenaHero[](ArenaHero)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeInt(out, arenaHeroesItem.hero.level.intValue());
        }
        out.write(16); // ANY arenaHeroes$$
        // begin archive ArenaHero[](ArenaHero)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeLong(out, arenaHeroesItem.hero.lastUseTime.longValue());
        }
        out.write(16); // ANY arenaHeroes$$
        // begin archive ArenaHero[](ArenaHero)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeInt(out, arenaHeroesItem.hero.exp.intValue());
        }
        out.write(16); // ANY arenaHeroes$$
        // Opens the skills group and writes one skill count per hero in door-then-hero order.
        out.reserveLength();
        // begin archive skills(List`1,ANY)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                DataStreams.writeInt(out, arenaHeroesItem.hero.skills.size());
        }
        out.write(16); // ANY arenaHeroes$$ hero skills$$
        // begin archive Skill[](Skill)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Skill skillsItem : arenaHeroesItem.hero.skills)
                	DataStreams.writeInt(out, skillsItem.type.ordinal());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero skills$$
        // begin archive Skill[](Skill)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Skill skillsItem : arenaHeroesItem.hero.skills)
                	DataStreams.writeInt(out, skillsItem.level.intValue());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero skills$$
        // begin archive Skill[](Skill)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Skill skillsItem : arenaHeroesItem.hero.skills)
                	DataStreams.writeInt(out, skillsItem.exp.intValue());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero skills$$
        // begin archive Skill[](Skill)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Skill skillsItem : arenaHeroesItem.hero.skills)
                	DataStreams.writeLong(out, skillsItem.levelingEndTime.longValue());
            }
        }
        // Closes the skills group after levelingEndTime, the fourth skill column.
        out.patchLength(); // END_ARCHIVE skills(List`1,ANY)
        out.write(16); // ANY arenaHeroes$$ hero
        // Opens the items group with one item count per hero.
        out.reserveLength();
        // begin archive items(List`1,ANY)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                DataStreams.writeInt(out, arenaHeroesItem.hero.items.size());
        }
        out.write(16); // ANY arenaHeroes$$ hero items$$
        // begin archive Item[](Item)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Item itemsItem : arenaHeroesItem.hero.items)
                	DataStreams.writeInt(out, itemsItem.type.ordinal());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero items$$
        // begin archive Item[](Item)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Item itemsItem : arenaHeroesItem.hero.items)
                	DataStreams.writeInt(out, itemsItem.level.intValue());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero items$$
        // begin archive Item[](Item)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Item itemsItem : arenaHeroesItem.hero.items)
                	DataStreams.writeLong(out, itemsItem.equippedHeroID.longValue());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero items$$
        // begin archive Item[](Item)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Item itemsItem : arenaHeroesItem.hero.items)
                	DataStreams.writeInt(out, itemsItem.equippedSlot.intValue());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero items$$
        // begin archive Item[](Item)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                for (Item itemsItem : arenaHeroesItem.hero.items)
                	DataStreams.writeInt(out, itemsItem.tier.ordinal());
            }
        }
        // Closes the items group. The upgrades column that follows is written without a group of
        // its own.
        out.patchLength(); // END_ARCHIVE items(List`1,ANY)
        // The upgrades are written in three runs: all map sizes, then all keys, then all values,
        // each over heroes in door-then-hero order. This is the same order in which the reader's
        // three passes consume them.
        out.write(16); // ANY arenaHeroes$$ hero upgrades
        // begin archive upgrades(EnumMap,ANY)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
                DataStreams.writeInt(out, arenaHeroesItem.hero.heroUpgrades.size());
        }
        // begin archive keys(UnitType[],ANY)
        Map<Map<UnitType,Integer>, List<UnitType>> upgradesKeySets = new HashMap<Map<UnitType,Integer>, List<UnitType>>();
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                upgradesKeySets.put(arenaHeroesItem.hero.heroUpgrades, new ArrayList<UnitType>());
                // An EnumMap's keySet iterates in ordinal order, so each hero's keys go out in
                // ascending ordinal order.
                for (UnitType itemToWrite : arenaHeroesItem.hero.heroUpgrades.keySet()) {
                    DataStreams.writeInt(out, itemToWrite.ordinal());
                    upgradesKeySets.get(arenaHeroesItem.hero.heroUpgrades).add(itemToWrite);
                }
            }
        }
        // begin archive values(Object[],ANY)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes) {
                // Values follow the recorded key order. A null value in any map makes intValue()
                // throw.
                for (UnitType itemToWrite : upgradesKeySets.get(arenaHeroesItem.hero.heroUpgrades))
                    DataStreams.writeInt(out, arenaHeroesItem.hero.heroUpgrades.get(itemToWrite).intValue());
            }
        }
        out.write(16); // ANY arenaHeroes$$ hero
        // begin archive levelingEndTime(Date,ANY)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeLong(out, arenaHeroesItem.hero.levelingEndTime.getTime());
        }
        // Closes the hero group. lane is written next, still inside arenaHeroes, just as the
        // reader expects.
        out.patchLength(); // END_ARCHIVE hero(HeroData,ANY)
        out.write(16); // ANY lane
        // begin archive lane(Integer[],ANY)
        for (ArenaDoor listItem : doors) {
            for (ArenaHero arenaHeroesItem : listItem.arenaHeroes)
            	DataStreams.writeInt(out, arenaHeroesItem.lane.intValue());
        }
        // Closes the arenaHeroes group. The remaining two columns are per door.
        out.patchLength(); // END_ARCHIVE arenaHeroes(List`1,ANY)
        out.write(16); // ANY cooldownEndTime
        // begin archive cooldownEndTime(Long,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeLong(out, listItem.cooldownEndTime.longValue());
        out.write(16); // ANY arenaType
        // begin archive arenaType(ArenaMode,ANY)
        for (ArenaDoor listItem : doors)
        	DataStreams.writeInt(out, listItem.arenaType.ordinal());
        // Closes the doors group opened right after the first tag.
        out.patchLength(); // END_ARCHIVE doors(List`1,ANY)
    }

    /**
     * Writes the full object serialization, including identification tags
     * @param out the stream to write to
     * @throws IOException if the write fails
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Writes the row layout that readAll reads. The int 42 is the marker that unforced readAll
        // checks, followed by the door count. Then each door writes its own legacy record in list
        // order, instead of column by column.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, doors.size());
        for (ArenaDoor listItem : doors)
        	listItem.writeLegacyBody(out);
    }

    @Override
    public String toString() {
        // Builds the text from the list's toString, which prints each ArenaDoor's own toString.
        // For example, an empty response prints GetArenaDoorsResponse [doors=[]].
        String result = "";
        result += "doors="+doors;
        return "GetArenaDoorsResponse ["+result+"]";
    }

}
