/*
 * Builds an account-recovery popup with a subtitle under the title and a vertical list of message
 * panels. Each panel comes from ManageAccountsScreen.createMessagePanel and is given an icon
 * table, a prompt, a button label and a listener. A panel appears for each of the four logins the
 * city views return as non-null, plus an email reload panel on Android. A contact-support panel is
 * always added last, and the list sits in a scroll pane that scrolls only vertically.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class LostAccountDialog extends AccountPopup {
    /**
     * Icon cell size, computed once when the class is initialised.
     */
    private static final float iconSize = UIHelper.scaleForDensity(50.0f);

    public LostAccountDialog() {
        super(Localizer.getGenericText("LOST_ACCOUNT"));
        TextStyle subTitle = new TextStyle(this.game.getFontManager().getFont("BD_Hero_Combined", 16), this.skin.getColor("white"), TextEffect.NORMAL);
        StyledLabel subTitleLabel = new StyledLabel(Localizer.getGenericText("LOST_ACCOUNT_SUBTITLE"), subTitle);
        this.titleRow.row();
        // Padding both sides by the close button width plus 10 keeps the subtitle centred and
        // clear of the close button.
        this.titleRow.add(subTitleLabel).padLeft(closeButtonWidth + UIHelper.scaleForDensity(10.0f)).padRight(closeButtonWidth + UIHelper.scaleForDensity(10.0f));
        Table messagePanels = new Table();
        // Every panel gets 5 scaled units of top padding through the table defaults.
        messagePanels.defaults().padTop(UIHelper.scaleForDensity(5.0f));
        // fbTable holds the icon table for whichever panel is being built; each branch assigns a
        // new Table to it.
        Table fbTable;
        if (this.game.getCityViews().getFacebookLogin() != null) {
            fbTable = new Table();
            DrawableWidget fbMsg = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_facebook_on"));
            fbMsg.setScaling(Scaling.fit);
            fbTable.add(fbMsg).size(iconSize);
            messagePanels.add(ManageAccountsScreen.createMessagePanel(this.skin, fbTable, Localizer.getGenericText("TRY_AND_FIND_BY_CONNECTING"), Localizer.getGenericText("CONNECT"), new FacebookConnectListener(this))).expandX().fillX();
            messagePanels.row();
        }
        // The panels for getGameCenterLogin, getGooglePlusLogin and getGameCircleLogin all use the
        // management_gplus_on icon and differ only in their listener.
        if (this.game.getCityViews().getGameCenterLogin() != null) {
            fbTable = new Table();
            DrawableWidget gpMsg = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_gplus_on"));
            gpMsg.setScaling(Scaling.fit);
            fbTable.add(gpMsg).size(iconSize);
            messagePanels.add(ManageAccountsScreen.createMessagePanel(this.skin, fbTable, Localizer.getGenericText("TRY_AND_FIND_BY_CONNECTING"), Localizer.getGenericText("CONNECT"), new AccountLinkOneListener(this))).expandX().fillX();
            messagePanels.row();
        }
        if (this.game.getCityViews().getGooglePlusLogin() != null) {
            fbTable = new Table();
            DrawableWidget snMsg = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_gplus_on"));
            snMsg.setScaling(Scaling.fit);
            fbTable.add(snMsg).size(iconSize);
            messagePanels.add(ManageAccountsScreen.createMessagePanel(this.skin, fbTable, Localizer.getGenericText("TRY_AND_FIND_BY_CONNECTING"), Localizer.getGenericText("CONNECT"), new AccountLinkTwoListener(this))).expandX().fillX();
            messagePanels.row();
        }
        if (this.game.getCityViews().getGameCircleLogin() != null) {
            fbTable = new Table();
            DrawableWidget wgMsg = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_gplus_on"));
            wgMsg.setScaling(Scaling.fit);
            fbTable.add(wgMsg).size(iconSize);
            messagePanels.add(ManageAccountsScreen.createMessagePanel(this.skin, fbTable, Localizer.getGenericText("TRY_AND_FIND_BY_CONNECTING"), Localizer.getGenericText("CONNECT"), new AccountLinkThreeListener(this))).expandX().fillX();
            messagePanels.row();
        }
        // The Android panel's icon cell holds the EMAIL text instead of an image, and its button
        // uses ReloadAccountListener.
        if (Platform.isAndroid()) {
            fbTable = new Table();
            fbTable.add(new StyledLabel(Localizer.getGenericText("EMAIL"), new TextStyle(this.game.getFontManager().getFont("BD_Hero_Combined", 20), this.skin.getColor("white"), TextEffect.SHADOW))).padLeft(UIHelper.scaleForDensity(5.0f)).size(iconSize);
            messagePanels.add(ManageAccountsScreen.createMessagePanel(this.skin, fbTable, Localizer.getGenericText("TRY_AND_FIND_BY_CONNECTING"), Localizer.getGenericText("CONNECT"), new ReloadAccountListener(this))).expandX().fillX();
            messagePanels.row();
        }
        // The support panel has an empty icon table and is added no matter which logins exist.
        messagePanels.add(ManageAccountsScreen.createMessagePanel(this.skin, new Table(), Localizer.getGenericText("STILL_LOST_CONTACT_SUPPORT"), Localizer.getGenericText("EMAIL"), new EmailRecoveryListener(this))).expandX().fillX();
        messagePanels.row();
        ScrollPane scrollPane = new ScrollPane(messagePanels);
        // Horizontal scrolling is off and vertical is on, so a long list scrolls up and down while
        // the panels fill the width.
        scrollPane.setScrollingDisabled(true, false);
        this.bodyTable.add(scrollPane).expandX().fillX();
    }
}
