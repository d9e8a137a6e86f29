/*
 * Sorts skills by descending tier ordinal, as given by SkillStats.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.messages.Skill;

import java.util.Comparator;

class SkillOrderComparator implements Comparator<Object> {
    final HeroSkillsTable owner;

    final AttackHeroPanel parent;

    SkillOrderComparator( HeroSkillsTable owner, AttackHeroPanel parent ) {
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public int compare( Object o1, Object o2 ) {
        return compareSkillRarity( (Skill)o1, (Skill)o2 );
    }

    public int compareSkillRarity( Skill skill1, Skill skill2 ) {
        // The subtraction is reversed: ordinals 1 and 3 give 3 − 1 = 2, a positive result, so the
        // skill with tier ordinal 3 comes first.
        return SkillStats.getTier( skill2.type ).ordinal() - SkillStats.getTier( skill1.type ).ordinal();
    }
}
