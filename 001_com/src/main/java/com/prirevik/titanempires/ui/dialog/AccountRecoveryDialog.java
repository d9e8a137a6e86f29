/*
 * Builds a popup that lists the account-recovery logins for one user. It adds one row for each
 * login service the client has, showing either the linked account name with a Disconnect button or
 * a prompt with a Connect button. The constructor reads the ids in PrivateUserInfo to choose the
 * form of each row. It wires each button to a listener object that holds this dialog and, for
 * disconnects, the user id. Disconnect listeners call back into confirmClearAuth, which asks for
 * confirmation. Connect listeners start linking through the game object. The rows are stacked in a
 * table inside a vertically scrolling pane in the popup body.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.PrivateUserInfo;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class AccountRecoveryDialog extends AccountPopup {

    /**
     * Density-scaled edge length of each provider icon cell, computed once when the class loads.
     * The email row reuses it as the size of its text label cell.
     */
    private static final float iconSize = UIHelper.scaleForDensity(50f);

    public AccountRecoveryDialog(boolean accountAtRisk, String heroName, long userId, PrivateUserInfo privateInfo) {
        // The at-risk flag picks both this title and the subtitle below. The choice is made inline
        // because the superclass constructor call has to come first.
        super((accountAtRisk) ? Localizer.getGenericText("ACCOUNT_AT_RISK_TITLE") : Localizer.getGenericText("RECOVERY_METHODS"));
        // A null or empty hero name is replaced by the localized no-name text, so the subtitle is
        // always formatted with a name.
        if (heroName == null || heroName.length() == 0) {
            heroName = Localizer.getGenericText("NO_NAME");
        }
        String subtitleText = Localizer.formatText("RECOVERY_METHODS_SUBTITLE", heroName);
        if (accountAtRisk) {
            subtitleText = Localizer.formatText("ACCOUNT_AT_RISK_SUBTITLE", heroName);
        }
        StyledLabel warningSubtitle = new StyledLabel(subtitleText, new TextStyle(game.getFonts().getFont("BD_Hero_Combined", 16), skin.getColor("white"), TextEffect.NORMAL));
        this.titleRow.row();
        // Padding both sides by the close button width plus 10 scaled units keeps the subtitle
        // clear of the close button, and the equal padding keeps it centred under the title.
        this.titleRow.add(warningSubtitle).padLeft(closeButtonWidth + UIHelper.scaleForDensity(10f)).padRight(closeButtonWidth + UIHelper.scaleForDensity(10f));
        
        Table accountArea = new Table();
        accountArea.defaults().padTop(UIHelper.scaleForDensity(5));
        
        // Each provider block runs only when the city views expose a login object for that
        // service, so a client without the service gets no row for it. For Facebook, a positive id
        // counts as linked; zero or below shows the connect prompt.
        if (this.game.getCityViews().getFacebookLogin() != null) {
            boolean connected = (privateInfo.facebookId.longValue() > 0L);
            
            Table panelContent = new Table();
            DrawableWidget content = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_facebook_on"));
            content.setScaling(Scaling.fit);
            panelContent.add(content).size(iconSize);
            if (connected) {
                // A linked row shows the stored account name and a Disconnect button. Its listener
                // carries the user id through to confirmClearAuth.
                accountArea.add(ManageAccountsScreen.createMessagePanel(skin, panelContent, String.valueOf(privateInfo.facebookName), Localizer.getGenericText("DISCONNECT"), new FacebookDisconnectListener(this, userId))).expandX().fillX();
                accountArea.row();
            }
            else {
                accountArea.add(ManageAccountsScreen.createMessagePanel(skin, panelContent, Localizer.getGenericText("ADD_ANOTHER_RECOVERY_FACEBOOK"), Localizer.getGenericText("CONNECT"), new FacebookLinkListener(this))).expandX().fillX();
                accountArea.row();
            }
        }
        if (this.game.getCityViews().getGameCenterLogin() != null) {
            // Game Center counts as linked when its id string is non-empty.
            boolean connected = !privateInfo.gameCenterId.isEmpty();
            Table panelContent = new Table();
            DrawableWidget content = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_gamecenter_on"));
            content.setScaling(Scaling.fit);
            panelContent.add(content).size(iconSize);
            if (connected) {
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, String.valueOf(privateInfo.gameCenterName), Localizer.getGenericText("DISCONNECT"), new GameCenterDisconnectListener(this, userId))).expandX().fillX();
                accountArea.row();
            }
            else {
                // Unlike the other unlinked rows, this one gets empty button text and a null
                // listener, so no connect action is attached here.
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, Localizer.getGenericText("LOG_IN_TO_GAMECENTER_TO_CONNECT_ACCOUNT"), "", null)).expandX().fillX();
                accountArea.row();
            }
        }
        if (this.game.getCityViews().getGooglePlusLogin() != null) {
            // Google Plus and GameCircle follow the same pattern: linked when the id string is
            // non-empty, with their own connect and disconnect listeners.
            boolean connected = !privateInfo.googlePlusId.isEmpty();
            Table panelContent = new Table();
            DrawableWidget content = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_gplus_on"));
            content.setScaling(Scaling.fit);
            panelContent.add(content).size(iconSize);
            if (connected) {
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, String.valueOf(privateInfo.googlePlusName), Localizer.getGenericText("DISCONNECT"), new GooglePlusDisconnectListener(this, userId))).expandX().fillX();
                accountArea.row();
            }
            else {
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, Localizer.getGenericText("ADD_ANOTHER_RECOVERY_GOOGLEPLUS"), Localizer.getGenericText("CONNECT"), new GooglePlusConnectListener(this))).expandX().fillX();
                accountArea.row();
            }
        }
        if (this.game.getCityViews().getGameCircleLogin() != null) {
            boolean connected = !privateInfo.gameCircleId.isEmpty();
            Table panelContent = new Table();
            DrawableWidget content = new DrawableWidget(this.skin.getDrawable("BaseScreen/accounts/management_gamecircle_on"));
            content.setScaling(Scaling.fit);
            panelContent.add(content).size(iconSize);
            if (connected) {
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, String.valueOf(privateInfo.gameCircleName), Localizer.getGenericText("DISCONNECT"), new GameCircleDisconnectListener(this, userId))).expandX().fillX();
                accountArea.row();
            }
            else {
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, Localizer.getGenericText("ADD_ANOTHER_RECOVERY_GAMECIRCLE"), Localizer.getGenericText("CONNECT"), new GameCircleConnectListener(this))).expandX().fillX();
                accountArea.row();
            }
        }
        // The email row depends on the platform rather than on a login object, so it appears on
        // Android only. It counts as linked when the address is non-null and non-empty, and then
        // shows the address with no button.
        if (Platform.isAndroid()) {
            boolean connected = (privateInfo.email != null && !privateInfo.email.isEmpty());
            Table panelContent = new Table();
            TextStyle textStyle = new TextStyle(this.game.getFonts().getFont("BD_Hero_Combined", 20), this.skin.getColor("white"), TextEffect.SHADOW);
            // The email row puts a text label where the other rows put an icon, in a cell of the
            // same size.
            panelContent.add(new StyledLabel(Localizer.getGenericText("EMAIL"), textStyle)).padLeft(UIHelper.scaleForDensity(5f)).size(iconSize);
            if (connected) {
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, String.valueOf(privateInfo.email), "", null)).expandX().fillX();
                accountArea.row();
            }
            else {
                // An unlinked email row wires ResetClickListener to its Connect button.
                accountArea.add(ManageAccountsScreen.createMessagePanel(this.skin, panelContent, Localizer.getGenericText("ADD_ANOTHER_RECOVERY_EMAIL"), Localizer.getGenericText("CONNECT"), new ResetClickListener(this))).expandX().fillX();
                accountArea.row();
            }
        }
        
        ScrollPane scrollPane = new ScrollPane(accountArea);
        // Horizontal scrolling is disabled and vertical scrolling left on, so a long list scrolls
        // up and down while the rows keep the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        this.bodyTable.add(scrollPane).expandX().fillX();
    }

    /**
     * Opens a two-button confirmation with Cancel on the left and Clear on the right.
     * ButtonTwoHandler receives this dialog, the profile id and the login type. Each disconnect
     * listener calls this method with its own LoginType.
     */
    final void confirmClearAuth(LoginType loginType, long profileId) {
        new DualButtonDialog().setTitle(Localizer.getGenericText("CLEAR_AUTH_TITLE")).setMessage(Localizer.getGenericText("CLEAR_AUTH_INFO")).setRightButtonText(Localizer.getGenericText("CLEAR")).setLeftButtonText(Localizer.getGenericText("CANCEL")).setCallback(new ButtonTwoHandler(this, profileId, loginType)).show();
    }
}
