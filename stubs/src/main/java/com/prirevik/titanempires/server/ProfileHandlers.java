/*
 * Game server stand-in (the game's server is not part of the program): what a player changes about
 * itself, kept with the player: the name (SetPlayerName, through RewardGranter.changeName on the kept state, so a
 * rename costs what the client charged), the sound and music settings (SettingsSync), the language (SetLanguage),
 * the times the client reports (UpdateUserTime: the war loot's last collection), the squad's titans (ArmyComposition),
 * each tutorial's step and extra state (ChangeTutorialStep, ChangeTutorialExtraState: the TutorialActs BootData
 * carries back), a login unbound from one of the device's accounts (ClearAuthType), the account the device logs in
 * as from its next login (ChooseAccount: one of its accounts by id, or a new one paid for; answered with
 * SuccessResponse) and the base editor's layout
 * (SaveBaseLayout, answered with SuccessResponse: the kept city changed as MapRebuildTask changes the client's).
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.ArmyComposition;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChangeTutorialExtraState;
import com.prirevik.titanempires.messages.ChangeTutorialStep;
import com.prirevik.titanempires.messages.ChooseAccount;
import com.prirevik.titanempires.messages.ClearAuthType;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.PrivateUserInfo;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.messages.SaveBaseLayout;
import com.prirevik.titanempires.messages.SetLanguage;
import com.prirevik.titanempires.messages.SetPlayerName;
import com.prirevik.titanempires.messages.SettingsSync;
import com.prirevik.titanempires.messages.SuccessResponse;
import com.prirevik.titanempires.messages.TutorialAct;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UpdateUserTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProfileHandlers {

    private ProfileHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, SetPlayerName.class, (s, p, request) -> {
            synchronized (p) {
                CityWorld city = new CityWorld(p.city.zone, 1.0f);
                city.setListening(false);
                ProtoConverter.loadSave(p.city, city);
                PlayerData player = CityActions.serverPlayer(p, city);
                RewardGranter.changeName(player, request.playerName);
                p.profile.basicInfo.name = player.getName();
                p.profile.diamonds = player.getDiamonds();
            }
        });
        KingdomHandlers.handle(server, store, SettingsSync.class, (s, p, request) -> {
            for (Map.Entry<String, Integer> setting : request.settings.entrySet()) {
                p.inventory.settingsByName.put(setting.getKey(), setting.getValue() != 0);
            }
        });
        KingdomHandlers.handle(server, store, SetLanguage.class, (s, p, request) -> p.inventory.language = request.language);
        KingdomHandlers.handle(server, store, ArmyComposition.class, (s, p, army) -> {
            // The squad ChooseTitansScreen sends: its titans and supporting titans; the troops stay the trained ones (UnitTraining).
            p.inventory.settings.heroes = army.heroes;
            p.inventory.settings.supportingTitans = army.supportingTitans;
        });
        KingdomHandlers.handle(server, store, UpdateUserTime.class, (s, p, request) -> p.inventory.totalsByCode.put(request.type, request.time));
        KingdomHandlers.handle(server, store, ChangeTutorialStep.class, (s, p, request) -> {
            TutorialAct act = tutorial(p, request.type);
            act.step = request.step;
            act.maxStep = Math.max(act.maxStep, request.step);
        });
        KingdomHandlers.handle(server, store, ChangeTutorialExtraState.class,
            (s, p, request) -> tutorial(p, request.type).extraState.put(request.key, request.state));
        KingdomHandlers.handle(server, store, ClearAuthType.class, (s, p, request) -> {
            PlayerStore.Player account = request.userID == null ? null : store.byId(request.userID);
            // Only the device's own accounts, as the accounts screen lists them (GetExistingUsers).
            if (account == null || !GiftHandlers.ofDevice(account, p, new ArrayList<>())) return;
            PrivateUserInfo logins = account.account;
            switch (request.authType) {
                case EMAIL:
                    logins.email = "";
                    break;
                case GOOGLE_PLUS:
                    logins.googlePlusId = "";
                    break;
                case GAME_CENTER:
                    logins.gameCenterId = "";
                    break;
                case FACEBOOK:
                    logins.facebookId = 0L;
                    break;
                case GAME_CIRCLE:
                    logins.gameCircleId = "";
                    break;
                default:
                    break;
            }
        });
        KingdomHandlers.handle(server, store, ChooseAccount.class, (s, p, choice) -> {
            chooseAccount(store, p, choice);
            s.send(new SuccessResponse());
        });
        KingdomHandlers.handle(server, store, SaveBaseLayout.class, (s, p, save) -> {
            synchronized (p) {
                CityWorld city = new CityWorld(p.city.zone, 1.0f);
                city.setListening(false);
                ProtoConverter.loadSave(p.city, city);
                // As MapRebuildTask: the buildings moved to their saved places, those left out lifted (a wall
                // back to the stored pieces), the added ones placed from the stored pieces.
                List<ArmyUnit> lifted = new ArrayList<>();
                for (ArmyUnit unit : city.getUnits()) {
                    Position pos = save.buildingPositions.get(unit.getCurrentTick());
                    if (pos == null) {
                        lifted.add(unit);
                    } else {
                        unit.setPositionXY(pos.posX, pos.posY);
                    }
                }
                for (ArmyUnit unit : lifted) {
                    city.removeUnit(unit);
                    if (unit.getBuildingType() == BuildingType.WALL) city.addUnit(unit.getBuildingType(), unit.getLevel());
                }
                for (AddedBuilding added : save.addedBuildings) {
                    city.addUnitEntry(ProtoConverter.readCity(added, city));
                    ResourceStock piece = null;
                    for (ResourceStock stored : city.getPieces()) {
                        if (stored.buildingType == added.buildingType && stored.level.intValue() == added.level.intValue()) piece = stored;
                    }
                    if (piece != null) city.removeGarrison(piece);
                }
                p.city = StartingCity.save(city);
            }
            s.send(new SuccessResponse());
        });
    }

    /**
     * ChooseAccount (GameApplication.switchAccount) names the accounts by id: the device logs in as the chosen one
     * of its accounts (as the accounts screen lists them) from its next login; no account (0) starts a new one,
     * paid for by the player (BUY_NEW_ACCOUNT).
     */
    private static void chooseAccount(PlayerStore store, PlayerStore.Player p, ChooseAccount choice) throws ClientErrorException {
        PlayerStore.Player chosen = store.byId(Long.parseLong(choice.chosenEmail));
        if (chosen == null) {
            if (p.accountsPaid == 0) throw new ClientErrorException(ServerError.NOT_ENOUGH_DIAMONDS);
            p.accountsPaid--;
            store.newAccount(p.device, System.currentTimeMillis());
        } else if (GiftHandlers.ofDevice(chosen, p, new ArrayList<>())) {
            store.choose(p.device, chosen);
        }
    }

    /** The kept progress of the tutorial, added at step 0 when the player has none yet. */
    private static TutorialAct tutorial(PlayerStore.Player p, TutorialStage type) {
        for (TutorialAct act : p.inventory.buildings) {
            if (act.type == type) return act;
        }
        TutorialAct act = new TutorialAct();
        act.type = type;
        p.inventory.buildings.add(act);
        return act;
    }
}
