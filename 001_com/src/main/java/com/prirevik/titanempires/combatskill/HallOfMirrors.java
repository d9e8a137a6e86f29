/*
 * Spawns and tracks up to eight illusion buildings for the owner. onReset() places one at
 * targetLocation and makes the owner untargetable; spawnIllusion() copies the owner's non-allied
 * items onto it, sets its ranges, health and faction and starts a timed illusion buff. The
 * illusions list is shared with IllusionHelixSkill and MirrorIllusionSkill, which spawn and remove
 * through the same methods. update() drops illusions whose health has run out, and
 * removeIllusion() can trigger the owner's explosive-exit skill at the illusion's spot.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

public class HallOfMirrors extends IllusionSkillBase {

    /**
     * Item kinds that are not copied onto illusions.
     */
    private static final Set<ItemType> alliedBuffTypes = EnumSet.of(ItemType.ALLIED_ATTACK_SPEED, ItemType.ALLIED_DAMAGE, ItemType.ALLIED_MOVE_SPEED);

    protected Array<Unit> illusions;

    {
        // Ordered, so index 0 holds the oldest illusion; that order decides which one is evicted.
        illusions = new Array<>(true, 16);
    }

    @Override
    protected void getTarget() {
        // Only the list is cleared; the illusion entities themselves are not touched here.
        illusions.clear();

        startSkill();
    }

    @Override
    protected boolean update(long deltaMillis) {

        // illusions that have run out of health are removed here
        for (int i = 0; i < illusions.size; i++) {
            if (illusions.get(i).getHealthValue() <= 0) {
                removeIllusion(i, true);
                // removeIndex shifts later items down, so the same index is checked again.
                i--;
            }
        }

        // Never reports completion from here.
        return true;
    }

    @Override
    public boolean start() {
        if (locationUnset) {
            log.warn("Tried activating deadly blossoms without targetLoc");
        } else if (owner.allActionsDone()) {
            return true;
        }
        return false;
    }

    @Override
    public long getCooldown(Buff buff) {
        // Cooldown is statW seconds in milliseconds, e.g. 12 gives 12000.
        return onDone();
    }

    @Override
    protected boolean onReset() {
        Vector3 pos = ScratchPools.obtainVector3().set(targetLocation.x, targetLocation.y, 0);
        spawnIllusion(pos);

        ScratchPools.freeVector3(pos);
        BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.STITCHES_UNTARGETABLE, this);
        return true;
    }

    boolean spawnIllusion(Vector3 coords) {
        boolean retval = false;
        MapGrid grid = battle.getGame();

        PathNode node = grid.getTileAt(coords.x, coords.y);
        // A missing or frozen tile spawns nothing and returns false.
        if (node != null && !node.isFrozen()) {
            // With eight alive, the oldest is removed (and may explode) before the new one is
            // added, so the count never exceeds eight.
            while (illusions.size >= 8) {
                removeIllusion(0, true);
            }

            BattleState world = owner.getBattleState();
            Building illusion = world.getQueue().create(world);
            illusion.setUnitType(UnitKind.STITCHES_ILLUSION);
            illusion.setPriority(owner.getPriority()); // player: the owner's side

            Iterator<Garrison> iterator = owner.getItems().iterator();
            try {
                while (iterator.hasNext()) {
                    Garrison garrison = iterator.next();
                    if (!alliedBuffTypes.contains(garrison.getKind())) {
                        // Each copied item gets its stats tied to the illusion's master stats.
                        CombatStats stats = new CombatStats(garrison);
                        stats.setMasterStats(illusion.getMasterStats()); // masterstats
                        illusion.addEffect(stats);
                    }
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }

            illusion.setPosition(coords);
            // maxRange gets statX/100 and minRange statY/100, e.g. 150 becomes 1.5.
            illusion.setMaxRange(getDamageRatio());
            illusion.setMinRange(faceTarget());
            illusion.setHealth(illusion.getMaxHealth());
            illusion.setSummoned(true);
            illusion.setFaction(owner.getUnitType());
            world.addEvent(illusion);
            illusions.add(illusion);
            // The illusion buff lasts statZ seconds, converted to milliseconds.
            BuffHelper.applyBuff(owner, illusion, BuffType.STITCHES_ILLUSION, 0, 0, returnToPool());
            EventBus.post(EventFactory.createEntityA(illusion));
            EventBus.post(EventFactory.createMovement(illusion.getPosition(), EffectType.Stitches_Illusion_Spawn));
            retval = true;
        }
        return retval;
    }

    void removeIllusion(int index, boolean explode) {
        // Only emptiness is checked; callers pass an index within range.
        if (illusions.size > 0) {
            Unit illusion = illusions.get(index);
            if (explode) {
                // create cascade explosion if they have the skill
                CombatSkill skill = owner.findBuff(SkillType.EXPLOSIVE_EXIT);
                // The explosion reuses that skill object by setting its target location before
                // releasing it.
                if (skill != null) {
                    skill.setTargetLocation(illusion.getPosition());
                    skill.release();
                }
            }

            // Zero health marks the illusion dead in the battle before it leaves the list.
            illusion.setHealth(0);
            illusions.removeIndex(index);
        }
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

    private float getDamageRatio() {
        return SkillStats.getStatX(skillDef) / 100;
    }

    private float faceTarget() {
        return SkillStats.getStatY(skillDef) / 100;
    }

    private int returnToPool() {
        return (int) (SkillStats.getStatZ(skillDef) * 1000);
    }

    private int onDone() {
        return (int) (SkillStats.getStatW(skillDef) * 1000);
    }
}
