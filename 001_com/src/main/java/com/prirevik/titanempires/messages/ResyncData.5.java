package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message carrying a full resync snapshot: the user's public and private info, the extra game
 * state, the kingdom summary, the cities and a dialog flag. Every field is initialised to an empty
 * object or list, so both writers can run on a fresh instance without null checks on these six
 * fields.
 */
public class ResyncData extends Message {

    public UserInfo userInfo = new UserInfo();
    public PrivateUserInfo privateUserInfo = new PrivateUserInfo();
    public GameState userExtra = new GameState();
    public BasicKingdomInfo basicKingdomInfo = new BasicKingdomInfo();
    public List<CityData> cities = new ArrayList<>(0);
    public Boolean showDialog = false;

    /**
     * Writes the message field by field; nested objects and lists are written
     * column by column inside length-patched blocks. For maps, the key order is
     * remembered so that the values follow in the same order as the keys.
     */
    @Override
    public void writeColumnar(BackpatchOutputStream out) throws IOException {
        // The columnar layout is positional. A reader can only decode it if it consumes exactly
        // the same sequence of writes, so any change to the order, count or type of writes here
        // must be matched on the reading side.
        out.write(16);
        // Each reserveLength opens a block whose length is filled in by the next unmatched
        // patchLength. Reserves and patches nest like brackets, so adding or removing one without
        // its partner shifts every later block.
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
            DataStreams.writeLong(out, this.userInfo.basicInfo.userID);
        out.write(16);
            DataStreams.writeString(out, this.userInfo.basicInfo.displayName);
        out.write(16);
            // Enums go on the wire as ordinal(). Reordering or inserting constants in any enum
            // written this way changes the values the reader sees, even when the constant names
            // stay the same.
            DataStreams.writeInt(out, this.userInfo.basicInfo.avatarType.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.userInfo.basicInfo.level);
        out.write(16);
            DataStreams.writeLong(out, this.userInfo.basicInfo.exp);
        out.write(16);
            DataStreams.writeInt(out, this.userInfo.basicInfo.rank.ordinal());
        out.write(16);
            DataStreams.writeLong(out, this.userInfo.basicInfo.kingdomID);
        out.write(16);
            DataStreams.writeInt(out, this.userInfo.basicInfo.role.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.userInfo.basicInfo.vipLevel);
        // Closes the block opened for basicInfo, before the remaining userInfo fields.
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.userInfo.diamonds);
        out.write(16);
            DataStreams.writeString(out, this.userInfo.referralCode);
        out.write(16);
            DataStreams.writeLong(out, this.userInfo.vipEndDate);
        out.write(32);
        out.write(16);
            DataStreams.writeFloat(out, this.userInfo.influence);
        out.write(16);
            DataStreams.writeLong(out, this.userInfo.creationTime);
        out.write(16);
            DataStreams.writeLong(out, this.userInfo.lastLoginTime);
        // Closes the userInfo block opened at the start of the method.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.email);
        out.write(16);
            DataStreams.writeLong(out, this.privateUserInfo.facebookId);
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.googlePlusId);
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.gameCenterId);
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.gameCircleId);
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.facebookName);
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.googlePlusName);
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.gameCenterName);
        out.write(16);
            DataStreams.writeString(out, this.privateUserInfo.gameCircleName);
        out.patchLength();
        out.write(16);
        // Opens the block for userExtra. It stays open until the patch just before
        // basicKingdomInfo, so every write in between counts toward its length.
        out.reserveLength();
        out.write(16);
            // Maps are written as the size, then every key, then every value. The keys are
            // captured in a list while they are written so the values can be emitted in that same
            // order. For example, if a map holds "a"→1 and "b"→2 and iteration yields b, a, the
            // output is 2, "b", "a", 2, 1.
            DataStreams.writeInt(out, this.userExtra.countsByName.size());
            // The key list is stored under the map object itself, so the value loop reads back
            // exactly the keys written above, regardless of the map's iteration order.
            Map<Object, List> countsByNameKeys = new HashMap<Object, List>();
            countsByNameKeys.put(this.userExtra.countsByName, new ArrayList());
            for (String key : this.userExtra.countsByName.keySet()) {
                DataStreams.writeString(out, key);
                countsByNameKeys.get(this.userExtra.countsByName).add(key);
            }
            for (String key : (List<String>) countsByNameKeys.get(this.userExtra.countsByName)) {
                // get(key) is unboxed to an int, so a null value under a present key throws
                // NullPointerException while writing.
                DataStreams.writeInt(out, this.userExtra.countsByName.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.countsById.size());
            Map<Object, List> countsByIdKeys = new HashMap<Object, List>();
            countsByIdKeys.put(this.userExtra.countsById, new ArrayList());
            for (Long key : this.userExtra.countsById.keySet()) {
                DataStreams.writeLong(out, key);
                countsByIdKeys.get(this.userExtra.countsById).add(key);
            }
            for (Long key : (List<Long>) countsByIdKeys.get(this.userExtra.countsById)) {
                DataStreams.writeInt(out, this.userExtra.countsById.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.countsByKey.size());
            Map<Object, List> countsByKeyKeys = new HashMap<Object, List>();
            countsByKeyKeys.put(this.userExtra.countsByKey, new ArrayList());
            for (String key : this.userExtra.countsByKey.keySet()) {
                DataStreams.writeString(out, key);
                countsByKeyKeys.get(this.userExtra.countsByKey).add(key);
            }
            for (String key : (List<String>) countsByKeyKeys.get(this.userExtra.countsByKey)) {
                DataStreams.writeInt(out, this.userExtra.countsByKey.get(key));
            }
        out.write(32);
        out.write(16);
            // Dates are written as getTime() milliseconds. A null Date field throws
            // NullPointerException here and stops the whole message.
            DataStreams.writeLong(out, this.userExtra.createdAt.getTime());
        out.write(16);
            // The map of achievement records is written in split form: the size and the key
            // ordinals first, then one column for each record field. Every column follows the
            // order of the captured key list.
            DataStreams.writeInt(out, this.userExtra.achievements3.size());
            Map<Object, List> achievements3Keys = new HashMap<Object, List>();
            achievements3Keys.put(this.userExtra.achievements3, new ArrayList());
            for (AchievementType key : this.userExtra.achievements3.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                achievements3Keys.get(this.userExtra.achievements3).add(key);
            }
        // This block is opened after the keys, so its length covers only the per-field value
        // columns, not the size or the keys.
        out.reserveLength();
        out.write(16);
            // Each column walks the captured key list again, so entry i of every column belongs to
            // key i. With keys [K1, K2], the progress column is p(K1), p(K2) and the target column
            // is t(K1), t(K2).
            for (AchievementType key : (List<AchievementType>) achievements3Keys.get(this.userExtra.achievements3)) {
                DataStreams.writeInt(out, this.userExtra.achievements3.get(key).progress);
            }
        out.write(16);
            for (AchievementType key : (List<AchievementType>) achievements3Keys.get(this.userExtra.achievements3)) {
                DataStreams.writeInt(out, this.userExtra.achievements3.get(key).target);
            }
        out.write(16);
            for (AchievementType key : (List<AchievementType>) achievements3Keys.get(this.userExtra.achievements3)) {
                DataStreams.writeInt(out, this.userExtra.achievements3.get(key).state.ordinal());
            }
        out.write(16);
            for (AchievementType key : (List<AchievementType>) achievements3Keys.get(this.userExtra.achievements3)) {
                DataStreams.writeLong(out, this.userExtra.achievements3.get(key).updateTime);
            }
        out.patchLength();
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.level);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.updatedDate.getTime());
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.chatSilenceEndTime);
        out.write(16);
            DataStreams.writeBoolean(out, this.userExtra.active);
        out.write(16);
            DataStreams.writeString(out, this.userExtra.title);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.currencyAmount);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.currencyCap);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.friendIds2.size());
            // Plain lists are written as the size followed by the elements in list order. An empty
            // list writes only a 0.
            for (Long id : this.userExtra.friendIds2) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.expiryDate.getTime());
        out.write(32);
        out.write(16);
        out.reserveLength();
            // A list of records is written column by column. The element count comes first, then
            // each field of every element in turn, which is why every column loops over the same
            // list.
            DataStreams.writeInt(out, this.userExtra.buildings2.size());
        out.write(16);
            // Each column must visit the elements in the same order as the count and the other
            // columns, so the list must not change while this method runs.
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeLong(out, hero.heroId);
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeInt(out, hero.type.ordinal());
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeInt(out, hero.tier.ordinal());
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeInt(out, hero.level);
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeLong(out, hero.lastUseTime);
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeInt(out, hero.exp);
            }
        out.write(16);
        // Nested lists are flattened. First one size per parent, then each child field across all
        // parents in parent order. For example, two heroes with 3 and 1 skills give the sizes 3, 1
        // followed by four type ordinals.
        out.reserveLength();
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeInt(out, hero.skills.size());
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (HeroAbility ability : hero.skills) {
                    DataStreams.writeInt(out, ability.type.ordinal());
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (HeroAbility ability : hero.skills) {
                    DataStreams.writeInt(out, ability.level);
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (HeroAbility ability : hero.skills) {
                    DataStreams.writeInt(out, ability.exp);
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (HeroAbility ability : hero.skills) {
                    DataStreams.writeLong(out, ability.levelingEndTime);
                }
            }
        // Closes the skills block opened before the per-hero skill counts.
        out.patchLength();
        out.write(16);
        out.reserveLength();
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeInt(out, hero.items.size());
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (CityUnit unit : hero.items) {
                    DataStreams.writeInt(out, unit.type.ordinal());
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (CityUnit unit : hero.items) {
                    DataStreams.writeInt(out, unit.level);
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (CityUnit unit : hero.items) {
                    DataStreams.writeLong(out, unit.equippedHeroID);
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (CityUnit unit : hero.items) {
                    DataStreams.writeInt(out, unit.equippedSlot);
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (CityUnit unit : hero.items) {
                    DataStreams.writeInt(out, unit.tier.ordinal());
                }
            }
        // Closes the items block; the items are flattened the same way as the skills.
        out.patchLength();
        out.write(16);
            // Per-element maps are flattened too: one size per hero, then all keys hero after
            // hero, then all values in the same hero and key order.
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                DataStreams.writeInt(out, hero.heroUpgrades.size());
            }
            // One key list is captured for each hero's map, so the value pass emits each hero's
            // values in the order its keys were written.
            Map<Object, List> buildingHeroUpgradeKeys = new HashMap<Object, List>();
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                buildingHeroUpgradeKeys.put(hero.heroUpgrades, new ArrayList());
                for (UnitType key : hero.heroUpgrades.keySet()) {
                    DataStreams.writeInt(out, key.ordinal());
                    buildingHeroUpgradeKeys.get(hero.heroUpgrades).add(key);
                }
            }
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                for (UnitType key : (List<UnitType>) buildingHeroUpgradeKeys.get(hero.heroUpgrades)) {
                    DataStreams.writeInt(out, hero.heroUpgrades.get(key));
                }
            }
        out.write(16);
            for (ArenaHeroData hero : this.userExtra.buildings2) {
                // A null levelingEndTime on any hero throws NullPointerException partway through
                // this column.
                DataStreams.writeLong(out, hero.levelingEndTime.getTime());
            }
        // Closes the block opened for buildings2 before its element count.
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.slotCount);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.amountsByType.size());
            Map<Object, List> amountsByTypeKeys = new HashMap<Object, List>();
            amountsByTypeKeys.put(this.userExtra.amountsByType, new ArrayList());
            for (UnitType2 key : this.userExtra.amountsByType.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                amountsByTypeKeys.get(this.userExtra.amountsByType).add(key);
            }
            for (UnitType2 key : (List<UnitType2>) amountsByTypeKeys.get(this.userExtra.amountsByType)) {
                DataStreams.writeInt(out, this.userExtra.amountsByType.get(key));
            }
        out.write(16);
        out.reserveLength();
            // The element count is written inside the reserved block, so the block length includes
            // it.
            DataStreams.writeInt(out, this.userExtra.armies2.size());
        out.write(16);
            for (CityUnit unit : this.userExtra.armies2) {
                DataStreams.writeInt(out, unit.type.ordinal());
            }
        out.write(16);
            for (CityUnit unit : this.userExtra.armies2) {
                DataStreams.writeInt(out, unit.level);
            }
        out.write(16);
            for (CityUnit unit : this.userExtra.armies2) {
                DataStreams.writeLong(out, unit.equippedHeroID);
            }
        out.write(16);
            for (CityUnit unit : this.userExtra.armies2) {
                DataStreams.writeInt(out, unit.equippedSlot);
            }
        out.write(16);
            for (CityUnit unit : this.userExtra.armies2) {
                DataStreams.writeInt(out, unit.tier.ordinal());
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.version);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.modeCounts.size());
            Map<Object, List> modeCountsKeys = new HashMap<Object, List>();
            modeCountsKeys.put(this.userExtra.modeCounts, new ArrayList());
            for (RankCategory key : this.userExtra.modeCounts.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                modeCountsKeys.get(this.userExtra.modeCounts).add(key);
            }
            for (RankCategory key : (List<RankCategory>) modeCountsKeys.get(this.userExtra.modeCounts)) {
                DataStreams.writeInt(out, this.userExtra.modeCounts.get(key));
            }
        out.write(16);
        // Opens the block for the settings object, which closes after titanTimes.
        out.reserveLength();
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.settings.userIds.size());
            for (Long id : this.userExtra.settings.userIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.settings.factionCounts.size());
            Map<Object, List> factionCountsKeys = new HashMap<Object, List>();
            factionCountsKeys.put(this.userExtra.settings.factionCounts, new ArrayList());
            for (UnitType2 key : this.userExtra.settings.factionCounts.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                factionCountsKeys.get(this.userExtra.settings.factionCounts).add(key);
            }
            for (UnitType2 key : (List<UnitType2>) factionCountsKeys.get(this.userExtra.settings.factionCounts)) {
                DataStreams.writeInt(out, this.userExtra.settings.factionCounts.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.settings.titanTimes.size());
            Map<Object, List> titanTimesKeys = new HashMap<Object, List>();
            titanTimesKeys.put(this.userExtra.settings.titanTimes, new ArrayList());
            for (FormationPosition key : this.userExtra.settings.titanTimes.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                titanTimesKeys.get(this.userExtra.settings.titanTimes).add(key);
            }
            for (FormationPosition key : (List<FormationPosition>) titanTimesKeys.get(this.userExtra.settings.titanTimes)) {
                // The values here are unboxed to long, while most other maps in this method write
                // int values.
                DataStreams.writeLong(out, this.userExtra.settings.titanTimes.get(key));
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.tier);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.score);
        out.write(16);
            DataStreams.writeFloat(out, this.userExtra.armyMMR);
        out.write(16);
            DataStreams.writeFloat(out, this.userExtra.arenaOffenseMMR);
        out.write(16);
            DataStreams.writeFloat(out, this.userExtra.arenaDefenseMMR);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.attackBonus);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.arenaPoints);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.attemptCount);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.expiresAt.getTime());
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.coinsEarned);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.coinsSpent);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.arenaProtectionEndTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.flagsByName.size());
            Map<Object, List> flagsByNameKeys = new HashMap<Object, List>();
            flagsByNameKeys.put(this.userExtra.flagsByName, new ArrayList());
            for (String key : this.userExtra.flagsByName.keySet()) {
                DataStreams.writeString(out, key);
                flagsByNameKeys.get(this.userExtra.flagsByName).add(key);
            }
            for (String key : (List<String>) flagsByNameKeys.get(this.userExtra.flagsByName)) {
                // Boolean map values are unboxed, so a null value throws NullPointerException.
                DataStreams.writeBoolean(out, this.userExtra.flagsByName.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.flagsById.size());
            Map<Object, List> flagsByIdKeys = new HashMap<Object, List>();
            flagsByIdKeys.put(this.userExtra.flagsById, new ArrayList());
            for (Integer key : this.userExtra.flagsById.keySet()) {
                DataStreams.writeInt(out, key);
                flagsByIdKeys.get(this.userExtra.flagsById).add(key);
            }
            for (Integer key : (List<Integer>) flagsByIdKeys.get(this.userExtra.flagsById)) {
                DataStreams.writeBoolean(out, this.userExtra.flagsById.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.arenaMasterRankRewards.size());
            Map<Object, List> arenaMasterRankRewardsKeys = new HashMap<Object, List>();
            arenaMasterRankRewardsKeys.put(this.userExtra.arenaMasterRankRewards, new ArrayList());
            for (Integer key : this.userExtra.arenaMasterRankRewards.keySet()) {
                DataStreams.writeInt(out, key);
                arenaMasterRankRewardsKeys.get(this.userExtra.arenaMasterRankRewards).add(key);
            }
            for (Integer key : (List<Integer>) arenaMasterRankRewardsKeys.get(this.userExtra.arenaMasterRankRewards)) {
                DataStreams.writeBoolean(out, this.userExtra.arenaMasterRankRewards.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.lastBattleSeasonRewardGiven);
        out.write(16);
        // Opens the block for the quests list. It covers the count and the five columns and closes
        // after timerTotalTime.
        out.reserveLength();
            DataStreams.writeInt(out, this.userExtra.quests.size());
        out.write(16);
            for (BuilderInfo quest : this.userExtra.quests) {
                DataStreams.writeInt(out, quest.status.ordinal());
            }
        out.write(16);
            for (BuilderInfo quest : this.userExtra.quests) {
                DataStreams.writeLong(out, quest.elmId);
            }
        out.write(16);
            for (BuilderInfo quest : this.userExtra.quests) {
                DataStreams.writeLong(out, quest.cityId);
            }
        out.write(16);
            for (BuilderInfo quest : this.userExtra.quests) {
                DataStreams.writeLong(out, quest.timerEndTime);
            }
        out.write(16);
            for (BuilderInfo quest : this.userExtra.quests) {
                DataStreams.writeLong(out, quest.timerTotalTime);
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.goldTotal);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.baseId);
        out.write(16);
            DataStreams.writeBoolean(out, this.userExtra.premium);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.cooldownMs);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.kingdomGold);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.resetCount);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.count);
        out.write(32);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.battleId);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.batch);
        out.write(16);
        out.reserveLength();
            DataStreams.writeInt(out, this.userExtra.buildings.size());
        out.write(16);
            for (TutorialAct act : this.userExtra.buildings) {
                DataStreams.writeInt(out, act.type.ordinal());
            }
        out.write(16);
            for (TutorialAct act : this.userExtra.buildings) {
                DataStreams.writeInt(out, act.version);
            }
        out.write(16);
            for (TutorialAct act : this.userExtra.buildings) {
                DataStreams.writeInt(out, act.step);
            }
        out.write(16);
            for (TutorialAct act : this.userExtra.buildings) {
                DataStreams.writeInt(out, act.maxStep);
            }
        out.write(16);
            for (TutorialAct act : this.userExtra.buildings) {
                DataStreams.writeInt(out, act.extraState.size());
            }
            // Each tutorial act's extraState map gets its own key list, following the same
            // flattening pattern as heroUpgrades.
            Map<Object, List> extraStateKeys = new HashMap<Object, List>();
            for (TutorialAct act : this.userExtra.buildings) {
                extraStateKeys.put(act.extraState, new ArrayList());
                for (Integer key : act.extraState.keySet()) {
                    DataStreams.writeInt(out, key);
                    extraStateKeys.get(act.extraState).add(key);
                }
            }
            for (TutorialAct act : this.userExtra.buildings) {
                for (Integer key : (List<Integer>) extraStateKeys.get(act.extraState)) {
                    DataStreams.writeInt(out, act.extraState.get(key));
                }
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.attributeValues.size());
            Map<Object, List> attributeValuesKeys = new HashMap<Object, List>();
            attributeValuesKeys.put(this.userExtra.attributeValues, new ArrayList());
            for (UnitType key : this.userExtra.attributeValues.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                attributeValuesKeys.get(this.userExtra.attributeValues).add(key);
            }
            for (UnitType key : (List<UnitType>) attributeValuesKeys.get(this.userExtra.attributeValues)) {
                DataStreams.writeInt(out, this.userExtra.attributeValues.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.arenaDefense.size());
            Map<Object, List> arenaDefenseKeys = new HashMap<Object, List>();
            arenaDefenseKeys.put(this.userExtra.arenaDefense, new ArrayList());
            for (Long key : this.userExtra.arenaDefense.keySet()) {
                DataStreams.writeLong(out, key);
                arenaDefenseKeys.get(this.userExtra.arenaDefense).add(key);
            }
            for (Long key : (List<Long>) arenaDefenseKeys.get(this.userExtra.arenaDefense)) {
                DataStreams.writeInt(out, this.userExtra.arenaDefense.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.nextId);
        out.write(16);
        // The armies list has three nesting levels: armies, then hero entries per army, then
        // skills, items and upgrades per hero. Each level opens its own block, and the patches
        // close them innermost first.
        out.reserveLength();
            DataStreams.writeInt(out, this.userExtra.armies.size());
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                DataStreams.writeLong(out, army.doorUserID);
            }
        out.write(16);
        // One arenaHeroes size is written per army. All later entry columns run over the armies in
        // order and, within each army, over its entries in order.
        out.reserveLength();
            for (ArenaHero army : this.userExtra.armies) {
                DataStreams.writeInt(out, army.arenaHeroes.size());
            }
        out.write(16);
        // This block is opened with no writes between it and the next marker, so its contents
        // begin with the heroId column that follows.
        out.reserveLength();
            for (ArenaHero army : this.userExtra.armies) {
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeLong(out, entry.hero.heroId);
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeInt(out, entry.hero.type.ordinal());
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeInt(out, entry.hero.tier.ordinal());
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeInt(out, entry.hero.level);
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeLong(out, entry.hero.lastUseTime);
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeInt(out, entry.hero.exp);
                }
            }
        out.write(16);
        // Skill counts here are written once per entry across all armies. The skill columns after
        // this therefore hold sum-of-counts values. For example, armies with entries having 2, 0
        // and 1 skills give 3 values per column.
        out.reserveLength();
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeInt(out, entry.hero.skills.size());
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (HeroAbility ability : entry.hero.skills) {
                        DataStreams.writeInt(out, ability.type.ordinal());
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (HeroAbility ability : entry.hero.skills) {
                        DataStreams.writeInt(out, ability.level);
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (HeroAbility ability : entry.hero.skills) {
                        DataStreams.writeInt(out, ability.exp);
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (HeroAbility ability : entry.hero.skills) {
                        DataStreams.writeLong(out, ability.levelingEndTime);
                    }
                }
            }
        // Closes the entry-level skills block.
        out.patchLength();
        out.write(16);
        out.reserveLength();
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeInt(out, entry.hero.items.size());
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (CityUnit unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.type.ordinal());
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (CityUnit unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.level);
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (CityUnit unit : entry.hero.items) {
                        DataStreams.writeLong(out, unit.equippedHeroID);
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (CityUnit unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.equippedSlot);
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (CityUnit unit : entry.hero.items) {
                        DataStreams.writeInt(out, unit.tier.ordinal());
                    }
                }
            }
        // Closes the entry-level items block.
        out.patchLength();
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeInt(out, entry.hero.heroUpgrades.size());
                }
            }
            // A separate key-list map is used for army heroes, so their captured key orders are
            // independent of the building heroes above.
            Map<Object, List> armyHeroUpgradeKeys = new HashMap<Object, List>();
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    armyHeroUpgradeKeys.put(entry.hero.heroUpgrades, new ArrayList());
                    for (UnitType key : entry.hero.heroUpgrades.keySet()) {
                        DataStreams.writeInt(out, key.ordinal());
                        armyHeroUpgradeKeys.get(entry.hero.heroUpgrades).add(key);
                    }
                }
            }
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    for (UnitType key : (List<UnitType>) armyHeroUpgradeKeys.get(entry.hero.heroUpgrades)) {
                        DataStreams.writeInt(out, entry.hero.heroUpgrades.get(key));
                    }
                }
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    DataStreams.writeLong(out, entry.hero.levelingEndTime.getTime());
                }
            }
        // Closes the block opened before the hero columns of the army entries.
        out.patchLength();
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                for (ArenaHeroEntry entry : army.arenaHeroes) {
                    // The slot is written after the hero block closes, as a column parallel to the
                    // entries.
                    DataStreams.writeInt(out, entry.slot);
                }
            }
        // Closes the block opened before the per-army entry counts.
        out.patchLength();
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                DataStreams.writeLong(out, army.teamPower);
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                DataStreams.writeInt(out, army.formation.ordinal());
            }
        out.write(16);
            for (ArenaHero army : this.userExtra.armies) {
                DataStreams.writeFloat(out, army.mmr);
            }
        // Closes the armies block opened before armies.size().
        out.patchLength();
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.rollCounts.size());
            Map<Object, List> rollCountsKeys = new HashMap<Object, List>();
            rollCountsKeys.put(this.userExtra.rollCounts, new ArrayList());
            for (HeroRollType key : this.userExtra.rollCounts.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                rollCountsKeys.get(this.userExtra.rollCounts).add(key);
            }
            for (HeroRollType key : (List<HeroRollType>) rollCountsKeys.get(this.userExtra.rollCounts)) {
                DataStreams.writeInt(out, this.userExtra.rollCounts.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.purchaseCounts.size());
            Map<Object, List> purchaseCountsKeys = new HashMap<Object, List>();
            purchaseCountsKeys.put(this.userExtra.purchaseCounts, new ArrayList());
            for (String key : this.userExtra.purchaseCounts.keySet()) {
                DataStreams.writeString(out, key);
                purchaseCountsKeys.get(this.userExtra.purchaseCounts).add(key);
            }
            for (String key : (List<String>) purchaseCountsKeys.get(this.userExtra.purchaseCounts)) {
                DataStreams.writeInt(out, this.userExtra.purchaseCounts.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.battleWins);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.battleLosses);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.defenseWins);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.defenseLosses);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.lastBattleTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.winStreak);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.league.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.leagueRank);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.leagueEndTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.trophies);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.dailyQuestCount);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.weeklyQuestCount);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.loginStreak);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.factionPoints.size());
            Map<Object, List> factionPointsKeys = new HashMap<Object, List>();
            factionPointsKeys.put(this.userExtra.factionPoints, new ArrayList());
            for (UnitType2 key : this.userExtra.factionPoints.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                factionPointsKeys.get(this.userExtra.factionPoints).add(key);
            }
            for (UnitType2 key : (List<UnitType2>) factionPointsKeys.get(this.userExtra.factionPoints)) {
                DataStreams.writeInt(out, this.userExtra.factionPoints.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.currentStage.ordinal());
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.lastRewardTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.rewardDay);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.lastResetTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.pendingFriendIds.size());
            for (Long id : this.userExtra.pendingFriendIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeString(out, this.userExtra.language);
        out.write(16);
            DataStreams.writeString(out, this.userExtra.platform);
        out.write(16);
            DataStreams.writeString(out, this.userExtra.deviceModel);
        out.write(16);
            DataStreams.writeString(out, this.userExtra.appVersion);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.tags.size());
            for (String tag : this.userExtra.tags) {
                DataStreams.writeString(out, tag);
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.lastPurchaseTime);
        out.write(16);
        out.reserveLength();
            DataStreams.writeInt(out, this.userExtra.achievements.size());
        out.write(16);
            for (SocialGift gift : this.userExtra.achievements) {
                DataStreams.writeLong(out, gift.fromUserID);
            }
        out.write(16);
            for (SocialGift gift : this.userExtra.achievements) {
                DataStreams.writeString(out, gift.fromSocialID);
            }
        out.write(16);
            for (SocialGift gift : this.userExtra.achievements) {
                DataStreams.writeLong(out, gift.timeReceived);
            }
        out.write(16);
            for (SocialGift gift : this.userExtra.achievements) {
                DataStreams.writeBoolean(out, gift.claimed);
            }
        out.write(16);
            for (SocialGift gift : this.userExtra.achievements) {
                // Each gift's otherUsers list is written inline, with its size followed by its
                // ids, inside the column rather than as separate size and value columns.
                DataStreams.writeInt(out, gift.otherUsers.size());
                for (Long id : gift.otherUsers) {
                    DataStreams.writeLong(out, id);
                }
            }
        out.write(16);
            for (SocialGift gift : this.userExtra.achievements) {
                DataStreams.writeString(out, gift.toSocialID);
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.expGained);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.combo);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.bonusMultipliers.size());
            Map<Object, List> bonusMultipliersKeys = new HashMap<Object, List>();
            bonusMultipliersKeys.put(this.userExtra.bonusMultipliers, new ArrayList());
            for (HeroRollType key : this.userExtra.bonusMultipliers.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                bonusMultipliersKeys.get(this.userExtra.bonusMultipliers).add(key);
            }
            for (HeroRollType key : (List<HeroRollType>) bonusMultipliersKeys.get(this.userExtra.bonusMultipliers)) {
                DataStreams.writeFloat(out, this.userExtra.bonusMultipliers.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.boostTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.blockedIds.size());
            for (Long id : this.userExtra.blockedIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.boostCount);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.arenaPoints2);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.bestArenaPoints);
        out.write(16);
            DataStreams.writeBoolean(out, this.userExtra.tutorialDone);
        out.write(16);
            DataStreams.writeFloat(out, this.userExtra.antiMmrPool);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.checksum);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.blockedIds2.size());
            for (Long id : this.userExtra.blockedIds2) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeString(out, this.userExtra.country);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.dominated.size());
            for (Long id : this.userExtra.dominated) {
                DataStreams.writeLong(out, id);
            }
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.mailCount);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.createdBy);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.chatId);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.lastActionId);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.chestsByKey.size());
            Map<Object, List> chestsByKeyKeys = new HashMap<Object, List>();
            chestsByKeyKeys.put(this.userExtra.chestsByKey, new ArrayList());
            for (String key : this.userExtra.chestsByKey.keySet()) {
                DataStreams.writeString(out, key);
                chestsByKeyKeys.get(this.userExtra.chestsByKey).add(key);
            }
        // For chestsByKey, the block is reserved after the keys, the same way as achievements3.
        // Its length covers only the five record columns.
        out.reserveLength();
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.userExtra.chestsByKey)) {
                DataStreams.writeString(out, this.userExtra.chestsByKey.get(key).chestId);
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.userExtra.chestsByKey)) {
                DataStreams.writeInt(out, this.userExtra.chestsByKey.get(key).count);
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.userExtra.chestsByKey)) {
                DataStreams.writeInt(out, this.userExtra.chestsByKey.get(key).level);
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.userExtra.chestsByKey)) {
                DataStreams.writeInt(out, this.userExtra.chestsByKey.get(key).rarity.ordinal());
            }
        out.write(16);
            for (String key : (List<String>) chestsByKeyKeys.get(this.userExtra.chestsByKey)) {
                DataStreams.writeInt(out, this.userExtra.chestsByKey.get(key).slot);
            }
        out.patchLength();
        out.write(16);
            DataStreams.writeBoolean(out, this.userExtra.chestOpened);
        out.write(16);
            DataStreams.writeBoolean(out, this.userExtra.autoRenew);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.chestCounts.size());
            Map<Object, List> chestCountsKeys = new HashMap<Object, List>();
            chestCountsKeys.put(this.userExtra.chestCounts, new ArrayList());
            for (Long key : this.userExtra.chestCounts.keySet()) {
                DataStreams.writeLong(out, key);
                chestCountsKeys.get(this.userExtra.chestCounts).add(key);
            }
            for (Long key : (List<Long>) chestCountsKeys.get(this.userExtra.chestCounts)) {
                DataStreams.writeInt(out, this.userExtra.chestCounts.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.chestTime);
        out.write(16);
            DataStreams.writeBoolean(out, this.userExtra.autoPlay);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.currencyAmounts.size());
            Map<Object, List> currencyAmountsKeys = new HashMap<Object, List>();
            currencyAmountsKeys.put(this.userExtra.currencyAmounts, new ArrayList());
            for (ResourceType key : this.userExtra.currencyAmounts.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                currencyAmountsKeys.get(this.userExtra.currencyAmounts).add(key);
            }
            for (ResourceType key : (List<ResourceType>) currencyAmountsKeys.get(this.userExtra.currencyAmounts)) {
                DataStreams.writeInt(out, this.userExtra.currencyAmounts.get(key));
            }
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.achievements2.size());
            for (RewardType2 reward : this.userExtra.achievements2) {
                DataStreams.writeInt(out, reward.ordinal());
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.achievementTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.capacityByType.size());
            Map<Object, List> capacityByTypeKeys = new HashMap<Object, List>();
            capacityByTypeKeys.put(this.userExtra.capacityByType, new ArrayList());
            for (ResourceType key : this.userExtra.capacityByType.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                capacityByTypeKeys.get(this.userExtra.capacityByType).add(key);
            }
            for (ResourceType key : (List<ResourceType>) capacityByTypeKeys.get(this.userExtra.capacityByType)) {
                DataStreams.writeInt(out, this.userExtra.capacityByType.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.namesById.size());
            Map<Object, List> namesByIdKeys = new HashMap<Object, List>();
            namesByIdKeys.put(this.userExtra.namesById, new ArrayList());
            for (Long key : this.userExtra.namesById.keySet()) {
                DataStreams.writeLong(out, key);
                namesByIdKeys.get(this.userExtra.namesById).add(key);
            }
            for (Long key : (List<Long>) namesByIdKeys.get(this.userExtra.namesById)) {
                DataStreams.writeString(out, this.userExtra.namesById.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.builderBundleStartTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.activeQuests.size());
            Map<Object, List> activeQuestsKeys = new HashMap<Object, List>();
            activeQuestsKeys.put(this.userExtra.activeQuests, new ArrayList());
            for (Integer key : this.userExtra.activeQuests.keySet()) {
                DataStreams.writeInt(out, key);
                activeQuestsKeys.get(this.userExtra.activeQuests).add(key);
            }
            for (Integer key : (List<Integer>) activeQuestsKeys.get(this.userExtra.activeQuests)) {
                DataStreams.writeLong(out, this.userExtra.activeQuests.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.completedQuests.size());
            Map<Object, List> completedQuestsKeys = new HashMap<Object, List>();
            completedQuestsKeys.put(this.userExtra.completedQuests, new ArrayList());
            for (Integer key : this.userExtra.completedQuests.keySet()) {
                DataStreams.writeInt(out, key);
                completedQuestsKeys.get(this.userExtra.completedQuests).add(key);
            }
            for (Integer key : (List<Integer>) completedQuestsKeys.get(this.userExtra.completedQuests)) {
                DataStreams.writeInt(out, this.userExtra.completedQuests.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.costs.size());
            Map<Object, List> costsKeys = new HashMap<Object, List>();
            costsKeys.put(this.userExtra.costs, new ArrayList());
            for (Integer key : this.userExtra.costs.keySet()) {
                DataStreams.writeInt(out, key);
                costsKeys.get(this.userExtra.costs).add(key);
            }
            for (Integer key : (List<Integer>) costsKeys.get(this.userExtra.costs)) {
                DataStreams.writeLong(out, this.userExtra.costs.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.counterByName.size());
            Map<Object, List> counterByNameKeys = new HashMap<Object, List>();
            counterByNameKeys.put(this.userExtra.counterByName, new ArrayList());
            for (String key : this.userExtra.counterByName.keySet()) {
                DataStreams.writeString(out, key);
                counterByNameKeys.get(this.userExtra.counterByName).add(key);
            }
            for (String key : (List<String>) counterByNameKeys.get(this.userExtra.counterByName)) {
                DataStreams.writeInt(out, this.userExtra.counterByName.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.bestScore);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.bestTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.difficulty);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.bankedGold);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.bankedGems);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.bankedTime);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.queuedIds.size());
            for (Long id : this.userExtra.queuedIds) {
                DataStreams.writeLong(out, id);
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.bonusByType.size());
            Map<Object, List> bonusByTypeKeys = new HashMap<Object, List>();
            bonusByTypeKeys.put(this.userExtra.bonusByType, new ArrayList());
            for (ResourceType key : this.userExtra.bonusByType.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                bonusByTypeKeys.get(this.userExtra.bonusByType).add(key);
            }
            for (ResourceType key : (List<ResourceType>) bonusByTypeKeys.get(this.userExtra.bonusByType)) {
                DataStreams.writeInt(out, this.userExtra.bonusByType.get(key));
            }
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.entriesById.size());
            Map<Object, List> entriesByIdKeys = new HashMap<Object, List>();
            entriesByIdKeys.put(this.userExtra.entriesById, new ArrayList());
            for (Long key : this.userExtra.entriesById.keySet()) {
                DataStreams.writeLong(out, key);
                entriesByIdKeys.get(this.userExtra.entriesById).add(key);
            }
            for (Long key : (List<Long>) entriesByIdKeys.get(this.userExtra.entriesById)) {
                // Map values that are enums are written as their ordinal. A null value throws
                // NullPointerException.
                DataStreams.writeInt(out, this.userExtra.entriesById.get(key).ordinal());
            }
        out.write(32);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.totalsByCode.size());
            Map<Object, List> totalsByCodeKeys = new HashMap<Object, List>();
            totalsByCodeKeys.put(this.userExtra.totalsByCode, new ArrayList());
            for (LimitedEventType key : this.userExtra.totalsByCode.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                totalsByCodeKeys.get(this.userExtra.totalsByCode).add(key);
            }
            for (LimitedEventType key : (List<LimitedEventType>) totalsByCodeKeys.get(this.userExtra.totalsByCode)) {
                DataStreams.writeLong(out, this.userExtra.totalsByCode.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.dailyCount);
        out.write(16);
            DataStreams.writeInt(out, this.userExtra.capsByBonus.size());
            Map<Object, List> capsByBonusKeys = new HashMap<Object, List>();
            capsByBonusKeys.put(this.userExtra.capsByBonus, new ArrayList());
            for (ResourceType key : this.userExtra.capsByBonus.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                capsByBonusKeys.get(this.userExtra.capsByBonus).add(key);
            }
            for (ResourceType key : (List<ResourceType>) capsByBonusKeys.get(this.userExtra.capsByBonus)) {
                DataStreams.writeInt(out, this.userExtra.capsByBonus.get(key));
            }
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.stateFlags);
        out.write(16);
            DataStreams.writeLong(out, this.userExtra.lastCheck);
        // Closes the userExtra block opened after privateUserInfo.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
            DataStreams.writeLong(out, this.basicKingdomInfo.kingdomID);
        out.write(16);
            DataStreams.writeString(out, this.basicKingdomInfo.name);
        out.write(16);
        // Opens the flag block nested inside the kingdom block. The two patches that follow close
        // the flag block first, then the kingdom block.
        out.reserveLength();
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.primaryColor);
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.secondaryColor);
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.pattern.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.symbol.ordinal());
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.symbolColor);
        out.write(16);
            DataStreams.writeInt(out, this.basicKingdomInfo.flag.borderColor);
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Opens the cities block. It contains every city column and closes just before showDialog.
        out.reserveLength();
            DataStreams.writeInt(out, this.cities.size());
        out.write(16);
        // Unlike the userExtra section, these loops sit at method indentation, but they follow the
        // same one-column-per-field rule over this.cities.
        for (CityData city : this.cities) {
            DataStreams.writeLong(out, city.cityID);
        }
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeLong(out, city.userID);
        }
        out.write(16);
        // Opens the buildings block. Building counts are written once per city, and every building
        // column walks cities, then buildings, in that order.
        out.reserveLength();
        for (CityData city : this.cities) {
            DataStreams.writeInt(out, city.buildings.size());
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.buildingID);
            }
        }
        out.write(16);
        // The position block contains only the x and y columns that follow, and it closes before
        // the building types.
        out.reserveLength();
        for (CityData city : this.cities) {
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeFloat(out, building.position.x);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeFloat(out, building.position.y);
            }
        }
        out.patchLength();
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.type.ordinal());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.level);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                // Building timestamps are written as getTime(). Every building needs non-null
                // construction, collection, upgrade, training and boost dates.
                DataStreams.writeLong(out, building.constructionStartTime.getTime());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.constructionEndTime.getTime());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.lastCollectTime.getTime());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.storedAmount);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.workerCount);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.upgradeEndTime.getTime());
            }
        }
        out.write(16);
        // Slots are flattened across all buildings of all cities. For example, cities with
        // buildings holding 2 and 3 slots give 5 entries per slot column.
        out.reserveLength();
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.slots.size());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (BuildingSlot slot : building.slots) {
                    DataStreams.writeInt(out, slot.type.ordinal());
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (BuildingSlot slot : building.slots) {
                    DataStreams.writeInt(out, slot.count);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (BuildingSlot slot : building.slots) {
                    DataStreams.writeInt(out, slot.level);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (BuildingSlot slot : building.slots) {
                    DataStreams.writeInt(out, slot.killed);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (BuildingSlot slot : building.slots) {
                    DataStreams.writeInt(out, slot.team);
                }
            }
        }
        // Closes the slots block.
        out.patchLength();
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.rotation);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.trainStartTime.getTime());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.trainEndTime.getTime());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeBoolean(out, building.boosted);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.boostEndTime.getTime());
            }
        }
        out.write(16);
        // The hero of every building is written, so building.hero must be non-null for each
        // building. Its own skill and item blocks nest inside this block.
        out.reserveLength();
        for (CityData city : this.cities) {
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.hero.heroId);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.type.ordinal());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.tier.ordinal());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.level);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.hero.lastUseTime);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.exp);
            }
        }
        out.write(16);
        out.reserveLength();
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.skills.size());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (HeroAbility ability : building.hero.skills) {
                    DataStreams.writeInt(out, ability.type.ordinal());
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (HeroAbility ability : building.hero.skills) {
                    DataStreams.writeInt(out, ability.level);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (HeroAbility ability : building.hero.skills) {
                    DataStreams.writeInt(out, ability.exp);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (HeroAbility ability : building.hero.skills) {
                    DataStreams.writeLong(out, ability.levelingEndTime);
                }
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.items.size());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (CityUnit unit : building.hero.items) {
                    DataStreams.writeInt(out, unit.type.ordinal());
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (CityUnit unit : building.hero.items) {
                    DataStreams.writeInt(out, unit.level);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (CityUnit unit : building.hero.items) {
                    DataStreams.writeLong(out, unit.equippedHeroID);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (CityUnit unit : building.hero.items) {
                    DataStreams.writeInt(out, unit.equippedSlot);
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (CityUnit unit : building.hero.items) {
                    DataStreams.writeInt(out, unit.tier.ordinal());
                }
            }
        }
        out.patchLength();
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeInt(out, building.hero.heroUpgrades.size());
            }
        }
        // Building heroes get their own key-list map, with the same flattening as the army and
        // arena heroes.
        Map<Object, List> cityHeroUpgradeKeys = new HashMap<Object, List>();
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                cityHeroUpgradeKeys.put(building.hero.heroUpgrades, new ArrayList());
                for (UnitType key : building.hero.heroUpgrades.keySet()) {
                    DataStreams.writeInt(out, key.ordinal());
                    cityHeroUpgradeKeys.get(building.hero.heroUpgrades).add(key);
                }
            }
        }
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                for (UnitType key : (List<UnitType>) cityHeroUpgradeKeys.get(building.hero.heroUpgrades)) {
                    DataStreams.writeInt(out, building.hero.heroUpgrades.get(key));
                }
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (CityBuilding building : city.buildings) {
                DataStreams.writeLong(out, building.hero.levelingEndTime.getTime());
            }
        }
        // The first patch closes the building-hero block and the second closes the buildings
        // block.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Map objects follow the same pattern as buildings: one count per city, then the flattened
        // columns, with a nested block for the positions.
        out.reserveLength();
        for (CityData city : this.cities) {
            DataStreams.writeInt(out, city.mapObjects.size());
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (MapObject object : city.mapObjects) {
                DataStreams.writeLong(out, object.objectID);
            }
        }
        out.write(16);
        out.reserveLength();
        for (CityData city : this.cities) {
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (MapObject object : city.mapObjects) {
                DataStreams.writeFloat(out, object.position.x);
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (MapObject object : city.mapObjects) {
                DataStreams.writeFloat(out, object.position.y);
            }
        }
        out.patchLength();
        out.write(16);
        for (CityData city : this.cities) {
            for (MapObject object : city.mapObjects) {
                DataStreams.writeInt(out, object.type.ordinal());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (MapObject object : city.mapObjects) {
                DataStreams.writeLong(out, object.spawnTime.getTime());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (MapObject object : city.mapObjects) {
                DataStreams.writeLong(out, object.ownerID);
            }
        }
        // Closes the mapObjects block.
        out.patchLength();
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeLong(out, city.lastCollectTime.getTime());
        }
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeInt(out, city.terrain.ordinal());
        }
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeFloat(out, city.productionRate);
        }
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeLong(out, city.gold);
        }
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeLong(out, city.food);
        }
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeInt(out, city.wallLevel);
        }
        out.write(16);
        // Resources are flattened across cities as a count per city, then the type and amount
        // columns.
        out.reserveLength();
        for (CityData city : this.cities) {
            DataStreams.writeInt(out, city.resources.size());
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (ResourceStock stock : city.resources) {
                DataStreams.writeInt(out, stock.type.ordinal());
            }
        }
        out.write(16);
        for (CityData city : this.cities) {
            for (ResourceStock stock : city.resources) {
                DataStreams.writeInt(out, stock.amount);
            }
        }
        out.patchLength();
        out.write(16);
        for (CityData city : this.cities) {
            DataStreams.writeLong(out, city.lastAttackTime);
        }
        // Closes the cities block. showDialog is the last field and sits outside every block.
        out.patchLength();
        out.write(16);
            // showDialog is a Boolean. It is written after every block is closed, so the final
            // reserve/patch balance must already be zero here.
            DataStreams.writeBoolean(out, this.showDialog);
    }

    /**
     * Writes the older sequential layout. Each part is preceded by the same int 42, then delegated
     * to the part's own legacy writer, in the same field order as the columnar form.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        userInfo.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        privateUserInfo.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        userExtra.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        basicKingdomInfo.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        // The cities are written as a count, then each city in full, rather than in columns.
        DataStreams.writeInt(out, cities.size());
        for (CityData x : cities) {
            x.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, showDialog);
    }

    @Override
    public String toString() {
        return "ResyncData [userInfo=" + userInfo + ", privateUserInfo=" + privateUserInfo + ", userExtra=" + userExtra + ", basicKingdomInfo=" + basicKingdomInfo + ", cities=" + cities + ", showDialog=" + showDialog + "]";
    }

}
