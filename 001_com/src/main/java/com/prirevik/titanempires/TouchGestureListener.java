/*
 * Receives GestureDetector callbacks for GestureInputHandler and acts on its shared state: taps
 * deploy a selected unit or hero or use a selected skill, long presses start unit streaming or
 * ability placement, and pan or zoom mark the touch as panned. Returning true consumes a gesture;
 * while streaming, pans, zooms, pinches, flings and taps are all consumed.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.arena.ArenaReplayScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.error.ServerError;

public class TouchGestureListener implements GestureListener {
	final GestureInputHandler owner;

	public TouchGestureListener(GestureInputHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Claims the touch only while streaming or placing an ability.
		return owner.state == TouchState.STREAMING_UNITS || owner.state == TouchState.PLACING_ABILITY;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// Taps during a stream return before any deployment, so they add no extra unit.
		if (owner.state == TouchState.STREAMING_UNITS) {
			return true;
		}

		SkillType skill = owner.inputTarget.getSelectedSkill();
		UnitKind selectedUnit = owner.inputTarget.getSelectedUnitType();
		HeroUnit selectedHero = owner.inputTarget.getSelectedHero();

		if (skill == null && selectedUnit == null && selectedHero == null) {
			return false;
		}

		// A selected hero overrides any selected unit type for the placement check and deploys
		// through deployHeroAt.
		if (selectedHero != null) {
			selectedUnit = selectedHero.getUnitType();
		}

		// A skill is used only when neither a unit type nor a hero is selected.
		if (selectedUnit == null && skill != null) {
			owner.inputTarget.useSkillAt(skill, x, y);
			return true;
		}

		if (owner.inputTarget.tryDeployUnit(selectedUnit, x, y)) {
			if (selectedHero != null) {
				owner.inputTarget.deployHeroAt(selectedHero, x, y);
			} else {
				owner.inputTarget.deployAt(x, y);
			}
			return true;
		}

		// The tap did not deploy: a tutorial finger prompt on the tile pointer replaces the
		// generic error with the tutorial placement error; otherwise the generic error shows only
		// if the screen has a selection.
		boolean showError = true;
		for (TutorialPrompt prompt : TutorialManager.getPrompts(((GameApplication) Gdx.app.getApplicationListener()).getWorld())) {
			// If tutorial is waiting for the player to place a unit, show the tutorial error instead.
			if (prompt.getTarget() == TutorialTarget.TILE_POINTER && prompt.getKind() == PromptKind.FINGER) {
				showError = false;
				owner.inputTarget.showError(ErrorMessages.getMessage(Localizer.getCurrentLanguage(),
					ServerError.TUTORIAL_INVALID_UNIT_PLACEMENT));
				break;
			}
		}

		if (showError && owner.inputTarget.hasSelection()) {
			ServerError error = ServerError.INVALID_UNIT_DEPLOY_SPOT;
			// Error for defending base
			if (owner.inputTarget instanceof ArenaReplayScreen) {
				error = ServerError.INVALID_UNIT_DEFEND_SPOT;
			}
			owner.inputTarget.showError(ErrorMessages.getMessage(Localizer.getCurrentLanguage(), error));
		}

		// Returns false after a rejected placement, whether or not an error was shown.
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		if (owner.state == TouchState.STREAMING_UNITS) {
			return true;
		}

		SkillType skill = owner.inputTarget.getPendingSkill(); // longPress uses pending skill, tap() uses selected skill

		// With a pending skill and placement allowed, the touch enters ability mode;
		// GestureInputHandler then moves the effect with each drag and fires the skill at release.
		if (skill != null && !owner.inputTarget.isPlacementBlocked()) {
			owner.state = TouchState.PLACING_ABILITY;
			
			// Place down a spell drawing
			owner.inputTarget.applyAreaEffect(x, y);
			
		} else {
			// Otherwise starts streaming the selected unit the same way GestureInputHandler.update
			// does after a 300 ms hold; with nothing selected the long press is still consumed.
			UnitKind selectedUnit = owner.inputTarget.getSelectedUnitType();
			if (selectedUnit != null) {
				if (owner.inputTarget.tryDeployUnit(selectedUnit, x, y)) {

					owner.addPointer(0);
					if (owner.state == TouchState.NONE) {
						owner.state = TouchState.STREAMING_UNITS;
						owner.accumulator = 0.1125f;
					}
				} else {
					// Returns false when the unit may not go at this point.
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Flings are consumed while streaming and for 500 ms after a stream ends, e.g. a fling 200
		// ms after the end is consumed and one at 600 ms is not.
		return owner.state == TouchState.STREAMING_UNITS || System.currentTimeMillis() - owner.lastStreamEnd < 500;
	}

	@Override
	public boolean pan(float dx, float dy, float x, float y) {
		if (owner.state == TouchState.STREAMING_UNITS) {
			return true;
		}
		// Marks the touch as panned so GestureInputHandler.update will not start a stream before
		// the fingers lift.
		owner.panned = true;
		return false;
	}

	@Override
	public boolean zoom(float ow, float nh) {
		if (owner.state == TouchState.STREAMING_UNITS) {
			return true;
		}
		// Zoom blocks a stream start the same way pan does.
		owner.panned = true;
		return false;
	}

	@Override
	public boolean pinch(Vector2 vec2, Vector2 vec22, Vector2 vec23, Vector2 vec24) {
		// A pinch is consumed only while streaming.
		return owner.state == TouchState.STREAMING_UNITS;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		if (owner.state == TouchState.STREAMING_UNITS) {
			return true;
		}
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
