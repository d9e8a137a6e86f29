/*
 * Shows a framed button that offers the player's next builder. The button holds a title, a line
 * naming which builder comes next, builder artwork with a plus icon, and a BuilderCostWidget with
 * the price from BuilderUtils. The constructor lays out the content table from top to bottom and
 * then calls refreshVisuals. act compares the player's builder count each frame with the count
 * cached at the last refresh, and redraws only when that count has changed.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class AddBuilderButton extends FramedButton {
    private StyledLabel anotherBuilderLabel;
    private BuilderCostWidget purchaseWidget;
    /**
     * Holds the player's builder count as seen at the last refreshVisuals. act compares against
     * it, so the text and cost are recomputed only when the count changes, not on every frame.
     */
    private int builderCount = 0;

    public AddBuilderButton(DependencySkin skin) {
        super(skin.getDrawable("BaseScreen/buttons/button_dark_blue"));
        TextStyle addStyle = new TextStyle("SoupOfJustice", 18, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel addLabel = new StyledLabel(Localizer.getGenericText("ADD_BUILDER"), addStyle);
        int builders = this.app.getPlayer().getBuilderCount();
        // The label names the builder about to be bought, so a player with 2 builders sees 3
        // followed by the ordinal suffix that Localizer gives for 3.
        int nextIndex = builders + 1;
        String nextStr = nextIndex + Localizer.getOrdinalSuffix(nextIndex);
        TextStyle anotherStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("black"), TextEffect.NORMAL);
        this.anotherBuilderLabel = new StyledLabel(Localizer.formatText("ADD_ANOTHER_BUILDER", nextStr), anotherStyle);
        int cost = BuilderUtils.getNextBuilderCost(this.app.getPlayer());
        this.purchaseWidget = new BuilderCostWidget(skin, Localizer.getGenericText("PURCHASE_BUILDER"), cost);
        Stack stack = new Stack();
        DrawableWidget backArt = new DrawableWidget(skin.getDrawable("CityScreen/builder/builder_feature"));
        backArt.setScaling(Scaling.fit);
        DrawableWidget plus = new DrawableWidget(skin.getDrawable("BaseScreen/builder/icon_plus"));
        plus.setScaling(Scaling.fit);
        Table plusPadder = new Table();
        // The right and top padding shift the plus icon left and down from the center of the
        // stack, so it sits over the builder art.
        plusPadder.add(plus).size(UIHelper.scaleForDensity(30.0f)).padRight(UIHelper.scaleForDensity(45.0f)).padTop(UIHelper.scaleForDensity(20.0f));
        stack.add(backArt);
        stack.add(plusPadder);
        getContentTable().add(addLabel).expandX().pad(UIHelper.scaleForDensity(5.0f));
        getContentTable().row();
        getContentTable().add(this.anotherBuilderLabel).expandX();
        getContentTable().row();
        getContentTable().add(stack).pad(UIHelper.scaleForDensity(5.0f)).expand().fill();
        getContentTable().row();
        getContentTable().add(this.purchaseWidget).height(UIHelper.scaleForDensity(35.0f)).expandX().fillX().pad(UIHelper.scaleForDensity(5.0f));
        // Runs once here so that a player who already has five or more builders sees the disabled
        // maximum state at once.
        refreshVisuals();
    }

    private void refreshVisuals() {
        int builders = this.app.getPlayer().getBuilderCount();
        // Five builders is the cap. At that point the button is disabled, the label switches to
        // the maximum-reached text and the price is hidden.
        if (builders >= 5) {
            setDisabled(true);
            if (this.anotherBuilderLabel != null) {
                this.anotherBuilderLabel.setText(Localizer.getGenericText("MAX_BUILDERS"));
            }
            if (this.purchaseWidget != null) {
                this.purchaseWidget.setVisible(false);
            }
        } else {
            int currentBuilders = this.app.getPlayer().getBuilderCount();
            int nextIndex = currentBuilders + 1;
            String nextStr = nextIndex + Localizer.getOrdinalSuffix(nextIndex);
            if (this.anotherBuilderLabel != null) {
                this.anotherBuilderLabel.setText(Localizer.formatText("ADD_ANOTHER_BUILDER", nextStr));
            }
            if (this.purchaseWidget != null) {
                this.purchaseWidget.setCost(BuilderUtils.getNextBuilderCost(this.app.getPlayer()));
            }
        }
        // The count is cached after either branch, so later act calls see no change until the
        // player's count moves.
        this.builderCount = this.app.getPlayer().getBuilderCount();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.app.getPlayer().getBuilderCount() != this.builderCount) {
            refreshVisuals();
        }
    }

    /**
     * Forwards to the sale badge of the cost widget. purchaseWidget is assigned in the
     * constructor, so this can be called at any time after construction.
     */
    public void setSaleVisible(boolean visible) {
        this.purchaseWidget.setSaleVisible(visible);
    }
}
