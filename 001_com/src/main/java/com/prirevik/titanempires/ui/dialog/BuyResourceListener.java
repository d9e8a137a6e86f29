/*
 * Handles a tap on a resource purchase button. Unless a tutorial flag blocks filling resources
 * with diamonds, it prices the button's fixed amount and opens a confirm dialog. Confirming goes
 * to BuyResourceConfirmListener, which sends the purchase. On success, BuyResourceCallback runs
 * onSuccess.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.game.logic.ResourceCosts;
import com.prirevik.titanempires.ui.widgets.BadgeType;

final class BuyResourceListener extends ChangeListener {
	
	final GameApplication app;
	final int amount;
	final ResourceType resource;
	final float percent;
	/**
	 * May be null; BuyResourceCallback checks for null before running it.
	 */
	final Runnable onSuccess;
	
	BuyResourceListener(GameApplication game, int amount, ResourceType resource, float percent, Runnable onSuccess) {
		this.app = game;
		this.amount = amount;
		this.resource = resource;
		this.percent = percent;
		this.onSuccess = onSuccess;
	}
	
	@Override public void changed(ChangeEvent event, Actor actor) {
		if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.CREATE_MENU_PREVENT_FILLING_RESOURCES_WITH_DIAMONDS)) {
			// Prevent the user from filling resources with diamonds.
			app.getInputHandler().getCurrentScreen().showPopup(Localizer.getGenericText("TUTORIAL_PREVENTED_ERROR"), 5, BadgeType.TUTORIAL);
		} else {
			app.getInputHandler().setHudState(BadgeType.TUTORIAL);
			// The price is worked out at tap time from the current server time, not when the
			// button was built.
			int price = ResourceCosts.getResourceCost(amount, app.getWorld(), resource, ServerTime.currentServerTime());
			// The fraction becomes a whole percent for the body text, and the cast truncates: 0.5
			// gives 50, 0.333 gives 33.
			int percent = (int) (this.percent * 100);
			new ConfirmDialog(price, price, Localizer.getGenericText("BUY_RESOURCE_PURCHASE"))
					.setTitle(Localizer.formatText("BUY_RESOURCE_TITLE", Localizer.getGenericText(resource.name())))
					.setBody(Localizer.formatText("BUY_RESOURCE_INFO", Localizer.getGenericText(resource.name()), percent))
					.setCallback(new BuyResourceConfirmListener(BuyResourceListener.this)).show();
		}
	}
}
