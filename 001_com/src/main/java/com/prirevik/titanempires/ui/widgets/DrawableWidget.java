/*
 * Draws one Drawable inside the widget's bounds, sized by a Scaling rule and placed by an Align
 * mask, optionally through a special shader mode. layout computes the drawn size and whole-unit
 * offsets into the protected fields, and drawContent reads them after validate() so they match the
 * current size. draw picks at most one shader mode and flushes the batch around the content, so
 * the mode touches only this widget's sprites and NORMAL is restored afterwards.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.RenderMode;
import com.prirevik.titanempires.ui.UiShaderProgram;

public class DrawableWidget extends Widget {
	private Drawable drawable;
	/**
	 * Shader program taken from the application. Only the single-drawable constructor sets it, and
	 * while it is null draw ignores every effect flag.
	 */
	private UiShaderProgram renderer;
	private boolean desaturated = false;
	private boolean brighten = false;
	/**
	 * Passed to setAlphaAtlasDisabled during any effect draw; when it is the only flag set, it
	 * selects the glow-only path.
	 */
	private boolean glow = false;
	private boolean treasureGradient = false;
	private int alignment = Align.center;
	private Scaling scaling;
	protected float offsetX;
	protected float offsetY;
	protected float drawnWidth;
	protected float drawnHeight;
	
	public DrawableWidget(Drawable drawable, Scaling scaling, int alignment) {
		this.setDrawable(drawable);
		this.scaling = scaling;
		this.alignment = alignment;
		// Starts at the drawable's natural size, or 0 by 0 when the drawable is null.
		this.setSize(this.getPrefWidth(), this.getPrefHeight());
		// With touch disabled, hit tests skip this widget, so touches reach other actors instead.
		this.setTouchable(Touchable.disabled);
	}
	
	public DrawableWidget() {
		this((Drawable)null);
	}
	
	public DrawableWidget(Drawable drawable) {
		this(drawable, Scaling.stretch, Align.center);
		this.renderer = ((GameApplication)Gdx.app.getApplicationListener()).getMainAtlas();
	}
	
	public void setDesaturated(boolean desaturated) {
		this.desaturated = desaturated;
	}
	
	public void setBrighten(boolean brighten) {
		this.brighten = brighten;
	}
	
	public void setGlow(boolean glow) {
		this.glow = glow;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Flags are checked in the order desaturated, brighten, treasureGradient, glow, and only
		// the first true one applies. Ending and restarting the batch flushes sprites already
		// queued under the current shader state before the mode changes. The second flush draws
		// this content under the new mode before NORMAL is restored.
		if(this.renderer != null && this.desaturated) {
			batch.end();
			batch.begin();
			this.renderer.setRenderType(RenderMode.DESATURATED);
			this.renderer.setAlphaAtlasDisabled(this.glow);
			this.drawContent(batch, parentAlpha);
			batch.end();
			batch.begin();
			this.renderer.setRenderType(RenderMode.NORMAL);
			this.renderer.setAlphaAtlasDisabled(false);
		} else if(this.renderer != null && this.brighten) {
			batch.end();
			batch.begin();
			this.renderer.setRenderType(RenderMode.BRIGHTEN);
			this.renderer.setAlphaAtlasDisabled(this.glow);
			this.drawContent(batch, parentAlpha);
			batch.end();
			batch.begin();
			this.renderer.setRenderType(RenderMode.NORMAL);
			this.renderer.setAlphaAtlasDisabled(false);
		} else if(this.renderer != null && this.treasureGradient) {
			batch.end();
			batch.begin();
			this.renderer.setRenderType(RenderMode.TREASURE_GRADIENT);
			// This mode is also given the screen size in pixels.
			this.renderer.setWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			this.renderer.setAlphaAtlasDisabled(this.glow);
			this.drawContent(batch, parentAlpha);
			batch.end();
			batch.begin();
			this.renderer.setRenderType(RenderMode.NORMAL);
			this.renderer.setAlphaAtlasDisabled(false);
		} else if(this.renderer != null && this.glow) {
			batch.end();
			batch.begin();
			this.renderer.setAlphaAtlasDisabled(this.glow);
			this.drawContent(batch, parentAlpha);
			batch.end();
			batch.begin();
			this.renderer.setAlphaAtlasDisabled(false);
		} else {
			this.drawContent(batch, parentAlpha);
		}
	}
	
	private void drawContent(Batch batch, float parentAlpha) {
		// Runs layout if the widget is invalid, so the offsets and drawn size match the current
		// bounds.
		this.validate();
		Color color = this.getColor();
		// Parent alpha is folded into the tint: colour alpha 0.5 under a parent at 0.5 draws at
		// 0.25.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = this.getX();
		float y = this.getY();
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		if(this.drawable instanceof TransformDrawable) {
			float rotation = this.getRotation();
			// The transform path is used only when scale or rotation differ from identity. The
			// origin is passed relative to the drawn rectangle's corner, which is why the offsets
			// are subtracted.
			if(scaleX != 1.0F || scaleY != 1.0F || rotation != 0.0F) {
				((TransformDrawable)this.drawable).draw(batch, this.offsetX + x, y + this.offsetY, this.getOriginX() - this.offsetX, this.getOriginY() - this.offsetY, this.drawnWidth, this.drawnHeight, scaleX, scaleY, rotation);
				return;
			}
		}
		
		if(this.drawable != null) {
			// On the plain path, scale multiplies the drawn size and the image grows from the
			// offset corner. Rotation is not applied here.
			this.drawable.draw(batch, this.offsetX + x, y + this.offsetY, this.drawnWidth * scaleX, this.drawnHeight * scaleY);
		}
		
	}
	
	@Override
	public float getMinWidth() {
		// A zero minimum lets a parent layout shrink the widget below the drawable's natural size;
		// Scaling then decides the drawn size.
		return 0.0F;
	}
	
	@Override
	public float getMinHeight() {
		return 0.0F;
	}
	
	@Override
	public float getPrefWidth() {
		return this.drawable != null ? this.drawable.getMinWidth() : 0.0F;
	}
	
	@Override
	public float getPrefHeight() {
		return this.drawable != null ? this.drawable.getMinHeight() : 0.0F;
	}
	
	@Override
	public void layout() {
		if(this.drawable != null) {
			float minWidth = this.drawable.getMinWidth();
			float minHeight = this.drawable.getMinHeight();
			float width = this.getWidth();
			float height = this.getHeight();
			// Maps the drawable's natural size into the widget size. For example, fit with a 40x20
			// drawable in 100x100 gives 100x50.
			Vector2 size = this.scaling.apply(minWidth, minHeight, width, height);
			this.drawnWidth = size.x;
			this.drawnHeight = size.y;
			// Left is tested before right and top before bottom, so a mask with both resolves to
			// left or top, and a mask with neither centres. Offsets are truncated to whole units:
			// width 100 with drawnWidth 61 centred gives 19.5, stored as 19.
			if((this.alignment & Align.left) != 0) {
				this.offsetX = 0.0F;
			} else if((this.alignment & Align.right) != 0) {
				this.offsetX = (float)((int)(width - this.drawnWidth));
			} else {
				this.offsetX = (float)((int)(width / 2.0F - this.drawnWidth / 2.0F));
			}
			
			if((this.alignment & Align.top) != 0) {
				// Top alignment uses the larger offset because scene2d's y axis points up.
				this.offsetY = (float)((int)(height - this.drawnHeight));
			} else if((this.alignment & Align.bottom) != 0) {
				this.offsetY = 0.0F;
			} else {
				this.offsetY = (float)((int)(height / 2.0F - this.drawnHeight / 2.0F));
			}
		}
		
	}
	
	public void setDrawable(Drawable drawable) {
		// The hierarchy is invalidated only when the preferred size would change or the drawable
		// is cleared, so swapping in a same-size drawable skips relayout.
		if(this.drawable != drawable) {
			if(drawable != null) {
				if(this.getPrefWidth() != drawable.getMinWidth() || this.getPrefHeight() != drawable.getMinHeight()) {
					this.invalidateHierarchy();
				}
			} else {
				this.invalidateHierarchy();
			}
			
			this.drawable = drawable;
		}
		
	}
	
	public Drawable getDrawable() {
		return this.drawable;
	}
	
	public void setScaling(Scaling scaling) {
		// layout calls apply on this value, so null is rejected here.
		if(scaling == null) {
			throw new IllegalArgumentException("scaling cannot be null.");
		} else {
			this.scaling = scaling;
		}
	}
	
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
	
	public float getOffsetY() {
		return this.offsetY;
	}
	
	public float getDrawnWidth() {
		return this.drawnWidth;
	}
	
	public float getDrawnHeight() {
		return this.drawnHeight;
	}
}
