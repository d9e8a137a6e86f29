/*
 * Game server stand-in (the game's server is not part of the program): the treasure chest's
 * random numbers. At login the player gets a new seed (SecureRandom) for the treasure generator, which
 * the client's RandomSeedListener takes as SyncRandoms (a negative count reseeds); the stand-in keeps a
 * Random of the same seed. A chest the client opens (TreasureScreen: BuyTreasureReward) is opened again
 * on the kept state by the game's own ChestOpener with the kept generator, drawn in the client's order
 * (randomTest first), so the kept rewards are the ones the client shows; a refused roll (NONE) only uses
 * up the client's count of numbers. When the numbers do not match, both sides are reseeded.
 */
package com.prirevik.titanempires.server;

import java.security.SecureRandom;
import java.util.Random;

import com.prirevik.titanempires.game.ChestOpener;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.QueueState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.BuyTreasureReward;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.messages.RewardType;
import com.prirevik.titanempires.messages.RiggedTreasureRewards;
import com.prirevik.titanempires.messages.SyncRandoms;

public final class TreasureHandlers {

    private static final Random SEEDS = new SecureRandom();

    private TreasureHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, BuyTreasureReward.class, (s, p, buy) -> {
            synchronized (p) {
                Random random = p.randoms.get(RewardType.TREASURE_REWARD);
                boolean inStep = buy.randomTest != null && random.nextFloat() == buy.randomTest;
                int used = buy.numRandoms;
                QueueState result = null;
                if (buy.buyTreasureType == BuyTreasureType.NONE) {
                    for (int i = 0; i < used; i++) random.nextFloat();
                } else {
                    CityWorld city = new CityWorld(p.city.zone, 1.0f);
                    city.setListening(false);
                    ProtoConverter.loadSave(p.city, city);
                    PlayerData player = CityActions.serverPlayer(p, city);
                    // The kept last free open decides whether the single chest is free; the rigged
                    // rewards are the (empty) lists the login's BootData carries.
                    result = ChestOpener.openChest(player, city, buy.buyTreasureType, System.currentTimeMillis(),
                        random, new RiggedTreasureRewards(), false);
                    p.city = StartingCity.save(city);
                    p.profile.diamonds = player.getDiamonds();
                    CityActions.saveStats(p, player);
                    used = result.getCount();
                }
                if (!inStep || used != buy.numRandoms) s.send(seed(p));
                if (result != null && result.getTarget() != null) throw result.getTarget();
            }
        });
    }

    /** A new treasure seed for the player, kept, and the SyncRandoms that gives it to the client. */
    static SyncRandoms seed(PlayerStore.Player p) {
        SyncRandoms sync = new SyncRandoms();
        sync.type = RewardType.TREASURE_REWARD;
        sync.consumeCount = -1;
        sync.resetSeed = SEEDS.nextLong();
        synchronized (p) {
            p.randoms.put(RewardType.TREASURE_REWARD, new Random(sync.resetSeed));
        }
        return sync;
    }
}
