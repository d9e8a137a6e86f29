/*
 * Keeps the panel's selected hero in step with its hero button. When the button turns on,
 * selectedHero is set and a SELECT_ATTACK_HERO tutorial event carrying the hero's unit type is
 * posted. When it turns off, the selection is cleared.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;

class HeroButtonListener extends ChangeListener {

    final AttackHeroPanel owner;
    final HeroButton button;
    final HeroUnit hero;
    
    HeroButtonListener( AttackHeroPanel owner, HeroButton button, HeroUnit hero ) {
        this.owner = owner;
        this.button = button;
        this.hero = hero;
    }

    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        if( button.isToggled() ) {
            // The panel field is package-visible, so this listener writes it directly.
            owner.selectedHero = hero;
            TutorialTriggerEvent tutEvent = EventFactory.createTutorial(owner.app.getWorld(), TutorialEvent.SELECT_ATTACK_HERO);
            tutEvent.getParams().put( TutorialContextKey.TYPE, hero.getUnitType() );
            EventBus.post(tutEvent);
        }
        else {
            owner.selectedHero = null;
        }
    }
    

}
