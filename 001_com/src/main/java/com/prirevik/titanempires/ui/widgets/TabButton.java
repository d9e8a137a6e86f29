/*
 * A generic tab that wraps a scene2d button and two overlapping, centered labels with the same
 * localized title. The light, shadowed label shows while the tab is unselected, and the dark one
 * shows while it is selected. A click listener placed first reports onRemoved when a checked tab
 * is clicked. A change listener then reports onAdded once the button is checked and swaps which
 * label is visible. The width is the largest of the button's width, a scaled minimum, and the
 * label width plus padding.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.ButtonProvider;
import com.prirevik.titanempires.ui.Callback;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public abstract class TabButton<T> extends WidgetGroup implements ButtonProvider {

    /**
     * The lower bound on the tab width: 70, scaled for density.
     */
    private float minWidth = UIHelper.scaleForDensity(70);
    
    /**
     * May be null; both listeners check it before calling it.
     */
    protected Callback<T> listener;
    protected Button button;
    private StyledLabel lightLabel;
    private StyledLabel darkLabel;
    protected GameApplication app;
    protected DependencySkin skin;
    protected T value;
    
    public TabButton(DependencySkin skin, ButtonStyle style, T value) {
        this(skin, style, value, 16);
    }
    
    public TabButton(DependencySkin skin, ButtonStyle style, T value, int fontSize) {
        app = (GameApplication) Gdx.app.getApplicationListener();
        this.skin = skin;
        this.value = value;
        buildTab(style, fontSize);
    }
    
    protected void buildTab(ButtonStyle style, int fontSize) {
        button = new Button(style);
        // Inserted at index 0 so it runs before the button's own click handling toggles the
        // checked state. That way it still sees the state from before the click.
        button.getListeners().insert(0, new TabClickListener(this));
        // The change event fires after the toggle, so this listener sees the new checked state.
        button.addListener(new TabButtonChangeListener(this));
        addActor(button);
        
        lightLabel = new StyledLabel(tabTitle(value), new TextStyle("SoupOfJustice", fontSize, skin.getColor("white"), TextEffect.SHADOW));
        lightLabel.setAlignment(Align.center);
        addActor(lightLabel);

        darkLabel = new StyledLabel(tabTitle(value), new TextStyle("SoupOfJustice", fontSize, skin.getColor("dark_brown"), TextEffect.NORMAL));
        darkLabel.setAlignment(Align.center);
        addActor(darkLabel);
        // The dark label stays hidden until setSelected(true) swaps the two.
        darkLabel.setVisible(false);
    }
    
    private String tabTitle(T tab) {
        // The lookup key is the value's string plus "_TAB", so a value that prints as GIFTS uses
        // GIFTS_TAB. Uppercasing with Locale.US keeps the result the same whatever the device
        // locale is.
        return Localizer.getGenericText(tab.toString() + "_TAB").toUpperCase(Locale.US);
    }
    
    @Override
    public void layout() {
        float width = getPrefWidth();
        // The button height is the base size minus 5, scaled. Both labels sit 10 up from the
        // bottom and share the light label's height, so they overlap exactly.
        button.setBounds(0, 0, width, BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(5));
        lightLabel.setBounds(0, UIHelper.scaleForDensity(10), width, lightLabel.getPrefHeight());
        darkLabel.setBounds(0, UIHelper.scaleForDensity(10), width, lightLabel.getPrefHeight());
    }
    
    @Override
    public float getPrefWidth() {
        // For example, a button width of 60, a minimum of 70 and a label of 80 plus 20 gives 100.
        return Math.max(button.getPrefWidth(), Math.max(minWidth, lightLabel.getPrefWidth() + UIHelper.scaleForDensity(20)));
    }

    public void setListener(Callback<T> listener) {
        this.listener = listener;
    }

    /**
     * Returns the button contained in this {@link ButtonProvider}
     */
    @Override
    public Button getButton() {
        return button;
    }

    /**
     * Returns the preferred height of the {@link ButtonProvider}. Layouts can use this value as the button height.
     */
    @Override
    public float getPrefHeight() {
        return button.getPrefHeight();
    }
    
    public T getValue() {
        return value;
    }
    
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only delegates to WidgetGroup.
        super.draw(batch, parentAlpha);
    }
    
    void setSelected(boolean selected) {
        darkLabel.setVisible(selected);
        lightLabel.setVisible(!selected);
    }

    /**
     * Returns the same value as getValue().
     */
    public T getItem() {
        return value;
    }
}
