/*
 * Links a skill button to the panel. Turning the button on casts or arms the skill through
 * castSkill; turning it off clears any armed target selection through resetTargeting.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.Skill;

class SkillButtonListener extends ChangeListener {
    
    final AttackHeroPanel owner;
    final SkillButton button;
    final Skill skill;
    
    SkillButtonListener( AttackHeroPanel owner, SkillButton button, Skill skill ) {
        this.owner = owner;
        this.button = button;
        this.skill = skill;
    }

    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        // Reads the toggle state after the change has been applied.
        if( button.isToggled() ) {
            owner.castSkill( button, skill );
        }
        else {
            owner.resetTargeting();
        }
    }

}
