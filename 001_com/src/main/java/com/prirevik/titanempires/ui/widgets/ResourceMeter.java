/*
 * Shows one resource amount as an icon overlapping a progress bar, with a number label over the
 * bar and an optional plus button. rebuild() recreates every child and carries over the bar
 * fraction and the displayed number. setValues() stores the new value and maximum, rebuilds when
 * the number outgrows the reserved width, and then updates the label and bar. Increases are
 * deferred through MeterUpdateListener, which reads currentValue, maxValue, valueLabel and
 * meterBar directly. act() switches the icon's transform off again after an animation. hit()
 * enlarges the touch area.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PopupAnchor;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ResourceMeter extends Table implements PopupAnchor {

	StyledLabel						valueLabel;
	private StyledLabel				measureLabel;
	ProgressBarWidget				meterBar;
	private Image					icon;
	private Table					iconTable;
	private float					animationDelay;

	int								currentValue;
	int								maxValue;

	private ArrowPopup				callback;
	private float					iconSize;
	private boolean					showFraction;
	private boolean					highlighted;
	private boolean					flashing;
	private String					suffix		= " ";
	private long					lastAnimTime	= 0;

	private boolean					hasPlusButton;
	private float					size;
	private DependencySkin			skin;
	private ResourceType			resource;		
	private FramedButton			plusButton;

	public ResourceMeter(DependencySkin skin, ResourceType resource, float size, boolean plusButton) {
		this.hasPlusButton = plusButton;
		this.size = size;
		this.skin = skin;
		this.resource = resource;
		setName(resource.name() + "_METER");
		rebuild();
	}

	public void setStateFlags(boolean highlighted, boolean flashing) {
		this.highlighted = highlighted;
		this.flashing = flashing;
		if (valueLabel != null) {
			valueLabel.setUseAbbrev(flashing);
			valueLabel.setUseComma(highlighted);
		}
	}
	
	public void refresh() {
		rebuild();
	}

	private void rebuild() {
		clearChildren();

		GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

		Stack stack = new Stack();

		// A null progress path gives a bar with no background drawable.
		Drawable meterBg = UIHelper.currencyProgressPath(this.resource) == null ? null : this.skin.getDrawable(UIHelper.currencyProgressPath(this.resource));
		Drawable bar = this.skin.getDrawable(UIHelper.currencyBarBackgroundPath(this.resource));

		// The old bar's fraction is read before it is replaced, so a rebuild does not reset the
		// bar to empty.
		float fraction = this.meterBar != null ? this.meterBar.getFraction() : 0.0f;
		this.meterBar = new ProgressBarWidget(bar, meterBg);
		this.meterBar.setHeight(this.size);
		this.meterBar.setSymmetricInsets(UIHelper.scaleForDensity(4), UIHelper.scaleForDensity(4));
		this.meterBar.setFractionImmediate(fraction);

		Table labelTable = new Table();

		this.iconSize = this.size + UIHelper.scaleForDensity(4);

		// Half the icon size is the default. It serves as a negative right pad on the icon cell,
		// so the icon overlaps the bar, and as extra left padding on the label so the text clears
		// the icon. For example, an iconSize of 24 gives 12, or 18 for DIAMONDS and EXP.
		float iconPadding = this.iconSize * 0.5f;
		float extraPadding = 0.0f;
		if (this.resource == ResourceType.DIAMONDS) {
			iconPadding = this.iconSize * 0.75f;
		}

		if (this.resource == ResourceType.MANA) {
			iconPadding = this.iconSize * 0.6f;
		}

		if (this.resource == ResourceType.EXP) {
			iconPadding = this.iconSize * 0.75f;
		}

		float plusButtonSize = this.size;

		if (this.hasPlusButton) {
			// The plus button overlaps the bar by 15% of its size, and the label keeps the same
			// distance from it.
			extraPadding = plusButtonSize * 0.15f;
		}

		this.iconTable = new Table();
		this.iconTable.setOrigin(this.iconSize / 2.0f, this.iconSize / 2.0f);
		
		if (resource == ResourceType.EXP) {
			TextStyle style = new TextStyle(app.getAssets().getFont("SoupOfJustice", 20), skin.getColor("white"), TextEffect.SHADOW);
			StyledLabel expLabel = new StyledLabel(Localizer.getGenericText("EXPERIENCE_SHORT"), style);
			this.iconTable.add(expLabel);
		} else {
			this.icon = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(this.resource)));
			this.icon.setScaling(Scaling.fit);
			this.iconTable.add(this.icon);
		}

		// The number already displayed is read before valueLabel is replaced, so a rebuild keeps
		// what the user sees.
		int state = this.valueLabel != null ? this.valueLabel.getNumber() : 0;

		TextStyle style = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), this.skin.getColor("white"), TextEffect.SHADOW);
		this.valueLabel = new StyledLabel("0", style);
		this.valueLabel.setUseAbbrev(this.flashing);
		this.valueLabel.setUseComma(this.highlighted);
		this.valueLabel.setNumber(state);
		// 8 is libGDX Align.left.
		this.valueLabel.setAlignment(8);

		// hidden label that reserves the width of the formatted value
		this.measureLabel = new StyledLabel(UIHelper.formatNumber(this.currentValue, this.flashing, this.highlighted) + this.suffix, style);
		this.measureLabel.setVisible(false);

		Stack innerStack = new Stack();
		// The hidden label is stacked under the visible one, so the stack takes the width of the
		// wider of the two.
		innerStack.add(this.measureLabel);
		innerStack.add(this.valueLabel);

		labelTable.add(innerStack).left().fillX().expandX().padLeft(UIHelper.scaleForDensity(3) + iconPadding).padRight(UIHelper.scaleForDensity(5) + extraPadding);

		stack.add(this.meterBar);
		stack.add(labelTable);

		this.setTouchable(Touchable.enabled);

		add(this.iconTable).size(this.iconSize).padRight(-iconPadding);
		add(stack).right();

		if (this.hasPlusButton) {
			this.plusButton = new FramedButton(this.skin.getDrawable(UIHelper.currencyPlusButtonPath(this.resource)));			
			Image plusImage = new Image(this.skin.getDrawable("BaseScreen/buttons/HUD_plus_sign"), Scaling.fit);
			this.plusButton.getContentTable().add(plusImage).expand().fill().pad(UIHelper.scaleForDensity(5));
			add(this.plusButton).size(plusButtonSize).padLeft(-extraPadding);
		}

		// The icon cell is added first, so it must be brought to the front to draw over the bar it
		// overlaps.
		this.iconTable.toFront();
	}
	
	public int getCurrentValue() {
		return this.currentValue;
	}

	public void setAnimationDelay(float animationDelay) {
		this.animationDelay = animationDelay;
	}

	/**
	 * Precondition: rebuild() has run, which the constructor ensures, so valueLabel and
	 * measureLabel exist.
	 */
	public void setValues(int currentValue, int maxValue, boolean animate) {
		this.currentValue = currentValue;
		this.maxValue = maxValue;

		if (this.showFraction) {
			// In fraction mode only the text is set, as "current / max". There is no animation and
			// no bar update.
			this.valueLabel.setText(currentValue + " / " + maxValue);
		} else {
			// rebuild when the new value no longer fits the reserved width
			String checkString = UIHelper.formatNumber(currentValue, false, false);
			// The length of the measure text minus the suffix is the character count reserved for
			// the number. rebuild() then reads the currentValue just assigned, so the new hidden
			// label reserves enough width.
			if (checkString.length() > this.measureLabel.getText().length - this.suffix.length()) {
				rebuild();
			}

			GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

			// Animation runs only when it is requested and the meter is on a stage.
			boolean doActions = animate && this.getStage() != null;
			boolean updateText = doActions && this.valueLabel.getNumber() != currentValue;


			// A negative value is stored but leaves the label and bar untouched.
			if (currentValue < 0) {
				return;
			}

			if (updateText) {
				Timeline group = Timeline.createSequence();

				// Tweens the icon table's type-2 value to 1.2 over 0.3 s, then back to 1.0 over
				// 0.1 s.
				group.push(Tween.to(this.iconTable, 2, 0.3f).target(1.2f));
				group.push(Tween.to(this.iconTable, 2, 0.1f).target(1.0f));

				if (this.valueLabel.getNumber() < currentValue) {
					// The flash length grows 0.3 s per unit of increase, capped at 1 s. For
					// example, going from 2 to 4 gives 0.6 s, and going from 10 to 100 gives 27 s,
					// capped to 1 s.
					float delay = Math.min((currentValue - this.valueLabel.getNumber()) * 0.3f, 1f);
					Tween updateTextAction = Tween.call(new MeterUpdateListener(this, currentValue, maxValue, delay));
					// Increases wait for animationDelay, and the icon pulse is held back by the
					// same delay. The listener skips the update if setValues runs again before it
					// fires.
					updateTextAction.delay(this.animationDelay).start(app.getActionManager());
					group.delay(this.animationDelay);
				} else {
					// Decreases are applied at once, without waiting for animationDelay.
					this.valueLabel.setNumberFlash(currentValue, updateText, 1.0f);

					if (maxValue > 0) {
						this.meterBar.setFractionAnimated(currentValue / (float)maxValue, updateText, 1.0f);
					}
				}

				// libGDX draws a group's scale only when transform is on. act() turns it off 1500
				// ms after lastAnimTime.
				this.iconTable.setTransform(true);
				this.lastAnimTime = System.currentTimeMillis();
				group.start(app.getActionManager());
			} else {
				this.valueLabel.setNumberFlash(currentValue, updateText, 1.0f);

				// When the maximum is zero or less, the bar keeps its previous fraction.
				if (maxValue > 0) {
					this.meterBar.setFractionAnimated(currentValue / (float)maxValue, updateText, 1.0f);
				}
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (this.iconTable == null)
			return;
		
		if (this.iconTable.isTransform()) {
			if (System.currentTimeMillis() - this.lastAnimTime > 1500) {
				this.iconTable.setTransform(false);
			}
		}
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returns the meter itself for points inside its width and up to 10 density units above or
		// below its height that no child claimed. For example, y = -5 at density 1 hits the meter.
		Actor hit = super.hit(x, y, touchable);
		// the meter also catches touches slightly above and below its bounds
		return (hit != null ||
				x < 0 ||
				x > getWidth() ||
				y < UIHelper.scaleForDensity(-10) ||
				y > getHeight() + UIHelper.scaleForDensity(10)) ? hit : this;
	}

	public void setLabelColor(Color color) {
		this.valueLabel.setColor(color);
	}

	public void setCallback(ArrowPopup callback) {
		this.callback = callback;
	}

	@Override
	public Vector2 getAnchorPoint() {
		// The meter's bottom-left corner in stage coordinates.
		return localToStageCoordinates(new Vector2());
	}

	@Override
	public ArrowPopup refreshVisuals() {
		// Returns the popup set through setCallback, or null if none was set.
		return this.callback;
	}

	public Vector2 getAnchorPosition(boolean rightOfCenter) {
		// The right-hand anchor lies one icon size in from the right edge, at half the icon's
		// height. The left-hand anchor is the icon's centre.
		return rightOfCenter ?
				localToStageCoordinates(new Vector2(getWidth() - this.iconSize, this.iconSize / 2)) : iconTable.localToStageCoordinates(new Vector2(this.iconSize / 2, this.iconSize / 2));
	}

	public void setShowFraction(boolean showFraction) {
		this.showFraction = showFraction;
	}
}
