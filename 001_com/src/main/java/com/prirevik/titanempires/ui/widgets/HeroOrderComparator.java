/*
 * Orders heroes by ascending count of active skills, using the panel's countSkills. For example, a
 * hero with 1 skill against one with 3 gives −2, so the one-skill hero comes first.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.entity.HeroUnit;

import java.util.Comparator;

class HeroOrderComparator implements Comparator<Object> {

    final AttackHeroPanel owner;

    HeroOrderComparator( AttackHeroPanel owner ) {
        this.owner = owner;
    }

    @Override
    public int compare( Object o1, Object o2 ) {
        return compareHeroes( (HeroUnit)o1, (HeroUnit)o2 );
    }

    public int compareHeroes( HeroUnit hero1, HeroUnit hero2 ) {
        return owner.countSkills( hero1 ) - owner.countSkills( hero2 );
    }

}
