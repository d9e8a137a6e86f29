/*
 * Builds one row of the account list for a single UserInfoResponse: a translucent background under
 * a table. The table's first row holds the player widget with town center levels and a column of
 * two action buttons; its second row shows connection status and an icon for each linked login.
 * screen.isEmptyAccount on the login info decides the status text and whether the row offers
 * AT_RISK or RECOVERY. Comparing the current player id with the account's user id chooses between
 * an ACTIVE label and a SWITCH button. The click listeners reach back through the row's screen and
 * account fields.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UserInfoResponse;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.PlayerRow;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.Map;

class AccountRow extends Stack {
    /**
     * Supplies the skin, the game and isEmptyAccount; the click listeners read this field and
     * account.
     */
    final ManageAccountsScreen screen;
    UserInfoResponse account;
    
    public AccountRow(ManageAccountsScreen screen, int position, UserInfoResponse info) {
        this.screen = screen;
        account = info;
        
        // BACKGROUND
        if (position % 2 == 0) {
            DrawableWidget bg = new DrawableWidget(screen.skin.getDrawable("BaseScreen/multiplayer_attack/lower_bg"));
            bg.setScaling(Scaling.stretch);
            bg.getColor().a = 0.2f;
            add(bg);
        } else {
            DrawableWidget bg = new DrawableWidget(screen.skin.getDrawable("BaseScreen/multiplayer_attack/lower_bg"));
            bg.setScaling(Scaling.stretch);
            bg.getColor().a = 0.5f;
            add(bg);
        }
        
        // TABLE
        Table rootTable = new Table();
        rootTable.setFillParent(true);
        
        // LEFT 1st ROW
        Table playerRow = new Table();
        {
            PlayerRow player = new PlayerRow(screen.skin);
            player.setName(info.info.name);
            player.setPortrait(info.info.battleRankClass, info.info.battleRank, info.battlePoints);
            player.setKingdomRecord(info.kingdomInfo);
            
            // A minWidth of 140 scaled units keeps the town center icons on the right from
            // squeezing the player widget.
            playerRow.add(player).expand().minWidth(UIHelper.scaleForDensity(140)).left().padLeft(UIHelper.scaleForDensity(10));
            playerRow.add(createHeroLevelTable()).expandX().right().padRight(UIHelper.scaleForDensity(5));
        }
        
        // LEFT 2nd ROW
        Table statusTable = new Table();
        {
            TextStyle style = new TextStyle(screen.game.getFontManager().getFont("BD_Hero_Combined", 14), screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
            Label connectedLabel = new StyledLabel(Localizer.getGenericText("ACCOUNT_ROW_CONNECTED"), style);
            // Empty account
            if (screen.isEmptyAccount(info.privateLoginInfo)) {
                connectedLabel.setText(Localizer.getGenericText("ACCOUNT_ROW_NOT_CONNECTED"));
            }
            statusTable.add(connectedLabel).padRight(UIHelper.scaleForDensity(5));
            
            float iconSize = UIHelper.scaleForDensity(15);
            // Icons appear in fixed order, each 15 scaled units: email, then facebookId,
            // gameCenterId, googlePlusId and gameCircleId. email counts only when non-null and
            // non-empty, and facebookId only when above 0. The last three ids are read with
            // length() and so must be non-null, with an empty string meaning not linked.
            if (info.privateLoginInfo.email != null && info.privateLoginInfo.email.length() > 0) {
                Image email = new Image(screen.skin.getDrawable("BaseScreen/accounts/management_email_on"), Scaling.fit);
                statusTable.add(email).size(iconSize).padRight(UIHelper.scaleForDensity(3));
            }
            if (info.privateLoginInfo.facebookId > 0) {
                Image gc = new Image(screen.skin.getDrawable("BaseScreen/accounts/management_facebook_on"), Scaling.fit);
                statusTable.add(gc).size(iconSize).padRight((UIHelper.scaleForDensity(3)));
            }
            if (info.privateLoginInfo.gameCenterId.length() > 0) {
                Image gc = new Image(screen.skin.getDrawable("BaseScreen/accounts/management_gamecenter_on"), Scaling.fit);
                statusTable.add(gc).size(iconSize).padRight(UIHelper.scaleForDensity(3));
            }
            if (info.privateLoginInfo.googlePlusId.length() > 0) {
                Image gp = new Image(screen.skin.getDrawable("BaseScreen/accounts/management_gplus_on"), Scaling.fit);
                statusTable.add(gp).size(iconSize).padRight(UIHelper.scaleForDensity(3));
            }
            if (info.privateLoginInfo.gameCircleId.length() > 0) {
                Image gc = new Image(screen.skin.getDrawable("BaseScreen/accounts/management_gamecircle_on"), Scaling.fit);
                statusTable.add(gc).size(iconSize).padRight(UIHelper.scaleForDensity(3));
            }
        }
        
        // RIGHT 1st ROW
        Table actionTable = new Table();
        {
            // Both action cells share a width of 90 scaled units so the two buttons line up in one
            // column.
            actionTable.add(createRecoveryButton()).width(UIHelper.scaleForDensity(90))
                .padTop(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
            // RIGHT 2nd ROW
            actionTable.row();
            actionTable.add(createStatusCell()).width(UIHelper.scaleForDensity(90))
                .padTop(UIHelper.scaleForDensity(3)).padRight(UIHelper.scaleForDensity(5));
        }
        
        // TABLE ADD
        rootTable.add(playerRow).expandX().left();
        // The action column stacks both buttons in two rows of actionTable, right of the player
        // row.
        rootTable.add(actionTable);
        rootTable.row();
        // colspan 2 lets the status line run under both the player row and the action column,
        // aligned right.
        rootTable.add(statusTable).colspan(2).expandX().right().padRight(UIHelper.scaleForDensity(2)).padBottom(UIHelper.scaleForDensity(3));
        add(rootTable);
    }
    
    /**
     * Empty login info gives a red AT_RISK button, otherwise an orange RECOVERY button. Both
     * listeners open AccountRecoveryDialog and differ only in the first argument, true or false.
     */
    private Table createRecoveryButton() {
        Table recoveryTable;
        // RECONNECT TO APPROPRIATE ACCOUNT
        if (screen.isEmptyAccount(account.privateLoginInfo)){
            TextStyle style = new TextStyle(screen.game.getFontManager().getFont("SoupOfJustice", 18),
                    screen.skin.getColor("white"), TextEffect.SHADOW);
            TextLabelButton button = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("AT_RISK"), style);
            recoveryTable = button;
            button.addListener(new AtRiskClickListener(this));
        } else { // RECOVER
            TextStyle style = new TextStyle(screen.game.getFontManager().getFont("SoupOfJustice", 18),
                    screen.skin.getColor("white"), TextEffect.SHADOW);
            TextLabelButton button = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("RECOVERY"), style);
            recoveryTable = button;
            button.addListener(new RecoveryClickListener(this));
        }
        
        return recoveryTable;
    }
    private Table createStatusCell() {
        Table statusTable;
        
        // IF CURRENT ACCOUNT
        if (screen.game.getPlayer().getPlayerId() == account.info.userID) {
            statusTable = new Table();
            DrawableWidget bg = new DrawableWidget(screen.skin.getDrawable("BaseScreen/multiplayer_attack/lower_bg"));
            bg.setScaling(Scaling.stretch);
            bg.getColor().a = 0.5f;
            TextStyle style = new TextStyle(screen.game.getFontManager().getFont("BD_Hero_Combined", 20), screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
            Label label = new StyledLabel(Localizer.getGenericText("ACTIVE"), style);
            // 1 = centered
            label.setAlignment(1, 1);
            Stack statusStack = new Stack();
            statusStack.add(bg);
            statusStack.add(label);
            
            statusTable.add(statusStack).expand().fill();
        } else {
            TextStyle style = new TextStyle(screen.game.getFontManager().getFont("SoupOfJustice", 18),
                    screen.skin.getColor("white"), TextEffect.SHADOW);
            TextLabelButton button = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("SWITCH"), style);
            statusTable = button;
            button.addListener(new SwitchClickListener(this));
        }
        return statusTable;
    }
    
    /**
     * Adds one column per townCenterLevels entry, in the map's iteration order; an empty map
     * yields an empty table.
     */
    private Table createHeroLevelTable() {
        Table heroLevelTable = new Table();
        TextStyle style = new TextStyle(screen.game.getFontManager().getFont("BD_Hero_Combined", 12), screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
        
        Iterator<Map.Entry<ZoneType, Integer>> it = account.townCenterLevels.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ZoneType, Integer> pairs = it.next();
            Table asd = new Table();
            // The icon is built at 50 scaled units but its cell is sized to 40.
            Stack icon = UIHelper.buildingIcon(UIHelper.scaleForDensity(50), BuildingType.TOWN_CENTER, pairs.getKey(), pairs.getValue());
            StyledLabel levelLabel = new StyledLabel(Localizer.formatText("LEVEL_FORMAT", pairs.getValue()), style);
            asd.add(icon).size(UIHelper.scaleForDensity(40));
            asd.row();
            // Negative top padding of half the label height pulls the label up over the bottom of
            // the icon; a 20-high label gets padTop -10.
            asd.add(levelLabel).padTop(-levelLabel.getPrefHeight() * 0.5f);
            
            heroLevelTable.add(asd).padLeft(UIHelper.scaleForDensity(3));
        }
        
        return heroLevelTable;
    }
}
