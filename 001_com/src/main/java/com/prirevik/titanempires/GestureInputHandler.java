/*
 * Turns touch events on an attack screen into unit deployments, ability placement, and pan and
 * zoom gestures. Touches pass through this handler first, which tracks pointers 0 and 1 and the
 * touch mode, then go to a libGDX GestureDetector whose TouchGestureListener reads and changes the
 * same mode, accumulator and panned fields. update(delta) must be called every frame: it deploys
 * units repeatedly while streaming and starts a stream itself when pointer 0 is held for over 300
 * ms without panning. removePointer returns the mode to NONE once the last active pointer lifts.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.arena.BaseAttackScreen;
import com.prirevik.titanempires.util.UIHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GestureInputHandler extends InputAdapter {

	/**
	 * Per pointer, the last position where tryDeployUnit accepted the selected unit; streaming
	 * deploys there, so a finger moved onto an invalid spot keeps deploying at its last valid one.
	 */
	private Map<Integer, Vector3> touchPoints = new HashMap<Integer, Vector3>();
	/**
	 * Pointers currently down, plus pointer 0 when a stream starts; each stream tick deploys once
	 * for every member that has a stored point.
	 */
	private Set<Integer> activePointers = new HashSet<Integer>();

	/**
	 * Where and when pointer 0 went down, used by update to start streaming after a 300 ms hold.
	 */
	private float leftDownX, leftDownY;
	private boolean leftDown;
	private long leftDownTime;

	/**
	 * Pointer 1's down position, re-sent to the detector as a touchDown on the first drag;
	 * rightDragStarted records that this happened.
	 */
	private float rightDownX, rightDownY;
	private boolean rightDown;
	private boolean rightDragStarted;

	private float tapRadius;

	private final GestureDetector gestureDetector;

	public GestureInputHandler(BaseAttackScreen screen) {
		this.inputTarget = screen;
		this.tapRadius = UIHelper.scaleForDensity(20);
		// Detector arguments: tap square half-size scaled for screen density, 0.4 s between taps
		// of a multi-tap, 0.7 s for a long press, 0.15 s maximum fling delay.
		gestureDetector = new GestureDetector(tapRadius, 0.4f, 0.7f, 0.15f, new TouchGestureListener(this));
	}

	/**
	 * Package-visible so TouchGestureListener can register pointer 0 when a long press starts a
	 * stream; adding a pointer already present changes nothing.
	 */
	void addPointer(int pointer) {
		activePointers.add(pointer);
	}

	/**
	 * When the last pointer lifts, ends any stream, noting its end time so
	 * TouchGestureListener.fling can consume flings for 500 ms afterward, and resets the spawn
	 * count so the next stream starts slow.
	 */
	private void removePointer(int pointer) {
		activePointers.remove(pointer);
		if (activePointers.isEmpty()) {
			if (state == TouchState.STREAMING_UNITS) {
				lastStreamEnd = System.currentTimeMillis();
			}
			state = TouchState.NONE;
			streamSteps = 0;
		}
	}

	@Override
	public int hashCode() {
		return gestureDetector.hashCode();
	}

	/**
	 * Key, mouse-move and scroll events go straight to the detector without touching the touch
	 * mode.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return gestureDetector.keyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		return gestureDetector.keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return gestureDetector.keyTyped(character);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return gestureDetector.mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return gestureDetector.scrolled(amountX, amountY);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return handleTouchDown(screenX, screenY, pointer, button);
	}

	public boolean handleTouchDown(float screenX, float screenY, int pointer, int button) {
		// Recording the position first means a touch landing on a valid spot is ready to stream
		// from.
		updateTouchPoint(pointer, screenX, screenY);
		addPointer(pointer);
		// Only pointers 0 and 1 are tracked separately; every pointer is still forwarded to the
		// detector.
		if (pointer == 0) {
			leftDown = true;
			leftDownX = screenX;
			leftDownY = screenY;
			leftDownTime = System.currentTimeMillis();
			return gestureDetector.touchDown(screenX, screenY, pointer, button);
		} else if (pointer == 1) {
			rightDown = true;
			rightDownX = screenX;
			rightDownY = screenY;
			rightDragStarted = false;
			return gestureDetector.touchDown(screenX, screenY, pointer, button);
		}
		return gestureDetector.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return handleTouchDragged((float)screenX, (float)screenY, pointer);
	}

	/**
	 * Returns true, consuming the drag, whenever it is not forwarded; e.g. while streaming with no
	 * second finger down, a drag of pointer 0 only moves its deploy point.
	 */
	public boolean handleTouchDragged(float screenX, float screenY, int pointer) {
		// Apply ability while user is press-and-dragging
		if (state == TouchState.PLACING_ABILITY) {
			// Place down area of effect interactor
			inputTarget.applyAreaEffect(screenX, screenY);
		} else {
			// Keeps the pointer's deploy point following the finger, so a running stream moves
			// with it.
			updateTouchPoint(pointer, screenX, screenY);
			if (pointer == 0) {
				// On the first drag of either finger while pointer 1 is down, pointer 1's
				// touchDown is re-sent at its stored position before the drag is forwarded,
				// whatever the mode.
				if (rightDown && !rightDragStarted) {
					gestureDetector.touchDown(rightDownX, rightDownY, 1, 0);
					rightDragStarted = true;
					return gestureDetector.touchDragged(screenX, screenY, pointer);
				} else if (state == TouchState.NONE) {
					return gestureDetector.touchDragged(screenX, screenY, pointer);
				}
			} else if (pointer == 1) {
				if (rightDragStarted) {
					if (state == TouchState.NONE) {
						return gestureDetector.touchDragged(screenX, screenY, pointer);
					}
				} else {
					gestureDetector.touchDown(rightDownX, rightDownY, 1, 0);
					rightDragStarted = true;
					return gestureDetector.touchDragged(screenX, screenY, pointer);
				}
			} else {
				// Pointers above 1 are forwarded only in NONE mode.
				if (state == TouchState.NONE) {
					return gestureDetector.touchDragged(screenX, screenY, pointer);
				}
			}
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return handleTouchUp(screenX, screenY, pointer, button);
	}

	public boolean handleTouchUp(float screenX, float screenY, int pointer, int button) {
		// Releasing in ability mode fires the pending skill at the release point unless a unit
		// type is selected, and the release is not forwarded to the detector.
		if (state == TouchState.PLACING_ABILITY) {
			SkillType pendingSkill = inputTarget.getPendingSkill();
			if (inputTarget.getSelectedUnitType() == null && pendingSkill != null) {
				// Activate ability-target to the screen coordinates where the touch was released
				inputTarget.useSkillAt(pendingSkill, screenX, screenY);
			}
			state = TouchState.NONE;
			if (pointer == 0) {
				leftDown = false;
			}
			removePointer(pointer);
		} else {
			if (pointer == 0) {
				leftDown = false;
			} else if (pointer == 1) {
				rightDown = false;
				rightDragStarted = false;
			}
			removePointer(pointer);
			// Clearing panned here lets the next hold start a stream again.
			panned = false;
			return gestureDetector.touchUp(screenX, screenY, pointer, button);
		}
		return true;
	}

	// Remembers the pointer's position when the selected unit may be deployed there
	private void updateTouchPoint(int pointer, float x, float y) {
		// Positions rejected by tryDeployUnit, or touched with no unit selected, are not stored
		// and leave any earlier point in place.
		Vector3 touchPoint = touchPoints.get(pointer);
		UnitKind selectedType = inputTarget.getSelectedUnitType();

		if (selectedType != null) {
			if (inputTarget.tryDeployUnit(selectedType, x, y)) {
				if (touchPoint == null) {
					touchPoint = new Vector3();
					touchPoints.put(pointer, touchPoint);
				}
				touchPoint.x = x;
				touchPoint.y = y;
			}
		}
	}

	/**
	 * Example: streamSteps 0 gives 0.1125 s, 15 gives the midpoint 0.084375 s, and 30 or more
	 * gives 0.05625 s.
	 */
	private float getStreamInterval() {
		// interval shrinks from 0.1125 to 0.05625 seconds over the first 30 spawns
		return MathUtils.lerp(0.1125f, 0.05625f, Interpolation.linear.apply(Math.min(30, streamSteps) / 30f));
	}

	/**
	 * Seconds built up toward the next stream tick; starting it at 0.1125 makes the first update
	 * after a stream starts deploy at once.
	 */
	float accumulator;

	/**
	 * Stream ticks since the current stream began; reset to 0 in removePointer.
	 */
	private int streamSteps;

	/**
	 * Shared with TouchGestureListener, which moves it to STREAMING_UNITS or PLACING_ABILITY.
	 */
	TouchState	state				= TouchState.NONE;
	/**
	 * Time in milliseconds when the last stream ended, read by TouchGestureListener.fling.
	 */
	long		lastStreamEnd		= 0;

	// Set by pan or zoom; keeps a long press from starting to stream until the touch ends
	boolean		panned				= false;

	/**
	 * Screen that decides where units may go and carries out deployments and skills.
	 */
	final BaseAttackScreen	inputTarget;

	public void update(float delta) {
		if (state == TouchState.STREAMING_UNITS) {
			accumulator += delta;
			// The interval is read again on each pass, so one long frame can deploy several times:
			// accumulator 0.25 at step 0 deploys at 0.1125 and again at 0.110625, leaving
			// 0.026875.
			while (accumulator >= getStreamInterval()) {
				accumulator -= getStreamInterval();
				// Pick up from previous position
				for (Integer pointer : activePointers) {
					Vector3 touchPoint = touchPoints.get(pointer);
					if (touchPoint != null) {
						inputTarget.deployAt(touchPoint.x, touchPoint.y);
					}
				}
				streamSteps++;
			}
		}
		// Fallback stream start: pointer 0 held over 300 ms with no pan or zoom, sooner than the
		// detector's 0.7 s long press, begins streaming if the unit may go at the down position.
		if (state == TouchState.NONE && leftDown && !panned && System.currentTimeMillis() > leftDownTime + 300L) {
			UnitKind selectedType = inputTarget.getSelectedUnitType();
			if (selectedType != null) {
				if (inputTarget.tryDeployUnit(selectedType, leftDownX, leftDownY)) {
					addPointer(0);
					if (state == TouchState.NONE) {
						state = TouchState.STREAMING_UNITS;
						accumulator = 0.1125f;
					}
				}
			}
		}

	}
}
