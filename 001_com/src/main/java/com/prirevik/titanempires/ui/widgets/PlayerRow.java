/*
 * Builds a table row for one player. A rank portrait sits on the left. To its right are two lines
 * of text: the first holds an optional VIP icon and the name, the second a kingdom flag and the
 * kingdom name. Each part is changed by its own setter. setKingdomInfo removes the kingdom line
 * from the layout when the player has no kingdom. enableClickToView adds a click listener at most
 * once, and only on the local player's row.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class PlayerRow extends Table {
    /**
     * Keeps enableClickToView from adding a second listener.
     */
    private boolean listenerAdded;
    private KingdomFlag avatar;
    /**
     * A value of 0 or below, including this -1 default, turns name truncation off.
     */
    private int maxNameLength;
    private StyledLabel nameLabel;
    GameApplication game;
    private StyledLabel kingdomLabel;
    private Table vipTable;
    private Table kingdomRow;
    private Table textTable;
    private DependencySkin skin;
    private RankBadge portraitBadge;
    private FixedHeightTable portrait;

    public PlayerRow(DependencySkin skin) {
        // The defaults are a row height of 40 units at density scale, normal kingdom styling and a
        // 14-point name font.
        this(skin, UIHelper.scaleForDensity(40.0f), false, 14);
    }

    public PlayerRow(DependencySkin skin, float rowHeight, boolean highlightKingdom, int nameFontSize) {
        this.maxNameLength = -1;
        this.skin = skin;
        this.game = (GameApplication) Gdx.app.getApplicationListener();

        TextStyle textStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", nameFontSize), skin.getColor("white"), TextEffect.SHADOW);
        this.nameLabel = new StyledLabel("Player Name", textStyle);

        // The kingdom font is 80% of the name font, cut down to an int. For example, 14 * 0.8 =
        // 11.2 gives 11.
        TextStyle kingdomNameStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", (int) (((float) nameFontSize) * 0.8f)), skin.getColor("beige"), TextEffect.SHADOW);
        if (highlightKingdom) {
            // Highlighting swaps in a fixed 12-point gray-brown font with no shadow.
            kingdomNameStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("gray_brown"), TextEffect.NORMAL);
        }
        this.kingdomLabel = new StyledLabel("Player Kingdom", kingdomNameStyle);

        // The flag starts as the local player's kingdom flag until setKingdomInfo replaces it.
        this.avatar = new KingdomFlag(skin, this.game.getKingdomInfo().info.flag);

        this.vipTable = new Table();

        this.kingdomRow = new Table();
        this.kingdomRow.add(this.avatar).size(UIHelper.scaleForDensity(15.0f)).padRight(UIHelper.scaleForDensity(2.0f)).padLeft(UIHelper.scaleForDensity(-2.0f));
        this.kingdomRow.add(this.kingdomLabel).expandX().left().fillX();

        this.textTable = new Table();
        this.textTable.add(this.vipTable).left();
        this.textTable.add(this.nameLabel).expandX().left().fillX();
        this.textTable.row();
        // The kingdom line spans both columns, so it sits under both the VIP icon and the name.
        this.textTable.add(this.kingdomRow).colspan(2).left().expandX().fillX();

        this.portraitBadge = new RankBadge(skin, 14);
        // The rank badge is wrapped so that the portrait keeps the row height passed in.
        this.portrait = new FixedHeightTable(this.portraitBadge, rowHeight);

        Table outerTable = new Table();
        outerTable.add(this.portrait);
        outerTable.add(this.textTable).padLeft(UIHelper.scaleForDensity(5.0f)).expandX().fillX().padRight(UIHelper.scaleForDensity(2.0f));

        add((Actor) outerTable).expandX().fillX();
    }

    /**
     * Applies the new limit to the text already shown. For example, "Warlord" with a limit of 4
     * becomes "Warl...". Raising the limit afterwards does not bring back text that was already
     * cut.
     */
    public void setMaxNameLength(int maxLength) {
        this.maxNameLength = maxLength;
        if (this.nameLabel.getText().length() > maxLength) {
            setName(this.nameLabel.getText().toString());
        }
    }

    @Override
    public void setName(String name) {
        // A null or empty name shows the localized NO_NAME text instead.
        if (name == null || name.length() == 0) {
            this.nameLabel.setText(Localizer.getGenericText("NO_NAME"));
        } else if (this.maxNameLength <= 0 || name.length() <= this.maxNameLength) {
            this.nameLabel.setText(name);
        } else {
            // The shown text is the first maxNameLength characters plus "...", so it is up to
            // three characters longer than the limit.
            this.nameLabel.setText(name.substring(0, this.maxNameLength) + "...");
        }
    }

    /**
     * Only the name and the badge label are tinted. The kingdom name keeps its own colour.
     */
    public void setTint(Color c) {
        this.nameLabel.setColor(c);
        this.portraitBadge.setLabelColor(c);
    }

    public void setKingdomInfo(long kingdomId, String kingdomName, KingdomFlags kingdomFlag) {
        // A kingdom id above 0 shows the kingdom line.
        if (kingdomId > 0) {
            this.kingdomLabel.setVisible(true);
            this.avatar.setVisible(true);
            // UIHelper.truncateWithEllipsis shortens the kingdom name.
            this.kingdomLabel.setText(UIHelper.truncateWithEllipsis(kingdomName));
            this.avatar.setKingdom(kingdomFlag);
            // Passing false brings the kingdom row's cell back into the layout after an earlier
            // ignore.
            Cells.ignore(this.textTable.getCell(this.kingdomRow), false);
            return;
        }
        this.kingdomLabel.setVisible(false);
        this.avatar.setVisible(false);
        // Ignoring the cell removes the hidden kingdom line from the layout, so it takes up no
        // space.
        Cells.ignore(this.textTable.getCell(this.kingdomRow));
    }

    public void setKingdomRecord(BasicKingdomInfo kingdomRecord) {
        // kingdomID is unboxed here, so it must not be null.
        setKingdomInfo(kingdomRecord.kingdomID.longValue(), kingdomRecord.name, kingdomRecord.flag);
    }

    // Only the local player's own row opens the kingdom screen when clicked
    public void enableClickToView(long playerId) {
        // The id is checked against the world's player id, and the listenerAdded flag stops a
        // second listener from being added.
        if (playerId == this.game.getWorld().getPlayerId() && !this.listenerAdded) {
            // Touchable.enabled lets the row receive the clicks that the listener needs.
            setTouchable(Touchable.enabled);
            addListener(new OwnKingdomClickListener(this));
            this.listenerAdded = true;
        }
    }

    public void setPortrait(RankTier rank, int rankLevel, int titanLevel) {
        // The rank, rank level and titan level go straight to the rank badge inside the portrait.
        this.portrait.getContent().update(rank, rankLevel, titanLevel);
    }

    /** Shows the player's current rank on the portrait. */
    public void updateRank(Player p) {
        // -1 is passed as the titan level.
        setPortrait(p.getRankType(), p.getRankLevel(), -1);
    }

    public void setPlayer(Player p) {
        // The name and flag are the local player's kingdom name and flag, the only Player being
        // the local one.
        setKingdomInfo(p.getKingdomId(), this.game.getKingdomInfo().info.name, this.game.getKingdomInfo().info.flag);
    }

    public void setVip(boolean vip) {
        // Clearing first means repeated calls never stack up more than one VIP icon.
        this.vipTable.clearChildren();
        if (vip) {
            Image vipIcon = new Image(this.skin.getDrawable(UIHelper.iconPathForName("VIP_ICON")), Scaling.fit);
            this.vipTable.add((Actor) vipIcon).left().size(UIHelper.scaleForDensity(20.0f)).padBottom(UIHelper.scaleForDensity(2.0f)).padTop(UIHelper.scaleForDensity(-2.0f)).padRight(UIHelper.scaleForDensity(3.0f));
        }
    }

    /**
     * Returns the fixed-height wrapper, not the rank badge inside it.
     */
    public Actor getPortrait() {
        return this.portrait;
    }
}
