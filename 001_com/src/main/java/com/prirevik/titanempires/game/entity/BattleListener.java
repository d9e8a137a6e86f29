/*
 * Callbacks a battle sends about a game entity: damage, hits, addition, removal, updates, start,
 * end, and whether an upgrade or research source was applied.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.game.UpgradeResearchType;

public interface BattleListener {

    void onDamage(GameEntity entity);

    void onAdded(GameEntity entity);

    void onRemoved(GameEntity entity);

    void onUpdate(GameEntity entity);

    void onStart(GameEntity entity);

    void onEnd(GameEntity entity);

    void onApplied(GameEntity entity, UpgradeResearchType source, boolean applied);

    void onHit(GameEntity entity);
}
