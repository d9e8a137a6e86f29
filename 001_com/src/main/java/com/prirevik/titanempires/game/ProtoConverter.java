/*
 * Converts between the message classes (UserInfo, GameState, City, AddedBuilding, ObstacleData,
 * HeroData, Item and others) and the in-memory game entities, in both directions. fromCityProto
 * fills a PlayerData from a profile and a game state, loadSave rebuilds a CityWorld's buildings,
 * stocks and obstacles, and toSaveData walks a BattleState back into a City message. Heroes reach
 * their garrisons through the equipped hero id, so readHero with player data relies on the
 * player's armies already being loaded. Each iterator taken from an entity's collection is closed
 * with IteratorHelper.markFinished in a finally block, so this runs even when a conversion throws.
 */
package com.prirevik.titanempires.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.Builder;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.game.entity.EntityRecord;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.entity.UserTutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuilderInfo;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.messages.GameState;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Item;
import com.prirevik.titanempires.messages.ObstacleData;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.messages.SocialGift;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.TutorialAct;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.UserInfo;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles transformation between network and memory models.
 */
public abstract class ProtoConverter {
    /**
     * Network x and y become the vector's x and y, with z fixed at 0. The factor 1.0 leaves values
     * unchanged, so (3.5, 7) becomes (3.5, 7, 0).
     */
    public static Vector3 toVector3(float f1, float f2) {
        return new Vector3(f1 * 1.0f, f2 * 1.0f, 0.0f);
    }

    /**
     * Inverse of toVector3: z is dropped and x and y are divided by 1.0, so a round trip through
     * both returns the same coordinates.
     */
    public static Position toNetVector(Vector3 vector3) {
        Position position = new Position();
        position.posX = vector3.x / 1.0f;
        position.posY = vector3.y / 1.0f;
        return position;
    }

    /**
     * Builds into a fresh PlayerData; the three-argument overload holds the order of steps.
     */
    public static PlayerData fromCityProto(UserInfo display, GameState state) {
        return fromCityProto(display, state, new PlayerData());
    }

    /** The same into the given player data (the server stand-in's, whose worlds are the kept city). */
    public static PlayerData fromCityProto(UserInfo display, GameState state, PlayerData playerData) {
        // The profile fields from UserInfo come first and do not read state, so they are set even
        // when state is null.
        playerData.setPlayerId(display.basicInfo.userID);
        playerData.setDiamonds(display.diamonds, new String[0]);
        playerData.setName(display.basicInfo.name);
        playerData.setKingdomId(display.basicInfo.kingdomID);
        playerData.setRankType(display.basicInfo.battleRankClass);
        playerData.setIconName(display.referralCode);
        playerData.setVipEndTime(display.vipEndDate);
        playerData.setRankLevel(display.basicInfo.battleRank);
        playerData.setPlayerRole(display.basicInfo.kingdomRole);
        playerData.setSortOrder(display.basicInfo.arenaRank);
        playerData.setSecondaryRankType(display.basicInfo.arenaRankClass);
        playerData.setSyncTime(display.creationTime);
        playerData.setCameraZoom(display.influence);
        playerData.setLastSeenTime(display.lastLoginTime);
        if (state != null) {
            // A negative boostTime is flipped in place on the incoming message, so -500 becomes
            // 500 and the caller's GameState changes too.
            if (state.boostTime < 0L) {
                state.boostTime = -state.boostTime;
            }
            // Armies are added before heroes because readHero, given playerData, matches each
            // hero's garrisons against playerData.getArmies() by hero id.
            for (Item item : state.armies2) {
                CombatStats assignment = ProtoConverter.readAssignment(item);
                playerData.addArmy(assignment);
            }
            for (HeroData tier1 : state.buildings2) {
                HeroUnit hero = ProtoConverter.readHero(tier1, playerData);
                playerData.addCity(hero);
            }
            Iterator<Map.Entry<String, Integer>> it2 = state.badgeCounts.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, Integer> entry = it2.next();
                // Keys for which parseEnum returns null are skipped, so an unrecognised badge key
                // is ignored rather than stopping the load.
                PlayerFlag flag = EnumUtil.parseEnum(PlayerFlag.class, entry.getKey());
                if (flag == null) continue;
                playerData.setStat(flag, (int) entry.getValue());
            }
            ServerTime.shiftDate(state.createdAt);
            for (BuilderInfo builderInfo : state.quests) {
                playerData.addBuilder(readEvent(builderInfo));
            }
            for (TutorialAct tutorialAct : state.buildings) {
                playerData.addBuildingState(readStat(tutorialAct));
            }
            for (Map.Entry<UnitType, Integer> integerEntry : state.attributeValues.entrySet()) {
                playerData.setItemCount(integerEntry.getKey(), integerEntry.getValue());
            }
            // state.settings is dereferenced without a check and so must be non-null. Its hero
            // ids, unit-kind stats and titan counters all go to the player's notifier.
            for (Long id : state.settings.heroes) {
                playerData.getNotifier().addUnit(id);
            }
            for (Map.Entry<UnitKind, Integer> integerEntry : state.settings.unitTypes.entrySet()) {
                playerData.getNotifier().setStat(integerEntry.getKey(), integerEntry.getValue());
            }
            for (FormationPosition position : state.settings.supportingTitans.keySet()) {
                playerData.getNotifier().setCounter(position, state.settings.supportingTitans.get(position));
            }
            for (SocialGift badgeAchieved : state.achievements) {
                playerData.addHero(readTimer(badgeAchieved));
            }
        }
        // Runs outside the null check, so a null state is stored as the profile data as well.
        playerData.setProfileData(state);
        // Switched on last, once every field and collection above has been filled.
        playerData.setNotifyEnabled(true);
        return playerData;
    }

    /**
     * Reads a building message into a CityBuilding bound to the given city. Date fields are stored
     * as epoch milliseconds via getTime(), so position and every Date field read here must be
     * non-null.
     */
    public static CityBuilding readCity(AddedBuilding AddedBuilding, CityWorld city) {
        CityBuilding building2 = new CityBuilding(city);
        building2.setId(AddedBuilding.id);
        building2.setCurrentTick(AddedBuilding.id);
        building2.setPosition(toVector3(AddedBuilding.position.posX.floatValue(), AddedBuilding.position.posY.floatValue()));
        building2.setLevel((int) AddedBuilding.formation);
        building2.setBuildingType(AddedBuilding.buildingType);
        building2.setBuildEndTime(AddedBuilding.mana.getTime());
        building2.setCollectTime(AddedBuilding.time.getTime());
        building2.setUpgradeTime(AddedBuilding.health.getTime());
        building2.setTimerTotalTime(AddedBuilding.energy);
        building2.setLevel((int) AddedBuilding.level);
        building2.setBuildTime(AddedBuilding.maxHealth.getTime());
        building2.addResources(AddedBuilding.units);
        building2.setUncollectedOffset((int) AddedBuilding.size);
        building2.setFortifiedInBattle(AddedBuilding.active);
        building2.setFortifiedUntil(AddedBuilding.maxMana.getTime());
        building2.setFortificationRequested(AddedBuilding.maxEnergy.getTime());
        building2.setBoostEndTime(AddedBuilding.speed.getTime());
        // A hero id above zero links a hero. A listening city looks it up by id in the running
        // application's world; otherwise a standalone hero is built from the message with null
        // player data, so its garrisons come from the message items. An id of zero or less clears
        // the tile.
        if (AddedBuilding.hero.heroId > 0L) {
            if (city.isListening()) {
                building2.setTile(((GameApplication) Gdx.app.getApplicationListener()).getWorld().findCity(AddedBuilding.hero.heroId));
            } else {
                building2.setTile(ProtoConverter.readHero(AddedBuilding.hero, null));
            }
        } else {
            building2.setTile((HeroUnit) null);
        }
        // Health starts full at getMaxHealth(), read after level, type and hero have been set.
        building2.setHealth((float) building2.getMaxHealth());
        return building2;
    }

    /**
     * Copies the state's units, obstacles and resource stocks into a fresh City message, each in
     * its own try/finally so every iterator gets markFinished. lastUpdate becomes a Date built
     * from getTotal() taken as epoch milliseconds.
     */
    public static City toSaveData(BattleState listener) {
        City city3 = new City();
        city3.time = listener.getTime();
        Iterator units = listener.getUnits().iterator();
        try {
            while (units.hasNext()) {
                // Each element is cast to ArmyUnit. Any other type throws ClassCastException, and
                // the finally still marks the iterator finished.
                ArmyUnit unit = (ArmyUnit) units.next();
                city3.buildings.add(toProtoCity(unit));
            }
        } finally {
            IteratorHelper.markFinished(units);
        }
        Iterator obstacles = listener.getListeners().iterator();
        try {
            while (obstacles.hasNext()) {
                Obstacle obstacle = (Obstacle) obstacles.next();
                city3.obstacles.add(toProtoArmy(obstacle));
            }
        } finally {
            IteratorHelper.markFinished(obstacles);
        }
        Iterator<ResourceStock> stocks = listener.getPieces().iterator();
        try {
            while (stocks.hasNext()) {
                ResourceStock stock = stocks.next();
                // Stocks are added as the same objects, not copied.
                city3.stocks.add(stock);
            }
        } finally {
            IteratorHelper.markFinished(stocks);
        }
        city3.rules = listener.getRules();
        city3.lastUpdate = new Date(listener.getTotal());
        return city3;
    }

    /**
     * Sets the city's id, time, terrain and last update, then adds buildings, stocks and obstacles
     * in that order.
     */
    public static void loadSave(City loader, CityWorld city) {
        city.setId(loader.cityId);
        city.setTime(loader.time);
        city.setTerrain(loader.rules);
        city.setLastUpdate(loader.lastUpdate.getTime());
        for (AddedBuilding AddedBuilding2 : loader.buildings) {
            CityBuilding building2 = ProtoConverter.readCity(AddedBuilding2, city);
            // DEFAULT-type buildings are dropped before being added. The rest are marked dirty and
            // added as ArmyUnit entries.
            if (building2.getBuildingType() == BuildingType.DEFAULT) continue;
            building2.setStateDirty(true);
            city.addUnitEntry((ArmyUnit) building2);
            // A building type that maps to a tutorial target gets that target's enum name as its
            // tag. Types with no mapping keep their tag untouched.
            TutorialTarget tag = TutorialManager.toScreen(building2.getBuildingType());
            if (tag == null) continue;
            building2.setTag(tag.name());
        }
        for (ResourceStock stock : loader.stocks) {
            // Each stock is added by its building type and level rather than as the stock object.
            city.addUnit(stock.buildingType, stock.level);
        }
        for (ObstacleData obstacleData : loader.obstacles) {
            // Obstacles are also marked dirty before being added, like the buildings above.
            ObstacleImpl army = ProtoConverter.readArmy(obstacleData, city);
            army.setStateDirty(true);
            city.addObstacle((Obstacle) army);
        }
    }

    /**
     * Writes a building back into an AddedBuilding, mirroring readCity. It calls setTime on the
     * new message's Date fields rather than assigning new Dates, and the level goes into both
     * formation and level.
     */
    private static AddedBuilding toProtoCity(ArmyUnit unit3) {
        AddedBuilding city2 = new AddedBuilding();
        city2.id = unit3.getId();
        city2.mana.setTime(unit3.getBuildEndTime());
        city2.formation = unit3.getLevel();
        city2.position = ProtoConverter.toNetVector(unit3.getPosition());
        city2.buildingType = unit3.getBuildingType();
        city2.health.setTime(unit3.getUpgradeTime());
        city2.time.setTime(unit3.getCollectTime());
        city2.energy = unit3.getTimerTotalTime();
        city2.level = unit3.getLevel();
        city2.maxHealth.setTime(unit3.getBuildTime());
        // When stats are null, units stays as the new message created it; otherwise each summary
        // is copied in.
        if (unit3.getStats() != null) {
            Iterator<UnitSummary> stats = unit3.getStats().iterator();
            try {
                while (stats.hasNext()) {
                    UnitSummary stock1 = stats.next();
                    city2.units.add(stock1);
                }
            } finally {
                IteratorHelper.markFinished(stats);
            }
        }
        city2.size = unit3.getUncollectedOffset();
        city2.maxMana.setTime(unit3.getFortifiedUntil());
        city2.maxEnergy.setTime(unit3.getFortificationRequested());
        city2.active = unit3.isFortifiedInBattle();
        city2.speed.setTime(unit3.getBoostEndTime());
        // With no hero, the hero field is left as the new message created it.
        if (unit3.getHero() != null) {
            city2.hero = ProtoConverter.toProtoHero(unit3.getHero());
        }
        return city2;
    }

    /**
     * Writes only id, position, type, timer total and clear end time. The facing angle is not
     * written because readArmy derives it from the id.
     */
    private static ObstacleData toProtoArmy(Obstacle effect) {
        ObstacleData army = new ObstacleData();
        army.obstacleId = effect.getId();
        army.position = ProtoConverter.toNetVector(effect.getPosition());
        army.type = effect.getType();
        army.timerTotalTime = effect.getTimerTotalTime();
        army.clearEndTime.setTime(effect.getClearEndTime());
        return army;
    }

    public static ObstacleImpl readArmy(ObstacleData army, CityWorld city) {
        ObstacleImpl army2 = new ObstacleImpl(city);
        army2.setId(army.obstacleId);
        army2.setPosition(ProtoConverter.toVector3(army.position.posX.floatValue(), army.position.posY.floatValue()));
        army2.setType(army.type);
        army2.setTimerTotalTime(army.timerTotalTime);
        army2.setClearEndTime(army.clearEndTime.getTime());
        // Facing comes from id parity: even ids get 0 and odd ids get 180. For example, id 7 gives
        // 7 % 2 = 1, so 180.
        army2.setFacingAngle((float) (army.obstacleId % 2L == 0L ? 0 : 180));
        return army2;
    }

    /**
     * Writes a Building into HeroData: slot as exp, shield time as levelingEndTime and rarity as
     * tier. Equipment and garrison items are copied through their own iterators.
     */
    public static HeroData toProtoHero(Building building) {
        HeroData tier = new HeroData();
        tier.exp = building.getSlot();
        tier.heroId = building.getId();
        tier.lastUseTime = building.getLastUpdate();
        tier.level = building.getLevel();
        tier.levelingEndTime = new Date(building.getShieldTime());
        Iterator<Skill> skills = building.getEquipment().iterator();
        try {
            while (skills.hasNext()) {
                Skill skill = skills.next();
                tier.skills.add(skill);
            }
        } finally {
            IteratorHelper.markFinished(skills);
        }
        tier.tier = building.getRarity();
        tier.type = building.getUnitType();
        Iterator garrisons = building.getItems().iterator();
        try {
            while (garrisons.hasNext()) {
                // Each item is cast to Garrison and converted with toProtoAssignment, so the hero
                // link and slot travel in the Item.
                Garrison assignment = (Garrison) garrisons.next();
                tier.items.add(ProtoConverter.toProtoAssignment(assignment));
            }
        } finally {
            IteratorHelper.markFinished(garrisons);
        }
        // Loops over every cached UnitType and keeps only bonuses above zero. A bonus of 0 or less
        // is left out of heroUpgrades, so readHero never sets it.
        for (UnitType prototype : UnitType.getCachedValues()) {
            int bonus = building.getTypeBonus(prototype);
            if (bonus <= 0) continue;
            tier.heroUpgrades.put(prototype, bonus);
        }
        return tier;
    }

    /**
     * Builds a HeroUnit with no owner from HeroData. Whether state is null decides where its
     * garrisons come from.
     */
    public static HeroUnit readHero(HeroData tier, PlayerData state) {
        HeroUnit hero = new HeroUnit(null);
        hero.setSlot(tier.exp);
        hero.setId(tier.heroId);
        hero.setLastUpdate(tier.lastUseTime);
        hero.setLevel(tier.level);
        hero.setShieldTime(tier.levelingEndTime.getTime());
        for (Skill skill : tier.skills) {
            hero.addEquipment(skill);
        }
        hero.setRarity(tier.tier);
        hero.setUnitType(tier.type);
        // Without player data, garrisons are read straight from the message items.
        if (state == null) {
            for (Item assignment : tier.items) {
                hero.addEffect(ProtoConverter.readAssignment(assignment));
            }
        } else {
            // With player data, the message items are ignored. Instead, the player's armies whose
            // timestamp (the equipped hero id, per readAssignment) equals this hero's id are
            // gathered; 3 is only the list's starting capacity.
            List<Garrison> list = new ArrayList<>(3);
            Iterator<CombatStats> armies = state.getArmies().iterator();
            try {
                while (armies.hasNext()) {
                    Garrison assignment = armies.next();
                    if (assignment.getTimestamp() != hero.getId()) continue;
                    list.add(assignment);
                }
            } finally {
                IteratorHelper.markFinished(armies);
            }
            // Sorting by count, which holds the equipped slot, adds garrisons in slot order:
            // counts 2, 0, 1 are added as 0, 1, 2.
            Collections.sort(list, new AssignmentComparator());
            for (Garrison garrison : list) {
                hero.addEffect(garrison);
            }
        }
        for (Map.Entry<UnitType, Integer> unit2baseIntegerEntry : tier.heroUpgrades.entrySet()) {
            hero.setTypeBonus(unit2baseIntegerEntry.getKey(), unit2baseIntegerEntry.getValue());
        }
        // Health starts at the maximum once level, type, garrisons and bonuses are in place.
        hero.setHealth((float) hero.getMaxHealth());
        return hero;
    }

    /**
     * Maps an Item to CombatStats: equippedSlot becomes count and equippedHeroID becomes
     * timestamp, the value readHero matches on. Slot and level are narrowed to int.
     */
    public static CombatStats readAssignment(Item assignment) {
        CombatStats station = new CombatStats();
        station.setKind(assignment.type);
        station.setCount((int) assignment.equippedSlot);
        station.setTimestamp(assignment.equippedHeroID);
        station.setLevel((int) assignment.level);
        return station;
    }

    /**
     * Reverse of readAssignment: timestamp, count, level and kind go back into the same Item
     * fields.
     */
    public static Item toProtoAssignment(Garrison station) {
        Item fh = new Item();
        fh.equippedHeroID = station.getTimestamp();
        fh.equippedSlot = station.getCount();
        fh.level = station.getLevel();
        fh.type = station.getKind();
        return fh;
    }

    /**
     * Copies a builder message into a Builder and always marks it as notifying.
     */
    private static Builder readEvent(BuilderInfo build) {
        Builder timer = new Builder();
        timer.setCityId(build.cityId);
        timer.setElmId(build.elmId);
        timer.setPhase(build.status);
        timer.setTimerEndTime(build.timerEndTime);
        timer.setTimerTotalTime(build.timerTotalTime);
        timer.setNotifying(true);
        return timer;
    }

    /**
     * Copies a tutorial act, narrowing version to int and copying each extraState entry into a
     * counter under the same key.
     */
    public static UserTutorialAct readStat(TutorialAct tutorialAct) {
        UserTutorialAct stateHolder = new UserTutorialAct();
        stateHolder.setMaxStep(tutorialAct.maxStep);
        stateHolder.setStep(tutorialAct.step);
        stateHolder.setType(tutorialAct.type);
        stateHolder.setVersion((int) tutorialAct.version);
        for (Map.Entry<Integer, Integer> entry : tutorialAct.extraState.entrySet()) {
            stateHolder.putCounter(entry.getKey(), entry.getValue());
        }
        return stateHolder;
    }

    /**
     * Maps a gift message onto an EntityRecord field by field: claimed to active, fromSocialID to
     * label, fromUserID to start time and timeReceived to duration.
     */
    public static EntityRecord readTimer(SocialGift badgeAchieved) {
        EntityRecord record = new EntityRecord();
        record.setActive(badgeAchieved.claimed);
        record.setLabel(badgeAchieved.fromSocialID);
        record.setStartTime(badgeAchieved.fromUserID);
        record.setDuration(badgeAchieved.timeReceived);
        return record;
    }
}
