/*
 * Button row showing one player from a PlayerRow: the name, the kingdom flag and kingdom name, and
 * either a rank badge with crown battle points or, on the mail page, a titan power bar. The
 * constructor builds a fixed layout for one of the two modes. update fills that layout and stores
 * the row, and the BoardEntity getters read from the stored row. Taps go through
 * PlayerRowChangeListener to the packet handler with the stored row, so update must run before the
 * row is tapped or queried.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PacketHandler;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class PlayerRowCell extends FramedButton implements BoardEntity {
    /**
     * Null until update is first called; getLabel, getUserId and getEndTime read it.
     */
    PlayerRow data;
    PacketHandler packetHandler;

    private Label nameLabel;
    private Label valueLabel;
    private RankBadge avatar;
    private KingdomFlag icon;
    private Label powerLabel;
    private Table iconTable;
    private LabelPanel powerBar;

    public PlayerRowCell(DependencySkin assets, boolean mailPage, PacketHandler packetHandler) {
        super(assets.getDrawable("BaseScreen/buttons/button_brown"));
        this.packetHandler = packetHandler;

        // Left side
        TextStyle textStyle = new TextStyle("BD_Hero_Combined", 20, assets.getColor("white"), TextEffect.SHADOW);
        nameLabel = new StyledLabel("", textStyle);
        
        textStyle = new TextStyle("BD_Hero_Combined", 14, assets.getColor("black"), TextEffect.NORMAL);
        // Holds a single space rather than empty text, so its preferred height is a real line
        // height when the flag cell below is sized from it.
        valueLabel = new StyledLabel(" ", textStyle);
        avatar = new RankBadge(assets, 12);
        avatar.getRankImage().setScaling(Scaling.fillY);
        // Placeholder rank, so the badge has an image to measure before any row data arrives.
        avatar.update(RankTier.MASTER, 5, -1);
        icon = new KingdomFlag(assets, new KingdomFlags());
        
        // Right side
        textStyle = new TextStyle("BD_Hero_Combined", 20, assets.getColor("white"), TextEffect.SHADOW);
        powerLabel = new StyledLabel(" ", textStyle);

        Table leftSide = new Table();
        leftSide.add(nameLabel).colspan(2).left();
        leftSide.row();
        leftSide.add(icon).size(valueLabel.getPrefHeight());
        leftSide.add(valueLabel).left().expandX().padLeft(UIHelper.scaleForDensity(2));

        iconTable = new Table();
        // The crown is sized to the power text height plus 10 density units, so it stands a little
        // taller than the number beside it.
        iconTable.add(new Image(assets.getDrawable(UIHelper.smallCrownIconPath(true)), Scaling.fit)).size(powerLabel.getPrefHeight() + UIHelper.scaleForDensity(10)).
        padRight(UIHelper.scaleForDensity(5));
        iconTable.add(powerLabel).bottom().padBottom(UIHelper.scaleForDensity(2));

        powerBar = new LabelPanel(assets, 0);
        textStyle = new TextStyle("BD_Hero_Combined", 12, assets.getColor("black"), TextEffect.NORMAL);

        StyledLabel titanPowerLabel = new StyledLabel(Localizer.getGenericText("TITAN_POWER"), textStyle);

        Table mailRightSide = new Table();
        if (mailPage) {
            // Titan power label and bar
            mailRightSide.add(titanPowerLabel).padRight(UIHelper.scaleForDensity(5));
            mailRightSide.add(powerBar).width(UIHelper.scaleForDensity(50)).padRight(UIHelper.scaleForDensity(5)).right();
        } else {
            // Crown icon with battle points
            mailRightSide.add(iconTable).padRight(UIHelper.scaleForDensity(20));
        }

        // Button layout
        avatar.getRankImage().setSize(backgroundImage.getPrefHeight() * 2, backgroundImage.getPrefHeight());
        avatar.getRankImage().layout();
        float avatarWidth = avatar.getRankImage().getDrawnWidth();
        if (!mailPage) {
            getContentTable().add(avatar).padRight(UIHelper.scaleForDensity(5)).height(backgroundImage.getPrefHeight()).width(avatarWidth);
        }
        else {
            // Mail rows get a fixed 5-unit spacer in place of the rank badge.
            getContentTable().add().size(UIHelper.scaleForDensity(5));
        }
        getContentTable().add(leftSide).expandX().left();
        getContentTable().add(mailRightSide).padRight(UIHelper.scaleForDensity(5));
        getContentTable().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5));

        addListener(new PlayerRowChangeListener(this));
    }

    public void update(PlayerRow data) {
        this.data = data;

        // Name
        setNameText(data.info.name.length() == 0 ? "<no name>" : data.info.name);
        
        // Avatar/rank
        setAvatarRank(data.info.battleRankClass, data.info.battleRank, -1);
        // The badge image may change size with the new rank, so the enclosing tables must measure
        // again.
        avatar.invalidateHierarchy();
        powerBar.setValue(data.titanPower);
        icon.setKingdom(data.kingdomInfo.flag);
        valueLabel.setText(data.kingdomInfo.name);
        powerLabel.setText(UIHelper.formatNumber(data.battlePoints));

        // Show/hide crown icon section based on GM rank
        iconTable.setVisible(data.info.battleRankClass == RankTier.GRANDMASTER);

        // Disable self
        if (data.info.userID == this.app.getWorld().getPlayerId()) {
            // The player's own row cannot be tapped. Every other row is enabled again, since the
            // same cell can be updated with a different row.
            setTouchable(Touchable.disabled);
        } else {
            setTouchable(Touchable.enabled);
        }
        // Rows with a kingdomID of zero or less hide both the flag and the kingdom name.
        icon.setVisible(data.kingdomInfo.kingdomID > 0);
        valueLabel.setVisible(data.kingdomInfo.kingdomID > 0);
    }

    /**
     * Applies the same fallback as update, so an empty name shows "<no name>" either way.
     */
    private void setNameText(String name) {
        if (name.length() == 0) {
            nameLabel.setText("<no name>");
        } else {
            nameLabel.setText(name);
        }
    }

    private void setAvatarRank(RankTier rankType, int rankLevel, int marketTier) {
        avatar.update(rankType, rankLevel, marketTier);
    }

    @Override
    public Vector2 getAnchorPoint() {
        // Stage point at the right end of the name label, halfway up its preferred text height.
        Vector2 vector2 = nameLabel.localToStageCoordinates(new Vector2());
        vector2.x = vector2.x + nameLabel.getWidth();
        vector2.y = vector2.y + (nameLabel.getPrefHeight() / 2.0f);
        return vector2;
    }

    @Override
    public Vector2 getSize() {
        return new Vector2(getWidth(), getHeight());
    }

    /**
     * Position in the parent's coordinates, unlike getAnchorPoint, which works in stage
     * coordinates.
     */
    @Override
    public Vector2 getTarget() {
        return new Vector2(getX(), getY());
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getLabel() {
        return data.info.name;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public String getFacebookId() {
        return null;
    }

    @Override
    public long getUserId() {
        // Returns the player id.
        return data.info.userID;
    }

    @Override
    public long getStartTime() {
        return -1;
    }

    /**
     * Reads the player's last-active value from the stored row.
     */
    @Override
    public long getEndTime() {
        return data.info.userLastActive;
    }
}
