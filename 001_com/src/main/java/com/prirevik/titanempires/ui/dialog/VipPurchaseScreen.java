/*
 * Shows the VIP purchase popup. A header shows the time left for a current VIP user, or an upsell
 * line for others. Below it is a 2x2 grid of perks, whose text changes while a VIP double-rewards
 * event is active, then an optional countdown banner for each active VIP event. Last comes a row
 * of one-, seven- and thirty-day buttons. A button's listener calls purchaseVip, which disables
 * every button and sends a BUY_VIP action. PurchaseResultCallback then hides the screen or enables
 * the buttons again. act refreshes the header's time label on every frame.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.RichTextBlock;
import com.prirevik.titanempires.ui.widgets.TimedInfoRow;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class VipPurchaseScreen extends AccountPopup {
    /**
     * Created and updated every frame for all users, but only added to the layout when the user is
     * VIP.
     */
    private Label timeLabel;
    /**
     * Package-private so PurchaseResultCallback can enable the buttons again after a failed
     * purchase.
     */
    ToggleButton oneDayButton;
    ToggleButton sevenDayButton;
    ToggleButton thirtyDayButton;

    public VipPurchaseScreen() {
        super(Localizer.getGenericText("BUY_VIP"));
        Table titleTable = new Table();
        titleTable.setBackground(this.skin.getDrawable("BaseScreen/achievements/fillBG_Brown"));
        TextStyle textStyle = new TextStyle("BD_Hero_Combined", 14, "black", TextEffect.NORMAL);
        this.timeLabel = new StyledLabel("", textStyle);
        if (this.game.getUser().isVip()) {
            String subheaderText;
            // The empty expanding cells on both sides center the subheader, icon and time label in
            // the header.
            titleTable.add().expandX();
            // A VIP user whose VIP is not active gets the trial wording instead.
            if (com.prirevik.titanempires.game.logic.VipUtils.isVipActive(game.getUser())) {
                subheaderText = Localizer.getGenericText("VIP_ENDS_IN");
            } else {
                subheaderText = Localizer.getGenericText("VIP_TRIAL_ENDS_IN");
            }
            titleTable.add(new StyledLabel(subheaderText, textStyle)).padRight(UIHelper.scaleForDensity(4.0f));
            titleTable.add(new Image(this.skin.getDrawable("BaseScreen/vip/icon_vip_time"), Scaling.fit)).size(UIHelper.scaleForDensity(20.0f)).padRight(UIHelper.scaleForDensity(4.0f));
            titleTable.add(this.timeLabel);
            titleTable.add().expandX();
        } else {
            titleTable.add(new StyledLabel(Localizer.getGenericText("BUY_VIP_HEADER_UPSELL"), textStyle));
        }
        Table upsellTable = new Table();
        // Every cell is left-aligned, expands across the width and has 10-unit density-scaled
        // padding. Two cells and then row() give a two-by-two grid.
        upsellTable.defaults().left().expandX().pad(UIHelper.scaleForDensity(10.0f));
        if (EventWindows.isActive(BonusType.VIP_DOUBLE_REWARDS, this.game.getUser())) {
            // One multiplier fills in both the titanite and the resources text for the event.
            int multiplier = EventWindows.getConstant(EventConstantKey.DOUBLE_VIP_RESOURCES);
            upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_CHAT"), Localizer.getGenericText("VIP_UPSELL_INFO_CHAT"), this.skin.getDrawable("BaseScreen/vip/icon_vip_chat")));
            upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_TITANITE"), Localizer.formatText("VIP_UPSELL_INFO_TITANITE_MORE_SALE", Integer.valueOf(multiplier)), this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE))));
            upsellTable.row();
            upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_RESOURCES"), Localizer.formatText("VIP_UPSELL_INFO_RESOURCES_SALE", Integer.valueOf(multiplier)), this.skin.getDrawable("BaseScreen/vip/icon_vip_resources")));
            int lootMult = EventWindows.getConstant(EventConstantKey.DOUBLE_VIP_LOOT);
            // A loot multiplier of exactly 3 uses fixed wording. Any other value goes through the
            // generic keys with the number formatted in, so a value of 2 shows 2 in both the
            // header and the info text.
            if (lootMult == 3) {
                upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_QUESTS_SALE"), Localizer.getGenericText("VIP_UPSELL_INFO_QUESTS_MORE_SALE"), this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.ITEM_SHARD))));
            } else {
                upsellTable.add(createUpsellRow(Localizer.formatText("VIP_UPSELL_HEADER_QUESTS_SALE_GENERIC", Integer.valueOf(lootMult)), Localizer.formatText("VIP_UPSELL_INFO_QUESTS_MORE_SALE_GENERIC", Integer.valueOf(lootMult)), this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.ITEM_SHARD))));
            }
        } else {
            upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_CHAT"), Localizer.getGenericText("VIP_UPSELL_INFO_CHAT"), this.skin.getDrawable("BaseScreen/vip/icon_vip_chat")));
            upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_TITANITE"), Localizer.getGenericText("VIP_UPSELL_INFO_TITANITE_MORE"), this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE))));
            upsellTable.row();
            upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_RESOURCES"), Localizer.getGenericText("VIP_UPSELL_INFO_RESOURCES"), this.skin.getDrawable("BaseScreen/vip/icon_vip_resources")));
            upsellTable.add(createUpsellRow(Localizer.getGenericText("VIP_UPSELL_HEADER_QUESTS"), Localizer.getGenericText("VIP_UPSELL_INFO_QUESTS_MORE"), this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.ITEM_SHARD))));
        }
        Table payTable = new Table();
        // TimedInfoRow is stored in a ToggleButton field, so it is a ToggleButton. Each button
        // gets two prices from getVipPrice, with the flag false and then true, for the same number
        // of days.
        this.oneDayButton = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_blue"), Localizer.getGenericText("ONE_DAY"), com.prirevik.titanempires.game.logic.VipUtils.getVipPrice(1, this.game.getUser(), false), com.prirevik.titanempires.game.logic.VipUtils.getVipPrice(1, this.game.getUser(), true));
        this.oneDayButton.addListener(new BuyOneDayListener(this));
        this.sevenDayButton = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_blue"), Localizer.formatText("GENERIC_DAYS", 7), com.prirevik.titanempires.game.logic.VipUtils.getVipPrice(7, this.game.getUser(), false), com.prirevik.titanempires.game.logic.VipUtils.getVipPrice(7, this.game.getUser(), true));
        this.sevenDayButton.addListener(new BuySevenDaysListener(this));
        this.thirtyDayButton = new TimedInfoRow(this.skin, this.skin.getDrawable("BaseScreen/buttons/button_blue"), Localizer.formatText("GENERIC_DAYS", 30), com.prirevik.titanempires.game.logic.VipUtils.getVipPrice(30, this.game.getUser(), false), com.prirevik.titanempires.game.logic.VipUtils.getVipPrice(30, this.game.getUser(), true));
        this.thirtyDayButton.addListener(new BuyThirtyDaysListener(this));
        // uniformX gives the three buttons equal widths. Each is also at least 110 density-scaled
        // units wide.
        payTable.defaults().uniformX().expandX();
        payTable.add(this.oneDayButton).minWidth(UIHelper.scaleForDensity(110.0f));
        payTable.add(this.sevenDayButton).minWidth(UIHelper.scaleForDensity(110.0f));
        payTable.add(this.thirtyDayButton).minWidth(UIHelper.scaleForDensity(110.0f));
        // The body is built from the top down: header, perk grid, any event banners, then the pay
        // row. The order of the add and row calls sets this layout.
        this.bodyTable.add(titleTable).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0f));
        this.bodyTable.row();
        // The negative bottom padding pulls the next row 3 scaled units up against the grid.
        this.bodyTable.add(upsellTable).padBottom(UIHelper.scaleForDensity(-3.0f));
        this.bodyTable.row();
        // Each active event adds its own banner row, so zero, one or two banners can appear,
        // counting down to that event's end time.
        if (EventWindows.isActive(BonusType.CHEAPER_VIP, this.game.getUser())) {
            this.bodyTable.add(new VipCountdownStack(this, EventWindows.getEnd(BonusType.CHEAPER_VIP), Localizer.getGenericText("REDUCED_VIP_COST"))).expandX().fillX().padBottom(UIHelper.scaleForDensity(3.0f)).padTop(UIHelper.scaleForDensity(3.0f));
            this.bodyTable.row();
        }
        if (EventWindows.isActive(BonusType.VIP_DOUBLE_REWARDS, this.game.getUser())) {
            this.bodyTable.add(new VipCountdownStack(this, EventWindows.getEnd(BonusType.VIP_DOUBLE_REWARDS), Localizer.getGenericText("VIP_BONUS_REWARDS"))).expandX().fillX().padBottom(UIHelper.scaleForDensity(3.0f)).padTop(UIHelper.scaleForDensity(3.0f));
            this.bodyTable.row();
        }
        this.bodyTable.add(payTable).expandX().fillX();
    }

    /**
     * Shared by the three duration listeners.
     */
    void purchaseVip(int days) {
        // All buttons are disabled before the request is sent, so a second purchase cannot start
        // while one is pending. Only the failure path of the callback enables them again.
        this.oneDayButton.setDisabled(true);
        this.sevenDayButton.setDisabled(true);
        this.thirtyDayButton.setDisabled(true);
        Map<ActionExtraKey, String> info = new HashMap<>();
        info.put(ActionExtraKey.AMOUNT, String.valueOf(days));
        // The user's VIP flag is read now, before the purchase, so a user who already had VIP gets
        // the "additional" notification.
        GameActions.userAction(ClientActionType.BUY_VIP, this.game.getUser(), info, new PurchaseResultCallback(this, days, this.game.getUser().isVip()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Math.max clamps at zero, so once VIP has ended the label shows a zero duration and never
        // a negative one.
        this.timeLabel.setText(Localizer.formatDuration(Math.max(0L, com.prirevik.titanempires.game.logic.VipUtils.getVipEndTime(this.game.getUser()) - ServerTime.currentServerTime()), 2));
    }

    /**
     * Builds one perk cell: a 25-unit icon aligned to the top, beside a title and subtitle stacked
     * in a column. Both text blocks get a 150-unit density-scaled width.
     */
    private Table createUpsellRow(String title, String subtitle, Drawable icon) {
        Table row = new Table();
        Table labelTable = new Table();
        TextStyle titleStyle = new TextStyle("BD_Hero_Combined", 16, "black", TextEffect.NORMAL);
        TextStyle subTitleStyle = new TextStyle("BD_Hero_Combined", 14, "black", TextEffect.NORMAL);
        RichTextBlock titleLabel = new RichTextBlock(title, titleStyle, UIHelper.scaleForDensity(150.0f));
        RichTextBlock subtitleLabel = new RichTextBlock(subtitle, subTitleStyle, UIHelper.scaleForDensity(150.0f));
        labelTable.add(titleLabel).width(UIHelper.scaleForDensity(150.0f)).left();
        labelTable.row();
        labelTable.add(subtitleLabel).width(UIHelper.scaleForDensity(150.0f)).left();
        row.add(new Image(icon, Scaling.fit)).size(UIHelper.scaleForDensity(25.0f)).padRight(UIHelper.scaleForDensity(3.0f)).top();
        row.add(labelTable);
        return row;
    }
}
