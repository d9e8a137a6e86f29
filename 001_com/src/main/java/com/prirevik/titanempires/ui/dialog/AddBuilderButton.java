/*
 * Builds the upsell column for adding a builder, with a layered icon above a diamond cost button.
 * The constructor stacks a starburst, the builder artwork and a plus badge in one Stack, then puts
 * the button in a second row. PurchaseDialog gets the button through getButton and attaches its
 * purchase listener.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class AddBuilderButton extends Table {
    final PurchaseDialog dialog;
    private ResourceCostButton button;

    /**
     * progress is the diamond amount shown on the button, the same field PurchaseDialog checks
     * against the player's diamonds before buying.
     */
    public AddBuilderButton(PurchaseDialog dialog, int progress) {
        this.dialog = dialog;
        Stack stack = new Stack();

        DrawableWidget feature = new DrawableWidget(dialog.skin.getDrawable("BaseScreen/builder/builder_feature_half"));
        feature.setScaling(Scaling.fit);
        // 4 is libGDX's bottom alignment, so the fitted image rests on the floor of its cell
        // instead of being centred.
        feature.setAlignment(4);
        Table topTable = new Table();
        // The negative bottom padding lets the artwork hang 5 scaled units below its cell.
        topTable.add(feature).expand().fill().padLeft(UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(-5));

        DrawableWidget markerImage = new DrawableWidget(dialog.skin.getDrawable("BaseScreen/heroes/white_starburst"));
        markerImage.setScaling(Scaling.fit);
        markerImage.setAlignment(4);
        DrawableWidget markerPlus = new DrawableWidget(dialog.skin.getDrawable("BaseScreen/builder/icon_plus"));
        markerPlus.setScaling(Scaling.fit);

        Table markerTable = new Table();
        // Negative padding of 10 makes the starburst spread past the stack's bounds on every side.
        markerTable.add(markerImage).expand().fill().pad(UIHelper.scaleForDensity(-10));

        Table plusTable = new Table();
        plusTable.add(markerPlus).size(UIHelper.scaleForDensity(20)).expand().bottom().left()
                .padLeft(UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(3));

        // Stack draws its children in the order they are added, so the starburst is at the back,
        // the builder is in the middle and the plus badge is on top.
        stack.add(markerTable);
        stack.add(topTable);
        stack.add(plusTable);

        // The button is named after its tutorial target so it can be looked up by that name.
        button = new ResourceCostButton(dialog.skin, Localizer.getGenericText("ADD_BUILDER"), ResourceType.DIAMONDS, progress, 14);
        button.setName(TutorialTarget.UPSELL_WINDOW_ADD_BUILDER_BUTTON.name());

        setBackground(dialog.skin.getDrawable("BaseScreen/research/middle_bg"));

        add(stack).height(UIHelper.scaleForDensity(100)).width(UIHelper.scaleForDensity(130)).padLeft(UIHelper.scaleForDensity(15))
                .padRight(UIHelper.scaleForDensity(15));
        row();
        add(button);
    }

    public ToggleButton getButton() {
        return button;
    }
}
