/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): applies the city
 * actions the client logs (ActionLog: one Action2, or an ActionGroup) to the kept state through the same
 * rules classes GameActions.buildingAction calls on the client (BuildingRules, BuildingUpgrades,
 * BuildingProduction, BuildingBoosts), on the kept city loaded with ProtoConverter and the player's
 * PlayerData over the kept GameState. Commands the stand-in does not apply (placing, which carries no
 * building type or position, and the hero, research and user actions) are recorded only.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.error.Language;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.City2;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingBoosts;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.BuildingRules;
import com.prirevik.titanempires.game.logic.BuildingUpgrades;
import com.prirevik.titanempires.messages.Action2;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.EnumSet;
import java.util.Set;

final class CityActions {

    private static final Set<ClientActionType> APPLIED = EnumSet.of(ClientActionType.UPGRADE,
        ClientActionType.FINISH_BUILD, ClientActionType.FINISH_UPGRADE, ClientActionType.COMPLETE_BUILD,
        ClientActionType.COMPLETE_UPGRADE, ClientActionType.CANCEL_UPGRADE, ClientActionType.CANCEL_BUILD,
        ClientActionType.COLLECT_GOLD, ClientActionType.COLLECT_STONE, ClientActionType.COLLECT_ESSENCE,
        ClientActionType.COLLECT_TITANITE, ClientActionType.BOOST, ClientActionType.REMOVE_BUILDING);

    private CityActions() {
    }

    /** The text of a refusal in the player's language, as the client shows it. */
    static String refusal(PlayerStore.Player p, ClientErrorException e) {
        return ErrorMessages.getMessage(Language.fromCode(p.inventory.title), e);
    }

    /** Applies the action to the player's kept state; the city is saved back only when the rules accept it. */
    static void apply(PlayerStore.Player p, Action2 action) throws ClientErrorException {
        synchronized (p) {
            if (!APPLIED.contains(action.command)) {
                p.actions.add(action);
                return;
            }
            City2 city = new City2(p.city.zone, 1.0f);
            ProtoConverter.loadSave(p.city, city);
            PlayerData player = ProtoConverter.fromCityProto(p.profile, p.inventory);
            long time = action.time.getTime();
            ArmyUnit building = city.getUnitById(action.elmId);
            if (building == null) {
                throw new ClientErrorException(ServerError.ERROR);
            }
            switch (action.command) {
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
                    building.setTime(time);
                    break;
                case CANCEL_UPGRADE:
                    BuildingUpgrades.cancelUpgrade(building, city, player, time);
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
                case REMOVE_BUILDING:
                    BuildingRules.removeBuilding(building, city);
                    break;
                default:
                    break;
            }
            p.city = StartingCity.save(city);
            p.profile.diamonds = player.getDiamonds();
            p.actions.add(action);
        }
    }
}
