/*
 * Handles obstacle removal for a player. removeObstacle spends the removal cost, picks a diamond
 * reward when none is given, removes the obstacle from the battle state, credits the diamonds, and
 * grants a LANDSCAPER achievement step once the state's listener collection is empty.
 * buildObstacleRemovalReward instead builds a queued action that offers one resource purchase for
 * the removal cost, labelled with the obstacle's localized name. Both methods take the cost type
 * and amount from ObstacleStats by obstacle type, and the static weight tree and Random are shared
 * by every call.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.collect.WeightedTree;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.util.Localizer;

import java.util.Iterator;
import java.util.Random;

public abstract class ObstacleRemoval {

    /**
     * Reward sizes 1, 2, 3, 5 and 10 are added with weights that total 100, so size 1 carries 64
     * of them and size 10 carries 1.
     */
    private static WeightedTree<Integer> sizeWeights = new WeightedTree<Integer>();
    static {
        sizeWeights.add(1, 64);
        sizeWeights.add(2, 20);
        sizeWeights.add(3, 10);
        sizeWeights.add(5, 5);
        sizeWeights.add(10, 1);
    }

    /**
     * The generator is unseeded, so a picked reward cannot be reproduced from the inputs.
     */
    private static final Random random = new Random();

    /**
     * Removes the given obstacle. If diamondCost is not -1, only that many diamonds are given back to the player. Otherwise, that value is picked from a weighted tree.
     * 
     * @throws ClientErrorException
     */
    public static int removeObstacle(Obstacle obstacleDef, BattleState state, Player player, long currentTime, int diamondCost)
            throws ClientErrorException {

        int remaining = 0;

        ObstacleType obstacle = obstacleDef.getType();

        // The cost is spent first, so if spending throws ClientErrorException, nothing is removed
        // and no diamonds are credited.
        applyObstacleRemoval(obstacle, player, state);

        // Only -1 triggers a random pick; any other value is used unchanged, so passing 0 credits
        // nothing.
        if (diamondCost == -1) {
            diamondCost = sizeWeights.pick(random);
        }

        // Both branches remove the obstacle, but only the client posts an item-count event, and
        // only for ObstacleImpl instances.
        if (Platform.isClient()) {
            state.removeObstacle(obstacleDef);
            if (obstacleDef instanceof ObstacleImpl)
                EventBus.post(EventFactory.createItemCount((ObstacleImpl) obstacleDef, diamondCost));
        } else {
            state.removeObstacle(obstacleDef);
        }

        // The obstacle type name is passed along with the reason text on the balance change.
        player.setDiamonds(player.getDiamonds() + diamondCost, "remove obstacle", obstacleDef.getType().name());

        // Count the obstacles still left
        Iterator<?> iterator = state.getListeners().iterator();
        // The finally block marks the iterator finished even if iteration throws.
        try {
            while (iterator.hasNext()) {
                iterator.next();
                remaining++;
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        // The achievement step is recorded only when the listener collection is empty after this
        // removal.
        if (remaining == 0) {
            player.getGameState().onStep(player, AchievementType.LANDSCAPER, 1);
        }

        // The return value is the amount actually credited, whether the caller passed it in or it
        // was picked.
        return diamondCost;
    }

    public static QueuedAction buildObstacleRemovalReward(ObstacleImpl obstacleDefinition, CityWorld state, PlayerData player,
            long currentTime) {
        QueuedAction action = null;
        QueueItem purchase = null;
        ResourceType costType = ObstacleStats.getCostType(obstacleDefinition.getType());
        // A null cost type means no purchase is offered, and the method returns null.
        if (costType != null) {
            purchase = QueueActions.createResourceOption(player, costType, ObstacleStats.getRemovalCost(obstacleDefinition
                    .getType()), "remove obstacle", obstacleDefinition.getType().name());
            if (purchase != null && action == null) {
                action = new QueuedAction();
                action.items.add(purchase);
            }
        }

        // The key is set only when a purchase option was created; otherwise the result stays null.
        if (action != null) {
            action.key = Localizer.getObstacleName(obstacleDefinition.getType());
        }

        return action;
    }

    private static void applyObstacleRemoval(ObstacleType obstacleType, Player player, BattleState state) throws ClientErrorException {
        RewardGranter.spendCurrency(player, ObstacleStats.getCostType(obstacleType), ObstacleStats.getRemovalCost(obstacleType),
                "remove obstacle", obstacleType.name());
    }
}
