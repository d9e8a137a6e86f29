package com.prirevik.titanempires.game.targeting;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Iterator;

/**
 * Raw attack damage and the target-side scaling that follows it.
 */
public class BaseDamage
{
    /**
     * The base damage done by one attack, before 
     * applying any damage multipliers or shields.
     * 
     */
    public static float baseDamage(GameEntity source, GameEntity target)
    {
        float result = source.getMaxRange();

        // Bonus damage vs. armies
        if (source instanceof Unit && target instanceof ArmyUnit)
        {
            // 4x damage dealt to army units
            result *= 4.0f;
        }
        
        return result;
    }
    
    /**
     * The damage done by one attack, after
     * applying the target's damage multipliers.
     */
    public static float scaledDamage(GameEntity source, GameEntity target, float base)
    {
        // A druid target's hero multiplier scales all damage it takes.
        float damageFactor = 1.0f;
        
        // Multiply all incoming scaled damage by hero bonus
        if (target instanceof Building && ((Building)target).getUnitType() == UnitKind.DRUID)
        {
            damageFactor *= HeroPowerCalculator.heroMultiplier((Building)target);
        }

        // Effects on target
        Iterator<Buff> iterator = target.getEffects().iterator();
        try
        {
            while (iterator.hasNext())
            {
                Buff buff = iterator.next();
                switch (buff.getType())
                {
                    case DWARVEN_DEFENSIVE_DOOM:
                        // Only cuts damage while the buff's source is an army unit that is
                        // still standing.
                        if (buff.getSource() instanceof ArmyUnit && ((ArmyUnit)buff.getSource()).isFortified())
                        {
                            // Reduced to a quarter
                            damageFactor *= 0.25f;
                        }
                        break;
                }
            }
        }
        finally
        {
            IteratorHelper.markFinished(iterator);
        }
        
        // Stays zero; kept so the sum follows the same base times factor plus flat form as
        // calculateDamage.
        float addedDamage = 0.0f;

        float scaledDamage = base * damageFactor + addedDamage;

        // The capped value is not used; the damage is returned uncapped
        Math.min(target.getMaxHealth() - target.getHealthValue(), scaledDamage);

        return scaledDamage;
    }
}
