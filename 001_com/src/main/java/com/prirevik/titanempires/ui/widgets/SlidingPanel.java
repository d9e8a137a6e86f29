/*
 * Slides a content group between an open and a closed x position on one screen edge, animated over
 * 0.15 seconds with a pow2 curve. The state goes from UNKNOWN to CLOSED at the first layout, then
 * between OPEN and CLOSED through OPENING and CLOSING. open, setActive and toggle only pick a
 * state or snap into place, while act moves the content each frame and settles the state when time
 * runs out. Opening and closing also notify the content and ask the application's panel manager to
 * refresh its layout.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.Toggleable;

public class SlidingPanel extends WidgetGroup implements Toggleable {
	private static final float SLIDE_DURTAION = 0.15f;
	
	protected WidgetGroup content;
	protected SlidingContent slidable;

	private float animationTime;
	private PanelState state = PanelState.UNKNOWN;
	private PanelState previousState = state;

	/**
	 * Creates a panel that can slide in/out of view
	 */
	public <T extends WidgetGroup & SlidingContent> SlidingPanel(final T content) {
		this.content = content;
		this.slidable = content;
		
		// The panel fills its parent and lets only its children receive touches, so any area the
		// content does not cover passes input through.
		setFillParent(true);
		addActor(content);
		setTouchable(Touchable.childrenOnly);
		if (slidable.getHandle() != null) {
		    slidable.getHandle().addListener(new SlidingPanelToggleListener(this));
		}
		
		// Either the layout run by validate or, when state is still UNKNOWN, setActive(false) puts
		// the content at its closed position.
		validate();
		setActive(false);
	}

	@Override
	public void setParent(Group parent) {
		super.setParent(parent);
		// Going back to UNKNOWN makes the next layout, or the setActive(false) below it, place the
		// content closed again for the new parent.
		state = PanelState.UNKNOWN;

		validate();
		setActive(false);
	}

	protected PanelSide getSide() {
		return PanelSide.LEFT;
	}

	protected boolean canSlide() {
		return true;
	}

	@Override
	public void layout() {
		Vector2 coords = localToStageCoordinates(new Vector2());
		float width = content.getPrefWidth();

		// Size is set on every layout, but position is set only the first time, while the state is
		// UNKNOWN; later positions come from act, open and setActive.
		content.setSize(width, Gdx.graphics.getHeight());

		if ( state == PanelState.UNKNOWN ) {
			state = PanelState.CLOSED;
			content.setPosition(coords.x + getClosedX(), coords.y);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if ( state.isTransitioning() ) {
			// The countdown runs from 1 to 0, so the curve moves from `to` to `from`. On the LEFT
			// side with a peek width of 40, opening starts at -40 (closed) and ends at 0 (open).
			float from = state == PanelState.OPENING ? getOpenX() : getClosedX();
			float to = state == PanelState.OPENING ? getClosedX() : getOpenX();

			// On the first frame of a new transition the timer is only set up and nothing moves. A
			// reversal partway through keeps the position: reversing a close with 0.05 s left
			// gives 0.10 s, and because pow2 is symmetric the content continues from the same
			// spot.
			if ( previousState != state ) {
				if ( previousState.isTransitioning() ) {
					animationTime = SLIDE_DURTAION - animationTime;
				} else {
					animationTime = SLIDE_DURTAION;
				}

				previousState = state;
				return;
			}

			animationTime -= delta;
			// Clamping keeps the fraction between 0 and 1 even when a long frame overshoots.
			animationTime = MathUtils.clamp(animationTime, 0, SLIDE_DURTAION);

			float pos = Interpolation.pow2.apply(from, to, animationTime / SLIDE_DURTAION);
			content.setPosition(pos, getY());

			// Setting previousState together with state makes the next transition count as
			// starting from rest. Only a close calls onClosed here; onOpened already ran in open.
			if ( animationTime <= 0 ) {
				if ( state == PanelState.CLOSING ) {
					previousState = PanelState.CLOSED;
					state = PanelState.CLOSED;
					slidable.onClosed();
		            ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getPanelManager().refreshLayout();
				} else {
					previousState = PanelState.OPEN;
					state = PanelState.OPEN;
				}
			}
		}
		
		// A handle that is a ToggleStyleButton gets the current state every frame, except on the
		// frame where a transition's timer is set up.
		if(slidable.getHandle() != null && (slidable.getHandle() instanceof ToggleStyleButton)){
    		((ToggleStyleButton)slidable.getHandle()).setMode(state);
		}
	}

	/**
	 * OPEN or OPENING goes through setActive(true), which starts CLOSING when sliding is allowed.
	 * Every other state opens with animation.
	 */
	public void toggle() {
		switch(state) {
			case OPENING:
			case OPEN:
				setActive(true);
				break;
				
			case UNKNOWN:
			case CLOSED:
			case CLOSING:
				open(true);
				break;
		    default:
		        break;
		}
	}

	private float getOpenX() {
		// For example, on the RIGHT side with a panel width of 1280 and content 300 wide, the open
		// x is 980.
		return getSide() == PanelSide.LEFT ? 0 : (getWidth() - content.getWidth());
	}

	private float getClosedX() {
		// The closed x on the LEFT is minus the peek width. On the RIGHT, with a 1280-pixel
		// screen, content 300 wide and a peek width of 40, it is 1020.
		return getSide() == PanelSide.LEFT ? -slidable.getPeekWidth() : Gdx.graphics.getWidth() - content.getWidth() + slidable.getPeekWidth();
	}

	public void open(boolean animate) {
	    ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getPanelManager().setActivePanel(this, true);
		// Nothing below runs while the panel is OPEN or OPENING. Without animation, or when
		// sliding is not allowed, the content snaps to (0, 0) and the state is OPEN at once. With
		// animation, only CLOSED or CLOSING change to OPENING.
		if ( !isOpenState() ) {
			if ( canSlide() && animate ) {
				switch(state) {
					case CLOSED:
					case CLOSING:
						state = PanelState.OPENING;
						break;
		            default:
		                break;
				}
			} else {
				content.setPosition(0, 0);
				state = PanelState.OPEN;
			}
			
		    // onOpened and the layout refresh run as soon as opening starts, while onClosed for an
		    // animated close waits for act to finish the animation.
		    slidable.onOpened();
		    ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getPanelManager().refreshLayout();
		}
	}

	@Override
	public void setActive(boolean active) {
		// Only OPEN, OPENING and UNKNOWN are handled; calls while CLOSED or CLOSING are ignored.
		if ( isOpenState() || state == PanelState.UNKNOWN ) {
			// true with sliding allowed starts CLOSING from OPEN or OPENING and leaves UNKNOWN
			// unchanged. Any other case snaps the content closed and calls onClosed at once.
			if ( canSlide() && active ) {
				switch(state) {
					case OPENING:
					case OPEN:
						state = PanelState.CLOSING;
						break;
		            default:
		                break;
				}
			} else {
				slidable.onClosed();
				content.setPosition(0 + getClosedX(), 0);
				state = PanelState.CLOSED;
			}
		}
	}

	@Override
	public boolean isOpenState() {
		switch(state) {
			case OPENING:
			case OPEN: return true;
            default:
                break;
		}

		return false;
	}
}
