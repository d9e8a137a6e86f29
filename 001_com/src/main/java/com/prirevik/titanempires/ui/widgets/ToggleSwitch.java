/*
 * An on/off switch: a translucent track holds a half-width stack of a green ON button over a red
 * OFF button. The constructor places that stack on the right or left through table cells and hides
 * whichever button does not match. A touch calls toggle. When not locked, toggle flips the state,
 * tweens the alpha of both buttons and the stack's position through the application's action
 * manager, then notifies the change listener.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ToggleSwitch extends Stack {
	
    private ChangeListener changeListener;
    private TextLabelButton onButton;
    private TextLabelButton offButton;
    private Stack buttonStack;
    private float padding = UIHelper.scaleForDensity(2);
    private boolean on = false;
    private boolean lastOn = false;
    private float width;
    private boolean locked;
    
	public ToggleSwitch(DependencySkin skin, float width, float height, boolean on) {
		this.width = width;
		this.on = on;
		this.lastOn = on;
		GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
		DrawableWidget backgroundImage = new DrawableWidget(skin.getDrawable("BaseScreen/items/item_level_bg"));
		// Setting the track's alpha to 0.4 lets the background behind show through.
		backgroundImage.getColor().a = .4f;
		Table textTable = new Table();
		textTable.setFillParent(true);
        TextStyle textStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 14), skin.getColor("white"), TextEffect.SHADOW);
		onButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_green"), Localizer.getGenericText("ON"), textStyle);
		offButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("OFF"), textStyle);
		buttonStack = new Stack();
		buttonStack.add(offButton);
		buttonStack.add(onButton);
		
		add(backgroundImage);
		add(textTable);
		// The stack takes half the width minus padding, and an empty cell of the same width fills
		// the other half. With width 100 and padding 2, each half is 48 wide and the stack sits
		// right when on, left when off.
		if (on) {
			offButton.getColor().a = 0.0f;
			textTable.add().width(width/2 - padding);
			textTable.add(buttonStack).width(width/2 - padding).height(height - padding*2).expand().right().padRight(padding);
	        
		} else {
			onButton.getColor().a = 0.0f;
			textTable.add(buttonStack).width(width/2 - padding).height(height - padding*2).expand().left().padLeft(padding);
			textTable.add().width(width/2 - padding);

		}
	
    	// Touch has to be enabled on the stack itself for the listener below to receive presses.
    	setTouchable(Touchable.enabled);
		addListener(new ToggleSwitchTouchListener(this));
		// lastOn already equals on here, so no tween starts; the initial look comes from the cell
		// layout and alpha settings above.
		animate(false);
	}
	
	public void setChangeListener(ChangeListener changeListener2) {
	    changeListener = changeListener2;
	}
	
	public boolean isOn() {
		return on;
	}
	
	public void toggle() {
		// While locked, touches are ignored, so neither the state nor the listener changes.
		if (!locked) {
		    on = !on;
		    animate(true);
		    if (changeListener != null) {
		        // The listener receives a null event, so it must not dereference it.
		        changeListener.changed(null, this);
		    }
		}
	}
	
	private void animate(boolean instant) {
		// Comparing with lastOn skips the tweens when the shown state already matches.
		if (on != lastOn) {
			GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
			// Stopping any running tweens on both buttons first keeps a quick second tap from
			// leaving two tweens fighting over the same target.
			app.getActionManager().killTarget(onButton);
			app.getActionManager().killTarget(offButton);
			float animateTime = .2f;
			// Passing false gives a zero-length tween that jumps straight to the end values;
			// passing true animates over 0.2 seconds.
			if (!instant) {
				animateTime = 0;
			}
			if (on){
		        aurelienribon.tweenengine.Tween.to(onButton, 3, animateTime).target(1).start(app.getActionManager());
		        aurelienribon.tweenengine.Tween.to(offButton, 3, animateTime).target(0).start(app.getActionManager());
		        // When on, the stack's tween target is width/2; when off, it is the padding,
		        // matching the right and left cell placements.
		        aurelienribon.tweenengine.Tween.to(buttonStack, 4, animateTime).target(width/2).start(app.getActionManager());
		    } else {
		    	aurelienribon.tweenengine.Tween.to(onButton, 3, animateTime).target(0).start(app.getActionManager());
		        aurelienribon.tweenengine.Tween.to(offButton, 3, animateTime).target(1).start(app.getActionManager());
		        aurelienribon.tweenengine.Tween.to(buttonStack, 4, animateTime).target(padding).start(app.getActionManager());
		    }
			// Recorded only after starting tweens, so the next call animates only on a real
			// change.
			lastOn = on;
		}
	}

	/**
	 * Disabling both buttons gives the visual locked state, while the locked flag is what makes
	 * toggle ignore touches.
	 */
	public void setLocked(boolean locked) {
	    this.locked = locked;
	    onButton.setDisabled(locked);
	    offButton.setDisabled(locked);
	}
}
