/*
 * Drives an automated single-player loop from a per-call update method. The phase moves from
 * booting to the city screen, then to loading a single-player battle, then to attacking, and back.
 * Progress on the city screen is detected by a rise in a performance statistic. The screen field
 * is read in the load and attack phases, and the loop exits the application after a fixed number
 * of battles.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.random.WeightedRandom;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ai.ArmyGenerator;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;

public class SinglePlayerFlow {

    /**
     * This must be set before the SINGLE_PLAYER_LOAD phase, which dereferences it without a null
     * check.
     */
    protected AutoSkillCaster screen;
    /**
     * Seeded with a constant and shared with the army generator created in the constructor.
     */
    final WeightedRandom random;
    private ArmyGenerator generator;
    /**
     * Counts completed battles that returned to the city phase, and it is compared against 10
     * after each battle.
     */
    private int attempts;
    private ScreenState phase;
    private float elapsed;
    /**
     * The value -1 means "not yet sampled". The first CITY_SCREEN update stores the current
     * statistic as the baseline.
     */
    private long lastRunTime;
    GameApplication app;
    /**
     * level1 to level65 in string order, which places level10 before level2.
     */
    static final String[] levelNames = 
    		{
	        "level1", "level10", "level11", "level12", "level13", "level14", "level15", "level16", "level17", "level18", "level19",
	        "level2", "level20", "level21", "level22", "level23", "level24", "level25", "level26", "level27", "level28", "level29",
	        "level3", "level30", "level31", "level32", "level33", "level34", "level35", "level36", "level37", "level38", "level39",
	        "level4", "level40", "level41", "level42", "level43", "level44", "level45", "level46", "level47", "level48", "level49",
	        "level5", "level50", "level51", "level52", "level53", "level54", "level55", "level56", "level57", "level58", "level59",
	        "level6", "level60", "level61", "level62", "level63", "level64", "level65", "level7", "level8", "level9"
	    };

    public SinglePlayerFlow(final GameApplication app) {
        super();
        this.random = new WeightedRandom(42L);
        this.generator = new ArmyGenerator(this.random);
        this.attempts = 0;
        this.phase = ScreenState.BOOTING;
        this.elapsed = 0.0f;
        this.lastRunTime = -1L;
        this.app = app;
    }

    public void update() {
        // Adds the unsmoothed frame delta on every call, whatever the phase.
        this.elapsed += Gdx.graphics.getRawDeltaTime();
        switch (this.phase) {
            case BOOTING: {
                // The phase stays BOOTING until loading finishes.
                if (this.app.isLoadingFinished()) {
                    this.phase = ScreenState.CITY_SCREEN;
                    break;
                }
                break;
            }
            case CITY_SCREEN: {
                // On the first visit only the baseline is taken, so a transition needs the
                // statistic to grow on a later call.
                if (this.lastRunTime < 0L) {
                    this.lastRunTime = this.app.getPerfStats(TutorialTarget.CITY_SCREEN.name()).value;
                }
                // A rise in the statistic starts a battle: it records the new value as the
                // baseline, posts a runnable to the render thread, and moves to loading.
                if (this.lastRunTime < this.app.getPerfStats(TutorialTarget.CITY_SCREEN.name()).value) {
                    this.lastRunTime = this.app.getPerfStats(TutorialTarget.CITY_SCREEN.name()).value;
                    Gdx.app.postRunnable(new RandomBoolRefresher(this));
                    this.phase = ScreenState.SINGLE_PLAYER_LOAD;
                    break;
                }
                break;
            }
            case SINGLE_PLAYER_LOAD: {
                // The phase waits until the screen's overlay is active, then generates an army for
                // the screen's world and clears the selection.
                if (this.screen.overlayActive) {
                    this.generator.setOwner(this.screen.world);
                    this.generator.generateArmy(this.screen);
                    this.screen.clearSelection();
                    this.phase = ScreenState.SINGLE_PLAYER_ATTACKING;
                    break;
                }
                break;
            }
            default: {
                break;
            }
            case SINGLE_PLAYER_ATTACKING: {
                // Once the battle screen closes, the code reads the result and resets input.
                if (this.screen.isClosed()) {
                    this.screen.getBattleResult();
                    this.app.getInputHandler().reset();
                    // The attempts start at 0, and the check comes before the increment, so ten
                    // battles loop back and the eleventh closed battle exits the application.
                    if (this.attempts < 10) {
                        this.phase = ScreenState.CITY_SCREEN;
                        ++this.attempts;
                        break;
                    }
                    Gdx.app.exit();
                    break;
                }
                break;
            }
        }
    }
}
