/*
 * Draws label text through a distance-field shader. The shader is either passed in or chosen from
 * the TextStyle effect. draw swaps the batch's shader, sets a threshold from the outline size and
 * font scale, draws the glyph cache, flushes, and restores the previous shader. The label also
 * holds an int number that it renders as formatted text, either at once or through tweens run by
 * the application's action manager.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.util.UIHelper;

public class StyledLabel extends Label {

    /**
     * Scratch color shared by all instances and overwritten in every draw call.
     */
    private static final Color tempColor = new Color();

    protected float       outlineSize       = 2.0f;

    private int           number;
    private boolean       useComma;
    private boolean       useAbbrev;
    private boolean       useCustomColor            = false;

    protected DistanceFieldShader shader;

    public StyledLabel(CharSequence text, LabelStyle style, DistanceFieldShader shader) {
        super(text, style);
        this.shader = shader;
    }

    public StyledLabel(CharSequence text, TextStyle style) {
        // OUTLINE and SHADOW pick dedicated shaders; NORMAL falls through to the plain
        // distance-field shader. Labels built this way also ignore touch input.
        super(text, style);
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        
        switch (style.effect) {
            case OUTLINE:
                shader = app.getOutlineShader();
                break;
            case SHADOW:
                shader = app.getDropShadowShader();
                break;
            default:
                shader = app.getDistanceFieldShader();
                break;
        }

        setTouchable(Touchable.disabled);
    }

    public void setOutlineSize(float outlineSize) {
        this.outlineSize = outlineSize;
    }
    
    @Override
    public float getPrefHeight() {
        if (getWrap()) {
            return super.getPrefHeight();
        }
        // When not wrapping, the preferred height is half the default plus 4 density-scaled units;
        // for example, a default of 40 gives 20 plus the scaled 4.
        return (super.getPrefHeight() / 2.0f) + UIHelper.scaleForDensity(4.0f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();

        // Set the color of the Label.
        Color color = tempColor.set(getColor());
        // Only alpha is scaled by parentAlpha; RGB stay as the actor color.
        color.mul(1.0f, 1.0f, 1.0f, parentAlpha);

        // Draw any background.
        if (getStyle().background != null) {
            batch.setColor(color.r, color.g, color.b, color.a);
            getStyle().background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }

        // The cast runs only when useCustomColor is true, so that flag requires a TextStyle. The
        // outline color then replaces fontColor as the tint.
        if (useCustomColor && ((TextStyle)getStyle()).outlineColor != null) {
            color.mul(((TextStyle)getStyle()).outlineColor);
        } else if (getStyle().fontColor != null) {
            color.mul(getStyle().fontColor);
        }
        
        getBitmapFontCache().setColors(color);
        // Text is raised by font scaleY times the fixed offset of 6. At scale 0.5 it moves up 3
        // units.
        getBitmapFontCache().setPosition(getX(), getY() + (getBitmapFontCache().getFont().getScaleY() * getShadowOffset()));
        
        // The previous shader is kept so it can be restored. The flush before restoring makes the
        // queued glyphs render with this label's shader rather than the next one.
        ShaderProgram storageShader = batch.getShader();

        batch.setShader(shader);
        // Threshold is 0.25 / (outlineSize * scaleX). With outlineSize 2 and scale 0.5 this gives
        // 0.25, and the shader clamps the result to 0..1.
        shader.setThreshold(0.25f / (outlineSize * getBitmapFontCache().getFont().getScaleX()));
        getBitmapFontCache().draw(batch);
        batch.flush();
        batch.setShader(storageShader);
    }

    public void setUseCustomColor(boolean state) {
        useCustomColor = state;
    }

    public DistanceFieldShader getShader() {
        return shader;
    }

    private float getShadowOffset() {
        return 6 * 1;
    }

    public void setNumber(int number) {
        setNumberFlash(number, false, 0f);
    }

    public void setNumberFlash(int number, boolean animated, float time) {
        // Setting the same number does nothing. When animated, existing tweens on this label are
        // killed first, then a tween of type 1 runs toward the new value. Otherwise the number is
        // stored and formatted with the abbreviation and comma flags.
        if (this.number != number) {
            GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
            if (animated) {
                app.getActionManager().killTarget(this);
                aurelienribon.tweenengine.Tween.to(this, 1, time).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(number).start(app.getActionManager());
            } else {
                this.number = number;                
                this.setText(UIHelper.formatNumber(number, useAbbrev, useComma));
            }
        }
    }

    public void setNumberTween(int number, boolean animated, float time) {
        setNumberAnimated(number, animated, time, false);
    }

    public void setNumberAnimated(int number, boolean animated, float time, boolean signPlusOnIncrease) {
        // The animated path starts a tween of type 3 or 2 without killing earlier ones. The
        // immediate path shows signed text, except that zero shows an empty string unless
        // signPlusOnIncrease is set.
        if (this.number != number) {
            if (animated) {
                GameApplication app = (GameApplication) Gdx.app.getApplicationListener();                
                aurelienribon.tweenengine.Tween.to(this, signPlusOnIncrease ? 3 : 2, time).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(number).start(app.getActionManager());
            } else {
                this.number = number;
                if (number > 0) {
                    setText(UIHelper.formatSignedNumber(number));
                } else if (number == 0) {
                    if (signPlusOnIncrease) {
                        setText(UIHelper.formatSignedNumber(number));
                    } else {
                        setText("");
                    }
                } else {
                    setText(UIHelper.formatSignedNumber(number));
                }
            }
        }
    }

    public int getNumber() {
        return number;
    }

    public BitmapFont getFont() {
        return getBitmapFontCache().getFont();
    }

    public void setUseComma(boolean useComma) {
        this.useComma = useComma;
    }

    public void setUseAbbrev(boolean useAbbrev) {
        this.useAbbrev = useAbbrev;
    }
}
