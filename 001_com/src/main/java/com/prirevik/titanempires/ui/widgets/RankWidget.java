/*
 * Draws the empire's rank as a square badge: a background, a league trophy icon inset within it,
 * and a "#rank" caption along the bottom. The panel must call setLeague before the badge has an
 * icon or a popup, and setRank fills the caption. Both setters invalidate the widget so that
 * layout runs again. As a PopupAnchor, it returns the current league popup and its anchor point.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PopupAnchor;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class RankWidget extends WidgetGroup implements PopupAnchor {
    /**
     * This stays null until setLeague runs, so refreshVisuals returns null before then.
     */
    private ArrowPopup infoPopup;
    final KingdomPanel screen;
    private DependencySkin skin;
    private Label rankLabel;
    private Table nameTable;
    private Image background;
    private Image icon;

    public RankWidget(KingdomPanel screen, DependencySkin skin) {
        this.screen = screen;
        this.skin = skin;
        this.rankLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW));
        this.rankLabel.setAlignment(1);
        this.nameTable = new Table();
        this.nameTable.add(this.rankLabel);
        this.nameTable.setBackground(skin.getDrawable("BaseScreen/attack/singleplayer_level_name_bg"));
        this.background = new Image(skin.getDrawable("BaseScreen/kingdom/pow_white"), Scaling.fit);
        // The icon has no drawable until setLeague sets one. Fit scaling keeps the trophy's aspect
        // ratio within the inset square.
        this.icon = new Image();
        this.icon.setScaling(Scaling.fit);
        this.addActor(this.background);
        this.addActor(this.icon);
        this.addActor(this.nameTable);
        this.setTouchable(Touchable.enabled);
    }

    @Override
    public void layout() {
        this.background.setBounds(0.0f, 0.0f, this.getWidth(), this.getHeight());
        // The layout matches the influence badge. A width of 100 gives an inset of 20 and a 60 x
        // 60 icon at (20, 20), with the caption at the icon's bottom edge.
        float inset = this.getWidth() * 0.2f;
        this.icon.setBounds(inset, inset, this.getWidth() - inset * 2.0f, this.getHeight() - inset * 2.0f);
        this.nameTable.setBounds(inset, inset, this.getWidth() - inset * 2.0f, this.nameTable.getPrefHeight());
    }

    public void setRank(int rank) {
        // A rank of 5 is shown as "#5".
        this.rankLabel.setText("#" + rank);
        this.invalidate();
    }

    public void setLeague(LeagueTier league) {
        this.icon.setDrawable(this.skin.getDrawable(UIHelper.leagueTrophyIconPath(league)));
        this.invalidate();
        // A new popup replaces the old one on each call, so its text follows the latest league.
        // The league name is looked up under "LEAGUE_" plus the constant's name and then placed
        // into the rank info text.
        this.infoPopup = new RankInfoPopup(this, this.skin, Localizer.getGenericText("EMPIRE_RANK_INFO_TITLE"),
                Localizer.formatText("EMPIRE_RANK_INFO_TEXT", Localizer.getGenericText("LEAGUE_" + league.name())));
    }

    @Override
    public Vector2 getAnchorPoint() {
        // This is the bottom-left corner in stage coordinates, moved right by 25 scaled for
        // density.
        Vector2 position = this.localToStageCoordinates(new Vector2());
        position.x += UIHelper.scaleForDensity(25.0f);
        return position;
    }

    @Override
    public ArrowPopup refreshVisuals() {
        return this.infoPopup;
    }
}
