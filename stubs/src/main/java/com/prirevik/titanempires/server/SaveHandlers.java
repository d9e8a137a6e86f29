/*
 * Game server stand-in (the game's server is not part of the program): saving a kingdom-mate's
 * lost defence. A raid the defender lost (AttackHandlers) while in a kingdom is posted to that kingdom's
 * chat as the defender's SAVE_MEMBER message (SaveChatBubble): the battle, until when it can be saved (the
 * bubble's window, BattleRating.FOUR_HOUR_MILLIS from the post), nobody having saved it yet, the share of
 * the attacker's army that survived the raid, the defender's army rating and VIP (the bubble's difficulty,
 * BattleRating.getRatingTier). GetSavingAttack (ArenaReplayScreen) of a member of that kingdom gets
 * GetSavingAttackResponse with the kept battle, its replay and results and its loot. The save's report
 * (EmpireSaveAttack) is applied as a raid's (AttackHandlers.loot) on the defender's city as the replay
 * began; fewer than three stars without surrender is a save (SaveVictoryDialog): the defender gets back
 * what the raid took, through RewardGranter as EmpireSaveHandler adds it, and is told with AttackSaved;
 * the battle keeps the saver and the amounts saved (BattleLogScreenEntry); the saver gets the bubble's reward
 * (BattleRating.getStarCount of the tier, item shards, as SaveVictoryDialog shows it); the chat message
 * keeps the saver's name and the reward, and the members get it again as UpdateChat.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BattleRating;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.messages.AttackSaved;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.EmpireSaveAttack;
import com.prirevik.titanempires.messages.GetSavingAttack;
import com.prirevik.titanempires.messages.GetSavingAttackResponse;
import com.prirevik.titanempires.messages.DifficultyLevel;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.UpdateChat;
import com.prirevik.titanempires.messages.ViewBattleResponse;

public final class SaveHandlers {

    private SaveHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, GetSavingAttack.class, (s, p, request) -> {
            openRequest(store, p, request.battleId);
            ViewBattleResponse kept = store.replays.get(request.battleId);
            GetSavingAttackResponse response = new GetSavingAttackResponse();
            response.attack = store.battles.get(request.battleId);
            response.economy = kept;
            response.header.rewardData = kept.rewardData;
            // GetSavingAttackResponse has only the legacy (V1) writer.
            response.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            s.send(response);
        });
        KingdomHandlers.handle(server, store, EmpireSaveAttack.class, (s, p, report) -> {
            ChatMessage asked = openRequest(store, p, report.originalBattleID);
            AttackHandlers.sleep(p, report.replay.deployHeroActions, 2);
            BattleEntry battle = store.battles.get(report.originalBattleID);
            ViewBattleResponse kept = store.replays.get(report.originalBattleID);
            com.prirevik.titanempires.messages.City target = kept.replay.initCity;
            CombatCity city = new CombatCity(target.zone, 1.0f);
            AttackHandlers.loot(city, target, AttackHandlers.snapshot(target, kept.rewardData.availableGold, kept.rewardData.availableStone),
                report.combatResults);
            if (city.getStars() >= 3 || Boolean.TRUE.equals(report.combatResults.didSurrender)) return;
            PlayerStore.Player defender = store.byId(battle.defender.userID);

            // What the raid took, back to the defender as EmpireSaveHandler adds it on the defender's client.
            AttackSaved saved = new AttackSaved();
            saved.goldRefunded = Math.abs(battle.gold);
            saved.stoneRefunded = Math.abs(battle.stone);
            saved.titaniteRefunded = Math.abs(battle.titanite);
            synchronized (defender) {
                CityWorld home = new CityWorld(defender.city.zone, 1.0f);
                home.setListening(false);
                ProtoConverter.loadSave(defender.city, home);
                PlayerData losing = CityActions.serverPlayer(defender, home);
                RewardGranter.addCurrency(losing, ResourceType.GOLD, saved.goldRefunded, true, "save empire");
                RewardGranter.addCurrency(losing, ResourceType.STONE, saved.stoneRefunded, true, "save empire");
                RewardGranter.addCurrency(losing, ResourceType.TITANITE, saved.titaniteRefunded, true, "save empire");
            }
            battle.savedBy = p.profile.basicInfo;
            battle.savedGold = saved.goldRefunded;
            battle.savedStone = saved.stoneRefunded;
            battle.savedTitanite = saved.titaniteRefunded;

            int reward = BattleRating.getStarCount(tier(asked, p), Boolean.parseBoolean(asked.extra.get(ChatExtraKey.DEFENDER_VIP)));
            synchronized (p) {
                CityWorld home = new CityWorld(p.city.zone, 1.0f);
                home.setListening(false);
                ProtoConverter.loadSave(p.city, home);
                RewardGranter.addCurrency(CityActions.serverPlayer(p, home), ResourceType.ITEM_SHARD, reward, true, "save empire");
            }
            asked.extra.put(ChatExtraKey.SAVED_BY_NAME, p.profile.basicInfo.name);
            asked.extra.put(ChatExtraKey.REWARD, String.valueOf(reward));
            KingdomHandlers.pushTo(defender, saved);
            UpdateChat update = new UpdateChat();
            update.chat = asked;
            PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
            for (long member : kingdom.members.keySet()) KingdomHandlers.pushTo(store.byId(member), update);
        });
    }

    /**
     * After a raid the defender lost: the defender's SAVE_MEMBER message in the defender's kingdom chat
     * (none for a defender without a kingdom or for a war's battle).
     */
    static void askForSave(PlayerStore store, PlayerStore.Player defender, BattleEntry battle, ViewBattleResponse replay) {
        PlayerStore.Kingdom kingdom = store.kingdoms.get(defender.profile.basicInfo.kingdomID);
        if (kingdom == null || !battle.victory || battle.mode != BattleMode.BATTLE) return;
        ChatMessage message = KingdomHandlers.chat(store, defender, ChatRoom.KINGDOM, MessageType.SAVE_MEMBER, "", kingdom.info.basicInfo.kingdomID);
        int sent = replay.replay.deployActions.size() + replay.replay.deployHeroActions.size();
        int died = 0;
        for (UnitDeath death : replay.combatResults.unitDeaths) {
            if (Boolean.TRUE.equals(death.isAttacking)) died++;
        }
        message.extra.put(ChatExtraKey.BATTLE_ID, String.valueOf(battle.battleId));
        message.extra.put(ChatExtraKey.SAVE_AVAILABLE_UNTIL, String.valueOf(message.time.getTime() + BattleRating.FOUR_HOUR_MILLIS));
        message.extra.put(ChatExtraKey.SAVED_BY_NAME, "");
        message.extra.put(ChatExtraKey.ARMY_SURVIVED, String.valueOf(sent == 0 ? 0f : Math.max(0, sent - died) / (float) sent));
        message.extra.put(ChatExtraKey.DEFENDER_MMR, String.valueOf(defender.inventory.armyMMR));
        message.extra.put(ChatExtraKey.DEFENDER_VIP, String.valueOf(defender.profile.vipEndDate > System.currentTimeMillis()));
        KingdomHandlers.post(store, kingdom, message);
    }

    /** The save request for the battle in the player's kingdom chat, while nobody saved it and its time runs. */
    private static ChatMessage openRequest(PlayerStore store, PlayerStore.Player p, long battleId) throws ClientErrorException {
        PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
        if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_REQUIRED);
        for (ChatMessage message : kingdom.chat) {
            if (message.type == MessageType.SAVE_MEMBER && String.valueOf(battleId).equals(message.extra.get(ChatExtraKey.BATTLE_ID))
                && message.extra.get(ChatExtraKey.SAVED_BY_NAME).isEmpty()
                && System.currentTimeMillis() <= Long.parseLong(message.extra.get(ChatExtraKey.SAVE_AVAILABLE_UNTIL))) {
                return message;
            }
        }
        throw new ClientErrorException(ServerError.EMPIRE_SAVE_NO_LONGER_AVAILABLE);
    }

    /** The difficulty the bubble shows the saver: the raid's survivors and the defender's rating against the saver's. */
    private static DifficultyLevel tier(ChatMessage asked, PlayerStore.Player saver) {
        return BattleRating.getRatingTier(Float.parseFloat(asked.extra.get(ChatExtraKey.ARMY_SURVIVED)),
            Float.parseFloat(asked.extra.get(ChatExtraKey.DEFENDER_MMR)), saver.inventory.armyMMR);
    }
}
