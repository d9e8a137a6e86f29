/*
 * Shows a builder icon with a "BUILD" caption and a small strip reading free builders over total
 * builders. The caption and icon sit in two tables layered in one Stack. The count is recomputed
 * from the world and server time on every act call. The label text is rewritten only when either
 * number changes.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

/**
 * A button that shows the number of free builders that the user has.
 */
public class BuilderButton extends FramedButton {

    private StyledLabel countLabel;

    /**
     * Both caches start at -1, which no real count or maximum matches, so the first refresh always
     * writes the label.
     */
    private int cachedCount = -1;
    private int cachedMax = -1;

    public BuilderButton(DependencySkin skin, Drawable overlayDrawable) {
        super(overlayDrawable);

        DrawableWidget builderBackground = new DrawableWidget(skin.getDrawable("BaseScreen/region_base_new/icon_builder"));
        builderBackground.setScaling(Scaling.fit);

        TextStyle buildTextStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16),
                            skin.getColor("white"),
                            TextEffect.SHADOW);
        StyledLabel buildLabel = new StyledLabel(Localizer.getGenericText("BUILD").toUpperCase(Locale.US), buildTextStyle);

        DrawableWidget infoBackground = new DrawableWidget(skin.getDrawable("CityScreen/region_base_new/AttackButton_ArmyBG"));

        TextStyle textStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12),
                skin.getColor("gold"),
                TextEffect.SHADOW);

        // "0/0" is only the initial text; it is replaced on the first act call.
        this.countLabel = new StyledLabel("0/0", textStyle);
        Table infoTable = new Table();
        infoTable.add(countLabel).expandX().padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));

        Stack infoStack = new Stack();
        infoStack.add(infoBackground);
        infoStack.add(infoTable);

        Table wrapper = new Table();
        // Negative left, right and top padding lets the builder icon spill past its cell edges.
        wrapper.add(builderBackground).expand().pad(UIHelper.scaleForDensity(-3), UIHelper.scaleForDensity(-10), UIHelper.scaleForDensity(0), UIHelper.scaleForDensity(-10));
        wrapper.row();
        wrapper.add(infoStack).expandX().fillX().padBottom(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));

        Table parentWrapper = new Table();
        // The caption is padded up from the bottom by the strip's preferred height plus 3, so in
        // the overlaid Stack it sits just above the count strip rather than on it.
        parentWrapper.add(buildLabel).expand().bottom().padBottom(infoStack.getPrefHeight() + UIHelper.scaleForDensity(3));

        Stack parent = new Stack();
        parent.add(wrapper);
        parent.add(parentWrapper);


        (getContentTable()).add(parent).expand().fill();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(countLabel != null) {
            refreshVisuals();
        }
    }

    private void refreshVisuals() {
        // The free count depends on server time, so it can change without any other event; this is
        // why it is polled each frame.
        int count = BuilderUtils.countFreeBuilders(app.getWorld(), ServerTime.currentServerTime());
        int max = app.getWorld().getBuilderCount();

        // Comparing against the cached values avoids building a new string and relaying out the
        // label every frame when nothing changed.
        if(cachedCount != count || cachedMax != max) {
            cachedCount = count;
            cachedMax = max;

            countLabel.setText(count + "/" + max);
        }
    }
}
