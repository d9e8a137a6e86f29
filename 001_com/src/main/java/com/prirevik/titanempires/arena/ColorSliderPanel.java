/*
 * Builds a labeled stack of three 0 to 255 sliders for red, green and blue, seeded from a libGDX
 * Color, and packs their values back into an opaque RGBA8888 int. The owning FlagChooserScreen
 * supplies the skin drawables and font, attaches one ChangeListener to all three sliders and reads
 * getColorValue whenever any of them moves.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

/** Gives you the opportunity to change the color by using RGB. */
class ColorSliderPanel extends Table {
    private Slider redSlider;
    private Slider greenSlider;
    private Slider blueSlider;

    final FlagChooserScreen owner;
    public ColorSliderPanel(FlagChooserScreen pOwner, String pLabel, Color pColor) {
        owner = pOwner;
        SliderStyle redStyle = new SliderStyle(pOwner.skin.getDrawable("BaseScreen/kingdomflags/slider_bg"), pOwner.skin.getDrawable("BaseScreen/kingdomflags/knob_red"));
        redSlider = new Slider(0, 255, 1, false, redStyle);
        // Color channels are floats in 0..1, so scaling by 255 maps them onto the slider range; a
        // channel of 1.0 starts the knob at 255.
        redSlider.setValue(pColor.r * 255.0f);

        SliderStyle greenStyle = new SliderStyle(pOwner.skin.getDrawable("BaseScreen/kingdomflags/slider_bg"), pOwner.skin.getDrawable("BaseScreen/kingdomflags/knob_green"));
        greenSlider = new Slider(0, 255, 1, false, greenStyle);
        greenSlider.setValue(pColor.g * 255.0f);

        SliderStyle blueStyle = new SliderStyle(pOwner.skin.getDrawable("BaseScreen/kingdomflags/slider_bg"), pOwner.skin.getDrawable("BaseScreen/kingdomflags/knob_blue"));
        blueSlider = new Slider(0, 255, 1, false, blueStyle);
        blueSlider.setValue(pColor.b * 255.0f);

        TextStyle textStyle = new TextStyle(pOwner.app.getFonts().getFont("SoupOfJustice", 18), pOwner.skin.getColor("dark_brown"), TextEffect.NORMAL);
        add(new StyledLabel(pLabel, textStyle)).expand();
        row();
        add(redSlider).expand().fillX();
        row();
        add(greenSlider).expand().fillX();
        row();
        add(blueSlider).expand().fillX();
    }

    /**
     * The same listener goes on all three sliders, so moving any one channel triggers a reread of
     * the whole color.
     */
    public void addChangeListener(ChangeListener pListener) {
        redSlider.addListener(pListener);
        greenSlider.addListener(pListener);
        blueSlider.addListener(pListener);
    }

    /** Gets the slider color as an opaque RGBA8888 value */
    public int getColorValue() {
        // Each value is divided back into 0..1 and alpha is fixed at 1; sliders at 255, 0 and 0
        // pack to 0xFF0000FF.
        return Color.rgba8888(redSlider.getValue() / 255.0f, greenSlider.getValue() / 255.0f, blueSlider.getValue() / 255.0f, 1.0f);
    }
}
