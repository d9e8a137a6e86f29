/*
 * Limited-time offer popup for an extra builder bundle. The constructor picks the first offer name
 * from the session listener for which BuilderEventUtils says to show the builder prompt, then lays
 * out the builder and diamond images, a countdown and a buy row whose BuyBuilderBundleListener
 * reads offerKey. If no offer qualifies, offerKey stays null, the body is left empty and act skips
 * the countdown. act recomputes the remaining time from server time and hides the dialog once it
 * reaches zero.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.BuilderEventUtils;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.PowBadge;
import com.prirevik.titanempires.ui.widgets.TimedInfoRow;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class BuilderBundleDialog extends AccountPopup {
    private long lastRefreshTime = 0;
    /**
     * Null when no offer qualified; BuyBuilderBundleListener uses it as the purchase key.
     */
    String offerKey;
    /**
     * Created only when offerKey is set, so any use must sit behind the same null check.
     */
    private StyledLabel timerLabel;

    public BuilderBundleDialog() {
        super(Localizer.getGenericText("LIMITED_TIME_OFFER"));
        // Names are checked in the order getNames returns them and the loop stops at the first
        // match, so at most one offer is shown.
        for (String offer : this.game.getSessionListener().getNames()) {
            if (BuilderEventUtils.shouldShowBuilderPrompt(this.game.getWorld(), offer)) {
                this.offerKey = offer;
                break;
            }
        }
        if (this.offerKey != null) {
            // The count stored for the offer is the diamond amount shown on the right-hand label.
            int diamondCount = this.game.getSessionListener().getCount(this.offerKey);
            TextStyle bigTextStyle = new TextStyle("BD_Hero_Combined", 40, this.skin.getColor("white"), TextEffect.SHADOW);
            TextStyle textStyle = new TextStyle("BD_Hero_Combined", 22, this.skin.getColor("white"), TextEffect.SHADOW);
            TextStyle smallerStyle = new TextStyle("BD_Hero_Combined", 18, this.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel amountLabel = new StyledLabel(Localizer.getGenericText("EXTRA_BUILDER"), textStyle);
            StyledLabel worthLabel = new StyledLabel(Localizer.getGenericText("BUILDER_WORTH_DIAMONDS"), smallerStyle);
            StyledLabel diamondLabel = new StyledLabel(Localizer.formatText("DIAMOND_AMOUNT_FORMAT", new Object[]{UIHelper.formatNumber(diamondCount)}), textStyle);
            diamondLabel.setAlignment(1);
            StyledLabel additionLabel = new StyledLabel("+", bigTextStyle);
            additionLabel.setAlignment(1);
            Image builderImg = new Image(this.skin.getDrawable("BaseScreen/region_base_new/icon_builder"), Scaling.fit);
            Image offerImg = new Image(this.skin.getDrawable("BaseScreen/heroes/purchase_diamonds_third"), Scaling.fit);
            Table builderTextTable = new Table();
            // This empty 50-unit spacer pushes the labels down so they sit over the lower part of
            // the image in the stack.
            builderTextTable.add().height(UIHelper.scaleForDensity(50.0f));
            builderTextTable.row();
            builderTextTable.add(amountLabel).expandX();
            builderTextTable.row();
            builderTextTable.add(worthLabel).expandX();
            Stack builderStack = new Stack();
            builderStack.add(builderImg);
            builderStack.add(builderTextTable);
            Table diamondTextTable = new Table();
            diamondTextTable.add().height(UIHelper.scaleForDensity(50.0f));
            diamondTextTable.row();
            diamondTextTable.add(diamondLabel).expandX();
            Table imageTable = new Table();
            // A negative pad of 75 scaled units on each side lets the image draw past its cell,
            // larger than the 150-unit column it sits in.
            imageTable.add(offerImg).pad(UIHelper.scaleForDensity(-75.0f));
            Stack diamondStack = new Stack();
            diamondStack.add(imageTable);
            diamondStack.add(diamondTextTable);
            Table containerTable = new Table();
            containerTable.add(builderStack).width(UIHelper.scaleForDensity(150.0f));
            containerTable.add(additionLabel).expandX().padTop(UIHelper.scaleForDensity(50.0f)).padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f));
            containerTable.add(diamondStack).width(UIHelper.scaleForDensity(150.0f));
            Image timeBgImg = UIHelper.createBackgroundImage(this.skin, "attack_bg_brown", true);
            // Remaining time is measured against server time, not the device clock.
            long remainingTime = BuilderEventUtils.getBuilderEventRemaining(this.game.getWorld(), this.offerKey, ServerTime.currentServerTime());
            this.timerLabel = new StyledLabel(Localizer.formatDurationShort(remainingTime), textStyle);
            this.timerLabel.setAlignment(1);
            Table timerLabelTable = new Table();
            timerLabelTable.add(this.timerLabel).minWidth(UIHelper.scaleForDensity(150.0f)).padTop(UIHelper.scaleForDensity(5.0f)).padBottom(UIHelper.scaleForDensity(5.0f));
            Stack timerStack = new Stack();
            timerStack.add(timeBgImg);
            timerStack.add(timerLabelTable);
            // The description shown in the buy row is the session listener's value for the offer.
            String desc = this.game.getSessionListener().getValue(this.offerKey);
            TimedInfoRow infoRow = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("BUILDER_BUNDLE_BUY_NOW"), desc, "$9.99");
            infoRow.addListener(new BuyBuilderBundleListener(this));
            PowBadge badge = new PowBadge(this.skin, Localizer.formatText("PERCENT_OFF_FORMAT", new Object[]{50}));
            Table powTable = new Table();
            // Negative pads push the badge past the row's top-right corner: a badge 80 wide and 40
            // high is shifted 20 right and 20 up.
            powTable.add(badge).expand().top().right().padRight(badge.getPrefWidth() * -0.25f).padTop(badge.getPrefHeight() * -0.5f);
            infoRow.getBodyStack().add(powTable);
            this.bodyTable.add(containerTable).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0f));
            this.bodyTable.row();
            this.bodyTable.add(timerStack).expandX().padTop(UIHelper.scaleForDensity(10.0f));
            this.bodyTable.row();
            // The negative bottom pad of 40 scaled units lets the buy row hang below the body's
            // bottom edge.
            this.bodyTable.add(infoRow).width(UIHelper.scaleForDensity(125.0f)).height(UIHelper.scaleForDensity(60.0f)).expandX().padTop(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(-40.0f));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Checking offerKey first keeps timerLabel, which exists only with an offer, from being
        // dereferenced while null.
        if (this.offerKey != null && System.currentTimeMillis() - this.lastRefreshTime >= 1000) {
            long remainingTime = BuilderEventUtils.getBuilderEventRemaining(this.game.getWorld(), this.offerKey, ServerTime.currentServerTime());
            this.timerLabel.setText(Localizer.formatDurationShort(remainingTime));
            // At zero or below the offer has ended, so the dialog closes itself.
            if (remainingTime <= 0) {
                hide();
            }
        }
    }
}
