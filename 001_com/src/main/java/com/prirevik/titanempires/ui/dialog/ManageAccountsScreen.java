/*
 * Builds the accounts popup: a scrollable list of the accounts found for this device, sorted by
 * user ID, followed by a new-account button priced by getNewAccountCost and a lost-account button.
 * The constructor draws the body once, showing a loading label when no account data is passed,
 * then sends the device's login details to the server. setAccount and setAccountAndSource rebuild
 * the body with new data. A source that differs from the last prompted one raises a one-time
 * notice, and a screen opened on boot exits the application when hidden.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.BuildChannel;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.GameSettings;
import com.prirevik.titanempires.SocialLoginManager;
import com.prirevik.titanempires.messages.ExistingUserInfos;
import com.prirevik.titanempires.messages.GetExistingUsersMessage;
import com.prirevik.titanempires.messages.PrivateUserInfo;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Collections;
import java.util.List;

/**
 * Lists the accounts known on this device and offers to create or recover one
 */
public class ManageAccountsScreen extends AccountPopup {

    /**
     * Why the screen was opened; it picks the overlay prompt in currentSkin and decides in hide
     * whether the app exits.
     */
    private AccountFoundReason source = AccountFoundReason.USER_INITATED;
    /**
     * Null means no data yet: the loading label shows, a new account costs 500 and
     * NewAccountButtonListener skips its at-risk scan.
     */
    ExistingUserInfos account = null;
    /**
     * The source whose overlay prompt is already on screen, so rebuilds do not show it again.
     */
    private AccountFoundReason promptedSource = null;

    /**
     * Static bridge letting NewAccountButtonListener read the private new-account price.
     */
    static int access$2500(ManageAccountsScreen screen, ExistingUserInfos acct) {
        return screen.getNewAccountCost(acct);
    }

    /**
     * Static bridge NewAccountButtonListener uses to test each listed account for missing login
     * details.
     */
    static boolean access$3100(ManageAccountsScreen screen, PrivateUserInfo li) {
        return screen.isEmptyAccount(li);
    }

    public ManageAccountsScreen(ExistingUserInfos acct, AccountFoundReason s) {
        super(Localizer.getGenericText("MANAGE_ACCOUNTS"));

        account = acct;
        source = s;
        currentSkin();

        // The request is static and reads only application state, so it runs after the first draw
        // without touching this screen's fields.
        sendAccountSwitchRequest();
    }

    /**
     * Opens as a user-initiated screen with no data, so the first draw shows the loading label and
     * no overlay prompt.
     */
    public ManageAccountsScreen() {
        this(null, AccountFoundReason.USER_INITATED);
    }

    /**
     * Keeps the current source, which currentSkin has already recorded as prompted, so this
     * rebuild shows no overlay again.
     */
    public void setAccount(ExistingUserInfos acct) {
        this.setAccountAndSource(acct, source);
    }

    /**
     * Replaces both and redraws at once; a source different from the prompted one raises its
     * overlay during this redraw.
     */
    public void setAccountAndSource(ExistingUserInfos acct, AccountFoundReason s) {
        account = acct;
        source = s;
        currentSkin();
    }

    /**
     * Rebuilds the whole body from account and source; bodyTable is cleared first, so repeated
     * calls replace the list instead of appending to it.
     */
    public void currentSkin() {

        bodyTable.clear();
        Stack stack = new Stack();
        DrawableWidget backgroudImage = new DrawableWidget(skin.getDrawable("BaseScreen/multiplayer_attack/lower_bg"));
        backgroudImage.setScaling(Scaling.stretch);
        backgroudImage.getColor().a = 0.5f;
        stack.add(backgroudImage);

        // The row with the two buttons
        Table inputRow = new Table();

        // Example: an account with newAccountIsFree shows 0 on the button, while null or a
        // non-free account shows 500.
        int addAccountCost = getNewAccountCost(account);

        ResourceCostButton addAccount = new ResourceCostButton(skin, Localizer.getGenericText("NEW_ACCOUNT"), ResourceType.DIAMONDS, addAccountCost, 20);
        // The listener reads account when pressed to choose between the at-risk warning and the
        // purchase dialog.
        addAccount.addListener(new NewAccountButtonListener(this));

        FramedButton showHelpScreen = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
        showHelpScreen.addListener(new ShowRecoveryListener(this));
        TextStyle titleStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice", 20), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel title = new StyledLabel(Localizer.getGenericText("LOST_ACCOUNT"), titleStyle);

        TextStyle style = new TextStyle(game.getAssets().getFont("SoupOfJustice", 12), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel desc = new StyledLabel(Localizer.getGenericText("HELP_ME_FIND_IT"), style);

        showHelpScreen.getContentTable().add(title);
        showHelpScreen.getContentTable().row();
        showHelpScreen.getContentTable().add(desc);

        // Add the buttons to the screen
        inputRow.add(addAccount).height(UIHelper.scaleForDensity(50)).width(Gdx.graphics.getWidth() * .3f).expandX().right().pad(UIHelper.scaleForDensity(3));
        // Each button takes 30% of the screen width, computed from Gdx.graphics when the body is
        // built, so a resize only shows after the next rebuild.
        inputRow.add(showHelpScreen).height(UIHelper.scaleForDensity(50)).width(Gdx.graphics.getWidth() * .3f).expandX().left().pad(UIHelper.scaleForDensity(3));
        stack.add(inputRow);


        // Step 2: Display all of the accounts attached to this phone
        Table acctTable = new Table();

        if (account != null) {
            // Sorts the server's list in place by ascending user ID, so row index i matches the
            // sorted position and NewAccountButtonListener sees the same order.
            Collections.sort(account.users, new AccountIdComparator(this));
            for (int i = 0; i < account.users.size(); ++i) {
                // Example: users with IDs 42 and 7 arrive as [42, 7] and become row 0 for 7 and
                // row 1 for 42.
                AccountRow line = new AccountRow(this, i, account.users.get(i));
                acctTable.row();
                acctTable.add(line).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5)).expandX().fillX();
            }
        } else {
            // Without data a single loading label takes the place of the rows until a rebuild
            // supplies an account.
            TextStyle loadingStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 20), skin.getColor("dark_brown"), TextEffect.NORMAL);
            StyledLabel loadingText = new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), loadingStyle);
            acctTable.row();
            acctTable.add(loadingText).expandX().pad(UIHelper.scaleForDensity(15));
        }


        // The button row, then blank space at the bottom
        acctTable.row();
        acctTable.add(stack).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        acctTable.row();
        // An empty expanding cell takes the leftover height, pushing the content to the top.
        acctTable.add().expand();

        ScrollPane acctScrollPane = new ScrollPane(acctTable);
        acctScrollPane.setScrollingDisabled(true, false);
        // Horizontal scrolling is off and the pane is capped at 70% of the screen height, so a
        // long list scrolls vertically instead of growing the popup.
        bodyTable.add(acctScrollPane).expand().fill().maxHeight(Gdx.graphics.getHeight() * .7f);

        // If we were called via a special mechanism, bring up an overlay prompt
        if (source != promptedSource) {
            // Recording before the switch means a rebuild with the same source, as setAccount
            // does, never shows the prompt twice.
            promptedSource = source;
            // USER_INITATED and any other value fall through without a prompt; only the two
            // server-found cases show a non-blocking notice.
            switch (source) {
                case SERVER_FOUND_ACCOUNT_LATE:
                    new TextPromptDialog().applyAnimated(false).setBlocking(false).setTitle(Localizer.getGenericText("ACCOUNTS_FOUND")).setMessage(Localizer.getGenericText("SERVER_FOUND_ACCOUNT_LATE")).setButtonText(Localizer.getGenericText("CONTINUE")).show();
                    break;
                case SERVER_FOUND_ACCOUNT_ON_BOOT:
                    new TextPromptDialog().applyAnimated(false).setBlocking(false).setTitle(Localizer.getGenericText("ACCOUNTS_FOUND")).setMessage(Localizer.getGenericText("SERVER_FOUND_ACCOUNT_ON_BOOT")).setButtonText(Localizer.getGenericText("CONTINUE")).show();
                    break;
            }
        }
    }

    /**
     * True only when all five login fields are unset: no email text, no positive Facebook ID, and
     * null or empty Game Center, Game Circle and Google+ IDs. Example: email "" and facebookId 0
     * with the rest null gives true; any one set field gives false.
     */
    boolean isEmptyAccount (PrivateUserInfo li) {
        return  (li.email == null || li.email.length() <= 0) &&
                (li.facebookId == null || li.facebookId <= 0L) &&
                (li.gameCenterId == null || li.gameCenterId.length() <= 0) &&
                (li.gameCircleId == null || li.gameCircleId.length() <= 0) &&
                (li.googlePlusId == null || li.googlePlusId.length() <= 0);
    }

    // Send a switch account request with the login details known on this device.
    public static void sendAccountSwitchRequest() {

        // Static, so it fetches the running GameApplication from the libGDX application listener
        // rather than from an instance field.
        GameApplication game = (GameApplication)Gdx.app.getApplicationListener();

        // Send up the details of the current user's profile
        GetExistingUsersMessage allLoginInfoInPhone = new GetExistingUsersMessage();

        // Without a server connection, or when it yields no email list, the message keeps its
        // default emails.
        if (game.getServerConnection() != null ) {
            List<String> emailList = game.getServerConnection().getAccountEmails();
            if (emailList != null) {
                allLoginInfoInPhone.emails = emailList;
            }
        }

        // A device without an account email keeps the empty default: the message has no null form.
        if (game.getDeviceInfo().getSound() != null)
            allLoginInfoInPhone.privateLoginInfo.email = GameApplication.toStringOrNull(game.getDeviceInfo().getSound());

        // Each social login contributes its user ID only when present; missing logins leave the
        // defaults.
        SocialLoginManager cityViewMap = game.getCityViews();
        if (cityViewMap.getFacebookLogin() != null ) {
            try {
                // A Facebook ID that is not a number is ignored, leaving the default rather than
                // failing the whole request.
                allLoginInfoInPhone.privateLoginInfo.facebookId =  Long.valueOf(cityViewMap.getFacebookLogin().getUserId());
            } catch (NumberFormatException nfe) {
            }
        }
        // A login without an id keeps the empty default, as the email does.
        if (cityViewMap.getGameCenterLogin() != null && cityViewMap.getGameCenterLogin().getUserId() != null)
            allLoginInfoInPhone.privateLoginInfo.gameCenterId = GameApplication.toStringOrNull(cityViewMap.getGameCenterLogin().getUserId());
        if (cityViewMap.getGameCircleLogin() != null && cityViewMap.getGameCircleLogin().getUserId() != null)
            allLoginInfoInPhone.privateLoginInfo.gameCircleId = GameApplication.toStringOrNull(cityViewMap.getGameCircleLogin().getUserId());
        if (cityViewMap.getGooglePlusLogin() != null && cityViewMap.getGooglePlusLogin().getUserId() != null)
            allLoginInfoInPhone.privateLoginInfo.googlePlusId = GameApplication.toStringOrNull(cityViewMap.getGooglePlusLogin().getUserId());

        // Display names are always sent empty, whatever the logins report.
        allLoginInfoInPhone.privateLoginInfo.facebookName = "";
        allLoginInfoInPhone.privateLoginInfo.googlePlusName = "";
        allLoginInfoInPhone.privateLoginInfo.gameCenterName = "";
        allLoginInfoInPhone.privateLoginInfo.gameCircleName = "";

        // The full message, with emails and login IDs, is logged only in developer builds.
        if (GameSettings.environment == BuildChannel.DEVELOPER) {
            Gdx.app.log("ManageAccountsScreen", "sending switch request: " + allLoginInfoInPhone);
        }
        game.getConnection().send(allLoginInfoInPhone);
    }

    private int getNewAccountCost(ExistingUserInfos account) {
        // A free slot gives 0 diamonds; anything else, including a null account, gives 500.
        return (account != null && account.newAccountIsFree) ? 0 : 500;
    }

    /**
     * Builds a reusable row of icon, wrapped message and, only when listener is non-null, an
     * orange button labelled buttonText, stacked over a background at 0.4 alpha; with a null
     * listener buttonText is not used.
     */
    public static Stack createMessagePanel(DependencySkin skin, Table icon, String message, String buttonText, ChangeListener listener) {

        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();

        Stack outerStack = new Stack();

        Table table = new Table();
        table.setFillParent(true);

        TextStyle style = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 16), skin.getColor("dark_brown"), TextEffect.NORMAL);

        StyledLabel title = new StyledLabel(message, style);
        title.setAlignment(1);
        title.setWrap(true);

        // Default padding applies to every cell added after this call, including the optional
        // button.
        table.defaults().pad(UIHelper.scaleForDensity(5));
        table.add(icon);
        table.add(title).expand().fillX();

        if (listener != null) {
            TextStyle buttonStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 16), skin.getColor("white"), TextEffect.SHADOW);
            TextLabelButton lostAnAccount = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), buttonText, buttonStyle);
            lostAnAccount.addListener(listener);
            table.add(lostAnAccount);
        }

        // The background goes into the stack before the table so it is drawn behind it.
        DrawableWidget backgroudImage = new DrawableWidget(skin.getDrawable("BaseScreen/multiplayer_attack/lower_bg"));
        backgroudImage.setScaling(Scaling.stretch);
        backgroudImage.getColor().a = 0.4f;
        outerStack.add(backgroudImage);
        outerStack.add(table);
        return outerStack;
    }

    @Override
    public void hide() {
        // A screen opened because accounts were found at boot cannot simply be dismissed: hiding
        // it exits the application.
        if (source == AccountFoundReason.SERVER_FOUND_ACCOUNT_ON_BOOT) {
            Gdx.app.exit();
        } else {
            super.hide();
        }
    }
}
