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
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wire message "UserExtra1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class GameState extends Message {

    public Map<String, Integer> abTests = new HashMap<String, Integer>();
    public Long achievementTime = 0L;
    public List<SocialGift> achievements = new ArrayList<SocialGift>();
    public List<TreasureRewardType> achievements2 = new ArrayList<TreasureRewardType>();
    public Map<Object, Object> achievements3 = new HashMap<Object, Object>();
    public Boolean active = false;
    public Map<Integer, Long> activeQuests = new HashMap<Integer, Long>();
    public Map<Long, Integer> amountsById = new HashMap<Long, Integer>();
    public Map<UnitKind, Integer> amountsByType = new HashMap<UnitKind, Integer>();
    public Map<Long, Integer> arenaDefense = new HashMap<Long, Integer>();
    public Float arenaDefenseMMR = 0f;
    public Map<Integer, Boolean> arenaMasterRankRewards = new HashMap<Integer, Boolean>();
    public Float arenaOffenseMMR = 0f;
    public Integer arenaPoints = 0;
    public Long arenaPoints2 = 0L;
    public Long arenaProtectionEndTime = 0L;
    public Integer arenaRank = 0;
    public List<StoredArenaDoor> armies = new ArrayList<StoredArenaDoor>();
    public List<Item> armies2 = new ArrayList<Item>();
    public Float armyMMR = 0f;
    public Integer attackBonus = 0;
    public List<Long> attackerIds = new ArrayList<Long>();
    public Integer attemptCount = 0;
    public Map<UnitType, Integer> attributeValues = new HashMap<UnitType, Integer>();
    public Boolean autoBattle = false;
    public Boolean autoRenew = false;
    public Map<String, Integer> badgeCounts = new HashMap<String, Integer>();
    public Integer badges = 0;
    public Long bankedGems = 0L;
    public Long bankedGold = 0L;
    public Long bankedTime = 0L;
    public Long baseId = 0L;
    public Integer batch = 0;
    public Long battleId = 0L;
    public List<BattleRecord> battleRecords = new ArrayList<BattleRecord>();
    public Float battleSpeed = 0f;
    public Long bestScore = 0L;
    public Long bestTime = 0L;
    public Integer blockCount = 0;
    public List<Long> blockedIds = new ArrayList<Long>();
    public Map<UnitKind, Integer> bonusAmounts = new HashMap<UnitKind, Integer>();
    public Map<ResourceType, Integer> bonusByType = new HashMap<ResourceType, Integer>();
    public Integer bonusPoints = 0;
    public Map<StatType, Integer> bonusStats = new EnumMap<StatType, Integer>(StatType.class);
    public Integer boostCount = 0;
    public Long boostEnd = 0L;
    public Long boostTime = 0L;
    public UnitType boostType = null;
    public List<BuildTask> buildQueue = new ArrayList<BuildTask>();
    public List<TutorialAct> buildings = new ArrayList<TutorialAct>();
    public List<HeroData> buildings2 = new ArrayList<HeroData>();
    public Float cameraX = 0f;
    public Float cameraY = 0f;
    public Float cameraZoom = 0f;
    public Integer cap = 0;
    public Map<ResourceType, Integer> capacityByType = new HashMap<ResourceType, Integer>();
    public Map<ResourceType, Integer> capsByBonus = new HashMap<ResourceType, Integer>();
    public Integer chapter = 0;
    public Long chatId = 0L;
    public Long chatSilenceEndTime = 0L;
    public Long checksum = 0L;
    /** Per-quest states (PlayerData.getQuestState): the first commit's completedQuests, which ResyncData writes in this place. */
    public Map<Integer, Integer> chestCounts = new HashMap<Integer, Integer>();
    public Boolean chestOpened = false;
    public Long chestTime = 0L;
    public Map<Integer, Long> chestTimes = new HashMap<Integer, Long>();
    public Map<Object, Object> chestsByKey = new HashMap<Object, Object>();
    public Long claimWindowEnd = 0L;
    public List<Object> claimedIds = new ArrayList<Object>();
    public Map<Integer, Boolean> claimedRewards = new HashMap<Integer, Boolean>();
    public Long coinsEarned = 0L;
    public Long coinsSpent = 0L;
    public Integer collectCount = 0;
    public Integer combo = 0;
    public Map<Integer, Boolean> completedQuests = new HashMap<Integer, Boolean>();
    public Map<ActionType, Long> cooldownEnds = new EnumMap<ActionType, Long>(ActionType.class);
    public Long cooldownMs = 0L;
    public Map<Integer, Long> costs = new HashMap<Integer, Long>();
    public Integer count = 0;
    public Map<String, Integer> counterByName = new HashMap<String, Integer>();
    public Map<String, Integer> counters = new HashMap<String, Integer>();
    public Object countersByName = null;
    public Map<Object, Object> countsById = new HashMap<Object, Object>();
    public Object countsByIndex = null;
    public Map<String, Integer> countsByKey = new HashMap<String, Integer>();
    public Map<Object, Object> countsByName = new HashMap<Object, Object>();
    public Date createdAt = new Date(0L);
    public Long createdBy = 0L;
    public Long currencyAmount = 0L;
    public Map<ResourceType, Integer> currencyAmounts = new HashMap<ResourceType, Integer>();
    public Long currencyCap = 0L;
    public Object currentStage = null;
    public Integer dailyBattles = 0;
    public Long dailyCount = 0L;
    public Integer dailyDonations = 0;
    public Integer dailyQuests = 0;
    public Integer dailyRaids = 0;
    public Long dailyReset = 0L;
    public DefenseInfo defense = new DefenseInfo();
    public Integer defenseWins = 0;
    public String description = "";
    public String deviceId = "";
    public String deviceModel = "";
    public Integer difficulty = 0;
    public String displayName = "";
    public Integer donationCount = 0;
    public Map<Long, Integer> donations = new HashMap<Long, Integer>();
    public String email = "";
    public Integer energy = 0;
    public Long energyRefillTime = 0L;
    public Date energyUpdated = new Date(0L);
    public Map<Long, Integer> entityCounts = new HashMap<Long, Integer>();
    public Object entriesByName = null;
    public Integer eventPoints = 0;
    public Integer eventRank = 0;
    public Integer eventTier = 0;
    public Map<Integer, Long> eventTimes = new HashMap<Integer, Long>();
    /** When the player last opened the events list (local time); the stand-in keeps it (EVENTS_VIEWED). */
    public Long eventsViewedTime = 0L;
    /** When the player last opened a war's battle log (server time; the war map's alert icon); the stand-in keeps it (RequestWarBattleLogs). */
    public Long lastBattleLogView = 0L;
    /** Client-kept view marks (GameActions NOTIFY_QUESTS_VIEWED, VIEW_BATTLE_LOG); not on the wire. */
    public Long questsViewedTime = 0L;
    public Long lastViewedBattleLogId = 0L;
    public Long expGained = 0L;
    public Long experience = 0L;
    public Date expiresAt = new Date(0L);
    public Object expiryByIndex = null;
    public Date expiryDate = new Date(0L);
    public Object factionLevels = null;
    public List<Long> favoriteIds = new ArrayList<Long>();
    public Long featureUnlockTime = 0L;
    public Long firstLoginTime = 0L;
    public Long firstPurchase = 0L;
    public Boolean firstPurchaseDone = false;
    public Map<Long, EntryFlag> flagsByEntryId = new HashMap<Long, EntryFlag>();
    public Map<Integer, Boolean> flagsById = new HashMap<Integer, Boolean>();
    public Map<String, Boolean> flagsByName = new HashMap<String, Boolean>();
    public StatType focusStat = StatType.values()[0];
    public Integer fortifyCount = 0;
    public Long fortifyRequestBuildingID = 0L;
    public List<Long> friendIds = new ArrayList<Long>();
    public List<Long> friendIds2 = new ArrayList<Long>();
    public Long gems = 0L;
    public Long gemsPurchased = 0L;
    public Long gemsSpent = 0L;
    public Map<Long, Integer> giftsSent = new HashMap<Long, Integer>();
    public Long gold = 0L;
    public Long goldSpent = 0L;
    public Long goldTotal = 0L;
    public Long groupId = 0L;
    public List<Object> groupMemberIds = new ArrayList<Object>();
    public Long guildId = 0L;
    public Long guildJoinTime = 0L;
    public Boolean guildLeader = false;
    public Map<UnitKind, Integer> heroLevelCaps = new EnumMap<UnitKind, Integer>(UnitKind.class);
    public Map<UnitKind, Integer> heroShards = new EnumMap<UnitKind, Integer>(UnitKind.class);
    public Integer heroSlots = 0;
    public List<HeroData> heroes = new ArrayList<HeroData>();
    public Long inviteTime = 0L;
    public Long inviterId = 0L;
    public Integer invitesSent = 0;
    public Map<String, Integer> itemCounts = new HashMap<String, Integer>();
    public List<ItemData> items = new ArrayList<ItemData>();
    public Boolean joinedAfterWar = false;
    public Integer kingdomGold = 0;
    /** Kingdom reward totals from UserExtraRewardDiff (SettingsSyncHandler); not in this message's layout. */
    public Integer kingdomStone = 0;
    public Integer kingdomDiamonds = 0;
    public Integer kingdomSlots = 0;
    public String language = "";
    public Long lastAchievement = 0L;
    public Long lastAction = 0L;
    public Long lastActionId = 0L;
    public Long lastAttack = 0L;
    public Integer lastBattleSeasonRewardGiven = 0;
    public Long lastBattleTime = 0L;
    public Long lastClaimTime = 0L;
    public Long lastCollectTime = 0L;
    public Long lastDonation = 0L;
    public Object lastFortifyRequestTime = null;
    public Long lastGift = 0L;
    public Long lastHarvest = 0L;
    public Date lastLogin = new Date(0L);
    public Long lastLoginTime = 0L;
    public Long lastLoss = 0L;
    public Long lastMailCheck = 0L;
    public String lastMessage = "";
    public Long lastNameChangeTime = 0L;
    public Long lastNoticeTime = 0L;
    public Long lastPurchase = 0L;
    public Long lastPurchaseTime = 0L;
    public Long lastRaid = 0L;
    public Long lastRatingTime = 0L;
    public Long lastRefreshTime = 0L;
    public Long lastRequestTime = 0L;
    public Long lastReset = 0L;
    public Date lastSeen = new Date(0L);
    public Long lastSession = 0L;
    public Long lastSync = 0L;
    public Long lastTimerUpdate = 0L;
    public Date lastUpdated = new Date(0L);
    public Long lastUpgrade = 0L;
    public Long lastWin = 0L;
    public Object league = null;
    public Long leagueEndTime = 0L;
    public Integer leagueRank = 0;
    public Integer level = 0;
    public Object limitsByName = null;
    public String locale = "";
    public Integer loginStreak = 0;
    public Integer mailCount = 0;
    public List<MailData> mailbox = new ArrayList<MailData>();
    public Integer mapLevel = 0;
    public Map<ActivityType, Integer> modeAttempts = new EnumMap<ActivityType, Integer>(ActivityType.class);
    public Map<Object, Object> modeCounts = new HashMap<Object, Object>();
    public String motto = "";
    public Long multiplierEndTime = 0L;
    public Boolean musicEnabled = false;
    public Map<Long, String> namesById = new HashMap<Long, String>();
    public Long nextClaimTime = 0L;
    public Long nextCollectTime = 0L;
    public Long nextId = 0L;
    public Map<Long, String> nicknames = new HashMap<Long, String>();
    public List<Object> notices = new ArrayList<Object>();
    public Boolean notificationsEnabled = false;
    public Boolean offerBought = false;
    public Map<Long, OfferCategory> offerCategories = new HashMap<Long, OfferCategory>();
    public Long offerEndTime = 0L;
    public Long offerId = 0L;
    public Boolean offerSeen = false;
    public Long offerStartTime = 0L;
    public Map<String, OfferData> offers = new HashMap<String, OfferData>();
    public Integer pendingCount = 0;
    public List<Object> pendingIds = new ArrayList<Object>();
    public Map<ResourceType, Integer> personalRewards = new HashMap<ResourceType, Integer>();
    public String platform = "";
    public Boolean premium = false;
    public Integer prestige = 0;
    public Long prestigeTime = 0L;
    public Map<Object, Object> purchaseCounts = new HashMap<Object, Object>();
    public List<String> purchaseIds = new ArrayList<String>();
    public Integer questProgress = 0;
    public Integer questStage = 0;
    public List<BuilderInfo> quests = new ArrayList<BuilderInfo>();
    public Integer raidTickets = 0;
    public Integer raidWins = 0;
    public Float ratingScore = 0f;
    public List<Object> recentIds = new ArrayList<Object>();
    public List<Long> recentOpponents = new ArrayList<Long>();
    public Integer refreshCount = 0;
    public Long replayId = 0L;
    public Integer requestLimit = 0;
    public List<RequestInfo> requests = new ArrayList<RequestInfo>();
    public Integer resetCount = 0;
    public Object resourceAmounts = null;
    public Map<ResourceType, Integer> resourceBonuses = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Map<ResourceType, Integer> resourceCaps = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Map<ResourceType, Integer> resourceIncome = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Object resourceRewards = null;
    public Object resourceSpent = null;
    public Map<ResourceType, Integer> resourceStorage = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Integer responseCount = 0;
    public ReviewResponse responseState = null;
    public ResponseStatus responseStatus = ResponseStatus.values()[0];
    public Long responseTime = 0L;
    public Integer rewardCount = 0;
    public List<Long> rivalIds = new ArrayList<Long>();
    public Integer score = 0;
    public Long seasonEnd = 0L;
    public Long seasonId = 0L;
    public Long seasonStart = 0L;
    public Integer selectedLevel = 0;
    public UnitType selectedUnitType = UnitType.values()[0];
    public Integer selectionIndex = 0;
    public Long selectionTime = 0L;
    public Integer serverId = 0;
    public Long serverTime = 0L;
    public ArmyComposition settings = new ArmyComposition();
    public Long shieldEnd = 0L;
    public String shortName = "";
    public Integer slotCount = 0;
    public Boolean soundEnabled = false;
    public Long stamina = 0L;
    public Object statLevels = null;
    public Object statMultipliers = null;
    public Integer streakBest = 0;
    public Integer streakDays = 0;
    public Integer streakRewardsClaimed = 0;
    public List<Object> tags = new ArrayList<Object>();
    public Integer tier = 0;
    public Object timerEnds = null;
    public Map<TimerType, TimerInfo> timers = new EnumMap<TimerType, TimerInfo>(TimerType.class);
    public Object timesByIndex = null;
    public String title = "";
    public Integer titleId = 0;
    public Integer tokens = 0;
    public Long totalEarned = 0L;
    public Long totalSpent = 0L;
    public Map<LimitedEventType, Long> totalsByCode = new HashMap<LimitedEventType, Long>();
    public Integer trophies = 0;
    public Boolean tutorialDone = false;
    public Map<ResourceType, Integer> unclaimedRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public List<Long> unclaimedWars = new ArrayList<Long>();
    public List<Object> unlockedFeatures = new ArrayList<Object>();
    public Integer unreadMail = 0;
    public Date updatedDate = new Date(0L);
    public Map<UpgradeType, Float> upgradeBonuses = new EnumMap<UpgradeType, Float>(UpgradeType.class);
    public Map<UpgradeType, Integer> upgradeLevels = new EnumMap<UpgradeType, Integer>(UpgradeType.class);
    public Object valuesByName = null;
    public Long version = 0L;
    public Integer vipLevel = 0;
    public Integer vipPoints = 0;
    public Map<Long, VictoryStatus> warAttacks = new HashMap<Long, VictoryStatus>();
    public Integer wins = 0;
    // The parts of the state that ResyncData's reader fills under its own names and types; not in this class's
    // own layouts.
    public Map<String, Integer> questCounts = new HashMap<String, Integer>();
    public Map<String, Boolean> settingsByName = new HashMap<String, Boolean>();
    public List<QuestData> questList = new ArrayList<QuestData>();
    public List<AchievementType> achievementList = new ArrayList<AchievementType>();
    public ReviewResponse inviteReview = ReviewResponse.NO_RESPONSE;

    public GameState() {
        super("UserExtra1");
    }

    public GameState(MarkableInputStream in) throws IOException {
        super("UserExtra1", in);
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
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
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
                    // this.abTests keeps its default: its type has no wire form.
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
                    this.achievementTime = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.achievements = new ArrayList<SocialGift>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        SocialGift element0;
                        in.mark();
                        SocialGift value1 = new SocialGift();
                        value1.readPacked(in);
                        in.resetToMark();
                        element0 = value1;
                        this.achievements.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.achievements2 = new ArrayList<TreasureRewardType>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        TreasureRewardType element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.achievements2.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.achievements3.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.achievements3.put(key0, val0);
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
                    this.active = DataStreams.readBoolean(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.activeQuests.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Integer key0 = DataStreams.readInt(in);
                        Long val0 = DataStreams.readLong(in);
                        this.activeQuests.put(key0, val0);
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
                    this.amountsById = readAmountsById(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.amountsByType.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitKind key0 = UnitKind.cachedValues()[DataStreams.readInt(in)];
                        Integer val0 = DataStreams.readInt(in);
                        this.amountsByType.put(key0, val0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.arenaDefense.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long key0 = DataStreams.readLong(in);
                        Integer val0 = DataStreams.readInt(in);
                        this.arenaDefense.put(key0, val0);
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
                    this.arenaDefenseMMR = DataStreams.readFloat(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.arenaMasterRankRewards.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Integer key0 = DataStreams.readInt(in);
                        Boolean val0 = DataStreams.readBoolean(in);
                        this.arenaMasterRankRewards.put(key0, val0);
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
                    this.arenaOffenseMMR = DataStreams.readFloat(in);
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
                    this.arenaPoints = DataStreams.readInt(in);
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
                    this.arenaPoints2 = DataStreams.readLong(in);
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
                    this.arenaProtectionEndTime = DataStreams.readLong(in);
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
                    this.arenaRank = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.armies = new ArrayList<StoredArenaDoor>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        StoredArenaDoor element0;
                        in.mark();
                        StoredArenaDoor value1 = new StoredArenaDoor();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.armies.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.armies2 = new ArrayList<Item>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Item element0;
                        in.mark();
                        Item value1 = new Item();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.armies2.add(element0);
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
                    this.armyMMR = DataStreams.readFloat(in);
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
                    this.attackBonus = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.attackerIds = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.attackerIds.add(element0);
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
                    this.attemptCount = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.attributeValues.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        int ordinal1 = DataStreams.readInt(in);
                        Integer val0 = DataStreams.readInt(in);
                        if (ordinal1 >= 0 && ordinal1 < UnitType.values().length) this.attributeValues.put(UnitType.values()[ordinal1], val0);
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
                    this.autoBattle = DataStreams.readBoolean(in);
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
                    this.autoRenew = DataStreams.readBoolean(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.badgeCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        String key0 = DataStreams.readString(in);
                        Integer val0 = DataStreams.readInt(in);
                        this.badgeCounts.put(key0, val0);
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
                    this.badges = DataStreams.readInt(in);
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
                    this.bankedGems = DataStreams.readLong(in);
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
                    this.bankedGold = DataStreams.readLong(in);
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
                    this.bankedTime = DataStreams.readLong(in);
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
                    this.baseId = DataStreams.readLong(in);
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
                    this.batch = DataStreams.readInt(in);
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
                    this.battleId = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.battleRecords = new ArrayList<BattleRecord>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BattleRecord element0;
                        in.mark();
                        BattleRecord value1 = new BattleRecord();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.battleRecords.add(element0);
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
                    this.battleSpeed = DataStreams.readFloat(in);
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
                    this.bestScore = DataStreams.readLong(in);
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
                    this.bestTime = DataStreams.readLong(in);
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
                    this.blockCount = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.blockedIds = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0;
                        element0 = DataStreams.readLong(in);
                        this.blockedIds.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.bonusAmounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitKind key0 = UnitKind.cachedValues()[DataStreams.readInt(in)];
                        Integer val0 = DataStreams.readInt(in);
                        this.bonusAmounts.put(key0, val0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.bonusByType.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        int ordinal1 = DataStreams.readInt(in);
                        Integer val0 = DataStreams.readInt(in);
                        if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.bonusByType.put(ResourceType.values()[ordinal1], val0);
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
                    this.bonusPoints = DataStreams.readInt(in);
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
                    // this.bonusStats keeps its default: its type has no wire form.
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
                    this.boostCount = DataStreams.readInt(in);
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
                    this.boostEnd = DataStreams.readLong(in);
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
                    this.boostTime = DataStreams.readLong(in);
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
                    this.boostType = (ordinal0 >= 0 && ordinal0 < UnitType.values().length) ? UnitType.values()[ordinal0] : null;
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.buildQueue = new ArrayList<BuildTask>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BuildTask element0;
                        in.mark();
                        BuildTask value1 = new BuildTask();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.buildQueue.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.buildings = new ArrayList<TutorialAct>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        TutorialAct element0;
                        in.mark();
                        TutorialAct value1 = new TutorialAct();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.buildings.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.buildings2 = new ArrayList<HeroData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        HeroData element0;
                        in.mark();
                        HeroData value1 = new HeroData();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.buildings2.add(element0);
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
                    this.cameraX = DataStreams.readFloat(in);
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
                    this.cameraY = DataStreams.readFloat(in);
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
                    this.cameraZoom = DataStreams.readFloat(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.capacityByType.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        int ordinal1 = DataStreams.readInt(in);
                        Integer val0 = DataStreams.readInt(in);
                        if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.capacityByType.put(ResourceType.values()[ordinal1], val0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.capsByBonus.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0 = null;
                        Integer val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.capsByBonus.put(key0, val0);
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
                    this.chapter = DataStreams.readInt(in);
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
                    this.chatId = DataStreams.readLong(in);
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
                    this.chatSilenceEndTime = DataStreams.readLong(in);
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
                    this.checksum = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.chestCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Integer key0 = DataStreams.readInt(in);
                        Integer val0 = DataStreams.readInt(in);
                        this.chestCounts.put(key0, val0);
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
                    this.chestOpened = DataStreams.readBoolean(in);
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
                    this.chestTime = DataStreams.readLong(in);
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
                    // this.chestTimes keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.chestsByKey.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.chestsByKey.put(key0, val0);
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
                    this.claimWindowEnd = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.claimedIds = new ArrayList<Object>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.claimedIds.add(element0);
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
                    // this.claimedRewards keeps its default: its type has no wire form.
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
                    this.coinsEarned = DataStreams.readLong(in);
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
                    this.coinsSpent = DataStreams.readLong(in);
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
                    this.collectCount = DataStreams.readInt(in);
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
                    this.combo = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.completedQuests.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Integer key0 = null;
                        Boolean val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.completedQuests.put(key0, val0);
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
                    // this.cooldownEnds keeps its default: its type has no wire form.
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
                    this.cooldownMs = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.costs.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Integer key0 = DataStreams.readInt(in);
                        Long val0 = DataStreams.readLong(in);
                        this.costs.put(key0, val0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.counterByName.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        String key0 = DataStreams.readString(in);
                        Integer val0 = DataStreams.readInt(in);
                        this.counterByName.put(key0, val0);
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
                    // this.counters keeps its default: its type has no wire form.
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
                    // this.countersByName keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.countsById.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.countsById.put(key0, val0);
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
                    // this.countsByIndex keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.countsByKey.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        String key0 = DataStreams.readString(in);
                        Integer val0 = DataStreams.readInt(in);
                        this.countsByKey.put(key0, val0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.countsByName.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.countsByName.put(key0, val0);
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
                    this.createdAt = new Date(DataStreams.readLong(in));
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
                    this.createdBy = DataStreams.readLong(in);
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
                    this.currencyAmount = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.currencyAmounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        int ordinal1 = DataStreams.readInt(in);
                        Integer val0 = DataStreams.readInt(in);
                        if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.currencyAmounts.put(ResourceType.values()[ordinal1], val0);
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
                    this.currencyCap = DataStreams.readLong(in);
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
                    // this.currentStage keeps its default: its type has no wire form.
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
                    this.dailyBattles = DataStreams.readInt(in);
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
                    this.dailyCount = DataStreams.readLong(in);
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
                    this.dailyDonations = DataStreams.readInt(in);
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
                    this.dailyQuests = DataStreams.readInt(in);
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
                    this.dailyRaids = DataStreams.readInt(in);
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
                    this.dailyReset = DataStreams.readLong(in);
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
                    in.mark();
                    DefenseInfo value0 = new DefenseInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.defense = value0;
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
                    this.defenseWins = DataStreams.readInt(in);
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
                    this.deviceId = DataStreams.readString(in);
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
                    this.deviceModel = DataStreams.readString(in);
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
                    this.difficulty = DataStreams.readInt(in);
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
                    this.displayName = DataStreams.readString(in);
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
                    this.donationCount = DataStreams.readInt(in);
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
                    // this.donations keeps its default: its type has no wire form.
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
                    this.email = DataStreams.readString(in);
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
                    this.energy = DataStreams.readInt(in);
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
                    this.energyRefillTime = DataStreams.readLong(in);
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
                    this.energyUpdated = new Date(DataStreams.readLong(in));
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
                    // this.entityCounts keeps its default: its type has no wire form.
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
                    // this.entriesByName keeps its default: its type has no wire form.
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
                    this.eventPoints = DataStreams.readInt(in);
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
                    this.eventRank = DataStreams.readInt(in);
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
                    this.eventTier = DataStreams.readInt(in);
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
                    // this.eventTimes keeps its default: its type has no wire form.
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
                    this.eventsViewedTime = DataStreams.readLong(in);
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
                    this.lastBattleLogView = DataStreams.readLong(in);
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
                    this.expGained = DataStreams.readLong(in);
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
                    this.experience = DataStreams.readLong(in);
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
                    this.expiresAt = new Date(DataStreams.readLong(in));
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
                    // this.expiryByIndex keeps its default: its type has no wire form.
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
                    this.expiryDate = new Date(DataStreams.readLong(in));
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
                    // this.factionLevels keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.favoriteIds = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.favoriteIds.add(element0);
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
                    this.featureUnlockTime = DataStreams.readLong(in);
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
                    this.firstLoginTime = DataStreams.readLong(in);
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
                    this.firstPurchase = DataStreams.readLong(in);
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
                    this.firstPurchaseDone = DataStreams.readBoolean(in);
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
                    this.flagsByEntryId = readFlagsByEntryId(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.flagsById = new HashMap<Integer, Boolean>();
                    List<Integer> flagKeys = new ArrayList<Integer>(count0);
                    for (int n0 = 0; n0 < count0; n0++) flagKeys.add(DataStreams.readInt(in));
                    for (int n0 = 0; n0 < count0; n0++) this.flagsById.put(flagKeys.get(n0), DataStreams.readBoolean(in));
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.flagsByName.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        String key0 = DataStreams.readString(in);
                        Boolean val0 = DataStreams.readBoolean(in);
                        this.flagsByName.put(key0, val0);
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
                    int ordinal0 = DataStreams.readInt(in);
                    this.focusStat = (ordinal0 >= 0 && ordinal0 < StatType.values().length) ? StatType.values()[ordinal0] : StatType.values()[0];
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
                    this.fortifyCount = DataStreams.readInt(in);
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
                    this.fortifyRequestBuildingID = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.friendIds = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.friendIds.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.friendIds2 = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0;
                        element0 = DataStreams.readLong(in);
                        this.friendIds2.add(element0);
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
                    this.gems = DataStreams.readLong(in);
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
                    this.gemsPurchased = DataStreams.readLong(in);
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
                    this.gemsSpent = DataStreams.readLong(in);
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
                    // this.giftsSent keeps its default: its type has no wire form.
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
                    this.gold = DataStreams.readLong(in);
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
                    this.goldSpent = DataStreams.readLong(in);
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
                    this.goldTotal = DataStreams.readLong(in);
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
                    this.groupId = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.groupMemberIds = new ArrayList<Object>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.groupMemberIds.add(element0);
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
                    this.guildId = DataStreams.readLong(in);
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
                    this.guildJoinTime = DataStreams.readLong(in);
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
                    this.guildLeader = DataStreams.readBoolean(in);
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
                    // this.heroLevelCaps keeps its default: its type has no wire form.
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
                    // this.heroShards keeps its default: its type has no wire form.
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
                    this.heroSlots = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.heroes = new ArrayList<HeroData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        HeroData element0;
                        in.mark();
                        HeroData value1 = new HeroData();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.heroes.add(element0);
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
                    this.inviteTime = DataStreams.readLong(in);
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
                    this.inviterId = DataStreams.readLong(in);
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
                    this.invitesSent = DataStreams.readInt(in);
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
                    // this.itemCounts keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.items = new ArrayList<ItemData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ItemData element0;
                        in.mark();
                        ItemData value1 = new ItemData();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.items.add(element0);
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
                    // this.joinedAfterWar keeps its default: its type has no wire form.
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
                    this.kingdomGold = DataStreams.readInt(in);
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
                    this.kingdomSlots = DataStreams.readInt(in);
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
                    this.language = DataStreams.readString(in);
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
                    this.lastAchievement = DataStreams.readLong(in);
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
                    this.lastAction = DataStreams.readLong(in);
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
                    this.lastActionId = DataStreams.readLong(in);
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
                    this.lastAttack = DataStreams.readLong(in);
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
                    this.lastBattleSeasonRewardGiven = DataStreams.readInt(in);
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
                    this.lastBattleTime = DataStreams.readLong(in);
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
                    this.lastClaimTime = DataStreams.readLong(in);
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
                    this.lastCollectTime = DataStreams.readLong(in);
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
                    this.lastDonation = DataStreams.readLong(in);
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
                    // this.lastFortifyRequestTime keeps its default: its type has no wire form.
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
                    this.lastGift = DataStreams.readLong(in);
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
                    this.lastHarvest = DataStreams.readLong(in);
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
                    this.lastLogin = new Date(DataStreams.readLong(in));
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
                    this.lastLoginTime = DataStreams.readLong(in);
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
                    this.lastLoss = DataStreams.readLong(in);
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
                    this.lastMailCheck = DataStreams.readLong(in);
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
                    this.lastMessage = DataStreams.readString(in);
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
                    this.lastNameChangeTime = DataStreams.readLong(in);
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
                    this.lastNoticeTime = DataStreams.readLong(in);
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
                    this.lastPurchase = DataStreams.readLong(in);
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
                    this.lastPurchaseTime = DataStreams.readLong(in);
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
                    this.lastRaid = DataStreams.readLong(in);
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
                    this.lastRatingTime = DataStreams.readLong(in);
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
                    this.lastRefreshTime = DataStreams.readLong(in);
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
                    this.lastRequestTime = DataStreams.readLong(in);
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
                    this.lastReset = DataStreams.readLong(in);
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
                    this.lastSeen = new Date(DataStreams.readLong(in));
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
                    this.lastSession = DataStreams.readLong(in);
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
                    this.lastSync = DataStreams.readLong(in);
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
                    this.lastTimerUpdate = DataStreams.readLong(in);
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
                    this.lastUpdated = new Date(DataStreams.readLong(in));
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
                    this.lastUpgrade = DataStreams.readLong(in);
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
                    this.lastWin = DataStreams.readLong(in);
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
                    // this.league keeps its default: its type has no wire form.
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
                    this.leagueEndTime = DataStreams.readLong(in);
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
                    this.leagueRank = DataStreams.readInt(in);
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
                    // this.limitsByName keeps its default: its type has no wire form.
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
                    this.locale = DataStreams.readString(in);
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
                    this.loginStreak = DataStreams.readInt(in);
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
                    this.mailCount = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.mailbox = new ArrayList<MailData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        MailData element0;
                        in.mark();
                        MailData value1 = new MailData();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.mailbox.add(element0);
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
                    this.mapLevel = DataStreams.readInt(in);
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
                    // this.modeAttempts keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.modeCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.modeCounts.put(key0, val0);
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
                    this.motto = DataStreams.readString(in);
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
                    this.multiplierEndTime = DataStreams.readLong(in);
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
                    this.musicEnabled = DataStreams.readBoolean(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.namesById.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long key0 = null;
                        String val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.namesById.put(key0, val0);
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
                    this.nextClaimTime = DataStreams.readLong(in);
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
                    this.nextCollectTime = DataStreams.readLong(in);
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
                    this.nextId = DataStreams.readLong(in);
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
                    // this.nicknames keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.notices = new ArrayList<Object>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.notices.add(element0);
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
                    this.notificationsEnabled = DataStreams.readBoolean(in);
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
                    this.offerBought = DataStreams.readBoolean(in);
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
                    // this.offerCategories keeps its default: its type has no wire form.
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
                    this.offerEndTime = DataStreams.readLong(in);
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
                    this.offerId = DataStreams.readLong(in);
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
                    this.offerSeen = DataStreams.readBoolean(in);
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
                    this.offerStartTime = DataStreams.readLong(in);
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
                    // this.offers keeps its default: its type has no wire form.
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
                    this.pendingCount = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.pendingIds = new ArrayList<Object>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.pendingIds.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.personalRewards.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        int ordinal1 = DataStreams.readInt(in);
                        Integer val0 = DataStreams.readInt(in);
                        if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.personalRewards.put(ResourceType.values()[ordinal1], val0);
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
                    this.platform = DataStreams.readString(in);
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
                    this.premium = DataStreams.readBoolean(in);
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
                    this.prestige = DataStreams.readInt(in);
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
                    this.prestigeTime = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.purchaseCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.purchaseCounts.put(key0, val0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.purchaseIds = new ArrayList<String>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        String element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.purchaseIds.add(element0);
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
                    this.questProgress = DataStreams.readInt(in);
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
                    this.questStage = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.quests = new ArrayList<BuilderInfo>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BuilderInfo element0;
                        in.mark();
                        BuilderInfo value1 = new BuilderInfo();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.quests.add(element0);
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
                    this.raidTickets = DataStreams.readInt(in);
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
                    this.raidWins = DataStreams.readInt(in);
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
                    this.ratingScore = DataStreams.readFloat(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.recentIds = new ArrayList<Object>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.recentIds.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.recentOpponents = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.recentOpponents.add(element0);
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
                    this.refreshCount = DataStreams.readInt(in);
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
                    this.replayId = DataStreams.readLong(in);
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
                    this.requestLimit = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.requests = new ArrayList<RequestInfo>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        RequestInfo element0;
                        in.mark();
                        RequestInfo value1 = new RequestInfo();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.requests.add(element0);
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
                    this.resetCount = DataStreams.readInt(in);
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
                    // this.resourceAmounts keeps its default: its type has no wire form.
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
                    // this.resourceBonuses keeps its default: its type has no wire form.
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
                    // this.resourceCaps keeps its default: its type has no wire form.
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
                    // this.resourceIncome keeps its default: its type has no wire form.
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
                    // this.resourceRewards keeps its default: its type has no wire form.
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
                    // this.resourceSpent keeps its default: its type has no wire form.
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
                    // this.resourceStorage keeps its default: its type has no wire form.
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
                    this.responseCount = DataStreams.readInt(in);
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
                    // this.responseState keeps its default: its type has no wire form.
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
                    this.responseStatus = (ordinal0 >= 0 && ordinal0 < ResponseStatus.values().length) ? ResponseStatus.values()[ordinal0] : ResponseStatus.values()[0];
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
                    this.responseTime = DataStreams.readLong(in);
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
                    this.rewardCount = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.rivalIds = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.rivalIds.add(element0);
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
                    this.seasonEnd = DataStreams.readLong(in);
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
                    this.seasonId = DataStreams.readLong(in);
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
                    this.seasonStart = DataStreams.readLong(in);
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
                    this.selectedLevel = DataStreams.readInt(in);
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
                    this.selectedUnitType = (ordinal0 >= 0 && ordinal0 < UnitType.values().length) ? UnitType.values()[ordinal0] : UnitType.values()[0];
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
                    this.selectionIndex = DataStreams.readInt(in);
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
                    this.selectionTime = DataStreams.readLong(in);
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
                    this.serverId = DataStreams.readInt(in);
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
                    this.serverTime = DataStreams.readLong(in);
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
                    in.mark();
                    ArmyComposition value0 = new ArmyComposition();
                    value0.readFields(in);
                    in.resetToMark();
                    this.settings = value0;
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
                    this.shieldEnd = DataStreams.readLong(in);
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
                    this.shortName = DataStreams.readString(in);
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
                    this.slotCount = DataStreams.readInt(in);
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
                    this.soundEnabled = DataStreams.readBoolean(in);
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
                    this.stamina = DataStreams.readLong(in);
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
                    // this.statLevels keeps its default: its type has no wire form.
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
                    // this.statMultipliers keeps its default: its type has no wire form.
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
                    this.streakBest = DataStreams.readInt(in);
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
                    this.streakDays = DataStreams.readInt(in);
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
                    this.streakRewardsClaimed = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.tags = new ArrayList<Object>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.tags.add(element0);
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
                    this.tier = DataStreams.readInt(in);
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
                    // this.timerEnds keeps its default: its type has no wire form.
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
                    // this.timers keeps its default: its type has no wire form.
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
                    // this.timesByIndex keeps its default: its type has no wire form.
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
                    this.titleId = DataStreams.readInt(in);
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
                    this.tokens = DataStreams.readInt(in);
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
                    this.totalEarned = DataStreams.readLong(in);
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
                    this.totalSpent = DataStreams.readLong(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.totalsByCode.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        LimitedEventType key0 = LimitedEventType.cachedValues()[DataStreams.readInt(in)];
                        Long val0 = DataStreams.readLong(in);
                        this.totalsByCode.put(key0, val0);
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
                    this.trophies = DataStreams.readInt(in);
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
                    this.tutorialDone = DataStreams.readBoolean(in);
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
                    // this.unclaimedRewards keeps its default: its type has no wire form.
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.unclaimedWars = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = DataStreams.readLong(in);
                        this.unclaimedWars.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.unlockedFeatures = new ArrayList<Object>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.unlockedFeatures.add(element0);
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
                    this.unreadMail = DataStreams.readInt(in);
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
                    this.updatedDate = new Date(DataStreams.readLong(in));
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
                    // this.upgradeBonuses keeps its default: its type has no wire form.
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
                    // this.upgradeLevels keeps its default: its type has no wire form.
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
                    // this.valuesByName keeps its default: its type has no wire form.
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
                    this.version = DataStreams.readLong(in);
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
                    this.vipLevel = DataStreams.readInt(in);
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
                    this.vipPoints = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.warAttacks.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long key0 = DataStreams.readLong(in);
                        VictoryStatus val0 = VictoryStatus.cachedValues()[DataStreams.readInt(in)];
                        this.warAttacks.put(key0, val0);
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
            // this.abTests keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.achievementTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.achievements = new ArrayList<SocialGift>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                SocialGift element0;
                in.mark();
                SocialGift value1 = new SocialGift();
                value1.readPacked(in);
                in.resetToMark();
                element0 = value1;
                this.achievements.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.achievements2 = new ArrayList<TreasureRewardType>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                TreasureRewardType element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.achievements2.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.achievements3.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.achievements3.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.active = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.activeQuests.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Integer key0 = DataStreams.readInt(in);
                Long val0 = DataStreams.readLong(in);
                this.activeQuests.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.amountsById = readAmountsById(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.amountsByType.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                UnitKind key0 = UnitKind.cachedValues()[DataStreams.readInt(in)];
                Integer val0 = DataStreams.readInt(in);
                this.amountsByType.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.arenaDefense.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Long key0 = DataStreams.readLong(in);
                Integer val0 = DataStreams.readInt(in);
                this.arenaDefense.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.arenaDefenseMMR = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.arenaMasterRankRewards.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Integer key0 = DataStreams.readInt(in);
                Boolean val0 = DataStreams.readBoolean(in);
                this.arenaMasterRankRewards.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.arenaOffenseMMR = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.arenaPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.arenaPoints2 = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.arenaProtectionEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.arenaRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.armies = new ArrayList<StoredArenaDoor>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                StoredArenaDoor element0;
                in.mark();
                StoredArenaDoor value1 = new StoredArenaDoor();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.armies.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.armies2 = new ArrayList<Item>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Item element0;
                in.mark();
                Item value1 = new Item();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.armies2.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.armyMMR = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackBonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.attackerIds = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.attackerIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attemptCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.attributeValues.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                int ordinal1 = DataStreams.readInt(in);
                Integer val0 = DataStreams.readInt(in);
                if (ordinal1 >= 0 && ordinal1 < UnitType.values().length) this.attributeValues.put(UnitType.values()[ordinal1], val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.autoBattle = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.autoRenew = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.badgeCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                String key0 = DataStreams.readString(in);
                Integer val0 = DataStreams.readInt(in);
                this.badgeCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.badges = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bankedGems = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bankedGold = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bankedTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.baseId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.batch = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.battleId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.battleRecords = new ArrayList<BattleRecord>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BattleRecord element0;
                in.mark();
                BattleRecord value1 = new BattleRecord();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.battleRecords.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.battleSpeed = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bestScore = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bestTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.blockCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.blockedIds = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0;
                element0 = DataStreams.readLong(in);
                this.blockedIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.bonusAmounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                UnitKind key0 = UnitKind.cachedValues()[DataStreams.readInt(in)];
                Integer val0 = DataStreams.readInt(in);
                this.bonusAmounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.bonusByType.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                int ordinal1 = DataStreams.readInt(in);
                Integer val0 = DataStreams.readInt(in);
                if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.bonusByType.put(ResourceType.values()[ordinal1], val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.bonusStats keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boostCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boostEnd = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boostTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.boostType = (ordinal0 >= 0 && ordinal0 < UnitType.values().length) ? UnitType.values()[ordinal0] : null;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.buildQueue = new ArrayList<BuildTask>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BuildTask element0;
                in.mark();
                BuildTask value1 = new BuildTask();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.buildQueue.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.buildings = new ArrayList<TutorialAct>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                TutorialAct element0;
                in.mark();
                TutorialAct value1 = new TutorialAct();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.buildings.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.buildings2 = new ArrayList<HeroData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                HeroData element0;
                in.mark();
                HeroData value1 = new HeroData();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.buildings2.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cameraX = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cameraY = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cameraZoom = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cap = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.capacityByType.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                int ordinal1 = DataStreams.readInt(in);
                Integer val0 = DataStreams.readInt(in);
                if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.capacityByType.put(ResourceType.values()[ordinal1], val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.capsByBonus.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0 = null;
                Integer val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.capsByBonus.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.chapter = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.chatId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.chatSilenceEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.checksum = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.chestCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Integer key0 = DataStreams.readInt(in);
                Integer val0 = DataStreams.readInt(in);
                this.chestCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.chestOpened = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.chestTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.chestTimes keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.chestsByKey.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.chestsByKey.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.claimWindowEnd = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.claimedIds = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.claimedIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.claimedRewards keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.coinsEarned = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.coinsSpent = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.collectCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.combo = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.completedQuests.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Integer key0 = null;
                Boolean val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.completedQuests.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.cooldownEnds keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cooldownMs = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.costs.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Integer key0 = DataStreams.readInt(in);
                Long val0 = DataStreams.readLong(in);
                this.costs.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.count = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.counterByName.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                String key0 = DataStreams.readString(in);
                Integer val0 = DataStreams.readInt(in);
                this.counterByName.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.counters keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.countersByName keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.countsById.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.countsById.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.countsByIndex keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.countsByKey.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                String key0 = DataStreams.readString(in);
                Integer val0 = DataStreams.readInt(in);
                this.countsByKey.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.countsByName.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.countsByName.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.createdAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.createdBy = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.currencyAmount = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.currencyAmounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                int ordinal1 = DataStreams.readInt(in);
                Integer val0 = DataStreams.readInt(in);
                if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.currencyAmounts.put(ResourceType.values()[ordinal1], val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.currencyCap = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.currentStage keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.dailyBattles = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.dailyCount = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.dailyDonations = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.dailyQuests = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.dailyRaids = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.dailyReset = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            DefenseInfo value0 = new DefenseInfo();
            value0.readFields(in);
            in.resetToMark();
            this.defense = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenseWins = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.description = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.deviceId = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.deviceModel = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.difficulty = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.displayName = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.donationCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.donations keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.email = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.energy = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.energyRefillTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.energyUpdated = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.entityCounts keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.entriesByName keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.eventPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.eventRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.eventTier = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.eventTimes keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.eventsViewedTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastBattleLogView = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expGained = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.experience = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expiresAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.expiryByIndex keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expiryDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.factionLevels keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.favoriteIds = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.favoriteIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.featureUnlockTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.firstLoginTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.firstPurchase = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.firstPurchaseDone = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagsByEntryId = readFlagsByEntryId(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.flagsById = new HashMap<Integer, Boolean>();
            List<Integer> flagKeys = new ArrayList<Integer>(count0);
            for (int n0 = 0; n0 < count0; n0++) flagKeys.add(DataStreams.readInt(in));
            for (int n0 = 0; n0 < count0; n0++) this.flagsById.put(flagKeys.get(n0), DataStreams.readBoolean(in));
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.flagsByName.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                String key0 = DataStreams.readString(in);
                Boolean val0 = DataStreams.readBoolean(in);
                this.flagsByName.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.focusStat = (ordinal0 >= 0 && ordinal0 < StatType.values().length) ? StatType.values()[ordinal0] : StatType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.fortifyCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.fortifyRequestBuildingID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.friendIds = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.friendIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.friendIds2 = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0;
                element0 = DataStreams.readLong(in);
                this.friendIds2.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gems = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gemsPurchased = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gemsSpent = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.giftsSent keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gold = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldSpent = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldTotal = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.groupId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.groupMemberIds = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.groupMemberIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.guildId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.guildJoinTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.guildLeader = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.heroLevelCaps keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.heroShards keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.heroSlots = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.heroes = new ArrayList<HeroData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                HeroData element0;
                in.mark();
                HeroData value1 = new HeroData();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.heroes.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.inviteTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.inviterId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.invitesSent = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.itemCounts keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.items = new ArrayList<ItemData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ItemData element0;
                in.mark();
                ItemData value1 = new ItemData();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.items.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.joinedAfterWar keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kingdomGold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kingdomSlots = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.language = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastAchievement = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastAction = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastActionId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastAttack = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastBattleSeasonRewardGiven = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastBattleTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastClaimTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastCollectTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastDonation = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.lastFortifyRequestTime keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastGift = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastHarvest = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastLogin = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastLoginTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastLoss = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastMailCheck = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastMessage = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastNameChangeTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastNoticeTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastPurchase = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastPurchaseTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastRaid = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastRatingTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastRefreshTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastRequestTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastReset = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastSeen = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastSession = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastSync = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastTimerUpdate = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpdated = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpgrade = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastWin = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.league keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.leagueEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.leagueRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.limitsByName keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.locale = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.loginStreak = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.mailCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.mailbox = new ArrayList<MailData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                MailData element0;
                in.mark();
                MailData value1 = new MailData();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.mailbox.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.mapLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.modeAttempts keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.modeCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.modeCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.motto = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.multiplierEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.musicEnabled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.namesById.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Long key0 = null;
                String val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.namesById.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.nextClaimTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.nextCollectTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.nextId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.nicknames keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.notices = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.notices.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.notificationsEnabled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.offerBought = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.offerCategories keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.offerEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.offerId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.offerSeen = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.offerStartTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.offers keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.pendingCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.pendingIds = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.pendingIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.personalRewards.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                int ordinal1 = DataStreams.readInt(in);
                Integer val0 = DataStreams.readInt(in);
                if (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) this.personalRewards.put(ResourceType.values()[ordinal1], val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.platform = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.premium = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.prestige = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.prestigeTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.purchaseCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.purchaseCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.purchaseIds = new ArrayList<String>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                String element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.purchaseIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.questProgress = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.questStage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.quests = new ArrayList<BuilderInfo>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BuilderInfo element0;
                in.mark();
                BuilderInfo value1 = new BuilderInfo();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.quests.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.raidTickets = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.raidWins = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ratingScore = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.recentIds = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.recentIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.recentOpponents = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.recentOpponents.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.refreshCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.replayId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.requestLimit = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.requests = new ArrayList<RequestInfo>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                RequestInfo element0;
                in.mark();
                RequestInfo value1 = new RequestInfo();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.requests.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.resetCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.resourceAmounts keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.resourceBonuses keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.resourceCaps keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.resourceIncome keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.resourceRewards keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.resourceSpent keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.resourceStorage keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.responseCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.responseState keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.responseStatus = (ordinal0 >= 0 && ordinal0 < ResponseStatus.values().length) ? ResponseStatus.values()[ordinal0] : ResponseStatus.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.responseTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rewardCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.rivalIds = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.rivalIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seasonEnd = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seasonId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seasonStart = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.selectedLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.selectedUnitType = (ordinal0 >= 0 && ordinal0 < UnitType.values().length) ? UnitType.values()[ordinal0] : UnitType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.selectionIndex = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.selectionTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.serverId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.serverTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            ArmyComposition value0 = new ArmyComposition();
            value0.readFields(in);
            in.resetToMark();
            this.settings = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shieldEnd = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shortName = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.slotCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.soundEnabled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stamina = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.statLevels keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.statMultipliers keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.streakBest = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.streakDays = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.streakRewardsClaimed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.tags = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.tags.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.tier = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.timerEnds keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.timers keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.timesByIndex keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.title = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titleId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.tokens = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.totalEarned = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.totalSpent = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.totalsByCode.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                LimitedEventType key0 = LimitedEventType.cachedValues()[DataStreams.readInt(in)];
                Long val0 = DataStreams.readLong(in);
                this.totalsByCode.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trophies = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.tutorialDone = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.unclaimedRewards keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.unclaimedWars = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = DataStreams.readLong(in);
                this.unclaimedWars.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.unlockedFeatures = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.unlockedFeatures.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unreadMail = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.updatedDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.upgradeBonuses keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.upgradeLevels keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.valuesByName keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.version = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.vipLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.vipPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.warAttacks.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Long key0 = DataStreams.readLong(in);
                VictoryStatus val0 = VictoryStatus.cachedValues()[DataStreams.readInt(in)];
                this.warAttacks.put(key0, val0);
            }
            in.resetToMark();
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
        // this.abTests is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.achievementTime);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.achievements.size());
        for (SocialGift item : this.achievements) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.achievements2.size());
        for (Object item : this.achievements2) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.achievements3.size());
        for (Map.Entry<Object, Object> entry : this.achievements3.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.active);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.activeQuests.size());
        for (Map.Entry<Integer, Long> entry : this.activeQuests.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        writeAmountsById(out, this.amountsById);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.amountsByType.size());
        for (Map.Entry<UnitKind, Integer> entry : this.amountsByType.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.arenaDefense.size());
        for (Map.Entry<Long, Integer> entry : this.arenaDefense.entrySet()) {
            DataStreams.writeLong(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeFloat(out, this.arenaDefenseMMR);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.arenaMasterRankRewards.size());
        for (Map.Entry<Integer, Boolean> entry : this.arenaMasterRankRewards.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeBoolean(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeFloat(out, this.arenaOffenseMMR);
        out.write(16);
        DataStreams.writeInt(out, this.arenaPoints);
        out.write(16);
        DataStreams.writeLong(out, this.arenaPoints2);
        out.write(16);
        DataStreams.writeLong(out, this.arenaProtectionEndTime);
        out.write(16);
        DataStreams.writeInt(out, this.arenaRank);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.armies.size());
        for (StoredArenaDoor item : this.armies) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.armies2.size());
        for (Item item : this.armies2) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeFloat(out, this.armyMMR);
        out.write(16);
        DataStreams.writeInt(out, this.attackBonus);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.attackerIds.size());
        for (Long item : this.attackerIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.attemptCount);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.attributeValues.size());
        for (Map.Entry<UnitType, Integer> entry : this.attributeValues.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.autoBattle);
        out.write(16);
        DataStreams.writeBoolean(out, this.autoRenew);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.badgeCounts.size());
        for (Map.Entry<String, Integer> entry : this.badgeCounts.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.badges);
        out.write(16);
        DataStreams.writeLong(out, this.bankedGems);
        out.write(16);
        DataStreams.writeLong(out, this.bankedGold);
        out.write(16);
        DataStreams.writeLong(out, this.bankedTime);
        out.write(16);
        DataStreams.writeLong(out, this.baseId);
        out.write(16);
        DataStreams.writeInt(out, this.batch);
        out.write(16);
        DataStreams.writeLong(out, this.battleId);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.battleRecords.size());
        for (BattleRecord item : this.battleRecords) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeFloat(out, this.battleSpeed);
        out.write(16);
        DataStreams.writeLong(out, this.bestScore);
        out.write(16);
        DataStreams.writeLong(out, this.bestTime);
        out.write(16);
        DataStreams.writeInt(out, this.blockCount);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.blockedIds.size());
        for (Long item : this.blockedIds) {
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.bonusAmounts.size());
        for (Map.Entry<UnitKind, Integer> entry : this.bonusAmounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.bonusByType.size());
        for (Map.Entry<ResourceType, Integer> entry : this.bonusByType.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.bonusPoints);
        out.write(16);
        // this.bonusStats is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.boostCount);
        out.write(16);
        DataStreams.writeLong(out, this.boostEnd);
        out.write(16);
        DataStreams.writeLong(out, this.boostTime);
        out.write(16);
        DataStreams.writeInt(out, this.boostType == null ? -1 : this.boostType.ordinal());
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildQueue.size());
        for (BuildTask item : this.buildQueue) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildings.size());
        for (TutorialAct item : this.buildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildings2.size());
        for (HeroData item : this.buildings2) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeFloat(out, this.cameraX);
        out.write(16);
        DataStreams.writeFloat(out, this.cameraY);
        out.write(16);
        DataStreams.writeFloat(out, this.cameraZoom);
        out.write(16);
        DataStreams.writeInt(out, this.cap);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.capacityByType.size());
        for (Map.Entry<ResourceType, Integer> entry : this.capacityByType.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.capsByBonus.size());
        for (Map.Entry<ResourceType, Integer> entry : this.capsByBonus.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.chapter);
        out.write(16);
        DataStreams.writeLong(out, this.chatId);
        out.write(16);
        DataStreams.writeLong(out, this.chatSilenceEndTime);
        out.write(16);
        DataStreams.writeLong(out, this.checksum);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.chestCounts.size());
        for (Map.Entry<Integer, Integer> entry : this.chestCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.chestOpened);
        out.write(16);
        DataStreams.writeLong(out, this.chestTime);
        out.write(16);
        // this.chestTimes is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.chestsByKey.size());
        for (Map.Entry<Object, Object> entry : this.chestsByKey.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.claimWindowEnd);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.claimedIds.size());
        for (Object item : this.claimedIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        // this.claimedRewards is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.coinsEarned);
        out.write(16);
        DataStreams.writeLong(out, this.coinsSpent);
        out.write(16);
        DataStreams.writeInt(out, this.collectCount);
        out.write(16);
        DataStreams.writeInt(out, this.combo);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.completedQuests.size());
        for (Map.Entry<Integer, Boolean> entry : this.completedQuests.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        // this.cooldownEnds is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.cooldownMs);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.costs.size());
        for (Map.Entry<Integer, Long> entry : this.costs.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.count);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.counterByName.size());
        for (Map.Entry<String, Integer> entry : this.counterByName.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        // this.counters is not written: its type has no wire form.
        out.write(16);
        // this.countersByName is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.countsById.size());
        for (Map.Entry<Object, Object> entry : this.countsById.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        // this.countsByIndex is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.countsByKey.size());
        for (Map.Entry<String, Integer> entry : this.countsByKey.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.countsByName.size());
        for (Map.Entry<Object, Object> entry : this.countsByName.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.createdAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.createdBy);
        out.write(16);
        DataStreams.writeLong(out, this.currencyAmount);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.currencyAmounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.currencyAmounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.currencyCap);
        out.write(16);
        // this.currentStage is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.dailyBattles);
        out.write(16);
        DataStreams.writeLong(out, this.dailyCount);
        out.write(16);
        DataStreams.writeInt(out, this.dailyDonations);
        out.write(16);
        DataStreams.writeInt(out, this.dailyQuests);
        out.write(16);
        DataStreams.writeInt(out, this.dailyRaids);
        out.write(16);
        DataStreams.writeLong(out, this.dailyReset);
        out.write(16);
        out.reserveLength();
        this.defense.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.defenseWins);
        out.write(16);
        DataStreams.writeString(out, this.description);
        out.write(16);
        DataStreams.writeString(out, this.deviceId);
        out.write(16);
        DataStreams.writeString(out, this.deviceModel);
        out.write(16);
        DataStreams.writeInt(out, this.difficulty);
        out.write(16);
        DataStreams.writeString(out, this.displayName);
        out.write(16);
        DataStreams.writeInt(out, this.donationCount);
        out.write(16);
        // this.donations is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeString(out, this.email);
        out.write(16);
        DataStreams.writeInt(out, this.energy);
        out.write(16);
        DataStreams.writeLong(out, this.energyRefillTime);
        out.write(16);
        DataStreams.writeLong(out, this.energyUpdated.getTime());
        out.write(16);
        // this.entityCounts is not written: its type has no wire form.
        out.write(16);
        // this.entriesByName is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.eventPoints);
        out.write(16);
        DataStreams.writeInt(out, this.eventRank);
        out.write(16);
        DataStreams.writeInt(out, this.eventTier);
        out.write(16);
        // this.eventTimes is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.eventsViewedTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastBattleLogView);
        out.write(16);
        DataStreams.writeLong(out, this.expGained);
        out.write(16);
        DataStreams.writeLong(out, this.experience);
        out.write(16);
        DataStreams.writeLong(out, this.expiresAt.getTime());
        out.write(16);
        // this.expiryByIndex is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.expiryDate.getTime());
        out.write(16);
        // this.factionLevels is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.favoriteIds.size());
        for (Long item : this.favoriteIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.featureUnlockTime);
        out.write(16);
        DataStreams.writeLong(out, this.firstLoginTime);
        out.write(16);
        DataStreams.writeLong(out, this.firstPurchase);
        out.write(16);
        DataStreams.writeBoolean(out, this.firstPurchaseDone);
        out.write(16);
        writeFlagsByEntryId(out, this.flagsByEntryId);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.flagsById.size());
        List<Integer> flagKeys = new ArrayList<Integer>(this.flagsById.keySet());
        for (Integer key : flagKeys) DataStreams.writeInt(out, key);
        for (Integer key : flagKeys) DataStreams.writeBoolean(out, this.flagsById.get(key));
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.flagsByName.size());
        for (Map.Entry<String, Boolean> entry : this.flagsByName.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeBoolean(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.focusStat.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.fortifyCount);
        out.write(16);
        DataStreams.writeLong(out, this.fortifyRequestBuildingID);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.friendIds.size());
        for (Long item : this.friendIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.friendIds2.size());
        for (Long item : this.friendIds2) {
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.gems);
        out.write(16);
        DataStreams.writeLong(out, this.gemsPurchased);
        out.write(16);
        DataStreams.writeLong(out, this.gemsSpent);
        out.write(16);
        // this.giftsSent is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.gold);
        out.write(16);
        DataStreams.writeLong(out, this.goldSpent);
        out.write(16);
        DataStreams.writeLong(out, this.goldTotal);
        out.write(16);
        DataStreams.writeLong(out, this.groupId);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.groupMemberIds.size());
        for (Object item : this.groupMemberIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.guildId);
        out.write(16);
        DataStreams.writeLong(out, this.guildJoinTime);
        out.write(16);
        DataStreams.writeBoolean(out, this.guildLeader);
        out.write(16);
        // this.heroLevelCaps is not written: its type has no wire form.
        out.write(16);
        // this.heroShards is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.heroSlots);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroData item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.inviteTime);
        out.write(16);
        DataStreams.writeLong(out, this.inviterId);
        out.write(16);
        DataStreams.writeInt(out, this.invitesSent);
        out.write(16);
        // this.itemCounts is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (ItemData item : this.items) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // this.joinedAfterWar is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.kingdomGold);
        out.write(16);
        DataStreams.writeInt(out, this.kingdomSlots);
        out.write(16);
        DataStreams.writeString(out, this.language);
        out.write(16);
        DataStreams.writeLong(out, this.lastAchievement);
        out.write(16);
        DataStreams.writeLong(out, this.lastAction);
        out.write(16);
        DataStreams.writeLong(out, this.lastActionId);
        out.write(16);
        DataStreams.writeLong(out, this.lastAttack);
        out.write(16);
        DataStreams.writeInt(out, this.lastBattleSeasonRewardGiven);
        out.write(16);
        DataStreams.writeLong(out, this.lastBattleTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastClaimTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastCollectTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastDonation);
        out.write(16);
        // this.lastFortifyRequestTime is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.lastGift);
        out.write(16);
        DataStreams.writeLong(out, this.lastHarvest);
        out.write(16);
        DataStreams.writeLong(out, this.lastLogin.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastLoginTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastLoss);
        out.write(16);
        DataStreams.writeLong(out, this.lastMailCheck);
        out.write(16);
        DataStreams.writeString(out, this.lastMessage);
        out.write(16);
        DataStreams.writeLong(out, this.lastNameChangeTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastNoticeTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastPurchase);
        out.write(16);
        DataStreams.writeLong(out, this.lastPurchaseTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastRaid);
        out.write(16);
        DataStreams.writeLong(out, this.lastRatingTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastRefreshTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastRequestTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastReset);
        out.write(16);
        DataStreams.writeLong(out, this.lastSeen.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastSession);
        out.write(16);
        DataStreams.writeLong(out, this.lastSync);
        out.write(16);
        DataStreams.writeLong(out, this.lastTimerUpdate);
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdated.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastUpgrade);
        out.write(16);
        DataStreams.writeLong(out, this.lastWin);
        out.write(16);
        // this.league is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.leagueEndTime);
        out.write(16);
        DataStreams.writeInt(out, this.leagueRank);
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        // this.limitsByName is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeString(out, this.locale);
        out.write(16);
        DataStreams.writeInt(out, this.loginStreak);
        out.write(16);
        DataStreams.writeInt(out, this.mailCount);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.mailbox.size());
        for (MailData item : this.mailbox) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.mapLevel);
        out.write(16);
        // this.modeAttempts is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.modeCounts.size());
        for (Map.Entry<Object, Object> entry : this.modeCounts.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeString(out, this.motto);
        out.write(16);
        DataStreams.writeLong(out, this.multiplierEndTime);
        out.write(16);
        DataStreams.writeBoolean(out, this.musicEnabled);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.namesById.size());
        for (Map.Entry<Long, String> entry : this.namesById.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.nextClaimTime);
        out.write(16);
        DataStreams.writeLong(out, this.nextCollectTime);
        out.write(16);
        DataStreams.writeLong(out, this.nextId);
        out.write(16);
        // this.nicknames is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.notices.size());
        for (Object item : this.notices) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.notificationsEnabled);
        out.write(16);
        DataStreams.writeBoolean(out, this.offerBought);
        out.write(16);
        // this.offerCategories is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.offerEndTime);
        out.write(16);
        DataStreams.writeLong(out, this.offerId);
        out.write(16);
        DataStreams.writeBoolean(out, this.offerSeen);
        out.write(16);
        DataStreams.writeLong(out, this.offerStartTime);
        out.write(16);
        // this.offers is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.pendingCount);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.pendingIds.size());
        for (Object item : this.pendingIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.personalRewards.size());
        for (Map.Entry<ResourceType, Integer> entry : this.personalRewards.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeString(out, this.platform);
        out.write(16);
        DataStreams.writeBoolean(out, this.premium);
        out.write(16);
        DataStreams.writeInt(out, this.prestige);
        out.write(16);
        DataStreams.writeLong(out, this.prestigeTime);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.purchaseCounts.size());
        for (Map.Entry<Object, Object> entry : this.purchaseCounts.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.purchaseIds.size());
        for (String item : this.purchaseIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.questProgress);
        out.write(16);
        DataStreams.writeInt(out, this.questStage);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.quests.size());
        for (BuilderInfo item : this.quests) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.raidTickets);
        out.write(16);
        DataStreams.writeInt(out, this.raidWins);
        out.write(16);
        DataStreams.writeFloat(out, this.ratingScore);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.recentIds.size());
        for (Object item : this.recentIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.recentOpponents.size());
        for (Long item : this.recentOpponents) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.refreshCount);
        out.write(16);
        DataStreams.writeLong(out, this.replayId);
        out.write(16);
        DataStreams.writeInt(out, this.requestLimit);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.requests.size());
        for (RequestInfo item : this.requests) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.resetCount);
        out.write(16);
        // this.resourceAmounts is not written: its type has no wire form.
        out.write(16);
        // this.resourceBonuses is not written: its type has no wire form.
        out.write(16);
        // this.resourceCaps is not written: its type has no wire form.
        out.write(16);
        // this.resourceIncome is not written: its type has no wire form.
        out.write(16);
        // this.resourceRewards is not written: its type has no wire form.
        out.write(16);
        // this.resourceSpent is not written: its type has no wire form.
        out.write(16);
        // this.resourceStorage is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.responseCount);
        out.write(16);
        // this.responseState is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.responseStatus.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.responseTime);
        out.write(16);
        DataStreams.writeInt(out, this.rewardCount);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.rivalIds.size());
        for (Long item : this.rivalIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.score);
        out.write(16);
        DataStreams.writeLong(out, this.seasonEnd);
        out.write(16);
        DataStreams.writeLong(out, this.seasonId);
        out.write(16);
        DataStreams.writeLong(out, this.seasonStart);
        out.write(16);
        DataStreams.writeInt(out, this.selectedLevel);
        out.write(16);
        DataStreams.writeInt(out, this.selectedUnitType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.selectionIndex);
        out.write(16);
        DataStreams.writeLong(out, this.selectionTime);
        out.write(16);
        DataStreams.writeInt(out, this.serverId);
        out.write(16);
        DataStreams.writeLong(out, this.serverTime);
        out.write(16);
        out.reserveLength();
        this.settings.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.shieldEnd);
        out.write(16);
        DataStreams.writeString(out, this.shortName);
        out.write(16);
        DataStreams.writeInt(out, this.slotCount);
        out.write(16);
        DataStreams.writeBoolean(out, this.soundEnabled);
        out.write(16);
        DataStreams.writeLong(out, this.stamina);
        out.write(16);
        // this.statLevels is not written: its type has no wire form.
        out.write(16);
        // this.statMultipliers is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.streakBest);
        out.write(16);
        DataStreams.writeInt(out, this.streakDays);
        out.write(16);
        DataStreams.writeInt(out, this.streakRewardsClaimed);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.tags.size());
        for (Object item : this.tags) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.tier);
        out.write(16);
        // this.timerEnds is not written: its type has no wire form.
        out.write(16);
        // this.timers is not written: its type has no wire form.
        out.write(16);
        // this.timesByIndex is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeString(out, this.title);
        out.write(16);
        DataStreams.writeInt(out, this.titleId);
        out.write(16);
        DataStreams.writeInt(out, this.tokens);
        out.write(16);
        DataStreams.writeLong(out, this.totalEarned);
        out.write(16);
        DataStreams.writeLong(out, this.totalSpent);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.totalsByCode.size());
        for (Map.Entry<LimitedEventType, Long> entry : this.totalsByCode.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.trophies);
        out.write(16);
        DataStreams.writeBoolean(out, this.tutorialDone);
        out.write(16);
        // this.unclaimedRewards is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.unclaimedWars.size());
        for (Long item : this.unclaimedWars) {
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.unlockedFeatures.size());
        for (Object item : this.unlockedFeatures) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.unreadMail);
        out.write(16);
        DataStreams.writeLong(out, this.updatedDate.getTime());
        out.write(16);
        // this.upgradeBonuses is not written: its type has no wire form.
        out.write(16);
        // this.upgradeLevels is not written: its type has no wire form.
        out.write(16);
        // this.valuesByName is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.version);
        out.write(16);
        DataStreams.writeInt(out, this.vipLevel);
        out.write(16);
        DataStreams.writeInt(out, this.vipPoints);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.warAttacks.size());
        for (Map.Entry<Long, VictoryStatus> entry : this.warAttacks.entrySet()) {
            DataStreams.writeLong(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue().ordinal());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.wins);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // this.abTests is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.achievementTime);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.achievements.size());
        for (SocialGift item : this.achievements) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.achievements2.size());
        for (Object item : this.achievements2) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.achievements3.size());
        for (Map.Entry<Object, Object> entry : this.achievements3.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.active);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.activeQuests.size());
        for (Map.Entry<Integer, Long> entry : this.activeQuests.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        writeAmountsById(out, this.amountsById);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.amountsByType.size());
        for (Map.Entry<UnitKind, Integer> entry : this.amountsByType.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.arenaDefense.size());
        for (Map.Entry<Long, Integer> entry : this.arenaDefense.entrySet()) {
            DataStreams.writeLong(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.arenaDefenseMMR);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.arenaMasterRankRewards.size());
        for (Map.Entry<Integer, Boolean> entry : this.arenaMasterRankRewards.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeBoolean(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.arenaOffenseMMR);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.arenaPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.arenaPoints2);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.arenaProtectionEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.arenaRank);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.armies.size());
        for (StoredArenaDoor item : this.armies) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.armies2.size());
        for (Item item : this.armies2) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.armyMMR);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackBonus);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.attackerIds.size());
        for (Long item : this.attackerIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attemptCount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.attributeValues.size());
        for (Map.Entry<UnitType, Integer> entry : this.attributeValues.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.autoBattle);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.autoRenew);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.badgeCounts.size());
        for (Map.Entry<String, Integer> entry : this.badgeCounts.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.badges);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.bankedGems);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.bankedGold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.bankedTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.baseId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.batch);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.battleId);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.battleRecords.size());
        for (BattleRecord item : this.battleRecords) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.battleSpeed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.bestScore);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.bestTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.blockCount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.blockedIds.size());
        for (Long item : this.blockedIds) {
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.bonusAmounts.size());
        for (Map.Entry<UnitKind, Integer> entry : this.bonusAmounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.bonusByType.size());
        for (Map.Entry<ResourceType, Integer> entry : this.bonusByType.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusPoints);
        DataStreams.writeInt(out, 42);
        // this.bonusStats is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.boostCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.boostEnd);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.boostTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.boostType == null ? -1 : this.boostType.ordinal());
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildQueue.size());
        for (BuildTask item : this.buildQueue) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildings.size());
        for (TutorialAct item : this.buildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildings2.size());
        for (HeroData item : this.buildings2) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.cameraX);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.cameraY);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.cameraZoom);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.cap);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.capacityByType.size());
        for (Map.Entry<ResourceType, Integer> entry : this.capacityByType.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.capsByBonus.size());
        for (Map.Entry<ResourceType, Integer> entry : this.capsByBonus.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.chapter);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.chatId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.chatSilenceEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.checksum);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.chestCounts.size());
        for (Map.Entry<Integer, Integer> entry : this.chestCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.chestOpened);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.chestTime);
        DataStreams.writeInt(out, 42);
        // this.chestTimes is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.chestsByKey.size());
        for (Map.Entry<Object, Object> entry : this.chestsByKey.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.claimWindowEnd);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.claimedIds.size());
        for (Object item : this.claimedIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.claimedRewards is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.coinsEarned);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.coinsSpent);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.collectCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.combo);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.completedQuests.size());
        for (Map.Entry<Integer, Boolean> entry : this.completedQuests.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.cooldownEnds is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cooldownMs);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.costs.size());
        for (Map.Entry<Integer, Long> entry : this.costs.entrySet()) {
            DataStreams.writeInt(out, entry.getKey());
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.count);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.counterByName.size());
        for (Map.Entry<String, Integer> entry : this.counterByName.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.counters is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.countersByName is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.countsById.size());
        for (Map.Entry<Object, Object> entry : this.countsById.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.countsByIndex is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.countsByKey.size());
        for (Map.Entry<String, Integer> entry : this.countsByKey.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.countsByName.size());
        for (Map.Entry<Object, Object> entry : this.countsByName.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdBy);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.currencyAmount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.currencyAmounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.currencyAmounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.currencyCap);
        DataStreams.writeInt(out, 42);
        // this.currentStage is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.dailyBattles);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.dailyCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.dailyDonations);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.dailyQuests);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.dailyRaids);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.dailyReset);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.defense.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenseWins);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.description);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.deviceId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.deviceModel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.difficulty);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.displayName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.donationCount);
        DataStreams.writeInt(out, 42);
        // this.donations is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.email);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.energy);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.energyRefillTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.energyUpdated.getTime());
        DataStreams.writeInt(out, 42);
        // this.entityCounts is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.entriesByName is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.eventPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.eventRank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.eventTier);
        DataStreams.writeInt(out, 42);
        // this.eventTimes is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.eventsViewedTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastBattleLogView);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expGained);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.experience);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expiresAt.getTime());
        DataStreams.writeInt(out, 42);
        // this.expiryByIndex is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expiryDate.getTime());
        DataStreams.writeInt(out, 42);
        // this.factionLevels is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.favoriteIds.size());
        for (Long item : this.favoriteIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.featureUnlockTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.firstLoginTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.firstPurchase);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.firstPurchaseDone);
        DataStreams.writeInt(out, 42);
        writeFlagsByEntryId(out, this.flagsByEntryId);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.flagsById.size());
        List<Integer> flagKeys = new ArrayList<Integer>(this.flagsById.keySet());
        for (Integer key : flagKeys) DataStreams.writeInt(out, key);
        for (Integer key : flagKeys) DataStreams.writeBoolean(out, this.flagsById.get(key));
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.flagsByName.size());
        for (Map.Entry<String, Boolean> entry : this.flagsByName.entrySet()) {
            DataStreams.writeString(out, entry.getKey());
            DataStreams.writeBoolean(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.focusStat.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.fortifyCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.fortifyRequestBuildingID);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.friendIds.size());
        for (Long item : this.friendIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.friendIds2.size());
        for (Long item : this.friendIds2) {
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.gems);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.gemsPurchased);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.gemsSpent);
        DataStreams.writeInt(out, 42);
        // this.giftsSent is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.gold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.goldSpent);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.goldTotal);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.groupId);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.groupMemberIds.size());
        for (Object item : this.groupMemberIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.guildId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.guildJoinTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.guildLeader);
        DataStreams.writeInt(out, 42);
        // this.heroLevelCaps is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.heroShards is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.heroSlots);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroes.size());
        for (HeroData item : this.heroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.inviteTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.inviterId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.invitesSent);
        DataStreams.writeInt(out, 42);
        // this.itemCounts is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (ItemData item : this.items) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.joinedAfterWar is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.kingdomGold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.kingdomSlots);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.language);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastAchievement);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastAction);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastActionId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastAttack);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.lastBattleSeasonRewardGiven);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastBattleTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastClaimTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastCollectTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastDonation);
        DataStreams.writeInt(out, 42);
        // this.lastFortifyRequestTime is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastGift);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastHarvest);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastLogin.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastLoginTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastLoss);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastMailCheck);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.lastMessage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastNameChangeTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastNoticeTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastPurchase);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastPurchaseTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastRaid);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastRatingTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastRefreshTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastRequestTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastReset);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastSeen.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastSession);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastSync);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastTimerUpdate);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdated.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpgrade);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastWin);
        DataStreams.writeInt(out, 42);
        // this.league is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.leagueEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.leagueRank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        // this.limitsByName is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.locale);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.loginStreak);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.mailCount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.mailbox.size());
        for (MailData item : this.mailbox) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.mapLevel);
        DataStreams.writeInt(out, 42);
        // this.modeAttempts is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.modeCounts.size());
        for (Map.Entry<Object, Object> entry : this.modeCounts.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.motto);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.multiplierEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.musicEnabled);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.namesById.size());
        for (Map.Entry<Long, String> entry : this.namesById.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.nextClaimTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.nextCollectTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.nextId);
        DataStreams.writeInt(out, 42);
        // this.nicknames is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.notices.size());
        for (Object item : this.notices) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.notificationsEnabled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.offerBought);
        DataStreams.writeInt(out, 42);
        // this.offerCategories is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.offerEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.offerId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.offerSeen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.offerStartTime);
        DataStreams.writeInt(out, 42);
        // this.offers is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.pendingCount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.pendingIds.size());
        for (Object item : this.pendingIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.personalRewards.size());
        for (Map.Entry<ResourceType, Integer> entry : this.personalRewards.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.platform);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.premium);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.prestige);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.prestigeTime);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.purchaseCounts.size());
        for (Map.Entry<Object, Object> entry : this.purchaseCounts.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.purchaseIds.size());
        for (String item : this.purchaseIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.questProgress);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.questStage);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.quests.size());
        for (BuilderInfo item : this.quests) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.raidTickets);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.raidWins);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.ratingScore);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.recentIds.size());
        for (Object item : this.recentIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.recentOpponents.size());
        for (Long item : this.recentOpponents) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.refreshCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.replayId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.requestLimit);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.requests.size());
        for (RequestInfo item : this.requests) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.resetCount);
        DataStreams.writeInt(out, 42);
        // this.resourceAmounts is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.resourceBonuses is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.resourceCaps is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.resourceIncome is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.resourceRewards is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.resourceSpent is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.resourceStorage is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.responseCount);
        DataStreams.writeInt(out, 42);
        // this.responseState is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.responseStatus.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.responseTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rewardCount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.rivalIds.size());
        for (Long item : this.rivalIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.seasonEnd);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.seasonId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.seasonStart);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.selectedLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.selectedUnitType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.selectionIndex);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.selectionTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.serverId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.serverTime);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.settings.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.shieldEnd);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.shortName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.slotCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.soundEnabled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.stamina);
        DataStreams.writeInt(out, 42);
        // this.statLevels is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.statMultipliers is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.streakBest);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.streakDays);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.streakRewardsClaimed);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.tags.size());
        for (Object item : this.tags) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tier);
        DataStreams.writeInt(out, 42);
        // this.timerEnds is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.timers is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.timesByIndex is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.title);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.titleId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tokens);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.totalEarned);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.totalSpent);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.totalsByCode.size());
        for (Map.Entry<LimitedEventType, Long> entry : this.totalsByCode.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trophies);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.tutorialDone);
        DataStreams.writeInt(out, 42);
        // this.unclaimedRewards is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.unclaimedWars.size());
        for (Long item : this.unclaimedWars) {
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.unlockedFeatures.size());
        for (Object item : this.unlockedFeatures) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unreadMail);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.updatedDate.getTime());
        DataStreams.writeInt(out, 42);
        // this.upgradeBonuses is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.upgradeLevels is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.valuesByName is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.version);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.vipLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.vipPoints);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.warAttacks.size());
        for (Map.Entry<Long, VictoryStatus> entry : this.warAttacks.entrySet()) {
            DataStreams.writeLong(out, entry.getKey());
            DataStreams.writeInt(out, entry.getValue().ordinal());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wins);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("abTests=").append(this.abTests);
        out.append(", achievementTime=").append(this.achievementTime);
        out.append(", achievements=").append(this.achievements);
        out.append(", achievements2=").append(this.achievements2);
        out.append(", achievements3=").append(this.achievements3);
        out.append(", active=").append(this.active);
        out.append(", activeQuests=").append(this.activeQuests);
        out.append(", amountsById=").append(this.amountsById);
        out.append(", amountsByType=").append(this.amountsByType);
        out.append(", arenaDefense=").append(this.arenaDefense);
        out.append(", arenaDefenseMMR=").append(this.arenaDefenseMMR);
        out.append(", arenaMasterRankRewards=").append(this.arenaMasterRankRewards);
        out.append(", arenaOffenseMMR=").append(this.arenaOffenseMMR);
        out.append(", arenaPoints=").append(this.arenaPoints);
        out.append(", arenaPoints2=").append(this.arenaPoints2);
        out.append(", arenaProtectionEndTime=").append(this.arenaProtectionEndTime);
        out.append(", arenaRank=").append(this.arenaRank);
        out.append(", armies=").append(this.armies);
        out.append(", armies2=").append(this.armies2);
        out.append(", armyMMR=").append(this.armyMMR);
        out.append(", attackBonus=").append(this.attackBonus);
        out.append(", attackerIds=").append(this.attackerIds);
        out.append(", attemptCount=").append(this.attemptCount);
        out.append(", attributeValues=").append(this.attributeValues);
        out.append(", autoBattle=").append(this.autoBattle);
        out.append(", autoRenew=").append(this.autoRenew);
        out.append(", badgeCounts=").append(this.badgeCounts);
        out.append(", badges=").append(this.badges);
        out.append(", bankedGems=").append(this.bankedGems);
        out.append(", bankedGold=").append(this.bankedGold);
        out.append(", bankedTime=").append(this.bankedTime);
        out.append(", baseId=").append(this.baseId);
        out.append(", batch=").append(this.batch);
        out.append(", battleId=").append(this.battleId);
        out.append(", battleRecords=").append(this.battleRecords);
        out.append(", battleSpeed=").append(this.battleSpeed);
        out.append(", bestScore=").append(this.bestScore);
        out.append(", bestTime=").append(this.bestTime);
        out.append(", blockCount=").append(this.blockCount);
        out.append(", blockedIds=").append(this.blockedIds);
        out.append(", bonusAmounts=").append(this.bonusAmounts);
        out.append(", bonusByType=").append(this.bonusByType);
        out.append(", bonusPoints=").append(this.bonusPoints);
        out.append(", bonusStats=").append(this.bonusStats);
        out.append(", boostCount=").append(this.boostCount);
        out.append(", boostEnd=").append(this.boostEnd);
        out.append(", boostTime=").append(this.boostTime);
        out.append(", boostType=").append(this.boostType);
        out.append(", buildQueue=").append(this.buildQueue);
        out.append(", buildings=").append(this.buildings);
        out.append(", buildings2=").append(this.buildings2);
        out.append(", cameraX=").append(this.cameraX);
        out.append(", cameraY=").append(this.cameraY);
        out.append(", cameraZoom=").append(this.cameraZoom);
        out.append(", cap=").append(this.cap);
        out.append(", capacityByType=").append(this.capacityByType);
        out.append(", capsByBonus=").append(this.capsByBonus);
        out.append(", chapter=").append(this.chapter);
        out.append(", chatId=").append(this.chatId);
        out.append(", chatSilenceEndTime=").append(this.chatSilenceEndTime);
        out.append(", checksum=").append(this.checksum);
        out.append(", chestCounts=").append(this.chestCounts);
        out.append(", chestOpened=").append(this.chestOpened);
        out.append(", chestTime=").append(this.chestTime);
        out.append(", chestTimes=").append(this.chestTimes);
        out.append(", chestsByKey=").append(this.chestsByKey);
        out.append(", claimWindowEnd=").append(this.claimWindowEnd);
        out.append(", claimedIds=").append(this.claimedIds);
        out.append(", claimedRewards=").append(this.claimedRewards);
        out.append(", coinsEarned=").append(this.coinsEarned);
        out.append(", coinsSpent=").append(this.coinsSpent);
        out.append(", collectCount=").append(this.collectCount);
        out.append(", combo=").append(this.combo);
        out.append(", completedQuests=").append(this.completedQuests);
        out.append(", cooldownEnds=").append(this.cooldownEnds);
        out.append(", cooldownMs=").append(this.cooldownMs);
        out.append(", costs=").append(this.costs);
        out.append(", count=").append(this.count);
        out.append(", counterByName=").append(this.counterByName);
        out.append(", counters=").append(this.counters);
        out.append(", countersByName=").append(this.countersByName);
        out.append(", countsById=").append(this.countsById);
        out.append(", countsByIndex=").append(this.countsByIndex);
        out.append(", countsByKey=").append(this.countsByKey);
        out.append(", countsByName=").append(this.countsByName);
        out.append(", createdAt=").append(this.createdAt);
        out.append(", createdBy=").append(this.createdBy);
        out.append(", currencyAmount=").append(this.currencyAmount);
        out.append(", currencyAmounts=").append(this.currencyAmounts);
        out.append(", currencyCap=").append(this.currencyCap);
        out.append(", currentStage=").append(this.currentStage);
        out.append(", dailyBattles=").append(this.dailyBattles);
        out.append(", dailyCount=").append(this.dailyCount);
        out.append(", dailyDonations=").append(this.dailyDonations);
        out.append(", dailyQuests=").append(this.dailyQuests);
        out.append(", dailyRaids=").append(this.dailyRaids);
        out.append(", dailyReset=").append(this.dailyReset);
        out.append(", defense=").append(this.defense);
        out.append(", defenseWins=").append(this.defenseWins);
        out.append(", description=").append(this.description);
        out.append(", deviceId=").append(this.deviceId);
        out.append(", deviceModel=").append(this.deviceModel);
        out.append(", difficulty=").append(this.difficulty);
        out.append(", displayName=").append(this.displayName);
        out.append(", donationCount=").append(this.donationCount);
        out.append(", donations=").append(this.donations);
        out.append(", email=").append(this.email);
        out.append(", energy=").append(this.energy);
        out.append(", energyRefillTime=").append(this.energyRefillTime);
        out.append(", energyUpdated=").append(this.energyUpdated);
        out.append(", entityCounts=").append(this.entityCounts);
        out.append(", entriesByName=").append(this.entriesByName);
        out.append(", eventPoints=").append(this.eventPoints);
        out.append(", eventRank=").append(this.eventRank);
        out.append(", eventTier=").append(this.eventTier);
        out.append(", eventTimes=").append(this.eventTimes);
        out.append(", expGained=").append(this.expGained);
        out.append(", experience=").append(this.experience);
        out.append(", expiresAt=").append(this.expiresAt);
        out.append(", expiryByIndex=").append(this.expiryByIndex);
        out.append(", expiryDate=").append(this.expiryDate);
        out.append(", factionLevels=").append(this.factionLevels);
        out.append(", favoriteIds=").append(this.favoriteIds);
        out.append(", featureUnlockTime=").append(this.featureUnlockTime);
        out.append(", firstLoginTime=").append(this.firstLoginTime);
        out.append(", firstPurchase=").append(this.firstPurchase);
        out.append(", firstPurchaseDone=").append(this.firstPurchaseDone);
        out.append(", flagsByEntryId=").append(this.flagsByEntryId);
        out.append(", flagsById=").append(this.flagsById);
        out.append(", flagsByName=").append(this.flagsByName);
        out.append(", focusStat=").append(this.focusStat);
        out.append(", fortifyCount=").append(this.fortifyCount);
        out.append(", fortifyRequestBuildingID=").append(this.fortifyRequestBuildingID);
        out.append(", friendIds=").append(this.friendIds);
        out.append(", friendIds2=").append(this.friendIds2);
        out.append(", gems=").append(this.gems);
        out.append(", gemsPurchased=").append(this.gemsPurchased);
        out.append(", gemsSpent=").append(this.gemsSpent);
        out.append(", giftsSent=").append(this.giftsSent);
        out.append(", gold=").append(this.gold);
        out.append(", goldSpent=").append(this.goldSpent);
        out.append(", goldTotal=").append(this.goldTotal);
        out.append(", groupId=").append(this.groupId);
        out.append(", groupMemberIds=").append(this.groupMemberIds);
        out.append(", guildId=").append(this.guildId);
        out.append(", guildJoinTime=").append(this.guildJoinTime);
        out.append(", guildLeader=").append(this.guildLeader);
        out.append(", heroLevelCaps=").append(this.heroLevelCaps);
        out.append(", heroShards=").append(this.heroShards);
        out.append(", heroSlots=").append(this.heroSlots);
        out.append(", heroes=").append(this.heroes);
        out.append(", inviteTime=").append(this.inviteTime);
        out.append(", inviterId=").append(this.inviterId);
        out.append(", invitesSent=").append(this.invitesSent);
        out.append(", itemCounts=").append(this.itemCounts);
        out.append(", items=").append(this.items);
        out.append(", joinedAfterWar=").append(this.joinedAfterWar);
        out.append(", kingdomGold=").append(this.kingdomGold);
        out.append(", kingdomSlots=").append(this.kingdomSlots);
        out.append(", language=").append(this.language);
        out.append(", lastAchievement=").append(this.lastAchievement);
        out.append(", lastAction=").append(this.lastAction);
        out.append(", lastActionId=").append(this.lastActionId);
        out.append(", lastAttack=").append(this.lastAttack);
        out.append(", lastBattleSeasonRewardGiven=").append(this.lastBattleSeasonRewardGiven);
        out.append(", lastBattleTime=").append(this.lastBattleTime);
        out.append(", lastClaimTime=").append(this.lastClaimTime);
        out.append(", lastCollectTime=").append(this.lastCollectTime);
        out.append(", lastDonation=").append(this.lastDonation);
        out.append(", lastFortifyRequestTime=").append(this.lastFortifyRequestTime);
        out.append(", lastGift=").append(this.lastGift);
        out.append(", lastHarvest=").append(this.lastHarvest);
        out.append(", lastLogin=").append(this.lastLogin);
        out.append(", lastLoginTime=").append(this.lastLoginTime);
        out.append(", lastLoss=").append(this.lastLoss);
        out.append(", lastMailCheck=").append(this.lastMailCheck);
        out.append(", lastMessage=").append(this.lastMessage);
        out.append(", lastNameChangeTime=").append(this.lastNameChangeTime);
        out.append(", lastNoticeTime=").append(this.lastNoticeTime);
        out.append(", lastPurchase=").append(this.lastPurchase);
        out.append(", lastPurchaseTime=").append(this.lastPurchaseTime);
        out.append(", lastRaid=").append(this.lastRaid);
        out.append(", lastRatingTime=").append(this.lastRatingTime);
        out.append(", lastRefreshTime=").append(this.lastRefreshTime);
        out.append(", lastRequestTime=").append(this.lastRequestTime);
        out.append(", lastReset=").append(this.lastReset);
        out.append(", lastSeen=").append(this.lastSeen);
        out.append(", lastSession=").append(this.lastSession);
        out.append(", lastSync=").append(this.lastSync);
        out.append(", lastTimerUpdate=").append(this.lastTimerUpdate);
        out.append(", lastUpdated=").append(this.lastUpdated);
        out.append(", lastUpgrade=").append(this.lastUpgrade);
        out.append(", lastWin=").append(this.lastWin);
        out.append(", league=").append(this.league);
        out.append(", leagueEndTime=").append(this.leagueEndTime);
        out.append(", leagueRank=").append(this.leagueRank);
        out.append(", level=").append(this.level);
        out.append(", limitsByName=").append(this.limitsByName);
        out.append(", locale=").append(this.locale);
        out.append(", loginStreak=").append(this.loginStreak);
        out.append(", mailCount=").append(this.mailCount);
        out.append(", mailbox=").append(this.mailbox);
        out.append(", mapLevel=").append(this.mapLevel);
        out.append(", modeAttempts=").append(this.modeAttempts);
        out.append(", modeCounts=").append(this.modeCounts);
        out.append(", motto=").append(this.motto);
        out.append(", multiplierEndTime=").append(this.multiplierEndTime);
        out.append(", musicEnabled=").append(this.musicEnabled);
        out.append(", namesById=").append(this.namesById);
        out.append(", nextClaimTime=").append(this.nextClaimTime);
        out.append(", nextCollectTime=").append(this.nextCollectTime);
        out.append(", nextId=").append(this.nextId);
        out.append(", nicknames=").append(this.nicknames);
        out.append(", notices=").append(this.notices);
        out.append(", notificationsEnabled=").append(this.notificationsEnabled);
        out.append(", offerBought=").append(this.offerBought);
        out.append(", offerCategories=").append(this.offerCategories);
        out.append(", offerEndTime=").append(this.offerEndTime);
        out.append(", offerId=").append(this.offerId);
        out.append(", offerSeen=").append(this.offerSeen);
        out.append(", offerStartTime=").append(this.offerStartTime);
        out.append(", offers=").append(this.offers);
        out.append(", pendingCount=").append(this.pendingCount);
        out.append(", pendingIds=").append(this.pendingIds);
        out.append(", personalRewards=").append(this.personalRewards);
        out.append(", platform=").append(this.platform);
        out.append(", premium=").append(this.premium);
        out.append(", prestige=").append(this.prestige);
        out.append(", prestigeTime=").append(this.prestigeTime);
        out.append(", purchaseCounts=").append(this.purchaseCounts);
        out.append(", purchaseIds=").append(this.purchaseIds);
        out.append(", questProgress=").append(this.questProgress);
        out.append(", questStage=").append(this.questStage);
        out.append(", quests=").append(this.quests);
        out.append(", raidTickets=").append(this.raidTickets);
        out.append(", raidWins=").append(this.raidWins);
        out.append(", ratingScore=").append(this.ratingScore);
        out.append(", recentIds=").append(this.recentIds);
        out.append(", recentOpponents=").append(this.recentOpponents);
        out.append(", refreshCount=").append(this.refreshCount);
        out.append(", replayId=").append(this.replayId);
        out.append(", requestLimit=").append(this.requestLimit);
        out.append(", requests=").append(this.requests);
        out.append(", resetCount=").append(this.resetCount);
        out.append(", resourceAmounts=").append(this.resourceAmounts);
        out.append(", resourceBonuses=").append(this.resourceBonuses);
        out.append(", resourceCaps=").append(this.resourceCaps);
        out.append(", resourceIncome=").append(this.resourceIncome);
        out.append(", resourceRewards=").append(this.resourceRewards);
        out.append(", resourceSpent=").append(this.resourceSpent);
        out.append(", resourceStorage=").append(this.resourceStorage);
        out.append(", responseCount=").append(this.responseCount);
        out.append(", responseState=").append(this.responseState);
        out.append(", responseStatus=").append(this.responseStatus);
        out.append(", responseTime=").append(this.responseTime);
        out.append(", rewardCount=").append(this.rewardCount);
        out.append(", rivalIds=").append(this.rivalIds);
        out.append(", score=").append(this.score);
        out.append(", seasonEnd=").append(this.seasonEnd);
        out.append(", seasonId=").append(this.seasonId);
        out.append(", seasonStart=").append(this.seasonStart);
        out.append(", selectedLevel=").append(this.selectedLevel);
        out.append(", selectedUnitType=").append(this.selectedUnitType);
        out.append(", selectionIndex=").append(this.selectionIndex);
        out.append(", selectionTime=").append(this.selectionTime);
        out.append(", serverId=").append(this.serverId);
        out.append(", serverTime=").append(this.serverTime);
        out.append(", settings=").append(this.settings);
        out.append(", shieldEnd=").append(this.shieldEnd);
        out.append(", shortName=").append(this.shortName);
        out.append(", slotCount=").append(this.slotCount);
        out.append(", soundEnabled=").append(this.soundEnabled);
        out.append(", stamina=").append(this.stamina);
        out.append(", statLevels=").append(this.statLevels);
        out.append(", statMultipliers=").append(this.statMultipliers);
        out.append(", streakBest=").append(this.streakBest);
        out.append(", streakDays=").append(this.streakDays);
        out.append(", streakRewardsClaimed=").append(this.streakRewardsClaimed);
        out.append(", tags=").append(this.tags);
        out.append(", tier=").append(this.tier);
        out.append(", timerEnds=").append(this.timerEnds);
        out.append(", timers=").append(this.timers);
        out.append(", timesByIndex=").append(this.timesByIndex);
        out.append(", title=").append(this.title);
        out.append(", titleId=").append(this.titleId);
        out.append(", tokens=").append(this.tokens);
        out.append(", totalEarned=").append(this.totalEarned);
        out.append(", totalSpent=").append(this.totalSpent);
        out.append(", totalsByCode=").append(this.totalsByCode);
        out.append(", trophies=").append(this.trophies);
        out.append(", tutorialDone=").append(this.tutorialDone);
        out.append(", unclaimedRewards=").append(this.unclaimedRewards);
        out.append(", unclaimedWars=").append(this.unclaimedWars);
        out.append(", unlockedFeatures=").append(this.unlockedFeatures);
        out.append(", unreadMail=").append(this.unreadMail);
        out.append(", updatedDate=").append(this.updatedDate);
        out.append(", upgradeBonuses=").append(this.upgradeBonuses);
        out.append(", upgradeLevels=").append(this.upgradeLevels);
        out.append(", valuesByName=").append(this.valuesByName);
        out.append(", version=").append(this.version);
        out.append(", vipLevel=").append(this.vipLevel);
        out.append(", vipPoints=").append(this.vipPoints);
        out.append(", warAttacks=").append(this.warAttacks);
        out.append(", wins=").append(this.wins);
        return "GameState [" + out + "]";
    }
    /** Count, then every key (long), then every value (int), as BootData reads them. */
    private static Map<Long, Integer> readAmountsById(MarkableInputStream in) throws IOException {
        int count = DataStreams.readInt(in);
        List<Long> keys = new ArrayList<Long>(count);
        for (int n = 0; n < count; n++) keys.add(DataStreams.readLong(in));
        Map<Long, Integer> map = new HashMap<Long, Integer>();
        for (int n = 0; n < count; n++) map.put(keys.get(n), DataStreams.readInt(in));
        return map;
    }

    private static void writeAmountsById(BackpatchOutputStream out, Map<Long, Integer> map) throws IOException {
        List<Long> keys = new ArrayList<Long>(map.keySet());
        DataStreams.writeInt(out, keys.size());
        for (Long key : keys) DataStreams.writeLong(out, key);
        for (Long key : keys) DataStreams.writeInt(out, map.get(key));
    }

    /** Count, then every key (long), then every flag ordinal; unknown ordinals become NONE. */
    private static Map<Long, EntryFlag> readFlagsByEntryId(MarkableInputStream in) throws IOException {
        int count = DataStreams.readInt(in);
        List<Long> keys = new ArrayList<Long>(count);
        for (int n = 0; n < count; n++) keys.add(DataStreams.readLong(in));
        Map<Long, EntryFlag> map = new HashMap<Long, EntryFlag>();
        for (int n = 0; n < count; n++) {
            int ordinal = DataStreams.readInt(in);
            map.put(keys.get(n), ordinal < 0 || ordinal >= EntryFlag.cachedValues().length ? EntryFlag.NONE : EntryFlag.cachedValues()[ordinal]);
        }
        return map;
    }

    private static void writeFlagsByEntryId(BackpatchOutputStream out, Map<Long, EntryFlag> map) throws IOException {
        List<Long> keys = new ArrayList<Long>(map.keySet());
        DataStreams.writeInt(out, keys.size());
        for (Long key : keys) DataStreams.writeLong(out, key);
        for (Long key : keys) DataStreams.writeInt(out, map.get(key).ordinal());
    }
}
