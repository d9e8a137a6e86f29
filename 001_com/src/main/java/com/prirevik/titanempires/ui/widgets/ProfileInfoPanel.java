/*
 * Builds the profile summary column from the ProfileView's profile data, top to bottom. It shows
 * the user's name, then the kingdom flag and name if the user has a kingdom, then a rank badge.
 * Next comes either a progress bar toward the next rank or, at grandmaster tier, a crown with the
 * raw rank points. Three radio-style tab buttons close the column. Each button's listener calls
 * selectTab on the screen with its ProfileTab value, so the panel starts tab switches but keeps no
 * tab state itself. An empty expanding cell at the end keeps these rows packed at the top.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class ProfileInfoPanel extends Table {
    public ProfileInfoPanel(final ProfileView accessLevel) {
        screen = accessLevel;

        final TextStyle name = new TextStyle(accessLevel.app.getAssets().getFont("SoupOfJustice", 18),
                accessLevel.skin.getColor("black"), TextEffect.NORMAL);
        add(new StyledLabel(accessLevel.profile.user.name, name)).expandX().padTop(UIHelper.scaleForDensity(10));
        row();
        // A kingdom id of zero or below counts as no kingdom: the whole flag-and-name row is
        // skipped and the rank badge moves up.
        if (accessLevel.profile.kingdom.id > 0) {
            KingdomFlag flag = new KingdomFlag(accessLevel.skin, accessLevel.profile.kingdom.flag);
            TextStyle kingdomNameStyle = new TextStyle(accessLevel.app.getAssets().getFont("BD_Hero_Combined", 16),
                    accessLevel.skin.getColor("black"), TextEffect.NORMAL);
            StyledLabel kingdomName = new StyledLabel(accessLevel.profile.kingdom.name, kingdomNameStyle);
            Table kingdomNameTable = new Table();
            // The flag is sized to a square as tall as the name label, so it lines up with the
            // text.
            kingdomNameTable.add(flag).size(kingdomName.getPrefHeight());
            kingdomNameTable.add(kingdomName);
            add(kingdomNameTable).expandX();
            row();
        }
        // The badge cell is a density-scaled 70 square. The tier, the rank number and 30 are
        // passed to RankBadge as they are.
        add(new RankBadge(accessLevel.skin, accessLevel.profile.user.battleRankClass, accessLevel.profile.user.battleRank.intValue(), 30)).size(UIHelper.scaleForDensity(70)).padTop(
                UIHelper.scaleForDensity(5));
        row();
        // Grandmaster tier gets no progress bar. The else branch shows the rank points as a
        // formatted number with a crown instead.
        if (accessLevel.profile.user.battleRankClass != RankTier.GRANDMASTER) {
            RankProgressStack stack = new RankProgressStack(accessLevel.skin, 16);
            // The bar compares the current rank points against the value getBpLevel returns for
            // the user's tier and rank number. The false argument is passed to setValue as it is.
            stack.setValue(accessLevel.profile.rankPoints.intValue(), UserRankingHelper.getBpLevel(accessLevel.profile.user.battleRankClass, accessLevel.profile.user.battleRank.intValue()),
                    false);
            // The height is half the stack's preferred height, and the negative top padding pulls
            // the bar up under the badge.
            add(stack).width(UIHelper.scaleForDensity(100)).height(stack.getPrefHeight() / 2).padTop(UIHelper.scaleForDensity(-5));
            row();
        } else {
            Image border = new Image(accessLevel.skin.getDrawable(UIHelper.smallCrownIconPath(true)), Scaling.fit);
            TextStyle kingdomNameStyle = new TextStyle(accessLevel.app.getAssets().getFont("BD_Hero_Combined", 14),
                    accessLevel.skin.getColor("black"), TextEffect.NORMAL);
            StyledLabel kingdomName = new StyledLabel(UIHelper.formatNumber(accessLevel.profile.rankPoints.intValue()), kingdomNameStyle);
            Table kingdomNameTable = new Table();
            // The crown is 1.25 times the label height. Its cell expands and aligns right, so the
            // crown and the number end up together at the right of the row.
            kingdomNameTable.add(border).size(kingdomName.getPrefHeight() * 1.25f).expandX().right().padRight(UIHelper.scaleForDensity(2));
            kingdomNameTable.add(kingdomName);

            add(kingdomNameTable).expandX().fillX().padTop(UIHelper.scaleForDensity(-10)).padRight(UIHelper.scaleForDensity(5));
            row();

        }
        final TextStyle tabStyle = new TextStyle(accessLevel.app.getAssets().getFont("SoupOfJustice", 24),
                accessLevel.skin.getColor("white"), TextEffect.SHADOW);
        // Setting both min and max checked to 1 keeps exactly one of the three tab buttons
        // selected at a time.
        ToggleButtonGroup group = new ToggleButtonGroup();
        group.setMinChecked(1);
        group.setMaxChecked(1);
        TextLabelButton season = new TextLabelButton(accessLevel.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText(
                "PROFILE_SEASON_BUTTON"), tabStyle);
        season.setRadioMode(true);
        group.addButton(season);
        // Listeners reach the screen through this panel's screen field, which the constructor
        // assigns first, before any listener is attached.
        season.addListener(new SeasonButtonListener(this, accessLevel));
        TextLabelButton army = new TextLabelButton(accessLevel.skin.getDrawable("BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("PROFILE_TITANS_BUTTON"), tabStyle);
        army.setRadioMode(true);
        group.addButton(army);
        army.addListener(new TitansButtonListener(this, accessLevel));
        TextLabelButton stats = new TextLabelButton(accessLevel.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText(
                "PROFILE_STATS_BUTTON"), tabStyle);
        stats.setRadioMode(true);
        group.addButton(stats);
        stats.addListener(new StatsButtonListener(this, accessLevel));
        add(season).expandX().fillX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(10));
        row();
        add(army).expandX().fillX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5));
        row();
        add(stats).expandX().fillX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5));
        row();
        // An empty expanding cell takes up the leftover height so the buttons above stay at the
        // top.
        add().expand();
        row();
    }

    final ProfileView screen;
}
