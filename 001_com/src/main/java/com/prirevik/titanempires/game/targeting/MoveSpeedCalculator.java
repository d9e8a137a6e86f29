/*
 * Scales a unit's base move speed by a product of percentage factors taken from its buffs, its own
 * items and the items of allies nearby. The buff lookups run first. Only for Buildings, the
 * own-item bonus follows, then a scan of allies that TargetFinder collects into a pooled array.
 * That array goes back through TargetFinder.releaseTargets on both the normal and the throwing
 * exit.
 */
package com.prirevik.titanempires.game.targeting;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.buff.CombatSkillBuff;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Unit;

import java.util.Iterator;

public class MoveSpeedCalculator {
    public static float getMoveSpeed(Unit unit, float baseSpeed) {
        float multiplier = 1.0f;
        Buff speedBuff = unit.getEffect(BuffType.MOVE_SPEED_MULTIPLIER);
        if (speedBuff != null) {
            // The speed buff replaces the neutral 1.0 instead of scaling it, so its magnitude
            // reads as a percentage of normal speed: magnitude 150 gives 1.5, and 100 leaves speed
            // unchanged.
            multiplier = (speedBuff.getMagnitude() / 100.0f) * 1.0f;
        }
        CombatSkillBuff chargeBuff = unit.getTypedEffect(BuffType.CAPTAIN_HEROIC_CHARGE);
        if (chargeBuff != null) {
            // The charge bonus is a percentage added on top of 1. A SkillStats.getStatX result of
            // 20, looked up with the skill's finish tick, multiplies the factor by 1.2.
            multiplier *= (SkillStats.getStatX(chargeBuff.getSkill().getFinishTick()) / 100.0f) + 1.0f;
        }
        if (unit instanceof Building) {
            Garrison speedItem = CombatItems.getItem((Building) unit, ItemType.MOVE_SPEED);
            if (speedItem != null) {
                // Same percent-on-top form for the unit's own MOVE_SPEED item: an item value of 10
                // multiplies the factor by 1.1.
                multiplier *= (ItemStats.getItemValue(speedItem) / 100.0f) + 1.0f;
            }
            // Every nearby ally carrying an allied move speed item adds its bonus.
            Array<GameEntity> allies = TargetFinder.collectTargetsFor((Building) unit, CombatItems.ALLIED_SHIELD_FILTER);
            // Ally factors compound rather than sum: two allies with item value 10 give 1.1 × 1.1
            // = 1.21. Each entry is cast to Building and its item is read, so a failed cast or
            // lookup lands in the catch below.
            Iterator<GameEntity> iterator = allies.iterator();
            while (iterator.hasNext()) {
                try {
                    Building ally = (Building) iterator.next();
                    multiplier *= (ItemStats.getItemValue(CombatItems.getItem(ally, ItemType.ALLIED_MOVE_SPEED)) / 100.0f) + 1.0f;
                } catch (Throwable e) {
                    // The iterator is marked finished before the array is released, in the same
                    // order as on normal exit, and the original throwable is rethrown unchanged.
                    IteratorHelper.markFinished(iterator);
                    TargetFinder.releaseTargets(allies);
                    throw e;
                }
            }
            IteratorHelper.markFinished(iterator);
            // The pooled array is returned here on normal exit; if the loop throws, the catch
            // above releases it.
            TargetFinder.releaseTargets(allies);
        }
        // Worked example: base 100, buff magnitude 150, own item value 10, no charge and no allies
        // gives 100 × 1.5 × 1.1 = 165.
        return baseSpeed * multiplier;
    }
}
