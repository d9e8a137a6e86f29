/*
 * Draws a builder price box as three layers in one scene2d Stack. The bottom layer is a
 * background, the middle is a table with the title over the formatted cost and a diamond icon, and
 * the top is a tilted sale badge that starts hidden. setCost changes the price and setSaleVisible
 * toggles the badge, and neither rebuilds the layers.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class BuilderCostWidget extends Stack {
    private int cost;
    private StyledLabel costLabel;
    /**
     * The constructor replaces this with the badge table that is actually added to the stack, and
     * setSaleVisible acts on that one.
     */
    private Table saleBadge = new Table();

    public BuilderCostWidget(DependencySkin skin, String title, int initialCost) {
        this.cost = initialCost;
        Table layout = new Table();
        TextStyle nameStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel nameLabel = new StyledLabel(title, nameStyle);
        TextStyle costStyle = new TextStyle("BD_Hero_Combined", 18, skin.getColor("white"), TextEffect.SHADOW);
        this.costLabel = new StyledLabel(UIHelper.formatNumber(this.cost), costStyle);
        DrawableWidget currencyIcon = new DrawableWidget(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)));
        currencyIcon.setScaling(Scaling.fit);
        DrawableWidget saleGraphic = new DrawableWidget(skin.getDrawable("CityScreen/builder/red_pow"));
        saleGraphic.setScaling(Scaling.fit);
        StyledLabel saleLabel = new StyledLabel(Localizer.getGenericText("SALE").toUpperCase(Locale.US), new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.NORMAL));
        // 1 is libGDX Align.center, used for both alignment arguments so the sale word sits in the
        // middle of the burst graphic.
        saleLabel.setAlignment(1, 1);
        Stack saleStack = new Stack();
        saleStack.add(saleGraphic);
        saleStack.add(saleLabel);
        Table wrapper = new Table();
        wrapper.add(saleStack).size(UIHelper.scaleForDensity(40.0f));
        // A Table applies rotation only when transform is on. The origin of 20 scaled units is
        // half of the 40-unit badge, so the badge turns 20 degrees about its own center.
        wrapper.setTransform(true);
        wrapper.setOrigin(UIHelper.scaleForDensity(20.0f), UIHelper.scaleForDensity(20.0f));
        wrapper.setRotation(20.0f);
        this.saleBadge = new Table();
        // The cell expands and aligns top-right, and the padding of minus 15 pushes the badge past
        // the top-right corner so it overhangs the price box.
        this.saleBadge.add(wrapper).expand().top().right().padTop(UIHelper.scaleForDensity(-15.0f)).padRight(UIHelper.scaleForDensity(-15.0f));
        this.saleBadge.setVisible(false);
        layout.add(nameLabel).expandY().colspan(2);
        layout.row();
        layout.add(this.costLabel).expand().right().padRight(UIHelper.scaleForDensity(2.0f));
        // Sizing the icon to the cost label's preferred height keeps the diamond as tall as the
        // number text.
        layout.add(currencyIcon).size(this.costLabel.getPrefHeight()).expand().left();
        DrawableWidget costBg = new DrawableWidget(skin.getDrawable("BaseScreen/create/create_button_cost_bg"));
        // A Stack draws its children in the order they were added, so the background is drawn
        // first and the sale badge last, on top.
        add(costBg);
        add(layout);
        add(this.saleBadge);
    }

    public void setCost(int newCost) {
        // The text is reset only when the value differs, so repeated calls with the same cost
        // leave the label untouched.
        if (newCost != this.cost) {
            this.cost = newCost;
            this.costLabel.setText(UIHelper.formatNumber(this.cost));
        }
    }

    public void setSaleVisible(boolean visible) {
        this.saleBadge.setVisible(visible);
    }
}
