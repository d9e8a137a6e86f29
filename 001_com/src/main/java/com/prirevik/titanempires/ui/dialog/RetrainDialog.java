/*
 * Shows the retrain prompt: a table of the player's unit counts, a gold-priced retrain button and,
 * unless a tutorial flag hides it, a button to train new units instead. The two buttons hand their
 * work to RetrainButtonListener and EditArmyListener. Every route out ends in hide, where the
 * confirmed flag decides whether the game's retrain prompt setting is switched off.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.UnitCountTable;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class RetrainDialog extends AccountPopup {
    private boolean confirmed;

    public RetrainDialog() {
        super(Localizer.getGenericText("RETRAIN"), false, false, true);
        UnitCountTable unitTable = new UnitCountTable(this.skin, this.game.getPlayer().getObjectCosts());
        this.bodyTable.add(unitTable).padBottom(UIHelper.scaleForDensity(5.0F));
        this.bodyTable.row();
        // The gold price is read once here, from UnitTraining.getRetrainCost for the current
        // player.
        ResourceCostButton retrainButton = new ResourceCostButton(this.skin, Localizer.getGenericText("RETRAIN"), ResourceType.GOLD, UnitTraining.getRetrainCost(this.game.getPlayer()), 16);
        retrainButton.setName(TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON.name());
        retrainButton.addListener(new RetrainButtonListener(this));
        TextLabelButton trainNewButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("RETRAIN_TRAIN_NEW"), new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
        trainNewButton.addListener(new EditArmyListener(this));
        Table buttonTable = new Table().padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
        // While RETRAIN_PROMPT_HIDE_TRAIN_NEW_BUTTON is active, the train-new button is created
        // but never added, leaving the retrain button alone in the row.
        if(!TutorialManager.isFlagActive(this.game.getPlayer(), TutorialFlag.RETRAIN_PROMPT_HIDE_TRAIN_NEW_BUTTON)) {
            buttonTable.add(trainNewButton).expandX().fillY().padRight(UIHelper.scaleForDensity(10.0F));
        }

        buttonTable.add(retrainButton).expandX().fillY();
        this.bodyTable.add(buttonTable);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Any close that did not pass through confirm turns the retrain prompt off, including the close after
        // a failed retrain request or after the train-new button.
        if(!this.confirmed) {
            this.game.setRetrainPrompt(false);
        }

    }

    public void confirm() {
        // The flag is set before hide so that onHide sees it and keeps the retrain prompt on. The
        // guard makes a second confirm do nothing.
        if(!this.confirmed) {
            this.confirmed = true;
            this.hide();
        }
    }

    @Override
    protected boolean isTouchDismissible() {
        return false;
    }
}
