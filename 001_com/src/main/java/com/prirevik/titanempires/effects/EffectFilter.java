package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;

/**
 * Matches a target that carries a no-particle zone of this effect type and lies
 * within the effect's max range.
 */
class EffectFilter implements PairPredicate {
    
    final EffectType effectType;
    
    EffectFilter(EffectType effectType) {
        this.effectType = effectType;
    }
    
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        // A target that carries no no-particle-zone buff never matches.
        Buff buff = target.getEffect(BuffType.NO_PARTICLE_ZONE);
        // The buff magnitude is compared against this type's ordinal, so the order of the enum
        // constants matters.
        if (buff != null && (buff.getMagnitude() == effectType.ordinal())) {
            float cellSize = source.getBattleState().getGame().getCellSize();
            // The distance is measured in cells from the source's position to the target's edge.
            float distance = CombatUtil.getEdgeDistanceFrom(cellSize, source.getPosition(), target);
            if (distance <= effectType.getMaxRange()) {
                return true;
            }
        }
        return false;
    }
}
