/*
 * On a successful chance roll, spawns a HallOfMirrors illusion near the skill's target.
 * findOpenSpot() tries up to five random points around the target and leaves the chosen or last
 * try in the vector; HallOfMirrors.spawnIllusion() then decides whether that tile is usable.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.util.ScratchPools;

public class MirrorIllusionSkill extends IllusionSkillBase {

    @Override
    protected void getTarget() {
        // do nothing
    }

    @Override
    protected boolean update(long deltaMillis) {
        // do nothing
        return false;
    }

    @Override
    protected boolean onReset() {
        boolean retval = false;
        // statX percent chance; the roll alone decides the return value, even if no HallOfMirrors
        // skill is present.
        if (this.random.nextFloat() < getChance()) {
            HallOfMirrors skill = (HallOfMirrors) owner.findBuff(SkillType.HALL_OF_MIRRORS);
            if (skill != null) {
                Vector3 closestNode = ScratchPools.obtainVector3();
                findOpenSpot(this.target, closestNode);
                skill.spawnIllusion(closestNode);
                ScratchPools.freeVector3(closestNode);
            }
            retval = true;
        }
        return retval;
    }

    private void findOpenSpot(GameEntity target, Vector3 coords) {
        // A null vector is ignored; when all five tries are blocked, coords keep the last one and
        // spawnIllusion() refuses it by the same tile check.
        if (coords != null) {
            // look for an open spot in a chebyshev distance of 2
            int size = 5;
            // Each try puts one axis at exactly plus or minus two cells and the other anywhere in
            // [-2, 2) cells; with 10-unit cells a try might land at (x - 20, y + 6).
            for (int i = 0; i < size; i++) {
                float radius = target.getBattleState().getGame().getCellSize();
                coords.set(target.getPosition());
                float offsetX = this.random.nextBoolean() ? 1 : -1;
                float offsetY = this.random.nextBoolean() ? 1 : -1;
                if (this.random.nextBoolean()) {
                    offsetX = this.random.nextFloat() * 2 - 1;
                } else {
                    offsetY = this.random.nextFloat() * 2 - 1;
                }

                coords.x = offsetX * 2 * radius + coords.x;
                coords.y += offsetY * 2 * radius;
                // The tile is looked up on the owner's battle grid, while the cell size comes from
                // the target's.
                PathNode node = owner.getBattleState().getGame().getTileAt(coords.x, coords.y);
                if (node != null && !node.isFrozen()) {
                    // it's open, we'll take it
                    return;
                }
            }
        }
    }

    private float getChance() {
        return SkillStats.getStatX(skillDef) / 100;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }
}
