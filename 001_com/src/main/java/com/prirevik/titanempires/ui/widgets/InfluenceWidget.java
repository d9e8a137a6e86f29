/*
 * Draws the empire's influence as a square badge: a background image, the influence icon inset
 * within it, and a numeric caption along the bottom. Touching it opens a fixed info popup. The
 * panel calls setValue to update the number, and layout places the three children by a 20% inset.
 * As a PopupAnchor, it supplies the popup and the stage point where the popup should attach.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PopupAnchor;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class InfluenceWidget extends WidgetGroup implements PopupAnchor {
    final KingdomPanel screen;
    private Label nameLabel;
    private Table nameTable;
    private Image background;
    private Image icon;
    private ArrowPopup infoPopup;

    public InfluenceWidget(KingdomPanel screen, DependencySkin skin) {
        this.screen = screen;
        // The label starts empty and shows nothing until setValue is called.
        this.nameLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW));
        // In libGDX, an alignment of 1 means centred.
        this.nameLabel.setAlignment(1);
        this.nameTable = new Table();
        this.nameTable.add(this.nameLabel);
        this.nameTable.setBackground(skin.getDrawable("BaseScreen/attack/singleplayer_level_name_bg"));
        this.background = new Image(skin.getDrawable("BaseScreen/kingdom/pow_tan"), Scaling.fit);
        this.icon = new Image(skin.getDrawable(UIHelper.iconPathForName("INFLUENCE_ICON")));
        // The add order sets the draw order, so the caption table is drawn over the icon, which is
        // drawn over the background.
        this.addActor(this.background);
        this.addActor(this.icon);
        this.addActor(this.nameTable);
        // The popup is built once here with fixed localized text, so later value changes don't
        // alter it.
        this.infoPopup = new InfluenceInfoPopup(this, skin, Localizer.getGenericText("EMPIRE_INFLUENCE_INFO_TITLE"), Localizer.getGenericText("EMPIRE_INFLUENCE_INFO_TEXT"), screen);
        this.setTouchable(Touchable.enabled);
    }

    @Override
    public void layout() {
        this.background.setBounds(0.0f, 0.0f, this.getWidth(), this.getHeight());
        // The inset is taken from the width alone and used on both axes. For a 100 x 100 widget
        // the inset is 20, so the icon spans (20, 20) with size 60 x 60.
        float inset = this.getWidth() * 0.2f;
        this.icon.setBounds(inset, inset, this.getWidth() - inset * 2.0f, this.getHeight() - inset * 2.0f);
        // The caption shares the icon's bottom-left corner and width, and keeps its preferred
        // height, so it covers the lower part of the icon.
        this.nameTable.setBounds(inset, inset, this.getWidth() - inset * 2.0f, this.nameTable.getPrefHeight());
    }

    public void setValue(float value) {
        this.nameLabel.setText(UIHelper.formatNumber(value));
    }

    @Override
    public Vector2 getAnchorPoint() {
        // This is the widget's bottom-left corner in stage coordinates, moved right by 25 scaled
        // for density.
        Vector2 position = this.localToStageCoordinates(new Vector2());
        position.x += UIHelper.scaleForDensity(25.0f);
        return position;
    }

    @Override
    public ArrowPopup refreshVisuals() {
        // Every call returns the same popup instance.
        return this.infoPopup;
    }
}
