/*
 * Builds a purchasable builder-bundle card. The card shows a title, a live countdown until the
 * builder event for this product ends, a builder line, a diamond line, a discount badge and a
 * price row. The constructor looks up the price and a numeric amount for the product key in the
 * session cost table and lays everything out in one column. act then re-reads the remaining time
 * at most once per second and disables the card when it reaches zero. getIcon exposes the info
 * overlay, which exists only for level 1.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.CostTable;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.game.logic.BuilderEventUtils;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class BuilderBundleButton extends FramedButton implements TableHolder {

    public static final float buttonHeight = UIHelper.scaleForDensity(25);

    /**
     * A public mutable static, so any code can change it for all instances.
     */
    public static String paymentProvider = "tapjoy";

    /**
     * Stays null unless the constructor gets level 1, so getIcon can return null.
     */
    private Table overlay;
    /**
     * Wall-clock millis of the last countdown refresh. Starting at 0 makes the first act call
     * refresh immediately.
     */
    private long lastUpdate = 0L;
    private Label countdownLabel;
    /**
     * The product id. Both the cost-table lookups and every countdown query use it.
     */
    private String bundleKey;

    public BuilderBundleButton(DependencySkin skin, String productId, int level) {
        super(skin.getDrawable("BaseScreen/buttons/button_green"));

        bundleKey = productId;
        CostTable table = app.getSessionListener();
        // The value indexOf returns for the key is later formatted as the diamond amount in the
        // bundle text.
        int modifier = table.indexOf(bundleKey);
        String bundleTitle = Localizer.getGenericText("BUILDER_BUNDLE_TITLE");
        String price = table.getValue(bundleKey);

        // Build the title
        TextStyle textStyle = new TextStyle("SoupOfJustice", 18, skin.getColor("yellow"), TextEffect.SHADOW);
        StyledLabel bundleTitleLabel = new StyledLabel(bundleTitle, textStyle);
        bundleTitleLabel.setAlignment(Align.center, Align.center);

        // Remaining time is measured against server time rather than device time, so the countdown
        // matches the event end on the server.
        long distance = BuilderEventUtils.getBuilderEventRemaining(app.getWorld(), productId, ServerTime.currentServerTime());
        String timeText = Localizer.formatDurationShort(distance);

        textStyle = new TextStyle("SoupOfJustice", 14, skin.getColor("white"), TextEffect.SHADOW);
        countdownLabel = new StyledLabel(timeText, textStyle);
        countdownLabel.setAlignment(Align.center, Align.center);

        PriceLabelStack priceDisplay;

        // The key's suffix chooses which of two fixed reference prices is shown beside the price
        // looked up from the cost table. Any key not ending in "10" gets the lower one.
        if(bundleKey.endsWith("10")) {
            priceDisplay = new PriceLabelStack(skin, price, "$19.99");
        } else {
            priceDisplay = new PriceLabelStack(skin, price, "$9.99");
        }

        // Build the bundle info
        textStyle = new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel builderTitle = new StyledLabel(Localizer.getGenericText("BUILDER_BUNDLE_BUILDER"), textStyle);

        // The formatted value fills the BUILDER_BUNDLE_DIAMONDS_FORMAT text below.
        String qualifier = UIHelper.formatNumber(modifier);

        // Create the "+"
        textStyle = new TextStyle("BD_Hero_Combined", 30, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel plusLabel = new StyledLabel("+", textStyle);

        // Create the diamond title
        textStyle = new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel diamondTitle = new StyledLabel(Localizer.formatText("BUILDER_BUNDLE_DIAMONDS_FORMAT", qualifier), textStyle);

        Image builderIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_builder"), Scaling.fit);
        Image diamondIcon = new Image(skin.getDrawable("BaseScreen/heroes/purchase_diamonds_first"), Scaling.fit);

        // Create the PoW badge
        String percentText = Localizer.formatText("PERCENT_OFF_FORMAT", 50);
        PowBadge badge = new PowBadge(skin, percentText);

        Table wrapper = new Table();

        wrapper.add(bundleTitleLabel).expandX().padTop(UIHelper.scaleForDensity(10)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        wrapper.row();
        wrapper.add(countdownLabel).expandX().padTop(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        wrapper.row();
        wrapper.add(builderIcon).size(UIHelper.scaleForDensity(40)).expandX().padBottom(UIHelper.scaleForDensity(-15)).padTop(UIHelper.scaleForDensity(-5));
        wrapper.row();
        wrapper.add(builderTitle).expandX().padTop(UIHelper.scaleForDensity(5));
        wrapper.row();
        wrapper.add(plusLabel).expandX().padTop(UIHelper.scaleForDensity(-5));
        wrapper.row();
        wrapper.add(diamondTitle).expandX().padTop(UIHelper.scaleForDensity(-3));
        wrapper.row();
        // Negative padding equal to the icon size cancels its space in the layout, so the large
        // diamond image overlaps neighbouring rows instead of stretching the card.
        wrapper.add(diamondIcon).expand().size(UIHelper.scaleForDensity(150)).pad(UIHelper.scaleForDensity(-150));

        // Add the PoW badge and put the diamond icon in the background
        wrapper.row();
        // Negative pads of 60% of the badge height above and 40% below pull it over the rows
        // around it. For example, a 40-pixel badge overlaps 24 pixels upward and 16 downward,
        // taking no net height.
        wrapper.add(badge).expandX().right().padTop(badge.getPrefHeight() * -0.6f).padBottom(badge.getPrefHeight() * -0.4f);
        // toBack moves the icon to the first child slot, so it is drawn before and therefore
        // behind every other cell.
        diamondIcon.toBack();

        // Build the price display
        wrapper.row();
        wrapper.add(priceDisplay).height(buttonHeight).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        // Called after the price row is added so the overlapping badge draws above that row as
        // well.
        badge.toFront();

        // Create the overlay
        if(level == 1) {
            overlay = ResourcePurchaseButton.createInfoPanel(skin, ResourceType.DIAMONDS);
            // The overlay goes into the extra table, not the content wrapper, so it is not part of
            // the column layout.
            getExtraTable().add(overlay);
        }
        (getContentTable()).add(wrapper).expand().fill();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Throttles the lookup and text formatting to once per second, based on the device clock.
        if(System.currentTimeMillis() - lastUpdate >= 1000) {
            long amount = BuilderEventUtils.getBuilderEventRemaining(app.getWorld(), bundleKey, ServerTime.currentServerTime());

            countdownLabel.setText(Localizer.formatDurationShort(amount));
            countdownLabel.setText(Localizer.formatDurationShort(amount));

            // Once disabled here, nothing in this class re-enables the card.
            if(amount <= 0) {
                setDisabled(true);
            }
            lastUpdate = System.currentTimeMillis();
        }
    }

    @Override
    public Table getIcon() {
        return overlay;
    }
}
