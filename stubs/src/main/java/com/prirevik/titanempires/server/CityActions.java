/*
 * Game server stand-in (the game's server is not part of the program): applies the city
 * actions the client logs (ActionLog: one ClientAction, or an ActionGroup) to the kept state through the same
 * rules classes GameActions.buildingAction calls on the client (BuildingRules, BuildingUpgrades,
 * BuildingProduction, BuildingBoosts), on the kept city loaded with ProtoConverter and the player's
 * PlayerData over the kept GameState. Of the user actions it applies the kingdom's price (CREATE_EMPIRE,
 * KingdomHelper.createKingdom, as GameActions.userAction does), which the CreateKingdomRequest that follows
 * uses up, the crossroads' search fee (CHARGE_FOR_MATCH), the war panel's auto-queue switch
 * (SET_AUTO_QUEUE_WAR), the war's loot (COLLECT_WAR_REWARDS, RewardGranter.claimWarRewards), the quests (UPDATE_QUESTS, COMPLETE_QUEST through QuestHelper: requirements on the
 * kept city, the reward to the kept state) and the barracks' training (TRAIN_UNIT, UNTRAIN_UNIT, FINISH_UNITS,
 * RETRAIN_UNITS through UnitTraining), the research (RESEARCH, FINISH_RESEARCH, COMPLETE_RESEARCH through
 * ResearchLogic), the diamond purchases (BUY_BUILDER, BUY_VIP, BUY_RESOURCE through BuilderUtils, VipUtils,
 * ResourceCosts: diamonds are only spent), the garrison (GARRISON_TITAN) and the keep boost (KEEP_BOOST through
 * KeepBoostManager), the gifts (COLLECT_ALL_GIFTS through GiftLogic, GiftHandlers), a titan's craft (CRAFT_TITAN
 * through TitanLogic), a new account (BUY_NEW_ACCOUNT through RewardGranter, which the ChooseAccount that
 * follows uses up), the building's upgrade
 * now (UPGRADE_NOW), the kingdom help (FORTIFY_REQUEST, FORTIFY, FINISH_FORTIFY through FortifyLogic), the titans' level-ups, skills, rarity, items and conversion, the trainers (BUY_TRAINER) and
 * the titan conversion rewards (COLLECT_PHASE_4_CONVERSION_REWARDS) through TitanLogic and RewardGranter, the titans'
 * wake-up, the war attack's cooldown finished (WarRewards), the army slot, the league and social rewards and the times,
 * timers and flags userAction sets, as
 * GameActions.heroAction, heroSkillAction and userAction run them. Placing takes the building type and position from the action's tags, its collect time from the action's. Commands the stand-in
 * does not apply (the user actions that change nothing kept) are recorded only. The kept city is loaded as no client's live city
 * (a garrisoned titan read as a copy); the player's achievements are the ones the client reports.
 */
package com.prirevik.titanempires.server;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.error.Language;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.logic.BattleEventListener;
import com.prirevik.titanempires.game.logic.BuildingBoosts;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.BuildingRules;
import com.prirevik.titanempires.game.logic.BuildingUpgrades;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.game.logic.HeroBonusMath;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.logic.KingdomHelper;
import com.prirevik.titanempires.game.logic.ObstacleRemoval;
import com.prirevik.titanempires.game.logic.QuestHelper;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.logic.ResourceCosts;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.logic.VipUtils;
import com.prirevik.titanempires.game.logic.WarRewards;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuilderInfo;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.AchievementManager;

import java.util.EnumSet;
import java.util.Set;

public final class CityActions {

    private static final Set<ClientActionType> APPLIED = EnumSet.of(ClientActionType.UPGRADE,
        ClientActionType.FINISH_BUILD, ClientActionType.FINISH_UPGRADE, ClientActionType.COMPLETE_BUILD,
        ClientActionType.COMPLETE_UPGRADE, ClientActionType.CANCEL_UPGRADE, ClientActionType.CANCEL_BUILD,
        ClientActionType.COLLECT_GOLD, ClientActionType.COLLECT_STONE, ClientActionType.COLLECT_ESSENCE,
        ClientActionType.COLLECT_TITANITE, ClientActionType.BOOST, ClientActionType.REMOVE_BUILDING,
        ClientActionType.MOVE_BUILDING, ClientActionType.REMOVE_ALL_BUILDING, ClientActionType.REMOVE_OBSTACLE,
        ClientActionType.CREATE_EMPIRE, ClientActionType.PLACE_BUILDING, ClientActionType.SET_AUTO_QUEUE_WAR,
        ClientActionType.CHARGE_FOR_MATCH, ClientActionType.UPDATE_QUESTS, ClientActionType.COMPLETE_QUEST,
        ClientActionType.TRAIN_UNIT, ClientActionType.UNTRAIN_UNIT, ClientActionType.FINISH_UNITS, ClientActionType.COLLECT_WAR_REWARDS,
        ClientActionType.RETRAIN_UNITS, ClientActionType.RESEARCH, ClientActionType.FINISH_RESEARCH,
        ClientActionType.COMPLETE_RESEARCH, ClientActionType.BUY_BUILDER, ClientActionType.BUY_VIP,
        ClientActionType.BUY_RESOURCE, ClientActionType.GARRISON_TITAN, ClientActionType.KEEP_BOOST,
        ClientActionType.COLLECT_ALL_GIFTS, ClientActionType.BUY_NEW_ACCOUNT, ClientActionType.CRAFT_TITAN,
        ClientActionType.UPGRADE_NOW, ClientActionType.FORTIFY_REQUEST, ClientActionType.FORTIFY, ClientActionType.FINISH_FORTIFY);

    /** The titan, skill, item, wake-up and trainer actions and the conversion rewards (GameActions.heroAction, heroSkillAction, userAction). */
    private static final Set<ClientActionType> TITANS = EnumSet.of(ClientActionType.LEVEL_UP_TITAN,
        ClientActionType.FINISH_LEVEL_UP_TITAN, ClientActionType.COMPLETE_LEVEL_UP_TITAN, ClientActionType.UPGRADE_TITAN_RARITY,
        ClientActionType.START_LEVEL_UP_TITAN_SKILL, ClientActionType.FINISH_LEVEL_UP_TITAN_SKILL,
        ClientActionType.COMPLETE_LEVEL_UP_TITAN_SKILL, ClientActionType.LEVEL_UP_ITEM, ClientActionType.EQUIP_ITEM,
        ClientActionType.UNEQUIP_ITEM, ClientActionType.CONVERT_TITAN, ClientActionType.BUY_TRAINER,
        ClientActionType.COLLECT_PHASE_4_CONVERSION_REWARDS, ClientActionType.WAKE_UP_HEROES_FINISH_UNITS, ClientActionType.WAKE_UP_HERO);

    /** The other user actions that change the player (GameActions.userAction), applied as the titans' are; they name no titan. */
    private static final Set<ClientActionType> PLAYER = EnumSet.of(ClientActionType.WAKE_UP_ALL_HEROES,
        ClientActionType.FINISH_WAR_ATTACK_COOLDOWN, ClientActionType.UNLOCK_ARMY_UNIT_SLOT, ClientActionType.COLLECT_LEAGUE_REWARDS,
        ClientActionType.COLLECT_SOCIAL_REWARD, ClientActionType.COLLECT_WAR_BASE, ClientActionType.EVENTS_VIEWED,
        ClientActionType.NOTIFY_QUESTS_VIEWED, ClientActionType.VIEW_WAR_RESULTS, ClientActionType.NEVER_REVIEW);

    private CityActions() {
    }

    /** The text of a refusal in the player's language, as the client shows it. */
    static String refusal(PlayerStore.Player p, ClientErrorException e) {
        return ErrorMessages.getMessage(Language.fromCode(p.inventory.title), e);
    }

    /** The building a PLACE_BUILDING action names: its id, and the type and position its tags carry. */
    private static ArmyUnit placed(CityWorld city, ClientAction action) {
        String type = action.extra.get(ActionExtraKey.TYPE);
        String position = action.extra.get(ActionExtraKey.POSITION);
        if (type == null || position == null || city.getUnitById(action.elmId) != null) {
            return null;
        }
        CityBuilding building = new CityBuilding(city);
        building.setId(action.elmId);
        building.setBuildingType(BuildingType.valueOf(type));
        building.setPosition(new Vector3().fromString(position));
        return building;
    }

    /** The server's player over the kept state: its worlds are the kept city (PlayerData's own are the client application's). */
    static PlayerData serverPlayer(PlayerStore.Player p, CityWorld city) {
        return ProtoConverter.fromCityProto(p.profile, p.inventory, new PlayerData() {
            @Override
            public Iterable<CityWorld> getWorlds() {
                return java.util.Collections.singletonList(city);
            }

            @Override
            public com.prirevik.titanempires.game.entity.BattleState getTile(com.prirevik.titanempires.messages.ZoneType type) {
                // The city of that zone (the storages' capacity): the kept city.
                return city.getRules() == type ? city : null;
            }

            @Override
            public com.prirevik.titanempires.messages.Platform getServerConfig() {
                // The device's platform (the client application's): the login (ClientInfo) names none.
                return null;
            }

            @Override
            public BattleEventListener getGameState() {
                // The achievements are the client's (AchievementHandlers keeps what it reports): none tracked here.
                return new AchievementManager();
            }

            @Override
            public void handleEvent(com.prirevik.titanempires.messages.UnitKind type, com.prirevik.titanempires.messages.Rarity rarity, int level, String name) {
                // The titan the rules grant (a finished tavern's captain) joins the kept titans.
                GameServerStandIn.addTitan(p, type, rarity, level);
                if (getNotifier().getUnitIds().isEmpty()) getNotifier().addUnit(p.inventory.buildings2.size());
            }
        });
    }

    /** The player's counters back into the kept state, under the names ProtoConverter reads them by (badgeCounts). */
    static void saveStats(PlayerStore.Player p, PlayerData player) {
        for (com.prirevik.titanempires.game.entity.PlayerFlag flag : com.prirevik.titanempires.game.entity.PlayerFlag.values()) {
            if (player.getStat(flag) != 0 || p.inventory.badgeCounts.containsKey(flag.name())) {
                p.inventory.badgeCounts.put(flag.name(), player.getStat(flag));
            }
        }
    }

    /** Applies the action to the player's kept state; the city is saved back only when the rules accept it. */
    public static void apply(PlayerStore.Player p, ClientAction action) throws ClientErrorException {
        synchronized (p) {
            if (!APPLIED.contains(action.command) && !TITANS.contains(action.command) && !PLAYER.contains(action.command)) {
                p.actions.add(action);
                return;
            }
            CityWorld city = new CityWorld(p.city.zone, 1.0f);
            // Not the client's live city: a garrisoned titan is read as a copy (ProtoConverter.readCity).
            city.setListening(false);
            ProtoConverter.loadSave(p.city, city);
            PlayerData player = serverPlayer(p, city);
            int titans = p.inventory.buildings2.size();
            long time = action.time.getTime();
            if (TITANS.contains(action.command) || PLAYER.contains(action.command)) {
                applyTitanAction(p, player, action, time);
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.SET_AUTO_QUEUE_WAR) {
                // The war panel's auto-queue switch, which WarState reports back (WarHandlers).
                p.autoQueueWar = Boolean.parseBoolean(action.extra.get(ActionExtraKey.ENABLED));
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.COLLECT_WAR_REWARDS) {
                // As GameActions.userAction: the war's loot (WarHandlers keeps it at the war's end) into the resources.
                city.refresh();
                RewardGranter.claimWarRewards(player);
                p.profile.diamonds = player.getDiamonds();
                p.actions.add(action);
                // No war's loot is left to claim: the client learns it from its state (the leave prompt's text).
                p.inventory.unclaimedWars.clear();
                LoginHandlers.pushResync(p);
                return;
            }
            if (action.command == ClientActionType.CHARGE_FOR_MATCH) {
                // The crossroads' search fee, as MatchRecords.matchFeeFor prices it: the plains town
                // centre's SEARCH_COST (matchFeeFor finds the city through the client's application,
                // so the kept city gives the level here).
                city.refresh();
                RewardGranter.spendCurrency(player, ResourceType.GOLD,
                    BuildingStats.getLevelBonus(BuildingType.TOWN_CENTER, city.getPlayerCount()), "find match");
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.UPDATE_QUESTS || action.command == ClientActionType.COMPLETE_QUEST) {
                // As GameActions.userAction runs them: the quest list refilled, or a quest claimed (its
                // requirements on the kept city, its reward to the kept state, the next quests selected).
                if (action.command == ClientActionType.COMPLETE_QUEST) {
                    QuestHelper.claimQuest(Integer.parseInt(action.extra.get(ActionExtraKey.ID)), player);
                } else {
                    while (QuestHelper.claimRandomQuest(player) > 0) {
                        // until no quest changes any more
                    }
                }
                p.profile.diamonds = player.getDiamonds();
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.RESEARCH || action.command == ClientActionType.FINISH_RESEARCH
                || action.command == ClientActionType.COMPLETE_RESEARCH || action.command == ClientActionType.BUY_BUILDER
                || action.command == ClientActionType.BUY_VIP || action.command == ClientActionType.BUY_RESOURCE) {
                // As GameActions.cityAction / userAction (and ResearchLogic.completeResearch at the timer's end)
                // run them; the research in progress is kept on the GameState, its level in attributeValues.
                switch (action.command) {
                    case RESEARCH:
                        ResearchLogic.startResearch(UnitType.valueOf(action.extra.get(ActionExtraKey.TYPE)), city, player, time);
                        break;
                    case FINISH_RESEARCH:
                    case COMPLETE_RESEARCH: {
                        UnitType done = action.command == ClientActionType.FINISH_RESEARCH
                            ? ResearchLogic.finishResearchWithDiamonds(city, player, time)
                            : ResearchLogic.finishResearch(city, player, time, false);
                        p.inventory.attributeValues.put(done, player.getItemCount(done));
                        break;
                    }
                    case BUY_BUILDER:
                        // The client adds an idle builder (BuilderUtils.addBuilder); so does the kept state.
                        BuilderUtils.addBuilder(player);
                        p.inventory.quests.add(new BuilderInfo());
                        break;
                    case BUY_VIP:
                        VipUtils.buyVip(player, Integer.parseInt(action.extra.get(ActionExtraKey.AMOUNT)), time);
                        p.profile.vipEndDate = player.getVipEndTime();
                        break;
                    default:
                        city.refresh();
                        ResourceCosts.purchaseResource(player, ResourceType.valueOf(action.extra.get(ActionExtraKey.TYPE)),
                            Integer.parseInt(action.extra.get(ActionExtraKey.AMOUNT)),
                            !action.extra.containsKey(ActionExtraKey.UPSELL), time,
                            action.extra.getOrDefault(ActionExtraKey.REASON, ""),
                            action.extra.getOrDefault(ActionExtraKey.REASON_2, ""));
                        break;
                }
                p.city = StartingCity.save(city);
                p.profile.diamonds = player.getDiamonds();
                saveStats(p, player);
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.COLLECT_ALL_GIFTS) {
                GiftHandlers.openGifts(p, player, time);
                p.profile.diamonds = player.getDiamonds();
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.CRAFT_TITAN) {
                // As GameActions.userAction crafts: the rarity's titanite spent from the kept state.
                TitanLogic.craftTitan(player, UnitKind.valueOf(action.extra.get(ActionExtraKey.TYPE)),
                    Rarity.valueOf(action.extra.get(ActionExtraKey.TIER)));
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.BUY_NEW_ACCOUNT) {
                // As GameActions.userAction buys it; the ChooseAccount that follows starts the account.
                RewardGranter.buyAccount(player);
                p.accountsPaid++;
                p.profile.diamonds = player.getDiamonds();
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.FORTIFY || action.command == ClientActionType.FINISH_FORTIFY) {
                // As GameActions.userAction: a builder fortifies the kingdom-mate's request the ID names
                // (FortifyHandlers), or finishes it for diamonds; the builders back into the kept state.
                long id = Long.parseLong(action.extra.get(ActionExtraKey.ID));
                if (action.command == ClientActionType.FORTIFY) FortifyLogic.fortifyWithBuilder(player, id, time);
                else FortifyLogic.finishFortifyWithDiamonds(player, id, time, action.extra.containsKey(ActionExtraKey.DIAMONDS));
                p.inventory.quests.clear();
                for (com.prirevik.titanempires.game.entity.Builder builder : player.getBuilders()) {
                    BuilderInfo kept = new BuilderInfo();
                    kept.status = builder.getPhase();
                    kept.elmId = builder.getElmId();
                    kept.cityId = builder.getCityId();
                    kept.timerEndTime = builder.getTimerEndTime();
                    kept.timerTotalTime = builder.getTimerTotalTime();
                    p.inventory.quests.add(kept);
                }
                p.profile.diamonds = player.getDiamonds();
                saveStats(p, player);
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.CREATE_EMPIRE) {
                KingdomHelper.createKingdom(player);
                p.kingdomsPaid++;
                p.actions.add(action);
                return;
            }
            if (action.command == ClientActionType.REMOVE_OBSTACLE) {
                // As GameActions.obstacleAction removes it: its cost paid, the diamonds the client drew (DIAMONDS) given.
                Obstacle obstacle = city.findEffectById(action.elmId);
                if (obstacle == null) {
                    throw new ClientErrorException(ServerError.ERROR);
                }
                ObstacleRemoval.removeObstacle(obstacle, city, player, time, Integer.parseInt(action.extra.get(ActionExtraKey.DIAMONDS)));
                p.city = StartingCity.save(city);
                p.profile.diamonds = player.getDiamonds();
                p.actions.add(action);
                return;
            }
            ArmyUnit building = action.command == ClientActionType.PLACE_BUILDING ? placed(city, action)
                : city.getUnitById(action.elmId);
            if (building == null) {
                throw new ClientErrorException(ServerError.ERROR);
            }
            // The troops the barracks finished by then join the army first, as the client's frame update completes
            // them (BuildingTiming) before any tap: troops queued after them start at the action, not with them.
            if (building.getBuildingType() == BuildingType.BARRACKS) UnitTraining.getTrainingTimeLeft(building, city, player, time, false, true);
            switch (action.command) {
                case PLACE_BUILDING:
                    // As GameActions.buildingAction places it.
                    if (BuildingRules.hasBuildingType(building.getBuildingType(), city)) {
                        BuildingRules.validateBuildLimit(building.getBuildingType(), city, player, time);
                        BuildingRules.validatePlacement(building, city, player, time);
                        city.addUnitEntry(building);
                        city.removeGarrison(BuildingRules.getTopTypeCount(building.getBuildingType(), city));
                        BuildingRules.applyBuildingCompletion(building, city, time);
                    } else {
                        BuildingRules.validatePlacement(building, city, player, time);
                        BuildingRules.validateBuild(building.getBuildingType(), city, player, time);
                        city.addUnitEntry(building);
                        BuildingRules.startConstruction(building, city, player, time);
                    }
                    // Its collect clock starts at the action's time, as the client's does.
                    building.setCollectTime(time);
                    break;
                case UPGRADE:
                    BuildingUpgrades.startUpgrade(building, city, player, time);
                    break;
                case FINISH_BUILD:
                    BuildingRules.finishConstruction(building, city, player, time, true);
                    break;
                case FINISH_UPGRADE:
                    BuildingUpgrades.finishUpgrade(building, city, player, time, true);
                    break;
                case COMPLETE_BUILD:
                    BuildingRules.cancelConstruction(building, player, time, false);
                    break;
                case COMPLETE_UPGRADE:
                    BuildingUpgrades.completeUpgrade(building, city, player, time, false);
                    building.setCollectTime(time);
                    break;
                case CANCEL_UPGRADE:
                    BuildingUpgrades.cancelUpgrade(building, city, player, time);
                    break;
                case UPGRADE_NOW:
                    BuildingUpgrades.upgradeNow(building, city, player, time);
                    break;
                case CANCEL_BUILD:
                    BuildingRules.refundConstruction(building, city, player);
                    break;
                case COLLECT_GOLD:
                case COLLECT_STONE:
                case COLLECT_ESSENCE:
                case COLLECT_TITANITE:
                    BuildingProduction.collectResources(building, city, player, time);
                    break;
                case BOOST:
                    BuildingBoosts.boostBuilding(building, player, time);
                    break;
                case FORTIFY_REQUEST:
                    // As GameActions.buildingAction requests it; FortifyHandlers posts it to the kingdom.
                    FortifyLogic.requestFortify(building, city, player, time);
                    break;
                case TRAIN_UNIT:
                    // As GameActions.buildingAction trains, untrains, finishes and retrains at the barracks.
                    UnitTraining.trainUnit(UnitKind.valueOf(action.extra.get(ActionExtraKey.TYPE)),
                        Integer.parseInt(action.extra.get(ActionExtraKey.AMOUNT)), building, city, player, time);
                    break;
                case UNTRAIN_UNIT:
                    UnitTraining.removeUnits(UnitKind.valueOf(action.extra.get(ActionExtraKey.TYPE)),
                        Integer.parseInt(action.extra.get(ActionExtraKey.AMOUNT)), building, player, time);
                    break;
                case FINISH_UNITS:
                    UnitTraining.finishTraining(building, player, time);
                    break;
                case RETRAIN_UNITS:
                    UnitTraining.retrainUnits(building, city, player, time);
                    break;
                case GARRISON_TITAN: {
                    // As GameActions.buildingAction garrisons: the titan leaves any other building first.
                    long titanId = Long.parseLong(action.extra.get(ActionExtraKey.ID));
                    HeroUnit titan = player.findCity(titanId);
                    CityBuilding other = (CityBuilding) HeroBonusMath.findGarrisonBuilding(player, titanId);
                    if (other != null && other != building) {
                        other.setTile((HeroUnit) null);
                    }
                    ((CityBuilding) building).setTile(titan);
                    break;
                }
                case KEEP_BOOST:
                    // As GameActions.buildingAction boosts the keep (on the server platform buildKeep changes the city itself).
                    KeepBoostManager.buildKeep(city, player, time, 0L, true, false);
                    break;
                case REMOVE_BUILDING:
                    BuildingRules.removeBuilding(building, city);
                    break;
                case MOVE_BUILDING:
                    // As GameActions.buildingAction moves it: to the spot the action carries, where nothing else stands.
                    ((CityBuilding) building).setPosition(new Vector3().fromString(action.extra.get(ActionExtraKey.POSITION)));
                    if (!city.removePlaced((CityBuilding) building)) {
                        throw new ClientErrorException(ServerError.INVALID_BUILDING_POSITION);
                    }
                    break;
                case REMOVE_ALL_BUILDING:
                    BuildingRules.removeBuildingsOfType(building.getBuildingType(), city);
                    break;
                default:
                    break;
            }
            p.city = StartingCity.save(city);
            // The army, with the units a finished queue added (UnitTraining).
            p.inventory.settings = player.getNotifier().getSource();
            p.profile.diamonds = player.getDiamonds();
            saveStats(p, player);
            p.actions.add(action);
            // A titan granted on the way is sent with the player's state, as the client grants none itself.
            if (p.inventory.buildings2.size() != titans) LoginHandlers.pushResync(p);
        }
    }

    /** As GameActions runs a titan's action (the titan is the action's element); the titans and items back into the kept state. */
    private static void applyTitanAction(PlayerStore.Player p, PlayerData player, ClientAction action, long time) throws ClientErrorException {
        HeroUnit titan = player.findCity(action.elmId);
        Skill skill = null;
        if (titan != null) for (Skill s : titan.getEquipment()) {
            if (s.type.name().equals(action.extra.get(ActionExtraKey.ID))) skill = s;
        }
        boolean userAction = action.command == ClientActionType.BUY_TRAINER
            || action.command == ClientActionType.COLLECT_PHASE_4_CONVERSION_REWARDS
            || action.command == ClientActionType.WAKE_UP_HEROES_FINISH_UNITS || PLAYER.contains(action.command);
        if (titan == null && !userAction || skill == null && action.command.name().endsWith("_SKILL")) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        switch (action.command) {
            case LEVEL_UP_TITAN:
                TitanLogic.levelUpTitan(titan, player, time);
                break;
            case FINISH_LEVEL_UP_TITAN:
                TitanLogic.finishLevelUpTitan(titan, player, time, action.extra.containsKey(ActionExtraKey.DIAMONDS));
                break;
            case COMPLETE_LEVEL_UP_TITAN:
                TitanLogic.applyLevelUp(player, titan);
                break;
            case UPGRADE_TITAN_RARITY:
                TitanLogic.upgradeTitanRarity(player, titan);
                break;
            case START_LEVEL_UP_TITAN_SKILL:
                TitanLogic.levelUpTitanSkill(player, titan, skill, time);
                break;
            case FINISH_LEVEL_UP_TITAN_SKILL:
                TitanLogic.finishLevelUpTitanSkill(player, titan, skill, time, action.extra.containsKey(ActionExtraKey.DIAMONDS));
                break;
            case COMPLETE_LEVEL_UP_TITAN_SKILL:
                TitanLogic.applySkillLevelUp(player, skill);
                break;
            case LEVEL_UP_ITEM:
                TitanLogic.levelUpItem(titan, player, action.extra);
                break;
            case EQUIP_ITEM:
                TitanLogic.equipItem(titan, player, action.extra);
                break;
            case UNEQUIP_ITEM:
                TitanLogic.getItemForHero(titan, player, action.extra, false);
                break;
            case CONVERT_TITAN:
                TitanLogic.convertTitan(titan, player);
                break;
            case BUY_TRAINER:
                TitanLogic.addTrainer(player);
                break;
            case WAKE_UP_HEROES_FINISH_UNITS:
                // The start-combat dialog's finish: the titans woken, the barracks' queue into the army.
                TitanLogic.wakeHeroesAndFinishUnits(player, time);
                p.city = StartingCity.save((CityWorld) player.getTile(com.prirevik.titanempires.messages.ZoneType.PLAINS));
                p.inventory.settings = player.getNotifier().getSource();
                break;
            case WAKE_UP_HERO:
                TitanLogic.wakeHero(titan, player, time, false);
                break;
            case WAKE_UP_ALL_HEROES:
                TitanLogic.wakeAllHeroes(player, time);
                break;
            case FINISH_WAR_ATTACK_COOLDOWN:
                WarRewards.finishWarAttackCooldown(player, time);
                break;
            case UNLOCK_ARMY_UNIT_SLOT:
                RewardGranter.unlockUnitSlot(player);
                break;
            case COLLECT_LEAGUE_REWARDS:
                RewardGranter.claimLeagueReward(player, time);
                break;
            case COLLECT_SOCIAL_REWARD:
                RewardGranter.addSocialFriendReward(player, action.extra.get(ActionExtraKey.ID));
                break;
            // The times, timers and flags userAction sets: on the kept state (the server player's profile data).
            case EVENTS_VIEWED:
                player.getProfileData().eventsViewedTime = time;
                break;
            case NOTIFY_QUESTS_VIEWED:
                player.setQuestsViewedTime(time);
                break;
            case COLLECT_WAR_BASE:
                player.setTimer(com.prirevik.titanempires.messages.LimitedEventType.WAR_LOOT_LAST_COLLECTED, time);
                break;
            case VIEW_WAR_RESULTS:
                player.setFlag(PlayerFlag.HAS_UNVIEWED_WAR_RESULTS, false);
                break;
            case NEVER_REVIEW:
                player.setPendingAction(com.prirevik.titanempires.messages.ReviewResponse.NEVER);
                break;
            default:
                RewardGranter.claimReward(player, PlayerFlag.COLLECTED_PHASE_4_REWARDS, "phase4");
                break;
        }
        p.inventory.buildings2.clear();
        for (HeroUnit kept : player.getCities()) p.inventory.buildings2.add(ProtoConverter.toProtoHero(kept));
        p.inventory.armies2.clear();
        for (CombatStats item : player.getArmies()) p.inventory.armies2.add(ProtoConverter.toProtoAssignment(item));
        p.profile.diamonds = player.getDiamonds();
        saveStats(p, player);
    }
}
