/*
 * Lays out one hero's column. The hero's active skills are sorted highest tier first. When the
 * hero is ready, they become skill buttons under a health bar; otherwise the column holds blank
 * slots above a single hero button. Buttons come from the panel's create methods, which also add
 * them to the panel's list and group.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class HeroSkillsTable extends Table {
    final AttackHeroPanel parent;

    public HeroSkillsTable( AttackHeroPanel parent, DependencySkin context, HeroUnit activeHero, float buttonSize,
            boolean noSlot ) {
        super();
        this.parent = parent;
        // Takes any toggle buttons among the children out of the panel's group and list before
        // clearing.
        for( Actor actor : getChildren() ) {
            if( actor instanceof ToggleButton ) {
                parent.buttonGroup.removeButton( (ToggleButton)actor );
                parent.buttons.removeValue( (ToggleButton)actor, true );
            }
        }
        clearChildren();

        List<Skill> skills = new ArrayList<Skill>();
        Iterator<Skill> skillIterator = activeHero.getEquipment().iterator();
        try {
            while( skillIterator.hasNext() ) {
                Skill skillInfo = skillIterator.next();
                if( SkillStats.isActive( skillInfo.type ) ) {
                    skills.add( skillInfo );
                }
            }
        }
        finally {
            IteratorHelper.markFinished( skillIterator );
        }
        Collections.sort( skills, new SkillOrderComparator( this, parent ) );

        defaults().padTop( UIHelper.scaleForDensity( 2 ) );
        // Ready layout: the health bar first, then one row per skill for which a button could be
        // created.
        if( noSlot ) {
            add( new HeroHealthBar( parent, context, activeHero, buttonSize, UIHelper.scaleForDensity( 12 ) ) );
            row();

            for( Skill skillInfo : skills ) {
                SkillButton skillButton = parent.createSkillButton( activeHero, skillInfo );
                if( skillButton != null ) {
                    row();
                    add( skillButton ).size( buttonSize );
                }
            }
        }
        else {
            // An empty cell of the health bar's height keeps the two layouts equally tall at the
            // top.
            add().height( UIHelper.scaleForDensity( 12 ) );

            row();
            HeroButton heroButton = parent.createHeroButton( activeHero );
            // Adds one blank per skill beyond the first and puts the hero button last. For
            // example, 3 skills give 2 blanks plus the button, three cells in all, matching the
            // three skill buttons shown once the hero is ready.
            if( skills.size() > 1 ) {
                // now add blank slots
                for( int i = 1; i < skills.size(); i++ ) {
                    DrawableWidget back = parent.createBackground();
                    add( back ).size( buttonSize );
                    row();
                }
                add( heroButton ).size( buttonSize );
            }
            else {
                add( heroButton ).size( buttonSize );
            }
        }
    }
}
