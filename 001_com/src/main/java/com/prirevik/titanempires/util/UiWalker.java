/*
 * Drives automated random clicks through the UI. startWalk schedules a repeating tween on the
 * application's action manager, and its UiWalkerTick calls performRandomClick, which picks one
 * action per tick. The action is a tutorial hint on the root stage, a control in the top screen
 * actor, a random touch, a random building, or a control in the screen content. Controls are
 * gathered by recursive walks that keep actors with a click listener whose whole parent chain is
 * visible, and they are clicked by calling the listener directly. One shared instance is used, and
 * startWalk must run first because it sets the application the other methods read.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.arena.BaseCityScreen;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.ui.widgets.TutorialHint;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class UiWalker {
    private static final Random RANDOM = new Random();
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static UiWalker instance = null;
    /**
     * Set by startWalk and null until then; every click method reads it.
     */
    private GameApplication application;
    private aurelienribon.tweenengine.Tween walkAction;

    boolean walking = false;

    public static UiWalker getInstance() {
        if (instance == null) {
            instance = new UiWalker();
        }

        return instance;
    }

    /**
     * Kills any running walk first, so only one walk tween ticks at a time.
     */
    public void startWalk() {
        if (walkAction != null) {
            walkAction.kill();
            walkAction = null;
        }

        Gdx.app.log("UIWalker", "startWalk");
        application = (GameApplication) Gdx.app.getApplicationListener();
        // After a one-second delay the callback fires, then repeats without end every 0.15
        // seconds; the tween advances only while the action manager is updated.
        walkAction = aurelienribon.tweenengine.Tween.call(new UiWalkerTick(this)).delay(1.0f).repeat(-1, 0.15f).start(application.getActionManager());
    }

    /**
     * Only logs when no walk is running.
     */
    public void stopWalk() {
        Gdx.app.log("UIWalker", "stopWalk");
        if (walkAction != null) {
            walkAction.kill();
            walkAction = null;
        }
    }

    /**
     * Branches are tried in order, and at most one runs per tick. Once the screen holds any actor,
     * the top-group branch is taken even if it finds nothing to click, so the later branches run
     * only on screens without actors. The random floats are drawn only for matching screen types,
     * giving a 50% or 25% chance.
     */
    final void performRandomClick() {
        BaseScreen screen = application.getInputHandler().getCurrentScreen();
        List<ClickTarget> rootTargets = collectRootTargets();
        if (rootTargets.size() > 0) {
            clickTarget(rootTargets.get(RANDOM.nextInt(rootTargets.size())));
        } else if (screen.getActors().size() > 0) {
            clickTopGroupChild();
        } else if (screen instanceof BaseCityScreen && RANDOM.nextFloat() < 0.5f) {
            clickRandomTouch();
        } else if (screen instanceof CityScreen && RANDOM.nextFloat() < 0.25f) {
            CityScreen cityScreen = (CityScreen) screen;
            // A city with no buildings is left alone; otherwise one building is picked at random.
            if (cityScreen.getCity() != null && cityScreen.getCity().getBuildingList().size > 0) {
                cityScreen.selectEntity(cityScreen.getCity().getBuildingList()
                        .get(RANDOM.nextInt(cityScreen.getCity().getBuildingList().size)), false, false);
            }
        } else {
            List<ClickTarget> modalTargets = collectModalTargets();
            if (modalTargets.size() > 0) {
                clickTarget(modalTargets.get(RANDOM.nextInt(modalTargets.size())));
            }
        }
    }

    /**
     * Sends a press and a release at one random point through all of the screen's input
     * processors. Coordinates range from 0 to width minus 1 and from 0 to height minus 1 of the
     * content group; a size below one makes Random.nextInt throw, since it rejects a bound of
     * zero.
     */
    private void clickRandomTouch() {
        if (application.getInputHandler().getCurrentScreen() instanceof BaseCityScreen) {
            BaseCityScreen screen = (BaseCityScreen) application.getInputHandler().getCurrentScreen();

            InputProcessor processor = new InputMultiplexer(screen.getInputProcessors());
            int x = RANDOM.nextInt((int) screen.getContentGroup().getWidth());
            int y = RANDOM.nextInt((int) screen.getContentGroup().getHeight());

            processor.touchDown(x, y, 0, 0);
            processor.touchUp(x, y, 0, 0);
        }
    }

    private void clickTopGroupChild() {
        BaseScreen screen = application.getInputHandler().getCurrentScreen();
        // The last actor in the screen's list is taken as the topmost one, and only a Group is
        // searched.
        Actor top = screen.getActors().get(screen.getActors().size() - 1);
        if (top instanceof Group) {
            List<ClickTarget> targets = new ArrayList<ClickTarget>();
            collectEnabledTargets((Group) top, targets);
            if (targets.size() > 0) {
                clickTarget(targets.get(RANDOM.nextInt(targets.size())));
            }
        }
    }

    /**
     * Calls the listener's clicked directly with a synthetic event at local point 0,0, so no hit
     * test or touch state is involved and the stored position is not used.
     */
    private void clickTarget(ClickTarget target) {
        InputEvent event = new InputEvent();
        event.setTarget(target.getActor());
        target.getListener().clicked(event, 0, 0);
    }

    private List<ClickTarget> collectRootTargets() {
        ArrayList<ClickTarget> targets = new ArrayList<ClickTarget>();
        collectTargets(application.getUiStage().getRoot(), targets);
        return targets;
    }

    /**
     * Recurses into a group before checking the group itself, so the children's targets are added
     * first. When an actor has several ClickListeners, the last one found is used.
     */
    private void collectTargets(Group group, List<ClickTarget> targets) {
        for (Actor a : group.getChildren()) {
            // Inner group?
            if (a instanceof Group) {
                collectTargets((Group) a, targets);
            }

            // The last click listener of the actor, if any
            ClickListener clickListener = null;
            Iterator<EventListener> listeners = a.getListeners().iterator();
            while (listeners.hasNext()) {
                try {
                    EventListener l = listeners.next();
                    if (l instanceof ClickListener) {
                        clickListener = (ClickListener) l;
                    }
                } catch (Throwable t) {
                    IteratorHelper.markFinished(listeners);
                    throw t;
                }
            }
            IteratorHelper.markFinished(listeners);

            // If the actor has a click listener and is visible, then we have a
            // potential target.
            if (clickListener != null && isVisibleChain(a)) {
                boolean isPopup = a instanceof TutorialHint;

                // Only TutorialHint actors become targets from the root stage.
                if (!isPopup) {
                    continue;
                }

                if (isExcluded(a)) {
                    continue;
                }

                // Convert actor origin coordinates to stage (screen)
                // coordinates so we know where to click.
                Vector2 loc = a.localToStageCoordinates(new Vector2());

                // Is the actor actually on screen?
                if (loc.x < 0 || loc.y < 0 || loc.x > Gdx.graphics.getWidth() || loc.y > Gdx.graphics.getHeight()) {
                    continue;
                }

                // The stored position is the origin just checked. Only that point is tested, so an
                // actor whose origin lies off screen is skipped even if part of it shows.
                targets.add(new ClickTarget(this, application.getInputHandler().getCurrentScreen().getScreenName(), loc, clickListener, a));
            }
        }
    }

    /**
     * Searches the current screen's content group using the stricter enabled-target rules.
     */
    private List<ClickTarget> collectModalTargets() {
        ArrayList<ClickTarget> targets = new ArrayList<ClickTarget>();
        collectEnabledTargets(application.getInputHandler().getCurrentScreen().getContentGroup(), targets);
        return targets;
    }

    /**
     * Same walk as collectTargets, but any actor type can qualify. Disabled ToggleButton and
     * Button actors and fully transparent actors are skipped.
     */
    private void collectEnabledTargets(Group group, List<ClickTarget> targets) {
        for (Actor a : group.getChildren()) {
            // Inner group?
            if (a instanceof Group) {
                collectEnabledTargets((Group) a, targets);
            }

            // The last click listener of the actor, if any
            ClickListener clickListener = null;
            Iterator<EventListener> listeners = a.getListeners().iterator();
            while (listeners.hasNext()) {
                try {
                    EventListener l = listeners.next();
                    if (l instanceof ClickListener) {
                        clickListener = (ClickListener) l;
                    }
                } catch (Throwable t) {
                    IteratorHelper.markFinished(listeners);
                    throw t;
                }
            }
            IteratorHelper.markFinished(listeners);

            // If the actor has a click listener and is visible, then we have a
            // potential target.
            if (clickListener != null && isVisibleChain(a)) {
                if (a instanceof ToggleButton) {
                    ToggleButton button = (ToggleButton) a;
                    if (button.isDisabled()) {
                        continue;
                    }
                }
                if (a instanceof Button) {
                    Button button = (Button) a;
                    if (button.isDisabled()) {
                        continue;
                    }
                }

                Color c = a.getColor();
                if (c.a == 0) {
                    continue;
                }

                if (isExcluded(a)) {
                    continue;
                }

                // Convert actor origin coordinates to stage (screen)
                // coordinates so we know where to click.
                Vector2 loc = a.localToStageCoordinates(new Vector2());

                // Is the actor actually on screen?
                if (loc.x < 0 || loc.y < 0 || loc.x > Gdx.graphics.getWidth() || loc.y > Gdx.graphics.getHeight()) {
                    continue;
                }

                targets.add(new ClickTarget(this, application.getInputHandler().getCurrentScreen().getScreenName(), loc, clickListener, a));
            }
        }
    }

    /**
     * Leaves out a ResourceCostButton whose refreshVisuals result equals the localized NEW_ACCOUNT
     * text; refreshVisuals is called during the check. Also leaves out any actor named after
     * TutorialTarget.TOOLS_HELP_BUTTON.
     */
    private boolean isExcluded(Actor a) {
        if (a instanceof ResourceCostButton && ((ResourceCostButton) a).refreshVisuals().equals(Localizer.getGenericText("NEW_ACCOUNT"))) {
            return true;
        }

        if (TutorialTarget.TOOLS_HELP_BUTTON.name().equals(a.getName())) {
            return true;
        }
        return false;
    }

    /**
     * True only when the actor and every ancestor up to the root are visible, not fully
     * transparent, and not Touchable.disabled; Touchable.childrenOnly passes. Example: a visible
     * button inside a hidden table returns false.
     */
    private boolean isVisibleChain(Actor actor) {
        boolean result = false;
        if (actor.isVisible() && actor.getColor().a != 0 && actor.getTouchable() != Touchable.disabled) {
            Group parent = actor.getParent();
            if (parent == null) {
                return true;
            }

            result = isVisibleChain(parent);
        }

        return result;
    }

}
