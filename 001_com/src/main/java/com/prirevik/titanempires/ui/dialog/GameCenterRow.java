/*
 * Builds the one-button social sign-in row shown on the achievements screen. rebuild picks the
 * platform's login object from the owner's game city views: Game Center on iOS, Google Plus
 * everywhere else. It hides the row when that object is null. If the login object is already
 * connected, the button opens the network's view and uses LabelTapListener. Otherwise it offers to
 * connect and uses LabelClickListener.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class GameCenterRow extends Table {
    final AchievementsScreen owner;

    public GameCenterRow(AchievementsScreen achievementsScreen) {
        this.owner = achievementsScreen;
        rebuild();
    }

    /**
     * Safe to call repeatedly: clear() runs first, so each call replaces the old button instead of
     * adding a second one.
     */
    final void rebuild() {
        String str;
        String str2;
        String formatText;
        com.prirevik.titanempires.SocialNetwork googlePlay;
        clear();
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            googlePlay = this.owner.game.getCityViews().getGameCenterLogin();
            str2 = "CityScreen/achievements/achievements_signin_gamecenter";
            str = "VIEW_IN_GAMECENTER";
            formatText = Localizer.getGenericText("GAME_CENTER");
        } else {
            com.prirevik.titanempires.SocialNetwork googlePlay2 = this.owner.game.getCityViews().getGooglePlusLogin();
            String str3 = "CityScreen/achievements/achievements_signin_gplay";
            String str4 = "VIEW_IN_GOOGLE_GAMES";
            // The Google label is built from a format string with the network name filled in,
            // while the iOS label is a plain generic text.
            formatText = Localizer.formatText("CONNECT_WITH_NETWORK", Localizer.getGenericText("GOOGLE_PLUS"));
            googlePlay = googlePlay2;
            str2 = str3;
            str = str4;
        }
        // With no login object there is nothing to show, so the whole row is made invisible and
        // left empty.
        if (googlePlay == null) {
            setVisible(false);
            return;
        }
        // Visibility must be restored here, because an earlier rebuild may have hidden the row.
        setVisible(true);
        if (googlePlay.isConnected()) {
            FramedButton framedButton = new FramedButton(this.owner.skin.getDrawable("BaseScreen/buttons/button_orange"));
            Image image = new Image(this.owner.skin.getDrawable(str2), Scaling.fit);
            StyledLabel styledLabel2 = new StyledLabel(Localizer.getGenericText(str), new TextStyle("SoupOfJustice", 12, this.owner.skin.getColor("white"), TextEffect.SHADOW));
            // The icon is sized to a square whose side equals the label's preferred height, so it
            // matches one line of text. Density-scaled padding of 5 sits on both sides of the
            // icon.
            framedButton.getContentTable().add(image).size(styledLabel2.getPrefHeight()).padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
            framedButton.getContentTable().add(styledLabel2).expandX().padRight(UIHelper.scaleForDensity(5.0f));
            // Connected state: the label reads the "view in" text, and the tap listener receives
            // the same login object.
            framedButton.addListener(new LabelTapListener(this, googlePlay));
            add(framedButton);
            return;
        }
        FramedButton framedButton2 = new FramedButton(this.owner.skin.getDrawable("BaseScreen/buttons/button_orange"));
        Image image2 = new Image(this.owner.skin.getDrawable(str2), Scaling.fit);
        StyledLabel styledLabel3 = new StyledLabel(formatText, new TextStyle("SoupOfJustice", 12, this.owner.skin.getColor("white"), TextEffect.SHADOW));
        framedButton2.getContentTable().add(image2).size(styledLabel3.getPrefHeight()).padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        framedButton2.getContentTable().add(styledLabel3).expandX().padRight(UIHelper.scaleForDensity(5.0f));
        // Disconnected state: same layout as above, but with the connect text and the click
        // listener.
        framedButton2.addListener(new LabelClickListener(this, googlePlay));
        add(framedButton2);
    }
}
