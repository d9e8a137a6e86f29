/*
 * Wraps a recycling scroll pane in a stack and draws a table of four semi-transparent edge images
 * over it. The static createBorderTable builds that overlay, and setBorderColor slides a colored
 * layer under everything. The skin and padding passed to the constructor are kept so that
 * setBorderColor can build its layer later with the same inset.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Stack that holds a scroll pane and lays four images over it that highlight its borders.
 */
public class BorderedStack extends Stack {

    private RecyclingScrollPane content;
    private DependencySkin     skin;
    /**
     * Horizontal inset shared by the top and bottom border images and by the color layer, so that
     * the color layer lines up with the horizontal borders.
     */
    private float              padding;

    public BorderedStack(DependencySkin skin, RecyclingScrollPane content) {
        this(skin, content, 0f);
    }

    public BorderedStack(DependencySkin skin, RecyclingScrollPane content, float padding) {
        super();
        this.content = content;
        this.skin = skin;
        this.padding = padding;
        this.add(content);
        // Added after the content, so the border table draws on top of it. Left and right are
        // passed as false, so the side images are fully transparent but still take up their 5-unit
        // columns.
        this.add(createBorderTable(skin, padding, false, false));
    }

    /**
     * creates a table with images that highlight the borders
     */
    public static Table createBorderTable(DependencySkin skin, float padding, boolean leftVisible, boolean rightVisible) {
        Table border = new Table();
        Image top = new Image(skin.getDrawable("BaseScreen/singleplayer/black_border_top"));
        Image left = new Image(skin.getDrawable("BaseScreen/singleplayer/black_border_left"));
        Image right = new Image(skin.getDrawable("BaseScreen/singleplayer/black_border_right"));
        Image bottom = new Image(skin.getDrawable("BaseScreen/singleplayer/black_border_bottom"));
        top.getColor().a = 0.4f;
        bottom.getColor().a = 0.4f;
        left.getColor().a = leftVisible ? 0.4f : 0;
        right.getColor().a = rightVisible ? 0.4f : 0;
        border.add(top).colspan(3).expandX().fillX().height(UIHelper.scaleForDensity(5)).padLeft(padding).padRight(padding);
        border.row();
        // The negative top and bottom pads let each side image reach 5 scaled units into the top
        // and bottom rows, so the vertical edges meet the horizontal ones at the corners.
        border.add(left).expandY().fillY().width(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(-5)).padBottom(UIHelper.scaleForDensity(-5));
        border.add().expand();
        border.add(right).expandY().fillY().width(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(-5)).padBottom(UIHelper.scaleForDensity(-5));
        border.row();
        border.add(bottom).colspan(3).expandX().fillX().height(UIHelper.scaleForDensity(5)).padLeft(padding).padRight(padding);
        // With touch disabled, input falls through the overlay to the scroll pane underneath.
        border.setTouchable(Touchable.disabled);
        return border;
    }

    /**
     * creates a color rect and adds it beneath the whole widget, which makes it show up as the border color
     */
    public void setBorderColor(Color color) {
        Image bg = UIHelper.createBackgroundImage(skin, color, false);
        Table t = new Table();
        // account for widths of pads
        t.add(bg).expand().fill().padLeft(padding).padRight(padding);
        // Index 0 puts the color layer below the content and the borders, so it is visible only
        // where the content does not cover it.
        this.addActorAt(0, t);
    }

}
