/*
 * Handles presses on a skill row's action button by dispatching on the upgrade state captured when
 * the row was built. It does nothing unless the current screen is a TavernScreen. In that case it
 * starts a level up, finishes one and plays the completion sound, or opens the hero's detail view
 * for a rarity lock.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.arena.TavernScreen;

class SkillUpgradeClickListener extends ChangeListener {
    final SkillUpgradeRow owner;

    /**
     * The state is fixed at construction; SkillUpgradeRow builds a new button and listener
     * whenever its computed state changes, which keeps this value current.
     */
    SkillUpgradeClickListener(SkillUpgradeRow owner, UpgradeState state, HeroUnit gameState, Skill selectedSkill) {
        this.owner = owner;
        this.state = state;
        this.gameState = gameState;
        this.skill = selectedSkill;
    }

    final UpgradeState state;
    final HeroUnit gameState;
    final Skill skill;

    @Override
    public void changed (ChangeEvent event, Actor actor) {
        GameApplication app = ((GameApplication)Gdx.app.getApplicationListener());

        if (app.getInputHandler().getCurrentScreen() instanceof TavernScreen) {
            TavernScreen screen = ((TavernScreen)app.getInputHandler().getCurrentScreen());

            switch (state) {
                // Both states call startSkillLevelUp; any titanite shortfall is left to the
                // screen's own handling.
                case UPGRADE_NEED_TITANITE:
                case UPGRADE_AVAILABLE:
                    screen.startSkillLevelUp(gameState, skill);
                    break;
                case UPGRADE_IN_PROGRESS:
                    screen.finishSkillLevelUp(gameState, skill);
                    app.getSettings().playSound(SoundEffect.UPGRADE_COMPLETE);
                    break;
                case BLOCKED_RARITY: {
                    // Reads the hero through the owning row's field; the row passes that same hero
                    // in as gameState.
                    screen.openTitanDetail(owner.gameState);
                }
                break;
                default:
                    break;
            }
        }
    }
}
