/*
 * Loads the quest table into QuestDefinition objects keyed by numeric quest id, and the
 * requirement table into ConditionDef rows that become QuestRequirement objects on demand.
 * GeneralStats.register drives loading: onSizeMismatch creates the maps and storeCell fills one
 * cell at a time. A row's definition is therefore created by its first cell and completed by later
 * ones. Static getters read the single QuestStats instance and give fixed defaults for unknown
 * ids. RequirementStats.getRequirement builds each requirement on first request and caches it.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ReviewResponse;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

import org.expression.parser.Expression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestStats extends GeneralStats<String, QuestColumn> {
    
    /**
     * Initialised before instance because it is declared first, so the requirement table loads
     * ahead of the quest table.
     */
    private static final RequirementStats requirements = new RequirementStats();
    
    /**
     * Package-visible so the requirement classes here can read quest EXTRA text through
     * instance.quests.
     */
    static final QuestStats instance = new QuestStats();
    
    public static QuestStats getInstance() {
        return instance;
    }
    
    
    public static RequirementStats getRequirementStats() {
        return requirements;
    }
    
    /**
     * Returns the key view of the current map, not a copy.
     */
    public static Collection<Integer> getQuestIds() {
        return instance.quests.keySet();
    }
    
    
    /**
     * Null for an unknown id, unlike the other getters, which fall back to defaults.
     */
    public static QuestKind getQuestType(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? null : def.questType;
    }
    
    
    /**
     * Reads the priority field, which holds the PRIORITY column; a missing quest gives 0.
     */
    public static int getPriority(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? 0 : def.priority;
    }
    
    
    /**
     * Reads the weight field, which holds the WEIGHT column; a missing quest gives 0, though a
     * loaded quest with an empty cell gives 1.
     */
    public static int getWeight(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? 0 : def.weight;
    }
    
    
    /**
     * Unknown ids give the literal key DEFAULT.
     */
    public static String getKey(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? "DEFAULT" : def.keyName;
    }
    
    
    /**
     * Unknown ids give an empty string; loaded values were already normalised by storeCell.
     */
    public static String getActionUrl(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? "" : def.extraText;
    }
    
    
    /**
     * Unknown ids fall back to GOLD, the same fallback storeCell uses for an unparsable cell.
     */
    public static ResourceType getRewardType(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? ResourceType.GOLD : def.rewardType;
    }
    
    
    public static int getRewardQty(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? 0 : def.rewardQty;
    }
    
    
    /**
     * An unknown id gives 0, while a loaded quest with an empty PREVIOUS_QUEST cell gives -1, so
     * the two cases differ.
     */
    public static int getPreviousQuest(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def == null) ? 0 : def.previousQuest;
    }
    
    
    /**
     * Returns the definition's own list rather than a copy, so changes by a caller alter the
     * loaded data; unknown ids give an immutable empty list.
     */
    public static Collection<String> getUnlockRequirements(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def != null) ? def.unlockRequirements : Collections.<String>emptyList();
    }
    
    
    public static Collection<String> getCompleteRequirements(final int questId) {
        final QuestDefinition def = instance.quests.get(questId);
        return (def != null) ? def.completeRequirements : Collections.<String>emptyList();
    }
    
    
    /**
     * A collection of quests.
     */
    Map<Integer, QuestDefinition> quests;
    
    /**
     * Loading runs inside the constructor, so the table is read once, when the class initialises.
     */
    private QuestStats() {
        this.loadFile("queststats.tab");
    }
    
    
    /**
     * Row keys are read as Strings and columns as QuestColumn constants; quest ids are parsed from
     * the row key later, in storeCell.
     */
    protected void loadFile(final String filename) {
        super.register(filename, String.class, QuestColumn.class);
    }
    
    
    /**
     * The only place quests is created: storeCell dereferences it, so GeneralStats must call this
     * before storing any cell, and a later call replaces every loaded quest.
     */
    @Override
    protected void onSizeMismatch(final int loadedRows, final int loadedColumns) {
        this.quests = new HashMap<Integer, QuestDefinition>();
    }
    
    
    @Override
    protected void storeCell(final String rowKey, final QuestColumn columnKey, final String value) {
        // A non-numeric row key throws NumberFormatException out of storeCell; negative ids are
        // logged and skipped, while 0 is accepted.
        final Integer questId = Integer.parseInt(rowKey);
        if (questId < 0) {
            log.warn("Invalid quest ID " + rowKey + " ignored!");
            return;
        }
        
        // The first cell seen for a row creates its definition; later cells of that row fill in
        // more fields.
        QuestDefinition def = this.quests.get(questId);
        if (def == null) {
            def = new QuestDefinition();
            this.quests.put(questId, def);
        }
        
        switch (columnKey) {
            case QUEST_TYPE:
                // An unknown quest type is not fatal: it is logged and becomes DAILY_QUEST.
                QuestKind qt = EnumUtil.parseEnum(QuestKind.class, value);
                if (qt == null) {
                    qt = QuestKind.DAILY_QUEST;
                    log.warn("Unrecognized Quest Type: " + value + " for Quest with ID " + questId + "! (defaulting to DAILY_QUEST)");
                }
                def.questType = qt;
                break;
            case KEY:
                def.keyName = value;
                break;
            case PRIORITY:
                // Empty or malformed PRIORITY and REWARD_QTY cells become 0 through parseInt.
                def.priority = parseInt(value);
                break;
            case WEIGHT:
                def.weight = parseIntOrDefault(value, 1);
                break;
            case ACTION_URL:
                if (value.isEmpty() || value.contains("://")) {
                    def.extraText = value;
                } else {
                    def.extraText = "te://" + value;
                }
                break;
            case REWARD_TYPE:
                // Falls back to GOLD through parseEnumOr, with no warning logged here.
                def.rewardType = EnumUtil.parseEnumOr(ResourceType.class, value, ResourceType.GOLD);
                break;
            case REWARD_QTY:
                def.rewardQty = parseInt(value);
                break;
            case PREVIOUS_QUEST:
                // An empty or malformed cell gives -1.
                def.previousQuest = parseIntOrDefault(value, -1);
                break;
            case UNLOCK_REQUIREMENTS:
                // Clearing first makes a reloaded cell replace the list instead of appending to
                // it.
                def.unlockRequirements.clear();
                // All whitespace is stripped before splitting, so " 3, ,5" becomes "3,,5" and
                // yields the entries 3 and 5; the empty piece is dropped.
                for (String rawReq : value.replaceAll("\\s*", "").split(",")) {
                    if (!rawReq.isEmpty()) {
                        def.unlockRequirements.add(rawReq);
                    }
                }
                break;
            case COMPLETE_REQUIREMENTS:
                def.completeRequirements.clear();
                for (String rawReq : value.replaceAll("\\s*", "").split(",")) {
                    if (!rawReq.isEmpty()) {
                        def.completeRequirements.add(rawReq);
                    }
                }
                break;
            case EXTRA:
                // This EXTRA text is what the hero, item and skill requirements parse for a unit
                // kind and a second word.
                def.typeName = value;
                break;
            // Any other column is ignored.
            default:
                break;
        }
    }
    
    
    private static int parseInt(final String value) {
        return parseIntOrDefault(value, 0);
    }
    
    
    /**
     * A null or empty value returns the default silently; text such as "x" logs a warning and also
     * returns the default, while "12" gives 12.
     */
    static int parseIntOrDefault(final String value, final int defValue) {
        int result = defValue;
        if (value != null && !value.isEmpty()) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                log.warn("Malformed integer: " + value + " (using default)");
            }
        }
        return result;
    }
    
    
    /**
     * An empty cell leaves the progress bound null; any other text becomes an unevaluated
     * Expression.
     */
    private static Expression parseTime(final String value) {
        return (value == null || value.isEmpty()) ? null : new Expression(value);
    }
    
    
    /**
     * Loads quest requirement definitions and builds the requirements from them.
     */
    public static class RequirementStats
            extends GeneralStats<String, ConditionSlot> {
        
        /**
         * Raw rows by requirement key, filled cell by cell.
         */
        protected Map<String, ConditionDef> definitions;
        
        /**
         * Requirements built from definitions, by key; an entry is dropped whenever its row
         * receives another cell.
         */
        protected Map<String, QuestRequirement> cache;
        
        /**
         * Like the outer class, loads its table during construction.
         */
        RequirementStats() {
            this.loadFile("questreqstats.tab");
        }
        
        
        protected void loadFile(final String filename) {
            super.register(filename, String.class, ConditionSlot.class);
        }
        
        
        /**
         * Creates both maps. storeCell and getRequirement depend on them existing, and a later
         * call discards every definition and cached requirement.
         */
        @Override
        protected void onSizeMismatch(final int loadedRows, final int loadedColumns) {
            this.definitions = new HashMap<String, ConditionDef>();
            this.cache = new HashMap<String, QuestRequirement>();
        }
        
        
        @Override
        protected void storeCell(final String rowKey, final ConditionSlot columnKey, final String value) {
            ConditionDef cond = this.definitions.get(rowKey);
            if (cond == null) {
                cond = new ConditionDef();
                this.definitions.put(rowKey, cond);
            } else {
                // A cell for an existing row removes that row's cached requirement, so the next
                // getRequirement rebuilds it from the updated definition.
                this.cache.remove(rowKey);
            }
            
            switch (columnKey) {
                case PROPERTY:
                    // An unknown PROPERTY leaves type null, and createRequirement's switch then
                    // throws NullPointerException unless the operator is OR or AND.
                    cond.type = EnumUtil.parseEnum(ConditionStat.class, value);
                    break;
                case OPERATION:
                    // An unknown operation is logged and falls back to NOT_ZERO.
                    cond.operator = EnumUtil.parseEnum(CompareOp.class, value);
                    if (cond.operator == null) {
                        log.warn("Unrecognized quest requirement Operation: " + value);
                        cond.operator = CompareOp.NOT_ZERO;
                    }
                    break;
                case VALUE:
                    cond.key = value;
                    break;
                case EXTRA:
                    cond.label = value;
                    break;
                case PROGRESS_NUM:
                    // The progress numerator and denominator are handed to each built requirement
                    // as min and max.
                    cond.minValue = parseTime(value);
                    break;
                case PROGRESS_DENOM:
                    cond.maxValue = parseTime(value);
                    break;
                default:
                    break;
            }
        }
        
        
        /**
         * Used for OR and AND rows: the label lists child keys, which are resolved and cached
         * through getRequirement. Unknown keys are logged and skipped, so the list may come back
         * shorter or empty.
         */
        private List<QuestRequirement> parseRequirementList(final String value) {
            final List<QuestRequirement> result = new ArrayList<QuestRequirement>();
            
            for (String condKey : value.replaceAll("\\s*", "").split(",")) {
                if (!condKey.isEmpty()) {
                    final QuestRequirement applier = this.getRequirement(condKey);
                    if (applier == null) {
                        log.warn("No quest requirement with ID: " + condKey);
                        continue;
                    }
                    
                    result.add(applier);
                }
            }
            
            return result;
        }
        
        
        public QuestRequirement getRequirement(final String key) {
            // Leading underscores are ignored, so "__12" and "12" share one cache entry.
            final String realKey = key.replaceFirst("^_+", "");
            
            // Nothing is cached when the key has no definition, so such keys are looked up again
            // on every call.
            QuestRequirement result = this.cache.get(realKey);
            if (result == null) {
                final ConditionDef cond = this.definitions.get(realKey);
                if (cond != null) {
                    result = this.createRequirement(cond);
                    if (result != null) {
                        this.cache.put(realKey, result);
                    }
                }
            }
            
            return result;
        }
        
        
        /**
         * Every call builds a new object; only getRequirement caches.
         */
        public QuestRequirement createRequirement(final ConditionDef cond) {
            QuestRequirement result = null;
            
            final Expression min = cond.minValue;
            final Expression max = cond.maxValue;
            final CompareOp op = cond.operator;
            final String key = cond.key;
            
            // OR and AND are checked before the type, so compound rows need no PROPERTY; their
            // children come from the EXTRA label.
            if (cond.operator == CompareOp.OR) {
                result = new AnyRequirement(this.parseRequirementList(cond.label), min, max);
            } else if (cond.operator == CompareOp.AND) {
                result = new AllOfRequirement(this.parseRequirementList(cond.label), min, max);
            } else {
                switch (cond.type) {
                    case SERVER_TIME:
                        result = new CurrentTime(op, key, min, max);
                        break;
                    case SERVER_TIME_OF_DAY:
                        result = new ElapsedDays(op, key, min, max);
                        break;
                    case ACTIVE_QUEST_COUNT:
                        // parseCount turns the label into a quest index or one of the negative
                        // selector codes.
                        result = new QuestCountRequirement(op, key, parseCount(cond.label), min, max);
                        break;
                    case DAILY_QUEST_USER_COUNT:
                        result = new QuestExtraCondition(op, key, cond.label, min, max);
                        break;
                    case QUEST_COMPLETION_COUNT:
                        result = new IndexedSumStat(op, key, parseCount(cond.label), min, max);
                        break;
                    case QUEST_LAST_COMPLETED:
                        result = new IndexedMaxStat(op, key, parseCount(cond.label), min, max);
                        break;
                    case EMPIRE_JOIN_TIME:
                        result = new ElapsedTimeCondition(op, key, min, max);
                        break;
                    case KEEP_LEVEL:
                        result = new MaxUnitLevel(op, key, min, max);
                        break;
                    case VIP_END_TIME:
                        result = new TotalCount(op, key, min, max);
                        break;
                    case PURCHASE_COUNT:
                        result = new SpecialStat(op, key, min, max);
                        break;
                    case FACEBOOK_CONNECTED:
                        result = new FacebookConnectedRequirement(op, key, min, max);
                        break;
                    case USER_FLAG:
                        // A label that names no PlayerFlag passes null to the requirement.
                        final PlayerFlag userFlag = EnumUtil.parseEnum(PlayerFlag.class, cond.label);
                        result = new UnitTypeOwned(op, key, userFlag, min, max);
                        break;
                    case USER_COUNT:
                        final PlayerFlag flag1 = EnumUtil.parseEnum(PlayerFlag.class, cond.label);
                        result = new UnitTypeCount(op, key, flag1, min, max);
                        break;
                    case HERO_LEVEL:
                        final UnitKind hero = EnumUtil.parseEnum(UnitKind.class, cond.label);
                        result = new HeroLevelRequirement(op, key, hero, min, max);
                        break;
                    case HERO_TIER:
                        final UnitKind hero2 = EnumUtil.parseEnum(UnitKind.class, cond.label);
                        final Rarity rarity = EnumUtil.parseEnum(Rarity.class, key);
                        // A key naming a Rarity is stored as its ordinal in decimal, e.g. the
                        // constant with ordinal 2 becomes "2", matching the ordinal
                        // HeroTierRequirement reports; other keys pass through unchanged.
                        result = new HeroTierRequirement(op, (rarity == null) ? key : Integer.toString(rarity.ordinal()), hero2, min, max);
                        break;
                    case UNIT_LEVEL:
                        final UnitKind unit = EnumUtil.parseEnum(UnitKind.class, cond.label);
                        result = new UnitAvailability(op, key, unit, min, max);
                        break;
                    case ITEM_LEVEL:
                        UnitKind item1T = null;
                        ItemType item1S = null;
                        // With fewer than two words both stay null, and the requirement reads unit
                        // kind and item type from the quest at check time; with two words, either
                        // one that fails to parse also stays null.
                        final String[] item1Parts = cond.label.split("\\s+");
                        if (item1Parts.length >= 2) {
                            item1T = EnumUtil.parseEnum(UnitKind.class, item1Parts[0]);
                            item1S = EnumUtil.parseEnum(ItemType.class, item1Parts[1]);
                        }
                        result = new ItemLevelRequirement(op, key, item1T, item1S, min, max);
                        break;
                    case SKILL_LEVEL:
                        UnitKind skill1T = null;
                        SkillType skill1S = null;
                        final String[] skill1Parts = cond.label.split("\\s+");
                        if (skill1Parts.length >= 2) {
                            skill1T = EnumUtil.parseEnum(UnitKind.class, skill1Parts[0]);
                            skill1S = EnumUtil.parseEnum(SkillType.class, skill1Parts[1]);
                        }
                        result = new SkillLevelRequirement(op, key, skill1T, skill1S, min, max);
                        break;
                    case BUILDING_LEVEL:
                        final BuildingType type = EnumUtil.parseEnum(BuildingType.class, cond.label);
                        result = new TerrainMaxRequirement(op, key, type, min, max);
                        break;
                    case BUILDING_COUNT:
                        // The word QUEST_EXTRA is mapped to a null building type rather than
                        // parsed.
                        final BuildingType type2 = !cond.label.equals("QUEST_EXTRA") ? EnumUtil.parseEnum(BuildingType.class, cond.label) : null;
                        result = new TerrainCountRequirement(op, key, type2, min, max);
                        break;
                    case EMPIRE_ROLE:
                        final MemberRole role = EnumUtil.parseEnum(MemberRole.class, key);
                        // Same ordinal rewrite as for HERO_TIER, here for MemberRole, matching the
                        // ordinal EmpireRoleRequirement reads.
                        result = new EmpireRoleRequirement(op, (role == null) ? key : Integer.toString(role.ordinal()), min, max);
                        break;
                    case APP_REVIEW_STATUS:
                        final ReviewResponse phase = EnumUtil.parseEnum(ReviewResponse.class, key);
                        result = new PhaseRequirement(op, (phase == null) ? key : Integer.toString(phase.ordinal()), min, max);
                        break;
                    case BATTLE_RANK:
                        result = new StatRequirement(op, key, min, max);
                        break;
                    case BATTLE_RANK_CLASS:
                        final RankTier tier = EnumUtil.parseEnum(RankTier.class, key);
                        result = new RankRequirement(op, (tier == null) ? key : Integer.toString(tier.ordinal()), min, max);
                        break;
                    default:
                        // A ConditionStat with no case here throws AssertionError, so each new
                        // type needs its own branch.
                        throw new AssertionError();
                }
            }
            return result;
        }
        
        
        /**
         * Non-negative results are literal numbers from the label; negative results are selector
         * codes, with ANY and unparsable text sharing -3.
         */
        static int parseCount(final String value) {
            int result = -3;
            if (value.equals("CURRENT")) {
                result = -4;
            } else if (value.equals("PREVIOUS")) {
                result = -5;
            } else if (value.equals("QUEST_EXTRA")) {
                result = -6;
            } else if (value.equals("ANY")) {
                result = -3;
            } else if (value.equals("ANY_DAILY")) {
                result = -2;
            } else if (value.equals("ANY_RAILED")) {
                result = -1;
            } else {
                // For example "7" gives 7, while "abc" logs a warning and, like an empty label,
                // gives -3, the same code as ANY.
                result = parseIntOrDefault(value, -3);
            }
            return result;
        }
    }
}
