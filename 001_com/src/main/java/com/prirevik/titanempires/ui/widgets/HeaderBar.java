/*
 * Builds a screen header as a three-cell row over a background drawable. A back button sits on the
 * left and a close button on the right. The title takes all spare width in the middle. The title
 * sits in a table inside a stack, and getTitleTable exposes that table so callers can add to it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

/**
 * A reusable header bar for various screens. Contains a title and can hide the trailing button.
 */
public class HeaderBar extends Table {
    private Label titleLabel;
    private Table titleTable;
    private Stack titleStack;

    private ToggleButton trailingButton;

    public HeaderBar(DependencySkin assets, final String title, boolean usesHeroFont) {
        this(assets, title, assets.getDrawable("BaseScreen/screen_header/upper_bg"), usesHeroFont);
    }

    public HeaderBar(DependencySkin assets, final String title, Drawable background, boolean usesHeroFont) {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();

        ToggleButton leadingButton = ScreenHeaders.createBackButton(assets);
        TextStyle titleStyle = new TextStyle(app.getAssets().getFont(usesHeroFont ? "BD_Hero_Combined" : "SoupOfJustice", 26), assets.getColor("white"),
                TextEffect.SHADOW);
        // Uppercasing with Locale.US gives the same case mapping whatever the device locale;
        // setTitle applies no uppercasing, so later titles show as passed.
        titleLabel = new StyledLabel(title.toUpperCase(Locale.US), titleStyle);
        titleTable = new Table();
        titleTable.add(titleLabel);
        titleStack = new Stack();
        titleStack.add(titleTable);
        trailingButton = ScreenHeaders.createCloseButton(assets); 
        
        setBackground(background);
        add(leadingButton).minHeight(leadingButton.getMinHeight()).padLeft(UIHelper.scaleForDensity(3));
        // The negative top and bottom padding lets the title cell reach 5 scaled units past the
        // row on each side, so the title adds less to the bar's height.
        add(titleStack).padTop(UIHelper.scaleForDensity(-5)).padBottom(UIHelper.scaleForDensity(-5)).expandX().fillX();
        add(this.trailingButton).minHeight(this.trailingButton.getMinHeight()).padRight(UIHelper.scaleForDensity(3));
    }

    /**
     * @return a table that has a {@link Label} as its only child
     */
    public Table getTitleTable() {
        return titleTable;
    }
    
    public void setTitle(String title) {
        titleLabel.setText(title);
    }
    
    /**
     * Hides the trailing button
     */
    public HeaderBar hideTrailingButton() {
        // Only visibility changes; the button keeps its cell in the table.
        this.trailingButton.setVisible(false);
        return this;
    }
}
