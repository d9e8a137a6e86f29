/*
 * Handles the buy-builder button. While the tutorial flag forbids buying, a click only shows a
 * popup. Otherwise the purchase goes either through a confirmation dialog, whose
 * BuyBuilderConfirmListener sends the action, or straight to the game.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;

/**
 * A {@link ChangeListener} which handles a user clicking the button for
 * purchasing an additional builder.
 *
 * @see BuildMenu
 */
class BuyBuilderListener extends ChangeListener {

	BuyBuilderListener(BuildMenu screen) {
		this.screen = screen;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// When the flag is set, the player sees a localized error popup with the tutorial badge
		// type, and the method returns without buying anything.
		if(TutorialManager.isFlagActive(this.screen.gameApp.getWorld(), TutorialFlag.CREATE_MENU_PREVENT_BUYING_BUILDER)) {
			this.screen.gameApp.getInputHandler().getCurrentScreen().showPopup(Localizer.getGenericText("TUTORIAL_PREVENTED_ERROR"),
			        5, BadgeType.TUTORIAL);
			return;
		} else {
			this.screen.gameApp.getInputHandler().setHudState(BadgeType.TUTORIAL);
		}
		
		// When the player's diamonds exceed the next builder cost, the user must confirm first. Otherwise
		// the purchase is sent straight away with no dialog.
		if (this.screen.gameApp.getWorld().getDiamonds() > BuilderUtils.getNextBuilderCost(this.screen.gameApp.getWorld())) {
			// The builder being bought is one past the current count. With 2 builders, the
			// question names the 3rd, built from the number plus its localized ordinal suffix.
			final int builderNum = this.screen.gameApp.getWorld().getBuilderCount() + 1;
			String ordinal = builderNum + Localizer.getOrdinalSuffix(builderNum);
			String questionText = Localizer.formatText("ADD_ANOTHER_BUILDER_QUESTION", ordinal);
			// The dialog shows the next builder's price in diamonds, and its confirm button uses
			// the same buy text as the title.
			MessageDialog md = new MessageDialog(ResourceType.DIAMONDS, BuilderUtils.getNextBuilderCost(this.screen.gameApp.getWorld()));
			md.setTitle(Localizer.getGenericText("BUY_BUILDER"))
				.setMessage(questionText).setButtonText(Localizer.getGenericText("BUY_BUILDER"))
				.setCallback(new BuyBuilderConfirmListener(this)).show();
        } else {
            // The comparison above is strict, so a balance equal to the cost also lands here. For
            // a cost of 100, a balance of 100 sends the action at once.
            GameActions.userAction(ClientActionType.BUY_BUILDER, this.screen.gameApp.getWorld(), null, null);
        }
	}
	
	final BuildMenu screen;
}
