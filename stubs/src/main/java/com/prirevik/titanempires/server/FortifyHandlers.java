/*
 * Game server stand-in (the game's server is not part of the program): kingdom help. A
 * member's FORTIFY_REQUEST (applied to the kept city by CityActions) goes to the member's kingdom chat as
 * the member's FORTIFY_REQUEST message: the building, its type and level, nobody having fortified it yet
 * (ChatManager, the FORTIFY tab's FortifyPanel). A mate's FORTIFY names that message by its id (FortifyRow's
 * entry, the id the fortifying builder's job keeps, BuilderUtils.startFortifying); a request already
 * fortified is refused (ALREADY_FORTIFIED). The builder's job goes through CityActions; the owner's kept
 * building is fortified from then for FortifyLogic.TWENTY_SIX_HOURS (no rule reads the castle's
 * FORTIFY_LENGTH column: the request counts for TWENTY_HOURS, a fortification until its last SIX_HOURS,
 * FortifyLogic.countFortifying) and the owner is told with BuildingFortified; the message keeps the mate's
 * name and the members get it again as UpdateChat. Every other action goes to CityActions.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuildingFortified;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UpdateChat;

public final class FortifyHandlers {

    private FortifyHandlers() {
    }

    /** Applies the player's action; the kingdom help reaches the kingdom (FORTIFY_REQUEST) and the owner (FORTIFY). */
    static void apply(PlayerStore store, PlayerStore.Player p, ClientAction action) throws ClientErrorException {
        ChatMessage request = null;
        if (action.command == ClientActionType.FORTIFY) {
            request = request(store, p, Long.parseLong(action.extra.get(ActionExtraKey.ID)));
            if (!request.extra.get(ChatExtraKey.FORTIFIED_BY_NAME).isEmpty()) throw new ClientErrorException(ServerError.ALREADY_FORTIFIED);
        }
        CityActions.apply(p, action);
        PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
        if (action.command == ClientActionType.FORTIFY_REQUEST && kingdom != null) {
            CityWorld city = kept(p);
            ArmyUnit building = city.getUnitById(action.elmId);
            ChatMessage message = KingdomHandlers.chat(store, p, ChatRoom.KINGDOM, MessageType.FORTIFY_REQUEST, "", kingdom.info.basicInfo.kingdomID);
            message.extra.put(ChatExtraKey.FORTIFY_BUILDING_ID, String.valueOf(building.getId()));
            message.extra.put(ChatExtraKey.FORTIFY_BUILDING_TYPE, building.getBuildingType().name());
            message.extra.put(ChatExtraKey.FORTIFY_BUILDING_LEVEL, String.valueOf(building.getLevel()));
            message.extra.put(ChatExtraKey.FORTIFIED_BY_NAME, "");
            KingdomHandlers.post(store, kingdom, message);
        } else if (request != null) {
            PlayerStore.Player owner = store.byId(request.senderInfo.userID);
            BuildingFortified fortified = new BuildingFortified();
            fortified.buildingId = Long.valueOf(request.extra.get(ChatExtraKey.FORTIFY_BUILDING_ID));
            fortified.fortifyEndTime = action.time.getTime() + FortifyLogic.TWENTY_SIX_HOURS;
            fortified.fortifiedByUser = KingdomHandlers.playerRow(store, p);
            synchronized (owner) {
                CityWorld city = kept(owner);
                city.getUnitById(fortified.buildingId).setFortifiedUntil(fortified.fortifyEndTime);
                owner.city = StartingCity.save(city);
            }
            KingdomHandlers.pushTo(owner, fortified);
            request.extra.put(ChatExtraKey.FORTIFIED_BY_NAME, p.profile.basicInfo.name);
            UpdateChat update = new UpdateChat();
            update.chat = request;
            for (long member : kingdom.members.keySet()) KingdomHandlers.pushTo(store.byId(member), update);
        }
    }

    /** The FORTIFY_REQUEST message of that id in the player's kingdom chat. */
    private static ChatMessage request(PlayerStore store, PlayerStore.Player p, long chatId) throws ClientErrorException {
        PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
        if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_REQUIRED);
        for (ChatMessage message : kingdom.chat) {
            if (message.type == MessageType.FORTIFY_REQUEST && message.chatId.longValue() == chatId) return message;
        }
        throw new ClientErrorException(ServerError.ERROR);
    }

    private static CityWorld kept(PlayerStore.Player p) {
        CityWorld city = new CityWorld(p.city.zone, 1.0f);
        city.setListening(false);
        ProtoConverter.loadSave(p.city, city);
        return city;
    }
}
