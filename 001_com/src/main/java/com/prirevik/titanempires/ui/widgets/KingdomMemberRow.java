/*
 * Renders one kingdom member as a button row split 55/45 between a name part (battle rank badge,
 * name, role) and a right part. setSection switches the right part between four prebuilt tables:
 * online status, influence breakdown, prize reward and titan power. All widgets are built once in
 * the constructor, and bind only updates their text, visibility and backgrounds, so a row can be
 * rebound to another member. Tapping the button passes the bound member and this row to
 * selectionListener through KingdomRowChangeListener. As a BoardEntity the row also reports its
 * position, size, anchor point and member details; the methods that read member need bind to have
 * run.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.KingdomHelper;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class KingdomMemberRow extends Table implements com.prirevik.titanempires.ui.BoardEntity {

    /**
     * Null until bind; getUserId, getEndTime and getLabel dereference it.
     */
    com.prirevik.titanempires.messages.PlayerRow member;
    private FramedButton rowButton;
    private com.prirevik.titanempires.ui.DependencySkin skin;
    /**
     * Package-visible so KingdomRowChangeListener can read it; when null, taps do nothing.
     */
    com.prirevik.titanempires.ui.PacketHandler selectionListener;

    /**
     * Green marks the local player's own row; the two tan drawables alternate for everyone else.
     */
    private Drawable greenBackground;
    private Drawable tanBackground;
    private Drawable tanAltBackground;

    // Name column
    private RankBadge influenceMeter;
    private Label nameLabel;
    private Label amountLabel;

    // Influence and online columns
    private Label influenceLabel;
    private OnlineStatusTable onlineStatus;

    private Label prizeLabel;

    // Icons
    private Image alertIcon;
    private Label roleLabel;
    private RankBadge fortifyMeter;
    private RankBadge rankMeter;
    private Label plusLabel;
    private Label provisionalLabel;

    // Tables
    private Table influenceTable;
    private Table onlineTable;
    private ActorHolder sectionSwitcher;

    // Details that change based on kingdom state, cached for use later
    private Label powerLabel;
    private Container<Actor> contentContainer;
    private Table prizesTable;
    private Table diamondsTable;

    // Details for the Titan Power view, cached for use later
    private Table titanPowerTable;
    private LabelPanel titanPowerValue;

    // Layout elements
    private Cell<?> roleCell;

    public KingdomMemberRow(com.prirevik.titanempires.ui.DependencySkin skin, com.prirevik.titanempires.ui.PacketHandler selectionListener) {
        this.rowButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_brown"));
        this.add(this.rowButton).expandX().fillX().padLeft(UIHelper.scaleForDensity(5f)).padRight(UIHelper.scaleForDensity(5f));

        this.skin = skin;
        this.selectionListener = selectionListener;

        // Row backgrounds
        this.greenBackground = skin.getDrawable("BaseScreen/buttons/button_green");
        this.tanBackground = skin.getDrawable("BaseScreen/buttons/button_kingdom_tan");
        this.tanAltBackground = skin.getDrawable("BaseScreen/buttons/button_kingdom_tan_alt");

        Drawable influenceTexture = skin.getDrawable(UIHelper.iconPathForName("INFLUENCE_ICON"));
        influenceMeter = new RankBadge(skin, 12);
        // A placeholder rank gives the badge an image, so its drawn width can be measured further
        // down before any member is bound.
        influenceMeter.update(com.prirevik.titanempires.messages.RankTier.MASTER, 25, 0);
        influenceMeter.getRankImage().setScaling(Scaling.fillY);

        nameLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW));
        amountLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));

        // The "1,000" placeholder matters: its preferred width fixes the influence column's width
        // in the influence table below.
        influenceLabel = new StyledLabel("1,000", new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
        onlineStatus = new OnlineStatusTable(skin, 0L);

        // Placeholder text; bind writes the real prize.
        prizeLabel = new StyledLabel("1,000", new TextStyle("BD_Hero_Combined", 16, skin.getColor("diamond_blue"), TextEffect.SHADOW));

        alertIcon = new Image(skin.getDrawable("BaseScreen/tutorial/tutorial_exclaim"), Scaling.fit);

        roleLabel = new StyledLabel(Localizer.getGenericText("KINGDOM_ROLE_LEADER"), new TextStyle("BD_Hero_Combined", 14, skin.getColor("orange"), TextEffect.SHADOW));

        fortifyMeter = new RankBadge(skin, 12);
        fortifyMeter.update(com.prirevik.titanempires.messages.RankTier.MASTER, 25, 0);
        fortifyMeter.getRankImage().setScaling(Scaling.fillY);
        // Bounded to twice the row background's height in width and 75% of it in height. With
        // fillY scaling, the drawn width then follows the badge image's aspect ratio at that
        // height.
        fortifyMeter.getRankImage().setSize(rowButton.getBackgroundImage().getPrefHeight() * 2f, rowButton.getBackgroundImage().getPrefHeight() * 0.75f);
        fortifyMeter.getRankImage().layout();
        // Measured once and reused as the cell width for both the fortify badge and the arena rank
        // badge, so the two badges line up.
        float fortifyWidth = fortifyMeter.getRankImage().getDrawnWidth();

        rankMeter = new RankStarWidget(skin, 12);
        rankMeter.getRankImage().setScaling(Scaling.fillY);

        plusLabel = new StyledLabel("+", new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW));

        TextStyle provisionalStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("yellow"), TextEffect.SHADOW);
        provisionalLabel = new StyledLabel(Localizer.getGenericText("KINGDOM_ROLE_PROVISIONAL"), provisionalStyle);

        // Fortify icon with the alert icon stacked on its top right corner
        Stack iconStack = new Stack();
        iconStack.add(new Image(skin.getDrawable("BaseScreen/region_base_new/icon_fortify")));
        Table alertTable = new Table();
        // The negative padding pushes the alert icon past the fortify icon's top-right corner.
        alertTable.add(this.alertIcon).expand().top().right().size(rowButton.getBackgroundImage().getPrefHeight() * 0.65f)
                .padRight(UIHelper.scaleForDensity(-7f)).padTop(UIHelper.scaleForDensity(-4f));
        iconStack.add(alertTable);

        influenceTable = new Table();
        influenceTable.add(iconStack).size(rowButton.getBackgroundImage().getPrefHeight() * .75f)
                .padTop(UIHelper.scaleForDensity(4f)).padRight(UIHelper.scaleForDensity(5f));
        influenceTable.add(prizeLabel).expandX().left();
        influenceTable.add(new Image(influenceTexture)).size(rowButton.getBackgroundImage().getPrefHeight() * .75f)
                .padTop(UIHelper.scaleForDensity(4f)).padRight(UIHelper.scaleForDensity(3f));
        // The width is frozen to the placeholder's width measured now, so every later value is
        // laid out in that same column width.
        influenceTable.add(influenceLabel).width(influenceLabel.getPrefWidth());
        influenceTable.add(new StyledLabel("=", new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW)));
        influenceTable.add(fortifyMeter).height(rowButton.getBackgroundImage().getPrefHeight() * 0.75f).width(fortifyWidth);
        influenceTable.add(plusLabel).padLeft(UIHelper.scaleForDensity(0f)).padRight(UIHelper.scaleForDensity(0f));
        influenceTable.add(rankMeter).height(rowButton.getBackgroundImage().getPrefHeight() * 0.75f).width(fortifyWidth);

        // Adding the online info to a separate table
        onlineTable = new Table();
        onlineTable.add(new Image(influenceTexture)).size(rowButton.getBackgroundImage().getPrefHeight() * .75f)
                .padTop(UIHelper.scaleForDensity(4f)).padRight(UIHelper.scaleForDensity(3f));
        onlineTable.add(amountLabel).left().expandX();
        onlineTable.add(onlineStatus).right();

        // Prepping the holder
        sectionSwitcher = new ActorHolder(onlineTable);

        TextStyle powerLabelStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW);
        powerLabel = new StyledLabel(" ", powerLabelStyle);
        contentContainer = new Container<Actor>();

        prizesTable = new Table();
        // An empty expanding cell pushes the reward container to the right edge.
        prizesTable.add().expandX();
        prizesTable.add(contentContainer);

        diamondsTable = new Table();
        // The diamond icon is sized to the label's preferred height, so the icon and the amount
        // match.
        diamondsTable.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(com.prirevik.titanempires.messages.ResourceType.DIAMONDS)))).size(powerLabel.getPrefHeight());
        diamondsTable.add(powerLabel).padLeft(UIHelper.scaleForDensity(3f));

        // The diamond reward is shown by default
        contentContainer.setActor(diamondsTable);

        titanPowerTable = new Table();
        // Starts at 0 until bind sets the member's titan power.
        titanPowerValue = new LabelPanel(skin, 0f);
        titanPowerTable.add(new StyledLabel(com.prirevik.titanempires.util.Localizer.getGenericText("TITAN_POWER"), new TextStyle("BD_Hero_Combined", 12, skin.getColor("black"), TextEffect.NORMAL)))
        .expandX().right().padRight(UIHelper.scaleForDensity(5f));
        titanPowerTable.add(titanPowerValue);

        Table contentTable = this.rowButton.getContentTable();
        contentTable.padLeft(UIHelper.scaleForDensity(5f)).padRight(UIHelper.scaleForDensity(5f));

        WeightedRowGroup rowGroup = new WeightedRowGroup();
        Table nameTable = new Table();

        // The influence badge is bounded by the full background height, with twice that as the
        // width. Its drawn width is then measured for its cell just below, as for the fortify
        // badge.
        influenceMeter.getRankImage().setSize(rowButton.getBackgroundImage().getPrefHeight() * 2, rowButton.getBackgroundImage().getPrefHeight());
        influenceMeter.getRankImage().layout();
        float influencePrefWidth = influenceMeter.getRankImage().getDrawnWidth();

        Table roleTable = new Table();
        roleTable.add(nameLabel).expand().fillY().left();
        roleTable.row();
        // The role line's cell is kept so bind can include it in or exclude it from layout,
        // depending on the member's role.
        this.roleCell = roleTable.add(roleLabel).expandX().left();
        
        nameTable.add(influenceMeter).padRight(UIHelper.scaleForDensity(5f)).height(rowButton.getBackgroundImage().getPrefHeight()).width(influencePrefWidth);
        nameTable.add(roleTable).expand().left();
        // The weights split the row: 55% for the name part, 45% for the switchable section.
        rowGroup.addWeightedActor(nameTable, 0.55f);
        rowGroup.addWeightedActor(sectionSwitcher, 0.45f);
        contentTable.add(rowGroup).expandX().fillX();

        // Talk to the screen and show the player when clicked
        rowButton.addListener(new KingdomRowChangeListener(this));
    }
    
    public ToggleButton getButton() {
        return this.rowButton;
    }
    
    /**
     * Preconditions: member and member.info are non-null, and kingdom is non-null unless the
     * member is provisional. index drives both the background alternation and the league reward
     * lookup.
     */
    public void bind(com.prirevik.titanempires.messages.PlayerRow member, float influence, com.prirevik.titanempires.messages.KingdomInfo kingdom, int index, int prize, boolean showAlert, int titanPowerValue) {
        this.member = member;
        this.titanPowerValue.setValue(titanPowerValue);

        com.prirevik.titanempires.GameApplication app = (com.prirevik.titanempires.GameApplication) Gdx.app.getApplicationListener();
        // The local player's own row turns green and stops taking touches, so tapping it never
        // reaches the selection listener.
        if (member.info.userID == app.getWorld().getPlayerId()) {
            rowButton.setBackgroundDrawable(greenBackground);
            this.setTouchable(Touchable.disabled);
        } else {
            // Odd indexes get the tan drawable and even ones the alternate; for example, index 0
            // is alt, 1 is tan, 2 is alt.
            rowButton.setBackgroundDrawable(index % 2 == 1 ? tanBackground : tanAltBackground);
            this.setTouchable(Touchable.enabled);
        }

        this.setDisplayName(member.info.name);
        this.setInfluenceIcon(member.info.battleRankClass, member.info.battleRank);

        // kingdomRole must be non-null, because switching on a null enum throws
        // NullPointerException. Only ELDER and RULER show a caption; every other role, PROVISIONAL
        // included, hides it.
        switch (member.info.kingdomRole) {
            case ELDER:
                this.roleLabel.setText(Localizer.getGenericText("KINGDOM_ROLE_ELDER"));
                this.roleLabel.setVisible(true);
                Cells.ignore(roleCell, false);
                break;
            case RULER:
                this.roleLabel.setText(Localizer.getGenericText("KINGDOM_ROLE_LEADER"));
                this.roleLabel.setVisible(true);
                Cells.ignore(roleCell, false);
                break;
            default:
                this.roleLabel.setText("");
                this.roleLabel.setVisible(false);
                Cells.ignore(roleCell, true);
                break;
        }

        this.onlineStatus.setLastActiveTime(member.info.userLastActive);

        // Rounded to the nearest whole number before formatting, so 1234.6 becomes 1235; the
        // influence column then copies this same text.
        this.amountLabel.setText(UIHelper.formatNumber(Math.round(influence)));
        this.influenceLabel.setText(amountLabel.getText());
        this.fortifyMeter.update(member.info.battleRankClass, member.info.battleRank, -1);
        this.rankMeter.update(member.info.arenaRankClass, member.info.arenaRank, -1);

        this.prizeLabel.setText(UIHelper.formatNumber(prize));
        this.alertIcon.setVisible(showAlert);

        // The arena badge and its "+" are hidden only for arena rank 1 of the RANK tier. Any other
        // tier or rank shows both; for example, RANK 2 shows them.
        this.rankMeter.setVisible(member.info.arenaRankClass != com.prirevik.titanempires.messages.RankTier.RANK || member.info.arenaRank != 1);
        this.plusLabel.setVisible(member.info.arenaRankClass != com.prirevik.titanempires.messages.RankTier.RANK || member.info.arenaRank != 1);

        // Provisional members get a caption instead of a reward, and kingdom is not read on that
        // path.
        if (member.info.kingdomRole == com.prirevik.titanempires.messages.MemberRole.PROVISIONAL) {
            this.contentContainer.setActor(provisionalLabel);
        } else {
            // The reward depends on the kingdom's league and rank and on this row's index.
            int reward = KingdomHelper.computeLeagueReward(kingdom.league, kingdom.rank, index);
            this.powerLabel.setText(UIHelper.formatNumber(reward));
            this.contentContainer.setActor(diamondsTable);
        }
    }
    
    public void setSection(com.prirevik.titanempires.ui.widgets.SortType section) {
        // Any other SortType leaves the current section in place.
        switch (section) {
            case TITAN_POWER:
                this.sectionSwitcher.setChild(titanPowerTable);
                break;
            case PRIZES:
                this.sectionSwitcher.setChild(prizesTable);
                break;
            case INFLUENCE:
                this.sectionSwitcher.setChild(influenceTable);
                break;
            case ONLINE:
                this.sectionSwitcher.setChild(onlineTable);
                break;
            default:
                break;
        }
    }
    
    private void setDisplayName(String name) {
        // An empty name shows a placeholder so the row is never blank; a null name throws on
        // length().
        if (name.length() == 0) {
            nameLabel.setText("<no name>");
        } else {
            nameLabel.setText(name);
        }
    }
    
    private void setInfluenceIcon(com.prirevik.titanempires.messages.RankTier tier, int rank) {
        this.influenceMeter.update(tier, rank, -1);
    }

    @Override
    public Vector2 getAnchorPoint() {
        // Returns stage coordinates of the name label's right edge, halfway up its preferred
        // height. For example, a label at stage (100, 40), 150 wide with preferred height 20,
        // gives (250, 50).
        Vector2 pos = nameLabel.localToStageCoordinates(new Vector2());
        pos.x += nameLabel.getWidth();
        pos.y += nameLabel.getPrefHeight() / 2f;
        return pos;
    }

    @Override
    public Vector2 getSize() {
        return new Vector2(this.getWidth(), this.getHeight());
    }

    @Override
    public Vector2 getTarget() {
        // This position is in the parent's coordinate system, not stage coordinates;
        // ScrollToRowListener scrolls the pane to it.
        return new Vector2(this.getX(), this.getY());
    }

    @Override
    public long getStartTime() {
        // Start time, count and duration are constant 0 for member rows, and the social id is
        // always null.
        return 0;
    }

    @Override
    public long getUserId() {
        // Requires bind first, since member is null before then.
        return this.member.info.userID;
    }

    @Override
    public long getEndTime() {
        // The member's last active time serves as the end time.
        return member.info.userLastActive;
    }

    @Override
    public String getLabel() {
        return member.info.name;
    }

    @Override
    public String getFacebookId() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }
}
