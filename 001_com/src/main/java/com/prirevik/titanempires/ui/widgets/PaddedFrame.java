/*
 * Puts the image in a one-cell table inside the ToggleButton's body stack. The cell padding insets
 * it from the background, and Scaling.fit keeps its aspect ratio.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * A ToggleButton with one image inset by padding and scaled to fit inside its background.
 */
public class PaddedFrame extends ToggleButton {
	private Table table = new Table();
	private DrawableWidget image;
	
	public PaddedFrame(Drawable background, Drawable imageDrawable, float padding) {
		// Uniform form that uses the same padding on all four sides.
		this(background, imageDrawable, padding, padding, padding, padding);
	}
	
	public PaddedFrame(Drawable background, Drawable imageDrawable, float padLeft, float padRight, float padTop, float padBottom) {
		super(background);
		this.image = new DrawableWidget(imageDrawable);
		this.image.setScaling(Scaling.fit);
		// Table.pad takes top, left, bottom, right, which is why the arguments are reordered here.
		this.table.add(this.image).expand().pad(padTop, padLeft, padBottom, padRight);
		this.bodyStack.add(this.table);
	}
	
	public DrawableWidget getImage() {
		return this.image;
	}
}
