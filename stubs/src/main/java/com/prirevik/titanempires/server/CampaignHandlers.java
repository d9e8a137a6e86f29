/*
 * Game server stand-in (the game's server is not part of the program): the campaign's levels.
 * GetLevelMessage (SinglePlayerAttackScreen, the campaign map's attack button) gets GetLevelResponse with
 * the level as the game's LevelLoader reads it from the shipped level files (te.assets, levels/
 * singleplayer_levels or levels/starting_levels, under the level's name), the three stars to win, a new
 * level id (the battle's seed, which the report names again) and the loot still there: the level's
 * reward (LevelRewardStats, the table the campaign map shows) less what the player took from it before,
 * spread over the town centre and storages as a raid's snapshot is. The final SinglePlayerAttack report
 * (not the periodic syncs of a running battle) is applied with the game's combat bookkeeping as a raid's
 * (AttackHandlers.loot): the loot goes to the player whole (the rail intro's retrain and cannon are paid from it), a won battle's points to
 * its rank (AttackHandlers.rank), the level's kept LevelStatus adds it and keeps the
 * best stars, and the client gets that LevelStatus (GameApplication keeps it under the level's name); the
 * troops deployed are spent and kept as the army to retrain, sent with the player's state (ResyncData). The
 * kept statuses follow every ResyncData (LoginHandlers), which replaces the client's player data.
 */
package com.prirevik.titanempires.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.badlogic.gdx.files.FileHandle;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.data.misc.LevelRewardStats;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.logic.CountHolder;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.level.LevelLoader;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.GetLevelMessage;
import com.prirevik.titanempires.messages.GetLevelResponse;
import com.prirevik.titanempires.messages.Level;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.SinglePlayerAttack;

public final class CampaignHandlers {

    /** The stars a level gives at most (the star bar's length, as a raid's StartAttack gives). */
    private static final int STARS = 3;
    /**
     * The mana a level starts with: the battle's mana meter full, as it stands before the level arrives
     * (CityResourceTable.getMaxAmount: no entry for MANA, 100) and as a raid keeps it.
     */
    private static final int STARTING_MANA = 100;

    private CampaignHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, GetLevelMessage.class, (s, p, request) -> {
            File levels = new File(System.getProperty("te.assets", "001_com/src/main/assets"), "levels");
            File file = new File(levels, "singleplayer_levels/" + request.requestedLevel);
            if (!file.isFile()) file = new File(levels, "starting_levels/" + request.requestedLevel);
            Level level = file.isFile() ? LevelLoader.loadLevel(new FileHandle(file)) : null;
            if (level == null) throw new ClientErrorException(ServerError.ERROR);
            GetLevelResponse response = new GetLevelResponse();
            response.level = level;
            response.availableRaidPoints = STARS;
            response.levelID = store.nextKey();
            response.startTime = new Date(System.currentTimeMillis());
            response.startingMana = STARTING_MANA;
            LevelStatus kept = p.levelStatuses.get(level.nameKey);
            LevelRewardStats rewards = LevelRewardStats.getInstance();
            // What is left of the level's reward, as the campaign map shows it (ChapterPanel).
            int gold = Math.max(0, rewards.getGold(level.nameKey) - (kept == null ? 0 : kept.goldStolen));
            int stone = Math.max(0, rewards.getStone(level.nameKey) - (kept == null ? 0 : kept.stoneStolen));
            response.rewardData = AttackHandlers.snapshot(level.city, gold, stone);
            // The legacy (V1) form carries each building's extra whole, the loot it holds among it (MatchRecords.applySnapshot).
            response.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            p.levels.put(response.levelID, response);
            s.send(response);
        });
        KingdomHandlers.handle(server, store, SinglePlayerAttack.class, (s, p, report) -> {
            // The periodic copies of a battle still running (MatchRecords.resumePending) settle nothing.
            if (Boolean.TRUE.equals(report.combatResults.isAutoSync)) return;
            GetLevelResponse level = p.levels.remove(report.levelID);
            if (level == null) throw new ClientErrorException(ServerError.ERROR);
            CombatCity city = new CombatCity(level.level.city.zone, 1.0f);
            CountHolder looted = AttackHandlers.loot(city, level.level.city, level.rewardData, report.combatResults);
            int stars = city.getStars();
            LevelStatus status;
            synchronized (p) {
                AttackHandlers.give(p, looted.first, looted.second, false);
                if (stars > 0) AttackHandlers.rank(p, MatchRecords.computeStarUpgradeCost(stars, 0, level.availableRaidPoints));
                status = p.levelStatuses.get(level.level.nameKey);
                if (status == null) {
                    status = new LevelStatus();
                    status.nameKey = level.level.nameKey;
                    p.levelStatuses.put(status.nameKey, status);
                }
                status.goldStolen += looted.first;
                status.stoneStolen += looted.second;
                if (stars > MatchRecords.starCount(status.victoryStatus)) status.victoryStatus = MatchRecords.starRankOf(stars);
                // The troops deployed are spent and wait to be retrained (RetrainDialog, UnitTraining.retrainUnits).
                AttackHandlers.train(p);
                AttackHandlers.sleep(p, report.replay.deployHeroActions, null);
                for (DeployAction deployed : report.replay.deployActions) {
                    p.inventory.settings.unitTypes.computeIfPresent(deployed.unitType, (type, count) -> count > 1 ? count - 1 : null);
                    p.inventory.bonusAmounts.merge(deployed.unitType, 1, Integer::sum);
                }
            }
            // The client reads the army and the troops to retrain from the player's state, which the statuses
            // follow (they belong to the player data it replaces, as at a login).
            if (!report.replay.deployActions.isEmpty()) LoginHandlers.pushResync(p);
            else sendStatuses(s, p);
        });
    }

    /** The kept statuses, sent after the player data they belong to (ResyncData). */
    static void sendStatuses(ServerSession s, PlayerStore.Player p) throws ConnectionException {
        for (LevelStatus status : statuses(p)) s.send(status);
    }

    /** The kept statuses as they stand now (LoginHandlers.pushResync pushes them after the player data). */
    static List<LevelStatus> statuses(PlayerStore.Player p) {
        synchronized (p) {
            return new ArrayList<>(p.levelStatuses.values());
        }
    }
}
