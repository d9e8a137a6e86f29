/*
 * Pooled predicate that passes when the target lies within range of a point, measured by
 * CombatUtil edge distance with the source game's cell size. Instances come from
 * TargetFinder.candidatePool through create and go back through release.
 */
package com.prirevik.titanempires.game.targeting;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.battle.ai.CombatUtil;

public class RangeCheck implements PairPredicate {
   public Vector3 position = null;
   public float range = 0.0F;

   RangeCheck() {
   }

   protected RangeCheck(Vector3 position, float range) {
      this.position = position;
      this.range = range;
   }

   @Override
   public boolean test(GameEntity source, GameEntity target) {
      // A null position means distance is measured from the source's own position. The comparison
      // is inclusive, so a distance equal to range passes.
      return CombatUtil
            .getEdgeDistanceFrom(source.getBattleState().getGame().getCellSize(), this.position == null ? source.getPosition() : this.position, target)
         <= this.range;
   }

   public static RangeCheck create(Vector3 position, float range) {
      // Both fields are overwritten because this class is not Poolable, so a reused instance keeps
      // the values from its last use.
      RangeCheck ret = TargetFinder.candidatePool.obtain();
      ret.position = position;
      ret.range = range;
      return ret;
   }

   public static RangeCheck createRange(float range) {
      return create(null, range);
   }

   public static void release(RangeCheck check) {
      TargetFinder.candidatePool.free(check);
   }
}
