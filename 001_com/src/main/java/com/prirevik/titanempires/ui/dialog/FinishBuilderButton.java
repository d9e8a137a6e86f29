/*
 * Builds the upsell column that offers to finish the builder that frees up soonest, with a
 * building icon, a countdown bar and a cost button. The constructor finds that builder, turns its
 * server-time timer into a local-clock endTime and picks the cost resource and amount from the
 * queue item. BuilderTimeSource reads endTime to drive the bar, and act hides the whole dialog
 * once endTime passes. If no builder is found, the error is reported and the table stays empty, so
 * getButton returns null.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueEntry;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.game.entity.Builder;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.messages.BuilderStatus;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ProgressBarStack;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class FinishBuilderButton extends Table {
    final PurchaseDialog dialog;
    private ResourceCostButton finishButton;

    /**
     * Local-clock millisecond at which the builder finishes. It stays 0 when no builder is found,
     * so the first act call hides the dialog.
     */
    long endTime;

    public FinishBuilderButton(PurchaseDialog dialog, QueueItem item) {
        this.dialog = dialog;
        // duration holds the essence amount and progress the diamond price; purchase checks these
        // same fields against the player's essence and diamonds.
        int numItems = item.duration;
        int price = item.progress;
        int paymentMethod = 0;

        ResourceSource quickestBuilder = QueueActions.findSoonestFinish(dialog.game.getPlayerData());
        if (quickestBuilder == null) {
            dialog.game.getServerConnection().reportError(new Throwable("quickest builder null"));
        } else {
            // The soonest finisher is treated as a Builder to look up the building it works on;
            // findBuilding can return null, which is handled below with a generic icon.
            Builder builder = (Builder) quickestBuilder;
            CityBuilding building = BuilderUtils.findBuilding(builder);

            // The timer end time is compared with the current server time, so the result is
            // milliseconds remaining and endTime is in the local clock.
            long finishTime = quickestBuilder.getTimerEndTime() - ServerTime.toServerTime(System.currentTimeMillis());
            // The builder's total time only feeds the progress bar's total.
            long totalTime = quickestBuilder.getTimerTotalTime();
            // Example: the timer ends at server time 10,000 and server now is 4,000, so finishTime
            // is 6,000; with a local now of 1,000,000, endTime becomes 1,006,000.
            this.endTime = finishTime + System.currentTimeMillis();

            String iconPath = UIHelper.actionIconPath(ClientActionType.SHOW_UPGRADE);

            // A building under construction shows the create icon; every other phase keeps the
            // upgrade action icon.
            if (quickestBuilder.getPhase() == BuilderStatus.BUILDING) {
                iconPath = "BaseScreen/region_base_new/icon_create";
            }

            ResourceType resource = ResourceType.DIAMONDS;
            // A diamond price takes precedence; otherwise the essence amount is the cost
            if (price > 0) {
                paymentMethod = price;
                resource = ResourceType.DIAMONDS;
            } else {
                // Example: progress 0 and duration 300 give an amount of 300; with no repeatable
                // step and at least 300 essence the resource becomes ESSENCE, otherwise it stays
                // DIAMONDS.
                paymentMethod = numItems;
            }

            boolean isRepeatable = false;
            // One repeatable step marks the whole item as repeatable; an empty step list leaves
            // the flag false.
            for (QueueEntry entry : item.steps) {
                isRepeatable = isRepeatable || entry.repeatable;
            }

            // Pay with essence when no step is repeatable and there is enough of it
            if (!isRepeatable && dialog.game.getPlayerData().getEssence() >= paymentMethod) {
                resource = ResourceType.ESSENCE;
            }

            // Repeatable items, and items with no source, show the computed resource and amount;
            // otherwise the button is built from item.source.
            if (isRepeatable || item.source == null) {
                finishButton = new ResourceCostButton(dialog.skin, Localizer.getGenericText("FINISH_NOW"), resource, paymentMethod, 14);
            } else {
                finishButton = new ResourceCostButton(dialog.skin, Localizer.getGenericText("FINISH_NOW"), 14, item.source);
            }
            finishButton.setName(TutorialTarget.UPSELL_WINDOW_FINISH_BUILDER_BUTTON.name());

            Stack top = new Stack();

            DrawableWidget starburst = new DrawableWidget(dialog.skin.getDrawable("BaseScreen/heroes/white_starburst"));
            starburst.setScaling(Scaling.fit);
            starburst.setAlignment(4);
            Table topTable = new Table();
            topTable.add(starburst).expand().fill().pad(UIHelper.scaleForDensity(-10));

            Stack typeStack;

            // With no building found, a generic fortify icon is shown in place of the building
            // type icon.
            if (building == null) {
                typeStack = new Stack();
                typeStack.add(new DrawableWidget(dialog.skin.getDrawable("BaseScreen/region_base_new/icon_fortify_xlarge")));
            } else {
                typeStack = UIHelper.buildingIcon(UIHelper.scaleForDensity(50), building.getBuildingType());
            }

            Table buidlingTable = new Table();
            buidlingTable.add(typeStack).expand().fill().pad(UIHelper.scaleForDensity(-10));

            TextStyle btnTextStyle = new TextStyle(dialog.game.getFonts().getFont("BD_Hero_Combined", 12), dialog.skin.getColor("white"),
                    TextEffect.SHADOW);
            StyledLabel subText = new StyledLabel(Localizer.getGenericText("NEXT_BUILDER_AVAILABLE_INFO"), btnTextStyle);

            // The bar reads endTime from this button through BuilderTimeSource, so it keeps
            // counting down without any update from this class.
            ProgressBarStack progress = new ProgressBarStack(dialog.skin, new BuilderTimeSource(this, dialog, totalTime));
            DrawableWidget image = new DrawableWidget(dialog.skin.getDrawable(iconPath));
            image.setScaling(Scaling.fit);
            Table iconTable = new Table();
            // A negative left padding of half the bar's height moves the action icon left so it
            // overlaps the start of the bar.
            iconTable.add(image).size(UIHelper.scaleForDensity(15)).expandX().left().padLeft(progress.getPrefHeight() * -0.5f);

            Table bottomTable = new Table();
            Stack bottom = new Stack();
            bottom.add(progress);
            bottom.add(iconTable);

            bottomTable.add().expand();
            bottomTable.row();
            bottomTable.add(subText).expandX().padBottom(UIHelper.scaleForDensity(2));
            bottomTable.row();
            bottomTable.add(bottom).expandX().fillX().padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10))
                    .padBottom(UIHelper.scaleForDensity(3));

            // In stacking order the starburst is at the back, the building icon is above it, and
            // the text and bar are on top.
            top.add(topTable);
            top.add(buidlingTable);
            top.add(bottomTable);

            setBackground(dialog.skin.getDrawable("BaseScreen/research/middle_bg"));

            add(top).height(UIHelper.scaleForDensity(100)).width(UIHelper.scaleForDensity(130)).padLeft(UIHelper.scaleForDensity(15))
                    .padRight(UIHelper.scaleForDensity(15));
            row();
            add(finishButton);
        }
    }

    @Override
    public void act(float delta) {
        // super.act runs first, so actions and children update before the dialog may be hidden.
        super.act(delta);
        long time = endTime - System.currentTimeMillis();
        // Checked on every frame; a value of zero or less means the builder's timer has run out,
        // and the dialog closes.
        if (time <= 0) {
            dialog.hide();
        }
    }

    public ToggleButton getButton() {
        return finishButton;
    }
}
