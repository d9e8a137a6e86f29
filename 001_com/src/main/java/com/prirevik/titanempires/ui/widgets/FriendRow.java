/*
 * Table row showing one friend record as a framed, tappable button that opens the social action
 * popup. It is built once at once without an avatar. If the record has a positive social id and an
 * image loader exists, an avatar is requested, and the callback stores it and rebuilds the whole
 * row. The row also acts as a BoardEntity, reporting its stage position, size, ids and name to the
 * popup.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class FriendRow extends Table implements BoardEntity {
    DependencySkin screen;
    GameApplication game;
    Drawable avatar = null;
    Friend request;

    public FriendRow(DependencySkin screen, Friend request) {
        super(screen);
        this.request = request;
        this.screen = screen;
        // The game is taken from the running libGDX application listener, so a row can only be
        // built once the game is the active listener.
        this.game = (GameApplication) Gdx.app.getApplicationListener();
        // The first build happens before any avatar is loaded, so the layout without an avatar
        // always appears first.
        this.rebuildRow();
        // The image request uses the decimal text of facebookId as its key, the same key used for
        // names and world tags below.
        if (this.request.socialInfo.facebookId > 0L && game.getCityViews().getSocialImageLoader() != null) {
            game.getCityViews().getSocialImageLoader().loadImage("" + this.request.socialInfo.facebookId, new FriendAvatarCallback(this));
        }
    }

    final void rebuildRow() {
        // All cells are cleared, so each rebuild replaces the frame, info table and click listener
        // instead of adding to them.
        this.clearChildren();
        // Approved friends get the tan button frame; pending entries in either direction get the
        // research background.
        String buttonPath = this.isApproved() ? "BaseScreen/buttons/button_kingdom_tan" : "BaseScreen/research/middle_bg";
        FramedButton frame = new FramedButton(this.screen.getDrawable(buttonPath));
        // The info table gets 5 units of left padding when approved and -2 units otherwise, which
        // pulls unapproved content slightly left.
        frame.getContentTable().add(this.buildInfoTable()).expandX().fillX().padLeft(this.isApproved() ? UIHelper.scaleForDensity(5.0F) : UIHelper.scaleForDensity(-2.0F)).padRight(UIHelper.scaleForDensity(5.0F));
        // With an avatar, a 2-unit spacer row goes above the frame and another below it, giving
        // the larger avatar vertical room.
        if (this.avatar != null) {
            this.add().size(UIHelper.scaleForDensity(2.0F));
            this.row();
        }

        this.add(frame).expandX().fillX();
        if (this.avatar != null) {
            this.row();
            this.add().size(UIHelper.scaleForDensity(2.0F));
        }

        // The row is passed both as the data source and as the popup's entity.
        frame.addListener(new FriendRowClickListener(this, this));
    }

    private Table buildInfoTable() {
        Table infoTable = new Table();
        if (this.avatar != null) {
            // The 40-unit avatar has -10 units of top and bottom padding, so it can stand out past
            // the row height without making the row taller.
            infoTable.add(new AvatarStack(this, this.avatar)).size(UIHelper.scaleForDensity(40.0F)).padTop(UIHelper.scaleForDensity(-10.0F)).padBottom(UIHelper.scaleForDensity(-10.0F)).padRight(UIHelper.scaleForDensity(5.0F));
        }

        PlayerRow playerRow = new PlayerRow(this.screen, UIHelper.scaleForDensity(25.0F), true, 12);
        playerRow.setName(this.request.playerRow.info.name);
        playerRow.setPortrait(this.request.playerRow.info.battleRankClass, this.request.playerRow.info.battleRank, -1);
        playerRow.setKingdomRecord(this.request.playerRow.kingdomInfo);
        DrawableWidget avatarIcon = new DrawableWidget(this.screen.getDrawable(UIHelper.giftIconPath(LoginType.FACEBOOK)));
        avatarIcon.setScaling(Scaling.fit);
        Image diamondsIcon = new Image(this.screen.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)));
        diamondsIcon.setScaling(Scaling.fit);
        infoTable.add(playerRow).minWidth(UIHelper.scaleForDensity(150.0F));
        // The social name and icon appear only for records with a positive facebookId.
        if (this.hasAccountId()) {
            TextStyle nameStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 12), this.screen.getColor("dark_brown"), TextEffect.NORMAL);
            String name = this.request.socialInfo.facebookName;
            // The loader's name, when it is non-empty, takes precedence over the name stored in
            // the record.
            if (this.game.getCityViews().getSocialImageLoader() != null) {
                String tempName = this.game.getCityViews().getSocialImageLoader().getName("" + this.request.socialInfo.facebookId);
                if (tempName != null && tempName.length() > 0) {
                    name = tempName;
                }
            }

            // An empty name falls back to the localized NO_NAME text; a null name would throw at
            // this length check.
            if (name.length() == 0) {
                name = Localizer.getGenericText("NO_NAME");
            }

            StyledLabel nameLabel = new StyledLabel(name, nameStyle);
            // The icon is sized to the label's preferred height, so it scales with the font.
            infoTable.add(avatarIcon).size(nameLabel.getPrefHeight());
            infoTable.add(nameLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5.0F));
        }

        // This expanding empty cell pushes the reward label and the online status to the right
        // edge.
        infoTable.add().expandX();
        if (this.hasAccountId()) {
            TextStyle rewardStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 12), this.screen.getColor("diamond_blue"), TextEffect.SHADOW);
            StyledLabel rewardLabel = new StyledLabel(Localizer.getGenericText("ACTION_COLLECT_SOCIAL_REWARD"), rewardStyle);
            // The reward label is created for every linked record but added only when a reward can
            // still be collected.
            if (this.shouldShowCollectReward()) {
                infoTable.add(rewardLabel).expandX().right().padRight(UIHelper.scaleForDensity(5.0F));
                infoTable.add(diamondsIcon).size(rewardLabel.getPrefHeight() * 1.25F).padRight(UIHelper.scaleForDensity(10.0F));
            }
        }

        // The online status is added for every record, linked or not, and is fed the same
        // userLastActive value the friend ordering uses.
        infoTable.add(new OnlineStatusTable(this.screen, this.request.playerRow.info.userLastActive));
        return infoTable;
    }

    private boolean isApproved() {
        return this.request.status == FriendStatus.APPROVED;
    }

    private boolean hasAccountId() {
        return this.request.socialInfo.facebookId > 0L;
    }

    final boolean shouldShowCollectReward() {
        // A reward is offered only for approved friends with a social id whose id text is not yet
        // a tag in the world.
        return this.isApproved() && this.hasAccountId() && !this.game.getWorld().hasTag("" + this.request.socialInfo.facebookId);
    }

    @Override
    public Vector2 getAnchorPoint() {
        // Example: a row 500 wide and 60 high anchors 100 units right of and 30 units above its
        // origin on the stage.
        Vector2 boardLocation = this.localToStageCoordinates(new Vector2());
        boardLocation.x += this.getWidth() * 0.2F;
        boardLocation.y += this.getHeight() / 2.0F;
        return boardLocation;
    }

    @Override
    public Vector2 getSize() {
        return new Vector2(this.getWidth(), this.getHeight());
    }

    @Override
    public Vector2 getTarget() {
        return new Vector2(this.getX(), this.getY());
    }

    @Override
    public long getStartTime() {
        // The BoardEntity start-time slot carries the friend record's id here, not a time.
        return this.request.friendId;
    }

    @Override
    public long getUserId() {
        return this.request.playerRow.info.userID;
    }

    @Override
    public long getEndTime() {
        // The end-time slot carries the kingdom id from the friend's kingdom record.
        return this.request.playerRow.kingdomInfo.kingdomID;
    }

    @Override
    public String getLabel() {
        return this.request.playerRow.info.name;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public String getFacebookId() {
        return "" + this.request.socialInfo.facebookId;
    }
}
